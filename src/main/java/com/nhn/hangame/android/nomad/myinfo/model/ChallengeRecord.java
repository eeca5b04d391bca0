/*
 * Plain holder with a getter and setter for each of its five fields and no checks. score starts at
 * 0 and the texts and URLs start as null until they are set.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/**
 * 도전과제 목록의 한 과제: 이름, 설명, 점수, 달성 여부에 따른 아이콘 (비교 대상의 아이콘).
 */
public class ChallengeRecord {
	private String title;
	private String subTitle;
	private int score;
	private String challengeImageUrl;
	private String compareChallengeImageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getChallengeImageUrl() {
		return challengeImageUrl;
	}

	public void setChallengeImageUrl(String challengeImageUrl) {
		this.challengeImageUrl = challengeImageUrl;
	}

	public String getCompareChallengeImageUrl() {
		return compareChallengeImageUrl;
	}

	public void setCompareChallengeImageUrl(String compareChallengeImageUrl) {
		this.compareChallengeImageUrl = compareChallengeImageUrl;
	}
}
