/*
 * Declares the contract for a login connector. It covers initialize and destroy; device, IDP and
 * auto login variants; device mapping and reset; logout; and queries for member info, tickets,
 * status and the last error. Calls that start work take a CompletionCallbackType and an extra map
 * and return a boolean. It also shares request codes, login type values, flag bits, a package name
 * and key strings with implementers and callers.
 */
package com.nhncorp.ixrorio.android.silos.api;

import android.app.Activity;

import java.io.Serializable;
import java.util.HashMap;

public interface ClientConnectorEx {
	
	/**
	 * Interface fields are implicitly public static final, so these codes cannot be reassigned
	 * even without final. The IDP-login-and-mapping code is one above the IDP login code, and the
	 * two billing codes are adjacent.
	 */
	static public int SILOS_LOGIN_REQ_CD = 0x2AF8;	
	static public int SILOS_IDPLOGIN_REQ_CD = 0x2B5C;
	static public int SILOS_MAPPING_DEVICE_REQ_CD = 0x2BC0;
	static public int SILOS_IDPLOGIN_AND_MAPPING_REQ_CD = 0x2B5D;
	static public int SILOS_RESET_DEVICE_REQ_CD = 0x2C24;
	static public int SILOS_BRIDGE_REQ_CD = 0x2C88;
	static public int SILOS_IDPLOGIN_FOR_BILLING_REQ_CD = 0x2E7D;
	static public int SILOS_PWD_CHECK_FOR_BILLING_REQ_CD = 0x2E7E;
	
	
	/**
	 * Serializable, so it can be stored in a Bundle or Intent extra. String fields start empty
	 * rather than null, and the numeric fields without initializers default to zero.
	 */
	public static class MemberInfoType implements Serializable
	{
		public int IDPCode_ = 0;
		public String deviceID_ = "";		
		public String IDPUserID_ = "";
		public String nickName_ = "";		
		public String sex_ = "";
		public String birth_ = "";
		public String phoneNo_ = "";
		public String email_ = "";
		public String messengerID_ = "";
		public String lastLoginTime_ = "";		
		
		public long IDPUserNo_;
		public long memberNo_;
		public long flag_;
		public int age_;
		public long timeStamp_;		
		public int oAuthProvider_ = 0;
		public String oAuthUserID_ = "";
	}
	
	/**
	 * Four login mode values, running from 0 to 3.
	 */
	public static final int IDP_AUTO_LOGIN	 = 3;
	public static final int IDP_MANUALLY_LOGIN	 = 2;
	public static final int DEVICE_LOGIN	 = 1;
	public static final int LOAD_WELCOM_PAGE  = 0;

	/**
	 * Six consecutive API request codes from 11001 to 11006, distinct from the hex codes above.
	 */
	public static final int SILOS_REQ_CD_INITIAL_API = 11001;
	public static final int SILOS_REQ_CD_LOGIN_API = 11002;
	public static final int SILOS_REQ_CD_AUTOLOGIN_API = 11003;
	public static final int SILOS_REQ_CD_LOGOUT_API = 11004;
	public static final int SILOS_REQ_CD_SETAUTOLOGIN_API = 11005;
	public static final int SILOS_REQ_CD_LAST_ERROR_API = 11006;

	/**
	 * Each flag is a single bit, so they can be combined: READ_ONLY | SHOW_BUTTON gives 3.
	 */
	public static int SILOS_FLAG_READ_ONLY = 0x0001;	
	public static int SILOS_FLAG_SHOW_BUTTON = 0x0002;

	public static String SILOS_LOGIN_PACKAGE = "com.nhn.ixrorio.android.nomad.login";
	
	/**
	 * Key names as plain strings, kept here so both sides spell them the same way.
	 */
	public static final String REQ_CD = "reqCd";
	public static final String NICKNAME = "nickname";
	public static final String EDITABLE = "editable";
	public static final String GAME_NO = "gameNo";
	
	public boolean Initialize(CompletionCallbackType callback, HashMap<String, Object> extra);
	public boolean isInitialized();
	public void destroy();
	
	/**
	 * Each login method comes in a pair, with and without an enableUI argument.
	 */
	public boolean Login(Activity owner, boolean enableUI, CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode, boolean idpAutoLogin);

	public boolean Login(Activity owner,  CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode, boolean idpAutoLogin);
	public boolean IdpLogin(Activity owner, boolean enableUI, CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode, boolean autoLogin);
	
	public boolean IdpLogin(Activity owner, CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode, boolean autoLogin);	
	public boolean TryAutoLogin(Activity owner, boolean enableUI, CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode);
	
	public boolean TryAutoLogin(Activity owner, CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode);	
	public boolean TryAutoIdpLogin(Activity owner, boolean enableUI, CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode);
	
	public boolean TryAutoIdpLogin(Activity owner, CompletionCallbackType pCallback, HashMap<String, Object> extra, String idpCode);
	public boolean MapHSPMemberNoToIDPUser(Activity owner, CompletionCallbackType pCallback, HashMap<String, Object> extra);
	
	public boolean ResetDevice(Activity owner, CompletionCallbackType pCallback, HashMap<String, Object> extra);
	public boolean Logout(CompletionCallbackType pCallback, HashMap<String, Object> extra);
	
	/**
	 * Both member info getters take a caller-supplied MemberInfoType and report success as a
	 * boolean.
	 */
	public boolean GetLastLoginMemberInfo(MemberInfoType pInfo);
	public boolean GetLoginMemberInfo(MemberInfoType pInfo);
	
	/**
	 * Ticket, additional info and error access use array parameters instead of single return
	 * values.
	 */
	public boolean GetHSPTicket(String[] idp_ticket, Integer[] ticket_expire_sec);
	public boolean GetAddtionalMemberInfo(String namespace, String[] jsonString, Integer[] idpCode);
	public int GetLoginStatus();
	
	public int GetLoginType();
	public void setLastSilosError(Integer[] errorCode, String[] errMsg);

	public void bridge(Activity activity);	
	
	public boolean isIdpLogin();
	
	public boolean isHoldIdpLogin();

	/**
	 * The billing pair follows the same owner, callback and extra pattern as the login methods.
	 */
	public boolean checkIDPTicketForBilling(Activity owner,
					CompletionCallbackType pCallback,
					HashMap<String, Object> extra);

	public boolean mappingDeviceToIdpIdForBilling(
			Activity owner,
			CompletionCallbackType pCallback,
			HashMap<String, Object> extra);
}
