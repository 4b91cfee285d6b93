/*
 * Shows one order's details. processBiz takes the orderid extra from the launching intent and
 * requests the order detail with the userId that findViewById already read, so findViewById must
 * run first. The callback stores the MyOrderDetailBean and fills the header fields, one inflated
 * row per product followed by a totals block, and the recipient fields. The tracking row passes
 * the bean's tracking list to the logistics screen and does nothing until a response has been
 * stored.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.bean.MyOrderDetailBean;
import com.alrinor.bean.OrderShoppingItemsBean;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * Title: MyOrderDetailActivity
 * Description:订单详情页面
 */

public class MyOrderDetailActivity extends BaseActivity {
	// 声明一个标志
	private String LOG = "MyOrderDetailActivity";

	/**
	 * Each product row and the totals block are inflated fresh, and these fields are reassigned to
	 * them, so after loading they refer to the last inflated views.
	 */
	private View productItem, productTotal;

	private LinearLayout relProductItem;

	private RelativeLayout relTackingInfo;

	private TextView textOrderState, textSendType, textPayType, textOrderCreate,

			textSendTime, textPrintInvoice, textInvoiceName, textCanSendProduct,

			textOtherInfo, textProductId, textProductName, textCountType,

			textProductSize, textBuyCounts, textProductPrice, textBuyNum,

			textTotalPrice, textTransferMoney, textGiftCard, textAlrinorMoney,

			textAllPrice, textUserPhone, textUserName, textUserDetailAddress,

			textZip;

	private String userId, orderid;

	private MyOrderDetailBean myOrderDetailBean;

	/**
	 * Sums the parsed quantity of every product row; it starts at 0 as an int field, and
	 * setProductList only adds to it.
	 */
	private int buyNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.my_order_detail);
	}

	@Override
	protected void findViewById() {
		relTackingInfo = (RelativeLayout) findViewById(R.id.relTackingInfo);
		textOrderState = (TextView) findViewById(R.id.textOrderState);
		textSendType = (TextView) findViewById(R.id.textSendType);
		textPayType = (TextView) findViewById(R.id.textPayType);
		textOrderCreate = (TextView) findViewById(R.id.textOrderCreate);
		textSendTime = (TextView) findViewById(R.id.textSendTime);
		textPrintInvoice = (TextView) findViewById(R.id.textPrintInvoice);
		textInvoiceName = (TextView) findViewById(R.id.textInvoiceName);
		textCanSendProduct = (TextView) findViewById(R.id.textCanSendProduct);
		textOtherInfo = (TextView) findViewById(R.id.textOtherInfo);
		relProductItem = (LinearLayout) findViewById(R.id.relProductItem);
		// 收货人信息
		textUserName = (TextView) findViewById(R.id.textUserName);
		textUserPhone = (TextView) findViewById(R.id.textUserPhone);
		textUserDetailAddress = (TextView) findViewById(R.id.textUserDetailAddress);
		textZip = (TextView) findViewById(R.id.textZip);
		// 获取用户id
		userId = ShareFileUtils.getString("userId", "");
	}

	@Override
	protected void processBiz() {
		orderid = getIntent().getStringExtra("orderid");
		getOrderDetailData();
	}

	@Override
	protected void setListener() {
		/**
		 * 查看物流信息
		 */
		relTackingInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before a response is stored the bean is null, so taps on the tracking row are
				// ignored.
				if (myOrderDetailBean != null) {
					Intent intent = new Intent();
					intent.putExtra("OrderTackingInfo",
							myOrderDetailBean.orderTackingInfoLists);
					startActivity(intent, "LogisticsInfoActivity", true);
				}
			}
		});
	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * 获取订单详情数据
	 */
	private void getOrderDetailData() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(MyOrderDetailActivity.this,
				R.string.user_order_detail, userId, orderid);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// An empty-string response is skipped; any other object fails
						// String.equals, so it is cast, stored and shown.
						if (!"".equals(params[0])) {
							myOrderDetailBean = (MyOrderDetailBean) params[0];
							setOrderDetailData();
							yLog.i(LOG, "订单详情数据="
									+ myOrderDetailBean.toString());
						}
					}
				});
	}

	/**
	 * 设置数据
	 */
	private void setOrderDetailData() {
		String isPrintInvoice = setPrintInvoice();
		textOrderState.setText(myOrderDetailBean.order_state);
		textSendType.setText(myOrderDetailBean.deliver_style);
		textPayType.setText(myOrderDetailBean.pay_style);
		textOrderCreate.setText(myOrderDetailBean.created_time);
		textSendTime.setText(myOrderDetailBean.delivery_time);
		textPrintInvoice.setText(isPrintInvoice);
		textInvoiceName.setText(myOrderDetailBean.invoices_name);
		textCanSendProduct.setText(myOrderDetailBean.deliver_demand);
		// The remark field shows a fixed label rather than a value from the bean.
		textOtherInfo.setText("备注信息");
		// 动态添加产品列表信息
		setProductList();
		// 设置收货人信息
		textUserName.setText(myOrderDetailBean.purchaserAddressBean.full_name);
		textUserPhone.setText(myOrderDetailBean.purchaserAddressBean.mobile);
		textUserDetailAddress
				.setText(myOrderDetailBean.purchaserAddressBean.address_detail);
		textZip.setText(myOrderDetailBean.purchaserAddressBean.zip);
	}

	/**
	 * 动态添加产品列表信息
	 */
	private void setProductList() {
		// Each product inflates order_product_item, fills six labels and is appended to
		// relProductItem in list order, and the totals block is then added as the last child; an
		// empty list leaves only the totals block.
		int length = myOrderDetailBean.orderProductBeans.size();
		for (int i = 0; i < length; i++) {
			OrderShoppingItemsBean ordderShoppingItemsBean = myOrderDetailBean.orderProductBeans
					.get(i);
			productItem = LayoutInflater.from(this).inflate(
					R.layout.order_product_item, null);
			textProductId = (TextView) productItem.findViewById(R.id.textProductId);
			textProductName = (TextView) productItem.findViewById(R.id.textProductName);
			textCountType = (TextView) productItem.findViewById(R.id.textCountType);
			textProductSize = (TextView) productItem.findViewById(R.id.textProductSize);
			textBuyCounts = (TextView) productItem.findViewById(R.id.textBuyCounts);
			textProductPrice = (TextView) productItem.findViewById(R.id.textProductPrice);

			textProductId.setText("商品编号:" + ordderShoppingItemsBean.product_id);
			textProductName.setText("商品名称:" + ordderShoppingItemsBean.product_name);
			textCountType.setText("单位:" + ordderShoppingItemsBean.unit);
			textProductSize.setText("尺码:" + ordderShoppingItemsBean.size);
			textBuyCounts.setText("数量:" + ordderShoppingItemsBean.num);
			textProductPrice.setText("单价:" + ordderShoppingItemsBean.price);

			// The quantity string is parsed with Integer.parseInt, so a non-numeric num throws
			// NumberFormatException; for example, rows with num "2" and "3" show "5件".
			buyNum = buyNum + Integer.parseInt(ordderShoppingItemsBean.num);
			relProductItem.addView(productItem);

		}

		// 添加总的订单信息
		productTotal = LayoutInflater.from(this).inflate(
				R.layout.order_detail_product_info, null);
		textBuyNum = (TextView) productTotal.findViewById(R.id.textBuyNum);
		textTotalPrice = (TextView) productTotal.findViewById(R.id.textTotalPrice);
		textTransferMoney = (TextView) productTotal.findViewById(R.id.textTransferMoney);
		textGiftCard = (TextView) productTotal.findViewById(R.id.textGiftCard);
		textAlrinorMoney = (TextView) productTotal.findViewById(R.id.textAlrinorMoney);
		textAllPrice = (TextView) productTotal.findViewById(R.id.textAllPrice);

		textBuyNum.setText(String.valueOf(buyNum) + "件");
		// The payment amounts are shown exactly as orderPaymentBean holds them, each with ￥ in
		// front.
		textTotalPrice.setText("￥" + myOrderDetailBean.orderPaymentBean.item_price);
		textTransferMoney.setText("￥" + myOrderDetailBean.orderPaymentBean.freight);
		textGiftCard.setText("￥" + myOrderDetailBean.orderPaymentBean.giftcart_amount);
		textAlrinorMoney.setText("￥" + myOrderDetailBean.orderPaymentBean.balance_amount);
		textAllPrice.setText("￥" + myOrderDetailBean.orderPaymentBean.pay_price);
		relProductItem.addView(productTotal);
	}

	/**
	 * 设置是否打印发票
	 */
	private String setPrintInvoice() {
		String isPrintInvoice;
		// Only the exact string "false" maps to 否; any other value, such as "False" or "", maps to
		// 是.
		if (myOrderDetailBean.need_invoices.equals("false")) {
			isPrintInvoice = "否";
		} else {
			isPrintInvoice = "是";
		}
		return isPrintInvoice;
	}

}
