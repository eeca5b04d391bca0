/*
 * A single static slot holds the current PurchaseObserver, and all billing results go to it. Each
 * forwarding method fetches the observer under the class lock through getObserver. It then calls
 * the observer after the lock is released, so a callback never holds the lock. An observer that is
 * unregistered after the fetch still gets that one call.
 */
package com.ixrorio.hsp.payment.googlecheckout.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.model.VerifiedPurchase;
import com.ixrorio.hsp.payment.googlecheckout.service.request.ConfirmNotifications;
import com.ixrorio.hsp.payment.googlecheckout.service.request.GetPurchaseInformation;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RequestPurchase;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RestoreTransactions;
import com.ixrorio.hsp.payment.util.Log;

/**
 * Passes the answers of the billing service to the registered {@link PurchaseObserver}. With no
 * observer registered the answers are only logged.
 */
public class ResponseHandler {
	/**
	 * Only one observer at a time; register replaces any previous one.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/**
	 * Clears the slot only when the given observer is the current one. A late unregister from an
	 * older observer therefore leaves a newer registration in place.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	/**
	 * Logs when the slot is empty; each caller then treats a null result as "drop this answer".
	 */
	private static synchronized PurchaseObserver getObserver() {
		if (sPurchaseObserver == null) {
			Log.d("No purchase observer registered.");
		}
		return sPurchaseObserver;
	}

	/**
	 * This is the only method that catches exceptions from its callback. Elsewhere, callback
	 * exceptions reach the caller.
	 */
	public static void checkBillingSupportedResponse(boolean supported) {
		PurchaseObserver observer = getObserver();
		try {
			if (observer != null) {
				observer.onBillingSupported(supported);
			}
		} catch (Exception e) {
			Log.e("onBillingSupported error", e);
		}
	}

	/**
	 * Starts the Market's buy page from the purchasing activity.
	 */
	public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.startBuyPageActivity(pendingIntent, intent);
		}
	}

	/**
	 * A verified order's new state, handled on the observer's handler thread.
	 */
	public static void purchaseResponse(Context context, VerifiedPurchase vp) {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.postPurchaseStateChange(vp);
		}
	}

	/**
	 * The overload is picked at compile time by the static type of request, so each request kind
	 * reaches its own observer method. Exceptions from the observer go back to the caller.
	 */
	public static void responseCodeReceived(RequestPurchase request, Consts.ResponseCode responseCode) throws Exception {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.onRequestPurchaseResponse(request, responseCode);
		}
	}

	public static void responseCodeReceived(RestoreTransactions request, Consts.ResponseCode responseCode) throws Exception {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.onRestoreTransactionsResponse(request, responseCode);
		}
	}

	public static void responseCodeReceived(ConfirmNotifications request, Consts.ResponseCode responseCode) throws Exception {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.onConfirmNotificationsResponse(request, responseCode);
		}
	}

	public static void responseCodeReceived(GetPurchaseInformation request, Consts.ResponseCode responseCode) throws Exception {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.onGetPurchaseInformationResponse(request, responseCode);
		}
	}

	/**
	 * Reports a failure for one product, carrying only its id and a message.
	 */
	public static void responseException(String productId, String errorMessage) {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.onResponseException(productId, errorMessage);
		}
	}

	/**
	 * Lets the observer close the activity used for purchasing, if one is registered.
	 */
	public static void finishActivity() {
		PurchaseObserver observer = getObserver();
		if (observer != null) {
			observer.onFinishActivity();
		}
	}
}
