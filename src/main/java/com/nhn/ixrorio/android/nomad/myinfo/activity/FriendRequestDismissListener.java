/*
 * Cancel handler for the unblock-and-add-friend confirm dialog in FriendRequestListener; clicking
 * it only dismisses that dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 리스너 종료
 */
final class FriendRequestDismissListener implements DialogInterface.OnClickListener {

	private FriendRequestListener requestListener;

	FriendRequestDismissListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
