/*
 * Draws a bitmap, or one half of it, into the matching part of the view. setImageBitmap picks the
 * source half from the gravity, and drawView picks the destination area of the canvas the same
 * way. So right draws the bitmap's right half over the view's right half, left draws the left
 * halves, and all draws the whole bitmap over the whole view. Set the gravity before the bitmap,
 * because the source rectangle is computed only in setImageBitmap.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import org.cyvirix.lib.view.redraw.ReDrawView;

public class GradientImageView extends ReDrawView {
    public GradientImageView(Context context) {
        super(context);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public enum ImageGravity {
        top,
        bottom,
        left,
        right,
        all,
    }

    /**
     * Only right, left and all set the rectangles. With top or bottom, both rectangles keep
     * whatever they held before, which is empty at first.
     */
    private ImageGravity mGravity = ImageGravity.right;
    private Bitmap mBitmap;
    private float mGradientPercent;

    private Rect imageSrcRect = new Rect();
    private Rect imageDstRect = new Rect();

    public void setImageGravity(ImageGravity gravity) {
        mGravity = gravity;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;

        if (mBitmap != null && mBitmap.isRecycled() == false) {
            if (mGravity == ImageGravity.right) {
                // Example: a 400 by 300 bitmap gives the source rectangle (200, 0, 400, 300).
                imageSrcRect.left = mBitmap.getWidth() / 2;
                imageSrcRect.top = 0;
                imageSrcRect.right = mBitmap.getWidth();
                imageSrcRect.bottom = mBitmap.getHeight();
            }

            if (mGravity == ImageGravity.left) {
                imageSrcRect.left = 0;
                imageSrcRect.top = 0;
                imageSrcRect.right = mBitmap.getWidth() / 2;
                imageSrcRect.bottom = mBitmap.getHeight();
            }

            if (mGravity == ImageGravity.all) {
                imageSrcRect.left = 0;
                imageSrcRect.top = 0;
                imageSrcRect.right = mBitmap.getWidth();
                imageSrcRect.bottom = mBitmap.getHeight();
            }
        }
        invalidate();
    }

    /**
     * Only stores the value and does not request a redraw.
     */
    public void setImageGradient(float percent) {
        mGradientPercent = percent;
    }


    @Override
    public void drawView(Canvas canvas) {
        if (mBitmap != null && mBitmap.isRecycled() == false) {
            if (mGravity == ImageGravity.right) {
                // The destination is recomputed on every frame from canvasWidth and canvasHeight,
                // so it follows size changes. In a 600 px wide view it spans x from 300 to 600.
                imageDstRect.left = canvasWidth / 2;
                imageDstRect.top = 0;
                imageDstRect.right = canvasWidth;
                imageDstRect.bottom = canvasHeight;
            }

            if (mGravity == ImageGravity.left) {
                imageDstRect.left = 0;
                imageDstRect.top = 0;
                imageDstRect.right = canvasWidth / 2;
                imageDstRect.bottom = canvasHeight;
            }

            if (mGravity == ImageGravity.all) {
                imageDstRect.left = 0;
                imageDstRect.top = 0;
                imageDstRect.right = canvasWidth;
                imageDstRect.bottom = canvasHeight;
            }
            // The source area is stretched to fill the destination, so its aspect ratio is not
            // kept.
            canvas.drawBitmap(mBitmap, imageSrcRect, imageDstRect, mPaint);
        }
    }
}
