/*
 * Builds a strip of stacked eye bands from two face bitmaps, a photo (human) and an animal face,
 * and shows it in a non-interactive zoom view with a frame image layered above it. Each band draws
 * the same eye region of the base bitmap fully opaque and blends the other bitmap over it with
 * alpha rising from the top band to the bottom one. setPictureImageBitmap allocates the offscreen
 * dst bitmap and canvas that getEyeSplitBitmap paints into, so a picture must be set before any
 * band can be drawn. Every setter that changes the inputs or the band count repaints at once.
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
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBImageRes.OnResImageLoadListener;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.WBRes.LocationType;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class EyesSplitView extends FrameLayout {
	Paint mPaint = new Paint();
	ImageViewTouch img_pic;
	ImageViewTouch img_face;
	SuperImageView img_frame;



	Bitmap dst;
	Canvas dstCanvas;
	public Bitmap human;
	Bitmap animal;
	Bitmap frame;
	
	
	/**
	 * Source eye region, in bitmap pixels, used for every band count except 3; eye31Rect is the
	 * region used for exactly three bands.
	 */
	Rect eye41Rect=new Rect(0,110,720,290);
	Rect eye31Rect=new Rect(68,110,651,304);
	
	public EyesSplitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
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
		currentFace.setImageType(LocationType.ASSERT);
		animal=currentFace.getLocalImageBitmap();
	}
	
	
	
	/**
	 * Paints the bands into dst through dstCanvas; returns without drawing until both bitmaps
	 * exist.
	 */
	public void getEyeSplitBitmap()
	{
		if(human==null||animal==null)
		{
			return;
		}
		
		
		dstCanvas.drawColor(Color.WHITE);
		
		Bitmap baseBmp=human;
		Bitmap overBmp=animal;
		
		// h2a true puts the photo underneath and fades the animal in; false swaps the two roles.
		if(!h2a)
		{
			baseBmp=animal;
			overBmp=human;
		}
		
		Rect dstr=new Rect();
		
		
		// rows of equal height stacked over the 720px square
		float dh=720/currSplitCount;
		
		// Band width keeps a 4:1 aspect: 4 bands give 180px rows and a full 720 width, 5 bands
		// give 144px rows and 576 width. Three bands would need 960, so the width is clamped to
		// 720.
		float ww=dh*4;
		if(currSplitCount==3)
		{
			ww=720;
		}
		
		// Centres narrower bands horizontally, e.g. 576 wide gives startX 72 and endX 648.
		float startX=(720-ww)/2;
		float endX=startX+ww;
		
		
		Rect eyeRec=eye41Rect;
		if(currSplitCount==3)
		{
			eyeRec=eye31Rect;
		}
		
		
		
		for(int i=0;i<currSplitCount;i++)
		{
			
			dstr.set((int)startX, (int)(i*dh), (int)endX,(int)((i+1)*dh));
			
			mPaint.setAlpha(255);
			dstCanvas.drawBitmap(baseBmp, eyeRec, dstr, mPaint);
			// Overlay alpha steps from 0 on the first band to about 255 on the last; with 4 bands
			// it is 0, 85, 170, 255.
			mPaint.setAlpha((255/(currSplitCount-1))*i);
			dstCanvas.drawBitmap(overBmp, eyeRec, dstr, mPaint);
			
			
		}
		
		
		invalidate();
		
	}
	boolean h2a = true;
	WBImageRes currentFace = new WBImageRes();
	public  void setSplitCount(int split)
	{
		currSplitCount=split;
		getEyeSplitBitmap();
		
	}
	
	Context mContext;
	int currSplitCount=4;


	
	public void setPictureImageBitmap(Bitmap bmp) {
		if (bmp != null) {
			img_pic.setImageBitmap(null);
			
			
			// The previous photo is recycled unless the same bitmap is passed in again.
			if (human != bmp && human != null && !human.isRecycled()) {
				human.recycle();
				human = null;

			}
			
			human = bmp;
			// dst takes the photo's size, while band geometry is laid out in a 720-pixel space.
			dst= Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
			dstCanvas = new Canvas(dst);
			img_pic.setImageBitmap(dst);
			getEyeSplitBitmap();
		}
	}
	public void setAnimalFace(Bitmap bitmap) {
		if (bitmap != null) {
			img_face.setImageBitmap(null);
			if (animal != null && !animal.isRecycled()) {
				animal.recycle();
				animal = null;
			}
			animal = bitmap;
			getEyeSplitBitmap();

		}
	}
	
	public void setEyes(WBRes res, String imagefullpath) {
		if (res != null) {
			final WBImageRes imageRes = (WBImageRes) res;

			// currentFace changes only after a successful load; a failed load leaves the face and
			// drawing untouched.
			imageRes.getImageBitmap(mContext, new OnResImageLoadListener() {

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
	
	public Bitmap getResultBitmap(int squareside) {

		Bitmap resultBitmap = Bitmap.createBitmap(dst);
	
		Canvas canvas = new Canvas(resultBitmap);

		// Draws the frame at its natural size from the origin over the result; squareside plays no
		// part.
		if (frame != null && !frame.isRecycled()) {
			canvas.drawBitmap(frame, 0, 0, mPaint);
		}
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
		if (dst!= null && !dst.isRecycled()) {
			dst.recycle();
			dst = null;
		}
	}

	WBImageRes currentFrame;

	public void setFrameRes(final WBImageRes res) {

		// Skips reloading when the requested frame equals the one already shown.
		if (res.equals(currentFrame)) {

		} else {
			res.getImageBitmap(mContext, new OnResImageLoadListener() {

				@Override
				public void onImageLoadFinish(Bitmap bitmap) {
					if (frame != null && !frame.isRecycled()) {
						// The view drops the old frame before it is recycled, so it never draws a
						// recycled bitmap.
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











}
