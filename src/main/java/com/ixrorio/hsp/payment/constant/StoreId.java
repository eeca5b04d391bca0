/*
 * Lists six payment stores, and getValue() returns each one's two-letter code.
 */
package com.ixrorio.hsp.payment.constant;

public enum StoreId {
	KOREA_NHN_BILLING("HG"),
	GOOGLE_CHECKOUT("GG"),
	KOREA_T_STORE("TS"),
	KOREA_OLLEH_MARKET("OL"),
	KOREA_OZ_STORE("OZ"),
	JAPAN_SOFTBANK_PAYMENT("SB");

	StoreId(String value) {
		this.value = value;
	}

	private String value;

	public String getValue() {
		return value;
	}
}
