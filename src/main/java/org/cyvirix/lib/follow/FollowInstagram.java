/*
 * Opens the profile at profileUrl in the Instagram app when it is installed and accepts the
 * intent, otherwise as a plain VIEW intent for any app that opens links.
 */
package org.cyvirix.lib.follow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.packages.OtherAppPackages;

public class FollowInstagram {

	private static final String profileUrl = "http://instagram.com/_u/sampleprofile";

	public static void follow(Activity activity) {
		if (OtherApp.isInstalled(activity, OtherAppPackages.instagramPackage)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl));
				intent.setPackage(OtherAppPackages.instagramPackage);
				activity.startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
				//fall through to the browser
			}
		}
		// Reached when Instagram is absent or refused the intent; no package is set, so any app
		// that views http links may take it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl)));
	}
}
