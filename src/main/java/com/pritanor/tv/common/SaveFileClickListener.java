package com.pritanor.tv.common;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.EditText;

import com.pritanor.tv.data.DeviceDbHelper;
import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.main.R;
import com.pritanor.tv.main.RouterSaver;

/**
 * 确定事件
 * 
 */
final class SaveFileClickListener implements
		DialogInterface.OnClickListener {
	private final EditText nameInput;
	private final DeviceInfo fileItem;
	private final Context context;
	private final Handler handler;

	SaveFileClickListener(EditText nameInput, DeviceInfo fileItem,
			Context context, Handler handler) {
		this.nameInput = nameInput;
		this.fileItem = fileItem;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String nickname = nameInput.getText().toString();
		if (!"".equals(nickname)) {
			fileItem.setNickname(nickname);
			new RouterSaver(context, fileItem);
			DeviceDbHelper helper = new DeviceDbHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			if (RouterSaver.routerExists(fileItem.getUrl(),
					fileItem.getPort(), db)) {
				int id = RouterSaver.findRouterId(fileItem.getUrl(),
						fileItem.getPort(), db);
				RouterSaver.updateRouter(context, id, fileItem.getUsername(),
						fileItem.getPassword(), fileItem.getUrl(),
						fileItem.getPort(), nickname,
						fileItem.getImageId());
			} else {
				RouterSaver.insertRouter(context, fileItem.getUsername(),
						fileItem.getPassword(), fileItem.getUrl(),
						fileItem.getPort(), nickname,
						fileItem.getImageId());
			}
			db.close();
			handler.sendEmptyMessage(4);
		} else {
			ToastUtil.showToast(context, context.getResources()
					.getString(R.string.view_dialog_filename));
		}
	}
}
