/*
 * Reports a tap on a row's action area to the adapter's listener by position; a tap within 700 ms
 * of the previous tap on any row is dropped but still resets the timer.
 */
package com.pritanor.tv.filebrowser;

import android.view.View;

final class PositionClickListener implements View.OnClickListener
{

	private final int position;
	final FileListAdapter adapter;
	
	PositionClickListener(FileListAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public final void onClick(View view) 
	{
        if(System.currentTimeMillis() - adapter.lastClickTime > 700)
        {
            adapter.listener.onPositionClicked(position);
        }
        adapter.lastClickTime = System.currentTimeMillis();
	}
}
