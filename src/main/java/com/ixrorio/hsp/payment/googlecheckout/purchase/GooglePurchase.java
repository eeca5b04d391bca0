/*
 * Runs one in-app purchase through a confirmation dialog and a payment activity, and owns the
 * billing service object used for it. purchase() clears the shared state in PurchaseStateManager,
 * registers a new observer with ResponseHandler and shows the dialog. A Yes answer starts the
 * payment activity with a fixed request code, and processPurchaseFail later finishes that activity
 * with the same code. processPurchaseFail posts to the handler created in purchase(), so
 * purchase() must run first. The BillingService is created lazily with the payment activity as its
 * context, and closePaymentService or releaseBillingService drop it again.
 */
package com.ixrorio.hsp.payment.googlecheckout.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.googlecheckout.service.GooglePurchaseObserver;
import com.ixrorio.hsp.payment.googlecheckout.service.ResponseHandler;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.util.StringUtil;

/**
 * 구글 결제 진행
 * 
 * 현재 진행중인 결제 정보를 갖는 클래스임
 * 
 */
public class GooglePurchase implements StoreAction {
    
    private static GooglePurchase instance = null;
    
    /**
     * Last dialog shown, kept so that a still-visible one can be cancelled before a new one
     * replaces it.
     */
    private AlertDialog alertDialog;
    
    /**
     * The observer and handler are replaced on every purchase call; the observer held here is the
     * one unregistered on failure or close.
     */
    private GooglePurchaseObserver mGooglePurchaseObserver;
    private Handler mHandler;
    private BillingService mBillingService;

    /**
     * Returns true once the dialog is shown, not when the purchase completes; the result arrives
     * later through the observer. On any exception the new observer is unregistered again, so none
     * is left in ResponseHandler, and a fail response is sent for the product.
     */
    @Override
    public boolean purchase(final Activity activity, final String productId, final String storeId) {
        boolean result = false;
        try {
            /*
             * 상태변수 초기화
             */
            PurchaseStateManager.resetState();
            
            // Created on the calling thread, so the Runnable posted in processPurchaseFail runs on
            // that thread's looper.
            mHandler = new Handler();
            mGooglePurchaseObserver = new GooglePurchaseObserver(activity, mHandler);
            ResponseHandler.register(mGooglePurchaseObserver);

            Log.d("구매 확인창 팝업");
            showPurchaseConfirm(activity, productId, storeId);
            result = true;
            
        } catch (Exception e) {            
            ResponseHandler.unregister(mGooglePurchaseObserver);
            
            PaymentUtil.sendFailResponse(productId, "Cannot create this activity.", e);
            result = false;
        }
        
        return result;
        
    }
    

    /**
     * Acts only when the service is marked connected and an instance exists, and returns true only
     * in that case. It unbinds, reports the disconnect to the service itself with a fixed
     * component name, drops the instance so getBillingService builds a new one, unregisters the
     * observer and clears the connected flag.
     */
    @Override
    public boolean closePaymentService() {
        boolean result = false;
        if( PurchaseStateManager.isServiceConnected() && mBillingService != null ) {
            mBillingService.unbind();
            mBillingService.onServiceDisconnected(new ComponentName("com.android.vending", "com.google.android.finsky.billing.iab.MarketBillingService"));
            releaseBillingService();
            ResponseHandler.unregister(mGooglePurchaseObserver);
            PurchaseStateManager.setServiceConnected(false);
            result = true;
        }
        return result;
    }
    
    
    /**
     * 정말 구매할 것인지를 물어보는 popup 을 보여줌.
     * @param activity
     * @param productId
     */
    private void showPurchaseConfirm(final Activity activity, final String productId, final String itemName) {
        
        // The dialog is not cancelable, so it closes only through Yes, which starts the payment
        // activity, or No, which sends a cancel response.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog
            .setMessage(StringUtil.getFormatString(activity, "payment_msg_confirm_purchase"))
            .setPositiveButton(StringUtil.getFormatString(activity, "payment_btn_yes"), new DialogInterface.OnClickListener()          {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        Intent intent = new Intent();      

                        intent.setPackage(activity.getPackageName());       // result: pakageName
                        intent.setAction("ixrorio.hsp.googlecheckout");     // result: pakageName\nixrorio.hsp.googlecheckout
                        intent.addCategory("android.intent.category.DEFAULT");                      
                        intent.putExtra("prodId", productId);           // result: pakageName\nixrorio.hsp.googlecheckout\nprodId(productId)
                        // The storeId passed to purchase arrives here as itemName and is sent as
                        // the storeId extra.
                        intent.putExtra("storeId", itemName);
                        
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        
                        // processPurchaseFail passes this same request code to finishActivity to
                        // close the activity started here.
                        activity.startActivityForResult(intent, 1896873990);
                        
                    } catch (Exception e) {
                        PaymentUtil.sendFailResponse(productId, "Cannot create this activity.", e);
                    }
                    
                }
            })
            .setNegativeButton(StringUtil.getFormatString(activity, "payment_btn_no"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PaymentUtil.sendCancelResponse(productId);
                }
            })
            .setCancelable(false)
            .create();
        
        // Only one confirmation dialog is kept in alertDialog; a showing one is cancelled before
        // the new one takes its place.
        if( alertDialog != null && alertDialog.isShowing() ) {
            alertDialog.cancel();
            Log.d("AlertDialog finished.");
        }
        
        alertDialog = dialog.show();
        
    }

    
    
    /**
     * 구매 실패 처리 - 실패 응답을 보내고 결제 액티비티를 종료함
     * @param productId
     * @param errorMsg
     */
    public void processPurchaseFail(final String productId, String errorMsg) {

        Log.w("실패호출!!!!!!!!!!!!!!!!!!!!!!!!");
        
        try {
            final Activity activity = MHGPaymentContainer.getInstance().getMobileIxrorioPayment().getActivity();

            Log.d("*******   구매 진행 종료      ********");
            // Final so the Runnable below can read it.
            final String message;
            
            Log.d("Original errorMsg : " + errorMsg);
            if( errorMsg == null || errorMsg.length() == 0 ) {
                errorMsg = StringUtil.getFormatString(activity, "payment_err_msg_common");
            }
            
            // A message prefixed with "**-" is shown with those three characters removed, so
            // "**-Card expired" becomes "Card expired"; any other message is replaced by the
            // common error string.
            if( errorMsg.startsWith("**-") ) {
                message = errorMsg.substring(3);
            } else {
                message = StringUtil.getFormatString(activity, "payment_err_msg_common");
            }
            
            // The UI steps run on the handler set in purchase(); if that handler is null the call
            // throws and the catch below still tries to finish the payment activity.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The value returned by stopProgressDialog is stored back as the shared
                    // progress dialog.
                    PurchaseStateManager.setProgressDialog(ActivityUtil.stopProgressDialog(PurchaseStateManager.getProgressDialog()));
                    PurchaseStateManager.setPurchaseFail(true);
                    PaymentUtil.sendFailResponse(productId, message);
                    activity.finishActivity(1896873990);
                }
            });        
        } catch(Exception e) {
            Log.e("processPurchaseFail Fail.", e);
            // Fallback that finishes the payment activity directly; a second failure is only
            // logged.
            try {
                MHGPaymentContainer.getInstance().getMobileIxrorioPayment().getActivity().finishActivity(1896873990);
            } catch( Exception e1 ) {
                Log.e("processPurchaseFail Fail.", e);
            }
        }
    }

    
    private GooglePurchase() { }
    
    public static GooglePurchase getInstance() {
        if( instance == null ) {
            instance = new GooglePurchase();
        }
        return instance;
    }
    
    
    /**
     * Lazily creates the service and sets its context once; later calls return the same instance
     * until releaseBillingService clears it.
     */
    public BillingService getBillingService() {
        if( mBillingService == null ) {
            mBillingService = new BillingService();
            attachServiceContext();
        }
        return mBillingService;
    }
    
    
    public void releaseBillingService() {
        mBillingService = null;
    }
    
    
    /**
     * BillingService 에서 사용할 컨텍스트를 스토어 결제에 사용하는 액티비티로 설정함.
     */
    private void attachServiceContext() {
        // If the container has no payment instance, the service keeps no context and only an error
        // is logged.
        MobileIxrorioPaymentImpl mobileIxrorioPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
        if( mobileIxrorioPayment != null && mBillingService != null ) {
            mBillingService.setContext(mobileIxrorioPayment.getActivity());
        } else {
            Log.e("attachServiceContext fail : mobileIxrorioPayment is null.");
        }
    }
}
