/*
 * A DialogFragment showing a ProgressDialog whose message is the "text" argument, when arguments
 * were set.
 */
package org.cyvirix.lib.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 处理中的对话框，文字来自参数 "text"
 */
public class ProcessDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		if (getArguments() != null) {
			dialog.setMessage(getArguments().getString("text"));
		}
		return dialog;
	}

	//the support library of this build has no dismissAllowingStateLoss
	public void dismissAllowingStateLoss() {
		// Removed by a transaction committed with state loss allowed, so it works after
		// onSaveInstanceState; a fragment not attached to a manager is left alone.
		if (getFragmentManager() != null) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
