/*
 * Shows one part of a split order: the items passed from the previous page, their storehouse and a
 * delivery window in days. Everything is read from the intent in processBiz, and nothing is filled
 * in unless the "orderListItemData" extra is present.
 */
package com.alrinor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alrinor.adapter.ShopcarAdapter;
import com.alrinor.bean.AccountsCenterOrderBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.custom.CustomListView;
import com.alrinor.frame.yUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拆单的提示
 */
public class SplitOrderActivity extends BaseActivity{
	private CustomListView shopcarListView;
	private ShopcarAdapter shopcarAdapter;
	private TextView txtOrderStorage,txtOrderTime;
	private	ArrayList<ShopcarLocalBean> orderListItemData;
	private AccountsCenterOrderBean accountsCenterOrderBean;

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
		txtOrderStorage = (TextView) findViewById(R.id.txtOrderStorage);
		txtOrderTime = (TextView) findViewById(R.id.txtOrderTime);
		shopcarListView = (CustomListView) findViewById(R.id.shopcarListView);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.split_order);
	}

	@Override
	protected void processBiz() {
		Serializable objPrePage=getIntent().getSerializableExtra("orderListItemData");
		if(objPrePage!=null){
			accountsCenterOrderBean=(AccountsCenterOrderBean) getIntent().getSerializableExtra("accountsCenterOrderBean");
			orderListItemData=(ArrayList<ShopcarLocalBean>) objPrePage;
			shopcarAdapter=new ShopcarAdapter(this, orderListItemData, false, true);
			// The list gets a fixed height of 100 density-independent pixels per item, e.g. 3
			// items on a density 2.0 screen give 600 pixels.
			shopcarListView.height=(int) (orderListItemData.size()*100*displayMetrics.density);
			shopcarListView.width=displayMetrics.widthPixels;
			shopcarListView.setAdapter(shopcarAdapter);
			txtOrderStorage.setText(accountsCenterOrderBean.storeHouse);
			// A single number is shown when minDay equals maxDay or minDay is "0", e.g. 3 and 3
			// give "3天内送达"; otherwise a range is shown, e.g. 2 and 5 give "2-5天内送达".
			if(yUtils.getEmptyString(accountsCenterOrderBean.minDay).equals(accountsCenterOrderBean.maxDay)
					|| "0".equals(accountsCenterOrderBean.minDay)){
				txtOrderTime.setText(accountsCenterOrderBean.maxDay+"天内送达");				
			}else {
				txtOrderTime.setText(accountsCenterOrderBean.minDay + "-" + accountsCenterOrderBean.maxDay + "天内送达");				
			}
		}
	}

	@Override
	public void refresh(Object... param) {
		// The adapter exists only when processBiz found the item extra, so otherwise refresh does
		// nothing.
		if(shopcarAdapter!=null){
			shopcarAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		
	}
}
