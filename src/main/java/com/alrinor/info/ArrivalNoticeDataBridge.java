/*
 * Passes one result code between the arrival-notice and login pages in a static field;
 * clearCacheData resets it to RESULT_CANCELED.
 */
package com.alrinor.info;

import android.app.Activity;

/**
 * 到货通知与登录页之间的公共数据桥
 */
public class ArrivalNoticeDataBridge {

	public static int resultCode = Activity.RESULT_CANCELED;

	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
	}
}
