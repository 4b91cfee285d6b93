/*
 * Provides a shared base for the app's activities: it runs lifecycle bookkeeping for analytics and
 * push-message state, loads global config once per process, and turns navigation requests from
 * code or from web pages into activity launches. Navigation goes through Redirect, which packs a
 * page flag, a page type and an '&'-joined parameter string into a Message; the main-thread
 * handler then picks the target screen by flag. A recharge flow chains three server calls and the
 * Alipay SDK through mHandler, sharing orderCode, payMoney and payTypeCode between steps. It also
 * offers background HTML fetching for a registered WebView, hot-word click routing and a warning
 * dialog.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.bean.AlipayMentBean;
import com.alrinor.bean.ComSuggTypeBean;
import com.alrinor.bean.HotKeyWordsBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.bean.RechargeOrderidBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.MyRunnable;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.Result;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.utils.Util;
import com.alrinor.utils.AlrinorToast;
import com.alrinor.zhifubao.JijianZhifu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Subclasses supply layout, views, listeners and business logic through the abstract hooks; the
 * shared navigation, payment and config steps run from here.
 */
public abstract class BaseActivity extends FrameBaseActivity {
	
	/**
	 * True from onCreate until the first onPause, so a subclass can tell a fresh creation apart
	 * from a return to the screen.
	 */
	public boolean isExecuteOncreate;

	/**
	 * Cleared when case 4 reloads the home WebView and set again when a background fetch fails;
	 * subclasses read it to decide whether to show the loading indicator again.
	 */
	public boolean isAgainShowLoading = true;

	/**
	 * Set through setWebView; flags 4 and bLoadWebViewOk load into it, and flag 4 does nothing
	 * while it is null.
	 */
	private WebView webViewHome;
	/**
	 * Set through setMoreContext; the UpgradeVersionActivity branch casts it to MoreActivity, so
	 * it must hold that activity before that branch runs.
	 */
	private Context moreContext;
	public AlrinorToast alrinorToast;

	// 支付宝支付
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final int TO_MEDIASTORE = 999;
	/**
	 * Recharge state shared across callbacks: orderCode and payMoney are filled by
	 * getRechargeBalanceOrderid, and payTypeCode is filled from the trade number in
	 * CreateOrderPayLog, then all three are sent on by notifyUpdataMoney.
	 */
	private String orderCode;
	private String payMoney;
	private String payTypeCode;

	/**
	 * Records the last URL sent to flag 2 or flag 4 so a subclass can tell which web page is
	 * current.
	 */
	public String currenWebtUrl = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate; onPause clears it again.
		isExecuteOncreate = true;

		// Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
		MobclickAgent.setSessionContinueMillis(2 * 60 * 60 * 1000);
		MobclickAgent.updateOnlineConfig(this);

		// getGlobalconfig
		if (getLocalClassNameBySelf().equals("WelcomeActivity")) {
			// The welcome screen clears the cached config values so they are fetched fresh; every
			// other screen fetches them at most once per process.
			yLog.i("smstest", "首次进入清空");
			ShareFileUtils.setString("sms_register_code", "");
			ShareFileUtils.setString("forget_pass_url", "");
			ShareFileUtils.setString("sms_register_channel_no", "");
			ShareFileUtils.setString("product_recommend_count", "");
		} else {
			yLog.i("smstest", "非首次进入");
			// Constant.isRequestGlobalconfig is static, so the first non-welcome activity sets it
			// and later activities skip getSmsInfo.
			if (!Constant.isRequestGlobalconfig) {
				Constant.isRequestGlobalconfig = true;
				getSmsInfo();
			}
		}
	}

	/**
	 * Must be called before onDestroy can reset the toast state, since the reset runs only when
	 * alrinorToast is non-null.
	 */
	public void initAlrinorToast(Context ctx) {
		this.alrinorToast = new AlrinorToast(ctx);
	}

	protected abstract void loadLayout();

	protected abstract void processBiz();

	protected abstract void findViewById();

	protected abstract void setListener();

	/**
	 * Receives any number of values; what they mean is up to each subclass.
	 */
	public abstract void refresh(Object... param);

	/**
	 * Empty default; subclasses override it to react when a request fails.
	 */
	public void requestExceptionProcessBiz(String api,
			int scala, RequestBean requestBean,
			RequestExecuteUtils.DataCallback dataCallback) {

	}
	
	public static InputMethodManager imm;

	public void onClick(View v) {
	};

	/**
	 * Message code for the result of loadByteFromUrl; it is public so the same value can be used
	 * with a caller's own Handler.
	 */
	public static final int bLoadWebViewOk = 101;
	// 直接跳转
	final Handler handler = new Handler() {
		// Runs on the thread that built the activity, so web pages calling Redirect from the
		// JavaScript bridge thread still launch activities and touch the WebView on the UI thread.
		// Both bundle strings are never null because Redirect replaces null with empty text
		// through yUtils.getEmptyString.
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			Bundle data = msg.getData();
			String tempParams = data.getString("pageParams");
			String tempPageType = data.getString("pageType");
			StringBuffer tStrBuffer = null;
			switch (msg.what) {
			// Flag 1 opens a native screen named by pageType, with the parsed parameters passed on
			// through ActivityStack.
			case 1:
				HashMap<String, String> params=combineIntentData(tempParams);
				if (tempPageType.equals("ProductTailorDetailActivity")) {
					// 跳转个性定制
					String[] sp = tempParams.split("&");
					LogAlrinorUtil.e("tempParams=" + tempParams);
					// Takes the value of the second '&' part, so a parameter string such as
					// "a=1&productCode=77" yields "77"; it depends on the position, not on the key
					// name.
					intent.putExtra("productCode", sp[1].split("=")[1]);
					// Without a stored userId the user goes to login first, with targetPage naming
					// where to continue afterwards.
					if (StringUtile.isNullOrEmpty(ShareFileUtils.getString(
							"userId", ""))) {
						intent.putExtra("targetPage", "PrecontractActivity");
						startActivity(intent, "LoginActivity", true);
					} else {
						startActivity(intent, "PrecontractActivity", true);
					}
				} else if (tempPageType.equals("UpgradeVersionActivity")) {
					// 更新版本
					ActivityStack.prepareStartActivity(
							(MoreActivity) moreContext,
							params, tempPageType, true);	
				}else{
					// Every page type other than the two handled above is launched from this
					// activity with the parsed parameters.
					ActivityStack.prepareStartActivity(BaseActivity.this,
							params, tempPageType, true);
				}
				break;
			case 2:
				// Flag 2 opens a web page: hotChannel=1 in the parameters picks the mixed list
				// screen, a URL containing "CashReCharge" opens the recharge page (login first if
				// needed), and anything else opens the generic web view.
				currenWebtUrl = tempPageType;
				HashMap<String, String> paramMap = combineIntentData(tempParams);
				
				// 如果是带特殊参数的跳入到混合列表
				if(paramMap!=null&&"1".equals(paramMap.get("hotChannel"))){
					intent.putExtra("url", tempPageType);
					intent.putExtra("pageParams", tempParams);
					startActivity(intent, "HotChannelWebViewActivity", true);
				}
				else if (tempPageType.contains("CashReCharge")) {//跳入到充值页面
					if (!StringUtile.isNullOrEmpty(ShareFileUtils.getString(
							"userId", ""))) {
						// The recharge URL is built from the stored userId, so this branch runs
						// only after the non-empty check above.
						intent.putExtra(
								"url",
								"http://appapi.alrinor.com/page_action/recharge?userid="
										+ ShareFileUtils
												.getString("userId", ""));
						startActivity(intent, "WebViewZhuantiActivity", true);
					} else {
						startActivity(intent, "LoginActivity", true);
					}
				} else {
					intent.putExtra("url", tempPageType);
					intent.putExtra("pageParams", tempParams);
					startActivity(intent, "WebViewZhuantiActivity", true);

				}
				MobclickAgent.onEvent(BaseActivity.this, "Click_Home_Channel");
				break;
			case 3:
				startBroswer(tempPageType);
				break;
			// Flag 4 reloads the registered home WebView in place instead of opening a new screen.
			case 4:
					if(webViewHome!=null){
						isAgainShowLoading = false;
						currenWebtUrl=tempPageType;
						webViewHome.loadUrl(tempPageType);
					}
				break;
			case 5:
				// Flag 5 opens the web view in camera mode with the same url and parameter extras
				// as flag 2.
				intent.putExtra("isCamera", true);
				intent.putExtra("url", tempPageType);
				intent.putExtra("pageParams", tempParams);
				startActivity(intent, "WebViewActivity", true);
				break;
			case 6:
				// Flags 6 to 9 go to hooks; flags 7 to 9 pass their own number, and the base
				// slideHotOrGuangOrXianshi does nothing.
				goToCanvas();
				break;
			case 7:
				slideHotOrGuangOrXianshi(7);
				break;
			case 8:
				slideHotOrGuangOrXianshi(8);
				break;
			case 9:
				slideHotOrGuangOrXianshi(9);
				break;
			case 99://支付宝支付入口
				// Flag 99 starts a recharge where pageType carries the amount; it needs a
				// logged-in user and an installed Alipay client before any order is requested.
				if (StringUtile.isNullOrEmpty(ShareFileUtils
						.getString("userId", ""))) {
					startActivity(intent, "LoginActivity", true);
				} else {
					if (Util.checkAliPayInstalled(BaseActivity.this)) {
						LogAlrinorUtil.e("充值充值="+tempPageType);
						getRechargeBalanceOrderid(tempPageType);
					} else {
						Toast.makeText(BaseActivity.this, "请安装支付宝客户端",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// The obj is the StringBuffer from loadByteFromUrl, or null when the fetch failed; the
			// progress dialog is closed in both cases.
			case bLoadWebViewOk:
				if (msg.obj != null) {
					tStrBuffer = (StringBuffer) msg.obj;
				}
				if (tStrBuffer != null) {
					// A null base URL means relative links in the loaded HTML have no base to
					// resolve against.
					webViewHome.loadDataWithBaseURL(null, tStrBuffer
							.toString(), "text/html", "utf-8", null);
				}
				closeProgressDialog();

				break;
			default:
				break;
			}

		}
	};

	/**
	 * Drives the recharge steps in order: code 0 after an order id arrives, then SDK_PAY_FLAG with
	 * the raw Alipay result string.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				closeProgressDialog();
				// Result parses the raw string from PayTask.pay; only resultStatus is read here.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(BaseActivity.this,
							RechargeSuccessActivity.class);
					startActivity(intent);

					// Tells the server about the paid order; the third argument is the trade
					// number saved in CreateOrderPayLog.
					notifyUpdataMoney(orderCode, payMoney, payTypeCode);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BaseActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(BaseActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(BaseActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case 0:
				// Code 0 comes from getRechargeBalanceOrderid once orderCode and payMoney are set;
				// an empty amount stops the flow with a toast.
				if (!StringUtile.isNullOrEmpty(payMoney)) {
					CreateOrderPayLog(orderCode, payMoney);
				} else {
					Toast.makeText(BaseActivity.this, "充值金额不能为空", 0).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Posts rather than acts directly, so callers on any thread end up in handler on the main
	 * thread.
	 */
	public void Redirect(int pageFlag, String pageType, String pageParams) {

		Message message = new Message();
		message.what = pageFlag;
		Bundle bundle = new Bundle();
		bundle.putString("pageType", yUtils.getEmptyString(pageType));
		bundle.putString("pageParams", yUtils.getEmptyString(pageParams));
		message.setData(bundle);
		handler.sendMessage(message);

	}

	/**
	 * Exposed to page scripts once an instance is added to a WebView as a JavaScript interface.
	 * After queueing the same message as the three-argument form, it sends ref to the action log
	 * and records an analytics event chosen by pageType.
	 */
	@JavascriptInterface
	public void Redirect(int pageFlag, String pageType, String pageParams,
			String ref) {
		yLog.d("mylog", "BaseActivity-Redirect-ref is:" + ref);
		Message message = new Message();
		message.what = pageFlag;
		Bundle bundle = new Bundle();
		bundle.putString("pageType", yUtils.getEmptyString(pageType));
		bundle.putString("pageParams", yUtils.getEmptyString(pageParams));
		message.setData(bundle);
		handler.sendMessage(message);

		//Action Processor
		ActionLogUtils.processRef(ref,yUtils.getEmptyString(pageType));
		//友盟统计
		if(yUtils.getEmptyString(pageType).equals("GroupBuyActivity")){
			MobclickAgent.onEvent(BaseActivity.this, "Click_Home_GroupBuy");
		}else if(yUtils.getEmptyString(pageType).equals("SecondKillListActivity")){
			MobclickAgent.onEvent(BaseActivity.this, "Click_Home_Seckill");
		}else if(yUtils.getEmptyString(pageType).equals("Checkin")){
		}else{
			// "Checkin" records no event; other page types record a channel event for flag 2 or a
			// generic dynamic event for every other flag, both carrying pageType and pageParams.
			if(pageFlag == 2){
				//url注册渠道统计
				HashMap<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("pageType", yUtils.getEmptyString(pageType));
				paraMap.put("pageParams", yUtils.getEmptyString(pageParams));
				MobclickAgent.onEvent(BaseActivity.this, "Click_Home_Channel", paraMap);
			}else{
				//所有redirect跳转
				HashMap<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("pageType", yUtils.getEmptyString(pageType));
				paraMap.put("pageParams", yUtils.getEmptyString(pageParams));
				MobclickAgent.onEvent(BaseActivity.this, "Click_Home_Dynamic", paraMap);
			}
		}
		
	}

	/**
	 * Splits "k=v&k=v" into a map with keys and values trimmed. Example: "a=1&murl=x=y&b" gives
	 * a→"1", murl→"x=y" (only murl keeps text after its first '='), b→"". A part like "c=" also
	 * maps to "" because split drops the trailing empty piece. Null input returns null; an empty
	 * string gives one entry with an empty key. A repeated key keeps its last value.
	 */
	protected HashMap<String, String> combineIntentData(String paramsString) {
		HashMap<String, String> map=null;
		if (paramsString != null) {
			map=new HashMap<String, String>();
			String[] arrayParams = paramsString.split("&");
			String key, value;
			for (int i = 0; i < arrayParams.length; i++) {
				String[] temp = arrayParams[i].split("=");
				// Exactly one '=' is the common case; any other count goes to the branch below.
				if (temp.length == 2) {
					key = temp[0].trim();
					value = temp[1].trim();
					map.put(key, value);
					
				} else {
					key = temp[0].trim();
					// Only murl may contain '=' inside its value, such as a URL with a query
					// string; other keys with extra '=' get an empty value.
					if (key.equals("murl") && temp.length > 1) {
						value = arrayParams[i].substring(arrayParams[i].indexOf('=') + 1).trim();
					} else {
						value = "";
					}
					map.put(key, value);
				}
			}
		}
		return map;
	}

	/**
	 * Opens the camera screen straight away and records a canvas event first.
	 */
	protected void goToCanvas() {
		MobclickAgent.onEvent(BaseActivity.this, "CanvasShow");
		Intent intent = new Intent();
		startActivity(intent, "CanvasTakePhotoActivity", true);

	}

	/**
	 * Offers camera or gallery; the gallery choice returns through onActivityResult with
	 * TO_MEDIASTORE as the request code.
	 */
	private void displayPhotoChoiseDialog() { 
		final CustomDialog dialog = new CustomDialog(BaseActivity.this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.canvas_dialog, null);
		dialog.setContentView(view);

		Button btnCamera = (Button) view.findViewById(R.id.btnCamera);
		Button btnMediaStore = (Button) view.findViewById(R.id.btnMediaStore);

		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "CanvasTakePhotoActivity", true);
				dialog.cancel();
			}
		});

		btnMediaStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// GET_CONTENT with the OPENABLE category asks only for JPEG images that can be
				// opened as a stream.
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/jpeg");
				startActivityForResult(intent, TO_MEDIASTORE);
				dialog.cancel();
			}
		});

	}

	/**
	 * Empty hook for flags 7 to 9 of handler; subclasses with sliding sections override it.
	 */
	public void slideHotOrGuangOrXianshi(int roomIndex) {

	}

	/**
	 * Hands the URL to whatever app handles VIEW for it; flag 3 of handler uses this.
	 */
	private void startBroswer(String url) {
		Intent it = new Intent();
		it.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		it.setData(content_url);
		this.startActivity(it);
	}

	public void setWebView(WebView tempView) {
		webViewHome = tempView;
	}

	public void setMoreContext(Context temp) {
		moreContext = temp;
	}
	
	/**
	 * Fetches the URL on a new thread and always posts exactly one bLoadWebViewOk message to
	 * tHandler, with the page text in obj or null on a non-200 status or any exception.
	 */
	public void loadByteFromUrl(final String imageUrl,final Handler tHandler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Message mssage=new Message();
				mssage.what=bLoadWebViewOk;
				StringBuffer content=null;
				// A new client per call, so proxy settings below never carry over to other
				// requests.
				DefaultHttpClient client = new DefaultHttpClient();
				InputStream in = null;
				try {

					// 添加wap代理-----------------start
					if (yUtils.TYPE_MOBILE_CTWAP == yUtils
							.getNetWorkType(getApplicationContext())
							|| yUtils.TYPE_MOBILE_CMWAP == yUtils
									.getNetWorkType(getApplicationContext())) {
						// On the two WAP network types listed, requests go through a fixed proxy
						// on port 80, picked by which type is active.
						HttpHost proxy;
						if (yUtils.TYPE_MOBILE_CTWAP == yUtils
								.getNetWorkType(getApplicationContext())) {
							proxy = new HttpHost("10.0.0.200", 80);
						} else {
							proxy = new HttpHost("10.0.0.172", 80);
						}
						client.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
					// 添加wap代理-----------------end

					HttpGet getRequest = new HttpGet(imageUrl);
					// The same Constant.REQUEST_DATA_TIMEOUT limits both connecting and waiting
					// for data.
					HttpParams httpParams = new BasicHttpParams();// 设置连接超时和Socket超时
					HttpConnectionParams.setConnectionTimeout(httpParams,
							Constant.REQUEST_DATA_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams,
							Constant.REQUEST_DATA_TIMEOUT);
					getRequest.setParams(httpParams);
					HttpResponse response = client.execute(getRequest);
					// Any status but 200 leaves content null, so the receiver sees the same null
					// as a failure.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						in = entity.getContent();
						content= getBytes(in);
						mssage.obj=content;
					}else{
						mssage.obj=content;
					}
				} catch (Exception ex) {
					// A failed fetch re-enables the loading indicator for the next attempt.
					isAgainShowLoading = true;
					ex.printStackTrace();
					mssage.obj=content;
				} finally {
					// 关闭低层流。
					if (in != null) {
						try {
							in.close(); 
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Sent after the finally block, so the stream is closed before the handler sees
				// the result.
				tHandler.sendMessage(mssage);
			}
		});

		t.start();
	}
	
	/**
	 * Reads the whole stream in 1024-byte chunks into memory, then turns it into text with the
	 * platform default charset; returns null if a read fails.
	 */
	private StringBuffer getBytes(InputStream is) { 
		  ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		  StringBuffer contentBuffer = new StringBuffer();  
		  byte[] b = new byte[1024];  
		  int len; 
		  try { 
		   while((len = is.read(b, 0, 1024)) != -1){ 
		    baos.write(b, 0, len); 
		    baos.flush(); 
		   } 
		   contentBuffer.append( baos.toString()); 
		   
		   return contentBuffer;
		  } catch (IOException e) { 
		   e.printStackTrace(); 
		  } 
		  return null; 
} 
	
	/**
	 * Both must be set by the subclass; start and stop do nothing while either is null.
	 */
	public ImageView mProgressBar = null;
	public AnimationDrawable mProgressAnim=null;

	public void startProgressBar() {
		if (mProgressBar != null && mProgressAnim!=null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressAnim.start();
		}
	}

	public void stopProgressBar() {
		if (mProgressBar != null && mProgressAnim!=null) {
			mProgressBar.setVisibility(View.GONE);
			mProgressAnim.stop();
		}
	}
	
	public void processClickHotWords(HotKeyWordsBean hotKeyWords){
		Intent intent = new Intent();
		String url=hotKeyWords.url;
		yLog.d("url", "url==="+url);
		if(url!=null&&url.length()>0&&url.contains("://")){
			String[] temps=url.split("://");
			if(temps.length==2){
				String head=temps[0];
				String body=temps[1];
				if("list".equals(head)){
					// Missing keys give null extras, since the map only holds keys present in
					// body.
					HashMap<String, String> tParams=combineIntentData(body);
					intent.putExtra("cateid", tParams.get("cateid"));
					intent.putExtra("keyword", tParams.get("keyword"));
					intent.putExtra("pageName", "search");
					startActivity(intent, "ProductListActivity", true);
					// Action logging depends on which screen raised the click; screens other than
					// search and category log nothing.
					if(currentPageName.equals("SearchActivity")){
						ActionLogUtils.processRef("Ansearch_"+hotKeyWords.name, "searchresultpage");
					}else if(currentPageName.equals("CategoryActivity")){
						ActionLogUtils.processRef("AnHotcata_"+hotKeyWords.name, "categoylistpage");
					}
					
				}else if("webview".equals(head)){
					intent.putExtra("url", "http://"+body);
					startActivity(intent, "WebViewActivity", true);
					if(currentPageName.equals("SearchActivity")){
						ActionLogUtils.processRef("AnSearch_"+hotKeyWords.name, url);
					}else if(currentPageName.equals("CategoryActivity")){
						ActionLogUtils.processRef("AnHotcata_"+hotKeyWords.name, url);
					}
				}
			}
		}
	}
	
	/**
	 * Flags pull messages as shown while some activity is in the foreground; onPause clears the
	 * flag again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);

		if (!currentPageName.equals("WelcomeActivity")) {
			if (ShareFileUtils.getBoolean("guideIndex2", false)) {
				ShareFileUtils.getInt("shopcarnum", 0);
			}
			// Unread totals from the first and second dimension tables of the message database.
			int num = NewMessageCenterDBAdapter.getInstance(getApplicationContext())
					.getCountOfUnRead("table_first_dimension");
			num += NewMessageCenterDBAdapter.getInstance(getApplicationContext()).getCountOfUnRead(
					"table_second_dimension");
		}
		Constant.isPullMessageShowType = true;
	}

	/**
	 * Clears the foreground flags and closes any progress dialog so it does not outlive the paused
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// 友盟
		MobclickAgent.onPause(this);

		Constant.isPullMessageShowType = false;
		isExecuteOncreate = false;

		closeProgressDialog();

		// Only these product and list screens call recycleCurrentDestroyBmp(false) when paused.
		if (currentPageName.equals("ProductDetailActivity")
				|| currentPageName.equals("ShopcarActivity")
				|| currentPageName.equals("NineGridBrowseActivity")
				|| currentPageName.equals("HomeNineBrowseActivity")
				|| currentPageName.equals("CategoryActivity")
				|| currentPageName.equals("ProductListActivity")
				|| currentPageName.equals("SecondKillListActivity")
				|| currentPageName.equals("SecondKillProductDetailActivity")
				|| currentPageName.equals("MyGroupBuyActivity")
				|| currentPageName.equals("RecentBrowseActivity")
				|| currentPageName.equals("RankListDetailActivity")
				|| currentPageName.equals("PanicBuyListActivity")
				|| currentPageName.equals("PanicBuyProductDetailActivity")
				|| currentPageName.equals("FavoriteActivity")) {

			recycleCurrentDestroyBmp(false);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

			// For request code 120, every screen except the listed top-level ones and
			// LoginActivityBar steps back with backPage.
			if (requestCode == 120) {
				if (currentPageName.equals("HomeActivity")
						|| currentPageName.equals("CategoryActivity")
						|| currentPageName.equals("ShopcarActivity")
						|| currentPageName.equals("MyAlrinorActivity")
						|| currentPageName.equals("MoreActivity")|| currentPageName.equals("LoginActivityBar")) {
					
				} else {
					backPage();

				}
			}

	}

	/**
	 * AlrinorToast.reset is static and shared, so it runs only for activities that created their
	 * own toast.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (alrinorToast != null) {
			AlrinorToast.reset();// 结束的时候，把这表示得复位
		}
	}

	/**
	 * First recharge step: asks the server for an order id, then hands off to mHandler with code
	 * 0. The request map is empty, so the server gets no amount here; the amount is kept locally
	 * in payMoney.
	 */
	private void getRechargeBalanceOrderid(final String money) { // 获取orderID
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		new HttpClientUtils() {
			
			@Override
			protected void doOver(String body) {
				final RechargeOrderidBean bean = JsonUtil.parseJsonToBean(
						body, RechargeOrderidBean.class);
				// Status "200" is the only success; any other status shows the server's message on
				// the UI thread.
				if ("200".equals(bean.status)) {
					LogAlrinorUtil.e("rechargeOrder="+bean.data.rechargeOrder);
					orderCode = bean.data.rechargeOrder;
					payMoney = money;
					// Fields are set before the message is sent, so case 0 always reads this
					// order's values.
					mHandler.sendEmptyMessage(0);
				} else {
					runOnUiThread(new MyRunnable() {
						@Override
						public void doRun() {
							Toast.makeText(BaseActivity.this, bean.message,
									Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		}.post(Constant.serverSecondIP + "appOrder_action/getRechargeBalanceOrderId",
				map, this);
	}
	
	/**
	 * Second recharge step: logs the payment on the server, builds Alipay order text from the
	 * reply and runs PayTask.pay, which returns the result string sent to mHandler as
	 * SDK_PAY_FLAG.
	 */
	private void CreateOrderPayLog(String orderCode, String payMoney) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", ShareFileUtils.getString("userId", ""));
		map.put("orderCode", orderCode);
		map.put("payMoney", payMoney);
		// Fixed pay type code sent with every payment log.
		map.put("payTypeCode", "29");
		new HttpClientUtils() {

			@Override
			protected void doOver(String body) {
				// A reply containing "error_response" stops the flow with a toast; any other reply
				// is parsed as a success_response.
				if (body.contains("error_response")) {
					runOnUiThread(new MyRunnable() {
						@Override
						public void doRun() {
							Toast.makeText(BaseActivity.this, "请求错误", 0).show();
						}
					});
				} else {
					AlipayMentBean bean = JsonUtil.parseJsonToBean(body,
							AlipayMentBean.class);

					PaymentLogBean pBEan = new PaymentLogBean();
					pBEan.tradeNo = bean.success_response.TradeNo;
					pBEan.subject = bean.success_response.Subject;
					pBEan.body = bean.success_response.Body;
					pBEan.totalFee = bean.success_response.TotalFee;
					pBEan.notifyUrl = bean.success_response.NotifyUrl;
					// The trade number is kept in payTypeCode and later sent as payLogId by
					// notifyUpdataMoney.
					payTypeCode = bean.success_response.TradeNo;
					JijianZhifu jijian = new JijianZhifu();
					String payInfoStr = jijian.getPayInfo(pBEan);
					String payInfo = payInfoStr;
					// 启动支付
					PayTask alipay = new PayTask(BaseActivity.this);
					// PayTask.pay waits until the payment UI finishes and returns its result
					// string.
					String result = alipay.pay(payInfo);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}
		}.post(Constant.serverIP + "payment/CreateOrderPayLog", map, this);
	}
	
	/**
	 * Last recharge step, called only after status "9000"; the reply is ignored.
	 */
	private void notifyUpdataMoney(String OrderCode, String PaySum,
			String payLogId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", ShareFileUtils.getString("userId", ""));
		map.put("orderCode", OrderCode);
		map.put("paySum", PaySum);
		map.put("payLogId", payLogId);
		new HttpClientUtils() {

			@Override
			protected void doOver(String body) {

			}
		}.post(Constant.serverIP + "payment/InsertWebOrderPayRequest", map, this);
	}
	
	@Override
	public void errorResponse() {
		super.errorResponse();
	}

	/**
	 * Fetches global config only when the register code or channel number is still empty, then
	 * stores each known key's first value. Keys are matched by name and values that are empty
	 * after trim are skipped, so old stored values stay.
	 */
	private void getSmsInfo() {

		if (ShareFileUtils.getString("sms_register_code", "").length() == 0
				|| ShareFileUtils.getString("sms_register_channel_no", "")
						.length() == 0) {

			RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
					.getInstanceOfRequestExecuteUtils();
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.appclient_globalconfig, "2",
					getString(R.string.config_client_ver));

			// The callback receives the config list in paramers[0]; a null first value leaves
			// everything unchanged.
			requestExecuteUtilsForMore.getDataFromServer(requestBean,
					new RequestExecuteUtilsForMore.DataCallbackForMore() {

						@Override
						public void processData(Object... paramers) {
							if (paramers[0] != null) {
								ArrayList<ComSuggTypeBean> typeList = (ArrayList<ComSuggTypeBean>) paramers[0];
								if (typeList != null) {
									for (int i = 0; i < typeList.size(); i++) {
										ComSuggTypeBean comSuggTypeBean = typeList
												.get(i);
										// Each branch checks the same three conditions: the key
										// matches, the value array is non-empty, and its first
										// entry is not blank.
										if ("sms_register_code"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											ShareFileUtils.setString(
													"sms_register_code",
													comSuggTypeBean.value[0]);
											yLog.i("smstest", "sms_register_code:"
													+ ShareFileUtils
															.getString(
																	"sms_register_code",
																	"@@"));
										} else if ("sms_register_channel_no"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											ShareFileUtils
													.setString(
															"sms_register_channel_no",
															comSuggTypeBean.value[0]);
											yLog.i("smstest",
													"sms_register_channel_no:"
															+ ShareFileUtils
																	.getString(
																			"sms_register_channel_no",
																			"@@"));
										} else if ("forget_pass_url"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											ShareFileUtils.setString(
													"forget_pass_url",
													comSuggTypeBean.value[0]);
										} else if ("product_recommend_count"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											// Keeps the part after ':' when there is exactly one,
											// so "x:3" stores "3"; any other shape, such as "3" or
											// "a:b:c", stores the default "2".
											String temp[] = comSuggTypeBean.value[0].split(":");
											if (temp.length == 2) {
												ShareFileUtils
														.setString(
																"product_recommend_count",
																temp[1]);
											}else{
												ShareFileUtils
												.setString(
														"product_recommend_count",
														"2");
											}
										}else if ("activity_3g_page_url_index"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											ShareFileUtils.setString(
													"activity_3g_page_url_index",
													comSuggTypeBean.value[0]);
										}else if ("activity_3g_page_url_upload"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											ShareFileUtils.setString(
													"activity_3g_page_url_upload",
													comSuggTypeBean.value[0]);
										}else if ("activity_3g_consumer_key"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											ShareFileUtils.setString(
													"activity_3g_consumer_key",
													comSuggTypeBean.value[0]);
										}else if ("activity_3g_consumer_secret"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											ShareFileUtils.setString(
													"activity_3g_consumer_secret",
													comSuggTypeBean.value[0]);
										}else if ("renren_app_id"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											// These keys go into static Constant fields, not
											// shared preferences, so they last only for the
											// process.
											Constant.RenRen_AppId = comSuggTypeBean.value[0];
										}else if ("renren_api_key"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											Constant.RenRen_AppKey = comSuggTypeBean.value[0];
										}else if ("renren_secret_key"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											Constant.RenRen_AppSecret = comSuggTypeBean.value[0];
										}else if ("sina_api_key"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											Constant.CONSUMER_KEY = comSuggTypeBean.value[0];
										}else if ("sina_secret_key"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											Constant.CONSUMER_SECRET = comSuggTypeBean.value[0];
										}else if ("sina_callback_url"
												.equals(comSuggTypeBean.key)
												&& comSuggTypeBean.value != null
												&& comSuggTypeBean.value.length > 0
												&& comSuggTypeBean.value[0]
														.trim().length() > 0) {
											Constant.SINA_CALL_BACK_URL = comSuggTypeBean.value[0];
										}

									}
								}
							}
						}
					});
		}

	}

	// ------------------病毒通知
	protected void virusNotify() {

		// Shows a safety warning with dial and cancel buttons; the show call is wrapped so a
		// failure cancels the dialog instead of crashing.
		final CustomDialog dialog = new CustomDialog(BaseActivity.this,
				R.style.dialog);
		try {
			dialog.show();
		} catch (Exception e) {
			dialog.cancel();
			e.printStackTrace();
		}
		View view = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.exception_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		TextView txtCancel= (TextView) view.findViewById(R.id.txtCancel);

		txtTitle.setText("安全提醒");
			txtSure.setText("拨打");
			txtCancel.setText("取消");
		
		txtMsg.setGravity(Gravity.LEFT);
		String content="您的手机可能已感染病毒!";

		SpannableString scontent = new SpannableString(content);
		// Text from index 20 to the end turns red, and only when the message is longer than 20
		// characters.
		if (content.length() > 20) {
			scontent.setSpan(new ForegroundColorSpan(Color.RED), 20, content.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		txtMsg.setText(scontent);
		// The dial button opens the dialer without closing the dialog.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(""));
				startActivity(intent);
			}

		});
		// Cancel only closes the dialog; nothing else is done.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

	}
}
