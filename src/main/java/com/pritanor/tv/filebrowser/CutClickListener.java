package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.main.MenuAction;

final class CutClickListener implements DialogInterface.OnClickListener {
	
	CutClickListener(
        FileBrowser fileBrowser,
        String aim)
    {
    	browser = fileBrowser;
    	aimPath = aim;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
        AppLog.log("    typecut copypath  " + browser.tempFilePath);
        AppLog.log("    typecut aimpath   " + aimPath);
        browser.showProgress("正在剪切文件...");
        // A cut is a MOVE from tempFilePath to aimPath. When the paths differ, the existing file at
        // aimPath is deleted first and the move runs after it, whatever the delete's result. Equal
        // paths make rename succeed without a request.
        if (!browser.tempFilePath.equals(aimPath))
            browser.fileOperator.enqueue(MenuAction.DELETE, aimPath, "", browser.handler);
        browser.fileOperator.enqueue(MenuAction.CUT, browser.tempFilePath, aimPath, browser.handler);
    }

	final FileBrowser browser;
	private final String aimPath;

}
