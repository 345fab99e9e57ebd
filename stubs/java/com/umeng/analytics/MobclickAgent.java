// Stand-in for the Umeng Analytics SDK's MobclickAgent: no analytics; the online parameters come from
// stubs/umeng_online_config.properties (relative to the working directory; the system property umeng.config names
// another file) instead of Umeng's server.
package com.umeng.analytics;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		Properties properties = new Properties();
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(System.getProperty("umeng.config", "stubs/umeng_online_config.properties")), "UTF-8");
			properties.load(reader);
		} catch (IOException e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return properties.getProperty(key, "");
	}
}
