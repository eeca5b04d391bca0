/*
 * When the dialog shown by a ResendCertSmsTask is cancelled, this reports interaction and clears
 * the owner's isResending flag so the resend buttons work again. It then dismisses the dialog.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

final class ResendCancelListener implements DialogInterface.OnCancelListener
{
	private InfoAgreementPhoneAuthDialog.ResendCertSmsTask task;
	
	ResendCancelListener(InfoAgreementPhoneAuthDialog.ResendCertSmsTask task)    	 
   {
       this.task = task;
   }
	
	public void onCancel(DialogInterface dialog)
	{
		if(task.owner.notificationHandler != null){
            task.owner.notificationHandler.onUserInteraction();
        }
           
       task.owner.isResending = false;
       dialog.dismiss();
	}
}
