/*
 * Shows the details of one custom order. processBiz posts the order id from the launching intent
 * and the stored user id to the order-detail endpoint, then parses the reply into
 * myCustomOrderDetailBean on the UI thread. It signals mhandler with 1 for status "200", 2 for any
 * other status, and 3 when the reply cannot be parsed. The handler closes the loading dialog and
 * then either fills the views through adapterPublicInfo or shows a toast. Both click handlers read
 * the same shared bean, and they do nothing until its data has been loaded.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.ProductAdapter;
import com.alrinor.bean.JsonRequestDataBean;
import com.alrinor.bean.MyCustomOrderDetailBean;
import com.alrinor.bean.OrderTackingInfo;
import com.alrinor.info.Constant;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.MyRunnable;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Follows BaseActivity's template steps, which onCreate calls in a fixed order.
 */
public class MyCustomOrderDetailActivity extends BaseActivity {
	private LinearLayout llBackground; 
	private TextView tvOrderNumber; 
	private TextView tvOrderStatus; 
	private TextView tvAddressName; 
	private TextView tvAddressTelNum; 
	private TextView tvAddressDetail; 
	private TextView tvPayStyle; 
	private TextView tvDeliverStyle; 
	private TextView tvOrderComment; 
	private TextView tvOrderLogisticsMessage; 
	private TextView tvOrderLogisticsTime; 
	private RelativeLayout rlOrderLogisticsMessage; 
	private ListView lvProductDetail; 
	private TextView tvGoodsTotalPrice; 
	private TextView tvDiscountAmount; 
	private TextView tvFreight; 
	private TextView tvBalanceOffsetAmount; 
	private TextView tvPayPrice; 
	private TextView tvCreateOrderTime; 
	
	/**
	 * Parsed server reply. It is null until the request finishes and stays null if parsing fails;
	 * mhandler and both click handlers read it.
	 */
	private MyCustomOrderDetailBean myCustomOrderDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before findViewById resolves views, and the views
		// must exist before setListener attaches to them.
		loadLayout();
		// 初始化View控件
		findViewById();
		// 设置监听
		setListener();
		initAlrinorToast(MyCustomOrderDetailActivity.this);
		// Starts the request; the views keep their layout defaults until mhandler receives message
		// 1.
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_my_custom_order_detail);
	}

	@Override
	protected void findViewById() {
		llBackground = (LinearLayout) findViewById(R.id.ll_background);
		tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
		tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
		tvAddressName = (TextView) findViewById(R.id.tv_address_name);
		tvAddressTelNum = (TextView) findViewById(R.id.tv_address_tel_num);
		tvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
		tvPayStyle = (TextView) findViewById(R.id.tv_pay_style);
		tvDeliverStyle = (TextView) findViewById(R.id.tv_deliver_style);
		tvOrderComment = (TextView) findViewById(R.id.tv_order_comment);
		tvOrderLogisticsMessage = (TextView) findViewById(R.id.tv_order_logistics_message);
		tvOrderLogisticsTime = (TextView) findViewById(R.id.tv_order_logistics_time);
		rlOrderLogisticsMessage = (RelativeLayout) findViewById(R.id.rl_order_logistics_message);
		lvProductDetail = (ListView) findViewById(R.id.lv_product_detail);
		tvGoodsTotalPrice = (TextView) findViewById(R.id.tv_goods_total_price);
		tvDiscountAmount = (TextView) findViewById(R.id.tv_discount_amount);
		tvFreight = (TextView) findViewById(R.id.tv_freight);
		tvBalanceOffsetAmount = (TextView) findViewById(R.id.tv_balance_offset_amount);
		tvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
		tvCreateOrderTime = (TextView) findViewById(R.id.tv_create_order_time);
	}

	@Override
	protected void setListener() {
		// Handled by onClick below, which opens logistics only when tracking entries exist.
		rlOrderLogisticsMessage.setOnClickListener(this);//查看物流
		lvProductDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes shoppingItems directly, because adapterPublicInfo builds the
				// list adapter from that same list.
				if(myCustomOrderDetailBean.data != null && myCustomOrderDetailBean.data.shoppingItems != null && myCustomOrderDetailBean.data.shoppingItems.size() > 0){
					Intent intent = new Intent();
					// The product page address is keyed by the tapped item's productid and passed
					// as the "url" extra to the named web view screen.
					String tempPageType = "http://appapi.shop.example/page_action/view_product?pid=" + myCustomOrderDetailBean.data.shoppingItems.get(position).productid;
					intent.putExtra("url", tempPageType);
					startActivity(intent, "WebViewZhuantiActivity",true);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		// 获取订单编号
		String orderid = getIntent().getStringExtra("orderid");
		// Empty string when no user id has been stored.
		String userId = ShareFileUtils.getString("userId", "");
		// mhandler dismisses this indicator for every outcome code.
		super.showLoading();
		HashMap<String, String> map = new HashMap<String, String>();
		
		JsonRequestDataBean jsonRequestDataBean = new JsonRequestDataBean();
		jsonRequestDataBean.orderidAppointment = orderid;
		jsonRequestDataBean.userid = userId;
		// The request body is a single form field, jsonRequestData, that holds this bean
		// serialised as JSON.
		String jsonRequestData = JsonUtil.parseBeanToJson(jsonRequestDataBean);
		map.put("jsonRequestData", jsonRequestData);

		// 需请求的服务器地址
		String serverAddr = Constant.serverSecondIP + "orderCustom_action/orderDetail";
		new HttpClientUtils() {
			@Override
			protected void doOver(final String body) {
				// Parsing runs on the UI thread, and outcomes go through mhandler codes instead of
				// updating views here.
				runOnUiThread(new MyRunnable() {
					@Override
					public void doRun() {
						myCustomOrderDetailBean = JsonUtil.parseJsonToBean(body, MyCustomOrderDetailBean.class);
						if (myCustomOrderDetailBean != null) {
							// Only the exact string "200" counts as success; any other status
							// leads to the server's message being shown.
							if(myCustomOrderDetailBean.status.equals("200")){
								mhandler.sendEmptyMessage(1);
							}else{
								mhandler.sendEmptyMessage(2);
							}
						}else{
							mhandler.sendEmptyMessage(3);
						}
					}
				});
			}
		}.post(serverAddr, map, MyCustomOrderDetailActivity.this);
	}

	@Override
	public void refresh(Object... obj) {
	}
	
	/**
	 * Fills every detail view from the data block. purchaserAddress and orderPayment must be
	 * present, because their fields are read without checks.
	 */
	private void adapterPublicInfo(MyCustomOrderDetailBean.OrderDetailDataBean orderDetailDataBean) {
		tvOrderNumber.setText(orderDetailDataBean.orderidAppointment);
		tvOrderStatus.setText(orderDetailDataBean.orderStatusWords);
		tvAddressName.setText(orderDetailDataBean.purchaserAddress.name);
		tvAddressTelNum.setText(orderDetailDataBean.purchaserAddress.mobile);
		tvAddressDetail.setText(orderDetailDataBean.purchaserAddress.addressDetail);
		tvPayStyle.setText(orderDetailDataBean.payStyle);
		tvDeliverStyle.setText(orderDetailDataBean.deliverStyle);
		tvOrderComment.setText(orderDetailDataBean.orderComment);
		//设置物流信息
		if(orderDetailDataBean.orderTrackInfo != null && orderDetailDataBean.orderTrackInfo.size() > 0){
			// Times are converted in place before display, so the list later passed to
			// LogisticsInfoActivity also carries formatted times.
			proccessInit(orderDetailDataBean.orderTrackInfo);
			// The last entry is shown; with 3 tracking entries, index 2 supplies the message and
			// time.
			int logisticsMessageNum = orderDetailDataBean.orderTrackInfo.size() - 1; //最后一条物流信息的下标
			tvOrderLogisticsMessage.setText(orderDetailDataBean.orderTrackInfo.get(logisticsMessageNum).information);
			tvOrderLogisticsTime.setText(orderDetailDataBean.orderTrackInfo.get(logisticsMessageNum).time);
		}else{ //物流信息不存在隐藏查看物流按钮
			// Hiding this row also removes the only path to onClick.
			rlOrderLogisticsMessage.setVisibility(View.GONE);
		}

		//设置商品列表
		lvProductDetail.setAdapter(new ProductAdapter(orderDetailDataBean.shoppingItems,MyCustomOrderDetailActivity.this));
		//设置价格
		tvGoodsTotalPrice.setText(getString(R.string.rmb) + orderDetailDataBean.orderPayment.GoodsTotalPrice);
		tvDiscountAmount.setText(getString(R.string.rmb) + orderDetailDataBean.orderPayment.discountAmount);
		tvFreight.setText(getString(R.string.rmb) + orderDetailDataBean.orderPayment.freight);
		tvBalanceOffsetAmount.setText(getString(R.string.rmb) + orderDetailDataBean.orderPayment.balanceOffsetAmount);
		tvPayPrice.setText(getString(R.string.rmb) + orderDetailDataBean.orderPayment.payPrice);
		
		//创建时间
		tvCreateOrderTime.setText(AlrinorApplication.dateChange(orderDetailDataBean.orderCreateTime));
	}
	
	//转换物流信息的时间格式
	private void proccessInit(ArrayList<OrderTackingInfo> orderTrackInfo){
		for(OrderTackingInfo orderTackingInfo : orderTrackInfo){
			// Each time arrives as a numeric string, is parsed as a long and is overwritten with
			// the formatted date. A non-numeric value throws NumberFormatException.
			orderTackingInfo.time = AlrinorApplication.dateChange(Long.parseLong(orderTackingInfo.time));
		}
	}

	@Override
	public void onClick(View v) {
		// Same condition under which adapterPublicInfo keeps the row visible, so taps before the
		// reply arrives do nothing.
		if(myCustomOrderDetailBean != null && myCustomOrderDetailBean.data != null && myCustomOrderDetailBean.data.orderTrackInfo != null && myCustomOrderDetailBean.data.orderTrackInfo.size() > 0 ){
			Intent intent = new Intent(MyCustomOrderDetailActivity.this, LogisticsInfoActivity.class);
			// Sends the whole tracking list, whose times proccessInit has already formatted.
			intent.putExtra("OrderTackingInfo", myCustomOrderDetailBean.data.orderTrackInfo);
			startActivity(intent);
		}
	}

	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			// Closed first so the dialog goes away whichever code arrives.
			MyCustomOrderDetailActivity.super.closeProgressDialog();

			switch (msg.what) {
			case 1:
				llBackground.setVisibility(View.VISIBLE);
				// The content container is made visible only here, on success.
				adapterPublicInfo(myCustomOrderDetailBean.data);
				break;
			case 2: // 服务器返回非200
				// Concatenating with "" turns a null message into the text "null" rather than
				// passing null to the toast.
				alrinorToast.show("" + myCustomOrderDetailBean.message);
				break;
			case 3: // 数据格式错误
				// Code 3 means the body could not be parsed into the bean.
				alrinorToast.show("数据格式错误");
				break;
			}
		};
	};
}
