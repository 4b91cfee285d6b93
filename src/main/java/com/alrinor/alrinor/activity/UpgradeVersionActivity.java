/*
 * Shows a full-screen, title-less notice while UpdateAPK downloads a new package from the URL in
 * the "url" extra. The "morepage" flag only changes the message and hides the logo. isShowInstall
 * is set to true before check() runs and back to false in onDestroy.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.custom.UpdateAPK;

/**
 * 动态弹框更新
 * 
 */

public class UpgradeVersionActivity extends Activity {

	// 动态更新
	private UpdateAPK updateAPK;
	// 提示信息
	private TextView textVersionMsg;

	private ImageView imglogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadLayout();
		findViewById();
		processBiz();
	}

	public void loadLayout() {
		setContentView(R.layout.upgrade_version);
		// imglogo is found here rather than in findViewById; both views must exist before
		// processBiz, which onCreate calls last.
		imglogo = (ImageView) findViewById(R.id.imglogo);
	}

	protected void findViewById() {
		textVersionMsg = (TextView) findViewById(R.id.textVersionMsg);
	}

	protected void processBiz() {
		boolean isFromMorePage = getIntent().getBooleanExtra("morepage", false);
		if (isFromMorePage) {
			textVersionMsg.setText("正在下载，请稍后...");
			imglogo.setVisibility(View.GONE);
		} else {
			textVersionMsg.setText("检测到新版本，正在下载安装包，请稍候...");
			imglogo.setVisibility(View.VISIBLE);
		}
		// 根据下载地址创建更新对象
		updateAPK = new UpdateAPK(this,
				getIntent().getStringExtra("url"));
		updateAPK.isShowInstall = true;
		// 检测升级
		updateAPK.check();
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// updateAPK is non-null here because processBiz creates it during onCreate.
		updateAPK.isShowInstall = false;
	}
}
