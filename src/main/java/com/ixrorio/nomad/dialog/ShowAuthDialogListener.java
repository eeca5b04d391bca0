/*
 * Opens the owner's verification number dialog after reporting interaction and checking the
 * network. It then wires the dialog's resend, confirm and cancel buttons to listeners that reach
 * the owner through this instance.
 */
package com.ixrorio.nomad.dialog;

import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class ShowAuthDialogListener implements View.OnClickListener
{
	final InfoAgreementPhoneAuthDialog owner;
	
	ShowAuthDialogListener(InfoAgreementPhoneAuthDialog dialog)
	{
		this.owner = dialog;
	}
	
	public void onClick(View v)
	{
		if(owner.notificationHandler != null){
		    owner.notificationHandler.onUserInteraction();
        }
		
		if(!NetworkUtil.isConnectNetwork(owner.activity.getApplicationContext())){
			owner.resultDialog = AlertUtil.openAlert(owner.activity, NomadConstants.ERROR_MSG_SENDDATA);
		    return;
		}
		
		// A phoneNumber set by AuthSuccessListener is copied into the container so resends target
		// it. When it is empty, the container's current number is kept.
		if(owner.phoneNumber != null && owner.phoneNumber.length() > 0){
			MHGContainer.getInstance().setRealMobileNumber(owner.phoneNumber);
		}
		
		if(!owner.authDialog.isShowing()){
			try {
				owner.authDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		// The listeners are set again on every click, replacing the previous ones, and this
		// happens even if show() failed.
		owner.authResendButton.setOnClickListener(new ResendAuthButtonListener(this));
		owner.authOkButton.setOnClickListener(new ConfirmAuthInputListener(this));
		owner.authCancelButton.setOnClickListener(new CancelAuthButtonListener(this));
	}
}
