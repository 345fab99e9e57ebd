/*
 * Saves a bitmap as a new file in a folder named after the app under the public Pictures
 * directory. saveImage runs writeFile and the media scan on a new thread. It then posts the result
 * back through a Handler bound to the main looper. writeFile picks a file name that does not exist
 * yet, built from the current time plus a counter.
 */
package org.cyvirix.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveToSD {

	/**
	 * Writes bitmap as a new JPEG or PNG file (by format) on a worker thread, lets the
	 * media store know about it, then reports on the main thread: onSaveDone(path, file Uri)
	 * or onSavingException(e).
	 */
	public static void saveImage(final Context context, final Bitmap bitmap, final SaveDIR saveDir,
			final Bitmap.CompressFormat format, final SaveDoneListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Any exception here, whether from writing or from the media scan, is caught
					// below and reported to onSavingException instead of onSaveDone.
					final File file = writeFile(context, bitmap, format);
					MediaScannerConnection.scanFile(context.getApplicationContext(),
							new String[] { file.getAbsolutePath() }, null, null);
					handler.post(new Runnable() {

						@Override
						public void run() {
							listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {

						@Override
						public void run() {
							listener.onSavingException(e);
						}
					});
				}
			}
		}).start();
	}

	private static File writeFile(Context context, Bitmap bitmap, Bitmap.CompressFormat format)
			throws IOException {
		// Pictures/<app name>/ (the only SaveDIR)
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
		// mkdirs is only tried when the folder is missing; if it fails, the save stops with an
		// IOException.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can not create " + dir);
		}

		String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
		// Locale.US keeps the digits in ASCII whatever the device locale; the name changes only
		// once a second.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(dir, "IMG_" + name + ext);
		// Two saves in the same second: the first is IMG_<time>.jpg, the second IMG_<time>_1.jpg,
		// the next _2, and so on.
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, "IMG_" + name + "_" + i + ext);
		}

		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// Quality 100 is asked for, and PNG ignores it; a false return from compress becomes
			// an IOException so the listener hears of the failure.
			if (!bitmap.compress(format, 100, out)) {
				throw new IOException("can not compress the image");
			}
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
