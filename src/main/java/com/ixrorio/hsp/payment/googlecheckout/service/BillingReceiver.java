package com.ixrorio.hsp.payment.googlecheckout.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.payment.util.Log;

/**
 * Receives the Market's billing broadcasts and hands them to {@link BillingService}: a notified
 * purchase becomes a GET_PURCHASE_INFORMATION command, purchase state changes and response codes
 * go on with their extras.
 */
public class BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("BillingReceiver action: " + action);
		Intent command = new Intent(context, BillingService.class);
		if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			command.setAction("com.ixrorio.hsp.payment.GET_PURCHASE_INFORMATION");
			command.putExtra("notification_id", intent.getStringExtra("notification_id"));
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)
				|| "com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			command.setAction(action);
			command.putExtras(intent);
		} else {
			Log.w("unexpected action: " + action);
			return;
		}
		context.startService(command);
	}
}
