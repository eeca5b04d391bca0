/*
 * Handles OK on the no-phone-number alert by opening a second alert with the provision-agreement
 * message, whose OK button opens an InfoAgreementDialog of type 1 prefilled with the user's
 * unmasked phone number when one is stored. It reads strings, profile and hideGNB through the
 * RecommendClickListener's activity and stores the dialogs it opens back on that activity.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.util.AppUtil;

final class PhoneRegisterAlertListener implements android.content.DialogInterface.OnClickListener {
	
	final RecommendClickListener recommendClickListener;
	
	PhoneRegisterAlertListener(RecommendClickListener recommendClickListener) {
		this.recommendClickListener = recommendClickListener;
	}
	
	public final void onClick(DialogInterface dialog, int which) {

		
		AlertDialog.Builder alert_ag = new AlertDialog.Builder(recommendClickListener.activity.activity);
		alert_ag.setMessage(recommendClickListener.activity.agreeProvisionMessage);
		
		alert_ag.setPositiveButton(recommendClickListener.activity.okButtonText, new DialogInterface.OnClickListener() {
			private PhoneRegisterAlertListener phoneRegisterAlertListener;
			{
				phoneRegisterAlertListener = PhoneRegisterAlertListener.this;
			}
			public final void onClick(DialogInterface dialoginterface, int i) {
					dialoginterface.dismiss();
					String decryptedPhoneNo = null;
					// Empty and "0" both mean no stored number and leave it null; any other value
					// goes through Integer.parseInt, which throws NumberFormatException unless it
					// is a decimal int.
					if (phoneRegisterAlertListener.recommendClickListener.activity.profile.phoneNo.equals("") == false && phoneRegisterAlertListener.recommendClickListener.activity.profile.phoneNo.equals("0") == false) {
						decryptedPhoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(phoneRegisterAlertListener.recommendClickListener.activity.profile.phoneNo), AppUtil.getLocale());
					}
					phoneRegisterAlertListener.recommendClickListener.activity.agreementDialog = new InfoAgreementDialog(phoneRegisterAlertListener.recommendClickListener.activity.activity, 1, decryptedPhoneNo, null, phoneRegisterAlertListener.recommendClickListener.activity.hideGNB);
					phoneRegisterAlertListener.recommendClickListener.activity.agreementDialog.show();
			}
			});
		
		// The shown alert replaces popupDialog on the activity.
		recommendClickListener.activity.popupDialog = alert_ag.show();
	
	}

}
