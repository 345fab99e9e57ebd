/*
 * Lays out every adapter item in one horizontal LinearLayout inside a scroll view. The row is
 * refilled when the adapter is set and whenever the adapter reports a change through the
 * registered observer. Item clicks are passed on to an AdapterView.OnItemClickListener.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：把 adapter 的每一项排成一行
 */
public class WBHorizontalListView extends HorizontalScrollView {

	private LinearLayout container;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			fillItems();
		}
	};

	public WBHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// The container is the scroll view's only child, since HorizontalScrollView allows just
		// one.
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so that its later changes no longer refill this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillItems();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void fillItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The current child at the same index is passed as the convert view, so the adapter
			// can reuse it.
			View old = i < container.getChildCount() ? container.getChildAt(i) : null;
			View item = mAdapter.getView(i, old, container);
			// A child is replaced only when the adapter returned a different view.
			if (item != old) {
				if (old != null) {
					container.removeViewAt(i);
				}
				container.addView(item, i);
			}
			final int pos = i;
			// The listener is set again on every fill, so pos always matches the current index.
			// The AdapterView argument passed on is null.
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(null, v, pos, mAdapter.getItemId(pos));
					}
				}
			});
		}
		// Drops children left over when the count shrinks, e.g. with 5 children and count 3 it
		// removes index 3 twice.
		while (container.getChildCount() > count) {
			container.removeViewAt(count);
		}
	}
}
