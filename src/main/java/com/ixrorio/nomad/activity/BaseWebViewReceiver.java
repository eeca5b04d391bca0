/*
 * Closes a BaseWebViewActivity in response to broadcasts. A suspend broadcast whose gameNo extra
 * matches the activity's gameNo calls finishAll. The system screen-off broadcast finishes just
 * this activity.
 */
package com.ixrorio.nomad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;

final class BaseWebViewReceiver extends BroadcastReceiver {
	private BaseWebViewActivity activity;
	
	BaseWebViewReceiver(BaseWebViewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("Message", "BaseWebViewActivity onReceive() called with action :" + context.toString());
		String action = intent.getAction();
		
		if ("NOMAD_ACTION_SUSPEND_RECEIVED".equals(action)) {
			int gameNo = intent.getIntExtra("gameNo", 0);
			
			if (gameNo == this.activity.gameNo) {
				this.activity.finishAll();
			}
		}
		else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			this.activity.finish();
		}
	}
}
