/*
 * Confirm handler for deleting one listed entry. It shows a progress message and queues a DELETE
 * for the entry's name joined to the browser's current path with the separator. It then dismisses
 * the confirmation dialog; the result arrives later through the browser's handler.
 */
package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;

import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.main.MenuAction;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	
	DeleteClickListener(
        FileBrowser fileBrowser,
        DavFileEntry davfileentry)
    {
    	browser = fileBrowser;
		fileEntry = davfileentry;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
    	browser.showProgress("正删除文件...");
    	browser.fileOperator.enqueue(MenuAction.DELETE, browser.getCurrentPath() + FileUtils.PATH_SEPARATOR + fileEntry.getName(), "", browser.handler);
    	dialog.dismiss();
    }

	final FileBrowser browser;
	private final DavFileEntry fileEntry;

}
