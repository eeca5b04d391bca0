/*
 * Groups payment-wide settings: the library version and view tags, status and result codes,
 * timeouts, one activity request code per store, the web view intent action and layout name, and
 * screen orientation values.
 */
package com.ixrorio.hsp.payment.constant;

public class PaymentConstant {

	public static final String PAYMENT_VERSION = "1.4.0";
	public static final String TAG_PAYMENT_WEB_VIEW = "paymentWebView";
	public static final String APP_NAME = "HSP Payment";
	public static final String TAG_PAYMENT_CLOSE_BTN = "nomadTopbarClose";
	public static final String TAG_PAYMENT_WEB_VIEW_TITLE = "nomadTopbarTitle";
	
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAIL = -1;

	public static final int CHECK_ITEM_TRUE = 0;
	public static final int CHECK_ITEM_FALSE = -1;
	
	/**
	 * PAYMENT_CANCEL is 9, the same number as DBConstant.STATUS_PURCHASE_CANCELED.
	 */
	public static final int PAYMENT_SUCCESS = 0;
	public static final int PAYMENT_FAIL = -1;
	public static final int PAYMENT_CANCEL = 9;
	
	/**
	 * Declared out of numeric order: success ends in 1, fail in 2, cancel in 3 and auth checked in
	 * 4.
	 */
	public static final int RESULT_CODE_FAIL = 0x10000002;
	public static final int RESULT_CODE_SUCCESS = 0x10000001;
	public static final int RESULT_CODE_CANCEL = 0x10000003;
	public static final int RESULT_CODE_AUTH_CHECKED = 0x10000004;
	
	/**
	 * All timeouts are in milliseconds, so 20000 is 20 seconds and 5000 is 5 seconds.
	 */
	public static final int PAYMENT_TIMEOUT_MILLISEC = 20000;
	public static final int HTTP_TIMEOUT_MILLISEC = 5000;
	public static final int SOCKET_TIMEOUT_MILLISEC = 5000;
	
	public static final int DEFAULT_GOOGLE_CHECKOUT_PURCHASE_TIMEOUT = 20000;
	
	/**
	 * One request code per store, from 0x71100001 to 0x71100006, each matching one of the six
	 * StoreId entries by name.
	 */
	public static final int REQUEST_CODE_PURCHASE_NHN_BILLING = 0x71100001;
	public static final int REQUEST_CODE_PURCHASE_T_STORE = 0x71100002;
	public static final int REQUEST_CODE_PURCHASE_OLLEH_MARKET = 0x71100003;
	public static final int REQUEST_CODE_PURCHASE_OZ_STORE = 0x71100004;
	public static final int REQUEST_CODE_PURCHASE_SOFTBANK = 0x71100005;
	public static final int REQUEST_CODE_PURCHASE_GOOGLE_CHECKOUT = 0x71100006; 
	
	public static final String ACTION_NAME_PAYMENT_WEBVIEW  = "ixrorio.hsp.paymentweb";
	public static final String CATEGORY_NAME_PAYMENT_WEBVIEW = "android.intent.category.DEFAULT";
	public static final String LAYOUT_PAYMENT_WEBVIEW = "mobile_ixrorio_payment_webview";	
	
	public static final int LANDSCAPE = 1;
	public static final int PORTRAIT = 2;
	public static final int DEFAULT = 0;
}
