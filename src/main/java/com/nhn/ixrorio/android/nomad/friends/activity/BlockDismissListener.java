/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.DialogInterface;

final class BlockDismissListener implements DialogInterface.OnClickListener
{
	private FriendsBlockListActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
