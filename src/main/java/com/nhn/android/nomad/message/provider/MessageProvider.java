/*
 * Client-side message service over the shared NomadConnector. Four request methods each build a
 * request, fill its header with makeHeader, copy the arguments in and block on syncCall, returning
 * the raw response. sendMessage and deleteMessageOnTarget return the response's status code, and
 * sendMessage also logs a metrics event when a response arrives and a metrics instance exists.
 * getChattingList and getAllMessageList convert each MsgInfo entry into a MessageRecord, but
 * signal a failed status differently.
 */
package com.nhn.android.nomad.message.provider;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.util.SimpleCalendar;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqDeleteMsgOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetMsgList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetMsgListOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsDeleteMsgOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetMsgList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetMsgListOnTarget;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.MsgInfo;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeoutException;

public class MessageProvider {
	
	private HashMap<String, Object> params = new HashMap<String, Object>();
	
	/** 특정대상과 채팅한 메시지리스트를 가져옴
	 * AnsGetMsgListOnTarget에서 header.status가 0일 때 성공
	 */
	public AnsGetMsgListOnTarget getMsgListOnTarget(long targetMemberNo, long beginMessageNo, int count) throws Exception {
		// A connector singleton; every request in this class goes through the same instance.
		NomadConnector nomad = NomadConnector.getInstance();
	
		ReqGetMsgListOnTarget req = new ReqGetMsgListOnTarget();
		AnsGetMsgListOnTarget ans = new AnsGetMsgListOnTarget();
		
		// The header is filled before the request fields, the same order every request method here
		// follows.
		nomad.makeHeader(req.header);
		
		req.targetMemberNo = targetMemberNo;
		req.beginMessageNo = beginMessageNo;
		req.count = count;
		
		// The empty response object is handed to syncCall and its return value is cast back;
		// sendMessage treats a null result as a timeout.
		return (AnsGetMsgListOnTarget)nomad.syncCall(req, ans);
	}
	
	/** 대상자에 대한 메시지를 삭제함
	 * AnsDeleteMsgOnTarget에서 header.status가 0일 때 성공
	 */
	public AnsDeleteMsgOnTarget deleteMsgOnTarget(long targetMemberNo) throws Exception {
		NomadConnector nomad = NomadConnector.getInstance();
	
		ReqDeleteMsgOnTarget req = new ReqDeleteMsgOnTarget();
		AnsDeleteMsgOnTarget ans = new AnsDeleteMsgOnTarget();
		
		nomad.makeHeader(req.header);
		
		req.targetMemberNo = targetMemberNo;
		
		return (AnsDeleteMsgOnTarget)nomad.syncCall(req, ans);
	}
	
	/** 특정 대상에게 메시지를 전송함
	 * AnsSendMsg에서 header.status가 0일 때 성공
	 */
	public AnsSendMsg sendMsg(long targetMemberNo, int messageContentType, String messageContent) throws Exception {
		NomadConnector nomad = NomadConnector.getInstance();
	
		ReqSendMsg req = new ReqSendMsg();
		AnsSendMsg ans = new AnsSendMsg();
		
		nomad.makeHeader(req.header);
		
		req.targetMemberNo = targetMemberNo;
		req.messageContentType = messageContentType;
		req.messageContent = messageContent;
		
		return (AnsSendMsg)nomad.syncCall(req, ans);
	}
	
	/** 현재회원이 속한 전체 메시지내역을 가져옴
	 * AnsGetMsgList에서 header.status가 0일 때 성공
	 */
	public AnsGetMsgList getMsgList(long beginMessageNo, int count) throws Exception {
		NomadConnector nomad = NomadConnector.getInstance();
	
		ReqGetMsgList req = new ReqGetMsgList();
		AnsGetMsgList ans = new AnsGetMsgList();
		
		nomad.makeHeader(req.header);
		
		req.beginMessageNo = beginMessageNo;
		req.count = count;
		
		return (AnsGetMsgList)nomad.syncCall(req, ans);
	}
	
	/** 대화대상에 메시지전송 */
	public int sendMessage(long targetMemberNo, int messageContentType, String messageContent) throws Exception {
		AnsSendMsg ans = sendMsg(targetMemberNo, messageContentType, messageContent);
		
		// A missing response becomes a TimeoutException, so a returned int always comes from a
		// real response header.
		if(ans == null) {
			throw new TimeoutException();
		}
		
		Log.d("Message", "MessageProvider >> sendMessage Header :: "+ ans.header.status);
		
		// The metrics event is sent whatever the status value, and silently skipped when the
		// container has no instance.
		MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
		
		if(mhg != null) {
			Map<String, String> infoMap = new HashMap<String, String>();
			infoMap.put("inflw_path", "hsp");
			infoMap.put("actn_cnt", "1");
			infoMap.put("rgst_dt", SimpleCalendar.getInstance().toString14());
			mhg.reportGameMetaInfo("memo_reg_bloc", infoMap);
		}
		
		// Raw status: 0 means the send succeeded, and any other value is left to the caller.
		return ans.header.status;
	}
	
	/** 특정회원과 나누었던 대화내역을 가져옮
	 * AnsGetMsgListOnTarget에서 header.status가 0일 때 성공
	 */
	public List<MessageRecord> getChattingList(long targetMemberNo, long beginMessageNo, int count) throws Exception {
		List<MessageRecord> friends = new ArrayList<MessageRecord>();
		
		AnsGetMsgListOnTarget ans = getMsgListOnTarget(targetMemberNo, beginMessageNo, count);
		
		Log.d("Message", "MessageProvider >> AnsGetMsgListOnTarget Header :: "+ ans.header.status);
		
		// A non-zero status yields null rather than an empty list, while a successful response
		// with no entries yields an empty list, so callers must tell the two apart.
		if(ans.header.status == 0) {
			Vector<MsgInfo> infoList = ans.infoList;
			
			// One admin flag covers the whole response and is applied to every record; when it is
			// false, the records keep their default false.
			boolean isAdmin = ans.isAdmin;
			
			for(int j = 0; j < infoList.size(); j++) {
				MessageRecord friend = new MessageRecord();
				friend.setMessageNo(infoList.get(j).messageNo);
				friend.setSendMemberNo(infoList.get(j).senderMemberNo);
				friend.setReceiveMemberNo(infoList.get(j).receiverMemberNo);
				friend.setMessageType(infoList.get(j).messageContentType);
				friend.setMessage(infoList.get(j).messageContent);
				friend.setReleatedName(infoList.get(j).relatedName);
				friend.setTime(infoList.get(j).timestamp);
				// Mode 0 for every record built from the server.
				friend.setMessageMode(0);
				
				if(isAdmin)
					friend.setAdmin(isAdmin);
				
				friends.add(friend);
			}
		} else {
			friends = null;
		}
		
		return friends;
	}
	
	/** 모든 메시지리스트를 가져옮
	 * AnsGetMsgList에서 header.status가 0일 때 성공
	 */
	public List<MessageRecord> getAllMessageList(long beginMessageNo, int count, int flag) throws Exception {
		List<MessageRecord> messages = new ArrayList<MessageRecord>();
		
		AnsGetMsgList ans = getMsgList(beginMessageNo, count);
		
		Log.d("Message", "MessageProvider >> getAllMessageList Header :: "+ ans.header.status);

		// Unlike getChattingList, a failed status here throws a bare Exception instead of
		// returning null.
		if(ans.header.status != 0) {
			throw new Exception();
		}
		
		Vector<MsgInfo> infoList = ans.infoList;
		// Admin flags are matched to entries by index.
		Vector<Boolean> isAdminList = ans.isAdminList;
		
		for(int j = 0; j < infoList.size(); j++) {
			MsgInfo info = infoList.get(j);
			
			MessageRecord message = new MessageRecord();
			message.setMessageNo(info.messageNo);
			// The related name is stored both as the nickname and, below, as the related name.
			message.setReceiveMemberNickname(info.relatedName);
			message.setSendMemberNo(info.senderMemberNo);
			message.setReceiveMemberNo(info.receiverMemberNo);
			
			// isAdminList에 해당 항목이 없으면 관리자가 아닌 것으로 처리
			try {
				// With 3 entries and 2 flags, index 2 throws from Vector.get, and that third
				// record is marked non-admin.
				if(isAdminList.get(j))
					message.setAdmin(true);
				else
					message.setAdmin(false);
			} catch(ArrayIndexOutOfBoundsException e) {
				message.setAdmin(false);
			}
			
			// Only content type 1 keeps its text. Any other type, e.g. 2, is shown as a localized
			// attachment placeholder, Japanese for the ja locale and Korean otherwise, and the
			// original content is dropped.
			if(info.messageContentType == 1) {
				message.setMessage(info.messageContent);
			} else {
				if(StringUtil.checkLocale("ja"))
					message.setMessage("添付ファイル");
				else
					message.setMessage("첨부파일");
			}
			message.setReleatedName(info.relatedName);
			message.setTime(info.timestamp);
			// Records keep the server's entry order.
			messages.add(message);
		}
		
		return messages;
	}
	
	/** 대상자에 대한 메시지를 삭제함
	 * AnsDeleteMsgOnTarget에서 header.status가 0일 때 성공
	 */
	public int deleteMessageOnTarget(long targetMemberNo) throws Exception {
		AnsDeleteMsgOnTarget ans = deleteMsgOnTarget(targetMemberNo);
		
		Log.d("Message", "MessageProvider >> AnsDeleteMsgOnTarget Header :: "+ ans.header.status);
		
		// Raw status again; 0 means success.
		return ans.header.status;
	}
}
