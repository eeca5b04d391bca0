/*
 * Numbers every payment error code as 50, then a three-digit group, then a three-digit index
 * within that group.
 */
package com.ixrorio.hsp.payment.constant;

public class PaymentErrorCode {
	
	//HSP
	public static final int ERR_HSP_INIT = 50000001;

	//Payment Library
	public static final int ERR_PAYMENT_LIB_INTENT = 50001001;
	/**
	 * For example, 50001002 splits into 50, group 001 (Payment Library) and index 002, and
	 * 50010001 into group 010 (Login), index 001.
	 */
	public static final int ERR_PAYMENT_LIB_ACTIVITY = 50001002;
	public static final int ERR_PAYMENT_LIB_WEBVIEW = 50001003;
	
	//Payment Login
	public static final int ERR_PAYMENT_LOGIN = 50002001;
	public static final int ERR_PAYMENT_MEMBER_AUTH = 50002002;
	
	//Shop Server
	public static final int ERR_PAYMENT_SHOP_SERVER = 50003001;
	/**
	 * Group 003 with index 002, the second code in the Shop Server group.
	 */
	public static final int ERR_PAYMENT_SHOP_SERVER_CHECK_ITEM = 50003002;	
	
	//Purchase Request
	public static final int ERR_PAYMENT_PURCHASE_PAGE = 50004001;
	public static final int ERR_PAYMENT_PURCHASE_FAIL = 50004002;
	
	//T Store
	public static final int ERR_PAYMENT_T_STORE_INIT_FAIL = 50005001;
	
	//Store Gateway
	public static final int ERR_PAYMENT_STORE_GATEWAY_SERVER = 50006001;
	
	//Network
	public static final int ERR_PAYMENT_NETWORK_UNAVAILABLE = 50009001;

	//Login
	public static final int ERR_PAYMENT_NOT_LOGIN = 50010001;
	
	//GoogleCheckout
	public static final int ERR_PAYMENT_GOOGLE_TIMEOUT = 50011001;
}
