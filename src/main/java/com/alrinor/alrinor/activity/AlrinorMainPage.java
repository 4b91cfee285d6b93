/*
 * Runs the main screen as an ActivityGroup: three child activities are started through the
 * LocalActivityManager, and their windows are placed in a SlidingMenu inside the contentView
 * flipper, with a category list on the left, a center page on the right and the home page as
 * content. Startup also installs the crash handler, the activity list and the image download
 * thread. It may also ask the server for version data, which handler turns into a soft or hard
 * update dialog. Each resume replays navigation carried by a push notification, onNewIntent shows
 * a payment result, and ExitApp is the shared shutdown path.
 */
package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnLayerTypeChangeListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnSecondaryMenuOpenedListener;
import com.alrinor.activity.R;
import com.alrinor.activity.dataexp.UEHandler;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.VersionBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yNetDownLoad;
import com.alrinor.frame.yUtils;
import com.alrinor.frame.yXml;
import com.alrinor.frame.yXmlNode;
import com.alrinor.info.Constant;
import com.alrinor.pullinfo.PullInfoHandlerThread;
import com.alrinor.pullinfo.info.Constants;
import com.alrinor.pullinfo.service.PullInfoService;
import com.alrinor.push.GeTuiNotificationBean;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestExecuteUtilsForMore.DataCallbackForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.IOException;
import java.io.Serializable;

/**
 * 主页 承载左右滑动菜单及首页内容，处理版本更新、推送跳转和退出等
 */
public class AlrinorMainPage extends ActivityGroup implements OnClickListener,
		OnSecondaryMenuOpenedListener, OnLayerTypeChangeListener {
	/**
	 * Static so other screens can ask for the menus to close; onResume uses it once, resets it to
	 * false and toggles only if a menu is showing.
	 */
	public static boolean isToggle = false;// 为true时在onResume中收起菜单
	private SlidingMenu mSlidingMenu;
	private LocalActivityManager localActivityManager;
	private AlrinorCenterActivity alrinorCenterActivity;
	private CategoryActivity categoryActivity;
	private HomeActivity homeActivity;
	/**
	 * Holds the inflated SlidingMenu as its only child.
	 */
	public ViewFlipper container;
	public RequestBean requestBean;
	public final String TAG = "AlrinorMainPage";
	private UEHandler uEHandler;
	/**
	 * True from the moment the exit dialog opens until it is dismissed; while it is set, handler
	 * will not show an update dialog on top of it.
	 */
	public boolean isShowExitDialog;
	/**
	 * Starts true and is turned off in findViewById when the autoupdate_switch string resource is
	 * "1"; onCreate reads it only after that call.
	 */
	private boolean isAutoUpdate = true;
	private VersionBean versionBean;
	/**
	 * Set in onResume and cleared in onPause, so a version reply that arrives while paused shows
	 * no dialog, and the reply is not retried on the next resume.
	 */
	private boolean isShowUpdateDialog;// 用于检查是否执行过onPause
	/**
	 * Request codes for UpgradeVersionActivity; onActivityResult acts only on the hard one, by
	 * calling ExitApp.
	 */
	private final int updateRequestCode = 3;
	private final int hardUpdateRequestCode = 4;
	/**
	 * The what value posted by checkForVersionUpdate once a VersionBean has been stored.
	 */
	private final int updateVersionOk = 1;
	/**
	 * Shared by the exit and soft update dialogs. The exit dialog sets it so its key listener
	 * skips the first key event. The soft update dialog sets it after its first cancel, and from
	 * then on that listener no longer cancels until the exit dialog's listener clears the flag.
	 */
	private boolean isExcuteBack = false;// 执行过onBackPressed方法。

	/**
	 * Created during construction on the main thread, so handleMessage runs on the main looper
	 * whatever thread sends the message; that is where the update dialogs are built.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case updateVersionOk:
				// updateVersion is first set true and then reset to false only for type "0"; types
				// "1" and "2" and any other value leave it true, even when no dialog is shown.
				ShareFileUtils.setBoolean("updateVersion", true);
				String type = versionBean.type;
				if (type.equals("0")) {
					ShareFileUtils.setBoolean("updateVersion", false);
				} else if (type.equals("1")) {
					// Example: a reply of type "1" or "2" that arrives while paused or while the
					// exit dialog is open is dropped without any prompt.
					if (isShowUpdateDialog && !isShowExitDialog) {
						processForSoftUpdate();
					}
				} else if (type.equals("2")) {
					if (isShowUpdateDialog && !isShowExitDialog) {
						processForHardUpdate();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back first closes an open left or right menu; only with both closed does it ask whether
		// to exit.
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.toggle();
		} else {
			showExitDialogBy();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the static image cache together with the host activity.
		yImageCache.clearCache();
		yLog.d("AlrinorMainPage", "--------onDestroy");

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The thread policy is relaxed to permitAll before super.onCreate, so disk and network
		// work on the main thread does not trigger StrictMode during the whole startup.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		super.onCreate(savedInstanceState);
		localActivityManager = getLocalActivityManager();
		uEHandler = new UEHandler();
		// Every thread without its own handler now sends uncaught exceptions to UEHandler.
		Thread.setDefaultUncaughtExceptionHandler(uEHandler);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guidpage);
		// The load is timed only for the log; an IOException or ClassNotFoundException is printed
		// and startup continues.
		try {
			long starTime = System.currentTimeMillis();
			ActivityStack.initAcitityList(getApplicationContext());
			long endTime = System.currentTimeMillis();
			long spaceTiem = endTime - starTime;
			yLog.i("ActivityName", "spaceTiem" + spaceTiem);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		startLoadImageService();
		// ShareFileUtils gets its context here, before any later code in this class reads or
		// writes preferences through it.
		ShareFileUtils.setContext(this);
		// Order matters: findViewByIdForGroup creates the mSlidingMenu that setUpSlidingMenu
		// configures, and findViewById settles isAutoUpdate before it is read below.
		findViewByIdForGroup();
		findViewById();
		setUpSlidingMenu();
		Constant.SHOW_FLAG = false;
		if (isAutoUpdate) {
			// The version check runs only when auto update is on and yUtils.getSDSize reports more
			// than 10485760; otherwise no update dialog can appear in this session.
			if (yUtils.getSDSize() > 10485760L) {
				checkForVersionUpdate();
			}
		}
	}

	/**
	 * 初始化滑动菜单
	 */
	protected void setUpSlidingMenu() {
		// Touch on the content is disabled, so the menus open only through showMenu,
		// showSecondMenu or toggle.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		mSlidingMenu.setBehindOffsetRes(R.dimen.zero);
		mSlidingMenu.setDrawingCacheEnabled(false);
		mSlidingMenu.setOnSecondaryMenuOpenedListener(this);
		mSlidingMenu.setOnLayerTypeChangeListener(this);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		// 设置right view
		mSlidingMenu
				.setSecondaryMenu(getActivity("AlrinorCenterActivity",
						AlrinorCenterActivity.class));
		// 设置left view
		mSlidingMenu.setMenu(getActivity("CategoryActivity",
				CategoryActivity.class));
		mSlidingMenu.setContent(getActivity("HomeActivity",
				HomeActivity.class));
		// These lookups come after the three startActivity calls above, because
		// LocalActivityManager finds the children by the ids used there; each cast relies on the
		// id having been started with its matching class.
		alrinorCenterActivity = (AlrinorCenterActivity) localActivityManager
				.getActivity("AlrinorCenterActivity");
		categoryActivity = (CategoryActivity) localActivityManager
				.getActivity("CategoryActivity");
		homeActivity = (HomeActivity) localActivityManager
				.getActivity("HomeActivity");
		// Gives the home page a handle back to this group.
		homeActivity.setActivityGroup(this);
		mSlidingMenu.setOnOpenedListener(new OnOpenedListener() {

			@Override
			public void onOpened() {

				// On each menu opening, the left list loads its network data only while
				// wholeBeanList is empty, so an empty result leads to another load on the next
				// opening.
				if (categoryActivity.wholeBeanList.size() == 0) {
					categoryActivity.loadAllNetData();
				}
			}
		});
	}

	public void showSecondMenu() {
		mSlidingMenu.showSecondaryMenu(true);
	}


	public void showMenu() {
		mSlidingMenu.showMenu(true);
	}

	/**
	 * Starts the embedded activity under activityId and returns its window's decor view for the
	 * SlidingMenu to show; an id already started with an equal intent is reused rather than
	 * started twice.
	 */
	private View getActivity(String activityId, Class classname) {
		Intent intent = new Intent();
		intent.setClass(this, classname);
		Window window = localActivityManager.startActivity(activityId, intent);
		return window.getDecorView();
	}

	private void findViewByIdForGroup() {
		// Inflated without a parent and then added to the ViewFlipper by hand, so the menu fills
		// the guidpage layout's contentView.
		mSlidingMenu = (SlidingMenu) LayoutInflater.from(this).inflate(
				R.layout.slidingmenumain, null);
		container = ((ViewFlipper) findViewById(R.id.contentView));
		container.addView(mSlidingMenu);

	}

	/**
	 * 跳转到指定类
	 * 
	 * @param intent
	 *            Intent中传送数据
	 * @param targetActivity
	 *            目标Activity的类名
	 */
	public void subStartActivity(Intent intent, String activityLabel,
			String targetActivity, boolean isNewActivity,
			boolean isBack) {
		// Resolves the class from its simple name through ActivityStack and starts it as an
		// ordinary activity, outside the embedded group.
		Class targetClass = ActivityStack.getClassByName(targetActivity,
				this);
		intent.setClass(this, targetClass);
		startActivity(intent);
	}

	/**
	 * 根据是否由个推来值跳转是否需要跳转到特定页面
	 * 
	 * @return ture：跳转到特定页面 false：显示默认的首页面
	 */
	private boolean isGetuiShowTargetPage() {
		// Reads notificationBean from the current intent. Type "3" opens a web page with uri as
		// url. Type "2" picks a screen by uri and copies values from param, a string of name=value
		// pairs joined by "&" that is read by position rather than by name.
		boolean flag = false;
		Intent preIntent = getIntent();
		Serializable serializableObj = preIntent
				.getSerializableExtra("notificationBean");
		if (serializableObj != null) {
			// 收集由个推打开指定页面的行为日志
			GeTuiNotificationBean newNotificationMsgBean = (GeTuiNotificationBean) serializableObj;
			// The ref value and message id are logged before any navigation, so an opened
			// notification is counted even when no page matches.
			ActionLogUtils
					.processRef(newNotificationMsgBean.refValue, "HomeActivity");
			ActionLogUtils.pushNotification(this, yUtils.getEmptyString(""
					+ newNotificationMsgBean.messageId), 1);
			// 需要的参数 targetPageType targetPageName
			Intent tempIntent = new Intent();
			String targetPageName = newNotificationMsgBean.uri;
			String targetPageType = newNotificationMsgBean.targetPageType;
			if ("3".equals(targetPageType)) {
				tempIntent.putExtra("url", targetPageName);
				tempIntent.putExtra("pageParams",
						newNotificationMsgBean.param);
				subStartActivity(tempIntent, null, "WebViewActivity", true,
						false);
				flag = true;
			} else if ("2".equals(targetPageType)) {// 客户端页面
				// For type "2", a null or blank uri only logs and leaves flag false.
				if (targetPageName == null || targetPageName.trim().length() <= 0) {
					yLog.i(TAG, "targetPageName 为空！");
				} else {
					if ("HomeActivity".equals(targetPageName)) {
						// HomeActivity only sets the static isFromPush and navigates nowhere; flag
						// stays false, so the intent is kept and the flag is set again on every
						// resume until another intent replaces it.
						HomeActivity.isFromPush = true;
					} else if ("GroupBuyActivity".equals(targetPageName)) {// 团购
						subStartActivity(tempIntent, null,
								"GroupBuyActivity", true, false);
						flag = true;
					} else if ("MyOrderListActivity".equals(targetPageName)) { // 我的订单
						// An empty stored userId counts as logged out, and the login screen then
						// receives targetPage set to MyOrderListActivity.
						if (ShareFileUtils.getString("userId", "")
								.length() == 0) {// 未登录
							tempIntent.putExtra("targetPage",
									"MyOrderListActivity");
							subStartActivity(tempIntent, null,
									"LoginActivity", true, false);
							flag = true;
						} else {// 已登录
							subStartActivity(tempIntent, null,
									"MyOrderListActivity", true,
									false);
							flag = true;
						}
					} else if ("GroupBuyDetailActivity".equals(targetPageName)) {// 团购详情
						// param must hold at least two pairs, or indexing params[1] throws; a pair
						// without "=" gives a one-element array and that extra is left out.
						// Example: "productcode=P1&groupid=G9" puts productcode P1 and groupid G9.
						String[] params = newNotificationMsgBean.param
								.split("&");
						String[] productcode = params[0].split("=");
						String[] groupid = params[1].split("=");
						if (productcode.length > 1) {
							tempIntent.putExtra("productcode", productcode[1]);
						}
						if (groupid.length > 1) {
							tempIntent.putExtra("groupid", groupid[1]);
						}
						subStartActivity(tempIntent, null, targetPageName,
								true, false);
						flag = true;
					} else if ("SecondKillListActivity".equals(targetPageName)) {// 秒杀列表
						subStartActivity(tempIntent, null, targetPageName,
								true, false);
						flag = true;
					} else if ("SecondKillProductDetailActivity"
							.equals(targetPageName)) {// 秒杀商品详情
						String[] params = newNotificationMsgBean.param
								.split("&");
						String[] productCode = params[0].split("=");
						String[] killId = params[1].split("=");
						if (productCode.length > 1) {
							tempIntent.putExtra("productCode", productCode[1]);
						}
						if (killId.length > 1) {
							tempIntent.putExtra("killId", killId[1]);
						}
						subStartActivity(tempIntent, null, targetPageName,
								true, false);
						flag = true;
					} else if ("PanicBuyListActivity".equals(targetPageName)) {// 抢购列表
						subStartActivity(tempIntent, null, targetPageName,
								true, false);
						flag = true;
					} else if ("PanicBuyProductDetailActivity"
							.equals(targetPageName)) {// 抢购商品详情
						String[] params = newNotificationMsgBean.param
								.split("&");
						String[] productCode = params[0].split("=");
						String[] killId = params[1].split("=");
						if (productCode.length > 1) {
							tempIntent.putExtra("productCode", productCode[1]);
						}
						if (killId.length > 1) {
							tempIntent.putExtra("killId", killId[1]);
						}
						subStartActivity(tempIntent, null,
								"PanicBuyListActivity", true, false);
						flag = true;
					} else if ("AlrinorPopListActivity".equals(targetPageName)) {
						subStartActivity(tempIntent, null,
								"AlrinorPopListActivity", true, false);
						flag = true;
					} else if ("NineGridBrowseActivity".equals(targetPageName)) {// 九宫格浏览页面
						String[] params = newNotificationMsgBean.param
								.split("&");
						String[] topicid = params[0].split("=");
						String[] title = params[1].split("=");
						if (topicid.length > 1) {
							tempIntent.putExtra("topicid",
									topicid[1]);
						}
						if (title.length > 1) {
							tempIntent.putExtra("title", title[1]);
						}
						subStartActivity(tempIntent, null,
								"NineGridBrowseActivity", true,
								false);
						flag = true;
					} else if ("ProductDetailActivity".equals(targetPageName)) {// 商品详情
						String[] params = newNotificationMsgBean.param
								.split("&");
						// Index 1 is taken directly, so the first pair must contain "=";
						// "productId=123" yields productId 123.
						String productId = params[0].split("=")[1];
						tempIntent.putExtra("productId", productId);
						subStartActivity(tempIntent, null,
								"ProductDetailActivity", true, false);
						flag = true;
					} else if ("ProductListActivity".equals(targetPageName)) {// 商品列表
						String[] params = newNotificationMsgBean.param
								.split("&");
						String[] keyword = params[0].split("=");
						String[] cateid = params[1].split("=");
						// Only pairs 0, 1 and 5 are read, so param needs at least six pairs; the
						// ones in between are skipped.
						String[] filterquery = params[5].split("=");

						if (keyword.length > 1) {
							tempIntent.putExtra("keyword",
									keyword[1]);
						}
						if (cateid.length > 1) {
							tempIntent.putExtra("cateid", cateid[1]);
						}
						if (filterquery.length > 1) {
							tempIntent.putExtra("filterquery",
									filterquery[1]);
						}
						subStartActivity(tempIntent, null,
								"ProductListActivity", true, false);
						flag = true;
					} else if ("XianShiBuyActivity".equals(targetPageName)) {// 限时抢购列表
						// Eight pairs are read in fixed order: keyword, cateid, pageindex,
						// pagesize, sorttype, filterquery, isdisproducts, supportbelongedtype. The
						// names written in param are ignored and only their positions count.
						String[] params = newNotificationMsgBean.param
								.split("&");
						String[] keyword = params[0].split("=");
						if (keyword.length > 1) {
							tempIntent.putExtra("keyword",
									keyword[1]);
						}
						String[] cateid = params[1].split("=");
						if (cateid.length > 1) {
							tempIntent.putExtra("cateid", cateid[1]);
						}
						String[] pageindex = params[2].split("=");
						if (pageindex.length > 1) {
							tempIntent.putExtra("pageindex",
									pageindex[1]);
						}
						String[] pagesize = params[3].split("=");
						if (pagesize.length > 1) {
							tempIntent.putExtra("pagesize",
									pagesize[1]);
						}
						String[] sorttype = params[4].split("=");
						if (sorttype.length > 1) {
							tempIntent.putExtra("sorttype",
									sorttype[1]);
						}
						String[] filterquery = params[5].split("=");
						if (filterquery.length > 1) {
							tempIntent.putExtra("filterquery",
									filterquery[1]);
						}
						String[] isdisproducts = params[6].split("=");
						if (isdisproducts.length > 1) {
							tempIntent.putExtra("isdisproducts",
									isdisproducts[1]);
						}
						String[] supportbelongedtype = params[7].split("=");
						if (supportbelongedtype.length > 1) {
							tempIntent.putExtra("supportbelongedtype",
									supportbelongedtype[1]);
						}
						subStartActivity(tempIntent, null,
								"XianShiBuyActivity", true, false);
						flag = true;
					}
				}
			}
		}
		// onResume calls this every time, so replacing the intent is what keeps the same page from
		// reopening after the user returns.
		if (flag) {
			Intent intent = new Intent();
			this.setIntent(intent);
		}
		return flag;
	}

	private void findViewById() {
		// A resource value of "1" switches automatic version checks off; any other value keeps
		// them on.
		if ("1".equals(getString(R.string.autoupdate_switch))) {
			isAutoUpdate = false;
		}
	}

	/**
	 * Soft update prompt: the user may upgrade through UpgradeVersionActivity or dismiss the
	 * prompt and keep using the app.
	 */
	private void processForSoftUpdate() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog,
				null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view
				.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView) view
				.findViewById(R.id.txtCancel);
		txtTitle.setText("温馨提示");
		txtSure.setText("立即升级");
		txtCancel.setText("稍后再说");
		txtMsg.setGravity(Gravity.LEFT);
		txtMsg.setText(versionBean.message);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back, Home, Menu or Search cancel the prompt only while isExcuteBack is false,
				// and the flag is then set true. The listener returns false, so the key still goes
				// on to normal handling.
				if (!isExcuteBack && (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_SEARCH)) {
					isExcuteBack = true;
					dialog.cancel();
				}
				return false;
			}
		});

		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(AlrinorMainPage.this,
						UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				startActivityForResult(intent, updateRequestCode);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Hard update prompt: the cancel area is hidden, and both a listed key and the confirm button
	 * lead to ExitApp.
	 */
	private void processForHardUpdate() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog,
				null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		RelativeLayout cancelLayout = (RelativeLayout) view
				.findViewById(R.id.cancelLayout);
		cancelLayout.setVisibility(View.GONE);
		TextView txtSure = (TextView) view
				.findViewById(R.id.txtSure);
		txtTitle.setText("温馨提示");
		txtSure.setText("确定");
		txtMsg.setGravity(Gravity.LEFT);
		txtMsg.setText(versionBean.message);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					ExitApp();
				}
				return false;
			}
		});

		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(AlrinorMainPage.this,
						UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				// ExitApp runs right after the upgrade screen is started and finishes this
				// activity; onActivityResult also calls ExitApp for hardUpdateRequestCode.
				startActivityForResult(intent, hardUpdateRequestCode);
				ExitApp();
			}
		});
	}

	// 请求数据。
	private void checkForVersionUpdate() {
		// The request is built from the statistics_checkversion resource and kept in requestBean.
		// The callback posts to handler only for a non-null result that is not an ErrorBean, so a
		// failure sends no message.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.statistics_checkversion);
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
				.getInstanceOfRequestExecuteUtils();
		requestExecuteUtilsForMore.getDataFromServer(requestBean,
				new DataCallbackForMore() {
					@Override
					public void processData(Object... paramVarArgs) {
						if (paramVarArgs[0] != null
								&& !(paramVarArgs[0] instanceof ErrorBean)) {
							// versionBean is written before the message is sent, so handler and
							// both dialogs read this reply's values.
							versionBean = (VersionBean) paramVarArgs[0];
							yLog.d("versionCheck", "versionBean:"
									+ versionBean.toString());
							yLog.e("statistics_checkversion版本", "versionBean:"
									+ versionBean.toString());
							handler.sendMessage(handler
									.obtainMessage(updateVersionOk));
						}
					}
				});
	}

	// 显示退出对话框。
	public void showExitDialogBy() {
		// Both flags are raised before the dialog shows: isShowExitDialog blocks update dialogs,
		// and isExcuteBack makes the key listener skip the first key event it receives.
		isExcuteBack = true;
		isShowExitDialog = true;
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText(getString(R.string.exitContent));

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Trace: after opening, isExcuteBack is true, so the first key event falls through
				// and clears it, and a later Back cancels. Search cancels at any time. Every event
				// ends by resetting isExcuteBack to false.
				if (!isExcuteBack && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isShowExitDialog = false;
				} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					isShowExitDialog = false;
					dialog.cancel();
				}
				isExcuteBack = false;
				return false;
			}
		});

		btnSure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				isShowExitDialog = false;
				ExitApp();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isShowExitDialog = false;
				dialog.cancel();
			}
		});
	}

	/**
	 * 开启图片下载线程
	 */
	private void startLoadImageService() {
		// Starts the download thread only while imageDownLoad.isExitApp is true;
		// endLoadImageService mirrors this and ends the thread only while the flag is false.
		if (yNetDownLoad.imageDownLoad.isExitApp) {
			yNetDownLoad.imageDownLoad.startDownLoadThread();
		}
	}

	/**
	 * 结束图片下载线程
	 */
	public void endLoadImageService() {
		if (!yNetDownLoad.imageDownLoad.isExitApp) {
			yNetDownLoad.imageDownLoad.endDownLoadThread();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isToggle is cleared before it is used, so the menu is closed at most once per request.
		if (AlrinorMainPage.isToggle) {
			AlrinorMainPage.isToggle = false;
			if (mSlidingMenu.isMenuShowing()) {
				mSlidingMenu.toggle();
			}
		}

		startLoadImageService();
		// The counter is static. When it first reaches 1 nothing is reported; from 2 on, each
		// resume reports an app start.
		Constant.appStartFlag++;
		if (Constant.appStartFlag > 1) {
			// 汇报应用启动
			ActionLogUtils.appStart(this, "1");
		}
		isShowUpdateDialog = true;
		// onPause and ExitApp set this flag true, and onResume clears it.
		PullInfoHandlerThread.getInstance().setExitAppFlag(false);
		// Push navigation is replayed here rather than in onCreate, so a notification intent
		// delivered through onNewIntent is also handled on the resume that follows.
		isGetuiShowTargetPage();
		alrinorCenterActivity.refresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		yLog.d("AlrinorMainPage", "--------onStop");
		// ExitApp has already reported the end with "0" and set isExitting, so onStop reports "1"
		// only for other stops, such as going to the background.
		if (!Constant.isExitting) {
			// 行为日志汇报应用结束
			yLog.d("actionlog", "--------group onStop append");
			ActionLogUtils.appEnd(Constant.currPage, "1");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowUpdateDialog = false;
		yLog.v("AlrinorMainPage", "-----onPause方法被执行");
		PullInfoHandlerThread.getInstance().setExitAppFlag(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the hard update result matters; the soft update request code comes back here with
		// no action.
		if (requestCode == hardUpdateRequestCode) {
			ExitApp();
		}
	}

	public void ExitApp() {
		// 用户开启了消息提醒时，退出后由服务拉取消息
		if (1 == PullInfoHandlerThread.getInstance().getClientPullInfo(this).c_switch) {
			startService(new Intent(this, PullInfoService.class));
		}
		// 设置推送app退出标识
		PullInfoHandlerThread.getInstance().setExitAppFlag(true);
		Constants.isFromNotification = false;
		endLoadImageService();
		Constant.AUTO_SHOW_TIME = 1000;
		Constant.isExitting = true;
		// 行为日志汇报应用结束
		ActionLogUtils.appEnd(Constant.currPage, "0");
		// 保存时间 并清理缓存。
		long currentTime = System.currentTimeMillis();
		yLog.d(TAG, "currentTime:" + currentTime);
		// Counts whole days since cacheClear, truncated by integer division. Example: a time saved
		// 8 days ago gives 691200000 / 86400000 = 8, so the folder is deleted and the time is
		// reset; 6.9 days gives 6 and nothing happens. With no stored time the default is now,
		// which gives 0.
		int days = (int) ((currentTime - Long.parseLong(ShareFileUtils
				.getString("cacheClear", currentTime + "")))
				/ (1000 * 60 * 60 * 24));
		yLog.d(TAG, "shared time:"
				+ ShareFileUtils.getString("cacheClear", currentTime + ""));
		yLog.d(TAG, "days:" + days);
		// 7:默认清理缓存时间一周。
		if (7 <= days) {
			yUtils.deleteAllFile(Constant.F_SDCARD + "/alrinor/");
			ShareFileUtils.setString("cacheClear", currentTime + "");
			yLog.d(TAG, "delete cache---------save  time:" + currentTime);
		}
		// finish is requested before the static counters and flags below are reset; those are
		// plain field writes and still run in this call.
		finish();
		Constant.HOME_LOAD_COUNT = 0; // 计数清零
		Constant.HOME_LOAD_OK = false; // 首页加载成功标志
		// 保存搜索框的搜索词的时候要调用 设置搜索框显示历史列表
		SearchActivity.isShowHistoryList = true;
		HomeActivity.isFromPush = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// When the extras hold a non-empty xml byte array, merchantOrderId and respCode are read
		// from its root and the result page starts in either case. Example: merchantOrderId "A1"
		// with respCode "0000" sends result true; an empty id or any other code sends false.
		Bundle bundle = intent.getExtras();
		Intent tIntent = new Intent();
		if (bundle != null) {
			String merchantOrderId = "";
			String respCode = "";
			byte[] xml = bundle.getByteArray("xml");
			if (xml != null && xml.length > 0) {
				String rStr = new String(xml);
				yLog.i("retrundata", "rStr:" + rStr);
				yXml rXml = new yXml();
				yXmlNode rootXml = rXml.Load(xml);
				// If parsing gives no root, both values stay empty, so the result page gets false
				// and an empty merchantOrderId.
				if (rootXml != null) {
					merchantOrderId = rootXml.GetSubNode("merchantOrderId")
							.GetValue();
					respCode = rootXml.GetSubNode("respCode").GetValue();
				}
				yLog.i("retrundata", "merchantOrderId=" + merchantOrderId
						+ " respCode=" + respCode);
				if (merchantOrderId.length() > 0
						&& "0000".equals(respCode)) {
					yLog.i("retrundata", "333333333333");
					tIntent.putExtra("result", true);
					tIntent.putExtra("merchantOrderId", merchantOrderId);
					subStartActivity(tIntent, null, "UnionPayResultActivity",
							true, false);
				} else {
					yLog.i("retrundata", "1111111111");
					tIntent.putExtra("result", false);
					tIntent.putExtra("merchantOrderId", merchantOrderId);
					subStartActivity(tIntent, null, "UnionPayResultActivity",
							true, false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onOpened() {
		// Called when the right menu opens; canRequestData is raised before refresh runs.
		if (alrinorCenterActivity != null) {
			alrinorCenterActivity.canRequestData = true;
			alrinorCenterActivity.refresh();

		}
	}

	@Override
	public void onChange(boolean showLayer) {
		// Forwards the SlidingMenu's layer type change to the home page.
		homeActivity.changeLayerType(showLayer);

	}
}
