/*
 * Forwards the sno query value of the incoming URL into an HSPUI userprofile URL and asks the
 * shared HSPUiLauncher to show it, returning true unless showing throws.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.util.Log;

import java.util.HashMap;

public class ShowUserProfileCommand implements HspCommandHandler {

	private static final String TAG = "ShowUserProfileCommand";
	
	public ShowUserProfileCommand() {
	}
	
	@Override
	public boolean process(Context context, WebView webview, ProgressDialog pDialog, String url, HashMap<String, Object> params) throws Exception {
		Uri uri = Uri.parse(url); 
			if (uri != null) {

				Log.d(TAG, "Command : " + uri.getHost());
				Log.d(TAG, "Query : " + uri.getQuery());
				Log.d(TAG, "EncodedQuery : " + uri.getEncodedQuery());
				
				try {
					// sno is inserted without encoding; if it is absent, getQueryParameter returns
					// null and the URL ends in the text "null".
					HSPUiLauncher.sharedLauncher().show(context, "HSPUI://userprofile?sno=" + uri.getQueryParameter("sno"), false);
					return true;
				} catch (Exception e) {
					Log.e(TAG,e.getLocalizedMessage(),e);
				}
			}

		return false;
	}

}
