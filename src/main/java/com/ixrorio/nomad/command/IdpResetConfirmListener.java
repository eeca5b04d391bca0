/*
 * Shows a non-cancelable confirmation alert offering two paths. Confirming resets the device; on
 * result code 0 it finishes the current activity and opens a BridgeView on the game's own activity
 * with the container's UDID. Cancelling marks the user offline and logs out, finishing the
 * activity only when logout returns true. Exceptions on either path are swallowed.
 */
package com.ixrorio.nomad.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.BridgeView;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;
import com.ixrorio.nomad.util.StringUtil;

final class IdpResetConfirmListener implements DialogInterface.OnClickListener {
	final Context context;
	final SilosConnectorApi api;
	IdpResetConfirmListener(Context context, SilosConnectorApi api) {
		this.context = context;
		this.api = api;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
		confirmDialog.setTitle(StringUtil.getFormatString(context, "nomad_login_alert_alarm"));
		confirmDialog.setMessage(StringUtil.getFormatString(context, "nomad_login_alert_idplogin_reset"));
		// Because the alert is not cancelable, back cannot dismiss it; the user must pick a
		// button, which forces either the reset path or the offline-logout path.
		confirmDialog.setCancelable(false);
		confirmDialog.setPositiveButton(StringUtil.getFormatString(context, "nomad_login_alert_ok"), 
				new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface innerDialog, int innerWhich) {
				try {
					HandleResponse handleResponse = IdpResetConfirmListener.this.api.resetDevice(IdpResetConfirmListener.this.context);
					// finish only schedules the activity's close, so the BridgeView below is still
					// shown; it is built on the game data interface's context, not on this
					// listener's context.
					if (handleResponse != null && handleResponse.getResultCode() == 0) {
						((Activity) IdpResetConfirmListener.this.context).finish(); // close ui dialog
						MHGContainer container = MHGContainer.getInstance();
						if (container != null) {
							MobileIxrorioImpl ixrorio = container.getMobileIxrorio();
							if (ixrorio != null && ixrorio.getGameDataInterface() != null) {
								new BridgeView((Activity) ixrorio.getGameDataInterface().getContext()).show(MHGContainer.getInstance().getUdid());
							}
						}
					}
				} catch (Exception e) {}
			}

		});
		
		confirmDialog.setNegativeButton(StringUtil.getFormatString(context, "nomad_login_alert_cancel"), 
				new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface innerDialog, int innerWhich) {
				try {
					// Offline state is set before logout is attempted, so it stays offline even
					// when logout returns false or throws.
					MHGContainer.getInstance().getMobileIxrorio().getUserState().setConnectState(UserState.ConnectState.OFFLINE);
					
					boolean loggedOut = IdpResetConfirmListener.this.api.logout();
					if (loggedOut) {
						((Activity) IdpResetConfirmListener.this.context).finish(); // close ui dialog
					}
				} catch (Exception e) {}
			}

		});
		
    	try {
    		confirmDialog.show();
    	} catch (Exception e) { }
	}
}
