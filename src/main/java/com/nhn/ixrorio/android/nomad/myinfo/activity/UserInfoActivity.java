/*
 * Shows another member's profile and lets the viewer add them as a friend, block or unblock them,
 * message them, or open their detail, recent-game and ranking screens. onCreate resolves every
 * label, layout and view by resource name or tag. Then onStart and onResume each start a
 * UserInfoLoadTask: its background half fetches the profile and game data into this activity's
 * fields, and its UI-thread half, applyResult, turns those fields into text, visibility and button
 * states. The member shown comes from the intent's "sno" extra, and click handlers read the same
 * shared fields (memberNo, nickName, userProfile).
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.GameInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RankingProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends MyInfoBaseActivity
{
    private static String logTag = "UserInfoActivity";
    private View rootView;
    LinearLayout mainLayout = null;
    ImageView photoView = null;
    TextView nickNameView = null;
    TextView contactNameView = null;
    TextView todayCommentView = null;
    TextView onOffTextView = null;
    ImageView onOffImageView = null;
    TextView recentGameView = null;
    Button addFriendButton = null;
    Button blockButton = null;
    Button gameMessageButton = null;
    TextView nowGameView = null;
    TextView challengeScoreView = null;
    ImageButton challengeButton = null;
    TextView rankingNameView = null;
    TextView rankingGradeView = null;
    RelativeLayout gameRankingLayout = null;
    RelativeLayout challengeLayout = null;
    String nickName = null;
    String todayWord = null;
    String contactName = null;
    String rankingName = null;
    /**
     * Member whose profile is shown, parsed from the "sno" extra on each load; it stays 0 until
     * the first load reads an intent with extras.
     */
    long memberNo = 0;
    /**
     * Holds null after a load when the profile has no usable phone number, otherwise the unmasked
     * number used for the contact lookup.
     */
    private String phoneNumber = "";
    AnsGetUserMashupProfile userProfile = null;
    List<LinearLayout> recordLayouts = null;
    /**
     * Groups of key/value maps from getUserGameDataList; applyResult turns each map entry into one
     * record row under mainLayout.
     */
    List<List<Map>> userGameDataList = null;
    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    private RankingProvider rankingProvider = new RankingProvider();
    private GameInfoProvider gameInfoProvider = new GameInfoProvider();
    /**
     * Relation of the viewer to this member as returned with the profile; applyResult only handles
     * 0, 1 and 2, and any other value leaves the friend and block buttons as they were.
     */
    byte relationType = 0;
    /**
     * Logged-in member, read from the session in applyResult and compared with memberNo to detect
     * the viewer looking at their own profile.
     */
    long myMemberNo = 0L;
    int retryCount;

    //local text
    String okText = null;
    /**
     * These labels are filled once in onCreate from string resource names, so they are null until
     * then; alarmTitle2 uses the same key as alarmTitle.
     */
    String cancelText = null;
    private String alarmTitle = null;
    private String loadDataText = null;
    String connectingText = null;
    String notConnectText = null;
    String registNameLabel = null;
    String emptyTodayComment = null;
    String emptyDash = null;
    String emptyText = null;
    String blockRemoveText = null;
    String scoreSuffix = null;
    String noRankingText = null;
    String rankingGradeSuffix = null;
    String outGradeRankingText = null;
    String cachedName;
    String cachedTitle;
    String cachedPhone;
    String cachedEmail;
    String cachedAddress;
    String cachedComment;

    String blockButtonText = null;
    String friendAddedText = null;
    String addFriendText = null;
    String maxFriendText = null;
    String failAddFriendText = null;

    String addBlockText = null;
    String alarmTitle2 = null;
    String maxBlockText = null;
    String successBlockText = null;
    String failBlockText = null;
    String removeBlockText = null;
    String failRemoveBlockText = null;
    String friendsBlockAddText = null;
    String defaultToday = null;

    /**
     * Set to this in onCreate so inner classes can pass the activity where a Context or Activity
     * is needed.
     */
    Activity activity;

    //Friend click listener
    View.OnClickListener addFriendClickListener = new FriendRequestClickListener(this);
    //Block click listener
    View.OnClickListener blockClickListener = new FriendAddClickListener(this);
    //Block delete click listener
    View.OnClickListener blockRemoveClickListener = new FriendDeleteClickListener(this);
    //Message click listener
    View.OnClickListener gameMessageClickListener = new MessagingClickListener(this);
    /**
     * Ranking open click listener.
     */
    private View.OnClickListener rankingClickListener = new RankingOpenClickListener(this);
    
    /**
     * Go challenge click listener.
     */
    View.OnClickListener challengeClickListener = new CompareOpenClickListener(this);
    private String pendingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Log.i("MYINFO", logTag + " onCreate");

        // Each text is looked up by resource name at runtime through StringUtil rather than
        // through generated resource constants, so renaming a string key breaks only at run time.
        okText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
        cancelText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");
        alarmTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_alarm");
        loadDataText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
        scoreSuffix = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_score");
        connectingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_connecting");
        notConnectText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_not_connect");
        noRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_no_ranking_no_dot");
        rankingGradeSuffix = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_ranking_grade_no_dot");
        outGradeRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_out_grade_ranking_no_dot");
        emptyDash = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_empty_dash");
        emptyText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_empty");
        blockRemoveText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_block_remove");
        registNameLabel = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_my_address_regist_name");
        emptyTodayComment = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_empty_regist_today_comment");

        blockButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_block");
        friendAddedText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_friend_added");
        addFriendText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_add_friend");
        String addFriendListText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_add_user_friend_list");
        maxFriendText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_max_friend_list");
        String successAddFriendText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_succes_add_user_friend_list");
        failAddFriendText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_fail_add_user_friend_list");

        addBlockText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_add_block_user_list");

        alarmTitle2 = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_alarm");
        maxBlockText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_max_block_list");
        successBlockText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_success_block_user_list");
        failBlockText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_fail_block_user_list");
        removeBlockText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_remove_block_user_list");
        failRemoveBlockText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_fail_remove_block_user_list");
        friendsBlockAddText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_friends_block_add");

        String exitHSPText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_exit_hsp");
        String exitAppStoreText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_exit_and_excute_appstore");
        String exitOtherGameText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_exit_and_excute_othergame");

        String errorOkText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
        String errorCancelText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");

        defaultToday = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_default_today");

        // The layout is found by name with getIdentifier, which returns 0 for an unknown name, so
        // a renamed layout makes this inflate throw instead of failing to compile.
        rootView 
            = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_user_info_layout" , "layout", getPackageName()), null);
        setCategory((ViewGroup) rootView, 1);
        setContentView(rootView);

        // Views are located by tag, not id; findViewWithTag returns null for a tag the layout
        // lacks, and the later setText or setOnClickListener calls on that view would then throw.
        TextView topbarTitle = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
        topbarTitle.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_userinfo"));

        mainLayout = (LinearLayout) rootView.findViewWithTag("nomadMyInfoUserMainLayout");
        photoView = (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView");
        nickNameView = (TextView) rootView.findViewWithTag("nomadMyInfoNickNameTextView");
        contactNameView = (TextView) rootView.findViewWithTag("nomadMyInfoContactNameTextView");
        todayCommentView = (TextView) rootView.findViewWithTag("nomadMyInfoTodayCommentTextView");
        onOffTextView = (TextView) rootView.findViewWithTag("nomadMyInfoUserOnOffTextView");
        onOffImageView = (ImageView) rootView.findViewWithTag("nomadMyInfoUserOnOffImageView");
        recentGameView = (TextView) rootView.findViewWithTag("nomadMyInfoRecentPlayGame");
        addFriendButton = (Button) rootView.findViewWithTag("nomadMyInfoAddFriendButton");
        blockButton = (Button) rootView.findViewWithTag("nomadMyInfoBlockButton");
        challengeLayout = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoChallenge");
        gameMessageButton = (Button) rootView.findViewWithTag("nomadMyInfoGameMessageButton");
        nowGameView = (TextView) rootView.findViewWithTag("nomadMyInfoNowGameTextView");
        challengeScoreView = (TextView) rootView.findViewWithTag("nomadMyInfoChallengeScoreTextView");
        challengeButton = (ImageButton) rootView.findViewWithTag("nomadMyInfoGoChallengeButton");
        rankingNameView = (TextView) rootView.findViewWithTag("nomadMyInfoRankingNameTextView");
        rankingGradeView = (TextView) rootView.findViewWithTag("nomadMyInfoRankingGradeTextView");
        gameRankingLayout = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoGameRankingLayout");
        // setListener later looks up the same tag and sets another listener on this view, which
        // replaces this one.
        gameRankingLayout.setOnClickListener(rankingClickListener);

        // Must exist before the first applyResult, which calls size() on it to remove rows from an
        // earlier load.
        recordLayouts = new ArrayList<LinearLayout>();

        // Needs rootView, so it has to run after the layout is inflated and set.
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the next load read the new intent's "sno" extra;
        // without it getIntent keeps returning the intent that first created the activity.
        setIntent(intent);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i("MYINFO", logTag + " onStart");
        
        // Runs this guarded load only when the base class flags say so, and sets isCreate
        // afterwards so a later onStart does not repeat it; onResume starts its own load
        // regardless.
        if (isInitial && isCreate == false) {
            try {
                if (NetworkUtil.isConnectNetwork(getApplicationContext())) {
                    showProgress(loadDataText);
                    UserInfoLoadTask userInfoLoadTask = new UserInfoLoadTask();
                    userInfoLoadTask.execute();
                    isCreate = true;
                }
                else {
                    // Offline path: both the OK button and cancelling the dialog finish the
                    // activity, since there is nothing to show without a load.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(alarmTitle);
                    alertDialogBuilder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
                    alertDialogBuilder.setPositiveButton(okText, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            finish();
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        public void onCancel(DialogInterface dialog)
                        {
                            finish();
                            dialog.dismiss();
                        }
                    });
                    // An exception from show() is ignored, leaving popupDialog with its previous
                    // value.
                    try {
                        popupDialog = alertDialogBuilder.show();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                processException(e);
            }
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        // Any dialog still showing from an earlier step is closed before the screen reloads.
        if (popupDialog != null && popupDialog.isShowing())
            popupDialog.dismiss();

        //set false
        addFriendButton.setPressed(false);
        // Clears a pressed look left on the buttons before the screen is refreshed.
        gameMessageButton.setPressed(false);
        // A fresh load runs on every resume, so returning from the screens started with request
        // codes 42 and 44 refetches the profile, relation and scores.
        showProgress(loadDataText);
        UserInfoLoadTask userInfoLoadTask = new UserInfoLoadTask();
        userInfoLoadTask.execute();
    }

    public void setListener()
    {
        // Local copy shadows the field so the anonymous listeners below can pass the activity to
        // launchers and alerts.
        final Activity activity = this;
        
        final RelativeLayout userDetailInfo = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoUserDetailInfo");
        userDetailInfo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Each handler checks connectivity at click time and shows the shared send-data
                // error instead of navigating when offline.
                if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
                    popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                }
                else {
                    // Uses whatever memberNo the last load set, so a click before the first load
                    // finishes opens the detail for member 0.
                    HSPUiLauncher.sharedLauncher().show(activity,
                            "HSPUI://userprofile.detail?sno=" + memberNo, 42, hideGNB);
                }
            }
        });

        final RelativeLayout recentGame = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoRecentGame");
        recentGame.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
                    popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                }
                else {
                    // Clicks before a load has filled userProfile do nothing.
                    if (userProfile != null) {
                        Intent myInfoIntent = new Intent(getApplicationContext(), UserInstalledGameActivity.class);
                        myInfoIntent.putExtra("userGameNo", userProfile.recentlyPlayedGameNo);
                        myInfoIntent.putExtra("userMemberNo", memberNo);
                        myInfoIntent.putExtra("userNickName", nickName);
                        myInfoIntent.putExtra("hideGNB", hideGNB);
                        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing
                        // UserInstalledGameActivity in the task and close the activities above it
                        // instead of stacking another copy.
                        myInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivityForResult(myInfoIntent, 42);
                    }
                }
            }
        });

        // Same view as gameRankingLayout, so this listener replaces rankingClickListener until
        // applyResult clears it for members without a representative ranking.
        final RelativeLayout gameRanking = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoGoGameRankingLayout");
        gameRanking.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
                    popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                }
                else {
                    if (userProfile != null) {
                        Intent myInfoIntent = new Intent(getApplicationContext(), UserGameRankingCompareActivity.class);
                        // gameNo is inherited from the base activity and names the game whose
                        // rankings are compared.
                        myInfoIntent.putExtra("gameNo", gameNo);
                        myInfoIntent.putExtra("gameName", userProfile.gameName);
                        myInfoIntent.putExtra("userInfo", true);
                        myInfoIntent.putExtra("userMemberNo", memberNo);
                        myInfoIntent.putExtra("userNickName", nickName);
                        myInfoIntent.putExtra("hideGNB", hideGNB);
                        myInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivityForResult(myInfoIntent, 44);
                    }
                }
            }
        });
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rewrites the three text views from the fields the last load stored, so before the first
        // load completes they receive null.
        nickNameView.setText(nickName);
        todayCommentView.setText(todayWord);
        contactNameView.setText(registNameLabel+" : "+contactName);
    }
    
    /**
     * Background half fetches data into the outer activity's fields and returns any failure;
     * onPostExecute runs applyResult on the UI thread, which reads those fields, so all writes
     * finish before the views are touched.
     */
    final class UserInfoLoadTask extends AsyncTask<Object, Object, Exception> {
        private UserInfoActivity activity = UserInfoActivity.this;
        
        @Override
        protected final Exception doInBackground(Object ... params) {
            return loadUserProfile();
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            // Without this the progress shown before execute() would stay up when the task is
            // cancelled.
            activity.hideProgress();
        }
        
        @Override
        protected final void onPostExecute(Exception result) {
            applyResult(result);
        }
        
        private Exception loadUserProfile() {
            try {
                // With no extras memberNo keeps its previous value; a missing or non-numeric "sno"
                // makes parseLong throw, which is caught below and returned as the task result.
                if (activity.getIntent()!=null && activity.getIntent().getExtras()!=null) {
                    Bundle b = activity.getIntent().getExtras();

                    //start ui set parameter
                    memberNo = Long.parseLong(b.getString("sno"));
                    Log.d(logTag, "========user memberNo : "+memberNo);
                }

                // A null profile makes the dereferences below throw, which also ends the load
                // through the outer catch.
                userProfile = userProfileProvider.getUserProfile(memberNo, gameNo);
                nickName = userProfile.nickname;
                relationType = userProfile.relationType;

                userGameDataList = userProfileProvider.getUserGameDataList(gameNo, memberNo);

                //Phone
                phoneNumber = null;
                contactName = null;
                // "" and "0" both mean no number; any other value is parsed as an int before
                // unmasking, so a value outside the int range throws and fails the whole load, not
                // just the phone step.
                if (!userProfile.phoneNo.equals("") && !userProfile.phoneNo.equals("0")) {
                    phoneNumber = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(userProfile.phoneNo), AppUtil.getLocale());
                }
                
                if (phoneNumber != null) {
                    ContactProvider contactProvider = new ContactProvider();
                    // A failing contact lookup is swallowed on purpose: the profile still loads
                    // and the contact line is simply hidden.
                    try {
                        Contact contact = contactProvider.getEncryptContact(getApplicationContext(), String.valueOf(phoneNumber));
                        if (contact != null) {
                            contactName = contact.getName();
                        }
                    } catch (Exception e) {
                        //no contactName
                    }
                }
                
            } catch (Exception e) {
                Log.e(logTag, e.getLocalizedMessage(), e);
                // Returning the exception hands it to applyResult, which shows it on the UI thread
                // instead of touching views from the background thread.
                return e;
            }
            return null;
        }
        
        private void applyResult(Exception exception) {
            // On failure none of the views are updated and super.onPostExecute is not reached.
            if (exception != null) {
                activity.hideProgress();
                activity.processException(exception);
                return;
            }
            
            MHGContainer container = MHGContainer.getInstance();
            MobileIxrorioImpl currentSession = container.getMobileIxrorio();
            // Without a logged-in session there is no viewer member number to compare against, so
            // the screen shows the error and closes.
            if (currentSession == null || !currentSession.isLogined()) {
                popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                activity.finish();
                return;
            }
            myMemberNo = currentSession.getMemberNo();
            
            try {
                // The final true is passed through to the base class helper that loads the photo
                // for memberNo.
                MyInfoBaseActivity.setProfilePhoto(
                        activity.getApplicationContext(), activity.photoView, memberNo, true);

                nickNameView.setText(nickName);

                // A contact match adds a second line under the nickname, so the nickname moves up
                // to a 3 margin; with no match the line is removed with GONE and the nickname gets
                // 14 to sit centred alone.
                if (contactName!=null && contactName.length()>0) {
                    contactNameView.setText(registNameLabel+" : "+contactName);
                    RelativeLayout.LayoutParams nicknameLayoutParam = (RelativeLayout.LayoutParams)nickNameView.getLayoutParams();
                    nicknameLayoutParam.topMargin = 3;
                    contactNameView.setVisibility(View.VISIBLE);
                }
                else {
                    RelativeLayout.LayoutParams nicknameLayoutParam = (RelativeLayout.LayoutParams)nickNameView.getLayoutParams();
                    nicknameLayoutParam.topMargin = 14;
                    contactNameView.setVisibility(View.GONE);
                }

                // A punished comment, the default comment text, or an empty one all show the same
                // placeholder; for example todayWord equal to defaultToday displays
                // emptyTodayComment.
                if (!userProfile.todayWordPunished) {
                    todayWord = userProfile.todayWord; 
                    if (defaultToday.equals(todayWord) || "".equals(todayWord)) {
                        todayWord = emptyTodayComment;
                    }
                }
                else {
                    todayWord = emptyTodayComment;
                }
                todayCommentView.setText(todayWord);

                // Online and offline each pick their label, text colour and icon by resource name,
                // so both branches must be kept in step when the layout changes.
                if (userProfile.online) {
                    onOffTextView.setText(connectingText);
                    int userOnTextColor 
                        = getResources().getColor(getResources().getIdentifier("userOnline", "color", activity.getPackageName()));
                    onOffTextView.setTextColor(userOnTextColor);
                    Drawable userOnImage 
                        = getResources().getDrawable(getResources().getIdentifier("nomad_img_user_on", "drawable", activity.getPackageName()));
                    onOffImageView.setImageDrawable(userOnImage);
                }
                else {
                    onOffTextView.setText(notConnectText);
                    int userOffTextColor 
                        = getResources().getColor(getResources().getIdentifier("userOffline", "color", activity.getPackageName()));
                    onOffTextView.setTextColor(userOffTextColor);
                    Drawable userOffImage 
                        = getResources().getDrawable(getResources().getIdentifier("nomad_img_user_off", "drawable", activity.getPackageName()));
                    onOffImageView.setImageDrawable(userOffImage);
                }

                //recent Game
                if (userProfile.recentlyPlayedGameName==null || userProfile.recentlyPlayedGameName.equals("") || userProfile.recentlyPlayedGameNo==99) {
                    recentGameView.setText(emptyText);
                }
                else {
                    recentGameView.setText(userProfile.recentlyPlayedGameName);
                }

                Log.i(logTag,"UserInfoActivity recentlyPlayedGameName : "+ userProfile.recentlyPlayedGameName);
                Log.i(logTag,"UserInfoActivity gameName : "+ userProfile.gameName);

                //now game
                nowGameView.setText(userProfile.gameName);

                // Viewing one's own profile greys out and disables all three action buttons; no
                // listeners are attached in this branch.
                if (myMemberNo == memberNo) {
                    int buttonDisableTextColor 
                        = getResources().getColor(getResources().getIdentifier("buttonDiableText", "color", activity.getPackageName()));
                    int buttonDisableBg 
                        = getResources().getIdentifier("btn_page_disable", "drawable", activity.getPackageName());
                    addFriendButton.setTextColor(buttonDisableTextColor);
                    addFriendButton.setBackgroundDrawable(getResources().getDrawable(buttonDisableBg));
                    addFriendButton.setEnabled(false);
                    gameMessageButton.setTextColor(buttonDisableTextColor);
                    gameMessageButton.setBackgroundDrawable(getResources().getDrawable(buttonDisableBg));
                    gameMessageButton.setEnabled(false);
                    blockButton.setTextColor(buttonDisableTextColor);
                    blockButton.setBackgroundDrawable(getResources().getDrawable(buttonDisableBg));
                    blockButton.setEnabled(false);
                }
                else {
                    // Relation 0 offers both adding and blocking; the block button shows
                    // blockButtonText and uses blockClickListener.
                    if (relationType == 0) {
                        addFriendButton.setOnClickListener(addFriendClickListener);
                        showAddFriendButtonEnabled();
                        blockButton.setText(blockButtonText);
                        blockButton.setOnClickListener(blockClickListener);
                    }
                    else if (relationType == 1) {
                        int buttonDisableTextColor 
                            = getResources().getColor(getResources().getIdentifier("buttonDiableText", "color", activity.getPackageName()));
                        int buttonDisableBg 
                            = getResources().getIdentifier("btn_page_disable", "drawable", activity.getPackageName());
                        addFriendButton.setTextColor(buttonDisableTextColor);
                        addFriendButton.setBackgroundDrawable(getResources().getDrawable(buttonDisableBg));
                        addFriendButton.setText(friendAddedText);
                        addFriendButton.setOnClickListener(null);
                        addFriendButton.setEnabled(false);
                        blockButton.setOnClickListener(blockClickListener);
                    }
                    else if (relationType == 2) {
                        addFriendButton.setOnClickListener(addFriendClickListener);
                        showAddFriendButtonEnabled();
                        blockButton.setText(blockRemoveText);
                        blockButton.setOnClickListener(blockRemoveClickListener);
                    }
                    // Messaging is enabled for every other member, whatever the relation value.
                    gameMessageButton.setOnClickListener(gameMessageClickListener);
                }

                //achieve score
                int achieveTotalScore = userProfile.achieveTotalScore;
                // With no achievements the score shows a dash and the challenge entry is not
                // clickable; otherwise, for example, a total of 1200 shows as "1200" followed by
                // scoreSuffix and the layout opens the comparison.
                if (userProfile.achieveCount == 0) {
                    challengeScoreView.setText(emptyDash);
                    challengeButton.setVisibility(View.GONE);
                    challengeLayout.setOnClickListener(null);
                }
                else {
                    challengeScoreView.setText(achieveTotalScore+scoreSuffix);
                    challengeButton.setVisibility(View.VISIBLE);
                    challengeLayout.setOnClickListener(challengeClickListener);
                }

                //rep ranking
                int repRankingGrade = userProfile.repRankingGrade;
                boolean isRepresent = userProfile.hasRepRanking;
                rankingName = userProfile.repRankingName;
                // Without a representative ranking the whole ranking row is hidden and loses its
                // click handler.
                if (!isRepresent) {
                    gameRankingLayout.setOnClickListener(null);
                    gameRankingLayout.setVisibility(View.GONE);
                    rankingNameView.setText("");
                }
                else {
                    rankingNameView.setText(rankingName);
                    // Grade 0 shows the no-ranking text, any other grade below 10000 shows as, for
                    // example, "25" followed by rankingGradeSuffix, and 10000 or more shows the
                    // out-of-grade text.
                    if (repRankingGrade == 0) {
                        rankingGradeView.setText(noRankingText);
                    }
                    else if (repRankingGrade < 10000) {
                        rankingGradeView.setText(""+repRankingGrade+rankingGradeSuffix);
                    }
                    else {
                        rankingGradeView.setText(outGradeRankingText);
                    }
                }
                
                //userGameData
                if (userGameDataList != null) {
                    //initRecord
                    if (recordLayouts.size()>0) {
                        for (LinearLayout linear:recordLayouts) {
                            mainLayout.removeView(linear);
                        }
                        recordLayouts.clear();
                    }

                    //userGameDataList setData
                    try {
                        TextView text1 = null;
                        TextView text2 = null;

                        ImageView imageView = null;
                        LinearLayout linearLayout;
                        Iterator<List<Map>> dataIter = userGameDataList.iterator();
                        while(dataIter.hasNext()) {
                            List<Map> listIter = dataIter.next();
                            // imageView still points at the last row of the previous group, so its
                            // image is shown as a divider between groups; for groups [{a,b}] and
                            // [{c}] only row b shows its image.
                            if (imageView!=null) 
                                imageView.setVisibility(View.VISIBLE);

                            Iterator<Map> mapIter = listIter.iterator();
                            while(mapIter.hasNext()) {
                                Map map = mapIter.next();
                                Iterator<Map.Entry> entryIter =  map.entrySet().iterator();
                                while(entryIter.hasNext()) {
                                    Map.Entry entry = entryIter.next();
                                    // One row is inflated per map entry, in the map's iteration
                                    // order, with its image hidden until the next group reveals
                                    // it.
                                    linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(
                                            getResources().getIdentifier("nomad_myinfo_my_info_record" , "layout", activity.getPackageName()), null);
                                    text1 = (TextView) linearLayout.findViewWithTag("nomadMyInfoTextView1");
                                    text2 = (TextView) linearLayout.findViewWithTag("nomadMyInfoTextView2");
                                    imageView = (ImageView) linearLayout.findViewWithTag("nomadMyInfoImageGroupView");
                                    if (imageView!=null) 
                                        imageView.setVisibility(View.GONE);
                                    if (text1!=null)
                                        text1.setText((String)entry.getKey());
                                    if (text2!=null)
                                        text2.setText((String)entry.getValue());

                                    // Tracking each row lets the next load remove exactly the rows
                                    // it added, without touching the static part of mainLayout.
                                    recordLayouts.add(linearLayout);
                                    mainLayout.addView(linearLayout);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(logTag, e.getLocalizedMessage(), e);
                    }
                }
            }
            catch (Exception e) {
                Log.e(logTag, e.getLocalizedMessage(), e);
                // A failure while filling views is reported, but the progress is still hidden
                // below.
                activity.processException(e);
            }

            activity.hideProgress();
            super.onPostExecute(exception);
        }

        /** Gives the add-friend button its enabled look and text, which relation type 1 replaces. */
        private void showAddFriendButtonEnabled() {
            // Needed because the self-view and relation 1 branches disable and grey the same
            // button, and a later reload may need it enabled again.
            int buttonNomalBg 
                = getResources().getIdentifier("nomad_btn_page", "drawable", activity.getPackageName());
            addFriendButton.setBackgroundDrawable(getResources().getDrawable(buttonNomalBg));
            int buttonNomalTextColor 
                = getResources().getColor(getResources().getIdentifier("white", "color", activity.getPackageName()));
            addFriendButton.setTextColor(buttonNomalTextColor);
            addFriendButton.setEnabled(true);
            addFriendButton.setText(addFriendText);
        }
    }
}
