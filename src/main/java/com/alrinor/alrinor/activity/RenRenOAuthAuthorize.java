/*
 * Runs an OAuth login in a WebView, turns the returned token into an app login, and then sends the
 * user on to the page they came from. onCreate reads the intent extras, builds a
 * title-plus-WebView layout, clears session cookies and loads the authorize URL. The WebViewClient
 * checks each page start for a URL fragment, stores the token and its expiry, and on the first
 * such page starts a worker thread that posts form parameters to fetch the user id. A handler
 * message then runs on the main thread and either just goes back, when "Where" names the release
 * screen, or sends the join-login request, whose callback saves the login and routes by
 * targetPage. The fields isRequested, renrenToken and renrenUID are shared by the WebView
 * callback, the worker thread and the handler.
 */
package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.LoginBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.AccessTokenUtils;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RenRenShareUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SaveLoginBeanUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Desc: 人人网oauth2.0授权
 * 
 */
@SuppressLint("NewApi")
public class RenRenOAuthAuthorize extends BaseActivity {
	/**
	 * Optional title bar inflated from a layout, added above the WebView only when inflation
	 * returns non-null.
	 */
	private View mTitleView;
	private LinearLayout mLinearLayout;

	/**
	 * Created in code in onCreate rather than looked up by id, and shows the provider's
	 * authorization page.
	 */
	private WebView webView; 
	
	/*** 登录成功 */
	private final int LOGING_OVER = 3;

	/**
	 * Assigned only in onPageStarted once a fragment arrives; getRenRenUid and processBiz read its
	 * request parameters, so calling them before that would dereference null.
	 */
	private RenRenShareUtils mRenRenShareUtils;

	/**
	 * Overwritten in getIntentData by the "Where" extra, which can be null; the handler only
	 * compares it with equals on a literal, so null falls through to the app login.
	 */
	private String where = "1"; // 记录从哪儿过来的

	// 秒杀
	private int killBuyCount;
	/**
	 * Seckill data, filled only for the "SecondkillAccountsCenterActivity" target and sent back
	 * out under the next screen's extra names, e.g. killProductId leaves as "productId".
	 */
	private String killId;
	private String killProductId;
	private String killStorage;
	private String killSku;
	private String killPrice;
	
	/*** 记录人人买过来的数据 */
	private String colorName = "";
	/**
	 * These "" defaults are replaced by getStringExtra for the group-buy target, which yields null
	 * when an extra is absent.
	 */
	private String preSize = "";
	private String preImagePath = "";
	private String preImageName = "";

	// 我的账户参数
	private int buyCount;
	/**
	 * Group-buy data, read only when targetPage is "AccountsCenterGroupBuyActivity".
	 */
	private String groupId;
	private String productId;
	private String storage;
	private String tuanPrice;
	private String sku;
	private String productName;
	private String time;
	/**
	 * Chooses the destination in whereSinaUserGo and is set back to null there after routing.
	 */
	private String targetPage;
	/**
	 * Result of the join-login request, saved with loginType set to "2".
	 */
	private LoginBean joinLoginBean;
	/**
	 * Cart items read for the AccountsCenterActivity and seckill targets, forwarded as
	 * "shoppingItemList" and cleared after routing.
	 */
	private ArrayList<ShopcarLocalBean> shocpcarList;
	/*** 视觉录制返回参数 */
	private Uri imageurl;
	/**
	 * Set on the first page start that carries a fragment and never reset, so later fragment pages
	 * start no second uid thread and a failed lookup is not retried here.
	 */
	private boolean isRequested = false;
	/**
	 * Written on the worker thread before LOGING_OVER is sent, so the handler sees both values
	 * when it reads them.
	 */
	private String renrenToken;
	private String renrenUID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout and loading so targetPage and the purchase data are ready when
		// login finishes.
		getIntentData();
		mTitleView = LayoutInflater.from(this).inflate(R.layout.title, null);
		// 初始化人人网参数
		Constant.initRenRen(Constant.RenRen_AppId, Constant.RenRen_AppKey,
				Constant.RenRen_AppSecret);
		// 设置布局
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		if (mTitleView != null) {
			mLinearLayout.addView(mTitleView);
		}
		webView = new WebView(this);
		// 添加各个组件
		mLinearLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		setContentView(mLinearLayout);
		// Closed by the WebChromeClient once progress reaches 100.
		showProgressDialog();

		// webview 加载授权页
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// Dropping session cookies makes the provider show its login page instead of reusing an
		// earlier browser session.
		CookieManager.getInstance().removeSessionCookie();
		WebSettings webSettings = webView.getSettings();
		// Scripts on the authorization page need JavaScript enabled to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					closeProgressDialog();
				}
			}

			@Override
			public void onCloseWindow(WebView window) {
				// A page script closing its window ends this activity.
				finish();
			}
		});
		// Called last, after the WebChromeClient is installed, so progress of the first load is
		// tracked.
		getRequestToken();
	}

	/**
	 * 获取授权页面，请求授权url
	 */
	private void getRequestToken() {
		showProgressDialog();
		// The client is set before loadUrl so the first page and every redirect pass through
		// onPageStarted.
		webView.setWebViewClient(new MyWebView());
		webView.loadUrl(Constant.authorizeUrl);
	}
	
	/** 请求人人获取uid*/
	private String getRenRenUid() {
		// Remains null on a non-200 status, and getUidForJson then returns null.
		String reponse = null;
		// Each map entry becomes one form field; HashMap order does not matter for a form body.
		HashMap<String, String> map = mRenRenShareUtils.getRequestUidParames();
		HttpPost httpPost = new HttpPost("https://api.renren.com/restserver.do");
		yLog.d("======", "=====http url===" + httpPost.getURI());
		BasicHttpParams basicHttpParams = new BasicHttpParams();
		// Connect and read waits share one limit, bounding how long the worker thread blocks.
		HttpConnectionParams.setConnectionTimeout(basicHttpParams, Constant.REQUEST_DATA_TIMEOUT);
		HttpConnectionParams.setSoTimeout(basicHttpParams, Constant.REQUEST_DATA_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(basicHttpParams);
		ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> m : map.entrySet()) {
			postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"));
				// Lines are joined without separators, which JSON parsing ignores.
				for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2.readLine()) {
					builder.append(s);
				}
				reponse = builder.toString();
            }
		} catch (Exception e) {
			// Any failure, such as a timeout or I/O error, closes the dialog and returns null,
			// which sends the caller to backPage.
			runOnUiThread(closeDialog);
			return null;
		}
		// The dialog is closed on the success path too, before parsing.
		runOnUiThread(closeDialog);
		return getUidForJson(reponse);
	}

	/** getRenRenUid runs on its own thread, so the dialog is closed on the main thread. */
	private Runnable closeDialog = new Runnable() {
		public void run() {
			closeProgressDialog();
		}
	};

	 /**
	  * Returns the "uid" value only when the body contains that text and parses as a JSON object
	  * with that key; getString turns a number into text, so {"uid":123} gives "123". Anything
	  * else gives null.
	  */
	 private String getUidForJson(String json) {
		String uid = null;
		if (json != null && json.contains("uid")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				uid = jsonObject.getString("uid");
			} catch (JSONException e) {
			}
		}
		return uid;
	}

	/**
	 * Keeps navigation inside this WebView so the redirect carrying the token reaches
	 * onPageStarted.
	 */
	class MyWebView extends WebViewClient {
		 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading in the same view instead of an outside browser keeps the token redirect
			// within reach of this client.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load instead of proceeding past the certificate error.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Uri uri = Uri.parse(url);
			// Any URL with a non-null fragment is treated as the token response and passed to
			// AccessTokenUtils.
			String access_token = uri.getFragment();
			if (access_token != null) {
				final AccessTokenUtils accessTokenUtils = new AccessTokenUtils(access_token);
				mRenRenShareUtils = new RenRenShareUtils(accessTokenUtils.access_token);
				// Token and expiry are stored before the uid lookup, so they remain saved even if
				// that lookup fails.
				ShareFileUtils.setString(Constant.renren_accessToken, accessTokenUtils.access_token);
				ShareFileUtils.setString(Constant.renren_expires_In, accessTokenUtils.expires_in);
				// 保存token生命周期 type 1：新浪，2：人人，3：搜狐,4:腾讯，5：网易
				if (accessTokenUtils.expires_in != null) {
					// The expiry is recorded only when the response included one.
					BusinessUtils.setTokenTimeOut(accessTokenUtils.expires_in, 2);
				}
				if (!isRequested) {
					isRequested = true;
					showProgressDialog();
					// The uid is fetched on its own thread, so the WebView callback returns at
					// once and the HTTP round trip stays off the main thread.
					new Thread(new Runnable() {
						public void run() {
							String uid = getRenRenUid();
							if (uid != null) {
								ShareFileUtils.setString(Constant.renren_uid, uid);
								renrenToken = accessTokenUtils.access_token;
								renrenUID = uid;
								// Login is finished through the handler on the main thread, where
								// the branch on "where" runs as a separate message.
								myHandler.sendEmptyMessage(LOGING_OVER);
							} else {
								// A null uid, from an HTTP failure, a non-200 status or a missing
								// key, goes back on the main thread.
								runOnUiThread(new Runnable() {
									public void run() {
										backPage();
									}
								});
							}
						}
					}).start();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 目前主要是获取人人数据
	 */
	@Override
	protected void processBiz() {
		// Sends the same form request as getRenRenUid; the body is read into builder but not kept
		// or returned, and errors are only printed.
		HashMap<String, String> map = mRenRenShareUtils.getRequestUidParames();
		HttpPost httpPost = new HttpPost("https://api.renren.com/restserver.do");
		yLog.d("======", "=====http url===" + httpPost.getURI());
		BasicHttpParams basicHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(basicHttpParams, Constant.REQUEST_DATA_TIMEOUT);
		HttpConnectionParams.setSoTimeout(basicHttpParams, Constant.REQUEST_DATA_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(basicHttpParams);
		ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> m : map.entrySet()) {
			postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader2 = new BufferedReader(
						new InputStreamReader(httpEntity.getContent(), "UTF-8"));
				for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2.readLine()) {
					builder.append(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getRenRenAndAlrinorLogin(String userToken, String userId) {
		BASE64Encoder base64Encoder = new BASE64Encoder();
		// The user id is Base64-encoded before sending, while the token is passed unchanged.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.join_login, "3", userToken, base64Encoder.encode(userId.getBytes()));
		// The dialog stays open through the request and is closed in the callback on both
		// outcomes.
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "RenRenOAuthAuthorize";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// An empty string in params[0] marks failure, which only closes the dialog
						// and leaves the user on this page; otherwise the value is cast to
						// LoginBean.
						if (!"".equals(params[0])) {
							joinLoginBean = (LoginBean) params[0];
							joinLoginBean.loginType = "2";
							SaveLoginBeanUtils.saveLoginBean(joinLoginBean);
							Toast.makeText(RenRenOAuthAuthorize.this, "登录成功", Toast.LENGTH_SHORT)
									.show();
							closeProgressDialog();
							// 绑定个推
							yUtils.bindClientIdToUser(RenRenOAuthAuthorize.this, "3");
							yLogPussMessage.getLogPussMessage().startPussMessageThread(RenRenOAuthAuthorize.this, "3");
							// Routing comes after the login is saved, so the next screen finds it
							// stored.
							whereSinaUserGo();
						} else {
							closeProgressDialog();
						}
					}
				});
	}

	private void saveLoginInfoToSharedPref(LoginBean userBean) {
		// Copies the login bean into shared preferences under fixed keys.
		ShareFileUtils.setString("userId", userBean.userId);
		ShareFileUtils.setString("name", userBean.userName);
		ShareFileUtils.setString("class", userBean.classType);
		ShareFileUtils.setString("point", userBean.point); // 积分
		ShareFileUtils.setString("balance", userBean.balance); // 余额（可提现）
		ShareFileUtils.setString("nick_name", userBean.nickName);
		ShareFileUtils.setString("usertoken", userBean.userToken);
		ShareFileUtils.setString("login_type", userBean.loginType);
		ShareFileUtils.setString("chengzhang", userBean.chengzhangValue);
	}

	/***
	 * 退出栈
	 */
	public void popStack() {
		finish();
	}

	@Override
	protected void loadLayout() {

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * 人人登录成功，到用户想去的地址
	 */
	private void whereSinaUserGo() {
		// One intent is reused and its extras depend on the branch. Most branches finish this
		// activity first; ProductDetail uses backPage, while Checkin and CanvasPublish start the
		// next screen without finishing.
		Intent intent = new Intent();
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			popStack();// 关闭自己
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			// 人人买传过来的参数
			intent.putExtra("size", preSize);
			intent.putExtra("colorName", colorName);
			intent.putExtra("imagePath", preImagePath);
			intent.putExtra("imageName", preImageName);
			startActivity(intent, "AccountsCenterGroupBuyActivity", true);
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) {
			popStack();// 关闭自己
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, "SecondkillAccountsCenterActivity", true);
		}else if ("AccountsCenterActivity".equals(targetPage)) {
			popStack();// 关闭自己
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, "AccountsCenterActivity", true);
		} else if ("ProductDetailActivity".equals(targetPage)) {
			backPage();
		} else if ("FavoriteActivity".equals(targetPage)) {
			popStack();
			startActivity(intent, "FavoriteActivity", true);
		} else if ("MyOrderListActivity".equals(targetPage)) {
			popStack();
			startActivity(intent, "MyOrderListActivity", true);
		} else if (null == targetPage) {
			popStack();// 关闭自己
			Constant.isRefreshMyAlrinor = true;
			startActivity(intent, "HomeActivity", false);
		} else if ("ShopcarActivity".equals(targetPage)) {
			popStack();// 关闭自己
			// Only "0" picks the older cart screen; any other value, including null, opens
			// NewShopcarActivity.
			if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
				startActivity(intent, "ShopcarActivity", false);  
			}
			else{
				startActivity(intent, "NewShopcarActivity", false);  
			}
		} else if("CheckinActivity".equals(targetPage)){
			startActivity(intent, "CheckinActivity", true);
		} else if ("CanvasPublishActivity".equals(targetPage)) {
			intent.putExtra("picURI", imageurl);
			startActivity(intent, "CanvasPublishActivity", true);
		} else {
			popStack();// 关闭自己
			Constant.isRefreshMyAlrinor = true;
			startActivity(intent, "HomeActivity", false);
		}
		// Cleared so a later call would take the null branch to Home.
		targetPage = null;
		shocpcarList = null;
	}

	private void getIntentData() {
		// Only the extras for the matching targetPage are read; the others keep their field
		// defaults.
		Intent intent = getIntent();
		where = intent.getStringExtra("Where");
		targetPage = intent.getStringExtra("targetPage");
		if ("AccountsCenterActivity".equals(targetPage))
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent
					.getSerializableExtra("shoppingItemList");
		else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			// Falls back to 1 when the count extra is missing.
			buyCount = intent.getIntExtra("BuyConut", 1);
			groupId = intent.getStringExtra("groupId");
			productId = intent.getStringExtra("productId");
			storage = intent.getStringExtra("storage");
			tuanPrice = intent.getStringExtra("tuanPrice");
			sku = intent.getStringExtra("sku");
			productName = intent.getStringExtra("productName");
			time = intent.getStringExtra("time");
			colorName = intent.getStringExtra("colorName");
			preSize = intent.getStringExtra("size");
			preImagePath = intent.getStringExtra("imagePath");
			preImageName = intent.getStringExtra("imageName");
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) {
			killBuyCount = intent.getIntExtra("BuyConut", 1);
			killId = intent.getStringExtra("killId");
			killProductId = intent.getStringExtra("productId");
			killStorage = intent.getStringExtra("storage");
			killSku = intent.getStringExtra("sku");
			killPrice = intent.getStringExtra("killPrice");
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent
					.getSerializableExtra("shoppingItemList");
		} else if ("CanvasPublishActivity".equals(targetPage)) {
			// The image Uri arrives as a Parcelable extra and is forwarded unchanged as "picURI".
			imageurl = intent.getParcelableExtra("picURI");
		}
	}
	
	/**
	 * Built as a field during construction on the main thread, so handleMessage runs there and can
	 * show Toasts and touch the dialog for the worker thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGING_OVER:
				// For the release screen the flow ends once the token and uid are stored, without
				// the app login.
				if ("RenRenReleaseActivity".equals(where)) {
					Toast.makeText(RenRenOAuthAuthorize.this, "授权成功", Toast.LENGTH_SHORT).show();
					closeProgressDialog();
					backPage();
				} else {
					getRenRenAndAlrinorLogin(renrenToken, renrenUID);
				}
				break;
			}
		}
	};
}
