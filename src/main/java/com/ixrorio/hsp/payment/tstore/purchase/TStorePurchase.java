/*
 * Opens the store payment screen for one product. purchase reads the member number and game number
 * from the shared payment containers, remembers the product id, and starts an activity in the
 * caller's own package through an implicit intent carrying those values. The single instance from
 * getInstance lets later steps read that id back through getProductId.
 */
package com.ixrorio.hsp.payment.tstore.purchase;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;

public class TStorePurchase implements StoreAction{
	
	private String mProductId = "";
	private static TStorePurchase instance = null;
	
	
	private TStorePurchase(){ }
	
	/**
	 * Returns true once the start call returns, not when payment ends; if starting throws, it
	 * sends a failure response for the product and returns false.
	 */
	public boolean purchase(Activity activity, String productId,String storeId) {
		MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
		//Member No
		long memberNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
		int gameNo = mhgPayment.getGameDataInterface().getGameNo();
		Log.d("memberNo : " + memberNo);
		
		mProductId = productId;
	    Intent intent = new Intent();
	    // Limits intent resolution to this app's package, so only an activity of this app
	    // declaring the action can receive it.
	    intent.setPackage(activity.getPackageName());
	    intent.setAction("ixrorio.hsp.tstore");
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra("memberNo", memberNo);
	    intent.putExtra("gameNo", gameNo);
	    intent.putExtra("prodId", productId);
	    intent.putExtra("storeId", storeId);
	    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   
	    boolean ret = true;
	    try {
	        activity.startActivityForResult(intent, 1896873986);
	    } catch (Exception e) {
	    	ret = false;
		    PaymentUtil.sendFailResponse(productId, "Cannot create this activity.",e);
	    }
	    return ret;
	}
	
	public static TStorePurchase getInstance(){
		if(instance == null){
			instance = new TStorePurchase();
		}
		return instance;
	}

	public String getProductId() {
		return mProductId;
	}

	@Override
	public boolean closePaymentService() {
		return true;
	}
	
}
