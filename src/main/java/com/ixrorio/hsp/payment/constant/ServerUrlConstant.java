/*
 * Holds base URLs for the billing, shop and store gateway servers and the action paths under each.
 * Every path starts with "/" and no base ends with one, so joining a base and a path gives a full
 * URL.
 */
package com.ixrorio.hsp.payment.constant;

public class ServerUrlConstant {

	public static final String URL_BILLING_SERVER = "https://bill.example";		
	public static final String REQUEST_BILLING_PAY_ACTION = "/pay/mobile/pay.nhn";
	
	public static final String URL_SHOP_SERVER = "http://shop.example";
	public static final String REQUEST_SHOP_CHECK_ITEM_ACTION = "/checkitem.nhn";
	public static final String REQUEST_SHOP_DELIVER_STAND_ALONE_ITEM_ACTION = "/deliverStandAloneItem.nhn";
	public static final String REQUEST_SHOP_PAY_ACTION = "/shop.nhn";
	public static final String REQUEST_SHOP_ERROR_REPORT_ACTION = "/error.nhn";
	
	public static final String URL_STORE_GATEWAY_SERVER = "https://storegateway.example";
	/**
	 * The store gateway has two actions here, confirm order and retry order, and both go on
	 * URL_STORE_GATEWAY_SERVER.
	 */
	public static final String REQUEST_STORE_GATEWAY_CONFIRM_ORDER_ACTION = "/confirmOrder.nhn";
	public static final String REQUEST_STORE_GATEWAY_RETRY_ORDER_ACTION = "/retryOrder.nhn";
}
