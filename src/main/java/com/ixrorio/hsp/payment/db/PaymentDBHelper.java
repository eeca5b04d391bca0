package com.ixrorio.hsp.payment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 결제 DB 생성 - table(order_seq, status, retry, reg_time). An older version's table is dropped
 * and created again.
 */
public class PaymentDBHelper extends SQLiteOpenHelper {

	private final String tableName;

	public PaymentDBHelper(Context context, String dbName, String tableName, int version) {
		super(context, dbName, null, version);
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + tableName
				+ " (order_seq INTEGER, status INTEGER, retry INTEGER, reg_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
