/*
 * Shows the result screen after checkout, then lets the user pay the online part of the orders. On
 * creation it clears the local cart and reads the orders and payment settings from the launching
 * Intent. It splits the orders by payment_method_type into pay-on-delivery and online lists and
 * draws one row per order, with a total for each list. The payment button picks a route from
 * cashtype: Alipay, UnionPay or WeChat first ask the server for a payment record, while cashtype
 * "7" asks for a signed hash and opens a web page. Results come back through mHandler for Alipay
 * and onActivityResult for the plugin activities. cashtype, payPrice, tradeNo and zhifu_result are
 * the state that the click handlers, the dialogs and the network callbacks share.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.alrinor.activity.R;
import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.unionpay.BizCoreProcess;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.Result;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.zhifubao.JijianZhifu;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**结算成功页面    
 */
public class AccountsCenterOkActivity extends BaseActivity {
	
	/**
	 * Values of Message.what that mHandler switches on; the Alipay worker thread sends
	 * SDK_PAY_FLAG with the raw result string as msg.obj.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * 1 means the next press of the payment button starts a payment with the current cashtype.
	 * After the first launch it is set to 0, so later presses open the pay-type dialog instead.
	 * Picking an item in that dialog sets it back to 1.
	 */
	public int zhifu_result = 1;
	private String delivery;//配送方式
	/**
	 * Comes from the "orderList" extra. Every payment request sends only the id of its first
	 * element, while the success pages receive the whole list.
	 */
	private ArrayList<OrderBean> orderBeans;//订单bean
	/***************************************************************************************************/
	private View view;//加载item的view
		/**
		 * These row widgets are reassigned for each row that initUI inflates, so afterwards they
		 * point at the last row drawn; the payment click reads textOrderNumber from that row.
		 */
		private TextView textOrderNumber;//订单编号
		private TextView textOrderName;//订单名称
		private TextView textPaymentAmount;//支付総金额
		private TextView textAddress;//配送地址
		private TextView textShppingMethod;//配送方式
		private TextView textDeliverytime;//配送时间
	 private	TextView txt_message_three;
	private Button btnPayment,btnBackIndex,btnMyOrder;//继续支付按钮
	private TextView txtMoneyTotal, txtUnpayedTotal;//总价格
	private LinearLayout linContentLayout, linContentLayoutPayOnline;//内容
	private LinearLayout  linContentLayoutPayOnlineTitle, linContentLayoutPayMoneyTitle;//判断是否显示标题
	
	/**
	 * Both lists are filled only by reconstructionData; an order with a payment_method_type other
	 * than 1 or 2 is in neither.
	 */
	private ArrayList<OrderBean> orderPayMoney = new ArrayList<OrderBean>();//到付的订单信息
	private ArrayList<OrderBean> orderPayOnline = new ArrayList<OrderBean>();//在线支付的订单信息

	/**
	 * Running sums that initUI adds each order's parsed price to; they start at zero and are never
	 * reset.
	 */
	private float totalPriceUnpay = 0;//在线支付的总价格
	private float totalPriceMoney = 0;//到付的总价格
	
	private  LinearLayout linTunMessage;
	
	/***************************************************************************************************/
	
	public String payPrice = "";
	
	/**
	 * The channel-choice dialog from processForClickPay; its button handlers cancel it before they
	 * start a payment.
	 */
	private CustomDialog dialog;
	
	/**
	 * Read from the "cashtype" extra and later overwritten by initUI, processForClickPay or the
	 * pay-type dialog. The branches here treat "3" as Alipay, "4" as UnionPay, "6" as WeChat, and
	 * "7" as the hash-and-web-page route.
	 */
	private String cashtype;//支付方式信息
	
	private String userId;
	/**
	 * Read from the "redundancy6" extra; onCreate replaces null or empty with "0".
	 */
	private String koreaShopping;//为"3"时配送时间显示为7个工作日
	
	
	/**
	 * Set from the PaymentLogBean of the latest Alipay, UnionPay or WeChat request, and copied
	 * onto every order before the success page opens.
	 */
	private String tradeNo;
	/**
	 * Created for each WeChat payment with the appid from the server response.
	 */
	public IWXAPI api;// 微信支付
	
	private AllOrderBean paymentLogBean;
	
	/**
	 * Holds the "frompage" extra; when it equals "AccountsCenterOkActivity" the payment button
	 * skips the channel logic and pays with the current cashtype.
	 */
	private String frmopage = "";
	
	
		/**********************
		 * 预售订单-支付定金提醒
		 *********************/
		private TextView presellNotice;
		/**
		 * The presell flag, deposit, balance and end date come from Intent extras. When the flag
		 * is set, they make up the notice text and replace the delivery time on every row.
		 */
		private boolean hasPresellGoods;
		private String orderEarnestMoney;
		private String orderFinalPayment;
		private String presellEndDate;
		
		/**
		 * Sent as "ref" in the page-ready event; onCreate uses "10" when the extra is missing or
		 * empty.
		 */
		private String ref;
	/**
	 * The steps keep a fixed order: the layout is set before views are looked up, and processBiz
	 * fills the data and rows before setListener attaches handlers that read that data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		ref = getIntent().getStringExtra("ref");
		if (StringUtile.isNullOrEmpty(ref)) {
			ref = "10";
		}
		
		// The cart count is reset along with the cart table that processBiz clears.
		ShareFileUtils.setInt("shopcarnum", 0);
		
		koreaShopping = getIntent().getStringExtra("redundancy6");
		
		if(StringUtile.isNullOrEmpty(koreaShopping)){
			koreaShopping = "0";
		}
		
		// loadLayout must run before findViewById, because the lookups search the content view
		// that it sets.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
		
		
		initAlrinorToast(this);
		AlrinorApplication.activity = this;
		//发送统计
		 senPhpPost();
	}

	@Override
	protected void findViewById() {
		
		linContentLayoutPayOnlineTitle = (LinearLayout) findViewById(R.id.linContentLayoutPayOnlineTitle);
		linContentLayoutPayMoneyTitle = (LinearLayout) findViewById(R.id.linContentLayoutPayMoneyTitle);
		txtUnpayedTotal = (TextView) findViewById(R.id.txtUnpayedTotal);
		txtMoneyTotal = (TextView) findViewById(R.id.txtMoneyTotal);
		linContentLayoutPayOnline = (LinearLayout) findViewById(R.id.linContentLayoutPayOnline);
		linContentLayout = (LinearLayout) findViewById(R.id.linContentLayout);
		btnPayment = (Button) findViewById(R.id.btnPayment);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
		linTunMessage = (LinearLayout) findViewById(R.id.linTunMessage);
		linTunMessage.setVisibility(View.GONE);
		txt_message_three = (TextView)findViewById(R.id.txt_message_three);
		presellNotice = (TextView) findViewById(R.id.txt_presellNotice);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_ok);
	}

	@Override
	protected void processBiz() {
		
		// The refresh flags are set before the cart table is deleted, so the cart and personal
		// screens reload from the emptied store.
		Constant.isRefreshShopCar = true;//每一次购物车
		Constant.isRefreshMyAlrinor = true;//每一次购物车
		
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		// The local cart table is cleared here as well, and the refresh flags make the cart and My
		// Alrinor screens reload next time they are shown.
		dbAdapter.deleteAllShopcarInfo();
		Constant.isRefreshShopCar = true;//每一次购物车
		
		// Order matters: reconstructionData splits the list that getDataFromPrePage reads, and
		// initUI draws from both split lists.
		getDataFromPrePage();
		reconstructionData();
		initUI();
		
	}
	
	
	/**
	 * 初始化UI
	 */
	private void initUI(){
		
		// Builds three groups of rows: pay-on-delivery orders, online orders, and a fallback group
		// with every order when neither list has any. It needs a non-null orderBeans and cashtype,
		// and each order's price must parse as a float. The payment button is visible when there
		// are online orders or cashtype is "3", "4", "6" or "7". When the "zhifubaologin"
		// preference is true and cashtype is not "4", cashtype is forced to "3".
		int orderTotalSize = orderBeans.size();
		
		int orderPayMoneySize = orderPayMoney.size(); // 到付订单
		int orderPayOnlineSize = orderPayOnline.size();// 在线订单
		
		
		//如果在线支付的订单量 大于0  ，显示继续支付button
		//钱包支付 只有 在在线支付价格大于0 时才出现
		//如果公司不足一元时的 继续支付按钮的显示问题
		
		if(orderPayOnlineSize > 0 || 
				cashtype.equals("3") ||  // 支付宝
				cashtype.equals("4") ||  //银联
				cashtype.equals("6") || cashtype.equals("7")){//微信
			btnPayment.setVisibility(View.VISIBLE);
			
			txt_message_three.setVisibility(View.VISIBLE);
			
			btnBackIndex.setVisibility(View.GONE);
			
			if(ShareFileUtils.getBoolean("zhifubaologin",false) && !cashtype.equals("4")){
				cashtype = "3";
			}
		}else{
			btnPayment.setVisibility(View.GONE);
			btnBackIndex.setVisibility(View.VISIBLE);
		}
		
		// 用于 钱付款 显示控制
		if(orderPayMoneySize == 0){
			linContentLayout.setVisibility(View.GONE);
		}else{
			linContentLayout.setVisibility(View.VISIBLE);
			linContentLayoutPayMoneyTitle.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < orderPayMoneySize; i++) {
				view = LayoutInflater.from(AccountsCenterOkActivity.this).inflate(R.layout.accounts_center_ok_item, null);
				textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
				textOrderName = (TextView) view.findViewById(R.id.textOrderName);
				textPaymentAmount = (TextView) view.findViewById(R.id.textPaymentAmount);
				textAddress = (TextView) view.findViewById(R.id.textAddress);
				textShppingMethod = (TextView) view.findViewById(R.id.textShippingMethod);
				textDeliverytime = (TextView) view.findViewById(R.id.textDeliverytime);
				
				textOrderNumber.setText(orderPayMoney.get(i).id);
				
				// Numbers show only when more than one order exists. Pay-on-delivery rows count
				// from 1, so two such orders give "订单:1" and "订单:2".
				if(orderTotalSize > 1){
					String orderName = String.valueOf(i + 1);
					textOrderName.setText("订单:" + orderName);
				}else{//只买一个商品时 不显示第几个订单
					textOrderName.setVisibility(View.GONE);
				}
				
				OrderBean tempOrderBean = orderPayMoney.get(i);
				// Adds to the running total; for example, prices "10.5" and "20" sum to 30.5,
				// which prints as "¥30.5"-style text through the rmb string.
				totalPriceMoney += Float.parseFloat(tempOrderBean.price);
				textPaymentAmount.setText(tempOrderBean.price + "元");
				float tempPrice = Float.parseFloat(tempOrderBean.price);
				textAddress.setText(tempOrderBean.house);
				
				textShppingMethod.setText(delivery);
				
				if (hasPresellGoods) {
					textDeliverytime.setText("预售期结束后配送");
				} else {
					// A range shows when minDay differs from maxDay and minDay is not "0". For
					// example, 3 and 7 give "3-7天内", while 0 and 7, or 7 and 7, give "7天内".
					if(!yUtils.getEmptyString(tempOrderBean.minDay).equals(tempOrderBean.maxDay) && !"0".equals(tempOrderBean.minDay)){
						textDeliverytime.setText(tempOrderBean.minDay + "-" + tempOrderBean.maxDay + "天内");
					}else{
						textDeliverytime.setText(tempOrderBean.maxDay + "天内");
					}
				}
				
				linContentLayout.addView(view);
			}
			
			// 需付总金额
			txtMoneyTotal.setText("需支付金额总计: " + getString(R.string.rmb)
					+ totalPriceMoney);
		}
		
		// 用于 在线付款 显示控制
		if(orderPayOnlineSize == 0){
			linContentLayoutPayOnline.setVisibility(View.GONE);
			linContentLayoutPayOnlineTitle.setVisibility(View.GONE);
		}else{
			linContentLayoutPayOnline.setVisibility(View.VISIBLE);
			linContentLayoutPayOnlineTitle.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < orderPayOnlineSize; i++) {
				view = LayoutInflater.from(AccountsCenterOkActivity.this).inflate(R.layout.accounts_center_ok_item, null);
				textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
				textOrderName = (TextView) view.findViewById(R.id.textOrderName);
				textPaymentAmount = (TextView) view.findViewById(R.id.textPaymentAmount);
				textAddress = (TextView) view.findViewById(R.id.textAddress);
				textShppingMethod = (TextView) view.findViewById(R.id.textShippingMethod);
				textDeliverytime = (TextView) view.findViewById(R.id.textDeliverytime);
				
				textOrderNumber.setText(orderPayOnline.get(i).id);
				
				if(orderTotalSize > 1){
					// Online rows continue the count after the pay-on-delivery rows. With two
					// pay-on-delivery orders, the first online row reads "订单:3".
					String orderName = String.valueOf(orderPayMoneySize + i + 1);
					textOrderName.setText("订单:" + orderName);
				}else{//只买一个商品时 不显示第几个订单
					textOrderName.setVisibility(View.GONE);
				}
				
				OrderBean tempOrderBean = orderPayOnline.get(i);
				totalPriceUnpay += Float.parseFloat(tempOrderBean.price);
				textPaymentAmount.setText(tempOrderBean.price + "元");
				float tempPrice = Float.parseFloat(tempOrderBean.price);
				// Each online row resets the button, so the last row's price decides. For example,
				// prices 10 then 0 hide it, and 0 then 10 show it.
				if(tempPrice == 0.0){
					btnPayment.setVisibility(View.GONE);
				}else{
					btnPayment.setVisibility(View.VISIBLE);
				}
				textAddress.setText(tempOrderBean.house);
				textShppingMethod.setText(delivery);
				
				if (hasPresellGoods) {
					textDeliverytime.setText("预售期结束后配送");
				} else {
					if(!yUtils.getEmptyString(tempOrderBean.minDay).equals(tempOrderBean.maxDay) && !"0".equals(tempOrderBean.minDay)){
						textDeliverytime.setText(tempOrderBean.minDay + "-" + tempOrderBean.maxDay + "天内");
					}else{
						textDeliverytime.setText(tempOrderBean.maxDay + "天内");
					}
				}
				
				
				
				// Applies only to online rows and overrides both the presell text and the day
				// range.
				if(koreaShopping.equals("3")){
					textDeliverytime.setText("7个工作日");
				}
				
				linContentLayoutPayOnline.addView(view);
			}
			
			// 需付总金额
			txtUnpayedTotal.setText("需支付金额总计: " + getString(R.string.rmb)
					+ totalPriceUnpay);
			// No checkout passes "payPrice"; the online orders' total is what the payment asks for.
			if (payPrice == null || payPrice.equals("")) {
				// For example, online prices 12.5 and 7.5 make payPrice "20.0". That is the amount
				// sent to the payment servers when the Intent gave none.
				payPrice = String.valueOf(totalPriceUnpay);
			}
		}
		
		//如果到付订单与在线订单 都为0 那么就把所有的订单填充到到付的LAYOUT里面
		if(orderPayMoneySize == 0 && orderPayOnlineSize == 0 && orderTotalSize != 0){
			linContentLayout.setVisibility(View.VISIBLE);
			
			// The numbering here follows the full list, and the last order's price decides the
			// button, as in the online loop.
			for (int i = 0; i < orderTotalSize; i++) {
				view = LayoutInflater.from(AccountsCenterOkActivity.this).inflate(R.layout.accounts_center_ok_item, null);
				textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
				textOrderName = (TextView) view.findViewById(R.id.textOrderName);
				textPaymentAmount = (TextView) view.findViewById(R.id.textPaymentAmount);
				textAddress = (TextView) view.findViewById(R.id.textAddress);
				textShppingMethod = (TextView) view.findViewById(R.id.textShippingMethod);
				textDeliverytime = (TextView) view.findViewById(R.id.textDeliverytime);
				
				textOrderNumber.setText(orderBeans.get(i).id);
				
				if(orderTotalSize > 1){
					String orderName = String.valueOf(i + 1);
					
					textOrderName.setText("订单:" + orderName);
				}else{//只买一个商品时 不显示第几个订单
					textOrderName.setVisibility(View.GONE);
				}
				
				OrderBean tempOrderBean = orderBeans.get(i);
				textPaymentAmount.setText(tempOrderBean.price + "元");
				float tempPrice = Float.parseFloat(tempOrderBean.price);
				if(tempPrice == 0.0){
					btnPayment.setVisibility(View.GONE);
				}else{
					btnPayment.setVisibility(View.VISIBLE);
				}
				textAddress.setText(tempOrderBean.house);
				textShppingMethod.setText(delivery);
				
				if (hasPresellGoods) {
					textDeliverytime.setText("预售期结束后配送");
				} else {
					if(!yUtils.getEmptyString(tempOrderBean.minDay).equals(tempOrderBean.maxDay) && !"0".equals(tempOrderBean.minDay)){
						textDeliverytime.setText(tempOrderBean.minDay + "-" + tempOrderBean.maxDay + "天内");
					}else{
						textDeliverytime.setText(tempOrderBean.maxDay + "天内");
					}
				}
				
				
				linContentLayout.addView(view);
			}
		}

		/* 预售提醒操作 */
		if (hasPresellGoods) {
			// The deposit, end date and balance strings are inserted as received; any missing
			// extra appears as "null" in the text.
			presellNotice.setVisibility(View.VISIBLE);
			presellNotice.setText("温馨提示：\n1、以下订单请支付预售定金："
							+ getString(R.string.rmb)
							+ orderEarnestMoney
							+ "。\n2、预定成功后请在"
							+ presellEndDate
							+ "之前在个人中心-我的订单里支付尾款：" + getString(R.string.rmb)
							+ orderFinalPayment + "。");
		} else {
			presellNotice.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 获得上一页传的参数值
	 */
	private void getDataFromPrePage(){
		// Reads every extra this screen depends on; payPrice may stay null, in which case initUI
		// fills it from the online total.
		Intent intent = getIntent();
		delivery = intent.getStringExtra("delivery");
		orderBeans = (ArrayList<OrderBean>)intent.getSerializableExtra("orderList");
		
		cashtype = intent.getStringExtra("cashtype");
		
		frmopage = intent.getStringExtra("frompage");
		payPrice = intent.getStringExtra("payPrice");
		/* 是否包含预售商品 */
		hasPresellGoods = intent.getBooleanExtra("hasPresellGoods", false);
		orderEarnestMoney = intent.getStringExtra("orderEarnestMoney");
		orderFinalPayment = intent.getStringExtra("orderFinalPayment");
		presellEndDate = intent.getStringExtra("presellEndDate");
		
	}
	
	
	/**
	 * 根据付款方式重新重建数据结构
	 */
	private void reconstructionData(){
		// Type 1 goes to the pay-on-delivery list and type 2 to the online list; any other value
		// is dropped from both lists.
		int totalOrderSize = orderBeans.size();
		
		if(orderBeans != null && totalOrderSize > 0){
			for (int i = 0; i < totalOrderSize; i++) {
				OrderBean tempOrder = orderBeans.get(i);
				if(tempOrder.payment_method_type == 1){//金钱支付的订单
					orderPayMoney.add(tempOrder);
				}else if(tempOrder.payment_method_type == 2){//在线支付的订单
					orderPayOnline.add(tempOrder);
				}
			}
		}
		
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * The Handler is created when the activity object is built, so handleMessage runs on the main
	 * thread even though the Alipay result comes from a worker thread.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw Alipay string to get resultStatus; only "9000", "8000"
                    // and the other case are told apart.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	
                    	/************************************封装数据到bean*******************************************/
						if (orderBeans == null || orderBeans.size() == 0) {

						} else {
							// Each order carries the trade number from the latest request to the
							// success page.
							for (OrderBean orderBean : orderBeans) {
								orderBean.tradeNo = tradeNo;
							}
						}
						alrinorToast.show("支付成功");
						/************************************跳转到成功页面*******************************************/
						Intent intent = new Intent();
						intent.putExtra("orderList", orderBeans);
						intent.putExtra("success", "支付成功");
						
						startActivity(intent, "ZhiFuBaoOrderSuccessPay",false);//订单支付成功页面
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                        	alrinorToast.show("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        	alrinorToast.show("支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                	alrinorToast.show("检查结果为" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        };
    };
	@Override
	protected void setListener() {
		
		// A single Intent serves every press of the "my orders" button; each press puts the same
		// "alreadyScanned" extra again before opening the order list.
		final Intent intent = new Intent();
		
		/**
		 * 支付整个订单
		 */
		btnPayment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The click event is posted first, with the order number shown in the last drawn
				// row and the current payPrice, whichever route follows.
				phpClickPay(textOrderNumber.getText().toString(), payPrice);
				
				// Coming from this same screen, payment starts at once with the current cashtype
				// and zhifu_result is left as it is.
				if(frmopage != null && frmopage.equals("AccountsCenterOkActivity")){
					
					LogAlrinorUtil.e("orderBeans.get(0).id" + orderBeans.get(0).id);
					
					getMyAllOrder(orderBeans.get(0).id);
				}else{
					
					LogAlrinorUtil.e("orderBeans.get(0).id"+orderBeans.get(0).id);
					LogAlrinorUtil.e("----cashtype----="+cashtype);
					
					//当在没有 钱包登陆下使用
					//当支付方式为支付宝时 不可以选择支付方式  
					//只有当再加入购物车选择方式为  钱包时 可以选择支付方式
					if(ShareFileUtils.getBoolean("zhifubaologin",false) ||
							cashtype.equals("3") ||  // 支付宝
							cashtype.equals("4") ||  //银联
							cashtype.equals("6") || cashtype.equals("7")){//微信
						
						if(zhifu_result == 1){// 第一次支付跳转支付页面
							/*******************************************************************************************/
							/*********************************跳转支付页面与支付保存日志**********************************/
							getMyAllOrder(orderBeans.get(0).id);
							// With presell goods zhifu_result stays 1, so every press starts a
							// payment again rather than opening the pay-type dialog.
							if (!hasPresellGoods) {
								zhifu_result = 0;//如果是支付宝 与银联或 微信
							}
						}else{// 非第一次 支付
							// The dialog only changes cashtype and resets zhifu_result; the user
							// must press the button again to pay.
							initPayTypeDialog();
						}
					}else{
						
						processForClickPay();
					}
				}
			}
		});
		
		btnBackIndex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen without any payment call.
				finish();
			}
		});
		
		btnMyOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.putExtra("alreadyScanned", "1");
				startActivity(intent,"MyOrderListActivity",false);
			}
		});
	}
	
	/**
	 * Built again by initPaynodeBean each time the pay-type dialog opens.
	 */
	private ArrayList<PaynodeBean> paynodeList = null;//支付方式列表
	
	/**
	 * 初始化支付方式 --- 动态加载
	 */
	private void initPaynodeBean(){
		
		// Offers two choices, WeChat with value "6" and Alipay with value "3"; the value becomes
		// cashtype when the item is tapped.
		PaynodeBean paynodeBean0 = new PaynodeBean();
		PaynodeBean paynodeBean1 = new PaynodeBean();
		
		paynodeList = new ArrayList<PaynodeBean>(3);
		
		paynodeBean0.setName("微信支付");
		paynodeBean0.setValue("6");
		
		paynodeList.add(paynodeBean0);
		
		paynodeBean1.setName("支付宝");
		paynodeBean1.setValue("3");
		
		paynodeList.add(paynodeBean1);
	}
	
	
	/**
	 * Creates a fresh dialog on each call and adds one row per entry in paynodeList. A tap on a
	 * row only stores the choice and relabels the button as "立即支付"; the next press of the payment
	 * button starts the payment.
	 */
	private void initPayTypeDialog() {
		
		initPaynodeBean();
		final CustomDialog dialog = new CustomDialog(AccountsCenterOkActivity.this, R.style.dialog);
		dialog.show();
		final LayoutInflater flater = LayoutInflater.from(AccountsCenterOkActivity.this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("支付方式");
		final LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		
		if (paynodeList != null) {
			int paynodeSize = paynodeList.size();
			for (int i = 0; i < paynodeSize; i++) {
				
				//初始化数据
				final PaynodeBean paynodeBean = paynodeList.get(i);
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				imgSelected.setVisibility(View.GONE);
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				
				//最后一个不显示line
				if (paynodeSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}
				
				//动态加载数据
				txtPayTypeValue.setText(paynodeList.get(i).name);
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						//隐藏之前选择的
						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						zhifu_result = 1;
						cashtype = paynodeBean.value;//支付方式标识
						btnPayment.setText("立即支付");
					}
				});

				payTypeList.addView(itemView);
			}
		}

	}
	
	/**
	 * 请求网络, 获取tradeNumber,
	 */
	private void getMyAllOrder(String orderId){
		// Nothing is sent when payPrice is null or empty, or when cashtype matches none of "3",
		// "4", "6" or "7".
		if(payPrice == null || payPrice.equals("")){
			
		}else{
			if("3".equals(cashtype)){//用于支付宝支付请求
				getMyAllOrderTradeNumber(orderId, payPrice);
			}else if("4".equals(cashtype)){//银联支付请求
				getMyAllOrderTradeNumberByUnion(orderId, payPrice);
			}else if("6".equals(cashtype)){//用于微信支付请求
				getMyAllOrderTradeNumberByWeiXin(orderId,payPrice);
			} else if("7".equals(cashtype)) {
				
				getSign(orderId);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		String str;
		
		if(data != null){
			Bundle bundle = data.getExtras();
			str = bundle != null ? bundle.getString("pay_result") : null;
			if("success".equalsIgnoreCase(str)) {
				/************************************跳转到成功页面*******************************************/
				/************************************封装数据到bean*******************************************/
				if (orderBeans == null || orderBeans.size() == 0) {
					
				} else {
					for (OrderBean orderBean : orderBeans) {
						orderBean.tradeNo = tradeNo;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("orderList", orderBeans);
				intent.putExtra("success", "支付成功");
				showMessage("支付成功");
				startActivity(intent, "ZhiFuBaoOrderSuccessPay",true);//订单支付成功页面
			} else if("fail".equalsIgnoreCase(str)) {
				showMessage(" 支付失败！ ");
			} else if("cancel".equalsIgnoreCase(str)) {
				showMessage(" 你已取消了本次订单的支付！ ");
			}
			
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					case 888:
						if (data != null) {
							final String action = data.getAction();
							final String resultStatus = data.getStringExtra("resultStatus");
							final String memo = data.getStringExtra("memo");
							final String result = data.getStringExtra("result");
							
							intentSuccessActivity(resultStatus);

							yLog.d("mylog", "action = [" + action + "], resultStatus = " + resultStatus + ", memo = [" + memo + "], result = [" + result + "]");
						}
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * 获取微信支付参数
	 */
	private void getMyAllOrderTradeNumberByWeiXin(final String orderId, final String totalPrice){
		// Asks the server for a WeChat payment record for the order, user and amount. An
		// empty-string reply is ignored. Otherwise the URL-decoded body is expected to be JSON for
		// startPayPageDoneByWeiXin, and the amount, the order id and the decoded body are saved to
		// shared preferences first.
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(AccountsCenterOkActivity.this, R.string.payment_createbyweixin,orderId,userId,totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				if("".equals(params[0])){
					
				}else{
					PaymentLogBean paymentLogBean = (PaymentLogBean)params[0];
					tradeNo = paymentLogBean.tradeNo;
					final String body = paymentLogBean.body;//用于支付的body信息 包括订单信息跟参数
					
					//初始化支付对象
					BizCoreProcess.createCoreProcess();
					
					ShareFileUtils.setString("totalFee", totalPrice);
					ShareFileUtils.setString("orderId", orderId);
					
					String rBody = URLDecoder.decode(paymentLogBean.body);
					//解码完成的tStr
					yLog.i("tStr", rBody);
					
					byte[] ddd = rBody.getBytes();
					//保存到sp中
					ShareFileUtils.setString("yxml", rBody);
					
					
					startPayPageDoneByWeiXin(rBody,AccountsCenterOkActivity.this);
				}
			}
		});
	}
	
	/**
	 * 获取支付宝tradeNumber 与 返回details
	 */
	private void getMyAllOrderTradeNumber(String orderId, final String totalPrice){

		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(AccountsCenterOkActivity.this, R.string.payment_createbyalipay,orderId,userId,totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				if("".equals(params[0])){
					
				}else{
					final PaymentLogBean paymentLogBean = (PaymentLogBean)params[0];
					tradeNo = paymentLogBean.tradeNo;
					
					JijianZhifu jijian = new JijianZhifu();
					LogAlrinorUtil.e("---paymentLogBean---" + paymentLogBean.toString());
					String payInfoStr = jijian.getPayInfo(paymentLogBean);
					
					final String payInfo = payInfoStr;
			        Runnable payRunnable = new Runnable() {

			            @Override
			            public void run() {
			                // 构造PayTask 对象
			                PayTask alipay = new PayTask(AccountsCenterOkActivity.this);
			                // 调用支付接口，获取支付结果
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
					
					// This runs right after the thread starts, not after payment, so the button
					// reads "重新支付" while Alipay is still open.
					btnPayment.setText("重新支付");
				}
			}
		});
	}
	
	/**
	 * 获取银联支付参数
	 */
	private void getMyAllOrderTradeNumberByUnion(final String orderId, final String totalPrice){
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(AccountsCenterOkActivity.this, R.string.payment_createbyunionpay,orderId,userId,totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				if("".equals(params[0])){
					
				}else{
					PaymentLogBean paymentLogBean = (PaymentLogBean)params[0];
					tradeNo = paymentLogBean.tradeNo;
					final String body = paymentLogBean.body;//用于支付的body信息 包括订单信息跟参数
					
					//初始化支付对象
					BizCoreProcess.createCoreProcess();
					
					ShareFileUtils.setString("totalFee", totalPrice);
					ShareFileUtils.setString("orderId", orderId);
					
					String rBody = URLDecoder.decode(paymentLogBean.body);;
					
					// The tn value is the text between "tn=" and "&txnSubType". For example,
					// "a=1&tn=123&txnSubType=01" gives "123". Unless both markers are present, with
					// "tn=" first, the value is empty.
					int k = rBody.indexOf("tn=");
					int m = rBody.indexOf("&txnSubType");
					
					String tStr = rBody;
					tStr = (k >= 0 && m >= k + 3) ? tStr.substring(k + 3, m) : "";
					
					//url解码找出来的就是tn值  解码完成的tStr
					yLog.i("tStr", rBody);
					
					byte[] ddd = rBody.getBytes();
					//保存到sp中
					ShareFileUtils.setString("yxml", rBody);
					
					ShareFileUtils.setString("tnValue", tStr);
					
					
					if(!tStr.equals("")){
						startUnionPayByJAR(tStr);
					}else{
						alrinorToast.show("支付错误，请重新支付 ！");
						
					}
				}
			}
		});
	}
	
	/**
	 * Starts the UnionPay plugin activity with the tn value; its outcome comes back through
	 * onActivityResult as the "pay_result" extra.
	 */
	public void startUnionPayByJAR(String tnValue){
		
		// 最后一个参数为银联环境模式
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,tnValue, "00");
	}
	
	/**
	 * 微信支付
	 * @param rBody
	 * @param context
	 */
	public void startPayPageDoneByWeiXin(String rBody, Activity context) {
		//解析微信支付需要的字段
		String appid = "";
		String noncestr = "";
		String packageStr = "";
		String partnerid = "";
		String timestamp = "";
		String prepayid = "";
		
		try{
            JSONObject jsonobject = new JSONObject(rBody);
            
            appid = jsonobject.getString("appid");
            noncestr = jsonobject.getString("noncestr");
            packageStr = jsonobject.getString("sign");
            partnerid = jsonobject.getString("partnerid");
            timestamp = jsonobject.getString("timestamp");
            prepayid = jsonobject.getString("prepayid");
            
        }catch(JSONException e){}
		
		BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
		bizCoreProcess.setOrderBeans(orderBeans);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, appid);
		Constant.weixin_appid = appid;
		api.registerApp(appid);

		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		
		
		// The package value is the fixed string "Sign=WXPay", while the server's "sign" field
		// becomes req.sign.
		req.packageValue = "Sign=WXPay";
		req.sign = packageStr;
		api.sendReq(req);
		
		btnPayment.setText("重新支付");
	}
	
	/**
	 * Joins the pairs as name=value with '&' between them in list order and no trailing '&'; for
	 * example, (a,1),(b,2) becomes "a=1&b=2", which is then SHA-1 hashed. The list must hold at
	 * least one pair, because the last pair is read after the loop.
	 */
	private String genSign(BizCoreProcess bizCoreProcess,
			List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		int i;
		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());
		String sha1 = BizCoreProcess.sha1(sb.toString());
		return sha1;
	}
	
	private void showMessage(String memo) {
		alrinorToast.show(memo);
	}
	
	/**
	 * 判断转到哪个界面
	 * @param resultState
	 */
	public void intentSuccessActivity(String resultState) {
		if(resultState.equals("9000")){
			/************************************跳转到成功页面*******************************************/
			Intent intent = new Intent();
			intent.putExtra("orderList", orderBeans);
			intent.putExtra("success", "支付成功");
			showMessage("支付成功");
			startActivity(intent, "ZhiFuBaoOrderSuccessPay",false);//订单支付成功页面
		}else if(resultState.equals("6000")){//正在进行升级操作
			alrinorToast.show("支付服务正在进行升级操作");
		}else if(resultState.equals("6001")){//交易取消
			alrinorToast.show("操作已经取消");
		}
	}
	/**
	 * Only "0000" counts as success; any other code, including a failure, shows the cancelled
	 * toast.
	 */
	public void intentSuccessActivityByYinLianNew(String respCode) {
		if(respCode.equals("0000")){
			/************************************跳转到成功页面*******************************************/
			Intent intent = new Intent();
			intent.putExtra("orderList", orderBeans);
			intent.putExtra("success", "支付成功");
			showMessage("支付成功");
			startActivity(intent, "ZhiFuBaoOrderSuccessPay",true);//订单支付成功页面
		}else{//交易取消
			alrinorToast.show("操作已经取消");
		}
	}
	
	private Button btnZHIFUBAO, btnYINLIAN, btnWeiXin;
	
	/**
	 * Opens a dialog with Alipay, UnionPay and WeChat buttons. Each sets cashtype to "3", "4" or
	 * "6", closes the dialog and starts the payment for the first order; zhifu_result is not
	 * changed.
	 */
	private void processForClickPay(){
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		View view = LayoutInflater.from(this).inflate(
				R.layout.account_center_payonline_choise, null);
		dialog.setContentView(view);

		btnZHIFUBAO = (Button) view.findViewById(R.id.btnZHIFUBAO);
		btnYINLIAN = (Button) view.findViewById(R.id.btnYINLIAN);
		btnWeiXin = (Button) view.findViewById(R.id.btnWeiXin);

		btnZHIFUBAO.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cashtype = "3";
				dialog.cancel();
				getMyAllOrder(orderBeans.get(0).id);
			}
		});

		btnYINLIAN.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cashtype = "4";
				dialog.cancel();
				getMyAllOrder(orderBeans.get(0).id);
			}
		});

		btnWeiXin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cashtype = "6";
				dialog.cancel();
				getMyAllOrder(orderBeans.get(0).id);
			}
		});
	}
	
	
	/**
	 * 点击支付，和php服务器交互
	 */
	private void phpClickPay(String order_id, String totalfee) {
		String payChannel = "";
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("order_id", order_id);
		String user_id = ShareFileUtils.getString("userId", "");
		map.put("user_id", user_id);
		map.put("device_id", AlrinorApplication.ANDROID_ID);
		map.put("totalfee", totalfee);
		map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		
		if (cashtype.equals("3")) {
			payChannel = "2";
		} else if (cashtype.equals("6")) {
			payChannel = "1";
		}

		map.put("payChannel", payChannel);

		new HttpClientUtils() {
			@Override
			protected void doOver(String body) {

			}
		}.post(Constant.serverSecondIP + "order_action/event_click_button_pay",
				map, this);

	}
	
	/**
	 * 和php服务器交互
	 */
	private void senPhpPost() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("user_id", ShareFileUtils.getString("userId", ""));
		map.put("device_id", AlrinorApplication.ANDROID_ID);
		map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		map.put("source_val", "31");
		map.put("product_code", "");
		map.put("type_client", AlrinorApplication.type_client);
		map.put("version", AlrinorApplication.appVersion);
		map.put("ref",ref);
		if(AlrinorApplication.isStartByCriteo.equals("0")) {
			map.put("type_criteo", "10");
		}else{
			map.put("type_criteo", "11");
		}
		new HttpClientUtils() {
			@Override
			protected void doOver(String body) {
				
			}
		}.post(Constant.serverSecondIP + "page_action/event_page_ready", map, this);
	}
	/**
	 * The payload forwarded to CmbcPayWebActivity; it keeps its last value between calls to
	 * getSign.
	 */
	private String data = "";
	/**
	 * Posts the user id and order id to cmbc_action/getHash. A reply whose numeric "status" is 200
	 * opens CmbcPayWebActivity with the orders and the payload. Any other reply shows the server
	 * "message" through runOnUiThread. If the body is not JSON, status stays "" and the default
	 * "获取签名失败" toast is shown.
	 */
	private void getSign(final String orderId) {
		//转到cmbc_action/getHash 获取 签名
		String urlPhpPay = Constant.serverSecondIP + "cmbc_action/getHash";
		Map<String, String> map = new HashMap<String, String>();

		map.put("userid", ShareFileUtils.getString("userId", ""));
		
		map.put("orderId", orderId);

		new HttpClientUtils() {
			@Override
			protected void doOver(final String body) {
				LogAlrinorUtil.e("sign="+body);
				JSONObject jsonObject = null;
				String status = "";
				try {
					jsonObject = new JSONObject(body);
					status = "" + jsonObject.getInt("status");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if ("200".equals(status)) {// 处理成功

					try {
						// If "data" is missing, getJSONObject throws and jsonObject remains the
						// whole reply, so the whole reply text is what gets forwarded.
						jsonObject = jsonObject.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//data
					data = jsonObject.toString();
					
					if (!StringUtile.isNullOrEmpty(data)) {
						Intent intent = new Intent();
						intent.putExtra("orderList", orderBeans);
						intent.setClass(AccountsCenterOkActivity.this, CmbcPayWebActivity.class);
						intent.putExtra("data",data);
						startActivity(intent);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeProgressDialog();
								
								alrinorToast.show("获取签名失败");
							}
						});

					}

				} else { // 处理异常

					try {
						// A null jsonObject means the body was not JSON; a parsed reply without
						// "message" throws here and no toast is shown.
						final String message = jsonObject == null ? "获取签名失败" : jsonObject.getString("message");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeProgressDialog();
								alrinorToast.show("" + message);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}.post(urlPhpPay, map, this);
	}
}
