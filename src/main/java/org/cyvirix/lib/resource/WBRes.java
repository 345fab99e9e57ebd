/*
 * Base data for one resource item: a name, an icon file with its location type, and optional
 * caption text. The icon bitmap is only loaded for ASSERT icons, from the assets of the context
 * set through setContext.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtil;

/**
 * 素材的基类：名字、图标和说明文字
 */
public class WBRes {

	public static enum LocationType {
		ASSERT, ONLINE, FILTERED
	}

	protected Context context;
	private String name;
	private String iconFileName;
	private LocationType iconType;
	/**
	 * The caption is hidden by default, even when showText is set.
	 */
	private boolean isShowText = false;
	private String showText;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * setContext must be called first, since context starts null.
	 */
	public Resources getResources() {
		return context.getResources();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public LocationType getIconType() {
		return iconType;
	}

	public void setIconType(LocationType iconType) {
		this.iconType = iconType;
	}

	public boolean getIsShowText() {
		return isShowText;
	}

	public void setIsShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	/**
	 * Only the ASSERT type loads from the assets; ONLINE, FILTERED or an unset type gives null.
	 */
	public Bitmap getIconBitmap() {
		if (iconType == LocationType.ASSERT) {
			return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
		}
		return null;
	}
}
