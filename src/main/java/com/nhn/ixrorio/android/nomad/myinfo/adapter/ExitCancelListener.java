/*
 * Negative-button handler for the exit dialog from InstalledGameAdapter.goPlayGame: it only
 * dismisses that dialog and changes nothing else.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {

	private InstalledGameAdapter adapter;
	
	/* 
	 *  (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}

}
