/*
 * Hosts a bottom tab bar and a ViewFlipper in which child pages run as activities of this
 * ActivityGroup, started through its LocalActivityManager. Navigation state lives in
 * ActivityStack's two parallel stacks: labelStack holds manager labels and activityStack holds
 * bare class names. Pages are shown through subStartActivity, which pushes both stacks on forward
 * moves, sets toolbar visibility and swaps in the started window's decor view. backPage pops both
 * stacks, destroys popped non-tab pages and re-shows the new top. Three loading flags, set by the
 * show methods and cleared together by hideLoading, decide how Back, Search and the options menu
 * behave.
 */
package com.alrinor.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrinor.activity.dataexp.UEHandler;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.pullinfo.PullInfoHandlerThread;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 引导主页面框架
 */
public class GuidPageActivityGroup extends ActivityGroup implements
		View.OnClickListener {
	// container:承载页面的容器
	public ViewFlipper container;
	/**
	 * The five tab buttons all route to this class's onClick, and initToolBar swaps their images
	 * to mark the selected one.
	 */
	private ImageView home,//首页
			classify,     //分类
			myAlrinor,      //我的凡客
			shopCar,      //购物车
			more;         //更多
	public LinearLayout linToolBar;

	// 浮层：包括文字和旋转圆圈
	private LinearLayout shadeBg;
	private TextView quanMsg;
	private RelativeLayout quanquanLayout;

	/**
	 * Spinner inside quanquanLayout; each show method starts rotateAnimation on it and hideLoading
	 * clears it.
	 */
	private ImageView quanquan;

	/**
	 * Both animations are loaded once in findViewById and reused by every show call, so they must
	 * not be touched before onCreate runs.
	 */
	private Animation rotateAnimation;
	private Animation alphaAnimation;

	private final String TAG = "GuidPageActivityGroup";

	// 购物车数量
	private TextView shopcar_num;

	private LinearLayout shopCarNumLayout;

	/**
	 * Static handle to the most recently created group, set in onCreate; recyclePageBmp and
	 * ExitApp reach the LocalActivityManager and finish() through it.
	 */
	public static GuidPageActivityGroup context;

	// 是否显示提示退出对话框[true:显示][false:不显示]
	public boolean isShowExitDialog;

	// 是否显示正在加载框
	public boolean isShownLoading = false;

	/** 标记只显示一个浮层，显示的时候不可以退出该页面 */
	public boolean isShownLoadingSingle = false;

	/** 禁用物理按键的浮层，含文字和旋转*/
	public boolean isShowLoadingAndDisableKey = false;

	// 返回时是否需要连同地址页面一起退出
	public static boolean isBackTwo = false;

	/**
	 * Installed as the process-wide default uncaught exception handler in onCreate.
	 */
	private UEHandler uEHandler;

	/**
	 * Label used when the MyAlrinor tab is tapped while logged in; starts as the bare class name
	 * and is replaced by the timestamped label each time subStartActivity opens a new
	 * MyAlrinorActivity.
	 */
	private String myAlrinorPageName = "MyAlrinorActivity";

	// 用于过滤掉对话框弹出后的第一次按键事件
	private boolean isExcuteBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uEHandler = new UEHandler();
		// Installed before any view setup, so an exception thrown later in onCreate already
		// reaches this handler.
		Thread.setDefaultUncaughtExceptionHandler(uEHandler);

		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, and the findViewById helper below
		// reads this layout, so the order of these calls matters.
		setContentView(R.layout.guidpage);
		// Assigned before the first subStartActivity call because recyclePageBmp, which that call
		// can reach, uses context to get the LocalActivityManager.
		context = this;
		ShareFileUtils.setContext(this);
		findViewById();
		setListener();
		// Starts with the shade and spinner hidden and all three loading flags false.
		hideLoading();

		// goToTargetPage returns true only when the launch intent carries a non-empty "pageName";
		// otherwise Home opens, and on an empty labelStack it gets the plain label "HomeActivity".
		if (!goToTargetPage()) {
			// 没有指定跳转页面时进入首页
			Intent intent = new Intent();
			subStartActivity(intent, null, "HomeActivity", true, false);
		}
	}

	/**
	 * Delegates drawing of the shop-car badge count to BusinessUtils, using the badge TextView
	 * found at startup.
	 */
	public void drawShopNum(int num) {
		BusinessUtils.drawShopCarNum(shopcar_num, num);
	}

	/**
	 * A no-argument overload of Activity.findViewById(int); every lookup reads the guidpage
	 * layout, so it must run after setContentView.
	 */
	private void findViewById() {
		container = (ViewFlipper) findViewById(R.id.contentView);
		home = (ImageView) findViewById(R.id.imgHome);
		classify = (ImageView) findViewById(R.id.imgClassify);
		myAlrinor = (ImageView) findViewById(R.id.imgMyAlrinor);
		shopCar = (ImageView) findViewById(R.id.imgShopCar);
		more = (ImageView) findViewById(R.id.imgMore);
		linToolBar = (LinearLayout) findViewById(R.id.linToolBar);
		shopcar_num = (TextView) findViewById(R.id.textShopCarNum);
		shopCarNumLayout = (LinearLayout) findViewById(R.id.shopCarNumLayout);

		// 初始化浮层
		shadeBg = (LinearLayout) findViewById(R.id.shadeBg);
		quanMsg = (TextView) findViewById(R.id.quanMsg);
		quanquanLayout = (RelativeLayout) findViewById(R.id.quanquanLayout);
		quanquan = (ImageView) findViewById(R.id.quanquan);

		// 初始化圆圈动画
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		// Replaces whatever interpolator the resource set, so the spinner turns at a constant
		// rate.
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);

		// 初始化背景半透明动画
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.shade_alpha);

	}

	/**
	 * All five tabs share this activity's onClick, which tells them apart by view id.
	 */
	private void setListener() {
		home.setOnClickListener(this);
		classify.setOnClickListener(this);
		myAlrinor.setOnClickListener(this);
		shopCar.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	/**
	 * Sets isShownLoadingSingle: while it is up, Back only hides the layer and stays on the
	 * current page.
	 */
	public void showLoadingAndStay() {

		showAlphaBg();

		isShownLoadingSingle = true;

		// 初始化浮层文字
		quanMsg.setText("正在载入...");
		// 让旋转圆圈画面显示
		quanquanLayout.setVisibility(View.VISIBLE);
		// 让圆圈旋转
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 * 不消失并禁用物理返回按键
	 */
	public void showProgressDialogAndDisableKey() {

		showAlphaBg();

		// With this flag set, Back is consumed with no effect, Search is ignored and the options
		// menu is refused until hideLoading runs.
		isShowLoadingAndDisableKey = true;

		// 初始化浮层文字
		quanMsg.setText("正在载入...");
		// 让旋转圆圈画面显示
		quanquanLayout.setVisibility(View.VISIBLE);
		// 让圆圈旋转
		quanquan.startAnimation(rotateAnimation);
	}

	public void showLoading() {

		showAlphaBg();
		quanMsg.setText("正在载入...");
		// With isShownLoading set, Back hides the layer and also leaves the page through backPage;
		// onKeyDown tests this flag first, so it wins if several flags are set at once.
		isShownLoading = true;
		// 让旋转圆圈画面显示
		quanquanLayout.setVisibility(View.VISIBLE);
		// 让圆圈旋转
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 * The msg overloads append "..."; a msg of "Saving" shows "Saving...", and a null msg shows
	 * "null...".
	 */
	public void showLoadingAndStay(String msg) {

		showAlphaBg();

		isShownLoadingSingle = true;

		// 初始化浮层文字
		quanMsg.setText(msg + "...");
		// 让旋转圆圈画面显示
		quanquanLayout.setVisibility(View.VISIBLE);
		// 让圆圈旋转
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 * 不消失并禁用物理返回按键
	 * 
	 * @param msg
	 */
	public void showProgressDialogAndDisableKey(String msg) {

		showAlphaBg();

		isShowLoadingAndDisableKey = true;

		// 初始化浮层文字
		quanMsg.setText(msg + "...");
		// 让旋转圆圈画面显示
		quanquanLayout.setVisibility(View.VISIBLE);
		// 让圆圈旋转
		quanquan.startAnimation(rotateAnimation);
	}

	public void showLoading(String msg) {

		showAlphaBg();
		quanMsg.setText(msg + "...");
		isShownLoading = true;
		// 让旋转圆圈画面显示
		quanquanLayout.setVisibility(View.VISIBLE);
		// 让圆圈旋转
		quanquan.startAnimation(rotateAnimation);
	}

	public void hideLoading() {

		// Clears all three flags together, whichever show call set them, and stops both the
		// spinner and shade animations.
		hidAlphaBg();
		isShownLoading = false;
		// 隐藏浮层
		isShownLoadingSingle = false;
		isShowLoadingAndDisableKey = false;
		// 让旋转圆圈消失
		quanquanLayout.setVisibility(View.GONE);
		// 停止圆圈旋转
		quanquan.clearAnimation();
		shadeBg.clearAnimation();
	}

	public void showAlphaBg() {

		// Registering this listener makes the shade clickable, so taps land on it instead of the
		// page beneath; onClick has no case for its id, so such taps do nothing.
		shadeBg.setOnClickListener(this);

		// 让浮层背景显示
		shadeBg.setVisibility(View.VISIBLE);

		// The fade replays on every call; onMenuOpened also calls this, so the shade also dims the
		// page behind the options menu.
		shadeBg.startAnimation(alphaAnimation);
	}

	/**
	 * Only hides the shade; flags and animations are reset by hideLoading, not here.
	 */
	public void hidAlphaBg() {

		// 隐藏遮罩层
		shadeBg.setVisibility(View.GONE);
	}

	/**
	 * 在容器中启动指定页面
	 * 
	 * @param intent
	 *            [跳转的意图]
	 * @param activityLabel
	 *            [返回时使用的activity别名]
	 * @param activityName
	 *            [页面名称]
	 * @param isNewActivity
	 *            [是否以新的别名开启页面]
	 * @param isBack
	 *            [是否为返回操作]
	 */
	public void subStartActivity(Intent intent, String activityLabel,
			String activityName, boolean isNewActivity, boolean isBack) {

		// Stays empty on the back path, which passes activityName straight to getClassByName.
		String activityClassName = "";
		// 切换到主模块页面时，回收其上的页面
		if ("HomeActivity".equals(activityName)
				|| "CategoryActivity".equals(activityName)
				|| "ShopcarActivity".equals(activityName)
				|| "MyAlrinorActivity".equals(activityName)
				|| "MoreActivity".equals(activityName)) {
			// Opening a tab root first unwinds the stack: recyclePageBmp destroys every page above
			// the nearest tab root.
			recyclePageBmp();
		}

		// 如果跳转的是搜索页面，则需要把其它的搜索页面都关闭掉
		if (activityName.equals("SearchActivity")) {
			// 清除对应堆栈中的Activity类名
			String activityLable = ActivityStack
					.removeStack("SearchActivity");

			// 删除添加到ActivityManager中的Activity
			if (activityLable.length() > 0) {
				getLocalActivityManager().destroyActivity(activityLable, true);
			}
			// Forces a fresh, timestamped forward start for search pages, even when backPage
			// passes SearchActivity as the page to re-show.
			isNewActivity = true;
			isBack = false;
		}

		// 判断是否显示底部
		Boolean isShowBar = false;
		// The toolbar table is keyed by bare class name, so a timestamped label like
		// "MyAlrinorActivity@1700000000000" is cut at '@' before the lookup. A name missing from the
		// table hides the bar.
		if (activityName.contains("@")) {
			isShowBar = ActivityStack.allActivity
					.get(activityName.split("@")[0]);
		} else {
			isShowBar = ActivityStack.allActivity.get(activityName);
		}
		// The null check is needed because get returns null for names missing from the table, and
		// unboxing null would throw.
		if (isShowBar != null && isShowBar) {
			linToolBar.setVisibility(View.VISIBLE);
			shopCarNumLayout.setVisibility(View.VISIBLE);
		} else {
			linToolBar.setVisibility(View.GONE);
			shopCarNumLayout.setVisibility(View.GONE);
		}

		if (!isBack) {

			// 页面在LocalActivityManager中的别名
			String pageLabel;
			// Uses contains, so any name holding "HomeActivity" or "ShopcarActivity", timestamped
			// or not, takes the else branch.
			if (!activityName.contains("HomeActivity")
					&& !activityName.contains("ShopcarActivity")) {
				if (isNewActivity) {
					// Each open gets its own manager entry: "ProductListActivity" becomes
					// "ProductListActivity@" plus the current millis, while activityStack gets the
					// bare name.
					pageLabel = activityName + "@" + System.currentTimeMillis();
					if ("MyAlrinorActivity".equals(activityName)) {
						// The MyAlrinor tab button reopens this exact instance later through
						// myAlrinorPageName.
						myAlrinorPageName = pageLabel;
					}
					activityClassName = activityName;
				} else {
					// Reuses the given label as is; for "MyAlrinorActivity@1700000000000" the
					// class name becomes "MyAlrinorActivity", because getClassByName needs the
					// bare name.
					pageLabel = activityName;
					activityClassName = activityName;
					if (activityName.contains("@")) {
						activityClassName = activityName.split("@")[0];
					}
				}
				ActivityStack.labelStack.push(pageLabel);
				ActivityStack.activityStack.push(activityClassName);
			} else {
				// Home and Shopcar keep their bare label unless a new instance is asked for while
				// that label is already on labelStack; then they get a timestamp like other pages.
				if (isNewActivity
						&& ActivityStack.labelStack.contains(activityName)) {
					pageLabel = activityName + "@" + System.currentTimeMillis();
					ActivityStack.labelStack.push(pageLabel);
					activityClassName = activityName;
					ActivityStack.activityStack.push(activityClassName);
				} else {
					pageLabel = activityName;
					ActivityStack.labelStack.push(activityName);
					activityClassName = activityName;
					ActivityStack.activityStack.push(activityClassName);
				}
			}

			// 将要跳转的页面添加进屏幕
			container.removeAllViews();
			yLog.i("nullpoiont", pageLabel + "@" + activityClassName + "@"
					+ ActivityStack.getClassByName(activityClassName) + "@"
					+ intent);
			intent.setClass(this,
					ActivityStack.getClassByName(activityClassName));
			// The label passed here is the key the manager later uses for destroyActivity in
			// backPage and recyclePageBmp.
			Window window = getLocalActivityManager().startActivity(
					pageLabel, intent);
			container.addView(window.getDecorView());
		} else {
			// Nothing is pushed here: the label and class name come from the stack tops that
			// backPage left in place.
			container.removeAllViews();
			yLog.i("nullpoiont2", activityLabel + "@" + activityName + "@"
					+ ActivityStack.getClassByName(activityName) + "@" + intent);
			intent.setClass(this, ActivityStack.getClassByName(activityName));
			Window window = getLocalActivityManager().startActivity(
					activityLabel, intent);
			container.addView(window.getDecorView());
		}
	}

	/**
	 * 显示提示退出对话框
	 */
	public void showExitDialogBy() {

		// 添加过滤掉第一次按键事件
		isExcuteBack = true;
		// Stays true while the dialog is up; every close path below sets it back to false.
		isShowExitDialog = true;

		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(layout);

		TextView txtMsg = (TextView) layout.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) layout.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) layout.findViewById(R.id.btnCancel);
		txtMsg.setText(getString(R.string.exitContent));
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// isExcuteBack is true for the first key event after the dialog opens, so only a
				// later Back cancels; Search cancels at once, and returning false never marks the
				// event as handled.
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

		// 点击确定退出程序
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				isShowExitDialog = false;
				// The dialog is cancelled before ExitApp starts finishing activities.
				ExitApp();
			}
		});

		// 点击取消关闭对话框
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowExitDialog = false;
				dialog.cancel();
			}
		});

	}

	public void backPage() {

		// Set on every Back handled here, before branching, even when only the exit dialog opens.
		ProductBigPicDataBridge.resultCode = 101;

		String temp = ActivityStack.activityStack.peek();

		// activityStack holds bare class names, so contains matches any Home entry on top.
		if (temp.contains("HomeActivity")) {
			showExitDialogBy();
		} else {

			// 需要连退两页时，先关闭地址页面
			temp = ActivityStack.labelStack.peek();
			// When isBackTwo is set and an address page is on top, that page is destroyed and
			// popped first, so the pops below also remove the page beneath it and one Back leaves
			// two pages. The flag is reset either way.
			if (isBackTwo
					&& (temp.contains("AddressManagerActivity") || temp
							.contains("AddressListActivity"))) {
				getLocalActivityManager().destroyActivity(temp, true);
				ActivityStack.popStack();
			}
			isBackTwo = false;

			// Both stacks are popped in step; each forward push adds to both, and they must stay
			// the same depth for peek to pair a label with its class.
			String tempPopActivity = ActivityStack.activityStack.pop();
			String tempPopLabelActivity = ActivityStack.labelStack.pop();

			String highActivity = ActivityStack.activityStack.peek();

			// Re-highlights the tab of the page now on top; a page whose name holds no tab name
			// leaves the images as they are.
			if (highActivity
					.contains("HomeActivity")) {
				initToolBar(0);
			} else if (highActivity
					.contains("CategoryActivity")) {
				initToolBar(1);
			} else if (highActivity
					.contains("ShopcarActivity")) {
				initToolBar(2);
			} else if (highActivity
					.contains("MyAlrinorActivity")) {
				initToolBar(3);
			} else if (highActivity
					.contains("MoreActivity")) {
				initToolBar(4);
			}
			// Only pages other than tab roots and search are destroyed; those stay registered in
			// the LocalActivityManager under their labels.
			if (!tempPopActivity.contains("HomeActivity")
					&& !tempPopActivity
							.contains("CategoryActivity")
					&& !tempPopActivity
							.contains("ShopcarActivity")
					&& !tempPopActivity
							.contains("MyAlrinorActivity")
					&& !tempPopActivity.contains("MoreActivity")
					&& !tempPopActivity
							.contains("SearchActivity")) {
				getLocalActivityManager().destroyActivity(tempPopLabelActivity,
						true);
			}
			Intent intent = new Intent();
			// Re-shows the new top through the back path, passing its label and class name as they
			// sit on the stacks.
			subStartActivity(intent, ActivityStack.labelStack.peek(),
					ActivityStack.activityStack.peek(), false, true);
		}
	}

	/** 捕获返回键和搜索键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When isShowHomePage is false, every key returns false here and super.onKeyDown is
		// skipped.
		if (Constant.isShowHomePage) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (isShownLoading) {

					// 关闭临时的浮层
					hideLoading();
					// 退出当前页面
					backPage();
				} else if (isShownLoadingSingle) {

					// 关闭临时的浮层
					hideLoading();
				} else if (!isShowLoadingAndDisableKey) {

					// 获取当前运行的界面
					String currPageLabel = ActivityStack.activityStack.peek();
					// Exact match on bare class names; LoginActivityBar counts as a root because
					// the MyAlrinor tab opens it when logged out.
					if (currPageLabel
							.equals("HomeActivity")
							|| currPageLabel
									.equals("CategoryActivity")
							|| currPageLabel
									.equals("ShopcarActivity")
							|| currPageLabel
									.equals("MyAlrinorActivity")
							|| currPageLabel
									.equals("MoreActivity")
							|| currPageLabel
									.equals("LoginActivityBar")) {

						showExitDialogBy();
					} else {
						backPage();
					}
				}
				// Back is always consumed while the home page is shown, even when the disable-key
				// flag makes it do nothing.
				return true;

			} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {

				if (isShownLoading || isShownLoadingSingle
						|| isShowLoadingAndDisableKey) {
					// 加载中不处理搜索键
				} else {
					// 获取当前运行的界面
					String currPageLabel = ActivityStack.activityStack.peek();
					// Search opens SearchActivity only from these four pages; elsewhere the key
					// falls through to super.
					if (currPageLabel.equals("HomeActivity")
							|| currPageLabel
									.equals("NineGridBrowseActivity")
							|| currPageLabel
									.equals("ProductDetailActivity")
							|| currPageLabel
									.equals("ProductListActivity")) {

						Intent intent = new Intent();
						subStartActivity(intent, null,
								"SearchActivity", false,
								false);
						return true;
					}
				}
			}
			return super.onKeyDown(keyCode, event);

		}
		return false;
	}

	// 把旧的页面保存的背景图片回收
	public void recyclePageBmp() {

		// 把旧的页面保存的背景图片回收
		String topPageLabel = "";
		// Guards the peek against an empty stack; an empty label skips the loop.
		if (ActivityStack.activityStack.size() > 0) {
			topPageLabel = ActivityStack.activityStack.peek();
		}

		// Pops until a tab root is on top: with [HomeActivity, ProductListActivity,
		// ProductDetailActivity] it destroys ProductDetailActivity, then ProductListActivity, and
		// stops at HomeActivity.
		while (topPageLabel.length() > 0
				&& !"HomeActivity".equals(topPageLabel)
				&& !"CategoryActivity".equals(topPageLabel)
				&& !"ShopcarActivity".equals(topPageLabel)
				&& !"MyAlrinorActivity".equals(topPageLabel)
				&& !"MoreActivity".equals(topPageLabel)) {

			// The label is read before ActivityStack.popStack, so it is still at hand for
			// destroyActivity.
			String topManagerLabel = ActivityStack.labelStack.peek();
			ActivityStack.popStack();
			context.getLocalActivityManager().destroyActivity(topManagerLabel,
					true);
			yLog.i("recycleBmp", topPageLabel);
			if (ActivityStack.activityStack.size() > 0) {
				topPageLabel = ActivityStack.activityStack.peek();
			}
		}
	}

	public void ExitApp() {
		// 如果用户开启了消息提醒服务，则应用程序退出以后，创建Intent
		if (1 == PullInfoHandlerThread.getInstance().getClientPullInfo(this).c_switch) {
			Intent pullIntent = new Intent(
					"com.alrinor.pullinfo.service.PullInfoService");
			// 启动Service
			GuidPageActivityGroup.this.startService(pullIntent);
		}

		PullInfoHandlerThread.getInstance().setShowFlag(true, 0);

		Intent itt = new Intent("com.alrinor.frame.yLogPussMessageService");
		context.startService(itt);

		// Clears the image cache and, on the next line, the stored stacks, before the download
		// service is stopped.
		yImageCache.clearCache();
		// 清空全部存储的设置以及堆栈
		ActivityStack.clearActivity();

		// 停止下载服务
		Intent it = new Intent("com.alrinor.frame.yNetDownLoad");
		stopService(it);

		// 恢复默认的第一次显示时间
		Constant.AUTO_SHOW_TIME = 1000;
		// 记录退出时的日志
		ActionLogUtils.appEnd(Constant.currPage);

		// Finishes the group first, then each Activity in contextList; the size is read once
		// because every pop shrinks the list.
		context.finish();
		int contextListSize = ActivityStack.contextList.size();
		for (int i = 0; i < contextListSize; i++) {
			Activity activity = ActivityStack.contextList.pop();
			if (activity != null)
				activity.finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Order values 1 to 6 put the items at indices 0 to 5, which onMenuOpened and
		// onOptionsMenuClosed address by position; index 3, for example, is item id 5.
		menu.add(Menu.NONE, 2, 1, "首页").setIcon(R.drawable.menu_icon_home);
		menu.add(Menu.NONE, 3, 2, "搜索").setIcon(R.drawable.menu_icon_search);
		menu.add(Menu.NONE, 4, 3, "购物车").setIcon(R.drawable.menu_icon_shopcar);
		menu.add(Menu.NONE, 5, 4, "我的订单").setIcon(R.drawable.menu_icon_myorder);
		menu.add(Menu.NONE, 6, 5, "我的收藏").setIcon(
				R.drawable.menu_icon_favorite);
		menu.add(Menu.NONE, 7, 6, "退出软件").setIcon(R.drawable.menu_icon_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();

		switch (item.getItemId()) {
		case 2:
			// The Home and Shopcar items also re-highlight their tab; Search does not.
			initToolBar(0);
			subStartActivity(intent, null, "HomeActivity", false, false);
			break;
		case 3:
			subStartActivity(intent, null,
					"SearchActivity", false, false);
			break;
		case 4:
			initToolBar(2);
			subStartActivity(intent, null, "ShopcarActivity", false, false);
			break;
		case 5:
			// An empty stored userId means not logged in. The target page travels in
			// P_TARGET_PAGE, and a LoginActivity entry on top is popped from both stacks, so
			// logins do not pile up.
			if (ShareFileUtils.getString("userId", "").length() == 0) {
				if (ActivityStack.activityStack.peek().contains(
						"LoginActivity")) {
					ActivityStack.popStack();
				}
				intent.putExtra(Constant.P_TARGET_PAGE, "MyOrderListActivity");
				subStartActivity(intent, null, "LoginActivity", true, false);
			} else {
				subStartActivity(intent, null, "MyOrderListActivity", true,
						false);
			}
			break;
		case 6:
			// Same login check as the orders item, with FavoriteActivity carried as the target
			// page.
			if (ShareFileUtils.getString("userId", "").length() == 0) {
				if (ActivityStack.activityStack.peek().contains(
						"LoginActivity")) {
					ActivityStack.popStack();
				}
				intent.putExtra(Constant.P_TARGET_PAGE, "FavoriteActivity");
				subStartActivity(intent, null, "LoginActivity", true, false);
			} else {
				subStartActivity(intent, null, "FavoriteActivity", true, false);
			}
			break;
		case 7:
			showExitDialogBy();
			break;
		}
		// Returns false after every selection, including the ones handled above.
		return false;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgHome:
			initToolBar(0);
			subStartActivity(intent, null, "HomeActivity", false, false);
			break;
		case R.id.imgClassify:
			initToolBar(1);
			subStartActivity(intent, null, "CategoryActivity", false, false);
			// Besides navigating, the Category tab logs a page event through ActionLogUtils.
			ActionLogUtils.pageEvent(context.getString(R.string.homepage),
					getString(R.string.Categoryview), "");
			break;
		case R.id.imgShopCar:
			initToolBar(2);
			subStartActivity(intent, null, "ShopcarActivity", false, false);
			break;
		case R.id.imgMyAlrinor:

			// The tab is highlighted before the login check, so it shows as selected on the login
			// page too.
			initToolBar(3);
			if (ShareFileUtils.getString("userId", "").length() == 0) {
				if (ActivityStack.activityStack.peek().contains(
						"LoginActivity")) {
					ActivityStack.popStack();
				}
				// Opens a fresh LoginActivityBar with no target-page extra, unlike the menu's
				// login path.
				subStartActivity(intent, null, "LoginActivityBar", true, false);
			} else {
				// Reopens the MyAlrinor instance created last, or the plain "MyAlrinorActivity" label
				// if none was created yet.
				subStartActivity(intent, null, myAlrinorPageName, false, false);
			}
			break;
		case R.id.imgMore:
			initToolBar(4);
			subStartActivity(intent, null, "MoreActivity", false, false);
			break;
		}
	}

	/**
	 * Resets all five tabs, then highlights one: 0 home, 1 classify, 2 shopcar, 3 myAlrinor, 4 more.
	 * Any other value leaves all tabs unselected.
	 */
	public void initToolBar(int witchMenu) {
		home.setImageResource(R.drawable.home_menu_home_normal);
		classify.setImageResource(R.drawable.home_menu_class_normal);
		myAlrinor.setImageResource(R.drawable.home_menu_myvancl_normal);
		shopCar.setImageResource(R.drawable.home_menu_shopping_normal);
		more.setImageResource(R.drawable.home_menu_more_normal);
		// 高亮选中的菜单
		switch (witchMenu) {
		case 0:
			home.setImageResource(R.drawable.home_menu_home_selected);
			break;
		case 1:
			classify.setImageResource(R.drawable.home_menu_class_selected);
			break;
		case 2:
			shopCar.setImageResource(R.drawable.home_menu_shopping_selected);
			break;
		case 3:
			myAlrinor.setImageResource(R.drawable.home_menu_myvancl_selected);
			break;
		case 4:
			more.setImageResource(R.drawable.home_menu_more_selected);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		if (Constant.isShowHomePage) {
			// 获取当前运行的界面
			String currPageLabel = ActivityStack.activityStack.peek();
			// These three pages refuse the menu outright, before the loading flags are checked.
			if ("AccountsCenterActivity"
					.equals(currPageLabel)
					|| "AccountsCenterGroupBuyActivity"
							.equals(currPageLabel)
					|| "AccountsCenterSecondKillActivity"
							.equals(currPageLabel)) {
				return false;
			}
			if (isShownLoading || isShownLoadingSingle
					|| isShowLoadingAndDisableKey) {// 加载页面时不显示菜单
				return false;
			} else {
				// The shade is shown while the menu is open; onOptionsMenuClosed hides it again.
				showAlphaBg();
			}

			// Disables the item for the page already on top, by index in onCreateOptionsMenu
			// order; login pages disable orders and favorites, indices 3 and 4.
			if (currPageLabel.equals("HomeActivity")) {
				menu.getItem(0).setEnabled(false);
			} else if (currPageLabel
					.equals("SearchActivity")) {
				menu.getItem(1).setEnabled(false);
			} else if (currPageLabel
					.equals("ShopcarActivity")) {
				menu.getItem(2).setEnabled(false);
			} else if (currPageLabel
					.equals("MyOrderListActivity")) {
				menu.getItem(3).setEnabled(false);
			} else if (currPageLabel
					.equals("FavoriteActivity")) {
				menu.getItem(4).setEnabled(false);
			} else if (currPageLabel.equals("LoginActivity")
					|| currPageLabel
							.equals("LoginActivityBar")
					|| currPageLabel
							.equals("SinaLoginActivity")) {
				menu.getItem(3).setEnabled(false);
				menu.getItem(4).setEnabled(false);
			}

			return super.onMenuOpened(featureId, menu);
		}
		return false;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {

		hidAlphaBg();
		// Re-enables all six items because the same Menu object is reused, and the disabled state
		// set in onMenuOpened would otherwise carry over to the next opening.
		menu.getItem(0).setEnabled(true);
		menu.getItem(1).setEnabled(true);
		menu.getItem(2).setEnabled(true);
		menu.getItem(3).setEnabled(true);
		menu.getItem(4).setEnabled(true);
		menu.getItem(5).setEnabled(true);

		super.onOptionsMenuClosed(menu);
	}

	private boolean goToTargetPage() {
		Intent preIntent = getIntent();
		String pageName = preIntent.getStringExtra("pageName");
		if (pageName != null && pageName.length() > 0) {
			// Turns on key and menu handling, and pushes Home onto both stacks without starting
			// it, so Back from the target page re-shows Home through backPage.
			Constant.isShowHomePage = true;
			ActivityStack.labelStack.push("HomeActivity");
			ActivityStack.activityStack
					.push("HomeActivity");
			yLog.d(TAG, "---target page:" + pageName);

			Intent tempIntent = new Intent();
			// 团购列表
			if ("GroupBuyActivity".equals(pageName)) {
				subStartActivity(tempIntent, null,
						"GroupBuyActivity", true, false);
			}
			// 团购详细页面，传入获取数据所需的参数（productcode,groupid）
			else if ("GroupBuyDetailActivity"
					.equals(pageName)) {
				// Extras are copied under the same key names they were read with; detail pages use
				// "productcode" or "productCode" depending on the page.
				tempIntent.putExtra("productcode",
						preIntent.getStringExtra("productcode"));
				tempIntent.putExtra("groupid",
						preIntent.getStringExtra("groupid"));
				subStartActivity(tempIntent, null,
						"GroupBuyDetailActivity", true,
						false);
			}
			// 秒杀
			else if ("SecondKillListActivity"
					.equals(pageName)) {
				subStartActivity(tempIntent, null,
						"SecondKillListActivity", true,
						false);
			} else if ("SecondKillProductDetailActivity"
					.equals(pageName)) {
				tempIntent.putExtra("productCode",
						preIntent.getStringExtra("productCode"));
				tempIntent.putExtra(
						"killId",
						preIntent.getStringExtra("killId"));
				subStartActivity(tempIntent, null,
						"SecondKillProductDetailActivity",
						true, false);
			} else if ("PanicBuyListActivity"
					.equals(pageName)) {
				subStartActivity(tempIntent, null,
						"PanicBuyListActivity", true,
						false);
			} else if ("PanicBuyProductDetailActivity"
					.equals(pageName)) {
				tempIntent.putExtra("productCode",
						preIntent.getStringExtra("productCode"));
				tempIntent.putExtra(
						"killId",
						preIntent.getStringExtra("killId"));
				subStartActivity(tempIntent, null,
						"PanicBuyProductDetailActivity",
						true, false);
			} else if ("AlrinorPopListActivity"
					.equals(pageName)) {
				subStartActivity(tempIntent, null,
						"AlrinorPopListActivity", true,
						false);
			}
			// Returns true whenever pageName was present, so onCreate does not open Home as well.
			return true;
		}
		return false;
	}
}
