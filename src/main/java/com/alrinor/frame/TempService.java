/*
 * IntentService that, on its worker thread, posts a signed form chosen by the int extra sendFlag:
 * 1 sends the intent_send_message string to the serverIP address plus statistics/log, 2 adds user,
 * device, platform and version fields and posts to Constant.PULL_MESSAGE_ADDRESS. Shared fields
 * come from Constant, string resources and the preferences opened in onCreate, which must run
 * before sendMethod reads them. The response body is read in full and only logged, and any failure
 * is printed and dropped.
 */
package com.alrinor.frame;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.utils.BusinessUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class TempService extends IntentService {
	private final String TAG = "TempService";

	public TempService() {
		super("");
	}

	private SharedPreferences pref;

	@Override
	public void onCreate() {
		super.onCreate();
		pref = getSharedPreferences("alrinor1.8.0", 0);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing sendFlag reads as -1 and falls to the default branch, so nothing is sent.
		int temp = intent.getIntExtra("sendFlag", -1);
		yLog.d(TAG, "---temp flag========" + temp);
		switch (temp) {
		case 1:
			sendMethod(intent.getStringExtra("intent_send_message"), 1);
			break;
		case 2:
			// Action 2 passes an empty message, so logmessage goes out empty.
			sendMethod("", 2);
			break;
		default:
			break;
		}

	}

	/**
	 * 发送消息
	 */
	private void sendMethod(String message, int action) {
		// The timestamp is sent as t and so takes part in the signature.
		String saveTime = yUtils.getNowTime();

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("ver", "1.0");
		map.put("appkey", Constant.I_APPKEY_VALUE);
		map.put("sign_method", "md5");
		map.put("t", saveTime);
		map.put("format", "json");
		map.put("source", Constant.I_SOURCE_VALUE);

		map.put("uid",
				pref.getString("uid", "00000000000000000000000000000000"));
		map.put("ttid", Constant.I_SOURCE_VALUE + "@" + Constant.I_APPKEY_VALUE
				+ "@" + Constant.Y_PLATFORM + getString(R.string.client_ver));
		map.put("usertoken", pref.getString("usertoken", ""));
		map.put("logmessage", message);
		if (2 == action) {
			String userID = pref.getString("userId", "00");
			String deviceToken = pref.getString("uid",
					"00000000000000000000000000000000");
			// deviceToken and clientID are both taken from the stored uid.
			String clientID = pref.getString("uid",
					"00000000000000000000000000000000");
			String platform = getString(R.string.client_platform);
			String appVersion = getString(R.string.client_ver);
			String source = Constant.I_SOURCE_VALUE;

			map.put("userID", userID);
			map.put("deviceToken", deviceToken);
			map.put("clientID", clientID);
			map.put("platform", platform);
			// Overwrites the source put earlier with the same Constant value.
			map.put("source", source);
			map.put("appVersion", appVersion);
			map.put("receiveLevel", "0");
			map.put("lastAction", "1");
		}
		// sign is added last so the map passed to BusinessUtils.getSign already holds every other
		// field.
		map.put("sign", BusinessUtils.getSign(map));

		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

		yLog.d(TAG, "*********************start************************");
		// HashMap order is unspecified, so fields are sent and logged in no fixed order.
		for (Map.Entry<String, String> m : map.entrySet()) {
			paramList.add(new BasicNameValuePair(m.getKey(), m.getValue()));
			// 不在日志中输出用户令牌
			yLog.i(TAG, m.getKey() + ":"
					+ ("usertoken".equals(m.getKey()) ? "***" : m.getValue()));
		}
		yLog.d(TAG, "*********************end************************");
		try {

			String IP = "";
			if (1 == action) {
				IP = getString(R.string.serverIP)
						+ "statistics/log";
			} else {
				IP = Constant.PULL_MESSAGE_ADDRESS;
			}

			HttpPost httpReques = new HttpPost(IP);
			HttpParams httpParams = new BasicHttpParams();
			// 30-second limits for both connecting and waiting for data; a timeout ends in the
			// catch below.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);

			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			// On the CTWAP and CMWAP network types the request goes through a fixed proxy on port
			// 80, set as the client's default route; getNetWorkType may be called up to three
			// times here.
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils
					.getNetWorkType(TempService.this)
					|| yUtils.TYPE_MOBILE_CMWAP == yUtils
							.getNetWorkType(TempService.this)) {
				// WAP网络：设置代理
				HttpHost host = null;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils
						.getNetWorkType(TempService.this)) {
					host = new HttpHost("10.0.0.200", 80);// 电信
				} else {
					host = new HttpHost("10.0.0.172", 80); // 移动、联通
				}
				client.getParams().setParameter("http.route.default-proxy",
						host);
			}

			// Fields are sent as URL-encoded UTF-8 form data.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList,
					HTTP.UTF_8);
			httpReques.setEntity(entity);
			HttpResponse httpResponse = client.execute(httpReques);
			HttpEntity httpEntity = httpResponse.getEntity();

			StringBuilder builder = new StringBuilder();
			// InputStreamReader uses the platform default charset, and lines are joined without
			// their line breaks.
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(httpEntity.getContent()));
			for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
					.readLine()) {
				builder.append(s);
			}
			String jsonRet = builder.toString();
			yLog.d(TAG, jsonRet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
