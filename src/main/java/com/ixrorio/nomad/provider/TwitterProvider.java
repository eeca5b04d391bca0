/*
 * Lazily created singleton that asks the server, through NomadConnector, for one page of
 * whitelisted "twitter" friend ids mapped to member numbers. It also holds the session's Twitter
 * user id, access token and token secret, a login-view flag and a twitter4j Twitter client. All of
 * this state lives in the single instance; release() drops it, so the next getInstance() starts
 * with null fields and a false flag.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetIdpIdOnWhiteList;
import com.ixrorio.nomad.connector.NomadConnector;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import twitter4j.Twitter;

public class TwitterProvider {
	private static final String LOG_TAG = "NOMAD_TwitterProvider";

	static private TwitterProvider instance = null;

	/**
	 * Builds the instance on first use and returns the same object until release() clears it.
	 */
	public static TwitterProvider getInstance() {
		if (null == instance)
			instance = new TwitterProvider();

		return instance;
	}

	public static void release() {
		instance = null;
	}

	private TwitterProvider() {
	}

	/**
	 * Works like Me2DayProvider.getFriendsMe2IdList but sends "twitter" as the identity-provider
	 * code; offset and count go to the server unchanged.
	 */
	public Map<String, Long> getFriendsTwitterIdList(int offset, int count)
			throws Exception {
		Map<String, Long> map = new HashMap<String, Long>();
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqGetIdpIdOnWhiteList request = new ReqGetIdpIdOnWhiteList();
		AnsGetIdpIdOnWhiteList response = new AnsGetIdpIdOnWhiteList();
		request.offset = offset;
		request.count = count;
		request.idpCode = "twitter";
		nomadConnector.makeHeader(request.header);
		response = (AnsGetIdpIdOnWhiteList) nomadConnector.syncCall(request,
				response);
		Vector<Long> memberNoList = response.memberNoList;
		Vector<String> idpIdList = response.idpIdList;
		// Entries are paired by index: ids [x,y] with members [3,4] give {x=3, y=4}. A duplicate
		// id keeps the later member number.
		for (int i = 0; i < memberNoList.size(); i++) {
			map.put(idpIdList.get(i), memberNoList.get(i));
		}
		return map;
	}

	/** **************************************************************************************** */
	/** ** Twitter 아이디 ********************************************************** */
	/** **************************************************************************************** */

	private String userId = null;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	/** **************************************************************************************** */
	/** ** Twitter 액세스토큰 ********************************************************** */
	/** **************************************************************************************** */

	private String authToken = null;
	/**
	 * Kept separately from authToken and set through its own setter, so the token and its secret
	 * are stored independently.
	 */
	private String authTokenSecret = null;

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getAuthToken() {
		return this.authToken;
	}

	public String getAuthTokenSecret() {
		return authTokenSecret;
	}

	public void setAuthTokenSecret(String authTokenSecret) {
		this.authTokenSecret = authTokenSecret;
	}

	private boolean twitterLoginView = false;

	public boolean isTwitterLoginView() {
		return twitterLoginView;
	}

	public void setTwitterLoginView(boolean twitterLoginView) {
		this.twitterLoginView = twitterLoginView;
	}

	/**
	 * Twitter client kept alongside the tokens; it stays null until setmTwitter is called.
	 */
	private Twitter mTwitter = null;
	
	public Twitter getmTwitter() {
		return mTwitter;
	}

	public void setmTwitter(Twitter mTwitter) {
		this.mTwitter = mTwitter;
	}

}
