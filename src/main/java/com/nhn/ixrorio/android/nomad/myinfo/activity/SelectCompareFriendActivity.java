/*
 * Shows the user's friend list in a ListView whose first row is a search box, so that one friend
 * can be picked. onCreate loads the texts and layouts by resource name and attaches the search
 * header and both click listeners, but sets no adapter. onStart then shows a progress message and
 * starts FriendLoadTask, and it does this only while isInitial is true and isCreate is false. The
 * task reads every page of friends off the UI thread. On success it hands the whole list to a new
 * IxrorioUserAdapter, so the adapter field stays null until a load succeeds.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.UserInfo;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.HangameUser;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.IxrorioUserAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RelationListProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 비교할 친구 선택 (HSPUI://selectuser.whitelist): 친구 목록을 닉네임으로 검색하고, 고른 친구를
 * opponentsno / opponentnickname 으로 돌려준다 (결과 코드 301, FriendItemClickListener).
 */
public class SelectCompareFriendActivity extends MyInfoBaseActivity {

	private static final String LOG_TAG = "SelectCompareFriendActivity";

	EditText searchEditText = null;
	/**
	 * Null until FriendLoadTask ends without error. Package access, like the other fields above,
	 * rather than private.
	 */
	IxrorioUserAdapter adapter = null;
	String noInputMessage = null;
	String noResultMessage = null;
	String okText = null;

	private ListView friendListView = null;
	private String loadDataText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every text is looked up by resource name at runtime through StringUtil, not through R
		// constants, and the layouts below are found the same way with getIdentifier.
		loadDataText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		noInputMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_input_search_text");
		noResultMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_search_result");
		okText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");

		activityView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_select_compare_friend_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_select_compare_friend"));

		// 검색창은 리스트의 헤더(0번 행)
		friendListView = (ListView) activityView.findViewWithTag("nomadMyInfoIxrorioFriendList");
		View searchView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_select_compare_friend_search", "layout", getPackageName()), null);
		searchEditText = (EditText) searchView.findViewWithTag("nomadMyInfoSearchEditText");
		((Button) searchView.findViewWithTag("nomadMyInfoSearchButton")).setOnClickListener(new FriendSearchClickListener(this));
		// Added here, long before onPostExecute sets the adapter, because older ListView versions
		// refuse addHeaderView once an adapter is set.
		friendListView.addHeaderView(searchView);
		setDivider(getApplicationContext(), friendListView);
		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isCreate is set only after execute returns, which keeps later onStart calls (for
		// example, on returning from another screen) from loading again. If showProgress or
		// execute throws, isCreate stays false and the next onStart retries.
		if (isInitial && !isCreate) {
			try {
				showProgress(loadDataText);
				new FriendLoadTask().execute();
				isCreate = true;
			} catch (Exception e) {
				processException(e);
			}
		}
	}

	/** 친구 목록 전체(25명씩)를 읽어 어댑터에 넣는다. */
	final class FriendLoadTask extends AsyncTask<Object, Object, Exception> {
		private List<HangameUser> friends = new ArrayList<HangameUser>();

		@Override
		protected Exception doInBackground(Object... params) {
			try {
				RelationListProvider provider = new RelationListProvider();
				AnsGetRelationList page;
				do {
					// The offset is the number of friends gathered so far. For example, with 60
					// friends and pages of 25, the requests use offsets 0, 25 and 50. The third
					// page holds 10 entries, which is less than a full page, so the loop ends.
					// When the total is an exact multiple of the page size, one more request
					// returns an empty list and ends the loop.
					page = provider.getRelationList(RelationListProvider.RELATION_LIST_TYPE_FRIEND, friends.size());
					// A nonzero status aborts the whole load. Friends already gathered are then
					// never shown, because onPostExecute uses the list only when no exception came
					// back.
					if (page.header.status != 0) {
						throw new Exception("relation list status " + page.header.status);
					}
					for (UserInfo info : page.infoList) {
						HangameUser user = new HangameUser();
						user.setMemberNo(info.memberNo);
						user.setNickName(info.nickname);
						user.setOnline(info.online);
						friends.add(user);
					}
				} while (page.infoList.size() == RelationListProvider.COUNT);
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getLocalizedMessage(), e);
				// The exception is returned rather than thrown so that onPostExecute, on the UI
				// thread, can report it through processException.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			// Hidden on both outcomes, before the error or the list is shown.
			hideProgress();
			if (e != null) {
				processException(e);
			} else {
				adapter = new IxrorioUserAdapter(SelectCompareFriendActivity.this, 0, friends);
				friendListView.setAdapter(adapter);
			}
		}
	}
}
