/*
 * Handles a button by cancelling its dialog, which also runs that dialog's cancel listener if one
 * is set.
 */
package com.pritanor.tv.main;

import android.content.DialogInterface;

final  class CancelListener implements
		DialogInterface.OnClickListener {
	CancelListener(TVMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}

	final TVMain activity;
}
