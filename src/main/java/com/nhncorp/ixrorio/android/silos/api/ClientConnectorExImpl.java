/*
 * Adapts the game-facing connector calls onto a SilosConnectorApi built in the constructor. Most
 * methods follow one pattern: store the caller's callback in the SilosCallbackContainer singleton,
 * check that the api is initialized, call the api, and on some outcomes launch a login activity
 * for a result or show an alert dialog. Callbacks are registered here; apart from Initialize and
 * Logout, this class does not invoke them. Two static flags are shared by every instance: the
 * login methods set them, Logout clears them, and the dialog handlers read them. Login methods
 * return false until Initialize has run, while GetHSPTicket and GetAddtionalMemberInfo initialize
 * the api themselves when needed.
 */
package com.nhncorp.ixrorio.android.silos.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;
import com.ixrorio.nomad.util.StringUtil;
import com.ixrorio.nomad.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ClientConnectorExImpl implements ClientConnectorEx {
	
	private static final String TAG = "ClientConnectorExImpl";
	
	/**
	 * Static, so one value is shared by all instances. The IdpLogin and TryAutoIdpLogin variants
	 * set it to true, and Login and Logout set it to false. The OK buttons of the withdraw and
	 * punish dialogs read it when clicked to choose between the login page and the welcome page.
	 */
	private static boolean isIdpLogin = false;
	/**
	 * Static like isIdpLogin. Only the overloads that take an isHoldIdpLogin argument write it,
	 * and Logout clears it. In this class it is read only by isHoldIdpLogin().
	 */
	private static boolean isHoldIdpLogin = false;
	
	/**
	 * Assigned once by a constructor. Login-related methods check it for null, but others such as
	 * Logout, GetHSPTicket and destroy dereference it directly.
	 */
	SilosConnectorApi api = null;
	/**
	 * The constructor's activity. It is reused for every initialize, deviceLogin and idpAutoLogin
	 * call, even when a login method receives a different activity.
	 */
	Context mContext = null;
	/**
	 * Sent as the "gameNo" extra in every intent this class launches, and written into the login
	 * logs.
	 */
	int serviceId = 0;
	
	/**
	 * 
	 * @param activity	Context 클래스
	 * @param serviceId	게임 번호
	 * @param deviceId	device ID
	 */
	public ClientConnectorExImpl(Activity activity, int serviceId, String deviceId) {
		api = new SilosConnectorApi(activity, serviceId, deviceId);
		mContext = activity;
		this.serviceId = serviceId;
	}

	/**
	 * 
	 * @param activity	Context 클래스
	 * @param serviceId	게임 번호
	 */
	public ClientConnectorExImpl(Activity activity, int serviceId, String ip, int port, String deviceId,
			String gameClientVersion, String marketCode, String hspVersion) {
		// This constructor passes the server address, port and version strings straight through to
		// the api.
		api = new SilosConnectorApi(activity, serviceId, ip, port, deviceId,
				gameClientVersion, marketCode, hspVersion);
		mContext = activity;
		this.serviceId = serviceId;
	}
	
	@Override
	public boolean Initialize(final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so Initialize
		// must run on a thread that has one, and the callback runs on that thread. msg.obj is cast
		// to HandleResponse without a check.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (callback != null) {
					// The caller's entries are copied first, so retCode, retString and requestCode
					// overwrite any caller keys that have the same names.
					HashMap<String, Object> returmParam = new HashMap<String, Object>();
					HandleResponse response = (HandleResponse)msg.obj;
					if (callbackUserParam != null) {
						returmParam.putAll(callbackUserParam);
					}
					returmParam.put("retCode", response.getResultCode());
					returmParam.put("retString", response.getResultString());
					// A fixed request code of 11001 lets a callback shared with Logout, which
					// sends 11004, tell the two replies apart.
					returmParam.put("requestCode", 11001);
					callback.callback(returmParam);
				}
			}
		};
		
		// Returns at once with what api.initialize reports. The callback fires later, when the api
		// posts its message to mHandler.
		return api.initialize(mHandler, mContext);
	}

	/**
	 * 로그인 타입을 반환. 초기화되지 않았으면 -1.
	 */
	@Override
	public int GetLoginType() {
		int loginType = -1;
		if (api == null || !api.isInitialized()) {
			loginType = -1;
		} else {
			loginType = api.getLoginType();
		}
		return loginType;
	}
    	
	@Override
	public boolean Login(Activity activity, boolean isHoldIdpLogin,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam,
			boolean isMinimized) {
		
		// The static flag is written before delegating, so every instance sees the new value even
		// if the delegated login returns false.
		this.isHoldIdpLogin = isHoldIdpLogin;
		return Login(activity, callback, callbackUserParam, extParam, isMinimized);
	}
	
	/**
	 * Dispatches on the stored login type. Type 1 tries a device login, 0 opens the welcome page
	 * with the default nickname, 3 tries IdP auto-login, 2 opens the login page, and any other
	 * value does nothing. The return value reports only whether the api was initialized, never the
	 * login outcome.
	 */
	@Override
	@Deprecated
	public boolean Login(Activity activity, CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam, boolean isMinimized) {
		this.isIdpLogin = false;
		if (callback != null) {
			// The callback is stored before the initialization check, so it remains registered
			// even when the method returns false.
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		
		boolean result = true;
		if (api == null || !api.isInitialized()) {
			Log.i(TAG, "Silos Not Initialized");
			result = false;
		} else {
			int loginType = api.getLoginType();
			String nickname = api.getDefaultNickname();
			Log.d(TAG, "GAME NO : " + this.serviceId);
			Log.d(TAG, "loginType : " + loginType);
			switch(loginType) {
			case 1:
				try {
					// The deviceLogin response is not examined here. Only a thrown exception sends
					// the user to the login page with request code 11100.
					api.deviceLogin(mContext);
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					goLoginPage(activity, 11100, 0, isMinimized);
				}
				break;
			case 0:
				goWelcomePage(activity, nickname);
				break;
			case 3:
				try {
					HandleResponse res = api.idpAutoLogin(mContext);
					
					// A zero result code does nothing further. Null or an unlisted nonzero code
					// opens the login page. The two listed codes instead show the not-exist or
					// restricted-id alert, whose OK button then navigates on.
					if (res == null) { 
						goLoginPage(activity, 11100, 0, isMinimized);
					} else if (res.getResultCode() != 0) {
						if (res.getResultCode() == -2130706427) {
							goWithdrawUser(activity, isMinimized);
						} else if (res.getResultCode() == -2130706426) {
							goPunishedUser(activity, isMinimized);
						} else {
							goLoginPage(activity, 11100, 0, isMinimized);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					goLoginPage(activity, 11100, 0, isMinimized);
				}
				break;
			case 2:
				goLoginPage(activity, 11100, 0, isMinimized);
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Silent variant that never opens a page. It returns true only when the api is initialized,
	 * the login type is 1 or 3, the call does not throw and the response code is 0. For example,
	 * login type 2 leaves res null, so the result is false.
	 */
	@Override
	public boolean TryAutoLogin(Activity activity,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam) {
		if (callback != null) {
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		boolean result = true;
		if (api == null || !api.isInitialized()) {
			Log.i(TAG, "Silos Not Initialized");
			result = false;
		} else {
			int loginType = api.getLoginType();
			HandleResponse res = null;
			Log.d(TAG, "GAME NO : " + this.serviceId);
			Log.d(TAG, "loginType : " + loginType);
			if (loginType == 1) {
				try {
					res = api.deviceLogin(mContext);
				} catch (Exception e) {
					result = false;
				}
			} else if (loginType == 3) {
				try {
					res = api.idpAutoLogin(mContext);
				} catch (Exception e) {
					result = false;
				}
			} else {
				result = false;
			}
			
			// This check also covers both exception paths, because res stays null whenever the
			// login call throws.
			if (res == null || res.getResultCode() != 0) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean TryAutoLogin(Activity activity, boolean isHoldIdpLogin,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam) {
		
		// Writes the shared static flag before delegating to the deprecated TryAutoLogin.
		this.isHoldIdpLogin = isHoldIdpLogin;
		return TryAutoLogin(activity, callback, callbackUserParam, extParam);
	}

	@Override
	public boolean IdpLogin(Activity activity, boolean isHoldIdpLogin, 
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam,
			boolean isMinimized) {
		
		// Writes the shared static flag, then the delegate also sets isIdpLogin to true.
		this.isHoldIdpLogin = isHoldIdpLogin;
		return IdpLogin(activity, callback, callbackUserParam, extParam, isMinimized);
	}

	@Override
	public boolean TryAutoIdpLogin(Activity activity, boolean isHoldIdpLogin,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam) {
		
		this.isHoldIdpLogin = isHoldIdpLogin;
		return TryAutoIdpLogin(activity, callback, callbackUserParam, extParam);
	}
	
	/**
	 * Differs from Login for two types: type 1 opens the login page with request code 11101
	 * instead of logging in by device, and type 0 opens the login page instead of the welcome
	 * page. Types 2 and 3 behave as in Login.
	 */
	@Override
	@Deprecated
	public boolean IdpLogin(Activity activity, CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam, boolean isMinimized) {
		// Set before any dialog can appear, so the withdraw and punish dialogs send their OK
		// button to the login page rather than the welcome page.
		this.isIdpLogin = true;
		Intent intent = new Intent();
		if (callback != null) {
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		
		boolean result = true;
		if (api == null || !api.isInitialized()) {
			Log.i(TAG, "Silos Not Initialized");
			result = false;
		} else {
			int loginType = api.getLoginType();
			Log.d(TAG, "GAME NO : " + this.serviceId);
			Log.d(TAG, "loginType : " + loginType);
			switch(loginType) {
			case 1:
				goLoginPage(activity, 11101, 0, isMinimized);
				break;
			case 0:
				goLoginPage(activity, 11100, 0, isMinimized);
				break;
			case 3:
				try {
					HandleResponse res = api.idpAutoLogin(mContext);
					
					if (res == null) {
						goLoginPage(activity, 11100, 0, isMinimized);
					} else if (res.getResultCode() != 0) {
						if (res.getResultCode() == -2130706427) {
							goWithdrawUser(activity, isMinimized);
						} else if (res.getResultCode() == -2130706426) {
							goPunishedUser(activity, isMinimized);
						} else {
							goLoginPage(activity, 11100, 0, isMinimized);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					goLoginPage(activity, 11100, 0, isMinimized);
				}
				break;
			case 2:
				goLoginPage(activity, 11100, 0, isMinimized);
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	/**
	 * Calls idpAutoLogin for both type 1 and type 3, and returns true only for a non-null response
	 * with result code 0. It never opens a page.
	 */
	@Override
	@Deprecated
	public boolean TryAutoIdpLogin(Activity activity, CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam, String extParam) {
		this.isIdpLogin = true;
		Intent intent = new Intent();
		if (callback != null) {
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		
		boolean result = true;
		if (api == null || !api.isInitialized()) {
			Log.i(TAG, "Silos Not Initialized");
			result = false;
		} else {
			HandleResponse res = null;
			int loginType = api.getLoginType();
			Log.d(TAG, "GAME NO : " + this.serviceId);
			Log.d(TAG, "loginType : " + loginType);
			if (loginType == 1) {
				try {
					res = api.idpAutoLogin(mContext);
				} catch (Exception e) {
					result = false;
				}
			} else if (loginType == 3) {
				try {
					res = api.idpAutoLogin(mContext);
				} catch (Exception e) {
					result = false;
				}
			} else {
				result = false;
			}
			
			if (res == null || res.getResultCode() != 0) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Stores the callback in the mapping-device slot and opens the full-screen login page with
	 * request code 11200. It returns false only if registering or launching throws.
	 */
	@Override
	public boolean MapHSPMemberNoToIDPUser(Activity activity,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam) {
		boolean result = true;
		try {
			Intent intent = new Intent();
			if (callback != null) {
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				callbackContainer.setMappingDeviceCallback(callback, callbackUserParam);
			}
			
			goLoginPage(activity, 11200, 0, false);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Uses the same mapping-device callback slot as MapHSPMemberNoToIDPUser, but opens the billing
	 * web view with request code 11901.
	 */
	@Override
	public boolean mappingDeviceToIdpIdForBilling(Activity activity,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam) {
		
		boolean result = true;
		try {
			if (callback != null) {
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				callbackContainer.setMappingDeviceCallback(callback, callbackUserParam);
			}
			
			goLoginPageForBilling(activity, 11901);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}	
	
	/**
	 * Stores the callback in the check-password slot and opens the billing web view with request
	 * code 11902.
	 */
	@Override
	public boolean checkIDPTicketForBilling(Activity activity,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam) {
		
		boolean result = true;
		try {
			if (callback != null) {
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				callbackContainer.setCheckPwdCallback(callback, callbackUserParam);
			}
			
			goLoginPageForBilling(activity, 11902);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}	
	
	/**
	 * Synchronous: after api.logout returns, both static flags are cleared and the callback runs
	 * at once with retCode 0 and requestCode 11004. If logout throws, the flags stay as they were,
	 * the callback is skipped and the method returns false.
	 */
	@Override
	public boolean Logout(CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam) {
		boolean result = true;
		try {
			HashMap<String, Object> returmParam = new HashMap<String, Object>();
			api.logout();
			
			this.isIdpLogin  = false;
			this.isHoldIdpLogin = false;
			
			if (callback != null) {
				if (callbackUserParam != null) {
					returmParam.putAll(callbackUserParam);
				}
				returmParam.put("retCode", 0);
				returmParam.put("retString", "");
				returmParam.put("requestCode", 11004);
				callback.callback(returmParam);
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * If registering the callback throws, the method returns false before any reset is attempted.
	 * Otherwise the result reflects the synchronous resetDevice response, where null or a nonzero
	 * code means false.
	 */
	@Override
	public boolean ResetDevice(Activity activity,
			CompletionCallbackType callback,
			HashMap<String, Object> callbackUserParam) {
		boolean result = true;
		if (callback != null) {
			try {
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				callbackContainer.setResetDeviceCallback(callback, callbackUserParam);
			} catch (Exception e) {
				return false;
			}
		}
		try {
			HandleResponse res = api.resetDevice(activity);
			if (res == null || res.getResultCode() != 0) {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}	

	@Override
	public void setLastSilosError(Integer[] errorCode, String[] errorString) {
		
	}
	
	/**
	 * Out-parameters use element 0 of each array. authData must be non-null and hold a non-null
	 * first element on entry, or the method returns false even when a ticket exists. The ticket
	 * bytes are decoded with the platform default charset. For example, a 3-byte ticket sets
	 * authDataSize[0] to 3, but only if that slot was non-null on entry.
	 */
	@Override
	public boolean GetHSPTicket(String[] authData, Integer[] authDataSize) {
		boolean result = true;
		try {
			if (!api.isInitialized()) {
				// Uses the single-argument initialize, which takes no handler, so no completion
				// callback is delivered.
				api.initialize(mContext);
			}
			byte[] hspTicket = api.getHSPTicket();
			if (hspTicket == null || authData == null || authData[0] == null) {
				result = false;
			} else {
				authData[0] = new String(hspTicket);
				if (authDataSize != null && authDataSize[0] != null) {
					authDataSize[0] = hspTicket.length;
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Copies the api's current member record field by field into the caller's object. It returns
	 * false when the api is not initialized or has no member info.
	 */
	@Override
	public boolean GetLoginMemberInfo(MemberInfoType userInfo) {
		boolean result = true;
		if (!api.isInitialized()) {
			result = false;
		} else {
			if (userInfo == null) {
				userInfo = new MemberInfoType();
			}

			MemberInfo memberInfo = api.getLoginMemberInfo();
			if (memberInfo == null) {
				result = false;
			} else {
				userInfo.memberNo_ = memberInfo.memberNo_;
				userInfo.IDPCode_ = memberInfo.IDPCode_;
				userInfo.IDPUserID_ = memberInfo.IDPUserID_;
				
				// IDPUserNo_ is filled from the member-number getter, and flag_ from the timestamp
				// getter, not from getters of matching names.
				userInfo.IDPUserNo_ = memberInfo.getMemberNo_();
				userInfo.nickName_ = memberInfo.getNickName_();
						
				userInfo.sex_ = memberInfo.getSex_();
						
				userInfo.age_ = memberInfo.getAge_();
						
				userInfo.birth_ = memberInfo.getBirth_();
						
				userInfo.phoneNo_ = memberInfo.getPhoneNo_();
						
				userInfo.email_ = memberInfo.getEmail_();
						
				userInfo.messengerID_ = memberInfo.getMessengerID_();
						
				userInfo.lastLoginTime_ = memberInfo.getLastLoginTime_();
				userInfo.oAuthProvider_ = memberInfo.getoAuthProvider_();
				userInfo.oAuthUserID_ = memberInfo.getoAuthUserID_();
				userInfo.flag_ = memberInfo.getTimeStamp_();
				
			}
		}
		return result;
	}

	/**
	 * Same field mapping as GetLoginMemberInfo, but without an initialization check, and it reads
	 * the api's last-login record instead of the current login.
	 */
	@Override
	public boolean GetLastLoginMemberInfo(MemberInfoType userInfo) {
		boolean result = true;

		if (userInfo == null) {
			userInfo = new MemberInfoType();
		}

		MemberInfo memberInfo = api.getLastLoginMemberInfo();
		if (memberInfo == null) {
			result = false;
		} else {
			userInfo.memberNo_ = memberInfo.memberNo_;
			userInfo.IDPCode_ = memberInfo.IDPCode_;
			userInfo.IDPUserID_ = memberInfo.IDPUserID_;
			
			userInfo.IDPUserNo_ = memberInfo.getMemberNo_();
			userInfo.nickName_ = memberInfo.getNickName_();
					
			userInfo.sex_ = memberInfo.getSex_();
					
			userInfo.age_ = memberInfo.getAge_();
					
			userInfo.birth_ = memberInfo.getBirth_();
					
			userInfo.phoneNo_ = memberInfo.getPhoneNo_();
					
			userInfo.email_ = memberInfo.getEmail_();
					
			userInfo.messengerID_ = memberInfo.getMessengerID_();
					
			userInfo.lastLoginTime_ = memberInfo.getLastLoginTime_();
			userInfo.oAuthProvider_ = memberInfo.getoAuthProvider_();
			userInfo.oAuthUserID_ = memberInfo.getoAuthUserID_();
			userInfo.flag_ = memberInfo.getTimeStamp_();
		}
		return result;
	}
	
	/**
	 * Initializes the api if needed, then looks up paramName in the member's additional-data map
	 * and casts the value to String. It returns false when there is no member info, no map or no
	 * entry. Outputs are written only into slots that are non-null on entry. For example, the
	 * value "abc" sets paramValueSize[0] to 3.
	 */
	@Override
	public boolean GetAddtionalMemberInfo(String paramName, String[] paramValue, Integer[] paramValueSize) {
		boolean result = true;
		if (!api.isInitialized()) {
			api.initialize(mContext);
		}
		
		MemberInfo memberInfo = api.getLoginMemberInfo();
		if (memberInfo == null || memberInfo.getAdditionalData_() == null) {
			result = false;
		} else {
			String value = (String)memberInfo.getAdditionalData_().get(paramName);
			if (value == null) {
				result = false;
			} else {
				if (paramValue != null && paramValue[0] != null) {
					paramValue[0] = value;
				}
				if (paramValueSize != null && paramValueSize[0] != null) {
					paramValueSize[0] = value.length();
				}
			}
		}
		return result;
	}
	
	@Override
	public int GetLoginStatus() {
		
		try {
			// Any exception from the refresh is discarded, so getLoginStatus is still read and
			// returned.
			api.checkLoginStatus();
		} catch (Exception e) {
		}
		return api.getLoginStatus();
	}
	
	@Override
	public void bridge(Activity activity) {
		// Shows a BridgeView with the api's machine id for this activity, and does nothing when
		// the api is null.
		if (api != null) {
			BridgeView bridge = new BridgeView(activity);
			bridge.show(api.getMachineId(activity));
		}
	}
	
	@Override
	public boolean isInitialized() {
		return api.isInitialized();
	}

	@Override
	public void destroy() {
		api.destroy();
	}
	
	/**
	 * The intent carries reqCd 11100 as an extra but is launched with request code 11000. The
	 * CLEAR_TOP flag set here is replaced when intentLaunch calls setFlags.
	 */
	private void goWelcomePage(Activity activity, String nickname) {
		Intent intent = new Intent();
		
		
		intent.setPackage(activity.getPackageName());
		intent.setAction("ixrorio.hsp.login.welcome");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("reqCd", 11100);
		intent.putExtra("gameNo", this.serviceId);
		intent.putExtra("nickname", nickname); //게임 default nickname
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", 11000, null);
	}
	
	/**
	 * isMinimized only chooses the action, appview or webview; the extras are identical. Every
	 * caller in this class passes 0 as editableType.
	 */
	private void goLoginPage(Activity activity, int reqCd, int editableType, boolean isMinimized) {
		if (isMinimized) {
	    	Intent intent = new Intent();
	    	intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.hsp.login.appview");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("reqCd", reqCd);
			intent.putExtra("gameNo", this.serviceId);
			intent.putExtra("editable", editableType);
	    	intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", reqCd, null);
	    } else {
	    	Intent intent = new Intent();
	    	intent.setPackage(activity.getPackageName());
	    	intent.setAction("ixrorio.hsp.login.webview");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("reqCd", reqCd);
			intent.putExtra("gameNo", this.serviceId);
			intent.putExtra("editable", editableType);
	    	intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", reqCd, null);
	    }
	}
	
	/**
	 * Billing web view launch, with no editable extra, used by both billing methods.
	 */
	private void goLoginPageForBilling(Activity activity, int reqCd) {
		Intent intent = new Intent();
		intent.setPackage(activity.getPackageName());
		intent.setAction("ixrorio.hsp.login.billingwebview");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("reqCd", reqCd);
		intent.putExtra("gameNo", this.serviceId);
		intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", reqCd, null);
	}
	
	private void goPunishedUser(final Activity activity, final boolean isMinimized) {
		
		// The dialog is built and shown on the UI thread, as Android requires, because callers
		// such as the login methods may run elsewhere. Exceptions from show() are ignored.
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(StringUtil.getFormatString(activity, "nomad_login_alert_alarm"));
				alert.setMessage(StringUtil.getFormatString(activity, "nomad_login_alert_restrict_id"));
				alert.setNegativeButton(StringUtil.getFormatString(activity, "nomad_login_alert_ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						try {
							// Reads the static flag at click time, so a login call made after the
							// dialog appeared can change where OK leads.
							if (isIdpLogin) {
								goLoginPage(activity, 11100, 0, isMinimized);
							} else {
								goWelcomePage(activity, api.getDefaultNickname());
							}
						} catch (Exception e) {
							Log.e(TAG, e.getLocalizedMessage(), e);
						}
					}
				});
				try {
					alert.show();
				} catch (Exception e) {
				}
			}
		});
		
	}

	private void goWithdrawUser(final Activity activity, final boolean isMinimized) {
		
		// Same flow as goPunishedUser, differing only in the not-exist message.
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(StringUtil.getFormatString(activity, "nomad_login_alert_alarm"));
				alert.setMessage(StringUtil.getFormatString(activity, "nomad_login_alert_not_exist_id"));
				alert.setNegativeButton(StringUtil.getFormatString(activity, "nomad_login_alert_ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						try {
							if (isIdpLogin) {
								goLoginPage(activity, 11100, 0, isMinimized);
							} else {
								goWelcomePage(activity, api.getDefaultNickname());
							}
						} catch (Exception e) {
							Log.e(TAG, e.getLocalizedMessage(), e);
						}
					}
				});
				
				try {
					alert.show();
				} catch (Exception e) {
				}
				
			}
		});
		
	}
	
	private void intentLaunch(Activity context, Intent intent, String packageName, int request_code, Map<String, Object> extraParam) {
		
		 
		 // Sets the package to the calling app's own package, so the intent resolves only within
		 // this app. setFlags replaces any flags set earlier with CLEAR_TOP and SINGLE_TOP.
		 intent.setPackage(context.getPackageName());
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		 // A negative code would start the activity without a result. Every caller here passes a
		 // nonnegative code, so each page reports back through the activity's onActivityResult.
		 if (request_code < 0) {
				context.startActivity(intent);
		 } else {
				context.startActivityForResult(intent, request_code);
		 }
		 Log.d("NOMAD", "startActivity end");
	}

	@Override
	public boolean isIdpLogin() {
		return isIdpLogin;
	}

	@Override
	public boolean isHoldIdpLogin() {
		return isHoldIdpLogin;
	}
}
