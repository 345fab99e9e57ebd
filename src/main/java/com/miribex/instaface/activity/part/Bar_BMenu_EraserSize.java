/*
 * Panel that inflates bar_bmenu_erasersize and turns taps into calls on an
 * OnEraserSizeChangedListener. The back view calls cancelEraserSize, and views size1 to size5 call
 * changeEraserSizeTo with 10, 20, 30, 40 and 50, so sizeN sends N times 10. The only constructor
 * takes an AttributeSet, so the panel is created from a layout or with attributes. Taps are
 * ignored until setListener supplies a listener, which is read on each tap.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.instaface.R;

public class Bar_BMenu_EraserSize extends FrameLayout{
	
	/**
	 * Null until setListener is called; a later call replaces the earlier listener.
	 */
	OnEraserSizeChangedListener mListener;
	
	public Bar_BMenu_EraserSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the inflated views are children of this FrameLayout and the
		// findViewById calls below can find them.
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_erasersize, this,
				true);
		
		View bt_back = findViewById(R.id.sizeback);
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.cancelEraserSize();
				}
			}
		});
		
		// Each size view passes a fixed value; for example size3 calls changeEraserSizeTo(30).
		View size1 = findViewById(R.id.size1);
		size1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.changeEraserSizeTo(10);
				}
			}
		});
		
		View size2 = findViewById(R.id.size2);
		size2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.changeEraserSizeTo(20);
				}
			}
		});
		
		View size3 = findViewById(R.id.size3);
		size3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.changeEraserSizeTo(30);
				}
			}
		});
		
		View size4 = findViewById(R.id.size4);
		size4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.changeEraserSizeTo(40);
				}
			}
		});
		
		View size5 = findViewById(R.id.size5);
		size5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.changeEraserSizeTo(50);
				}
			}
		});
	}
	
	public void setListener(OnEraserSizeChangedListener listener){
		mListener = listener;
	}
	
	/**
	 * cancelEraserSize has no argument, so it carries no size; changeEraserSizeTo receives one of
	 * the five fixed values.
	 */
	public interface OnEraserSizeChangedListener{
		public void cancelEraserSize();
		public void changeEraserSizeTo(int size);
	}

}
