/*
 * Sends a form-encoded POST to a server path named by a string resource and hands the raw response
 * body back on the thread that started the request. getDataFromServer picks a timeout from the
 * network type and writes it to the shared Constant.REQUEST_DATA_TIMEOUT. It then starts a worker
 * thread that runs requestFromRemote and posts the result to a Handler created on the calling
 * thread, which calls DataCallbackForHome. The static responseValue carries the outcome code from
 * the worker into the message and is reset to 0 once the callback returns.
 */
package com.alrinor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.bean.RequestBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.BaseHandler;
import com.alrinor.info.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 
 * @ClassName: RequestExecuteUtilsForHome
 * @Description: 请求数据帮助类 只提供了多线程中调用网络请求的方法，当然，如果需要用到同步的请求方式，也可以自己写个方法来实现。
 */
public class RequestExecuteUtilsForHome {
    /**
     * Eagerly created shared instance; because the field is public and non-final,
     * getInstanceOfRequestExecuteUtils still checks it for null before returning it.
     */
    public static RequestExecuteUtilsForHome equestExecuteUtilsForHome = new RequestExecuteUtilsForHome();

    private Proxy mProxy = null;

    /**
     * Outcome code of the latest request, shared by every caller: 5 while the request is being
     * sent, 1 for a usable body, 2 for a body containing error_response, 3 for an unexpected
     * exception, 4 for a non-200 status or an I/O failure, and 0 after the callback has run.
     */
    public static int responseValue = 0;

    /**
     * 
     * @Title: getInstanceOfRequestExecuteUtils
     * @Description: 采用单例模式new一个RequestExecuteUtilsForHome类
     * @param @return 参数
     * @return RequestExecuteUtilsForHome 返回类型
     * @throws
     */
    public static RequestExecuteUtilsForHome getInstanceOfRequestExecuteUtils() {
        if (equestExecuteUtilsForHome == null) {
            equestExecuteUtilsForHome = new RequestExecuteUtilsForHome();
        }
        return equestExecuteUtilsForHome;
    }

    /**
     * 
     * @Title: getDataFromServer
     * @Description: 采用异步获取网络数据
     * @param @param requestBean
     * @param @param dataCallback 参数
     * @return void 返回类型
     * @throws
     */
    public void getDataFromServer(final RequestBean requestBean, final DataCallbackForHome dataCallback) {
        // The timeout goes into a global rather than being passed along, because requestFromRemote
        // reads Constant.REQUEST_DATA_TIMEOUT when it builds the client; on Wi-Fi the connect and
        // read limits each become 15000 ms, and on any other type 30000 ms.
        int netType = yUtils.getNetWorkType(requestBean.context);
        if (netType == yUtils.TYPE_WIFI) {
            Constant.REQUEST_DATA_TIMEOUT = 15000;
        } else if (netType == yUtils.TYPE_MOBILE_CMNET || netType == yUtils.TYPE_MOBILE_CMWAP) {
            Constant.REQUEST_DATA_TIMEOUT = 30000;
        } else {
            Constant.REQUEST_DATA_TIMEOUT = 30000;
        }
        // With no network only an error is logged; no thread starts and the callback is never
        // called, so a caller must not wait on it.
        if (netType == yUtils.TYPE_NO) {
        	ActionLogUtils.appError(false, "网络错误，请检查网络设置");
        } else {
	        // The no-argument Handler binds to the Looper of the thread calling getDataFromServer,
	        // so this method needs a thread that has one, such as the main thread, and the
	        // callback then runs there.
	        final Handler baseHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                // Only a body (set solely on status 1) counts as success; every other outcome
	                // reaches the callback as (null, "error"). The check reads this message's own
	                // body, so a newer request cannot change the result seen here.
	                if (msg.obj != null) {
	                    dataCallback.processData(msg.obj, "ok");
	                } else {
	                    dataCallback.processData(null, "error");
	                }
	                // Cleared after delivery so the next request starts from 0.
	                responseValue = 0;
	            }
	        };
	        // 开启多一条线程进行访问
	        Thread thread = new Thread() {
	            @Override
	            public void run() {
	                Message message = new Message();
	                // The blocking HTTP call runs off the calling thread; responseValue is read
	                // only after it returns, so what carries this request's final code.
	                Object object = requestFromRemote(requestBean, requestBean.context, requestBean.requestUrl, requestBean.requestDataMap,
	                        requestBean.jsonHandler, requestBean.pageName, requestBean.isSaveDataToSD);
	                message.what = responseValue; // 网络请求正常和不正常
	                message.obj = object;
	                baseHandler.sendMessage(message);
	            }
	        };
	        thread.start();
        }
    }

    /**
     * 
     * @Title: requestFromRemote
     * @Description: 从网上访问信息
     * @param @param requestBean
     * @param @param con
     * @param @param url	http协议url
     * @param @param data
     * @param @param baseHandler 是否需要单独解析json抽成工具类
     * @param @param cachePath
     * @param @param isSaveDataToSD
     * @param @return 参数
     * @return Object 返回类型
     * @throws
     */
    private Object requestFromRemote(RequestBean requestBean, Context con, int url, Map<String, String> data,
                                     BaseHandler baseHandler, String cachePath, boolean isSaveDataToSD) {
        HttpPost httpPost;
        Object result = null;
        BufferedReader bufferedReader = null;
        try {
            yLog.i("senddata", con.getString(url) + "-----------");
            // 将请求的数据放到ArrayList中
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
            // Each map entry becomes one form field; an empty map sends an empty body, and a null
            // map throws inside the try and ends as code 3.
            for (Entry<String, String> m : data.entrySet()) {
                postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
                yLog.i("senddata", m.getKey() + ":" + m.getValue());
            }
            // url is a string resource id; its text is appended to Constant.serverIP to form the
            // address.
            httpPost = new HttpPost(Constant.serverIP + con.getString(url));
            // Asks for gzip; the body is decompressed below only if the server answers with a gzip
            // Content-Encoding.
            httpPost.setHeader("Accept-Encoding", "gzip");
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
            // 代理
            if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(con) || yUtils.TYPE_MOBILE_CMWAP == yUtils.getNetWorkType(con)) {
                HttpHost httpHost = null;
                if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(con)) { // 电信
                    httpHost = new HttpHost("10.0.0.200", 80);
                } else { // 移动
                    httpHost = new HttpHost("10.0.0.172", 80);
                }
                defaultHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
            }
            UrlEncodedFormEntity req = new UrlEncodedFormEntity(postData, "UTF-8");
            // Every path below overwrites this value with 1, 2, 3 or 4, so 5 never reaches the
            // message.
            responseValue = 5;
            httpPost.setEntity(req);
            HttpResponse response = defaultHttpClient.execute(httpPost);
            // Only status 200 reads a body; any other status sets 4 and aborts the request,
            // releasing the connection without reading it.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                StringBuilder builder = new StringBuilder();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
                    InputStream inputstream = new GZIPInputStream(entity.getContent());
                    bufferedReader = new BufferedReader(new InputStreamReader(inputstream));
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                }
                // Lines are joined without their line breaks, so a body with the lines "ab" and
                // "cd" becomes "abcd"; the reader uses the platform default charset.
                String readLine = bufferedReader.readLine();
                while (readLine != null) {
                    builder.append(readLine);
                    readLine = bufferedReader.readLine();
                }
                String jsonData = builder.toString();
                yLog.i("netdata", jsonData + "@@@");
                // A plain substring test: a body holding the text error_response anywhere, even
                // inside a value, counts as a server error, leaving result null and code 2.
                if (!jsonData.contains("error_response")) {
                    result = jsonData;
                    responseValue = 1;
                } else {
                    responseValue = 2;
                }
            } else {
                responseValue = 4;
                httpPost.abort();
            }
        } catch (IOException e) {
            e.printStackTrace();
            responseValue = 4;
        } catch (Exception e) {
            e.printStackTrace();
            responseValue = 3;
        } finally {
            // The reader exists only on the 200 path; closing it also closes the entity stream
            // beneath it.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Non-null only when the code is 1.
        return result;
    }

    /**
     * 
     * @ClassName: DataCallbackForHome
     * @Description: get请求网络数据后，处理返回结果的回调
     */
    public interface DataCallbackForHome {
        /**
         * Called on the Handler's thread with two values: the body String and "ok", or null and
         * "error".
         */
        public void processData(Object... values);
    }
}
