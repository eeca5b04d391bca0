package com.ixrorio.hsp.mhg.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrorio.hsp.mhg.Constants;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.util.android.HttpUtil;
import com.nhncorp.mobilesec.litmus.CheckGameCheatClass;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 전역 변수 관리 클래스
 */
public class MHGContainer {
	/**
	 * Created eagerly when the class loads. The field is public, so it is reachable without
	 * getInstance().
	 */
	public static final MHGContainer instance = new MHGContainer();

	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long DEFAULT_LNC_REFRESH_TIME_MILLIS = 5 * 60 * 1000L; // 5분

	/**
	 * A value of 0 or less makes getLaunchingServerInfoMap refetch on every call.
	 */
	private long lncRefreshTimeMillis = DEFAULT_LNC_REFRESH_TIME_MILLIS;
	private long lncLastUpdated;
	private String launchingServerUrl;
	private Map<String, Object> launchingServerInfoMap;
	/**
	 * volatile so a udid set on one thread is visible to others. It stays null until a context is
	 * available.
	 */
	private volatile String udid;

    private String mRealMobileNumber = "";
    private int mAuthNo = 0;

    private Context context = null;

    /**
     * setBaseNumActivity(1) stores 2, matching this initial value.
     */
    private int mCheckNumActivity = 2;      // setBaseNumActivity()에서 +1 됨

    private String mAction = "";
    private String mCategory = "";

    private int mMaxRankingSize = 100;
    
    private boolean mIsMinimized = false;
    /**
     * litmus 클래스 초기화 성공 여부
     */
    private boolean isLitmusInitialized = false;
    // litmus version
    private String mLitmusVersion = "";
    
    private CheckGameCheatClass cgcc = null;
	
	private MHGContainer() {
    }

	public static MHGContainer getInstance() {
		return instance;
	}

    public boolean isLitmusInitialized() {
		return isLitmusInitialized;
	}

	public void setLitmusInitialized(boolean isLitmusInitialized) {
		this.isLitmusInitialized = isLitmusInitialized;
	}

	/**
	 * Created on first call and reused afterwards. LitmusInitExecutor initialises this same
	 * object.
	 */
	public CheckGameCheatClass getCheckGameCheatClass() {
    	if(cgcc==null) {
    		cgcc = new CheckGameCheatClass();
    	}
    	return cgcc;
    }
    
	private MobileIxrorioImpl mobileIxrorio;
	/** JAVA 단의 MobileIxrorio 구현체를 설정한다 */
	public void setMobileIxrorio(MobileIxrorioImpl mobileIxrorio) {
       this.mobileIxrorio = mobileIxrorio;
	}
	/** JAVA 단의 MobileIxrorio 구현체를 반환한다 */
    public MobileIxrorioImpl getMobileIxrorio() {
        return mobileIxrorio;
    }
    
    private MobileIxrorioNomadImpl mobileIxrorioEx;
	/** JAVA 단의 MobileIxrorioNomad 구현체를 설정한다 */
	public void setMobileIxrorioEx(MobileIxrorioNomadImpl o) {
		this.mobileIxrorioEx = o;
	}
	/** JAVA 단의 MobileIxrorioNomad 구현체를 반환한다 */
	public MobileIxrorioNomadImpl getMobileIxrorioEx() {
        return mobileIxrorioEx;
    }

	
	public void setLNCRefreshTimeMillis(long refreshTimeMillis ) {
		lncRefreshTimeMillis = refreshTimeMillis;
	}
	
	/**
	 * A non-empty argument replaces the stored URL. A null or empty argument uses the stored URL,
	 * and if none is stored, the built-in test URL is stored and used. A refetch happens when
	 * there is no cached map, forceRefresh is set, the refresh time is 0 or less, or the cache is
	 * older than the refresh time (by default, more than 300000 ms after the last fetch). Fetching
	 * needs mobileIxrorio and its GameData; without them the cached map, possibly null, is
	 * returned.
	 */
	public synchronized Map<String, Object> getLaunchingServerInfoMap(String launchingServerUrl ,  boolean forceRefresh) {
		// 외부에서 런칭서버 URL이 설정되지 않을 경우 기본 테섭 런칭서버 URL로 설정.
		if(launchingServerUrl != null && !launchingServerUrl.equals("")){
			this.launchingServerUrl = launchingServerUrl;
		}else if(this.launchingServerUrl == null ){
			launchingServerUrl = "http://203.0.113.10:10080/hsp/lnc/";
			this.launchingServerUrl = launchingServerUrl;
		}else{
			launchingServerUrl = this.launchingServerUrl;
		}
		
		long now = System.currentTimeMillis();
		long diff = now - lncLastUpdated;
		// 갱신이 필요한가
		boolean needToUpdate = 
				(launchingServerInfoMap ==null 
					|| forceRefresh == true 
					|| lncRefreshTimeMillis <= 0 
					|| now - lncLastUpdated > lncRefreshTimeMillis);
		
		if (mobileIxrorio != null && mobileIxrorio.getGameDataInterface() != null) {
			if (needToUpdate) {
				// getLaunchingServerInfo
				Map<String, String> paramsMap = new LinkedHashMap<String, String>();
				paramsMap.put("gameNo", String.valueOf(mobileIxrorio.getGameDataInterface().getGameNo()));
				paramsMap.put("gameClientVersion", mobileIxrorio.getGameDataInterface().getGameVersion());
				paramsMap.put("market",mobileIxrorio.getGameDataInterface().getMarketInfo() );
				paramsMap.put("platformSdkVersion", "1.2");
				paramsMap.put("osType", "2");
				paramsMap.put("osVersion", Constants.OS_SDK_VERSION);
				paramsMap.put("udid" ,  getUdid());
	
				this.launchingServerInfoMap = HttpUtil.getLaunchingServerInfoMap(launchingServerUrl, paramsMap);
	
	            // The timestamp advances even if the fetch returned null, but a null map forces a
	            // refetch on the next call anyway.
	            lncLastUpdated = now;
	        }
        }

        // 런칭 정보가 있고 아직 초기화되지 않은 상태면 OFFLINE 상태로 변환한다.
        if (mobileIxrorio != null && this.launchingServerInfoMap != null
                && mobileIxrorio.getUserState().getConnectState() == UserState.ConnectState.NOT_INITIALIZED) {
            mobileIxrorio.setConnectState(UserState.ConnectState.OFFLINE);
        }
		
        return launchingServerInfoMap;
    }
	/**
	 * Returns the cache as is and never fetches.
	 */
	public synchronized Map<String, Object> getLaunchingServerInfoMap() {
		return launchingServerInfoMap;
	}

	/**
	 * lncLastUpdated is left unchanged, so the age check still measures from the last real fetch.
	 */
	public void setLaunchingServerInfoMap(Map<String, Object> launchingServerInfoMap) {
		this.launchingServerInfoMap = launchingServerInfoMap;
	}
	
	public String getLaunchingServerUrl() {
		return this.launchingServerUrl;
	}
	
	/**
	 * The new URL is used only by calls that pass a null or empty URL.
	 */
	public void setLaunchingServerUrl(String lncServerUrl) {
		this.launchingServerUrl = lncServerUrl;
	}
	
	/**
	 * The GameData context is preferred over this container's own context. With neither, the
	 * method returns null and retries on the next call.
	 */
	public String getUdid(){
		if(udid == null){
			Context ctx = null;
			if(mobileIxrorio!=null && mobileIxrorio.getGameDataInterface()!=null) {
				ctx = mobileIxrorio.getGameDataInterface().getContext();
			} else {
				ctx = context;
			}
			if(ctx!=null) {
				udid = EncryptUtil.getUdid(ctx);
			}
		}
		return udid;
	}
	
	public boolean isWifiConnected(){
		boolean isWifiConnected = false;
		// Requires mobileIxrorio, its GameData and its context to be set; otherwise this throws
		// NullPointerException.
		ConnectivityManager cm = (ConnectivityManager)mobileIxrorio.getGameDataInterface().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(network.isConnected()){
			isWifiConnected = true;
		}else{
			isWifiConnected = false;
		}
		return isWifiConnected;
	}

    public void setRealMobileNumber(String mRealMobileNumber) {
        this.mRealMobileNumber = mRealMobileNumber;
    }

    public String getRealMobileNumber() {
        return this.mRealMobileNumber;
    }

    public void setAuthNo(int authNo) {
        this.mAuthNo = authNo;
    }

    public int getAuthNo() {
        return this.mAuthNo;
    }

    // 인증 관련 항목들을 초기화 한다
    public void resetData() {
        // Only the mobile number and auth number are cleared.
        this.mRealMobileNumber = "";
        this.mAuthNo = 0;
    }

    public int getCheckNumActivity() {
        return this.mCheckNumActivity;
    }

    public void setBaseNumActivity(int checkNumActivity) {
        this.mCheckNumActivity = checkNumActivity + 1;
    }

    public void setGameActivtyInfo(String action, String category) {
        this.mAction = action;
        this.mCategory = category;
    }

    public String getGameAction() {
        return mAction;
    }

    public String getGameCategory() {
        return mCategory;
    }

    public String getVersion() {
    	return "1.2.14.15336";
    }

    /**
     * Codes are compared as two-digit strings. "02", "04", "91", "92" and "99" match UserState's
     * LAUNCHING_* values 2, 4, 91, 92 and 99. Any other string, including null, counts as
     * servicable.
     */
    public boolean isServicableState(String errorCode) {
        return !(   "02".equals(errorCode)
                || "04".equals(errorCode)
                || "99".equals(errorCode)
                || "91".equals(errorCode)
                || "92".equals(errorCode));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public int getActiveCount() {
        // Always 0.
        return 0;
    }

    // ranking size : default = 100
    public void setMaxRankingSize(int maxRankingSize) {
        this.mMaxRankingSize = maxRankingSize;
    }

    public int getMaxRankingSize() {
        return this.mMaxRankingSize;
    }

	/**
	 * run() is empty, so the timer keeps a schedule but does no work.
	 */
	private static class CheckActivityNumTask extends TimerTask {
		Context context;

		CheckActivityNumTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
		}
	}

	private Timer checkActivityNumTimer;
	private TimerTask task;

	/**
	 * period is in seconds, for example 30 gives a first run and interval of 30000 ms. An existing
	 * task is stopped before period is checked, so an invalid period still stops it. Requires
	 * mobileIxrorio to be set.
	 */
	public synchronized void startCheckActivityNumTask(long period) {
		if (task != null) {
			stopCheckActivityNumTask();
		}

		if (period <= 0)
			throw new IllegalArgumentException();
		task = new CheckActivityNumTask(mobileIxrorio.getGameDataInterface().getContext());
		this.checkActivityNumTimer = new Timer();
		this.checkActivityNumTimer.schedule(task, period * 1000, period * 1000);
	}

	public synchronized void stopCheckActivityNumTask() {
		if (task != null) {
			// Cancelling the Timer discards the scheduled task and ends the timer's thread, so a
			// fresh Timer is needed on restart.
			checkActivityNumTimer.cancel();
			checkActivityNumTimer = null;
			task = null;
		}
	}
	
	public void setMinimize(boolean val){
		this.mIsMinimized = val;
	}
	
	public boolean isMinimized(){
		return this.mIsMinimized;
	}
	
	public void setLitmusVersion(String litmusVerison) {
		this.mLitmusVersion = litmusVerison;
	}
	
	public String getLitmusVersion() {
		return this.mLitmusVersion;
	}
}
