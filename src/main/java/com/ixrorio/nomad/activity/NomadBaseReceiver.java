/*
 * Finishes a NomadBaseActivity, together with the rest through finishAll, when a suspend broadcast
 * carries the activity's gameNo. Any other action is ignored. A broadcast without a gameNo extra
 * is read as game 0.
 */
package com.ixrorio.nomad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;

final class NomadBaseReceiver extends BroadcastReceiver {
	private NomadBaseActivity activity;
	
	NomadBaseReceiver(NomadBaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("Message", "NOMAD_BaseActivity onReceive() called with action :" + context.toString());
		String action = intent.getAction();
		
		if ("NOMAD_ACTION_SUSPEND_RECEIVED".equals(action)) {
			final int gameNo = intent.getIntExtra("gameNo", 0);
			
			if (gameNo == this.activity.gameNo) {
				this.activity.finishAll();
			}
		}
	}
}
