/*
 * Runs a Twitter PIN-based OAuth login in a web view and returns the outcome to its caller through
 * setResult. onStart first checks the stored preference JSON and returns at once if it already
 * holds the expected user. Otherwise RequestTokenTask fetches a request token in the background
 * and loads its authorization URL. TwitterWebViewClient then injects script into each finished
 * page, passing the oauth_pin element's markup to TwitterJavaScriptInterface, which exchanges the
 * PIN for an access token, saves it and finishes with RESULT_OK. The twitter and requestToken
 * fields are shared between these steps, so the token task must complete before a PIN can be
 * exchanged.
 */
package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.PreferenceUtil;
import com.ixrorio.nomad.util.StringUtil;

import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * 트위터 로그인 시 표시되는 웹뷰<br>
 */
public class TwitterAuthActivity extends NomadBaseActivity {
	private static final String TAG = "TwitterAuthActivity";
	
	/**
	 * Set to this activity in onCreate; showProgress and TwitterWebViewClient take their context
	 * from it, so they rely on onCreate having run.
	 */
	NomadBaseActivity activity;
	WebView webView = null;
	
	/**
	 * twitter and requestToken are set by RequestTokenTask and read again by getPinCode, which
	 * needs the same request token that produced the page's PIN.
	 */
	private Twitter twitter 		= null;
	private RequestToken requestToken = null;
	private AccessToken accessToken = null;
	
	/**
	 * Expected Twitter user id from GlobalDataProvider, compared in onStart with the id saved
	 * after an earlier login.
	 */
	private String twitterId 		= "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// The layout and its views are looked up by resource name and view tag, so
		// nomad_friends_sns_main must contain views tagged nomadTopbarTitle and nomadSnsWeb.
		View view = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_friends_sns_main", "layout", getPackageName()), null);
		((TextView) view.findViewWithTag("nomadTopbarTitle")).setText(
				StringUtil.getFormatString(getApplicationContext(), "nomad_base_title_twitter_login"));
		setContentView(view);
		this.activity = this;
		
		this.twitterId = GlobalDataProvider.getTwitterId();
		
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Clearing all cookies before loading makes the authorization page start without any
		// earlier web session.
		cookieManager.removeAllCookie();
		
		webView = (WebView)view.findViewWithTag("nomadSnsWeb");
		// JavaScript must stay enabled, because the PIN is read by javascript: URLs injected in
		// TwitterWebViewClient.onPageFinished.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new TwitterWebViewClient(this));
		webView.getSettings().setDomStorageEnabled(true);
		
		// String.replace swaps every "Android " in the default user agent for "iphone "; for
		// example, a platform part "Android 4.0" becomes "iphone 4.0".
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString().replace("Android ", "iphone "));
		webView.setWebChromeClient(new ProxyWebChromeClient());
	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		
		// Every touch or key on this screen is also reported to the UI notification handler of the
		// MHGContainer's MobileIxrorio object.
		MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.i(TAG, " onUserLeaveHint()");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		PreferenceUtil pref = new PreferenceUtil();
		String tmpUserId   = null;
		try {
			if (getIntent() != null) {
				String strPref = pref.getPreference(getApplicationContext());
				
				if (strPref != null && strPref.length() != 0) {
					JSONObject jsonPref = new JSONObject(strPref);
					
					// getPinCode stores twitterUserId as a number, and getString returns it as
					// text, so a saved 12345 compares equal to a twitterId of "12345".
					if (jsonPref.has("twitterUserId")) {
						tmpUserId = jsonPref.getString("twitterUserId");
					}
					else {
						tmpUserId = null;
					}
				}
				else {
					tmpUserId = null;
				}
				
				// A match returns RESULT_OK with the saved id and skips the web login. With no
				// match, or when reading or parsing the preference throws, control falls through
				// to a new request token.
				if (tmpUserId != null && twitterId != null && tmpUserId.equals(twitterId)) {	// 동일 유저의 아이디로 로그인 되었으면..
					Log.d(TAG, "onStart() : userId ="+tmpUserId);
					
					Intent intent = this.getIntent();
					intent.putExtra("twitterUserId", tmpUserId);
					this.setResult(RESULT_OK, intent);
					this.finish();
					return;
				}
			}
		} catch (Exception e) {
		}
		
		// onStart runs on each return to the visible state, so every such return without a match
		// starts another RequestTokenTask.
		this.showProgress(StringUtil.getFormatString(
				this.getApplicationContext(), "nomad_base_msg_progress_data_load"));
		
		RequestTokenTask requestTokenTask = new RequestTokenTask();
		requestTokenTask.execute();
		webView.scrollTo(0, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.scrollTo(0, 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hiding the progress dialog on pause keeps it from outliving the visible activity;
		// showProgress recreates one only when none is showing.
		this.hideProgress();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels without adding a twitterUserId extra, unlike the error dialogs, which put
		// an empty one. Every key returns true, so no key, back included, reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = this.getIntent();
			this.setResult(Activity.RESULT_CANCELED, intent);
			this.finish();
		}
		
		return true;
	}

	/**
	 * Fetches the request token off the UI thread, then, on the UI thread, either opens the
	 * authorization page or shows an error dialog. Its result is the TwitterException raised, or
	 * null on success.
	 */
	final class RequestTokenTask extends AsyncTask<Object, Integer, Exception> {
		@Override
		protected final void onPostExecute(Exception ex) {
			this.showResult(ex);
			// The progress dialog is hidden after either outcome; on success, ProxyWebChromeClient
			// also hides it once the page reaches 30 percent.
			TwitterAuthActivity.this.hideProgress();
			super.onPostExecute(ex);
		}
		
		@Override
		protected final Exception doInBackground(Object... params) {
			return this.fetchRequestToken();
		}
		
		private void showResult(Exception ex) {
			if (ex == null) {
				// A null exception means fetchRequestToken reached the end of its try block, which
				// set requestToken.
				TwitterAuthActivity.this.webView.loadUrl(TwitterAuthActivity.this.requestToken.getAuthorizationURL());
				TwitterAuthActivity.this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				// The interface is registered under the name Twitter, which is the window.Twitter
				// object that the injected script in TwitterWebViewClient calls.
				TwitterAuthActivity.this.webView.addJavascriptInterface(new TwitterJavaScriptInterface(), "Twitter");
			}
			else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(TwitterAuthActivity.this);
				dialog.setTitle(StringUtil.getFormatString(
						TwitterAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_title"));
				// The alert text is chosen by the message's first characters. A message beginning
				// "400", "401" or "403" selects its own string, and any other message falls back
				// to the not-connect text.
				if (ex.getMessage().startsWith("400")) {
					dialog.setMessage(StringUtil.getFormatString(
							TwitterAuthActivity.this.activity.getApplicationContext(),
							"nomad_friends_msg_alert_twitter_api_callover"));
				}
				else if (ex.getMessage().startsWith("401")) {
					dialog.setMessage(StringUtil.getFormatString(
							TwitterAuthActivity.this.activity.getApplicationContext(),
							"nomad_friends_msg_alert_twitter_auth_fail"));
				}
				else if (ex.getMessage().startsWith("403")) {
					dialog.setMessage(StringUtil.getFormatString(
							TwitterAuthActivity.this.activity.getApplicationContext(),
							"nomad_friends_msg_alert_twitter_duplicate"));
				}
				else {
					dialog.setMessage(StringUtil.getFormatString(
							TwitterAuthActivity.this.activity.getApplicationContext(),
							"nomad_base_msg_alert_twitter_not_connect"));
				}
				
				dialog.setPositiveButton(StringUtil.getFormatString(
						TwitterAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_positive_button"),
						new RequestTokenTaskClickListener(this));
				try {
					// A failure to show the dialog is swallowed, leaving the activity open without
					// it.
					popupDialog = dialog.show();
				}
				catch (Exception e) {}
			}
		}
		
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			TwitterAuthActivity.this.hideProgress();
		}
		
		final TwitterAuthActivity getActivity() {
			return TwitterAuthActivity.this;
		}
		
		private Exception fetchRequestToken() {
			TwitterAuthActivity.this.webView.scrollTo(0, 0);
			Exception ex = null;
			// A new Twitter instance is made on every run, and the consumer pair is picked by
			// whether AppUtil.getLocale() matches "JP" in any case.
			final TwitterFactory tf = new TwitterFactory();
			TwitterAuthActivity.this.twitter = tf.getInstance();
			if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {
				TwitterAuthActivity.this.twitter.setOAuthConsumer(
						"YOUR_JP_CONSUMER_KEY", "YOUR_JP_CONSUMER_SECRET");
			}
			else {
				TwitterAuthActivity.this.twitter.setOAuthConsumer(
						"YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
			}
			
			try {
				// Only TwitterException is caught; it is returned rather than thrown, so
				// onPostExecute can show it on the UI thread.
				TwitterAuthActivity.this.requestToken = TwitterAuthActivity.this.twitter.getOAuthRequestToken();
			}
			catch (TwitterException e) {
				ex = e;
				e.printStackTrace();
			}
			
			return ex;
		}
	}

	/**
	 * Methods of this object are exposed to page JavaScript as window.Twitter once showResult
	 * registers it.
	 */
	public class TwitterJavaScriptInterface {
		/**
		 * pin is the innerHTML of the page's oauth_pin element; an empty string only logs and
		 * leaves the login page open.
		 */
		public void getPinCode(String pin) throws TwitterException {
			try {
				if (pin.length() > 0) {
					Log.i(TAG, "PIN" + pin);
					
					// The PIN is the text between "<code>" and "</code>", and i + 6 skips the six
					// characters of "<code>". For "<code>1234567</code>", i is 0, j is 13 and the
					// PIN is "1234567". If either tag is missing, indexOf gives -1, substring
					// throws, and the catch block shows the error dialog.
					int i = pin.indexOf("<code>");
					int j = pin.indexOf("</code>");
					
					String pincode = pin.substring(i + 6, j);
					
					Log.i(TAG, "toss pincode :: " + pincode);
					
					final TwitterAuthActivity activity = TwitterAuthActivity.this;
					// Exchanges the stored request token and the PIN for an access token, using
					// the twitter instance that issued requestToken.
					activity.accessToken =
							activity.twitter.getOAuthAccessToken(TwitterAuthActivity.this.requestToken, pincode);

					Log.i(TAG, "userId            :: " + activity.accessToken.getUserId());
					Log.i(TAG, "screenName        :: " + activity.accessToken.getScreenName());
					
					String strPref = null;
					PreferenceUtil pref = new PreferenceUtil();
					// Merges the user id, token and token secret into the existing preference
					// JSON, keeping its other keys. A failure here is swallowed, so the login
					// result below is still delivered.
					try {
						strPref = pref.getPreference(activity.getApplicationContext());
						JSONObject jsonPref = null;
						if (strPref == null) {
							jsonPref = new JSONObject();
						}
						else {
							jsonPref = new JSONObject(strPref);
						}
						
						jsonPref.put("twitterUserId", activity.accessToken.getUserId());
						jsonPref.put("twitterAuthToken", activity.accessToken.getToken());
						jsonPref.put("twitterAuthTokenSecret", activity.accessToken.getTokenSecret());
						pref.setPreference(activity.getApplicationContext(), jsonPref.toString());
					} catch (Exception e) {
						
					}
					
					Intent intent = activity.getIntent();
					// The numeric user id is sent in its string form, along with the screen name.
					intent.putExtra("twitterUserId", String.valueOf(activity.accessToken.getUserId()));
					intent.putExtra("twitterScreenName", activity.accessToken.getScreenName());
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				else {
					Log.i(TAG, "AccessToken :: get Pin Failed....");
				}
			}
			catch (final Exception ex) {
				// Any failure from PIN parsing, the token exchange or the result steps is mapped
				// to an alert text with the same prefix rules as RequestTokenTask.showResult.
				final AlertDialog.Builder dialog =
						new AlertDialog.Builder(TwitterAuthActivity.this);
				dialog.setTitle(
						StringUtil.getFormatString(
								TwitterAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_title"));
				if (ex.getMessage().startsWith("400")) {
					dialog.setMessage(
							StringUtil.getFormatString(TwitterAuthActivity.this.activity.getApplicationContext(),
									"nomad_friends_msg_alert_twitter_api_callover"));
				}
				else if (ex.getMessage().startsWith("401")) {
					dialog.setMessage(
							StringUtil.getFormatString(TwitterAuthActivity.this.activity.getApplicationContext(),
									"nomad_friends_msg_alert_twitter_auth_fail"));
				}
				else if (ex.getMessage().startsWith("403")) {
					dialog.setMessage(
							StringUtil.getFormatString(TwitterAuthActivity.this.activity.getApplicationContext(),
									"nomad_friends_msg_alert_twitter_duplicate"));
				}
				else {
					dialog.setMessage(
							StringUtil.getFormatString(TwitterAuthActivity.this.activity.getApplicationContext(),
									"nomad_base_msg_alert_twitter_not_connect"));
				}
				
				// The button cancels the login with an empty twitterUserId, the same result that
				// RequestTokenTaskClickListener produces.
				final TwitterJavaScriptInterface jsInterface = this;
				dialog.setPositiveButton(
						StringUtil.getFormatString(
								TwitterAuthActivity.this.getApplicationContext(), "nomad_base_msg_alert_positive_button"),
						new android.content.DialogInterface.OnClickListener() {
					public final void onClick(final DialogInterface dialog, final int which) {
						final Intent intent = jsInterface.getActivity().getIntent();
						intent.putExtra("twitterUserId", "");
						jsInterface.getActivity().setResult(Activity.RESULT_CANCELED, intent);
						jsInterface.getActivity().finish();
					}
				});
				try {
					TwitterAuthActivity.this.popupDialog = dialog.show();
				}
				catch (Exception e) {}
			}
		}
		
		private TwitterAuthActivity getActivity() {
			return TwitterAuthActivity.this;
		}
	}
	
	/**
	 * Left empty, so message refresh requests do nothing on this screen.
	 */
	@Override
	public void refreshMessage() {
	}
	
	/**
	 * Closes this screen together with the others through finishAll; the View argument is not
	 * used.
	 */
	public void onCloseHsp(View v) {
		finishAll();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Scrolls the web view to the top before the base class handles the new configuration.
		webView.scrollTo(0, 0);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void showProgress(String message) {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs. It is indeterminate, can be cancelled by the user, and takes its context from
		// the activity field set in onCreate.
		if (this.progressDialog == null || !this.progressDialog.isShowing() ) {
			this.progressDialog = ProgressDialog.show(
					this.activity, "Please wait...", message,
					true, true);
		}
	}
	
	/**
	 * Hides the progress dialog once loading reaches 30 out of 100, and scrolls the page back to
	 * the top on every progress update.
	 */
	public class ProxyWebChromeClient extends WebChromeClient {
		private TwitterAuthActivity activity;
		
		public ProxyWebChromeClient() {
			super();
			activity = TwitterAuthActivity.this;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(newProgress >= 30) {
				activity.hideProgress();
			}
			activity.webView.scrollTo(0, 0);
		}
	}
	
}
