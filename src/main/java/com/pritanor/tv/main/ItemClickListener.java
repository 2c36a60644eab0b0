/*
 * Opens a router row on click, but drops a click that comes within 700 ms of the previous row
 * click. The timestamp lives on the adapter, so it is shared with row-select clicks.
 */
package com.pritanor.tv.main;

import android.view.View;

import com.pritanor.tv.data.DeviceInfo;

/**
 * Row click that hands the DeviceInfo at this position to onItemOpen.
 */
final  class ItemClickListener implements View.OnClickListener {

    ItemClickListener(RouterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // Example: clicks at 1000 and 1500 ms. The second is ignored, yet it still moves
        // lastClickTime to 1500.
        if (System.currentTimeMillis() - adapter.lastClickTime > 700L) {
            adapter.listener
                    .onItemOpen((DeviceInfo) adapter.items.get(position));
        }
        adapter.lastClickTime = System.currentTimeMillis();
    }

    final RouterListAdapter adapter;
    private final int position;
}
