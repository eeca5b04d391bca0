package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

/**
 * The cancel button of the launch-other-game prompt only dismisses the dialog.
 */
final class OtherGameCancelListener implements DialogInterface.OnClickListener {
	
	private UserInstalledGameAdapter adapter = null;
	
	OtherGameCancelListener(UserInstalledGameAdapter adapter){
		this.adapter = adapter;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
