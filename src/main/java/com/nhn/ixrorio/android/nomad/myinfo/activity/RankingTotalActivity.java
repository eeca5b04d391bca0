package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.RankingUserAdapter;

public class RankingTotalActivity extends RankingBaseActivity {

	private static String TAG = "RankingTotalActivity";

	private String outGradeRankingText;
 	private int rankingFactor = 0;
	private byte rankingPeriod = '\u0000';
	private String rankingUnit = "";
	
	private String myTotalRankingText = null;
	private String totalUserRankingText = null;
	String noRankingText = null;
	String rankingGradeText = null;

	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
 		Log.i("MYINFO", TAG + " onCreate");
 	 	
 		myTotalRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_my_ranking_in_total_user");
		totalUserRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_total_user_ranking");
	
		noRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_my_no_ranking");
		StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_out_grade_ranking");
		rankingGradeText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_ranking_grade");

		myStandardRankingText = myTotalRankingText;
		
		rankingType = 1;
 		
 		int resourceId = getResources().getIdentifier("nomad_myinfo_ranking_layout", "layout", getPackageName());
 		activityView = getLayoutInflater().inflate(resourceId, null);
 		setContentView(activityView);
 		
 		setListView();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		Log.i("MYINFO", TAG + " onStart");
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i("MYINFO", TAG + " onResume");
		myRankingTitleTextView.setText(myTotalRankingText);
 		userRankingTitleTextView.setText(totalUserRankingText);
		
		try {
		
	 		if(getIntent() != null && getIntent().getExtras() != null) {
	 		
	 			rankingFactor = getIntent().getExtras().getInt("rankingFactor");
	 			rankingPeriod = getIntent().getExtras().getByte("rankingPeriod");
	 			rankingPeriods = getIntent().getExtras().getByteArray("rankingPeriods");
	 			rankingUnit = getIntent().getExtras().getString("rankingUnit");
	 		}
	 		

			showProgress(loadDataText);
			
			(new LoadRankingTask()).execute();
			isCreate = true;

		} catch(Exception e) {
			processException(e);
		}
	}

    final class LoadRankingTask extends AsyncTask<Void, Void, Exception> {
   		
    	private int pageSize = 25;
    	private boolean hasMore = false;

        @Override
         protected Exception doInBackground(Void... params) {
 			 return loadRankingData();		         
       }
 
        @Override
        protected void onPostExecute(final Exception e) {
       
        	showResult(e);
        	
       }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            if (pageSize > SHOW_RANKING_MAX_COUNT) {
      			pageSize = SHOW_RANKING_MAX_COUNT;
        	}
        }
 
        @Override
        protected void onCancelled() {
            super.onCancelled();
 			hideProgress();
        }
 
        //
        // Local Method
        //
 
        /**
         * 랭킹 데이터를 불러오고(non-UI) 발생한 오류를 반환한다.
         */
        private Exception loadRankingData() {
            Exception ex = null;

         	try {
         		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
         		if(mobileIxrorio == null || !mobileIxrorio.isLogined()) {
         			throw new Exception();
         		}
         		MyInfoBaseActivity.memberNo = mobileIxrorio.getMemberNo();
        		
         		rankingKey = rankingProvider.getRankingKey(gameNo, rankingFactor, rankingPeriod);
        		
         		myRankingUser = rankingProvider.getMyRankingScore(rankingKey);
         		
         		nickName = userProfileProvider.getNickName(gameNo);

         		mItemList = rankingProvider.getRankingUser(rankingKey, 1, offset , pageSize+1);
            	
            	if(mItemList.size() == pageSize+1) {
            		hasMore = true;
            		mItemList.remove(mItemList.size()-1);
            	}

            	
         	} catch(Exception e) {
            	Log.e(TAG, e.getLocalizedMessage(), e);
                ex = e;
            }
 
            return ex;
        }
 
        /**
         * UI 결과를 처리한다.
         */
        private void showResult(final Exception e) {
            if (e != null) {
         		hideProgress();
                processException(e);
            } else {
            	rankingProfileLayout.setVisibility(View.VISIBLE);
  				
				if(more25Layout != null)
					more25Layout.setVisibility(View.GONE);
				
				try {
					
					String myRankingString = "";			
					
					if(myRankingUser.getRanking() == 0) {
						myRankingString = noRankingText;
						arrowButton.setVisibility(View.INVISIBLE);
						arrowButton.setBackgroundDrawable(null);
						myRankingLayout.setOnClickListener(null);
					}
					else if(myRankingUser.getRanking() >= 10000) {
						myRankingString = noRankingText;
						arrowButton.setVisibility(View.INVISIBLE);
						arrowButton.setBackgroundDrawable(null);
						myRankingLayout.setOnClickListener(null);
					}
					else {
						myRankingString = myRankingUser.getRanking() + rankingGradeText;
						myRankingLayout.setEnabled(true);
						myRankingLayout.setOnClickListener(goMyStandardRanking);
					}
					
					MyInfoBaseActivity.setProfilePhoto(getApplicationContext(), myProfileImageView, MyInfoBaseActivity.memberNo, true);
					myNickNameTextView.setText(nickName);
					myRankingGradeTextView.setText(myRankingString + "  ");
					myGameRankingTextView.setText(StringUtil.convertKORCurrency(getApplicationContext(), myRankingUser.getScore()) + rankingUnit);
					
					mAdapter = new RankingUserAdapter(RankingTotalActivity.this, 0, mItemList, gameNo, MyInfoBaseActivity.memberNo, rankingUnit);
					mAdapter.notifyDataSetChanged();
					listView.setAdapter(mAdapter);
					listView.setOnItemClickListener(goUserInfo);
					listView.setOnItemLongClickListener(goUserPopup);
					
					if (hasMore && mItemList.size() < SHOW_RANKING_MAX_COUNT) {
						addListBottomButton(listView);
	        		}

				} catch(Exception loadEx) {
					Log.e(TAG, loadEx.getLocalizedMessage(), loadEx);
					processException(loadEx);
				}

          		hideProgress();
          		super.onPostExecute(e);

            }
        }
    }
    

}
