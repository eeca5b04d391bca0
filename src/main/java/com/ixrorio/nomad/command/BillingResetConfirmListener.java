/*
 * When clicked, opens a second confirmation alert. Confirming resets the device through the
 * connector API and finishes the hosting activity with one of two result codes. On success it
 * passes the cookie string and title from the shared params map as intent extras. Cancel uses
 * BillingCancelListener. The context must be an Activity, since both outcomes cast it.
 */
package com.ixrorio.nomad.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;

final class BillingResetConfirmListener implements DialogInterface.OnClickListener {
	final Context context;
	final SilosConnectorApi api;
	/**
	 * Raw map supplied by the caller and read only for the cpCookieString and title keys; the
	 * billing member-check command puts cpCookieString here before creating this listener.
	 */
	final HashMap params;
	BillingResetConfirmListener(final Context context, final SilosConnectorApi api, HashMap params) {
		this.context = context;
		this.api = api;
		this.params = params;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
		confirmDialog.setTitle(StringUtil.getFormatString(context, "nomad_login_alert_alarm"));
		confirmDialog.setMessage(StringUtil.getFormatString(context, "nomad_login_alert_idplogin_reset"));
		confirmDialog.setPositiveButton(StringUtil.getFormatString(context, "nomad_login_alert_ok"),
					new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface innerDialog, int innerWhich) {
				try {
					HandleResponse handleResponse = api.resetDevice(context);
					// A null response or any nonzero result code takes the failure branch, which
					// finishes the activity with the other result code and no extras.
					if (handleResponse != null && handleResponse.getResultCode() == 0) {
						Intent intent = new Intent();
						Log.d("test", "CP쿠키 스트링 : " + (params.get("cpCookieString") != null ? "<set>" : "null") );
						intent.putExtra("cpCookieString", (String)params.get("cpCookieString") );
						intent.putExtra("title", (String)params.get("title") );
						((Activity)context).setResult(268435457, intent );
						((Activity)context).finish();
					} else {
						((Activity)context).setResult(268435458 );
						((Activity)context).finish();
					}
				} catch (Exception e) {}
			}

		});
		
		confirmDialog.setNegativeButton(StringUtil.getFormatString(context, "nomad_login_alert_cancel"), new BillingCancelListener());
		
    	try {
    		confirmDialog.show();
    	} catch (Exception e) { }
	}
}
