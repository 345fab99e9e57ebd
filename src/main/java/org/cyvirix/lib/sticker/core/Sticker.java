package org.cyvirix.lib.sticker.core;

import android.graphics.Bitmap;

/**
 * One bitmap sticker. Where it sits on the view is kept by its StickerRenderable.
 */
public class Sticker {
	// width of the view the sticker was made for
	private int mViewWidth;
	private Bitmap mBitmap;

	public Sticker(int viewWidth) {
		mViewWidth = viewWidth;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Replaces the image; the old one is left to the caller.
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * Width of the bitmap, 0 without one.
	 */
	public int getWidth() {
		if (mBitmap == null) {
			return 0;
		}
		return mBitmap.getWidth();
	}
}
