package org.cyvirix.lib.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps kept as files by name in the app's cache directory,
 * to pass images between activities.
 */
public class BitmapIoCache {

	/** The cached bitmap saved under name, or null when there is none. */
	public static Bitmap getBitmap(String name) {
		// Also null when no Application could be found.
		File file = cacheFile(name);
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Saves bitmap as a JPEG under name, replacing any older one. */
	public static void putJPG(String name, Bitmap bitmap) {
		File file = cacheFile(name);
		if (file == null) {
			return;
		}
		OutputStream out = null;
		boolean saved = false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			// compress reports failure by returning false, not by throwing, so saved covers both
			// failure paths.
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		if (!saved) {
			// no half-written face for the next screen: it reads none and says so
			file.delete();
		}
	}

	public static void remove(String name) {
		File file = cacheFile(name);
		if (file != null) {
			file.delete();
		}
	}

	private static File cacheFile(String name) {
		// The Application is looked up again on every call.
		Context context = currentApplication();
		if (context == null) {
			return null;
		}
		// name is used directly as the file name inside the cache directory.
		return new File(context.getCacheDir(), name);
	}

	// the API has no Context: take the running Application from ActivityThread
	private static Context currentApplication() {
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			// This is a reflective call to a framework method. Any exception or a null result
			// yields null, and then every cache method does nothing.
			return (Context) activityThread.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
