/*
 * Draws a numeric badge: a red filled circle fitted to the view's shorter side, with the count
 * written in white at its centre, or nothing at all when the count is zero. setCount stores the
 * number with its string form and invalidates, so the next drawView pass uses both.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import org.cyvirix.lib.view.redraw.ReDrawView;

public class NewCountView extends ReDrawView{
    private int mCount = 99;
    private String mCountString = "99";
    private Rect mTextBounds = new Rect();
    public NewCountView(Context context) {
        super(context);
        // Centre alignment makes the x passed to drawText the middle of the text, so x/2 centres
        // the number.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public NewCountView(Context context,AttributeSet attrs) {
        super(context,attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }
    public NewCountView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }
    public void setCount(int count){
        mCount = count;
        mCountString = String.valueOf(mCount);
        invalidate();
    }
    @Override
    public void drawView(Canvas canvas) {
        if(mCount != 0){
            int x = canvasWidth;
            int y = canvasHeight;
            // For a 40x30 canvas r is 30, giving a circle of radius 15 at (20,15), text size 15
            // and a baseline at 20.1.
            int r = Math.min(x,y);
            // 这里一个红色实心圆
            mPaint.setColor(Color.RED);
            canvas.drawCircle(x/2, y/2, r / 2, mPaint);

            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(r/2);

            mPaint.getTextBounds(mCountString, 0, mCountString.length() - 1, mTextBounds);
            canvas.drawText(mCountString, x/2,(float) (y * 0.67), mPaint);

        }

    }
}
