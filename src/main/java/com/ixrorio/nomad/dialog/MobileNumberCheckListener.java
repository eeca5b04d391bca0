/*
 * Validates the mobile number typed into the owner dialog and asks the user to confirm it before
 * SMS sending begins. The checks run in this order: network, empty number, empty email for Japan
 * carriers, then the two pattern checks. The first failing check shows an alert kept in
 * resultDialog. A passing number is saved in the container and shown in a confirmation dialog.
 * That dialog's approve button goes to ConfirmSendSmsListener and its cancel button to
 * DismissDialogListener.
 */
package com.ixrorio.nomad.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.PatternRegexUtil;
import com.ixrorio.nomad.util.StringUtil;

final class MobileNumberCheckListener implements View.OnClickListener
{
	/**
	 * ConfirmSendSmsListener and DismissDialogListener reach the owner's fields through this
	 * reference.
	 */
	final InfoAgreementPhoneAuthDialog owner;
	
	MobileNumberCheckListener(InfoAgreementPhoneAuthDialog dialog)
	{
		this.owner = dialog;
	}
	
	public void onClick(View v)
	{
		if(owner.notificationHandler != null)
	    {
	    	owner.notificationHandler.onUserInteraction();
	    }
	        
	        if(!NetworkUtil.isConnectNetwork(owner.activity.getApplicationContext())){
	        	owner.resultDialog = AlertUtil.openAlert(owner.activity, NomadConstants.ERROR_MSG_SENDDATA);
	            return;
	        }
	
	        // 휴대폰 번호 유효성 검사
	        String tmp = owner.mobileNumberEdit.getText().toString();
	        // Only hyphens are stripped, so "010-1234-5678" becomes "01012345678"; spaces or other
	        // separators stay and fall to the pattern checks.
	        String mobileNumber = tmp.replaceAll("-", "");
	        // The logged value is the raw text, hyphens included.
	        Log.d("NOMAD_InfoAgreementPhoneAuthDialog", "checkPhoneAutho mobileNumber : " + tmp);
	        
	        if ("".equals(mobileNumber)) {
	        	owner.resultDialog = AlertUtil.openAlert(owner.activity, owner.requestPhoneMessage);
	        }
	        // 일본 사용자 이메일 입력 체크
	        else if (owner.isJapanCarrier && "".equals(owner.emailEdit.getText().toString())) {
	        	// Japan carriers must give an email address; an empty field stops here even when
	        	// the number is valid.
	        	owner.resultDialog = AlertUtil.openAlert(owner.activity, owner.cmailAddressMessage);
	        }
	        else if (!"".equals(mobileNumber)
	                && (!PatternRegexUtil.mobileRegularExpressionValidate(mobileNumber)
	                        || !PatternRegexUtil.mobileNumberMatching(mobileNumber.substring(0, 3))))
	        {
	            // 번호 입력이 잘못되었음을 표시함
	        	owner.resultDialog = AlertUtil.openAlert(owner.activity, owner.correctPhoneMessage);
	        }
	        else
	        {
	        	// Reached only after both pattern checks pass, the second run on the first three
	        	// digits. A click while a confirmation dialog is still showing returns here
	        	// without building a second one.
	        	if (owner.confirmDialog != null && owner.confirmDialog.isShowing()) 
	            {
	                return;
	            }
	
	            // The stripped number is saved before the user confirms, and it stays saved if
	            // they cancel. The resend listeners later read it with getRealMobileNumber.
	            MHGContainer.getInstance().setRealMobileNumber(mobileNumber);
	            
	            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
	
	            // 11 digits are split 3-4-4 (01012345678 → 010-1234-5678) and 10 digits 3-3-4
	            // (0111234567 → 011-123-4567). Any other length leaves an empty string for the
	            // message.
	            String formattedMobileNumber = "";
	            if(mobileNumber.length() == 11)
	            {
	                formattedMobileNumber = mobileNumber.substring(0, 3) + "-"
	                                        + mobileNumber.substring(3, 7) + "-"
	                                        + mobileNumber.substring(7, 11);
	            }
	            else if(mobileNumber.length() == 10) // 10자리면 3-3-4 로 끊음
	            {
	                formattedMobileNumber = mobileNumber.substring(0, 3) + "-"
	                                        + mobileNumber.substring(3, 6) + "-"
	                                        + mobileNumber.substring(6, 10);
	            }
	            
	            
	            if (owner.isJapanCarrier) {
	            	builder.setMessage(owner.emailAuthMessage); 
	            } else {
	            	builder.setMessage(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_myinfo_alert_regist_mobile_auth_description", formattedMobileNumber));
	            }
	            
	            builder.setPositiveButton(owner.approvalText,
	                                    new ConfirmSendSmsListener(this)
	                                    )
	                    .setNegativeButton(owner.cancelText,
	                                            new DismissDialogListener(this)
	                                    );
	                                     
	            try {              
	            	// An exception from show() is swallowed, and confirmDialog then keeps its
	            	// previous value.
	            	owner.confirmDialog = builder.show();
	            }
	            catch (Exception e) {
	            }
	        }
	}
}
