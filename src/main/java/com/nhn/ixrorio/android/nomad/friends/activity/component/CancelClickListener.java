/*
 * Dismisses the dialog whose button was clicked and ignores the button index and any exception the
 * dismissal throws.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int i) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
