/*
 * Handles a dialog button by dismissing that dialog only; the adapter passed in is kept in a field
 * but never read.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

final class NoOpenGameCancelListener implements DialogInterface.OnClickListener {
		    	
	private UserInstalledGameAdapter adapter = null;
	
	NoOpenGameCancelListener(UserInstalledGameAdapter adapter){
		this.adapter = adapter;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
