/*
 * Builds a catalogue of face-off resources, optionally limited to one group, and serves it through
 * the WBManager lookup methods. init(type) appends the entries of each group whose key equals
 * type, or of every group when type is null. Each FaceOffRes is built through an initAssetItem
 * overload that shares mContext and tags the item with an offType string. The list starts empty
 * and only grows, so lookups see whatever earlier init calls have added, in the order they added
 * it.
 */
package com.miribex.instaface.resource.manager;

import android.content.Context;

import com.miribex.instaface.resource.res.FaceOffRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class FaceOffManager implements WBManager {
	/**
	 * Ordered store for getRes(int). Repeated init calls append rather than replace, so
	 * init("cat") followed by init("dog") leaves 9 + 10 = 19 entries.
	 */
	List<FaceOffRes> resList = new ArrayList<FaceOffRes>();
	private Context mContext;

	public FaceOffManager(Context context) {
		mContext = context;
	}

	/**
	 * A null type loads all five blocks, 7 + 9 + 10 + 14 + 19 = 59 entries. Any other value must
	 * match a block key exactly through compareTo, case included. An unmatched value such as "Cat"
	 * adds nothing and leaves the list as it was. A repeated type appends its block again.
	 */
	public void init(String type) {

		// In each of the big, cat, dog and grass blocks, the first three entries carry a bundled
		// full image and the rest carry only a bundled icon.
		if (type == null || type.compareTo("big") == 0) {
			resList.add(initAssetItem("faceoff.big.w_tiger",
					"faceoff/big/w_tiger_icon.png",
					"faceoff/big/w_tiger.png", "big"));
			resList.add(initAssetItem("faceoff.big.panda",
					"faceoff/big/panda_icon.png", "faceoff/big/panda.png",
					"big"));
			resList.add(initAssetItem("faceoff.big.Leopard",
					"faceoff/big/Leopard_icon.png",
					"faceoff/big/Leopard.png", "big"));
			resList.add(initAssetItem("faceoff.big.wolf",
					"faceoff/big/wolf_icon.png", "big"));
			resList.add(initAssetItem("faceoff.big.w_lion",
					"faceoff/big/w_lion_icon.png", "big"));
			resList.add(initAssetItem("faceoff.big.lion",
					"faceoff/big/lion_icon.png", "big"));
			resList.add(initAssetItem("faceoff.big.bear",
					"faceoff/big/bear_icon.png", "big"));
		}

		if (type == null || type.compareTo("cat") == 0) {
			resList.add(initAssetItem("faceoff.cat.02",
					"faceoff/cat/02_icon.png", "faceoff/cat/02.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.09",
					"faceoff/cat/09_icon.png", "faceoff/cat/09.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.22",
					"faceoff/cat/22_icon.png", "faceoff/cat/22.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.01",
					"faceoff/cat/01_icon.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.03",
					"faceoff/cat/03_icon.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.04",
					"faceoff/cat/04_icon.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.05",
					"faceoff/cat/05_icon.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.06",
					"faceoff/cat/06_icon.png", "cat"));
			resList.add(initAssetItem("faceoff.cat.23",
					"faceoff/cat/23_icon.png", "cat"));

		}

		if (type == null || type.compareTo("dog") == 0) {
			resList.add(initAssetItem("faceoff.dog.11",
					"faceoff/dog/11_icon.png", "faceoff/dog/11.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.02",
					"faceoff/dog/02_icon.png", "faceoff/dog/02.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.07",
					"faceoff/dog/07_icon.png", "faceoff/dog/07.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.12",
					"faceoff/dog/12_icon.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.01",
					"faceoff/dog/01_icon.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.03",
					"faceoff/dog/03_icon.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.04",
					"faceoff/dog/04_icon.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.05",
					"faceoff/dog/05_icon.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.06",
					"faceoff/dog/06_icon.png", "dog"));
			resList.add(initAssetItem("faceoff.dog.08",
					"faceoff/dog/08_icon.png", "dog"));

		}

		if (type == null || type.compareTo("grass") == 0) {
			resList.add(initAssetItem("faceoff.grass.12",
					"faceoff/grass/12_icon.png",
					"faceoff/grass/12.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.04",
					"faceoff/grass/04_icon.png",
					"faceoff/grass/04.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.06",
					"faceoff/grass/06_icon.png",
					"faceoff/grass/06.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.18",
					"faceoff/grass/18_icon.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.01",
					"faceoff/grass/01_icon.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.02",
					"faceoff/grass/02_icon.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.03",
					"faceoff/grass/03_icon.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.05",
					"faceoff/grass/05_icon.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.07",
					"faceoff/grass/07_icon.png", "grass"));
			resList.add(initAssetItem("faceoff.grass.08",
					"faceoff/grass/08_icon.png", "grass"));
			
			// These four entries are tagged "sd" but sit inside the "grass" block. They load only
			// for type null or "grass", because init("sd") matches no block and adds none of them.
			resList.add(initAssetItem("faceoff.sd.4",
					"faceoff/sd/4_icon.png", "sd"));
			resList.add(initAssetItem("faceoff.sd.5",
					"faceoff/sd/5_icon.png", "sd"));
			resList.add(initAssetItem("faceoff.sd.6",
					"faceoff/sd/6_icon.png", "sd"));
			resList.add(initAssetItem("faceoff.sd.7",
					"faceoff/sd/7_icon.png", "sd"));
			
		}
		// Each tip entry passes the same path as both icon and image, so one bundled file serves
		// both roles.
		if (type == null || type.compareTo("tip") == 0) {
			resList.add(initAssetItem("faceoff.tip.1",
					"faceoff/tip/1.png", "faceoff/tip/1.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.2",
					"faceoff/tip/2.png", "faceoff/tip/2.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.3",
					"faceoff/tip/3.png", "faceoff/tip/3.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.4",
					"faceoff/tip/4.png", "faceoff/tip/4.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.5",
					"faceoff/tip/5.png", "faceoff/tip/5.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.6",
					"faceoff/tip/6.png", "faceoff/tip/6.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.7",
					"faceoff/tip/7.png", "faceoff/tip/7.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.8",
					"faceoff/tip/8.png", "faceoff/tip/8.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.9",
					"faceoff/tip/9.png", "faceoff/tip/9.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.10",
					"faceoff/tip/10.png", "faceoff/tip/10.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.11",
					"faceoff/tip/11.png", "faceoff/tip/11.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.12",
					"faceoff/tip/12.png", "faceoff/tip/12.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.13",
					"faceoff/tip/13.png", "faceoff/tip/13.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.14",
					"faceoff/tip/14.png", "faceoff/tip/14.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.15",
					"faceoff/tip/15.png", "faceoff/tip/15.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.16",
					"faceoff/tip/16.png", "faceoff/tip/16.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.17",
					"faceoff/tip/17.png", "faceoff/tip/17.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.18",
					"faceoff/tip/18.png", "faceoff/tip/18.png", "tip"));
			resList.add(initAssetItem("faceoff.tip.19",
					"faceoff/tip/19.png", "faceoff/tip/19.png", "tip"));

		}
	}

	/**
	 * Icon-only variant: the icon comes from assets, the image type is ONLINE and no image file
	 * name is set. offType is stored exactly as passed, independent of the type given to init.
	 */
	protected FaceOffRes initAssetItem(String name, String iconName,
			String offType) {
		FaceOffRes item = new FaceOffRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setOffType(offType);
		// image
		item.setImageType(WBRes.LocationType.ONLINE);
		return item;
	}

	/**
	 * Variant for entries whose full image is also bundled in assets, with the image type set to
	 * ASSERT.
	 */
	protected FaceOffRes initAssetItem(String name, String iconName,
			String imageName, String offType) {
		FaceOffRes item = new FaceOffRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setOffType(offType);
		item.setImageFileName(imageName);
		item.setImageType(WBRes.LocationType.ASSERT);
		return item;
	}

	@Override
	public int getCount() {
		// Reflects every init call so far and is 0 before the first one.
		return resList.size();
	}

	@Override
	public WBImageRes getRes(int pos) {
		// Position follows insertion order. An out-of-range pos makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// Null is returned when no entry has the requested name.
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			// Exact, case-sensitive match. When repeated init calls leave duplicate names, the
			// first one added is returned. A null name throws NullPointerException from compareTo.
			if (r.getName().compareTo(name) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		// Gives false for every name, whatever init has loaded.
		return false;
	}

}
