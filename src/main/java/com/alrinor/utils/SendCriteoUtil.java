/*
 * Sends an event string to the server at Constant.criteoIP as a fire-and-forget HTTP GET.
 * sendCreteo encodes the message with toUtf8 and checks the network type. If any network is
 * present, it starts a new thread that requests m/event?data= followed by the encoded message. The
 * caller gets no result, and failures are only printed.
 */
package com.alrinor.utils;

import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class SendCriteoUtil {

    /**
     * 发送Criteo
     *
     * @param sendmessage
     */
    public static void sendCreteo(String sendmessage) {
        // Encoding runs on the calling thread before the network check. The value is final so the
        // anonymous thread can capture it.
        final String meessage = toUtf8(sendmessage);
        int type = yUtils.getNetWorkType(AlrinorApplication.context);
        // With no network the event is dropped, with no notice and no retry.
        if (type != yUtils.TYPE_NO) {// 有网络
            new Thread() {
                public void run() {
                    // 定义即将访问的链接
                    String sUrl = Constant.criteoIP + "m/event?data=" + meessage;//API地址
                    LogAlrinorUtil.e("sUrl===============" + sUrl);
                    // 定义一个缓冲字符输入流
                    BufferedReader in = null;
                    StringBuffer buf = new StringBuffer();
                    try {
                        // 将string转成url对象
                        URL url = new URL(sUrl);
                        // 生成一个HttpURLConnection连接对象
                        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                        httpUrlConnection.setConnectTimeout(30000);
                        httpUrlConnection.setReadTimeout(30000);
                        // getResponseCode sends the request, a GET by default, and waits within
                        // the 30-second limits. The body is read only for status 200.
                        int code = httpUrlConnection.getResponseCode();
                        // 如果请求成功
                        if (HttpURLConnection.HTTP_OK == code) {
                            in = new BufferedReader(new InputStreamReader(
                                    httpUrlConnection.getInputStream()));
                            String line;
                            // 读取网页信息
                            while ((line = in.readLine()) != null) {
                                buf.append(line);
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The reader exists only after a 200 response, so it can still be null
                        // here.
                        if (in != null) {
                            try {
                                // 关闭流
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 参数url编码 ，避免出现%符号 默认为utf-8编码
     *
     * @param url 生成的未经编码的url
     * @return utf-8编码后的url
     */
    public static String toUtf8(String url) {
        // URLEncoder turns spaces into + and other reserved characters into %XX bytes of their
        // UTF-8 form, so "a b&c" becomes "a+b%26c". If the charset is rejected the method returns
        // null.
        String encodeUrl = null;
        try {
            encodeUrl = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeUrl;
    }
}
