/*
 * Tests a RouterSaver's connection in the background. It configures UrlAuth from the saver's form
 * fields and lists the server. It posts 2 to the saver's handler on success, or 1 when the listing
 * is null. RouterSaveHandler then saves the router or shows a toast.
 */
package com.pritanor.tv.main;

import com.pritanor.tv.filebrowser.UrlAuth;
import com.pritanor.tv.filebrowser.WebDavClient;

import java.util.ArrayList;

final  class RouterConnectTask implements Runnable {

    RouterConnectTask(RouterSaver saver) {
        owner = saver;
    }

    @Override
    public final void run() {
        UrlAuth.configure(owner.username, owner.password,
                owner.url, owner.port);
        final WebDavClient webClient = new WebDavClient(owner.context);
        final ArrayList fileItems = webClient
                .list(UrlAuth.urlWithPort);
        if (fileItems == null) {
            owner.handler.sendEmptyMessage(1);
        } else {
            owner.handler.sendEmptyMessage(2);
        }
    }

    final RouterSaver owner;
}
