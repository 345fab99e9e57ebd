/*
 * An image view that fetches a bitmap by URL through its own AsyncImageLoader and displays it.
 * Before showing a new bitmap, it recycles the one it showed before. An optional caller callback
 * is notified of success or failure only after the view itself has been updated.
 */
package org.cyvirix.lib.net.onlineImag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.cyvirix.lib.net.onlineImag.AsyncImageLoader.ImageCallback;

public class NetImageView extends ImageView {
	private Context mContext;
	private AsyncImageLoader loader = new AsyncImageLoader();
	private Bitmap bitmap;
	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}
	
	public void setImageBitmapFromUrl(String url,final ImageCallback callback){
		loader.loadImageBitamp(mContext, url, new ImageCallback() {
			
			@Override
			public void imageLoaded(Bitmap loadedBitmap) {
				// The old bitmap is released first, so its pixels are freed before the new bitmap
				// takes its place.
				clearBitmap();
				bitmap = loadedBitmap;
				setImageBitmap(bitmap);
				if(callback != null){
					callback.imageLoaded(bitmap);
				}
			}
			
			@Override
			public void imageLoadedError(Exception e) {
				if(callback != null){
					callback.imageLoadedError(e);
				}
			}
		});
	}
	
	
	/**
	 * Recycling makes the bitmap unusable, including any copy a caller kept from an earlier
	 * imageLoaded callback, so that copy must not be drawn after this runs.
	 */
	public void clearBitmap(){
		super.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}

}
