/*
 * Base for the module's screens. It takes appId, gameNo and hideGNB from the launching intent, or
 * falls back to the game data held by MHGContainer, and closes everything when no game id or login
 * is available. Each resume pins the locale to Japanese or Korean, registers serviceReceiver for
 * the message and suspend broadcasts, and shows or hides the navigation bar given to setCategory;
 * onPause undoes the registration and the context. The isStartActivity and isOnUserLeaveHint
 * flags, reset on every resume, decide whether leaving the screen tells the UI notification
 * handler to close. Navigation clicks pass isLoggedIn before launching a screen, and finishAll
 * drops cached provider data and returns to the game activity.
 */
package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.MessageProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.ActivityUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.Iterator;
import java.util.Locale;

/**
 * Activity 구현에 최종적으로 상속 받는 클래스.
 * 
 */
public abstract class BaseActivity extends Activity {

	private static final String LOG_TAG = "BaseActivity";

	/**
	 * Category codes for setCategory: 1 to 4 match the nomadGnb1 to nomadGnb4 tags and icon
	 * numbers that showGnb loops over, while NONE leaves every icon off.
	 */
	protected static final int NONE = 0;
	protected static final int MYINFO = 1;
	protected static final int FRIENDS = 2;
	protected static final int MESSAGE = 3;
	protected static final int GAMEPLUS = 4;

	/**
	 * Both are written only by setCategory; while gnbContainer is null, hideGnb and showGnb do
	 * nothing, so a subclass must call setCategory before onResume runs.
	 */
	private int category = 0;
	private ViewGroup gnbContainer = null;

	/**
	 * Holds the last alert from processException so onPause can dismiss it before the window goes
	 * away.
	 */
	public Dialog popupDialog = null;
	
	//Activity 구분 하기 위한 필드.
	public int gameNo = 0;
	public String appId = null;
	/**
	 * Read from the "hideGNB" extra; onResume picks hideGnb or showGnb from it, and the click
	 * methods pass it on to the screens they open.
	 */
	public boolean hideGNB = false;	
	/**
	 * Set by onUserLeaveHint and cleared in onResume; onPause closes the UI only when this is true
	 * and isStartActivity is false.
	 */
	protected boolean isOnUserLeaveHint = false;
	/**
	 * startActivity, startActivityForResult 또는 finish 가 호출되면 true. true이면 onPause 에서 UI를 닫지 않음.
	 */
	protected boolean isStartActivity = false;
	
	/**
	 * These three overrides set the flag after the base call, so the onPause that follows sees a
	 * move within the app and keeps the UI open.
	 */
	public void startActivity(Intent intent){
		super.startActivity(intent);
		isStartActivity = true;
	}
	public void startActivityForResult(Intent intent, int requestCode) { 
		super.startActivityForResult(intent, requestCode);
		isStartActivity =true;
	}
	public void finish(){
		super.finish();
		isStartActivity =true;
	}

	@Override
	public void onLowMemory(){
		super.onLowMemory();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtil.getDeployPhase(this);

		// Extras win over the shared container, whose game data is read only when no appId arrives
		// here.
		if (getIntent() != null && getIntent().getExtras() != null) {
			appId = getIntent().getExtras().getString("appId");
			gameNo = getIntent().getExtras().getInt("gameNo");
			hideGNB = getIntent().getExtras().getBoolean("hideGNB");
			Log.d(LOG_TAG, "1================ appId(" + appId + "), gameNo(" + gameNo + ")");
		}

		boolean notLoggedIn = false;
		MHGContainer mhgContainer = MHGContainer.getInstance();
		// With no appId, the id and number come from the container's game data; a missing
		// container, or a game that is not logged in, counts as not logged in.
		if (appId == null || "".equals(appId)) {
			if (mhgContainer != null) {
				MobileIxrorioImpl mobileIxrorio = mhgContainer.getMobileIxrorio();
				if (mobileIxrorio != null && mobileIxrorio.getGameDataInterface() != null) {
					appId = mobileIxrorio.getGameDataInterface().getGameId();
					gameNo = mobileIxrorio.getGameDataInterface().getGameNo();
					if (!mobileIxrorio.isLogined()) {
						notLoggedIn = true;
					}
				}
			} else {
				notLoggedIn = true;
			}
		}

		// A login is checked here only when the appId came from the container; with an appId in
		// the extras, only a missing appId or MobileIxrorio closes the screens.
		if (notLoggedIn || appId == null || "".equals(appId) || MHGContainer.getInstance().getMobileIxrorio() == null) {
			finishAll();
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Both flags start false on every resume, so they only describe how this particular visit
		// ends.
		isOnUserLeaveHint = false;
		isStartActivity = false;
		
		MHGContainer mhgContainer = MHGContainer.getInstance();
		// The container's context is set here and cleared again in onPause, so it points at this
		// screen only while it is in the foreground.
		mhgContainer.setContext(getApplicationContext());

		// A suspended connection ends the session straight away, before the receiver is registered
		// or the bar is drawn.
		if (mhgContainer.getMobileIxrorio().getUserState().getConnectState() == UserState.ConnectState.SUSPENDED) {
			finishAll();
			return;
		}

		// Whenever the default locale's country string is not "ja", or "ko" in the other branch,
		// the default locale and this context's resources are reset to that language;
		// onConfigurationChanged repeats this so a system change cannot undo it.
		if (AppUtil.getLocale().equals("JP")) {
			if (!Locale.getDefault().getCountry().equals("ja")) {
				// 일단 고정하고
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

		// serviceReceiver gets the new-message and suspend broadcasts only while resumed; onPause
		// unregisters it and both sides ignore failures.
		try {
			IntentFilter receiverFilter = new IntentFilter();
			receiverFilter.addAction("NOMAD_ACTION_MESSAGE_RECEIVED");
			//Suspend 하기 위한 메시지 추가.
			receiverFilter.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");
			registerReceiver(this.serviceReceiver, receiverFilter);
		} catch (Exception e) {
		}

		if (this.hideGNB) {
			this.hideGnb();
		} else {
			this.showGnb();
		}

		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(LOG_TAG, " onPause()");
		// The context is cleared before the dialog and UI handling below run.
		MHGContainer.getInstance().setContext(null);

		try {
			unregisterReceiver(serviceReceiver);
		} catch (Exception e) {}

		// dialog dismiss
		if (popupDialog != null && popupDialog.isShowing()) {
			try {
				popupDialog.dismiss();
			} catch (Exception e) {}
		}
		
		// Example: pressing Home calls onUserLeaveHint first, and with no startActivity or finish
		// call this pause closes the UI; after startActivity the flag is true and nothing is
		// closed.
		if( !isStartActivity ){
			if(isOnUserLeaveHint) {
				try {
					MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}

	}


	
	@Override
    public void onBackPressed() {
		Log.i(LOG_TAG, " onBackPressed()");
		// The close signal is sent only when the activity count matches the container's check
		// count, before the default back handling finishes this screen.
		if (ActivityUtil.getNumActivity(this) == MHGContainer.getInstance().getCheckNumActivity()) {
			try {
				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();				
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		super.onBackPressed();
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (AppUtil.getLocale().equals("JP")) {
			if (!Locale.getDefault().getCountry().equals("ja")) {
				// 일단 고정하고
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

	/**
	 * 메시지를 새로 고침.
	 * 
	 */
	public abstract void refreshMessage();


	/**
	 * 기본 Exception Handler.
	 * @param exception
	 */
	public void processException(Exception exception) {

		// A screen hosted inside a parent activity shows the alert on that parent.
		Activity activity = getParent();
		AlertDialog.Builder builder = null;
		if (activity != null) {
			builder = new AlertDialog.Builder(activity);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
		// A NullPointerException, a null exception or one without a message all show the fixed
		// ERROR_MSG_SENDDATA text; any other exception shows its own message.
		if (exception instanceof NullPointerException) {
			builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
		} else if (exception != null && exception.getMessage() != null) {
			builder.setMessage(exception.getMessage());
		} else {
			builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
		}

		final BaseActivity activityFinal = this;
		builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"),
				new DialogInterface.OnClickListener() {
					// OK finishes this screen and, when the activity count matches the container's
					// check count, also closes the UI; cancelling only finishes the screen.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activityFinal.finish();
						if (ActivityUtil.getNumActivity(activityFinal) == MHGContainer.getInstance().getCheckNumActivity()) {
							try {
								MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				activityFinal.finish();
			}
		});

		try {
			popupDialog = builder.show();
		} catch (Exception e) {}

	}

	/**
	 * Navigation Bar 숨기기.
	 */
	public void hideGnb() {
		if (gnbContainer != null) {
			LinearLayout gnbContainer1 = (LinearLayout) gnbContainer.findViewWithTag("nomadGnb");
			if (gnbContainer1 != null) {
				gnbContainer1.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Navigation Bar 보이기.
	 * 
	 */
	public void showGnb() {
		// The bar must be a LinearLayout tagged "nomadGnb" inside gnbContainer, and the
		// new-message badge is refreshed in the background each time it is shown.
		if (gnbContainer != null) {
			new NewMessageTask().execute();

			LinearLayout gnbContainer1 = (LinearLayout) gnbContainer.findViewWithTag("nomadGnb");

			for (int i = 1; i < 5; i++) {
				ImageView icon = (ImageView) gnbContainer1.findViewWithTag("nomadGnbIcon" + i);
				LinearLayout button = (LinearLayout) gnbContainer1.findViewWithTag("nomadGnb" + i);
				if (icon == null) {
					Log.d(LOG_TAG, i + " icon is null");
					continue;
				}

				// menu category
				if (i == category) {
					icon.setImageResource(getResources().getIdentifier("nomad_icon_navi_0" + i + "_on",
							"drawable", getPackageName()));
				} else {
					icon.setImageResource(getResources()
							.getIdentifier("nomad_icon_navi_0" + i + "_off", "drawable", getPackageName()));
					button.setBackgroundDrawable(null);
				}
			}
		}

	}

	/**
	 * Navigation Bar 설정.
	 * 
	 * @param layout 레이아웃
	 * @param category 카테고리
	 */
	public void setCategory(ViewGroup layout, int category) {
		this.category = category;
		gnbContainer = layout;
	}

	/**
	 * 회원정보 Activity 호출.
	 * 
	 * @param view
	 */
	public void callMyInfoClick(View view) {

		Bundle bundle = new Bundle();
		bundle.putString("appId", appId);
		bundle.putInt("gameNo", gameNo);
		bundle.putBoolean("hideGNB", hideGNB);

		if (isLoggedIn("ixrorio.nomad.myinfo", bundle)) {
			// The launch happens only when isLoggedIn returns true; otherwise it has already shown
			// the login-required alert.
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://myprofile", hideGNB);
		}
	}

	/**
	 * memberNo 회원정보 Activity 호출.
	 * 
	 * @param view
	 */
	public void callUserInfoClick(View view, long memberNo) {
		Bundle bundle = new Bundle();
		bundle.putString("appId", appId);
		bundle.putInt("gameNo", gameNo);
		bundle.putLong("memberNo", memberNo);
		bundle.putBoolean("hideGNB", hideGNB);

		if (isLoggedIn("ixrorio.nomad.myinfo.userinfo", bundle)) {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://userprofile?sno=" + memberNo, hideGNB);
		}
	}

	/**
	 * 친구 Activity 호출.
	 * 
	 * @param view
	 */
	public void callFriendsClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("appId", appId);
		bundle.putInt("gameNo", gameNo);
		bundle.putBoolean("hideGNB", hideGNB);

		if (isLoggedIn("ixrorio.nomad.friends", bundle)) {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://whitelist", hideGNB);
		}
	}

	/**
	 * 메시지 Activity 호출.
	 * 
	 * @param view
	 */
	public void callMessageClick(View view) {

		Bundle bundle = new Bundle();
		bundle.putString("appId", appId);
		bundle.putInt("gameNo", gameNo);

		if (isLoggedIn("ixrorio.nomad.message", bundle)) {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://messagelist", hideGNB);
		}

		// The new-message flag is cleared even when the login check fails, so the badge is off the
		// next time the bar is shown.
		MessageReceiverHolder.setNewMessage(false); // 무조건 호출
	}

	/**
	 * 회원 메시지 Activity 호출.
	 * 
	 * @param view
	 * @param no
	 * @param memberNickname
	 */
	public void callUserMessageClick(View view, long no, String memberNickname) {

		Bundle bundle = new Bundle();
		bundle.putString("appId", appId);
		bundle.putInt("gameNo", gameNo);
		bundle.putLong("memberNo", no);
		bundle.putBoolean("hideGNB", hideGNB);

		if (isLoggedIn("ixrorio.nomad.message.chatting", bundle)) {

			StringBuffer request = new StringBuffer();
			request.append("?opponentsno=").append(no);
			request.append("&opponentnickname=").append(memberNickname);

			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://messaging" + request.toString(), hideGNB);
		}
	}

	/**
	 * GamePlus Activity 호출.
	 * 
	 * @param view
	 */
	public void callGamePlusClick(View view) {
		HSPUiLauncher.sharedLauncher().show(this, "HSPUI://gameplus", hideGNB);
	}

	/**
	 * 로그인 상태 여부 체크.
	 * @param actionName 호출 대상 Activity
	 * @return
	 */
	public boolean isLoggedIn(final String actionName, final Bundle extras) {		
		// The login state is read from a fresh SilosConnectorApi built from gameNo and the
		// container's UDID; a null member info means not logged in.
		SilosConnectorApi silosConnectorApi = new SilosConnectorApi(this, gameNo, MHGContainer.getInstance().getUdid());
		
		if (silosConnectorApi.getLoginMemberInfo() == null) {
			Log.d(LOG_TAG, "Login Activity Call");
			Log.d(LOG_TAG, "=================== packageName : " + getPackageName());
			Log.d(LOG_TAG, "=================== actionName : " + actionName);
			final BaseActivity activityFinal = this;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
			builder.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_login_require"));
			// The alert's only button ends the whole session through finishAll, and false is
			// returned at once without waiting for it.
			builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_item_close"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							activityFinal.finishAll();
						}
					});
			try {
				builder.show();
			} catch (Exception e) {}
			return false;
		}

		return true;
	}


	/**
	 * Created along with the activity and given this instance; onResume registers it and onPause
	 * unregisters it.
	 */
	public final BroadcastReceiver serviceReceiver = new BaseActivityReceiver(this);

	public void onUserInteraction() {
		super.onUserInteraction();
		// Every touch or key on any screen is passed on to the UI notification handler.
		MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.i(LOG_TAG, " onUserLeaveHint()");
		//백키나 Home 버튼에 의해서 호출됨.
		isOnUserLeaveHint = true;
	}

	/**
	 * Looks up the new-message count once for the shared MessageReceiverHolder state and then
	 * shows or hides the "nomadGnbNewIcon" badge on the UI thread.
	 */
	final class NewMessageTask extends AsyncTask<Void, Void, Exception> {

		private BaseActivity activity;

		NewMessageTask() {
			activity = BaseActivity.this;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception e = null;

			// setReqNewMessage(true) comes after the count call, so a failed lookup leaves the
			// request flag false and the next showGnb tries again; a count of zero leaves the new
			// flag as it was.
			if (!MessageReceiverHolder.isReqNewMessage()) {
				try {
					int messageCount = MessageProvider.getNewMessageCount();
					MessageReceiverHolder.setReqNewMessage(true);
					if (messageCount > 0) {
						MessageReceiverHolder.setNewMessage(true);
					}
				} catch (Exception ex) {
					// 메시지 수신에 실패한 경우는 그냥 넘어간다.
				}
			}

			return e;
		}

		@Override
		protected void onPostExecute(Exception e) {
			super.onPostExecute(e);

			LinearLayout gnbContainer1 = (LinearLayout) activity.gnbContainer.findViewWithTag("nomadGnb");
			ImageView icon = (ImageView) gnbContainer1.findViewWithTag("nomadGnbNewIcon");

			if (icon == null) {
				return;
			}

			if (MessageReceiverHolder.isNewMessage()) {
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
		}
	}
	
	public void logout(){
		try {
			NomadConnector.getInstance();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * 캐시된 데이터를 해제하고 게임 Activity로 돌아간 뒤 UI를 닫음.
	 */
	public void finishAll(){
		// The cached friend, contact and other provider data and the message state are released
		// before navigating away.
		DataModifyChecker.finishAll();
		FriendsProvider.releaseFriendsList();
		ContactProvider.release();
		Me2DayProvider.release();
		TwitterProvider.release();
		MessageReceiverHolder.release();
		
		String action = MHGContainer.getInstance().getGameAction();
		String category = MHGContainer.getInstance().getGameCategory();
		
		// When the container holds both a game action and category, that activity is brought back
		// with CLEAR_TOP and SINGLE_TOP, which finishes the screens above it in the same task.
		if( action != null && action.length() > 0&&  category != null && category.length() > 0) {
			Intent intent = new Intent();
			intent.setPackage(getPackageName());
			intent.setAction(action);
			intent.addCategory(category);
			
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// This goes through the override, so isStartActivity is set and the following onPause
			// does not send a second close.
			startActivity(intent);
			try {
				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();				
			} catch (Exception e){
				e.printStackTrace();
			}
			return;
		}
		
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String taskPackageName = "";
		// Otherwise up to five running tasks are scanned, and the first one whose base activity
		// belongs to this package has that base activity restarted with the MAIN action; a class
		// that cannot be loaded stops the scan without navigating.
		for (final Iterator<ActivityManager.RunningTaskInfo> iterator = activityManager.getRunningTasks(5).iterator(); iterator.hasNext();) {
			ActivityManager.RunningTaskInfo taskInfo = iterator.next();
			taskPackageName = taskInfo.baseActivity.getPackageName();
			String Activityclass = taskInfo.baseActivity.getClassName();
			Log.d(LOG_TAG, "finish All ======= topActivity Class("+Activityclass+") Package("+taskPackageName);
			
			if (getPackageName().equals(taskPackageName)) {
				Class Activitylast;
				try {
					Activitylast = Class.forName(Activityclass);
					Intent intent = new Intent(getApplicationContext(), Activitylast);
					intent.setPackage(getPackageName());
					intent.setAction("android.intent.action.MAIN");
					
					startActivity(intent);
					
					try {
						MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();				
					} catch (Exception e){}
					break;
				} catch (ClassNotFoundException e1) {
					break;
				}
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A long press of the Menu key is consumed here and in onKeyLongPress, so it has no effect
		// on these screens.
		if(keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
        }
		
		return super.onKeyLongPress(keyCode, event);
	}
}
