/*
 * Base activity for the app's screens: it places the ad banner or resets the menu margins, draws
 * the top bar background, and saves and shares an image. On creation, if ads are off it adjusts
 * the bottom margins of two subclass-supplied menu layouts; otherwise it loads a banner when no
 * application-wide adView exists yet. Each onStart decodes a downsampled top bar background, and
 * each onStop detaches and recycles it, so the two must stay paired. The share listener asks the
 * subclass to fill mShareBitmap through getOutBitmap, saves it to the pictures folder, then passes
 * the resulting Uri to shareWithUri.
 */
package com.miribex.instaface.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.lib.activity.father.ActivityFather;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;
import org.cyvirix.sysad.lib.AdLoader;
import org.cyvirix.sysad.lib.AdLoaderFactory;

/**
 * 界面的父类，负责广告、顶栏背景和分享保存
 * 
 */
public abstract class FaceActivityFather extends ActivityFather {
	/**
	 * Set by getOutBitmap; both save callbacks recycle it and reset it to null.
	 */
	protected Bitmap mShareBitmap;
	/**
	 * Passed to SaveToSD.saveImage when sharing; subclasses may replace it.
	 */
	protected Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dealAD();
	}

	private void dealAD() {

		// With ads off, menu A's bottom margin drops to 0 and menu B's becomes 50 dp converted to
		// pixels; a subclass returning null for either skips that layout.
		if (!SysConfig.isShowAD()) {
			if (getAmenuLayout() != null) {
				RelativeLayout.LayoutParams ls1 = (RelativeLayout.LayoutParams) getAmenuLayout()
						.getLayoutParams();
				ls1.bottomMargin = 0;
			}

			if (getBmenuLayout() != null) {
				RelativeLayout.LayoutParams ls2 = (RelativeLayout.LayoutParams) getBmenuLayout()
						.getLayoutParams();
				ls2.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
			}

		} else {
			// The load is skipped whenever InstaFaceApplication.adView already holds a view.
			if (InstaFaceApplication.adView == null) {
				loadAdView();
			}

		}
	}

	protected abstract FrameLayout getAmenuLayout();

	protected abstract FrameLayout getBmenuLayout();

	protected void loadAdView() {
		// Nothing loads when SysInfoUtil.isWebViewMayNotOpen reports true, and any exception while
		// finding R.id.ad_banner or loading is swallowed, leaving no banner.
		if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
			try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
				layout.setVisibility(View.VISIBLE);
				AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
				adLoader.loadAdView(this, layout, SysConfig.admob_meida_id);

			} catch (Exception e) {

			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		BitmapFactory.Options topBarBGOptions = new BitmapFactory.Options();
		// A sample size of 4 decodes at a quarter of the width and height, so a 1080x200 asset
		// becomes 270x50. Large-memory devices use 2, and RGB_565 keeps 2 bytes per pixel.
		topBarBGOptions.inSampleSize = 4;
		if (InstaFaceApplication.islargeMemoryDevice) {
			topBarBGOptions.inSampleSize = 2;
		}
		topBarBGOptions.inJustDecodeBounds = false;
		topBarBGOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap topBarBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "ui/edit_top_bar_bg.png", topBarBGOptions);
		BitmapDrawable bd = new BitmapDrawable(getResources(), topBarBitmap);

		View topbar = findViewById(R.id.topbar);
		// A fresh bitmap is decoded on every start, and onStop recycles it.
		setViewBackground(topbar, bd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (InstaFaceApplication.adView != null) {
			InstaFaceApplication.adView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (InstaFaceApplication.adView != null) {
			InstaFaceApplication.adView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The cast assumes the background is still the BitmapDrawable set in onStart, and the
		// background is detached before recycling so the view never draws a recycled bitmap.
		View topbar = findViewById(R.id.topbar);
		BitmapDrawable bd = (BitmapDrawable) topbar.getBackground();
		topbar.setBackgroundResource(0);

		bd.getBitmap().recycle();

	}

	@Override
	protected void onDestroy() {
		// Subclasses that override onDestroy call this first, so the ad view is cleared before the
		// base teardown.
		AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
		adLoader.clearAdView();
		//TODO 有其他需要进行回收的请在这里重写并且继承FaceActivityFather并先调用super.onDestroy()再进行需要的回收
		super.onDestroy();
	}

	public class BackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();

		}

	}

	protected abstract void getOutBitmap();

	protected abstract void shareWithUri(Uri uri);

	/**
	 * Set before any work and reset on each exit path (save done, save exception, no bitmap), so
	 * taps during a save are ignored.
	 */
	private boolean sharing = false;

	public class ShareOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!sharing) {
				sharing = true;
				showProcessDialog();

				// The subclass must assign mShareBitmap synchronously here; a null result ends the
				// share without saving.
				getOutBitmap();
				if (mShareBitmap != null) {

					SaveToSD.saveImage(FaceActivityFather.this, mShareBitmap,
							SaveDIR.PICTURESAPPDIR, mCompressFormat, new SaveDoneListener() {

								@Override
								public void onSaveDone(String path, Uri uri) {
									// If no Uri comes back, nothing is shared, but the bitmap is
									// still recycled and the flag cleared.
									if (uri != null) {
										shareWithUri(uri);
									}
									mShareBitmap.recycle();
									mShareBitmap = null;
									sharing = false;
									dismissProcessDialog();
								}
								@Override
								public void onSavingException(Exception e) {
									if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
										mShareBitmap.recycle();
									}
									mShareBitmap = null;
									sharing = false;
									dismissProcessDialog();
								}
							});
				} else {
					sharing = false;
					dismissProcessDialog();
				}
			}
		}

	}

}
