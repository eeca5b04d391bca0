/*
 * Runs the Twitter tab of the add-friends screen. It finds the Twitter account linked to the
 * member, pages through that account's Twitter friends and sends invitations to them. onCreate
 * binds the activity and list view. setEmpty, addHeader, setListAdapter and addListBottomButton
 * build the list only until setListAdapter sets initialized. onResume resolves the linked Twitter
 * id, restores stored tokens or opens the Twitter login screen, then calls the activity's
 * onMoreButtonClick. getMoreData, which the interface keeps off the main thread, leaves a page, a
 * screen name and an error code in fields. onPostGetMoreData then applies them to the views on the
 * main thread.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.PreferenceUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.friends.adaptor.TwitterFriendsAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.TwitterFriendsProvider;
import com.nhn.ixrorio.android.nomad.friends.provider.UserInfoProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.User;

public class AddFriendsTwitterComponent implements IAddFriendsComponent {
	
	private static final String LOG_TAG = "NOMAD_AddFriendsTwitterComponent";
	
	private AddFriendsActivity activity = null;
	private View rootView = null;
	private View emptyView = null;

	/**
	 * Rows the adapter is built over. It is created in onCreate before setListAdapter needs it,
	 * and only onPostGetMoreData grows it.
	 */
	private ArrayList<Friend> loadedFriends; 
	/** The page getMoreData fetched, until onPostGetMoreData adds it to loadedFriends. */
	private volatile ArrayList<Friend> fetched = null;
	/**
	 * The activity's full friend list, passed to the adapter together with the loaded rows.
	 */
	private List<Friend> allFriends = null;
	private TwitterFriendsProvider twitterFriendsProvider = null;
	private TwitterProvider twitterProvider = null; 
	
	private ListView listView = null;
	private TwitterFriendsAdapter twitterAdapter;
	
	/**
	 * Becomes true at the end of setListAdapter and never goes back to false. After that, onCreate
	 * keeps its list view and the other build steps do nothing, so a second pass adds no second
	 * header, footer or adapter.
	 */
	private boolean initialized = false;
	
	/**
	 * Offset passed to getFriends for the next page. After each successful fetch it is replaced by
	 * the provider's count, and a value under 25 hides the more button.
	 */
	private int listCount = 0; 
	
	private AnsGetUserMashupProfile userMashupProfile = null;
	/**
	 * Twitter id from the member's mashup profile. It stays null when the profile has no twitter
	 * entry, which skips the screen-name lookup and the name update.
	 */
	private String twitterUserId = null;

	/**
	 * First three characters of the last fetch failure's message, or empty after a successful
	 * getMoreData. onPostGetMoreData maps it to an alert.
	 */
	private String errorCode = "";

	/** The linked Twitter user's screen name, which getMoreData looks up off the main thread. */
	private volatile String screenName = null;
	
	@SuppressWarnings({ "deprecation", "rawtypes" })
	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		allFriends = activity.getAllFriendsList();
		twitterProvider = TwitterProvider.getInstance();
		
		if (!initialized) {
			twitterFriendsProvider = new TwitterFriendsProvider();
			loadedFriends = new ArrayList<Friend>();
			listView = (ListView) rootView.findViewWithTag("nomadFriendsAddSnsList");
		}
	}

	/**
	 * The last dialog shown, kept so onPause can dismiss it while it is still on screen.
	 */
	AlertDialog alertDialog = null;
	
	@Override
	public void onPause() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
	
	@Override
	public void onResume() {
		ImageView IV = (ImageView) rootView.findViewWithTag("nomadFriendsSnsIcon");
		Drawable D = activity.getResources().getDrawable( activity.getResources().getIdentifier("nomad_img_twitter", "drawable", activity.getPackageName()) );
		IV.setImageDrawable( D );
		
		String userId = null;
		// The member's profile gives the Twitter id linked to this member. Only the first entry
		// with idp code twitter is used, and any failure goes to the activity and ends the resume.
		try {
			UserInfoProvider userInfoProvider = new UserInfoProvider();
			userMashupProfile = userInfoProvider.getUserInfo( activity.gameNo, new NomadResponseHandler( activity, activity.gameNo, MHGContainer.getInstance().getUdid() ).getMemberNo() );
			for( IdpInfo info : userMashupProfile.idpInfoList )
				if ( info.idpCode.equals("twitter") )
				{
					userId = info.idpId;
					twitterUserId = info.idpId;
					break;
				}
		} catch (Exception e) {
			activity.processException(e);
			return;
		}
		
		// Without a complete id, token and secret in the provider, the stored preferences are
		// tried before falling back to the login screen.
		if(this.twitterProvider.getUserId()==null || this.twitterProvider.getAuthToken()==null || this.twitterProvider.getAuthTokenSecret()==null) { 
			   PreferenceUtil preferenceUtil =  new PreferenceUtil();
			   
			   try {
				    String data = preferenceUtil.getPreference(activity.getApplicationContext());
			    	String defaultTwitterUserId = null;
			    	String defaultTwitterAuthToken = null;
			    	String defaultTwitterAuthTokenSecret = null;
		
			    	// Missing or empty preferences, or JSON without twitterUserId, leave all three
			    	// defaults null, so the match below fails.
			    	if(data != null && data.length() != 0) {
		    		   JSONObject jsonObject = new JSONObject(data);		    		     
		    		   if(jsonObject.has("twitterUserId")) {
		    			   defaultTwitterUserId  =  jsonObject.getString("twitterUserId");
		    			   defaultTwitterAuthToken =  jsonObject.getString("twitterAuthToken");
				    	   defaultTwitterAuthTokenSecret = jsonObject.getString("twitterAuthTokenSecret");
		    		   }
			    	}
			    	
			        // Stored tokens are reused only for the same Twitter id the profile links. For
			        // example, a stored id 123 with profile id 456 falls through to the login
			        // decision, and so does a null profile id.
			        if (defaultTwitterUserId != null && userId != null && defaultTwitterUserId.equals(userId)) {
				    	Log.d("TwitterAuthActivity", "onStart() : userId ="+defaultTwitterUserId);
	
				    	twitterProvider.setUserId(defaultTwitterUserId);
				    	twitterProvider.setAuthToken(defaultTwitterAuthToken);
				    	twitterProvider.setAuthTokenSecret(defaultTwitterAuthTokenSecret);
	
				    	// With the tokens restored, friends are requested straight away and the
				    	// login screen is skipped.
				    	activity.onMoreButtonClick(null);
				    	return; 
			        }
			   } catch (IOException e) {
			    	Log.e(LOG_TAG, e.getLocalizedMessage(), e);
			   } catch (JSONException e) {
			    	Log.e(LOG_TAG, e.getLocalizedMessage(), e);
			   }					
			   
			   Log.d(LOG_TAG, "twitterProvider.isTwitterLoginView:"+twitterProvider.isTwitterLoginView());
			   
			   // When the flag is set, it is cleared and this resume loads nothing. Otherwise the
			   // Twitter id is stored globally and the Twitter login UI is opened.
			   if (twitterProvider.isTwitterLoginView()) {
			    	twitterProvider.setTwitterLoginView( false );
			   } else {
			    	GlobalDataProvider.setTwitterId(userId);
				    HSPUiLauncher.sharedLauncher().show(activity, "HSPUI://sns.logintwitter", 2, activity.hideGNB);
			 }
			
			}
		else
		{
			// The provider already holds tokens, so friends are requested at once.
			if ( twitterProvider.getUserId() != null ) 
				activity.onMoreButtonClick(null);
		}
	
	}

	/**
	 * The same steps as onResume after the icon update: resolve the linked Twitter id, restore
	 * stored tokens or open the login UI, then request friends.
	 */
	private void resumeTwitterLogin() {
		String userId = null;
		try {
			UserInfoProvider userInfoProvider = new UserInfoProvider();
			userMashupProfile = userInfoProvider.getUserInfo( activity.gameNo, new NomadResponseHandler( activity, activity.gameNo, MHGContainer.getInstance().getUdid() ).getMemberNo() );
			for( IdpInfo info : userMashupProfile.idpInfoList )
				if ( info.idpCode.equals("twitter") )
				{
					userId = info.idpId;
					twitterUserId = info.idpId;
					break;
				}
		} catch (Exception e) {
			activity.processException(e);
			return;
		}
		
		if(this.twitterProvider.getUserId()==null || this.twitterProvider.getAuthToken()==null || this.twitterProvider.getAuthTokenSecret()==null) { 
			   PreferenceUtil preferenceUtil =  new PreferenceUtil();
			   
			   try {
				    String data = preferenceUtil.getPreference(activity.getApplicationContext());
			    	String defaultTwitterUserId = null;
			    	String defaultTwitterAuthToken = null;
			    	String defaultTwitterAuthTokenSecret = null;
		
			    	if(data != null && data.length() != 0) {
		    		   JSONObject jsonObject = new JSONObject(data);		    		     
		    		   if(jsonObject.has("twitterUserId")) {
		    			   defaultTwitterUserId  =  jsonObject.getString("twitterUserId");
		    			   defaultTwitterAuthToken =  jsonObject.getString("twitterAuthToken");
				    	   defaultTwitterAuthTokenSecret = jsonObject.getString("twitterAuthTokenSecret");
		    		   }
			    	}
			    	
			        if (defaultTwitterUserId != null && userId != null && defaultTwitterUserId.equals(userId)) {
				    	Log.d("TwitterAuthActivity", "onStart() : userId ="+defaultTwitterUserId);
	
				    	twitterProvider.setUserId(defaultTwitterUserId);
				    	twitterProvider.setAuthToken(defaultTwitterAuthToken);
				    	twitterProvider.setAuthTokenSecret(defaultTwitterAuthTokenSecret);
	
				    	activity.onMoreButtonClick(null);
				    	return; 
			        }
			   } catch (IOException e) {
			    	Log.e(LOG_TAG, e.getLocalizedMessage(), e);
			   } catch (JSONException e) {
			    	Log.e(LOG_TAG, e.getLocalizedMessage(), e);
			   }					
			   
			   Log.d(LOG_TAG, "twitterProvider.isTwitterLoginView:"+twitterProvider.isTwitterLoginView());
			   
			   if (twitterProvider.isTwitterLoginView()) {
			    	twitterProvider.setTwitterLoginView( false );
			   } else {
			    	GlobalDataProvider.setTwitterId(userId);
				    HSPUiLauncher.sharedLauncher().show(activity, "HSPUI://sns.logintwitter", 2, activity.hideGNB);
			 }
			
			}
		else
		{
			if ( twitterProvider.getUserId() != null ) 
				activity.onMoreButtonClick(null);
		}
	}
	
	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		if(!initialized) {
			// The empty view keeps only the SNS block, showing the Twitter icon and the no-data
			// text. It is wired only on the first build, because listView.setEmptyView needs
			// listView, which onCreate assigned.
			emptyView = (View) rootView.findViewWithTag("nomadFriendsAddListNotExist");
			listView.setEmptyView(emptyView);
			emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
			emptyView.findViewWithTag("nomadFriendsSearch").setVisibility(View.GONE);
			emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.VISIBLE);
			
			ImageView IV = (ImageView) emptyView.findViewWithTag("nomadFriendsSnsIcon");
			Drawable D = activity.getResources().getDrawable( activity.getResources().getIdentifier("nomad_img_twitter", "drawable", activity.getPackageName()) );
			IV.setImageDrawable( D );
			
			TextView TV = (TextView) emptyView.findViewWithTag("nomadFriendsSnsName");
			TV.setText( StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_list_nodata_twitter") );
		}
	}

	@Override
	public void addHeader(View headerButton) {
		if(!initialized) {
			addSnsHeader();
		}
	}

	protected void addSnsHeader() {
		LayoutInflater inflater = activity.getLayoutInflater();
		View header = inflater.inflate( activity.getResources().getIdentifier("nomad_friends_list_sns_header", "layout", activity.getPackageName()), null);
		// The header height is fixed at 52.6 dip, converted to pixels for the current screen.
		AbsListView.LayoutParams layoutParams = new  AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, LayoutUtil.dipToPx(activity.getApplicationContext(), 52.6f));
		header.setLayoutParams(layoutParams);
		listView.addHeaderView(header);
	}

	@Override
	public void setListAdapter() {
		if(!initialized) {
			twitterAdapter = new
					TwitterFriendsAdapter(
							activity,
							activity.getResources().getIdentifier("nomad_friends_add_contact_row", "layout", activity.getPackageName()), loadedFriends, allFriends);

			twitterAdapter.notifyDataSetChanged();
			// The adapter is created once and holds loadedFriends. Later pages only need
			// notifyDataSetChanged, with no new adapter.
			listView.setAdapter(twitterAdapter); 
			listView.setDivider(null);
			listView.setTextFilterEnabled(true);	

			// From here on, setEmpty, addHeader, addListBottomButton and this method skip their
			// work, so they take effect only when called before this line.
			initialized=true;

			// On a first build with fewer than 25 loaded rows, the more button is hidden if the
			// footer is already in place.
			if (loadedFriends.size() < 25) {
				hideMoreButton();
			}

		}
		
	}

	@Override
	public void addListBottomButton() {
		// The footer-count check keeps a second line-and-more-button pair off a list that already
		// has footers.
		if (!initialized && listView.getFooterViewsCount() == 0) {
			ImageView lineImage = new ImageView(activity.getApplicationContext());
			AbsListView.LayoutParams layoutParams = new  AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			lineImage.setLayoutParams(layoutParams);
			lineImage.setBackgroundDrawable(activity.getResources().
					getDrawable(activity.getResources().getIdentifier("nomad_line_default", "drawable", activity.getPackageName())));
			listView.addFooterView(lineImage);
	        
			LayoutInflater inflater = activity.getLayoutInflater();
			View footer = inflater.inflate(activity.getResources().getIdentifier("nomad_friends_list_morebutton", "layout", activity.getPackageName()), null);
			listView.addFooterView(footer);
		}
	}

	@Override
	public int getMoreData() {

		// Cleared first, so a success after an earlier failure shows no stale alert.
		errorCode = "";
		
		ArrayList<Friend> friends = null;
		try {
		     AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		     ad.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
		     ad.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_alert_network_fail"));
		     ad.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
		    	try {
		    			alertDialog = ad.show();					
		    		} catch(Exception e){
		    			
		    	}
			// Fetches the page that starts at offset listCount. Any exception from the provider
			// lands in the catch below and returns 0, leaving fetched and listCount as they were.
			friends = twitterFriendsProvider.getFriends( activity, listCount );

		} catch (Exception e) {
			// Padded, so a missing or short message still gives three characters.
			errorCode = (e.getMessage() + "   ").substring(0,3);
			return 0;
		}
		
		// The page is added and the adapter refreshed in onPostGetMoreData, not here.
		fetched = friends;
		// The provider's count becomes both the next offset and the return value. For example, a
		// full first page of 25 leaves listCount at 25, which keeps the more button visible.
		listCount = twitterFriendsProvider.getListCount();
		// The linked id's screen name is looked up here, since this blocks on the network; a
		// failed lookup is only printed. Long.parseLong needs a numeric id.
		if ( twitterUserId != null ) {
			// twitter4j 3 (API 1.1) looks users up for a signed-in client only: the one getFriends signed in
			Twitter twitter = twitterProvider.getmTwitter();
			try {
				User user = twitter.showUser( Long.parseLong(twitterUserId) );
				screenName = user.getScreenName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listCount;
	}

	/**
	 * Touches views, so it runs on the main thread after getMoreData. Each page is added once:
	 * changeListView calls this too, maybe before the fetch ends.
	 */
	@Override
	public void onPostGetMoreData() {
		// fetched is null after a failed fetch or once a page has been taken. Clearing it here
		// stops a second call from adding the same rows again.
		if ( fetched != null ) {
			loadedFriends.addAll(fetched);
			fetched = null;
		}
		twitterAdapter.notifyDataSetChanged();
		
		// When a Twitter id is known, the screen name getMoreData found is written to both the
		// header and the empty view. A failed fetch shows its alert either way.
		if ( twitterUserId != null ) {
			// One name view is under the list, in the header, and the other is in the empty view.
			// Both get the same name, so it shows whether or not any rows exist.
			TextView TV = (TextView) listView.findViewWithTag("nomadFriendsSnsName");
			TextView TV2 = (TextView) listView.getEmptyView().findViewWithTag("nomadFriendsSnsName");
			// The volatile field is read once, so both views get the same value even if another
			// fetch writes it meanwhile.
			String sc = screenName;
			if ( sc != null ) {
				TV.setText(sc);
				TV2.setText(sc);
			}
		}
		if ( !errorCode.equals("") ) {
			AlertDialog.Builder ad = new AlertDialog.Builder(activity);
			ad.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
			// Codes 400 and 401 get their own messages. Anything else, including "nul" from an
			// exception with no message, gets the network-failure text.
			if ( errorCode.startsWith("400") )
				ad.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_twitter_api_callover"));
			else if ( errorCode.startsWith("401") )
				ad.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_twitter_auth_fail"));
			else
				ad.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_alert_network_fail"));
			ad.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
			try {
				alertDialog = ad.show();					
			} catch(Exception ex){

			}		
			// After a failure the more button keeps its previous visibility.
			return;
		}
		
		// Fewer than 25 means there is no further page, so the button is hidden. 25 or more shows
		// it again when the footer exists.
		if (listCount < 25) {
			hideMoreButton();
		} else if (listCount >= 25 && listView.findViewWithTag("nomadFriendsMoreButton") != null) {
			listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
		}
	}

	private void hideMoreButton() {
		if (listView.findViewWithTag("nomadFriendsMoreButton") != null) {
			listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the more button only when the last count reached 25 and the footer is in the list.
	 */
	private void showMoreButton() {
		if (listCount >= 25 && listView.findViewWithTag("nomadFriendsMoreButton") != null) {
			listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(View view, int position) {
		// N/A
	}

	@Override
	public void onSearchButtonClick(View view) {
		// N/A
	}

	@Override
	public void inviteContactClick(final View view) {
		Log.i(LOG_TAG, "Invite Click : " + view.getTag() );
		Log.d( LOG_TAG, "alert auth send" );
			
		// A view whose tag is null or the empty string opens no dialog.
		if ( view.getTag() != null && !"".equals(view.getTag()) ) {
			String msg = StringUtil.getFormatString(
					activity.getApplicationContext(),
					"nomad_friends_msg_alert_send_twitter");
			AlertDialog.Builder ad = new AlertDialog.Builder(activity);
			ad.setTitle(StringUtil.getFormatString(activity
					.getApplicationContext(), "nomad_friends_title_alert"));
			ad.setMessage(msg);
			ad.setPositiveButton(StringUtil.getFormatString(activity
					.getApplicationContext(), "nomad_friends_button_ok"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							try {
								// The invitee id comes from the tag stored under a resource-id
								// key, which is separate from the plain tag checked above.
								String sendId = (String) view
										.getTag(activity
												.getResources()
												.getIdentifier(
														"nomad_friends_msg_add_list_twitternickname",
														"string",
														activity.getPackageName()));

								// The sender name comes from the header's name view, which
								// onPostGetMoreData fills with the screen name.
								TextView TV = (TextView) rootView
										.findViewWithTag("nomadFriendsSnsName");
								
								// A false result ends the click with no success or failure alert.
								if ( !twitterFriendsProvider.sendInvitePost(activity, activity.gameNo, sendId,
										TV.getText().toString()) )
									return;
								
								AlertDialog.Builder ad = new AlertDialog.Builder(
										activity);
								ad.setTitle(StringUtil
										.getFormatString(activity
												.getApplicationContext(),
												"nomad_friends_title_alert"));
								ad.setMessage(StringUtil.getFormatString(
										activity.getApplicationContext(),
										"nomad_friends_msg_alert_send_twitter_ok"));
								ad.setPositiveButton(
										StringUtil
												.getFormatString(
														activity.getApplicationContext(),
														"nomad_friends_button_ok"),
										null);
								try {
									alertDialog = ad.show();
								} catch (Exception e) {
								}
							} catch (Exception e) {
								// A missing message, as a null pointer has, reads as "null".
								String message = String.valueOf(e.getMessage());
								Log.i( LOG_TAG, message );
								AlertDialog.Builder ad = new AlertDialog.Builder(
										activity);
								ad.setTitle(StringUtil
										.getFormatString(activity
												.getApplicationContext(),
												"nomad_friends_title_alert"));
								// Here 403 maps to the duplicate-invite message, a case the fetch
								// alerts do not have. Codes 400 and 401 match the fetch path.
								if (message.startsWith("400"))
									ad.setMessage(StringUtil
											.getFormatString(
													activity.getApplicationContext(),
													"nomad_friends_msg_alert_twitter_api_callover"));
								else if (message.startsWith("401"))
									ad.setMessage(StringUtil
											.getFormatString(
													activity.getApplicationContext(),
													"nomad_friends_msg_alert_twitter_auth_fail"));
								else if (message.startsWith("403"))
									ad.setMessage(StringUtil
											.getFormatString(
													activity.getApplicationContext(),
													"nomad_friends_msg_alert_twitter_duplicate"));
								else
									ad.setMessage(StringUtil
											.getFormatString(
													activity.getApplicationContext(),
													"nomad_friends_msg_alert_send_twitter_fail"));
								ad.setPositiveButton(
										StringUtil
												.getFormatString(
														activity.getApplicationContext(),
														"nomad_friends_button_ok"),
										null);
								try {
									alertDialog = ad.show();
								} catch (Exception ex) {
								}
							}
						}
					});
			// Cancel only closes the confirmation, and no invite is sent.
			ad.setNegativeButton(StringUtil.getFormatString(activity
					.getApplicationContext(),
					"nomad_friends_button_cancel"), null);
			try {
				alertDialog = ad.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onUnchecked(View view) {
		// N/A
	}

	
}
