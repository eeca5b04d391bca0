/*
 * Sends a REQUEST_PURCHASE call for one product, records the product and the current orderSeq in
 * PurchaseStateManager under the returned request id, then launches the buy page through
 * ResponseHandler. run returns that request id, or -1 when no purchase intent comes back; the
 * later response code is forwarded to ResponseHandler with this request.
 */
package com.ixrorio.hsp.payment.googlecheckout.service.request;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.model.PurchaseInfo;
import com.ixrorio.hsp.payment.googlecheckout.purchase.PurchaseStateManager;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.googlecheckout.service.ResponseHandler;
import com.ixrorio.hsp.payment.util.Log;

/**
 * Asks the Market to buy one item. The product and current orderSeq are kept under the request id,
 * and the Market's buy page is started from the purchasing activity.
 */
public class RequestPurchase extends BillingRequest {
	public final String mProductId;
	public final String mDeveloperPayload;

	public RequestPurchase(BillingService service, String productId, String developerPayload) {
		super(service, -1);
		mProductId = productId;
		mDeveloperPayload = developerPayload;
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", mProductId);
		// A null payload is left out of the bundle instead of being put as a null string.
		if (mDeveloperPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", mDeveloperPayload);
		}
		Bundle response = sendRequest(request);
		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		// Without an intent there is no buy page to show, so nothing is recorded and -1 is
		// returned.
		if (pendingIntent == null) {
			Log.e("Error with requestPurchase");
			return -1;
		}
		long requestId = response.getLong("REQUEST_ID", -1);
		// Recorded before the buy page is started, and orderSeq is read at this moment, not when
		// the purchase completes.
		PurchaseStateManager.addPurchaseInfo(requestId, new PurchaseInfo(mProductId, PurchaseStateManager.getOrderSeq()));
		ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
		return requestId;
	}

	@Override
	public void responseCodeReceived(Consts.ResponseCode responseCode) throws Exception {
		ResponseHandler.responseCodeReceived(this, responseCode);
	}
}
