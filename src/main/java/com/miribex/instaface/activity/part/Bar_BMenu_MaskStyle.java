/*
 * Horizontal picker that lists every mask resource from MaskManager, uses the same layout as the
 * frame picker, and reports a tap as a number through OnLinearChangedListener.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.resource.manager.MaskManager;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

public class Bar_BMenu_MaskStyle extends FrameLayout implements AdapterView.OnItemClickListener{

	MaskManager mManager;
	OnLinearChangedListener mListener;
	WBHorizontalListView toolView;
	View layout_mask;
	public Bar_BMenu_MaskStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mManager = new MaskManager(context);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bar_bmenu_maskstyle, this, true);
		
		toolView = (WBHorizontalListView)findViewById(R.id.horizontalListView2);
		setDataAdapter(mManager);
	}
	
	public void setModeListener(OnLinearChangedListener listener){
		mListener = listener;
	}
	
	/**
	 * Copies every resource in manager order, so a list position matches the index given to
	 * getRes.
	 */
	private void setDataAdapter(WBManager manager) {
		int count = manager.getCount();
		WBRes[] ress = new WBRes[count];
		for (int index = 0; index < ress.length; index++) {
			ress[index] = manager.getRes(index);
		}

		// Unlike the frame picker, the adapter is kept only as a local, since no later callback
		// updates item views.
		WBScrollBarArrayAdapter scrollBarAdapter = new WBScrollBarArrayAdapter(this.getContext(), ress);

		scrollBarAdapter.setImageBorderViewLayout(100,80,80);
		toolView.setAdapter(scrollBarAdapter);
		toolView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// Reports a 1-based index, so the first item sends 1; mListener must be registered before
		// any item is tapped.
		mListener.linearChanged(pos+1);
	}
}
