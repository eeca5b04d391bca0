/*
 * Drives a purchase through the robotmedia billing library on top of Purchase's shared static
 * state. setBuyItem resets the per-purchase fields, then requestPurchase checks billing support
 * and either resumes an already purchased, unconsumed transaction or starts a new library
 * purchase. The library callbacks start one ResponseAsyncThread per purchase, guarded by
 * isPurchaseThread; it polls retItem and the stored transactions, then reports through
 * setBuyResult and setBuyEvent. retItem becomes 0 either through the updatePurchase handler or
 * through onResPonse when a CONFIRM_NOTIFICATIONS request succeeds.
 */
package com.fenvorix.purchase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.model.TransactionManager;

import org.json.JSONArray;
import org.json.JSONException;

public class PurchaseActivity extends Purchase {
	private static SharedPreferences pref;
	private static Socket cs = null;   
    private static String TAG = "<PurchaseActivity>";   
    private static boolean GG_PURCHASE_THREAD = true;
	private static String purchased = null;
	public static String googleOrderID = null;
	// true: confirm notifications automatically, false: confirm them manually
	private static boolean USE_AUTO_CONFIRM = true;
	private static boolean checkBillinged = false;
	public static boolean onGgPurchase = false;
	/**
	 * Static handler created when the class loads; message 0 marks the purchase as done by setting
	 * retItem to 0, and updateOwnedItems posts it with a delay.
	 */
	public static Handler updatePurchase = new Handler(){
		public void handleMessage(Message msg) {
			log("updatePurchase:"+msg.what);
			if(msg.what == 0){
				retItem = 0;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		checkBillinged = false;
		// Fixes the market prefix that setOrderID puts at the front of every order ID.
		setMarket("KG");
		super.onCreate(savedInstanceState);
	}
	
	public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
	public void onResum() {
		super.onResume();
	}
	
	@Override
	public void onBillingChecked(boolean supported) {
		Log.v(TAG,"isSupported : " + supported);
	}
	
	@Override
	public void initPurchase(String AppID, String PID, String BP_IP,int BP_Port) {
		super.initPurchase(AppID, PID, BP_IP, BP_Port);
	}

	@Override
	public void setBuyItem(String _PID, byte[] _param) {
		// Only the first slot is filled, so the logged and sent name part is null.
		String[] _as = new String[2];
		_as[0] = _PID;
		PID = _PID;
		// Clears every trace of the previous purchase so polling starts again from retItem -1 with
		// no running poller.
		param = null;
		retParam = null;
		retItem = -1;
		responseCode = null;
		purchaseState = null;
		isPurchaseThread = false;
		googleOrderID = null;
		onGgPurchase = false;
		initObserver();
		// An extra payload is kept only when it is longer than 2 bytes; otherwise param stays
		// null.
		if(_param != null){
			if(_param.length > 2){
				param = _param;
			}
		}
		
        // Code 502 with the product array goes to sendMessage, which has an empty body in this
        // class.
        Message msg = new Message();
        msg.what = 502;
        msg.obj = _as;
        log("sendbuyItem PID / PNAME :"+_as[0]+","+_as[1]);
        sendMessage(msg);  
	}
	
	@Override
	public void requestPurchase(String PID) {
		
		// The superclass normalises PID to the first "@" entry and may build a new order ID.
		super.requestPurchase(PID);
		
		checkBillinged = true;
		BillingController.BillingStatus status = checkBillingSupported();
		if(status != BillingController.BillingStatus.SUPPORTED){
			// Pressing OK on this dialog reports -2004 through setBuyEvent.
			showDialog("ERROR","[CODE:BillingStatus("+status.ordinal()+")]",-2004);
		}else{
			// A pending purchased transaction takes precedence: polling starts on it and no new
			// request is sent.
			boolean is = updateOwnedItems();
			if(is){
				onResponseThread();
			}else{
				if(PurchaseActivity.PID != null){
					BillingController.requestPurchase(this, PurchaseActivity.PID, USE_AUTO_CONFIRM);
				}else{
					showDialog("ERROR","[CODE:BillingStatus(null itemCode)]",-2004);
				}
			}
			
		}
	}
	
	@Override
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
        log("onPurchaseStateChanged("+itemId+","+state.toString()+") orderID="+googleOrderID);
        // A cancellation needs a manual confirmation only when automatic confirmation is off.
        if(state == Transaction.PurchaseState.CANCELLED){
        	if (!USE_AUTO_CONFIRM){
        		log("onPurchaseStateChanged("+itemId+","+state.toString()+")sendConfirm canceled");
        		BillingController.confirmNotifications(this, itemId);
        	}
        }else if(state == Transaction.PurchaseState.PURCHASED){
        	// Events for any product other than the one being bought are ignored.
        	if(PID == null || !PID.equals(itemId)){
        		return;
        	}
    		// Both callbacks can start polling, and the flag keeps it to a single poller per
    		// purchase.
    		if(!isPurchaseThread ){
    			onResponseThread();
    		}			
        }

	}

	@Override
	public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
        log("onRequestPurchaseResponse("+itemId+","+response.toString()+",orderID="+googleOrderID);
        responseCode = response;
        if (response == BillingRequest.ResponseCode.RESULT_OK) {
        	log("01::RESULT_OK"+itemId+"("+BillingController.isPurchased(this,itemId)+")purchase was successfully sent to server");
        	if(PID == null || !PID.equals(itemId)){
        		return;
        	}
			if(!isPurchaseThread ){
				onResponseThread();
			}			
        } else if (response == BillingRequest.ResponseCode.RESULT_USER_CANCELED) {
        	log("02::RESULT_USER_CANCELED:"+itemId+"<user canceled purchase>");
        	if(!isPurchaseThread ){
        		// With -2002 and no confirmation, PurchaseRes keeps returning 999, so the poller
        		// returns -2002 at count 10, about 3.6 s later (nine 400 ms sleeps).
        		retItem = -2002;
        		onResponseThread();
        	}
			
        } else {
        	retItem = -1;
        	// Any other response reports -1 once the dialog is dismissed.
        	showDialog("ERROR","[CODE:RESPONSE("+response+")]",-1);
        }

	}
	/**
	 * Poll limit passed to ResponseAsyncThread; count is its static poll counter.
	 */
	static final int MAX_PROGRESS_COUNT = 10;
	static ProgressDialog progressDialog = null;
	static int count = 0;
	static net.robotmedia.billing.model.Transaction.PurchaseState purchaseState = null;
	static BillingRequest.ResponseCode responseCode = null;
	private final String PREF_DB = "pref_purchased";
	boolean isPurchaseThread = false;
    /**
     * Raises the guard before starting, then polls at most 10 times with a 400 ms pause.
     */
    public void onResponseThread(){
    	log("onResponseThread");
    	isPurchaseThread = true;
    	new ResponseAsyncThread().execute(MAX_PROGRESS_COUNT,400);
    }
	
    public void stopProgress() {
    	if(progressDialog != null && progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	this.isPurchaseThread = false;
    }
    /**
     * Returns 0 when the purchase is confirmed and 999 to keep polling. It needs retItem 0 and,
     * with order IDs on, a PURCHASED transaction for PID, whose order id is added to the order ID
     * as PID_orderId; otherwise it compares retParam with PID.
     */
    private int PurchaseRes(){
    	int ret = 999;
    	String orderId = null;
    	log("PurchaseRes()===========================");
    	if(retItem == 0){
    		if(USE_PURCHASE_ORDERID){
    			orderId = OwnedItem(PID);
    			if(orderId == null){
    				ret = 999;
    			}else{
    				ret = 0;
    				setOrderID(APP_ID,PID+"_"+orderId);
    			}
    		}else{
    			if(retParam != null){
    				if(retParam.toString().equals(PID)){
    					ret = 0;
    				}
    			}
    		}
		}
    	
    	return ret;
    }
    
    class ResponseAsyncThread extends AsyncTask<Integer, Integer, Integer>{
    	
    	@Override
    	protected void onCancelled() {
    		super.onCancelled();
    			log("onCancelled");
    		if(progressDialog != null && progressDialog.isShowing()){
        		progressDialog.dismiss();
        	}
    	
    	}

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// count is static, so it must be reset for each run.
    		count = 0;
    		progressDialog = null;
    		progressDialog = ProgressDialog.show(PurchaseActivity.this,"wait","...");
			
    	}
    	@Override
    	protected void onPostExecute(Integer result) {
    		super.onPostExecute(result);
    		if(progressDialog != null && progressDialog.isShowing()){
        		progressDialog.dismiss();
        	}
    		if(result != null){
    			try{
        			int ret = result.intValue();
        			// setBuyResult clears the stored transactions before the result is reported.
        			setBuyResult(ret,"[CODE:SUCCESS ("+getOrderID()+")]");
        			}catch(Exception e){
        				setBuyResult(-1,"[CODE:FAIL ("+getOrderID()+")]");
        			}
    			
    		}
    		
    	}
    	  @Override
    	  protected void onProgressUpdate(Integer... values) {
    		  super.onProgressUpdate(values);
    		  
    	  }
    	  
    	// values[0]: maximum poll count, values[1]: delay between polls in ms
    	@Override
    	protected Integer doInBackground(Integer ... values){
    		int isRet = 0;
    		Integer integer =0;
    		try{
    			// With (10, 400), counts 1 to 4 only sleep, counts 5 to 9 also ask PurchaseRes,
    			// and count 10 returns whatever retItem holds; any exception, including an
    			// interrupted sleep, returns -1.
    			while(!isCancelled()){
    				count ++;
    				if(count >= values[0].intValue()){
    					return retItem;
    				}
    				this.publishProgress(count);
    				if(count > 4){
    					isRet = PurchaseRes();
    					if(isRet != 999){
    						return isRet;
    					}
    				}
    				
    				Thread.sleep(values[1].intValue());
    				
    			}	
    		}catch(Exception e){
    			integer = -1;
    			return integer;
    		}
			// Reached only when the task is cancelled.
			return retItem;
    	}
    }
    /**
     * Modal result dialog; its OK button forwards errorCode to setBuyEvent with reason 0.
     */
    private void showDialog(String title, String result, final int errorCode){
		AlertDialog.Builder b = new AlertDialog.Builder(this);
    	b.setTitle(title);
        b.setMessage(result);
        b.setNeutralButton("OK", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton) {
    			dialog.dismiss();
    			setBuyEvent(errorCode,0);
    		}
    	});
    	b.show();
	}
	
	@Override
	public void sendMessage(Message msg){
		
	}
	
	@Override
    public void setBuyEvent(int status, int reason){
		
	}
	
	public void onItemListPurchaseComplete(String PID){
		
	}
	
	/**
	 * Writes only when debug mode is on.
	 */
	static void log(String logstring) {
        if (USE_PURCHASE_DEBUG) {
            Log.d(TAG, logstring);
        }
    }
	
	// Placeholder salt for transaction obfuscation; replace with the app's own values
	@Override
	public byte[] getObfuscationSalt() {
        return new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
	
	@Override
	public String getPublicKey(){
		// Loaded once and cached in the static field. available() serves as the file size, and the
		// key is the "PublicKey" field of the array's first object; on a read or parse error it
		// stays null.
		if(PublicKey == null){
				try{   
					// Read the public key from the bundled asset
					InputStream info = getAssets().open("info.JSON");
					int size = info.available();
					byte[] buffer = new byte[size];
					info.read(buffer);
					info.close();
					String LncInfo = new String(buffer);
					JSONArray json = new JSONArray(LncInfo);

					String pKey = json.getJSONObject(0).getString("PublicKey");
					PublicKey = pKey;
					
				} catch(JSONException e){
					Log.v("GGPurchase","PublicKey:ERROR");
				}catch(IOException e){
					Log.v("GGPurchase","PublicKey:ERROR");
				}
			
		}
		return PublicKey;
	}
	@Override
	public void setPurchaseDebug(boolean isDebug){
		super.setPurchaseDebug(isDebug);
		if(USE_PURCHASE_DEBUG){
            BillingController.setDebug(true);
		}
	}
	
	/**
	 * A result of 0 counts as success. In debug mode the result goes through a dialog, otherwise
	 * straight to setBuyEvent; the order id is looked up by PID but joined to itemid.
	 */
	public void onPurchaseResult(String itemid, String code, int result) {
		String bSuccess = (result == 0) ?"SUCCESS":"FAIL";
		String orderId = null;
		if(USE_PURCHASE_ORDERID){
			orderId = OwnedItem(PID);
	    	if(orderId != null){
	    		setOrderID(APP_ID,itemid+"_"+orderId);
	    	}
	    	if (USE_PURCHASE_DEBUG) {
	    		 showDialog(bSuccess, "[CODE:"+code+"("+getOrderID()+")]",(int)result);
	    	}else{
	    		setBuyEvent((int)result,0);
	    	}
			
		}else{
			if (USE_PURCHASE_DEBUG){
				showDialog(bSuccess, "[CODE:"+code+"(NOT ORDERID)]",(int)result);
			}else{
				setBuyEvent((int)result,0);
			}
		}
	
	}
	
    private void setBuyResult(int purState, String code){
    	// Clears the library's locally stored transactions, so a later updateOwnedItems does not
    	// resume the same purchase.
    	OwnedItemClean();
    	log("setBuyResult("+purState+","+code);
    	setBuyEvent(purState, 0);
    }
	
    /**
     * Returns true for the first PURCHASED transaction that has a product id, an order id and no
     * developer payload. It adopts that product as PID and posts retItem = 0 after 2000 ms, which
     * lands before the poller's later checks: the first check comes at count 5, about 1.6 s in.
     */
    private boolean updateOwnedItems() {
    	boolean ret = false;
    	int count = 0;
    	ArrayList<String> ownedItems = new ArrayList<String>();
        List<Transaction> transactions = BillingController.getTransactions(this);
        Log.v(TAG,"updateOwenItems: size: "+transactions.size());
        for (Transaction t : transactions) {
        	Log.v(TAG,"**** remain updateOwenItems:("+(count++)+")"+t.toString());
            if(t.purchaseState == Transaction.PurchaseState.PURCHASED){
            	if(t.productId != null && t.orderId != null){
            		if(t.developerPayload == null){
            			ret = true;
            			PID = t.productId;
            			updatePurchase.sendEmptyMessageDelayed(0, 2000);
                    	return ret;
            		}
                	
            	}
            	
            }
            	
        }
        return ret;
	}
    
    /**
     * Returns the order id of the last PURCHASED transaction for the item, or null when there is
     * none.
     */
    private String OwnedItem(String itemid){
    	String orderId = null;
    	int count = 0;
        List<Transaction> transactions = BillingController.getTransactions(this,itemid);
        for (Transaction t : transactions) {
            	if(t.purchaseState == Transaction.PurchaseState.PURCHASED){
                	Log.v(TAG,"OwnedItem:("+(count++)+")"+t.toString());
                	orderId = t.orderId;
                }
            	
        }
        return orderId;
    }
    private void OwnedItemClean(){
    	TransactionManager.clear(this);
    }
    
    /**
     * Static hook for library responses; only a successful CONFIRM_NOTIFICATIONS changes state,
     * setting retItem to 0 so the running poller can finish.
     */
    public static void onResPonse(int event, BillingRequest billingReq){
    	if(billingReq == null) {
			log("onResPonse ERROR:"+event);
		}else{
			if(billingReq != null && billingReq.getRequestType().equals("CONFIRM_NOTIFICATIONS")){
				 if (event == BillingRequest.ResponseCode.RESULT_OK.ordinal()) {
					log("onResPonse SUCCESS:"+event); 
					retItem = 0;
				}
			}else{
				log("onResPonse :"+event); 
			}
			
			
		}
    	if(progressDialog != null){
    		log("onResPonse 1 ="+progressDialog.isShowing());
    		
    	}
    	
    }

    /**
     * Sends param to BP_IP:BP_PORT and keeps the whole 1024-byte buffer as retParam when the first
     * read returns any bytes.
     */
    public class TCPclient implements Runnable {
    	@Override
    	public void run() {
    		try {
    			InetAddress serverAddr = InetAddress.getByName(BP_IP);
    			Log.d("TCP", "C: Connecting...");
    			Socket socket = new Socket(serverAddr, BP_PORT);
    			try {
    				// A null param throws here, gets logged as Error1, and the socket is still
    				// closed in finally.
    				socket.getOutputStream().write(param, 0, param.length);
    				socket.getOutputStream().flush();
    				Log.d("TCP", "C: Sent.");
    				Log.d("TCP", "C: Done.");
    				Log.d("TCP", "C: Read.");
    				byte[] buf = new byte[1024];
    				try {
    					if (socket.getInputStream().read(buf) > 0) {
    						retParam = buf;
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			} catch (Exception e) {
    				Log.e("TCP", "C: Error1", e);
    			} finally {
    				socket.close();
    			}
    		} catch (Exception e) {
    			Log.e("TCP", "C: Error2", e);
    		}
    	}
    }
	
}
