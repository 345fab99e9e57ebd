/*
 * Shows a grid of face resources through FaceGridFragment and hands the chosen one back to the
 * calling activity. initContentView connects the fragment's click callback to this activity and
 * makes the back view finish with a cancel result. onFaceIconItemClick returns the resource name
 * under "resName" with RESULT_OK. The FaceActivityFather hooks for menus, bitmaps, sharing and
 * intent parameters do nothing or return null here.
 */
package com.miribex.instaface.activity.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.activity.SysConfig;
import com.miribex.instaface.activity.list.adapter.FaceGridFragment;

import org.cyvirix.lib.resource.WBRes;

public class ListFaceActivity extends FaceActivityFather implements FaceGridFragment.OnFaceGridIconItemClickListener{
	static final String TAG = "FaceListActivity";
	
	private FaceGridFragment fragmentGrids;
	private View layout_back;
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
		setContentView(R.layout.activity_list_face);
		// The grid fragment comes from the layout, so it exists only after setContentView and must
		// get its click listener before the user can tap.
		fragmentGrids = (FaceGridFragment) getSupportFragmentManager().findFragmentById(R.id.grids);
		fragmentGrids.setOnFaceGridIconItemClickListener(this);		
		layout_back = findViewById(R.id.layout_back);		
		layout_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// RESULT_CANCELED with no Intent tells the caller that nothing was picked.
				ListFaceActivity.this.setResult(RESULT_CANCELED, null);
				ListFaceActivity.this.finish();
			}			
		});		
		// If isShowAD() is false the image frame loses its bottom margin; its layout params are
		// cast to RelativeLayout.LayoutParams.
		if(!SysConfig.isShowAD()){
			FrameLayout image = (FrameLayout)this.findViewById(R.id.image);
			RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams)image.getLayoutParams();
			ly.bottomMargin = 0;
		}
	}	
	
	@Override
	public void onFaceIconItemClick(WBRes res) {	
		Intent it = new Intent();
		it.putExtra("resName", res.getName());
		this.setResult(RESULT_OK,it);
		this.finish();		
	}
}
