/*
 * Loads images by URL through a file cache under the app's cache directory, off the main thread.
 * loadImageBitamp names the cache file by the MD5 of the URL and downloads only when the file is
 * missing. It then decodes the file and posts the bitmap or the exception to the callback through
 * a main-thread Handler. download writes to a temporary file and renames it into place, so only
 * complete bodies take the cache name.
 */
package org.cyvirix.lib.net.onlineImag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class AsyncImageLoader {

	/**
	 * Called on the main thread; imageLoadedError gets any Exception from hashing, downloading or
	 * decoding.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap);

		public void imageLoadedError(Exception e);
	}

	/**
	 * Loads the image at url from the file cache, downloading it first when it is not there,
	 * and delivers a new bitmap (the views recycle the ones they get) or the error on the main thread.
	 */
	public void loadImageBitamp(final Context context, final String url, final ImageCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final File cacheDir = new File(context.getCacheDir(), "onlineimage");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File cacheFile = new File(cacheDir, cacheName(url));
					if (!cacheFile.exists()) {
						download(url, cacheDir, cacheFile);
					}
					final Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
					// A file that does not decode is deleted, so the next call downloads it again
					// instead of failing from the cache every time.
					if (bitmap == null) {
						cacheFile.delete();
						throw new IOException("not an image: " + url);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(bitmap);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoadedError(e);
						}
					});
				}
			}
		}).start();
	}

	private static String cacheName(String url) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The 16-byte digest becomes 32 lowercase hex characters, a file name free of the URL's
		// slashes and query characters.
		byte[] digest = md5.digest(url.getBytes("UTF-8"));
		StringBuilder name = new StringBuilder();
		for (byte b : digest) {
			// & 0xff gives 0..255, so a byte of -1 prints as ff.
			name.append(String.format("%02x", b & 0xff));
		}
		return name.toString();
	}

	private static void download(String url, File cacheDir, File cacheFile) throws IOException {
		// The result of mkdirs is not checked; a folder that cannot be made shows up as an
		// IOException from createTempFile.
		cacheDir.mkdirs();
		//write to a temporary file first, so that a broken download never stays in the cache
		File tempFile = File.createTempFile("download", ".tmp", cacheDir);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 15 seconds, given in milliseconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int code = conn.getResponseCode();
			// Any status other than 200 fails the load, with the status and URL in the message.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + ": " + url);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Closed before the rename so the whole body is on disk when it takes the cache name;
			// out is set to null so finally does not close it again.
			out.close();
			out = null;
			if (!tempFile.renameTo(cacheFile)) {
				throw new IOException("cannot write the cache file " + cacheFile);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			// After a successful rename the temporary path no longer exists, so this only removes
			// a partial download left by a failure.
			tempFile.delete();
		}
	}
}
