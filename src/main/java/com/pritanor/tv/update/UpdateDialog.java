/*
 * Non-cancelable dialog with two modes, chosen by whether a custom view was set before showing.
 * Without one, it is the update notice: a message, the release log, the new and current versions,
 * and an OK button that calls the confirm listener. With one, the custom view replaces the content
 * area, OK is hidden, and progressBar and progressText are bound. Both modes wire the cancel
 * button to the cancel listener.
 */
package com.pritanor.tv.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.R;

public final class UpdateDialog extends Dialog implements View.OnClickListener {

	/**
	 * onCreate reads these ids once through initViews and passes them straight to setText, so
	 * every setter must run before the first show.
	 */
	private int messageRes;
	private String newVersion, currentVersion;
	private int cancelTextRes;
	private int titleRes;
	private int okTextRes;
	private ConfirmListener confirmListener;
	private CancelListener cancelListener;
	private String releaseLog;
	public ProgressBar progressBar;
	public TextView progressText;
	private Button okButton;
	Context context;
	private Button cancelButton;
	private View customView;

	public UpdateDialog(Context context) {
		super(context, R.style.UpdataDialog);
		this.context = context;
	}

	@Override
	public void setTitle(int titleRes) {
		// Only stores the id; initViews fills the title view, not the window title that Dialog
		// would set.
		this.titleRes = titleRes;
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
		// The OK label is set only here, together with the listener.
		okTextRes = R.string.view_dialog_update_updatebtn;
	}

	public void setCritical(String type) {
		// Only the exact string "critical" selects the important-update message.
		if (type.equals("critical")) {
			messageRes = R.string.view_dialog_update_important_info;
		} else {
			messageRes = R.string.view_dialog_update_info;
		}

	}

	public void setCustomView(View view) {
		customView = view;
	}

	public void setCancelButton(int textRes, CancelListener cancelListener) {
		this.cancelListener = cancelListener;
		cancelTextRes = textRes;
	}

	public void setReleaseLog(String ureleaseLog) {
		// The literal "(null)" and the empty string both fall back to the no-log text.
		if (!ureleaseLog.equals("(null)") && !"".equals(ureleaseLog))
			releaseLog = ureleaseLog;
		else
			releaseLog = context.getResources().getString(
					R.string.view_dialog_no_log);
	}

	public void setVersions(String newVersion, String currentVersion) {
		this.newVersion = newVersion;
		this.currentVersion = currentVersion;
	}

	private void initViews() {

		// Message
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		// Notice mode; only here does OK get a click listener, so custom-view dialogs never reach
		// onConfirm.
		if (customView == null)
		{
			TextView message = (TextView) findViewById(R.id.dialog_message);
			message.setText(messageRes);

			okButton.setText(okTextRes);

			TextView log = (TextView) findViewById(R.id.dialog_log);
			log.setText(context.getResources().getString(
					R.string.view_dialog_log)
					+ "\n" + releaseLog);
			TextView newVersionText = (TextView) findViewById(R.id.dialog_new_version);
			newVersionText.setText(context.getResources().getString(
					R.string.view_dialog_new_version)
					+ newVersion);

			TextView currentVersionText = (TextView) findViewById(R.id.dialog_old_version);
			currentVersionText.setText(context.getResources().getString(
					R.string.view_dialog_now_version)
					+ currentVersion);
			okButton.setOnClickListener(this);
		}
		else
		{
			// findViewById searches the whole window, so these ids resolve inside the custom view
			// added in onCreate.
			progressBar = (ProgressBar)findViewById(R.id.update_progress);
			progressText = (TextView)findViewById(R.id.update_textview);
			okButton.setVisibility(View.GONE);
		}
		

		
		
		// Cancel Button
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		cancelButton.setText(cancelTextRes);
		// Title Message
		((TextView) findViewById(R.id.dialog_title)).setText(titleRes);
		((TextView) findViewById(R.id.dialog_title)).setTextSize(ToastUtil.adjustTextSize(context, 0));

	}

	@Override
	public void onClick(View view) {
		// The cancel listener receives this dialog so it can dismiss it.
		switch (view.getId()) {
		case R.id.dialog_button_ok:
			confirmListener.onConfirm();
			break;
		case R.id.dialog_button_cancel:
			cancelListener.onCancel(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		if (customView == null)
		{
			initViews();
		}
		else
		{
			LinearLayout contentView = (LinearLayout) findViewById(R.id.content);
			// The layout's own content children are cleared before the custom view goes in.
			contentView.removeAllViews();
			contentView.addView(customView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			contentView.setGravity(Gravity.CENTER_VERTICAL);
			initViews();
		}
	}

}
