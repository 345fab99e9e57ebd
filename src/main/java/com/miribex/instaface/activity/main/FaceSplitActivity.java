/*
 * Shows the cached face photo in a FaceSplitView and lets the user change the split style, split
 * count, frame, overlay face and GPU filter from a bottom menu. onResume loads the photo from
 * BitmapIoCache once, after a short delay, while a progress dialog is shown. Menu taps open one
 * sub-bar at a time through resetBarViewStats, and isBottomSubViewShow tells Back whether to close
 * that bar or finish the screen. Picking a face can chain the face list, the gallery or camera,
 * and cropping before the custom face is read back from the cache; filters always start from the
 * unfiltered source in filterOri.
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
import android.widget.FrameLayout.LayoutParams;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.CameraActivity;
import com.miribex.instaface.activity.CropFaceActivity;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.activity.HomeActivity.FaceEnterMode;
import com.miribex.instaface.activity.ShareActivity;
import com.miribex.instaface.activity.list.ListFaceActivity;
import com.miribex.instaface.activity.part.Bar_AMenu_Split;
import com.miribex.instaface.activity.part.Bar_AMenu_Split.SplitMenuItem;
import com.miribex.instaface.activity.part.Bar_AMenu_Split.SplitMenuSelectListener;
import com.miribex.instaface.activity.part.Bar_BMenu_Frame;
import com.miribex.instaface.activity.part.Bar_BMenu_SplitCount;
import com.miribex.instaface.activity.part.Bar_BMenu_SplitStyle;
import com.miribex.instaface.activity.part.Bar_BMenu_SplitStyle.SplitStyle;
import com.miribex.instaface.activity.part.Bar_BMenu_SplitStyle.SplitStyleChangeListener;
import com.miribex.instaface.activity.part.FilterBarView;
import com.miribex.instaface.activity.part.FilterBarView.OnFilterBarViewListener;
import com.miribex.instaface.activity.part.OnModeChangedListener;
import com.miribex.instaface.activity.part.OnResourceChangedListener;
import com.miribex.instaface.resource.manager.FaceManager;
import com.miribex.instaface.view.FaceSplitView;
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

public class FaceSplitActivity extends FaceActivityFather implements
		SplitMenuSelectListener, OnFilterBarViewListener {

	private FaceSplitView mainView;

	/**
	 * Side length in pixels chosen for the square preview in initContentView.
	 */
	int containerWidth = 0;

	static final int PICK_IMAGE = 1;
	/**
	 * onActivityResult dispatches on these: 1 returns from the face list, 2 from the gallery
	 * picker, and 3 from the camera or crop screen that yields a custom face.
	 */
	static final int FACE_REQUEST_CODE = 1;
	static final int PICK_REQUEST_CODE = 2;
	static final int CUSTOM_REQUEST_CODE = 3;

	static final int CROP_IMAGE = 2;

	private Bitmap srcBitmap;

	private Bar_AMenu_Split aMenu_Split;
	private Bar_BMenu_SplitStyle bMenu_SplitStyle;
	private Bar_BMenu_SplitCount bMenu_SplitCount;
	private Bar_BMenu_Frame bar_frame;

	/**
	 * Set to true before the delayed load is posted, so a resume during the 200 ms wait does not
	 * schedule a second load.
	 */
	boolean isCropedImage = false;
	private View bt_Back;
	private View bt_Share;

	/**
	 * True while a sub-bar or the filter bar is open; onKeyDown uses it to close that bar instead
	 * of finishing.
	 */
	private boolean isBottomSubViewShow = false;

	/**
	 * Records a Flurry event marking entry into this screen; no intent extras are read.
	 */
	@Override
	protected void initIntentParam() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("HomeEnter", "FaceSplitEnter");
		FlurryAgent.logEvent("HomeEnter", params);

	}

	/**
	 * Binds the split view and bars, routes each bar's change straight to the matching
	 * FaceSplitView setter, then sizes the preview as a square.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_main_facesplit);

		mainView = (FaceSplitView) findViewById(R.id.size);

		// bar
		aMenu_Split = (Bar_AMenu_Split) findViewById(R.id.bottom_bar);
		aMenu_Split.setOnFaceBottomBarListener(this);

		bar_frame = (Bar_BMenu_Frame) findViewById(R.id.frame_bar);
		this.bar_frame.setModeListener(new OnResourceChangedListener() {
			@Override
			public void resourceChanged(WBRes res, String type) {
				mainView.setFrameRes((WBImageRes) res);
			}
		});

		bMenu_SplitStyle = (Bar_BMenu_SplitStyle) findViewById(R.id.bmenu_style);
		bMenu_SplitStyle
				.setSplitStyleChangeListener(new SplitStyleChangeListener() {
					@Override
					public void changeSplitStyle(SplitStyle splitStyle) {
						mainView.setSplitStyle(splitStyle);
					}
				});

		bMenu_SplitCount = (Bar_BMenu_SplitCount) findViewById(R.id.bmenu_count);
		bMenu_SplitCount.setOnModeChangeListener(new OnModeChangedListener() {
			@Override
			public void modeChanged(int mode) {
				mainView.setSplitCount(mode);
			}
		});

		bt_Back = findViewById(R.id.layout_back);
		bt_Back.setOnClickListener(new BackOnClickListener());

		bt_Share = findViewById(R.id.layout_share);
		bt_Share.setOnClickListener(new ShareOnClickListener());

		int screenHeightDp = ScreenInfoUtil.screenHeightDp(this);
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		// Example: a 640 dp tall screen gives 490 dp, which is 980 px at density 2; on a 720 px
		// wide screen the width branch wins and the side becomes 720.
		int iRecommandWidth = screenHeightDp - 150;

		iRecommandWidth = ScreenInfoUtil.dip2px(this, iRecommandWidth);
		// The smaller of the height-based size and the screen width is used, so the square fits
		// both ways.
		if (iRecommandWidth > screenWidth) {
			FrameLayout.LayoutParams ly = (LayoutParams) mainView
					.getLayoutParams();
			ly.width = screenWidth;
			ly.height = ly.width;
			containerWidth = ly.width;
		} else {
			FrameLayout.LayoutParams ly = (LayoutParams) mainView
					.getLayoutParams();
			ly.width = iRecommandWidth;
			ly.height = ly.width;
			containerWidth = ly.width;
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
			isCropedImage = true;

			showProcessDialog();

			// The load runs on the main thread after 200 ms, so the progress dialog can appear
			// before the bitmap work starts.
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
		// View resources are released before the bitmaps are recycled, and the fields are nulled
		// so later checks see them as gone.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled child activity leaves the view unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FACE_REQUEST_CODE:
				String resName = data.getStringExtra("resName");
				// Two reserved names start a custom-face flow; data is dereferenced without a null
				// check, so a success result must carry an intent.
				if (resName.equals("face.custom.gallery")) {
					try {
						Intent intent = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, PICK_REQUEST_CODE);
					} catch (Exception e) {
						Toast.makeText(this, R.string.warning_no_gallery,
								Toast.LENGTH_LONG).show();
					}

				} else if (resName.equals("face.custom.camera")) {
					try {
						Intent intent = new Intent(this, CameraActivity.class);
						intent.putExtra("mode",
								FaceEnterMode.CUSTOM.toString());
						startActivityForResult(intent, CUSTOM_REQUEST_CODE);
					} catch (Exception e) {
						Toast.makeText(this, R.string.warning_no_camera,
								Toast.LENGTH_LONG).show();

					}
				} else {
					// Any other name is looked up in a freshly initialised FaceManager and applied
					// as the face overlay.
					FaceManager manager = new FaceManager(this);
					manager.init();
					WBRes res = manager.getRes(resName);
					mainView.setFace(res, null);
					isBottomSubViewShow = false;
				}
				break;
			case PICK_REQUEST_CODE:
				Uri uri = data.getData();
				// When the result has no data URI but has extras, CameraTakenUri derives one; if
				// none is found, an empty string is passed to the crop screen.
				if (uri == null && data.getExtras() != null) {
					uri = CameraTakenUri.uriFromCamera(data);
				}
				String uriString = "";
				if (uri != null) {
					uriString = uri.toString();
				}
				Intent intent = new Intent(this, CropFaceActivity.class);
				intent.putExtra("uri", uriString);
				intent.putExtra("mode", FaceEnterMode.CUSTOM.toString());
				startActivityForResult(intent, CUSTOM_REQUEST_CODE);
				break;
			case CUSTOM_REQUEST_CODE:
				// The custom face is read back from the cache under customface.jpg; a null read
				// shows the storage warning and leaves the view as it was.
				Bitmap bmp = BitmapIoCache.getBitmap("customface.jpg");
				if (bmp == null) {
					Toast.makeText(this, "No Enough Storage !",
							Toast.LENGTH_LONG).show();
				} else {
					mainView.setAnimalFace(bmp);
				}

				break;
			}
		}
	}

	/**
	 * Loads face.jpg into the view; if the read fails, it returns RESULT_OK with no data and
	 * closes the screen.
	 */
	private void handleCropAndSetImage() {

		Bitmap bitmap = BitmapIoCache.getBitmap("face.jpg");
		if (bitmap == null) {
			Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG)
					.show();
			setResult(RESULT_OK, null);
			finish();
		} else {
			mainView.setPictureImageBitmap(bitmap);
			mainView.setBackgroundColor(Color.WHITE);
			isCropedImage = true;
		}

	}

	/**
	 * Hides the three sub-bars and disposes and detaches the filter bar, but keeps filterOri for
	 * later filter runs.
	 */
	private void resetBarViewStats() {
		bMenu_SplitStyle.setVisibility(View.INVISIBLE);
		bMenu_SplitCount.setVisibility(View.INVISIBLE);
		bar_frame.setVisibility(View.INVISIBLE);

		if (filterBarView != null) {
			filterBarView.dispose();
			toolbar.removeView(filterBarView);
			filterBarView = null;
		}

		isBottomSubViewShow = false;
	}

	/**
	 * Returns false for every key, Back included, after handling it here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBottomSubViewShow) {
				resetBarViewStats();
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Non-null only while the filter bar is attached to the toolbar.
	 */
	FilterBarView filterBarView = null;
	FrameLayout toolbar = null;

	/**
	 * Unfiltered source for every filter run, loaded lazily from face.jpg on the first filter tap.
	 */
	Bitmap filterOri = null;

	/**
	 * Runs on each bottom-menu tap and recomputes isBottomSubViewShow at the end.
	 */
	@Override
	public void selectSplitMenu(SplitMenuItem item) {
		switch (item) {
		case STYLE:
			// Visibility is read before resetBarViewStats hides everything: tapping STYLE while it
			// is open closes it, and tapping it while closed shows only it.
			int intVisible = bMenu_SplitStyle.getVisibility();
			resetBarViewStats();
			if (intVisible == View.VISIBLE) {
				bMenu_SplitStyle.setVisibility(View.INVISIBLE);
			} else {
				bMenu_SplitStyle.setVisibility(View.VISIBLE);
			}
			break;
		case COUNT:
			intVisible = bMenu_SplitCount.getVisibility();
			resetBarViewStats();
			if (intVisible == View.VISIBLE) {
				bMenu_SplitCount.setVisibility(View.INVISIBLE);
			} else {
				bMenu_SplitCount.setVisibility(View.VISIBLE);
			}
			break;
		case FACES:
			resetBarViewStats();
			Intent intent = new Intent(this, ListFaceActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
			break;
		// The first tap creates and attaches the filter bar; the next tap removes it.
		case FILTER: {
			toolbar = (FrameLayout) findViewById(R.id.toolbar);
			if (filterOri == null)
				filterOri = BitmapIoCache.getBitmap("face.jpg");

			if (filterBarView != null) {
				resetBarViewStats();
				// release the filter source unless the view still shows it
				if (mainView.human != filterOri) {
					if (filterOri != null && !filterOri.isRecycled()) {
						filterOri.recycle();
						filterOri = null;
					}
				}
			} else {
				resetBarViewStats();
				{
					if (filterBarView == null) {
						filterBarView = new FilterBarView(this, filterOri);
						filterBarView.setBackgroundColor(getResources()
								.getColor(R.color.bg_bg_color));
						filterBarView.setOnFilterBarViewListener(this);
					}

					LayoutParams lf = (FrameLayout.LayoutParams) filterBarView
							.getLayoutParams();
					// A freshly built bar has no layout params, so a full-width, 68 dp tall strip
					// is used.
					if (lf == null) {
						lf = new LayoutParams(LayoutParams.MATCH_PARENT,
								ScreenInfoUtil.dip2px(this, 68));
					}
					lf.gravity = Gravity.BOTTOM;
					int idx = toolbar.indexOfChild(filterBarView);
					// Prevents adding the same view to the toolbar twice.
					if (idx < 0) {
						toolbar.addView(filterBarView, lf);
					}
				}
			}
			break;
		}
		case FRAME:
			intVisible = bar_frame.getVisibility();
			resetBarViewStats();
			if (intVisible == View.VISIBLE) {
				bar_frame.setVisibility(View.INVISIBLE);
			} else {
				bar_frame.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// An attached filter bar counts as an open sub-view even though it is not one of the three
		// bars.
		isBottomSubViewShow = bMenu_SplitStyle.getVisibility() == View.VISIBLE
				|| bMenu_SplitCount.getVisibility() == View.VISIBLE
				|| bar_frame.getVisibility() == View.VISIBLE || filterBarView != null;
	}

	/**
	 * Each filter is applied to filterOri, not to the image currently shown, so choosing filters
	 * in a row replaces the effect instead of stacking it; the callback swaps in the result and
	 * closes the dialog.
	 */
	@Override
	public void resourceFilterChanged(WBRes res, String path, int count,
			int pos) {
		GPUFilterRes fRes = (GPUFilterRes) res;
		showProcessDialog();
		GPUFilter.asyncFilterForType(this, filterOri, fRes.getFilterType(),
				new OnPostFilteredListener() {
					@Override
					public void postFiltered(Bitmap bitmap) {
						mainView.setPictureImageBitmap(bitmap);
						dismissProcessDialog();
					}
				});
	}

	@Override
	public void onFilterBarDisappear() {

	}

	/**
	 * Asks the view for its result bitmap with argument 720 and stores it in the inherited
	 * mShareBitmap.
	 */
	@Override
	protected void getOutBitmap() {
		mShareBitmap = mainView.getResultBitmap(720);
	}

	/**
	 * Passes the saved image URI as a string extra to ShareActivity.
	 */
	@Override
	protected void shareWithUri(Uri uri) {
		Intent intent = new Intent(FaceSplitActivity.this, ShareActivity.class);
		intent.putExtra("uri", uri.toString());
		startActivity(intent);
	}

}
