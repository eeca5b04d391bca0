/*
 * Runs one tab of the add-friends screen: a paged, searchable list of members from FriendsProvider
 * whose rows can be checked and sent to bulk invite or uncheck buttons. Setup goes through
 * onCreate, setEmpty, addHeader, addListBottomButton and setListAdapter; all but the last act only
 * while listReady is false, and setListAdapter sets it, so they must run first. Paging is split
 * between getMoreData, which fetches the next page into fetched and lastCount, and
 * onPostGetMoreData, which merges that page into friends and updates the buttons. Selections live
 * in the adapter's check map, whose keys the invite listener reads as indexes into friends. The
 * package-private fields are read and written by the dialog listeners in this package.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.friends.adaptor.AddMeFriendsAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddFriendsAddMeComponent implements IAddFriendsComponent {
	private static final String LOG_TAG = "NOMAD_AddFriendsAddMeComponent";
	
	/**
	 * Source of each page and, for the invite listeners, of the current friends and relation
	 * lists.
	 */
	FriendsProvider provider = new FriendsProvider();

	AddFriendsActivity activity;

	View rootView;
	/**
	 * The latest dialog opened here or by the listeners; onPause and onResume dismiss it, and
	 * inviteContactClick does nothing while it shows.
	 */
	AlertDialog dialog;
	View emptyView;
	ListView listView;
	
	/**
	 * Rows shown in the list, in fetch order and shared with the adapter; its size is the offset
	 * for the next page, and AddMeInviteListener indexes into it with the check map keys.
	 */
	ArrayList<Friend> friends;
	/**
	 * Taken from the activity on every onCreate and handed to the adapter when it is built.
	 */
	private List<Friend> allFriends = null;
	
	/**
	 * Set by setListAdapter; once true, the setup methods and the list part of onCreate do
	 * nothing, so a later onCreate keeps the rows already loaded.
	 */
	private boolean listReady = false;
	
	AddMeFriendsAdapter adapter;

	/**
	 * Row count of the latest successful page, including any overlap row and the extra last row;
	 * it decides the more button and whether the bulk buttons are enabled.
	 */
	private int lastCount = 0;
	/** The page getMoreData fetched, until onPostGetMoreData adds it to friends. */
	private volatile List<Friend> fetched = null;

	/**
	 * Last text submitted through onSearchButtonClick; written back into the field after
	 * validation.
	 */
	private String searchText = "";

	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		
		allFriends  = activity.getAllFriendsList();
		if (!listReady) {
			friends = new ArrayList<Friend>();
			
			listView = (ListView) rootView.findViewWithTag("nomadFriendsAddMeList");
		}
	}

	/**
	 * Closes any open dialog and hides the keyboard before the screen is paused.
	 */
	@Override
	public void onPause() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		LayoutUtil.hideKeyboard(activity);
	}

	/**
	 * Puts the screen back in a plain state on return: no dialog, bulk buttons unpressed and every
	 * selection dropped. The search field is found through listView, so it exists only after
	 * addHeader has added the header. Friend info is reloaded only when the global refresh flag is
	 * set, and the flag is then cleared so the next resume does not reload again.
	 */
	@Override
	public void onResume() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		rootView.findViewWithTag("inviteContactButton").setPressed(false);
		rootView.findViewWithTag("unCheckButton").setPressed(false);

		if (adapter != null) {
			adapter.setCheckMap(new HashMap<Integer, Boolean>());
			adapter.notifyDataSetChanged();
		}
		
		((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setPrivateImeOptions("symbol=false");
		((EditText)listView.findViewWithTag("nomadFriendsSearchText")).setHint(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_hint_add_me_search"));
		
		if( adapter != null && GlobalDataProvider.getIsRefreshAddMeFriendInfo() ){
			adapter.refreshFriendsMap();	//친구정보 새로고침
			GlobalDataProvider.setIsRefreshAddMeFriendInfo(false);
		}
	}
	
	/**
	 * Uses the shared not-exist layout as the list's empty view, with its search and SNS parts
	 * hidden; onPostGetMoreData later reads its text view, so this must run before the first page
	 * is merged.
	 */
	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter){
		if (!listReady) {
			emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
			emptyView.findViewWithTag("nomadFriendsSearch").setVisibility(View.GONE);
			emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.GONE);
			listView.setEmptyView(emptyView);
		}
	}
	
	/**
	 * Inflates the search bar as the list's first header row, 52.6 dp high; this header is why
	 * list positions are one more than indexes into friends.
	 */
	@Override
	public void addHeader(View emptyView){
		if (!listReady) {
			if ( !listReady ) {
				View searchView = activity.getLayoutInflater().inflate(this.activity.getResources().getIdentifier("nomad_friends_list_search", "layout", this.activity.getPackageName()),null);
				searchView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT,(int) LayoutUtil.dipToPx(activity.getApplicationContext(), 52.6f)));
				searchView.findViewWithTag("nomadFriendsSearchText").setOnTouchListener(new SearchTouchListener(this, searchView));
				((EditText)searchView.findViewWithTag("nomadFriendsSearchText")).addTextChangedListener(new SearchTextWatcher());
				listView.addHeaderView(searchView);
			}
		}
	}
	
	private void addSearchHeader() {
		if ( !listReady ) {
			View searchView = activity.getLayoutInflater().inflate(this.activity.getResources().getIdentifier("nomad_friends_list_search", "layout", this.activity.getPackageName()),null);
			searchView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT,(int) LayoutUtil.dipToPx(activity.getApplicationContext(), 52.6f)));
			searchView.findViewWithTag("nomadFriendsSearchText").setOnTouchListener(new SearchTouchListener(this, searchView));
			((EditText)searchView.findViewWithTag("nomadFriendsSearchText")).addTextChangedListener(new SearchTextWatcher());
			listView.addHeaderView(searchView);
		}
	}
	
	/**
	 * Builds the adapter over friends and allFriends and sets listReady, which ends setup. With
	 * fewer than 25 rows loaded, for example before any page is merged, the more button is hidden
	 * at once.
	 */
	@Override
	public void setListAdapter() {
		if (!listReady) {
			// The adapter gets the same friends list that onPostGetMoreData appends to, so later
			// pages show without a new adapter.
			adapter = new AddMeFriendsAdapter(activity, this.activity.getResources().getIdentifier("nomad_friends_add_friends_row", "layout", this.activity.getPackageName()), friends , allFriends);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setTextFilterEnabled(true);
			listView.setOnItemClickListener(this.activity);
			
			listReady = true;
			
			if ( friends.size() < 25 ) {
				hideMoreButton();
			}
		}
	}
	
	/**
	 * Adds a divider image and the more-button layout as footers; the footer count check keeps a
	 * repeated call from adding a second pair.
	 */
	@Override
	public void addListBottomButton() {
		if (!listReady) {
			if (listView.getFooterViewsCount() == 0) {
				ImageView line = new ImageView(activity.getApplicationContext());
				line.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, ListView.LayoutParams.WRAP_CONTENT));
				line.setBackgroundDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("nomad_line_default", "drawable", this.activity.getPackageName())));
				line.setClickable(false);
				listView.addFooterView(line);
				
			    final View view =  activity.getLayoutInflater().inflate(this.activity.getResources().getIdentifier("nomad_friends_list_morebutton", "layout", this.activity.getPackageName()), null);
				listView.addFooterView(view);
			}
		}
	}

	/**
	 * Fetches the next page synchronously, starting at the number of rows already in friends, and
	 * leaves it in fetched for onPostGetMoreData. Returns the page size, or -1 when the fetch
	 * throws; in that case fetched and lastCount keep their old values.
	 */
	@Override
	public int getMoreData() {
		
		int offset = 0;
		offset = friends.size();
		Log.d(LOG_TAG, "getMoreData offset : " + offset);
		int result = -1;
		List<Friend> newfriends = new ArrayList<Friend>();
		try {
			newfriends = provider.getRelationList( (byte)3,  offset);
			Log.d(LOG_TAG, "getMoreData size : " + newfriends.size());

			// Counted before onPostGetMoreData removes the overlap, so a page that only repeats
			// the last row still counts as 1.
			lastCount = newfriends.size();
			fetched = newfriends;
			result = lastCount;
		} catch (Exception e) {
			newfriends = new ArrayList<Friend>();
		}
		return result;
	}

	/**
	 * Adds the fetched page once, on the UI thread: changeListView calls this too, maybe before
	 * the fetch ends. Reads lastCount from the latest getMoreData. A page of 25 or fewer hides
	 * "more"; 26 or more shows it. The bulk buttons are disabled when that page was empty. Needs
	 * emptyView, which setEmpty sets.
	 */
	@Override
	public void onPostGetMoreData() {
		// When fetched is null, as after a failed fetch or a repeated call from a listener, only
		// the refresh and button updates below run, using the lastCount already held.
		if( fetched != null ){
			List<Friend> newfriends = fetched;
			fetched = null;
			int getCount = 25;

			// Pages are fetched by offset, so a page's first row can repeat the last row shown; a
			// match on member number drops it. Example: friends ends with member 7 and the page
			// starts with 7, so only the rows after it are added.
			if( friends.size() > 0 ){
				Friend lastFriend = friends.get( friends.size()-1 );
				if( newfriends.size() > 0 ){
					Friend firstFriend = newfriends.get(0);
					if( lastFriend.getMemberNo() == firstFriend.getMemberNo() ){
						newfriends.remove(0);
					}
				}
			}

			friends.addAll( newfriends );			
			
			// A page longer than getCount means more rows remain: its extra last row is dropped,
			// and the "more" button shows only then.
			if( lastCount > 0 ){
				// Example: with friends empty, a 26-row page adds 26 rows and then removes the
				// 26th, leaving 25 and showing the more button; a later 10-row page hides it.
				if( lastCount > getCount ){
					friends.remove(friends.size()-1);					
				}
				adapter.setAllItemList(friends);
				((EditText)listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
			}
		}
		adapter.notifyDataSetChanged();

		if( lastCount <= 25 ){
			hideMoreButton();
		}else{
			showMoreButton();
		}
		TextView text = (TextView) this.emptyView.findViewWithTag("nomadFriendsNotExistText");

		// The invite and uncheck buttons are disabled only when the latest page had no rows;
		// otherwise the empty-view message is blanked.
		boolean mIsCompeted = true;
		if (lastCount == 0) {
			mIsCompeted = false;
		} else {
			if( text != null ){
				text.setText("");
			}
		}

		if (this.rootView.findViewWithTag("inviteContactButton") != null) {
			this.rootView.findViewWithTag("inviteContactButton").setEnabled(mIsCompeted);
		}
		if (this.rootView.findViewWithTag("unCheckButton") != null) {
			this.rootView.findViewWithTag("unCheckButton").setEnabled(mIsCompeted);
		}
		
	}
	
	/**
	 * Looks the footer button up by tag each time and does nothing if it is not in the list.
	 */
	private void hideMoreButton(){
	    if (listView.findViewWithTag("nomadFriendsMoreButton") != null) {
	        listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Shows the button only when the latest page had at least 25 rows; from onPostGetMoreData that
	 * always holds, but from the search filter listener a smaller page keeps it hidden.
	 */
	private void showMoreButton(){
		if( lastCount >= 25 ){
			if (listView.findViewWithTag("nomadFriendsMoreButton") != null) {
				listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
			}			
		}
	}

	/**
	 * Runs when the adapter's filter finishes. An empty result for a non-empty query clears the
	 * filter so all rows show again, alerts that nothing matched and may show the more button; a
	 * non-empty result hides the button. Selections are dropped in every case, as the visible rows
	 * change with the filter.
	 */
	private class SearchFilterListener implements  Filter.FilterListener{
		@Override
		public void onFilterComplete(int count) {
			EditText editText = (EditText)listView.findViewWithTag("nomadFriendsSearchText");
			if( count == 0) {
				if( editText.getText().length() > 0 ){
					adapter.getFilter().filter("");
					((EditText)listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_nodata"));
					builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
					dialog = builder.show();
					showMoreButton();
				}
			} else {
				hideMoreButton();
			}
			
			if (adapter != null) {
				adapter.setCheckMap(new HashMap<Integer, Boolean>());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Checks the query's byte length: 0 bytes alerts that no text was entered and more than 50
	 * alerts that it is too long, both without filtering; otherwise the adapter filter runs and
	 * SearchFilterListener handles the result. Either way the text is written back and selected,
	 * so new typing replaces it.
	 */
	@Override
	public void onSearchButtonClick(View v) {
		if( adapter != null ){
			// Check Validation start
			EditText editText = (EditText) listView.findViewWithTag("nomadFriendsSearchText");
			this.searchText = editText.getText().toString();

			int length = StringUtil.getTextByteLength(this.searchText);

			if (length == 0) {
				dialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_no_input_search_text"));
			} else {
				if (length > 50) {
					dialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));
				} else {
					if (adapter != null) {
						Log.d(LOG_TAG, "Search NickName : " + this.searchText);
						adapter.getFilter().filter( editText.getText(), new SearchFilterListener());
					}	
				}
			} // Check Validation end

			((EditText) listView.findViewWithTag("nomadFriendsSearchText")).setText(this.searchText);
			((EditText) listView.findViewWithTag("nomadFriendsSearchText")).selectAll();

			// The filter runs asynchronously, so this count can still reflect the rows before
			// filtering.
			if (adapter.getCount() > 0) {
				((EditText) listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
			}		
		}
	}

	/**
	 * Does nothing while another dialog is open, so taps cannot stack prompts. An empty check map
	 * gives a nobody-selected alert; a map with entries, even all false, goes on to the
	 * confirmation, whose OK button hands that map to AddMeInviteListener.
	 */
	@Override
	public void inviteContactClick(View v) {
		Log.i(LOG_TAG, "Invite Click : " +  v.getTag());
		HashMap<Integer, Boolean> checkMap = adapter.getCheckMap();
		if (dialog != null && dialog.isShowing() )
			return;

		if ( checkMap.isEmpty() ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
			builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_friend_no_select"));
			builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);

			try {
				dialog = builder.show();
			} catch (Exception e) {
			}
			return;
		}

		dialog = new AlertDialog.Builder(activity).setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert")).setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends")).setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"),
		new AddMeInviteListener(this, checkMap)).setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_cancel"), null).show();

	}

	/**
	 * Empties the adapter's check map in place and redraws the list.
	 */
	@Override
	public void onUnchecked(View v) {
		adapter.getCheckMap().clear();
		adapter.notifyDataSetChanged();
		listView.postInvalidate();
	}

	/**
	 * Position 0 is the search header, so row i of friends sits at position i + 1. The logged-in
	 * member opens their own info; any other member with a nickname opens user info, and one
	 * without shows a send-data error. A position with no row, such as the header or a footer,
	 * gives an index outside friends and only clears focus.
	 */
	@Override
	public void onItemClick(View v, int position) {
		try{
			long mNo = GlobalDataProvider.getMemberNo();
			if (mNo == friends.get(position - 1).getMemberNo()) {
				activity.callMyInfoClick(null);
			} else {
				String nickname = friends.get(position-1).getNickname();
				if( null != nickname && 0 != nickname.length())  {
					activity.callUserInfoClick(null, friends.get(position-1).getMemberNo());
				}else {
					dialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);					
				}
			}			
		}catch(IndexOutOfBoundsException e){
				v.clearFocus();
		}
	}
}
