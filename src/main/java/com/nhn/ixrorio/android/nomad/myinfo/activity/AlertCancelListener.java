/*
 * Dialog button handler that only dismisses its dialog; the recommend flow uses it as the cancel
 * button.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnClickListener {
	
	private RecommendClickListener recommendClickListener;
	
	public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
	}
	
}
