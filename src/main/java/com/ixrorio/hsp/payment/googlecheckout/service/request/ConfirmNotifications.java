/*
 * Builds a CONFIRM_NOTIFICATIONS call carrying the given notify ids, returns the Market's request
 * id from run, and hands the later response code to ResponseHandler together with this request.
 */
package com.ixrorio.hsp.payment.googlecheckout.service.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.googlecheckout.service.ResponseHandler;

/**
 * Tells the Market that the notified orders were handled, so it stops sending them.
 */
public class ConfirmNotifications extends BillingRequest {
	/**
	 * Kept as passed; the same array goes into the request bundle.
	 */
	private final String[] mNotifyIds;

	public ConfirmNotifications(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		mNotifyIds = notifyIds;
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", mNotifyIds);
		// A reply without REQUEST_ID yields -1.
		return sendRequest(request).getLong("REQUEST_ID", -1);
	}

	@Override
	public void responseCodeReceived(Consts.ResponseCode responseCode) throws Exception {
		ResponseHandler.responseCodeReceived(this, responseCode);
	}
}
