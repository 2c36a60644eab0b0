/*
 * Cancel-button callback; receives the dialog so implementations can dismiss it.
 */
package com.pritanor.tv.update;

public interface CancelListener {
	public void onCancel(UpdateDialog dialog);
}
