/*
 * Runs, in a web view, the member login or password check that comes before a purchase, and
 * reports the outcome to the calling activity with the RESULT_CODE_* values. Each onResume takes
 * the page URL from the intent, or builds it from the request code, writes it back into the intent
 * and starts the heartbeat task. onPause stops that task and closes any open confirmation dialog.
 * processProtocol dispatches page callbacks on the URL host to command objects that share
 * extraParams, and a successful member check returns a cookie string and the page title. The close
 * button and the OK of the abandon-purchase dialog both finish with RESULT_CODE_CANCEL.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.ProcessMemberCheckForBillingCommand;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.login.LoginUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;
import com.ixrorio.nomad.util.Log;

import java.util.HashMap;

public class LoginWebViewForBillingActivity extends BaseWebViewActivity {

	/**
	 * Result codes passed to setResult for the caller's onActivityResult.
	 */
	public static final int RESULT_CODE_SUCCESS = 0x10000001;

	public static final int RESULT_CODE_FAIL = 0x10000002;

	public static final int RESULT_CODE_CANCEL = 0x10000003;

	public static final int RESULT_CODE_AUTH_CHECKED = 0x10000004;

	private static final String TAG = "LoginWebViewForBillingActivity";

	private HashMap<String, Object> extraParams = null;

	/**
	 * Stays 101 only when the intent has no extras; with extras but no "gameNo" key it becomes 0.
	 */
	public int gameNo = 101;

	/**
	 * The most recently shown abandon-purchase dialog, kept so that onPause can dismiss it if it
	 * is still showing.
	 */
	private AlertDialog confirmDialog;


	protected ImageButton btnClosed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extraParams = new HashMap<String, Object>();

		activity = this;

		if (getIntent() != null && getIntent().getExtras() != null) {
			gameNo = getIntent().getExtras().getInt("gameNo", 0);
			extraParams.put("gameNo", gameNo);
		}
		Log.d(TAG, "GAME NO : " + gameNo);

		btnClosed = (ImageButton) layout.findViewWithTag("nomadTopbarClose");

		// A final reference, so the anonymous listener can reach this activity.
		final LoginWebViewForBillingActivity billingActivity = this;

		btnClosed.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View arg0) {
				billingActivity.setResult(RESULT_CODE_CANCEL);
				billingActivity.activity.finish();
			}
		});
	}

	/**
	 * Returns the IDP user ID of the logged-in member, or null, with an error logged, when no
	 * member info is available.
	 */
	public String getIxrorioId(Activity activity, int gameNo) {
		String result = null;
		SilosConnectorApi connApi = new SilosConnectorApi(activity, gameNo, MHGContainer.getInstance().getUdid());
		MemberInfo memberInfo = connApi.getLoginMemberInfo();
		if (memberInfo == null) {
			Log.e(TAG, "MemberInfo is Null.");
		} else {
			result = memberInfo.getIDPUserID_();
		}

		return result;
	}




	@Override
	protected void onResume() {
		Bundle extras = getIntent().getExtras();
		String url = null;

		LoginUtil loginUtil = new LoginUtil();
		int requestCode;

		if (extras != null) {
			// A missing key gives 11901, but an explicit 0 stays 0, so the switch picks no page
			// while extraParams still records 11901.
			requestCode = extras.getInt("reqCd",
					11901);

			url = extras.getString("url");

			if (requestCode != 0) {
				extraParams.put("reqCd", requestCode);
			} else {
				extraParams.put("reqCd", 11901);
			}
		} else {
			extraParams.put("reqCd", 11901);
			// Without extras the switch falls to its default case, and no page URL is chosen.
			requestCode = 0;
		}

		if (url == null) {

			switch (requestCode) {
			case 11901:
				String nickName = "";
				// A failed nickname lookup is swallowed, and the billing login page is built with
				// an empty nickname.
				try {
					ClientConnectorEx.MemberInfoType mem = new ClientConnectorEx.MemberInfoType();
					ClientConnectorExImpl connector = new ClientConnectorExImpl(this, gameNo, MHGContainer.getInstance().getUdid());

					connector.GetLoginMemberInfo(mem);
					nickName = mem.nickName_;
				} catch (Exception ex) {

				}

				url = loginUtil.getLoginPageUrlForBilling(nickName);
				break;

			case 11902:
				String ixrorioId = getIxrorioId(this, gameNo);

				// With no ID the URL becomes "". Unlike null, "" is written back and found in
				// extras on the next resume, so the ID lookup is not repeated.
				if (ixrorioId == null) {
					url = "";
				} else {
					url = loginUtil.getPwdCheckPageUrlForBilling(ixrorioId);
				}
				break;

			default:

				break;

			}
		}

		Log.d(TAG, "URL : " + url);
		getIntent().putExtra("url", url);

		GlobalDataProvider.startHeartBeatTask();

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes a confirmation dialog that is still open before the screen leaves the foreground;
		// stopping the heartbeat pairs with the start in onResume.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		GlobalDataProvider.stopHeartBeatTask();
	}


	// asks whether to abandon the purchase
	private void showNetworkFailDialog() {

		// OK reports RESULT_CODE_CANCEL and finishes through FinishDialogClickListener, and Cancel
		// only dismisses; the shown dialog is kept in confirmDialog for onPause.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(
				StringUtil.getFormatString(activity,
						"payment_title_dialog_purchase"))
				.setMessage(
						StringUtil
								.getFormatString(activity,
										"payment_msg_confirm_finish_purchase"))
				.setPositiveButton(android.R.string.ok,
						new FinishDialogClickListener(this))
				.setNegativeButton(android.R.string.cancel,
						new DismissDialogClickListener()).setCancelable(true)
				.create();

		confirmDialog = builder.show();
	}


	@Override
	public boolean processProtocol(WebView view, String url) throws Exception {
		Uri uri = Uri.parse(url);
		if (uri == null)
			return false;

		String command = uri.getHost();

		Log.d(TAG, "Command : " + command);
		Log.d(TAG, "Query : " + uri.getQuery());
		Log.d(TAG, "EncodedQuery : " + uri.getEncodedQuery());

		if ("ProcessCompletionForMappingDeviceToIDPIDForBilling"
				.equals(command) || "ProcessCompletionCheckIDPPwd"
				.equals(command)) {
			// The current page title goes into extraParams for the command and, on success, is
			// also returned to the caller.
			extraParams.put("title", webTitle);
			if (new ProcessMemberCheckForBillingCommand().process(activity, view, progressDialog, url, extraParams)) {
				Intent intent = new Intent();
				// Reads the cookie string from the shared map; it is null if the command stored no
				// entry.
				intent.putExtra("cpCookieString",
						(String) extraParams.get("cpCookieString"));
				intent.putExtra("title", webTitle);
				setResult(RESULT_CODE_SUCCESS, intent);
				finish();
			} else {
				// On failure the result is set, but the screen stays open with FAIL as its pending
				// result.
				setResult(RESULT_CODE_FAIL);
			}
		} else if ("GetUserNo".equals(command)) {
			new GetUserNoCommand().process(activity, view, progressDialog, url,
					extraParams);
		} else if ("GetSessionAuthData".equals(command)) {
			new GetSessionAuthDataCommand().process(activity, view,
					progressDialog, url, extraParams);
		} else if ("close".equalsIgnoreCase(command)) {
			// Closing here sets no new result, so the caller gets the last one set, such as
			// RESULT_CODE_FAIL, or RESULT_CANCELED if none was set.
			finish();
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu, so this screen shows no close menu.
		return true;
	}


	@Override
	public void onBackPressed() {

		// Back first walks the web view's history; only at the first page does it ask whether to
		// abandon the purchase, with the same dialog showNetworkFailDialog builds.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(
					StringUtil.getFormatString(activity,
							"payment_title_dialog_purchase"))
					.setMessage(
							StringUtil
									.getFormatString(activity,
											"payment_msg_confirm_finish_purchase"))
					.setPositiveButton(android.R.string.ok,
							new FinishDialogClickListener(
									this))
					.setNegativeButton(android.R.string.cancel,
							new DismissDialogClickListener())
					.setCancelable(true).create();
			confirmDialog = builder.show();
		}
	}
}
