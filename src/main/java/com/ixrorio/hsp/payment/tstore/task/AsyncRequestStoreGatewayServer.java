/*
 * Background task that sends the final purchase request to the store gateway and routes the reply
 * to the purchase activity. It encodes whether the user chose to pay with cash as a Base64 JSON
 * flag and sends it with the store id and order sequence from the dialog manager's purchase info.
 * On success it sends the success response for the product remembered by TStorePurchase and
 * advances the activity to step 4; other replies go to onPurchaseFail with the whole result map.
 */
package com.ixrorio.hsp.payment.tstore.task;

import android.os.AsyncTask;

import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.tstore.dialog.DialogManager;
import com.ixrorio.hsp.payment.tstore.purchase.TStorePurchase;
import com.ixrorio.hsp.payment.tstore.ui.activity.TStoreIAPActivity;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.hsp.payment.util.SimpleStringUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class AsyncRequestStoreGatewayServer extends AsyncTask<Void, Void, Void>{
    
    private MobileIxrorioPaymentImpl mMHGPayment;
    private TStoreIAPActivity mActivity;

    private DialogManager mDialogManager;

    public AsyncRequestStoreGatewayServer(TStoreIAPActivity activity, DialogManager dialogManager) {
        mMHGPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
        mActivity = activity;
        mDialogManager = dialogManager;
    }

    protected Void doInBackground(Void... arg0) {  

        try {     
            Log.d("Purchase button clicked");            

            // The map holds one entry: tcash set to Y when cash use is chosen and N otherwise,
            // then turned into JSON, default-charset bytes and a Base64 string.
            Map<String, Object> reqStoreAddInfoMap = new HashMap<String, Object>(1);
            if(mDialogManager.isUseCash()) {
                reqStoreAddInfoMap.put("tcash",  "Y");
            } else {
                reqStoreAddInfoMap.put("tcash",  "N");
            }

            String requestStoreAddInfo = new String(Base64.encodeBase64(SimpleStringUtil.makeJSONString(reqStoreAddInfoMap).getBytes()));

            final Map<String, Object> purchaseResultMap = mMHGPayment.requestStoreGatewayServer( 
                    mDialogManager.getPurchaseInfo().getStoreId(),
                    mDialogManager.getPurchaseInfo().getOrderSeq(),
                    requestStoreAddInfo);

            if (purchaseResultMap == null) {
                throw new Exception("purchaseResultMap is null.");
            } else {
                // The status entry must be a Long; a missing entry throws and ends in the catch.
                // Both values are final so the UI-thread runnables can read them.
                final int status = (int) ((Long) purchaseResultMap.get("status")).longValue();
                Log.d("status : " + status);
                final String errorMsg = (String)purchaseResultMap.get("msg");
                Log.d("errorMsg : " + errorMsg);

                // Status 0 is success; a nonzero status whose msg contains L4 or L5 gets the same
                // success handling, and a null msg with a nonzero status throws into the catch.
                if (status == 0) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            PaymentUtil.sendSuccessResponse(TStorePurchase.getInstance().getProductId());
                            mActivity.onPurchaseSuccessStep4(errorMsg);
                        }
                    });
                } else if(errorMsg.contains("L4") || errorMsg.contains("L5")) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            PaymentUtil.sendSuccessResponse(TStorePurchase.getInstance().getProductId());
                            mActivity.onPurchaseSuccessStep4(errorMsg);
                        }
                    });
                   
                } else {
                    // Any other reply passes the full result map and the status to the activity.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mActivity.onPurchaseFail(purchaseResultMap, status);                         
                        }
                    });
                }
            }

        } catch (Exception e) {
            // A null result, a bad status entry or a request exception all end in the generic
            // payment error message.
            mActivity.processPurchaseFail(StringUtil.getFormatString(mActivity, "payment_err_msg_hsp"));
        }

        return null;      
    }
}
