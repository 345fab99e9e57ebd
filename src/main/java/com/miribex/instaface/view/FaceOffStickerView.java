/*
 * Lets the user place animal-face stickers over a photo: the photo sits in a zoomable image view
 * and the stickers on a surface view drawn above it. addFace places a new sticker, changeFace
 * steps through the face resources of a FaceOffManager and swaps the bitmap of the current
 * sticker, and the sticker callbacks keep mCurrentFace on the touched or selected one.
 * getResultBitmap and drawResult merge the sticker layer with the photo, mapping between screen,
 * sticker-layer and picture coordinates. Bitmaps held by pic and by stickers are recycled by this
 * view when replaced or removed.
 */
package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.resource.manager.FaceOffManager;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sticker.core.Sticker;
import org.cyvirix.lib.sticker.util.StickerStateCallback;
import org.cyvirix.lib.sticker.view.StickersSurfaceView;

public class FaceOffStickerView extends FrameLayout implements StickerStateCallback {
    ImageViewTouch img_pic;
    StickersSurfaceView sfcView_faces;
    Context mContext;
    Bitmap pic;
    FaceOffManager faceManager;


    int viewWidth = 720;
    /**
     * Index into faceManager of the face last applied by changeFace; it starts at 0, so the first
     * call shows the resource at index 1.
     */
    int radomIndex = 0;


    Sticker mCurrentFace;
    /**
     * Every sticker added by addFace, kept so clearFaces can recycle their bitmaps.
     */
    List<Sticker> stickList = new ArrayList<Sticker>();

    ImageView img_bg;

    public FaceOffStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_faceoff_sticker, this, true);
        faceManager = new FaceOffManager(getContext());
        faceManager.init(null);

        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_bg.setBackgroundColor(Color.WHITE);

        img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        sfcView_faces = (StickersSurfaceView) findViewById(R.id.img_facial);
        // Places the surface above the window so the stickers draw over the photo view.
        sfcView_faces.setZOrderOnTop(true);
        sfcView_faces.startRender();
        sfcView_faces.onShow();
        sfcView_faces.setStickerCallBack(this);

    }

    /**
     * When mCurrentFace is null this needs at least one sticker on the surface, since it then
     * takes the first one.
     */
    public void changeFace() {
        if (mCurrentFace == null) {
            mCurrentFace = sfcView_faces.getStickers().get(0).getSticker();
        }
        // Wraps past the last resource: with 4 faces the index runs 1, 2, 3, 0, 1 and so on.
        radomIndex++;
        if (radomIndex > faceManager.getCount() - 1) {
            radomIndex = 0;
        }
        WBImageRes faceImageRes = faceManager.getRes(radomIndex);
        // Online resources are used only if already stored on the device; otherwise the call
        // recurses to try the next index.
        if (faceImageRes.getImageType() == WBRes.LocationType.ONLINE) {

            boolean isResLocal = faceImageRes.isImageResInLocal(mContext);
            if (isResLocal) {
                faceImageRes.getImageBitmap(getContext(), new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (mCurrentFace != null) {
                            Bitmap bmp = mCurrentFace.getBitmap();
                            // The new bitmap is set and the surface redrawn before the old one is
                            // recycled, so the sticker never draws a recycled bitmap.
                            mCurrentFace.setBitmap(bitmap);
                            sfcView_faces.invalidate();
                            if (bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                            }
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {

                        Toast.makeText(getContext(), "Resource Load faile !",
                                Toast.LENGTH_LONG).show();

                    }
                });
            } else {
                changeFace();
            }
        } else {

            // Local resources are decoded synchronously and swapped in the same order as above.
            Bitmap bitmap = faceImageRes.getLocalImageBitmap();
            Bitmap bmp = mCurrentFace.getBitmap();
            mCurrentFace.setBitmap(bitmap);
            sfcView_faces.invalidate();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }

        }

    }

    /**
     * Takes ownership of bmp and recycles the previous picture unless it is the same object;
     * viewWidth is 0 if this runs before layout.
     */
    public void setPictureImageBitmap(Bitmap bmp) {
        if (bmp != null) {
            if (pic != null && pic != bmp) {
                pic.recycle();
                pic = null;
            }
            pic = bmp;
            img_pic.setImageBitmap(bmp);
            viewWidth = getWidth();
        }
    }

    /**
     * Same as setPictureImageBitmap, but hands the bitmap to setImageBitmapWithStatKeep instead.
     */
    public void setPictureImageBitmapKeep(Bitmap bmp) {
        if (bmp != null) {
            if (pic != null && pic != bmp) {
                pic.recycle();
                pic = null;
            }
            pic = bmp;
            img_pic.setImageBitmapWithStatKeep(bmp);
            viewWidth = getWidth();
        }
    }


    /**
     * Clears the surface's stickers and recycles the picture and the bitmap of each sticker added
     * through addFace.
     */
    public void clearFaces() {
        if (pic != null) {
            pic.recycle();
            pic = null;
        }
        if (sfcView_faces != null) {
            sfcView_faces.clearStickers();
        }
        for (int i = 0; i < stickList.size(); i++) {
            Sticker st = stickList.get(i);
            if (st != null) {
                Bitmap bmp = st.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    public void addFace(Bitmap face) {
        viewWidth = getWidth();
        // Does nothing before layout, while the width is still 0.
        if (viewWidth > 0) {
            Sticker faceSticker = new Sticker(viewWidth);
            faceSticker.setBitmap(face);

            // Scales the face to a third of the view width: a 720 wide view and a sticker width of
            // 480 give 240 / 480 = 0.5.
            float scale = getWidth() / 3f / faceSticker.getWidth();
            Matrix rotateTrans = new Matrix();
            Matrix panTrans = new Matrix();
            Matrix scaleTrans = new Matrix();
            scaleTrans.postScale(scale, scale);
            // The sticker's offset is a third of the way across and down the view; no rotation is
            // applied.
            panTrans.postTranslate(getWidth() / 3f, getHeight() / 3f);
            sfcView_faces.addSticker(faceSticker, rotateTrans, panTrans, scaleTrans);

            stickList.add(faceSticker);
            mCurrentFace = faceSticker;
        }
    }

    /**
     * Returns null when there is no usable picture; otherwise the result has the picture's own
     * pixel size.
     */
    public Bitmap getResultBitmap() {

        Bitmap dst = null;
        if (pic != null && !pic.isRecycled()) {
            dst = Bitmap.createBitmap(pic.getWidth(),
                    pic.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas dstCanvas = new Canvas(dst);
            Paint paint = new Paint();
            dstCanvas.drawBitmap(pic, 0, 0, paint);
            // Matrix values 0, 2 and 5 are the x scale and the x and y translation of the picture
            // on screen; the x scale is used for both axes.
            Matrix picMatrix = img_pic.getImageMatrix();
            float[] values = new float[9];
            picMatrix.getValues(values);
            Bitmap faces = sfcView_faces.getResultBitmap();
            Matrix sMatrix = new Matrix();
            float screen_scale = values[0];
            float screen_transx = values[2];
            float screen_transy = values[5];
            // facescale maps sticker-layer pixels to view pixels, and dividing by screen_scale
            // maps view pixels to picture pixels: a 720 view, a 360 wide layer, screen_scale 0.5
            // and x offset 60 give scale 4 and a shift of -120, so layer x 100 lands at picture x
            // 280.
            float facescale = ((float) getWidth()) / faces.getWidth();
            float scaletemp = 1 / screen_scale * facescale;
            sMatrix.postScale(scaletemp, scaletemp);
            dstCanvas.translate(-screen_transx / screen_scale, -screen_transy / screen_scale);
            dstCanvas.drawBitmap(faces, sMatrix, paint);
            // The sticker layer bitmap is recycled once drawn.
            faces.recycle();
        }
        return dst;
    }


    public void setTouchResult(boolean flag) {
        sfcView_faces.setTouchResult(flag);
    }

    /**
     * Selection callbacks from the surface keep mCurrentFace on the sticker last selected or
     * touched; noStickerSelected sets it to null.
     */
    @Override
    public void stickerSelected(Sticker item) {
        mCurrentFace = item;
    }

    @Override
    public void editButtonClicked() {
        // Removes the selected sticker and recycles its bitmap, so the edit button acts as delete
        // here.
        if (mCurrentFace != null) {
            sfcView_faces.removeCurSelectedSticker();
            sfcView_faces.getStickersCount();
            if (mCurrentFace != null) {
                Bitmap bmp = mCurrentFace.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            mCurrentFace = null;
        }
    }

    @Override
    public void noStickerSelected() {
        mCurrentFace = null;
    }

    @Override
    public void onDoubleClicked() {
    }

    @Override
    public void onImageDown(Sticker downItem) {
        mCurrentFace = downItem;
    }

    /**
     * The photo is drawn with the image view's matrix stretched to the canvas size and the sticker
     * layer is stretched over the whole canvas, so both keep their on-screen arrangement when the
     * canvas differs in size from the view.
     */
    public void drawResult(Canvas shareCanvas) {
        Matrix touchMatrix = new Matrix();
        touchMatrix.set(img_pic.getImageViewMatrix());
        float scalex = ((float) shareCanvas.getWidth()) / img_pic.getWidth();
        float scaley = ((float) shareCanvas.getHeight()) / img_pic.getHeight();
        Paint paint = new Paint();
        // Dithering, filtering and anti-aliasing smooth the scaled drawing.
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        touchMatrix.postScale(scalex, scaley);
        shareCanvas.drawBitmap(pic, touchMatrix, paint);
        touchMatrix.postScale(1 / scalex, 1 / scaley);
        Bitmap faces = sfcView_faces.getResultBitmap();


        shareCanvas.drawBitmap(faces, null, new Rect(0, 0, shareCanvas.getWidth(), shareCanvas.getHeight()), paint);

        faces.recycle();

    }


}
