/*
 * Handles the callback URL that ends an IDP login page. It reads the SID (Base64-decoded), NID and
 * IDPAuthData query values, then runs one connector operation chosen by the reqCd in params. It
 * returns true only when that operation yields result code 0. Failures show the server's message
 * as a toast; one conflict case instead opens showIdpExistDialog, whose buttons hand off to
 * IdpResetConfirmListener and IdpOtherLoginListener.
 */
package com.ixrorio.nomad.command;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.BASE64;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;
import com.ixrorio.nomad.util.StringUtil;
import com.ixrorio.nomad.util.ClassUtil;

import java.util.HashMap;

public class ProcessCompletionForIDPLoginCommand implements HspCommandHandler {

	private static final String TAG = "ProcessCompletionForIDPLoginCommand";
	
	@Override
	public boolean process(Context context, WebView webview, ProgressDialog pDialog, String url, HashMap<String, Object> params) throws Exception {
		BASE64 base64 = new BASE64();
		
		Uri uri = Uri.parse(url); 
		if (uri != null) {
			
			String errCodeString = uri.getQueryParameter("errCode");
			String errString = uri.getQueryParameter("errorString");
			Log.d(TAG, "errCode : " + errCodeString);
			Log.d(TAG, "errString : " + errString);
			
			// This decode and trim sit outside the try below, so an exception thrown here
			// propagates out of process instead of triggering the webview back-navigation.
			String sid = base64.decodeAsString(uri.getQueryParameter("SID")).trim();
			String nid = uri.getQueryParameter("NID");
			String idpAuthData = uri.getQueryParameter("IDPAuthData");

			HandleResponse handleResponse = null;
			try {
				// params must hold Integer values for reqCd and gameNo; a missing key or another
				// type throws, and the catch turns that into a webview goBack and a false return.
				int reqCd = ((Integer) params.get("reqCd")).intValue();
				int gameNo = ((Integer) params.get("gameNo")).intValue();
				
				SilosConnectorApi api = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid());
				
				// An unknown reqCd leaves handleResponse null, which falls through to a false
				// return with no toast.
				switch (reqCd) {
				case 11100:
					handleResponse = api.idpLogin(context, api.getIdProvider(), sid, nid, idpAuthData);
					break;
				case 11101:
					handleResponse = api.deviceLoginAndMapppingDeviceToIdpId(context, api.getIdProvider(), sid, nid, idpAuthData);
					// For reqCd 11101, result 9998 shows its message and returns early, before the
					// progress dialog is dismissed.
					if (handleResponse != null && handleResponse.getResultCode() != 0) {
						if (handleResponse.getResultCode() == 9998) {
							Toast.makeText(context, handleResponse.getResultString(), Toast.LENGTH_LONG).show();
							return false;
						}
					}
					break;
				case 11200:
					handleResponse = api.mapHSPMemberNoToIDPUserID(context, api.getIdProvider(), sid, nid, idpAuthData);
					break;
				case 11300:
					handleResponse = api.resetDevice(context);
					break;
				default:
						break;
				}
				
				if (handleResponse == null || handleResponse.getResultCode() != (int)0) {
					if (handleResponse != null) {
						if (pDialog != null && pDialog.isShowing()) {
							try{
								pDialog.dismiss();
							}catch(Exception e){}
						}
						
						// Only the mapping request (11101) with this result code prompts the
						// existing-ID dialog; every other failure just shows the result string.
						if (handleResponse.getResultCode() == -2130706430 && reqCd == 11101) {
							showIdpExistDialog(context, api);
							return false;
						} else {
							Toast.makeText(context, handleResponse.getResultString(), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Log.d(TAG, ClassUtil.toString(api.getLoginMemberInfo()));
					return true;
				}
			} catch (Exception e) {
				if (webview.canGoBack()) webview.goBack();
				Log.e(TAG,e.getLocalizedMessage(),e);
			}
		}
		
		return false;
	}
	
	private void showIdpExistDialog(final Context context, final SilosConnectorApi api) {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
		confirmDialog.setTitle(StringUtil.getFormatString(context, "nomad_login_alert_alarm"));
		confirmDialog.setMessage(StringUtil.getFormatString(context, "nomad_login_alert_idplogin_exist_hid"));
		confirmDialog.setCancelable(false);
		
	    confirmDialog.setPositiveButton(StringUtil.getFormatString(context, "nomad_login_alert_continue"), new IdpResetConfirmListener(context, api));
	    confirmDialog.setNegativeButton(StringUtil.getFormatString(context, "nomad_login_alert_other_id_login"), new IdpOtherLoginListener(api, context));
		
    	try {
	    	confirmDialog.show();
    	} catch (Exception e) { }
	}
}
