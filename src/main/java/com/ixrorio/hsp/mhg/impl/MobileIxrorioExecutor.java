/*
 * Runs one command for MobileIxrorioImpl on a worker thread and reports the outcome back through
 * the parent's response handler, notification handler or connect-state and error-code setters.
 * Commands sent as byte[] first get a blocking reply; a null reply ends the run with a timeout
 * result, and otherwise the matching case decodes the reply and wraps its header status in a
 * response object. The login paths read the launching-server map, split its SILOS "host:port"
 * entry, build a UI connector and register a Silos login callback before initializing Silos. Both
 * the callback and run then drive the Nomad login, and the isNomadLogined field they share keeps
 * it from running twice. Suspend and resume tear down and rebuild the heartbeat, socket state and
 * MRS in a fixed order, and the report commands send fire-and-forget HTTP GETs.
 */
package com.ixrorio.hsp.mhg.impl;

import XDR.XDRException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.mhg.Constants;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.util.SimpleCalendar;
import com.ixrorio.hsp.util.android.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogin;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsRegisterPush;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendPacket;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetRankingScore;
import com.nhncorp.ixrorio.android.silos.HsplsMessageExecutor;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;
import com.nhncorp.ixrorio.android.silos.api.SilosCallbackContainer;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.AddressDuplicationException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one MobileIxrorioImpl.Command for its parent. Socket commands send the byte[] request with
 * syncCall and pass the decoded reply to the parent's response handler. Login commands go through
 * the launching server and Silos. Report commands send HTTP GETs.
 */
public class MobileIxrorioExecutor extends AbstractExecutor
{
	/**
	 * Action of the broadcast sent while suspending; the intent carries the game number as the
	 * "gameNo" extra.
	 */
	private static final String	ACTION_SUSPEND_RECEIVED	= "NOMAD_ACTION_SUSPEND_RECEIVED";
	/**
	 * Launching-server map key whose value becomes the parent's error detail when the launching
	 * state is not servicable; it may be absent, giving a null detail.
	 */
	private static final String	MAINTENANCE_INFO_URL	= "maintenanceInfoUrl";
	/**
	 * Launching-server map key holding the launching state as a numeric string; every reader
	 * passes it through Integer.parseInt, so a non-numeric value throws NumberFormatException out
	 * of run.
	 */
	private static final String	STATE					= "state";
	private static final String	TAG						= MobileIxrorioExecutor.class.getSimpleName();

	/**
	 * Selects the branch of run, both for null-reply handling and for the main switch.
	 */
	final private MobileIxrorioImpl.Command		command;
	private final MobileIxrorioImpl		parent;
	/**
	 * Written by run and by the Silos login callback; once true, later callback invocations skip
	 * parent.nomadLogin. The login and tryAutoLogin cases reset it to false so that a new attempt
	 * logs in again.
	 */
	private boolean						isNomadLogined			= false;
	/**
	 * Replaced on every login or tryAutoLogin attempt; the callback reads the field when it fires,
	 * not a copy, and bridges only when it is non-null.
	 */
	ClientConnectorEx					uiConnector				= null;

	/**
	 * The request type depends on the command: byte[] for socket commands,
	 * ReportGameMetaInfoRequest, ReportInflowStepRequest or a URL String for the report commands.
	 * The context is cast to Activity or Context by the login, suspend and resume cases.
	 */
	public MobileIxrorioExecutor(Object request, Object context, MobileIxrorioImpl.Command command, MobileIxrorioImpl parent)
	{
		super(request, context);
		this.command = command;
		this.parent = parent;
	}

	/**
	 * Has two phases: an optional blocking socket exchange with early exit on a null reply, then a
	 * switch that acts on the command. Every outcome is delivered through the parent, and nothing
	 * is returned to the caller.
	 */
	@Override
	public void run()
	{
		// Stays null when the request is not a byte[]; the decoding cases (suspend, resume,
		// ranking, achievement, packet, relations, push) pass it to Load, so they expect their
		// command to arrive as a byte[].
		byte[] response = null;

		if (request != null)   // 요청에 변수(소켓을 통한 요청)가 있을 경우 Response 값을 받아 setting한다.
			if (request instanceof byte[])   // byte[]는 소켓을 통한 요청을 의미함
			{
				// Blocks this thread until the connection manager returns a reply or null.
				response = connectionManager.syncCall((byte[]) request);

				// With a null reply, each listed socket command gets a response carrying
				// MHG_ERR_REQUESTTIMEOUT and run returns, so the main switch never decodes a null
				// reply for those commands. Any other command that arrives as a byte[] with a null
				// reply returns with no callback at all.
				if (response == null)
				{
					if (Log.isLoggable(TAG, 5))
						Log.w(TAG, new StringBuilder("Response of ").append(this).append(" is null.").toString());

					switch (command)
					{
					// Login failures go to the UI notification handler with the user state, not to
					// the response handler, after the state is set to NOMAD_FAIL.
					case login:
						parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
						parent.uiNotificationHandler.onLoginFailed(parent.getUserState());
						return;
					case tryAutoLogin:
						parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
						parent.uiNotificationHandler.onLoginFailed(parent.getUserState());
						return;
					case suspend:
						com.ixrorio.hsp.mhg.response.Response suspendResponse = new com.ixrorio.hsp.mhg.response.Response(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
						parent.getResponseHandler().suspendRes(context, suspendResponse);
						return;
					// Resume is the only timeout case that also changes the connect state, so the
					// handler receives a user state already marked NOMAD_FAIL.
					case resume:
						com.ixrorio.hsp.mhg.response.Login resumeResponse = new com.ixrorio.hsp.mhg.response.Login(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
						parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
						parent.getResponseHandler().resumeRes(context, resumeResponse, parent.getUserState());
						return;
					case postRankingScore:
						com.ixrorio.hsp.mhg.response.Response postRankingScoreResponse = new com.ixrorio.hsp.mhg.response.Response(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
						parent.getResponseHandler().postRankingScoreRes(context, postRankingScoreResponse);
						return;
					case unlockAchievement:
						com.ixrorio.hsp.mhg.response.Response unlockAchievementResponse = new com.ixrorio.hsp.mhg.response.Response(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
						parent.getResponseHandler().unlockAchievementRes(context, unlockAchievementResponse);
						return;
					case sendPacket:
						com.ixrorio.hsp.mhg.response.Response sendPacketResponse = new com.ixrorio.hsp.mhg.response.Response(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
						parent.getResponseHandler().sendPacketRes(context, sendPacketResponse);
						return;
					case addUserListToRelations:
						com.ixrorio.hsp.mhg.response.UserList addUserListToRelationsResponse = new com.ixrorio.hsp.mhg.response.UserList(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
						parent.getResponseHandler().addUserListToRelationsRes(context, addUserListToRelationsResponse);
						return;
					case registerDeviceToken:
						com.ixrorio.hsp.mhg.response.Response registerDeviceTokenResponse = new com.ixrorio.hsp.mhg.response.Response(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
						parent.getResponseHandler().registerDeviceTokenRes(context, registerDeviceTokenResponse);
						return;
					default:
						return;
					}
				}
			}

		// Declared once at switch scope because both initialize and resume assign it.
		String lncUrl;
		switch (command)
		{
		case initialize:
			lncUrl = parent.gameDataInterface.getLaunchingServerUrl();

			// Without a UDID, initialize fails at once with error code -3 and
			// initializeRes(false), and the launching server is never contacted.
			String udid = MHGContainer.getInstance().getUdid();
			if (udid == null || "".equals(udid))
			{
				parent.setErrorCode(-3);
				parent.getResponseHandler().initializeRes(context, false);
				break;
			}

			// Passes the game's launching-server URL and true; the login paths later read the same
			// map with (null, false).
			Map<String, Object> result = MHGContainer.getInstance().getLaunchingServerInfoMap(lncUrl, true);
			if (result == null)
			{
				Log.d(TAG, "initialzize LAUNCHING_SERVER_FAIL: No response");
				parent.getUserState().setErrorCode(4);
			}
			else
			{
				// Only a Long value is used; anything else, including a missing key or an Integer,
				// falls back to 100. For example, Long 50 sets 50, while Integer 50 sets 100.
				Object obj = result.get("maxRankingSize");
				if(obj != null && obj instanceof Long)
				{
					Long maxRankingSize = (Long) obj;
					MHGContainer.getInstance().setMaxRankingSize(maxRankingSize.intValue());
				}
				else
				{
					MHGContainer.getInstance().setMaxRankingSize(100);
				}

				// Stored as the launching state only when present; a missing key leaves the
				// previous launching state in place.
				obj = result.get(STATE);

				if (obj != null)
				{
					String state = (String) obj;
					parent.getUserState().setLaunchingState(Integer.parseInt(state));
				}

				// The litmus URL is the launching URL with a suffix added, e.g. litmusVersion "7"
				// gives lncUrl + "getUserData?groupId=LITMUS&dataId=7"; nothing is inserted
				// between lncUrl and "getUserData".
				obj = result.get("litmusVersion");
				if (obj != null)
				{
					String litmusVersion = (String) obj;
					MHGContainer.getInstance().setLitmusVersion(litmusVersion);
					StringBuilder sb = new StringBuilder(lncUrl);
					sb.append("getUserData").append("?").append("groupId=LITMUS");
					sb.append("&").append("dataId=").append(litmusVersion);
					parent.initLitmus(sb.toString());
				}
			}

			// Used only for the log line below.
			String ret = "true";
			if (result == null)
				ret = "false";
			Log.d(TAG, new StringBuilder("initialzize result : ").append(ret).toString());

			// Success means only that the launching server answered; a non-servicable state still
			// reports true, while a missing answer sets user-state error code 4 and reports false.
			parent.getResponseHandler().initializeRes(context, (result != null));
			break;
		case login:
			// Cleared so that the callback registered below performs the Nomad login for this
			// attempt.
			isNomadLogined = false;

			int gameNo = parent.gameDataInterface.getGameNo();
			String silosIp = null;
			int silosPort = 0;

			// Failure to get the map sets LAUNCHING_SERVER_FAIL with error code -1 and stops
			// before any Silos work.
			Map<String, Object> launchingServerInfo = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
			if (launchingServerInfo == null)
			{
				Log.d(TAG, "login LAUNCHING_SERVER_FAIL: No response");
				parent.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
				parent.setErrorCode(-1);
				parent.onLoginFailed();
				break;
			}
			// The launching state becomes the error code even when it is servicable; later failure
			// branches overwrite it.
			String state = (String) launchingServerInfo.get(STATE);
			parent.setErrorCode(Integer.parseInt(state));
			// A non-servicable state fails the login with the maintenance URL as the error detail.
			if (!MHGContainer.getInstance().isServicableState(state))
			{
				Log.d(TAG, new StringBuilder("login LAUNCHING_SERVER_FAIL: state=").append(state).toString());
				parent.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
				String maintenanceInfoUrl = (String) launchingServerInfo.get(MAINTENANCE_INFO_URL);
				parent.setErrorDetail(maintenanceInfoUrl);
				parent.onLoginFailed();
				break;
			}

			// SILOS is expected inside a nested "serverInfos" map; if either is missing, silosIp
			// stays null and the SILOS_FAIL branch below runs.
			Map<String, Object> serverInfos = (Map<String, Object>) launchingServerInfo.get("serverInfos");
			if (serverInfos != null)
			{
				String silos = (String) serverInfos.get("SILOS");
				Log.i(TAG, new StringBuilder("silos url=").append(silos).toString());
				if (silos != null)
				{
					// Splits at the first colon and requires text on both sides: "host:8080" gives
					// "host" and 8080, while ":8080" or "host:" leave silosIp null. A port that is
					// not an integer throws NumberFormatException.
					int colonIndex = silos.indexOf(':');
					if (colonIndex > 0 && colonIndex < silos.length() - 1)
					{
						silosIp = silos.substring(0, colonIndex);
						silosPort = Integer.valueOf(silos.substring(colonIndex + 1));
					}
				}
			}

			// load connector
			uiConnector = null;

			if (silosIp != null && !"".equals(silosIp))
			{
				GameData gameData = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface();
				// The connector takes the Silos address together with the UDID, game version,
				// market info and container version; the context must be an Activity.
				uiConnector = new ClientConnectorExImpl((Activity) context, gameNo, silosIp,
						silosPort, MHGContainer.getInstance().getUdid(),
						gameData.getGameVersion(), gameData.getMarketInfo(),
						MHGContainer.getInstance().getVersion());
			}
			else
			{
				Log.d(TAG, "SILOS_FAIL: Fail to create Silos connector");
				parent.setConnectState(UserState.ConnectState.SILOS_FAIL);
				parent.setErrorCode(-1);
				parent.onLoginFailed();

				break;
			}

			// login default
			SilosConnectorApi silosConnector = new SilosConnectorApi((Context) context, gameNo,
					MHGContainer.getInstance().getUdid());
			// The callback is registered before Silos is initialized and before the UI login
			// starts, so the result of the Login call below comes back through it.
			SilosCallbackContainer silosCallbackContainer = SilosCallbackContainer.getInstance();
			silosCallbackContainer.setLoginCallback(new CompletionCallbackType()
			{
				// Silos complete callback
				@Override
				public void callback(HashMap<String, Object> callbackParam)
				{

					Log.d(TAG, "Silos callback is called.");

					// Only retCode 0 with a non-zero sno starts the Nomad login; a zero sno is
					// ignored with no callback, and any non-zero retCode fails the login.
					int retCode = (Integer) callbackParam.get("retCode");
					if (retCode == 0)
					{

						long sno = (Long) callbackParam.get("sno");
						if (sno != 0)
						{
							try
							{
								// Skips a second Nomad login if the callback fires again after one
								// succeeded.
								if (isNomadLogined == false)
								{
									// NOMAD LOGIN
									isNomadLogined = parent.nomadLogin((Context) context);

									// Bridges the UI connector only when the Nomad login
									// succeeded; a false result or a null connector fails the
									// login without changing the connect state.
									if (isNomadLogined && uiConnector != null)
										uiConnector.bridge((Activity) context);
									else
										parent.onLoginFailed();
								}
							}
							catch (IllegalMRSObjectException e)
							{
								parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
								parent.setErrorCode(-1);
								parent.setErrorDetail(e.getMessage());
								Log.e(TAG, "NOMAD_FAIL", e);
								parent.onLoginFailed();

							}
							catch (AddressDuplicationException e)
							{
								parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
								parent.setErrorCode(-1);
								parent.setErrorDetail(e.getMessage());
								Log.e(TAG, "NOMAD_FAIL", e);
								parent.onLoginFailed();
							}
						}
					}
					else
					{
						parent.onLoginFailed();
					}
				}
			}, null);

			// Any non-zero result code from Silos initialization fails the login with SILOS_FAIL
			// and error code -3.
			if (silosConnector.initialize((Context) context).getResultCode() != 0)
			{
				// treat exception
				parent.setConnectState(UserState.ConnectState.SILOS_FAIL);
				parent.setErrorCode(-3);
				parent.onLoginFailed();

				break;
			}
			// Set only after Silos is initialized, so a connector that failed to start never shows
			// OFFLINE.
			parent.setConnectState(UserState.ConnectState.OFFLINE);

			boolean isLogined = false;
			if (!isLogined)
				try
				{
					Log.d(TAG, "launch Silos Login");

					boolean idpLogin = false;
					boolean holdIdpLogin = false;

					// Only an exact "Y" enables each flag, so "y" or a missing key mean false.
					// ENFORCED_IDP_LOGIN chooses IdpLogin over Login, and HOLD_IDP_LOGIN is passed
					// to both.
					String idpLoginStr = (String) launchingServerInfo.get("ENFORCED_IDP_LOGIN");
					String holdIdpLoginStr = (String) launchingServerInfo.get("HOLD_IDP_LOGIN");

					if (idpLoginStr != null && idpLoginStr.equals("Y"))
					{
						idpLogin = true;
					}

					if (holdIdpLoginStr != null && holdIdpLoginStr.equals("Y"))
					{
						holdIdpLogin = true;
					}

					if (idpLogin == true)
					{
						// The return value is not used; the outcome arrives through the registered
						// login callback.
						uiConnector.IdpLogin((Activity) context, holdIdpLogin, null, null, null,
								MHGContainer.getInstance().isMinimized());
					}
					else
					{
						uiConnector.Login((Activity) context, holdIdpLogin, null, null, null,
								MHGContainer.getInstance().isMinimized());
					}


				}
				catch (Exception e)
				{
					// treat exception
					parent.setConnectState(UserState.ConnectState.UNKNOWN_EXCEPTION);
					parent.setErrorCode(-1);
					parent.setErrorDetail(e.getMessage());
					Log.e(TAG, "login failed", e);
					parent.onLoginFailed();
					break;
				}
			// if logined already
			try
			{
				if (isLogined && !isNomadLogined)
				{
					// NOMAD LOGIN START
					isNomadLogined = parent.nomadLogin((Context) context);

					if (isNomadLogined)
						uiConnector.bridge((Activity) context);
					else
						parent.onLoginFailed();
				}
			}
			catch (IllegalMRSObjectException e)
			{
				parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				parent.setErrorCode(-1);
				parent.setErrorDetail(e.getMessage());
				Log.e(TAG, "login failed", e);
				parent.onLoginFailed();
				break;
			}
			catch (AddressDuplicationException e)
			{
				parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				parent.setErrorCode(-1);
				parent.setErrorDetail(e.getMessage());
				Log.e(TAG, "login failed", e);
				parent.onLoginFailed();
				break;
			}
			break;
		case tryAutoLogin:
			// These locals were declared under the login case and share the switch scope, so this
			// case assigns them rather than declaring them. Here isLogined takes the result of
			// TryAutoLogin below.
			isLogined = false;
			isNomadLogined = false;

			gameNo = parent.gameDataInterface.getGameNo();
			silosIp = null;
			silosPort = 0;

			// Same launching-server and state checks as login, with the same error codes.
			launchingServerInfo = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
			if (launchingServerInfo == null)
			{
				Log.d(TAG, "tryAutoLogin 2 LAUNCHING_SERVER_FAIL: No response");
				parent.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
				parent.setErrorCode(-1);
				parent.onLoginFailed();

				break;
			}
			state = (String) launchingServerInfo.get(STATE);
			parent.setErrorCode(Integer.parseInt(state));
			if (!MHGContainer.getInstance().isServicableState(state))
			{
				Log.d(TAG, new StringBuilder("tryAutoLogin 1 LAUNCHING_SERVER_FAIL: state=").append(state).toString());
				parent.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
				String maintenanceInfoUrl = (String) launchingServerInfo.get(MAINTENANCE_INFO_URL);
				parent.setErrorDetail(maintenanceInfoUrl);
				parent.onLoginFailed();
				break;
			}
			else
			{
				serverInfos = (Map<String, Object>) launchingServerInfo.get("serverInfos");
				if (serverInfos != null)
				{
					String silos = (String) serverInfos.get("SILOS");
					Log.d(TAG, new StringBuilder("silos url=").append(silos).toString());

					if (silos != null)
					{
						int colonIndex = silos.indexOf(':');
						if (colonIndex > 0 && colonIndex < silos.length() - 1)
						{
							silosIp = silos.substring(0, colonIndex);
							silosPort = Integer.valueOf(silos.substring(colonIndex + 1));
						}
					}
				}
			}
			// load connector
			uiConnector = null;

			if (silosIp != null && !"".equals(silosIp))
			{
				GameData gameData = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface();

				uiConnector = new ClientConnectorExImpl((Activity) context, gameNo, silosIp,
						silosPort, MHGContainer.getInstance().getUdid(),
						gameData.getGameVersion(), gameData.getMarketInfo(),
						MHGContainer.getInstance().getVersion());
			}
			else
			{
				Log.d(TAG, "SILOS_FAIL: Fail to create Silos connector");
				parent.setConnectState(UserState.ConnectState.SILOS_FAIL);
				parent.setErrorCode(-1);
				parent.onLoginFailed();

				break;
			}
			// login default
			silosConnector = new SilosConnectorApi((Context) context, gameNo,
					MHGContainer.getInstance().getUdid());

			// 로그인 상태를 확인하고, 세션이 깨져 있으면
			// 커넥터를 다시 만든다.
			int loginStatus = -1;
			try
			{
				// -1 means no status; an exception here fails with SILOS_FAIL and error code -4
				// before any connector is rebuilt.
				loginStatus = silosConnector.checkLoginStatus();
			}
			catch (Exception e)
			{
				parent.setConnectState(UserState.ConnectState.SILOS_FAIL);
				parent.setErrorCode(-4);
				parent.onLoginFailed();
				break;
			}
			// 실로스가 깨져있을경우
			if (loginStatus != -1)
				if (loginStatus == HsplsMessageExecutor.LogInStatus.Status_NotLogIn.ordinal()
						|| loginStatus == HsplsMessageExecutor.LogInStatus.Status_NotExistSession.ordinal()
						|| loginStatus == HsplsMessageExecutor.LogInStatus.Status_Reset.ordinal())
				{
					if (silosConnector.isInitialized())
						silosConnector.destroy();

					GameData gameData = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface();

					uiConnector = new ClientConnectorExImpl((Activity) context, gameNo,
							silosIp, silosPort, MHGContainer.getInstance().getUdid(),
							gameData.getGameVersion(), gameData.getMarketInfo(),
							MHGContainer.getInstance().getVersion());

					silosConnector = new SilosConnectorApi((Context) context, gameNo,
							MHGContainer.getInstance().getUdid());
				}
			// Same callback as in login except for failures: only retCode 9999 calls
			// onLoginFailed, and other non-zero codes are ignored.
			silosCallbackContainer = SilosCallbackContainer.getInstance();
			silosCallbackContainer.setLoginCallback(new CompletionCallbackType()
			{
				// Silos complete callback
				@Override
				public void callback(HashMap<String, Object> callbackParam)
				{

					Log.d(TAG, "Silos callback is called.");

					int retCode = (Integer) callbackParam.get("retCode");
					if (retCode == 0)
					{

						long sno = (Long) callbackParam.get("sno");
						if (sno != 0)
						{
							try
							{
								if (isNomadLogined == false)
								{
									// NOMAD LOGIN
									isNomadLogined = parent.nomadLogin((Context) context);

									if (isNomadLogined && uiConnector != null)
										uiConnector.bridge((Activity) context);
									else
										parent.onLoginFailed();
								}
							}
							catch (IllegalMRSObjectException e)
							{
								parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
								parent.setErrorCode(-1);
								parent.setErrorDetail(e.getMessage());
								Log.e(TAG, "NOMAD_FAIL", e);
								parent.onLoginFailed();

							}
							catch (AddressDuplicationException e)
							{
								parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
								parent.setErrorCode(-1);
								parent.setErrorDetail(e.getMessage());
								Log.e(TAG, "NOMAD_FAIL", e);
								parent.onLoginFailed();
							}
						}
					}
					else if (retCode == 9999)
					{
						parent.onLoginFailed();
					}
				}
			}, null);

			// Initialization is checked on the possibly rebuilt connector, with the same
			// SILOS_FAIL and -3 outcome as login.
			if (silosConnector.initialize((Context) context).getResultCode() != 0)
			{
				// treat exception
				parent.setConnectState(UserState.ConnectState.SILOS_FAIL);
				parent.setErrorCode(-3);
				parent.onLoginFailed();

				break;
			}
			parent.setConnectState(UserState.ConnectState.OFFLINE);

			if (!isLogined)
				try
				{
					Log.d(TAG, "launch Silos Login");

					boolean idpLogin = false;
					boolean holdIdpLogin = false;

					String idpLoginStr = (String) launchingServerInfo.get("ENFORCED_IDP_LOGIN");
					String holdIdpLoginStr = (String) launchingServerInfo.get("HOLD_IDP_LOGIN");

					if (idpLoginStr != null && idpLoginStr.equals("Y"))
					{
						idpLogin = true;
					}

					if (holdIdpLoginStr != null && holdIdpLoginStr.equals("Y"))
					{
						holdIdpLogin = true;
					}

					if (idpLogin == true)
					{
						// Unlike Login, these calls return the result directly, and it drives the
						// Nomad login below.
						isLogined = uiConnector.TryAutoIdpLogin((Activity) context, holdIdpLogin,
								null, null, null);
					}
					else
						// should call TryAutoLogin
						isLogined = uiConnector.TryAutoLogin((Activity) context, holdIdpLogin,
								null, null, null);
				}
				catch (Exception e)
				{
					// treat exception
					parent.setConnectState(UserState.ConnectState.UNKNOWN_EXCEPTION);
					parent.setErrorCode(-1);
					parent.setErrorDetail(e.getMessage());
					Log.e(TAG, "login failed", e);
					parent.onLoginFailed();
					break;
				}
			// A false auto-login result fails with SILOS_FAIL and error code -1.
			if (!isLogined)
			{
				parent.setConnectState(UserState.ConnectState.SILOS_FAIL);
				parent.setErrorCode(-1);
				parent.onLoginFailed();
				break;
			}
			try
			{
				// The callback may also run the Nomad login; the shared flag makes whichever path
				// comes second skip it. Unlike the callback, a false result here also sets
				// NOMAD_FAIL and -1.
				if (isLogined && !isNomadLogined)
				{
					// NOMAD LOGIN START
					isNomadLogined = parent.nomadLogin((Context) context);

					if (isNomadLogined)
						uiConnector.bridge((Activity) context);
					else
					{
						parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
						parent.setErrorCode(-1);
						parent.onLoginFailed();
					}
				}
			}
			catch (IllegalMRSObjectException e)
			{
				parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				parent.setErrorCode(-1);
				parent.setErrorDetail(e.getMessage());
				Log.e(TAG, "login failed", e);
				parent.onLoginFailed();
				break;
			}
			catch (AddressDuplicationException e)
			{
				parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				parent.setErrorCode(-1);
				parent.setErrorDetail(e.getMessage());
				Log.e(TAG, "login failed", e);
				parent.onLoginFailed();
				break;
			}

			break;
		// No handler is called; if the request was a byte[], it has already been sent by the
		// syncCall above.
		case logout:
			break;
		// Order matters here: the heartbeat stops before the socket closes, the state becomes
		// SUSPENDED before the broadcast, and MRS is destroyed only after the handler has been
		// called.
		case suspend:
			// stop heartbeat
			parent.connectionManager.stopHeartBeatTask();

			// set parents connect state SUSPENDED
			parent.setConnectState(UserState.ConnectState.SUSPENDED);

			// 로그아웃 응답 패킷을 생성한다.
			AnsLogout ansLogout = new AnsLogout();
			try
			{
				// A decode failure is only printed; the response still uses whatever header status
				// Load left in the object.
				ansLogout.Load(response, 0); // 실제 데이터를 바인딩함 
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XDRException e)
			{
				e.printStackTrace();
			}
			parent.connectionManager.closeSocket();

			// 일시 정지를 알리는 브로드캐스트를 보낸다.
			if (MHGContainer.getInstance().getContext() != null)
			{
				Intent intent = new Intent(ACTION_SUSPEND_RECEIVED);
				intent.putExtra("gameNo", parent.getGameDataInterface().getGameNo());
				((Context) context).sendBroadcast(intent);
			}
			// set response
			com.ixrorio.hsp.mhg.response.Response suspendResponse = new com.ixrorio.hsp.mhg.response.Response(ansLogout.header.status);

			parent.getResponseHandler().suspendRes(context, suspendResponse);
			parent.destroyMRS();
			break;
		case resume:
			// MRS is rebuilt only from SUSPENDED; if rebuilding fails, the reply is a Login with
			// status 1 and state NOMAD_FAIL.
			if (parent.getUserState().getConnectState() == UserState.ConnectState.SUSPENDED)
			{
				try
				{
					parent.createMRS();
				}
				catch (IllegalMRSObjectException e)
				{
					parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
					parent.setErrorCode(-1);
					parent.setErrorDetail(e.getMessage());
					Log.e(TAG, "NOMAD_FAIL", e);
					com.ixrorio.hsp.mhg.response.Login resumeResponse = new com.ixrorio.hsp.mhg.response.Login(1);
					parent.getResponseHandler().resumeRes(context, resumeResponse, parent.getUserState());
					break;
				}
				catch (AddressDuplicationException e)
				{
					parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
					parent.setErrorCode(-1);
					parent.setErrorDetail(e.getMessage());
					Log.e(TAG, "NOMAD_FAIL", e);
					com.ixrorio.hsp.mhg.response.Login resumeResponse = new com.ixrorio.hsp.mhg.response.Login(1);
					parent.getResponseHandler().resumeRes(context, resumeResponse, parent.getUserState());
					break;
				}
			}
			// A missing answer sets user-state error code 4 but lets the resume continue; a
			// non-servicable state ends it with error code -5 and OFFLINE.
			lncUrl = parent.gameDataInterface.getLaunchingServerUrl();
			Map<String, Object> resultResume = MHGContainer.getInstance().getLaunchingServerInfoMap(lncUrl, true);
			if (resultResume == null)
			{
				Log.d(TAG, "initialzize LAUNCHING_SERVER_FAIL: No response");
				parent.getUserState().setErrorCode(4);
			}
			else
			{
				Object obj = resultResume.get(STATE);
				if (obj != null)
				{
					String state2 = (String) obj;
					parent.getUserState().setLaunchingState(Integer.parseInt(state2));
					// This uses the parent's servicable check, while the login paths use the
					// container's.
					if (!parent.isServicableState(state2))
					{
						// set response
						com.ixrorio.hsp.mhg.response.Login resumeResponse = new com.ixrorio.hsp.mhg.response.Login(1);
						parent.setErrorCode(-5);
						parent.setConnectState(UserState.ConnectState.OFFLINE);
						parent.getResponseHandler().resumeRes(context, resumeResponse, parent.getUserState());
						break;
					}
				}
			}
			// Exceptions are swallowed, so an unreadable status stays -1 and is treated like a
			// lost session: error code -4, OFFLINE and a Login with status 1.
			int loginStatus2 = -1;
			SilosConnectorApi api = new SilosConnectorApi((Context) context,
					parent.getGameDataInterface().getGameNo(), MHGContainer.getInstance()
							.getUdid());
			try
			{
				loginStatus2 = api.checkLoginStatus();
			}
			catch (Exception e)
			{
			}

			if (loginStatus2 == -1
					|| (loginStatus2 == HsplsMessageExecutor.LogInStatus.Status_NotLogIn.ordinal()
							|| loginStatus2 == HsplsMessageExecutor.LogInStatus.Status_NotExistSession.ordinal() || loginStatus2 == HsplsMessageExecutor.LogInStatus.Status_Reset.ordinal()))
			{
				// set response
				com.ixrorio.hsp.mhg.response.Login resumeResponse = new com.ixrorio.hsp.mhg.response.Login(1);
				parent.setErrorCode(-4);
				parent.setConnectState(UserState.ConnectState.OFFLINE);
				parent.getResponseHandler().resumeRes(context, resumeResponse, parent.getUserState());
				break;
			}

			// A decode failure is only printed, and the Login response is still built from the
			// object.
			AnsLogin ansLogin = new AnsLogin();
			try
			{
				ansLogin.Load(response, 0); // 실제 데이터를 바인딩함
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XDRException e)
			{
				e.printStackTrace();
			}

			// set response
			com.ixrorio.hsp.mhg.response.Login resumeResponse = new com.ixrorio.hsp.mhg.response.Login(ansLogin);

			// set parents state to ONLINE
			if (ansLogin.header.status == 0)
			{
				parent.setConnectState(resumeResponse.firstLogin ? UserState.ConnectState.ONLINE_FIRST_LOGIN
						: UserState.ConnectState.ONLINE);

				// start heartbeat
				parent.connectionManager.startHeartBeatTask();
			}
			// Called for every decoded status, including failures, so callers must check the
			// response status.
			parent.getResponseHandler().resumeRes(context, resumeResponse, parent.getUserState());

			break;
		case postRankingScore:
			// Ranking, achievement, packet and push replies follow the same pattern: decode the
			// reply, print any error, and pass the header status on in a Response.
			AnsSetRankingScore ansSetRankingScore = new AnsSetRankingScore();
			try
			{
				ansSetRankingScore.Load(response, 0);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XDRException e)
			{
				e.printStackTrace();
			}

			com.ixrorio.hsp.mhg.response.Response postRankingScoreResponse = new com.ixrorio.hsp.mhg.response.Response(ansSetRankingScore.header.status);

			parent.getResponseHandler().postRankingScoreRes(context, postRankingScoreResponse);
			break;
		case unlockAchievement:
			AnsSetAchieved ansSetAchieved = new AnsSetAchieved();
			try
			{
				ansSetAchieved.Load(response, 0);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XDRException e)
			{
				e.printStackTrace();
			}

			com.ixrorio.hsp.mhg.response.Response unlockAchievementResponse = new com.ixrorio.hsp.mhg.response.Response(ansSetAchieved.header.status);

			parent.getResponseHandler().unlockAchievementRes(context, unlockAchievementResponse);
			break;
		case sendPacket:
			AnsSendPacket ansSendPacket = new AnsSendPacket();
			try
			{
				ansSendPacket.Load(response, 0);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XDRException e)
			{
				e.printStackTrace();
			}

			com.ixrorio.hsp.mhg.response.Response sendPacketResponse = new com.ixrorio.hsp.mhg.response.Response(ansSendPacket.header.status);

			parent.getResponseHandler().sendPacketRes(context, sendPacketResponse);
			break;
		case addUserListToRelations:
			AnsAddInRelationList ansAddInRelationList = new AnsAddInRelationList();
			try
			{
				ansAddInRelationList.Load(response, 0);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XDRException e)
			{
				e.printStackTrace();
			}

			// The handler is called before the report, so it gets the list even when no report is
			// sent.
			com.ixrorio.hsp.mhg.response.UserList addUserListToRelationsResponse = new com.ixrorio.hsp.mhg.response.UserList(ansAddInRelationList);
			parent.getResponseHandler().addUserListToRelationsRes(context, addUserListToRelationsResponse);
			// A null or empty list sends no friend/block report.
			if (addUserListToRelationsResponse.infoList == null || addUserListToRelationsResponse.infoList.size() == 0)
				break;

			//frnd_reg_bloc
			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("inflw_path", parent.gameDataInterface.getGameId());
			// The first entry's relationType decides the whole report: R for
			// RELATIONS_TYPE_FRIEND, B otherwise. An empty infoList sends no report after the
			// handler has been called.
			byte relationType = addUserListToRelationsResponse.infoList.get(0).relationType;
			parameterMap.put("reg_bloc_tp", (relationType == MobileIxrorio.RelationsType.RELATIONS_TYPE_FRIEND.value) ? "R" : "B");
			// For example, three entries whose first is a friend give reg_bloc_tp "R" and actn_cnt
			// "3".
			parameterMap.put("actn_cnt", String.valueOf(addUserListToRelationsResponse.infoList.size()));
			parameterMap.put("rgst_dt", SimpleCalendar.getInstance().toString14());

			// Sends the collected fields under type "frnd_reg_bloc" through the parent.
			parent.reportGameMetaInfo("frnd_reg_bloc", parameterMap);

			break;
		case reportGameMetaInfo:
			// The request must be a ReportGameMetaInfoRequest; its url, type and parameterMap make
			// up the query.
			ReportGameMetaInfoRequest reportGameMetaInfoRequest = (ReportGameMetaInfoRequest) request;
			StringBuilder sb1 = new StringBuilder();
			// Fixed fields come first, then type and the extra parameters. sno is empty when the
			// user is not logged in, and only dname and crr go through URLEncoder.
			sb1.append(reportGameMetaInfoRequest.url).append("?sub=s_meta");
			sb1.append("&gid=").append(parent.getGameDataInterface().getGameId());
			sb1.append("&gver=").append(parent.getGameDataInterface().getGameVersion());
			sb1.append("&hspver=").append("1.2.14.15336");
			sb1.append("&sno=").append(parent.isLogined() ? parent.getMemberNo() : "");
			sb1.append("&udid=").append(MHGContainer.getInstance().getUdid());
			sb1.append("&osno=").append("2");
			sb1.append("&osver=").append(Constants.OS_SDK_VERSION);
			sb1.append("&dname=").append(URLEncoder.encode(String.valueOf(Constants.DEVICE_MODEL)));
			sb1.append("&crr=").append(URLEncoder.encode(String.valueOf(Constants.SERVICE_COMPANY)));
			sb1.append("&ntype=").append( (MHGContainer.instance.isWifiConnected()) ? "wifi" : "non-wifi");

			sb1.append("&type=").append(reportGameMetaInfoRequest.type);

			// Keys and values are appended as given, in the map's iteration order, which is
			// unspecified for a HashMap.
			for(Map.Entry<String, String> entry : reportGameMetaInfoRequest.parameterMap.entrySet())
				sb1.append('&').append(entry.getKey()).append('=').append(entry.getValue());

			try
			{
				// The reply is ignored; an HttpStatusException is only printed, and other
				// exceptions leave run.
				HttpUtil.queryRESTurl(sb1.toString(), HttpUtil.Method.GET, null, null);
			}
			catch(HttpUtil.HttpStatusException e)
			{
				e.printStackTrace();
			}
			break;
		case reportInflowStep:
			// Shares the common fields with the meta report under sub=base, then adds the step and
			// the UDID again as mid.
			ReportInflowStepRequest reportInflowStepRequest = (ReportInflowStepRequest) request;
			StringBuilder sb2 = new StringBuilder();
			sb2.append(reportInflowStepRequest.url).append("?sub=base");
			sb2.append("&gid=").append(parent.getGameDataInterface().getGameId());
			sb2.append("&gver=").append(parent.getGameDataInterface().getGameVersion());
			sb2.append("&hspver=").append("1.2.14.15336");
			sb2.append("&sno=").append(parent.isLogined() ? parent.getMemberNo() : "");
			sb2.append("&udid=").append(MHGContainer.getInstance().getUdid());
			sb2.append("&osno=").append("2");
			sb2.append("&osver=").append(Constants.OS_SDK_VERSION);
			sb2.append("&dname=").append(URLEncoder.encode(String.valueOf(Constants.DEVICE_MODEL)));
			sb2.append("&crr=").append(URLEncoder.encode(String.valueOf(Constants.SERVICE_COMPANY)));
			sb2.append("&ntype=").append( (MHGContainer.instance.isWifiConnected()) ? "wifi" : "non-wifi");

			sb2.append("&step=").append(reportInflowStepRequest.step);
			sb2.append("&mid=").append(MHGContainer.getInstance().getUdid());

			try
			{
				HttpUtil.queryRESTurl(sb2.toString(), HttpUtil.Method.GET, null, null);
			}
			catch(HttpUtil.HttpStatusException e)
			{
				e.printStackTrace();
			}
			break;
		case reportConnectedInfo:
			// For this command the request is the URL String itself; only the common fields are
			// sent, under sub=s_stct.
			String url = (String) request;
			StringBuilder sb3 = new StringBuilder();
			sb3.append(url).append("?sub=s_stct");
			sb3.append("&gid=").append(parent.getGameDataInterface().getGameId());
			sb3.append("&gver=").append(parent.getGameDataInterface().getGameVersion());
			sb3.append("&hspver=").append("1.2.14.15336");
			sb3.append("&sno=").append(parent.isLogined() ? parent.getMemberNo() : "");
			sb3.append("&udid=").append(MHGContainer.getInstance().getUdid());
			sb3.append("&osno=").append("2");
			sb3.append("&osver=").append(Constants.OS_SDK_VERSION);
			sb3.append("&dname=").append(URLEncoder.encode(String.valueOf(Constants.DEVICE_MODEL)));
			sb3.append("&crr=").append(URLEncoder.encode(String.valueOf(Constants.SERVICE_COMPANY)));
			sb3.append("&ntype=").append( (MHGContainer.instance.isWifiConnected()) ? "wifi" : "non-wifi");

			try
			{
				HttpUtil.queryRESTurl(sb3.toString(), HttpUtil.Method.GET, null, null);
			}
			catch(HttpUtil.HttpStatusException e)
			{
				e.printStackTrace();
			}
			break;
		case registerDeviceToken:
			AnsRegisterPush ansRegisterPush = new AnsRegisterPush();
			try
			{
				ansRegisterPush.Load(response, 0); // 실제 데이터를 바인딩함
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XDRException e)
			{
				e.printStackTrace();
			}

			// Response here is the imported class, the same type the other cases name in full.
			Response registerDeviceTokenResponse = new Response(ansRegisterPush.header.status);

			parent.getResponseHandler().registerDeviceTokenRes(context, registerDeviceTokenResponse);
			break;
		default:
			// Reached by any command that has no case in this switch.
			Log.e(TAG, "PROGRAM BUG!");
			break;
		}
	}
}
