/*
 * Stands in for the platform's message and push registration services (Nomad requests on the
 * MFS): what members send each other is kept in StandInState.messages (ReqGetNewMsg counts the
 * unread ones) and listed back per conversation; a message to a member who is online is pushed to
 * its connection at once (AnsServerPushMsg), as the message server does. Push clients and devices
 * are registered per member in StandInState. Every request whose ticket is not its member's is
 * refused with MHG_ERR_TICKETAUTH.
 */
package standin;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqDeleteMsgOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetMsgList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetMsgListOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqRegisterPushClient;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqRegisterPushDevice;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqUnregisterPushClient;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqUnregisterPushDevice;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsDeleteMsgOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetMsgList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetMsgListOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsRegisterPushClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsRegisterPushDevice;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsServerPushMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsUnregisterPushClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsUnregisterPushDevice;
import com.ixrorio.hsp.xdr.nomad_1_2.response.MsgInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageHandlers {

	static void register() {
		MfsServer.on(ReqSendMsg.nMsgID, ReqSendMsg::new, (req, st) -> {
			AnsSendMsg ans = new AnsSendMsg();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			if (member == null || !st.members.containsKey(req.targetMemberNo)) {
				ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : MHGErrorCode.MHG_ERR_FAIL;
				return ans;
			}
			StandInState.Message message = send(st, member.memberNo, req.targetMemberNo, req.messageContentType, req.messageContent);
			ans.messageNo = message.messageNo;
			ans.messageContent = message.content;
			ans.timestamp = message.time;
			return ans;
		});
		// one row per conversation: its latest message, newest conversation first
		MfsServer.on(ReqGetMsgList.nMsgID, ReqGetMsgList::new, (req, st) -> {
			AnsGetMsgList ans = new AnsGetMsgList();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			if (member == null) {
				ans.header.status = MHGErrorCode.MHG_ERR_TICKETAUTH;
				return ans;
			}
			Map<Long, StandInState.Message> latest = new LinkedHashMap<Long, StandInState.Message>();
			for (StandInState.Message message : newestFirst(st, member.memberNo, 0))
				latest.putIfAbsent(message.from == member.memberNo ? message.to : message.from, message);
			for (StandInState.Message message : latest.values()) {
				if (message.messageNo <= req.beginMessageNo && ans.infoList.size() < req.count) {
					ans.infoList.add(info(st, message, member.memberNo));
					ans.isAdminList.add(false);
				}
			}
			return ans;
		});
		// the conversation with the target, newest first from beginMessageNo down; read from here on
		MfsServer.on(ReqGetMsgListOnTarget.nMsgID, ReqGetMsgListOnTarget::new, (req, st) -> {
			AnsGetMsgListOnTarget ans = new AnsGetMsgListOnTarget();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			if (member == null) {
				ans.header.status = MHGErrorCode.MHG_ERR_TICKETAUTH;
				return ans;
			}
			for (StandInState.Message message : newestFirst(st, member.memberNo, req.targetMemberNo)) {
				if (message.to == member.memberNo)
					message.read = true;
				if (message.messageNo <= req.beginMessageNo && ans.infoList.size() < req.count)
					ans.infoList.add(info(st, message, member.memberNo));
			}
			return ans;
		});
		// the conversation is gone for the member who deletes it (and no longer new to it)
		MfsServer.on(ReqDeleteMsgOnTarget.nMsgID, ReqDeleteMsgOnTarget::new, (req, st) -> {
			AnsDeleteMsgOnTarget ans = new AnsDeleteMsgOnTarget();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			if (member == null) {
				ans.header.status = MHGErrorCode.MHG_ERR_TICKETAUTH;
				return ans;
			}
			for (StandInState.Message message : newestFirst(st, member.memberNo, req.targetMemberNo)) {
				if (message.to == member.memberNo)
					message.read = true;
				message.deletedBy.add(member.memberNo);
			}
			return ans;
		});
		MfsServer.on(ReqRegisterPushClient.nMsgID, ReqRegisterPushClient::new, (req, st) -> {
			AnsRegisterPushClient ans = new AnsRegisterPushClient();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
			if (member != null)
				st.pushClients.put(member.memberNo + "/" + req.gameNo + "/" + req.deviceId, req.deviceToken);
			return ans;
		});
		MfsServer.on(ReqUnregisterPushClient.nMsgID, ReqUnregisterPushClient::new, (req, st) -> {
			AnsUnregisterPushClient ans = new AnsUnregisterPushClient();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
			if (member != null)
				st.pushClients.remove(member.memberNo + "/" + req.gameNo + "/" + req.deviceId);
			return ans;
		});
		MfsServer.on(ReqRegisterPushDevice.nMsgID, ReqRegisterPushDevice::new, (req, st) -> {
			AnsRegisterPushDevice ans = new AnsRegisterPushDevice();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
			if (member != null)
				st.pushDevices.add(member.memberNo + "/" + req.deviceId);
			return ans;
		});
		MfsServer.on(ReqUnregisterPushDevice.nMsgID, ReqUnregisterPushDevice::new, (req, st) -> {
			AnsUnregisterPushDevice ans = new AnsUnregisterPushDevice();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
			if (member != null)
				st.pushDevices.remove(member.memberNo + "/" + req.deviceId);
			return ans;
		});
	}

	/**
	 * A message from one member to another: kept, and pushed to the receiver's connection when it
	 * is online. Tests send a friend's messages with it.
	 */
	public static StandInState.Message send(StandInState st, long from, long to, int type, String content) throws Exception {
		StandInState.Message message = new StandInState.Message(from, to, type, content);
		st.messages.add(message);
		StandInState.Member receiver = st.members.get(to);
		if (receiver != null && receiver.online) {
			AnsServerPushMsg push = new AnsServerPushMsg();
			push.info = info(st, message, to);
			MfsServer.push(to, push);
		}
		return message;
	}

	/** The messages the member sees (with the opponent only, unless 0), newest first. */
	private static List<StandInState.Message> newestFirst(StandInState st, long memberNo, long opponent) {
		List<StandInState.Message> seen = new ArrayList<StandInState.Message>();
		for (StandInState.Message message : st.messages)
			if (message.seenBy(memberNo) && (opponent == 0 || message.from == opponent || message.to == opponent))
				seen.add(message);
		seen.sort(Comparator.comparingLong((StandInState.Message message) -> message.messageNo).reversed());
		return seen;
	}

	/** The message as the member sees it: relatedName is the other member's nickname. */
	private static MsgInfo info(StandInState st, StandInState.Message message, long memberNo) {
		MsgInfo info = new MsgInfo();
		info.messageNo = message.messageNo;
		info.senderMemberNo = message.from;
		info.receiverMemberNo = message.to;
		info.messageContentType = message.type;
		info.messageContent = message.content;
		info.timestamp = message.time;
		StandInState.Member other = st.members.get(message.from == memberNo ? message.to : message.from);
		info.relatedName = other == null ? "" : other.nickname;
		return info;
	}
}
