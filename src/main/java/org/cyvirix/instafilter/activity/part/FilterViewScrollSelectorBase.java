/*
 * Base for a filter selector bar inside a FrameLayout. Subclasses fill scrollView and
 * scrollDataAdapter from a WBManager in setDataAdapter and handle item clicks themselves.
 * mResListener holds the listener given from outside, for the subclasses to use.
 */
package org.cyvirix.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.view.WBOnResourceChangedListener;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

/**
 * 滤镜选择条的基类：子类填充列表并处理点击
 */
public abstract class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

	protected WBHorizontalListView scrollView;
	protected WBScrollBarArrayAdapter scrollDataAdapter;
	/**
	 * Null until setWBOnResourceChangedListener is called.
	 */
	protected WBOnResourceChangedListener mResListener;

	public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setDataAdapter(WBManager manager);

	public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
		mResListener = listener;
	}
}
