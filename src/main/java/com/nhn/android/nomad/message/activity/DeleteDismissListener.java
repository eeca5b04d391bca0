/*
 * Dismiss listener of the delete-success dialog: any dismissal, including the one after OK, flags
 * message data as modified and finishes the chat screen through the owner.
 */
package com.nhn.android.nomad.message.activity;

import android.content.DialogInterface;

import com.ixrorio.nomad.provider.DataModifyChecker;

	final class DeleteDismissListener implements DialogInterface.OnDismissListener{
		private DeleteHistoryClickListener owner;
		DeleteDismissListener(DeleteHistoryClickListener owner){
			this.owner = owner;
		}
		@Override
		public void onDismiss(DialogInterface arg0) {
			DataModifyChecker.setMessageModify(true);		
			owner.activity.finish();
			
		}
	}
