/*
 * Opens a bank payment page inside a WebView by POSTing the order JSON from the launching Intent
 * as a "jsonRequestData" form body. A button asks the server for new data for the first order and
 * posts that instead. Page navigation is intercepted: a success URL hands the order list to the
 * success screen and closes this one, and other URLs go to the bank keyboard helper first. The
 * data field is shared by the Intent value, the server reply and both posts.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cmb.pb.util.CMBKeyboardFunc;

import com.alrinor.activity.R;
import com.alrinor.bean.OrderBean;
import com.alrinor.info.Constant;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.MyRunnable;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CmbcPayWebActivity extends BaseActivity {
	/**
	 * Static, so every instance shares it; findViewById reassigns it each time a screen is
	 * created.
	 */
	private static WebView webview;
	private Button btSign;
	private ArrayList<OrderBean> orderList;
	/** 支付链接 */
   private String urlPay = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay";
	String urlPhpPay = Constant.serverSecondIP + "cmbc_action/getHash";
	/** 传递的data */
	private String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// If the extra is absent, data becomes null and the body posted later reads
		// "jsonRequestData=null".
		data = getIntent().getStringExtra("data");
		orderList = (ArrayList<OrderBean>) getIntent().getSerializableExtra(
				"orderList");
		LogAlrinorUtil.e("data==" + data);
		// The layout must exist before views are looked up, and the WebView must be configured
		// before processBiz posts to it.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
		initAlrinorToast(this);

	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_cmbc_pay_web);
	}

	@Override
	protected void findViewById() {
		btSign = (Button) findViewById(R.id.bt_getsign);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings set = webview.getSettings();
		set.setJavaScriptEnabled(true);
		set.setSaveFormData(false);
		set.setSavePassword(false);
		set.setSupportZoom(false);
	}

	@Override
	protected void setListener() {
		btSign.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getSign();
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogAlrinorUtil.e("进来了,进来了" + url);
				boolean flag;

				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(
						(Activity) webview.getContext());
				// Checked before the keyboard helper, so a success URL never reaches it.
				if (url.contains("user_pay_success")) {
					LogAlrinorUtil.e("111111111111");
					Intent intent = new Intent();
					intent.putExtra("orderList", orderList);
					intent.putExtra("success", "支付成功");
					startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
					finish();
					flag = true;
				} else if (!kbFunc.HandleUrlCall(webview, url)) {
					LogAlrinorUtil.e("22222222222");
					// 用户自己处理
					flag = super.shouldOverrideUrlLoading(view, url);
				} else {
					// 函数已进行处理,不需要用户再处理.
					flag = true;
				}
				return flag;
			}
		});

	}

	@Override
	protected void processBiz() {
		String parms = "jsonRequestData=" + data;
		LogAlrinorUtil.e("parms=" + parms);
		byte[] pByte = EncodingUtils.getBytes(parms, "BASE64");
		LogAlrinorUtil.e("pByte==" + pByte);
		webview.postUrl(urlPay, pByte);
	}

	@Override
	public void refresh(Object... param) {
	}

	@SuppressWarnings("deprecation")
	private void LoadUrl() {
		try {

			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {

		}

	}

	private void getSign() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", ShareFileUtils.getString("userId", ""));
		// Only the first order's id is sent, so an empty list throws here.
		map.put("orderId", orderList.get(0).id);
		new HttpClientUtils() {

			@Override
			protected void doOver(String body) {
				LogAlrinorUtil.e("sign=" + body);
				JSONObject jsonObject = null;
				try {
					// On a parse error or a missing "data" object, jsonObject stays null and the
					// return below skips the repost.
					jsonObject = new JSONObject(body).getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObject == null) {
					return;
				}
				// Overwrites the Intent's data, so this post uses the server's reply.
				data = jsonObject.toString();
				// postUrl must be called on the UI thread, so the toast and repost are queued
				// there.
				CmbcPayWebActivity.this.runOnUiThread(new MyRunnable() {

					@Override
					public void doRun() {
						alrinorToast.show("成功");	
						String parms = "jsonRequestData=" + data;
						LogAlrinorUtil.e("parms=" + parms);
						byte[] pByte = EncodingUtils.getBytes(parms, "BASE64");
						LogAlrinorUtil.e("pByte==" + pByte);
						webview.postUrl(urlPay, pByte);

					}
				});
			}
		}.post(urlPhpPay, map, this);

	}
}
