/*
 * Records the notice timestamp for the gameNo in params through PreferenceUtil and reports
 * success. A gameNo of 0 skips saving but still returns true; a failed save returns false.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.hsp.util.android.PreferenceUtil;

import java.util.HashMap;

public class SetTimeStampCommand implements HspCommandHandler {

	private static final String TAG = "SetTimeStampCommand";
	
	private static final String NOTICE_PREFIX = "HSP_NOTICE_";
	
	@Override
	public boolean process(Context context, WebView webview, ProgressDialog pDialog, String url, HashMap<String, Object> params) throws Exception {
		boolean result = false;
		Uri uri = Uri.parse(url); 
			if (uri != null) {
				Log.d(TAG, "Command : " + uri.getHost());
				Log.d(TAG, "Query : " + uri.getQuery());
				Log.d(TAG, "EncodedQuery : " + uri.getEncodedQuery());
				
				// gameNo must be an Integer in params; this cast sits outside any try, so a
				// missing key or a wrong type throws out of process.
				int gameNo = ((Integer) params.get("gameNo")).intValue();
				if (gameNo != 0) {
					try {
						PreferenceUtil.saveNoticeTimestamp(context, gameNo);
						result = true;
					} catch(Exception e) {}
				} else {
					result = true;
				}
			}
		
		return result;
	}
}
