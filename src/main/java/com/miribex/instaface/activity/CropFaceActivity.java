/*
 * Lets the user place a face photo inside FaceCropView and adjust it from the edit bar. On accept
 * it renders a 720-pixel result, saves it as face.jpg or customface.jpg, and opens the effect
 * screen for the chosen mode, or returns RESULT_OK for CUSTOM. The source is either the "uri"
 * extra, decoded asynchronously at the configured image quality, or InstaFaceApplication's swap
 * bitmap when there is no URI. srcBitmap holds the bitmap currently shown. isCropedImage keeps
 * onResume from loading it again, and onStop resets it so the image is reloaded when the user
 * comes back.
 */
package com.miribex.instaface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.HomeActivity.FaceEnterMode;
import com.miribex.instaface.activity.main.FaceBlendActivity;
import com.miribex.instaface.activity.main.FaceGradientActivity;
import com.miribex.instaface.activity.main.FaceMaskActivity;
import com.miribex.instaface.activity.main.FaceSplitActivity;
import com.miribex.instaface.activity.part.Bar_AMenu_Edit;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.instaface.view.FaceCropView;
import com.miribex.instaface.widget.ImageLayout;

import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class CropFaceActivity extends FaceActivityFather {
	
	static final int CHOOSE_BIG_PICTURE = 1;
	
	Bar_AMenu_Edit edit_bar;// 旋转
	static final int  CROP_IMAGE = 2;
	static final int PICK_IMAGE = 1;
	
	private FaceCropView faceCropView;
	private View layout_back;
	private View layout_accept;
	
	private Uri imageUri;
	private Bitmap srcBitmap;
	private boolean isCropedImage = false;
	
	/**
	 * Used when the mode extra is missing or not a valid enum name.
	 */
	HomeActivity.FaceEnterMode effectMode = HomeActivity.FaceEnterMode.FACE_GRADIENT;
	/**
	 * Chooses between setPictureImageBitmap for a fresh load and the ...WithStatKeep variant for
	 * later reloads; onCropFinish clears it.
	 */
	boolean isFirstCreate = false;
	@Override
	protected void initIntentParam() {
		Intent it = getIntent();
		String uri = it.getStringExtra("uri");
		String modeString = it.getStringExtra("mode");
		if(modeString !=null && !modeString.equals(""))
		{
			try {
				
				effectMode = FaceEnterMode.valueOf(modeString);
			} catch (Exception e) {
			}
			
			isFirstCreate = true;
			if(uri!=null && !uri.equals("")) {
				imageUri = Uri.parse(uri);
			}else {
				// The swap bitmap is applied here only if the crop view already exists; otherwise
				// onResume picks it up.
				if (InstaFaceApplication.getSwapBitmap() != null && faceCropView != null) {
					onCropFinish(InstaFaceApplication.getSwapBitmap());
				}
			}
		}
		
		
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_crop_face);
		
		faceCropView = (FaceCropView) findViewById(R.id.facecrop);
		layout_back = findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new BtnTopLeftOnClickListener());
		layout_accept = findViewById(R.id.layout_accept);
		layout_accept.setOnClickListener(new BtnToprightOnClickListener());
		
		edit_bar = (Bar_AMenu_Edit) findViewById(R.id.edit_bar);
		edit_bar.setItemClickListener(new EditItemClickListener());
		
		// The crop area fills the screen width and the screen height minus 100dp; on a 640dp-tall
		// screen that is 540dp, converted to pixels.
		int hdp = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this)-100);
		int wd = ScreenInfoUtil.screenWidth(this);
		FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) faceCropView.getLayoutParams();
		ly.width = wd;
		ly.height = hdp;
		
		// With no ad shown, the toolbar drops its bottom margin and sits at the screen edge.
		if (!SysConfig.isShowAD()) {
			FrameLayout image = (FrameLayout) findViewById(R.id.toolbar);
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) image.getLayoutParams();
			lp.bottomMargin = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!isCropedImage) {
			isCropedImage = true;
			int cfg_img_quailty = SysConfig.getImageQuality();
			// A URI is decoded off the UI thread with a progress dialog; without one, the swap
			// bitmap is used, and if that is absent there is nothing to crop and the screen
			// closes.
			if (imageUri != null) {
				showProcessDialog();
				AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, cfg_img_quailty, new OnBitmapCropListener() {

					@Override
					public void onBitmapCropFinish(Bitmap bmp) {
						onCropFinish(bmp);
						isFirstCreate = false;
						dismissProcessDialog();
					}
				});
			}else {
				if (InstaFaceApplication.getSwapBitmap() != null) {
					onCropFinish(InstaFaceApplication.getSwapBitmap());
				}else {
					finish();
				}
			}
				
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		faceCropView.setPictureImageBitmapWithStatKeep(null);
		faceCropView.clearResource();
		// Only a bitmap decoded from the URI is recycled here; the swap bitmap is kept because
		// onResume reuses it and it is cleared only in onDestroy.
		if (imageUri != null) {
			if (srcBitmap != null && !srcBitmap.isRecycled()) {
				srcBitmap.recycle();
			}
			srcBitmap = null;
		}
		isCropedImage = false;
		
	}
	
	@Override
	protected void onDestroy() {
		faceCropView.setPictureImageBitmap(null);
		faceCropView.clearResource();
		if (srcBitmap != null && !srcBitmap.isRecycled()) {
			srcBitmap.recycle();
		}
		srcBitmap = null;
		InstaFaceApplication.setSwapBitmap(null);
		System.gc();
		super.onDestroy();
	}
	
	private void onCropFinish(Bitmap bitmap) {
		// The old bitmap is detached from the view before it is recycled, because drawing a
		// recycled bitmap throws. When the same bitmap is passed again it is not recycled.
		if (bitmap != srcBitmap) {
			if(srcBitmap != null&&!srcBitmap.isRecycled()) {
				if(isFirstCreate) {
					faceCropView.setPictureImageBitmap(null);
				}else {
					faceCropView.setPictureImageBitmapWithStatKeep(null);
				}
				srcBitmap.recycle();
				srcBitmap = null;
			}
		}
		System.gc();
		srcBitmap = bitmap;
		if(isFirstCreate) {
			faceCropView.setPictureImageBitmap(bitmap);
		}else {
			faceCropView.setPictureImageBitmapWithStatKeep(bitmap);
		}
		faceCropView.setPictureUri(imageUri);
		faceCropView.setModel();
		faceCropView.setBackgroundColor(Color.BLACK);
		isCropedImage = true;
		isFirstCreate = false;
	}
	

	protected class BtnTopLeftOnClickListener implements View.OnClickListener {  
		  
        @Override  
        public void onClick(View v) {  
        	CropFaceActivity.this.finish();
        }  
    }  
	
	 
    protected class BtnToprightOnClickListener implements View.OnClickListener {  
        @Override  
        public void onClick(View v) {  
        	showProcessDialog();
        	// The 200 ms delay lets the progress dialog appear before the rendering and file
        	// writing block the UI thread.
        	new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Bitmap bmp = faceCropView.getResultBitmap(720);
					faceCropView.setPictureImageBitmapWithStatKeep(null);
					faceCropView.setPictureUri(null);
					
					// CUSTOM mode writes to a separate file, as the camera screen does.
					if(effectMode!=FaceEnterMode.CUSTOM) {
						BitmapIoCache.putJPG("face.jpg", bmp);
					}else {
						BitmapIoCache.putJPG("customface.jpg", bmp);
					}
					
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
					
					// The effect screens are opened without finishing this activity, so Back
					// returns here; onStop then frees the view's bitmap, and onResume reloads it.
					if(effectMode==FaceEnterMode.FACE_GRADIENT) {
						Intent intent = new Intent(CropFaceActivity.this, FaceGradientActivity.class);
						CropFaceActivity.this.startActivity(intent);
					}
					if(effectMode==FaceEnterMode.FACE_SPLIT) {
						Intent intent = new Intent(CropFaceActivity.this, FaceSplitActivity.class);
						CropFaceActivity.this.startActivity(intent);
					}
					if(effectMode==FaceEnterMode.FACE_BLEND) {
						Intent intent = new Intent(CropFaceActivity.this, FaceBlendActivity.class);
						CropFaceActivity.this.startActivity(intent);
					}
					if(effectMode==FaceEnterMode.FACE_MASK) {
						Intent intent = new Intent(CropFaceActivity.this, FaceMaskActivity.class);
						CropFaceActivity.this.startActivity(intent);
					}
					if(effectMode==FaceEnterMode.CUSTOM) {
						Intent data = new Intent();
						CropFaceActivity.this.setResult(Activity.RESULT_OK, data);
						CropFaceActivity.this.finish();
					}
					
					// As in onStop, only a URI-decoded source is recycled; resetting isCropedImage
					// makes the next resume reload it.
					if (imageUri != null) {
						if (srcBitmap != null && !srcBitmap.isRecycled()) {
							srcBitmap.recycle();
						}
						srcBitmap = null;
					}
					isCropedImage = false;
					dismissProcessDialog();
				}
			}, 200);
            
        }  
    }  
    
    /**
     * Maps each edit-bar message to a view transform: quarter turns of 90 degrees, fine turns of 3
     * degrees, 10-step moves, and zoom by 0.9 or its inverse 1/0.9 (about 1.111), so one zoom in
     * and one zoom out return to the same scale.
     */
    public class EditItemClickListener implements ImageLayout.OnItemClickListener{  
        @Override  
        public void ItemClick(View vw, String strMessage) {  
            if(strMessage=="edit_right90"){  
            	faceCropView.postRotation(90);
            }else if(strMessage=="edit_left90")  {  
            	faceCropView.postRotation(-90);
            }else if(strMessage=="edit_eversion")  {  
            	faceCropView.reversal(180); // 水平镜像  
            }else if(strMessage=="edit_upturn"){  
            	faceCropView.reversal(0); // 垂直翻转  
            }else if(strMessage=="edit_zoom"){  
            	faceCropView.zoom(1/0.9f);  
            }else if(strMessage=="edit_narrow") {   
            	faceCropView.zoom(0.9f);  
            }else if(strMessage=="edit_reset") { 
            	faceCropView.ImageReset();
            }else if(strMessage=="edit_down") {   
            	faceCropView.ImageMove(0,10); 
            }else if(strMessage=="edit_up"){  
            	faceCropView.ImageMove(0,-10); 
            }else if(strMessage=="edit_left") { 
            	faceCropView.ImageMove(-10,0);  
            }else if(strMessage=="edit_right"){  
               
            	faceCropView.ImageMove(10,0);   
            }
            else if(strMessage=="edit_rotationleft"){  
            	faceCropView.postRotation(-3);
            }
            else if(strMessage=="edit_rotationright"){  
            	faceCropView.postRotation(3);
            }
        }  
    }  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back closes the screen; false is returned for every key.
    	if(keyCode== KeyEvent.KEYCODE_BACK) {
    		this.finish();
    	}
    	return false;
    }

	/**
	 * Required overrides with no menu layouts or output for this screen.
	 */
	@Override
	protected FrameLayout getBmenuLayout() {
		return null;
	}

	@Override
	protected FrameLayout getAmenuLayout() {
		return null;
	}

	@Override
	protected void getOutBitmap() {
		
	}

	@Override
	protected void shareWithUri(Uri uri) {
		
	}

	
  
}
