/*
 * Handles the approve button of the confirmation dialog built by MobileNumberCheckListener. It
 * closes that dialog and, if the network is up, starts SendCertSmsTask on the owner.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class ConfirmSendSmsListener implements DialogInterface.OnClickListener
{
	private MobileNumberCheckListener listener;

	ConfirmSendSmsListener(MobileNumberCheckListener listener)
	{
		this.listener = listener;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		if(listener.owner.notificationHandler != null)
	    {
	    	listener.owner.notificationHandler.onUserInteraction();
	    }
        
        // The dialog is closed before the network check, so it disappears even when the send stops
        // at the network alert.
        if (listener.owner.confirmDialog != null && listener.owner.confirmDialog.isShowing())
        {
        	listener.owner.confirmDialog.dismiss();
        }
        
        if(!NetworkUtil.isConnectNetwork(listener.owner.activity.getApplicationContext()))
        {
        	listener.owner.resultDialog = AlertUtil.openAlert(listener.owner.activity, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        }
        
        listener.owner.new SendCertSmsTask().execute();
	}
	
}
