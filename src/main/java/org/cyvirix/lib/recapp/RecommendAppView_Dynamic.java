/*
 * Builds the dynamic recommendation card used by RecommendAppActivity_Dynamic. The constructor
 * inflates view_recommend_app_dynamic and scales the main image to the screen width less 32dp at a
 * fixed 668:334 ratio. It also splits the button row at its midpoint, wires the OK and cancel
 * areas to the listener, and shows a bundled loading picture. initWithTAdItem then fills the name,
 * text and button labels and loads the icon and main image from their URLs when present.
 * recycleBitmap clears both network images and is called from the activity's onDestroy.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cyvirix.SysRecommend.R;
import org.cyvirix.lib.net.onlineImag.AsyncImageLoader;
import org.cyvirix.lib.net.onlineImag.NetImageView;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * 展示一个全屏填充广告
 * 
 */
public class RecommendAppView_Dynamic extends FrameLayout {

	private Context context;

	TextView tx_loading;

	private RelativeLayout layout_container;
	private NetImageView image_main;
	private NetImageView img_icon;
	private RecommendAppItem_Dynamic item;
	OnDynamicAdViewClickEvent mListnere;

	// 屏幕的宽度
	private int screenWidth;
	// 要显示区域的实际高度
	private int actualHeight = 0;
	// 改变后FramelAYOUT的高度
	private int flActualHeight;

	/**
	 * Design size of the main image. Only the ratio matters: 668/334 is 2, so the shown height
	 * comes out at about half the shown width.
	 */
	private int width = 668;
	private int height = 334;

	private TextView btnCancel;
	private TextView appName;
	private TextView txt_Desc;
	private TextView btnOk;

	private Bitmap mainBt;
	private Bitmap iconBt;

	public RecommendAppView_Dynamic(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_recommend_app_dynamic, this, true);

		setBackgroundResource(android.R.color.transparent);

		screenWidth = ScreenInfoUtil.screenWidth(context);
		// The width available for the image is the screen width less 32dp converted to pixels.
		screenWidth = screenWidth
				- ScreenInfoUtil.dip2px(context, 32.0F);

		// 保持比例

		float rate = (float) this.width / (float) screenWidth;

		// Dividing the design height by width/screenWidth keeps the 2:1 shape. For example,
		// screenWidth 1000 gives a rate of 0.668 and a height of about 500, and the int cast drops
		// any fraction.
		actualHeight = (int) ((float) this.height / rate);

		flActualHeight = actualHeight;

		image_main = (NetImageView) findViewById(R.id.image_main);

		img_icon = (NetImageView) findViewById(R.id.img_icon);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image_main
				.getLayoutParams();
		lp.width = screenWidth;
		lp.height = flActualHeight;
		image_main.setLayoutParams(lp);

		// This is half the card width. The download area starts at this left margin and the cancel
		// area is this wide less 10px, so the two sit side by side.
		double screenCenter = screenWidth / 2.0f;
		int cent_Width = (int) screenCenter;

		View imgDownload = findViewById(R.id.ly_download);
		// The new params copy width and height from the inflated ones, and then only the left
		// margin is set.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				imgDownload.getLayoutParams());

		rl.leftMargin = cent_Width;
		imgDownload.setLayoutParams(rl);

		imgDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击下载
				if (mListnere != null)
					mListnere.onOkClick();
			}
		});

		View ly_cancel = findViewById(R.id.ly_cancel);

		RelativeLayout.LayoutParams cRl = new RelativeLayout.LayoutParams(
				ly_cancel.getLayoutParams());

		cRl.width = cent_Width - 10;
		ly_cancel.setLayoutParams(cRl);

		btnCancel = (TextView) findViewById(R.id.btnCancel);

		ly_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击取消
				if (mListnere != null) {
					mListnere.onCanceClick();
				}
			}
		});

		appName = (TextView) findViewById(R.id.appName);
		txt_Desc = (TextView) findViewById(R.id.txt_Desc);
		btnOk = (TextView) findViewById(R.id.btnOk);

		// Until the network image arrives, the main image shows the bundled loading drawable.
		image_main.clearBitmap();
		if (mainBt != null && !mainBt.isRecycled())
			mainBt.recycle();
		mainBt = null;
		mainBt = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading);
		image_main.setImageBitmap(mainBt);
	}

	/**
	 * Needs a non-null item. The text views receive the strings as they are, even when null, and a
	 * null icon or image path skips that download.
	 */
	public void initWithTAdItem(RecommendAppItem_Dynamic adItem) {
		appName.setText(adItem.getBeRecAppName());
		txt_Desc.setText(adItem.getAppText());
		btnCancel.setText(adItem.getCancelBtnText());
		btnOk.setText(adItem.getOkBtnText());

		if (adItem.getIconPath() != null) {

			Log.v("iconPath", adItem.getIconPath());

			// Both callbacks are empty, so this code reacts to neither success nor failure of the
			// load.
			img_icon.setImageBitmapFromUrl(adItem.getIconPath(),
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoadedError(Exception e) {

						}

						@Override
						public void imageLoaded(Bitmap bitmap) {

						}
					});
		}

		if (adItem.getImagePath() != null) {
			Log.v("imagePath", adItem.getImagePath());
			image_main.setImageBitmapFromUrl(adItem.getImagePath(),
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoadedError(Exception e) {

						}

						@Override
						public void imageLoaded(Bitmap bitmap) {

						}
					});
		}
	}

	public interface OnDynamicAdViewClickEvent {
		public abstract void onOkClick();

		public abstract void onCanceClick();
	}

	/**
	 * 设置点击事件
	 */
	public void setOnClickListener(OnDynamicAdViewClickEvent listener) {
		mListnere = listener;
	}

	/**
	 * Called from the activity's onDestroy to release both network images.
	 */
	public void recycleBitmap() {
		img_icon.clearBitmap();
		image_main.clearBitmap();
	}

}
