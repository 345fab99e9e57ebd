package org.cyvirix.lib.sysutillib;

import java.util.Locale;

public class LangInfoUtil {

	/** Chinese in Simplified script: any Chinese locale that is not a Traditional one. */
	public static boolean isLangSimpleChinese() {
		Locale locale = Locale.getDefault();
		return "zh".equals(locale.getLanguage()) && !isLangTraditionalChinese();
	}

	/** Chinese of Taiwan, Hong Kong or Macau, or any zh locale with the Hant script. */
	public static boolean isLangTraditionalChinese() {
		Locale locale = Locale.getDefault();
		if (!"zh".equals(locale.getLanguage())) {
			return false;
		}
		String country = locale.getCountry();
		// toString() carries the script as "#Hant" (e.g. zh__#Hant), also on old devices
		return "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
				|| locale.toString().contains("#Hant");
	}
}
