/*
 * Plain holder that the server answer is copied into. Each field is set either through the full
 * constructor or through setters after the no-argument constructor. Apart from toString, nothing
 * here reads or checks the values.
 */
package com.ixrorio.hsp.cgp.response;

import com.ixrorio.hsp.cgp.constant.CGPType;

/**
 * The promotion answer kept by MobileIxrorioCGPImpl: event type, the promotion and reward flags,
 * and the promotion and reward entries read from the server map (null when not sent).
 */
public class CGPResponse {
	
	/**
	 * status has no getter or setter; it is set only by the full constructor and shown only by
	 * toString.
	 */
	private int status;
	
	private CGPType.EventType eventType;
	
	private boolean promotionCheck;
	
	private boolean rewardCheck;
	
	private CGPData promotionInfo;
	
	private CGPData rewardInfo;
	
	/**
	 * Leaves status at 0, both flags false, and eventType and both CGPData entries null until
	 * setters fill them.
	 */
	public CGPResponse() {
		
	}
	
	/**
	 * Stores the references as given, without copying or checking for null.
	 */
	public CGPResponse(int status, CGPType.EventType eventType, boolean promotionCheck, boolean rewardCheck,
			CGPData promotionInfo, CGPData rewardInfo) {
		this.status = status;
		this.eventType = eventType;
		this.promotionCheck = promotionCheck;
		this.rewardCheck = rewardCheck;
		this.promotionInfo = promotionInfo;
		this.rewardInfo = rewardInfo;
	}

	public CGPType.EventType getEventType() {
		return eventType;
	}

	public void setEventType(CGPType.EventType eventType) {
		this.eventType = eventType;
	}

	public boolean isPromotionCheck() {
		return promotionCheck;
	}

	public void setPromotionCheck(boolean promotionCheck) {
		this.promotionCheck = promotionCheck;
	}

	public boolean isRewardCheck() {
		return rewardCheck;
	}

	public void setRewardCheck(boolean rewardCheck) {
		this.rewardCheck = rewardCheck;
	}

	public CGPData getPromotionInfo() {
		return promotionInfo;
	}

	public void setPromotionInfo(CGPData promotionInfo) {
		this.promotionInfo = promotionInfo;
	}

	public CGPData getRewardInfo() {
		return rewardInfo;
	}

	public void setRewardInfo(CGPData rewardInfo) {
		this.rewardInfo = rewardInfo;
	}

	/**
	 * Prints the two CGPData entries through their own toString, or as "null" when absent.
	 */
	@Override
	public String toString() {
		return "CGPResponse [status=" + status + ", eventType=" + eventType + ", promotionCheck=" + promotionCheck
				+ ", rewardCheck=" + rewardCheck + ", promotionInfo=" + promotionInfo + ", rewardInfo=" + rewardInfo + "]";
	}
}
