/*
 * Shows a promotion or reward web page and turns links loaded by the page into actions: opening a
 * store, launching an app or closing the window. onCreate checks that the shared CGP object has a
 * response with a promotion or reward, locks the orientation from an intent extra and resets the
 * web view. The heartbeat task runs only between onResume and onPause. onDestroy clears the
 * promotion-launching flag and tells the UI notification handler that the window closed.
 */
package com.ixrorio.hsp.cgp.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixrorio.hsp.cgp.constant.CGPType;
import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.response.CGPData;
import com.ixrorio.hsp.cgp.ui.command.LaunchingAppCommand;
import com.ixrorio.hsp.cgp.ui.command.LaunchingStoreCommand;
import com.ixrorio.hsp.cgp.util.Log;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.provider.GlobalDataProvider;

import java.util.HashMap;

public class CGPWebViewActivity extends BaseWebViewActivity {

	/**
	 * Carries this activity, and for launchApp the promotion's package name and store URL, to the
	 * command handlers. It stays null if setup in onCreate threw.
	 */
	private HashMap<String, Object> dataHolder = null;

	private MobileIxrorioCGPImpl mhgCGP = null;


	public CGPWebViewActivity() {
		mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Any exception during setup, including one from the orientation lookup, finishes the
		// activity before dataHolder is created.
		try {

			super.onCreate(savedInstanceState);
			Intent intent = getIntent();

			// The failed checks call finish() but do not throw, so onCreate still runs the rest of
			// the setup afterwards.
			checkValidRequest();

			// Falls back to 1 when the intent carries no "screenOrientation" extra.
			int screenOrientation = intent.getIntExtra("screenOrientation", 1);
			lockScreenOrientation(CGPType.ScreenOrientationType.valueOf(screenOrientation));
			mTitle = intent.getStringExtra("title");
			Log.d("타이틀명 : " + mTitle);

			setCaption(mTitle);
			setWebViewConfig();
		} catch (Exception ex) {
			Log.e("Web page info has not set.");
			finish();
			return;
		}

		dataHolder = new HashMap<String, Object>();
		dataHolder.put("activity", this);

	}

	private void checkValidRequest() {
		if (mhgCGP == null) {
			Log.e("MobileIxrorioCGP has not initialized.");
			finish();
		} else if (mhgCGP.getCgpResponse() == null) {
			Log.e("CgpResponse has not defined.");
			finish();
		} else if (!mhgCGP.getCgpResponse().isPromotionCheck() && !mhgCGP.getCgpResponse().isRewardCheck()) {
			Log.e("Not existed promotion or reward");
			finish();
		}

	}

	private void lockScreenOrientation(CGPType.ScreenOrientationType screenOrientation) {
		if (screenOrientation == CGPType.ScreenOrientationType.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (screenOrientation == CGPType.ScreenOrientationType.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// Any other orientation value leaves the orientation unlocked.
			Log.d("Not selected direction");
		}
	}

	private void setWebViewConfig() {
		// Clearing history, form data and the cache, including disk files, means each visit starts
		// without data left by earlier pages.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);

		webView.getSettings().setSupportZoom(false);
	}

	@Override
	protected void onResume() {
		try {
			// Copies the "webUrl" extra into "url" on every resume, before super.onResume() runs.
			getIntent().putExtra("url", getIntent().getStringExtra("webUrl"));
			super.onResume();
			GlobalDataProvider.startHeartBeatTask();
		} catch (Exception e) {
			Log.e("onResume error.");
			finish();
		}
	}

	@Override
	protected void onPause() {
		try {
			GlobalDataProvider.stopHeartBeatTask();
			super.onPause();
		} catch (Exception e) {
			Log.e("onPause error.");
			finish();
		}
	}

	@Override
	public boolean processProtocol(WebView view, String hgProtocol) throws Exception {
		// The command is the link's host. For example, a link whose host is "launchApp" starts the
		// promotion's app. Hosts that are not recognised leave the page open and return false.
		Uri lnk = Uri.parse(hgProtocol);
		boolean isSuccess = false;
		if (lnk != null) {
			String command = lnk.getHost();

			Log.d("Command : " + command);
			Log.d("Query : " + lnk.getQuery());
			Log.d("EncodedQuery : " + lnk.getEncodedQuery());

			if (command.equals("launchStore")) {
				HspCommandHandler handler = new LaunchingStoreCommand();
				isSuccess = handler.process(CGPWebViewActivity.this, view, progressDialog, hgProtocol, dataHolder);
				// Both launch commands finish the activity whether or not the handler reports
				// success.
				finish();
			} else if (command.equals("launchApp")) {
				CGPData promotion = mhgCGP.getCgpResponse().getPromotionInfo();
				HspCommandHandler handler = new LaunchingAppCommand();
				dataHolder.put("packageName", promotion.getPackageName());
				dataHolder.put("gameAndroidstoreUrl", promotion.getAndroidStoreUrl());
				isSuccess = handler.process(CGPWebViewActivity.this, view, progressDialog, hgProtocol, dataHolder);
				finish();
			} else if (command.equals("closeWindow")) {
				// closeWindow returns false, because isSuccess is never set on this path.
				finish();
			}
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			mhgCGP.setPromotionLaunching(false);
			mhgCGP.getUiNotificationHandler().onClose();

		} catch (Exception e) {
			// Failures here, such as a null mhgCGP, are only logged, because the activity is
			// already being destroyed.
			Log.e("onDestroy error.");
		}
	}
}
