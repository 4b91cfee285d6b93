package com.alrinor.utils;

import android.util.Log;

/**
 * 以错误级别输出日志
 */
public class LogAlrinorUtil {

	private static final String TAG = "alrinor";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
