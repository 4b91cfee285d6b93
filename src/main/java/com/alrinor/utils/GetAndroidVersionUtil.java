package com.alrinor.utils;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.alrinor.alrinor.activity.AlrinorApplication;

/**
 * 设备信息
 */
public class GetAndroidVersionUtil {

	/** 取ANDROID_ID，同时存入AlrinorApplication.ANDROID_ID */
	public static String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		AlrinorApplication.ANDROID_ID = id;
		return id;
	}

	/** 应用通知是否打开 */
	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
