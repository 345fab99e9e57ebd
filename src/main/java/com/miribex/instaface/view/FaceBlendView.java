package com.miribex.instaface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.widget.EraserView;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBImageRes.OnResImageLoadListener;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.WBRes.LocationType;
import org.cyvirix.lib.view.superimage.SuperImageView;

/**
 * Overlays a blended animal face on a photo and lets the user erase parts of that overlay.
 * getBlendBitmap produces curBlend: a plain mutable copy of the animal bitmap for normal mode, or
 * an asynchronous two-input GPU blend of photo and animal for the other modes. The result goes
 * into the EraserView layer, whose opacity comes from viewAlpha. getResultBitmap flattens photo,
 * blend and frame into a fixed 720x720 image, so inputs are expected to be drawn from the origin
 * at that size. Callbacks of OnRenderFinish tell the caller when a render, synchronous or not, has
 * finished.
 */
public class FaceBlendView extends FrameLayout {


	ImageViewTouch img_pic;
	
	SuperImageView img_frame;
	Bitmap frame;
	EraserView img_face;
	public Bitmap human;
	Bitmap animal;
	Bitmap curBlend;
	/**
	 * Static, so the overlay opacity is shared by every instance and persists between them. It is
	 * used both as ImageView alpha and as Paint alpha, a 0–255 scale.
	 */
	static int viewAlpha=25;
	public FaceBlendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_eraser, this, true);
		img_frame = (SuperImageView) findViewById(R.id.img_frame2);
		img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
		img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_pic.setLockTouch(true);
		img_face = (EraserView) findViewById(R.id.img_fg);
	
		currentFace.setContext(mContext);
		currentFace.setImageFileName("face/big/tiger/tiger1.jpg");
		currentFace.setImageType(LocationType.ASSERT);
		animal=currentFace.getLocalImageBitmap();
		
		setFaceAlpha(viewAlpha);
	}
	
	public void setFaceAlpha(int alpha)
	{
		viewAlpha=alpha;
		img_face.setImageAlpha(alpha);
	}
	
	

	
	
	/**
	 * The listener may be null and is called on every path, including the early return when a
	 * bitmap is missing.
	 */
	public void getBlendBitmap(final OnRenderFinish listener) {
		
		if (human == null || animal == null) {

			if(listener!=null)
			listener.renderFinish();
			return;
		}

		
		// The eraser view is emptied before the old blend is recycled so it never holds a recycled
		// bitmap.
		img_face.setImageBitmap(null);
		

		
		// curBlend is compared with animal so the source face is never recycled through this path.
		if(curBlend != null&&!curBlend.isRecycled()&&curBlend!=animal)
		{
			curBlend.recycle();
			curBlend = null;
		}
		if (curBlendMode == GPUFilterType.BLEND_NORMAL) {

			
			
			// A mutable copy lets the eraser change the overlay without touching the animal
			// bitmap.
			curBlend= animal.copy(Bitmap.Config.ARGB_8888, true);

			
			img_face.setImageBitmap(curBlend);
			invalidate();
			if(listener!=null)
			listener.renderFinish();
			
		} else {
			// The photo is the first filter input and the animal face the second; the result
			// arrives later in postFiltered, which then calls the listener.
			GPUImageTwoInputFilter filter = (GPUImageTwoInputFilter) GPUFilterFactory
					.createFilterForType(getContext(), curBlendMode);

			filter.setBitmap(animal);
			GPUFilter.asyncFilterForFilterNotRecycle(human, filter,
					new OnPostFilteredListener() {

						@Override
						public void postFiltered(Bitmap item) {
							curBlend = item;
							img_face.setImageBitmap(curBlend);
							invalidate();
							
							if(listener!=null)
							listener.renderFinish();
						}
					});
		}
		
		

	}
	
	WBImageRes currentFace = new WBImageRes();

	
	Context mContext;

	GPUFilterType curBlendMode = GPUFilterType.BLEND_NORMAL;
	
	/**
	 * When only is true the photo is shown without re-rendering the blend, leaving curBlend as it
	 * was.
	 */
	public void setPictureImageBitmap(Bitmap bmp,boolean only) {
		if (bmp != null) {
			img_pic.setImageBitmap(null);

			
			if (human != null) {
				human.recycle();
				human = null;

			}

			human = bmp;
			img_pic.setImageBitmap(human);
			if(!only)
			{
				getBlendBitmap(null);
			}
		
		}
	}
	public void setAnimalFace(Bitmap bitmap) {
		if (bitmap != null) {
			
			if(animal!=null&&!animal.isRecycled())
			{
				animal.recycle();
			}
			animal=null;
			animal=bitmap;
			getBlendBitmap(null);
		}
		
	}
	
	public void setFace(WBRes res, String imagefullpath) {
		if (res != null) {

			WBImageRes imageRes=(WBImageRes) res;
			
			imageRes.getImageBitmap(mContext, new OnResImageLoadListener() {
				
				@Override
				public void onImageLoadFinish(Bitmap bitmap) {
					setAnimalFace(bitmap);
					
				
				}
				
				@Override
				public void onImageLoadFaile() {
				}
			});
		}
	}
	
	/**
	 * Ids 2, 3 and 4 select hard light, linear burn and multiply; any other id falls back to
	 * normal blending.
	 */
	public void setBlendMode(int id,   OnRenderFinish listener) {
		GPUFilterType mode=GPUFilterType.BLEND_NORMAL;
		if(id==2)
		{
			mode=GPUFilterType.BLEND_HARD_LIGHT;
		}
		
		if(id==3)
		{
			mode=GPUFilterType.BLEND_LINEAR_BURN;
		}
		
		if(id==4)
		{
			mode=GPUFilterType.BLEND_MULTIPLY;
		}

		setBlendMode(mode, listener);
	}
	
	public void setBlendMode(GPUFilterType type,   OnRenderFinish listener) {
		// An unchanged mode finishes at once; this path calls the listener without a null check.
		if (curBlendMode == type) {

			listener.renderFinish();

			return;
		}

		curBlendMode = type;



		getBlendBitmap(listener);
	}
	public Bitmap getResultBitmap() {

		// Layers are drawn at the origin without scaling: the photo opaque, the blend at viewAlpha
		// (25 of 255 by default), then the frame fully opaque.
		Bitmap dst= Bitmap.createBitmap(720,720, Bitmap.Config.ARGB_8888);
		Canvas dstCanvas = new Canvas(dst);
		Paint mPaint=new Paint();
		if (human != null)
			dstCanvas.drawBitmap(human, 0, 0, mPaint);
				
		mPaint.setAlpha(viewAlpha);
		
		if (curBlend != null)
			dstCanvas.drawBitmap(curBlend, 0, 0, mPaint);
			
		

		if (frame != null && !frame.isRecycled()) {
			mPaint.setAlpha(255);
			dstCanvas.drawBitmap(frame, 0, 0, mPaint);
		}
		return dst;
	}

	public void clearResource() {
		img_pic.setImageBitmap(null);
		img_face.setImageBitmap(null);
		img_frame.setImageBitmap(null);
		if (human != null) {
			human.recycle();
			human = null;
		}
		if (animal != null) {
			animal.recycle();
			animal = null;
		}
		if (frame != null && !frame.isRecycled()) {
			frame.recycle();
			frame = null;
		}

		if (curBlend != null) {
			curBlend.recycle();
			curBlend = null;
		}
	}

	WBImageRes currentFrame;

	public void setFrameRes(final WBImageRes res) {

		// An equal resource skips the reload; otherwise the old frame is detached from the view
		// before being recycled.
		if (res.equals(currentFrame)) {
			
		} else {
			res.getImageBitmap(mContext, new OnResImageLoadListener() {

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
	public interface OnRenderFinish
	{
		public void renderFinish();
	}

	/**
	 * Switches the overlay between erasing and non-erasing touch handling; setEraserSize sets the
	 * erase stroke width.
	 */
	public void setErasering(boolean setEr) {
		eraserable=setEr;
		img_face.setClearable(eraserable);

	}
	
	public void setEraserSize(int size)
	{
		img_face.setPathWidth(size);
	}
	
	
	boolean eraserable=false;






}
