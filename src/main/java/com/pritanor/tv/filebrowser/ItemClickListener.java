/*
 * Reports a tap on a whole row to the adapter's listener with that row's entry and position,
 * ignoring taps within 700 ms of the previous tap.
 */
package com.pritanor.tv.filebrowser;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
	private final int position;
	final FileListAdapter adapter;
	
	ItemClickListener(FileListAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) 
	{
        if(System.currentTimeMillis() - adapter.lastClickTime > 700)
        {
            adapter.listener.onItemClicked((DavFileEntry)adapter.items.get(position), position);
        }
        adapter.lastClickTime = System.currentTimeMillis();	
	}
}
