/*
 * Button handler whose click does nothing, so pressing it only lets the alert close.
 */
package com.ixrorio.nomad.command;

import android.content.DialogInterface;

final class BillingDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
