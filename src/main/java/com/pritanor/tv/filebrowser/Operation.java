/*
 * One queued request: the action, full source and destination urls, and the handler receiving its
 * result messages.
 */
package com.pritanor.tv.filebrowser;

import android.os.Handler;

import com.pritanor.tv.main.MenuAction;

final class Operation {
    Operation(OperationQueue operationqueue)
    {
        owner = operationqueue;
    }


    final OperationQueue owner;

    String destPath;
    MenuAction operation;
    String path;
    Handler handler;
}
