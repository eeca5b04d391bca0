/*
 * Record filled field by field through setters and read through getters, with no checks or derived
 * values. Before setting, numbers are 0, installed is false and the strings are null.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/**
 * 게임 목록의 한 게임: 서비스 게임 정보, 설치 여부, 접속 로그와 도전 점수.
 */
public class InstalledGame {
	private int gameNo;
	private String gameTitle;
	private String customUrl;
	private String bundleId;
	private String appStoreUrl;
	private boolean installed;
	private String gameIcon;
	/**
	 * Login times are kept as the text the caller passes in; nothing here parses them.
	 */
	private String firstLoginTime;
	private String lastLoginTime;
	private int gameScore;
	/**
	 * Score of the compared member, kept beside gameScore so one record carries both values.
	 */
	private int compareGameScore;

	public int getGameNo() {
		return gameNo;
	}

	public void setGameNo(int gameNo) {
		this.gameNo = gameNo;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}

	public String getCustomUrl() {
		return customUrl;
	}

	public void setCustomUrl(String customUrl) {
		this.customUrl = customUrl;
	}

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public String getAppStoreUrl() {
		return appStoreUrl;
	}

	public void setAppStoreUrl(String appStoreUrl) {
		this.appStoreUrl = appStoreUrl;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public void setFirstLoginTime(String firstLoginTime) {
		this.firstLoginTime = firstLoginTime;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getGameScore() {
		return gameScore;
	}

	public void setGameScore(int gameScore) {
		this.gameScore = gameScore;
	}

	public int getCompareGameScore() {
		return compareGameScore;
	}

	public void setCompareGameScore(int compareGameScore) {
		this.compareGameScore = compareGameScore;
	}
}
