/*
 * Shows the friend ranking list (rankingType 2) for one ranking factor and period, with the
 * viewer's own entry in a profile header. Each onResume re-reads the intent extras, shows progress
 * and starts RankingInfoLoadTask. That task resolves the ranking key, nickname, first page and
 * login member in the background, then fills the header and attaches a list adapter.
 * MoreRankingLoadTask reloads the list as the 25-entry page containing the viewer's rank. Both
 * tasks take the first fetched entry as the viewer's own ranking and return exceptions instead of
 * throwing them.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.RankingUserAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RankingProvider;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 내정보 &gt; 랭킹보기 &gt; 친구랭킹 Activity
 * 
 */
public class RankingFriendActivity  extends RankingBaseActivity {
    private static String TAG = RankingFriendActivity.class.getSimpleName();
    // 내 랭킹 1건 + 한 페이지 25건
    private static final int PAGE_FETCH_SIZE = 26;

    private int rankingFactor = 0;
    /**
     * A single period byte, read with getByte and so 0 when the extra is missing; this is the
     * period passed to getRankingKey, while rankingPeriods holds the whole array.
     */
    private byte rankingPeriod = 0;
    private String rankingUnit = "";
    
    /**
     * The inner tasks reach these providers through their activity reference and call them only
     * from doInBackground.
     */
    private RankingProvider rankingProvider = new RankingProvider();
    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    private String myStandardRankingTitle = null;
    private String friendRankingTitle = null;

    /**
     * Header texts for a rank of 0, for a rank of 10000 or more, and the suffix appended to ranks
     * in between; they are loaded once in onCreate and read by both inner tasks.
     */
    String myNoRankingText = null;
    String outGradeRankingText = null;
    String rankingGradeText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYINFO", TAG+ " onCreate");
        // The same string also goes into the inherited myStandardRankingText, which
        // MoreRankingLoadTask later writes into the list title.
        myStandardRankingText = myStandardRankingTitle = StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_textview_my_ranking_in_friend");
        friendRankingTitle = StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_textview_friend_user_ranking");

        myNoRankingText = StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_my_no_ranking");
        outGradeRankingText = StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_out_grade_ranking");

        rankingGradeText = StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_ranking_grade");

        // 친구랭킹
        rankingType = 2;

        // rankingType was set to 2 just above, the same value RankingFrameActivity gives its
        // friend tab and the value both load tasks pass to getRankingUser.
        activityView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_ranking_layout","layout", getPackageName()), null);
        setContentView(activityView);
        setListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("MYINFO", TAG+ " onStart");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("MYINFO", TAG+ " onResume");
        // The titles are set again on each resume because MoreRankingLoadTask replaces the list
        // title with myStandardRankingText.
        myRankingTitleTextView.setText(myStandardRankingTitle);
        userRankingTitleTextView.setText(friendRankingTitle);

        try {

            // Extras are re-read on each resume; getInt and getByte without defaults give 0 for
            // missing keys, and only the load task started below reads these values.
            if (getIntent() != null && getIntent().getExtras() != null) {
                rankingFactor = getIntent().getExtras().getInt("rankingFactor");
                rankingPeriod = getIntent().getExtras().getByte("rankingPeriod");
                rankingPeriods = getIntent().getExtras().getByteArray("rankingPeriods");
                rankingUnit = getIntent().getExtras().getString("rankingUnit");
            }

            // 로딩 메세지
            showProgress(loadDataText);

            // A new RankingInfoLoadTask starts on every resume, so returning to the screen reloads
            // the header and the first page from offset.
            RankingInfoLoadTask loadInfo = new RankingInfoLoadTask();
            loadInfo.execute();
            isCreate = true;
        } catch (Exception ex) {
            processException(ex);
        }

        Log.i("MYINFO", TAG+ " onResume End");
    }

    /**
     * Replaces the list with the page of friends around the viewer's own rank. The background step
     * fetches that page into items; the UI step swaps it into mItemList, hides the profile header
     * and shows the list.
     */
    final class MoreRankingLoadTask extends AsyncTask<Object, Void, Exception> {
        private RankingFriendActivity activity = RankingFriendActivity.this;
        /**
         * Filled in doInBackground and read only in onPostExecute, after AsyncTask has moved the
         * result back to the UI thread.
         */
        private List<RankingUser> items = new ArrayList<RankingUser>();
        private boolean hasMore = false;

        @Override
        final protected Exception doInBackground(Object... params) {
            return loadMoreItems();
        }

        @Override
        final protected void onPostExecute(Exception resultObj) {
            if (resultObj != null) {
                activity.hideProgress();
                activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                activity.listView.setVisibility(View.VISIBLE);
            } else {
                try {

                    // The list is cleared and refilled in place, then notifyDataSetChanged redraws
                    // it through the adapter already attached.
                    activity.mItemList.clear();
                    activity.mItemList.addAll(items);
                    activity.addListTopButton(activity.listView);
                    // A bottom button is added when hasMore is set; otherwise a footer is removed
                    // only when exactly one is attached, and the code treats that one as
                    // showMoreButtonLayout.
                    if (hasMore) {
                        activity.addListBottomButton(activity.listView);
                    }else {
                        if (activity.listView.getFooterViewsCount() == 1 ) { // 기존  푸터뷰가있으면 삭제한다.
                            activity.listView.removeFooterView(activity.showMoreButtonLayout);
                        }
                    }

                    activity.mAdapter.notifyDataSetChanged();

                    activity.listView.setOnItemClickListener(activity.goUserInfo);
                    activity.listView.setOnItemLongClickListener(activity.goUserPopup);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    activity.processException(e);
                }

                // In this mode the personal header is hidden and the list title shows
                // myStandardRankingText instead of the friend ranking title.
                activity.rankingProfileLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                
                activity.userRankingTitleTextView.setText(activity.myStandardRankingText);
                activity.hideProgress();

                super.onPostExecute(resultObj);
            }
        }

        private Exception loadMoreItems() {
            Exception exception = null;
            try {
                // 내 랭킹이 속한 25건 단위 페이지의 시작 위치
                int moreOffset = (activity.myRankingUser.getRanking() / 25) * 25 + 1;
                // Worked cases: rank 37 gives 37/25*25+1 = 26, covering ranks 26-50. An exact
                // multiple would start the next page, so rank 50 first gives 51 and is pulled back
                // to 26. Rank 25 gives 26 and is pulled back to 1.
                if (activity.myRankingUser.getRanking() % 25 == 0) {
                    moreOffset = moreOffset - 25;
                }
                // Fetches PAGE_FETCH_SIZE entries from that offset. The first returned entry
                // replaces myRankingUser and is removed, and only after that is the size compared
                // with PAGE_FETCH_SIZE to set hasMore and drop the last row.
                items = activity.rankingProvider.getRankingUser(activity.rankingKey, 2, moreOffset, PAGE_FETCH_SIZE);
                if (items.size() > 0) {
                    activity.myRankingUser = items.get(0);
                    items.remove(0);
                    if (items.size() == PAGE_FETCH_SIZE) {
                        hasMore = true;
                        items.remove(items.size() - 1);
                    }
                }

            } catch (Exception ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
                exception = ex;
            }
            // Exceptions are returned rather than thrown so that onPostExecute can show the alert
            // on the UI thread.
            return exception;
        }

        /**
         * Carries the same result handling as onPostExecute and takes the background step's
         * exception as its argument.
         */
        private void showMoreResult(Exception result) {
            if (result != null) {
                activity.hideProgress();
                activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                activity.listView.setVisibility(View.VISIBLE);
            } else {
                try {

                    activity.mItemList.clear();
                    activity.mItemList.addAll(items);
                    activity.addListTopButton(activity.listView);
                    if (hasMore) {
                        activity.addListBottomButton(activity.listView);
                    }else {
                        if (activity.listView.getFooterViewsCount() == 1 ) { // 기존  푸터뷰가있으면 삭제한다.
                            activity.listView.removeFooterView(activity.showMoreButtonLayout);
                        }
                    }

                    activity.mAdapter.notifyDataSetChanged();

                    activity.listView.setOnItemClickListener(activity.goUserInfo);
                    activity.listView.setOnItemLongClickListener(activity.goUserPopup);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    activity.processException(e);
                }

                activity.rankingProfileLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                
                activity.userRankingTitleTextView.setText(activity.myStandardRankingText);
                activity.hideProgress();

                super.onPostExecute(result);
            }
        }
    }



    /**
     * Loads the header and the first page of the friend ranking. onPreExecute caps pageSize,
     * loadInfo does all provider and connector calls and stores their results on the activity, and
     * onPostExecute fills the header and attaches a new adapter. A non-null exception skips all of
     * that and goes to processException.
     */
    final class RankingInfoLoadTask extends AsyncTask<Object, Void, Exception> {
        private int pageSize = 25;
        private RankingFriendActivity activity = RankingFriendActivity.this;
        private boolean hasMore = false;

        private SilosConnectorApi connector = null;
        private MemberInfo memberInfo = null;

        @Override
        final protected Exception doInBackground(Object... params) {
            return loadInfo();
        }

        @Override
        final protected void onPostExecute(Exception resultObj) {
            if (resultObj != null) {
                activity.hideProgress();
                activity.processException(resultObj);
            } else {
                try {
                    activity.rankingProfileLayout.setVisibility(View.VISIBLE);
                    if (activity.more25Layout != null) {
                        activity.more25Layout.setVisibility(View.GONE);
                    }

                    String myGradeText = null;
                    // The header text depends on the viewer's rank. A rank of 0 shows
                    // myNoRankingText and a rank of 10000 or more shows outGradeRankingText, both
                    // with the arrow hidden and no click action. Any rank in between, for example
                    // 37, shows 37 followed by rankingGradeText and makes the header run
                    // goMyStandardFriendRanking.
                    if (activity.myRankingUser.getRanking() == 0) {
                        myGradeText = myNoRankingText;
                        activity.arrowButton.setVisibility(View.INVISIBLE);
                        activity.arrowButton.setBackgroundDrawable(null);
                        activity.myRankingLayout.setOnClickListener(null);
                    } else if (activity.myRankingUser.getRanking() >= 10000) {
                        myGradeText = outGradeRankingText;
                        activity.arrowButton.setVisibility(View.INVISIBLE);
                        activity.arrowButton.setBackgroundDrawable(null);
                        activity.myRankingLayout.setOnClickListener(null);
                    } else {
                        myGradeText = activity.myRankingUser.getRanking()+ rankingGradeText;
                        activity.myRankingLayout.setEnabled(true);
                        activity.myRankingLayout.setOnClickListener(goMyStandardFriendRanking);
                    }

                    // This check runs after the header branch, so a missing login member closes
                    // the screen with an alert before any profile data is shown.
                    if (memberInfo == null) {
                        activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                        activity.finish();
                        return;
                    }

                    long loginMemberNo = memberInfo.memberNo_;

                    MyInfoBaseActivity.setProfilePhoto(activity.getApplicationContext(), activity.myProfileImageView, loginMemberNo, true);
                    activity.myNickNameTextView.setText(nickName);
                    activity.myRankingGradeTextView.setText(myGradeText + "  ");
                    // The score is formatted with convertKORCurrency and then suffixed with the
                    // rankingUnit read from the intent.
                    activity.myGameRankingTextView.setText(StringUtil.convertKORCurrency(activity.getApplicationContext(),activity.myRankingUser.getScore()) + rankingUnit);

                    // A new adapter over mItemList, gameNo and the login member number replaces
                    // any earlier one each time this task succeeds.
                    activity.mAdapter = new RankingUserAdapter(activity,0, mItemList,gameNo,loginMemberNo, rankingUnit);
                    activity.mAdapter.notifyDataSetChanged();
                    activity.listView.setAdapter(mAdapter);
                    activity.listView.setOnItemClickListener(activity.goUserInfo);
                    activity.listView.setOnItemLongClickListener(activity.goUserPopup);

                    // The more button is added only when hasMore was set and the list is still
                    // shorter than SHOW_RANKING_MAX_COUNT.
                    if (hasMore && mItemList.size() < SHOW_RANKING_MAX_COUNT) {
                        activity.addListBottomButton(activity.listView);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    activity.processException(e);
                }
                activity.hideProgress();
                super.onPostExecute(resultObj);
            }
        }

        @Override
        final protected void onPreExecute() {
            super.onPreExecute();

            // pageSize starts at 25 and is lowered to SHOW_RANKING_MAX_COUNT when that limit is
            // smaller, before doInBackground uses it.
            if (pageSize > SHOW_RANKING_MAX_COUNT) {
                pageSize = SHOW_RANKING_MAX_COUNT;
            }
        }

        @Override
        final protected void onCancelled() {
            super.onCancelled();
            // onPostExecute does not run for a cancelled task, so the progress message is hidden
            // here instead.
            activity.hideProgress();
        }

        private Exception loadInfo() {
            Exception exception = null;
            try {
                // Reset at the start so it turns true only when this load's own page check passes.
                hasMore = false;

                // The ranking key is resolved from gameNo, rankingFactor and the single
                // rankingPeriod, and every later fetch here and in MoreRankingLoadTask uses it.
                activity.rankingKey = activity.rankingProvider.getRankingKey(activity.gameNo, activity.rankingFactor,activity.rankingPeriod);
                activity.nickName = activity.userProfileProvider.getNickName(activity.gameNo);

                // Requests pageSize + 1 entries from activity.offset. Entry 0 is taken as the
                // viewer's own ranking and removed, and only afterwards is the size compared with
                // pageSize + 1 to set hasMore and drop the last row.
                activity.mItemList = activity.rankingProvider.getRankingUser(activity.rankingKey, 2, activity.offset, pageSize + 1);

                if (activity.mItemList.size() > 0) {
                    activity.myRankingUser  = activity.mItemList.get(0);
                    activity.mItemList.remove(0);

                }
                if (activity.mItemList.size() == pageSize + 1) {
                    hasMore = true;
                    activity.mItemList.remove(activity.mItemList.size() - 1);
                }
                // The login member, needed for the profile photo and the adapter, is fetched last;
                // a null member is not an exception here but makes onPostExecute show an alert and
                // finish.
                connector = new SilosConnectorApi(activity.getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid());
                memberInfo = connector.getLoginMemberInfo();
            } catch (Exception ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
                exception = ex;
            }
            return exception;
        }

        /**
         * Applies the same header and list setup as onPostExecute to a given result, reading
         * nickName and mItemList through the activity reference.
         */
        private void showInfoResult(Exception result) {
            if (result != null) {
                activity.hideProgress();
                activity.processException(result);
            } else {
                try {
                    activity.rankingProfileLayout.setVisibility(View.VISIBLE);
                    if (activity.more25Layout != null) {
                        activity.more25Layout.setVisibility(View.GONE);
                    }

                    String myGradeText = null;
                    if (activity.myRankingUser.getRanking() == 0) {
                        myGradeText = myNoRankingText;
                        activity.arrowButton.setVisibility(View.INVISIBLE);
                        activity.arrowButton.setBackgroundDrawable(null);
                        activity.myRankingLayout.setOnClickListener(null);
                    } else if (activity.myRankingUser.getRanking() >= 10000) {
                        myGradeText = outGradeRankingText;
                        activity.arrowButton.setVisibility(View.INVISIBLE);
                        activity.arrowButton.setBackgroundDrawable(null);
                        activity.myRankingLayout.setOnClickListener(null);
                    } else {
                        myGradeText = activity.myRankingUser.getRanking() + rankingGradeText;
                        activity.myRankingLayout.setEnabled(true);
                        activity.myRankingLayout.setOnClickListener(goMyStandardFriendRanking);
                    }

                    if (memberInfo == null) {
                        activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                        activity.finish();
                        return;
                    }

                    long loginMemberNo = memberInfo.memberNo_;

                    MyInfoBaseActivity.setProfilePhoto(activity.getApplicationContext(), activity.myProfileImageView, loginMemberNo, true);
                    activity.myNickNameTextView.setText(activity.nickName);
                    activity.myRankingGradeTextView.setText(myGradeText + "  ");
                    activity.myGameRankingTextView.setText(StringUtil.convertKORCurrency(activity.getApplicationContext(),activity.myRankingUser.getScore()) + rankingUnit);


                    activity.mAdapter = new RankingUserAdapter(activity,0, activity.mItemList,activity.gameNo, loginMemberNo, rankingUnit);
                    activity.mAdapter.notifyDataSetChanged();
                    activity.listView.setAdapter(activity.mAdapter);
                    activity.listView.setOnItemClickListener(activity.goUserInfo);
                    activity.listView.setOnItemLongClickListener(activity.goUserPopup);

                    if (hasMore && activity.mItemList.size() < SHOW_RANKING_MAX_COUNT) {
                        activity.addListBottomButton(activity.listView);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    activity.processException(e);
                }
                activity.hideProgress();
                super.onPostExecute(result);
            }
        }
    }

    /**
     * 친구랭킹 > 자신을 기준으로 한 친구랭킹을 재실행한다.
     */
    public View.OnClickListener goMyStandardFriendRanking = new RankingRefreshClickListener(this);
}
