/*
 * Draws a bitmap scaled into the view and lets the user erase parts of it with finger strokes
 * while erasing is enabled. Each stroke is tracked twice. mViewPath is in view coordinates and is
 * drawn live with a clear transfer mode over the displayed image. mPath is in scaled coordinates,
 * and touch_up burns it into the source bitmap through mSrCanvas. setImageBitmap must be called
 * before any touch, since it creates that canvas and sets up the brush; the bitmap passed in is
 * drawn on directly, so the caller's bitmap is changed.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.cyvirix.lib.view.redraw.ReDrawView;

public class EraserView extends ReDrawView {

    public EraserView(Context context) {
        super(context);
    }

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EraserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * While this is false, touches are not handled and are passed on.
     */
    private boolean mClearable = false;

    public void setClearable(boolean clearable) {
        this.mClearable = clearable;
    }
    /**
     * setImageBitmap resets the stroke width to 10, so call this after it.
     */
    public void setPathWidth(int strokeWidth){
        mPaint.setStrokeWidth(strokeWidth);
    }

    private Bitmap mSrc;
    private Canvas mSrCanvas;

    public void setImageBitmap(Bitmap bitmap) {
        mSrc = bitmap;
        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.setHasAlpha(true); // a copy of a JPEG is opaque: erased pixels must stay transparent
            mSrCanvas = new Canvas(mSrc);
        }

        // Any stroke left over from the previous image is dropped.
        mViewPath.reset();
        mPath.reset();

        //设置画笔预设
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // The blur softens the edge of the erased stroke with a radius of 5.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        mPaint.setMaskFilter(blurMaskFilter);
        invalidate();
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    public void setImageAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    public void drawView(Canvas canvas) {
        // The offscreen layer makes the clear transfer mode cut holes only in the image drawn into
        // this layer and not in whatever lies behind the view. restoreToCount then composites the
        // layer back.
        int sc = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        //画图片
        if (mSrc != null && mSrc.isRecycled() == false) {
            // The image must be drawn with no transfer mode, because the paint may still hold the
            // clear mode from the previous frame or stroke.
            mPaint.setXfermode(null);
            canvas.drawBitmap(mSrc, null, canvasRect, mPaint);
        }
        // The live stroke is drawn with the clear mode, so it shows as a transparent gap until
        // touch_up writes it into the bitmap.
        mPaint.setXfermode(clearXfermode);
        //画显示的路径
        canvas.drawPath(mViewPath, mPaint);
        canvas.restoreToCount(sc);
    }

    /**
     * 触屏事件
     *
     * @param event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches fall through to views underneath while erasing is off.
        if (!mClearable) {
            return false;
        }

        mCurPoint.set(event.getX(), event.getY());
        try {
            // Only down, move and up of the primary pointer are handled. Other actions, such as
            // cancel, leave the current paths as they are.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(mCurPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(mCurPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
        } catch (Exception e) {
            // Any exception while building or committing the stroke is printed and swallowed, and
            // the event still counts as consumed.
            e.printStackTrace();
        }
        return true;
    }

    protected PointF mCurPoint = new PointF();
    private float mX, mY;
    private float mViewX, mViewY;
    /**
     * The smallest finger movement, in view pixels on either axis, that adds a new segment.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private Path mViewPath = new Path();
    private Path mPath = new Path();

    private void touch_start(PointF point) {
        mViewPath.reset();
        mViewPath.moveTo(point.x, point.y);

        mViewX = point.x;
        mViewY = point.y;

        mPath.reset();
        // Example: in a 360 px wide view the factor is 2, so a touch at (100, 50) starts mPath at
        // (200, 100). Both axes use the factor derived from the width.
        PointF tempPoint = new PointF();
        // map view coordinates to a 720-wide bitmap space
        tempPoint.set(point.x * (720.0f / getWidth()), point.y * (720.0f / getWidth()));
        mPath.moveTo(tempPoint.x, tempPoint.y);
        mX = tempPoint.x;
        mY = tempPoint.y;
    }

    private void touch_move(PointF point) {
        float dx = Math.abs(point.x - mViewX);
        float dy = Math.abs(point.y - mViewY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Each segment is a quadratic curve to the midpoint between the previous and current
            // points, with the previous point as control, which smooths the stroke. For example,
            // moving from (0, 0) to (10, 4) curves to (5, 2).
            mViewPath.quadTo(mViewX, mViewY, (point.x + mViewX) / 2f, (point.y + mViewY) / 2f);
            mViewX = point.x;
            mViewY = point.y;

            PointF tempPoint = new PointF();
            tempPoint.set(point.x * (720.0f / getWidth()), point.y * (720.0f / getWidth()));
            mPath.quadTo(mX, mY, (tempPoint.x + mX) / 2f, (tempPoint.y + mY) / 2f);
            mX = tempPoint.x;
            mY = tempPoint.y;
        }
    }

    private void touch_up() {
        // A line to the last recorded point fills the gap left by ending the curves at midpoints.
        mViewPath.lineTo(mViewX, mViewY);

        mPath.lineTo(mX, mY);
        // The stroke is drawn into the source bitmap in scaled coordinates, which makes the erase
        // permanent. This needs the mSrCanvas created by setImageBitmap. Both paths are then reset
        // so the live stroke stops drawing.
        mPaint.setXfermode(clearXfermode);
        mSrCanvas.drawPath(mPath, mPaint);
        invalidate();
        mViewPath.reset();
        mPath.reset();
    }

}
