/*
 * Shows a registration page in a WebView and lets that page report a finished registration through
 * a JavaScript bridge. processBiz builds the query string with initGetParams, enables JavaScript,
 * registers the activity as the bridge object ZAlrinor and loads the page. setListener keeps links
 * on the same host inside the WebView and hands other links to the system. RegisterOk stores the
 * session and, when firstRegistFlag is non-empty, posts to handler, which leaves this screen for
 * HomeActivity.
 */
package com.alrinor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

public class RegisterForGiftActivity extends BaseActivity{
	private TextView textTitle;
	private WebView webView;
	private ImageView imgBack,imgRefresh;
	/**
	 * 获取新人礼WebView页面的URL
	 */
	private String preUrl = "jump/VisitToHtml5/.mvc";
	/**
	 * 需要拼接的URL的相关参数
	 */
	private String params = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	
	private void initGetParams(){
		// The sign is the first 8 characters of BusinessUtils.md5 over a fixed prefix, the source
		// value, the IMEI value and a fixed suffix, in that order. Changing the order or the cut
		// length changes the sign that is sent.
		String sign = "giftcard"+Constant.I_SOURCE_VALUE+Constant.M_IMEI_VALUE+"YOUR_SIGN_SALT";
		sign = BusinessUtils.md5(sign);
		sign = sign.substring(0,8);
		// Values are joined into the query as they are; the url parameter carries the
		// registerforgift_url resource followed by User/UserRegister.
		params = "?platform=androidgiftcard&ver=1.0&sign="+sign+"&imei="+Constant.M_IMEI_VALUE+"&source="+Constant.I_SOURCE_VALUE+"&giftsource=giftcard&url="+this.getString(R.string.registerforgift_url)+"User/UserRegister&app=androidgiftcard";
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.registerforgift);
		
	}
	@Override
	protected void findViewById() {
		textTitle=(TextView)findViewById(R.id.textTitle);
		webView=(WebView)findViewById(R.id.webview);
		imgBack=(ImageView)findViewById(R.id.imgBack);
		imgRefresh=(ImageView)findViewById(R.id.imgRefresh);
		textTitle.setText("用户注册");
	}
	@Override
	public void refresh(Object... param) {
		
	}
	@Override
	protected void setListener() {
		webView.setWebViewClient(new WebViewClient() {
			//返回true表示点击的客户端自己可以解析处理 ，false表示使用默认浏览器解析
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isRegisterPageUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						RegisterForGiftActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}
		});
		//返回事件
		imgBack.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backPage();
			}
		});
		//刷新事件
		imgRefresh.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				webView.reload();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			/**
			 * 加载进度回调 通过newProgress判断，WebView加载完毕的时候newProgress的值是100
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The dialog opens only when progress reports exactly 10 and closes at 100, so a
				// load that skips 10 shows no dialog.
				if (newProgress == 100) {
					closeProgressDialog();
				} else if(newProgress == 10){
					showLoadingAndStay();
				}
			}
		});
		
	}

	private boolean isRegisterPageUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(this.getString(R.string.registerforgift_url));
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	@Override
	protected void processBiz() {
		initGetParams();
		webView.requestFocus();
		// Cached copies are used whenever present, even if stale.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		//外部注册到JS的接口
		webView.addJavascriptInterface(this, "ZAlrinor");
		// The full address is the resource, then preUrl, then params, so initGetParams must have
		// run first or params is appended as "null".
		webView.loadUrl(this.getString(R.string.registerforgift_url)+preUrl+params);
	}
	
	/**
	 * 供JS调用的注册完成接口
	 * userId：用户Id
	 * firstRegistFlag：不为空时跳转到首页
	 */
	@JavascriptInterface
	public void RegisterOk(String userId, String userName, String classType,String point,String balance,String nickName,String userToken,String firstRegistFlag) {
		ShareFileUtils.setString("userId", userId);
		ShareFileUtils.setString("name", userName);
		ShareFileUtils.setString("class", classType);
		ShareFileUtils.setString("point", point);
		ShareFileUtils.setString("balance", balance);
		ShareFileUtils.setString("nick_name", nickName);
		ShareFileUtils.setString("usertoken", userToken);
		ShareFileUtils.setString("login_type", "0");
		if (firstRegistFlag != null&&firstRegistFlag.length()>0){
			handler.sendEmptyMessage(0);
		}
	}
	

	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. It reads the top
	 * label before popping it, destroys the activity kept under that label in
	 * GuidPageActivityGroup's LocalActivityManager, then starts HomeActivity.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String labelName = ActivityStack.labelStack.peek();
			ActivityStack.popStack();
			GuidPageActivityGroup.context.getLocalActivityManager().destroyActivity(labelName, true);
			Intent intent = new Intent();
			startActivity(intent,"HomeActivity",false);
		}
	};

}
