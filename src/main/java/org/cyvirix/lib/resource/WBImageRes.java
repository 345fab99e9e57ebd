/*
 * Describes a material item whose large image either ships in assets or has to be downloaded, and
 * loads or fetches that image. A downloaded image lives in a "material" folder under the app's
 * files directory and is named after the item, so isImageResInLocal, getLocalImageBitmap and
 * downloadImageOnlineRes all use the same path. For ONLINE items, imageFileName holds the URL to
 * fetch. The download runs on its own thread and reports back on the main looper.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cyvirix.lib.bitmap.BitmapUtil;

/**
 * 带大图的素材：大图在 assets 里(ASSERT)，或者需要从素材服务器下载(ONLINE)
 */
public class WBImageRes extends WBRes {

	public interface OnResImageLoadListener {
		public void onImageLoadFinish(Bitmap bitmap);

		public void onImageLoadFaile();
	}

	public interface OnResImageDownLoadListener {
		public void onImageDownLoadFinish(String filename);

		public void onImageDownLoadFaile();
	}

	private String imageFileName;
	private LocationType imageType;

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public LocationType getImageType() {
		return imageType;
	}

	public void setImageType(LocationType imageType) {
		this.imageType = imageType;
	}

	// downloaded images are kept in the app's files, by resource name
	private File getLocalFile(Context context) {
		return new File(new File(context.getFilesDir(), "material"), getName());
	}

	public boolean isImageResInLocal(Context context) {
		// Every type other than ONLINE counts as local, so only ONLINE items can ever need a
		// download.
		if (imageType != LocationType.ONLINE) {
			return true;
		}
		return getLocalFile(context).exists();
	}

	public Bitmap getLocalImageBitmap() {
		if (imageType == LocationType.ASSERT) {
			return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
		}
		// For non-asset types this reads the downloaded copy, and the result is null until that
		// file exists.
		File file = getLocalFile(context);
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return null;
	}

	public void getImageBitmap(Context context, OnResImageLoadListener listener) {
		Bitmap bitmap = getLocalImageBitmap();
		// an asset item without an image (the "no frame" item) loads as null: the views then drop theirs
		if (bitmap != null || imageType == LocationType.ASSERT) {
			listener.onImageLoadFinish(bitmap);
		} else {
			listener.onImageLoadFaile();
		}
	}

	public void downloadImageOnlineRes(Context context, final OnResImageDownLoadListener listener) {
		final File file = getLocalFile(context);
		// For an ONLINE item, imageFileName is the download URL, not a file name.
		final String url = imageFileName;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean ok = false;
				// The body is written to a ".tmp" sibling and renamed onto the final path only
				// once it is complete, so an interrupted download never leaves a partial file that
				// isImageResInLocal would count as present.
				File tmp = new File(file.getPath() + ".tmp");
				HttpURLConnection conn = null;
				try {
					file.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// Any status other than 200 reads no body and leaves ok false, so the listener
					// gets a failure.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(tmp);
						try {
							byte[] buffer = new byte[8192];
							int len;
							while ((len = in.read(buffer)) != -1) {
								out.write(buffer, 0, len);
							}
						} finally {
							out.close();
							in.close();
						}
						// Success depends on the rename as well as the copy: if the rename fails,
						// the image is reported as not downloaded.
						ok = tmp.renameTo(file);
					}
				} catch (Exception e) {
					ok = false;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Removes a temp file left behind by a failed copy or rename; after a successful
				// rename nothing is at that path anymore.
				tmp.delete();
				final boolean success = ok;
				// The result is posted to the main looper, so listeners run on the UI thread and
				// may touch views.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (success) {
							listener.onImageDownLoadFinish(file.getAbsolutePath());
						} else {
							listener.onImageDownLoadFaile();
						}
					}
				});
			}
		}).start();
	}
}
