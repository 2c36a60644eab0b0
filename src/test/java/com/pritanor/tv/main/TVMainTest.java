/*
 * Tests TVMain's router list: saved rows come from the adddevice table, and with network(true) a
 * search adds one found router. Logins are checked against the DAV server named by Host's DAV_
 * constants. Each test inserts rows directly, starts the activity, works the add, edit, rename,
 * delete and login dialogs, and then checks the list adapter, the latest toast, the table as read
 * by savedRows, and the intents started.
 */
package com.pritanor.tv.main;

import static com.pritanor.tv.Host.DAV_PASSWORD;
import static com.pritanor.tv.Host.DAV_PORT;
import static com.pritanor.tv.Host.DAV_URL;
import static com.pritanor.tv.Host.DAV_USER;
import static com.pritanor.tv.Host.await;
import static com.pritanor.tv.Host.click;
import static com.pritanor.tv.Host.dialog;
import static com.pritanor.tv.Host.network;
import static com.pritanor.tv.Host.press;
import static com.pritanor.tv.Host.text;
import static com.pritanor.tv.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritanor.tv.Host;
import com.pritanor.tv.data.DeviceDbHelper;
import com.pritanor.tv.data.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TVMainTest {

	/**
	 * Builds and sets up a fresh TVMain, then passes once before the caller reads the list.
	 */
	private TVMain start() {
		TVMain activity = Robolectric.buildActivity(TVMain.class).setup().get();
		Host.pass(0);
		return activity;
	}

	private static ListView list(TVMain activity) {
		return activity.findViewById(R.id.view_listView);
	}

	private static View row(TVMain activity, int position, int id) {
		return Host.row(list(activity), position, id);
	}

	private static String title(TVMain activity, int position) {
		return ((TextView) row(activity, position, R.id.item_Title)).getText().toString();
	}

	/**
	 * Saves a row that always uses the DAV user, URL and port and the icon_router_nw762 icon; only
	 * the password and nickname vary.
	 */
	private static void saveRouter(String password, String nickname) {
		RouterSaver.insertRouter(RuntimeEnvironment.getApplication(), DAV_USER, password, DAV_URL,
				DAV_PORT, nickname, R.drawable.icon_router_nw762);
	}

	/** The saved rows, as nickname, password and count. */
	private static String savedRows() {
		// Column 0 is nickname and column 1 is password, so one saved row reads "书房/dav-pass;" and
		// an empty table reads "". A null column is appended as the text "null".
		Cursor cursor = new DeviceDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.query("adddevice", new String[] { "nickname", "password" }, null, null, null, null, null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext())
			rows.append(cursor.getString(0)).append('/').append(cursor.getString(1)).append(';');
		cursor.close();
		return rows.toString();
	}

	/**
	 * Opens the row's item menu and clicks the item at that index: 0 opens the edit form, 1
	 * deletes and 2 renames, as the tests use them. It returns whatever dialog is latest after the
	 * pass.
	 */
	private static AlertDialog rowMenu(TVMain activity, int item) {
		click(row(activity, 0, R.id.view_item_linear));
		shadowOf(dialog()).clickOnItem(item);
		Host.pass(0);
		return dialog();
	}

	private static void fill(AlertDialog form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	@Test
	public void listsSavedRouters() {
		network(false);
		RouterSaver.insertRouter(RuntimeEnvironment.getApplication(), "admin", "secret",
				"http://nas.test", "8080", "书房", R.drawable.icon_router_nw765);
		// A row with null user, password and nickname and icon 0 must still list; its title is
		// "@disk.test", without the URL's scheme.
		RouterSaver.insertRouter(RuntimeEnvironment.getApplication(), null, null,
				"http://disk.test", "80", null, 0);

		TVMain activity = start();

		assertEquals(2, list(activity).getAdapter().getCount());
		// Rows list in insertion order.
		assertEquals("书房", title(activity, 0));
		assertEquals("@disk.test", title(activity, 1));
	}

	@Test
	public void findsTheRouterOnceWithItsIconAndPort() {
		network(true);
		TVMain activity = start();
		// With the network on, the search finds one router, which carries icon_router_nw765 and
		// DAV_PORT.
		await(() -> list(activity).getAdapter().getCount() == 1);
		DeviceInfo found = (DeviceInfo) list(activity).getAdapter().getItem(0);
		assertEquals(R.drawable.icon_router_nw765, found.getImageId());
		assertEquals(DAV_PORT, found.getPort());
		assertEquals("NW765-Home", title(activity, 0));

		View progress = activity.findViewById(R.id.view_main_Progress);
		click(activity.findViewById(R.id.view_refresh));
		// The progress view is visible right after the refresh click, and the count is still 1
		// once it is gone, so a repeated search does not add a duplicate.
		assertEquals(View.VISIBLE, progress.getVisibility());
		await(() -> progress.getVisibility() == View.GONE);
		assertEquals(1, list(activity).getAdapter().getCount());
	}

	@Test
	public void searchEndsWhenTheQueryCannotBeSent() {
		network(true);
		System.setProperty("finder.target", "router.invalid");
		try {
			View progress = start().findViewById(R.id.view_main_Progress);
			await(() -> progress.getVisibility() == View.GONE);
		} finally {
			System.setProperty("finder.target", "127.0.0.1");
		}
	}

	@Test
	public void addFormRefusesBadEntries() {
		network(false);
		TVMain activity = start();
		// Each entry gives a URL, a port and the expected string resource's name, and the name
		// doubles as the assertion message. "080" is refused for its leading zero and 65536 as
		// over the maximum, while 99999999999 gets the not-legal toast rather than the maximum
		// one.
		String[][] entries = { { "", "80", "view_toast_notnull_url" },
				{ DAV_URL, "", "view_toast_notnull_port" },
				{ DAV_URL, "080", "view_toast_Not_Legalport" },
				{ DAV_URL, "65536", "view_toast_maxport" },
				{ DAV_URL, "99999999999", "view_toast_Not_Legalport" } };
		for (String[] entry : entries) {
			click(activity.findViewById(R.id.view_add));
			AlertDialog form = dialog();
			fill(form, R.id.view_setup_url, entry[0]);
			fill(form, R.id.view_setup_port, entry[1]);
			press(form, DialogInterface.BUTTON_POSITIVE);
			assertEquals(entry[2], text(activity.getResources().getIdentifier(entry[2], "string",
					activity.getPackageName())), toast());
		}
		// None of the refused entries may reach the table.
		assertEquals("", savedRows());
	}

	@Test
	public void addsARouterThatAnswersAndRefusesAWrongPassword() {
		network(false);
		TVMain activity = start();
		click(activity.findViewById(R.id.view_add));
		AlertDialog form = dialog();
		fill(form, R.id.view_setup_url, DAV_URL);
		fill(form, R.id.view_setup_port, DAV_PORT);
		fill(form, R.id.view_setup_username, DAV_USER);
		fill(form, R.id.view_setup_password, "wrong");
		// The wrong password must be refused with the connection toast and must save nothing.
		press(form, DialogInterface.BUTTON_POSITIVE);
		await(() -> text(R.string.view_toast_notconnection).equals(toast()));
		assertEquals("", savedRows());

		click(activity.findViewById(R.id.view_add));
		form = dialog();
		// A trailing slash on the URL is accepted; the row is saved with its nickname and
		// password.
		fill(form, R.id.view_setup_url, DAV_URL + "/");
		fill(form, R.id.view_setup_port, DAV_PORT);
		fill(form, R.id.view_setup_username, DAV_USER);
		fill(form, R.id.view_setup_password, DAV_PASSWORD);
		fill(form, R.id.view_setup_nickname, "客厅");
		press(form, DialogInterface.BUTTON_POSITIVE);
		await(() -> list(activity).getAdapter().getCount() == 1);
		assertEquals("客厅", title(activity, 0));
		assertEquals("客厅/dav-pass;", savedRows());
	}

	@Test
	public void editShowsTheRouterAndSavesIt() {
		network(false);
		saveRouter(DAV_PASSWORD, "书房");
		TVMain activity = start();
		AlertDialog form = rowMenu(activity, 0);
		// The edit form comes up filled with the saved URL, port, user and nickname.
		assertEquals(DAV_URL, ((EditText) form.findViewById(R.id.view_setup_url)).getText().toString());
		assertEquals(DAV_PORT, ((EditText) form.findViewById(R.id.view_setup_port)).getText().toString());
		assertEquals(DAV_USER, ((EditText) form.findViewById(R.id.view_setup_username)).getText().toString());
		assertEquals("书房", ((EditText) form.findViewById(R.id.view_setup_nickname)).getText().toString());

		fill(form, R.id.view_setup_nickname, "卧室");
		press(form, DialogInterface.BUTTON_POSITIVE);
		// Both the saved row and the list title are awaited, not asserted at once.
		await(() -> "卧室/dav-pass;".equals(savedRows()));
		await(() -> "卧室".equals(title(activity, 0)));
	}

	@Test
	public void deleteRemovesTheRouter() {
		network(false);
		saveRouter(DAV_PASSWORD, "书房");
		TVMain activity = start();
		// Item 1 deletes the row at once, with no await, from both the list and the table.
		rowMenu(activity, 1);
		assertEquals(0, list(activity).getAdapter().getCount());
		assertEquals("", savedRows());
	}

	@Test
	public void renameSavesTheNicknameAndRefusesAnEmptyOne() {
		network(false);
		saveRouter(DAV_PASSWORD, "书房");
		TVMain activity = start();
		AlertDialog rename = rowMenu(activity, 2);
		// The rename dialog's view is the EditText itself.
		EditText name = (EditText) shadowOf(rename).getView();
		assertEquals("书房", name.getText().toString());
		name.setText("阳台");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals("阳台/dav-pass;", savedRows());
		assertEquals("阳台", title(activity, 0));

		rename = rowMenu(activity, 2);
		((EditText) shadowOf(rename).getView()).setText("");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.view_dialog_filename), toast());
		assertEquals("阳台/dav-pass;", savedRows());
	}

	@Test
	public void opensASavedRouterAndToastsAFailedConnection() {
		network(false);
		saveRouter(DAV_PASSWORD, "书房");
		// Position 1 is the second row inserted, the one with the wrong password.
		saveRouter("wrong", "坏的");
		TVMain activity = start();
		click(row(activity, 1, R.id.item_Linear));
		await(() -> text(R.string.view_toast_notconnection).equals(toast()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(row(activity, 0, R.id.item_Linear));
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
		// still returns it.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ViewMain.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void opensAFoundRouterAfterAskingForTheLogin() {
		network(true);
		TVMain activity = start();
		await(() -> list(activity).getAdapter().getCount() == 1);
		// Each entry gives the user, the password and the expected toast's resource name; an empty
		// field is refused before any connection is made.
		String[][] logins = { { "", DAV_PASSWORD, "view_toast_notnull_username" },
				{ DAV_USER, "", "view_toast_notnull_password" } };
		for (String[] login : logins) {
			click(row(activity, 0, R.id.item_Linear));
			AlertDialog prompt = dialog();
			fill(prompt, R.id.view_dialog_username, login[0]);
			fill(prompt, R.id.view_dialog_password, login[1]);
			press(prompt, DialogInterface.BUTTON_POSITIVE);
			assertEquals(text(activity.getResources().getIdentifier(login[2], "string",
					activity.getPackageName())), toast());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(row(activity, 0, R.id.item_Linear));
		AlertDialog prompt = dialog();
		fill(prompt, R.id.view_dialog_username, DAV_USER);
		fill(prompt, R.id.view_dialog_password, DAV_PASSWORD);
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		// After a good login, the found router is saved using its search title as the nickname.
		assertEquals("NW765-Home/dav-pass;", savedRows());
		assertEquals(ViewMain.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensHelpAndWifiSettingsAndExitStopsTheSearch() {
		network(true);
		TVMain activity = start();
		// Menu items 1, 2 and 3 open Help, open Wi-Fi settings and exit.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(Help.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(2);
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(activity).clickMenuItem(3);
		assertTrue(activity.isFinishing());
		// After exit, 100 passes of 20 must still leave the list empty, so the search stops
		// without finding the router.
		for (int i = 0; i < 100; i++)
			Host.pass(20);
		assertEquals(0, list(activity).getAdapter().getCount());
	}

	@Test
	public void backStopsTheSearchAndWarnsAgainAfterTwoSeconds() {
		network(true);
		TVMain activity = start();
		// The first back press only shows the exit warning toast.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		// Passing 2100, more than two seconds, expires the first press, so the second press warns
		// again instead of finishing.
		Host.pass(2100);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		// The empty list shows that the first back press stopped the search.
		assertEquals(0, list(activity).getAdapter().getCount());
	}
}
