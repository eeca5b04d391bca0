/*
 * Mutable holder for one promotion or reward entry as getCGPData reads it from the server map.
 * getPromotionInfo and verifyRewardBeforePromotion then consume it. getCGPData never sets
 * rewardUrl, adhostGamePlatform, bubbleCompleteText or screenOrientation, so in that path they
 * keep their Java defaults.
 */
package com.ixrorio.hsp.cgp.response;

public class CGPData {
	/**
	 * Narrowed from a Long by getCGPData. In getPromotionInfo the reward id replaces the promotion
	 * id when both entries apply.
	 */
	private int id;
	private String name;
	/**
	 * Filled from the "promoPageUrl" key; getPromotionInfo copies it into the event URL only for
	 * the promotion entry.
	 */
	private String promotionUrl;
	private String rewardUrl;
	private String androidStoreUrl;
	private int adhostGameNo;
	private String adhostGamePlatform;
	private int typeCode;
	private int rewardGameNo;
	/**
	 * A null or empty URL makes getPromotionInfo skip loading the matching image and leave it
	 * null.
	 */
	private String buttonUrl;
	private String bannerLandUrl;
	private String bannerPortUrl;
	private String bubbleText;
	private String bubbleCompleteText;
	private int screenOrientation;
	/**
	 * verifyRewardBeforePromotion passes this to the installation check that can disable the
	 * promotion.
	 */
	private String packageName;
	/**
	 * When false and the package above is installed, verifyRewardBeforePromotion returns false for
	 * the promotion flag.
	 */
	private boolean rewardBeforePromotion;
	/**
	 * Set only for "rewardInfo" entries; promotion entries leave it null and rewardValue 0.
	 */
	private String rewardCode;
	private int rewardValue;

	public String getPromotionUrl() {
		return promotionUrl;
	}

	public void setPromotionUrl(String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}

	public String getRewardUrl() {
		return rewardUrl;
	}

	public void setRewardUrl(String rewardUrl) {
		this.rewardUrl = rewardUrl;
	}
	
	public String getRewardCode() {
		return rewardCode;
	}

	public void setRewardCode(String rewardCode) {
		this.rewardCode = rewardCode;
	}

	public int getRewardValue() {
		return rewardValue;
	}

	public void setRewardValue(int rewardValue) {
		this.rewardValue = rewardValue;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAndroidStoreUrl() {
		return androidStoreUrl;
	}

	public void setAndroidStoreUrl(String androidStoreUrl) {
		this.androidStoreUrl = androidStoreUrl;
	}

	public int getAdhostGameNo() {
		return adhostGameNo;
	}

	public void setAdhostGameNo(int adhostGameNo) {
		this.adhostGameNo = adhostGameNo;
	}	
	
	public String getAdhostGamePlatform() {
		return adhostGamePlatform;
	}

	public void setAdhostGamePlatform(String adhostGamePlatform) {
		this.adhostGamePlatform = adhostGamePlatform;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getRewardGameNo() {
		return rewardGameNo;
	}

	public void setRewardGameNo(int rewardGameNo) {
		this.rewardGameNo = rewardGameNo;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public String getBannerLandUrl() {
		return bannerLandUrl;
	}

	public void setBannerLandUrl(String bannerLandUrl) {
		this.bannerLandUrl = bannerLandUrl;
	}

	public String getBannerPortUrl() {
		return bannerPortUrl;
	}

	public void setBannerPortUrl(String bannerPortUrl) {
		this.bannerPortUrl = bannerPortUrl;
	}

	public String getBubbleText() {
		return bubbleText;
	}

	public void setBubbleText(String bubbleText) {
		this.bubbleText = bubbleText;
	}
	
	public String getBubbleCompleteText() {
		return bubbleCompleteText;
	}

	public void setBubbleCompleteText(String bubbleCompleteText) {
		this.bubbleCompleteText = bubbleCompleteText;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
	

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public boolean isRewardBeforePromotion() {
		return rewardBeforePromotion;
	}

	public void setRewardBeforePromotion(boolean rewardBeforePromotion) {
		this.rewardBeforePromotion = rewardBeforePromotion;
	}

	@Override
	public String toString() {
		// Lists every field, with unset strings shown as "null".
		return "CGPData [id=" + id + ", name=" + name + ", promotionUrl=" + promotionUrl + ", rewardUrl=" + rewardUrl
				+ ", androidStoreUrl=" + androidStoreUrl + ", adhostGameNo=" + adhostGameNo + ", adhostGamePlatform="
				+ adhostGamePlatform + ", typeCode=" + typeCode + ", rewardGameNo=" + rewardGameNo + ", buttonUrl="
				+ buttonUrl + ", bannerLandUrl=" + bannerLandUrl + ", bannerPortUrl=" + bannerPortUrl + ", bubbleText="
				+ bubbleText + ", bubbleCompleteText=" + bubbleCompleteText + ", screenOrientation=" + screenOrientation
				+ ", packageName=" + packageName + ", rewardBeforePromotion=" + rewardBeforePromotion + ", rewardCode="
				+ rewardCode + ", rewardValue=" + rewardValue + "]";
	}
}
