package com.alrinor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 共用一个Toast，新的提示替换正在显示的提示
 */
public class AlrinorToast {

	private static Toast toast;
	private Context context;

	public AlrinorToast(Context context) {
		this.context = context;
	}

	public void show(String msg) {
		show(msg, 2000);
	}

	/** duration为毫秒，超过2秒用长提示 */
	public void show(String msg, int duration) {
		int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		if (toast == null) {
			toast = Toast.makeText(context, msg, length);
		} else {
			toast.setText(msg);
			toast.setDuration(length);
		}
		toast.show();
	}

	/** 页面结束时复位 */
	public static void reset() {
		toast = null;
	}
}
