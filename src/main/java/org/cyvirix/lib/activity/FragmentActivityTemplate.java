/*
 * Base activity that keeps at most one non-cancelable progress dialog in dlg, plus a back-button
 * listener that finishes the activity.
 */
package org.cyvirix.lib.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 库的基础界面：处理中对话框和返回按钮
 */
public class FragmentActivityTemplate extends FragmentActivity {

	protected ProcessDialogFragment dlg;

	protected void showProcessDialog() {
		// Dismissing first means a second show cannot leave the earlier dialog on screen with
		// nothing left to remove it.
		dismissProcessDialog();
		dlg = new ProcessDialogFragment();
		dlg.setCancelable(false);
		dlg.show(getSupportFragmentManager(), "process");
	}

	protected void dismissProcessDialog() {
		if (dlg != null) {
			dlg.dismissAllowingStateLoss();
			dlg = null;
		}
	}

	public class BtnBackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
