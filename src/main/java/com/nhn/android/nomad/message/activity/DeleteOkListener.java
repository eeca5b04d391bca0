/*
 * OK button of the delete-success dialog: it flags message data as modified, dismisses the dialog
 * and finishes the chat screen through the owner.
 */
package com.nhn.android.nomad.message.activity;

import android.content.DialogInterface;

import com.ixrorio.nomad.provider.DataModifyChecker;

	final class DeleteOkListener implements DialogInterface.OnClickListener{
		private DeleteHistoryClickListener owner;
		DeleteOkListener(DeleteHistoryClickListener owner){
			this.owner = owner;
		}
		@Override
		public final void onClick(DialogInterface arg0,int arg1 ){
			DataModifyChecker.setMessageModify(true);
			arg0.dismiss();
			owner.activity.finish();
		}
	}
