/*
 * Static key-value settings store: every getter and setter delegates to one shared yShareFileUtils
 * opened on the private file FILE_NAME. setContext may be called at startup; otherwise the first
 * get() opens the store lazily from AlrinorApplication.context, so callers never need an explicit
 * init.
 */
package com.alrinor.utils;

import android.content.Context;

import com.alrinor.alrinor.activity.AlrinorApplication;
import com.frame.utils.yShareFileUtils;

/**
 * 静态的配置文件读写，文件名与直接读取它的地方一致（"alrinor1.8.0"）
 */
public class ShareFileUtils {

	private static final String FILE_NAME = "alrinor1.8.0";
	private static yShareFileUtils share;

	/** 初始化ShareFileUtils */
	public static void setContext(Context context) {
		// The application context is used so the store never holds a short-lived Activity. A
		// second call replaces the shared instance with a new one on the same file.
		yShareFileUtils s = new yShareFileUtils();
		s.initSharePre(context.getApplicationContext(), FILE_NAME, Context.MODE_PRIVATE);
		share = s;
	}

	private static yShareFileUtils get() {
		// 未初始化时用Application的context
		if (share == null)
			setContext(AlrinorApplication.context);
		return share;
	}

	public static String getString(String key, String def) {
		// The default is passed straight through to yShareFileUtils; the same holds for every
		// getter below.
		return get().getString(key, def);
	}

	public static void setString(String key, String value) {
		get().setString(key, value);
	}

	public static int getInt(String key, int def) {
		return get().getInt(key, def);
	}

	public static void setInt(String key, int value) {
		get().setInt(key, value);
	}

	public static boolean getBoolean(String key, boolean def) {
		return get().getBoolean(key, def);
	}

	public static void setBoolean(String key, boolean value) {
		get().setBoolean(key, value);
	}
}
