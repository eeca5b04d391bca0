/*
 * Negative-button handler for the billing reset confirmation; clicking it does nothing beyond the
 * alert's own dismissal.
 */
package com.ixrorio.nomad.command;

import android.content.DialogInterface;

final class BillingCancelListener implements DialogInterface.OnClickListener {
	BillingCancelListener() { }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
