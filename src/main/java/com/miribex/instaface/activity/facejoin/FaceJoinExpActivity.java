/*
 * Explains the supply scheme and lets the user accept it. The accept button writes "accept" to the
 * facejoin/supplyaccept store entry and closes, after which FaceJoinActivity's onResume ticks its
 * acceptance box. No picture is produced or shared here, so the menu and sharing hooks do nothing.
 */
package com.miribex.instaface.activity.facejoin;

import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.application.InstaFaceApplication;

import org.cyvirix.lib.store.StoreUtil;

public class FaceJoinExpActivity  extends FaceActivityFather{

	@Override
	protected void initIntentParam() {
		
		
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_exp_facejoin);
		
		View backView=findViewById(R.id.layout_back);
		backView.setOnClickListener(new BackOnClickListener());
		
		
		
		
		View acceptView=findViewById(R.id.exp_accept_layout);
		acceptView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Uses the same key and value that the checkbox and checkAccepted use.
				StoreUtil.save(InstaFaceApplication.getContext(), "facejoin", "supplyaccept", "accept");
				
				FaceJoinExpActivity.this.finish();
			}
		});
	}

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
	
	

}
