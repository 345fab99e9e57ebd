package org.cyvirix.lib.sysutillib;

import android.content.Context;

import org.cyvirix.lib.store.StoreUtil;

/**
 * Same store as StoreUtil, kept under this name for the older callers.
 */
public class PreferencesUtil {

	/** Returns the value saved under key in storeName, or null when there is none. */
	public static String get(Context context, String storeName, String key) {
		return StoreUtil.get(context, storeName, key);
	}

	public static void save(Context context, String storeName, String key, String value) {
		StoreUtil.save(context, storeName, key, value);
	}
}
