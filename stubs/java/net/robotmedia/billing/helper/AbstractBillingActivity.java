/*
 * Stands in for net.robotmedia.billing.helper.AbstractBillingActivity of the Google Market billing
 * library (no registry serves it): an Activity that the store's answers are given to, from its
 * creation on (or from initObserver on) until it is destroyed. Only the members the project calls
 * or overrides.
 */
package net.robotmedia.billing.helper;

import android.app.Activity;
import android.os.Bundle;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public abstract class AbstractBillingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initObserver();
	}

	@Override
	protected void onDestroy() {
		BillingController.unregisterObserver(this);
		super.onDestroy();
	}

	/** Makes this activity the one the store's answers go to. */
	public void initObserver() {
		BillingController.registerObserver(this);
	}

	public abstract byte[] getObfuscationSalt();

	public abstract String getPublicKey();

	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

	public BillingController.BillingStatus checkBillingSupported() {
		return BillingController.checkBillingSupported(this);
	}
}
