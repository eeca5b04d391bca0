/*
 * Handles the purchase-failure command: after logging the URL, it reads the "message" query
 * parameter and reports a failure for the product id NHNPurchase stored when the purchase started,
 * together with that message and a fixed error code.
 */
package com.ixrorio.hsp.payment.nhnbilling.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.payment.nhnbilling.purchase.NHNPurchase;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

/**
 * 아이템 구매 처리가 실패 되었을때 호출되는 커맨드 핸들러입니다.
 */
public class ProcessPurchaseFail implements HspCommandHandler {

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
                // getQueryParameter returns null when the URL has no message parameter, and that
                // null is passed on as the error text.
                String error = uri.getQueryParameter("message");
                
                return PaymentUtil.sendFailResponse(NHNPurchase.getInstance().getProductId(), error, 50004002);
            } catch (Exception e) {
                Log.e(e.getLocalizedMessage(), e);
            }
        }
        return true;
    }
}
