/*
 * A list row holding a ViewPager that fills it, sized for an AbsListView to full width and a third
 * of the screen width in height.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * 贴纸列表的一行：一类贴纸的横向分页
 */
public class ViewFaceOffListItem extends FrameLayout {
	private ViewPager mPager;

	public ViewFaceOffListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				ScreenInfoUtil.screenWidth(context) / 3));
	}

	public void setPagerAdapter(FaceOffListPagerAdapter adapter) {
		// Setting the same adapter again is skipped, since setAdapter would drop and rebuild the
		// pages when a recycled row is bound again.
		if (mPager.getAdapter() != adapter) {
			mPager.setAdapter(adapter);
		}
	}
}
