/*
 * Cancel handler for the unblock confirm dialog built by FriendDeleteClickListener; clicking it
 * only dismisses that dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 닫기 이벤트
 */
final class FriendDeleteDismissListener implements DialogInterface.OnClickListener {
	private FriendDeleteClickListener deleteListener;

	FriendDeleteDismissListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
