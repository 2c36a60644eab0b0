/*
 * Cancel listener that responds to a dialog's cancellation by calling cancel on that same dialog.
 */
package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	DialogCancelListener(FileBrowser fileBrowser) {
		browser = fileBrowser;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.cancel();
	}

	final FileBrowser browser;
}
