/*
 * Holds the fields of one recommended app and builds one from JSON. fromJson reads only the first
 * element of the "data" array, stores recid as text, and copies each other known key only when it
 * is present and not null, so absent keys leave their field null. Title, name, plat, language,
 * country, reAppId and reDesc are never filled by fromJson; they change only through their
 * setters.
 */
package org.cyvirix.lib.recapp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐 app数据结构
 *
 */
public class RecommendAppItem {
	private String id = null;
	private String testScheme;
	private String url;
	private String appid;
	private String title;
	private String message;
	private String buttontext;
	private String cancelbuttontext;
	private String iconurl;
	private String imageurl;
	private String name;
	private String plat;
	private String language;
	private String country;
	private String reAppId;
	private String reDesc;

	/**
	 * Returns null when data is empty or when any step throws, such as a missing data key, a first
	 * element that is not an object, or a recid that cannot be read as an int. Otherwise it
	 * returns the filled item.
	 */
	public static RecommendAppItem fromJson(JSONObject json_base) {
		RecommendAppItem item = new RecommendAppItem();
		try {
			JSONArray jsn_array = json_base.getJSONArray("data");
			if(jsn_array==null)
				return null;
			if(jsn_array.length() == 0 )
				return null;
			// Only the first entry is used, and later entries in data are ignored.
			JSONObject json = jsn_array.getJSONObject(0);
			// recid is required, because getInt throws when it is missing and the catch then
			// discards the whole item; for example, {"recid":7} gives the id "7".
			String id = String.valueOf(json.getInt("recid"));
			item.setId(id);
			// isNull is true both for an absent key and for an explicit JSON null, so either case
			// leaves the field unset.
			if (!json.isNull("recScheme")) {
				String testScheme = json.getString("recScheme");
				item.setTestScheme(testScheme);
			}
			if (!json.isNull("marketUrl")) {
				String url = json.getString("marketUrl");
				item.setUrl(url);
			}
			if (!json.isNull("recAppId")) {
				String appid = json.getString("recAppId");
				item.setAppid(appid);
			}
			// The desc key fills the message field, which RecommendAppView shows as its loading
			// text.
			if (!json.isNull("desc")) {
				String desc =  json.getString("desc");
				item.setMessage(desc);
			}
			if (!json.isNull("okText")) {
				String buttonText = json.getString("okText");
				item.setButtontext(buttonText);
			}
			if (!json.isNull("recAppIconUrl")) {
				String iconUrl = json.getString("recAppIconUrl");
				item.setIconurl(iconUrl);
			}
			// Whether recAppImageUrl is set decides, in RecommendAppView, if the image area is
			// loaded or collapsed.
			if (!json.isNull("recAppImageUrl")) {
				String imageurl = json.getString("recAppImageUrl");
				item.setImageurl(imageurl);
			}
			if (!json.isNull("giveUpText")) {
				String cancelbuttontext = json.getString("giveUpText");
				item.setCancelbuttontext(cancelbuttontext);
			}
		} catch (Exception e) {
			// A failure after the item was created still returns null, never a partly filled item.
			item = null;
		}
		return item;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTestScheme() {
		return testScheme;
	}

	public void setTestScheme(String testScheme) {
		this.testScheme = testScheme;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getButtontext() {
		return buttontext;
	}

	public void setButtontext(String buttontext) {
		this.buttontext = buttontext;
	}

	public String getCancelbuttontext() {
		return cancelbuttontext;
	}

	public void setCancelbuttontext(String cancelbuttontext) {
		this.cancelbuttontext = cancelbuttontext;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getReAppId() {
		return reAppId;
	}

	public void setReAppId(String reAppId) {
		this.reAppId = reAppId;
	}

	public String getReDesc() {
		return reDesc;
	}

	public void setReDesc(String reDesc) {
		this.reDesc = reDesc;
	}

}
