/*
 * Drives a game platform SDK from one Activity: it loads launch settings from two asset JSON
 * files, builds the SDK objects, initializes, logs in, fetches profile and promotion data, and
 * reports each step to CletActivity.handleHspEvent. Outside code reaches it through the static
 * handler from getHandler3, whose msg.what codes select onInitialize, onLogin, page launches,
 * rankings and achievements. State changes travel as GameStatus ordinals through sendGameState
 * into refreshGameState and setGameState, and promotion results as CGPStatus ordinals through
 * refreshCGPState into setCGPState. Static flags such as isInitialize, isLogined, bLogin and
 * lastError carry the session state that the static query methods read. onCreate must run first,
 * because it publishes the instance in activity and creates the handler that every static entry
 * point depends on.
 */
package com.nhncorp.SKANIMAK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import com.telteza.BeyondBridge;
import com.telteza.CletActivity;
import com.ixrorio.hsp.cgp.MHGCGPResponseHandler;
import com.ixrorio.hsp.cgp.MobileIxrorioCGP;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.MobileIxrorioNomad;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioNomadImpl;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The running instance is stored in the static activity field, so static callers always act on
 * whichever instance ran onCreate most recently.
 */
public class GameSampleActivity extends CletActivity {

    public static final String LOG_TAG = "GameSampleActivity";
    public static final boolean DEBUG = false;   
    public static final boolean DEBUG_PROMOTION = false;
    private static final String TAG = "GameSampleActivity";

    /**
     * Only the literal ids 1 and 2 in showProgressDialog and dismissProgressDialog match these
     * constants; the other values are not referenced in this class.
     */
    private static final int DIALOG_PROGRESS_INITIALIZE = 1;
    private static final int DIALOG_PROGRESS_LOGIN = 2;
    private static final int DIALOG_PROGRESS_PROMOTION = 3;
    private static final int DIALOG_PROGRESS_MAX = 10;

    // HSP and Game status
    static final int HSP_ON_INIT= 0;
    /**
     * These are msg.what codes for the handler built in CreateHandler; the same handler also
     * treats the bare values 7, 8 and 10 as ranking post, achievement unlock and inflow report.
     */
    static final int HSP_ON_LOGIN= 1;
    static final int HSP_ON_AUTOLOGIN= 2;
    static final int HSP_ON_CS= 3;
    static final int HSP_ON_GAMEPLUS= 4;
    static final int HSP_ON_RANKING= 5;
    static final int HSP_ON_ACHIEVEMENTS= 6;
    static final int HSP_ON_CB_ACHIVEMENT=13;
    static final int HSP_ON_CB_RANKING=14;
    static final int HSP_ON_MP=16;
    static final int HSP_ON_UPDATE=15;
    static final int HSP_ON_USERPROFILE=17;
    static final int HSP_ON_SERVERINFO=18;
    static final int HSP_ON_OPEN_SEVENT=19;
    static final int HSP_ON_OPEN_EEVENT=20;
    static final int HSP_ON_REPORTCONNECTED = 11;
    static final int HSP_ON_STOP_PROMOTION = 12;
    
    /**
     * Ordinals serve as message codes and are passed to handleHspEvent unchanged, so reordering or
     * inserting constants changes the numbers the receiver sees. For example, Status_LoginSuccess
     * is 6.
     */
    public enum GameStatus{
    	Status_InitializeStart,
    	Status_InitializeSuccess,
    	Status_InitializeFail,
    	Status_ResumeRes,
    	Status_SuspendRes,
    	Status_LoginStart,
    	Status_LoginSuccess,
    	Status_LoginFail,
    	Status_deviceReset,
    	Status_beforeLogout,
    	Status_Logout,
    	Status_getUserName,
    	Status_onMappingHangameid,
    	Status_onClose,
    	Status_isCraked,
    	Status_change_Userkey
    }
    
    /**
     * setCGPState compares msg.what against these ordinals. They overlap with the GameStatus
     * ordinals, so which handler receives a message decides how a number is read.
     */
    public enum CGPStatus{
    	Status_RequestPromotionSuccess_Promotion,
    	Status_RequestPromotionSuccess_Reward,
    	Status_RequestPromotionSuccess_None,
    	Status_RequestPromotionFail,
    	Status_RequestSingleGameRewardCompletedSuccess,
    	Status_RequestSingleGameRewardCompletedFail
    }
    
    public static class VariantBoolean{
    	public boolean value;
    }
    
    /**
     * This field is static and shared, so a dialog opened by one instance can be dismissed by
     * another; dismissProgressDialog checks it for null before use.
     */
    static ProgressDialog progressDialog = null;
    public static String GameServerAddress = null;
    /**
     * Assigned at the start of every onCreate overload. Static methods dereference it, and some of
     * them, such as sendGameState, do so without a null check.
     */
    public static GameSampleActivity activity;
    /**
     * While this is true, getMemberID returns -1. onResume sets it when a logged-in session comes
     * back OFFLINE, and oninitializeStart and onLogin clear it.
     */
    public static boolean bChangeMemberNo = false;
    /**
     * Becomes true only on Status_LoginSuccess and is cleared by reset, mapping, beforeLogout and
     * InitializeStart. onResume uses it, rather than isLogined, to detect that a real login has
     * since dropped.
     */
    public static boolean bLogin = false;
    /**
     * getHSPValue(3) prefers this over asking the SDK; onServerInfoUpdate resets it to null before
     * requesting fresh launch info.
     */
    public static String serverState = null ;
    /**
     * Toggled by the HSP_ON_OPEN_SEVENT and HSP_ON_OPEN_EEVENT messages. While it is true,
     * onRequestPromotion only blanks the banner, and onLaunchPromotion opens a web page instead of
     * the promotion.
     */
    public static boolean bOpenEvent = false;
    
    public static int layout_x = 0;

    /**
     * Cleared on logout, login failure, resume checks and teardown, and set by login success or by
     * onActivityResult; every page launch method returns early while it is false.
     */
    public static boolean isLogined = false;
    public static boolean isInitialize = false;
    public static boolean isMHGInitialize = false;
    public static boolean isUserInteraction = false;
    /**
     * Filled from the asset config in getInfo and stays 0 if no entry matches or parsing fails.
     */
    static int mGameNo = 0;
    /**
     * Cached by onUserData so that getRankingTable(int) can query scores without an instance
     * reference.
     */
    static long mMemberNo = 0;
    public static String nickName = null;
    /**
     * Set only for launch states 2 and 3; the HSP_ON_UPDATE message opens it after passing it
     * through checkUrl.
     */
    public static String openUrl = null;
    /**
     * Holds the last launch state number, or -99 when the launching server map was missing, and is
     * reset to 0 on login success or at init start.
     */
    public static int lastError = 0;
    
    public static int iTEST = 0;
    
    private static Handler handler = null;
    
    /**
     * getRanking clears this list; getRankingTable() joins its entries only once rank_status
     * equals rank_end (2).
     */
    public static ArrayList<String> rank = new ArrayList<String>();
    public static int rank_status = 0;
    public static final int rank_start = 0;
    public static final int rank_end = 2;
    public static final int rank_error = -90;
    public static final int rank_none = 4;
    public static int rank_factor = 0;

    private Map<String, String> lncInfoMap;
    private Map<String, String> localeInfoMap;
    int preX;
    int preY;
    int selX;
    int selY;
    int tx;
    int ty;
    
	MobileIxrorioCGP mobileIxrorioCGP = null;
	
	PromotionInfo promotionInfo = null;
	boolean isCGPInit = false;
	boolean isComplete	= false;
	boolean isPromotion = false;
	boolean isPromotionAble = false;
	
	BannerMgr bannerMgr = null;
	/**
	 * Handlers created here bind to the main thread's looper because field initialisers run during
	 * construction on that thread, so setCGPState always runs on the UI thread.
	 */
	Handler refreshCGPState = new Handler(){
		@Override
		public void handleMessage(Message msg){
			setCGPState(msg.what);
		}
	};
	
	int layout_by;
    boolean bRequestPromotion;
///////////////////////////////////////////////////////////////////////////////////////////
    
    //time to check user interaction
    public static final int timeCheckUserInteraction = 60*1000;

    /**
     * Selects the reward path in setCGPState; only "SingleGame" stores the reward and requests
     * completion, and the "MultiGame" branch takes no action.
     */
    String rbtnGameType = "SingleGame";
    String resRewardCode = null;
    int resRewardValue = 0;
    int allowGap = 3;
	int layout_ty;

	String ticket = null;

	// drops the periodic check unless the user interacted and is still online
	Handler checkSuspend = new Handler(){
		// This runs every timeCheckUserInteraction ms. A tick with no interaction since the
		// previous one stops the chain. Otherwise it clears the flag and reschedules, but only
		// while the user is logged in (ONLINE or ONLINE_FIRST_LOGIN).
		@Override
		public void handleMessage(Message msg){
			if(isUserInteraction == false){
				checkSuspend.removeMessages(0);
			}else{
				isUserInteraction = false;
				if(mobileIxrorio!=null){
					if(mobileIxrorio.isLogined()){
						checkSuspend.removeMessages(0);
						checkSuspend.sendEmptyMessageDelayed(0, timeCheckUserInteraction);
					}
				}
			}
		}
	};

	/**
	 * Receives the GameStatus ordinals posted by sendGameState and hands them to setGameState on
	 * the main thread.
	 */
	Handler refreshGameState = new Handler(){
		@Override
		public void handleMessage(Message msg){
			setGameState(msg.what);
		}
	};

	private MobileIxrorioPaymentImpl mhgPayment = null;
    
	/**
	 * Each outcome closes the progress dialog, re-enables requests and is reported to
	 * handleHspEvent, with 1000 as the value unless a reward was completed. For example, reward
	 * code "12" with value 5 gives 12*100 = 1200, below 200000, so the value is 1205. Code "2500"
	 * gives 250000, which already reaches 200000, so the value stays 250000.
	 */
	public void setCGPState(int what){
		int retR = 1000;
		dismissProgressDialog(curDialogID,what);
		if(what == CGPStatus.Status_RequestPromotionSuccess_Promotion.ordinal()){
			promotionInfo = mobileIxrorioCGP.getPromotionInfo();
			// isPromotion is set even when no info came back, so onConfigurationChanged will call
			// showPromotion, which rechecks promotionInfo for null.
			isPromotion = true;
			if(promotionInfo!=null){
				isPromotionAble = true;
				showPromotion();
			}
		}else if(what == CGPStatus.Status_RequestPromotionSuccess_Reward.ordinal()){
			promotionInfo = mobileIxrorioCGP.getPromotionInfo();
			if(promotionInfo!=null){
				if (rbtnGameType.equals("MultiGame")){
					
				}else if(rbtnGameType.equals("SingleGame")){
					// The code and value are kept in fields so that the later completed-success
					// branch can build the reported number from them.
					resRewardCode = promotionInfo.getRewardCode();
					resRewardValue = promotionInfo.getRewardValue();
					mobileIxrorioCGP.requestSingleGameRewardCompleted(this);
				}
			}
		}else if(what == CGPStatus.Status_RequestPromotionSuccess_None.ordinal() || what == CGPStatus.Status_RequestPromotionFail.ordinal()){
			
		}else if(what == CGPStatus.Status_RequestSingleGameRewardCompletedSuccess.ordinal()){
			isComplete = true;
			showComplete();
			if(resRewardCode!=null 
					&& resRewardCode.length() > 0
					)
			{
				Log.i("TEST","rewardcode:"+resRewardCode+"len="+resRewardCode.getBytes().length);
				// Integer.parseInt throws NumberFormatException for a code that is not a plain
				// decimal integer.
				int code = Integer.parseInt(resRewardCode)*100;
				if(code < 200000){
					code = code +resRewardValue;
				}
				retR = code;
			}
		}else if(what == CGPStatus.Status_RequestSingleGameRewardCompletedFail.ordinal()){
			
		}
		// This runs for every status, including failures, so a new promotion request is allowed
		// again after any result.
		RequestPromotion_setEnabled(true);
		CletActivity.handleHspEvent(what, retR);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////
	private void showPromotion(){
		if(mobileIxrorioCGP!=null && promotionInfo!=null){
			mobileIxrorioCGP.reportImpression();		
			if(bannerMgr!=null){
				bannerMgr.setBanner(getPromotionImage(this));
			}
		}
	}
	private void showOpenEvent(){
		if (bannerMgr != null ){
			bannerMgr.setBanner(null);// 일단 화면에 아무것도 나타나지 않게한다.
		}
	}
	public void popDialog(Activity  activity, String title, String msg, String leftBtnName)
	{
		if(activity != null)
		{
			new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(leftBtnName, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dialog.dismiss();
				}
			})
			.show(); 
		}
	}
	
	private void showComplete(){
		if(bannerMgr != null && promotionInfo != null){
			bannerMgr.setBanner(getPromotionImage(this));
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	private Bitmap getPromotionImage(Activity activity){
		Bitmap promotionImage = null;
		int screenOrientation = getScreenOrientation(activity);
		if(screenOrientation==1){
			promotionImage = promotionInfo.getPromotionBannerLandImg();
		}else if(screenOrientation ==0){
			promotionImage = promotionInfo.getPromotionBannerPortImg();
		}
		return promotionImage;
	}
	
	/**
	 * Reads the display rotation: 90 and 270 degrees give 1 and 0 and 180 degrees give 0. Any
	 * other value leaves the default 0.
	 */
	private int getScreenOrientation(Activity activity) {
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int orientation = display.getOrientation();
        int screenOrientation = 0;
        switch (orientation) {
                case Surface.ROTATION_90 :
                case Surface.ROTATION_270 :
                        screenOrientation = 1;
                        break;
                case Surface.ROTATION_0 :
                case Surface.ROTATION_180 :
                        screenOrientation = 0;
                        break;
        }
        return screenOrientation;
	}
	
	void RequestPromotion_setEnabled(boolean b)
	{
		bRequestPromotion = b;
	}
	
	/**
	 * Uses the static activity rather than this. With no network it shows an alert and stops;
	 * during an open event it only blanks the banner; otherwise it disables further requests until
	 * setCGPState re-enables them.
	 */
	public void onRequestPromotion() 
	{
		Context appContext = activity.getApplicationContext();
		if(		!NetworkUtil.isConnectNetwork(appContext) ) {
			AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA); 
			return;
		}
		if( bOpenEvent )	// 이벤트 실행중이면 배너류는 숨긴다.
		{
			showOpenEvent();
		}
		else
		{
		RequestPromotion_setEnabled(false);
		// The request runs on an AsyncTask background thread; an exception thrown there only
		// closes the progress dialog.
		new ProgressAsyncThread().execute();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
    	if(isPromotion)
    		showPromotion();
    	if(isComplete)
    		showComplete();
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	
	private void requestPromotion(){
		mobileIxrorioCGP.requestPromotion(this);
	}

	/**
	 * Called from every onCreate after getInfo; the banner manager must exist before any promotion
	 * result arrives, or showPromotion skips drawing.
	 */
	private void setId(){

		bannerMgr = new BannerMgr(vg,this);

	}
	
    /**
     * In the open-event case it opens a web page carrying the member number. Otherwise it launches
     * the promotion unless the reward is already complete. Either way it clears the promotion
     * flags and drops bannerMgr, so the next onResume while logged in recreates the manager and
     * requests a promotion again.
     */
    public void onLaunchPromotion(){
    	if (bOpenEvent)
        {	
            String url = "https://m.hsec.ixrorio.com/promotion/anima.nhn?type=mobile"+"&sno="+mobileIxrorio.getMemberNo();
            BeyondBridge.openURL(url);
        }
        else
        {
        	if (!isComplete) {
        		mobileIxrorioCGP.launchPromotion(this);
        	} 	
        }

		isPromotion = false;
		isComplete = false;    
    	bannerMgr = null;	
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onAppPause()
	{
		if( bannerMgr != null )
			bannerMgr.hideBanner() ;
		super.onAppPause();
	}
	@Override
	protected void onAppResume()
	{
		if( bannerMgr != null )
			bannerMgr.showBanner() ;
		super.onAppResume();		
	}
    ///////////////////////////////////////////////////////////////////////////////////////////

	public static void sendGameState(int s) {
		activity.refreshGameState.sendEmptyMessageDelayed(s,50);
	}

	public int lastState = 0;
	/**
	 * Records s as lastState, updates the session flags for that status, and always forwards s to
	 * handleHspEvent. The value sent with it is 0 unless the init path derived a launch state.
	 */
	public void setGameState(int s){
		int hsp_status = 0;
		lastState = s;
		if( s == GameStatus.Status_deviceReset.ordinal() ) { 
			bLogin = false;
		} else if( s == GameStatus.Status_onMappingHangameid.ordinal() ) {
			bLogin = false;
		} else if( s == GameStatus.Status_beforeLogout.ordinal() ) {
			bLogin = false;
		} else if( s == GameStatus.Status_InitializeStart.ordinal() ){
			isSuspended = false;
			isInitialize = false;
			bLogin = false;
			oninitializeStart();
		}else if( s == GameStatus.Status_InitializeSuccess.ordinal() || s == GameStatus.Status_InitializeFail.ordinal() ){
			dismissProgressDialog(curDialogID,s);
 			if(s == GameStatus.Status_InitializeSuccess.ordinal()) { 
 				isInitialize = true;
 			} else {
 				isInitialize = false;
 			}
			// A null map turns even a reported success into Status_InitializeFail with -99, so the
			// receiver never sees success without server info.
			Map<String,Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null,false);				
			if(map == null){
				s =  GameStatus.Status_InitializeFail.ordinal();
				isInitialize = false;
				hsp_status = -99;
				lastError = hsp_status;
			}
			else {
				String state = (String)map.get("state");					
				GameServerAddress = mobileIxrorioNomad.getLaunchingServerInfo("GAMESVR");	
				lastError = hsp_status = getHSPINIT_STATE(state);
				// Traced: state "00" gives 0 and login starts; "02" gives 2, openUrl takes the
				// downloadUrl and login does not start; "08" gives 8 and the maintenance page
				// opens; an unknown code gives -1 and is reported as it stands.
				switch(hsp_status){
					case 2:
					case 3:
						{
							openUrl = (String)map.get("downloadUrl");
						}
						break;
					case 4:
					case 8:
					case 10:
					{
						mobileIxrorio.launchWebView(activity,"점검 공지", checkUrl((String)map.get("maintenanceInfoUrl")));
						break;
					}
					default:
						break;
				}
			}
 			// Login starts automatically only after a successful init whose launch state is
 			// exactly 0.
 			if(isInitialize && hsp_status == 0)
 				onLogin();
		}else if( s == GameStatus.Status_InitializeFail.ordinal() ) {
			dismissProgressDialog(curDialogID,s);
			isInitialize = false;
			if(mobileIxrorioNomad != null){
				String state = mobileIxrorioNomad.getLaunchingServerInfo("state");
				if(state != null)
					hsp_status = getHSPINIT_STATE(state);
			}
		}else if( s == GameStatus.Status_LoginStart.ordinal() ) {
			
		}else if( s == GameStatus.Status_LoginSuccess.ordinal() ) {
			// Login success restarts the interaction timer cleanly by removing any pending tick
			// before scheduling a new one a minute later. It then fetches the profile and requests
			// a promotion.
			dismissProgressDialog(curDialogID,s);
			isUserInteraction = false;
			checkSuspend.removeMessages(0);
			checkSuspend.sendEmptyMessageDelayed(0, timeCheckUserInteraction);	
			bLogin = true;
			isLogined = true;
			lastError = 0;
			onUserData();
			onRequestPromotion();
		}else if( s == GameStatus.Status_LoginFail.ordinal() ) {
			dismissProgressDialog(curDialogID,s);
			isLogined = false;
		}else if( s == GameStatus.Status_Logout.ordinal() ) {
			isLogined = false;
		}else if(s == GameStatus.Status_ResumeRes.ordinal() ){
			// If the SDK no longer reports ONLINE, the session counts as logged out; the
			// interaction timer restarts only while isLogined stays true.
			isSuspended = false;
				if(mobileIxrorio!=null){
					UserState userState = mobileIxrorio.getUserState();
					if(userState.getConnectState() != UserState.ConnectState.ONLINE){
						isLogined = false;
					}
				}
			if(isLogined){
				isUserInteraction = false;
				checkSuspend.removeMessages(0);
				checkSuspend.sendEmptyMessageDelayed(0, timeCheckUserInteraction);
			}
		}else if(s == GameStatus.Status_SuspendRes.ordinal() ){
			
		}else if(s == GameStatus.Status_beforeLogout.ordinal() ) {
			bLogin = false;
		}else if(s == GameStatus.Status_getUserName.ordinal() ) {
			
		}else if(s == GameStatus.Status_onMappingHangameid.ordinal() ) {
			
		}
		CletActivity.handleHspEvent(s, hsp_status);

	}

	/**
	 * Reads both asset files fully, takes ServiceStage from the first object in info.JSON and
	 * loads game number, id, URL and locale from the LncInfo.JSON entry whose LncName equals it.
	 * Any IO or JSON failure is swallowed, which leaves the defaults: game number 0, empty id and
	 * URL, and locale "KR".
	 */
	public void getInfo()
	{
		try 
		{
			InputStream in = getAssets().open("LncInfo.JSON");
			InputStream inStage = getAssets().open("info.JSON");
			int arraySize = in.available();
			int arraySizeStage = inStage.available();
			byte[] bytesArray = new byte[arraySize];
			byte[] bytesArrayStage = new byte[arraySizeStage];
			in.read(bytesArray);
			inStage.read(bytesArrayStage);
			in.close();
			inStage.close();
			
			String lncStage = new String(bytesArrayStage);
			JSONArray jArrayStage = new JSONArray(lncStage);
			
			String lnc = new String(bytesArray);
			JSONArray jArray = new JSONArray(lnc);
			
			JSONObject jObj = jArrayStage.getJSONObject(0);			
			String stage = jObj.getString("ServiceStage");
			
			for(int i = 0 ; i < jArray.length();++i)
			{
				JSONObject jObj2 = jArray.getJSONObject(i);
				// When several entries share the stage name, the last one in the array wins
				// because each match overwrites the fields.
				if(stage.equals(jObj2.getString("LncName")))
				{
					mGameNo = Integer.parseInt(jObj2.getString("GameNo"));
					mGameId = jObj2.getString("GameID");
					mLaunchingSvrURL = jObj2.getString("LncUrl");
					mLncLocale = jObj2.getString("LncLocale");
				}
			}
		} catch(JSONException e) {
		} catch (IOException e) {
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity is assigned before super.onCreate so that static code reached during the
		// superclass setup already sees this instance.
		activity = this;
		super.onCreate(savedInstanceState);
		getInfo();
		setId();
		CreateHandler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, String[] testControls) {
		// Same sequence as the single-argument overload: publish the instance, load config, create
		// the banner manager, then install the static handler.
		activity = this;
		super.onCreate(savedInstanceState,testControls);
		getInfo();
		setId();
		CreateHandler();
		}

	@Override
	public void onCreate(Bundle savedInstanceState, String[] testControls, String TestId) {
		activity = this;
		super.onCreate(savedInstanceState,testControls, TestId);
		getInfo();
		setId();
		CreateHandler();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	public void onUserInteraction(){
		super.onUserInteraction();
		if(isSuspended == true){
			isSuspended = false;
			if(mobileIxrorio!= null){
				boolean retBool = mobileIxrorio.resume(this);
				if (retBool == false)
				{
					UserState userState = mobileIxrorio.getUserState();
					if(userState.getConnectState() != UserState.ConnectState.ONLINE){
						isLogined = false;
						checkSuspend.removeMessages(0);
					}
				}
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	UserState userState;
		if(isSuspended == false){
			if( mobileIxrorio != null){
				boolean retBool = mobileIxrorio.resume(this);
				if (retBool == false){
					userState = mobileIxrorio.getUserState();
					// The NOT_INITIALIZED and LAUNCHING_SERVER_FAIL states are excluded so that an
					// SDK that never got running is not mistaken for a dropped login.
					if(	userState.getConnectState() != UserState.ConnectState.NOT_INITIALIZED &&
						userState.getConnectState() != UserState.ConnectState.LAUNCHING_SERVER_FAIL
							)							
					{
						if(	bLogin &&
							userState.getConnectState() == UserState.ConnectState.OFFLINE)
						{
							isLogined = false;	
							checkSuspend.removeMessages(0);

							bChangeMemberNo = true;
							activity.refreshGameState.sendEmptyMessageDelayed(GameStatus.Status_change_Userkey.ordinal(),50);

							return;		// 얼른 나간다.
						}
					}
				}
			}
			if(isLogined == true){
				if(bannerMgr==null){
					bannerMgr = new BannerMgr(vg, this);
					onRequestPromotion();
				}
			}
			else if(lastState == GameStatus.Status_LoginStart.ordinal()){
				dismissProgressDialog(curDialogID,-5);
				isLogined = false;
				CletActivity.handleHspEvent(GameStatus.Status_LoginFail.ordinal(), -97);
			}
		}

	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code 11000 and RESULT_OK marks the session as initialized and
		// logged in; every other result is left to the superclass.
		if(requestCode == 11000
				&& resultCode == Activity.RESULT_OK){
    			isLogined = true;
    			isInitialize = true;		
    			lastError = 0;
		}
    }
 
	@Override
	protected void onPause() {
		super.onPause();
    	// Leaving the screen also sets the timeout thread's state to 0, so a wait in progress does
    	// not keep counting toward its failure message.
    	dismissProgressDialog(curDialogID,-6);
	}
	
 	@Override
 	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
 	}
 
	@Override
	protected void onRestart() {
		super.onRestart();

    	// After a restart while suspended, the session is treated as logged out, and a login still
    	// pending is turned into Status_beforeLogout.
    	if(isSuspended){
    		isLogined = false;
			if(lastState == GameStatus.Status_LoginStart.ordinal()){
				setGameState(GameStatus.Status_beforeLogout.ordinal());
			}
    	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if ((keyCode == KeyEvent.KEYCODE_BACK) && progressDialog != null && progressDialog.isShowing()){
		  dismissProgressDialog(curDialogID,-11);
		  if( lastState == GameStatus.Status_LoginStart.ordinal() || lastState == GameStatus.Status_InitializeStart.ordinal()){
			  setGameState(GameStatus.Status_InitializeFail.ordinal());
		  }
		  return false;
	  }
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		destroy_2();
    	super.onDestroy();
    }
    /**
     * Also used by onInitialize to tear down a previous session. Exceptions from terminate are
     * ignored, and the finally block always resets the flags and nulls the SDK references, so
     * afterwards the static queries return 0.
     */
    private void destroy_2() {
		dismissProgressDialog(curDialogID,-7);
    	  try{
    		  if(mobileIxrorio != null)
    			  mobileIxrorio.terminate(this);
    	  }catch(Exception e){   }
    	  finally
    	  {
 			 ContactProvider.setAgreementCheck(false);
			 DataModifyChecker.finishAll();
			 NomadConnector.getInstance().destory();
			 isLogined = false;
			 isInitialize = false;
			 isMHGInitialize = false;
			 
			 isCGPInit = false;
			 isComplete	= false;
			 
			mobileIxrorio = null;
			mobileIxrorioNomad = null;
    	  }
 	}

 	
	
    ///////////////////////////////////////////////////////////////////////////////////////////
	private boolean isSuspended = false;
	
	private MobileIxrorioImpl mobileIxrorio = null;
	private MobileIxrorioNomadImpl mobileIxrorioNomad = null;
	private static final int USE_THREAD_PROGRESS = 0;
	
	/**
	 * Always returns 0. A repeated init first tears down the previous SDK session. InitializeStart
	 * runs oninitializeStart synchronously before the progress dialog and its 11-second timeout
	 * are shown.
	 */
	public int onInitialize(){

			int ret = 0;
			nickName = null;
			if( bannerMgr != null )
				bannerMgr.initBanner() ;
			
			dismissProgressDialog(curDialogID,1);
			
			if( isMHGInitialize ) {
				 destroy_2();
				 ConnectionManager.getInstance().setInitialized(false);
			}
			
			setGameState(GameStatus.Status_InitializeStart.ordinal());
			showProgressDialog(1);
			
			return ret;
		}
	
	 
String mLaunchingSvrURL = "";
String mLncLocale = "KR";
String mGameId = "";
private static ProgressThread progressThread = null;

	/**
	 * Uses Korean when the configured locale is "KR" and Japanese otherwise, and applies it to the
	 * default Locale and to the resource configuration before the SDK objects are built.
	 */
	public void oninitializeStart(){
		if( bannerMgr != null )
			bannerMgr.initBanner() ;
		Locale lc;
		if( "KR".equals(mLncLocale ) )
			lc = new Locale("ko");
		else
		{
			// 기본 언어를 일본어로 한다.
			lc = new Locale("ja");
		}
		
		bChangeMemberNo = false;
		lastError = 0;
		Locale.setDefault( lc);
		Configuration config = new Configuration();
		config.locale = lc;
		this.getBaseContext().getResources().updateConfiguration(config,this.getBaseContext().getResources().getDisplayMetrics());

		
		try{
			// The version string comes from HspGameVersion("KG"), which gives "1.0.4.KG".
			GameData gameData = new BasicGameDataImpl(mGameNo, mGameId, HspGameVersion("KG"),
			 mLncLocale, mLaunchingSvrURL, "KG", this);

			Log.i("TEST","GameVersion="+ GameVersion);
			UINotificationHandler uiHandler = new SampleUINotificationHandler();
			MHGResponseHandler responseHandler = new MHGResponseHandlerImpl();
			MHGNomadResponseHandler responseExHandler = new MHGNomadResponseHandlerImpl();
			// All three SDK objects share one UI notification handler, one GameData and this pool
			// of three threads.
			NomadThreadPoolExecutor threadPool = new NomadThreadPoolExecutor(3);
			mobileIxrorioNomad = new MobileIxrorioNomadImpl(gameData, responseExHandler, uiHandler, threadPool);

			mobileIxrorio = new MobileIxrorioImpl(gameData, responseHandler, uiHandler, threadPool);
			// the platform screens' finishAll brings this launcher back to the front
			MHGContainer.getInstance().setGameActivtyInfo(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
			MHGCGPResponseHandler responseCGPHandler = new MHGCGPResponseHandlerImpl();
			mobileIxrorioCGP = new MobileIxrorioCGPImpl(gameData,responseCGPHandler,uiHandler,threadPool);
			
			isMHGInitialize		= false;
			// The interaction timer starts only if initialize returns true; any exception while
			// building the objects is reported as Status_InitializeFail.
			if(mobileIxrorio.initialize(this)){	
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);	
			}
			
		}catch(Exception e){
			dismissProgressDialog(curDialogID,-8);
			setGameState(GameStatus.Status_InitializeFail.ordinal());
		}	}
	///////////////////////////////////////////////// 
	
	public void onLogin(){
		
		if( isMHGInitialize == false)
			return;
		if(!NetworkUtil.isConnectNetwork(getApplicationContext()) ) {
				AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
				setGameState(GameStatus.Status_LoginFail.ordinal());
				return;
		}else{
			try {
				dismissProgressDialog(curDialogID,2);

				if (isLogined == false && mobileIxrorio!= null){
						bChangeMemberNo = false;	
						showProgressDialog(2);
						setGameState(GameStatus.Status_LoginStart.ordinal());
						mobileIxrorio.login(this);
				}
			} catch (Exception e) {
				dismissProgressDialog(curDialogID,-9);
				setGameState(GameStatus.Status_LoginFail.ordinal());
			}
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public void onTryAutoLogin(){
		
	}
	/**
	 * Opens the customer center only when the launching state counts as serviceable; a missing map
	 * or restricted state shows a toast instead.
	 */
	public void onCs(){
		if(isLogined == false)
			return;
		Map<String,Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null,false);				
		if(map == null){
			Toast.makeText(this,"Can't receive Server Info. Please try again a little later.",Toast.LENGTH_LONG).show();
		}
		else {
			String state = (String)map.get("state");
			if(MHGContainer.getInstance().isServicableState(state) == false){
				Toast.makeText(this,"Server connection is restirected (launching service code : "+ state + ")",Toast.LENGTH_LONG).show();
			}else{
				mobileIxrorio.launchCustomerCenterPage(this);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchNomadUI(){

		if(isLogined == false)  return;

		if(mobileIxrorio!=null)
		{
			if(mobileIxrorio.launchNomadUI(this)) {
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchCustomerCenterPage()
	{
		if(isLogined == false)  return;

		if(mobileIxrorio!=null)
		{
			if( mobileIxrorio.launchCustomerCenterPage(this) ) {
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchMyInfoPage()
	{
		if(isLogined == false)  return;

		if(mobileIxrorio!=null)
		{
			if( mobileIxrorio.launchMyInfoPage(this) ) {
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchFriendsPage()
	{
		if(isLogined == false)  return;

		if(mobileIxrorio!=null)
		{
			if( mobileIxrorio.launchFriendsPage(this) ) {
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchMessagesPage()
	{
		if(isLogined == false)  return;

		if(mobileIxrorio!=null)
		{
			if( mobileIxrorio.launchMessagesPage(this) ){
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchGamePlusPage()
	{
		if(isLogined == false)	return;
		if(mobileIxrorio!=null)
		{
			if( mobileIxrorio.launchGamePlusPage(this) ) {
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchRangkingPage()
	{
		if(isLogined == false)  return;
		if(mobileIxrorio!=null)
		{
			if( mobileIxrorio.launchRankingsPage(this) ) {
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void onLaunchAchievementsPage()
	{
		if(isLogined == false)  return;
		if(mobileIxrorio!=null)
		{
			if( mobileIxrorio.launchAchievementsPage(this) ){
				checkSuspend.sendEmptyMessageDelayed(0,timeCheckUserInteraction);
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static long getMemberID(){
		long ret = 0;
		if(isInitialize && activity.mobileIxrorio != null ){
			ret =  bChangeMemberNo ? -1 : activity.mobileIxrorio.getMemberNo();
		}
		return ret;
	}
	
	/**
	 * Runs its requests only while logged in with nickName still null, so repeated
	 * HSP_ON_USERPROFILE messages do nothing once a nickname is present.
	 */
	public void onUserData(){
		if(mobileIxrorioNomad!=null&& mobileIxrorio!=null&&mobileIxrorio!=null){
			if(isLogined == true && nickName==null){								
				long memberNo = mobileIxrorio.getMemberNo();
				mMemberNo = memberNo;
				mobileIxrorio.getTicket();
				mobileIxrorioNomad.getUserProfile(this, memberNo);
				mobileIxrorioNomad.getUserPhoto(null, memberNo, 0);
			}
		}
		
	}
	
    /**
     * Stays null until the first onCreate runs CreateHandler, so callers must not post to it
     * before then.
     */
    public static Handler getHandler3() {
        return handler;
    }
	
	/**
	 * Each onCreate replaces the static handler, so messages always go to the most recently
	 * created instance. The bare code 8 expects a String in obj, 7 uses arg1 as the ranking type
	 * and arg2 as the score, and 10 uses arg1 as the inflow step.
	 */
	private void CreateHandler() {
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{				
				switch (msg.what) 
				{
				case HSP_ON_CS:
					onLaunchCustomerCenterPage();
					break;
				case HSP_ON_GAMEPLUS:
					onLaunchNomadUI();
					break;
				case HSP_ON_RANKING:
					onLaunchRangkingPage();
					break;
				case HSP_ON_ACHIEVEMENTS:
					onLaunchAchievementsPage();
					break;
				case HSP_ON_INIT:
					onInitialize();
					break;
				case HSP_ON_LOGIN:
					onLogin();
					break;
				case 8:
					unlockAchievement((String)msg.obj);
					break;
				case 7:
					postRanking(msg.arg1, msg.arg2);
					break;
				case HSP_ON_MP:
					BeyondBridge.openURL(checkUrl(mobileIxrorioNomad.getLaunchingServerInfo("punishInfoUrl")));
					break;
				case HSP_ON_UPDATE:
					if(openUrl != null){
						BeyondBridge.openURL(checkUrl(openUrl));		
					}
					break;
				case HSP_ON_USERPROFILE:
					onUserData();
					break;
				case HSP_ON_SERVERINFO:
					onServerInfoUpdate();
					break;
				case HSP_ON_OPEN_SEVENT:
					bOpenEvent = true;
					break;
					
				case HSP_ON_OPEN_EEVENT:
					bOpenEvent = false;
					break;
								
				case HSP_ON_REPORTCONNECTED:          
					if(mobileIxrorio!= null && getConnectStatus()==1){
						mobileIxrorio.reportConnectedInfo();
					}
					break;
				case HSP_ON_STOP_PROMOTION:
					if(bannerMgr!=null){
						bannerMgr.stopBanner();
					}
					break;		
				case 10:
					report(msg.arg1);
					break;
				default:
					break;
				}
			}
		};         
	}
	public static String checkUrl(String url){
		String str = "http://ixrorio.com";
		if( url != null && (url.indexOf("http://")!= -1 || url.indexOf("https://")!= -1))
			return url;
		
		return str ;
	}	
	
	/**
	 * Hides the banner and clears its flag but keeps bannerMgr, so onAppResume will still call
	 * showBanner on it.
	 */
	public void stopBanner(){
		if(bannerMgr!=null){
			bannerMgr.hideBanner();
			bannerMgr.isBanner = false;
		}
	}	
	/**
	 * This and the other report, ranking and achievement calls do nothing unless getConnectStatus
	 * returns 1.
	 */
	public void report(int arg1){
		if(mobileIxrorio!= null && getConnectStatus()==1){
			try {
				mobileIxrorio.reportInflowStep(arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void unlockAchievement(String id){
		if(mobileIxrorio!= null && getConnectStatus()==1){
			mobileIxrorio.unlockAchievement(this, id);
		}
		
	}
	/**
	 * Static variant that passes a null activity to the SDK and returns 1 only when the unlock
	 * call returned true, otherwise 0.
	 */
	public static int unlockAchievements(String id){
		if(activity!=null){
			if(activity.mobileIxrorio!= null && getConnectStatus()==1){
				if(activity.mobileIxrorio.unlockAchievement(null, id) == true)
					return 1;
			}
		}
		return 0;
	}
	public void postRanking(int rankingType, int score){
		if(mobileIxrorio!= null && getConnectStatus()==1){
			mobileIxrorio.postRankingScore(activity, rankingType, score);
		}
	}
	public static int postRankings(int rankingType, int score){
		if(activity!=null ){
			if(activity.mobileIxrorio!= null && getConnectStatus()==1){
				if(activity.mobileIxrorio.postRankingScore(activity, rankingType, score) == true)
					return 1;
			}
		}
		return 0;
	}
	
    /**
     * Resets rank and rank_status first, then requests positions 1 to 8 of the daily table for the
     * category. Accepted gives status 0 (rank_start) and a return of 1; refused gives -90. When
     * not connected, status stays 0 and the return is 0.
     */
    public static int getRanking(int category){
    	rank_status = 0;
    	rank.clear();
    	int value = 0;
		if(activity!=null){
			if(activity.mobileIxrorio!= null && getConnectStatus()==1){
				rank_factor = category;
				if(activity.mobileIxrorioNomad.getRankingTable(
								activity, 
								MobileIxrorioNomad.RankingPeriod.DAILY, 
								category, // rankigType - 랭킹 종류
								1,				// startItem - 순위 시작 (1부터)
								8			// endItem - 순위 끝
								)== true)
				{
					value = 1;			
					rank_status = rank_start;					
				}else{
					rank_status = rank_error;
				}
			}
		}
    	return value;
    }
	
	/**
	 * Requests the cached member's daily score for a single category; unlike getRanking it does
	 * not clear the rank list.
	 */
	public static int getRankingTable(int category){
		int value = 0;
		
		if(activity!=null ){
			if(activity.mobileIxrorio!= null && getConnectStatus()==1){
				
				List<Integer> listItem = new ArrayList<Integer>();
				listItem.add(category);
				if(activity.mobileIxrorioNomad.getRankingScoreList(activity, mMemberNo, MobileIxrorioNomad.RankingPeriod.DAILY, listItem) == true){
					value= 1;
					rank_status = rank_start;
				}else{
					rank_status = rank_error;
				}
			}
		}
		return value;
	}
	public static int getRankingStatus()
	{
		return rank_status;
	}
	
	/**
	 * Entries are joined with no separator, so ["a","b"] gives "ab"; an empty list or any status
	 * other than rank_end gives null.
	 */
	public static String getRankingTable(){
		if(rank.size() > 0){
			String rt = new String();
			if(rank_status == rank_end){
				for(int i = 0 ; i < rank.size(); ++i)
				{
					rt += rank.get(i);			
				}
				return rt;
			}
		}
		
		return null;
	}
	
	/**
	 * This returns 1 only when the network is reachable and the user is logged in (ONLINE or, on
	 * a member's first login, ONLINE_FIRST_LOGIN), and 0 otherwise. All ranking, achievement and
	 * report calls depend on it.
	 */
	public static int getConnectStatus(){
		if(activity!=null){
			if(activity.mobileIxrorio!= null ){
				int tmp = 0;
				// tmp counts the two conditions and reaches 2 only when both network and login
				// checks pass.
				boolean b = NetworkUtil.isConnectNetwork(context);
				if(b)	tmp++;
				if(activity.mobileIxrorio.isLogined())
					tmp++;
				if(tmp >= 2 )
					return 1;
				else 
					return 0;
			}
		}
		return 0;
	}
	
    /**
     * Selector 0 reports the SDK's cracked check, 1 whether a nickname exists, 3 the launch state
     * number (serverState first, then the SDK, -1 for an unknown code) and 4 the cheat check. Any
     * other selector, or a missing SDK object, gives 0.
     */
    public static int getHSPValue(int isget){
		switch(isget){
		case 0:
			if(activity!=null && activity.mobileIxrorio != null )
				return activity.mobileIxrorio.isCracked() ? 1: 0 ;
			break;
		case 1:
			if(nickName != null )
				return 1;
			break;
		case 3:
			if(activity!=null && activity.mobileIxrorioNomad != null ){
				if(serverState!=null){
					return activity.getHSPINIT_STATE(serverState); 
				}else{
					String state= activity.mobileIxrorioNomad.getLaunchingServerInfo("state");
					if(state != null)
						return activity.getHSPINIT_STATE(state);
				}
			}
			break;
		case 4:
			if(activity!=null && activity.mobileIxrorio != null )
				return activity.mobileIxrorio.isCheated() ? 1: 0 ;
			break;
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * Clears serverState and asks the SDK for launch info again; the return values of both calls
	 * are discarded.
	 */
	public void onServerInfoUpdate(){
		if(mobileIxrorioNomad!=null){
			serverState = null;
			mobileIxrorioNomad.getLaunchingServerInfoMap(null,mLaunchingSvrURL);
			mobileIxrorioNomad.getLaunchingServerInfo("downloadUrl");			
		}
	}
	private static int curDialogID = 0;
	
	/**
	 * Both arguments are ignored. It closes whatever progress dialog is showing and sets the
	 * timeout thread's state to 0, so that thread's loop ends at its next while check.
	 */
	public void dismissProgressDialog(int id,int debug){
		if (progressDialog!=null) {
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
		if (progressThread!=null){
			progressThread.state = 0;
		}
	}
	
	/**
	 * Records the id for later dismiss calls, then for ids 1 and 2 shows a dialog and starts a
	 * timeout thread. Any other id only records the id.
	 */
	public void showProgressDialog(int id){
		curDialogID = id;
		switch(id){
		case 1:
			progressDialog = ProgressDialog.show(this, "Wait ", "Initialize ...");
			progressThread = new ProgressThread(progressHandler, id);
			progressThread.start();
			break;
		case 2:
			progressDialog = ProgressDialog.show(this, "Wait ", "Login ...");
			progressThread = new ProgressThread(progressHandler, id);
			progressThread.start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unknown and null states give -1. The two-character launch codes map to ints, the digits read
	 * as decimal as the SDK reads them (e.g. "08" gives 8, "91" gives 91); "ff" gives 255.
	 */
	public int getHSPINIT_STATE(String state)
	{
		int value = -1;
		if("00".equals(state))
			value =  0;
		else if("01".equals(state))
			value =  1;
		else if("02".equals(state))
			value =  2;
		else if("03".equals(state))
			value =  3;
		else if("04".equals(state))
			value =  4;
		else if("08".equals(state))
			value =  8;
		else if("10".equals(state))
			value =  10;
		else if("91".equals(state))
			value =  91;
		else if("92".equals(state))
			value =  92;
		else if("99".equals(state))
			value =  99;
		else if("ff".equals(state))
			value =  255;
		else
			value = -1;
		
		return value;
	}
	
	/**
	 * Sleeps one second per pass and only logs for the first 10 passes. On the 11th pass, about 11
	 * seconds in, it posts 1001 for id 1 or 1002 for any other id and stops.
	 */
	class ProgressThread extends Thread{
		int state = 0;
		Handler mHandler;
		int count;
		int id = 0;
		ProgressThread(Handler h,int id){
			mHandler = h;
			count = 0;
			this.id = id;
			state = 1;
		}
		
		public void run(){
			while(state!=0){
				try{
					Thread.sleep(1000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				++count;
				if(10 >= count){
					Message msg = mHandler.obtainMessage();
					Log.i("TEST", "run "+count+","+id+","+msg.what);
					continue;
				}
				if(id == 1)
					mHandler.sendEmptyMessage(1001);
				else
					mHandler.sendEmptyMessage(1002);
				break;
			}
		}
	}
	/**
	 * Turns the timeout codes into failures: 1001 becomes Status_InitializeFail and 1002 becomes
	 * Status_LoginFail, both delivered through sendGameState.
	 */
	final Handler progressHandler = new Handler(){
		public void handleMessage(Message msg){	
			int what;
			switch(msg.what){
			case 1001:
				what = GameStatus.Status_InitializeFail.ordinal();
				sendGameState(what);
				break;
			case 1002:
				sendGameState(GameStatus.Status_LoginFail.ordinal());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the version from a prefix chosen by market code. For example, "KT" gives "1.0.5.KT",
	 * and "KL" and "KS" both give "1.0.6." plus the code. Any other code returns null, and
	 * String.equals throws NullPointerException for a null market.
	 */
	public static String HspGameVersion(String market)
	{
		//1.0.4.
		String V_KOREA_GOOGLE = "1.0.4." + market;						//KG
		
		
		//1.0.5.
		String V_KOREA_OLLEH = "1.0.5." + market;							//KT
		
		//1.0.6.
		String V_KOREA_OZ = "1.0.6." + market;								// KL
		
		//1.0.6.
		String V_KOREA_TSTORE = "1.0.6." + market;							// KS
		
	    String market_code;
        if( market.equals("KG"))
        	market_code = V_KOREA_GOOGLE;
        else if ( market.equals("KT"))
        	 market_code = V_KOREA_OLLEH;
    	else if ( market.equals("KL"))
          	 {
    		    Log.i("market_code","market_code === " + V_KOREA_OZ);
          	    market_code = V_KOREA_OZ;
    	     }
        else if ( market.equals("KS"))
          	{
        	   Log.i("market_code","market_code === " + V_KOREA_TSTORE);
        	   market_code = V_KOREA_TSTORE;
               }
        else
        	market_code = null;
        
       return market_code;
	}
	/////////////////////////////////////////////////////////////////////////////////
    class ProgressAsyncThread extends AsyncTask<Void,Void,Exception> { 

		@Override	
		protected void onPreExecute() {		
			super.onPreExecute();	
	}
	
	@Override		
	protected Exception doInBackground(Void... unused) {			
		Exception ex = null;			
		try{				
			requestPromotion();		
		}catch(Exception e){				
			ex = e;			
		}			
		return ex;		
		}		
	
		@Override		
		protected void onPostExecute(Exception result) {			
			super.onPostExecute(result);		
			
			if (result != null) {				
				try {					
					dismissProgressDialog(curDialogID,-1);
				} catch (Exception e) {
					
				}				
				
			}
		}
    }    
	
	/**
	 * Logs in on a background thread when the SDK is initialized and marks isInitialize. Whether
	 * the task succeeds, fails or is cancelled, it closes the progress dialog.
	 */
	class getData extends AsyncTask<Void,Void,Exception> { 
		boolean retLogin = false;
		
		@Override		
		protected Exception doInBackground(Void... unused) {			
			Exception ex = null;		
			
			try{				
				if(getIntent().getExtras()!=null){
					getIntent().getExtras().getString("ticket");
				}
					
				if(isMHGInitialize){
									
					retLogin = mobileIxrorio.login(GameSampleActivity.this);
					isInitialize = true;
				}
			
			}catch(Exception e){				
				ex = e;			
			}			
			
			return ex;		
		}
		@Override		
		protected void onPostExecute(Exception result) {			
			if (result != null) {				
				try {					
					dismissProgressDialog(curDialogID,-2);
				} catch (Exception e) {
					
				}				
				
			}else{
				try {
					dismissProgressDialog(curDialogID,-3);
				} catch (Exception e) {
					
				}
				super.onPostExecute(result);
			}
		}
		
		@Override		protected void onCancelled() {			super.onCancelled();		
			try{
				dismissProgressDialog(curDialogID,-4);
			}catch(Exception e) { } 
		}
    }    
	
	public enum rewardCode{
		resReward_0
	}

	
}
