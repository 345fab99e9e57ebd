/*
 * Builds an animal-face overlay on top of a photo: the photo goes into a locked zoom view, and a
 * transparent layer the size of the photo is filled by getFaceMaskBitmap, which cuts the animal
 * image through a mask resource and fixed face and eye shapes chosen by mode. The layer is shown
 * in an eraser view so parts can be rubbed out, and an optional frame sits above both.
 * setPictureImageBitmap must run with only set to false before any redraw, since it creates
 * dstLayer and dstCanvas; setMode, setAnimalFace and setFace then redraw that same layer.
 * getResultBitmap flattens photo, layer and frame into one 720 by 720 image.
 */
package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.widget.EraserView;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class FaceMaskView extends FrameLayout {

    EraserView img_face;
    ImageViewTouch img_pic;
    SuperImageView img_frame;
    public Bitmap human;
    Context mContext;
    /**
     * Selects the compositing recipe in getFaceMaskBitmap; values 1 to 12 each draw something, and
     * any other value leaves the layer cleared.
     */
    int mode = 1;
    /**
     * Shared by every draw in getFaceMaskBitmap, so its transfer mode, style and mask filter carry
     * over between steps and calls unless reset.
     */
    Paint mPaint = new Paint();
    Bitmap animal;
    Bitmap frame;
    /**
     * Transparent ARGB layer matching the photo's size; owned by this view and recycled when
     * replaced or in clearResource.
     */
    Bitmap dstLayer;
    boolean eraserable = false;
    //图像
    WBImageRes currentFace = new WBImageRes();
    WBImageRes maskRes = new WBImageRes();
    Canvas dstCanvas;
    /**
     * Fixed quadrilaterals in layer pixels covering the left and right halves down to a slanted
     * lower edge; they meet at x 360, so they assume a layer about 720 wide.
     */
    Path leftEyePath = new Path();
    Path rightEyePath = new Path();

    public FaceMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_main_eraser, this, true);
        img_frame = (SuperImageView) findViewById(R.id.img_frame2);
        img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_pic.setLockTouch(true);
        img_face = (EraserView) findViewById(R.id.img_fg);
        currentFace.setContext(mContext);
        // Loads the default animal face at once, so a photo set later can be composited without
        // waiting for setFace.
        currentFace.setImageFileName("face/big/tiger/tiger1.jpg");
        currentFace.setImageType(WBRes.LocationType.ASSERT);
        animal = currentFace.getLocalImageBitmap();

        maskRes.setContext(mContext);
        // Only the mask's location is set here; the bitmap is decoded afresh on each redraw and
        // recycled at its end.
        maskRes.setImageFileName("mask.png");
        maskRes.setImageType(WBRes.LocationType.ASSERT);


        leftEyePath.moveTo(0, 0);
        leftEyePath.lineTo(360, 0);
        leftEyePath.lineTo(360, 244);
        leftEyePath.lineTo(0, 543);

        rightEyePath.moveTo(719, 0);
        rightEyePath.lineTo(360, 0);
        rightEyePath.lineTo(360, 244);
        rightEyePath.lineTo(719, 543);
    }

    /**
     * Redraws dstLayer from scratch; it needs human and animal set, dstCanvas created by
     * setPictureImageBitmap, and the mask to load, otherwise it does nothing.
     */
    public void getFaceMaskBitmap() {
        if (human != null && animal != null) {
            // CLEAR wipes the whole layer to transparent, then the transfer mode is dropped so the
            // shapes below draw as plain opaque paint.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            dstCanvas.drawPaint(mPaint);
            mPaint.setXfermode(null);
            Bitmap mask = maskRes.getLocalImageBitmap();
            if (mask != null) {
                // Modes 1 to 5 paint shapes, then keep the animal only inside them and the mask:
                // mode 2 paints just the circle, 3 circle plus left area, 4 circle plus right
                // area, 5 all three, and 1 both areas without the circle.
                if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5) {
                    if (mode != 1) {
                        dstCanvas.drawCircle(360, 534, 256, mPaint);
                    }
                    if (mode == 1 || mode == 3 || mode == 5) {
                        mPaint.setStyle(Paint.Style.FILL);
                        dstCanvas.drawPath(leftEyePath, mPaint);
                    }
                    if (mode == 1 || mode == 4 || mode == 5) {

                        mPaint.setStyle(Paint.Style.FILL);
                        dstCanvas.drawPath(rightEyePath, mPaint);
                    }
                    //画动物脸SRC_IN，再画面具DST_IN
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    dstCanvas.drawBitmap(animal, 0, 0, mPaint);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    dstCanvas.drawBitmap(mask, 0, 0, mPaint);
                }
                // Modes 6 to 10 start from the opaque mask and punch holes with CLEAR: 6 the
                // circle, 7 both areas, 8 the right area, 9 the left area, 10 none.
                if (mode == 6 || mode == 7 || mode == 8 || mode == 9 || mode == 10) {
                    //画面具
                    dstCanvas.drawBitmap(mask, 0, 0, mPaint);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    if (mode == 6) {
                        dstCanvas.drawCircle(360, 534, 256, mPaint);
                    }
                    if (mode == 7 || mode == 9) {
                        mPaint.setStyle(Paint.Style.FILL);
                        dstCanvas.drawPath(leftEyePath, mPaint);
                    }
                    if (mode == 7 || mode == 8) {

                        mPaint.setStyle(Paint.Style.FILL);
                        dstCanvas.drawPath(rightEyePath, mPaint);
                    }
                    //画动物脸XOR
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                    dstCanvas.drawBitmap(animal, 0, 0, mPaint);

                }
                // The mask is recycled here, before modes 11 and 12, which do not draw it but
                // still need it to have loaded.
                mask.recycle();
                // Mode 11 paints an oval, softened by a 32 pixel blur, that runs off the top of
                // the layer, then keeps the animal inside it at alpha 215 of 255, about 84
                // percent; alpha is restored to full afterwards.
                if (mode == 11) {
                    RectF r = new RectF(50, -220, 670, 710);
                    BlurMaskFilter filter = new BlurMaskFilter(32, BlurMaskFilter.Blur.NORMAL);
                    mPaint.setMaskFilter(filter);
                    dstCanvas.drawOval(r, mPaint);
                    mPaint.setMaskFilter(null);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    mPaint.setAlpha(215);
                    dstCanvas.drawBitmap(animal, 0, 0, mPaint);
                    mPaint.setAlpha(255);
                }
                if (mode == 12) {
                    RectF r = new RectF(50, -220, 670, 710);
                    BlurMaskFilter filter = new BlurMaskFilter(32, BlurMaskFilter.Blur.NORMAL);
                    mPaint.setMaskFilter(filter);
                    dstCanvas.drawOval(r, mPaint);
                    mPaint.setMaskFilter(null);
                    // Same oval, but with XOR the animal shows outside it and the oval is cleared
                    // where the animal is opaque.
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                    dstCanvas.drawBitmap(animal, 0, 0, mPaint);
                }
                // Only the overlay view is invalidated; dstLayer is already its bitmap, so no new
                // image has to be set.
                img_face.invalidate();
            }

        }
    }

    /**
     * With only true just the background photo changes and the existing layer stays; otherwise a
     * new layer sized to bmp replaces the old one and is redrawn.
     */
    public void setPictureImageBitmap(Bitmap bmp, boolean only) {
        if (bmp != null) {
            // The view is detached from the old photo before it is recycled, so it never draws a
            // recycled bitmap.
            img_pic.setImageBitmap(null);
            if (human != null && !human.isRecycled()) {
                human.recycle();
                human = null;
            }
            human = bmp;
            img_pic.setImageBitmap(human);

            if (!only) {
                if (dstLayer != null && !dstLayer.isRecycled()) {
                    dstLayer.recycle();
                }
                // For example a 720 by 960 photo gives a 720 by 960 layer, while getResultBitmap
                // still crops everything to 720 by 720.
                dstLayer = Bitmap.createBitmap(bmp.getWidth(),
                        bmp.getHeight(), Bitmap.Config.ARGB_8888);
                dstCanvas = new Canvas(dstLayer);
                img_face.setImageBitmap(dstLayer);
                getFaceMaskBitmap();
            }
        }
    }

    /**
     * Takes ownership of bitmap: the previous animal is recycled and the layer is redrawn with the
     * current mode.
     */
    public void setAnimalFace(Bitmap bitmap) {
        if (bitmap != null) {
            if (animal != null && !animal.isRecycled()) {
                animal.recycle();
                animal = null;
            }
            animal = bitmap;
            getFaceMaskBitmap();
        }
    }

    /**
     * res must be a WBImageRes or the cast throws; it loads asynchronously, currentFace changes
     * only once the load succeeds, a failed load leaves face and layer unchanged, and type is not
     * read.
     */
    public void setFace(WBRes res, String type) {
        if (res != null) {
            final WBImageRes imageRes = (WBImageRes) res;
            imageRes.getImageBitmap(mContext, new WBImageRes.OnResImageLoadListener() {

                @Override
                public void onImageLoadFinish(Bitmap bitmap) {
                    setAnimalFace(bitmap);
                    currentFace = imageRes;
                }

                @Override
                public void onImageLoadFaile() {

                }
            });

        }

    }

    /**
     * Passes the flag to the eraser view, which decides whether touches rub out the layer.
     */
    public void setErasering(boolean enable) {
        eraserable = enable;
        img_face.setClearable(eraserable);
    }

    /**
     * Redraws only when the mode actually changes.
     */
    public void setMode(int m) {
        if (mode != m) {
            mode = m;
            getFaceMaskBitmap();
        }
    }

    /**
     * Layers are drawn at the origin without scaling, so parts of inputs beyond 720 pixels are cut
     * off and smaller inputs leave transparent areas.
     */
    public Bitmap getResultBitmap() {
        Bitmap bmp = Bitmap.createBitmap(720, 720,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        //画背景
        if (human != null) {
            canvas.drawBitmap(human, 0, 0, paint);
        }
        //画抠图
        if (dstLayer != null) {
            canvas.drawBitmap(dstLayer, 0, 0, paint);
        }
        //画边框
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, 0, 0, paint);
        }
        return bmp;
    }

    public void clearResource() {

        // Views are emptied first so none keeps drawing a bitmap recycled just below.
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
        if (dstLayer != null && !dstLayer.isRecycled()) {
            dstLayer.recycle();
            dstLayer = null;
        }
    }

    WBImageRes currentFrame;

    /**
     * A resource equal to the current frame is not loaded again; the swap happens in the callback,
     * only after loading succeeds.
     */
    public void setFrameRes(final WBImageRes res) {
        if (!res.equals(currentFrame)) {
            res.getImageBitmap(mContext, new WBImageRes.OnResImageLoadListener() {

                @Override
                public void onImageLoadFinish(Bitmap bitmap) {
                    if (frame != null && !frame.isRecycled()) {
                        img_frame.setImageBitmap(null);
                        frame.recycle();
                        frame = null;
                    }
                    frame = bitmap;
                    img_frame.setImageBitmap(frame);
                    currentFrame = res;
                }

                @Override
                public void onImageLoadFaile() {
                }
            });
        }
    }

    /**
     * Width of the eraser stroke, handed straight to the eraser view.
     */
    public void setEraserSize(int size) {
        img_face.setPathWidth(size);
    }
}
