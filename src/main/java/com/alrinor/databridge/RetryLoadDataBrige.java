/*
 * Static flag, page name and reason recording whether initial data was reloaded; clear resets all
 * three.
 */
package com.alrinor.databridge;

/**
 * 重新加载初始化数据的公共数据桥
 * 
 *
 */
public class RetryLoadDataBrige {

	/** 是否重新进行了加载初始化数据 */
	public static boolean isReLoadData = false;

	/** 重新加载初始化数据针对的页面 */
	public static String pageName = null;

	/** 导致重新加载初始化数据发生的原因 */
	public static String reasonText = null;

	/** 清除项 */
	public static void clear() {
		// Leaves the fields as they were before any reload was recorded.
		isReLoadData = false;
		pageName = null;
		reasonText = null;
	}
}
