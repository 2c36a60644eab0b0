/*
 * Keeps one list row's child views after the first inflate, so getView can rebind a recycled row
 * without looking them up again.
 */
package com.pritanor.tv.filebrowser;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	public ImageView thumbnail;
	public TextView sizeView;
	public TextView timeView;
	public TextView titleView;
	public LinearLayout actionRow ;
	public LinearLayout itemRow ;
	
	final FileListAdapter adapter;
	
	ViewHolder(FileListAdapter adapter)
	{
       this.adapter = adapter;
	}
}
