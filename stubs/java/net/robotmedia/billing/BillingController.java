/*
 * Stands in for net.robotmedia.billing.BillingController of the Google Market billing library (no
 * registry serves it). There is no store here: a purchase request is answered as a real purchase
 * flow answers one the user does not pay for (RESULT_USER_CANCELED), and nothing is owned. Only an
 * item a test marks paid with setPaid is bought: its request is answered RESULT_OK, the purchase
 * is reported PURCHASED and kept as a transaction.
 */
package net.robotmedia.billing;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.robotmedia.billing.helper.AbstractBillingActivity;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.model.TransactionManager;

public class BillingController {
	public enum BillingStatus {
		UNKNOWN, SUPPORTED, UNSUPPORTED
	}

	private static boolean debug = false;
	private static final Set<String> paid = new HashSet<String>();
	private static int orders = 0;
	private static AbstractBillingActivity observer = null;

	public static synchronized void registerObserver(AbstractBillingActivity activity) {
		observer = activity;
	}

	public static synchronized void unregisterObserver(AbstractBillingActivity activity) {
		if (observer == activity)
			observer = null;
	}

	/** Test hook: the next requests for itemId are paid for. */
	public static synchronized void setPaid(String itemId) {
		paid.add(itemId);
	}

	public static void setDebug(boolean value) {
		debug = value;
	}

	/** The store takes requests, so billing is supported. */
	public static BillingStatus checkBillingSupported(Context context) {
		AbstractBillingActivity activity = getObserver();
		if (activity != null)
			activity.onBillingChecked(true);
		return BillingStatus.SUPPORTED;
	}

	private static synchronized AbstractBillingActivity getObserver() {
		return observer;
	}

	public static void requestPurchase(Context context, String itemId) {
		requestPurchase(context, itemId, true);
	}

	/**
	 * The answer goes at once to the activity registered for answers.
	 */
	public static void requestPurchase(Context context, String itemId, boolean confirm) {
		boolean bought;
		synchronized (BillingController.class) {
			bought = paid.contains(itemId);
			if (bought)
				TransactionManager.addTransaction(context, new Transaction("order" + (++orders), itemId, null, Transaction.PurchaseState.PURCHASED));
		}
		if (debug)
			System.out.println("BillingController: requestPurchase " + itemId + (bought ? " paid" : " not paid"));
		AbstractBillingActivity activity = getObserver();
		if (activity == null)
			return;
		if (bought) {
			activity.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_OK);
			activity.onPurchaseStateChanged(itemId, Transaction.PurchaseState.PURCHASED);
		} else {
			activity.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_USER_CANCELED);
		}
	}

	public static boolean isPurchased(Context context, String itemId) {
		for (Transaction t : getTransactions(context, itemId))
			if (t.purchaseState == Transaction.PurchaseState.PURCHASED)
				return true;
		return false;
	}

	public static List<Transaction> getTransactions(Context context) {
		return TransactionManager.getTransactions(context, null);
	}

	public static List<Transaction> getTransactions(Context context, String itemId) {
		return TransactionManager.getTransactions(context, itemId);
	}

	/** Purchases are reported once here, so nothing waits for a confirmation. */
	public static void confirmNotifications(Context context, String itemId) {
	}
}
