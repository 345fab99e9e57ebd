/*
 * Draws one bitmap stretched to fill the view's width and height, without keeping its aspect
 * ratio. Nothing is drawn when the bitmap is null or recycled.
 */
package org.cyvirix.lib.view.superimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay (the frame over the edited picture): draws its bitmap stretched
 * over the whole view.
 */
public class SuperImageView extends View {

	private Bitmap mBitmap;
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect mDstRect = new Rect();

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** null clears. */
	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Requests a redraw so the new bitmap, or the cleared view, shows.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mDstRect.set(0, 0, getWidth(), getHeight());
			// A null source rect means the whole bitmap; e.g. a 100x50 bitmap in a 300x300 view is
			// stretched to 300x300.
			canvas.drawBitmap(mBitmap, null, mDstRect, mPaint);
		}
	}
}
