/*
 * Drives the home screen: a ViewPager whose page 0 is a native layout (countdown banner, topic
 * carousel, picture list) and whose later pages are WebViews loaded per channel tab, plus a bottom
 * bar of navigation buttons. onCreate applies a cached JSON home configuration from
 * SharePrefrenceUtils, or fetches one through getHomeBean when none is cached. getPicsList applies
 * the fresh copy in the same way, copying display settings into public static fields and
 * ShareFileUtils keys. A separate request path (processBiz, loadNetData, processHomeData) fills
 * the tabs and carousel from a HomeBean. onResume re-runs doInitData every time, and findViewById
 * must run before all of this because every path writes into the views it looks up.
 */
package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.HomeNewGoodsAdapter;
import com.alrinor.adapter.HomePageAdapter;
import com.alrinor.adapter.HomeTopicAdapter;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.HomeBean;
import com.alrinor.bean.HomeTopicBean;
import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.bean.HomeXianshiBean;
import com.alrinor.bean.HotKeyWordsBean;
import com.alrinor.bean.HotKeyWordsPageBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.SendCriteoHomeBean;
import com.alrinor.bean.SendCriteoHomeBean.MyEvent;
import com.alrinor.bean.WelcomeBean;
import com.alrinor.bean.WelcomeImageBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomHomeGallery;
import com.alrinor.custom.MyAdapterView;
import com.alrinor.custom.PagerSlidingTabStrip;
import com.alrinor.db.HotDBHelper;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.HomeHandler;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.AsyncProcessUtils;
import com.alrinor.utils.AsyncProcessUtils.MethodCallBack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.DensityUtils;
import com.alrinor.utils.GetAndroidVersionUtil;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SendCriteoUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import calriza.HomePicAdapter;
import calriza.HomePicsBean;
import calriza.HomePicsBean.WordsEnd;
import calriza.HomePicsBean.WordsFirst;
import calriza.HomePicsBean.dataBean;
import calriza.MyListView;
import calriza.SharePrefrenceUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;

/**
 * 首页
 */

@SuppressLint({ "JavascriptInterface", "NewApi" })
public class HomeActivity extends BaseActivity implements OnClickListener,
		FragmentCompat.OnRequestPermissionsResultCallback {
	private final String TAG = "HomeActivity";
	public ViewPager mainView;
	// Starts at 1 and is reset by processTopic to the focus-list size. The item-change listener
	// divides the carousel position by it to choose the highlighted dot.
	private int topicGallerySize = 1; // topic轮播总数
	private ImageView imgButton3;
	private ImageView imgButton4;
	private TextView tvButton4;
	private TextView tvButton3;
	private PullToRefreshWebView mPullRefreshWebView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private WebView webview;
	private View view;
	private ScrollView scrollViewfirstview;
	/** 推荐区imageView 集合 */
	private HashMap<String, ImageView> imagePool = new HashMap<String, ImageView>();
	private RelativeLayout topBg;
	private ArrayList<View> guideViewList;
	private CustomHomeGallery topicGallery;

	/** 焦点专题数据 */
	private ArrayList<HomeTopicBean> focusTopicList;
	/** 推荐专题数据 */
	private ArrayList<HomeTopicBean> recommandTopicList;

	private HomePageAdapter homePageAdapter;
	/***************** 首页频道 ***************************/
	private PagerSlidingTabStrip pagerTabs; // 频道显示条
	private ArrayList<View> homeViewList = new ArrayList<View>(); // 首页频道数据
	private HomeTopicAdapter homeTopicAdapter;
	/** 推荐区背景集合 */
	private HashMap<String, ImageView> recommadList = new HashMap<String, ImageView>();
	private LinearLayout lin_gallery;
	// Uses the clicked position directly as an index into homeBean.homeNewGoodsList, so the list
	// behind the clicked adapter must have the same order and length. It opens the product page
	// with that entry's id and name, then logs a page event carrying the same product id.
	MyAdapterView.OnItemClickListener itemclick = new MyAdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(MyAdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("productId",
					homeBean.homeNewGoodsList.get(position).product_id);
			intent.putExtra("productName",
					homeBean.homeNewGoodsList.get(position).product_name);
			startActivity(intent, "ProductDetailActivity", true);
			ActionLogUtils.pageEvent(getString(R.string.newproductPromotion),
					getString(R.string.productdetailpage),
					homeBean.homeNewGoodsList.get(position).product_id);
		}
	};

	// Holds the last parsed home configuration. Because it is static, all instances share it. The
	// runnables posted from getPicsList read this field at the moment they run, not a copy taken
	// when they were posted.
	public static HomePicsBean homePicsBean;
	private HomeNewGoodsAdapter newGoodsAdapter;

	/***************** 首页频道 ***************************/
	private TextView shopCarNum; // 购物车数量

	public static String email_kefu;
	public static String tel_kefu;
	// Read from ShareFileUtils once, when the class loads. It is later overwritten by the cached
	// pass in onCreate and by the server value in getPicsList, which also stores it back under the
	// same key.
	public static String sUserLevelID = ShareFileUtils.getString(
			"sUserLevelID", "");

	// Defaults used until a configuration arrives. The sizes are text sizes kept as strings, and
	// the colours are six hex digits without the leading '#'.
	public static String activityRegionFontSizeStr = "18";
	public static String priceRegionFontSizeStr = "16";
	public static String linePriceRegionFontSizeStr = "16";
	public static String activityRegionFontColor = "b81c22";
	public static String priceRegionFontColor = "b81c22";
	public static String linePriceRegionFontColor = "b81c22";
	// These stay "0" until a configuration supplies values. Both onCreate and getPicsList copy
	// them straight from success_response, so a missing field leaves null rather than "0".
	public static String personal_tailorView = "0";
	public static String personal_tailorURL = "0";
	public static String personal_tailorPID = "0";
	public static String personal_tailorDetailPreURL = "0";

	// Filled by position from a comma-separated string in the configuration, index 0 through 8 in
	// the order declared here. They stay empty when that string is null or empty.
	public static String ThirdSign_wx = "";
	public static String ThirdSign_qq = "";
	public static String ThirdSign_sinawb = "";
	public static String ThirdSign_alipay = "";
	public static String ThirdSign_xiaomi = "";
	public static String ThirdSign_360 = "";
	public static String ThirdSign_wangyi = "";
	public static String ThirdSign_tencentwb = "";
	public static String ThirdSign_renren = "";

	// When true, processBiz follows a cached HomeBean with a network reload. loadNetData clears it
	// once a network result is processed, and getHomeBean and loadHomeNetData set it again.
	private boolean doRefresh = true;
	// True on every new instance, so onCreate posts one log message per instance; the post's
	// completion callback clears it.
	private boolean isSendLog = true;
	private ImageView hotImage;
	private HomeBean homeBean;
	// The cached HomeBean read by processBiz. doInitData calls processBiz again on resume whenever
	// this field or homeBean is still null.
	private HomeBean localData;
	// Makes the pager jump to the default tab at most once per instance, and only for data that
	// did not come from the local cache.
	private boolean hasGotoPage = false;
	private View firstView;
	private RelativeLayout relativeLayout1;
	private TextView defaultHotWord;
	private String defaultHotWordStr;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private ImageView imgPoint;

	private RelativeLayout hotLayout;

	// Taken from the launching intent's "ref" extra, or "app" when it is absent; senPhpPost sends
	// it.
	private String ref;
	// Set by a carousel click to "AnHome_focus_" plus the one-based position, for example
	// "AnHome_focus_3" for position 2. The next forwardTopic consumes it and clears it to "".
	private String tempRef;

	private yLogicProcess logicProcess;

	// While this is false, every resume clears the connected ref in ActionLogUtils.
	public static boolean isFromPush = false;

	// Copied from HomeBean in processHomeData; initHotNum counts the entries whose id HotDBHelper
	// does not already hold.
	public static ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;

	// onCreate resets it; when it is set before a resume, doInitData moves the pager to page 2 and
	// clears it again.
	public static boolean isFromMyFavorite = false; // 判断是否是从我的收藏夹中打开首页的，如果是，则把mainView定位到
													// 潮流频道中去

	// ==================首页的相关图片==============================
	public static String icon_bottomCN;
	public static String icon_bottomCY;
	public static String icon_bottomCName;
	public static String icon_bottomCName3;
	public static String icon_bottomCTitle;
	public static String icon_bottomCTitle3;
	public static String icon_bottomCN3;
	public static String icon_bottomCY3;

	// 新版本倒计时
	private RelativeLayout relCountDown;// 倒计时的布局
	private TextView tvCountDownContent;// 倒计时支持的文字
	private TextView tvCountDownTime;// 倒计时
	private LinearLayout llCountDown;// 倒计时背景加载布局
	private ImageView ivCountDownTime;
	// Milliseconds left on the countdown, shifted by minus eight hours. run subtracts 1000 on each
	// tick and hides the banner once the value reaches -28800000, which is the moment the real
	// remaining time hits zero.
	long now;

	// 新版本
	private MyListView myListView;// listView数据

	private HomePicAdapter testPicAdapter;// html界面事件
	// The list behind testPicAdapter. It is always changed in place (clear, then addAll) so the
	// adapter keeps the same reference, and each change is followed by notifyDataSetChanged.
	private ArrayList<dataBean> listPics = new ArrayList<dataBean>();

	private MyItemClicListener myItemClicListener;// 响应事件

	// Set in findViewById from the registerforgift_switch string resource; processBiz offers the
	// register-for-gift dialog only when it is true.
	private boolean isRegisterForGift = false;
	private String userId = "";

	private boolean booButton4 = false;

	// One Intent shared by the bottom-bar, icon and hot-layout listeners. Extras set on it, such
	// as "ref" and "targetPage", remain after use, so later navigations from these listeners carry
	// them as well.
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The ref must be fixed before senPhpPost runs further down, because that call puts it in
		// its request map.
		ref = getIntent().getStringExtra("ref");
		if (StringUtile.isNullOrEmpty(ref)) {
			ref = "app";
		}

		// scheme scheme_callback 代表的是返回的URl scheme_name代表的是scheme
		initSchemeData();

		// 逻辑处理单例
		logicProcess = yLogicProcess.getInstanceofLogic();
		// Reset here so that a fresh instance moves to page 2 only if another screen sets the flag
		// again before a resume.
		isFromMyFavorite = false;
		// 加载布局
		loadLayout();

		LinkedME.getInstance().setImmediate(true);
		// 找到主页所在的控件
		findViewById();

		// senPhpPost reads AlrinorApplication.isStartByCriteo, which initSchemeData set a few
		// lines above, so the scheme check has to stay ahead of this call.
		if (AlrinorApplication.isFromDeskIcon) {
			senPhpPost();
		}
		// 设置监听事件
		setListener();

		// 发送Criteo主页事件
		sendHomeCriteo();

		// 初始化吐司
		initAlrinorToast(this);

		if (isSendLog) {
			sendLogMessage("");
		}

		// The body saved by the last successful getHomeBean. If nothing is saved, a request is
		// started and getPicsList applies the response asynchronously; otherwise the cached copy
		// is parsed and applied synchronously right here.
		String jsonPics = SharePrefrenceUtils.getString(
				getApplicationContext(), "json_home");
		if (StringUtile.isNullOrEmpty(jsonPics) || "".equals(jsonPics)) {
			getHomeBean();
		} else {
			homePicsBean = JsonUtil.parseJsonToBean(jsonPics,
					HomePicsBean.class);
			// The nested fields below are dereferenced with no null checks on the intermediate
			// objects. Any exception ends onCreate through the catch and skips the remaining
			// settings, while the finally block still refreshes the picture list with whatever was
			// added.
			try {
				// 全局变量，该私人定制的标题
				AlrinorApplication.icon_bottomCTitle = homePicsBean.success_response.diy_iconInfo.icon_bottomCTitle;
				AlrinorApplication.ISPRIVATE = homePicsBean.success_response.icon_class_type;
				sUserLevelID = ShareFileUtils.getString("sUserLevelID", "");
				// 购物车开关
				ShareFileUtils.setString("SHOPCAR_SWITCH",
						homePicsBean.success_response.bucket);
				// Read back from ShareFileUtils rather than copied directly, so a null bucket
				// leaves the stored value and the global reflect what the store returns, with "1"
				// as the default.
				AlrinorApplication.SHOPCAR_SWITCH = ShareFileUtils.getString(
						"SHOPCAR_SWITCH", "1");

				activityRegionFontSizeStr = homePicsBean.success_response.goods_detail_font_setting.activity_region.android.font_size;
				priceRegionFontSizeStr = homePicsBean.success_response.goods_detail_font_setting.price_region.android.font_size;
				activityRegionFontColor = homePicsBean.success_response.goods_detail_font_setting.activity_region.android.font_colour;
				priceRegionFontColor = homePicsBean.success_response.goods_detail_font_setting.price_region.android.font_colour;
				LogAlrinorUtil.e("activityRegionFontSizeStr="
						+ activityRegionFontSizeStr);
				LogAlrinorUtil.e("priceRegionFontSizeStr="
						+ priceRegionFontSizeStr);
				LogAlrinorUtil.e("activityRegionFontColor="
						+ activityRegionFontColor);
				LogAlrinorUtil.e("priceRegionFontColor=" + priceRegionFontColor);
				// Added without clearing, because the list is still empty on a fresh instance;
				// getPicsList and loadHomeNetData clear it first.
				listPics.addAll(homePicsBean.success_response.data);
				// ================4个Buttom下的图片===========
				icon_bottomCN = homePicsBean.success_response.diy_iconInfo.icon_bottomCN;
				icon_bottomCY = homePicsBean.success_response.diy_iconInfo.icon_bottomCY;
				icon_bottomCName = homePicsBean.success_response.diy_iconInfo.icon_bottomCName;
				// 客服电话邮箱
				tel_kefu = homePicsBean.success_response.help_kefu.tel_kefu;
				email_kefu = homePicsBean.success_response.help_kefu.email_kefu;
				// 私人定制
				personal_tailorView = homePicsBean.success_response.personal_tailorView;
				personal_tailorURL = homePicsBean.success_response.personal_tailorURL;
				personal_tailorPID = homePicsBean.success_response.personal_tailorPID;
				LogAlrinorUtil.e("pid===" + personal_tailorPID);
				personal_tailorDetailPreURL = homePicsBean.success_response.personal_tailorDetailPreURL;
				// 充值送券活动，是否显示；
				if (homePicsBean.success_response.recharge_activity.is_promote != null) {
					ShareFileUtils
							.setString(
									"is_promote",
									homePicsBean.success_response.recharge_activity.is_promote);
					ShareFileUtils.setString("title",
							homePicsBean.success_response.recharge_activity.title);
					ShareFileUtils
							.setString("content",
									homePicsBean.success_response.recharge_activity.content);
					ShareFileUtils
							.setString(
									"target_url_android",
									homePicsBean.success_response.recharge_activity.target_url_android);
				} else {
					ShareFileUtils.setString("is_promote", "0");
				}

				// 我的夫券标题
				if (homePicsBean.success_response.myCouponTitle.myCouponTitle_name != null) {
					ShareFileUtils
							.setString(
									"myCouponTitle_name",
									homePicsBean.success_response.myCouponTitle.myCouponTitle_name);
					ShareFileUtils
							.setString(
									"myCouponTitle_status",
									homePicsBean.success_response.myCouponTitle.myCouponTitle_status);
				} else {
					ShareFileUtils.setString("myCouponTitle_status", "0");
				}

				// 列表页优惠信息是否显示
				if (homePicsBean.success_response.promotion_preferential_display.android.gongge_list.is_display != null) {
					ShareFileUtils
							.setString(
									"gongge_list_is_display",
									homePicsBean.success_response.promotion_preferential_display.android.gongge_list.is_display);
					ShareFileUtils
							.setString(
									"gongge_list_view_content",
									homePicsBean.success_response.promotion_preferential_display.android.gongge_list.view_content);
					ShareFileUtils
							.setString(
									"gongge_list_font_size",
									homePicsBean.success_response.promotion_preferential_display.android.gongge_list.font_size);
					ShareFileUtils
							.setString(
									"gongge_list_font_colour",
									homePicsBean.success_response.promotion_preferential_display.android.gongge_list.font_colour);
				} else {
					ShareFileUtils.setString("gongge_list_is_display", "0");
				}

				// 搜索页优惠信息是否显示
				if (homePicsBean.success_response.promotion_preferential_display.android.keyword_search.is_display != null) {
					ShareFileUtils
							.setString(
									"keyword_search_is_display",
									homePicsBean.success_response.promotion_preferential_display.android.keyword_search.is_display);
					ShareFileUtils
							.setString(
									"keyword_search_view_content",
									homePicsBean.success_response.promotion_preferential_display.android.keyword_search.view_content);
					ShareFileUtils
							.setString(
									"keyword_search_font_size",
									homePicsBean.success_response.promotion_preferential_display.android.keyword_search.font_size);
					ShareFileUtils
							.setString(
									"keyword_search_font_colour",
									homePicsBean.success_response.promotion_preferential_display.android.keyword_search.font_colour);
				} else {
					ShareFileUtils.setString("keyword_search_is_display", "0");
				}

				// 收货地址与数据库的交互标准
				if (homePicsBean.success_response.shipping_address_check != null) {
					ShareFileUtils
							.setString(
									"user_name_length_range",
									homePicsBean.success_response.shipping_address_check.user_name.length_range);
					ShareFileUtils
							.setString(
									"user_name_explains_note",
									homePicsBean.success_response.shipping_address_check.user_name.explains_note);
					ShareFileUtils
							.setString(
									"address_detail_length_range",
									homePicsBean.success_response.shipping_address_check.address_detail.length_range);
					ShareFileUtils
							.setString(
									"address_detail_explains_note",
									homePicsBean.success_response.shipping_address_check.address_detail.explains_note);
				}

				// 倒计时部分
				String target_time = homePicsBean.success_response.countdown_time.android.target_time;
				String nowTime = homePicsBean.success_response.countdown_time.now_time;
				if (target_time != null && nowTime != null) {
					// Example: if target_time is 90061 seconds (1 day, 1 hour, 1 minute, 1 second)
					// after the current time, now = (90061 − 28800) × 1000 = 61261000. The offset
					// cancels the UTC+8 shift that Calendar adds when run formats this value as a
					// date.
					now = (Long.parseLong(target_time)
							- System.currentTimeMillis() / 1000l - 28800l) * 1000l;// 和现在的时间差
				}
				// The test now > -28800000 holds exactly when target_time is later than the
				// current time. With is_display anything other than "1", or the target already
				// passed, the banner is hidden and the flag is stored as "0".
				if (homePicsBean.success_response.countdown_time.android.is_display != null
						&& "1".equals(homePicsBean.success_response.countdown_time.android.is_display)
						&& now > -28800000) {
					relCountDown.setVisibility(View.VISIBLE);
					final String url = homePicsBean.success_response.countdown_time.android.background_image;// 图片url
					final String forSize = homePicsBean.success_response.countdown_time.android.background_image_size;// 图片宽高
					final String words_text_first = homePicsBean.success_response.countdown_time.android.words_text_first;// 倒计时上面文字
					final WordsFirst words_first_set = homePicsBean.success_response.countdown_time.android.words_first;// 倒计时上面文字的设置
					final WordsEnd words_end_set = homePicsBean.success_response.countdown_time.android.words_end;// 倒计时下面的文字设置
					final String words_location = homePicsBean.success_response.countdown_time.android.words_location;// 倒计时的位置
					final String linkEvent = homePicsBean.success_response.countdown_time.android.LinkEvent;// 跳转地址
					// Both the URL and the "width_height" size string are needed;
					// getPhoneWidthAndHeight parses the size to scale the banner image to the
					// screen width.
					if (url != null && forSize != null) {
						getPhoneWidthAndHeight(url, forSize);
					}
					// All three values must be present, because setCountDownTime reads the font
					// size and colour from both style objects.
					if (words_text_first != null && words_first_set != null
							&& words_end_set != null) {
						setCountDownTime(words_text_first, words_first_set,
								words_end_set);
					}
					if (words_location != null) {
						getCountDownTimePlace(words_location);
					}
					// The click listener is attached only when a link exists. A listener left from
					// an earlier pass stays in place when a later configuration has no link.
					if (linkEvent != null) {
						final String changeLinkEvent = linkEvent;
						relCountDown.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								changeRedirect(changeLinkEvent);
							}
						});
					}
					// Removing pending callbacks first stops a repeated configuration pass from
					// leaving two runnables running, which would subtract 2000 ms per second from
					// now.
					countDownHandler.removeCallbacks(run);
					countDown();
				} else {
					ShareFileUtils.setString("countdown_time_is_display", "0");
					relCountDown.setVisibility(View.GONE);
				}
				testPicAdapter.notifyDataSetChanged();

				// ================================登录授权===============================
				if (!StringUtile
						.isNullOrEmpty(homePicsBean.success_response.ThirdSignStatus.Android)) {
					// The string must hold at least nine comma-separated entries; with fewer, the
					// missing index throws and the catch ends onCreate before the bottom icon is
					// set.
					String[] androidThirdSing = homePicsBean.success_response.ThirdSignStatus.Android
							.split(",");
					Log.e("androidThirdSing", androidThirdSing.toString());
					ThirdSign_wx = androidThirdSing[0];
					ThirdSign_qq = androidThirdSing[1];
					ThirdSign_sinawb = androidThirdSing[2];
					ThirdSign_alipay = androidThirdSing[3];
					ThirdSign_xiaomi = androidThirdSing[4];
					ThirdSign_360 = androidThirdSing[5];
					ThirdSign_wangyi = androidThirdSing[6];
					ThirdSign_tencentwb = androidThirdSing[7];
					ThirdSign_renren = androidThirdSing[8];
				}

				// Loads the custom bottom icon and its label, the same two updates mhandler makes
				// after a network refresh.
				ImageLoader.getInstance().displayImage(icon_bottomCN,
						imgButton4, ImageLoaderOptions.list_options);
				tvButton4.setText(icon_bottomCName);
			} catch (Exception e) {
				return;
			} finally {
				testPicAdapter.notifyDataSetChanged();
			}

		}

	}

	private int tabIndex;

	// Created when the activity is constructed on the main thread, so run executes on the UI
	// thread and may update views directly.
	Handler countDownHandler = new Handler();

	@Override
	public void onBackPressed() {
		// The activity runs as a child of an AlrinorMainPage, and Back is handed to that parent.
		// getParent returning anything else would fail the cast.
		AlrinorMainPage parent = (AlrinorMainPage) getParent();
		parent.onBackPressed();
	}

	private View currentview;

	/**
	 * 查找所有的UI组件
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	protected void findViewById() {
		// Runs before any configuration is applied; the cached pass in onCreate and every later
		// callback write into the views assigned here.
		imgButton4 = (ImageView) this.findViewById(R.id.img_button4);
		tvButton4 = (TextView) this.findViewById(R.id.tv_button4);
		topBg = (RelativeLayout) this.findViewById(R.id.topBg);
		mainView = (ViewPager) this.findViewById(R.id.mainContent);
		// Inflated without a parent because it becomes page 0 of the ViewPager when
		// processHomeData rebuilds homeViewList.
		firstView = LayoutInflater.from(this).inflate(R.layout.homeformain,
				null);
		// ================新版本第一个页面============================
		llCountDown = (LinearLayout) firstView.findViewById(R.id.ll_count_down);
		relCountDown = (RelativeLayout) firstView
				.findViewById(R.id.rel_count_down);// 倒计时的布局
		tvCountDownTime = (TextView) firstView
				.findViewById(R.id.tv_count_down_time);// 倒计时的时间
		tvCountDownContent = (TextView) firstView
				.findViewById(R.id.tv_count_down_content);// 倒计时的文字内容
		ivCountDownTime = (ImageView) firstView
				.findViewById(R.id.iv_count_down_time);// 倒计时的图片

		myListView = (MyListView) firstView.findViewById(R.id.lv_pics_home);// 首页图片列表

		// The adapter wraps listPics itself, so the list must only be changed in place for the
		// adapter to see the updates.
		testPicAdapter = new HomePicAdapter(this, listPics);

		// ============点击时间合跳转======================
		myItemClicListener = new MyItemClicListener();
		testPicAdapter.setClickItemListener(myItemClicListener);

		myListView.setAdapter(testPicAdapter);

		lin_gallery = (LinearLayout) firstView.findViewById(R.id.lin_gallery);
		topicGallery = new CustomHomeGallery(this, null, mainView);

		// The carousel keeps a 480:280 aspect ratio across the full width, for example 1080 px
		// wide gives 1080 × 280 / 480 = 630 px tall, using integer division.
		int widthPixels = yUtils.getDisplayMetrics(HomeActivity.this).widthPixels;
		int galleryHight = widthPixels * 280 / 480;
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layParams.gravity = Gravity.CENTER;
		layParams.width = widthPixels;
		layParams.height = galleryHight;
		lin_gallery.addView(topicGallery, layParams);
		mPullRefreshScrollView = (PullToRefreshScrollView) firstView
				.findViewById(R.id.scrollViewfirstview);
		scrollViewfirstview = mPullRefreshScrollView.getRefreshableView();
		imgPoint = (ImageView) firstView.findViewById(R.id.imgPoint);

		relativeLayout1 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout1);
		defaultHotWord = (TextView) this.findViewById(R.id.textView1);
		hotImage = (ImageView) this.findViewById(R.id.hotImage);

		hotLayout = (RelativeLayout) this.findViewById(R.id.btnHot);
		button5 = (Button) this.findViewById(R.id.button5);

		button1 = (Button) this.findViewById(R.id.button1);

		// Button 1 is the home tab, so it is drawn in the selected colour with its selected icon.
		button1.setTextColor(Color.parseColor("#b61b1f"));
		Drawable drawableTop = getResources().getDrawable(
				R.drawable.index01);
		button1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop,
				null, null);

		shopCarNum = (TextView) this.findViewById(R.id.shopCarNum);
		button3 = (Button) this.findViewById(R.id.button3);
		button2 = (Button) this.findViewById(R.id.button2);
		button4 = (Button) this.findViewById(R.id.button4);
		button6 = (Button) this.findViewById(R.id.button6);

		Constant.isShowHomePage = false;

		pagerTabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);

		// Enables the register-for-gift dialog only when the resource string is exactly "1".
		if ("1".equals(getString(R.string.registerforgift_switch))) {
			isRegisterForGift = true;
		}

		// 显示購物車數量
		int num = ShareFileUtils.getInt("shopcarnum", 0);
		String numText;
		if (num > 99) {
			numText = "...";
		} else {
			numText = String.valueOf(num);
		}

		shopCarNum.setText("" + numText);
		if (num == 0) {
			shopCarNum.setVisibility(View.GONE);
		} else {
			shopCarNum.setVisibility(View.VISIBLE);
		}
	}

	// Font sizes are parsed as floats, so a non-numeric size throws. Colours are stored without
	// '#', so "b81c22" becomes "#b81c22" before Color.parseColor.
	private void setCountDownTime(String words_text_first,
			WordsFirst words_first_set, WordsEnd words_end_set) {
		tvCountDownContent.setText(words_text_first);
		tvCountDownContent.setTextSize(Float.parseFloat(words_first_set.font_size));
		tvCountDownTime.setTextSize(Float.parseFloat(words_end_set.font_size));
		tvCountDownContent.setTextColor(Color
				.parseColor("#" + words_first_set.font_colour));
		tvCountDownTime.setTextColor(Color
				.parseColor("#" + words_end_set.font_colour));
	}

	// Each tick subtracts one second, formats now as a date, and turns the day of month into
	// elapsed days. Continuing the onCreate example, 61261000 becomes 61260000, formats as
	// "02天01时01分00秒" in UTC+8, and is shown as "01天01时01分00秒".
	Runnable run = new Runnable() {

		@Override
		public void run() {
			DateFormat formatter = new SimpleDateFormat("dd天HH时mm分ss秒");
			now = now - 1000;

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			String nowTime = formatter.format(calendar.getTime());
			// SimpleDateFormat's "dd" counts days of the month from 1, so subtracting one gives
			// whole elapsed days. The leading "0" keeps two digits when the result is below 10.
			int day = Integer.parseInt(nowTime.substring(0, 2));
			if (day <= 9) {
				nowTime = "0" + (day - 1) + nowTime.substring(2);
			} else
				nowTime = (day - 1) + nowTime.substring(2);

			tvCountDownTime.setText("" + nowTime);
			// Once now reaches the shifted zero point, the banner is hidden and no further tick is
			// posted, which ends the loop.
			if (now <= -28800000) {// 考虑到系统时间可能是东八区时间
				relCountDown.setVisibility(View.GONE);
			} else {
				countDownHandler.postDelayed(this, 1000);
			}
		}
	};

	// The first tick is delayed by one second; callers remove pending ticks before calling this so
	// only one chain runs.
	private void countDown() {
		countDownHandler.postDelayed(run, 1000);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.home);
	}

	/**
	 * 设置所有监听事件
	 */
	@Override
	protected void setListener() {

		// The custom icon and its label open the same screen, so a tap anywhere on the button area
		// behaves the same.
		imgButton4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(intent, "ActivityForHomeActivity", false);
			}
		});
		tvButton4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(intent, "ActivityForHomeActivity", false);
			}
		});
		button6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(intent, "CustomHomeActivity", false);
			}
		});

		// 首页头部刷新
		mPullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadNetData();
						getHomeBean();
					}
				});

		// Tapping the home tab while already on it reloads the HomeBean from the network.
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadNetData();
			}

		});

		// A non-empty userId counts as logged in. Otherwise the target page is stored in the
		// shared intent and the login screen opens, carrying that target.
		hotLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userId = ShareFileUtils.getString("userId", "");
				// 如果登陆--登陆按钮响应
				if (userId.length() > 0) {
					startActivity(intent, "AlrinorPopListActivity", false);
				} else {
					intent.putExtra("targetPage", "AlrinorPopListActivity");
					startLogin(intent);
				}

			}
		});

		// "0" selects the older cart screen; any other value, including the default "1", opens the
		// new one. Both paths set "ref" to "11" on the shared intent.
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
					intent.putExtra("ref", "11");
					startActivity(intent, "ShopcarActivity", false);
				} else {
					intent.putExtra("ref", "11");
					startActivity(intent, "NewShopcarActivity", false);
				}
			}
		});

		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(intent, "AlrinorCenterActivity", false);
			}
		});

		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(intent, "CategorysMainActivity", false);
			}

		});

		// Tapping the top bar scrolls page 0 to the top and, if a channel tab has been opened, its
		// WebView too.
		topBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				scrollViewfirstview.scrollTo(0, 0);
				if (currentview != null) {
					currentview.scrollTo(0, 0);
				}
			}
		});
		relativeLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new Intent is used here, so the search screen does not receive extras left on
				// the shared field.
				Intent intent = new Intent();

				startActivity(intent, "SearchActivity", true);
			}
		});

		// The carousel position maps directly to focusTopicList; the click is logged with the
		// one-based position before forwardTopic consumes tempRef.
		topicGallery.setOnItemClick(new CustomHomeGallery.OnItemClick() {
			@Override
			public void click(int position) {
				if (focusTopicList != null) {
					tempRef = "AnHome_focus_" + (position + 1);
					MobclickAgent.onEvent(HomeActivity.this,
							"Click_Home_Focus", "position:" + (position + 1));
					if (focusTopicList.size() != 0) {
						forwardTopic(focusTopicList.get(position));
					}
				}
			}
		});

		// The gallery position is reduced modulo the topic count, for example position 12 with 5
		// topics lights dot 2. The size check also prevents a division by zero.
		topicGallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {
			@Override
			public void change(int position) {
				if (focusTopicList.size() != 0) {
					Bitmap bitmap = yUtils.drawPoint(topicGallerySize, position
							% topicGallerySize, HomeActivity.this,
							R.drawable.gray_point, R.drawable.red_point,
							(int) (10 * FrameBaseActivity.displayMetrics.density));
					imgPoint.setImageBitmap(bitmap);
				}
			}
		});

		// Page 0 is the native first view and needs no setup. Any other page gets its WebView
		// wired to pull-to-refresh, and it loads the first time it is shown.
		pagerTabs.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				MobclickAgent.onEvent(HomeActivity.this,
						"Display_Home_Tabs", "position:" + position);
				// view, webview and tabIndex are shared fields, so the refresh listener reads
				// whichever tab was selected most recently at the time the pull happens.
				view = homeViewList.get(position);
				if (position != 0) {
					tabIndex = position;
					mPullRefreshWebView = (PullToRefreshWebView) view
							.findViewById(R.id.webviewofXianshi);
					webview = (WebView) mPullRefreshWebView.getRefreshableView();

					mPullRefreshWebView
							.setOnRefreshListener(new OnRefreshListener<WebView>() {
								@Override
								public void onRefresh(
										PullToRefreshBase<WebView> refreshView) {
									initHomeLayout(webview, view, tabIndex);
								}
							});

					currentview = webview;

					// The tag is set only when loadNetDataForHome's callback succeeds, so a tab
					// whose first load failed is loaded again the next time it is selected.
					if (view.getTag() == null) { // 首次加载
						// Returning true consumes long presses, so the WebView's default
						// long-press handling never runs.
						webview.setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								return true;
							}

						});
						initHomeLayout(webview, view, position);
					}
				}
			}
		});
	}

	// Picks the target screen and its extras from the topic type string. Types 1 and 2 open a
	// grid, 3 a topic, 5 a product, 21 a product list, 48 a web page, and 9, 30 and 11 list
	// screens without extras.
	private void forwardTopic(HomeTopicBean homeTopicBean) {
		Intent intent = new Intent();

		String topicType = homeTopicBean.type;
		Log.e("type", "type=" + homeTopicBean.type);
		String activityName = "";
		if ("1".equals(topicType) || "2".equals(topicType)) {
			intent.putExtra("topicid", homeTopicBean.id);
			intent.putExtra("title", homeTopicBean.title);
			activityName = "NineGridBrowseActivity";
		} else if ("3".equals(topicType)) {
			intent.putExtra("topicId", homeTopicBean.classid);
			intent.putExtra("title", homeTopicBean.title);
			activityName = "ExTopicActivity";
		} else if ("5".equals(topicType)) {
			intent.putExtra("productId", homeTopicBean.classkey);
			activityName = "ProductDetailActivity";
		} else if ("9".equals(topicType)) {
			activityName = "SecondKillListActivity";
		} else if ("21".equals(topicType)) {
			intent.putExtra("keyword", homeTopicBean.classkey);
			intent.putExtra("cateid", homeTopicBean.classid);
			activityName = "ProductListActivity";
		} else if ("30".equals(topicType)) {
			activityName = "PanicBuyListActivity";
		} else if ("11".equals(topicType)) {
			activityName = "GroupBuyActivity";
		} else if ("48".equals(topicType)) {
			// appurl is split at '#', so "page.html#id=3" gives url "page.html" and pageParams
			// "id=3"; without '#' the params are empty.
			String[] strs = homeTopicBean.appurl.split("#");

			intent.putExtra("url", strs[0]);
			intent.putExtra("pageParams", strs.length > 1 ? strs[1] : "");
			intent.putExtra("zhuanti_url", homeTopicBean.topicurlofmsite);
			intent.putExtra("zhuanti_title", homeTopicBean.title);
			intent.putExtra("zhuanti_cover", homeTopicBean.cover);
			activityName = "WebViewZhuantiActivity";
			LogAlrinorUtil.e("homeTopicBean.topicurlofmsite" + homeTopicBean.topicurlofmsite);
		}

		// The carousel ref is reported once with the chosen activity name, and then cleared so
		// that later navigations are not attributed to the carousel.
		if (tempRef != null && tempRef.length() > 0) {
			ActionLogUtils.processRef(tempRef, activityName);
			tempRef = "";
		}
		// An unrecognised type leaves the name empty, so no screen opens, although a pending
		// tempRef has already been reported with that empty name.
		if (activityName.length() > 0) {
			startActivity(intent, activityName, true);
		}
	}

	// A cached HomeBean, when present, is shown immediately, and a network reload follows while
	// doRefresh is true. Without a cache, only the network request runs.
	protected void processBiz() {
		BusinessUtils.checkSinaTokenTime();
		localData = (HomeBean) BusinessUtils
				.getHomeCacheDataFromLocal(new HomeHandler());
		if (localData == null) {
			loadNetData();
		} else {
			// Marking the data as local stops processHomeData from jumping to the default tab, so
			// the jump happens only for network data.
			localData.fromLocal = "1";
			processHomeData(localData);
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();

			float scale = getApplicationContext().getResources()
					.getDisplayMetrics().scaledDensity;
			int val = (int) ((100f * scale) + 0.5f);

			// Flags the pull view as auto-refreshing before the reload; processHomeData clears the
			// flag and completes the refresh when data arrives.
			mPullRefreshScrollView.isAutoRefresh = true;
			if (doRefresh) {
				loadNetData();
			}
		}
		// The dialog appears once, on a second launch (guideIndex2 set), and only for users who
		// have no usage record and no userId. The label is saved before the dialog so it never
		// shows twice.
		if (isRegisterForGift) {
			// --如果是已登陆用户或已登陆用户，不显示
			// 判断注册是否是第二次启动，如果是则显示
			if (!BusinessUtils.readRegisterLabelForGift()
					&& ShareFileUtils.getBoolean("guideIndex2", false)) {
				if (!BusinessUtils.readUsedInfo()
						&& ShareFileUtils.getString("userId", "").length() == 0) {
					BusinessUtils.saveRegisterLabelForGift();
					registerForGift();
				}
			}
		}
	}

	// Requests page 1 of up to 100 hot keywords and shows the first one. The response must contain
	// at least one keyword, because get(0) is read without a size check.
	public void loadNewHotwordData() {
		requestBean = RequestMethodUtils.getRequestBean(HomeActivity.this,
				R.string.search_hotkeywordsv2, "1", "100", "CategoryActivityHot");
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "CategoryActivityHot";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						HotKeyWordsPageBean hotKeyWordsPageBean = (HotKeyWordsPageBean) params[0];
						ArrayList<HotKeyWordsBean> keyWordList = hotKeyWordsPageBean.keyWordList;
						defaultHotWord.setText(keyWordList.get(0).name);
						defaultHotWordStr = keyWordList.get(0).name;
					}
				});
	}

	// Only results whose origin tag is "net" are applied. Cached copies are handled by processBiz,
	// so a saved response is not processed twice.
	public void loadNetData() {
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.crm_android_index);
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "HomeActivity";
		requestBean.isSaveDataToSD = true;
		requestBean.pullToRefreshView = mPullRefreshScrollView;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						String from = (String) params[1];
						if (from.equals("net")) {
							processHomeData((HomeBean) params[0]);
							Log.e("(HomeBean) params[0]",
									((HomeBean) params[0]).toString());
							doRefresh = false;
						}
					}
				});
	}

	public void openSecondMenu() {
		alrinorMainPage.showSecondMenu();
	}

	/**
	 * 处理首页顶端的数据
	 * 
	 * @param localHomeBean
	 */
	private void processHomeData(final HomeBean localHomeBean) {
		// Ends any pending pull-to-refresh before rebuilding. homeViewList always starts with
		// firstView at index 0, and a new HomePageAdapter replaces the old one so the tab strip
		// rebinds to the fresh page list.
		mPullRefreshScrollView.isAutoRefresh = false;
		mPullRefreshScrollView.onRefreshComplete();
		int dataLength = 0;
		int gototab = 0;
		boolean needRefresh = true;

		if (localHomeBean != null) {
			homeBean = localHomeBean;
			/**
			 * 需要刷新 界面数据
			 */
			if (needRefresh) {
				homeViewList.clear();
				homeViewList.add(0, firstView);
				LayoutInflater flater = LayoutInflater.from(this);
				View webView;
				for (int i = 1; i <= dataLength - 1; i++) {
					webView = flater.inflate(R.layout.qing_dao_custom_carousel,
							null);
					homeViewList.add(webView);
					if (homeBean.homeViewTabs.get(i).isdefault == 1) {
						gototab = i;
					}
				}
				// 加载频道内容区数据
				homePageAdapter = new HomePageAdapter(homeViewList,
						homeBean.homeViewTabs, this);
				mainView.setAdapter(homePageAdapter);
				homePageAdapter.notifyDataSetChanged();

				// 频道与显示区绑定
				pagerTabs.setViewPager(mainView);

				// The jump to gototab happens only for network data (fromLocal null or "0") and
				// only once per instance, through hasGotoPage.
				if ((localHomeBean.fromLocal == null || (localHomeBean.fromLocal
						.equals("0")))
						&& !hasGotoPage) {

					mainView.setCurrentItem(gototab);
					hasGotoPage = true;
				}
			}
			// 加载专题数据
			processTopicData(homeBean.homeTopicList);
			// Stored in the static field that initHotNum and doInitData read, then the unread-hot
			// indicator is recomputed from it.
			homeAlrinorHotList = homeBean.homeAlrinorHotList;
			initHotNum();
			ShareFileUtils.setString("switchStr", homeBean.switchStr);
		}

		// Requesting focus for the carousel keeps focus away from the rebuilt pager contents.
		topicGallery.setFocusable(true);
		topicGallery.setFocusableInTouchMode(true);
		topicGallery.requestFocus();
	}

	/**
	 * 加载Topic数据
	 * 
	 * @param homeTopicList
	 **/
	private void processTopicData(ArrayList<HomeTopicBean> homeTopicList) {
		// A null list leaves the previous focus and recommended lists as they are.
		if (homeTopicList != null) {
			focusTopicList = new ArrayList<HomeTopicBean>();
			recommandTopicList = new ArrayList<HomeTopicBean>();
			int topicSize = homeTopicList.size();
			for (int i = 0; i < topicSize; i++) {
				// A video_mode of "0" marks a focus topic, capped at the first 15 seen; everything
				// else is recommended. For example, 20 topics all marked "0" give 15 focus topics
				// and none recommended.
				if ("0".equals(homeTopicList.get(i).video_mode)) { // = 0
																	// 是焦点专题
					if (focusTopicList.size() < 15)
						focusTopicList.add(homeTopicList.get(i));
				} else { // 推荐专题的
					recommandTopicList.add(homeTopicList.get(i));
				}
			}

			processTopic(focusTopicList);

		}
	}

	/**
	 * 加载高亮专题的数据
	 * 
	 * @param homeTopicList
	 */
	private void processTopic(ArrayList<HomeTopicBean> homeTopicList) {
		// An empty list still replaces the gallery's topic list but keeps the old adapter and
		// dots, because the adapter and indicator update only when there is at least one topic.
		topicGallerySize = homeTopicList.size(); // 滚动图片数
		topicGallery.setFocusTopicList(homeTopicList);
		if (topicGallerySize != 0) {
			homeTopicAdapter = new HomeTopicAdapter(this, homeTopicList);

			topicGallery.setAdapter(homeTopicAdapter);
			// The first dot is highlighted at start; each dot is 10 dp, converted to pixels by the
			// display density.
			Bitmap bitmap = yUtils.drawPoint(topicGallerySize, 0, this,
					R.drawable.gray_point, R.drawable.red_point,
					(int) (10 * displayMetrics.density));
			imgPoint.setImageBitmap(bitmap);
		}
	}

	// While the carousel is being dragged, every touch event goes only to the carousel, and the
	// activity reports it as unhandled.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 轮播拖动中时事件交给轮播处理，本身不再分发
		if (topicGallery.isDragging) {
			topicGallery.dispatchTouchEvent(ev);
			return false;
		} else
			return super.dispatchTouchEvent(ev);
	}

	/**
	 * 重新加载图片并刷新购物车数量
	 **/
	public void refresh(Object... param) {
		if (topicGallery != null)
			topicGallery.singleView[topicGallery.viewNumber]
					.recycleView(topicGallery.position);
		Set<Entry<String, ImageView>> entries = recommadList.entrySet();
		Iterator<Entry<String, ImageView>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			Entry<String, ImageView> entry = iterator.next();
			String key = entry.getKey();
			ImageView value = entry.getValue();

			logicProcess.setImageView(this, value, key,
					R.drawable.default_105x46, "105x46");
		}
		if (newGoodsAdapter != null) {
			newGoodsAdapter.notifyDataSetChanged();
		}
		// Walks image0 up to image(size−1), so homeNewGoodsList must have at least as many entries
		// as imagePool.
		int size = imagePool.size();
		for (int i = 0; i < size; i++) {
			ImageView imageview = imagePool.get("image" + i);
			// The thumbnail edge is 70 dp in pixels, for example 210 at density 3.0, passed as
			// "210/q80/".
			int bmpSize = (int) (BaseActivity.displayMetrics.density * 70);
			logicProcess.setImageView(this, imageview,
					homeBean.homeNewGoodsList.get(i).image_path,
					homeBean.homeNewGoodsList.get(i).image_name,
					R.drawable.default_70x70, bmpSize + "/q80/");
		}

		// 显示購物車數量
		int num = ShareFileUtils.getInt("shopcarnum", 0);
		String numText;
		if (num > 99) {
			numText = "...";
		} else {
			numText = String.valueOf(num);
		}

		shopCarNum.setText("" + numText);
		if (num == 0) {
			shopCarNum.setVisibility(View.GONE);
		} else {
			shopCarNum.setVisibility(View.VISIBLE);
		}
	}

	// Stops the carousel timer while the screen is hidden; doInitData starts it again on resume.
	@Override
	protected void onPause() {
		super.onPause();
		topicGallery.cancelTimer();
		recycleCurrentDestroyBmp(false);
		BusinessUtils.saveUsedInfo();

	}

	// Runs on every resume. It reuses a known hot word or fetches one, reloads home data if either
	// copy is missing, and refreshes the hot indicator. It also logs the current tab, restarts the
	// carousel, checks the hot-pot timer and applies a pending favorites jump.
	private void doInitData() {
		if (defaultHotWordStr != null && !defaultHotWordStr.isEmpty()) {
			defaultHotWord.setText(defaultHotWordStr);
		} else {
			loadNewHotwordData();
		}

		if (homeBean == null || localData == null) {
			processBiz();
		}
		if (homeAlrinorHotList != null && homeAlrinorHotList.size() > 0)
			initHotNum();

		MobclickAgent.onEvent(this, "Display_Home_Tabs", "position:"
				+ mainView.getCurrentItem());
		topicGallery.startTimer();
		if (!isFromPush) {
			ActionLogUtils.clearConnectedREF();
		}
		// Can trigger another loadNetData on top of any reload processBiz already started in this
		// same resume.
		checkShowHotPot();

		if (isFromMyFavorite) {
			mainView.setCurrentItem(2);
			isFromMyFavorite = false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		doInitData();
	}

	/**
	 * 闪屏图片
	 ***/
	private void getWelcomeImg() {
		// Requests the init data; errors and null results are ignored, and a WelcomeBean is passed
		// on to choose the splash image.
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
				.getInstanceOfRequestExecuteUtils();
		RequestBean requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.crm_android_androidinit);
		requestExecuteUtilsForMore.getDataFromServer(requestBean,
				new RequestExecuteUtilsForMore.DataCallbackForMore() {
					@Override
					public void processData(Object... params) {
						// An error or empty response leaves the stored splash image name as it
						// was.
						if (params[0] == null || params[0] instanceof ErrorBean) {
						} else {
							WelcomeBean welcomeBean = (WelcomeBean) params[0];
							getImage(welcomeBean);
						}
					}
				});
	}

	/**
	 * 动态加载闪屏图片
	 * 
	 * @param welcomeBean
	 */
	private void getImage(final WelcomeBean welcomeBean) {
		// Picks the first attached image whose start–end window contains the server time. If none
		// matches, it uses the default image, and nothing is loaded at all when the default image
		// is null.
		boolean isLoadImage = false;
		boolean isUseAttchImage = false;
		WelcomeImageBean welcomeImageBean = welcomeBean.defaultImage;
		ArrayList<WelcomeImageBean> attachImages = welcomeBean.attachImages;
		String systemTime = welcomeBean.systime;

		String starTime, endTime, imageUrl;
		if (welcomeImageBean != null) {
			if (attachImages != null) {
				int attchImageSize = attachImages.size();
				for (int i = 0; i < attchImageSize; i++) { // 时间判断
					starTime = attachImages.get(i).startTime;
					endTime = attachImages.get(i).endTime;
					isLoadImage = yUtils.isBetweenTimeStr(systemTime, starTime,
							endTime);
					if (isLoadImage) {
						// Screens with density above 1.0 use hSrc, the rest use vSrc.
						if (displayMetrics.density > 1.0F) {
							imageUrl = attachImages.get(i).hSrc;
						} else {
							imageUrl = attachImages.get(i).vSrc;
						}
						loadByteFromUrl(yUtils.getEmptyString(imageUrl));
						isUseAttchImage = true;
						break;
					}
				}
			}
			// 动态闪屏
			if (!isUseAttchImage) {
				// The same density rule applies to the default image.
				if (displayMetrics.density > 1.0F) {
					imageUrl = welcomeImageBean.hSrc;
				} else {
					imageUrl = welcomeImageBean.vSrc;
				}
				loadByteFromUrl(yUtils.getEmptyString(imageUrl));
			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imgUrl
	 *            图片URl
	 **/

	private void loadByteFromUrl(final String imgUrl) {
		// Runs on its own thread because it may download and write a file. Every exception is
		// printed and swallowed, so a failure only leaves the stored splash name unchanged.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only URLs containing "http" and either "jpg" or "png" are handled; any other
					// URL is ignored without a message.
					if (imgUrl.contains("http")
							&& (imgUrl.contains("jpg") || imgUrl.contains("png"))) {
						// The local name is derived from the URL plus ".alrinor", so the same URL
						// maps to the same cached file, and an existing file is reused without
						// downloading again.
						String fileName = yUtils.getFileName(imgUrl) + ".alrinor";
						String imageLocalUrl = Constant.F_SDCARD + "/alrinor/"
								+ fileName;
						File file = new File(imageLocalUrl);
						HttpHost mProxy = null;
						if (!file.exists()) {
							// A proxy is set only for the two WAP network types; any other network
							// downloads directly with a null proxy.
							if (yUtils.TYPE_MOBILE_CTWAP == yUtils
									.getNetWorkType(getApplicationContext())
									|| yUtils.TYPE_MOBILE_CMWAP == yUtils
											.getNetWorkType(getApplicationContext())) {
								if (yUtils.TYPE_MOBILE_CTWAP == yUtils
										.getNetWorkType(getApplicationContext())) {
									mProxy = new HttpHost("10.0.0.200", 80); // 电信网络服务的代理服务器地址
								} else {
									mProxy = new HttpHost("10.0.0.172", 80); // 移动网络服务代理服务器地址
								}
							}
							byte[] bmpData = yUtils.loadByteFromUrl(imgUrl,
									mProxy);
							// Data is saved and its name recorded only when it is non-empty and
							// not exactly 1024 bytes long; otherwise the stored splash name stays
							// as it was.
							if (bmpData != null && bmpData.length > 0
									&& bmpData.length != 1024) {
								yUtils.saveBytes(bmpData, Constant.F_SDCARD
										+ "/alrinor/", fileName);
								ShareFileUtils.setString("welcomeImgName",
										fileName);
							}
						} else {
							// The file is already on storage, so only its name is recorded.
							ShareFileUtils.setString("welcomeImgName", fileName);
						}

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/***************************************** 七天商城=============================================*****************************/
	/**
	 * 8小时一大更新，4小时一小更新
	 **/
	private void checkShowHotPot() {
		// 8 hours is 28800000 ms and 4 hours is 14400000 ms. Both thresholds lead to the same
		// reload, so a flag 4 hours old or older triggers loadNetData, for example at 5 hours.
		long bigtime = 8 * 60 * 60 * 1000;
		long smalltime = 4 * 60 * 60 * 1000;
		// A flag of -1 means the timestamp was never set, and no reload happens.
		if (-1 != Constant.homeHotPotTimeFlag) { // 如果还没进入过7 天商城，是不需要在首页刷新的
			if (System.currentTimeMillis() - Constant.homeHotPotTimeFlag >= bigtime) {
				loadNetData();
			} else if (System.currentTimeMillis() - Constant.homeHotPotTimeFlag >= smalltime) {
				loadNetData();
			}
		}
	}

	/**
	 * 初始化 HTML 界面
	 * 
	 * @param webview
	 * @param view
	 * @param position
	 */
	private void initHomeLayout(final WebView webview, final View view,
			int position) {
		if (webview != null) {
			// Turns off the HTTP cache for each load; the app-cache setting is switched on
			// separately.
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
			if (Build.VERSION.SDK_INT > 7) {
				webview.getSettings().setAppCacheEnabled(true);
			}
			webview.setVerticalScrollBarEnabled(false);

			webview.getSettings().setJavaScriptEnabled(true);
			// Exposes this activity to page scripts under the name "ZAlrinor", for every page this
			// WebView loads.
			webview.addJavascriptInterface(this, "ZAlrinor");

			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A link to a different host than the current page opens outside the app
					// through ACTION_VIEW. Links to the same host, or any link while the current
					// URL is null, load inside this WebView.
					String host = Uri.parse(url).getHost();
					if (host != null && view.getUrl() != null
							&& !host.equals(Uri.parse(view.getUrl()).getHost())) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
					view.loadUrl(url);
					return true;

				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// After each page finishes, the page is scrolled to y = 2 by script.
					view.loadUrl("javascript:window.scrollTo(0,2);");
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

			});

			// The client and settings are installed before the data request, so the page is
			// already configured by the time it loads.
			loadNetDataForHome(view, webview, position);

		}
	}

	/**
	 * 加载列表网络数据
	 */
	public void loadNetDataForHome(final View view, final WebView webview,
			int position) {
		// The tab position indexes homeBean.homeViewTabs, so homeBean must be loaded and hold at
		// least position + 1 tabs.
		super.showProgressDialogAndClick();

		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.appclient_webpage, "2", "32",
				homeBean.homeViewTabs.get(position).id, "");

		requestBean.dialogProcessType = 2;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "HomeActivityPage";
		requestBean.pullToRefreshView = mPullRefreshWebView;
		// The progress dialog is not closed automatically for this request.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						mPullRefreshWebView.onRefreshComplete();
						HomeXianshiBean homeBean = (HomeXianshiBean) params[0];
						// Storing the response as the page's tag marks the tab as loaded;
						// onPageSelected checks this tag to avoid loading again.
						view.setTag(homeBean);
					}
				});
	}

	/**
	 * 注册送20元优惠券提示框
	 */
	private void registerForGift() {
		// Shows the dialog before setting its content. "Sure" closes it and opens the registration
		// screen, and "cancel" only closes it.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		TextView sureMsg = (TextView) view.findViewById(R.id.txtSure);
		TextView cancelMsg = (TextView) view.findViewById(R.id.txtCancel);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		sureMsg.setText("立即注册");
		cancelMsg.setText("跳过");
		txtMsg.setText("现在注册就可获得20元凡客代金券\n快来吧，会有惊喜哦！");
		btnSure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				startActivity(intent, "RegisterForGiftActivity", true);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void slideHotOrGuangOrXianshi(int gotoFlag) {
		if (gotoFlag == 7) { // 进入潮流页面
			if (mainView != null)
				mainView.setCurrentItem(2);
		} else if (gotoFlag == 9) { // 进入開心广场页面
			if (mainView != null)
				mainView.setCurrentItem(1);
		}
	}

	private AlrinorMainPage alrinorMainPage;

	// Stores the host page; openSecondMenu relies on this having been called first.
	public void setActivityGroup(AlrinorMainPage v) {
		alrinorMainPage = v;
	}

	/**
	 * 当有滑动菜单打开时，停止轮播并显示半透明背景
	 * 
	 * @param showLayer
	 */
	public void changeLayerType(boolean showLayer) {
		// While a side menu is open, the carousel timer stops and the translucent overlay shows.
		// Closing it restarts the timer and hides the overlay.
		if (showLayer) {
			topicGallery.cancelTimer();// 停止定时器
			showAlphaBg();
			invalidateAlphaBg();
		} else {
			topicGallery.startTimer();// 启动定时器
			hidAlphaBg();
		}
	}

	// Shows the "has messages" icon when at least one hot item id is missing from HotDBHelper, and
	// the empty icon otherwise, including when the list is null.
	private void initHotNum() {
		int count = 0;
		if (homeAlrinorHotList != null) {
			for (int i = 0; i < homeAlrinorHotList.size(); i++) {
				if (!HotDBHelper.isExistHot(homeAlrinorHotList.get(i).id))
					count++;
			}
		}
		if (count > 0)
			hotImage.setImageResource(R.drawable.message_have_btn);
		else
			hotImage.setImageResource(R.drawable.message_none_btn);
	}

	// Runs an AsyncProcessUtils task with empty callbacks and then opens the login screen with the
	// given intent, which carries the targetPage extra.
	private void startLogin(Intent intent) {
		AsyncProcessUtils asyncProcessUtils = new AsyncProcessUtils(
				new MethodCallBack() {
					@Override
					public void preProcess(Object... param) {

					}

					@Override
					public void startProcess(Object... param) {
					}

					@Override
					public void finishProcess(Object... param) {

					}
				});
		asyncProcessUtils.execute();
		startActivity(intent, "LoginActivity", true);
	}

	/**************************** ===============新版本====================================********************************/

	// 更新首页推荐位
	public void loadHomeNetData() {
		// Refreshes only the picture list and recharge-activity keys from the home_pics_list
		// request, then lets mhandler update the adapter and bottom icon.
		requestBean = RequestMethodUtils
				.getRequestBean(this, R.string.home_pics_list);
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "HomeActivity";
		requestBean.pullToRefreshView = mPullRefreshScrollView;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						doRefresh = true;
						homePicsBean = (HomePicsBean) params[0];
						// As in onCreate, a null is_promote resets only the flag and leaves the
						// other recharge keys in place.
						if (homePicsBean.success_response.recharge_activity.is_promote != null) {
							ShareFileUtils
									.setString(
											"is_promote",
											homePicsBean.success_response.recharge_activity.is_promote);
							ShareFileUtils.setString("title",
									homePicsBean.success_response.recharge_activity.title);
							ShareFileUtils.setString("content",
									homePicsBean.success_response.recharge_activity.content);
							Log.e("content",
									homePicsBean.success_response.recharge_activity.content);
							ShareFileUtils
									.setString(
											"target_url_android",
											homePicsBean.success_response.recharge_activity.target_url_android);
						} else {
							ShareFileUtils.setString("is_promote", "0");
						}
						// The list is cleared and refilled in place so the adapter keeps its
						// reference; mhandler then notifies the adapter.
						listPics.clear();
						listPics.addAll(homePicsBean.success_response.data);
						mhandler.sendEmptyMessage(0);
					}
				});
	}

	// Bound to the thread that created the activity, so handleMessage runs on the UI thread. That
	// lets background callbacks refresh the adapter and icon by sending message 0.
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			testPicAdapter.notifyDataSetChanged();
			Log.e("icon_bottomCN", "" + icon_bottomCN);
			Log.e("icon_bottomCY", "" + icon_bottomCY);
			ImageLoader.getInstance().displayImage(icon_bottomCN, imgButton4,
					ImageLoaderOptions.list_options);
			tvButton4.setText(icon_bottomCName);
		};
	};

	/**
	 * 首页数据
	 */
	private void getHomeBean() {
		// Posts the user id, device id and client type. A non-empty body is saved as the
		// "json_home" cache that the next onCreate reads, then applied through getPicsList.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", ShareFileUtils.getString("userId", ""));
		map.put("device_id", AlrinorApplication.ANDROID_ID);
		map.put("type_client", AlrinorApplication.type_client);

		new HttpClientUtils() {

			@Override
			protected void doOver(String body) {
				// Only a non-empty body re-enables doRefresh and replaces the cache, so an empty
				// reply keeps the last saved configuration.
				if (body.length() > 0) {
					doRefresh = true;
					if (!StringUtile.isNullOrEmpty(body)) {
						SharePrefrenceUtils.saveString(getApplicationContext(),
								"json_home", body);
						LogAlrinorUtil.e("body===" + body);
						getPicsList(body);
					}
				}
			}
		}.post(Constant.serverSecondIP + "index_action/index_data", map, this);
	}

	// Applies a freshly fetched configuration. Settings go straight into static fields and
	// ShareFileUtils, while view changes are posted through runOnUiThread and mhandler.
	private void getPicsList(String json) {
		LogAlrinorUtil.e("pid===" + json);
		homePicsBean = JsonUtil.parseJsonToBean(json, HomePicsBean.class);
		if (homePicsBean == null) {
			LogAlrinorUtil.e("homePicsBeanHOME==null");
			return;
		} else {
			LogAlrinorUtil.e("homePicsBeanHOME!=null");
		}
		// Any status other than "200" only shows the server message in a toast; none of the stored
		// settings change.
		if (!homePicsBean.status.equals("200")) {
			runOnUiThread(new Runnable() {
				public void run() {
					alrinorToast.show(homePicsBean.message);
				}
			});
		} else {
			if(homePicsBean!=null){
				// 用户等级
				sUserLevelID =homePicsBean.success_response.userLevelID;
				AlrinorApplication.ISPRIVATE = homePicsBean.success_response.icon_class_type;
				ShareFileUtils.setString("ISPRIVATE", homePicsBean.success_response.icon_class_type);
				ShareFileUtils.setString("sUserLevelID", sUserLevelID);
				
				// 购物车开关
				ShareFileUtils.setString("SHOPCAR_SWITCH", homePicsBean.success_response.bucket);
				AlrinorApplication.SHOPCAR_SWITCH = ShareFileUtils.getString("SHOPCAR_SWITCH", "1");
				
				activityRegionFontSizeStr = homePicsBean.success_response.goods_detail_font_setting.activity_region.android.font_size;
				priceRegionFontSizeStr = homePicsBean.success_response.goods_detail_font_setting.price_region.android.font_size;
				activityRegionFontColor = homePicsBean.success_response.goods_detail_font_setting.activity_region.android.font_colour;
				priceRegionFontColor = homePicsBean.success_response.goods_detail_font_setting.price_region.android.font_colour;
				// Only this pass sets the strike-through price size and colour; the cached pass in
				// onCreate leaves them at their defaults.
				linePriceRegionFontColor = homePicsBean.success_response.goods_detail_font_setting.price_region.android.line_font_colour;
				linePriceRegionFontSizeStr = homePicsBean.success_response.goods_detail_font_setting.price_region.android.line_font_size;
				LogAlrinorUtil.e("activityRegionFontSizeStr="+activityRegionFontSizeStr);
				LogAlrinorUtil.e("priceRegionFontSizeStr="+priceRegionFontSizeStr);
				LogAlrinorUtil.e("activityRegionFontColor="+activityRegionFontColor);
				LogAlrinorUtil.e("priceRegionFontColor="+priceRegionFontColor);

				// ================4个Buttom下的图片===========
				icon_bottomCN = homePicsBean.success_response.diy_iconInfo.icon_bottomCN;
				icon_bottomCY = homePicsBean.success_response.diy_iconInfo.icon_bottomCY;
				icon_bottomCName = homePicsBean.success_response.diy_iconInfo.icon_bottomCName;
				icon_bottomCTitle = homePicsBean.success_response.diy_iconInfo.icon_bottomCTitle;
				// 客服电话邮箱
				tel_kefu = homePicsBean.success_response.help_kefu.tel_kefu;
				email_kefu = homePicsBean.success_response.help_kefu.email_kefu;
				// 私人定制
				personal_tailorView = homePicsBean.success_response.personal_tailorView;
				personal_tailorURL = homePicsBean.success_response.personal_tailorURL;
				personal_tailorPID = homePicsBean.success_response.personal_tailorPID;
				LogAlrinorUtil.e("pid===" + personal_tailorPID);
				personal_tailorDetailPreURL = homePicsBean.success_response.personal_tailorDetailPreURL;

				// ================================登录授权===============================
				if (!StringUtile.isNullOrEmpty(homePicsBean.success_response.ThirdSignStatus.Android)) {
					String[] androidThirdSing = homePicsBean.success_response.ThirdSignStatus.Android
							.split(",");
					Log.e("androidThirdSing", androidThirdSing.toString());
					ThirdSign_wx = androidThirdSing[0];
					ThirdSign_qq = androidThirdSing[1];
					ThirdSign_sinawb = androidThirdSing[2];
					ThirdSign_alipay = androidThirdSing[3];
					ThirdSign_xiaomi = androidThirdSing[4];
					ThirdSign_360 = androidThirdSing[5];
					ThirdSign_wangyi = androidThirdSing[6];
					ThirdSign_tencentwb = androidThirdSing[7];
					ThirdSign_renren = androidThirdSing[8];
				}
			}
			// The countdown and shipping-address rules match onCreate, except where noted.
			Log.e("target_url_android",
					"" + homePicsBean.success_response.recharge_activity.target_url_android);
			// 充值送券活动，是否显示；
			if (homePicsBean.success_response.recharge_activity.is_promote != null) {
				ShareFileUtils.setString("is_promote",
						homePicsBean.success_response.recharge_activity.is_promote);
				ShareFileUtils.setString("title",
						homePicsBean.success_response.recharge_activity.title);
				ShareFileUtils.setString("content",
						homePicsBean.success_response.recharge_activity.content);
				ShareFileUtils.setString("target_url_android",
						homePicsBean.success_response.recharge_activity.target_url_android);
			} else {
				ShareFileUtils.setString("is_promote", "0");
			}

			// 我的夫券标题
			if (homePicsBean.success_response.myCouponTitle.myCouponTitle_name != null) {
				ShareFileUtils.setString("myCouponTitle_name",
						homePicsBean.success_response.myCouponTitle.myCouponTitle_name);
				ShareFileUtils.setString("myCouponTitle_status",
						homePicsBean.success_response.myCouponTitle.myCouponTitle_status);
			} else {
				ShareFileUtils.setString("myCouponTitle_status", "0");
			}

			// 列表页优惠信息是否显示
			if (homePicsBean.success_response.promotion_preferential_display.android.gongge_list.is_display != null) {
				ShareFileUtils
						.setString(
								"gongge_list_is_display",
								homePicsBean.success_response.promotion_preferential_display.android.gongge_list.is_display);
				ShareFileUtils
						.setString(
								"gongge_list_view_content",
								homePicsBean.success_response.promotion_preferential_display.android.gongge_list.view_content);
				ShareFileUtils
						.setString(
								"gongge_list_font_size",
								homePicsBean.success_response.promotion_preferential_display.android.gongge_list.font_size);
				ShareFileUtils
						.setString(
								"gongge_list_font_colour",
								homePicsBean.success_response.promotion_preferential_display.android.gongge_list.font_colour);
			} else {
				ShareFileUtils.setString("gongge_list_is_display", "0");
			}

			// 搜索页优惠信息是否显示
			if (homePicsBean.success_response.promotion_preferential_display.android.keyword_search.is_display != null) {
				ShareFileUtils
						.setString(
								"keyword_search_is_display",
								homePicsBean.success_response.promotion_preferential_display.android.keyword_search.is_display);
				ShareFileUtils
						.setString(
								"keyword_search_view_content",
								homePicsBean.success_response.promotion_preferential_display.android.keyword_search.view_content);
				ShareFileUtils
						.setString(
								"keyword_search_font_size",
								homePicsBean.success_response.promotion_preferential_display.android.keyword_search.font_size);
				ShareFileUtils
						.setString(
								"keyword_search_font_colour",
								homePicsBean.success_response.promotion_preferential_display.android.keyword_search.font_colour);
			} else {
				ShareFileUtils.setString("keyword_search_is_display", "0");
			}

			// 收货地址与数据库的交互标准
			if (homePicsBean.success_response.shipping_address_check != null) {
				ShareFileUtils
						.setString(
								"user_name_length_range",
								homePicsBean.success_response.shipping_address_check.user_name.length_range);
				ShareFileUtils
						.setString(
								"user_name_explains_note",
								homePicsBean.success_response.shipping_address_check.user_name.explains_note);
				ShareFileUtils
						.setString(
								"address_detail_length_range",
								homePicsBean.success_response.shipping_address_check.address_detail.length_range);
				ShareFileUtils
						.setString(
								"address_detail_explains_note",
								homePicsBean.success_response.shipping_address_check.address_detail.explains_note);
			}
			// Runs on the UI thread because it changes the countdown views and starts the handler
			// chain.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 倒计时部分
					String target_time = homePicsBean.success_response.countdown_time.android.target_time;
					String nowTime = homePicsBean.success_response.countdown_time.now_time;
					if (target_time != null && nowTime != null) {
						// Uses the server's now_time instead of the device clock, so the remaining
						// time does not depend on the device clock being correct. For example,
						// target 1000 s after now_time gives (1000 − 28800) × 1000 = -27800000.
						now = (Long.parseLong(target_time) - Long
								.parseLong(nowTime) - 28800l) * 1000l;// 和现在的时间差
					}
					if (homePicsBean.success_response.countdown_time.android.is_display != null
							&& "1".equals(homePicsBean.success_response.countdown_time.android.is_display)
							&& now > -28800000) {
						relCountDown.setVisibility(View.VISIBLE);
						final String url = homePicsBean.success_response.countdown_time.android.background_image;// 图片url
						final String forSize = homePicsBean.success_response.countdown_time.android.background_image_size;// 图片宽高
						final String words_text_first = homePicsBean.success_response.countdown_time.android.words_text_first;// 倒计时上面文字
						final WordsFirst words_first_set = homePicsBean.success_response.countdown_time.android.words_first;// 倒计时上面文字的设置
						final WordsEnd words_end_set = homePicsBean.success_response.countdown_time.android.words_end;// 倒计时下面的文字设置
						final String words_location = homePicsBean.success_response.countdown_time.android.words_location;// 倒计时的位置
						final String linkEvent = homePicsBean.success_response.countdown_time.android.LinkEvent;// 跳转地址
						if (url != null && forSize != null) {
							getPhoneWidthAndHeight(url, forSize);
						}
						if (words_text_first != null
								&& words_first_set != null
								&& words_end_set != null) {
							setCountDownTime(words_text_first, words_first_set,
									words_end_set);
						}
						if (words_location != null) {
							getCountDownTimePlace(words_location);
						}
						// Here an empty link also counts as missing, whereas the cached pass
						// checks only for null.
						if (!StringUtile.isNullOrEmpty(linkEvent)) {
							final String changeLinkEvent = linkEvent;
							relCountDown
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											changeRedirect(changeLinkEvent);
										}
									});
						}
						countDownHandler.removeCallbacks(run);
						countDown();
					} else {
						ShareFileUtils.setString("countdown_time_is_display",
								"0");
						relCountDown.setVisibility(View.GONE);
					}
				}
			});
			// Replaces the picture list on the UI thread so it never changes while the list view
			// is drawing; mhandler then refreshes the adapter and bottom icon.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listPics.clear();
					listPics.addAll(homePicsBean.success_response.data);
					mhandler.sendEmptyMessage(0);
				}
			});
		}
	}

	// Pulls the arguments out of "Redirect(...)", splits them on commas and strips single quotes.
	// For example, "Redirect(1,'page','p=2','home')" gives type 1, page "page", params "p=2" and
	// ref "home".
	private void changeRedirect(String LinkEvent) {
		String sPattern = "Redirect\\((.*)\\)"; // 定义正则表达式
		Pattern oPattern = Pattern.compile(sPattern); // 编译正则表达式；
		Matcher m = oPattern.matcher(LinkEvent); // 创建给定输入模式的匹配器
		if (m.find()) {
			// At least four comma-separated parts are needed, and the first must parse as an int.
			// A comma inside a quoted value shifts the fields, and input without a match does
			// nothing.
			String[] arr = m.group(1).split(",");
			for (String s : arr) {
			}
			int redirectType = Integer.parseInt(arr[0]);
			String pageType = arr[1].replaceAll("'", "");
			String pageParams = arr[2].replaceAll("'", "");
			String ref = arr[3].replaceAll("'", "");
			Log.e("Redirect", "redirectType=" + redirectType + "," + "pageType="
					+ pageType + "," + "pageParams=" + pageParams + "," + "ref="
					+ ref);
			Redirect(redirectType, pageType, pageParams, ref);
		}
	}

	// 需要给Criteo发一个事件
	private void sendHomeCriteo() {
		// Builds a single "viewHome" event, serializes the bean to JSON and hands it to
		// SendCriteoUtil; onCreate sends it once per instance.
		SendCriteoHomeBean sendCriteoBean = new SendCriteoHomeBean();
		MyEvent myEvent = sendCriteoBean.new MyEvent();
		myEvent.event = "viewHome";
		LogAlrinorUtil.e("ANDROID_ID"
				+ GetAndroidVersionUtil.getAndroidID(HomeActivity.this));
		sendCriteoBean.events.add(myEvent);
		String message = JsonUtil.parseBeanToJson(sendCriteoBean);
		LogAlrinorUtil.e("messageHome==" + message);

		// ================发送criteo==================
		SendCriteoUtil.sendCreteo(message);
	}

	// Forwards the LinkEvent string of a clicked picture to changeRedirect, so pictures and the
	// countdown banner use the same redirect format.
	private class MyItemClicListener implements HomePicAdapter.ClickItemListener {

		@Override
		public void doClickListener(String LinkEvent) {
			changeRedirect(LinkEvent);

		}

	}

	/**
	 * 设置倒计时的图标长度
	 * 
	 * @param url
	 *            图片地址
	 * @param forSize
	 *            图片180_130的宽高
	 */
	private void getPhoneWidthAndHeight(String url, String forSize) {
		// The size string is "width_height", for example "180_130". With a 1080 px screen and
		// dipTopx returning 39 for 13 dp, the width is 1041, the scale is 1041 / 180 ≈ 5.78, and
		// the height is (int) 751.8 = 751.
		String[] forsize1 = forSize.split("_");
		int imgWith = Integer.parseInt(forsize1[0]);
		int imgHeight = Integer.parseInt(forsize1[1]);

		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels - DensityUtils.dipTopx(this, 13);
		int topWidth = screenWidth / 1;

		// The height is scaled by the same factor as the width, so the image keeps its aspect
		// ratio.
		float sacle = (float) topWidth / (float) imgWith;
		RelativeLayout.LayoutParams lp = (LayoutParams) ivCountDownTime
				.getLayoutParams();

		lp.width = topWidth;
		lp.height = (int) (imgHeight * sacle);
		ivCountDownTime.setLayoutParams(lp);

		ImageLoader.getInstance().displayImage(url, ivCountDownTime,
				ImageLoaderOptions.list_options_home);
	}

	/**
	 * 判断倒计时的位置
	 * 
	 * @param words_location
	 */
	private void getCountDownTimePlace(String words_location) {
		// All seven placement rules are removed first so that an earlier position does not combine
		// with the new one; removeRule needs API level 17.
		LayoutParams lp = (LayoutParams) llCountDown.getLayoutParams();
		lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.removeRule(RelativeLayout.CENTER_VERTICAL);
		lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
		lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Codes 1 to 3 place the block along the top edge, left, centre or right; codes 4 to 6
		// place it along the bottom edge in the same order.
		switch (words_location) {
		case "1":
			// 居左上
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case "2":
			// 居中上
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case "3":
			// 居右上
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case "4":
			// 居左下
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case "5":
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// 居中下
			break;
		case "6":
			// 居右下
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;

		// Any other code leaves no placement rules, so the block falls back to RelativeLayout's
		// default top-left position.
		default:
			break;
		}
		llCountDown.setLayoutParams(lp);
	}

	private void senPhpPost() {

		// Posts a page-ready event with the user, device, cart switch, version, client type and
		// ref. onCreate calls it only when the app was opened from the launcher icon, and the
		// reply is ignored.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", ShareFileUtils.getString("userId", ""));
		map.put("device_id", AlrinorApplication.ANDROID_ID);
		map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		map.put("source_val", "11");
		map.put("version", AlrinorApplication.appVersion);
		map.put("product_code", "");
		map.put("type_client", AlrinorApplication.type_client);
		map.put("ref", ref);
		map.put("attach", "self");
		// isStartByCriteo "0" sends type_criteo "10", and any other value sends "11".
		if (AlrinorApplication.isStartByCriteo.equals("0")) {
			map.put("type_criteo", "10");
		} else {
			map.put("type_criteo", "11");
		}

		new HttpClientUtils() {

			@Override
			protected void doOver(String body) {
			}
		}.post(Constant.serverSecondIP + "page_action/event_page_ready", map,
				this);
	}

	// The launch counts as a scheme launch, stored as "1", only when both the intent's data string
	// and its scheme are non-empty; otherwise "0" is stored.
	private void initSchemeData() {
		String scheme_callback = getIntent().getDataString();
		String scheme_name = getIntent().getScheme();

		LogAlrinorUtil.e("scheme_callback=" + scheme_callback);
		LogAlrinorUtil.e("scheme_name=" + scheme_name);
		if (TextUtils.isEmpty(scheme_callback)
				|| TextUtils.isEmpty(scheme_name)) {
			AlrinorApplication.isStartByCriteo = "0";
		} else {
			AlrinorApplication.isStartByCriteo = "1";
		}
	}
	
	private void sendLogMessage(String logmessage) {

		// Posts the user id and message to the statistics endpoint; the reply body is ignored.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", ShareFileUtils.getString("userId", ""));
		map.put("logmessage",logmessage);
		new HttpClientUtils() {

			@Override
			protected void doOver(String body) {
				// Clearing the flag only affects this instance, because a new instance starts with
				// isSendLog set to true again.
				isSendLog = false;
			}
		}.post(Constant.serverIP + "statistics/log",
				map, this);
	}
}
