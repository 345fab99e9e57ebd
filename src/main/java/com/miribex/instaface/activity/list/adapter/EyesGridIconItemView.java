/*
 * Draws one grid cell: an icon image plus a download mark and a progress bar that show a
 * resource's download state. setDataItem binds a resource's icon and picks the initial state.
 * setDownloading, setDownloadOK and setDownloadFailed switch states when the adapter forwards
 * download events. clear detaches and recycles the bound bitmap before the cell is reused or
 * destroyed.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miribex.instaface.R;
import com.miribex.instaface.resource.res.EyesRes;

import org.cyvirix.lib.resource.WBRes;

public class EyesGridIconItemView extends FrameLayout {	
	private ImageView mImgView;
	private ImageView mImgDownLoad;
	Context mContext;
	private ProgressBar progressBar;
	public EyesGridIconItemView(Context context) {
		super(context);	
		mContext=context;
		initView();
	}		
	private void initView() {
		View.inflate(getContext(),
				R.layout.view_grid_icon_item, this);
		mImgView =(ImageView)findViewById(R.id.imgView);
		mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImgDownLoad = (ImageView)findViewById(R.id.imgDownload);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);	
	}
	/**
	 * The bitmap last bound by setDataItem, kept so clear can recycle it.
	 */
	private Bitmap bitmap;
	public void clear(){	
		// The image view lets go of the bitmap first so it never draws a recycled one.
		mImgView.setImageBitmap(null);
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		bitmap = null;
	}
	public void setDataItem(EyesRes res)
	{
		Bitmap bmp = res.getIconBitmap();
		bitmap = bmp;
		mImgView.setImageBitmap(bmp);
		
		// Only an online resource that is not stored locally shows the download mark; every other
		// case hides both indicators.
		if(res.getImageType() == WBRes.LocationType.ONLINE){
			boolean isResLocal = res.isImageResInLocal(mContext);
			if(!isResLocal){
				mImgDownLoad.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}else{
				mImgDownLoad.setVisibility(View.INVISIBLE);		
				progressBar.setVisibility(View.INVISIBLE);
			}			
		}else{
			mImgDownLoad.setVisibility(View.INVISIBLE);			
			progressBar.setVisibility(View.INVISIBLE);
		}	
	}
	/**
	 * The mark is hidden while the progress bar spins; on failure the mark returns so the user can
	 * tap again.
	 */
	public void setDownloading() {
		mImgDownLoad.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);			
	}
	public void setDownloadOK() {
		progressBar.setVisibility(View.INVISIBLE);	
		mImgDownLoad.setVisibility(View.INVISIBLE);		
	}
	public void setDownloadFailed() {
		mImgDownLoad.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
