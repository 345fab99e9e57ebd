/*
 * Shows a dialog with two image buttons whose taps go to an optional listener as a camera or
 * gallery choice. onCreate inflates the layout, widens the content on wide screens, wires the
 * clicks and loads both icons from assets into bitmaps that the dialog owns. destroy detaches and
 * recycles those bitmaps, and it uses the image views set up in onCreate, so onCreate must have
 * run before it is called.
 */
package com.miribex.instaface.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miribex.instaface.R;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class ChooseGCDialog extends AlertDialog{
	private ImageView cameraImageView;
	private ImageView galleryImageView;
	
	private Context mContext;
	
	private ChooseGCDialogClickListener mListener;
	
	
	private Bitmap cameraBitmap;
	private Bitmap galleryBitmap;
	
	public ChooseGCDialog(Context context) {
		// A null listener is allowed, and clicks on either image then do nothing.
		this(context,null);
	}
	public ChooseGCDialog(Context context,ChooseGCDialogClickListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.dialog_choosegc);
		
		// On screens wider than 500 dp the content is set to the screen width minus 200 dp,
		// converted to pixels. For example, 600 dp gives a content view 400 dp wide. Narrower
		// screens keep the layout's own width.
		int screenWidth = ScreenInfoUtil.screenWidthDp(mContext);
		if(screenWidth > 500)
		{
			View chooseview = findViewById(R.id.chooseContent);
			android.view.ViewGroup.LayoutParams params = chooseview.getLayoutParams();
			params.width = ScreenInfoUtil.dip2px(mContext,screenWidth - 200);
		}
		
		cameraImageView = (ImageView)findViewById(R.id.choose_camera);
		cameraImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
				{
					mListener.cameraClick();
				}
			}
		});
		
		galleryImageView = (ImageView)findViewById(R.id.choose_gallery);
		galleryImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
				{
					mListener.galleryClick();
				}
			}
		});
		
		// The bitmaps are decoded on each onCreate and kept in fields so destroy can recycle them
		// later.
		cameraBitmap = BitmapUtil.getImageFromAssetsFile(mContext.getResources(), "face/camera.png");
		galleryBitmap = BitmapUtil.getImageFromAssetsFile(mContext.getResources(), "face/gallery.png");
		
		cameraImageView.setImageBitmap(cameraBitmap);
		galleryImageView.setImageBitmap(galleryBitmap);
	}
	
	
	public void destroy()
	{
		// The view is cleared before the bitmap is recycled so it never draws a recycled bitmap.
		// The isRecycled check means a second destroy call skips the recycle.
		cameraImageView.setImageBitmap(null);
		if(cameraBitmap != null && cameraBitmap.isRecycled() == false)
		{
			cameraBitmap.recycle();
		}
		cameraBitmap = null;
		
		galleryImageView.setImageBitmap(null);
		if(galleryBitmap != null && galleryBitmap.isRecycled() == false)
		{
			galleryBitmap.recycle();
		}
		galleryBitmap = null;
	}
	
	public interface ChooseGCDialogClickListener{
		public void cameraClick();
		public void galleryClick();
	}
}
