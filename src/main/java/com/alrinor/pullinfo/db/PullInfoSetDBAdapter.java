/*
 * Stores one row of message-reminder pull settings in a local SQLite table and maps it to and from
 * PullInfoSetBean. Callers get the shared adapter through getInstance, which also opens the
 * database through the inner DbHelper. That helper creates the table on first use and seeds it
 * with a single default row. editPullInfoSetBean writes bean values over the table, and
 * getPullInfoSet reads the first row back. Both close the database before returning, so
 * getInstance has to be called again before each further operation.
 */
package com.alrinor.pullinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.pullinfo.bean.PullInfoSetBean;

/**
 * 功能：消息提醒设置数据库辅助类
 */
public class PullInfoSetDBAdapter {
	
	// 保存数据的文件名
    public static final String DB_NAME = "pullinfoset.db";
    // 保存的表名
    public static final String TB_NAME_PULL_INFO_SET = "table_pullInfoSet"; 
    /**
     * Passed to SQLiteOpenHelper; raising it makes DbHelper.onUpgrade drop the table and rebuild
     * it with the default row, discarding saved settings.
     */
    private static final int DB_VERSION = 1;
    // 用户的属性ID
    public static final String F_ID = "_id";  
    // 用户属性getInfoType
    public static final String F_GET_INFO_TYPE = "getInfoType";  
    // 用户属性intervalTime
    public static final String F_INTERVAL_TIME = "intervalTime";  
    // 用户属性pullNetType
    public static final String F_PULL_NET_TYPE = "pullNetType";  
    // 用户属性allowPullTime
    public static final String F_ALLOW_PULL_TIME = "allowPullTime";  
    // 用户属性c_getInfoType
    public static final String F_C_GET_INFO_TYPE = "c_getInfoType";  
    // 用户属性c_intervalTime
    public static final String F_C_INTERVAL_TIME = "c_intervalTime";  
    // 用户属性c_pullNetType
    public static final String F_C_PULL_NET_TYPE = "c_pullNetType";  
    // 用户属性c_allowPullTime
    public static final String F_C_ALLOW_PULL_TIME = "c_allowPullTime";  
    // 用户属性c_messageid
    public static final String F_C_MESSAGE_ID = "c_messageId";
    // 用户属性c_switch
    public static final String F_C_SWITCH = "c_switch";
    /**
     * Holds the cursor of the latest getPullInfoSet query so that closeCursor can release it.
     */
    private Cursor cursor = null;  
    /**
     * Only the context given on the first getInstance call is kept, because later calls reuse the
     * existing instance.
     */
    private Context context = null;  
    /**
     * Replaced by a newly opened handle on every getInstance call and closed at the end of each
     * read or update.
     */
    private SQLiteDatabase db;  
    private static PullInfoSetDBAdapter dbAdapter = null;
    
    private PullInfoSetDBAdapter(Context context) {  
            this.context = context;  
    }  
    /**
     * 打开数据库准备读取数据
     * 
     * @return
     */
    private PullInfoSetDBAdapter openDataBase() {  
            // A new helper is built on each call; getWritableDatabase runs onCreate when the file
            // does not exist yet, or onUpgrade when its stored version is older.
            DbHelper dbHelper = new DbHelper(context);  
            db = dbHelper.getWritableDatabase();  
            // Returns the static instance, which is this object because the constructor is private
            // and only getInstance creates it.
            return dbAdapter;  
    }  
  
    /**
     * 获取数据库适配器
     * 
     * @param context
     * @return
     */
    public static synchronized PullInfoSetDBAdapter getInstance(Context context) {  
            // Because the method is synchronized, two threads cannot both see null and create two
            // instances.
            if (dbAdapter == null) {  
            	dbAdapter = new PullInfoSetDBAdapter(context);  
            }  
            // Opening happens on every call, not only on creation, since the update and read
            // methods close the database when they finish.
            return dbAdapter.openDataBase();  
    }  
  
    /**
     * 数据库Cursor关闭
     */
    public void closeCursor() {  
            // Does nothing when no query has run yet; after closing, the field still refers to the
            // closed cursor.
            if (cursor != null) {  
                    cursor.close();  
            }  
    }  
  
    /**
     * 数据库关闭
     */
    public void closeDataBase() {  
            // Checking isOpen lets this run more than once without closing an already closed
            // handle.
            if (db != null && db.isOpen()) {  
                db.close();  
            }  
    }  
    
    /**
     * 功能：添加消息提醒设置基本信息
     * @param PullInfoSetBean pullInfoBean
     */
    public void addPullInfoSet(PullInfoSetBean pullInfoBean){  
    	   	    	    	
    }  
    
    /**
     * 功能：更新消息提醒设置基本信息
     * @param PullInfoSetBean pullInfoBean
     * @return 更新的行数
     */
    public int editPullInfoSetBean(PullInfoSetBean pullInfoBean){  
    	// Holds the number of rows changed, not a row id; it stays 0 for a null bean or when the
    	// update throws.
    	int id = 0;  
    	try {
    		if(pullInfoBean!=null){
    			String getInfoType = pullInfoBean.getInfoType;
    			String intervalTime = pullInfoBean.intervalTime;
    			String pullNetType = pullInfoBean.pullNetType;
    			String allowPullTime = pullInfoBean.allowPullTime;
    			String c_getInfoType = pullInfoBean.c_getInfoType;
    			String c_intervalTime = pullInfoBean.c_intervalTime;
    			String c_pullNetType = pullInfoBean.c_pullNetType;
    			String c_allowPullTime = pullInfoBean.c_allowPullTime;
    			long c_messageid = pullInfoBean.c_messageId;
    			int c_switch = pullInfoBean.c_switch;
    			
    			// Null strings are stored as empty text, so every column gets a value.
    			ContentValues newUserSetInfo = new ContentValues();
    			   newUserSetInfo.put(F_GET_INFO_TYPE, getInfoType != null ? getInfoType :""); 
    			   newUserSetInfo.put(F_INTERVAL_TIME, intervalTime != null ? intervalTime :""); 
    			   newUserSetInfo.put(F_PULL_NET_TYPE, pullNetType != null ? pullNetType :""); 
    			   newUserSetInfo.put(F_ALLOW_PULL_TIME, allowPullTime != null ? allowPullTime :""); 
    			   newUserSetInfo.put(F_C_GET_INFO_TYPE, c_getInfoType != null ? c_getInfoType :""); 
    			   newUserSetInfo.put(F_C_INTERVAL_TIME, c_intervalTime != null ? c_intervalTime :""); 
    			   newUserSetInfo.put(F_C_PULL_NET_TYPE, c_pullNetType != null ? c_pullNetType :""); 
    			   newUserSetInfo.put(F_C_ALLOW_PULL_TIME, c_allowPullTime != null ? c_allowPullTime :""); 
    			   newUserSetInfo.put(F_C_MESSAGE_ID, c_messageid);
    			   newUserSetInfo.put(F_C_SWITCH, c_switch);
    			   
    			   // With no where clause every row is overwritten; since onCreate inserts one
    			   // row, a normal result is 1.
    			   id = db.update(TB_NAME_PULL_INFO_SET, newUserSetInfo, null, null);
    		}
		} catch (Exception e) {
			// Any failure is printed, and the method still closes the database and returns the
			// current count.
			e.printStackTrace(); 
		}
    	// Runs on both the success and the failure path, so the next operation must reopen the
    	// database through getInstance.
    	closeDataBase();     	
    	return id;
    }  
    
    /**
     * 功能：删除消息提醒设置信息
     */
    public void delPullInfoSet(){	
    }
    
    /**
     * 功能：获取消息提醒设置信息
     * @return PullInfoSetBean pullInfoBean
     */
    public PullInfoSetBean getPullInfoSet(){  
    	PullInfoSetBean pullInfoBean = null;
    	// This call sits outside the try block, so an error from the query itself is not caught
    	// here.
    	cursor =  db.query(TB_NAME_PULL_INFO_SET, null, null, null, null, null, null);
        // A fresh bean is returned even when the table is empty, with its fields left at the
        // bean's own defaults.
        pullInfoBean = new PullInfoSetBean();
    	try{
    	    // Only the first row is read, matching the single row that onCreate seeds.
    	    if(cursor.moveToNext()){    	    	
    	    	pullInfoBean.id = cursor.getInt(cursor.getColumnIndex(F_ID));
    	    	pullInfoBean.getInfoType = cursor.getString(cursor.getColumnIndex(F_GET_INFO_TYPE));
    	    	pullInfoBean.intervalTime = cursor.getString(cursor.getColumnIndex(F_INTERVAL_TIME));
    	    	pullInfoBean.pullNetType = cursor.getString(cursor.getColumnIndex(F_PULL_NET_TYPE));
    	    	pullInfoBean.allowPullTime = cursor.getString(cursor.getColumnIndex(F_ALLOW_PULL_TIME));
    	    	pullInfoBean.c_getInfoType = cursor.getString(cursor.getColumnIndex(F_C_GET_INFO_TYPE));
    	    	pullInfoBean.c_intervalTime = cursor.getString(cursor.getColumnIndex(F_C_INTERVAL_TIME));
    	    	pullInfoBean.c_pullNetType = cursor.getString(cursor.getColumnIndex(F_C_PULL_NET_TYPE));
    	    	pullInfoBean.c_allowPullTime = cursor.getString(cursor.getColumnIndex(F_C_ALLOW_PULL_TIME));
    	    	pullInfoBean.c_messageId = cursor.getLong(cursor.getColumnIndex(F_C_MESSAGE_ID));
    	    	pullInfoBean.c_switch = cursor.getInt(cursor.getColumnIndex(F_C_SWITCH));
    	    	
    	    	if(pullInfoBean.allowPullTime!=null&&pullInfoBean.allowPullTime.length()>0){
    	    		// The range is stored as start-end text: the default '0-24' splits into start
    	    		// '0' and end '24'. A value without a dash yields one element, so reading
    	    		// index 1 throws, and the catch below ends filling of the remaining fields.
    	    		String[] allowPullTimeArr = pullInfoBean.allowPullTime.split("-");
    	    		pullInfoBean.allowPullTime_startTime = allowPullTimeArr[0];
    	    		pullInfoBean.allowPullTime_endTime = allowPullTimeArr[1];  
    	    	}
    	    	// The c_ range goes through the same split; its seeded value is empty text, so
    	    	// both c_ start and end stay unset for the default row.
    	    	if(pullInfoBean.c_allowPullTime!=null&&pullInfoBean.c_allowPullTime.length()>0){
    	    		String[] c_allowPullTimeArr = pullInfoBean.c_allowPullTime.split("-");
    	    		pullInfoBean.c_allowPullTime_startTime = c_allowPullTimeArr[0];
    	    		pullInfoBean.c_allowPullTime_endTime = c_allowPullTimeArr[1];
    	    	}
    	    	
    	    }
    	}catch(Exception e){  
                e.printStackTrace();  
        }
    	// The cursor and the database are closed even after an exception, because the catch does
    	// not return.
    	closeCursor();
		closeDataBase();       	
    	return pullInfoBean;
    	
    }  
    
    /**
     * 消息提醒设置数据库更新帮助类<br>
     * onCreate()在DataBase第一次创建时被调用，可以在这里创建表;
     */
    private class DbHelper extends SQLiteOpenHelper {  
        /**
         * Binds the helper to DB_NAME and DB_VERSION; a null factory means the default cursor
         * type.
         */
        public DbHelper(Context context) {  
                super(context, DB_NAME, null, DB_VERSION);  
        }  
        @Override  
        public void onCreate(SQLiteDatabase db) {
        	String newSql = new String();
    		// Every setting column, including c_messageId and c_switch, is declared as text, while
    		// _id autoincrements.
    		newSql = "create table " + TB_NAME_PULL_INFO_SET + "("
    				+ F_ID + " integer primary key AUTOINCREMENT,"
    				+ F_GET_INFO_TYPE + " text,"
    				+ F_INTERVAL_TIME + " text,"
    				+ F_PULL_NET_TYPE + " text,"
    				+ F_ALLOW_PULL_TIME + " text," 
    				+ F_C_GET_INFO_TYPE + " text,"
    				+ F_C_INTERVAL_TIME + " text,"
    				+ F_C_PULL_NET_TYPE + " text,"
    				+ F_C_ALLOW_PULL_TIME + " text," 
    				+ F_C_MESSAGE_ID + " text," 
    				+ F_C_SWITCH + " text)";
    		db.execSQL(newSql);
    		// Seeds the one row that editPullInfoSetBean later overwrites and getPullInfoSet
    		// reads; without it, updates would change 0 rows and reads would find nothing.
    		db.execSQL("insert into " + TB_NAME_PULL_INFO_SET + " ("
    				+ F_GET_INFO_TYPE + ","
    				+ F_INTERVAL_TIME + ","
    				+ F_PULL_NET_TYPE + ","
    				+ F_ALLOW_PULL_TIME + ","
    				+ F_C_GET_INFO_TYPE + ","
    				+ F_C_INTERVAL_TIME + ","
    				+ F_C_PULL_NET_TYPE + ","
    				+ F_C_ALLOW_PULL_TIME + ","
    				+ F_C_MESSAGE_ID + ","
    				+ F_C_SWITCH + ")"
    				+ " values ('0','1','all','0-24','','','','','0','1');");
        }  
        
        @Override  
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
            // An upgrade keeps no data: the table is dropped and onCreate rebuilds it with the
            // default row.
            db.execSQL("drop table if exists " + TB_NAME_PULL_INFO_SET);
            onCreate(db);  
        }  
    }  
}
