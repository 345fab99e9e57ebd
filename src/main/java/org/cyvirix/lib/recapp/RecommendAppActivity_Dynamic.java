/*
 * Shows one dynamic recommendation full screen. onCreate reads a JSON string and an index from the
 * launching intent, parses the JSON into a list of RecommendAppItem_Dynamic, picks the entry at
 * that index and hands it to the RecommendAppView_Dynamic from the layout. The view reports its
 * two buttons back through onOkClick and onCanceClick: OK opens the store page for the item's
 * package name, and cancel closes the screen.
 */
package org.cyvirix.lib.recapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import org.cyvirix.SysRecommend.R;
import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.json.JSONObject;

/**
 * 系统全屏填充广告
 */
public class RecommendAppActivity_Dynamic extends FragmentActivityTemplate implements 
												RecommendAppView_Dynamic.OnDynamicAdViewClickEvent{
	
	/**
	 * Inflated from the layout, registered as the click source, and asked to release its images in
	 * onDestroy.
	 */
	RecommendAppView_Dynamic popRecView;
	RecommendAppItem_Dynamic mItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//FLAG_FULLSCREEN作用是使activity全屏显示，即隐藏状态栏
		
		setContentView(R.layout.activity_recommend_app_dynamic);
		popRecView = (RecommendAppView_Dynamic)findViewById(R.id.recommendAppView);
		popRecView.setOnClickListener(this);
		
		try{
			// Without the popItemJson payload there is nothing to show, so the screen closes at
			// once.
			String json_string = getIntent().getStringExtra("popItemJson");
			if(json_string == null){
				finish();
				return;
			}
			
			// popIndex arrives as text, and a missing or non-numeric value leaves the index at 0;
			// for example, "2" selects the third item and "abc" the first.
			String index = getIntent().getStringExtra("popIndex");
			int intIndex = 0;
			if(index!=null){
				try{
					intIndex = Integer.parseInt(index);
				}catch(Exception e){
				}
			}
			
			JSONObject json = new JSONObject(json_string);
			
			if(json!=null){
				List<RecommendAppItem_Dynamic> list = RecommendAppItem_Dynamic.fromJson(json);
				if(list == null || list.size() <= 0)
					finish();
				if(list.size() <= intIndex)
					finish();
				
				mItem = list.get(intIndex);
			}
			if(mItem==null)
				finish();
	
			popRecView.initWithTAdItem(mItem);
			
		}catch(Exception e){
			finish();
		}
	}
	
	protected void onResume(){
		super.onResume();
	}
	
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	public void onOkClick() {
		handOpenUrl(this, mItem.getBeRecAppPackageName(), mItem.getBeRecAppPackageName());
	}

	@Override
	public void onCanceClick() {
		this.finish();
	}
	@Override
	protected void onDestroy() {
		popRecView.recycleBitmap();
		super.onDestroy();
	}
	
	private void handOpenUrl(Context context, String url,String appid){
		if(appid!=null && appid.length() > 0){
			try{
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appid)));
				this.finish();
			}catch(ActivityNotFoundException e){
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appid)));
				this.finish();
			}catch(Exception e){
			}	
		}else if(url==null || url.length() <= 0)
			finish();
	}
}
