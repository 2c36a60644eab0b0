/*
 * Button handler that cancels its dialog, so any cancel listener set on that dialog also runs.
 */
package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;

final class AbortClickListener implements DialogInterface.OnClickListener {

	AbortClickListener(FileBrowser fileBrowser) {
		browser = fileBrowser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final FileBrowser browser;

}
