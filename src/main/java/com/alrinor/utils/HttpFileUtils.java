package com.alrinor.utils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

import com.alrinor.info.Constant;

/**
 * 上传文件（multipart），回调在主线程
 */
public abstract class HttpFileUtils {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public abstract void initData(String json, int tag);

	public abstract void ErrorData(int tag);

	public abstract void onMyProgress(int progress, int total);

	/** 文件的参数名为"file"，params作为表单字段一起提交 */
	public void post(final String url, final File file, final Map<String, String> params,
			final int tag) {
		new Thread() {
			public void run() {
				try {
					MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					for (Map.Entry<String, String> e : params.entrySet()) {
						entity.addPart(e.getKey(), new StringBody(e.getValue() == null ? ""
								: e.getValue(), Charset.forName("UTF-8")));
					}
					entity.addPart("file", new FileBody(file, "image/png"));
					BasicHttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
					HttpPost httpPost = new HttpPost(url);
					httpPost.setEntity(entity);
					HttpResponse response = new DefaultHttpClient(httpParams).execute(httpPost);
					final int total = (int) file.length();
					final String body = EntityUtils.toString(response.getEntity(), "utf-8");
					if (response.getStatusLine().getStatusCode() != 200)
						throw new Exception("status " + response.getStatusLine().getStatusCode());
					handler.post(new Runnable() {
						public void run() {
							onMyProgress(total, total);
							initData(body, tag);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							ErrorData(tag);
						}
					});
				}
			}
		}.start();
	}
}
