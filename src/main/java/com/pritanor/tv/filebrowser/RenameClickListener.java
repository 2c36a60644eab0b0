/*
 * Handles the confirm button of a rename dialog. It cleans the typed name with
 * FileBrowser.stripIllegalChars and builds the new path under the parent path. It then queues a
 * RENAME from the old path unless the name is empty or matches a listed entry; those two cases get
 * a toast and no request.
 */
package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.MenuAction;
import com.pritanor.tv.main.R;

import java.util.ArrayList;

final class RenameClickListener implements DialogInterface.OnClickListener {
	
	RenameClickListener(
        FileBrowser fileBrowser,
        EditText edittext,
        String upperPath,
        String oldpath)
    {
    	browser = fileBrowser;
	    nameFlag = false;
		editText = edittext;
		upperUrl = upperPath;
		oldUrl = oldpath;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
        ArrayList queue = browser.fileAdapter.getItems();
        String newname = FileBrowser.stripIllegalChars(editText.getText().toString());
        String newpath = upperUrl + FileUtils.PATH_SEPARATOR + newname;
        // Exact, case-sensitive match against every listed entry's name, including the entry being
        // renamed.
        for (int i = 0; i < queue.size(); i++) {
            if (!((DavFileEntry)queue.get(i)).getName().equals(newname)) continue;
            nameFlag = true;
            break;
        }
        // The empty check comes before the duplicate result, so empty text always gets the input
        // prompt.
        if (newname.equals("")){
            ToastUtil.showToast(browser.context, browser.context.getResources().getString(R.string.view_toast_input_Content));
        } else if(!nameFlag){        	
        	browser.showProgress("正在修改名称...");
        	browser.fileOperator.enqueue(MenuAction.RENAME, oldUrl, newpath, browser.handler);
        }else{
        	ToastUtil.showToast(browser.context, "已有重名文件");
        }
    }

	final FileBrowser browser;
	private final String upperUrl;
	private final String oldUrl;
	private final EditText editText;
	private boolean nameFlag;

}
