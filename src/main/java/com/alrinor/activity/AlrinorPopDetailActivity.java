/*
 * Shows one notification's title and content passed in through the launching intent; onCreate
 * inflates the layout, binds the two text views, then fills them, and this order matters because
 * processBiz writes into views that findViewById must have set.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 【系统提示】香品通知 详情页
 */
public class AlrinorPopDetailActivity extends BaseActivity{
	private TextView textContent,textTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
	}
	
	@Override
	protected void findViewById() {
		textTitle = (TextView) findViewById(R.id.textTitle);
		textContent = (TextView) findViewById(R.id.textContent);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.pop_detail);
	}

	@Override
	protected void processBiz() {
		// The extra keys must match the ones AlrinorPopListActivity puts into its intent.
		Intent intent=getIntent();
		String title=intent.getStringExtra("title");
		String content=intent.getStringExtra("content");
		intent.getStringExtra("createTime");
		textTitle.setText(title);
		// Carriage returns are stripped so Windows-style line breaks show as a single newline,
		// e.g. "a\r\nb" becomes "a\nb".
		textContent.setText(content.replace("\r", ""));
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
}
