/*
 * Shows one split-off part of an order: its items in a list, with a non-selectable header for
 * warehouse, delivery time and price, and a footer below. findViewById adds the header and footer
 * and finds the header's text views. processBiz then sets the adapter and fills those views from
 * two intent extras.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.AccountsCenterAdapter;
import com.alrinor.bean.AccountsCenterOrderBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SplitOrderActivity extends BaseActivity {

	private ListView shopcarListView;
	private ArrayList<ShopcarLocalBean> orderListItemData;
	private AccountsCenterOrderBean accountsCenterOrderBean;
	private AccountsCenterAdapter shopcarAdapter;
	private TextView txtOrderName;
	private TextView txtOrderPrice;
	private TextView txtOrderStorage;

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
		shopcarListView = (ListView) findViewById(R.id.shopcarListView);
		LayoutInflater inflater = LayoutInflater.from(this);
		//添加订单信息头部
		View listViewTop = inflater.inflate(
				R.layout.account_center_splite_order_top, null);
		// The header and footer are added before processBiz calls setAdapter, which older Android
		// versions require. Passing false makes them non-selectable.
		shopcarListView.addHeaderView(listViewTop,null, false);
		//添加订单信息底部
		View listViewBottom = inflater.inflate(
				R.layout.account_center_splite_order_bottom, null);
		shopcarListView.addFooterView(listViewBottom,null, false);
		
		
		txtOrderName = (TextView) listViewTop.findViewById(R.id.txtOrderName);
		txtOrderStorage = (TextView) listViewTop
				.findViewById(R.id.txtOrderStorage);
		txtOrderPrice = (TextView) listViewTop.findViewById(R.id.txtOrderPrice);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.split_order);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processBiz() {
		Serializable listData = getIntent().getSerializableExtra(
				"orderListItemData");
		if (listData != null) {
			// The order bean is read only when the item list is present, and it is then used
			// without a null check, so callers must send both extras together.
			accountsCenterOrderBean = (AccountsCenterOrderBean) getIntent()
					.getSerializableExtra("accountsCenterOrderBean");
			orderListItemData = (ArrayList<ShopcarLocalBean>) listData;
			shopcarAdapter = new AccountsCenterAdapter(this, orderListItemData);
			shopcarListView.setAdapter(shopcarAdapter);
			// The range text is used only when minDay differs from maxDay and is not "0". For
			// example, minDay "2" and maxDay "5" give "…发货后2-5天内送达", while minDay "3" and maxDay
			// "3", or minDay "0", show only maxDay, as in "…发货后3天内送达".
			if (!yUtils.getEmptyString(accountsCenterOrderBean.minDay).equals(
					accountsCenterOrderBean.maxDay)
					&& !"0".equals(accountsCenterOrderBean.minDay)) {
				txtOrderStorage.setText(accountsCenterOrderBean.storeHouse
						+ ",发货后" + accountsCenterOrderBean.minDay + "-"
						+ accountsCenterOrderBean.maxDay + "天内送达");
			}else{
				txtOrderStorage.setText(accountsCenterOrderBean.storeHouse
						+ ",发货后" + accountsCenterOrderBean.maxDay
						+ "天内送达");
			}
			txtOrderPrice.setText("¥" + accountsCenterOrderBean.totalPrice);
		}

	}

	@Override
	public void refresh(Object... param) {
		// The adapter exists only when the list extra was present, so it may be null here.
		if (shopcarAdapter != null) {
			shopcarAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {


	}

}
