/*
 * Mutable holder with no validation: memberNo is 0, nickName null and online false until set.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/**
 * 회원 목록의 한 회원: 회원번호, 닉네임, 접속 여부.
 */
public class HangameUser {
	private long memberNo;
	private String nickName;
	private boolean online;

	public long getMemberNo() {
		return memberNo;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean isOnline() {
		return online;
	}

	public void setMemberNo(long memberNo) {
		this.memberNo = memberNo;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
