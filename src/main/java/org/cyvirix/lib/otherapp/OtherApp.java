/*
 * Opens other apps: it checks whether a package is installed, sends the user to its store listing
 * when it is missing, and otherwise starts a named activity in that package. Every launch goes
 * through the private startActivity helper, which adds the new-task flag when needed.
 */
package org.cyvirix.lib.otherapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class OtherApp {

	/**
	 * True only when getPackageInfo finds the package; a null name returns false before the
	 * package manager is asked.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void openInMarket(Context context, String packageName) {
		try {
			// The market scheme is tried first; the catch falls back to the web store page. An
			// ActivityNotFoundException from the fallback is not caught and reaches the caller.
			startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			//no market app, open the store page in the browser
			startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * activityClassName must be a full class name inside packageName, such as the values from
	 * AppPackages' start-page getters; when the package is missing, the store page opens instead.
	 */
	public static void openIntentOrInMarket(Context context, String packageName, String activityClassName) {
		if (!isInstalled(context, packageName)) {
			openInMarket(context, packageName);
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(packageName, activityClassName);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
