/*
 * Handles OK on the send-code confirm alert: it closes that alert if it is still showing, then
 * asks UserProfileProvider.sendCertNoSms to send a code to the shared
 * InfoAgreementAuthDialog.phoneNo.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.nomad.provider.UserProfileProvider;

final class SendCertListener implements DialogInterface.OnClickListener {
	private InfoAgreementAuthDialog dialog ;

	SendCertListener(InfoAgreementAuthDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if ((this.dialog.alertDialog != null)&&(this.dialog.alertDialog.isShowing())) {
			//hide dialog
			this.dialog.alertDialog.dismiss();
		}

		UserProfileProvider userProfileProvider = new UserProfileProvider();
		try {	 	

			// Uses the static phoneNo that validatePhoneNo set from the typed text, not the
			// dialog's phoneNumber field.
			userProfileProvider.sendCertNoSms(InfoAgreementAuthDialog.phoneNo);
		} catch(Exception e) {
			// Any exception from the send shows sendFailMessage; the alert's button only closes
			// it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog.activity);
			builder.setTitle(this.dialog.alertLabel);
			builder.setMessage(this.dialog.sendFailMessage);   
			builder.setPositiveButton(this.dialog.confirmLabel, new AlertOkListener());
			try {
				builder.show();
			} catch (Exception e2){
			}//End try
		}
	}

}
