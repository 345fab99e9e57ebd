/*
 * Lists face-off resources in a ListView backed by FaceOffListAdapter and returns the tapped one
 * to the caller. initContentView builds the adapter and gives it an item listener that finishes
 * with RESULT_OK and the resource name under "resName". It also makes the back view finish with
 * RESULT_CANCELED. Selection comes straight from the adapter's item callback, with no download
 * handling in this class. onDestroy disposes of the adapter after the base class has torn down.
 */
package com.miribex.instaface.activity.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.activity.SysConfig;
import com.miribex.instaface.activity.list.adapter.FaceOffListAdapter;
import com.miribex.instaface.activity.list.adapter.ViewFaceOffListPagerItem;

import org.cyvirix.lib.resource.WBImageRes;

public class ListFaceOffActivity extends FaceActivityFather {
	static final String TAG = "FaceListActivity";
	
	private View layout_back;
	private ListView mListView;
	private FaceOffListAdapter listAdapter;	
	@Override
	protected FrameLayout getAmenuLayout() {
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

	@Override
	protected void initIntentParam() {
		
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_list_faceoff);		
		mListView = (ListView)findViewById(R.id.newslist);
		listAdapter = new FaceOffListAdapter(this);
		mListView.setAdapter(listAdapter);	
		// The listener closes over this activity, so a pick sets the result and finishes the
		// screen directly.
		listAdapter.setOnFaceOffResItemClickListener(new ViewFaceOffListPagerItem.OnFaceOffResItemClickListener(){
			@Override
			public void onFaceOffResItemClick(WBImageRes res) {
				Intent it = new Intent();
				it.putExtra("resName", res.getName());
				ListFaceOffActivity.this.setResult(RESULT_OK,it);
				ListFaceOffActivity.this.finish();			
			}		
		});		
		layout_back = findViewById(R.id.layout_back);		
		layout_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Finishing with no data marks the back press as a cancel.
				ListFaceOffActivity.this.setResult(RESULT_CANCELED, null);
				ListFaceOffActivity.this.finish();
			}			
		});	
		// With isShowAD() false the image frame's bottom margin is set to 0 through its
		// RelativeLayout params.
		if(!SysConfig.isShowAD()){
			FrameLayout image = (FrameLayout)this.findViewById(R.id.image);
			RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams)image.getLayoutParams();
			ly.bottomMargin = 0;
		}		
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
		// The adapter is disposed after super.onDestroy, so this runs last in teardown;
		// listAdapter is non-null here because initContentView creates it.
		listAdapter.dispose();
	}
}
