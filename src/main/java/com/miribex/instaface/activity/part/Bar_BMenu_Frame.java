/*
 * Horizontal frame picker backed by FrameManager. A tap on a frame whose image is already stored
 * locally passes that resource to the listener, tagged "frame". Otherwise the item is marked as
 * downloading, and a text request to the material URL with the frame's name returns a file name.
 * The image is then downloaded, and the item's view is marked ok or failed at each ending. The
 * adapter is kept in a field so these asynchronous callbacks can update the tapped item.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.SysConfig;
import com.miribex.instaface.resource.manager.FrameManager;

import org.cyvirix.lib.http.AsyncTextHttp;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

public class Bar_BMenu_Frame extends FrameLayout implements AdapterView.OnItemClickListener{

	FrameManager mManager;
	Context mContext;
	OnResourceChangedListener mListener;
	WBHorizontalListView toolView;
	View layout_mask;
	WBScrollBarArrayAdapter scrollBarAdapter;
	public Bar_BMenu_Frame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mManager = new FrameManager(context);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bar_bmenu_maskstyle, this, true);
		
		toolView = (WBHorizontalListView)findViewById(R.id.horizontalListView2);
		setDataAdapter(mManager);
	}
	
	public void setModeListener(OnResourceChangedListener listener){
		mListener = listener;
	}
	
	private void setDataAdapter(WBManager manager) {
		int count = manager.getCount();
		WBRes[] ress = new WBRes[count];
		for (int index = 0; index < ress.length; index++) {
			ress[index] = manager.getRes(index);
		}

		scrollBarAdapter = new WBScrollBarArrayAdapter(this.getContext(), ress);

		scrollBarAdapter.setImageBorderViewLayout(100,80,80);
		toolView.setAdapter(scrollBarAdapter);
		toolView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
		final WBImageRes frameImageRes = (WBImageRes)mManager.getRes(pos);
		if (frameImageRes.isImageResInLocal(mContext)){
			// mListener must be set with setModeListener before a local frame is tapped.
			mListener.resourceChanged(mManager.getRes(pos),"frame");
		} else {
			
			scrollBarAdapter.setViewInDownloading(pos);
        	String url = SysConfig.getMaterialUrlBase() + "&name=" + frameImageRes.getName();
            AsyncTextHttp.asyncHttpRequest(url, new AsyncTextHttp.AsyncTextHttpTaskListener() {
                @Override
                public void onRequestDidFailedStatus(Exception e) {
                	scrollBarAdapter.setViewInDownloadFail(pos);
                }

                @Override
                public void onRequestDidFinishLoad(String filename) {
                	// Replaces every ".jpg" in the returned name, so "a.jpg" becomes "a.png",
                	// before the name is stored on the resource.
                	filename = filename.replace(".jpg", ".png");
                	
                	frameImageRes.setImageFileName(filename);
        			frameImageRes.downloadImageOnlineRes(mContext, new WBImageRes.OnResImageDownLoadListener() {
						@Override
						public void onImageDownLoadFinish(String filename) {
							// Completion only updates the item's view; the listener is not told
							// about the newly downloaded frame.
							scrollBarAdapter.setViewInDownloadOk(pos);
							
						}
						
						@Override
						public void onImageDownLoadFaile() {
							scrollBarAdapter.setViewInDownloadFail(pos);
						}
					});
                }
            });
			
		}
	}
}
