/*
 * Sends a form-encoded POST to a server path named by a string resource, parses the reply on a
 * worker thread, and delivers the parsed object to DataCallbackForMore on the thread that started
 * the request. getDataFromServer sets the shared Constant.REQUEST_DATA_TIMEOUT from the network
 * type. A worker then runs requestFromRemote and posts its result to a Handler made on the calling
 * thread. For the splash-screen resource, redirects are not followed, so a 302 reply is turned
 * into a SplashPhotoBean built from its headers. The static responseValue carries the outcome code
 * into the message and is reset to 0 after delivery.
 */
package com.alrinor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alrinor.activity.R;
import com.alrinor.bean.RequestBean;
import com.alrinor.custom.SplashPhotoBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.BaseHandler;
import com.alrinor.handler.ErrorHandler;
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
 * @ClassName: RequestExecuteUtilsForMore
 * @Description: 请求数据帮助类 只提供了多线程中调用网络请求的方法，当然，如果需要用到同步的请求方式，也可以自己写个方法来实现。
 */
public class RequestExecuteUtilsForMore {
    /**
     * Eagerly created shared instance; because the field is public and non-final, the getter still
     * checks it for null.
     */
    public static RequestExecuteUtilsForMore requestExecuteUtilsForMore = new RequestExecuteUtilsForMore();

    private Proxy mProxy = null;

    /**
     * Outcome code of the latest request, shared by every caller: 1 for a parsed 200 body or a 302
     * splash reply, 2 for a body containing error_response, 3 for any unexpected exception, 4 for
     * another status or an I/O failure, and 0 after delivery.
     */
    public static int responseValue = 0;

    /**
     *
     * @Title: getInstanceOfRequestExecuteUtils
     * @Description: 采用单例模式new一个RequestExecuteUtilsForMore类
     * @param @return 参数
     * @return RequestExecuteUtilsForMore 返回类型
     * @throws
     */
    public static RequestExecuteUtilsForMore getInstanceOfRequestExecuteUtils() {
        if (requestExecuteUtilsForMore == null) {
            requestExecuteUtilsForMore = new RequestExecuteUtilsForMore();
        }
        return requestExecuteUtilsForMore;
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
    public void getDataFromServer(final RequestBean requestBean, final DataCallbackForMore dataCallback) {
        // requestFromRemote reads this global when building the client: 15000 ms on Wi-Fi, 30000
        // ms on every other network type.
        int netType = yUtils.getNetWorkType(requestBean.context);
        if (netType == yUtils.TYPE_WIFI) {
            Constant.REQUEST_DATA_TIMEOUT = 15000;
        } else if (netType == yUtils.TYPE_MOBILE_CMNET || netType == yUtils.TYPE_MOBILE_CMWAP) {
            Constant.REQUEST_DATA_TIMEOUT = 30000;
        } else {
            Constant.REQUEST_DATA_TIMEOUT = 30000;
        }
        // With no network only an error is logged; no thread starts and the callback never fires.
        if (netType == yUtils.TYPE_NO) {
            ActionLogUtils.appError(false, "网络错误，请检查网络设置");
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so the callback runs
            // on the thread that called getDataFromServer, which must have a Looper.
            final Handler baseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only non-null results reach the callback, always tagged "net"; a failed
                    // request produces no callback at all. An error_response result arrives here
                    // just like a success, because the code in msg.what is not passed on.
                    if (msg.obj != null) {
                        dataCallback.processData(msg.obj, "net");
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
                    // The blocking call runs on the worker; responseValue is read only after it
                    // returns.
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
            // url is a string resource id; its text is appended to Constant.serverIP to form the
            // address.
            yLog.i("senddata", con.getString(url) + "-----------");
            // 将请求的数据放到ArrayList中
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
            // Each map entry becomes one form field; a null map throws inside the try and ends as
            // code 3.
            for (Entry<String, String> m : data.entrySet()) {
                postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
                yLog.i("senddata", m.getKey() + ":" + m.getValue());
            }

            httpPost = new HttpPost(Constant.serverIP + con.getString(url));
            // Logs the full request address at error level, under a tag that is the text of the
            // expression.
            Log.e("Constant.serverIP + con.getString(url)", Constant.serverIP + con.getString(url));
            // Asks for gzip; the body is decompressed only when the reply's Content-Encoding is
            // gzip.
            httpPost.setHeader("Accept-Encoding", "gzip");
            HttpParams httpParams = new BasicHttpParams();
            // Compares resource text, not ids, so any resource whose text equals the splash-screen
            // path also turns redirects off. With redirects off, the client returns the 302
            // itself, which the 302 branch below depends on.
            if(con.getString(url).equals(con.getString(R.string.appdownload_splashscreen))){
                httpParams.setParameter("http.protocol.handle-redirects",false);
            }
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
            // Every later path replaces this value, so 5 never reaches the message.
            responseValue = 5;
            httpPost.setEntity(req);
            HttpResponse response = defaultHttpClient.execute(httpPost);
            // A 302 is used only for its headers: Location becomes the image url, and the four ss_
            // headers fill the bean's time and etag fields, each from its first occurrence. If any
            // of these headers is absent, getHeaders returns an empty array, [0] throws, and the
            // generic catch leaves result null with code 3.
            if(response.getStatusLine().getStatusCode() == 302) {
                Header[] headerLocation = response.getHeaders("Location");
                Header[] ss_start_time = response.getHeaders("ss_start_time");
                Header[] ss_end_time = response.getHeaders("ss_end_time");
                Header[] ss_sys_time = response.getHeaders("ss_sys_time");
                Header[] ss_img_etag = response.getHeaders("ss_img_etag");
                SplashPhotoBean splashBean = new SplashPhotoBean();
                splashBean.url = headerLocation[0].getValue();
                splashBean.ss_start_time = ss_start_time[0].getValue();
                splashBean.ss_end_time = ss_end_time[0].getValue();
                splashBean.ss_sys_time = ss_sys_time[0].getValue();
                splashBean.ss_img_etag = ss_img_etag[0].getValue();
                result = splashBean;
                responseValue = 1;
                // The redirect body is never read; abort releases the connection.
                httpPost.abort();
            } else if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                StringBuilder builder = new StringBuilder();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                // Decodes gzip only when the server says so, matching the header value
                // case-insensitively.
                if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
                    InputStream inputstream = new GZIPInputStream(entity.getContent());
                    bufferedReader = new BufferedReader(new InputStreamReader(inputstream));
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                }
                // Lines are joined without their line breaks, so the lines "ab" and "cd" become
                // "abcd".
                String readLine = bufferedReader.readLine();
                while (readLine != null) {
                    builder.append(readLine);
                    readLine = bufferedReader.readLine();
                }
                String jsonData = builder.toString();
                yLog.i("netdata", jsonData + "@@@");
                yLog.e("netdata", jsonData);
                // Code 1 is set before parsing, so if the request's jsonHandler throws, the catch
                // overwrites it with 3 and result stays null.
                if (!jsonData.contains("error_response")) {
                    responseValue = 1;
                    result = baseHandler.parseJSON(jsonData);
                } else {
                    // An error body is parsed by ErrorHandler, and that object becomes the result
                    // with code 2; if it is non-null, the callback receives it.
                    result = new ErrorHandler().parseJSON(builder.toString());
                    responseValue = 2;
                }
            } else {
                // Any status other than 200 or 302 sets 4 and aborts without reading the body.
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
            // The reader exists only on the 200 path; closing it also closes the entity stream.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     *
     * @ClassName: DataCallbackForMore
     * @Description: get请求网络数据后，处理返回结果的回调
     */
    public interface DataCallbackForMore {
        /**
         * Called on the Handler's thread with the non-null result and "net".
         */
        public void processData(Object... values);
    }
}
