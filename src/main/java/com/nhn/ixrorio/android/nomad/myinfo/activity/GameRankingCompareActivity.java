/*
 * Compares the logged-in member's ranking in one game with a chosen opponent's. onCreate builds
 * the screen in compare mode. onResume resolves the logged-in member and the opponent number from
 * the current intent, then starts a CompareLoadTask on first show or whenever the opponent differs
 * from the last one loaded. A new opponent arrives through onNewIntent or through a
 * request-code-47 result, and both update the intent that onResume reads next. The task fetches
 * both members' rows off the UI thread and hands the display list to a GameRankingCompareAdapter.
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
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.GameRankingCompareAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RankingProvider;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 게임 랭킹 비교 액티비티
 */
public class GameRankingCompareActivity extends ListBaseActivity  {

	private static String logTag    = "GameRankingActivity";  // log tag
	TextView 			  gameNameView     = null;
	TextView              totalScoreView   = null;
	TextView              compareScoreView = null;

	/**
	 * Replaced with a fresh instance whenever a new opponent is chosen.
	 */
	RankingProvider 	  rankingProvider  = new RankingProvider();
	private UserProfileProvider	  profileProvider  = new UserProfileProvider(); 

	
	/**
	 * Starts as an empty list because it is passed to the adapter even when the task skips
	 * fetching for lack of intent extras.
	 */
	List<GameRanking> 	  showRankingList  = new ArrayList<GameRanking>();   // 화면에 보여줄 랭킹 리스트
	/**
	 * Zero until the first load. onResume compares it with the current opponent to decide whether
	 * to reload.
	 */
	private long 			lastCompareMemberNo		= 0;	//	가장 최근에 비교했던 MemberNo
	private String 			loadingMessage 	= null;	//	데이터 로딩중 문자열
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i("MYINFO", logTag + " onCreate");
		
		loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The extra is applied only when the inherited gameName is the empty string; any other
			// value is kept.
			if("".equals(gameName))		gameName	= getIntent().getExtras().getString("gameName");
		}
		
	 	activityView     = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_game_ranking_compare_layout", "layout", getPackageName()), null);
		
		setCategory((ViewGroup)activityView, 1);
		setContentView(activityView);
		
		((TextView)activityView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_game_ranking_compare"));
		setScroreCompareButton(true);
		mListView	     = (ListView)activityView.findViewWithTag("nomadMyInfoGameRankingRecordList");
		mHeaderView      = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_challenge_compare_header", "layout", getPackageName()), null);

		gameNameView    = (TextView)mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");           
		totalScoreView  = (TextView)mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
		compareScoreView= (TextView)mHeaderView.findViewWithTag("nomadMyInfoCompareScoreTextView");
		mListView.addHeaderView(mHeaderView);
		setDivider();
				
		mItemList  = new ArrayList<Object>();
		isUserMode = false;
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		long selectedCmpMemberNo = 0;	//	선택된 비교 대상의 memberno
		try {
			//	맴버 정보 가져오기
			SilosConnectorApi connectorApi = new SilosConnectorApi(this.getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid());
			
			MemberInfo memberInfo = connectorApi.getLoginMemberInfo();
			
			// A missing login member becomes an exception so processException handles it like any
			// other failure. selectedCmpMemberNo then stays 0.
			if(memberInfo == null) 	throw new Exception();
			
			if (getIntent() != null && getIntent().getExtras() != null) {
				myMemberNo 		= memberInfo.memberNo_;
				// A missing or non-numeric "userMemberNo" throws here, is handled below, and
				// leaves selectedCmpMemberNo at 0.
				compareMemberNo	= Long.parseLong(getIntent().getExtras().getString("userMemberNo"));
				selectedCmpMemberNo = compareMemberNo;
			}
		} catch (Exception e) {
			processException(e);
		}		
		// Example: the first resume with opponent 1001 loads because isCreate is false, and it
		// sets lastCompareMemberNo to 1001. A later resume with 1001 skips loading, while one with
		// 2002 loads again and records 2002.
		if(isInitial && (!isCreate || selectedCmpMemberNo != lastCompareMemberNo)) {
			try {				
				showProgress(loadingMessage);
				new CompareLoadTask().execute();
				isCreate						= true;
				lastCompareMemberNo 			= selectedCmpMemberNo;
			} catch (Exception e) {
				processException(e);
			}
		}	
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("MYINFO", logTag + " onActivityResult");
		// requestCode는 startActivityForResult()를 할 때 넘기는 값
		// resultCode는 해당 액티비티가 종료될 때 setResult()로 넘기는 값
		
		switch(requestCode) {
			case 47: {
				if(resultCode == 301) {
					// Android calls onActivityResult before onResume, so the opponent written into
					// the current intent here is the one onResume parses and loads next.
					getIntent().putExtra("userMemberNo", data.getStringExtra("opponentsno"));	
					
					//	RankingProvider 초기화
					rankingProvider = new RankingProvider();
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) { 
		super.onNewIntent(intent);
		// Without this, getIntent() keeps returning the launch intent, and onResume would keep
		// loading the old opponent.
		setIntent(intent);	//	받은 intent를 저장해야 새로 사용가능
	}
	
	final class CompareLoadTask extends AsyncTask<Void, Integer, Exception> {

		private GameRankingCompareActivity owner = GameRankingCompareActivity.this;

		@Override
		protected final void onPostExecute(Exception exception) {

			if (exception != null) {
				owner.hideProgress();
				owner.processException(exception);
			} else {
				try {
					gameNameView.setText(gameName);
					totalScoreView.setVisibility(View.GONE);
					compareScoreView.setVisibility(View.GONE);
					setProfileCompareMode();
					
					//	(Adapter 생성 및 listview 셋팅)
		            mAdapter = new GameRankingCompareAdapter(owner, 0, showRankingList);
		            mAdapter.notifyDataSetChanged();
		            mListView.setAdapter(mAdapter);
				} catch (Exception e) {
	            	Log.e(logTag, e.getLocalizedMessage(), e);
	    			owner.processException(e);
				}
				
	            owner.hideProgress();
				super.onPostExecute(exception);
			}
		}

		@Override
		protected final Exception doInBackground(Void... params) {
			try {
				//	양쪽 랭킹 정보 가져오기
				if (getIntent() != null && getIntent().getExtras() != null) {
					mItemList		 = rankingProvider.getGameRankingCompareList(gameNo, myMemberNo, compareMemberNo);
					showRankingList = rankingProvider.getShowGameRankingList(mItemList);
				}
			} catch (Exception e) {
            	Log.e(logTag, e.getLocalizedMessage(), e);
            	return e;
			}

			return null;
		}
		
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			// onPostExecute is skipped for a cancelled task, so the progress dialog is hidden here
			// instead.
			owner.hideProgress();
		}
	}
	
	
}
