/*
 * Downloads an installer package to a given path and then asks the user whether to open it with
 * the system package installer. appName only fills the question text.
 */
package com.alrinor.zhifubao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载安装包并提示安装
 */
public class ZhiFuBaoInstallHelp {

	private String appName;

	public ZhiFuBaoInstallHelp(Context context, String appName) {
		this.appName = appName;
	}

	/** 下载url到savePath，在子线程调用；成功返回true */
	public boolean retrieveApkFromNet(Context context, String url, String savePath) {
		try {
			// Any exception while connecting, reading or writing returns false; an existing file
			// at savePath is overwritten from the start.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			File file = new File(savePath);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			conn.disconnect();
			// 安装程序要能读到缓存目录里的文件
			file.setReadable(true, false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void showInstallConfirmDialog(final Context context, final String apkPath) {
		new AlertDialog.Builder(context).setTitle("安装提示").setMessage("是否安装" + appName + "？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// A file URI with the package-archive MIME type sends the view intent to
						// the package installer.
						intent.setDataAndType(Uri.fromFile(new File(apkPath)),
								"application/vnd.android.package-archive");
						// NEW_TASK allows starting from a context that is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
