/*
 * Dialog button listener whose click only dismisses its dialog, whichever button was pressed; the
 * which argument is not looked at, and the adapter given to the constructor plays no part in it.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

final class AppStoreCancelListener implements DialogInterface.OnClickListener {

	private InstalledGameAdapter adapter;
	private UserInstalledGameAdapter userAdapter = null;

	AppStoreCancelListener(){
	}

	AppStoreCancelListener(UserInstalledGameAdapter adapter){
		this.userAdapter = adapter;
	}
	
	/* 
	 *  (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}

}
