package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

/**
 * The cancel button of the app-store prompt only dismisses the dialog, and nothing launches.
 */
final class AppStoreCancelListener implements DialogInterface.OnClickListener {
		    	
	private UserInstalledGameAdapter adapter = null;
	
	AppStoreCancelListener(UserInstalledGameAdapter adapter){
		this.adapter = adapter;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
