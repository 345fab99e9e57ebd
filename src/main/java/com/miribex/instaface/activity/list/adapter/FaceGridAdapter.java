/*
 * Feeds the face grid. initData loads every resource from a FaceManager into mItems as WBImageRes,
 * and getView binds them to recycled GridIconItemView cells at whatever size the grid gives them.
 * itemViews tracks which view shows which position, so download-state updates can target a cell by
 * position and clearAll can release every cell. setContext must come before initData and getView.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miribex.instaface.resource.manager.FaceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class FaceGridAdapter extends BaseAdapter{
	public enum FrameDataType{SIMPLE,ASSERT};
	
    private Context mContext; 
	List<WBImageRes> mItems = new ArrayList<WBImageRes>();
	/**
	 * Each view appears under at most one position because getView removes its old entry first.
	 */
	HashMap<Integer, GridIconItemView> itemViews = new HashMap<Integer, GridIconItemView>();
    public void setContext(Context context) {
    	this.mContext = context;
    }
    
    /**
     * Appends to mItems, so repeated calls duplicate the items.
     */
    public void initData(){
    	FaceManager manager = new FaceManager(mContext);
    	manager.init();
    	WBManager mg = manager;
    	int count = mg.getCount();
    	for(int i=0;i<count;i++){
    		WBRes res = mg.getRes(i);
    		WBImageRes frmRes = (WBImageRes) res;
    		mItems.add(frmRes);
    	}
    }
	@Override
	public int getCount() {	
		return mItems ==null?0: mItems.size();
	}
	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	public void clearAll(){
		Iterator<GridIconItemView> iterator = itemViews.values().iterator();
		while(iterator.hasNext()){
			GridIconItemView imageView = iterator.next();
			imageView.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Recycled cells are cleared before they are rebound to a new item.
		if(convertView == null){
			convertView = new GridIconItemView(mContext);
		}else{
			GridIconItemView v = (GridIconItemView)  convertView;
			v.clear();
		}
		GridIconItemView v = (GridIconItemView)  convertView;		
		v.setDataItem(mItems.get(position));
		// remove on values() drops the first entry that maps to this view, which is its previous
		// position.
		itemViews.values().remove(v);
		itemViews.put(position, v);
		return convertView;
	}

	/**
	 * Positions with no mapped view are skipped.
	 */
	public void setViewInDownloading(int pos) {
		if (itemViews.get(pos) != null)
			itemViews.get(pos).setDownloading();
	}

	public void setViewInDownloadOk(int myPos) {
		if (itemViews.get(myPos) != null)
			itemViews.get(myPos).setDownloadOK();
	}
	public void setViewInDownloadFail(int myPos) {
		if (itemViews.get(myPos) != null)
			itemViews.get(myPos).setDownloadFailed();
	}
}
