/*
 * Builds a fixed, ordered list of frame resources when constructed and serves them through the
 * WBManager interface, by position or by exact name. The constructor stores the context before
 * calling init, so each item built by either initAssetItem overload carries it. The first three
 * numbered frames name a bundled asset image, the next four name only an icon and mark their image
 * as ONLINE, and the plain "frame" entry has an empty image path.
 */
package com.miribex.instaface.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class FrameManager implements WBManager {
	
	/**
	 * Insertion order is the order that getCount and getRes(int) expose, so position 0 is the
	 * "frame" entry.
	 */
	List<WBImageRes> resList = new ArrayList<WBImageRes>();
	
	Context mContext;
	public FrameManager(Context context){
		// This must be assigned before init runs, because initAssetItem copies mContext into every
		// item it builds.
		this.mContext = context;
		init();
	}
	
	public void init(){
		resList.add(initAssetItem("frame","frame/icon.png",""));
		resList.add(initAssetItem("frame.frame1","frame/frame1_icon.png","frame/frame1.png"));
		resList.add(initAssetItem("frame.frame2","frame/frame2_icon.png","frame/frame2.png"));
		resList.add(initAssetItem("frame.frame3","frame/frame3_icon.png","frame/frame3.png"));
		// From here the two-argument overload is used, so these entries set no image file name at
		// all.
		resList.add(initAssetItem("frame.frame4","frame/frame4_icon.png"));
		resList.add(initAssetItem("frame.frame5","frame/frame5_icon.png"));
		resList.add(initAssetItem("frame.frame6","frame/frame6_icon.png"));
		resList.add(initAssetItem("frame.frame7","frame/frame7_icon.png"));
	}
	
	/**
	 * Both the icon and the image are read from bundled assets.
	 */
	protected WBImageRes initAssetItem(String name,String iconName,String imgPath){
		WBImageRes item = new WBImageRes();
		item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imgPath);
        return item;
	}
	// frames without a bundled image are fetched online
	protected WBImageRes initAssetItem(String name,String iconName){
		WBImageRes item = new WBImageRes();
		item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageType(WBRes.LocationType.ONLINE);
        return item;
	}
	@Override
	public int getCount() {
		return this.resList.size();
	}

	@Override
	public WBImageRes getRes(int pos) {
		// A pos outside 0 to getCount()-1 throws IndexOutOfBoundsException from ArrayList.get.
		return this.resList.get(pos);
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		// Linear scan where the first exact match wins; no match gives null, and a null name
		// throws from String.compareTo.
		for(int i = 0;i < resList.size();i ++) {
			WBRes _temp = resList.get(i);
			if(_temp.getName().compareTo(name) == 0) {
				res = _temp;
				break;
			}
		}
		return res;
	}

}
