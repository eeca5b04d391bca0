/*
 * Fills the me2day tab of the add-friends screen. On resume it finds the user's linked me2day
 * account from the profile service. It reuses a stored auth token if it belongs to that account,
 * otherwise it opens the me2day login UI, and in both cases it then asks the activity to load
 * friends. The activity pages through getMoreData, which fetches a page into a pending field, and
 * onPostGetMoreData, which appends it and shows or hides the more button by whether a full page of
 * 25 came back. Setup methods act only until setListAdapter sets adapterReady, and the last dialog
 * shown is kept so onPause can dismiss it.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.IdpInfo;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.PreferenceUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.friends.adaptor.Me2FriendsAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.Me2DayFriendsProvider;
import com.nhn.ixrorio.android.nomad.friends.provider.UserInfoProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsMe2DayComponent implements IAddFriendsComponent {
	
	private static final String LOG_TAG = "NOMAD_" + "AddFriendsMe2DayComponent";
	
	/**
	 * Package-visible so InviteClickListener can send invite posts through it.
	 */
	Me2DayFriendsProvider friendsProvider = null;
	private Me2DayProvider me2DayProvider = null;
	private Me2FriendsAdapter adapter;
	/**
	 * Rows backing the adapter; grows by one page per onPostGetMoreData, and its size is the
	 * offset for the next fetch.
	 */
	private ArrayList<Friend> friends;
	/** The page getMoreData fetched, until onPostGetMoreData adds it to friends. */
	private volatile ArrayList<Friend> fetched = null;
	private List<Friend> allFriends = null;
	/**
	 * Set by setListAdapter; while false, onCreate, setEmpty, addHeader and addListBottomButton
	 * build the views, so a later call does not rebuild the list or add duplicate headers and
	 * footers.
	 */
	private boolean adapterReady = false;
	AddFriendsActivity activity = null;
	private View rootView = null;
	private ListView listView = null;
	private View emptyView = null;
	/**
	 * Size of the last fetched page; 25 or more keeps the more button visible.
	 */
	private int lastFetchCount = 0;
	private AnsGetUserMashupProfile profile = null;
	/**
	 * Account id written into the header and empty-view name labels.
	 */
	private String me2DayId = null;
	/**
	 * Last dialog shown by this component or its listeners, dismissed in onPause.
	 */
	AlertDialog dialog = null;
	
	public AddFriendsMe2DayComponent(){}

	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		allFriends = activity.getAllFriendsList();
		
		// Only the first setup creates the providers and the list, so a repeated onCreate keeps
		// the rows already loaded.
		if(adapterReady == false){
			me2DayProvider = Me2DayProvider.getInstance();
			friendsProvider = new Me2DayFriendsProvider();
			friends = new ArrayList<Friend>();
			listView = (ListView) rootView.findViewWithTag("nomadFriendsAddSnsList");
			
		}
	}
	
	@Override
	public void onPause() {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	@Override
	public void onResume(){
		
		ImageView icon = (ImageView) rootView.findViewWithTag("nomadFriendsSnsIcon");
		icon.setImageDrawable(
				activity.getResources().getDrawable(
						activity.getResources().getIdentifier("nomad_img_m2day", "drawable", activity.getPackageName())));
		
		// The stored credentials and the login-view flag below go through this local instance,
		// while the null checks read the field set in onCreate.
		Me2DayProvider me2DayProvider = Me2DayProvider.getInstance();
		if(friendsProvider != null){
			
			// No cached user id: resolve the linked account, then reuse a stored token or ask for
			// login.
			if(this.me2DayProvider.getUserId() == null){
				String userId = null;
				UserInfoProvider provider = new UserInfoProvider();
				try {
					// Any failure of the profile lookup goes to the activity's processException
					// and ends this resume.
					profile = provider.getUserInfo(activity.gameNo, new NomadResponseHandler(activity, activity.gameNo, MHGContainer.getInstance().getUdid()).getMemberNo());
					// Only the first entry with idpCode "me2day" counts; without one the id stays
					// null, no stored token can match, and the login UI opens.
					for(IdpInfo idp : profile.idpInfoList){
						if(idp.idpCode.equals("me2day")){
							userId = idp.idpId;
							me2DayId = idp.idpId;
							break;
						}
					}
				} catch (Exception e) {
					this.activity.processException(e);
					return;
				}
				// Keeps the profile's id, since userId is overwritten by the stored value below.
				String userIdToCompare = userId;
				try {
					PreferenceUtil pu = new PreferenceUtil();
					String data = pu.getPreference(activity.getApplicationContext());
					// Example: stored userId "abc" with a token and a profile id of "abc" sets
					// both on the provider and loads friends; a stored "xyz" falls through to
					// login.
					if(data != null && data.length() != 0) {
						JSONObject jo = new JSONObject(data);
						if(jo.has("userId")) {								
							userId = jo.getString("userId");
							String authToken = jo.getString("authToken");
							// Reuse the stored token only when it belongs to the linked me2day account
							if(userId != null && userIdToCompare != null && userId.equals(userIdToCompare)) {
								Log.d("Me2DayAuthActivity", "onStart() : userId =" + userId);
								me2DayProvider.setUserId(userId);
								me2DayProvider.setAuthToken(authToken);
								this.activity.onMoreButtonClick(null);
								return;
							}
						}
					}
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getLocalizedMessage(), e);
				} catch (JSONException e) {
					Log.e(LOG_TAG, e.getLocalizedMessage(), e);
				}
				Log.d(LOG_TAG, "me2DayProvider.isMe2LoginView:" + me2DayProvider.isMe2LoginView());
				// When the flag is set it is cleared and this resume returns without opening the
				// login UI again.
				if(me2DayProvider.isMe2LoginView() == true){
					me2DayProvider.setMe2LoginView(false);
					return;
				}
				// Hands the expected account id over before the login UI opens.
				GlobalDataProvider.setMe2dayId(userIdToCompare);
				HSPUiLauncher.sharedLauncher().show(activity, "HSPUI://sns.loginme2day",1, this.activity.hideGNB);
				
			}else if(this.me2DayProvider.getUserId() != null){
				this.activity.onMoreButtonClick(null);
			}
			
		}
	}
	
	/**
	 * Repeats onResume's account check and login handling, without setting the icon.
	 */
	private void checkMe2DayAccount(){
		String userId = null;
		Me2DayProvider me2DayProvider = Me2DayProvider.getInstance();
		if(friendsProvider != null){
			
			if(this.me2DayProvider.getUserId() == null){
				UserInfoProvider provider = new UserInfoProvider();
				try {
					profile = provider.getUserInfo(activity.gameNo, new NomadResponseHandler(activity, activity.gameNo, MHGContainer.getInstance().getUdid()).getMemberNo());
					for(IdpInfo idp : profile.idpInfoList){
						if(idp.idpCode.equals("me2day")){
							userId = idp.idpId;
							me2DayId = idp.idpId;
							break;
						}
					}
				} catch (Exception e) {
					this.activity.processException(e);
					return;
				}
				String userIdToCompare = userId;
				try {
					PreferenceUtil pu = new PreferenceUtil();
					String data = pu.getPreference(activity.getApplicationContext());
					if(data != null && data.length() != 0) {
						JSONObject jo = new JSONObject(data);
						if(jo.has("userId")) {								
							userId = jo.getString("userId");
							String authToken = jo.getString("authToken");
							if(userId != null && userIdToCompare != null && userId.equals(userIdToCompare)) {
								Log.d("Me2DayAuthActivity", "onStart() : userId =" + userId);
								me2DayProvider.setUserId(userId);
								me2DayProvider.setAuthToken(authToken);
								this.activity.onMoreButtonClick(null);
								return;
							}
						}
					}
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getLocalizedMessage(), e);
				} catch (JSONException e) {
					Log.e(LOG_TAG, e.getLocalizedMessage(), e);
				}
				Log.d(LOG_TAG, "me2DayProvider.isMe2LoginView:" + me2DayProvider.isMe2LoginView());
				if(me2DayProvider.isMe2LoginView() == true){
					me2DayProvider.setMe2LoginView(false);
					return;
				}
				GlobalDataProvider.setMe2dayId(userIdToCompare);
				HSPUiLauncher.sharedLauncher().show(activity, "HSPUI://sns.loginme2day",1, this.activity.hideGNB);
				
			}else if(this.me2DayProvider.getUserId() != null){
				this.activity.onMoreButtonClick(null);
			}
			
		}
	}
	
	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		// Makes the empty view the list's placeholder and switches it to its me2day variant:
		// search part hidden, SNS part shown with the icon and the no-data text.
		if(adapterReady == false){
			emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
			listView.setEmptyView(emptyView);
			emptyView.findViewWithTag("nomadFriendsSearch").setVisibility(View.GONE);
			emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.VISIBLE);
			ImageView icon = (ImageView) emptyView.findViewWithTag("nomadFriendsSnsIcon");
			icon.setImageDrawable(
					activity.getResources().getDrawable(
							activity.getResources().getIdentifier("nomad_img_m2day", "drawable", activity.getPackageName())));
			((TextView) emptyView.findViewWithTag("nomadFriendsSnsName")).
				setText(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_list_nodata_me2"));
			
		}
	}
	
	@Override
	public void addHeader(View rootView) {
		if(adapterReady == false){
			addSnsHeader();
		}
	}
	
	/**
	 * Adds the 52.6 dip header row; its nomadFriendsSnsName label later receives me2DayId.
	 */
	protected void addSnsHeader() {
		View parent = activity.getLayoutInflater().inflate(
				activity.getResources().getIdentifier("nomad_friends_list_sns_header", "layout", activity.getPackageName()),
				null);
		// Runs only while adapterReady is false, so the header is added before setListAdapter
		// calls setAdapter.
		parent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, LayoutUtil.dipToPx(activity.getApplicationContext(), 52.6f)));
		listView.addHeaderView(parent);
	}
	
	@Override
	public void setListAdapter() {
		if(adapterReady == false){
			// The adapter wraps the friends list itself, so rows appended later appear after
			// notifyDataSetChanged.
			adapter = new Me2FriendsAdapter(
					activity,
					activity.getResources().getIdentifier("nomad_friends_add_contact_row", "layout", activity.getPackageName()),
					friends,
					allFriends);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setTextFilterEnabled(true);
			adapterReady = true;
			// A page holds 25 rows; fewer at setup, for example an empty list (0 < 25), hides the
			// more button.
			if(friends.size() < 25){
				hideMoreButton();
			}
		}
	}
	
	@Override
	public void addListBottomButton() {
		if(adapterReady == false){
			// Adds the footers only once: a divider line, then the more-button layout.
			if(listView.getFooterViewsCount() == 0){
				ImageView line = new ImageView(activity.getApplicationContext());
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				line.setLayoutParams(param);
				line.setBackgroundDrawable(
						activity.getResources().getDrawable(
								activity.getResources().getIdentifier("nomad_line_default", "drawable", activity.getPackageName())));
				listView.addFooterView(line);
			
				LayoutInflater inflater = activity.getLayoutInflater();
				View parent = inflater.inflate(
						activity.getResources().getIdentifier("nomad_friends_list_morebutton", "layout", activity.getPackageName()),
						null);
				listView.addFooterView(parent);
			}
		}
	}
	
	@Override
	public int getMoreData() {
		// Fetches the page starting at friends.size() and only stores it in fetched, leaving the
		// list and views to onPostGetMoreData.
		ArrayList<Friend> fetchFriends;
		try {
			
			fetchFriends = friendsProvider.getFriends(activity, friends.size());
			// Refreshes the displayed id from the provider after a successful fetch.
			me2DayId = me2DayProvider.getUserId();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getLocalizedMessage(), e);
			// A failed fetch counts as an empty page, so the count is 0 and the more button hides.
			fetchFriends = new ArrayList<Friend>();
		}
		lastFetchCount = fetchFriends.size();
		fetched = fetchFriends;
		return lastFetchCount;
	}
	
	@Override
	public void onPostGetMoreData() {
		// Each page is added once, on the UI thread: changeListView calls this too, maybe before
		// the fetch ends.
		if(fetched != null){
			friends.addAll(fetched);
			fetched = null;
		}
		adapter.notifyDataSetChanged();
		// Writes the id into both the header label and the empty view's label, so either one shows
		// it.
		if(me2DayId != null){
			TextView idTextView = ((TextView) listView.findViewWithTag("nomadFriendsSnsName"));
			TextView idTextViewOnEmpty = ((TextView) listView.getEmptyView().findViewWithTag("nomadFriendsSnsName"));
			idTextView.setText(me2DayId);
			idTextViewOnEmpty.setText(me2DayId);
		}
		// Example: a page of 25 shows the more button; a page of 12 means the end was reached and
		// hides it.
		if(lastFetchCount < 25){
			hideMoreButton();
		}else if(lastFetchCount >= 25){
			if(listView.findViewWithTag("nomadFriendsMoreButton") != null){
				listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The tag lookup returns null until the footer exists, which is why it is checked first.
	 */
	private void hideMoreButton(){
		if(listView.findViewWithTag("nomadFriendsMoreButton") != null){
			listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the button only after a full page, the same test onPostGetMoreData uses.
	 */
	private void showMoreButton(){
		if(lastFetchCount >= 25){
			if(listView.findViewWithTag("nomadFriendsMoreButton") != null){
				listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * No-op handlers: this tab has no row click, search or uncheck behaviour.
	 */
	public void onItemClick(View v, int position) {}
	
	public void onSearchButtonClick(View view){}
	
	public void onUnchecked(View inputView){}
	
	public void inviteContactClick(View view){
		Log.i(LOG_TAG,"Invite Click : " + view.getTag());
		Log.d(LOG_TAG, "alert auth send");
		// A row without a tag gets no dialog; InviteClickListener reads that view's keyed tags for
		// the invite target.
		if(view.getTag() == null || "".equals(view.getTag())){
			return;
		}
		String message = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_send_me2day");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
        builder.setMessage(message);
        builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), new InviteClickListener(this,view));
        builder.setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_cancel"), null);
        // A failure to show is ignored, and dialog keeps its previous value.
        try{
        dialog = builder.show();
        }catch(Exception e){}
	}
	
}
