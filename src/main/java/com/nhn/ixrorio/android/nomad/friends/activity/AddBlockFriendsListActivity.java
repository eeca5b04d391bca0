/*
 * Shows the user's full friends list with a search box so several friends can be checked and,
 * after a confirmation dialog, handed to BlockConfirmListener. onCreate inflates the layout by
 * resource name and sets the empty view. The first onResume loads the friends from friendsProvider
 * and builds the adapter. Later onResume calls refill that same mItemList in place and clear the
 * checks. The initialized flag separates the first setup from these refreshes, and blockRequested
 * is shared with BlockConfirmListener so one confirmation runs at most once. The receiver is
 * registered in onStart and unregistered in onPause.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.adaptor.AddBlockFriendsAdapter;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 친구 관욕 - 차단 목록 추가 Activity
 *
 */
public class AddBlockFriendsListActivity extends AbstractFriendsListActivity {

	private static final String LOG_TAG = "NOMAD_AddBlockFriendsListActivity";
	
	/**
	 * Package-visible so BlockConfirmListener can count relations and add new ones through this
	 * same provider instance.
	 */
	FriendsProvider friendsProvider = new FriendsProvider();
	/**
	 * Stays null until the first successful onResume, which is why onSearchButtonClick checks it
	 * before use.
	 */
	AddBlockFriendsAdapter adapter;

	private ListView listView = null;
	/**
	 * Set true only at the end of a first onResume that ran without an exception; if setup throws,
	 * it stays false and the next onResume tries the whole setup again.
	 */
	private boolean initialized = false;	// 최초 호출인지 여부
	private String searchText;
	/**
	 * Read once in onCreate and shown by onSearchButtonClick when the search text has a byte
	 * length of zero.
	 */
	private String emptySearchMessage = null;

	/**
	 * Registered in onStart for the action NOMAD_ACTION_AGREEMENT_RECEIVED and unregistered in
	 * onPause.
	 */
	public final BroadcastReceiver authReceiver = new AddBlockFriendsReceiver(this);
	

	/** @see android.app.Activity#onCreate(Bundle) */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ListActivity", "onCreate");

		StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_search_input_too_short");
		emptySearchMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_input_search_text");
		// The layout is looked up by name with getIdentifier rather than a generated R constant,
		// so the name must match a layout resource in the running package.
		layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_for_add_block_friends_list", "layout", getPackageName()), null);
		setCategory((ViewGroup)layout, 2);
		setContentView(layout);

		TextView mHeaderTitle = (TextView) layout.findViewWithTag("nomadTopbarTitle");
		mHeaderTitle.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_add_block"));

		// A new instance always starts with initialized false, so the empty list is created and
		// the ListView is looked up here before onResume uses them.
		if (!initialized) {
			mItemList = new ArrayList<>();
			listView = (ListView) layout.findViewWithTag("nomadFriendsAddBlockList");
		}

		// The shared empty view has a generic message and a block-screen message; the generic one
		// is hidden and the block one shown, and the ListView displays this view whenever its
		// adapter has no rows.
		LinearLayout emptyView = (LinearLayout) layout.findViewWithTag("nomadFriendsNotExist");
		emptyView.findViewWithTag("nomadFriendsNotExistLayout").setVisibility(android.view.View.GONE);
		emptyView.findViewWithTag("nomadFriendsAddBlockNotExistText").setVisibility(android.view.View.VISIBLE);
		listView.setEmptyView(emptyView);
	}

	/** @see android.app.Activity#onStart() */
	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter();
		filter.addAction("NOMAD_ACTION_AGREEMENT_RECEIVED");
		registerReceiver(authReceiver, filter);
	}

	/** @see android.app.Activity#onResume() */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			if (!initialized) {
				addSearchView(listView);
				addListMoreButton(listView);
				// mItemList is replaced here only on the first pass; later passes in the else
				// branch clear and refill this same list object instead of assigning a new one.
				mItemList = friendsProvider.getAllFriendsList();
				adapter = new AddBlockFriendsAdapter(this, getResources().getIdentifier("nomad_friends_for_add_block_friends_row", "layout", getPackageName()), mItemList);
				adapter.notifyDataSetChanged();
				// setAdapter is called only when the ListView has no adapter yet, so a repeated
				// setup never swaps out an adapter that is already attached.
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}

                listView.setDivider(getResources().getDrawable(getResources().getIdentifier("nomad_line_default", "drawable", getPackageName())));
				listView.setSelection(1);
				listView.setTextFilterEnabled(true);
				removeBlockListButton();
				if (layout.findViewWithTag("nomadFriendsSearchText") != null) {
					((EditText) layout.findViewWithTag("nomadFriendsSearchText")).setHint(StringUtil.getFormatString(getApplicationContext(), "nomad_base_common_hint_friend_list_search"));
				}
				
				// With no friends there is nothing to search, so the search field and button are
				// disabled; onUnchecked below disables the add and uncheck buttons for the same
				// case.
				if (mItemList == null || mItemList.size() == 0) {
					Log.d(LOG_TAG, "onStart(mItemList is null");
					if (layout.findViewWithTag("nomadFriendsSearchText") != null) {
						layout.findViewWithTag("nomadFriendsSearchText").setEnabled(false);
					}
					if (layout.findViewWithTag("nomadFriendsSearchButton") != null) {
						layout.findViewWithTag("nomadFriendsSearchButton").setEnabled(false);
					}
				}
				initialized = true;

			} else {
				// 값을 새로 갱신한다.
				listView.clearChoices();
				// Clearing and refilling in place keeps the reference held in mItemList unchanged,
				// so notifyDataSetChanged picks up the new contents.
				mItemList.clear();
				mItemList.addAll(friendsProvider.getAllFriendsList());
				adapter.notifyDataSetChanged();
			}

			// Runs on both the first-setup and refresh paths, clearing every check and enabling
			// the buttons only when the list has at least one friend.
			onUnchecked(null);// 버튼 초기화

		} catch (Exception e) {
			// Any setup failure shows an alert with the exception message, or ERROR_MSG_SENDDATA
			// when the message is null, and its OK button finishes the activity.
			Log.e(LOG_TAG, e.getMessage(), e);
			// 에러 메세지를 팝업창으로 출력하고, 액티비티를 종료한다.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_alert"));
			if (e.getMessage() != null) {
				alertDialog.setMessage(e.getMessage());
			} else {
				// Exception 중 메시지가 null 인 경우도 여기서 받는 것으로 통일한다.
				alertDialog.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
			}

			final AbstractFriendsListActivity activity = this;

			alertDialog.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok") ,
					new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				});

			// show() can throw once the activity window can no longer host a dialog; that failure
			// is only logged.
			try {
				popupDialog = alertDialog.show();
			} catch (Exception dialogException) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}
	}

	/** @see android.app.Activity#onPause() */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// unregisterReceiver throws if the receiver is not currently registered, so the call
			// is wrapped and a failure is only logged.
			unregisterReceiver(authReceiver);

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	/** 검색 버튼 처리 */
	public void onSearchButtonClick(View v) {
		if (adapter != null) {
			final Activity activity = this;
			EditText editTxt = (EditText) listView.findViewWithTag("nomadFriendsSearchText");
            // The limits are measured in bytes as StringUtil counts them, not in characters: 0
            // shows the empty-input alert, more than 50 shows the too-long alert, and anything in
            // between runs the filter.
            int textLength = StringUtil.getTextByteLength(editTxt.getText().toString());
			String text = editTxt.getText().toString();
			if (textLength == 0) {
				popupDialog = AlertUtil.openAlert(this, emptySearchMessage);

			} else if (textLength > 50) {
				popupDialog = AlertUtil.openAlert(this, StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));

			} else {
				// 필터를 작동시킨다.
				adapter.getFilter().filter(editTxt.getText(), new Filter.FilterListener() {
					public void onFilterComplete(int count) {
						EditText editText = (EditText) listView.findViewWithTag("nomadFriendsSearchText");
						if (count == 0) {
							if (editText.getText().length() > 0) {
								adapter.getFilter().filter("");
								((EditText) listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
								alertDialog.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_alert_nodata"));
								alertDialog.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"), null);
								try {
									popupDialog = alertDialog.show();
								} catch (Exception e) {
									Log.e(LOG_TAG, e.getMessage(), e);
								}

								removeMoreButton();
							}
						}
					}
				});
			}

			((EditText) listView.findViewWithTag("nomadFriendsSearchText")).setText(text);
			((EditText) listView.findViewWithTag("nomadFriendsSearchText")).selectAll();
			if (adapter.getCount() != 0) {
				((EditText) listView.findViewWithTag("nomadFriendsSearchText")).requestFocus();
			}
			// The keyboard is hidden on every path, including the empty-input and too-long alerts.
			LayoutUtil.hideKeyboard(this);
		}
	}

	/**
	 * 친구 차단 목록 추가 버튼 이벤트 처리
	 * @param target 선택된 친구
	 */
	public void addBlockClick(final View target) {
		// Without a network connection the action stops here and no confirmation dialog is shown.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			return;
		}

		Log.i(LOG_TAG, "Invite Click : " + target.getTag());
		// The check map is keyed by Integer position in mItemList, the unfiltered list, with
		// Boolean values; BlockConfirmListener relies on this.
		final HashMap mInviteList = adapter.getCheckMap();

		// The map is empty only when nothing has been touched since the last onUnchecked. A key
		// whose value is false still counts as an entry here, and BlockConfirmListener skips such
		// keys later.
		if (mInviteList.isEmpty()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_alert"));
			alertDialog.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_alert_block_no_select"));
			alertDialog.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"),
					null);

			try {
				popupDialog = alertDialog.show();
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}

		} else {
			final View view = target;
			// Reset before each new confirmation dialog so BlockConfirmListener acts once per
			// dialog; it sets the flag true on the first OK tap.
			blockRequested = false;

			popupDialog = new AlertDialog.Builder(this)
				.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_alert"))
				.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_alert_user_block"))
				.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"), new BlockConfirmListener(this, mInviteList, view))
				.setNegativeButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_cancel"), null).show();
		}
	}

	/** 친구 선택 해제 */
	public void onUnchecked(View target) {
		// Clearing the check map is what later makes addBlockClick report that nothing is
		// selected.
		adapter.getCheckMap().clear();
		adapter.notifyDataSetChanged();

		// postInvalidate queues a redraw of the list instead of redrawing at once.
		listView.postInvalidate();

		boolean buttonFlag = true;

		if (mItemList == null || mItemList.size() == 0) {
			buttonFlag = false;
		}

		if (layout.findViewWithTag("nomadFriendsButtonAdd") != null) {
			layout.findViewWithTag("nomadFriendsButtonAdd").setEnabled(buttonFlag);
		}

		if (layout.findViewWithTag("nomadFriendsButtonUncheck") != null) {
			layout.findViewWithTag("nomadFriendsButtonUncheck").setEnabled(buttonFlag);
		}
	}

	/**
	 * Package-visible guard read and set by BlockConfirmListener; false means the current
	 * confirmation has not run yet.
	 */
	boolean blockRequested = false;

    /**
     * Initialize the options menu for the UI.
     * @param menu The options menu from the Mneu key
     * @return boolean Return true.
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(getResources().getIdentifier("nomad_friends_close_menu", "menu", getPackageName()), menu);
		return true;
	}

    /**
     * Handles item selections for the options menu.
     * When the Close button in the options menu is clicked, the HSP Activity terminates.
     * @param item The option menu item
     * @return boolean Return true if the item's alphabetic shortcut is 'C' or 'c', otherwise the superclass result.
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(LOG_TAG, "Options Item : " + item.getAlphabeticShortcut());
		boolean result = false;
		// Menu items are matched by their alphabetic shortcut rather than by item id, so the close
		// item in the inflated menu must declare the shortcut C for finishAll to run.
		switch (item.getAlphabeticShortcut()) {
			case 'C':
			case 'c':
				finishAll();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Close 버튼을 누르면 Activity 를 닫는다.
	 * @param view Close 버튼
	 */
	public void onCloseHsp(final View view) {
		finishAll();
	}

}
