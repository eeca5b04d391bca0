/*
 * Handles OK on the block-success dialog: when the adapter now shows no rows, it re-runs the
 * adapter's filter with empty text.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.DialogInterface;

/**
 * Block Result Listener
 *
 */
final class BlockResultListener implements DialogInterface.OnClickListener {
	private BlockConfirmListener confirmListener;

	BlockResultListener(BlockConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		if (confirmListener.activity.adapter.getCount() == 0) {
			confirmListener.activity.adapter.getFilter().filter("", null);
		}
	}
}
