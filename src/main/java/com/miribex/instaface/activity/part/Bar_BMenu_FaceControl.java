/*
 * Panel of face controls that inflates its layout into itself and turns touches into callbacks. A
 * tap on the mask area hides the panel. The transparency slider reports its 0–100 progress mapped
 * linearly onto [minTrans, maxTrans]. The blur slider reports its raw progress. Four image buttons
 * each report a mode constant and then record it in mode. Callers register listeners through the
 * setters, and setTransparent seeds the slider and sets the range that later slider moves are
 * mapped into.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.instaface.R;

public class Bar_BMenu_FaceControl extends FrameLayout{

	/**
	 * Mode codes passed to OnModeChangedListener.modeChanged; H2AH is the starting value of mode.
	 */
	public static final int H2AH = 1;
	public static final int H2AV = 2;
	public static final int A2HH = 3;
	public static final int A2HV = 4;
	
	public int mode = H2AH;
	
	/**
	 * Output range for the transparency slider, replaced by setTransparent; with these defaults
	 * the reported value equals the progress.
	 */
	int minTrans = 0;
	int maxTrans = 100;
	
	OnLinearChangedListener mHalfListener;
	OnLinearChangedListener mBlurListener;
	OnModeChangedListener modeListener;
	View layout_mask;
	
	
	ImageView h2ahImageView;
	ImageView h2avImageView;
	ImageView a2hhImageView;
	ImageView a2hvImageView;
	SeekBar trans_bar;
	SeekBar blur_bar;
	
	public Bar_BMenu_FaceControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bar_bmenu_facecontrol, this, true);
		
		layout_mask = this.findViewById(R.id.layout_mask);
		layout_mask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides this whole panel, not only the mask view.
				setVisibility(View.INVISIBLE);
			}
		});
		
		
		trans_bar = (SeekBar)findViewById(R.id.trans_bar);
		trans_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Maps 0–100 progress into the range: with min 20, max 80 and progress 50, the
				// result is 0.5*60+20 = 50. The int cast then drops any fraction.
				float result = progress/100.0f*(maxTrans - minTrans) + minTrans;
				if(mHalfListener != null){
					mHalfListener.linearChanged((int)result);
				}
			}
		});
		
		blur_bar = (SeekBar)findViewById(R.id.blur_bar);
		blur_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				float result = progress;
				if(mBlurListener != null){
					mBlurListener.linearChanged((int)result);
				}
			}
		});
		
		h2ahImageView = (ImageView)findViewById(R.id.img_h2ah);
		h2ahImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is called while mode still holds the previous value; mode is
				// updated only afterwards.
				selectMode(mode,H2AH);
				mode = H2AH;
			}
		});
		
		h2avImageView = (ImageView)findViewById(R.id.img_h2av);
		h2avImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectMode(mode,H2AV);
				mode = H2AV;
			}
		});
		a2hhImageView = (ImageView)findViewById(R.id.img_a2hh);
		a2hhImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectMode(mode,A2HH);
				mode = A2HH;
			}
		});
		a2hvImageView = (ImageView)findViewById(R.id.img_a2hv);
		a2hvImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectMode(mode,A2HV);
				mode = A2HV;
				
			}
		});
	}
	
	public void hideButtons(){
		h2ahImageView.setImageResource(R.drawable.one);
		h2avImageView.setImageResource(R.drawable.two);
		a2hhImageView.setImageResource(R.drawable.three);
		a2hvImageView.setImageResource(R.drawable.four);
		LinearLayout parent = (LinearLayout)findViewById(R.id.barpc);
		// Removes whatever child of the barpc row sits at index 1 when this runs, so each call
		// removes a different view.
		parent.removeViewAt(1);
	}
	
	/**
	 * Ignores old and forwards select unchanged; modeListener must be registered before any mode
	 * button is tapped.
	 */
	private void selectMode(int old,int select){
		modeListener.modeChanged(select);
	}
	
	public void setOnHalfPercentChangeListener(OnLinearChangedListener listener){
		mHalfListener = listener;
	}
	
	public void setOnBlurPercentChangeListener(OnLinearChangedListener listener){
		mBlurListener = listener;
	}
	
	public void setOnModeChangeListener(OnModeChangedListener listener){
		modeListener = listener;
	}
	
	/**
	 * Sets the raw progress; SeekBar reports a changed value to onProgressChanged, so the half
	 * listener receives the mapped value.
	 */
	public void setAlpha(int progress){
		trans_bar.setProgress(progress);
	}
	
	public void setTransparent(int progress,int min,int max){
		trans_bar.setMax(100);
		// Inverse of the slider mapping: progress 50 with min 20 and max 80 gives 30/60*100 = 50.
		// The float cast keeps the division from truncating.
		float result = (float)(progress-min)/(max - min)*100.0f;
		trans_bar.setProgress((int)result);
		minTrans = min;
		maxTrans = max;
	}
}
