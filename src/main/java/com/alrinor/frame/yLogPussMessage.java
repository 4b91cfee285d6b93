/*
 * Sends a signed form POST on a background thread that reports the client's identity, platform,
 * version and last action. Parameters come from stored preferences, string resources and
 * constants. They are signed, URL-encoded as UTF-8 and posted with 30000 ms timeouts. The response
 * is read and only logged, and any exception is printed and swallowed, so callers get no result or
 * error.
 */
package com.alrinor.frame;

import android.content.Context;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Log上传推送
 */
public class yLogPussMessage {

	/**
	 * Created eagerly when the class loads, so getLogPussMessage returns the same non-null object
	 * every time.
	 */
	private static yLogPussMessage yLogPussMessage = new yLogPussMessage();
	private static String LOG = "yLogPussMessage";
	
	/**
	 * 获取实例
	 */
	public static yLogPussMessage getLogPussMessage() {

		return yLogPussMessage;
	}

	/**
	 *  上传推送
	 * @param mContext
	 * @param lastAction
	 */
	public void startPussMessageThread(final Context mContext,final String lastAction) {
		// Each call starts its own thread, so the network work never runs on the caller's thread
		// and concurrent calls have no ordering.
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Catches everything from sendMessage so the thread ends quietly instead of
				// crashing.
				try {
					sendMessage(mContext, lastAction);

				} catch (final Exception e) {

					e.printStackTrace();
				}
			}
		}.start();
	}

	private static void sendMessage(Context mContext,String lastAction) {

		// Each lookup falls back to the given default when nothing is stored under the key.
		String userID = ShareFileUtils.getString("userId", "00");
		String deviceToken = ShareFileUtils.getString("uid", "00000000000000000000000000000000");//uid 把deviceToken 覆盖了
		String clientID = ShareFileUtils.getString("uid", "00000000000000000000000000000000");
				
		String platform = mContext.getString(R.string.client_platform);
		String appVersion = mContext.getString(R.string.client_ver);
		String source = Constant.I_SOURCE_VALUE;
		String t = yUtils.getNowTime();
		
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		
		paramsMap.put("ver", "1.0");
		paramsMap.put("appkey", Constant.I_APPKEY_VALUE);
		paramsMap.put("sign_method", "md5");
		paramsMap.put("t", t);
		paramsMap.put("format", "json");
		paramsMap.put("source", Constant.I_SOURCE_VALUE);
		paramsMap.put("uid", ShareFileUtils.getString("uid", "00000000000000000000000000000000"));
		// Joins source, appkey, and platform followed by version with "@".
		paramsMap.put("ttid", Constant.I_SOURCE_VALUE+"@"+Constant.I_APPKEY_VALUE+"@"
				+ Constant.Y_PLATFORM + mContext.getString(R.string.client_ver));
		paramsMap.put("usertoken", ShareFileUtils.getString("usertoken", ""));
		
		yLog.i(LOG, userID);
		yLog.i(LOG, deviceToken);
		yLog.i(LOG, clientID);
		yLog.i(LOG, platform);
		yLog.i(LOG, source);
		yLog.i(LOG, appVersion);
		yLog.i(LOG, lastAction);
		
		paramsMap.put("userID", userID);
		paramsMap.put("deviceToken", deviceToken);
		paramsMap.put("clientID", clientID);
		paramsMap.put("platform", platform);
		// Replaces the earlier "source" entry with the same value, so only one source field is
		// sent.
		paramsMap.put("source", source);
		paramsMap.put("appVersion", appVersion);
		paramsMap.put("receiveLevel", "0");
		paramsMap.put("lastAction", lastAction);
		// The sign must be added last. It is computed from the map holding every other parameter,
		// and entries added afterwards would be left out of what it was computed from.
		paramsMap.put("sign", BusinessUtils.getSign(paramsMap));
		
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		// HashMap iteration order is unspecified, so the form fields go out in no fixed order.
		for (final Map.Entry<String, String> m : paramsMap.entrySet()) {
			postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		UrlEncodedFormEntity entity;
		try {
			final HttpPost httpPost = new HttpPost(
					Constant.PULL_MESSAGE_ADDRESS);
			final BasicHttpParams httpParams = new BasicHttpParams();
			// Both values are in milliseconds: one limits connecting and the other waiting for
			// data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			final DefaultHttpClient httpClient = new DefaultHttpClient(
					httpParams);
			entity = new UrlEncodedFormEntity(postData, "UTF-8");
			httpPost.setEntity(entity);
			final HttpResponse response = httpClient.execute(httpPost);
			final HttpEntity httpentity = response.getEntity();

			final StringBuilder builder = new StringBuilder();
			// When the response has no entity, the result is an empty string.
			if (httpentity != null) {
				final BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpentity.getContent()));

				// Lines are joined without separators, so any line breaks in the response body are
				// dropped.
				String line = bufferedReader.readLine();
				while (line != null) {
					builder.append(line);
					line = bufferedReader.readLine();
				}
			}
			String result = builder.toString();
			yLog.i(LOG, result);
					
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
