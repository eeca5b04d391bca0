/*
 * Negative button of the number confirmation dialog: it reports interaction and only dismisses the
 * dialog. The number already saved with setRealMobileNumber stays stored.
 */
package com.ixrorio.nomad.dialog;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	private MobileNumberCheckListener listener;

	DismissDialogListener(MobileNumberCheckListener listener)
	{
		this.listener = listener;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		if(listener.owner.notificationHandler != null)
	    {
		    listener.owner.notificationHandler.onUserInteraction();
	    }
	        
		dialog.dismiss();
	}
}
