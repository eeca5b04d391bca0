/*
 * Maps a StoreId to the singleton StoreAction for that store, or to null for stores that have no
 * action.
 */
package com.ixrorio.hsp.payment.impl;

import android.app.Activity;

import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.googlecheckout.purchase.GooglePurchase;
import com.ixrorio.hsp.payment.nhnbilling.purchase.NHNPurchase;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.tstore.purchase.TStorePurchase;

/**
 * <code>StoreAction</code> 객체를 얻어오는 Factory
 */

public class StoreActionFactory {

	/**
	 * Only NHN billing, Google Checkout and T store yield an object; the other three listed stores
	 * and any unlisted value return null, so callers must check. A null type makes the switch
	 * throw NullPointerException, and any exception is rethrown wrapped with its cause.
	 */
	public static StoreAction getStoreAction(Activity activity, StoreId type)
			throws Exception {

		try {
			StoreAction storeAction = null;
			switch (type) {
			case KOREA_NHN_BILLING:
				storeAction = NHNPurchase.getInstance();
				break;
			case GOOGLE_CHECKOUT:
				storeAction = GooglePurchase.getInstance();
				break;
			case KOREA_T_STORE:
				storeAction = TStorePurchase.getInstance();
				break;
			case KOREA_OLLEH_MARKET:
				storeAction = null;				
				break;
			case KOREA_OZ_STORE:
				storeAction = null;
				break;				
			case JAPAN_SOFTBANK_PAYMENT:
				storeAction = null;
				break;
			default:
				break;
			}
			return storeAction;

		} catch (Exception e) {
			throw new Exception(
					"Cannot get the Store Action class.",
					e);
		}
	}

}
