/*
 * Listens for two broadcast actions on behalf of one BaseActivity. A message broadcast addressed
 * to the signed-in member marks messages as modified and flagged as new, then calls showGnb and
 * refreshMessage on the activity. A suspend broadcast carrying the activity's gameNo closes
 * everything through finishAll.
 */
package com.ixrorio.nomad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.Log;

final class BaseActivityReceiver extends BroadcastReceiver {
	private BaseActivity activity;
	
	BaseActivityReceiver(BaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("Message", "BaseActivity onReceive() called with action :" + context.toString());
		String action = intent.getAction();
		
		if ("NOMAD_ACTION_MESSAGE_RECEIVED".equals(action)) {
			final Bundle bundle = intent.getExtras();
			final long receiverMemberNo = bundle.getLong("receiverMemberNo");
			
			// Broadcasts for other members are ignored; the receiver's member number is compared
			// with the one held by the MHGContainer singleton's MobileIxrorio object.
			if (receiverMemberNo == MHGContainer.getInstance().getMobileIxrorio().getMemberNo()) {
				DataModifyChecker.setMessageModify(true);
				MessageReceiverHolder.setNewMessage(true);
				this.activity.showGnb();
				this.activity.refreshMessage();
			}
		}
		else if ("NOMAD_ACTION_SUSPEND_RECEIVED".equals(action)) {
			// A missing gameNo extra reads as 0, so it only matches an activity whose gameNo is 0.
			final int gameNo = intent.getIntExtra("gameNo", 0);
			
			if (gameNo == this.activity.gameNo) {
				this.activity.finishAll();
			}
		}
	}
}
