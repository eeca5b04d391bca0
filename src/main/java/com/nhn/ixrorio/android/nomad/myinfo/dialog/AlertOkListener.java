/*
 * Empty click handler that SendCertListener attaches to the confirm button of its send-failure
 * alert.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
	private SendCertListener owner ;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{   
	}


}
