package com.ixrorio.hsp.payment.googlecheckout.service;

import android.app.Activity;
import android.os.Handler;

import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.model.VerifiedPurchase;
import com.ixrorio.hsp.payment.googlecheckout.purchase.GooglePurchase;
import com.ixrorio.hsp.payment.googlecheckout.purchase.PurchaseStateManager;
import com.ixrorio.hsp.payment.googlecheckout.service.request.ConfirmNotifications;
import com.ixrorio.hsp.payment.googlecheckout.service.request.GetPurchaseInformation;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RequestPurchase;
import com.ixrorio.hsp.payment.googlecheckout.service.request.RestoreTransactions;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.util.StringUtil;

public class GooglePurchaseObserver extends PurchaseObserver {
    private Activity mActivity; 
	
	public GooglePurchaseObserver(Activity activity, Handler handler) {
		super(activity, handler);
        mActivity = activity;
	}

    /**
     * This is called when the billing support check has been answered.
     * 
     * @param supported true if in-app billing is supported.
     */
    @Override
    public void onBillingSupported(boolean supported) throws Exception {
        Log.d("supported: " + supported);
    }

    /**
     * This is called when Android Market reports that an order's state has changed.
     * 
     * On a completed purchase the stored order is updated and a success response is sent.
     * 
     * @param vp the verified purchase whose state has changed.
     */
    @Override
    public void onPurchaseStateChange(VerifiedPurchase vp) throws Exception {
        Log.d("onPurchaseStateChange() itemId: " + vp.productId + " " + vp.purchaseState);
        
        long orderSeq = 0;
        if(vp.developerPayload == null) {
            Log.d("itemId : " + vp.productId + ", purchaseState : " + vp.purchaseState.toString());
		} else {
			// orderSeq = developerPayload
			orderSeq = Long.parseLong(vp.developerPayload);
            Log.d("itemId : " + vp.productId + ", purchaseState : " + vp.purchaseState + ", payload : " + vp.developerPayload);
		}
        
        if(vp.purchaseState == Consts.PurchaseState.PURCHASED) {
            PaymentDBManager.getInstance().update(mActivity, new PurchaseData(orderSeq, 2));
        	PurchaseStateManager.setPurchaseSuccess(true);
            PaymentUtil.sendSuccessResponse(vp.productId);
        } else if(vp.purchaseState == Consts.PurchaseState.CANCELED) {
            Log.d("Purchase canceled.");
        } else if(vp.purchaseState == Consts.PurchaseState.REFUNDED) {
            Log.d("Purchase Refunded.");
            // 구매시도는 했었으나 나중에 유저가 환불을 한 경우. 큰 의미가 없으므로 android Push 나 토스트메시지 정도로 처리 필요함(타사 고려사항)
        }
    }

    /**
     * This is called when the MarketBillingService responds to a REQUEST_PURCHASE message.
     * 
     * On success the request id is saved to PurchaseStateManager; if the user canceled,
     * the purchase activity is finished; otherwise the purchase is processed as failed.
     * 
     * @param request the RequestPurchase request corresponding to the response.
     * @param responseCode the response code for the request.
     */
	@Override
	public void onRequestPurchaseResponse(RequestPurchase request, Consts.ResponseCode responseCode) throws Exception {
        Log.d("onRequestPurchaseResponse called.");
        Log.d(request.mProductId + ": " + responseCode);
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            Log.d("purchase was successfully sent to server : product ID " + request.mProductId);
            PurchaseStateManager.addPurchaseSeqRequestId(request.getRequestId());
        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            Log.d("user canceled purchase : product ID " + request.mProductId);
            mActivity.finishActivity(1896873990);
        } else if(responseCode == Consts.ResponseCode.RESULT_ERROR) {
        	GooglePurchase.getInstance().processPurchaseFail(PurchaseStateManager.getProductId(request.getRequestId()), "**-"+StringUtil.getFormatString(mActivity, "payment_err_msg_google_error"));
        } else {
        	GooglePurchase.getInstance().processPurchaseFail(PurchaseStateManager.getProductId(request.getRequestId()), "purchase failed : " + responseCode);
        }
	}

    /**
     * This is called when the MarketBillingService responds to a RESTORE_TRANSACTIONS message.
     * 
     * @param request the RestoreTransactions request corresponding to the response.
     * @param responseCode the response code for the request.
     */
	@Override
	public void onRestoreTransactionsResponse(RestoreTransactions request, Consts.ResponseCode responseCode) throws Exception {
        Log.d("onRestoreTransactionsResponse called.");
        // Restore는 사용하지 않음.
	}

    /**
     * This is called when the MarketBillingService responds to a CONFIRM_NOTIFICATIONS message.
     * 
     * The result is only logged.
     * 
     * @param request the ConfirmNotifications request corresponding to the response.
     * @param responseCode the response code for the request.
     */
	@Override
	public void onConfirmNotificationsResponse(ConfirmNotifications request, Consts.ResponseCode responseCode) throws Exception {
        Log.d("onConfirmNotificationsResponse called.");
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            Log.d("ConfirmNotifications OK.");
        } else {
        	Log.e("ConfirmNotifications Fail. ResponseCode : " + responseCode);
        }
	}
	
	@Override
	public void onGetPurchaseInformationResponse(GetPurchaseInformation request, Consts.ResponseCode responseCode) throws Exception {
        Log.d("onGetPurchaseInformationResponse called.");
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            Log.d("onGetPurchaseInformationResponse ResponseCode OK");
        } else {
        	Log.e("onGetPurchaseInformationResponse ResponseCode : " + responseCode);
        }
	}

	@Override
	public void onResponseException(String productId, String errorMessage) {
		try {
			GooglePurchase.getInstance().processPurchaseFail(productId, errorMessage);			
		} catch (Exception e) {
			Log.e("onResponseException erorr", e);
		}
	}
}
