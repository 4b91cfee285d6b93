/*
 * Shows the items of an order after a successful payment, with buttons to the home page, the order
 * list or the customization page. onCreate reads the "ref" extra, runs the base-class setup steps
 * in a fixed order (layout, view lookup, listeners, business data) and then posts a page-ready
 * event. processBiz finishes the activity stored in AlrinorApplication.activity and binds the
 * intent's order list to a PaySuccessAdapter. The Back key opens AlrinorCenterActivity and
 * finishes this screen.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alrinor.info.Constant;
import com.alrinor.activity.R;
import com.alrinor.adapter.PaySuccessAdapter;
import com.alrinor.bean.OrderBean;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付.
 */
public class ZhiFuBaoOrderSuccessPay extends BaseActivity {

	private ListView listSuccessOrderPay;// 订单对应商品列表
	private Button btnBackIndex;// 返回首页
	private Button btnMyOrder;// 我的订单
	private ArrayList<OrderBean> orderList;// 订单中所包含的商品
	private String succesString;// 获取支付成功的状态
	private PaySuccessAdapter zhifu;
	private Button btnOnlineRetainage;// 去量体
	private String specialFlag;
	private String isShowOnlinePayRetainage = "";// 去量体上限
	private String ref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty "ref" becomes "10"; the value is only used as the "ref" field of the
		// page-ready post.
		ref = getIntent().getStringExtra("ref");
		if (StringUtile.isNullOrEmpty(ref)) {
			ref = "10";
		}
		// The order matters: views exist only after loadLayout, and setListener and processBiz use
		// the fields that findViewById fills.
		loadLayout();
		findViewById();
		setListener();
		processBiz();

		senPhpPost();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.zhifubao_order_successpay);
	}

	@Override
	protected void findViewById() {
		listSuccessOrderPay = (ListView) findViewById(R.id.listSuccessOrderPay);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
		btnOnlineRetainage = (Button) findViewById(R.id.btnOnlineRetainage);
	}

	@Override
	protected void setListener() {
		// Both the home and my-order buttons reuse this one Intent, so after My Order is tapped
		// the "alreadyScanned" extra stays on it for later taps of either button.
		final Intent intent = new Intent();
		btnBackIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(intent, "HomeActivity", false);
			}
		});
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 是否为已扫描注册用户过来的人员
				intent.putExtra("alreadyScanned", "1");
				startActivity(intent, "MyOrderListActivity", false);
			}
		});
		btnOnlineRetainage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ZhiFuBaoOrderSuccessPay.this,
						MyPersonalCustomizedActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		// Unchecked cast of whatever was put under "orderList"; it is null if the opener set no
		// such extra.
		orderList = (ArrayList<OrderBean>) intent
				.getSerializableExtra("orderList");
		succesString = intent.getStringExtra("success");
		specialFlag = intent.getStringExtra("specialFlag");
		isShowOnlinePayRetainage = ShareFileUtils.getString(
				"isShowOnlinePayRetainage", "");
		// Set by the pay page that opened this one; other openers leave it unset.
		if (AlrinorApplication.activity != null) {
			AlrinorApplication.activity.finish();
		}
		zhifu = new PaySuccessAdapter(orderList, succesString,
				ZhiFuBaoOrderSuccessPay.this);
		listSuccessOrderPay.setAdapter(zhifu);
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Back is consumed here: it returns false but never calls super, so the default back
		// handling is replaced by opening the center screen with "fromSuccessPayActivity" set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, AlrinorCenterActivity.class);
			intent.putExtra("fromSuccessPayActivity", true);
			startActivity(intent, "AlrinorCenterActivity", false);
			finish();
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * 发送php post请求
	 */
	private void senPhpPost() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", ShareFileUtils.getString("userId", ""));
		map.put("device_id", AlrinorApplication.ANDROID_ID);
		map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		map.put("source_val", "32");
		map.put("product_code", "");
		map.put("type_client", AlrinorApplication.type_client);
		map.put("ref", ref);
		map.put("version", AlrinorApplication.appVersion);
		// "0" gives type_criteo "10"; any other value gives "11".
		if (AlrinorApplication.isStartByCriteo.equals("0")) {
			map.put("type_criteo", "10");
		} else {
			map.put("type_criteo", "11");
		}

		// The server reply is ignored, since doOver does nothing.
		new HttpClientUtils() {

			@Override
			protected void doOver(String obj) {

			}

		}.post(Constant.serverSecondIP + "page_action/event_page_ready", map, this);
	}
}
