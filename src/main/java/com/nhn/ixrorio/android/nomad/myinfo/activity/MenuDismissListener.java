/*
 * Cancel handler for the friend-request confirm dialog in RankingItemMenuListener; clicking it
 * only dismisses the dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 다이얼로그 메뉴에서 닫기 이벤트 처리
 */
final class MenuDismissListener implements DialogInterface.OnClickListener {

	private RankingItemMenuListener menuListener;

	MenuDismissListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
