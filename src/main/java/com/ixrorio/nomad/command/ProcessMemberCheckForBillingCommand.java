/*
 * Handles the callback URL that ends a billing member check and picks the connector call by the
 * URL's host: either device-to-IDP mapping for billing or an IDP ticket check. Both store the CP
 * query value in params under cpCookieString, which BillingResetConfirmListener later passes back
 * in the activity result. A result code of 0 returns true. A conflict on reqCd 11901 opens an
 * alert offering a reset through BillingResetConfirmListener, and other failures show a toast.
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

public class ProcessMemberCheckForBillingCommand implements HspCommandHandler {

	private static final String TAG = "ProcessMemberCheckForBillingCommand";
	
    /**
     * Activity result codes. BillingResetConfirmListener sets the first two values directly as
     * literals, so changing them here does not change that listener.
     */
    private final static int RESULT_OK = 268435457;
    private final static int RESULT_FAILED = 268435458;
    private final static int RESULT_CANCEL = 268435459;
    private final static int RESULT_ERROR = 268435460;

    public ProcessMemberCheckForBillingCommand() {
    }
	
	@Override
	public boolean process(Context context, WebView webview, ProgressDialog pDialog, String url, HashMap<String, Object> params) throws Exception {
		BASE64 base64 = new BASE64();
		
		Uri uri = Uri.parse(url); 
		if (uri != null) {
			
			String errCodeString = uri.getQueryParameter("errCode");
			String errString = uri.getQueryParameter("errorString");
			Log.d(TAG, "errCode : " + errCodeString);
			Log.d(TAG, "errString : " + errString);
			
			String sid = base64.decodeAsString(uri.getQueryParameter("SID")).trim();
			String nid = uri.getQueryParameter("NID");
			String idpAuthData = uri.getQueryParameter("IDPAuthData");
			// CP is read raw, without the Base64 decoding applied to SID.
			String cpCookie = uri.getQueryParameter("CP");

			HandleResponse handleResponse = null;
			try {
				int reqCd = ((Integer) params.get("reqCd")).intValue();
				int gameNo = ((Integer) params.get("gameNo")).intValue();
				
				SilosConnectorApi api = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid());
				
				// getHost returns null for a URL without a host, which makes equals throw and
				// lands in the catch. A host matching neither name leaves handleResponse null and
				// yields false.
				if (uri.getHost().equals("ProcessCompletionForMappingDeviceToIDPIDForBilling")) {
					handleResponse = api.mapppingDeviceToIdpIdForBilling(context, api.getIdProvider(), sid, nid, idpAuthData);
					// The cookie is stored whether or not the call succeeds, and params is the
					// same map that BillingResetConfirmListener later reads.
					params.put("cpCookieString", cpCookie);
				} else if (uri.getHost().equals("ProcessCompletionCheckIDPPwd")) {
					handleResponse = api.checkIDPTicketForBilling(context, api.getIdProvider(), sid, nid, idpAuthData);
					params.put("cpCookieString", cpCookie);
				}
				
				if (handleResponse == null || handleResponse.getResultCode() != (int)0) {
					if (handleResponse != null) {
						if (pDialog != null && pDialog.isShowing()) {
							try{
								pDialog.dismiss();
							}catch(Exception e){}
						}
						
						// reqCd still comes from params even though the operation was chosen by
						// host; only 11901 with this result code offers the reset dialog.
						if (handleResponse.getResultCode() == -2130706430 && reqCd == 11901) {
							Log.d(TAG, "해당 아이디는 이미 매핑되어있습니다." );
							
							AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
							confirmDialog.setTitle(StringUtil.getFormatString(context, "nomad_login_alert_alarm"));
							confirmDialog.setMessage(StringUtil.getFormatString(context, "nomad_login_alert_idplogin_exist_hid"));
						    confirmDialog.setPositiveButton(StringUtil.getFormatString(context, "nomad_login_alert_continue"), new BillingResetConfirmListener(context, api, params));
						    confirmDialog.setNegativeButton(StringUtil.getFormatString(context, "nomad_login_alert_other_id_login"), new BillingDismissListener());
							
					    	try {
						    	confirmDialog.show();
					    	} catch (Exception e) { }
					    	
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
	
	/**
	 * Builds the same alert as the conflict branch in process above.
	 */
	private void showConflictDialog(final Context context, final SilosConnectorApi api, final HashMap<String, Object> params) {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
		confirmDialog.setTitle(StringUtil.getFormatString(context, "nomad_login_alert_alarm"));
		confirmDialog.setMessage(StringUtil.getFormatString(context, "nomad_login_alert_idplogin_exist_hid"));
		
	    confirmDialog.setPositiveButton(StringUtil.getFormatString(context, "nomad_login_alert_continue"), new BillingResetConfirmListener(context, api, params));
	    confirmDialog.setNegativeButton(StringUtil.getFormatString(context, "nomad_login_alert_other_id_login"), new BillingDismissListener());
		
    	try {
	    	confirmDialog.show();
    	} catch (Exception e) { }
	}
}
