/*
 * Handles payment results. Only purchaseRes looks at its response: it logs a null response or a
 * status code it does not recognise. The two undelivered-product callbacks take no action.
 */
package com.nhncorp.SKANIMAK;

import android.app.Activity;
import android.util.Log;

import com.ixrorio.hsp.payment.MHGPaymentResponseHandler;
import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PurchaseResponse;
import com.ixrorio.hsp.payment.model.RequestProductResponse;

public class MHGPaymentResponseHandlerImpl implements MHGPaymentResponseHandler
{
	private String tag = "MHGPaymentResponseHandlerImpl";
	
	private Activity activity;
	private String failMessage;

	@Override
	public void purchaseRes(Object caller,PurchaseResponse response)
	{
		if (response == null)
		{
			Log.d(tag, "response null.");
			
			return;
		}

		// Statuses -1, 0 and 9 pass without logging, and any other code logs "unknown response."
		// No further action follows in either case.
		switch (response.status){
			case -1:
			case 0:
			case 9:
				break;
			default:
				Log.d(tag, "unknown response.");
		}
	}

	@Override
	public void checkUndeliveredProductsRes(Object caller,
											CheckProductResponse response) {
	}

	@Override
	public void requestUndeliveredProductsRes(Object caller,
											  RequestProductResponse response) {
	}

}
