/*
 * Sends an image Uri to one named app through ACTION_SEND, with title and tag as the title and
 * text extras.
 */
package org.cyvirix.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareToApp {

	//the caller checks that the app is installed
	public static void shareImageFromUri(Activity activity, String packageName, String title, String tag, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// With the package set, only that app is asked, so startActivity throws
		// ActivityNotFoundException when it cannot take the intent.
		intent.setPackage(packageName);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, tag);
		activity.startActivity(intent);
	}
}
