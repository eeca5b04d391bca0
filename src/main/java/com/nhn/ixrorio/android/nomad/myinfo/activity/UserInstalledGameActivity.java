/*
 * Shows a member's game list from challengeProvider.getUserInstalledGameList, under a header with
 * the member's nickname, profile photo and a recently-played title. onCreate reads the member
 * number, nickname and game number from the intent and builds the list and header. onStart starts
 * InstalledGameTask once, while isCreate is false and the viewer is logged in. The task loads the
 * member's profile and then the game list off the main thread, binds a UserInstalledGameAdapter,
 * and shows a no-recent-play layout when the list is empty. onPause tells the adapter held in
 * mAdapter to close its dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.UserInstalledGameAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.ixrorio.android.nomad.myinfo.provider.ChallengeProvider;

import java.util.ArrayList;
import java.util.List;

public class UserInstalledGameActivity extends ListBaseActivity
{
    private static String CLASS_NAME = "UserInstalledGameActivity";

    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    private View rootView = null;
    ChallengeProvider challengeProvider = null;

    long userMemberNo = 0;
    String nickName = null;
    /**
     * Game number from the intent; the task passes it with the member number to the profile
     * request.
     */
    public int userGameNo = 0;

    private String loadingMessage = null;
    private String recentlyPlayedTitle = null;
    private String noRecentlyPlayedText = null;
    /**
     * Set on the background thread from the fetched profile's online flag.
     */
    public boolean isOnline = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("MYINFO", CLASS_NAME + " onCreate");

        loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");

        recentlyPlayedTitle = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_textview_recently_play_game");

        noRecentlyPlayedText = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_textview_no_recently_play_game");

        // Without extras the member number and game number stay 0 and the nickname stays null.
        if (this.getIntent() != null && this.getIntent().getExtras() != null)
        {
            userMemberNo = this.getIntent().getExtras().getLong("userMemberNo");
            nickName = this.getIntent().getExtras().getString("userNickName");
            userGameNo = this.getIntent().getExtras().getInt("userGameNo");
        }

        rootView = getLayoutInflater().inflate(
                getResources().getIdentifier("nomad_myinfo_installed_game_layout", "layout", this.getPackageName()),
                null);
        this.setCategory((ViewGroup) rootView, 1);
        setContentView(rootView);

        mListView = (ListView) rootView.findViewWithTag("nomadMyInfoGamePlayList");

        mHeaderView = getLayoutInflater().inflate(
                getResources().getIdentifier("nomad_myinfo_list_header", "layout", this.getPackageName()), null);

        TextView tv_HeaderTitle = (TextView) mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
        tv_HeaderTitle.setText(recentlyPlayedTitle);

        TextView tv_title = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
        tv_title.setText(recentlyPlayedTitle);

        RelativeLayout rl = (RelativeLayout) mHeaderView.findViewWithTag("nomadMyInfoHeaderLayout");
        TextView tv_NoRecentlyPlayedText = (TextView) mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayText");
        tv_NoRecentlyPlayedText.setText(noRecentlyPlayedText);
        // The header layout is shown right away; the separate no-recent-play layout appears only
        // after an empty result.
        rl.setVisibility(View.VISIBLE);

        mListView.addHeaderView(mHeaderView);

        mListView.setDivider(getResources().getDrawable(
                getResources().getIdentifier("nomad_line_default", "drawable", this.getPackageName())));

        isUserMode = true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i("MYINFO", CLASS_NAME + " onStart");

        // If the inherited isInitial flag is false, nothing is loaded.
        if (isInitial == false)
        {
            return;
        }

        // Loads only once per activity instance; later onStart calls, such as on returning from
        // another screen, keep the existing list.
        if (isCreate == false)
        {
            try
            {
                MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
                // A missing or logged-out session shows the send-data alert and closes the screen
                // before any fetch.
                if (mobileIxrorio == null || !mobileIxrorio.isLogined())
                {
                    popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
                    finish();
                    return;
                }

                // The logged-in member number is stored before the task starts.
                loginMemberNo = mobileIxrorio.getMemberNo();
                showProgress(loadingMessage);
                InstalledGameTask loadingTask = new InstalledGameTask();
                loadingTask.execute();
                isCreate = true;

            }
            catch (Exception e)
            {
                processException(e);
            }
            return;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes the adapter's dialog so that it is not left showing while the activity is paused.
        if (mAdapter != null)
        {
            ((UserInstalledGameAdapter) mAdapter).closeDialog();
        }
    }

    final class InstalledGameTask extends AsyncTask<Object, Integer, Exception>
    {
        private UserInstalledGameActivity activity;
        /**
         * Stays an empty list until doInBackground assigns the fetched result.
         */
        private List<InstalledGame> installedGames = new ArrayList<InstalledGame>();

        InstalledGameTask()
        {
            this.activity = UserInstalledGameActivity.this;
        }

        protected final Exception doInBackground(Object[] aobj)
        {
            try
            {
                // The game list request depends on this profile, which supplies the recently
                // played game number and name.
                AnsGetUserMashupProfile userMashupProfile = new UserProfileProvider().getUserProfile(
                        this.activity.userMemberNo, this.activity.userGameNo);

                // Written to the activity from the background thread, before the adapter is
                // created in onPostExecute.
                this.activity.isOnline = userMashupProfile.online;

                this.activity.challengeProvider = new ChallengeProvider();

                installedGames = this.activity.challengeProvider.getUserInstalledGameList(this.activity,
                        this.activity.userMemberNo, userMashupProfile.recentlyPlayedGameNo,
                        userMashupProfile.recentlyPlayedGameName);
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
            // On error the progress indicator is hidden and no list is bound.
            if (e != null)
            {
                activity.hideProgress();
                activity.processException(e);
                return;
            }

            try
            {
                TextView tv_profile_nick = (TextView) mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
                tv_profile_nick.setText(nickName);

                ImageView photoView = (ImageView) mHeaderView.findViewWithTag("nomadMyInfoMyPhotoView");

                // The header photo is loaded for the viewed member, not for the logged-in one.
                setProfilePhoto(getApplicationContext(), photoView, userMemberNo, true);

                UserInstalledGameAdapter adapter = new UserInstalledGameAdapter(this.activity, 0, installedGames,
                        this.activity);
                this.activity.mListView.setAdapter(adapter);

                // An empty result reveals the no-recent-play layout; a non-empty result leaves it
                // as the layout file sets it.
                if (installedGames.size() == 0)
                {
                    RelativeLayout rl = (RelativeLayout) mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayLayout");
                    rl.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e2)
            {
                Log.e(CLASS_NAME, e2.getLocalizedMessage(), e2);
                this.activity.processException(e2);
            }
            // Progress is hidden after both success and a caught binding error.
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
