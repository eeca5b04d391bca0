/*
 * Runs the client side of a binary request/answer protocol for session setup and member login,
 * keeping one shared instance per server host. Every request method follows the same pattern. It
 * stamps session auth data (session id, copy prevention tag, incremented sequence, timestamp),
 * then calls sendData and receiveData with one millisecond-based message id so both use the same
 * socket. Fields of an answer with a zero retCode are then copied into the cached login state.
 * Requests go plain, RSA-encrypted with the server public key, or AES-encrypted with the session
 * key, so getServerPublicKey must succeed before RSA calls and a session key must be set before
 * AES calls.
 */
package com.nhncorp.ixrorio.android.silos;

import android.content.Context;

import com.nhncorp.ixrorio.android.silos.client.SilosClient;
import com.nhncorp.ixrorio.android.silos.client.config.ISilosConfig;
import com.nhncorp.ixrorio.android.silos.client.config.SilosConfigFactory;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;
import com.nhncorp.ixrorio.android.silos.model.RSAKeyInfo;
import com.nhncorp.ixrorio.android.silos.model.SessionKeyInfo;
import com.nhncorp.ixrorio.android.silos.model.SilosConstants;
import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003.*;
import com.nhncorp.ixrorio.android.silos.model.XDR.IMessage;
import com.nhncorp.ixrorio.android.silos.model.XDR.XDRException;
import com.ixrorio.nomad.util.ByteUtil;
import com.ixrorio.nomad.util.ClassUtil;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.hangame.android.util.security.AESCrypto;
import com.nhncorp.hangame.android.util.security.RSACrypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

public class HsplsMessageExecutor extends SilosClient {
	
	/**
	 * Shared instance returned by both getInstance methods; destroy nulls it so the next
	 * getInstance builds a fresh one.
	 */
	private static HsplsMessageExecutor hsplsMessageExecutor = null;
	
	/**
	 * AES key and IV for cryptType 2 traffic, AES answers and tickets; stays null until
	 * getSessionKey or setSessionKey, and any AES send or receive needs it set.
	 */
	private SessionKeyInfo sessionKey = null;
	
	/**
	 * Server RSA exponent and modulus, filled by getServerPublicKey and used only for cryptType 1
	 * sends.
	 */
	private RSAKeyInfo rsaKey = new RSAKeyInfo();
	
	private MemberInfo memberInfo = null;
	
    /**
     * Written before every outgoing message and overwritten by each received header in
     * receiveData, so the next request repeats the header values the server last sent.
     */
    private HSPLSXDRMessageHeader_v1_003 header =new HSPLSXDRMessageHeader_v1_003() ;
	
	/**
	 * Taken from a received header only when that header's session id is non-zero, so a zero in an
	 * answer never clears a known id.
	 */
	private long sessionId = 0;
	private int  copyPreventionTag_ = 0;
	/**
	 * Pre-incremented before each stamped request and reset to 0 by a successful
	 * registClientSessionKey, so the first request after registration carries 1 and the next 2.
	 */
	private int sequence=0;
	private boolean isInitialized = false;
	
	private  int  lastLoginIDPCode =0;
	private String lastLoginIDPUserID = null;
	
	/**
	 * Holds either the server recommended login type from registration or status checks, or a
	 * LoginType ordinal set after a local login, logout or reset.
	 */
	private int    loginType; 
	/**
	 * Holds a LogInStatus ordinal; its starting 0 matches Status_NotExistSession.
	 */
	private int loginStatus=0;
	
	private Timer timer = null;
	
	/**
	 * Host of the current shared instance; the host-taking getInstance compares against it to
	 * decide whether to replace the instance, and getFilePrefix hashes it.
	 */
	private static String preIp = null;
	
	private static final long TIME_CHECK_LOGIN_TYPE = 300000L;
	private boolean isChangeDefaultMemberNo;
	private long defaultMemberNo = 0;
	private String defaultNickname = null; 
	private String defaultIDPUserID = null;
	
    private String deviceId = null;
    
    private HashMap<String, String> biData = new HashMap<String, String>();
	
    /**
     * Values are stored by ordinal, 0 for Status_NotExistSession up to 5 for Status_IDPAutoLogIn,
     * and setLoginStatus compares them with ints from the server, so reordering changes their
     * meaning.
     */
    public static enum LogInStatus{
	       Status_NotExistSession, 
	       Status_Reset,
	       Status_NotLogIn,
	       Status_DeviceLogIn,
	       Status_IDPLogIn,
	       Status_IDPAutoLogIn,
	   }
    
    public static enum OAuthProvider{
    	Twitter,
    	mixi,
    	FaceBook,
    	Yahoo,
    	Google,
    	Ixrorio
    }
	
	/**
	 * Ordinals 0 to 3 share the loginType field with values sent by the server, so the order of
	 * these constants matters.
	 */
	public static enum LoginType {
		LOAD_WELCOME_PAGE, DEVICE_LOGIN, IDP_MANUALLY_LOGIN, IDP_AUTO_LOGIN
	}
	
	/**
	 * Private so that instances come only from the getInstance methods.
	 */
	private HsplsMessageExecutor(String host, int port ,String deviceId)
	{
		super(host, port);
		this.deviceId = deviceId;
		this.header =new HSPLSXDRMessageHeader_v1_003();
	}
	
	/**
	 * Clears session id, session key, member and header, drops the shared instance, then calls the
	 * superclass destory method; rsaKey, sequence and login fields on this object are left
	 * untouched.
	 */
	public void destroy() {
        sessionId = 0;
        sessionKey = null;
        memberInfo = null;
        header =new HSPLSXDRMessageHeader_v1_003() ;
        isInitialized = false;
        
        hsplsMessageExecutor = null;
        super.destory();
	}
	
	/**
	 * Builds the shared instance from the configured host and port only on the first call; later
	 * calls return the existing one and ignore ctx and deviceId.
	 */
	public static HsplsMessageExecutor getInstance(Context ctx, String deviceId) {

		if (hsplsMessageExecutor == null) {
			ISilosConfig config = new SilosConfigFactory(ctx);
			hsplsMessageExecutor = new HsplsMessageExecutor(
					config.getSilosServerIp(), config.getSilosServerPort(), deviceId);
			preIp = config.getSilosServerIp();
		}
		
		return hsplsMessageExecutor;
	}

	/**
	 * Replaces the shared instance whenever host differs from the recorded preIp, comparing host
	 * alone; with preIp at host A, a call for host B builds a new instance and records B, while a
	 * call for A with another port keeps the old instance.
	 */
	public static HsplsMessageExecutor getInstance(Context ctx, String host, int port, String deviceId) {

		if (hsplsMessageExecutor == null) {
			hsplsMessageExecutor = new HsplsMessageExecutor(host, port, deviceId);
		} else {
			if (preIp == null || !preIp.equals(host)) {
				hsplsMessageExecutor = new HsplsMessageExecutor(host, port, deviceId);
			}
		}
		preIp = host;
		return hsplsMessageExecutor;
	}
	
	/**
	 * Frames one message onto the socket registered for messageId: a four-byte length from
	 * intToByteArray covering header plus message, then the header, then the message. cryptType 1
	 * wraps the serialized message RSA-encrypted under rsaKey, 2 wraps it AES-encrypted under
	 * sessionKey, and any other value sends it as is. On success the socket stays open for
	 * receiveData; on failure it is closed and the exception rethrown.
	 */
	public void sendData(IMessage sendMessage , int cryptType ,long messageId) throws Exception {
		
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		Socket socket = null;
		IMessage realMessage;
		try
		{
			Log.d("SILOS", "Send Message Transaction Id : "+messageId);
			socket = client.getSocket(messageId);
			Log.d("SILOS", ClassUtil.toString(sendMessage));
			
			if (1 == cryptType) {
				// RSA-encrypted with the server public key
				byte[] saveData = null;
				// type_ marks the wrapper as RSA (1); receiveData reads the same field to choose
				// AES for types other than 1.
				HSPLSXDREncryptedMessage_v1_003 ansEncryptDecrypt=new HSPLSXDREncryptedMessage_v1_003();
				ansEncryptDecrypt.type_ = 1;
				
				sendMessage.Save(byteOut);
				byte[] sendData = byteOut.toByteArray();
				
				saveData = RSACrypto.encryptEx(rsaKey.getRsa_e(),rsaKey.getRsa_n(), sendData);
				ansEncryptDecrypt.value_= ByteUtil.toVector(saveData);
				
				realMessage = ansEncryptDecrypt;

			} else if (2 == cryptType) {
				// AES-encrypted with the session key
				byte[] saveData = null;
				
				HSPLSXDREncryptedMessage_v1_003 ansEncryptDecrypt=new HSPLSXDREncryptedMessage_v1_003();
				ansEncryptDecrypt.type_ = 2;
				
				sendMessage.Save(byteOut);
				saveData = AESCrypto.encrypt(sessionKey.getKey(), sessionKey.getIv(), byteOut.toByteArray());
				
				ansEncryptDecrypt.value_= ByteUtil.toVector(saveData);
				realMessage = ansEncryptDecrypt;
			} else {
				realMessage = sendMessage;
			}
				
			// The length comes from realMessage, so for encrypted sends it counts the wrapper, not
			// the inner message.
			byte[] haeder = intToByteArray(header.GetLength() + realMessage.GetLength());
			
			// Header
			Log.i("SILOS", "Header send");
			socket.getOutputStream().write(haeder);
			
			// Header
			header.Save(socket.getOutputStream());
			
			// Message
			Log.i("SILOS","Message send("+sendMessage.getClass().getName()+")");
			realMessage.Save(socket.getOutputStream());
			// Flushing after both writes sends the length, header and message together as one
			// request.
			socket.getOutputStream().flush();
		} catch (Exception e) {
			client.closeSocket(messageId, socket);
			throw e;
		}
		
	}

	/**
	 * Reads the answer for messageId into receiveMessage and closes the socket in every case,
	 * success or failure. The four-byte length prefix is read only to detect end of stream; its
	 * value is not used. Encrypted answers with a type other than 1 are AES-decrypted with
	 * sessionKey, plain answers are re-serialized and loaded, and the caller's receiveMessage is
	 * returned rather than the raw message from readBuffer.
	 */
	public IMessage receiveData(IMessage receiveMessage, long messageId) throws Exception{
		Socket socket = null;
		IMessage returnMessage = null;
		byte[] haeder = new byte[4];
		
		try {
			socket = client.getSocket(messageId);
			Log.i("SILOS", "Socket closed? "+socket.isClosed());
	    	int size = 0;
			
			// Header
			Log.i("SILOS", "Header receive");
			// read returns -1 when the stream ends before any byte arrives, which is turned into
			// an XDRException.
			size = socket.getInputStream().read(haeder);
			
	        if (size < 0) {
	        	throw new XDRException(SilosConstants.ERR_COMMON_STRING);
			}
			
	        // Loading into the shared header means the next sendData repeats these header values.
	        header.Load(socket.getInputStream());
	        if(header.sessionID_ != 0){
		        sessionId = header.sessionID_;
	        }
			// Message
	        Log.i("SILOS","Message receive("+receiveMessage.getClass().getName()+") ");
			returnMessage  = readBuffer(socket);

			if (returnMessage == null) {
				throw new XDRException(SilosConstants.ERR_COMMON_STRING);
			}
			
			String className = "";
			if (returnMessage instanceof HSPLSXDREncryptedMessage_v1_003) {
				HSPLSXDREncryptedMessage_v1_003 encMessage = (HSPLSXDREncryptedMessage_v1_003) returnMessage;
				
				if(encMessage.type_ !=1){
					byte[] encData = ByteUtil.toByte(encMessage.value_);
					byte[] encSrcData = AESCrypto.decrypt(sessionKey.getKey(), sessionKey.getIv(), encData);
					
					// skip the 4-byte length prefix
					byte[] encTrimSrcData = new byte[encSrcData.length-4];
					// With 40 decrypted bytes the copy takes bytes 4 to 39 and yields a 36-byte
					// message; fewer than 4 bytes would give a negative array size.
					System.arraycopy(encSrcData, 4, encTrimSrcData, 0, encSrcData.length-4);
					
					// This stream serves only to read the message id for logging; the message
					// itself is loaded from a fresh stream over the same bytes.
					PushbackInputStream pushbackInputStream = new PushbackInputStream( new ByteArrayInputStream(encTrimSrcData), 1024);
				    int newMessageId = readMessageId(pushbackInputStream);
				    Log.i("SILOS", String.valueOf(newMessageId));
				    
				    // An id missing from messageIdMap is only logged; loading still proceeds into
				    // the caller's message type.
				    className = messageIdMap.get(newMessageId);
				    if (className == null ) {
				    	Log.i("SILOS", "Illegal MessageId : "+newMessageId);
				    } else {
					    Log.i("SILOS", className);
				    }
				    
					receiveMessage.Load(new ByteArrayInputStream(encTrimSrcData));
				}
				
			} else {
				
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				// The message parsed by readBuffer is serialized again so that receiveMessage, of
				// the caller's concrete type, can load the same bytes.
				returnMessage.Save(byteOut);
				if(byteOut != null)
				{
					ByteArrayInputStream decryptedIn = new ByteArrayInputStream(byteOut.toByteArray());
					receiveMessage.Load(decryptedIn);
				}
			}

			Log.d("SILOS", ClassUtil.toString(receiveMessage));

		} finally {
			if(socket != null)
			{
				client.closeSocket(messageId, socket);
			}
		}
		
		return receiveMessage;
	}
	
	/**
	 * Sent plain because no key exists yet. Both branches store the returned exponent and modulus,
	 * so a non-zero retCode still overwrites rsaKey; only the log line differs.
	 */
	public HSPLSXDRGetServerPublicKeyAns_v1_003 getServerPublicKey(HSPLSXDRGetServerPublicKeyReq_v1_003 req) throws Exception {
		HSPLSXDRGetServerPublicKeyAns_v1_003 ans = new HSPLSXDRGetServerPublicKeyAns_v1_003();
		Log.i("SILOS", "Socket Send Start");
		
		// The current time in milliseconds is the message id that ties this send to its receive.
		long messageId = new Date().getTime();
			
		sendData(req,0, messageId);
		receiveData(ans, messageId);
		Log.i("SILOS", "Socket Receive ");
		
		if(ans.retCode_ == 0)
		{
			Log.i("SILOS", "RSA_E:"+ans.rsa_e_);
			Log.i("SILOS", "RSA_N:"+ans.rsa_n_);
			rsaKey.setRsa_e(ans.rsa_e_);
			rsaKey.setRsa_n(ans.rsa_n_);
		}
		else
		{
			Log.i("SILOS", ans.retString_);
			rsaKey.setRsa_e(ans.rsa_e_);
			rsaKey.setRsa_n(ans.rsa_n_);
		}
		return ans;
	}
	
	/**
	 * Sent under RSA (type 1), the encrypted mode that needs no session key. On success it stores
	 * the copy prevention tag, restarts the sequence at 0, and caches the server's login hints and
	 * default member data for the getters.
	 */
	public HSPLSXDRRegClientSessionKeyAns_v1_003 registClientSessionKey(HSPLSXDRRegClientSessionKeyReq_v1_003 req) throws Exception {
		HSPLSXDRRegClientSessionKeyAns_v1_003 ans= new HSPLSXDRRegClientSessionKeyAns_v1_003();
				
		long messageId = new Date().getTime();
		sendData(req,1, messageId);
		receiveData(ans, messageId);
		
		if (ans.retCode_ == 0) {
			copyPreventionTag_ = ans.copyPreventionTag_;
			sequence = 0 ;
			loginType = ans.logInTypeRecommandedByServer_;
			setLastLoginIDPCode(ans.lastLoggedInIDPCode_);
		    lastLoginIDPUserID = ans.lastLoggedInIDPUserID_;
		    defaultMemberNo = ans.defaultMemberNo_ ;
		    defaultNickname = ans.defaultNickname_;
		    defaultIDPUserID = ans.defaultIDPUserID_;
		}
		
		return ans;
	}
	
	/**
	 * Uses RSA (type 1) rather than AES. On success it sets device-login status and type, records
	 * the member number and nickname as defaults, and rebuilds memberInfo; it is synchronized on
	 * the instance, as are logout, deleteSession and resetDevice.
	 */
	public synchronized HSPLSXDRDeviceLogInAns_v1_003 deviceLogIn(HSPLSXDRDeviceLogInReq_v1_003 req) throws Exception{
		HSPLSXDRDeviceLogInAns_v1_003 ans = new HSPLSXDRDeviceLogInAns_v1_003();
		req.sessionAuthData_.sessionId_ = sessionId ;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_ ;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		
		long messageId = new Date().getTime();
		sendData(req,1, messageId);
		receiveData(ans, messageId);
		
		if(ans.retCode_ == 0)
		{
			HSPLSXDRMemberInfo_v1_003 member = ans.memberInfo_;
			
			loginStatus = LogInStatus.Status_DeviceLogIn.ordinal();
			loginType = LoginType.DEVICE_LOGIN.ordinal();
			setDefaultMemberNo(member.memberNo_);
			setDefaultNickname(member.nickName_);
			setIsChangeDefaultMemberNo(ans.isChangeDefaultMemberNo_);
			memberInfo = new MemberInfo(member.memberNo_,member.IDPCode_,member.deviceID_,
					member.IDPUserID_,member.IDPUserNo_,member.nickName_,
					member.name_,member.sex_,member.age_,member.birth_,
					member.phoneNo_,member.email_,member.messengerID_,
					member.lastLoginTime_,member.timeStamp_,member.oAuthProvider_,
					member.oAuthUserID_,member.additionalData_);
		}
		
		return ans;
	}
	
	/**
	 * AES request; on success the status becomes the Status_IDPLogIn ordinal, loginType the
	 * IDP_AUTO_LOGIN ordinal, the IDP user id becomes the last login id, and memberInfo is rebuilt
	 * from the answer.
	 */
	public HSPLSXDRIDPLogInAns_v1_003 idpLogIn(HSPLSXDRIDPLogInReq_v1_003 req) throws Exception{
		HSPLSXDRIDPLogInAns_v1_003 ans= new HSPLSXDRIDPLogInAns_v1_003();
		req.sessionAuthData_.sessionId_ = sessionId ;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_ ;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		
		long messageId = new Date().getTime();
		sendData(req,2, messageId);
		receiveData(ans, messageId);

		
		if(ans.retCode_ == 0)
		{
			HSPLSXDRMemberInfo_v1_003 member = ans.memberInfo_;
			loginStatus = LogInStatus.Status_IDPLogIn.ordinal();
			loginType = LoginType.IDP_AUTO_LOGIN.ordinal();
			setLastLoginId(member.IDPUserID_);

			setIsChangeDefaultMemberNo(ans.isChangeDefaultMemberNo_);
			memberInfo = new MemberInfo(member.memberNo_,member.IDPCode_,member.deviceID_,
					member.IDPUserID_,member.IDPUserNo_,member.nickName_,
					member.name_,member.sex_,member.age_,member.birth_,
					member.phoneNo_,member.email_,member.messengerID_,
					member.lastLoginTime_,member.timeStamp_,member.oAuthProvider_,
					member.oAuthUserID_,member.additionalData_);
		}
		return ans;
	}
	
	
	/**
	 * Updates state as idpLogIn does, except the status becomes Status_IDPAutoLogIn and the
	 * change-default flag is not read from the answer.
	 */
	public HSPLSXDRIDPAutoLogInAns_v1_003 idpAutoLogin(HSPLSXDRIDPAutoLogInReq_v1_003 req) throws Exception {
		
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		
		HSPLSXDRIDPAutoLogInAns_v1_003 ans= new HSPLSXDRIDPAutoLogInAns_v1_003();
		
		long messageId = new Date().getTime();
		sendData(req,2, messageId);
		receiveData(ans, messageId);
		
		if(ans.retCode_ == 0)
		{
			HSPLSXDRMemberInfo_v1_003 member = ans.memberInfo_;
			loginStatus = LogInStatus.Status_IDPAutoLogIn.ordinal();
			loginType = LoginType.IDP_AUTO_LOGIN.ordinal();
			setLastLoginId(member.IDPUserID_);
			
			memberInfo = new MemberInfo(member.memberNo_,member.IDPCode_,member.deviceID_,
					member.IDPUserID_,member.IDPUserNo_,member.nickName_,
					member.name_,member.sex_,member.age_,member.birth_,
					member.phoneNo_,member.email_,member.messengerID_,
					member.lastLoginTime_,member.timeStamp_,member.oAuthProvider_,
					member.oAuthUserID_,member.additionalData_);
		}
		return ans;
	}
	
	
	/**
	 * On success updates state as idpLogIn does, except isChangeDefaultMemberNo is left as it was.
	 */
	public HSPLSXDRMapppingDeviceToIdpIdAns_v1_003 mapppingDeviceToIdpId(HSPLSXDRMapppingDeviceToIdpIdReq_v1_003 req) throws Exception{
		req.sessionAuthData_.sessionId_ = sessionId ;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_ ;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		
		HSPLSXDRMapppingDeviceToIdpIdAns_v1_003 ans= new HSPLSXDRMapppingDeviceToIdpIdAns_v1_003();
		
		long messageId = new Date().getTime();
		sendData(req,2, messageId);
		receiveData(ans, messageId);
		
		if(ans.retCode_ == 0)
		{
			HSPLSXDRMemberInfo_v1_003 member = ans.memberInfo_;
			loginStatus = LogInStatus.Status_IDPLogIn.ordinal();
			loginType = LoginType.IDP_AUTO_LOGIN.ordinal();
			setLastLoginId(member.IDPUserID_);
			
			memberInfo = new MemberInfo(member.memberNo_,member.IDPCode_,member.deviceID_,
					member.IDPUserID_,member.IDPUserNo_,member.nickName_,
					member.name_,member.sex_,member.age_,member.birth_,
					member.phoneNo_,member.email_,member.messengerID_,
					member.lastLoginTime_,member.timeStamp_,member.oAuthProvider_,
					member.oAuthUserID_,member.additionalData_);
		}
		return ans;
	}
	
	/**
	 * 로그아웃
	 */
	public synchronized HSPLSXDRLogOutAns_v1_003 logout(HSPLSXDRLogOutReq_v1_003 req) throws Exception {
		// Clears the local login state and takes new default member values from the answer
		// whatever its retCode; only an exception from sendData or receiveData skips this.
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		
		HSPLSXDRLogOutAns_v1_003 ans= new HSPLSXDRLogOutAns_v1_003 ();
		
		long messageId = new Date().getTime();
		sendData(req,2, messageId);
		receiveData(ans, messageId);

		if (timer != null) {
			timer.cancel();
		}
		memberInfo = null;
		defaultNickname = ans.defaultNickname_;
		defaultMemberNo = ans.defaultMemberNo_;
		defaultIDPUserID = ans.defaultIDPUserID_;
		loginStatus = LogInStatus.Status_NotLogIn.ordinal();
		loginType = LoginType.LOAD_WELCOME_PAGE.ordinal();
		return ans;
	}
	
	/**
	 * Plain request without session auth data. On success it copies the server status through
	 * setLoginStatus, the defaults, last-login data and recommended login type, and rebuilds
	 * memberInfo, which needs the answer's member info to be present.
	 */
	public HSPLSXDRCheckLogInStatusAns_v1_003 checkLoginStatus(HSPLSXDRCheckLogInStatusReq_v1_003 req) throws Exception
	{
		HSPLSXDRCheckLogInStatusAns_v1_003 ans= new HSPLSXDRCheckLogInStatusAns_v1_003();
		
		long messageId = new Date().getTime();
		sendData(req,0, messageId);
		receiveData(ans, messageId);
		
		if (ans.retCode_ == 0) {
			setLoginStatus(ans.logInStatus_);
			setDefaultMemberNo(ans.defaultMemberNo_);
			setDefaultNickname(ans.defaultNickname_);
			setDefaultIDPUserID(ans.defaultIDPUserID_);
			
			setLastLoginId(ans.lastLoggedInIDPUserID_);
			setLastLoginIDPCode(ans.lastLoggedInIDPCode_);
			setLoginTypeRecommandedByServer(ans.logInTypeRecommandedByServer_);

			HSPLSXDRMemberInfo_v1_003 member = ans.memberInfo_;
			memberInfo = new MemberInfo(member.memberNo_,member.IDPCode_,member.deviceID_,
					member.IDPUserID_,member.IDPUserNo_,member.nickName_,
					member.name_,member.sex_,member.age_,member.birth_,
					member.phoneNo_,member.email_,member.messengerID_,
					member.lastLoginTime_,member.timeStamp_,member.oAuthProvider_,
					member.oAuthUserID_,member.additionalData_);
			
			if (timer != null) {
				timer.cancel();
			}
		}
		return ans;
	}
	
	/**
	 * Accepts any server status except the Status_DeviceLogIn ordinal, 3; a server value of 4 is
	 * stored, while 3 leaves the current status in place.
	 */
	private void setLoginStatus(int logInStatus)
	{
		if(logInStatus != LogInStatus.Status_DeviceLogIn.ordinal())
		{
			loginStatus = logInStatus;
		}
	}
	
	/**
	 * RSA request; on success it edits the OAuth provider and user fields of the current
	 * memberInfo in place, so memberInfo must already be set or a NullPointerException follows.
	 */
	public HSPLSXDRExportByOAuthAns_v1_003 exportByOAuth(HSPLSXDRExportByOAuthReq_v1_003 req) throws Exception {
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		HSPLSXDRExportByOAuthAns_v1_003 ans = new HSPLSXDRExportByOAuthAns_v1_003();
		
		long messageId = new Date().getTime();
		sendData(req,1, messageId);
		receiveData(ans, messageId);
		
		if (ans.retCode_ == 0) {
			if (timer != null) {
				timer.cancel();
			}
			memberInfo.oAuthProvider_ = ans.oAuthProvider_;
			memberInfo.oAuthUserID_ = ans.oAuthUserNickname_;	
		}
		
		return ans;
	}
	
	/**
	 * RSA request; on success it switches to IDP login state, takes the imported member number as
	 * the default member number, and rebuilds memberInfo.
	 */
	public HSPLSXDRImportByOAuthAns_v1_003 importByOAuth(HSPLSXDRImportByOAuthReq_v1_003 req) throws Exception {
		
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		HSPLSXDRImportByOAuthAns_v1_003 ans= new HSPLSXDRImportByOAuthAns_v1_003();
		
		long messageId = new Date().getTime();
		sendData(req,1, messageId);
		receiveData(ans, messageId);
		
		if (ans.retCode_ == 0) {
			if (timer != null) {
				timer.cancel();
			}	
			
			HSPLSXDRMemberInfo_v1_003 member = ans.memberInfo_;
			loginStatus = LogInStatus.Status_IDPLogIn.ordinal();
			loginType = LoginType.IDP_AUTO_LOGIN.ordinal();
			setLastLoginId(member.IDPUserID_);
			setIsChangeDefaultMemberNo(ans.isChangeDefaultMemberNo_);
			setDefaultMemberNo(ans.memberInfo_.memberNo_);
			
			memberInfo = new MemberInfo(member.memberNo_,member.IDPCode_,member.deviceID_,
					member.IDPUserID_,member.IDPUserNo_,member.nickName_,
					member.name_,member.sex_,member.age_,member.birth_,
					member.phoneNo_,member.email_,member.messengerID_,
					member.lastLoginTime_,member.timeStamp_,member.oAuthProvider_,
					member.oAuthUserID_,member.additionalData_);
		}
		
		return ans;
	}
	
	/**
	 * AES request; on success it drops memberInfo and marks the instance uninitialized, keeping
	 * session id and keys.
	 */
	public synchronized HSPLSXDRDeleteSessionAns_v1_003 deleteSession(HSPLSXDRDeleteSessionReq_v1_003 req) throws Exception {
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		HSPLSXDRDeleteSessionAns_v1_003 ans; 
		
		 ans= new HSPLSXDRDeleteSessionAns_v1_003();
		
		
		long messageId = new Date().getTime();
		sendData(req,2, messageId);
		receiveData(ans, messageId);

		
		if (ans.retCode_ == 0) {
			if (timer != null) {
				timer.cancel();
			}
			memberInfo = null;
			isInitialized = false;
		}
		
		return ans;
	}
	
	/**
	 * Returns empty bytes when no session key is set. Otherwise it stamps req with the current
	 * session fields, AES-encrypts it into a type 2 wrapper, and prefixes the wrapper's hex with
	 * the session id; id 42 gives twenty-two zeros and "42" before the hex. Each call consumes one
	 * sequence number, so later requests carry higher values.
	 */
	public byte[] getHSPTicket(HSPLSXDRSessionAuthData_v1_003 req) throws Exception {
		
		byte[] returnData = null;
		
		if (sessionKey == null || sessionKey.getKey() == null) {

			returnData = "".getBytes();
		
		} else {

			ByteArrayOutputStream byteOut1 = new ByteArrayOutputStream ();
			ByteArrayOutputStream byteOut2 = new ByteArrayOutputStream ();
			req.copyPreventionTag_ = copyPreventionTag_;
			req.sessionId_ = sessionId;
			req.sequence_ = ++sequence;
			req.timestamp_ = new Date().getTime();
			
			
			req.Save(byteOut1);
			byte[] originData = byteOut1.toByteArray();
			
			HSPLSXDREncryptedMessage_v1_003 enc = new HSPLSXDREncryptedMessage_v1_003();
			enc.type_ = 2;
			enc.value_ = ByteUtil.toVector(AESCrypto.encrypt(sessionKey.getKey(), sessionKey.getIv(), originData));
			
			enc.Save(byteOut2);
			
			// ticket = 24-digit zero-padded session id + hex of the encrypted auth data
			String authData = ByteUtil.toHexString(byteOut2.toByteArray());
			String format = String.format ("%024d" , sessionId);
			
			returnData = (format+authData).getBytes();
		}
		
		return returnData;
	}
	
	/**
	 * AES request; on success it clears memberInfo and all default member data and sets the
	 * Status_Reset and LOAD_WELCOME_PAGE ordinals.
	 */
	public synchronized HSPLSXDRResetDeviceAns_v1_003 resetDevice(HSPLSXDRResetDeviceReq_v1_003 req) throws Exception {
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		
		HSPLSXDRResetDeviceAns_v1_003 ans= new HSPLSXDRResetDeviceAns_v1_003();

		
		long messageId = new Date().getTime();
		sendData(req, 2, messageId);
		receiveData(ans, messageId);

		
		if (ans.retCode_ == 0) {
			setDefaultMemberNo(0);
			memberInfo = null;
			defaultMemberNo = 0l;
			defaultIDPUserID = null;
			defaultNickname = null;
			loginStatus = LogInStatus.Status_Reset.ordinal();
			loginType = LoginType.LOAD_WELCOME_PAGE.ordinal();
			if (timer != null) {
				timer.cancel();
			}
		}
		
		return ans;
	}
	
	/**
	 * On success only the last login id and memberInfo change; login status and type stay as they
	 * were.
	 */
	public HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003 mapppingDeviceToIdpIdForBilling(HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003 req) throws Exception {
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		
		HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003 ans = new HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003();
		
		
		long messageId = new Date().getTime();
		sendData(req, 2, messageId);
		receiveData(ans, messageId);

		if (ans.retCode_ == 0) {
			HSPLSXDRMemberInfo_v1_003 member = ans.memberInfo_;
			setLastLoginId(member.IDPUserID_);
			memberInfo = new MemberInfo(member.memberNo_,member.IDPCode_,member.deviceID_,
					member.IDPUserID_,member.IDPUserNo_,member.nickName_,
					member.name_,member.sex_,member.age_,member.birth_,
					member.phoneNo_,member.email_,member.messengerID_,
					member.lastLoginTime_,member.timeStamp_,member.oAuthProvider_,
					member.oAuthUserID_,member.additionalData_);
		}
		
		return ans;
	}
	
	/**
	 * On success only login status and type change, to the IDP login and IDP_AUTO_LOGIN ordinals;
	 * no member data is read.
	 */
	public HSPLSXDRCheckIDPTicketForBillingAns_v1_003 checkIDPTicketForBilling(HSPLSXDRCheckIDPTicketForBillingReq_v1_003 req) throws Exception {
		req.sessionAuthData_.sessionId_ = sessionId;
		req.sessionAuthData_.copyPreventionTag_ = copyPreventionTag_;
		req.sessionAuthData_.sequence_ = ++sequence;
		req.sessionAuthData_.timestamp_ = new Date().getTime();
		HSPLSXDRCheckIDPTicketForBillingAns_v1_003 ans = new HSPLSXDRCheckIDPTicketForBillingAns_v1_003();
		
		long messageId = new Date().getTime();
		sendData(req, 2, messageId);
		receiveData(ans, messageId);
		 
		if (ans.retCode_ == 0) {
			loginStatus = LogInStatus.Status_IDPLogIn.ordinal();
			loginType = LoginType.IDP_AUTO_LOGIN.ordinal();
		}
		
		return ans;
	}
    
	/**
	 * Creates the session key once and returns the cached one afterwards, so deviceId matters only
	 * on the first call. The arrays from getRawKey and getRawIv are then filled with SecureRandom
	 * bytes, so only their lengths depend on deviceId. If creation throws, the error is logged and
	 * the object, already cached, is returned without setKey or setIv having run.
	 */
	public SessionKeyInfo getSessionKey(String deviceId) {
		if (sessionKey == null) {
			sessionKey = new SessionKeyInfo();
			
			try {
				byte[] key = AESCrypto.getRawKey(deviceId.getBytes());
				byte[] iv = AESCrypto.getRawIv(key);
				SecureRandom random = new SecureRandom();
				random.nextBytes(key);
				random.nextBytes(iv);
				
				sessionKey.setKey(key);
				sessionKey.setIv(iv);
			} catch (Exception e) {
				Log.e("SILOS", e.getMessage(), e);
			} 
		}
				        
        
		return sessionKey;
	}
    
	public void setSessionKey(SessionKeyInfo sessionKey) {
		this.sessionKey = sessionKey;
	}
	
	public int getCopyPreventionTag_() {
		return copyPreventionTag_;
	}

	public void setCopyPreventionTag_(int copyPreventionTag_) {
		this.copyPreventionTag_ = copyPreventionTag_;
	}
	
	public MemberInfo getMemberInfo() {
		return memberInfo;
	}
	
	public void setMemberInfo(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}
	
	/**
	 * Does nothing when no member is loaded.
	 */
	public void setNickName(String nickName)
	{
		if(memberInfo != null)
		{
			memberInfo.setNickName_(nickName);
		}
	}
	
	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
	
	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public boolean isInitialized() {
		return isInitialized;
	}
	

	public String getLastLoginId() {
		return lastLoginIDPUserID;
	}

	public void setLastLoginId(String lastLoginIDPUserID) {
		this.lastLoginIDPUserID = lastLoginIDPUserID;
	}
	
	public int getLastLoggedIdp() {
		return getLastLoginIDPCode() ;
    }
	
	/**
	 * Returns the default member number, not a value from memberInfo.
	 */
	public long getLastLoggedSno() {
		return getDefaultMemberNo();
    }
	
	public int getLoginTypeRecommandedByServer() {
		return loginType;
	}
	
	public String getDefaultNickname() {
		return defaultNickname;
	}

	public void setDefaultNickname(String defaultNickname) {
		this.defaultNickname = defaultNickname;
	}

	public String getDefaultIDPUserID() {
		return defaultIDPUserID;
	}

	public void setDefaultIDPUserID(String defaultIDPUserID) {
		this.defaultIDPUserID = defaultIDPUserID;
	}
	
	public boolean getIsChangeDefaultMemberNo() {
		return isChangeDefaultMemberNo;
	}

	/**
	 * 0 clears the flag, 1 sets it, and any other value leaves it unchanged.
	 */
	public void setIsChangeDefaultMemberNo(int changeMemberNo ) {
		if(changeMemberNo == 0)
		{
			this.isChangeDefaultMemberNo = false;
		}
		else if(changeMemberNo == 1)
		{
			this.isChangeDefaultMemberNo = true;
		}
	}
	
	/**
	 * Writes the same field that local logins set, so getLoginTypeRecommandedByServer can return a
	 * LoginType ordinal after a login.
	 */
	public void setLoginTypeRecommandedByServer(int loginType)
	{
		this.loginType = loginType;
	}
	
	public long getDefaultMemberNo() {
		return defaultMemberNo;
	}

	public void setDefaultMemberNo(long defaultMemberNo) {
		this.defaultMemberNo = defaultMemberNo;
	}

	public int getIdPCode()
	{
		return getLastLoginIDPCode();
	}
	
	public int getLoginStatus()
	{
		return loginStatus;
	}
	
	public int getFilePrefix()
	{
		// preIp is only assigned by getInstance, so calling this before any getInstance throws
		// NullPointerException.
		return preIp.hashCode();
	}

	public int getLastLoginIDPCode() {
		return lastLoginIDPCode;
	}

	public void setLastLoginIDPCode(int lastLoginIDPCode) {
		this.lastLoginIDPCode = lastLoginIDPCode;
	}
	
	public void setBIData(HashMap<String, String> biData){
		// Stores the caller's map reference; getBIData returns that same map, so changes made
		// through either side are shared.
		this.biData = biData;
	}
	
	public HashMap<String, String> getBIData(){
		return this.biData;
	}
}
