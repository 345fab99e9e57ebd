package org.cyvirix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {

	/**
	 * Filters src off the UI thread and hands a new bitmap to the listener on the main thread.
	 * src is not recycled: the editors keep it (filterOri) as the source of every later filter pick
	 * and recycle it themselves.
	 */
	public static void asyncFilterForType(Context context, Bitmap src, GPUFilterType filterType, OnPostFilteredListener listener) {
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(GPUFilterFactory.createFilterForType(context, filterType));
		asyncFilter(gpuImage, src, listener);
	}

	public static void asyncFilterForFilterNotRecycle(Bitmap src, GPUImageFilter filter, OnPostFilteredListener listener) {
		GPUImage gpuImage = new GPUImage();
		gpuImage.setFilter(filter);
		asyncFilter(gpuImage, src, listener);
	}

	private static void asyncFilter(final GPUImage gpuImage, final Bitmap src, final OnPostFilteredListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap result = null;
				try {
					result = gpuImage.getBitmapWithFilterApplied(src);
				} catch (Throwable e) {
					//null source or out of memory: the listener gets null and can still close its dialog
					e.printStackTrace();
				}
				final Bitmap filtered = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.postFiltered(filtered);
						}
					}
				});
			}
		}).start();
	}
}
