package org.cyvirix.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.packages.OtherAppPackages;

public class ShareToInstagram {

	//the share screen does not check for Instagram: when it is missing, openMarketIfNotInstalled sends the user to its store page
	public static void shareImageFromUri(Activity activity, Uri uri, boolean openMarketIfNotInstalled) {
		if (!OtherApp.isInstalled(activity, OtherAppPackages.instagramPackage)) {
			if (openMarketIfNotInstalled) {
				OtherApp.openInMarket(activity, OtherAppPackages.instagramPackage);
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.setPackage(OtherAppPackages.instagramPackage);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(intent);
	}
}
