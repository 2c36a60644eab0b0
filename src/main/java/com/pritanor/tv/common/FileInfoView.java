/*
 * Builds, entirely in code, the vertical body of a file-details dialog: a header row with an icon
 * and the name, blue divider lines, label-plus-value rows for type, path, size, modification time
 * and the read and write flags, and a confirm button. Each row's text is a string resource
 * followed by the value passed in. The owner creates this view, wraps it in a CustomDialog and
 * hands that dialog back through setDialog, because the confirm button dismisses whatever dialog
 * is stored there. setAttribute can later replace the size row on its own.
 */
package com.pritanor.tv.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritanor.tv.main.R;

/**
 * 显示文件信息的窗口
 * 
 */
public final class FileInfoView extends LinearLayout {
	private ImageView icon;
	private TextView nameText;
	private TextView typeText;
	private TextView pathText;
	private TextView sizeText;
	private TextView modifiedText;
	private TextView readableText;
	private TextView writableText;
	/**
	 * Kept so that setAttribute can look up the size label after construction.
	 */
	private Context context;
	/**
	 * Null until setDialog is called; DismissClickListener dereferences it on every confirm click.
	 */
	CustomDialog dialog;
	public final void setDialog(CustomDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * All strings are shown exactly as given; nothing here checks or converts them, so callers
	 * must pass text that is already formatted.
	 */
	public FileInfoView(Context context, String name, String type, String path,
			String size, String modified, String readable, String writable,
			Drawable image_drawable) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		
		// Horizontal row holding the icon and the name, padded only on its left and right sides.
		LinearLayout nameLayout = new LinearLayout(context);
		nameLayout.setGravity(Gravity.CENTER_VERTICAL);
		nameLayout.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), 0, ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), 0);
		
		icon = new ImageView(context);
		// Every dimension is read from a resource through ToastUtil, so spacing comes from the
		// resource set rather than from fixed pixel counts.
		icon.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_15), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_15));
		icon.setImageDrawable(image_drawable);
		nameLayout.addView(icon);
		
		nameText = new TextView(context);
		nameText.setText(name);
		nameText.setTextColor(ToastUtil.getColorResource(context, R.color.black));
		// Single-line text combined with ScrollingMovementMethod lets an over-long name scroll
		// sideways inside its row instead of wrapping and changing the dialog height.
		nameText.setSingleLine(true);
		nameText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		nameText.setMovementMethod(ScrollingMovementMethod.getInstance());
		nameText.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_15),ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_15));
		nameText.setTextSize(ToastUtil.adjustTextSize(context,2));
		nameLayout.addView(nameText);
		// The header row fills the dialog width and takes only the height its content needs.
		addView(nameLayout,
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Divider: an empty TextView with a uni_demein_01 height and a blue background acts as a
		// horizontal rule.
		TextView line1 = new TextView(context);
		line1.setHeight(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_01));
		line1.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		line1.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), 0, ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), 0);
		line1.setBackgroundColor(ToastUtil.getColorResource(context, R.color.blue));
		addView(line1);
		
		typeText = new TextView(context);
		// Label and value are joined by plain concatenation, so any separator must be part of the
		// label resource; a label ending in a colon followed by the value txt shows as that label
		// immediately followed by txt.
		typeText.setText(ToastUtil.getStringResource(context, R.string.view_dialog_type) + type);
		typeText.setTextColor(ToastUtil.getColorResource(context, R.color.black));
		typeText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		typeText.setMovementMethod(ScrollingMovementMethod.getInstance());
		typeText.setSingleLine(true);
		// The type, path and size rows share one indent: uni_demein_30 on the left and
		// uni_demein_10 on the right.
		typeText.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_30), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05));
		addView(typeText);
		
		pathText = new TextView(context);
		pathText.setText(ToastUtil.getStringResource(context, R.string.view_dialog_downloadpath) + path);
		pathText.setSingleLine(true);
		pathText.setTextColor(ToastUtil.getColorResource(context, R.color.black));
		pathText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		pathText.setMovementMethod(ScrollingMovementMethod.getInstance());
		pathText.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_30), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05));
		addView(pathText);
		
		sizeText = new TextView(context);
		sizeText.setText(ToastUtil.getStringResource(context, R.string.view_dialog_sizeSize) + size);
		sizeText.setTextColor(ToastUtil.getColorResource(context, R.color.black));
		sizeText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		sizeText.setMovementMethod(ScrollingMovementMethod.getInstance());
		sizeText.setSingleLine(true);
		sizeText.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_30), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05));
		addView(sizeText);

		// Unlike the first divider, this one has no side padding set.
		TextView line2 = new TextView(context);
		line2.setHeight(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_01));
		line2.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		line2.setBackgroundColor(ToastUtil.getColorResource(context, R.color.blue));
		addView(line2);
		
		modifiedText = new TextView(context);
		// The modified, readable and writable rows use uni_demein_10 on both sides instead of the
		// indent used by the rows above.
		modifiedText.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05));
		modifiedText.setText(ToastUtil.getStringResource(context, R.string.view_dialog_lastModified) + modified);
		modifiedText.setTextColor(ToastUtil.getColorResource(context, R.color.black));
		modifiedText.setSingleLine(true);
		modifiedText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		modifiedText.setMovementMethod(ScrollingMovementMethod.getInstance());
		addView(modifiedText);
		
		// Third divider, separating the time row from the permission rows.
		TextView line3 = new TextView(context);
		line3.setHeight(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_01));
		line3.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		line3.setBackgroundColor(ToastUtil.getColorResource(context, R.color.blue));
		addView(line3);
		
		readableText = new TextView(context);
		readableText.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05));
		readableText.setText(ToastUtil.getStringResource(context, R.string.view_dialog_readable) + readable);
		readableText.setTextColor(ToastUtil.getColorResource(context, R.color.black));
		readableText.setSingleLine(true);
		readableText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		readableText.setMovementMethod(ScrollingMovementMethod.getInstance());
		addView(readableText);

		writableText = new TextView(context);
		writableText.setPadding(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10), ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05));
		writableText.setText(ToastUtil.getStringResource(context, R.string.view_dialog_rewritable) + writable);
		writableText.setTextColor(ToastUtil.getColorResource(context, R.color.black));
		writableText.setSingleLine(true);
		writableText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		writableText.setMovementMethod(ScrollingMovementMethod.getInstance());
		addView(writableText);
		
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setPadding(0, ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_05), 0, ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_10));
		btnLayout.setGravity(Gravity.CENTER);
		Button confirmButton = new Button(context);
		confirmButton.setBackgroundResource(R.drawable.dialog_icon_btn);
		// setMinWidth keeps the button at least uni_demein_150 wide, whatever the length of its
		// text.
		confirmButton.setMinWidth(ToastUtil.getDimensionPixels(context,R.dimen.uni_demein_150));
		confirmButton.setText(ToastUtil.getStringResource(context, R.string.view_dialog_confirm));
		btnLayout.addView(confirmButton);
		// Requesting focus here gives the confirm button the initial focus, so a directional-pad
		// select can close the dialog without moving focus first.
		confirmButton.requestFocus();
		addView(btnLayout);
		
		//关闭窗口事件
		confirmButton.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * Rewrites only the size row, reusing the same label, for example when the size is worked out
	 * after the dialog is built; the other rows keep their original values.
	 */
	public final void setAttribute(String size) {
		sizeText.setText(ToastUtil.getStringResource(context, R.string.view_dialog_sizeSize) + size);
	}
}
