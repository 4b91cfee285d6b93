package com.frame.info;

import android.content.Context;

/**
 * 框架常量声明类
 * 
 */

public class yConstant {
	/* 无网络错误 */
	public static final int Y_NONET_ERROR = 0x1f44;
	/* 业务错误 */
	public static final int Y_BUSINESS_ERROR = 0x1f45;
	/* 解析错误 */
	public static final int Y_PARSE_ERROR = 0x1f41;
	/* 请求超时错误 */
	public static final int Y_TIME_OUT_ERROR = 0x1f42;
	/* 请求OK */
	public static final int Y_REQUEST_OK = 0x1f40;
	/* 其它错误 */
	public static final int Y_OTHER_ERROR = 0x1f43;

	/**
	 * Milliseconds, default 30 seconds; not final, so it can be changed at runtime.
	 */
	public static int Y_OUTTIME = 30 * 1000;
	public static Context G_CONTEXT;
	public static String cacheName = ".temp";
	public static final int DEFAULT_PICTURE_BMP = 0x14;
	public static int pageType = 0xa;
	public static final int ONE = 0x1;
	public static final int TWO = 0x2;
	public static final int ELEVEN = 0xb;
	public static final int TWELEV = 0xc;
	public static final int THREE = 0x3;
	public static final int FOUR = 0x4;
	public static final int FIVE = 0x5;
	public static final int SIX = 0x6;
	public static final int SEVEN = 0x7;
	public static final int EIGHT = 0x8;
	public static final int NINE = 0x9;
	public static final int TEN = 0xa;
	public static final int THIRTEEN = 0xd;
	public static final int FOURTEEN = 0xe;
	public static final int FIFTEEN = 0xf;
	
	/* 生命周期状态 */
	/* onCreate */
	public static final int P_STATE_ONCREATE = 1;
	/* onStart */
	public static final int P_STATE_START = 2;
	/* onRestart */
	public static final int P_STATE_ONRESTART = 3;
	/* onResume */
	public static final int P_STATE_ONRESUME = 4;
	/* onPause */
	public static final int P_STATE_ONPAUSE = 5;
	/* onStop */
	public static final int P_STATE_ONSTOP = 6;
	/* onDestroy */
	public static final int P_STATE_ONDESTROY = 7;
}
