/*
 * Runs when the user confirms the message that a verification number was accepted. It stores the
 * verified mobile number on the owning dialog and starts PhoneBookAllowTask. It then either ticks
 * the contact checkbox or starts loading contacts directly, and finally closes both the auth
 * dialog and the agreement dialog.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

/**
* 인증번호 인증 성공 확인 버튼 클릭 처리
*/
final class AuthSuccessListener implements DialogInterface.OnClickListener
{
	private InfoAgreementPhoneAuthDialog.CheckPhoneNoTask task;
	
	AuthSuccessListener(InfoAgreementPhoneAuthDialog.CheckPhoneNoTask task)    	 
   {
   	this.task = task;
   }
	
	public void onClick(DialogInterface dialog, int which)
	{
		if(task.owner.notificationHandler != null)
       {
       	task.owner.notificationHandler.onUserInteraction();
       }
       
       dialog.dismiss();
               
       if(task.owner.phoneTextView != null)
       {
       	task.owner.phoneTextView.setText(task.mobileNumber);
       }
       
       task.owner.new PhoneBookAllowTask().execute();
       
       if(task.owner.contactCheckBox != null)
       {
    	   // The listener is removed first, so setChecked(true) ticks the box without notifying
    	   // any handler that was attached to it.
    	   task.owner.contactCheckBox.setOnCheckedChangeListener(null);
       	task.owner.contactCheckBox.setChecked(true);
       }
       else
       {
       		// With no checkbox to tick, contacts are loaded here under a progress message.
       		task.owner.isNeedSendContact = false;
       		task.owner.showProgress(task.owner.loadDataMessage);
	        task.owner.new ContactLoadTask().execute();
       }
       
		task.owner.phoneNumber = task.mobileNumber;
       
       task.owner.authDialog.dismiss();
       
       task.owner.agreementDialog.dismiss();
	}
}
