/*
 * Shows one game's ranking list for the current member. onCreate builds the list screen with a
 * header and reads game and member values from the launching intent. onStart then starts a
 * RankingLoadTask once per activity instance. The task fetches the ranking rows and the member's
 * profile off the UI thread, then fills the header and installs a GameRankingAdapter on the list.
 * When a screen started with request code 47 returns result 301 with a chosen opponent,
 * GameRankingCompareActivity is opened for that opponent.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.GameRankingAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RankingProvider;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 게임 랭킹 액티비티
 */
public class GameRankingActivity extends ListBaseActivity {
	private static String logTag						= "GameRankingActivity"; // log tag
	/**
	 * Read in onCreate so it is ready before onStart shows the progress dialog with it.
	 */
	private String 							loadingMessage 	= null;	//	데이터 로딩중 문자열
	
	TextView 								gameNameView    = null;
	TextView 								totalScoreView  = null;
	/**
	 * Written by the background task and read only in onPostExecute, after the task has finished.
	 */
	List<GameRanking> 						showRankingList = null;
	RankingProvider 						rankingProvider = new RankingProvider();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		
		Log.i("MYINFO", logTag + " onCreate");
		
	 	// Layouts and views are found by resource name and view tag, so a renamed layout or tag
	 	// fails only at run time, as a zero identifier or a null view.
	 	activityView     = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_game_ranking_layout", "layout", getPackageName()), null);	//	root 뷰 셋팅
		
		setCategory((ViewGroup)activityView, 1);
		setContentView(activityView);
		
		((TextView)activityView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_game_ranking"));
		
		mListView		= (ListView)activityView.findViewWithTag("nomadMyInfoGameRankingRecordList");
		mHeaderView     = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_list_header", "layout", getPackageName()), null);
		
		gameNameView    = (TextView)mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");           
		totalScoreView  = (TextView)mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
		((RelativeLayout)mHeaderView.findViewWithTag("nomadMyInfoHeaderLayout")).setVisibility(View.VISIBLE);
		
		// The header is added before any adapter is set; older Android versions require that order
		// for list headers.
		mListView.addHeaderView(mHeaderView);
		setDivider();
		
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The number extras arrive as strings, so a missing or non-numeric "gameno" or "sno"
			// makes the parse throw and stops onCreate.
			gameNo		= Integer.parseInt(getIntent().getExtras().getString("gameno"));
			gameName    = getIntent().getExtras().getString("gamename");
			memberNo	= Long.parseLong(getIntent().getExtras().getString("sno"));
			nickname	= getIntent().getExtras().getString("nickname");
		}
		
		
		mItemList = new ArrayList<Object>();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Log.i("MYINFO", logTag + " onStart");
		
		// Replaces the "sno" value read in onCreate with the member number the response handler
		// reports, on every start.
		memberNo = new NomadResponseHandler(this.getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid()).getMemberNo();
		// isCreate is set right after the task is queued, so a later onStart does not reload.
		// Loading also requires the inherited isInitial flag.
		if (isInitial && !isCreate) {
			try {
				showProgress(loadingMessage);
				new RankingLoadTask().execute();
				isCreate = true; 				
			} catch (Exception e) {
				processException(e);
			}
		}
	}		
	
	@Override
	protected void onDestroy() {			//	액티비티가 Destroy될때 호출됨
		Log.i("MYINFO", logTag + " onDestory()");
		
		DataModifyChecker.finishAll();
		super.onDestroy();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// requestCode는 startActivityForResult()를 할 때 넘기는 값
		// resultCode는 해당 액티비티가 종료될 때 setResult()로 넘기는 값
		
		switch(requestCode) {
			case 47: {
				if(resultCode == 301) {
					//	선택된 상대와 비교하기 위해 GameRankingCompareActivity로 이동
					Intent i = new Intent(getApplicationContext(), GameRankingCompareActivity.class);
					// The opponent's "opponentsno" string is passed on unparsed as "userMemberNo";
					// the compare screen parses it in its onResume.
					i.putExtra("userMemberNo", data.getStringExtra("opponentsno"));
					i.putExtra("hideGNB", hideGNB);
					i.putExtra("gameName", gameName);
					// If a compare screen is already in the task, the activities above it are
					// removed instead of stacking another copy on top.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		}
	}
	
	
	/**
	 * Failures are returned as the result instead of thrown, so they reach onPostExecute and are
	 * handled on the UI thread.
	 */
	final class RankingLoadTask extends AsyncTask<Void, Integer, Exception> {

		private UserProfileProvider	profileProvider 	= null;
		private AnsGetUserMashupProfile profileResponse 	= null;

		
		private GameRankingActivity owner = GameRankingActivity.this;

		private SilosConnectorApi connectorApi;

		@Override
		protected final void onPostExecute(Exception exception) {

			if (exception != null) {
				owner.hideProgress();
				owner.processException(exception);
			} else {
				try {
					// A game name from the intent wins; the profile's name is used only when none
					// was given. The nickname, by contrast, always comes from the profile.
					if(gameName == null || gameName.equals("")){
						gameName = profileResponse.gameName;
					}
					nickname = profileResponse.nickname;
					
					gameNameView.setText(gameName);
					totalScoreView.setVisibility(View.GONE);
					setProfile();
					setScroreCompareButton(false);			//	점수 대결 하기 버튼 셋팅
					
		           	//	(Adapter 생성 및 listview 셋팅)
		            mAdapter = new GameRankingAdapter(owner, 0, showRankingList, mItemList, hideGNB);
		            mAdapter.notifyDataSetChanged();
		            mListView.setAdapter(mAdapter);
				} catch (Exception e) {
	            	Log.e(logTag, e.getLocalizedMessage(), e);
	    			owner.processException(e);
				}
				
	            // Runs after the try, so the progress dialog is hidden even when building the
	            // header or adapter failed. The error branch hides it itself before
	            // processException.
	            owner.hideProgress();
				super.onPostExecute(exception);
			}
		}

		@Override
		protected final Exception doInBackground(Void... params) {
			try {
				//	게임 자신의 랭킹 정보 가져오기
				mItemList 			= rankingProvider.getGameRankingList(gameNo);

				//	화면에 표시할 랭킹 리스트 만들기
				showRankingList 	= rankingProvider.getShowGameRankingList(mItemList);
				profileProvider	= new UserProfileProvider(); 
				// A failure in any of the three calls skips the rest and returns the exception.
				// profileResponse may then stay null, but onPostExecute reads it only on success.
				profileResponse = profileProvider.getUserProfile(gameNo);
			} catch (Exception e) {
            	Log.e(logTag, e.getLocalizedMessage(), e);
            	return e;
			}

			return null;
		}
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			// onPostExecute is not called for a cancelled task, so the progress dialog must be
			// hidden here.
			owner.hideProgress();
		}
	}
	
}
