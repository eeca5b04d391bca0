/*
 * Handles the confirm button of the send-code alert. It first closes the confirmation alert held
 * by the owning dialog. It then asks UserProfileProvider to text a code to the static
 * InfoAgreementAuthDialog.phoneNo.
 */
package com.ixrorio.nomad.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.StringUtil;

final class SendCertNoClickListener implements DialogInterface.OnClickListener {
	
	private InfoAgreementAuthDialog dialog;
	
	SendCertNoClickListener(InfoAgreementAuthDialog dialog) { this.dialog = dialog; }

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if(dialog.alertDialog != null && dialog.alertDialog.isShowing())
			dialog.alertDialog.dismiss();

		// Any exception while sending shows a failure alert whose button only closes it.
		try {
			new UserProfileProvider().sendCertNoSms(InfoAgreementAuthDialog.phoneNo);
		} catch (Exception e) {
			AlertDialog.Builder b = new AlertDialog.Builder(dialog.activity);
			b.setTitle(StringUtil.getFormatString(dialog.getContext(), "nomad_base_msg_alert_title"));
			b.setMessage(StringUtil.getFormatString(dialog.getContext(), "nomad_base_msg_alert_send_auth_no_fail"));
			b.setPositiveButton(StringUtil.getFormatString(dialog.getContext(), "nomad_base_msg_alert_positive_button"), new SendAuthFailClickListener());
			b.show();
		}
	}
}
