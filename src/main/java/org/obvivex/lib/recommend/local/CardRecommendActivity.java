/*
 * Shows a list of recommended apps, taking optional colours from the launching intent and opening
 * an app, or its market page, when an item's install action fires. onCreate must set the layout
 * before initView looks up its views. The adapter is released in onDestroy.
 */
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

import org.cyvirix.lib.sysoperation.R;
import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.recommend.local.CardRecommendManager;
import org.cyvirix.lib.recommend.local.CardRecommendAdapter;

/**
 * 卡片推荐的activity
 */
public class CardRecommendActivity extends FragmentActivityTemplate  implements CardRecommendAdapter.OnInstallClickListener{

	ListView listView;
	CardRecommendAdapter adapter;
	CardRecommendManager loader;

	private int layoutMode=2;
	private int topColor=Color.BLACK;
	private int textColor=Color.WHITE;
	/**
	 * Set only after a textcolor extra parses, so the title keeps its layout colours otherwise.
	 */
	private boolean hasTextColor=false;

	private String nativeAdId;

	private List<Map<String, String>> recommends;

	public void initView(){
		FrameLayout back=(FrameLayout)findViewById(R.id.backImg);

		back.setOnClickListener(new FinishOnClickListener());
		FrameLayout top=(FrameLayout)findViewById(R.id.my_top);

		top.setBackgroundColor(topColor);
		TextView title=(TextView) findViewById(R.id.top_title_id);
		TextView subTitle=(TextView) findViewById(R.id.tips);
		if(hasTextColor){
			title.setTextColor(textColor);
			subTitle.setTextColor(textColor);

		}

		listView=(ListView) findViewById(R.id.recommendListView);
		loader=new CardRecommendManager(this);
		// The list is read once here; the same list object is handed to the adapter.
		recommends=loader.getData();

		adapter=new CardRecommendAdapter(this,recommends);
		// Install clicks come back to this activity through operatorEvent.
		adapter.setOnInstallClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_recommend);

		try{
			Intent intent = getIntent();
			// Expects a signed decimal ARGB int, e.g. "-16777216" gives opaque black; a missing or
			// non-numeric extra throws and is swallowed, leaving black.
			try{ topColor=Integer.parseInt(intent.getStringExtra("topcolor")); }catch (Exception e) {}
			String tColor=intent.getStringExtra("textcolor");
			// A null or empty textcolor extra is skipped, so hasTextColor stays false.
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

		// The null check and reset keep release to a single call.
		if(adapter!=null){
			adapter.release();
			adapter=null;
		}
	}

	@Override
	public void operatorEvent(int type, String packageName, String startActivityName) {

		// The type argument is ignored; every event opens the package.
		OtherApp.openIntentOrInMarket(this, packageName, startActivityName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; false is returned for every key, including back.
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
