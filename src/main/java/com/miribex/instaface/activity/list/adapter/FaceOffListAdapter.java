/*
 * Backs a list with one row per resource group, each row owning a FaceOffListPagerAdapter. getView
 * hands a row's pager adapter to a reused ViewFaceOffListItem, and dispose releases every pager
 * adapter and empties the list.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceOffListAdapter extends BaseAdapter {
	Context mContext;

	List<FaceOffListPagerAdapter> items = new ArrayList<>();
	
	public FaceOffListAdapter(Context context)
	{
		mContext = context;
		// Four fixed groups, created once, so getCount returns four until dispose empties the
		// list.
		items.add(new FaceOffListPagerAdapter(context, "big"));
		items.add(new FaceOffListPagerAdapter(context, "cat"));
		items.add(new FaceOffListPagerAdapter(context, "dog"));
		items.add(new FaceOffListPagerAdapter(context, "grass"));
	}
	ViewFaceOffListPagerItem.OnFaceOffResItemClickListener listener;
	public void setOnFaceOffResItemClickListener(ViewFaceOffListPagerItem.OnFaceOffResItemClickListener li)
	{
		// Forwards the listener to each group's pager adapter.
		for (int i = 0; i < items.size(); i++) {
			FaceOffListPagerAdapter item =  items.get(i);
			item.setOnFaceOffResItemClickListener(li);
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewFaceOffListItem itemVeiw = null;
		// Recycled rows are cast back and given the pager adapter for the new position, so one row
		// view can show different groups over time.
		if (convertView == null) {
			itemVeiw = new ViewFaceOffListItem(mContext, null);
			convertView = itemVeiw;
		}
		else {
			itemVeiw = (ViewFaceOffListItem) convertView;
		}
		
		FaceOffListPagerAdapter adapter = items.get(position);
		itemVeiw.setPagerAdapter(adapter);
		
		return convertView;
	}

	public void dispose()
	{
		for (int i = 0; i < items.size(); i++) {
			FaceOffListPagerAdapter item =  items.get(i);
			item.dispose();
		}
		
		// After this, getCount returns zero.
		items.clear();
	}
	
}
