/*
 * Registers ten mask resources, mask_001 to mask_010, each with a numbered icon file in the mask
 * asset folder. The context is stored before init runs so every item receives it. Items set only
 * the icon, so their image file name and image type stay at whatever WBImageRes defaults to.
 * Lookup works by list position or by exact name.
 */
package com.miribex.instaface.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class MaskManager implements WBManager{

	/**
	 * Filled in constructor order, so position 0 is mask_001 and position 9 is mask_010.
	 */
	List<WBImageRes> resList = new ArrayList<WBImageRes>();

	Context mContext;
	public MaskManager(Context context){
		this.mContext = context;
		init();
	}

	public void init(){
		resList.add(initAssetItem("mask_001","mask/1.png"));
		resList.add(initAssetItem("mask_002","mask/2.png"));
		resList.add(initAssetItem("mask_003","mask/3.png"));
		resList.add(initAssetItem("mask_004","mask/4.png"));
		resList.add(initAssetItem("mask_005","mask/5.png"));
		resList.add(initAssetItem("mask_006","mask/6.png"));
		resList.add(initAssetItem("mask_007","mask/7.png"));
		resList.add(initAssetItem("mask_008","mask/8.png"));
		resList.add(initAssetItem("mask_009","mask/9.png"));
		resList.add(initAssetItem("mask_010","mask/10.png"));
	}

	/**
	 * Only the icon is configured, with an asset location; no image path or image type is set.
	 */
	protected WBImageRes initAssetItem(String name,String iconName){
		WBImageRes item = new WBImageRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);
		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBImageRes getRes(int pos) {
		// Valid positions run from 0 to 9; anything else throws IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		// Returns the first item whose name equals the argument exactly, or null when none does.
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
