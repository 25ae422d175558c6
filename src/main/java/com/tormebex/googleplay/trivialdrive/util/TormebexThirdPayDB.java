/*
 * Keeps payment records in one local SQLite table through a lazily created singleton. The
 * constructor opens or creates the database file at the path SDKBufDir derives from the
 * ThirdSDKManager context, then ensures the table exists. doAction is the write entry point: it
 * either upserts by userId or updates an existing userId row, and getAll reads every row back
 * newest first. doAction, deleteByUserId, queryUser, getAll, insert and update all return without
 * effect when no database handle was obtained.
 */
package com.tormebex.googleplay.trivialdrive.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.DESPlus;
import com.alritra.gamesdk.util.SDKBufDir;

import java.io.File;
import java.util.ArrayList;

public class TormebexThirdPayDB {
	static String TAG = "TormebexThirdPayDB";

	/**
	 * DES key string handed to DESPlus in the constructor.
	 */
	protected static final String key = "com.tormebex.game.thirdpay";

	protected static final String TABLE_NAME = "tuyoothirdPay";

	protected static final String COLUMN_USERID = "userId";
	protected static final String COLUMN_AMOUNT = "Amount";
	protected static final String COLUMN_AMOUNTMD5 = "AmountMD5";
	protected static final String COLUMN_APPID = "appId";
	protected static final String COLUMN_APPINFO = "appInfo";
	protected static final String COLUMN_AUTHORCODE = "authorCode";
	protected static final String COLUMN_CLIENTID = "clientId";
	protected static final String COLUMN_ORDERID = "platformOrderId";
	protected static final String COLUMN_STATUS = "status";
	protected static final String COLUMN_HAOJIE = "haojie";
	/**
	 * Holds System.currentTimeMillis() at the last insert or update. getAll sorts on this column.
	 */
	protected static final String COLUMN_TIME = "time";

	private DESPlus des = null;
	private SQLiteDatabase database = null;

	private static TormebexThirdPayDB ins = null;

	/**
	 * Both steps share one try, so a failure in DESPlus skips openDatabase and leaves database
	 * null. Callers then see isDBOK() return false.
	 */
	private TormebexThirdPayDB() {
		try {
			des = new DESPlus(key);
			openDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call builds the instance and later calls return that same object, even if opening
	 * failed. Check isDBOK before relying on it.
	 */
	public static TormebexThirdPayDB getDB() {
		if (ins == null) {
			ins = new TormebexThirdPayDB();

		}
		return ins;
	}

	/**
	 * Reports only whether a handle was ever obtained, not whether it is still open. After closeDB
	 * or delete it still returns true.
	 */
	public boolean isDBOK() {
		if (database == null) {
			return false;
		}
		return true;
	}

	public void closeDB() {
		database.close();
	}

	/**
	 * Closes the handle, then removes the file at the same path openDatabase opened. The instance
	 * keeps its closed handle afterwards.
	 */
	public void delete() {
		database.close();
		File f = new File(SDKBufDir.GetOldAccountDBFile(ThirdSDKManager
				.get().getContext()));
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Matches on the platformOrderId column, so the argument is an order id, not a user id. A null
	 * or closed database is a silent no-op.
	 */
	public void deleteByUserId(String orderId) {

		if (database == null) {
			return;
		}
		if (!database.isOpen()) {
			return;
		}
		String args[] = { orderId };
		database.delete(TABLE_NAME, COLUMN_ORDERID + "=?", args);
	}

	/**
	 * With "insert", insert runs, which itself becomes an update if the userId already exists.
	 * With "query", the row is rewritten only if userId is already present, so doAction("query",
	 * "u1", ...) with no u1 row writes nothing. Any other action does nothing. A null action
	 * throws, and the catch below absorbs it.
	 */
	public void doAction(String action, String userId, String amount,
			String amountMD5, String appId, String appInfo, String authorCode,
			String clientId, String orderId, String status,String haojie) {
		if (database == null) {
			return;
		}

		try {
			if (!database.isOpen()) {
				return;
			}
			if (action.equals("insert")) {
				insert(userId, amount, amountMD5, appId, appInfo,
						authorCode, clientId, orderId, status,haojie);
			} else if (action.equals("query")) {
				if (queryUser(userId)) {
					update(userId, amount, amountMD5, appId, appInfo,
							authorCode, clientId, orderId, status,haojie);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

	/**
	 * Returns true when at least one row has this userId. The cursor is closed before returning.
	 */
	public boolean queryUser(String userId) {
		boolean result = false;
		if (database == null) {
			return false;
		}
		String column[] = { COLUMN_USERID };
		String args[] = { userId };
		Cursor cursor = database.query(TABLE_NAME, column, COLUMN_USERID
				+ "=?", args, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				result = true;
			}
			cursor.close();
		}
		return result;
	}

	/** 返回数据库中所有的支付记录，按时间倒序 **/
	public ArrayList<String[]> getAll() {
		// Returns null if there is no database or a query step throws, and an empty list when the
		// table has no rows.
		ArrayList<String[]> array = null;
		try {
			if (database == null) {
				return null;
			}
			array = new ArrayList<String[]>();
			// time is selected but not copied into the result. Values are read back by column
			// name, so the output order need not match this projection.
			String column[] = { COLUMN_AMOUNT, COLUMN_AMOUNTMD5, COLUMN_APPID,
					COLUMN_APPINFO, COLUMN_AUTHORCODE, COLUMN_CLIENTID,
					COLUMN_ORDERID, COLUMN_STATUS, COLUMN_USERID, COLUMN_TIME,COLUMN_HAOJIE };

			Cursor cursor = database.query(TABLE_NAME, column, null, null,
					null, null, COLUMN_TIME + " DESC");
			if (cursor == null) {
				return array;
			}
			if (cursor.getCount() == 0) {
				cursor.close();
				return array;
			}
			while (cursor.moveToNext()) {
				int userId_index = cursor.getColumnIndex(COLUMN_USERID);
				int amount_index = cursor.getColumnIndex(COLUMN_AMOUNT);
				int amountMD5_index = cursor.getColumnIndex(COLUMN_AMOUNTMD5);
				int appId_index = cursor.getColumnIndex(COLUMN_APPID);
				int appInfo_index = cursor.getColumnIndex(COLUMN_APPINFO);
				int authorCode_index = cursor.getColumnIndex(COLUMN_AUTHORCODE);
				int clientId_index = cursor.getColumnIndex(COLUMN_CLIENTID);
				int orderId_index = cursor.getColumnIndex(COLUMN_ORDERID);
				int status_index = cursor.getColumnIndex(COLUMN_STATUS);
				int haojie_index = cursor.getColumnIndex(COLUMN_HAOJIE);
				
				// Each entry has 10 strings in this fixed order: userId, amount, amountMD5, appId,
				// appInfo, authorCode, clientId, orderId, status, haojie.
				String str[] = { cursor.getString(userId_index),
						cursor.getString(amount_index),
						cursor.getString(amountMD5_index),
						cursor.getString(appId_index),
						cursor.getString(appInfo_index),
						cursor.getString(authorCode_index),
						cursor.getString(clientId_index),
						cursor.getString(orderId_index),
						cursor.getString(status_index),
						cursor.getString(haojie_index) };
				array.add(str);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return array;
	}

	/**
	 * Upserts by userId. The existence check and the write both run while holding this instance's
	 * monitor, which update also uses. New rows get the current time.
	 */
	private synchronized void insert(String userId, String amount,
			String amountMD5, String appId, String appInfo, String authorCode,
			String clientId, String orderId, String status,String haojie) {

		if (database == null) {
			return;
		}
		
		if (queryUser(userId)) {
			update(userId, amount, amountMD5, appId, appInfo, authorCode,
					clientId, orderId, status,haojie);
		} else {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USERID, userId);
			values.put(COLUMN_AMOUNT, amount);
			values.put(COLUMN_AMOUNTMD5, amountMD5);
			values.put(COLUMN_APPID, appId);
			values.put(COLUMN_APPINFO, appInfo);
			values.put(COLUMN_AUTHORCODE, authorCode);
			values.put(COLUMN_CLIENTID, clientId);
			values.put(COLUMN_ORDERID, orderId);
			values.put(COLUMN_STATUS, status);
			values.put(COLUMN_HAOJIE, haojie);
			values.put(COLUMN_TIME, System.currentTimeMillis());
			database.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * Rewrites every column of all rows matching userId, including time. That moves the record to
	 * the front of getAll's result.
	 */
	private synchronized void update(String userId, String amount,
			String amountMD5, String appId, String appInfo, String authorCode,
			String clientId, String orderId, String status,String haojie) {
		if (database == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_USERID, userId);
		values.put(COLUMN_AMOUNT, amount);
		values.put(COLUMN_AMOUNTMD5, amountMD5);
		values.put(COLUMN_APPID, appId);
		values.put(COLUMN_APPINFO, appInfo);
		values.put(COLUMN_AUTHORCODE, authorCode);
		values.put(COLUMN_CLIENTID, clientId);
		values.put(COLUMN_ORDERID, orderId);
		values.put(COLUMN_STATUS, status);
		values.put(COLUMN_HAOJIE, haojie);

		values.put(COLUMN_TIME, System.currentTimeMillis());
		String args[] = { userId };
		database.update(TABLE_NAME, values, COLUMN_USERID + "=?", args);
	}

	private void openDatabase() {
		Log.d(TAG,
				"openDatabase "
						+ SDKBufDir.GetOldAccountDBFile(ThirdSDKManager
								.get().getContext()));
		try {
			database = SQLiteDatabase
					.openOrCreateDatabase(
							SDKBufDir.GetOldAccountDBFile(ThirdSDKManager.get()
									.getContext()), null);
			// Every column is varchar(100) and only userId is NOT NULL. There is no key
			// constraint, so one row per userId depends on insert checking queryUser first.
			database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
					+ COLUMN_USERID + " varchar(100) NOT NULL , " + COLUMN_AMOUNT
					+ " varchar(100) DEFAULT NULL, " + COLUMN_AMOUNTMD5
					+ " varchar(100) DEFAULT NULL, " + COLUMN_APPID
					+ " varchar(100) DEFAULT NULL, " + COLUMN_APPINFO
					+ " varchar(100) DEFAULT NULL, " + COLUMN_AUTHORCODE
					+ " varchar(100) DEFAULT NULL, " + COLUMN_CLIENTID
					+ " varchar(100) DEFAULT NULL, " + COLUMN_ORDERID
					+ " varchar(100) DEFAULT NULL, " + COLUMN_STATUS
					+ " varchar(100) DEFAULT NULL, " + COLUMN_HAOJIE
					+ " varchar(100) DEFAULT NULL, " + COLUMN_TIME
					+ " varchar(100) DEFAULT NULL )");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
