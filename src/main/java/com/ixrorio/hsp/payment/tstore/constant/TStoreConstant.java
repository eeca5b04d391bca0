/*
 * Holds the action name and the JSON keys for T store purchase data. DialogManager reads the app
 * ID, name, period, price and cash keys from the store's add-info map.
 */
package com.ixrorio.hsp.payment.tstore.constant;

public class TStoreConstant {
	
	/** actionName **/
	public static final String ACTION_NAME_TSTORE_VIEW = "ixrorio.hsp.tstore";
	
	/** json key **/
	public static final String TING = "ting";
	public static final String REG_NUM = "regNum";
	public static final String DEVICE_IP = "deviceIp";
	public static final String MDN = "mdn";
	public static final String NETWORK_TYPE = "networkType";
	public static final String COM_TYPE = "comType";
	public static final String IDP = "idp";
	public static final String APP_ID = "appId";
	public static final String PRODUCT_NAME = "productName";
	public static final String SERVICE_MANAGEMENT_NUM = "serviceManagementNum";
	/**
	 * The key's value is "userPeriod". DialogManager also reads that literal directly, so both
	 * places must change together.
	 */
	public static final String USE_PERIOD = "userPeriod";
	public static final String PRICE = "price";
	public static final String T_STORE_CASH = "tStoreCash";
	public static final String PAY = "pay";
	public static final String T_CASH = "tcash";
}
