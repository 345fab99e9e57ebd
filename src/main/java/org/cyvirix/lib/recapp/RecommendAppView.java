/*
 * Lays out a static recommendation. Construction inflates view_recommend_app, sizes the image area
 * to a square as wide as the screen and the base area to that height plus 80dp, and wires the
 * download and close images to a listener. initWithTAdItem then fills the text from a
 * RecommendAppItem. It either collapses the image container when there is no image URL or loads
 * the image from the network, hiding the loading text once the load ends.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
public class RecommendAppView  extends FrameLayout {
	
	private Context context;
	
	TextView tx_loading;
	
	private RelativeLayout layout_container;
	private View layout_base;
	private NetImageView img_desc;
	private View layout_imgad;
	private View bt_cancel; 
	private RecommendAppItem item;
	OnAdViewClickEvent mListnere; 
	
	public RecommendAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_recommend_app, this, true);
		
		setBackgroundResource(android.R.color.transparent);
		
		layout_container = (RelativeLayout) findViewById(R.id.layout_ad);
		layout_imgad = findViewById(R.id.layout_imgad);
		layout_base = findViewById(R.id.layout_base);
		
		img_desc = (NetImageView) findViewById(R.id.img_ad);

		// 768 by 768 gives a rate of 1.0, so the image area is as tall as it is wide; on a
		// 1080px-wide screen it becomes 1080 by 1081.
		int imagewidth = 768;
		int imageheight = 768;
		
		float rate = (float)imageheight / (float)imagewidth;
		
		RelativeLayout.LayoutParams lf_image_ad = (RelativeLayout.LayoutParams)layout_imgad
				.getLayoutParams();
		if (lf_image_ad != null) {
			lf_image_ad.width = ScreenInfoUtil.screenWidth(getContext());
			lf_image_ad.height = (int) (ScreenInfoUtil
					.screenWidth(getContext()) * rate) + 1;
		}
		
		RelativeLayout.LayoutParams lf_base = (RelativeLayout.LayoutParams) layout_base
				.getLayoutParams();
		if (lf_base != null) {
			lf_base.width = ScreenInfoUtil.screenWidth(getContext());
			// The base is the image height plus 80dp converted to pixels.
			lf_base.height = (int) (ScreenInfoUtil
					.screenWidth(getContext()) * rate) + 1 + ScreenInfoUtil.dip2px(getContext(), 80.0F);
		}
		
		
		item = new RecommendAppItem();
		
		ImageView imgDownload = (ImageView)findViewById(R.id.imageDownload);
		// Both click handlers check mListnere, so taps made before a listener is set are ignored.
		imgDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击下载
				if(mListnere!=null)
					mListnere.onOkClick();
			}
		});
		
		bt_cancel = findViewById(R.id.imageClose);
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击取消
				if(mListnere!=null){
					mListnere.onCanceClick();
				}
			}
		});
		
		tx_loading = (TextView) findViewById(R.id.tx_loading);
		
		requestLayout();
	}
	
	public void initWithTAdItem(RecommendAppItem adItem){
		adItem.getIconurl();
		
		// A null message keeps the layout's own loading text.
		if(adItem.getMessage() != null){
			tx_loading.setText(adItem.getMessage());
		}
		
		// Without an image URL the container gets zero height and is hidden, while the loading
		// text stays visible.
		if(adItem.getImageurl() == null){
			RelativeLayout.LayoutParams lf_container = (RelativeLayout.LayoutParams)layout_container
					.getLayoutParams();
			
			lf_container.height = 0;
			layout_container.setVisibility(View.INVISIBLE);
			img_desc.setVisibility(View.INVISIBLE);
			
			
		}else {
			Log.v("rec_app_url", adItem.getImageurl());
			// The loading text is hidden in both callbacks, so it disappears whether the download
			// succeeds or fails.
			img_desc.setImageBitmapFromUrl(adItem.getImageurl(), new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoadedError(Exception e) {
					tx_loading.setVisibility(INVISIBLE);
				}
				
				@Override
				public void imageLoaded(Bitmap bitmap) {
					tx_loading.setVisibility(INVISIBLE);
				}
			});
		}
	}

	/**
	 * Implemented by the host to receive taps on the download and close images.
	 */
	public interface OnAdViewClickEvent{
		public abstract void onOkClick();
		public abstract void onCanceClick();
	}
	
	/**
	 * 设置点击事件
	 */
	public void setOnClickListener(OnAdViewClickEvent listener){
		mListnere = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
}
