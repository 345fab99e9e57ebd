/*
 * Container that inflates the filter bar layout and hands the picture given at construction to the
 * embedded Bar_BMenu_Filter, which builds its filter thumbnails from it. Each filter the user
 * picks is relayed to an OnFilterBarViewListener. A background view absorbs taps, and dispose
 * releases the embedded selector.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.instaface.R;

import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.view.WBOnResourceChangedListener;

public class FilterBarView extends RelativeLayout{
	protected Bitmap mSrcBitmap;
	private Bar_BMenu_Filter bar_effect;
	private OnFilterBarViewListener mListener;
	private View bg;
	View layout_pager;
	View layout_mask;
	FilterBarView filter_bottom_bar;
	View bg_function_area;
	private OnClickLayoutMask onMask;
	 
	public FilterBarView(Context context,Bitmap oriBitmap) {
		super(context);
		// Set before init, which passes this bitmap to the selector.
		mSrcBitmap = oriBitmap;
		init(context);
	}

	public FilterBarView(Context context, AttributeSet attrs,Bitmap oriBitmap) {
		super(context, attrs);
		mSrcBitmap = oriBitmap;
		init(context);
	}
	
	public void setOnFilterBarViewListener(OnFilterBarViewListener listener)
	{
		mListener = listener;
	}
	protected void loadImage(String filename) {
		// Only replaces mSrcBitmap; the selector's thumbnails are built in init and are not
		// refreshed here.
		mSrcBitmap = BitmapIoCache.getBitmap(filename);
		if (mSrcBitmap == null) {
			Toast.makeText(getContext(), "No Enough Storage !", Toast.LENGTH_LONG).show();
		}
	}
	
	private void init(Context context)
	{
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bar_bmenu_filter, this, true);
		
		if (bar_effect != null) {
			bar_effect.dispose();
		}
		bar_effect = null;
		// The layout must hold a Bar_BMenu_Filter with this id, or the cast or the next call
		// fails.
		bar_effect = (Bar_BMenu_Filter) findViewById(R.id.viewSelectorFilter);
		bar_effect.setSrcBitmap(mSrcBitmap);
		// setSrcBitmap must come before initData, since initData rebuilds the list with the
		// thumbnail that was just stored.
		bar_effect.initData();
		bar_effect.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {
			
			@Override
			public void resourceChanged(WBRes res, String path, int count, int pos) {
				// Selections made before a listener is set are dropped.
				if(mListener != null)
				{
					mListener.resourceFilterChanged(res,path, count, pos);
				}
			}
		});

		
		bg = findViewById(R.id.bg);
		bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// consume clicks so they don't reach the views underneath
			}
		});

	}
	
	public void dispose(){
		if (bar_effect != null) {
			bar_effect.dispose();
		}
		// Clears the reference so a repeated dispose does nothing.
		bar_effect = null;
	}

	public interface OnFilterBarViewListener {
		public void resourceFilterChanged(WBRes res, String path, int count, int pos);
		public void onFilterBarDisappear();
	}
	
	private void clickMask(){
		if(onMask !=null){
			onMask.onClickLayoutMask();
		}
	}
	
	public OnClickLayoutMask getOnMask() {
		return onMask;
	}

	public void setOnMask(OnClickLayoutMask onMask) {
		this.onMask = onMask;
	}

	public interface OnClickLayoutMask{
		public void onClickLayoutMask();
	}
}
