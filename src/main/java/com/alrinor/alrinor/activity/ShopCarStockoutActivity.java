/*
 * Shows a read-only list of cart items that the caller passes under the extra key
 * "orderListItemData". onCreate runs the BaseActivity steps in order, so the ListView is found
 * before processBiz binds an adapter to it.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.adapter.ShopcarAdapter;
import com.alrinor.bean.ShopcarLocalBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 售罄商品详情
 * 
 */
public class ShopCarStockoutActivity extends BaseActivity {

	private ListView shopcarListView;
	private ArrayList<ShopcarLocalBean> orderListItemData;
	private ShopcarAdapter shopcarAdapter;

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
		shopcarListView = (ListView)findViewById(R.id.shopcarListView);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.shopcar_stockout_list);
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processBiz() {
		// If the extra is missing, the list stays empty and no adapter is set. Otherwise the value
		// is cast unchecked, so the caller must put an ArrayList of ShopcarLocalBean under this
		// key.
		Serializable listData = getIntent().getSerializableExtra("orderListItemData");
		if(listData != null){
			orderListItemData = (ArrayList<ShopcarLocalBean>) listData;
			shopcarAdapter = new ShopcarAdapter(this, orderListItemData, false, true);
			shopcarListView.setAdapter(shopcarAdapter);
		}
	}

}
