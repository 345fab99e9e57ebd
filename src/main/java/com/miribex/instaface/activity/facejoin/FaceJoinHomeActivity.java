/*
 * Runs the entry screen where the user picks one of three scenes, then a user face resource listed
 * in remote config, then a gallery photo, and starts FaceJoinActivity with that photo. The click
 * handlers set curScene and mClickProperty, and onActivityResult later reads both to build the
 * launch intent, so these fields carry the choice across the gallery round trip. Each user pick is
 * checked against a per-scene join count kept in StoreUtil; once the limit is reached with no
 * supply count, a dialog offers the supply path instead. onStart decodes the three scene images
 * and onStop releases them.
 */
package com.miribex.instaface.activity.facejoin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.activity.SysConfig;
import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.instaface.resource.res.FaceJoinRes;
import com.miribex.instaface.widget.FaceJoinUsersDialog;
import com.miribex.instaface.widget.NewCountView;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.activity.ProcessDialogFragment;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.http.AsyncTextHttp;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class FaceJoinHomeActivity extends FaceActivityFather implements FaceJoinUsersDialog.UserDialogClickListener {
	
	private static final int PICK_IMAGE = 1; //request code for picking an image
	
	private FaceJoinActivity.property mClickProperty = FaceJoinActivity.property.join; //join or supply, passed on to FaceJoinActivity
	
	/**
	 * The enum name, via toString, forms the remote config keys "users_<scene>" and
	 * "limit_<scene>", the StoreUtil group "facejoin_<scene>" and the "scene" extra sent to
	 * FaceJoinActivity.
	 */
	public enum JoinScene { //scene
		kissme,justjoin,cutepets;
	}
	/**
	 * Kept so cancelDialog can close the user list shown by clickFaceJoin.
	 */
	private AlertDialog mUserListDialog;
	private JoinScene curScene = JoinScene.kissme;
	/**
	 * Refilled by createUserList on every scene click, so it only holds the users of the latest
	 * scene.
	 */
	private List<FaceJoinRes> mFaceResList = new ArrayList<FaceJoinRes>();
	private int curLimit = 4; // default join limit, overridden by remote config
	
	private FaceJoinRes curFaceJoinRes; //user, the joined user;
	/**
	 * Built on the first limit hit and reused after that; its buttons act on the current field
	 * values rather than on values captured when it was built.
	 */
	private AlertDialog mLimitDialog;
	
	@Override
	protected FrameLayout getBmenuLayout() {
		return null;
	}

	@Override
	protected FrameLayout getAmenuLayout() {
		return null;
	}

	@Override
	protected void initIntentParam() {
		// Logs an analytics event tagging this entry as the face-join screen.
		HashMap<String,String> propertyHashMap = new HashMap<String,String>();  
		propertyHashMap.put("HomeEnter","FaceJoinEnter");  
		FlurryAgent.logEvent("HomeEnter", propertyHashMap);
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_home_facejoin);
		// On narrow screens the three scene cards are resized by hand. Example: a 400dp wide
		// screen gives 300dp, which is under 360, so each card becomes 225dp tall in px.
		int imgWidthDp = ScreenInfoUtil.screenWidthDp(this);
		imgWidthDp = imgWidthDp - 100;
		if(imgWidthDp < 2 * 180){
			int imgHeight = (int) (ScreenInfoUtil.dip2px(this, imgWidthDp) * 0.75);
			View scene1View = findViewById(R.id.scene1);
			RelativeLayout.LayoutParams scene1LayoutParams = (RelativeLayout.LayoutParams) scene1View.getLayoutParams();
			scene1LayoutParams.height = imgHeight;
			// Scene 1 sits one card height plus 20dp below the top, just under scene 2; scene 3
			// sits two card heights plus 40dp down.
			scene1LayoutParams.setMargins(0, ScreenInfoUtil.dip2px(this, 20) + imgHeight, 0, 0);
			
			View scene2View = findViewById(R.id.scene2);
			scene2View.getLayoutParams().height = imgHeight;
			
			View scene3View = findViewById(R.id.scene3);
			RelativeLayout.LayoutParams scene3LayoutParams = (RelativeLayout.LayoutParams) scene3View.getLayoutParams();
			scene3LayoutParams.height = imgHeight;
			scene3LayoutParams.setMargins(0, imgHeight * 2 + ScreenInfoUtil.dip2px(this, 20) * 2, 0, 0);
		}
			
		View layout_back = findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new BackOnClickListener());
		View findView = findViewById(R.id.find);
		findView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
					Uri uri = Uri.parse("http://photoapp.example/tag/facejoin2like");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch(Exception e){
                	Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_webbrowser, Toast.LENGTH_LONG).show();
                }
			}
		});
		
		View scenes = findViewById(R.id.scenes);
		// Caps the scene column at 540dp on wide screens so the cards are not stretched.
		if(ScreenInfoUtil.screenWidthDp(this) > 540){
			FrameLayout.LayoutParams  paramsFrame = (FrameLayout.LayoutParams) scenes.getLayoutParams();
			paramsFrame.width = ScreenInfoUtil.dip2px(this, 540);
		}
		
		scene1New = (NewCountView)findViewById(R.id.scene1new);
		// The "new" badges start hidden.
		scene1New.setVisibility(View.INVISIBLE);
		scene2New = (NewCountView)findViewById(R.id.scene2new);
		scene2New.setVisibility(View.INVISIBLE);
		scene3New = (NewCountView)findViewById(R.id.scene3new);
		scene3New.setVisibility(View.INVISIBLE);
		
		View scene1JoinView = findViewById(R.id.scene1join);
		scene1JoinView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					curScene = JoinScene.kissme;
					// Any exception from the network check, list building or dialog display lands
					// in the catch below and shows the no-gallery toast.
					clickFaceJoin();
				} catch (Exception e) {
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		View scene2JoinView = findViewById(R.id.scene2join);
		scene2JoinView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					curScene = JoinScene.justjoin;
					clickFaceJoin();
				} catch (Exception e) {
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		View scene3JoinView = findViewById(R.id.scene3join);
		scene3JoinView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					curScene = JoinScene.cutepets;
					clickFaceJoin();
				} catch (Exception e) {
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		View scene1SupplyView = findViewById(R.id.scene1supply);
		scene1SupplyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					curScene = JoinScene.kissme;
					// The supply buttons skip the user list and the limit check and go straight to
					// the gallery; curFaceJoinRes keeps whatever resource was last chosen in
					// userClick, if any.
					mClickProperty = FaceJoinActivity.property.supply;
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		View scene2SupplyView = findViewById(R.id.scene2supply);
		scene2SupplyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					curScene = JoinScene.justjoin;
					mClickProperty = FaceJoinActivity.property.supply;
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		View scene3SupplyView = findViewById(R.id.scene3supply);
		scene3SupplyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					curScene = JoinScene.cutepets;
					mClickProperty = FaceJoinActivity.property.supply;
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	private void createUserList()
	{
		// Builds the user list for curScene from the remote config value, one user per line.
		// Example: "a\n\nb" for kissme gives two entries named "face.user.kissme.a" and
		// "face.user.kissme.b"; blank lines are skipped.
		mFaceResList.clear();
		String value = MobclickAgent.getConfigParams(this, "users_" + curScene.toString());
		if(!value.trim().equals("")){
			String[] faces = value.split("\n");
			for(int i = 0 ; i < faces.length ; i++){
				if(!faces[i].trim().equals("")){
					FaceJoinRes imageRes = new FaceJoinRes();
					imageRes.setContext(this);
					imageRes.setScene(curScene);
					imageRes.setName("face.user." + curScene + "." + faces[i]); //set res file name
					imageRes.setImageType(WBRes.LocationType.ONLINE);//online 
					
					boolean isResLocal = imageRes.isImageResInLocal(InstaFaceApplication.getContext());
					// A user is flagged new when its image is not yet stored locally.
					imageRes.setIsNew(!isResLocal);
					
					mFaceResList.add(imageRes);
				}
			}
			// Resets to 4 before each read so one scene's limit does not carry into the next.
			// Example: "limit_kissme" = "6" gives 6; an empty or non-numeric value leaves 4.
			curLimit = 4; // the default unless this scene sets its own
			String limit = MobclickAgent.getConfigParams(this, "limit_" + curScene.toString());
			try{
				if(!limit.trim().equals("")){
					curLimit = Integer.valueOf(limit);
				}
			}catch(Exception e){
				
			}
		}
		else{
			// An empty user config ends this screen rather than leaving it with no users.
			Toast.makeText(InstaFaceApplication.getContext(), R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	private void clickFaceJoin(){
		//check network
		boolean isConnect = SysConfig.checkNetwork(this);
		// Without a network connection nothing is built and no dialog opens.
		if(!isConnect){
			Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_LONG).show();
		}
		else{
			createUserList();
			// Also guards against a config value made only of blank lines, which passes the empty
			// check in createUserList but adds no entries.
			if(mFaceResList.size() == 0){
				Toast.makeText(this, R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
			}
			else{
				mUserListDialog = new FaceJoinUsersDialog(this,mFaceResList,this);
				mUserListDialog.show();
			}
		}
	}
	
	/**
	 * check limitation
	 * @return true when the join limit is reached and nothing was supplied
	 */
	private boolean checkedInvalid(){
		// A missing store value counts as "0", and a value that does not parse leaves the count at
		// 0.
		int jointimes = 0;
		String strvalue = StoreUtil.get(InstaFaceApplication.getContext(), "facejoin_" + curScene.toString(), "join");
		int supplytimes = 0;
		String strvalue2 = StoreUtil.get(InstaFaceApplication.getContext(), "facejoin_" + curScene.toString(), "supply");
		if(strvalue == null){
			strvalue = "0";
		}
		try{
			jointimes = Integer.valueOf(strvalue);
		}catch(Exception e){
			
		}
		if(strvalue2 == null){
			strvalue2 = "0";
		}
		try{
			supplytimes = Integer.valueOf(strvalue2);
		}catch(Exception e){
			
		}
		
		// Example with curLimit 4: 4 joins and 0 supplies returns true; 4 joins and 1 supply
		// returns false; 3 joins returns false. curLimit is whatever createUserList last set,
		// which runs before the user dialog that leads here.
		return (jointimes >= curLimit && supplytimes == 0)?true:false;
	}
	
	private NewCountView scene1New;
	private NewCountView scene2New;
	private NewCountView scene3New;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		BitmapFactory.Options topBarBGOptions = new BitmapFactory.Options();
		boolean islargeMemory = InstaFaceApplication.islargeMemoryDevice;
		// Sample size 2 decodes each scene image at half width and height, a quarter of the
		// pixels, unless the app marks the device as large-memory.
		int sampleSize = 2;
		if(islargeMemory)
			sampleSize = 1;
		topBarBGOptions.inSampleSize = sampleSize;
		topBarBGOptions.inJustDecodeBounds = false;
		topBarBGOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap scene1bmp = BitmapUtil.getImageFromAssetsFile(this.getResources(), "ui/facejoin1.png", topBarBGOptions);
		ImageView img1 = (ImageView)findViewById(R.id.img_scene1);
		img1.setImageBitmap(scene1bmp);
		Bitmap scene2bmp = BitmapUtil.getImageFromAssetsFile(this.getResources(), "ui/facejoin2.png", topBarBGOptions);
		ImageView img2 = (ImageView)findViewById(R.id.img_scene2);
		img2.setImageBitmap(scene2bmp);
		Bitmap scene3bmp = BitmapUtil.getImageFromAssetsFile(this.getResources(), "ui/facejoin3.png", topBarBGOptions);
		ImageView img3 = (ImageView)findViewById(R.id.img_scene3);
		img3.setImageBitmap(scene3bmp);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Detaches each drawable from its view before recycling its bitmap, so the view no longer
		// points at the freed pixels; onStart decodes fresh bitmaps when the screen returns.
		ImageView img1 = (ImageView)findViewById(R.id.img_scene1);
		BitmapDrawable bd1 = (BitmapDrawable)img1.getDrawable();
		bd1.setCallback(null);
		img1.setImageBitmap(null);
		bd1.getBitmap().recycle();
		
		ImageView img2 = (ImageView)findViewById(R.id.img_scene2);
		BitmapDrawable bd2 = (BitmapDrawable)img2.getDrawable();
		bd2.setCallback(null);
		img2.setImageBitmap(null);
		bd2.getBitmap().recycle();
		
		ImageView img3 = (ImageView)findViewById(R.id.img_scene3);
		BitmapDrawable bd3 = (BitmapDrawable)img3.getDrawable();
		bd3.setCallback(null);
		img3.setImageBitmap(null);
		bd3.getBitmap().recycle();
	}

	@Override
	protected void getOutBitmap() {
	}

	@Override
	protected void shareWithUri(Uri uri) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isConnected = SysConfig.checkNetwork(this);
		if(!isConnected){
			Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and results without data are ignored.
		if(resultCode == Activity.RESULT_OK && data != null){
			switch (requestCode) {
			case PICK_IMAGE:
				Uri uri = data.getData();
				// When the picker returns no data URI, the photo may come back as camera extras,
				// so a URI is taken from those; if that also fails the no-sdcard toast is shown.
				if(uri == null){
					if(data.getExtras() != null){
						try {
							uri = CameraTakenUri.uriFromCamera(data);
						} catch (Exception e) {
						}
						if(uri == null){
							//no sdcard
							Toast.makeText(this, R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				// This branch is reached with a null URI only when the result had neither a data
				// URI nor extras.
				if(uri != null){
					
					String uriString = uri.toString();
					Intent intent = new Intent(this, FaceJoinActivity.class);
					intent.putExtra("uri", uriString);
					intent.putExtra("scene", curScene.toString());
					// Passes "join" or "supply" as last set by a supply button, the limit dialog
					// or userClick.
					intent.putExtra("property", mClickProperty.toString());
					// The user and resource ids are sent only once a resource has been chosen in
					// userClick.
					if(curFaceJoinRes != null){
						intent.putExtra("userid", curFaceJoinRes.getUserID());
						intent.putExtra("resid", curFaceJoinRes.getName());
					}
                    startActivity(intent);
					
				}else{
					Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	@Override
	protected void showProcessDialog() {
		try{
			// Removes any previous progress fragment before making a new one, so at most one
			// "process" dialog is shown; any exception is swallowed.
			if(dlg != null){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
		    if(dlg == null) {
	            dlg = new ProcessDialogFragment();
				Bundle bundle = new Bundle();
				String text = getResources().getString(R.string.downloading);
				bundle.putString("text", text);
				dlg.setArguments(bundle);
	            // Not cancelable, so the user cannot back out while the resource downloads.
	            dlg.setCancelable(false);
	        }
	        dlg.show(getSupportFragmentManager(), "process");
		}catch(Exception e){
			
		}
	};
	
	@Override
	protected void dismissProcessDialog() {
		try{
			if(dlg != null){
				// Dismisses with state loss allowed and also removes the fragment, then clears the
				// field so the next showProcessDialog starts fresh.
				dlg.dismissAllowingStateLoss();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
		}catch(Exception e){
			
		}
    }

	@Override
	public void cancelDialog() {
		if(mUserListDialog != null){
			mUserListDialog.cancel();
		}
		// The reference is dropped even when there was no dialog, so a later cancel does nothing.
		mUserListDialog = null;
	}

	@Override
	public void userClick(FaceJoinRes userRes) {
		
		// Over the limit, the chosen user is not kept and the limit dialog is shown instead.
		if(checkedInvalid()){
			/**
			 * show alert
			 */
			if(mLimitDialog == null){
				mLimitDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.warning_failed_timeslimit)
				.setNegativeButton(R.string.dialog_giveup, new DialogInterface.OnClickListener() {
	
					// Give up only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.setPositiveButton(R.string.dialog_gotoshare, new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// Switches to supply for the current scene and opens the gallery;
							// curFaceJoinRes is left unchanged.
							mClickProperty = FaceJoinActivity.property.supply;
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, PICK_IMAGE);
						} catch (Exception e) {
							Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
						}
					}
				})
				.create();
			}
			mLimitDialog.show();
		}
		else{
			curFaceJoinRes = userRes;
			final FaceJoinRes imgRes = curFaceJoinRes;
			// The material URL is the shared base plus the resource name, and it is requested only
			// when the image is not stored locally.
			final String url = SysConfig.getMaterialUrlBase() + "&name=" + imgRes.getName();
			boolean isResLocal = imgRes.isImageResInLocal(InstaFaceApplication.getContext());
			if(!isResLocal){
				showProcessDialog();
				AsyncTextHttp.asyncHttpRequest(url, new AsyncTextHttp.AsyncTextHttpTaskListener() {
					@Override
					public void onRequestDidFinishLoad(String result) {
						// The reply is rewritten so the scene prefix becomes a folder. Example:
						// scene kissme and a reply "x/kissme.abc.png" give "x/kissme/abc.png".
						String img_url = result.replace(curScene + ".", curScene + "/");
						
						imgRes.setImageFileName(img_url);
						imgRes.downloadImageOnlineRes(InstaFaceApplication.getContext(), new WBImageRes.OnResImageDownLoadListener() {
							
							@Override
							public void onImageDownLoadFinish(String filename) {
								
								// Set only after the download succeeds, so a failed download
								// leaves the property as it was.
								mClickProperty = FaceJoinActivity.property.join;
								
								dismissProcessDialog();
								imgRes.setIsNew(false);
								//count the join
								String strvalue = StoreUtil.get(InstaFaceApplication.getContext(), "facejoin_" + curScene.toString(), "join");
								
								if(strvalue == null){
									strvalue = "0";
								}
								int jointimes = 0;
								try{
									jointimes = Integer.valueOf(strvalue);
								}catch(Exception e){
									
								}
								// The join count goes up only here, after a download; picking an
								// already stored user does not count toward the limit.
								jointimes += 1;
								StoreUtil.save(InstaFaceApplication.getContext(), "facejoin_" + curScene.toString(), "join", String.valueOf(jointimes));

								//pick a photo from the gallery
								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setType("image/*");
								// The gallery opens only after the count is saved;
								// onActivityResult then starts FaceJoinActivity.
								startActivityForResult(intent, PICK_IMAGE);
							}
							
							@Override
							public void onImageDownLoadFaile() {
								dismissProcessDialog();
								Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
							}
						});
					}
					
					@Override
					public void onRequestDidFailedStatus(Exception e) {
						// Request and download failures both close the progress dialog and show
						// the same toast without changing any count.
						dismissProcessDialog();
						Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
					}
				});
			}
			else{
				//already local, no download needed
				mClickProperty = FaceJoinActivity.property.join;
				
				// A stored resource needs no request: the property is set to join and the gallery
				// opens at once.
				try {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
