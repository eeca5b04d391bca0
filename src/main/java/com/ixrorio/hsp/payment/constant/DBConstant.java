/*
 * Sets the local purchase database's file name, table, schema version and column names, along with
 * storage and retry limits and the status codes a record can hold.
 */
package com.ixrorio.hsp.payment.constant;

public class DBConstant {

	public static final int DATA_STORAGE_LIMIT = 50;
	public static final int MAX_RETRY = 4;

	public static final String DB_NAME = "payment.db";
	public static final String DB_TABLE = "purchase_record";
	public static final int DB_VERSION = 2;
	public static final int INSERT_ERROR = -1;
	
	public static final String COLUMN_REG_TIME = "reg_time";
	public static final String COLUMN_RETRY_COUNT = "retry";
	public static final String COLUMN_ORDER_SEQ = "order_seq";
	public static final String COLUMN_STATUS = "status";

	/**
	 * Statuses 1 to 3 follow a purchase from request through payment to delivery, and 7 to 9 mark
	 * unknown, server-error and canceled outcomes.
	 */
	public static final int STATUS_PURCHASE_REQUESTED = 1;
	public static final int STATUS_PAID = 2;
	public static final int STATUS_ITEM_DELIVERED = 3;
	public static final int STATUS_UNKNOWN = 7;
	public static final int STATUS_SERVER_ERROR = 8;
	public static final int STATUS_PURCHASE_CANCELED = 9;
}
