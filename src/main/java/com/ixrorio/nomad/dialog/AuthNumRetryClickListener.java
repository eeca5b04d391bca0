/*
 * Button handler that opens a fresh InfoAgreementAuthDialog for the same activity and content
 * view; enabled starts true and nothing shown clears it.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

final class AuthNumRetryClickListener implements DialogInterface.OnClickListener {
	
	private boolean enabled;
	private InfoAgreementAuthDialog dialog;
	AuthNumRetryClickListener(InfoAgreementAuthDialog dialog) { this.dialog = dialog; enabled = true; }

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	    if(enabled) {
			new InfoAgreementAuthDialog(dialog.activity, dialog.contentView).show();
		}
	}
}
