/*
 * Checks in the background that a saved router answers. It configures UrlAuth from the router and
 * lists the server with WebDavClient. It then posts 5 to TVMain's handler on success, or 6 when
 * the listing is null.
 */
package com.pritanor.tv.main;

import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.filebrowser.UrlAuth;
import com.pritanor.tv.filebrowser.WebDavClient;

import java.util.ArrayList;

final  class RouterCheckTask implements Runnable {
	RouterCheckTask(TVMain activity, DeviceInfo router) {
		this.activity = activity;
		this.router = router;
	}

	@Override
	public final void run() {
		// urlWithPort is read only after configure has run with this router's values.
		UrlAuth.configure(router.getUsername(), router.getPassword(),
				router.getUrl(), router.getPort());

		final WebDavClient webClient = new WebDavClient(activity);
		final ArrayList fileItems = webClient.list(UrlAuth.urlWithPort);
		if (fileItems == null) {

			activity.messageHandler.sendEmptyMessage(6);
		} else {
			activity.messageHandler.sendEmptyMessage(5);

		}
	}

	final TVMain activity;
	private final DeviceInfo router;
}
