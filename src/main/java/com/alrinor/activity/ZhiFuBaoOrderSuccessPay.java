/*
 * Shows the list of orders whose payment just succeeded and offers two ways out: back to the home
 * page or on to the order list. onCreate runs the BaseActivity steps in a fixed order: the layout
 * is set, views are looked up, listeners are attached to those views, and then the intent extras
 * are read and handed to PaySuccessAdapter.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.adapter.PaySuccessAdapter;
import com.alrinor.bean.OrderBean;
import com.alrinor.utils.ActivityStack;

import java.util.ArrayList;

/**
 * 
 * 支付宝订单支付成功显示界面
 */
public class ZhiFuBaoOrderSuccessPay  extends BaseActivity{

	private ListView listSuccessOrderPay;
	private  PaySuccessAdapter zhifu;
	private ArrayList<OrderBean> orderList;
	private String succesString;
	private TextView btnBackIndex;
	private TextView btnMyOrder;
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
		setContentView(R.layout.zhifubao_order_successpay);
	}

	@Override
	protected void findViewById() {
		listSuccessOrderPay=(ListView) findViewById(R.id.listSuccessOrderPay);
		btnBackIndex=(TextView) findViewById(R.id.btnBackIndex);
		btnMyOrder=(TextView) findViewById(R.id.btnMyOrder);
	}

	@Override
	protected void setListener() {		
		// One empty Intent is shared by both click handlers; each passes it to BaseActivity's
		// startActivity overload with a different target page name.
		final Intent intent = new Intent();
		//back to index
		btnBackIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				  // Resets the toolbar of the static GuidPageActivityGroup context to index 0 and
				  // pops the activity stack before the home page is started.
				  GuidPageActivityGroup.context.initToolBar(0);
				  ActivityStack.popStack();
				  startActivity(intent, "HomeActivity", false);
			}
		});
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityStack.popStack();
				startActivity(intent, "MyOrderListActivity", true);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processBiz() {
		Intent intent=getIntent();
		// Unchecked cast: the extra must have been stored as an ArrayList of OrderBean; if
		// "orderList" is absent, the adapter receives null.
		orderList=(ArrayList<OrderBean>) intent.getSerializableExtra("orderList");
		succesString=intent.getStringExtra("success");
		zhifu=new PaySuccessAdapter(orderList,succesString,this);
		listSuccessOrderPay.setAdapter(zhifu);
	}
	@Override
	public void refresh(Object... param) {
		
	}

}
