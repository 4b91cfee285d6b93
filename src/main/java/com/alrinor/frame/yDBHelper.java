/*
 * Stores download progress records keyed by URL, plus a list of cache file entries, in a local
 * SQLite database with two tables. Callers get the single shared instance from
 * getInstanceOfDBHelper. They must call openDataBase before any read or write and pair each open
 * with closeDataBase, because a counter of opens decides when the connection really closes. Every
 * instance method is synchronized, so calls from different threads run one at a time. The inner
 * open helper creates both tables on first use and, on a schema version change, drops and
 * recreates them.
 */
package com.alrinor.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class yDBHelper {

	public final static String DB_NAME = "fileDownLoad";
	private static final int DB_VERSION = 1;
	public final static String DB_TABLE_NAME = "fileinfo";
	public final static String F_ID = "_id";
	public final static String F_START_POSITION = "startposition";
	public final static String F_END_POSITION = "endposition";
	public final static String F_COMPLETE_SIZE = "completesize";
	public final static String F_SAVEPATH = "savepath";
	public final static String F_FILE_SIZE = "filesize";
	public final static String F_URL = "url";

	public final static String DB_TABLE_NAME_CACHE = "cachefile";
	public final static String C_ID = "_id";
	public final static String C_CACHE_PATH = "cachepath";
	public final static String C_CACHE_TIME = "cachetime";
	
	private SQLiteDatabase mDatabase;
	private Context mContext;
	
	public static yDBHelper mDBhelper = null;
	/**
	 * Number of openDataBase calls not yet matched by closeDataBase.
	 */
	private int openCount = 0;

	private yDBHelper(Context nContext) {
		mContext = nContext;
	}

	/**
	 * The first call builds the instance with its Context, and later calls return that same
	 * instance and ignore their argument. The class lock keeps two threads from both creating one.
	 */
	public static synchronized yDBHelper getInstanceOfDBHelper(Context nContext) {

		if (mDBhelper == null) {
			mDBhelper = new yDBHelper(nContext);
		}
		return mDBhelper;
	}

	/**
	 * Gets a writable database from a new open helper and stores it in mDatabase, which creates
	 * the tables on first run. This must happen before any other data method, since they all use
	 * mDatabase directly.
	 */
	public synchronized void openDataBase() {
		openCount++;
		SqliteDB dbHelper = new SqliteDB(mContext);
		mDatabase = dbHelper.getWritableDatabase();
	}

	/**
	 * The connection closes only when every open is matched. For example, open, open, close leaves
	 * the count at 1 and the connection open, and one more close brings it to 0 and closes it.
	 */
	public synchronized void closeDataBase() {
		openCount--;
		if (openCount == 0) {
			if (mDatabase != null && mDatabase.isOpen()) {
				mDatabase.close();
			}
		}
	}

	/**
	 * Adds a new row without checking whether the URL already has one, so two calls for one URL
	 * leave two rows.
	 */
	public synchronized void insertFile(yFileBean nFileBean) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(F_START_POSITION, nFileBean.mStartPos);
		contentValues.put(F_END_POSITION, nFileBean.mEndPos);
		contentValues.put(F_COMPLETE_SIZE, nFileBean.mCompleteSize);
		contentValues.put(F_FILE_SIZE, nFileBean.mFileSize);
		contentValues.put(F_SAVEPATH, nFileBean.mSavePath);
		contentValues.put(F_URL, nFileBean.mUrl);
		mDatabase.insert(DB_TABLE_NAME, null, contentValues);
	}

	/**
	 * Acts as an upsert. When no row exists for the URL, one is inserted first, and the update
	 * below then writes the same values to every row with that URL, so the stored row matches the
	 * bean in both cases.
	 */
	public synchronized void updateFile(yFileBean nFileBean) {
		if (getFileByUrl(nFileBean.mUrl) == null) {
			insertFile(nFileBean);
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put(F_START_POSITION, nFileBean.mStartPos);
		contentValues.put(F_END_POSITION, nFileBean.mEndPos);
		contentValues.put(F_COMPLETE_SIZE, nFileBean.mCompleteSize);
		contentValues.put(F_FILE_SIZE, nFileBean.mFileSize);
		contentValues.put(F_SAVEPATH, nFileBean.mSavePath);
		contentValues.put(F_URL, nFileBean.mUrl);

		String[] whereArgs = new String[] { nFileBean.mUrl };
		mDatabase.update(DB_TABLE_NAME, contentValues, F_URL + "=?", whereArgs);

	}

	public synchronized void deleteFileByUrl(String nUrl) {
		String[] whereArgs = new String[] { nUrl };
		mDatabase.delete(DB_TABLE_NAME, F_URL + "=?", whereArgs);
	}

	public synchronized yFileBean getFileByUrl(String nUrl) {
		String[] whereArgs = new String[] { nUrl };

		// Passing null for columns selects all of them. With no ordering, whichever matching row
		// comes first is used.
		Cursor cursor = mDatabase.query(DB_TABLE_NAME, null, F_URL + "=?",
				whereArgs, null, null, null);

		yFileBean mFileBean = null;
		// With no matching row the method returns null, which updateFile relies on to decide
		// whether to insert.
		if (cursor.moveToNext()) {

			mFileBean = new yFileBean();
			mFileBean.mUrl = cursor.getString(cursor.getColumnIndex(F_URL));
			mFileBean.mSavePath = cursor.getString(cursor
					.getColumnIndex(F_SAVEPATH));
			mFileBean.mStartPos = cursor.getInt(cursor
					.getColumnIndex(F_START_POSITION));
			mFileBean.mEndPos = cursor.getInt(cursor
					.getColumnIndex(F_END_POSITION));
			mFileBean.mCompleteSize = cursor.getInt(cursor
					.getColumnIndex(F_COMPLETE_SIZE));
			mFileBean.mFileSize = cursor.getInt(cursor
					.getColumnIndex(F_FILE_SIZE));
		}
		// The cursor is closed on both the found and not-found paths before returning.
		cursor.close();
		return mFileBean;
	}
	
	public synchronized void insertCacheFileInfo(String nCacheName,String nCacheTime){
		ContentValues contentValues = new ContentValues();
		contentValues.put(C_CACHE_PATH, nCacheName);
		contentValues.put(C_CACHE_TIME, nCacheTime);
		mDatabase.insert(DB_TABLE_NAME_CACHE, null, contentValues);
	}
	
	/**
	 * Deletes every cache row whose time string matches exactly.
	 */
	public synchronized void deleteCacheFileInfoByTime(String nCacheTime) {
		String[] whereArgs = new String[] { nCacheTime };
		mDatabase.delete(DB_TABLE_NAME_CACHE, C_CACHE_TIME + "=?", whereArgs);
	}
	
	/**
	 * Each entry is returned as path + "@@@" + time. An empty table gives an empty list, not null.
	 */
	public synchronized ArrayList<String> getAllCacheLileInfo(){
		Cursor cursor = mDatabase.query(DB_TABLE_NAME_CACHE, null, null, null, null,
				null, null);
		ArrayList<String> cachefileList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String strData = cursor.getString(cursor
					.getColumnIndex(C_CACHE_PATH)) + "@@@" + cursor.getString(cursor
							.getColumnIndex(C_CACHE_TIME));
			cachefileList.add(strData);
		}
		cursor.close();
		return cachefileList;
	}

	private class SqliteDB extends SQLiteOpenHelper {

		public SqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = new String();
			// _id autoincrements; positions and sizes are integer columns, while path and url are
			// text with no unique constraint.
			sql = "create table " + DB_TABLE_NAME + "(" + F_ID
					+ " integer primary key AUTOINCREMENT" + ","
					+ F_START_POSITION + " integer" + "," + F_END_POSITION
					+ " integer" + "," + F_FILE_SIZE + " integer" + ","
					+ F_COMPLETE_SIZE + " integer" + "," + F_SAVEPATH
					+ " text" + "," + F_URL + " text" + ")";
			db.execSQL(sql);
			
			String cahceSql = new String();
			cahceSql = "create table " + DB_TABLE_NAME_CACHE + "(" + C_ID
					+ " integer primary key AUTOINCREMENT" + "," + C_CACHE_PATH
					+ " text" + "," + C_CACHE_TIME + " text" + ")";
			db.execSQL(cahceSql);
			
		}
		/**
		 * 升级数据库，是删除再重新创建，而不是直接更新
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + DB_TABLE_NAME);
			db.execSQL("drop table if exists " + DB_TABLE_NAME_CACHE);
			onCreate(db);
		}
	}
}
