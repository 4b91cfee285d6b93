/*
 * Static UI helpers for the third-party login and payment screens: an acknowledgement dialog, a
 * short toast, dismissal of one shared progress dialog, and an installed-package check.
 */
package com.alrinor.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 第三方登录、支付用的提示工具
 */
public class Util {

	private static ProgressDialog mProgressDialog;

	public static void showResultDialog(Context context, String msg, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("知道了", null).create().show();
	}

	public static void toastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared even when it was not showing, so a second dismissDialog call does nothing.
		mProgressDialog = null;
	}

	/** 是否安装了支付宝客户端 */
	public static boolean checkAliPayInstalled(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException when no package with this name is
			// installed, and that is mapped to false.
			context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
