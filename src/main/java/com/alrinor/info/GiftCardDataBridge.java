/*
 * Passes one result code between the gift card pages in a static field; clearCacheData resets it
 * to RESULT_CANCELED.
 */
package com.alrinor.info;

import android.app.Activity;

/**
 * 礼品卡页面之间的公共数据桥，1 表示有结果
 */
public class GiftCardDataBridge {

	public static int resultCode = Activity.RESULT_CANCELED;

	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
	}
}
