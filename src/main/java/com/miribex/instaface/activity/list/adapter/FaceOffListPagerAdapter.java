/*
 * Pages the resources of one category, loaded by a FaceOffManager, into a ViewPager, three per
 * page. Each instantiated page is a ViewFaceOffListPagerItem given its slice of resources and the
 * current click listener. The page is tracked in pages until destroyItem or dispose clears it, so
 * a listener set later still reaches the pages that are live.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.instaface.resource.manager.FaceOffManager;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;

/**
 * 一类贴纸的分页：每页三个 ViewFaceOffListPagerItem
 */
public class FaceOffListPagerAdapter extends PagerAdapter {
	private static final int PAGE_SIZE = 3;
	Context mContext;
	FaceOffManager mManager;
	List<ViewFaceOffListPagerItem> pages = new ArrayList<ViewFaceOffListPagerItem>();
	ViewFaceOffListPagerItem.OnFaceOffResItemClickListener listener;

	public FaceOffListPagerAdapter(Context context, String category) {
		mContext = context;
		mManager = new FaceOffManager(context);
		mManager.init(category);
	}

	public void setOnFaceOffResItemClickListener(ViewFaceOffListPagerItem.OnFaceOffResItemClickListener li) {
		// Also pushes the listener to pages already built, because instantiateItem only reads it
		// when it makes a new page.
		listener = li;
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setOnFaceOffResItemClickListener(li);
		}
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 resources give (7 + 2) / 3 = 3 pages, the last holding one item, and
		// 0 resources give 0 pages.
		return (mManager.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		List<WBImageRes> data = new ArrayList<WBImageRes>();
		// The end is capped by the manager's count, so the last page may hold fewer than three:
		// position 2 of 7 resources takes index 6 only.
		for (int i = position * PAGE_SIZE; i < Math.min((position + 1) * PAGE_SIZE, mManager.getCount()); i++) {
			data.add(mManager.getRes(i));
		}
		ViewFaceOffListPagerItem page = new ViewFaceOffListPagerItem(mContext, null);
		page.withData(data);
		page.setOnFaceOffResItemClickListener(listener);
		pages.add(page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewFaceOffListPagerItem page = (ViewFaceOffListPagerItem) object;
		container.removeView(page);
		page.clear();
		// Forgetting the page here keeps later listener changes and dispose off views the pager
		// has dropped.
		pages.remove(page);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void dispose() {
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).clear();
		}
		pages.clear();
	}
}
