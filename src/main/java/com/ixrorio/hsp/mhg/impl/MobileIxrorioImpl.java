/*
 * Client side of a game platform service: it runs login and session changes, sends score,
 * achievement, packet, relation and push requests, opens the platform's in-app screens, and sends
 * log reports. Most requests are XDR messages whose header connectionManager.makeHeader fills
 * before Save() serializes them; the bytes are then queued as a MobileIxrorioExecutor or
 * SendPacketExecutor job on threadPool. nomadLogin is the blocking path: it reads the launching
 * server info held by MHGContainer, sets up connectionManager, and makes one synchronous login
 * call. The shared userState records the connect state, error code and error detail. Most request
 * and screen methods go ahead only while isLogined() sees ONLINE or ONLINE_FIRST_LOGIN, and within
 * this class only nomadLogin sets those states itself.
 */
package com.ixrorio.hsp.mhg.impl;

import XDR.IMessage;
import XDR.XDRException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.ixrorio.hsp.mhg.Constants;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.util.SimpleCalendar;
import com.ixrorio.hsp.util.android.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogin;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqRegisterPush;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqRegisterPushClient;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqRegisterPushDevice;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendPacket;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqUnregisterPushClient;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqUnregisterPushDevice;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogin;
import com.nhncorp.ixrorio.android.silos.HsplsMessageExecutor;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.AddressDuplicationException;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most public calls build and serialize an XDR request on the caller's thread, then queue a
 * MobileIxrorioExecutor on threadPool. A true result means the job was queued, not that the server
 * accepted it.
 */
public class MobileIxrorioImpl extends AbstractMHGImpl implements MobileIxrorio{
	/**
	 * Every log call uses this tag, and the informational "Put the ... command." messages are
	 * written only when Log.isLoggable(TAG, 4) allows it.
	 */
	private static final String TAG = MobileIxrorioImpl.class.getSimpleName();
	/**
	 * getVersion and the customer center URL do not read this constant; they use their own
	 * literal.
	 */
	public static final String version = "1.1.30";

	/** 상태 정보를 나타내는 key 문자열 */
    private static final String STATE = "state";
    
    /** 점검페이지 URL을 나타내는 key 문자열 */
    private static final String MAINTENANCE_INFO_URL = "maintenanceInfoUrl";
	
	/**
	 * Key under which nomadLogin registers hooker with the connection manager's callback handler.
	 * nomadLogin repeats the registration on every login with this same key.
	 */
	private static final int SEND_PACKET_RESPONSE_HOOKER_ID = 1000;
	
	/**
	 * The three report methods use these keys to look up their target URL in the "serverInfos"
	 * submap of the launching server info: game meta info, inflow step and connected info.
	 */
	private static final String KEY_GAME_INDICATOR_BIP = "GAME_INDICATOR_BIP";
	private static final String KEY_STABILITY_BIP = "STABILITY_BIP";
	private static final String KEY_RTA_BIP = "RTA_BIP";
	
	/**
	 * Supplied by the caller and kept for the object's lifetime. It is also wrapped by hooker and
	 * handed back by getResponseHandler.
	 */
	private final MHGResponseHandler responseHandler;
	/**
	 * Created once in the constructor around responseHandler, then registered again on each
	 * nomadLogin.
	 */
	private ResponseHookerForSendPacket hooker;
	/**
	 * The one state object for this instance. getUserState returns this same reference, so callers
	 * see each later change that nomadLogin, resume and the setters make.
	 */
	private final UserState userState = new UserState();
	
	/**
	 * Tags each queued MobileIxrorioExecutor job with the operation it carries.
	 */
	public static enum Command {
		initialize, login, tryAutoLogin, logout, suspend, resume, 
		postRankingScore, unlockAchievement, sendPacket, 
		addUserListToRelations, reportGameMetaInfo, reportInflowStep,
		reportConnectedInfo, registerDeviceToken
	}

	/**
	 * Registers this instance with the MHGContainer singleton. Other methods here read it back
	 * through getMobileIxrorio().
	 */
	public MobileIxrorioImpl(GameData gameDataInterface, MHGResponseHandler responseHandler, 
		final UINotificationHandler uiNotificationHandler, NomadThreadPoolExecutor threadpool) {
		// The superclass supplies the inherited fields used throughout this class, including
		// gameDataInterface, uiNotificationHandler, threadPool and connectionManager.
		super(gameDataInterface, uiNotificationHandler, threadpool);
		this.responseHandler = responseHandler;
		this.hooker = new ResponseHookerForSendPacket(responseHandler);
		
		// Registration happens before the NOT_INITIALIZED state is set. launchCustomerCenterPage
		// and isCheated read game data back through the container's instance rather than through
		// this field.
		MHGContainer.getInstance().setMobileIxrorio(this);
		
		// MobileIxrorio 인스턴스를 생성할때, initialize를 하지 않은 상태이다.
		this.userState.setConnectState(UserState.ConnectState.NOT_INITIALIZED);
	}

	/**
	 * Both online states count as logged in. Every other connect state, SUSPENDED included, makes
	 * the request and screen methods below refuse.
	 */
	public synchronized boolean isLogined() {
		return userState.getConnectState() == UserState.ConnectState.ONLINE
				|| userState.getConnectState() == UserState.ConnectState.ONLINE_FIRST_LOGIN;
	}
	

	/**
	 * 
	 * Initialize execute 생성 및 실행.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#initialize()
	 */
	@Override
	public synchronized boolean initialize(final Object context) {
		Log.d(TAG, "initialize");
		// The only false result comes from a missing gameDataInterface, and then nothing is
		// queued.
		boolean retValue = false;
		if (gameDataInterface != null) {
			// The returned deploy phase is discarded here. The call runs on the caller's thread
			// before the initialize job is queued.
			AppUtil.getDeployPhase(this.gameDataInterface.getContext());
			// Initialize carries no payload; the context is passed through untouched as an Object.
			MobileIxrorioExecutor executor = new MobileIxrorioExecutor(null, context, Command.initialize, this);
			threadPool.execute(executor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the initialize command.");
			}
			retValue = true;
		} 
		return retValue;
	}
	
	/**
	 * Queues the Litmus setup with the update URL and the context taken from game data. Nothing
	 * happens when gameDataInterface is null, and the method reports no result either way.
	 */
	public void initLitmus(String updateUrl) {
		if (gameDataInterface != null) {
			LitmusInitExecutor executor = new LitmusInitExecutor(updateUrl, this.gameDataInterface.getContext(), this);
			threadPool.execute(executor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the initialize command.");
			}
		}
	}

	/**
	 * 
	 * Login execute 생성 및 실행.
	 * 
	 * @param context from make land, game-activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#login()
	 */
	@Override
	public synchronized boolean login(Object context) {
		Log.d(TAG, "login() start. context=" + context);
		// Queues the login job with no state check and always returns true. A duplicate call
		// simply queues a second job.
		MobileIxrorioExecutor executor = new MobileIxrorioExecutor(null, context, Command.login, this);
		threadPool.execute(executor);
		if (Log.isLoggable(TAG, 4)) {
			Log.i(TAG, "Put the tryAutoLogin command.");
		}
		return true;
	}
	
	/**
	 * 
	 * tryAutoLogin execute 생성 및 실행.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#tryAutoLogin()
	 */
	@Override
	public synchronized boolean tryAutoLogin(Object context) {
		Log.d(TAG, "tryAutoLogin");
		// Same queuing as login, with the tryAutoLogin command tag; it always returns true.
		MobileIxrorioExecutor executor = new MobileIxrorioExecutor(null, context, Command.tryAutoLogin, this);
		threadPool.execute(executor);
		return true;
	}
	
	/**
	 * 
	 * Nomad에 직접 로그인 한다.
	 * UI쓰레드에서 수행되면 안된다. 
	 * 
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#login()
	 */
	public boolean nomadLogin(Context androidImplContext) throws IllegalMRSObjectException, AddressDuplicationException {
		Log.d(TAG, "Start nomadLogin. context=" + androidImplContext);
		
		// The game number goes into both the login request and the response handler built below.
		int gameNo = this.gameDataInterface.getGameNo();
		AnsLogin ansLogin = new AnsLogin();
		ReqLogin reqLogin = new ReqLogin();
		reqLogin.gameNo = gameNo;
		reqLogin.platformNo = 2;

		// The handler is built before the launching info check. It is used only when the
		// connection manager has not been initialized yet.
		NomadResponseHandler handler = new NomadResponseHandler(androidImplContext, gameNo, MHGContainer.getInstance().getUdid());
		Map<String, Object> launchingServerInfo = MHGContainer.getInstance().getLaunchingServerInfoMap();
		// Returns false without touching userState, unlike the missing serverInfos case below,
		// which records LAUNCHING_SERVER_FAIL with error -2.
		if (launchingServerInfo == null) {
			return false;
		}
		
		// The launching info carries a "serverInfos" submap, from which the "MFS" and "NOMAD"
		// entries are read.
		Map<String, Object> serverMap = (Map<String, Object>) launchingServerInfo.get("serverInfos");
		if (serverMap != null) {
			String mfsAddress = (String) serverMap.get("MFS");
			Log.i(TAG, "MFS IP=" + mfsAddress);
			
			String nomadAddress = (String) serverMap.get("NOMAD");
			Log.i(TAG, "NOMAD MRS Address=" + nomadAddress);
			
			String[] mfsList;
			// A comma after the first character splits the value into several addresses, e.g.
			// "a,b" gives ["a", "b"]. A value with no comma, or with one only at index 0, stays a
			// single entry.
			if (mfsAddress.indexOf(',') > 0) {
				mfsList = mfsAddress.split(",");
			} else {
				mfsList = new String[] {mfsAddress};
			}
			// The first login passes the address list, the NOMAD address, the number 3, the
			// handler and the UDID. Later logins only recreate the MRS environment and keep the
			// earlier setup, so the handler built above is not passed on.
			if (connectionManager.isInitialized() == false) {
				Log.d(TAG, "initialze connection manager");
				connectionManager.initialize(mfsList, nomadAddress, 
						3, handler, MHGContainer.getInstance().getUdid());
			} else {
				connectionManager.createMRSEnvironment();
			}
			
			
			// The hooker is registered before the login call, so it is in place on the callback
			// handler by the time the session is live.
			ConnectionManager.getInstance().getCallbackHandler().putResponseHooker(SEND_PACKET_RESPONSE_HOOKER_ID, hooker);
			
			// The header must be filled before Save(), because Save() serializes the header
			// together with the body.
			connectionManager.makeHeader(reqLogin.header);
			try {
				byte[] buff = reqLogin.Save();
				// syncCall blocks until a reply arrives, which is why this method must stay off
				// the UI thread. A null reply is treated as a timeout: state NOMAD_FAIL with error
				// code -1.
				byte[] res = connectionManager.syncCall(buff);
				
				if (res == null) {
					userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
					userState.setErrorCode(-1);
					Log.e(TAG, "HSP Server timeout login failed");
					return false;
				}
				
				// Parses the reply from offset 0. The server status is stored as the error code on
				// every parsed reply, so it reads 0 after a success.
				ansLogin.Load(res, 0);

				Log.d(TAG, "ansLogin.header.status : " + ansLogin.header.status);
				userState.setErrorCode(ansLogin.header.status);
			} catch (IOException e) {
				// I/O and XDR failures are handled the same way: NOMAD_FAIL, error -1, and the
				// exception message as the error detail.
				userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				userState.setErrorCode(-1);
				userState.setErrorDetail(e.getMessage());
				Log.e(TAG, "login failed", e);
				return false;
			} catch (XDRException e) {
				userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				userState.setErrorCode(-1);
				userState.setErrorDetail(e.getMessage());
				Log.e(TAG, "login failed", e);
				return false;
			}
			
			// Successfully login to NOMAD.
			if (ansLogin != null && ansLogin.header.status == 0) {
				// The heartbeat task starts only after a successful login.
				this.connectionManager.startHeartBeatTask();
				// The firstLogin flag chooses between the two online states, and isLogined accepts
				// both of them.
				if (ansLogin.firstLogin) {
					this.userState.setConnectState(UserState.ConnectState.ONLINE_FIRST_LOGIN);
				} else {
					this.userState.setConnectState(UserState.ConnectState.ONLINE);
				}
				// 로그인 성공시, 로그인 성공에 대한 응답핸들링을 한다.
				this.uiNotificationHandler.onLogin(this.getTicket());
				
				Log.d(TAG, "Login Status : " + userState);
				return true;
			} else {
				// On a nonzero status the log shows the state before it changes. The error code
				// set above keeps the server's status value.
				Log.d(TAG, "Login Status : " + userState);
				this.userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
			}
		} else {
			// Error code -2 marks launching info that has no serverInfos submap.
			this.userState.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
			this.userState.setErrorCode(-2);
			Log.e(TAG, "No server info");
		}
		
		return false;
	}
	
	public void onLoginFailed() {
		// Hands the UI the whole userState, so it sees the error code and detail that nomadLogin
		// or resume recorded.
		Log.d(TAG, "onLoginFailed");
		if (uiNotificationHandler != null) {
			uiNotificationHandler.onLoginFailed(userState);
		} else {
			Log.d(TAG, "No uiNotificationHandler.");
		}
	}


	/**
	 * 
	 * Suspend execute 생성 및 실행.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#suspend()
	 */
	@Override
	public boolean suspend(Object context) {
		// suspend returns false only when serializing the logout request throws.
		boolean retValue = false;
		
		// When already suspended, or when not logged in, it returns true without queuing anything.
		// This method never sets SUSPENDED itself.
		if (userState.getConnectState() == UserState.ConnectState.SUSPENDED) {
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Suspended already.");
			}
			retValue = true;
		} else if (!isLogined()) {
			// 로그인이 되어있지 않으면 retValue를 바로 true로 하고 끝낸다.
			retValue = true;
		} else {
			// The request is a logout message, but it is queued under the suspend command tag.
			ReqLogout reqLogout = new ReqLogout();
			connectionManager.makeHeader(reqLogout.header);
			try {
				byte[] data = reqLogout.Save();
				MobileIxrorioExecutor executor = new MobileIxrorioExecutor(data, context, Command.suspend, this);
				threadPool.execute(executor);
				if (Log.isLoggable(TAG, 4)) {
					Log.i(TAG, "Put the suspend command.");
				}
				retValue = true;
			} catch (IOException e) {
				Log.e(TAG, "suspend failed", e);
			} catch (XDRException e) {
				Log.e(TAG, "suspend failed", e);
			}
		}
		return retValue;
	}
	
	/**
	 * launching server로 부터 전달받은 msg 상태 정보를 확인한다.
	 * 
	 * @param state 상태문자열
	 * @return 서비스가능한 상태이면 true, 아니면 false
	 */
    boolean isServicableState(String state) {
    	 // Any state not among these five codes counts as serviceable, including null. For
    	 // example, "91" gives false and "01" gives true.
    	 return !("02".equals(state)
                 || "04".equals(state)
                 || "99".equals(state)
                 || "91".equals(state)
                 || "92".equals(state));
    }

	/**
	 * 
	 * Resume execute 생성 및 실행.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#resume()
	 */
	@Override
	public boolean resume(Object context) {
		boolean retValue = false;
        // The context must be an Android Context because of this cast. A Silos status that is no
        // login (no session yet, reset, not logged in), as the resume command reads it, sets
        // OFFLINE and returns false.
        SilosConnectorApi api = new SilosConnectorApi((Context) context, 
        		this.gameDataInterface.getGameNo(), 
        		MHGContainer.getInstance().getUdid());
        if (api.getLoginStatus() <= HsplsMessageExecutor.LogInStatus.Status_NotLogIn.ordinal()) {
            userState.setConnectState(UserState.ConnectState.OFFLINE);
            retValue = false;
        } else {
        	// Without launching info the error code becomes 4, the result is false and the connect
        	// state is left as it was.
        	Map<String,Object> launchingServerInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap();
        	if (launchingServerInfoMap == null) {
        		userState.setErrorCode(4);
        	} else {
				// parseInt needs a decimal state string. The parsed number becomes the error code
				// before the service check, e.g. "04" becomes 4.
				String state = (String) launchingServerInfoMap.get(STATE);
            	this.userState.setErrorCode(Integer.parseInt(state));
            	
            	// 정상상태인지 확인한다.
				boolean isServiceState = isServicableState(state);
            	if (isServiceState) {
		            // Resume sends a fresh login request, with the same game number and platform
		            // number that nomadLogin uses.
		            ReqLogin reqLogin = new ReqLogin();
		            reqLogin.gameNo = this.gameDataInterface.getGameNo();
		            reqLogin.platformNo = 2;
		            
		            connectionManager.makeHeader(reqLogin.header);
					try {
						byte[] data = reqLogin.Save();
						// The socket is opened on the caller's thread before the job is queued,
						// which is why the MRS exceptions are caught here as well.
						connectionManager.openSocket();
						
						MobileIxrorioExecutor executor = new MobileIxrorioExecutor(data, context, Command.resume, this);
						threadPool.execute(executor);
						if (Log.isLoggable(TAG, 4)) {
							Log.i(TAG, "Put the resume command.");
						}
						retValue = true;
					} catch (IOException e) {
						Log.e(TAG, "resume failed", e);
					} catch (XDRException e) {
						Log.e(TAG, "resume failed", e);
					} catch (IllegalMRSObjectException e) {
						Log.e(TAG, "resume failed", e);
					} catch (AddressDuplicationException e) {
						Log.e(TAG, "resume failed", e);
					}
            	} else {
					// For a code that is not serviceable, the maintenance page URL becomes the
					// error detail and the state becomes LAUNCHING_SERVER_FAIL, so onLoginFailed
					// passes both on to the UI.
					this.userState.setErrorDetail((String)launchingServerInfoMap.get(MAINTENANCE_INFO_URL));
					this.userState.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
            	}
        	}
        }
        return retValue;
	}
	

	/**
	 * 
	 * ConnectionManager에서 getCertData()를 호출해서 ticket을 조회한다.
	 * 
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#getTicket()
	 */
	@Override
	public String getTicket() {
		// Unlike getMemberNo and getMemberAge, this reads the response handler without checking it
		// for null.
		return this.connectionManager.getResponseHandler().getCertData();
	}

	/**
	 * 
	 * 현재 버전을 문자열로 반환한다.
	 * 
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#getVersion()
	 */
	@Override
	public String getVersion() {
		String version = "1.2.14.15336";
		return version;
	}

	/**
	 * 
	 * 현재 로그인한 유저의 멤버 번호를 반환한다.
	 * 
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#getMemberNo()
	 */
	@Override
	public long getMemberNo() {
		// Returns -1 while the connection manager has no response handler. registerPushClient and
		// the other push methods place this value in their requests.
		return this.connectionManager.getResponseHandler() != null ? this.connectionManager.getResponseHandler().getMemberNo() : -1;
	}

	/**
	 * 
	 * 현재 로그인한 유저의 연령 정보를 반환한다.
	 * 
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#getMemberAge()
	 */
	@Override
	public int getMemberAge() {
		// Returns -1 when there is no response handler, as getMemberNo does.
		return this.connectionManager.getResponseHandler() != null ? this.connectionManager.getResponseHandler().getMemberAge() : -1;
	}
	
	/**
	 * Each start helper works only when logged in and targets its action within the host app's own
	 * package. It passes appId and gameNo, and adds hideGNB=true only when isShowGNB is false, so
	 * the visible-GNB case carries no hideGNB extra at all.
	 */
	private boolean startMyInfoActivity(Activity context, boolean isShowGNB) {
		boolean retValue = false;
		if (isLogined()) {
            String appId = this.gameDataInterface.getGameId();
            int gameNo = this.gameDataInterface.getGameNo();
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("ixrorio.nomad.myinfo");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("appId", appId);
            intent.putExtra("gameNo", gameNo);
            if (!isShowGNB) {
                intent.putExtra("hideGNB", true);
            }
            context.startActivity(intent);
            retValue = true;
        }
		return retValue;
	}
	
	/**
	 * Same pattern as startMyInfoActivity, with the friends action.
	 */
	private boolean startFriendsActivity(Activity context, boolean isShowGNB) {
		boolean retValue = false;
		if (isLogined()) {
            String appId = this.gameDataInterface.getGameId();
            int gameNo = this.gameDataInterface.getGameNo();
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("ixrorio.nomad.friends");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("appId", appId);
            intent.putExtra("gameNo", gameNo);
            if (!isShowGNB) {
                intent.putExtra("hideGNB", true);
            }
            context.startActivity(intent);
            retValue = true;
        }
		return retValue;
	}
	
	/**
	 * Same pattern again, with the message action.
	 */
	private boolean startMessageActivity(Activity context, boolean isShowGNB) {
		boolean retValue = false;
		if (isLogined()) {
            String appId = this.gameDataInterface.getGameId();
            int gameNo = this.gameDataInterface.getGameNo();
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("ixrorio.nomad.message");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("appId", appId);
            intent.putExtra("gameNo", gameNo);
            if (!isShowGNB) {
                intent.putExtra("hideGNB", true);
            }
            context.startActivity(intent);
            retValue = true;
        }
		return retValue;
	}
	
	/**
	 * Returns false when not logged in. Otherwise it sends the GamePlus main action, with the game
	 * number read straight from game data.
	 */
	private boolean startGamePlusActivity(Activity context, boolean isShowGNB) {
		boolean retValue = false;
		if (isLogined()) {
			retValue = isLogined();
			if (retValue) {
	            String appId = this.gameDataInterface.getGameId();
	            Intent intent = new Intent();
	            intent.setPackage(context.getPackageName());
	            intent.setAction("ixrorio.nomad.gameplus.main");
	            intent.addCategory(Intent.CATEGORY_DEFAULT);
	            intent.putExtra("appId", appId);
	            intent.putExtra("gameNo", gameDataInterface.getGameNo());
	            if (!isShowGNB) {
	                intent.putExtra("hideGNB", true);
	            }
	            context.startActivity(intent);
	            retValue = true;
			}
        }
		return retValue;
	}

	/**
	 * 
	 * GamePlus 화면을 GNB와 함께 화면을 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchNomadUI()
	 */
	@Override
	public boolean launchNomadUI(Activity context) {
		// Opens GamePlus with the GNB shown, which launchGamePlusPage opens without it.
		return startGamePlusActivity(context, true);
	}
	
	@Override
	public boolean launchNomadUI(Activity context, HSP_GNB hspGnbType) {
		boolean retValue = false;
		// Each known GNB type opens its screen with the GNB shown. Any other value falls through
		// to default and returns false without launching anything.
		switch (hspGnbType) {
			case MHG_MY_PROFILE:
				retValue = startMyInfoActivity(context, true);
				break;
			case MHG_FRIENDS:
				retValue = startFriendsActivity(context, true);
				break;
			case MHG_MESSAGE:
				retValue = startMessageActivity(context, true);
				break;
			case MHG_GAMEPLUS:
				retValue = startGamePlusActivity(context, true);
				break;
			default:
				break;
		}
		return retValue;
	}

	/**
	 * 
	 * 유저 자신의 프로필 화면을 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchMyInfoPage()
	 */
	@Override
	public boolean launchMyInfoPage(Activity context) {
		// The profile screen without the GNB, so the intent carries hideGNB=true.
		return startMyInfoActivity(context, false);
	}

	/**
	 * 
	 * 다른 유저의 프로필 화면을 띄운다.
	 * 
	 * @param context Activity
	 * @param toMemberNo 프로필 확인을 요청한 멤버 번호
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchUserInfoPage()
	 */
	@Override
	public boolean launchUserInfoPage(Activity context, long toMemberNo) {
        // No login check is made here. The target member goes both as the long "memberNo" and as
        // the decimal string "sno", e.g. 42 and "42", and the method always returns true once
        // startActivity returns.
        String appId = this.gameDataInterface.getGameId();
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("ixrorio.nomad.myinfo.userinfo");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("appId", appId);
        intent.putExtra("gameNo", gameDataInterface.getGameNo());
        intent.putExtra("memberNo", toMemberNo);
        intent.putExtra("sno", Long.toString(toMemberNo));
        intent.putExtra("hideGNB", true);
        context.startActivity(intent);
		return true;
	}

	/**
	 * 
	 * 친구목록 화면을 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchFriendsPage()
	 */
	@Override
	public boolean launchFriendsPage(Activity context) {
		// The friends screen without the GNB.
		return startFriendsActivity(context, false);
	}

	/**
	 * 
	 * 쪽지 화면을 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchMessagesPage()
	 */
	@Override
	public boolean launchMessagesPage(Activity context) {
		// The message screen without the GNB.
		return startMessageActivity(context, false);
	}

	/**
	 * 
	 * GamePlus 화면을 GNB 없이 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchGamePlusPage()
	 */
	@Override
	public boolean launchGamePlusPage(Activity context) {
		// GamePlus without the GNB.
		return startGamePlusActivity(context, false);
	}

	/**
	 * 
	 * 도전과제 화면을 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchAchievementsPage()
	 */
	@Override
	public boolean launchAchievementsPage(Activity context) {
		boolean retValue = false;
        if (!isLogined()) {
        	retValue = false;
        } else {
            String appId = this.gameDataInterface.getGameId();
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("ixrorio.nomad.myinfo.challenge");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("appId", appId);
            intent.putExtra("gameNo", gameDataInterface.getGameNo());
            // The game number is sent twice, as the int "gameNo" and as the string "gameno", e.g.
            // 7 and "7". "sno" carries the logged-in member number read from the response handler.
            intent.putExtra("gameno", Integer.toString(gameDataInterface.getGameNo()));
            intent.putExtra("sno", Long.toString(this.connectionManager.getResponseHandler().getMemberNo()));
            intent.putExtra("installedGameNo", gameDataInterface.getGameNo());
            intent.putExtra("hideGNB", true);
            context.startActivity(intent);
            retValue = true;
        }
        return retValue;
	}

	/**
	 * 
	 * 랭킹화면을 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchRankingsPage()
	 */
	@Override
	public boolean launchRankingsPage(Activity context) {
		boolean retValue = false;
		if (!isLogined()) {
        	retValue = false;
        } else {
            String appId = this.gameDataInterface.getGameId();
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("ixrorio.nomad.myinfo.gameranking");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("appId", appId);
            intent.putExtra("gameNo", gameDataInterface.getGameNo());
            // Same extras as the achievements screen, except that installedGameNo is left out.
            intent.putExtra("gameno", Integer.toString(gameDataInterface.getGameNo()));
            intent.putExtra("sno", Long.toString(this.connectionManager.getResponseHandler().getMemberNo()));
            intent.putExtra("hideGNB", true);
            context.startActivity(intent);
            retValue = true;
        }
        return retValue;
	}
	
	/**
	 * 공지사항 화면을 띄운다.
	 * 
	 * @param context
	 * @return 성공여부
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchNoticePage()
	 */
	@Override
	public boolean launchNoticePage(Activity context) {
		boolean retValue = false;
		if (!isLogined()) {
        	retValue = false;
        } else {
        	// Each missing link returns false without launching anything: no launching info, no
        	// serverInfos, or an empty "NOTICE" base URL.
        	Map<String, Object> urlInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap();
			if(urlInfoMap == null) {
				return false;
			}
			
			Map<String, Object> serversMap = (Map<String, Object>) urlInfoMap.get("serverInfos");
			
			if(serversMap == null) {
				return false;
			}
			
            String noticeUrl = (String) serversMap.get("NOTICE");
            if(noticeUrl == null || noticeUrl.length() == 0) {
				return false;
            }
            Date curDate = new Date();
            // A fourteen-digit timestamp goes into the time query parameter. For game 7 the URL
            // becomes base + "/notice.nhn?gameNo=7&time=" + those digits.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
            String date = format.format(curDate);
            String cacheTokenUrl = noticeUrl + String.format("/notice.nhn?gameNo=%d&time=%s", this.gameDataInterface.getGameNo(), date);
            String cacheNoticeUrl = noticeUrl + String.format("/notReadCnt.nhn?gameNo=%d&time=%s", this.gameDataInterface.getGameNo(), date);
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("ixrorio.nomad.cs.provision");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The title is a string resource looked up by name. getFormatString returns "" when it
            // is missing.
            intent.putExtra("title",
            		getFormatString(context.getApplicationContext(), "nomad_cs_msg_notice"));
            intent.putExtra("url", cacheTokenUrl);
            intent.putExtra("hideGNB", true);
            context.startActivity(intent);
            retValue = true;
        }
        return retValue;
	}

	@Override
	public boolean launchFAQPage(Activity context) {
		boolean retValue = false;
        if (!isLogined()) {
        	retValue = false;
        } else {
			Map<String, Object> urlInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap();
			if(urlInfoMap == null) {
				return false;
			}
			
			// The FAQ URL comes from the top level of the launching info, not from serverInfos. A
			// missing or empty value returns false without launching anything.
			String faqUrl = (String) urlInfoMap.get("faqUrl");
            if (faqUrl != null && faqUrl.length() != 0) {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("ixrorio.nomad.cs.provision");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("title",
                		getFormatString(context.getApplicationContext(), "nomad_cs_msg_faq"));
                intent.putExtra("url", faqUrl);
                intent.putExtra("hideGNB", true);
                context.startActivity(intent);
                retValue = true;
			}
        }
        return retValue;
	}
	
	/**
	 * 고객센터 화면을 띄운다.
	 * 
	 * @param context
	 * @return 성공여부
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchCustomerCenterPage()
	 */
	@Override
	public boolean launchCustomerCenterPage(Activity context) {
		boolean retValue = false;

        if (!isLogined()) {
        	retValue = false;
        } else {
            String appId = this.gameDataInterface.getGameId();
            
            String locale = gameDataInterface.getLocale();
            // Only locale "JP", in any letter case, builds a web view URL from the "CS" base. Any
            // other locale opens the native customer center screen, which receives no URL.
            if ("JP".equalsIgnoreCase(locale)) {
            	Map<String, Object> urlInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap();
    			if(urlInfoMap == null) {
    				return false;
    			}
    			
    			Map<String, Object> serversMap = (Map<String, Object>) urlInfoMap.get("serverInfos");
    			
    			if(serversMap == null) {
    				return false;
    			}
            	String csUrlBase = (String) serversMap.get("CS");
            	if (csUrlBase == null || csUrlBase.length() == 0) {
            		return false;
            	}
            	StringBuilder sb = new StringBuilder();
            	// The base is joined directly to "index.nhn", so it must already end with a path
            	// separator. The query then carries gid, hver, gver, dname and os.
            	sb.append(csUrlBase).append("index.nhn?gid=").append(appId); 
            	sb.append("&hver=").append("1.2.14.15336");
            	// The game version is read through the container's registered instance rather than
            	// through this.gameDataInterface.
            	sb.append("&gver=").append(MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameVersion());
            	sb.append("&dname=").append(Constants.DEVICE_MODEL);
            	sb.append("&os=").append(Constants.OS_SDK_VERSION);

            	Intent intent = new Intent();
            	intent.setPackage(context.getPackageName());
            	intent.setAction("ixrorio.nomad.cs.webview");
            	intent.addCategory(Intent.CATEGORY_DEFAULT);
            	intent.putExtra("url", sb.toString());
            	intent.putExtra("appId", appId);
            	intent.putExtra("gameNo", this.gameDataInterface.getGameNo());
                intent.putExtra("hideGNB", true);
            	context.startActivity(intent);
            	
            } else {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("ixrorio.nomad.cs.main");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("appId", appId);
                intent.putExtra("gameNo", this.gameDataInterface.getGameNo());
                intent.putExtra("hideGNB", true);
                context.startActivity(intent);
            }
            // Both branches report success once the activity has been started. Only the JP branch
            // can return false, when its URL parts are missing.
            retValue = true;
        }
        return retValue;
	}

	/**
	 * 
	 * 유저 추가 방법을 선택하는 화면(친구신청)을 띄운다.
	 * 
	 * @param context Activity
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchAddFriendsPage()
	 */
	@Override
	public boolean launchAddFriendsPage(Activity context) {
		boolean retValue = false;
        if (!isLogined()) {
        	retValue = false;
        } else {
            // Opens the screen for choosing how to add friends; it needs a login and always hides
            // the GNB.
            String appId = this.gameDataInterface.getGameId();
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("ixrorio.nomad.friends.addfriendtype");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("appId", appId);
            intent.putExtra("gameNo", this.gameDataInterface.getGameNo());
            intent.putExtra("hideGNB", true);
            context.startActivity(intent);
            retValue = true;
        }
        return retValue;
	}
	
	/**
	 * 
	 * 모바일 웹 엑티비티를 띄운다.
	 * 
	 * @param context Activity
	 * @param title 인텐트의 Activity 타이틀
	 * @param url 실제 페이지 URL
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#launchWebView()
	 */
	@Override
	public boolean launchWebView(Activity context, String title, String url) {
	    Intent intent = new Intent();
	    // Unlike the other launchers, this opens a generic ACTION_VIEW intent for the parsed URL.
	    // It sets no package and makes no login check.
	    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    context.startActivity(intent);
		return true;
	}

	/**
	 * 
	 * 플레이어의 최신 랭킹 점수를 제출한다.
	 * 
	 * @param context Activity
	 * @param rankingFactor 랭킹지표 고유 번호
	 * @param rankingScore 랭킹지표 점수
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#postRankingScore()
	 */
	@Override
	public boolean postRankingScore(Object context, int rankingFactor,
			double rankingScore) {
		boolean retValue = false;
        // Pattern shared by the request methods: the result is false when not logged in or when
        // Save() throws. Otherwise the serialized bytes are queued and the result is true.
        if (!isLogined()) {
        	retValue = false;
        } else {
            // The request carries the game number, the ranking factor ID and a double score.
            ReqSetRankingScore reqRankingScore = new ReqSetRankingScore();
            reqRankingScore.gameNo = this.gameDataInterface.getGameNo();
            reqRankingScore.rankingFactor = rankingFactor;
            reqRankingScore.rankingScore = rankingScore;
            this.connectionManager.makeHeader(reqRankingScore.header);
            try {
                byte[] data = reqRankingScore.Save();
                MobileIxrorioExecutor executor = new MobileIxrorioExecutor(data, context, Command.postRankingScore, this);
    			threadPool.execute(executor);
    			if (Log.isLoggable(TAG, 4)) {
    				Log.i(TAG, "Put the postRankingScore command.");
    			}
    			retValue = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XDRException e) {
                e.printStackTrace();
            }
        }
        return retValue;
	}

	/**
	 * 
	 * 플레이어의 업적 달성을 시스템에 알린다.
	 * 
	 * @param context Activity
	 * @param achievementId 업적 고유 아이디
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#unlockAchievement()
	 */
	@Override
	public boolean unlockAchievement(Object context, String achievementId) {
		boolean retValue = false;
        if (!isLogined()) {
        	retValue = false;
        } else {
            // The achievement ID is sent as given, with the game number from game data.
            ReqSetAchieved reqSetAchieved = new ReqSetAchieved();
            reqSetAchieved.gameNo = this.gameDataInterface.getGameNo();
            reqSetAchieved.achieveId = achievementId;
            this.connectionManager.makeHeader(reqSetAchieved.header);
            try {
                byte[] data = reqSetAchieved.Save();
                MobileIxrorioExecutor executor = new MobileIxrorioExecutor(data, context, Command.unlockAchievement, this);
                threadPool.execute(executor);
    			if (Log.isLoggable(TAG, 4)) {
    				Log.i(TAG, "Put the unlockAchievement command.");
    			}
                retValue = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XDRException e) {
                e.printStackTrace();
            }
        }
		return retValue;
	}

	/**
	 * 
	 * Game Indicator 로그 수집을 위해 partner 서버로 로그를 전송하는 MobileIxrorioExecutor를 생성한다.
	 * 
	 * @param logName 로그명
	 * @param metaInfo 수집하고자 하는 로그파라미터와 그 값의 매핑 정보
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#reportGameMetaInfo(String, Map<String, String>)
	 */
	@Override
	public boolean reportGameMetaInfo(String logName, Map<String, String> metaInfo) {
    	// The report methods need no login. They fail only when the launching info or its
    	// serverInfos submap is missing; a missing URL key still queues a job, with a null URL.
    	Map<String,Object> launchingServerInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
    	if (launchingServerInfoMap != null) {
    		Map<String, Object> serverInfoMap = (Map<String, Object>) launchingServerInfoMap.get("serverInfos");
    		if (serverInfoMap != null) {
    			// The request bundles the GAME_INDICATOR_BIP URL, the log name and the caller's
    			// key/value map. isCheated calls this once for each flagged app.
    			ReportGameMetaInfoRequest reportMetaInfo = new ReportGameMetaInfoRequest(
    					(String) serverInfoMap.get(KEY_GAME_INDICATOR_BIP), logName, metaInfo);
    	    	MobileIxrorioExecutor executor = new MobileIxrorioExecutor(reportMetaInfo, null, Command.reportGameMetaInfo, this);
    			threadPool.execute(executor);
    			if (Log.isLoggable(TAG, 4)) {
    				Log.i(TAG, "Put the reportGameMetaInfo command.");
    			}
    			return true;
    		}
    	}
    	return false;
	}
	
	/**
	 * 
	 * Stability 로깅을 위해 partner 서버로 로그를 전송하는 MobileIxrorioExecutor를 생성한다.
	 * 
	 * @param step 유입 단계 번호
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#reportInflowStep(int)
	 */
	@Override
	public boolean reportInflowStep(int step) {
    	Map<String,Object> launchingServerInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
    	if (launchingServerInfoMap != null) {
    		Map<String, Object> serverInfoMap = (Map<String, Object>) launchingServerInfoMap.get("serverInfos");
    		if (serverInfoMap != null) {
    	    	// The request pairs the STABILITY_BIP URL with the step number.
    	    	ReportInflowStepRequest reportInflowStepRequest = new ReportInflowStepRequest(
    	    			(String) serverInfoMap.get(KEY_STABILITY_BIP), step); 
    	    	MobileIxrorioExecutor executor = new MobileIxrorioExecutor(reportInflowStepRequest, null, Command.reportInflowStep, this);
    			threadPool.execute(executor);
    			if (Log.isLoggable(TAG, 4)) {
    				Log.i(TAG, "Put the reportInflowStep command.");
    			}
    			return true;
    		}
    	}
    	return false;
	}
	
	/**
	 * 
	 * 게임연결상태 로깅을 위해 partner 서버로 로그를 전송하는 MobileIxrorioExecutor를 생성한다.
	 * 
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#reportConnectedInfo()
	 */
	@Override
	public boolean reportConnectedInfo() {
    	Map<String,Object> launchingServerInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
    	if (launchingServerInfoMap != null) {
    		Map<String, Object> serverInfoMap = (Map<String, Object>) launchingServerInfoMap.get("serverInfos");
    		if (serverInfoMap != null) {
    			String rtaBipUrl = (String) serverInfoMap.get(KEY_RTA_BIP);
    	    	// The RTA_BIP URL string itself is the job's payload; no request object is built.
    	    	MobileIxrorioExecutor executor = new MobileIxrorioExecutor(rtaBipUrl, null, Command.reportConnectedInfo, this);
    			threadPool.execute(executor);
    			if (Log.isLoggable(TAG, 4)) {
    				Log.i(TAG, "Put the reportConnectedInfo command.");
    			}
    			return true;
    		}
    	}
    	return false;
	}

	/**
	 * 
	 * To the target MemberNo consisting of body data with packetType that was previously defined msg.
	 * 
	 * @param context Activity
	 * @param toMemberNo recipient member number
	 * @param packetType msg type
	 * @param packet msg body
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#sendPacket(Object context, long toMemberNo,
	 *          int packetType, byte[] packet)
	 */
	@Override
	public boolean sendPacket(Object context, long toMemberNo, int packetType,
			byte[] packet) {
        if (isLogined()) {
            ReqSendPacket reqSendPacket = new ReqSendPacket();
            reqSendPacket.targetMemberNo = toMemberNo;
            reqSendPacket.type = packetType;
            reqSendPacket.gameNo = this.gameDataInterface.getGameNo();
            // Copies the bytes one at a time into the request's packet list, e.g. a 3-byte array
            // gives 3 list entries. The packet array must be non-null.
            for (int i = 0; i < packet.length; i++) {
                reqSendPacket.packet.add(packet[i]);
            }
            this.connectionManager.makeHeader(reqSendPacket.header);
            try {
                byte[] data = reqSendPacket.Save();
                MobileIxrorioExecutor executor = new MobileIxrorioExecutor(data, context, Command.sendPacket, this);
    			threadPool.execute(executor);
    			if (Log.isLoggable(TAG, 4)) {
    				Log.i(TAG, "Put the sendPacket command.");
    			}
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XDRException e) {
                e.printStackTrace();
            }
        }
		return false;
	}

	@Override
	public boolean addUserListToRelations(Object context,
			RelationsType relationType, List<Long> toMemberNos) {
		boolean retValue = false;
        if (!isLogined()) {
        	retValue = false;
        } else {
            ReqAddInRelationList addInRelationList = new ReqAddInRelationList();
            // The follower type is only logged, and the method returns false without queuing
            // anything.
            if (relationType == RelationsType.RELATIONS_TYPE_FOLLOWER) {
            	// Follower는 현재로선 지원하지 않는다.
            	Log.e(TAG, "Unsupported relationType.");
            } else {
                addInRelationList.relationType = relationType.value;
                // The member numbers are added in the caller's order, and any duplicates are kept.
                addInRelationList.memberNoList.addAll(toMemberNos);
                this.connectionManager.makeHeader(addInRelationList.header);
                try {
                    byte[] data = addInRelationList.Save();
                    MobileIxrorioExecutor executor = new MobileIxrorioExecutor(data, context, Command.addUserListToRelations, this);
        			threadPool.execute(executor);
        			if (Log.isLoggable(TAG, 4)) {
        				Log.i(TAG, "Put the addUserListToRelations command.");
        			}
                    retValue = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XDRException e) {
                    e.printStackTrace();
                }
            }
        }
        return retValue;
	}
	
	@Override
	public boolean registerDeviceToken(Object context, String deviceRegistrationId) {
		boolean retValue = false;
        if (!isLogined()) {
        	retValue = false;
        } else {
        	ReqRegisterPush registerPush = new ReqRegisterPush();
        	// The push type is a fixed literal, and the caller's registration ID becomes
        	// appInstanceId.
        	registerPush.pushType = "nni";
        	registerPush.appInstanceId = deviceRegistrationId;
        	registerPush.gameNo = this.gameDataInterface.getGameNo();
            this.connectionManager.makeHeader(registerPush.header);
            try {
                byte[] data = registerPush.Save();
                MobileIxrorioExecutor executor = new MobileIxrorioExecutor(data, context, Command.registerDeviceToken, this);
    			threadPool.execute(executor);
    			if (Log.isLoggable(TAG, 4)) {
    				Log.i(TAG, "Put the registerDeviceToken command.");
    			}
                retValue = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XDRException e) {
                e.printStackTrace();
            }
        }
        return retValue;
	}
	
	/**
	 * 푸시 클라이언트(기기 토큰)를 로그인한 회원과 이 게임에 등록한다. 로그인 상태가 아니면 false.
	 */
	@Override
	public boolean registerPushClient(Activity activity, Object context, String deviceToken, HSPResHandler handler) {
		ReqRegisterPushClient request = new ReqRegisterPushClient();
		// The request is built before sendPushRequest checks the login, so getMemberNo may return
		// -1 here, but the request is then dropped. osNo is a fixed value.
		request.memberNo = getMemberNo();
		request.gameNo = this.gameDataInterface.getGameNo();
		request.osNo = 2;
		request.deviceToken = deviceToken;
		request.deviceId = getDeviceUniqueId();
		return sendPushRequest(request, request.header, activity, context, handler);
	}

	/**
	 * 이 기기를 로그인한 회원의 푸시 수신 기기로 등록한다.
	 */
	@Override
	public boolean registerPushDevice(Activity activity, Object context, HSPResHandler handler) {
		// Registers the device only: the member number plus this device's UDID, with no game
		// number or token.
		ReqRegisterPushDevice request = new ReqRegisterPushDevice();
		request.memberNo = getMemberNo();
		request.deviceId = getDeviceUniqueId();
		return sendPushRequest(request, request.header, activity, context, handler);
	}

	/**
	 * 이 게임의 푸시 클라이언트 등록을 해제한다.
	 */
	@Override
	public boolean unregisterPushClient(Activity activity, Object context, HSPResHandler handler) {
		// Identifies the client by member, game and device UDID, the same three fields that
		// registerPushClient sends.
		ReqUnregisterPushClient request = new ReqUnregisterPushClient();
		request.memberNo = getMemberNo();
		request.gameNo = this.gameDataInterface.getGameNo();
		request.deviceId = getDeviceUniqueId();
		return sendPushRequest(request, request.header, activity, context, handler);
	}

	/**
	 * 이 기기의 푸시 수신 등록을 해제한다.
	 */
	@Override
	public boolean unregisterPushDevice(Activity activity, Object context, HSPResHandler handler) {
		// Mirrors registerPushDevice, with the member number and UDID.
		ReqUnregisterPushDevice request = new ReqUnregisterPushDevice();
		request.memberNo = getMemberNo();
		request.deviceId = getDeviceUniqueId();
		return sendPushRequest(request, request.header, activity, context, handler);
	}

	/**
	 * Queues one push registration request; SendPacketExecutor hands its result to the handler.
	 */
	private boolean sendPushRequest(IMessage request, ReqHeader header, Activity activity, Object context, HSPResHandler handler) {
		// Each of the four push methods passes through here. They go ahead only when logged in and
		// when the header has been filled before Save(); failures to serialize return false.
		if (!isLogined()) {
			return false;
		}
		this.connectionManager.makeHeader(header);
		try {
			// SendPacketExecutor also receives the activity and the caller's handler, unlike the
			// MobileIxrorioExecutor jobs above.
			threadPool.execute(new SendPacketExecutor(request.Save(), context, activity, this, handler));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XDRException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 
	 * 현재 userState를 반환한다.
	 * 
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#getUserState()
	 */
	@Override
	public UserState getUserState() {
		return this.userState;
	}
	
	/**
	 * 
	 * userState의 connectState를 설정한다.
	 * 
	 *  @param connectState ConnectState enum instance
	 */
	public void setConnectState(UserState.ConnectState connectState) {
		userState.setConnectState(connectState);
	}
	
	/**
	 * 
	 * userState의 errorCode를 설정한다.
	 * 
	 *  @param errorCode 에러코드
	 */
	public void setErrorCode(int errorCode) {
		userState.setErrorCode(errorCode);
	}
	
	/**
	 * 
	 * userState의 errorDetail을 설정한다.
	 * 
	 *  @param errorDetail 에러상세내용
	 */
	public void setErrorDetail(String errorDetail) {
		userState.setErrorDetail(errorDetail);
	}
	
	/**
	 * Hsp 서버 응답을 처리하는 핸들러를 반환한다.
	 */
	public MHGResponseHandler getResponseHandler() {
		return this.responseHandler;
	}

	/** 
	 * @return the deviceId
	 * 단말디바이스 고유 아이디를 반환한다.
	 */
	@Override
	public String getDeviceUniqueId() {
		// The same UDID that nomadLogin gives the connection manager and that resume and terminate
		// give the Silos API.
		return MHGContainer.getInstance().getUdid();
	}

	@Override
	public void terminate(Object context) {
		// Game number 0 is passed here, unlike resume. The session is destroyed only when the API
		// is initialized and has a logged-in member, and any exception during destroy is printed
		// and swallowed.
		SilosConnectorApi api = new SilosConnectorApi((Context) context, 0,
				MHGContainer.getInstance().getUdid());
        if (api.isInitialized() && api.getLoginMemberInfo() != null) {
            try {
				api.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

    private String getFormatString(Context c, String name, Object... objects) {
        String value = "";
        // Looks a string resource up by name at run time. It returns "" when the context is null,
        // the name is empty, the ID is 0 (not found) or getString throws. Format arguments are
        // applied only when at least one is given.
        if (c != null && name != null && name.length() != 0) {
            Resources r = c.getResources();
            int id = r.getIdentifier(name, "string", c.getPackageName());
            if (id > 0) {
                try {
                    if (objects != null && objects.length != 0) {
                        value = c.getString(id, objects);
                    } else {
                        value = c.getString(id);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
        return value;
    }

	public void createMRS() throws IllegalMRSObjectException, AddressDuplicationException {
		// Thin wrappers around the connection manager's MRS environment. createMRS throws the same
		// MRS exceptions that nomadLogin declares.
		connectionManager.createMRSEnvironment();
	}
	
	public void destroyMRS() {
		connectionManager.destroyMRSEnvironment();
	}

	@Override
	public boolean isCracked() {
        Log.i(TAG, "Checking for Root binary");
        // Checks for a file named "su" in each of these six directories. The first hit returns
        // true, and every miss before it is logged.
        String[] places = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/" };
        for (String where : places) {
            File rootBinary = new File(where + "su");
            if (rootBinary.exists()) {
                Log.e(TAG, "Root was found here: " + where);
                return true;
            } else {
                Log.i(TAG, "Root was NOT found here: " + where);
            }
        }
        return false;
    }

	@Override
	public boolean isCheated() {
		boolean ret = false;
		// Runs only once Litmus is initialized. The result is true whenever the check returns a
		// non-null bundle, even when its list is empty or the reporting loop fails.
		if (MHGContainer.getInstance().isLitmusInitialized()) {
			Bundle resultBundle = MHGContainer.getInstance().getCheckGameCheatClass().CheckGameCheat();
			if ( resultBundle != null ){
				// The three lists are parallel: entry i of AppName, PackageName and MD5 describes
				// the same app, and md5Index walks them together.
				ArrayList<String> appNameList = (ArrayList<String>) resultBundle.get("AppName");
				ArrayList<String> packageList = (ArrayList<String>) resultBundle.get("PackageName");
				ArrayList<String> md5List = (ArrayList<String>) resultBundle.get("MD5");
				try {
					int md5Index = 0;
					// Sends one "litmus" report per app name; two flagged apps give two reports,
					// with indexes 0 and 1. An exception, such as a shorter list or a missing one,
					// ends the loop early but leaves the result true.
					for(String appData : appNameList) {
						Map<String, String> metaInfo = new HashMap<String, String>();
						metaInfo.put("ocr_dt", SimpleCalendar.getInstance().toString14());
						metaInfo.put("md5", md5List.get(md5Index));
						// The app name is URL-encoded with the one-argument encode, which uses the
						// platform's default charset.
						metaInfo.put("app", URLEncoder.encode(appData));
						metaInfo.put("nat_cd", MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getLocale());
						metaInfo.put("litmus_ver", "v1.4");
						metaInfo.put("pat_ver", MHGContainer.getInstance().getLitmusVersion());
						metaInfo.put("pkg", packageList.get(md5Index) );
						reportGameMetaInfo("litmus", metaInfo);
						md5Index++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ret = true;
			}
		}
		return ret;
	}

}
