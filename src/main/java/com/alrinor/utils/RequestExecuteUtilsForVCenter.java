/*
 * Posts form data to the server at Constant.VCenter_GET_MESSAGE_IP plus a resource path, and
 * parses the reply with the request's own JSON handler. requestVCenterServer does the whole
 * exchange on the calling thread and returns the parsed object, an empty GetMessageBean for a 304
 * reply, or null. NewThreadRequestVCenterServer runs the same call on a new thread and discards
 * its result. Timeouts are fixed at 30000 ms, and no status code is recorded.
 */
package com.alrinor.utils;

import android.content.Context;

import com.alrinor.bean.GetMessageBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 *
 * @ClassName: RequestExecuteUtilsForVCenter
 * @Description: 请求数据帮助类 只提供了 POST 新开线程的请求方式，和 当 POST 请求为同步请求时，返回请求的结果的方法。
 */
public class RequestExecuteUtilsForVCenter {
    // 新开线程进行post请求
    public static void NewThreadRequestVCenterServer(final Context ctx, final RequestBean rb) {
        // The returned object is dropped, so only the side effects of the call and of
        // rb.jsonHandler's parsing remain; anything thrown, including errors raised before the try
        // in requestVCenterServer, is printed here.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    requestVCenterServer(ctx, rb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 直接同步请求请求并返回值
    public static Object requestVCenterServer(Context ctx, RequestBean rb) {
        HttpPost httpPost;
        Object result = null;
        // The map is read and logged before the try, so a null map or a bad resource id throws out
        // of this method to the caller instead of yielding null.
        HashMap<String, String> data = rb.requestDataMap;
        yLog.i("senddata4vcenter", ctx.getString(rb.requestUrl) + "-----------");
        // 将请求的数据放到ArrayList中
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        for (Entry<String, String> m : data.entrySet()) {
            postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
            yLog.i("senddata4vcenter", m.getKey() + ":" + m.getValue());
        }

        try {
            httpPost = new HttpPost(Constant.VCenter_GET_MESSAGE_IP + ctx.getString(rb.requestUrl));

             HttpParams httpParams = new BasicHttpParams();
              // Fixed 30000 ms connect and read limits, independent of network type.
              HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
              HttpConnectionParams.setSoTimeout(httpParams, 30000);
              DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
              // proxy
              if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(ctx) || yUtils.TYPE_MOBILE_CMWAP == yUtils.getNetWorkType(ctx)) {
                    HttpHost httpHost = null;
                    if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(ctx)) { // 电信
                        httpHost = new HttpHost("10.0.0.200", 80);
                    } else { // 移动
                        httpHost = new HttpHost("10.0.0.172", 80);
                    }
                    defaultHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
               }

            UrlEncodedFormEntity req = new UrlEncodedFormEntity(postData, "UTF-8");
            httpPost.setEntity(req);

            HttpResponse response = defaultHttpClient.execute(httpPost);

            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

                // Uses the charset the response declares, falling back to UTF-8; gzip is not
                // handled, since no Accept-Encoding header is sent.
                String jsonData = EntityUtils.toString(response.getEntity(), "utf-8");
                yLog.i("netdata4vcenter", ">>>" + jsonData);
                // If the handler throws, the catch below leaves result null.
                result = rb.jsonHandler.parseJSON(jsonData);
            } else {
                // A 304 yields an empty GetMessageBean, which lets a caller tell "nothing new"
                // from a failure; any other status, such as 500, returns null.
                result = (HttpStatus.SC_NOT_MODIFIED == response.getStatusLine().getStatusCode()) ? new GetMessageBean() : null;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
