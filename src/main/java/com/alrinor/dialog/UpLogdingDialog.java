/*
 * Wraps a centered, untitled, cancelable Dialog showing the pop_up_loding layout; createDialog
 * must run before showDialog or dissDialog, because both call through the dialog field it assigns.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alrinor.activity.R;

public class UpLogdingDialog {
	public Dialog dialog ;

	public UpLogdingDialog() {
	}
	/***
	 * 动画加载
	 */
	public void  createDialog( Activity activity ){
		// Each call replaces the field, so show and dismiss then act on the newest dialog only.
		dialog = new Dialog(activity, R.style.open_section_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_up_loding, null);
		dialog.getWindow().setContentView(view);
	}
	
	public void showDialog(){
		dialog.show();
	}
	
	public void dissDialog(){
		dialog.dismiss();
	}
}
