/*
 * Cancel button of the delete confirmation; it only dismisses the dialog and leaves the history
 * untouched.
 */
package com.nhn.android.nomad.message.activity;

import android.content.DialogInterface;

	final class DismissClickListener implements DialogInterface.OnClickListener {
		@Override
		public final void onClick(final DialogInterface dialog, final int id) {
			dialog.dismiss();
		}
	}
