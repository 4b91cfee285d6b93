/*
 * App configuration and cross-page state, held in public static mutable fields that other classes
 * read and write directly, with no synchronization. Server base addresses end with "/" so request
 * paths can be joined by plain concatenation, as yUtils does with serverIP. Third-party keys can
 * be replaced while the app runs, for example by initRenRen.
 */
package com.alrinor.info;

import android.content.Context;
import android.os.Environment;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 应用的配置和各页面共用的状态
 */
public class Constant {

	/************************ 服务器地址 (都以 / 结尾) ************************/
	public static String serverIP = "http://127.0.0.1:8765/";
	// 路径里带 "_action" 的接口
	public static String serverSecondIP = "http://127.0.0.1:8765/";
	// 消息中心接口
	public static String pushMessageIp = "http://127.0.0.1:8765/";
	// 头像上传
	public static String pushMessageIpDemo = "http://127.0.0.1:8765/";
	/**
	 * Base address for fetching messages; it also ends with "/".
	 */
	public static String VCenter_GET_MESSAGE_IP = "http://127.0.0.1:8765/";
	// 设备注册 (推送)
	public static String PULL_MESSAGE_ADDRESS = "http://127.0.0.1:8765/push/register";
	// wap 登录、充值
	public static String LINE_LOGIN = "http://127.0.0.1:8765/user/UserLogin";
	/**
	 * The path part of LINE_LOGIN, without the host.
	 */
	public static String LINE_LOGIN_PATTERN = "user/UserLogin";
	public static String LINE_CHONGZHI = "http://127.0.0.1:8765/recharge/";
	public static String LINE_ReCharge = "recharge";
	public static String FORGOT_PASSWORD = "http://127.0.0.1:8765/user/ForgetPassword";
	public static String alrinorWapUrl = "http://127.0.0.1:8765/";
	// 人人网授权页
	public static String authorizeUrl = "http://127.0.0.1:8765/oauth/authorize";

	/************************ 应用参数 ************************/
	public static String I_APPKEY_VALUE = "YOUR_APP_KEY";
	public static String I_APPSECRET_VALUE = "YOUR_APP_SECRET";
	// 渠道号，激活时从文件里读
	public static String I_SOURCE_VALUE = "";
	public static String Y_PLATFORM = "android";
	/**
	 * Read once when the class loads, so it keeps the external storage path from that moment.
	 */
	public static String F_SDCARD = Environment.getExternalStorageDirectory().getPath();
	// 登录后要回到的页面 (Intent 参数名)
	public static String P_TARGET_PAGE = "targetPage";
	/**
	 * In milliseconds (60 seconds); loadByteFromUrl uses it as both the connect and the read
	 * timeout.
	 */
	public static int REQUEST_DATA_TIMEOUT = 60 * 1000;
	/**
	 * In milliseconds (30 seconds).
	 */
	public static int REQUEST_OVER_TIME = 30 * 1000;
	public static boolean isRecordServerResponse = false;

	/************************ 第三方 (服务器全局配置可覆盖) ************************/
	public static String CONSUMER_KEY = "YOUR_SINA_APP_KEY";
	public static String CONSUMER_SECRET = "YOUR_SINA_APP_SECRET";
	public static String SINA_CALL_BACK_URL = "http://127.0.0.1:8765/sina/callback";
	public static String SCOPE = "all";
	public static String RenRen_AppId = "YOUR_RENREN_APP_ID";
	public static String RenRen_AppKey = "YOUR_RENREN_APP_KEY";
	public static String RenRen_AppSecret = "YOUR_RENREN_APP_SECRET";
	/**
	 * Both stay null until other code assigns them.
	 */
	public static String weixin_appid;
	public static IWXAPI iwxapi;
	// 人人网授权结果的保存键
	public static String renren_accessToken = "renren_accessToken";
	public static String renren_expires_In = "renren_expires_In";
	public static String renren_uid = "renren_uid";

	/************************ 页面共用状态 ************************/
	public static Context context;
	public static int currPage;
	public static int prePage;
	public static long pageStartTime;
	public static String procode = "";
	public static int appStartFlag = 0;
	public static boolean isExitting = false;
	public static boolean isShowHomePage = false;
	public static boolean isShowHotBubble = false;
	public static boolean isRefreshMyAlrinor = false;
	public static boolean isRefreshShopCar = false;
	public static boolean isRefreshSecondKillList = false;
	public static boolean isRequestGlobalconfig = false;
	public static boolean isPullMessageShowType = false;
	public static boolean SHOW_FLAG = false;
	public static boolean HOME_LOAD_OK = false;
	public static int HOME_LOAD_COUNT = 0;
	public static int AUTO_SHOW_TIME = 1000;
	// 七天商城上次访问时间，-1 为还没访问
	public static long homeHotPotTimeFlag = -1;
	public static String CURRENT_GROUP_VANLUE = "";
	/** 广告事件统计的地址 */
	public static String criteoIP = "http://127.0.0.1:8765/";
	public static String M_IMEI_VALUE;
	public static String selectedNum;
	// 商品详情：选中的颜色、尺码 (-1 为没选) 和画廊位置
	public static int colorPositioin = -1;
	/**
	 * -1 means no size chosen, the same convention as colorPositioin.
	 */
	public static int sizePosition = -1;
	/**
	 * A boxed Integer, so unlike the int fields beside it, it can hold null.
	 */
	public static Integer oldPosition = 0;
	public static int onPouseOldPosition = 0;
	// 分享
	public static String productName;
	public static String imageUrl;
	public static String sinaImagePath;
	public static String sinaImageName;

	/**
	 * 初始化人人网参数
	 */
	public static void initRenRen(String appId, String appKey, String appSecret) {
		// Replaces the three RenRen defaults above; it must run before any code reads them.
		RenRen_AppId = appId;
		RenRen_AppKey = appKey;
		RenRen_AppSecret = appSecret;
	}
}
