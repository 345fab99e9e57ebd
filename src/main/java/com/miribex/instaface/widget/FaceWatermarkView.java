/*
 * Draws a watermark strip: a translucent brown background, an emoji chosen by scene on the left,
 * the user ID in white text after it and a logo on the right. drawView fills the whole view, while
 * drawRect paints the same strip into a given rectangle of another canvas. Every size comes from
 * the strip's height. Both bitmaps are owned here and freed by destroy, and after that the strip
 * is drawn without images until they are loaded again.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.miribex.instaface.activity.facejoin.FaceJoinHomeActivity;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.view.redraw.ReDrawView;

public class FaceWatermarkView extends ReDrawView {

    public FaceWatermarkView(Context context) {
        super(context);
        init();
    }

    public FaceWatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceWatermarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Bitmap mEmoji;
    private Bitmap mLogo;

    /**
     * Shown until setIDString replaces it.
     */
    private String mID = "@demouser";

    private void init() {
        mPaint.setTextAlign(Paint.Align.LEFT);

        loadLogo();
    }

    /**
     * Any other scene, or null, keeps whatever emoji was loaded before.
     */
    public void loadEmoji(FaceJoinHomeActivity.JoinScene scene) {
        if (scene == FaceJoinHomeActivity.JoinScene.kissme) {
            mEmoji = BitmapUtil.getImageFromAssetsFile(getResources(), "mark/kiss.png");
        }
        if (scene == FaceJoinHomeActivity.JoinScene.justjoin) {
            mEmoji = BitmapUtil.getImageFromAssetsFile(getResources(), "mark/fun.png");
        }
        if (scene == FaceJoinHomeActivity.JoinScene.cutepets) {
            mEmoji = BitmapUtil.getImageFromAssetsFile(getResources(), "mark/pets.png");
        }
    }


    public void loadLogo() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The logo is decoded at half width and half height, and it is scaled into logoRect when
        // drawn anyway.
        opt.inSampleSize = 2;
        mLogo = BitmapUtil.getImageFromAssetsFile(getResources(), "mark/logo.png", opt);
    }

    public void setIDString(String IDString) {
        // A null ID leaves only the @ sign.
        mID = "@";
        if (IDString != null) {
            mID += IDString;
        }
        invalidate();
    }

    public void destroy() {
        if (mEmoji != null && mEmoji.isRecycled() == false) {
            mEmoji.recycle();
        }
        mEmoji = null;
        if (mLogo != null && mLogo.isRecycled() == false) {
            mLogo.recycle();
        }
        mLogo = null;
    }

    Rect emojiRect = new Rect();
    Rect idBounds = new Rect();
    Rect logoRect = new Rect();

    public void drawRect(Canvas canvas, Rect rect) {


        mPaint.setColor(Color.argb(220, 166, 117, 73));

        canvas.drawRect(rect, mPaint);

        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;

        // Integer division runs left to right. A 100 px high strip gives 100 / 5 * 3 = 60 px for
        // the emoji, placed 20 px down. In a 640 px wide strip the left margin is 20 px. The text
        // size is set to this same width.
        int emojiWidth = height / 5 * 3;
        emojiRect.left = rect.left + width / 32;
        emojiRect.top = rect.top + height / 5;
        emojiRect.right = emojiRect.left + emojiWidth;
        emojiRect.bottom = emojiRect.top + emojiWidth;
        if (mEmoji != null && mEmoji.isRecycled() == false) {
            canvas.drawBitmap(mEmoji, null, emojiRect, mPaint);
        }

        mPaint.setTextSize(emojiWidth);
        mPaint.setColor(Color.WHITE);
        // The text baseline sits five sixths down the emoji box, which for a 60 px emoji is 60 / 6
        // * 5 = 50 px below its top.
        canvas.drawText(mID, emojiRect.right, emojiRect.top + emojiWidth / 6 * 5, mPaint);

        // The logo box is twice as wide as it is high, 160 by 80 px for a 100 px strip. It is
        // right-aligned with the same width / 32 margin and starts a tenth of the height down.
        int logoHeight = height / 5 * 4;
        logoRect.left = rect.left + width - width / 32 - logoHeight * 2;
        logoRect.top = rect.top + height / 10;
        logoRect.right = rect.left + width - width / 32;
        logoRect.bottom = logoRect.top + logoHeight;
        if (mLogo != null && mLogo.isRecycled() == false) {
            canvas.drawBitmap(mLogo, null, logoRect, mPaint);
        }

    }

    public void drawView(Canvas canvas) {

        // Unlike drawRect, the background here fills the whole canvas rather than one rectangle.
        canvas.drawColor(Color.argb(220, 166, 117, 73));

        int emojiWidth = canvasHeight / 5 * 3;
        emojiRect.left = canvasWidth / 32;
        emojiRect.top = canvasHeight / 5;
        emojiRect.right = emojiRect.left + emojiWidth;
        emojiRect.bottom = emojiRect.top + emojiWidth;
        if (mEmoji != null && mEmoji.isRecycled() == false) {
            canvas.drawBitmap(mEmoji, null, emojiRect, mPaint);
        }


        mPaint.setTextSize(emojiWidth);
        mPaint.setColor(Color.WHITE);
        // Here the baseline is five sixths of the emoji bottom measured from the canvas top, not
        // from the emoji top as in drawRect. For a 100 px high view, the bottom is 80, so the
        // baseline is 80 / 6 * 5 = 65.
        canvas.drawText(mID, emojiRect.right, emojiRect.bottom / 6 * 5, mPaint);

        int height = canvasHeight / 5 * 4;
        // emojiRect.left still holds canvasWidth / 32, so it serves as the right margin as well.
        logoRect.left = canvasWidth - emojiRect.left - height * 2;
        logoRect.top = canvasHeight / 10;
        logoRect.right = canvasWidth - emojiRect.left;
        logoRect.bottom = logoRect.top + height;
        if (mLogo != null && mLogo.isRecycled() == false) {
            canvas.drawBitmap(mLogo, null, logoRect, mPaint);
        }
    }
}
