/*
 * Hosts a topic web page in a WebView, shows its cover image, and lets the user share the page's
 * link, title and cover through a share dialog. processBiz reads the launch Intent and seeds
 * WebView cookies from values kept in ShareFileUtils. It then either loads the page, loads it
 * after refreshing login cookies, or sends the user to LoginActivity with the same extras so this
 * screen can be rebuilt afterward. When a page finishes, injected script passes the first image's
 * address back through the Handler bridge, which replaces the cover used for sharing. getNetCookie
 * fetches login cookies on a worker thread and stores them in preferences; they are copied into
 * CookieManager before loading, and onDestroy clears them.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.activity.share.AlrinorWeixinShare;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.MyOrderChangeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebViewZhuantiActivity extends BaseActivity implements OnClickListener{
	private WebView webView;// 网页
	private ImageView imgLeft, imgRight, imgBack, imgRefresh,img_coloricon;// 向左，向右,返回,刷新
	private RelativeLayout relTop;// 头部
	private RelativeLayout relWebViewLoadData;// 分享
	private TextView textTitle;// 标题
	/** 底部导航栏 **/
	private LinearLayout linBottomGuide;// 底部导航栏
	/**
	 * Set only when the Intent carries myOrderList=true; its label becomes the title and its
	 * target_url is loaded instead of the url extra.
	 */
	private MyOrderChangeBean myOrderChangeBean;
	/**
	 * Created lazily by whichever of initWebViewCookieLogin, webViewLoadUrlAndCookie or onDestroy
	 * runs first, and shared by all three afterwards.
	 */
	private CookieManager cookieManager;
	private boolean isFromMyOrderList = false, isFromZhiFuBaoProcess = false,
			flag = true;// 判断是否来自于 我的订单
	/**
	 * Cleared after the first page reaches 100% progress, so the camera title rule applies only to
	 * that first page.
	 */
	private boolean isCamera = false;// 判断是否是从相机启动的webview，默认为false
	private boolean isBalancePassword = false;//判断是否是余额密码
	private yLogicProcess logicProcess;
	/**
	 * Starts empty and is replaced by the parsed pageParams; the keys read are title, murl and
	 * bar.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * webViewUrl is the url extra, possibly extended with a key query for camera pages; the cookie
	 * loader and onPageFinished both read it. tempParams is the raw pageParams extra, forwarded
	 * unchanged to LoginActivity.
	 */
	private String webViewUrl,tempParams;
	private String cameraTitle = "";// 相机栏目的标题
	private boolean isSetCameraTitle = false;
	/**
	 * When non-empty, overrides the page's own title every time a load completes.
	 */
	private String titleParameter = "";
	private Button btnSendSinaTwitter,btnQQweibo,btnRenRen,btn_weixi,btn_weixin_pyq;//微信朋友圈
	/**
	 * Request code that links the gallery pick in displayPhotoChoiseDialog to onActivityResult.
	 */
	private static final int TO_MEDIASTORE = 999;
	private ArrayList<ImageBean> imageList;
	private CustomDialog dialog;
	private int oldPosition = 0;
	
	/**
	 * Link, title and cover used by the share dialog. They start from Intent extras, may be
	 * replaced by murl and title from pageParams, and the cover is replaced again by the first
	 * image of each finished page.
	 */
	private String zhuanti_url="", zhuanti_title="", zhuanti_cover="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before findViewById looks up views, and processBiz
		// starts loading the page before setListener installs the WebView and chrome clients, both
		// within this same call.
		this.loadLayout();
		this.findViewById();
		this.processBiz();
		this.setListener();
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.webviewzhuanti_activity);
	}

	@Override
	protected void findViewById() {
		logicProcess = yLogicProcess.getInstanceofLogic();
		linBottomGuide = (LinearLayout) this.findViewById(R.id.linBottomGuide);
		textTitle = (TextView) this.findViewById(R.id.textTitle);
		webView = (WebView) this.findViewById(R.id.webview);
		img_coloricon = (ImageView) this.findViewById(R.id.img_coloricon);
		relWebViewLoadData = (RelativeLayout) this.findViewById(R.id.relWebViewLoadData);
		webView.setVerticalScrollBarEnabled(false);
		// Pages need scripts and DOM storage. The bridges expose this activity as ZAlrinor and
		// AndroidEnv, and a Handler as handler, which onPageFinished calls to report the cover
		// image.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		//添加js交互
		webView.addJavascriptInterface(this,"ZAlrinor");//js调用本地方法
		webView.addJavascriptInterface(new Handler(),"handler");
		webView.addJavascriptInterface(this, "AndroidEnv");
		
		this.setWebView(webView);
		imgRight = (ImageView) this.findViewById(R.id.imgRight);
		imgLeft = (ImageView) this.findViewById(R.id.imgLeft);
		imgBack = (ImageView) this.findViewById(R.id.imgBack);
		imgRefresh = (ImageView) this.findViewById(R.id.imgRefresh);
		relTop = (RelativeLayout) this.findViewById(R.id.relTop);
	}
	
	
	/** 弹出分享框
	 */
	private void processForClickShare() {
		// A new dialog is built on every tap and kept in the field, so the button listeners below
		// cancel the one currently shown.
		dialog = new CustomDialog(this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.share_platform,
				null);
		dialog.setContentView(view);
		//微博
		btnSendSinaTwitter = (Button) view
				.findViewById(R.id.btnSendSinaTwitter);
		
		btn_weixi=(Button) view.findViewById(R.id.btn_weixi);
		btn_weixi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing happens only when checkPacks finds the package installed; otherwise a
				// toast is shown. The dialog closes in both cases.
				if(AlrinorWeixinShare.checkPacks(WebViewZhuantiActivity.this, "com.tencent.mm")){
					
					// The cover address is split just after ".com/": a cover ending in
					// ".com/x/y.jpg" gives everything through ".com/" as the path and "x/y.jpg" as
					// the name. If ".com/" is absent, indexOf gives -1, so the split falls at
					// index 4.
					String imagePath = zhuanti_cover.substring(0, zhuanti_cover.indexOf(".com/") + 5);
					String imageName = zhuanti_cover.substring(zhuanti_cover.indexOf(".com/") + 5);
					// Size segment for the cached bitmap: at density 2.0 this is 440, giving
					// "440/q80/".
					int bmpSize = (int) (220 * displayMetrics.density);
					String filePath = BusinessUtils.getUserSaveBitmapPath(imagePath,imageName, bmpSize + "/q80/",WebViewZhuantiActivity.this);
					String content = getString(R.string.share_weixin_content,	zhuanti_title);
					AlrinorWeixinShare.shareWechat(WebViewZhuantiActivity.this, filePath, zhuanti_url, zhuanti_title, zhuanti_title);
					
				}else{
					Toast.makeText(WebViewZhuantiActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
				}
				
				dialog.cancel();
			}
		});
		
		btn_weixin_pyq=(Button) view.findViewById(R.id.btn_weixin_pyq);
		btn_weixin_pyq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(AlrinorWeixinShare.checkPacks(WebViewZhuantiActivity.this, "com.tencent.mm")){
					
					String imagePath = zhuanti_cover.substring(0, zhuanti_cover.indexOf(".com/") + 5);
					String imageName = zhuanti_cover.substring(zhuanti_cover.indexOf(".com/") + 5);
					int bmpSize = (int) (220 * displayMetrics.density);
					String filePath = BusinessUtils.getUserSaveBitmapPath(imagePath,imageName, bmpSize + "/q80/",WebViewZhuantiActivity.this);
					String content = getString(R.string.share_weixin_content,	zhuanti_title);
					// Receives the same file, link and title as the listener above; only the share
					// method differs.
					AlrinorWeixinShare.shareFriends(WebViewZhuantiActivity.this, filePath, zhuanti_url, zhuanti_title, zhuanti_title);
					
				}else{
					Toast.makeText(WebViewZhuantiActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
				}
				dialog.cancel();
			}

		});
		
		
		
		btnSendSinaTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享到微博
				ActionLogUtils.areaClickEvent("WebViewActivity-sinashare",
				"WebViewActivity");
				Intent intent = new Intent();
				// The same ".com/" split as above supplies the image path and name for the screen
				// started by name as SinaReleaseActivity.
				intent.putExtra("sinaImagePath", zhuanti_cover.substring(0, zhuanti_cover
							.indexOf(".com/") + 5));
				intent.putExtra("sinaImageName", zhuanti_cover
							.substring(zhuanti_cover.indexOf(".com/") + 5));
				// A source query is appended to the shared link.
				intent.putExtra("alrinorWapUrl", zhuanti_url + "?source="
						+ getString(R.string.weibo_source));
				intent.putExtra("productName", zhuanti_title);
				intent.putExtra("isAboutLogo", "false");
				startActivity(intent, "SinaReleaseActivity", true);
			
				dialog.cancel();

			}
		});
		
		
	}
	
	

	@Override
	protected void setListener() {
		//分享
		relWebViewLoadData.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				processForClickShare();
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			
			
			// Belongs to this one WebViewClient instance, so the automatic re-login below runs at
			// most once for the activity's lifetime.
			int loopcount = 1;
	        // After every page load, injected script hands the src of the page's first img element
	        // to Handler.show. A page with no img never calls back, so the cover stays as it was.
	        @Override  
	        public void onPageFinished(WebView view, String url) { 
	        	
	        	//图片路径截取
	        	view.loadUrl("javascript:window.handler.show(document.getElementsByTagName('img')[0].src)");
	        	
	            // The comparison is case-insensitive. When webViewUrl is null the target is "",
	            // which every string contains, so the re-login branch never runs.
	            String url_result = url.toLowerCase();
            	String url_target = webViewUrl == null ? "" : webViewUrl.toLowerCase();
            	String url_login = Constant.LINE_LOGIN_PATTERN.toLowerCase();
            	
                if(!url_result.contains(url_target))
                {
                	// Re-login is attempted only when the page reached is not the requested one
                	// but its address matches the login pattern, and only if a cookie was stored
                	// earlier.
                	if( url_result.contains(url_login))//无跳转可以获取cookie
                	{
                		String cookieWap = ShareFileUtils.getString("m_cookie_wap",
								"-1");
                		if(!("-1").equals(cookieWap) && loopcount == 1)
    					{
							// Incremented before the thread starts, so later finishes, including
							// the page that thread loads, can't start another login from this
							// client.
							loopcount ++ ;
							
							//执行登录
							new Thread()
							{
								@Override
								public void run() {
									//获取cookie
									String userName = ShareFileUtils.getString("userCookieName", "");
									String userPassword = ShareFileUtils.getString("userPassword", "");
									getNetCookie(userName, userPassword, "&isEncryptPwd=1");
									
									// The network call stays on the worker thread, and the reload
									// returns to the UI thread for the WebView. It reads whatever
									// cookie getNetCookie just stored, or the previous one if no
									// Set-Cookie came back.
									runOnUiThread(new Runnable() {
										public void run() {
											String newCookieWap = ShareFileUtils.getString(
													"m_cookie_wap", "-1");
											webViewLoadUrlAndCookie(newCookieWap);
										}
									});
								}
							}.start();
    					}
                	}
                }
                Log.e("======Sort=======：", "url_target "+url_target+", onPageFinished url_result: "+url_result);
	            super.onPageFinished(view, url);  
	        }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Adds no behavior; the default decides whether a link is handled outside the
				// WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
		//向左
		imgLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves back when history allows; otherwise only swaps the arrow image to its
				// alternate state.
				if(webView.canGoBack()){
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left));
					webView.goBack();
				}else{
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left_on));
				}
			}
		});
		//向右
		imgRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(webView.canGoForward()){
					imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right));
					webView.goForward();
				}else{
					
					imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right_on));
				}
			}
		});
		//返回
		imgBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(WebViewZhuantiActivity.this, "ssss", Toast.LENGTH_SHORT).show();
				// Steps back through web history first and leaves the screen through backPage only
				// when there is none.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					backPage();
				}
			}
		});
		//返回
		vBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as imgBack: web history first, then backPage.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					backPage();
				}
			}
		});
		//刷新
		imgRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		//加载进度：设置标题、进度框和前进后退按钮状态
		webView.setWebChromeClient(new WebChromeClient(){
			//加载数据
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Title, progress dialog and arrows are refreshed as progress is reported. The
				// dialog opens only when progress reports exactly 10 and closes at exactly 100.
				if(newProgress==100){
					String webviewTitle = webView.getTitle();
					if(webviewTitle != null && webviewTitle.length() > 0) {
						// For a camera page that was given a title in pageParams, the page's own
						// title is skipped so the parameter title stays. For any other page the
						// loaded title is shown.
						if(isCamera && cameraTitle.equals("") && ! isSetCameraTitle)
							textTitle.setText(webviewTitle);
						if(!isCamera)
							textTitle.setText(webviewTitle);
					}
					// A title from pageParams wins over the page title on every completed load.
					if(titleParameter.length() > 0){
						textTitle.setText(titleParameter);
					}
					// Cleared here so pages reached later show their own titles.
					isCamera = false;
					closeProgressDialog();
					
				}else if(newProgress==10){
					showProgressDialog();
				}
				
				// The arrow images are recomputed from the history on every progress report, so
				// they track navigation done by the page itself.
				if(webView.canGoBack()){
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left));
				}else{
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left_on));
				}
				
				if(webView.canGoForward()){
					imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right));
				}else{
					imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right_on));
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		//初始化cookie 
		initWebViewCookieLogin();
		//加载动画
		showLoading();
		
		// initWebViewCookieLogin has already written the stored cookies above, so the first
		// request made below carries them.
		webView.requestFocus();
		Intent intent = getIntent();
		isCamera = intent.getBooleanExtra("isCamera", false);
		webViewUrl = intent.getStringExtra("url");
		tempParams = intent.getStringExtra("pageParams");
		//专题数据加载
		zhuanti_url = intent.getStringExtra("zhuanti_url");
		zhuanti_title = intent.getStringExtra("zhuanti_title");
		zhuanti_cover = intent.getStringExtra("zhuanti_cover");
		
		// Shows the cover from the extra right away, using the same 220-dp size rule as the share
		// path.
		int bmpSize = (int) (220 * displayMetrics.density);
		logicProcess.setImageView(this, img_coloricon, zhuanti_cover, R.drawable.default_320x320, bmpSize +"/q80/");

		
		isFromMyOrderList = intent.getBooleanExtra("myOrderList", false);
		isBalancePassword = intent.getBooleanExtra("isBalancePassword", false);
		isFromZhiFuBaoProcess = intent.getBooleanExtra("isFromZhiFuBaoProcess", false);
		Log.e("isCamera", "isCamera="+isCamera);
		Log.e("webViewUrl", "webViewUrl="+webViewUrl);
		Log.e("tempParams", "pageParams="+tempParams);

		Log.e("zhuanti_url", "zhuanti_url="+zhuanti_url);
		Log.e("zhuanti_title", "zhuanti_title="+zhuanti_title);
		Log.e("zhuanti_cover", "zhuanti_cover="+zhuanti_cover);
		
		Log.e("isFromMyOrderList", "myOrderList="+isFromMyOrderList);
		Log.e("isBalancePassword", "isBalancePassword="+isBalancePassword);
		Log.e("isFromZhiFuBaoProcess", "isFromZhiFuBaoProcess="+isFromZhiFuBaoProcess);

		// Order pages bypass all url, pageParams and login handling.
		if(isFromMyOrderList){
			myOrderChangeBean = (MyOrderChangeBean) intent.getSerializableExtra("myOrderChangeBean");
			textTitle.setText(myOrderChangeBean.label);
			webView.loadUrl(myOrderChangeBean.target_url);
		}else{
			if(webViewUrl != null){//链接跳转h5页面
				// A cover replacement needs both murl and title; a title alone only sets
				// titleParameter.
				if(tempParams != null){
					params = combineIntentData(tempParams);
					if(params.get("title") != null){
						titleParameter = params.get("title");
					}
					
					//专题页面页面拼装、赋值
					if(params.get("murl") != null && params.get("title") != null){
						zhuanti_url = params.get("murl");
						zhuanti_title = params.get("title");
					}
				
				}
				// Default layout is the top bar with no bottom guide. A bar value of "0" shows the
				// share area; any other bar value shows the guide instead.
				relTop.setVisibility(View.VISIBLE);
				linBottomGuide.setVisibility(View.GONE);
				if(params != null){
					if(params.containsKey("bar")){
						if(params.get("bar").equals("0")){
							linBottomGuide.setVisibility(View.GONE);
							relWebViewLoadData.setVisibility(View.VISIBLE);
						}else{
							relWebViewLoadData.setVisibility(View.GONE);
							linBottomGuide.setVisibility(View.VISIBLE);
						}
					}
				}
					 
						if(isCamera){//判断是否是相机业务
							// Camera pages always use the bottom guide. With key "k1", webViewUrl
							// becomes the original url plus "?key=k1&source=" and
							// Constant.I_SOURCE_VALUE.
							relWebViewLoadData.setVisibility(View.GONE);
							linBottomGuide.setVisibility(View.VISIBLE);
							if(params != null && params.containsKey("title") && !params.get("title").equals("")){
								isSetCameraTitle = true;
								cameraTitle = params.get("title");
								textTitle.setText(cameraTitle);
							}else{
								isSetCameraTitle = false;
							}
							
							String key = BusinessUtils.getWebCameraUrl();
							if(key != null){
								String url = "?key="+ key + "&source="+ Constant.I_SOURCE_VALUE;
								StringBuffer stringBuffer = new StringBuffer(webViewUrl);
								stringBuffer.append(url);
								webViewUrl = stringBuffer.toString();
							}else{
								this.backPage();
								Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
							}
						}if(isBalancePassword){
							// Checked separately from isCamera, so both can apply. The value 104
							// is left in AccountCenterDataBridge's static field.
							AccountCenterDataBridge.resultCode = 104;
							relWebViewLoadData.setVisibility(View.GONE);
							linBottomGuide.setVisibility(View.VISIBLE);
						}
						
						// Recharge pages depend on login state. An m_sms_login of "0" means logged
						// out, and an m_cookie_wap of "-1" means no cookie was ever stored.
						if(webViewUrl != null && webViewUrl.contains(Constant.LINE_ReCharge)){//充值跳转
							String isLogin = ShareFileUtils.getString("m_sms_login",
							"0");
							if("0".equals(isLogin)){//未登录
								
								String cookieWap = ShareFileUtils.getString("m_cookie_wap",
								"-1");
								if("-1".equals(cookieWap)){//没有cookie
									Intent intent2 = new Intent(
											getApplicationContext(), LoginActivity.class);
									// These extras mirror what processBiz reads, so LoginActivity
									// can reopen this screen with the same page and share data.
									// finish removes the current instance.
									intent2.putExtra("targetPage",
											"WebViewZhuantiActivity");
									intent2.putExtra("url", webViewUrl);
									intent2.putExtra("pageParams", tempParams);
									
									//分享需要
									intent2.putExtra("zhuanti_url", zhuanti_url);
									intent2.putExtra("zhuanti_title", zhuanti_title);
									intent2.putExtra("zhuanti_cover", zhuanti_cover);
									
									startActivity(intent2);
									finish();
								}else{//手机之前有缓存cookie
									//向url中注入cookie
									webViewLoadUrlAndCookie(cookieWap);
								}
								
								}else if("-1".equals(isLogin)){//注銷登录
								// An m_sms_login of "-1" loads the recharge constant directly. Any
								// other value loads nothing in this branch.
								webView.loadUrl(Constant.LINE_CHONGZHI);
							}	
						}else if(!StringUtile.isNullOrEmpty(webViewUrl) && webViewUrl.contains("style/index/6375424")){
							
							//需要登录
							
							String cookieWap = ShareFileUtils.getString("m_cookie_wap",
							"-1");
							// This page always needs login. Without a stored cookie the user goes
							// to LoginActivity; with one, a fresh login runs off the UI thread,
							// and its cookie is injected before loading.
							if("-1".equals(cookieWap))
							{
								//没有cookie
								Intent intent2 = new Intent(
										getApplicationContext(), LoginActivity.class);
								intent2.putExtra("targetPage",
										"WebViewZhuantiActivity");
								intent2.putExtra("url", webViewUrl);
								intent2.putExtra("pageParams", tempParams);

								
								intent2.putExtra("zhuanti_url", zhuanti_url);
								intent2.putExtra("zhuanti_title", zhuanti_title);
								intent2.putExtra("zhuanti_cover", zhuanti_cover);
								
								
								startActivity(intent2);
								finish();
							}
							else
							{
								//执行登录
								new Thread()
								{
									@Override
									public void run() {
										//获取cookie
										String userName = ShareFileUtils.getString("userCookieName", "");
										String userPassword = ShareFileUtils.getString("userPassword", "");
										getNetCookie(userName, userPassword, "&isEncryptPwd=1");
										
										runOnUiThread(new Runnable() {
											public void run() {
												String newCookieWap = ShareFileUtils.getString(
														"m_cookie_wap", "-1");
												webViewLoadUrlAndCookie(newCookieWap);
											}
										});
									}
								}.start();
							}
							
							
							}else{
								
								// Every other url loads as is, carrying only the cookies already
								// set.
								webView.loadUrl(webViewUrl);
						}			
				
			}else if(!isFromMyOrderList){
				// With no url and no order data the screen shows the forgot-password page. A url
				// saved under forget_pass_url replaces the constant before loading.
				textTitle.setText("忘记密码");
				if(!ShareFileUtils.getString("forget_pass_url", "").equals("")){
					Constant.FORGOT_PASSWORD = ShareFileUtils.getString("forget_pass_url", "");
				}
				// Keeps the WebView from offering to store passwords typed on this page.
				webView.getSettings().setSavePassword(false);
				webView.loadUrl(Constant.FORGOT_PASSWORD);
				relWebViewLoadData.setVisibility(View.GONE);
			}
		}	
			Log.e("----url----", String.valueOf(webViewUrl));
	}
	
	/**
	 * @param cookieWap
	 * @method webViewLoadUrlAndCookie
	 * @Description 重新cookie的webview
	 */
	private void webViewLoadUrlAndCookie(String cookieWap) {
			// Creates the sync manager before CookieManager is first used, then reuses the same
			// manager on later calls.
			if(cookieManager == null) {
				CookieSyncManager.createInstance(getApplicationContext());
				cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				
			}
			// Session cookies are dropped first, so only the three values written next, plus any
			// persistent cookies, go with the request.
			cookieManager.removeSessionCookie();
			// The auth cookie always comes from preferences, while the WAP cookie is whatever the
			// caller passes.
			String cookieWAP_auth = ShareFileUtils.getString("cookieWAP_AUTH", "");
			// Each stored value is a "name=value" pair, such as "WAP_UID=abc", with the domain and
			// path attributes appended so the cookie covers the whole site.
			cookieManager.setCookie(Constant.LINE_CHONGZHI, "WAP_COOKIE_ENABLE=1;domain=.shop.example;path=/");
			cookieManager.setCookie(Constant.LINE_CHONGZHI,  cookieWAP_auth + ";domain=.shop.example;path=/");
			cookieManager.setCookie(Constant.LINE_CHONGZHI, cookieWap + ";domain=.shop.example;path=/");
			// Flushes the cookies before the load so the request sees them.
			CookieSyncManager.getInstance().sync();
			// Loads webViewUrl, not the recharge address used as the cookie key.
			webView.loadUrl(webViewUrl);
			Log.e("webView", "webViewUrl");
	}

	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager may not exist yet if no cookie path ran; it is created here so the clearing
		// below always happens.
		if(cookieManager == null) {
			CookieSyncManager.createInstance(getApplicationContext());
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			
		}
		cookieManager.removeSessionCookie();
		// Removes every cookie, so a later instance starts again from the values kept in
		// preferences.
		cookieManager.removeAllCookie();
	}
	
	
	
	private void setChangeLogin() {
	}

	@Override
	public void refresh(Object... param) {
		
	}
	

	@Override
	public void onClick(View v) {
		// Only relWebViewLoadData is handled, by reloading. setListener gives that view its own
		// listener, which opens the share dialog.
		int id = v.getId();
		switch (id) {
		case R.id.relWebViewLoadData:
			this.webView.reload();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle so the page's timers and media pause and resume with the screen.
		if (webView != null) {
			webView.onResume();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	//js调用方法
	class Handler {
		public void show(String data) {
			// Called from page script with the first image's src, and replaces the cover that the
			// share dialog uses. Reloading img_coloricon keeps the shown cover in step with the
			// one that will be shared.
			zhuanti_cover = data;
			//图片加载，分享准备
			savePicToCache();
		}
	}
	
	/**选择图片弹出框
	 */
	private void displayPhotoChoiseDialog() {
		
		// A local dialog, separate from the share dialog field; each button closes it after
		// starting its action.
		final CustomDialog dialog = new CustomDialog(this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.canvas_dialog, null);
		dialog.setContentView(view);
		Button btnCamera = (Button) view.findViewById(R.id.btnCamera);
		Button btnMediaStore = (Button) view.findViewById(R.id.btnMediaStore);
		btnCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The camera option opens the screen named CanvasTakePhotoActivity through the
				// base class's by-name start.
				startActivity(intent, "CanvasTakePhotoActivity", true);
				dialog.cancel();

			}
		});
		btnMediaStore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery option asks for a JPEG through the system picker; the result returns
				// to onActivityResult under TO_MEDIASTORE.
				Intent intent = new Intent(
						Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/jpeg");
				startActivityForResult(intent, TO_MEDIASTORE);
				dialog.cancel();
			}
		});
	}
	/**
	 * 从图库返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs whenever the request code matches and data is non-null. The picked image is decoded
		// to a Bitmap and passed in a Bundle as picBitmap with fromPage "0".
		if (requestCode == TO_MEDIASTORE && data != null) {
			try {
				Uri originalUri = data.getData();
				Bitmap bitmap = BusinessUtils.getImageFromMediaStore(this, originalUri);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("picBitmap", bitmap);
				bundle.putString("fromPage", "0");
				intent.putExtra("bundle", bundle);
				startActivity(intent, "CanvasHandleActivity",true);
			} catch (Exception e) {
				// Any failure while reading or passing the image is printed and the screen stays
				// as it is.
				System.out.println(e.getMessage());
			}
		}
	}
	
	
	
	/**
	 * 获取网络Cookie
	 * 
	 * @param userName
	 *            用户名
	 * @param userPassword
	 *            密码
	 * @param isEncryptPwd
	 *            密码是否加密
	 */
	private void getNetCookie(String userName, String userPassword,
			String isEncryptPwd) {

		// 模拟登录成功，获取cookie
		URL url = null;
		try {
			// Login address from Constant; the form parameters are written to the connection body
			// rather than the URL.
			url = new URL(Constant.LINE_LOGIN);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// isEncryptPwd is appended as a raw query fragment, so callers pass it with its
			// leading "&", as in "&isEncryptPwd=1".
			String param = "Password=" + userPassword + "&Username="
					+ userName + "&url=http://m.shop.example/" + isEncryptPwd;

			// Writing the body and then reading headers blocks on the network, which is why every
			// caller runs this on a worker thread.
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			out.flush();
			String cookieval = conn.getHeaderField("Set-Cookie");
			String lacation = conn.getHeaderField("Location");
			cookieval = conn.getHeaderField("Set-Cookie");

			String tempcc = conn.getHeaderField("Content-Length");
			Map<String, List<String>> map = conn.getHeaderFields();
			Iterator<String> ite = map.keySet().iterator();

			while (ite.hasNext()) {
				String key = ite.next();
				List<String> list = null;
				if (key != null) {

					list = map.get(key);
				}
			}
			// 获得的M_Cookie
			List<String> list = map.get("Set-Cookie");
			// Without Set-Cookie headers nothing is stored, and callers go on to read the previous
			// cookie values.
			if (list == null) {
				return;
			}

			Iterator<String> ite2 = list.iterator();

			int count = -1;
			while (ite2.hasNext()) {
				String str = ite2.next();
				count++;
				String cookieWAP = null;
				// Keeps only the part before the first ";": "WAP_UID=abc; path=/" is stored as
				// "WAP_UID=abc". count tracks the iterator, so list.get(count) is the same string
				// as str.
				if (str.startsWith("WAP_UID")) {
					cookieWAP = list.get(count).split(";")[0];
					ShareFileUtils.setString("m_cookie_wap", cookieWAP);
				}
				// The auth cookie is matched by the WAP_AUT prefix and stored under
				// cookieWAP_AUTH, which both cookie writers read.
				if (str.startsWith("WAP_AUT")) {
					cookieWAP = list.get(count).split(";")[0];
					ShareFileUtils.setString("cookieWAP_AUTH", cookieWAP);
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	
	/**缓存图片保存
	 */
	private void savePicToCache() {
		// Reloads img_coloricon from the current cover at 220 dp times density, e.g. "440/q80/" at
		// density 2.0.
		int bmpSize = (int) (220 * displayMetrics.density);
		logicProcess.setImageView(this, img_coloricon, zhuanti_cover, R.drawable.default_320x320, bmpSize +"/q80/");
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back walks the web history first; only when there is none does the base class handle the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	
	private void initWebViewCookieLogin() {
		// Seeds the cookies at startup without loading anything. processBiz chooses which page to
		// load afterwards.
		if(cookieManager == null) {
			CookieSyncManager.createInstance(getApplicationContext());
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			
		}
		
		cookieManager.removeSessionCookie();
		String cookieWAP_auth = ShareFileUtils.getString("cookieWAP_AUTH", "");
		// "-1" is the default that means no WAP cookie is stored, matching the checks in
		// processBiz and onPageFinished.
		String cookieWap = ShareFileUtils.getString("m_cookie_wap", "-1");
		cookieManager.setCookie(Constant.LINE_CHONGZHI, "WAP_COOKIE_ENABLE=1;domain=.shop.example;path=/");
		cookieManager.setCookie(Constant.LINE_CHONGZHI,  cookieWAP_auth + ";domain=.shop.example;path=/");
		cookieManager.setCookie(Constant.LINE_CHONGZHI, cookieWap + ";domain=.shop.example;path=/");
		// Flushes the cookies so the first loadUrl in processBiz sends them.
		CookieSyncManager.getInstance().sync();	
	}
	
	
}
