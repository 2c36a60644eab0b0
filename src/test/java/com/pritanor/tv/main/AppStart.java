/*
 * Starts whatever activity the package manager names as the launcher, with Host.network(true)
 * applied, then runs the main looper for about five seconds of wall time and renders the decor
 * view into a PNG. The steps must stay in this order: launch, repeated idling, a final idle, then
 * measuring and drawing the window.
 */
package com.pritanor.tv.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.pritanor.tv.Host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's start of the app: launches the manifest's launcher activity with the network up, lets
 * its main looper run, and writes a screenshot of its window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Host.network(true);
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// so the test would then fail with a NullPointerException on the next line.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives the activity through create, start, resume and visible, so its decor view
		// is attached and laid out before it is drawn.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Each pass idles the looper, sleeps 100 ms of real time and advances the shadow clock by
		// 100 ms, so messages the activity posted with a delay come due; that is about 50 passes
		// before the deadline.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			SystemClock.sleep(100);
		}
		// Runs anything posted during the last sleep, so the drawn frame includes it.
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws IllegalArgumentException if the decor view has zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory; if target/ does not exist,
		// FileOutputStream throws FileNotFoundException.
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
