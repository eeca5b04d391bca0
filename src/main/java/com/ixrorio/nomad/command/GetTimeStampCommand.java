/*
 * Reads the stored notice timestamp for the hashmap's game number through PreferenceUtil. It
 * passes the timestamp as a quoted string to the callback named in the command URI, using the same
 * identifier-checked javascript: call as the other commands.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.hsp.util.android.PreferenceUtil;

import java.util.HashMap;

public class GetTimeStampCommand implements HspCommandHandler {
    private static final String LOG_TAG = "GetTimeStampCommand";

    @Override
    public boolean process(final Context context, final WebView webview, ProgressDialog loadingDialog, final String cmd,
            HashMap<String, Object> hashmap) throws Exception {
        boolean result = false;
        Uri uri = Uri.parse(cmd);
        if (uri != null) {
            Log.d(LOG_TAG, "Command : " + uri.getHost());
            Log.d(LOG_TAG, "Query : " + uri.getQuery());
            Log.d(LOG_TAG, "EncodedQuery : " + uri.getEncodedQuery());
            String callbackFuncName = uri.getQueryParameter("callback");
            // Unboxing is outside the try, so a missing gameNo entry throws NullPointerException
            // out of process.
            int gameNo = (Integer) hashmap.get("gameNo");
            Log.d(LOG_TAG, "callbackFunc : " + callbackFuncName);
            try {
                // Game number 0 skips both the lookup and the callback but still returns true.
                if (gameNo != 0) {
                    String timeStamp = PreferenceUtil.loadNoticeTimestamp(context,gameNo);
                    callScript(webview, callbackFuncName, "'"+timeStamp+"'");
                }
            } catch (final Exception e) {
                // A failed lookup returns false and no callback runs.
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * Only a dotted identifier such as "page.onTime" is called; any other name, or null, silently
     * runs nothing.
     */
    private static void callScript(WebView webview, String funcName, String args) {
        if (funcName != null && funcName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            webview.loadUrl("javascript:" + funcName + "(" + args + ")");
        }
    }
}
