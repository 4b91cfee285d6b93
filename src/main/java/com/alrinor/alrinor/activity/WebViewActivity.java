/*
 * Hosts a general-purpose WebView screen that picks what to load from the launching Intent. It
 * loads an order's target URL, a given URL (optionally shaped by "pageParams" or a camera key
 * appended as a query), or else the forgot-password page. onCreate runs loadLayout, findViewById,
 * processBiz and setListener in that order, so views and the yLogicProcess instance exist before
 * processBiz reads them. Cookies kept in ShareFileUtils are pushed into the WebView CookieManager
 * at start, and order pages that land on the login pattern trigger one background login that
 * stores fresh cookies and reloads the order. Page JavaScript reports the first image's src
 * through the "handler" bridge, which becomes the cover used for the thumbnail and sharing, and
 * all WebView cookies are removed when the activity is destroyed.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.alrinor.utils.LogAlrinorUtil;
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

/**
 * 通用的WebView Activity,支持加载网页
 */
public class WebViewActivity extends BaseActivity implements OnClickListener{
	
	private WebView webView;
	private LinearLayout linBottomGuide;
	private ImageView imgLeft;
	private ImageView imgRight;
	private ImageView imgRefresh;
	private TextView textTitle;
	private ImageView imgBack;
	private ImageView img_coloricon;
	private String webViewUrl;
	
	/**
	 * Set from the "myOrderList" extra; when true, myOrderChangeBean is read from the Intent and
	 * onPageFinished runs the automatic re-login check.
	 */
	private boolean isFromMyOrderList=false;//主要考虑我的订单列表
	private boolean isFromZhiFuBaoProcess=false;//主要考虑支付宝
	
	private RelativeLayout relTop;
	
	/**
	 * Request code for the gallery picker, matched in onActivityResult.
	 */
	private static final int TO_MEDIASTORE=999;
	
	private boolean flag=true;
	/**
	 * True for camera pages: processBiz appends the camera key, and the title rule in
	 * onProgressChanged differs; it is cleared after the first complete load.
	 */
	private boolean isCamera=false;
	private boolean isBalancePassword=false;
	
	private yLogicProcess logicProcess;
	
	/**
	 * Starts as an empty map so the containsKey checks in processBiz work when no "pageParams"
	 * extra was given.
	 */
	private HashMap<String, String> params=new HashMap<String, String>();
	private String tempParams;
	
	/**
	 * When isSetCameraTitle is true, cameraTitle came from params and the page's own title is not
	 * applied to camera pages.
	 */
	private String cameraTitle="";
	private boolean isSetCameraTitle=false;
	
	/**
	 * When non-empty, replaces the page title at every completed load, whatever the other title
	 * rules chose.
	 */
	private String titleParameter="";
	
	private CustomDialog dialog;
	private Button btnSendSinaTwitter;
	private Button btnQQweibo;
	private Button btnRenRen;
	private Button btn_weixi;

	private Button btn_weixin_pyq;
	
	private int oldPosition=0;//捕获当前选择索引
	
	//处理子专题新浪微博分享
	private String zhuanti_url="";
	/**
	 * Share link and title come from Intent extras, and are both replaced when pageParams carries
	 * "murl" and "title" together.
	 */
	private String zhuanti_title="";
	/**
	 * Cover image URL; after each finished page it is replaced by the src of that page's first img
	 * element.
	 */
	private String zhuanti_cover="";
	
	/**
	 * Supplies the label shown as title and the target_url loaded at start and again after
	 * re-login.
	 */
	private MyOrderChangeBean myOrderChangeBean;
	
	private ArrayList<ImageBean> imageList;
	
	/**
	 * Obtained lazily by whichever cookie method runs first and reused afterwards.
	 */
	private CookieManager cookieManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogAlrinorUtil.e("进入专webViewActivity");
		// Order matters: findViewById fills the fields and logicProcess that processBiz reads, and
		// setListener then attaches the WebView clients and button handlers.
		loadLayout();
		findViewById();
		 processBiz();
		 setListener();
		 
	}

	@Override
	protected void loadLayout() {
		 setContentView(R.layout.webview_activity);
	}

	@Override
	protected void findViewById() {
		logicProcess=yLogicProcess.getInstanceofLogic();
		linBottomGuide=(LinearLayout) findViewById(R.id.linBottomGuide);
		textTitle=(TextView) findViewById(R.id.textTitle);
		webView=(WebView) findViewById(R.id.webview);
		img_coloricon=(ImageView) findViewById(R.id.img_coloricon);

		webView.setVerticalScrollBarEnabled(false);
		
		// JavaScript is enabled so page scripts can reach the bridge objects: this activity as
		// "ZAlrinor", a Handler as "handler" (called by the script onPageFinished injects), and
		// later this activity again as "AndroidEnv".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(WebViewActivity.this, "ZAlrinor");
		webView.addJavascriptInterface(new Handler(), "handler");
		
		setWebView(webView);
		imgRight=(ImageView) findViewById(R.id.imgRight);
		imgLeft=(ImageView) findViewById(R.id.imgLeft);
		imgBack=(ImageView) findViewById(R.id.imgBack);
		imgRefresh=(ImageView) findViewById(R.id.imgRefresh);
		
		relTop=(RelativeLayout) findViewById(R.id.relTop);
		
	}
	/**
	 * 通过面板分享判断系统是否安装微信客户端，进行文字和图片数据的传递
	 */
	private void processForClickShare(){
		// Kept in a field so each share button's listener can cancel the dialog after acting.
		dialog = new CustomDialog(WebViewActivity.this,R.style.dialog);
		dialog.show();
		
		View view=LayoutInflater.from(WebViewActivity.this).inflate(R.layout.share_platform, null);
		dialog.setContentView(view);
		
		btnSendSinaTwitter=(Button) view.findViewById(R.id.btnSendSinaTwitter);

		//加入微信分享按钮
        
        btn_weixi=((Button) view.findViewById(R.id.btn_weixi));
		btn_weixi.setOnClickListener(new View.OnClickListener() {  
		    
            @Override  
            public void onClick(View v) {  
                if(AlrinorWeixinShare.checkPacks(WebViewActivity.this, "com.tencent.mm")){
                // The cover URL is split at the first ".com/": the path keeps everything through
                // ".com/" and the name is the rest, so "x.com/a/b.jpg" gives "x.com/" and
                // "a/b.jpg"; without ".com/" indexOf returns -1 and the split falls at index 4.
                String imagePath = zhuanti_cover.substring(0,zhuanti_cover.indexOf(".com/")+5);
        		String imageName = zhuanti_cover.substring(zhuanti_cover.indexOf(".com/")+5);
        		
        		// Thumbnail size is 220 scaled by screen density, so at density 2.0 the size
        		// segment passed on is "440/q80/".
        		int bmpSize = (int) (220 * displayMetrics.density);
        		String filePath=BusinessUtils.getUserSaveBitmapPath(imagePath, imageName, bmpSize+"/q80/",WebViewActivity.this);
        		getString(R.string.share_weixin_content, zhuanti_title);
        		AlrinorWeixinShare.shareWechat(WebViewActivity.this,filePath,      
            			zhuanti_url, zhuanti_title,zhuanti_title);
                }else{
                	Toast.makeText(WebViewActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
                }
                
                
                
                // Runs whether or not the share was sent, so the panel closes in both cases.
                dialog.cancel();   
            }  
        });  
		
		btn_weixin_pyq =((Button) view.findViewById(R.id.btn_weixin_pyq));
		btn_weixin_pyq.setOnClickListener(new View.OnClickListener() {  
		    
            @Override  
            public void onClick(View v) {  
               if(AlrinorWeixinShare.checkPacks(WebViewActivity.this, "com.tencent.mm")){
            	   String imagePath = zhuanti_cover.substring(0,zhuanti_cover.indexOf(".com/")+5);
           		String imageName = zhuanti_cover.substring(zhuanti_cover.indexOf(".com/")+5);
           		
           		int bmpSize = (int) (220 * displayMetrics.density);
           		String filePath=BusinessUtils.getUserSaveBitmapPath(imagePath, imageName, bmpSize+"/q80/",WebViewActivity.this);
           		getString(R.string.share_weixin_content, zhuanti_title);
           		// Same image preparation as the chat button, but the moments button calls
           		// shareFriends instead of shareWechat.
           		AlrinorWeixinShare.shareFriends(WebViewActivity.this,filePath,      
            			zhuanti_url, zhuanti_title,zhuanti_title);	}else{
                   	Toast.makeText(WebViewActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
                   }

                dialog.cancel();   
           }  
                
            });  

		//设置监听事件
		btnSendSinaTwitter.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				//增加新浪微博按钮打点
			    ActionLogUtils.areaClickEvent("WebViewActivity-sinashare", "WebViewActivity");
				//跳转到新浪微博分享界面
				Intent intent=new Intent();
				// The Sina screen receives the same path/name split of the cover plus the share
				// link tagged with the weibo source string.
				intent.putExtra("sinaImagePath", zhuanti_cover.substring(0,zhuanti_cover.indexOf(".com/")+5));
				intent.putExtra("sinaImageName", zhuanti_cover.substring(zhuanti_cover.indexOf(".com/")+5));//图片名称
				intent.putExtra("alrinorWapUrl", zhuanti_url+"?source="+getString(R.string.weibo_source));
				//将分享的内容传入Intent对象
				intent.putExtra("productName", zhuanti_title);
				//判断是否是品牌logo
				intent.putExtra("isAboutLogo", "false");
				startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
		}
		});
	}


	@Override
	protected void setListener() {
		imgLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Each arrow navigates only when history allows it, and its icon switches between
				// the plain and "_on" drawables to match.
				if(webView.canGoBack()){
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left));
					webView.goBack();
				}else{
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left_on));
				}
			}
		});
		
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
		
		imgBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backPage();
			}
		});
		
		imgRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At full load the title is chosen: non-camera pages take the page title, camera
				// pages take it only when no title came from params, and a non-empty
				// titleParameter finally overrides both.
				if(newProgress==100){
					String webviewTitle=webView.getTitle();
					if(webviewTitle!=null && webviewTitle.length()>0){
						
						if(isCamera){
							if(cameraTitle.equals("") && !isSetCameraTitle){
								textTitle.setText(webviewTitle);
							}
						}
						if(!isCamera){
							textTitle.setText(webviewTitle);
						}
					}
					if(titleParameter.length()>0){
						textTitle.setText(titleParameter);
					}
					
					// Cleared here so later navigations inside the same WebView follow the normal
					// non-camera title rule.
					isCamera=false;
					closeProgressDialog();
				}else if(newProgress==10){
					showProgressDialog();
				}
				// Arrow icons are refreshed on every progress callback so they track history as
				// pages load.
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
		
		
		webView.addJavascriptInterface(this, "AndroidEnv");
		
		
		webView.setWebViewClient(new WebViewClient() {
			
			// Limits automatic re-login to one attempt per WebViewClient: after the increment the
			// loopcount==1 test fails for the rest of the activity.
			int loopcount=1;//是为了给一个登陆的机会
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				// Runs on every finished page, passing the first image's src to Handler.show,
				// which refreshes the cover.
				view.loadUrl("javascript:window.handler.show(document.getElementsByTagName('img')[0].src)"); 
				
				// Any exception here is printed, and super.onPageFinished still runs afterwards.
				try{
					if(isFromMyOrderList){
						String url_result=url.toLowerCase();
						String url_target="";
						if(!StringUtile.isNullOrEmpty(myOrderChangeBean.target_url)){
							url_target=myOrderChangeBean.target_url.toLowerCase();
						}
						String url_login=Constant.LINE_LOGIN_PATTERN.toLowerCase();
					        // Re-login fires when the finished URL (lowercased) does not contain
					        // the order's target URL but does contain LINE_LOGIN_PATTERN; an empty
					        // target_url leaves url_target as "", which every URL contains, so the
					        // check then never fires.
					        if (!url_result.contains(url_target) && url_result.contains(url_login)) {
					            
					    		 Log.e("-------------", "11111111111111111111111111111");
							    String cookieWap=ShareFileUtils.getString("m_cookie_wap", "-1");
					            // Requires a stored m_cookie_wap (anything but the "-1" default)
					            // from an earlier login.
					            if(!"-1".equals(cookieWap) && loopcount==1){
							    		loopcount++;
							    		// The HTTP login runs off the UI thread; the cookie
							    		// injection and reload are posted back with runOnUiThread
							    		// because they touch the WebView.
							    		new Thread() {
											@Override
											public void run() {
												//第一步获取更新后的cookie_wap
												String userName = ShareFileUtils.getString("userCookieName", "");
												String userPassword = ShareFileUtils.getString("userPassword", "");
												//在线登陆（获得cookie_wap的值）
												getNetCookie(userName, userPassword,"&isEncryptPwd=1");
												
												//第二步WebView登陆
												 WebViewActivity.this.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														String newCookieWap=ShareFileUtils.getString("m_cookie_wap", "-1");
														webViewLoadUrlAndCookie(newCookieWap);
													}
												});
											}
							    		}.start(); 	
					            	}
			           }
			           Log.e("======Sort=======：", "url_target "+url_target+", onPageFinished url_result: "+url_result);
				   }
				}catch(Exception e){
					e.printStackTrace();
				}
				
				super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
		
		
	}

	
	@Override
	protected void processBiz() {
		this.showLoading();
		webView.requestFocus();
		Intent intent=getIntent();
		// All flags are read before the branch below, which gives the order list priority, then an
		// explicit URL, then the forgot-password page.
		isCamera=intent.getBooleanExtra("isCamera", false);//是否执行摄影页面的WEBVIEW加载
		webViewUrl=intent.getStringExtra("url");
		Log.e("webViewUrl", "webViewUrl="+webViewUrl);
		tempParams=intent.getStringExtra("pageParams");
		
		zhuanti_url=intent.getStringExtra("zhuanti_url");
		zhuanti_title=intent.getStringExtra("zhuanti_title");
		zhuanti_cover=intent.getStringExtra("zhuanti_cover");
		
		int bmpSize = (int) (220 * displayMetrics.density);
		 // Shows the cover passed in the Intent until page JavaScript reports a different first
		 // image.
		 logicProcess.setImageView(this,img_coloricon, zhuanti_cover,R.drawable.default_320x320,bmpSize+"/q80/");
		isFromMyOrderList=intent.getBooleanExtra("myOrderList", false);
		isBalancePassword=intent.getBooleanExtra("isBalancePassword", false);
		isFromZhiFuBaoProcess=intent.getBooleanExtra("isFromZhiFuBaoProcess", false);
		if(isFromMyOrderList){
			myOrderChangeBean=(MyOrderChangeBean) intent.getSerializableExtra("myOrderChangeBean");
			textTitle.setText(myOrderChangeBean.label);
			webView.loadUrl(myOrderChangeBean.target_url);
		}else if(webViewUrl!=null){
			if(tempParams!=null){
				params = combineIntentData(tempParams);
				if(params.get("title")!=null){
					titleParameter=params.get("title");
				}
				
				// The share link is replaced only when both "murl" and "title" are present;
				// "title" alone only sets titleParameter.
				if(params.get("murl")!=null&&params.get("title")!=null){
					zhuanti_url=params.get("murl");
					zhuanti_title=params.get("title");
				}
			}
			// By default the top bar shows and the bottom guide hides; a "bar" param of "0" keeps
			// it hidden and any other value shows it, and camera or balance-password pages show it
			// regardless.
			relTop.setVisibility(View.VISIBLE);
			linBottomGuide.setVisibility(View.GONE);
			if(params!=null&&params.containsKey("bar")){
				if(params.get("bar").equals("0")){
					linBottomGuide.setVisibility(View.GONE);
				}else{
					linBottomGuide.setVisibility(View.VISIBLE);
				}
			}
			
			if(isCamera){
				linBottomGuide.setVisibility(View.VISIBLE);
				
				if(params!=null&&params.containsKey("title")&&!params.get("title").equals("")){
					isSetCameraTitle=true;
					cameraTitle=params.get("title");
					textTitle.setText(cameraTitle);
				}else{
					isSetCameraTitle=false;
				}
				
				String key=BusinessUtils.getWebCameraUrl();
				if(key!=null){
					// With key "k1" the loaded URL becomes webViewUrl + "?key=k1&source=" +
					// I_SOURCE_VALUE.
					String url="?key="+key+"&source="+Constant.I_SOURCE_VALUE;
					
					StringBuffer stringBuffer=new StringBuffer(webViewUrl);
					stringBuffer.append(url);
					webViewUrl=stringBuffer.toString();
				}else{
					// When no camera key is available the page is left with a "缺少参数" toast;
					// processBiz itself still reaches the loadUrl call below.
					backPage();
					Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			if(isBalancePassword){
				// Sets the shared AccountCenterDataBridge result code to 104 before the page
				// loads.
				AccountCenterDataBridge.resultCode=104;
				linBottomGuide.setVisibility(View.VISIBLE);
			}
			
			webView.loadUrl(webViewUrl);
		}else{
			if(!isFromMyOrderList){
				textTitle.setText("忘记密码");
				// A non-empty stored "forget_pass_url" overwrites the static
				// Constant.FORGOT_PASSWORD for every later reader in the process.
				if(!ShareFileUtils.getString("forget_pass_url", "").equals("")){
				Constant.FORGOT_PASSWORD=ShareFileUtils.getString("forget_pass_url", "");
				}
				webView.getSettings().setSavePassword(false);
				webView.loadUrl(Constant.FORGOT_PASSWORD);
			}
		}
		
		// Runs on every branch, so stored cookies are pushed into the CookieManager on each start.
		initWebViewCookieLogin();
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		switch(viewId){
		
			// Reloads the current page when the view with id relWebViewLoadData is clicked.
			case R.id.relWebViewLoadData:
				webView.reload();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 弹出照片选择窗口
	 */
	private void displayPhotoChoiseDialog(){
		// Offers two sources: the camera button opens CanvasTakePhotoActivity, and the gallery
		// button opens a JPEG-only content picker whose result returns with TO_MEDIASTORE.
		final CustomDialog dialog = new CustomDialog(WebViewActivity.this,R.style.dialog);
		dialog.show();
		
		View view=LayoutInflater.from(WebViewActivity.this).inflate(R.layout.canvas_dialog, null);
		dialog.setContentView(view);
		
		Button btnCamera=(Button) view.findViewById(R.id.btnCamera);
		Button btnMediaStore=(Button) view.findViewById(R.id.btnMediaStore);
		
		btnCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				startActivity(intent, "CanvasTakePhotoActivity", true);
				dialog.cancel();
			}
		});
		
		btnMediaStore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_GET_CONTENT);  
				intent.addCategory(Intent.CATEGORY_OPENABLE);  
				intent.setType("image/jpeg");  
           		startActivityForResult(intent, TO_MEDIASTORE);
           		dialog.cancel();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the gallery result is handled; a null Intent, as from a cancelled pick, is skipped,
		// and the decoded bitmap goes to CanvasHandleActivity in a bundle with fromPage "0".
		if (requestCode==TO_MEDIASTORE) {
            if (data != null) {
            	try {
					Uri originalUri = data.getData();
					Bitmap bitmap= BusinessUtils.getImageFromMediaStore(this, originalUri);
					
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putParcelable("picBitmap", bitmap);
					bundle.putString("fromPage", "0");//相册数据填充
					intent.putExtra("bundle", bundle);
					startActivity(intent, "CanvasHandleActivity", true);
					
            	} catch (Exception e) {
            		// Any failure while decoding or forwarding the image is printed and the
            		// activity stays as it is.
            		System.out.println(e.getMessage());
            	}
            }
        }
		
	}
	
	// 供网页JS回调，传入页面第一张图片的地址
	class Handler{
		/**
		 * Called from page JavaScript with the first image's src, replacing the share cover and
		 * reloading the thumbnail from it.
		 */
		public void show(String data){
			zhuanti_cover=data;
			
			savePicToCache();
		}
	}
	private void savePicToCache(){
		
		// Same 220-times-density size as processBiz, so the refreshed thumbnail matches the first
		// one.
		int bmpSize = (int) (220 * displayMetrics.density);
		 logicProcess.setImageView(this,img_coloricon, zhuanti_cover,R.drawable.default_320x320,bmpSize+"/q80/");
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears session and persistent WebView cookies, so the next instance starts only from the
		// values saved in ShareFileUtils.
		CookieSyncManager.createInstance(getApplicationContext());
	   	 CookieManager cManager = CookieManager.getInstance();
	   	cManager.setAcceptCookie(true);
	  	  cManager.removeSessionCookie();//移除
	  	  cManager.removeAllCookie();
	}
	
	
	/**
	 * Logs in over plain HttpURLConnection and saves the WAP_UID and WAP_AUTH cookies from the
	 * response into ShareFileUtils for later injection into the WebView.
	 */
	private void getNetCookie(String userName,String userPassword,String isEncryptPwd) {
		URL url = null;
		try {
			url = new URL(Constant.LINE_LOGIN);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			//指向一个资源连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			//设置可输入
			conn.setDoOutput(true);
			conn.setDoInput(true);
			
			//初始化参数
			String param = "Password="+userPassword+"&Username="+userName+"&url=http://m.shop.example/"+isEncryptPwd;
			//传参数
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			out.flush();
			
			//获取cookie
			String setCookie = conn.getHeaderField("Set-Cookie");
			
			//重定向
			String redirectUrl = conn.getHeaderField("Location");
			
			//获取cookie
			String reSetCookie = conn.getHeaderField("Set-Cookie");
			
			//获取长度
			String len = conn.getHeaderField("Content-Length");
			
			//响应头部的参数
			Map<String,List<String>> map = conn.getHeaderFields();
			Iterator<String> ite = map.keySet().iterator();
			while(ite.hasNext()){
				String key = ite.next(); 
				if(key!=null){
					List<String> list = map.get(key);
				}
			}
			List<String> list = map.get("Set-Cookie");
			// A response without Set-Cookie gives an empty iterator, so nothing is stored and the
			// previous values remain.
			Iterator<String> ite2 = list != null ? list.iterator() : new ArrayList<String>().iterator();
			int count = -1;
	    	while(ite2.hasNext()){
	    		String str = ite2.next();
	    		// count follows the iterator position, so list.get(count) is the same header as
	    		// str.
	    		++count;
	    		if(str == null || str.length() < 7){
	    			continue;
	    		}
	    		// The first seven characters decide the match: "WAP_AUTH=abc; path=/" gives
	    		// "WAP_AUT", which "WAP_AUTH" contains, so "WAP_AUTH=abc" is saved under
	    		// cookieWAP_AUTH; "WAP_UID=..." gives "WAP_UID" and is saved under m_cookie_wap.
	    		String substring = str.substring(0, 7);//1、WAP_UID
	    		if("WAP_UID".contains(substring)){
	    			String cookieWAP = list.get(count).split(";")[0];
	    			ShareFileUtils.setString("m_cookie_wap", cookieWAP);
	    		}
	    		if("WAP_AUTH".contains(substring)){
	    			String cookieWAP_AUTH = list.get(count).split(";")[0];
	    			ShareFileUtils.setString("cookieWAP_AUTH", cookieWAP_AUTH);
	    		}
	    	}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 *在线登陆获取的最新cookie_wap
	 *@param cookieWap 
	 */
	private void webViewLoadUrlAndCookie(String cookieWap){
		// The same injection as initWebViewCookieLogin, but with the freshly fetched WAP_UID
		// cookie, followed by a reload of the order page so the request carries the new cookies.
		if (cookieManager == null) {
			//cookie注入的初始化
			CookieSyncManager.createInstance(getApplicationContext());//cookie一次性注入，不需要记录是否成功注入
	    	cookieManager = CookieManager.getInstance();
	    	cookieManager.setAcceptCookie(true);
	    }
		
		//移除会话cookie
		cookieManager.removeSessionCookie();
		String cookieWAP_auth = ShareFileUtils.getString("cookieWAP_AUTH",""); 
		// Stored values are "name=value" pairs, so appending the domain and path attributes forms
		// a complete cookie set against LINE_CHONGZHI.
		cookieManager.setCookie(Constant.LINE_CHONGZHI,"WAP_COOKIE_ENABLE=1;domain=.shop.example;path=/");
		cookieManager.setCookie(Constant.LINE_CHONGZHI,cookieWAP_auth+";domain=.shop.example;path=/");
		cookieManager.setCookie(Constant.LINE_CHONGZHI, cookieWap+";domain=.shop.example;path=/");
		// Synced before loadUrl so the reloaded order page sends the injected cookies.
		CookieSyncManager.getInstance().sync();
		webView.loadUrl( myOrderChangeBean.target_url);
	}
	
    /**
     * Pushes the stored cookies into the WebView at start, using the same three setCookie calls as
     * webViewLoadUrlAndCookie but without loading a page.
     */
    private void initWebViewCookieLogin(){
    	if (cookieManager == null) {
			//cookie注入的初始化
			CookieSyncManager.createInstance(getApplicationContext());//cookie一次性注入，不需要记录是否成功注入
	    	cookieManager = CookieManager.getInstance();
	    	cookieManager.setAcceptCookie(true);
	    }
		
		//移除会话cookie
		cookieManager.removeSessionCookie();
		String cookieWAP_auth = ShareFileUtils.getString("cookieWAP_AUTH",""); 
		
		String cookieWap = ShareFileUtils.getString("m_cookie_wap","-1");
		
		
		cookieManager.setCookie(Constant.LINE_CHONGZHI,"WAP_COOKIE_ENABLE=1;domain=.shop.example;path=/");
		cookieManager.setCookie(Constant.LINE_CHONGZHI,cookieWAP_auth+";domain=.shop.example;path=/");
		cookieManager.setCookie(Constant.LINE_CHONGZHI, cookieWap+";domain=.shop.example;path=/");
		CookieSyncManager.getInstance().sync();
    }

	 
}
