/*
 * Dialog that logs show and cancel when the application's static context is set. It only cancels
 * while still showing.
 */
package com.alrinor.custom;

import android.app.Dialog;
import android.content.Context;

import com.alrinor.frame.yLog;
import com.alrinor.alrinor.activity.AlrinorApplication;

public class CustomDialog extends Dialog{
	
	public CustomDialog(Context context,int theme) {
		super(context, theme);
	}
	public CustomDialog(Context context) {
		super(context, 0);
	}
	
	@Override
	public void show() {
		if (AlrinorApplication.context!=null) {
			yLog.i("dddddd", "show");
		}
		super.show();
	}
	@Override
	public void cancel() {
		if (AlrinorApplication.context!=null) {
			yLog.i("dddddd","close");
		}
		// Without this check, a cancel on a dialog that is no longer showing would still reach
		// Dialog.cancel; here it does nothing.
		if (isShowing()) {
			super.cancel();
		}
	}
}
