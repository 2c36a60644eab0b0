/*
 * Loads a saved router in the background. It configures UrlAuth from the router and lists the
 * server with WebDavClient. It posts 5 to TVMain's handler on success, or 6 for a null listing;
 * the handler then opens ViewMain or shows the no-connection toast.
 */
package com.pritanor.tv.main;

import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.filebrowser.UrlAuth;
import com.pritanor.tv.filebrowser.WebDavClient;

import java.util.ArrayList;

final  class RouterLoadTask implements
        Runnable {
    RouterLoadTask(TVMain activity, DeviceInfo router) {
        this.activity = activity;
        this.router = router;
    }

    @Override
    public final void run() {
        UrlAuth.configure(router.getUsername(),
                router.getPassword(), router.getUrl(),
                router.getPort());

        final WebDavClient webClient = new WebDavClient(
                activity);
        final ArrayList fileItems = webClient
                .list(UrlAuth.urlWithPort);
        // The progress dialog is dismissed here on the background thread, and again by the handler
        // for codes 5 and 6.
        activity.progressDialog.dismiss();
        if (fileItems == null) {
            activity.messageHandler.sendEmptyMessage(6);
        } else {
            activity.messageHandler.sendEmptyMessage(5);

        }
    }

    final TVMain activity;
    private final DeviceInfo router;
}
