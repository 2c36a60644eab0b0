/*
 * Handles the confirm button of a new-folder dialog. It first shows a progress dialog, then
 * rejects an empty name, or a name already listed in the browser's adapter, with a toast.
 * Otherwise it queues an ADDFOLDER request for the folder under the parent path. On rejection the
 * progress dialog is dismissed here; on success it is left open while the queued request runs.
 */
package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.MenuAction;
import com.pritanor.tv.main.R;

import java.util.ArrayList;

final class AddFolderClickListener implements DialogInterface.OnClickListener {
	

	AddFolderClickListener(
        FileBrowser fileBrowser,
        EditText edittext,
        String upperPath)
    {
		browser = fileBrowser;
	    editText = edittext;
		upperUrl = upperPath;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
		browser.progressDialog = browser.showProgress(browser.context.getResources().getString(R.string.view_dialog_found_folder));
        String path = editText.getText().toString();
        if(!path.equals("")){
            ArrayList fileList = browser.fileAdapter.getItems();
	        boolean flag = false;
	        // Linear search for an entry whose name equals the typed text exactly. The flag ends
	        // true only on a match, and the loop breaks once the list is exhausted.
	        int i = 0;
	        do
	        {
	            if (i < fileList.size())
	            {
	                if (!((DavFileEntry)fileList.get(i)).getName().equals(path))
	                {
	                    flag = false;
	                } else
	                {
	                	flag = true;
	                    break;
	                }
	                i++;
	            } else
	            {
                    break;
                }
            } while (true);
	        if (flag)
	        {
	        	ToastUtil.showToast(browser.context, browser.context.getResources().getString(R.string.view_toast_filename_repeat));
	        	browser.progressDialog.dismiss();
	        }else{
	        	// For example, parent docs and name photos give docs, the separator, then photos.
	        	// The queue then adds the server url in front of it.
	        	String newUrl = upperUrl + FileUtils.PATH_SEPARATOR + path;
	            browser.fileOperator.enqueue(MenuAction.ADDFOLDER, newUrl, "", browser.handler);
	        }
	    }else{
	    	ToastUtil.showToast(browser.context, browser.context.getResources().getString(R.string.view_toast_input_Content));
	    	browser.progressDialog.dismiss();
	    }
        
    }

	final FileBrowser browser;
	private final EditText editText;
	private final String upperUrl;
}
