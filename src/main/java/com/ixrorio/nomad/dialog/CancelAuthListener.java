/*
 * Closes the owner's verification number dialog from a cancel button wired through a
 * SendCertSmsTask, after reporting user interaction. Any exception from dismiss is caught and
 * dropped, so the click never throws.
 */
package com.ixrorio.nomad.dialog;

import android.view.View;

final class CancelAuthListener implements View.OnClickListener
{

	private InfoAgreementPhoneAuthDialog.SendCertSmsTask task;
	
	CancelAuthListener(InfoAgreementPhoneAuthDialog.SendCertSmsTask task)    	 
    {
    	this.task = task;
    }
	
	public void onClick(View v)
	{
		if(task.owner.notificationHandler != null){
            task.owner.notificationHandler.onUserInteraction();
        }

        try
        {
        	task.owner.authDialog.dismiss();
        }
        catch (Exception e)
        {
        }
	}
}
