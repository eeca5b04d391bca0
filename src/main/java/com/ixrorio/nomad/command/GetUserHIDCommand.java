/*
 * Sends the logged-in member's ID from getIDPUserID_ to the page's callback, or an error code to
 * the error callback. Both function names come from the command URI and the game number from the
 * hashmap. A SilosConnectorApi for that game number and the container UDID supplies the member
 * info.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.HashMap;

public class GetUserHIDCommand implements HspCommandHandler {
    private static final String LOG_TAG = "GetUserNoCommand";

    @Override
    public boolean process(final Context context, final WebView webview, ProgressDialog loadingDialog, final String cmd,
            HashMap<String, Object> hashmap) throws Exception {
        boolean result = false;
        Uri uri = Uri.parse(cmd);
        if (uri != null) {
            String callbackFuncName  = uri.getQueryParameter("callback");
            // The key here is lowercase "errorcallback".
            String errorCallbackFuncName = uri.getQueryParameter("errorcallback");
            int gameNo = (Integer)hashmap.get("gameNo");
            
            Log.d(LOG_TAG, "callbackFunc : " + callbackFuncName);
            Log.d(LOG_TAG, "errorcallback : " + errorCallbackFuncName);
            
            try {
                SilosConnectorApi silosConnectorApi = new SilosConnectorApi(context,gameNo,MHGContainer.getInstance().getUdid());
                // Stays null both when no member is logged in and when the member's ID is null;
                // either case takes the '0001' error path.
                String uid = null;
                //auth data read
                if (silosConnectorApi.getLoginMemberInfo() != null) {
                    uid = silosConnectorApi.getLoginMemberInfo().getIDPUserID_();
                } 

                if (uid != null) {
                    callScript(webview, callbackFuncName, "'" + uid + "'");
                } else {
                    callScript(webview, errorCallbackFuncName, "'0001', 'Not Login'");
                }
            } catch (Exception e) {
                // Any exception, including one from constructing SilosConnectorApi, reports '9999'
                // together with the exception's message.
                callScript(webview, errorCallbackFuncName, "'9999', '" + e.getLocalizedMessage() + "'");
            }
            // True even after the error callback has run.
            result = true;
        }
        return result;
    }

    /**
     * Names such as "cb" or "a.b_1" are called; names with parentheses or spaces are silently
     * skipped.
     */
    private static void callScript(WebView webview, String funcName, String args) {
        if (funcName != null && funcName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            webview.loadUrl("javascript:" + funcName + "(" + args + ")");
        }
    }

}
