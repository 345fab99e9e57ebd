/*
 * A card view for one dynamically recommended app. The constructor inflates its layout, sizes the
 * main image and the root from the screen width, and puts a loading bitmap in the main image.
 * initWithTAdItem then fills in the name and description and starts URL loads into the icon and
 * the main image, and recycleBitmap clears both image views. The main image keeps the 668:334
 * ratio of the width and height fields, so its height follows the screen width.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cyvirix.SysRecommend.R;
import org.cyvirix.lib.net.onlineImag.AsyncImageLoader;
import org.cyvirix.lib.net.onlineImag.NetImageView;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class RecommendAppView_Dynamic2 extends RelativeLayout{

	private NetImageView image_main;
	private NetImageView img_icon;
	private TextView appName;
	private TextView txt_Desc;
	
	/**
	 * Reference size of the main picture; only the ratio of the two is used, to derive
	 * mainImageHeight.
	 */
	private int width = 668;
	private int height = 334;
	private Bitmap iconBt;
	private Bitmap mainBt;
	
	private RecommendAppItem_Dynamic item;
	private Context context;
	TextView tx_loading;
	private RelativeLayout layout_container;
	
	private int mainImageWidth;
	private int mainImageHeight;
	private int rootWidth;
	private int rootHeight;
	
	public RecommendAppView_Dynamic2(Context context, AttributeSet attr) {
		super(context,attr);
		this.context = context;
		LayoutInflater   li =(LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		li.inflate(R.layout.view_recommend_app_dynamic2, this,true);
		
		this.setBackgroundResource(android.R.color.transparent);
		
		// Example: on a 1080 px wide screen where dip2px(60) gives 180, mainImageWidth is 900,
		// scale is 668/900 and mainImageHeight is 334*900/668 = 450.
		mainImageWidth = ScreenInfoUtil.screenWidth(context) 
		- ScreenInfoUtil.dip2px(context, 60);
		float scale = width / (float) mainImageWidth;
		mainImageHeight = (int) (height / scale);
		
		rootWidth = ScreenInfoUtil.screenWidth(context) 
				- ScreenInfoUtil.dip2px(context, 20);
		// The root adds 110 dp to the main image height; with dip2px(110) giving 330, the example
		// above yields a root 780 px high.
		rootHeight = mainImageHeight + ScreenInfoUtil.dip2px(context, 110);
		
		RelativeLayout recView_root =(RelativeLayout)this.findViewById(R.id.recView_root);
		RelativeLayout.LayoutParams recView_root_params = (RelativeLayout.LayoutParams)recView_root.getLayoutParams();
		recView_root_params.width = rootWidth;
		recView_root_params.height = rootHeight;
		recView_root.setLayoutParams(recView_root_params);
		
		image_main = (NetImageView)this.findViewById(R.id.image_main);
		img_icon = (NetImageView)this.findViewById(R.id.img_icon);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)image_main.getLayoutParams();
		lp.width = mainImageWidth;
		lp.height = mainImageHeight;
		image_main.setLayoutParams(lp);
		
		appName = (TextView)this.findViewById(R.id.appName);
		txt_Desc = (TextView)this.findViewById(R.id.txt_Desc);

		image_main.clearBitmap();
		if(mainBt != null && mainBt.isRecycled() == false){
			mainBt.recycle();
		}
		mainBt = null;
		// Placeholder bitmap shown in the main image until initWithTAdItem supplies a URL.
		mainBt = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
		image_main.setImageBitmap(mainBt);
	}
	
	public void initWithTAdItem(RecommendAppItem_Dynamic adItem){
		this.appName.setText(adItem.getBeRecAppName());
		this.txt_Desc.setText(adItem.getAppText());
		// Each load starts only when its path is non-null; otherwise that image view keeps what it
		// already shows.
		if(adItem.getIconPath() != null){
			Log.v("iconPath", adItem.getIconPath());
			this.img_icon.setImageBitmapFromUrl(adItem.getIconPath(), new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoadedError(Exception ex) {
		
					
				}
				
				@Override
				public void imageLoaded(Bitmap bitmap) {
				}
			});
		}
		if(adItem.getImagePath() != null){
			Log.v("imagePath", adItem.getImagePath());
			this.image_main.setImageBitmapFromUrl(adItem.getImagePath(), new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoadedError(Exception ex) {
		
					
				}
				
				@Override
				public void imageLoaded(Bitmap bitmap) {
				}
			});
		}
	}
	
	public void recycleBitmap()
	{
		img_icon.clearBitmap();
		image_main.clearBitmap();
	}
}
