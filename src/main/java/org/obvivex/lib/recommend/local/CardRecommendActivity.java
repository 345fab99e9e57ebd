package org.obvivex.lib.recommend.local;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import res.LayoutResources;
import res.ResourceIds;
import base.BaseActivity;
import util.RecommendUtils;
import data.RecommendDataLoader;

/**
 * 卡片推荐的activity
 */
public class CardRecommendActivity extends BaseActivity  implements RecommendAdapter.RecommendListener{

	ListView listView;
	RecommendAdapter adapter;
	RecommendDataLoader loader;

	private int layoutMode=2;
	private int topColor=Color.BLACK;
	private int textColor=Color.WHITE;
	private boolean hasTextColor=false;

	private String nativeAdId;

	private List<Map<String, String>> recommends;

	public void initView(){
		FrameLayout back=(FrameLayout)findViewById(ResourceIds.back);

		back.setOnClickListener(new FinishOnClickListener());
		FrameLayout top=(FrameLayout)findViewById(ResourceIds.top);

		top.setBackgroundColor(topColor);
		TextView title=(TextView) findViewById(ResourceIds.title);
		TextView subTitle=(TextView) findViewById(ResourceIds.sub_title);
		if(hasTextColor){
			title.setTextColor(textColor);
			subTitle.setTextColor(textColor);

		}

		listView=(ListView) findViewById(ResourceIds.list_view);
		loader=new RecommendDataLoader(this);
		recommends=loader.loadRecommends();

		adapter=new RecommendAdapter(this,recommends);
		adapter.setRecommendListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.card_recommend);

		try{
			Intent intent = getIntent();
			topColor=Integer.parseInt(intent.getStringExtra("topcolor"));
			String tColor=intent.getStringExtra("textcolor");
			if(tColor!=null&&tColor.length()>0)
				try{
					textColor=Integer.parseInt(tColor);
					hasTextColor=true;
				}catch (Exception e) {}
			nativeAdId = intent.getStringExtra("nativeAdId");
		}catch (Exception e) {}

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(adapter!=null){
			adapter.release();
			adapter=null;
		}
	}

	@Override
	public void onRecommendClick(int postion, String packageName, String link) {

		RecommendUtils.openRecommend(this, packageName, link);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	class FinishOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			CardRecommendActivity.this.finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}


}
