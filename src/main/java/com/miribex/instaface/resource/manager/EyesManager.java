/*
 * Catalogue of face resources served through the WBManager interface. init fills resList and must
 * be called before getCount or getRes, otherwise the list is empty. Entries are built by two
 * helpers. The three-argument helper sets both icon and image as ASSERT assets, and the
 * two-argument helper sets an ASSERT icon with an ONLINE image. Lookups go by list position or by
 * a linear name search.
 */
package com.miribex.instaface.resource.manager;

import android.content.Context;

import com.miribex.instaface.resource.res.EyesRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class EyesManager implements WBManager {
	/**
	 * Filled only by init and never cleared. A second init call appends duplicates and doubles
	 * getCount.
	 */
	List<EyesRes> resList = new ArrayList<EyesRes>();
	Context mContext;
	public EyesManager(Context context){
		mContext = context;
	}
	public void init() {


		// Position 0. It uses the three-argument helper with an empty image file name, so its
		// image type is ASSERT with no file set.
		resList.add(initAssetItem("face.custom","face/gallery.png",""));

		// The category comes from the dotted name and the folder path. After one init the list
		// holds 46 entries: 1 custom, 14 big, 3 dog, 10 cat, 4 monkey, 3 bird, 8 other and 3 cold.
		resList.add(initAssetItem("face.big.tiger.tiger1",
				"face/big/tiger/tiger1_icon.jpg","face/big/tiger/tiger1.jpg"));
		resList.add(initAssetItem("face.big.tiger.tiger2",
				"face/big/tiger/tiger2_icon.jpg","face/big/tiger/tiger2.jpg"));
		resList.add(initAssetItem("face.big.lion.lion1",
				"face/big/lion/lion1_icon.jpg","face/big/lion/lion1.jpg"));
		// Two-argument form, so the icon is an asset and the image type is ONLINE.
		resList.add(initAssetItem("face.big.lion.lion2",
				"face/big/lion/lion2_icon.jpg"
		));
		resList.add(initAssetItem("face.big.lion.lion3",
				"face/big/lion/lion3_icon.jpg"
				));
		resList.add(initAssetItem("face.big.leopard.leopard1",
				"face/big/leopard/leopard1_icon.jpg","face/big/leopard/leopard1.jpg"));
		resList.add(initAssetItem("face.big.leopard.leopard2",
				"face/big/leopard/leopard2_icon.jpg","face/big/leopard/leopard2.jpg"));
		resList.add(initAssetItem("face.big.leopard.leopard3",
				"face/big/leopard/leopard3_icon.jpg"
				));
		resList.add(initAssetItem("face.big.bear.panda1",
				"face/big/bear/panda1_icon.jpg","face/big/bear/panda1.jpg"));
		resList.add(initAssetItem("face.big.bear.bear1",
				"face/big/bear/bear1_icon.jpg","face/big/bear/bear1.jpg"));
		resList.add(initAssetItem("face.big.bear.bear2",
				"face/big/bear/bear2_icon.jpg"
				));
		resList.add(initAssetItem("face.big.wolf.fox1",
				"face/big/wolf/fox1_icon.jpg","face/big/wolf/fox1.jpg"));
		resList.add(initAssetItem("face.big.wolf.wolf1",
				"face/big/wolf/wolf1_icon.jpg","face/big/wolf/wolf1.jpg"));
		resList.add(initAssetItem("face.big.wolf.wolf2",
				"face/big/wolf/wolf2_icon.jpg"
				));

		// All three dog entries use the two-argument form, so none has a local image.
		resList.add(initAssetItem("face.dog.dog1",
				"face/dog/dog1_icon.jpg"));
		resList.add(initAssetItem("face.dog.dog2",
				"face/dog/dog2_icon.jpg"));
		resList.add(initAssetItem("face.dog.dog3",
				"face/dog/dog3_icon.jpg"));


		// The cats mix the two forms: only cat1 and cat3 carry asset images.
		resList.add(initAssetItem("face.cat.cat1",
				"face/cat/cat1_icon.jpg","face/cat/cat1.jpg"));
		resList.add(initAssetItem("face.cat.cat2",
				"face/cat/cat2_icon.jpg"));
		resList.add(initAssetItem("face.cat.cat3",
				"face/cat/cat3_icon.jpg","face/cat/cat3.jpg"));
		resList.add(initAssetItem("face.cat.cat4",
				"face/cat/cat4_icon.jpg"));
		resList.add(initAssetItem("face.cat.cat5",
				"face/cat/cat5_icon.jpg"));
		resList.add(initAssetItem("face.cat.cat6",
				"face/cat/cat6_icon.jpg"));
		resList.add(initAssetItem("face.cat.cat7",
				"face/cat/cat7_icon.jpg"));
		resList.add(initAssetItem("face.cat.cat8",
				"face/cat/cat8_icon.jpg"));
		resList.add(initAssetItem("face.cat.cat9",
				"face/cat/cat9_icon.jpg"));
		resList.add(initAssetItem("face.cat.cat10",
				"face/cat/cat10_icon.jpg"));

		resList.add(initAssetItem("face.monkey.monkey1",
				"face/monkey/monkey1_icon.jpg","face/monkey/monkey1.jpg"));
		resList.add(initAssetItem("face.monkey.monkey2",
				"face/monkey/monkey2_icon.jpg","face/monkey/monkey2.jpg"));
		resList.add(initAssetItem("face.monkey.monkey3",
				"face/monkey/monkey3_icon.jpg"));
		resList.add(initAssetItem("face.monkey.monkey4",
				"face/monkey/monkey4_icon.jpg"));

		resList.add(initAssetItem("face.bird.bird1",
				"face/bird/bird1_icon.jpg","face/bird/bird1.jpg"));
		resList.add(initAssetItem("face.bird.bird2",
				"face/bird/bird2_icon.jpg"));
		resList.add(initAssetItem("face.bird.bird3",
				"face/bird/bird3_icon.jpg"));

		// Every entry in this group and in the cold group below has an ONLINE image.
		resList.add(initAssetItem("face.other.alpaca",
				"face/other/alpaca_icon.jpg"));
		resList.add(initAssetItem("face.other.cow",
				"face/other/cow_icon.jpg"));
		resList.add(initAssetItem("face.other.elephant",
				"face/other/elephant_icon.jpg"));
		resList.add(initAssetItem("face.other.horse",
				"face/other/horse_icon.jpg"));
		resList.add(initAssetItem("face.other.koala",
				"face/other/koala_icon.jpg"));
		resList.add(initAssetItem("face.other.licat",
				"face/other/licat_icon.jpg"));
		resList.add(initAssetItem("face.other.rabbit",
				"face/other/rabbit_icon.jpg"));
		resList.add(initAssetItem("face.other.redpanda",
				"face/other/redpanda_icon.jpg"));


		resList.add(initAssetItem("face.cold.cold1",
				"face/cold/cold1_icon.jpg"));
		resList.add(initAssetItem("face.cold.cold2",
				"face/cold/cold2_icon.jpg"));
		resList.add(initAssetItem("face.cold.cold3",
				"face/cold/cold3_icon.jpg"));
	}


	// Icon from assets; the full image is fetched online
	protected EyesRes initAssetItem(String packname, String iconFile) {

		// Each call creates a new EyesRes bound to mContext. setImageFileName is never called on
		// this path.
		EyesRes item = new EyesRes();

		item.setContext(mContext);
		item.setName(packname);
		item.setIconFileName(iconFile);
		item.setIconType(WBRes.LocationType.ASSERT);

		item.setImageType(WBRes.LocationType.ONLINE);

		return item;
	}

	/**
	 * Both icon and image are asset files, and both location types are ASSERT.
	 */
	protected EyesRes initAssetItem(String packname, String iconFile,String imageFile) {

		EyesRes item = new EyesRes();
		item.setContext(mContext);
		item.setName(packname);
		item.setIconFileName(iconFile);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setImageFileName(imageFile);
		item.setImageType(WBRes.LocationType.ASSERT);

		return item;
	}


	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBImageRes getRes(int pos) {
		// Index-based access on the ArrayList. A pos outside 0 to getCount()-1 throws
		// IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// Linear scan that returns the first exact name match, or null when none matches. For
		// example, "face.cat.cat3" is found at index 20. A null name throws on compareTo once the
		// list has entries.
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			EyesRes r = resList.get(i);
			if(r.getName().compareTo(name) == 0){
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		// Answers false for every name.
		return false;
	}

}
