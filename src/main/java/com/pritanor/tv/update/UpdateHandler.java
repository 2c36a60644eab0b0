/*
 * Acts on the codes the check and download threads send, on the checker's looper thread. 0 shows
 * the update notice, 1 refreshes the progress dialog, 2 installs the downloaded package, and 3, 4
 * and 5 show toasts. It reads the shared state that the worker threads filled in UpdateChecker
 * before sending.
 */
package com.pritanor.tv.update;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.R;

import java.io.File;

final class  UpdateHandler extends Handler {
	final UpdateChecker updater;

	UpdateHandler(UpdateChecker updateChecker) {
		super();
		this.updater = updateChecker;
	}

	@Override
	public void handleMessage(Message msg) {
		AppLog.log("   Handler      "+msg.what);
		switch (msg.what) {
		case 0:
			String appVersion = UpdateChecker.getAppVersion(updater.context);
			AppLog.log("   Handler      "+appVersion+"  resultbean.getVersion() "+updater.updateInfo.version);
			// The notice appears unless the installed version name is non-empty and equals the
			// server's, a string check on top of CheckTask's numeric one.
			if (!((appVersion != null) && (!appVersion.equals("")) && (appVersion.equals(updater.updateInfo.version))))
			{
				AppLog.log("   Handler   showNoticeDialog   "+appVersion );
				UpdateDialog notice = new UpdateDialog(updater.context);
				notice.setConfirmListener(new DownloadStarter(updater,notice));
				notice.setCancelButton(R.string.view_dialog_update_later, new DismissListener(updater));
				notice.setVersions(updater.updateInfo.version, UpdateChecker.getAppVersion(updater.context));
				notice.setTitle(R.string.view_dialog_update_title);
				notice.setCritical(updater.updateInfo.type);
				notice.setReleaseLog(updater.updateInfo.statement);
				notice.show();
				break;
			}
			break;

		case 1:
			// progressBar was bound when DownloadStarter showed the dialog, before starting the
			// thread.
			updater.progressDialog.progressBar.setProgress(updater.progress);
			updater.progressDialog.progressText.setText("已完成:" + updater.progress + "%");
			break;

		case 2:
			File path = new File(updater.downloadPath, new File(updater.updateInfo.downloadUrl).getName());
			if (path.exists()) {
				UpdatePreferences updatePreferences = new UpdatePreferences(updater.context);
				SharedPreferences.Editor editor = updatePreferences.preferences.edit();
				// A null value removes the key, as putString with null is defined to.
				editor.putString("firstlogin", null);
				editor.commit();
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				// A file URI with the package MIME type asks the system to open it as an Android
				// package.
				installIntent.setDataAndType(Uri.parse("file://" + path.toString()), "application/vnd.android.package-archive");
				updater.context.startActivity(installIntent);
			}
			break;

		case 3:
			ToastUtil.showToast(updater.context, R.string.view_toast_soft_update_no);
			break;

		case 4:
			ToastUtil.showToast(updater.context, R.string.view_toast_soft_update_no_sdcard);
			break;

		case 5:
			ToastUtil.showToast(updater.context, R.string.view_toast_soft_update_getinfo_fail);
			break;
		}
	}
}
