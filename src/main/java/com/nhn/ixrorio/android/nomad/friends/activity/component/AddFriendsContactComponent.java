/*
 * Lists the device's contacts so the user can search them and invite one by SMS. Setup needs
 * onCreate first, then addHeader and setEmpty before setListAdapter: setListAdapter sets
 * initialized, and after that the other setup calls do nothing, so the list, adapter and views are
 * reused. getMoreData loads a batch into fetched, and onPostGetMoreData appends it to contacts,
 * the list behind the adapter. onResume starts GetUserProfileTask, whose userProfile gives the
 * sender number when inviteContactClick sends the SMS. Every alert is stored in the single dialog
 * field so onPause can dismiss the one showing.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendSms;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.PatternRegexUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.friends.adaptor.FriendsContactAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsContactComponent implements IAddFriendsComponent {
	private static final String TAG = "NOMAD_AddFriendsContactComponent";
	private FriendsContactAdapter adapter;
	private ContactProvider contactProvider = new ContactProvider();
	/**
	 * Rows behind the adapter; created only on the first onCreate, and afterwards only grown by
	 * onPostGetMoreData.
	 */
	private ArrayList<Contact> contacts;
	/** The batch getMoreData fetched, until onPostGetMoreData adds it to contacts. */
	private volatile ArrayList<Contact> fetched = null;
	/**
	 * Re-read on every onCreate, but the adapter only ever receives the list present when
	 * setListAdapter first ran.
	 */
	private List<Friend> friends = null;
	/**
	 * Becomes true only at the end of setListAdapter; it then blocks the setup steps in onCreate,
	 * addHeader, setEmpty and setListAdapter.
	 */
	private boolean initialized = false;
	private AddFriendsActivity activity = null;
	private View rootView = null;

	ListView listView = null;
	View emptyView = null;
	
	/**
	 * Nonzero means the last batch had rows, which lets onPostGetMoreData clear the empty-list
	 * message.
	 */
	private int contactCount = 0;
	/**
	 * Last text the user searched for; GetUserProfileTask writes it back into both search boxes
	 * once the profile arrives.
	 */
	private String searchText = "";
	
	/**
	 * Holds only the most recently shown alert; each new alert overwrites it, so onPause can
	 * dismiss just that one.
	 */
	AlertDialog dialog = null;
	/**
	 * Written by GetUserProfileTask on a background thread and read by getPhoneNumber; it stays
	 * null until the first load succeeds.
	 */
	AnsGetUserMashupProfile userProfile = null;
	
	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		
		this.friends = activity.getAllFriendsList();
		
		// On a repeated onCreate the existing contacts and listView are kept, so rows already
		// loaded survive.
		if ( !initialized ) {
			this.contacts = new ArrayList<Contact>();
			this.listView = (ListView)rootView.findViewWithTag("nomadFriendsAddFriendsList");
		}
	}
	
	@Override
	public void onPause() {
	    // to avoid dialog leak
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }        
	}

	@Override
	public void onResume() {
		((EditText)emptyView.findViewWithTag("nomadFriendsSearchText")).setHint(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_common_hint_contact_search"));
		((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setHint(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_common_hint_contact_search"));
		// The two hint lines above use emptyView, so setEmpty must have run before the first
		// onResume or they throw a NullPointerException. The profile is fetched again on every
		// resume.
		new GetUserProfileTask().execute();
	}
	
	@Override
	public void addHeader(View rootView) {
		// addHeaderView would add a second search box if this ran again, so it runs only before
		// setListAdapter.
		if ( !initialized ) {
			addSearchHeader();
		}
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		if ( !initialized ) {
			this.emptyView = this.rootView.findViewWithTag("nomadFriendsAddListNotExist");
			// The list shows emptyView only while the adapter has no rows; onSearchButtonClick
			// uses this to pick which search box is visible.
			this.listView.setEmptyView(emptyView);
	
			// Hides three sections of the shared empty layout, leaving its message text and search
			// box in view.
			View extraLayout = (View)emptyView.findViewWithTag("nomadFriendsBlockList");
			extraLayout.setVisibility(View.GONE);
			extraLayout = emptyView.findViewWithTag("nomadFriendsSearch");
			extraLayout.setVisibility(View.GONE);
			extraLayout = emptyView.findViewWithTag("nomadFriendsSns");
			extraLayout.setVisibility(View.GONE);
		}
	}

	private void addSearchHeader() {
		LayoutInflater inflater = activity.getLayoutInflater();
		
		int resId = activity.getResources().getIdentifier("nomad_friends_list_search", "layout", activity.getPackageName());
		View view = inflater.inflate(resId, null);
		// Width -1 is MATCH_PARENT; the 52.6 dp height is converted to pixels for the screen
		// density.
		AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(-1, LayoutUtil.dipToPx(activity.getApplicationContext(), 52.6f));
		view.setLayoutParams(layoutParam);
		
		EditText editText = (EditText)view.findViewWithTag("nomadFriendsSearchText");
		editText.addTextChangedListener(new SearchTextWatcher());
		
		// On older Android releases a header must be added before setAdapter, another reason
		// addHeader has to run before setListAdapter.
		listView.addHeaderView(view);
	}

	@Override
	public void addListBottomButton() {
	}

	@Override
	public void setListAdapter() {
		if ( !initialized ) {
			int resId = activity.getResources().getIdentifier("nomad_friends_add_contact_row", "layout", activity.getPackageName());
			this.adapter = new FriendsContactAdapter(this.activity, resId, this.contacts, this.friends);
			this.listView.setAdapter(this.adapter);
			this.listView.setDivider(null);
			// Searching goes through adapter.getFilter() in onSearchButtonClick rather than
			// through typing in the list.
			this.listView.setTextFilterEnabled(true);
			
			// Empties the adapter before the first batch, so rows come only through
			// onPostGetMoreData.
			adapter.clear();
			adapter.notifyDataSetChanged();
			this.initialized = true;
		}
	}
	
	@Override
	public int getMoreData() {
		Log.d(TAG, "getMoreData() : provider.getContact");
		// Queries the whole contact list each time; repeated calls return the same people again.
		ArrayList<Contact> queryResult = contactProvider.getContact(activity.getApplicationContext());
		// contactCount is the size of this batch only, not the list total.
		contactCount = queryResult.size();
		fetched = queryResult;
		return contactCount;
	}
	
	@Override
	public void onPostGetMoreData() {
		// Each batch is added once, on the UI thread: changeListView calls this too, maybe before
		// the fetch ends. Appends rather than replaces, so a second batch adds duplicate rows.
		if (fetched != null) {
			contacts.addAll(fetched);
			fetched = null;
		}
		adapter.notifyDataSetChanged();
		Log.d(TAG, "Contact Count : " + adapter.getCount());

		// The message may be missing from the layout, which the null check below allows for.
		TextView textView = (TextView)emptyView.findViewWithTag("nomadFriendsNotExistText");
		
		if (contactCount != 0 && textView != null) {
			textView.setText("");
		}
	}
	
	@Override
	public void onItemClick(View view, int position) {
		
	}
	
	
	/**
	 * Loads the user's profile off the UI thread, then stores it globally and restores the search
	 * boxes on the UI thread.
	 */
	final class GetUserProfileTask extends AsyncTask<Void, Void, Exception> {
		private UserProfileProvider userProfileProvider = new UserProfileProvider();
		
		
		@Override
        protected final Exception doInBackground(Void... params) {
			Exception exception = null;
			
			try {
			    // If this throws, userProfile keeps its previous value, which may be null.
			    userProfile = userProfileProvider.getUserProfile(activity.gameNo);
			} catch (Exception e) {
				exception = e;
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			
			// The exception is returned rather than thrown so that onPostExecute, on the UI
			// thread, can skip its UI work.
			return exception;
		}

		@Override
        protected final void onPostExecute(final Exception exception) {
			if (exception != null) {
				Log.e(TAG, exception.getLocalizedMessage(), exception);
				return;
			}

			// 프로필 읽어들여서 저장하기
			GlobalDataProvider.setUserProfile(userProfile, activity);

			// Any exception from finding or updating the boxes is logged and not rethrown; it does
			// stop the remaining lines in this block.
			try {
				EditText text = (EditText) listView.findViewWithTag("nomadFriendsSearchText");
				text.setPrivateImeOptions("symbol=false");
				EditText text2 = (EditText) emptyView.findViewWithTag("nomadFriendsSearchText");
				text2.setPrivateImeOptions("symbol=false");
				
				// Puts the last search back into both boxes and selects it, so typing replaces it.
				if (searchText != null) {
				    ((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setText(searchText);
                    ((EditText)emptyView.findViewWithTag("nomadFriendsSearchText")).setText(searchText);

				    ((EditText)listView.findViewWithTag("nomadFriendsSearchText")).selectAll();
                    ((EditText)listView.getEmptyView().findViewWithTag("nomadFriendsSearchText")).selectAll();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			super.onPostExecute(exception);
		}

		@Override
        protected final void onPreExecute() {
			Log.e(TAG, "getUserProfile onPreExecute");
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}

	}	
	
	@Override
	public void onSearchButtonClick(View view) {
		EditText editText;
		// With no rows the list is hidden and emptyView shows, so the text is read from the box
		// that is on screen.
		if (adapter.getCount() == 0) {
		    editText = (EditText)emptyView.findViewWithTag("nomadFriendsSearchText");
		} else {
			editText = (EditText)listView.findViewWithTag("nomadFriendsSearchText");
		}
		
		if ( editText == null ) {
			Log.e(TAG, "searchText is null!!!!");
			return;
		}
		
		searchText = editText.getText().toString();
				
		Log.d(TAG, "Search NickName : " + searchText);
		
		// The limits apply to StringUtil's byte count, not to the number of characters: 0 shows
		// the no-input alert, and more than 50 shows the too-long alert.
		int byteLen = StringUtil.getTextByteLength(searchText);
		
		if (byteLen == 0) {
			dialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_no_input_search_text"));
		} else if (byteLen > 50) {
			dialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));
		} else {
			// Filtering is asynchronous: the box updates after this call run first, and
			// onFilterComplete runs later on the UI thread.
			adapter.getFilter().filter(searchText, new Filter.FilterListener() {

				@Override
				public final void onFilterComplete(int count) {
					TextView textView = (TextView)emptyView.findViewWithTag("nomadFriendsNotExistText");
					Log.d(TAG, "adapter.getCount() : " + adapter.getSearchCount());
					// Decides from the adapter's getSearchCount rather than the count passed in.
					if (adapter.getSearchCount() == 0) {
						if (textView != null) {
							if (searchText.length() > 0) {
							    // 다음 번 검색 위해 필터 clear 호출.
							    adapter.getFilter().filter("");
							    
								((EditText)listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
								// Before the alert, the filter was reset to an empty string so the
								// full list returns for the next search.
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_nodata"));
								builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), (DialogInterface.OnClickListener)null);
								
								try {
									// If show throws, the failure is ignored and dialog keeps its
									// previous value.
									dialog = builder.show();
								} catch (Exception e) {
								}
							}
						}
					} else {
						if (textView != null) {
						    textView.setText("");
						}
					}
				}
			});
		}
		((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setText(searchText);
        ((EditText)emptyView.findViewWithTag("nomadFriendsSearchText")).setText(searchText);

		((EditText)listView.findViewWithTag("nomadFriendsSearchText")).selectAll();
        ((EditText)listView.getEmptyView().findViewWithTag("nomadFriendsSearchText")).selectAll();

        // Gives focus to whichever search box is visible, using the same row-count test as above.
        if (adapter.getCount() == 0) {
            ((EditText)emptyView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
        } else {
            ((EditText)listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
        }
	}
	
	/**
	 * Returns the user's own number for the SMS sender, or null after showing a not-registered
	 * alert.
	 */
	private String getPhoneNumber() throws Exception {
		// Throws if userProfile is still null or phoneNo is not an integer string;
		// inviteContactClick's catch then shows the send-failure alert.
		String phoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(userProfile.phoneNo), AppUtil.getLocale());
		// null, empty and "00" all count as no registered phone.
		if( (phoneNo == null) || ("".equals(phoneNo)) || ("00".equals(phoneNo)) ) {
			phoneNo = null;
			dialog = AlertUtil.openAlert(activity, 
					     StringUtil.getFormatString(activity, "nomad_friends_msg_alert_no_cellphone_regist"));
		}
		
		return phoneNo;
	}

	@Override
	public void inviteContactClick(final View view) {
		Log.d(TAG, "alert auth send");
		
	
		// The number is stored on the row view under a key taken from a string resource id; rows
		// without one are ignored and no dialog opens.
		String tag = (String)view.getTag(activity.getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", activity.getPackageName()));
		if ( tag == null || tag.length() == 0 ) {
			return;
		}
		
        // to avoid dialog leak
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }        
		String text = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
		builder.setMessage(text);
		
		builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), new DialogInterface.OnClickListener() {
            @Override
			public final void onClick(final DialogInterface arg0, int arg1) {
                // to avoid dialog leak
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }	            
                // Everything below runs in the dialog's click handler, on the UI thread.
                FriendsProvider provider = new FriendsProvider();
				
				try {
					// A null result means getPhoneNumber has already shown its alert, so nothing
					// else happens.
					String senderPhoneNo = getPhoneNumber();
					if ( senderPhoneNo != null && !"".equals(senderPhoneNo) ) {
						
						int resId = activity.getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", activity.getPackageName());
						String receivePhoneNo = (String) view.getTag(resId);
						
						resId = activity.getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", activity.getPackageName());
						String receiveName = (String) view.getTag(resId);

						Log.d(TAG, "receivePhoneNo : " + receivePhoneNo);
						// Strips hyphens before validation; for example, "010-1234-5678" becomes
						// "01012345678", and its first three characters, "010", go to
						// mobileNumberMatching.
						receivePhoneNo = receivePhoneNo.replace("-", "");
						// Because && stops early, substring(0, 3) runs only after the full-number
						// check has passed.
						if (    receivePhoneNo != null
                             && PatternRegexUtil.mobileRegularExpressionValidate(receivePhoneNo)
                             && PatternRegexUtil.mobileNumberMatching(receivePhoneNo.substring(0, 3))) {
							AnsSendRecommendSms ans = provider.sendRecommendSms(activity.gameNo, senderPhoneNo, receivePhoneNo, receiveName);
							// Status 0 shows the sent alert and errorMaxSmsRecommend shows the
							// limit alert; a null answer or any other status shows the failure
							// alert.
							if (ans != null && ans.header.status == 0) {
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
								builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms_ok"));
								builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), (DialogInterface.OnClickListener)null);
								try {
									dialog = builder.show();
								} catch (Exception e) {
									
								}
							} else if ( (ans != null) && (ans.header.status == NomadConstants.errorMaxSmsRecommend) ) {
							    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	                            builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
	                            builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_max_sms"));
	                            builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), (DialogInterface.OnClickListener)null);
	                            try {
	                                dialog = builder.show();
	                            } catch (Exception e) {
	                                
	                            }
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
								builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms_fail"));
								builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), (DialogInterface.OnClickListener)null);
					            try {
					                dialog = builder.show();
					            } catch (Exception e) {
					                
					            }
							}
						} else {
							// Reached when the receiving number fails either check; no SMS request
							// is made.
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
							builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_invalid_mobile_no"));
							builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), (DialogInterface.OnClickListener)null);
				            try {
				                dialog = builder.show();
				            } catch (Exception e) {
				                
				            }
						}
					}
				} catch (Exception e) {
					// Any exception thrown from getPhoneNumber onward, including from
					// sendRecommendSms, ends up here as the generic send-failure alert.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms_fail"));
					builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), (DialogInterface.OnClickListener)null);
		            try {
		                dialog = builder.show();
		            } catch (Exception e1) {
		                
		            }
				}
			}
		});
		// A null listener means Cancel just closes the dialog.
		builder.setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_cancel"), (DialogInterface.OnClickListener)null);
		try {
		    // Stored in dialog so the OK handler and onPause can dismiss it; if show throws, the
		    // failure is ignored.
		    dialog = builder.show();
		} catch (Exception e) {
		    
		}
	}

	@Override
	public void onUnchecked(View view) {
	}
}
