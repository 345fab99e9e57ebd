/*
 * Backs a toolbar list where each entry is a map whose "image" Bitmap is shown in an ImageView.
 * The size is given in dp through setImageItemSize and turned into pixels for each view. The
 * adapter treats those bitmaps as its own: dispose recycles them and empties the list.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * 工具条的 adapter：每一项是 "image"(图标) 和 "text"(工具名) 的 map
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Width and height in dp, 40 by 40 until setImageItemSize changes them.
	 */
	private int itemWidth = 40;
	private int itemHeight = 40;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	public void addObject(Map<String, Object> item) {
		items.add(item);
	}

	public void setImageItemSize(int widthDp, int heightDp) {
		itemWidth = widthDp;
		itemHeight = heightDp;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new layout; the "text" entry of the map
		// is never shown.
		LinearLayout layout = new LinearLayout(mContext);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap((Bitmap) items.get(position).get("image"));
		layout.addView(imageView, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, itemWidth),
				ScreenInfoUtil.dip2px(mContext, itemHeight)));
		return layout;
	}

	public void dispose() {
		for (int i = 0; i < items.size(); i++) {
			Bitmap bmp = (Bitmap) items.get(i).get("image");
			// A null or already recycled bitmap is skipped, so calling dispose twice does no harm.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		items.clear();
	}
}
