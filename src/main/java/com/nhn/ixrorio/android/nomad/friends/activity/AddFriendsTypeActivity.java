/*
 * Shows a screen of ways to add friends and sends each tap either to a launcher address or, for
 * contacts, to an agreement dialog. Each onResume registers authReceiver and each onPause
 * unregisters it, so the two calls must stay paired. While userProfile is null, onResume shows
 * progress and starts ProfileLoadTask. That task fetches the profile off the UI thread and, back
 * on it, copies allowedPhoneBook into allowPhoneBook. onContactAdd reads that flag and the
 * profile's phone number to pick its path, so until a load succeeds it takes the dialog path.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

public class AddFriendsTypeActivity extends NomadBaseActivity
{
	/**
	 * Root view inflated once in onCreate; onStart finds the rows inside it by their tags.
	 */
	private View layout = null;

	private InfoAgreementDialog infoDialog = null;
	/**
	 * Copied from the loaded profile by ProfileLoadTask; it is false until then.
	 */
	boolean allowPhoneBook = false;
	String progressMessage = null;
	
	/**
	 * Written by ProfileLoadTask on its background thread; a fetch that throws leaves it
	 * unchanged, so while it is null every onResume starts another load.
	 */
	AnsGetUserMashupProfile userProfile = null;

	private static final String TAG = "NOMAD_AddFriendsActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("AddFriendsTypeActivity", "onCreate");
		
		progressMessage = StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_load_data");
		
		layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_add_type", "layout", getPackageName()), null);
		setCategory((ViewGroup)layout, 2);
		setContentView(layout);
		
		TextView topBarTitle = (TextView) layout.findViewWithTag("nomadTopbarTitle");
		topBarTitle.setText(StringUtil.getFormatString(this.getApplicationContext(), "nomad_friends_title_add_friends"));
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("AddFriendsActivity", "onStart");
		
		layout.findViewWithTag("nomadAddFriendSearchGoLayout").setClickable(true);
		// Trace of row visibility: with locale "JP" the Me2day row is always hidden and the
		// Twitter row only when the container is minimized; in any other locale both rows are
		// hidden only when minimized, so a non-minimized, non-JP run shows every row.
		if (AppUtil.getLocale().equals("JP")) {
			layout.findViewWithTag("nomadAddFriendMe2dayGoLayout").setVisibility(View.GONE);
			if (MHGContainer.getInstance().isMinimized())
				layout.findViewWithTag("nomadAddFriendTwitterGoLayout").setVisibility(View.GONE);
		} else if (MHGContainer.getInstance().isMinimized()) {
			layout.findViewWithTag("nomadAddFriendTwitterGoLayout").setVisibility(View.GONE);
			layout.findViewWithTag("nomadAddFriendMe2dayGoLayout").setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears any progress left from before the pause, before a new load may show it again.
		hideProgress();
		Log.d("AddFriendsActivity", "onResume");
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("NOMAD_ACTION_AGREEMENT_RECEIVED");
	    registerReceiver(authReceiver, filter);
	    
		// Only a missing profile triggers a fetch, so after one successful load later resumes
		// reuse it.
		if (userProfile == null) {
			showProgress(progressMessage);
			new ProfileLoadTask().execute();
		}

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// infoDialog is null until onContactAdd has opened the agreement dialog at least once;
		// only the most recent dialog is checked.
		if (infoDialog != null)
			infoDialog.checkLoadContact();
		
		hideProgress();
		
        // Balances the registerReceiver call in onResume, since the receiver is registered again
        // on every resume.
        unregisterReceiver(authReceiver);
		
	}
	
	@Override
	public void onBackPressed()
	{
		hideProgress();
		super.onBackPressed();
	}

	 /**
	  * Created with this activity and registered only between onResume and onPause, for the
	  * NOMAD_ACTION_AGREEMENT_RECEIVED action.
	  */
	 public final BroadcastReceiver authReceiver = new AddFriendsTypeReceiver(this);
	 	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getResources().getIdentifier("nomad_friends_close_menu", "menu", getPackageName()), menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "Options Item : " + item.getAlphabeticShortcut());
		// Menu items are told apart by their alphabetic shortcut; 'c' or 'C' closes everything,
		// and any other item goes to the superclass.
		switch (item.getAlphabeticShortcut()) {
		case 'c':
		case 'C':
			finishAll();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	 public void onCloseHsp(View v)
	 {
   		 finishAll();
	 }	 
	
	public void onContactAdd(View v) {
		Log.d(TAG, "Address Add!!");
		
		// While allowPhoneBook is false, which includes before the profile has loaded, the
		// agreement dialog is shown instead of the address-book launcher.
		if (allowPhoneBook) {
			HSPUiLauncher.sharedLauncher().show(this,"HSPUI://addwhitelist.addressbook",hideGNB);
		} else {
			String phoneNumber = "";
			// An empty or "0" phone number counts as none, so the dialog gets an empty string; any
			// other value is parsed as an int and unmasked for the current locale.
			if (userProfile != null && !"".equals(userProfile.phoneNo) && !"0".equals(userProfile.phoneNo) ) {
				phoneNumber = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(userProfile.phoneNo), AppUtil.getLocale());
			}
			infoDialog = new InfoAgreementDialog(this, 1, phoneNumber, null,hideGNB);
			infoDialog.show();
		}
	}

	public void onMe2dayAdd(View v) 
	{
		Log.d(TAG, "Me2day Add!!");
		HSPUiLauncher.sharedLauncher().show(this,"HSPUI://addwhitelist.me2day",hideGNB);
	}

	public void onTwitterAdd(View v) {
		Log.d(TAG, "Twitter Add!!");
		HSPUiLauncher.sharedLauncher().show(this,"HSPUI://addwhitelist.twitter",hideGNB);
	}

	public void onAddmeAdd(View v) {
		Log.d(TAG, "Addme Add!!");
		HSPUiLauncher.sharedLauncher().show(this,"HSPUI://addwhitelist.followme",hideGNB);
	}	

	public void onSearchAdd(View v) 
	{
		Log.d(TAG, "Search Add!!");
		HSPUiLauncher.sharedLauncher().show(this,"HSPUI://addwhitelist.nickname",hideGNB);
	}
	
	/**
	 * Returns either the caught Exception or null as its result, and onPostExecute tells failure
	 * from success by casting that result.
	 */
	final class ProfileLoadTask extends AsyncTask<Object, Void, Object>
	{
		private AddFriendsTypeActivity activity;
		
		private UserProfileProvider profileProvider = new UserProfileProvider();
		
		ProfileLoadTask() {
			this.activity = AddFriendsTypeActivity.this;
		}

		@Override
		protected final Object doInBackground(Object... arr) {
			return this.fetchUserProfile();
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected final void onPostExecute(Object result) {

			// On failure only the progress is hidden and userProfile keeps its earlier value; on
			// success handleResult applies the profile.
			final Exception ex = (Exception) result;
			if(ex != null){
				Log.e(TAG, ex.getLocalizedMessage(), ex);
				activity.hideProgress();
			}else{
				// Exception 이 없으면 화면에 데이타 표시
				this.handleResult(ex);
				
			}			
		}

		@Override
		protected final void onPreExecute() {
			Log.e(TAG, "getUserProfile onPreExecute");
		}
		
		/****************************************************************
		 * 데이타 처리 
		 ****************************************************************/
		
		
		private Exception fetchUserProfile()
		{
			try {
				// Runs on the background thread and writes straight into the activity; an
				// exception is returned rather than thrown so that it reaches onPostExecute.
				activity.userProfile = profileProvider.getUserProfile(activity.gameNo);
				return null;
			} catch (Exception ex) {
				Log.e(TAG, ex.getLocalizedMessage(), ex);
				return ex;
			}
		}
		
		private void handleResult(final Exception ex)
		{
			if(ex != null){
				Log.e(TAG, ex.getLocalizedMessage(), ex);
			}else{
				if (activity.userProfile != null) {
					// A null profile leaves allowPhoneBook as it was, but the null is still passed
					// to GlobalDataProvider.
					activity.allowPhoneBook = activity.userProfile.allowedPhoneBook;
				}
				
				GlobalDataProvider.setUserProfile(activity.userProfile, activity);

				super.onPostExecute(ex);
				
				activity.hideProgress();
			}
		}
		
	}

}
