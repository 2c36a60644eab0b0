/*
 * Handles RouterConnectTask's result for a RouterSaver. On 1 it closes the progress dialog and
 * shows a long no-connection toast. On 2 it copies the form values into RouterSession and writes
 * the row keyed by url and port. It then sets TVMain's static flags, dismisses the add dialog and
 * has TVMain save the form. Any other code is ignored.
 */
package com.pritanor.tv.main;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritanor.tv.data.DeviceDbHelper;
import com.pritanor.tv.filebrowser.UrlAuth;

final  class RouterSaveHandler extends Handler {

    RouterSaveHandler(RouterSaver saver) {
        owner = saver;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
        	
            owner.progressDialog.dismiss();
            Toast.makeText(
                    owner.context,
                    owner.context.getResources().getString(
                            R.string.view_toast_notconnection),
                    Toast.LENGTH_LONG).show();
            break;
        case 2:
            owner.progressDialog.dismiss();
            RouterSession.url = owner.url;
            RouterSession.port = owner.port;
            RouterSession.username = owner.username;
            RouterSession.password = owner.password;
            RouterSession.nickname = owner.nickname;
            // address is the host part that UrlAuth.extractHost takes from the url.
            RouterSession.address = UrlAuth
                    .extractHost(owner.url);
            final SQLiteDatabase addDb = new DeviceDbHelper(
                    owner.context).getReadableDatabase();
            // A row with the same url and port is overwritten and keeps its id. An edited router
            // keeps its own icon; otherwise the generic router icon is stored.
            if (RouterSaver.routerExists(owner.url, owner.port, addDb)) {
                final int id = RouterSaver.findRouterId(
                        owner.url, owner.port, addDb);
                TVMain.isNewDevice = false;
                if (owner.router != null) {
                	RouterSession.imageId = owner.router.getImageId();
                    RouterSaver.updateRouter(owner.context, id,
                            owner.username, owner.password, owner.url, owner.port,
                            owner.nickname,
                            owner.router.getImageId());
                } else {
                	RouterSession.imageId = R.drawable.icon_router_other;
                    RouterSaver.updateRouter(
                            owner.context,
                            id,
                            owner.username,
                            owner.password,
                            owner.url,
                            owner.port,
                            owner.nickname,
                            R.drawable.icon_router_other);
                }

            } else {
            	
                // No row matched the submitted url and port, so a new row is inserted.
                if (owner.router != null) {
                    TVMain.isNewDevice = false;
                    RouterSession.imageId = owner.router
                            .getImageId();
                    RouterSaver.insertRouter(owner.context,
                            owner.username, owner.password, owner.url,  owner.port,
                            owner.nickname,
                            owner.router.getImageId());
                } else {
                    // isNewDevice is true only when a new row is inserted and no device was being
                    // edited.
                    TVMain.isNewDevice = true;
                    RouterSession.imageId = R.drawable.icon_router_other;
                    RouterSaver.insertRouter(owner.context,
                            owner.username, owner.password, owner.url, owner.port,
                            owner.nickname,
                            R.drawable.icon_router_other);
                }
                // an edited router whose address changed leaves its old entry behind; remove it
                if (owner.router != null) {
                    // Set whenever an edited router ends up as a new row.
                    TVMain.hasPendingRemoval = true;
                    if (!(owner.router.getUrl()+owner.router.getPort())
                    		.equals(owner.url+owner.port)) {

                    	 // findRouterId returns -1 if the old row is gone, and a delete of _id -1
                    	 // matches no row.
                    	 RouterSaver.deleteRouter(RouterSaver.findRouterId(
                           owner.router.getUrl(),owner.router.getPort(),  addDb), addDb);

                    }

                }
               
            }
            // This connection served the lookups and the delete; insertRouter and updateRouter
            // open their own.
            addDb.close();

            // The add dialog closes before saveDeviceForm; context must be a TVMain for the cast.
            TVMain.isAdding = true;
            owner.dialog.dismiss();
            ((TVMain) owner.context).saveDeviceForm();
            break;
        default:
            break;
        }
    }

    final RouterSaver owner;
}
