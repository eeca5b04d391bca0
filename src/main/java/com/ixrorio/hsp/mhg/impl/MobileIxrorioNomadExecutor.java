/*
 * Runs one queued request for a single command and delivers the outcome to the parent's response
 * handler, passing back the caller's context unchanged. run() picks one of two routes. Three
 * commands are answered locally from launching-server data or a plain HTTP query. Every other
 * command sends the request bytes through connectionManager.syncCall, loads the reply bytes into
 * the matching XDR answer object, and wraps it in a response type. A null reply becomes a
 * request-timeout error for that command, and each handled case ends in exactly one callback.
 */
package com.ixrorio.hsp.mhg.impl;

import XDR.XDRException;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioNomadImpl.Command;
import com.ixrorio.hsp.mhg.response.AchieveInfoList;
import com.ixrorio.hsp.mhg.response.AchieveList;
import com.ixrorio.hsp.mhg.response.AchieveTotalPoint;
import com.ixrorio.hsp.mhg.response.ErrorPageUrl;
import com.ixrorio.hsp.mhg.response.FriendListPlayerGame;
import com.ixrorio.hsp.mhg.response.GameUserDataMap;
import com.ixrorio.hsp.mhg.response.LaunchingServerInfoMap;
import com.ixrorio.hsp.mhg.response.MessageCountInfo;
import com.ixrorio.hsp.mhg.response.NoticeCountInfo;
import com.ixrorio.hsp.mhg.response.RankingInfoList;
import com.ixrorio.hsp.mhg.response.RankingScoreList;
import com.ixrorio.hsp.mhg.response.RankingTable;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;
import com.ixrorio.hsp.mhg.response.UserMutualRelation;
import com.ixrorio.hsp.mhg.response.UserProfile;
import com.ixrorio.hsp.util.android.HttpUtil;
import com.ixrorio.hsp.util.android.PreferenceUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsCheckBothUserRelations;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetNewMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetGameUserData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One executor carries one command; request and context come from the AbstractExecutor constructor
 * and are read in run().
 */
public class MobileIxrorioNomadExecutor extends AbstractExecutor {
	private static final Logger logger = Logger.getLogger(MobileIxrorioNomadExecutor.class.getSimpleName());
	/**
	 * Selects which branch of run() executes and which response-handler callback receives the
	 * result.
	 */
	private final Command command;
	/**
	 * Supplies the response handler, the game data interface and launching-server lookups used
	 * while building results.
	 */
	private final MobileIxrorioNomadImpl parent;

	/**
	 * The request type depends on the command: a Map for getErrorPageUrl, a byte array for the
	 * commands sent through syncCall, and unused by the other two local commands.
	 */
	public MobileIxrorioNomadExecutor(Object request, Object context,
			Command command, MobileIxrorioNomadImpl parent) {
		super(request, context );
		this.command = command;	
		this.parent = parent;
	}
	
	@Override
	public void run() {		
		// Status 0 with the fetched map on success; status -1 with a null map when the container
		// returns null, so callers can test the status alone.
		if (command == Command.getLaunchingServerInfoMap) {
			Map<String, Object> infoMapRes= MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
			if (infoMapRes != null) {
				// The fetched map is passed back to the container's setter before the response is
				// built, so the container is updated before the handler sees the result.
				MHGContainer.getInstance().setLaunchingServerInfoMap(infoMapRes);
				LaunchingServerInfoMap launchingServerInfoMapResponse = new LaunchingServerInfoMap(0, infoMapRes);
				parent.getResponseHandler().getLaunchingServerInfoMapRes(context, launchingServerInfoMapResponse);
			} else {
				LaunchingServerInfoMap launchingServerInfoMapResponse = new LaunchingServerInfoMap(-1, null);
				parent.getResponseHandler().getLaunchingServerInfoMapRes(context, launchingServerInfoMapResponse);				
			}
		}
		else if (command == Command.getErrorPageUrl) {		
			// The request is cast to a Map and its "code" entry is read; a request of any other
			// type fails here with a ClassCastException.
			String code = (String) ((Map)request).get("code");
			String url = HttpUtil.getErrorPageUrl(MHGContainer.getInstance().getLaunchingServerUrl(), code);
			ErrorPageUrl errorPageUrlResponse;
			// Status 0 carries the URL; status -2 is used when HttpUtil yields no URL, which
			// differs from the -1 used for launching-server info.
			if (url != null)
				errorPageUrlResponse = new ErrorPageUrl(0, url);
			else
				errorPageUrlResponse = new ErrorPageUrl(-2, null);
			parent.getResponseHandler().getErrorPageUrlRes(context, errorPageUrlResponse);
		}
		else if (command == Command.getNewNoticeCount) {
			NoticeCountInfo getNewNoticeCountResponse = new NoticeCountInfo();
			// Default count text; it is kept whenever the HTTP query fails or returns only
			// whitespace, so the count falls back to 0.
			String countText = "0";
			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			sdf.format(now); 
			// The stored timestamp for this game is sent to the server as the time parameter, so
			// the server can count only notices it considers unread since then.
			String timeStamp = PreferenceUtil.loadNoticeTimestamp(parent.gameDataInterface.getContext(), parent.gameDataInterface.getGameNo());
			// The NOTICE entry of the launching-server info is the base URL; a null or empty value
			// skips the network call and reports 0.
			String noticeUrlText = parent.getLaunchingServerInfo("NOTICE");
			if (noticeUrlText != null && noticeUrlText.length() > 0) {
				String notReadCountFullUrlText = String.format("%s/notReadCnt.nhn?gameNo=%d&time=%s", noticeUrlText, parent.gameDataInterface.getGameNo(), timeStamp);
				String result = "";
				// An HTTP status error is printed and swallowed, leaving result as the empty
				// string so the count stays at its "0" default.
				try {
					result = HttpUtil.queryRESTurl(notReadCountFullUrlText, HttpUtil.Method.GET, null, null);
				} catch (HttpUtil.HttpStatusException e) {
					e.printStackTrace();
				}
					
				// Newlines are removed and the text is trimmed so a body such as "3\n" becomes "3"
				// before parsing.
				result = result.replace("\n", "").trim();
				if (result.length() > 0) {
					countText = result;
				}
				// Example: "3" parses to 3; a body such as "n/a" throws NumberFormatException and
				// the count is reset to 0 instead of failing the callback.
				try {
					getNewNoticeCountResponse.newNoticeCount = Integer.parseInt(countText);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					getNewNoticeCountResponse.newNoticeCount = 0;
				}
			}
			else {
				getNewNoticeCountResponse.newNoticeCount = 0;
			}
			// Both the configured and the unconfigured NOTICE cases reach this single callback.
			parent.getResponseHandler().getNewNoticeCountRes(context, getNewNoticeCountResponse);
		} else {
			// syncCall blocks this thread until a reply arrives or null is returned; the request
			// must be the serialized byte array for the command.
			byte[] response = connectionManager.syncCall((byte[]) request);
			
			// A null reply is treated as a timeout, and each command is answered with its own
			// response type carrying MHG_ERR_REQUESTTIMEOUT.
			if (response == null)	{
				if (logger.isLoggable(Level.WARNING)) {
					logger.warning(new StringBuilder("Response of ").append(this).append(" is null.").toString());
				}
				// Only the thirteen commands listed here get a timeout callback; a command not
				// listed falls through and no handler method is called.
				switch (command) {
				case getAchieveInfoList:
					AchieveInfoList achieveInfoListResponse = new AchieveInfoList(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);					
					parent.getResponseHandler().getAchieveInfoListRes(context, achieveInfoListResponse);
					break;
					
				case checkAchieveList:
					AchieveList checkAchieveListResponse = new AchieveList(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().checkAchieveListRes(context, checkAchieveListResponse);
					break;
					
				case getAchieveTotalPoint:
					AchieveTotalPoint getAchieveTotalPointResponse = new AchieveTotalPoint(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getAchieveTotalPointRes(context, getAchieveTotalPointResponse);
					break;
					
				case getRankingInfoList:
					RankingInfoList getRankingInfoListResponse = new RankingInfoList(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getRankingInfoListRes(context, getRankingInfoListResponse);
					break;
					
				case getRankingScoreList:
					RankingScoreList getRankingScoreListResponse = new RankingScoreList(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getRankingScoreListRes(context, getRankingScoreListResponse);
					break;
					
				case getRankingTable:
					RankingTable getRankingTableResponse = new RankingTable(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getRankingTableRes(context, getRankingTableResponse);
					break;
					
				case getRelations:
					UserList getRelationsResponse = new UserList(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getRelationsRes(context, getRelationsResponse);
					break;
					
				case getUserProfile:
					UserProfile getUserProfileResponse = new UserProfile(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getUserProfileRes(context, getUserProfileResponse);
					break;
					
				case getGameUserData:
					GameUserDataMap getGameuserDataResponse = new GameUserDataMap(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getGameUserDataRes(context, getGameuserDataResponse);
					break;
					
				case setGameUserData:
					Response setGameUserDataResponse = new Response(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().setGameUserDataRes(context, setGameUserDataResponse);
					break;
					
				case getUserMutualRelation:
					UserMutualRelation getUserMutualRelation = new UserMutualRelation(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getUserMutualRelationRes(context, getUserMutualRelation);
					break;
					
				case getFriendListPlayedGame:
					FriendListPlayerGame getFriendListPlayedGame = new FriendListPlayerGame(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getFriendListPlayedGameRes(context, getFriendListPlayedGame);
					break;
					
				case getNewMessageCount:
					MessageCountInfo getNewMessageCount = new MessageCountInfo(MHGErrorCode.MHG_ERR_REQUESTTIMEOUT);
					parent.getResponseHandler().getNewMessageCountRes(context, getNewMessageCount);
					break;
				}
			} else {
				// Each case follows the same pattern: create the empty answer object, Load it from
				// offset 0 of the reply, wrap it, then call the matching handler method.
				switch (command) {
				case getAchieveInfoList:
					AnsGetAchieveInfoList ansGetAchieveInfoList = new AnsGetAchieveInfoList();
					try {
						// IOException and XDRException are printed and swallowed, so the answer
						// object is still wrapped and sent to the handler in whatever state Load
						// left it.
						ansGetAchieveInfoList.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					
					// The response constructor reads the loaded answer object directly; the status
					// and data it exposes come from that object, not from this executor.
					AchieveInfoList achieveInfoListResponse = new AchieveInfoList(ansGetAchieveInfoList);
					parent.getResponseHandler().getAchieveInfoListRes(context, achieveInfoListResponse);					
					break;
					
				case checkAchieveList:
					AnsIsAchievedList ansIsAchievedList = new AnsIsAchievedList();
					try {
						ansIsAchievedList.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					AchieveList checkAchieveListResponse = new AchieveList(ansIsAchievedList);
					parent.getResponseHandler().checkAchieveListRes(context, checkAchieveListResponse);
					break;
					
				case getAchieveTotalPoint:
					AnsGetAchieveTotalPoint ansGetAchieveTotalPoint = new AnsGetAchieveTotalPoint();
					try {
						ansGetAchieveTotalPoint.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					
					AchieveTotalPoint getAchieveTotalPointResponse = new AchieveTotalPoint(ansGetAchieveTotalPoint);
					parent.getResponseHandler().getAchieveTotalPointRes(context, getAchieveTotalPointResponse);
					break;
					
				case getRankingInfoList:
					AnsGetRankingInfoList ansGetRankingInfoList = new AnsGetRankingInfoList();
					try {
						ansGetRankingInfoList.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					RankingInfoList getRankingInfoListResponse = new RankingInfoList(ansGetRankingInfoList);
					parent.getResponseHandler().getRankingInfoListRes(context, getRankingInfoListResponse);
					break;
					
				case getRankingScoreList:
					AnsGetRankingScoreList ansGetRankingScoreList = new AnsGetRankingScoreList();
					try {
						ansGetRankingScoreList.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					RankingScoreList getRankingScoreListResponse = new RankingScoreList(ansGetRankingScoreList);
					parent.getResponseHandler().getRankingScoreListRes(context, getRankingScoreListResponse);
					break;
					
				case getRankingTable:
					AnsGetRankingTable ansGetRankingTable = new AnsGetRankingTable();
					try {
						ansGetRankingTable.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					RankingTable getRankingTableResponse = new RankingTable(ansGetRankingTable);
					parent.getResponseHandler().getRankingTableRes(context, getRankingTableResponse);
					break;
					
				case getRelations:
					AnsGetRelationList ansGetRelationList = new AnsGetRelationList();
					try {
						ansGetRelationList.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}

					UserList getRelationsResponse = new UserList(ansGetRelationList);
					parent.getResponseHandler().getRelationsRes(context, getRelationsResponse);
					break;
					
				case getUserProfile:
					AnsGetUserMashupProfile ansGetUserProfile = new AnsGetUserMashupProfile();
					try {
						ansGetUserProfile.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					UserProfile getUserProfileResponse = new UserProfile(ansGetUserProfile);
					parent.getResponseHandler().getUserProfileRes(context, getUserProfileResponse);
					break;
					
				// Unlike most cases, getGameUserData and setGameUserData build their responses
				// from individual fields instead of passing the whole answer object.
				case getGameUserData:
					AnsGetGameUserData ansGetGameUserData = new AnsGetGameUserData();
					try {
						ansGetGameUserData.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					// The game user data arrives as one string; GameUserDataMap receives it
					// together with the header status.
					String gameUserData = ansGetGameUserData.gameUserData;
					// The header status from the reply becomes the response's error code, so a
					// server-side error is passed on without being translated here.
					GameUserDataMap getGameuserDataResponse = new GameUserDataMap(ansGetGameUserData.header.status, gameUserData);
					parent.getResponseHandler().getGameUserDataRes(context, getGameuserDataResponse);
					break;
					
				case setGameUserData:
					AnsSetGameUserData ansSetGameUserData = new AnsSetGameUserData();
					try {
						ansSetGameUserData.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					// setGameUserData returns no payload, so only the header status is handed to
					// the base Response type.
					Response setGameUserDataResponse = new Response(ansSetGameUserData.header.status);
					parent.getResponseHandler().setGameUserDataRes(context, setGameUserDataResponse);
					break;
					
				case getUserMutualRelation:
					AnsCheckBothUserRelations ansCheckBothUserRelations = new AnsCheckBothUserRelations();
					try {
						ansCheckBothUserRelations.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					UserMutualRelation getUserMutualRelation = new UserMutualRelation(ansCheckBothUserRelations);
					parent.getResponseHandler().getUserMutualRelationRes(context, getUserMutualRelation);
					break;
					
				case getFriendListPlayedGame:
					// The getFriendListPlayedGame command is decoded with the game white list
					// answer type and wrapped in FriendListPlayerGame.
					AnsGetGameWhiteList ansGetGameWhiteList = new AnsGetGameWhiteList();
					try {
						ansGetGameWhiteList.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					FriendListPlayerGame getFriendListPlayedGame = new FriendListPlayerGame(ansGetGameWhiteList);
					parent.getResponseHandler().getFriendListPlayedGameRes(context, getFriendListPlayedGame);
					break;
					
				case getNewMessageCount:
					AnsGetNewMsg ansGetNewMsg = new AnsGetNewMsg();
					try {
						ansGetNewMsg.Load(response, 0);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XDRException e) {
						e.printStackTrace();
					}
					// The last case mirrors the others; as in the timeout switch, commands not
					// handled in this switch trigger no callback.
					MessageCountInfo getNewMessageCount = new MessageCountInfo(ansGetNewMsg);
					parent.getResponseHandler().getNewMessageCountRes(context, getNewMessageCount);
					break;
				}
			}
		}
	}	
}
