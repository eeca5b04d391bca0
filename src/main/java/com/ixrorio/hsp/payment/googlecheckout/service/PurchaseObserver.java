package com.ixrorio.hsp.payment.googlecheckout.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.model.VerifiedPurchase;
import com.ixrorio.hsp.payment.googlecheckout.service.request.ConfirmNotifications;
import com.ixrorio.hsp.payment.googlecheckout.service.request.GetPurchaseInformation;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RequestPurchase;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RestoreTransactions;
import com.ixrorio.hsp.payment.util.Log;

import java.lang.reflect.Method;

/**
 * A base class for receiving billing callbacks.
 * The {@link BillingService} calls back this class if Android Market sends
 * information about an item.
 */

public abstract class PurchaseObserver {
    /**
     * Parameter types of Activity.startIntentSender.
     */
    private static final Class[] START_INTENT_SENDER_SIG = new Class[] {
        IntentSender.class, Intent.class, int.class, int.class, int.class
    };
    private final Activity mActivity;
    private Method mStartIntentSender;
    private Object[] mStartIntentSenderArgs = new Object[5];
    
    private final Handler mHandler;

    /**
     * Constructor, to be called by the implementation class constructor.
     * 
     * @param activity the {@link Activity} that created the Billing object;
     *     used to start an {@link Activity} for a purchase request.
     * @param handler the Handler used to send messages back to the application.
     */
    public PurchaseObserver(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
        initCompatibilityLayer();
    }
    
    /**
     * Looks up Activity.startIntentSender by reflection.
     */
    private void initCompatibilityLayer() {
        try {
            mStartIntentSender = mActivity.getClass().getMethod("startIntentSender",
                    START_INTENT_SENDER_SIG);
        } catch (SecurityException e) {
            mStartIntentSender = null;
        } catch (NoSuchMethodException e) {
            mStartIntentSender = null;
        }
    }
    
    /**
     * Starts the in-app buy page activity.
     */
    void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        if (mStartIntentSender != null) {
            // The in-app buy page activity is started on the activity stack
            // of the application.
            try {
                // This implements the method call:
                // mActivity.startIntentSender(pendingIntent.getIntentSender(),
                //                             intent, 0, 0, 0);
                mStartIntentSenderArgs[0] = pendingIntent.getIntentSender();
                mStartIntentSenderArgs[1] = intent;
                mStartIntentSenderArgs[2] = Integer.valueOf(0);
                mStartIntentSenderArgs[3] = Integer.valueOf(0);
                mStartIntentSenderArgs[4] = Integer.valueOf(0);
                mStartIntentSender.invoke(mActivity, mStartIntentSenderArgs);
                
            } catch (Exception e) {
            	Log.e("error starting activity", e);
            }
        } else {
            // Without startIntentSender the pending intent is sent directly.
            try {
                pendingIntent.send(mActivity, 0 /* code */, intent);
            } catch (PendingIntent.CanceledException e) {
            	Log.e("error starting activity", e);
            }
        }
    }

    /**
     * Posts {@link #onPurchaseStateChange} to the handler so that it executes
     * on the handler's thread.
     * 
     * @param vp the verified purchase whose state has changed
     */
    public void postPurchaseStateChange(final VerifiedPurchase vp) {
        mHandler.post(new Runnable() {
        	@Override
            public void run() {
                try {
					onPurchaseStateChange(vp);
				} catch (Exception e) {
					Log.e("onPurchaseStateChange error", e);
				}
            }
        });
    }
    
    /**
     * Finishes the purchase request activity.
     */
    public void onFinishActivity() {
    	mActivity.finishActivity(1896873990);
    }
    
    /**
     * This is called when a MARKET_BILLING_SUPPORTED error occurs or a
     * checkBillingSupported request fails.
     * 
     * @param supported true if in-app billing is supported.
     */
    public abstract void onBillingSupported(boolean supported) throws Exception;

    /**
     * This is called when Android Market sends information about a purchase.
     * 
     * @param vp the verified purchase whose state has changed
     */
    public abstract void onPurchaseStateChange(VerifiedPurchase vp) throws Exception;
    
    /**
     * This is called when a response code for a request is received.
     * 
     * @param request the BillingRequest corresponding to the response.
     * @param responseCode the response code for the request.
     */
    public abstract void onRequestPurchaseResponse(RequestPurchase request, Consts.ResponseCode responseCode) throws Exception ;
    public abstract void onRestoreTransactionsResponse(RestoreTransactions request, Consts.ResponseCode responseCode) throws Exception ;
    public abstract void onConfirmNotificationsResponse(ConfirmNotifications request, Consts.ResponseCode responseCode) throws Exception ;
    public abstract void onGetPurchaseInformationResponse(GetPurchaseInformation request, Consts.ResponseCode responseCode) throws Exception ;
	public abstract void onResponseException(String productId, String errorMessage);
}
