/*
 * Handles the button of the dialog shown when fetching a Twitter request token fails. It hides the
 * progress dialog and finishes the task's TwitterAuthActivity with RESULT_CANCELED and an empty
 * twitterUserId extra on the activity's own intent.
 */
package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RequestTokenTaskClickListener implements
		DialogInterface.OnClickListener {
	RequestTokenTaskClickListener(TwitterAuthActivity.RequestTokenTask task) {
		this.task = task;
	}
	
	private TwitterAuthActivity.RequestTokenTask task;
	
	public final void onClick(DialogInterface dialog,
			int which) {
		
		task.getActivity().hideProgress();
		Intent intent = task.getActivity().getIntent();
		intent.putExtra("twitterUserId", "");
		task.getActivity().setResult(Activity.RESULT_CANCELED, intent);
		task.getActivity().finish();
	}
}
