/*
 * Declares what a purchase backend must offer. Callers configure it through the setters, start it
 * with initPurchase, and start a buy with requestPurchase. Results are reported as the integer
 * codes defined below.
 */
package com.fenvorix.purchase.common;

import android.app.Activity;
import android.os.Message;

public interface PurchaseHandler {
	public static final int M_E_SUCCESS	= 0;
	public static final int M_E_ERROR	= -1;

	/**
	 * Payment failures use the -2001 to -2004 range, kept apart from the generic 0 for success and
	 * -1 for error.
	 */
	public static final int M_E_PAYMENT_CLIENTINVALID= -2001;
	public static final int M_E_PAYMENT_CANCELED 	= -2002;
	public static final int M_E_PAYMENT_INVALID 	= -2003;
	public static final int M_E_PAYMENT_NOTALLOWED 	= -2004;
	public static final int BUY_ITEM = 502;
	
	public void setPurchaseDebug(boolean isDebug);
	public void setPurchaseOrderID(boolean automatic);
	public void setActivity(Activity act) ;
	public void setBuyEvent(int buy_item, int amount);
	
	public void setOrderID(String orderID, String game);
	public String getOrderID();
	
	// input purchase code 
	public void setBuyItem(String payment_item, byte[] payment_code);
	
	public void initPurchase(String gameID, String marketCode, String isSandbox, int motionHandle);

	// call the real purchase interface
	public void requestPurchase(String item);
	

	public void sendMessage(Message msg);
	
}
