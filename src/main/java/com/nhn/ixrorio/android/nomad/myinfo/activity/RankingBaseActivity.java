/*
 * Base screen for paged ranking lists. It loads its message strings and the ranking size cap in
 * onCreate, builds a list header and a "show more" footer in setListView, and fills the shared
 * mItemList through three background tasks that call RankingProvider. TopRankingLoadTask replaces
 * the list with the 25-user page that contains myRankingUser, MoreRankingLoadTask appends the page
 * after the last row, and JumpRankingLoadTask prepends the page before the first row. On success
 * each task changes mItemList on the UI thread, notifies mAdapter, and shows or hides the top "25
 * more" layout and the footer to match what is left to load. onCreate and setListView must run
 * first, and mItemList, mAdapter and rankingKey (plus myRankingUser for the top load) must be set
 * before a task starts, because the tasks use them without null checks.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RankingProvider;

import java.util.ArrayList;
import java.util.List;

public class RankingBaseActivity extends MyInfoBaseActivity {
	/**
	 * Prefix added to log messages from this class and its inner tasks.
	 */
	static String logTag = "RankingBaseActivity";

	// 최대 랭킹 표시 개수 (onCreate 에서 MHGContainer 설정값으로 갱신)
	public static int SHOW_RANKING_MAX_COUNT = 100;

	/**
	 * Set to this in onCreate, so it refers to the same instance as the outer activity.
	 */
	Activity activity;

	private LinearLayout rankingTypeLayout;

	protected byte[] rankingPeriods;

	// 폼 영역
	protected ListView listView = null;
	/**
	 * Header row inflated in setListView; it holds the caller's ranking widgets, the profile area
	 * and the top "25 more" layout.
	 */
	protected View mHeaderView = null;
	TextView myRankingTitleTextView = null;
	TextView userRankingTitleTextView = null;// 해당 유저 랭킹
	RelativeLayout myRankingLayout = null;
	ImageView myProfileImageView = null;
	TextView myRankingGradeTextView = null;
	TextView myNickNameTextView = null;
	TextView myGameRankingTextView = null;

	ImageButton arrowButton = null;

	LinearLayout rankingProfileLayout = null;

	/**
	 * Top "25 more" layout inside the header; hidden at first and shown only when the first row's
	 * ranking is above 25.
	 */
	RelativeLayout more25Layout = null;
	protected RelativeLayout showBeforeMoreButtonLayout = null;
	/**
	 * Footer "show more" row; inflated once and attached or detached by the tasks, never more than
	 * one footer at a time.
	 */
	protected RelativeLayout showMoreButtonLayout = null;

	String nickName = null;

	// 변수 영역
	RankingUser myRankingUser = null;

	/**
	 * Passed to every provider call; for value 2 the more and jump tasks treat the first returned
	 * entry as the caller's own ranking and take it out of the page.
	 */
	protected int rankingType = 0;

	/**
	 * Adapter over mItemList; every task mutates mItemList first and then calls
	 * notifyDataSetChanged on this adapter.
	 */
	protected ArrayAdapter mAdapter = null;

	protected int rankingFactor = 0;

	// 데이터 영역
	protected RankingKey rankingKey = null;

	protected int type = 0;
	protected int offset = 1;
	/**
	 * Rows currently shown, ordered by ranking; the top task replaces it, the more task appends to
	 * it and the jump task prepends to it.
	 */
	protected List<RankingUser> mItemList = null;

	int pageCount = 0;

	// 랭킹 처리를 중복으로 요청하지 않게 하기 위한 처리
	public boolean isProgressDialog = false;

	// 프로바이더 영역
	public RankingProvider rankingProvider = new RankingProvider();
	public UserProfileProvider userProfileProvider = new UserProfileProvider();

	// 메시지 영역
	// Ok 버튼
	String okButtonText = null;
	// Cancel 버튼
	String cancelButtonText = null;

	// 기본 메시지
	String loadDataText = null;
	// 25명 더 보기 버튼 텍스트
	private String more25ButtonText = null;
	// 랭킹 데이터 조회
	String loadRankingListText = null;
	// 유저 정보 보기?
	String userInfoShowText = null;
	// 친구추가 시 메시지

	String addFriendText = null;
	// 차단 시 메시지
	String doBlockText = null;
	// 차단해지 시 메시지

	String removeBlockText = null;
	// 게임 메시지
	String sendGameMessageText = null;

	String addUserFriendListText = null;

	String beforeAddedFriendListText = null;

	String blockUserAndAddFriendText = null;
	// Max 초과한 경우
	String maxFriendListText = null;

	String addFriendSuccessText = null;

	String addFriendFailText = null;

	String addBlockUserListText = null;

	String maxBlockListText = null;

	String blockUserSuccessText = null;

	String blockUserFailText = null;

	String removeBlockUserListText = null;

	String removeBlockUserFailText = null;

	String alarmTitleText = null;

	/**
	 * Not assigned in this class; the top task writes it into userRankingTitleTextView after a
	 * successful load.
	 */
	protected String myStandardRankingText = null;

	/**
	 * Attached to more25Layout in setListView; it is created with this activity as its argument.
	 */
	private View.OnClickListener more25ClickListener = new LoadMoreClickListener(this);
	
	protected AdapterView.OnItemClickListener goUserInfo = new RankingItemClickListener(this);

	protected AdapterView.OnItemLongClickListener goUserPopup = new RankingItemLongClickListener(this);

	/**
	 * Public so that other views can trigger a return to the caller's own ranking page; it is
	 * created with this activity as its argument.
	 */
	public View.OnClickListener goMyStandardRanking = new RefreshClickListener(this);
	
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// 기본 OS 처리 영억
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	// OS 가 최초로 실행 되는 메소드(OS 생성)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass must run first; later steps use getApplicationContext and the activity
		// state it prepares.
		super.onCreate(savedInstanceState);
		// Kept so inner code can refer to the activity explicitly.
		activity = this;

		// OK 버튼
		okButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
		// Cancel 버튼
		cancelButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");

		// 기본 메시지
		loadDataText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		// 25명 더 보기 버튼 텍스트
		more25ButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_25_user_more");
		// 랭킹 데이터 조회
		loadRankingListText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_load_ranking_list");

		// 유저 정보 보기?
		userInfoShowText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_user_info_show");
		// 친구추가 시 메시지
		addFriendText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_add_friend");
		// 차단 시 메시지
		doBlockText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_do_block");
		// 차단해지 시 메시지
		removeBlockText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_remove_block");

		// 게임 메시지
		sendGameMessageText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_send_game_message");

		// The remaining messages follow the same pattern, each read once by resource name so the
		// alert helpers can use them later.
		addUserFriendListText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_add_user_friend_list");

		beforeAddedFriendListText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_before_added_user_friend_list");

		blockUserAndAddFriendText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_block_user_and_add_freind");

		maxFriendListText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_max_friend_list");

		addFriendSuccessText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_succes_add_user_friend_list");

		addFriendFailText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_fail_add_user_friend_list");

		addBlockUserListText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_add_block_user_list");

		maxBlockListText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_max_block_list");

		blockUserSuccessText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_success_block_user_list");

		blockUserFailText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_fail_block_user_list");

		removeBlockUserListText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_remove_block_user_list");

		removeBlockUserFailText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_alert_fail_remove_block_user_list");

		alarmTitleText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_alarm");

		// The field is static, so this value is shared by every ranking screen and is overwritten
		// on each onCreate; the more and jump tasks clamp their page size against it.
		SHOW_RANKING_MAX_COUNT = MHGContainer.getInstance().getMaxRankingSize();
	}

	// portrait, landscape 세로(가로) 화면 전환 시 발생 하는 메소드(orientation 처리 등)
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the nickname is reapplied, and myNickNameTextView is set in setListView, so that
		// method must have run before a configuration change reaches this point.
		super.onConfigurationChanged(newConfig);
		myNickNameTextView.setText(nickName);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// 폼 초기화 영억
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// 디바이더 처리
	protected void setDivider() {
		// Uses the two-argument overload inherited from the base activity, applied to the list
		// built in setListView.
		setDivider(getApplicationContext(), listView);
	}

	protected void setListView() {

		// Found by tag inside activityView, so the layout must already be attached before
		// setListView is called.
		listView = (ListView) activityView.findViewWithTag("nomadMyInfoRankingUserList");

		// Layout resolved by name through getIdentifier and inflated without a parent, so the
		// ListView controls its layout params as a header.
		mHeaderView = (View) getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_ranking_header", "layout", getPackageName()),
				null);

		myRankingTitleTextView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoMyRankingTitleTextView");
		userRankingTitleTextView = (TextView) mHeaderView
				.findViewWithTag("nomadMyInfoUserRankingTitleTextView");

		myRankingLayout = (RelativeLayout) mHeaderView.findViewWithTag("nomadMyInfoMyRankingLayout");
		myProfileImageView = (ImageView) mHeaderView.findViewWithTag("nomadMyInfoMyProfileImageView");
		myRankingGradeTextView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoMyRankingGradeTextView");
		myNickNameTextView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoMyNickNameTextView");
		myGameRankingTextView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoMyGameRankingTextView");

		arrowButton = (ImageButton) mHeaderView.findViewWithTag("nomadMyInfoArrowButton");

		// On older Android versions a header must be added before the adapter is set, so
		// setListView must run before mAdapter is attached to listView.
		listView.addHeaderView(mHeaderView);

		// 디바이더 처리
		setDivider();

		rankingProfileLayout = (LinearLayout) mHeaderView.findViewWithTag("nomadMyInfoRankingProfile");

		mHeaderView.findViewWithTag("nomadMyInfoRankingTypeLayout");

		// The top "25 more" layout starts hidden; addListTopButton shows it only when there are
		// higher-ranked rows to load.
		more25Layout = (RelativeLayout) mHeaderView.findViewWithTag("nomadMyInfoMore25Layout");
		more25Layout.setOnClickListener(more25ClickListener);
		more25Layout.setVisibility(View.GONE);

		// Inflated here but not attached; addListBottomButton adds it as a footer only when a full
		// page came back.
		showMoreButtonLayout = (RelativeLayout) getLayoutInflater().inflate(getResources().getIdentifier(
				"nomad_myinfo_show_more_button", "layout", getPackageName()), null);
		TextView moreButtonTextView = (TextView) showMoreButtonLayout.findViewWithTag("nomadMyInfoMore25TextView");
		moreButtonTextView.setText(more25ButtonText);
		
		// 더보기 버튼은 보여주지 않고 있다가 필요할 때 추가 하는 형태
	}

	// See More 버튼 추가 영역
	public void addListBottomButton(ListView myListView) {

		// Without a network connection, an error alert is shown and the footer state stays
		// unchanged.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			// When this activity is embedded as a child, the alert is opened on the parent
			// activity instead.
			if (isChild()) {
				popupDialog = AlertUtil.openAlert((Activity) this.getParent(),
						NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else {
			// The footer count check prevents a second copy of the same footer from being added on
			// repeated loads.
			if (mItemList != null && myListView.getFooterViewsCount() == 0) {
				// Exactly 25 rows means a full page was loaded. For example, a top load that
				// returned 26 users is trimmed to 25 and gets the footer, while one that returned
				// 12 does not.
				if (mItemList.size() == 25) {
					myListView.addFooterView(showMoreButtonLayout);

					Log.i("", logTag + " Add FooterView");
				}
			}
		}
	}

	// 상단 25명 더 보기 버튼 표시 영역
	public void addListTopButton(ListView myListView) {
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			if (isChild()) {
				popupDialog = AlertUtil.openAlert((Activity) this.getParent(),
						NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else {
			try {
				// A first row ranked above 25 means higher-ranked users exist above it. For
				// example, a first ranking of 26 shows the layout, and a first ranking of 1 leaves
				// it as it was.
				if (mItemList != null && mItemList.get(0) != null
						&& mItemList.get(0).getRanking() > 25) {
					more25Layout.setVisibility(View.VISIBLE);
				}
			} catch (IndexOutOfBoundsException e) {
				if (isChild()) {
					popupDialog = AlertUtil.openAlert((Activity) this.getParent(),
							NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// 비지니스 로직 처리 영억(Event 처리, Procedure Call 등)
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// 위에 addListBottomButton 에서 추가된 More 버튼 처리
	public void onMoreButtonClick(View v) {
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			if (isChild()) {
				popupDialog = AlertUtil.openAlert((Activity) this.getParent(),
						NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else {
			Log.d("MYINFO", logTag + " onMoreButtonClick " + v.getTag());
			// The flag is raised before the task starts so repeated taps are ignored;
			// MoreRankingLoadTask clears it when it finishes, fails or is cancelled.
			if (isProgressDialog == false) {
				isProgressDialog = true;
				showProgress(loadRankingListText);
				new MoreRankingLoadTask().execute();
			}
		}
	}

	@Override
	public void onCloseHsp(View view) {
		// Closes the whole flow through the base activity's finishAll, not just this screen.
		finishAll();
	}

	// Top 페이지 불러오는 로직
	final class TopRankingLoadTask extends AsyncTask<Object, Object, Exception> {
		/**
		 * Explicit handle to the enclosing activity, used for the fields and UI that the task
		 * updates.
		 */
		private RankingBaseActivity activity = RankingBaseActivity.this;
		/**
		 * Set only when the provider returns 26 users, meaning a page exists after the 25 shown.
		 */
		private boolean hasMore = false;
		/**
		 * Filled on the background thread and read in onPostExecute on the UI thread; AsyncTask
		 * makes the background writes visible there.
		 */
		private List<RankingUser> loadedUsers = new ArrayList<RankingUser>();

		TopRankingLoadTask() {
		}

		@Override
		protected final Exception doInBackground(Object[] arg0) {
			return loadTopPage();
		}

		@Override
		protected final void onPostExecute(Exception e) {
			// On failure the list is still made visible so the screen does not stay blank behind
			// the alert.
			if (e != null) {
				activity.hideProgress();
				if (isChild()) {
					activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
							NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					activity.popupDialog = AlertUtil.openAlert(activity,
							NomadConstants.ERROR_MSG_SENDDATA);
				}

				/* 리스트 visible */
				activity.listView.setVisibility(View.VISIBLE);
			} else {

				try {
					// The list is replaced rather than extended, because this task always shows a
					// single page.
					activity.mItemList.clear();
					activity.mItemList.addAll(loadedUsers);

					// The top layout depends on the first row's ranking, so it is set after the
					// new rows are in place.
					activity.addListTopButton(listView);
					if (hasMore) {
						activity.addListBottomButton(listView);
					}

					activity.mAdapter.notifyDataSetChanged();
					// Item listeners are attached only after a successful load, so row taps act on
					// the rows now in mItemList.
					listView.setOnItemClickListener(goUserInfo);
					listView.setOnItemLongClickListener(goUserPopup);

				} catch (Exception ex) {
					Log.e(logTag, ex.getLocalizedMessage(), ex);
					processException(ex);
				}

				// 유저 프로필 레이아웃 숨김

				activity.rankingProfileLayout.setVisibility(View.GONE);

				activity.listView.setVisibility(View.VISIBLE);
				userRankingTitleTextView.setText(myStandardRankingText);
				// hideProgress is called only after the view updates, so the progress indicator
				// covers the whole swap.
				activity.hideProgress();
				super.onPostExecute(e);
			}
		}

		// 쓰레드 수행시 최초로 호출 메소드
		@Override
		protected final void onPreExecute() {
			// Clears the controls from the previous page before reloading, so addListBottomButton
			// can add the footer again only if it is still needed.
			if (more25Layout != null) {
				more25Layout.setVisibility(View.GONE);
			}
			if (activity.listView.getFooterViewsCount() == 1) {
				activity.listView.removeFooterView(activity.showMoreButtonLayout);
			}
		}

		/**
		 * 호출되는 프로시저 영역
		 */
		private Exception loadTopPage() {
			Exception exception = null;
			try {
				// Rounds the caller's ranking down to the start of its 25-row block. For example,
				// ranking 37 gives 25 and the request starts at 26, while ranking 50 gives 50, is
				// reduced to 25 below, and also starts at 26.
				int index = (activity.myRankingUser.getRanking() / 25) * 25;

				// An exact multiple of 25 is the last row of the previous block, so the block
				// start moves back one page. For example, ranking 25 gives index 0 and a request
				// from rank 1.
				if (activity.myRankingUser.getRanking() % 25 == 0) {
					index -= 25;
				}

				// Requests 26 rows for a 25-row page; the extra row only signals that a next page
				// exists.
				this.loadedUsers.addAll(activity.rankingProvider.getRankingUser(activity.rankingKey,
						activity.rankingType, index + 1, 26));

				// 26개가 오면 다음 페이지가 있음
				if (this.loadedUsers.size() == 26) {
					this.hasMore = true;
				}

				// Drops the extra row so that at most 25 rows are shown.
				if (this.loadedUsers.size() > 25) {
					this.loadedUsers.remove(this.loadedUsers.size() - 1);
				}

			} catch (Exception e) {
				exception = e;
				Log.e(logTag, e.getLocalizedMessage(), e);
			}
			return exception;
		}

		// 처리 결과 값 처리
		private void handleResult(Exception exception) {
			if (exception != null) {
				activity.hideProgress();
				if (isChild()) {
					activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
							NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					activity.popupDialog = AlertUtil.openAlert(activity,
							NomadConstants.ERROR_MSG_SENDDATA);
				}

				/* 리스트 visible */
				activity.listView.setVisibility(View.VISIBLE);
			} else {

				try {
					activity.mItemList.clear();
					activity.mItemList.addAll(loadedUsers);

					activity.addListTopButton(listView);
					if (hasMore) {
						activity.addListBottomButton(listView);
					}

					activity.mAdapter.notifyDataSetChanged();
					listView.setOnItemClickListener(goUserInfo);
					listView.setOnItemLongClickListener(goUserPopup);

				} catch (Exception ex) {
					Log.e(logTag, ex.getLocalizedMessage(), ex);
					processException(ex);
				}

				// 유저 프로필 레이아웃 숨김

				activity.rankingProfileLayout.setVisibility(View.GONE);

				activity.listView.setVisibility(View.VISIBLE);
				userRankingTitleTextView.setText(myStandardRankingText);
				activity.hideProgress();
				super.onPostExecute(exception);
			}
		}

	}

	// 25명 더 보기 처리
	final class MoreRankingLoadTask extends AsyncTask<Object, Object, Exception> {

		private RankingBaseActivity activity = RankingBaseActivity.this;
		/**
		 * Starts at 25 and is reduced in onPreExecute so the list never grows past
		 * SHOW_RANKING_MAX_COUNT.
		 */
		private int pageSize = 25;
		private boolean hasMore = false;
		private int rowCount;

		/**
		 * Stays null until doInBackground assigns the provider's result; the removals below change
		 * that returned list.
		 */
		private List<RankingUser> loadedUsers = null;

		MoreRankingLoadTask() {

		}

		@Override
		protected final Exception doInBackground(Object[] arg0) {
			return loadMoreUsers();
		}

		@Override
		protected final void onPostExecute(Exception e) {

			if (e != null) {
				activity.isProgressDialog = false;
				activity.hideProgress();
				if (isChild()) {
					activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
							NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					activity.popupDialog = AlertUtil.openAlert(activity,
							NomadConstants.ERROR_MSG_SENDDATA);
				}
			} else {

				// Rows are appended after the existing ones, so the earlier pages stay in place
				// above the new rows.
				rowCount = loadedUsers.size();

				activity.mItemList.addAll(loadedUsers);

				activity.mAdapter.notifyDataSetChanged();
				// With no further page, the footer is taken off so the user cannot request an
				// empty page.
				if (hasMore == false) {
					if (activity.listView.getFooterViewsCount() == 1) {
						activity.listView.removeFooterView(activity.showMoreButtonLayout);
					}
				}
				// Once the cap is reached, both load controls are removed. For example, with a cap
				// of 100 and 100 rows shown, neither the top layout nor the footer remains.
				if (activity.mItemList.size() >= SHOW_RANKING_MAX_COUNT) {

					if (more25Layout != null) {
						more25Layout.setVisibility(View.GONE);
					}
					if (activity.listView.getFooterViewsCount() == 1) {
						activity.listView.removeFooterView(activity.showMoreButtonLayout);
					}
				}
				activity.isProgressDialog = false;
				activity.hideProgress();
				super.onPostExecute(e);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Clamps the request to the room left under the cap. For example, with a cap of 100
			// and 90 rows shown, pageSize becomes 10.
			if (pageSize + activity.mItemList.size() > SHOW_RANKING_MAX_COUNT) {
				pageSize = SHOW_RANKING_MAX_COUNT - activity.mItemList.size();
			}
		}

		private Exception loadMoreUsers() {
			Exception exception = null;

			try {
				// Continues from the rank after the last row, asking for one extra row. For
				// example, a last ranking of 50 with pageSize 25 requests 26 rows from rank 51; an
				// empty mItemList makes get throw, and that failure is returned as the error.
				this.loadedUsers = activity.rankingProvider.getRankingUser(activity.rankingKey,
						activity.rankingType,
						activity.mItemList.get(activity.mItemList.size() - 1).getRanking() + 1,
						pageSize + 1);

				// rankingType 2 에서는 첫 항목을 내 랭킹 정보로 사용
				if (activity.rankingType == 2) {
					// The caller's own entry is removed before the extra-row check, so the check
					// below counts only ranking rows.
					if (this.loadedUsers.size() > 0) {
						activity.myRankingUser = this.loadedUsers.get(0);
						this.loadedUsers.remove(0);
					}
				}

				// 요청한 개수보다 하나 더 오면 다음 페이지가 있음
				if (this.loadedUsers.size() == pageSize + 1) {
					this.hasMore = true;
					this.loadedUsers.remove(this.loadedUsers.size() - 1);
				}

			} catch (Exception e) {
				Log.e(logTag, e.getLocalizedMessage(), e);
				exception = e;
			}
			return exception;
		}

		// 처리 결과 값 처리
		private void handleResult(Exception exception) {
			if (exception != null) {
				activity.isProgressDialog = false;
				activity.hideProgress();
				if (isChild()) {
					activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
							NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					activity.popupDialog = AlertUtil.openAlert(activity,
							NomadConstants.ERROR_MSG_SENDDATA);
				}
			} else {

				rowCount = loadedUsers.size();

				activity.mItemList.addAll(loadedUsers);

				activity.mAdapter.notifyDataSetChanged();
				if (hasMore == false) {
					if (activity.listView.getFooterViewsCount() == 1) {
						activity.listView.removeFooterView(activity.showMoreButtonLayout);
					}
				}
				if (activity.mItemList.size() >= SHOW_RANKING_MAX_COUNT) {

					if (more25Layout != null) {
						more25Layout.setVisibility(View.GONE);
					}
					if (activity.listView.getFooterViewsCount() == 1) {
						activity.listView.removeFooterView(activity.showMoreButtonLayout);
					}
				}
				activity.isProgressDialog = false;
				activity.hideProgress();
				super.onPostExecute(exception);
			}
		}

		@Override
		protected void onCancelled() {
			// Releases the duplicate-request guard so a later "more" tap can start a new load.
			activity.isProgressDialog = false;
			super.onCancelled();
		}

	}

	// Jump에 의한 Top25/100 까지 펼쳐주는 로직
	final class JumpRankingLoadTask extends AsyncTask<Object, Object, Exception> {

		private RankingBaseActivity activity = RankingBaseActivity.this;
		private boolean hasMore;
		private int rowCount;

		/**
		 * Row count returned by the provider, taken before any type 2 removal; it is later used as
		 * the scroll position.
		 */
		private int fetchedCount = 0;

		/**
		 * First rank requested, worked out in onPreExecute from the current first row.
		 */
		private int startRanking = 0;
		private int pageSize = 25;
		private List<RankingUser> loadedUsers = null;

		JumpRankingLoadTask() {

		}

		@Override
		protected final Exception doInBackground(Object[] arg0) {
			return loadUsersAroundRank();
		}

		@Override
		protected final void onPostExecute(Exception e) {

			if (e != null) {
				activity.isProgressDialog = false;
				activity.hideProgress();
				if (isChild()) {
					activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
							NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					activity.popupDialog = AlertUtil.openAlert(activity,
							NomadConstants.ERROR_MSG_SENDDATA);
				}

			} else {

				// rankingType 2 에서는 첫 항목을 내 랭킹 정보로 사용
				if (activity.rankingType == 2) {
					if (this.loadedUsers.size() > 0) {
						activity.myRankingUser = this.loadedUsers.get(0);
						this.loadedUsers.remove(0);
					}
				}

				// Prepends the new page: the existing rows are added after the loaded ones, and
				// the combined list then replaces mItemList.
				this.loadedUsers.addAll(activity.mItemList);
				activity.mItemList.clear();
				activity.mItemList.addAll(this.loadedUsers);
				Log.i("MYINFO", logTag + " 405 offset : " + startRanking + "size : " + fetchedCount);
				activity.mAdapter.notifyDataSetChanged();

				// A first row at rank 1 means nothing is left above it, so the top "25 more"
				// layout is hidden.
				if (activity.mItemList.get(0).getRanking() == 1 && more25Layout != null) {
					more25Layout.setVisibility(View.GONE);
				}

				if (activity.mItemList.size() >= SHOW_RANKING_MAX_COUNT) {

					if (more25Layout != null) {
						more25Layout.setVisibility(View.GONE);
					}
					if (activity.listView.getFooterViewsCount() == 1) {
						activity.listView.removeFooterView(activity.showMoreButtonLayout);
					}
				}
				// Positions the list near the row where the old top used to be instead of jumping
				// to rank 1. ListView positions count the header as position 0, so the newly
				// loaded rows occupy positions 1 to fetchedCount.
				activity.listView.setSelectionFromTop(fetchedCount, 0);
				activity.isProgressDialog = false;
				activity.hideProgress();

				super.onPostExecute(e);
			}
		}

		// 쓰레드 수행시 최초로 호출 메소드
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();

			// The same cap clamp as the more task is applied before the start rank is worked out.
			if (pageSize + activity.mItemList.size() > SHOW_RANKING_MAX_COUNT) {
				pageSize = SHOW_RANKING_MAX_COUNT - activity.mItemList.size();
			}

			// Uses the current first row; an empty mItemList makes get throw here, on the UI
			// thread before the background work runs.
			int accessUserRanking = activity.mItemList.get(0).getRanking();

			// Loads the pageSize ranks just above the first row. For example, first rank 51 with
			// pageSize 25 gives startRanking 26, which covers ranks 26 to 50.
			if (accessUserRanking > pageSize) {
				startRanking = accessUserRanking - pageSize;
			} else {
				// Near the top, the page shrinks to the ranks that remain. For example, first rank
				// 11 gives startRanking 0 and pageSize 10.
				startRanking = 0;
				pageSize = accessUserRanking - 1;
			}
		}

		/**
		 * 호출되는 프로시저 영역
		 */
		private Exception loadUsersAroundRank() {
			Exception e = null;
			try {
				loadedUsers = new ArrayList<RankingUser>();

				// The request uses startRanking and pageSize exactly as set in onPreExecute, with
				// no extra probe row, because no next-page check is made when prepending.
				loadedUsers = activity.rankingProvider.getRankingUser(activity.rankingKey, activity.rankingType,
						startRanking, pageSize);
				fetchedCount = this.loadedUsers.size();

			} catch (Exception expt) {
				Log.e(logTag, expt.getLocalizedMessage(), expt);
				e = expt;
				return e;
			}
			return e;
		}

		// 처리 결과 값 처리
		private void handleResult(Exception e) {
			if (e != null) {
				activity.isProgressDialog = false;
				activity.hideProgress();
				if (isChild()) {
					activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
							NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					activity.popupDialog = AlertUtil.openAlert(activity,
							NomadConstants.ERROR_MSG_SENDDATA);
				}

			} else {

				// rankingType 2 에서는 첫 항목을 내 랭킹 정보로 사용
				if (activity.rankingType == 2) {
					if (this.loadedUsers.size() > 0) {
						activity.myRankingUser = this.loadedUsers.get(0);
						this.loadedUsers.remove(0);
					}
				}

				this.loadedUsers.addAll(activity.mItemList);
				activity.mItemList.clear();
				activity.mItemList.addAll(this.loadedUsers);
				Log.i("MYINFO", logTag + " 405 offset : " + startRanking + "size : " + fetchedCount);
				activity.mAdapter.notifyDataSetChanged();

				if (activity.mItemList.get(0).getRanking() == 1 && more25Layout != null) {
					more25Layout.setVisibility(View.GONE);
				}

				if (activity.mItemList.size() >= SHOW_RANKING_MAX_COUNT) {

					if (more25Layout != null) {
						more25Layout.setVisibility(View.GONE);
					}
					if (activity.listView.getFooterViewsCount() == 1) {
						activity.listView.removeFooterView(activity.showMoreButtonLayout);
					}
				}
				activity.listView.setSelectionFromTop(fetchedCount, 0);
				activity.isProgressDialog = false;
				activity.hideProgress();
				super.onPostExecute(e);
			}
		}

		@Override
		protected void onCancelled() {
			// Releases the duplicate-request guard if the jump load is cancelled.
			activity.isProgressDialog = false;
			super.onCancelled();
		}

	}

}
