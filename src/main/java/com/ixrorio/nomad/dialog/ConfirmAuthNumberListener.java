/*
 * Validates the verification number entered in the auth dialog, for a confirm button wired through
 * a SendCertSmsTask. After the network check, empty input shows noAuthNumberMessage and input that
 * does not parse shows discordantMessage. A parsed int is stored with setAuthNo before
 * CheckPhoneNoTask starts on the owner.
 */
package com.ixrorio.nomad.dialog;

import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class ConfirmAuthNumberListener implements View.OnClickListener
{
	private InfoAgreementPhoneAuthDialog.SendCertSmsTask task;
	
	ConfirmAuthNumberListener(InfoAgreementPhoneAuthDialog.SendCertSmsTask task)    	 
    {
    	this.task = task;
    }
	
	public void onClick(View v)
	{
		if(task.owner.notificationHandler != null){
            task.owner.notificationHandler.onUserInteraction();
        }
		
        if(!NetworkUtil.isConnectNetwork(task.owner.activity.getApplicationContext())){
        	task.owner.resultDialog = AlertUtil.openAlert(task.owner.activity, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        }
        
        boolean availableAuthNumber = false;
        
        String temp = task.owner.authNumberEdit.getText().toString();      

        // Input is not trimmed, so a lone space counts as non-empty; parsing then fails and the
        // discordant message shows.
        if (temp.length() == 0)
        {
            // 인증번호가 입력되지 않아 메시지를 표시함
        	task.owner.resultDialog = AlertUtil.openAlert(task.owner.activity, task.owner.noAuthNumberMessage);
        }
        else
        {
            try
            {
                int number = Integer.valueOf(temp);
                MHGContainer.getInstance().setAuthNo(number);

                availableAuthNumber = true;
            }
            catch (NumberFormatException nfe)
            {
            	task.owner.resultDialog = AlertUtil.openAlert(task.owner.activity, task.owner.discordantMessage);
            }
        }

        // True only after a successful parse, so CheckPhoneNoTask never starts without a stored
        // number.
        if (availableAuthNumber)
        {
        	task.owner.new CheckPhoneNoTask().execute();
        }
	}
}
