package org.cyvirix.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.packages.OtherAppPackages;
import org.cyvirix.lib.sysoperation.R;

public class ShareToInstagram {

	//the share screen does not check for Instagram: when it is missing, showWarning tells the user so
	public static void shareImageFromUri(Activity activity, Uri uri, boolean showWarning) {
		if (!OtherApp.isInstalled(activity, OtherAppPackages.instagramPackage)) {
			if (showWarning) {
				Toast.makeText(activity, R.string.warning_no_installed, Toast.LENGTH_LONG).show();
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
