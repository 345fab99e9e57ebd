/*
 * Bottom menu bar that inflates bar_amenu_faceoff and reports taps on five item views through a
 * single onFaceOffBottomItemClick callback with an int code. The handlers send square 1, edit 2,
 * bg 3, sticker 4 and filter 6. The listener field is read on each tap, so
 * setOnFaceOffBottomBarListener can be called at any point after construction, and taps are
 * ignored while it is null.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.instaface.R;

public class Bar_AMenu_FaceOff extends LinearLayout {
	private View ly_faceoff_bottom_square;
	private View ly_faceoff_bottom_edit;
	private View ly_faceoff_bottom_bg;
	private View ly_faceoff_bottom_sticker;
	private View ly_faceoff_bottom_filter;
	
	/**
	 * Codes passed to the listener; a receiver should switch on these constants, since they do not
	 * follow the order the views are wired in.
	 */
	public static final int BOTTOM_SQUARE = 1;
	public static final int BOTTOM_EDIT = 2;
	public static final int BOTTOM_BG = 3;
	public static final int BOTTOM_STICKER = 4;
	public static final int BOTTOM_FRAME = 5;
	public static final int BOTTOM_FILTER = 6;

	
	public  interface OnFaceOffBottomBarListener{
		public void onFaceOffBottomItemClick(int item);
	}
	
	/**
	 * Null until setOnFaceOffBottomBarListener is called; a later call replaces the earlier
	 * listener.
	 */
	OnFaceOffBottomBarListener listener;
	
	public Bar_AMenu_FaceOff(Context context) {
		super(context);
		init(context);
	}
	public Bar_AMenu_FaceOff(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getContext());
	}
	public void setOnFaceOffBottomBarListener(OnFaceOffBottomBarListener listener){
		this.listener = listener;
	}
	
	/**
	 * Each id must exist in bar_amenu_faceoff, since a null lookup makes the following
	 * setOnClickListener throw a NullPointerException.
	 */
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_amenu_faceoff, this,
				true);
		
		ly_faceoff_bottom_square = findViewById(R.id.ly_faceoff_bottom_square);
		ly_faceoff_bottom_edit = findViewById(R.id.ly_faceoff_bottom_edit);
		ly_faceoff_bottom_bg = findViewById(R.id.ly_faceoff_bottom_bg);
		ly_faceoff_bottom_sticker = findViewById(R.id.ly_faceoff_bottom_sticker);
		ly_faceoff_bottom_filter = findViewById(R.id.ly_faceoff_bottom_filter);
		// All five handlers follow the same pattern: check the listener, then send one fixed code.
		ly_faceoff_bottom_square.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceOffBottomItemClick(BOTTOM_SQUARE);
				}
			}
		});
		
		ly_faceoff_bottom_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceOffBottomItemClick(BOTTOM_EDIT);
				}
			}
		});
		
		ly_faceoff_bottom_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceOffBottomItemClick(BOTTOM_BG);
				}
			}
		});
		
		ly_faceoff_bottom_sticker.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceOffBottomItemClick(BOTTOM_STICKER);
				}
			}
		});
		// The filter item sends 6.
		ly_faceoff_bottom_filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceOffBottomItemClick(BOTTOM_FILTER);
				}
			}
		});
		
	}

}
