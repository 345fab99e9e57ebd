/*
 * Shows a live GPU-rendered camera preview under a face outline and takes one photo per shutter
 * press. The photo is rotated upright, mirrored for the front camera and cropped to a 720x720
 * square. It is saved through BitmapIoCache, and then the effect screen for the "mode" extra
 * opens, or RESULT_OK is returned for CUSTOM. The processing flag is shared by onResume, the
 * shutter listener and the worker thread, so a second capture cannot start while one is running.
 * fited makes fitCamera run once per resume, and onActivityResult forwards a picked image to
 * CropFaceActivity with the same mode.
 */
package com.miribex.instaface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.HomeActivity.FaceEnterMode;
import com.miribex.instaface.activity.main.FaceBlendActivity;
import com.miribex.instaface.activity.main.FaceGradientActivity;
import com.miribex.instaface.activity.main.FaceMaskActivity;
import com.miribex.instaface.activity.main.FaceSplitActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.camera.util.CameraHelper;
import org.cyvirix.lib.camera.util.CameraLoader;
import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class CameraActivity extends FaceActivityFather{
	
	/**
	 * Reports which cameras exist; the switch button is shown only when there is both a front and
	 * a back camera.
	 */
	private CameraHelper mCameraHelper;
	/**
	 * Opens and releases the camera and feeds its frames into mGPUImage; its mCameraInstance is
	 * null when no camera could be opened.
	 */
	private CameraLoader mCamera;
	private GPUImage mGPUImage;

	private GLSurfaceView cameraPreView;
	
	private ImageView faceModelView;
	private Bitmap faceModel;
	private HomeActivity.FaceEnterMode faceEnterMode;
	
	/**
	 * Set by fitCamera and cleared in onPause, so the layout is sized again after the camera is
	 * reopened.
	 */
	boolean fited = false;
	/**
	 * Guards the shutter against repeated presses; it is reset on every exit path of a capture and
	 * in onResume.
	 */
	boolean processing = false;
	/**
	 * width/height
	 */
	float cwhRatio = 0.75f;
	@Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        
        HashMap<String, String> propertyHashMap = new HashMap<String, String>();
		propertyHashMap.put("HomeEnter", "CameraEnter");
        FlurryAgent.logEvent("HomeEnter", propertyHashMap);
		String modeString = getIntent().getStringExtra("mode");
        // Without a mode the screen cannot know where to send the photo, so it closes before any
        // view is built.
        if(modeString ==null || modeString.equals("")) {
        	this.finish();
        }else {
        	try {
				// valueOf throws for a name that is not an enum constant; the catch leaves
				// faceEnterMode null.
				faceEnterMode = FaceEnterMode.valueOf(modeString);
			} catch (Exception e) {
			}
        	initView();
		}
    }
	
	private void initView() {
        
		cameraPreView = (GLSurfaceView)findViewById(R.id.camera_preview);
		
		
		mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView(cameraPreView,false);
        
        // CENTER_CROP fills the preview view and trims the overflow, matching the centre crop
        // applied to the saved photo.
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_CROP);
        
        mCameraHelper = new CameraHelper(this);
        
        mCamera = new CameraLoader(this, mCameraHelper,mGPUImage);
        
        BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel, half the memory of ARGB_8888, for an overlay that
		// needs no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		faceModel = BitmapUtil.getImageFromAssetsFile(getResources(), "facemodel.png", options);
		faceModelView = (ImageView)findViewById(R.id.face_model);
		faceModelView.setImageBitmap(faceModel);
		
		View switchView = findViewById(R.id.camera_switch);
		switchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mCamera.switchCamera();
				Camera.Size s = mCamera.getPreviewSize();
				if(s==null) {
					Toast.makeText(CameraActivity.this, "Camera Load fail!", Toast.LENGTH_LONG).show();
				}else {
					// The preview size is landscape, so height/width gives the portrait
					// width-to-height ratio; 1280x720 gives 0.5625, and a 360dp-wide screen then
					// gets a 640dp-tall preview.
					cwhRatio = (float)s.height/(float)s.width;
					int wd = ScreenInfoUtil.screenWidthDp(CameraActivity.this);
					cameraPreView.getLayoutParams().height = ScreenInfoUtil.dip2px(CameraActivity.this, (int)((float)wd/cwhRatio));
				}
			}
		});
		if(!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
			switchView.setVisibility(View.GONE);
		}
		findViewById(R.id.camera_back).setOnClickListener(new BackClick());
		findViewById(R.id.camera_shutter).setOnClickListener(new ShutterClick());
	}
	
	private void fitCamera() {
		fited = true;
		Camera.Size s = mCamera.getPreviewSize();
		if(s!=null) {
			cwhRatio = (float)s.height/(float)s.width;
			int wd = ScreenInfoUtil.screenWidthDp(this);
			// Available height in dp, less 50dp; the same 50dp is added back into the top margin
			// below.
			int hi = ScreenInfoUtil.screenHeightDp(this)-50;
			View ll = findViewById(R.id.camera_content);
			// The content area is made square (screen width in pixels), while the preview inside
			// it may be taller and is clipped.
			ll.getLayoutParams().height = ScreenInfoUtil.screenWidth(this);
			cameraPreView.getLayoutParams().height = ScreenInfoUtil.dip2px(this, (int)((float)wd/cwhRatio));
			// On tall screens the square is pushed down to centre it in the spare space; for a
			// 360x640dp screen hi is 590, the spare is 230 (more than 120), and the top margin is
			// 50+(230-120)/2 = 105dp.
			if(hi-wd>120) {
				RelativeLayout.LayoutParams fl =(RelativeLayout.LayoutParams)ll.getLayoutParams();
				fl.topMargin = ScreenInfoUtil.dip2px(this, 50+(hi-wd-120)/2);
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		processing = false;
		mCamera.onResume();
		// A null instance after onResume means the camera could not be opened, so the activity
		// closes instead of showing a dead preview.
		if(mCamera.mCameraInstance==null) {
			finish();
		}else {
			if(!fited) {
				fitCamera();
			}
		}
	}
	
	@Override
	protected void onPause() {
		mCamera.onPause();
		fited = false;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (faceModelView != null) {
			faceModelView.setImageBitmap(null);
		}
		if (faceModel != null && !faceModel.isRecycled()) {
			faceModel.recycle();
		}
		faceModel = null;
		super.onDestroy();
	}
	
	private class BackClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			CameraActivity.this.finish();
		}
		
	}
	
	
	private class ShutterClick implements View.OnClickListener{
		byte cameraData[];
		@Override
		public void onClick(View arg0) {
			if(!processing) {
				processing = true;
				if(mCamera.mCameraInstance!=null) {
					// Continuous-picture mode keeps focus up to date, so the shot is taken at
					// once; otherwise one autofocus runs first and the shot is taken whether or
					// not it succeeded.
					if (mCamera.mCameraInstance.getParameters().getFocusMode()
							.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
						takePicture();
					}else {
						mCamera.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
		    				@Override
		    				public void onAutoFocus(boolean success, android.hardware.Camera camera) {
		    					takePicture();
		    				}
		    			});
					}
				}
			}
			
		}
		private void takePicture() {
			try {
				// Only the JPEG callback is passed; the decoding and saving run on a new thread so
				// the UI thread stays free.
				mCamera.mCameraInstance.takePicture(null, null, new Camera.PictureCallback() {
					
					@Override
					public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
						if(data!=null) {
							showProcessDialog();
							cameraData = data;
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									// Stops continuous GL rendering while the photo is processed;
									// each path below sets it back to continuous.
									cameraPreView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
									Bitmap sourcePhoto = null;
										try{
											sourcePhoto = BitmapFactory.decodeByteArray(cameraData, 0, cameraData.length);
										}catch (Exception e) {
											dismissProcessDialog();
											processing = false;
										}
										if(sourcePhoto!=null) {
											Matrix matrix = new Matrix();
											// Camera JPEGs are landscape; turning them 90 degrees
											// makes them portrait, and the front camera result is
											// also flipped so it matches the mirrored preview.
											matrix.postRotate(90);
											if(mCamera.isFront()){
												matrix.postScale(1, -1);
											}
											Bitmap nphoto = Bitmap.createBitmap(sourcePhoto, 0, 0,sourcePhoto.getWidth(),
													sourcePhoto.getHeight(), matrix, false);
											if(sourcePhoto==nphoto) {
												sourcePhoto.recycle();
											}
											Bitmap bmpChooseSource = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
											Canvas canvasTemp = new Canvas(bmpChooseSource);
											Matrix m = new Matrix();
											// The rotated photo is scaled to 720 pixels wide and
											// moved up by half its extra height. A 1080x1920 photo
											// scales by 0.667 to 720x1280 and is shifted up 280,
											// so its middle 720 rows are kept.
											float scaleToFitWidth = (float)720/nphoto.getWidth();
											m.postScale(scaleToFitWidth, scaleToFitWidth);
											m.postTranslate(0, -(nphoto.getHeight()*scaleToFitWidth-720.0f)/2.0f);
											canvasTemp.drawBitmap(nphoto, m, new Paint());
											nphoto.recycle();
											try{
												// CUSTOM mode writes a separate file so that the
												// main face image is not overwritten.
												if(faceEnterMode!=FaceEnterMode.CUSTOM) {
													BitmapIoCache.putJPG("face.jpg", bmpChooseSource);
												}else {
													BitmapIoCache.putJPG("customface.jpg", bmpChooseSource);
												}
												bmpChooseSource.recycle();
												dismissProcessDialog();
												
												cameraPreView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
												// At most one branch matches; each one hands over to
												// the next screen or returns a result and closes
												// this one.
												if(faceEnterMode==FaceEnterMode.FACE_GRADIENT) {
													Intent intent = new Intent(CameraActivity.this, FaceGradientActivity.class);
													CameraActivity.this.startActivity(intent);
													CameraActivity.this.finish();
												}
												if(faceEnterMode==FaceEnterMode.FACE_SPLIT) {
													Intent intent = new Intent(CameraActivity.this, FaceSplitActivity.class);
													CameraActivity.this.startActivity(intent);
													CameraActivity.this.finish();
												}
												if(faceEnterMode==FaceEnterMode.FACE_BLEND) {
													Intent intent = new Intent(CameraActivity.this, FaceBlendActivity.class);
													CameraActivity.this.startActivity(intent);
													CameraActivity.this.finish();
												}
												if(faceEnterMode==FaceEnterMode.FACE_MASK) {
													Intent intent = new Intent(CameraActivity.this, FaceMaskActivity.class);
													CameraActivity.this.startActivity(intent);
													CameraActivity.this.finish();
												}
												if(faceEnterMode==FaceEnterMode.CUSTOM) {
													Intent data = new Intent();
													CameraActivity.this.setResult(Activity.RESULT_OK, data);
													CameraActivity.this.finish();
												}
												processing = false;
											}catch (Exception e) {
												dismissProcessDialog();
												// Android stops the preview after takePicture, so it
												// is restarted when the photo cannot be saved and
												// the user stays on this screen.
												camera.startPreview();
												cameraPreView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
												
												processing = false;
											}
										}else {
											dismissProcessDialog();
											camera.startPreview();
											cameraPreView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
											processing = false;
										}
									
								}
							}).start();
						}
					}
				});
			}catch (Exception e) {
				// A failure to start the capture releases the camera and leaves the screen.
				dismissProcessDialog();
				mCamera.onPause();
				processing = false;
				finish();
			}
		}
		
	}
	/**
	 * Request code checked in onActivityResult for an image picked from outside this screen.
	 */
	private static final int PICK_IMAGE = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				switch (requestCode) {
				case PICK_IMAGE:
					Uri uri = data.getData();
					// Some camera apps return the photo in the extras rather than as data, so the
					// URI is taken from there.
					if (uri == null && data.getExtras() != null) {
						uri = CameraTakenUri.uriFromCamera(data);
					}
					if (uri != null) {
						Intent intent = new Intent(this, CropFaceActivity.class);
						intent.putExtra("uri", uri.toString());
						intent.putExtra("mode", faceEnterMode.toString());
						startActivity(intent);
					}
					break;
				}
				
			}

		}
	}
	
	/**
	 * The hooks below are required by FaceActivityFather; this screen builds its views in
	 * onCreate, so they are left empty or return null.
	 */
	@Override
	protected void initIntentParam() {
		
	}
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


	@Override
	protected void initContentView() {
		
	}

}
