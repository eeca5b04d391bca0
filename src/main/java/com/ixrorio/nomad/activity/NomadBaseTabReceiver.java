/*
 * Reacts to broadcasts for a NomadBaseTabActivity. A message broadcast flags a new message and
 * calls showGnb, unless the shared refresh flag is set. A suspend broadcast with the activity's
 * gameNo calls finishAll.
 */
package com.ixrorio.nomad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;

final class NomadBaseTabReceiver extends BroadcastReceiver {
	private NomadBaseTabActivity activity;
	
	NomadBaseTabReceiver(NomadBaseTabActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("Message", "NOMAD_BaseTabActivity onReceive() called with action :" + context.toString());
		String action = intent.getAction();
		
		if ("NOMAD_ACTION_MESSAGE_RECEIVED".equals(action)) {
			// The refresh flag suppresses exactly one broadcast: while it is set, a broadcast only
			// clears it, so the next message broadcast is flagged and shown.
			if (!MessageReceiverHolder.isRefreshMessage()) {
				MessageReceiverHolder.setNewMessage(true);
				this.activity.showGnb();
			}
			else {
				MessageReceiverHolder.setRefreshMessage(false);
			}
		}
		else if ("NOMAD_ACTION_SUSPEND_RECEIVED".equals(action)) {
			final int gameNo = intent.getIntExtra("gameNo", 0);
			
			if (gameNo == this.activity.gameNo) {
				this.activity.finishAll();
			}
		}
	}
}
