/*
 * Opens the shopcar_db SQLite file and creates the table for cart skus, with one row per insert
 * keyed by an autoincrement id.
 */
package com.alrinor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地购物车，sqlite辅助类
 * 新建一张表单，用来存放sku
 */
public class ShopCarDBHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "shopcar_db";
    private static final int VERSION = 1;

    public static final String TABLE_NAME = "shopcar_tb";

    public ShopCarDBHelper( Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The sku column has no unique constraint, so the same sku can be stored in several rows.
        String createTB = "create table " + TABLE_NAME  + " (id integer primary key autoincrement," +
                "sku verchar(50))";
        db.execSQL(createTB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
