/*
 * Shares an image Uri through the system chooser titled "Share", adding no text and leaving the
 * choice of app to the user.
 */
package org.cyvirix.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareToNoTagApp {

	public static void shareImageFromUri(Activity activity, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}
}
