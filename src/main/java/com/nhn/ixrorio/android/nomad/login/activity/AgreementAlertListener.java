/*
 * Dialog button handler that dismisses the dialog it is attached to and does nothing else.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.content.DialogInterface;

final class AgreementAlertListener implements DialogInterface.OnClickListener{

	private LoginWelcomeActivity outer;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
