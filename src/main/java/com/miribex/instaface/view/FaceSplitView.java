/*
 * Blends a user picture (human) with an animal face into dst, an offscreen bitmap that img_pic
 * shows. setPictureImageBitmap must run first: it allocates dst and its canvas, and
 * getSplitFaceBitmap returns early while human or animal is null. The style and split-count
 * setters each redraw, and h2a picks which bitmap is the base. Face and frame materials load
 * through listeners and apply only on success; the frame is overlaid only by getResultBitmap.
 */
package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.part.Bar_BMenu_SplitStyle;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class FaceSplitView extends FrameLayout {
    ImageViewTouch img_pic;
    ImageViewTouch img_face;
    SuperImageView img_frame;
    Context mContext;
    WBImageRes currentFrame;
    WBImageRes currentFace = new WBImageRes();

    public Bitmap human;
    Bitmap animal;
    Bitmap frame;
    Bitmap dst;
    Canvas dstCanvas;

    Paint mPaint = new Paint();
    private Bar_BMenu_SplitStyle.SplitStyle mStyle = Bar_BMenu_SplitStyle.SplitStyle.SPLIT_FACES;

    /**
     * Source rectangles in the pixel space of a 720 face. The 31 ones are used for a split count
     * of 3, and the 41 ones for any other count.
     */
    Rect face41Rect = new Rect(400, 0, 580, 720);
    Rect face31Rect = new Rect(420, 68, 614, 650);

    Rect eye41Rect = new Rect(0, 110, 720, 290);
    Rect eye31Rect = new Rect(68, 110, 651, 304);
    Rect leftEyeRect = new Rect(100, 0, 265, 720);
    Rect rightEyeRect = new Rect(455, 0, 620, 720);
    Rect mouseRect = new Rect(0, 400, 720, 640);

    /**
     * When true, the picture is the base layer and the animal is faded over it.
     */
    boolean h2a = true;
    int currSplitCount = 4;

    public FaceSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main, this, true);

        img_frame = (SuperImageView) findViewById(R.id.img_frame2);
        img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_pic.setLockTouch(true);
        img_face = (ImageViewTouch) findViewById(R.id.img_fg);
        img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_face.setLockTouch(true);

        currentFace.setContext(mContext);
        currentFace.setImageFileName("face/big/tiger/tiger1.jpg");
        currentFace.setImageType(WBRes.LocationType.ASSERT);

        animal = currentFace.getLocalImageBitmap();
    }

    public void setSplitStyle(Bar_BMenu_SplitStyle.SplitStyle mStyle) {
        this.mStyle = mStyle;

        getSplitFaceBitmap();
    }

    public void getSplitFaceBitmap() {
        if (human == null || animal == null)
            return;

        // Clears the previous result. Draw coordinates assume a 720 square picture.
        dstCanvas.drawColor(Color.WHITE);
        Bitmap cbmp = null;
        Bitmap abmp = null;
        if (h2a) {
            cbmp = human;
            abmp = animal;
        } else {
            cbmp = animal;
            abmp = human;
        }

        Rect rectImg = new Rect();

        if (mStyle == Bar_BMenu_SplitStyle.SplitStyle.SPLIT_FACES) {
            // Vertical strips. A count of 4 gives strips 180 wide and 720 tall at top 0, matching
            // face41Rect one to one. A count of 3 gives strips 240 wide, with the height capped at
            // 720 because 4 x 240 would be 960.
            int itemW = 720 / currSplitCount;
            int itemH = itemW * 4;
            if (currSplitCount == 3)
                itemH = 720;

            int topOffset = (720 - itemH) / 2;
            int bottomOffset = topOffset + itemH;

            // Every strip repeats the same region of both faces, so the row shows one feature in
            // steps.
            Rect faceRect = face41Rect;
            if (currSplitCount == 3) {
                faceRect = face31Rect;
            }
            for (int i = 0; i < currSplitCount; i++) {
                int left = i * itemW;
                int top = topOffset;
                int right = (i + 1) * itemW;
                int bottom = bottomOffset;

                rectImg.set(left, top, right, bottom);

                mPaint.setAlpha(255);
                dstCanvas.drawBitmap(cbmp, faceRect, rectImg, mPaint);

                // The integer division comes first. A count of 4 gives alphas 0, 85, 170, 255, and
                // a count of 3 gives 0, 127, 254, so the strips move from the base face on the
                // left to the other face on the right.
                mPaint.setAlpha(255 / (currSplitCount - 1) * i);
                dstCanvas.drawBitmap(abmp, faceRect, rectImg, mPaint);
            }
        } else if (mStyle == Bar_BMenu_SplitStyle.SplitStyle.SPLIT_EYES) {
            // Same scheme turned sideways: rows 180 high at a count of 4, or 240 at a count of 3,
            // spanning the full 720 width from top to bottom.
            int itemH = 720 / currSplitCount;
            int itemW = itemH * 4;
            if (currSplitCount == 3)
                itemW = 720;

            int leftOffset = (720 - itemW) / 2;
            int rightOffset = leftOffset + itemW;

            Rect eyeRect = eye41Rect;
            if (currSplitCount == 3) {
                eyeRect = eye31Rect;
            }

            for (int i = 0; i < currSplitCount; i++) {
                int left = leftOffset;
                int top = i * itemH;
                int right = rightOffset;
                int bottom = (i + 1) * itemH;

                rectImg.set(left, top, right, bottom);

                mPaint.setAlpha(255);
                dstCanvas.drawBitmap(cbmp, eyeRect, rectImg, mPaint);

                mPaint.setAlpha(255 / (currSplitCount - 1) * i);
                dstCanvas.drawBitmap(abmp, eyeRect, rectImg, mPaint);
            }
        } else if (mStyle == Bar_BMenu_SplitStyle.SplitStyle.SPLIT_WHOLEV) {
            // The whole base face is stretched to the square (a null source means the full
            // bitmap). Then the other face's two vertical eye bands are copied over it at the same
            // position and size.
            rectImg.set(0, 0, 720, 720);
            dstCanvas.drawBitmap(cbmp, null, rectImg, mPaint);

            dstCanvas.drawBitmap(abmp, leftEyeRect, leftEyeRect, mPaint);
            dstCanvas.drawBitmap(abmp, rightEyeRect, rightEyeRect, mPaint);
        } else if (mStyle == Bar_BMenu_SplitStyle.SplitStyle.SPLIT_WHOLEH) {
            rectImg.set(0, 0, 720, 720);
            dstCanvas.drawBitmap(cbmp, null, rectImg, mPaint);

            // Horizontal variant: the eye band and the mouth band replace those of the base.
            dstCanvas.drawBitmap(abmp, eye41Rect, eye41Rect, mPaint);
            dstCanvas.drawBitmap(abmp, mouseRect, mouseRect, mPaint);
        }
        // Resets the shared paint so the next draw starts opaque. This includes the whole-face
        // styles, which never set alpha, and getResultBitmap.
        mPaint.setAlpha(255);

        // dst changes in place, so a redraw is requested to show it.
        invalidate();
    }

    public void setSplitCount(int count) {
        currSplitCount = count;
        getSplitFaceBitmap();
    }

    /**
     * 设置图片
     *
     * @param bmp
     */
    public void setPictureImageBitmap(Bitmap bmp) {
        if (bmp == null)
            return;

        img_pic.setImageBitmap(null);
        if (human != null && !human.isRecycled()) {
            human.recycle();
            human = null;
        }

        // The view owns bmp from here and recycles it on the next call or in clearResource.
        human = bmp;

        dst = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        dstCanvas = new Canvas(dst);
        img_pic.setImageBitmap(dst);

        getSplitFaceBitmap();
    }

    public void setAnimalFace (Bitmap bitmap)
    {
        if (bitmap == null)
            return;

        img_face.setImageBitmap(null);
        if (animal != null && !animal.isRecycled()) {
            animal.recycle();
            animal = null;
        }

        // Takes ownership of bitmap; redraws only if a picture has already been set.
        animal = bitmap;
        getSplitFaceBitmap();
    }

    /**
     * 设置素材部分
     *
     * @param res
     * @param type
     */
    public void setFace(WBRes res, String type) {
        if (res == null)
            return;

        final WBImageRes imageRes = (WBImageRes) res;
        // Loads asynchronously. currentFace changes only after a successful load, and a failed
        // load leaves the face and the result unchanged.
        imageRes.getImageBitmap(mContext, new WBImageRes.OnResImageLoadListener() {
            @Override
            public void onImageLoadFinish(Bitmap bmp) {
                setAnimalFace(bmp);
                currentFace = imageRes;
            }

            @Override
            public void onImageLoadFaile() {
            }
        });
    }

    public Bitmap getResultBitmap(int squareside) {
        // Copies dst and stamps the frame over it at the origin without scaling; dst itself never
        // carries the frame.
        Bitmap resultBitmap = Bitmap.createBitmap(dst);
        Canvas canvas = new Canvas(resultBitmap);

        if (frame != null && !frame.isRecycled())
            canvas.drawBitmap(frame, 0, 0, mPaint);

        return resultBitmap;
    }

    public void clearResource() {

        img_pic.setImageBitmap(null);
        img_face.setImageBitmap(null);
        img_frame.setImageBitmap(null);

        if (human != null && !human.isRecycled()) {
            human.recycle();
            human = null;
        }

        if (animal != null && !animal.isRecycled()) {
            animal.recycle();
            animal = null;
        }

        if (frame != null && !frame.isRecycled()) {
            frame.recycle();
            frame = null;
        }

        if (dst != null && !dst.isRecycled()) {
            dst.recycle();
            dst = null;
        }
    }

    /**
     * 设置对应的素材
     *
     * @param res
     */
    public void setFrameRes(final WBImageRes res) {
        // Skips reloading when the same material is requested again. currentFrame stays null until
        // the first successful load.
        if (res.equals(currentFrame))
            return;

        res.getImageBitmap(mContext, new WBImageRes.OnResImageLoadListener() {
            @Override
            public void onImageLoadFinish(Bitmap bmp) {
                // The old frame is detached from img_frame before it is recycled, and it is
                // replaced only once the new one has loaded.
                if (frame != null && !frame.isRecycled()) {
                    img_frame.setImageBitmap(null);
                    frame.recycle();
                    frame = null;
                }

                frame = bmp;
                img_frame.setImageBitmap(frame);

                currentFrame = res;
            }

            @Override
            public void onImageLoadFaile() {
            }
        });
    }
}
