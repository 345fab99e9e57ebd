/*
 * Builds each row of a material strip in code: a square box holding the icon, with a download
 * badge and a spinner laid over it, and an optional caption below. Icons are fetched from each
 * WBRes once and cached by position. A parallel state array tracks each position's download; the
 * caller sets it through the setViewIn methods, which also refresh the list. dispose recycles the
 * cached icons.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * 素材条的 adapter：图标、说明文字，在线素材带下载标记和进度
 */
public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {

	private static final int STATE_NONE = 0;
	private static final int STATE_DOWNLOADING = 1;
	private static final int STATE_OK = 2;

	private Context mContext;
	private Bitmap[] icons;
	/**
	 * Download state per position, STATE_NONE until set; it is sized from the array given to the
	 * constructor, so positions must stay within it.
	 */
	private int[] states;
	/**
	 * These sizes are in dp and become px only when a row is first built, so a
	 * setImageBorderViewLayout call does not resize rows that are already created and reused.
	 */
	private int containHeight = 64;
	private int iconWidth = 48;
	private int iconHeight = 48;
	/**
	 * Null leaves the caption at the TextView's default colour.
	 */
	private Integer textColor = null;

	public WBScrollBarArrayAdapter(Context context, WBRes[] objects) {
		super(context, 0, objects);
		mContext = context;
		icons = new Bitmap[objects.length];
		states = new int[objects.length];
	}

	public void setImageBorderViewLayout(int containHeightDp, int widthDp, int heightDp) {
		containHeight = containHeightDp;
		iconWidth = widthDp;
		iconHeight = heightDp;
	}

	public void setTextViewColor(int color) {
		textColor = color;
	}

	public void setViewInDownloading(int pos) {
		states[pos] = STATE_DOWNLOADING;
		notifyDataSetChanged();
	}

	public void setViewInDownloadOk(int pos) {
		states[pos] = STATE_OK;
		notifyDataSetChanged();
	}

	public void setViewInDownloadFail(int pos) {
		states[pos] = STATE_NONE;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LinearLayout item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, containHeight),
					ScreenInfoUtil.dip2px(mContext, containHeight)));
			FrameLayout iconLayout = new FrameLayout(mContext);
			holder = new Holder();
			holder.icon = new ImageView(mContext);
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iconLayout.addView(holder.icon, new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, iconWidth),
					ScreenInfoUtil.dip2px(mContext, iconHeight)));
			holder.download = new ImageView(mContext);
			holder.download.setImageResource(android.R.drawable.stat_sys_download);
			iconLayout.addView(holder.download, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
			holder.progress = new ProgressBar(mContext);
			iconLayout.addView(holder.progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			item.addView(iconLayout);
			holder.text = new TextView(mContext);
			holder.text.setGravity(Gravity.CENTER);
			holder.text.setSingleLine();
			item.addView(holder.text);
			item.setTag(holder);
			convertView = item;
		} else {
			holder = (Holder) convertView.getTag();
		}

		WBRes res = getItem(position);
		// getIconBitmap is called only the first time a position is shown; after dispose clears
		// the cache, the next getView loads the icon again.
		if (icons[position] == null) {
			icons[position] = res.getIconBitmap();
		}
		holder.icon.setImageBitmap(icons[position]);
		holder.text.setVisibility(res.getIsShowText() ? View.VISIBLE : View.GONE);
		holder.text.setText(res.getShowText());
		if (textColor != null) {
			holder.text.setTextColor(textColor);
		}

		boolean needDownload = false;
		// Once a position reaches STATE_OK the file check is skipped; until then, an online
		// WBImageRes whose file is missing counts as needing a download.
		if (res instanceof WBImageRes && states[position] != STATE_OK) {
			needDownload = !((WBImageRes) res).isImageResInLocal(mContext);
		}
		holder.progress.setVisibility(states[position] == STATE_DOWNLOADING ? View.VISIBLE : View.INVISIBLE);
		// Example: an online item not yet on disk shows the badge in STATE_NONE and only the
		// spinner in STATE_DOWNLOADING. After setViewInDownloadFail it is back to STATE_NONE and
		// shows the badge again.
		holder.download.setVisibility(needDownload && states[position] == STATE_NONE ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public void dispose() {
		for (int i = 0; i < icons.length; i++) {
			// Icons that are already recycled are skipped, but every slot is nulled either way.
			if (icons[i] != null && !icons[i].isRecycled()) {
				icons[i].recycle();
			}
			icons[i] = null;
		}
	}

	private static class Holder {
		ImageView icon;
		ImageView download;
		ProgressBar progress;
		TextView text;
	}
}
