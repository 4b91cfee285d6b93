/*
 * Lists an order's tracking entries in listPromotion through LogisticsInfoAdapter. The entries
 * arrive as the serializable "OrderTackingInfo" Intent extra. When the list is empty, textNull is
 * shown instead.
 */
package com.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.adapter.LogisticsInfoAdapter;
import com.alrinor.bean.OrderTackingInfo;

import java.util.ArrayList;

public class LogisticsInfoActivity extends BaseActivity {

	private TextView textNull;

	private ListView listPromotion;

	private ArrayList<OrderTackingInfo> items = new ArrayList<OrderTackingInfo>();

	private LogisticsInfoAdapter logisticsInfoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.logistics_list);
	}

	@Override
	protected void findViewById() {
		listPromotion = (ListView) findViewById(R.id.listPromotion);
		textNull = (TextView) findViewById(R.id.textNull);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processBiz() {
		// Replaces the initial empty list with the one from the Intent. An empty result leaves
		// listPromotion with no adapter.
		items = (ArrayList<OrderTackingInfo>) getIntent().getSerializableExtra(
				"OrderTackingInfo");
		if (items.size() != 0) {
			setTackingInfoData();
		} else {
			textNull.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The adapter holds the same items list that processBiz read.
	 */
	private void setTackingInfoData() {
		logisticsInfoAdapter = new LogisticsInfoAdapter(
				LogisticsInfoActivity.this, items);
		listPromotion.setAdapter(logisticsInfoAdapter);
	}

	@Override
	public void refresh(Object... param) {

	}

}
