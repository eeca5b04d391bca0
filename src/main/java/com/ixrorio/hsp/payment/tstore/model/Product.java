/*
 * Plain value holder for one product's display data, keeping name and use period as text and price
 * and cash point as whole numbers, with no checks in any setter.
 */
package com.ixrorio.hsp.payment.tstore.model;

public class Product{
	private String productName; 
	private String usePeriod; 
	private long price; 
	private long cashPoint;
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getUsePeriod() {
		return usePeriod;
	}
	public void setUsePeriod(String usePeriod) {
		this.usePeriod = usePeriod;
	}
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	public long getCashPoint() {
		return cashPoint;
	}
	public void setCashPoint(long cashPoint) {
		this.cashPoint = cashPoint;
	}
	
	/**
	 * Prints all four fields for logging; a null string field appears as the text null.
	 */
	public String toString(){
		return "Product [productName=" + productName + ", usePeriod="
				+ usePeriod + ", price=" + price + ", cashPoint=" + cashPoint
				+ "]";
	}
}
