/*
 * Handles a button by dismissing its dialog; dismissing, unlike cancelling, does not run the
 * dialog's cancel listener.
 */
package com.pritanor.tv.main;

import android.content.DialogInterface;

final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	DismissDialogListener(TVMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		dialog.dismiss();
	}

	final TVMain activity;
}
