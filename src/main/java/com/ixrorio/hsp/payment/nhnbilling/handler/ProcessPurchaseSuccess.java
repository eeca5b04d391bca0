/*
 * Handles the purchase-success command: it reports success for the product id NHNPurchase stored,
 * and only when that report returns true marks the order named by the caller's orderSeq entry as
 * completed in the payment database. The return value follows the report, except that any
 * exception is logged and ends in true.
 */
package com.ixrorio.hsp.payment.nhnbilling.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.nhnbilling.purchase.NHNPurchase;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

/**
 * 아이템 구매 처리가 성공 되었을때 호출되는 커맨드 핸들러입니다.
 */
public class ProcessPurchaseSuccess implements HspCommandHandler {

    @Override
    public boolean process(Context context, WebView webView,
            ProgressDialog progressDialog, String url,
            HashMap<String, Object> data) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Log.d("Command : " + uri.getHost());
            Log.d("Query : " + uri.getQuery());
            Log.d("EncodedQuery : " + uri.getEncodedQuery());

            try {
                // The caller must put a Long under "orderSeq" in data; a missing entry or a value
                // of another type throws inside this try, which logs it and returns true.
                Long orderSeq = (Long)data.get("orderSeq");
                
                boolean result = PaymentUtil.sendSuccessResponse(NHNPurchase.getInstance().getProductId());
                
                if(result) {
                    // The application context for the database update comes from the activity held
                    // by the payment container, so that container must already hold a payment
                    // object with an activity.
                    MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
                    // 2: completed purchase state
                    PaymentDBManager.getInstance().update(mhgPayment.getActivity().getApplicationContext(), 
                            new PurchaseData(orderSeq.longValue(), 2));
                    return true;
                } else {
                    return false;
                }
                
            } catch (Exception e) {
                Log.e(e.getLocalizedMessage(), e);
            }
        }
        return true;
    }
}
