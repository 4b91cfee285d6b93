/*
 * Stores favorite items as id and price pairs in their own SQLite file, separate from DbAdapter's
 * database. Each method gets its own handle from the helper and closes it before returning, so no
 * handle is shared between calls.
 */
package com.alrinor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.frame.yLog;

import java.util.ArrayList;

public class FavoriteDBHelper extends SQLiteOpenHelper{
    /**
     * Changing this number makes onUpgrade drop and recreate the table, emptying the stored
     * favorites.
     */
    public static final int DATABASE_VERSION = 1;
    
    public static final String DATABASE_NAME = "favorite.db";
    
    public static final String TABLE_NAME = "favorite";
    
    public static final String F_ID = "f_id";
    
    public static final String ID = "id";
    
    public static final String PRICE = "price";
    
    public FavoriteDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
	String sqlShopcar = "create table "
		+ TABLE_NAME
		+ "("
		+ "f_id integer primary key AUTOINCREMENT,"
		+ "id text,price  text" + ")";
	db.execSQL(sqlShopcar);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int arg2) {
	db.execSQL("drop table if exists " + TABLE_NAME);
	onCreate(db);
    }
    
    /**
     * Reads columns by position, so index 0 is id and 1 is price, in the order of columns_a. A
     * failure while reading is printed, and the rows read so far are returned.
     */
    public ArrayList<FavoriteItemBean> getFavoriteListFromDB(){
	ArrayList<FavoriteItemBean> dbFavoriteList = new ArrayList<FavoriteItemBean>();
	SQLiteDatabase db = getReadableDatabase();
	String[] columns_a = { ID, PRICE };
	Cursor cursor = null;
	try{
	    cursor = db.query(TABLE_NAME, columns_a, null, null, null, null, null);
	    while(cursor.moveToNext()){
		FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
		favoriteItemBean.id = cursor.getString(0);
		favoriteItemBean.price = cursor.getString(1);
		dbFavoriteList.add(favoriteItemBean);
		yLog.i("@@@@@@",favoriteItemBean.id+"@"+favoriteItemBean.price);
	    }
	}catch(Exception e){
	    e.printStackTrace();	
	}finally{
	    if(cursor != null){
		cursor.close();
		db.close();
	    }	    
	}
	return dbFavoriteList;	
    }
    
    /**
     * Inserts without checking for an existing id, so the same id can be stored more than once.
     */
    public void insertFavorite(FavoriteItemBean favoriteItemBean){
	ContentValues contentValues = null;
	SQLiteDatabase db = getWritableDatabase();
	try{
	    contentValues = new ContentValues();
	    contentValues.put(ID, favoriteItemBean.id);
	    contentValues.put(PRICE, favoriteItemBean.price);
	    db.insert(TABLE_NAME, null, contentValues);
	}catch(Exception e){
	    e.printStackTrace();
	}finally{
	    db.close();
	}
    }
    
    /**
     * Removes every row with this id, including any duplicates left by insertFavorite.
     */
    public void delFavorite(String id){
	SQLiteDatabase db = getWritableDatabase();
	String deleteId = ID + "=?";
	try{
	    db.delete(TABLE_NAME, deleteId, new String[] { id });
	}catch(Exception e){
	    e.printStackTrace();
	}finally{
	    db.close();
	}
	    
    }

}
