package com.nhn.ixrorio.android.nomad.friends.model;

import java.net.URL;

/**
 * 사용자 모델
 */
public class Friend {

	// Friend's MBN
	private long memberNo;

	// Friend's phoneNo
	private String phoneNo;

	// Friend's nickName
	private String nickname;

	/**
	 * makeList and the me2day path never fill userIcon, so it stays null for friends built here.
	 */
	private String userIcon;

	// Friend's play Status
	private boolean onOff;

	// Friend's last Play Game
	private int gameNo;

	/**
	 * Only the me2day path fills face and snsId; friends from makeList leave both null.
	 */
	private URL face;

	private String snsId;

	/**
	 * No provider here sets gameId.
	 */
	private String gameId;

	public Friend() {
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Stays 0 for me2day friends with no matching member, so makeFriendsNoMap puts all of them
	 * under key 0.
	 */
	public long getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(long memberNo) {
		this.memberNo = memberNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * Gets the userIcon
	 * 
	 * @return userIcon
	 */
	public String getUserIcon() {
		return userIcon;
	}

	/**
	 * Sets the userIcon
	 * 
	 * @param userIcon
	 */
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Gets the onOff
	 * 
	 * @return onOff
	 */
	public boolean isOnOff() {
		// In the me2day path this means a member number was found for the id, not play status.
		return onOff;
	}

	/**
	 * Sets the onOff
	 * 
	 * @param onOff
	 */
	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}

	/**
	 * Gets the gameNo
	 * 
	 * @return gameNo
	 */
	public int getGameNo() {
		return gameNo;
	}

	/**
	 * Sets the gameNo
	 * 
	 * @param gameNo
	 */
	public void setGameNo(int gameNo) {
		this.gameNo = gameNo;
	}

	/**
	 * Gets the snsId
	 * 
	 * @return snsId
	 */
	public String getSnsId() {
		return snsId;
	}

	public void setSnsId(String snsId) {
		this.snsId = snsId;
	}

	public URL getFace() {
		return face;
	}

	public void setFace(URL face) {
		this.face = face;
	}
}
