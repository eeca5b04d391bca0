/*
 * Builds a GET_PURCHASE_INFORMATION call with a nonce and the notify ids, returns the request id
 * from run, and forwards the later response code to ResponseHandler with this request.
 */
package com.ixrorio.hsp.payment.googlecheckout.service.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.security.NonceGenerator;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.googlecheckout.service.ResponseHandler;

/**
 * Asks the Market for the orders of notified ids; they come back as PURCHASE_STATE_CHANGED with
 * this request's nonce.
 */
public class GetPurchaseInformation extends BillingRequest {
	private final String[] mNotifyIds;

	public GetPurchaseInformation(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		mNotifyIds = notifyIds;
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		// generateNonce is called anew on each run, so a repeated run sends a nonce of its own.
		request.putLong("NONCE", NonceGenerator.generateNonce());
		request.putStringArray("NOTIFY_IDS", mNotifyIds);
		// -1 when the reply has no REQUEST_ID.
		return sendRequest(request).getLong("REQUEST_ID", -1);
	}

	@Override
	public void responseCodeReceived(Consts.ResponseCode responseCode) throws Exception {
		ResponseHandler.responseCodeReceived(this, responseCode);
	}
}
