/*
 * Cancel-button handler for the dialog offering to switch to an installed game; it only dismisses.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.content.DialogInterface;

final class InstalledGameCancelListener implements DialogInterface.OnClickListener {
	private GameButtonClickListener owner;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
