/*
 * Shows a grid of eye resources through EyesGridFragment and returns the chosen one to the caller.
 * initContentView wires the fragment's click callback to this activity and the back view to a
 * cancel result. onEyesIconItemClick puts the picked resource's name under "resName", sets
 * RESULT_OK and finishes. The menu, bitmap, share and intent hooks of FaceActivityFather are left
 * empty or return null here.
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
import com.miribex.instaface.activity.list.adapter.EyesGridFragment;

import org.cyvirix.lib.resource.WBRes;

public class ListEyesActivity extends FaceActivityFather implements EyesGridFragment.OnEyesGridIconItemClickListener{
	static final String TAG = "EyesListActivity";	
	
	private EyesGridFragment fragmentGrids;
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
		setContentView(R.layout.activity_list_eyes);
		// The fragment is declared in the layout, so it is looked up by id right after
		// setContentView; the listener must be set here before any grid tap can reach
		// onEyesIconItemClick.
		fragmentGrids = (EyesGridFragment) getSupportFragmentManager().findFragmentById(R.id.grids);
		fragmentGrids.setOnEyesGridIconItemClickListener(this);		
		layout_back = findViewById(R.id.layout_back);		
		layout_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Cancelling with no data lets the caller tell a back press from a pick.
				ListEyesActivity.this.setResult(RESULT_CANCELED, null);
				ListEyesActivity.this.finish();
			}			
		});		
		// When isShowAD() returns false the image frame's bottom margin is zeroed; the cast
		// requires that frame's parent to be a RelativeLayout.
		if(!SysConfig.isShowAD()){
			FrameLayout image = (FrameLayout)this.findViewById(R.id.image);
			RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams)image.getLayoutParams();
			ly.bottomMargin = 0;
		}
	}	
	
	@Override
	public void onEyesIconItemClick(WBRes res) {	
		Intent it = new Intent();
		it.putExtra("resName", res.getName());
		this.setResult(RESULT_OK,it);
		this.finish();		
	}
}
