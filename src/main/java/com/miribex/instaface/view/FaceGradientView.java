/*
 * Blends an animal face over a person photo along an adjustable soft edge. setPictureImageBitmap
 * shows the photo in img_pic and allocates dstAnimal, a bitmap of the same size that img_face
 * shows above it. getAnimalFace repaints dstAnimal whenever the split position, blur width, mode
 * or animal changes. It first draws a gradient band plus a solid rectangle as a mask, then draws
 * the animal onto it through srcInXfermode. The shared mPaint carries the animal's BitmapShader
 * between these steps, and getResultBitmap flattens photo, masked face at faceAlpha and optional
 * frame into one 720x720 bitmap.
 */
package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;

import com.miribex.instaface.R;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class FaceGradientView extends FaceViewFather {
    public Bitmap human;
    ImageViewTouch img_pic;
    ImageViewTouch img_face;

    SuperImageView img_frame;
    Context mContext;

    Bitmap dstAnimal;
    Canvas dstAnimalCanvas;
    Bitmap animal;
    Bitmap frame;

    Paint mPaint = new Paint();

    /**
     * Width of the photo in pixels, 720 until setPictureImageBitmap replaces it with the photo's
     * width; every mask coordinate is derived from it, the vertical extent of the mask included.
     */
    int picWidth = 720;
    /**
     * Width of the gradient band in pixels: the constructor sets it to picWidth / 20 (36 for 720),
     * and setBlurPercent recomputes it.
     */
    int blurWidth = 36;
    /**
     * Split position along the mask axis, recomputed by getAnimalFace from currentPercent.
     */
    int drawLeft = picWidth / 2;

    GradientDrawable mGradientDrawable;
    BitmapShader mShader;
    BlurMaskFilter mBlur;

    WBImageRes currentFrame;
    /**
     * The gradient runs from transparent to opaque black, so the band fades the animal in toward
     * the solid side.
     */
    int[] colors = new int[]{Color.TRANSPARENT, Color.BLACK};
    public int currentPercent = 50;
    public int faceAlpha = 255;
    WBImageRes currentFace = new WBImageRes();
    /**
     * Split direction read by getAnimalFace; a value other than 1 to 4 draws no mask.
     */
    int mode = 1;
    /**
     * Replayed on img_face after a picture, face or mode change; fill-after keeps the view fully
     * visible once the animation ends.
     */
    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

    public FaceGradientView(Context context, AttributeSet attrs) {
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
        

        // Loads a default animal from app assets, so getAnimalFace has something to draw as soon
        // as a picture arrives.
        animal = currentFace.getLocalImageBitmap();
        blurWidth = picWidth / 20;
        mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        this.fadeIn.setDuration(500);
        this.fadeIn.setFillAfter(true);
    }

    public void setFaceAlpha(int percent) {
        // Maps 0..100 to 0..255 with integer division, e.g. 50 gives 12750 / 100 = 127;
        // getResultBitmap reuses the same value as the face layer's opacity.
        this.faceAlpha = (percent * 255) / 100;
        setViewAlpha(this.img_face, this.faceAlpha);
    }

    public void setBlurPercent(int percent) {
        // The band width is a share of the photo width, e.g. 10 on a 720px photo gives 72px;
        // getAnimalFace then redraws with it.
        this.blurWidth = (int) (((float) this.picWidth) * (((float) percent) / 100.0f));
        getAnimalFace();
    }

    public void setHalfPercent(int percent) {
        // Percent of picWidth where the split lies; the mask is rebuilt at once.
        this.currentPercent = percent;
        getAnimalFace();
    }

    // Mode selects the split direction: 1 left-right, 2 right-left, 3 top-bottom, 4 bottom-top.
    public void getAnimalFace() {
        // Does nothing until a picture has created dstAnimalCanvas and an animal bitmap exists, so
        // setters called earlier only store their values.
        if (this.dstAnimalCanvas != null && this.mPaint != null && this.animal != null) {
            // Each redraw first paints the whole canvas through clearXfermode, then resets the
            // xfermode and mask filter so the gradient and rectangle draw with plain settings.
            this.mPaint.setXfermode(clearXfermode);
            this.dstAnimalCanvas.drawPaint(this.mPaint);
            this.mPaint.setXfermode(null);
            this.mPaint.setMaskFilter(null);
            // Example: picWidth 720 and currentPercent 50 give drawLeft 360.
            this.drawLeft = (int) (((float) this.picWidth) * (((float) this.currentPercent) / 100.0f));
            if (this.mode == 1) {
                this.mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.colors);
                // With drawLeft 360 and blurWidth 36, the band spans x 324 to 360 and the solid
                // rectangle x 360 to 720, so the animal covers the right part and fades in over
                // the 36px before it.
                this.mGradientDrawable.setBounds(this.drawLeft - this.blurWidth, 0, this.drawLeft, this.picWidth);
                this.mGradientDrawable.draw(this.dstAnimalCanvas);
                this.dstAnimalCanvas.drawRect((float) this.drawLeft, 0.0f, (float) this.picWidth, (float) this.picWidth, this.mPaint);
            } else if (this.mode == 3) {
                this.mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.colors);
                // Mode 1 turned vertical: the band runs from y drawLeft - blurWidth to drawLeft,
                // with the solid part below it.
                this.mGradientDrawable.setBounds(0, this.drawLeft - this.blurWidth, this.picWidth, this.drawLeft);
                this.mGradientDrawable.draw(this.dstAnimalCanvas);
                this.dstAnimalCanvas.drawRect(0.0f, (float) this.drawLeft, (float) this.picWidth, (float) this.picWidth, this.mPaint);
            } else if (this.mode == 2) {
                this.mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, this.colors);
                // Mirror of mode 1: the band spans x 360 to 396 and fades out to the right, while
                // the solid rectangle covers x 0 to 360, so the animal fills the left part.
                this.mGradientDrawable.setBounds(this.drawLeft, 0, this.drawLeft + this.blurWidth, this.picWidth);
                this.mGradientDrawable.draw(this.dstAnimalCanvas);
                this.dstAnimalCanvas.drawRect(0.0f, 0.0f, (float) this.drawLeft, (float) this.picWidth, this.mPaint);
            } else if (this.mode == 4) {
                this.mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, this.colors);
                // The band lies below drawLeft and fades downward, with the solid part above it.
                this.mGradientDrawable.setBounds(0, this.drawLeft, this.picWidth, this.drawLeft + this.blurWidth);
                this.mGradientDrawable.draw(this.dstAnimalCanvas);
                this.dstAnimalCanvas.drawRect(0.0f, 0.0f, (float) this.picWidth, (float) this.drawLeft, this.mPaint);
            }
            // The animal is composited onto the mask through srcInXfermode; the xfermode is then
            // removed so the shared mPaint carries nothing into later draws.
            this.mPaint.setXfermode(srcInXfermode);
            this.dstAnimalCanvas.drawBitmap(this.animal, 0.0f, 0.0f, this.mPaint);
            this.mPaint.setXfermode(null);
            invalidate();
        }
    }

    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // img_pic is detached before the old photo is recycled, so it never draws a recycled
            // bitmap.
            this.img_pic.setImageBitmap(null);
            if (this.human != null && !this.human.isRecycled()) {
                this.human.recycle();
                this.human = null;
            }
            this.human = bitmap;
            // Later mask geometry follows the new photo's width.
            this.picWidth = this.human.getWidth();
            this.img_pic.setImageBitmap(this.human);
            // dstAnimal matches the photo's size, so the face layer lines up pixel for pixel with
            // img_pic.
            this.dstAnimal = Bitmap.createBitmap(this.human.getWidth(), this.human.getHeight(), Bitmap.Config.ARGB_8888);
            this.dstAnimalCanvas = new Canvas(this.dstAnimal);
            this.img_face.setImageBitmap(this.dstAnimal);
            // The new canvas starts empty, so the mask and animal are drawn right away, before the
            // fade-in.
            getAnimalFace();
            this.img_face.startAnimation(this.fadeIn);
        }
    }

    public void setAnimalFace(Bitmap bitmap) {
        if (bitmap != null) {
            // The shader holds the old animal, so it is removed from mPaint before that bitmap is
            // recycled.
            this.mPaint.setShader(null);
            if (this.animal != null && !this.animal.isRecycled()) {
                this.animal.recycle();
                this.animal = null;
            }
            this.animal = bitmap;
            // MIRROR tiling extends the animal past its own edges; mPaint uses this shader when
            // getAnimalFace fills the solid rectangle.
            this.mShader = new BitmapShader(this.animal, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            this.mPaint.setShader(this.mShader);
            getAnimalFace();
            this.img_face.startAnimation(this.fadeIn);
        }
    }

    public void setFace(WBRes faceRes, String text) {
        if (faceRes != null) {
            final WBImageRes imageRes = (WBImageRes) faceRes;
            // Loading completes in the callback. On success the new face is applied and only then
            // recorded as currentFace; on failure the previous face stays.
            imageRes.getImageBitmap(this.mContext, new WBImageRes.OnResImageLoadListener() {
                public void onImageLoadFinish(Bitmap bitmap) {
                    FaceGradientView.this.setAnimalFace(bitmap);
                    FaceGradientView.this.currentFace = imageRes;
                }

                public void onImageLoadFaile() {
                }
            });
        }
    }

    public Bitmap getResultBitmap() {
        Paint paint = new Paint();
        // The output is fixed at 720x720 on black whatever picWidth is, and layers are drawn at
        // the origin, so any part of a larger photo past 720px falls outside. Expects
        // setPictureImageBitmap to have set human and dstAnimal.
        Bitmap newbmp = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbmp);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(this.human, 0.0f, 0.0f, paint);
        // The face layer takes faceAlpha from setFaceAlpha; the frame is then drawn fully opaque
        // on top.
        paint.setAlpha(this.faceAlpha);
        canvas.drawBitmap(this.dstAnimal, 0.0f, 0.0f, paint);
        if (!(this.frame == null || this.frame.isRecycled())) {
            paint.setAlpha(255);
            canvas.drawBitmap(this.frame, 0.0f, 0.0f, paint);
        }
        return newbmp;
    }

    public void clearResource() {
        // Views are cleared first, so none draws a bitmap after it is recycled below.
        this.img_pic.setImageBitmap(null);
        this.img_face.setImageBitmap(null);
        this.img_frame.setImageBitmap(null);
        if (this.human != null && !this.human.isRecycled()) {
            this.human.recycle();
            this.human = null;
        }
        if (this.animal != null && !this.animal.isRecycled()) {
            this.animal.recycle();
            this.animal = null;
        }
        if (this.frame != null && !this.frame.isRecycled()) {
            this.frame.recycle();
            this.frame = null;
        }
        if (this.dstAnimal != null && !this.dstAnimal.isRecycled()) {
            this.dstAnimal.recycle();
            this.dstAnimal = null;
        }
    }

    public void setFaceMode(int faceMoude) {
        // An unchanged mode is ignored, so no redraw or fade-in replays.
        if (this.mode != faceMoude) {
            this.mode = faceMoude;
            getAnimalFace();
            this.img_face.startAnimation(this.fadeIn);
        }
    }

    public void setFrameRes(final WBImageRes res) {
        // Reselecting the current frame does nothing. currentFrame changes only after a successful
        // load, so a failed load leaves the old frame shown, and a later call with that resource
        // loads it again.
        if (!res.equals(this.currentFrame)) {
            res.getImageBitmap(this.mContext, new WBImageRes.OnResImageLoadListener() {
                public void onImageLoadFinish(Bitmap bitmap) {
                    // The old frame is detached from img_frame before it is recycled; a first
                    // frame is shown directly.
                    if (FaceGradientView.this.frame != null && !FaceGradientView.this.frame.isRecycled()) {
                        FaceGradientView.this.img_frame.setImageBitmap(null);
                        FaceGradientView.this.frame.recycle();
                        FaceGradientView.this.frame = null;
                    }
                    FaceGradientView.this.frame = bitmap;
                    FaceGradientView.this.img_frame.setImageBitmap(FaceGradientView.this.frame);
                    FaceGradientView.this.currentFrame = res;
                }

                public void onImageLoadFaile() {
                }
            });
        }
    }
}
