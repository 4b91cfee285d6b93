/*
 * Hosts the registration web page in a WebView and saves the user's account data when that page
 * reports a successful signup. onCreate runs the layout, view lookup, page setup and listener
 * steps in that order. The page URL carries a signed query string built from the device serial and
 * source. The page calls back through a JavaScript bridge, which accepts the call only while the
 * current page is on the configured host, then may open the home screen through a handler.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 注册_立即领取界面
 */
public class RegisterForGiftActivity extends BaseActivity{

	// 标题
	private TextView textTitle;
	/**
	 * Shows the signup page; this activity itself is registered as its JavaScript bridge object.
	 */
	private WebView webView;
	// 返回
	private ImageView imgBack;
	// 刷新
	private ImageView imgRefresh;
	// 预定义页面url
	private String preUrl = "jump/VisitToHtml5/.mvc";
	// get请求参数
	private String params = null;

	// 手机串号
	private String imei = "";
	// 当前加载的页面地址
	private volatile String pageUrl;

	/**
	 * The order matters: views exist only after loadLayout, and findViewById reads imei, which
	 * processBiz needs for the query string.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	/**
	 * 初始化get参数
	 */
	private void initGetParams() {

		// The device serial must already be read, since it goes into both the signature and the
		// query; the sign is the first 8 hex characters of the MD5 over this string.
		String str = "giftcard" + Constant.I_SOURCE_VALUE +imei+ "<sign-salt>";
		str = BusinessUtils.md5(str).substring(0, 8);
		// The leading "?" lets this be appended straight after the base URL and preUrl; the nested
		// url value is concatenated without encoding.
		params = "?platform=androidgiftcard&ver=1.0&sign="
				+ str +"&imei=" + imei + "&source=" + Constant.I_SOURCE_VALUE
				+"&giftsource=giftcard&url=" + getString(R.string.registerforgift_url)
				+ "User/UserRegister&app=androidgiftcard";
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.registerforgift);
	}

	@Override
	protected void findViewById() {
		textTitle = (TextView) findViewById(R.id.textTitle);
		webView = (WebView) findViewById(R.id.webview);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
		textTitle.setText("用户注册");
		imei = yUtils.readTelephoneSerialNum(RegisterForGiftActivity.this);
	}

	@Override
	protected void setListener() {
		webView.setWebViewClient(new WebViewClient() {
			// Every navigation stays inside this WebView, so onPageStarted sees and records each
			// new page.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Holds the latest page URL, which RegisterOk checks before saving anything.
				pageUrl = url;
			}
		});
		// 返回
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回到上一级页面
				backPage();
			}
		});
		// 刷新
		imgRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {  
			public void onProgressChanged(WebView view, int newProgress) {  
				super.onProgressChanged(view, newProgress);

				// The dialog opens only on a report of exactly 10 and closes only on exactly 100;
				// a load whose progress skips 10 shows no dialog.
				if (newProgress == 100) {
					// 网页加载完毕后，关闭对话框
					closeProgressDialog();
				} else if(newProgress == 10){
					// 网页开始加载，显示对话框
					showProgressDialog();
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		//初始化get参数
		initGetParams();
		webView.requestFocus();  
		webView.getSettings().setCacheMode(1);// 优先使用缓存
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);  
		// Page scripts can call this activity's @JavascriptInterface methods, such as RegisterOk,
		// under this name.
		webView.addJavascriptInterface(this, "ZAlrinor");
		webView.loadUrl(getString(R.string.registerforgift_url) + preUrl + params);
	}

	@Override
	public void refresh(Object... param) {

	}

	// 供网页通过ZVancl调用：注册成功后保存用户信息
	@JavascriptInterface
	public void RegisterOk(String userId, String userName, String classType,String point, String balance,String nickName, String userToken, String firstRegistFlag) {
		// Bridge calls do not arrive on the UI thread; pageUrl is volatile so the URL written in
		// onPageStarted is visible here.
		if(!isRegisterPage(pageUrl)){
			return;
		}
		// 保存用户信息
		ShareFileUtils.setString("userId", userId);
		ShareFileUtils.setString("name", userName);
		ShareFileUtils.setString("class", classType);
		ShareFileUtils.setString("point", point);
		ShareFileUtils.setString("balance", balance);
		ShareFileUtils.setString("nick_name", nickName);
		ShareFileUtils.setString("usertoken", userToken);
		ShareFileUtils.setString("login_type", "0");
		// Only a non-empty flag leads on; the handler moves the screen change to the main thread.
		if(firstRegistFlag != null && firstRegistFlag.length() > 0){
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Compares only the scheme and the host, with the host matched case-insensitively against
	 * registerforgift_url, e.g. HTTPS on the same host passes, while ftp or another host fails.
	 */
	private boolean isRegisterPage(String url) {
		if(url == null){
			return false;
		}
		Uri page = Uri.parse(url);
		Uri base = Uri.parse(getString(R.string.registerforgift_url));
		String scheme = page.getScheme();
		String host = page.getHost();
		return host != null && host.equalsIgnoreCase(base.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	/**
	 * Built during construction on the main thread, so any message it receives opens HomeActivity
	 * there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			startActivity(intent, "HomeActivity", false);
		}
	};
}
