/*
 * Shows an already saved image whose path arrives in the "uri" intent extra and offers save,
 * Instagram and generic share actions from the ShareOp bar. initIntentParam stores shareUri, and
 * initContentView and the share handlers read it. All three actions work from that same Uri rather
 * than the decoded bitmap, which is only displayed and is recycled in onDestroy. The base class's
 * menu and share hooks return null or do nothing here. When ads are enabled, an interstitial is
 * requested on alternating creations through a stored "pop" flag.
 */
package com.miribex.instaface.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.instaface.widget.ShareOp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.output.share.ShareToInstagram;
import org.cyvirix.lib.bitmap.output.share.ShareToNoTagApp;
import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.recommend.local.CardRecommendAdapter;
import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class ShareActivity extends FaceActivityFather implements ShareOp.OnShareOpListener,
		CardRecommendAdapter.OnInstallClickListener {

	private ImageView img_share;
	ImageView imgAutoSave;
	ShareOp vTopBarOp;
	private Uri shareUri;
	TableRow tr_follow;
	TableRow tr_rate;

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (SysConfig.isShowAD()) {
			ShowInterstitialAD();
		}

	}

	@Override
	protected void initIntentParam() {
		// 传递过来的分享图片uri
		String uriString = getIntent().getStringExtra("uri");
		// Finishes when there is neither an earlier shareUri nor a non-empty extra; otherwise the
		// extra is parsed.
		if (shareUri == null && (uriString == null || uriString.equals(""))) {
			finish();
		} else {
			shareUri = Uri.parse(uriString);
		}

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_share);

		// top bar
		findViewById(R.id.vTopBack_share).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
		findViewById(R.id.ly_home).setOnClickListener(new BtnHomeOnClickListener());

		vTopBarOp = (ShareOp) findViewById(R.id.share_op);
		vTopBarOp.setOnShareOpListener(this);

		// init share image
		int screenWidth = ScreenInfoUtil.screenWidth(this);

		img_share = (ImageView) findViewById(R.id.img_share);
		FrameLayout.LayoutParams lf_share = (FrameLayout.LayoutParams) img_share.getLayoutParams();
		// Square preview 20 px narrower than the screen: a 1080 px screen gives 1060x1060.
		lf_share.width = screenWidth - 20;
		lf_share.height = screenWidth - 20;

		if (shareUri != null) {
			// Decoded from the Uri's file path; this activity owns shareBitmap until onDestroy.
			shareBitmap = BitmapUtil.getImageFromSDFile(this, shareUri.getPath());
			img_share.setImageBitmap(shareBitmap);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The application's swap bitmap is cleared, and the image is detached from the view before
		// recycling so it is never drawn recycled.
		InstaFaceApplication.setSwapBitmap(null);
		img_share.setImageBitmap(null);
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
		shareBitmap = null;
	}

	@Override
	protected FrameLayout getAmenuLayout() {
		// Returning null makes the base dealAD skip both margin changes.
		return null;
	}

	@Override
	protected FrameLayout getBmenuLayout() {
		return null;
	}

	@Override
	protected void getOutBitmap() {

	}

	@Override
	protected void shareWithUri(Uri uri) {

	}

	private void ShowInterstitialAD() {
		String strvalue = StoreUtil.get(InstaFaceApplication.getContext(), "AdmobPop", "pop");
		// Alternates on a stored value: "1" is reset to "0" and no ad is shown, while anything
		// else, including a missing value, stores "1" and loads an ad. The ad is therefore
		// requested on the first creation and every second one after it.
		if (strvalue != null && strvalue.compareTo("1") == 0) {
			StoreUtil.save(InstaFaceApplication.getContext(), "AdmobPop", "pop", "0");
		} else {
			StoreUtil.save(InstaFaceApplication.getContext(), "AdmobPop", "pop", "1");
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(SysConfig.admob_interstitial_id);
			AdRequest request = new AdRequest.Builder().build();
			interstitial.loadAd(request);

			// The ad is shown once loading finishes; the isLoaded check guards show().
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});

		}
	}

	class BtnHomeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShareActivity.this, HomeActivity.class);
			// CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above
			// it, including this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
	}

	@Override
	public void onShareOpItemClick(int itemId) {
		switch (itemId) {
		// 保存
		case ShareOp.TOP_SAVE:
			// The null argument is ignored; the save action only reports the path the image was
			// loaded from.
			onShareSaveClick(null);
			break;
		// 分享instagram
		case ShareOp.TOP_INSTAGRAM:
			onShareInstagramClick();
			break;
		// 分享
		case ShareOp.TOP_SHARE:
			onShareShareClick();
			break;
		default:
			break;
		}
	}

	private void onShareShareClick() {
		// Hands the original Uri to another app rather than re-encoding the displayed bitmap.
		ShareToNoTagApp.shareImageFromUri(this, shareUri);
	}

	private void onShareInstagramClick() {
		ShareToInstagram.shareImageFromUri(this, shareUri, true);

	}

	private void onShareSaveClick(final Bitmap share) {
		Toast.makeText(this, "SaveTo:" + shareUri.getPath(), Toast.LENGTH_LONG).show();

	}

	@Override
	public void operatorEvent(int type, String name, String pageName) {
		// Forwards name and pageName so OtherApp opens the app or its market page.
		OtherApp.openIntentOrInMarket(this, name, pageName);

	}

	Runnable updateThread = new Runnable() {
		public void run() {
			// Shows savePathString when it is set, otherwise a failure message; it displays a
			// Toast, so it has to run on the UI thread.
			if (savePathString != null) {

				Toast.makeText(ShareActivity.this, "SaveTo:" + savePathString, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ShareActivity.this, "Save failed!", Toast.LENGTH_LONG).show();
			}
		}
	};
	String savePathString = null;
	Bitmap shareBitmap;
}
