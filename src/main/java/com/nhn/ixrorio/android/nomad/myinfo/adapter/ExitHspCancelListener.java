/*
 * Dismisses the dialog whose button was clicked and does nothing more; the stored adapter
 * reference is never read here.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

final class ExitHspCancelListener implements DialogInterface.OnClickListener {
		    	
	private UserInstalledGameAdapter adapter = null;
	
	ExitHspCancelListener(UserInstalledGameAdapter adapter){
		this.adapter = adapter;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
