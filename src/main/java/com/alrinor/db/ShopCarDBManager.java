/*
 * Stores and reads local cart skus in the ShopCarDBHelper table. The constructor opens one
 * database handle held in db, which add, delete and queryDB each use inside a transaction and then
 * close at their end. queryDB walks every row and builds a comma-separated list through
 * setSkuByCheck, which drops repeated skus, so the result looks like "a,b," with a trailing comma.
 */
package com.alrinor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 购物车DBManager
 */
public class ShopCarDBManager {

    private ShopCarDBHelper helper;
    private SQLiteDatabase db;
    /**
     * Holds the comma-separated result being built by queryDB; reset to empty at the start of each
     * query.
     */
    private StringBuffer skuStrs;

    public ShopCarDBManager(Context context){
        helper = new ShopCarDBHelper(context);
        db = helper.getReadableDatabase();
    }

    /**
     * 添加
     * @param sku
     */
    public void add(String sku){

        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("sku", sku);
        db.insert(ShopCarDBHelper.TABLE_NAME, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 删除
     * @param sku
     */
    public void delete(String sku){
        db.beginTransaction();
        // Removes every row whose sku equals the argument, not just one.
        String deleteSql = "delete from " + ShopCarDBHelper.TABLE_NAME + " where sku = ?";
        db.execSQL(deleteSql, new Object[]{sku});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 查询全部
     */
    public String queryDB(){
        // Returned unchanged when the table has no rows, so an empty cart gives "none" rather than
        // an empty string.
        String skuArray = "none";
        skuStrs = new StringBuffer("");
        db.beginTransaction();
        String querySql = "select * from " + ShopCarDBHelper.TABLE_NAME;
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()){
            // Each call returns the whole list so far, so the value after the last row is the
            // complete list; for rows a, b, a the result is "a,b,".
            skuArray = setSkuByCheck(cursor.getString(cursor.getColumnIndex("sku")), true);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return skuArray;
    }

    /**
     * 列表添加sku
     * @param skuId
     * @param isAdd
     */
    private String setSkuByCheck(String skuId, boolean isAdd) {
        // Adding matches whole comma-separated entries, so a sku contained in one already listed,
        // such as "12" after "123,", is still added.
        String skuTemp = skuStrs.toString();
        if (isAdd){
            // Prefixing a comma anchors the match at entry boundaries: with "12,3," held, ",12,3,"
            // contains ",3,", so 3 is not added twice.
            if(("," + skuTemp).indexOf("," + skuId + ",")==-1)//不在组合里，加进入
                skuStrs.append(skuId).append(",");
        } else {//delete
            if(skuTemp.indexOf(skuId)!=-1)//在组合里，删除
                skuStrs.delete(skuTemp.indexOf(skuId), skuTemp.indexOf(skuId) + skuId.length() + 1);
        }
        skuStrs.toString();
        return skuStrs.toString();
    }
}
