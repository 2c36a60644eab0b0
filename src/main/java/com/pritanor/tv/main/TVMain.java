/*
 * Main screen listing saved and discovered routers. onCreate may check for updates over Wi-Fi,
 * wires the refresh and add buttons, and loads saved rows through reloadDevices, which posts the
 * list to messageHandler. DeviceFinder reports back through onSearchStarted and onDeviceFound,
 * which toggle the spinner and append unseen devices. A row tap opens an action dialog whose
 * choices return to onItemAction. Add and edit share one settings dialog view, filled by
 * fillDeviceForm and read by readDeviceForm. Static flags and RouterSession fields carry a pending
 * edit into saveDeviceForm.
 */
package com.pritanor.tv.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.NetworkUtil;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.data.DeviceDbHelper;
import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.device.finder.DeviceFinder;
import com.pritanor.tv.device.finder.FinderListener;
import com.pritanor.tv.filebrowser.UrlAuth;
import com.pritanor.tv.update.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 刷新、添加、搜索
 * 点击list，出现的选择菜单...
 * 
 */
public class TVMain extends Activity implements View.OnClickListener,
		FinderListener, MenuItemActionCallback, RouterItemListener {

	ListView listView;
	RouterListAdapter deviceAdapter;
	private ImageView statusImage;
	private PopupWindow popupWindow;
	private LinearLayout refreshLayout;
	private DeviceFinder searchTask;
	/**
	 * Set by the first Back press. A second Back while it is still true finishes the activity and
	 * exits the process.
	 */
	boolean exitPending;
	/**
	 * Static, so shared by every instance. saveDeviceForm acts only when isAdding is true, and
	 * afterwards it resets isAdding and isNewDevice.
	 */
	public static boolean isAdding = false;
	public static boolean isNewDevice = false;
	/**
	 * When true, saveDeviceForm removes the row at pendingPosition before appending the new
	 * device.
	 */
	public static boolean hasPendingRemoval = false;
	/**
	 * Row index recorded when EDIT opens the form.
	 */
	private int pendingPosition;
	private ProgressBar progressBar;
	ProgressDialog progressDialog;
	/**
	 * The inflated settings layout of the add or edit dialog. fillDeviceForm and readDeviceForm
	 * both look up their fields in it, so it must be inflated before either is called.
	 */
	private View dialogView;

	/**
	 * Receives what 1 with the loaded list, what 0 after a deletion, and what -1 two seconds after
	 * the first Back press.
	 */
	Handler messageHandler = new MainHandler(this);

	/**
	 * true hides the progress bar, shows the status image and re-enables refresh. false does the
	 * opposite, so refresh cannot be pressed again while a search is running.
	 */
	private void setLoadingState(boolean loaded) {
		if (loaded) {
			progressBar.setVisibility(View.GONE);
			statusImage.setVisibility(View.VISIBLE);
			refreshLayout.setEnabled(true);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			refreshLayout.setEnabled(false);
		}
	}

	private void fillDeviceForm(DeviceInfo deviceInfo) {
		EditText usernameField = (EditText) dialogView
				.findViewById(R.id.view_setup_username);
		EditText passwordField = (EditText) dialogView
				.findViewById(R.id.view_setup_password);
		EditText urlField = (EditText) dialogView
				.findViewById(R.id.view_setup_url);
		EditText portField = (EditText) dialogView
				.findViewById(R.id.view_setup_port);
		EditText nicknameField = (EditText) dialogView
				.findViewById(R.id.view_setup_nickname);

		if (deviceInfo != null) {
			usernameField.setText(deviceInfo.getUsername());
			passwordField.setText(deviceInfo.getPassword());
			urlField.setText(deviceInfo.getUrl());
			portField.setText(deviceInfo.getPort());
			nicknameField.setText(deviceInfo.getNickname());
		} else {
			usernameField.setText("");
			passwordField.setText("");
			urlField.setText("http://");
			portField.setText("80");
		}
	}

	/**
	 * Reads every row of "adddevice" into DeviceInfo objects in cursor order. The IP is not
	 * stored; it is derived from the url by UrlAuth.extractHost.
	 */
	final ArrayList loadDevices() {
		SQLiteDatabase database = new DeviceDbHelper(this).getReadableDatabase();
		Cursor cursor = database.query("adddevice", new String[] {
				"_id", "username", "password", "url", "port", "nickname",
				"imageid" }, null, null, null, null, null);
		ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		DeviceInfo deviceInfo;
		int imageId;
		while (cursor.moveToNext()) {
			deviceInfo = new DeviceInfo();
			int id = cursor.getInt(0);
			String username = cursor.getString(1);
			String password = cursor.getString(2);
			String url = cursor.getString(3);
			String port = cursor.getString(4);
			String nickname = cursor.getString(5);
			imageId = cursor.getInt(6);
			// A stored image id of zero or less falls back to the generic router icon.
			if (imageId <= 0) {
				deviceInfo.setImageId(R.drawable.icon_router_other);
			}else{
			deviceInfo.setImageId(imageId);
			}
			deviceInfo.setId(id);
			deviceInfo.setNickname(nickname);

			deviceInfo.setPassword(password);
			deviceInfo.setPort(port);
			deviceInfo.setUrl(url);
			deviceInfo.setIp(UrlAuth.extractHost(url));
			deviceInfo.setUsername(username);
			devices.add(deviceInfo);
		}
		// Both are closed here, so each call opens its own connection.
		cursor.close();
		database.close();
		return devices;
	}

	/**
	 * Posts the list to messageHandler as what 1 and also returns it to the caller.
	 */
	final ArrayList reloadDevices() {
		ArrayList devices = loadDevices();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = devices;
		messageHandler.sendMessage(msg);
		return devices;
	}

	@Override
	public final void onSearchStarted() {
		// Shows the spinner and disables refresh while DeviceFinder searches.
		setLoadingState(false);
	}

	@Override
	public final void onItemSelected(int position) {
		// This activity is passed as the callback, so the chosen action comes back to
		// onItemAction.
		MenuDialogHelper.showActionDialog(this, listView, position, this,
				ViewMode.main);
	}

	@Override
	public final void onItemAction(Context context, MenuEntry menuItem,
			AdapterView listView, int position) {
		Adapter adapter = listView.getAdapter();
		// The item is read from the adapter of the list that was passed in, not from the
		// deviceAdapter field.
		DeviceInfo deviceInfo = (DeviceInfo) adapter.getItem(position);
		switch (menuItem.menuType) {
		case EDIT:
			// Remembered so a later save can remove the edited row when hasPendingRemoval is set.
			pendingPosition = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.view_dialog_add_server);
			dialogView = View.inflate(this, R.layout.settings, null);
			// Must follow the inflate, since fillDeviceForm reads its fields from the new
			// dialogView.
			fillDeviceForm(deviceInfo);
			builder.setView(dialogView);
			builder.setPositiveButton(getResources().getString(
					R.string.view_setOrlogin_save),
					new AddRouterConfirmListener(this));
			builder.setNegativeButton(getResources().getString(
					R.string.view_dialog_update_cancel),
					new DismissDialogListener(this));
			builder.show();
			break;
		case DELETE:
			// Deletes the database row found by the device's url and port, then posts what 0 with
			// the position and device for the handler.
			SQLiteDatabase db = new DeviceDbHelper(this).getReadableDatabase();
			new RouterSaver(context, null);
			RouterSaver.deleteRouter(RouterSaver.findRouterId(deviceInfo.getUrl(),
					deviceInfo.getPort(), db), db);
			db.close();

			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = position;
			msg.obj = deviceInfo;
			messageHandler.sendMessage(msg);
			break;
		case RENAME:
			FileUtils.renameDevice(deviceInfo, this.messageHandler, this);
			break;

		default:

			break;
		}

	}

	@Override
	public final void onDeviceFound(DeviceInfo newDevice) {
		// Any callback ends the loading state, even one with a null device.
		setLoadingState(true);
		AppLog.log("    findEnd    foundDevices " + newDevice);
		boolean isExisted;
		if (newDevice != null) {
			int size;
			isExisted = false;
			List<DeviceInfo> data = deviceAdapter.getItems();
			size = data.size();
			// A device counts as known when its ip, port and url all equal those of an existing
			// row. The loop scans every row without stopping at the first match, and only unknown
			// devices are appended.
			for (int index = 0; index < size; index++) {

				String address = data.get(index).getIp();
				String newAddress = newDevice.getIp();
				String port = data.get(index).getPort();
				String newPort = newDevice.getPort();
				String url = data.get(index).getUrl();
				String newUrl = newDevice.getUrl();
				if (address.equals(newAddress) && port.equals(newPort)
						&& url.equals(newUrl)) {
					isExisted = true;
				}
			}
			if (!isExisted) {
				deviceAdapter.addItem(newDevice);
			}
		}
	}

	/**
	 * Builds a new DeviceInfo from the current dialog fields; its id, ip and image id are left
	 * unset.
	 */
	public final DeviceInfo readDeviceForm() {
		EditText usernameField = (EditText) dialogView
				.findViewById(R.id.view_setup_username);
		EditText passwordField = (EditText) dialogView
				.findViewById(R.id.view_setup_password);
		EditText urlField = (EditText) dialogView
				.findViewById(R.id.view_setup_url);
		EditText portField = (EditText) dialogView
				.findViewById(R.id.view_setup_port);
		EditText nicknameField = (EditText) dialogView
				.findViewById(R.id.view_setup_nickname);
		DeviceInfo device = new DeviceInfo();
		device.setUsername(usernameField.getText().toString());
		device.setPassword(passwordField.getText().toString());
		device.setUrl(urlField.getText().toString());
		device.setPort(portField.getText().toString());
		device.setNickname(nicknameField.getText().toString());
		return device;
	}

	@Override
	public final void onItemOpen(DeviceInfo deviceInfo) {
		// A WebDAV device with a non-empty username and password runs RouterCheckTask on a new
		// thread behind a progress dialog. If either credential is missing, a login dialog asks
		// for them and EditRouterListener handles the entry. A device without WebDAV runs
		// RouterLoadTask the same way.
		if (deviceInfo.getWebdavSupported()) {
			if ((deviceInfo.getPassword() != null) && (deviceInfo.getUsername() != null)
					&& (!"".equals(deviceInfo.getPassword()))
					&& (!"".equals(deviceInfo.getUsername()))) {
				progressDialog = FileUtils.createProgressDialog(
						this,
						getResources().getString(R.string.view_toast_connection_wait));
				progressDialog.show();
				Thread checkRouterThread = new Thread(new RouterCheckTask(this,
						deviceInfo));
				checkRouterThread.start();
			} else {
				View loginView = View.inflate(this,
						R.layout.securitysettings, null);
				AlertDialog.Builder newloginBuilder = new AlertDialog.Builder(
						this);
				newloginBuilder.setTitle(getResources().getString(
						R.string.view_dialog_adduserandpass));
				newloginBuilder.setView(loginView);
				newloginBuilder.setPositiveButton(android.R.string.ok,
						new EditRouterListener(this, loginView, deviceInfo));
				newloginBuilder.setNegativeButton(android.R.string.cancel,
						new CancelListener(this));
				newloginBuilder.setOnCancelListener(new DialogCancelListener(
						this));
				newloginBuilder.show();
			}
		} else {
			progressDialog = FileUtils.createProgressDialog(
					this,
					getResources().getString(R.string.view_toast_connection_wait));
			progressDialog.show();
			Thread checkRouterThread = new Thread(new RouterLoadTask(this,
					deviceInfo));
			checkRouterThread.start();
		}
	}

	/**
	 * When isAdding is true, merges the RouterSession values into the list. A row whose url plus
	 * port string equals the session's is updated in place; otherwise a new row is appended.
	 */
	public final void saveDeviceForm() {
		if (isAdding) {
			List<DeviceInfo> data = deviceAdapter.getItems();
			int index;
			int size;
			int pos = 0;
			// Any match clears isNewDevice, and the last matching index wins. pos stays 0 when
			// nothing matches.
			for (index = 0, size = data.size(); index < size; index++) {
				if ((data.get(index).getUrl() + data.get(index).getPort()).equals(
						RouterSession.url + RouterSession.port)) {
					pos = index;
					isNewDevice = false;
				}
			}
			// Appends only if isNewDevice was already true on entry and no row matched.
			if (isNewDevice) {
				if (hasPendingRemoval) {
					data.remove(pendingPosition);
					hasPendingRemoval = false;
				}
				DeviceInfo newDevice = new DeviceInfo();
				newDevice.setNickname(RouterSession.nickname);
				newDevice.setPassword(RouterSession.password);
				newDevice.setPort(RouterSession.port);
				newDevice.setIp(RouterSession.address);
				newDevice.setImageId(RouterSession.imageId);
				newDevice.setUsername(RouterSession.username);
				newDevice.setUrl(RouterSession.url);
				data.add(newDevice);
			} else {
				// The update branch leaves the row's imageId unchanged.
				DeviceInfo device = data.get(pos);
				device.setNickname(RouterSession.nickname);
				device.setPassword(RouterSession.password);
				device.setPort(RouterSession.port);
				device.setIp(RouterSession.address);
				device.setUsername(RouterSession.username);
				device.setUrl(RouterSession.url);
			}
			// Redraws the list after these direct edits to the adapter's list.
			deviceAdapter.notifyDataSetChanged();
			// Session fields are cleared after use, but address and imageId keep their values.
			RouterSession.nickname = null;
			RouterSession.password = null;
			RouterSession.port = null;
			RouterSession.username = null;
			RouterSession.url = null;
			isAdding = false;
			isNewDevice = false;
		}
	}

	@Override
	public void onClick(View v) {
		final Context context = this;

		switch (v.getId()) {
		case R.id.view_refresh:
			// Disables refresh before the search starts.
			setLoadingState(false);
			searchTask.startSearch();
			break;
		case R.id.view_add:
			// 填写url信息builder
			AlertDialog.Builder urlDialogBuilder;
			urlDialogBuilder = new AlertDialog.Builder(context);
			urlDialogBuilder.setTitle(R.string.view_dialog_add_server);
			dialogView = View.inflate(context, R.layout.settings, null);

			fillDeviceForm(null);
			urlDialogBuilder.setView(dialogView);
			urlDialogBuilder.setPositiveButton(
					getResources().getString(R.string.view_setOrlogin_save),
					new AddRouterListener(this));
			urlDialogBuilder.setNegativeButton(
					getResources().getString(
							R.string.view_dialog_update_cancel),
					new DismissListener(this));
			urlDialogBuilder.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ToastUtil.isSmallScreen(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The sync key defaults to true when it was never saved. On Wi-Fi an update check runs;
		// otherwise NetworkUtil.isNetworkConnected is called and its result is ignored.
		boolean isAutoUpdate = Help.getBooleanPreference(this, 
				ToastUtil.getStringResource(this, R.string.menu_settings_sync_auto_key));
		if(isAutoUpdate){
			ConnectivityManager manager = (ConnectivityManager) 
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isConnected = wifiNetwork.isConnected();
			if(!isConnected){
				NetworkUtil.isNetworkConnected(this);
			}else{
				UpdateChecker check = new UpdateChecker(this);
				AppLog.log("      检查更新            ");
				check.checkUpdate();
			}
		}
		refreshLayout = (LinearLayout) findViewById(R.id.view_refresh);
		refreshLayout.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.view_add)).setOnClickListener(this);

		((TextView) findViewById(R.id.view_add_textView))
				.setTextSize(ToastUtil.adjustTextSize(this, 0));
		((TextView) findViewById(R.id.view_refresh_textView))
				.setTextSize(ToastUtil.adjustTextSize(this, 0));

		// The handler was created on the main thread, so the list that reloadDevices posts is
		// handled only after onCreate returns and the adapter is attached.
		deviceAdapter = new RouterListAdapter(this);
		deviceAdapter.setListener(this);
		searchTask = new DeviceFinder(this, this);
		listView = (ListView) findViewById(R.id.view_listView);
		progressBar = (ProgressBar) findViewById(R.id.view_main_Progress);

		statusImage = (ImageView) findViewById(R.id.view_main_ImageView);

		listView.setAdapter(deviceAdapter);
		// button可点击
		listView.setItemsCanFocus(true);

		reloadDevices();
		// Starts in the loading state, with refresh disabled, until onDeviceFound or onPause calls
		// setLoadingState(true).
		setLoadingState(false);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 3 are the cases matched in onOptionsItemSelected.
		menu.add(0, 1, 0,
				getResources().getString(R.string.view_menu_help))
				.setIcon(R.drawable.menu_help);
		menu.add(0, 2, 0,
				getResources().getString(R.string.view_menu_wifiset))
				.setIcon(R.drawable.menu_editor);
		menu.add(0, 3, 0,
				getResources().getString(R.string.view_menu_exit))
				.setIcon(R.drawable.menu_cancel_icon);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Any key press first closes the popup if it is showing.
		if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
			this.popupWindow.dismiss();
		switch (keyCode) {
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back stops a running search task before the exit check.
			if (searchTask.task != null) {
				searchTask.task.stop();
			}
			// The first Back shows a toast and posts what -1 after 2000 ms. A Back while
			// exitPending is still true finishes the activity and calls System.exit(0). handled
			// stays false for Back either way.
			if (!this.exitPending) {
				this.exitPending = true;

				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				this.messageHandler.sendEmptyMessageDelayed(-1, 2000L);
			} else {
				finish();
				System.exit(0);
			}
			break;
		}
		return handled;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, Help.class);
			startActivity(intent);
			break;
		case 2:
			Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(wifiIntent);
			break;
		case 3:
			// Exit stops the search and finishes the activity without calling System.exit.
			if (searchTask.task != null) {
				searchTask.task.stop();
			}
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onPause() {
		super.onPause();
		// Pausing hides the spinner and re-enables refresh.
		setLoadingState(true);
	}
}
