/*
 * Dialog button handler that cancels the dialog, which also triggers its cancel listener.
 */
package com.pritanor.tv.common;

import android.content.DialogInterface;

/**
 * 取消事件
 * 
 */
final class CancelClickListener implements
		DialogInterface.OnClickListener {
	CancelClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
