package com.miribex.instaface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.miribex.instaface.activity.main.FaceOffActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers shared by the tests: waiting for worker threads, input photos, clicks, colours, the Face Off start.
 */
public class TestSupport {

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is fifteen seconds. The condition is checked after each idle, so one that
		// already holds returns without sleeping.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Gives worker threads time to post before the next idle.
			Thread.sleep(20);
		}
	}

	/** A photo of the given size: left half one colour, right half another. */
	public static Bitmap photo(int width, int height, int left, int right) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(left);
		for (int y = 0; y < height; y++) {
			// For an odd width the middle column takes the right colour. A width of 5 gives
			// columns 0-1 left and 2-4 right.
			for (int x = width / 2; x < width; x++) {
				bmp.setPixel(x, y, right);
			}
		}
		return bmp;
	}

	public static File writeJpeg(File file, int width, int height) throws Exception {
		// The file must have a parent directory; missing ones are created.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		photo(width, height, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	/** Makes another app look installed. */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Registering with the shadow package manager makes lookups by this package name find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Clicks, then lets the main looper deliver what the click posted (dialog buttons post their clicks). */
	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Colours as a saved JPEG keeps them: each channel within 12. */
	public static void assertColor(int expected, int actual) {
		// JPEG is lossy, so exact equality would fail. Up to 12 per channel is accepted.
		assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
				Math.abs(Color.red(expected) - Color.red(actual)) <= 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12);
	}

	/** Starts Face Off on a 400x200 red|blue photo file, as Home starts it, and waits for the photo. */
	public static FaceOffActivity startFaceOff() throws Exception {
		// Each call overwrites the same cache file, in/photo.jpg.
		File photo = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in/photo.jpg"), 400, 200);
		final FaceOffActivity faceOff = Robolectric.buildActivity(FaceOffActivity.class,
				new Intent().putExtra("uri", Uri.fromFile(photo).toString())).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The photo counts as loaded once the picture view has a drawable.
				return ((ImageView) faceOff.findViewById(R.id.img_pic)).getDrawable() != null;
			}
		});
		return faceOff;
	}
}
