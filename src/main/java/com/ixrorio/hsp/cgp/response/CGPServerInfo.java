/*
 * Plain holder for three URLs: the server URL, the promotion page URL and the complete page URL,
 * with setters, getters and a toString listing all three.
 */
package com.ixrorio.hsp.cgp.response;

public class CGPServerInfo {
	
	private String cgpServerUrl;
	
	private String promotionPageUrl;
	
	private String completePageUrl;
	
	
	/**
	 * Leaves all three URLs null until the setters run.
	 */
	public CGPServerInfo() {
		
	}
	
	/**
	 * Stores the arguments as given, without checks, in the order server, promotion page, complete
	 * page.
	 */
	public CGPServerInfo(String cgpServerUrl, String promotionPageUrl, String completePageUrl) {
		this.cgpServerUrl = cgpServerUrl;
		this.promotionPageUrl = promotionPageUrl;
		this.completePageUrl = completePageUrl;
	}
	
	public String getCgpServerUrl() {
		return cgpServerUrl;
	}

	public void setCgpServerUrl(String cgpServerUrl) {
		this.cgpServerUrl = cgpServerUrl;
	}

	public String getPromotionPageUrl() {
		return promotionPageUrl;
	}

	public void setPromotionPageUrl(String promotionPageUrl) {
		this.promotionPageUrl = promotionPageUrl;
	}

	public String getCompletePageUrl() {
		return completePageUrl;
	}

	public void setCompletePageUrl( String completePageUrl ) {
		this.completePageUrl = completePageUrl;
	}

	@Override
	public String toString() {
		return "CGPServerInfo [cgpServerUrl=" + cgpServerUrl + ", promotionPageUrl=" + promotionPageUrl + ", completePageUrl=" + completePageUrl + "]";
	}
}
