/*
 * Stands in for the Nomad server's friends services behind the MRS forwarding server (MfsServer):
 * relations (ReqGetRelationList, ReqAddInRelationList, ReqDeleteInRelationList: friends and
 * blocked users in StandInState, plus "added me"), the nickname search, the recommended users, the
 * friends found by phone number (ReqSetWhiteListWithPhoneNo), the phone-book consent
 * (ReqSetAllowedPhoneBook), whether a number is a member's (ReqCheckPhoneNo) and the SMS check of
 * the member's phone number (ReqSendCertNoSms keeps a code as the SMS would bring it, ReqSetPhoneNo
 * takes the number with that code). Every request must carry a ticket of its member, else
 * MHG_ERR_TICKETAUTH.
 */
package standin;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqCheckPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqDeleteInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetSuggestedWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSearchNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendCertNoSms;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetWhiteListWithPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsCheckPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsDeleteInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetSuggestedWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSearchNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendCertNoSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetWhiteListWithPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.UserInfo;
import com.ixrorio.nomad.connector.NomadConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;

public class FriendHandlers {
	/** The most friends (and blocked users) a member may have. */
	static final int MAX_RELATIONS = 500;

	static void register() {
		MfsServer.on(ReqGetRelationList.nMsgID, ReqGetRelationList::new, (req, st) -> {
			AnsGetRelationList ans = new AnsGetRelationList();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me != null)
				ans.infoList = page(st, me.memberNo, related(st, me.memberNo, req.relationType), req.offset, req.count);
			return ans;
		});
		MfsServer.on(ReqAddInRelationList.nMsgID, ReqAddInRelationList::new, (req, st) -> {
			AnsAddInRelationList ans = new AnsAddInRelationList();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me == null)
				return ans;
			if (req.relationType != 1 && req.relationType != 2) {
				ans.header.status = MHGErrorCode.MHG_ERR_INVALIDRELATIONTYPE;
				return ans;
			}
			Set<Long> set = set(req.relationType == 1 ? st.friends : st.blocked, me.memberNo);
			for (Long no : req.memberNoList) {
				if (no == me.memberNo || !st.members.containsKey(no))
					continue;
				if (!set.contains(no) && set.size() >= MAX_RELATIONS) {
					ans.header.status = NomadConstants.errorMaxInRelation;
					break;
				}
				set.add(no);
				ans.infoList.add(info(st, me.memberNo, st.members.get(no)));
			}
			return ans;
		});
		MfsServer.on(ReqDeleteInRelationList.nMsgID, ReqDeleteInRelationList::new, (req, st) -> {
			AnsDeleteInRelationList ans = new AnsDeleteInRelationList();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me != null) {
				ans.relationType = req.relationType;
				set(req.relationType == 1 ? st.friends : st.blocked, me.memberNo).removeAll(req.memberNoList);
			}
			return ans;
		});
		MfsServer.on(ReqSearchNickname.nMsgID, ReqSearchNickname::new, (req, st) -> {
			AnsSearchNickname ans = new AnsSearchNickname();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me == null)
				return ans;
			String word = req.searchNickname.toLowerCase();
			List<Long> found = new ArrayList<Long>();
			for (StandInState.Member m : byNumber(st))
				if (m.nickname != null && m.nickname.toLowerCase().contains(word))
					found.add(m.memberNo);
			ans.infoList = page(st, me.memberNo, found, req.offset, req.count);
			return ans;
		});
		// recommended: members who played the game and are neither my friends nor blocked
		MfsServer.on(ReqGetSuggestedWhiteList.nMsgID, ReqGetSuggestedWhiteList::new, (req, st) -> {
			AnsGetSuggestedWhiteList ans = new AnsGetSuggestedWhiteList();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me == null)
				return ans;
			List<Long> suggested = new ArrayList<Long>();
			for (StandInState.Member m : byNumber(st))
				if (m != me && m.games.contains(req.gameNo) && relationType(st, me.memberNo, m.memberNo) == 0)
					suggested.add(m.memberNo);
			ans.infoList = page(st, me.memberNo, suggested, req.offset, req.count);
			return ans;
		});
		// the members whose numbers are in my phone book become my friends
		MfsServer.on(ReqSetWhiteListWithPhoneNo.nMsgID, ReqSetWhiteListWithPhoneNo::new, (req, st) -> {
			AnsSetWhiteListWithPhoneNo ans = new AnsSetWhiteListWithPhoneNo();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me != null)
				for (StandInState.Member m : byNumber(st))
					if (m != me && m.phoneNo != null && req.phoneNoList.contains(m.phoneNo))
						set(st.friends, me.memberNo).add(m.memberNo);
			return ans;
		});
		MfsServer.on(ReqSetAllowedPhoneBook.nMsgID, ReqSetAllowedPhoneBook::new, (req, st) -> {
			AnsSetAllowedPhoneBook ans = new AnsSetAllowedPhoneBook();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me != null)
				me.allowedPhoneBook = req.allow;
			return ans;
		});
		MfsServer.on(ReqSendCertNoSms.nMsgID, ReqSendCertNoSms::new, (req, st) -> {
			AnsSendCertNoSms ans = new AnsSendCertNoSms();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me != null) {
				me.certPhoneNo = req.phoneNo;
				me.certNo = ThreadLocalRandom.current().nextInt(100000, 1000000);
			}
			return ans;
		});
		// whether a member has registered that (masked) number
		MfsServer.on(ReqCheckPhoneNo.nMsgID, ReqCheckPhoneNo::new, (req, st) -> {
			AnsCheckPhoneNo ans = new AnsCheckPhoneNo();
			if (member(req.header, st, ans.header) != null)
				ans.isMember = st.members.values().stream().anyMatch(m -> req.phoneNo.equals(m.phoneNo));
			return ans;
		});
		MfsServer.on(ReqSetPhoneNo.nMsgID, ReqSetPhoneNo::new, (req, st) -> {
			AnsSetPhoneNo ans = new AnsSetPhoneNo();
			StandInState.Member me = member(req.header, st, ans.header);
			if (me == null)
				return ans;
			if (me.certNo == 0 || me.certNo != req.certificationNo || !req.phoneNo.equals(me.certPhoneNo)) {
				ans.header.status = MHGErrorCode.MHG_ERR_INVALIDINPUT;
				return ans;
			}
			me.phoneNo = req.phoneNo;
			me.certNo = 0;
			return ans;
		});
	}

	/**
	 * What other is to me: 2 blocked, 1 friend, 3 has me as a friend (added me), 0 none.
	 */
	public static byte relationType(StandInState st, long me, long other) {
		if (set(st.blocked, me).contains(other))
			return 2;
		if (set(st.friends, me).contains(other))
			return 1;
		return set(st.friends, other).contains(me) ? (byte) 3 : 0;
	}

	/** The members of one relation type to me (1 friends, 2 blocked, 3 added me), in the order kept. */
	private static List<Long> related(StandInState st, long me, byte type) {
		List<Long> related = new ArrayList<Long>();
		Set<Long> candidates = type == 3 ? new TreeMap<Long, StandInState.Member>(st.members).keySet() : set(type == 2 ? st.blocked : st.friends, me);
		synchronized (candidates) {
			for (Long no : candidates)
				if (st.members.containsKey(no) && relationType(st, me, no) == type)
					related.add(no);
		}
		return related;
	}

	/** One page (offset from 0) of the members, as the viewer sees them. */
	private static Vector<UserInfo> page(StandInState st, long viewer, List<Long> memberNos, int offset, int count) {
		Vector<UserInfo> page = new Vector<UserInfo>();
		for (int i = Math.max(offset, 0); i < memberNos.size() && page.size() < count; i++)
			page.add(info(st, viewer, st.members.get(memberNos.get(i))));
		return page;
	}

	private static UserInfo info(StandInState st, long viewer, StandInState.Member m) {
		UserInfo info = new UserInfo();
		info.memberNo = m.memberNo;
		info.nickname = m.nickname;
		info.relationType = relationType(st, viewer, m.memberNo);
		info.online = m.online;
		info.recentlyPlayedGameNo = m.games.isEmpty() ? 0 : m.games.iterator().next();
		info.phoneNo = m.phoneNo;
		return info;
	}

	private static List<StandInState.Member> byNumber(StandInState st) {
		return new ArrayList<StandInState.Member>(new TreeMap<Long, StandInState.Member>(st.members).values());
	}

	private static Set<Long> set(Map<Long, Set<Long>> relations, long memberNo) {
		return relations.computeIfAbsent(memberNo, no -> Collections.synchronizedSet(new LinkedHashSet<Long>()));
	}

	/** The member the request speaks for, or null with the answer's status set to MHG_ERR_TICKETAUTH. */
	private static StandInState.Member member(ReqHeader header, StandInState st, AnsHeader answer) {
		StandInState.Member member = st.member(header.memberNo, header.certData);
		answer.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
		return member;
	}
}
