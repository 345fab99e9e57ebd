/*
 * Image view that moves, scales and rotates its image from touch input by feeding deltas into the
 * base class's postTranslate, postScale and postRotation. onTouchEvent runs a small state machine
 * over the shared mode field. One finger drags; a second finger switches to ZOOM, where pinch
 * distance scales and the angle between the fingers rotates. Lifting a finger sets JUMP, so the
 * next move re-anchors instead of jumping. Every finger-down also posts a message whose handler
 * notifies mClickListener. Helper methods align the image's bounds to the view's edges or centre,
 * and lockTouch hands all touches back.
 */
package com.miribex.lib.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {

    @SuppressWarnings("unused")
    private static final String TAG = "ImageViewTouch";
    static final float SCROLL_DELTA_THRESHOLD = 1.0f;
    protected ScaleGestureDetector mScaleDetector;
    protected GestureDetector mGestureDetector;
    protected int mTouchSlop;
    protected float mScaleFactor;
    protected int mDoubleTapDirection;
    protected boolean mDoubleTapEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mScrollEnabled = true;
    private boolean mRotationEnabled = true;

    private int radius = 30;
    private float mScale = 1f;

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * While true, onTouchEvent returns false without moving the image, so the event goes to other
     * handlers.
     */
    private boolean lockTouch = false;

    public void setLockTouch(boolean lock) {
        lockTouch = lock;
    }

    public void setScaleEnabled(boolean value) {
        mScaleEnabled = value;
    }

    public boolean GetScaleEnable() {
        return mScaleEnabled;
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mDoubleTapDirection = 1;

    }

    public int getRadius() {
        return radius;
    }

    /**
     * Keeps the value for getRadius, passes it to the base class's postRadius, then redraws.
     */
    public void changeRadius(int radius) {
        this.radius = radius;
        postRadius(radius);
        invalidate();
    }

    public void changeRotation(float rotation) {
        postRotation(rotation);
        invalidate();
    }

    public void changeScale(float scale) {
        postScale(scale);
        invalidate();
    }

    public interface OnCustomeClickListener {
        public void CustomeClick(int keyCode);
    }

    public boolean getDoubleTapEnabled() {
        return mDoubleTapEnabled;
    }

    @Override
    protected void _setImageDrawable(Drawable drawable, Matrix initial_matrix,
                                     float min_zoom, float max_zoom) {
        super._setImageDrawable(drawable, initial_matrix, min_zoom, max_zoom);
        mScaleFactor = getMaxScale() / 3;
    }

    private boolean keyUpDown = false;

    /**
     * Messages are queued rather than handled inside onTouchEvent. Message 0 comes from
     * ACTION_DOWN and sets keyUpDown before notifying the listener; message 1 from ACTION_UP has
     * no effect.
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                keyUpDown = true;
                if (mClickListener != null) {
                    mClickListener.CustomeClick(0);
                }
            } else {
                switch (msg.what) {
                    case 1:
                        break;
                }
            }
        }
    };

    private int timer = 0;

    boolean flag = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!lockTouch) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    clickHandler.sendEmptyMessage(0);
                    break;
                case MotionEvent.ACTION_UP:
                    clickHandler.sendEmptyMessage(1);
                    break;
            }

            try {
                float x = 0;
                float y = 0;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        mode = DRAG;
                        // mStart anchors the drag. Every move translates by the distance from it
                        // and then resets it, so the steps add up to the total finger travel.
                        mStart.set(event.getX(), event.getY());
                        Log.v("ImageViewTouchBase", "ACTION_DOWN mode == DRAG");

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // mStart still holds the position from before the pinch, so a plain DRAG
                        // here would jerk the image by the distance the remaining finger moved;
                        // JUMP makes the next move just re-anchor.
                        mode = JUMP;
                        Log.v("ImageViewTouchBase", "ACTION_POINTER_UP mode == JUMP");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            x = event.getX() - mStart.x;
                            y = event.getY() - mStart.y;
                            postTranslate(x, y);
                            mStart.set(event.getX(), event.getY());

                            Log.v("ImageViewTouchBase", "drag + event x = " + String.valueOf(event.getX()) + " event y = " + String.valueOf(event.getY()));

                        }
                        if (mode == JUMP) {
                            mode = DRAG;
                            mStart.set(event.getX(), event.getY());
                            Log.v("ImageViewTouchBase", "jump + event x = " + String.valueOf(event.getX()) + " event y = " + String.valueOf(event.getY()));
                        }
                        if (mode == ZOOM) {
                            if (mScaleEnabled) {
                                // 缩放
                                float newDist = spacing(event);
                                if (oldDist != 0) {
                                    // Each move applies the ratio since the previous move, so 100
                                    // to 120 (1.2) then 120 to 150 (1.25) scales by 1.5 overall.
                                    // Ratios below 0.2 are skipped but oldDist still updates; for
                                    // example, 100 to 15 gives 0.15 and is ignored.
                                    float scale = newDist / oldDist;
                                    if (scale >= 0.2)
                                        postScale(scale);
                                }
                                oldDist = newDist;
                            }

                            // 旋转
                            if (mRotationEnabled) {
                                float newDegree = rotation(event);
                                // Rotation is likewise applied as the change in finger angle since
                                // the last move.
                                float degree = newDegree - oldDegree;
                                postRotation(degree);
                                oldDegree = newDegree;
                            }
                            break;
                        }
                        // 非缩放模式下继续执行下面的多指检查

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // For a fallen-through ACTION_MOVE the action index is 0, so only the log
                        // runs. A real second finger has index 1 or more and starts ZOOM from
                        // fresh distance and angle baselines.
                        int idx = event.getActionIndex();
                        if (idx >= 1) {
                            // 两指距离
                            oldDist = spacing(event);
                            oldDegree = rotation(event);
                            mode = ZOOM;
                            // 两指之间中点
                            midPoint(mMid, event);
                        }
                        Log.v("ImageViewTouchBase", "ACTION_POINTER_DOWN mode == ZOOM idx = " + String.valueOf(idx));
                        break;

                }
            } catch (Exception e) {
                System.out.println("error:" + e.getMessage());
            }
            // Consumes every event while unlocked, so later moves and lifts keep arriving here.
            return true;
        }

        return false;
    }


    public OnCustomeClickListener mClickListener;
    public void setTop() {
        RectF bmprect = getBitmapRect();

        // Shifting by minus the top edge puts that edge at 0, so a top of 40 moves by -40.
        float deltaY = -bmprect.top;

        postTranslate(0, deltaY);
    }

    public void setBottom() {
        RectF bmprect = getBitmapRect();

        // Moves the bottom edge onto the view's bottom, so height 800 with a bottom of 700 shifts
        // by +100.
        float deltaY = getHeight() - bmprect.bottom;

        postTranslate(0, deltaY);
    }

    public void setLeft() {

        RectF bmprect = getBitmapRect();

        float deltaX = -bmprect.left;
        postTranslate(deltaX, 0);
    }

    public void setRight() {
        RectF bmprect = getBitmapRect();

        // Moves the image's right edge onto the view's right edge.
        float deltaX = getWidth() - bmprect.right;

        postTranslate(deltaX, 0);
    }

    public void setCenter() {
        RectF bmprect = getBitmapRect();

        float deltaX1 = -bmprect.left;
        float deltaY1 = -bmprect.top;

        float deltaX2 = getWidth() - bmprect.right;
        float deltaY2 = getHeight() - bmprect.bottom;
        // Averaging the left-align and right-align shifts leaves equal margins. Width 600 with
        // edges 50 and 450 gives (-50 + 150) / 2 = 50, moving the edges to 100 and 500.
        float deltaX = (deltaX1 + deltaX2) / 2;
        float deltaY = (deltaY1 + deltaY2) / 2;


        postTranslate(deltaX, deltaY);
    }

    // 两点的距离
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 两点的中点
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // 取旋转角度
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives the angle of the line from pointer 1 to pointer 0, in degrees between -180
        // and 180.
        double radians = Math.atan2(delta_y, delta_x);
        double degree = Math.toDegrees(radians);
        return (float) degree;
    }

    public void SetRotationEnable(boolean Enable) {
        mRotationEnabled = Enable;
    }

    public boolean GetRotationEnable() {
        return mRotationEnabled;
    }

    public void Zoom(float scale) {
        postScale(scale);
    }

    public void PostTranslate(float deltaX, float deltaY) {
        RectF bmprect = getBitmapRect();

        // mScrollRect keeps the deltas in left and top with right and bottom zeroed, and the image
        // moves by exactly deltaX, deltaY.
        mScrollRect.set( deltaX, deltaY,  0, 0);

        postTranslate(mScrollRect.left, mScrollRect.top);
    }


}
