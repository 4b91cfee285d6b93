/*
 * Stores province, city and area rows in a local SQLite database through static methods. open()
 * builds the helper from mContext, so setmContext needs to run before any read or write. Each
 * public method calls open(), which reopens the shared writable and readable handles only when
 * they are null or closed. The list inserts run the single-row inserts inside one transaction on
 * the writable handle. Reads walk the hierarchy through the father column: cities under a province
 * id, areas under a city id.
 */
package com.alrinor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.bean.Area;
import com.alrinor.bean.City;
import com.alrinor.bean.Province;

import java.util.ArrayList;

public class CityNetDBHelper {

	/**
	 * Set at most once through setmContext and used each time a handle has to be reopened.
	 */
	private static Context mContext;

	// 数据库名称
	private static String DB_NAME = "citynetdatabase.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate all three tables, so every stored row
	 * is lost.
	 */
	private static int DB_VERSION = 1;

	/**
	 * Static handles shared by all methods and reused across calls until closed.
	 */
	static SQLiteDatabase sldb_w;
	static SQLiteDatabase sldb_r;

	/**
	 * Called at the start of every public method, so both handles exist before any SQL runs.
	 */
	private static void open() {
		openWrite();
		openRead();
	}

	private static void openWrite() {
		if (sldb_w == null || !sldb_w.isOpen()) {
			CityNetSqliteDB sq = new CityNetSqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static void openRead() {
		if (sldb_r == null || !sldb_r.isOpen()) {
			CityNetSqliteDB sq = new CityNetSqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}
	
	/**
	 * 插入省数据
	 * @param provinceId
	 * @param provinceName
	 * @return
	 */
	public static boolean insertProvince(String provinceId,String provinceName){
		// Returns false when execSQL throws, for example when a duplicate provinceID breaks the
		// primary key; the exception is only printed.
		boolean flog = true;
		open();
		String sql = "insert into province(provinceID,province)values(?,?)";
		try {
			sldb_w.execSQL(sql, new Object[] { provinceId,provinceName });
		} catch (Exception e) {
			e.printStackTrace();
			flog = false;
		}
		return flog;
	}
	
	/**
	 * 插入市数据
	 * @param cityId
	 * @param cityName
	 * @param cityFather
	 * @return
	 */
	public static boolean insertCity(String cityId,String cityName,String cityFather){
		boolean flog = true;
		open();
		String sql = "insert into city(cityID,CityName,father)values(?,?,?)";
		try {
			sldb_w.execSQL(sql, new Object[] { cityId,cityName,cityFather });
		} catch (Exception e) {
			e.printStackTrace();
			flog = false;
		}
		return flog;
	}
	
	/**
	 * 插入区县数据
	 * @param areaId
	 * @param areaName
	 * @param areaFather
	 * @param postCode
	 * @return
	 */
	public static boolean insertArea(String areaId,String areaName,String areaFather,String postCode){
		boolean flog = true;
		open();
		String sql = "insert into area(areaID,area,father,PostalCode)values(?,?,?,?)";
		try {
			sldb_w.execSQL(sql, new Object[] { areaId,areaName,areaFather,postCode });
		} catch (Exception e) {
			e.printStackTrace();
			flog = false;
		}
		return flog;
	}
	
	/**
	 * 批量插入省数据
	 * @param provinceList
	 * @return
	 */
	public static boolean insertProvinceList(ArrayList<Province> provinceList){
		// A null list returns false without opening the database, while an empty list commits an
		// empty transaction and returns true.
		if (provinceList != null) {
			open();
			sldb_w.beginTransaction();
			int provinceSize= provinceList.size();
			for (int index = 0; index < provinceSize; index++) {
				Province provinceBean=provinceList.get(index);
				// insertProvince runs on the same writable handle, so each row joins this
				// transaction; the first failing row ends it without marking success, which rolls
				// back the rows inserted before it.
				if(!insertProvince(provinceBean.provinceId,provinceBean.provincName)){
					sldb_w.endTransaction();
					return false;
				}
			}
			// setTransactionSuccessful must come before endTransaction for the batch to be
			// committed.
			sldb_w.setTransactionSuccessful();
			sldb_w.endTransaction();
			return true;
		}
		return false;
	}
	
	/**
	 * 批量插入市数据
	 * @param cityList
	 * @return
	 */
	public static boolean insertCityList(ArrayList<City> cityList){
		if (cityList != null) {
			open();
			sldb_w.beginTransaction();
			int citySize= cityList.size();
			for (int index = 0; index < citySize; index++) {
				City cityBean=cityList.get(index);
				// As with provinces, one failed city row rolls back the whole batch.
				if(!insertCity(cityBean.cityID,cityBean.cityName,cityBean.father)){
					sldb_w.endTransaction();
					return false;
				}
			}
			sldb_w.setTransactionSuccessful();
			sldb_w.endTransaction();
			return true;
		}
		return false;
	}
	
	/**
	 * 批量插入区县数据
	 * @param areaList
	 * @return
	 */
	public static boolean insertAreaList(ArrayList<Area> areaList){
		if (areaList != null) {
			open();
			sldb_w.beginTransaction();
			int areaSize= areaList.size();
			for (int index = 0; index < areaSize; index++) {
			 Area areaBean =areaList.get(index);
			 // One failed area row ends the transaction unmarked, so no area from this list is
			 // kept.
			 if(!insertArea(areaBean.areaId,areaBean.areaName,areaBean.father,areaBean.postCode)){
					sldb_w.endTransaction();
					return false;
			 }
			}
			sldb_w.setTransactionSuccessful();
			sldb_w.endTransaction();
			return true;
		}
		return false;
	}
	
	public static ArrayList<Province> getProvinceList() {
		ArrayList<Province> provinceList = new ArrayList<Province>();
		String Sql = "select * from province";
		open();
		// Columns are looked up by the names created in onCreate, so renaming a column there
		// requires changing these lookups.
		Cursor cursor = sldb_r.rawQuery(Sql, null);
		while (cursor.moveToNext()) {
			Province provinceBean=new Province();
			String provinceId = cursor.getString(cursor.getColumnIndex("provinceID"));
			provinceBean.provinceId=provinceId;
			String provincName = cursor.getString(cursor.getColumnIndex("province"));
			provinceBean.provincName=provincName;
			provinceList.add(provinceBean);
		}
		cursor.close();
		return provinceList;
	}
	
	public static ArrayList<City> getCityList(String provinceId) {
		ArrayList<City> cityList = new ArrayList<City>();
		// father holds the parent province id, so only cities under provinceId are returned.
		String Sql = "select * from city  where father =? ";
		open();
		Cursor cursor = sldb_r.rawQuery(Sql, new String[]{provinceId});
		while (cursor.moveToNext()) {
			 City cityBean=new City();
			 String cityId = cursor.getString(cursor.getColumnIndex("cityID"));
			 cityBean.cityID=cityId;
			 String cityName = cursor.getString(cursor.getColumnIndex("CityName"));
			 cityBean.cityName=cityName;
			 String father = cursor.getString(cursor.getColumnIndex("father"));
			 cityBean.father=father;
			cityList.add(cityBean);
		}
		cursor.close();
		return cityList;
	}
	
	public static ArrayList<Area> getAreaList(String cityId) {
		ArrayList<Area> areaList = new ArrayList<Area>();
		String sql = "select * from area  where father =? ";
		open();
		Cursor cursor = sldb_r.rawQuery(sql, new String[]{cityId});
		// Only areaID, area and PostalCode are copied into each Area; father is not read back.
		while (cursor.moveToNext()) {
			Area areaBean=new Area();
			
			String areaId = cursor.getString(cursor.getColumnIndex("areaID"));
			areaBean.areaId=areaId;
			String areaName = cursor.getString(cursor.getColumnIndex("area"));
			areaBean.areaName=areaName;
			String postCode = cursor.getString(cursor.getColumnIndex("PostalCode"));
			areaBean.postCode=postCode;
			
			areaList.add(areaBean);
		}
		cursor.close();
		return areaList;
	}
	
	/**
	 * Removes every row from the three tables but keeps the tables, with no transaction around the
	 * three deletes.
	 */
	public static void delAllTable(){
		open();
		sldb_w.delete("province", null, null);
		sldb_w.delete("city", null, null);
		sldb_w.delete("area", null, null);
	}
	
	/**
	 * Closes both static handles, but only when an instance of this class is garbage collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		if(sldb_r != null && sldb_r.isOpen()){
			sldb_r.close();
		}
		if(sldb_w != null && sldb_w.isOpen()){
			sldb_w.close();
		}
		super.finalize();
	}

	/**
	 * openWrite and openRead each create a new instance for the same database file.
	 */
	private static class CityNetSqliteDB extends SQLiteOpenHelper {
		public CityNetSqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs when the database file is first created; the id columns are primary keys, so a
		 * repeated id makes the matching insert method return false.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			//省数据表
			String province = "CREATE TABLE IF NOT EXISTS province(" + 
			"provinceID nvarchar(6) NOT NULL PRIMARY KEY," + 
			"province nvarchar(40) NOT NULL)";
			db.execSQL(province);
			
			//市数据表
			String city = "CREATE TABLE IF NOT EXISTS city(" +
			"cityID nvarchar(6) NOT NULL PRIMARY KEY," +
			"CityName nvarchar(50) NULL," +
			"father nvarchar(6) NULL" + ")";
			db.execSQL(city);
			
			//区县数据表
			String area = "CREATE TABLE IF NOT EXISTS area(" +
			"areaID nvarchar(50) NOT NULL PRIMARY KEY," + 
			" area nvarchar(60) NULL," + 
			"father nvarchar(6) NULL," + 
			"PostalCode nvarchar(10) NULL" + ")";
			db.execSQL(area);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading discards all stored data instead of migrating it; the tables come back
			// empty until the insert methods refill them.
			db.execSQL("drop table if exists " + "province");
			db.execSQL("drop table if exists " + "city");
			db.execSQL("drop table if exists " + "area");
			onCreate(db);
		}

	}
	/**
	 * 设置上下文环境
	 * @param context
	 */
	public static void setmContext(Context context) {
		// Only the first non-null context is kept; null and later contexts are ignored.
		if(mContext == null){
			if(context != null)mContext = context;
		}
	}	
	
}
