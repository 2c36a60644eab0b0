/*
 * Receives the operation queue's messages and updates the browser on its looper's thread, choosing
 * by arg1. A 0 carries a folder listing, which is null on failure; 1 is a successful change, 2 a
 * failed one, and 222 announces a cut or copy about to run. A success re-queues an OPEN of the
 * current path, so the refreshed listing arrives later as a 0 message. Every message first hands
 * the progress dialog to FileBrowser.dismissDialog, before the switch.
 */
package com.pritanor.tv.filebrowser;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.MenuAction;
import com.pritanor.tv.main.R;

import java.io.File;
import java.util.ArrayList;

final class OperateHandler extends Handler {
    
    OperateHandler(FileBrowser browser) {
        super();
        this.browser = browser;
	}
    
    @Override
    public final void handleMessage(Message msg) {
        FileBrowser.dismissDialog(browser.progressDialog);
        switch (msg.arg1)
        {
        default:
            return;

        case 1:
            // Closes the cut/copy notice dialog that a 222 message may have left open.
            if (browser.dialog != null && browser.dialog.isShowing())
                browser.dialog.dismiss();
            browser.fileOperator.enqueue(MenuAction.OPEN, browser.getCurrentPath(), "", browser.handler);
            break;

        case 222:
        {
        	MenuAction action = (MenuAction) msg.obj;
	        String title = null;
	        String message = null;
	        // Only CUT and COPY set the texts; any other action leaves title and message null.
	        switch (action)
	        {
	            case CUT:
	            {
	                title = browser.context.getResources().getString(R.string.view_dialog_text_cut);
	                message = browser.context.getResources().getString(R.string.view_dialog_copy_message);
	                break;
	            }
	
	            case COPY:
	            {
	                title = browser.context.getResources().getString(R.string.view_dialog_text_copy);
	                message = browser.context.getResources().getString(R.string.view_dialog_copy_message);
	                break;
	            }
	        }
	        AlertDialog.Builder builder = new AlertDialog.Builder(browser.context);
	        builder.setTitle(title);
	        // Not cancelable, so back can't close it; a later 1 or 2 message dismisses it through
	        // browser.dialog.
	        builder.setCancelable(false);
	        View layout = View.inflate(browser.context, R.layout.operate_dialog, null);
	        TextView msgView = (TextView)layout.findViewById(R.id.operate_textView);
	        msgView.setText(message);
	        builder.setView(layout);
	        browser.dialog = builder.show();
	        return;
        }

        case 0:
        {
            ArrayList items = (ArrayList)msg.obj;
            AppLog.log("    date  " + items);
            // A null list means the listing failed, since OPEN passes on whatever
            // WebDavClient.list returned.
            if (items != null)
            {
                System.out.println("     ISROOT    1111       " + FileBrowser.batchPasteEnabled);
                browser.refreshBatchState();
                browser.fileAdapter.setItems(items);
                // The path label shows the server url followed by currentPath.
                browser.pathView.setText(browser.context.getResources().getString(R.string.view_text_path) + UrlAuth.urlWithPort + browser.currentPath);
                break;
            }
            ToastUtil.showToast(browser.context, R.string.view_toast_connection_fail);
            // On failure currentPath steps back to its parent unless it is null, empty or the
            // root. For example /a/b becomes /a, and /a becomes /.
            if (browser.currentPath != null && !"/".equals(browser.currentPath) && !"".equals(browser.currentPath))
                browser.currentPath = (new File(browser.currentPath)).getParent();
            break;
        }

        case 2:
            // A failed operation closes both dialogs if they are showing, then reports the failure
            // with a toast.
            if (browser.dialog != null && browser.dialog.isShowing())
                browser.dialog.dismiss();
            if (browser.progressDialog != null && browser.progressDialog.isShowing())
                browser.progressDialog.dismiss();
            ToastUtil.showToast(browser.context, R.string.view_toast_input_operate_fail);
            break;
        }
    }

	final FileBrowser browser;
}
