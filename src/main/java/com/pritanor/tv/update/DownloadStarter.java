/*
 * Confirm action for the update notice. It builds a progress dialog from the progress layout, with
 * a cancel button that stops the download, shows it, starts DownloadThread and closes the notice.
 */
package com.pritanor.tv.update;

import android.view.LayoutInflater;
import android.view.View;

import com.pritanor.tv.main.R;

final class DownloadStarter implements ConfirmListener {
	final UpdateChecker updater;
	private final UpdateDialog dialog;

	DownloadStarter(UpdateChecker updateChecker, UpdateDialog completeDialog) {
		updater = updateChecker;
		dialog = completeDialog;
	}

	@Override
	public void onConfirm() {
		updater.progressDialog = new UpdateDialog(updater.context);
		updater.progressDialog.setCancelButton(R.string.view_dialog_update_cancel, new CancelDownloadListener(updater));
		updater.progressDialog.setTitle(R.string.view_dialog_updating);
		View updateView = LayoutInflater.from(updater.context).inflate(R.layout.softupdate_progress, null);
		updater.progressDialog.setCustomView(updateView);
		// Showing first creates the dialog and binds progressBar and progressText, which the
		// thread's progress messages need.
		updater.progressDialog.show();
		new DownloadThread(updater).start();
		dialog.dismiss();
	}
}
