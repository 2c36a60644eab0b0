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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pritanor.tv.Host;
import com.pritanor.tv.main.R;
import com.pritanor.tv.main.ViewMain;
import com.pritanor.tv.photo.Imageview;
import com.pritanor.tv.videoplayer.VideoPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FileBrowserTest {
	private static final String BACK = "返回上一级";
	private ViewMain activity;
	private FileBrowser browser;

	/** Opens the browser as the open tasks do: UrlAuth configured, then ViewMain started. */
	private void browse() {
		browse(DAV_URL);
	}

	private void browse(String url) {
		UrlAuth.configure(DAV_USER, DAV_PASSWORD, url, DAV_PORT);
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
		Files.createDirectories(folder.resolve("sub 50%"));
		browse();
		assertFalse(names().contains(BACK));
		assertEquals("路径：http://127.0.0.1:18080/", path());

		enter("browse", BACK, "a.txt", "b.txt", "sub 50%");
		assertEquals("路径：http://127.0.0.1:18080/browse", path());
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP)));
		assertEquals("/browse", browser.getCurrentPath());
		DavFileEntry file = (DavFileEntry) browser.fileAdapter.getItems().get(2);
		assertEquals("5.00B", file.getSizeLabel());
		assertNotNull(file.getModified());
		assertEquals(View.GONE, Host.row(list(), 3, R.id.file_size).getVisibility());

		open(BACK);
		await(() -> !names().contains(BACK) && names().contains("browse"));
		assertEquals("路径：http://127.0.0.1:18080/", path());

		enter("browse", BACK, "a.txt", "b.txt", "sub 50%");
		enter("sub 50%", BACK);
		davFile(folder.resolve("sub 50%"), "new.txt", "new");
		shadowOf(activity).clickMenuItem(3);
		awaitNames(BACK, "new.txt");
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		awaitNames(BACK, "a.txt", "b.txt", "sub 50%");
		shadowOf(activity).clickMenuItem(2);
		await(() -> !names().contains(BACK) && names().contains("browse"));
		assertFalse(activity.isFinishing());
		long workers = threadsRunning(OperationQueue.class.getName());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		await(() -> threadsRunning(OperationQueue.class.getName()) == workers - 1);

		browse(DAV_URL + "/");
		assertFalse(names().contains(BACK));
	}

	/** The threads in the run method of that class: an operation queue's, a loader's or a player's. */
	private static long threadsRunning(String className) {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame ->
				frame.getClassName().equals(className) && frame.getMethodName().equals("run"))).count();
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
		type(dialog(), "");
		assertEquals(text(R.string.view_toast_input_Content), toast());

		act("b.txt", 4);
		type(dialog(), "c.txt");
		awaitNames(BACK, "a.txt", "c.txt");
		assertEquals("b", read(folder.resolve("c.txt")));
		assertFalse(Files.exists(folder.resolve("b.txt")));
	}

	/**
	 * In folder, which holds src/x.txt (with content) and dst (with dstNames): copies (action 1) or
	 * cuts (action 2) x.txt in src, goes up, enters dst and presses paste.
	 */
	private Path pasteIntoDst(String name, int action, String content, String... dstNames) throws Exception {
		Path folder = davFolder(name);
		davFolder(name + "/src");
		davFile(folder.resolve("src"), "x.txt", content);
		davFolder(name + "/dst");
		for (String file : dstNames)
			davFile(folder.resolve("dst"), file, "old");
		browse();
		enter(name, BACK, "dst", "src");
		enter("src", BACK, "x.txt");
		act("x.txt", action);
		open(BACK);
		awaitNames(BACK, "dst", "src");
		List<String> dst = new ArrayList<>(Arrays.asList(BACK));
		dst.addAll(Arrays.asList(dstNames));
		enter("dst", dst.toArray(new String[0]));
		paste();
		return folder;
	}

	@Test
	public void copiesIntoAnotherFolderAndIntoTheSameOne() throws Exception {
		Path folder = pasteIntoDst("copy", 1, "source");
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
		Path folder = pasteIntoDst("overwrite", 1, "new content", "x.txt");
		AlertDialog prompt = dialog();
		assertEquals("已存在名为 x.txt 的文件，是否覆盖?", shadowOf(prompt).getMessage().toString());
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		await(() -> browser.dialog != null && !browser.dialog.isShowing() && !browser.progressDialog.isShowing());
		Thread.sleep(1000);
		awaitNames(BACK, "x.txt");
		assertEquals("new content", read(folder.resolve("dst/x.txt")));
		assertEquals("new content", read(folder.resolve("src/x.txt")));
	}

	@Test
	public void cutMovesTheFileToTheFolderItIsPastedIn() throws Exception {
		Path folder = pasteIntoDst("cut", 2, "moving");
		awaitNames(BACK, "x.txt");
		assertEquals("moving", read(folder.resolve("dst/x.txt")));
		assertFalse(Files.exists(folder.resolve("src/x.txt")));
	}

	@Test
	public void cutOntoAnExistingNameMovesTheFileWithoutAFailure() throws Exception {
		Path folder = pasteIntoDst("cutclash", 2, "new clash", "x.txt");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		await(() -> !Files.exists(folder.resolve("src/x.txt")));
		Thread.sleep(1000);
		awaitNames(BACK, "x.txt");
		assertEquals("new clash", read(folder.resolve("dst/x.txt")));
		assertNotEquals(text(R.string.view_toast_input_operate_fail), toast());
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
		assertTrue(texts.toString(), texts.contains("可读：是"));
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
		assertEquals("http://admin:dav-pass@127.0.0.1:18080/open/clip.avi", view.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		act("x.txt", 0);
		assertEquals(text(R.string.view_toast_no_other_open), toast());
	}

	/** The host's native graphics abort when a worker thread is the first to decode: decode here first. */
	private static void loadNativeGraphics() {
		android.graphics.BitmapFactory.decodeFile("src/main/res/drawable/menu_help.png");
	}

	private static int width(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thumbnailsShowThePictureOrTheDefaultOne() throws Exception {
		loadNativeGraphics();
		Path folder = davFolder("thumbs");
		Files.copy(Paths.get("src/main/res/drawable/dialog_icon_btn.png"), folder.resolve("图 1.png"));
		davFile(folder, "bad.png", "not a picture");
		browse();
		enter("thumbs", BACK, "bad.png", "图 1.png");
		await(() -> width((ImageView) Host.row(list(), 2, R.id.file_Image)) == 96);
		Path cached = RuntimeEnvironment.getApplication().getCacheDir().toPath()
				.resolve(String.valueOf("http://127.0.0.1:18080/thumbs/bad.png".hashCode()));
		await(() -> Files.exists(cached));
		Host.pass(100);
		assertEquals(R.drawable.default_pic, shadowOf(((ImageView) Host.row(list(), 1, R.id.file_Image))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoViewerShowsThePicturesOfTheFolderAndRunsTheSlideshow() throws Exception {
		loadNativeGraphics();
		Path folder = davFolder("photos");
		Files.copy(Paths.get("src/main/res/drawable/menu_help.png"), folder.resolve("a.png"));
		Files.copy(Paths.get("src/main/res/drawable/dialog_icon_btn.png"), folder.resolve("b.png"));
		davFile(folder, "c.txt", "c");
		browse();
		enter("photos", BACK, "a.png", "b.png", "c.txt");
		open("b.png");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Imageview.class.getName(), intent.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<Imageview> controller =
				Robolectric.buildActivity(Imageview.class, intent).setup();
		Imageview viewer = controller.get();
		ImageView picture = viewer.findViewById(R.id.view_image_main);
		await(() -> width(picture) == 96);

		viewer.findViewById(R.id.view_nextpage).performClick();
		assertEquals(text(R.string.view_text_last_one), toast());
		viewer.findViewById(R.id.view_prev).performClick();
		await(() -> width(picture) == 64);
		viewer.findViewById(R.id.view_prev).performClick();
		assertEquals(text(R.string.view_text_first_one), toast());

		TextView slide = viewer.findViewById(R.id.view_slide);
		slide.performClick();
		assertEquals(text(R.string.view_text_slide_cancel_tv), slide.getText().toString());
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, up);
		assertEquals("当前间隔：03秒", toast());
		for (int i = 0; i < 8; i++)
			viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, up);
		assertEquals(text(R.string.view_toast_interval_max), toast());
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < 11; i++)
			viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, down);
		assertEquals(text(R.string.view_toast_interval_min), toast());
		slide.performClick();
		assertEquals(text(R.string.view_text_slide_tv), slide.getText().toString());

		controller.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		long loaders = threadsRunning(Imageview.class.getName());
		controller.pause().stop().destroy();
		await(() -> threadsRunning(Imageview.class.getName()) == loaders - 1);
	}

	@Test
	public void musicPanelPlaysTheTracksFromTheirUrls() throws Exception {
		Path folder = davFolder("music");
		davFile(folder, "a.mp3", "a");
		davFile(folder, "b.mp3", "b");
		davFile(davFolder("music/ogg"), "c.ogg", "c");
		String url = "http://admin:dav-pass@127.0.0.1:18080/music/";
		for (String track : new String[] { "a.mp3", "b.mp3" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + track),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		browse();
		enter("music", BACK, "a.mp3", "b.mp3", "ogg");
		open("a.mp3");
		View panel = activity.findViewById(R.id.view_music_PlayControlPanel);
		assertTrue(panel.isShown());
		await(() -> player[0].isPlaying());
		assertEquals(DataSource.toDataSource(url + "a.mp3"), shadowOf(player[0]).getDataSource());

		View pause = activity.findViewById(R.id.view_music_pause);
		pause.performClick();
		assertFalse(player[0].isPlaying());
		pause.performClick();
		assertTrue(player[0].isPlaying());
		activity.findViewById(R.id.view_music_imgenext).performClick();
		await(() -> DataSource.toDataSource(url + "b.mp3").equals(shadowOf(player[0]).getDataSource()) && player[0].isPlaying());
		activity.findViewById(R.id.view_music_privous).performClick();
		await(() -> DataSource.toDataSource(url + "a.mp3").equals(shadowOf(player[0]).getDataSource()) && player[0].isPlaying());

		KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		activity.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		await(() -> DataSource.toDataSource(url + "b.mp3").equals(shadowOf(player[0]).getDataSource()) && player[0].isPlaying());

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		await(() -> !player[0].isPlaying());
		activity.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		await(() -> player[0].isPlaying());
		assertTrue(player[0].getCurrentPosition() >= 10000);

		enter("ogg", BACK, "c.ogg");
		open("c.ogg");
		assertFalse(player[0].isPlaying());
	}

	/** The host's video: ten minutes long. */
	@Implements(VideoView.class)
	public static class TenMinuteVideo extends ShadowVideoView {
		@Implementation
		protected int getDuration() {
			return 600000;
		}
	}

	@Test
	@Config(shadows = TenMinuteVideo.class)
	public void videoPlayerPlaysTheUrlAndSeeksWithinTheVideo() throws Exception {
		Path folder = davFolder("video");
		davFile(folder, "clip.mp4", "clip");
		browse();
		enter("video", BACK, "clip.mp4");
		open("clip.mp4");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<VideoPlayer> controller =
				Robolectric.buildActivity(VideoPlayer.class, intent).setup();
		VideoPlayer player = controller.get();
		VideoView video = player.findViewById(R.id.surface_view);
		assertEquals("http://admin:dav-pass@127.0.0.1:18080/video/clip.mp4", shadowOf(video).getVideoPath());

		shadowOf(video).getOnPreparedListener().onPrepared(null);
		TextView time = player.findViewById(R.id.view_video_time);
		await(() -> "00:00:00/00:10:00".equals(time.getText().toString()));

		KeyEvent center = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		assertFalse(video.isPlaying());
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		assertTrue(video.isPlaying());

		KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		assertEquals(text(R.string.view_toast_speedx2), toast());
		await(() -> video.getCurrentPosition() == 5000);
		KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
		assertEquals(text(R.string.view_toast_play), toast());
		// The step under way when the level went back to 0 lands within a second.
		Thread.sleep(1500);
		Host.pass(0);
		video.seekTo(42000);
		await(() -> "00:00:42/00:10:00".equals(time.getText().toString()));

		String progressUpdater = "com.pritanor.tv.videoplayer.ProgressUpdater";
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		Thread.sleep(200);
		assertEquals(1, threadsRunning(progressUpdater));

		for (int i = 0; i < 6; i++)
			player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		assertEquals(text(R.string.view_toast_speedx64), toast());
		assertFalse(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		await(() -> video.getCurrentPosition() == 600000);

		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		for (int i = 0; i < 6; i++)
			player.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
		assertEquals(text(R.string.view_toast_backx64), toast());
		await(() -> video.getCurrentPosition() == 0);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		assertTrue(video.isPlaying());
		View controls = player.findViewById(R.id.view_video_superLinear);
		await(() -> !controls.isShown());

		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
		assertFalse(video.isPlaying());
		controller.pause();
		await(() -> threadsRunning(progressUpdater) == 0);
		controller.stop().destroy();
		await(() -> threadsRunning("com.pritanor.tv.videoplayer.SeekWorker") == 0);
	}
}
