/*
 * A splash screen: it goes full screen, saves the display metrics and the application context in
 * shared statics, and spins a loading ring while it sets up preferences, push state, the activity
 * stack, the image service and a weekly cache-clear alarm. If a package named yek.alrinor is
 * installed, it shows a dialog asking the user to remove it, and after the uninstall screen
 * returns it goes on only if that package is gone. Otherwise runApp sets the background, registers
 * once for a uid and fetches home data. When the network copy of that data arrives, the handler
 * opens GuidPageActivityGroup and this screen finishes. isShowDialog is cleared in onPause and set
 * in onResume; while it is false, the dialog and the guide page are skipped and the activity just
 * finishes.
 */
package com.alrinor.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.HomeBean;
import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.pullinfo.PullInfoHandlerThread;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 欢迎页activtiy
 * </p>
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * Log tag used by startGuidPage.
	 */
	private final String TAG = "WelcomeActivity";
	/** isRefreshData:是否重新加载网络数据 */
	public static boolean isRefreshData;

	/**
	 * Message code posted by the home-data callback once network data arrives; the handler turns
	 * it into startGuidPage.
	 */
	private final int GetHomeDataOk = 4;

	private RelativeLayout relWelcomeImg;

	/** 圈圈图片 */
	private ImageView progLoadProgressBar;

	/**
	 * Public and static so other screens can read it; onCreate fills it from the default display.
	 */
	public static DisplayMetrics displayMetrics;

	/** rotateAnimation:圈圈动画 */
	private Animation rotateAnimation;

	/** 首页数据 */
	private HomeBean homeBean;

	/** 热词列表 */
	private ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;

	/** 新接口返回的热词的MD5值 */
	private String netHotMD5;
	/**
	 * Hot-word titles joined from home data delivered with type "local"; it stays null until such
	 * data is processed, and processHotData compares its MD5 with the network titles.
	 */
	private String localHotMD5;

	/** isShowDialog:主页面是否已经就绪，如果未就绪不显示升级的Dialog */
	public boolean isShowDialog = true;

	/** isExcuteBack 是否执行了返回键任何,防止连续点击的情况 */
	private boolean isExcuteBack = false;

	static {
		// Loads the native library that provides getActiveSecret; it runs on class load, so it
		// comes before any native call.
		System.loadLibrary("num");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView in loadLayout, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		displayMetrics = yUtils.getDisplayMetrics();
		// Overwrites the metrics object from yUtils with the real size of the default display.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Set before processBiz so static helpers that read Constant.context already have one.
		Constant.context = getApplication().getApplicationContext();
		// The order matters: the views exist only after loadLayout, and processBiz uses
		// progLoadProgressBar and relWelcomeImg.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	/**
	 * loadLayout:加载布局
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.welcome);
	}

	/**
	 * findViewById:findViewById
	 */
	@Override
	protected void findViewById() {
		relWelcomeImg = (RelativeLayout) findViewById(R.id.relWelcomeImg);
		progLoadProgressBar = (ImageView) findViewById(R.id.progLoadProgressBar);
		rotateAnimation = AnimationUtils
				.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator makes the ring turn at constant speed instead of easing in and
		// out.
		rotateAnimation.setInterpolator(lin);
		progLoadProgressBar.startAnimation(rotateAnimation);
	}

	/**
	 * setListener:添加事件
	 */
	@Override
	protected void setListener() {
	}

	/**
	 * processBiz:处理逻辑,检测老版本客户端，加载数据后启动引导页
	 */
	@Override
	protected void processBiz() {
		// Reset on every start so the uninstall dialog and the guide page are allowed until the
		// next onPause.
		isShowDialog = true;

		// 初始化ShareFileUtils
		ShareFileUtils.setContext(this);

		// 得到激活时候的渠道号
		Constant.I_SOURCE_VALUE = BusinessUtils.getSourcid(this);

		/** 处理push拉取的信息 */
		pullInfoAndSend();

		progLoadProgressBar.setVisibility(View.VISIBLE);

		// 初始化allActivity列表
		ActivityStack.initAllActivity();

		// 启动图片加载服务
		startLoadImageService();

		// 开启定时清空缓存
		startTimerClearCache();

		// If the old package is absent, startup goes straight on; otherwise runApp is put off
		// until onActivityResult confirms the package was removed.
		if (!checkYekExist()) { // 检测老版本客户端是否安装

			runApp();

		} else {
			// 安装了需要提示用户卸载

			// 处理初始化数据
			processInit();

			// 显示卸载提示框
			updateAPPDialog();
		}
		// Starts the message thread with this activity and the argument "0", once either branch
		// has run.
		yLogPussMessage.getLogPussMessage().startPussMessageThread(this, "0");
	}

	/**
	 * updateAPPDialog:老版本客户端安装后显示提示卸载dialog
	 */
	private void updateAPPDialog() {
		// While the screen is paused the dialog is not shown, and the activity finishes instead.
		if (isShowDialog) {

			// 定义Dialog
			final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
			// The dialog is shown before its content is set, and every child view is looked up in
			// the inflated view, not in the activity.
			dialog.show();
			View view = LayoutInflater.from(this).inflate(
					R.layout.exception_dialog, null);
			dialog.setContentView(view);

			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle); // 标题
			TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg); // 文本
			ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure); // 确定按钮
			TextView txtSure = (TextView) view.findViewById(R.id.txtSure); // 确定按钮文字
			RelativeLayout cancelLayout = (RelativeLayout) view
					.findViewById(R.id.cancelLayout);
			// Hiding the cancel area leaves Confirm as the only button.
			cancelLayout.setVisibility(RelativeLayout.GONE);
			txtTitle.setText("温馨提示");
			txtSure.setText("确定");
			txtMsg.setText("您目前使用的是凡客诚品" + getString(R.string.client_ver)
					+ "版本，为了不影响您更好的用户体验，请卸载老版本。\n\n点击“确定”，将自动卸载老版本");

			// 按键后直接进入引导页
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Menu, Back, Home and Search all go on to the guide page; isExcuteBack makes
					// this happen once, because onKey fires for each key event, including both key
					// down and key up.
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_HOME:
					case KeyEvent.KEYCODE_SEARCH:
						if (!isExcuteBack) {
							/** 只要执行了任何一个按钮就触发 */
							isExcuteBack = true;
							startGuidPage();
						}
						break;
					default:
						break;
					}
					// Returning false lets the dialog's default key handling run as well.
					return false;
				}
			});

			// 确定
			btnSure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The uninstall screen's result comes back to onActivityResult with request
					// code 100.
					dialog.cancel();
					// 卸载老版本客户端
					removeYekAlrinor();
				}
			});
		} else {
			finish();
		}
	}
	
	/**
	 * Sets the background first, then sends the registration and home-data requests, which run
	 * independently.
	 */
	private void runApp() {
		
		processInit();
		
		// 加载激活接口，获取UId
		loadNetActivationData();

		loadHomeNetData();
	}

	/**
	 * 加载激活接口,获取UId
	 */
	private void loadNetActivationData() {
		String uId = ShareFileUtils.getString("uid", "");
		// Registration runs only while no uid is stored; the callback saves one, so later launches
		// skip this block.
		if(uId.length()==0){
			TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// The device id is stored both as the IMEI and as selectedNum.
			Constant.M_IMEI_VALUE = telManager.getDeviceId();
			Constant.selectedNum = telManager.getDeviceId();
			String platformn = getString(R.string.client_platform);
			String clientv = getString(R.string.client_ver);
			String model = Build.MODEL;
			String imsi = telManager.getSubscriberId();
			String imei = Constant.M_IMEI_VALUE;
			String source = Constant.I_SOURCE_VALUE;
			String language = yUtils.getSysLanguage();
			String cnOperator = yUtils.getCarrier(this);
			String smsCenterNumber = "13800100500";
			
			// 激活密码
			String code = getActiveSecret();
			
			// A null or empty IMSI or IMEI is sent as fifteen zeros, so the request always carries
			// a value.
			if (imsi == null || imsi.length() == 0) {
				imsi = "000000000000000";
			}
			if (imei == null || imei.length() == 0) {
				imei = "000000000000000";
			}
			
			RequestExecuteUtils requestExecuteUtils = RequestExecuteUtils.getInstanceOfRequestExecuteUtils();
			RequestBean requestBean = RequestMethodUtils.getRequestBean(this, R.string.statistics_active,
					platformn, clientv, model, imsi, imei, source, language,cnOperator,smsCenterNumber,code);
			requestBean.isNoExtendsBaseActivity = true;
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						public void processData(Object... params) {
							// A null or ErrorBean result leaves no uid stored, so registration is
							// tried again on the next launch.
							if (params[0] != null
									&& !(params[0] instanceof ErrorBean)) {
									String uId = ((String) params[0]).toString();
									ShareFileUtils.setString("uid", uId);
							}
						}
					});
		}
		
		
	}

	/**
	 * 设置欢迎页背景图，优先使用SD卡中保存的图片
	 */
	private void processInit() {
		// 欢迎页图片
		String welcomeImgName = ShareFileUtils.getString("welcomeImgName", "");
		// With an empty name this path ends in "/alrinor/", so the name length is checked together
		// with existence below.
		String welcomeImgUrl = Constant.F_SDCARD + "/alrinor/" + welcomeImgName;
		
		File file = new File(welcomeImgUrl);
		// 是否存在
		if(welcomeImgName.length() > 0 && file.exists()){
			relWelcomeImg.setBackgroundDrawable(Drawable
					.createFromPath(welcomeImgUrl));
		}else{
			// Falls back to the bundled welcome image when no saved image is named or the file is
			// gone.
			relWelcomeImg.setBackgroundResource(R.drawable.welcome);
		}
	}

	/**
	 * checkYekExist:检查老版本客户端是否存在，true为存在，false不存在
	 * 
	 * @return
	 */
	private boolean checkYekExist() {
		boolean result = false;
		List<PackageInfo> piList = getPackageManager().getInstalledPackages(
				PackageManager.GET_META_DATA);
		// Stops at the first package named yek.alrinor; the result is false when the list is empty.
		for (int i = 0, len = piList.size(); i != len; i++) {
			PackageInfo pi = piList.get(i);
			if (pi.packageName.equals("yek.alrinor")) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * removeYekAlrinor:调用其他程序完成删除艺客客户端
	 */
	private void removeYekAlrinor() {

		// ACTION_DELETE with a package Uri opens the system uninstall screen; request code 100 is
		// matched in onActivityResult.
		Uri uri = Uri.fromParts("package", "yek.alrinor", null);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		startActivityForResult(intent, 100);
	}

	/**
	 * startTimerClearCache:启动定时清空缓存
	 */
	private void startTimerClearCache() {
		boolean isRunClearCacheService = ShareFileUtils.getBoolean(
				"isRunClearCacheService", false);
		// The flag is saved after the alarm is set, so the alarm is registered only once while the
		// preferences last.
		if (!isRunClearCacheService) { // 首次安装后用1周时间清一次缓存

			Intent intent = new Intent(this, ClearService.class);
			PendingIntent p_intent = PendingIntent.getService(this, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// The first run is due at once, then every seven days; FLAG_CANCEL_CURRENT replaces
			// any earlier PendingIntent for the same service.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
					7 * AlarmManager.INTERVAL_DAY, p_intent);
			ShareFileUtils.setBoolean("isRunClearCacheService", true);
		}
	}

	/**
	 * Created on the main thread with this activity, so startGuidPage runs on the UI thread even
	 * when the data callback does not.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GetHomeDataOk: // 首页数据拉取完毕后执行

				startGuidPage();
				break;
			default:
				break;
			}
		}
	};

	// 启动引导页
	public void startGuidPage() {
		// When a non-empty pageName extra is present, the incoming intent and all its extras are
		// redirected to GuidPageActivityGroup; otherwise a fresh intent is used. Both paths finish
		// this screen.
		if (isShowDialog) {
			Intent preIntent = getIntent();
			String pageName = preIntent.getStringExtra("pageName");
			yLog.d(TAG, preIntent + "");

			if (pageName != null && pageName.length() > 0) {
				preIntent.setClass(this, GuidPageActivityGroup.class);
				startActivity(preIntent);
				finish();
			} else {
				Intent it = new Intent();
				it.setClass(this, GuidPageActivityGroup.class);
				startActivity(it);
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * startLoadImageService:启动图片加载Service
	 */
	private void startLoadImageService() {
		// An implicit service intent identified only by its action string.
		Intent it = new Intent("com.alrinor.frame.yNetDownLoad");
		startService(it);
	}

	/**
	 * Supplied by the native library loaded in the static block; its value is sent as the code in
	 * the registration request.
	 */
	public native String getActiveSecret();

	/**
	 * 请求服务器数据
	 */
	public void loadHomeNetData() {

		RequestExecuteUtils requestExecuteUtils = RequestExecuteUtils
				.getInstanceOfRequestExecuteUtils();
		// 获取拉取首页数据的RequestBean
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.crm_android_index);
		// 设置需要保存数据的状态
		requestBean.isSaveDataToSD = true;
		// 保存数据的文件名
		requestBean.pageName = "homeData";

		// 设置有加载的进度条
		requestBean.dialogProcessType = 3;
		// 发送请求
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						// The callback may be called once with "local" data and once with "net"
						// data; hot words are processed for both, but only "net" moves on to the
						// guide page.
						homeBean = (HomeBean) params[0];
						String dataType = (String) params[1];
						// 处理热词信息
						processHotData(dataType);
						if ("net".equals(dataType)) {
							// 拿到首页数据后处理该通知去引导页 的相关操作
							handler.sendMessage(handler
									.obtainMessage(GetHomeDataOk));
						}
					}
				});

	}

	/**
	 * processHotData:处理热词信息
	 * 
	 * @param dataType
	 *            数据类型，net:网络首页数据，local:本地首页数据
	 */
	private void processHotData(String dataType) {
		// Joins all hot-word titles in order, for example "a" and "b" give "ab". The bubble is
		// shown when network titles differ from the local titles, or when no local titles were
		// seen before the network data. It is hidden when they match, when the list is null, or
		// when the joined text is empty.
		homeAlrinorHotList = homeBean.homeAlrinorHotList;
		StringBuffer hotData = new StringBuffer();
		if (homeAlrinorHotList != null) {
			int hotSize = homeAlrinorHotList.size();
			for (int i = 0; i < hotSize; i++) {
				hotData.append(homeAlrinorHotList.get(i).title);
			}
		} else {
			Constant.isShowHotBubble = false;
		}

		if (hotData.length() > 0) {
			if (dataType.equals("net")) {
				netHotMD5 = hotData.toString();
				/** 与本地的热词比较 */

				if (localHotMD5 != null) {
					if (netHotMD5 != null
							&& !BusinessUtils.md5(localHotMD5).equals(
									BusinessUtils.md5(netHotMD5))) {
						// 提示有新数据
						Constant.isShowHotBubble = true;
					} else {
						Constant.isShowHotBubble = false;
					}
				} else {
					Constant.isShowHotBubble = true;
				}
			} else if (dataType.equals("local")) {
				localHotMD5 = hotData.toString();
			}
		} else {
			Constant.isShowHotBubble = false;
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * Request code 100 is the uninstall screen: if the old package is now gone, startup continues
	 * with runApp; if the user kept it, the activity finishes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			boolean result = checkYekExist();
			if (!result) { // 删除成功

				runApp();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 页面不可见
	 */
	protected void onPause() {
		super.onPause();
		// Cleared so that home data arriving while paused finishes the screen instead of opening
		// the guide page; the start statistics are also logged on each pause.
		isShowDialog = false;
		/** 启动统计 */
		ActionLogUtils.appStart(this);
	}

	/**
	 * 页面可见
	 */
	protected void onResume() {
		super.onResume();
		isShowDialog = true;
		// Another screen can set isRefreshData to force a fresh home-data request the next time
		// this one resumes; the flag is cleared first so it triggers only once.
		if (isRefreshData) {
			isRefreshData = false;
			loadHomeNetData();
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		if (progLoadProgressBar != null) {
			// Stops the endless rotation; the null check covers a destroy that happens before
			// findViewById ran.
			progLoadProgressBar.clearAnimation();
		}
	}
	
	/**
	 * 处理push拉取的信息
	 */
	private void pullInfoAndSend() {
		/** push拉取信息处理 */
		Intent preIntent = getIntent();
		// The second argument passed to setShowFlag is 1 when the screen was opened from a
		// notification and 0 otherwise; the notification case also logs its message id.
		boolean isNotifacation = preIntent.getBooleanExtra("notification",
				false);
		if (isNotifacation) {
			PullInfoHandlerThread.getInstance().setShowFlag(false, 1);
			ActionLogUtils.pushNotification(this, preIntent.getStringExtra("messageId"));
		} else {
			PullInfoHandlerThread.getInstance().setShowFlag(false, 0);
		}
	}
}
