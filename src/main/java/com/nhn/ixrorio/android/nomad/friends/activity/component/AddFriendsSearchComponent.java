/*
 * Drives the nickname search list of AddFriendsActivity: searching, showing results with check
 * boxes, and passing checked rows to the add-friend dialogs. onCreate must run first and
 * setListAdapter last, because setListAdapter sets adapterReady and setEmpty, addHeader and
 * addListBottomButton do nothing once it is set. onSearchButtonClick checks the keyword and starts
 * SearchTask. SearchTask fills friendList off the UI thread and calls onPostGetMoreData to refresh
 * the adapter, the action buttons and the more button. inviteContactClick passes the adapter's
 * check map to AddFriendsClickListener, which reads and writes the package-private fields here.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class controls actions for searching a friend from many friends
 */
public class AddFriendsSearchComponent implements IAddFriendsComponent {

	private static final String TAG = "NOMAD_AddFriendsSearchComponent";

	AddFriendsActivity activity;

	/**
	 * Rows the adapter shows; passed to the adapter in setListAdapter and afterwards edited in
	 * place by this class and the friend listeners before notifyDataSetChanged.
	 */
	ArrayList<Friend> friendList;
	/** The page getMoreData fetched, until onPostGetMoreData applies it to friendList. */
	private volatile ArrayList<Friend> fetched = null;
	/**
	 * Existing friends taken from the activity in onCreate and given to the adapter alongside
	 * friendList.
	 */
	private List<Friend> allFriends = null;

	AddMeFriendsAdapter adapter;
	/**
	 * Set once setListAdapter has run; each view-building step checks it so it happens only once
	 * per component.
	 */
	private boolean adapterReady = false;

	FriendsProvider friendsProvider = new FriendsProvider();

	private View rootView = null;

	/**
	 * Dialog last shown by this component or its listeners; onPause and onResume dismiss it, and
	 * inviteContactClick ignores taps while it is showing.
	 */
	AlertDialog alertDialog = null;

	ListView listView = null;
	View emptyView = null;
	/**
	 * Rows returned by the latest fetch; zero disables the invite and uncheck buttons, and exactly
	 * 26 with fewer than 100 rows listed shows the more button.
	 */
	int resultCount = 0;

	/**
	 * Last keyword read from a search field; SearchTask reads it on its background thread and
	 * onPostGetMoreData clears the list when it is empty.
	 */
	private String searchKeyword = "";

	/**
	 * Time in milliseconds of the last accepted search tap, used for the 600 ms debounce.
	 */
	public long dialogClickTime = 0;

	public AddFriendsSearchComponent() {
	}

	/**
	 * The activity life-cycle callback
	 * 
	 * @param rootView
	 * @param activity
	 */
	@Override
	public void onCreate(final View rootView, final AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;

		// allFriends is reloaded on each onCreate, but the adapter keeps the list it was built
		// with once adapterReady is set.
		allFriends = activity.getAllFriendsList();

		// On a repeat call after setup, the existing friendList and listView are kept so the
		// adapter's rows survive.
		if (!adapterReady) {
			friendList = new ArrayList<Friend>();

			this.listView = (ListView) rootView.findViewWithTag("nomadFriendsAddSearchList");
		}
	}

	/**
	 * The activity life-cycle callback
	 */
	@Override
	public void onPause() {
		// Dismissing here keeps no dialog open over the paused activity; the keyboard is hidden
		// too.
		if (null != alertDialog && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		LayoutUtil.hideKeyboard(this.activity);
	}

	/**
	 * The activity life-cycle callback
	 */
	@Override
	public void onResume() {
		// Needs setEmpty to have run first, since emptyView is used below without a null check.
		if (null != alertDialog && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		rootView.findViewWithTag("inviteContactButton").setPressed(false);
		rootView.findViewWithTag("unCheckButton").setPressed(false);

		((EditText) listView.findViewWithTag("nomadFriendsSearchText")).setPrivateImeOptions("symbol=false");
		((EditText) emptyView.findViewWithTag("nomadFriendsSearchText")).setPrivateImeOptions("symbol=false");

		((EditText) emptyView.findViewWithTag("nomadFriendsSearchText")).setHint(StringUtil.getFormatString(this.activity.getApplicationContext(), "nomad_base_common_hint_nickname_search"));
		((EditText) listView.findViewWithTag("nomadFriendsSearchText")).setHint(StringUtil.getFormatString(this.activity.getApplicationContext(), "nomad_base_common_hint_nickname_search"));

		if (null != adapter) {
			// The global refresh flag is consumed once: the friend map is reloaded and the flag
			// reset, so a later resume skips the reload.
			if (GlobalDataProvider.getIsRefreshFriendInfo()) {
				adapter.refreshFriendsMap();
				GlobalDataProvider.setIsRefreshFriendInfo(false);
			}

			// Each resume replaces the check map with an empty one, dropping any selection made
			// before the pause.
			adapter.setCheckMap(new HashMap());
		}
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adt) {
		// Needs listView from onCreate; sets emptyView, which onResume, onSearchButtonClick and
		// SearchTask use later.
		if (!adapterReady) {
			// Initialize empty view
			this.emptyView = (View) rootView.findViewWithTag("nomadFriendsAddListNotExist");
			this.listView.setEmptyView(emptyView);

			((View) emptyView.findViewWithTag("nomadFriendsSearch")).setVisibility(View.VISIBLE);
			((View) emptyView.findViewWithTag("nomadFriendsSns")).setVisibility(View.GONE);
		}
	}

	@Override
	public void addHeader(View rootView) {
		// The header holds the search field that later lookups of nomadFriendsSearchText on
		// listView look for; its height is 52.6 dp converted to pixels.
		if (!adapterReady) {
			if (!adapterReady) {
				View headerView = (View) activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("nomad_friends_list_search", "layout", activity.getPackageName()), null);

				headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.dipToPx(this.activity.getApplicationContext(), 52.6f)));

				// 터치 이벤트
				headerView.findViewWithTag("nomadFriendsSearchText").setOnTouchListener(new SearchTouchListener(this, headerView));

				// TEXT 변경 감지
				((EditText) headerView.findViewWithTag("nomadFriendsSearchText")).addTextChangedListener(new SearchTextWatcher());
				this.listView.addHeaderView(headerView);
			}

		}
	}

	private void addSearchHeader() {
		if (!adapterReady) {
			View headerView = (View) activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("nomad_friends_list_search", "layout", activity.getPackageName()), null);

			headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.dipToPx(this.activity.getApplicationContext(), 52.6f)));

			// 터치 이벤트
			headerView.findViewWithTag("nomadFriendsSearchText").setOnTouchListener(new SearchTouchListener(this, headerView));

			// TEXT 변경 감지
			((EditText) headerView.findViewWithTag("nomadFriendsSearchText")).addTextChangedListener(new SearchTextWatcher());
			this.listView.addHeaderView(headerView);
		}

	}

	@Override
	public void setListAdapter() {
		// friendList itself is passed to the adapter; the class then edits that list and calls
		// notifyDataSetChanged instead of giving the adapter new data. Item clicks go to the
		// activity.
		if (!adapterReady) {
			// Initialize adapter
			adapter = new AddMeFriendsAdapter(this.activity, activity.getResources().getIdentifier("nomad_friends_add_friends_row", "layout", activity.getPackageName()), friendList,
					allFriends);

			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setTextFilterEnabled(true);

			// Initialize
			listView.setOnItemClickListener(activity);

			adapter.clear();
			adapter.notifyDataSetChanged();

			// Setting adapterReady here ends all one-time setup, so setEmpty, addHeader and
			// addListBottomButton must already have run.
			adapterReady = true;
			hideMoreButton();
		}

	}

	@Override
	public void addListBottomButton() {
		if (!adapterReady) {
			// Footers are added only when none exist, so a second call does not add a second line
			// and more button.
			if (this.listView.getFooterViewsCount() == 0) {
				// 리스트 하단 부분의 라인
				ImageView imgLine = new ImageView(this.activity.getApplicationContext());
				imgLine.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				imgLine.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_line_default", "drawable", activity.getPackageName())));
				imgLine.setClickable(false);

				listView.addFooterView(imgLine);

				// 더보기 버튼
				View buttonLayout = (View) activity.getLayoutInflater().inflate(
						activity.getResources().getIdentifier("nomad_friends_list_morebutton", "layout", activity.getPackageName()), null);
				listView.addFooterView(buttonLayout);
			}

		}
	}

	/**
	 * Fetches the next page for onPostGetMoreData to append to friendList. Returns the page size, 0
	 * when the keyword is empty (the list is to be cleared), or -1 when the fetch throws.
	 */
	@Override
	public int getMoreData() {

		// The keyword comes from the search field in listView, and friendList.size() is the
		// offset, so each page continues after the rows already shown. Example: with 25 rows shown
		// the next request starts at 25.
		EditText searchEditText = (EditText) listView.findViewWithTag("nomadFriendsSearchText");

		this.searchKeyword = searchEditText.getText().toString();

		ArrayList<Friend> pageFriendList = null;

		try {
			if (this.searchKeyword.length() > 0) {
				pageFriendList = friendsProvider.searchNickname(searchEditText.getText().toString(), friendList.size());

				resultCount = pageFriendList.size();
			} else {
				pageFriendList = new ArrayList<Friend>();
				resultCount = 0;
			}
			// fetched is written only on success; after an exception it keeps its earlier value
			// and resultCount is unchanged.
			fetched = pageFriendList;

			return resultCount;
		} catch (Exception e) {

			pageFriendList = new ArrayList<Friend>();
		}

		return -1;
	}

	@Override
	public void onPostGetMoreData() {
		// A fetched page is applied once, here on the UI thread; with an empty keyword the list is
		// cleared instead. changeListView and SearchTask call this with no page pending.
		if (fetched != null) {
			if (searchKeyword.length() == 0) {
				friendList.clear();
			}
			friendList.addAll(fetched);
			fetched = null;
		}
		adapter.notifyDataSetChanged();

		// The invite and uncheck buttons are enabled only when the last fetch returned rows.
		final boolean bEnabled = (resultCount != 0);

		if (null != rootView.findViewWithTag("inviteContactButton")) {
			rootView.findViewWithTag("inviteContactButton").setEnabled(bEnabled);
		}

		if (null != rootView.findViewWithTag("unCheckButton")) {
			rootView.findViewWithTag("unCheckButton").setEnabled(bEnabled);
		}

		// 마지막 페이지일 경우 Footer 에 있는 버튼 감춤
		if (resultCount != 26 || friendList.size() >= 100) {
			hideMoreButton();
		} else {
			// 마지막 페이지가 아닌경우 보이게 처리
			if (resultCount > 25) {
				if (null != listView.findViewWithTag("nomadFriendsMoreButton")) {
					listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void hideMoreButton() {
		if (null != listView.findViewWithTag("nomadFriendsMoreButton")) {
			listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.GONE);
		}
	}

	private void showMoreButton() {
		if (resultCount > 25) {
			if (null != listView.findViewWithTag("nomadFriendsMoreButton")) {
				listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * 
	 * View Event
	 */

	/**
	 * 닉네임으로 검색
	 * 
	 * @param view
	 */

	@Override
	public void onSearchButtonClick(View view) {
		// Taps within 600 ms of the last accepted one are ignored. Example: last accepted at 10000
		// ms, a tap at 10400 returns and one at 10600 goes on.
		long unixTime = System.currentTimeMillis();
		if (unixTime < dialogClickTime + 600) {
			return;
		}

		dialogClickTime = unixTime;

		LayoutUtil.hideKeyboard(this.activity);

		if (null != adapter) {

			EditText searchEditText = null;

			// When the list is empty the empty view's search field is the visible one, so the
			// keyword is read from there.
			if (adapter.getCount() == 0) {
				searchEditText = (EditText) emptyView.findViewWithTag("nomadFriendsSearchText");
			} else {
				searchEditText = (EditText) this.listView.findViewWithTag("nomadFriendsSearchText");
			}

			searchKeyword = searchEditText.getText().toString();

			// Length is measured in bytes by StringUtil: over 50 is too long, 4 to 50 searches, 0
			// means no input, and 1 to 3 is too short.
			int byteLength = StringUtil.getTextByteLength(searchKeyword);

			if (byteLength > 50) {
				alertDialog = AlertUtil.openAlert(
						this.activity,
						StringUtil.getFormatString(this.activity.getApplicationContext(),
								"nomad_myinfo_alert_search_input_too_long"));
			} else if (byteLength > 3) {

				Log.d(TAG, "Search NickName : " + searchKeyword);
				// Reset before searching so SearchTask's resultCount += results.size() yields only
				// this search's count.
				resultCount = 0;

				// The JP locale only rejects keywords made of whitespace; other locales reject any
				// character outside ASCII letters, digits and the Hangul jamo and syllable ranges.
				if (AppUtil.getLocale().equals("JP")) {
					if (searchKeyword.trim().equals("")) {
						alertDialog = AlertUtil.openAlert(
								this.activity,
								StringUtil.getFormatString(this.activity,
										"nomad_myinfo_alert_nickname_change_no_space_character"));
						return;
					}
				} else {
					try {
						Pattern p = Pattern
								.compile("[^a-zA-Z0-9ㄱ-ㅎㅏ-ㅣ가-힣]");
						Matcher m = p.matcher(searchKeyword);
						boolean b = m.find();

						if (b) {
							alertDialog = AlertUtil.openAlert(
									this.activity,
									StringUtil.getFormatString(this.activity,
											"nomad_myinfo_alert_nickname_change_no_special_character"));
							return;
						}

					} catch (Exception e) {
					}
				}

				try {
					// A new search drops all checked rows, since positions in the old map would
					// point at rows that SearchTask replaces.
					adapter.setCheckMap(new HashMap());

					if (this.searchKeyword.length() > 0) {
						this.activity.showProgress(StringUtil.getFormatString(
								activity.getApplicationContext(),
								"nomad_friends_msg_progress_load_list"));

						// SearchTask hides the progress when it ends, whether it succeeds, fails
						// or is cancelled.
						new SearchTask().execute();

					} else {
						this.friendList.clear();
						resultCount = 0;
					}

				} catch (Exception e) {
					// If starting the search throws, the exception text is shown and dismissing
					// that alert finishes the activity.
					AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
					builder.setMessage(e.getMessage());
					builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
					try {
						alertDialog = builder.show();
						alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public final void onDismiss(final DialogInterface dialog) {
								activity.finish();
							}
						});
					} catch (Exception e_) {

					}

				}

			} else if (byteLength == 0) {
				alertDialog = AlertUtil.openAlert(
						this.activity,
						StringUtil.getFormatString(this.activity.getApplicationContext(),
								"nomad_myinfo_alert_no_input_search_text"));
			} else {
				alertDialog = AlertUtil.openAlert(
						this.activity,
						StringUtil.getFormatString(this.activity.getApplicationContext(),
								"nomad_myinfo_alert_search_input_too_short"));
			}

			((EditText) emptyView.findViewWithTag("nomadFriendsSearchText")).setText(searchKeyword);
			((EditText) emptyView.findViewWithTag("nomadFriendsSearchText")).selectAll();

			((EditText) this.listView.findViewWithTag("nomadFriendsSearchText")).selectAll();
			((EditText) this.listView.findViewWithTag("nomadFriendsSearchText")).setText(searchKeyword);

			// Whatever the outcome, both search fields hold the keyword and focus goes to
			// whichever one is visible.
			if (adapter.getCount() == 0) {
				((EditText) emptyView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
			} else {
				((EditText) this.listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();

			}

		}

	}

	/**
	 * 친구맺기(닉네임)
	 * 
	 * @param view
	 */
	@Override
	public void inviteContactClick(View view) {
		Log.i(TAG, "Invite Click : " + view.getTag());

		// The adapter's check map is passed as it is to AddFriendsClickListener, which clears it
		// after a successful add.
		HashMap checkMap = adapter.getCheckMap();

		// While any dialog is showing the tap does nothing, so repeated taps cannot stack confirm
		// dialogs.
		if (null != alertDialog && alertDialog.isShowing()) {

		} else {
			// Only an empty map counts as nothing checked; entries set to false still lead to the
			// confirm dialog, and AddFriendsClickListener skips them.
			if (checkMap.isEmpty()) {

				// 닉네임 검색 목록을 화면에 Display하고 있는데, 선택된 목록이 없음
				AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
				builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
				builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_friend_no_select"));
				builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
				try {
					alertDialog = builder.show();

					if (null != adapter && adapter.getCount() == 0) {
						((EditText) this.emptyView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
					} else {
						((EditText) this.listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
					}
				} catch (Exception e) {

				}

			} else {
				// 체크된 항목 친구맺기
				alertDialog = new AlertDialog.Builder(this.activity)
						.setTitle(
								StringUtil.getFormatString(activity.getApplicationContext(),
										"nomad_friends_title_alert"))
						.setMessage(
								StringUtil.getFormatString(activity.getApplicationContext(),
										"nomad_friends_msg_alert_add_friends"))
						.setPositiveButton(
								StringUtil.getFormatString(activity.getApplicationContext(),
										"nomad_friends_button_ok"),
								new AddFriendsClickListener(this, checkMap))
						.setNegativeButton(
								StringUtil.getFormatString(activity.getApplicationContext(),
										"nomad_friends_button_cancel"), null)
						.show();

			}
		}
	}

	/**
	 * 모두 해제
	 * 
	 * @param view
	 */
	@Override
	public void onUnchecked(View view) {
		// Clears the map in place and redraws the rows so every check box shows unchecked.
		adapter.getCheckMap().clear();
		adapter.notifyDataSetChanged();
		this.listView.postInvalidate();
	}

	/*
	 * 닉네임 검색 API 콜
	 */
	final class SearchTask extends AsyncTask {

		/**
		 * Rows from the last runSearch, read by handleResult on the UI thread.
		 */
		private ArrayList<Friend> results = null;
		private int offset = 0;

		@Override
		protected final Object doInBackground(final Object[] params) {
			// Runs on the background thread and returns the exception, or null on success, as the
			// task result.
			return runSearch();
		}

		@Override
		protected final void onPostExecute(final Object obj) {
			// onPostExecute runs on the UI thread, so handleResult may touch views.
			final Exception exception = (Exception) obj;

			handleResult(exception);
		}

		@Override
		protected final void onCancelled() {
			// Cancelling only hides the progress and leaves friendList as it was.
			super.onCancelled();
			activity.hideProgress();
		}

		/**
		 * 닉네임 검색 결과 리턴
		 * 
		 * @return
		 */
		private Exception runSearch() {
			// The offset stays 0, so every search starts at the first page; handleResult clears the
			// list before it copies the rows.
			try {
				this.results = friendsProvider.searchNickname(searchKeyword, this.offset);
				return null;
			} catch (Exception e) {

				return e;
			}
		}

		private void handleResult(final Exception exception) {
			// On failure only the progress is hidden; no alert is shown and the earlier rows stay.
			if (exception != null) {
				activity.hideProgress();

			} else {

				friendList.clear();
				// Copies at most 25 rows starting at offset, skipping entries whose memberNo is
				// -1. Example: 26 results with one -1 entry among the first 25 list 24 rows.
				for (int i = this.offset; i < this.offset + 25 && results.size() > i; i++) {
					Friend f = results.get(i);
					if (f.getMemberNo() != -1) {
						friendList.add(f);
					}
				}

				// resultCount uses the raw result size, not the rows kept, so 26 results still
				// make onPostGetMoreData show the more button.
				resultCount += results.size();

				onPostGetMoreData();

				// An empty adapter after the update shows the no-data alert and moves focus to the
				// empty view's field.
				if (adapter.getCount() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_nodata"));
					builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
					try {
						alertDialog = builder.show();
					} catch (Exception e) {

					}

					((EditText) emptyView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
				} else {
					((EditText) listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
				}

				// Complete
				activity.hideProgress();

				super.onPostExecute(exception);

			}
		}

	}

	final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

		private NoOpDialogClickListener() {
		}

		@Override
		public final void onClick(final DialogInterface dialog, final int which) {
		}

	}

	@Override
	public void onItemClick(View targetView, int position) {
		// 자신일 경우 MyInfo
		try {
			// Position 0 is the header, so row positions are shifted by one: position 3 maps to
			// friendList index 2.
			if (GlobalDataProvider.getMemberNo() == friendList.get(position - 1).getMemberNo()) {
				activity.callMyInfoClick(null);
			} else {
				activity.callUserInfoClick(null, friendList.get(position - 1).getMemberNo());
			}
		} catch (IndexOutOfBoundsException e) {
			// Index Error If Header Clicked.
			targetView.clearFocus();
		}
	}

}
