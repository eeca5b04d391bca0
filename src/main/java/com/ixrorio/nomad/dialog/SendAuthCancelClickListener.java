/*
 * Does nothing, so the send-confirmation alert's negative button just closes that alert without
 * sending an SMS.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

final class SendAuthCancelClickListener implements DialogInterface.OnClickListener {
	
	private InfoAgreementAuthDialog dialog;
	SendAuthCancelClickListener() {}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {}
}
