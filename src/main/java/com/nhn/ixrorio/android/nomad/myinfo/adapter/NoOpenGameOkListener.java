/*
 * On a button click it just dismisses the dialog; the adapter saved by the constructor is never
 * read in this class.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

final class NoOpenGameOkListener implements DialogInterface.OnClickListener {
		    	
	private UserInstalledGameAdapter adapter = null;
	
	NoOpenGameOkListener(UserInstalledGameAdapter adapter){
		this.adapter = adapter;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
