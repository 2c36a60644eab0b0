/*
 * Progress dialog cancel action: dismisses it and sets the flag DownloadThread polls between
 * chunks.
 */
package com.pritanor.tv.update;

final class CancelDownloadListener implements CancelListener {
	final UpdateChecker updater;

	CancelDownloadListener(UpdateChecker updateChecker) {
		updater = updateChecker;
	}
	
	@Override
	public void onCancel(UpdateDialog dialog) {
		dialog.dismiss();
		updater.cancelled = true;
	}
}
