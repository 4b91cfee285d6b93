/*
 * Shows the success page after a group buy is opened or joined, reusing the generic order-success
 * layout. findViewById inflates the detail item and relabels its header rows. processBiz then
 * fills the value fields from intent extras and appends the item to the content area, and
 * setListener wires the two navigation buttons. onCreate must call these in that order. The
 * order-oriented field names no longer match what they display; the header text set here decides
 * what each row means.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;

public class AccountsCenterGroupBuyOkActivity extends BaseActivity{
	private LinearLayout linContentLayout;
	private View view;
	private Button btnPayment;
	private Button btnBackIndex;
	private Button btnMyOrder;
	private TextView textTitleMessage;//标题信息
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
	private LinearLayout linNormalMessage;
	
	private String preGroupType;
	private String cashtype;
	private String delivery;
	private String addressName;
	private String preBuyConut;
	private String productName;
	private String time;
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
		linContentLayout=(LinearLayout) findViewById(R.id.linContentLayout);
		btnPayment=(Button) findViewById(R.id.btnPayment);
		btnBackIndex=(Button) findViewById(R.id.btnBackIndex);
		btnMyOrder=(Button) findViewById(R.id.btnMyOrder);
		linNormalMessage=(LinearLayout) findViewById(R.id.linNormalMessage);
		// The standard order summary block is hidden for group buys, and the inflated item below
		// takes its place.
		linNormalMessage.setVisibility(View.GONE);
		
		textTitleMessage=(TextView) findViewById(R.id.textTitleMessage);
		textTitleMessage.setText("恭喜，参团成功");
		// Inflated without a parent and kept in view until processBiz adds it to linContentLayout,
		// after its fields are filled.
		view=LayoutInflater.from(AccountsCenterGroupBuyOkActivity.this).inflate(R.layout.accounts_center_ok_item, null);
		
		textOrderNumber=(TextView) view.findViewById(R.id.textOrderNumber);
		textOrderName=(TextView) view.findViewById(R.id.textOrderName);
		textPaymentAmount=(TextView) view.findViewById(R.id.textPaymentAmount);
		textAddress=(TextView) view.findViewById(R.id.textAddress);
		textShppingMethod=(TextView) view.findViewById(R.id.textShippingMethod);
		textDeliverytime=(TextView) view.findViewById(R.id.textDeliverytime);
		textOrderNumberHead=(TextView) view.findViewById(R.id.textOrderNumberHead);
		textOrderPriceHead=(TextView) view.findViewById(R.id.textOrderPriceHead);
		textAddressHead=(TextView) view.findViewById(R.id.textAddressHead);
		textSendType=(TextView) view.findViewById(R.id.textSendType);
		textSendTime=(TextView) view.findViewById(R.id.textSendTime);
		
		// Relabels the rows so that, for example, the row named for the order number shows the
		// product name and the address row shows the quantity.
		textOrderNumberHead.setText("商品名称:");
		textOrderPriceHead.setText("送货方式:");
		textAddressHead.setText("购买数量:");
		textSendType.setText("收货人:");
		textSendTime.setText("参团时间:");
		
	}

	

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_ok);
	}

	@Override
	protected void processBiz() {
		Intent intent=getIntent();
		preGroupType=intent.getStringExtra("groupType");
		cashtype=intent.getStringExtra("cashtype");
		
		delivery=intent.getStringExtra("delivery");  //发货方式
		addressName = intent.getStringExtra("addressName"); //收货人
		preBuyConut=intent.getStringExtra("preBuyConut");//购买数量
		productName=intent.getStringExtra("productName");//商品名称
		time=intent.getStringExtra("time");//订单时间
		
		// Button sizes are 144 by 38 multiplied by scaledDensity, so at 2.0 the buttons become 288
		// by 76 pixels; the cast to int drops any fraction.
		btnPayment.setVisibility(View.GONE);
		btnBackIndex.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams btnBackIndexLayoutParams=(LinearLayout.LayoutParams) btnBackIndex.getLayoutParams();
		btnBackIndexLayoutParams.width=(int)(144*displayMetrics.scaledDensity);
		btnBackIndexLayoutParams.height=(int)(38*displayMetrics.scaledDensity);
		btnBackIndex.setLayoutParams(btnBackIndexLayoutParams);
		// groupType "0" shows the second button. cashtype "1" or "2" labels it as my orders, "3"
		// or "4" as pay now, and any other value keeps the layout's text. cashtype must be present
		// in this branch because equals is called on it. groupType "1" or any other value leaves
		// the button as the layout set it.
		if ("0".equals(preGroupType)) {//开团
			btnMyOrder.setVisibility(View.VISIBLE);
			if (cashtype.equals("1")||cashtype.equals("2")) {
				btnMyOrder.setText("我的订单");
			}else if (cashtype.equals("3")||cashtype.equals("4")) {
				btnMyOrder.setText("立即支付");
			}
			LinearLayout.LayoutParams btnMyOrderLayoutParams=(LinearLayout.LayoutParams) btnMyOrder.getLayoutParams();
			btnMyOrderLayoutParams.width=(int)(144*displayMetrics.scaledDensity);
			btnMyOrderLayoutParams.height=(int)(38*displayMetrics.scaledDensity);
			btnMyOrder.setLayoutParams(btnMyOrderLayoutParams);
			
		}else if ("1".equals(preGroupType)) {//参团
			
		}
		// Values fill the relabeled rows: productName in the first, then delivery, quantity,
		// receiver and time in order; the order name row is hidden.
		textOrderNumber.setText(productName);
		textOrderName.setVisibility(View.GONE);
		textPaymentAmount.setText(delivery);
		textAddress.setText(preBuyConut);
		textShppingMethod.setText(addressName);
		textDeliverytime.setText(time);
		Constant.isRefreshMyAlrinor=true;
		linContentLayout.addView(view);
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
		// One Intent serves both buttons, so after the order button adds alreadyScanned, a later
		// back-to-home tap carries that extra too.
		final Intent intent=new Intent();
		
		btnBackIndex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intent, "HomeActivity", false);
			}
		});
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.putExtra("alreadyScanned", "1");
				// Both button labels lead to the order list; the pay-now label opens no payment
				// screen here.
				startActivity(intent, "MyOrderListActivity", true);
			}
		});
	}

}
