package com.ixrorio.hsp.payment.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.util.DateUtil;
import com.ixrorio.hsp.payment.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 결제 DB 관리 - DB Manager
 *
 */
public class PaymentDBManager {
	
	private static PaymentDBManager instance = null;
	
	private SQLiteDatabase paymentDB;
	
	
	/**
	 * Every public operation reopens the database here and closes it in its own finally, so
	 * paymentDB is open only for the length of one call. A failure to open is logged, not
	 * rethrown, and leaves paymentDB closed or null.
	 */
	public synchronized void initDataBase(Context context, boolean writable) {
        PaymentDBHelper dbHelper 
                = new PaymentDBHelper(context, "payment.db", "purchase_record", 2);
        try {
            if( writable ) {
                paymentDB = dbHelper.getWritableDatabase();
            } else {
                paymentDB = dbHelper.getReadableDatabase();
            }
            Log.d("DB Opened.");
        }catch(Exception e){
            closeDB();
            Log.d("DB Already Opened.");
        }
    }
	
	
	private PaymentDBManager() {
		
	}
	
	
	/**
	 * Created on first use. All callers share this instance and its single paymentDB field.
	 */
	public static PaymentDBManager getInstance() {
		if( instance == null ) {
			instance = new PaymentDBManager();
		}
		return instance;
	}
	
	
	/**
	 * insert
	 * @param context				Context 
	 * @param data					PurchaseData
	 * @return						true-insert 성공 (실패 시 예외)
	 */
	public synchronized boolean insert(Context context, PurchaseData data) throws Exception {
		// A new row always starts with retry 0 and the current time. Any failure, including insert
		// returning -1, is rethrown as a generic error without its cause, so the method either
		// returns true or throws.
		try {
            initDataBase(context, true);
						
			ContentValues values = new ContentValues();
			values.put("order_seq", data.getOrderSeq());
			values.put("status", data.getStatus());
	        values.put("retry", 0);
	        values.put("reg_time", DateUtil.getCurrentTime());
	        
	        if( paymentDB.insert("purchase_record", "", values) == -1 ) {
	        	throw new Exception("Fail to insert data.");
	        }
			
		} catch(Exception e) {
			throw new Exception("Database Error : insert" );
			
		} finally {
			closeDB();
		}
		
		// 디버깅 관련
		Log.d("Data Inserted - " + data.getOrderSeq());
		return true;
	}
	
	
	/**
	 * 기존 데이터의 retry count 를 유지한 채 update
	 * @param context				Context 
	 * @param data					PurchaseData
	 * @return						true-update 성공 / false-update 대상 없음
	 */
	public synchronized boolean update(Context context, PurchaseData data) throws Exception {
		// Copies the stored retry into data so a status change keeps the retry count. Returns
		// false when no row has data's orderSeq.
		try {
			// 기존 데이터 조회해서 retry count 를 그대로 넘김
			PurchaseData tempData = select(context, data.getOrderSeq());
			if( tempData == null ) {
				return false;
			} else {
				int tempRetry = tempData.getRetry();
				data.setRetry(tempRetry);
				// false skips the retry increment, so data's status and the copied retry are
				// written.
				return update(context, data, false);
			}
			
		} catch(Exception e) {
			throw new Exception("Database Error : update" );
			
		} finally {
			closeDB();
		}
	}
	
	
	/**
	 * update
	 * applyLimitRetryCount 가 true 이고 기존 retry count 가 4보다 작으면 기존 데이터의 retry count 만 +1 해서 update
	 * @param context				Context 
	 * @param data					PurchaseData
	 * @return						true-update 성공 / false-update 대상 없음
	 */
	public synchronized boolean update(Context context, PurchaseData data, boolean applyLimitRetryCount) throws Exception {
		// When applyLimitRetryCount is true and the stored retry is below 4, only the stored row
		// is rewritten with retry + 1, and data's status is not written. Example: stored retry 2
		// becomes 3. Once the stored retry is 4 or more, data's status and retry are written as
		// given.
		try {
			
			// 기존 데이터 조회. 없으면 update 대상 없음
			PurchaseData tempData = select(context, data.getOrderSeq());
			if( tempData == null ) {
				return false;
			}
			
			if( applyLimitRetryCount ) {
				int tempRetry = tempData.getRetry();
				if( tempRetry < 4) {			// 기존의 retry 가 4보다 작으면 +1 해서 다시 update(). 4 이상이면 아래 update 진행.
					tempRetry++;
					tempData.setRetry(tempRetry);
					// tempData carries the stored status, so only retry and reg_time change on
					// this path.
					return update(context, tempData, false);
				}
			}
			
            // select above has already closed the database, so it is reopened writable here.
            initDataBase(context, true);
						
			ContentValues values = new ContentValues();
	        values.put("status", data.getStatus());
	        values.put("retry", data.getRetry());
	        values.put("reg_time", DateUtil.getCurrentTime());
	        
            StringBuffer whereClause = new StringBuffer("order_seq");
			whereClause
							.append("=")
							.append("'").append(data.getOrderSeq()).append("'");
			
			int colNum = paymentDB.update("purchase_record", values, whereClause.toString(), null);
			// update returns the number of affected rows. Zero rows is thrown as an error, unlike
			// the false returned when select finds nothing.
			if( colNum == 0 ) {
				throw new Exception("Fail to update data.");
			}
			
		} catch(Exception e) {
			throw new Exception("Database Error : update" );
			
		} finally {
			closeDB();
		}
		
		// 디버깅 관련
		Log.d("Data Updated - " + data.getOrderSeq());
		return true;
	}
	
	
	/**
	 * delete
	 * @param context				Context 
	 * @param orderSeq				order Seq
	 * @return						true-delete 성공 (delete 대상 없으면 예외)
	 */
	public synchronized boolean delete(Context context, long orderSeq) throws Exception {
		// Unlike update, a missing row is an error here: zero deleted rows throws.
		try {
            initDataBase(context, true);
			
			// delete 쿼리
            StringBuffer whereClause 
                            = new StringBuffer("order_seq");
			whereClause
							.append("=")
							.append("'").append(orderSeq).append("'");
			
			int colNum = paymentDB.delete("purchase_record", whereClause.toString(), null);
			if( colNum == 0 ) {
				throw new Exception("Fail to delete data.");
			}
			
		} catch(Exception e) {
			throw new Exception("Database Error : delete" );
			
		} finally {
			closeDB();
		}
		
		// 디버깅 관련
		Log.d("Data Deleted - " + orderSeq);
		return true;
	}
	
	
	/**
	 * deleteOldData
	 * @param context				Context 
	 * @return						삭제된 결과수.
	 */
	public synchronized int deleteOldData(Context context, String[] status, int LIMIT_COUNT) throws Exception {
		// Nothing is deleted while fewer than LIMIT_COUNT rows have one of the given statuses.
		// Otherwise the LIMIT_COUNT / 2 rows with the lowest order_seq among them are deleted.
		// Example: LIMIT_COUNT 100 and 100 matching rows removes 50 and leaves 50. LIMIT_COUNT 1
		// gives deleteCount 0, which select treats as no limit, so every matching row is deleted.
		try {
		    
		    int colNum = 0;
		    
		    int tableCount = selectCount(context, status);
		    if( tableCount < LIMIT_COUNT ) {
		        return colNum;
		    }
		        
		    int deleteCount = LIMIT_COUNT / 2;
		    List<PurchaseData> list = select(context, status, deleteCount);
		    Log.d("PurchaseData List : " + list);
			
            initDataBase(context, true);
            
            StringBuffer whereClause 
                            = new StringBuffer("order_seq");
            // Values are inlined unquoted, giving e.g. "order_seq IN (3,7,9)". If the select
            // returned no rows, list.get(0) throws and the caller gets "Database Error :
            // deleteOldData".
            whereClause
                            .append(" IN (")
                            .append(list.get(0).getOrderSeq());

            int size = list.size();
            for( int i=1; i<size; i++ ) {
                whereClause
                            .append(",")
                            .append(list.get(i).getOrderSeq());
            }
            
            whereClause.append(")");
			
			// delete 쿼리
			colNum = paymentDB.delete("purchase_record", whereClause.toString(), null);
			Log.d("Data Deleted.");
			
			return colNum;
			
		} catch(Exception e) {
			throw new Exception("Database Error : deleteOldData" );
			
		} finally {
			closeDB();
		}
	}
	
	
	/**
	 * deleteAll
	 * @param context				Context 
	 * @return						true-delete 성공 (실패 시 예외)
	 */
	public synchronized boolean deleteAll( Context context ) throws Exception {
		// A null whereClause deletes every row. The count is not checked, so an empty table still
		// returns true.
		try {
            initDataBase(context, true);
						
			// delete 쿼리
			paymentDB.delete("purchase_record", null, null);
			
		} catch(Exception e) {
			throw new Exception("Database Error : delete" );
			
		} finally {
			closeDB();
		}
		
		// 디버깅 관련
		Log.d("All Data Deleted.");
		return true;
	}
	
	/**
	 * Limit 0 returns every row with one of the statuses.
	 */
	public List<PurchaseData> select(Context context, String[] status) throws Exception {
		return select(context, status, 0);
	}
	
	/**
	 * select by order seq
	 * @param context				Context 
	 * @param orderSeq				order Seq
	 * @return						selected PurchaseData OR null
	 * @throws Exception			조회 또는 숫자 변환 실패 시
	 */
	public synchronized PurchaseData select(Context context, long orderSeq) throws Exception {
		Cursor cursor = null;
		PurchaseData data = null;
		
		
		try {

			initDataBase(context, false); 
			
			// select 쿼리
			String[] columns = {"order_seq", "status", "retry", "reg_time"};
			String whereClause = "order_seq" + " = " + String.valueOf(orderSeq);
			cursor = paymentDB.query("purchase_record", columns, whereClause, null, null, null, null);
			
			int count = cursor.getCount();
			if( count == 0 ) {
				Log.d("Not exists matched data.");
				return null;
			}
			Log.d("selected count : " + count);
			
			cursor.moveToFirst();
			
			// select 결과 처리
			long orderSeqTemp = 0;
			int retry = 0;
			int status = 0;
			String regTime;
			
			try {
				// order_seq is read as text and parsed. A non-numeric value surfaces as "Database
				// Error : select" followed by the conversion message.
				orderSeqTemp = Long.parseLong(cursor.getString(0));
				status = cursor.getInt(1);
				retry = cursor.getInt(2);
				
			} catch(NumberFormatException nfe) {
				throw new NumberFormatException("Cannot convert to numeric type.");
			}
			
			regTime = cursor.getString(3);
			data = new PurchaseData(orderSeqTemp, status, retry, regTime);
			
		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
			
		} finally {
			cursor.close();
			closeDB();
		}
		
		return data;
	}
	
	/**
	 * select by status 
	 * @param context				Context 
	 * @param status				status
	 * @return						selected PurchaseData list (없으면 빈 list)
	 * @throws Exception			조회 또는 숫자 변환 실패 시
	 */
	public synchronized List<PurchaseData> select(Context context, String[] status, int getLimitCount) throws Exception {
		// status must hold at least one value. The clause always has one more "?" per extra
		// element, and the array is bound to them, so placeholders and arguments match only for
		// length 1 or more.
		Cursor cursor = null;
		List<PurchaseData> list = new ArrayList<PurchaseData>();
		
		try {
			initDataBase(context, false); 
			
			// select 쿼리
			String[] columns = {"order_seq", "status", "retry", "reg_time"};
			StringBuffer whereClause 
										= new StringBuffer("status");
			whereClause.append(" IN (");					// result: status IN (
			whereClause.append("?");
			int statusLength = status.length;
			
			for( int i=1; i<statusLength; i++ ) {
				whereClause.append(",?");					// result: status IN (?,?,?
			}
			whereClause.append(")");						// result: status IN (?,?,?)
			
			String orderBy = "order_seq";
			// The limit rides on orderBy. Example: 5 gives "order_seq LIMIT 5", the five smallest
			// order_seq values. 0 or less means no limit.
			if( getLimitCount > 0 ) {
			    orderBy += " LIMIT " + getLimitCount;
			}
			
			cursor = paymentDB.query("purchase_record", columns, whereClause.toString(), status, null, null, orderBy);
			
			int count = cursor.getCount();
			if( count == 0 ) {
				Log.d("Not exists matched data.");
				return list;
			}
			Log.d("selected count : " + count);
			
			cursor.moveToFirst();
			// select 결과 처리
			for( int i=0; i<count; i++ ) {
				
				long orderSeqTemp;
				int retry;
				int statusTemp;
				String regTime;
				
				try {
					orderSeqTemp = Long.parseLong(cursor.getString(0));
					statusTemp = cursor.getInt(1);
					retry = cursor.getInt(2);
					
				} catch(NumberFormatException nfe) {
					throw new NumberFormatException("Cannot convert to numeric type.");
				}
				
				regTime = cursor.getString(3);
				PurchaseData data = new PurchaseData(orderSeqTemp, statusTemp, retry, regTime);
				list.add(data);
				
				cursor.moveToNext();
			}
			
		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
			
		} finally {
			cursor.close();
			closeDB();
		}
		
		return list;
	}
	
	
	/**
	 * select by all 
	 * @param context				Context 
	 * @return						List
	 * @throws Exception			조회 또는 숫자 변환 실패 시
	 */
	public synchronized List<PurchaseData>  selectAll( Context context ) throws Exception {
		Cursor cursor = null;
		List<PurchaseData> list = new ArrayList<PurchaseData>();
		
		try {
			initDataBase(context, false); 
			
			// select 쿼리
			String[] columns = {"order_seq", "status", "retry", "reg_time"};
			
			// No orderBy is given, so the row order is whatever SQLite returns.
			cursor = paymentDB.query("purchase_record", columns, null, null, null, null, null);
			
			int count = cursor.getCount();
			if( count == 0 ) {
				Log.d("Not exists matched data.");
				return list;
			}
			Log.d("selected count : " + count);
			
			cursor.moveToFirst();
			// select 결과 처리
			for( int i=0; i<count; i++ ) {
				
				long orderSeqTemp;
				int retry, statusTemp;
				String regTime;
				
				try {
					orderSeqTemp = Long.parseLong(cursor.getString(0));
					statusTemp = cursor.getInt(1);
					retry = cursor.getInt(2);
					
				} catch(NumberFormatException nfe) {
					throw new NumberFormatException("Cannot convert to numeric type.");
				}

				regTime = cursor.getString(3);
				PurchaseData data = new PurchaseData(orderSeqTemp, statusTemp, retry, regTime);				
				list.add(data);
				
				cursor.moveToNext();
			}
			
		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
			
		} finally {
			cursor.close();
			closeDB();
		}
		
		return list;
	}
	
	
	/**
	 * Same placeholder rule as select by status. Returns the count(*) value, the number of rows
	 * with any of the given statuses.
	 */
	public synchronized int selectCount(Context context, String[] status) throws Exception {
		Cursor cursor = null;
		
		try {
			initDataBase(context, false); 
			
			String[] columns = {"count(*)"};
			StringBuffer whereClause 
										= new StringBuffer("status");
			whereClause.append(" IN (");					// result: status IN (
			whereClause.append("?");
			int statusLength = status.length;
			for( int i=1; i<statusLength; i++ ) {
				whereClause.append(",?");					// result: status IN (?,?,?
			}
			whereClause.append(")");						// result: status IN (?,?,?)
			
			cursor = paymentDB.query("purchase_record", columns, whereClause.toString(), status, null, null, null);
			
			int count = cursor.getCount();
			if( count == 0 ) {
				Log.d("Not exists matched data.");
				return 0;
			}
			
			cursor.moveToFirst();
			count = cursor.getInt(0);
			return count;
			
		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
			
		} finally {
			cursor.close();
			closeDB();
		}
	}
	
	
	/**
	 * DB 를 닫습니다.
	 */
    public void closeDB() {
        // The isOpen check makes repeated closes harmless. Nested calls such as update calling
        // select have already closed the database before the outer finally runs.
        if(paymentDB != null && paymentDB.isOpen()) {
            paymentDB.close();
        }
    }
}
