/*
 * Runs a web-page authorization for a me2day account and hands the resulting user id and auth
 * token back to the calling screen through setResult. onCreate sets up a JavaScript-enabled
 * WebView. onStart first looks in the stored account JSON: if its userId equals the id from
 * GlobalDataProvider, the activity returns RESULT_OK at once. Otherwise onStart shows a progress
 * dialog and runs Me2AuthUrlTask, which fetches an authorization page address and a request token,
 * loads the page and registers Me2JavaScriptInterface under the name "Me2day". When
 * checkMe2dayAccepted receives the page HTML, an accepted result exchanges the token for a full
 * token, stores it and returns it; any other result returns RESULT_CANCELED.
 */
package com.ixrorio.nomad.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrorio.nomad.me2api.Me2Api;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.PreferenceUtil;
import com.ixrorio.nomad.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * me2day authentication activity.
 */
public class Me2DayAuthActivity extends NomadBaseActivity {
	private static final String LOG_TAG = "Me2DayAuthActivity";
	// activity.
	private NomadBaseActivity parentActivity = null;
	// me2day authentication webview.
	private WebView webView = null;

	// progress dialog of me2day authentication.
	ProgressDialog authProgressDialog = null;

	// login user's me2day id.
	private String me2dayId = "";

	/**
	 * me2day javascript interface
	 *
	 */
	public class Me2JavaScriptInterface {
		/**
		 * The request token from get_auth_url.json, passed in by Me2AuthUrlTask. It is exchanged
		 * for the full auth token once the user accepts.
		 */
		private String token = null;

		public Me2JavaScriptInterface(String token) {
			this.token = token;
		}

		/**
		 * Scans the HTML line by line and acts only on the first line containing
		 * "X-ME2API-AUTH-RESULT"; if no line has it, nothing happens and the screen stays open. If
		 * that line contains "accepted", the method fetches the full token, saves it and finishes
		 * with RESULT_OK. Any other result finishes with RESULT_CANCELED and empty userId and
		 * authToken extras.
		 */
		@JavascriptInterface
		public void checkMe2dayAccepted(String html) {
			Log.d(LOG_TAG, " ================================== html ========================");
			Log.d(LOG_TAG, html);
			Log.d(LOG_TAG, " ================================================================");

			String[] houses = html.split("\n");
			for (String house : houses) {
				if (house.indexOf("X-ME2API-AUTH-RESULT") == -1) {
					continue;
				}

				// in case of authorized.
				if (house.indexOf("accepted") != -1) {
					try {
						HttpUtil httpUtil = new HttpUtil();
						// The query sends the request token saved from Me2AuthUrlTask together
						// with the app key.
						String resp = httpUtil.queryRESTurl(Me2Api.apiUrl() + "get_full_auth_token.json?token="
								+ this.token + "&akey=YOUR_ME2DAY_APP_KEY", "get", null, null);
						JSONObject jsonObject = new JSONObject(resp);
						String userId = jsonObject.getString("user_id");
						String token = jsonObject.getString("auth_token");

						Log.d(LOG_TAG, "Me2Day User ID : " + userId);
						Log.d(LOG_TAG, "Me2Day User Auth Token received");

						// The stored JSON is read and only userId and authToken are overwritten,
						// so its other fields survive. A missing preference starts a new object.
						// Any error while reading, parsing or writing is ignored, and the result
						// is still returned to the caller.
						PreferenceUtil pref = new PreferenceUtil();
						JSONObject accountInfo = null;
						try {
							String text = pref.getPreference(getApplicationContext());
							if (text == null) {
								accountInfo = new JSONObject();
							} else {
								accountInfo = new JSONObject(text);
							}

							accountInfo.put("userId", userId);
							accountInfo.put("authToken", token);

							text = accountInfo.toString();
							pref.setPreference(getApplicationContext(), text);

						} catch (Exception e) {
						}

						// The result intent is this activity's own launch intent with the two
						// extras added.
						Intent rIntent = getIntent();
						rIntent.putExtra("userId", userId);
						rIntent.putExtra("authToken", token);

						Me2DayAuthActivity.this.setResult(RESULT_OK, rIntent);

						Log.d(LOG_TAG, "showHTML() : userId ="+userId);

						finish();
					} catch (HttpStatusException e) {
						Log.e(LOG_TAG, e.getMessage(), e);
						// An HTTP status failure shows an alert whose button cancels with empty
						// extras; a failure to show the alert is ignored.
						AlertDialog.Builder d = new AlertDialog.Builder(
								Me2DayAuthActivity.this);
						d.setTitle(StringUtil.getFormatString(Me2DayAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_title"));
						d.setMessage(StringUtil.getFormatString(Me2DayAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_me2day_not_connect"));
						d.setPositiveButton(
								StringUtil.getFormatString(Me2DayAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_positive_button"),
								new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialog, int which) {
										Intent rIntent = outerActivity()
												.getIntent();
										rIntent.putExtra("userId", "");
										rIntent.putExtra("authToken", "");
										outerActivity().setResult(RESULT_CANCELED, rIntent);
										outerActivity().finish();
									}
								});
						try {
							d.show();
						} catch (Exception ex) {
						}
					} catch (JSONException e) {
						Log.e(LOG_TAG, e.getMessage(), e);
						// A response without user_id or auth_token, or one that is not JSON, ends
						// the same way as an HTTP failure.
						AlertDialog.Builder d = new AlertDialog.Builder(
								Me2DayAuthActivity.this);
						d.setTitle(StringUtil.getFormatString(Me2DayAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_title"));
						d.setMessage(StringUtil.getFormatString(Me2DayAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_me2day_not_connect"));
						d.setPositiveButton(
								StringUtil.getFormatString(Me2DayAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_positive_button"),
								new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialog, int which) {
										Intent rIntent = outerActivity()
												.getIntent();
										rIntent.putExtra("userId", "");
										rIntent.putExtra("authToken", "");
										outerActivity().setResult(RESULT_CANCELED, rIntent);
										outerActivity().finish();
									}
								});
						try {
							d.show();
						} catch (Exception ex) {

						}
					}
				} else {
					// A result line without "accepted" ends the activity as cancelled, with empty
					// extras.
					Intent rIntent = Me2DayAuthActivity.this.getIntent();
					rIntent.putExtra("userId", "");
					rIntent.putExtra("authToken", "");
					Me2DayAuthActivity.this.setResult(RESULT_CANCELED, rIntent);
					finish();
				}

				// only the first result header is handled.
				break;
			}
		}

		/**
		 * Lets the anonymous dialog listeners reach the activity, because inside them "this"
		 * refers to the listener.
		 */
		final Me2DayAuthActivity outerActivity(){
			return Me2DayAuthActivity.this;
		}

	}

	/**
	 * get me2day authentication url.
	 */
	final class Me2AuthUrlTask extends AsyncTask<Void, Void, Exception> {
		/**
		 * The enclosing activity, used in onPostExecute and onCancelled.
		 */
		private Me2DayAuthActivity activity = Me2DayAuthActivity.this;
		private String authUrl = null;
		private String token = null;

		/**
		 * get me2day authentication url from me2day server.
		 */
		@Override
		protected Exception doInBackground(Void... action) {
			HttpUtil httpUtil = new HttpUtil();

			try {
				String resp = httpUtil.queryRESTurl(Me2Api.apiUrl() + "get_auth_url.json?akey=YOUR_ME2DAY_APP_KEY",
						"get", null, null);
				JSONObject jsonObject = new JSONObject(resp);

				this.authUrl = jsonObject.getString("url");
				this.token = jsonObject.getString("token");

			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}
			return null;
		}

		/**
		 * load me2day authentication page.
		 */
		@Override
		protected final void onPostExecute(Exception e) {
			// On failure the activity's progress dialog is hidden and processException handles the
			// error. On success the page is loaded and the interface is registered under "Me2day",
			// the name the page's scripts use to reach checkMe2dayAccepted.
			if (e != null) {
				activity.hideProgress();
				activity.processException(e);
			} else {
				try {
					activity.webView.loadUrl(authUrl);
					activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					activity.webView.addJavascriptInterface(
							activity.new Me2JavaScriptInterface(this.token),
							"Me2day");
				} catch (Exception ex){
					Log.e(LOG_TAG, ex.getLocalizedMessage(), ex);
					activity.processException(ex);
				}
				super.onPostExecute(e);
			}
		}

		/**
		 * on cancel action.
		 */
		@Override
		protected final void onCancelled() {
			super.onCancelled();

			// Dismisses the dialog opened in onStart when the task is cancelled; a failure to
			// dismiss is ignored.
			if (activity.authProgressDialog != null && activity.authProgressDialog.isShowing()) {
				try {
					activity.authProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

	/*
	(non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is looked up by resource name and its views by tag. JavaScript must be on for
		// the "Me2day" interface to be reachable from the page.
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate");
		
		me2dayId = GlobalDataProvider.getMe2dayId();

		LayoutInflater inflater = getLayoutInflater();
		int viewId = getResources().getIdentifier("nomad_friends_sns_main", "layout", getPackageName());
		View view = inflater.inflate(viewId, null);
		
		TextView titleView = (TextView) view.findViewWithTag("nomadTopbarTitle");
		titleView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_base_title_me2day_login"));
		
		setContentView(view);
		
		webView = (WebView) view.findViewWithTag("nomadSnsWeb");
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new Me2DayWebViewClient(this));
	}

	/*
	(non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible. It therefore repeats the stored-account
		// check and, when that doesn't match, starts a new fetch. Any error while reading the
		// preference is ignored, and the code falls through to the web authorization.
		super.onStart();

		// check for already authenticated.
		PreferenceUtil pref = new PreferenceUtil();
		try {
			String userId = null;
			String authToken = null;
			Intent intent = getIntent();
			if (intent != null){
				JSONObject accountInfo = null;
				String text = pref.getPreference(getApplicationContext());
				if (text != null && text.length() != 0) {
					accountInfo = new JSONObject(text);
					if (accountInfo.has("userId")) {
						userId= accountInfo.getString("userId");
						authToken = accountInfo.getString("authToken");
					}
				}
				// do activity return.				
				if (userId != null && me2dayId != null && userId.equals(me2dayId)) {

					Log.d(LOG_TAG, "onStart() : userId =" + userId);

					intent.putExtra("userId", userId);
					intent.putExtra("authToken", authToken);

					setResult(RESULT_OK, intent);

					finish();
					return;
				}
			}
		} catch (Exception e) {
		}

		// The dialog is created only when none is already showing, and the user may cancel it.
		if (authProgressDialog == null || !authProgressDialog.isShowing()) {
			try {
				authProgressDialog = ProgressDialog.show(
						Me2DayAuthActivity.this, "Please wait...",
						StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"), true);
				authProgressDialog.setCancelable(true);
			} catch (Exception e) {
			}
		}
		// An AsyncTask can run only once, so a new task is created each time.
		Me2AuthUrlTask task = new Me2AuthUrlTask();
		task.execute();
	}

	/*
	(non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels with the launch intent. The method returns true for every key, so every
		// other key is consumed here as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return true;
	}

	@Override
	public void refreshMessage() {
	}
	
	/**
	 * Takes a View, so it can be bound as a click handler; it hands off to finishAll.
	 */
	public void onCloseHsp(View view) {
		finishAll();
	}

}
