/*
 * Handles navigation and page events for TwitterAuthActivity's web view. A link opens in the view
 * when it stays on the current host, goes to the market app for market: URLs, and goes to an
 * external viewer otherwise. Each finished page gets script that passes the oauth_pin markup to
 * the activity's Twitter JavaScript interface, and a load error finishes the activity.
 */
package com.ixrorio.nomad.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrorio.nomad.util.AppUtil;

final class TwitterWebViewClient extends WebViewClient {
	private TwitterAuthActivity activity;
	
	TwitterWebViewClient(TwitterAuthActivity activity) {
		this.activity = activity;
	}
	
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		
		try {
			Log.d("TwitterAuthActivity", "onLoadResource : "+url);
		} catch (Exception e) {
		}
	}
	
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		try {
			Log.d("TwitterAuthActivity", "onPageStarted : "+url);
		} catch (Exception e) {
		}
		
		super.onPageStarted(view, url, favicon);
		activity.webView.scrollTo(0, 0);
	}
	
	/**
	 * Returning true in every branch stops the web view from loading the URL itself; failures to
	 * launch another app are swallowed.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		if (url.startsWith("market://")) {
			try {
				AppUtil.launchMarketApp(activity.activity.getApplicationContext(), url);
			}
			catch (Exception e) {
			}
		}
		else if (isSameHost(view.getUrl(), url)) {
			view.loadUrl(url);
		}
		else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			}
			catch (Exception e) {
			}
		}
		return true;
	};
	
	/**
	 * A null current URL counts as the same host, so the first navigation stays in the view. A URL
	 * with no host, such as a javascript: one, never matches. Host comparison ignores case.
	 */
	private static boolean isSameHost(String currentUrl, String url) {
		if (currentUrl == null) {
			return true;
		}
		String currentHost = Uri.parse(currentUrl).getHost();
		String host = Uri.parse(url).getHost();
		return currentHost != null && host != null && currentHost.equalsIgnoreCase(host);
	}
	
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		try {
			Log.d("TwitterAuthActivity", description);
		} catch (Exception e) {
		}
		// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
		activity.hideProgress();
		activity.finish();
	}
	
	public final void onPageFinished(WebView view, String url) {
		try {
			Log.d("TwitterAuthActivity", "onPageFinished : "+url);
		} catch (Exception e) {
		}
		
		// On pages without an oauth_pin element the script fails before calling getPinCode, so
		// only the PIN page delivers a result.
		String injection = "javascript:window.Twitter.getPinCode(document.getElementById('oauth_pin').innerHTML);";
		view.loadUrl(injection);
		
		activity.hideProgress();
	}
}
