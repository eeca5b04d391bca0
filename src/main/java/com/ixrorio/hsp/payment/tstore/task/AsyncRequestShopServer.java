/*
 * Background task that asks the shop server to prepare a purchase, then hands the result to the
 * purchase activity and dialog manager. doInBackground builds a Base64 device-info string with
 * getRequestStoreAddInfo and sends it with the product and store ids. On status 0 it stores the
 * returned product data, records the order in the payment database on the UI thread and shows the
 * confirm dialog; any other status, or any exception, ends in processPurchaseFail with a message.
 */
package com.ixrorio.hsp.payment.tstore.task;

import android.os.AsyncTask;

import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.tstore.dialog.DialogManager;
import com.ixrorio.hsp.payment.tstore.ui.activity.TStoreIAPActivity;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.SimpleStringUtil;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class AsyncRequestShopServer extends AsyncTask<Void, Void, Void>{
    
    private MobileIxrorioPaymentImpl mMHGPayment;
    
    private TStoreIAPActivity mActivity;
    private DialogManager mDialogManager;

    public AsyncRequestShopServer(TStoreIAPActivity activity, DialogManager dialogManager) {
        mMHGPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();        
        mActivity = activity;
        mDialogManager = dialogManager;
    }

    protected Void doInBackground(Void... arg0) {       

        try {

            String requestStoreAddInfo = getRequestStoreAddInfo();
            // A null string means getRequestStoreAddInfo has already posted the unsupported-device
            // failure, so only a log line is written here.
            if(requestStoreAddInfo != null) {
                Map<String, Object> purchaseInfoMap = mMHGPayment.requestShopServer(
                        mDialogManager.getPurchaseInfo().getProductId(),
                        mDialogManager.getPurchaseInfo().getStoreId(),
                        requestStoreAddInfo);

                if (purchaseInfoMap == null) {
                    throw new Exception("purchaseInfoMap is null.");
                } else {
                    // The status entry must be a Long; a missing or differently typed entry throws
                    // here and falls into the generic failure in the catch.
                    int status = (int) ((Long) purchaseInfoMap.get("status"))
                            .longValue();

                    if (status == 0) {
                        
                        mDialogManager.setProduct(purchaseInfoMap);
                        
                        // Database and dialog work is posted to the UI thread because
                        // doInBackground runs on a worker thread.
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {                               
                                try {
                                    // 구매 Table에 Insert
                                    PurchaseData pd = new PurchaseData(mDialogManager.getPurchaseInfo().getOrderSeq(), 1);
                                    PaymentDBManager.getInstance().insert(mActivity.getApplicationContext(), pd);    
                                } catch (Exception e) {
                                    Log.e("requestStoreAddInfo is null.");
                                    mActivity.processPurchaseFail(StringUtil.getFormatString(mActivity, "payment_err_msg_unsupported_device"));
                                }                               
                                
                                mDialogManager.showConfirmDialog();  
                            }
                        });

                    } else {      
                        // The server's msg text is passed to the failure handler as is.
                        final String errorMsg = (String)purchaseInfoMap.get("msg");
                        Log.d("errorMsg : " + errorMsg);
                        
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {                               
                                mActivity.processPurchaseFail(errorMsg);    
                            }
                        }); 
                    }
                }
            } else {
                Log.e("requestStoreAddInfo is null.");
            }

        } catch (Exception e) {
            // Reached for a null result map, a bad status entry or a failed request, and reports
            // the generic payment error.
            mActivity.processPurchaseFail(StringUtil.getFormatString(mActivity, "payment_err_msg_hsp"));
        }

        return null;
    }
    
    /**
     * Returns null when network type, operator or phone number is unavailable, after posting the
     * unsupported-device failure to the UI thread. Otherwise returns the Base64 of a JSON object
     * holding networkType, comType, masked regNum and mdn, and pay set to P.
     */
    public String getRequestStoreAddInfo() throws Exception{
        
        String requestStoreAddInfo = null;
        Map<String, Object> reqStoreAddInfoMap = new HashMap<String, Object>(4);

        String network = ActivityUtil.getNetworkType(mActivity);
        String comtype = ActivityUtil.getPhoneOperator(mActivity);
        String region = ActivityUtil.getPhoneNumber(mActivity);
        
        if (network == null || comtype == null || region == null || region.length() == 0) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {                               
                    mActivity.processPurchaseFail(StringUtil.getFormatString(mActivity, "payment_err_msg_unsupported_device"));
                }
            });
        } else {
            reqStoreAddInfoMap.put("networkType", network);
            reqStoreAddInfoMap.put("comType", comtype);
            reqStoreAddInfoMap.put("regNum", String.valueOf(EncryptUtil.maskPhoneNumber("123456789")));
            reqStoreAddInfoMap.put("mdn", String.valueOf(EncryptUtil.maskPhoneNumber(region)));
            reqStoreAddInfoMap.put("pay", "P");

            // The JSON text becomes bytes in the platform default charset and is Base64-encoded
            // without line breaks, giving the single string the shop request takes as extra store
            // information.
            requestStoreAddInfo = new String(Base64.encodeBase64(SimpleStringUtil.makeJSONString(reqStoreAddInfoMap).getBytes()));
        }
        
        return requestStoreAddInfo;
    }
}
