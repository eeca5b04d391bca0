/*
 * Cancel-button handler for the exit dialog that GameButtonClickListener shows; dismissing the
 * dialog is its only action.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	private GameButtonClickListener owner;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
