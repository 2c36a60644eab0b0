/*
 * Click handler that dismisses the dialog stored in its FileInfoView; setDialog must have been
 * called first, or the click fails.
 */
package com.pritanor.tv.common;

import android.view.View;

/**
 * 取消事件
 * 
 */
final class DismissClickListener implements View.OnClickListener {
	final FileInfoView owner;

	DismissClickListener(FileInfoView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
