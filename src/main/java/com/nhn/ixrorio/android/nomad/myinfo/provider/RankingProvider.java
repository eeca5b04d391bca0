/*
 * Builds ranking data for a game by making synchronous NomadConnector calls and turning the
 * answers into GameRanking and RankingUser models with locale-chosen text labels.
 * getGameRankingList and getGameRankingCompareList first fetch the game's ranking definitions,
 * build one RankingKey per definition, then fetch grades for those keys and pair definitions with
 * grades by list index. getShowGameRankingList then collapses a list built that way so each run of
 * one ranking factor keeps a single period. Each request method fills the header through
 * makeHeader before setting its own fields, and the label fields are set once in the constructor
 * and only read afterwards.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankUser;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingScore;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RankingProvider {

	/**
	 * Shown in place of a grade when the member has no usable rank in getGameRankingList.
	 */
	private String noRankingText;
	/**
	 * Shown for an unusable grade in the comparison list; outside the "ja" locale it holds the
	 * same text as noRankingText.
	 */
	private String emptyScoreText;
	/**
	 * Appended to a numeric grade, so grade 12 renders as "12" followed by this suffix.
	 */
	private String rankSuffix;
	
	public RankingProvider() {
		// Only a "ja" locale gets the first label set; every other locale falls through to the
		// second.
		if(StringUtil.checkLocale("ja")) {
			noRankingText = "ランキングなし";
			emptyScoreText = "-";
			rankSuffix = "位";
		} else {
			noRankingText = "랭킹없음";
			emptyScoreText = "랭킹없음";
			rankSuffix = "위";
		}
	}
	
	public AnsGetRankingInfoList getRankingInfoList(int gameNo) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqGetRankingInfoList request = new ReqGetRankingInfoList();
        AnsGetRankingInfoList answer = new AnsGetRankingInfoList();
        
        // makeHeader runs before the body fields are set so the request carries the connector's
        // header.
        nomadConnector.makeHeader(request.header);
        request.gameNo = gameNo;
        
        return (AnsGetRankingInfoList) nomadConnector.syncCall(request, answer); 
	}
	
    /**
     * 자신의 다수의 랭킹 그레이드 조회
     * @param  rankingKeyList 랭크키 목록 (Vector<RankingKey>)
     * @return 조회 결과
     * @throws Exception
     */
    public AnsGetRankingScoreList getRankingScoreList(Vector<RankingKey> rankingKeyList) throws Exception{
        NomadConnector nomadConnector = NomadConnector.getInstance();
        ReqGetRankingScoreList request = new ReqGetRankingScoreList();
        AnsGetRankingScoreList answer = new AnsGetRankingScoreList();
        
        nomadConnector.makeHeader(request.header);
        // Reads memberNo back out of the header that makeHeader just filled, so this line must
        // stay after that call; the query targets the member in that header.
        request.memberNo = request.header.memberNo;
        request.rankingKeyList = rankingKeyList;
        
        return (AnsGetRankingScoreList) nomadConnector.syncCall(request, answer);
    }
    
    /**
     * 비교 대상의 다수의 랭킹 그레이드 조회
     * @param  memberNo 회원번호
     * @param  rankingKeyList 랭크키 목록 (Vector<RankingKey>)
     * @return 조회 결과
     * @throws Exception
     */
    public AnsGetRankingScoreList getRankingScoreList(long memberNo, Vector<RankingKey> rankingKeyList) throws Exception{
        NomadConnector nomadConnector = NomadConnector.getInstance();
        ReqGetRankingScoreList request = new ReqGetRankingScoreList();
        AnsGetRankingScoreList answer = new AnsGetRankingScoreList();
        
        nomadConnector.makeHeader(request.header);
        // Unlike the one-argument overload, the member comes from the caller, which lets the same
        // keys be asked for another member.
        request.memberNo = memberNo;
        request.rankingKeyList = rankingKeyList;
        
        return (AnsGetRankingScoreList) nomadConnector.syncCall(request, answer);
    }

    /**
     * 랭킹 테이블 조회
     * @param  rankingKey 랭크키
     * @param  type 랭킹 유형
     * @param  offset 시작 위치
     * @param  count 1회 조회 항목 수
     * @return 조회 결과
     * @throws Exception
     */
    public AnsGetRankingTable getRankingTable(RankingKey rankingKey, int type, int offset, int count) throws Exception{
        NomadConnector nomadConnector = NomadConnector.getInstance();
        ReqGetRankingTable request = new ReqGetRankingTable();
        AnsGetRankingTable answer = new AnsGetRankingTable();
        
        nomadConnector.makeHeader(request.header);
        // type, offset and count pass through unchanged, so paging is driven by the caller.
        request.rankingKey = rankingKey;
        request.type = type;
        request.offset = offset;
        request.count = count;
        
        return (AnsGetRankingTable) nomadConnector.syncCall(request, answer);
    }
	
	public List<GameRanking> getGameRankingList(int gameNo) throws Exception {
		List<GameRanking> gameRankingList = new ArrayList<GameRanking>();
		
		AnsGetRankingInfoList rankingInfoList = getRankingInfoList(gameNo);
		
        // One key per ranking definition, in the same order, so the score answer can be matched to
        // definitions by index.
        Vector<RankingKey> rankingKeyList = new Vector<RankingKey>();
        
        for (int i = 0; i < rankingInfoList.rankingInfoList.size(); i++) {
            RankingKey rankingKey = new RankingKey();
            
            rankingKey.gameNo = gameNo;
            rankingKey.rankingFactor = rankingInfoList.rankingInfoList.get(i).rankingFactor;
            rankingKey.rankingPeriod = rankingInfoList.rankingInfoList.get(i).rankingPeriod;
            
            rankingKeyList.add(rankingKey);
        }
        
        // Later code reads rankingScoreList.get(i) for every definition index, so it relies on the
        // answer holding one score per key in request order; a shorter list throws
        // IndexOutOfBoundsException.
        AnsGetRankingScoreList rankingScoreList = getRankingScoreList(rankingKeyList);
        
        for (int i = 0; i < rankingInfoList.rankingInfoList.size(); i++) {
        	GameRanking gameRanking = new GameRanking();
        	gameRanking.setTitle(rankingInfoList.rankingInfoList.get(i).rankingName);
        	
        	int rankingGrade = rankingScoreList.rankingScoreList.get(i).rankingGrade;
        	// A grade of 0 or of 10000 and above is shown as noRankingText; for example 0 and
        	// 10000 both give that label while 37 gives "37" plus rankSuffix.
        	if (rankingGrade == 0 || rankingGrade >= 10000) {
        		gameRanking.setScore(noRankingText);
        	} else {
        		gameRanking.setScore(rankingGrade + rankSuffix);
        	}
        	
            gameRanking.setRankingFactor(rankingInfoList.rankingInfoList.get(i).rankingFactor);
            gameRanking.setRankingPeriod(rankingInfoList.rankingInfoList.get(i).rankingPeriod);
            gameRanking.setRankingUnit(rankingInfoList.rankingInfoList.get(i).unitTxt);
        	
        	gameRankingList.add(gameRanking);
        }
		
		return gameRankingList;
	}
	
	public List<GameRanking> getShowGameRankingList (List<GameRanking> gameRankingList) {
		List<GameRanking> showGameRankingList = new ArrayList<GameRanking>();
		
		// i always equals the size of showGameRankingList, so index i - 1 is the last kept entry;
		// an empty input returns an empty list.
		int i = 0;
		for (GameRanking gameRanking : gameRankingList) {
			// Only the last kept entry is compared, so entries of one factor that are not adjacent
			// in the input stay as separate rows.
			if (i == 0) {
				showGameRankingList.add(i, gameRanking);
				i++;
			} else {
				GameRanking oldGameRanking = showGameRankingList.get(i - 1);
				// Within a run of one factor the shorter period wins: D beats W and W beats M. For
				// input factor 1 with M, W, D then factor 2 with T, the result is [1/D, 2/T]. A
				// kept period other than D, W, M or T is never replaced, so the newer entry is
				// dropped.
				if (oldGameRanking.getRankingFactor() == gameRanking.getRankingFactor()) {
					if('D' == (char) oldGameRanking.getRankingPeriod()) {
						// a daily ranking is already the shortest period and is kept
					} else if('W' == (char) oldGameRanking.getRankingPeriod()) {
						if('D' == (char) gameRanking.getRankingPeriod()) {
							showGameRankingList.remove(i - 1);
							showGameRankingList.add(i - 1, gameRanking);
						}
					} else if('M' == (char) oldGameRanking.getRankingPeriod()) {
						if('D' == (char) gameRanking.getRankingPeriod() || 'W' == (char) gameRanking.getRankingPeriod()) {
							showGameRankingList.remove(i - 1);
							showGameRankingList.add(i - 1, gameRanking);
						}
					} else if('T' == (char) oldGameRanking.getRankingPeriod()) {
						// A kept T entry is replaced by the incoming one whatever its period.
						showGameRankingList.remove(i - 1);
						showGameRankingList.add(i - 1, gameRanking);
					}
				} else {
					showGameRankingList.add(i, gameRanking);
					i++;
				}
			}
		}
		return showGameRankingList;
	}
	
	
	public List<GameRanking> getGameRankingCompareList(int gameNo, long memberNo, long compareMemberNo) throws Exception {
		List<GameRanking> gameRankingList = new ArrayList<GameRanking>();
		
		AnsGetRankingInfoList rankingInfoList = getRankingInfoList(gameNo);
		// Keys are built the same way as in getGameRankingList and the same Vector is sent in both
		// score requests below, so both answers index-align with the definitions.
		Vector<RankingKey> rankingKeyList = new Vector<RankingKey>();
        for (int i = 0; i < rankingInfoList.rankingInfoList.size(); i++) {
            RankingKey rankingKey = new RankingKey();
            
            rankingKey.gameNo = gameNo;
            rankingKey.rankingFactor = rankingInfoList.rankingInfoList.get(i).rankingFactor;
            rankingKey.rankingPeriod = rankingInfoList.rankingInfoList.get(i).rankingPeriod;
            
            rankingKeyList.add(rankingKey);
        }
        AnsGetRankingScoreList rankingScoreList = getRankingScoreList(memberNo, rankingKeyList);
        AnsGetRankingScoreList compareScoreList = getRankingScoreList(compareMemberNo, rankingKeyList);
        
        for (int i = 0; i < rankingInfoList.rankingInfoList.size(); i++) {
        	GameRanking gameRanking = new GameRanking();
        	gameRanking.setTitle(rankingInfoList.rankingInfoList.get(i).rankingName);
        	gameRanking.setRankingUnit(rankingInfoList.rankingInfoList.get(i).unitTxt);
        	
        	int rankingGrade = rankingScoreList.rankingScoreList.get(i).rankingGrade;
        	// Same cut-off as getGameRankingList, but the label is emptyScoreText; each side is
        	// judged on its own, so one column can show a rank while the other shows the empty
        	// label.
        	if (rankingGrade == 0 || rankingGrade >= 10000) {
        		gameRanking.setScore(emptyScoreText);
        	} else {
        		gameRanking.setScore(rankingGrade + rankSuffix);
        	}
        	int compareGrade = compareScoreList.rankingScoreList.get(i).rankingGrade;
        	if (compareGrade == 0 || compareGrade >= 10000) {
        		gameRanking.setCompareScore(emptyScoreText);
        	} else {
        		gameRanking.setCompareScore(compareGrade + rankSuffix);
        	}
        	
        	gameRanking.setRankingFactor(rankingInfoList.rankingInfoList.get(i).rankingFactor);
        	
        	gameRanking.setRankingPeriod(rankingInfoList.rankingInfoList.get(i).rankingPeriod);
        	
        	gameRanking.setRankingUnit(rankingInfoList.rankingInfoList.get(i).unitTxt);
        	
        	gameRankingList.add(gameRanking);
        }
		return gameRankingList;
	}
	
	public List<RankingUser> getRankingUser(RankingKey rankingKey, int type, int offset, int count) throws Exception {
		AnsGetRankingTable rankingTable = getRankingTable(rankingKey, type, offset, count);
		// One RankingUser is made per RankUser, in the table's order, copying nickname, member
		// number, grade, score and deleted flag.
		List<RankUser> rankUserList = rankingTable.rankUserList;
		List<RankingUser> rankingUserList = new ArrayList<RankingUser>();
		for (RankUser rankUser : rankUserList) {
			
			RankingUser rankingUser = new RankingUser();
			rankingUser.setNickName(rankUser.nickname);
			rankingUser.setMemberNo(rankUser.userMemberNo);
			rankingUser.setRanking(rankUser.rankingGrade);
			rankingUser.setScore(rankUser.rankingScore);
			rankingUser.setDeleted(rankUser.deleted);
			
			rankingUserList.add(rankingUser);
			
		}
		return rankingUserList;
	}
	
	public RankingUser getMyRankingScore(RankingKey rankingKey) throws Exception {
		
		RankingUser rankingUser = new RankingUser();
        // Wraps the single key in a one-element Vector so the list request can be reused for one
        // ranking.
        Vector<RankingKey> vRankingFactorList = new Vector<RankingKey>();
        vRankingFactorList.add(rankingKey);
        AnsGetRankingScoreList ansGetRankingScoreList = getRankingScoreList(vRankingFactorList);
        // If the answer or its list is null or empty, the new RankingUser is returned holding
        // whatever values a fresh instance has; otherwise only the first score is used.
        if(ansGetRankingScoreList != null 
				&& ansGetRankingScoreList.rankingScoreList != null 
				&& ansGetRankingScoreList.rankingScoreList.size() > 0) {
        	RankingScore rankingScore = ansGetRankingScoreList.rankingScoreList.get(0);
        	rankingUser.setRanking(rankingScore.rankingGrade);
        	rankingUser.setScore(rankingScore.rankingScore);
        }
		
		return rankingUser;
	}
	
	public RankingUser getMyFriendRankingScore(List<RankingUser> friendRankingScores, long memberNo) {
		
		RankingUser rankingUser = null;
		// The loop does not stop at a match, so if memberNo appears more than once the last
		// matching entry is returned.
		for (RankingUser friendRankingScore : friendRankingScores) {
			if (friendRankingScore.getMemberNo() == memberNo) {
				rankingUser = friendRankingScore;
			}
		}
		// When the member is absent a placeholder with ranking 0, score 0.0 and the given memberNo
		// is returned, so the caller never gets null.
		if (rankingUser == null) {
			rankingUser = new RankingUser();
			rankingUser.setRanking(0);
			rankingUser.setScore(0.0);
			rankingUser.setMemberNo(memberNo);
		}
		
		return rankingUser;
	}
	
	/**
	 * Builds a key from its three parts without calling the server.
	 */
	public RankingKey getRankingKey(int gameNo, int rankingFactor, byte rankingPeriod) {
		RankingKey rankingKey = new RankingKey();
		rankingKey.gameNo = gameNo;
		rankingKey.rankingFactor = rankingFactor;
		rankingKey.rankingPeriod = rankingPeriod;
		return rankingKey;
	}

}
