/*
 * Same resend flow as ResendAuthButtonListener, for the resend button wired through a
 * SendCertSmsTask. isResending is set on entry and cleared again on the network failure and when
 * no number is stored. Clicks while it is set are ignored.
 */
package com.ixrorio.nomad.dialog;

import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

final class ResendAuthListener implements View.OnClickListener
{
	private InfoAgreementPhoneAuthDialog.SendCertSmsTask task;
	
	ResendAuthListener(InfoAgreementPhoneAuthDialog.SendCertSmsTask task)    	 
   {
   	this.task = task;
   }
	
	public void onClick(View v)
	{
		if(task.owner.notificationHandler != null){
            task.owner.notificationHandler.onUserInteraction();
        }
		
       // The flag blocks a second ResendCertSmsTask until ResendOkListener or ResendCancelListener
       // clears it.
       if (!task.owner.isResending)
       {
       	task.owner.isResending = true;

       	if(!NetworkUtil.isConnectNetwork(task.owner.activity.getApplicationContext()))
       	{
       		task.owner.resultDialog = AlertUtil.openAlert(task.owner.activity, NomadConstants.ERROR_MSG_SENDDATA);
       		task.owner.isResending = false;
       		return;
       	}

       		// This is the number saved by MobileNumberCheckListener or ShowAuthDialogListener;
       		// null or empty means nothing was saved yet.
       		String realMobileNumber = MHGContainer.getInstance().getRealMobileNumber();
               if (realMobileNumber == null || realMobileNumber.length() == 0)
               {
               	task.owner.resultDialog = AlertUtil.openAlert(task.owner.activity, 
                   														StringUtil.getFormatString(
                   																task.owner.activity, "nomad_base_msg_alert_input_mobile_no"));
                       
                   task.owner.isResending = false;
               }
               else
               {
                   task.owner.new ResendCertSmsTask().execute();
               }
       }
	}
}
