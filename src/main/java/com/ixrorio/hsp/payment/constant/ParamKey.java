/*
 * Defines string constants used as parameter, map and JSON keys across the payment code, plus a
 * few literal values such as protocol, action and method names. Several constants hold the same
 * string, so in a map they all read and write one shared entry.
 */
package com.ixrorio.hsp.payment.constant;

public class ParamKey {
	/**
	 * Holds the same string as TICKET further down, so both constants reach the same entry.
	 */
	public static final String AUTH_TICKET = "ticket";
	public static final String ERROR_CODE = "code";
	public static final String ERROR_MESSAGE = "message";
	public static final String HID = "hid";
	/**
	 * Same value as BILLING_SERVER_URL further down.
	 */
	public static final String URL_BILLING_SERVER = "billingServerUrl";
	public static final String MEMBER_NO = "memberNo";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String PAY_VER = "payVer";
	public static final String STATUS = "status";
	public static final String DETAIL = "detail";
	public static final String SIGNATURE = "signature";
	public static final String SIGNED_DATA = "signedData";
	public static final String DEVELOPER_PAYLOAD = "developerPayload";
	public static final String NOTIFY_ID_LIST = "notifyIdList";
	public static final String PURCHASE_STATE = "purchaseState";
	public static final String PRODUCT_ID = "productId";
	public static final String PURCHASE_TIME = "purchaseTime";
	public static final String ORDER_ID = "orderId";
	public static final String NOTIFICATION_ID = "notificationId";
	/**
	 * RSVSEQ and RSVSEQ_C differ only in letter case, as do CHNL and CHNL_C. String keys compare
	 * with case, so each pair names two distinct keys.
	 */
	public static final String RSVSEQ = "rsvSeq";
	public static final String RSVSEQ_C = "RSVSEQ";
	public static final String CHNL = "chnl";
	public static final String CHNL_C = "CHNL";
	public static final String PROD_ID = "prodId";
	public static final String PROD_NAME = "PNAME";
	public static final String ONE_TIME_AUTH_DATA = "authData";
	public static final String CALLBACK = "callback";
	public static final String ACTIVITY = "activity";
	public static final String KNOWN_NONCES = "knownNonces";
	public static final String CP_COOKIE_STRING = "cpCookieString";
	public static final String CP_COOKIE = "cpCookie";
	public static final String CP_COOKIE_REG_TIME = "regTime";
	public static final String CP_COOKIE_EXIST_COOKIE = "existCookie";
	
	public static final String DEBUG = "debug";
	public static final String MHG_PAYMENT = "mobileIxrorioPayment";
	public static final String MOBILE_PAYMENT = "mobilePayment";
	public static final String PACKAGE_NAME = "packageName";

	/**
	 * Protocol name for the five constants after it, which share its prefix and name the bill
	 * page's ready, close, cancel, fail and success actions.
	 */
	public static final String NSPCSP_PROTOCOL = "nspcsp";
	public static final String NSPCSP_BILL_PAGE_READY = "billPageReady";
	public static final String NSPCSP_BILL_CLOSE = "billClose";
	public static final String NSPCSP_BILL_CANCEL = "billCancel";
	public static final String NSPCSP_BILL_FAIL = "billFail";
	public static final String NSPCSP_BILL_SUCCESS = "billSuccess";	
	
	/**
	 * Same value as SHOP_SERVER_URL further down.
	 */
	public static final String URL_SHOP_SERVER = "shopServerUrl";
	public static final String PROCESS_SEQ = "processSequence";
	
	/**
	 * Shares the string "message" with ERROR_MESSAGE, so a map can hold only one of the two.
	 */
	public static final String BILL_FAIL_MESSAGE = "message";
	
	/**
	 * LNC_KEY_KEY and E_KEY below both hold "key".
	 */
	public static final String LNC_KEY_KEY = "key";
	public static final String LNC_KEY_CODE = "mb747";
	public static final String LNC_GET_PAYMENT_SERVER_PROTOCOL = "getBillingInfos.json";

	public static final String E_KEY = "key";
	public static final String E_MSG = "msg";

	public static final String HGWAP_PROTOCOL = "hgwap";
	public static final String HGWAP_GET_USER_INFO = "getUserInfo";
	
	/**
	 * Key for the method name. The two values this class defines for it are METHOD_PREPAY and
	 * METHOD_REPORT.
	 */
	public static final String METHOD = "m";
	public static final String METHOD_PREPAY = "prepay";
	public static final String METHOD_REPORT = "report";
	
	/**
	 * Camel case, unlike the order_seq column name in DBConstant, so the two strings can't stand
	 * in for each other.
	 */
	public static final String ORDER_SEQ = "orderSeq";
	public static final String ORDERS = "orders";
	public static final String ITEM_ID_LIST = "itemIdList";
	public static final String GAME_NO = "gameNo";
	public static final String STORE_ADD_INFO = "storeAddInfo";
	public static final String ORDER_SEQ_LIST = "orderSeqList";
	public static final String IN_APP = "inApp";
	public static final String REMAIN = "remain";
	public static final String TITLE = "title";
	public static final String TICKET = "ticket";
	public static final String SHOP_SERVER_URL = "shopServerUrl";
	public static final String BILLING_SERVER_URL = "billingServerUrl";
	public static final String STORE_GATEWAY_SERVER_URL = "storeGatewayUrl";
	public static final String STORE_ID = "storeId";
	public static final String STORE_TYPE = "storeType";
	public static final String GOOGLE_CHECKOUT_PURCHASE_TIMEOUT = "googleCheckoutPurchaseTimeout";
	public static final String HSP_COOKIE = "hspCookie";
}
