/*
 * Stands in for the Nomad server's ranking and achievement lists that the rankings and achievements
 * screens read, from what GameHandlers keeps: ReqGetRankingInfoList (every ranking factor
 * the game's members posted scores to, in the periods day, week, month and total),
 * ReqGetAchieveInfoList (the game's achievements, StandInState.achieveInfos), ReqIsAchievedList and
 * ReqGetAchieveTotalPoint (the achievement ids a member unlocked, ReqSetAchieved); the friends
 * ranking table (ReqGetRankingTable type 2, GameHandlers) ranks the member with his friends only
 * (FriendHandlers' relations); the profile's relation, achievement points and representative
 * ranking; and the achievement icons under the launching answer's IMAGE address (plain PNGs).
 * Every request must carry a ticket of its member, else MHG_ERR_TICKETAUTH.
 */
package standin;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AchieveInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankUser;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class RankingScreenHandlers {

	/** The periods every ranking is kept in: day, week, month, total. */
	private static final byte[] PERIODS = { 'D', 'W', 'M', 'T' };

	static void register() {
		MfsServer.on(ReqGetRankingInfoList.nMsgID, ReqGetRankingInfoList::new, (req, st) -> {
			AnsGetRankingInfoList ans = new AnsGetRankingInfoList();
			if (member(req.header, st, ans.header) == null)
				return ans;
			for (int factor : factors(st, req.gameNo))
				for (byte period : PERIODS) {
					RankingInfo info = new RankingInfo();
					info.rankingFactor = factor;
					info.rankingPeriod = period;
					info.rankingName = name(factor);
					info.unitTxt = "";
					ans.rankingInfoList.add(info);
				}
			if (!ans.rankingInfoList.isEmpty()) {
				ans.repRankingFactorId = ans.rankingInfoList.get(0).rankingFactor;
				ans.repRankingName = ans.rankingInfoList.get(0).rankingName;
			} else
				ans.repRankingName = "";
			return ans;
		});
		MfsServer.on(ReqGetAchieveInfoList.nMsgID, ReqGetAchieveInfoList::new, (req, st) -> {
			AnsGetAchieveInfoList ans = new AnsGetAchieveInfoList();
			if (member(req.header, st, ans.header) == null)
				return ans;
			for (StandInState.Achievement achievement : st.achieveInfos.getOrDefault(req.gameNo, Collections.<StandInState.Achievement>emptyList())) {
				AchieveInfo info = new AchieveInfo();
				info.achieveId = achievement.id;
				info.achieveName = achievement.name;
				info.achieveDetailName = achievement.detail;
				info.achieveScore = achievement.points;
				// relative to IMAGE (the adapter puts the image address in front)
				info.achievedIconUrl = "achieve/" + req.gameNo + "/" + achievement.id + "_on.png";
				info.unachievedIconUrl = "achieve/" + req.gameNo + "/" + achievement.id + "_off.png";
				ans.achieveInfoList.add(info);
			}
			return ans;
		});
		MfsServer.on(ReqIsAchievedList.nMsgID, ReqIsAchievedList::new, (req, st) -> {
			AnsIsAchievedList ans = new AnsIsAchievedList();
			if (member(req.header, st, ans.header) == null)
				return ans;
			// the request names no game: an id counts in whichever game the member unlocked it
			Set<String> unlocked = new TreeSet<String>();
			for (Map.Entry<String, Set<String>> entry : st.achievements.entrySet())
				if (entry.getKey().startsWith(req.memberNo + "/"))
					unlocked.addAll(entry.getValue());
			for (String id : req.achieveIdList)
				ans.achieved.add(unlocked.contains(id));
			return ans;
		});
		MfsServer.on(ReqGetAchieveTotalPoint.nMsgID, ReqGetAchieveTotalPoint::new, (req, st) -> {
			AnsGetAchieveTotalPoint ans = new AnsGetAchieveTotalPoint();
			if (member(req.header, st, ans.header) != null)
				ans.achieveTotalScore = points(st, req.memberNo, req.gameNo);
			return ans;
		});
		LaunchingServer.serve("/image/achieve/", RankingScreenHandlers::icon);
	}

	/**
	 * The friends table (ReqGetRankingTable type 2): ranking reduced to the member and his friends
	 * (not blocked), his own row put first (grade 0 and score 0 without a score); GameHandlers then
	 * adds the asked rows after it.
	 */
	static List<StandInState.Score> friendsRanking(StandInState st, long me, List<StandInState.Score> ranking, AnsGetRankingTable ans) {
		List<StandInState.Score> friends = new ArrayList<StandInState.Score>();
		for (StandInState.Score score : ranking)
			if (score.memberNo == me || FriendHandlers.relationType(st, me, score.memberNo) == 1)
				friends.add(score);
		RankUser own = null;
		for (StandInState.Score score : friends)
			if (score.memberNo == me)
				own = GameHandlers.row(st, friends, score);
		if (own == null) {
			own = new RankUser();
			own.userMemberNo = me;
			StandInState.Member member = st.members.get(me);
			own.nickname = member == null ? "" : member.nickname;
		}
		ans.rankUserList.add(own);
		return friends;
	}

	/** The profile's parts kept here: relation to the viewer, achievement points, representative ranking (the first, all time). */
	static void profile(AnsGetUserMashupProfile ans, long viewer, long memberNo, int gameNo, StandInState st) {
		ans.relationType = FriendHandlers.relationType(st, viewer, memberNo);
		ans.achieveTotalScore = points(st, memberNo, gameNo);
		List<Integer> factors = factors(st, gameNo);
		ans.hasRepRanking = !factors.isEmpty();
		ans.repRankingName = "";
		if (ans.hasRepRanking) {
			RankingKey key = new RankingKey();
			key.gameNo = gameNo;
			key.rankingFactor = ans.repRankingFactor = factors.get(0);
			key.rankingPeriod = 'T';
			ans.repRankingName = name(key.rankingFactor);
			List<StandInState.Score> ranking = GameHandlers.ranking(st, key);
			for (StandInState.Score score : ranking)
				if (score.memberNo == memberNo)
					ans.repRankingGrade = GameHandlers.grade(ranking, score);
		}
	}

	/** The ranking factors of the game that have scores, in order. */
	private static List<Integer> factors(StandInState st, int gameNo) {
		Set<Integer> factors = new TreeSet<Integer>();
		for (Map.Entry<String, List<StandInState.Score>> entry : st.scores.entrySet())
			if (entry.getKey().startsWith(gameNo + "/") && !entry.getValue().isEmpty())
				factors.add(Integer.parseInt(entry.getKey().substring(entry.getKey().indexOf('/') + 1)));
		return new ArrayList<Integer>(factors);
	}

	private static String name(int factor) {
		return "Ranking " + factor;
	}

	/** The points of the game's achievements the member unlocked in it. */
	private static int points(StandInState st, long memberNo, int gameNo) {
		Set<String> unlocked = st.achievements.getOrDefault(memberNo + "/" + gameNo, Collections.<String>emptySet());
		int points = 0;
		for (StandInState.Achievement achievement : st.achieveInfos.getOrDefault(gameNo, Collections.<StandInState.Achievement>emptyList()))
			if (unlocked.contains(achievement.id))
				points += achievement.points;
		return points;
	}

	/** The member the request speaks for, or null with the answer's status set to MHG_ERR_TICKETAUTH. */
	private static StandInState.Member member(ReqHeader header, StandInState st, AnsHeader answer) {
		StandInState.Member member = st.member(header.memberNo, header.certData);
		answer.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
		return member;
	}

	/** /image/achieve/<gameNo>/<id>_on.png gold, _off.png grey, 48x48. */
	private static void icon(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.endsWith("_on.png") && !path.endsWith("_off.png")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int[] pixels = new int[48 * 48];
		Arrays.fill(pixels, path.endsWith("_on.png") ? 0xE8B020 : 0x9A9A9A);
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 48, 48, pixels, 0, 48);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		byte[] body = png.toByteArray();
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
