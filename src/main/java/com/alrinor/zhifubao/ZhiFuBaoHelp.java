/*
 * Shows an alert with icon, title, message and a confirm button that only closes it.
 */
package com.alrinor.zhifubao;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 支付宝相关提示框
 */
public class ZhiFuBaoHelp {

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
