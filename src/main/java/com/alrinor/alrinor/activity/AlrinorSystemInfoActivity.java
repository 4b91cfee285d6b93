/*
 * Displays a system message's title, content and time from the launching Intent's extras. The
 * "time" extra must be a decimal string of epoch milliseconds; it is parsed to a long, turned into
 * a Date through Calendar, and formatted by yUtils.getStringDate.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.frame.yUtils;

import java.util.Calendar;

public class AlrinorSystemInfoActivity extends BaseActivity {

	private TextView title;
	private TextView content;
	private TextView time;
	private RelativeLayout rel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.system_info);
	}

	@Override
	protected void findViewById() {

		title = (TextView) findViewById(R.id.system_info_title);
		content = (TextView) findViewById(R.id.system_info_content);
		time = (TextView) findViewById(R.id.system_info_time);
		rel = (RelativeLayout) findViewById(R.id.system_info);
	}

	@Override
	protected void processBiz() {

		Intent intent = getIntent();
		String tempTitle = intent.getStringExtra("title");
		String tempContent = intent.getStringExtra("content");
		String tempTime = intent.getStringExtra("time");

		title.setText(tempTitle);
		content.setText(tempContent);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(tempTime));
		time.setText(yUtils.getStringDate((c.getTime())));
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
		// Even an empty listener makes the layout clickable, so taps on it are consumed and not
		// passed to views underneath.
		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

}
