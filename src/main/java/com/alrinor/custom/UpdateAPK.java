/*
 * Downloads an installer package on a background thread into the activity's cache directory. Back
 * on the UI thread it either opens the package installer for the file or shows a failure toast,
 * then finishes the activity. None of that happens unless isShowInstall is true when the download
 * ends, and the field starts false.
 */
package com.alrinor.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包，下载完成后提示安装
 */
public class UpdateAPK {

	private Activity activity;
	private String url;
	public boolean isShowInstall; // 页面销毁后不再提示安装

	public UpdateAPK(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * 开始下载
	 */
	public void check() {
		// The file name is fixed, so each download overwrites the previous file.
		final File apk = new File(activity.getCacheDir(), "alrinor.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(apk);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isShowInstall) {
							return;
						}
						if (ok) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} else {
							Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						// Reached only when isShowInstall is true; the activity closes after both
						// success and failure.
						activity.finish();
					}
				});
			}
		}).start();
	}

	private boolean download(File apk) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 counts as failure before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			// 安装程序需要能读取缓存目录中的文件
			apk.setReadable(true, false);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
