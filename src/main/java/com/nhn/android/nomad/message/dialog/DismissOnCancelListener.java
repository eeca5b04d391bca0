/*
 * Cancel handler that dismisses whichever dialog was cancelled, the one passed to onCancel.
 */
package com.nhn.android.nomad.message.dialog;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

	private InfoAgreementDialog dialog;
	
	public final void onCancel (DialogInterface dialog) {
		dialog.dismiss();
	}
}
