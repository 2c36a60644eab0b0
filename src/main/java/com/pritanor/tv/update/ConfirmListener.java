/*
 * OK-button callback that UpdateDialog invokes from its click handler.
 */
package com.pritanor.tv.update;

public interface ConfirmListener {
	public void onConfirm();
}
