/*
 * Shows one order's detail screen. processBiz reads the "orderid" extra and requests the order
 * detail for the stored "userId". The request callback keeps the returned MyOrderDetailBean and
 * fills in the receiver, the product rows, the payment summary and the return/exchange controls
 * from it. Product rows and one summary block are inflated at runtime and appended to
 * relProductItem in order, so the group reads top, middle, bottom. The tracking, order-info and
 * return/exchange click handlers pass parts of the same bean to other screens by name, and the
 * first two do nothing until the bean has arrived.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.MyOrderChangeBean;
import com.alrinor.bean.MyOrderDetailBean;
import com.alrinor.bean.OrderShoppingItemsBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 *
 * File: MyOrderDetailActivity.java
 * Description: 我的订单 订单详情
 *
 */
public class MyOrderDetailActivity extends BaseActivity{
	/**
	 * Tag passed to yLog when the loaded bean is logged after a successful request.
	 */
	private String LOG="MyOrderDetailActivity";	
	private RelativeLayout relTitle;
	private ScrollView scrollView;
	private RelativeLayout relTackingInfo;
	private RelativeLayout relOrderInfo;
	private yLogicProcess logicProcess;
	private MyOrderDetailBean myOrderDetailBean;
	private String orderid;
	private LinearLayout relProductItem;
	/**
	 * These row views are reassigned for every inflated product row, so after setProductList they
	 * hold only the views of the last row.
	 */
	private ImageView img_product;
	private TextView textProductName;
	private TextView textColor;
	private TextView textProductSize;
	private TextView textBuyCounts;
	private TextView textProductPrice;
	private TextView textBuyNum;
	private TextView txtDiscountAmount;
	private TextView textTotalPrice;
	private TextView textTransferMoney;
	private TextView textGiftCard;
	private TextView textAlrinorMoney;
	private TextView textPoint;
	private TextView textAllPrice;
	
	private TextView textCanSendProduct;
	
	/**
	 * 收货人信息
	 */
	private TextView textUserName;
	private TextView textUserPhone;
	private TextView textUserDetailAddress;
	private String userId;
	
	/**
	 * Starts at 0 and is only ever added to, in setProductList; the summary shows its value as
	 * "N件".
	 */
	private int buyNum;
	private View productItem;//商品
	private View productTotal;//商品信息
	/**
	 * Placeholder that is made visible when the request starts and is hidden only when a non-empty
	 * result arrives.
	 */
	private RelativeLayout relDefaultLogo;
	
	private RelativeLayout linearLayoutGift;
	private RelativeLayout linearLayoutBalance;
	private RelativeLayout linearLayoutPoint;
	private RelativeLayout linearLayoutAlreadyPay;
	private TextView textAlreadyPay;
	
	// 退换货状态
	private LinearLayout llTuihuanhuo;
	// 退换货按钮
	private Button btnTuihuanhuo;
	// 激活码
	private View linActionCode;
	private TextView textActionCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be bound before processBiz, because its request callback
		// writes to them, and setListener attaches handlers to those same bound views.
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
		relTitle = (RelativeLayout)findViewById(R.id.relTitle);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Shared logic instance, used later by setProductList to load each product image.
		logicProcess = yLogicProcess.getInstanceofLogic();
		
		relOrderInfo = (RelativeLayout)findViewById(R.id.relOrderInfo);
		relTackingInfo = (RelativeLayout)findViewById(R.id.relTackingInfo);
		
		textCanSendProduct = (TextView)findViewById(R.id.textCanSendProduct);
		
		relProductItem = (LinearLayout)findViewById(R.id.relProductItem);
		
		textUserPhone = (TextView)findViewById(R.id.textUserPhone);
		textUserDetailAddress = (TextView)findViewById(R.id.textUserDetailAddress);
		relDefaultLogo = (RelativeLayout)findViewById(R.id.relDefaultLogo);
		// The user id is read here, before processBiz runs, because getOrderDetailData passes it
		// into the request; if nothing is stored, the given default is used.
		userId =  ShareFileUtils.getString("userId", "");
		textUserName = (TextView)findViewById(R.id.textUserName);
		// 退换货状态
		llTuihuanhuo = (LinearLayout)findViewById(R.id.ll_tuihuanhuo);
		// 退换货按钮
		btnTuihuanhuo = (Button) findViewById(R.id.btn_tuihuanhuo);
		
		
	}

	@Override
	protected void processBiz() {
		Intent intent_orderid=getIntent();
		// The order id comes from the launching Intent's "orderid" extra; a missing extra yields
		// null, which is passed on to the request as is.
		orderid=intent_orderid.getStringExtra("orderid");
		getOrderDetailData();
	}

	@Override
	protected void setListener() {
		relTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回到顶部
				scrollView.scrollTo(0, 0);
			}
		});
		
		relTackingInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 进入物流详情
				if (myOrderDetailBean!=null) {
					Intent intent = new Intent();
					// The tracking list is passed under "OrderTackingInfo", and the target screen
					// is started by name through BaseActivity's startActivity overload.
					intent.putExtra("OrderTackingInfo", myOrderDetailBean.orderTackingInfoLists);
					startActivity(intent, "LogisticsInfoActivity", true);
				}
				
			}
		});
		
		relOrderInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 进入订单详情
				if (myOrderDetailBean!=null) {
					Intent intent = new Intent();
					// The whole bean is passed under "myOrderDetailBean", which is the key
					// MyOrderDetailInfoActivity reads with getSerializableExtra.
					intent.putExtra("myOrderDetailBean", myOrderDetailBean);
					startActivity(intent, "MyOrderDetailInfoActivity", true);
				}
			}
		});
		
		btnTuihuanhuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 进入退换货，WebView
				MyOrderChangeBean bean = new MyOrderChangeBean();
				// The label, status and target URL of the return/exchange page are copied from the
				// loaded bean into a MyOrderChangeBean, which is sent together with the
				// "myOrderList" flag.
				bean.label = myOrderDetailBean.refund_or_barter_label;
				bean.status = myOrderDetailBean.refund_or_barter_status;
				bean.target_url = myOrderDetailBean.refund_or_barter_url;
				
				LogAlrinorUtil.e(bean.target_url);
				// The web page opens only when the order id is neither null nor empty.
				if (myOrderDetailBean.order_id != null && !"".equals(myOrderDetailBean.order_id)) {
					if (myOrderDetailBean!=null && !"".equals(bean)) {
						Intent intent = new Intent();
						intent.putExtra("myOrderList", true);
						intent.putExtra("myOrderChangeBean", bean);
						LogAlrinorUtil.e("target_url==" + bean.target_url);
						startActivity(intent, "WebViewActivity", true);
					}
				}
			}
		});
		
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 获取我的订单订单详情数据
	 */
	private void getOrderDetailData(){
		// The placeholder shows while the request is pending; processData hides it only on a
		// usable result.
		relDefaultLogo.setVisibility(View.VISIBLE);
		super.showProgressDialog();
		// The request is built from the user_order_detail string resource together with userId and
		// orderid.
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.user_order_detail,userId,orderid);
		requestBean.pageName="MyOrderListActivity";//请求所在的类
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... paramas) {
				// Only a result other than the empty string counts as data. It is cast to
				// MyOrderDetailBean, and everything this screen displays derives from it.
				if (!"".equals(paramas[0])) {
					relDefaultLogo.setVisibility(View.GONE);
					myOrderDetailBean = (MyOrderDetailBean)paramas[0];
					setOrderDetailData();
					yLog.i(LOG, "订单详情数据="+myOrderDetailBean.toString());
				}
			}
		});
	}
	// 金额是否为零（仅由 0 和小数点组成）
	private boolean isZeroAmount(String amount){
		// Stripping every '0' and then every '.' leaves nothing only for strings made of those two
		// characters. For example, "10.00" becomes "1." and then "1", with length 1, so it is not
		// zero. The amount must be non-null.
		return amount.replace("0", "").replace(".", "").length() == 0;
	}
	//设置订单详情数据
	private void setOrderDetailData(){
		// The product rows and summary are built first, then the receiver name, phone, address and
		// delivery-demand text.
		setProductList();
		textUserPhone.setText(myOrderDetailBean.purchaserAddressBean.mobile);
		textUserDetailAddress.setText(myOrderDetailBean.purchaserAddressBean.address_detail);
		textUserName.setText("收货人："+myOrderDetailBean.purchaserAddressBean.full_name);
		textCanSendProduct.setText(myOrderDetailBean.deliver_demand);
		
		// 首个商品的 redundancy6 为 "3" 时隐藏退换货按钮
		String verifyShopRedundancy6 = myOrderDetailBean.orderProductBeans.get(0).redundancy6;
		
		// The list must hold at least one product, since the line above reads entry 0. The "3"
		// branch hides only the button, while the inner else hides the whole llTuihuanhuo block.
		// Otherwise the block appears only for belonged_type "0" with status "1" or "2".
		if (!"3".equals(verifyShopRedundancy6)) {
			// belonged_type 为 0 且有退换货状态时显示退换货
			if (myOrderDetailBean.belonged_type.equals("0") && (myOrderDetailBean.refund_or_barter_status.equals("1") || myOrderDetailBean.refund_or_barter_status.equals("2"))) {
				// 显示退换货控制，退换货状态，跳转
				llTuihuanhuo.setVisibility(View.VISIBLE);
				// 根据退换货状态显示按钮文字
				if (myOrderDetailBean.refund_or_barter_status.equals("1")) {
					btnTuihuanhuo.setText("办理退换货");
				} else if (myOrderDetailBean.refund_or_barter_status.equals("2")) {
					btnTuihuanhuo.setText("查看退换货");
				}
			}  else {
				llTuihuanhuo.setVisibility(View.GONE);
			}
		} else {
			btnTuihuanhuo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 订单商品列表
	 */
	private void setProductList(){
		// Produces one row per product, in list order: each row is inflated from
		// order_product_item, filled in, added to relProductItem and given its own click handler.
		int size = myOrderDetailBean.orderProductBeans.size();
		for(int i=0;i<size;i++){
			final OrderShoppingItemsBean ordderShoppingItemsBean=myOrderDetailBean.orderProductBeans.get(i);
			// Copied into a final local so that each row's click handler opens its own product
			// rather than the last one.
			final String product_id=ordderShoppingItemsBean.product_id;
			productItem=LayoutInflater.from(this).inflate(R.layout.order_product_item, null);
			img_product=(ImageView)productItem.findViewById(R.id.img_product);
			textColor=(TextView)productItem.findViewById(R.id.textColor);
			textProductName=(TextView)productItem.findViewById(R.id.textProductName);
			textProductSize=(TextView)productItem.findViewById(R.id.textProductSize);
			textBuyCounts=(TextView)productItem.findViewById(R.id.textBuyCounts);
			textProductPrice=(TextView)productItem.findViewById(R.id.textProductPrice);
			linActionCode = (View) productItem.findViewById(R.id.linActionCode);
			textActionCode = (TextView) productItem.findViewById(R.id.textActionCode);
			
			// The image width is 70 density-independent pixels converted to pixels: density 2.0
			// gives 140, which is joined with a fixed suffix into "140/q80/" for setImageView, and
			// default_70x70 is the fallback drawable.
			int imgWidth = (int) (70 * BaseActivity.displayMetrics.density);
			logicProcess.setImageView(this, img_product, ordderShoppingItemsBean.image_path, 
					ordderShoppingItemsBean.image_name, 
					R.drawable.default_70x70, imgWidth+"/q80/");
			textProductName.setText(ordderShoppingItemsBean.product_name);
			textColor.setText("颜色:"+ordderShoppingItemsBean.color_name);
			textProductSize.setText("尺码:"+ordderShoppingItemsBean.size);
			textBuyCounts.setText("×"+ordderShoppingItemsBean.num);
			textProductPrice.setText("￥"+ordderShoppingItemsBean.price);
			
			
			//累加购买件数
			buyNum+=Integer.parseInt(ordderShoppingItemsBean.num);
			// 是否是虚拟商品，是的话有激活码
			if (ordderShoppingItemsBean.is_vp_order != null && ordderShoppingItemsBean.is_vp_order.equals("1")) {

				linActionCode.setVisibility(View.VISIBLE);
				
				if (ordderShoppingItemsBean.activation_codes != null && ordderShoppingItemsBean.activation_codes.length() > 0) {
					// Comma-separated codes are shown one per line, so "A,B" becomes two lines; a
					// null or empty value shows the pay-first hint instead.
					String activationCodes = ordderShoppingItemsBean.activation_codes.replace(",", "\n");
					textActionCode.setText(activationCodes);
				} else {
					textActionCode.setText("（支付成功后即可获取激活码）");
				}
			} else {
				linActionCode.setVisibility(View.GONE);
			}
			
			// The first row takes the top background and every later row the middle one. The
			// summary block added after the loop takes the bottom one, so the group's rounded
			// shape depends on this order.
			if(i==0){
				productItem.setBackgroundResource(R.anim.listitem_up_selector);
			}else{
				productItem.setBackgroundResource(R.anim.listitem_mid_selector);
			}
			
			relProductItem.addView(productItem);
			
			productItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 跳转到商品详情
					Intent intent=new Intent();
					intent.putExtra("productId", product_id);					
					startActivity(intent, "ProductDetailActivity", true);
				}
			});
			
		}
		
		// One summary block follows all product rows. It shows the item count, discount, item
		// price, freight, the optional balance, points and gift-card rows, the already-paid amount
		// and pay_price.
		productTotal= LayoutInflater.from(this).inflate(R.layout.order_detail_product_info, null);
		textBuyNum=(TextView)productTotal.findViewById(R.id.textBuyNum);
		txtDiscountAmount=(TextView)productTotal.findViewById(R.id.txtDiscountAmount);
		textTotalPrice=(TextView)productTotal.findViewById(R.id.textTotalPrice);
		textTransferMoney=(TextView)productTotal.findViewById(R.id.textTransferMoney);
		textGiftCard=(TextView)productTotal.findViewById(R.id.textGiftCard);
		textAlrinorMoney=(TextView)productTotal.findViewById(R.id.textAlrinorMoney);
		textPoint=(TextView)productTotal.findViewById(R.id.textPoint);
		textAllPrice=(TextView)productTotal.findViewById(R.id.textAllPrice);
		
		textBuyNum.setText(String.valueOf(buyNum)+"件");
		txtDiscountAmount.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.discount_amount);
		textTotalPrice.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.item_price);
		textTransferMoney.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.freight);
		
		//判断礼品卡 余额 积分是否有值，有则显示，没则不显示
		linearLayoutGift=(RelativeLayout)productTotal.findViewById(R.id.linearLayoutGift);
		linearLayoutBalance=(RelativeLayout)productTotal.findViewById(R.id.linearLayoutBalance);
		linearLayoutPoint=(RelativeLayout)productTotal.findViewById(R.id.linearLayoutPoint);
		linearLayoutAlreadyPay=(RelativeLayout)productTotal.findViewById(R.id.linearLayoutAlreadyPay);
		//线上已付金额控件
		textAlreadyPay=(TextView)productTotal.findViewById(R.id.textAlreadyPay);
		
		// The row is hidden when the amount is zero, so "0.00" is hidden and "0.5" or "12.5" is
		// shown.
		if(isZeroAmount(myOrderDetailBean.orderPaymentBean.balance_amount)){
			linearLayoutBalance.setVisibility(View.GONE);
		}else{
			textAlrinorMoney.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.balance_amount);
			linearLayoutBalance.setVisibility(View.VISIBLE);
		}
		
		// The same zero-amount rule applies to the points offset.
		if(isZeroAmount(myOrderDetailBean.orderPaymentBean.point_offset_amount)){
			linearLayoutPoint.setVisibility(View.GONE);
		}else{
			textPoint.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.point_offset_amount);
			linearLayoutPoint.setVisibility(View.VISIBLE);
		}
		// The same zero-amount rule applies to the gift card amount.
		if(isZeroAmount(myOrderDetailBean.orderPaymentBean.giftcart_amount)){
			linearLayoutGift.setVisibility(View.GONE);
		}else{
			textGiftCard.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.giftcart_amount);
			linearLayoutGift.setVisibility(View.VISIBLE);
		}
		// 订单状态为 -1 时不显示已付金额
		if(myOrderDetailBean.order_state_id.equals("-1")){
			linearLayoutAlreadyPay.setVisibility(View.GONE);
		}else{
			textAlreadyPay.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.already_pay);
			linearLayoutAlreadyPay.setVisibility(View.VISIBLE);
		}
		// pay_price is always shown as the final total, whichever of the rows above were hidden.
		textAllPrice.setText(getString(R.string.rmb) + myOrderDetailBean.orderPaymentBean.pay_price);
		productTotal.setBackgroundResource(R.anim.listitem_bottom_selector);
		// Appended after every product row, so it sits at the bottom of relProductItem.
		relProductItem.addView(productTotal);
		
		
		
	}
	
	
}
