/*
 * Keeps pushed messages in a local SQLite database with two tables: a first-dimension list of
 * public and per-user messages, and a second-dimension table of question-and-answer entries linked
 * to them by dimension id. getInstance opens the database on the shared singleton, and the public
 * read, write and delete methods (except decisionRemoveData) run their work and then close the
 * cursor and database in a finally block, so each such call needs its own getInstance first.
 * openDataBase and closeDataBase share a static flag, guarded by the singleton's monitor, so an
 * open waits until the previous session is closed. Saving deletes the oldest first-dimension row
 * before each insert once that table holds 100 rows.
 */
package com.alrinor.pullinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.pullinfo.bean.NewPullInfoBean;
import com.alrinor.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.pullinfo.bean.NewUserPrivateMessageBean;

import java.util.ArrayList;
import java.util.List;

public class NewMessageCenterDBAdapter {
	public static final String DB_NAME = "vanclmsgcen.db";
	private static final int DB_VERSION = 3;
	private static final String DEFAULT_VALUE = "0";
	public static final String TB_NAME_FIRST_DIMENSION = "table_first_dimension";
	public static final String TB_NAME_SECOND_DIMENSION = "table_second_dimension";
	public static final String F_ID = "_id";
	public static final String F_USER_ID = "userid";
	public static final String F_MESSAGE_ID = "messageid";
	public static final String F_DIMENSION_TYPE = "dimensiontype";
	public static final String F_DIMENSION_ID = "dimensionid";
	public static final String F_PHOTO_URL = "photourl";
	public static final String F_TITLE = "title";
	public static final String F_CONTENT = "content";
	public static final String F_CONTENT_PHOTO_URL = "contentphotourl";
	public static final String F_CONTENT_BIG_PHOTO_URL = "contentbigphotourl";
	public static final String F_SKIPFLAG = "skipflag";
	public static final String F_TARGET_PAGE_TYPE = "targetpagetype";
	public static final String F_URI = "uri";
	public static final String F_PARAM = "param";
	public static final String F_ADD_TIME = "addtime";
	public static final String F_IS_READ = "is_read";
	public static final String F_FLAG = "flag";
	public static final String F_STYLEID = "styleid";

	/**
	 * Created eagerly; every caller of getInstance gets this one object, so the monitor used by
	 * the synchronized open and close is shared by all of them.
	 */
	private static NewMessageCenterDBAdapter dbAdapter = new NewMessageCenterDBAdapter();
	private SQLiteDatabase db;
	/**
	 * Set only by the first getInstance call, and later contexts are ignored; a new DbHelper is
	 * built from it on every open.
	 */
	private static Context context = null;
	/**
	 * One cursor shared by every query; the helper queries run during a save overwrite it, and
	 * closeCursor closes only the last one assigned.
	 */
	private Cursor cursor;
	
	/**
	 * True from openDataBase until closeDataBase; a thread entering openDataBase while it is set
	 * waits on the singleton's monitor.
	 */
	private static boolean openDatabaseFlag = false;

	/**
	 * Waits until closeDataBase clears openDatabaseFlag, so a second open without a close in
	 * between waits for that close.
	 */
	public synchronized void openDataBase() {
		DbHelper dbHelper = new DbHelper(context);
		while (openDatabaseFlag) {
			try {
				// An InterruptedException is swallowed and the loop checks the flag again, so an
				// interrupt does not end the wait.
				wait();
			} catch (InterruptedException e) {
			}
		}
		// Opening may create the tables through onCreate or migrate them through onUpgrade before
		// returning.
		db = dbHelper.getWritableDatabase();
		openDatabaseFlag = true;
	}
	
	public void closeCursor() {
		if (null != cursor) {
			cursor.close();
		}
	}

	public synchronized void closeDataBase() {
		if (null != db) {
			if (db.isOpen()) {
				db.close();
			}
		}
		
        // Cleared even when db was never opened, and notifyAll then wakes every thread waiting in
        // openDataBase so one of them can open.
        openDatabaseFlag = false;
        notifyAll();
	}

	public static NewMessageCenterDBAdapter getInstance(Context con) {
		if (context == null) {
			context = con;
		}
        // Opening happens here, so a getInstance made before the previous session is closed blocks
        // until closeDataBase runs.
        dbAdapter.openDataBase();
		return dbAdapter;
	}

	/**
	 * Public messages are saved before private ones; an exception in either skips the rest, and
	 * the finally still closes the session.
	 */
	public void saveData(NewPullInfoBean obj) {
		try {
			saveSystemMessage(obj.getPublicMessagesList());
			saveUserPrivateMessage(obj.getUserPrivateMessagesList());
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
			
	}
	
	public List<NewPublicMessageBean> getMessageInfo(String userId) {
		List<NewPublicMessageBean> resultList = new ArrayList<NewPublicMessageBean>();
		try {
			// A user id of "0" means no logged-in user, so only rows stored with user id "0" or
			// with a dimension type other than "1" are returned. Rows are sorted by dimension type
			// descending, then by add time descending, both compared as text.
			if (DEFAULT_VALUE.equals(userId)) {
				// 查询未登陆情况下普通消息
				cursor = db.query(TB_NAME_FIRST_DIMENSION, null, F_USER_ID + "=" + DEFAULT_VALUE + " or " + F_DIMENSION_TYPE + "!=?", 
						new String[] {"1"}, null, null, F_DIMENSION_TYPE + " desc," + F_ADD_TIME + " desc");
			} else {
				// 查询登陆情况下普通消息和用户的所属消息
				cursor = db.query(TB_NAME_FIRST_DIMENSION, null, F_USER_ID + "=" + DEFAULT_VALUE + " or " + F_USER_ID + "=?" + " or " + F_DIMENSION_TYPE + "!=?",
						new String[] {userId, "1"}, null, null, F_DIMENSION_TYPE + " desc," + F_ADD_TIME + " desc");
			}
			while (cursor.moveToNext()) {
				NewPublicMessageBean bean = new NewPublicMessageBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex(F_ID)));
				bean.setUserId(cursor.getString(cursor.getColumnIndex(F_USER_ID)));
				bean.setDimensionType(cursor.getString(cursor.getColumnIndex(F_DIMENSION_TYPE)));
				bean.setMessageId(cursor.getString(cursor.getColumnIndex(F_MESSAGE_ID)));
				bean.setDimensionId(cursor.getString(cursor.getColumnIndex(F_DIMENSION_ID)));
				bean.setPhoto(cursor.getString(cursor.getColumnIndex(F_PHOTO_URL)));
				bean.setTitle(cursor.getString(cursor.getColumnIndex(F_TITLE)));
				bean.setContent(cursor.getString(cursor.getColumnIndex(F_CONTENT)));
				bean.setContentphotourl(cursor.getString(cursor.getColumnIndex(F_CONTENT_PHOTO_URL)));
				bean.contentBigphotourl = cursor.getString(cursor.getColumnIndex(F_CONTENT_BIG_PHOTO_URL));
				bean.setSkipflag(cursor.getString(cursor.getColumnIndex(F_SKIPFLAG)));
				bean.setTargetPageType(cursor.getString(cursor.getColumnIndex(F_TARGET_PAGE_TYPE)));
				bean.setUri(cursor.getString(cursor.getColumnIndex(F_URI)));
				bean.setParam(cursor.getString(cursor.getColumnIndex(F_PARAM)));
				bean.setAddTime(cursor.getString(cursor.getColumnIndex(F_ADD_TIME)));
				// saveSystemMessage and saveUserPrivateMessage never set is_read, so new rows read
				// back as 0 from the column default.
				bean.setIsRead(cursor.getInt(cursor.getColumnIndex(F_IS_READ)));
				resultList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
		// If a read fails part way, the rows mapped before the exception are still returned.
		return resultList;
	}
	
	/**
	 * 一维中根据id来更新数据是否已读
	 * @param tableName
	 * @param id
	 */
	public void updateIsReadForId(String tableName, int id) {
		try {
			ContentValues values = new ContentValues();
			values.put(F_IS_READ, 1);
			db.update(tableName, values, F_ID + "=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
	}
	
	/**
	 * 获取最新系统消息的messageId
	 * @return
	 */
	public long getMaxMessageId() {
		long result = 0;
		try {
			// With no matching rows max() returns NULL, which getLong reads as 0, so the result is
			// 0 on an empty table.
			String[] colums = {"max(cast(messageId as integer))"};
			// Casting makes the comparison numeric, so for message ids "9" and "10" the result is
			// 10, while a text max would give "9". Only rows with user id "0" are considered.
			cursor = db.query(TB_NAME_FIRST_DIMENSION, colums, F_USER_ID + "=?", new String[] { DEFAULT_VALUE }, null, null, null);
			while (cursor.moveToNext()) {
				// The column is looked up by the same expression text used in the projection.
				result = cursor.getLong(cursor.getColumnIndex("max(cast(messageId as integer))"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
		return result;
	}
	
	/**
	 * 获取二维消息集合
	 * @param dimensionId
	 * @return
	 */
	public List<NewQAndAMessageBean> getQAndAMessageWithDimensionId(String dimensionId) {
		List<NewQAndAMessageBean> resultList = new ArrayList<NewQAndAMessageBean>();
		try {
			// Oldest entry first, so a conversation reads in the order its entries were added.
			cursor = db.query(TB_NAME_SECOND_DIMENSION, null, F_DIMENSION_ID + "=?", new String[]{dimensionId}, null, null, F_ADD_TIME + " asc");
			while (cursor.moveToNext()) {
				NewQAndAMessageBean bean = new NewQAndAMessageBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex(F_ID)));
				bean.setDimensionId(cursor.getString(cursor.getColumnIndex(F_DIMENSION_ID)));
				bean.setFlag(cursor.getString(cursor.getColumnIndex(F_FLAG)));
				bean.setStyleId(cursor.getString(cursor.getColumnIndex(F_STYLEID)));
				bean.setTitle(cursor.getString(cursor.getColumnIndex(F_TITLE)));
				bean.setContent(cursor.getString(cursor.getColumnIndex(F_CONTENT)));
				bean.setAddTime(cursor.getString(cursor.getColumnIndex(F_ADD_TIME)));
				bean.setContentphotourl(cursor.getString(cursor.getColumnIndex(F_CONTENT_PHOTO_URL)));
				bean.contentBigphotourl = cursor.getString(cursor.getColumnIndex(F_CONTENT_BIG_PHOTO_URL));
				bean.setTargetpagetype(cursor.getString(cursor.getColumnIndex(F_TARGET_PAGE_TYPE)));
				bean.setUri(cursor.getString(cursor.getColumnIndex(F_URI)));
				bean.setParam(cursor.getString(cursor.getColumnIndex(F_PARAM)));
				resultList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
		return resultList;
	}
	
	/**
	 * 二维中根据dimensionId来更新数据是否已读
	 * @param dimensionId
	 */
	public void updateIsReadForDimensionId(String dimensionId) {
		try {
			ContentValues values = new ContentValues();
			values.put(F_IS_READ, 1);
			// Marks every second-dimension entry of that dimension as read in one update.
			db.update(TB_NAME_SECOND_DIMENSION, values, F_DIMENSION_ID + "=?", new String[]{String.valueOf(dimensionId)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
	}
	
	/**
	 * 一维中根据messageId来更新数据是否已读
	 * @param messageId
	 */
	public void updateIsReadForMessageId(String messageId) {
		try {
			ContentValues values = new ContentValues();
			values.put(F_IS_READ, 1);
			db.update(TB_NAME_FIRST_DIMENSION, values, F_MESSAGE_ID + "=?", new String[]{String.valueOf(messageId)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
	}
	
	/**
	 * Stores the bean's own dimension id and leaves the photo, target page, uri and param columns
	 * unset, unlike the private saveQandAMessage used during saveData.
	 */
	public void saveQandAMessage(NewQAndAMessageBean bean) {
		try {
			if (bean != null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(F_USER_ID, bean.getUserId());
				contentValues.put(F_DIMENSION_ID, bean.getDimensionId());
				contentValues.put(F_FLAG, bean.getFlag());
				contentValues.put(F_STYLEID, bean.getStyleId());
				contentValues.put(F_TITLE, bean.getTitle());
				contentValues.put(F_CONTENT, bean.getContent());
				contentValues.put(F_ADD_TIME, bean.getAddTime());
				contentValues.put(F_IS_READ, bean.getIsRead());
				db.insert(TB_NAME_SECOND_DIMENSION, null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
	}
	
	public boolean queryUnreadForDimensionId(String dimensionId) {
		boolean result = false;
		try {
			cursor = db.query(TB_NAME_SECOND_DIMENSION, null, F_DIMENSION_ID + "=? and " + F_IS_READ + "=?",
					new String[]{dimensionId, "0"}, null, null, null);
			// True as soon as one unread entry exists. The "0" argument is compared numerically
			// because is_read is an integer column.
			result = cursor.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
		return result;
	}
	
	public void decisionRemoveData() {
		// Example: with 100 rows, one is deleted (99) and the following insert brings the table
		// back to 100. This method does not close the database, so it has to run inside an open
		// session, as it does from the save helpers.
		if (getCountRow() >= 100) {
			NewPublicMessageBean bean = getOldId();
			deleteData(TB_NAME_FIRST_DIMENSION, bean.getId());
			// Second-dimension entries are removed only when the deleted row carries a real
			// dimension id; public rows store "0" there and have none.
			if (bean.getDimensionId() != null && !bean.getDimensionId().equals("") && !bean.getDimensionId().equals("0")) {
				deleteDataForDimensionId(bean.getDimensionId());
			}
		}
	}
	
	
	// ************************************数据库存储--util************************************************************//
	/*
	 *  根据一维dimensionid判断数据库中数据是否已经存在
	 * */
	private boolean queryInfoForDimensionId(String dimensionId) {
		boolean result = false;
		
		try {
			cursor = db.query(TB_NAME_FIRST_DIMENSION, null, F_DIMENSION_ID + "=?", new String[] {dimensionId}, null, null, null);
			result = cursor.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	private boolean saveSystemMessage(ArrayList<NewPublicMessageBean> publicMessagesList) {
		boolean saveResultFlag = false;
		if (publicMessagesList != null) {
			int len = publicMessagesList.size();
			for (int i = 0; i < len; i++) {
				// Runs once per list item, even for a null item that the single-item save then
				// skips.
				decisionRemoveData();
				NewPublicMessageBean pubBean = publicMessagesList.get(i);
				saveResultFlag = saveSystemMessage(pubBean);
			}
			// Set to true for any non-null list, regardless of the per-item results.
			saveResultFlag = true;
		}
		
		return saveResultFlag;
	}

	private boolean saveSystemMessage(NewPublicMessageBean newPublicMessageBean) {
		boolean saveResultFlag = false;
		
		if (newPublicMessageBean != null) {
			ContentValues contentValues = new ContentValues();
			// User id, dimension type and dimension id are all stored as "0"; getMessageInfo,
			// getMaxMessageId and the dimensionid==0 filter in getCountOfUnRead depend on those
			// values.
			contentValues.put(F_USER_ID, DEFAULT_VALUE);
			contentValues.put(F_DIMENSION_TYPE, DEFAULT_VALUE);
			contentValues.put(F_MESSAGE_ID, newPublicMessageBean.messageId);
			contentValues.put(F_DIMENSION_ID, DEFAULT_VALUE);
			contentValues.put(F_PHOTO_URL, newPublicMessageBean.photo);
			contentValues.put(F_TITLE, newPublicMessageBean.title);
			contentValues.put(F_CONTENT, newPublicMessageBean.content);
			contentValues.put(F_CONTENT_PHOTO_URL, newPublicMessageBean.contentphotourl);
			contentValues.put(F_CONTENT_BIG_PHOTO_URL, newPublicMessageBean.contentBigphotourl);
			contentValues.put(F_SKIPFLAG, newPublicMessageBean.skipflag);
			contentValues.put(F_TARGET_PAGE_TYPE, newPublicMessageBean.targetPageType);
			contentValues.put(F_URI, newPublicMessageBean.uri);
			contentValues.put(F_PARAM, newPublicMessageBean.param);
			contentValues.put(F_ADD_TIME, newPublicMessageBean.addTime);
			db.insert(TB_NAME_FIRST_DIMENSION, null, contentValues);
			saveResultFlag = true;
		}
		
		return saveResultFlag;
	}
	
	private boolean saveUserPrivateMessage(ArrayList<NewUserPrivateMessageBean> userPrivateMessagesList) {
		boolean saveResultFlag = false;
		if (userPrivateMessagesList != null) {
			int len = userPrivateMessagesList.size();
			boolean hasCommonQandAInfoFlag;
			
			for (int i = 0; i < len; i++) {
				NewUserPrivateMessageBean userBean = userPrivateMessagesList.get(i);
				// A message whose dimension id already exists in the first table is not inserted
				// again, but its question-and-answer entries are still appended below.
				hasCommonQandAInfoFlag = queryInfoForDimensionId(userBean.getDimensionid());
				saveResultFlag = hasCommonQandAInfoFlag;
				
				if (saveResultFlag == false) {
					// save UserPriveMessage
					decisionRemoveData();
					saveResultFlag = saveUserPrivateMessage(userBean);
				}
				
				if (saveResultFlag == true) {
					// save QandA
					// 消息在数据库中没有记录，dimensiontype=2，且没有问答消息
					if (userBean.dimensiontype.equals("2") && userBean.qAndAMessageList.size() == 0 && hasCommonQandAInfoFlag == false) {
						NewQAndAMessageBean qBean = new NewQAndAMessageBean();
						qBean.flag = "2";
						qBean.styleId = "";
						qBean.title = userBean.title;
						qBean.content = userBean.content;
						qBean.addTime = userBean.addTime;
						saveResultFlag = saveQandAMessage(qBean, userBean.getDimensionid());
					} else {
						ArrayList<NewQAndAMessageBean> qAndAList = userBean.getqAndAMessageList();
						// An empty list here adds nothing.
						for (NewQAndAMessageBean qBean : qAndAList) {
							saveResultFlag = saveQandAMessage(qBean, userBean.getDimensionid());
						}
					}
				}
			}
		}
		
		// Reflects only the last item processed, and is false for a null or empty list.
		return saveResultFlag;
	}

	private boolean saveUserPrivateMessage(NewUserPrivateMessageBean newUserPrivateMessageBean) {
		boolean saveResultFlag = false;
		if (newUserPrivateMessageBean != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(F_USER_ID, newUserPrivateMessageBean.userId);
			contentValues.put(F_DIMENSION_TYPE, newUserPrivateMessageBean.dimensiontype);
			// Private rows store "0" for message id, target page type, uri and param.
			contentValues.put(F_MESSAGE_ID, DEFAULT_VALUE);
			contentValues.put(F_DIMENSION_ID, newUserPrivateMessageBean.getDimensionid());
			contentValues.put(F_PHOTO_URL, newUserPrivateMessageBean.photo);
			contentValues.put(F_TITLE, newUserPrivateMessageBean.title);
			contentValues.put(F_CONTENT, newUserPrivateMessageBean.content);
			contentValues.put(F_TARGET_PAGE_TYPE, DEFAULT_VALUE);
			contentValues.put(F_URI, DEFAULT_VALUE);
			contentValues.put(F_PARAM, DEFAULT_VALUE);
			contentValues.put(F_ADD_TIME, newUserPrivateMessageBean.addTime);
			db.insert(TB_NAME_FIRST_DIMENSION, null, contentValues);
			saveResultFlag = true;
		}
		
		return saveResultFlag;
	}
	
	private boolean saveQandAMessage(NewQAndAMessageBean bean, String dimensionId) {
		boolean saveResultFlag = false;
		if (bean != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(F_USER_ID, bean.getUserId());
			// The parent's dimension id is used instead of the bean's own, tying each entry to the
			// message it arrived with.
			contentValues.put(F_DIMENSION_ID, dimensionId);
			contentValues.put(F_FLAG, bean.getFlag());
			contentValues.put(F_STYLEID, bean.getStyleId());
			contentValues.put(F_TITLE, bean.getTitle());
			contentValues.put(F_CONTENT, bean.getContent());
			contentValues.put(F_ADD_TIME, bean.getAddTime());
			contentValues.put(F_CONTENT_PHOTO_URL, bean.getContentphotourl());
			contentValues.put(F_CONTENT_BIG_PHOTO_URL, bean.contentBigphotourl);
			contentValues.put(F_TARGET_PAGE_TYPE, bean.getTargetpagetype());
			contentValues.put(F_URI, bean.getUri());
			contentValues.put(F_PARAM, bean.getParam());
			contentValues.put(F_IS_READ, bean.getIsRead());
			db.insert(TB_NAME_SECOND_DIMENSION, null, contentValues);
			saveResultFlag = true;
		}
		
		return saveResultFlag;
	}
	
	public int getCountOfUnRead(String tableName) {
		int result = 0;
		
		try {
			// tableName is concatenated into the SQL, so it must be one of the two table
			// constants.
			String sql = "SELECT COUNT" + "(*) AS CNT FROM " + tableName + " WHERE " + F_IS_READ + " == 0";
			if (TB_NAME_FIRST_DIMENSION.equals(tableName)) {
				// In the first table only rows with dimension id 0 are counted. Example: 3 unread
				// public rows plus 2 unread rows with dimension id "12" give 3.
				sql += " and " + F_DIMENSION_ID + "==0";
			}
			cursor = db.rawQuery(sql, null);
			// COUNT always returns exactly one row, so this step succeeds and yields 0 on an empty
			// table.
			cursor.moveToNext();
			result = cursor.getInt(cursor.getColumnIndex("CNT"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
		
		return result;
	}
	
	public int getCountOfUnReadForDimensionId(String dimensionId) {
		int result = 0;
		
		try {
			String sql = "SELECT COUNT" + "(*) AS CNT FROM " + TB_NAME_SECOND_DIMENSION + " WHERE " + F_IS_READ + " == 0 " + "and " + F_DIMENSION_ID + "=?";
			cursor = db.rawQuery(sql, new String[] {dimensionId});
			cursor.moveToNext();
			result = cursor.getInt(cursor.getColumnIndex("CNT"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
			closeDataBase();
		}
		
		return result;
	}
	
	/**
	 * Counts every first-dimension row; it keeps the session open because it runs inside a save.
	 */
	private int getCountRow() {
		int count = 0;
		try {
			String sql = "SELECT COUNT" + "(*) AS CNT FROM " + TB_NAME_FIRST_DIMENSION;
			cursor = db.rawQuery(sql, null);
			cursor.moveToNext();
			count = cursor.getInt(cursor.getColumnIndex("CNT"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	private NewPublicMessageBean getOldId() {
		NewPublicMessageBean bean = new NewPublicMessageBean();
		try {
			// Add time is ordered as text, so "oldest" depends on the stored times sorting
			// correctly as strings.
			cursor = db.query(TB_NAME_FIRST_DIMENSION, new String[] {F_ID, F_DIMENSION_ID}, null, null, null, null, F_ADD_TIME + " asc");
			if (cursor.moveToFirst() == true) {
				bean.setId(cursor.getInt(cursor.getColumnIndex(F_ID)));
				bean.setDimensionId(cursor.getString(cursor.getColumnIndex(F_DIMENSION_ID)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// When the table has no rows the bean is returned with its fields still unset.
		return bean;
	}
	
	/**
	 * Leaves the database open; deleteDataById is the public variant that closes it.
	 */
	private void deleteData(String tableName, int id) {
		try {
			db.delete(tableName, F_ID + "=?", new String[] {String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void deleteDataForDimensionId(String dimensionId) {
		try {
			db.delete(TB_NAME_SECOND_DIMENSION, F_DIMENSION_ID + "=?", new String[] {dimensionId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteDataById(String tableName, int id) {
		deleteData(tableName, id);
		
		closeCursor();
		closeDataBase();
	}
	
	/**
	 * Creates and migrates the schema under DB_NAME at DB_VERSION.
	 */
	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = new String();
			// Every column is text except the autoincrement _id and is_read, which defaults to 0
			// so new rows count as unread.
			sql = "create table " + TB_NAME_FIRST_DIMENSION + "("
					+ F_ID + " integer primary key AUTOINCREMENT,"
					+ F_USER_ID + " text,"
					+ F_DIMENSION_TYPE + " text,"
					+ F_MESSAGE_ID + " text,"
					+ F_DIMENSION_ID + " text,"
					+ F_PHOTO_URL + " text,"
					+ F_TITLE + " text,"
					+ F_CONTENT + " text,"
					+ F_CONTENT_PHOTO_URL + " text,"
					+ F_CONTENT_BIG_PHOTO_URL + " text,"
					+ F_SKIPFLAG + " text,"
					+ F_TARGET_PAGE_TYPE + " text,"
					+ F_URI + " text,"
					+ F_PARAM + " text,"
					+ F_ADD_TIME + " text,"
					+ F_IS_READ + " integer DEFAULT (0))";
			db.execSQL(sql);
        	sql = "create table " + TB_NAME_SECOND_DIMENSION + "("
					+ F_ID + " integer primary key AUTOINCREMENT,"
					+ F_USER_ID + " text,"
					+ F_DIMENSION_ID + " text,"
					+ F_FLAG + " text,"
					+ F_STYLEID + " text,"
					+ F_TITLE + " text,"
					+ F_CONTENT + " text,"
					+ F_ADD_TIME + " text,"
					+ F_CONTENT_PHOTO_URL + " text,"
					+ F_CONTENT_BIG_PHOTO_URL + " text,"
					+ F_TARGET_PAGE_TYPE + " text,"
					+ F_URI + " text,"
					+ F_PARAM + " text,"
					+ F_IS_READ + " integer DEFAULT (0))";
			db.execSQL(sql);
    	}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// From version 1 the big photo column is added to both tables; version 2 already
			// matches.
			if (oldVersion == 1) {
				db.execSQL("ALTER TABLE " + TB_NAME_FIRST_DIMENSION + " ADD COLUMN " + F_CONTENT_BIG_PHOTO_URL + " text");
				db.execSQL("ALTER TABLE " + TB_NAME_SECOND_DIMENSION + " ADD COLUMN " + F_CONTENT_BIG_PHOTO_URL + " text");
			} else if (oldVersion == 2) {
				// 版本2的表结构与当前一致，无需处理
			} else {
				// Any other older version drops both tables and rebuilds them, discarding all
				// stored messages.
				db.execSQL("drop table if exists "+ TB_NAME_FIRST_DIMENSION);
				db.execSQL("drop table if exists "+ TB_NAME_SECOND_DIMENSION);
				onCreate(db);
			}
		}
			
	}
}
