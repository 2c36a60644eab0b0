/*
 * Handles a dialog's confirm click: a non-empty nickname is set on the device and saved, either by
 * updating the stored router with the same URL and port or by inserting a new one, and then the
 * handler is notified; empty input only shows a toast.
 */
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
final class SaveNicknameClickListener implements
		DialogInterface.OnClickListener {
	private final EditText nameInput;
	private final DeviceInfo device;
	private final Context context;
	private final Handler handler;

	SaveNicknameClickListener(EditText nameInput, DeviceInfo device,
			Context context, Handler handler) {
		this.nameInput = nameInput;
		this.device = device;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String nickname = nameInput.getText().toString();
		// Only the exact empty string is rejected, so a nickname made of spaces is still saved.
		if (!"".equals(nickname)) {
			device.setNickname(nickname);
			new RouterSaver(context, device);
			DeviceDbHelper helper = new DeviceDbHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			// A match needs both URL and port, so the same URL on another port is inserted as a
			// new router.
			if (RouterSaver.routerExists(device.getUrl(),
					device.getPort(), db)) {
				int id = RouterSaver.findRouterId(device.getUrl(),
						device.getPort(), db);
				RouterSaver.updateRouter(context, id, device.getUsername(),
						device.getPassword(), device.getUrl(),
						device.getPort(), nickname,
						device.getImageId());
			} else {
				RouterSaver.insertRouter(context, device.getUsername(),
						device.getPassword(), device.getUrl(),
						device.getPort(), nickname,
						device.getImageId());
			}
			// The database is closed only after the lookups and the write.
			db.close();
			// Message 4 is sent only after a successful save path.
			handler.sendEmptyMessage(4);
		} else {
			ToastUtil.showToast(context, context.getResources()
					.getString(R.string.view_dialog_filename));
		}
	}
}
