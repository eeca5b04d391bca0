/*
 * Cancel button handler for the block confirmation in FriendAddClickListener; it only dismisses
 * that dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

final class FriendAddCancelClickListener implements DialogInterface.OnClickListener {
	private FriendAddClickListener activity;
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
