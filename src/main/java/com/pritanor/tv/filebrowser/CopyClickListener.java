package com.pritanor.tv.filebrowser;

import android.content.DialogInterface;

import com.pritanor.tv.main.MenuAction;

final class CopyClickListener implements DialogInterface.OnClickListener {

	CopyClickListener(
        FileBrowser fileBrowser,
        String aim,
        String name)
    {
		browser = fileBrowser;
		aimPath = aim;
		fileName = name;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		browser.showProgress("正在复制文件...");
		// The queue runs in insertion order, so the existing file is deleted before the copy
		// request is sent, whatever the delete's result.
        if (browser.batchPasteFlag)
        {
            // A "/" is added only when missing: "/a" with "b" gives "/a/b", and "/a/" with "b"
            // also gives "/a/b".
            if (!browser.getCurrentPath().endsWith("/"))
                browser.fileOperator.enqueue(MenuAction.DELETE, browser.getCurrentPath() + "/" + fileName, "", browser.handler);
            else
                browser.fileOperator.enqueue(MenuAction.DELETE, browser.getCurrentPath() + fileName, "", browser.handler);
        }
		browser.fileOperator.enqueue(MenuAction.COPY, browser.tempFilePath, aimPath, browser.handler);
	}

	final FileBrowser browser;
	private final String aimPath;
	private final String fileName;
}
