/*
 * Reports whether every package in the list is installed, stopping at the first missing one; an
 * empty list gives true.
 */
package org.cyvirix.lib.checkinstall;

import android.content.Context;

import java.util.List;

import org.cyvirix.lib.otherapp.OtherApp;

public class CheckInstallApp {

	public static boolean appsInstalled(Context context, List<String> packageNames) {
		for (String packageName : packageNames) {
			if (!OtherApp.isInstalled(context, packageName)) {
				return false;
			}
		}
		return true;
	}
}
