/*
 * Cancel handler for the block confirm dialog in RankingItemMenuListener; clicking it only
 * dismisses the dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 차단 리스너 종료
 */
final class RelationDialogDismissListener implements DialogInterface.OnClickListener {

	private RankingItemMenuListener relationListener;

	RelationDialogDismissListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
