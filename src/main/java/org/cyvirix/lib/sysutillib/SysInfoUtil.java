package org.cyvirix.lib.sysutillib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SysInfoUtil {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** True when the active network is connected. */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the device has no WebView, so pages and web ads can not be opened. */
	public static boolean isWebViewMayNotOpen(Context context) {
		PackageManager pm = context.getPackageManager();
		return !pm.hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
	}
}
