/*
 * Plain holder filled through setters and read back unchanged. The member's score and the compared
 * score are kept as text, not numbers. rankingFactor starts at 0 and the strings start as null
 * until set.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/**
 * 게임 랭킹 목록의 한 랭킹: 이름, 내 순위(와 비교 대상의 순위) 문자열, 랭킹 키와 단위.
 */
public class GameRanking {
	private String title;
	private String score;
	private String compareScore;
	private int rankingFactor;
	/**
	 * Stored as a byte, so any period value passed in must lie between -128 and 127.
	 */
	private byte rankingPeriod;
	private String rankingUnit;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCompareScore() {
		return compareScore;
	}

	public void setCompareScore(String compareScore) {
		this.compareScore = compareScore;
	}

	public int getRankingFactor() {
		return rankingFactor;
	}

	public void setRankingFactor(int rankingFactor) {
		this.rankingFactor = rankingFactor;
	}

	public byte getRankingPeriod() {
		return rankingPeriod;
	}

	public void setRankingPeriod(byte rankingPeriod) {
		this.rankingPeriod = rankingPeriod;
	}

	public String getRankingUnit() {
		return rankingUnit;
	}

	public void setRankingUnit(String rankingUnit) {
		this.rankingUnit = rankingUnit;
	}
}
