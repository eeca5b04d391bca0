/*
 * Holds purchase configuration and per-request state in static fields shared by every instance and
 * subclass, on top of the robotmedia billing activity base. initPurchase stores the app id,
 * product id string and server address. requestPurchase splits the stored product string on "@",
 * keeps the first entry and, when order IDs are enabled, builds a fresh order ID from market,
 * time, a random number, app id and product. Most handler callbacks are empty here and are filled
 * in by PurchaseActivity.
 */
package com.fenvorix.purchase;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.fenvorix.purchase.common.PurchaseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingActivity;
import net.robotmedia.billing.model.Transaction;

public class Purchase extends AbstractBillingActivity implements PurchaseHandler {
	public static boolean USE_PURCHASE_DEBUG = false;
	public static boolean USE_PURCHASE_ORDERID = false;
	
	/**
	 * Result code of the current purchase, shared across instances; -1 means no result yet, and
	 * PurchaseActivity sets it to 0 once a purchase is confirmed.
	 */
	public static int retItem = -1;
	public static String BP_IP = null;
	public static int BP_PORT = 0;
	public static String APP_ID = null;
	public static String PID = null;
	public static String PNAME = null;
	public static byte[] param = null;
    public static byte[] retParam = null;  
	protected static String PublicKey = null;	
	public static String Market =null;
	public static String orderID = null;
	public static Activity mainActivity = null;
	
	public void onDestroy() {
        super.onDestroy();
 
    }
	
	public void setMarket(String _market){
		Market = _market;
	}
	
	/**
	 * Splits with delim as a regular expression, so "item1@Name" with "@" gives ["item1","Name"];
	 * a null input throws inside the try and yields null.
	 */
	public String[] parser(String _string, String delim){
		String[] returnPids = null;
		try{
			returnPids = _string.split(delim);
			if(returnPids == null){
				returnPids = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			returnPids = null;
		}
		return returnPids;
	}
	
	@Override
	public void initPurchase(String AppID, String PID, String BP_IP,
			int BP_Port) {
		APP_ID = AppID;
		Purchase.PID = PID;
		Purchase.BP_IP = BP_IP;
		Purchase.BP_PORT = BP_Port;

	}

	@Override
	public void setBuyItem(String PID, byte[] param) {
		
		
	}
	
	@Override 
	public void requestPurchase(String PID) {
		// Splits the stored PID from initPurchase, not the argument; the argument is used only
		// when that split gives null, that is when the stored PID is null.
		String[] PIDS = parser(Purchase.PID, "@");
		if(PIDS != null){
			for(int i = 0; i < PIDS.length; i++){
				Log.v("INAPP","requestPurchase PID / PNAME :"+PIDS[i]);
			}
			Purchase.PID = PIDS[0];
		}else{
			Purchase.PID = PID;
		}
		// Cleared first so getOrderID returns null unless a new ID is built below.
		orderID = null;
		if(Purchase.PID != null && USE_PURCHASE_ORDERID){
			setOrderID(APP_ID,Purchase.PID);
			Log.v("INAPP","orderID = "+ getOrderID());
		}		
		
	}

	@Override
	public void sendMessage(Message msg) {

	}

	@Override
	public void setBuyEvent(int status, int reason) {

	}
	
	public static String getPurchased() {
		return "not_purchased";
	}

	public static void reSetPurchased() {
	
	}

	@Override
	public void setPurchaseDebug(boolean USE_PURCHASE_DEBUG) {
		Purchase.USE_PURCHASE_DEBUG = USE_PURCHASE_DEBUG;
		// Passes the same flag on to the billing library's own logging.
		BillingController.setDebug(USE_PURCHASE_DEBUG);
	}
	@Override
	public String getPublicKey(){
		Log.v("GGPurchase","getPublicKey():"+PublicKey);
		return PublicKey;
	}
	
	public void setPublicKey(String _publicKey){
		PublicKey = _publicKey;
		
	}
	
	@Override
	public String getOrderID(){
		Log.v("GGPurchase","getOrderID()="+orderID);
		return orderID;
	}

	@Override
	public void onBillingChecked(boolean supported) {
		Log.v("GGPurchase","isSupported : " + supported);
		
	}

	@Override
	public byte[] getObfuscationSalt() {
		return null;
	}

	@Override
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		
	}

	@Override
	public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
		
	}
	@Override
	public void setOrderID(String AppId, String PID){
		Date today = new Date();
		SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmm");
		// Result has the form Market_yyyyMMddHHmm_N_AppId_PID, where N = round(random*10000+1)
		// falls between 1 and 10001; a null Market prints as "null".
		orderID = Market+"_"+date.format(today)+"_"+Math.round((Math.random() * 10000 + 1))+"_"+AppId+"_"+PID;  
	}
	@Override
	public void setPurchaseOrderID(boolean use) {
		USE_PURCHASE_ORDERID = use;
		
	}
	@Override
	public void setActivity(Activity activity) {
		mainActivity = activity;
		
	}
}
