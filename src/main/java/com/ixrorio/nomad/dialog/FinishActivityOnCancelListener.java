/*
 * When a dialog is cancelled, for example with the back key, this dismisses it and finishes the
 * activity, so cancelling ends the screen.
 */
package com.ixrorio.nomad.dialog;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityOnCancelListener implements DialogInterface.OnCancelListener
{
	private Activity activity;
	private InfoAgreementPhoneAuthDialog dialog;
	
	FinishActivityOnCancelListener(Activity activity)
	{
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
        activity.finish();
	}
}
