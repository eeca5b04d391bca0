/*
 * Sends a RESTORE_TRANSACTIONS call with a nonce, returns the Market's request id from run (-1 if
 * the reply has none), and forwards the later response code to ResponseHandler with this request.
 */
package com.ixrorio.hsp.payment.googlecheckout.service.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.security.NonceGenerator;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.googlecheckout.service.ResponseHandler;

/**
 * Asks the Market to report again every item this user owns.
 */
public class RestoreTransactions extends BillingRequest {

	public RestoreTransactions(BillingService service) {
		// Constructed with -1 where ConfirmNotifications passes a startId.
		super(service, -1);
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
		// generateNonce is called on every run.
		request.putLong("NONCE", NonceGenerator.generateNonce());
		return sendRequest(request).getLong("REQUEST_ID", -1);
	}

	@Override
	public void responseCodeReceived(Consts.ResponseCode responseCode) throws Exception {
		ResponseHandler.responseCodeReceived(this, responseCode);
	}
}
