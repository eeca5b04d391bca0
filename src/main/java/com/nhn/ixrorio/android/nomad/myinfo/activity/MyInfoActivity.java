/*
 * Shows the signed-in user's profile screen. onCreate resolves localized strings and binds views
 * found by tag, and each onResume with a network connection shows progress and starts
 * ProfileLoadTask. The task fetches the profile and game records off the UI thread and returns any
 * failure as a value. Back on the UI thread it fills the nickname, today's word, online state,
 * games, ranking, achievements and record rows, then attaches the navigation listeners through
 * setListener. Loaded data lives in activity fields that RecommendClickListener and
 * PhoneRegisterAlertListener read, and while resumed online a receiver for the agreement-result
 * broadcast is registered until onPause.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyInfoActivity extends MyInfoBaseActivity {
	static String logTag = "MyInfoActivity";

	private boolean isRefreshing;

	private View rootView = null;

	LinearLayout mainLayout = null;

	private ListView listView;

	ImageView photoView = null;

	TextView nickNameView = null;

	TextView todayCommentView = null;

	TextView userOnOffTextView = null;
	ImageView userOnOffImageView = null;

	TextView recentGameView = null;

	TextView nowGameView = null;

	TextView challengeScoreView = null;

	ImageButton goChallengeButton = null;

	TextView rankingNameView = null;

	TextView rankingGradeView = null;

	RelativeLayout goGameRankingLayout = null;
	RelativeLayout goChallengeLayout = null;

	/**
	 * True while authReceiver is registered; onPause checks it so unregisterReceiver is only
	 * called for a registered receiver, since unregistering one that is not registered throws
	 * IllegalArgumentException.
	 */
	public boolean registerAuthReceiver = false;

	// 친구 추천 관련
	InfoAgreementDialog agreementDialog = null;

	private String savedText;

	/**
	 * Text shown in todayCommentView, kept so onConfigurationChanged can restore it; it falls back
	 * to defaultTodayText when the profile's word is punished or empty.
	 */
	String todayWord = null;

	String repRankingName = null;

	/**
	 * Record rows currently added to mainLayout, tracked so the next successful load can remove
	 * them before inflating new ones instead of stacking duplicates.
	 */
	List<LinearLayout> recordViews = null;
	/**
	 * Groups of record maps from the profile provider; each map entry becomes one row with the key
	 * in the first text view and the value in the second.
	 */
	List<List<Map>> gameDataList = null;

	/**
	 * Assigned by ProfileLoadTask on its background thread and read afterwards on the UI thread
	 * and by the recommend listeners; it stays null until that task assigns it.
	 */
	AnsGetUserMashupProfile profile = null;
	UserProfileProvider profileProvider = null;

	// 문자열 변수
	String connectingText = null;
	String notConnectedText = null;
	String noRankingText = null;
	String rankingGradeText = null;
	String outGradeRankingText = null;
	String scoreText = null;
	String emptyDashText = null;
	String emptyText = null;

	private String loadDataText = null;

	String noCellphoneMessage = null;
	String agreeProvisionMessage = null;
	String defaultTodayText = null;
	String okButtonText = null;
	String cancelButtonText = null;

	/**
	 * Self-reference set in onCreate; the listener classes use it as the Context for dialogs and
	 * launches.
	 */
	Activity activity = null;

	private View.OnClickListener rankingClickListener = new RankingClickListener(this);

	View.OnClickListener challengeClickListener = new AchievementClickListener(this);

	/**
	 * Registered for the NOMAD_ACTION_AGREEMENT_RECEIVED action only between an online onResume
	 * and the following onPause.
	 */
	public final BroadcastReceiver authReceiver = new PhoneBookAccessReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MYINFO", logTag + " onCreate");
		activity = this;

		// formatString 설정
		connectingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_connecting");
		notConnectedText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_not_connect");
		loadDataText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");

		noRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_no_ranking_no_dot");
		rankingGradeText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_ranking_grade_no_dot");
		outGradeRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_out_grade_ranking_no_dot");

		emptyDashText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_empty_dash");
		emptyText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_empty");
		scoreText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_score");
		noCellphoneMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_cellphone_regist");
		agreeProvisionMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_agree_provision_mobile_regist");
		defaultTodayText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_default_today");
		StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_exit_hsp");
		okButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
		cancelButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");

		// The layout is resolved by name; getIdentifier returns 0 for an unknown name and
		// inflating id 0 throws, so the name must exist in the package.
		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_my_info_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) rootView, 1);
		setContentView(rootView);

		// Views are looked up by tag rather than id; findViewWithTag returns null for an absent
		// tag, which surfaces as a NullPointerException where the view is first used, as with
		// goGameRankingLayout below.
		mainLayout = (LinearLayout) rootView.findViewWithTag("nomadMyInfoMyInfoMainLayout");
		photoView = (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView");
		nickNameView = (TextView) rootView.findViewWithTag("nomadMyInfoNickNameTextView");
		todayCommentView = (TextView) rootView.findViewWithTag("nomadMyInfoTodayCommentTextView");
		userOnOffTextView = (TextView) rootView.findViewWithTag("nomadMyInfoUserOnOffTextView");
		userOnOffImageView = (ImageView) rootView.findViewWithTag("nomadMyInfoUserOnOffImageView");
		recentGameView = (TextView) rootView.findViewWithTag("nomadMyInfoRecentPlayGame");
		nowGameView = (TextView) rootView.findViewWithTag("nomadMyInfoNowGameTextView");
		challengeScoreView = (TextView) rootView.findViewWithTag("nomadMyInfoChallengeScoreTextView");

		goChallengeButton = (ImageButton) rootView.findViewWithTag("nomadMyInfoGoChallengeButton");

		rankingNameView = (TextView) rootView.findViewWithTag("nomadMyInfoRankingNameTextView");
		rankingGradeView = (TextView) rootView.findViewWithTag("nomadMyInfoRankingGradeTextView");
		goGameRankingLayout = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoGameRankingLayout");
		goChallengeLayout = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoChallenge");
		// Only the ranking row gets its listener here; applyProfile removes it again when the
		// profile has no representative ranking, and setListener attaches the others after a load.
		goGameRankingLayout.setOnClickListener(rankingClickListener);

		TextView topbarTitleText = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
		String strTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_myinfo");
		topbarTitleText.setText(strTitle);

		this.profileProvider = new UserProfileProvider();
		this.recordViews = new ArrayList<LinearLayout>();

		// Marks the data as modified at creation; onResume clears the flag once a load has been
		// started.
		DataModifyChecker.setMyInfoModify(true);
	}

	protected void onStart() {
		super.onStart();
		Log.i("MYINFO", logTag + " onStart");
	}

	protected void onResume() {
		super.onResume();
		Log.i("MYINFO", logTag + " onResume");

		// Without a network, processException receives null, no load starts and the receiver is
		// not registered, so onPause has nothing to unregister.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			processException(null);
		} else {
			try {
				showProgress(loadDataText);

				// Runs asynchronously; the catch below only sees exceptions thrown while starting
				// the task, because load failures come back as the task's result.
				new ProfileLoadTask().execute();

				// Both flags are cleared as soon as the load is started, not when it finishes, so
				// a failed load still leaves them false.
				DataModifyChecker.setMyInfoModify(false);
				GlobalDataProvider.setIsRefreshMyInfo(false);
			} catch (Exception e) {
				hideProgress();
				processException(e);
			}

			// 동의 결과 브로드캐스트 수신 등록
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("NOMAD_ACTION_AGREEMENT_RECEIVED");
			registerReceiver(authReceiver, mIntentFilter);
			registerAuthReceiver = true;
		}
	}

	protected void onPause() {
		super.onPause();

		if (registerAuthReceiver) {
			unregisterReceiver(authReceiver);
			registerAuthReceiver = false;
		}
	}

	protected void onDestroy() {
		Log.i("MYINFO", logTag + " onDestory()");

		// Called before super.onDestroy because a ProfileLoadTask started in onResume may not yet
		// have reached its own hideProgress.
		hideProgress();
		DataModifyChecker.finishAll();
		super.onDestroy();
	}

	/**
	 * 리스너 셋팅 설정. NetworkUtil.isConnectNetwork(activity.getApplicationContext()) =>
	 * 네트워크 체크 후 hsp 호출. new RecommendClickListener(activity) =>추천 리스너
	 */
	public void setListener() {
		// Called at the end of each successful applyProfile, so every reload replaces these three
		// click listeners and the recommend button only acts once profile is set.
		final Activity activity = this;

		((RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoMyDetailInfo")).setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				// Both navigation rows check connectivity at click time and show the send-data
				// error alert instead of launching when offline.
				if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {

					popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);

				} else {

					// Request code 42 is the one onActivityResult handles; a result code of 40
					// from this detail screen finishes this activity.
					HSPUiLauncher.sharedLauncher().show(MyInfoActivity.this.activity, "HSPUI://myprofile.detail", 42, MyInfoActivity.this.hideGNB);

				}
			}
		});

		((RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoRecentGame")).setOnClickListener(new View.OnClickListener() {
			// Request code 43 has no case in onActivityResult, so this screen's result is ignored.
			public final void onClick(View v) {

				if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {

					popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);

				} else {

					// 최근 활동게임 으로 이동
					HSPUiLauncher.sharedLauncher().show(MyInfoActivity.this.activity, "HSPUI://gamelist", 43, MyInfoActivity.this.hideGNB);

				}
			}
		});

		((Button) rootView.findViewWithTag("nomadMyInfoRecommedAnotherFriendButton")).setOnClickListener(new RecommendClickListener(this));
	}

	/**
	 * 다른 사용자 추천하기
	 */
	public void goRecommendAnother() {
		// Opens the local address-book user picker with request code 46, which onActivityResult
		// does not handle; RecommendClickListener calls this when phone-book access is allowed or
		// the locale is JP.
		HSPUiLauncher.sharedLauncher().show(MyInfoActivity.this, "HSPUI://selectuser.localaddressbook", 46, this.hideGNB);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 42:
			// Because 40 differs from RESULT_OK (-1), this finishes the screen only for result
			// code 40; every other code keeps it open.
			if (resultCode != Activity.RESULT_OK && resultCode == 40) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Restores both texts after a configuration change; todayWord is still null if no load has
		// applied a profile yet.
		nickNameView.setText(MyInfoBaseActivity.myNickName);

		todayCommentView.setText(this.todayWord);
	}

	/**
	 * Loads the profile in doInBackground and applies it in onPostExecute on the UI thread;
	 * failures travel as the returned Exception rather than being thrown, so applyProfile picks
	 * between error handling and filling the views.
	 */
	final class ProfileLoadTask extends AsyncTask<Object, Object, Exception> {
		private MyInfoActivity activity;

		/**
		 * Captures the enclosing activity once; every field read and written below belongs to it.
		 */
		ProfileLoadTask() {
			this.activity = MyInfoActivity.this;
		}

		protected final Exception doInBackground(Object... params) {
			return this.loadProfile();
		}

		protected final void onPostExecute(Exception result) {
			this.applyProfile(result);
		}

		/**
		 * A cancelled task never reaches onPostExecute, so progress is hidden here instead.
		 */
		protected final void onCancelled() {
			super.onCancelled();
			this.activity.hideProgress();
		}

		private Exception loadProfile() {
			Exception e = null;
			try {
				// Both lookups use the base class's gameNo and store their results on the activity
				// for applyProfile to read after the thread handoff.
				this.activity.profile = this.activity.profileProvider.getUserProfile(this.activity.gameNo);
				this.activity.gameDataList = this.activity.profileProvider.getUserGameDataList(this.activity.gameNo);

				MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
				// A null or logged-out MobileIxrorioImpl becomes a plain Exception so applyProfile
				// takes the error path; otherwise the member number is copied into the static
				// field and GlobalDataProvider.
				if ((mhg != null) && (mhg.isLogined())) {
					MyInfoBaseActivity.myMemberNo = mhg.getMemberNo();
					GlobalDataProvider.setMemberNo(MyInfoBaseActivity.myMemberNo);
				} else {
					throw new Exception();
				}
			} catch (Exception ex) {
				e = ex;
				Log.e(MyInfoActivity.logTag, e.getLocalizedMessage(), e);
			}
			return e;
		}

		private void applyProfile(Exception e) {
			if (e != null) {
				this.activity.hideProgress();
				this.activity.processException(e);
			} else {
				// The profile is published to GlobalDataProvider before any view is touched, so it
				// is stored even if filling the views later throws.
				GlobalDataProvider.setUserProfile(this.activity.profile, this.activity);

				try {
					setProfilePhoto(this.activity, this.activity.photoView, MyInfoBaseActivity.myMemberNo, false);

					// 닉네임
					MyInfoBaseActivity.myNickName = this.activity.profile.nickname;
					this.activity.nickNameView.setText(MyInfoBaseActivity.myNickName);

					// 오늘하루/벌점
					if (this.activity.profile.todayWordPunished) {
						this.activity.todayWord = this.activity.defaultTodayText;
					} else {
						this.activity.todayWord = this.activity.profile.todayWord;
						// A punished word and an empty word both fall back to defaultTodayText;
						// for example "" shows the default text, while a null word is not
						// replaced.
						if ("".equals(this.activity.todayWord)) {
							this.activity.todayWord = this.activity.defaultTodayText;
						}
					}

					this.activity.todayCommentView.setText(this.activity.todayWord);

					// 접속상태
					if (this.activity.profile.online) {
						this.activity.userOnOffTextView.setText(this.activity.connectingText);
						// Color and drawable are looked up by name at display time; online uses
						// userOnline and nomad_img_user_on, offline userOffline and
						// nomad_img_user_off.
						this.activity.userOnOffTextView.setTextColor(this.activity.getResources().getColor(this.activity.getResources().getIdentifier("userOnline", "color", this.activity.getPackageName())));
						Drawable drawable = this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("nomad_img_user_on", "drawable", this.activity.getPackageName()));

						this.activity.userOnOffImageView.setImageDrawable(drawable);
					} else {
						this.activity.userOnOffTextView.setText(this.activity.notConnectedText);
						this.activity.userOnOffTextView.setTextColor(this.activity.getResources().getColor(this.activity.getResources().getIdentifier("userOffline", "color", this.activity.getPackageName())));
						Drawable drawable = this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("nomad_img_user_off", "drawable", this.activity.getPackageName()));
						this.activity.userOnOffImageView.setImageDrawable(drawable);
					}

					// 최근 활동하고 있는 게임명
					Log.i("MYINFO", MyInfoActivity.logTag + " recentlyPlayedGameNo : " + this.activity.profile.recentlyPlayedGameNo);
					// Null and empty game names both show emptyText.
					if ((this.activity.profile.recentlyPlayedGameName != null) && !"".equals(this.activity.profile.recentlyPlayedGameName)) {
						this.activity.recentGameView.setText(this.activity.profile.recentlyPlayedGameName);
					} else {
						this.activity.recentGameView.setText(this.activity.emptyText);
					}

					// 현재 하고 있는 게임명
					this.activity.nowGameView.setText(this.activity.profile.gameName);

					int grade = this.activity.profile.repRankingGrade;
					boolean isCurrentRanking = this.activity.profile.hasRepRanking;
					this.activity.repRankingName = this.activity.profile.repRankingName;

					// Without a representative ranking the row loses its click listener, takes the
					// commonBackground color and is set to GONE (8), so it occupies no layout
					// space.
					if (!isCurrentRanking) {
						this.activity.goGameRankingLayout.setOnClickListener(null);
						this.activity.goGameRankingLayout.setBackgroundDrawable(this.activity.activity.getResources().getDrawable(this.activity.activity.getResources().getIdentifier("commonBackground", "color", this.activity.activity.getPackageName())));
						this.activity.goGameRankingLayout.setVisibility(8);

						this.activity.rankingNameView.setText("");
					} else {

						this.activity.rankingNameView.setText(this.activity.repRankingName);
						// Grade 0 shows noRankingText, grades below 10000 append rankingGradeText
						// to the number, so 3 becomes "3" followed by that text, and 10000 or more
						// shows outGradeRankingText.
						if (grade == 0) {
							this.activity.rankingGradeView.setText(this.activity.noRankingText);
						} else if (grade < 10000) {
							this.activity.rankingGradeView.setText(grade + this.activity.rankingGradeText);
						} else {
							this.activity.rankingGradeView.setText(this.activity.outGradeRankingText);
						}
					}

					int achieveTotalScore = this.activity.profile.achieveTotalScore;
					int achieveCount = this.activity.profile.achieveCount;
					Log.i("achieveCount", "achieveCount :: " + achieveCount);
					// With no achievements the score shows the dash text, the button is set to
					// GONE and the row becomes non-clickable; otherwise the total score plus
					// scoreText is shown and the row opens challengeClickListener.
					if (achieveCount == 0) {
						this.activity.challengeScoreView.setText(this.activity.emptyDashText);
						this.activity.goChallengeButton.setVisibility(8);
						this.activity.goChallengeLayout.setOnClickListener(null);
						this.activity.goChallengeLayout.setBackgroundDrawable(this.activity.activity.getResources().getDrawable(this.activity.activity.getResources().getIdentifier("commonBackground", "color", this.activity.activity.getPackageName())));
					} else {
						this.activity.challengeScoreView.setText(achieveTotalScore + this.activity.scoreText);
						this.activity.goChallengeButton.setVisibility(0);
						this.activity.goChallengeLayout.setOnClickListener(this.activity.challengeClickListener);
					}
					// When gameDataList is null, rows from a previous load stay in place;
					// otherwise all of them are removed before new ones are added.
					if (this.activity.gameDataList != null) {
						if ((this.activity.recordViews != null) && (this.activity.recordViews.size() > 0)) {
							for (LinearLayout layout : this.activity.recordViews) {
								this.activity.mainLayout.removeView(layout);
							}
							this.activity.recordViews.clear();
						}
						LinearLayout view = null;
						ImageView iv = null;

						// Every row is inflated with its image hidden, and at the start of each
						// later group the previous row's image is shown again, so the last row of
						// every group except the final one keeps it; for groups of 2 and 1 entries
						// giving rows A, B and C, only B's image is visible.
						for (List data : this.activity.gameDataList) {
							if (iv != null) {
								iv.setVisibility(View.VISIBLE);
							}

							Iterator iterator = data.iterator();
							while (iterator.hasNext()) {
								Map map = (Map) iterator.next();

								Iterator iterIn = map.entrySet().iterator();
								while (iterIn.hasNext()) {
									Map.Entry entry = (Map.Entry) iterIn.next();

									// Each map entry gets its own freshly inflated row, appended
									// to mainLayout below the existing content and remembered in
									// recordViews.
									view = (LinearLayout) this.activity.getLayoutInflater().inflate(this.activity.getResources().getIdentifier("nomad_myinfo_my_info_record", "layout", this.activity.getPackageName()), null);

									TextView tv1 = (TextView) view.findViewWithTag("nomadMyInfoTextView1");
									TextView tv2 = (TextView) view.findViewWithTag("nomadMyInfoTextView2");
									iv = (ImageView) view.findViewWithTag("nomadMyInfoImageGroupView");

									if (iv != null) {
										iv.setVisibility(8);
									}
									if (tv1 != null) {
										// Keys and values are cast to String, so any other type
										// throws ClassCastException and sends control to the catch
										// below.
										tv1.setText((String) entry.getKey());
									}
									if (tv2 != null) {
										tv2.setText((String) entry.getValue());
									}

									this.activity.recordViews.add(view);
									this.activity.mainLayout.addView(view);
								}
							}
						}
					}

					// Listeners are attached only when every view above was filled without
					// throwing.
					this.activity.setListener();
				} catch (Exception uiError) {
					Log.e(MyInfoActivity.logTag, uiError.getLocalizedMessage(), uiError);
					this.activity.hideProgress();
					this.activity.processException(uiError);
				} finally {
					// Runs on both outcomes, so progress is also hidden after a successful fill.
					this.activity.hideProgress();
				}
				super.onPostExecute(e);
			}
		}
	}
}
