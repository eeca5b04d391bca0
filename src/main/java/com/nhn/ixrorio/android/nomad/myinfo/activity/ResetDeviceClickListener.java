/*
 * Runs the device reset once the confirmation dialog's OK is pressed: it logs out, tells the UI
 * handler, then sends the reset request through the activity's connector. ResetDeviceCallback
 * receives the result.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.provider.GlobalDataProvider;

import java.util.HashMap;

final class ResetDeviceClickListener implements DialogInterface.OnClickListener {
	/**
	 * ResetDeviceCallback and ResetDeviceErrorHandler reach the activity through this field to
	 * close screens or show alerts.
	 */
	final ResetDeviceInfoActivity activity;
	
	ResetDeviceClickListener(ResetDeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Logout runs before the connector check, so it happens even when no request is sent.
		GlobalDataProvider.nomadLogout();
		if(activity.connector != null) {
			MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
			mhg.getUiNotificationHandler().beforeDeviceReset();
			
			HashMap<String, Object> recvHashMap = new HashMap<String, Object>();
			// CallMethod 1 marks a reset request. The mapping request sends 0.
			recvHashMap.put("CallMethod", String.valueOf(1)); // Reset
			activity.connector.ResetDevice(activity, new ResetDeviceCallback(this),recvHashMap);			
		}
	}
}
