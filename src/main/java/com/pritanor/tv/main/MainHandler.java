/*
 * Takes messages from background tasks and applies them to TVMain's state: list edits, focus,
 * refresh, and the result of a router connection check. The what code picks the action. Codes 5
 * and 6 also close TVMain's progress dialog.
 */
package com.pritanor.tv.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.ToastUtil;

import java.util.ArrayList;

/**
 * Message codes: -1 ends the Back-to-exit window, 0 removes row arg1, 1 replaces the list with obj, 2 focuses the list when obj is
 * non-null, 3 refreshes, 4 rebuilds the items.
 */
final  class MainHandler extends Handler {
    MainHandler(TVMain activity) {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
        case -1:
            // Sent two seconds after the first Back press: the exit window is over.
            activity.exitPending = false;
            break;
        case 0:
        	
            // arg1 is a list index; an index outside the list makes ArrayList.remove throw.
            activity.deviceAdapter.removeItem(msg.arg1);
             
            break;
        case 1:
            // obj must be an ArrayList of DeviceInfo; the adapter keeps that list itself and
            // invalidates the view.
            activity.deviceAdapter.replaceItems((ArrayList) msg.obj);
            break;
        case 2: 
            DeviceInfo router = (DeviceInfo) msg.obj;
            
            if (router != null) {
                AppLog.log("   handle 更新 数据... 有数据 ");
                activity.listView.requestFocus();

            } else {
                AppLog.log("  handle 更新 数据... 空数据 ");
            }
            break;
        case 3:
        	
            activity.reloadDevices();
            Log.i("TVmain....","  刷新停止   ");
            break;
        case 4:
            // Unlike code 1, this reloads the list from TVMain.loadDevices and notifies a change
            // rather than an invalidation.
            activity.deviceAdapter.setItems(activity.loadDevices());
            break;
        // Sent by the router check and load tasks when the server listing succeeded: it opens
        // ViewMain.
        case 5:
            activity.progressDialog.dismiss();
            final Intent intent = new Intent();
            intent.setClass(activity, ViewMain.class);
            activity.startActivity(intent);
            break;
        // Sent when the listing came back null: it shows the no-connection toast instead.
        case 6:
            activity.progressDialog.dismiss();
            ToastUtil.showToast(activity,
                    R.string.view_toast_notconnection);
            break;
        // Unknown codes are ignored.
        default:
            break;
        }
    }
    final TVMain activity;
}
