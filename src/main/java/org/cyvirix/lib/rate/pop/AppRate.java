/*
 * Shows a rate dialog built from the texts set before showRate. The positive button stores the
 * do-not-show-again flag in the shared preferences and then opens this app's own package page in
 * the market. The negative button only dismisses the dialog.
 */
package org.cyvirix.lib.rate.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miribex.lib.apprate.PrefsContract;

import org.cyvirix.lib.otherapp.OtherApp;

/**
 * 菜单里的评分弹窗：确定去商店评分
 */
public class AppRate {
	private Activity hostActivity;
	private String title;
	private String message;
	private String okText;
	private String cancelText;

	public AppRate(Activity activity) {
		hostActivity = activity;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBtOkText(String okText) {
		this.okText = okText;
	}

	public void setBtCandelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void showRate() {
		new AlertDialog.Builder(hostActivity).setTitle(title).setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is saved with apply, which does not block, before the market is
						// opened, so the flag is kept even though the activity is left.
						hostActivity.getSharedPreferences(PrefsContract.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
								.putBoolean(PrefsContract.PREF_DONT_SHOW_AGAIN, true).apply();
						OtherApp.openInMarket(hostActivity, hostActivity.getPackageName());
					}
				}).setNegativeButton(cancelText, null).show();
	}
}
