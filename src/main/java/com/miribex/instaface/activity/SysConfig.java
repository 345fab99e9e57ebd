package com.miribex.instaface.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.miribex.instaface.application.InstaFaceApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SysConfig {
	public static final String admob_id = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static final String admob_meida_id = "YOUR_ADMOB_MEDIA_AD_UNIT_ID";
	public static final String admob_interstitial_id = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

	public static final String app_id = "com.miribex.instaface.activity";
	public static final String saved_folder = "InstaFace";
	public static final String flurrySession_id = "YOUR_FLURRY_API_KEY";

	public static final int onLoad_Resolution = 960;

	public static String getMaterialUrlBase() {

		// load material url base list
		String path1 = "http://m1.material-host.example/M0_Req/InstaFace/index.php?m=Material&a=materialOfName";
		String path2 = "http://m2.material-host.example/M0_Req/InstaFace/index.php?m=Material&a=materialOfName";
		String path3 = "http://m3.material-host.example/M0_Req/InstaFace/index.php?m=Material&a=materialOfName";
		String path4 = "http://m4.material-host.example/M0_Req/InstaFace/index.php?m=Material&a=materialOfName";
		String path5 = "http://m5.material-host.example/M0_Req/InstaFace/index.php?m=Material&a=materialOfName";

		List<String> urlBaseStringList = new ArrayList<String>();
		urlBaseStringList.add(path1);
		urlBaseStringList.add(path2);
		urlBaseStringList.add(path3);
		urlBaseStringList.add(path4);
		urlBaseStringList.add(path5);

		// Picks one of the five material hosts at random, index 0 to 4, so requests are spread
		// across them.
		int idx = new Random().nextInt(urlBaseStringList.size());

		if (idx >= urlBaseStringList.size()) {
			idx = 0;
		}

		return urlBaseStringList.get(idx);
	}


	public static int getImageQuality() {
		return 720;
	}

	/**
	 * Larger memory classes get larger values: 960, 1280, or 1600 otherwise. The low-memory flag
	 * is checked first, so a device flagged both low and middle gets 960.
	 */
	public static int getFaceOffImageQuality() {

		if (InstaFaceApplication.isLowMemoryDevice) {
			return 960;
		} else if (InstaFaceApplication.isMiddleMemoryDevice) {
			return 1280;

		} else {
			return 1600;

		}
	}

	public static boolean isShowAD() {
		// Ads are on for every SDK level of 2 or above.
		if (Build.VERSION.SDK_INT < 2) {
			return false;
		}
		return true;
	}

	/**
	 * True when Wi-Fi or mobile is connected or connecting. Other network types are not counted.
	 * Returns false for a null context or when there is no ConnectivityManager.
	 */
	public static boolean checkNetwork(Context context) {
		boolean isNetWorkConnected = false;
		ConnectivityManager con;
		if (context != null) {
			con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (con != null) {
				NetworkInfo networkInfoW = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo networkInfoB = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				boolean wifiConnected = false;
				boolean mobleConnected = false;
				if (networkInfoW != null) {
					wifiConnected = networkInfoW.isConnectedOrConnecting();
				}
				if (networkInfoB != null) {
					mobleConnected = networkInfoB.isConnectedOrConnecting();
				}
				isNetWorkConnected = wifiConnected | mobleConnected;
			}
		}

		return isNetWorkConnected;
	}
}
