/*
 * Application subclass whose onCreate fills static fields read across the app: the application
 * context, device model, app version name and whether storage and phone-state permissions are
 * already granted. It also initialises the image loader with default settings and registers for
 * push. The remaining fields are shared switches and values that other screens read or change, and
 * dateChange formats a timestamp.
 */
package com.alrinor.alrinor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alrinor.utils.GetAndroidVersionUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用入口：保存全局 context、设备信息和各页面共用的开关
 */
public class AlrinorApplication extends Application {

	public static Context context;
	// 设备号、机型、版本
	public static String ANDROID_ID = "";
	public static String phoneName = "";
	public static String appVersion = "";
	public static String type_client = "android";
	// LinkedME 链接带来的渠道和平台
	public static String Channel = "";
	public static String platform = "";
	// 0 为老购物车，其他为新购物车
	public static String SHOPCAR_SWITCH = "1";
	public static String ISPRIVATE = "";
	public static String icon_bottomCTitle = "";
	public static String PRIVATE_DESIGN_URL = "http://127.0.0.1:8765/private_design";
	public static String isStartByCriteo = "0";
	public static boolean isFromDeskIcon = false;
	public static boolean isHaspermission = false;
	// 当前的下单、支付页
	public static Activity activity;
	// 小米推送
	public static String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
	public static String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context lives as long as the process, so keeping it in a static does not
		// hold on to any screen.
		context = getApplicationContext();
		phoneName = Build.MODEL;
		try {
			// If the package lookup fails, appVersion keeps its empty default.
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		GetAndroidVersionUtil.getAndroidID(this);
		// True only if both permissions are granted at startup; nothing in this class updates it
		// later.
		isHaspermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		// The image loader must be initialised before any adapter calls displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
	}

	/**
	 * 毫秒时间转成日期字符串
	 */
	public static String dateChange(long millis) {
		// A new formatter is built per call, so concurrent calls share no formatter state; the
		// result uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
