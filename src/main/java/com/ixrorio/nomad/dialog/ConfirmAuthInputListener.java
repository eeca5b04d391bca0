/*
 * Reads the verification number typed into the auth dialog opened by ShowAuthDialogListener. If it
 * parses as an int, it stores the value in the container and starts CheckPhoneNoTask on the owner.
 * No network, empty input or non-numeric input each end in an alert kept in resultDialog instead.
 */
package com.ixrorio.nomad.dialog;

import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class ConfirmAuthInputListener implements View.OnClickListener
{
	private ShowAuthDialogListener listener;
	
	ConfirmAuthInputListener(ShowAuthDialogListener listener)
	{
		this.listener = listener;
	}
	
	public void onClick(View v)
	{
		if(listener.owner.notificationHandler != null){
			listener.owner.notificationHandler.onUserInteraction();
		}

		if(!NetworkUtil.isConnectNetwork(listener.owner.activity.getApplicationContext())){
			listener.owner.resultDialog = AlertUtil.openAlert(listener.owner.activity, NomadConstants.ERROR_MSG_SENDDATA);
			return;
		}
		
		boolean availableAuthNumber = false;
		
		String temp = listener.owner.authNumberEdit.getText().toString();

		if (temp.length() == 0)
		{
		    // 인증번호가 입력되지 않아 메시지를 표시함
			listener.owner.resultDialog = AlertUtil.openAlert(listener.owner.activity, listener.owner.noAuthNumberMessage);
		}
		else
		{
		    try
		    {
		        // Integer.valueOf accepts a sign and rejects values outside int range. So "-12" is
		        // stored as -12, "99999999999" gets the discordant alert, and "0123" is stored as
		        // 123.
		        int number = Integer.valueOf(temp);
		        MHGContainer.getInstance().setAuthNo(number);

		        availableAuthNumber = true;
		    }
		    catch (NumberFormatException nfe)
		    {
		    	listener.owner.resultDialog = AlertUtil.openAlert(listener.owner.activity, listener.owner.discordantMessage);
		    }
		}

		if (availableAuthNumber)
		{
			listener.owner.new CheckPhoneNoTask().execute();
		}
	}
}
