/*
 * Opens a mail app addressed to the developer. The subject is the app label, then its version name
 * when known, then " Feedback". A toast is shown when no mail app exists.
 */
package org.cyvirix.lib.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class Feedback {

	public static final String DEVELOPER_MAIL = "feedback@miribex.example";

	private Activity activity;

	public Feedback(Activity activity) {
		this.activity = activity;
	}

	public void startFeedback() {
		PackageManager pm = activity.getPackageManager();
		String subject = activity.getApplicationInfo().loadLabel(pm).toString();
		try {
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
			// Label "App" with version "1.2" gives "App 1.2 Feedback"; a failed lookup or a null
			// versionName gives "App Feedback".
			if (info.versionName != null) {
				subject = subject + " " + info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		subject = subject + " Feedback";

		// ACTION_SENDTO with a mailto Uri lets only mail apps answer.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + DEVELOPER_MAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
		}
	}

	public void getMessage() {
		//replies come back by mail, there is nothing to fetch
	}
}
