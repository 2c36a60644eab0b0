package com.pritanor.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.UserPrincipal;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** What the host does for the tests: the network, the main looper, the screen's dialogs and toasts. */
public final class Host {
	/** The router stand-in's WebDAV service (stubs/start). */
	public static final String DAV_URL = "http://127.0.0.1";
	public static final String DAV_PORT = "18080";
	public static final String DAV_USER = "admin";
	public static final String DAV_PASSWORD = "dav-pass";
	/** The folder the WebDAV service serves as its root. */
	public static final Path DAV_ROOT = Paths.get("/tmp/pritanor-stubs/www");

	/** A new, empty folder of that name below the WebDAV root, as the service's user owns it. */
	public static Path davFolder(String name) throws IOException {
		Path folder = DAV_ROOT.resolve(name);
		if (Files.exists(folder))
			try (Stream<Path> old = Files.walk(folder)) {
				for (Path path : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator)
					Files.delete(path);
			}
		return served(Files.createDirectories(folder));
	}

	public static Path davFile(Path folder, String name, String content) throws IOException {
		return served(Files.write(folder.resolve(name), content.getBytes(StandardCharsets.UTF_8)));
	}

	private static Path served(Path path) throws IOException {
		UserPrincipal www = FileSystems.getDefault().getUserPrincipalLookupService()
				.lookupPrincipalByName("www-data");
		return Files.setOwner(path, www);
	}

	public static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	public static void network(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, connected,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Runs the main looper until done holds, for up to 15 seconds of real time. */
	public static void await(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 750)
				throw new AssertionError("timed out");
			sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets time pass on the main looper, as between two presses of a key. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A click after the app's 700 ms double-click guard. */
	public static void click(View view) {
		pass(800);
		sleep(800);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the row at position, after the list has been laid out on the screen. */
	public static View row(ListView list, int position, int id) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1280, 700);
		return list.getChildAt(position).findViewById(id);
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
