/*
 * Hosts an ImageLayout inflated from bar_amenu_edit and fills it with an EditAdapter whose square
 * item size comes from the toolbar_button_size dimension. loadAdapter disposes any earlier
 * adapter, builds a new one and shows the bar; clearAdapter disposes it, detaches it and hides the
 * bar. Item clicks from the layout go to the inner ItemClickListener, which passes them on to
 * whatever listener setItemClickListener last stored.
 */
package com.miribex.instaface.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.instaface.R;
import com.miribex.instaface.resource.manager.EditAdapter;
import com.miribex.instaface.widget.ImageAdapter;
import com.miribex.instaface.widget.ImageLayout;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class Bar_AMenu_Edit extends RelativeLayout {
	
	/**
	 * Current adapter, or null after clearAdapter; this bar disposes it before replacing or
	 * dropping it.
	 */
	private ImageAdapter adapter;
	
	private ImageLayout imgLayout;
	private Context mContext;
	
	public Bar_AMenu_Edit(Context context) {
		super(context);
		init(context);
	}

	public Bar_AMenu_Edit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * attachToRoot is true, so the inflated children belong to this view and findViewById can
	 * reach R.id.ImageLayout; loadAdapter runs last because it needs both imgLayout and mContext.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_amenu_edit, this,
				true);

		mContext=context;
		imgLayout = (ImageLayout) findViewById(R.id.ImageLayout);
		imgLayout.setOnItemClickListener(new ItemClickListener());
		
		loadAdapter();
	}

	public void loadAdapter() {
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
		}
		adapter = new EditAdapter(mContext);
		// getDimension gives pixels as a float; the px2dip result is used for both width and
		// height, so items are square.
		int itemsize=ScreenInfoUtil.px2dip(getContext(),getResources().getDimension(R.dimen.toolbar_button_size));
		adapter.setImageItemSize(itemsize, itemsize);
		imgLayout.setAdapter(adapter);
		this.setVisibility(VISIBLE);
	}
	
	/**
	 * With no adapter loaded only the visibility changes; INVISIBLE still keeps the bar's space in
	 * the layout.
	 */
	public void clearAdapter() {
		if(adapter!=null){
			adapter.dispose();
			adapter = null;
			imgLayout.setAdapter(null);
		}
		this.setVisibility(INVISIBLE);
	}

	public ImageLayout.OnItemClickListener mListener;

	public void setItemClickListener(ImageLayout.OnItemClickListener listener) {
		mListener = listener;
	}

	// Forwards item clicks from the image layout to the external listener
	private class ItemClickListener implements ImageLayout.OnItemClickListener {
		/**
		 * Reads mListener at click time, so a listener set after construction still gets clicks,
		 * and with none set they are dropped.
		 */
		@Override
		public void ItemClick(View vw, String strMessage) {
			if (mListener != null)
				mListener.ItemClick(vw, strMessage);
		}

	}
}
