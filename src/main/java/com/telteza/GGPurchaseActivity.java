/*
 * Connects the game engine to the in-app billing library. Engine calls store purchase details in
 * static fields and post a BUY_ITEM message to BeyondActivity's second handler, while popPurchase
 * starts the library's purchase flow for an item id. The library's purchase response is turned
 * into a result code that is passed to CletActivity.handleSendBuyEvent. Because the fields are
 * static and shared by every instance, each buyItem call overwrites the previous item and
 * parameters.
 */
package com.telteza;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingActivity;
import net.robotmedia.billing.model.Transaction;

public class GGPurchaseActivity extends AbstractBillingActivity {
	private static final boolean GG_DEBUG = true;
	public static final int BUY_ITEM = 502;

	public static int BP_Port;
	public static String BP_IP;
	public static String AppID;
	public static String PID = null;
	public static String PNAME = null;
	public static byte[] param = null;
	public static byte[] retParam = null;
	public static final String Market = "KG";
	public static String GameVersion = "1.0.3" + "." + Market;
	private String TAG = "GGPurchaseActivity";

	public static final int M_E_ERROR = -1;
	public static final int M_E_SUCCESS = 0;
	public static final int M_E_PAYMENT_CANCELED = -2002;
	public static final int M_E_PAYMENT_CLIENTINVALID = -2001;
	public static final int M_E_PAYMENT_NOTALLOWED = -2004;
	public static final int M_E_PAYMENT_INVALID = -2003;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Enables the billing library's debug logging, since GG_DEBUG is true.
		BillingController.setDebug(GG_DEBUG);
	}

	/**
	 * Only stores the app id, server address and port in static fields, and contacts nothing.
	 */
	public void initPurchase(String appId, String pId, String ip, int port) {
		AppID = appId;
		BP_IP = ip;
		BP_Port = port;
	}

	public void buyItem(String strPid, byte[] strParam) {
		// Only the first slot is set, so the second stays null both in the message and in the log
		// line.
		String[] purchaseArr = new String[2];
		purchaseArr[0] = strPid;

		PID = strPid;
		param = strParam;
		// Clears any result left from an earlier purchase before the new one is posted.
		retParam = null;

		Message msg = new Message();
		msg.what = BUY_ITEM;
		msg.obj = purchaseArr;
		Log.i("INAPP", "buyItem hndl pid /pName :" + purchaseArr[0] + ","
				+ purchaseArr[1]);

		BeyondActivity.getHandler2().sendMessage(msg);
	}

	public String[] parser(String str, String delim) {
		String[] array = str.split(delim);
		return array;
	}

	// Requests the purchase of the item id in front of the first '@' of pId.
	public void popPurchase(String pId) {
		// String.split treats the delimiter as a regular expression, and "@" has no special
		// meaning there. So "item1@extra" yields "item1", and an id without '@' is used whole.
		String[] strArr = parser(pId, "@");

		BillingController.requestPurchase(this, strArr[0]);
	}
 
	private void showDialog(String pId, String msg) {
	}

	@Override
	public byte[] getObfuscationSalt() {
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	}

	@Override
	public String getPublicKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	@Override
	public void onBillingChecked(boolean supported) {
	}

	@Override
	public void onPurchaseStateChanged(String itemId,
			Transaction.PurchaseState purchaseState) {
	}

	@Override
	public void onRequestPurchaseResponse(String itemId,
			BillingRequest.ResponseCode response) {
 
		// isPurchased is called on the library before success is reported as 0, which is
		// M_E_SUCCESS.
		if (response == BillingRequest.ResponseCode.RESULT_OK) {
			BillingController.isPurchased(this, itemId);
			CletActivity.handleSendBuyEvent(0,0);

		} else if (response == BillingRequest.ResponseCode.RESULT_USER_CANCELED) {
			// A user cancel maps to M_E_PAYMENT_CANCELED (-2002), and every other response maps to
			// M_E_ERROR (-1). The second argument is always 0.
			CletActivity.handleSendBuyEvent(M_E_PAYMENT_CANCELED,0);
		} else {
			CletActivity.handleSendBuyEvent(M_E_ERROR,0);
		
		}

 
	}

}
