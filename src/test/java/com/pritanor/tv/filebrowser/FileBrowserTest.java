package com.pritanor.tv.filebrowser;

import static com.pritanor.tv.Host.DAV_PASSWORD;
import static com.pritanor.tv.Host.DAV_PORT;
import static com.pritanor.tv.Host.DAV_URL;
import static com.pritanor.tv.Host.DAV_USER;
import static com.pritanor.tv.Host.await;
import static com.pritanor.tv.Host.click;
import static com.pritanor.tv.Host.davFile;
import static com.pritanor.tv.Host.davFolder;
import static com.pritanor.tv.Host.dialog;
import static com.pritanor.tv.Host.press;
import static com.pritanor.tv.Host.read;
import static com.pritanor.tv.Host.text;
import static com.pritanor.tv.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritanor.tv.Host;
import com.pritanor.tv.main.R;
import com.pritanor.tv.main.ViewMain;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FileBrowserTest {
	private static final String BACK = "返回上一级";
	private ViewMain activity;
	private FileBrowser browser;

	/** Opens the browser as the open tasks do: UrlAuth configured, then ViewMain started. */
	private void browse() {
		UrlAuth.configure(DAV_USER, DAV_PASSWORD, DAV_URL, DAV_PORT);
		activity = Robolectric.buildActivity(ViewMain.class).setup().get();
		browser = activity.pageManager;
		await(() -> names().contains("usb1"));
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (Object entry : browser.fileAdapter.getItems())
			names.add(((DavFileEntry) entry).getName());
		return names;
	}

	private void awaitNames(String... expected) {
		await(() -> names().equals(Arrays.asList(expected)));
	}

	private ListView list() {
		return activity.findViewById(R.id.file_list);
	}

	private void open(String name) {
		click(Host.row(list(), names().indexOf(name), R.id.file_item_Linear));
	}

	private void enter(String name, String... expected) {
		open(name);
		awaitNames(expected);
	}

	/** Picks an entry of a row's action menu: for a file otheropen, copy, cut, delete, rename, details. */
	private void act(String name, int item) {
		click(Host.row(list(), names().indexOf(name), R.id.view_file_list_linear));
		shadowOf(dialog()).clickOnItem(item);
		Host.pass(0);
	}

	private void paste() {
		activity.findViewById(R.id.batch_paste).performClick();
		Host.pass(0);
	}

	private String path() {
		return ((TextView) activity.findViewById(R.id.path)).getText().toString();
	}

	private static void type(AlertDialog dialog, String value) {
		((EditText) shadowOf(dialog).getView()).setText(value);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void browsesFoldersAndGoesBackUp() throws Exception {
		Path folder = davFolder("browse");
		davFile(folder, "b.txt", "hello");
		davFile(folder, "a.txt", "a");
		Files.createDirectories(folder.resolve("sub"));
		browse();
		assertFalse(names().contains(BACK));
		assertEquals("路径：http://127.0.0.1:18080/", path());

		enter("browse", BACK, "a.txt", "b.txt", "sub");
		assertEquals("路径：http://127.0.0.1:18080/browse", path());
		DavFileEntry file = (DavFileEntry) browser.fileAdapter.getItems().get(2);
		assertEquals("5.00B", file.getSizeLabel());
		assertNotNull(file.getModified());
		assertEquals(View.GONE, Host.row(list(), 3, R.id.file_size).getVisibility());

		open(BACK);
		await(() -> !names().contains(BACK) && names().contains("browse"));
		assertEquals("路径：http://127.0.0.1:18080/", path());

		enter("browse", BACK, "a.txt", "b.txt", "sub");
		enter("sub", BACK);
		davFile(folder.resolve("sub"), "new.txt", "new");
		shadowOf(activity).clickMenuItem(3);
		awaitNames(BACK, "new.txt");
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		awaitNames(BACK, "a.txt", "b.txt", "sub");
		shadowOf(activity).clickMenuItem(2);
		await(() -> !names().contains(BACK) && names().contains("browse"));
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void makesANewFolderAndRefusesEmptyAndTakenNames() throws Exception {
		Path folder = davFolder("newfolder");
		davFile(folder, "taken", "x");
		browse();
		enter("newfolder", BACK, "taken");
		shadowOf(activity).clickMenuItem(1);
		type(dialog(), "");
		assertEquals(text(R.string.view_toast_input_Content), toast());
		shadowOf(activity).clickMenuItem(1);
		type(dialog(), "taken");
		assertEquals(text(R.string.view_toast_filename_repeat), toast());

		shadowOf(activity).clickMenuItem(1);
		type(dialog(), "照片");
		awaitNames(BACK, "taken", "照片");
		assertTrue(Files.isDirectory(folder.resolve("照片")));
	}

	@Test
	public void renamesAFileAndRefusesATakenName() throws Exception {
		Path folder = davFolder("rename");
		davFile(folder, "a.txt", "a");
		davFile(folder, "b.txt", "b");
		browse();
		enter("rename", BACK, "a.txt", "b.txt");
		act("b.txt", 4);
		type(dialog(), "a.txt");
		assertEquals("已有重名文件", toast());

		act("b.txt", 4);
		type(dialog(), "c.txt");
		awaitNames(BACK, "a.txt", "c.txt");
		assertEquals("b", read(folder.resolve("c.txt")));
		assertFalse(Files.exists(folder.resolve("b.txt")));
	}

	@Test
	public void copiesIntoAnotherFolderAndIntoTheSameOne() throws Exception {
		Path folder = davFolder("copy");
		davFolder("copy/src");
		davFile(folder.resolve("src"), "x.txt", "source");
		davFolder("copy/dst");
		browse();
		enter("copy", BACK, "dst", "src");
		enter("src", BACK, "x.txt");
		act("x.txt", 1);
		open(BACK);
		awaitNames(BACK, "dst", "src");
		enter("dst", BACK);
		paste();
		awaitNames(BACK, "x.txt");
		assertEquals("source", read(folder.resolve("dst/x.txt")));

		act("x.txt", 1);
		paste();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		awaitNames(BACK, "x.txt", "复件_x.txt");
		assertEquals("source", read(folder.resolve("dst/复件_x.txt")));
	}

	@Test
	public void copyOntoAnExistingNameLeavesThePastedFile() throws Exception {
		Path folder = davFolder("overwrite");
		davFolder("overwrite/src");
		davFile(folder.resolve("src"), "x.txt", "new content");
		davFolder("overwrite/dst");
		davFile(folder.resolve("dst"), "x.txt", "old");
		browse();
		enter("overwrite", BACK, "dst", "src");
		enter("src", BACK, "x.txt");
		act("x.txt", 1);
		open(BACK);
		awaitNames(BACK, "dst", "src");
		enter("dst", BACK, "x.txt");
		paste();
		AlertDialog prompt = dialog();
		assertEquals("已存在名为 x.txt 的文件，是否覆盖?", shadowOf(prompt).getMessage().toString());
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		await(() -> Files.exists(folder.resolve("dst/x.txt")) && !browser.dialog.isShowing()
				&& !browser.progressDialog.isShowing());
		awaitNames(BACK, "x.txt");
		assertEquals("new content", read(folder.resolve("dst/x.txt")));
		assertEquals("new content", read(folder.resolve("src/x.txt")));
	}

	@Test
	public void cutMovesTheFileToTheFolderItIsPastedIn() throws Exception {
		Path folder = davFolder("cut");
		davFolder("cut/src");
		davFile(folder.resolve("src"), "x.txt", "moving");
		davFolder("cut/dst");
		browse();
		enter("cut", BACK, "dst", "src");
		enter("src", BACK, "x.txt");
		act("x.txt", 2);
		open(BACK);
		awaitNames(BACK, "dst", "src");
		enter("dst", BACK);
		paste();
		awaitNames(BACK, "x.txt");
		assertEquals("moving", read(folder.resolve("dst/x.txt")));
		assertFalse(Files.exists(folder.resolve("src/x.txt")));
	}

	@Test
	public void deleteRemovesTheFileAfterTheConfirmation() throws Exception {
		Path folder = davFolder("delete");
		davFile(folder, "x.txt", "x");
		browse();
		enter("delete", BACK, "x.txt");
		act("x.txt", 3);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		awaitNames(BACK);
		assertFalse(Files.exists(folder.resolve("x.txt")));
	}

	@Test
	public void detailsShowTypePathDateAndSize() throws Exception {
		Path folder = davFolder("details");
		davFile(folder, "x.txt", "12345678");
		browse();
		enter("details", BACK, "x.txt");
		act("x.txt", 5);
		ViewGroup info = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		List<String> texts = new ArrayList<>();
		collect(info, texts);
		DavFileEntry entry = (DavFileEntry) browser.fileAdapter.getItems().get(1);
		assertTrue(texts.toString(), texts.contains("类型：文件"));
		assertTrue(texts.toString(), texts.contains("路径：http://127.0.0.1:18080/details/x.txt"));
		assertTrue(texts.toString(), texts.contains("修改时间：" + entry.getModified()));
		await(() -> {
			List<String> now = new ArrayList<>();
			collect(info, now);
			return now.contains("大小：8.00B");
		});
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	@Test
	public void opensWithAnotherAppOrToastsWhenNoneTakesIt() throws Exception {
		Path folder = davFolder("open");
		davFile(folder, "x.txt", "x");
		davFile(folder, "clip.avi", "not really a video");
		browse();
		enter("open", BACK, "clip.avi", "x.txt");
		act("x.txt", 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://admin:dav-pass@127.0.0.1:18080/open/x.txt", view.getDataString());

		open("clip.avi");
		view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18080/open/clip.avi", view.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		act("x.txt", 0);
		assertEquals(text(R.string.view_toast_no_other_open), toast());
	}
}
