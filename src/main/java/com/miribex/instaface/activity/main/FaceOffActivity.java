/*
 * Lets the user place face stickers on a photo, pick a background for it, apply GPU filters and
 * switch the frame between a square and the photo's own shape, then renders the result for
 * sharing. The photo arrives either as a "uri" extra, cropped asynchronously in onResume, or as a
 * swap bitmap from InstaFaceApplication; onCropFinish stores it in src, caches it as "face.jpg"
 * and hands it to mainView. Bottom-bar items open list, gallery or camera screens whose results
 * come back through onActivityResult. src, bgBlurBitmap, filterOri and mainView's layout params
 * are shared by the handlers, and width == height in those params is how fitInstagram,
 * setBlurBackground and getOutBitmap tell square mode apart.
 */
package com.miribex.instaface.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.CameraActivity;
import com.miribex.instaface.activity.CropFaceActivity;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.activity.HomeActivity;
import com.miribex.instaface.activity.ShareActivity;
import com.miribex.instaface.activity.SysConfig;
import com.miribex.instaface.activity.list.ListFaceActivity;
import com.miribex.instaface.activity.list.ListFaceOffActivity;
import com.miribex.instaface.activity.part.Bar_AMenu_FaceOff;
import com.miribex.instaface.activity.part.FilterBarView;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.instaface.resource.manager.FaceManager;
import com.miribex.instaface.resource.manager.FaceOffManager;
import com.miribex.instaface.view.FaceOffStickerView;
import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.HashMap;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class FaceOffActivity extends FaceActivityFather implements FilterBarView.OnFilterBarViewListener{

	/**
	 * Request codes that onActivityResult switches on: FACE for the background list, FACEOFF for
	 * the sticker list, PICK for a gallery pick and CUSTOM for the crop or camera screen that
	 * makes a custom face.
	 */
	static final int FACE_REQUEST_CODE = 1;
	static final int FACEOFF_REQUEST_CODE = 2;
	static final int PICK_REQUEST_CODE = 3;
	static final int CUSTOM_REQUEST_CODE = 4;
	
	private ImageView img_bg;
	private FaceOffStickerView mainView;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Background shown in img_bg and drawn behind the stickers in getOutBitmap; it may be a
	 * blurred crop of src, a face resource or a custom face, and the handlers recycle it only when
	 * it is not the same object as src.
	 */
	private Bitmap bgBlurBitmap;
	
	private Bar_AMenu_FaceOff bar_amenu_faceoff;

	private Uri imageUri;
	
	private View layout_back;
	private View layout_accept;
	
	/**
	 * Current photo, set by onCropFinish and replaced by each filter result; recycled in
	 * onDestroy.
	 */
	private Bitmap src;
	
	/**
	 * Guards onResume so the asynchronous crop of imageUri starts only once.
	 */
	private boolean isCropedImage =  false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a "uri" extra the image is only remembered here and cropped later in onResume;
		// without one the swap bitmap is used directly.
		String uri = getIntent().getStringExtra("uri");
		if(uri != null){
			imageUri = Uri.parse(uri);
			
		}else{
			src = InstaFaceApplication.getSwapBitmap();
			if(src != null){
				isCropedImage = true;
				// onCropFinish calls mainView, so this path needs mainView to be found before this
				// point.
				onCropFinish(src);
			} else{
				finish();
			}
		}
		// When neither source yielded an image the user sees a toast and the activity closes.
		if((uri == null || uri == "") && src == null && imageUri == null){
			Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	protected void initIntentParam() {
		// Logs an analytics event recording entry into this screen.
		HashMap<String, String> propertyHashMap = new HashMap<String, String>();
		propertyHashMap.put("HomeEnter", "FaceOffEnter");
		FlurryAgent.logEvent("HomeEnter",propertyHashMap);
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_main_faceoff);
		
		img_bg = (ImageView) findViewById(R.id.img_bg);
		img_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		mainView = (FaceOffStickerView) findViewById(R.id.facesticker);
		mainView.clearFaces();
		
		layout_back = findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new BackOnClickListener());

		layout_accept = findViewById(R.id.layout_share);
		layout_accept.setOnClickListener(new ShareOnClickListener());
		
		bar_amenu_faceoff = (Bar_AMenu_FaceOff) findViewById(R.id.faceoffBottomBar);
		bar_amenu_faceoff.setOnFaceOffBottomBarListener(new Bar_AMenu_FaceOff.OnFaceOffBottomBarListener(){

			@Override
			public void onFaceOffBottomItemClick(int itemId) {
				switch (itemId) {
				
				case Bar_AMenu_FaceOff.BOTTOM_STICKER:
				{
					// ignore repeated taps within one second
					Date now = new Date();
					long l_now=now.getTime();
					if((l_now - face_click_time) >= 1000) 
					{
						face_click_time = l_now;
						Intent faceoffintent = new Intent(FaceOffActivity.this,ListFaceOffActivity.class);
						startActivityForResult(faceoffintent, FACEOFF_REQUEST_CODE);
					}
				}

					break;
				case Bar_AMenu_FaceOff.BOTTOM_BG:
				{
					resetBarViewStats();
					
					Intent faceintent = new Intent(FaceOffActivity.this,ListFaceActivity.class);
					startActivityForResult(faceintent, FACE_REQUEST_CODE);
				}
				
					break;
				case Bar_AMenu_FaceOff.BOTTOM_SQUARE:
						
					// Toggles the frame between square and the photo's aspect ratio.
					fitInstagram();
						
					break;
				case Bar_AMenu_FaceOff.BOTTOM_EDIT:
					{
						// A ratio of 0.1 gives a blur radius of (int)(55 * 0.1) = 5 in
						// setBlurBackground.
						setBlurBackground(0.1f);
					}
					break;
				case Bar_AMenu_FaceOff.BOTTOM_FILTER:
					
					// Toggles the filter bar: if one is showing it is disposed and removed, and
					// filterOri is recycled unless it is src itself; otherwise a new bar is built
					// over filterOri and docked at the bottom of the toolbar, 68dp high.
					toolbar = (FrameLayout) findViewById(R.id.toolbar);
					if(filterOri == null){
						// Reloaded from the "face.jpg" cache that onCropFinish writes, so filters
						// start from the photo as cropped rather than from an earlier filter
						// result.
						filterOri = BitmapIoCache.getBitmap("face.jpg");
					}
					if (filterBarView != null) {
						if(filterBarView != null){
							filterBarView.dispose();
							toolbar.removeView(filterBarView);
							filterBarView = null;
						}
						if (src != filterOri) {
							if (filterOri != null && !filterOri.isRecycled()) {
								filterOri.recycle();
								filterOri = null;
							}
						}
					}else {
						if (filterBarView != null) {
							filterBarView.dispose();
							toolbar.removeView(filterBarView);
							filterBarView = null;
						}

						if (filterBarView == null) {
							filterBarView = new FilterBarView(FaceOffActivity.this, filterOri);
							filterBarView.setBackgroundColor(getResources().getColor(R.color.bg_bg_color));
							filterBarView.setOnFilterBarViewListener(FaceOffActivity.this);
						}
						
						FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams)filterBarView.getLayoutParams();
						if(lf == null)
						{
							lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(FaceOffActivity.this, 68));
						}
						lf.gravity = Gravity.BOTTOM;
						// Adding only when the bar is not already a child keeps it from being
						// added twice.
						int idx = toolbar.indexOfChild(filterBarView);
						if(idx < 0){
							toolbar.addView(filterBarView, lf);
						}
					}
				break;
				default:
					break;
				}
			}
		});

		screenWidth = ScreenInfoUtil.screenWidth(this);
		// Height left for the picture: 120dp is taken off for the bars, and another 50dp when
		// SysConfig.isShowAD() returns false. On a 1080x1920 screen at density 3 that leaves 1560
		// (ads shown), so the square below is 1080x1080.
		screenHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 120);
		if(!SysConfig.isShowAD())
		{
			screenHeight -= ScreenInfoUtil.dip2px(this, 50);
		}

		// The picture starts square, with a side equal to the smaller of screen width and
		// available height.
		FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
		if (screenHeight > screenWidth) {
			ly.width = screenWidth;
			ly.height = screenWidth;
		} else {
			ly.width = screenHeight;
			ly.height = screenHeight;
		}
	}
	
	/**
	 * Non-null exactly while a filter bar is in use; the filter button toggles on this.
	 */
	FilterBarView filterBarView = null;

	FrameLayout toolbar = null;

	/**
	 * Unfiltered photo that each filter is applied to.
	 */
	Bitmap filterOri = null;
	
	@Override
	protected FrameLayout getAmenuLayout() {
		return (FrameLayout) findViewById(R.id.bottombar);
	}

	@Override
	protected FrameLayout getBmenuLayout() {

		return (FrameLayout) findViewById(R.id.toolbar);
	}

	@Override
	public void onFilterBarDisappear() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set before the crop starts, so a later onResume while the crop is still
		// running does not start a second one.
		if (isCropedImage == false && imageUri != null) {
			isCropedImage = true;
			showProcessDialog();
			int cfg_img_quailty = SysConfig.getFaceOffImageQuality();
			AsyncBitmapCropExecute.asyncBitmapCrop(FaceOffActivity.this, imageUri, cfg_img_quailty, new OnBitmapCropListener() {
				
				@Override
				public void onBitmapCropFinish(Bitmap bmp) {
					onCropFinish(bmp);
					dismissProcessDialog();
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Detaches the bitmaps from the view before they are recycled below.
		mainView.setPictureImageBitmap(null);
		mainView.clearFaces();
		
		if(src != null && !src.isRecycled()){
			src.recycle();
		}
		
		if(filterOri != null && !filterOri.isRecycled()){
			filterOri.recycle();
		}
		filterOri = null;
	}
	
	private void onCropFinish(Bitmap bitmap){
		// The previous photo is recycled unless it is the same object being set again.
		if(this.src != null && this.src != bitmap && !this.src.isRecycled()){
			this.src.recycle();
		}
		this.src = bitmap;
		// This cached copy is what the filter button reloads as filterOri.
		BitmapIoCache.putJPG("face.jpg", bitmap);
		mainView.setPictureImageBitmap(bitmap);
		isCropedImage = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case FACEOFF_REQUEST_CODE: {
			final String resName = data.getStringExtra("resName");

			// Looks up the sticker chosen in ListFaceOffActivity and loads it asynchronously; a
			// bitmap with non-zero size becomes a new face, anything else is logged as an
			// analytics event and reported with a toast.
			FaceOffManager manager = new FaceOffManager(FaceOffActivity.this);
			manager.init(null);

			WBImageRes  res = (WBImageRes) manager.getRes(resName);
			res.getImageBitmap(this, new WBImageRes.OnResImageLoadListener() {
				
				@Override
				public void onImageLoadFinish(Bitmap bitmap) {
					if(bitmap != null && bitmap.getWidth()!= 0 && bitmap.getHeight() !=  0){
						mainView.addFace(bitmap);
					}else{
						HashMap<String, String> animalMaterialError = new HashMap<String, String>();
						animalMaterialError.put("animialMaterialError", resName);
						FlurryAgent.logEvent("animialMaterialError",animalMaterialError);
						Toast.makeText(FaceOffActivity.this, getResources().getString(R.string.animalMaterialError), Toast.LENGTH_LONG).show();
					}
				}
				
				@Override
				public void onImageLoadFaile() {
					Toast.makeText(FaceOffActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
				}
			});
		}
			break;

		case FACE_REQUEST_CODE:
			// Two reserved names switch to the gallery or camera flow, both ending in a
			// CUSTOM_REQUEST_CODE result; any other name is a face resource loaded as the
			// background.
			String resName = data.getStringExtra("resName");
			if(resName.equals("face.custom.gallery")){
				try {

					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_REQUEST_CODE);
				} catch (Exception e) {
					Toast.makeText(this, R.string.warning_no_gallery,
							Toast.LENGTH_LONG).show();
				}
				return;
			}else if(resName.equals("face.custom.camera")){
				try {
					Intent intent = new Intent(this, CameraActivity.class);
					intent.putExtra("mode", HomeActivity.FaceEnterMode.CUSTOM.toString());
					startActivityForResult(intent, CUSTOM_REQUEST_CODE);
				} catch (Exception e) {
					Toast.makeText(this, R.string.warning_no_camera,Toast.LENGTH_LONG).show();
				}
				return;
			}
			
			FaceManager manager = new FaceManager(FaceOffActivity.this);
			manager.init();
			
			WBImageRes res = (WBImageRes) manager.getRes(resName);
			res.getImageBitmap(this, new WBImageRes.OnResImageLoadListener() {
				
				@Override
				public void onImageLoadFinish(Bitmap bitmap) {
					
					// The old background is recycled unless it is src, then replaced by the loaded
					// image.
					if(src != bgBlurBitmap && bgBlurBitmap != null && !bgBlurBitmap.isRecycled()){
						bgBlurBitmap.recycle();
						bgBlurBitmap = null;
					}
					
					bgBlurBitmap = bitmap;
					
					img_bg.setImageBitmap(bitmap);
				}
				
				@Override
				public void onImageLoadFaile() {
					
				}
			});
			
			break;

		case PICK_REQUEST_CODE: {
			// The picked image normally comes from getData; if that is null the extras are tried
			// through CameraTakenUri, and an empty string is sent on when neither yields a Uri.
			Uri imageUri = data.getData();
			if (imageUri == null && data.getExtras() != null) {
				imageUri = CameraTakenUri.uriFromCamera(data);
			}

			String uriString = "";
			if (imageUri != null) {
				uriString = imageUri.toString();
			}

			Intent intent = new Intent(this, CropFaceActivity.class);
			intent.putExtra("uri", uriString);
			intent.putExtra("mode", HomeActivity.FaceEnterMode.CUSTOM.toString());
			startActivityForResult(intent, CUSTOM_REQUEST_CODE);
		}
			break;

		case CUSTOM_REQUEST_CODE:
			// The custom face made by the crop or camera screen is read back from the
			// "customface.jpg" cache; a null result is reported as a storage problem.
			Bitmap bitmap = BitmapIoCache.getBitmap("customface.jpg");
			if (bitmap == null) {
				Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
				break;
			}
			if (src != bgBlurBitmap && bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
				bgBlurBitmap.recycle();
				bgBlurBitmap = null;
			}
			bgBlurBitmap = bitmap;
			img_bg.setImageBitmap(bitmap);

			break;
		default:
			break;
		}
	}
	
	@Override
	public void resourceFilterChanged(WBRes res, String path,
			final int count, int pos) {
		// Runs the chosen GPU filter on filterOri asynchronously; the result becomes src and
		// replaces the picture in mainView.
		GPUFilterRes filterRes = (GPUFilterRes) res;
		showProcessDialog();
		GPUFilter.asyncFilterForType(this, filterOri, filterRes.getFilterType(), new OnPostFilteredListener() {

					@Override
					public void postFiltered(Bitmap result) {
						FaceOffActivity.this.src = result;
						mainView.setPictureImageBitmapKeep(result);
						dismissProcessDialog();
					}
				});

	}
	
	/**
	 * In square mode, shrinks one side to match src's aspect ratio and drops the background;
	 * otherwise restores the square from the screen size. Either way the photo is set on the view
	 * again.
	 */
	private void fitInstagram(){
		
		resetBarViewStats();
		
		FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
		if(ly.width == ly.height){
			if(src != null && !src.isRecycled()){
				float width = src.getWidth();
				float height = src.getHeight();
				
				if(width > height){
					// The added 0.5 rounds to nearest: a 1600x1200 photo in a 1080 square gives
					// 1080 * 0.75 + 0.5 = 810.5, so height 810; a 1200x1600 photo gives width 810
					// instead.
					ly.height = (int)(ly.width * (height / width) + 0.5f);
				}else {
					ly.width = (int)(ly.height * (width / height) + 0.5f);
				}
			}
			img_bg.setImageBitmap(null);
			if(src != bgBlurBitmap && bgBlurBitmap != null && !bgBlurBitmap.isRecycled()){
				bgBlurBitmap.recycle();
				bgBlurBitmap = null;
			}
			
		}else {
			if (screenHeight > screenWidth) {
				ly.width = screenWidth;
				ly.height = screenWidth;
			} else {
				ly.width = screenHeight;
				ly.height = screenHeight;
			}
		}
		mainView.setLayoutParams(ly);
		mainView.setPictureImageBitmap(src);

		
	}
	
	private void resetBarViewStats(){
	}
	
	private long face_click_time = 0;
	/**
	 * Rebuilds the background from a centre-scaled crop of src at 400 px wide, blurred with radius
	 * 55 * ratio, and shows it in img_bg.
	 */
	private void setBlurBackground(float ratio){
		
		img_bg.setImageBitmap(null);
		if(src != bgBlurBitmap && bgBlurBitmap != null && !bgBlurBitmap.isRecycled()){
			bgBlurBitmap.recycle();
			bgBlurBitmap = null;
		}
		if(src != null && !src.isRecycled()){
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
			
			if(ly.width == ly.height){
				bgBlurBitmap = BitmapCrop.cropCenterScaleBitmap(src, 400, 400);
			}else {
				// Outside square mode the crop keeps src's shape: a 1600x1200 photo gives 400x300.
				bgBlurBitmap = BitmapCrop.cropCenterScaleBitmap(src, 400, (int)(src.getHeight() * (400.0f / src.getWidth())));
			}

			// retry at a smaller size if the first crop failed
			if(bgBlurBitmap == null || bgBlurBitmap.isRecycled()){
				try{
					if(ly.width == ly.height){
						bgBlurBitmap = BitmapCrop.cropCenterScaleBitmap(src, 200, 200);
					}else {
						bgBlurBitmap = BitmapCrop.cropCenterScaleBitmap(src, 200, (int)(src.getHeight() * (200.0f / src.getWidth())));
					}
				}catch(Exception e){
					
				}
			}
			
			Log.i("blur", "BlurStart");
			
			// Records the last ratio applied.
			curRatio = ratio;
			
			// A ratio of 0 skips the blur and shows the crop as is; the third blur argument
			// differs by whether the crop is a separate bitmap or src itself.
			if(ratio != 0.0f && bgBlurBitmap != null && !bgBlurBitmap.isRecycled()){
				if(src != bgBlurBitmap){
					bgBlurBitmap = FastBlurFilter.blur(bgBlurBitmap, (int) (55.0f * ratio),true);
				}else{
					bgBlurBitmap = FastBlurFilter.blur(bgBlurBitmap, (int) (55.0f * ratio),false);
				}
			}else if(bgBlurBitmap == null || bgBlurBitmap.isRecycled()){
				img_bg.setImageBitmap(null);
				bgBlurBitmap = null;
			}
			
			Log.i("blur", "BlurEnd");
			
			if(bgBlurBitmap != null && !bgBlurBitmap.isRecycled()){
				img_bg.setImageBitmap(bgBlurBitmap);
			}else if(bgBlurBitmap == null || bgBlurBitmap.isRecycled()){
				img_bg.setImageBitmap(null);
				bgBlurBitmap = null;
			}
		}

	}
	
	float curRatio = 0.1f;
	
	@Override
	protected void getOutBitmap(){
		
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		
		FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();	
		if(ly.width == ly.height){
			int width = src.getWidth();
			if(src.getWidth() > src.getHeight()){
				width = src.getWidth();
			}else{
				width = src.getHeight();
			}
			mShareBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		}else{
			mShareBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas shareCanvas = new Canvas(mShareBitmap);

		shareCanvas.drawColor(Color.WHITE);

		if(bgBlurBitmap != null){
			// A square background on a non-square canvas is drawn as a centred square of the
			// longer side, cropped by the canvas: on 1600x1200 the rect is (0,-200,1600,1400), so
			// it fills without stretching.
			if(ly.width != ly.height && ((bgBlurBitmap.getWidth() == bgBlurBitmap.getHeight()))){
				if(ly.width > ly.height){
					Rect bottomRect = new Rect(0, (shareCanvas.getHeight() - shareCanvas.getWidth()) / 2, shareCanvas.getWidth(), shareCanvas.getHeight() - (shareCanvas.getHeight() - shareCanvas.getWidth()) / 2);
					shareCanvas.drawBitmap(bgBlurBitmap, null, bottomRect, paint);
				}else{
					Rect bottomRect = new Rect((shareCanvas.getWidth() - shareCanvas.getHeight()) / 2, 0, shareCanvas.getWidth() - (shareCanvas.getWidth() - shareCanvas.getHeight()) / 2, shareCanvas.getHeight());
					shareCanvas.drawBitmap(bgBlurBitmap, null, bottomRect, paint);
				}
			}else{
				// Any other background is stretched over the whole canvas.
				Rect bottomRect = new Rect(0, 0, shareCanvas.getWidth(), shareCanvas.getHeight());
				shareCanvas.drawBitmap(bgBlurBitmap, null, bottomRect, paint);
			}
		}
		mainView.drawResult(shareCanvas);
	}

	@Override
	protected void shareWithUri(Uri uri) {
		// Passes the saved image's Uri to ShareActivity as a string extra.
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("uri", uri.toString());
		startActivity(intent);
	}
	
}
