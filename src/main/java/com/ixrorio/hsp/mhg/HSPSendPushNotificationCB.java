package com.ixrorio.hsp.mhg;

import com.ixrorio.hsp.mhg.impl.HSPResult;

/**
 * Send Push Notification callback interface.
 */
public interface HSPSendPushNotificationCB	{

	/**
	 * Called with the outcome of a push notification send.
	 */
	public void onPushNotificationSend(HSPResult result);
}
