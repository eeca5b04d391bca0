/*
 * Starts an item purchase by launching the payment web activity inside the caller's own package,
 * and keeps the requested product code in one shared instance so the purchase result handlers can
 * report against it later. purchase must run before those handlers call getProductId, which
 * otherwise returns an empty string.
 */
package com.ixrorio.hsp.payment.nhnbilling.purchase;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;

/**
 * NHN 아이템 구매
 */
public class NHNPurchase implements StoreAction {
	private String mProductId = "";

	private static NHNPurchase instance = null;

	private NHNPurchase() {
	}

	@Override
	public boolean purchase(Activity act, String productCode, String storeId) {
		MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer
				.getInstance().getMobileIxrorioPayment();
		long memberNo = MHGContainer.getInstance().getMobileIxrorio()
				.getMemberNo();
		int gameNo = mhgPayment.getGameDataInterface().getGameNo();
		Log.d("memberNo : " + memberNo);

		// Stored before the launch, so the id is set even if starting the activity fails; each
		// call overwrites the previous id.
		mProductId = productCode;

		Intent paymentIntent = new Intent();
		paymentIntent.setPackage(act.getPackageName());
		paymentIntent.setAction("ixrorio.hsp.paymentweb");
		paymentIntent.addCategory(Intent.CATEGORY_DEFAULT);
		paymentIntent.putExtra("memberNo", memberNo);
		paymentIntent.putExtra("gameNo", gameNo);
		paymentIntent.putExtra("prodId", productCode);
		paymentIntent.putExtra("storeId", storeId);

		// FLAG_ACTIVITY_SINGLE_TOP reuses the payment activity if it is already on top of the task
		// instead of stacking a second one.
		paymentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		boolean result = true;
		try {
			// If no activity in this package matches the action, the exception is caught, turned
			// into a failure report and a false return.
			act.startActivityForResult(paymentIntent,
					1896873985);
		} catch (Exception e) {
			result  = false;
			PaymentUtil.sendFailResponse(productCode,
					"Cannot create this activity.", e);
		}
        return result;
	}

	public static NHNPurchase getInstance() {
		if (instance == null)
			instance = new NHNPurchase();
		return instance;
	}

	@Override
	public boolean closePaymentService() {
		return true;
	}
	
	public String getProductId() {
	    return mProductId;
	}
}
