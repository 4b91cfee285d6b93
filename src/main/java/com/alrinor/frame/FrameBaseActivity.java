/*
 * Abstract base Activity for the app's pages: of its abstract hooks only refresh is called here,
 * from onResume, while preLoad runs early in onCreate. onCreate installs an uncaught-exception
 * handler, caches the short class name and the start page name; pages whose name differs from the
 * start page get a no-title window, the shared RequestExecuteUtils instance and page-view timing
 * in Constant on each resume and pause. Every setContentView override wires an optional back
 * button and adds a global loading overlay (shade plus spinning image), which the show and hide
 * loading methods toggle. The overlay fields stay null until setContentView has run, so loading
 * calls, including the hideLoading in onPause, depend on it.
 */
package com.alrinor.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alrinor.activity.R;
import com.alrinor.activity.dataexp.UEHandler;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.WXLoginManager;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.ShareFileUtils;

public abstract class FrameBaseActivity extends Activity implements
		View.OnClickListener {

	public final String TAG = "FrameBaseActivity";
	public String LOG_TAG = TAG + "_log";

	protected abstract void loadLayout();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processBiz();

	public abstract void refresh(Object... param);

	/**
	 * Page id from ActionLogUtils for the current page; -1 means the page is not tracked, so
	 * onPause skips the page event. It stays -99 on the start page, where onResume never assigns
	 * it.
	 */
	private int pageId = -99;

	/**
	 * Runs in onCreate after the exception handler is installed and before the page name or start
	 * page is read; empty by default.
	 */
	protected void preLoad() {

	}

	public RequestBean requestBean;
	public RequestExecuteUtils requestExecuteUtils;
	public View vBack;
	/**
	 * Static, so each new page overwrites the same metrics in its onCreate.
	 */
	public static DisplayMetrics displayMetrics;

	/**
	 * Lifecycle marker: 1 created (non-start pages only), 2 started, 3 restarted, 4 resumed, 5
	 * paused, 6 stopped, 7 destroyed.
	 */
	public int pageState;
	public String currentPageName = null;
	/**
	 * Start page name from onCreate; the page whose name equals it skips the no-title request, the
	 * request helper, page timing and refresh.
	 */
	private String startPage = "";
	// 全程转转
	private LinearLayout shadeBg;
	private RelativeLayout quanquanLayout;
	private ImageView quanquan;
	private Animation rotateAnimation;
	private ViewGroup mViewGroup;
	
	/**
	 * Set by showLoading and showLoadingAndClick; hideLoading clears it together with the other
	 * two loading flags.
	 */
	public boolean isShownLoading = false;

	/**
	 * Only cleared in this class, by hideLoading.
	 */
	public boolean isShownLoadingSingle = false;
	
	/**
	 * Set by both showProgressDialogAndDisableKey overloads and cleared by hideLoading.
	 */
	public boolean isShowLoadingAndDisableKey = false;

	private UEHandler uEHandler;

	/**
	 * Empty hook taking a result code, cancel tag, request and callback; nothing in this class
	 * calls it.
	 */
	public void requestExceptionProcessBiz(String resultCode, int cancelTag,
			RequestBean bean, RequestExecuteUtils.DataCallback callBack) {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// bug收集
		uEHandler = new UEHandler();
		// The default handler is process-wide, so every page created replaces the previous handler
		// with a new UEHandler.
		Thread.setDefaultUncaughtExceptionHandler(uEHandler);
		
		// 预加载数据
		preLoad();

		yLog.i(LOG_TAG, this + "onCreate:");

		// 获得屏幕的像素值
		displayMetrics = yUtils.getDisplayMetrics(this);
		// -----获取当前页面-----------
		currentPageName = getLocalClassNameBySelf();

		// The start page name is cached in shared prefs under y_startPage; only when that value is
		// empty is it read through BusinessUtils and saved. Any exception is printed and leaves
		// startPage as it was.
		try {
			// 获取startpage
			startPage = ShareFileUtils.getString("y_startPage", "");
			if (startPage.length() == 0) {
				startPage = BusinessUtils.readStartPage("name");
				ShareFileUtils.setString("y_startPage", startPage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 触摸
		gestureDetector = new GestureDetector(this,
				new MyGestureDetector());
		// Listener for pages to attach to their views: it records the x of each ACTION_DOWN and
		// feeds events to the gesture detector only while that x lies from getLeft() to
		// getLeft()+50. E.g. with getLeft() 0, a down at x 30 is passed on, one at x 80 is not.
		gestureListener = new View.OnTouchListener() {
			public boolean marginTouchAllowed(View v, int x) {
				int l = v.getLeft();
				int r = v.getRight();
				return (x >= l && x <= l + 50);
			}

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) (event.getX());
					yLog.d(TAG, "lastX:" + lastX);
					break;
				}
				// Events after a down outside the margin return false without reaching the
				// detector, so no fling is seen for that gesture.
				return marginTouchAllowed(v, lastX) ? gestureDetector
						.onTouchEvent(event) : false;
			}
		};

		if (!currentPageName.equals(startPage)) {
			pageState = 1;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 全局
			requestExecuteUtils = RequestExecuteUtils
					.getInstanceOfRequestExecuteUtils();
		}
	}

	// h滑动判断
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * A fling finishes the page only when it moves right by more than 120 px, drifts vertically no
	 * more than 250 px and its horizontal speed exceeds 200; e.g. 150 px right at 300 px/s closes
	 * the page, while a leftward fling does nothing.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// 设置触摸事件，即：当页面滑动时，执行finish操作
					finish();
				}
			} catch (Exception e) {
			}
			// The fling is never reported as consumed.
			return false;
		}
	}

	private GestureDetector gestureDetector;
	public View.OnTouchListener gestureListener;
	private int lastX;

	/**
	 * Inflates global_loading and appends it as the last child of the content frame, so it draws
	 * above the page layout. It runs on every setContentView call, so each call adds another
	 * overlay and rebinds the fields to the newest one.
	 */
	private void initGlobalLoading() {
		// 初始化 gloabl loading
		View globalLoadingView = LayoutInflater.from(this).inflate(
				R.layout.global_loading, null);
		shadeBg = (LinearLayout) globalLoadingView.findViewById(R.id.shadeBg);
		quanquanLayout = (RelativeLayout) globalLoadingView
				.findViewById(R.id.quanquanLayout);
		quanquan = (ImageView) globalLoadingView.findViewById(R.id.quanquan);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		// A linear interpolator keeps the spin at a constant rate.
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);

		mViewGroup = (ViewGroup) findViewById(android.R.id.content);
		mViewGroup.addView(globalLoadingView);
	}

	/**
	 * 启动其他分类下的activity所执行的方法
	 */
	public void startActivity(Intent intent, String className,
			boolean animation) {
		// Forwards with a null parentCode and isBack false.
		subStartActivity(intent, null, className, animation, false);
	}

	/**
	 * 以上startActivity方法调用slass
	 * 
	 * @param isBack是否是返回页面执行的跳转，为true时说明是返回跳转
	 * @param parentCode
	 * */
	public void subStartActivity(Intent intent, String parentCode,
			String className, boolean showAnimation, boolean isBack) {
		// HomeActivity is a reserved name: AlrinorMainPage is loaded by reflection and started
		// with FLAG_ACTIVITY_CLEAR_TOP, which replaces any flags already on the intent; if the
		// class is missing the error is printed and nothing starts. Any other name is resolved
		// through ActivityStack.getClassByName. startActivity(intent) here is the one-argument
		// Activity method, not the three-argument overload above.
		if (className.equals("HomeActivity")) {// 返回首页
			try {
				Class HomeActivity;
				HomeActivity = Class
						.forName("com.alrinor.alrinor.activity.AlrinorMainPage");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, HomeActivity);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			Class targetClass = ActivityStack.getClassByName(className, this);
			intent.setClass(this, targetClass);
			startActivity(intent);
		}
	}

	/**
	 * 启动过渡动画
	 */
	/**
	 * 返回上一页
	 */
	public void backPage() {
		finish();
	}

	/**
	 * Shows the shade as well as the spinner, so taps land on the shade's click listener.
	 */
	public void showProgressDialog() {
		yLog.i("dialog", currentPageName + ":show");
		showLoading();
	}

	/***
	 * 启动过渡动画，并且不影响控件点击
	 */
	public void showProgressDialogAndClick() {
		yLog.i("dialog", currentPageName + ":show");
		showLoadingAndClick();
	}

	/**
	 * 停止过渡动画
	 */
	public void closeProgressDialog() {
		yLog.i("dialog", currentPageName + ":close");
		hideLoading();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pageState = 3;
		yLog.i(LOG_TAG, this + "onRestart:");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a download thread marked as exited is started again when any
		// page returns.
		startLoadImageService();
		yLog.i(LOG_TAG, this + "onResume:");
		pageState = 4;
		ShareFileUtils.setContext(this);
		// For ordinary pages resume starts page-view timing by storing the page id and the current
		// time in Constant, then calls refresh with no arguments, so the page reloads on every
		// return.
		if (!currentPageName.equals(startPage)) {
			pageId = ActionLogUtils.getCurrPageId(currentPageName);
			Constant.pageStartTime = System.currentTimeMillis();// pageview开始计时
			Constant.currPage = pageId;

			refresh();// 重新加载该方法

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		pageState = 2;
		yLog.i(LOG_TAG, this + "onStart:");
	}

	@Override
	protected void onPause() {
		super.onPause();
		yLog.i(LOG_TAG, this + "onPause:");
		pageState = 5;
		// A spinner left showing when the page is paused is gone on return; this needs the overlay
		// views, so setContentView must have run.
		hideLoading();
		if (!currentPageName.equals(startPage)) {
			// pageId still holds the value assigned in the last onResume.
			if (-1 != pageId)// 不进行埋点的页面
			{
				ActionLogUtils.pageEvent();
				Constant.prePage = pageId;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// WXLoginManager keeps its dialog in a static field; it is dismissed whenever any page
		// based on this class stops.
		if (WXLoginManager.dialog!=null) {
			WXLoginManager.dialog.dismiss();
		}
		pageState = 6;
		yLog.i(LOG_TAG, this + "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageState = 7;

		yLog.i(LOG_TAG, this + "onDestroy:");
		// Calls yImageCache.clearCache whatever the force argument is.
		recycleCurrentDestroyBmp(true);
	}

	/**
	 * 活动销毁时清空图片缓存
	 */
	public void recycleCurrentDestroyBmp(boolean force) {
		yLog.d("BaseActivity",
				"===============recycling all bitmap==============");
		yImageCache.clearCache();
	}

	public void recycleCurrentDestroyBigBmp(boolean force) {
	}

	/**
	 * Returns the part after the last dot of getLocalClassName; e.g. activity.HomeActivity becomes
	 * HomeActivity, and a name without dots comes back unchanged. Dots are swapped for @@ first
	 * because split takes a regex, where a bare dot would match every character.
	 */
	public String getLocalClassNameBySelf() {
		String lClssName = getLocalClassName();
		if (lClssName.contains(".")) {
			String lClassArray[] = lClssName.replace(".", "@@").split("@@");
			lClssName = lClassArray[lClassArray.length - 1];
		}
		return lClssName;
	}

	/**
	 * 打开图片下载线程
	 */
	private void startLoadImageService() {
		// Starts the download thread only when isExitApp is true; endLoadImageService stops it
		// only when it is false.
		if (yNetDownLoad.imageDownLoad.isExitApp) {
			yNetDownLoad.imageDownLoad.startDownLoadThread();
		}
	}

	/**
	 * 关闭图片下载线程
	 */
	public void endLoadImageService() {
		if (!yNetDownLoad.imageDownLoad.isExitApp) {
			yNetDownLoad.imageDownLoad.endDownLoadThread();
		}

	}

	/**
	 * Like showLoading, but records the state in isShowLoadingAndDisableKey instead of
	 * isShownLoading.
	 */
	public void showProgressDialogAndDisableKey() {

		showAlphaBg();
		isShowLoadingAndDisableKey = true;
		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	public void showLoading() {
		showAlphaBg();
		isShownLoading = true;
		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 * 启动过渡动画，并且不影响控件点击
	 */
	public void showLoadingAndClick() {

		// Skips showAlphaBg, so no shade covers the page and its controls stay clickable while the
		// spinner turns.
		isShownLoading = true;
		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	public void showProgressDialogAndDisableKey(String message) {
		showAlphaBg();
		isShowLoadingAndDisableKey = true;
		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	public void hideLoading() {
		// errorResponse runs first, then the shade and spinner are hidden and all three loading
		// flags cleared; calling it with nothing shown just repeats the same hide steps.
		errorResponse();
		hidAlphaBg();
		isShownLoading = false;
		isShownLoadingSingle = false;
		isShowLoadingAndDisableKey = false;
		quanquanLayout.setVisibility(View.GONE);
		quanquan.clearAnimation();
		shadeBg.clearAnimation();
	}

	/**
	 * 传入resID来设置页面内容，这样就使得当前页面含有背景阴影和全程转转
	 * 
	 * @param layoutResID
	 */
	public void setContentView(int layoutResID) {
		// After the layout is set, a view with id allBtnBack, if present, finishes the page when
		// clicked, and the loading overlay is added on top.
		super.setContentView(layoutResID);
		vBack = findViewById(R.id.allBtnBack);
		if (vBack != null) {
			vBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initGlobalLoading();
	}

	/**
	 * 传入view来设置页面内容，这样就使得当前页面含有背景阴影和全程转转
	 * 
	 * @param view
	 */
	public void setContentView(View view) {
		// Same steps as the layout-id version, for a ready-made view.
		super.setContentView(view);
		vBack = findViewById(R.id.allBtnBack);
		if (vBack != null) {
			vBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initGlobalLoading();
	}

	/**
	 * 传入view来设置页面内容，这样就使得当前页面含有背景阴影和全程转转
	 * 
	 * @param view
	 * @param lp
	 */
	public void setContentView(View view, ViewGroup.LayoutParams lp) {
		// Same steps again, keeping the given layout params for the view.
		super.setContentView(view, lp);
		vBack = findViewById(R.id.allBtnBack);
		if (vBack != null) {
			vBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initGlobalLoading();
	}

	public void showAlphaBg() {
		// Making the shade clickable with this activity as listener means taps on it go to onClick
		// instead of the views underneath.
		shadeBg.setOnClickListener(this);
		shadeBg.setVisibility(View.VISIBLE);
	}

	public void invalidateAlphaBg() {
		shadeBg.invalidate();
	}

	public void hidAlphaBg() {
		shadeBg.setVisibility(View.GONE);
	}

	public void setFullScreen() {
		// 设置窗口标志
		WindowManager.LayoutParams param = this.getWindow().getAttributes();
		// OR-ing sets FLAG_FULLSCREEN and keeps the other window flags; FLAG_LAYOUT_NO_LIMITS also
		// lets the window extend past the screen edges.
		param.flags = param.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setAttributes(param);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public void setNoFullScreen() {
		// 清除窗口标志
		WindowManager.LayoutParams param = this.getWindow().getAttributes();
		// AND with the complement clears only FLAG_FULLSCREEN, leaving the other flags as they
		// were.
		param.flags = param.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setAttributes(param);
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Empty hook run at the start of every hideLoading.
	 */
	public void errorResponse() {
	}

}
