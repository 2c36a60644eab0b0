/*
 * Handles a dialog's cancel event by calling cancel on that same dialog.
 */
package com.pritanor.tv.common;

import android.content.DialogInterface;

/**
 * 取消事件
 * 
 */
final class CancelListener implements
		DialogInterface.OnCancelListener {
	CancelListener() {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.cancel();
	}
}
