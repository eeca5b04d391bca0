/*
 * Handles the purchase-cancel command: it logs the command URL's host and query, then reports a
 * cancel for the product id that NHNPurchase stored when the purchase began, and returns whatever
 * that report returns.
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
 * 아이템 구매가 취소 되었을때 호출 되는 커맨드 핸들러입니다.
 */
public class ProcessPurchaseCancel implements HspCommandHandler {

    @Override
    public boolean process(Context context, WebView webView,
            ProgressDialog progressDialog, String url,
            HashMap<String, Object> data) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Log.d("Command : " + uri.getHost());
            Log.d("Query : " + uri.getQuery());
            Log.d("EncodedQuery : " + uri.getEncodedQuery());

            // Any exception from the report is logged and swallowed, so the method falls through
            // and returns true.
            try {
                return PaymentUtil.sendCancelResponse(NHNPurchase.getInstance().getProductId());
            } catch (Exception e) {
                Log.e(e.getLocalizedMessage(), e);
            }
        }
        return true;
    }
}
