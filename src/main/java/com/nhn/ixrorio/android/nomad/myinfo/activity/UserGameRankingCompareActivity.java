/*
 * Shows a game's ranking records for two members side by side. onCreate builds the list with a
 * header for the game name, nickname and score labels. onResume reads from the intent which member
 * is on each side and starts RankingCompareTask, which fetches the compare list on a background
 * thread and then binds a GameRankingCompareAdapter on the main thread. A fetch runs only when the
 * activity has not loaded yet or the compared member number has changed since the last load.
 * onActivityResult can change that number by rewriting the intent extra.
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
import com.nhn.ixrorio.android.nomad.myinfo.adapter.GameRankingCompareAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RankingProvider;

import java.util.ArrayList;
import java.util.List;

public class UserGameRankingCompareActivity extends ListBaseActivity
{
    private static String CLASS_NAME = "GameRankingActivity";
    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    TextView gameNameTextView = null;
    TextView challengeTotalScoreTextView = null;
    TextView compareScoreTextView = null;
    RankingProvider rankingProvider = new RankingProvider();
    List<GameRanking> gameRankings = new ArrayList<GameRanking>();
    String userNickName = "";
    /**
     * Member number used for the last started load; onResume compares against it to skip repeat
     * fetches.
     */
    private long lastLoadedMemberNo = 0;
    private String loadingMessage = null;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("MYINFO", CLASS_NAME + " onCreate");

        loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");

        // Layouts are resolved by name at run time through getIdentifier, not through generated
        // ids.
        activityView = getLayoutInflater().inflate(
                getResources().getIdentifier("nomad_myinfo_game_ranking_compare_layout", "layout",
                        this.getPackageName()), null);
        this.setCategory((ViewGroup) activityView, 1);
        setContentView(activityView);

        mListView = (ListView) activityView.findViewWithTag("nomadMyInfoGameRankingRecordList");

        mHeaderView = getLayoutInflater().inflate(
                getResources().getIdentifier("nomad_myinfo_challenge_compare_header", "layout",
                        this.getPackageName()), null);

        gameNameTextView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
        TextView tv_title = (TextView) activityView.findViewWithTag("nomadTopbarTitle");
        String title_img = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_title_game_ranking_compare");
        tv_title.setText(title_img);
        challengeTotalScoreTextView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
        compareScoreTextView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoCompareScoreTextView");

        // The header is added here, before any adapter is set, which older ListView versions
        // require; the adapter arrives later from RankingCompareTask.
        mListView.addHeaderView(mHeaderView);

        setDivider();

        // Starts as an empty list so it is not null before the task replaces it.
        mItemList = new ArrayList<>();

        isUserMode = true;
    }

    protected void onResume()
    {
        super.onResume();
        // Stays 0 when the intent has no extras, so with lastLoadedMemberNo also 0 an already
        // created screen does not reload.
        long tempMemberNo = 0;
        try
        {
            MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
            // A missing or logged-out platform session shows the send-data alert and closes the
            // screen.
            if (mobileIxrorio == null || !mobileIxrorio.isLogined())
            {
                popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
                finish();
                return;
            }

            if (this.getIntent() != null && this.getIntent().getExtras() != null)
            {
                // With userInfo true, the member from the extras is "my" side and the logged-in
                // member is compared, and the nickname and game name come from the intent.
                // Otherwise the logged-in member is "my" side and the extra member is compared.
                if (this.getIntent().getExtras().getBoolean("userInfo"))
                {
                    myMemberNo = this.getIntent().getExtras().getLong("userMemberNo");
                    compareMemberNo = mobileIxrorio.getMemberNo();
                    tempMemberNo = compareMemberNo;
                    userNickName = this.getIntent().getExtras().getString("userNickName");
                    MyInfoBaseActivity.selectedGameName = this.getIntent().getStringExtra("gameName");
                }
                else
                {
                    myMemberNo = mobileIxrorio.getMemberNo();
                    compareMemberNo = this.getIntent().getExtras().getLong("userMemberNo");
                    tempMemberNo = compareMemberNo;
                }
            }
        }
        catch (Exception e)
        {
            // A failure here leaves the activity open but returns before any fetch starts.
            popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA );
            return;
        }

        if (isInitial == false)
        {
            return;
        }

        // Example: the first resume has isCreate false, so it loads and records, say, member 17.
        // If the extra later becomes 42 in the non-userInfo branch, tempMemberNo 42 differs from
        // 17 and the list reloads. The same member again does not reload.
        if (isCreate == false || tempMemberNo != lastLoadedMemberNo)
        {
            try
            {
                showProgress(loadingMessage);
                RankingCompareTask loadingTask = new RankingCompareTask();
                loadingTask.execute();
                // Both flags are set once the task is started, not when it succeeds, so a failed
                // fetch is not retried for the same member.
                isCreate = true;

                lastLoadedMemberNo = tempMemberNo;
            }
            catch (Exception e)
            {
                processException(e);
            }
            return;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("MYINFO", CLASS_NAME + " onActivityResult");

        switch (requestCode)
        {
            // Request 47 with result 301 copies the returned userMemberNo into this activity's
            // intent, defaulting to 0, and replaces the provider. The reload itself happens in
            // onResume, which runs after onActivityResult.
            case 47:
            {
                if (resultCode == 301)
                {
                    getIntent().putExtra("userMemberNo", data.getLongExtra("userMemberNo", 0));
                    rankingProvider = new RankingProvider();
                }
            }
        }
    }

    /**
     * Fetches the compare list off the main thread and returns any exception as its result, so
     * onPostExecute can handle it on the main thread.
     */
    final class RankingCompareTask extends AsyncTask<Object, Integer, Exception>
    {
        private UserGameRankingCompareActivity activity;

        RankingCompareTask()
        {
            this.activity = UserGameRankingCompareActivity.this;
        }

        protected final Exception doInBackground(Object[] aobj)
        {
            try
            {
                // Without extras it skips the fetch and returns no error, so onPostExecute binds
                // whatever lists the activity already holds.
                if (this.activity.getIntent() == null || this.activity.getIntent().getExtras() == null)
                {
                    return null;
                }

                // Both lists are written to activity fields from the background thread;
                // onPostExecute reads gameRankings after doInBackground finishes.
                UserGameRankingCompareActivity.this.mItemList = rankingProvider.getGameRankingCompareList(
                        UserGameRankingCompareActivity.this.gameNo,
                        UserGameRankingCompareActivity.this.myMemberNo,
                        UserGameRankingCompareActivity.this.compareMemberNo);

                UserGameRankingCompareActivity.this.gameRankings = rankingProvider
                        .getShowGameRankingList(UserGameRankingCompareActivity.this.mItemList);

            }
            catch (Exception e)
            {
                Log.e(CLASS_NAME, e.getLocalizedMessage(), e);
                return e;
            }
            return null;
        }

        protected final void onPostExecute(Exception e)
        {
            // On failure the progress indicator is hidden before processException handles the
            // error.
            if (e != null)
            {
                activity.hideProgress();
                activity.processException(e);
                return;
            }

            try
            {
                this.activity.gameNameTextView
                        .setText(MyInfoBaseActivity.selectedGameName);
                // Both score labels are hidden, whatever the mode.
                this.activity.challengeTotalScoreTextView.setVisibility(View.GONE);
                this.activity.compareScoreTextView.setVisibility(View.GONE);

                this.activity.setProfileCompareMode();

                if (this.activity.getIntent() != null && this.activity.getIntent().getExtras() != null)
                {
                    // In userInfo mode the score-compare button is removed and the header shows
                    // the nickname taken from the intent.
                    if (this.activity.getIntent().getExtras().getBoolean("userInfo"))
                    {
                        this.activity.unSetScoreCompareButton();

                        TextView tv = (TextView) mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
                        tv.setText(userNickName);
                    }
                }

                // A new adapter over gameRankings is made on every load, replacing the previous
                // one.
                activity.mAdapter = new GameRankingCompareAdapter(this.activity, 0, activity.gameRankings);
                activity.mAdapter.notifyDataSetChanged();
                this.activity.mListView.setAdapter(activity.mAdapter);
            }
            catch (Exception e2)
            {
                Log.e(CLASS_NAME, e2.getLocalizedMessage(), e2);
                activity.processException(e2);
            }

            // Reached after both a successful bind and a caught binding error, so progress is
            // always hidden here.
            activity.hideProgress();
            super.onPostExecute(e);
        }

        protected final void onCancelled()
        {
            super.onCancelled();
            activity.hideProgress();
        }
    }
}
