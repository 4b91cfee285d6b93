/*
 * Uploads text fields and an image as one multipart POST in an AsyncTask, then reports the outcome
 * to a Handler as a Message code. Callers first fill the entity made in the constructor through
 * setMultipartEntity and setMultipartEntiryFile, then call execute(). doInBackground picks
 * timeouts from the network type, posts to the URL held in methodName and passes the body to
 * getDataSuccess. The Handler gets what 5 for no network, 1 for a send failure or a body without
 * "success", 2 for a parse failure, and 0 with the parsed object in obj.
 */
package com.alrinor.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alrinor.bean.RequestBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 上传图片
 */
public class RequestForFile extends AsyncTask<HttpResponse, Integer, String> {

    /**
     * The two setters add parts here and doInBackground attaches it to the POST, so every part
     * must be added before execute().
     */
    private MultipartEntity multipartEntity;
    private String methodName;
    private RequestBean requestBean;
    private Handler handler;
    private String TAG = "RequestForFile";
    /**
     * Holds the raw response body; it stays null if the request throws, and doInBackground then
     * returns null.
     */
    private String serverResponse = null;

    public RequestForFile(Handler hander, RequestBean bean, String methodName) throws FileNotFoundException, IOException {
        this.requestBean = bean;
        this.methodName = methodName;
        this.handler = hander;
        multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    }

    @Override
    protected String doInBackground(HttpResponse... params) {

        int type = yUtils.getNetWorkType(requestBean.context);
        // With no network nothing is sent, the Handler gets what 5, and the task returns an empty
        // string rather than null.
        if (type == yUtils.TYPE_NO) {// 无网络
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);
            return "";
        } else if (type == yUtils.TYPE_WIFI) {
            // Writes the static Constant.REQUEST_DATA_TIMEOUT, which other code may also read:
            // 15000 ms on Wi-Fi and 30000 ms for every other connected type.
            Constant.REQUEST_DATA_TIMEOUT = 15000;
        } else if (type == yUtils.TYPE_MOBILE_CMNET || type == yUtils.TYPE_MOBILE_CMWAP) {
            Constant.REQUEST_DATA_TIMEOUT = 30000;
        } else {
            Constant.REQUEST_DATA_TIMEOUT = 30000;
        }

        BasicHttpParams httpParameters = new BasicHttpParams();
        // The same value limits both connecting and the wait for data on the socket.
        HttpConnectionParams.setConnectionTimeout(httpParameters, Constant.REQUEST_DATA_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, Constant.REQUEST_DATA_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(methodName);
        httpPost.setEntity(multipartEntity);

        try {
            HttpResponse response = httpClient.execute(httpPost, localContext);
            yLog.i(TAG, "response.getStatusLine().getStatusCode()==" + response.getStatusLine().getStatusCode());
            serverResponse = EntityUtils.toString(response.getEntity(), "utf-8");
            yLog.i(TAG, "serverResponse:" + serverResponse);
            getDataSuccess(serverResponse);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            // Any exception while sending or reading, a timeout included, is reported as what 1.
            msg.what = 1;
            handler.sendMessage(msg);
        }

        return serverResponse;
    }

    private void getDataSuccess(String result) {

        Object obj;
        Message msg = new Message();
        // This is a plain substring test on the raw body held in the serverResponse field, which
        // is the same value passed as result. Any body containing the text goes to
        // requestBean.jsonHandler, giving what 0 with the result in obj, or what 2 if parsing
        // throws.
        if (serverResponse.contains("success")) {
            try {
                obj = requestBean.jsonHandler.parseJSON(serverResponse);
                msg.what = 0;
                msg.obj = obj;
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 2;
            }
        } else {
            // Every body without the text success is reported as a failure.
            msg.what = 1;
        }
        handler.sendMessage(msg);
    }

    /**
     * 设置请求参数
     *
     * @param UserInfoMap
     */
    public void setMultipartEntity(HashMap<String, String> UserInfoMap) {
        // Each entry becomes a UTF-8 text part under its key, and a null value is sent as an empty
        // string. Each call adds parts without removing earlier ones.
        for (Map.Entry<String, String> entry : UserInfoMap.entrySet()) {
            try {
                String strValue = entry.getValue();
                yLog.i(TAG, entry.getKey() + "=" + strValue);
                multipartEntity.addPart(entry.getKey(), new StringBody(strValue == null ? "" : strValue, Charset.forName("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // Only this entry is skipped; the loop goes on with the remaining entries.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置成传的文件
     *
     * @param imgTag
     * @param imgPath
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void setMultipartEntiryFile(String imgTag, String imgPath) throws FileNotFoundException, IOException {
        // imgTag becomes the form field name. The part is labelled image/jpg whatever the file's
        // real type is.
        multipartEntity.addPart(imgTag, new FileBody(new File(imgPath), "image/jpg"));
    }
}
