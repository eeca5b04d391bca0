/*
 * Screen for resetting the device's saved game record. onCreate reads memberId and userMemberNo
 * from the intent and wraps the list in a header and footer. On the first start it checks the
 * login, and LoadGameInfoTask loads the profile and installed games in the background and binds
 * them to the list. updateHeaderInfo runs on every start and picks its text by whether an IDP user
 * id is linked. The reset button asks for confirmation through ResetDeviceClickListener; the
 * save-ID button maps the member to an IDP user, then runs SyncMemberInfoTask and refreshes the
 * header.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.ResetDeviceGameInfoAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.UserInstalledGameAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.ixrorio.android.nomad.myinfo.provider.ChallengeProvider;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 디바이스 정보 초기화 화면
 */
public class ResetDeviceInfoActivity extends ListBaseActivity {
	/**
	 * Key of the result code in connector callback maps; every check here parses it through
	 * toString and treats 0 as success.
	 */
	private static String retCodeKey = "retCode";
	private static String retStringKey = "retString";
	
	static String TAG = ResetDeviceInfoActivity.class.getSimpleName();
    
    private View rootView = null;
    private View footerView = null;
    
    /* Game record */
    ChallengeProvider     challengeProvider = null;
    
    ClientConnectorExImpl connector = null;
    /**
     * Member whose profile and installed games are loaded; it stays 0 when the intent brings no
     * extras.
     */
    long userMemberNo = 0;
    
    private String loadingMessage = null;
    private String alertMessage 	 = null;
    private String okButtonText 	 = null;
    private String cancelButtonText = null;
    private String initSavedRecordButtonText;
    /**
     * Shown in the header when no IDP user id is linked; it stays empty if the intent has no
     * extras.
     */
    private String memberId = "";
    
    UserProfileProvider userProfileProvider = null;
    List<InstalledGame> installedGames = new ArrayList<InstalledGame>();
    public boolean isOnline = false;
    /**
     * Set by updateHeaderInfo and read by onInitGameRecordClick to choose the notice text; when
     * GetLoginMemberInfo fails it keeps its last value, which is false before any success.
     */
    private boolean hasIdpUserId = false;
    
    /* UI Compoents */
    ResetDeviceGameInfoAdapter gameInfoAdapter = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MYINFO", TAG + " onCreate");
		if(getIntent() != null && getIntent().getExtras() != null) {
			memberId = getIntent().getExtras().getString("memberId");
			userMemberNo = getIntent().getExtras().getLong("userMemberNo");
		}
		loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		initSavedRecordButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_init_saved_game_record");
		okButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
		cancelButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");
		
		// View
		LayoutInflater vi = getLayoutInflater();
		// Layouts are looked up by name in this package's resources at run time; getIdentifier
		// returns 0 for an unknown name.
		int contentViewId = getResources().getIdentifier("nomad_myinfo_game_record_reset_info_layout", "layout", getPackageName());
		rootView = vi.inflate(contentViewId, null);
		setCategory((ViewGroup)rootView, 1);
		setContentView(rootView);  // set content view
		
		int headerViewId = getResources().getIdentifier("nomad_myinfo_game_record_reset_info_header_layout", "layout", getPackageName());
		mHeaderView = vi.inflate(headerViewId, null);
		
		int footerViewId = getResources().getIdentifier("nomad_myinfo_game_record_reset_info_footer_layout", "layout", getPackageName());
		footerView = vi.inflate(footerViewId, null);
		
		mListView = (ListView)rootView.findViewWithTag("nomadMyInfoGamePlayList");
		
		TextView title = (TextView)rootView.findViewWithTag("nomadTopbarTitle");
        title.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_change_device_info"));
        
		// The header and footer are added before any adapter is set, which older ListView versions
		// require; the adapter is set later by LoadGameInfoTask.
		mListView.addHeaderView(mHeaderView);		
		mListView.addFooterView(footerView);
		
		int laneId = getResources().getIdentifier("nomad_line_default", "drawable", getPackageName());
		mListView.setDivider(getResources().getDrawable(laneId));
		mListView.setFooterDividersEnabled(false);
		
		isUserMode = true;
		
		// Built from the inherited gameNo and the device UDID; updateHeaderInfo and
		// onSaveIxrorioIDClick skip their connector work while this is null.
		connector = new ClientConnectorExImpl(this, gameNo, MHGContainer.getInstance().getUdid());
		
		userProfileProvider = new UserProfileProvider();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("MYINFO", TAG + " onStart");
		// The login check and the list load run once, while isInitial holds and isCreate is still
		// false; later starts only refresh the header below.
		if ( isInitial && !isCreate ) {
			try {
				MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
				// Without a logged-in session the screen shows an error and finishes, and the
				// return skips the header refresh.
				if( mhg==null || mhg.isLogined()==false ) {
					popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
					finish();
					return;
				}
				ap = mhg.getMemberNo();
				// Process
				showProgress(loadingMessage);
				// Progress is shown first; LoadGameInfoTask hides it on success, on failure and on
				// cancellation.
				new LoadGameInfoTask().execute();
				
				isCreate = true;
			} catch (Exception e) {
				processException(e);
			}
		}
		
		updateHeaderInfo();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes any dialog still open from the adapter held in mAdapter, which is cast to
		// UserInstalledGameAdapter.
		if(mAdapter != null)
			((UserInstalledGameAdapter)mAdapter).closeDialog();
	}
	
	private void updateHeaderInfo() {
		// Header View update
		
		if(connector != null) {
			ClientConnectorEx.MemberInfoType memberInfo = new ClientConnectorEx.MemberInfoType();

			// GetLoginMemberInfo fills memberInfo and reports success; a non-empty IDPUserID_
			// means an IDP account is linked, so that id is shown.
			if(connector.GetLoginMemberInfo(memberInfo)) {
				if(memberInfo.IDPUserID_.length() > 0) {
					hasIdpUserId = true;
					TextView tvUserId = (TextView)mHeaderView.findViewWithTag("nomadMyInfoUserIdTextView");
					tvUserId.setText(memberInfo.IDPUserID_);
				} else {
					hasIdpUserId = false;
				}
			}
		}
		
		SpannableString playerInfoTxt = null;
		// With a linked id, the whole player line turns orange, the display-ID block is shown, and
		// the footer's message and save-ID views are hidden.
		if(hasIdpUserId) {
			playerInfoTxt = new SpannableString(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_device_reset_player_info_hid"));
			playerInfoTxt.setSpan(new ForegroundColorSpan(Color.rgb(239, 84, 0)), 0, playerInfoTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			TextView noticeTv = (TextView)mHeaderView.findViewWithTag("nomadMyInfoAlertMessage");
			noticeTv.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_device_reset_info_hid"));
			// 하단 (ixrorio ID연동하기) 메시지 삭제
			RelativeLayout displayIdLayout = (RelativeLayout)mHeaderView.findViewWithTag("nomadMyInfoDisplayIdInfo");
			displayIdLayout.setVisibility(View.VISIBLE);
			footerView.findViewWithTag("nomadMyInfoAlertMessage").setVisibility(View.GONE);
			footerView.findViewWithTag("nomadMyInfoSaveIxrorioID").setVisibility(View.GONE);
		} else {
			playerInfoTxt = new SpannableString(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_device_reset_player_info", memberId));
			// The blue span covers the first memberId.length() characters of the formatted text;
			// for memberId "abc" that is characters 0 to 3, which marks the id only when the
			// format begins with it.
			playerInfoTxt.setSpan(new ForegroundColorSpan(Color.rgb(0, 126, 255)), 0, memberId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			TextView noticeTv = (TextView)mHeaderView.findViewWithTag("nomadMyInfoAlertMessage");
			noticeTv.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_device_reset_info"));
		}
		
		
		TextView alertTv = (TextView)mHeaderView.findViewWithTag("nomadMyInfoAlertPlayerInfo");
		alertTv.setText(playerInfoTxt);
	}
	
	public void onInitGameRecordClick(View v) {
		Log.d(TAG, "onInitGameRecordClick");
		long clickTime = System.currentTimeMillis();
		// A click counts only if 600 ms (300 * 2) have passed since the last accepted one. For
		// example, after a click accepted at 1000 ms, a click at 1500 is dropped and one at 1600
		// is taken as the new base.
		if (clickTime >= dialogClickTime + 300 * 2) {
			dialogClickTime = clickTime;
		} else {
			return;
		}
		
		if(hasIdpUserId) {
			alertMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_reset_notice_hid");
		} else {
			alertMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_reset_notice");
		}
		
		
		AlertDialog.Builder builder;
		AlertDialog alertDialog;

		builder = new AlertDialog.Builder(this);

		// Confirming hands control to a ResetDeviceClickListener bound to this activity; cancel
		// has no listener and only closes the dialog.
		builder.setMessage(alertMessage).setPositiveButton(okButtonText, new ResetDeviceClickListener(this))
				 .setNegativeButton(cancelButtonText, null);
		
		
		 // If show throws, the error is only logged and popupDialog keeps the dialog it held
		 // before.
		 try {
	         alertDialog = builder.show();
	         popupDialog = alertDialog;
		} catch (Exception e) {
			Log.d(TAG, "doDirectInitSavedGameData : "+ e.getMessage());
		}
	}
	
	public void onSaveIxrorioIDClick(View v) {
		Log.d(TAG, "onSaveIxrorioIDClick");
		if(connector != null) {
			MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
			// The UI notification handler is told about the mapping before the request, and again
			// after it succeeds.
			mhg.getUiNotificationHandler().onMappingIxrorioId();
			
			HashMap<String, Object> recvHashMap = new HashMap<String, Object>();
			// CallMethod "0" tags the request as a mapping call, and the callback parses the same
			// key back.
			recvHashMap.put("CallMethod", String.valueOf(0)); // Mapping
			
			connector.MapHSPMemberNoToIDPUser(this, new CompletionCallbackType () {
				@Override
				public void callback( HashMap<String, Object> recvHashMap ){
					Integer.parseInt((String)recvHashMap.get("CallMethod"));

					int retCode = Integer.parseInt(recvHashMap.get(retCodeKey).toString());

					// On success the sync task starts and the header refreshes at once, without
					// waiting for the sync, so hasIdpUserId is re-read from the connector's login
					// info.
					if(retCode==0){
						MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
						mhg.getUiNotificationHandler().onMappingIxrorioId();
						
						SyncMemberInfoTask task = new SyncMemberInfoTask();
						task.execute();
						updateHeaderInfo();
						
						GlobalDataProvider.setMappingID();
					}
				}
			}, recvHashMap);
		}
	}
	
	 /**
	  * Runs loadGameList off the UI thread and returns any exception instead of throwing it, so
	  * onPostExecute can report it on the UI thread.
	  */
	 final class LoadGameInfoTask extends AsyncTask<Void, Void, Exception > {
	    	private ResetDeviceInfoActivity activity;
	    	
	    	LoadGameInfoTask() {
	    		super();
	    		activity = ResetDeviceInfoActivity.this;
	    	}
	    	
	      @Override
	      protected final Exception doInBackground( Void... params ) {
	        return loadGameList();
	      }

	      @Override
	      protected final void onPostExecute( Exception e ) {
			// On failure no adapter is set; the progress is hidden and the error is reported.
			if (e != null) {
				activity.hideProgress();
				activity.processException(e);
				return;
			}
			try {
				gameInfoAdapter = new ResetDeviceGameInfoAdapter(activity, 0,
						installedGames, activity);
				activity.mListView.setAdapter(gameInfoAdapter);
			} catch (Exception e1) {
				Log.e(TAG, e1.getLocalizedMessage(), e1);
				activity.processException(e1);
			}
			// Runs after both a successful bind and an adapter error, so the progress does not
			// stay up.
			activity.hideProgress();

			super.onPostExecute(e);
	      }
	      
	      @Override
	      protected final void onCancelled() {
	  		super.onCancelled();
	  		activity.hideProgress();
	  	  }
	      
	      private Exception loadGameList() {
	    	  try {
	    		  UserProfileProvider userProfileProvider = new UserProfileProvider();
				  // The profile supplies the online flag and the recently played game's number and
				  // name, which go into building the installed game list.
				  AnsGetUserMashupProfile profile = userProfileProvider.getUserProfile(activity.userMemberNo, activity.gameNo);
				  
				  activity.isOnline = profile.online;
				  
				  activity.challengeProvider = new ChallengeProvider();
				  activity.installedGames    = activity.challengeProvider.getUserInstalledGameList(activity, activity.userMemberNo, profile.recentlyPlayedGameNo, profile.recentlyPlayedGameName);
	    	  } catch (Exception e) {
	    		  Log.e(TAG, e.getLocalizedMessage(), e);
	    		  return e;
	    	  }
	    	  return null;
	      }
	      
	      private void handleResult(Exception e) {
	    		if (e != null) {
	    			activity.hideProgress();
	    			activity.processException(e);
	    		} else {
	    			try {
	    				activity.gameInfoAdapter = new ResetDeviceGameInfoAdapter(activity, 0,	activity.installedGames, activity);
						activity.mListView.setAdapter(activity.gameInfoAdapter);
					} catch (Exception e1) {
						Log.e(TAG, e1.getLocalizedMessage(), e1);
						activity.processException(e1);
					}
	    			activity.hideProgress();


					super.onPostExecute(e);
	    		}
	    	}
	    }
	 
	 /**
	  * Sends the member-info sync notice off the UI thread after an id mapping; its result affects
	  * only logging and error reporting.
	  */
	 final class SyncMemberInfoTask extends AsyncTask<Void, Void, Exception > {
		 private boolean syncStatus = false;
		 private ResetDeviceInfoActivity activity;
		 
		 SyncMemberInfoTask() {
			 super();
			 activity = ResetDeviceInfoActivity.this;
		 }
		 
		 @Override
	     protected final Exception doInBackground(Void... params) {
	        return syncMemberInfo();
	     }

	     @Override
	     protected final void onPostExecute(Exception e) {
	    	 handleResult(e);
	     }
	     
	     private Exception syncMemberInfo() {
	    	 try {
				// syncStatus is only logged; a false status is not treated as a failure.
				syncStatus = activity.userProfileProvider.sendNotifySyncMemberInfo();
				Log.i(TAG, "sendNotifySyncMemberInfo : status " + syncStatus);
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}
	    	 return null;
	     }
	     
	     private void handleResult(Exception e) {
	    	 // Only a thrown exception counts as failure, and it is reported after hiding
	    	 // progress; on success the base onPostExecute is called, which does nothing in
	    	 // AsyncTask.
	    	 if (e != null) {
	    		 activity.hideProgress();
				 activity.processException(e);
			 } else {
				 super.onPostExecute(e);
			 }
	     }
	 }
}
