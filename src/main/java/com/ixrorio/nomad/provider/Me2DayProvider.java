/*
 * Lazily created singleton that asks the server, through NomadConnector, for one page of
 * whitelisted "me2day" friend ids mapped to member numbers. It also keeps the session's me2day
 * user id, access token and login-view flag in memory. All of this state lives in the single
 * instance, so after release() the next getInstance() starts with a null id, a null token and a
 * false flag.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetIdpIdOnWhiteList;
import com.ixrorio.nomad.connector.NomadConnector;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** ME2DAY 사용자 관련 */
public class Me2DayProvider {
	private static final String LOG_TAG = "NOMAD_Me2DayProvider";

	static private Me2DayProvider instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object until release() clears
	 * the static reference.
	 */
	public static Me2DayProvider getInstance() {
		if(null == instance)
			instance = new Me2DayProvider();
		
		return instance;
	}
		
	/**
	 * Objects already obtained from getInstance keep their fields; only later getInstance calls
	 * get a fresh, empty instance.
	 */
	public static void release() {
		instance = null;		
	}

	private Me2DayProvider() {
	}

	/**
	 * me2day IDP 아이디를 NoMad 회원번호에 대응시킨 Map을 구한다.
	 * */
	public Map<String, Long> getFriendsMe2IdList(int offset, int count)
			throws Exception {
		Map<String, Long> map = new HashMap<String, Long>();
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqGetIdpIdOnWhiteList request = new ReqGetIdpIdOnWhiteList();
		AnsGetIdpIdOnWhiteList response = new AnsGetIdpIdOnWhiteList();
		request.offset = offset;
		request.count = count;
		// Fixed identity-provider code; TwitterProvider sends the same request with "twitter".
		request.idpCode = "me2day";
		nomadConnector.makeHeader(request.header);
		response = (AnsGetIdpIdOnWhiteList) nomadConnector.syncCall(request,
				response);
		Vector<Long> memberNoList = response.memberNoList;
		Vector<String> idpIdList = response.idpIdList;
		// Pairs the two vectors by index: idpIdList [a,b] with memberNoList [7,9] gives {a=7,
		// b=9}. A repeated id keeps the later member number because HashMap.put overwrites the
		// earlier one.
		for (int i = 0; i < memberNoList.size(); i++) {
			map.put(idpIdList.get(i), memberNoList.get(i));
		}
		return map;
	}

	/** **************************************************************************************** */
	/** ** Me2Day 아이디 ********************************************************** */
	/** **************************************************************************************** */

	private String userId = null;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	/** **************************************************************************************** */
	/** ** Me2Day 액세스토큰 ********************************************************** */
	/** **************************************************************************************** */

	private String authToken = null;

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getAuthToken() {
		return this.authToken;
	}

	private boolean me2LoginView = false;

	public boolean isMe2LoginView() {
		return me2LoginView;
	}

	public void setMe2LoginView(boolean me2LoginView) {
		this.me2LoginView = me2LoginView;
	}

}
