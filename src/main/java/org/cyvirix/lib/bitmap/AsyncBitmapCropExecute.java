package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AsyncBitmapCropExecute {

	/**
	 * Decodes the image at uri (longer side at most maxSize) on a worker thread and
	 * gives it to the listener on the main thread; null when decoding failed.
	 */
	public static void asyncBitmapCrop(final Context context, final Uri uri, final int maxSize,
			final OnBitmapCropListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					bmp = BitmapCrop.CropItemImage(context, uri, maxSize);
				} catch (Throwable e) {
					// out of memory or a bad uri: report null
					e.printStackTrace();
				}
				final Bitmap result = bmp;
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onBitmapCropFinish(result);
					}
				});
			}
		}).start();
	}
}
