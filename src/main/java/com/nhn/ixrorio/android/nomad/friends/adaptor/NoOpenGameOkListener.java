/*
 * OK-button handler for the Japanese-locale game-not-open notice; dismissing is its only action.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.content.DialogInterface;

final class NoOpenGameOkListener implements DialogInterface.OnClickListener {
	private GameButtonClickListener owner;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
