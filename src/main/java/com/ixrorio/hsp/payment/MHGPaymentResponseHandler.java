package com.ixrorio.hsp.payment;

import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PurchaseResponse;
import com.ixrorio.hsp.payment.model.RequestProductResponse;

/**
 * Results of the payment requests, called on the UI thread with the calling activity as caller.
 */
public interface MHGPaymentResponseHandler {
	public void purchaseRes(Object caller, PurchaseResponse response);
	public void checkUndeliveredProductsRes(Object caller, CheckProductResponse response);
	public void requestUndeliveredProductsRes(Object caller, RequestProductResponse response);
}
