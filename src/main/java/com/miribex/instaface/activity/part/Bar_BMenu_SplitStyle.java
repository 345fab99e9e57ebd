/*
 * Panel of four image buttons, img_1 to img_4, each mapped to one SplitStyle value in declaration
 * order and reported through SplitStyleChangeListener. No selection is stored, so each tap reports
 * its style again, even a repeated one.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.instaface.R;

public class Bar_BMenu_SplitStyle extends FrameLayout {

	ImageView iv_style1;
	ImageView iv_style2;
	ImageView iv_style3;
	ImageView iv_style4;
	
	SplitStyleChangeListener mSplitStyleChangeListener;
	public enum SplitStyle {
		SPLIT_EYES, SPLIT_FACES, SPLIT_WHOLEV, SPLIT_WHOLEH
	};
	public Bar_BMenu_SplitStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout must contain img_1 to img_4, since each lookup is dereferenced
		// immediately.
		li.inflate(R.layout.bar_bmenu_splitstyle, this, true);
		
		iv_style1 = (ImageView)findViewById(R.id.img_1);
		iv_style1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplitStyle(SplitStyle.SPLIT_EYES);
			}
		});
		iv_style2 = (ImageView)findViewById(R.id.img_2);
		iv_style2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplitStyle(SplitStyle.SPLIT_FACES);
			}
		});
		
		iv_style3 = (ImageView)findViewById(R.id.img_3);
		iv_style3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplitStyle(SplitStyle.SPLIT_WHOLEV);
			}
		});
		
		iv_style4 = (ImageView)findViewById(R.id.img_4);
		iv_style4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSplitStyle(SplitStyle.SPLIT_WHOLEH);
			}
		});
	}
	
	/**
	 * Tolerates a missing listener: taps made before setSplitStyleChangeListener, or after it is
	 * set to null, are dropped.
	 */
	private void selectSplitStyle(SplitStyle splitStyle){
		if(mSplitStyleChangeListener != null){
			mSplitStyleChangeListener.changeSplitStyle(splitStyle);
		}
	}
	
	public void setSplitStyleChangeListener(SplitStyleChangeListener listener){
		mSplitStyleChangeListener = listener;
	}
	
	/**
	 * Callback that receives the style of each tapped button, on the thread that delivers the
	 * click.
	 */
	public interface SplitStyleChangeListener{
		public void changeSplitStyle(SplitStyle splitStyle);
	}
	
}
