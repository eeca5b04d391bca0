/*
 * Shows one player's challenge record for a game: a header with the game name and total challenge
 * score, above a list of record entries. onCreate builds the views and reads the game number from
 * the intent, and onStart starts LoadChallengeTask once. That task fetches the profile, the record
 * list and the total score on a worker thread, then fills the header and list on the UI thread.
 * The task writes into this activity's fields and reads scoreLabel and the views set in onCreate,
 * so onCreate must run first. A compare-friend result in onActivityResult opens the comparison
 * screen with the current game and both players.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.MyInfoConstants;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.ChallengeAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.provider.ChallengeProvider;
import com.ixrorio.nomad.util.Log;

import java.util.ArrayList;

/**
 * 도전 기록부 화면
 *  
 * 
 */
public class ChallengeActivity extends ListBaseActivity {

    private static String logTag = "ChallengeActivity";
	
    TextView gameNameView = null;
    
    TextView totalScoreView = null;
    
    /**
     * Created with the activity and reused by the load, which calls it from the worker thread.
     */
    ChallengeProvider challengeProvider = new ChallengeProvider();
    
    /**
     * Null until the background load succeeds; onActivityResult checks it, so the comparison
     * screen opens only once a profile has arrived.
     */
    AnsGetUserMashupProfile userProfile = null;
    
    UserProfileProvider userProfileProvider = null;   
    
    /** 처리 진행 메시지 **/
    private String loadingMessage = null;

    /**
     * Appended straight after the numeric total, so a total of 1500 is shown as "1500" followed by
     * this label.
     */
    String scoreLabel = null;
	
    int gameId = 0;
    
    /** 인텐트로 전달된 sno 값 **/
    private long serialNo;
    
    /** (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.i("MYINFO", logTag + " onCreate");
        
        // 언어팩 리소스
        loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
        scoreLabel = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_score");
        
        // 레이아웃 
        LayoutInflater inflater = getLayoutInflater();
        // The layout is looked up by name at run time; getIdentifier returns 0 for an unknown
        // name, and inflate then throws instead of the build failing.
        activityView = inflater.inflate(getResources().getIdentifier("nomad_myinfo_challenge_layout", "layout", getPackageName()), null);
		
        setCategory((ViewGroup) activityView, 1);
        setContentView(activityView);
    
        ((TextView)activityView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_challenge_score"));

        mListView = (ListView) activityView.findViewWithTag("nomadMyInfoChallengeRecordList");
        mHeaderView = inflater.inflate(getResources().getIdentifier("nomad_myinfo_list_header", "layout", getPackageName()), null);

        gameNameView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
        totalScoreView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
        ((RelativeLayout)mHeaderView.findViewWithTag("nomadMyInfoHeaderLayout")).setVisibility(View.VISIBLE);
        
        // The header is added here, before setAdapter in onPostExecute; on older Android versions
        // ListView rejects addHeaderView once an adapter is set.
        mListView.addHeaderView(mHeaderView);
        
        setDivider();
        
        // Keeps the field non-null until fetchData replaces it.
        mItemList = new ArrayList<>();
		
        // Both extras are read as strings and parsed. A missing or non-numeric value makes
        // parseInt or parseLong throw NumberFormatException, which is not caught here, and without
        // extras gameId stays 0.
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle b = getIntent().getExtras();
            gameId = Integer.parseInt( b.getString("gameno") );

            serialNo = Long.parseLong( b.getString("sno"));
        }
        
        userProfileProvider = new UserProfileProvider();
    }    
    
    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        
        Log.i("MYINFO", logTag + " onStart");

        // Worked out again on every start, so the owner number later put into the compare link
        // follows the current login.
        loginMemberNo = (new NomadResponseHandler(getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid())).getMemberNo();
        
        // isCreate is set only after execute returns, so the load runs on the first start that
        // qualifies, and later starts, such as coming back from another screen, do not reload.
        if(isInitial && !isCreate){
            try {
                // The progress is shown before the task starts; onPostExecute or onCancelled hides
                // it again.
                showProgress(loadingMessage);
                new LoadChallengeTask().execute();
                isCreate = true;
            } catch (Exception e) {
                processException(e);
            }
        }
        
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        
        switch(requestCode) {
            case MyInfoConstants.INTENT_SELECT_COMPARE_FRIEND :
                // Only RESULT_COMPARE_MODE leads to the compare screen; any other result code does
                // nothing.
                if( resultCode == MyInfoConstants.RESULT_COMPARE_MODE ) {
                    if(userProfile != null){
                        // 게임 번호, 게임 이름, 내 회원번호, 내 닉네임, 상대 회원번호, 상대 닉네임
                        String params = "?gameno=" + gameId +
                                        "&gamename=" + userProfile.gameName +
                                        "&ownersno=" +  loginMemberNo +
                                        "&ownernickname=" + ownerNickname +
                                        "&opponentsno=" + intent.getExtras().getString("opponentsno") +
                                        "&opponentnickname=" + intent.getExtras().getString("opponentnickname");
                        
                        HSPUiLauncher.sharedLauncher().show(this, 
                                                            "HSPUI://achievement.compare" + params,
                                                            hideGNB);
                    }
                }
                break;
                
            default :
                break;   
        }
    }

    // 비동기 처리
    final class LoadChallengeTask extends AsyncTask
    {    
        /**
         * Holds the outer activity, so the worker-thread and UI-thread callbacks reach its fields
         * and views through one reference.
         */
        private ChallengeActivity activity;
        /**
         * Set by fetchData on the worker thread and read in onPostExecute; it stays null if the
         * load fails before the score call.
         */
        private AnsGetAchieveTotalPoint totalPoint = null;
        	
        LoadChallengeTask()
        {
            activity = ChallengeActivity.this;
        }
		
        @Override
        protected final Object doInBackground(Object[] params)
        {
            // Returns null on success or the caught exception; the raw AsyncTask hands it on to
            // onPostExecute as an Object.
            return fetchData();
            
        }

        @Override
        protected final void onPostExecute(Object result)
        {
            // The cast holds because fetchData returns only an Exception or null.
            Exception e = (Exception) result;
            if (e != null) {
                activity.hideProgress();
                activity.processException(e);
            }
            else {
                try {
                    // 화면 요소 세팅
                    if(currentGameName == null || currentGameName.length() == 0) {
                        currentGameName = activity.userProfile.gameName;
                    }
                    ownerNickname = activity.userProfile.nickname;

                    activity.gameNameView.setText(currentGameName);
                    
                    // 도전점수
                    if(totalPoint.header.status == 0){
                        activity.totalScoreView.setText(totalPoint.achieveTotalScore + activity.scoreLabel);
                    }

                    activity.setProfile();
                    activity.setScroreCompareButton(false);
                    
                    // A new adapter is built on each load over the list fetched by fetchData, with
                    // 0 as the resource argument.
                    activity.mAdapter = new ChallengeAdapter(activity.getApplicationContext(), 0, activity.mItemList);
                    activity.mAdapter.notifyDataSetChanged();
                    activity.mListView.setAdapter(activity.mAdapter);
                } catch (Exception ex) {
                    Log.e(logTag, ex.getLocalizedMessage(), ex);
                    activity.processException(ex);
                    
                }
                // This runs both after success and after a caught error while filling the screen,
                // so the progress closes either way.
                activity.hideProgress();
                super.onPostExecute(result);
            }
            
            

        }
        
        
        /**
         * Calls run in order: profile, record list, then total score. The first failure skips the
         * rest and its exception is returned, while results assigned before it stay in place.
         */
        private Exception fetchData() {
            Exception e = null;
            try {
                // 데이터 구성
                activity.userProfile = activity.userProfileProvider.getUserProfile(gameNo);
                
                // Replaces the activity's list on the worker thread; the adapter is built from it
                // only afterwards, on the UI thread.
                activity.mItemList = activity.challengeProvider.getChallengeRecordList( gameId );
                
                totalPoint = activity.challengeProvider.getTotalScore(gameId);
                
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
            }
            else {
                try {
                    // 화면 요소 세팅
                    if(currentGameName == null || currentGameName.length() == 0) {
                        currentGameName = activity.userProfile.gameName;
                    }
                    ownerNickname = activity.userProfile.nickname;

                    activity.gameNameView.setText(currentGameName);
                    
                    // 도전점수
                    if(totalPoint.header.status == 0){
                        activity.totalScoreView.setText(totalPoint.achieveTotalScore + activity.scoreLabel);
                    }

                    activity.setProfile();
                    activity.setScroreCompareButton(false);
                    
                    activity.mAdapter = new ChallengeAdapter(activity.getApplicationContext(), 0, activity.mItemList);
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
