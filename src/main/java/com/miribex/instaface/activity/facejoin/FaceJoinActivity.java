/*
 * Builds a two-picture composite for sharing to Instagram. The picture at the intent's uri is
 * cropped and placed as pic1 in a FaceJoinView. pic2 is either a base image fetched online by
 * resid (join mode) or a bundled mask (supply mode). initIntentParam parses and checks the extras,
 * initContentView wires the layout from that state, and onResume loads pic1 once. Sharing goes
 * through the getOutBitmap and shareWithUri hooks, and the supplyaccept store flag, shared with
 * FaceJoinExpActivity and the checkbox, gates supply-mode sharing.
 */
package com.miribex.instaface.activity.facejoin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.activity.facejoin.FaceJoinHomeActivity.JoinScene;
import com.miribex.instaface.activity.part.Bar_AMenu_Edit;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.instaface.view.FaceJoinView;
import com.miribex.instaface.widget.GradientImageView.ImageGravity;
import com.miribex.instaface.widget.ImageLayout.OnItemClickListener;
import com.flurry.android.FlurryAgent;

import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.bitmap.output.share.ShareToApp;
import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.packages.OtherAppPackages;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes.LocationType;
import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class FaceJoinActivity extends FaceActivityFather{
	
	/**
	 * Source of the face picture; it is decoded and cropped once in onResume, and the result is
	 * kept in pic1.
	 */
	private Uri pic1Uri;
	private Bitmap pic1;
	
	/**
	 * Describes the online base image named by the resid extra. It stays null when initIntentParam
	 * finishes early on a missing property or scene, and initContentView uses that to skip
	 * building the layout.
	 */
	private WBImageRes pic2Res;
	
	private JoinScene mScene = JoinScene.kissme;
	private property mProperty = property.join;
	
	
	private String mUserID = "";
	
	/**
	 * Set before the crop starts so that later onResume calls, such as when returning from the
	 * explanation screen, do not crop or finish again.
	 */
	private boolean pic1CropedDone;

	
	@Override
	protected void initIntentParam() {
		Intent it = getIntent();
		
		String intentUriString = it.getStringExtra("uri");		
		pic1Uri = intentUriString == null ? null : Uri.parse(intentUriString);//表情图片
		
		String intentPropertyString = it.getStringExtra("property");
		// Without a property the mode cannot be chosen, so the activity closes; the return leaves
		// pic2Res null.
		if(intentPropertyString==null || intentPropertyString.trim().equals("")){
			finish();
			return;
		}
		
		String intentSceneString = it.getStringExtra("scene");
		if(intentSceneString==null || intentSceneString.trim().equals("")){
			finish();
			return;
		}
		
		
		// Enum.valueOf needs the exact constant name, for example "supply" or "kissme"; any other
		// text throws IllegalArgumentException.
		mProperty = Enum.valueOf(property.class, intentPropertyString);		//属性 join/supply
		mScene = Enum.valueOf(JoinScene.class, intentSceneString);		//场景
		
		mUserID = it.getStringExtra("userid");//用户ID
		String resID = it.getStringExtra("resid");	//底图id
		
		pic2Res = new WBImageRes();
		pic2Res.setContext(this);
		pic2Res.setName(resID);
		pic2Res.setImageType(LocationType.ONLINE);
		
		// Only join mode needs a user and a base image id; supply mode uses a local mask and no
		// mention, so blank values are allowed there.
		if(mProperty == property.join){
			if(mUserID==null ||resID==null){
				finish();
				return;
			}
			if(mUserID.trim().equals("") || resID.trim().equals("")){
				finish();
				return;
			}
		}
		
		java.util.HashMap<String, String> propertyHashMap=new java.util.HashMap<String, String>();
		// Records which mode was entered, keyed by the mode name.
		propertyHashMap.put("FaceJoinEnter", intentPropertyString);
		FlurryAgent.logEvent("FaceJoinEnter",propertyHashMap);
	}

	private CheckBox mCheckExpBox;
	@Override
	protected void initContentView() {
		// Guards against building the screen after initIntentParam rejected the intent.
		if(pic2Res==null)return;
		
		setContentView(R.layout.activity_main_facejoin);
		
		View backView = findViewById(R.id.layout_back);
		backView.setOnClickListener(new BackOnClickListener());
		
		
		View shareView = findViewById(R.id.layout_share);
		shareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sharing goes only to Instagram, so without it installed a warning is shown and
				// no bitmap is produced.
				if(!OtherApp.isInstalled(InstaFaceApplication.getContext(), OtherAppPackages.instagramPackage)){
					Toast.makeText(InstaFaceApplication.getContext(), R.string.warning_no_installed_instagram, Toast.LENGTH_LONG).show();					
					return;
				}
				new ShareOnClickListener().onClick(arg0);
			}
		});
		

		
		TextView expTextView = (TextView)findViewById(R.id.expdes);
		expTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent expIntent=new Intent(FaceJoinActivity.this,FaceJoinExpActivity.class);
				startActivity(expIntent);
			}
		});
		
		
		
		FrameLayout faceMarkLayout = (FrameLayout)findViewById(R.id.facemarklayout);
		mFaceJoinView = (FaceJoinView)findViewById(R.id.size);
		mFaceJoinView.setWatermarkID(mUserID);
		
		
		mFaceJoinView.setScene(mScene);
		
	
		mCheckExpBox = (CheckBox)findViewById(R.id.checkexp);
		// Mirrors the box into the shared supplyaccept flag: checked stores "accept", and
		// unchecked stores an empty string, which checkAccepted reads as not accepted.
		mCheckExpBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(!arg1){
					StoreUtil.save(InstaFaceApplication.getContext(), "facejoin", "supplyaccept", "");		
				}else{
					StoreUtil.save(InstaFaceApplication.getContext(), "facejoin", "supplyaccept", "accept");
				}				
			}
		});
		
		//供应页面报名
		if(mProperty == property.supply){		
			
			// In supply mode pic2 is a bundled mask chosen by scene (kissme uses joinmask1,
			// justjoin joinmask2, cutepets joinmask3), and the watermark strip is hidden.
			mFaceJoinView.setPic2Gravity(ImageGravity.all);
			if(mScene == JoinScene.kissme){
				mFaceJoinView.setPic2(BitmapUtil.getImageFromAssetsFile(getResources(), "ui/joinmask1.png"));
			}
			if(mScene == JoinScene.justjoin){
				mFaceJoinView.setPic2(BitmapUtil.getImageFromAssetsFile(getResources(), "ui/joinmask2.png"));
			}
			if(mScene == JoinScene.cutepets){
				mFaceJoinView.setPic2(BitmapUtil.getImageFromAssetsFile(getResources(), "ui/joinmask3.png"));
			}
			
			faceMarkLayout.setVisibility(View.INVISIBLE);
			
			findViewById(R.id.explayout).setVisibility(View.VISIBLE);
			// Replaces the listener set above, so supply-mode shares also require the acceptance
			// box to be ticked.
			shareView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(!OtherApp.isInstalled(InstaFaceApplication.getContext(), OtherAppPackages.instagramPackage)){
						Toast.makeText(InstaFaceApplication.getContext(), R.string.warning_no_installed_instagram, Toast.LENGTH_LONG).show();					
						return;
					}
					
					if(mCheckExpBox.isChecked()){						
						new ShareOnClickListener().onClick(arg0);
					}else{
						
						// The dialog is built the first time it is needed and reused afterwards.
						// Its OK button opens the explanation screen, where accepting sets the
						// flag that onResume turns into a checked box.
						if(mAlertDialog==null){
							mAlertDialog=new AlertDialog.Builder(FaceJoinActivity.this)
							  	.setTitle(R.string.facejoinalert)
							  	.setNegativeButton(R.string.alert_dialog_cancel,
								  	new DialogInterface.OnClickListener() {
								  		public void onClick(DialogInterface dialog,int whichButton){
								  	
								  		}

							  	}
							  ).setPositiveButton(R.string.alert_dialog_ok,
									  new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog,int whichButton){
												Intent expIntent=new Intent(FaceJoinActivity.this,FaceJoinExpActivity.class);
												startActivity(expIntent);
											}

									  }
							  ).create();
						}						
						mAlertDialog.show();						
					}			
				}
			});			
		}else{
			// Loads the base image asynchronously; pic2 appears when loading finishes, and a
			// failed load leaves it unset.
			pic2Res.getImageBitmap(this, new WBImageRes.OnResImageLoadListener() {
				
				@Override
				public void onImageLoadFinish(Bitmap bitmap) {
					mFaceJoinView.setPic2(bitmap);		
				}

				@Override
				public void onImageLoadFaile() {
					
				}
			});				
		}		
		Bar_AMenu_Edit edit_bar = (Bar_AMenu_Edit)findViewById(R.id.edit_bar);
		edit_bar.setItemClickListener(new EditItemClickListener());
				
		// Keeps the composite square and on screen: its side is the smaller of the screen width
		// and the screen height less 100 dp, and the watermark strip takes a tenth of that side.
		// For example, with containerHeight 1620 and width 1080, the view becomes 1080×1080 and
		// the strip 1080×108.
		int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 100);
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		if(containerHeight>screenWidth){
			LayoutParams ly = (LayoutParams)mFaceJoinView.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;
			
			LayoutParams ly2 = (LayoutParams)faceMarkLayout.getLayoutParams();
			ly2.width = screenWidth;
			ly2.height = screenWidth/10;
			
		}else{
			LayoutParams ly = (LayoutParams)mFaceJoinView.getLayoutParams();
			ly.width = containerHeight;
			ly.height = containerHeight;
			
			LayoutParams ly2 = (LayoutParams)faceMarkLayout.getLayoutParams();
			ly2.width = containerHeight;
			ly2.height = containerHeight/10;
		}			
	}
	
	//查看是否接受合拍活动
	private boolean checkAccepted(){		
		// True only for the exact stored value "accept"; a missing or empty value means not
		// accepted.
		String strvalue=StoreUtil.get(InstaFaceApplication.getContext(), "facejoin", "supplyaccept");
		if(strvalue!=null && strvalue.equals("accept")){
			return true;
		}
		return false;
	}

	@Override
	protected FrameLayout getAmenuLayout() {
		
		return (FrameLayout)findViewById(R.id.bottom_bar);
	}

	@Override
	protected FrameLayout getBmenuLayout() {
		
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Read again on every resume so that accepting on the explanation screen ticks the box on
		// return.
		boolean acceptSupply = checkAccepted();
		if(acceptSupply)
		{
			mCheckExpBox.setChecked(true);
		}
		
		if(!pic1CropedDone){
			pic1CropedDone = true;
			if(pic1Uri != null){
				showProcessDialog();
				// Crops the picture to 640 asynchronously. The progress dialog stays up until the
				// callback runs, and a null result closes the activity with a warning.
				AsyncBitmapCropExecute.asyncBitmapCrop(this, pic1Uri, 640, new OnBitmapCropListener() {
					
					@Override
					public void onBitmapCropFinish(Bitmap bmp) {
						dismissProcessDialog();
						pic1 = bmp;
						mFaceJoinView.setPic1(pic1);
						
						if(bmp == null){
							Toast.makeText(InstaFaceApplication.getContext(), R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
							FaceJoinActivity.this.finish();
							return;
						}						
					}
				});
			}else{
				// A missing uri leaves nothing to combine, so the activity closes.
				Toast.makeText(InstaFaceApplication.getContext(), R.string.warning_no_image, Toast.LENGTH_LONG).show();
				FaceJoinActivity.this.finish();
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mFaceJoinView != null) {
			mFaceJoinView.destroy();
		}
	}
	
	/**
	 * Maps edit-bar messages to changes of pic1: rotations of 90 or 3 degrees, flips, moves of 10,
	 * scaling and reset.
	 */
	private class EditItemClickListener implements OnItemClickListener{

		@Override
		public void ItemClick(View vw, String strMessage) {
			 if(strMessage=="edit_right90"){
	 				mFaceJoinView.rotationPic1(90);
	 			
	 			}else if(strMessage=="edit_left90"){
	 				mFaceJoinView.rotationPic1(-90);
	 			
	 			}else if(strMessage=="edit_eversion"){
	 				mFaceJoinView.reversalPic1(180);

	 			}else if(strMessage=="edit_upturn"){
	 				mFaceJoinView.reversalPic1(0);
	 			}else if(strMessage=="edit_zoom"){
	 				// 1.1111112 is about 1/0.9, so one zoom followed by one narrow brings pic1
	 				// back to roughly its previous scale.
	 				mFaceJoinView.zoomPic1(1.1111112f);
	 			}else if(strMessage=="edit_narrow"){
	 				mFaceJoinView.zoomPic1(0.9f);
	 			}else if(strMessage=="edit_reset"){
	 				mFaceJoinView.resetPic1();
	 			}else if(strMessage=="edit_down"){
	 				mFaceJoinView.movePic1(0, 10f);
	 			}else if(strMessage=="edit_up"){
	 				mFaceJoinView.movePic1(0, -10f);
	 			}else if(strMessage=="edit_left"){
	 				mFaceJoinView.movePic1(-10f, 0);
	 			}else if(strMessage=="edit_right"){
	 				mFaceJoinView.movePic1(10f, 0);
	 			}else if(strMessage=="edit_rotationleft"){
	 				mFaceJoinView.rotationPic1(-3f);
	 			}else if(strMessage=="edit_rotationright"){
	 				mFaceJoinView.rotationPic1(3f);
	 			}    				
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	finish();
        }
		return false;
	}
	
	/**
	 * Called before sharing; join mode forces PNG, while supply mode keeps the inherited
	 * mCompressFormat.
	 */
	@Override
	protected void getOutBitmap() {
		if(mProperty == property.join){
			mShareBitmap = mFaceJoinView.getBitmap(mProperty);
			mCompressFormat = CompressFormat.PNG;
		}else{
			mShareBitmap = mFaceJoinView.getBitmap(mProperty);
		}
		
	}
	
	
	@Override
	protected void shareWithUri(Uri uri){
		// Posts the image to Instagram with the caption that getTag builds for the scene.
		ShareToApp.shareImageFromUri(FaceJoinActivity.this, OtherAppPackages.instagramPackage, "", getTag(), uri);
		

		
		java.util.HashMap<String, String> propertyHashMap=new java.util.HashMap<String, String>();
		propertyHashMap.put("FaceJoinShare", mProperty.toString());
		FlurryAgent.logEvent("FaceJoinShare",propertyHashMap);
		
		// Counts supply shares per scene under the store group "facejoin_" plus the scene name. A
		// missing value counts as "0" and an unparseable one stays 0, so a stored "2" becomes "3"
		// and a corrupt value becomes "1".
		if(mProperty == property.supply){
			String strvalue2 = StoreUtil.get(InstaFaceApplication.getContext(), 
					"facejoin_" + mScene.toString(), "supply");
			if(strvalue2 == null)strvalue2 = "0";
			int supplytimes = 0;
			try{
				supplytimes = Integer.valueOf(strvalue2);
			}catch(Exception ex){
				
			}
			supplytimes++;
			
			StoreUtil.save(InstaFaceApplication.getContext(),
					"facejoin_" + mScene.toString(), "supply", String.valueOf(supplytimes));
		}
	}
	
	/**
	 * Builds the caption by mode and scene. Join captions end with @ and the user id, supply
	 * captions have no mention, and an unmatched combination yields an empty string.
	 */
	private String getTag(){
		String tagString = "";
		if(mProperty == property.join){
			
			if(mScene == JoinScene.kissme){
				tagString = "#instaface #facejoin2like #thanks #for #kiss @" + mUserID;
			}
			if(mScene == JoinScene.justjoin){
				tagString = "#instaface #facejoin2like @" + mUserID;
			}
			if(mScene == JoinScene.cutepets){
				tagString = "#instaface #facejoin2like #love #dog #cat @" + mUserID;
			}
			
		}
		
		if(mProperty == property.supply){
			if(mScene == JoinScene.kissme){
				tagString = "#instaface #facejoin4likes #kissme #followme";
			}
			if(mScene == JoinScene.justjoin){
				tagString = "#instaface #facejoin4likes";
			}
			if(mScene == JoinScene.cutepets){
				tagString = "#instaface #facejoin4likes #love #my #dog #cat";
			}
		}
		
		return tagString;
	}
	
	private AlertDialog mAlertDialog;
	private FaceJoinView mFaceJoinView;
	
	/**
	 * Mode of the screen, parsed from the property extra: join combines the face with an online
	 * base image, while supply uses a local mask.
	 */
	public enum property{
		join,
		supply
	}

}
