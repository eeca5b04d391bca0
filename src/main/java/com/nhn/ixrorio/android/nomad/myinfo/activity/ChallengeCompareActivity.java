/*
 * Shows two players' challenge records side by side for one game: a header with the game name and
 * both totals, above a list of compared entries. onCreate builds the views once. Each onResume
 * reads the game, owner and opponent from the intent, checks the login and starts LoadCompareTask
 * only when nothing has loaded yet or the opponent has changed. Picking another friend in
 * onActivityResult rewrites the opponent in the current intent, and onNewIntent swaps in a new
 * intent, so the onResume that follows picks up the change and reloads. The task fetches the
 * compared list and both totals on a worker thread, then fills the header and list.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.MyInfoConstants;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.ChallengeCompareAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.provider.ChallengeProvider;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.ArrayList;

/**
 * 도전기록 비교 화면
 * 
 * 
 */
public class ChallengeCompareActivity extends ListBaseActivity {
    
    private static String logTag = "ChallengeCompareActivity";
	
    TextView gameNameView = null;
    
    TextView totalScoreView = null;
    
    TextView compareScoreView = null;
    
    /**
     * Replaced by a new instance when another friend is picked in onActivityResult, so the next
     * load uses that instance.
     */
    ChallengeProvider challengeProvider = new ChallengeProvider();
    
    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    
    /** 비교 대상이된 회원번호 **/
    private long lastCompareMemberNo = 0;
    
    /** 처리 진행 메시지 **/
    private String loadingMessage = null;
    
    String scoreLabel = null;
    
    int gameId = 0;
    
    private String pendingMessage;

    /** (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     
        loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
        scoreLabel = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_score");

        Log.i("MYINFO", logTag + " onCreate");
        
        // 레이아웃 
        LayoutInflater inflater = getLayoutInflater();
        activityView = inflater.inflate(
                getResources().getIdentifier("nomad_myinfo_challenge_compare_layout", "layout", getPackageName()), 
                null);
		
        setCategory((ViewGroup) activityView, 1);
        setContentView(activityView);
    
        ((TextView)activityView.findViewWithTag("nomadTopbarTitle")).setText(
        		StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_challenge_score_compare"));

        // The compare button is set up before the list is built; onResume may remove it again when
        // viewing another member's comparison.
        setScroreCompareButton(true);
        
        mListView = (ListView) activityView.findViewWithTag("nomadMyInfoChallengeCompareRecordList");
        mHeaderView = inflater.inflate(
                getResources().getIdentifier("nomad_myinfo_challenge_compare_header", "layout", getPackageName()), 
                null);
        
        gameNameView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
        totalScoreView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
        compareScoreView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoCompareScoreTextView");
        
        // The header is added before the adapter is set in onPostExecute, which older ListView
        // versions require.
        mListView.addHeaderView(mHeaderView);
        
        setDivider();
        
        // An empty list, so the adapter still has data if fetchData skips the list call because
        // the intent has no extras.
        mItemList = new ArrayList<>();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        Log.i("MYINFO", logTag + " onResume");

        // Stays 0 if the intent has no extras or if an exception is thrown before the assignment
        // below.
        long tempCompareMemberNo = 0;
        
        try {
            SilosConnectorApi silosConnectorApi = 
                    new SilosConnectorApi(getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid());
            // When no member is logged in, a plain Exception goes to the catch below;
            // processException handles it and onResume keeps going with the values it already
            // holds.
            if (silosConnectorApi.getLoginMemberInfo() == null) {
            	throw new Exception();
            }

            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle b = getIntent().getExtras();
                
                // The extras are parsed again on every resume; a missing or non-numeric value
                // throws NumberFormatException, which the same catch handles.
                gameId = Integer.parseInt(b.getString("gameno"));
                
                currentGameName = b.getString("gamename");
                myMemberNo = Long.parseLong(b.getString("ownersno"));
                compareMemberNo = Long.parseLong(b.getString("opponentsno"));
                b.getString("opponentnickname");
                
                tempCompareMemberNo = compareMemberNo;
            }

        } catch (Exception e) {
            processException(e);
        }
        
        // With owner 100 from the intent and login 200, for example, the screen shows another
        // member's comparison, so the compare button is removed and isUserMode is set; when the
        // two match, the button stays.
        if (myMemberNo != loginMemberNo ) {
            unSetScoreCompareButton();
            isUserMode = true;
        } else {
            isUserMode = false;
        }
        
        if (!isInitial) {
            return;
        }

        // Example: on the first resume isCreate is false, so the load runs and records opponent
        // 77. A later resume with opponent 77 returns here, but after a friend pick changes the
        // intent to 88, 88 differs from 77 and the load runs again.
        if (isCreate && tempCompareMemberNo == lastCompareMemberNo) {
            return;
        }
        
        try {
        	showProgress(loadingMessage);
            new LoadCompareTask().execute();
            isCreate = true;
            // Recorded only after execute returns, so if starting the task throws, the next resume
            // tries again.
            lastCompareMemberNo = tempCompareMemberNo;
        	
        } catch (Exception e) {
            processException(e);
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        Log.i("MYINFO", logTag + " onActivityResult");
        
        switch(requestCode)
        {
            case MyInfoConstants.INTENT_SELECT_COMPARE_FRIEND :
                
                // Any result other than RESULT_COMPARE_MODE leaves the intent and the provider as
                // they are.
                if(resultCode == MyInfoConstants.RESULT_COMPARE_MODE)
                {
                    // 인텐트 데이터 변경
                    getIntent().putExtra("opponentsno", intent.getStringExtra("opponentsno"));
                    // The game number is stored again as a string because onResume reads it with
                    // getString and parseInt. Android calls onActivityResult before onResume, so
                    // that onResume sees the new opponent.
                    getIntent().putExtra("gameno", gameId + "");
                    challengeProvider = new ChallengeProvider();
                }
                break;
                
            default :
                break;   
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the launching intent, and onResume and
        // fetchData would not see the new extras.
        setIntent(intent);
    }

    // 비동기 처리
    final class LoadCompareTask extends AsyncTask {

        private ChallengeCompareActivity activity;
        
        /**
         * Holds the owner's total; it stays null if the owner's score call is never reached or
         * fails.
         */
        private AnsGetAchieveTotalPoint ownTotalPoint = null;
        /**
         * Holds the opponent's total; it stays null if the owner's call throws first.
         */
        private AnsGetAchieveTotalPoint compareTotalPoint = null;
        
        LoadCompareTask() {
            activity = ChallengeCompareActivity.this;
        }
		
        @Override
        protected final Object doInBackground(Object[] params) {
            // Returns null on success or the caught exception, which onPostExecute casts back.
            return fetchData();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Exception e = (Exception) result;
            if (e != null) {
                activity.hideProgress();
                activity.processException(e);
            } else {
            	try {
                    activity.gameNameView.setText(currentGameName);
                    
                    // 도전점수
                    if(ownTotalPoint.header.status == 0){
                        activity.totalScoreView.setText(ownTotalPoint.achieveTotalScore + activity.scoreLabel);
                    }

                    if(compareTotalPoint.header.status == 0){
                        activity.compareScoreView.setText(compareTotalPoint.achieveTotalScore + activity.scoreLabel);
                    }
                    
                    Log.d("", "compare MemberNo : "+ activity.compareMemberNo);
                    // 프로필
                    activity.setProfileCompareMode();   
                    
                    // A new adapter is built over the list that fetchData stored in mItemList.
                    activity.mAdapter = new ChallengeCompareAdapter(activity.getApplicationContext(), 0, activity.mItemList);
                    activity.mAdapter.notifyDataSetChanged();
                    activity.mListView.setAdapter(activity.mAdapter);
                    
                } catch (Exception ex) {
                    Log.e(logTag, ex.getLocalizedMessage(), ex);
                    activity.processException(ex);
                }
                
                // This runs both after success and after a caught error while filling the screen,
                // so the progress always closes here.
                activity.hideProgress();
                super.onPostExecute(result);
            }
        }
        
        private Exception fetchData() {
            
            Exception e = null;
            
            try {
                // The list is fetched only when the intent has extras; otherwise mItemList keeps
                // its earlier contents.
                if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                    // 데이터 구성
                    activity.mItemList = activity.challengeProvider.getChallengeRecordCompareList( 
                            gameId, myMemberNo, compareMemberNo
                            );

                }
                
                // Fetches the owner's score first and then the opponent's, each for the same game;
                // the member number is passed ahead of the game number.
                ownTotalPoint = activity.challengeProvider.getTotalScore(myMemberNo, gameId);
                compareTotalPoint = activity.challengeProvider.getTotalScore(compareMemberNo, gameId);
                
            } catch (Exception ex) {
                e = ex;
                Log.e(logTag, ex.getLocalizedMessage(), ex);
            }
            
            return e;
        }

        /**
         * Carries out the same steps as onPostExecute, but takes the exception directly instead of
         * an Object result.
         */
        private void showResult(Exception e) {

            if (e != null) {
                activity.hideProgress();
                activity.processException(e);
            } else {
                try {
                    activity.gameNameView.setText(currentGameName);
                    
                    // 도전점수
                    if(ownTotalPoint.header.status == 0){
                        activity.totalScoreView.setText(ownTotalPoint.achieveTotalScore + activity.scoreLabel);
                    }

                    if(compareTotalPoint.header.status == 0){
                        activity.compareScoreView.setText(compareTotalPoint.achieveTotalScore + activity.scoreLabel);
                    }
                    
                    Log.d("", "compare MemberNo : "+ activity.compareMemberNo);
                    // 프로필
                    activity.setProfileCompareMode();   
                    
                    activity.mAdapter = new ChallengeCompareAdapter(activity.getApplicationContext(), 0, activity.mItemList);
                    activity.mAdapter.notifyDataSetChanged();
                    activity.mListView.setAdapter(activity.mAdapter);
                    
                } catch (Exception ex) {
                    Log.e(logTag, ex.getLocalizedMessage(), ex);
                    activity.processException(ex);
                }
                activity.hideProgress();
                super.onPostExecute(e);
            }            
        }
        
        @Override
        protected final void onCancelled()
        {
            super.onCancelled();
            // AsyncTask does not call onPostExecute after a cancel, so the progress is closed here
            // instead.
            activity.hideProgress();
        }
        
    }
}
