/*
 * Starts a FlurryAgent analytics session for the given activity and key, then logs an "active"
 * event.
 */
package org.cyvirix.lib.flurry;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class Flurry {

	public static void startSession(Activity activity, String flurryKey) {
		FlurryAgent.onStartSession(activity, flurryKey);
		FlurryAgent.logEvent("active");
	}

}
