package org.cyvirix.lib.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple string key/value store on top of SharedPreferences.
 * Each storeName is its own preferences file.
 */
public class StoreUtil {

	/** Returns the value saved under key in storeName, or null when there is none. */
	public static String get(Context context, String storeName, String key) {
		SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	public static void save(Context context, String storeName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}
}
