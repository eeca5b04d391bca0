/*
 * Negative-button handler for the app store confirmation dialog: it only dismisses the dialog it
 * was clicked in.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

	private AppStoreClickListener owner;
	
	/* 
	 *  (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}

}
