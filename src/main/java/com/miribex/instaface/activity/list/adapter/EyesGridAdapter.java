/*
 * Feeds the eye-resource grid. initData loads every resource from an EyesManager into mItems, and
 * getView binds them to recycled EyesGridIconItemView cells sized to a fixed aspect ratio.
 * itemViews maps each shown position to the view currently displaying it, so the fragment can
 * change a cell's download state by position and clearAll can release every cell's bitmap.
 * setContext must be called before initData and before any getView call.
 */
package com.miribex.instaface.activity.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.miribex.instaface.resource.manager.EyesManager;
import com.miribex.instaface.resource.res.EyesRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class EyesGridAdapter extends BaseAdapter{	
    private Context mContext; 
	List<EyesRes> mItems = new ArrayList<EyesRes>();
	/**
	 * Position-to-view map; getView moves a recycled view to its new position so each view keys
	 * only one row.
	 */
	HashMap<Integer, EyesGridIconItemView> itemViews = new HashMap<Integer, EyesGridIconItemView>();
    public void setContext(Context context) {
    	this.mContext = context;
    }
    
    /**
     * Appends rather than replaces, so calling it twice duplicates every entry.
     */
    public void initData(){
    	EyesManager manager = new EyesManager(mContext);
    	manager.init();
    	WBManager mg = manager;
    	int count = mg.getCount();
    	for(int i=0;i<count;i++){
    		WBRes res = mg.getRes(i);
    		EyesRes frmRes = (EyesRes) res;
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
		Iterator<EyesGridIconItemView> iterator = itemViews.values().iterator();
		while(iterator.hasNext()){
			EyesGridIconItemView imageView = iterator.next();
			imageView.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// A reused view is cleared first so its old bitmap is recycled before the new icon is
		// bound.
		if(convertView == null){
			convertView = new EyesGridIconItemView(mContext);
		}else{
			EyesGridIconItemView v = (EyesGridIconItemView)  convertView;
			v.clear();
		}
		EyesGridIconItemView v = (EyesGridIconItemView)  convertView;
		// Each cell is the screen width minus 40 dip wide and width / 4.04 high; e.g. a 1080 px
		// screen where 40 dip is 120 px gives 960 × 237.
		int dstWight = (int) ((ScreenInfoUtil.screenWidth(mContext)-ScreenInfoUtil.dip2px(mContext, 40))/1);		
		int dstHeight = (int) (dstWight/4.04f);		
		
		ViewGroup.LayoutParams ly = v.getLayoutParams();		
		// A fresh view has no params yet, so new ones are set; a reused view has its existing
		// params resized in place.
		if(ly == null){		
			ly = new AbsListView.LayoutParams(dstWight, dstHeight);
			v.setLayoutParams(ly);
		}else{
			ly.width = dstWight;
			ly.height = dstHeight;
		}	
		
		v.setDataItem(mItems.get(position));
		// Removes the view's old position entry so a recycled view no longer answers for a row it
		// stopped showing.
		itemViews.values().remove(v);
		itemViews.put(position, v);
		return convertView;
	}

	/**
	 * Positions with no mapped view, such as rows scrolled away, are ignored.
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
