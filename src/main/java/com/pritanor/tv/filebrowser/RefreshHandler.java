/*
 * Message 2 redraws the adapter's list once scrolling is idle, otherwise it checks again every 300
 * ms; message 3 wakes the loader thread.
 */
package com.pritanor.tv.filebrowser;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
	final FileListAdapter adapter;
	
	RefreshHandler(FileListAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 2:
				
				// Clearing queued refreshes first merges a burst of requests into a single redraw.
				adapter.refreshHandler.removeMessages(2);
		
				if(adapter.scrollState == 0)
				{
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter.refreshHandler.sendEmptyMessageDelayed(2, 300);
				}
				
				break;
			case 3:
				adapter.loader.wake();		
				break;
			default :
				break;
		}
	}	
}
