package com.nhn.ixrorio.android.nomad.friends.provider;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.util.SimpleCalendar;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqDeleteInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetSuggestedWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSearchNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSearchNicknameInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendSms;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetWhiteListWithPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsDeleteInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetSuggestedWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSearchNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSearchNicknameInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetWhiteListWithPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.UserInfo;
import com.ixrorio.nomad.connector.NomadConnector;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * UserInfo를 Friend 리스트로 변환한다.
 */
public class FriendsProvider {

	private static final int pageSize = 100;
	
	/**
	 * 친구, 블럭리스트에 따른 사용자 리스트 변환
	 */
	public ArrayList<Friend> getAllFriendsList() throws Exception {

		// This is the shared cache that addRelation and deleteRelation release for relation types
		// 1 and 2.
		return makeList(com.ixrorio.nomad.provider.FriendsProvider.getfriendsList());
	}

	/**
	 * 맵을 생성
	 */
	public HashMap<Long, Friend> makeFriendsNoMap(List<Friend> list) {

		// Friends with the same member number overwrite each other, so the last one wins; a null
		// list throws NullPointerException.
		HashMap<Long, Friend> map = new HashMap<Long, Friend>();

		for (Friend f : list) {

			map.put(f.getMemberNo(), f);
		}

		return map;
	}

	/**
	 * 입력받은 relationType 값에 따른 목록을 불러옴
	 */
	public ArrayList<Friend> getRelationList(byte relationType, int offset) throws Exception {

		// The default page of 26 matches the count used by both nickname searches.
		return getRelationList(relationType, offset, 26);
	}

	/**
	 * UserInfo 목록을 Friend ArrayList로 변환하여 리턴
	 */
	public ArrayList<Friend> makeList(List<UserInfo> list) {

		ArrayList<Friend> friendsList = new ArrayList<Friend>();
		// A null infoList gives an empty list, never null, so callers can loop without a check.
		if (list != null) {

			for (UserInfo userInfo : list) {

				// Only five fields are copied; userIcon, face, snsId and gameId stay unset.
				Friend friend = new Friend();
				friend.setGameNo(userInfo.recentlyPlayedGameNo);
				friend.setNickname(userInfo.nickname);
				friend.setOnOff(userInfo.online);
				friend.setPhoneNo(userInfo.phoneNo);
				friend.setMemberNo(userInfo.memberNo);
				friendsList.add(friend);
			}
		}
		return friendsList;
	}

	/**
	 * GetRelationList Request. 차단, 친구, 최근 동시 가능함.
	 * 
	 * @param relationType
	 * @param offset
	 * @return
	 */
	public ArrayList<Friend> getRelationList(byte relationType, int offset, int pageSize) throws Exception {

		// Fetches one page per call; callers page by raising offset until an empty list comes
		// back.
		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqGetRelationList req = new ReqGetRelationList();
		AnsGetRelationList ans = new AnsGetRelationList();

		// 패킷에 대한 Request Params 설정.
		req.relationType = relationType; // RT_FRIEND, RT_RECENT, RT_BLOCK
		// 가져올 친구 목록 시작번호
		req.offset = offset;
		// 목록이 없을 때까지 offset을 증가시키며 요청할 것.
		req.count = pageSize;
		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsGetRelationList) connector.syncCall(req, ans);

		// 실제 전체친구여부를 판단하고자 할경우 응답결과가 0건으로 올때 까지 반복호출.
		return makeList(ans.infoList);
	}

	/**
	 * AddRlation Request
	 * 
	 * @param relationType
	 * @param memberNo
	 */
	public void addRelation(byte relationType, long memberNo) throws Exception {

		// Wraps the single member number in a Vector; the server response is dropped.
		Vector<Long> newFriendNoList = new Vector<Long>(); // 친구추가하고자 하는 memberNo리스트 생성
		newFriendNoList.add(memberNo);
		addRelation(relationType, newFriendNoList);
	}

	/**
	 * AddInRelation Request
	 * 
	 * @param relationType
	 * @param newFriendNoList
	 */
	public AnsAddInRelationList addRelation(byte relationType, Vector newFriendNoList) throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqAddInRelationList req = new ReqAddInRelationList();
		AnsAddInRelationList ans = new AnsAddInRelationList();

		// 패킷에 대한 Request Params 설정.
		req.relationType = relationType; // RT_FRIEND, RT_BLOCK
		// The Vector is raw; the single-member wrapper fills it with Long values.
		req.memberNoList = newFriendNoList;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsAddInRelationList) connector.syncCall(req, ans);

		// 캐시 동기화
		if (relationType == 1 || relationType == 2) { // friend, block
			// 지금 변경작업하는 리스트에 대해 캐시를 삭제함.
			com.ixrorio.nomad.provider.FriendsProvider.releaseFriendsList();
		}

		// The cache was already released above whatever the status; only a status of 0 sends the
		// meta log.
		if (ans.header.status == 0) {

			// 메타로깅
			MHGContainer mhgContainer = MHGContainer.getInstance();

			// Logs only when entries came back and the container exists. For example, 3 added
			// members give actn_cnt "3".
			if (ans.infoList.size() > 0  && mhgContainer != null) {
				MobileIxrorioImpl mobile = mhgContainer.getMobileIxrorio();
				Map<String, String> request = new HashMap<String, String>();
				request.put("inflw_path", "hsp");
				// relationType 1 logs "R"; any other type logs "B".
				request.put("req_bloc_tp", ((relationType == 1) ? "R" : "B"));
				request.put("actn_cnt", String.valueOf(ans.infoList.size()));
				request.put("rgst_dt", SimpleCalendar.getInstance().toString14());
				mobile.reportGameMetaInfo("frnd_reg_bloc", request);
			}
		}
		// The caller gets the response unchanged and must check header.status itself.
		return ans;
	}

	/**
	 * DeleteRelation Request
	 * 
	 * @param relationType
	 * @param memberNo
	 */
	public void deleteRelation(byte relationType, long memberNo) throws Exception {

		// Wraps one member number in a Vector for the list request.
		Vector<Long> list = new Vector<Long>();
		list.add(memberNo);
		deleteRelation(relationType, list);
	}

	/**
	 * DeleteInRelation Request
	 * 
	 * @param memberNoList
	 */
	public void deleteRelation(byte relationType, Vector memberNoList) throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqDeleteInRelationList req = new ReqDeleteInRelationList();
		AnsDeleteInRelationList ans = new AnsDeleteInRelationList();

		// 패킷에 대한 Request Params 설정.
		req.relationType = relationType;
		req.memberNoList = memberNoList;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		connector.syncCall(req, ans);

		// Uses the passed relationType. The response status is not checked, so the cache is
		// released even when the call failed.
		if (relationType == 1 || relationType == 2) { // friend, block
			com.ixrorio.nomad.provider.FriendsProvider.releaseFriendsList();
		}
	}

	/**
	 * AddWhiteListWithPhoneNo Request
	 * 
	 * @param phoneNo
	 * @return
	 */
	public boolean addWhiteListWithPhoneNo(String phoneNo) throws Exception {

		// Wraps one phone number in a Vector for the list request.
		Vector<String> list = new Vector<String>();
		list.add(phoneNo);
		return addWhiteListWithPhoneNo(list);
	}

	/**
	 * SetWhiteListWithPhoneNo Request
	 * 
	 * @param phoneNoList
	 * @return
	 */
	public boolean addWhiteListWithPhoneNo(Vector phoneNoList) throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqSetWhiteListWithPhoneNo req = new ReqSetWhiteListWithPhoneNo();
		AnsSetWhiteListWithPhoneNo ans = new AnsSetWhiteListWithPhoneNo();

		// 패킷에 대한 Request Params 설정.
		req.phoneNoList = phoneNoList;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsSetWhiteListWithPhoneNo) connector.syncCall(req, ans);

		// Any nonzero status becomes false, and the failure detail is dropped.
		return ans.header.status == 0 ? true : false;
	}

	/**
	 * SearchNickname Request
	 * 
	 * @param searchNickname
	 * @param offset
	 * @return
	 */
	public ArrayList<Friend> searchNickname(String searchNickname, int offset) throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqSearchNickname req = new ReqSearchNickname();
		AnsSearchNickname ans = new AnsSearchNickname();

		// 패킷에 대한 Request Params 설정.
		req.searchNickname = searchNickname;
		// Pages of 26, the same as the default in getRelationList.
		req.offset = offset;
		// 목록이 없을 때까지 offset을 증가시키며 요청할 것.
		req.count = 26;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsSearchNickname) connector.syncCall(req, ans);
		// A null result list gives an empty ArrayList.
		return makeList(ans.infoList);
	}

	/**
	 * SearchNicknameInRelation Request
	 * 
	 * @param searchNickname
	 * @param offset
	 * @return
	 */
	public ArrayList<Friend> searchNicknameInRelation(byte relationType, String searchNickname, int offset)
			throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqSearchNicknameInRelationList req = new ReqSearchNicknameInRelationList();
		AnsSearchNicknameInRelationList ans = new AnsSearchNicknameInRelationList();

		// 패킷에 대한 Request Params 설정.
		req.relationType = relationType;
		req.searchNickname = searchNickname;
		req.offset = offset;
		// 목록이 없을 때까지 offset을 증가시키며 요청할 것.
		req.count = 26;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsSearchNicknameInRelationList) connector.syncCall(req, ans);
		// A null result list gives an empty ArrayList.
		return makeList(ans.infoList);
	}

	/**
	 * GetRecommendList Request
	 * 
	 * @param gameNo
	 * @param offset
	 * @return
	 */
	public ArrayList<Friend> getRecommendList(int gameNo, int offset) throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqGetSuggestedWhiteList req = new ReqGetSuggestedWhiteList();
		// This count is 25, one less than the 26 used by the relation and search requests.
		AnsGetSuggestedWhiteList ans = new AnsGetSuggestedWhiteList();

		// 패킷에 대한 Request Params 설정.
		req.gameNo = gameNo;
		// 가져올 친구 목록 시작번호
		req.offset = offset;
		// 목록이 없을 때까지 offset을 증가시키며 요청할 것.
		req.count = 25;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsGetSuggestedWhiteList) connector.syncCall(req, ans);

		// This empty list is replaced at once by makeList's result.
		ArrayList<Friend> list = new ArrayList<Friend>();
		list = makeList(ans.infoList);

		return list;
	}

	/**
	 * SenRecommendSms Request
	 * 
	 * @param gameNo
	 * @param senderPhoneNo
	 * @param receiverPhoneNo
	 * @param receiverName
	 * @return
	 */
	public AnsSendRecommendSms sendRecommendSms(int gameNo, String senderPhoneNo, String receiverPhoneNo,
			String receiverName) throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqSendRecommendSms req = new ReqSendRecommendSms();
		AnsSendRecommendSms ans = new AnsSendRecommendSms();

		// 패킷에 대한 Request Params 설정.
		req.gameNo = gameNo;
		// Each number goes through EncryptUtil.maskPhoneNumber and is sent as the decimal text of
		// the int it returns.
		req.senderPhoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(senderPhoneNo));
		req.receiverPhoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(receiverPhoneNo));
		req.receiverName = receiverName;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsSendRecommendSms) connector.syncCall(req, ans);
		// No status check happens here; the caller must read ans.header.status.
		return ans;
	}

	/**
	 * SendRecommendEmail Request
	 * 
	 * @param gameNo 
	 * @param senderEmailAddress 
	 * @param receiverEmailAddress 
	 * @return
	 */
	public AnsSendRecommendEmail sendRecommendEmail(int gameNo, String senderEmailAddress, String receiverEmailAddress)
			throws Exception {

		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqSendRecommendEmail req = new ReqSendRecommendEmail();
		AnsSendRecommendEmail ans = new AnsSendRecommendEmail();

		// 패킷에 대한 Request Params 설정.
		req.gameNo = gameNo;
		// The same value as clientPlatformNo in GameInfoProvider.
		req.osNo = 2;
		req.senderEmailAddress = senderEmailAddress;
		req.receiverEmailAddress = receiverEmailAddress;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsSendRecommendEmail) connector.syncCall(req, ans);
		// No status check happens here; the caller must read ans.header.status.
		return ans;
	}

}
