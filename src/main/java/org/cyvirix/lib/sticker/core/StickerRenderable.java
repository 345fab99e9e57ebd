package org.cyvirix.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A sticker with the matrix that places its bitmap on the view.
 */
public class StickerRenderable {
	private Sticker mSticker;
	private Matrix mMatrix = new Matrix();

	/**
	 * The bitmap is scaled first, then rotated, then panned.
	 */
	public StickerRenderable(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
		mSticker = sticker;
		mMatrix.set(scale);
		mMatrix.postConcat(rotate);
		mMatrix.postConcat(pan);
	}

	public Sticker getSticker() {
		return mSticker;
	}

	/**
	 * Bitmap to view coordinates; the view moves the sticker by changing it.
	 */
	public Matrix getMatrix() {
		return mMatrix;
	}

	public void draw(Canvas canvas, Paint paint) {
		Bitmap bmp = mSticker.getBitmap();
		if (bmp != null && !bmp.isRecycled()) {
			canvas.drawBitmap(bmp, mMatrix, paint);
		}
	}

	/**
	 * Whether the view point (x, y) falls on the sticker's bitmap.
	 */
	public boolean contains(float x, float y) {
		Bitmap bmp = mSticker.getBitmap();
		if (bmp == null || bmp.isRecycled()) {
			return false;
		}
		Matrix inverse = new Matrix();
		if (!mMatrix.invert(inverse)) {
			return false;
		}
		float[] pt = new float[] { x, y };
		inverse.mapPoints(pt);
		return pt[0] >= 0 && pt[0] <= bmp.getWidth() && pt[1] >= 0 && pt[1] <= bmp.getHeight();
	}
}
