/*
 * Cancel-button handler for the dialog offering an app-store install of a game; it only dismisses.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.content.DialogInterface;

final class NotInstalledGameCancelListener implements DialogInterface.OnClickListener {
	private GameButtonClickListener owner;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
