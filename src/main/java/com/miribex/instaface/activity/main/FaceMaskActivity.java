/*
 * Runs a face-mask editing screen. On the first resume it loads the cached "face.jpg" bitmap into
 * a FaceMaskView, and a bottom bar then opens one sub-panel at a time for mask style, eraser,
 * frame or GPU filter. Face choices come back through onActivityResult from a list screen. Custom
 * faces go through the gallery or camera and then a crop screen, and end up read from the cache as
 * "customface.jpg". resetBarViewStats is the one place that closes every panel, and
 * isBottomSubViewShow lets Back close panels before it leaves the screen.
 */
package com.miribex.instaface.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.miribex.instaface.activity.part.Bar_AMenu_Face;
import com.miribex.instaface.activity.part.Bar_BMenu_EraserSize;
import com.miribex.instaface.activity.part.Bar_BMenu_Frame;
import com.miribex.instaface.activity.part.Bar_BMenu_MaskStyle;
import com.miribex.instaface.activity.part.FilterBarView;
import com.miribex.instaface.activity.part.OnLinearChangedListener;
import com.miribex.instaface.activity.part.OnResourceChangedListener;
import com.miribex.instaface.resource.manager.FaceManager;
import com.miribex.instaface.view.FaceMaskView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class FaceMaskActivity extends FaceActivityFather implements Bar_AMenu_Face.OnFaceBottomBarListener,
		FilterBarView.OnFilterBarViewListener, Bar_BMenu_EraserSize.OnEraserSizeChangedListener {

	/**
	 * The values overlap: PICK_IMAGE equals FACE_REQUEST_CODE and CROP_IMAGE equals
	 * PICK_REQUEST_CODE, so in a requestCode switch each pair counts as one case.
	 */
	final static int PICK_IMAGE = 1, FACE_REQUEST_CODE = 1, PICK_REQUEST_CODE = 2,
			CROP_IMAGE = 2, CUSTOM_REQUEST_CODE = 3;
	private FaceMaskView mainView;
	private Bitmap srcBitmap;
	private View backView;
	private View shareView;

	/**
	 * Guards the one-time image load in onResume, so coming back from the list, gallery or crop
	 * screens does not reload the picture over the user's edits.
	 */
	private boolean isCropedImage = false;

	private Bar_AMenu_Face faceBottomBar;
	private Bar_BMenu_MaskStyle bar_control;
	private Bar_BMenu_EraserSize bar_eraser;
	private Bar_BMenu_Frame bar_frame;

	/**
	 * True while any sub-panel is open; onKeyDown reads it to decide between closing panels and
	 * finishing.
	 */
	boolean isBottomSubViewShow = false;

	FilterBarView filterBarView = null;
	FrameLayout toolbar = null;

	/**
	 * Source image for filters, read lazily from the cache on the first filter tap; every filter
	 * is applied to it, not to what the view currently shows.
	 */
	Bitmap filterOri = null;

	@Override
	protected void initIntentParam() {
		HashMap<String, String> propertyHashMap = new HashMap<String, String>();
		propertyHashMap.put("HomeEnter", "FaceMaskEnter");
		FlurryAgent.logEvent("HomeEnter", propertyHashMap);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_main_facemask);

		mainView = (FaceMaskView) findViewById(R.id.size);

		faceBottomBar = (Bar_AMenu_Face) findViewById(R.id.faceBottomBar);
		faceBottomBar
				.setOnFaceBottomBarListener(this);

		((ImageView) findViewById(R.id.im_edit))
				.setImageResource(R.drawable.maskmode);

		bar_eraser = (Bar_BMenu_EraserSize) findViewById(R.id.eraser_bar);
		bar_eraser.setListener(this);
		bar_frame = (Bar_BMenu_Frame) findViewById(R.id.frame_bar);
		bar_frame.setModeListener(new OnResourceChangedListener() {

			@Override
			public void resourceChanged(WBRes res, String type) {
				mainView.setFrameRes((WBImageRes) res);
			}
		});
		bar_control = (Bar_BMenu_MaskStyle) findViewById(R.id.control_bar);
		bar_control.setModeListener(new OnLinearChangedListener() {

			@Override
			public void linearChanged(int mode) {
				mainView.setMode(mode);
			}
		});

		backView = findViewById(R.id.layout_back);
		backView
				.setOnClickListener(new BackOnClickListener());

		shareView = findViewById(R.id.layout_share);
		shareView
				.setOnClickListener(new ShareOnClickListener());

		// keep the picture square, fitting the smaller of screen width and available height
		int containerHeight = ScreenInfoUtil.dip2px(this,
				ScreenInfoUtil.screenHeightDp(this) - 150);
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		// Example: if the converted available height is 1300 px and the screen is 720 px wide, the
		// view becomes 720x720; on a short screen the height wins instead.
		if (containerHeight > screenWidth) {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;
		} else {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
			ly.width = containerHeight;
			ly.height = containerHeight;
		}

	}

	@Override
	protected FrameLayout getAmenuLayout() {
		return (FrameLayout) findViewById(R.id.bottombar);
	}

	@Override
	protected FrameLayout getBmenuLayout() {

		return (FrameLayout) findViewById(R.id.toolbar);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!isCropedImage) {

			// Set before the delayed load is posted, so a second resume within the 200 ms cannot
			// queue another load.
			isCropedImage = true;

			showProcessDialog();
			// The load runs on the main thread after a short delay, which gives the progress
			// dialog a chance to appear first.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					handleCropAndSetImage();

					dismissProcessDialog();
				}
			}, 200);
		}
	}

	@Override
	protected void onDestroy() {
		// The view is cleared first, then the activity's own bitmaps are recycled and their fields
		// nulled.
		mainView.clearResource();

		if (srcBitmap != null && !srcBitmap.isRecycled()) {
			srcBitmap.recycle();
		}
		srcBitmap = null;
		if (filterOri != null && !filterOri.isRecycled()) {
			filterOri.recycle();
		}
		filterOri = null;
		super.onDestroy();
	}

	private void handleCropAndSetImage() {
		Bitmap bitmap = BitmapIoCache.getBitmap("face.jpg");
		// A failed cache read shows a storage warning and finishes the activity with RESULT_OK.
		if (bitmap == null) {
			Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG)
					.show();
			setResult(RESULT_OK, null);
			finish();
		}
		mainView.setPictureImageBitmap(bitmap, false);
		mainView.setBackgroundColor(Color.WHITE);
		isCropedImage = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled screen leaves the picture and face
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FACE_REQUEST_CODE:
				// Two reserved names start the gallery or camera flow; any other name is looked up
				// as a face resource.
				String resName = data.getStringExtra("resName");
				if (resName.equals("face.custom.gallery")) {
					try {
						Intent intentPick = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intentPick.setType("image/*");
						startActivityForResult(intentPick, PICK_REQUEST_CODE);
					} catch (Exception e) {
						Toast.makeText(this,
								R.string.warning_no_gallery,
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				if (resName.equals("face.custom.camera")) {
					try {
						Intent intentcm = new Intent(FaceMaskActivity.this,
								CameraActivity.class);
						intentcm.putExtra("mode",
								HomeActivity.FaceEnterMode.CUSTOM.toString());
						startActivityForResult(intentcm, CUSTOM_REQUEST_CODE);
					} catch (Exception e) {
						Toast.makeText(this, R.string.warning_no_camera,
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				// init() must run before getRes, and the resulting face is applied to the view
				// with a null second argument.
				FaceManager faceManager = new FaceManager(this);
				faceManager.init();
				WBRes res = faceManager.getRes(resName);
				mainView.setFace(res, null);
				isBottomSubViewShow = false;
				break;
			case PICK_REQUEST_CODE:
				// When the result has no data Uri but does carry extras, CameraTakenUri derives
				// the Uri from the intent; if none is found, the crop screen receives an empty
				// string.
				Uri uri = data.getData();
				if (uri == null && data.getExtras() != null) {
					uri = CameraTakenUri.uriFromCamera(data);
				}
				String uriString = "";
				if (uri != null) {
					uriString = uri.toString();
				}
				Intent intentcp = new Intent(this, CropFaceActivity.class);
				intentcp.putExtra("uri", uriString);
				intentcp.putExtra("mode", HomeActivity.FaceEnterMode.CUSTOM.toString());
				startActivityForResult(intentcp, CUSTOM_REQUEST_CODE);
				break;
			case CUSTOM_REQUEST_CODE:
				// Both the camera screen and the crop screen return with CUSTOM_REQUEST_CODE;
				// either way the custom face is read from the cache file written under this name.
				Bitmap bitmap = BitmapIoCache.getBitmap("customface.jpg");
				if (bitmap == null) {
					Toast.makeText(this, "No Enough Storage !",
							Toast.LENGTH_LONG).show();
				} else {
					mainView.setAnimalFace(bitmap);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Hides every sub-panel, disposes the filter bar and detaches it so the next filter tap builds
	 * a fresh one, and switches the view out of erasing mode.
	 */
	private void resetBarViewStats() {

		bar_control.setVisibility(View.INVISIBLE);
		bar_frame.setVisibility(View.INVISIBLE);

		if (filterBarView != null) {
			filterBarView.dispose();
			toolbar.removeView(filterBarView);
			filterBarView = null;
		}
		isBottomSubViewShow = false;

		bar_eraser.setVisibility(View.INVISIBLE);
		mainView.setErasering(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back either closes open panels or finishes; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBottomSubViewShow) {
				resetBarViewStats();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	public void onFaceBottomItemClick(int itemId) {
		switch (itemId) {
		case Bar_AMenu_Face.BOTTOM_FACE:
			resetBarViewStats();
			Intent intent = new Intent(FaceMaskActivity.this,
					ListFaceActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
			break;
		case Bar_AMenu_Face.BOTTOM_EDIT:
			// Visibility is captured before the reset, because the reset hides this bar; without
			// it, every tap would see it hidden and show it again, so it could never toggle off.
			int controlVisibility = bar_control.getVisibility();
			resetBarViewStats();
			if (controlVisibility == View.VISIBLE) {
				bar_control.setVisibility(View.INVISIBLE);
			} else {
				bar_control.setVisibility(View.VISIBLE);
			}
			break;
		case Bar_AMenu_Face.BOTTOM_ERASER:
			int eraserVisibility = bar_eraser.getVisibility();
			resetBarViewStats();
			if (eraserVisibility == View.VISIBLE) {
				bar_eraser.setVisibility(View.INVISIBLE);
			} else {
				bar_eraser.setVisibility(View.VISIBLE);
				// The view enters erasing mode only together with the visible eraser bar; the
				// reset above already turned it off.
				mainView.setErasering(true);
			}
			break;
		case Bar_AMenu_Face.BOTTOM_FRAME:
			int frameVisibility = bar_frame.getVisibility();
			resetBarViewStats();
			if (frameVisibility == View.VISIBLE) {
				bar_frame.setVisibility(View.INVISIBLE);
			} else {
				bar_frame.setVisibility(View.VISIBLE);
			}
			break;
		case Bar_AMenu_Face.BOTTOM_FILTER:
			toolbar = (FrameLayout) findViewById(R.id.toolbar);

			// Loaded once and kept across filter sessions unless the close branch below recycles
			// it.
			if (filterOri == null) {
				filterOri = BitmapIoCache.getBitmap("face.jpg");
			}

			// A second filter tap closes the panel. filterOri is recycled and nulled unless the
			// view's human bitmap is that same object, and the next open then reloads it from the
			// cache.
			if (filterBarView != null) {
				resetBarViewStats();

				if (mainView.human != filterOri && filterOri != null
						&& !filterOri.isRecycled()) {
					filterOri.recycle();
					filterOri = null;
				}

				break;
			}

			resetBarViewStats();
			if (filterBarView == null) {
				filterBarView = new FilterBarView(this, filterOri);
				filterBarView.setBackgroundColor(getResources().getColor(
						R.color.bg_bg_color));
				filterBarView.setOnFilterBarViewListener(this);
			}
			// The params are reused if the bar already has them, otherwise a full-width bar 68 dp
			// tall; the index check stops the bar from being added twice.
			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) filterBarView.getLayoutParams();
			if (lf == null)
				lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						ScreenInfoUtil.dip2px(this, 68));
			lf.gravity = Gravity.BOTTOM;
			int idx = toolbar.indexOfChild(filterBarView);
			if (idx < 0) {
				toolbar.addView(filterBarView, lf);
			}

			break;
		}
		// Recomputed after every item, so Back matches what is actually on screen.
		isBottomSubViewShow = bar_control.getVisibility() == View.VISIBLE || bar_frame.getVisibility() == View.VISIBLE
				|| bar_eraser.getVisibility() == View.VISIBLE || filterBarView != null;
	}

	@Override
	public void onFilterBarDisappear() {

	}

	@Override
	public void resourceFilterChanged(WBRes res, String path, int count,
			int pos) {
		// The resource must be a GPUFilterRes. Filtering runs asynchronously on filterOri, and the
		// callback shows the result with the flag set to true and then dismisses the dialog.
		GPUFilterRes filterRes = (GPUFilterRes) res;

		showProcessDialog();
		GPUFilter.asyncFilterForType(this, filterOri,
				filterRes.getFilterType(), new OnPostFilteredListener() {

					@Override
					public void postFiltered(Bitmap bitmap) {
						mainView.setPictureImageBitmap(bitmap, true);
						dismissProcessDialog();
					}
				});
	}

	/**
	 * Toggles the mask-style bar the same way as the BOTTOM_EDIT item, except that visibility is
	 * read after the reset.
	 */
	protected class BtnLeftClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			resetBarViewStats();
			if (bar_control.getVisibility() == View.VISIBLE) {
				bar_control.setVisibility(View.INVISIBLE);
			} else {
				bar_control.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Opens the face list with FACE_REQUEST_CODE, like the BOTTOM_FACE item.
	 */
	protected class BtnFaceOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			resetBarViewStats();
			Intent intent = new Intent(FaceMaskActivity.this,
					ListFaceActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
		}
	}

	/**
	 * Closes the panels, then calls SysConfig.getImageQuality and the view's getResultBitmap.
	 */
	protected class BtnMidOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			resetBarViewStats();
			SysConfig.getImageQuality();
			mainView.getResultBitmap();
		}

	}

	@Override
	protected void getOutBitmap() {
		// Fills mShareBitmap, which is not declared in this class, with the view's composed result
		// for the share flow.
		mShareBitmap = mainView.getResultBitmap();
	}

	@Override
	protected void shareWithUri(Uri uri) {
		// ShareActivity receives the saved image's Uri as a string extra named "uri".
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("uri", uri.toString());
		startActivity(intent);
	}

	@Override
	public void changeEraserSizeTo(int size) {
		// Size values come straight from the eraser bar's listener and are passed on unchanged.
		mainView.setEraserSize(size);
	}

	@Override
	public void cancelEraserSize() {
		// Closes only the eraser and leaves isBottomSubViewShow as it was, so a following Back
		// still runs resetBarViewStats.
		bar_eraser.setVisibility(View.INVISIBLE);
		mainView.setErasering(false);
	}
}
