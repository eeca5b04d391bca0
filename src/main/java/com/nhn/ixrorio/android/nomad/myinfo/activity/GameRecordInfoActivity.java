/*
 * Shows the logged-in member's account details (a shortened member number, nickname and linked IDP
 * user ID) and handles three buttons: open the reset-device screen, link the member to an IDP
 * user, and log out after a confirmation. onCreate inflates the layout, creates the connector and
 * loads the dialog strings, then calls updateMemberInfo, which needs both activityView and
 * connector to be set first. Linking uses an openid intent for the JP locale; otherwise it calls
 * the connector, whose success callback posts a delayed message to handler. Logout goes through
 * LogoutClickListener, which reads the package-visible connector, and then through LogoutCallback.
 * SyncMemberInfoTask runs a member-info sync off the UI thread and sends any exception to
 * hideProgress and processException.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

public class GameRecordInfoActivity extends MyInfoBaseActivity {
	
    // states
	private static int stateNone = 0;
	private static int stateOne = 1;
	private static int stateTwo = 2;
	private static int stateThree = 3;
	private static int stateFour = 4;
	
	private TextView titleView = null;
	private TextView userIdView = null;
	
	private static String callMethodKey = "CallMethod";
	private static String retCodeKey = "retCode";
	private static String retStringKey = "retString";
	
	private String ixrorioIdCache;
	private String idpUserIdCache;
	private String profileCache;

	
	private String unusedText;
	private String unusedTextTwo;
	private String unusedTextThree;
	
	private TextView alertMessageView = null;
	private String okButtonText = null;
	private String cancelButtonText = null;
	private String unusedText2 = null;
	private String logoutConfirmText = null;
	private String notRegisteredText = null;

	private static String logTag = GameRecordInfoActivity.class.getSimpleName();
	
    private boolean loadingFlag;

    /**
     * Package-visible so LogoutClickListener can call Logout on it; it stays null until onCreate
     * builds it from the game number and the device UDID.
     */
    ClientConnectorExImpl connector = null;
    UserProfileProvider profileProvider = null;
    
    /**
     * Filled by updateMemberInfo and passed on as extras by onInitGameRecordClick; they keep ""
     * and 0 when no login info could be read.
     */
    private String nickName = "";
    private long memberNo = 0;
    
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// inflate layout
		int layoutId = getResources().getIdentifier("nomad_myinfo_game_record_info_layout", "layout", getPackageName());
		LayoutInflater inflater = getLayoutInflater();
		activityView = inflater.inflate(layoutId, null);
    	
		setCategory((ViewGroup)activityView, 1);
		setContentView(activityView);
		
    	// init views and objects
		titleView = (TextView)activityView.findViewWithTag("nomadTopbarTitle");
		
		titleView.setText((String)StringUtil.getFormatString(this, "nomad_myinfo_textview_account_info", null));
		userIdView =(TextView) activityView.findViewWithTag("nomadMyInfoUserIdTextView");
		
    	// Must exist before updateMemberInfo runs at the end of onCreate, which skips all member
    	// fields while connector is null.
    	connector = new ClientConnectorExImpl(this, gameNo, MHGContainer.getInstance().getUdid());
        profileProvider = new UserProfileProvider();
        
        unusedText = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_init_saved_gamedata", null);
        unusedTextTwo = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_save_hangameid_and_init", null);
        unusedTextThree = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_direct_init", null);
        
        okButtonText =(String) StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_ok", null);
        cancelButtonText = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_cancel", null);
        unusedText2 =  StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_result_after_init", null);
        
        logoutConfirmText =StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_confirm_logout", null);
        
        notRegisteredText =StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_not_regist");
        StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_save_and_confirm_logout", notRegisteredText);
        
        StringUtil.getFormatString(this, "nomad_base_msg_alert_title", null);

		// Runs last, after activityView, userIdView and connector are set, because it reads all
		// three.
		updateMemberInfo();
	}
	
    @Override
	protected void onResume() {
        super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.d(logTag, "onKeyDown keyCode :  event : " + event);
		
		if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_MENU) {
			  super.onKeyDown(keyCode, event);
			
			
			
		};
	     
		return super.onKeyDown(keyCode, event);
	     
	}
	
	/**
	 * Assigns the same fields, from the same keys and contexts, as onCreate does.
	 */
	private void initStrings() {
	      unusedText = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_init_saved_gamedata", null);
	      unusedTextTwo = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_save_hangameid_and_init", null);
	      unusedTextThree = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_direct_init", null);
	      
	      okButtonText =(String) StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_ok", null);
	      cancelButtonText = (String)StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_cancel", null);
	      unusedText2 =  StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_result_after_init", null);
	      
	      logoutConfirmText =StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_confirm_logout", null);
	      
	      notRegisteredText =StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_not_regist");
	      StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_save_and_confirm_logout", notRegisteredText);
	      
	      StringUtil.getFormatString(this, "nomad_base_msg_alert_title", null);
	}
    
	@SuppressWarnings("all")
    final void updateMemberInfo() {

		ClientConnectorEx.MemberInfoType memberInfo;
		boolean validFlag = false;
		TextView textView = null;

		if (connector != null) {
			memberInfo = new ClientConnectorEx.MemberInfoType();
			// On a false return, nickName and memberNo keep their earlier values and no member
			// views are touched.
			if (connector.GetLoginMemberInfo(memberInfo)) {
		        
		        this.nickName = memberInfo.nickName_;
		        this.memberNo = memberInfo.memberNo_;
		        
				// memberNo
				String orgMemberNo = Long.toString(memberNo);
				String newMemberNo = orgMemberNo;
				
				if(orgMemberNo.length() > 7) {
					// Only the digits after the first seven are shown. For example, 1234567000042
					// gives "000042", which parseLong turns into 42, so leading zeros are dropped.
					// A number of seven digits or fewer is shown whole.
					newMemberNo = orgMemberNo.substring(7, orgMemberNo.length());
				}		            
				textView = (TextView) activityView.findViewWithTag("nomadMyInfoMemberNoTextView");
				textView.setText(""+Long.parseLong(newMemberNo));
				
				// nickname
				textView = (TextView) activityView.findViewWithTag("nomadMyInfoNicknameTextView");
				textView.setText(memberInfo.nickName_);
				
				// ID
				// IDPUserID for IxrorioID
				if(memberInfo.IDPUserID_.length() > 0) {
					userIdView.setText(memberInfo.IDPUserID_);
	        		
	        		// Need Refresh
	        		GlobalDataProvider.setIsRefreshMyDetailInfo(true);
	        		Log.d(logTag, ">>>>>>>>>>>>>>>>>>> RefreshMyDetailInfo "+GlobalDataProvider.getIsRefreshMyDetailInfo());
					validFlag = true;
				}
				
			}
		}
		
		alertMessageView = (TextView) activityView.findViewWithTag("nomadMyInfoAlertMessage");
		alertMessageView.setText((String)StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_warning_loggined") );
		
		// The save-Ixrorio-ID button is hidden only when an IDP user ID is already linked.
		if(validFlag) {
			View buttonView = activityView.findViewWithTag("nomadMyInfoSaveIxrorioID");
			buttonView.setVisibility(View.GONE);
		} 

	}
	
	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing ResetDeviceInfoActivity in the task instead of
	 * stacking a new one, which then gets these extras through onNewIntent. The memberId extra
	 * carries the nickname.
	 */
	public void onInitGameRecordClick(View v) {
		Log.d(logTag, "onInitGameRecordClick");
		Intent aIntent = new Intent(getApplicationContext() , ResetDeviceInfoActivity.class);
		aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// member
		aIntent.putExtra("memberId", nickName);
		aIntent.putExtra("userMemberNo", memberNo);
		aIntent.putExtra("hideGNB", hideGNB);
		startActivity(aIntent);
	}
	
	/**
	 * For the JP locale, linking is handed to the in-package activity that answers the openid
	 * action, and its result comes back with request code 60. For any other locale, the connector
	 * maps the member number to an IDP user itself.
	 */
	public void onSaveIxrorioIDClick(View v) {
		Log.d(logTag, "onSaveIxrorioIDClick");
		
		if(AppUtil.getLocale().equals("JP")){
			
			Intent intent = new Intent();
			intent.setPackage(getPackageName());
			intent.setAction("ixrorio.nomad.myinfo.openid");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 60);
			
		}else{
			
			
			 // Held in a final local so the anonymous callback can reach handler.
			 final GameRecordInfoActivity activity = this;
		        connector.MapHSPMemberNoToIDPUser(this, new CompletionCallbackType() {
		            @Override
					public final void callback(HashMap<String, Object> paramMap) {
		            	// Only retCode 0 counts as success. Any other code does nothing, while
		            	// success sends message 0 to handler 100 ms later.
		            	int responseValue = Integer.parseInt(paramMap.get("retCode").toString());
		            	if (responseValue == 0) {
		            		activity.handler.sendEmptyMessageDelayed(0, 100);
		            	}
		            }
		        }, null);
		}
		
	}
	

	
	
	
	/**
	 * For the JP locale this returns before any dialog is shown. Otherwise OK hands logout to
	 * LogoutClickListener, and Cancel, with a null listener, only dismisses.
	 */
	public void onLogoutIxrorioIDClick(View v) {
		
		Log.d(logTag, "onLogoutIxrorioIDClick");
		
		if(AppUtil.getLocale().equals("JP")){
			return;
		}

		// confirm Alert
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setMessage(logoutConfirmText);
		dlg.setPositiveButton(okButtonText, 
	    		new LogoutClickListener(this));
		dlg.setNegativeButton(cancelButtonText, null);
		
		// show() can throw when the window can no longer show a dialog. The error is only logged,
		// and popupDialog keeps its earlier value.
		try {
			popupDialog = dlg.show();
		} catch (Exception e) {
			Log.d(logTag, "onLogoutIxrorioIDClick : " + e.getMessage());
		}
	}
	
	/**
	 * Returns either null or the caught Exception as its result, so onPostExecute on the UI thread
	 * can decide whether to report an error.
	 */
	final class SyncMemberInfoTask extends AsyncTask {
		/**
		 * Written on the background thread and used only for logging.
		 */
		private boolean syncStatus = false;
		
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
		 */
		@Override
		protected final Object doInBackground(Object[] args) {
			Exception e = this.syncMemberInfo();
			return e;
		}
		
		/**
		 * Catches every exception so doInBackground never throws; null means
		 * sendNotifySyncMemberInfo finished.
		 */
		private Exception syncMemberInfo() {
			Exception error = null;
			try {
				syncStatus = profileProvider.sendNotifySyncMemberInfo();
				Log.i(logTag, "sendNotifySyncMemberInfo : status " + syncStatus);
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return error;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected final void onPostExecute(Object result) {
			// A non-null result is the Exception from syncMemberInfo, so the cast holds.
			if (result != null) {
				Exception e = (Exception)result;
		        hideProgress();
		    	processException(e);
		    	
			} else {
				super.onPostExecute(result);
			}
		}
		
		@SuppressWarnings("all")
		private void handleSyncResult(Exception error) {
			if (error != null) {
		        hideProgress();
		    	processException(error);
		    	
			} else {
				super.onPostExecute(error);
			}
		}
	}
	
    /**
     * A field initializer, so it exists before onCreate; the success callback in
     * onSaveIxrorioIDClick posts message 0 here.
     */
    Handler handler = new RefreshHandler(this);
}
 // end of class
