/*
 * Keeps promotion records (promotion id, status and a timestamp) in a local SQLite table through
 * one shared manager. Each public operation opens the database with initDataBase, runs its single
 * query or change and closes the handle in a finally block, so no connection stays open between
 * calls and each call reuses the cgpDB field in turn. Rows are filtered by arrays of status or id
 * strings passed as bound arguments. Any failure inside an operation is rethrown as a plain
 * Exception with a short fixed message, so the boolean methods return true or throw and never
 * return false.
 */
package com.ixrorio.hsp.cgp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.hsp.cgp.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CGPDBManager {

    /**
     * Created lazily on the first getInstance call and never reset in this class. The private
     * constructor makes this the only instance.
     */
    private static CGPDBManager instance = null;
    /**
     * Replaced by each initDataBase call and closed at the end of each operation; null until
     * initDataBase first runs.
     */
    private SQLiteDatabase cgpDB;

    public static CGPDBManager getInstance() {
        if (instance == null) {
            instance = new CGPDBManager();
        }
        return instance;
    }

    private CGPDBManager() {
    }

    /**
     * Assumes initDataBase has run at least once, since cgpDB is null before that.
     */
    public void closeDB() {
        if (cgpDB.isOpen())
            cgpDB.close();
    }

    /**
     * Opens a writable or readable handle through CGPDBHelper with the shared name, table and
     * version. Exceptions are logged and swallowed, leaving cgpDB with its previous value, which
     * may be a closed handle or null.
     */
    public void initDataBase(Context context, boolean isWritable) {
        CGPDBHelper dbHelper = new CGPDBHelper(context, DBConstant.DB_NAME, DBConstant.DB_TABLE, DBConstant.DB_VERSION);
        try {
            if (isWritable)
                cgpDB = dbHelper.getWritableDatabase();
            else
                cgpDB = dbHelper.getReadableDatabase();
            Log.d("DB Opened.");
        } catch (Exception e) {
            Log.d("DB Already Opened.");
        }
    }

    /**
     * Writes the object's id and status with the current local time as reg_date; the object's
     * regDate is not used. A -1 result from SQLite throws, and that error and any other reach the
     * caller as Database Error : insert, with the cause dropped.
     */
    public boolean insert(Context context, CGPDBObject cgpData) throws Exception {
        try {
            initDataBase(context, true);
            ContentValues values = new ContentValues();
            values.put(DBConstant.COLUMN_PROMO_ID, cgpData.getPromoId());
            values.put(DBConstant.COLUMN_STATUS, cgpData.getStatus());
            values.put(DBConstant.COLUMN_REG_DATE, getCurrentTime());

            long retval = cgpDB.insert(DBConstant.DB_TABLE, "", values);
            if (retval == DBConstant.INSERT_ERROR) {
                throw new Exception("Fail to insert data.");
            }
        } catch (Exception e) {
            throw new Exception("Database Error : insert");
        } finally {
            if (cgpDB.isOpen()) {
                cgpDB.close();
            }
        }
        Log.d("Data Inserted.");
        return true;
    }

    /**
     * Rewrites status and reg_date of the row whose promo_id equals the object's id. It never
     * inserts, so an id with no row throws Database Error : update.
     */
    public boolean update(Context context, CGPDBObject cgpData) throws Exception {
        try {
            initDataBase(context, true);
            ContentValues values = new ContentValues();
            values.put(DBConstant.COLUMN_PROMO_ID, cgpData.getPromoId());
            values.put(DBConstant.COLUMN_STATUS, cgpData.getStatus());
            values.put(DBConstant.COLUMN_REG_DATE, getCurrentTime());

            StringBuffer whereClauseStr = new StringBuffer();
            // From id 42 this builds promo_id='42'.
            whereClauseStr.append(DBConstant.COLUMN_PROMO_ID).append("='").append(cgpData.getPromoId()).append("'");

            int colNum = cgpDB.update(DBConstant.DB_TABLE, values, whereClauseStr.toString(), null);
            // Zero affected rows counts as failure, so updating a missing record is an error
            // rather than a no-op.
            if (colNum == 0) {
                throw new Exception("Fail to update data.");
            }
        } catch (Exception e) {
            throw new Exception("Database Error : update");
        } finally {
            if (cgpDB.isOpen())
                cgpDB.close();
        }
        Log.d("Data Updated.");
        return true;
    }

    /**
     * Removes the row for one promotion id and throws if no row matched.
     */
    public boolean delete(Context context, int promoId) throws Exception {
        try {
            initDataBase(context, true);
            StringBuffer whereClauseStr = new StringBuffer();
            whereClauseStr.append(DBConstant.COLUMN_PROMO_ID).append("='").append(promoId).append("'");

            int colNum = cgpDB.delete(DBConstant.DB_TABLE, whereClauseStr.toString(), null);
            if (colNum == 0) {
                throw new Exception("Fail to delete data.");
            }
        } catch (Exception e) {
            throw new Exception("Database Error : delete");
        } finally {
            if (cgpDB.isOpen()) {
                cgpDB.close();
            }
        }
        Log.d("Data Deleted.");
        return true;
    }

    /**
     * Counts rows whose status is in statusList and, only when that count is at least limitCount,
     * deletes every such row, not just the oldest. Example: with a limit of 10 and 12 matches it
     * deletes all 12 and returns 12; with 9 matches it returns 0 and changes nothing.
     */
    public int deleteOldData(Context context, String[] statusList, int limitCount) throws Exception {
        try {
            // selectCount opens and closes the database itself, so the write handle is opened only
            // afterwards.
            int dataCount = selectCount(context, statusList);
            if (dataCount < limitCount) {
                // The finally block still runs on this return but finds the handle already closed
                // by selectCount.
                return 0;
            }
            initDataBase(context, true);
            StringBuffer whereClauseStr = new StringBuffer();
            // One placeholder per status: the first is written here and the loop adds the rest, so
            // three statuses give status IN (?,?,?). The values are bound from statusList rather
            // than written into the SQL.
            whereClauseStr.append(DBConstant.COLUMN_STATUS).append(" IN (?");
            int length = statusList.length;
            for (int i = 1; i < length; i++) {
                whereClauseStr.append(",?");
            }
            whereClauseStr.append(")");

            int colNum = cgpDB.delete(DBConstant.DB_TABLE, whereClauseStr.toString(), statusList);
            Log.d("Data Deleted.");
            return colNum;
        } catch (Exception e) {
            throw new Exception("Database Error : deleteOldData");
        } finally {
            if (cgpDB.isOpen()) {
                cgpDB.close();
            }
        }
    }

    /**
     * A null where clause removes every row. The count is not checked, so an empty table still
     * returns true.
     */
    public boolean deleteAll(Context context) throws Exception {
        try {
            initDataBase(context, true);
            cgpDB.delete(DBConstant.DB_TABLE, null, null);
        } catch (Exception e) {
            throw new Exception("Database Error : delete");
        } finally {
            if (cgpDB.isOpen()) {
                cgpDB.close();
            }
        }
        Log.d("All Data Deleted.");
        return true;
    }

    /**
     * Returns every row whose status is in statusList as a new CGPDBObject, in the order SQLite
     * yields them. When nothing matches, it returns an empty list rather than null.
     */
    public List<CGPDBObject> select(Context context, String[] statusList) throws Exception {
        Cursor cursor = null;
        List<CGPDBObject> dataList = new ArrayList<CGPDBObject>();
        try {
            initDataBase(context, false);
            String[] columns = new String[] { DBConstant.COLUMN_PROMO_ID, DBConstant.COLUMN_STATUS, DBConstant.COLUMN_REG_DATE };

            StringBuffer whereClauseStr = new StringBuffer();
            CGPDBObject dbObject = null;
            whereClauseStr.append(DBConstant.COLUMN_STATUS).append(" IN (?");
            int length = statusList.length;
            for (int i = 1; i < length; i++) {
                whereClauseStr.append(",?");
            }
            whereClauseStr.append(")");

            cursor = cgpDB.query(DBConstant.DB_TABLE, columns, whereClauseStr.toString(), statusList, null, null, null);

            int countRow = cursor.getCount();
            if (countRow == 0) {
                Log.d("Not exists matched data.");
                return dataList;
            }
            Log.d("selected count : " + countRow);
            // The cursor starts before the first row, so it must be moved before reading. Columns
            // 0, 1 and 2 follow the order of the columns array.
            cursor.moveToFirst();
            int promoid = 0;
            int status = 0;
            String regDate = "";
            for (int i = 0; i < countRow; i++) {
                try {
                    promoid = cursor.getInt(0);
                    status = cursor.getInt(1);
                } catch (NumberFormatException e) {
                    // Rethrown with a fixed text and then wrapped by the outer catch, giving a
                    // message such as Database Error : selectCannot convert to numeric type.
                    throw new NumberFormatException("Cannot convert to numeric type.");
                }
                regDate = cursor.getString(2);
                dbObject = new CGPDBObject(promoid, status, regDate);
                dataList.add(dbObject);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            throw new Exception("Database Error : select" + e.getMessage());
        } finally {
            if (cgpDB.isOpen()) {
                cursor.close();
                cgpDB.close();
            }
        }
        return dataList;
    }

    /**
     * Reads only the first row matching any of the given ids. With no match it returns an object
     * with id 0 and status 0 instead of null, so callers test the id rather than null.
     */
    public CGPDBObject selectData(Context context, String[] promidlist) throws Exception {
        Cursor cursor = null;
        CGPDBObject dbObject = null;
        try {
            initDataBase(context, false);
            String[] columns = new String[] { DBConstant.COLUMN_PROMO_ID, DBConstant.COLUMN_STATUS, DBConstant.COLUMN_REG_DATE };

            StringBuffer whereClauseStr = new StringBuffer();
            whereClauseStr.append(DBConstant.COLUMN_PROMO_ID).append(" IN (?");
            int length = promidlist.length;
            for (int i = 1; i < length; i++) {
                whereClauseStr.append(",?");
            }
            whereClauseStr.append(")");

            cursor = cgpDB.query(DBConstant.DB_TABLE, columns, whereClauseStr.toString(), promidlist, null, null, null);

            int countRow = cursor.getCount();
            if (countRow == 0) {
                Log.d("Not exists matched data.");
                dbObject = new CGPDBObject(0, 0, "");
                return dbObject;
            }
            Log.d("selected count : " + countRow);
            cursor.moveToFirst();
            int promoid = 0;
            int status = 0;
            String regDate = "";

            try {
                promoid = cursor.getInt(0);
                status = cursor.getInt(1);
            } catch (NumberFormatException e) {
                throw new NumberFormatException("Cannot convert to numeric type.");
            }
            regDate = cursor.getString(2);
            dbObject = new CGPDBObject(promoid, status, regDate);

        } catch (Exception e) {
            throw new Exception("Database Error : select" + e.getMessage());
        } finally {
            if (cgpDB.isOpen()) {
                cursor.close();
                cgpDB.close();
            }
        }
        return dbObject;
    }

    /**
     * Uses the same row mapping as select but with no filter, so it returns the whole table.
     */
    public List<CGPDBObject> selectAll(Context context) throws Exception {
        Cursor cursor = null;
        List<CGPDBObject> dataList = new ArrayList<CGPDBObject>();
        try {
            initDataBase(context, false);
            String[] columns = new String[] { DBConstant.COLUMN_PROMO_ID, DBConstant.COLUMN_STATUS, DBConstant.COLUMN_REG_DATE };

            CGPDBObject dbObject = null;

            cursor = cgpDB.query(DBConstant.DB_TABLE, columns, null, null, null, null, null);

            int countRow = cursor.getCount();
            if (countRow == 0) {
                Log.d("Not exists matched data.");
                return dataList;
            }
            Log.d("selected count : " + countRow);
            cursor.moveToFirst();
            int promoid = 0;
            int status = 0;
            String regDate = "";
            for (int i = 0; i < countRow; i++) {
                try {
                    promoid = cursor.getInt(0);
                    status = cursor.getInt(1);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException("Cannot convert to numeric type.");
                }
                regDate = cursor.getString(2);
                dbObject = new CGPDBObject(promoid, status, regDate);
                dataList.add(dbObject);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            throw new Exception("Database Error : select" + e.getMessage());
        } finally {
            if (cgpDB.isOpen()) {
                cursor.close();
                cgpDB.close();
            }
        }
        return dataList;
    }

    /**
     * Runs count(*) over rows with the given statuses and reads that single value from the first
     * row. deleteOldData uses this result to decide whether to delete.
     */
    public int selectCount(Context context, String[] statusList) throws Exception {
        Cursor cursor = null;
        int count = 0;
        try {
            initDataBase(context, false);
            String[] columns = new String[] { "count(*)" };

            StringBuffer whereClauseStr = new StringBuffer();
            whereClauseStr.append(DBConstant.COLUMN_STATUS).append(" IN (?");
            int length = statusList.length;
            for (int i = 1; i < length; i++) {
                whereClauseStr.append(",?");
            }
            whereClauseStr.append(")");

            cursor = cgpDB.query(DBConstant.DB_TABLE, columns, whereClauseStr.toString(), statusList, null, null, null);

            int countRow = cursor.getCount();
            if (countRow == 0) {
                Log.d("Not exists matched data.");
                return count;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            throw new Exception("Database Error : select" + e.getMessage());
        } finally {
            if (cgpDB.isOpen()) {
                cursor.close();
                cgpDB.close();
            }
        }
        return count;
    }

    /**
     * Local time formatted as yyyy-MM-dd HH:mm:ss with zero padding and a 24-hour clock. Calendar
     * months start at 0, hence the +1, so month index 0 is written as 01. The fixed width makes
     * string order match time order.
     */
    private String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        String currentTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);

        return currentTime;
    }

}
