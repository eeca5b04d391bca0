/*
 * Contract for a store: start an item purchase, then close the payment service.
 */
package com.ixrorio.hsp.payment.purchase;

import android.app.Activity;

public interface StoreAction {

	
	public boolean purchase(Activity activity, String itemID, String developerPayload);

	public boolean closePaymentService();

}
