/*
 * Dialog button handler that only dismisses its dialog; checkAgreement attaches it to the
 * unchecked-terms alert.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.content.DialogInterface;

final class AgreementDismissListener implements DialogInterface.OnClickListener {

	private LoginWelcomeActivity outer;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
