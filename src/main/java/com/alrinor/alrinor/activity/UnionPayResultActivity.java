/*
 * Shows the outcome of a UnionPay payment and offers two follow-up buttons. processBiz reads the
 * "result" flag and "merchantOrderId" from the intent, then sets the labels, backgrounds and
 * title. It also inflates a row showing the order number and the amount taken from the "totalFee"
 * preference. The click listeners read resultState when clicked to decide where each button goes,
 * and onDestroy clears the stored payment values.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.unionpay.BizCoreProcess;
import com.alrinor.utils.ShareFileUtils;

/**
 * 支付结果页面
 * 
 */
public class UnionPayResultActivity extends BaseActivity {

	private Button btnPayment;

	private Button btnBackIndex;

	private Button btnMyOrder;

	private ImageView imgTrue;

	private TextView txtTitle;

	private TextView textOrderNumber;

	private TextView textPaymentAmount;

	private LinearLayout linContentLayout;

	private LinearLayout linTunMessage;
	
	private TextView textTitleMessage;

	private String merchantOrderId;

	private boolean resultState;
	
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cart count preference is reset as soon as the page opens, whatever the payment
		// outcome.
		ShareFileUtils.setInt("shopcarnum", 0);

		loadLayout();

		findViewById();

		processBiz();

		setListener();

	}

	@Override
	protected void findViewById() {
		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText("支付结果");
		textTitleMessage = (TextView) findViewById(R.id.textTitleMessage);
		
		linContentLayout = (LinearLayout)findViewById(R.id.linContentLayout);
		btnPayment = (Button) findViewById(R.id.btnPayment);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
		imgTrue = (ImageView) findViewById(R.id.imgTrue);

		linTunMessage = (LinearLayout) findViewById(R.id.linTunMessage);
		// The message row and the pay button are hidden here, and nothing in this class shows them
		// again. The background set on the next line is replaced in both branches of processBiz.
		linTunMessage.setVisibility(View.GONE);
		btnPayment.setVisibility(View.GONE);
		btnBackIndex.setBackgroundResource(R.anim.green_red_button);

		// 根据屏幕密度设置按钮大小
		   LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnBackIndex
                   .getLayoutParams();
           // Each button is 144 by 38 multiplied by the inherited displayMetrics.scaledDensity,
           // truncated to int; at a scaled density of 1.5 this gives 216 by 57 pixels.
           params.width = (int) (displayMetrics.scaledDensity * 144);
           params.height = (int) (displayMetrics.scaledDensity * 38);
           btnBackIndex.setLayoutParams(params);
           LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btnMyOrder
                   .getLayoutParams();
           params1.width = (int) (displayMetrics.scaledDensity * 144);
           params1.height = (int) (displayMetrics.scaledDensity * 38);
           btnMyOrder.setLayoutParams(params1);
		
		
		
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_ok);
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
		// Both listeners share this one Intent, which carries no extras.
		final Intent intent = new Intent();
		btnBackIndex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The labels swap with the outcome: on success this button reads 我的订单 and opens
				// the order list, and on failure it reads 重新支付 and calls BizCoreProcess.
				if (resultState) {
					// 切换到我的订单列表
					startActivity(intent, "MyOrderListActivity", true);
				} else {
					BizCoreProcess.createCoreProcess();
					String sendDataStr = ShareFileUtils.getString("yxml","");
					ShareFileUtils.getString("tnValue", "");
					if(sendDataStr.length() > 0){
					}
				}
			}
		});
		btnMyOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On success this button is labelled 返回首页 and opens HomeActivity; on failure it is
				// labelled 我的订单 and opens the order list.
				if (resultState) {
					// 切换到首页
					startActivity(intent, "HomeActivity", false);
				} else {
					// 切换到我的订单列表
					startActivity(intent, "MyOrderListActivity", true);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		// A missing "result" extra counts as a failed payment.
		resultState = getIntent().getBooleanExtra("result", false);
		merchantOrderId = getIntent().getStringExtra("merchantOrderId");
		if (resultState) {
			// 支付成功
			imgTrue.setVisibility(View.VISIBLE);
			btnBackIndex
					.setBackgroundResource(R.anim.red_green_button);
			btnMyOrder.setBackgroundResource(R.anim.red_green_button);
			btnBackIndex.setText("我的订单");
			btnMyOrder.setText("返回首页");
			textTitleMessage.setText("恭喜，手机银联支付成功");
		} else {
			// 支付失败
			imgTrue.setVisibility(View.GONE);
			btnBackIndex.setBackgroundResource(R.anim.green_red_button);
			btnMyOrder.setBackgroundResource(R.anim.red_green_button);
			btnBackIndex.setText("重新支付");
			btnMyOrder.setText("我的订单");
			textTitleMessage.setText("对不起，支付失败");

		}
		// 装载布局并进行显示处理
		LayoutInflater inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.unionpay_result_item,
				null);
		textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
		textPaymentAmount = (TextView) view
				.findViewById(R.id.textPaymentAmount);
		LinearLayout linNumberLayout = (LinearLayout) view
				.findViewById(R.id.linNumberLayout);
		View line = (View) view.findViewById(R.id.line1);
		// 处理订单号码的显示
		if (merchantOrderId == null || merchantOrderId.length() == 0) {
			linNumberLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);

		} else {
			linNumberLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			textOrderNumber.setText(merchantOrderId);
		}
		// The amount comes from preferences, not from the intent, so an empty value shows just
		// "元".
		textPaymentAmount.setText(ShareFileUtils.getString("totalFee","") + "元");
		// The row is inflated with no parent and is added to the content layout only after all its
		// fields are set.
		linContentLayout.addView(view);
	}

	public void intentSuccessActivityByYinLianNew(String respCode) {
		// Only the exact code "0000" counts as success; any other code shows the cancelled toast.
		// respCode must not be null.
		if (respCode.equals("0000")) {
			Intent intent = new Intent();
			intent.putExtra("success", "支付成功");
			showMessage("支付成功");
			startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
		} else {
			Toast.makeText(this, "操作已经取消", Toast.LENGTH_LONG).show();
		}

	}

	private void showMessage(String memo) {

		Toast.makeText(this, memo, Toast.LENGTH_LONG).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The payment values stored for this result are cleared when the page is destroyed, so
		// they do not carry over to the next payment.
		ShareFileUtils.setString("totalFee", "");
		ShareFileUtils.setString("orderId", "");
		ShareFileUtils.setString("yxml", "");
	}

}
