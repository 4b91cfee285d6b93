/*
 * Base class for the app's screens, which run inside GuidPageActivityGroup and hand most of their
 * user-interface work to its static context. For every screen except WelcomeActivity, onCreate
 * pushes the instance onto ActivityStack.contextList, looks up a statistics page id and fills the
 * shared static displayMetrics. Each lifecycle callback stores a stage number in pageState.
 * onResume and onPause also write page type, page ids and start time into yPageInfo and Constant
 * for action logging. Navigation, loading indicators, the cart badge and the back key are
 * forwarded to the group, and Redirect posts a typed Message that the handler turns into a page
 * change, a browser launch or a WebView load. The recycle methods free cached Bitmaps whose key
 * begins with this screen's local class name followed by "@@@", and keep yImageCache's size totals
 * in step.
 */
package com.alrinor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;

import com.alrinor.bean.RequestBean;
import com.alrinor.databridge.RetryLoadDataBrige;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yPageInfo;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 基础Activity:处理一些公用的业务
 */
public abstract class BaseActivity extends Activity{
	/**
	 * Tag for the lifecycle log lines. It is a public instance field, so a subclass can replace
	 * it.
	 */
	public String LOG_TAG = "baseactivity_log";
	public RequestBean requestBean;
	public RequestExecuteUtils requestExecuteUtils;
	protected ProgressDialog progressDialog;
	/**
	 * Lifecycle stage: 1 created, 2 started, 3 restarted, 4 resumed, 5 paused, 6 stopped, 7
	 * destroyed. Stage 1 is set only for screens other than WelcomeActivity; the other stages are
	 * set for every screen.
	 */
	public int pageState;
	/**
	 * 页面id，用来统计使用
	 */
	private int pageId=-99;
	// 启动程序的一些公共数据
	public boolean isExecuteOncreate;
	/**
	 * Static, so all screens share one reference, and each non-welcome onCreate replaces it.
	 */
	public static DisplayMetrics displayMetrics;

	/**
	 * Used only when a type-1 redirect targets UpgradeVersionActivity. It is cast to MoreActivity
	 * there, so setMoreContext must have been given a MoreActivity before such a redirect arrives.
	 */
	private Context moreContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLocalClassName gives the class name relative to the app package. The splash screen
		// skips all of this setup, so its pageId stays -99 and requestExecuteUtils stays null.
		if (!this.getLocalClassName().equals("WelcomeActivity")) {
			// 只把除闪屏页面外的其他页面放进堆栈
			ActivityStack.contextList.push(this);
			// -99 marks a screen with no statistics id, and -1 marks one that onPause leaves out
			// of page events.
			pageId=getCurrPage();
			pageState = 1;
			// Android only accepts a window feature request before content is set, so subclasses
			// must set their layout after super.onCreate.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 获取执行请求数据的工具类
			requestExecuteUtils = RequestExecuteUtils
					.getInstanceOfRequestExecuteUtils();

			// 获取DisPlayMetrics
			displayMetrics = yUtils.getDisplayMetrics();

			// Fills the shared metrics object with the size and density of the default display.
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		}
	}
	/**
	 * Handles the Message built by Redirect. msg.what selects the action: 1 opens a page through
	 * ActivityStack with parsed parameters, 2 opens HomeFourChangeActivity with pageType as its
	 * "url" extra, 3 opens the URL externally, and 4 loads it into the registered WebView. Any
	 * other value does nothing.
	 */
	final Handler handler = new Handler() {
		// 对系统消息的事件进行处理
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			Bundle data = msg.getData();
			// Redirect always puts both keys; for types 2 to 4 the target URL travels under
			// "pageType".
			String tempParams = data.getString("pageParams");
			String tempPageType = data.getString("pageType");

			switch (msg.what) {
			case 1:
				// pageParams has the form "name=value&name=value"; see combineIntentData.
				HashMap<String, String> params = combineIntentData(tempParams);
				if (tempPageType.equals("UpgradeVersionActivity")) {
					ActivityStack.prepareStartActivity((MoreActivity) moreContext,
							params, (String) tempPageType, true);
				} else {
					ActivityStack.prepareStartActivity(BaseActivity.this, params,
							(String) tempPageType, true);
				}
				
				break;
			case 2:
				// 跳转到HomeFourChangeActivity中
				intent.putExtra("url", (String) tempPageType);
				// The intent has no component set; the group starts the page by the name passed
				// with it.
				BaseActivity.this.startActivity(intent, "HomeFourChangeActivity", true);
				
				break;
				
			case 3:
				startBroswer(tempPageType);
				break;
				
			case 4:
				// Type 4 does nothing until setWebView has been called.
				if (null != webViewHome) {
					webViewHome.loadUrl(tempPageType);

				}
				break;
			}
		}
	};
	private WebView webViewHome;
	/**
	 * An ACTION_VIEW intent lets the system choose a handler for the URI, for example a browser
	 * for an http URL. If nothing can handle it, startActivity throws ActivityNotFoundException.
	 */
	private void startBroswer(String url){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

// 加载布局文件
		protected abstract void loadLayout();
// 绑定布局文件容器
		protected abstract void findViewById();
// 设置监听器
		protected abstract void setListener();
// 初始化业务
		protected abstract void processBiz();
// 刷新UI
		public abstract void refresh(Object... params);
	
	/**
	 * 回退操作:处理回退逻辑
	 */
	public void backPage(){
		// Going back is handled by the group; nothing happens while the group is unset.
		yLog.i("backPage",getLocalClassName()+"----");
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.backPage();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For non-welcome screens the back key is always consumed (true is returned). The loading
		// states are checked in order: with a full loading view it is hidden and the page goes
		// back; with a single loading view it is only hidden; with key-disabled loading nothing
		// happens. Otherwise tab root pages show the exit dialog and other pages go back.
		boolean returnValue=false;
		// 欢迎页面禁止用户操作
		if (!this.getLocalClassName().equals("WelcomeActivity")) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if(GuidPageActivityGroup.context.isShownLoading){
						GuidPageActivityGroup.context.hideLoading();
						backPage();
					}else if(GuidPageActivityGroup.context.isShownLoadingSingle){
						GuidPageActivityGroup.context.hideLoading();
					}else if(!GuidPageActivityGroup.context.isShowLoadingAndDisableKey){
						// With an empty activity stack the back key is still consumed, but nothing
						// happens.
						if(ActivityStack.activityStack.size()>0){
							//直接按返回键 程序退出执行
							String page=ActivityStack.activityStack.peek();
							// These are the tab root pages, where back offers to exit instead of
							// going back a page.
							if (page.equals("HomeActivity")||page.equals("CategoryActivity")||page.equals("ShopcarActivity")||page.equals("MyAlrinorActivity")||
									page.equals("MoreActivity")||page.equals("LoginActivityBar")) {
								GuidPageActivityGroup.context.showExitDialogBy();
								
							}else{
								backPage();
							}
						}
					}
					returnValue = true;
					break;
				default:
					// Keys other than back get the platform's default handling.
					returnValue=super.onKeyDown(keyCode, event);
					break;
			}
		}else {
			// On the splash screen every key, back included, gets the platform's default handling.
			returnValue=super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	/**
	 * Overload that starts the page through the group's sub-activity mechanism, using the name
	 * instead of a normal Activity launch. It does nothing while the group is unset.
	 */
	public void startActivity(Intent intent,String nameOfActivity,boolean isAnim){
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.subStartActivity(intent, null, nameOfActivity, isAnim, false);
		}
	}
	/**
	 * 显示进度条
	 */
	public void showProgressDialog(){
		// Each show and close helper below logs the screen name and then forwards the call to the
		// group. All of them do nothing when the group is unset.
		yLog.i("dialog", getLocalClassName()+":show");
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.showLoading();
		}
	}
	
	/**
	 * 显示进度条,等待时只阻拦屏幕点击事件 
	 */
	public void showLoadingAndStay(){
		yLog.i("dialog", getLocalClassName()+":show");
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.showLoadingAndStay();
		}
	}
	 
	/**
     * 显示进度条,禁止按键事件
     */
    public void showProgressDialogAndDisableKey(String str) {
    	// The text is passed on to the group's key-disabling loading view.
    	yLog.i("dialog", getLocalClassName()+":show");
    	if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.showProgressDialogAndDisableKey(str);
		}
    }
	/**
	 * 显示进度条
	 */
	public void showProgressDialog(String text){
		yLog.i("dialog", getLocalClassName()+":show");
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.showLoading(text);
		}
	}
	
	/**
	 * 显示进度条,等待时只阻拦屏幕点击事件 
	 */
	public void showLoadingAndStay(String text){
		yLog.i("dialog", getLocalClassName()+":show");
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.showLoadingAndStay(text);
		}
	}
	/**
     * 显示进度条,禁止按键事件
     */
    public void showProgressDialogAndDisableKey() {
    	yLog.i("dialog", getLocalClassName()+":show");
    	if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.showProgressDialogAndDisableKey();
		}
    }
	/**
	 * 关闭进度条
	 */
	public void closeProgressDialog() {
		yLog.i("dialog", getLocalClassName()+":close");
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.hideLoading();
		}
	}
	/**
	 * Forwards the cart count to the group's badge.
	 */
	public void drawShopNum(int shopNum){
		if (GuidPageActivityGroup.context!=null) {
			GuidPageActivityGroup.context.drawShopNum(shopNum);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs just before onStart, so stage 3 is soon replaced by stage 2.
		pageState = 3;
		if (!this.getLocalClassName().equals("WelcomeActivity")) {
			yLog.i(LOG_TAG, this + "onRestart:");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageState = 4;
		String classname=getLocalClassName();
		if (!classname.equals("WelcomeActivity")) {
			//设置当前页面的类型，供统计使用
			if (classname.equals("NineGridSingleActivity")) {
				yPageInfo.pageType=3;
			}else if (classname.equals("NineGridBrowseActivity")) {
				yPageInfo.pageType=6;
			}else if (classname.equals("HomeNineBrowseActivity")) {
				yPageInfo.pageType=6;
			}else if (classname.equals("HomeActivity")) {
				yPageInfo.pageType=15;
			}else if (classname.equals("ProductDetailActivity")) {
				yPageInfo.pageType=15;
			}else if (classname.equals("ProductListActivity")) {
				yPageInfo.pageType=6;
			}else{
				yPageInfo.pageType=10;
			}
			// Marks when this page became current and which id it has; onPause stores the same id
			// as the previous page.
			Constant.pageStartTime=System.currentTimeMillis();
			Constant.currPage=pageId;
			yLog.i(LOG_TAG, this + "onResume:");
			// RetryLoadDataBrige.clear() runs before processBiz is called again.
			if (RetryLoadDataBrige.isReLoadData) {
				RetryLoadDataBrige.clear();
				processBiz();
			}
			
			// 刷新购物车数量
			int shopcarnum = ShareFileUtils.getInt("shopcarnum", 0);
			GuidPageActivityGroup.context.drawShopNum(shopcarnum);
			// The nine-grid single and browse screens are not refreshed on resume; every other
			// screen calls refresh with no arguments.
			if (!classname.equals("NineGridSingleActivity")
					&& !classname.equals("NineGridSingleActivity")&&!classname.equals("NineGridBrowseActivity")) {
				refresh();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		pageState = 2;
		if (!this.getLocalClassName().equals("WelcomeActivity")) {
			yLog.i(LOG_TAG, this + "onStart:");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageState = 5;
		// A page event is logged only for screens with a real id, not -99 or -1, and it is logged
		// before Constant.prePage is overwritten.
		if (!this.getLocalClassName().equals("WelcomeActivity")) {
			//统计页面事件
			if (-99 != pageId && -1 != pageId) {
				//记录页面事件
				ActionLogUtils.pageEvent();
			}
			Constant.prePage=pageId;
			yLog.i(LOG_TAG, this + "onPause:");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		pageState = 6;
		if (!this.getLocalClassName().equals("WelcomeActivity")) {
			yLog.i(LOG_TAG, this + "onStop");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageState = 7;
		if (!this.getLocalClassName().equals("WelcomeActivity")) {
			yLog.i(LOG_TAG, this + "onDestroy:");
			// When the screen is destroyed, its cached images are released unless another instance
			// of the same class is still on the activity stack.
			this.recycleCurrentBmp();
		}
	}
	/**
	 * 回收当前Activity中SoftBmp 对应的Bmp
	 */
	public void recycleCurrentBmp() {
		try {
			// Locks the shared cache map while scanning it. Matching keys are collected first and
			// removed after the loop, because removing entries from the map during iteration of
			// its entry set would break the iterator.
			synchronized (yImageCache.sHardBitmapCache) {
				
				ArrayList<String> arrayList = new ArrayList<String>();
				Set<Entry<String, Bitmap>> list = yImageCache.sHardBitmapCache.entrySet();
				Iterator<Entry<String, Bitmap>> iterator = list.iterator();
				while (iterator.hasNext()) {
					Entry<String, Bitmap> entry = iterator.next();
					String url = entry.getKey();
					// Cache keys start with the owning screen's local class name, followed by
					// "@@@"; for example, "ProductDetailActivity@@@xyz" gives
					// "ProductDetailActivity".
					String activityName = url.split("@@@")[0];
					if (activityName != null) {
						if (activityName.equals(this.getLocalClassName())) {
							// Images stay cached while the same screen name is still in
							// ActivityStack.activityStack.
							if (!ActivityStack.activityStack.contains(activityName)) {
								Bitmap bitmap = entry.getValue();
								// Entries whose Bitmap is null are left in the map.
								if (bitmap != null) {
									bitmap.recycle();
									arrayList.add(url);
								}
							}
						}
					}
				}
				for (int i = 0; i < arrayList.size(); i++) {
					yLog.i("alrinor1.81","具体的页面有图片被回收了！"+arrayList.get(i)+"@@@"+arrayList.size());
					// Each removed key needs an entry in BmpSizeList, which is unboxed here to
					// subtract that image's size from the running total.
					yImageCache.BmpSize = yImageCache.BmpSize
								- yImageCache.BmpSizeList.get(arrayList.get(i));
					yImageCache.BmpSizeList.remove(arrayList.get(i));
					yImageCache.sHardBitmapCache.remove(arrayList.get(i));
				}
			}
		} catch (Exception e) {
			// Any exception is printed and the method returns normally; keys not yet removed stay
			// in the cache.
			e.printStackTrace();
		}
	}
	/**
	 * 回收当前Activity中大图SoftBmp 对应的Bmp
	 */
	public void recyclBigPicBmp() {
		// Unlike recycleCurrentBmp, this ignores the activity stack and frees only this screen's
		// images whose key contains "q80".
		try {
			synchronized (yImageCache.sHardBitmapCache) {
				ArrayList<String> arrayList = new ArrayList<String>();
				Set<Entry<String, Bitmap>> list = yImageCache.sHardBitmapCache.entrySet();
				Iterator<Entry<String, Bitmap>> iterator = list.iterator();
				while (iterator.hasNext()) {
					Entry<String, Bitmap> entry = iterator.next();
					String url = entry.getKey();
					String activityName = url.split("@@@")[0];
					if (activityName != null) {
						if (activityName.equals(this.getLocalClassName())) {
							if(url.contains("q80"))
							{
								Bitmap bitmap = entry.getValue();
								if (bitmap != null) {
									bitmap.recycle();
									arrayList.add(url);
								}
							}
						}
					}
				}
				for (int i = 0; i < arrayList.size(); i++) {
					yLog.i("alrinor1.81","大图页面有图片被回收了！"+arrayList.get(i)+"@@@"+arrayList.size());
					yImageCache.BmpSize = yImageCache.BmpSize
								- yImageCache.BmpSizeList.get(arrayList.get(i));
					yImageCache.BmpSizeList.remove(arrayList.get(i));
					yImageCache.sHardBitmapCache.remove(arrayList.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 回收当前Activity中所有缓存的Bmp
	 */
	public void recycleCurrentPauseBmp() {
		// Frees every cached image owned by this screen, whatever its key contains or whether the
		// screen is still on the activity stack.
		try {
			synchronized (yImageCache.sHardBitmapCache) {
				
				ArrayList<String> arrayList = new ArrayList<String>();
				Set<Entry<String, Bitmap>> list = yImageCache.sHardBitmapCache.entrySet();
				Iterator<Entry<String, Bitmap>> iterator = list.iterator();
				while (iterator.hasNext()) {
					Entry<String, Bitmap> entry = iterator.next();
					String url = entry.getKey();
					String activityName = url.split("@@@")[0];
					if (activityName != null) {
						if (activityName.equals(this.getLocalClassName())) {
								Bitmap bitmap = entry.getValue();
								if (bitmap != null) {
									bitmap.recycle();
									arrayList.add(url);
								}
						}
					}
				}
				for (int i = 0; i < arrayList.size(); i++) {
					yLog.i("alrinor1.81","Onpause的时候有图片被回收了！"+arrayList.get(i)+"@@@"+arrayList.size());
					yImageCache.BmpSize = yImageCache.BmpSize
								- yImageCache.BmpSizeList.get(arrayList.get(i));
					yImageCache.BmpSizeList.remove(arrayList.get(i));
					yImageCache.sHardBitmapCache.remove(arrayList.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When request code 120 returns, screens other than the tab root pages go back one page.
		if (requestCode==120) {
			String pageName=this.getLocalClassName();
			if (!pageName.equals("HomeActivity")&&!pageName.equals("CategoryActivity")&&!pageName.equals("ShopcarActivity")
					&&!pageName.equals("MyAlrinorActivity")&&!pageName.equals("MoreActivity")&&!pageName.equals("LoginActivityBar")) {
          	backPage();
			}
		}
	}
	/**
	 * 当前页面
	 * @return
	 */
	private int getCurrPage(){
		// Maps the local class name to a statistics id. Most ids are R.string resource ids; -1 is
		// for CategoryActivity, ProductListActivity and AccountsCenterSecondKillActivity; any name
		// not listed gets -99.
		int pageId=-99;
		String classname=getLocalClassName();
		if (classname.equals("HomeActivity")) {//首页
				pageId=R.string.homepage;
		}else if (classname.equals("CategoryActivity")) {//分类
				pageId=-1;
		}else if (classname.equals("CategoryActivity")) {//分类
				pageId=-1;
		}else if (classname.equals("SearchActivity")) {//搜索
			pageId=R.string.searchpage;
		}else if (classname.equals("ProductListActivity")) {//所有商品
				pageId=-1;
		}else if (classname.equals("ProductListActivity")) {//列表
				pageId=-1;
		}else if (classname.equals("NineGridSingleActivity")) {//九宫格列表
			pageId=R.string.topicproductlistbigpicpage;
		}else if (classname.equals("NineGridBrowseActivity")) {//列表
			pageId=R.string.topicproductlistsmallpicpage;
		}else if (classname.equals("GroupBuyActivity")) {//团购列表
			pageId=R.string.groupbuylistpage;
		}else if (classname.equals("GroupBuyDetailActivity")) {//团购详情
			pageId=R.string.groupbuydetailpage;
		}else if (classname.equals("SecondKillListActivity")) {//秒杀列表
			pageId=R.string.secondkilllistpage;
		}else if (classname.equals("SecondKillProductDetailActivity")) {//秒杀详情
			pageId=R.string.secondkilldetailpage;
		}else if (classname.equals("PanicBuyListActivity")) {//抢购列表
			pageId=R.string.panicbuylistpage;
		}else if (classname.equals("PanicBuyProductDetailActivity")) {//抢购详情
			pageId=R.string.panicbuydetailpage;
		}else if (classname.equals("ProductDetailActivity")) {//详情
			pageId=R.string.productdetailpage;
		}else if (classname.equals("CategoryRankListActivity")) {//分类排行榜
			pageId=R.string.categoryranklistpage;
		}else if (classname.equals("RankListDetailActivity")) {//排行榜详情
			pageId=R.string.ranklistdetailpage;
		}else if (classname.equals("ShopcarActivity")) {//购物车
			pageId=R.string.shopcarpage;
		}else if (classname.equals("AccountsCenterActivity")) {//联系信息
			pageId=R.string.accountscenterpage;
		}else if (classname.equals("AccountsCenterSecondKillActivity")) {//联系信息
				pageId=-1;
		}else if (classname.equals("AccountsCenterSecondKillActivity")) {//联系信息
				pageId=-1;
		}else if (classname.equals("AccountsCenterGroupBuyActivity")) {//联系信息
			pageId=R.string.groupbuyaccountscenterpage;
		}else if (classname.equals("AccountsCenterOkActivity")) {//联系信息
			pageId=R.string.submitorderokpage;
		}else if (classname.equals("LoginActivity")) {//登陆
			pageId=R.string.loginpage;
		}else if (classname.equals("RegisterActivity")) {//注册
			pageId=R.string.registerpage;
		}else if (classname.equals("MyAlrinorActivity")) {//我的VANCL
			pageId=R.string.myvanclpage;
		}else if (classname.equals("DetailCommentActivity")) {//查看评论
			pageId=R.string.procomments;
		}else if (classname.equals("DetailQuestionActivity")) {//查看问答
			pageId=R.string.profqa;
		}else if (classname.equals("RecentBrowseActivity")) {//最近浏览
			pageId=R.string.preview;
		}else if (classname.equals("ProductBigPicActivity")) {//大图页面
			pageId=R.string.productbigpicpage;
		}
		return pageId;
	}
	
	 // 弹出menu时 alpha
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returns false, which suppresses the menu, when the group is unset, when an account
        // center page is on top of the stack, or when any loading state is active. Otherwise it
        // dims the background and disables the item for the page being shown.
        if (GuidPageActivityGroup.context != null) {
        	// 帐户中心页面不弹出menu
        	String page = ActivityStack.activityStack.peek();
        	if ("AccountsCenterActivity".equals(page) || "AccountsCenterGroupBuyActivity".equals(page)|| "AccountsCenterSecondKillActivity".equals(page)) {
        		return false;
        	}
            if (!GuidPageActivityGroup.context.isShownLoading && !GuidPageActivityGroup.context.isShownLoadingSingle
                    && !GuidPageActivityGroup.context.isShowLoadingAndDisableKey) {
                GuidPageActivityGroup.context.showAlphaBg();

                if (page.equals("HomeActivity")) {
                    // The item indexes follow the menu's order: 0 home, 1 search, 2 cart, 3 order
                    // list, 4 favorites. For example, on ShopcarActivity item 2 is disabled.
                    menu.getItem(0).setEnabled(false);
                } else if (page.equals("SearchActivity")) {
                    menu.getItem(1).setEnabled(false);
                } else if (page.equals("ShopcarActivity")) {
                    menu.getItem(2).setEnabled(false);
                } else if (page.equals("MyOrderListActivity")) {
                    menu.getItem(3).setEnabled(false);
                } else if (page.equals("FavoriteActivity")) {
                    menu.getItem(4).setEnabled(false);
                } 
                //登录页面中禁用对应的菜单项
                else if(page.equals("LoginActivity")||page.equals("LoginActivityBar")||page.equals("SinaLoginActivity")) {
                	// Login pages disable items 3 and 4 (order list and favorites).
                	menu.getItem(3).setEnabled(false);
                	menu.getItem(4).setEnabled(false);
                }
                return super.onMenuOpened(featureId, menu);
            } else {
                return false;
            }

        } else {
            return false;
        }
        
    }
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // Removes the dimmed background and re-enables items 0 to 5, so the menu is expected to
        // have at least six items.
        if (GuidPageActivityGroup.context != null) {
            GuidPageActivityGroup.context.hidAlphaBg();
            menu.getItem(0).setEnabled(true);
            menu.getItem(1).setEnabled(true);
            menu.getItem(2).setEnabled(true);
            menu.getItem(3).setEnabled(true);
            menu.getItem(4).setEnabled(true);
            menu.getItem(5).setEnabled(true);
            super.onOptionsMenuClosed(menu);
            super.onOptionsMenuClosed(menu);
        }
    }
    
    /**
     * 页面跳转 封装从数据包中获取的跳转参数
     * @param redirectType
     * @param pageType
     * @param pageParams
     *            "=" 代表参数名与参数值的分割符 "&" 代表此组参数的截至符
     * */
    public void Redirect(int redirectType, String pageType, String pageParams) {
        // redirectType becomes msg.what for the handler. Only types 1 to 4 are sent; for any other
        // type the message is built but never sent.
        Message message = new Message();
        message.what = redirectType;
        Bundle bundle = new Bundle();
        // 根据不同的跳转类型，制定相关的数据
        bundle.putString("pageType", yUtils.getEmptyString(pageType));
        bundle.putString("pageParams", yUtils.getEmptyString(pageParams));
        if (redirectType == 1) {
            message.setData(bundle);
            handler.sendMessage(message);
        } else if (redirectType == 2) {
            bundle.putString("pageType", yUtils.getEmptyString(pageType));
            message.setData(bundle);
            handler.sendMessage(message);
        }else if (redirectType == 3) {
            bundle.putString("pageType", yUtils.getEmptyString(pageType));
            message.setData(bundle);
            handler.sendMessage(message);
        }else if(redirectType==4)
        {
        	bundle.putString("pageType", yUtils.getEmptyString(pageType));
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
	/**
	 * 组装页面跳转Activity数据字符串
	 * 
	 * @param paramsString
	 *            "=" 代表参数名与参数值的分割符 "&" 代表此组参数的截至符
	 * */
	private HashMap<String, String> combineIntentData(String paramsString) {
		// Splits the string on "&" and then each part on "=", trimming both sides. For example,
		// "id=12&color=red&flag" gives {id=12, color=red, flag=""}. A part with more than one "=",
		// such as "a=b=c", keeps only the key "a" with an empty value, and a repeated key keeps
		// its last value.
		HashMap<String, String> params = new HashMap<String, String>();
		String arrayParams[] = paramsString.split("&");
		for (int i = 0; i < arrayParams.length; i++) {
			String temp[] = arrayParams[i].split("=");
			// 根据"="分割
			if (temp.length == 2) {
				String key = temp[0].trim();
				String value = temp[1].trim();
				params.put(key, value);
			} else {
				String key = temp[0].trim();
				String value = "";
				params.put(key, value);
			}

		}
		return params;
	}

	/**
	 * 设置WebView WebView在Home中的回调
	 * 
	 */
	public void setWebView(WebView tempView) {
		// Registers the WebView that type-4 redirects load their URL into.
		this.webViewHome = tempView;
	}
	
	/**
	 * 设置MoreActivity的Context
	 * @param temp
	 */
	public void setMoreContext(Context temp ){
		// Registers the context used for UpgradeVersionActivity redirects; it must be a
		// MoreActivity.
		moreContext = temp;
	}
	
}
