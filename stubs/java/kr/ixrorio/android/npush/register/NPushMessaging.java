/*
 * Stands in for kr.ixrorio.android.npush.register.NPushMessaging, the push client library (not in
 * the repository; no registry serves it). There is no push service on this machine to keep a
 * connection to: a subscription gets a registration id of its own (made once per service id and
 * kept in the app's preferences until unsubscribed) and is answered as the push client answers
 * it, by the SUBSCRIBE_RES / UNSUBSCRIBE_RES broadcast to the app (extra targetId) that
 * HSPPushReceiver listens for.
 */
package kr.ixrorio.android.npush.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

import kr.ixrorio.android.npush.service.NPushMessageDefine;

public class NPushMessaging {
	private static final String PREFERENCES = "npush_stand_in";

	public static boolean requestSubscribe(Context context, String serviceID, boolean isKeepAlive) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String targetId = sp.getString(serviceID, null);
		if (targetId == null) {
			targetId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(serviceID, targetId).commit();
		}
		Intent answer = new Intent(NPushMessageDefine.RESPONSE_SUBSCRIBE_INTENT);
		answer.setPackage(context.getPackageName());
		answer.putExtra(NPushMessageDefine.EXTRA_TARGET_ID, targetId);
		answer.putExtra("serviceID", serviceID);
		context.sendBroadcast(answer);
		return true;
	}

	public static boolean requestUnsubscribe(Context context, String serviceID) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String targetId = sp.getString(serviceID, null);
		if (targetId == null)
			return false;
		sp.edit().remove(serviceID).commit();
		Intent answer = new Intent(NPushMessageDefine.RESPONSE_UNSUBSCRIBE_INTENT);
		answer.setPackage(context.getPackageName());
		answer.putExtra(NPushMessageDefine.EXTRA_TARGET_ID, targetId);
		answer.putExtra("serviceID", serviceID);
		context.sendBroadcast(answer);
		return true;
	}

	/** No connection to the push service is kept here, so there is none to check. */
	public static void requestCheckKeepAlive(Context context, String serviceID) {
	}
}
