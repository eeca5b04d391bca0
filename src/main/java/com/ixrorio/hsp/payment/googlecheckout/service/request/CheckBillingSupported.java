/*
 * Sends one CHECK_BILLING_SUPPORTED call through the billing service and passes the yes/no answer
 * straight to ResponseHandler.
 */
package com.ixrorio.hsp.payment.googlecheckout.service.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.googlecheckout.service.ResponseHandler;

/**
 * Asks whether in-app billing is supported; the answer comes with the call, not as a RESPONSE_CODE.
 */
public class CheckBillingSupported extends BillingRequest {

	public CheckBillingSupported(BillingService service) {
		// -1 goes where ConfirmNotifications passes a startId.
		super(service, -1);
	}

	@Override
	protected long run() throws RemoteException {
		Bundle response = sendRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
		// An absent RESPONSE_CODE defaults to RESULT_ERROR, so it counts as unsupported; codes are
		// compared by enum ordinal.
		int responseCode = response.getInt("RESPONSE_CODE", Consts.ResponseCode.RESULT_ERROR.ordinal());
		ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK.ordinal());
		// No request id is kept for this call.
		return -1;
	}
}
