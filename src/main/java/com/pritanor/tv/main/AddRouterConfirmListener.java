package com.pritanor.tv.main;

import android.content.DialogInterface;

/**
 * Same flow as AddRouterListener: reloads first, so the saved router's list update comes after it,
 * then submits with no edited router, so a save counts as an add.
 */
final  class AddRouterConfirmListener implements
		DialogInterface.OnClickListener {

	AddRouterConfirmListener(TVMain activity) {
		this.activity = activity;
	}

	final TVMain activity;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.reloadDevices();

		RouterSaver routerSaver = new RouterSaver(activity, null);

		routerSaver.submitRouter(activity.readDeviceForm(), dialog);
	}
}
