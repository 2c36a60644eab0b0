/*
 * Tests the update check and other settings by writing the release files under RELEASE, opening
 * Help or TVMain, clicking a preference by its key, and waiting for the update notice, a toast or
 * a started intent. RELEASE lives on disk and is shared by every test, so each test first rewrites
 * it with release(). ShadowDialog and ShadowToast hold the latest dialog and toast, so tests reset
 * them where an earlier result could satisfy a later check.
 */
package com.pritanor.tv.main;

import static com.pritanor.tv.Host.await;
import static com.pritanor.tv.Host.network;
import static com.pritanor.tv.Host.text;
import static com.pritanor.tv.Host.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.pritanor.tv.Host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {
	/** The update server stand-in's release (stubs/update_server.py). */
	private static final Path RELEASE = Paths.get("/tmp/pritanor-stubs/release");
	/**
	 * These are the exact bytes the download test expects to find in the cache copy of the
	 * package.
	 */
	private static final byte[] APK = "PK a release of the app".getBytes(StandardCharsets.UTF_8);

	/**
	 * The version and type strings are pasted into the JSON text without escaping. For example,
	 * release("1.2.0", "critical") writes {"version": "1.2.0", "type": "critical", ...} next to
	 * app.apk.
	 */
	private static void release(String version, String type) throws Exception {
		Files.createDirectories(RELEASE);
		Files.write(RELEASE.resolve("app.apk"), APK);
		Files.write(RELEASE.resolve("release.json"), ("{\"version\": \"" + version + "\", \"type\": \""
				+ type + "\", \"statement\": \"修复问题\"}").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Registers a connected Wi-Fi NetworkInfo on the shadow connectivity manager. The auto-update
	 * test calls it after network(false) so that the check made at TVMain's start still sees
	 * Wi-Fi.
	 */
	private static void wifi() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Clicks the setting with that key as the settings screen's list does. */
	private static void click(Help help, int key) {
		// Compares each list item's key with the key's string resource and clicks every match,
		// passing a null view and id 0. If no item matches, nothing is clicked.
		ListView list = help.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (help.getString(key).equals(((Preference) list.getAdapter().getItem(i)).getKey()))
				list.performItemClick(null, i, 0);
		// The pass runs after the click and before the caller looks for the result.
		Host.pass(0);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
	 * dialog lacks the id.
	 */
	private static String shown(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static Dialog awaitUpdateNotice() {
		// The dialog_new_version check makes sure a progress dialog or any other latest dialog
		// does not count as the update notice.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_new_version) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void autoUpdateSwitchIsStoredAndReadAtTheStartOnWifi() throws Exception {
		release("1.2.0", "normal");
		network(false);
		wifi();
		// This first start proves that the check runs at start while auto-update is still on.
		Robolectric.buildActivity(TVMain.class).setup();
		awaitUpdateNotice();

		Help help = Robolectric.buildActivity(Help.class).setup().get();
		click(help, R.string.menu_settings_sync_auto_key);
		// The default of true in getBoolean means false can only come from a value that the click
		// wrote.
		assertFalse(help.getSharedPreferences("PreferenceUpData", 0)
				.getBoolean(help.getString(R.string.menu_settings_sync_auto_key), true));
		// Clears the notice from the first start, so the later assertNull is about the second
		// start only.
		ShadowDialog.reset();
		Robolectric.buildActivity(TVMain.class).setup();
		// Gives the second start 40 passes of 50 to show a notice before the test asserts that
		// none appeared.
		for (int i = 0; i < 40; i++)
			Host.pass(50);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aboutShowsTheVersionAndTheFunctionIntroductionItsPage() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		click(help, R.string.menu_settings_about_key);
		// getNextStartedActivity removes the intent, so the next click's intent comes out next.
		Intent about = shadowOf(help).getNextStartedActivity();
		assertEquals(Introduce.class.getName(), about.getComponent().getClassName());
		Introduce page = Robolectric.buildActivity(Introduce.class, about).setup().get();
		assertEquals("版本：1.0.0", ((TextView) page.findViewById(R.id.about_version)).getText().toString());

		click(help, R.string.menu_settings_function_key);
		Intent function = shadowOf(help).getNextStartedActivity();
		assertEquals(Introduce.class.getName(), function.getComponent().getClassName());
		page = Robolectric.buildActivity(Introduce.class, function).setup().get();
		// On the function page, the introduction is the first child of the content view.
		assertEquals(text(R.string.introduction_text), ((TextView) ((android.view.ViewGroup) page
				.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void checkNowShowsTheNewReleaseAndDownloadsIt() throws Exception {
		release("1.2.0", "critical");
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		click(help, R.string.menu_settings_now_updata_auto_key);
		Dialog notice = awaitUpdateNotice();
		assertEquals("最新版本：1.2.0", shown(notice, R.id.dialog_new_version));
		assertEquals("当前版本：1.0.0", shown(notice, R.id.dialog_old_version));
		assertEquals("更新日志：\n修复问题", shown(notice, R.id.dialog_log));
		assertEquals(text(R.string.view_dialog_update_important_info), shown(notice, R.id.dialog_message));

		notice.findViewById(R.id.dialog_button_cancel).performClick();
		// Cancel must close the notice, and a second click must open a new one.
		assertFalse(notice.isShowing());

		click(help, R.string.menu_settings_now_updata_auto_key);
		notice = awaitUpdateNotice();
		notice.findViewById(R.id.dialog_button_ok).performClick();
		// Checked before the looper runs, as the download thread's dismiss is posted to it.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.update_progress).isShown());
		await(() -> shadowOf(help).peekNextStartedActivity() != null);
		Intent install = shadowOf(help).getNextStartedActivity();
		File apk = new File(help.getCacheDir(), "app.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aDownloadThatDiffersFromTheChecksumIsNotInstalled() throws Exception {
		release("1.2.0", "normal");
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		click(help, R.string.menu_settings_now_updata_auto_key);
		Dialog notice = awaitUpdateNotice();
		// Replaces the package after the notice has appeared, so the bytes downloaded after OK
		// differ from those the check was made against.
		Files.write(RELEASE.resolve("app.apk"), "PK another package".getBytes(StandardCharsets.UTF_8));
		notice.findViewById(R.id.dialog_button_ok).performClick();
		await(() -> text(R.string.view_toast_soft_update_getinfo_fail).equals(toast()));
		// The failure must end with the toast and no install intent.
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void checkNowToastsWhenNothingIsNewerOrTheAnswerIsUnreadable() throws Exception {
		// 1.0.0 equals the current version that the about page shows, so the check reports nothing
		// newer.
		release("1.0.0", "normal");
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		click(help, R.string.menu_settings_now_updata_auto_key);
		await(() -> text(R.string.view_toast_soft_update_no).equals(toast()));

		// A two-part version is treated as an unreadable answer, not as older or newer.
		release("1.2", "normal");
		click(help, R.string.menu_settings_now_updata_auto_key);
		await(() -> text(R.string.view_toast_soft_update_getinfo_fail).equals(toast()));

		// The previous step already showed the same failure toast, so without this reset the next
		// await would pass at once.
		ShadowToast.reset();
		Files.delete(RELEASE.resolve("release.json"));
		click(help, R.string.menu_settings_now_updata_auto_key);
		await(() -> text(R.string.view_toast_soft_update_getinfo_fail).equals(toast()));
	}
}
