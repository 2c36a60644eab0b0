/*
 * Selects a row by its list index on click. It drops clicks within 700 ms of any earlier row
 * click, using the adapter's shared timestamp.
 */
package com.pritanor.tv.main;

import android.view.View;

final class ItemSelectListener implements View.OnClickListener {

	ItemSelectListener(RouterListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		if (System.currentTimeMillis() - adapter.lastClickTime > 700L) {
			adapter.listener.onItemSelected(position);
		}
		adapter.lastClickTime = System.currentTimeMillis();
	}

	final RouterListAdapter adapter;
	private final int position;
}
