/*
 * Holds two-letter store codes as string constants. The first letter marks the region (X test, K
 * Korea, T Thai, J Japan) and the second letter marks the store, so Google is G in KG, TG and JG,
 * and the app store is A in KA and JA.
 */
package com.fenvorix.purchase.common;

public final class MarketCode {
	//Test 
	public static final String TEST_APP_STORE	 	= "XX" ;	

	// Korea 
	public static final String KOREA_GOOGLE_MARKET	= "KG" ;	
	public static final String KOREA_APP_STORE		= "KA" ;
	public static final String KOREA_T_STORE 		= "KS" ;	
	public static final String KOREA_OLLEH_MARKET 	= "KT" ;
	public static final String KOREA_N_STORE 		= "KN" ;	
	public static final String KOREA_OZ_STORE 		= "KL" ;	
	public static final String KOREA_IXRORIO		= "KH" ;	
	
	// Thai 
	public static final String THAI_GOOGLE_MARKET	= "TG";	

	// Japan 
	public static final String JAPAN_GOOGLE_MARKET	= "JG" ;	
	public static final String JAPAN_APP_STORE		= "JA" ;
	public static final String JAPAN_T_STORE		= "JS" ;
	public static final String JAPAN_IXRORIO		= "JH" ;	
}
