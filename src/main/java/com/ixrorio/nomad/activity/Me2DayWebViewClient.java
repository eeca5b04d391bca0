/*
 * Drives the web view of a Me2DayAuthActivity. Every link is loaded inside the same view, and the
 * activity's authProgressDialog is dismissed when a page finishes or fails. Each finished page
 * then hands its markup to a page-side Me2day object through a javascript: URL.
 */
package com.ixrorio.nomad.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class Me2DayWebViewClient extends WebViewClient {
	private Me2DayAuthActivity activity;
	
	Me2DayWebViewClient(Me2DayAuthActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returning true after loadUrl keeps every navigation in this view, whatever its scheme or
	 * host.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	};
	
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		try {
			Log.d("Me2DayAuthActivity", description);
		} catch (Exception e) {
		}
		
		// Exceptions from dismiss are swallowed, so this callback never propagates them into the
		// web view.
		if (this.activity.authProgressDialog != null && this.activity.authProgressDialog.isShowing()) {
			try {
				this.activity.authProgressDialog.dismiss();
			}
			catch (Exception e) {}
		}
	}
	
	public final void onPageFinished(WebView view, String url) {
		try {
			Log.d("Me2DayAuthActivity", "onPageFinished : "+url);
		} catch (Exception e) {
		}
		
		if (this.activity.authProgressDialog != null && this.activity.authProgressDialog.isShowing()) {
			try {
				this.activity.authProgressDialog.dismiss();
			}
			catch (Exception e) {}
		}
		
		// The html element's markup is passed to window.Me2day.checkMe2dayAccepted, prefixed with
		// '<head>' and suffixed with '</head>'.
		String injection = "javascript:window.Me2day.checkMe2dayAccepted('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
		view.loadUrl(injection);
	}
}
