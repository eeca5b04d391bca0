/*
 * Button handler for the network failure alerts; it only closes the dialog.
 */
package com.ixrorio.nomad.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private BaseWebViewActivity owner;

	@Override
	public final void onClick(DialogInterface di, int which) {
		di.dismiss();
	}
}
