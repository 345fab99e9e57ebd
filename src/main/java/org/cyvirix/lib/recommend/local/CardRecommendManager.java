/*
 * Builds the rows for a local card of recommended apps: one string map per candidate package, with
 * a fixed set of keys, ordered so that apps that are not installed come first. The candidates come
 * once, at construction, from RecAppPacks for the host's own package name. getData adds a row only
 * when one of three known packages is in that list. Install state is checked while building each
 * row and again when ordering, so each call reflects the device at that moment.
 */
package org.cyvirix.lib.recommend.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.packages.AppPackages;
import org.cyvirix.lib.share.ShareOtherApp;
import org.cyvirix.lib.sysoperation.R;

public class CardRecommendManager {
	
	private Context mContext;
	private List<String> packs;
	private List<Map<String, String>> list;
	
	/**
	 * 构造方法
	 * 获取各种数据并作些设置
	 */
	public CardRecommendManager(Context context) {
		this.mContext = context;
		list = new ArrayList<Map<String, String>>();
		// Computed once; RecAppPacks drops the host's own package from the list, so a host app is
		// not offered to itself.
		packs = RecAppPacks.getPackages(context.getPackageName());
	}
	
	/**
	 * 
	 * 加入来数据，并让每一项数据对应一个Map
	 */
	public List<Map<String, String>> getData() {
		// A fresh list on each call, so repeated calls do not pile up duplicate rows.
		list = new ArrayList<Map<String, String>>();
		if(packs.contains(AppPackages.getLidowPackage())){
			Map<String,String> map_lidow = new HashMap<String, String>();
			map_lidow.put("appName", AppPackages.getAppName(AppPackages.getLidowPackage()));
			map_lidow.put("packageName", AppPackages.getLidowPackage());
			map_lidow.put("startActivityName", AppPackages.getLidowStartPage());
			// type is "0" when the package is installed and "1" when it is not.
			map_lidow.put("type", String.valueOf(this.getInstallType(AppPackages.getLidowPackage())));
			// The number picks a description string in getDescText: 2 for this app, and 3 and 5
			// for the two below.
			map_lidow.put("txt_desc", getDescText(2));
			map_lidow.put("txt_install", getInstallText(AppPackages.getLidowPackage()));
			map_lidow.put("image_icon", "recommend/lidow_icon.png");
			map_lidow.put("image_main", "recommend/lidow_pic.jpg");
			list.add(map_lidow);
		}
		
		if(packs.contains(AppPackages.getBlendpicPackage())){
			Map<String,String> map_blendpic = new HashMap<String, String>();
			map_blendpic.put("appName", AppPackages.getAppName(AppPackages.getBlendpicPackage()));
			map_blendpic.put("packageName", AppPackages.getBlendpicPackage());
			map_blendpic.put("startActivityName", AppPackages.getBlendpicStartPage());
			map_blendpic.put("type", String.valueOf(this.getInstallType(AppPackages.getBlendpicPackage())));
			map_blendpic.put("txt_desc", getDescText(3));
			map_blendpic.put("txt_install", getInstallText(AppPackages.getBlendpicPackage()));
			map_blendpic.put("image_icon", "recommend/blendpic_icon.png");
			map_blendpic.put("image_main", "recommend/blendpic_pic.jpg");
			list.add(map_blendpic);
		}
		

		if(packs.contains(AppPackages.getInstaboxPackage())){
			Map<String,String> map_instabox = new HashMap<String, String>();
			map_instabox.put("appName", AppPackages.getAppName(AppPackages.getInstaboxPackage()));
			map_instabox.put("packageName", AppPackages.getInstaboxPackage());
			map_instabox.put("startActivityName", AppPackages.getInstaboxStartPage());
			map_instabox.put("type", String.valueOf(getInstallType(AppPackages.getInstaboxPackage())));
			map_instabox.put("txt_desc", getDescText(5));
			map_instabox.put("txt_install", getInstallText(AppPackages.getInstaboxPackage()));
			map_instabox.put("image_icon", "recommend/instabox_icon.png");
			map_instabox.put("image_main", "recommend/instabox_pic.jpg");
			list.add(map_instabox);
		}
		
		// orderByList returns null when no row was added, so in that case getData returns null
		// rather than an empty list.
		list = orderByList(list);
		return list;
	}
	
	
	/**
	 * Stable partition of the rows: order within each group is kept. Example: [lidow installed,
	 * blendpic not, instabox not] becomes [blendpic, instabox, lidow]. The passed list is cleared
	 * and refilled, so the same object is returned.
	 */
	private List<Map<String, String>> orderByList(List<Map<String, String>> list) {
		 List<Map<String, String>> list_no = null;
		 List<Map<String, String>> list_ok=null;
		if(list == null || list.size() <=0){
			return null;
		}else{
			list_ok = new ArrayList<Map<String,String>>();
			list_no = new ArrayList<Map<String,String>>();
			for(int i = 0; i < list.size(); i++){
				Map<String,String> map = list.get(i);
				String pkg = String.valueOf(map.get("packageName"));
				if(HasInstallTheApp(pkg)){////已安装
					list_ok.add(map);
				}else{//未安装
					list_no.add(map);
				}
			}
			list.clear();
			for(int i =0; i< list_no.size(); i++){
				list.add(list_no.get(i));
			}
			list_no.clear();
			for(int i = 0; i< list_ok.size(); i++){
				list.add(list_ok.get(i));
			}
			list_ok.clear();
			return list;
		}
	
	}


	/**
	 * 
	 * 返回为value对应的描述字符串
	 */
	private String getDescText(int value) {
		// Any value other than 1 to 5 leaves the text empty.
		String text = "";
		switch (value) {
		case 1:
			text = mContext.getResources().getString(R.string.recommend_instasquare);
			break;
		case 2:
			text = mContext.getResources().getString(R.string.recommend_lidow);
			break;
		case 3:
			text = mContext.getResources().getString(R.string.recommend_blendpic);
			break;
		case 4:
			text = mContext.getResources().getString(R.string.recommend_photomirror);
			break;
		case 5:
			text = mContext.getResources().getString(R.string.recommend_instabox);
			break;
		default:
			break;
		}
		return text;
	}

	
	/**
	 * 0 means installed and 1 means not installed; the value is stored as text under the type key.
	 */
	private int getInstallType(String packageName){
		int type = 0;
		if(HasInstallTheApp(packageName)){
			type = 0;
		}else{
			type = 1;
		}
		return type;
	}
	
	private boolean HasInstallTheApp(String packageName){
		boolean isInstall = false;
		// A null package counts as not installed, without asking the system.
		if(packageName == null)
		   return false;
		isInstall = ShareOtherApp.isAppInstall(mContext, packageName);
	    return isInstall;
	}
	
	/**
	 * Label for the row's action: the open string when the package is installed, otherwise the
	 * install string.
	 */
	private String getInstallText(String packageName){
		String text = "";
		if(OtherApp.isInstalled(mContext, packageName))
		  text = mContext.getResources().getString(R.string.recommend_open);
		else{
		  text = mContext.getResources().getString(
				R.string.recommend_install);
		}
		return text;
	}
	
}
