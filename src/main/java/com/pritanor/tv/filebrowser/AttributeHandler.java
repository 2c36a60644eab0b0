/*
 * Receives messages on the thread this handler is bound to and shows the string carried in each
 * message's obj as the attribute of one FileInfoView.
 */
package com.pritanor.tv.filebrowser;

import android.os.Handler;
import android.os.Message;

import com.pritanor.tv.common.FileInfoView;

final class AttributeHandler extends Handler
{
	private final FileInfoView target;
	
	AttributeHandler(FileInfoView target)
	{
		this.target = target;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		String s = (String)msg.obj;  
		target.setAttribute(s);
		
	}	
}
