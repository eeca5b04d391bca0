/*
 * Two-letter codes where the first letter is the country (K or J) and the second the store; the
 * purchase activities use "KT" and "KL" as their Market suffix.
 */
package com.telteza;

/**
 * Two-letter market codes.
 */
public final class MarketCode {
	public static final String KOREA_T_STORE = "KS";
	public static final String KOREA_GOOGLE_MARKET = "KG";
	public static final String KOREA_OLLEH_MARKET = "KT";	// (kt 올레마켓)
	public static final String KOREA_OZ_STORE = "KL";		// (lgu+ OZ 스토어)
	public static final String KOREA_IXRORIO = "KH";
	public static final String KOREA_APP_STORE = "KA";
	
	public static final String JAPAN_IXRORIO = "JH";
	public static final String JAPAN_GOOGLE_MARKET = "JG";
	public static final String JAPAN_T_STORE = "JS";
	public static final String JAPAN_APP_STORE = "JA";
}
