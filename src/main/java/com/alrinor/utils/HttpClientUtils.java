/*
 * Sends form-encoded requests with the Apache HTTP client and hands each response body, as a
 * string, to the subclass's doOver. The context-taking post adds common and signed fields, while
 * the two-argument post adds only channel, version and platform. Both run the request on a new
 * thread, so doOver is then called off the calling thread. When offline, doOver is called at once
 * on the caller's thread. invoke chains sendRequest and paseResponse and turns a missing or
 * non-200 response into a status 500 JSON string. Each request creates its own client and shuts it
 * down afterwards.
 */
package com.alrinor.utils;

import android.content.Context;

import com.alrinor.activity.R;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpClientUtils {
	private static Logger log = Logger.getLogger("HttpClientUtils");

	Context context;

	/**
	 * 手机上使用POST方法传起到到服务器方法
	 */
	public void post(String url, final Map<String, String> params,
			Context context) {

		this.context = context;

		// Fields are written into the caller's map, replacing same-named entries. The same map
		// then feeds both the log loop and the form.
		params.put("ver", "1.0");
		params.put("appkey", Constant.I_APPKEY_VALUE);
		params.put("sign_method", "md5");
		params.put("t", yUtils.getNowTime());
		params.put("format", "json");
		params.put("source", Constant.I_SOURCE_VALUE);

		// Uses the stored uid, or the given default when none is stored. usertoken likewise falls
		// back to an empty string.
		params.put(
				"uid",
				ShareFileUtils.getString("uid",
						"00000000000000000000000000000000"));
		params.put(
				"ttid",
				Constant.I_SOURCE_VALUE
						+ "@"
						+ Constant.I_APPKEY_VALUE
						+ "@"
						+ Constant.Y_PLATFORM
						+ context.getString(R.string.client_ver));
		// After this, channel, version and platform are added, then sign. getSign receives the map
		// only once every other field is in it, so a field put after the sign line is not part of
		// what getSign saw.
		params.put("usertoken", ShareFileUtils.getString("usertoken", ""));

		// 渠道
		params.put("channel", AlrinorApplication.Channel);
		// 版本
		params.put("version", AlrinorApplication.appVersion);
		// 平台
		params.put("platform", AlrinorApplication.platform);
		// 签名
		params.put("sign", BusinessUtils.getSign(params));
		// 判断网络连接状态
		int netype = yUtils.getNetWorkType(context);
		String body = null;
		// With no connection, no request is made and doOver receives a status 500 body directly on
		// the calling thread.
		if (netype == yUtils.TYPE_NO) {
			body = "{\"status\":\"500\",\"message\":\"网络错误\"}";
			doOver(body);
		} else {

			// This anonymous class extends the nested MyRunnable declared below, not the package's
			// MyRunnable, so overriding run is what executes.
			new Thread(new MyRunnable() {
				public void run() {
					String body;
					LogAlrinorUtil.e("create httppost:" + url);
					@SuppressWarnings("rawtypes")
					Iterator it = params.entrySet().iterator();
					while (it.hasNext()) {
						@SuppressWarnings("rawtypes")
						Map.Entry entry = (Map.Entry) it.next();
						@SuppressWarnings("unused")
						Object key = entry.getKey();
						@SuppressWarnings("unused")
						Object val = entry.getValue();
						// 不在日志中输出用户令牌
						Object logVal = "usertoken".equals(entry.getKey()) ? "***"
								: entry.getValue();
						LogAlrinorUtil.e("----------传参---------" + entry.getKey()
								+ ":" + logVal);
					}
					BasicHttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							Constant.REQUEST_OVER_TIME);
					HttpConnectionParams.setSoTimeout(httpParams,
							Constant.REQUEST_OVER_TIME);
					DefaultHttpClient httpclient = new DefaultHttpClient(
							httpParams);
					HttpPost httpost = postForm(url, params);
					body = invoke(httpclient, httpost);
					// Each call builds its own client, so shutting down its connection manager
					// releases that request's connections.
					httpclient.getConnectionManager().shutdown();
					LogAlrinorUtil.e("httppost:" + url + "//body=" + body);
					// A null body comes from paseResponse failing on a 200 response; an empty body
					// comes from a 200 response with no content. Either one becomes a status 600
					// body, except for URLs containing orderCustom_action/orderList, whose
					// subclass receives null.
					if (StringUtile.isNullOrEmpty(body)) {
						if (url.contains("orderCustom_action/orderList")) {
							body = null;
						} else {
							body = "{\"status\":\"600\",\"message\":\"网络错误\"}";
						}
					}
					doOver(body);
				}
			}).start();
		}
	}

	/**
	 * 使用POST方式传给服务器的方法
	 * 
	 * @param url
	 * @param params
	 */
	public void post(String url, final Map<String, String> params) {
		// 判断网络连接状态
		int netype = yUtils.getNetWorkType(AlrinorApplication.context);
		// Unlike the context-taking post, this variant adds no common or sign fields and passes a
		// null body to doOver unchanged.
		if (netype != yUtils.TYPE_NO) {
			// 渠道
			params.put("channel", AlrinorApplication.Channel);
			// 版本
			params.put("version", AlrinorApplication.appVersion);
			// 平台
			params.put("platform", AlrinorApplication.platform);
			new Thread(new MyRunnable() {
				public void run() {
					String body;
					LogAlrinorUtil.e("create httppost:" + url);
					@SuppressWarnings("rawtypes")
					Iterator it = params.entrySet().iterator();
					while (it.hasNext()) {
						@SuppressWarnings("rawtypes")
						Map.Entry entry = (Map.Entry) it.next();
						@SuppressWarnings("unused")
						Object key = entry.getKey();
						@SuppressWarnings("unused")
						Object val = entry.getValue();
						// 不在日志中输出用户令牌
						Object logVal = "usertoken".equals(entry.getKey()) ? "***"
								: entry.getValue();
						LogAlrinorUtil.e("----------传参---------" + entry.getKey()
								+ ":" + logVal);
					}
					BasicHttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							Constant.REQUEST_OVER_TIME);
					HttpConnectionParams.setSoTimeout(httpParams,
							Constant.REQUEST_OVER_TIME);
					DefaultHttpClient httpclient = new DefaultHttpClient(
							httpParams);
					HttpPost httpost = postForm(url, params);
					body = invoke(httpclient, httpost);
					httpclient.getConnectionManager().shutdown();
					LogAlrinorUtil.e("httppost:" + url + "//body=" + body);
					doOver(body);
				}
			}).start();
		} else {
			doOver("{\"status\":\"500\",\"message\":\"网络错误\"}");
		}
	}

	/**
	 * A no-op Runnable that only gives the anonymous request classes above a named base to extend.
	 */
	private static class MyRunnable implements Runnable {
		public void run() {
		}
	}

	/**
	 * 用于GET方式传到到服务器方法
	 */
	public void get(String url) {
		// Runs on the calling thread, with REQUEST_DATA_TIMEOUT and no connectivity check, and
		// calls doOver before returning.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				Constant.REQUEST_DATA_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams,
				Constant.REQUEST_DATA_TIMEOUT);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
		LogAlrinorUtil.e("create httppost:" + url);
		HttpGet httpget = new HttpGet(url);
		String body = invoke(httpclient, httpget);
		httpclient.getConnectionManager().shutdown();
		doOver(body);
	}

	/**
	 * 请求服务器
	 * 
	 * @param httpclient
	 * @param httpost
	 */
	private String invoke(DefaultHttpClient httpclient, HttpUriRequest httpost) {
		HttpResponse response = sendRequest(httpclient, httpost);
		String body = null;
		// A null response, from an exception in sendRequest, and any status other than 200 both
		// yield the status 500 body. The request is aborted in that case.
		if (response == null
				|| response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			body = "{\"status\":\"500\",\"message\":\"网络错误\"}";
			httpost.abort();// 断掉连接
		} else {
			body = paseResponse(response);
		}
		return body;
	}

	private String paseResponse(HttpResponse response) {
		LogAlrinorUtil.e("get response from http server..");
		HttpEntity entity = response.getEntity();
		LogAlrinorUtil.e("response status: " + response.getStatusLine());
		EntityUtils.getContentCharSet(entity);
		String body = null;
		try {
			// EntityUtils uses the charset from the response's Content-Type, or ISO-8859-1 when
			// none is given. A read or parse failure leaves body null.
			body = EntityUtils.toString(entity);
		} catch (ParseException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return body;
	}

	private HttpResponse sendRequest(DefaultHttpClient httpclient,
			HttpUriRequest httpost) {
		LogAlrinorUtil.e("execute post...");

		HttpResponse response = null;

		try {
			// Connection and read timeouts surface as IOException, so they too return null and
			// become status 500 in invoke.
			response = httpclient.execute(httpost);
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 建立请求提交所需的实体
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private HttpPost postForm(String url, Map<String, String> params) {

		HttpPost httpost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			nvps.add(new BasicNameValuePair(key, params.get(key)));
		}
		try {
			LogAlrinorUtil.e("set utf-8 form entity to httppost");
			// Entries are encoded as UTF-8 form fields in the map's key iteration order.
			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return httpost;
	}

	/**
	 * 任务结束；
	 */
	protected abstract void doOver(String body);

}
