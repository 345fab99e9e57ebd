/*
 * Builds a face poster from a user picture (human), a face material (animal) and a scene. The
 * constructor inflates the layout, locks touch on both image views and loads a default face and
 * scene from assets. Each setter recycles the bitmap it replaces. img_pic shows the scene, and
 * img_face, stacked with it, shows the composite from getFacePosterBitmap. getResultBitmap
 * flattens both layers, and clearResource releases all three bitmaps.
 */
package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class FacePosterView extends FrameLayout
{
    ImageViewTouch img_pic;
    ImageViewTouch img_face;
    WBImageRes currentFace = new WBImageRes();
    WBImageRes currentScene = new WBImageRes();

    Bitmap human;
    Bitmap animal;
    Bitmap scene;
    /**
     * Blur radius in pixels; a larger value widens the soft border around each face.
     */
    int blurWidth = 200;
    BlurMaskFilter mBlur;

    BitmapShader mShader;
    Paint mPaint = new Paint();

    public FacePosterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main, this, true);

        img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_pic.setLockTouch(true);
        img_face = (ImageViewTouch) findViewById(R.id.img_fg);
        img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_face.setLockTouch(true);

        currentFace.setImageFileName("face/01.jpg");
        currentFace.setImageType(WBRes.LocationType.ASSERT);
        animal = currentFace.getLocalImageBitmap();

        currentScene.setImageFileName("scene/02.jpg");
        currentScene.setImageType(WBRes.LocationType.ASSERT);
        scene = currentScene.getLocalImageBitmap();

        mBlur = new BlurMaskFilter(blurWidth, BlurMaskFilter.Blur.NORMAL);
    }

    /**
     * Returns null until a picture is set, since human stays null from construction until
     * setPictureImageBitmap.
     */
    public Bitmap getFacePosterBitmap() {

        if (human == null || animal == null)
            return null;

        int width = 720;
        int height = 720;

        // All drawing uses a fixed 720 square. MIRROR tiling fills out a smaller source with
        // reflected copies, and a larger source is cropped.
        Rect srcRect = new Rect(0, 0, 720, 720);

        // blur both faces, then place them side by side
        {
            // The mask filter blurs the painted rectangle's edges, so each face fades toward the
            // canvas border.
            mPaint.setMaskFilter(mBlur);
            BitmapShader bitmapShader = new BitmapShader(human,
                    Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            mPaint.setShader(bitmapShader);

            Bitmap bmpHuman = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvasHuman = new Canvas(bmpHuman);
            canvasHuman.drawRect(srcRect, mPaint);

            // The shared paint swaps only its shader here; the blur stays on for the animal face.
            mPaint.setShader(null);
            BitmapShader bitmapShader1 = new BitmapShader(animal,
                    Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            mPaint.setShader(bitmapShader1);

            Bitmap bmpAnimal = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvasAnimal = new Canvas(bmpAnimal);
            canvasAnimal.drawRect(srcRect, mPaint);

            // Removed first so the blurred squares are copied as they are, not blurred again.
            mPaint.setMaskFilter(null);

            Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas dstCanvas = new Canvas(dst);

            // Each 720 square is shrunk to 560 and shifted partly off the canvas. The human at x
            // -260..300 shows its right side at the left, the animal at 420..980 shows its left
            // side at the right, and 300..420 stays transparent. Both span y -20..540.
            Rect humanRect = new Rect(-260, -20, 300, 540);
            Rect animalRect = new Rect(420, -20, 980, 540);

            dstCanvas.drawBitmap(bmpHuman, srcRect, humanRect, mPaint);
            dstCanvas.drawBitmap(bmpAnimal, srcRect, animalRect, mPaint);

            return dst;
        }
    }

    /**
     * 设置图片
     *
     * @param bmp
     */
    public void setPictureImageBitmap(Bitmap bmp) {
        if (bmp == null)
            return;

        // Detaches the view's bitmap before recycling so it never draws a recycled one.
        img_pic.setImageBitmap(null);
        if (human != null && !human.isRecycled()) {
            human.recycle();
            human = null;
        }

        // The view now owns bmp and recycles it when it is replaced or cleared.
        human = bmp;
        img_face.setImageBitmap(getFacePosterBitmap());
        img_pic.setImageBitmap(scene);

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

        // The new material's bitmap replaces animal. The composite is then rebuilt, or set to null
        // when no picture exists yet.
        currentFace = (WBImageRes) res;
        if (animal != null && !animal.isRecycled()) {
            animal.recycle();
            animal = null;
        }

        animal = currentFace.getLocalImageBitmap();

        img_face.setImageBitmap(getFacePosterBitmap());
    }

    /**
     * 设置场景
     *
     * @param res
     * @param type
     */
    public void setScene(WBRes res, String type) {
        if (res == null)
            return;

        currentScene = (WBImageRes) res;

        img_pic.setImageBitmap(null);
        if (scene != null && !scene.isRecycled()) {
            scene.recycle();
            scene = null;
        }

        scene = currentScene.getLocalImageBitmap();

        img_pic.setImageBitmap(scene);
    }

    public Bitmap getResultBitmap() {
        // Always a 720 square. Both layers are drawn unscaled at the origin, so larger bitmaps are
        // cropped at the right and bottom.
        Bitmap bmp = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();

        if (scene != null)
            canvas.drawBitmap(scene, 0, 0, paint);
        // Reads the composite back from img_face, so the result shows the last rebuild, if any.
        Bitmap facePoster = img_face.getImageBitmap();
        if (facePoster != null)
            canvas.drawBitmap(facePoster, 0, 0, paint);

        return bmp;
    }

    public void clearResource() {

        img_pic.setImageBitmap(null);
        img_face.setImageBitmap(null);

        if (human != null && !human.isRecycled()) {
            human.recycle();
        }
        human = null;

        if (animal != null && !animal.isRecycled()) {
            animal.recycle();
        }
        animal = null;

        if (scene != null && !scene.isRecycled()) {
            scene.recycle();
        }
        scene = null;
    }
}
