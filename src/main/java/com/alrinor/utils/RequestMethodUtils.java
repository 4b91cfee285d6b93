/*
 * Builds the RequestBean for each server call: a set of static factories picks the parameters from
 * the endpoint resource id passed as requestUrl and from how many string values the caller
 * supplies. Every getRequestBean overload first takes a bean from getDefaultRequestBean, which
 * holds the shared fields (ver, appkey, sign_method, t, format, source, uid, ttid, usertoken). Its
 * switch then adds the endpoint's own keys, assigns the jsonHandler for the reply and, in most
 * cases, stores a "sign" computed by BusinessUtils.getSign over the map as it stands. Overloads
 * are chosen by argument count, so one endpoint id can carry different keys in different
 * overloads, and an id missing from the chosen overload's switch comes back with only the shared
 * fields. The message-centre and head-upload builders fill their maps directly without
 * getDefaultRequestBean.
 */
package com.alrinor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alrinor.activity.R;
import com.alrinor.bean.AccountsCenterOrderHandler;
import com.alrinor.bean.RequestBean;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.AccountsCenterGroupBuyHandler;
import com.alrinor.handler.AccountsCenterHandler;
import com.alrinor.handler.ActivityForHomeHandler;
import com.alrinor.handler.ActivityruleHandler;
import com.alrinor.handler.AddCommentHandler;
import com.alrinor.handler.AddFavouriteHandler;
import com.alrinor.handler.AddQuestionHandler;
import com.alrinor.handler.AddressDetailHandler;
import com.alrinor.handler.AddressListHandler;
import com.alrinor.handler.AllOrderHandler;
import com.alrinor.handler.ArrvialNoticeHandler;
import com.alrinor.handler.BalancePayHandler;
import com.alrinor.handler.BoughtProductListHandler;
import com.alrinor.handler.BrandListHandler;
import com.alrinor.handler.CameraTokenHandler;
import com.alrinor.handler.CancelOderReasonHandler;
import com.alrinor.handler.CancelOrderHandler;
import com.alrinor.handler.CanvasPublishHandler;
import com.alrinor.handler.CategoryListHandler;
import com.alrinor.handler.CategoryRankHandler;
import com.alrinor.handler.ChangePasswordHandler;
import com.alrinor.handler.CheckFcodeHandler;
import com.alrinor.handler.CheckinHandler;
import com.alrinor.handler.CheckinHistoryHandler;
import com.alrinor.handler.CheckinRuleHandler;
import com.alrinor.handler.CommentItemHandler;
import com.alrinor.handler.CommentListHandler;
import com.alrinor.handler.CompSuggTypeHandler;
import com.alrinor.handler.CouponHandler;
import com.alrinor.handler.ExtopicListHandler;
import com.alrinor.handler.ExtopicPraiseHandler;
import com.alrinor.handler.FavoriteHandler;
import com.alrinor.handler.FavoriteSubscribeHandler;
import com.alrinor.handler.FeedbackHandler;
import com.alrinor.handler.FeedbackSubmitHandler;
import com.alrinor.handler.FilterHandler;
import com.alrinor.handler.GiftCardCheckHandler;
import com.alrinor.handler.GiftCardHandler;
import com.alrinor.handler.GroupBuyDetailHandler;
import com.alrinor.handler.GroupBuyHandler;
import com.alrinor.handler.GroupBuyOrderOkHandler;
import com.alrinor.handler.HelpListHandler;
import com.alrinor.handler.HomeHandler;
import com.alrinor.handler.HomeNineGridBrowseHandler;
import com.alrinor.handler.HomePicsListHandler;
import com.alrinor.handler.HomeRecommHandler;
import com.alrinor.handler.HomeXianshiHandler;
import com.alrinor.handler.InterActionHandler;
import com.alrinor.handler.LocalLogHandler;
import com.alrinor.handler.LoginHandler;
import com.alrinor.handler.MoreAlrinorAppHandler;
import com.alrinor.handler.MyCommentListHandler;
import com.alrinor.handler.MyCouponCardHandler;
import com.alrinor.handler.MyGroupHandler;
import com.alrinor.handler.MyOrderChildHandler;
import com.alrinor.handler.MyOrderHandler;
import com.alrinor.handler.MyOrderParentHandler;
import com.alrinor.handler.MyAlrinorHandler;
import com.alrinor.handler.NetAddrHandler;
import com.alrinor.handler.NineGridBrowseHandler;
import com.alrinor.handler.OrderDetailHandler;
import com.alrinor.handler.PaymentLogHandler;
import com.alrinor.handler.PopListHandler;
import com.alrinor.handler.PosterHomeHandler;
import com.alrinor.handler.ProductDetailColorHandler;
import com.alrinor.handler.ProductDetailHandler;
import com.alrinor.handler.ProductRecommendHander;
import com.alrinor.handler.PromotionDetailHandler;
import com.alrinor.handler.PromotionHandler;
import com.alrinor.handler.QuestionsHandler;
import com.alrinor.handler.RankListDetailHandler;
import com.alrinor.handler.ResultHandler;
import com.alrinor.handler.SMSChannelHandler;
import com.alrinor.handler.SavePersionDetailHandler;
import com.alrinor.handler.SearchHandler;
import com.alrinor.handler.SearchHotkeywordv2Handler;
import com.alrinor.handler.SearchResultHandler;
import com.alrinor.handler.SecondKillDetailHandler;
import com.alrinor.handler.SecondKillListHandler;
import com.alrinor.handler.SendAuthCodeHandler;
import com.alrinor.handler.ShopCenterGiftCard;
import com.alrinor.handler.ShopcarInfoHandler;
import com.alrinor.handler.ShopcartAddtHandler;
import com.alrinor.handler.SimpleSuccessResponseHandler;
import com.alrinor.handler.StoreCategoryHandler;
import com.alrinor.handler.SuitHander;
import com.alrinor.handler.UnionPayHandler;
import com.alrinor.handler.VersionHandler;
import com.alrinor.handler.WelcomeHandler;
import com.alrinor.info.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 创建请求Bean 方法
 */
public class RequestMethodUtils {

	/**
	 * 
	 * 静态方法描述: 默认请求bean对象,公共参数
	 * @param context
	 * @param requestUrl
	 * @return
	 */
	public static RequestBean getDefaultRequestBean(Context context, int requestUrl) {
		// A new bean and a new map are made on every call, so no parameters or handler carry over
		// from one request to the next; the bean keeps the given context and endpoint id exactly
		// as passed.
		RequestBean requestBean = new RequestBean();
		requestBean.context = context;
		requestBean.requestUrl = requestUrl;
		// The time is read once and stored under "t", so every later step that reads the map,
		// including the sign computed by the calling overload, sees this same value.
		String t = yUtils.getNowTime();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("ver", "1.0");
		data.put("appkey", Constant.I_APPKEY_VALUE);
		// The request declares "md5" as its sign method and "json" as its format; the sign value
		// itself is not made here but added by each overload through BusinessUtils.getSign once
		// its own keys are in place.
		data.put("sign_method", "md5");
		data.put("t", t);
		data.put("format", "json");
		data.put("source", Constant.I_SOURCE_VALUE);
		// The uid stored through ShareFileUtils is sent when present; otherwise the fixed fallback
		// literal given here is used, so the key is never absent from the map.
		data.put("uid", ShareFileUtils.getString("uid", "00000000000000000000000000000000"));
		// Joins source, app key and platform with "@" and appends the client version resource
		// directly after the platform with no separator; for source S, key K, platform P and
		// version V the result is "S@K@PV".
		data.put("ttid", Constant.I_SOURCE_VALUE + "@" + Constant.I_APPKEY_VALUE + "@" + Constant.Y_PLATFORM
				+ context.getString(R.string.client_ver));
		// Falls back to an empty string when no token is stored, so the key is present even for a
		// user who has not logged in. Anything that logs this map should go through toLogString so
		// the token stays out of the log.
		data.put("usertoken", ShareFileUtils.getString("usertoken", ""));
		// The overloads below write into this same map object through requestBean.requestDataMap,
		// so every key they add ends up in the returned bean.
		requestBean.requestDataMap = data;
		return requestBean;
	}

	/**
	 * 日志输出用，去掉用户令牌
	 */
	private static String toLogString(HashMap<String, String> data) {
		// The HashMap copy constructor makes a separate map, so removing the token from it leaves
		// the map that is actually sent unchanged.
		HashMap<String, String> logData = new HashMap<String, String>(data);
		logData.remove("usertoken");
		// HashMap.toString prints entries as {key=value, ...} in no fixed order, so two logs of
		// equal maps may list their keys differently.
		return logData.toString();
	}

	/**
	 * 静态方法描述:获取请求bean，参数个数为0的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl) {
		// Endpoints that take no caller values: each case adds only fixed or locally derived
		// values to the shared map before signing. An id not listed here returns the default bean
		// as built, with no sign and no handler set by this method.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		// Local alias of the bean's map; every put through it goes straight into requestBean.
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		// The switch keys on string resource ids from R.string; they are compile-time constants in
		// this module, which is what lets them be used as case labels.
		switch (requestUrl) {
		/** 请求短信渠道(试验接口) */
		case R.string.SMSChannel:
			requestBean.jsonHandler = new SMSChannelHandler();
			// Each signing case puts "sign" after every other key because the signature is
			// computed from the map as it is at that moment; a key added after this call would not
			// be part of its input.
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 带活动标识，获取快抢列表 */
		case R.string.activity_seckill_list:
			requestBean.jsonHandler = new SecondKillListHandler();
			// This case and activity_seckill_panicbuying just below build identical maps and both
			// use SecondKillListHandler; only the requestUrl stored by getDefaultRequestBean tells
			// the two requests apart.
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 抢购分享列表 */
		case R.string.activity_seckill_panicbuying:
			requestBean.jsonHandler = new SecondKillListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取取消原因列表 */
		case R.string.apporder_getcancelreasonlist:
			// Only the shared fields and the sign are sent; the reply is parsed by
			// CancelOderReasonHandler.
			requestBean.jsonHandler = new CancelOderReasonHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 品牌专区-品牌列表 */
		case R.string.brand_list:
			// The etag is looked up through BusinessUtils.getIncreMD5 under the fixed name
			// "CategoryActivityBrand" rather than under the calling screen, so every screen that
			// asks for the brand list shares that key. It is added before the sign so the sign
			// covers it.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5("CategoryActivityBrand"));
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			requestBean.jsonHandler = new BrandListHandler();
			break;
		/** 签到签规则 */
		case R.string.checkinRule:
			requestBean.jsonHandler = new CheckinRuleHandler();
			// Casts context to FrameBaseActivity to key the etag by the caller's own class name; a
			// Context that is not a FrameBaseActivity makes the cast throw ClassCastException, so
			// this endpoint has to be requested from such an activity.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf()));
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;

		/** android初始化开机数据接口 */
		case R.string.crm_android_androidinit:
			requestBean.jsonHandler = new WelcomeHandler();
			// platformtype is fixed to "2" in this case; the caller cannot change it through this
			// overload.
			requestDataMap.put("platformtype", "2");
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** APP首页(APP首页的图标及顺序) */
		case R.string.crm_android_index:
			// Reads the stored user id under "userId", a different key from the "uid" read in
			// getDefaultRequestBean; an empty string is sent when nothing is stored.
			requestDataMap.put("userid", ShareFileUtils.getString("userId", ""));
			// The etag here is keyed by the fixed name "WelcomeActivity", not by the activity
			// making the request.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5("WelcomeActivity"));
			// Sends the screen width in pixels from the static FrameBaseActivity.displayMetrics as
			// a decimal string, so a 1080-pixel-wide display gives "1080". That static field has
			// to be set before this runs, or reading widthPixels throws NullPointerException.
			requestDataMap.put("w", FrameBaseActivity.displayMetrics.widthPixels + "");
			requestDataMap.put("v", "2.0");
			requestBean.jsonHandler = new HomeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取活动页面数据来源 */
		case R.string.get_activity:
			requestBean.jsonHandler = new ActivityForHomeHandler();
			// Both values are fixed literals, so this request differs from the bare default only
			// by these two keys and the sign; the key names are sent exactly as spelled here.
			requestDataMap.put("paltFormName", "android");
			requestDataMap.put("APPActivityInfo", "1");
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 首页图片列表 */
		case R.string.home_pics_list:
			// This case assigns a handler but puts no "sign", so the request carries only the
			// shared fields.
			requestBean.jsonHandler = new HomePicsListHandler();
			break;
		/** 首页-新品上市(推荐页面), 首页，推荐(精选-单品模块的数据,排列顺序请以不同区块显示) */
		case R.string.search_hotkeywordsv3:
			requestBean.jsonHandler = new HomeRecommHandler();
			requestDataMap.put("platformtype", "2");// 平台类型（1:网站2:无线；3:手机客户端(iPhone);4:手机客户端(Android)
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 检测是否新版本 */
		case R.string.statistics_checkversion:
				// Client version and platform come from string resources read through the given
				// context.
				requestDataMap.put("client_ver", context.getString(R.string.client_ver));
				requestDataMap.put("client_platform", context.getString(R.string.client_platform));
				// Overwrites the "source" value that getDefaultRequestBean stored with the one
				// from BusinessUtils.getSourcid; HashMap.put replaces the earlier value, and the
				// sign is computed afterwards, so only the new source is sent and signed.
				requestDataMap.put("source", BusinessUtils.getSourcid(context));
				requestBean.jsonHandler = new VersionHandler();
				requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Reached when requestUrl is R.string.test; it sends video_mode "0" and has the reply
		// parsed by PosterHomeHandler.
		case R.string.test:
			requestDataMap.put("video_mode", "0");
			requestBean.jsonHandler = new PosterHomeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Ids not matched by any case land here and leave the bean exactly as
		// getDefaultRequestBean built it.
		default:
			break;
		/** 我的--卡券中心 */
		case R.string.personal_action_mycoupon:
			// Although written after default, this label is still matched, because a Java switch
			// selects a case by value, not by position. Like home_pics_list it sets a handler but
			// adds no sign.
			requestBean.jsonHandler = new MyCouponCardHandler();
			break;
		}
		// The bean is returned whichever branch ran, so the result is never null.
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为1个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 * @param one
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one) {
		// Endpoints that take one caller value: the single string goes under a key that depends on
		// requestUrl, such as storeid, platform, topicid, phone or orderno. Some of these ids also
		// appear in larger overloads with more keys, so the overload actually used is decided by
		// how many values the caller passes.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** APP首页(APP首页的图标及顺序) */
		case R.string.store_categorylist:
			// one is sent as the store id and the reply goes to StoreCategoryHandler.
			requestDataMap.put("storeid", one);
			requestBean.jsonHandler = new StoreCategoryHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// 增量下载首页广告
		case R.string.appdownload_splashscreen:
			// one is the caller's current image etag, sent as "imgetag" beside a fixed
			// platformtype of "2"; this case signs the request but assigns no jsonHandler here.
			requestDataMap.put("imgetag", one);
			requestDataMap.put("platformtype", "2");
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取虚无地址列表(商家列表) */
		case R.string.crm_basecrm_tiplist:
			// Here the platform value comes from the caller, whereas the crm_basecrm_extopic case
			// just below fixes platform to "2" and takes one as the topic id instead.
			requestDataMap.put("platform", one);
			requestBean.jsonHandler = new PopListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取朋友圈 饭否或是当乐的主题 */
		case R.string.crm_basecrm_extopic:
			requestDataMap.put("topicid", one);
			requestDataMap.put("platform", "2");
			requestBean.jsonHandler = new ExtopicListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取更多应用的通用图片 */
		case R.string.crm_android_getcommonimage:
			requestDataMap.put("type", one);
			// one is sent under "type" and the reply is parsed by MoreAlrinorAppHandler.
			requestBean.jsonHandler = new MoreAlrinorAppHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
        /**
         * 统计接口
         */
        case R.string.statistics_log:
            // The whole log message travels as one parameter value and is included in the map that
            // the sign is computed from.
            requestDataMap.put("logmessage", one);
            requestBean.jsonHandler = new LocalLogHandler();
            requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
            break;

		/**
		 * 检测fcode
		 */
		case R.string.product_checkfcode:
			requestDataMap.put("fcode", one);
			requestBean.jsonHandler = new CheckFcodeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/**
		 * 商品信息(多色)
		 */
		case R.string.product_productinfo:
			// Only the product code is sent in this form; the three-argument overload for the same
			// id also sends accept and fcode.
			requestDataMap.put("productcode", one);
			requestBean.jsonHandler = new ProductDetailColorHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/**
		 * 获取商品详情评论-一句话评论
		 */
		case R.string.comment_items:
			requestDataMap.put("productcode", one);
			requestBean.jsonHandler = new CommentItemHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Handles public_activityrul, taking one as the type; the etag is keyed by the calling
		// activity's class name.
		case R.string.public_activityrul:
			requestDataMap.put("type", one);
			requestBean.jsonHandler = new ActivityruleHandler();
			// The etag is computed into a local first; as with checkinRule, context must be a
			// FrameBaseActivity or the cast throws ClassCastException.
			String etag = BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf());
			requestDataMap.put("etag", etag);
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取搜索关键字列表 */
		case R.string.searchkeyword:
			// The etag key comes from one, passed through yUtils.getEmptyString, rather than from
			// a class name; the three-argument searchkeyword case derives its etag from its third
			// value in the same way.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(yUtils.getEmptyString(one)));
			requestBean.jsonHandler = new SearchHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// 网页跳转接口
		case R.string.getNetAddr:
			requestDataMap.put("version", one);
			requestBean.jsonHandler = new NetAddrHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取收货地址列表 */
		case R.string.user_address_list:
			// one is sent as the user id; the reply is parsed by AddressListHandler.
			requestDataMap.put("userid", one);
			requestBean.jsonHandler = new AddressListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取验证码 */
		case R.string.SendAuthCode:
			requestDataMap.put("phone", one);
			requestBean.jsonHandler = new SendAuthCodeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 订单列表页面根据订单号查询 */
		case R.string.appordergetrelationorderlist:
			// This id and apporder_getrelationorderlist below build identical maps and use
			// AllOrderHandler; the two-argument overload for appordergetrelationorderlist also
			// sends userid.
			requestDataMap.put("orderno", one);
			requestBean.jsonHandler = new AllOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 根据订单号获取所有订单 */
		case R.string.apporder_getrelationorderlist:
			requestDataMap.put("orderno", one);
			requestBean.jsonHandler = new AllOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Handles a check-in, combining the caller's user id with an etag keyed by the calling
		// activity's class.
		case R.string.checkin:
			requestDataMap.put("userid", one);
			// The cast requires context to be a FrameBaseActivity, as in the other class-keyed
			// etag cases.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf()));
			requestBean.jsonHandler = new CheckinHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为2个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two) {
		// Endpoints that take two caller values. What one and two mean depends on the case:
		// user_login takes username then password, while groupbuying_list takes pagesize then
		// pageindex, the reverse of crm_basecrm_helplist. Check the case before passing values.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 登陆 */
		case R.string.user_login:
			requestDataMap.put("username", one);
			requestDataMap.put("password", two);
			// user_login, AuthCodeLogin and user_registration here, and the QQ, Weixin and join
			// logins in later overloads, all parse their replies with LoginHandler.
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 验证码登陆 */
		case R.string.AuthCodeLogin:
			requestDataMap.put("phone", one);
			requestDataMap.put("captcha", two);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取验证码（带业务类型） */
		case R.string.SendCaptcha:
			requestDataMap.put("phone", one);
			requestDataMap.put("business_type", two);
			// Uses the same handler as the one-argument SendAuthCode case; this variant also sends
			// business_type from two.
			requestBean.jsonHandler = new SendAuthCodeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 用户注册 */
		case R.string.user_registration:
			requestDataMap.put("username", one);
			requestDataMap.put("password", two);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 抢购分享结果 */
		case R.string.activity_seckill_detail:
			requestDataMap.put("productcode", one);
			requestDataMap.put("killid", two);
			requestBean.jsonHandler = new SecondKillDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取服务建议类型 */
		case R.string.appclient_globalconfig:
			// The etag is keyed by the calling activity's class, so context must be a
			// FrameBaseActivity; platformtype and platformver then come from the caller, and all
			// three are in place before the sign.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf()));
			requestDataMap.put("platformtype", one);
			requestDataMap.put("platformver", two);
			requestBean.jsonHandler = new CompSuggTypeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 限时抢APP首页为抢购模块数据来源 */
		case R.string.appclient_webpage:
			// The two-argument form of appclient_webpage sends only platformtype and pagetype,
			// without the productCode, groupId and extparams keys built by the four- and
			// five-argument forms.
			requestDataMap.put("platformtype", one);
			requestDataMap.put("pagetype", two);
			requestBean.jsonHandler = new HomeXianshiHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取订单详情 */
		case R.string.user_order_detail:
			requestDataMap.put("userid", one);
			requestDataMap.put("orderid", two);
			// accept is a fixed JSON literal stored as plain text; the backslashes belong to the
			// Java source only, so the value sent starts with {"refund_or_barter".
			requestDataMap.put("accept", "{\"refund_or_barter\":{\"status\":1},\"allow_pay_type\":\"1\"}");
			requestBean.jsonHandler = new OrderDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 订单列表页面根据订单号查询 */
		case R.string.appordergetrelationorderlist:
			// Here one is the order number and two the user id; the one-argument case for the same
			// id sends no userid at all.
			requestDataMap.put("orderno", one);
			requestDataMap.put("userid", two);
			requestBean.jsonHandler = new AllOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取帮助信息列表 */
		case R.string.crm_basecrm_helplist:
			// pageindex comes from one and pagesize from two.
			requestDataMap.put("pageindex", one);
			requestDataMap.put("pagesize", two);
			requestBean.jsonHandler = new HelpListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 点赞功能 */
		case R.string.crm_basecrm_priase:
			requestDataMap.put("topicid", one);
			requestDataMap.put("userid", two);
			requestBean.jsonHandler = new ExtopicPraiseHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取朋友圈 饭否或是当乐的产品列表 */
		case R.string.crm_basecrm_productlist:
			requestDataMap.put("topicid", one);
			// The etag is derived from two, passed through yUtils.getEmptyString before
			// getIncreMD5; one is sent unchanged as the topic id.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(yUtils.getEmptyString(two)));
			requestBean.jsonHandler = new NineGridBrowseHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 根据用户ID和token获取返回文档识别用token */
		case R.string.genauthtoken:
			requestDataMap.put("userid", one);
			requestDataMap.put("authtokentype", two);
			// one is the user id and two the token type; the reply goes to CameraTokenHandler.
			requestBean.jsonHandler = new CameraTokenHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 取消拼团 */
		case R.string.groupbuying_cancel:
			requestDataMap.put("userid", one);
			requestDataMap.put("grouporderid", two);
			// Cancelling a group buy parses its reply with ChangePasswordHandler, the same handler
			// used by the password cases.
			requestBean.jsonHandler = new ChangePasswordHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取团购详情页面数据 */
		case R.string.groupbuying_detail:
			requestDataMap.put("productcode", one);
			requestDataMap.put("groupid", two);
			requestBean.jsonHandler = new GroupBuyDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取拼团列表页面数据 */
		case R.string.groupbuying_list:
			// The order here is the opposite of crm_basecrm_helplist: pagesize comes from one and
			// pageindex from two.
			requestDataMap.put("pagesize", one);
			requestDataMap.put("pageindex", two);
			requestBean.jsonHandler = new GroupBuyHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 会员引导 **/
		case R.string.member_home:
			requestDataMap.put("userid", one);
			// member_home takes accept from the caller, whereas user_order_detail above always
			// sends its fixed literal.
			requestDataMap.put("accept", two);
			requestBean.jsonHandler = new MyAlrinorHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 余额支付 */
		case R.string.payment_createbybalance:
			// Map keys are case-sensitive: this endpoint sends "fCode" and "userId", which are
			// distinct from the lower-case "fcode" and "userid" used elsewhere in this class.
			requestDataMap.put("fCode", one);
			requestDataMap.put("userId", two);
			requestBean.jsonHandler = new BalancePayHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 可用的礼品卡列表 */
		case R.string.public_usablegiftcardlist:
			requestDataMap.put("userid", one);
			requestDataMap.put("type", two);
			requestBean.jsonHandler = new GiftCardHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/* 销量排行获取分类信息 */
		case R.string.salesvolume_rankinglist:
			// Like appclient_globalconfig, the etag is keyed by the calling activity's class, so
			// context must be a FrameBaseActivity.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf()));
			requestDataMap.put("platformtype", one);
			requestDataMap.put("rankingtype", two);
			requestBean.jsonHandler = new CategoryRankHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 删除收货地址列表 */
		case R.string.user_address_delete:
			requestDataMap.put("userid", one);
			requestDataMap.put("addressid", two);
			// Deleting an address here and removing a favourite below both parse their replies
			// with ResultHandler.
			requestBean.jsonHandler = new ResultHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 添加商品到收藏列表 */
		case R.string.user_favorites_add:
			requestDataMap.put("userid", one);
			requestDataMap.put("productcode", two);
			requestBean.jsonHandler = new AddFavouriteHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 取消收藏列表 */
		case R.string.user_favorites_delete:
			requestDataMap.put("userid", one);
			requestDataMap.put("productcode", two);
			requestBean.jsonHandler = new ResultHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为3个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three) {
		// Endpoints that take three caller values: mostly paged lists (a user or style id, then
		// pageindex, then pagesize), third-party logins, payment order creation and cart reads.
		// product_productinfo, searchkeyword and search_result also appear here with other
		// argument counts and different keys.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		case R.string.canvas_publish:
			requestDataMap.put("userid", one);
			requestDataMap.put("content", two);
			requestDataMap.put("username", three);
			requestBean.jsonHandler = new CanvasPublishHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取签到历史的列表 **/
		case R.string.checkinHistory:
			// The handler is set before the keys here; that order makes no difference, since only
			// the position of "sign" among the map writes matters.
			requestBean.jsonHandler = new CheckinHistoryHandler();
			requestDataMap.put("userid", one);
			requestDataMap.put("pageindex", two);
			requestDataMap.put("pagesize", three);
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取已购商品列表 */
		case R.string.comment_buyproductlist:
			requestDataMap.put("userid", one);
			requestDataMap.put("pageindex", two);
			requestDataMap.put("pagesize", three);
			requestBean.jsonHandler = new BoughtProductListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取我的评论列表 */
		case R.string.comment_commentlist:
			requestDataMap.put("userid", one);
			requestDataMap.put("pageindex", two);
			requestDataMap.put("pagesize", three);
			requestBean.jsonHandler = new MyCommentListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 用户手机验证 -找回密码 */
		case R.string.findLoginPassword:
			requestDataMap.put("phone", one);
			requestDataMap.put("captcha", two);
			requestDataMap.put("new_password", three);
			requestBean.jsonHandler = new ChangePasswordHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** qq登录 */
		case R.string.joinLoginByQQ:
			// QQ login sends refuserid, reftoken and name; the Weixin case below sends refunionid
			// and refopenid instead, and the four-argument overload has yet another Weixin layout.
			requestDataMap.put("refuserid", one);
			requestDataMap.put("reftoken", two);
			requestDataMap.put("name", three);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 微信登录 */
		case R.string.joinLoginByWeixin:
			requestDataMap.put("refunionid", one);
			requestDataMap.put("reftoken", two);
			requestDataMap.put("refopenid", three);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 三方用户登录接口 */
		case R.string.join_login:
			// The three-argument join_login sends refw, reftoken and refuserid; the four-argument
			// form adds name.
			requestDataMap.put("refw", one);
			requestDataMap.put("reftoken", two);
			requestDataMap.put("refuserid", three);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 修改支付密码，userId */
		case R.string.modifyPayPassword:
			requestDataMap.put("oldPassword", one);
			requestDataMap.put("newPassword", two);
			requestDataMap.put("userId", three);
			requestBean.jsonHandler = new ChangePasswordHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 支付宝支付获取订单号 */
		case R.string.payment_createbyalipay:
			// Alipay and Weixin send the amount under "totalfee", while UnionPay below uses
			// "totalFee" with an upper-case F; because map keys are case-sensitive these are two
			// distinct keys.
			requestDataMap.put("orderno", one);
			requestDataMap.put("userid", two);
			requestDataMap.put("totalfee", three);
			requestBean.jsonHandler = new PaymentLogHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 银联支付获取订单号 */
		case R.string.payment_createbyunionpay:
			requestDataMap.put("orderno", one);
			requestDataMap.put("userid", two);
			requestDataMap.put("totalFee", three);
			requestBean.jsonHandler = new UnionPayHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 微信支付获取订单号 */
		case R.string.payment_createbyweixin:
			requestDataMap.put("orderno", one);
			requestDataMap.put("userid", two);
			requestDataMap.put("totalfee", three);
			// The Weixin case parses its reply with UnionPayHandler, the same handler as the
			// UnionPay case above.
			requestBean.jsonHandler = new UnionPayHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取商品评论列表 */
		case R.string.product_commentlist:
			requestDataMap.put("styleid", one);
			requestDataMap.put("pageindex", two);
			requestDataMap.put("pagesize", three);
			requestBean.jsonHandler = new CommentListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取商品详情 */
		case R.string.product_detail:
			requestDataMap.put("productcode", one);
			requestDataMap.put("accept", two);
			// fcode is sent only when three is neither null nor empty, since TextUtils.isEmpty
			// covers both: with three null or "" the map has no fcode key and the sign is computed
			// without it, while with three "X1" the map carries fcode=X1.
			if(!TextUtils.isEmpty(three)){
				requestDataMap.put("fcode", three);
			}
			requestBean.jsonHandler = new ProductDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 商品信息(多色) */
		case R.string.product_productinfo:
			requestDataMap.put("productcode", one);
			requestDataMap.put("accept", two);
			// Unlike product_detail, this case always puts fcode, even when three is null or
			// empty.
			requestDataMap.put("fcode", three);
			requestBean.jsonHandler = new ProductDetailColorHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取商品详情信息-疑问评论列表 */
		case R.string.product_questionlist:
			requestDataMap.put("styleid", one);
			requestDataMap.put("pageindex", two);
			requestDataMap.put("pagesize", three);
			requestBean.jsonHandler = new QuestionsHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			// Logged through toLogString, so the message shows every key except usertoken; the log
			// runs after the sign is added and therefore includes it.
			yLog.i("普通详情页面疑难数据=", toLogString(requestDataMap));
			break;
		/** 促销列表图片 */
		case R.string.promotion_list:
			requestDataMap.put("userid", one);
			requestDataMap.put("skus", two);
			requestDataMap.put("supportbelongedtype", three);
			requestBean.jsonHandler = new PromotionHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 礼品卡校验 */
		case R.string.public_checkgiftcard:
			requestDataMap.put("giftcardid", one);
			requestDataMap.put("giftcardpwd", two);
			requestDataMap.put("userid", three);
			requestBean.jsonHandler = new GiftCardCheckHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 添加商品评论-疑问 */
		case R.string.question_add:
			requestDataMap.put("userid", one);
			requestDataMap.put("styleid", two);
			requestDataMap.put("content", three);
			requestBean.jsonHandler = new AddQuestionHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取搜索关键字列表 */
		case R.string.search_hotkeywordsv2:
			requestDataMap.put("pageindex", one);
			requestDataMap.put("pagesize", two);
			// Same layout as the searchkeyword case further down: both send pageindex, pagesize
			// and an etag derived from three, and both parse with SearchHotkeywordv2Handler.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(yUtils.getEmptyString(three)));
			requestBean.jsonHandler = new SearchHotkeywordv2Handler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// The three-argument search_result sends only paging and filterquery, fixes
		// supportbelongedtype to "1" and parses with SuitHander; the four- and seven-argument
		// forms of the same id send other keys and use other handlers.
		case R.string.search_result:
			requestDataMap.put("pageindex", one);
			requestDataMap.put("pagesize", two);
			requestDataMap.put("filterquery", three);
			requestDataMap.put("supportbelongedtype", "1");
			requestBean.jsonHandler = new SuitHander();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			yLog.i("亲子搜索接口请求报文==", toLogString(requestDataMap));
			break;
		case R.string.searchkeyword:
			requestDataMap.put("pageindex", one);
			requestDataMap.put("pagesize", two);
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(yUtils.getEmptyString(three)));
			requestBean.jsonHandler = new SearchHotkeywordv2Handler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 添加商品到购物 */
		case R.string.shopping_addcart:
			requestDataMap.put("sku", one);
			requestDataMap.put("userid", two);
			requestDataMap.put("supportbelongedtype", three);
			// Here the sign is put before the handler is set; this has no effect on the sign,
			// because the handler is a bean field and not part of the map.
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			requestBean.jsonHandler = new ShopcartAddtHandler();
			break;
		/** 获取购物车数据 */
		case R.string.shopping_getcart:
			requestDataMap.put("sku", one);
			requestDataMap.put("userid", two);
			requestDataMap.put("type", three);
			// selected is fixed to an empty string in this overload; the four-argument
			// shopping_getcart lets the caller choose it.
			requestDataMap.put("selected", "");
			requestDataMap.put("supportbelongedtype", "1");
			// The fixed accept JSON literal is the same one the four-argument shopping_getcart
			// sends.
			requestDataMap.put("accept", "{\"present_promotions\":[{\"id\":\"1\"}]}");
			requestBean.jsonHandler = new ShopcarInfoHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 修改密码 */
		case R.string.user_editpassword:
			requestDataMap.put("password", one);
			requestDataMap.put("newpassword", two);
			requestDataMap.put("username", three);
			requestBean.jsonHandler = new ChangePasswordHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取商品收藏列表 */
		case R.string.user_favorites_list:
			requestDataMap.put("userid", one);
			requestDataMap.put("pageindex", two);
			requestDataMap.put("pagesize", three);
			requestBean.jsonHandler = new FavoriteHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 验证码注册带回调接口 */
		case R.string.user_registerBySMSAuth:
			requestDataMap.put("username", one);
			requestDataMap.put("password", two);
			requestDataMap.put("authCode", three);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为4个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four) {
		// Endpoints that take four caller values. Some cases branch on their inputs
		// (appclient_webpage on pagetype, shopping_getcart on whether the fourth value is empty),
		// and some read their values in an order other than one to four, as
		// groupbuying_getgrouplist does.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/* 首页限时抢 */
		case R.string.appclient_webpage:
			requestDataMap.put("platformtype", one);
			requestDataMap.put("pagetype", two);
			// "32".equals(two) is null-safe, so a null pagetype takes the else branch. With
			// pagetype "32" and three "5" extparams becomes "p:5"; with any other pagetype and
			// three "A1" the map gets productCode "A1", an empty groupId and extparams
			// "productCode:A1".
			if ("32".equals(two)) {
				requestDataMap.put("extparams", "p:" + three);
			} else {
				requestDataMap.put("productCode", three);
				requestDataMap.put("groupId", "");
				requestDataMap.put("extparams", "productCode:" + three);
			}
			requestBean.jsonHandler = new HomeXianshiHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 根据订单号取消订单的接口 */
		case R.string.apporder_cancel:
			requestDataMap.put("orderno", one);
			requestDataMap.put("reasonid", two);
			requestDataMap.put("description", three);
			requestDataMap.put("userid", four);
			// one to four become orderno, reasonid, description and userid in that order; the
			// reply goes to CancelOrderHandler.
			requestBean.jsonHandler = new CancelOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取分类浏览列表 */
		case R.string.category_list_1:
			requestDataMap.put("platformtype", one);
			requestDataMap.put("iconsize", two);
			requestDataMap.put("status", four);
			requestBean.jsonHandler = new CategoryListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 找回支付密码 */
		case R.string.findPayPassword:
			requestDataMap.put("captcha", one);
			requestDataMap.put("password", two);
			requestDataMap.put("userId", three);
			requestDataMap.put("phone", four);
			requestBean.jsonHandler = new ChangePasswordHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 拼团--我的拼团列表 */
		case R.string.groupbuying_getgrouplist:
			// Values are read out of order: two becomes userid and one becomes type, so callers
			// pass the type first.
			requestDataMap.put("userid", two);
			requestDataMap.put("type", one);
			requestDataMap.put("pageindex", three);
			requestDataMap.put("pagesize", four);
			requestBean.jsonHandler = new MyGroupHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 邀友得券微信登录 */
		case R.string.joinLoginByWeixin:
			// This four-argument Weixin login takes refuserid from one and the union id from
			// three, unlike the three-argument case, where one is the union id.
			requestDataMap.put("refuserid", one);
			requestDataMap.put("reftoken", two);
			requestDataMap.put("refunionid", three);
			requestDataMap.put("name", four);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 邀友得券登录 */
		case R.string.join_login:
			// Same as the three-argument join_login with name added from four.
			requestDataMap.put("refw", one);
			requestDataMap.put("reftoken", two);
			requestDataMap.put("refuserid", three);
			requestDataMap.put("name", four);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 到货通知 */
		case R.string.newssubscribe_arrvialnotice:
			requestDataMap.put("platformtype", one);
			requestDataMap.put("platformver", two);
			requestDataMap.put("userid", three);
			requestDataMap.put("productcode", four);
			requestBean.jsonHandler = new ArrvialNoticeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取推荐列表 */
		case R.string.product_recommendlist:
			requestDataMap.put("platformtype", one);
			requestDataMap.put("productcode", two);
			requestDataMap.put("pagesize", three);
			requestDataMap.put("recommendtype", four);
			requestBean.jsonHandler = new ProductRecommendHander();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取促销信息 */
		case R.string.promotion_productlist:
			requestDataMap.put("userid", one);
			requestDataMap.put("promotionid", two);
			requestDataMap.put("skus", three);
			requestDataMap.put("supportbelongedtype", four);
			requestBean.jsonHandler = new PromotionDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 卡券中心优惠券 */
		case R.string.public_couponlist:
			requestDataMap.put("userid", one);
			requestDataMap.put("pageindex", two);
			requestDataMap.put("pagesize", three);
			requestDataMap.put("type", four);
			requestBean.jsonHandler = new CouponHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 点击进入排行榜具体的商品列表 */
		case R.string.salesvolume_rankingproductlist:
			requestDataMap.put("categorys", one);
			requestDataMap.put("platformtype", two);
			requestDataMap.put("pagesize", three);
			requestDataMap.put("pageindex", four);
			// The etag is derived from two, the same value sent as platformtype, rather than from
			// a class name.
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(yUtils.getEmptyString(two)));
			requestBean.jsonHandler = new RankListDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 分类浏览跳转列表 */
		case R.string.search_result:
			requestDataMap.put("keyword", one);
			requestDataMap.put("cateid", two);
			requestDataMap.put("filterquery", three);
			// The four-argument search_result sends keyword, category, filter query and
			// isdisproducts without paging, and parses with FilterHandler.
			requestDataMap.put("isdisproducts", four);
			requestDataMap.put("supportbelongedtype", "1");
			requestBean.jsonHandler = new FilterHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.shopping_getcart:
			requestDataMap.put("sku", one);
			requestDataMap.put("userid", two);
			requestDataMap.put("type", three);
			// four must not be null, since calling equals on null throws NullPointerException. An
			// empty four is sent as "none"; any other value, such as "1,2", is sent unchanged
			// under "selected".
			if(four.equals("")){
				requestDataMap.put("selected", "none");
			}else{
				requestDataMap.put("selected",four);
			}
			requestDataMap.put("supportbelongedtype", "1");
			requestDataMap.put("accept", "{\"present_promotions\":[{\"id\":\"1\"}]}");
			requestBean.jsonHandler = new ShopcarInfoHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// 上传个人信息
		case R.string.upload_persion_detail:
			requestDataMap.put("userId", one);
			requestDataMap.put("nickname", two);
			requestDataMap.put("sex", three);
			// one to four become userId, nickname, sex and birthday; note the mixed-case "userId"
			// key.
			requestDataMap.put("birthday", four);
			requestBean.jsonHandler = new SavePersionDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取订单列表 */
		case R.string.user_order_list:
			requestDataMap.put("userid", one);
			requestDataMap.put("type", two);
			requestDataMap.put("pageindex", three);
			requestDataMap.put("pagesize", four);
			// user_order_list and user_order_parentlist build the same keys and differ only in
			// endpoint id and handler.
			requestBean.jsonHandler = new MyOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 父订单列表 */
		case R.string.user_order_parentlist:
			requestDataMap.put("userid", one);
			requestDataMap.put("type", two);
			requestDataMap.put("pageindex", three);
			requestDataMap.put("pagesize", four);
			requestBean.jsonHandler = new MyOrderParentHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为5个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five) {
		// Endpoints that take five caller values, including the normal and group-buy order
		// confirmation calls.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/* 首页限时抢 */
		case R.string.appclient_webpage:
			requestDataMap.put("platformtype", one);
			requestDataMap.put("pagetype", two);
			if ("32".equals(two)) {
				requestDataMap.put("extparams", "p:" + three);
			} else {
				requestDataMap.put("productCode", three);
				requestDataMap.put("groupId", "");
				// Outside pagetype "32" the price is appended: with three "A1" and five "99"
				// extparams is "productCode:A1,price:99". For pagetype "32" the result is the same
				// as in the four-argument form.
				requestDataMap.put("extparams", "productCode:" + three + ",price:" + five);
			}
			requestBean.jsonHandler = new HomeXianshiHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 提交拼团订单确认封装接口 */
		case R.string.groupbuy_shopping_dealcart:

			requestDataMap.put("productcode", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("userid", three);
			requestDataMap.put("groupid", four);
			requestDataMap.put("addressid", five);
			// Every case in this class that sends paynodever fixes it to "4"; callers never supply
			// it.
			requestDataMap.put("paynodever", "4");
			requestBean.jsonHandler = new AccountsCenterGroupBuyHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 点击进入排行榜具体的商品列表 */
		case R.string.salesvolume_rankingproductlist:
			requestDataMap.put("platformtype", one);
			requestDataMap.put("rankingtype", two);
			requestDataMap.put("rankingid", three);
			requestDataMap.put("pagesize", four);
			requestDataMap.put("pageindex", five);
			requestBean.jsonHandler = new HomeNineGridBrowseHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			// Logs under the tag "test", with the token removed by toLogString.
			yLog.i("test=", toLogString(requestDataMap));
			break;
		// 提交普通订单的确认接口
		case R.string.shopping_dealcart:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("isusebalance", three);
			requestDataMap.put("addressid", four);
			requestDataMap.put("onlycod", five);
			// supportpresent is fixed to "1" and accept is read from the R.string.accept resource,
			// so editing that resource changes what every shopping_dealcart and shopping_checkcart
			// request sends.
			requestDataMap.put("supportpresent", "1");
			requestDataMap.put("accept", context.getString(R.string.accept));
			requestDataMap.put("paynodever", "4");
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 父订单的子订单列表 */
		case R.string.user_order_childlist:
			requestDataMap.put("userid", one);
			requestDataMap.put("type", two);
			requestDataMap.put("pageindex", three);
			requestDataMap.put("pagesize", four);
			// The fifth value is the parent order number whose child orders are listed; the first
			// four match user_order_list.
			requestDataMap.put("parentorderno", five);
			requestBean.jsonHandler = new MyOrderChildHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 用户关注收藏接口 */
		case R.string.user_subscribe_fav:
			requestDataMap.put("platformtype", one);
			requestDataMap.put("platformver", two);
			requestDataMap.put("newssubscribetype", three);
			requestDataMap.put("userid", four);
			requestDataMap.put("productcode", five);
			// one to five become platformtype, platformver, newssubscribetype, userid and
			// productcode, parsed by FavoriteSubscribeHandler.
			requestBean.jsonHandler = new FavoriteSubscribeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为6个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six) {
		// Endpoints that take six caller values: comment submission, group-buy and normal order
		// confirmation with one extra flag each, a gift card check during checkout, a paged order
		// list with a caller-chosen accept, and a push client id binding.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 增加商品评论-评价 */
		case R.string.comment_addcomment:
			requestDataMap.put("userid", one);
			requestDataMap.put("productcode", two);
			requestDataMap.put("suminfo", three);
			requestDataMap.put("content", four);
			requestDataMap.put("sku", five);
			requestDataMap.put("orderid", six);
			requestBean.jsonHandler = new AddCommentHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 提交拼团订单确认封装接口 */
		case R.string.groupbuy_shopping_dealcart:

			requestDataMap.put("productcode", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("userid", three);
			requestDataMap.put("groupid", four);
			requestDataMap.put("addressid", five);
			// Same as the five-argument groupbuy_shopping_dealcart, plus onlycod taken from six.
			requestDataMap.put("onlycod", six);
			requestDataMap.put("paynodever", "4");
			requestBean.jsonHandler = new AccountsCenterGroupBuyHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 校验礼品卡信息，返回抵用金额，更新购物车数据 */
		case R.string.shopping_checkgiftcard:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("addressid", three);
			requestDataMap.put("giftcardid", four);
			requestDataMap.put("giftcardpwd", five);
			// Checks a gift card against the cart: user, sku, address, card id and password, and
			// whether the balance is used, parsed by ShopCenterGiftCard.
			requestDataMap.put("isusebalance", six);
			requestBean.jsonHandler = new ShopCenterGiftCard();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 提交订单确认封装接口 */
		case R.string.shopping_dealcart:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("isusebalance", three);
			requestDataMap.put("addressid", four);
			requestDataMap.put("onlycod", five);
			requestDataMap.put("supportpresent", "1");
			requestDataMap.put("accept", context.getString(R.string.accept));
			requestDataMap.put("paynodever", "4");
			// Identical to the five-argument shopping_dealcart except for the added isfullpayment
			// key from six.
			requestDataMap.put("isfullpayment", six);
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 获取订单列表 */
		case R.string.user_order_list:
			requestDataMap.put("userid", one);
			requestDataMap.put("type", two);
			requestDataMap.put("pageindex", three);
			requestDataMap.put("pagesize", four);
			// accept comes from the caller here, and supportbelongedtype too, unlike the cart
			// cases that fix it to "1".
			requestDataMap.put("accept", five);
			requestDataMap.put("supportbelongedtype", six);
			requestBean.jsonHandler = new MyOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			// Logged through toLogString, so the usertoken is left out of the message.
			yLog.i("myOrder", toLogString(requestDataMap));
			break;
		case R.string.vcenter_getui_cid_binding:
			requestDataMap.put("UserID", one);
			// Puts two under "usertoken", replacing the stored token that getDefaultRequestBean
			// put for this request; the sign is computed afterwards, so it covers the caller's
			// value. The capitalised keys here (UserID, ClientID, Platform) are distinct from the
			// lower-case keys already in the map.
			requestDataMap.put("usertoken", two);
			requestDataMap.put("ClientID", three);
			requestDataMap.put("Platform", four);
			requestDataMap.put("appVersion", five);
			requestDataMap.put("LastAction", six);
			requestDataMap.put("receiveLevel", "0");
			requestBean.jsonHandler = new SimpleSuccessResponseHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
		// The binding case has no break after its sign, so control continues into default, which
		// only breaks; the result is the same as an explicit break.
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为7个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven) {
		// Endpoints that take seven caller values: the full product search, flash-sale checkout
		// and the statistics feedback form.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 获取搜索结果商品列表 */
		case R.string.search_result:
			requestDataMap.put("keyword", one);
			requestDataMap.put("cateid", two);
			requestDataMap.put("pageindex", three);
			requestDataMap.put("pagesize", four);
			requestDataMap.put("sorttype", five);
			requestDataMap.put("filterquery", six);
			// The full search sends keyword, category, paging, sort type, filter query and
			// isdisproducts, with supportbelongedtype fixed to "1", parsed by SearchResultHandler.
			requestDataMap.put("isdisproducts", seven);
			requestDataMap.put("supportbelongedtype", "1");
			requestBean.jsonHandler = new SearchResultHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 秒杀商品购物车结算接口 */
		case R.string.shopping_skill_dealcart:
			requestDataMap.put("productcode", one);
			requestDataMap.put("killid", two);
			requestDataMap.put("userid", three);
			requestDataMap.put("sku", four);
			requestDataMap.put("addressid", five);
			requestDataMap.put("onlycod", six);
			requestDataMap.put("isusebalance", seven);
			// Flash-sale checkout sends productcode and killid ahead of the usual cart keys and
			// reuses AccountsCenterHandler, like the normal dealcart cases.
			requestDataMap.put("paynodever", "4");
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 提交反馈信息 */
		case R.string.statistics_feedback:
			requestDataMap.put("email", one);
			requestDataMap.put("content", two);
			requestDataMap.put("platformn", three);
			requestDataMap.put("imei", four);
			requestDataMap.put("msgtype", five);
			requestDataMap.put("clientv", six);
			requestDataMap.put("model", seven);
			// The seven feedback fields go in the order email, content, platformn, imei, msgtype,
			// clientv, model.
			requestBean.jsonHandler = new FeedbackHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为8个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight) {
		// With eight values there is no switch, so every id gets the default bean, carrying the
		// shared fields only, with no sign or handler added by this method.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为9个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine) {
		// Endpoints that take nine caller values: group-buy order creation, flash-sale cart check
		// and adding a delivery address.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 提交拼团订单 */
		case R.string.groupbuy_shopping_createorder:
			requestDataMap.put("userid", one);
			requestDataMap.put("username", two);
			requestDataMap.put("platfromtype", three);
			requestDataMap.put("groupid", four);
			requestDataMap.put("productcode", five);
			requestDataMap.put("sku", six);
			requestDataMap.put("addressid", seven);
			requestDataMap.put("deliverytime", eight);
			requestDataMap.put("cashtype", nine);
			// The ten-argument groupbuy_shopping_createorder sends these same nine keys plus
			// onlycod.
			requestBean.jsonHandler = new GroupBuyOrderOkHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 对秒杀商购物车的商品进行校验封装数据 */
		case R.string.shopping_skill_checkcart:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("killid", three);
			requestDataMap.put("productcode", four);
			requestDataMap.put("addressid", five);
			requestDataMap.put("cashtype", six);
			requestDataMap.put("isusebalance", seven);
			requestDataMap.put("onlycod", eight);
			// The flash-sale cart check sends the payment password under "paymentPwd" along with
			// the other cart keys and a fixed paynodever of "4".
			requestDataMap.put("paymentPwd", nine);
			requestDataMap.put("paynodever", "4");
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 添加收货地址列表 */
		case R.string.user_address_add:
			requestDataMap.put("userid", one);
			requestDataMap.put("fullname", two);
			requestDataMap.put("province", three);
			requestDataMap.put("city", four);
			requestDataMap.put("area", five);
			requestDataMap.put("addressdetail", six);
			requestDataMap.put("zip", seven);
			requestDataMap.put("phone", eight);
			requestDataMap.put("mobile", nine);
			// Adding an address here and updating one in the ten-argument overload share
			// AddressDetailHandler; the update form adds addressid as its tenth value.
			requestBean.jsonHandler = new AddressDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为10个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine, String ten) {
		// Endpoints that take ten caller values: detailed product reviews, group-buy order
		// creation with onlycod, device info upload, active-user statistics and address updates.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 增加商品评价 */
		case R.string.comment_addcomment:
			requestDataMap.put("userid", one);
			requestDataMap.put("productcode", two);
			requestDataMap.put("sumscore", three);
			requestDataMap.put("exterior", four);
			requestDataMap.put("comfort", five);
			requestDataMap.put("sizescore", six);
			requestDataMap.put("title", seven);
			requestDataMap.put("content", eight);
			requestDataMap.put("sku", nine);
			requestDataMap.put("orderid", ten);
			// This detailed review sends four scores and a title, whereas the six-argument
			// comment_addcomment sends suminfo instead; both use AddCommentHandler.
			requestBean.jsonHandler = new AddCommentHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 提交拼团订单 */
		case R.string.groupbuy_shopping_createorder:
			requestDataMap.put("userid", one);
			requestDataMap.put("username", two);
			requestDataMap.put("platfromtype", three);
			requestDataMap.put("groupid", four);
			requestDataMap.put("productcode", five);
			requestDataMap.put("sku", six);
			requestDataMap.put("addressid", seven);
			requestDataMap.put("deliverytime", eight);
			requestDataMap.put("cashtype", nine);
			requestDataMap.put("onlycod", ten);
			requestBean.jsonHandler = new GroupBuyOrderOkHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 上传手机信息接口 */
		case R.string.mobile_addmobileinfo:
			requestDataMap.put("userId", one);
			requestDataMap.put("longItude", two);
			requestDataMap.put("latItude", three);
			requestDataMap.put("terminalType", four);
			requestDataMap.put("osType", five);
			requestDataMap.put("stationId", six);
			requestDataMap.put("communityCode", seven);
			requestDataMap.put("imeiCode", eight);
			requestDataMap.put("imsiCode", nine);
			requestDataMap.put("macaddress", ten);
			// Device information upload also parses its reply with AddCommentHandler.
			requestBean.jsonHandler = new AddCommentHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 活跃统计 */
		case R.string.statistics_active:
			requestDataMap.put("platformn", one);
			requestDataMap.put("clientv", two);
			requestDataMap.put("model", three);
			requestDataMap.put("imsi", four);
			requestDataMap.put("imei", five);
			// Overwrites the shared "source" field with the caller's sixth value before signing,
			// so only the caller's source is sent.
			requestDataMap.put("source", six);
			requestDataMap.put("language", seven);
			requestDataMap.put("cn_operator", eight);
			requestDataMap.put("sms_center_number", nine);
			requestDataMap.put("code", ten);
			requestBean.jsonHandler = new ResultHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		/** 修改收货地址列表 */
		case R.string.user_address_update:
			requestDataMap.put("userid", one);
			requestDataMap.put("fullname", two);
			requestDataMap.put("province", three);
			requestDataMap.put("city", four);
			requestDataMap.put("area", five);
			requestDataMap.put("addressdetail", six);
			requestDataMap.put("zip", seven);
			requestDataMap.put("phone", eight);
			requestDataMap.put("mobile", nine);
			requestDataMap.put("addressid", ten);
			requestBean.jsonHandler = new AddressDetailHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为11个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine, String ten, String eleven) {
		// Eleven caller values, used only by feedback_submit; the fields go in the order email,
		// content, platformtype, imei, sectiontype, type, clientver, fullname, tel, address,
		// orderno.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 提交反馈信息 */
		case R.string.feedback_submit:
			requestDataMap.put("email", one);
			requestDataMap.put("content", two);
			requestDataMap.put("platformtype", three);
			requestDataMap.put("imei", four);
			requestDataMap.put("sectiontype", five);
			requestDataMap.put("type", six);
			requestDataMap.put("clientver", seven);
			requestDataMap.put("fullname", eight);
			requestDataMap.put("tel", nine);
			requestDataMap.put("address", ten);
			requestDataMap.put("orderno", eleven);
			requestBean.jsonHandler = new FeedbackSubmitHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为12个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine, String ten, String eleven,
			String twelve) {
		// Twelve caller values, used only by the order confirmation shopping_checkcart: twelve
		// caller keys plus fixed supportpresent, accept from R.string.accept, and paynodever.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 提交订单确认封装V3接口 */
		case R.string.shopping_checkcart:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("addressid", three);
			requestDataMap.put("deliverytime", four);
			requestDataMap.put("cashtype", five);
			requestDataMap.put("isusebalance", six);
			requestDataMap.put("splittype", seven);
			requestDataMap.put("isusegiftcard", eight);
			requestDataMap.put("giftcardid", nine);
			requestDataMap.put("giftcardpwd", ten);
			requestDataMap.put("onlycod", eleven);
			requestDataMap.put("paymentPwd", twelve);
			requestDataMap.put("supportpresent", "1");
			requestDataMap.put("accept", context.getString(R.string.accept));
			requestDataMap.put("paynodever", "4");
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为15个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine, String ten, String eleven,
			String twelve, String thirteen, String fourteen, String fifteen) {
		// Fifteen caller values: the twelve-argument shopping_checkcart keys in the same
		// positions, plus isusepoints and pointused from thirteen and fourteen and isfullpayment
		// from fifteen.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 提交订单确认封装V3接口 */
		case R.string.shopping_checkcart:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("addressid", three);
			requestDataMap.put("deliverytime", four);
			requestDataMap.put("cashtype", five);
			requestDataMap.put("isusebalance", six);
			requestDataMap.put("splittype", seven);
			requestDataMap.put("isusegiftcard", eight);
			requestDataMap.put("giftcardid", nine);
			requestDataMap.put("giftcardpwd", ten);
			requestDataMap.put("onlycod", eleven);
			requestDataMap.put("paymentPwd", twelve);
			requestDataMap.put("isusepoints", thirteen);
			requestDataMap.put("pointused", fourteen);
			requestDataMap.put("supportpresent", "1");
			requestDataMap.put("accept", context.getString(R.string.accept));
			requestDataMap.put("paynodever", "4");
			// isfullpayment is put after the fixed keys but still before the sign, so it is
			// covered.
			requestDataMap.put("isfullpayment", fifteen);
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为19个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine, String ten, String eleven,
			String twelve, String thirteen, String fourteen, String fifteen, String sixteen, String seventeen,
			String eighteen, String nineteen) {
		// Nineteen caller values, used only by flash-sale order creation; the reply is parsed by
		// AccountsCenterOrderHandler from the bean package.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 秒杀商品提交订单 */
		case R.string.shopping_skill_createorder:
			requestDataMap.put("productcode", one);
			requestDataMap.put("killid", two);
			requestDataMap.put("userid", three);
			requestDataMap.put("sku", four);
			requestDataMap.put("addressid", five);
			requestDataMap.put("deliverytime", six);
			requestDataMap.put("cashtype", seven);
			requestDataMap.put("isusebalance", eight);
			requestDataMap.put("splittype", nine);
			requestDataMap.put("comment", ten);
			requestDataMap.put("invoicetype", eleven);
			requestDataMap.put("invoicetitle", twelve);
			// The flash-sale order has no isinvoice or isusegiftcard key; the gift card id and
			// password come from thirteen and fourteen.
			requestDataMap.put("giftcardid", thirteen);
			requestDataMap.put("giftcardpwd", fourteen);
			requestDataMap.put("deliverytypeid", fifteen);
			requestDataMap.put("onlycod", sixteen);
			requestDataMap.put("invoicecustomer", seventeen);
			requestDataMap.put("invoicetaxno", eighteen);
			requestDataMap.put("paymentPwd", nineteen);
			requestBean.jsonHandler = new AccountsCenterOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为20个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine, String ten, String eleven,
			String twelve, String thirteen, String fourteen, String fifteen, String sixteen, String seventeen,
			String eighteen, String nineteen, String twenty) {
		// Twenty caller values, used only by normal order creation; unlike the flash-sale form it
		// sends isinvoice, isusegiftcard and clearcart.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 提交订单 */
		case R.string.shopping_createorder:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("addressid", three);
			requestDataMap.put("deliverytime", four);
			requestDataMap.put("cashtype", five);
			requestDataMap.put("isusebalance", six);
			requestDataMap.put("splittype", seven);
			requestDataMap.put("comment", eight);
			requestDataMap.put("isinvoice", nine);
			requestDataMap.put("invoicetype", ten);
			requestDataMap.put("invoicetitle", eleven);
			requestDataMap.put("isusegiftcard", twelve);
			requestDataMap.put("giftcardid", thirteen);
			requestDataMap.put("giftcardpwd", fourteen);
			requestDataMap.put("deliverytypeid", fifteen);
			requestDataMap.put("onlycod", sixteen);
			requestDataMap.put("invoicecustomer", seventeen);
			requestDataMap.put("invoicetaxno", eighteen);
			requestDataMap.put("clearcart", nineteen);
			requestDataMap.put("paymentPwd", twenty);
			requestBean.jsonHandler = new AccountsCenterOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 静态方法描述: 获取请求bean，参数个数为23个的接口
	 * 
	 * @param context
	 * @param requestUrl
	 *            接口标示
	 * @param one
	 *            参数1
	 * @return
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl, String one, String two, String three,
			String four, String five, String six, String seven, String eight, String nine, String ten, String eleven,
			String twelve, String thirteen, String fourteen, String fifteen, String sixteen, String seventeen,
			String eighteen, String nineteen, String twenty, String twentyone, String twentytwo, String twentyThree) {
		// Twenty-three caller values: the twenty-argument shopping_createorder keys in the same
		// positions, extended with isusepoints, pointused and isfullpayment.
		RequestBean requestBean = RequestMethodUtils.getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		/** 提交订单 */
		case R.string.shopping_createorder:
			requestDataMap.put("userid", one);
			requestDataMap.put("sku", two);
			requestDataMap.put("addressid", three);
			requestDataMap.put("deliverytime", four);
			requestDataMap.put("cashtype", five);
			requestDataMap.put("isusebalance", six);
			requestDataMap.put("splittype", seven);
			requestDataMap.put("comment", eight);
			requestDataMap.put("isinvoice", nine);
			requestDataMap.put("invoicetype", ten);
			requestDataMap.put("invoicetitle", eleven);
			requestDataMap.put("isusegiftcard", twelve);
			requestDataMap.put("giftcardid", thirteen);
			requestDataMap.put("giftcardpwd", fourteen);
			requestDataMap.put("deliverytypeid", fifteen);
			requestDataMap.put("onlycod", sixteen);
			requestDataMap.put("invoicecustomer", seventeen);
			requestDataMap.put("invoicetaxno", eighteen);
			requestDataMap.put("clearcart", nineteen);
			requestDataMap.put("paymentPwd", twenty);
			requestDataMap.put("isusepoints", twentyone);
			requestDataMap.put("pointused", twentytwo);
			requestDataMap.put("isfullpayment", twentyThree);
			requestBean.jsonHandler = new AccountsCenterOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 
	 * 静态方法描述: 零散请求
	 * @param context
	 * @param requestUrl
	 * @param one
	 * @param two
	 * @param three
	 * @param four
	 * @return
	 */
	public static RequestBean getRequestBeanForMessageCenter(Context context, int requestUrl, String one, String two,
			String three, String four) {
		// Builds its map directly instead of calling getDefaultRequestBean, so its shared fields
		// differ: uid and usertoken fall back to "0" when nothing is stored, and ttid is longer.
		// The four caller values are fixed to userid, title, content and dimensionid, with no
		// switch on requestUrl.
		RequestBean requestBean = new RequestBean();
		requestBean.context = context;
		requestBean.requestUrl = requestUrl;
		String t = yUtils.getNowTime();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("ver", "1.0");
		data.put("appkey", Constant.I_APPKEY_VALUE);
		data.put("sign_method", "md5");
		data.put("t", t);
		data.put("format", "json");
		data.put("source", Constant.I_SOURCE_VALUE);
		data.put("uid", ShareFileUtils.getString("uid", "0"));
		// After the second "@" this ttid appends app name, platform, version, device model and
		// network type, joined with "_": with source S, key K, name N, platform P, version V,
		// model M and type T it reads "S@K@N_P_V_M_T".
		data.put("ttid", Constant.I_SOURCE_VALUE + "@" + Constant.I_APPKEY_VALUE + "@" + context.getString(R.string.app_name) + "_"
				+ context.getString(R.string.client_platform) + "_" + context.getString(R.string.client_ver) + "_" + yUtils.getModel()
				+ "_" + yUtils.getAccessNetworkType(context));
		data.put("usertoken", ShareFileUtils.getString("usertoken", "0"));

		data.put("userid", one);
		data.put("title", two);
		data.put("content", three);
		data.put("dimensionid", four);
		// The sign is computed after the four caller values are added, so it covers them.
		data.put("sign", BusinessUtils.getSign(data));
		requestBean.jsonHandler = new InterActionHandler();
		requestBean.requestDataMap = data;
		// Logs each entry except usertoken; HashMap iteration order is unspecified, so the lines
		// come out in no fixed order.
		for (Map.Entry<String, String> m : data.entrySet()) {
			// 用户令牌不写入日志
			if ("usertoken".equals(m.getKey())) {
				continue;
			}
			yLog.i("senddata", m.getKey() + ":" + m.getValue());
		}
		return requestBean;
	}

	/**
	 * Builds a minimal bean carrying only userid and its sign: none of the shared fields such as
	 * appkey, t, uid or usertoken are added, and requestUrl is not set here.
	 */
	public static RequestBean getUpLoadHead(Context context,String uid) {
		RequestBean requestBean = new RequestBean();
		requestBean.context = context;
 
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("userid", uid);  
		data.put("sign", BusinessUtils.getSign(data));
		requestBean.jsonHandler = new InterActionHandler();
		requestBean.requestDataMap = data;
		// Logs every entry, in HashMap iteration order.
		for (Map.Entry<String, String> m : data.entrySet()) {
			yLog.i("senddata", m.getKey() + ":" + m.getValue());
		}
		return requestBean;
	}
	
}
