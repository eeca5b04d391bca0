/*
 * Shows the device's contacts that have e-mail addresses as a filterable list, lets the user
 * search them by text, and offers to send a recommendation e-mail to one of a contact's addresses.
 * The expected call order is onCreate, addHeader, setEmpty, then setListAdapter. Each of these
 * builds views only while initialized is false, and setListAdapter sets it, so later passes keep
 * the same list, header and adapter. getMoreData reads contacts into a pending batch, and
 * onPostGetMoreData merges that batch into the list the adapter shares. onResume reloads the user
 * profile in the background, and that profile's allowedPhoneBook flag can block searching. The
 * alertDialog field holds the newest dialog, so onPause can dismiss it and invite taps are ignored
 * while it shows.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendEmail;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.JapaneseUtils;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.friends.adaptor.FriendsEmailContactAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsEmailContactComponent implements IAddFriendsComponent {
	
	private static final String LOG_TAG = "NOMAD_AddFriendsEmailContactComponent";
	
	/**
	 * The adapter is built over this list. onPostGetMoreData appends the fetched batch to it and
	 * then notifies.
	 */
	private ArrayList<Contact> contacts;
	/** The batch getMoreData fetched, until onPostGetMoreData adds it to contacts. */
	private volatile ArrayList<Contact> fetched = null;
	/**
	 * Created once in setListAdapter over contacts; it also filters by search text and reports the
	 * filtered size through getSearchCount.
	 */
	private FriendsEmailContactAdapter adapter;
	
	private ContactProvider contactProvider = new ContactProvider();
	
	/**
	 * Taken from the activity on every onCreate and passed to the adapter when it is built.
	 */
	private List<Friend> allFriends = null;
	
	/**
	 * Set by setListAdapter; afterwards onCreate, addHeader, setEmpty and setListAdapter skip
	 * their view setup, so the header is added once and the adapter's list is not replaced.
	 */
	private boolean initialized = false;
	
	private AddFriendsActivity activity = null;
	private View rootView = null;
	ListView listView = null;
	View emptyView = null;
	
	/**
	 * Size of the last getMoreData batch; onPostGetMoreData clears the empty-list message only
	 * when it is nonzero.
	 */
	private int		contactCount = 0;
	/**
	 * Last text submitted by onSearchButtonClick, starting empty; ProfileLoadTask writes it back
	 * into the search field after each resume.
	 */
	private String	searchText = "";
	
	AlertDialog alertDialog = null;
	/**
	 * Written by ProfileLoadTask on its background thread; while it is still null,
	 * onSearchButtonClick does not block the search.
	 */
	AnsGetUserMashupProfile userProfile = null;
	
	/**
	 * Stores the activity and root view on every call, but creates the contact list and looks up
	 * the list view only before initialization, so a later call leaves the adapter's list in
	 * place.
	 */
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		allFriends = activity.getAllFriendsList();
		
		// 초기화 상태가 아닌경우만 다시 초기화
		if ( ! initialized ) {
			contacts = new ArrayList<Contact>();
			listView = (ListView) rootView.findViewWithTag("nomadFriendsAddFriendsList");
		}

	    JapaneseUtils.JapaneseInitialSound();
	}
	
	/**
	 * Closes a showing dialog so it is not left open while the screen is paused.
	 */
	public void onPause() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		
	}
	
	/**
	 * Starts a new profile load on every resume; it relies on listView from onCreate.
	 */
	public void onResume() {
		new ProfileLoadTask().execute(new Void[0]);
		
		// The field lives in the header that addSearchHeader attached to listView, so it is looked
		// up through the list.
		EditText searchText = (EditText) listView.findViewWithTag("nomadFriendsSearchText");
		searchText.setHint(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_common_hint_contact_search"));
	}
	
	/**
	 * doInBackground stores the profile in the outer userProfile field and returns the caught
	 * exception, or null on success. onPostExecute then runs on the UI thread and either logs the
	 * error or publishes the profile and restores the search field.
	 */
	final class ProfileLoadTask extends AsyncTask<Void, Void, Exception> {
		private UserProfileProvider userProfileProvider = new UserProfileProvider();
		
		protected final void onCancelled() {
			super.onCancelled();
		}

		protected final void onPostExecute(Exception errorMessage) {
			if ( errorMessage != null ) {
				Log.e(LOG_TAG, errorMessage.getLocalizedMessage(),errorMessage);
			} else {
				
				// Shares the loaded profile with the rest of the app before the views are touched.
				GlobalDataProvider.setUserProfile(userProfile , activity);
				try {
					((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setPrivateImeOptions("symbol=false");
					// This reads the outer String field, which starts empty and is only assigned
					// from field text; selectAll lets the next keystroke replace the old query.
					if(searchText != null){
						((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setText(searchText);
						((EditText)listView.findViewWithTag("nomadFriendsSearchText")).selectAll();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				super.onPostExecute(errorMessage);
			}
		}	

		protected final Exception doInBackground(Void ...params) {
			return loadUserProfile();
		}
		
		/**
		 * Exceptions are logged here and also returned, so onPostExecute logs them a second time
		 * and skips the update.
		 */
		private Exception loadUserProfile() {
			Exception error = null;
			
			try {
				userProfile = userProfileProvider.getUserProfile(activity.gameNo);
			} catch (Exception e) {
				error = e;
				Log.e(LOG_TAG, error.getLocalizedMessage(), error);	
			}
			
			return error;
		}	
		
		private void handleLoadResult(Exception error) {
			if (error != null ) {
				Log.e(LOG_TAG, error.getLocalizedMessage(), error);
				
			} else {
				GlobalDataProvider.setUserProfile( userProfile , activity);
			
				//키패드 심볼입력금지
				try {
					((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setPrivateImeOptions("symbol=false");
					if(searchText != null){
						((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setText(searchText);
						((EditText)listView.findViewWithTag("nomadFriendsSearchText")).selectAll();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				super.onPostExecute(error);
			}	
			
		}
	}	
	
	/**
	 * The argument is ignored; the search header is added only before initialization, so it never
	 * appears twice.
	 */
	public void addHeader(View footerView) {
		if ( ! initialized ) {
			addSearchHeader();
		}
	}
	
	/**
	 * The spinner adapter is ignored. The tagged not-exist view becomes the list's empty view,
	 * with three of its tagged sections hidden.
	 */
	public void setEmpty(ArrayAdapter<CharSequence> spadapter) {
		if ( ! initialized ) {
			emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
			listView.setEmptyView(emptyView);
			emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
			emptyView.findViewWithTag("nomadFriendsSearch").setVisibility(View.GONE);
			emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.GONE);
		}
	}
	
	/**
	 * The layout is looked up by name with getIdentifier, so it must exist in the package. The
	 * header height is fixed at 52.6 dip converted to pixels, and typing in its field is reported
	 * through UserInteractionWatcher.
	 */
	private void addSearchHeader() {
		View header = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("nomad_friends_list_search", "layout", activity.getPackageName()), null);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LayoutUtil.dipToPx(activity.getApplicationContext(), 52.6F)));
		((EditText) header.findViewWithTag("nomadFriendsSearchText")).addTextChangedListener(new UserInteractionWatcher());
		listView.addHeaderView(header);
	}
	
	public void addListBottomButton() {
	}

	/**
	 * Fetches every device contact for onPostGetMoreData. Returns 0 when the device has none.
	 */
	public int getMoreData() {
		ArrayList<Contact> list = contactProvider.getContact(activity.getApplicationContext());
		
		Log.d(LOG_TAG, "getMoreData() : list size : " + list.size());
		// onPostGetMoreData reads this count later to decide whether to clear the empty message.
		contactCount = list.size();
		// The field is volatile, so a batch written here from another thread is visible to
		// onPostGetMoreData.
		fetched = list;

		return contactCount;
	}

	/**
	 * Appends the fetched batch once, with no de-duplication, so a second batch lists each
	 * contact twice. changeListView calls this too, maybe before the fetch ends.
	 */
	public void onPostGetMoreData() {
		// fetched is reset after merging, so a second call with no new fetch adds nothing but
		// still refreshes the adapter.
		if (fetched != null) {
			contacts.addAll(fetched);
			fetched = null;
		}
		adapter.notifyDataSetChanged();
		
		Log.d(LOG_TAG, "Contact Count : " + adapter.getCount());
		
		// emptyView is set in setEmpty, so that must have run before this.
		TextView emptyMsg = (TextView) emptyView.findViewWithTag("nomadFriendsNotExistText");
		// The message is cleared only when the last batch had contacts; with zero contacts it
		// keeps whatever text it shows.
		if ( contactCount != 0 && emptyMsg != null ) {
			emptyMsg.setText("");
		}
	}
	
	/**
	 * Builds the adapter over the shared contacts list and the friends list, turns on text
	 * filtering and marks the component initialized; later calls do nothing.
	 */
	public void setListAdapter() {
		if ( ! initialized ) {
			adapter = new FriendsEmailContactAdapter(activity, activity.getResources().getIdentifier("nomad_friends_add_email_contact_row", "layout", activity.getPackageName() ), contacts, allFriends);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setTextFilterEnabled(true);
			// Starts the adapter empty, so rows appear only once onPostGetMoreData merges a batch.
			adapter.clear();
			adapter.notifyDataSetChanged();
			
			initialized = true;
		}
	}
	
	
	
	
	/**
	 * Shows the no-data alert instead of searching when the loaded profile has allowedPhoneBook
	 * false. Otherwise it checks the typed text and filters the list by it.
	 */
	public void onSearchButtonClick(View v) {
		if(userProfile != null && userProfile.allowedPhoneBook == false) {
			Log.e(LOG_TAG, "loadcontact is not agreed!!!!");
			
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
	        dlgAlert.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_nodata"));
	        dlgAlert.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
	        try {
	        	alertDialog = dlgAlert.show();
	        } catch(Exception e) {};
	        
		} else {
		
			EditText searchText = null;
			// With no rows the list is replaced by its empty view, which has its own search field,
			// so the text is read from whichever field is visible.
			if (adapter.getCount() == 0) {
				searchText = (EditText) emptyView.findViewWithTag("nomadFriendsSearchText");
			} else {
				searchText = (EditText) listView.findViewWithTag("nomadFriendsSearchText");
			}
			
			if (searchText == null) {
				Log.e(LOG_TAG, "searchText is null!!!!");
			} else {
			
				this.searchText = searchText.getText().toString();
				Log.d(LOG_TAG, "Search NickName : " + this.searchText);
				
				// The limit counts bytes as StringUtil measures them. If each character counts as
				// one byte, 50 characters pass and 51 are rejected.
				int byteLen = StringUtil.getTextByteLength(this.searchText);
				if (byteLen == 0) {
					alertDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_no_input_search_text"));
				} else if (byteLen > 50) {
					alertDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));
				} else {
					final AddFriendsEmailContactComponent owner = this;
					
					// Filtering runs asynchronously, and the listener runs after it finishes, with
					// getSearchCount giving the number of matches.
					adapter.getFilter().filter(this.searchText, new Filter.FilterListener()
					{
						public void onFilterComplete(final int count)
						{
							TextView emptyMsg = (TextView) owner.emptyView.findViewWithTag("nomadFriendsNotExistText");
							
							Log.d(LOG_TAG, "adapter.getCount() : " + owner.adapter.getSearchCount());
							
							// When nothing matches, the filter is reset with an empty string so
							// the full list returns. The header field then gets focus, and the
							// no-data alert and message are shown.
							if (owner.adapter.getSearchCount() == 0) {
								if ( emptyMsg != null && owner.searchText.length() > 0) {
									owner.adapter.getFilter().filter("");
									
									((EditText) owner.listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
									AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(owner.activity);
							        dlgAlert.setMessage(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_msg_alert_nodata"));
							        dlgAlert.setPositiveButton(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
							        try {
							        	owner.alertDialog = dlgAlert.show();
							        } catch(Exception e) {};
									emptyMsg.setText(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_msg_alert_nodata"));
									
								} 
							} else {
								if ( emptyMsg != null ) {
									emptyMsg.setText("");
								}
							}
						}
					});
				}
				
				// Copies the text into the header field and selects it, whichever field it came
				// from; this also happens when the text was rejected.
				if (searchText != null) {
					((EditText) listView.findViewWithTag("nomadFriendsSearchText")).setText(searchText.getText().toString());
					((EditText) listView.findViewWithTag("nomadFriendsSearchText")).selectAll();
					// getCount here reflects the list before the asynchronous filter has finished.
					if (adapter.getCount() == 0) {
						((EditText) listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
					}
				}
			}
		}
	}

	public void onItemClick(View v, int whichButton) {	
	}
	
	// Fixed sender address for recommendation e-mails
	private static String getSenderEmail() throws Exception{
		// The value is non-empty, so the emptiness check in the invite dialog passes.
		return "sender@mail.example";
	}
	
	/**
	 * The row stores an address and a contact name as view tags, keyed by string-resource ids. The
	 * matching contact's e-mail addresses are offered in a dialog, and picking one sends a
	 * recommendation e-mail.
	 */
	public void inviteContactClick(View buttonView) {
		String receiverMobile = (String) buttonView.getTag(activity.getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", activity.getPackageName()));
		String addName = (String) buttonView.getTag(activity.getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", activity.getPackageName()));
		int iPos = 0;
		// Looks for a contact whose name equals the tagged name and whose e-mail list holds the
		// tagged address. The break leaves only the inner loop, so a later match overwrites iPos.
		for (int i = 0 ; i != contacts.size() ; i++) {
			Contact contact = contacts.get(i);
			
			if(addName.equals(contact.getName())){
				ArrayList<String> mobileList = contact.getEmailList();
				for (int j = 0 ; j != mobileList.size() ; j++) {
					if(receiverMobile.equals(mobileList.get(j))){
						iPos = i;
						break;
					}
				}
			}
		}
		
		if (receiverMobile != null && receiverMobile.length() != 0) {
			// A tap is ignored while any tracked dialog is showing, so rapid taps open only one
			// chooser.
			if (alertDialog!= null && alertDialog.isShowing()) {
				return;
			}
			
			String smsMessageText = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms");
			
			final AddFriendsEmailContactComponent owner = this;
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
			// The chooser lists every address of that contact, not only the tapped one.
			final ArrayList<String> emailList = contacts.get(iPos).getEmailList();
			
			dlgAlert.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
			dlgAlert.setItems((CharSequence[]) emailList.toArray (new String[emailList.size()]),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
		
							if(dialog != null){
								dialog.dismiss();
							}
							FriendsProvider smsProvider = new FriendsProvider();
							try{
								final String senderMobile = owner.getSenderEmail();
								if(!"".equals(senderMobile)){
									String receiveEmail = emailList.get(which);
									Log.d(LOG_TAG, "receiveEmail : " + receiveEmail);
									
									// A null entry in the list shows the invalid-number alert and
									// sends nothing.
									if(receiveEmail == null) {
										AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(owner.activity);
										dlgAlert.setTitle(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_title_alert"));
										dlgAlert.setMessage(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_msg_alert_invalid_mobile_no"));
										dlgAlert.setPositiveButton(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
								        try {
								        	owner.alertDialog = dlgAlert.show();
								        } catch(Exception e) {};
										return;
									}
									
									// Status 0 shows the sent message and errorMaxSmsRecommend
									// shows the limit message. A null answer or any other status
									// shows the failure message.
									AnsSendRecommendEmail ans = smsProvider.sendRecommendEmail(owner.activity.gameNo, senderMobile, receiveEmail);
									if ( ans != null && ans.header.status == 0 ) {
										AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(owner.activity);
										dlgAlert.setTitle(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_title_alert"));
										dlgAlert.setMessage(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms_ok"));
										dlgAlert.setPositiveButton(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
								        try {
								        	owner.alertDialog = dlgAlert.show();
								        } catch(Exception e) {};
									} else if ( ans != null && ans.header.status == NomadConstants.errorMaxSmsRecommend ) {
										AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(owner.activity);
										dlgAlert.setTitle(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_title_alert"));
										dlgAlert.setMessage(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_msg_alert_max_sms"));
										dlgAlert.setPositiveButton(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
								        try {
								        	owner.alertDialog = dlgAlert.show();
								        } catch(Exception e) {};
									} else {
										AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(owner.activity);
										dlgAlert.setTitle(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_title_alert"));
										dlgAlert.setMessage(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms_fail"));
										dlgAlert.setPositiveButton(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
								        try {
								        	owner.alertDialog = dlgAlert.show();
								        } catch(Exception e) {};
									}
								}				
							}catch (Exception e) {
								// An exception from the sender lookup or the send shows the same
								// failure alert.
								AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(owner.activity);
								dlgAlert.setTitle(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_title_alert"));
								dlgAlert.setMessage(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms_fail"));
								dlgAlert.setPositiveButton(StringUtil.getFormatString(owner.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
						        try {
						        	owner.alertDialog = dlgAlert.show();
						        } catch(Exception e1) {};
							}
						}
					});
			
			// Cancel only dismisses the chooser, through CancelClickListener.
			dlgAlert.setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_cancel"), new CancelClickListener());
			try {
				alertDialog = dlgAlert.show();
			} catch(Exception e) {};
		}		
	}

	
	public void onUnchecked(View buttonView) {
	}
}
