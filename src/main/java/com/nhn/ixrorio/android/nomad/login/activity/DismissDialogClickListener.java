/*
 * Cancel handler for the billing screen's abandon-purchase dialogs: it only dismisses the dialog,
 * leaving the screen open and its result unchanged.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.content.DialogInterface;

final class DismissDialogClickListener implements
		DialogInterface.OnClickListener {

	private LoginWebViewForBillingActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
