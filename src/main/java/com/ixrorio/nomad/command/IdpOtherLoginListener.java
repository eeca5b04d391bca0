/*
 * Handles choosing another account. It resets the device through the connector API, and only when
 * the reset reports result code 0 does it mark the shared user state offline and finish the
 * activity held as context. Any exception, including a failed cast of context to Activity, is
 * caught and leaves the screen open.
 */
package com.ixrorio.nomad.command;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;

final class IdpOtherLoginListener implements DialogInterface.OnClickListener {
	private SilosConnectorApi api;
	private Context context;
	
	IdpOtherLoginListener(SilosConnectorApi api, Context context) {
		this.api = api;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			HandleResponse handleResponse = this.api.resetDevice(context);		
			if (handleResponse != null && handleResponse.getResultCode() == 0) {
				MobileIxrorioImpl ixrorio = MHGContainer.getInstance().getMobileIxrorio();
				if (ixrorio != null) {
					ixrorio.getUserState().setConnectState(UserState.ConnectState.OFFLINE);
				}
				((Activity) context).finish(); // close ui dialog
			}
		} catch (Exception e) {}
	}

};
