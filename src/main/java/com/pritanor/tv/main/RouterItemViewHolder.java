/*
 * Caches one inflated row's views, so getView can reuse a recycled row without repeating
 * findViewById. RouterListAdapter stores it as the row's tag.
 */
package com.pritanor.tv.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RouterItemViewHolder {
    public LinearLayout itemLayout;
    public LinearLayout clickArea;
    public TextView nameText;
    public TextView titleView;
    public TextView titleTextView;
    public TextView subtitleText;
    public ImageView image;
     RouterItemViewHolder(RouterListAdapter adapter) {
       
        this.adapter = adapter;
    }
     final RouterListAdapter adapter;

}
