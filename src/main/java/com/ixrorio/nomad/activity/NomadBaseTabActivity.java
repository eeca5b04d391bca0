/*
 * Provides a shared base for the Nomad UI's tab screens inside a game. onCreate takes appId and
 * gameNo from the intent extras, or else from the MHGContainer singleton, and then either closes
 * everything or runs an authorization check that sets isInitial. The lifecycle methods keep the
 * container's context, a broadcast receiver and popupDialog in step with visibility. The
 * isStartActivity and isOnUserLeaveHint flags let onPause report a close only when the user
 * leaves. Subclasses hand over the navigation bar through setCategory, the call*Click handlers
 * pass isLoggedIn before opening a screen URI, and finishAll releases provider data and returns to
 * the game.
 */
package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.MessageProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.ActivityUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class NomadBaseTabActivity extends TabActivity {
	private static final String TAG = "NOMAD_BaseTabActivity";

	/**
	 * Indices 1 to 4 match the suffixes of the view tags nomadGnbIcon1..4 and nomadGnb1..4 and of
	 * the drawable names built in showGnb; NONE (0) highlights no tab.
	 */
	protected static final int NONE = 0;
	protected static final int MYINFO = 1;
	protected static final int FRIENDS = 2;
	protected static final int MESSAGE = 3;
	protected static final int GAMEPLUS = 4;
	private int categoryIndex = NONE;
	private ViewGroup gnbView = null;

	/**
	 * Becomes true only after AuCheck succeeds in onCreate or after onActivityResult gets
	 * RESULT_OK for request 1000; while it is false, onStart shows the initial-failure alert.
	 */
	protected boolean isInitial = false;
	public Dialog popupDialog = null;
	protected ProgressDialog progressDialog = null;
	public int gameNo = -1;
	public String appId = null;
	public boolean hideGNB = false;
	/**
	 * Set by onUserLeaveHint and cleared in onResume; onPause reads it to tell a user departure
	 * from in-app navigation.
	 */
	protected boolean isOnUserLeaveHint = false;
	protected boolean isStartActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.getDeployPhase(NomadBaseTabActivity.this);
		// Bundle getters fall back to defaults for absent keys, so extras without "gameNo" give
		// gameNo 0 (not -1), and without "hideGNB" give false.
		if (getIntent() != null && getIntent().getExtras() != null) {
			this.appId = getIntent().getExtras().getString("appId");
			this.gameNo = getIntent().getExtras().getInt("gameNo");
			this.hideGNB = getIntent().getExtras().getBoolean("hideGNB");
			Log.d(TAG, "1================ appId(" + this.appId + "), gameNo(" + this.gameNo + ")");
		}

		boolean flagError = false;
		MHGContainer mhgContainer = MHGContainer.getInstance();
		// With no appId in the extras, the game data held by the container is used, and a user who
		// is not logged in counts as an error.
		if (this.appId == null || "".equals(this.appId)) {
			if (mhgContainer == null) {
				flagError = true;
			} else {
				MobileIxrorioImpl impl = mhgContainer.getMobileIxrorio();
				// If impl or its game data interface is null, flagError stays false, but appId is
				// still null or empty, so the check below still closes the screen.
				if (impl != null && impl.getGameDataInterface() != null) {
					this.appId = impl.getGameDataInterface().getGameId();
					this.gameNo = impl.getGameDataInterface().getGameNo();
					if (!impl.isLogined()) {
						flagError = true;
					}
				}
			}
		}
		// finishAll returns to the game first; finish then closes this activity and also sets
		// isStartActivity, so the coming onPause does not fire a second close.
		if (flagError || this.appId == null || "".equals(this.appId)) {
			// 앱 종료
			finishAll();
			this.finish();
		} else {
			try {
				// If this throws, isInitial stays false, so onStart also shows its alert, whose
				// button finishes the activity.
				GlobalDataProvider.AuCheck(NomadBaseTabActivity.this);
				this.isInitial = true;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				AlertDialog.Builder alert = new AlertDialog.Builder(NomadBaseTabActivity.this);
				alert.setTitle(StringUtil.getFormatString(getApplicationContext(),
						"nomad_base_msg_alert_title"));
				alert.setMessage(StringUtil.getFormatString(
						getApplicationContext(), "nomad_base_msg_alert_initial_fail"));
				alert.setPositiveButton(StringUtil.getFormatString(getApplicationContext(),
						"nomad_base_msg_alert_positive_button"), null);
				try {
					// Kept in popupDialog so onPause and onConfigurationChanged can dismiss it
					// before the window goes away.
					this.popupDialog = alert.show();
				} catch (Exception ex) {
					// do nothing
				}
			}
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// This flag tells onPause that the pause comes from navigation and not from the user
		// leaving. onResume clears it again.
		this.isStartActivity = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Same navigation marker as startActivity, for screens opened for a result.
		this.isStartActivity = true;
	}

	@Override
	public void finish() {
		super.finish();
		// Finishing is also treated as navigation, so the pause it causes does not report a user
		// close from onPause.
		this.isStartActivity = true;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Every failure is swallowed, including a missing container, implementation or handler, so
		// a touch never crashes the screen.
		try {
			MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
			mobileIxrorio.getUiNotificationHandler().onUserInteraction();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.i(TAG, " onUserLeaveHint()");
		// Android calls this before onPause when the activity goes to the background by user
		// choice, such as pressing Home.
		this.isOnUserLeaveHint = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		/**
		 * 초기 작업이 실패 하였을 경우 팝업 메세지 생성
		 */
		if (isInitial == false) {
			try {
				final NomadBaseTabActivity activity = this;
				AlertDialog.Builder alert = new AlertDialog.Builder(NomadBaseTabActivity.this);
				alert.setTitle(StringUtil.getFormatString(getApplicationContext(),
						"nomad_base_msg_alert_title"));
				alert.setMessage(StringUtil.getFormatString(
						getApplicationContext(), "nomad_base_msg_alert_initial_fail"));
				alert.setPositiveButton(StringUtil.getFormatString(getApplicationContext(),
						"nomad_base_msg_alert_positive_button"),
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								activity.finish();
							}
						});
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						activity.finish();
					}
				});
				this.popupDialog = alert.show();
			} catch (Exception ex) {
				// do nothing
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with RESULT_OK is handled. The connector is initialized only when
		// it exists and is not logged in, but isInitial is set true in either case unless an
		// exception is thrown.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			try {
				NomadConnector nomadConnector = NomadConnector.getInstance();
				if (nomadConnector != null && !nomadConnector.isLoggedIn()) {
					nomadConnector.initialize(this, this.appId, resultCode, new NomadResponseHandler(this, this.gameNo, MHGContainer.getInstance().getUdid()));
				}
				this.isInitial = true;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both flags are reset on each resume, so each later pause is judged only by what happened
		// since.
		this.isOnUserLeaveHint = false;
		this.isStartActivity = false;
		MHGContainer mhgContainer = MHGContainer.getInstance();
		// The container holds the application context only while this screen is in the foreground;
		// onPause sets it back to null.
		mhgContainer.setContext(getApplicationContext());

		MobileIxrorioImpl mobileIxrorio = mhgContainer.getMobileIxrorio();
		UserState userState = mobileIxrorio.getUserState();

		// A suspended user is sent back to the game without registering the receiver. The
		// unregister call in onPause then throws, and its catch absorbs that.
		if (userState.getConnectState() == UserState.ConnectState.SUSPENDED) {
			finishAll();
		} else {
			try {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter
						.addAction("NOMAD_ACTION_MESSAGE_RECEIVED");
				intentFilter
						.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");
				// Registered on every resume and unregistered on every pause, so broadcasts reach
				// this screen only while it is visible.
				registerReceiver(this.serviceReceiver, intentFilter);
			} catch (Exception e) {
			}
			/**
			 * activity start call 시 GNB 설정을 확인 한다.
			 */
			Bundle bundle = getIntent().getExtras();
			// Reads hideGNB from the intent again on each resume rather than from the field, with
			// a missing key meaning the bar is shown.
			if (bundle != null && bundle.getBoolean("hideGNB")) {
				hideGnb();
			} else {
				showGnb();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MHGContainer.getInstance().setContext(null);
		try {
			unregisterReceiver(this.serviceReceiver);
		} catch (Exception e) {
		}
		if (this.popupDialog != null && this.popupDialog.isShowing()) {
			try {
				this.popupDialog.dismiss();
			} catch (Exception e) {
				// 예외 발생 시 무시한다.
			}
		}

		// A close is reported only if the user left and this activity did not start or finish
		// anything. Example: pressing Home gives hint true and start false, so onClose runs;
		// tapping a tab that starts an activity sets isStartActivity, so it does not.
		if (!isStartActivity && isOnUserLeaveHint) {
			// Nomad CLOSE 이벤트 처리 (ui 사라질때)
			try {
				MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
				mobileIxrorio.getUiNotificationHandler().onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, " onBackPressed()");
		// onClose is sent only when ActivityUtil's activity count equals the check count stored in
		// the container; otherwise back navigation just proceeds.
		if (ActivityUtil.getNumActivity(NomadBaseTabActivity.this) == MHGContainer.getInstance().getCheckNumActivity()) {
			// Nomad CLOSE 이벤트 처리
			try {
				MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
				mobileIxrorio.getUiNotificationHandler().onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// A dialog left open across a configuration change is dismissed here rather than kept.
		if (this.popupDialog != null && this.popupDialog.isShowing()) {
			try {
				this.popupDialog.dismiss();
			} catch (Exception e) {
			}
		}
		// The app's locale setting decides the forced locale: "JP" gives "ja" and any other value
		// gives "ko". The resources are then updated with a Configuration that carries only that
		// locale.
		if (AppUtil.getLocale().equals("JP")) {
			if (!Locale.getDefault().getCountry().equals("ja")) {
				Locale locale = new Locale("ja");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			}
		} else {
			if (!Locale.getDefault().getCountry().equals("ko")) {
				Locale locale = new Locale("ko");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			}
		}
	}

	public void showProgress(String message) {
		// Any visible dialog is dismissed first, so a new call replaces the message instead of
		// stacking dialogs. Inside a tab host (isChild) the dialog is attached to the parent
		// activity; it is indeterminate and cancelable.
		hideProgress();
		if (this.progressDialog == null || !this.progressDialog.isShowing()) {
			try {
				if (isChild()) {
					this.progressDialog = ProgressDialog.show(getParent(),
							"Please wait...", message, true, true);
				} else {
					this.progressDialog = ProgressDialog.show(
							NomadBaseTabActivity.this, "Please wait...", message,
							true, true);
				}
			} catch (Exception e) {
				// 예외 발생 시 무시한다.
			}
		}
	}

	public void hideProgress() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			try {
				this.progressDialog.dismiss();
			} catch (Exception e) {
				// 예외 발생 시 무시한다.
			}
		}
	}

	public void hideGnb() {
		// Does nothing until setCategory has supplied a view, or when the view has no child tagged
		// "nomadGnb".
		if (gnbView != null) {
			LinearLayout nomadGnb = (LinearLayout) gnbView
					.findViewWithTag("nomadGnb");
			if (nomadGnb == null)
				return;
			nomadGnb.setVisibility(View.GONE);
		}
	}

	public void showGnb() {
		if (gnbView != null) {
			// The new-message badge is refreshed asynchronously while the icons below are set
			// synchronously.
			new NewMessageTask().execute((Object[]) null);

			LinearLayout nomadGnb = (LinearLayout) gnbView
					.findViewWithTag("nomadGnb");
			// Loops over tabs 1 to 4. Example: with categoryIndex FRIENDS (2), icon 2 gets
			// drawable nomad_icon_navi_02_on, while icons 1, 3 and 4 get their _off drawables and
			// lose their tab background. A tab with no icon view is skipped.
			for (int i = 1; i < 5; i++) {
				ImageView gnbIcon = (ImageView) nomadGnb
						.findViewWithTag("nomadGnbIcon" + i);
				LinearLayout gnbTap = (LinearLayout) nomadGnb
						.findViewWithTag("nomadGnb" + i);
				if (gnbIcon == null) {
					Log.d(TAG, i + " icon is null");
					continue;
				}

				if (i == this.categoryIndex) {
					gnbIcon.setImageResource(getResources().getIdentifier("nomad_icon_navi_0" + i + "_on", "drawable", getPackageName()));
				} else {
					gnbIcon.setImageResource(getResources().getIdentifier("nomad_icon_navi_0" + i + "_off", "drawable", getPackageName()));
					gnbTap.setBackgroundDrawable(null);
				}
			}
		}
	}

	/**
	 * Subclasses must call this before onResume runs; until then gnbView is null, so hideGnb and
	 * showGnb do nothing.
	 */
	protected void setCategory(ViewGroup view, int index) {
		this.categoryIndex = index;
		this.gnbView = view;
	}

	// 내정보로 이동
	public void callMyInfoClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("appId", this.appId);
		bundle.putInt("gameNo", this.gameNo);
		bundle.putBoolean("hideGNB", this.hideGNB);

		// The profile screen opens only when isLoggedIn returns true; otherwise that method has
		// already shown the login alert.
		if (isLoggedIn("ixrorio.nomad.myinfo", bundle)) {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://myprofile", this.hideGNB);
		}
	}

	// 상대방 정보로 이동
	public void callUserInfoClick(View v, long memberNo) {
		Bundle bundle = new Bundle();
		bundle.putString("appId", this.appId);
		bundle.putInt("gameNo", this.gameNo);
		bundle.putLong("memberNo", memberNo);
		bundle.putBoolean("hideGNB", this.hideGNB);

		if (isLoggedIn("ixrorio.nomad.myinfo.userinfo", bundle)) {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://userprofile?sno=" + memberNo, this.hideGNB);
		}
	}

	// 친구로 이동
	public void callFriendsClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("appId", this.appId);
		bundle.putInt("gameNo", this.gameNo);
		bundle.putBoolean("hideGNB", this.hideGNB);

		if (isLoggedIn("ixrorio.nomad.friends", bundle)) {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://whitelist", this.hideGNB);
		}
	}

	// 메시지 리스트 화면으로 이동
	public void callMessageClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("appId", this.appId);
		bundle.putInt("gameNo", this.gameNo);
		bundle.putBoolean("hideGNB", this.hideGNB);

		if (isLoggedIn("ixrorio.nomad.message", bundle)) {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://messagelist", this.hideGNB);
		}
		// The new-message flag is cleared even when the login check fails and the list is not
		// opened.
		MessageReceiverHolder.setNewMessage(false);
	}

	/**
	 * 사용자별로 메세지하기
	 * 
	 * @param v
	 *            현재 view
	 * @param userNo
	 *            상대 회원 번호
	 * @param userName
	 *            상대 닉네임
	 */
	public void callUserMessageClick(View v, long userNo, String userName) {
		Bundle bundle = new Bundle();
		bundle.putString("appId", this.appId);
		bundle.putInt("gameNo", this.gameNo);
		bundle.putBoolean("hideGNB", this.hideGNB);
		bundle.putLong("memberNo", userNo);

		if (isLoggedIn("ixrorio.nomad.message.chatting", bundle)) {
			String url = "?opponentsno=" + userNo + "&opponentnickname="+ userName;
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://messaging" + url, this.hideGNB);
		}
	}

	public void callGamePlusClick(View view) {
		// Unlike the other handlers, this one opens its screen with no login check.
		HSPUiLauncher.sharedLauncher().show(this, "HSPUI://gameplus", this.hideGNB);
	}

	public boolean isLoggedIn(String action, Bundle bundle) {
		// A new API object is built on each call and queried for the logged-in member; a null
		// result means not logged in.
		SilosConnectorApi api = new SilosConnectorApi(NomadBaseTabActivity.this, this.gameNo, MHGContainer.getInstance().getUdid());
		boolean flagLoggedIn = false;
		// The alert is shown without blocking, so false is returned at once. Its positive button
		// returns to the game through finishAll, and its negative button only closes the dialog.
		if (api.getLoginMemberInfo() == null) {
			Log.d(TAG, "Login Activity Call");
			Log.d(TAG, "=================== packageName : " + getPackageName());
			Log.d(TAG, "=================== actionName : " + action);

			final NomadBaseTabActivity activity = this;
			AlertDialog.Builder alert = new AlertDialog.Builder(NomadBaseTabActivity.this);
			alert.setTitle(StringUtil.getFormatString(getApplicationContext(),
					"nomad_base_msg_alert_title"));
			alert.setMessage(StringUtil.getFormatString(getApplicationContext(),
					"nomad_base_msg_alert_login_require"));
			alert.setPositiveButton(StringUtil.getFormatString(getApplicationContext(),
					"nomad_myinfo_item_close"),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							activity.finishAll();
						}
					});
			alert.setNegativeButton(StringUtil.getFormatString(getApplicationContext(),
					"nomad_base_msg_alert_negative_button"), null);
			this.popupDialog = alert.show();
		} else {
			flagLoggedIn = true;
		}
		return flagLoggedIn;
	}

	/**
	 * 데이터를 해제하고 게임 화면으로 돌아간다.
	 */
	protected void finishAll() {
		// Releases the data the providers and message holder keep, so the next visit to the Nomad
		// UI starts empty.
		DataModifyChecker.finishAll();
		FriendsProvider.releaseFriendsList();
		ContactProvider.release();
		Me2DayProvider.release();
		TwitterProvider.release();
		MessageReceiverHolder.release();

		String gameAction = MHGContainer.getInstance().getGameAction();
		String gameCategory = MHGContainer.getInstance().getGameCategory();

		// When the container knows the game's action and category, an intent restricted to this
		// package brings the game screen back, and the close is then reported.
		if (gameAction != null && gameAction.length() > 0
				&& gameCategory != null && gameCategory.length() > 0) {
			Intent intent = new Intent();
			intent.setPackage(getPackageName());
			intent.setAction(gameAction);
			intent.addCategory(gameCategory);
			intent.addFlags(603979776);
			startActivity(intent);

			try {
				MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
				mobileIxrorio.getUiNotificationHandler().onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Otherwise, up to five running tasks are scanned for one whose base activity belongs
			// to this package, and that class is restarted with the MAIN action.
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
					.getRunningTasks(5);

			Iterator<ActivityManager.RunningTaskInfo> it = runningTasks.iterator();

			while (it.hasNext()) {
				ActivityManager.RunningTaskInfo runningTaskInfo = it.next();
				String packageName = runningTaskInfo.baseActivity
						.getPackageName();
				String className = runningTaskInfo.baseActivity.getClassName();
				Log.d(TAG, "finish All ======= topActivity Class(" + className
						+ ") Package(" + packageName);
				if (getPackageName().equals(packageName)) {
					try {
						Class c = Class.forName(className);
						Intent intent = new Intent(getApplicationContext(), c);
						intent.setPackage(getPackageName());
						intent.setAction("android.intent.action.MAIN");
						startActivity(intent);
						// Nomad CLOSE 이벤트 처리
						try {
							MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
							mobileIxrorio.getUiNotificationHandler().onClose();
						} catch (Exception e) {
						}
					} catch (ClassNotFoundException e) {
					}
					// The loop stops at the first task from this package, even if its class could
					// not be loaded and nothing was started.
					break;
				}
			}
		}
	}

	protected void logout() {
		try {
			NomadConnector.getInstance();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Exception 발생시 알림창을 생성해 준다.
	 */
	public void processException(Exception e) {
		AlertDialog.Builder alert;
		Activity parent = getParent();
		// Inside a tab host the alert is built on the parent activity, the same as showProgress
		// does.
		if (parent != null) {
			alert = new AlertDialog.Builder(parent);
		} else {
			alert = new AlertDialog.Builder(NomadBaseTabActivity.this);
		}
		alert.setTitle(StringUtil.getFormatString(getApplicationContext(),
				"nomad_base_msg_alert_title"));
		// A NullPointerException, a null exception or a null message all show the fixed
		// ERROR_MSG_SENDDATA text; any other exception shows its own message.
		if (e instanceof NullPointerException) {
			alert.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
		} else if (e != null && e.getMessage() != null) {
			alert.setMessage(e.getMessage());
		} else {
			alert.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
		}
		final NomadBaseTabActivity activity = this;
		alert.setPositiveButton(StringUtil.getFormatString(
				getApplicationContext(), "nomad_base_msg_alert_positive_button"),
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
						// Nomad CLOSE 이벤트 처리
						if (ActivityUtil.getNumActivity(activity) == MHGContainer
								.getInstance().getCheckNumActivity()) {
							try {
								MobileIxrorioImpl mobileIxrorio = MHGContainer
										.getInstance().getMobileIxrorio();
								mobileIxrorio.getUiNotificationHandler()
										.onClose();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				});
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				activity.finish();
			}
		});

		try {
			this.popupDialog = alert.show();
		} catch (Exception ex) {
			// do nothing
		}
	}

	/**
	 * One receiver per activity instance, built with a reference to it; onResume registers it and
	 * onPause unregisters it.
	 */
	public final BroadcastReceiver serviceReceiver = new NomadBaseTabReceiver(this);

	/**
	 * doInBackground runs fetchNewMessageState on a worker thread, and onPostExecute updates the
	 * badge on the UI thread.
	 */
	final class NewMessageTask extends AsyncTask<Object, Object, Object> {
		private NomadBaseTabActivity activity;

		NewMessageTask() {

			this.activity = NomadBaseTabActivity.this;
		}

		@Override
		protected final Object doInBackground(Object... message) {
			return fetchNewMessageState();
		}

		@Override
		protected final void onPostExecute(Object exception) {
			super.onPostExecute(exception);

			// gnbView is non-null here because showGnb only starts the task after checking it.
			LinearLayout gnbLayout = (LinearLayout) this.activity.gnbView.findViewWithTag("nomadGnb");
			ImageView imgView = (ImageView) gnbLayout.findViewWithTag("nomadGnbNewIcon");

			if (imgView != null) {
				// The badge follows the shared flag in MessageReceiverHolder, not this task's
				// result, which is always null.
				if (MessageReceiverHolder.isNewMessage()) {
					imgView.setVisibility(View.VISIBLE);
				} else {
					imgView.setVisibility(View.GONE);
				}
			}
		}

		private Exception fetchNewMessageState() {
			// Only the first request asks MessageProvider for the count; afterwards reqNewMessage
			// stays set, and later tasks just redraw from the stored flag. If the provider throws,
			// the request flag is not set, so the next showGnb tries again.
			if (!MessageReceiverHolder.isReqNewMessage()) {
				try {
					int receiveNewCount = MessageProvider.getNewMessageCount();
					MessageReceiverHolder.setReqNewMessage(true);
					// A count of zero leaves the flag as it was; only callMessageClick clears it.
					if (receiveNewCount > 0) {
						MessageReceiverHolder.setNewMessage(true);
					}
					
					return null;
				} catch (Exception exception) {
					return null;
				}
			} else {
				return null;
			}
		}

		private void refreshNewIcon(Exception exception) {
			super.onPostExecute(exception);

			LinearLayout gnbLayout = (LinearLayout) this.activity.gnbView.findViewWithTag("nomadGnb");
			ImageView imgView = (ImageView) gnbLayout.findViewWithTag("nomadGnbNewIcon");

			if (imgView != null) {
				if (MessageReceiverHolder.isNewMessage()) {
					imgView.setVisibility(View.VISIBLE);
				} else {
					imgView.setVisibility(View.GONE);
				}
			}
		}
	}
}
