/*
 * SQLiteOpenHelper subclass for one table, whose name is given at construction. The table is
 * created when the database is first opened and dropped and rebuilt whenever the version number
 * rises.
 */
package com.ixrorio.hsp.cgp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the promotion record database and creates its one table (promo_id, status, reg_date) on
 * first use.
 */
public class CGPDBHelper extends SQLiteOpenHelper {

    private final String tableName;

    public CGPDBHelper(Context context, String dbName, String tableName, int version) {
        super(context, dbName, null, version);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // promo_id is the INTEGER PRIMARY KEY, so each promotion id has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + DBConstant.COLUMN_PROMO_ID + " INTEGER PRIMARY KEY, "
                + DBConstant.COLUMN_STATUS + " INTEGER, " + DBConstant.COLUMN_REG_DATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored record before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
