/*
 * Saves new credentials for a known router from a dialog. It reads the username and password from
 * the dialog view and rejects blank values with a toast. It then inserts or updates the database
 * row matched by the router's url and port. After that it copies the credentials into the
 * in-memory DeviceInfo, configures UrlAuth from it and starts ViewMain.
 */
package com.pritanor.tv.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.pritanor.tv.data.DeviceDbHelper;
import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.filebrowser.UrlAuth;

final   class EditRouterListener implements
		DialogInterface.OnClickListener {
	EditRouterListener(TVMain activity, View dialogView, DeviceInfo router) {
		this.activity = activity;
		this.dialogView = dialogView;
		this.router = router;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final EditText editTextUsername = (EditText) dialogView
				.findViewById(R.id.view_dialog_username);
		String username = editTextUsername.getText()
				.toString();
		final EditText editTextPassword = (EditText) dialogView
				.findViewById(R.id.view_dialog_password);
		String password = editTextPassword.getText()
				.toString();
		// Only empty strings are rejected, so whitespace passes. The username is checked first, so
		// when both fields are blank only the username toast appears.
		if ("".equals(username)) {
			ToastUtil.showToast(activity, R.string.view_toast_notnull_username);

		} else if ("".equals(password)) {
			ToastUtil.showToast(activity, R.string.view_toast_notnull_password);

		}

		else {
			final SQLiteDatabase editDb = new DeviceDbHelper(activity)
					.getReadableDatabase();
			new RouterSaver(activity, router);
			if (!RouterSaver.routerExists(router.getUrl(),  router.getPort(), editDb)) {
				RouterSaver.insertRouter(activity, username,
						password, router.getUrl(),
						 router.getPort(), router.getNickname(), router.getImageId());

			} else {
				// findRouterId returns -1 when no row matches, so the update runs only for a real
				// row id.
				int id = RouterSaver.findRouterId(router.getUrl(),  router.getPort(), editDb);
				if (id > 0) {
					RouterSaver.updateRouter(activity, id, username,
							password, router.getUrl(),
							 router.getPort(), router.getNickname(), router.getImageId());
				}
			}
			// This connection served only the two lookups; insertRouter and updateRouter open and
			// close their own.
			editDb.close();

			router.setUsername(username);
			router.setPassword(password);

			// UrlAuth is configured from the updated router before ViewMain starts.
			UrlAuth.configure(router.getUsername(),  router.getPassword(), router.getUrl(), router.getPort());
			Intent intent = new Intent();

			intent.setClass(activity, ViewMain.class);
			activity.startActivity(intent);
		}
	}

	final TVMain activity;
	private final View dialogView;
	private final DeviceInfo router;
}
