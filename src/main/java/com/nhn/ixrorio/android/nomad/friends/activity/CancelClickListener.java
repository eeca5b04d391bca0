/*
 * Does nothing when clicked; it is the cancel button of the block confirmation, which then simply
 * closes.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	private FriendsListActivity.LongClickMenuListener menuListener;

	public final void onClick(DialogInterface dialog, int which) {}
}
