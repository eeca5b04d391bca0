/*
 * Dismisses a dialog and finishes the given activity. When ActivityUtil's activity count then
 * equals the container's check count, it also tells the UI notification handler that the UI
 * closed. A failure in that notice is printed rather than thrown.
 */
package com.ixrorio.nomad.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.ActivityUtil;

final class CloseActivityListener implements DialogInterface.OnClickListener
{
	private Activity activity;
	private InfoAgreementPhoneAuthDialog dialog;
	
	CloseActivityListener(Activity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
        activity.finish();
        if(ActivityUtil.getNumActivity(activity) == MHGContainer.getInstance().getCheckNumActivity())
        {
	        try{
	        	MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
	        }catch (Exception e){
	        	e.printStackTrace();
	        }
        }
	}
}
