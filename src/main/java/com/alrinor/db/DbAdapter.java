/*
 * Keeps a local SQLite store of shopping-cart rows and recently browsed products behind one shared
 * instance. Callers get it through getInstance, which opens a fresh writable handle into the
 * single db field. Most public methods close that handle when they finish, so getInstance must be
 * called again before each further operation. Cart writes do one of three things: replace the
 * whole table from a bean, add one item while merging counts for items of type "1", or delete by
 * sku. editRecentBrowseInfo keeps the browse table at 20 rows or fewer, ordered by an increasing
 * indexNum, so viewing a product again moves it to the top.
 */
package com.alrinor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.bean.RecentBrowseBean;
import com.alrinor.bean.ShopcarInfoBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.LogAlrinorUtil;

import java.util.ArrayList;

/**
 * 数据库采用轻量级数据库SQLite
 */
public class DbAdapter {
	/**
	 * 数据库名
	 */
	public static final String DB_NAME = "alrinor1.8.0.db";
	
	/**
	 * 数据库版本号
	 */
	private static final int DB_VERSION = 10;

	/**
	 * 最近浏览记录表
	 */
	public static final String TB_NAME_RECENT_BROWSE = "table_recentBrowse";

	/**
	 * 购物车表
	 */
	public static final String TB_NAME_SHOP_CAR = "table_shopcar";

	/**
	 * @Fields F_ID : SQLite 数据库默认主键标识字段
	 */
	public static final String F_ID = "_id";

	/**
	 * 内容 key
	 */
	public static final String F_CONTENT = "content";

	/**
	 * SHOP_CAR and RECENT_BROWSE key:商品编号
	 */
	public static final String F_PRODUCT_CODE = "productCode";

	/**
	 * SHOP_CAR and RECENT_BROWSE key:商品名称
	 */
	public static final String F_PRODUCT_NAME = "productName";

	/**
	 * SHOP_CAR and RECENT_BROWSE key:图片路径
	 */
	public static final String F_IMAGE_PATH = "iamgePath";

	/**
	 * SHOP_CAR and RECENT_BROWSE key:图片名称
	 */
	public static final String F_IMAGE_NAME = "imageName";

	/**
	 * SHOP_CAR and RECENT_BROWSE key:商品价格
	 */
	public static final String F_PRICE = "price";

	/**
	 * SHOP_CAR key:商品尺码
	 */
	public static final String F_SIZE = "size";

	/**
	 * 最后修改时间
	 */
	public static final String F_MODIFY_TIME = "modifyTime";

	/**
	 * @Fields F_SKU : SHOP_CAR 商品SKU key
	 */
	public static final String F_SKU = "sku";

	/**
	 * @Fields F_COLOR_NAME : SHOP_CAR 商品颜色 key
	 */
	public static final String F_COLOR_NAME = "colorName";

	/**
	 * SHOP_CAR key:购买件数
	 */
	public static final String F_BUY_COUNT = "buyCount";

	/**
	 * @Fields F_REF : SHOP_CAR 参照号
	 */
	public static final String F_REF = "ref";
	
	/** 
	 * SHOP_CAR 所属类型
	 */
	public static final String F_BELONG_TYPE = "belong_type";
	
	/**
	 * 门店id
	 */
	public static final String STORE_ID = "store_id";
	
	/**
	 * 门店名称
	 */
	public static final String STORE_NAME = "store_name";
	
	/**
	 * @Fields PRODUCT_TYPE : SHOP_CAR 商品类型（专区商品、普通商品、满减商品）1 普通商品 2专区 3满减商品
	 */
	public static final String PRODUCT_TYPE = "product_type";

	/**
	 * @Fields PRESENT_TYPE : SHOP_CAR 赠品类型
	 */
	public static final String PRESENT_TYPE = "present_type";

	/**
	 * @Fields ZENG_ID : SHOP_CAR 赠品id
	 */
	public static final String ZENG_ID = "zengid";

	/**
	 * @Fields ZENG_INDEX : SHOP_CAR 赠品index
	 */
	public static final String ZENG_INDEX = "zengindex";

	/**
	 * @Fields F_CLASS_ID : 分类ID key
	 */
	public static final String F_CLASS_ID = "classId";

	/**
	 * @Fields F_CLASS_NAME : 分类名称
	 */
	public static final String F_CLASS_NAME = "className";

	/**
	 * @Fields F_TITLE_ID : TITLE_ID
	 */
	public static final String F_TITLE_ID = "titleId";

	/**
	 * @Fields F_TITLE_NAME : TITLE_NAME
	 */
	public static final String F_TITLE_NAME = "titleName";

	/**
	 * @Fields F_VIP_PRICE : RECENT_BROWSE 商品VIP价格
	 */
	public static final String F_VIP_PRICE = "vipPrice";

	/**
	 * @Fields F_SVIP_PRICE : RECENT_BROWSE 商品SVIP价格
	 */
	public static final String F_SVIP_PRICE = "svipPrice";

	/**
	 * @Fields F_COLOR_COUNT : RECENT_BROWSE 商品颜色数量key
	 */
	public static final String F_COLOR_COUNT = "colorCount";

	/**
	 * @Fields F_INDEX_NUM : 商品在最近浏览商品表中的索引
	 */
	public static final String F_INDEX_NUM = "indexNum";

	/**
	 * @Fields F_NEW_PRODUCT_FLAG : RECENT_BROWSE 新品标记
	 */
	public static final String F_NEW_PRODUCT_FLAG = "newProductFlag";

	/**
	 * @Fields F_BARGAIN_FLAG : RECENT_BROWSE 特惠标记
	 */
	public static final String F_BARGAIN_FLAG = "bragainFlag";

	/**
	 * @Fields F_POINT_TRADE_FLAG : RECENT_BROWSE 积分兑换flag
	 */
	public static final String F_POINT_TRADE_FLAG = "pointTradeFlag";

	/**
	 * 构造函数
	 */
	private DbAdapter(Context context) {
		// Only getInstance calls this constructor, so the singleton keeps the context from the
		// first call and ignores contexts passed later.
		super();
		this.context = context;
	}

	/**
	 * 本类的单例
	 */
	private static DbAdapter dbAdapter = null;

	/**
	 * 构建该类的关联的上下文
	 */
	private Context context;

	/**
	 * 操作数据库的示例对象
	 */
	private SQLiteDatabase db;

	/**
	 * @Title: openDataBase
	 * @Description: 打开文件系统中的数据库文件进行读写
	 * @return DbAdapter
	 */
	private DbAdapter openDataBase() {
		// A new helper is built on every call. getWritableDatabase runs onCreate on first use and
		// onUpgrade when DB_VERSION differs from the stored version.
		DbHelper dbhelper = new DbHelper(context);
		db = dbhelper.getWritableDatabase();// 获取一个数据库的读写权限
		// Returns the shared singleton, which is the same object this method runs on.
		return dbAdapter;
	}

	/**
	 * @Title: getInstance
	 * @Description: 得到数据库操作类的实例，并打开数据库
	 * @param context
	 * @return DbAdapter
	 */
	public synchronized static DbAdapter getInstance(Context context) {
		// The check runs inside a synchronized static method, so two threads cannot each create an
		// instance.
		if (null == dbAdapter) {
			dbAdapter = new DbAdapter(context);
		}
		// The database is reopened on every call, even when the instance already exists, because
		// most operations below close db when they finish.
		return dbAdapter.openDataBase();
	}

	/**
	 * @Title: closeDataBase
	 * @Description: 关闭数据库
	 */
	public void closeDataBase() {
		// Does nothing when no handle was ever opened or the handle is already closed, so it may
		// follow a method that has already closed db.
		if (null != db) {
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * @Title: saveDataToTable
	 * @Description: 保存数据到数据库
	 * @param tableName
	 * @param dataSet
	 *            void
	 */
	public void saveDataToTable(String tableName, Object dataSet) {
		// Only the cart table is handled, and the cast expects a ShopcarInfoBean. Any other name
		// is ignored and leaves the handle open.
		if (TB_NAME_SHOP_CAR.equals(tableName)) {
			saveShopcarInfo((ShopcarInfoBean) dataSet);
		}
	}
	
	/**
	 * @Title: getAllSkuNum   
	 * @Description: 获取所有本地SKU总数
	 * @return long   返回类型   
	 */
	public long getAllSkuNum(){
		// count(sku) counts only rows whose sku is not null. An aggregate always yields one row,
		// so moveToFirst succeeds on an empty table and the result is 0.
		String countQuery = "select count("+F_SKU+") from "+TB_NAME_SHOP_CAR;  
        Cursor cursor = this.db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);  
        // Unlike most methods here, db stays open after this count.
        cursor.close(); 
        return count;
	}

	/**
	 * @Title: saveDataToTable
	 * @Description: 保存数据到购物车
	 * @param tableName
	 * @param productCode
	 * @param productName
	 * @param imagePath
	 * @param imageName
	 * @param price
	 * @param size
	 * @param sku
	 * @param colorName
	 * @param buyCount
	 * @param ref
	 * @param belong
	 * @param storeId
	 * @param storeName
	 *            void
	 */
	public void saveDataToTable(String tableName, String productCode,
			String productName, String imagePath, String imageName,
			String price, String size, String sku, String colorName,
			String buyCount, String ref,String belong,String storeId,String storeName) {
		// Adds one item and always stores product_type as "1", which is also the type that
		// getBuyCountBySku and the update below match on.
		ContentValues contentvalues = new ContentValues();
		LogAlrinorUtil.e("sku="+sku+"/productId="+productCode+"buyCount="+buyCount);
		contentvalues.put(F_PRODUCT_CODE, productCode);
		contentvalues.put(F_PRODUCT_NAME, productName);
		contentvalues.put(F_IMAGE_PATH, imagePath);
		contentvalues.put(F_IMAGE_NAME, imageName);
		contentvalues.put(F_PRICE, price);
		contentvalues.put(F_SIZE, size);
		contentvalues.put(F_SKU, sku);
		contentvalues.put(PRODUCT_TYPE, "1");
		contentvalues.put(F_COLOR_NAME, colorName);
		contentvalues.put(F_REF, ref);
		contentvalues.put(F_MODIFY_TIME, yUtils.getNowTime());
		contentvalues.put(F_BELONG_TYPE, belong);
		contentvalues.put(STORE_ID, storeId);
		contentvalues.put(STORE_NAME, storeName);
		// Gives the stored count of the first row with this sku and type "1", or 0 when no such
		// row exists.
		int countTemp = getBuyCountBySku(sku);
		
		// Example: a matching row holding "2" plus a new buyCount of "3" rewrites that row with
		// "5" and the fresh field values. With no matching row, a new row is inserted holding "3".
		// buyCount must parse as an integer, or Integer.valueOf throws.
		if(countTemp != 0){
			countTemp += Integer.valueOf(buyCount);
			contentvalues.put(F_BUY_COUNT, String.valueOf(countTemp));
			String[] strUpdate = new String[] { sku,"1" };
			db.update(tableName, contentvalues, F_SKU + "=? and "+PRODUCT_TYPE+"=?", strUpdate);
		}else{
			contentvalues.put(F_BUY_COUNT, buyCount);
			db.insert(tableName, null, contentvalues);
		}
		// After this the next operation needs getInstance again.
		db.close();
	}

	/**
	 * @Title: saveDataToTable
	 * @Description: 重载保存数据方法，适配有满减商品的情况
	 * @param tableName
	 * @param productCode
	 * @param productName
	 * @param imagePath
	 * @param imageName
	 * @param price
	 * @param size
	 * @param sku
	 * @param colorName
	 * @param buyCount
	 * @param ref
	 * @param product_type
	 * @param present_type
	 * @param zengid
	 * @param zengindex
	 *            void
	 */
	public void saveDataToTable(String tableName, String productCode,
			String productName, String imagePath, String imageName,
			String price, String size, String sku, String colorName,
			String buyCount, String ref, String product_type,
			String present_type, String zengid, String zengindex) {
		// Same flow as the overload above, but the caller supplies product_type, present_type,
		// zengid and zengindex. Belong type and store fields are not written here.
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(F_PRODUCT_CODE, productCode);
		contentvalues.put(F_PRODUCT_NAME, productName);
		contentvalues.put(F_IMAGE_PATH, imagePath);
		contentvalues.put(F_IMAGE_NAME, imageName);
		contentvalues.put(F_PRICE, price);
		contentvalues.put(F_SIZE, size);
		contentvalues.put(F_SKU, sku);
		contentvalues.put(F_COLOR_NAME, colorName);
		contentvalues.put(F_REF, ref);
		contentvalues.put(PRODUCT_TYPE, product_type);
		contentvalues.put(PRESENT_TYPE, present_type);
		contentvalues.put(ZENG_ID, zengid);
		contentvalues.put(ZENG_INDEX, zengindex);
		contentvalues.put(F_MODIFY_TIME, yUtils.getNowTime());
		int countTemp = getBuyCountBySku(sku);
		// product_type must be non-null, since equals is called on it. Type "3" always takes the
		// insert branch, so each such item gets its own row even when a type "1" row with that sku
		// exists. Other types merge only into an existing type "1" row with the same sku.
		if(countTemp != 0&&(!product_type.equals("3"))){
			countTemp += Integer.valueOf(buyCount);
			contentvalues.put(F_BUY_COUNT, String.valueOf(countTemp));
			String[] strUpdate = new String[] { sku,"1" };
			// As in the overload above, the where clause uses the same sku and type "1" as the
			// lookup, so only the row that was counted is rewritten. Its product_type becomes the
			// one passed in.
			db.update(tableName, contentvalues, F_SKU + "=? and "+PRODUCT_TYPE+"=?", strUpdate);
		}else{
			// When no merge happens, the given buyCount is stored unchanged.
			contentvalues.put(F_BUY_COUNT, buyCount);
			db.insert(tableName, null, contentvalues);
		}
		db.close();
	}

	/**
	 * @Title: selectAllRecord
	 * @Description: 查询所有的表记录
	 * @param tableName
	 * @return Object
	 */
	public Object selectAllRecord(String tableName) {
		// Returns null for any name other than the two known tables. Otherwise it returns an
		// ArrayList of RecentBrowseBean or ShopcarLocalBean typed as Object, which callers must
		// cast.
		Object result = null;
		if (TB_NAME_RECENT_BROWSE.equals(tableName)) {
			result = getAllRecentBrowseInfo(tableName);
		} else if (TB_NAME_SHOP_CAR.equals(tableName)) {
			result = getAllShopcarInfo(tableName);
		}
		return result;
	}

	/**
	 * @Title: getBuyCount
	 * @Description: 获取buy总数
	 * @return int
	 */
	public int getBuyCount() {
		// Sums buyCount over every cart row, whatever its product type. Each value goes through
		// parseInt, so a null or non-numeric count throws NumberFormatException. Example: rows
		// holding "2", "1" and "4" give 7, and an empty table gives 0.
		int buyCount = 0;
		String tableName = TB_NAME_SHOP_CAR;
		String[] columns = { F_BUY_COUNT };
		Cursor cursor = db.query(tableName, columns, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			buyCount += Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(F_BUY_COUNT)));
		}
		cursor.close();
		db.close();
		return buyCount;
	}

	/**
	 * @Title: deleteAllRecentRecord
	 * @Description: 删除最近浏览记录
	 * @return int 返回删除条数
	 */
	public int deleteAllRecentRecord() {
		// The count comes from deleteAllInfo before the handle is closed.
		int deleteNum = deleteAllInfo(TB_NAME_RECENT_BROWSE);
		db.close();
		return deleteNum;
	}

	/**
	 * @Title: deleteShopCarDataBySku
	 * @Description: 按列表中商品的SKU删除购物车记录
	 * @param allListBean
	 *            void
	 */
	public void deleteShopCarDataBySku(ArrayList<ShopcarLocalBean> allListBean) {
		// Runs one delete per bean. Each delete removes every cart row with that sku, whatever its
		// product type, and a sku not in the table removes nothing.
		int numAll = allListBean.size();
		String[] strT = null;

		for (int i = 0; i < numAll; i++) {
			strT = new String[] { allListBean.get(i).sku };
			db.delete(TB_NAME_SHOP_CAR, F_SKU + "=?", strT);
		}
		// All deletes run on the same open handle, which closes only after the loop.
		db.close();
	}

	/**
	 * Same as deleteShopCarDataBySku, but takes the sku strings directly.
	 */
	public void deleteShopCarDataBySkus(ArrayList<String> allListBean) {
		int numAll = allListBean.size();
		String[] strT = null;
		for (int i = 0; i < numAll; i++) {
			strT = new String[] { allListBean.get(i) };
			db.delete(TB_NAME_SHOP_CAR, F_SKU + "=?", strT);
		}
		db.close();
	}

	/**
	 * @Title: deleteAllShopcarInfo
	 * @Description: 删除购物车列表所有记录
	 * @return int
	 */
	public int deleteAllShopcarInfo() {
		// Empties the cart table and returns how many rows were removed.
		int deleteNum = deleteAllInfo(TB_NAME_SHOP_CAR);
		db.close();
		return deleteNum;
	}

	/**
	 * @Title: deleteRecentDataById
	 * @Description: 通过商品ID删除最近浏览记录
	 * @param productCode
	 *            void
	 */
	public void deleteRecentDataById(String productCode) {
		// Removes every browse row with this product code. The remaining rows keep their indexNum
		// values, so their order is unchanged.
		String[] strT = new String[] { productCode };
		db.delete(TB_NAME_RECENT_BROWSE, F_PRODUCT_CODE + "=?", strT);
		db.close();
	}

	/**
	 * @Title: editRecentBrowseInfo
	 * @Description: 对最近浏览的商品增删改操作
	 * @param productCode
	 * @param object
	 *            void
	 */
	public void editRecentBrowseInfo(String productCode,
			RecentBrowseBean object) {
		// Adds or refreshes one browse record, keyed on product code.
		String tableName = TB_NAME_RECENT_BROWSE;
		boolean isSelect = this.selectInfoByProduct(tableName, productCode);
		// An existing product keeps its row, and updateRecentBrowseInfo moves it to the newest
		// position.
		if (isSelect) {
			updateRecentBrowseInfo(productCode, object);// update
		} else {
			// The cap is checked before the insert. Example: with 20 rows holding indexNum 1 to
			// 20, the row with 1 is deleted and the new product is saved with 21, leaving 20 rows.
			if (20 == getRecordCount(tableName)) {
				deleteOldestRecentBrowseInfo();
				saveRecentBrowseInfo(object);
			} else {
				saveRecentBrowseInfo(object);// save
			}
		}
	}

	/**
	 * @Title: deleteAllInfo
	 * @Description: 删除数据表所有记录
	 * @param tableName
	 * @return int 返回删除条数
	 */
	private int deleteAllInfo(String tableName) {
		// Passing "1" as the where clause makes SQLiteDatabase.delete remove every row and return
		// how many were removed.
		return db.delete(tableName, "1", null);
	}

	/**
	 * @Title: saveShopcarInfo
	 * @Description: 保存购物车信息
	 * @param object
	 *            void
	 */
	private void saveShopcarInfo(ShopcarInfoBean object) {
		// Replaces the whole cart with the bean's contents. The table is emptied first, then each
		// group's child items are inserted, then the off-sale items.
		ArrayList<ShopcarLocalBean> shopcarList = object.shoppingAllList;
		ArrayList<ShopcarLocalBean> shopcarOffList = object.offSellItemsList;
		deleteAllInfo(TB_NAME_SHOP_CAR);
		// Either top-level list may be null and is then skipped, but each group's
		// shoppingCarChildList is passed on without a null check.
		if (null != shopcarList) {
			for (int i = 0; i < shopcarList.size(); i++) {
				saveListDataToTable(shopcarList.get(i).shoppingCarChildList);
			}
		}
		if (null != shopcarOffList) {
			saveListDataToTable(shopcarOffList);
		}
		// The handle is closed once, after all inserts.
		db.close();
	}

	/**
	 * @Title: saveListDataToTable
	 * @Description: 将商品列表逐条插入购物车表
	 * @param ListData
	 *            void
	 */
	public void saveListDataToTable(ArrayList<ShopcarLocalBean> ListData) {
		// Inserts each bean as a new row without merging by sku, so repeated skus in the list
		// become separate rows. product_type comes from the bean rather than being set to "1". The
		// handle is not closed here, so the caller must close it, as saveShopcarInfo does.
		int length = ListData.size();
		ContentValues contentvalues;
		ShopcarLocalBean shopcarLocalBean;
		for (int i = 0; i < length; i++) {
			contentvalues = new ContentValues();
			shopcarLocalBean = ListData.get(i);
			contentvalues.put(F_PRODUCT_CODE, shopcarLocalBean.productId);
			contentvalues.put(F_PRODUCT_NAME, shopcarLocalBean.productName);
			contentvalues.put(F_COLOR_NAME, shopcarLocalBean.colorName);
			contentvalues.put(F_IMAGE_PATH, shopcarLocalBean.imagePath);
			contentvalues.put(F_IMAGE_NAME, shopcarLocalBean.imageName);
			contentvalues.put(F_PRICE, shopcarLocalBean.price);
			contentvalues.put(F_SIZE, shopcarLocalBean.size);
			contentvalues.put(F_SKU, shopcarLocalBean.sku);
			contentvalues.put(F_BUY_COUNT, shopcarLocalBean.buyCount);
			contentvalues.put(F_REF, shopcarLocalBean.ref);
			contentvalues.put(PRODUCT_TYPE, shopcarLocalBean.product_type);
			contentvalues.put(PRESENT_TYPE, shopcarLocalBean.present_type);
			contentvalues.put(ZENG_ID, shopcarLocalBean.promotee_id);
			contentvalues.put(ZENG_INDEX, shopcarLocalBean.promotee_idx);
			contentvalues.put(F_MODIFY_TIME, yUtils.getNowTime());
			contentvalues.put(F_BELONG_TYPE, shopcarLocalBean.belonged_type);
			contentvalues.put(STORE_ID, shopcarLocalBean.store_id);
			contentvalues.put(STORE_NAME, shopcarLocalBean.store_name);
			db.insert(TB_NAME_SHOP_CAR, null, contentvalues);
		}
	}

	/**
	 * @Title: getAllRecentBrowseInfo
	 * @Description: 获取所有的最近浏览记录
	 * @param tableName
	 * @return Object
	 */
	private Object getAllRecentBrowseInfo(String tableName) {
		// Sorting on indexNum descending returns the most recently viewed product first. indexNum
		// and modifyTime are read from the table but are not copied into the bean.
		Cursor cursor = db.query(tableName, null, null, null, null, null,
				"indexNum desc");
		ArrayList<RecentBrowseBean> results = new ArrayList<RecentBrowseBean>();
		while (cursor.moveToNext()) {
			RecentBrowseBean bean = new RecentBrowseBean();
			bean.productId = cursor.getString(cursor
					.getColumnIndex(F_PRODUCT_CODE));
			bean.productName = cursor.getString(cursor
					.getColumnIndex(F_PRODUCT_NAME));
			bean.price = cursor.getString(cursor.getColumnIndex(F_PRICE));
			bean.vipPrice = cursor.getString(cursor.getColumnIndex(F_VIP_PRICE));
			bean.svipPrice = cursor.getString(cursor
					.getColumnIndex(F_SVIP_PRICE));
			bean.colorCount = cursor
					.getString(cursor.getColumnIndex(F_COLOR_COUNT));
			bean.imagePath = cursor
					.getString(cursor.getColumnIndex(F_IMAGE_PATH));
			bean.imageName = cursor
					.getString(cursor.getColumnIndex(F_IMAGE_NAME));
			bean.newProductFlag = cursor.getString(cursor
					.getColumnIndex(F_NEW_PRODUCT_FLAG));
			bean.bargainFlag = cursor.getString(cursor
					.getColumnIndex(F_BARGAIN_FLAG));
			bean.pointTradeFlag = cursor.getString(cursor
					.getColumnIndex(F_POINT_TRADE_FLAG));
			results.add(bean);
		}
		cursor.close();
		db.close();
		return results;
	}

	/**
	 * @Title: getAllShopcarInfo
	 * @Description: 获取所有的购物车记录
	 * @param tableName
	 * @return Object
	 */
	private Object getAllShopcarInfo(String tableName) {
		// Rows come back unsorted. Each becomes one ShopcarLocalBean with the same fields
		// saveListDataToTable writes, except modifyTime.
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		ArrayList<ShopcarLocalBean> results = new ArrayList<ShopcarLocalBean>();
		while (cursor.moveToNext()) {
			ShopcarLocalBean bean = new ShopcarLocalBean();
			bean.productId = cursor.getString(cursor
					.getColumnIndex(F_PRODUCT_CODE));
			bean.productName = cursor.getString(cursor
					.getColumnIndex(F_PRODUCT_NAME));
			bean.imagePath = cursor
					.getString(cursor.getColumnIndex(F_IMAGE_PATH));
			bean.imageName = cursor
					.getString(cursor.getColumnIndex(F_IMAGE_NAME));
			bean.price = cursor.getString(cursor.getColumnIndex(F_PRICE));
			bean.size = cursor.getString(cursor.getColumnIndex(F_SIZE));
			bean.sku = cursor.getString(cursor.getColumnIndex(F_SKU));
			bean.colorName = cursor
					.getString(cursor.getColumnIndex(F_COLOR_NAME));
			bean.buyCount = cursor
					.getString(cursor.getColumnIndex(F_BUY_COUNT));
			bean.ref = cursor.getString(cursor.getColumnIndex(F_REF));
			bean.product_type = cursor.getString(cursor
					.getColumnIndex(PRODUCT_TYPE));
			bean.present_type = cursor.getString(cursor
					.getColumnIndex(PRESENT_TYPE));
			bean.promotee_id = cursor.getString(cursor.getColumnIndex(ZENG_ID));
			bean.promotee_idx = cursor.getString(cursor
					.getColumnIndex(ZENG_INDEX));
			bean.belonged_type = cursor.getString(cursor
					.getColumnIndex(F_BELONG_TYPE));
			bean.store_id = cursor.getString(cursor.getColumnIndex(STORE_ID));
			bean.store_name = cursor
					.getString(cursor.getColumnIndex(STORE_NAME));
			results.add(bean);
		}
		cursor.close();
		db.close();
		return results;
	}

	/**
	 * @Title: selectInfoByProduct
	 * @Description: 根据商品ID查询是否存在此记录
	 * @param tableName
	 * @param productCode
	 * @return boolean
	 */
	private boolean selectInfoByProduct(String tableName, String productCode) {
		// Only existence is checked: true when at least one row has this product code.
		String[] columns = { F_PRODUCT_CODE };
		String[] strings = { productCode };
		Cursor cursor = db.query(tableName, columns, F_PRODUCT_CODE + "=?",
				strings, null, null, null);
		boolean result = false;
		if (cursor.moveToNext()) {
			cursor.close();
			result = true;
		} else {
			cursor.close();
		}
		return result;
	}

	/**
	 * @Title: getBuyCountBySku   
	 * @Description: 通过sku获取购买数量
	 * @param sku
	 * @return int   返回0，则无商品否则正常返回   
	 */
	private int getBuyCountBySku(String sku) {
		// Only rows with product_type "1" are considered, the same filter the updates in both
		// saveDataToTable overloads use. When several rows match, the first one returned is used.
		// A stored count of "0" gives the same 0 as a missing row.
		String tableName = TB_NAME_SHOP_CAR;
		String[] columns = { F_BUY_COUNT,PRODUCT_TYPE };
		String[] strings = { sku,"1" };
		Cursor cursor = db.query(tableName, columns, F_SKU + "=? and "+PRODUCT_TYPE+"=?",
				strings, null, null, null);
		int buyCount = 0;
		if (cursor.moveToFirst()) {
			buyCount = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(F_BUY_COUNT)));
		}
		// Leaves db open, since both callers go on to write with it.
		cursor.close();
		return buyCount;
	}

	/**
	 * @Title: getRecordCount
	 * @Description: 获取数据库表总记录数
	 * @param tableName
	 * @return int
	 */
	private int getRecordCount(String tableName) {
		// Counts rows by fetching every _id and reading the cursor's size, so an empty table gives
		// 0.
		String[] columns = { F_ID };
		Cursor cursor = db.query(tableName, columns, null, null, null, null,
				null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * @Title: getMinOrMaxIndexNum
	 * @Description: 获取浏览商品的最大索引或最小索引
	 * @param isMin true为获取最小，false为获取最大
	 * @return int
	 */
	private int getMinOrMaxIndexNum(boolean isMin) {
		// Takes the first row of an ascending or descending sort on indexNum, and gives 0 when the
		// table is empty. The variable named maxIndex also holds the minimum when isMin is true.
		// Example: with indexNum values 3, 7 and 12, true gives 3 and false gives 12.
		String tableName = TB_NAME_RECENT_BROWSE;
		int maxIndex = 0;
		String[] columns = { F_INDEX_NUM };
		Cursor cursor = null;
		if (isMin) {
			cursor = db.query(tableName, columns, null, null, null, null,
					"indexNum asc");
			if (cursor.moveToFirst()) {
				maxIndex = cursor.getInt(cursor.getColumnIndex(F_INDEX_NUM));
				cursor.close();
			} else {
				cursor.close();
			}
		} else {
			cursor = db.query(tableName, columns, null, null, null, null,
					"indexNum desc");
			if (cursor.moveToFirst()) {
				maxIndex = cursor.getInt(cursor.getColumnIndex(F_INDEX_NUM));
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return maxIndex;
	}

	/**
	 * @Title: updateRecentBrowseInfo
	 * @Description: 通过商品ID更新该商品的浏览索引及商品信息
	 * @param productCode
	 * @param object
	 *            void
	 */
	private void updateRecentBrowseInfo(String productCode,
			RecentBrowseBean object) {
		// The viewed product gets one more than the current largest indexNum, so it sorts first in
		// getAllRecentBrowseInfo; for example, a largest value of 12 becomes 13. The flags and
		// modifyTime keep the values from the first save.
		int maxIndex = getMinOrMaxIndexNum(false);
		maxIndex++;
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(F_INDEX_NUM, maxIndex);
		contentvalues.put(F_PRODUCT_NAME, object.productName);
		contentvalues.put(F_PRICE, object.price);
		contentvalues.put(F_VIP_PRICE, object.vipPrice);
		contentvalues.put(F_SVIP_PRICE, object.svipPrice);
		contentvalues.put(F_IMAGE_PATH, object.imagePath);
		contentvalues.put(F_IMAGE_NAME, object.imageName);
		contentvalues.put(F_COLOR_COUNT, object.colorCount);
		String[] strings = { productCode };
		db.update(TB_NAME_RECENT_BROWSE, contentvalues, F_PRODUCT_CODE + "=?",
				strings);
		db.close();
	}

	/**
	 * @Title: deleteOldestRecentBrowseInfo
	 * @Description: 删除最早的一条浏览记录
	 */
	private void deleteOldestRecentBrowseInfo() {
		// Every save and every repeat view sets indexNum to the current largest plus one, so the
		// values are distinct and this delete removes a single row. The handle stays open because
		// saveRecentBrowseInfo runs next.
		int minIndex = getMinOrMaxIndexNum(true);
		String[] strT = new String[] { String.valueOf(minIndex) };
		db.delete(TB_NAME_RECENT_BROWSE, F_INDEX_NUM + "=?", strT);
	}

	/**
	 * @Title: saveRecentBrowseInfo
	 * @Description: 保存记录方法
	 * @param object
	 *            void
	 */
	private void saveRecentBrowseInfo(RecentBrowseBean object) {
		// On an empty table the largest index is 0, so the first record gets 1.
		int maxIndex = getMinOrMaxIndexNum(false);
		maxIndex++;
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(F_PRODUCT_CODE, object.productId);
		contentvalues.put(F_PRODUCT_NAME, object.productName);
		contentvalues.put(F_PRICE, object.price);
		contentvalues.put(F_VIP_PRICE, object.vipPrice);
		contentvalues.put(F_SVIP_PRICE, object.svipPrice);
		contentvalues.put(F_COLOR_COUNT, object.colorCount);
		contentvalues.put(F_IMAGE_PATH, object.imagePath);
		contentvalues.put(F_IMAGE_NAME, object.imageName);
		contentvalues.put(F_NEW_PRODUCT_FLAG, object.newProductFlag);
		contentvalues.put(F_BARGAIN_FLAG, object.bargainFlag);
		contentvalues.put(F_POINT_TRADE_FLAG, object.pointTradeFlag);
		contentvalues.put(F_INDEX_NUM, maxIndex);
		contentvalues.put(F_MODIFY_TIME, yUtils.getNowTime());
		db.insert(TB_NAME_RECENT_BROWSE, null, contentvalues);
		// Closes the handle, which also ends the sequence started in editRecentBrowseInfo.
		db.close();

	}

	/**
	 * @ClassName: DbHelper
	 * @Description: 定义继承于SQLiteOpenHelper的子类，创建数据库，及对表的创建及更新
	 */
	private class DbHelper extends SQLiteOpenHelper {

		/**
		 * Binds the helper to DB_NAME and DB_VERSION. Raising DB_VERSION triggers onUpgrade on
		 * existing installs the next time the database is opened.
		 */
		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Every column is text except the integer key and indexNum, which is why counts are parsed
		 * from strings elsewhere. The column names here must stay identical to the values of the
		 * constants above, because all queries build their columns from those constants.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			// 最近浏览表
			String sqlRecentBrowse = new String();
			sqlRecentBrowse = "create table "
					+ TB_NAME_RECENT_BROWSE
					+ "("
					+ "_id integer primary key AUTOINCREMENT,"
					+ "productCode text,productName text,price text,vipPrice text,svipPrice text,"
					+ "colorCount text,iamgePath text,imageName text,newProductFlag text,bragainFlag text,"
					+ "pointTradeFlag text," + "indexNum integer,"
					+ "modifyTime text" + ")";
			db.execSQL(sqlRecentBrowse);

			// 购物车表
			String sqlShopcar = new String();
			sqlShopcar = "create table "
					+ TB_NAME_SHOP_CAR
					+ "("
					+ "_id integer primary key AUTOINCREMENT,"
					+ "productCode text,productName text,iamgePath text,imageName text,price text,size text,"
					+ "sku text,colorName text,buyCount text,belong_type text,ref text,product_type text,present_type text,"
					+ "zengid text,zengindex text,store_id text,store_name text," + "modifyTime text" + ")";
			db.execSQL(sqlShopcar);
		}

		/**
		 * Any version change drops both tables and recreates them empty, so the cart and browse
		 * history stored on the device are lost. The version numbers passed in are not read.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			db.execSQL("drop table if exists " + TB_NAME_SHOP_CAR);
			db.execSQL("drop table if exists " + TB_NAME_RECENT_BROWSE);
			onCreate(db);
		}

	}
}
