/*
 * Shows an installed-game comparison between two members as a list under a profile header.
 * onCreate builds the layout and header. onResume reads the signed-in member and the userInfo and
 * userMemberNo extras into myMemberNo and compareMemberNo. It starts LoadCompareTask when
 * isInitial is set and either no load has started yet or the extra's member differs from
 * requestedMemberNo. The task fetches the list off the main thread into mItemList, then on the
 * main thread fills the header and installs a new adapter. onActivityResult writes a newly picked
 * member into the intent, so the next onResume reloads for that member.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.InstalledGameCompareAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.provider.ChallengeProvider;

import java.util.ArrayList;

/**
 * 설치한 게임 비교화면
 */
public class InstalledGameCompareActivity extends ListBaseActivity {
	private static String TAG = InstalledGameCompareActivity.class.getSimpleName();
	
	// 화면의 상단에 위치한 게임이름
	TextView gameNameView = null;
	// 총 기록 텍스트뷰
	TextView totalScoreView = null;
	// 비교 기록 텍스트뷰
	TextView compareScoreView = null;
	
	// 챌린지 데이터를 가져올 provider
	ChallengeProvider challengeProvider = new ChallengeProvider();
	
	private UserProfileProvider userProfileProvider = new UserProfileProvider();
	
	boolean loadRequested;
	/**
	 * Member from the userMemberNo extra of the last load that was started. It is 0 until the first load.
	 */
	private long requestedMemberNo = 0;
	
	private String loadingMessage = null;
	String gameTitle = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MYINFO", TAG + " onCreate");
		loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		gameTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_installed_game");
		
		// 화면 레이아웃 가져오기
		activityView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_installed_game_compare_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);

		setContentView(activityView);
		setScroreCompareButton(true);
		// 리스트뷰 가져오기
	    mListView = (ListView) activityView.findViewWithTag("nomadMyInfoChallengeCompareRecordList");

		
		// 리스트 헤더 뷰 가져오기
		mHeaderView = (View) getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_challenge_compare_header", "layout", getPackageName()), null);
		// 게임제목 
		gameNameView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
		
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_installed_game_compare"));
		
		// 총기록
		totalScoreView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
		// 비교기록
		compareScoreView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoCompareScoreTextView");
		
		// 리스트에 헤더뷰 추가
		mListView.addHeaderView(mHeaderView);
		
		// 구분선 설정
		setDivider();
		// Starts empty; loadCompareData replaces this reference with the provider's list rather
		// than adding to it.
		mItemList = new ArrayList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Stays 0 when the intent has no extras, and getLong also gives 0 for a missing key. With
		// requestedMemberNo also at 0, such a screen loads only while isCreate is false.
		long targetMemberNo = 0;
		if (getIntent() != null && getIntent().getExtras() != null ) {
			// With userInfo true the top-bar compare controls are hidden again, after
			// setScroreCompareButton(true) in onCreate made them visible.
			if (getIntent().getExtras().getBoolean("userInfo")) {
				unSetScoreCompareButton();
			}
		}
		try {
			MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
			if(mobileIxrorio == null || !mobileIxrorio.isLogined()) {
				// A missing or logged-out session goes to the catch block, which shows the
				// send-data error alert and returns before any load starts.
				throw new Exception();
			}
			if (getIntent() != null && getIntent().getExtras() != null ) {
				// userInfo swaps the roles. For example, signed in as 10 with userMemberNo 25:
				// userInfo false gives myMemberNo 10 and compareMemberNo 25, while userInfo true
				// gives myMemberNo 25 and compareMemberNo 10.
				if (getIntent().getExtras().getBoolean("userInfo")) {
					myMemberNo = getIntent().getExtras().getLong("userMemberNo");
					compareMemberNo = mobileIxrorio.getMemberNo();
				} else {
					myMemberNo = mobileIxrorio.getMemberNo();
					compareMemberNo = getIntent().getExtras().getLong("userMemberNo");
				}
				// Taken from the extra in both modes, so choosing a different member triggers a
				// reload either way.
				targetMemberNo = getIntent().getExtras().getLong("userMemberNo");
			}
		} catch (Exception e) {
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			return;
		}
		// 최초 작업
		if (isInitial) {
			// 처음 로딩이거나 비교 대상이 바뀐 경우에만 다시 로딩한다.
			if (!isCreate || targetMemberNo != requestedMemberNo) {
				try {
					showProgress(loadingMessage);
					new LoadCompareTask().execute();
					// These are set only after execute returns, so if showProgress or execute
					// throws, the next onResume tries the load again.
					isCreate = true;
					requestedMemberNo = targetMemberNo;
				} catch (Exception e) {
					processException(e);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("MYINFO", TAG + " onActivityResult");
		// 비교 대상 선택 화면에서 돌아온 경우
		if (requestCode == 47) {
			// 47 is the request code goSelectCompare passes to the launcher; only result 301 is
			// read for a chosen member.
			if (resultCode == 301) {
				// 선택한 회원번호를 기반으로 다시 가져온다.
				getIntent().putExtra("userMemberNo", data.getLongExtra("userMemberNo", 0));
				// A new provider is used for the reload. The reload itself happens in onResume,
				// which Android calls after this callback, where the changed userMemberNo no
				// longer equals requestedMemberNo.
				this.challengeProvider = new ChallengeProvider();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// mAdapter stays null until the first successful load, so before that there is no adapter
		// dialog to close.
		if (mAdapter != null)
			((InstalledGameCompareAdapter) mAdapter).closeDialog();
	}
	
	/**
	 * 설치한 게임 비교 리스트를 불러오는 Task 
	 */
	final class LoadCompareTask extends AsyncTask {
		/**
		 * Refers to the enclosing instance; the task reaches its fields both through this and
		 * directly.
		 */
		private InstalledGameCompareActivity activity;
		
		LoadCompareTask() {
			super();
			activity = InstalledGameCompareActivity.this;
		}
		
		@Override
		protected final Object doInBackground(Object[] params) {
			// Returns the caught exception, or null on success, so onPostExecute can branch on it.
			// The list itself is handed over through mItemList.
			return loadCompareData();
		}

		@Override
		protected final void onPostExecute(Object obj) {
			// The background result is always null or an Exception, so this cast holds.
			Exception e = (Exception) obj;
			
			if (e != null) {
				// 실패시 프로그래스바 제거 시키고,
				activity.hideProgress();
				activity.processException(e);
			}else {
				// 제대로 완료된 경우 갱신 작업이나 표시를 해준다.
				try {
					// 게임명 설정
					activity.gameNameView.setText(gameTitle);

					// 총기록, 비교기록 숨김
					totalScoreView.setVisibility(View.GONE);
					compareScoreView.setVisibility(View.GONE);
					
					// Fills both header photos and the nickname from the member numbers that
					// loadCompareData just set.
					setProfileCompareMode();
			
					// 설치한 게임 비교 리스트 어댑터 설정
					mAdapter = new InstalledGameCompareAdapter(activity, 0, mItemList, activity);
					// A fresh adapter on each load binds the list this task produced.
					mListView.setAdapter(mAdapter);
				} catch (Exception ex) {
					Log.e(TAG, ex.getLocalizedMessage(), ex);
					activity.processException(ex);
				}
				// Runs after the try, so the progress indicator is also removed when header setup
				// throws.
				activity.hideProgress();
				super.onPostExecute(obj);
			}
		}
		
		/**
		 * 비교하기 데이터를 받아서 처리해준다.
		 */
		private Exception loadCompareData() {
			Exception e = null;
			try {
				MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
				if (mobileIxrorio == null || !mobileIxrorio.isLogined()) // 로그인 안된 경우 예외 처리
					throw new Exception();
				// Member numbers are worked out again from the intent, in the same way as
				// onResume, so the list matches the extras at the time the task runs.
				if (getIntent() != null && getIntent().getExtras() != null ) {
					if (getIntent().getExtras().getBoolean("userInfo")) {
						myMemberNo = getIntent().getExtras().getLong("userMemberNo");
						compareMemberNo = mobileIxrorio.getMemberNo();
					} else {
						myMemberNo = mobileIxrorio.getMemberNo();
						compareMemberNo = getIntent().getExtras().getLong("userMemberNo");
					}
				}
				
				// Only compareMemberNo is passed to the provider. Any exception, including the
				// not-logged-in one, is returned to onPostExecute instead of escaping the worker
				// thread.
				mItemList = challengeProvider.getInstalledGameCompareList(activity, compareMemberNo);
			} catch (Exception ex) {
				e = ex;
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			
			return e;
		}
		
		
		/**
		 * 비교하기 결과를 화면에 표시해준다.
		 */
		private void showResult(Exception e) {
			
			if (e != null) {
				// 실패시 프로그래스바 제거 시키고,
				activity.hideProgress();
				activity.processException(e);
			}else {
				// 제대로 완료된 경우 갱신 작업이나 표시를 해준다.
				try {
					// 게임명 설정
					activity.gameNameView.setText(gameTitle);

					// 총기록, 비교기록 숨김
					totalScoreView.setVisibility(View.GONE);
					compareScoreView.setVisibility(View.GONE);
					
					setProfileCompareMode();
			
					// 설치한 게임 비교 리스트 어댑터 설정
					mAdapter = new InstalledGameCompareAdapter(activity, 0, mItemList, activity);
					mListView.setAdapter(mAdapter);
				} catch (Exception ex) {
					Log.e(TAG, ex.getLocalizedMessage(), ex);
					activity.processException(ex);
				}
				activity.hideProgress();
				super.onPostExecute(e);
			}
		}
		
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			// A cancelled load leaves the list untouched and only removes the progress indicator.
			activity.hideProgress();
		}
	}

}
