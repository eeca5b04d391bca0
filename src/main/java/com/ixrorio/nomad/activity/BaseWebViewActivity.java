package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetTimeStampCommand;
import com.ixrorio.nomad.command.GetUserHIDCommand;
import com.ixrorio.nomad.command.GetUserInfoCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.OpenGameCommand;
import com.ixrorio.nomad.command.SetTimeStampCommand;
import com.ixrorio.nomad.command.ShowUserProfileCommand;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.ActivityUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BaseWebViewActivity extends Activity {
	private static final String TAG = "BaseWebViewActivity";

	protected ProgressDialog progressDialog = null;
	protected View layout = null;
	protected boolean isInitial = false;
	protected boolean isCreate = false;

	protected WebView webView = null;
	protected String mTitle = null;
	protected String webTitle = null;
	protected String url = null;
	/**
	 * Last url that onResume started loading. It starts empty, so the first non-null url always
	 * loads, and resuming with the same url keeps the current page.
	 */
	protected String previousUrl = "";
	public Activity activity = this;
	public Dialog popupDialog = null;

	/**
	 * Set by onUserLeaveHint and cleared in each onResume, so in onPause it only reflects a leave
	 * hint that came after the latest resume.
	 */
	protected boolean isOnUserLeaveHint = false;    // 사용자가 홈키를 누르거나 다른 Activity가 시작되어 Background로 이동되었음
	protected boolean isStartActivity = false;   // startActivity/finish 호출로 Activity가 전환됨
	protected boolean isLoginSuccess = false;

	/**
	 * Map handed to each protocol command in processProtocol; onCreate stores the resolved gameNo
	 * under "gameNo".
	 */
	protected HashMap<String, Object> dataHolder = null;

	/**
	 * Default game number. It is overwritten when the intent has extras (Bundle.getInt gives 0 if
	 * the key is absent), and again from the container when appId is still null or empty.
	 */
	public int gameNo = 20002;
	public String appId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtil.getDeployPhase(this);
		dataHolder = new HashMap<String, Object>();
		activity = this;

		if (getIntent() != null && getIntent().getExtras() != null) {
			appId = getIntent().getExtras().getString("appId");
			gameNo = getIntent().getExtras().getInt("gameNo");
			Log.d(TAG, "1================ appId(" + appId + "), gameNo(" + gameNo + ")");
		}

		MHGContainer container = MHGContainer.getInstance();
		// Container game data replaces both appId and gameNo, but only when the extras gave no
		// appId.
		if((appId == null || "".equals(appId)) && container != null) {
			MobileIxrorioImpl hspm = container.getMobileIxrorio();
			if(hspm != null && hspm.getGameDataInterface() !=null) {
				appId = hspm.getGameDataInterface().getGameId();
				gameNo= hspm.getGameDataInterface().getGameNo();
			}
		}

		dataHolder.put("gameNo", gameNo);

		// The layout is looked up by resource name at runtime, so the hosting app must ship a
		// layout called nomad_base_webview.
		layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_base_webview", "layout", getPackageName()), null);

		if (layout == null)
			Log.d(TAG, "nomad_base_webview layout is null");

		// requestFeature must run before setContentView below, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The WebView is found by its tag inside the inflated layout, not by id.
		webView = (WebView)layout.findViewWithTag("nomadBaseWebView");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setSavePassword(false);

		CustomWebViewClient client = new CustomWebViewClient();
		webView.setWebViewClient(client);

		CustomChromeClient chromeClient = new CustomChromeClient();
		webView.setWebChromeClient(chromeClient);

		setContentView(layout);

		// 호출한 쪽이 준 제목(공지사항, FAQ ...)이 있으면 페이지 제목 대신 쓴다.
		mTitle = getIntent().getStringExtra("title");
		if (mTitle != null)
			setCaption(mTitle);
	}

	/**
	 * startActivity, startActivityForResult and finish set isStartActivity, so onPause can tell a
	 * screen change made by this activity apart from the user leaving the app.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		isStartActivity = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		isStartActivity = true;
	}

	@Override
	public void finish() {
		super.finish();
		isStartActivity = true;
	}

	/**
	 * Sets the window title and, when the layout has a view tagged nomadTopbarTitle, the top bar
	 * text as well.
	 */
	public void setCaption(String pTitle) {
		this.setTitle(pTitle);
		if (layout != null) {
			TextView tobBarTitle = (TextView)layout.findViewWithTag("nomadTopbarTitle");
			if (tobBarTitle != null) {
				tobBarTitle.setText(pTitle);
			}
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history; only when there is no history does the
		// default handling, and so onBackPressed, run.
		if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Reverses what onResume set up: the heartbeat stops, the container loses its context,
		// serviceReceiver is unregistered and any open popup is dismissed.
		super.onPause();
		GlobalDataProvider.stopHeartBeatTask();	// Heart Beat Task 동작 중지
		webView.destroyDrawingCache();
		layout.destroyDrawingCache();
		System.gc();
		MHGContainer.getInstance().setContext(null);
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered; that case is swallowed here.
			unregisterReceiver(serviceReceiver);
		} catch (Exception e) {
		}
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		}
		// onClose is sent only when the pause follows a user leave hint and this activity did not
		// start another screen or finish.
		if (!isStartActivity) {
			if (isOnUserLeaveHint) {
				try {
				    MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Log.i("BaseWebViewActivity", " onBackPressed()");
		int count = ActivityUtil.getNumActivity(this);
		// onClose fires only when the activity count from ActivityUtil equals the container's
		// getCheckNumActivity(); otherwise back just closes this screen.
		if( count == MHGContainer.getInstance().getCheckNumActivity() ) {
			try {
				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalDataProvider.startHeartBeatTask();	// Heart Beat Task 동작 시작

		isOnUserLeaveHint = false;
		// The container gets the application context, not the activity, while this screen is in
		// front; onPause sets it back to null.
		MHGContainer.getInstance().setContext(this.getApplicationContext());
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");
			this.registerReceiver(serviceReceiver, filter);
		} catch (Exception e) {
		}

		// Resource strings follow AppUtil.getLocale(): "JP" switches the default locale to
		// Japanese and anything else to Korean, applied to the base context resources before the
		// progress text below is read.
		if(AppUtil.getLocale().equals("JP")) {
			if(!Locale.getDefault().getCountry().equals("ja")) {
				Locale locale = new Locale("ja");
				Locale.setDefault(locale);
		        Configuration config = new Configuration();
		        config.locale = locale;
		        getBaseContext().getResources().updateConfiguration(config,
		        		getBaseContext().getResources().getDisplayMetrics());
			}
		}
		else {
			if(!Locale.getDefault().getCountry().equals("ko")) {
				Locale locale = new Locale("ko");
				Locale.setDefault(locale);
		        Configuration config = new Configuration();
		        config.locale = locale;
		        getBaseContext().getResources().updateConfiguration(config,
		        		getBaseContext().getResources().getDisplayMetrics());
			}
		}

		try {
			// With no extras bundle this throws NullPointerException, which is caught and leaves
			// url null so nothing loads.
			url = this.getIntent().getExtras().getString("url");
		} catch (Exception e) {
			url = null;
		}

		Log.d(TAG, "URL : " + url);

		// Example: after returning from another screen with the same url extra "x", previousUrl is
		// already "x", so neither the dialog nor the reload happens.
		if(url != null && !previousUrl.equals(url)){
			// A second progress dialog is opened only when none is showing; onPageFinished or
			// onReceivedError dismisses it.
			if (progressDialog == null ||
					(progressDialog != null && !(progressDialog.isShowing()))) {
				try {
				progressDialog = ProgressDialog.show(BaseWebViewActivity.this, "Please wait...",
						StringUtil.getFormatString(getApplicationContext(), "nomad_gameplus_msg_progress_load"), true, true);
				} catch (Exception e) {
				}
			}

			previousUrl = url;
			// getData does no background work; its onPostExecute calls loadUrl on the UI thread
			// after onResume has returned.
			new getData().execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		try {
			// Each touch or key press is forwarded to the notification handler; any failure,
			// including a missing container object, is ignored.
			MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onUserLeaveHint () {
		super.onUserLeaveHint();
		Log.i("BaseWebViewActivity", " onUserLeaveHint()");
		isOnUserLeaveHint = true;
	}

	/**
	 * Protocol commands that hand the page the member's number, session or profile data. Only a
	 * page on the host of url may run them.
	 */
	public static final String MEMBER_DATA_COMMANDS = "(?i)HSPLSP://(GetUserInfo|GetUserNo|GetSNOLoggedIn|GetUserHID|GetSessionAuthData)([/?].*)?";

	/**
	 * Compares the host of the page now shown with the host of url, ignoring case. A null page
	 * url, a null url or a page url without a host returns false, so member-data commands from
	 * such pages are dropped.
	 */
	private boolean isTrustedPage(String pageUrl) {
		if (pageUrl == null || url == null)
			return false;
		String pageHost = Uri.parse(pageUrl).getHost();
		return pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	protected boolean processProtocol(WebView webView, String protocol) throws Exception {
		boolean handled = false;
		Uri uri = Uri.parse(protocol);

		if (null != uri) {
			Log.d(TAG, "Command : " + uri.getHost());
			Log.d(TAG, "Query : " + uri.getQuery());
			Log.d(TAG, "EncodedQuery : " + uri.getEncodedQuery());

			String splCommand = uri.getHost();

			if ("GetUserInfo".equals(splCommand)) {
				handled = new GetUserInfoCommand().process(this.getApplicationContext(), webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("ShowUserProfile".equals(splCommand)) {
				// ShowUserProfile, OpenGame and DownloadGame receive the activity itself; the
				// other commands receive the application context.
				handled = new ShowUserProfileCommand().process(this, webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("GetUserNo".equals(splCommand) || "GetSNOLoggedIn".equals(splCommand) ){	// GetSNOLoggedIn is alias of GetUserNo
				handled = new GetUserNoCommand().process(this.getApplicationContext(), webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("GetUserHID".equals(splCommand)) {
				handled = new GetUserHIDCommand().process(this.getApplicationContext(), webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("GetNoticeLastReadTime".equals(splCommand)) {
				handled = new GetTimeStampCommand().process(this.getApplicationContext(), webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("SetNoticeLastReadTime".equals(splCommand)) {
				handled = new SetTimeStampCommand().process(this.getApplicationContext(), webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("GetSessionAuthData".equals(splCommand)) {
				handled = new GetSessionAuthDataCommand().process(this.getApplicationContext(), webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("OpenGame".equals(splCommand)) {
				handled = new OpenGameCommand().process(this, webView, this.progressDialog, protocol, dataHolder);
			}
			else if ("DownloadGame".equals(splCommand)) {
				handled = new OpenGameCommand().process(this, webView, this.progressDialog, protocol, dataHolder);
			}
			else {
				if ("close".equalsIgnoreCase(splCommand)) {
					this.finish();
				}
			}
		}

		return handled;
	}

   public void processException(Exception e) {

	  // The builder uses the parent activity when this activity is embedded in one, otherwise this
	  // activity.
	  Activity parentActivity = getParent();
      AlertDialog.Builder bld;
      if (null != parentActivity)
         bld = new AlertDialog.Builder(parentActivity);
      else
         bld = new AlertDialog.Builder(this);

      bld.setTitle(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_title"));

      // A NullPointerException, a null exception or one without a message shows
      // NomadConstants.ERROR_MSG_SENDDATA; any other exception shows its own message.
      if (e instanceof NullPointerException) {
         bld.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
      } else {
         if (null != e && null != e.getMessage()) {
            bld.setMessage(e.getMessage());
         } else {
            bld.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
         }
      }

      final BaseWebViewActivity owner = this;
      bld.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface di, int which) {
            di.dismiss();
            owner.finish();
         }
      });
      // Cancelling, for example with back, also finishes the activity, and sends onClose when the
      // activity count matches the container's check number, as onBackPressed does.
      bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public final void onCancel(DialogInterface di) {
            di.dismiss();
            owner.finish();

            int count = ActivityUtil.getNumActivity(owner);
    		if( count == MHGContainer.getInstance().getCheckNumActivity() ) {
    			try {
    				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
    			} catch(Exception e2) {
    				e2.printStackTrace();
    			}
    		}
         }
      });

      try {
         // Stored in popupDialog so onPause can dismiss it; a failure to show, for example when
         // the window is gone, is ignored.
         this.popupDialog = bld.show();
      } catch (Exception e2) {
      }
   }


   private void showNetworkFailDialog() {
      AlertDialog.Builder bld = new AlertDialog.Builder(this.activity);
      bld.setTitle(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_title"));
      bld.setMessage(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_network_fail"));
      bld.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button"), new DismissDialogListener());
      try {
         this.popupDialog = bld.show();
      } catch (Exception e2) {
      }
   }

   /**
    * Releases the provider caches and message receivers, then returns to the game screen. If the
    * container has both a game action and a category, that activity in this package is started and
    * onClose is sent. Otherwise the method looks at up to five running tasks and relaunches the
    * base activity of the first task that belongs to this package.
    */
   protected void finishAll() {
	    DataModifyChecker.finishAll();
	    FriendsProvider.releaseFriendsList();
	    ContactProvider.release();
	    Me2DayProvider.release();
	    TwitterProvider.release();
        MessageReceiverHolder.release();

		String gameAction = MHGContainer.getInstance().getGameAction();
		String gameCategory = MHGContainer.getInstance().getGameCategory();

		if (gameAction != null && gameAction.length() > 0 && gameCategory != null && gameCategory.length() > 0) {
    		Intent intent = new Intent();
    		intent.setPackage(getPackageName());
    		intent.setAction(gameAction);
    		intent.addCategory(gameCategory);
    		// CLEAR_TOP with SINGLE_TOP brings an existing game activity forward and closes the
    		// screens above it, instead of stacking a new copy.
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		startActivity(intent);

    		try {
				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
			} catch(Exception e) {
				e.printStackTrace();
			}
			return;
		}

		// 게임 Action/Category가 없으면 실행 중인 Task 중 현재 앱의 기본 Activity를 다시 띄운다.
		Iterator<ActivityManager.RunningTaskInfo> iterator = ((ActivityManager)getSystemService("activity")).getRunningTasks(5).iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningTaskInfo runningTaskInfo = iterator.next();

			String packageName = runningTaskInfo.baseActivity.getPackageName();
			String className = runningTaskInfo.baseActivity.getClassName();

			Log.d(TAG, "finish All ======= topActivity Class(" + className + ") Package(" + packageName);

			// If no task matches, nothing is started. If the class cannot be loaded, nothing is
			// started and no onClose is sent, but the loop still stops here.
			if (getPackageName().equals(packageName)) {
	    		try {
	    			Class<?> cls = Class.forName(className);
	    			Intent intent = new Intent(getApplicationContext(), cls);
	    			intent.setPackage(getPackageName());
	        		intent.setAction(android.content.Intent.ACTION_MAIN);
	        		startActivity(intent);

			    	try {
						MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
					} catch(Exception e) {
					}
	    		} catch (java.lang.ClassNotFoundException e) {
	    		}
	    		return;
			}
		}
    }

	/**
	 * Created together with the activity; it is registered for NOMAD_ACTION_SUSPEND_RECEIVED in
	 * each onResume and unregistered in onPause.
	 */
	public final BroadcastReceiver serviceReceiver = new BaseWebViewReceiver(this);

	///////////////////////////////////////////////////////////////////////
	// Options Menu Handling
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu resource is also looked up by name, so the hosting app must provide
		// nomad_cs_close_menu.
		inflater.inflate(getResources().getIdentifier("nomad_cs_close_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean menuEnabled = false;
		Log.d("MESSAGE", "Options Item : " + item.getAlphabeticShortcut());
		// The close item is recognised by its alphabetic shortcut c or C, not by its id; every
		// other item goes to the default handling.
		switch (item.getAlphabeticShortcut()) {
			case 'c':
			case 'C':
				// 닫기 명령
				finishAll();
				menuEnabled = true;
				break;

			default:
		    	menuEnabled = super.onOptionsItemSelected(item);
				break;
		}
		return menuEnabled;

	}

	/**
	 * Closes the whole flow the same way as the close menu item.
	 */
	public void onCloseHsp(View view) {
		finishAll();
	}

	/**
	 * Tasks Definition
	 */

   final class ProtocolTask extends AsyncTask<String, Object, String> {
      private BaseWebViewActivity owner = BaseWebViewActivity.this;

      @Override
      protected final String doInBackground(String... urls) {
         // The url passes through unchanged. The task only defers processProtocol to onPostExecute
         // on the UI thread, after shouldOverrideUrlLoading has returned.
         return urls[0];
      }

      @Override
      protected final void onPostExecute(String result) {
         try {
            owner.processProtocol(owner.webView, result);
         } catch (Exception e) {
            owner.processException(e);
         }

         // The progress dialog opened for the link is dismissed whether the command succeeded or
         // failed.
         if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            try {
               owner.progressDialog.dismiss();
            } catch (Exception e) {
            }
         }
         super.onPostExecute(result);
      }

      @Override
      protected final void onCancelled() {
         super.onCancelled();
         // 비정상 진행건에 대해서는 작업중인 Dialog가 있다면 close 한다.
         if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            try {
               owner.progressDialog.dismiss();
            } catch (Exception e) {
            }
         }
      }

   }

	protected class CustomWebViewClient extends WebViewClient {
        private BaseWebViewActivity owner = BaseWebViewActivity.this;

		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			Log.d(TAG, "========== onUnhandledKeyEvent" + event.getAction());
			super.onUnhandledKeyEvent(view, event);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = false;

			// When there is no network the link is dropped and only the failure alert is shown.
			if (!NetworkUtil.isConnectNetwork(owner.getApplicationContext())) {
				AlertDialog.Builder bld = new AlertDialog.Builder(owner.activity);
			    bld.setTitle(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_title"));
			    bld.setMessage(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_network_fail"));
			    bld.setPositiveButton(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_positive_button"), new DismissDialogListener());
	            try {
	               owner.popupDialog = bld.show();
	            } catch (Exception e2) {
	            }
			}
			else {
				if (url.toUpperCase().startsWith("HSPLSP://")) {
					// A member-data command from a page whose host differs from the activity url
					// is dropped silently: no dialog, no task, no reply to the page.
					if (url.matches(MEMBER_DATA_COMMANDS) && !owner.isTrustedPage(view.getUrl())) {
						return true;
					}
					try {
						if (owner.progressDialog == null || (owner.progressDialog != null && !(owner.progressDialog.isShowing()))) {
							try {
								owner.progressDialog = ProgressDialog.show(
										owner.activity, "Please wait...",
										StringUtil.getFormatString(owner.getApplicationContext(), "nomad_gameplus_msg_progress_load"), true, true
										);
							} catch (Exception e) {
							}
						}
						// owner.new binds the task to this activity; each link gets its own task
						// because an AsyncTask can run only once.
						owner.new ProtocolTask().execute(url);
					} catch (Exception e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
					}
				}
				else {
					// Ordinary links are loaded in the same WebView, so they join its back
					// history.
					view.loadUrl(url);
				}
			}

			handled = true;
			return handled;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			Log.d(TAG, "========== onKeyEvent : "+event.getKeyCode());
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "========== onPageStarted" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any progress dialog is closed on every load error, but the network alert appears
			// only when the device is offline; other errors are only logged.
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				try {
					owner.progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			Log.d(TAG, "========== onReceivedError("+errorCode+")" + description);
			if (!NetworkUtil.isConnectNetwork(owner.getApplicationContext())) {
				AlertDialog.Builder bld = new AlertDialog.Builder(owner.activity);
			    bld.setTitle(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_title"));
			    bld.setMessage(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_network_fail"));
			    bld.setPositiveButton(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_positive_button"), new DismissDialogListener());
	            try {
	               owner.popupDialog = bld.show();
	            } catch (Exception e2) {
	            }
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the progress dialog opened by onResume or shouldOverrideUrlLoading once the
			// page has loaded.
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				try {
					owner.progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			Log.i("textlog", "-->-------------login Activity onPageFinished()-------------");
			super.onPageFinished(view, url);
		}
	}

	protected class CustomChromeClient extends WebChromeClient {
		private BaseWebViewActivity owner = BaseWebViewActivity.this;

		@Override
		public void onRequestFocus(WebView view) {
			Log.d(TAG, "CustomChromeClient.onRequestFocus call");
			super.onRequestFocus(view);
		}

		@Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		      // Returning true tells the WebView that this code will complete the JsResult. The
		      // dialog cannot be cancelled, so only the OK button (AlertOkListener) releases the
		      // waiting script.
		      AlertDialog.Builder alertBuilder = new AlertDialog.Builder(owner);
		      alertBuilder.setTitle(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_title"))
		      .setMessage(message)
		      .setPositiveButton(android.R.string.ok, new AlertOkListener(result));
		        alertBuilder.setCancelable(false);
		        alertBuilder.create();
		        owner.popupDialog = alertBuilder.show();
		        return true;
	    }


	    @Override
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

	        // OK confirms the JsResult, so the script's confirm() returns true; Cancel cancels it,
	        // so it returns false. The dialog cannot be cancelled, which means one of the two
	        // buttons always completes the result.
	        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
	        builder.setTitle(StringUtil.getFormatString(owner.getApplicationContext(), "nomad_base_msg_alert_title"))
	               .setMessage(message)
	               .setPositiveButton(android.R.string.ok, new ConfirmOkListener(result));
	        builder.setNegativeButton(android.R.string.cancel, new CancelJsListener(result));
	        builder.setCancelable(false);
	        builder.create();
	        owner.popupDialog = builder.show();
	        return true;
	    }


		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			// The page title is used only when the caller gave no title extra, and empty titles
			// are ignored.
			if (owner.mTitle == null && title != null && title.length() > 0) {
				owner.webTitle = title;
				owner.setCaption(title);
			}
		}
	}

	public class getData extends AsyncTask<Void, Void, Exception> {
		private BaseWebViewActivity owner = BaseWebViewActivity.this;

		@Override
		protected Exception doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			try {
				// Loads owner.url, which onResume has just set to the intent's url extra.
				owner.webView.loadUrl(owner.url);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			    // A failed loadUrl is shown as an alert whose buttons finish the activity.
			    processException(e);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
	        // 비정상 진행건에 대해서는 작업중인 Dialog가 있다면 close 한다.
	        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
	           try {
	              owner.progressDialog.dismiss();
	           } catch (Exception e) {
	           }
	        }
		}
	}
}
