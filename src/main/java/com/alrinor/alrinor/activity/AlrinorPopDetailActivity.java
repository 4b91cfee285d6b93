/*
 * Shows one message's title and content from the launching Intent's "title" and "content" extras;
 * onCreate binds the views and fills them, and no listeners are registered.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alrinor.activity.R;

public class AlrinorPopDetailActivity extends BaseActivity {

	private TextView textTitle;
	private TextView textContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadLayout();
		findViewById();
		processBiz();
	}

	@Override
	protected void findViewById() {
		
		textTitle=(TextView) findViewById(R.id.textTitle);
		textContent=(TextView) findViewById(R.id.textContent);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.pop_detail);
	}

	@Override
	protected void processBiz() {

		Intent intent=getIntent();
		String title=intent.getStringExtra("title");
		String content=intent.getStringExtra("content");
		String createTime=intent.getStringExtra("createTime");
		textTitle.setText(title);
		// Carriage returns are stripped, so text with "\r\n" line endings shows single line
		// breaks.
		textContent.setText(content.replace("\r", ""));
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
