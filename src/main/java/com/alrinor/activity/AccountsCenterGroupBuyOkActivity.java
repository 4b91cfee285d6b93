/*
 * Shows the confirmation screen after a user joins a group buy, reusing the order-confirmation
 * layout. onCreate sets the layout, looks up and relabels the views, fills them from the launching
 * Intent's extras, then wires the two navigation buttons. findViewById inflates one detail row and
 * points the shared label views at group-buy wording. processBiz writes the intent strings into
 * that row and attaches it to the content area. Each button pops the activity stack before
 * starting the next page.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;

/**
 * 参团成功后跳入此页面 
 *
 */
public class AccountsCenterGroupBuyOkActivity extends BaseActivity {
	/**
	 * Container that receives the single inflated detail row in processBiz.
	 */
	private LinearLayout linContentLayout;
	private Button btnBackIndex;
	private Button btnMyOrder;
	
	/**
	 * Detail row inflated from accounts_center_ok_item; it only appears on screen once processBiz
	 * adds it to linContentLayout.
	 */
	private View view;
	private TextView textOrderNumber;
	private TextView textOrderName;
	private TextView textPaymentAmount;
	private TextView textAddress;
	private TextView textShppingMethod;
	private TextView textDeliverytime;
	private TextView textOrderNumberHead;
	private TextView textOrderPriceHead;
	private TextView textAddressHead;
	private TextView textSendType;
	private TextView textSendTime;
	/**
	 * Values copied from the launching Intent in processBiz; any missing extra is null and leaves
	 * its TextView empty.
	 */
	private String productName;
	private String delivery;
	private String addressName;
	private String preBuyConut;
	private String time;
	
	private Button btnPayment;
	private LinearLayout linNormalMessage;
	private TextView textTitleMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The order is required: views must exist before findViewById looks them up, and
		// processBiz writes into views that findViewById assigned.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		linContentLayout = (LinearLayout) findViewById(R.id.linContentLayout);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnMyOrder =  (Button) findViewById(R.id.btnMyOrder);
		
		btnBackIndex.setText("返回首页");
		btnMyOrder.setText("我的团购");
		
		btnPayment = (Button) findViewById(R.id.btnPayment);
		// The pay button and the normal-order message block belong to the shared layout and have
		// no role after joining a group buy.
		btnPayment.setVisibility(View.GONE);
		linNormalMessage = (LinearLayout) findViewById(R.id.linNormalMessage);
		linNormalMessage.setVisibility(View.GONE);
		textTitleMessage = (TextView) findViewById(R.id.textTitleMessage);
		textTitleMessage.setText("恭喜，参团成功");
		
		// Inflated with no parent so it can be attached later with addView; its child views are
		// therefore looked up on view, not on the activity.
		view = LayoutInflater.from(this).inflate(R.layout.accounts_center_ok_item, null);
		textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
		textOrderName = (TextView) view.findViewById(R.id.textOrderName);
		textPaymentAmount = (TextView) view.findViewById(R.id.textPaymentAmount);
		textAddress = (TextView) view.findViewById(R.id.textAddress);
		textShppingMethod = (TextView) view.findViewById(R.id.textShippingMethod);
		textDeliverytime = (TextView) view.findViewById(R.id.textDeliverytime);
		textOrderNumberHead = (TextView) view.findViewById(R.id.textOrderNumberHead);
		textOrderPriceHead = (TextView) view.findViewById(R.id.textOrderPriceHead);
		textAddressHead = (TextView) view.findViewById(R.id.textAddressHead);
		textSendType = (TextView) view.findViewById(R.id.textSendType);
		textSendTime = (TextView) view.findViewById(R.id.textSendTime);
		// The row's head labels are renamed so each field shows group-buy data: product name,
		// delivery method, quantity, recipient and join time.
		textOrderNumberHead.setText("商品名称:");
		textOrderPriceHead.setText("送货方式:");
		textAddressHead.setText("购买数量:");
		textSendType.setText("收货人:");
		textSendTime.setText("参团时间:");
		
		btnBackIndex.setBackgroundResource(R.anim.green_red_button);

	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_ok);
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		delivery = intent.getStringExtra("delivery");
		addressName = intent.getStringExtra("addressName");
		preBuyConut = intent.getStringExtra("preBuyConut");
		productName = intent.getStringExtra("productName");
		time = intent.getStringExtra("time");
		
		// The field mapping follows the relabeled heads, so textPaymentAmount holds the delivery
		// method and textAddress the quantity; textOrderName has no group-buy use and is hidden.
		textOrderNumber.setText(productName);
		textOrderName.setVisibility(View.GONE);
		textPaymentAmount.setText(delivery);
		textAddress.setText(preBuyConut);
		textShppingMethod.setText(addressName);
		textDeliverytime.setText(time);
		
		// Global flag set so another screen can see that its data needs reloading.
		Constant.isRefreshMyAlrinor = true;
		linContentLayout.addView(view);
		
		LinearLayout.LayoutParams btnBackIndexLayoutParams = (LinearLayout.LayoutParams) btnBackIndex.getLayoutParams();
		// Button sizes are given in scaled-density units; with scaledDensity 2.0 the width is 144
		// * 2.0 = 288 px and the height 38 * 2.0 = 76 px.
		btnBackIndexLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
		btnBackIndexLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
		btnBackIndex.setLayoutParams(btnBackIndexLayoutParams);
		
		LinearLayout.LayoutParams btnMyOrderLayoutParams = (LinearLayout.LayoutParams) btnMyOrder.getLayoutParams();
		btnMyOrderLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
		btnMyOrderLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
		btnMyOrder.setLayoutParams(btnMyOrderLayoutParams);
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void setListener() {
		final Intent intent = new Intent();  
		
		btnBackIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls initToolBar(0) on the shared GuidPageActivityGroup context and pops the
				// stack before HomeActivity starts.
				GuidPageActivityGroup.context.initToolBar(0);
				ActivityStack.popStack();
				startActivity(intent, "HomeActivity", false);
			}
		});
		
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons reuse the same empty Intent built at the top of setListener.
				ActivityStack.popStack();
				startActivity(intent, "MyGroupBuyActivity", true);
			}
		});
	}
}
