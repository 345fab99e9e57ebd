/*
 * Panel of four image buttons that report the split counts 3, 4, 5 and 6 through
 * OnModeChangedListener. That listener, supplied with setOnModeChangeListener, is the panel's only
 * output.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.instaface.R;

public class Bar_BMenu_SplitCount extends FrameLayout{

	public final static int splitCount = 4;
	
	OnModeChangedListener modeListener;
	OnLinearChangedListener coverListener;
	ImageView threeImageView;
	ImageView fourImageView;
	ImageView fiveImageView;
	ImageView sixImageView;
	
	public Bar_BMenu_SplitCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bar_bmenu_splitcount, this, true);
		
		// Each button passes a fixed literal rather than a stored value, so the panel keeps no
		// selection state.
		threeImageView = (ImageView)findViewById(R.id.img_3);
		threeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplit(3);
			}
		});
		
		fourImageView = (ImageView)findViewById(R.id.img_4);
		fourImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplit(4);
			}
		});
		
		fiveImageView = (ImageView)findViewById(R.id.img_5);
		fiveImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplit(5);
			}
		});
		
		sixImageView = (ImageView)findViewById(R.id.img_6);
		sixImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplit(6);
			}
		});
	}
	
	
	
	
	/**
	 * Calls the listener without a null check, so setOnModeChangeListener must run before any
	 * button is tapped.
	 */
	private void selectSplit(int select){
		modeListener.modeChanged(select);
	}
	
	
	public void setOnModeChangeListener(OnModeChangedListener listener){
		modeListener = listener;
	}
	
	
}
