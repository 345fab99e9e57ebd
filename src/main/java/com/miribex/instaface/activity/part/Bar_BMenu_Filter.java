/*
 * Horizontal filter picker. A source picture is cut down to a 130-pixel square thumbnail, and
 * every filter resource from the FilterArtManager gets that thumbnail as its source before being
 * shown through a fresh WBScrollBarArrayAdapter. The constructor builds the list before any source
 * exists, so callers set the bitmap and then call initData to rebuild it. A tap forwards the
 * chosen resource to the inherited resource listener, and dispose detaches and releases the
 * adapter.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.instaface.R;
import com.miribex.instaface.resource.manager.FilterArtManager;
import com.flurry.android.FlurryAgent;

import org.cyvirix.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

public class Bar_BMenu_Filter extends FilterViewScrollSelectorBase{

	private Bitmap mSrc;
	FilterArtManager mArtManager;
	public Bar_BMenu_Filter(Context context, AttributeSet attrs) {
		super(context, attrs);
		mArtManager = new FilterArtManager(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sel_filter, this, true);
		scrollView = (WBHorizontalListView)findViewById(R.id.horizontalListView2);
		setDataAdapter(mArtManager);
	}
	
	public void setSrcBitmap(Bitmap bitmap) {
		// Stores only the cropped thumbnail, which may be null or, for a small input, the input
		// bitmap itself.
		mSrc = centerSquareScaleBitmap(bitmap, 130);
	}
	
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}
		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		// Only inputs larger than the edge on both sides are resized; any other input is returned
		// unchanged and need not be square.
		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			// Scales the short side to edgeLength and keeps the aspect ratio with integer
			// division: 400x300 at 130 gives 130*400/300 = 173, so the scaled size is 173x130.
			int longerEdge = (int) (edgeLength
					* Math.max(widthOrg, heightOrg) / Math.min(
						widthOrg, heightOrg));
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
						scaledHeight, true);
			} catch (Exception e) {
				return null;
			}
			// Centers the crop on the long side: (173-130)/2 = 21 for x and 0 for y.
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;
			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
						edgeLength, edgeLength);
				// The intermediate scaled bitmap is recycled once the crop has been taken from it.
				scaledBitmap.recycle();
			} catch (Exception e) {
				return null;
			}
		}
		return result;
	}
	public void initData(){
		setDataAdapter(mArtManager);
	}

	
	@Override
	public void setDataAdapter(WBManager manager) {
		int count = manager.getCount();
		GPUFilterRes[] ress = new GPUFilterRes[count];
		for(int index = 0; index < ress.length; index ++){
			// Every resource the manager returns must be a GPUFilterRes, or the cast throws.
			ress[index] = (GPUFilterRes)manager.getRes(index);
			ress[index].setSRC(mSrc);
		}
		// Disposes the previous adapter before replacing it, so each rebuild releases the adapter
		// it replaces.
		if(scrollDataAdapter != null)
			scrollDataAdapter.dispose();
		scrollDataAdapter = null;
		scrollDataAdapter = new WBScrollBarArrayAdapter(this.getContext(),ress);
		
		scrollDataAdapter.setTextViewColor(Color.WHITE);
		scrollDataAdapter.setImageBorderViewLayout(64, 48, 48);
		scrollDataAdapter.setTextViewColor(getResources().getColor(R.color.face_bottom_textcolor));
		scrollView.setAdapter(scrollDataAdapter);
		scrollView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (scrollDataAdapter != null) {
			WBRes res = (WBRes) scrollDataAdapter.getItem(arg2);
			// Reports the chosen resource with an empty path, the item count and its position;
			// mResListener must already be set.
			mResListener.resourceChanged(res, "",
					scrollDataAdapter.getCount(), arg2);
		} else {
			FlurryAgent.logEvent("InstaMirror_Adapter_IsNull");
		}
	}
	
	
	/**
	 * Clears the list view and manager references, so initData must not be called on this instance
	 * afterwards.
	 */
	public void dispose(){
		if(mArtManager != null)
		{
			mArtManager = null;
		}
		if(scrollView != null &&  (scrollView instanceof WBHorizontalListView))
		{
			scrollView.setAdapter(null);
			scrollView = null;
		}
		if(scrollDataAdapter != null)
			scrollDataAdapter.dispose();
		scrollDataAdapter = null;
		
	}
}
