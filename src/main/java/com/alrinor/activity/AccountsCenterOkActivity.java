/*
 * Shows the result of submitting an order: one detail row per order, with buttons to go home, open
 * the order list or pay. onCreate clears the stored cart count and processBiz deletes all local
 * cart records, so the cart starts empty. When cashtype is "3" a pay button appears; pressing it
 * first asks the server for the orders related to the first order, then either hands several
 * orders to a multi-order pay page or creates a payment record for the single one. ZhiFuBaoProcess
 * then reports back through mHandler, which parses the result status and routes to a success page
 * or a toast. The progress dialog opened by getMyAllOrder stays up across both requests and is
 * closed by the callbacks or by mHandler.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.zhifubao.ZhiFuBaoHelp;
import com.alrinor.zhifubao.ZhiFuBaoProcess;
import com.alrinor.zhifubao.ZhiFuBaoResultCheck;

import java.util.ArrayList;

/**
 * 账户中心-提交并上传订单服务器，提交-订单生成
 */
public class AccountsCenterOkActivity extends BaseActivity {
	/**
	 * Receives one inflated detail row per order in processBiz.
	 */
	private LinearLayout linContentLayout;
	private Button btnPayment;
	private Button btnBackIndex;
	private Button btnMyOrder;
	
	/**
	 * These row fields are reassigned on every loop pass in processBiz, so after the loop they
	 * point at the last order's row.
	 */
	private View view;
	private TextView textOrderNumber;
	private TextView textOrderName;
	private TextView textPaymentAmount;
	private TextView textAddress;
	private TextView textShppingMethod;
	private TextView textDeliverytime;
	private String delivery;
	private String cashtype;
	/**
	 * Orders passed in as the "orderList" extra; reused to pick the first id for payment and
	 * forwarded to the success page.
	 */
	private ArrayList<OrderBean> orderBeans;
	
	/**
	 * Starts true and becomes false in processBiz as soon as any order has a nonzero price, which
	 * turns the pay button into a plain home button.
	 */
	private boolean isShowZhiFuBao = true;//所有订单金额均为0时为true，无需支付宝支付
	private LinearLayout linTunMessage;
	
	/**
	 * Result of the related-orders request; its orderList size decides between the multi-order
	 * page and a direct payment.
	 */
	private AllOrderBean paymentLogBean;
	private ZhiFuBaoProcess zhiFuBaoProcess;
	private String userId;
	
	private String LOG = "AccountsCenterOkActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Clears the stored cart count because the cart's items have just become an order.
		ShareFileUtils.setInt("shopcarnum", 0);
		loadLayout();
		
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		linContentLayout = (LinearLayout) findViewById(R.id.linContentLayout);
		btnPayment = (Button) findViewById(R.id.btnPayment);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnMyOrder =  (Button) findViewById(R.id.btnMyOrder);
		linTunMessage = (LinearLayout) findViewById(R.id.linTunMessage);
		linTunMessage.setVisibility(View.GONE);
		

	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_ok);
	}

	@Override
	protected void processBiz() {
		
		Constant.isRefreshShopCar = true;
		Constant.isRefreshMyAlrinor = true;
		// Deleting all local cart records here, with the refresh flags above, makes the cart and
		// account screens reload on their next visit.
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		dbAdapter.deleteAllShopcarInfo();
		
		Intent intent = getIntent();
		delivery = intent.getStringExtra("delivery");
		cashtype = intent.getStringExtra("cashtype");
		
		//判断cashtype=3时,显示要用户手动支付宝支付按钮
		if (!"".equals(cashtype) && "3".equals(cashtype)) {
			btnPayment.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams btnPaymentLayoutParams = (LinearLayout.LayoutParams) btnPayment.getLayoutParams();
			// Example: with scaledDensity 1.5 the button becomes 216 x 57 px.
			btnPaymentLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
			btnPaymentLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
			btnPayment.setLayoutParams(btnPaymentLayoutParams);
			
			btnBackIndex.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams btnMyOrderLayoutParams = (LinearLayout.LayoutParams) btnMyOrder.getLayoutParams();
			btnMyOrderLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
			btnMyOrderLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
			btnMyOrder.setLayoutParams(btnMyOrderLayoutParams);
		}else {
			//当为其它付款方式时，恭喜您，下单成功
			btnPayment.setVisibility(View.GONE);
			
			btnBackIndex.setBackgroundResource(R.anim.green_red_button);
			
			LinearLayout.LayoutParams btnBackIndexLayoutParams = (LinearLayout.LayoutParams) btnBackIndex.getLayoutParams();
			btnBackIndexLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
			btnBackIndexLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
			btnBackIndex.setLayoutParams(btnBackIndexLayoutParams);
			
			LinearLayout.LayoutParams btnMyOrderLayoutParams = (LinearLayout.LayoutParams) btnMyOrder.getLayoutParams();
			btnMyOrderLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
			btnMyOrderLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
			btnMyOrder.setLayoutParams(btnMyOrderLayoutParams);
		}
		
		orderBeans = (ArrayList<OrderBean>) intent.getSerializableExtra("orderList");
		int length = orderBeans.size();
		for (int i = 0; i < length; i++) {
			view = LayoutInflater.from(this).inflate(R.layout.accounts_center_ok_item, null);
			textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
			textOrderName = (TextView) view.findViewById(R.id.textOrderName);
			textPaymentAmount = (TextView) view.findViewById(R.id.textPaymentAmount);
			textAddress = (TextView) view.findViewById(R.id.textAddress);
			textShppingMethod = (TextView) view.findViewById(R.id.textShippingMethod);
			textDeliverytime = (TextView) view.findViewById(R.id.textDeliverytime);
			
			textOrderNumber.setText(orderBeans.get(i).id);
			// The "订单:n" label numbers rows from 1 and is only shown when there is more than one
			// order; a single order hides it.
			if (length != 1) {
				String orderName = String.valueOf(i + 1);
				textOrderName.setText("订单:" + orderName);
			}else {
				textOrderName.setVisibility(View.GONE);
			}
			textPaymentAmount.setText(orderBeans.get(i).price + "元");
			
			// An order priced "0" or "0.00" parses to 0 and keeps isShowZhiFuBao true; a price
			// such as "12.5" clears it for good.
			if (Float.parseFloat(orderBeans.get(i).price) != 0) {
				isShowZhiFuBao = false;
			}
			
			textAddress.setText(orderBeans.get(i).house);
			textShppingMethod.setText(delivery);
			// A single day count is shown when the two bounds match or minDay is "0": minDay "3",
			// maxDay "3" gives "3天内", minDay "0", maxDay "5" gives "5天内", while minDay "2", maxDay
			// "5" gives "2-5天内".
			if (yUtils.getEmptyString(orderBeans.get(i).minDay).equals(orderBeans.get(i).maxDay) || "0".equals(orderBeans.get(i).minDay)) {
				textDeliverytime.setText(orderBeans.get(i).maxDay + "天内");
			}else {
				textDeliverytime.setText(orderBeans.get(i).minDay + "-" + orderBeans.get(i).maxDay + "天内");
			}
			linContentLayout.addView(view);
		}
		
		// With every order free, payment is skipped and the button returns to the home page
		// instead.
		if (isShowZhiFuBao) {
			btnPayment.setText("返回首页");
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void setListener() {
		final Intent intent = new Intent();  
		
		btnPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//订单金额均为0时，直接进入首页
				if (isShowZhiFuBao) {
					GuidPageActivityGroup.context.initToolBar(0);
					ActivityStack.popStack();
					startActivity(intent, "HomeActivity", false);
				}else {
					// Payment starts from the first order's id; the server request lists every
					// order related to it.
					if (orderBeans.size() > 0) {
						getMyAllOrder(orderBeans.get(0).id);
					}
				}
			}
		});
		
		btnBackIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuidPageActivityGroup.context.initToolBar(0);
				ActivityStack.popStack();
				startActivity(intent, "HomeActivity", false);
			}
		});
		
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStack.popStack();
				startActivity(intent, "MyOrderListActivity", true);
			}
		});
	}

	
	/**====================以下为我的订单：进行支付宝支付操作========================*/
	
	private void getMyAllOrder(String orderId){
		// The dialog is not auto-closed because the single-order path chains a second request, and
		// the dialog must stay up until the payment result reaches mHandler.
		showProgressDialogAndDisableKey("请稍后");
		requestBean = RequestMethodUtils.getRequestBean(AccountsCenterOkActivity.this, R.string.apporder_getrelationorderlist, orderId);
		requestBean.pageName = "MyOrderListActivity";
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// An empty-string result marks a failed request, and the dialog is closed since
				// nothing further will close it.
				if (!"".equals(params[0])) {
					paymentLogBean = (AllOrderBean) params[0];
					yLog.i(LOG, "---" + paymentLogBean.toString());
					// Several related orders go to ZhiFuBaoMultiOrderPay with the whole bean;
					// exactly one goes straight to payment for its unpaid amount; zero orders just
					// close the dialog.
					if (paymentLogBean.orderList.size() > 1) {
						ActivityStack.popStack();
						Intent intent = new Intent();
						intent.putExtra("MyOrderList", true);
						intent.putExtra("paymentLogBean", paymentLogBean);
						startActivity(intent, "ZhiFuBaoMultiOrderPay", true);
						closeProgressDialog();
					}else if (paymentLogBean.orderList.size() == 1) {
						String willPayMoney = paymentLogBean.orderList.get(0).unPaidPrice;
						getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id, willPayMoney);
					}else{
						closeProgressDialog();
					}
				}else{
					closeProgressDialog();
				}
			}
		});
	}
	
	private void getMyAllOrderTradeNumber(String orderId, String totalPrice){
		// userId falls back to "" when none is stored; the order id, user id and amount form the
		// payment-creation request.
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(AccountsCenterOkActivity.this, R.string.payment_createbyalipay, orderId, userId, totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				if (!"".equals(params[0])) {
					PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
					// mHandler is passed in so the payment outcome returns to this activity as a
					// Message.
					zhiFuBaoProcess = new ZhiFuBaoProcess(GuidPageActivityGroup.context, mHandler, paymentLogBean);
					zhiFuBaoProcess.onZhiFuBaoClick();
				}
			}
		});
	}

	// 支付宝回调
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				// The progress dialog is closed for every message, whatever its what value.
				closeProgressDialog();
				switch (msg.what) {
				case 1:
					try {
						String resultState = "resultStatus=";
						// Example: for "resultStatus={9000};memo=..." the search gives 0, adding
						// the 13 characters of "resultStatus=" gives 13, the brace position, and
						// substring(14, 18) yields "9000".
						int resultStateStart = strRet.indexOf("resultStatus={");
						resultStateStart = resultStateStart + resultState.length();
						int resultStateEnd = strRet.indexOf("};memo=");
						resultState = strRet.substring(resultStateStart + 1, resultStateEnd);
						ZhiFuBaoResultCheck resultChecker = new ZhiFuBaoResultCheck(strRet);// 返回验证的类
						// A checkSign value of 1 shows the sign-check failure dialog and never
						// reaches intentSuccessActivity; any exception during parsing is caught
						// and printed, so nothing further happens.
						if (resultChecker.checkSign() == 1) {
							ZhiFuBaoHelp.showDialog(AccountsCenterOkActivity.this, "提示", getResources().getString(
									R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
						} else {
							intentSuccessActivity(resultState);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	private void showMessage(String memo) {
		Toast.makeText(this, memo, Toast.LENGTH_LONG).show();
	}

	/**
	 * Function 进入下一个Activity
	 * 
	 * @param resultState
	 */
	public void intentSuccessActivity(String resultState) {
		// "9000" opens ZhiFuBaoOrderSuccessPay with the original orders; "6000" and "6001" only
		// show a toast, and any other code does nothing.
		if (resultState.equals("9000")) {
			Intent intent = new Intent();
			intent.putExtra("orderList", orderBeans);
			intent.putExtra("success", "支付成功");
			showMessage("支付成功");
			ActivityStack.popStack();
			startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
		} else if (resultState.equals("6000")) {
			Toast.makeText(AccountsCenterOkActivity.this, "支付服务正在进行升级操作", Toast.LENGTH_LONG).show();
		} else if (resultState.equals("6001")) {
			Toast.makeText(AccountsCenterOkActivity.this, "操作已经取消", Toast.LENGTH_LONG).show();
		}
	}
}
