/*
 * One square grid cell showing a resource icon, with a download badge and a progress bar overlaid.
 * setDataItem sets the icon and picks the starting badge state. setDownloading, setDownloadOK and
 * setDownloadFailed then switch between the three states. The cell keeps the icon bitmap so that
 * clear can recycle it.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miribex.instaface.R;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class GridIconItemView extends FrameLayout {
	private ImageView mImgView;
	private ImageView mImgDownLoad;
	private ProgressBar progressBar;
    public GridIconItemView(Context context) {
		super(context);
		mContext = context;
		
		initView();
	}
    Context mContext;

	private void initView() {
		View.inflate(getContext(), R.layout.view_face_grid_icon_item, this);
		mImgView = (ImageView) findViewById(R.id.imgView);
		mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		mImgDownLoad = (ImageView) findViewById(R.id.imgDownload);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}



	private Bitmap bitmap;
	public void clear()
	{
		// The image view lets go of the bitmap first, so it never draws a recycled bitmap.
		mImgView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
	public void setDataItem(WBImageRes faceImgRes)
	{
		Bitmap bmp = faceImgRes.getIconBitmap();
		bitmap = bmp;
		mImgView.setImageBitmap(bmp);
		
		// The badge shows only for an online resource not yet stored locally; other resources show
		// neither badge nor progress bar.
		if (faceImgRes.getImageType() == WBRes.LocationType.ONLINE) {
			boolean isResLocal = faceImgRes.isImageResInLocal(mContext);
			if (!isResLocal) {
				mImgDownLoad.setVisibility(VISIBLE);
				progressBar.setVisibility(INVISIBLE);
			}
			else {
				mImgDownLoad.setVisibility(INVISIBLE);
				progressBar.setVisibility(INVISIBLE);
			}
		}
		else {
			mImgDownLoad.setVisibility(INVISIBLE);
			progressBar.setVisibility(INVISIBLE);
		}
	}
	
	public void setDownloading()
	{
		mImgDownLoad.setVisibility(INVISIBLE);
		progressBar.setVisibility(VISIBLE);
	}
	
	public void setDownloadOK()
	{
		progressBar.setVisibility(INVISIBLE);
		mImgDownLoad.setVisibility(INVISIBLE);
	}
	
	public void setDownloadFailed()
	{
		// A failure puts the cell back in its not-downloaded look, badge visible.
		mImgDownLoad.setVisibility(VISIBLE);
		progressBar.setVisibility(INVISIBLE);
	}
	
	// Square cell: height follows the measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		
		// Both specs use the measured width with EXACTLY: a width of 120 px gives a 120 x 120 cell
		// whatever height the parent offered.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
