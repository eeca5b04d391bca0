/*
 * OK button of the dialog shown by a ResendCertSmsTask: it reports interaction and clears
 * isResending, so a later resend click is accepted again. It then dismisses the dialog.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

final class ResendOkListener implements DialogInterface.OnClickListener
{
	private InfoAgreementPhoneAuthDialog.ResendCertSmsTask task;
	
	ResendOkListener(InfoAgreementPhoneAuthDialog.ResendCertSmsTask task)    	 
   {
       this.task = task;
   }
	
	public void onClick(DialogInterface dialog, int which)
	{
		if(task.owner.notificationHandler != null){
            task.owner.notificationHandler.onUserInteraction();
        }
           
       task.owner.isResending = false;
       dialog.dismiss();
	}
}
