/*
 * Cancel action for the update notice: only dismisses the dialog, stopping nothing.
 */
package com.pritanor.tv.update;

final class DismissListener implements CancelListener {
	final UpdateChecker updater;
	
	DismissListener(UpdateChecker updateChecker) {
		updater = updateChecker;
	}

	@Override
	public void onCancel(UpdateDialog dialog) {
		dialog.dismiss();
	}
}
