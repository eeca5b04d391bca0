/*
 * Dismiss handler that InfoAgreementAuthDialog installs in onCreate; it only logs that the dialog
 * was closed, under the dialog's tag.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.content.DialogInterface;

import com.ixrorio.nomad.util.Log;

/**
 * 다이얼로그 종료 Listener
 *
 */
final class DismissListener implements DialogInterface.OnDismissListener {
	private InfoAgreementAuthDialog dialog;
	@Override
	public final void onDismiss(DialogInterface dialog){
		Log.d("NOMAD_InfoAgreementAuthDialog", "onDismiss");
	}
}
