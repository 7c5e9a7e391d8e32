/*
 * Keeps notifications in one SQLite table and serves the app's list, count, update and cleanup
 * requests against it. Every reader maps columns by position 0 to 11 into a NotificationVo, so the
 * column order built in onCreate must stay in step with those reads and with the ContentValues
 * writers. Most public methods open the database through the helper, run one statement or query,
 * and close it before returning. Rows are scoped by merchant_id or user_id, where a row holding 0
 * matches every caller, and rows with is_admin set are hidden from non-admin queries. onUpgrade
 * keeps data across a version change by copying rows out to a temporary table and back.
 */
package com.raltevan.uno.notifications.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltevan.uno.notifications.interfaces.NotificationConstants;
import com.raltevan.uno.notifications.utils.UtilManager;
import com.raltevan.uno.notifications.vo.CategoryVO;
import com.raltevan.uno.notifications.vo.NotificationVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate on a fresh database file and onUpgrade
 * when the version passed to the constructor is higher than the stored one.
 */
public class NotificationDatabaseHandler extends SQLiteOpenHelper implements NotificationConstants {

	/**
	 * The schema in onCreate fixes the column positions: n_id 0, title 1, desc 2, createddate 3,
	 * exp_date 4, createdtime 5, category 6, category_id 7, notificationstatus 8, merchant_id 9,
	 * user_id 10, is_admin 11. Every index-based read relies on this order.
	 */
	public static final String TABLE_NOTIFICATIONS = "notifications";
	/**
	 * Holds rows only while onUpgrade rebuilds the main table, and is dropped at the end of that
	 * method.
	 */
	public static final String TEMP_TABLE_NOTIFICATIONS = "TempNotifications";
	public static final String KEY_ID = "n_id";
	public static final String KEY_DESC = "desc";
	public static final String KEY_DATE = "createddate";
	public static final String KEY_EXP_DATE = "exp_date";
	/**
	 * Writers put the vo's exp_time in this column, and deleteExpiredNotifications parses it as
	 * the moment a row expires.
	 */
	public static final String KEY_TIME = "createdtime";
	/**
	 * The unread-count queries compare it against 'UR' and also test it by substring against a
	 * user id.
	 */
	public static final String KEY_STATUS = "notificationstatus";
	public static final String KEY_HEADER = "title";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_CATEGORY_ID = "category_id";
	public static final String KEY_MERCHNT_ID = "merchant_id";
	public static final String KEY_USER_ID = "user_id";
	/**
	 * Written from a boolean, which SQLite stores as 1 or 0. Readers turn it back with getInt(11)
	 * > 0, and non-admin queries keep only rows where it is 0.
	 */
	public static final String KEY_IS_ADMIN = "is_admin";

	public NotificationDatabaseHandler(Context context, String name, int version) {

		// A null CursorFactory makes queries return the default cursor type.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createddate defaults to the insert time, and category and category_id default to General
		// and G1. Every writer here puts all columns, though, so a null field in the vo is stored
		// as an explicit NULL and the default is not applied.
		String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "
				+ TABLE_NOTIFICATIONS + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_HEADER + " TEXT," + KEY_DESC
				+ " TEXT," + KEY_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP," + KEY_EXP_DATE + " DATETIME,"
				+ KEY_TIME + " TEXT," + KEY_CATEGORY + " TEXT  DEFAULT '" + "General"
				+ "'," + KEY_CATEGORY_ID + " TEXT DEFAULT 'G1'," + KEY_STATUS
				+ " TEXT, " + KEY_MERCHNT_ID + " TEXT, " + KEY_USER_ID + " TEXT, " + KEY_IS_ADMIN + " TEXT " + ")";
		db.execSQL(CREATE_NOTIFICATION_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Create temp table

		String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "
				+ TEMP_TABLE_NOTIFICATIONS + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_HEADER + " TEXT," + KEY_DESC
				+ " TEXT," + KEY_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP," + KEY_EXP_DATE + " DATETIME,"
				+ KEY_TIME + " TEXT," + KEY_CATEGORY + " TEXT  DEFAULT '" + "General"
				+ "'," + KEY_CATEGORY_ID + " TEXT DEFAULT 'G1'," + KEY_STATUS
				+ " TEXT, " + KEY_MERCHNT_ID + " TEXT, " + KEY_USER_ID + " TEXT, " + KEY_IS_ADMIN + " TEXT " + ")";

		// Same schema as onCreate under the temporary name. The copy needs a separate table
		// because the original is dropped before it is rebuilt.
		db.execSQL(CREATE_NOTIFICATION_TABLE);

		// Populate temp table with the db data
		String standardQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS;

		// Each row is read by position and written to the temp table with its n_id kept, so ids
		// survive the rebuild.
		Cursor cursor = db.rawQuery(standardQuery, null);
		// moveToFirst is false on an empty table, so the loop body never runs and nothing is
		// copied.
		if (cursor.moveToFirst()) {
			do {
				NotificationVo vo = new NotificationVo();
				vo.setId(cursor.getLong(0));
				vo.setTitle(cursor.getString(1));
				vo.setDesc(cursor.getString(2));
				vo.setDate(cursor.getString(3));
				vo.setExp_date(cursor.getString(4));
				vo.setExp_time(cursor.getString(5));
				vo.setCategory(cursor.getString(6));
				vo.setCategory_id(cursor.getString(7));
				vo.setStatus(cursor.getString(8));
				vo.setMerchantID(cursor.getLong(9));
				vo.setUserID(cursor.getLong(10));
				vo.setAdmin(cursor.getInt(11) > 0);
				insertNotificationTemp(vo,db);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);

		// Create tables again
		onCreate(db);

		// Populate the data back
		String standardQueryTemp = "SELECT  * FROM " + TEMP_TABLE_NOTIFICATIONS;

		// Copies rows back through the private insertNotification, which writes with the db handed
		// to onUpgrade. Calling getWritableDatabase from inside onUpgrade would throw instead.
		Cursor cursorTemp = db.rawQuery(standardQueryTemp, null);
		if (cursorTemp.moveToFirst()) {
			do {
				NotificationVo vo = new NotificationVo();
				vo.setId(cursorTemp.getLong(0));
 				vo.setTitle(cursorTemp.getString(1));
 				vo.setDesc(cursorTemp.getString(2));
 				vo.setDate(cursorTemp.getString(3));
				vo.setExp_date(cursorTemp.getString(4));
				vo.setExp_time(cursorTemp.getString(5));
				vo.setCategory(cursorTemp.getString(6));
				vo.setCategory_id(cursorTemp.getString(7));
 				vo.setStatus(cursorTemp.getString(8));
				vo.setMerchantID(cursorTemp.getLong(9));
				vo.setUserID(cursorTemp.getLong(10));
				vo.setAdmin(cursorTemp.getInt(11) > 0);
 				insertNotification(vo,db);
			} while (cursorTemp.moveToNext());
		}
		cursorTemp.close();
		// Drop temp table
		db.execSQL("DROP TABLE IF EXISTS " + TEMP_TABLE_NOTIFICATIONS);
	}

	// Insert new row in Notification Database
	private long insertNotification(NotificationVo vo,SQLiteDatabase db) {
		// Used by onUpgrade to restore rows. db.insert returns the new row id, or -1 if SQLite
		// rejects the row.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, vo.getId());
		values.put(KEY_HEADER, vo.getTitle());
		values.put(KEY_DESC, vo.getDesc());
		values.put(KEY_DATE, vo.getDate());
		values.put(KEY_EXP_DATE, vo.getExp_date());
		values.put(KEY_TIME, vo.getExp_time());
		values.put(KEY_CATEGORY, vo.getCategory());
		values.put(KEY_CATEGORY_ID, vo.getCategory_id());
		values.put(KEY_STATUS, vo.getStatus());
		values.put(KEY_MERCHNT_ID, vo.getMerchantID());
		values.put(KEY_USER_ID, vo.getUserID());
		values.put(KEY_IS_ADMIN, vo.isAdmin());
		// Inserting Row
		return db.insert(TABLE_NOTIFICATIONS, null, values);
	}

	// Insert new row in "Temp Notification" Database
	private long insertNotificationTemp(NotificationVo vo,SQLiteDatabase db) {
		// Mirrors the method above but targets the temporary table, so both must change whenever a
		// column is added or moved.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, vo.getId());
		values.put(KEY_HEADER, vo.getTitle());
		values.put(KEY_DESC, vo.getDesc());
		values.put(KEY_DATE, vo.getDate());
		values.put(KEY_EXP_DATE, vo.getExp_date());
		values.put(KEY_TIME, vo.getExp_time());
		values.put(KEY_CATEGORY, vo.getCategory());
		values.put(KEY_CATEGORY_ID, vo.getCategory_id());
		values.put(KEY_STATUS, vo.getStatus());
		values.put(KEY_MERCHNT_ID, vo.getMerchantID());
		values.put(KEY_USER_ID, vo.getUserID());
		values.put(KEY_IS_ADMIN, vo.isAdmin());
		// Inserting Row
		return db.insert(TEMP_TABLE_NOTIFICATIONS, null, values);
	}

	// Updating Single Notification
	public int updateNotification(long id, String status) {
		// Sets only the status of the row with this id. It returns the number of rows changed: 0
		// when no row has that id, and at most 1 because n_id is the primary key.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_STATUS, status);

		// updating row
		int returned = db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ? ",
				new String[] { String.valueOf(id) });
		db.close();
		return returned;
	}

	// Update the desc of the notification
	public void updateNotificationById(long id, final String desc,final NotificationVo vo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Appends the new text after the stored text with a single space. For example, stored
		// "Order packed" plus desc "Out for delivery" gives "Order packed Out for delivery". If
		// either side is null, the column is set to desc alone, so a null desc writes NULL.
		if (vo.getDesc()!=null && desc!=null)
			values.put(KEY_DESC, vo.getDesc() + " " + desc);
		else
			values.put(KEY_DESC, desc);

		// updating row
		db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ? ",
				new String[] { String.valueOf(id) });
		db.close();
	}

	// Update all fields of the notification
	public void updateNotificationById(long id ,NotificationVo vo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// n_id is written too, so the row found by id takes vo.getId() as its key when the two
		// differ. Every other column is replaced, and a null field in the vo becomes NULL.
		values.put(KEY_ID, vo.getId());
		values.put(KEY_HEADER, vo.getTitle());
		values.put(KEY_DESC, vo.getDesc());
		values.put(KEY_DATE, vo.getDate());
		values.put(KEY_EXP_DATE, vo.getExp_date());
		values.put(KEY_TIME, vo.getExp_time());
		values.put(KEY_CATEGORY, vo.getCategory());
		values.put(KEY_CATEGORY_ID, vo.getCategory_id());
		values.put(KEY_STATUS, vo.getStatus());
		values.put(KEY_MERCHNT_ID, vo.getMerchantID());
		values.put(KEY_USER_ID, vo.getUserID());
		values.put(KEY_IS_ADMIN, vo.isAdmin());

		// updating row
		db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ? ",
				new String[] { String.valueOf(id) });
		db.close();
	}

	// Insert a new notification, or append its desc to the existing one with the same id
	public long insertNotification(NotificationVo vo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, vo.getId());
		values.put(KEY_HEADER, vo.getTitle());
		values.put(KEY_DESC, vo.getDesc());
		values.put(KEY_DATE, vo.getDate());
		values.put(KEY_EXP_DATE, vo.getExp_date());
		values.put(KEY_TIME, vo.getExp_time());
		values.put(KEY_CATEGORY, vo.getCategory());
		values.put(KEY_CATEGORY_ID, vo.getCategory_id());
		values.put(KEY_STATUS, vo.getStatus());
		values.put(KEY_MERCHNT_ID, vo.getMerchantID());
		values.put(KEY_USER_ID, vo.getUserID());
		values.put(KEY_IS_ADMIN, vo.isAdmin());
		// For an unknown id, getNotification throws because it reads the first row of an empty
		// cursor. The empty catch turns that into existing == null, which is the signal to insert.
		NotificationVo existing = null;
		try {
			existing = getNotification((int) vo.getId());
		} catch (Exception e) {
		}
		long returned;
		if (existing == null) {
			// Returns the new row id, or -1 if SQLite rejects the insert.
			returned = db.insert(TABLE_NOTIFICATIONS, null, values);
			db.close();
		} else {
			// A repeated id merges instead of inserting. Only vo's desc is appended to the stored
			// one, the other fields of vo are not written, and 0 is returned.
			updateNotificationById(vo.getId(), vo.getDesc(), existing);
			returned = 0L;
		}
		return returned;
	}

	/**
	 * Fills a vo from the row with this primary key, using the projection order, which matches the
	 * table order. A missing id makes the first cursor read throw instead of returning an empty
	 * vo, and insertNotification depends on that.
	 */
	public NotificationVo getNotification(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_NOTIFICATIONS, new String[] { KEY_ID,
				KEY_HEADER, KEY_DESC, KEY_DATE, KEY_EXP_DATE, KEY_TIME, KEY_CATEGORY,
				KEY_CATEGORY_ID, KEY_STATUS, KEY_MERCHNT_ID, KEY_USER_ID, KEY_IS_ADMIN}, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		NotificationVo vo = new NotificationVo();
		if (cursor != null) {
			cursor.moveToFirst();
			vo.setId(cursor.getLong(0));
 			vo.setTitle(cursor.getString(1));
 			vo.setDesc(cursor.getString(2));
 			vo.setDate(cursor.getString(3));
			vo.setExp_date(cursor.getString(4));
			vo.setExp_time(cursor.getString(5));
			vo.setCategory(cursor.getString(6));
			vo.setCategory_id(cursor.getString(7));
 			vo.setStatus(cursor.getString(8));
			vo.setMerchantID(cursor.getLong(9));
			vo.setUserID(cursor.getLong(10));
			vo.setAdmin(cursor.getInt(11) > 0);
			db.close();
			cursor.close();
		}
		return vo;
	}

	/**
	 * The query has no ORDER BY, so the row taken by moveToLast is the last one in whatever order
	 * SQLite scans the table. On an empty table moveToLast is false and a blank vo is returned.
	 */
	public NotificationVo getLastNotification() {
		String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		NotificationVo vo = new NotificationVo();
		if (cursor.moveToLast()) {
			vo.setId(cursor.getLong(0));
 			vo.setTitle(cursor.getString(1));
 			vo.setDesc(cursor.getString(2));
 			vo.setDate(cursor.getString(3));
			vo.setExp_date(cursor.getString(4));
			vo.setExp_time(cursor.getString(5));
			vo.setCategory(cursor.getString(6));
			vo.setCategory_id(cursor.getString(7));
 			vo.setStatus(cursor.getString(8));
			vo.setMerchantID(cursor.getLong(9));
			vo.setUserID(cursor.getLong(10));
			vo.setAdmin(cursor.getInt(11) > 0);
			db.close();
		}
		cursor.close();
		return vo;
	}

	/**
	 * Only vo.getId() is used. Deleting an id that is not present changes nothing.
	 */
	public void deleteNotification(NotificationVo vo) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NOTIFICATIONS, KEY_ID + " = ?",
				new String[] { String.valueOf(vo.getId()) });
		db.close();
	}

	/**
	 * For General, category is the only filter, so every General row comes back whatever its
	 * merchant or expiry. Other categories keep only this merchant's rows whose exp_date day is
	 * after today in UTC, as date('now') gives. A row expiring today, or one with a NULL exp_date,
	 * is left out.
	 */
	public List<NotificationVo> getAllNotificationsBYMerchantID(
			String category, String merchantid) {
		List<NotificationVo> catagoryList = new ArrayList<NotificationVo>();
		String selectQuery = "";
		String[] selectionArgs;
		if (category.equalsIgnoreCase("General")) {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
					+ " where " + KEY_CATEGORY + " = ?";
			selectionArgs = new String[] { category };
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
 					+ " where " + KEY_CATEGORY + " = ? and " +
					"date("+KEY_EXP_DATE+")> date('now') and " + KEY_MERCHNT_ID
					+ " = ?";
			selectionArgs = new String[] { category, merchantid };
		}
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
		if (cursor.moveToFirst()) {
			do {
				NotificationVo vo = new NotificationVo();
				vo.setId(cursor.getLong(0));
  				vo.setTitle(cursor.getString(1));
  				vo.setDesc(cursor.getString(2));
  				vo.setDate(cursor.getString(3));
				vo.setExp_date(cursor.getString(4));
				vo.setExp_time(cursor.getString(5));
				vo.setCategory(cursor.getString(6));
				vo.setCategory_id(cursor.getString(7));
 				vo.setStatus(cursor.getString(8));
				vo.setMerchantID(cursor.getLong(9));
				vo.setUserID(cursor.getLong(10));
				vo.setAdmin(cursor.getInt(11) > 0);

 				catagoryList.add(vo);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// There is no ORDER BY here, so the reverse only flips the order the cursor returned.
		Collections.reverse(catagoryList);
		return catagoryList;
	}

	public List<NotificationVo> getAllNotificationsByMerchantID(long userId,
			long merchantId, String category,boolean isAdmin) {
		List<NotificationVo> catagoryList = new ArrayList<NotificationVo>();
		String selectQuery = "";
		// Both branches match rows for this merchant or merchant 0 in the bound category. Admins
		// see all of them, while other callers see only rows with is_admin 0.
		if(isAdmin) {
			selectQuery = "SELECT * FROM " + TABLE_NOTIFICATIONS +
					" where " + KEY_CATEGORY + " = ? and "+
					"("+KEY_MERCHNT_ID + " = '" + merchantId + "' or " + KEY_MERCHNT_ID + " = 0)"+
 					" order by " + KEY_DATE;
		} else {
			selectQuery = "SELECT * FROM " + TABLE_NOTIFICATIONS +
					" where " + KEY_CATEGORY + " = ? and "+
					"("+KEY_MERCHNT_ID + " = '" + merchantId + "' or " + KEY_MERCHNT_ID + " = 0)"+
 					" and "+ KEY_IS_ADMIN + "=0"+" order by " + KEY_DATE;
 		}

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { category });
		if (cursor.moveToFirst()) {
			do {
				NotificationVo vo = new NotificationVo();
				vo.setId(cursor.getLong(0));
 				vo.setTitle(cursor.getString(1));
 				vo.setDesc(cursor.getString(2));
 				vo.setDate(cursor.getString(3));
				vo.setExp_date(cursor.getString(4));
				vo.setExp_time(cursor.getString(5));
				vo.setCategory(cursor.getString(6));
				vo.setCategory_id(cursor.getString(7));
				vo.setStatus(cursor.getString(8));
 				vo.setMerchantID(cursor.getLong(9));
				vo.setUserID(cursor.getLong(10));
				vo.setAdmin(cursor.getInt(11) > 0);
				catagoryList.add(vo);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// The SQL sorts by createddate ascending, so reversing it puts the newest first.
		Collections.reverse(catagoryList);
		return catagoryList;
	}

	public List<NotificationVo> getAllNotificationsByUserID(String category,
			long userID) {
		List<NotificationVo> catagoryList = new ArrayList<NotificationVo>();
		String selectQuery = "";
		// General rows come back for every user. Other categories keep rows for this user or user
		// 0 whose exp_date day is after today or whose exp_date is an empty string. A NULL
		// exp_date passes neither test.
		if (category.equalsIgnoreCase("General")) {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS + " where "
					+ KEY_CATEGORY + " = ?order by " + KEY_DATE;
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS + " where "
					+ KEY_CATEGORY + " = ? "+
 					" and (" + KEY_USER_ID + " = '" + userID + "' or "+KEY_USER_ID+" = 0)"+
 					" and (date(" + KEY_EXP_DATE + ")> date('now') or "+ KEY_EXP_DATE +"='')"+" order by " + KEY_DATE;
		}
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { category });
		if (cursor.moveToFirst()) {
			do {
				NotificationVo vo = new NotificationVo();

 				vo.setId(cursor.getLong(0));
 				vo.setTitle(cursor.getString(1));
 				vo.setDesc(cursor.getString(2));
 				vo.setDate(cursor.getString(3));
				vo.setExp_date(cursor.getString(4));
				vo.setExp_time(cursor.getString(5));
				vo.setCategory(cursor.getString(6));
				vo.setCategory_id(cursor.getString(7));
 				vo.setStatus(cursor.getString(8));
				vo.setMerchantID(cursor.getLong(9));
				vo.setUserID(cursor.getLong(10));
				vo.setAdmin(cursor.getInt(11) > 0);
 				catagoryList.add(vo);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// Reverses the createddate ascending order to newest first.
		Collections.reverse(catagoryList);
		return catagoryList;
	}

	// Getting All Category
	public List<CategoryVO> getAllCategories(long userId, long merchantID,boolean isAdmin) {
		// Builds one CategoryVO per distinct non-null category other than General that has at
		// least one visible notification for this merchant and admin flag.
		List<CategoryVO> catagoryList = new ArrayList<CategoryVO>();
		SQLiteDatabase db = this.getWritableDatabase();
		// The first argument true makes this SELECT DISTINCT category, so each category is visited
		// once.
		Cursor cursor = db.query(true, TABLE_NOTIFICATIONS,
				new String[] { KEY_CATEGORY }, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(0) != null) {
					final CategoryVO vo = new CategoryVO();
 					if (!cursor.getString(0).equalsIgnoreCase("General")) {
						final List<NotificationVo> notificationList = getAllNotificationsByMerchantID(
								userId, merchantID, cursor.getString(0),isAdmin);

						// The list arrives newest first, so reversing it again gives createddate
						// ascending, oldest first, within each category.
						Collections.reverse(notificationList);
						vo.setNotificationVos(notificationList);
						vo.setCategory(cursor.getString(0));
						// A category whose filtered list is empty is not added, even though its vo
						// was filled.
						if(notificationList != null && notificationList.size() > 0)
							catagoryList.add(vo);
					}
					
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return catagoryList;
	}

	// Getting Badge Count
	public int getNotificationCountbyMerchantId(long userId, long merchantId,boolean isAdmin) {
		// Counts unread rows for the badge. A row counts if its status is exactly 'UR' or its
		// status text does not contain the digits of userId: with userId 57, a status of 'UR'
		// counts and one containing 57 does not. A NULL status fails both tests. These two bound
		// values limit merchant_id to this merchant or 0, and non-admins skip rows with is_admin
		// set.
		String[] selectionArgs={String.valueOf(merchantId),"0"};
		String selectQuery = "";
		if(isAdmin) {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS +
					" where (" + KEY_STATUS + " = 'UR' or " + KEY_STATUS + " not Like '%"
					+ userId + "%')  and " + KEY_MERCHNT_ID
					+ " IN (?,?)";
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS +
					" where (" + KEY_STATUS + " = 'UR' or " + KEY_STATUS + " not Like '%"
					+ userId + "%')  and " + KEY_MERCHNT_ID
					+ " IN (?,?)"+" and "+ KEY_IS_ADMIN + "=0";
		}
		SQLiteDatabase db = this.getWritableDatabase();
 		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
		int i = cursor.getCount();
		cursor.close();
		db.close();

		return i;
	}

	public int getNotificationCountByCategoryMerchantID(long userId,
			long merchantId, String category,boolean isAdmin) {
		String selectQuery = "";
		// Uses the same unread rule as getNotificationCountbyMerchantId, narrowed to the bound
		// category, with merchant ids limited to this merchant or 0.
		if(isAdmin) {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS +
					" where (" + KEY_STATUS + " = 'UR' or " + KEY_STATUS
					+ " not Like '%" + userId + "%')  and (" + KEY_MERCHNT_ID + " = '" + merchantId + "' or "+KEY_MERCHNT_ID+" = 0)" +
					"and " + KEY_CATEGORY + " = ?";
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS +
					" where (" + KEY_STATUS + " = 'UR' or " + KEY_STATUS
					+ " not Like '%" + userId + "%')  and (" + KEY_MERCHNT_ID + " = '" + merchantId + "' or "+KEY_MERCHNT_ID+" = 0)" +
					"and " + KEY_CATEGORY + " = ? and "+KEY_IS_ADMIN + "=0";
		}
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { category });

		int i = cursor.getCount();
		cursor.close();
		db.close();

		return i;
	}

	// Getting Badge Count for user ID
	public int getNotificationCountbyUserId(long userId) {
		// Uses the same unread rule, scoped by user_id to this user or 0, with no category or
		// admin filter.
		String[] selectionArgs={String.valueOf(userId),"0"};
		String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
				+ " where (" + KEY_STATUS + " = 'UR' or " + KEY_STATUS
				+ " not Like '%" + userId + "%')  and " + KEY_USER_ID
				+ " IN (?,?)";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

		int i = cursor.getCount();
		cursor.close();
		db.close();

		return i;
	}

	// Getting Badge Count for category
	public int getNotificationCountByCategoryUserId(long userId, String category) {
		String selectQuery = "";
		// For General, only the unread rule and the category apply, so General rows count for
		// every user. Other categories also require user_id to be this user or 0.
		if (category.equalsIgnoreCase("General")) {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
					+ " where (" + KEY_STATUS + " = 'UR' or " + KEY_STATUS
					+ " not Like '%" + userId + "%')  and " + KEY_CATEGORY + " = ?";
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
					+ " where (" + KEY_STATUS + " = 'UR' or " + KEY_STATUS
					+ " not Like '%" + userId + "%')  and (" + KEY_USER_ID+" = '"+userId+"' or "+KEY_USER_ID+" = 0)"+"and "
					+ KEY_CATEGORY + " = ?";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { category });

		int i = cursor.getCount();
		cursor.close();
		db.close();

		return i;
	}

	public int getALLNotificationCountByCategoryUserId(long userId, String category) {
		String selectQuery = "";
		// Totals rows in a category without the unread rule, using the same General and user
		// scoping as getNotificationCountByCategoryUserId.
		if (category.equalsIgnoreCase("General")) {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
					+ " where "
					+ KEY_CATEGORY + " = ?";
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
					+ " where (" + KEY_USER_ID+" = '"+userId+"' or "+KEY_USER_ID+" = 0)"+" and " +KEY_CATEGORY + " = ?";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { category });

		int i = cursor.getCount();
		cursor.close();
		db.close();

		return i;
	}

	public int getALLNotificationCountByCategoryMerchantId(long userId, long merchantId, String category,boolean isAdmin) {
		String selectQuery = "";
		// Total counterpart of getNotificationCountByCategoryMerchantID: the same merchant-or-0
		// and admin filters, but no status test.
		if(isAdmin) {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
					+ " where "+"("+KEY_MERCHNT_ID+" = '" + merchantId +"' or "+KEY_MERCHNT_ID+" = 0)"+
					" and " +KEY_CATEGORY + " = ?";
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS
					+ " where "+"("+KEY_MERCHNT_ID+" = '" + merchantId +"' or "+KEY_MERCHNT_ID+" = 0)"+
					" and " +KEY_CATEGORY + " = ? and "+KEY_IS_ADMIN + "=0";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { category });

		int i = cursor.getCount();
		cursor.close();
		db.close();

		return i;
	}

	/**
	 * Removes this merchant's rows whose createdtime value, parsed as yyyy-MM-dd HH:mm:ss in the
	 * device's default time zone, is earlier than the current time. Rows of other merchants are
	 * untouched.
	 */
	public void deleteExpiredNotifications(long merchantID){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String selectQuery = "";

		selectQuery = "SELECT * FROM " + TABLE_NOTIFICATIONS
				+ " where " + KEY_MERCHNT_ID + " = " + merchantID;

		db = this.getWritableDatabase();
		cursor = db.rawQuery(selectQuery, null);

		// delete every row whose expiry time has passed
		if (cursor.moveToFirst()) {
			do {
				try {
					Calendar cal = Calendar.getInstance();
					Date currentLocalTime = cal.getTime();
					// Column 5 is createdtime, which writers fill from the vo's exp_time.
					String notificationTime = cursor.getString(5);

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date notificationExpiryTime = sdf.parse(notificationTime);

					// The comparison is strict, so a value equal to the current millisecond is
					// kept.
					if(notificationExpiryTime.getTime() < currentLocalTime.getTime())
						db.delete(TABLE_NOTIFICATIONS, KEY_ID + " = ?", new String[]{String.valueOf(cursor.getString(0))});

				} catch (ParseException e) {
					// Text in any other shape ends up here. The row is kept and the loop moves on
					// to the next one.
					e.printStackTrace();
				} catch (Exception e){
					// Any other failure is printed and the row kept as well; for example, a NULL
					// column makes parse throw.
					e.printStackTrace();
				}
 			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}

	/**
	 * Deletes every row whose createddate, turned into a Date by
	 * UtilManager.ConvertMilliSecondsToFormattedDate, falls before the current time minus 10 days.
	 */
	public void deleteOldNotifications() {
		List<NotificationVo> catagoryList = new ArrayList<NotificationVo>();
		// Select All Query
		String selectQuery = "select " + KEY_DATE + "," + KEY_ID
				+ " from " + TABLE_NOTIFICATIONS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				NotificationVo vo = new NotificationVo();
				vo.setId(cursor.getLong(1));
				Calendar cal = Calendar.getInstance();
				// The cutoff is recomputed for each row as now minus 10 calendar days. A row
				// created 11 days ago is before it and is deleted, while one created 9 days ago
				// stays.
				cal.add(Calendar.DATE, -10);
				if (UtilManager.ConvertMilliSecondsToFormattedDate(
						cursor.getString(0)).before(cal.getTime())) {
					// deleteNotification matches on the id alone, so the vo only needs the id set
					// above.
					deleteNotification(vo);
				}

				catagoryList.add(vo);

			} while (cursor.moveToNext());
		}
		// clean up
		cursor.close();
		db.close();
	}

}
