/*
 * Resets the device through the connector API. On result code 0 it tears down and reinitializes a
 * ClientConnectorEx, then restarts the same kind of login that was active before the reset.
 * Returns true only on that path; any exception navigates the webview back and returns false.
 */
package com.ixrorio.nomad.command;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;

import java.util.HashMap;

public class ResetDeviceCommand implements HspCommandHandler {

	private static final String TAG = "ResetDeviceCommand";
	
	@Override
	public boolean process(Context context, WebView webview, ProgressDialog pDialog, String url, HashMap<String, Object> params) throws Exception {
		boolean result = false;
		
		Uri uri = Uri.parse(url);
		try {
			if (uri != null) {
				int gameNo = ((Integer) params.get("gameNo")).intValue();
				
				// The cast requires context to be an Activity; otherwise the catch handles the
				// failure.
				ClientConnectorEx coonectorEx = new ClientConnectorExImpl((Activity) context, gameNo, MHGContainer.getInstance().getUdid());
				// Read before resetDevice, so the login type chosen afterwards reflects the state
				// prior to the reset.
				boolean isIdpLogin = coonectorEx.isIdpLogin();
				
		        SilosConnectorApi api = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid());
		        HandleResponse handleResponse = api.resetDevice(context);
				if (handleResponse != null && handleResponse.getResultCode() == 0) {
					coonectorEx.destroy();
					// Calling destroy and then Initialize gives the connector a fresh start before
					// the login call below; all optional arguments are null.
					coonectorEx.Initialize(null, null);
					if (isIdpLogin) {
						coonectorEx.IdpLogin((Activity) context, null, null, null, MHGContainer.getInstance().isMinimized());
					} else {
						coonectorEx.Login((Activity) context, null, null, null, MHGContainer.getInstance().isMinimized());
					}
					result = true;
				}
			}
		} catch (Exception e) {
			if (webview.canGoBack()) webview.goBack();
			Log.e(TAG,e.getLocalizedMessage(),e);
		}
		
		return result;
	}

}
