/*
 * Keeps a local SQLite record of hot item ids that have been read, through static methods that
 * share one write handle and one read handle. Callers must pass a Context to setmContext before
 * the first insertHot or isExistHot, because both call open, which builds HotSqliteDB from that
 * stored context. open reopens a handle only when it is null or closed, so repeated calls reuse
 * the same connections. HotSqliteDB creates the single-column readedHot table on first open and
 * drops and recreates it when the version changes.
 */
package com.alrinor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HotDBHelper {
	private static  Context mContext;
	/**
	 * Shared by every caller; filled lazily by openWrite and openRead and reused while still open.
	 */
	static SQLiteDatabase  sldb_r, sldb_w;
	private static  String DB_NAME = "hotdatabase.db"; // 创建的数据库文件名称
	private static  int DB_VERSION = 1; // 数据库版本号

	private static  void open() {
		openWrite();
		openRead();
	}

	private static  void openWrite() {
		if (null == sldb_w || !sldb_w.isOpen()) {
			HotSqliteDB sq = new HotSqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static  void openRead() {
		if (null == sldb_r || !sldb_r.isOpen()) {
			HotSqliteDB sq = new HotSqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}

	/**
	 * 插入一条HOT数据到 hot表 中
	 * 
	 * @param hotId
	 * @return
	 */
	public static  boolean insertHot(String hotId) {
		boolean result = true;
		open();
		String sql = "insert into readedHot(hotId)values(?)";
		try {
			sldb_w.execSQL(sql, new Object[] { hotId });
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 判断hot是否存在
	 * 
	 * @param hotId
	 * @return
	 */
	public static  boolean isExistHot(String hotId) {
		boolean exists = true;
		String Sql = "select * from readedHot  where hotId =? ";
		open();
		Cursor c = sldb_r.rawQuery(Sql, new String[] { hotId });
		// Only the first row matters: any match for hotId means it exists, and the cursor is
		// closed on both branches.
		if (c.moveToNext()) {
			c.close();
		} else {
			c.close();
			exists = false;
		}
		return exists;
	}

	@Override
	protected void finalize() throws Throwable {
		if (sldb_r != null && sldb_r.isOpen()) {
			sldb_r.close();
		}
		if (sldb_w != null && sldb_w.isOpen()) {
			sldb_w.close();
		}
		super.finalize();
	}

	// ------------------------帮助类-----------------------------------
	
    public static void setmContext(Context mContext) {
    	// Only the first non-null context is kept; later calls are ignored, so the stored context
    	// does not change once set.
    	if (HotDBHelper.mContext==null&&mContext!=null){
    		HotDBHelper.mContext=mContext;
    	}
	}

	private static  class HotSqliteDB extends SQLiteOpenHelper {
		public HotSqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase sdb) {

			String sql = "CREATE TABLE IF NOT EXISTS readedHot(hotId nvarchar(6))";

			sdb.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
			// Upgrading discards all stored ids before the table is recreated.
			sdb.execSQL("drop table if exists readedHot");
			onCreate(sdb);
		}
	}
}
