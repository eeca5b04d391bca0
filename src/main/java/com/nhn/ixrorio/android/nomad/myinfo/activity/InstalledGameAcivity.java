/*
 * Lists the user's recently played games under a header row. onCreate inflates the layout and
 * header and starts with an empty item list. onStart reads the member number and, on the first
 * start with isInitial set, shows progress and runs ProfileLoadTask. The task reads the profile's
 * online flag and the game list on a background thread. Then, on the UI thread, it builds
 * InstalledGameAdapter over that list and reveals the no-recent-play notice when the adapter
 * reports no recent game.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.InstalledGameAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.provider.ChallengeProvider;

import java.util.ArrayList;

public class InstalledGameAcivity extends ListBaseActivity {

	private static String TAG = "InstalledGameAcivity";
	private String alertText;
	private String cancelText;
	
	private String loadingText = null;
	private String recentPlayTitle = null;
	private String noRecentPlayText = null;
	
	/**
	 * Written by ProfileLoadTask on the background thread before onPostExecute runs on the UI
	 * thread.
	 */
	public boolean isOnline = false;
	
	ChallengeProvider challengeProvider = new ChallengeProvider();

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		
    	Log.i("MYINFO", TAG + " onCreate");

		loadingText = (String) StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_load_data");
		recentPlayTitle = (String) StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_textview_recently_play_game");		
		noRecentPlayText = (String) StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_textview_no_recently_play_game");
		
		alertText = (String) StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_textview_another_smart_ixrorio");
		
		cancelText = (String) StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_textview_no_new_game");
		
		int layoutId = getResources().getIdentifier("nomad_myinfo_installed_game_layout", "layout", getPackageName());
		LayoutInflater inflater = getLayoutInflater();
		activityView = inflater.inflate(layoutId, null);
    	
		setCategory((ViewGroup)activityView, 1);
		setContentView(activityView);
    	
    	mListView = (ListView)activityView.findViewWithTag("nomadMyInfoGamePlayList");
		
		// header
		int headerId = getResources().getIdentifier("nomad_myinfo_list_header", "layout", getPackageName());
		mHeaderView = inflater.inflate(headerId, null);
		
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(recentPlayTitle);
		
		((TextView) mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView")).setText(recentPlayTitle);
		((TextView) mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayText")).setText(noRecentPlayText);				
		((ListView)mListView ).addHeaderView(mHeaderView);
		
		mListView.setDivider(getResources().getDrawable(getResources().getIdentifier("nomad_line_default", "drawable", getPackageName())));
		
		// Keeps mItemList non-null until ProfileLoadTask replaces it.
		this.mItemList = new ArrayList<>();

		// navigation
		isUserMode = true;
	}
    
    @Override
    protected void onStart() {
        super.onStart();
    	Log.i("MYINFO", TAG + " onStart");

	    // memberNo
	    ap = new NomadResponseHandler(getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid()).getMemberNo();

	    // load profile data
		if (isInitial == true && isCreate == false) {
			try {
				// progress
		        showProgress(loadingText);
		        
		        new ProfileLoadTask().execute();
		        isCreate = true;
		        
			} catch (Exception e) {
				processException(e);
			}
		}
    }
	
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {    
        super.onActivityResult(requestCode, resultCode, intent);
    }    
	
	@Override
	protected void onPause() {
		super.onPause();
		// mAdapter stays null until ProfileLoadTask succeeds, hence the check.
		if (mAdapter != null) {
			((InstalledGameAdapter) mAdapter).closeDialog();
		}
	}
	
	final class ProfileLoadTask extends AsyncTask {
    	/**
    	 * The same instance as the enclosing activity; fields are reached both through it and
    	 * directly.
    	 */
    	private InstalledGameAcivity activity;
    	
    	ProfileLoadTask() {
    		activity = InstalledGameAcivity.this;
    	}
		
    	@Override
		protected final Object doInBackground(Object[] arg0) {
    		Exception e = this.fetchProfileAndGames();
			return e;
		}
		
		/**
		 * Any failure, including a null profile, is caught and returned. mItemList then keeps its
		 * earlier list, and onPostExecute reports the error.
		 */
		private Exception fetchProfileAndGames() {
			Exception error = null;
			try {
				// get profile
				UserProfileProvider profileProvider = new UserProfileProvider();
				AnsGetUserMashupProfile profile = profileProvider.getUserProfile(gameNo);

				// get online status
				activity.isOnline = profile.online;
				
				// Replaces the list on the background thread; the adapter reads it only later in
				// onPostExecute.
				activity.mItemList = activity.challengeProvider.getInstalledGameList(activity, ap);
		        
			} catch (Exception e) {
				error = e;
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return error;
		}
    	
    	@Override
		protected final void onPostExecute(Object result) {
			if (result != null) {
		        hideProgress();
				Exception e = (Exception)result;
		    	processException(e);
		    	
			} else {
		    	try {
		    		activity.setProfile();
		    		// The adapter is built only here, after the list has loaded, and replaces any
		    		// earlier one on the list view.
		    		activity.mAdapter = new InstalledGameAdapter(activity, 0, mItemList, activity, activity.hideGNB);
		    		activity.mListView.setAdapter(activity.mAdapter);
		    		
					// When the adapter reports no recently played game, the header's notice layout
					// is made visible; nothing here hides it again.
					boolean installedFlag = ((InstalledGameAdapter)mAdapter).isRecentPlayGame();
					if(installedFlag != true){
						((RelativeLayout) mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayLayout")).setVisibility(View.VISIBLE);
					}
					
	    		} catch (Exception e) {
	    			// An error while building the adapter is reported, but progress is still
	    			// hidden just below.
	    			Log.e(TAG, e.getLocalizedMessage(), e);
	    			activity.processException(e);
				}
		    	activity.hideProgress();
				super.onPostExecute(result);
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			activity.hideProgress();
		}
		
		@SuppressWarnings("all")
		private void handleLoadResult(Exception error) {
			if (error != null) {
		        hideProgress();
		    	processException(error);
		    	
			} else {
		    	try {
		    		activity.setProfile();
		    		activity.mAdapter = new InstalledGameAdapter(activity, 0, mItemList, activity, activity.hideGNB);
		    		activity.mListView.setAdapter(activity.mAdapter);
		    		
					boolean installedFlag = ((InstalledGameAdapter)mAdapter).isRecentPlayGame();
					if(installedFlag != true){
						((RelativeLayout) mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayLayout")).setVisibility(View.VISIBLE);
					}
					
	    		} catch (Exception e) {
	    			Log.e(TAG, e.getLocalizedMessage(), e);
	    			activity.processException(e);
				}
		    	activity.hideProgress();
				super.onPostExecute(error);
			}
		}
	};
}
