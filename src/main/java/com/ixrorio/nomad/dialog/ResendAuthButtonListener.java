/*
 * Resend button of the auth dialog opened by ShowAuthDialogListener. It resends to the number
 * stored in the container, guarded by the owner's isResending flag. Clicks made while the flag is
 * set do nothing.
 */
package com.ixrorio.nomad.dialog;

import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

final class ResendAuthButtonListener implements View.OnClickListener
{
	private ShowAuthDialogListener listener;
	
	ResendAuthButtonListener(ShowAuthDialogListener listener)
	{
		this.listener = listener;
	}
	
	public void onClick(View v)
	{
		if(listener.owner.notificationHandler != null){
			listener.owner.notificationHandler.onUserInteraction();
		}
		
		// The flag is set before the checks and cleared on each failure path. After execute it
		// stays set here, and ResendOkListener or ResendCancelListener clears it.
		if (!listener.owner.isResending){
			listener.owner.isResending = true;

			if(!NetworkUtil.isConnectNetwork(listener.owner.activity.getApplicationContext())){
				listener.owner.resultDialog = AlertUtil.openAlert(listener.owner.activity, NomadConstants.ERROR_MSG_SENDDATA);
				listener.owner.isResending = false;
				return;
			}

			String realMobileNumber = MHGContainer.getInstance().getRealMobileNumber();
			// An empty value means neither MobileNumberCheckListener nor ShowAuthDialogListener
			// stored a number, so the user is asked to enter one.
			if (realMobileNumber == null || realMobileNumber.length() == 0){
				listener.owner.resultDialog = AlertUtil.openAlert(listener.owner.activity, 
					StringUtil.getFormatString(listener.owner.activity, "nomad_base_msg_alert_input_mobile_no"));
				listener.owner.isResending = false;
			}else{
				listener.owner.new ResendCertSmsTask().execute();
			}
		}
	}
}
