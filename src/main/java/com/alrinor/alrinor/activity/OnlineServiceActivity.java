/*
 * Runs the BaseActivity setup steps and then calls openWeiXinApp from onCreate; every method here,
 * openWeiXinApp included, has an empty body.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;

/**
 * 在线客服
 */
public class OnlineServiceActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
		openWeiXinApp();
	}

	@Override
	protected void loadLayout() {
		
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processBiz() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	public void openWeiXinApp() {
		
	}

}
