/*
 * Shows the payment page for an order. It loads the related orders and the account balance from
 * the server, lets the user pick one of four payment options, and hands off to balance payment,
 * the WeChat SDK, the Alipay SDK, or a web page fed by signed parameters. onCreate runs
 * loadLayout, findViewById, setListener and processBiz in that order; processBiz reads the order
 * id and starts getMyAllOrder. That request fills paymentLogBean, which every payment path later
 * reads, so paying depends on it having returned. On success, every channel routes to
 * ZhiFuBaoOrderSuccessPay with the order list, specialFlag and isShowOnlinePayRetainage.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.alrinor.activity.R;
import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.PayByBalanceBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.bean.SignDataBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.unionpay.BizCoreProcess;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.Result;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.zhifubao.JijianZhifu;
import com.alrinor.zhifubao.ZhifubaoAuthInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于多种支付方式的调用
 */
public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Assigned only inside the dialog built by processForClickPay.
	 */
	private Button btnZHIFUBAO,btnWeiXin;
	
	private Button btnMyOrder,btnPayment;
	
	/**
	 * The four checkboxes act as one radio group through the listeners set in setListener.
	 */
	private CheckBox cbBalancePay; //卡内余额支付
	private CheckBox cbWeixinPay; // 微信支付
	private CheckBox cbAlipay; // 支付宝支付
	private CheckBox cbZhaoHangpay; // 招行支付
	
	/**
	 * What the Alipay worker thread sets as Message.what when it posts the SDK result to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
    /**
     * Handled by mHandler, but nothing in this class sends a message with this code.
     */
    private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created and registered in startPayPageDoneByWeiXin with the appid taken from the server
	 * response.
	 */
	public IWXAPI api; //微信支付接口
	
    private TextView tvAccountBalanceMoney;// 用户相对应的余额
    private TextView tvNeedMoneyPay;// 目前需要支付的总价格

    //余额支付返回值
  	public PayByBalanceBean payByBalanceBean;
  	/**
  	 * Taken from the "orderid" extra and used for the order-list and balance requests; WeChat and
  	 * Alipay use the first id in paymentLogBean.orderList instead.
  	 */
  	private String orderId;
  	
  	private RelativeLayout rlAccountBalance;//卡内余额的布局
	private RelativeLayout rlBalanceMethod;
	private RelativeLayout rlWeixinMethod;
	private RelativeLayout rlAlipayMethod;
	private RelativeLayout rlYiwangtong;
  	
	/**
	 * Null until the getMyAllOrder callback runs; the payment paths, onActivityResult and mHandler
	 * all read orderList from it.
	 */
	private AllOrderBean paymentLogBean;
	
	private CustomDialog dialog_pay;
	
	private TextView tvNeedMoney;
	private TextView tvTitleName;
	
	//专题页的
	private String specialFlag;
	/**
	 * "1" in deposit mode and "0" for normal or full payment; stays null if payFlag matches none
	 * of the handled values.
	 */
	private String isShowOnlinePayRetainage;
	/**
	 * JSON text of the "data" object from the getHash response, or "" when that object could not
	 * be read.
	 */
	private String data = "";//中招请求返回的参数
	/**
	 * "1" balance, "2" WeChat, "3" Alipay, "4" the getSign path, "" when no box is checked.
	 */
	private String cashtype = "";//支付方式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run before setListener and processBiz, because both use the view
		// fields it assigns.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
		initAlrinorToast(this);
		AlrinorApplication.activity = this;
	}
	@Override
	protected void findViewById() {
		rlAccountBalance = (RelativeLayout) findViewById(R.id.rl_account_balance);
		tvAccountBalanceMoney = (TextView) findViewById(R.id.tv_account_balance_money);
		tvNeedMoneyPay = (TextView) findViewById(R.id.tv_need_money_pay);
		tvNeedMoney = (TextView) findViewById(R.id.tv_need_money);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		
		rlBalanceMethod = (RelativeLayout) findViewById(R.id.rl_balance_method);
		rlWeixinMethod = (RelativeLayout) findViewById(R.id.rl_weixin_method);
		rlAlipayMethod = (RelativeLayout) findViewById(R.id.rl_alipay_method);
		rlYiwangtong = (RelativeLayout) findViewById(R.id.rl_yiwangtong);
		cbBalancePay = (CheckBox) findViewById(R.id.cb_balance_pay);
		cbWeixinPay = (CheckBox) findViewById(R.id.cb_weixin_pay);
		cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
		cbZhaoHangpay = (CheckBox) findViewById(R.id.cb_zhaoshang_pay);
		btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
		btnPayment = (Button) findViewById(R.id.btnPayment);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.payment_method_type);
	}

	@Override
	protected void setListener() {
		
		// Unchecking the other boxes fires their listeners, which set cashtype to "", before this
		// listener assigns its own code. For example, with balance checked ("1"), checking WeChat
		// unchecks balance, which sets "", and then sets "2". Unchecking the selected box by hand
		// leaves "".
		cbBalancePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					cbWeixinPay.setChecked(false);
					cbAlipay.setChecked(false);
					cbZhaoHangpay.setChecked(false);
					cashtype = "1";
				}else{
					cashtype = "";
				}
			}
		});
		
		cbWeixinPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					cbBalancePay.setChecked(false);
					cbAlipay.setChecked(false);
					cbZhaoHangpay.setChecked(false);
					cashtype = "2";
				}else{
					cashtype = "";
				}
			}
		});
		
		cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					cbWeixinPay.setChecked(false);
					cbBalancePay.setChecked(false);
					cbZhaoHangpay.setChecked(false);
					cashtype = "3";
				}else{
					cashtype = "";
				}
			}
		});
		
		cbZhaoHangpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					cbWeixinPay.setChecked(false);
					cbBalancePay.setChecked(false);
					cbAlipay.setChecked(false);
					cashtype = "4";
				}else{
					cashtype = "";
				}
			}
		});
		
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("alreadyScanned", "1");
				// Uses the BaseActivity overload that takes an activity name as a string.
				startActivity(intent,"MyOrderListActivity",true);
			}
		});
		
		btnPayment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// cashtype picks the payment path; a value that matches no branch does nothing.
				if("".equals(cashtype)){
					alrinorToast.show("请选择支付方式！");
				}else if("1".equals(cashtype)){
					// isBalancePay is true only when the balance was found lower than the amount
					// due. While it is false, the balance payment is requested directly.
					if(!isBalancePay){
						String uid = ShareFileUtils.getString("userId", "");
						getMyAllOrderTradeNumberByBalance(orderId,uid);
					}else{
			    		// With too little balance, users with is_promote "1" go to the recharge
			    		// web page, or to login when no userId is stored; everyone else only gets
			    		// a toast.
			    		String is_promote = ShareFileUtils.getString("is_promote", "0");
			    		if("1".equals(is_promote)){
			    			Intent intent = new Intent();
			    			if(!StringUtile.isNullOrEmpty(ShareFileUtils.getString("userId",""))){
			    				intent.putExtra("url", Constant.serverSecondIP + "page_action/recharge?userid="+ShareFileUtils.getString("userId", ""));
			    				startActivity(intent,"WebViewZhuantiActivity",true);
			    			}else{
			    				startActivity(intent,"LoginActivity",true);
			    			}
			    		}else{
			    			alrinorToast.show("余额不足，请充值！！！");
			    		}
					}
				}else if("2".equals(cashtype) && paymentLogBean.orderList.size() > 0){
					getMyAllOrderTradeNumberByWeiXin(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
				}else if("3".equals(cashtype) && paymentLogBean.orderList.size() > 0){
					getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
				}else if("4".equals(cashtype)){
					// Fetches signed parameters and opens CmbcPayWebActivity; see getSign.
					getSign();
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderid");//订单ID
		//专题页面进来的
		specialFlag = intent.getStringExtra("specialFlag");
		// The balance row shows only when specialFlag is present and not "1". getMyAllOrder may
		// change its visibility again once the order data arrives.
		if(!StringUtile.isNullOrEmpty(specialFlag)){
			if(specialFlag.equals("1")){
				rlBalanceMethod.setVisibility(View.GONE);
			}else{
				rlBalanceMethod.setVisibility(View.VISIBLE);
			}
		}else{
			rlBalanceMethod.setVisibility(View.GONE);
		}
		payOnline();
	}

	@Override
	public void refresh(Object... param) {
		
	}

	private void payOnline() {
			getMyAllOrder();
	}
	
	/**
	 * Shows a dialog with two buttons; each closes the dialog and starts Alipay or WeChat payment
	 * for the first order.
	 */
	private void processForClickPay(){
		dialog_pay = new CustomDialog(this,R.style.dialog);
		dialog_pay.show();
		View view = LayoutInflater.from(this).inflate(R.layout.account_center_payonline_choise, null);
		dialog_pay.setContentView(view);
		btnZHIFUBAO = (Button) view.findViewById(R.id.btnZHIFUBAO);
		btnWeiXin = (Button) view.findViewById(R.id.btnWeiXin);
		
		btnZHIFUBAO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_pay.cancel();
				getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
			}
		});
		
		btnWeiXin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_pay.cancel();
				getMyAllOrderTradeNumberByWeiXin(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
			}
		});
	}
	
	/**
	 * 卡内余额是否不足以支付
	 */
	private boolean isBalancePay = false;

	private void getMyAllOrder() {
		String userID = ShareFileUtils.getString("userId", "");
		// isAutoCloseDialog is false, so the callback must close the progress dialog itself; both
		// branches below do.
		showProgressDialogAndDisableKey();
		requestBean = RequestMethodUtils.getRequestBean(
				this, R.string.appordergetrelationorderlist,orderId,userID);
		requestBean.pageName = PaymentMethodActivity.class.getSimpleName();
		requestBean.dialogProcessType = 1;
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// Stored in the shared field that all later payment paths read.
				paymentLogBean = (AllOrderBean) params[0];
				if (paymentLogBean.orderList.size() > 0) {
					String totalUnPaidPrice = paymentLogBean.totalUnPaidPrice;
					// isBalancePay becomes true only when both strings are non-empty and the
					// balance is strictly lower. For example, balance "50.00" and unpaid "120.00"
					// gives true, while balance "200" leaves it false. Nothing in this class sets
					// it back to false.
					if(!StringUtile.isNullOrEmpty(totalUnPaidPrice) && ""!=totalUnPaidPrice
							&& !StringUtile.isNullOrEmpty(paymentLogBean.balanceMoney) && ""!=paymentLogBean.balanceMoney
							&& Double.parseDouble(paymentLogBean.balanceMoney)<Double.parseDouble(totalUnPaidPrice)){
						isBalancePay = true;
					}
					//全款 订金的判断
					if(!StringUtile.isNullOrEmpty(paymentLogBean.payFlag)){
						if(StringUtile.isNullOrEmpty(specialFlag)){
							specialFlag = "";
						}
						if(paymentLogBean.payFlag.equals("0")||specialFlag.equals("1")){
							tvNeedMoney.setText("需要支付定金金额");
							tvTitleName.setText("支付定金");
							rlBalanceMethod.setVisibility(View.GONE);
							rlAlipayMethod.setVisibility(View.GONE);
							isShowOnlinePayRetainage = "1";
							ShareFileUtils.setString("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
						}else if(paymentLogBean.payFlag.equals("1")){
							tvNeedMoney.setText("需要支付金额");
							tvTitleName.setText("支付");
							rlBalanceMethod.setVisibility(View.VISIBLE);
							isShowOnlinePayRetainage = "0";
						}else if(paymentLogBean.payFlag.equals("2")){
							tvNeedMoney.setText("需要支付全款金额");
							tvTitleName.setText("支付全款");
							rlBalanceMethod.setVisibility(View.VISIBLE);
							isShowOnlinePayRetainage = "0";
						}
					}
					// Shows the unpaid total prefixed with the rmb string resource, and the
					// balance as received.
					tvNeedMoneyPay.setText(getString(R.string.rmb) + totalUnPaidPrice);
					tvAccountBalanceMoney.setText(""+paymentLogBean.balanceMoney);
					closeProgressDialog();
				} else {
					closeProgressDialog();
				}
			}
		});

	}

	/**
	 * 此功能为卡内余额支付
	 * @param orderId
	 */
	private void getMyAllOrderTradeNumberByBalance(String orderId,String accountUserId) {
		// Also writes the userId into ZhifubaoAuthInfo's static field, though the request itself
		// uses the accountUserId argument.
		ZhifubaoAuthInfo.userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.payment_createbybalance,orderId,accountUserId);
		requestBean.pageName = PaymentMethodActivity.class.getSimpleName();
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
		@Override
		public void processData(Object... params) {
			payByBalanceBean = (PayByBalanceBean) params[0];
			boolean result = payByBalanceBean.result;
			// Only a true result is handled; a false result shows nothing to the user.
			if(result){
				Toast.makeText(PaymentMethodActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("orderList", paymentLogBean.orderList);
				intent.putExtra("success", "支付成功");
				intent.putExtra("specialFlag", specialFlag);
				intent.putExtra("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
				startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
			}
		}
	  });
   }
	
	/**
	 * 此功能为支付宝支付
	 * @param orderId
	 */
	public void getMyAllOrderTradeNumber(String orderId,String totalPrice) {
		// Asks the server for an Alipay order record. JijianZhifu turns it into the pay-info
		// string handed to the SDK, and an empty-string response skips payment.
		ZhifubaoAuthInfo.userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.payment_createbyalipay,orderId,ZhifubaoAuthInfo.userId,totalPrice);
		requestBean.pageName = PaymentMethodActivity.class.getSimpleName();
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
		@Override
		public void processData(Object... params) {
			closeProgressDialog();
			if (!"".equals(params[0])) {
				// This local shadows the field; the success path in mHandler still reads the order
				// list from the field.
				PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
				JijianZhifu jijian = new JijianZhifu();
				String payInfoStr = jijian.getPayInfo(paymentLogBean);
				
				final String payInfo = payInfoStr;
					// 构造PayTask 对象
		            Runnable payRunnable = new Runnable() {
		    			@Override
		    			public void run() {
		    				// PayTask.pay blocks until the SDK finishes, so it runs on a new
		    				// thread. Its raw result is posted to mHandler, which acts on it on
		    				// the handler's thread.
		    				PayTask alipay = new PayTask(PaymentMethodActivity.this);
		    				String result = alipay.pay(payInfo);
		    				Message msg = new Message();
		                    msg.what = SDK_PAY_FLAG;
		                    msg.obj = result;
		                    mHandler.sendMessage(msg);
		    			}
		    		};
		                // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
    			}
		      }
	    });
	 }

	/**
	 * 此功能为微信支付
	 * @param orderId 订单ID
	 * @param price    订单金额
	 */
		private void getMyAllOrderTradeNumberByWeiXin(String orderId,String price) {
			// On a non-empty response, persists the price, order id and URL-decoded body under
			// totalFee, orderId and yxml before starting the WeChat request.
			ZhifubaoAuthInfo.userId = ShareFileUtils.getString("userId", "");
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.payment_createbyweixin,orderId,ZhifubaoAuthInfo.userId,price);
			requestBean.pageName = PaymentMethodActivity.class.getSimpleName();
			requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				if (!"".equals(params[0])) {
					PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
					String body = paymentLogBean.body;
					BizCoreProcess coreProcess = BizCoreProcess.createCoreProcess();
					ShareFileUtils.setString("totalFee",price);
					ShareFileUtils.setString("orderId",orderId);
					// The body arrives URL-encoded and must be decoded before
					// startPayPageDoneByWeiXin can parse it as JSON.
					String rBody = URLDecoder.decode(paymentLogBean.body);
					yLog.i("tStr", rBody);
					rBody.getBytes();
					ShareFileUtils.setString("yxml", rBody);//微信支付的参数
					startPayPageDoneByWeiXin(rBody,PaymentMethodActivity.this);
				}
			  }
		    });
	  }
		
	/**
	 * 调用微信的支付的接口
	 * @param rBody 微信所需要的参数
	 * @param context 上下文
	 */
	public void startPayPageDoneByWeiXin(String rBody, Activity context) {
		// A missing key throws, and the empty catch leaves that field and every field read after
		// it as "". For example, without "sign", appid and noncestr are set but packageStr,
		// partnerid, timestamp and prepayid stay empty.
		LogAlrinorUtil.e("rBody="+rBody);
		String appid = "";
		String noncestr = "";
		String packageStr = "";
		String partnerid = "";
		String timestamp = "";
		String prepayid = "";
		try {
			JSONObject jsonobject = new JSONObject(rBody);
			appid = jsonobject.getString("appid");
			noncestr = jsonobject.getString("noncestr");
			packageStr = jsonobject.getString("sign");
			partnerid = jsonobject.getString("partnerid");
			timestamp = jsonobject.getString("timestamp");
			prepayid = jsonobject.getString("prepayid");
		} catch (JSONException e) {
		}
		BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
	    // Hands the current order list to a BizCoreProcess before the request is sent.
	    bizCoreProcess.setOrderBeans(paymentLogBean.orderList);
		// The appid is also stored in Constant.weixin_appid. packageValue is the fixed literal,
		// and req.sign carries the JSON "sign" value. sendReq returns without the payment result.
		api = WXAPIFactory.createWXAPI(this,appid);
		Constant.weixin_appid = appid;
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId   = partnerid;
		req.prepayId = prepayid;
		req.nonceStr  = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = "Sign=WXPay";
		req.sign = packageStr;
		api.sendReq(req);
	}
	
	/**
	 * 银联支付
	 * @param tnValue	服务器返回的tn值
	 */
	public void startUnionPayByJAR(String tnValue) {
		// Launches UnionPay's PayActivity with the tn value from the server; onActivityResult
		// reads the pay_result extra it returns.
		UPPayAssistEx.startPayByJAR(PaymentMethodActivity.this,
						PayActivity.class, null, null,
						tnValue, "00");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int result,Intent data)
	{
		super.onActivityResult(requestCode, result, data);
		// Two independent checks follow: the pay_result extra with any result code, and request
		// code 888 with RESULT_OK. Both can act on the same result.
		if (data != null) {
			String str = data.getStringExtra("pay_result");
			// Values are compared case-insensitively; any other pay_result value is ignored.
			if ("success".equalsIgnoreCase(str)) {
				Intent intent = new Intent();
				intent.putExtra("orderList", paymentLogBean.orderList);
				intent.putExtra("success", "支付成功");
				showMessage("支付成功");
				intent.putExtra("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
				intent.putExtra("specialFlag", specialFlag);
				startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
			} else if ("fail".equalsIgnoreCase(str)) {
				showMessage(" 支付失败！ ");
			} else if ("cancel".equalsIgnoreCase(str)) {
				showMessage(" 你已取消了本次订单的支付！ ");
			}
		}
		if (result == RESULT_OK) {

			switch (requestCode) {
			case 888:
				if (data != null) {
					String action = data.getAction();
					String resultStatus = data.getStringExtra("resultStatus");
					String memo = data.getStringExtra("memo");
					String resultString = data.getStringExtra("result");
					// Shows only a toast for the status; it does not navigate.
					intentSuccessActivity(resultStatus);
					// 开发代码，整体的返回情况log输出
					yLog.d("mylog", "action = " + "["+ action + "], resultStatus = " + resultStatus + ", memo = "+ "["+ memo +"]"+ ", result = "+ "["+ resultString +"]");
				}
				break;
			default:
		
				break;
			}
		}
	}
	
	private void showMessage(String memo) {
		Toast t = Toast.makeText(this, memo, Toast.LENGTH_LONG);
		t.show();
	}
	
	/**
	 * 通过支付的resultStatus(success fail cancel)来判断
	 * @param resultState
	 */
	public void intentSuccessActivity(String resultState) {
		// Status codes other than these three show nothing.
		if (resultState.equals("9000")) {
			showMessage("成功支付");
		} else if (resultState.equals("6000")) {
			showMessage("支付服务正在进行升级操作");
		} else if (resultState.equals("6001")) {
			showMessage("操作已经取消");
		}
	}
	
	/**
	 * 获得招行需要的参数
	 */
	private void getSign(){
		// Posts the stored userid and the first order's id to the getHash endpoint; doOver
		// receives the raw response body.
		String urlPhpPay = Constant.serverSecondIP + "cmbc_action/getHash";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", ShareFileUtils.getString("userId", ""));
        map.put("orderId",paymentLogBean.orderList.get(0).id);
        
		new HttpClientUtils(){
			@Override
			protected void doOver(String body) {
				LogAlrinorUtil.e("sign="+body);
				SignDataBean bean = JsonUtil.parseJsonToBean(body, SignDataBean.class);
				JSONObject jsonObject = null;
				try {
					// If the body is not JSON or lacks "data", the exception is caught and
					// jsonObject stays null. data then becomes "" and the failure toast is shown.
					jsonObject = new JSONObject(body).getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On success, CmbcPayWebActivity receives this JSON text as the "data" extra,
				// together with the order list.
				data = jsonObject == null ? "" : jsonObject.toString();
				if(!StringUtile.isNullOrEmpty(data)){
					Intent intent = new Intent();
					intent.putExtra("orderList", paymentLogBean.orderList);
					intent.setClass(PaymentMethodActivity.this, CmbcPayWebActivity.class);
					intent.putExtra("data", data);
					startActivity(intent);
				}else{
					// The failure toast goes through runOnUiThread, so it reaches the UI thread
					// whatever thread doOver runs on.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							alrinorToast.show("获取签名失败");
						}
					});
				}
			}
		}.post(urlPhpPay, map, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the flag that getMyAllOrder persists for deposit orders, so it lasts only as long
		// as this screen.
		ShareFileUtils.setString("isShowOnlinePayRetainage", "");
	}

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw SDK string. "9000" opens the success page, "8000"
                    // reports a pending confirmation, and anything else reports failure.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	Intent intent = new Intent();
						intent.putExtra("orderList", paymentLogBean.orderList);
						intent.putExtra("success", "支付成功");
						intent.putExtra("specialFlag", specialFlag);
						intent.putExtra("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
						showMessage("支付成功");
						startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PaymentMethodActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
    
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PaymentMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
    
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj as it was sent.
                    Toast.makeText(PaymentMethodActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
}
