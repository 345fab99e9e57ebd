/*
 * Bottom menu bar that inflates bar_amenu_split and reports taps on five item views as
 * SplitMenuItem values through selectSplitMenu. The style view sends STYLE, faces FACES, count
 * COUNT, frame FRAME and filter FILTER. The listener is read on each tap, so it can be set after
 * construction, and taps are dropped while it is null.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.instaface.R;

public class Bar_AMenu_Split extends LinearLayout{
	private View bt_style;
	private View bt_faces;
	private View bt_count;
	private View bt_frame;
	private View bt_filter;
	
	/**
	 * The receiver gets an enum value, not an int code; the order of the constants does not match
	 * the order the views are wired in.
	 */
	public enum SplitMenuItem{
		STYLE,COUNT,FACES,
		FILTER,FRAME
	}
	
	public  interface SplitMenuSelectListener{
		public void selectSplitMenu(SplitMenuItem item);
	}
	
	/**
	 * Null until setOnFaceBottomBarListener is called; a later call replaces the earlier one.
	 */
	SplitMenuSelectListener listener;
	
	public Bar_AMenu_Split(Context context) {
		super(context);
		init(context);
	}
	public Bar_AMenu_Split(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getContext());
	}
	
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_amenu_split, this,
				true);
		
		// The fields are matched to layout ids by what they send, not by id name:
		// ly_eyes_bottom_eyes sends FACES and ly_eyes_bottom_split sends COUNT.
		bt_style = findViewById(R.id.split_style_ll);
		bt_faces = findViewById(R.id.ly_eyes_bottom_eyes);
		bt_count = findViewById(R.id.ly_eyes_bottom_split);
		bt_frame = findViewById(R.id.ly_eyes_bottom_frame);
		bt_filter = findViewById(R.id.ly_eyes_bottom_filter);
	
		// Each handler checks the listener at tap time and sends one fixed SplitMenuItem.
		bt_style.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.selectSplitMenu(SplitMenuItem.STYLE);
				}
			}
		});
		
		bt_faces.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.selectSplitMenu(SplitMenuItem.FACES);
				}
			}
		});
		
		bt_count.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.selectSplitMenu(SplitMenuItem.COUNT);
				}
			}
		});
		bt_frame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.selectSplitMenu(SplitMenuItem.FRAME);
				}
			}
		});
		bt_filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.selectSplitMenu(SplitMenuItem.FILTER);
				}
			}
		});
	}
	
	/**
	 * Takes a SplitMenuSelectListener and replaces any earlier one.
	 */
	public void setOnFaceBottomBarListener(SplitMenuSelectListener listener){
		this.listener = listener;
	}

}
