/*
 * Cancel handler for the unblock confirm dialog in RankingItemMenuListener; clicking it only
 * dismisses the dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 차단해제 리스너 종료
 */
final class RemoveRelationDismissListener implements DialogInterface.OnClickListener {

	private RankingItemMenuListener menuListener;

	RemoveRelationDismissListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
