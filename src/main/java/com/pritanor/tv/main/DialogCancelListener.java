/*
 * Runs when a dialog is cancelled, and calls cancel on that same dialog from inside the callback.
 */
package com.pritanor.tv.main;

import android.content.DialogInterface;

final   class DialogCancelListener implements
		DialogInterface.OnCancelListener {

	DialogCancelListener(TVMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		dialog.cancel();
	}

	final TVMain activity;
}
