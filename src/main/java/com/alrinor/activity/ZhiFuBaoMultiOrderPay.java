/*
 * A screen for paying several orders at once through the ZhiFuBao classes. processBiz reads an
 * AllOrderBean from the "paymentLogBean" extra, adds one row per order and pre-fills the amount
 * with the total unpaid price. On confirm the typed amount must be a number greater than 0 and no
 * more than that total. The first order's id and the amount are then sent to the server, and the
 * returned PaymentLogBean is handed to ZhiFuBaoProcess together with mHandler. mHandler reads the
 * result status from message 1, checks the signature and passes the status to
 * intentSuccessActivity.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.zhifubao.ZhiFuBaoHelp;
import com.alrinor.zhifubao.ZhiFuBaoProcess;
import com.alrinor.zhifubao.ZhiFuBaoResultCheck;

/**
 * <p>
 * Description: 支付宝订单整体付款界面
 * </p>
 */
public class ZhiFuBaoMultiOrderPay extends BaseActivity implements View.OnClickListener {
	private EditText textAlreadPay;
	private TextView textSurePay;
	private LinearLayout linContent;
	private TextView textAllMoney;
	private View view;
	/**
	 * Holds the AllOrderBean from the intent, despite its name.
	 */
	private AllOrderBean paymentLogBean;
	private String userId;
	private ZhiFuBaoProcess zhiFuBaoProcess;
    /**
     * Copied from totalUnPaidPrice in setListData; processPayZhiFuBao parses it as the upper limit
     * for the payment.
     */
    private String totalUnPayMoney;
	/**
	 * 支付宝支付消息处理
	 */
	private Handler mHandler = new Handler() {
		// The progress dialog opened by getMyAllOrderTradeNumber is closed for every message,
		// whatever its code.
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				closeProgressDialog();
				switch (msg.what) {
				case 1: {
					try {
						String resultState = "resultStatus=";
						// Extracts the status between the braces. For
						// "resultStatus={9000};memo=...", the start is 0 + 13 = 13 (the "{"), plus
						// 1 gives 14, and the end is the index of "};memo=", which yields "9000".
						int resultStateStart = strRet.indexOf("resultStatus={");
						resultStateStart += resultState.length();
						int resultStateEnd = strRet.indexOf("};memo=");
						resultState = strRet.substring(resultStateStart + 1,
								resultStateEnd);
						ZhiFuBaoResultCheck resultChecker = new ZhiFuBaoResultCheck(
								strRet);
						// 验签
						if (resultChecker.checkSign() == 1) {
							// 验签失败
							ZhiFuBaoHelp
									.showDialog(
											ZhiFuBaoMultiOrderPay.this,
											"提示",
											getResources()
													.getString(
															R.string.check_sign_failed),
											android.R.drawable.ic_dialog_alert);
						} else {
							//验签成功,跳转到支付成功页
						    intentSuccessActivity(resultState);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				default:
					break;
				}
				// Reached whether or not the result branch threw, because that branch catches its
				// own exceptions.
				super.handleMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout, views, listeners, then data, so processBiz can fill the views found before it.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.zhifubao_multi_order_pay);

	}

	@Override
	protected void findViewById() {
		textAlreadPay = (EditText) findViewById(R.id.textAlreadPay);
		textAllMoney = (TextView) findViewById(R.id.textAllMoney);
		textSurePay = (TextView) findViewById(R.id.textSurePay);
		linContent = (LinearLayout) findViewById(R.id.linContent);

	}

	@Override
	protected void setListener() {
		textSurePay.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		paymentLogBean = (AllOrderBean) getIntent().getSerializableExtra("paymentLogBean");
		// Without the extra nothing is listed and totalUnPayMoney is never set.
		if(paymentLogBean!=null)
		{
			setListData();
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.textSurePay:
			processPayZhiFuBao();
			break;

		default:
			break;
		}
	}

	/**
	 * processPayZhiFuBao:支付宝支付
	 */
	private void processPayZhiFuBao() {
		String  willPayMoney=textAlreadPay.getText().toString();
		if(!"".equals(willPayMoney))
		{
			// Both amounts are parsed as float; non-numeric input text is rejected with a
			// message.
			float tempWillPayMoney;
			try {
				tempWillPayMoney=Float.parseFloat(willPayMoney);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "支付金额不合理，请重新输入！", Toast.LENGTH_LONG).show();
				return;
			}
			// Example: with an unpaid total of "120.50", typing "130" is rejected and the field is
			// reset to 120.50 with the cursor at the end; "0" is rejected the same way; "50" is
			// accepted.
			float tempTotalUnPayMoney=Float.parseFloat(totalUnPayMoney);
			if(tempWillPayMoney>tempTotalUnPayMoney)
			{
				Toast.makeText(this, "你支付的金额已经超过订单未支付总金额,请重新输入支付金额！", Toast.LENGTH_LONG).show();
				textAlreadPay.setText(paymentLogBean.totalUnPaidPrice);
				textAlreadPay.setSelection(paymentLogBean.totalUnPaidPrice.length());
			}
			else if(tempWillPayMoney<=0)
			{
				Toast.makeText(this, "支付金额不合理，请重新输入！", Toast.LENGTH_LONG).show();
				textAlreadPay.setText(paymentLogBean.totalUnPaidPrice);
				textAlreadPay.setSelection(paymentLogBean.totalUnPaidPrice.length());
			}
			else
			{
				// Only the first order's id is sent, together with the amount exactly as typed.
				getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id,willPayMoney);
			}
		}
		else
		{
			Toast.makeText(this, "请输入金额!", Toast.LENGTH_LONG).show();

		}
		
	}
	private void setListData() {
		int length=paymentLogBean.orderList.size();
		// One inflated row per order; the view field ends up holding only the last row.
		for(int i=0;i<length;i++)
		{
			view = LayoutInflater.from(this).inflate(
					R.layout.zhifubao_multi_payitem, null);
			view.setBackgroundResource(R.anim.list_selector);
			TextView textOrderId=(TextView) view.findViewById(R.id.textOrderId);
			TextView textMoney=(TextView) view.findViewById(R.id.textMoney);
			TextView textNoMoney=(TextView) view.findViewById(R.id.textNoMoney);
			TextView textAlreadyPay=(TextView) view.findViewById(R.id.textAlreadyPay);
			textOrderId.setText(paymentLogBean.orderList.get(i).id);
			textMoney.setText("￥"+paymentLogBean.orderList.get(i).totalPrice);
			textNoMoney.setText("￥"+paymentLogBean.orderList.get(i).premiumPrice);
			textAlreadyPay.setText("￥"+paymentLogBean.orderList.get(i).paidPrice);
			// Captured in a final local so each row's click opens the details of its own order.
			final String orderid=paymentLogBean.orderList.get(i).id;
			linContent.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("orderid", orderid);
					intent.putExtra("isZhiFuBaoMultiOrderPay", true);
					// Opens MyOrderDetailActivity by name through BaseActivity's startActivity,
					// marked as coming from this screen.
					startActivity(intent, "MyOrderDetailActivity", true);
				}
			});
		}
		
		String tempString=paymentLogBean.totalUnPaidPrice;
		textAllMoney.setText("￥"+paymentLogBean.totalUnPaidPrice);
		textAlreadPay.setText(paymentLogBean.totalUnPaidPrice);
		// Puts the cursor after the pre-filled total so typing edits from the end.
		textAlreadPay.setSelection(tempString.length());
		totalUnPayMoney=paymentLogBean.totalUnPaidPrice;
	}
	
	
	//获取订单交易号
	private void getMyAllOrderTradeNumber(String orderId,String totalPrice) {
		showProgressDialog("请稍后");
		// An empty string is sent when no userId is stored.
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(
				ZhiFuBaoMultiOrderPay.this,
				R.string.payment_createbyalipay, orderId,
				userId,totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		// The result arrives in the callback; a result equal to "" is skipped, so ZhiFuBaoProcess
		// starts only with a returned bean.
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						// params:0 PaymentLogBean
						if (!"".equals(params[0])) {
							PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
							// Built with the static GuidPageActivityGroup.context, while results
							// go to this activity's mHandler.
							zhiFuBaoProcess = new ZhiFuBaoProcess(
									GuidPageActivityGroup.context,
									mHandler, paymentLogBean);
							zhiFuBaoProcess.onZhiFuBaoClick();
						}
					}
				});
	}
	
	
	private void showMessage(String memo){
		Toast.makeText(this, memo, Toast.LENGTH_LONG).show();
	}

	/**
	 * @param resultState
	 */
	public void intentSuccessActivity(String resultState) {
		// "9000" leaves the current stack entry and opens the success screen with the order list.
		// "6000", "6001" and "4000" each show a message, and any other status does nothing.
		if (resultState.equals("9000")) { // 支付成功
			Intent intent=new Intent();
			intent.putExtra("orderList", paymentLogBean.orderList);
			intent.putExtra("success", "支付成功");
			showMessage("支付成功");
			ActivityStack.popStack(); // 退出到前一个页面
			startActivity(intent,"ZhiFuBaoOrderSuccessPay", true);
		} else if (resultState.equals("6000")) {
			showMessage("支付服务正在进行升级操作");
		} else if (resultState.equals("6001")) {
			showMessage("操作已经取消");
		} else if (resultState.equals("4000")) {
			showMessage("系统异常");
		}
	}

}
