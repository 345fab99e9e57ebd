/*
 * Describes one entry shown by RecommendAppView_Dynamic and parses a whole list of them from JSON.
 * fromJson walks every element of the "data" array in order and builds one item per element. It
 * copies each known key only when the key is present and not null, so absent keys stay null. Every
 * field is a string, including beRecOrder, and nothing here converts or validates the values.
 * RecommendAppActivity_Dynamic picks one element of the returned list by its index.
 */
package org.cyvirix.lib.recapp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A plain holder: every field starts null and is set only by fromJson or by the setters.
 */
public class RecommendAppItem_Dynamic {
	/**
	 * 订阅id
	 */
	private String idFlag = null;
	/**
	 * 订阅名称 
	 */
	private String beRecAppName = null;
	/**
	 * 订阅包名 
	 */
	private String beRecAppPackageName = null;
	/**
	 * 应用启动类
	 */
	private String beRecAppStartActivity = null;
	/**
	 * 订阅图标 下载地址
	 */
	private String iconPath = null;
	/**
	 * 订阅图片下载地址
	 */
	private String imagePath = null;
	/**
	 * 显示推荐语
	 */
	private String appText = null;
	/**
	 * 按钮上显示的文字 ("下载")
	 */
	private String okBtnText = null;
	/**
	 * 按钮上显示的文字 ("取消")
	 */
	private String cancelBtnText = null;
	/**
	 * 订阅顺序
	 */
	private String beRecOrder = null;
	/**
	 * 备用字段1
	 */
	private String backup1      = null;
	/**
	 * 备用字段2 备用
	 */
	private String backup2      = null;
	/**
	 * 备用字段3 备用
	 */
	private String backup3      = null;
	/**
	 * 备用字段4 备用
	 */
	private String backup4      = null;
	
	
	public void setBeRecAppName(String beRecAppName){
		this.beRecAppName = beRecAppName;
	}
	
	public String getBeRecAppName(){
		return beRecAppName;
	}
	
	/**
	 * If this stays null, the activity's OK button opens no store page and only closes the screen.
	 */
	public void setBeRecAppPackageName(String beRecAppPackageName){
		this.beRecAppPackageName = beRecAppPackageName;
	}
	
	public String getBeRecAppPackageName(){
		return beRecAppPackageName;
	}
	
	public void setBeRecAppStartActivity(String beRecAppStartActivity){
		this.beRecAppStartActivity = beRecAppStartActivity;
	}
	
	public String getBeRecAppStartActivity(){
		return beRecAppStartActivity;
	}
	
	public void setAppText(String appText){
		this.appText = appText;
	}
	
	public String getAppText(){
		return appText;
	}
	
	public void setOkBtnText(String okBtnText){
		this.okBtnText = okBtnText;
	}
	
	public String getOkBtnText(){
		return okBtnText;
	}
	
	public void setCancelBtnText(String cancelBtnText){
		this.cancelBtnText = cancelBtnText;
	}
	
	public String getCancelBtnText(){
		return cancelBtnText;
	}
	
	public void setIdFlag(String idFlag){
		this.idFlag = idFlag;
	}
	
	public String getIdFlag(){
		return idFlag;
	}
	
	/**
	 * A null icon path makes the view skip the icon download.
	 */
	public void setIconPath(String iconPath){
		this.iconPath = iconPath;
	}
	
	public String getIconPath(){
		return iconPath;
	}
	
	/**
	 * A null image path leaves the bundled loading picture in the main image.
	 */
	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}
	
	public String getImagePath(){
		return imagePath;
	}
	
	public void setBeRecOrder(String beRecOrder){
		this.beRecOrder = beRecOrder;
	}
	
	public String getBeRecOrder(){
		return beRecOrder;
	}
	
	public void setBackup1(String backup1){
		this.backup1 = backup1;
	}
	
	public String getBackup1(){
		return backup1;
	}
	
	public void setBackup2(String backup2){
		this.backup2 = backup2;
	}
	
	public String getBackup2(){
		return backup2;
	}
	
	public void setBackup3(String backup3){
		this.backup3 = backup3;
	}
	
	public String getBackup3(){
		return backup3;
	}
	
	public void setBackup4(String backup4){
		this.backup4 = backup4;
	}
	
	public String getBackup4(){
		return backup4;
	}

	/**
	 * Returns null when data is empty or when any step throws, for example a missing data key or
	 * an element that is not an object. One bad element therefore discards the whole list rather
	 * than being skipped. For data [{"okBtnText":"Get"},{}] it returns two items, and the second
	 * has every field null.
	 */
	public static List<RecommendAppItem_Dynamic> fromJson(JSONObject json_base) {
		try {
			JSONArray jsn_array = json_base.getJSONArray("data");
			if(jsn_array==null)
				return null;
			if(jsn_array.length() <= 0 )
				return null;
			// Items are added in array order, so position i in the list holds element i of data.
			List<RecommendAppItem_Dynamic> list = new ArrayList<RecommendAppItem_Dynamic>();
			for(int i=0; i<jsn_array.length(); i++){
				// getJSONObject throws for an element that is not an object, and the catch turns
				// that into a null result.
				JSONObject json = jsn_array.getJSONObject(i);
				RecommendAppItem_Dynamic item = new RecommendAppItem_Dynamic();
				// isNull covers both a missing key and a JSON null; either leaves the field at its
				// default null.
				if (!json.isNull("beRecAppName")) {
					String beRecAppName = json.getString("beRecAppName");
					item.setBeRecAppName(beRecAppName);
				}
				if (!json.isNull("beRecAppPackageName")) {
					String beRecAppPackageName = json.getString("beRecAppPackageName");
					item.setBeRecAppPackageName(beRecAppPackageName);
				}
				if (!json.isNull("beRecAppStartActivity")) {
					String beRecAppStartActivity = json.getString("beRecAppStartActivity");
					item.setBeRecAppStartActivity(beRecAppStartActivity);
				}
				if (!json.isNull("iconPath")) {
					String iconPath = json.getString("iconPath");
					item.setIconPath(iconPath);
				}
				if (!json.isNull("imagePath")) {
					String imagePath = json.getString("imagePath");
					item.setImagePath(imagePath);
				}
				if (!json.isNull("appText")) {
					String appText = json.getString("appText");
					item.setAppText(appText);
				}
				if (!json.isNull("okBtnText")) {
					String okBtnText = json.getString("okBtnText");
					item.setOkBtnText(okBtnText);
				}
				if (!json.isNull("cancelBtnText")) {
					String cancelBtnText = json.getString("cancelBtnText");
					item.setCancelBtnText(cancelBtnText);
				}
				if (!json.isNull("idFlag")) {
					String idFlag = json.getString("idFlag");
					item.setIdFlag(idFlag);
				}
				if (!json.isNull("beRecOrder")) {
					String beRecOrder = json.getString("beRecOrder");
					item.setBeRecOrder(beRecOrder);
				}
				if (!json.isNull("backup1")) {
					String backup1 = json.getString("backup1");
					item.setBackup1(backup1);
				}
				if (!json.isNull("backup2")) {
					String backup2 = json.getString("backup2");
					item.setBackup2(backup2);
				}
				if (!json.isNull("backup3")) {
					String backup3 = json.getString("backup3");
					item.setBackup3(backup3);
				}
				if (!json.isNull("backup4")) {
					String backup4 = json.getString("backup4");
					item.setBackup4(backup4);
				}
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
