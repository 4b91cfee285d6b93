package com.frame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.frame.bean.yFileBean;

import java.util.ArrayList;

/**
 * 数据库操作类，用于存储下载文件的基本信息，缓存文件的基本信息
 */

public class yDBHelper {
    public static final String DB_NAME = "yekframe";
    public static final String DB_TABLE_NAME_CACHE = "cachefile";
    public static final String DB_TABLE_NAME = "fileinfo";
    public static final String F_ID = "_id";
    public static final String F_URL = "url";
    public static final String F_START_POSITION = "startposition";
    public static final String F_END_POSITION = "endposition";
    public static final String F_COMPLETE_SIZE = "completesize";
    public static final String F_FILE_SIZE = "filesize";
    public static final String F_SAVEPATH = "savepath";

    public static final String C_ID = "_id";
    public static final String C_CACHE_PATH = "cachepath";
    public static final String C_CACHE_TIME = "cachetime";

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 1;

    public static yDBHelper mDBhelper = null;
    private Context mContext = null;
    private SQLiteDatabase mDatabase = null;
    /**
     * Counts openDataBase calls minus closeDataBase calls; the database is closed only when this
     * returns to zero.
     */
    private int openCount = 0;

    private yDBHelper(Context context) {
        mContext = context;
    }

    /**
     * Keeps the first context passed; later calls with another context reuse the existing
     * instance.
     */
    public static synchronized yDBHelper getInstanceOfDBHelper(Context context) {
        if (mDBhelper == null)
            mDBhelper = new yDBHelper(context);
        return mDBhelper;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDataBase() {
        // Every query and write below assumes openDataBase has been called first, or mDatabase is
        // null.
        openCount--;
        if (openCount == 0 && mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    /**
     * 删除缓存数据库中的数据
     *
     * @param time 时间戳
     */
    public synchronized void deleteCacheFileInfoByTime(String time) {
        mDatabase
                .delete(DB_TABLE_NAME_CACHE, C_CACHE_TIME + "=?", new String[]{time});
    }

    /**
     * 根据URL删除下载记录
     *
     * @param url 文件的路径
     */
    public synchronized void deleteFileByUrl(String url) {
        mDatabase.delete(DB_TABLE_NAME, F_URL + "=?", new String[]{url});
    }

    /**
     * 查询所有未清空的缓存文件路径
     */
    public synchronized ArrayList<String> getAllCacheLileInfo() {
        Cursor cursor = mDatabase.query(DB_TABLE_NAME_CACHE, null, null, null,
                null, null, null);
        ArrayList<String> sList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each entry is the path and the time joined by "@@@", so a path containing "@@@"
            // cannot be split back reliably.
            sList.add(cursor.getString(cursor.getColumnIndex(C_CACHE_PATH)) + "@@@"
                    + cursor.getString(cursor.getColumnIndex(C_CACHE_TIME)));
        }
        cursor.close();
        return sList;
    }

    /**
     * 通过文件下载的URL来查询文件信息
     *
     * @param url 文件的路径
     */
    public synchronized yFileBean getFileByUrl(String url) {
        Cursor cursor = mDatabase.query(DB_TABLE_NAME, null, F_URL + "=?",
                new String[]{url}, null, null, null);
        yFileBean yFileInfoBean;
        // Only the first row for a URL is read; duplicates from repeated inserts are ignored here.
        if (cursor.moveToNext()) {
            yFileInfoBean = new yFileBean();
            yFileInfoBean.mUrl = cursor.getString(cursor.getColumnIndex(F_URL));
            yFileInfoBean.mSavePath = cursor.getString(cursor
                    .getColumnIndex(F_SAVEPATH));
            yFileInfoBean.mStartPos = cursor.getInt(cursor
                    .getColumnIndex(F_START_POSITION));
            yFileInfoBean.mEndPos = cursor.getInt(cursor
                    .getColumnIndex(F_END_POSITION));
            yFileInfoBean.mCompleteSize = cursor.getInt(cursor
                    .getColumnIndex(F_COMPLETE_SIZE));
            yFileInfoBean.mFileSize = cursor
                    .getInt(cursor.getColumnIndex(F_FILE_SIZE));
        } else {
            // Null means no record for this URL; updateFile relies on that to decide whether to
            // insert.
            yFileInfoBean = null;
        }
        cursor.close();
        return yFileInfoBean;
    }

    /**
     * 插入一条缓存文件记录
     *
     * @param path 存储路径
     * @param time 时间戳
     */
    public synchronized void insertCacheFileInfo(String path, String time) {
        ContentValues values = new ContentValues();
        values.put(C_CACHE_PATH, path);
        values.put(C_CACHE_TIME, time);
        mDatabase.insert(DB_TABLE_NAME_CACHE, null, values);
    }

    /**
     * 插入一条下载文件记录
     *
     * @param fileBean 下载文件实体
     */
    public synchronized void insertFile(yFileBean fileBean) {
        ContentValues values = new ContentValues();
        values.put(F_START_POSITION, fileBean.mStartPos);
        values.put(F_END_POSITION, fileBean.mEndPos);
        values.put(F_COMPLETE_SIZE, fileBean.mCompleteSize);
        values.put(F_FILE_SIZE, fileBean.mFileSize);
        values.put(F_SAVEPATH, fileBean.mSavePath);
        values.put(F_URL, fileBean.mUrl);
        mDatabase.insert(DB_TABLE_NAME, null, values);
    }

    /**
     * 打开或者创建(第一次)数据库
     */
    public synchronized void openDataBase() {
        openCount++;
        // Each open builds a new helper and replaces mDatabase with whatever handle it returns.
        mDatabase = new SqliteDB(mContext).getWritableDatabase();
    }

    /**
     * 更新下载记录,有就更新,无就插入，根据下载路径而定
     *
     * @param fileBean 下载文件实体
     */
    public synchronized void updateFile(yFileBean fileBean) {
        // Insert first so that the update below always has a row to match; a fresh row is then
        // written twice with the same values.
        if (getFileByUrl(fileBean.mUrl) == null)
            insertFile(fileBean);
        ContentValues values = new ContentValues();
        values.put(F_START_POSITION, fileBean.mStartPos);
        values.put(F_END_POSITION, fileBean.mEndPos);
        values.put(F_COMPLETE_SIZE, fileBean.mCompleteSize);
        values.put(F_FILE_SIZE, fileBean.mFileSize);
        values.put(F_SAVEPATH, fileBean.mSavePath);
        values.put(F_URL, fileBean.mUrl);
        // Updates every row with this URL, so duplicate rows are kept in step.
        mDatabase.update(DB_TABLE_NAME, values, F_URL + "=?",
                new String[]{fileBean.mUrl});
    }

    /**
     * 数据库操作类
     */
    private class SqliteDB extends SQLiteOpenHelper {

        public SqliteDB(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = new String();
            sql = "create table " + DB_TABLE_NAME + "(" + F_ID
                    + " integer primary key AUTOINCREMENT," + F_START_POSITION
                    + " integer," + F_END_POSITION + " integer," + F_FILE_SIZE
                    + " integer," + F_COMPLETE_SIZE + " integer," + F_SAVEPATH
                    + " text," + F_URL + " text)";
            db.execSQL(sql);
            sql = new String();
            sql = "create table " + DB_TABLE_NAME_CACHE + "(" + C_ID
                    + " integer primary key AUTOINCREMENT," + C_CACHE_PATH
                    + " text," + C_CACHE_TIME + " text)";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A space follows "exists", so the table name is separated from the keyword.
            db.execSQL("drop table if exists " + DB_TABLE_NAME);
            db.execSQL("drop table if exists " + DB_TABLE_NAME_CACHE);
            onCreate(db);
        }
    }
}
