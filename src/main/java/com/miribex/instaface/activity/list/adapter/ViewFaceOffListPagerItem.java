/*
 * Shows up to three resources side by side, each slot made of an image, a download badge and a
 * progress bar. withData clears the previous set, recycling its icon bitmaps, then stores the new
 * resources and sets each slot's icon and badge. A slot tap reports its resource to the registered
 * listener. An online resource not yet stored locally is first fetched in two steps, a text
 * request for the file name and then the image download, and the listener fires when that download
 * finishes.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.SysConfig;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.http.AsyncTextHttp;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class ViewFaceOffListPagerItem extends LinearLayout {
	/**
	 * Slots by index: slot 1 shows resList entry 0, slot 2 entry 1, slot 3 entry 2.
	 */
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageDownload1;
	ImageView imageDownload2;
	ImageView imageDownload3;
	ProgressBar progressBar1;
	ProgressBar progressBar2;
	ProgressBar progressBar3;
	
	Context mContext;
	public ViewFaceOffListPagerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * Icon bitmaps from the current data, kept so clear can recycle them; indexes match resList.
	 */
	ArrayList<Bitmap> bmpList = new ArrayList<>();
	private void init(final Context context)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.faceoff_pager_item, this, true);
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.img_share);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		
		imageDownload1 = (ImageView) findViewById(R.id.imgDownload1);
		imageDownload2 = (ImageView) findViewById(R.id.imgDownload2);
		imageDownload3 = (ImageView) findViewById(R.id.imgDownload3);
		
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
		
		// The three click handlers differ only in resList index and slot views.
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// A tap needs a listener and at least one resource; before withData runs, or with
				// an empty list, it is ignored.
				if (listener != null && resList.size() >= 1) {
					final WBImageRes res = resList.get(0);
					
					String url = SysConfig.getMaterialUrlBase() + "&name=" + res.getName() + "&type=png";
					
					final WBImageRes imgRes = res;
					
					if (imgRes.getImageType() == WBRes.LocationType.ONLINE)
					{
						boolean isResLocal = imgRes.isImageResInLocal(context);
						if (!isResLocal)
						{
							
							// With no network a long toast is shown and the slot keeps its badge.
							if (!SysConfig.checkNetwork(mContext))
							{
								Toast.makeText(mContext, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_LONG).show();
								
								return;
							}
							
							// The badge is swapped for the progress bar while the two-step fetch
							// runs.
							imageDownload1.setVisibility(View.INVISIBLE);
							progressBar1.setVisibility(View.VISIBLE);
							
							// The callbacks hold res and reach this slot's own views, so they
							// update this slot even if the data changes meanwhile.
							AsyncTextHttp.asyncHttpRequest(url, new AsyncTextHttp.AsyncTextHttpTaskListener() {
								
								@Override
								public void onRequestDidFinishLoad(String result) {
									// The response text is stored as the image file name before
									// the download starts.
									imgRes.setImageFileName(result);
									
									imgRes.downloadImageOnlineRes(context, new WBImageRes.OnResImageDownLoadListener() {

										@Override
										public void onImageDownLoadFinish(String filename) {
											// After a download the resource is reported straight
											// away, so one tap both fetches and selects it.
											if (listener != null) {
												listener.onFaceOffResItemClick(res);
											}
											
											imageDownload1.setVisibility(View.INVISIBLE);
											progressBar1.setVisibility(View.INVISIBLE);
										}

										@Override
										public void onImageDownLoadFaile() {
											// Either failure, at the download or at the name
											// request, puts the badge back and hides the progress
											// bar.
											imageDownload1.setVisibility(View.VISIBLE);
											progressBar1.setVisibility(View.INVISIBLE);
										}
									});
								}
								
								@Override
								public void onRequestDidFailedStatus(Exception e) {
									imageDownload1.setVisibility(View.VISIBLE);
									progressBar1.setVisibility(View.INVISIBLE);
								}
							});
						}
						else {
							// Resources already stored locally, and those not marked ONLINE, are
							// reported at once with no network use.
							if (listener != null) {
								listener.onFaceOffResItemClick(res);
							}
						}
					}
					else {
						if (listener != null) {
							listener.onFaceOffResItemClick(res);
						}
					}
				}
			}
		});
		imageView2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Same flow as the first slot, for resList entry 1 and the second badge and
				// progress bar.
				if (listener != null && resList.size() >= 2) {
					final WBImageRes res = resList.get(1);
					String url = SysConfig.getMaterialUrlBase() + "&name=" + res.getName() + "&type=png";
					
					final WBImageRes imgRes = res;
					
					if (imgRes.getImageType() == WBRes.LocationType.ONLINE)
					{
						boolean isResLocal = imgRes.isImageResInLocal(context);
						if (!isResLocal)
						{
							
							if (!SysConfig.checkNetwork(mContext))
							{
								Toast.makeText(mContext, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_LONG).show();
								return;
							}
							
							imageDownload2.setVisibility(View.INVISIBLE);
							progressBar2.setVisibility(View.VISIBLE);
							
							AsyncTextHttp.asyncHttpRequest(url, new AsyncTextHttp.AsyncTextHttpTaskListener() {
								
								@Override
								public void onRequestDidFinishLoad(String result) {
									imgRes.setImageFileName(result);
									
									imgRes.downloadImageOnlineRes(context, new WBImageRes.OnResImageDownLoadListener() {

										@Override
										public void onImageDownLoadFinish(String filename) {
											if (listener != null) {
												listener.onFaceOffResItemClick(res);
											}
											
											imageDownload2.setVisibility(View.INVISIBLE);
											progressBar2.setVisibility(View.INVISIBLE);
										}

										@Override
										public void onImageDownLoadFaile() {
											imageDownload2.setVisibility(View.VISIBLE);
											progressBar2.setVisibility(View.INVISIBLE);
										}
									});
								}
								
								@Override
								public void onRequestDidFailedStatus(Exception e) {
									imageDownload2.setVisibility(View.VISIBLE);
									progressBar2.setVisibility(View.INVISIBLE);
								}
							});
						}
						else {
							if (listener != null) {
								listener.onFaceOffResItemClick(res);
							}
						}
					}
					else {
						if (listener != null) {
							listener.onFaceOffResItemClick(res);
						}
					}
				}
			}
		});
		imageView3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Same flow for resList entry 2; resources past the third stay in resList but have
				// no slot to tap.
				if (listener != null && resList.size() >= 3) {
					final WBImageRes res = resList.get(2);
					String url = SysConfig.getMaterialUrlBase() + "&name=" + res.getName() + "&type=png";
					
					final WBImageRes imgRes = res;
					
					if (imgRes.getImageType() == WBRes.LocationType.ONLINE)
					{
						boolean isResLocal = imgRes.isImageResInLocal(context);
						if (!isResLocal)
						{
							if (!SysConfig.checkNetwork(mContext))
							{
								Toast.makeText(mContext, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_LONG).show();
								
								return;
							}
							
							imageDownload3.setVisibility(View.INVISIBLE);
							progressBar3.setVisibility(View.VISIBLE);
							
							AsyncTextHttp.asyncHttpRequest(url, new AsyncTextHttp.AsyncTextHttpTaskListener() {
								
								@Override
								public void onRequestDidFinishLoad(String result) {
									imgRes.setImageFileName(result);
									
									imgRes.downloadImageOnlineRes(context, new WBImageRes.OnResImageDownLoadListener() {

										@Override
										public void onImageDownLoadFinish(String filename) {
											if (listener != null) {
												listener.onFaceOffResItemClick(res);
											}
											
											imageDownload3.setVisibility(View.INVISIBLE);
											progressBar3.setVisibility(View.INVISIBLE);
										}

										@Override
										public void onImageDownLoadFaile() {
											imageDownload3.setVisibility(View.VISIBLE);
											progressBar3.setVisibility(View.INVISIBLE);
										}
									});
								}
								
								@Override
								public void onRequestDidFailedStatus(Exception e) {
									imageDownload3.setVisibility(View.VISIBLE);
									progressBar3.setVisibility(View.INVISIBLE);
								}
							});
						}
						else {
							if (listener != null) {
								listener.onFaceOffResItemClick(res);
							}
						}
					}
					else {
						if (listener != null) {
							listener.onFaceOffResItemClick(res);
						}
					}
				}
				
			}
		});
	}
	
	/**
	 * Receives the resource tapped in any of the three slots once it is usable locally.
	 */
	public interface OnFaceOffResItemClickListener
	{
		public void onFaceOffResItemClick(WBImageRes res);
	}
	OnFaceOffResItemClickListener listener;
	/**
	 * Only the latest listener is kept; passing null makes every tap do nothing.
	 */
	public void setOnFaceOffResItemClickListener(OnFaceOffResItemClickListener li)
	{
		listener = li;
	}
	
	/**
	 * Images are detached before recycling so no view draws a recycled bitmap; both lists end
	 * empty, so taps are ignored until withData runs again.
	 */
	public void clear()
	{
		imageView1.setImageBitmap(null);
		imageView2.setImageBitmap(null);
		imageView3.setImageBitmap(null);
		
		for (int i = 0; i < bmpList.size(); i++) {
			Bitmap bp = bmpList.get(i);
			if (bp != null && !bp.isRecycled()) {
				bp.recycle();
			}
		}
		bmpList.clear();
		
		resList.clear();
	}
	List<WBImageRes> resList = new ArrayList<>();
	/**
	 * Entries past the third still go into resList and bmpList, but only indexes 0 to 2 are drawn.
	 */
	public void withData(List<WBImageRes> data)
	{
		// Runs first so the previous set's bitmaps are recycled before the new icons are fetched.
		clear();
		
		resList = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			WBImageRes res = data.get(i);
			resList.add(res);
			
			// Every icon is recorded in bmpList, including undisplayed ones, so clear recycles all
			// non-null ones.
			final Bitmap bmp = res.getIconBitmap();
			bmpList.add(bmp);
			if (i == 0) {
				
				// Badge rule per slot: shown for an online resource not yet local, hidden
				// otherwise; the progress bars are not touched here.
				if (res.getImageType() == WBRes.LocationType.ONLINE) {
					boolean isResLocal = res.isImageResInLocal(mContext);
					if (!isResLocal) {
						imageDownload1.setVisibility(View.VISIBLE);
					}
					else {
						imageDownload1.setVisibility(View.INVISIBLE);
					}
				}
				else {
					imageDownload1.setVisibility(View.INVISIBLE);
				}
				
				imageView1.setImageBitmap(bmp);
			}
			if (i == 1) {
				if (res.getImageType() == WBRes.LocationType.ONLINE) {
					boolean isResLocal = res.isImageResInLocal(mContext);
					if (!isResLocal) {
						imageDownload2.setVisibility(View.VISIBLE);
					}
					else {
						imageDownload2.setVisibility(View.INVISIBLE);
					}
				}
				else {
					imageDownload2.setVisibility(View.INVISIBLE);
				}
				imageView2.setImageBitmap(bmp);
			}
			if (i == 2) {
				if (res.getImageType() == WBRes.LocationType.ONLINE) {
					boolean isResLocal = res.isImageResInLocal(mContext);
					if (!isResLocal) {
						imageDownload3.setVisibility(View.VISIBLE);
					}
					else {
						imageDownload3.setVisibility(View.INVISIBLE);
					}
				}
				else {
					imageDownload3.setVisibility(View.INVISIBLE);
				}
				imageView3.setImageBitmap(bmp);
			}
		}
		
	}
}
