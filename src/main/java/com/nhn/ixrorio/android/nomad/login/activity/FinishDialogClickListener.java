/*
 * OK handler for the billing screen's abandon-purchase dialogs. It reports RESULT_CODE_CANCEL to
 * the caller, then finishes the billing activity it was given at construction.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.content.DialogInterface;

final class FinishDialogClickListener implements
		DialogInterface.OnClickListener {

	private LoginWebViewForBillingActivity activity;

	FinishDialogClickListener(LoginWebViewForBillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(LoginWebViewForBillingActivity.RESULT_CODE_CANCEL);
		// activity.activity is the base-class field that onCreate sets to the billing activity
		// itself, so this finishes the same screen whose result was just set.
		activity.activity.finish();
	}
}
