/*
 * Compound bar that inflates the share_op layout into itself and turns taps on three frames into
 * one callback carrying TOP_SAVE, TOP_INSTAGRAM or TOP_SHARE. Taps are dropped while no listener
 * is set, and a later setOnShareOpListener replaces the previous listener. setTextSaveLocal
 * replaces the save label with the has_saved string.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.instaface.R;

public class ShareOp extends LinearLayout {
	private FrameLayout ly_save;
	private FrameLayout ly_instagram;
	private FrameLayout ly_share;
	private OnShareOpListener listener;
	/**
	 * Item codes passed to OnShareOpListener.onShareOpItemClick.
	 */
	public static final int TOP_SAVE = 1;
	public static final int TOP_INSTAGRAM = 2;
	public static final int TOP_SHARE = 3;
	public ShareOp(Context context) {
		super(context);
		init(context);
	}
	public ShareOp(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context){
		LayoutInflater mLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children its own, so the findViewById calls
		// below find them.
		mLayoutInflater.inflate( R.layout.share_op, this, true);
		ly_save = (FrameLayout) findViewById(R.id.ly_save);
		ly_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onShareOpItemClick(TOP_SAVE);
				}
			}
		});
		ly_instagram = (FrameLayout) findViewById(R.id.ly_instagram);
		ly_instagram.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onShareOpItemClick(TOP_INSTAGRAM);
				}
			}
		});
		// The ly_more frame reports TOP_SHARE.
		ly_share = (FrameLayout) findViewById(R.id.ly_more);
		ly_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onShareOpItemClick(TOP_SHARE);
				}
			}
		});
	}
	public void setTextSaveLocal() {
		String saveText = getResources().getString(R.string.has_saved);
		TextView save_Text = (TextView) findViewById(R.id.save_text);
		save_Text.setText(saveText);

	}
	/**
	 * Receives one TOP_ code per tap.
	 */
	public interface OnShareOpListener {
		public void onShareOpItemClick(int item);
	}

	public void setOnShareOpListener(OnShareOpListener listener) {
		this.listener = listener;
	}
}
