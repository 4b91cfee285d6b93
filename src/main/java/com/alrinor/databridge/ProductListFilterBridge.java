/*
 * Static result code, keyword, category id and filter query shared between two screens;
 * clearCacheData resets them together.
 */
package com.alrinor.databridge;

import android.app.Activity;

/**
 * 两个页面之间的公共数据桥
 * 
 *
 */
public class ProductListFilterBridge {

	public static int resultCode = Activity.RESULT_CANCELED;

	public static String keyword = "";

	public static String cateid = "";

	public static String  filterquery= "";

	/**
	 * Restores every field to its starting value, so stale filter values do not leak into the next
	 * use.
	 */
	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
		keyword = "";
		cateid = "";
		filterquery = "";
	}
}
