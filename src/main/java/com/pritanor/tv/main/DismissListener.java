/*
 * Handles a button by dismissing its dialog; a dismiss does not run the dialog's cancel listener.
 */
package com.pritanor.tv.main;

import android.content.DialogInterface;

final   class DismissListener implements DialogInterface.OnClickListener {
	DismissListener(TVMain activity){
		this.activity = activity;
	}
	final  TVMain activity;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		
		dialog.dismiss();
	}
}
