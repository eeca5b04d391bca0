/*
 * Closes the owner's verification number dialog when the cancel button wired by
 * ShowAuthDialogListener is pressed; a failure in dismiss is printed, not thrown.
 */
package com.ixrorio.nomad.dialog;

import android.view.View;

final class CancelAuthButtonListener implements View.OnClickListener
{
	private ShowAuthDialogListener listener;
	
	CancelAuthButtonListener(ShowAuthDialogListener listener)
	{
		this.listener = listener;
	}
	
	public void onClick(View v)
	{
		if(listener.owner.notificationHandler != null){
			listener.owner.notificationHandler.onUserInteraction();
		}

		try{
				listener.owner.authDialog.dismiss();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
