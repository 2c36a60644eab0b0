/*
 * Formats a file's size text on whatever thread runs it and posts the string as a message's obj,
 * the form AttributeHandler reads, to the given handler.
 */
package com.pritanor.tv.filebrowser;

import android.os.Handler;
import android.os.Message;

final class SizeTask implements Runnable
{
	private final DavFileEntry file;
	private final Handler handler;
	
	SizeTask(DavFileEntry file, Handler handler)
	{
		this.file = file;
		this.handler = handler;
	}

	@Override
	public final void run() {
		String s = file.getSizeText();	
        Message msg = new Message();
        msg.obj = s;
        handler.sendMessage(msg);
	}

}
