/*
 * Progress dialog whose body is a view supplied by the caller, attached when the dialog is
 * created.
 */
package com.pritanor.tv.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritanor.tv.main.R;

/**
 * 等待对话框
 * 
 */
public final class ProgressDialogView extends ProgressDialog {
	private View mContentView = null;
	
	public ProgressDialogView(Context context, View contentView) {
		super(context);
		mContentView = contentView;
	}
	
	public final void setProgressText(String progressMessage){
		// The view must contain view_Progress_textView; because the lookup uses the stored view,
		// the text can be set before or after the dialog is shown.
		TextView view_progress_textView = (TextView)mContentView.findViewById(R.id.view_Progress_textView);
		view_progress_textView.setText(progressMessage);
	}
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mContentView);
	}
}
