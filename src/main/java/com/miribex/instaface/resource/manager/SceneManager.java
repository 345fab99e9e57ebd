/*
 * Holds scene image resources behind the WBManager interface. There is no constructor, so the list
 * stays empty, and getCount returns 0, until init is called. The one entry uses the same asset
 * file for both icon and image, and no context is set on it.
 */
package com.miribex.instaface.resource.manager;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class SceneManager implements WBManager{
	List<WBImageRes> resList = new ArrayList<WBImageRes>();
	
	/**
	 * Each call appends another copy, so calling init twice leaves two scene_001 entries.
	 */
	public void init(){
		resList.add(initAssetItem("scene_001","scene/01.jpg","scene/01.jpg"));
	}
	
	/**
	 * Unlike the other managers, this builder never calls setContext on the item.
	 */
	protected WBImageRes initAssetItem(String name,String iconName,String imageName){
		WBImageRes item = new WBImageRes();
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        return item;
	}

	@Override
	public int getCount() {
		return this.resList.size();
	}

	@Override
	public WBImageRes getRes(int pos) {
		return this.resList.get(pos);
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		// Linear search by exact name; returns null if absent.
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
