/*
 * Handles the add-router button: it reloads the device list, then submits the form through a
 * RouterSaver with no edited router, so a save counts as an add.
 */
package com.pritanor.tv.main;

import android.content.DialogInterface;

final  class AddRouterListener implements DialogInterface.OnClickListener {
	
	AddRouterListener(TVMain activity) {
		this.activity = activity;
	}
	final  TVMain activity;
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.reloadDevices();
		new RouterSaver(activity, null).submitRouter(activity.readDeviceForm(), dialog);
	}
}
