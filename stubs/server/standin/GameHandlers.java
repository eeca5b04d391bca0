/*
 * Stands in for the Nomad server's game services behind the MRS forwarding server (MfsServer):
 * ranking scores (ReqSetRankingScore stores, ReqGetRankingTable and ReqGetRankingScoreList rank
 * what was stored), achievements (ReqSetAchieved) and the member profile (ReqGetUserMashupProfile),
 * all from StandInState. Every request must carry a ticket of its member, else MHG_ERR_TICKETAUTH.
 */
package standin;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetRankingScore;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankUser;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingScore;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class GameHandlers {

	static void register() {
		MfsServer.on(ReqSetRankingScore.nMsgID, ReqSetRankingScore::new, (req, st) -> {
			AnsSetRankingScore ans = new AnsSetRankingScore();
			if (member(req.header, st, ans.header) != null)
				st.scores.computeIfAbsent(req.gameNo + "/" + req.rankingFactor, key -> new CopyOnWriteArrayList<StandInState.Score>())
						.add(new StandInState.Score(req.header.memberNo, req.rankingScore, LocalDate.now()));
			return ans;
		});
		MfsServer.on(ReqGetRankingTable.nMsgID, ReqGetRankingTable::new, (req, st) -> {
			AnsGetRankingTable ans = new AnsGetRankingTable();
			if (member(req.header, st, ans.header) == null)
				return ans;
			// type 2 ranks the member with his friends, his own row first (RankingScreenHandlers); the other
			// types rank all members; offset is the first rank (1 the top)
			List<StandInState.Score> ranking = ranking(st, req.rankingKey);
			int own = req.type == 2 ? 1 : 0;
			if (own == 1)
				ranking = RankingScreenHandlers.friendsRanking(st, req.header.memberNo, ranking, ans);
			for (int i = Math.max(req.offset, 1) - 1; i < ranking.size() && ans.rankUserList.size() < req.count + own; i++)
				ans.rankUserList.add(row(st, ranking, ranking.get(i)));
			return ans;
		});
		MfsServer.on(ReqGetRankingScoreList.nMsgID, ReqGetRankingScoreList::new, (req, st) -> {
			AnsGetRankingScoreList ans = new AnsGetRankingScoreList();
			if (member(req.header, st, ans.header) == null)
				return ans;
			// one entry per key in the request's order: the member's grade and best score, 0 and 0 without one
			for (RankingKey key : req.rankingKeyList) {
				RankingScore entry = new RankingScore();
				List<StandInState.Score> ranking = ranking(st, key);
				for (StandInState.Score score : ranking)
					if (score.memberNo == req.memberNo) {
						entry.rankingGrade = grade(ranking, score);
						entry.rankingScore = score.score;
					}
				ans.rankingScoreList.add(entry);
			}
			return ans;
		});
		MfsServer.on(ReqSetAchieved.nMsgID, ReqSetAchieved::new, (req, st) -> {
			AnsSetAchieved ans = new AnsSetAchieved();
			if (member(req.header, st, ans.header) != null)
				st.achievements.computeIfAbsent(req.header.memberNo + "/" + req.gameNo, key -> new CopyOnWriteArraySet<String>())
						.add(req.achieveId);
			return ans;
		});
		MfsServer.on(ReqGetUserMashupProfile.nMsgID, ReqGetUserMashupProfile::new, (req, st) -> {
			AnsGetUserMashupProfile ans = new AnsGetUserMashupProfile();
			if (member(req.header, st, ans.header) == null)
				return ans;
			StandInState.Member target = st.members.get(req.memberNo);
			if (target == null) {
				ans.header.status = MHGErrorCode.MHG_ERR_FAIL;
				return ans;
			}
			ans.online = target.online;
			ans.nickname = target.nickname;
			ans.exposeOnline = true;
			ans.achieveCount = st.achievements.getOrDefault(target.memberNo + "/" + req.gameNo, Collections.<String>emptySet()).size();
			// the phone-book consent and (to the member only) the phone number kept by FriendHandlers
			ans.allowedPhoneBook = target.allowedPhoneBook;
			if (target.memberNo == req.header.memberNo)
				ans.phoneNo = target.phoneNo;
			MyInfoHandlers.profile(ans, target.memberNo, req.gameNo, st);
			RankingScreenHandlers.profile(ans, req.header.memberNo, target.memberNo, req.gameNo, st);
			SnsHandlers.profile(ans, target.memberNo, st);
			return ans;
		});
	}

	/** The member the request speaks for, or null with the answer's status set to MHG_ERR_TICKETAUTH. */
	private static StandInState.Member member(ReqHeader header, StandInState st, AnsHeader answer) {
		StandInState.Member member = st.member(header.memberNo, header.certData);
		answer.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
		return member;
	}

	/**
	 * Each member's best score posted in the key's period ('D' today, 'W' since Monday, 'M' this
	 * month, else all time), best first.
	 */
	static List<StandInState.Score> ranking(StandInState st, RankingKey key) {
		LocalDate today = LocalDate.now();
		LocalDate from = key.rankingPeriod == 'D' ? today
				: key.rankingPeriod == 'W' ? today.with(DayOfWeek.MONDAY)
				: key.rankingPeriod == 'M' ? today.withDayOfMonth(1) : LocalDate.MIN;
		Map<Long, StandInState.Score> best = new HashMap<Long, StandInState.Score>();
		for (StandInState.Score score : st.scores.getOrDefault(key.gameNo + "/" + key.rankingFactor, Collections.<StandInState.Score>emptyList()))
			if (!score.date.isBefore(from) && (!best.containsKey(score.memberNo) || best.get(score.memberNo).score < score.score))
				best.put(score.memberNo, score);
		List<StandInState.Score> ranking = new ArrayList<StandInState.Score>(best.values());
		ranking.sort((a, b) -> Double.compare(b.score, a.score));
		return ranking;
	}

	/** A ranking table's row: the score's grade in ranking, the member's nickname (deleted when unknown). */
	static RankUser row(StandInState st, List<StandInState.Score> ranking, StandInState.Score score) {
		StandInState.Member member = st.members.get(score.memberNo);
		RankUser row = new RankUser();
		row.rankingGrade = grade(ranking, score);
		row.rankingScore = score.score;
		row.userMemberNo = score.memberNo;
		row.nickname = member == null ? "" : member.nickname;
		row.deleted = member == null;
		return row;
	}

	/** 1 + how many scored better: equal scores share a grade. */
	static int grade(List<StandInState.Score> ranking, StandInState.Score score) {
		int better = 0;
		for (StandInState.Score other : ranking)
			if (other.score > score.score)
				better++;
		return better + 1;
	}
}
