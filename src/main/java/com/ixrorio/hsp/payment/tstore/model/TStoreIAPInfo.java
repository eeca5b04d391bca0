/*
 * Mutable holder for the details of one in-app purchase: app and game identifiers, the product's
 * id, name, price and cash point, the transaction id, order and process sequences, use period and
 * store id. All fields are read and written through plain accessors that do no checks, so each
 * stays null or zero until its setter runs.
 */
package com.ixrorio.hsp.payment.tstore.model;

public class TStoreIAPInfo {
	
	private String appId;
	private int gameNo;
	private String productId;
	private String productName;
	/**
	 * Price and cash point are strings here, while Product keeps them as longs, so moving values
	 * between the two types needs parsing or formatting.
	 */
	private String price;
	private String cashPoint;
	
	private String transactionId;
	private long orderSeq;
	private int processSeq;
	
	private String usePeriod;
	private String storeId;
	
	public String getUsePeriod() {
		return usePeriod;
	}
	public void setUsePeriod(String usePeriod) {
		this.usePeriod = usePeriod;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public int getGameNo() {
		return gameNo;
	}
	public void setGameNo(int gameNo) {
		this.gameNo = gameNo;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCashPoint() {
		return cashPoint;
	}
	public void setCashPoint(String cashPoint) {
		this.cashPoint = cashPoint;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public long getOrderSeq() {
		return orderSeq;
	}
	public void setOrderSeq(long orderSeq) {
		this.orderSeq = orderSeq;
	}
	public int getProcessSeq() {
		return processSeq;
	}
	public void setProcessSeq(int processSeq) {
		this.processSeq = processSeq;
	}
	/**
	 * Lists storeId first and usePeriod last rather than in declaration order; meant for log
	 * output.
	 */
	@Override
	public String toString() {
		return "TStoreIAPInfo [storeId=" + storeId + ", appId=" + appId
				+ ", gameNo=" + gameNo + ", productId=" + productId
				+ ", productName=" + productName + ", price=" + price
				+ ", cashPoint=" + cashPoint + ", transactionId="
				+ transactionId + ", orderSeq=" + orderSeq + ", processSeq="
				+ processSeq + ", usePeriod=" + usePeriod + "]";
	}
}
