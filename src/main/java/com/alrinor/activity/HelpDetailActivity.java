/*
 * Shows one help topic whose title and body come from the "title" and "detail" intent extras, with
 * carriage returns removed from the body before display.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 帮助中心
 */
public class HelpDetailActivity extends BaseActivity {
	private TextView textHelpDetail, textHelpTitle;
	private String title, detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		textHelpDetail = (TextView) findViewById(R.id.textHelpDetail);
		textHelpTitle = (TextView) findViewById(R.id.textHelpTitle);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.help_detail);
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		detail = intent.getStringExtra("detail");
		textHelpTitle.setText(title);
		textHelpDetail.setText(helpDetailFilter(detail));
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * 过滤\r
	 */
	private String helpDetailFilter(String detail) {
		// replaceAll takes a regex, and the Java string holds a real carriage return, so each CR
		// is matched literally and removed; CRLF line ends become LF. detail must not be null.
		return detail.replaceAll("\r", "");
	}
}
