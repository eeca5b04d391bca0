/*
 * Handles an app-launch command: it logs the command URI's host and query, then passes packageName
 * and gameAndroidstoreUrl from extra to AppUtil.launchOtherApp. It returns true whenever the
 * parsed URI is non-null.
 */
package com.ixrorio.hsp.cgp.ui.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.cgp.util.Log;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.util.AppUtil;

import java.util.HashMap;

public class LaunchingAppCommand implements HspCommandHandler {
	@Override
	public boolean process(Context context, WebView wv, ProgressDialog pd, String command, HashMap<String, Object> extra) throws Exception {
		boolean result = false;
		
		Uri uri = Uri.parse(command);
		
		if(uri != null) {
			Log.d("Command : " + uri.getHost());
			Log.d("Query : " + uri.getQuery());		//scheme://authority/path?query
			Log.d("EncodedQuery : " + uri.getEncodedQuery());
			
			// If extra has no packageName, pkgInfo is null, so the contains check below throws and
			// the exception leaves process.
			String pkgInfo = (String)extra.get("packageName");
			String gameAndroidstoreUrl = (String)extra.get("gameAndroidstoreUrl");
			// 스킴 형식이면 URI로, 아니면 패키지 이름으로 실행
			if(pkgInfo.contains("://")) {
				AppUtil.launchOtherApp(context, pkgInfo, "", gameAndroidstoreUrl);
			} else {
				AppUtil.launchOtherApp(context, "", pkgInfo, gameAndroidstoreUrl);
			}
			
			result = true;
		}
		
		return result;
	}
}
