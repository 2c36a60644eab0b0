/*
 * Button handler that dismisses its dialog without cancelling it, so no cancel listener is fired.
 */
package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;

final class HideClickListener implements DialogInterface.OnClickListener {

	HideClickListener(FileBrowser fileBrowser) {
		browser = fileBrowser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final FileBrowser browser;
}
