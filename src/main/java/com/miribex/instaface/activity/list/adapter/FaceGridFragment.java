/*
 * Shows face resources in a grid and reports the chosen one to a registered listener. onCreateView
 * builds the FaceGridAdapter and wires the item click handler. A tap on an online resource that is
 * not yet stored locally starts a two-step fetch: a text request for the file name, then the image
 * download. That fetch moves the cell through the adapter's downloading, done and failed states.
 * Other taps go straight to the listener, and onDestroy releases the adapter's bitmaps.
 */
package com.miribex.instaface.activity.list.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.SysConfig;
import com.miribex.instaface.application.InstaFaceApplication;

import org.cyvirix.lib.http.AsyncTextHttp;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class FaceGridFragment  extends Fragment{
	/**
	 * Callback for a grid tap on a resource that can be used right away, meaning it is not online
	 * or is already stored locally.
	 */
	public interface OnFaceGridIconItemClickListener
	{
		public void onFaceIconItemClick(WBRes faceRes);
	}
	private OnFaceGridIconItemClickListener listener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.face_grid_view, container, false);
		mGridView = (GridView) v.findViewById(R.id.frame_gridView);
		mAdapter = new FaceGridAdapter();
		mAdapter.setContext(getActivity());
		mAdapter.initData();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				// Every grid item is cast to WBImageRes below, so an item of another WBRes type
				// would throw ClassCastException.
				WBRes res = (WBRes) mAdapter.getItem(pos);
				// Copied into a final local so the async callbacks below can update this cell
				// after the click handler has returned.
				final int myPos = pos;
				String url = SysConfig.getMaterialUrlBase() + "&name=" + res.getName();
				
				final WBImageRes imgRes = (WBImageRes) res;
				
				if (imgRes.getImageType() == WBRes.LocationType.ONLINE)
				{
					boolean isResLocal = imgRes.isImageResInLocal(InstaFaceApplication.getContext());
					if (!isResLocal)
					{
						
						if (!SysConfig.checkNetwork(getActivity()))
						{
							
							// The toast is kept in mToast so that a later tap on a usable item can
							// cancel it.
							mToast = Toast.makeText(InstaFaceApplication.getContext(), InstaFaceApplication.getContext().getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_SHORT);
							mToast.show();
							
							return;
						}
						
						// Puts the cell into its progress state before the request starts; each
						// callback path below moves it on to OK or failed.
						mAdapter.setViewInDownloading(pos);
						
						// Ask the server for the image file name, then download it
						AsyncTextHttp.asyncHttpRequest(url, new AsyncTextHttp.AsyncTextHttpTaskListener() {
							
							@Override
							public void onRequestDidFinishLoad(String result) {
								// The response text is stored as the image file name before the
								// download starts.
								imgRes.setImageFileName(result);
								
								imgRes.downloadImageOnlineRes(InstaFaceApplication.getContext(), new WBImageRes.OnResImageDownLoadListener() {

									@Override
									public void onImageDownLoadFinish(String filename) {
								
										// The success toast shows only while the fragment is still
										// attached, but the cell is marked OK either way. A
										// finished download does not notify the listener; a second
										// tap finds the resource local and takes the branch that
										// reports it.
										if (isAdded()) {
											mToast = Toast.makeText(InstaFaceApplication.getContext(), InstaFaceApplication.getContext().getResources().getString(R.string.downloadok), Toast.LENGTH_SHORT);
											mToast.show();
										}
										mAdapter.setViewInDownloadOk(myPos);
									}

									@Override
									public void onImageDownLoadFaile() {
										mToast = Toast.makeText(InstaFaceApplication.getContext(), InstaFaceApplication.getContext().getResources().getString(R.string.warning_failed_download), Toast.LENGTH_SHORT);
										mToast.show();
										mAdapter.setViewInDownloadFail(myPos);
									}
								});
							}
							
							@Override
							public void onRequestDidFailedStatus(Exception e) {
								mToast = Toast.makeText(InstaFaceApplication.getContext(), InstaFaceApplication.getContext().getResources().getString(R.string.warning_failed_download), Toast.LENGTH_SHORT);
								mToast.show();
								mAdapter.setViewInDownloadFail(myPos);
							}
						});
					}
					else {
						// Cancels any pending warning or success toast before handing the resource
						// on.
						if (mToast != null)
						{
							mToast.cancel();
						}
						if (listener != null) {
							listener.onFaceIconItemClick(res);
						}
					}
				}
				else {
					if (mToast != null)
					{
						mToast.cancel();
					}
					if (listener != null) {
						listener.onFaceIconItemClick(res);
					}
				}
			}
		});
		
		mGridView.setAdapter(mAdapter);
		return v;
	}

	private Toast mToast;
	public void setOnFaceGridIconItemClickListener(OnFaceGridIconItemClickListener listener)
	{
		this.listener = listener;
	}
	
	private FaceGridAdapter mAdapter;
	private GridView mGridView;
	
	
	@Override
	public void onDestroy() {
		// Bitmaps are freed before the fragment's own teardown runs.
		clearBitmapMemory();
		super.onDestroy();
	}
	/**
	 * Does nothing if onCreateView never ran, since mAdapter is then null.
	 */
	public void clearBitmapMemory()
	{
		if (mAdapter != null) {
			mAdapter.clearAll();
		}
		
	}
}
