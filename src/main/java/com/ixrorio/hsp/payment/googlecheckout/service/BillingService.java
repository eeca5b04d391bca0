/*
 * Runs as an Android service that relays in-app billing work between the app and the Market
 * billing service. Intents delivered to onStart are dispatched by action: confirm notifications,
 * fetch purchase information, handle signed purchase-state data, or route a response code back to
 * the request it answers. The static binder, the pending-request queue and the sent-request map
 * are shared by every instance, and mPendingRequests also serves as the lock for connection and
 * response handling. Signed purchase data is accepted only when its nonce is known; the matching
 * order is then confirmed or retried with the store gateway server, and the handled notification
 * ids are confirmed back to Market. The connected state lives in PurchaseStateManager, which
 * binding, unbinding and the connection callbacks all read or write.
 */
package com.ixrorio.hsp.payment.googlecheckout.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.model.VerifiedPurchase;
import com.ixrorio.hsp.payment.googlecheckout.purchase.PurchaseStateManager;
import com.ixrorio.hsp.payment.googlecheckout.security.NonceGenerator;
import com.ixrorio.hsp.payment.googlecheckout.service.request.BillingRequest;
import com.ixrorio.hsp.payment.googlecheckout.service.request.CheckBillingSupported;
import com.ixrorio.hsp.payment.googlecheckout.service.request.ConfirmNotifications;
import com.ixrorio.hsp.payment.googlecheckout.service.request.GetPurchaseInformation;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RequestPurchase;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RestoreTransactions;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.hsp.payment.util.SimpleStringUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * This class sends purchase requests to Android Market via the MarketBillingService interface.
 */
public class BillingService extends Service implements ServiceConnection {

    /**
     * Market billing binder, set in onServiceConnected and cleared in onServiceDisconnected; being
     * static, every instance sees the same one.
     */
    public static IMarketBillingService mIBindService = null;
	/**
	 * FIFO queue of requests waiting for a connection, drained head-first by runPendingRequests;
	 * also the monitor for onServiceConnected and checkResponseCode.
	 */
	public static LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
    /**
     * Maps a request id to the request that was sent, so a RESPONSE_CODE intent can be routed to
     * it; the entry is removed once that code arrives.
     */
    public static HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
	
    /**
     * Lets the service be driven as a plain object by giving it a base context; ContextWrapper
     * throws if a base is already set, and that exception is only logged.
     */
    public void setContext(Context context) {
        try {
        	attachBaseContext(context);
        	Log.d("setContext success");
		} catch (Exception e) {
			Log.d("Context already set.");
		}
    }

    /**
     * Each request method builds a new request around this service and returns whatever its
     * runRequest reports.
     */
    public boolean checkBillingSupported() {
        return new CheckBillingSupported(this).runRequest();
    }

    public boolean requestPurchase(String productId, String developerPayload) {
        return new RequestPurchase(this, productId, developerPayload).runRequest();
    }

    public boolean restoreTransactions() {
        return new RestoreTransactions(this).runRequest();
    }

    private boolean confirmNotifications(int startId, String[] notifyIds) {
        return new ConfirmNotifications(this, startId, notifyIds).runRequest();
    }
    
    private boolean getPurchaseInformation(int startId, String[] notifyIds) {
        return new GetPurchaseInformation(this, startId, notifyIds).runRequest();
    }

    /**
     * We don't support binding to this service, only starting the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any exception from handleCommand, including a null intent, is turned into a
     * responseException for the current product instead of escaping the service.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    	try {
    		handleCommand(intent, startId);
    	} catch (Exception e) {
    		ResponseHandler.responseException(PurchaseStateManager.getCurrentProductId(), "BillingService onStart Error.");
    	}
    }

    /**
     * Dispatches a billing command encapsulated in an Intent.
     * 
     * @param intent the intent containing one of the supported commands
     */
    public void handleCommand(Intent intent, int startId) throws Exception {
        String action = intent.getAction();
        Log.d("handleCommand() action: " + action);        
        if ("com.ixrorio.hsp.payment.CONFIRM_NOTIFICATION".equals(action)) {
            String[] notifyIds =  intent.getStringArrayExtra("notification_id");
            confirmNotifications(startId, notifyIds);
            
        } else if ("com.ixrorio.hsp.payment.GET_PURCHASE_INFORMATION".equals(action)) {
            String notifyId = intent.getStringExtra("notification_id");
            getPurchaseInformation(startId, new String[] { notifyId });
            
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            purchaseStateChanged(startId, signedData, signature);
            
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // A missing request_id gives -1, so the later lookup in mSentRequests finds nothing
            // unless a request was stored under -1.
            long requestId = intent.getLongExtra("request_id", -1);
            // A missing response code defaults to RESULT_ERROR's ordinal, and
            // Consts.ResponseCode.valueOf turns the int back into the enum.
            int responseCodeIndex = intent.getIntExtra("response_code", 
                    Consts.ResponseCode.RESULT_ERROR.ordinal());
            Consts.ResponseCode responseCode = Consts.ResponseCode.valueOf(responseCodeIndex);
            checkResponseCode(requestId, responseCode);
        }
    }

    /**
     * Binds to the MarketBillingService and returns true if the bind
     * succeeded.
     * 
     * @return true if the bind succeeded; false otherwise
     */
    public boolean bindToMarketBillingService() {
        try {
            Log.d("binding to Market billing service");
            boolean bindResult = false;
            // A bind is attempted only while disconnected; when already connected, bindResult
            // stays false, so the method logs and returns false.
            if(!PurchaseStateManager.isServiceConnected()) {
            	// The intent is restricted to the Market package; BIND_AUTO_CREATE starts the
            	// remote service if needed, and because this class is the ServiceConnection, the
            	// result arrives in onServiceConnected.
            	bindResult = bindService(
            			new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
            			this, // ServiceConnection.
            			Context.BIND_AUTO_CREATE);
            }
            
            if (bindResult) {
                return true;
            }
            else {
                Log.e("Could not bind to service.");
            }
        } catch (SecurityException e) {
            Log.e("Security exception: " + e);
        }
        return false;
    }

    /**
     * Runs the pending billing requests we were unable to send because the
     * MarketBillingService was not yet connected.
     */
    private void runPendingRequests() {
        // Tracks the highest start id among the requests that ran, so a single stopSelf at the end
        // covers them all.
        int maxStartId = -1;
        for (;;) {
            // peek rather than poll keeps a request at the head until it has run, so one that
            // fails stays queued for the next connection.
            BillingRequest request = mPendingRequests.peek();
            if (request != null) {
				if (request.runIfConnected()) {
					if (maxStartId < request.getStartId()) {
						maxStartId = request.getStartId();
					}
				} else {
					// When a request cannot run, rebinding is requested and the loop ends with it
					// and everything behind it still queued; onServiceConnected drains the queue
					// again.
					bindToMarketBillingService();
					return;
				}
				mPendingRequests.remove();
            } else {
                break;
            }
        }
        // stopSelf(int) stops the service only if that id is the latest start. For example, after
        // requests with start ids 3 and 5 run, stopSelf(5) is called; -1 means nothing ran, so the
        // service keeps running.
        if (maxStartId >= 0) {
        	Log.d("stopping service, startId: " + maxStartId);
        	stopSelf(maxStartId);
        }
    }

    /**
     * Responds to a PURCHASE_STATE_CHANGED notification. The first unprocessed
     * order is confirmed with the store gateway server (or retried if it belongs
     * to an earlier order), and its notification id is then confirmed to
     * Android Market.
     * 
     * @param startId an identifier for the invocation instance of this service
     * @param signedData the signed JSON string
     * @param signature the signature (on the signedData string)
     */
    private void purchaseStateChanged(int startId, String signedData, String signature)  throws Exception {
    	try {
    		List<String> notifyList = new ArrayList<String>();
    		
    		// Null means the nonce was unknown; an empty list means the data held no orders.
    		ArrayList<VerifiedPurchase> purchases = getPurchaseList(signedData);
    		if(purchases == null ||purchases.size() == 0) {
    			Log.d("purchase list size : " + purchases.size());
    			return;
    		}
    		// The current order sequence is compared as a decimal string with the payload, so seq
    		// 1024 matches the payload "1024".
    		String sOrderSeq = new StringBuilder().append(PurchaseStateManager.getOrderSeq()).toString();
    		Iterator<VerifiedPurchase> iterator = purchases.iterator();
    		while(iterator.hasNext()) {
				VerifiedPurchase vp = iterator.next();
    			// Notification ids already handled are skipped, so a repeated broadcast is not
    			// processed twice.
    			if(PurchaseStateManager.containProcessedNotificationId(vp.notificationId)) continue;

    			// A state other than PURCHASED is reported straight to ResponseHandler, marked
    			// processed and queued for confirmation; the break limits each call to one handled
    			// order.
    			if(vp.notificationId != null && !(vp.purchaseState == Consts.PurchaseState.PURCHASED)) {
    				Log.d("구매 상태값 : " + vp.purchaseState);
    				ResponseHandler.purchaseResponse(this, vp);
    				notifyList.add(vp.notificationId); // processed notification id
    				PurchaseStateManager.addNotifyId(vp.notificationId);
    				break;
    			}
    			
    			// A PURCHASED order with a payload is confirmed with the gateway when the payload
    			// equals the current order seq; otherwise it is retried as an earlier order. A
    			// non-numeric payload fails in parseLong and ends in the catch below.
    			if(vp.notificationId != null && vp.developerPayload != null) {
    				PurchaseStateManager.setCurrentProductId(vp.productId);
    				Map<String, Object> purchaseResultMap;
    				if(sOrderSeq.equals(vp.developerPayload)) {
    					// 현재 구매요청한 order seq 와 notifyId 내 developerPayload 값이 같을 경우, confirmOrder 요청
    					Log.d("현재 구매요청한 데이터 orderSeq : " + vp.developerPayload);
    					purchaseResultMap = requestComfirmOrder(signedData, signature);
    				} else {
        				// 구매 실패건에 대한, retryOrder.nhn 요청
    		        	purchaseResultMap = requestRetryOrder(Long.parseLong(vp.developerPayload), signedData, signature);
    				}

    	        	if(purchaseResultMap == null) {
    	        		throw new Exception("purchaseResultMap is null.");
    	        	}

    	        	// status must be a Long in the map, and 0 means success; any other type or a
    	        	// missing key throws and reaches the catch below.
    	        	final int status = ((Long) purchaseResultMap.get("status")).intValue();
    	        	Log.d("status : " + status);
    	        	if(status == 0) {
    	                notifyList.add(vp.notificationId); // processed notification id
    	                Log.d("storegateway confirmOrder success : [orderSeq]" + vp.developerPayload);
    	                // Only the order the user is currently buying is reported; a retried
    	                // earlier order is confirmed silently.
    	                if(sOrderSeq.equals(vp.developerPayload)) {
        	                ResponseHandler.purchaseResponse(this, vp);
    	                }
    	        	} else {
    	        		String message = (String) purchaseResultMap.get("msg");
    	        		Log.d("storegateway confirmOrder fail : [orderSeq]" + vp.developerPayload);
    	        		Log.d("message : " + message);

    	        		// A failure on an earlier order is only logged; its id is marked processed
    	        		// below but is never added to notifyList, so it is not confirmed to
    	        		// Market.
    	        		if(sOrderSeq.equals(vp.developerPayload)) {
    	        			PurchaseStateManager.setPurchaseFail(true);
    	        			PaymentUtil.sendFailResponse(vp.productId, message);
    	        		}
    	        	}    				
    				
    				// The id is recorded as processed whether the gateway succeeded or failed,
    				// before the loop ends after this one order.
    				PurchaseStateManager.addNotifyId(vp.notificationId);
    				break;
    			}
    			
    		}
            
    		Log.d("notifyList size : " + notifyList.size());
            // Only ids in notifyList are confirmed: gateway successes and non-PURCHASED states.
            if(!notifyList.isEmpty()) {
                String[] notifyIds = notifyList.toArray(new String[notifyList.size()]);
                confirmNotifications(startId, notifyIds);
            }

            // Reached on every pass through the loop, even when nothing was confirmed; the early
            // return above skips it.
            ResponseHandler.finishActivity();
        } catch(Exception e) {
        	// Any failure in parsing, the gateway call or the casts is reported as a
        	// responseException for the current product.
        	ResponseHandler.responseException(PurchaseStateManager.getCurrentProductId(), "purchaseStateChanged exception - "+e.getMessage());
        }    	
    }
    
    /**
     * Sends the order seq held by PurchaseStateManager, which equals the payload in the only
     * branch that calls this.
     */
    private Map<String, Object> requestComfirmOrder(String signedData, String signature) {
    	MobileIxrorioPaymentImpl mMHGPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
        final String requestStoreAddInfo = getBase64EncodedStoreAddInfo(signedData, signature);
        Log.d("requestStoreAddInfo : " + requestStoreAddInfo);
        Map<String, Object> purchaseResultMap = mMHGPayment.requestStoreGatewayServer(StoreId.GOOGLE_CHECKOUT.getValue(), PurchaseStateManager.getOrderSeq(), requestStoreAddInfo, "/confirmOrder.nhn");
        return purchaseResultMap;  	
    }
    
    /**
     * Sends the order seq taken from the payload, so the gateway retries that earlier order rather
     * than the current one.
     */
    private Map<String, Object> requestRetryOrder(long orderSeq, String signedData, String signature) {
    	MobileIxrorioPaymentImpl mMHGPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
        final String requestStoreAddInfo = getBase64EncodedStoreAddInfo(signedData, signature);
        Map<String, Object> purchaseResultMap = mMHGPayment.requestStoreGatewayServer(StoreId.GOOGLE_CHECKOUT.getValue(), orderSeq, requestStoreAddInfo, "/retryOrder.nhn");
        return purchaseResultMap;
    }
    
    /**
     * Packs the signed data, the signature and the comma-joined known nonces into a JSON object,
     * then Base64-encodes its bytes in the platform default charset.
     */
    private String getBase64EncodedStoreAddInfo(String signedData, String signature) {
    	Map<String, Object> reqStoreAddInfoMap = new HashMap<String, Object>(3);
        reqStoreAddInfoMap.put("signedData", signedData);
        reqStoreAddInfoMap.put("signature", signature);
        reqStoreAddInfoMap.put("knownNonces", getNoncesString());
        final String requestStoreAddInfo = new String(Base64.encodeBase64(SimpleStringUtil.makeJSONString(reqStoreAddInfoMap).getBytes()));
        return requestStoreAddInfo;
    }

    /**
     * Numeric fields are cast to Long; a missing nonce, purchaseTime or purchaseState fails on
     * unboxing, and the caller catches that.
     */
    private ArrayList<VerifiedPurchase> getPurchaseList(String signedData) throws Exception {
    	ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
		Map<String, Object> responseMap = SimpleJsonParser.json2Map(signedData);
		long nonce = (Long) responseMap.get("nonce");
		if (NonceGenerator.isNonceKnown(nonce)) {
			List<Map<String, Object>> orders = (List<Map<String, Object>>) responseMap.get("orders");
			for(Map<String, Object> data : orders) {
				String notificationId = (String) data.get("notificationId");
				String orderId 		  = (String) data.get("orderId");
				String packageName 	  = (String) data.get("packageName");
				String productId 	  = (String) data.get("productId");
				String developerPayload 	  = (String) data.get("developerPayload");
				Long purchaseTime 	  = (Long) data.get("purchaseTime");
				// The numeric state is mapped to the enum by Consts.PurchaseState.valueOf.
				int purchaseState 	  = (int)((Long) data.get("purchaseState")).intValue();
				purchases.add(new VerifiedPurchase(Consts.PurchaseState.valueOf(purchaseState), notificationId, productId, orderId, purchaseTime.longValue(), developerPayload, packageName));
			}
		} else {
			Log.w("Nonce not found: " + nonce);
			return null;
		}
    	
    	return purchases;
    }
    
    /**
     * Joins the known nonces with commas and no trailing separator; for example, {7, 9} gives
     * "7,9" in HashSet iteration order, and an empty set gives "".
     */
    private String getNoncesString() {
    	HashSet<Long> hashSetNonces = NonceGenerator.getKnownNonces();
    	Iterator<Long> iter = hashSetNonces.iterator();
    	StringBuffer sb = new StringBuffer(iter.hasNext() ? iter.next().toString() : "");

    	while(iter.hasNext()) {
    		sb.append(",").append(iter.next().toString());
    	}
    	Log.d("Nonces : " + sb.toString());
    	return sb.toString();
    }

    private void checkResponseCode(long requestId, Consts.ResponseCode responseCode) throws Exception {
        synchronized (mPendingRequests) {
            BillingRequest request = mSentRequests.get(requestId);
            if (request != null) {
                Log.d(request.getClass().getSimpleName() + ": " + responseCode);
                request.responseCodeReceived(responseCode);
            }
            // Removal happens even when no request matched, so each request id is handled at most
            // once.
            mSentRequests.remove(requestId);
        }
    }
    
    /**
     * This is called when BillingService is connected to MarketBillingService.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	try {
    		Log.d("Billing service connected" + name.toString());
    		synchronized (mPendingRequests) {
    			// The flag and the binder are set inside the same lock, before the queue is
    			// drained.
    			PurchaseStateManager.setServiceConnected(true);
    			mIBindService = IMarketBillingService.Stub.asInterface(service); 
    			runPendingRequests();
    		}
    	} catch(Exception e) {
    		Log.e("onServiceConnected exception", e);
    	}
    }

    /**
     * This is called when BillingService is disconnected from MarketBillingService.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    	Log.d("Billing service disconnected");
        // Clears the binder and the flag but leaves the queue alone; because the flag is now
        // false, a later bindToMarketBillingService call will bind again.
        mIBindService = null;
        PurchaseStateManager.setServiceConnected(false);
    }
    
    public void unbind() {
        // Unbind from the Android Market service.
        try {
        	// unbindService is called only when connected; if the connection is not registered,
        	// the IllegalArgumentException it throws is logged.
        	if(PurchaseStateManager.isServiceConnected()) {
        		unbindService(this);
        		Log.d("Billing service unbound.");
        	}
        } catch (IllegalArgumentException e) {
        	Log.e("Billing service already unbound. ");
        	e.printStackTrace();
		}
    }
}
