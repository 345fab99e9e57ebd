/*
 * Each map in the data list fills one card: two asset images, the name, the description and the
 * install button text. Clicking the button passes the row's "type" parsed as an int, plus
 * "packageName" and "startActivityName", to the listener. Decoded asset bitmaps are cached by path
 * across all rows until release recycles them.
 */
package org.cyvirix.lib.recommend.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.sysoperation.R;

/**
 * 推荐应用的卡片列表：图标、大图、说明和安装/打开按钮
 */
public class CardRecommendAdapter extends BaseAdapter {

	public interface OnInstallClickListener {
		public void operatorEvent(int type, String name, String pageName);
	}

	private Context mContext;
	private List<Map<String, String>> mData;
	/**
	 * Keyed by asset path and shared by every row. A failed decode stores null, so that path is
	 * decoded again on the next bind.
	 */
	private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private OnInstallClickListener mListener;

	public CardRecommendAdapter(Context context, List<Map<String, String>> data) {
		mContext = context;
		mData = data;
	}

	public void setOnInstallClickListener(OnInstallClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view handed back by the list is reused, and a new one is inflated only when there is
		// none.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_card_recommend_item, parent, false);
		}
		final Map<String, String> item = mData.get(position);
		setAssetImage((ImageView) convertView.findViewById(R.id.img_icon), item.get("image_icon"));
		setAssetImage((ImageView) convertView.findViewById(R.id.image_main), item.get("image_main"));
		((TextView) convertView.findViewById(R.id.appName)).setText(item.get("appName"));
		((TextView) convertView.findViewById(R.id.txt_Desc)).setText(item.get("txt_desc"));
		TextView install = (TextView) convertView.findViewById(R.id.txt_install);
		install.setText(item.get("txt_install"));
		// Each bind sets a new listener bound to this row's map, replacing the one from the view's
		// previous row.
		install.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The "type" value must hold a decimal integer, or parseInt throws
					// NumberFormatException on the click.
					mListener.operatorEvent(Integer.parseInt(item.get("type")), item.get("packageName"),
							item.get("startActivityName"));
				}
			}
		});
		return convertView;
	}

	private void setAssetImage(ImageView view, String assetPath) {
		Bitmap bmp = bitmaps.get(assetPath);
		if (bmp == null) {
			bmp = BitmapUtil.getImageFromAssetsFile(mContext.getResources(), assetPath);
			bitmaps.put(assetPath, bmp);
		}
		view.setImageBitmap(bmp);
	}

	public void release() {
		for (Bitmap bmp : bitmaps.values()) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		// Clearing the map makes later getView calls decode the assets afresh instead of handing
		// out recycled bitmaps.
		bitmaps.clear();
	}
}
