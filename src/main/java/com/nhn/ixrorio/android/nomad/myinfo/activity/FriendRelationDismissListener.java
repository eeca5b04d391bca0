/*
 * Single-button handler for the block-failure dialog in FriendRelationChangeListener; clicking OK
 * only dismisses that dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 리스너 종료
 */
final class FriendRelationDismissListener implements DialogInterface.OnClickListener {

	private FriendRelationChangeListener relationListener;

	FriendRelationDismissListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
