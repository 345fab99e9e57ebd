/*
 * Shows two photos for a face-join picture and renders them into one 640x640 bitmap. pic1 sits in
 * img_pic1, where callers zoom, rotate, flip, move or reset it. pic2 sits in img_pic2, whose
 * gravity callers set, with a watermark layer above both. getBitmap replays img_pic1's matrix at
 * output scale, then copies one strip of pic2 and, for join, draws the watermark.
 */
package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.facejoin.FaceJoinActivity;
import com.miribex.instaface.activity.facejoin.FaceJoinHomeActivity;
import com.miribex.instaface.widget.FaceWatermarkView;
import com.miribex.instaface.widget.GradientImageView;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

public class FaceJoinView extends FrameLayout {

	private ImageViewTouch img_pic1;
	private GradientImageView img_pic2;
	private FaceWatermarkView watermarkLayout;
	private Bitmap pic1;
	private Bitmap pic2;

	public FaceJoinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_facejoin, this, true);

		img_pic1 = (ImageViewTouch) findViewById(R.id.img_pic1);
		img_pic1.setDisplayType(ImageViewTouchBase.DisplayType.CENTER_CROP);

		img_pic2 = (GradientImageView) findViewById(R.id.img_pic2);

		watermarkLayout = (FaceWatermarkView) findViewById(R.id.facemark);
	}

	/**
	 * Recycles both photos and releases the watermark; the fields keep their references
	 * afterwards.
	 */
	public void destroy() {
		destroyPic(pic1);
		destroyPic(pic2);
		watermarkLayout.destroy();
	}

	private void destroyPic(Bitmap pic) {
		if (pic != null && !pic.isRecycled()) {
			pic.recycle();
		}
	}


	public void setPic1(Bitmap bitmap) {
		// Null or recycled bitmaps are ignored. The view is detached before the old pic1 is
		// recycled, so it never draws a recycled bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			img_pic1.setImageBitmap(null);
			destroyPic(pic1);
			this.pic1 = bitmap;
			img_pic1.setImageBitmap(pic1);
		}
	}

	public void setPic2(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			img_pic2.setImageBitmap(null);
			destroyPic(pic2);

			this.pic2 = bitmap;
			img_pic2.setImageBitmap(pic2);
		}
	}

	public void setPic2Gravity(GradientImageView.ImageGravity gravity) {
		img_pic2.setImageGravity(gravity);
	}

	public void setScene(FaceJoinHomeActivity.JoinScene scene) {
		watermarkLayout.loadEmoji(scene);
	}

	public void setWatermarkID(String userID) {
		watermarkLayout.setIDString(userID);
	}

	public void zoomPic1(float scale) {
		float eldscale = img_pic1.getScale();
		// Zoom is relative: a current scale of 2 and a factor of 1.5 ask for 3.
		float newscale = eldscale * scale;
		img_pic1.zoomToWithoutCenter(newscale, 300.0f);
	}

	public void reversalPic1(float degree) {
		img_pic1.reversal(degree);
	}

	public void rotationPic1(float degree) {
		img_pic1.postRotation(degree);
	}

	public void movePic1(float mx, float my) {
		img_pic1.PostTranslate(mx, my);
	}

	public void resetPic1() {
		img_pic1.resetMatrix();
	}

	public Bitmap getBitmap(FaceJoinActivity.property m_property) {
		final Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		if (pic1 != null && !pic1.isRecycled()) {
			// Map the on-screen matrix onto the 640px output.
			Matrix tempMatrix = new Matrix();
			tempMatrix.set(img_pic1.getImageViewMatrix());
			// The matrix maps pic1 into view pixels, and post-scaling by 640 over the view width
			// moves it to output pixels, e.g. a 1080px-wide view gives about 0.593.
			float scale = 640 / (float) img_pic1.getWidth();
			tempMatrix.postScale(scale, scale);
			canvas.drawBitmap(pic1, tempMatrix, paint);
		}

		if (pic2 != null && !pic2.isRecycled()) {
			if (m_property == FaceJoinActivity.property.join) {
				// Source and destination rects are equal, so pic2 is copied 1:1 into the same
				// place; join takes its right half, x 320 to 640, over pic1.
				final Rect rect = new Rect(320, 0, 640, 640);
				canvas.drawBitmap(pic2, rect, rect, paint);
			}

			if (m_property == FaceJoinActivity.property.supply) {
				// supply takes pic2's left strip, x 0 to 315, over pic1.
				final Rect rect = new Rect(0, 0, 315, 640);
				canvas.drawBitmap(pic2, rect, rect, paint);

			}
		}

		if (m_property == FaceJoinActivity.property.join) {
			// Only join output gets the watermark, drawn in the bottom 64px band.
			watermarkLayout.drawRect(canvas, new Rect(0, 640 - 64, 640, 640));
		}

		return bitmap;
	}
}
