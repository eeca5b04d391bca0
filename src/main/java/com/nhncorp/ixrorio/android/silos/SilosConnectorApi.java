/*
 * Wraps a shared HsplsMessageExecutor in a client API for session setup, device and
 * identity-provider logins, account mapping, device reset, logout, OAuth export and import, and
 * billing checks. Most operations fill an XDR request with the stored device id plus MAC, UDID,
 * carrier, model and OS values, send it through the executor, and turn the answer or any exception
 * into a HandleResponse. Successful logins and mappings store the next auto-login auth data and a
 * member snapshot as JSON preferences under the executor's file prefix, and later auto-login calls
 * and getLastLoginMemberInfo read them back. Results are also pushed to callbacks registered in
 * SilosCallbackContainer. The Handler overloads run the same work on a new thread. The executor is
 * marked initialized only by a successful initialize, and destroy checks that flag.
 */
package com.nhncorp.ixrorio.android.silos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;
import com.nhncorp.ixrorio.android.silos.api.SilosCallbackContainer;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;
import com.nhncorp.ixrorio.android.silos.model.OAuthData;
import com.nhncorp.ixrorio.android.silos.model.SessionKeyInfo;
import com.nhncorp.ixrorio.android.silos.model.SilosConstants;
import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003.*;
import com.nhncorp.ixrorio.android.silos.model.XDR.XDRException;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.ByteUtil;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.nomad.util.DeviceInfoUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.PreferenceUtil;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Keeps only the context, service id and device id itself; session and login state are read
 * through the executor obtained from HsplsMessageExecutor.getInstance.
 */
public class SilosConnectorApi
{
	/**
	 * Caller-facing codes 0 to 3 for the welcome page and the three login flows. The Handler
	 * overloads post what values 1 to 4 instead (initialize 1, deviceLogin 2, idpLogin 3,
	 * idpAutoLogin 4), so these constants are not message codes.
	 */
	public static final int LOAD_WELCOM_PAGE = 0;
	public static final int DEVICE_LOGIN = 1;
	public static final int IDP_MANUALLY_LOGIN = 2;
	public static final int IDP_AUTO_LOGIN = 3;
	/**
	 * Written to osType_ in every request that carries an OS type.
	 */
	private static final int ANDROID = 2;
	/**
	 * Used by logout, importByOAuth and getLastLoginMemberInfo, which take no Context argument;
	 * the other methods use their own mContext parameter, which hides this field.
	 */
	private Context mContext = null;
	/**
	 * Carries every network exchange and holds the session state that the getters near the end of
	 * the class expose.
	 */
	private final HsplsMessageExecutor messageExecutor;
	private final int serviceId;
	/**
	 * Returned by getMachineId and sent as machineID_, so every request uses the constructor's
	 * device id rather than one derived from a Context.
	 */
	private String deviceId = null;

	/**
	 * Keys of the BI data map: the second constructor fills the first three once, and each login
	 * that sends BI data refreshes NETWORKING_TYPE.
	 */
	private final String GAME_CLIENT_VERSION = "GAME_CLIENT_VERSION";
	private final String MARKET_CODE = "MARKET_CODE";
	private final String HSP_VERSION = "HSP_VERSION";
	private final String NETWORKING_TYPE = "NETWORKING_TYPE";


	/**
	 * Passes no host or port to the executor and installs no BI data map, unlike the other
	 * constructor.
	 */
	public SilosConnectorApi(final Context mContext, final int serviceId, final String deviceId)
	{
		this.mContext = mContext;
		this.serviceId = serviceId;
		Log.d("HSP > ", "SilosConnectorApi 생성자(1) : " + deviceId);
		this.deviceId = deviceId;
		AppUtil.getDeployPhase(mContext);
		this.messageExecutor = HsplsMessageExecutor.getInstance(mContext, deviceId);
	}

	/**
	 * Passes host and port to the executor and stores the game client version, market code and HSP
	 * version as BI data for later login requests.
	 */
	public SilosConnectorApi(final Context mContext, int serviceId, final String host, final int port, final String deviceId, final String gameVer, final String marketCode, final String hspVersion)
	{
		this.mContext = mContext;
		this.serviceId = serviceId;
		Log.d("HSP > ", "SilosConnectorApi 생성자(2) : " + deviceId);
		this.deviceId = deviceId;
		AppUtil.getDeployPhase(mContext);
			
		this.messageExecutor = HsplsMessageExecutor.getInstance(mContext, host, port, deviceId);

		// Starts with three entries; NETWORKING_TYPE is added at login time because the network
		// can change between construction and login.
		HashMap<String, String> biData = new HashMap<String, String>();
		biData.put(GAME_CLIENT_VERSION, gameVer);
		biData.put(MARKET_CODE, marketCode);
		biData.put(HSP_VERSION, hspVersion);
		this.messageExecutor.setBIData(biData);
		
		
	}

	/**
	 * Runs a two-step handshake: it fetches the server public key, then registers this client's
	 * session key. The first non-zero retCode is returned as is. A missing session key becomes
	 * 9991 with the common error string. Any exception is mapped by getErrorMessage.
	 */
	public HandleResponse initialize(final Context mContext)
	{

		HandleResponse response;
		try {
			final HSPLSXDRGetServerPublicKeyReq_v1_003 req = new HSPLSXDRGetServerPublicKeyReq_v1_003();
			final HSPLSXDRGetServerPublicKeyAns_v1_003 ans = this.messageExecutor.getServerPublicKey(req);

			// A failed key fetch stops here, so no session key is registered and the executor
			// stays uninitialized.
			if (ans.retCode_ != 0)
			{
				response = new HandleResponse(ans.retCode_, ans.retString_);
			}
			else
			{
				final HSPLSXDRRegClientSessionKeyReq_v1_003 req2 = new HSPLSXDRRegClientSessionKeyReq_v1_003();
				SessionKeyInfo skey = this.messageExecutor.getSessionKey(this.deviceId);
				// getSessionKey is keyed by the device id; without a key nothing can be
				// registered, so 9991 is returned and the initialized flag is left unset.
				if (skey == null)
				{
					response = new HandleResponse(9991, SilosConstants.ERR_COMMON_STRING);
				}
				else
				{
					// The key and IV vectors come from the same SessionKeyInfo, so the server
					// receives a matching pair.
					req2.clientSessonKey_.key_ = skey.getKeyVector();
					req2.clientSessonKey_.iv_ = skey.getIvVector();
					req2.serviceID_ = this.serviceId;
					req2.mac_ = EncryptUtil.getMacAddress(mContext);
					req2.udid_ = EncryptUtil.getUdid(mContext);
					req2.osType_ = ANDROID;
					req2.machineID_ = deviceId;
					

					final HSPLSXDRRegClientSessionKeyAns_v1_003 ans2 = this.messageExecutor.registClientSessionKey(req2);
					// A null registration answer takes the same path as success: the executor is
					// marked initialized and the key-fetch answer is returned.
					if( ans2 != null ){
						if (ans2.retCode_ != 0)
						{
							// For example, a key fetch returning 0 and a registration returning 5
							// yields a response with code 5 and leaves the executor uninitialized.
							response = new HandleResponse(ans2.retCode_, ans2.retString_);
						}
						else
						{
							// Must be set before destroy runs, since destroy sends DeleteSession
							// only when the executor reports initialized.
							this.messageExecutor.setInitialized(true);
							// Reports the key-fetch answer, whose retCode is 0 on this path, so
							// success appears as code 0.
							response = new HandleResponse(ans.retCode_, ans.retString_);
						}
					}else{
						this.messageExecutor.setInitialized(true);
						response = new HandleResponse(ans.retCode_, ans.retString_);
					}
				}

			}

		} catch (final Exception e) {
			Log.e("SILOS", e.getMessage(), e);
			// For example, a SocketTimeoutException during either request becomes code -2147434495
			// with the time-out string.
			response = getErrorMessage(e);
		}

		return response;

	}
		
	/**
	 * Runs the synchronous initialize on a new thread and posts its HandleResponse as msg.obj with
	 * what set to 1. It returns true at once, before the handshake has finished, so the result
	 * arrives only through the handler.
	 */
	public boolean initialize(Handler mHandler,final Context mContext)
	{
		
		Thread _thread = new Thread() {
			public void run() {
				try {
					HandleResponse result = initialize(mContext);

					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// initialize catches its own exceptions, so this mainly catches failures in
					// obtaining or sending the message; the handler then receives nothing.
					Log.e("SILOS", e.getMessage(), e);
				}
			}
		};
		_thread.start();
		return true;
	}
	
	/**
	 * Reads the login type the executor has recorded from the server; call it after initialize or
	 * a login so that the value is set.
	 */
	public int getLoginType()
	{

		return this.messageExecutor.getLoginTypeRecommandedByServer();
	}
	
	/**
	 * Sends a device login with device details and BI data. On retCode 0 it stores the executor's
	 * member info. It notifies the login callback, fetching a fresh ticket for it, and maps a null
	 * answer to 9991. The background MAC refresh starts only when no exception was thrown.
	 */
	public HandleResponse deviceLogin(final Context mContext) throws Exception
	{
		Log.i("SILOS", "Login Request Start");
		
	    HandleResponse response = new HandleResponse();
	    
	    try
	    {
	    	final HSPLSXDRDeviceLogInReq_v1_003 req;
	    	final HSPLSXDRDeviceLogInAns_v1_003 ans;

	    	req = new HSPLSXDRDeviceLogInReq_v1_003();
	    	// getMachineId ignores the context and returns the constructor's device id.
	    	req.machineID_ = getMachineId(mContext);
	    	req.mac_ = EncryptUtil.getMacAddress(mContext);
		req.udid_ = EncryptUtil.getUdid(mContext);
			
	    	req.telecom_ = DeviceInfoUtil.getWanCarrierName(mContext);
	    	req.deviceModel_ = android.os.Build.MODEL;
	    	req.deviceOS_ = android.os.Build.VERSION.RELEASE;
	    	req.osType_ = ANDROID;
	    	
			// The put replaces any earlier NETWORKING_TYPE entry, and the value is null when
			// neither mobile data nor Wi-Fi is connected.
			HashMap<String, String> biData = this.messageExecutor.getBIData();
			biData.put(NETWORKING_TYPE, getNetworkType(mContext));
			req.biData_ = biData;
			
	    	Log.i("SILOS", "Login Connect");
			ans = this.messageExecutor.deviceLogIn(req);   
			
			if(ans != null && ans.retCode_ == 0)
			{
				// Saves the member info the executor holds after deviceLogIn returns, so the
				// snapshot matches the executor's state, not fields copied from ans.
				saveLoginMemberInfo(mContext,getLoginMemberInfo());
			}
			
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			if (null != callbackContainer)
			{
				CompletionCallbackType callback = callbackContainer.getLoginCallback();
				
				// Result keys are added to the map the container returns, or to a new map when it
				// returns null, so any user-supplied entries reach the callback together with the
				// result.
				HashMap<String, Object> callbackUserParam = callbackContainer.getLoginCallbackUserParam();
				if (null != callback)
				{
					if (null == callbackUserParam)
					{
						callbackUserParam = new HashMap<String, Object>();
					}
					// Only this device-login path guards against a null answer before reading
					// memberInfo_; the callback then receives just the user entries and the
					// ticket.
					if(ans != null)
					{
						callbackUserParam.put("sno", ans.memberInfo_.memberNo_);
						callbackUserParam.put("id", ans.memberInfo_.IDPUserID_);
						callbackUserParam.put("retCode", ans.retCode_);
						callbackUserParam.put("retString", ans.retString_);
						callbackUserParam.put("res", ans);
					}
					// Makes a second server request; getHSPTicket returns null on failure, which
					// is passed on as a null SILOS_TICKET.
					byte[] ticket = this.getHSPTicket();
					callbackUserParam.put("SILOS_TICKET", ticket != null ? new String(ticket) : null);
					callback.callback(callbackUserParam);
				}
			}
			 if(ans != null)
			{
				 response.setResultCode(ans.retCode_);
					response.setResultString(ans.retString_);
			}else{
				// A null answer from the executor is reported as 9991 with the common error
				// string.
				response.setResultCode(9991);
				response.setResultString(SilosConstants.ERR_COMMON_STRING);
			}
				 
			
	    }
	    catch (Exception e)
	    {
	    	Log.e(
		          "SILOS",
		          e.getLocalizedMessage(), e);
	            // Returns before rewriteDeviceInfo, and unlike the IDP login paths it does not
	            // fire callTimeOutCallback.
	            response  = getErrorMessage(e);
	        return response;
	        }
	    rewriteDeviceInfo(mContext); //단말정보 백그라운드에서 update
	    return response;
		
	}
	
	/**
	 * Asynchronous deviceLogin; the result is posted with what set to 2, and the immediate true
	 * means only that the thread was started.
	 */
	public boolean deviceLogin(Handler mHandler,final Context mContext)
	{
		
		Thread _thread = new Thread() {
			public void run() {
				try {
					HandleResponse result = deviceLogin(mContext);
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.e("SILOS", e.getMessage(), e);
				}
			}
		};
		_thread.start();
		return true;
	}
	
	/**
	 * Logs in through an identity provider using its code, user id, user number and ticket. On
	 * retCode 0 it rotates the stored auto-login auth data and saves the member snapshot. It then
	 * notifies the login callback on any answer. An exception also fires callTimeOutCallback
	 * before the mapped error is returned.
	 */
	public HandleResponse idpLogin(final Context mContext, final int IDPCode, final String IDPUserID, final String IDPUserNo,final String IDPTicket) throws Exception
	{
		Log.i("SILOS", "idpLogin Request Start");
		
	    HandleResponse response = new HandleResponse();
	    
	    try
	    {
	    	final HSPLSXDRIDPLogInReq_v1_003 req;
	    	final HSPLSXDRIDPLogInAns_v1_003 ans;

	    	req = new HSPLSXDRIDPLogInReq_v1_003();
	    	req.machineID_ = getMachineId(mContext);
	    	req.mac_ = EncryptUtil.getMacAddress(mContext);
			req.udid_ = EncryptUtil.getUdid(mContext);
	    	req.telecom_ = DeviceInfoUtil.getWanCarrierName(mContext);
	    	req.deviceModel_ = android.os.Build.MODEL;
	    	req.deviceOS_ = android.os.Build.VERSION.RELEASE;
	    	req.osType_ = ANDROID;
	    	
			req.IDPCode_ = IDPCode;
			req.IDPUserID_ = IDPUserID;
			req.IDPTicket_ = IDPTicket;
			req.IDPUserNo_ =IDPUserNo;
			
			HashMap<String, String> biData = this.messageExecutor.getBIData();
			biData.put(NETWORKING_TYPE, getNetworkType(mContext));
			req.biData_ =biData;

	    	Log.i("SILOS", "idpLogin Connect");
			ans = this.messageExecutor.idpLogIn(req);     
			// Auth data is written before the member snapshot; the two go to separate preference
			// slots, 0 and 1, under the same file prefix.
			if (ans.retCode_ == 0)
		       {             
		          // The server's next auto-login ID and data replace the stored record, and
		          // idpAutoLogin later reads and sends them.
		          saveNextAutoLoginAuthData(mContext, ans.nextAutoLogInAuthDataID_, ans.nextAutoLogInAuthData_,ans.memberInfo_.memberNo_);
		          saveLoginMemberInfo(mContext,getLoginMemberInfo());
		       }
			
			
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			if (null != callbackContainer)
			{
				CompletionCallbackType callback = callbackContainer.getLoginCallback();
				
				HashMap<String, Object> callbackUserParam = callbackContainer.getLoginCallbackUserParam();
				if (null != callback)
				{
					if (null == callbackUserParam)
					{
						callbackUserParam = new HashMap<String, Object>();
					}
					// Unlike deviceLogin, this path reads ans fields without a null check, so a
					// null answer ends in the catch block with the timeout callback.
					callbackUserParam.put("sno", ans.memberInfo_.memberNo_);
					callbackUserParam.put("id", ans.memberInfo_.IDPUserID_);
					callbackUserParam.put("retCode", ans.retCode_);
					callbackUserParam.put("retString", ans.retString_);
					callbackUserParam.put("res", ans);
					callbackUserParam.put("SILOS_TICKET", new String(this.getHSPTicket()));
					callback.callback(callbackUserParam);
				}
			}
			response.setResultCode(ans.retCode_);
			response.setResultString(ans.retString_);
			
	    }
	    catch (Exception e)
	    {
	        Log.e(
		          "SILOS",
		          e.getLocalizedMessage(), e);
	                    
	        	// Fires for any exception, not only timeouts: the login callback sees retCode 9999
	        	// while the returned response carries the code chosen by getErrorMessage.
	        	callTimeOutCallback();
	            response  = getErrorMessage(e);
	        return response;
	        }
	    rewriteDeviceInfo(mContext); //단말정보 백그라운드에서 update
	    return response;
		
	}
	
	/**
	 * Asynchronous idpLogin posting what 3; the last argument is forwarded as the IDP ticket.
	 */
	public boolean idpLogin(Handler mHandler, final Context mContext, final int IDPCode, final String IDPUserID, final String IDPUserNo,final String authData)
	{
		Thread _thread = new Thread() {
			public void run() {
				try {
					HandleResponse result = idpLogin(mContext,IDPCode,IDPUserID,IDPUserNo,authData);
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.e("SILOS", e.getMessage(), e);
				}
			}
		};
		_thread.start();
		return true;
	}
	
	/**
	 * Logs in with the auto-login auth data stored by the previous successful IDP login or
	 * mapping. On retCode 0 it stores the next data the server issues, so each success uses up the
	 * stored record. The login callback fires on any answer.
	 */
	public HandleResponse idpAutoLogin(final Context mContext)throws Exception
	{
		Log.i("SILOS", "idpAutoLogin Request Start");
		
	    HandleResponse response = new HandleResponse();
	    
	    try
	    {
	    	final HSPLSXDRIDPAutoLogInReq_v1_003 req;
	    	final HSPLSXDRIDPAutoLogInAns_v1_003 ans;

	    	req = new HSPLSXDRIDPAutoLogInReq_v1_003();
	    	req.machineID_ = getMachineId(mContext);
	    	req.mac_ = EncryptUtil.getMacAddress(mContext);
			req.udid_ = EncryptUtil.getUdid(mContext);
			
	    	req.telecom_ = DeviceInfoUtil.getWanCarrierName(mContext);
	    	req.deviceModel_ = android.os.Build.MODEL;
	    	req.deviceOS_ = android.os.Build.VERSION.RELEASE;
	    	req.osType_ = ANDROID;
	    	
			HashMap<String, String> biData = this.messageExecutor.getBIData();
			biData.put(NETWORKING_TYPE, getNetworkType(mContext));
			req.biData_ = biData;
			
			// The boolean result is not checked here, so the request is sent even when no stored
			// record could be loaded; idpTryAutoLogin is the variant that stops in that case.
			loadAutoLoginAuthData(mContext, req);

	    	Log.i("SILOS", "idpAutoLogin Connect");
			ans = this.messageExecutor.idpAutoLogin(req);     
			// For example, a request sent with ID 12 that receives next ID 13 overwrites the
			// record, and the following auto-login sends ID 13.
			if (ans.retCode_ == 0)
		       {             
		          saveNextAutoLoginAuthData(mContext, ans.nextAutoLogInAuthDataID_, ans.nextAutoLogInAuthData_,ans.memberInfo_.memberNo_);
		          saveLoginMemberInfo(mContext,getLoginMemberInfo());
		       }
			
			
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			if (null != callbackContainer)
			{
				CompletionCallbackType callback = callbackContainer.getLoginCallback();
				
				HashMap<String, Object> callbackUserParam = callbackContainer.getLoginCallbackUserParam();
				if (null != callback)
				{
					if (null == callbackUserParam)
					{
						callbackUserParam = new HashMap<String, Object>();
					}
					callbackUserParam.put("sno", ans.memberInfo_.memberNo_);
					callbackUserParam.put("id", ans.memberInfo_.IDPUserID_);
					callbackUserParam.put("retCode", ans.retCode_);
					callbackUserParam.put("retString", ans.retString_);
					callbackUserParam.put("res", ans);
					callbackUserParam.put("SILOS_TICKET", new String(this.getHSPTicket()));
					callback.callback(callbackUserParam);
				}
			}
			
			response.setResultCode(ans.retCode_);
			response.setResultString(ans.retString_);
	    }
	    catch (Exception e)
	    {
	        Log.e(
		          "SILOS",
		          e.getLocalizedMessage(), e);
	        callTimeOutCallback();
	            response  = getErrorMessage(e);
	        return response;
	        }
	    rewriteDeviceInfo(mContext); //단말정보 백그라운드에서 update
	    return response;
	}
	
	/**
	 * Asynchronous idpAutoLogin posting what 4.
	 */
	public boolean idpAutoLogin(Handler mHandler,final Context mContext)
	{
		
		Thread _thread = new Thread() {
			public void run() {
				try {
					HandleResponse result = idpAutoLogin(mContext);
					Message msg = mHandler.obtainMessage();
					msg.what = 4;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.e("SILOS", e.getMessage(), e);
				}
			}
		};
		_thread.start();
		return true;
	}
	
	/**
	 * Same exchange as idpAutoLogin, but it stops without contacting the server when the stored
	 * record cannot be loaded. It also notifies the login callback only on retCode 0.
	 */
	public HandleResponse idpTryAutoLogin(final Context mContext)throws Exception
	{
		Log.i("SILOS", "idpAutoLogin Request Start");
		
	    HandleResponse response = new HandleResponse();
	    
	    try
	    {
	    	final HSPLSXDRIDPAutoLogInReq_v1_003 req;
	    	final HSPLSXDRIDPAutoLogInAns_v1_003 ans;

	    	req = new HSPLSXDRIDPAutoLogInReq_v1_003();
	    	req.machineID_ = getMachineId(mContext);
	    	req.mac_ = EncryptUtil.getMacAddress(mContext);
			req.udid_ = EncryptUtil.getUdid(mContext);
			
	    	req.telecom_ = DeviceInfoUtil.getWanCarrierName(mContext);
	    	req.deviceModel_ = android.os.Build.MODEL;
	    	req.deviceOS_ = android.os.Build.VERSION.RELEASE;
	    	req.osType_ = ANDROID;
	    	
			HashMap<String, String> biData = this.messageExecutor.getBIData();
			biData.put(NETWORKING_TYPE, getNetworkType(mContext));
			req.biData_ = biData;
			
			// For example, with no saved preference the empty JSON object has no LAST key, loading
			// returns false, and the caller gets -2147442688 with the invalid system info string.
			if (!loadAutoLoginAuthData(mContext, req) )
			{
				response.setResultCode(-2147442688);
		    	response.setResultString(SilosConstants.ERR_INVALID_SYSTEM_INFO_STRING);
				return response;
			}

	    	Log.i("SILOS", "idpAutoLogin Connect");
			ans = this.messageExecutor.idpAutoLogin(req);     
			if (ans.retCode_ == 0)
		       {             
		          saveNextAutoLoginAuthData(mContext, ans.nextAutoLogInAuthDataID_, ans.nextAutoLogInAuthData_,ans.memberInfo_.memberNo_);
		          saveLoginMemberInfo(mContext,getLoginMemberInfo());
		          
		          // Only a successful auto-login reaches the callback here, so failed attempts are
		          // seen only through the returned response.
		          SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
					if (null != callbackContainer)
					{
						CompletionCallbackType callback = callbackContainer.getLoginCallback();
						
						HashMap<String, Object> callbackUserParam = callbackContainer.getLoginCallbackUserParam();
						if (null != callback)
						{
							if (null == callbackUserParam)
							{
								callbackUserParam = new HashMap<String, Object>();
							}
							callbackUserParam.put("sno", ans.memberInfo_.memberNo_);
							callbackUserParam.put("id", ans.memberInfo_.IDPUserID_);
							callbackUserParam.put("retCode", ans.retCode_);
							callbackUserParam.put("retString", ans.retString_);
							callbackUserParam.put("res", ans);
							callbackUserParam.put("SILOS_TICKET", new String(this.getHSPTicket()));
							callback.callback(callbackUserParam);
						}
					}
		       }
			response.setResultCode(ans.retCode_);
			response.setResultString(ans.retString_);
			
	    }
	    catch (Exception e)
	    {
	        Log.e(
		          "SILOS",
		          e.getLocalizedMessage(), e);
	            // Fires the retCode 9999 login callback for any exception, in the same way as
	            // idpLogin.
	            callTimeOutCallback();         
	            response  = getErrorMessage(e);
	        return response;
	        }
	    rewriteDeviceInfo(mContext); //단말정보 백그라운드에서 update
	    return response;
	}
	
	
	/**
	 * Sends LogOut and returns true only for retCode 0; any exception returns false.
	 */
	public boolean logout() throws Exception
	{
		Log.i("SILOS", "Logout Request Start");
		boolean result;
		 try
		    {
		    	final HSPLSXDRLogOutReq_v1_003 req;

		    	req = new HSPLSXDRLogOutReq_v1_003();
				Log.i("SILOS", "logout Connect");
				final HSPLSXDRLogOutAns_v1_003 ans1 = this.messageExecutor.logout(req);     
				// Runs after the logout request returns but before its code is checked, so the
				// auto-login record is overwritten with ID 0 and member 0 even when the server
				// rejects the logout. If the request throws, the record is left as it was. The
				// member snapshot is not touched.
				saveNextAutoLoginAuthData(mContext, 0, null, 0);

				if (ans1.retCode_ == 0)
				{
					result = true;
				}
				else
				{
					result = false;
				}
		    }
		    catch (Exception e)
		    {
		          Log.e("SILOS", e.getMessage(), e);
		          
		          result = false;
		    } 
		    
		    return result;
	}
	
	/**
	 * Asks the server to reset this device's registration. On success it overwrites the stored
	 * auto-login record. It notifies the reset-device callback on any answer, with retCode,
	 * retString and res but no ticket.
	 */
	public HandleResponse resetDevice(final Context mContext) throws Exception
	{
		Log.i("SILOS", "resetDevice Start");
		HandleResponse response;
		try {
		    	final HSPLSXDRResetDeviceReq_v1_003 req;

		    	req = new HSPLSXDRResetDeviceReq_v1_003();
		    	req.machineID_ = getMachineId(mContext);
		    	req.mac_ = EncryptUtil.getMacAddress(mContext);
				req.udid_ = EncryptUtil.getUdid(mContext);
				
				final HSPLSXDRResetDeviceAns_v1_003 ans1 = messageExecutor.resetDevice(req);
				
				if (ans1.retCode_ == 0)
				{
					// Overwrites the auto-login record with ID 0 and member 0, so a later
					// idpTryAutoLogin sends ID 0.
					saveNextAutoLoginAuthData(mContext, 0, null, 0);
					saveLoginMemberInfo(mContext,null);
				}
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				if (null != callbackContainer)
				{
					CompletionCallbackType callback = callbackContainer.getResetDeviceCallback();
					
					HashMap<String, Object> callbackUserParam = callbackContainer.getResetDeviceCallbackUserParam();
					if (null != callback)
					{
						if (null == callbackUserParam)
						{
							callbackUserParam = new HashMap<String, Object>();
						}
						callbackUserParam.put("retCode", ans1.retCode_);
						callbackUserParam.put("retString", ans1.retString_);
						callbackUserParam.put("res", ans1);
						callback.callback(callbackUserParam);
					}
				}
				response = new HandleResponse(ans1.retCode_, ans1.retString_);
		    }
		    catch (Exception e)
		    {
		    	Log.e("SILOS", e.getMessage(), e);
		    	response = getErrorMessage(e);
		    }
		    
		    return response;
	}

	/**
	 * Maps this device to an identity-provider account. On success it rotates the auto-login data
	 * and saves the member snapshot. It notifies the mapping-device callback with a fresh ticket
	 * on any answer. No timeout callback is fired on exceptions.
	 */
	public HandleResponse mapHSPMemberNoToIDPUserID(final Context mContext, final int IDPCode, final String IDPUserID, final String IDPUserNo, final String ticket) throws Exception
	{
		Log.i("SILOS", "Check Real Name Request Start");
		HandleResponse response;
		try {
		    	final HSPLSXDRMapppingDeviceToIdpIdReq_v1_003 req;

		    	req = new HSPLSXDRMapppingDeviceToIdpIdReq_v1_003();
		    	req.machineID_ = getMachineId(mContext);
		    	req.mac_ = EncryptUtil.getMacAddress(mContext);
				req.udid_ = EncryptUtil.getUdid(mContext);
				
				req.IDPCode_ = IDPCode;
				req.IDPUserID_ = IDPUserID;
				req.IDPUserNo_ = IDPUserNo;
				req.IDPTicket_ = ticket;
				
				final HSPLSXDRMapppingDeviceToIdpIdAns_v1_003 ans1 = messageExecutor.mapppingDeviceToIdpId(req);
				
				if (ans1.retCode_ == 0)
				{
					saveNextAutoLoginAuthData(mContext, ans1.nextAutoLogInAuthDataID_, ans1.nextAutoLogInAuthData_,ans1.memberInfo_.memberNo_);
					saveLoginMemberInfo(mContext,getLoginMemberInfo());
				}
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				if (null != callbackContainer)
				{
					CompletionCallbackType callback = callbackContainer.getMappingDeviceCallback();
					
					HashMap<String, Object> callbackUserParam = callbackContainer.getMappingDeviceCallbackUserParam();
					if (null != callback)
					{
						if (null == callbackUserParam)
						{
							callbackUserParam = new HashMap<String, Object>();
						}
						callbackUserParam.put("sno", ans1.memberInfo_.memberNo_);
						callbackUserParam.put("id", ans1.memberInfo_.IDPUserID_);
						callbackUserParam.put("retCode", ans1.retCode_);
						callbackUserParam.put("retString", ans1.retString_);
						callbackUserParam.put("res", ans1);
						callbackUserParam.put("SILOS_TICKET", new String(this.getHSPTicket()));
						callback.callback(callbackUserParam);
					}
				}

				// Sits inside the try, so the MAC refresh starts only when every earlier step,
				// including the callback, completed without throwing.
				rewriteDeviceInfo(mContext); //단말정보 백그라운드에서 update
				response = new HandleResponse(ans1.retCode_, ans1.retString_);
		    }
		    catch (Exception e)
		    {
		    	
		    	Log.e("SILOS", e.getMessage(), e);
		    	
		    	
		    	response = getErrorMessage(e);
		    
		    }
		    
		    
		    return response;
	}
    
	
	/**
	 * Queries the server's login status, notifies the check-session callback with retCode,
	 * retString and the executor's status, and returns that status. Any exception returns -1
	 * instead.
	 */
	public int checkLoginStatus() throws Exception
	{
		Log.i("SILOS", "checkSessionState Start");
		int loginStatus;
		try {
		    	final HSPLSXDRCheckLogInStatusReq_v1_003 req;
		    	req = new HSPLSXDRCheckLogInStatusReq_v1_003();

		    	final HSPLSXDRCheckLogInStatusAns_v1_003 ans1 = messageExecutor.checkLoginStatus(req);
		    	
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				if (null != callbackContainer)
				{
					CompletionCallbackType callback = callbackContainer.getCheckSessionCallback();
					
					HashMap<String, Object> callbackUserParam = callbackContainer.getCheckSessionCallbackUserParam();
					if (null != callback)
					{
						if (null == callbackUserParam)
						{
							callbackUserParam = new HashMap<String, Object>();
						}
						callbackUserParam.put("retCode", ans1.retCode_);
						callbackUserParam.put("retString", ans1.retString_);
						// Reads the same executor status that is returned below, so the callback
						// and the caller see the same value unless the executor changes it in
						// between.
						callbackUserParam.put("loginStatus",getLoginStatus());
						callback.callback(callbackUserParam);
					}
				}
		    	loginStatus = messageExecutor.getLoginStatus();
		    }
		    catch (Exception e)
		    {
		        Log.e("SILOS", e.getMessage(), e);
		        loginStatus = -1;
		    }
	        
	        return loginStatus;
	}
	
	/**
	 * Requests session auth data as a byte array. Despite the throws clause, every exception is
	 * caught and turned into a null return, which callers must allow for.
	 */
	public byte[] getHSPTicket() throws Exception
	{
		Log.i("SILOS", "Get Session Auth Data");
		byte[] ans1;
		try {
		    	final HSPLSXDRSessionAuthData_v1_003 req;
		    	

		    	req = new HSPLSXDRSessionAuthData_v1_003();

		    	ans1 = messageExecutor.getHSPTicket(req);
		    	if( ans1 != null ){
		    		Log.i("SILOS", "=======> ticket received");
		    	}
		    	
		}
		    catch (Exception e)
		    {
		    	Log.e("SILOS", e.getMessage(), e);
		    	ans1 = null;
		    }
	    
	    return ans1;
	}
	
	/**
	 * Live member info held by the executor for the current session, as opposed to the persisted
	 * snapshot returned by getLastLoginMemberInfo.
	 */
	public MemberInfo getLoginMemberInfo()
	{
		return this.messageExecutor.getMemberInfo();
	}
	
	/**
	 * Reads the snapshot from preference slot 1, so it survives restarts but reflects only the
	 * last saved login.
	 */
	public MemberInfo getLastLoginMemberInfo()
	{
		return loadSavedMemberInfo(mContext);
	}
	
	/**
	 * Copies the ten OAuth fields into an XDR OAuth record and sends an export request that
	 * carries no device fields. It notifies the mapping-device callback only on retCode 0 and
	 * stores nothing locally. Exceptions are logged at debug level.
	 */
	public HandleResponse exportByOAuth(final int oAuthProvider, final OAuthData oAuthData) throws Exception
	{
		Log.i("SILOS", "Export By OAuth");
		HandleResponse response;
		try {
		    	final HSPLSXDRExportByOAuthReq_v1_003 req;
		    	
		    	req = new HSPLSXDRExportByOAuthReq_v1_003();
		    	final HSPLSXDROAuthData_v1_003 xdrOAuthData = new HSPLSXDROAuthData_v1_003();
		    	xdrOAuthData.oauthConsumerKey_ = oAuthData.oauthConsumerKey_;
		    	xdrOAuthData.oauthNonce_ = oAuthData.oauthNonce_;
		    	xdrOAuthData.oauthSignature_ = oAuthData.oauthSignature_;
		    	xdrOAuthData.oauthSignatureMethod_ = oAuthData.oauthSignatureMethod_;
		    	xdrOAuthData.oauthTimestamp_ = oAuthData.oauthTimestamp_;
		    	xdrOAuthData.oauthToken_ = oAuthData.oauthToken_;
		    	xdrOAuthData.oauthVerifier_ = oAuthData.oauthVerifier_;
		    	xdrOAuthData.oauthVersion_ = oAuthData.oauthVersion_;
		    	xdrOAuthData.oauthConsumerKeySecret_ = oAuthData.oauthConsumerKeySecret_;
		    	xdrOAuthData.oauthTokenSecret_ = oAuthData.oauthTokenSecret_;
		    	req.oAuthProvider_ = oAuthProvider;
		    	req.oAuthData_ = xdrOAuthData;

		        final HSPLSXDRExportByOAuthAns_v1_003 ans1 = messageExecutor.exportByOAuth(req);
		        
		        if (ans1.retCode_ == 0)
		        {
		            SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
		            if (null != callbackContainer)
		            {
		                CompletionCallbackType callback = callbackContainer.getMappingDeviceCallback();
		                
		                HashMap<String, Object> callbackUserParam = callbackContainer.getMappingDeviceCallbackUserParam();
		                if (null != callback)
		                {
		                    if (null == callbackUserParam)
		                    {
		                        callbackUserParam = new HashMap<String, Object>();
		                    }
		                    callbackUserParam.put("retCode", ans1.retCode_);
		                    callbackUserParam.put("retString", ans1.retString_);
		                    callbackUserParam.put("res", ans1);
		                    callback.callback(callbackUserParam);
		                }
		            }
		        }
		        
		        response = new HandleResponse(ans1.retCode_, ans1.retString_);
		    }
		    catch (Exception e)
		    {
		        Log.d(
		                "SILOS",
		                e.getLocalizedMessage(), e);
		        response = getErrorMessage(e);
		        
		    }
	    
	    return response;
	}
	
	/**
	 * Sends an OAuth import together with device details taken from the mContext field. On retCode
	 * 0 it notifies the login callback with memberInfo and isChangeDefaultMemberNo instead of sno,
	 * id and a ticket. No auto-login data or member snapshot is stored.
	 */
	public HandleResponse importByOAuth(final int oAuthProvider, final OAuthData oAuthData) throws Exception
	{
		Log.i("SILOS", "Export By OAuth");
		HandleResponse response;
		try {
		    	final HSPLSXDRImportByOAuthReq_v1_003 req;
		    	
		    	req = new HSPLSXDRImportByOAuthReq_v1_003();
		    	final HSPLSXDROAuthData_v1_003 xdrOAuthData = new HSPLSXDROAuthData_v1_003();
		    	xdrOAuthData.oauthConsumerKey_ = oAuthData.oauthConsumerKey_;
		    	xdrOAuthData.oauthNonce_ = oAuthData.oauthNonce_;
		    	xdrOAuthData.oauthSignature_ = oAuthData.oauthSignature_;
		    	xdrOAuthData.oauthSignatureMethod_ = oAuthData.oauthSignatureMethod_;
		    	xdrOAuthData.oauthTimestamp_ = oAuthData.oauthTimestamp_;
		    	xdrOAuthData.oauthToken_ = oAuthData.oauthToken_;
		    	xdrOAuthData.oauthVerifier_ = oAuthData.oauthVerifier_;
		    	xdrOAuthData.oauthVersion_ = oAuthData.oauthVersion_;
		    	xdrOAuthData.oauthConsumerKeySecret_ = oAuthData.oauthConsumerKeySecret_;
		    	xdrOAuthData.oauthTokenSecret_ = oAuthData.oauthTokenSecret_;
		    	
		    	req.machineID_ = getMachineId(mContext);
		    	req.mac_ = EncryptUtil.getMacAddress(mContext);
			req.udid_ = EncryptUtil.getUdid(mContext);
		    	req.telecom_ = DeviceInfoUtil.getWanCarrierName(mContext);
		    	req.deviceModel_ = android.os.Build.MODEL;
		    	req.deviceOS_ = android.os.Build.VERSION.RELEASE;
		    	req.osType_ = ANDROID;
		    	
		    	req.oAuthProvider_ = oAuthProvider;
		    	req.oAuthData_ = xdrOAuthData;

		        final HSPLSXDRImportByOAuthAns_v1_003 ans1 = messageExecutor.importByOAuth(req);
		        
		        if (ans1.retCode_ == 0)
		        {
		            SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
		            if (null != callbackContainer)
		            {
		                CompletionCallbackType callback = callbackContainer.getLoginCallback();
		                
		                HashMap<String, Object> callbackUserParam = callbackContainer.getLoginCallbackUserParam();
		                if (null != callback)
		                {
		                    if (null == callbackUserParam)
		                    {
		                        callbackUserParam = new HashMap<String, Object>();
		                    }
		                    callbackUserParam.put("retCode", ans1.retCode_);
		                    callbackUserParam.put("retString", ans1.retString_);
		                    callbackUserParam.put("memberInfo", ans1.memberInfo_);
		                    callbackUserParam.put("isChangeDefaultMemberNo", ans1.isChangeDefaultMemberNo_);
		                    callbackUserParam.put("res", ans1);
		                    callback.callback(callbackUserParam);
		                }
		            }
		        }
		        // Runs for any retCode as long as nothing threw, including failed imports.
		        rewriteDeviceInfo(mContext); //단말정보 백그라운드에서 update
		        response = new HandleResponse(ans1.retCode_, ans1.retString_);
		    }
		    catch (Exception e)
		    {
		        Log.e(
		                "SILOS",
		                e.getLocalizedMessage(), e);
		        response = getErrorMessage(e);
		    }
	    
	    return response;
	}
	
	 /**
	  * When the executor is initialized, it sends DeleteSession and then destroys the executor,
	  * returning the server's answer. Otherwise it returns code 0 with an empty string and makes
	  * no request.
	  */
	 public HandleResponse destroy()
	 {
		 
		 Log.i("SILOS", "Destory");
		 HandleResponse response;
		  try {
			  if(messageExecutor.isInitialized()){
				  
			  		final HSPLSXDRDeleteSessionReq_v1_003 req;
				  req = new HSPLSXDRDeleteSessionReq_v1_003();
				  // If deleteSession throws, messageExecutor.destroy is skipped and the mapped
				  // error is returned.
				  final HSPLSXDRDeleteSessionAns_v1_003 ans = messageExecutor.deleteSession(req);
				  messageExecutor.destroy();
				  response = new HandleResponse(ans.retCode_, ans.retString_);
			  }else{
				  response = new HandleResponse(0, "");
			  }
		  }catch(final Exception e){
			  Log.e("SILOS", e.getMessage(), e);
			  response = getErrorMessage(e);
		  }
		
		return response;
	 }
	
	 /**
	  * Runs a device login and then a device-to-IDP mapping. The login request carries only the
	  * machine id, carrier, model and OS version. A null login answer returns 9998 and an
	  * exception returns the mapped error, both without a callback. The mapping step mirrors
	  * mapHSPMemberNoToIDPUserID but uses the login callback and does not refresh the MAC address.
	  */
	 public HandleResponse deviceLoginAndMapppingDeviceToIdpId(final Context mContext,final int IDPCode,final String IDPUserID,final String IDPUserNo, final String IDPAccessToken) throws Exception
		{
			Log.i("SILOS", "deviceLoginAndMapppingDeviceToIdpId Request Start");
			
		    HandleResponse response = new HandleResponse();
		    
		    try
		    {
		    	final HSPLSXDRDeviceLogInReq_v1_003 req;
		    	final HSPLSXDRDeviceLogInAns_v1_003 ans;

		    	req = new HSPLSXDRDeviceLogInReq_v1_003();
				req.machineID_ = getMachineId(mContext);
				req.telecom_ = DeviceInfoUtil.getWanCarrierName(mContext);
		    	req.deviceModel_ = android.os.Build.MODEL;
		    	req.deviceOS_ = android.os.Build.VERSION.RELEASE;
		    	
		    	Log.i("SILOS", "Login Connect");
				ans = this.messageExecutor.deviceLogIn(req);   
				
				if(ans != null && ans.retCode_ == 0)
				{
					saveLoginMemberInfo(mContext,getLoginMemberInfo());
				}
				
				// A non-zero login retCode does not stop the flow: it is stored in the response,
				// then the mapping still runs and its answer replaces it. For example, a login
				// code of 3 followed by a mapping code of 0 returns 0.
				if(ans == null)
				{
					response.setResultCode(9998);
					response.setResultString(SilosConstants.ERR_COMMON_STRING);
					return response;
				}else{
					response.setResultCode(ans.retCode_);
					response.setResultString(ans.retString_);
				}
				
		    }
		    catch (Exception e)
		    {
		        Log.e("SILOS",e.getLocalizedMessage(), e);
		        response  = getErrorMessage(e);
		        return response;
		        }
		    
		    try{
		    	final HSPLSXDRMapppingDeviceToIdpIdReq_v1_003 req2;
			    final HSPLSXDRMapppingDeviceToIdpIdAns_v1_003 ans2;

			    req2 = new HSPLSXDRMapppingDeviceToIdpIdReq_v1_003();
			    req2.machineID_ = getMachineId(mContext);

			    req2.IDPCode_ = IDPCode;
			    req2.IDPUserID_ = IDPUserID;
			    req2.IDPTicket_ = IDPAccessToken;
			    req2.IDPUserNo_ = IDPUserNo;
				    
			    ans2 = messageExecutor.mapppingDeviceToIdpId(req2);
				    
			    // Only a successful mapping stores auth data, saves the member snapshot and
			    // reaches the login callback.
			    if (ans2.retCode_ == 0)
			    {
			        saveNextAutoLoginAuthData(mContext, ans2.nextAutoLogInAuthDataID_, ans2.nextAutoLogInAuthData_,ans2.memberInfo_.memberNo_);
			        saveLoginMemberInfo(mContext,getLoginMemberInfo());
			        SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			        if (null != callbackContainer)
			        {
			        	CompletionCallbackType callback = callbackContainer.getLoginCallback();
						
						HashMap<String, Object> callbackUserParam = callbackContainer.getLoginCallbackUserParam();
						if (null != callback)
						{
							if (null == callbackUserParam)
							{
								callbackUserParam = new HashMap<String, Object>();
							}
							if(ans2 != null)
							{
								callbackUserParam.put("sno", ans2.memberInfo_.memberNo_);
								callbackUserParam.put("id", ans2.memberInfo_.IDPUserID_);
								callbackUserParam.put("retCode", ans2.retCode_);
								callbackUserParam.put("retString", ans2.retString_);
								callbackUserParam.put("res", ans2);
							}
							callbackUserParam.put("SILOS_TICKET", new String(this.getHSPTicket()));
							callback.callback(callbackUserParam);
						}
			        }
			    }
				    
			    response = new HandleResponse(ans2.retCode_, ans2.retString_);
		    } 
		    catch (Exception e)
		    { 
		        Log.e("SILOS", e.getMessage(), e);
		        // Exceptions in the mapping phase fire the retCode 9999 login callback; exceptions
		        // in the login phase above do not.
		        callTimeOutCallback();        
            	response  = getErrorMessage(e);
	        }
		    
		    return response;
			
		}


	public boolean isInitialized()
	{
		return this.messageExecutor.isInitialized();
	}

	public int getLoginStatus()
	{
		return this.messageExecutor.getLoginStatus();
	}

	/**
	 * The context argument is not consulted; the id fixed in the constructor is always returned.
	 */
	public String getMachineId(Context mContext)
	{
		return deviceId;
	}

	public String getLastLoginId()
	{
		return this.messageExecutor.getLastLoginId();
	}

	public int getIdProvider()
	{
		return this.messageExecutor.getIdPCode();
	}
	
	public long getDefaultMemberNo()
	{
		return this.messageExecutor.getDefaultMemberNo();
	}
	
	public String getDefaultNickname()
	{
		return this.messageExecutor.getDefaultNickname();
	}
	
	public String getDefaultIDPUserId()
	{
		return this.messageExecutor.getDefaultIDPUserID();
	}
	
	public void setNickName (String nickName)
	{
		this.messageExecutor.setNickName(nickName);
	}
	
	/**
	 * Notifies the registered login callback with retCode 9999 added to its user parameters;
	 * nothing happens when no callback is registered.
	 */
	public void callTimeOutCallback()
	{
		SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
		if (null != callbackContainer)
		{
			CompletionCallbackType callback = callbackContainer.getLoginCallback();
			
			HashMap<String, Object> callbackUserParam = callbackContainer.getLoginCallbackUserParam();
			if (null != callback)
			{
				if (null == callbackUserParam)
				{
					callbackUserParam = new HashMap<String, Object>();
				}
				callbackUserParam.put("retCode", 9999);
				callback.callback(callbackUserParam);
			}
		}
	}
	
	/**
	 * Maps an exception to a HandleResponse code and string. SocketTimeoutException and
	 * EOFException are subclasses of IOException, so they must be tested before the general
	 * IOException branch. Otherwise both would become 9998.
	 */
	private HandleResponse getErrorMessage(Exception e )
	{
		
		HandleResponse res = new HandleResponse();
		
		if (e instanceof SocketTimeoutException) {
			res.setResultCode(-2147434495);
			res.setResultString(SilosConstants.ERR_TIME_OUT_STRING);
		}
		else if (e instanceof EOFException) {
			// For example, a stream closed mid-read gives 9991 with the common error string, while
			// any other IOException gives 9998 with the time-out string.
			res.setResultCode(9991);
			res.setResultString(SilosConstants.ERR_COMMON_STRING);
		}
		else if (e instanceof IOException) {
			res.setResultCode(9998);
			res.setResultString(SilosConstants.ERR_TIME_OUT_STRING);
		}
		
		else if (e instanceof XDRException) {
			// Carries the XDR exception's own message instead of a fixed string.
			res.setResultCode(9997);
			res.setResultString(e.getMessage());
		}
		else {
			// Shares the timeout's code but uses the common error string, so callers can tell the
			// two cases apart only by the string.
			res.setResultCode(-2147434495);
			res.setResultString(SilosConstants.ERR_COMMON_STRING);
        }
		
		return res;
		}
	
	/**
	 * Reads preference slot 0 as JSON, where LAST names the current ID and ADATA_ followed by that
	 * ID holds the auth data as hex text, and writes both into the request. It returns false,
	 * leaving req untouched, when the JSON cannot be parsed or either key is missing.
	 */
	private boolean loadAutoLoginAuthData(Context mContext,HSPLSXDRIDPAutoLogInReq_v1_003 req)
	{
		PreferenceUtil prefUtil = new PreferenceUtil();
		
		long autoLogInAuthDataId ;
		String autoLogInAuthData;
		String prefData;
		
		try{
			JSONObject obj ;
			String json = prefUtil.getPreference(mContext, this.messageExecutor.getFilePrefix(), 0);
			// A missing or empty preference becomes an empty object, whose getLong on the next
			// line throws and leads to the false return.
			if(json != null && json.length() > 0 )
			{
				obj = new JSONObject(json);
			}else{
			 obj = new JSONObject();
			}
			
			autoLogInAuthDataId = obj.getLong("LAST");
			// For example, {"SNO":7,"LAST":12,"ADATA_12":"0a1b"} yields ID 12 and prefData "0a1b".
			prefData = obj.getString("ADATA_" + autoLogInAuthDataId);

			Log.d("SILOS", "json String loaded");
			Log.d("SILOS", "pref String loaded");
			
		}catch (Exception e) {
			Log.d("SILOS", e.getLocalizedMessage(), e);
			return false;
        }
		
		if ((prefData != null) && !"".equals(prefData))
        {
			Log.i("SILOS", "prefData found");
			autoLogInAuthData = prefData;

			req.autoLogInAuthDataID_ = autoLogInAuthDataId;
			// Parses the hex text written by saveNextAutoLoginAuthData back to bytes in base 16,
			// then wraps them in the Vector form the XDR request expects.
			req.autoLogInAuthData_ = ByteUtil.toVector(ByteUtil.toBytes(autoLogInAuthData,16));
		}
		else
		{
			// Reached when the stored string is empty; the ID is still sent, with an empty
			// auth-data vector.
			Log.i("SILOS", "prefData("+ this.serviceId+") is null");
			req.autoLogInAuthDataID_ = autoLogInAuthDataId;
			req.autoLogInAuthData_ = ByteUtil.toVector("".getBytes());
		}
		return true;
	}
	
	/**
	 * Rebuilds a MemberInfo from preference slot 1. It returns null when the JSON is missing,
	 * unparsable or has no SNO, because the object is created only after SNO is read.
	 */
	private MemberInfo loadSavedMemberInfo(Context mContext)
	{
		MemberInfo savedMemberInfo = null;

		PreferenceUtil prefUtil = new PreferenceUtil();
		
		
		try{
			
			String json = prefUtil.getPreference(mContext, this.messageExecutor.getFilePrefix(), 1);
			JSONObject obj ;
			if(json != null && json.length() > 0 )
			{
				obj = new JSONObject(json);
			}else{
			 obj = new JSONObject();
			}
			
			// Once created, the object is returned even if a later key is missing: fields read
			// before the failing key keep their stored values and the rest keep these constructor
			// defaults.
			savedMemberInfo = new MemberInfo(obj.getLong("SNO"), 0, null, null, 0, null, null, null, 0, null, null, null, null, null, 0, 0, null, new HashMap<String, Object>());
			savedMemberInfo.nickName_ = obj.getString("NICKNAME");
			savedMemberInfo.IDPUserID_ = obj.getString("IDPUSERID");
			savedMemberInfo.IDPUserNo_ = obj.getLong("IDPUSERNO");
			savedMemberInfo.IDPCode_ = obj.getInt("IDPCODE");
			savedMemberInfo.deviceID_ = obj.getString("DEVICEID");
			savedMemberInfo.name_ = obj.getString("NAME");
			savedMemberInfo.sex_ = obj.getString("SEX");
			savedMemberInfo.age_ = obj.getInt("AGE");
			savedMemberInfo.birth_ = obj.getString("BIRTH");
			savedMemberInfo.phoneNo_ = obj.getString("PHONENO");
			savedMemberInfo.email_ = obj.getString("EMAIL");
			savedMemberInfo.messengerID_ = obj.getString("MESSENGERID");
			savedMemberInfo.oAuthProvider_ = obj.getInt("OAUTHPROVIDER");
			savedMemberInfo.oAuthUserID_ = obj.getString("OAUTHUSERID");
			savedMemberInfo.lastLoginTime_ = obj.getString("LAST");
			
			Log.d("SILOS", "json String : " + json);
			
		}catch (Exception e) {
			Log.d("SILOS", e.getLocalizedMessage(), e);
			
        }
		
		return savedMemberInfo;
		
	}
	
	
	/**
	 * Replaces slot 0 with a new JSON object holding only SNO, LAST and one ADATA entry, so the
	 * data for earlier IDs is dropped. For example, ID 12 and member 7 give
	 * {"SNO":7,"LAST":12,"ADATA_12":<hex of the data>}. The hex conversion runs outside the try,
	 * so its exceptions reach the caller. Write failures are swallowed.
	 */
	private void saveNextAutoLoginAuthData(Context mContext,long nextAutoLogInAuthDataID,Vector nextAutoLoginAuthData,long memberNo)
	{
		String prefData = ByteUtil.toHexString(ByteUtil.toByte(nextAutoLoginAuthData));
		
		PreferenceUtil prefUtil = new PreferenceUtil();
		
		try{
			
			 JSONObject obj = new JSONObject();
			 obj.put("SNO", memberNo);
			 obj.put("LAST",nextAutoLogInAuthDataID);
			 obj.put("ADATA_"+nextAutoLogInAuthDataID,prefData);
			 
			prefUtil.setPreference(mContext, obj.toString(), this.messageExecutor.getFilePrefix(), 0);

		}catch (Exception e) {
			
        }
		
	}
	
	/**
	 * Writes the member fields to slot 1 under the same keys that loadSavedMemberInfo reads. With
	 * org.json, putting a null value removes the key, so a null field is left out and a later load
	 * stops at that key. Any exception is swallowed and nothing is written.
	 */
	private void saveLoginMemberInfo(Context mContext,MemberInfo memberInfo)
	{
		PreferenceUtil prefUtil = new PreferenceUtil();
		
		try{
			 JSONObject obj = new JSONObject();
			 obj.put("SNO", memberInfo.memberNo_);
			 obj.put("NICKNAME", memberInfo.nickName_);
			 obj.put("IDPUSERID",memberInfo.IDPUserID_);
			 obj.put("IDPUSERNO",memberInfo.IDPUserNo_);
			 obj.put("IDPCODE",memberInfo.IDPCode_);
			 obj.put("DEVICEID",memberInfo.deviceID_);
			 obj.put("NAME",memberInfo.name_);
			 obj.put("SEX",memberInfo.sex_);
			 obj.put("AGE",memberInfo.age_);
			 obj.put("BIRTH",memberInfo.birth_);
			 obj.put("PHONENO",memberInfo.phoneNo_);
			 obj.put("EMAIL",memberInfo.email_);
			 obj.put("MESSENGERID",memberInfo.messengerID_);
			 obj.put("OAUTHPROVIDER",memberInfo.oAuthProvider_);
			 obj.put("OAUTHUSERID",memberInfo.oAuthUserID_);
			 obj.put("LAST",memberInfo.lastLoginTime_);
			prefUtil.setPreference(mContext, obj.toString(), this.messageExecutor.getFilePrefix(), 1);

		}catch (Exception e) {
			
        }
	}
	
	/**
	 * Returns "3g" when mobile data is connected and "wifi" when only Wi-Fi is, since mobile is
	 * tested first. It returns null when neither is connected or when a lookup fails, for example
	 * when getNetworkInfo returns null for a network type the device lacks and the exception is
	 * caught.
	 */
	private static String getNetworkType(Context mContext)
    {    
        String retValue = null;

        try
        {
            ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo ni_mb = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo ni_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            
            if (ni_mb.isConnected())
            {
                retValue = "3g";
            }
            else if (ni_wifi.isConnected())
            {
                retValue = "wifi";
            }            
        }
        catch(Exception e)
        {
            Log.e("SILOS", "getNetworkType Error ", e);
        }
        
        return retValue;
    }
	
	/**
	 * Starts a thread that reads the MAC address from the device and discards the result; the
	 * caller does not wait for it, and failures are only logged.
	 */
	private void rewriteDeviceInfo(final Context mContext) throws Exception
	{
		Thread _thread = new Thread() {
			public void run() {
				try {
					EncryptUtil.getMacAddressFromDevice(mContext);
				} catch (Exception e) {
					Log.e("SILOS", "Fail to rewrite MAC Address.", e);
				}
			}
		};
		_thread.start();
	}
    
    /**
     * Billing variant of mapping: it rotates the stored auto-login data on success but does not
     * save the member snapshot. It notifies the mapping-device callback with a fresh ticket on any
     * answer.
     */
    public HandleResponse mapppingDeviceToIdpIdForBilling(final Context mContext,final int IDPCode,final String IDPUserID,final String IDPUserNo, final String IDPTicket) throws Exception
    {
        Log.i("SILOS", "HID Mapping Request For Billing Start");
        HandleResponse response;
        try
        {
                final HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003 req;

                req = new HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003();
                req.machineID_ = getMachineId(mContext);
                req.mac_ = EncryptUtil.getMacAddress(mContext);
				req.udid_ = EncryptUtil.getUdid(mContext);
                
                req.IDPCode_ = IDPCode;
                req.IDPUserID_ = IDPUserID;
                req.IDPTicket_ = IDPTicket;
                req.IDPUserNo_ = IDPUserNo;
                
                final HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003 ans1 = messageExecutor.mapppingDeviceToIdpIdForBilling(req);
                
                if (ans1.retCode_ == 0)
                {
                    saveNextAutoLoginAuthData(mContext, ans1.nextAutoLogInAuthDataID_, ans1.nextAutoLogInAuthData_,ans1.memberInfo_.memberNo_);
                }
                SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
                if (null != callbackContainer)
                {
                    CompletionCallbackType callback = callbackContainer.getMappingDeviceCallback();
                    
                    HashMap<String, Object> callbackUserParam = callbackContainer.getMappingDeviceCallbackUserParam();
                    if (null != callback)
                    {
                        if (null == callbackUserParam)
                        {
                            callbackUserParam = new HashMap<String, Object>();
                        }
                        callbackUserParam.put("sno", ans1.memberInfo_.memberNo_);
                        callbackUserParam.put("id", ans1.memberInfo_.IDPUserID_);
                        callbackUserParam.put("retCode", ans1.retCode_);
                        callbackUserParam.put("retString", ans1.retString_);
                        callbackUserParam.put("res", ans1);
                        callbackUserParam.put("SILOS_TICKET", new String(this.getHSPTicket()));
                        callback.callback(callbackUserParam);
                    }
                }

                rewriteDeviceInfo(mContext); //단말정보 백그라운드에서 update
                response = new HandleResponse(ans1.retCode_, ans1.retString_);
        }
        catch (Exception e)
        {
            
            Log.e("SILOS", e.getMessage(), e);
            
            
            response = getErrorMessage(e);
        
        }
            
            
            return response;
    }
    
    /**
     * Checks an IDP ticket for billing without device fields and stores nothing locally. The
     * check-password callback receives the answer and a fresh ticket whatever the retCode.
     */
    public HandleResponse checkIDPTicketForBilling(final Context mContext,final int IDPCode,final String IDPUserID,final String IDPUserNo, final String IDPTicket) throws Exception
    {
        Log.i("SILOS", "Check Password Request Start");
        HandleResponse response;
        try
        {
                final HSPLSXDRCheckIDPTicketForBillingReq_v1_003 req;

                req = new HSPLSXDRCheckIDPTicketForBillingReq_v1_003();
                req.IDPCode_ = IDPCode;
                req.IDPUserID_ = IDPUserID;
                req.IDPTicket_ = IDPTicket;
                req.IDPUserNo_ = IDPUserNo;
                
                final HSPLSXDRCheckIDPTicketForBillingAns_v1_003 ans1 = messageExecutor.checkIDPTicketForBilling(req);
                
                SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
                if (null != callbackContainer)
                {
                    CompletionCallbackType callback = callbackContainer.getCheckPwdCallback();
                    
                    HashMap<String, Object> callbackUserParam = callbackContainer.getCheckPwdCallbackUserParam();
                    if (null != callback)
                    {
                        if (null == callbackUserParam)
                        {
                            callbackUserParam = new HashMap<String, Object>();
                        }
                        callbackUserParam.put("retCode", ans1.retCode_);
                        callbackUserParam.put("retString", ans1.retString_);
                        callbackUserParam.put("res", ans1);
                        callbackUserParam.put("SILOS_TICKET", new String(this.getHSPTicket()));
                        callback.callback(callbackUserParam);
                    }
                }

                response = new HandleResponse(ans1.retCode_, ans1.retString_);
        }
        catch (Exception e)
        {
            
            Log.e("SILOS", e.getMessage(), e);
            
            
            response = getErrorMessage(e);
        
        }
            
            
            return response;
    }
}
