/*
 * Handles a store-launch command by logging the command URI's parts and calling launchStore on the
 * CGPContainer singleton's getMobileIxrorioCGP result. The Activity it passes is the one stored
 * under "activity" in extra.
 */
package com.ixrorio.hsp.cgp.ui.command;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.util.Log;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

public class LaunchingStoreCommand implements HspCommandHandler {
	@Override
	public boolean process(Context context, WebView wv, ProgressDialog pd, String command, HashMap<String, Object> extra) throws Exception {
		
		Uri uri = Uri.parse(command);
		if(uri != null) {
			Log.d("Command : " + uri.getHost());
			Log.d("Query : " + uri.getQuery());		//scheme://authority/path?query
			Log.d("EncodedQuery : " + uri.getEncodedQuery());
			
			CGPContainer.getInstance().getMobileIxrorioCGP().launchStore((Activity)extra.get("activity"));
		}
		
		// Returns true even when the URI is null, so callers cannot tell whether launchStore ran.
		return true;
	}
}
