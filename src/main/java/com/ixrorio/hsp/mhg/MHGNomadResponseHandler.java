/*
 * Declares sixteen result callbacks, one per query kind. They cover relations, profiles, notice
 * and message counts, achievements, rankings, an error page URL, game user data and launching
 * server information. Fifteen of them hand over a typed object from com.ixrorio.hsp.mhg.response;
 * setGameUserDataRes gets only a plain Response.
 */
package com.ixrorio.hsp.mhg;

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

/**
 * Result callbacks for the query requests. Each takes an Object first, matching the Object
 * response argument that the MobileIxrorio request methods take. The second argument carries the
 * parsed result.
 */
public interface MHGNomadResponseHandler {
	public void getRelationsRes(Object response, UserList userList);
	public void getUserProfileRes(Object response, UserProfile userProfile);
	public void getUserMutualRelationRes(Object response, UserMutualRelation userMutualRelation);
	public void getFriendListPlayedGameRes(Object response, FriendListPlayerGame friendListPlayerGame);
	public void getNewNoticeCountRes(Object response, NoticeCountInfo noticeCountInfo);
	public void getNewMessageCountRes(Object response, MessageCountInfo messageCountInfo);
	public void checkAchieveListRes(Object response, AchieveList achieveList);
	/**
	 * Takes an AchieveInfoList, a different type from the AchieveList passed to
	 * checkAchieveListRes.
	 */
	public void getAchieveInfoListRes(Object response, AchieveInfoList achieveList);
	public void getAchieveTotalPointRes(Object response, AchieveTotalPoint achieveTotalPoint);
	public void getRankingInfoListRes(Object response, RankingInfoList rankingInfoList);
	public void getRankingScoreListRes(Object response, RankingScoreList rankingScoreList);
	public void getRankingTableRes(Object response, RankingTable rankingTable);
	public void getErrorPageUrlRes(Object response, ErrorPageUrl errorPageUrl);
	public void getGameUserDataRes(Object response, GameUserDataMap gameUserDataMap);
	/**
	 * The only callback in this interface whose result is a plain Response rather than a type of
	 * its own.
	 */
	public void setGameUserDataRes(Object response, Response res);
	public void getLaunchingServerInfoMapRes(Object response, LaunchingServerInfoMap launchingServerInfoMap);
}
