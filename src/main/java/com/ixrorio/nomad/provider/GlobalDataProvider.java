/*
 * Keeps process-wide session state in static fields and runs the background jobs tied to it. A
 * profile with allowedPhoneBook set, or a call to sendContact, starts LoadContact once.
 * LoadContact reads the phone book, passes up to 50 numbers through EncryptUtil.maskPhoneNumber,
 * sends them to FriendsProvider's white list, and then updates ContactProvider and
 * DataModifyChecker. AuCheck reads the SIM operator name in the "JP" locale. A Timer reports user
 * interaction every 30 seconds, and nomadLogout resets the container and sends a logout request.
 * The AsyncTasks read the static activity field set by the method that starts them.
 */
package com.ixrorio.nomad.provider;

import android.app.Activity;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.util.android.HttpUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogout;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class GlobalDataProvider {
    /**
     * AU 통신사 판별에 쓰는 이름
     */
    private static final String AU_CARRIER_NAME = "KDDI";

    /**
     * 30 * 1000 ms = 30 s, used as both the first delay and the repeat period of the heartbeat
     * Timer.
     */
    public static final int DEFAULT_UIINTERACTION_PERIOD = 30*1000;

    /**
     * log tag
     */
    private static final String LOG_TAG = "NOMAD_GlobalDataProvider";

    /**
     * 프로파일에 대한 refresh flag
     */
    private static boolean refreshMyInfo = false;

    /**
     * 상세 프로파일에 대한 refresh flag
     */
    private static boolean refreshMyDetailInfo = false;

    /**
     * 친구 목록에 대한 refresh flag
     */
    private static boolean refreshFriendInfo = false;

    /**
     * 만친구 목록에 대한 refresh flag
     */
    private static boolean refreshAddMeFriendInfo = false;

    /** contact load Check */
    private static  boolean sendContactList = false;


    /**
     * 프로파일 정보를 저장한다.
     */
    private static AnsGetUserMashupProfile userProfile = null;

    /**
     * 유저의 memberNo를 저장한다.
     */
    private static long memberNo = 0;

    /**
     * Written by loadContact and AuCheck before they start a task. Tasks read this field when they
     * run, so a later call that replaces it changes the Activity a pending task uses.
     */
    public static Activity activity = null;

    /**
     * Real Mobile Number
     */
    public static String mRealMobileNumber = "";

    /**
     * HeartBeat 타이머
     */
    private static Timer heartBeatTimer = null;

    /**
     * HeartBeat 타이머
     */
    private static TimerTask heartBeatTask = null;

    /**
     * au holds the carrier result; auCheck records that a check finished without an exception.
     */
    private static boolean au = false;
    private static boolean auCheck = false;

    private static String me2dayId = "";
    private static String twitterId = "";

    public static void setUserProfile(AnsGetUserMashupProfile initUserProfile, Activity activity) {
        userProfile = initUserProfile;
        // sendContactList is set before the task starts, so a second call while the upload runs
        // does not start another. setIsSendContactList(false) allows a new upload.
        if (!sendContactList	&& initUserProfile != null && initUserProfile.allowedPhoneBook) {
            sendContactList = true;
            loadContact(activity);
        }
    }
    public static void sendContact (Activity activity) {
        if (!sendContactList) {
            sendContactList = true;
            loadContact(activity);
        }
    }



    public static String getMe2dayId() {
        return me2dayId;
    }

    public static void setMe2dayId(String me2dayId) {
        GlobalDataProvider.me2dayId = me2dayId;
    }

    public static String getTwitterId() {
        return twitterId;
    }

    public static void setTwitterId(String twitterId) {
        GlobalDataProvider.twitterId = twitterId;
    }

    public static boolean isAu() {
        return au;
    }

    public static boolean isAuCheck() {
        return auCheck;
    }

    public static void setMemberNo(long memNo) {
        memberNo = memNo;
    }

    public static long getMemberNo() {
        return memberNo;
    }

    public static boolean getIsRefreshMyInfo() {
        return refreshMyInfo;
    }

    public static boolean getIsRefreshMyDetailInfo() {
        return refreshMyDetailInfo;
    }

    public static void setIsRefreshMyInfo(boolean isRefreshMyInfo) {
        refreshMyInfo = isRefreshMyInfo;
    }

    public static void setIsRefreshMyDetailInfo(boolean isRefreshMyDetailInfo) {
        refreshMyDetailInfo = isRefreshMyDetailInfo;
    }

    /**
     * Marks both the profile and the detailed profile for refresh.
     */
    public static void setMappingID() {
        refreshMyInfo = true;
        refreshMyDetailInfo = true;
    }

    public static void setIsRefreshFriendInfo(boolean isRefreshFriendInfo) {
        refreshFriendInfo = isRefreshFriendInfo;
    }

    public static boolean getIsRefreshFriendInfo() {
        return refreshFriendInfo;
    }

    public static void setIsRefreshAddMeFriendInfo(boolean isRefreshAddMeFriendInfo) {
        refreshAddMeFriendInfo = isRefreshAddMeFriendInfo;
    }

    public static void setIsSendContactList(boolean isRefreshCttList) {
        sendContactList = isRefreshCttList;
    }

    public static boolean getIsRefreshAddMeFriendInfo() {
        return refreshAddMeFriendInfo;
    }

    public static void setRefreshFriendInfo() {
        refreshFriendInfo = true;
        refreshAddMeFriendInfo = true;
    }

    public static void setRealMobileNumber(String realMobileNumber){
        mRealMobileNumber = realMobileNumber;
    }

    public static String getRealMobileNumber(){
        return mRealMobileNumber;
    }

    /**
     * Has no guard of its own; setUserProfile and sendContact check sendContactList before calling
     * it.
     */
    public static void loadContact(Activity act) {
        activity = act;
        LoadContact task = new LoadContact();
        task.execute();
    }

    public static void AuCheck(Activity act) {
        // Skips the work when an earlier check succeeded or the locale is not "JP"; a failed check
        // can be retried.
        if (auCheck || !AppUtil.getLocale().equals("JP")) {
            return;
        }
        activity = act;

        AuCheck task = new GlobalDataProvider.AuCheck();
        task.execute();
    }


    public static class LoadContact extends AsyncTask<Void, Void, Void> {
        public LoadContact() {
        }

        private int contactCount;

        @Override
        protected Void doInBackground(Void... voids) {

            ContactProvider cttProvider = new ContactProvider();
            FriendsProvider frdProvider = new FriendsProvider();
            String phoneNo = "";
            String encrypPhoneNO = "";

            Vector v = new Vector();
            try {
                ArrayList<Contact> contacts = cttProvider.getAllContact(activity.getBaseContext());

                // With 50 or fewer contacts, every contact that has a number is sent; contacts
                // without one are skipped.
                if( contacts.size() < 51){
                    for (Contact per : contacts) {

                        if(per.getPhoneNum() != null){
                            phoneNo = per.getPhoneNum();
                            encrypPhoneNO = Integer.toString(EncryptUtil.maskPhoneNumber(phoneNo));
                            v.add(encrypPhoneNO);
                            Log.w(LOG_TAG, "encryPhoneNO : "+encrypPhoneNO);
                        }
                    }
                }else{
                    // 최대 50개의 번호를 무작위로 고른다
                    int i = 0;
                    Random rand = new Random();
                    // With more contacts, random picks are removed from the list until 50 numbered
                    // ones are collected or the list runs out. Removal prevents picking a contact
                    // twice, and contacts without a number do not count. For example, 200 contacts
                    // with 10 unnumbered give exactly 50 distinct picks.
                    while(i < 50){
                        if(contacts.isEmpty()){
                            break;
                        }
                        int randomNum = rand.nextInt(contacts.size());
                        Contact per = contacts.remove(randomNum);
                        if(per.getPhoneNum() != null){
                            phoneNo = per.getPhoneNum();
                            encrypPhoneNO = Integer.toString(EncryptUtil.maskPhoneNumber(phoneNo));
                            v.add(encrypPhoneNO);
                            Log.w(LOG_TAG, "encryPhoneNO : "+encrypPhoneNO);
                            i++;
                        }
                    }
                }
                // The request is sent even if the Vector is empty. Any failure is logged, and
                // onPostExecute still runs.
                frdProvider.addWhiteListWithPhoneNo(v);


            }
            catch (Exception e) {
                Log.e(LOG_TAG, "LoadContact", e);

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void results)
        {
            // Runs on the UI thread after the background work, whether or not the upload
            // succeeded. It marks contacts as loaded and forces the next getfriendsList call to
            // refetch.
            ContactProvider.setLoadCheck(false);
            ContactProvider.setLoad(true);
            DataModifyChecker.setFriendsModify(true);
            sendContactList = true;

            super.onPostExecute(results);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }

    public static class AuCheck extends AsyncTask<Void, Void, Void> {
        public AuCheck() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                TelephonyManager tm = (TelephonyManager)activity.getSystemService(activity.TELEPHONY_SERVICE);
                //sim operator
                String simOperator = tm.getSimOperator();

                String simOperatorName = tm.getSimOperatorName();
                Log.i("AU CHECK", "simOperator :: "+ simOperator);
                Log.i("AU CHECK", "simOperatorName[AU-KDDI] :: "+simOperatorName);
                // au is true only when the SIM operator name equals AU_CARRIER_NAME, ignoring
                // case.
                if(simOperatorName.equalsIgnoreCase(AU_CARRIER_NAME)) {
                    au = true;
                }
                else {
                    au = false;
                }

                auCheck = true;
            }
            catch (Exception e) {
                // Leaving auCheck false lets the next AuCheck(Activity) call try again.
                au = false;
                auCheck = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void results)
        {
            super.onPostExecute(results);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * 주기적으로 사용자 상호작용을 알린다.
     */
    private static final class HeartBeatTask extends TimerTask
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public final void run()
        {
            // Runs on the Timer's own thread, not the UI thread.
            MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
        }
    }

    /**
     * HeartBeat 타이머를 시작한다.
     */
    public synchronized static void startHeartBeatTask()
    {
        // 이전에 실행되었던 것이 있으면 일단 정지함.
        if (heartBeatTask != null) {
            // The old Timer is cancelled first so only one heartbeat runs. Both methods
            // synchronize on the class, so a start and a stop cannot interleave.
            stopHeartBeatTask();
        }


        heartBeatTask = new HeartBeatTask();
        heartBeatTimer = new Timer();
        // First tick 30 s after start, then every 30 s.
        heartBeatTimer.schedule(heartBeatTask, DEFAULT_UIINTERACTION_PERIOD, DEFAULT_UIINTERACTION_PERIOD);
    }

    /**
     * HeartBeat 타이머를 정지한다.
     */
    public synchronized static void stopHeartBeatTask()
    {
        if (heartBeatTask != null) {
            // Nulling both fields makes a second stop a no-op and lets start create a fresh Timer.
            heartBeatTimer.cancel();
            heartBeatTimer = null;
            heartBeatTask  = null;
        }
    }

    public static void nomadLogout()
    {
        // Order: reset container data, notify the UI handler with beforeLogout, then send the
        // logout request in the background.
        MHGContainer.getInstance().resetData();
        MHGContainer mhgContainer = MHGContainer.getInstance();
        if (mhgContainer != null) {
            mhgContainer.getMobileIxrorio().getUiNotificationHandler().beforeLogout();
        }

        NomadLogout task = new NomadLogout();
        task.execute();

        try{
            // Blocks the calling thread for about one second after starting the task; the task's
            // result is never awaited.
            Thread.sleep(1000);
        }catch(Exception e){
        }

    }

    public static class NomadLogout extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            NomadConnector NConnector = NomadConnector.getInstance(); 
            ReqLogout req = new ReqLogout();
            AnsLogout ans = new AnsLogout();
            
            NConnector.makeHeader(req.header);
  
            try {
                // A failure is only printed; the answer is discarded either way.
                ans = (AnsLogout)NConnector.syncCall(req, ans);
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }              
            return null;
        }

        @Override
        protected void onPostExecute(Void results)
        {
            super.onPostExecute(results);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }



}
