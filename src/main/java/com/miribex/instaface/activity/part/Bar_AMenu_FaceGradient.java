/*
 * Four-item bottom menu bar that inflates bar_amenu_facegradient and reports each tap as an int
 * code through onFaceBottomItemClick. Face sends 4, edit 2, frame 5 and filter 6, each fixed in
 * its own click handler. The listener is looked up on every tap, so it may be set after
 * construction; with none set, taps are ignored. setBlendEditText changes the edit item's label
 * and icon to the face_bottom_edit resources.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.instaface.R;

public class Bar_AMenu_FaceGradient extends LinearLayout {
	private View ly_face_bottom_face;
	private View ly_face_bottom_edit;
	private View ly_face_bottom_frame;
	private View ly_face_bottom_filter;
	
	private TextView txtedit;
	private ImageView im_edit;
	/**
	 * Codes sent to the listener; receivers should match on these constants, not on the item's
	 * place in the bar.
	 */
	public static final int BOTTOM_FACE = 4;
	public static final int BOTTOM_EDIT = 2;
	public static final int BOTTOM_FRAME = 5;
	public static final int BOTTOM_FILTER = 6;
	public static final int BOTTOM_SHARE = 3;

	
	public  interface OnFaceBottomBarListener{
		public void onFaceBottomItemClick(int item);
	}
	
	/**
	 * Null until setOnFaceBottomBarListener is called; a later call replaces the earlier listener.
	 */
	OnFaceBottomBarListener listener;
	
	public Bar_AMenu_FaceGradient(Context context) {
		super(context);
		init(context);
	}
	public Bar_AMenu_FaceGradient(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getContext());
	}
	public void setOnFaceBottomBarListener(OnFaceBottomBarListener listener){
		this.listener = listener;
	}
	
	/**
	 * Every id found here must be in bar_amenu_facegradient, otherwise the field is null and
	 * wiring its click handler throws a NullPointerException.
	 */
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_amenu_facegradient, this,
				true);
		
		ly_face_bottom_face = findViewById(R.id.ly_face_bottom_face);
		ly_face_bottom_edit = findViewById(R.id.ly_face_bottom_edit);
		ly_face_bottom_frame = findViewById(R.id.ly_face_bottom_frame);
		ly_face_bottom_filter = findViewById(R.id.ly_face_bottom_filter);
		txtedit = (TextView) findViewById(R.id.txtedit);
		im_edit = (ImageView) findViewById(R.id.im_edit);
		// Each handler null-checks the listener at tap time instead of at wiring time.
		ly_face_bottom_face.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceBottomItemClick(BOTTOM_FACE);
				}
			}
		});
		
		ly_face_bottom_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceBottomItemClick(BOTTOM_EDIT);
				}
			}
		});
		
		ly_face_bottom_frame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceBottomItemClick(BOTTOM_FRAME);
				}
			}
		});
		ly_face_bottom_filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onFaceBottomItemClick(BOTTOM_FILTER);
				}
			}
		});
	}
	
	/**
	 * Needs init to have run so txtedit and im_edit are set; it only changes text and image, not
	 * the code the edit item sends.
	 */
	public void setBlendEditText(){
		txtedit.setText(R.string.face_bottom_edit);
		im_edit.setImageResource(R.drawable.face_bottom_edit);
	}

}
