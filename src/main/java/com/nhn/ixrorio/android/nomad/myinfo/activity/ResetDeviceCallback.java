/*
 * Handles the result of a device reset request. On retCode 0 it clears the shared container data,
 * marks the session offline if one exists, and calls finishAll on the click listener's activity.
 * Any other code posts retString to a ResetDeviceErrorHandler, which shows it as an alert after
 * 100 ms.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.Message;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

final class ResetDeviceCallback implements CompletionCallbackType {
	final ResetDeviceClickListener clickListener;

	ResetDeviceCallback(ResetDeviceClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void callback(HashMap<String, Object> recvHashMap) {
		Log.d(ResetDeviceInfoActivity.TAG, "Silos callback is called.");
		// retCode may arrive as any object, so it goes through toString before parsing; a value
		// that is not a number throws NumberFormatException.
		int retCode = Integer.parseInt(recvHashMap.get("retCode").toString());
		
		if(retCode==0) {
			MHGContainer.getInstance().resetData();
			
			MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
			if(mhg != null) {
				mhg.getUserState().setConnectState(UserState.ConnectState.OFFLINE);
			}
			clickListener.activity.finishAll();
		} else {
			try {
				String retString = (String)recvHashMap.get("retString");

				Message m = Message.obtain();
				m.what = 1;
				m.obj = retString;
				// A what of 1 is the only code ResetDeviceErrorHandler acts on, and the Handler
				// binds to the calling thread's Looper.
				new ResetDeviceErrorHandler(this).sendMessageDelayed(m, 100);
			} catch (Exception ignoreEx) {
				// ignored
			}	
		}		
	}
}
