/*
 * Holds the shared keys and values for pulling message-center data and showing notifications.
 * These are a mutable server address, a flag raised while a push is being handled,
 * request-parameter names, and the string codes that decide which page a notification opens. The
 * target-page and skip codes are compared with equals against strings taken from push or pull
 * data, so they must match those values exactly, including type ("1" as a String, not an int).
 */
package com.alrinor.pullinfo.info;

public class Constants {

		//拉取请求url的ip地址
		public static String PULL_SERVER_IP = "";
		/**
		 * saveAndNotify sets this to true before it parses the payload, so it becomes true even
		 * when parsing fails and no notification is shown.
		 */
		public static boolean isFromNotification = false;



	//获取消息中心消息的接口
	public static String HOT_GETVANCLINFO = "PushMessage/GetUserMessageList";
	//消息中心存放消息的最大个数
	public final static int MAXMESSAGECENTERNUM = 100;

	//请求参数相关值
	//userId  uid  userToken  messageId
	public static final String PULL_USERID = "userId";
	public static final String PULL_UID = "uid";
	public static final String PULL_USERTOKEN = "userToken";
	public static final String PULL_MESSAGEID = "messageId";
	//appVersion  appName  source
	public static final String PULL_APPVERSION = "appVersion";
	public static final String PULL_APPNAME = "appName";
	public static final String PULL_SOURCE = "source";
	//platformType
	public static final String PULL_PLATFORMTYPE = "platformType";
	//getInfoType
	public static final String PULL_GETINFOTYPE = "getInfoType";
	//deviceInfo
	public static final String PULL_DEVICEINFO = "deviceInfo";
	//netType
	public static final String PULL_NETTYPE = "netType";
	//isTimeOut
	public static final String PULL_ISTIMEOUT = "isTimeOut";
	//resolution
	public static final String RESOLUTION = "resolution";
	
	/**
	 * isShowNotification writes the literal "0" as the skip flag for Q&A messages, which is the
	 * same value as SKIPFLAG_SHOW_TARGET_PAGE.
	 */
	public static final String SKIPFLAG_SHOW_TARGET_PAGE = "0";
	public static final String SKIPFLAG_SHOW_TRANSITION_PAGE = "1";
	
	
	public static final String TARGET_PAGE_TYPE_JUST_TEXT =  "1";
	
	/**
	 * makeIntent acts only on "2" (fill page-specific extras from param) and "3" (pass uri as url
	 * plus pageParams); other codes add no extras.
	 */
	public static final String TARGET_PAGE_TYPE_OPEN_APP_PAGE = "2";
	public static final String TARGET_PAGE_TYPE_OPEN_WEBVIEW_PAGE = "3";
	public static final String TARGET_PAGE_TYPE_OPEN_BROWSER_PAGE = "4";
	
	//Notification相关
	public static final boolean FIRST_SHOW_NOTIFICATION_FLAG_VALUE_TRUE = true;
	public static final boolean FIRST_SHOW_NOTIFICATION_FLAG_VALUE_FALSE = false;
	public static final boolean SHOW_MSGCEN_FLAG_VALUE_TRUE = true;
	public static final boolean SHOW_MSGCEN_FLAG_VALUE_FALSE = false;
	//首次显示通知栏的标识
	public static final String FIRST_SHOW_NOTIFICATION_FLAG = "firstShowNotificationFlag";
	
	
}
