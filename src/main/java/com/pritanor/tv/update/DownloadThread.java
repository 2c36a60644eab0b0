/*
 * Downloads the package on its own thread into external storage, or into the app cache when none
 * is mounted, hashing it with MD5 as it streams. Code 1 goes out after every read. At end of
 * stream it sends 2 if the hash matches and 5 if not, and cancellation is checked between chunks.
 */
package com.pritanor.tv.update;

import android.os.Environment;

import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class DownloadThread extends Thread {
	final UpdateChecker updater;

	DownloadThread(UpdateChecker updateChecker) {
		updater = updateChecker;
	}

	@Override
	public void run() {
		try {

			HttpURLConnection conn;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				updater.downloadPath = Environment.getExternalStorageDirectory() + "/" + ToastUtil.getStringResource(updater.context, R.string.view_text_download_location);
			} else {
				updater.downloadPath = updater.context.getCacheDir().getAbsolutePath();
			}
			URL url = new URL(updater.updateInfo.downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File file = new File(updater.downloadPath);
			if (!file.exists()) {
				file.mkdir();
			}
			// The file name is the last path segment of the download URL, and UpdateHandler
			// rebuilds the same path to install it.
			File apkFile = new File(updater.downloadPath, new File(
					updater.updateInfo.downloadUrl).getName());
			FileOutputStream fos = new FileOutputStream(apkFile);
			int count = 0;
			byte buf[] = new byte[1024];
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			do {
				int numread = is.read(buf);
				count += numread;
				updater.progress = (int) (((float) count / length) * 100);
				updater.handler.sendEmptyMessage(1);
				// read returns -1 at end of stream, and the finished digest then decides the code.
				// %032x restores leading zeros that BigInteger drops.
				if (numread <= 0) {
					// Only a package whose MD5 matches the server's checksum is installed.
					updater.handler.sendEmptyMessage(String.format("%032x", new BigInteger(1, md5.digest()))
							.equalsIgnoreCase(updater.updateInfo.md5Checksum) ? 2 : 5);
					break;
				}
				md5.update(buf, 0, numread);
				fos.write(buf, 0, numread);
			} while (!updater.cancelled);
			// A cancel leaves the loop here without sending 2 or 5.
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			// MalformedURLException is an IOException but is caught first, so a bad URL sends no
			// code.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			updater.handler.sendEmptyMessage(5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Runs on every path, and Dialog.dismiss posts itself to the dialog's thread.
		updater.progressDialog.dismiss();
	}
}
