/*
 * Handler for the SMS-failure alert's button; it does nothing, so pressing it just closes the
 * alert.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

final class SendAuthFailClickListener implements DialogInterface.OnClickListener {
	private SendCertNoClickListener dialog;
	SendAuthFailClickListener() {}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {}
}
