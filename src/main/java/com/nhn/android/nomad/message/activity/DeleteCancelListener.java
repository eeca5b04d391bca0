/*
 * Cancel listener of the delete-success dialog: it flags message data as modified, dismisses the
 * dialog and finishes the chat screen through the owning DeleteHistoryClickListener.
 */
package com.nhn.android.nomad.message.activity;

import android.content.DialogInterface;

import com.ixrorio.nomad.provider.DataModifyChecker;

	final class DeleteCancelListener implements DialogInterface.OnCancelListener{
		private DeleteHistoryClickListener owner;
		DeleteCancelListener(DeleteHistoryClickListener owner){
			this.owner = owner;
		}
		@Override
		public void onCancel(DialogInterface arg0) {
			DataModifyChecker.setMessageModify(true);
			arg0.dismiss();
			
			owner.activity.finish();
		}
	}
