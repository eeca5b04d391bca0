/*
 * Only logs a debug line when the auth dialog closes; InfoAgreementAuthDialog installs it in
 * onCreate.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

import com.ixrorio.nomad.util.Log;

final class DismissLogListener implements DialogInterface.OnDismissListener {
	
	private InfoAgreementAuthDialog dialog;
	DismissLogListener() {}
	
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		Log.d("NOMAD_InfoAgreementAuthDialog", "onDismiss");
	}
}
