/*
 * Receives the results of asynchronous server requests and copies the few it uses into static
 * fields of GameSampleActivity, which serves as state shared across the game. The launching-server
 * state, the profile nickname and ranking results flow in this way. Ranking results are appended
 * to the shared rank list as underscore-joined strings. A profile result also posts a GameStatus
 * ordinal to the activity's refreshGameState handler. A ranking-table result ends by calling
 * GameSampleActivity.getRankingTable, so that call sees the entries appended just before it.
 */
package com.nhncorp.SKANIMAK;

import android.util.Log;

import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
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

public class MHGNomadResponseHandlerImpl implements MHGNomadResponseHandler {

	@Override
	public void getLaunchingServerInfoMapRes(Object caller,
			LaunchingServerInfoMap response) {

		// When infoMap is null, serverState keeps its previous value. The cast assumes the "state"
		// entry is a String, and any other type throws ClassCastException.
		if (response.infoMap != null) {
			String serverState = (String) response.infoMap.get("state");
			GameSampleActivity.serverState = serverState;
		}

	}

	@Override
	public void getAchieveInfoListRes(Object caller,
			final AchieveInfoList response) {

	}

	@Override
	public void getAchieveTotalPointRes(Object caller,
			final AchieveTotalPoint response) {

	}

	@Override
	public void checkAchieveListRes(Object caller, final AchieveList response) {

	}

	@Override
	public void getRankingScoreListRes(Object caller,
			final RankingScoreList response) {

		// The caller must be a GameSampleActivity, or the cast throws ClassCastException.
		GameSampleActivity activity = (GameSampleActivity) caller;


		for(int i=0; i< response.rankingScoreList.size(); i++){

		}

		// Only the first entry is recorded, as grade + "_" + score truncated to int. For example,
		// grade 3 with score 1520.7 appends "3_1520". An empty list appends "0_0", so each
		// response adds exactly one entry.
		if(response.rankingScoreList.size() > 0) {
			GameSampleActivity.rank.add(response.rankingScoreList.get(0).rankingGrade+"_"+((int)response.rankingScoreList.get(0).rankingScore));
		} else {
			GameSampleActivity.rank.add("0_0");
		}

		// Set only after the entry has been appended.
		GameSampleActivity.rank_status = 2;

		// Entries are concatenated with no separator for the log line. For example, "3_1520"
		// followed by "0_0" logs as "rank 3_15200_0".
		String debug = "";
		for(int i=0; i< GameSampleActivity.rank.size(); i++){
			debug += GameSampleActivity.rank.get(i);
		}
		Log.i("TEST", "rank "+debug);

	}

	@Override
	public void getRelationsRes(Object caller, final UserList response) {

	}

	@Override
	public void getUserProfileRes(Object caller, final UserProfile response) {

		final GameSampleActivity activity = (GameSampleActivity)caller;

		Log.i("TEST","getUserProfileRes: [NAME:"+response.nickname+"] [AGE:"+response.age+"] [GENDER:"+(int)response.gender+"] [GAMEICONURL:"+response.gameIconUrl+"] [ACHIEVECOUNT:"+response.achieveCount+"]");

		// The nickname is stored before the message is posted, so the code that handles
		// Status_getUserName can read it. The message's what is the enum ordinal, and it is
		// delivered after 50 ms.
		GameSampleActivity.nickName = response.nickname;
		activity.refreshGameState.sendEmptyMessageDelayed(GameSampleActivity.GameStatus.Status_getUserName.ordinal(), 50);
	}

	@Override
	public void getRankingInfoListRes(Object paramObject,
			final RankingInfoList response) {

		for (int i = 0; i < response.rankingInfoList.size(); i++) {

		}

	}

	@Override
	public void getErrorPageUrlRes(Object paramObject,
			final ErrorPageUrl paramErrorPageUrl) {

	}

	@Override
	public void getGameUserDataRes(Object paramObject,
			final GameUserDataMap getGameUserDataResponse) {

	}

	@Override
	public void setGameUserDataRes(Object paramObject,
			final Response getGameUserDataResponse) {

	}

	@Override
	public void getUserMutualRelationRes(Object paramObject,
			final UserMutualRelation getUserMutualReleationResponse) {

	}

	@Override
	public void getFriendListPlayedGameRes(Object paramObject,
			final FriendListPlayerGame getFriendListPlayedGameResponse) {

	}

	@Override
	public void getNewMessageCountRes(Object paramObject,
			final MessageCountInfo getNewMessageCountResponse) {

	}

	@Override
	public void getNewNoticeCountRes(Object paramObject,
			final NoticeCountInfo getNewNoticeCountResponse) {

	}

	@Override
	public void getRankingTableRes(Object paramObject, final RankingTable getRankingTableReponse) {
		// rankUserList must be non-null, because its size is read here before any other use.
		Log.i("TEST", "getRankingTableRes: [STATUS:" + getRankingTableReponse.status + "] [SIZE:" + getRankingTableReponse.rankUserList.size() + "] ");
		for(int i=0; i< getRankingTableReponse.rankUserList.size(); i++){
			Log.i("TEST", "getRankingTableRes: [rankingGrade:"+getRankingTableReponse.rankUserList.get(i).rankingGrade+"][rankingScore:"+getRankingTableReponse.rankUserList.get(i).rankingScore+"][userMemberNo:"+getRankingTableReponse.rankUserList.get(i).userMemberNo+"][nickname:"+getRankingTableReponse.rankUserList.get(i).nickname+"]");
		}

		GameSampleActivity activity = (GameSampleActivity) paramObject;
		// A header entry "RV_" + rank_factor + "_0_" comes before exactly eight user slots, so
		// each table response adds nine entries to rank.
		GameSampleActivity.rank.add("RV_"+GameSampleActivity.rank_factor+"_0_");
		// Pads the table to eight slots. With 3 users, slots 3 to 7 become "0_0_", and any users
		// beyond the eighth are dropped. Each filled slot is nickname_score_, with the score
		// truncated to int.
		for(int i=0; i< 8; i++) {
			if(i< getRankingTableReponse.rankUserList.size()){
				GameSampleActivity.rank.add(getRankingTableReponse.rankUserList.get(i).nickname+"_"+((int)getRankingTableReponse.rankUserList.get(i).rankingScore)+"_" );
			} else {
				GameSampleActivity.rank.add("0_0_");
			}
		}

		GameSampleActivity.getRankingTable(GameSampleActivity.rank_factor);
	}



}
