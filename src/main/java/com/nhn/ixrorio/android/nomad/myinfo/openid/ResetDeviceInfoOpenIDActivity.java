/*
 * Shows a screen from which a logged-in user can reset this device's registration, after listing
 * the user's installed games. onCreate reads the member id and number from the intent extras,
 * loads the localized texts, builds the list with a notice header and a footer, and creates the
 * connector. onStart runs InstalledGameLoadTask once, which fetches the profile and game list off
 * the UI thread and then binds them to the list. The reset button opens a confirm dialog. Its OK
 * button sends a ResetDevice request, whose callback either clears the local session and closes
 * every screen, or posts an error alert through ResetMessageHandler.
 */
package com.nhn.ixrorio.android.nomad.myinfo.openid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.ListBaseActivity;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.ResetDeviceGameInfoOpenIDAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.UserInstalledGameAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.ixrorio.android.nomad.myinfo.provider.ChallengeProvider;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResetDeviceInfoOpenIDActivity extends ListBaseActivity {

    static String TAG = "ResetDeviceInfoActivity";

    private static String RET_CODE_KEY = "retCode";

    private static String RET_STRING_KEY = "retString";

    private View rootView = null;

    Activity activity = null;

    private View footerView = null;

    ChallengeProvider challengeProvider = null;

    ClientConnectorExImpl connector = null;

    long userMemberNo = 0;

    private String loadingText = null;

    private String initButtonTitle = null;

    private String alertMessage = null;

    private String okButtonText = null;

    private String cancelButtonText = null;

    public boolean isOnline = false;

    private String memberId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        Log.i("MYINFO", TAG + " onCreate");

        if (getIntent() != null && getIntent().getExtras() != null) {
            // memberId keeps its empty default when the intent has no extras, and so does
            // userMemberNo's zero.
            memberId = getIntent().getExtras().getString("memberId");
            userMemberNo = getIntent().getExtras().getLong(
                    "userMemberNo");
        }
        loadingText = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_load_data");
        initButtonTitle = StringUtil.getFormatString(getApplicationContext(),
        "nomad_myinfo_button_init_saved_game_record");
        alertMessage = StringUtil.getFormatString(getApplicationContext(),
        "nomad_myinfo_alert_game_record_reset_notice");
        okButtonText = StringUtil.getFormatString(getApplicationContext(),
        "nomad_myinfo_button_ok");
        cancelButtonText = StringUtil.getFormatString(getApplicationContext(),
        "nomad_myinfo_button_cancel");

        // This local shadows the field of the same name. The field keeps the plain notice used by
        // the confirm dialog, while this spanned text goes only to the header.
        SpannableString alertMessage = null;
        if("JP".equalsIgnoreCase(AppUtil.getLocale())) {
            alertMessage = new SpannableString(StringUtil
                    .getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_device_reset_info"));
        } else {
            alertMessage = new SpannableString(StringUtil
                    .getFormatString(getApplicationContext(), "nomad_myinfo_alert_game_record_device_reset_info", memberId));
            // Colors the first memberId.length()+2 characters of the formatted text. For example,
            // memberId "abc" gives a span from 0 to 5, exclusive at both ends.
            alertMessage.setSpan(new ForegroundColorSpan(0xFF007FFF), 0, memberId.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        rootView = this.getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_game_record_reset_info_layout",
                "layout", getPackageName()), null);
        setCategory((ViewGroup)rootView, 1);
        
        setContentView(rootView);

        mHeaderView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_game_record_reset_info_header_openid_layout",
                "layout", getPackageName()), null);

        ((TextView)mHeaderView.findViewWithTag("nomadMyInfoAlertMessage")).setText(alertMessage);

        footerView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_game_record_reset_info_footer_openid_layout",
                "layout", getPackageName()), null);

        mListView = (ListView) rootView.findViewWithTag("nomadMyInfoGamePlayList");
        ((TextView)rootView.findViewWithTag("nomadTopbarTitle")).setText(initButtonTitle);

        // Header and footer are added here, before showResult calls setAdapter, because older
        // ListView versions reject header views added after an adapter is set.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(footerView);
        mListView.setDivider(getResources().getDrawable(
                getResources().getIdentifier("nomad_line_default",
                        "drawable", getPackageName())
        ));
        isUserMode = true;
        // The connector is built from the inherited gameNo and the container's UDID.
        // DeviceResetClickListener later uses it for the reset request.
        connector = new ClientConnectorExImpl(this, gameNo, MHGContainer
                .getInstance().getUdid());

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("MYINFO", TAG + " onStart");
        // The load runs only while isInitial is set and isCreate is still false. Setting isCreate
        // after starting the task stops later onStart calls, such as returning from another
        // screen, from loading again.
        if (isInitial && !isCreate) {
            try {
                MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance()
                        .getMobileIxrorio();
                if (mobileIxrorio != null && mobileIxrorio.isLogined()) {
                    showProgress(loadingText);
                    new InstalledGameLoadTask().execute();
                    isCreate = true;
                } else {
                    // Without a logged-in session there is nothing to load, so the user sees an
                    // alert and the screen closes.
                    popupDialog = AlertUtil.openAlert(activity,
                            NomadConstants.ERROR_MSG_SENDDATA);
                    finish();
                }
            } catch (Exception e) {
                this.processException(e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the inherited adapter field is set, it is cast to UserInstalledGameAdapter and
        // asked to close its dialog before the screen pauses.
        if (mAdapter != null) {
            UserInstalledGameAdapter adapter = ((UserInstalledGameAdapter) mAdapter);
            adapter.closeDialog();
        }
    } 
    
    public void onInitGameRecordClick(View view) {
        Log.d(TAG, "onInitGameRecordClick");
        long clickTime = System.currentTimeMillis();
        // Clicks within 600 ms of the last accepted one are ignored. For example, with the last
        // click at 1000, a click at 1500 is dropped and one at 1600 opens the dialog.
        if (clickTime >= dialogClickTime + 600L) {
            dialogClickTime = clickTime;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setMessage(alertMessage);
            dialogBuilder.setPositiveButton(okButtonText, new DeviceResetClickListener(this));
            dialogBuilder.setNegativeButton(cancelButtonText, null);
            try {
                // Any exception from showing the dialog is logged and not rethrown, so the click
                // handler returns normally.
                popupDialog = dialogBuilder.show();
            } catch (Exception e) {
                Log.d(TAG, "doDirectInitSavedGameData : " + e.getMessage());
            }
        }
    }
    
    /**
     * Holds the activity explicitly so the reset request and its callback can reach the connector
     * and the activity's state.
     */
    final class DeviceResetClickListener implements DialogInterface.OnClickListener {

        final ResetDeviceInfoOpenIDActivity activity;

        DeviceResetClickListener(ResetDeviceInfoOpenIDActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // The nomad logout happens before the connector check, so with no connector the user
            // is only logged out and no reset is sent.
            GlobalDataProvider.nomadLogout();
            if (activity.connector != null) {
                // The UI notification handler is told before the request goes out, so it is
                // notified before the callback can run.
                MHGContainer.getInstance().getMobileIxrorio()
                        .getUiNotificationHandler().beforeDeviceReset();
                // The reset request is sent with an empty parameter map.
                HashMap<String, Object> params = new HashMap<String, Object>();
                activity.connector.ResetDevice(activity.activity, new DeviceResetCallback(this), params);
            }
        }
    }

    final class DeviceResetCallback implements CompletionCallbackType {

        final DeviceResetClickListener clickListener;

        DeviceResetCallback(DeviceResetClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void callback(HashMap<String, Object> returnCode) {
            Log.d(TAG, "Silos callback is called.");
            // retCode is parsed through toString, so the value may arrive as a number or as a
            // string.
            int result = Integer.parseInt(returnCode.get(RET_CODE_KEY).toString());
            // Zero is the success code. Every other value takes the error branch.
            if (result == 0) {
                SilosConnectorApi silosApi = new SilosConnectorApi(clickListener.activity.activity, 0, MHGContainer.getInstance().getUdid());
                // Silos is logged out only when it is initialized and has a logged-in member. A
                // failed logout is logged and does not stop the local reset below.
                if(silosApi.isInitialized() && silosApi.getLoginMemberInfo() != null) {
                    try {
                        silosApi.logout();
                    } catch (Exception e) {
                        Log.e(TAG, "Silos logout failed", e);
                    }
                }
                // Local session data is cleared and the user state is set to OFFLINE before
                // finishAll closes the screens.
                MHGContainer.getInstance().resetData();
                MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance()
                        .getMobileIxrorio();
                if (mobileIxrorio != null) {
                    UserState userState = mobileIxrorio.getUserState();
                    userState.setConnectState(UserState.ConnectState.OFFLINE);
                }
                clickListener.activity.finishAll();
            } else {
                try {
                    // retString is later passed to StringUtil.getFormatString, the same way as the
                    // resource names in onCreate.
                    String msg = (String) returnCode.get(RET_STRING_KEY);
                    Message handleMsg = Message.obtain();
                    handleMsg.what = 1;
                    handleMsg.obj = msg;
                    // A Handler created with no arguments binds to the Looper of the thread
                    // running this callback. The alert is therefore posted, 100 ms later, to that
                    // thread's queue.
                    ResetMessageHandler handler = new ResetMessageHandler(this);
                    handler.sendMessageDelayed(handleMsg, 100);
                } catch (Exception e) {
                    // nothing to do
                }
            }

        }
    }

    /**
     * The task returns the exception thrown while fetching, or null on success. onPostExecute then
     * decides between the error path and binding the list.
     */
    final class InstalledGameLoadTask extends AsyncTask<Object, Integer, Exception> {
        private ResetDeviceInfoOpenIDActivity activity;

        private List<InstalledGame> installedGames = new ArrayList<InstalledGame>();

        InstalledGameLoadTask() {
            super();
            this.activity = ResetDeviceInfoOpenIDActivity.this;
        }

        @Override
        protected final Exception doInBackground(Object... params) {
            return fetchGameList();
        }

        @Override
        protected final void onPostExecute(Exception ex) {
            this.showResult(ex);
            super.onPostExecute(ex);
        }

        private Exception fetchGameList() {
            Exception ex = null;
            try {
                UserProfileProvider userProfileProvider = new UserProfileProvider();
                AnsGetUserMashupProfile myProfile = userProfileProvider.getUserProfile(
                        activity.userMemberNo, activity.gameNo);
                // These activity fields are written from the background thread before
                // onPostExecute runs.
                activity.isOnline = myProfile.online;
                activity.challengeProvider = new ChallengeProvider();
                // installedGames keeps its empty list if the profile fetch throws before this
                // assignment.
                installedGames = activity.challengeProvider.getUserInstalledGameList(
                        activity.activity, activity.userMemberNo, myProfile.recentlyPlayedGameNo,
                        myProfile.recentlyPlayedGameName);
            } catch (Exception e) {
                ex = e;
                Log.e(TAG, ex.getLocalizedMessage(), ex);
            }
            return ex;
        }

        /**
         * Runs on the UI thread. Either way, the progress indicator is hidden before it returns.
         */
        private void showResult(Exception ex) {
            if (ex != null) {
                this.activity.hideProgress();
                this.activity.processException(ex);
            } else {
                try {
                    // The adapter gets the activity both as its context and as its last argument.
                    // It is set directly on mListView, below the header added in onCreate.
                    ResetDeviceGameInfoOpenIDAdapter adapter = new ResetDeviceGameInfoOpenIDAdapter(this.activity.activity,
                            0, installedGames, this.activity.activity);
                    activity.mListView.setAdapter(adapter);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    activity.processException(e);
                }
                // The progress indicator is hidden even when creating or setting the adapter
                // failed and processException ran.
                this.activity.hideProgress();
            }
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            this.activity.hideProgress();
        }
    }

    final class ResetMessageHandler extends Handler {

        /**
         * Keeps the callback so the alert can reach the activity through its click listener.
         */
        private DeviceResetCallback owner;

        ResetMessageHandler(DeviceResetCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message handleMsg) {
            // Only what == 1, the code set by DeviceResetCallback's error branch, is handled.
            // Other messages are ignored.
            switch(handleMsg.what) {
                case 1:
                    String msg = (String)handleMsg.obj;
                    AlertUtil.openAlert(owner.clickListener.activity.activity, StringUtil.getFormatString(owner.clickListener.activity.activity, msg));
                    break;
            }
        }
    }

}
