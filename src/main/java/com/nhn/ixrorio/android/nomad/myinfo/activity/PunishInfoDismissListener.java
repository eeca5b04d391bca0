/*
 * Confirm button handler for the penalty dialog in PunishInfoClickListener; it only dismisses that
 * dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

final class PunishInfoDismissListener implements DialogInterface.OnClickListener {
	private PunishInfoClickListener activity;
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
