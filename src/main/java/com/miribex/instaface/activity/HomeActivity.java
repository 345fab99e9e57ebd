/*
 * Runs the app's home screen, which sets up the feature tiles, the pop-up menu, a bottom banner
 * that promotes another app, and banner ads. Each face tile first gives RateAgent the chance to
 * consume the click. It then stores its FaceEnterMode in the static mode and opens a
 * ChooseGCDialog. The camera or gallery choice starts an activity for a result, and
 * onActivityResult sends the returned image URI (or thumbnail) to CropFaceActivity or
 * FaceOffActivity together with the mode name. Images are decoded in onStart and freed in onStop,
 * the promo banner is built in onResume and torn down in onPause, and the window-level ad lives in
 * a static field on InstaFaceApplication.
 */
package com.miribex.instaface.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.facejoin.FaceJoinHomeActivity;
import com.miribex.instaface.activity.main.FaceOffActivity;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.instaface.menu.MenuPopWindow;
import com.miribex.instaface.widget.ChooseGCDialog;
import com.miribex.instaface.widget.ChooseGCDialog.ChooseGCDialogClickListener;
import com.miribex.lib.activity.father.ActivityFather;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.cyvirix.instafilter.GPUOpenGL;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.checkinstall.CheckInstallApp;
import org.cyvirix.lib.follow.FollowInstagram;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.rate.RateAgent;
import org.cyvirix.lib.recommend.local.RecAppPacks;
import org.cyvirix.lib.reqdata.RecData_Dynamic;
import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;
import org.cyvirix.sysad.lib.AdLoader;
import org.cyvirix.sysad.lib.AdLoaderFactory;

/**
 * The lifecycle hooks are paired so that bitmaps and overlays never outlive the state that shows
 * them: onStart/onStop handle the background art, onResume/onPause the promo banner and ad
 * visibility, and onDestroy the ad overlay.
 */
public class HomeActivity extends ActivityFather {

	/**
	 * Both are decoded in setHomeUiImage and recycled and nulled in recycleHomeUiImage, so they
	 * are only valid between onStart and onStop.
	 */
	private Bitmap bgBitmap, bgLogo;
	private ImageView img_home_bg;
	private View layout_faceoff, layout_rec, layout_facemorph, layout_facebmask;
	private View layout_faceblend, layout_facesplit;
	private View layout_main;

	/**
	 * Request codes for onActivityResult: the FACECROP codes lead to CropFaceActivity with the
	 * mode attached, and the FACEOFF codes lead to FaceOffActivity.
	 */
	static final int FACECROP_PICK_IMAGE = 1;
	static final int FACEOFF_PICK_IMAGE = 2;
	static final int FACEOFF_CAMERA = 3;
	static final int FACECROP_CAMERA = 4;
	private MenuPopWindow popMenu;
	/**
	 * Read from the stored feedback flag in initContentView and passed to MenuPopWindow when it is
	 * built.
	 */
	private boolean hasOpenFeedbackAlready = false;
	/**
	 * Holds the chooser that is currently open; every camera or gallery callback cancels it,
	 * destroys it and nulls it before it launches anything.
	 */
	private ChooseGCDialog dialog_choosegc;
	View layout_more;

	private View layout_bottom_rec;
	private ImageView imageView_rec;
	/**
	 * Set by recBlend or recSquare and recycled by destoryBottomRec in onPause.
	 */
	private Bitmap recBitmap;
	private TextView textView_rec;

	/**
	 * getFaceMode uses valueOf, so it only accepts the exact constant name, such as "FACE_SPLIT",
	 * and throws IllegalArgumentException for anything else; the "mode" extras in this class are
	 * made with mode.toString(), which yields that name.
	 */
	public static enum FaceEnterMode {
		FACE_OFF, FACE_GRADIENT, FACE_SPLIT, FACE_MASK, FACE_BLEND, CUSTOM;
		public static FaceEnterMode getFaceMode(String name) {
			return valueOf(name);
		}
	}

	/**
	 * Static, so it is shared by every HomeActivity instance and survives the activity being
	 * recreated while the process lives; a tile click sets it before the chooser opens, and
	 * onActivityResult reads it later to tag CropFaceActivity intents.
	 */
	static FaceEnterMode mode = FaceEnterMode.FACE_GRADIENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fitScreen looks up views by id, so it relies on the content view already being set by
		// the time super.onCreate returns.
		fitScreen();
	}

	@Override
	protected void initIntentParam() {
		MobclickAgent.updateOnlineConfig(this);
		// The Flurry session opened here is closed in onDestroy.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void initContentView() {
		
		setContentView(R.layout.activity_home);
		// Must run after setContentView, because it caches views that recBlend, recSquare and
		// destoryBottomRec use on every resume and pause.
		initBottomRec();

		layout_faceoff = findViewById(R.id.layout_faceoff);
		layout_faceoff.setOnClickListener(new BtnFaceOffOnClickListener());
		findViewById(R.id.layout_facejoin).setOnClickListener(new BtnFacejoinOnClickListener());
		layout_rec = findViewById(R.id.layout_rec);
		layout_rec.setOnClickListener(new BtnRecommentOnClickListener());

		layout_facemorph = findViewById(R.id.layout_face);
		layout_facemorph.setOnClickListener(new BtnFaceGradientOnClickListener());
		layout_facesplit = findViewById(R.id.layout_splitface);
		layout_facesplit.setOnClickListener(new BtnFaceSplitOnClickListener());

		layout_faceblend = findViewById(R.id.layout_faceblend);
		layout_faceblend.setOnClickListener(new BtnFaceBlendOnClickListener());

		layout_facebmask = findViewById(R.id.layout_facepart);
		layout_facebmask.setOnClickListener(new BtnFaceMaskOnClickListener());
		
		layout_main = findViewById(R.id.layout_main);
		// Sets the default height from a dimension resource; fitScreen also writes this height for
		// screens up to 1280 dp tall, so whichever of the two runs later decides the value.
		layout_main.getLayoutParams().height = (int) getResources().getDimension(R.dimen.home_layout_main_h_sd);
		img_home_bg = (ImageView) findViewById(R.id.img_home_bg);
		layout_more = findViewById(R.id.layout_more);
		layout_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// popMenu is assigned further down in this method, before any click can be
				// dispatched, so it is non-null by the time this listener runs.
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				} else {
					popMenu.showAsDropDown(arg0);
				}
			}
		});

		ImageView img_settingWarn = (ImageView) findViewById(R.id.imgSetting_warn);
		String strvalue = StoreUtil.get(InstaFaceApplication.getContext(), "feedback_time", "saveValue");
		// A missing value or anything other than exactly "Opend" counts as feedback not yet
		// opened, so the warning dot stays visible.
		if (strvalue != null && strvalue.compareTo("Opend") == 0) {
			img_settingWarn.setVisibility(View.INVISIBLE);
			hasOpenFeedbackAlready = true;
		} else {
			img_settingWarn.setVisibility(View.VISIBLE);
			hasOpenFeedbackAlready = false;
		}
		// feedback is not declared in this class; it is inherited and is also used by the rate
		// checks and in onResume.
		popMenu = new MenuPopWindow(this, feedback, hasOpenFeedbackAlready);
		// The window-level ad is tried first; if it did not end up stored in
		// InstaFaceApplication.adView (no connection, WebView check failed, or an exception), the
		// in-layout banner is loaded instead.
		if (SysConfig.isShowAD()) {
			loadCommonAdView();
			if (InstaFaceApplication.adView == null) {
				loadAdView();
			}
		}
	}

	/**
	 * Picks the main panel's height and top margin from bands of screen height in dp, and its
	 * width from bands of screen width. Screens taller than 1280 dp or wider than 800 dp keep the
	 * layout's own values. Example: a 592 x 360 dp screen falls in the 640 and 360 bands, giving
	 * 320 dp height, 25 dp top margin and 260 dp width, each converted to pixels by dip2px.
	 */
	public void fitScreen() {
		View ad_banner = findViewById(R.id.ad_banner);
		View layout_main = findViewById(R.id.layout_main);
		FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) layout_main.getLayoutParams();

		int screenHeight = ScreenInfoUtil.screenHeightDp(this);
		// Below 470 dp there is no room for the banner, so it is made INVISIBLE, which keeps its
		// space, and the description strip is lifted 25 dp.
		if (screenHeight < 470) {
			mainParams.height = ScreenInfoUtil.dip2px(this, 220);
			mainParams.topMargin = ScreenInfoUtil.dip2px(this, 30);
			ad_banner.setVisibility(View.INVISIBLE);

			View layout_decr = findViewById(R.id.layout_decr);
			FrameLayout.LayoutParams decrParams = (FrameLayout.LayoutParams) layout_decr.getLayoutParams();
			decrParams.bottomMargin = ScreenInfoUtil.dip2px(this, 25);

		} else if (screenHeight <= 550) {
			mainParams.height = ScreenInfoUtil.dip2px(this, 280);
			mainParams.topMargin = ScreenInfoUtil.dip2px(this, 25);
		} else if (screenHeight <= 640) {
			mainParams.height = ScreenInfoUtil.dip2px(this, 320);
			mainParams.topMargin = ScreenInfoUtil.dip2px(this, 25);
		} else if (screenHeight <= 740) {
			mainParams.height = ScreenInfoUtil.dip2px(this, 360);
			mainParams.topMargin = ScreenInfoUtil.dip2px(this, 40);
		} else if (screenHeight <= 840) {
			mainParams.height = ScreenInfoUtil.dip2px(this, 460);
			mainParams.topMargin = ScreenInfoUtil.dip2px(this, 70);
		} else if (screenHeight <= 1000) {
			mainParams.height = ScreenInfoUtil.dip2px(this, 550);
			mainParams.topMargin = ScreenInfoUtil.dip2px(this, 85);
		} else if (screenHeight <= 1280) {
			mainParams.height = ScreenInfoUtil.dip2px(this, 650);
			mainParams.topMargin = ScreenInfoUtil.dip2px(this, 70);
		}

		int screenWidth = ScreenInfoUtil.screenWidthDp(this);
		if (screenWidth <= 320) {
			mainParams.width = ScreenInfoUtil.dip2px(this, 210);
		} else if (screenWidth <= 360) {
			mainParams.width = ScreenInfoUtil.dip2px(this, 260);
		} else if (screenWidth <= 480) {
			mainParams.width = ScreenInfoUtil.dip2px(this, 300);
		} else if (screenWidth <= 640) {
			mainParams.width = ScreenInfoUtil.dip2px(this, 360);
		} else if (screenWidth <= 800) {
			mainParams.width = ScreenInfoUtil.dip2px(this, 440);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the promo banner each time the screen becomes visible, because onPause recycles
		// its bitmap and hides it.
		checkAndRec();
		RateAgent.setLimit(2);
		feedback.getMessage();
		RecData_Dynamic.loadRecData("android_InstaFace", this);

		// The ad sits in its own window rather than in this activity's views, so it does not hide
		// with the activity on its own; onResume and onPause toggle it by hand.
		if (InstaFaceApplication.adView != null) {
			InstaFaceApplication.adView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with checkAndRec in onResume.
		destoryBottomRec();
		if (InstaFaceApplication.adView != null) {
			InstaFaceApplication.adView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Everything is inside a catch of Throwable so that a failure in analytics or ad teardown
		// still lets super.onDestroy run.
		try {
			FlurryAgent.onEndSession(this);
			AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
			adLoader.clearAdView();
			if (InstaFaceApplication.adView != null) {
				InstaFaceApplication.adView.setVisibility(View.INVISIBLE);
				((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).removeView(InstaFaceApplication.adView);
				InstaFaceApplication.adView.destroy();
				InstaFaceApplication.adView = null;
			}
		} catch (Throwable e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with recycleHomeUiImage in onStop, so the large background images are only held in
		// memory while the screen is visible.
		setHomeUiImage();
	}

	@Override
	protected void onStop() {
		super.onStop();
		recycleHomeUiImage();

	}

	protected void loadAdView() {

		// Loads the banner into the ad_banner container in the layout and makes it visible; it is
		// skipped when SysInfoUtil reports WebView may not open, and any exception is swallowed,
		// leaving the container without an ad.
		if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
			try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
				layout.setVisibility(View.VISIBLE);
				AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
				adLoader.loadAdView(this, layout, "ca-app-pub-0000000000000000/0000000000");
			} catch (Exception e) {
			}
		}
	}

	protected void loadCommonAdView() {
		// Needs both a usable WebView and a network connection; otherwise
		// InstaFaceApplication.adView stays null and initContentView falls back to loadAdView.
		if (!SysInfoUtil.isWebViewMayNotOpen(this) && SysInfoUtil.isConnectingToInternet(this)) {
			try {
				AdView adCommonView = new AdView(getApplicationContext());
				adCommonView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				adCommonView.setAdSize(AdSize.BANNER);
				AdRequest adRequest = new AdRequest.Builder().setGender(2).build();

				adCommonView.setAdListener(new AdListener() {
					public void onAdLoaded() {
					}

					public void onAdFailedToLoad(int errorCode) {
						// A failed load here falls back to the in-layout banner, so the fallback
						// can run after the overlay has already been added.
						loadAdView();
					}

					public void onAdOpened() {
					}

					public void onAdClosed() {
					}

					public void onAdLeftApplication() {
					}
				});

				adCommonView.loadAd(adRequest);
				WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
				// The params object comes from the application and is shared, so the fields set
				// below change that shared instance.
				WindowManager.LayoutParams wmParams = ((InstaFaceApplication) getApplication()).getMywmParams();
				// TYPE_PHONE makes a floating window above the app, FLAG_NOT_FOCUSABLE keeps key
				// input going to the activity, and the 320 x 50 dp size centred at the bottom
				// matches AdSize.BANNER.
				wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				wmParams.x = 0;
				wmParams.y = 0;
				wmParams.width = ScreenInfoUtil.dip2px(this, 320);
				wmParams.height = ScreenInfoUtil.dip2px(this, 50);
				wm.addView(adCommonView, wmParams);
				// Storing the view in the static field is what makes the null check in
				// initContentView skip loadAdView, and it gives onResume, onPause and onDestroy
				// the view to toggle and tear down.
				InstaFaceApplication.adView = adCommonView;
				InstaFaceApplication.adView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes the background at inSampleSize 4, or 2 on large-memory devices, which divides each
	 * dimension by that factor; for example, a 1080 x 1920 asset becomes 270 x 480 at 4 or 540 x
	 * 960 at 2. FIT_XY then stretches it to fill the view whatever its aspect ratio.
	 */
	protected void setHomeUiImage() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int ins = 4;
		if (InstaFaceApplication.islargeMemoryDevice) {
			ins = 2;
		}
		options.inSampleSize = ins;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Config.ARGB_8888;
		bgBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "ui/home_bg.jpg", options);

		img_home_bg.setScaleType(ScaleType.FIT_XY);
		img_home_bg.setImageBitmap(bgBitmap);

		Options optionsDescr = new Options();
		optionsDescr.inPreferredConfig = Config.ARGB_8888;
		Bitmap bmDescr = BitmapUtil.getImageFromAssetsFile(getResources(), "ui/home_decr_bg.png", optionsDescr);
		// The strip's background must be a BitmapDrawable, because recycleHomeUiImage casts it
		// back to reach and recycle the bitmap.
		BitmapDrawable decrDrawable = new BitmapDrawable(getResources(), bmDescr);
		View layout_decr = findViewById(R.id.layout_decr);
		setViewBackground(layout_decr, decrDrawable);
		
		// Without ads, the margin kept free for the banner is removed so the strip sits on the
		// bottom edge.
		if (!SysConfig.isShowAD()) {
			FrameLayout.LayoutParams decrLayoutParams =   (FrameLayout.LayoutParams)layout_decr.getLayoutParams();
			decrLayoutParams.bottomMargin =0;
		}
	

		Options optionsLogo = new Options();
		optionsLogo.inPreferredConfig = Config.ARGB_8888;
		bgLogo = BitmapUtil.getImageFromAssetsFile(getResources(), "ui/home_decr_logo.png", optionsDescr);
		ImageView img_decr_logo = (ImageView) findViewById(R.id.img_decr_logo);
		img_decr_logo.setImageBitmap(bgLogo);
	}

	/**
	 * Every ImageView and background is detached before its bitmap is recycled, so that no view
	 * tries to draw a recycled bitmap.
	 */
	protected void recycleHomeUiImage() {
		img_home_bg.setImageBitmap(null);
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
		}
		bgBitmap = null;

		ImageView img_decr_logo = (ImageView) findViewById(R.id.img_decr_logo);
		img_decr_logo.setImageBitmap(null);
		if (bgLogo != null && !bgLogo.isRecycled()) {
			bgLogo.recycle();
		}
		bgLogo = null;

		View layout_decr = findViewById(R.id.layout_decr);
		// Relies on setHomeUiImage having set a BitmapDrawable background; if another drawable
		// type is there, the cast throws.
		BitmapDrawable decrDrawable = (BitmapDrawable) layout_decr.getBackground();
		// The background is cleared and the drawable's callback dropped before recycling, so that
		// the view no longer references the bitmap.
		layout_decr.setBackgroundResource(0);
		decrDrawable.setCallback(null);
		decrDrawable.getBitmap().recycle();

		// Only a hint to the VM to collect the freed bitmaps promptly.
		System.gc();
	}

	@SuppressWarnings("unused")
	private boolean HasInstallAllTheApp() {
		return CheckInstallApp.appsInstalled(this, RecAppPacks.getPackages(getPackageName()));
	}

	/**
	 * Opens FaceJoinHomeActivity directly, with no rate check, chooser or mode change.
	 */
	class BtnFacejoinOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(HomeActivity.this, FaceJoinHomeActivity.class));
		}
	}

	class BtnFaceOffOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// When RateAgent.active returns true, the click ends here: the mode is left as it
				// was and no chooser opens.
				if (RateAgent.active(HomeActivity.this, feedback)) {
					return;
				}

				// Set before the dialog opens, because the result arrives later in
				// onActivityResult, which reads this static value.
				mode = FaceEnterMode.FACE_OFF;
				dialog_choosegc = new ChooseGCDialog(HomeActivity.this, new ChooseGCDialogClickListener() {

					@Override
					public void cameraClick() {
						if (dialog_choosegc != null) {
							dialog_choosegc.cancel();
							dialog_choosegc.destroy();
						}
						dialog_choosegc = null;

						// When external storage is not mounted, nothing is launched and no message
						// is shown.
						String state = Environment.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							// The camera writes its full-size photo to this fixed path, and
							// onActivityResult rebuilds the same path under FACEOFF_CAMERA to find
							// it; mkdirs just returns false if the folder already exists.
							File path = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
							path.mkdirs();
							File mCurrentPhotoFile = new File(path, "capture.jpg");
							Uri newImageUri = Uri.fromFile(mCurrentPhotoFile);
							try {
								// startActivityForResult throws when no app handles the capture
								// intent, and that case becomes the no-camera toast.
								Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								localIntent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
								HomeActivity.this.startActivityForResult(localIntent, FACEOFF_CAMERA);
							} catch (Exception e) {
								Toast.makeText(HomeActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
							}
						}
					}

					@Override
					public void galleryClick() {
						if (dialog_choosegc != null) {
							dialog_choosegc.cancel();
							dialog_choosegc.destroy();
						}
						dialog_choosegc = null;

						try {
							// Gallery results come back as FACEOFF_PICK_IMAGE and go to
							// FaceOffActivity without a mode extra.
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							HomeActivity.this.startActivityForResult(intent, FACEOFF_PICK_IMAGE);
						} catch (Exception e) {
							Toast.makeText(HomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog_choosegc.show();

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Unlike face off, the camera choice here opens the in-app CameraActivity when OpenGL ES 2 is
	 * supported and falls back to the system camera otherwise; both the system camera and the
	 * gallery results go to CropFaceActivity.
	 */
	class BtnFaceGradientOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				if (RateAgent.active(HomeActivity.this, feedback)) {
					return;
				}
				mode = FaceEnterMode.FACE_GRADIENT;
				dialog_choosegc = new ChooseGCDialog(HomeActivity.this, new ChooseGCDialogClickListener() {

					@Override
					public void cameraClick() {
						if (dialog_choosegc != null) {
							dialog_choosegc.cancel();
							dialog_choosegc.destroy();
						}
						dialog_choosegc = null;
						if (GPUOpenGL.supportsOpenGLES2(HomeActivity.this)) {
							Intent localIntent = new Intent(HomeActivity.this, CameraActivity.class);
							// CameraActivity receives the mode by name, so it can be read back
							// with FaceEnterMode.getFaceMode.
							localIntent.putExtra("mode", mode.toString());
							startActivity(localIntent);
						} else {
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								File path = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
								path.mkdirs();
								File mCurrentPhotoFile = new File(path, "capture.jpg");
								Uri newImageUri = Uri.fromFile(mCurrentPhotoFile);
								try {
									Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									localIntent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
									// FACECROP_CAMERA sends the photo to CropFaceActivity with the
									// current mode, not to FaceOffActivity.
									HomeActivity.this.startActivityForResult(localIntent, FACECROP_CAMERA);
								} catch (Exception e) {
									Toast.makeText(HomeActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
								}
							}
						}
					}

					@Override
					public void galleryClick() {
						try {
							if (dialog_choosegc != null) {
								dialog_choosegc.cancel();
								dialog_choosegc.destroy();
							}
							dialog_choosegc = null;
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							HomeActivity.this.startActivityForResult(intent, FACECROP_PICK_IMAGE);
						} catch (Exception e) {
							Toast.makeText(HomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog_choosegc.show();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Same flow as the gradient tile, differing only in the mode it sets.
	 */
	class BtnFaceBlendOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				if (RateAgent.active(HomeActivity.this, feedback)) {
					return;
				}
				mode = FaceEnterMode.FACE_BLEND;
				dialog_choosegc = new ChooseGCDialog(HomeActivity.this, new ChooseGCDialogClickListener() {

					@Override
					public void cameraClick() {
						if (dialog_choosegc != null) {
							dialog_choosegc.cancel();
							dialog_choosegc.destroy();
						}
						dialog_choosegc = null;
						if (GPUOpenGL.supportsOpenGLES2(HomeActivity.this)) {
							Intent localIntent = new Intent(HomeActivity.this, CameraActivity.class);
							localIntent.putExtra("mode", mode.toString());
							startActivity(localIntent);
						} else {
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								File path = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
								path.mkdirs();
								File mCurrentPhotoFile = new File(path, "capture.jpg");
								Uri newImageUri = Uri.fromFile(mCurrentPhotoFile);
								try {
									Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									localIntent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
									HomeActivity.this.startActivityForResult(localIntent, FACECROP_CAMERA);
								} catch (Exception e) {
									Toast.makeText(HomeActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
								}
							}
						}

					}

					@Override
					public void galleryClick() {
						try {
							if (dialog_choosegc != null) {
								dialog_choosegc.cancel();
								dialog_choosegc.destroy();
							}
							dialog_choosegc = null;
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							HomeActivity.this.startActivityForResult(intent, FACECROP_PICK_IMAGE);
						} catch (Exception e) {
							Toast.makeText(HomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog_choosegc.show();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Same flow as the gradient tile, with mode FACE_SPLIT.
	 */
	class BtnFaceSplitOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				if (RateAgent.active(HomeActivity.this, feedback)) {
					return;
				}
				mode = FaceEnterMode.FACE_SPLIT;

				dialog_choosegc = new ChooseGCDialog(HomeActivity.this, new ChooseGCDialogClickListener() {

					@Override
					public void cameraClick() {
						if (dialog_choosegc != null) {
							dialog_choosegc.cancel();
							dialog_choosegc.destroy();
						}
						dialog_choosegc = null;
						if (GPUOpenGL.supportsOpenGLES2(HomeActivity.this)) {
							Intent localIntent = new Intent(HomeActivity.this, CameraActivity.class);
							localIntent.putExtra("mode", mode.toString());
							startActivity(localIntent);
						} else {
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								File path = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
								path.mkdirs();
								File mCurrentPhotoFile = new File(path, "capture.jpg");
								Uri newImageUri = Uri.fromFile(mCurrentPhotoFile);
								try {
									Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									localIntent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
									HomeActivity.this.startActivityForResult(localIntent, FACECROP_CAMERA);
								} catch (Exception e) {
									Toast.makeText(HomeActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
								}
							}
						}
					}

					@Override
					public void galleryClick() {
						try {
							if (dialog_choosegc != null) {
								dialog_choosegc.cancel();
								dialog_choosegc.destroy();
							}
							dialog_choosegc = null;
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							HomeActivity.this.startActivityForResult(intent, FACECROP_PICK_IMAGE);
						} catch (Exception e) {
							Toast.makeText(HomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog_choosegc.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same flow as the gradient tile, with mode FACE_MASK.
	 */
	class BtnFaceMaskOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				if (RateAgent.active(HomeActivity.this, feedback)) {
					return;
				}
				mode = FaceEnterMode.FACE_MASK;
				dialog_choosegc = new ChooseGCDialog(HomeActivity.this, new ChooseGCDialogClickListener() {

					@Override
					public void cameraClick() {
						if (dialog_choosegc != null) {
							dialog_choosegc.cancel();
							dialog_choosegc.destroy();
						}
						dialog_choosegc = null;
						if (GPUOpenGL.supportsOpenGLES2(HomeActivity.this)) {
							Intent localIntent = new Intent(HomeActivity.this, CameraActivity.class);
							localIntent.putExtra("mode", mode.toString());
							startActivity(localIntent);
						} else {
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								File path = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
								
								path.mkdirs();
								File mCurrentPhotoFile = new File(path, "capture.jpg");
								Uri newImageUri = Uri.fromFile(mCurrentPhotoFile);
								try {
									Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									localIntent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
									HomeActivity.this.startActivityForResult(localIntent, FACECROP_CAMERA);
								} catch (Exception e) {
									Toast.makeText(HomeActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
								}
							}
						}

					}

					@Override
					public void galleryClick() {
						try {
							if (dialog_choosegc != null) {
								dialog_choosegc.cancel();
								dialog_choosegc.destroy();
							}
							dialog_choosegc = null;
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							HomeActivity.this.startActivityForResult(intent, FACECROP_PICK_IMAGE);
						} catch (Exception e) {
							Toast.makeText(HomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog_choosegc.show();
			} catch (Exception e) {
			}
		}
	}

	class BtnFeedbackOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Hands off to the inherited feedback object.
			feedback.startFeedback();
		}
	}

	class BtnMarkOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			FollowInstagram.follow(HomeActivity.this);
		}
	}

	class BtnRecommentOnClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Opens another app's activity by package and class name through
			// OtherApp.openIntentOrInMarket.
			OtherApp.openIntentOrInMarket(HomeActivity.this, "com.miribex.picedito", "com.miribex.piceditor.Activity.HomeActivity");
		}
	}

	// 选择图片或拍照后的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and captures are dropped without any message.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case FACECROP_PICK_IMAGE:
			// 从图库选择后返回
			if (data == null)
				break;
			// The gallery normally returns a content URI; some apps instead return extras, which
			// are first tried as a camera URI and then read as a thumbnail Bitmap under "data".
			// Exceptions from uriFromCamera are swallowed in this case.
			Uri uri = data.getData();
			if (uri == null) {
				if (data.getExtras() != null) {
					try {
						uri = CameraTakenUri.uriFromCamera(data);
					} catch (Exception e) {
					}
					if (uri == null) {
						Bitmap swapBitmap = (Bitmap) data.getExtras().get("data");
						InstaFaceApplication.setSwapBitmap(swapBitmap);
					}
				}
			}
			// When only a thumbnail came back, the "uri" extra is null and the bitmap travels
			// through InstaFaceApplication.setSwapBitmap instead; CropFaceActivity is started even
			// when data had neither a URI nor extras.
			String uristring = null;
			if (uri != null) {
				uristring = uri.toString();
			}
			Intent localIntent = new Intent(HomeActivity.this, CropFaceActivity.class);
			localIntent.putExtra("uri", uristring);
			localIntent.putExtra("mode", mode.toString());
			startActivity(localIntent);

			break;

		case FACEOFF_PICK_IMAGE:
			if (data == null)
				break;
			// Same lookup as above, but uriFromCamera is called without a try here, and
			// FaceOffActivity is started either with the thumbnail held on the application or with
			// a "uri" extra; nothing starts if neither is found.
			Uri uri_off = data.getData();
			if (uri_off == null) {
				if (data.getExtras() != null) {
					uri_off = CameraTakenUri.uriFromCamera(data);
					if (uri_off == null) {
						localIntent = new Intent(HomeActivity.this, FaceOffActivity.class);
						Bitmap swapBitmap = (Bitmap) data.getExtras().get("data");
						InstaFaceApplication.setSwapBitmap(swapBitmap);
						startActivity(localIntent);
					}
				}
			}

			if (uri_off != null) {
				Intent localIntent_off = new Intent(HomeActivity.this, FaceOffActivity.class);
				localIntent_off.putExtra("uri", uri_off.toString());
				startActivity(localIntent_off);
			}
			break;

		case FACEOFF_CAMERA:
			// 从相机拍照后返回
			File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/capture.jpg");
			Uri newImageUri = Uri.fromFile(photoFile);
			if (newImageUri == null && data != null && data.getExtras() != null) {
				newImageUri = CameraTakenUri.uriFromCamera(data);
			}

			if (newImageUri != null) {
				localIntent = new Intent(HomeActivity.this, FaceOffActivity.class);
				localIntent.putExtra("uri", newImageUri.toString());
				startActivity(localIntent);
			}
			break;

		case FACECROP_CAMERA:
			// 从相机拍照后返回
			photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/capture.jpg");
			newImageUri = Uri.fromFile(photoFile);
			if (newImageUri == null && data != null && data.getExtras() != null) {
				newImageUri = CameraTakenUri.uriFromCamera(data);
			}

			if (newImageUri != null) {
				localIntent = new Intent(HomeActivity.this, CropFaceActivity.class);
				localIntent.putExtra("uri", newImageUri.toString());
				localIntent.putExtra("mode", mode.toString());
				startActivity(localIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caches the banner's views once per content view; recBlend, recSquare and destoryBottomRec
	 * depend on these being set.
	 */
	private void initBottomRec() {
		layout_bottom_rec = findViewById(R.id.layout_bottom_rec);
		imageView_rec = (ImageView) findViewById(R.id.imageview_recbottom);
		textView_rec = (TextView) findViewById(R.id.textview_rec_install);
	}

	/**
	 * Promotes whichever of the two apps is missing; when both are installed nothing is shown.
	 * When both are missing, it alternates using the last stored choice: a stored "blend" or no
	 * stored value gives recSquare, and anything else gives recBlend. Each of those saves its own
	 * name, so a first resume shows square, the next blend, and so on.
	 */
	private void checkAndRec() {
		boolean blendInstall = OtherApp.isInstalled(this, "com.miribex.blendpicpro");
		boolean squareInstall = OtherApp.isInstalled(this, "com.miribex.squarephoto");
		if (!blendInstall || !squareInstall) {
			if (blendInstall && !squareInstall) {
				recSquare();
			} else if (!blendInstall && squareInstall) {
				recBlend();
			} else {
				String lastRec = PreferencesUtil.get(this, "homebottomrec", "rec");
				if (lastRec == null) {
					lastRec = "blend";
				}
				if (lastRec.equals("blend")) {
					recSquare();
				} else {
					recBlend();
				}
			}
		}
	}

	/**
	 * Saves "blend" as the last choice, so the next resume with both apps missing switches to
	 * square; the decoded bitmap is kept in recBitmap, so onPause can recycle it.
	 */
	private void recBlend() {
		PreferencesUtil.save(this, "homebottomrec", "rec", "blend");
		recBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "ui/rec_blendpic.jpg");
		imageView_rec.setImageBitmap(recBitmap);
		layout_bottom_rec.setVisibility(View.VISIBLE);
		textView_rec.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The install text opens the store listing for the promoted app.
				OtherApp.openInMarket(HomeActivity.this, "com.miribex.blendpicpro");
			}
		});
	}

	/**
	 * Mirror of recBlend: it saves "square" and shows the other asset and store link.
	 */
	private void recSquare() {
		PreferencesUtil.save(this, "homebottomrec", "rec", "square");
		recBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "ui/rec_squarephoto.jpg");
		imageView_rec.setImageBitmap(recBitmap);
		layout_bottom_rec.setVisibility(View.VISIBLE);
		textView_rec.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OtherApp.openInMarket(HomeActivity.this, "com.miribex.squarephoto");
			}
		});
	}

	/**
	 * recBitmap is only nulled when it was actually recycled here; hiding the banner keeps its
	 * space in the layout until checkAndRec shows it again.
	 */
	private void destoryBottomRec() {
		if (recBitmap != null && !recBitmap.isRecycled()) {
			recBitmap.recycle();
			recBitmap = null;
		}
		layout_bottom_rec.setVisibility(View.INVISIBLE);
	}
}
