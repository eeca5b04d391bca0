/*
 * Name, version, table and column names for the promotion record store, a completed-reward status,
 * and -1, which SQLiteDatabase.insert returns on failure.
 */
package com.ixrorio.hsp.cgp.db;

public class DBConstant {
    public static final String DB_NAME = "cgp.db";
    public static final int DB_VERSION = 1;
    public static final String DB_TABLE = "promotion_record";

    public static final String COLUMN_PROMO_ID = "promo_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REG_DATE = "reg_date";

    public static final int STATUS_REWARD_COMPLETED = 1;

    public static final int INSERT_ERROR = -1;

}
