/*
 * Lets the user pick a size for a group-buy product from a list passed in the intent, with a
 * second tab that renders the HTML size details in a WebView. The choice is handed back through
 * static fields on Constant and ChoiceSizeDetailDataBridge rather than an activity result, and
 * then backPage is called.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.adapter.SizeListAdapter;
import com.alrinor.bean.SizeBean;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;

import java.util.ArrayList;

/*
 * 团购商品尺寸选择
 */
public class GroupProductSizeChoiceActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout linChoiceSize, linSizeDetail;
	private TextView textChoiceSize, textSizeDetail;
	private ListView listSize;
	private ScrollView scrollSizeDetail;
	private LinearLayout linDetail;
	/**
	 * Filled from the serialized "SizeList" extra by an unchecked cast; the adapter and click
	 * positions index this list.
	 */
	private ArrayList<SizeBean> sizeList;
	private String sizeDetail;
	/**
	 * Read from the intent with a default of 0 and passed back unchanged with the chosen size.
	 */
	private int buyType;
	private SizeListAdapter sizeListAdapter;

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
		setContentView(R.layout.group_product_size_choice);
	}

	@Override
	protected void findViewById() {
		linChoiceSize = (LinearLayout) findViewById(R.id.linChoiceSize);
		linSizeDetail = (LinearLayout) findViewById(R.id.linSizeDetail);
		textChoiceSize = (TextView) findViewById(R.id.textChoiceSize);
		textSizeDetail = (TextView) findViewById(R.id.textSizeDetail);
		listSize = (ListView) findViewById(R.id.listSize);
		scrollSizeDetail = (ScrollView) findViewById(R.id.scrollSizeDetail);
		linDetail = (LinearLayout) findViewById(R.id.linDetail);
	}

	@Override
	protected void setListener() {
		linChoiceSize.setOnClickListener(this);
		linSizeDetail.setOnClickListener(this);
		listSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 选择尺寸的标记
				Constant.sizePosition = position;
				// 尺寸页的数据回传
				ChoiceSizeDetailDataBridge.resultCode = 1;
				// 返回用户选择尺寸
				ChoiceSizeDetailDataBridge.buyType = buyType;
				// The position indexes the list handed to SizeListAdapter, since listSize gets no
				// header here.
				ChoiceSizeDetailDataBridge.userChoiceSize = position;
				ChoiceSizeDetailDataBridge.isDetail =  true;
				// All bridge fields are set before leaving the page, so whatever reads them on
				// return sees the new choice.
				backPage();
			}

		});
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		// Extra keys must match those the calling screen puts in; a missing buyType gives 0.
		buyType = intent.getIntExtra("buyType", 0);
		sizeList = (ArrayList<SizeBean>) intent.getSerializableExtra("SizeList");
		sizeDetail = intent.getStringExtra("SizeDetail");
		sizeListAdapter = new SizeListAdapter(sizeList, this);
		listSize.setAdapter(sizeListAdapter);
		// The WebView is built in code and added to linDetail. The HTML string is loaded with a
		// null base URL as UTF-8 text/html.
		WebView wv = new WebView(this);
		wv.loadDataWithBaseURL(null, sizeDetail, "text/html", "utf-8", null);
		wv.setBackgroundColor(Color.parseColor("#f3f4f6"));
		// Keeps the screen on while this view is shown.
		wv.setKeepScreenOn(true);
		linDetail.addView(wv);
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// The two tabs swap which of the list and the detail scroll is visible. The active tab
		// gets the tap_on background and dark text, and the other gets a transparent background
		// and white text.
		case R.id.linChoiceSize:
			listSize.setVisibility(View.VISIBLE);
			scrollSizeDetail.setVisibility(View.GONE);
			linChoiceSize.setBackgroundResource(R.drawable.tap_on);
			linSizeDetail.setBackgroundColor(Color.parseColor("#00000000"));
			textChoiceSize.setTextColor(Color.parseColor("#333333"));
			textSizeDetail.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.linSizeDetail:
			scrollSizeDetail.setVisibility(View.VISIBLE);
			listSize.setVisibility(View.GONE);
			linSizeDetail.setBackgroundResource(R.drawable.tap_on);
			linChoiceSize.setBackgroundColor(Color.parseColor("#00000000"));
			textSizeDetail.setTextColor(Color.parseColor("#333333"));
			textChoiceSize.setTextColor(Color.parseColor("#ffffff"));
			break;
		default:
			break;
		}
	}

}
