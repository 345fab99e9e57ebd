/*
 * Checks whether other apps are installed and hands a subject, text and optional image to them
 * through the system share chooser.
 */
package org.cyvirix.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.packages.OtherAppPackages;

public class ShareOtherApp {

	public static boolean isAppInstall(Context context, String packageName) {
		return OtherApp.isInstalled(context, packageName);
	}

	public static boolean isInstagramInstall(Context context) {
		return isAppInstall(context, OtherAppPackages.instagramPackage);
	}

	public static void toOtherApp(Activity activity, Uri uri, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(uri != null ? "image/*" : "text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (uri != null) {
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
