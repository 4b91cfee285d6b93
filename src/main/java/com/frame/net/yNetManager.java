/*
 * Singleton that performs HTTP GET and POST with a new Apache DefaultHttpClient per request,
 * applying the proxy and timeout from the yNetBean. GET encodes the data map into the query
 * string, while POST sends it as a UTF-8 form body and also applies the header map. Both return
 * the response body stream only for status 200 and null otherwise; I/O failures propagate as
 * IOException, and the caller reads and closes the stream.
 */
package com.frame.net;

import com.frame.bean.yNetBean;
import com.alrinor.frame.yLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class yNetManager implements yNet
{
	public static yNetManager mNetManager = null;

	private yNetManager()
	{
	}

	public static synchronized yNetManager getInstanceOfNetManager()
	{
		if (mNetManager == null)
		{
			mNetManager = new yNetManager();
		}
		return mNetManager;
	}

	/**
	 * Maps null or empty to "" so URLEncoder.encode never receives null.
	 */
	public String isNull(String s)
	{
		if (s == null || s.length() <= 0)
		{
			return "";
		}
		else
		{
			return s;
		}
	}

	@Override
	public InputStream loadByteByGet(yNetBean yNetBean) throws IOException
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (yNetBean.mProxy != null)
		{
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, yNetBean.mProxy);
		}
		// Starts from the bare URL; a query string is appended only when the data map is
		// non-empty.
		StringBuffer param = new StringBuffer(yNetBean.mUrl);
		StringBuffer data = null;
		if (yNetBean.mRequestDataMap != null && yNetBean.mRequestDataMap.size() > 0)
		{
			data = new StringBuffer();
			Set<Entry<String, String>> set = yNetBean.mRequestDataMap.entrySet();
			// Pairs follow the map's own iteration order; {q: "a b"} becomes "q=a+b&" and, after
			// the trailing "&" goes, the URL ends in "?q=a+b".
			for (Entry<String, String> map : set)
			{

				// Keys and values are URL encoded in UTF-8, and the trailing "&" is
				// removed below.
				data.append(URLEncoder.encode(isNull(map.getKey()), HTTP.UTF_8) + "="
						+ URLEncoder.encode(isNull(map.getValue()), HTTP.UTF_8) + "&");
			}
			data.deleteCharAt(data.length() - 1);
		}
		String url = null;
		if (data == null)
		{
			url = yNetBean.mUrl;
		}
		else
		{
			param.append("?");
			param.append(data);
			url = param.toString();
		}
		HttpGet httpGet = new HttpGet(url);
		yLog.i("sendMsg", "GET= " + url);
		BasicHttpParams httpParameters = new BasicHttpParams();
		// The same value, in milliseconds, bounds both connecting and waiting for data.
		HttpConnectionParams.setConnectionTimeout(httpParameters, yNetBean.mTimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, yNetBean.mTimeOut);
		httpGet.setParams(httpParameters);
		HttpResponse response = httpClient.execute(httpGet);
		int code = response.getStatusLine().getStatusCode();
		// Any status other than 200 yields null, so the caller cannot tell which status came back.
		if (code == HttpStatus.SC_OK)
		{
			return response.getEntity().getContent();
		}
		else
		{
			return null;
		}
	}

	@Override
	public InputStream loadByteByPost(yNetBean yNetBean) throws IOException
	{
		List<BasicNameValuePair> nameValue = new ArrayList<BasicNameValuePair>();
		// This string feeds only the log line and holds unencoded values; the request sends
		// nameValue in the body instead.
		String params = yNetBean.mUrl + "?";
		if (yNetBean.mRequestDataMap != null)
		{
			Set<Entry<String, String>> set = yNetBean.mRequestDataMap.entrySet();
			for (Entry<String, String> entry : set)
			{
				nameValue.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				params = params + entry.getKey() + "=" + entry.getValue() + "&";
			}
		}
		yLog.i("sendMsg", "GET= " + params);
		HttpPost httpPost = new HttpPost(yNetBean.mUrl);
		HttpParams httpParam = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParam, yNetBean.mTimeOut);
		HttpConnectionParams.setSoTimeout(httpParam, yNetBean.mTimeOut);
		// Here the timeouts are set on the client's parameters rather than on the request as in
		// GET.
		DefaultHttpClient httpClientT = new DefaultHttpClient(httpParam);
		if (yNetBean.mProxy != null)
		{
			httpClientT.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, yNetBean.mProxy);
		}
		if (yNetBean.mRequestHeaderMap != null)
		{
			Iterator<Entry<String, String>> it = yNetBean.mRequestHeaderMap.entrySet().iterator();
			while (it.hasNext())
			{
				Entry<String, String> headerParams = it.next();
				// setHeader replaces any earlier header with the same name.
				httpPost.setHeader(headerParams.getKey(), headerParams.getValue());
			}
		}
		// The form entity is always set, so a null data map sends an empty form body.
		httpPost.setEntity(new UrlEncodedFormEntity(nameValue, HTTP.UTF_8));
		HttpResponse response = httpClientT.execute(httpPost);
		int code = response.getStatusLine().getStatusCode();
		if (code == HttpStatus.SC_OK)
		{
			return response.getEntity().getContent();
		}
		else
		{
			return null;
		}
	}

}
