package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import java.io.InputStream;

import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.io.BitmapIoCache;

/**
 * Lets the user position a photo under a fixed face template and then renders the square area
 * under that template into a new bitmap. The photo view keeps its own zoom, rotation and pan
 * matrix, which the helper methods at the end drive; the template layer is touch-locked.
 * getResultBitmap replays that matrix at output size. Without a URI it draws the displayed bitmap.
 * With a URI it releases the displayed bitmap and reloads the photo at the largest size that
 * decodes, so the crop uses more detail than the screen copy. In that branch the view has no
 * picture left afterwards, so a picture must be set again before the next crop.
 */
public class FaceCropView extends FrameLayout {

	final static String TAG = "FaceCropView";
	int backgroundColor = 0xFFFFFFFF;
	ImageViewTouch img_pic;
	ImageViewTouch img_face;

	
	int groundMode = 2;
	Bitmap model=null;
	
	Bitmap src=null;

	Uri picUri;

	public FaceCropView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main, this, true);

		img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
		img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_face = (ImageViewTouch) findViewById(R.id.img_fg);
		img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_face.setLockTouch(true);
	}
	
	public void setModel()
	{
		setModelFace("facemodel.png");
	}

	public void setPictureImageBitmap(Bitmap bmp) {
		if (bmp != null) {
			src=bmp;
			img_pic.setImageBitmap(null);
			img_pic.setImageBitmap(bmp);
			
			// Reloads the template each time a picture is set, so the overlay always sits above
			// the new photo.
			setModelFace("facemodel.png");
		} else {
			img_pic.setImageBitmap(null);
		}
	}
	
	
	public void setModelFace(String asstesName) {
		
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 halves memory per pixel compared with ARGB_8888 but keeps no alpha channel
			// in the decoded template.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			model = BitmapUtil.getImageFromAssetsFile(getResources(), asstesName,options);

		img_face.setImageBitmap(model);
			
	
		
	}
	


	
	/**
	 * Replaces the photo while keeping the current zoom and pan. The two moves of 10 pixels
	 * cancel, leaving the position unchanged.
	 */
	public void setPictureImageBitmapWithStatKeep(Bitmap bmp) {
		if (bmp != null) {
			src=bmp;
			
			img_pic.setImageBitmapWithStatKeep(null);
			img_pic.setImageBitmapWithStatKeep(bmp);
			ImageMove(0, -10);
			ImageMove(0, 10);
			
			setModelFace("facemodel.png");
		} else {
			img_pic.setImageBitmapWithStatKeep(null);
		}
	}

	/**
	 * The output is squareside on each side with a black background, which is what remains
	 * wherever the photo does not cover the square.
	 */
	public Bitmap getResultBitmap(final int squareside) {

		final Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		final Bitmap newbmp = Bitmap.createBitmap(squareside, squareside,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(newbmp);
		canvas.drawColor(0xFF000000);

		if (src != null&& !src.isRecycled()) {

		
			Matrix touchMatrix = img_pic.getImageViewMatrix();

			final int viewWidth = img_pic.getWidth();
			
			
			
			final Matrix outMatrix = new Matrix();
			outMatrix.set(touchMatrix);

		
			int touchwidth = src.getWidth();
			int touchheight = src.getHeight();

			if (picUri == null) {
				
				float scaleSize = (float)squareside/viewWidth;
				// Moves the square band centred vertically in the view to the origin, then scales
				// view width to output size. A 720x1000 view with squareside 720 shifts up 140
				// pixels and scales by 1. The half height difference uses integer division.
				outMatrix.postTranslate(0, -((getHeight() - getWidth()) / 2));
				outMatrix.postScale(scaleSize, scaleSize);
				canvas.drawBitmap(src, outMatrix, paint);
			} else {
				// The displayed bitmap is recycled before the full-size decode to free memory, so
				// the view is left without a picture.
				img_pic.setImageBitmapWithStatKeep(null);
				if(src!=null&&!src.isRecycled()){
					src.recycle();
					src=null;
				}
				try{
					Bitmap realphoto = getProperBitmap(picUri);
					if (realphoto == null) {
					
						// When no size decodes, a 720-pixel version of the photo is drawn with the
						// same transform as the displayed bitmap.
						Bitmap bmp = BitmapCrop.CropItemImage(getContext(), picUri, 720);
						float scaleSize = (float)squareside/viewWidth;
						outMatrix.postTranslate(0, -((getHeight() - getWidth()) / 2));
						outMatrix.postScale(scaleSize, scaleSize);
						if(bmp!=null&&!bmp.isRecycled())
						{
							canvas.drawBitmap(bmp, outMatrix, paint);
							bmp.recycle();
						}
						
						
					} else {
						drawCropFromRealPhoto(realphoto, touchwidth, touchheight, outMatrix, squareside, viewWidth, canvas, paint);
					
					}
				}catch(Throwable e){
					// Any failure here, including running out of memory, ends in a toast and a
					// black or partly drawn square rather than an exception.
					Toast.makeText(getContext(), R.string.warning_no_memory,Toast.LENGTH_LONG).show();
				}
				// Reached whether the crop succeeded or not.
				BitmapIoCache.remove("face_crop_tmp");
			}
		}
		
		return newbmp;
	}

	/**
	 * Maps the full-size photo through the view matrix as if it were the smaller displayed bitmap,
	 * then scales to output size. Recycles realphoto once drawn.
	 */
	public void drawCropFromRealPhoto(Bitmap realphoto, int touchwidth, int touchheight,Matrix outMatrix,int outSize,int viewSize,Canvas canvas,Paint paint)
	{
		float[] outValues = new float[9];
		outMatrix.getValues(outValues);

		

		int owidth = realphoto.getWidth();
		int oheight = realphoto.getHeight();

		
		// 计算touch下所需要的图片和原图像的差别
		float toTouchScale = 1f;

		if (owidth >= oheight) {
			// Ratio of displayed to real size along the longer side: a 1024-pixel displayed copy
			// of a 4096-pixel photo gives 0.25, so real pixel p lands where displayed pixel p*0.25
			// did.
			toTouchScale = (float) touchwidth / (float) owidth;
		} else if (oheight > owidth) {
			toTouchScale = (float) touchheight / (float) oheight;
		}

		
		// postScale would also scale the matrix translation; adding t - t*scale puts it back to t.
		// The y term also removes the same vertical offset used in getResultBitmap.
		float dx = outValues[Matrix.MTRANS_X]
				- outValues[Matrix.MTRANS_X] * toTouchScale;
		float dy = outValues[Matrix.MTRANS_Y]
				- outValues[Matrix.MTRANS_Y] * toTouchScale
				- ((getHeight() - getWidth()) / 2);

		outMatrix.postScale(toTouchScale, toTouchScale);
		outMatrix.postTranslate(dx, dy);

		
		float scaleSize = (float)outSize/(float)viewSize;

		outMatrix.postScale(scaleSize, scaleSize);

		canvas.drawBitmap(realphoto, outMatrix, paint);
		if (realphoto != null && !realphoto.isRecycled()) {
			realphoto.recycle();
		}
		
	}
	
	/**
	 * Releases only the template; the photo in src is not recycled here.
	 */
	public void clearResource() {
		
		img_face.setImageBitmap(null);
		
		if (model != null && !model.isRecycled()) {
			model.recycle();
			
		}
		model = null;
		

	}
	

	public void setPictureUri(Uri imageUri) {

		picUri = imageUri;
	}

	private BitmapFactory.Options getProperOptions(Uri uri) {
		BitmapFactory.Options op;
		try {
			InputStream is = InstaFaceApplication.getContext()
					.getContentResolver().openInputStream(uri);
			try {
				op = BitmapUtil.bitmapOptionFromStream(is);
			} finally {
				is.close();
			}

		} catch (Exception e) {
			// If the stream cannot be opened or read, empty default options are returned instead
			// of an error.
			op = new BitmapFactory.Options();
		}

		return op;
	}

	private Bitmap getProperBitmap(Uri uri) {
		if (uri == null)
			return null;
		try {
			InputStream is = InstaFaceApplication.getContext()
					.getContentResolver().openInputStream(uri);
			BitmapFactory.Options op;
			try {
				op = BitmapUtil.bitmapOptionFromStream(is);
			} finally {
				is.close();
			}

			// Only the bounds are used here, to find the longer side of the stored image.
			int width = op.outWidth;
			int height = op.outHeight;
			int maxSize = width;

			if (height > width)
				maxSize = height;

			// retry with a smaller size each time decoding fails
			float rate = 1f;
			// Each failed decode lowers the requested size by 5% of the longer side, down to 30%
			// on the fifteenth try. A 4000-pixel side tries 4000, 3800 and so on to 1200, then
			// returns null.
			for (int i = 0; i < 15; i++) {
				int size = (int) (maxSize * rate);

				try {

					return BitmapCrop.CropItemImage(getContext(), uri, size);

				} catch (OutOfMemoryError e) {
					Log.v(TAG, "OutOfMemoryError");
					rate -= 0.05f;

				} catch (Throwable e) {
					rate -= 0.05f;
					Log.v(TAG, "OutOfMemoryError");
				}
			}

		} catch (Throwable e) {
			System.gc();
			return null;
		}

		return null;

	}

	/**
	 * Multiplies the current scale by the factor: a factor of 2 at scale 1.5 asks for 3.
	 */
	public void zoom(float scale) {
		float eldScale = img_pic.getScale();
		float newScale = eldScale * scale;
		img_pic.zoomToWithoutCenter(newScale, 300);
	}

	public void reversal(float rotation) {
		img_pic.reversal(rotation);
	}

	public void postRotation(float rotation) {
		img_pic.postRotation(rotation);
	}

	public void ImageMove(float dx, float dy) {
		img_pic.PostTranslate(dx, dy);
	}

	public void ImageReset() {
		img_pic.resetMatrix();

	}






	
}
