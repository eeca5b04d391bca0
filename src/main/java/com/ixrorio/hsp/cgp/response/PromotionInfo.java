/*
 * Display-ready result of getPromotionInfo: bubble text, image URLs, loaded bitmaps, type code,
 * reward code and value, and event URL. The no-arg constructor is the failure fallback and uses
 * empty strings rather than nulls. The full constructor stores whatever the chosen entry supplied,
 * which can include nulls copied from CGPData.
 */
package com.ixrorio.hsp.cgp.response;

import android.graphics.Bitmap;

public class PromotionInfo {
	/**
	 * Zero in the fallback and when neither the promotion nor the reward entry applied.
	 */
	private int promotionId;
	private String bubbleText;
	private String buttonUrl;
	private String promotionBannerPortUrl;
	private String promotionBannerLandUrl;
	/**
	 * Null when the matching URL was null or empty, or when the instance is the fallback.
	 */
	private Bitmap buttonImg;
	private Bitmap promotionBannerPortImg;
	private Bitmap promotionBannerLandImg;
	/**
	 * Zero in the fallback; otherwise copied from the winning entry's type code.
	 */
	private int typeCode;
	
	// Reward code and value
	private String rewardCode;
	/**
	 * Zero unless the reward entry applied.
	 */
	private int rewardValue;
	
	// Event page URL
	private String eventUrl;
	
	/**
	 * Built by getPromotionInfo when any step throws, so callers get an object with id 0, empty
	 * strings and no images instead of null.
	 */
	public PromotionInfo(){
		this.promotionId = 0;
		this.bubbleText = "";
	  	this.buttonUrl = "";
		this.promotionBannerPortUrl = "";
		this.promotionBannerLandUrl = "";
		this.buttonImg = null;
		this.promotionBannerPortImg = null;
		this.promotionBannerLandImg = null;
		this.typeCode = 0;
		
		this.rewardCode = "";
		this.rewardValue = 0;
		
		this.eventUrl = "";
	}
	
	/**
	 * Arguments are stored in the given order, with rewardCode before rewardValue and eventUrl
	 * last. Mixing up the adjacent String or Bitmap parameters would compile but swap values.
	 */
	public PromotionInfo(int promotionId, String bubbleText, String buttonUrl, String promotionBannerPortUrl, String promotionBannerLandUrl, 
			Bitmap buttonImg, Bitmap promotionBannerPortImg, Bitmap promotionBannerLandImg, int typeCode, String rewardCode, int rewardValue, String eventUrl) {
		this.promotionId = promotionId;
		this.bubbleText = bubbleText;
	  	this.buttonUrl = buttonUrl;
		this.promotionBannerPortUrl = promotionBannerPortUrl;
		this.promotionBannerLandUrl = promotionBannerLandUrl;
		this.buttonImg = buttonImg;
		this.promotionBannerPortImg = promotionBannerPortImg;
		this.promotionBannerLandImg = promotionBannerLandImg;
		this.typeCode = typeCode;
		
		this.rewardCode = rewardCode;
		this.rewardValue = rewardValue;
		
		this.eventUrl = eventUrl;
	}
	
	public String getEventUrl() {
		return eventUrl;
	}

	public void setEventUrl(String eventUrl) {
		this.eventUrl = eventUrl;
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

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public String getBubbleText() {
		return bubbleText;
	}

	public void setBubbleText(String bubbleText) {
		this.bubbleText = bubbleText;
	}
	
	public String getButtonUrl() {
		return buttonUrl;
	}
	
	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public String getPromotionBannerPortUrl() {
		return promotionBannerPortUrl;
	}

	public void setPromotionBannerPortUrl(String promotionBannerPortUrl) {
		this.promotionBannerPortUrl = promotionBannerPortUrl;
	}

	public String getPromotionBannerLandUrl() {
		return promotionBannerLandUrl;
	}

	public void setPromotionBannerLandUrl(String promotionBannerLandUrl) {
		this.promotionBannerLandUrl = promotionBannerLandUrl;
	}

	public Bitmap getButtonImg() {
		return buttonImg;
	}

	public void setButtonImg(Bitmap buttonImg) {
		this.buttonImg = buttonImg;
	}

	public Bitmap getPromotionBannerPortImg() {
		return promotionBannerPortImg;
	}

	public void setPromotionBannerPortImg(Bitmap promotionBannerPortImg) {
		this.promotionBannerPortImg = promotionBannerPortImg;
	}

	public Bitmap getPromotionBannerLandImg() {
		return promotionBannerLandImg;
	}

	public void setPromotionBannerLandImg(Bitmap promotionBannerLandImg) {
		this.promotionBannerLandImg = promotionBannerLandImg;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	@Override
	public String toString() {
		// Bitmaps are printed through their own toString, not as pixel data; the fallback shows
		// "null" for all three.
		return "PromotionInfo [promotionId=" + promotionId + ", bubbleText=" + bubbleText + ", buttonUrl=" + buttonUrl
				+ ", promotionBannerPortUrl=" + promotionBannerPortUrl + ", promotionBannerLandUrl="
				+ promotionBannerLandUrl + ", buttonImg=" + buttonImg + ", promotionBannerPortImg="
				+ promotionBannerPortImg + ", promotionBannerLandImg=" + promotionBannerLandImg + ", typeCode="
				+ typeCode + ", rewardCode=" + rewardCode + ", rewardValue=" + rewardValue + ", eventUrl=" + eventUrl
				+ "]";
	}
	
	
}
