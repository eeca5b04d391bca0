/*
 * Fetches relation lists and white-lists phone numbers through synchronous NomadConnector calls.
 * getfriendsList caches the friends list (RELATION_TYPE_FRIENDS) in a static field tied to the
 * owner's member number. It refetches when the cache is empty, when the owner changed, or when
 * DataModifyChecker reports friends modified; releaseFriendsList clears the cache and sets that
 * flag again. getRelationList fetches any relation type without caching. Both white-list overloads
 * send one request and report whether the server status was 0.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetWhiteListWithPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetWhiteListWithPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.UserInfo;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;

import java.util.List;
import java.util.Vector;

/**
 * 친구 관련 기능을 처리한다.
 */
public class FriendsProvider {

	/**
	 * 최대 대상 친구 수
	 */
	public static final int MAX_FRIENDS = 500;

	/**
	 * Codes sent as relationType in ReqGetRelationList.
	 */
	public static final byte RELATION_TYPE_ADDME = 3;
	public static final byte RELATION_TYPE_BLOCK = 2;
	public static final byte RELATION_TYPE_FRIENDS = 1;
    
	/**
	 * 친구 리스트
	 */
	private static List<UserInfo> friendsList = null;

	/**
	 * 친구 리스트 요청 주체
	 */
	private static long friendsMemberNo = 0;

	public static List<UserInfo> getfriendsList() throws Exception {

		// The owner's member number comes from a handler built with the container's UDID. A login
		// under another member therefore invalidates the cache even if the modify flag is clear.
		NomadResponseHandler nomadResponse = new NomadResponseHandler(null, 0, MHGContainer.getInstance().getUdid());
		final long ownerMemberNo = nomadResponse.getMemberNo();

		if (   (friendsList 	  == null)
			|| (friendsMemberNo   != ownerMemberNo)
			|| (DataModifyChecker.isFriendsModify())) {
		
			//친구 정보 세팅
			friendsMemberNo = ownerMemberNo;
			NomadConnector NConnector = NomadConnector.getInstance();
			ReqGetRelationList req = new ReqGetRelationList();
			AnsGetRelationList ans = new AnsGetRelationList();
			req.relationType = 1;         
			req.offset = 0;               
			req.count = MAX_FRIENDS;  
			NConnector.makeHeader(req.header); 

			ans =  (AnsGetRelationList)NConnector.syncCall(req, ans);
		
			// A nonzero status throws only when no list came back. With a nonzero status and a
			// non-null infoList, that list is still cached and the flag is cleared.
			if( ans.header.status != 0) {
				if(ans.infoList == null){
					throw new Exception(NomadConstants.ERROR_MSG_FRIENDS_LIST+"("+Integer.toHexString(ans.header.status) +")");
				}
			}

			// The server's list object is stored and returned directly, so every caller shares the
			// same List instance until the next refetch.
			friendsList = (List<UserInfo>)ans.infoList;

			// Once cleared, later calls return the cached list without a network request until
			// something sets the flag again.
			DataModifyChecker.setFriendsModify(false);
		}

		return friendsList;
	}

	public static void releaseFriendsList(){
		friendsList = null;
		DataModifyChecker.setFriendsModify(true);
	}
	/**
	 * 친구 리스트를 가져온다.
	 */
	public static List<UserInfo> getRelationList(byte relationType, int offset,int count) throws Exception {
		Vector<UserInfo> friendsList = new Vector<UserInfo>();
		NomadConnector NConnector = NomadConnector.getInstance();
		ReqGetRelationList req = new ReqGetRelationList();
		AnsGetRelationList ans = new AnsGetRelationList();

		req.relationType = relationType;  // 1(FRIENDS) or 2(BLOCK) or 3(ADDME)
		req.offset = offset;              // 순차번호
		req.count = count;                // 요청 수
		NConnector.makeHeader(req.header); 

		ans =  (AnsGetRelationList)NConnector.syncCall(req, ans);

		if( ans.header.status != 0) {
			if(ans.infoList == null){
				throw new Exception(NomadConstants.ERROR_MSG_FRIENDS_LIST+"("+Integer.toHexString(ans.header.status) +")");
			}
		}

		// The empty Vector created above is replaced, so a status-0 answer without infoList makes
		// this return null.
		friendsList = (Vector<UserInfo>)ans.infoList;

		return friendsList;
	}

	/**
	 * 리스트에 있는 전화번호를 화이트 리스트에 넣는다.
	 */
	public static boolean addWhiteListWithPhoneNo(Vector phoneNoList) throws Exception{
		boolean result = false;
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetWhiteListWithPhoneNo reqSetWhiteListWithPhoneNo = new ReqSetWhiteListWithPhoneNo();
		AnsSetWhiteListWithPhoneNo ansSetWhiteListWithPhoneNo = new AnsSetWhiteListWithPhoneNo();
		reqSetWhiteListWithPhoneNo.phoneNoList = phoneNoList;
		nomadConnector.makeHeader(reqSetWhiteListWithPhoneNo.header);
		ansSetWhiteListWithPhoneNo = (AnsSetWhiteListWithPhoneNo)nomadConnector.syncCall(reqSetWhiteListWithPhoneNo, ansSetWhiteListWithPhoneNo);
		// Only status 0 counts as success; exceptions from syncCall propagate to the caller.
		if(ansSetWhiteListWithPhoneNo.header.status == 0){
			result = true;
		}
		
		return result;
	}

	/**
	 * 단일 번호를 화이트 리스트에 넣는다.
	 */
	public static boolean addWhiteListWithPhoneNo(String phoneNo) throws Exception{
		boolean result = false;
		// Wraps the single number in a one-element Vector, so both overloads send the same request
		// type.
		Vector phoneNoList = new Vector();
		phoneNoList.add(phoneNo);
		result = addWhiteListWithPhoneNo(phoneNoList);
		return result;
	}
}
