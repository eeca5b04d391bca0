/*
 * Turns a comma-separated list of user numbers from the snolist query parameter into BoardUserInfo
 * records. Each record gets a profile photo URL built from its number, the logged-in member's IDP
 * user ID and the member number. The list is serialized with JSONSerialize.marshallArray, and the
 * JSON text is passed to the callback as one single-quoted string argument.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.JSONSerialize;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class GetUserInfoCommand implements HspCommandHandler {
    private static final String LOG_TAG = "GetUserInfoCommand";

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
            String sNoList = uri.getQueryParameter("snolist");
            int gameNo = (Integer) hashmap.get("gameNo");
            Log.d(LOG_TAG, "callbackFunc : " + callbackFuncName);
            Log.d(LOG_TAG, "sNoList : " + sNoList);
            // Without snolist no callback is made, yet true is returned.
            if (sNoList != null) {
                try {
                    SilosConnectorApi silosConnectorApi = new SilosConnectorApi(context,gameNo,MHGContainer.getInstance().getUdid());
                    List<BoardUserInfo> list = new ArrayList<BoardUserInfo>();
                    // For example, "12,34" yields two records with uno 12 and 34.
                    String[] userList = sNoList.split(",");
                    // Stays 0 when nobody is logged in, so the photo URLs then carry userNo=0.
                    long userNo = 0;
                    if (silosConnectorApi.getLoginMemberInfo() != null) {
                        userNo = silosConnectorApi.getLoginMemberInfo().memberNo_;
                    }
                    for (String user : userList) {
                        // Recomputed for every entry; an empty string when nobody is logged in.
                        String sid = silosConnectorApi.getLoginMemberInfo() != null ? new String(silosConnectorApi.getLoginMemberInfo().getIDPUserID_()) : "";
                        BoardUserInfo info = new BoardUserInfo();
                        // A non-numeric entry, such as the blank middle entry of "12,,34" or " 34"
                        // with a space, throws NumberFormatException. That is caught below, so
                        // process returns false without a callback.
                        info.setUno(Long.parseLong(user));
                        info.setPhotoURL("http://alpha-photo2.example/profiles/"+user+"/slots/1/photo?auth="+sid+"&thumbnail=true&userNo="+userNo+"");
                        list.add(info);
                    }
                    
                    JSONArray jsonArr = JSONSerialize.marshallArray(list.toArray());
                    Log.d(LOG_TAG, "sendData : " + jsonArr.toString());

                    callScript(webview, callbackFuncName, "'" + jsonArr.toString() + "'");

                } catch (final Exception e) {
                    // Any failure, from parsing, login lookup or serialization, returns false with
                    // no callback.
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private static void callScript(WebView webview, String funcName, String args) {
        if (funcName != null && funcName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            webview.loadUrl("javascript:" + funcName + "(" + args + ")");
        }
    }

    /**
     * Per-user value holder, with uno 0 and photoURL null until the setters run. As an inner,
     * non-static class, each instance keeps a reference to its enclosing command.
     */
    public class BoardUserInfo {
        private long uno = 0;
        private String photoURL = null;
    
        public long getUno() {
            return uno;
        }
        public void setUno(long uno) {
            this.uno = uno;
        }
        public String getPhotoURL() {
            return photoURL;
        }
        public void setPhotoURL(String photoURL) {
            this.photoURL = photoURL;
        }
    }
}
