/*
 * Shows a waiting message, hands the "url" intent extra to UpdateAPK, turns on its isShowInstall
 * flag and starts check().
 */
package com.alrinor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.alrinor.custom.UpdateAPK;

/**
 * 升级界面
 */
public class UpgradeVersionActivity extends Activity{
	private TextView textVersionMsg;
	private UpdateAPK updateAPK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView runs in loadLayout, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadLayout();
		findViewById();
		processBiz();
	}
	
	public void loadLayout() {
		setContentView(R.layout.upgrade_version);
	}
	protected void findViewById() {
		textVersionMsg = (TextView) findViewById(R.id.textVersionMsg);
	}
	protected void processBiz() {
		textVersionMsg.setText("检测到新版本，正在下载安装包，请稍候...");
		updateAPK=new UpdateAPK(this, getIntent().getStringExtra("url"));
		updateAPK.isShowInstall=true;
		updateAPK.check();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Turns off the isShowInstall flag that processBiz set, once this screen is destroyed.
		updateAPK.isShowInstall=false;
	}
	
}
