/*
 * Mutable row of a ranking table with a getter and setter per field. score is a double while
 * ranking is an int. The deleted flag is read through getDeleted.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/**
 * 랭킹 표의 한 줄: 회원, 순위, 점수, 탈퇴 여부.
 */
public class RankingUser {
	private String nickName;
	private long memberNo;
	private int ranking;
	private double score;
	private boolean deleted;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(long memberNo) {
		this.memberNo = memberNo;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
