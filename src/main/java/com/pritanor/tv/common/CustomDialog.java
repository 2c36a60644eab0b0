/*
 * Dialog drawn with the MyDialog style whose whole body is a view group supplied by the caller.
 */
package com.pritanor.tv.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pritanor.tv.main.R;

/**
 * 自定义对话框
 *
 */
public final class CustomDialog extends Dialog {
	private ViewGroup mContentView = null;
	Context context;
	
	public CustomDialog(Context context, ViewGroup contentView) {
		super(context, R.style.MyDialog);
		this.context = context;
		mContentView = contentView;
	}
	
	@Override
	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The supplied view is attached only when the dialog is first created, normally on its
		// first show.
		setContentView(mContentView);
	}
}
