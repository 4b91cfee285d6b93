/*
 * Runs the checkout screen for the product, kill id, price, storage and sku passed in the intent.
 * processBiz sends the cart to the server, and proccessInit rebuilds the screen from every reply,
 * first load and later re-checks alike. The reply decides the layout: one order shows an item
 * list, several orders with one payment kind show order rows, and orders that mix payment types 1
 * and 2 show the combined payment panel. The user's choices live in the submit_* fields.
 * Sub-screens hand results back through the static AccountCenterDataBridge, which onResume reads
 * and which usually triggers a checkcart re-request. submitOrder posts everything with a sku
 * string from setNetrSkuStr, then opens the result page and finishes.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.AccountsCenterAdapter;
import com.alrinor.bean.AccountsCenterBean;
import com.alrinor.bean.AccountsCenterOrderBean;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.DeliveryBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.bean.SendTimeBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SkuAmountBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.MeasureViewHeightUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State is shared across callbacks: the submit_* fields collect the user's choices, and the list
 * fields hold the latest server reply. The reply's order count decides which sku list later
 * requests and submit use.
 */
public class SecondkillAccountsCenterActivity extends BaseActivity {

	/**
	 * Address id sent with checkcart and createorder. It stays null until proccessInit picks an
	 * address or onResume receives one. Once it is set, proccessInit no longer re-picks or redraws
	 * the address.
	 */
	private String submit_addressid;

	/**
	 * Payment code sent to the server. It is set by the pay-type dialog, by the three
	 * combined-payment buttons, or by the first-pay-node default in initPaynodWhenSpit. Left
	 * empty, it makes submitOrder refuse.
	 */
	private String submit_cashtype = "";

	/**
	 * Id of the chosen SendTimeBean. It starts empty, so submitOrder shows a prompt until the
	 * send-time dialog sets it.
	 */
	private String submit_deliverytime = "";

	/**
	 * "1" when the account balance is applied, otherwise "0". proccessInit forces it back to "0"
	 * whenever the balance is null or parses to zero. It is sent with the initial, check and
	 * create requests.
	 */
	private String submit_isusebalance = "0";

	private String submit_splittype;

	private String submit_isinvoice = "0";

	private String submit_invoicecustomer;

	private String submit_invoicetype;

	private String submit_invoicetitle;

	private String submit_comment;

	/**
	 * Becomes "1" only when onResume receives both a non-empty gift card id and password. It is
	 * reset by initGiftInfo.
	 */
	private String submit_isusegiftcard = "0";

	private String submit_giftcardid = "";

	private String submit_giftcardpwd;

	/**
	 * Copied from delivery.value of each reply that carries a delivery way, and sent with
	 * createorder.
	 */
	private String submit_deliverytypeid;

	private String submit_invoicetaxno;

	private LinearLayout addressLayout;

	private ListView shopCarListView;

	private ImageView btnSubmitOrder;

	private AccountsCenterAdapter accountsCenterAdapter;

	private RelativeLayout invoiceLayout;

	private TextView txtUserName;

	private TextView txtUserTel;

	private TextView txtAddress;

	private TextView txtPayType;

	private TextView txtSendTime;

	private TextView txtInvoice;

	private RelativeLayout remarkLayout;

	private TextView txtRemark;

	private TextView noAddressLabel;

	private RelativeLayout stockoutTip;

	private RelativeLayout payTypeLayout;

	private AddressBean currentAddress;

	private RelativeLayout sendTimeLayout;

	private TextView txtGiftContent;

	private RelativeLayout balancePayLayout;

	private RelativeLayout giftCardLayout;

	/**
	 * Balance text from the first reply. It is tested with Float.parseFloat, so "0" and "0.00"
	 * both count as zero, while "12.5" shows the balance row.
	 */
	private String balance = "0";

	private LinearLayout discountsInfo;

	private LinearLayout linOtherLayout;

	public ArrayList<DiscountsBean> discountsList;

	private LinearLayout orderListInfo;

	private LinearLayout priceInfo;

	private String notice;

	private ArrayList<AddressBean> addressList;

	private String invoice_titles;

	private String invoice_customers;

	private ImageView balancePayCheckPayOnline;

	private FrameLayout balanceSwitchLayoutPayOnline;

	private TextView txtBalanceContent;

	private TextView txtTotalPrice;

	private ArrayList<SendTimeBean> sendTimeList;

	/**
	 * Password from the balance password screen, received with result code 104. It is cleared when
	 * the balance is switched off and sent with checkcart and createorder.
	 */
	private String balancePassword = "";

	private LinearLayout addressItemLayout;

	private String balancePaymentStatus;

	private String userSecurityUrl;

	private String forgot_payment_pwd_url;

	/**
	 * Sent unchanged with every request; no code in this class assigns it.
	 */
	private String onlyCod = "0";

	/**
	 * Orders from the latest reply. A size of 1 makes later requests use normalList, and a size
	 * above 1 makes them use normalListForSplit.
	 */
	private ArrayList<AccountsCenterOrderBean> accountsCenterOrderList = null;

	public ArrayList<SkuAmountBean> stockoutSkuList = null;

	private DeliveryBean delivery = null;

	/**
	 * Copied at the end of proccessInit; a value of 1 makes the submit button open
	 * displayConfirmDialog first. A reply that ends proccessInit early leaves the previous value
	 * in place.
	 */
	private int isconfirm;

	private ArrayList<PaynodeBean> paynodeList = null;

	/**
	 * Cart items from the intent. They are the only source of names, images, prices, ref and
	 * promotion fields, because the server's order and stockout lists carry only sku and amount.
	 */
	private ArrayList<ShopcarLocalBean> shopCarListFromPrevList;

	/**
	 * Items of the single order, rebuilt by processNoSplit. It is the sku source when exactly one
	 * order exists.
	 */
	private ArrayList<ShopcarLocalBean> normalList = null;

	/**
	 * Items of every multi-order layout, and the sku source when more than one order exists. In
	 * the combined layout it shrinks to the cash-side items while the online box is unchecked.
	 */
	private ArrayList<ShopcarLocalBean> normalListForSplit = null;

	/**
	 * Items of the orders with payment_method_type 1, kept apart so the online items can be
	 * dropped and restored.
	 */
	private ArrayList<ShopcarLocalBean> normalListForSplitPayMoney = null;

	private ArrayList<ShopcarLocalBean> normalListForSplitPayOnline = null;

	/**
	 * Both lists are created up front, so splitOrderWithDifferentPay can clear and size them on
	 * every reply.
	 */
	private ArrayList<AccountsCenterOrderBean> orderPaymentMoney = new ArrayList<AccountsCenterOrderBean>();

	private ArrayList<AccountsCenterOrderBean> orderPaymentOnline = new ArrayList<AccountsCenterOrderBean>();

	/**
	 * Stockout items with their short amounts, built by resetStockoutList and handed to the
	 * stockout page.
	 */
	private ArrayList<ShopcarLocalBean> stockoutList = null;

	private RelativeLayout linDeffentPay;

	private LinearLayout linOrderPayMoney;

	private LinearLayout linOrderPayOnline;

	private TextView txtPayMoney;

	private TextView txtPayPOS;

	private TextView txtPayOnline;

	private TextView txtPayOnline2;

	/**
	 * 展开弹出组合支付的 按钮
	 */
	private ImageView img_expand_payonline;

	/**
	 * 在线支付的组合按钮是否 选中 默认为 选中
	 */
	private boolean isCheckedPayOnline = true;

	/**
	 * 是否展开 组合支付 的线上订单
	 */
	private boolean isExpandPayOnline = true;

	/**
	 * 产看这次结算更改余额密码是否 放回 ok
	 */
	private Boolean isbalanceUpdata = false;

	/**
	 * False for the initial dealcart request and true for checkcart re-requests. proccessInit
	 * reads it to keep first-load data such as addresses and send times.
	 */
	public boolean isUpdata = false;

	/**
	 * The five pre* values come from the intent in processBiz and are sent with the requests, the
	 * kill and product ids always through getEmptyString.
	 */
	private String preKillId = "";

	private String preProductId = "";

	private String preStorage = "";

	private String preKillPrice = "";

	private String preSku = "";

	private String isVirtualProduct = "";

	/**
	 * "panic" or "second" picks which conversion log runs after an order is created; any other
	 * value logs nothing.
	 */
	private String pageName;
	
	/**
	 * Split type of the latest reply, kept public for other classes.
	 */
	public String showSplitType;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout first, then views, then listeners, then data. findViewById needs setContentView
		// to have run, and processBiz fills views that must already be bound.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		//  0.组合支付控制部分
		linDeffentPay = (RelativeLayout) findViewById(R.id.linDeffentPay);
		linOrderPayMoney = (LinearLayout) findViewById(R.id.linOrderPayMoney);
		linOrderPayOnline = (LinearLayout) findViewById(R.id.linOrderPayOnline);
		txtPayMoney = (TextView) findViewById(R.id.txtPayMoney);
		txtPayPOS = (TextView) findViewById(R.id.txtPayPOS);
		txtPayOnline = (TextView) findViewById(R.id.txtPayOnline);
		img_expand_payonline = (ImageView) findViewById(R.id.img_expand_payonline);
		txtPayOnline2 = (TextView) findViewById(R.id.txtPayOnline2);
		balanceSwitchLayoutPayOnline = (FrameLayout) findViewById(R.id.balanceSwitchLayoutPayOnline);
		balancePayCheckPayOnline = (ImageView) findViewById(R.id.balancePayCheckPayOnline);
		
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeLayout);
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		txtUserTel = (TextView) findViewById(R.id.txtUserTel);
		sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);
		giftCardLayout = (RelativeLayout) findViewById(R.id.giftCardLayout);
		invoiceLayout = (RelativeLayout) findViewById(R.id.invoiceLayout);
		txtInvoice = (TextView) findViewById(R.id.txtInvoice);
		remarkLayout = (RelativeLayout) findViewById(R.id.remarkLayout);
		txtRemark = (TextView) findViewById(R.id.txtRemark);
		shopCarListView = (ListView) findViewById(R.id.shopcarListView);
		btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
		stockoutTip = (RelativeLayout) findViewById(R.id.stockoutTip);
		noAddressLabel = (TextView) findViewById(R.id.noAddressLabel);
		
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		balancePayLayout = (RelativeLayout) findViewById(R.id.balancePayLayout);
		linOtherLayout = (LinearLayout) findViewById(R.id.linOtherLayout);
		orderListInfo = (LinearLayout) findViewById(R.id.orderListInfo);
		txtPayType = (TextView) findViewById(R.id.txtPayType);
		txtSendTime = (TextView) findViewById(R.id.txtSendTime);
		priceInfo = (LinearLayout) findViewById(R.id.priceInfo);
		txtGiftContent = (TextView) findViewById(R.id.txtGiftContent);
		discountsInfo = (LinearLayout) findViewById(R.id.discountsInfo);
		addressItemLayout = (LinearLayout) findViewById(R.id.addressItemLayout);
		txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
		txtBalanceContent = (TextView) findViewById(R.id.txtBalanceContent);
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.accounts_center);
	}

	@Override
	protected void processBiz() {
		// A fresh start is a first load, so proccessInit will store addresses, send times and
		// invoice data.
		isUpdata = false;
		Intent intent = getIntent();
		preKillId = intent.getStringExtra("killId");
		preProductId = intent.getStringExtra("productId");
		preStorage = intent.getStringExtra("storage");
		preKillPrice = intent.getStringExtra("killPrice");
		preSku = intent.getStringExtra("sku");
		pageName = intent.getStringExtra("pageName");
		// All five intent values are required. If any is null or empty, no request is made and the
		// screen stays blank.
		if ((preSku == null || "".equals(preSku)) || (preKillPrice == null || "".equals(preKillPrice))
				|| (preStorage == null || "".equals(preStorage)) || (preProductId == null || "".equals(preProductId))
				|| (preKillId == null || "".equals(preKillId))) {
			return;
		}
		// The cart list is optional. Without it no request is sent, and the later methods that
		// read shopCarListFromPrevList are never reached through this path.
		Object objPrevPage = getIntent().getSerializableExtra("shoppingItemList");
		if (null != objPrevPage) {
			this.shopCarListFromPrevList = (ArrayList<ShopcarLocalBean>) objPrevPage;
			// Example: a cart of sku A with count 2 and ref r1 becomes "A|2|r1|" for the dealcart
			// request.
			String skuString = setNetrSkuStr(this.shopCarListFromPrevList);
			processShopCar(skuString);
		}
	}

	private void processShopCar(String skuString) {
		// The progress dialog is shown before the request; the request helper is expected to
		// handle closing it.
		super.showProgressDialog();
		isUpdata = false;
		// Arguments are positional for the dealcart request: product id, kill id, user id, sku
		// string, saved address id, onlyCod, then the balance flag.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_dealcart,
				yUtils.getEmptyString(preProductId), yUtils.getEmptyString(preKillId),
				ShareFileUtils.getString("userId", ""), skuString,
				ShareFileUtils.getString("useraddress_id", ""), onlyCod, submit_isusebalance);
		requestBean.dialogProcessType = 1;
		requestBean.pageName = "SecondkillAccountsCenterActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// Every reply, initial or update, goes through proccessInit, so the screen is
				// always rebuilt from the latest data.
				proccessInit((AccountsCenterBean) params[0]);
			}
		});
	}

	private void processShopCarUpdate(String skuString, int businessType) {
		super.showProgressDialog();
		// Marks the reply as an update, so proccessInit keeps addresses, send times, notice and
		// invoice lists from the first load.
		isUpdata = true;
		// The positional order here differs from processShopCar: user id and sku come before kill
		// id and product id. The request also carries the address, payment code, balance flag,
		// onlyCod and balance password.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_checkcart,
				ShareFileUtils.getString("userId", ""), skuString, yUtils.getEmptyString(preKillId),
				yUtils.getEmptyString(preProductId), submit_addressid, yUtils.getEmptyString(submit_cashtype),
				yUtils.getEmptyString(submit_isusebalance), onlyCod, balancePassword);
		requestBean.pageName = "SecondkillAccountsCenterActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				proccessInit((AccountsCenterBean) params[0]);
			}
		});
	}

	private void proccessInit(AccountsCenterBean accountsCenterBean) {
		// A null reply changes nothing on screen.
		if (accountsCenterBean == null) {
			return;
		}
		 
		// Only the first load refreshes these lists. An update keeps them, which is why onResume
		// can swap in a one-address list that survives later replies.
		if (!isUpdata) {
			this.balance = accountsCenterBean.balance;
			this.sendTimeList = accountsCenterBean.sendTimeList;
			this.addressList = accountsCenterBean.addressList;
			this.invoice_titles = accountsCenterBean.invoice_titles;
			this.notice = accountsCenterBean.notice;
			this.invoice_customers = accountsCenterBean.invoice_customers;
		}
		 
		// These values come from every reply, so the order layout, balance status and security
		// links always match the server's latest check.
		this.accountsCenterOrderList = accountsCenterBean.accoutsCenterOrderList;
		this.balancePaymentStatus = accountsCenterBean.balance_payment_status;
		this.userSecurityUrl = accountsCenterBean.user_security_url;
		this.forgot_payment_pwd_url = accountsCenterBean.forgot_payment_pwd_url;
		this.isVirtualProduct = accountsCenterBean.is_virtual_product;

		// The three flags pick visibility and row backgrounds at the end. The pay-type row is
		// shown unless the combined payment layout takes over, the gift row is wanted for
		// non-virtual products, and the balance row only for a non-zero balance.
		boolean isShowPayTypeLayout = true;
		boolean isShowGiftLayout = false;
		boolean isShowBlalanceLayout = false;
		// Both branches hide the gift card row here; isShowGiftLayout is the only thing that
		// differs, and it decides visibility in the block at the end.
		if (this.isVirtualProduct != null && this.isVirtualProduct.equals("1")) {
			giftCardLayout.setVisibility(View.GONE);
		} else {
			isShowGiftLayout = true;
			giftCardLayout.setVisibility(View.GONE);
		}
		
		// 分单类型
		showSplitType = accountsCenterBean.showSplitType;
		this.paynodeList = accountsCenterBean.payWays;
		this.discountsList = accountsCenterBean.discountsList;
		this.delivery = accountsCenterBean.deliverWay;
		
		// The delivery type id is only overwritten when the reply carries a delivery way, so an
		// earlier value is kept otherwise.
		if (this.delivery != null) {
			this.submit_deliverytypeid = delivery.value;
		}
		
		// 库存不足的商品列表
		this.stockoutSkuList = accountsCenterBean.stockoutList;
		
		// Price rows are drawn before the early returns below, so totals show even when there is
		// no address or every item is out of stock.
		this.adapterPublicInfo(accountsCenterBean);
		
		// A null balance or one that parses to zero hides the row and forces the flag to "0".
		// Example: balance "12.5" with the flag "1" shows "12.5元". A non-numeric balance would
		// throw NumberFormatException from parseFloat.
		if (this.balance != null && Float.parseFloat(balance) != 0) {
			if ("1".equals(submit_isusebalance)) {
				txtBalanceContent.setText(balance + "元");
			}
			balancePayLayout.setVisibility(View.VISIBLE);
			isShowBlalanceLayout = true;
			
		} else {
			submit_isusebalance = "0";
			balancePayLayout.setVisibility(View.GONE);
		}
		
		// With no address the method stops here: order rows, stockout tip, pay rows and isconfirm
		// are left as they were, and the add-address dialog opens.
		if (this.addressList == null || this.addressList.size() == 0) {
			this.processNoAddress();
			return;
		}

		// An address is chosen only while none has been submitted. The saved preference id is
		// matched first, and if nothing matched the first address is used and saved back as the
		// preference.
		if (this.submit_addressid == null || "".equals(submit_addressid)) {
			String preAddressId = ShareFileUtils.getString("useraddress_id", "");
			for (int i = 0; i < this.addressList.size(); i++) {
				if (preAddressId.equals(this.addressList.get(i).id)) {
					currentAddress = this.addressList.get(i);
					break;
				}
			}

			if (currentAddress == null || currentAddress.equals("")) {
				currentAddress = this.addressList.get(0);
				ShareFileUtils.setString("useraddress_id", currentAddress.id);
			}

			// Setting the id here means later replies skip this block and keep the current address
			// on screen.
			this.submit_addressid = currentAddress.id;

			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			txtUserName.setText("收货人：" + currentAddress.name);
			txtUserTel.setText(currentAddress.mobile);
			txtAddress.setText(currentAddress.province + currentAddress.city + currentAddress.area + currentAddress.detail);
		}

		// An empty order list means nothing can ship. The stockout tip and dialog are shown, and
		// the rest of the layout is skipped.
		if (this.accountsCenterOrderList == null || this.accountsCenterOrderList.size() == 0) {
			this.processAllStockout();
			return;
		}

		// 所有库存不足的商品
		if (this.stockoutSkuList != null && this.stockoutSkuList.size() > 0) {
			this.resetStockoutList();
			stockoutTip.setVisibility(View.VISIBLE);
		} else {
			this.stockoutList = null;
			stockoutTip.setVisibility(View.GONE);
		}

		// Discount rows are rebuilt from scratch on each reply; an empty list hides the box, and a
		// null list leaves it as it was.
		if (this.discountsList != null) {
			discountsInfo.removeAllViews();
			int length = discountsList.size();
			View itemView = null;
			TextView txtValue = null;
			if (length != 0) {
				discountsInfo.setVisibility(View.VISIBLE);

			} else {
				discountsInfo.setVisibility(View.GONE);
			}
			for (int i = 0; i < length; i++) {
				itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
				txtValue = (TextView) itemView.findViewById(R.id.txtValue);
				txtValue.setText(discountsList.get(i).discountsInfo);
				discountsInfo.addView(itemView);
			}

		}
		// 只生成一个订单（不分单）
		if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
			this.processNoSplit();
			
		}

		/** 此分支单 */
		if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
			splitOrderWithDifferentPay();// 把订单分为在线支付订单和其它支付订单
			// 高级组合支付
			if (orderPaymentMoney.size() > 0 && orderPaymentOnline.size() > 0) {
				processDifferentPaymentSplit();
				isShowPayTypeLayout = false;
			} else {
				processSamePaymentSplit();
			}
		}

		// Backgrounds follow which rows are visible, so the last visible row gets the bottom
		// shape. When neither gift nor balance shows, the pay-type row gets the all-corners shape.
		if (isShowPayTypeLayout) {
			payTypeLayout.setVisibility(View.VISIBLE);
            if (isShowGiftLayout && isShowBlalanceLayout) {
				
				giftCardLayout.setVisibility(View.VISIBLE);
				giftCardLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_bottom);

				balancePayLayout.setVisibility(View.VISIBLE);
				balancePayLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_middle);
				
			}else if (isShowGiftLayout && !isShowBlalanceLayout) {
				
				balancePayLayout.setVisibility(View.GONE);
				
				giftCardLayout.setVisibility(View.VISIBLE);
				giftCardLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_bottom);

			}else if (!isShowGiftLayout && isShowBlalanceLayout) {
				
				giftCardLayout.setVisibility(View.GONE);
				
				balancePayLayout.setVisibility(View.VISIBLE);
				balancePayLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_bottom);

			}else if (!isShowGiftLayout && !isShowBlalanceLayout) {
				
				giftCardLayout.setVisibility(View.GONE);
				balancePayLayout.setVisibility(View.GONE);
				
				payTypeLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_all);
			}
		
		} else {
			// In the combined layout the pay-type row is hidden and payment is chosen with the
			// three buttons. Only the balance row can still appear here, because every branch
			// hides the gift row.
			payTypeLayout.setVisibility(View.GONE);
            if (isShowGiftLayout && isShowBlalanceLayout) {
				
				
				giftCardLayout.setVisibility(View.GONE);
				giftCardLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_left_top);

				balancePayLayout.setVisibility(View.VISIBLE);
				balancePayLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_right_top);
				
			}else if (isShowGiftLayout && !isShowBlalanceLayout) {
				
				
				giftCardLayout.setVisibility(View.GONE);
				giftCardLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_top);
				
				balancePayLayout.setVisibility(View.GONE);
				
			}else if (!isShowGiftLayout && isShowBlalanceLayout) {
				
				giftCardLayout.setVisibility(View.GONE);
				
				balancePayLayout.setVisibility(View.VISIBLE);
				balancePayLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_top);

			}else if (!isShowGiftLayout && !isShowBlalanceLayout) {
				
				giftCardLayout.setVisibility(View.GONE);
				balancePayLayout.setVisibility(View.GONE);
				
				payTypeLayout.setBackgroundResource(R.anim.shopcar_product_list_selector_all);
			}
		
		}
		// Assigned last, so it is only refreshed when the reply passes the address and order
		// checks above.
		this.isconfirm = accountsCenterBean.isconfirm;
		 
	}

	/**
	 * Rebuilds both payment lists from the current orders. Orders whose payment_method_type is
	 * neither 1 nor 2 go into neither list and are not drawn in the combined layout.
	 */
	private void splitOrderWithDifferentPay() {
		int orderSize = 0;
		AccountsCenterOrderBean accountsCenterOrderBean = null;

		orderSize = this.accountsCenterOrderList.size();
		orderPaymentMoney.clear();
		orderPaymentOnline.clear();
		for (int i = 0; i < orderSize; i++) {
			accountsCenterOrderBean = this.accountsCenterOrderList.get(i);
			if (accountsCenterOrderBean.payment_method_type == 1) {
				orderPaymentMoney.add(accountsCenterOrderBean);
			} else if (accountsCenterOrderBean.payment_method_type == 2) {
				orderPaymentOnline.add(accountsCenterOrderBean);
			}
		}
	}

	/**
	 * Hides the single list and the plain order rows, then fills the combined panel.
	 */
	private void processDifferentPaymentSplit() {
		shopCarListView.setVisibility(View.GONE);
		orderListInfo.setVisibility(View.GONE);
		linDeffentPay.setVisibility(View.VISIBLE);// 高级组合支付布局
		adapterDifferentPaymentOrder();// 高级组合支付布局
	}

	/**
	 * Same payment for all orders: plain numbered order rows, with the combined panel hidden.
	 */
	private void processSamePaymentSplit() {
		linDeffentPay.setVisibility(View.GONE);
		shopCarListView.setVisibility(View.GONE);
		orderListInfo.setVisibility(View.VISIBLE);
		this.adapterSamePaymentOrder();
	}

	/**
	 * Draws five key/value rows: goods total, freight, gift card offset, balance offset and the
	 * bold amount to pay. The amount to pay is also copied to the bottom bar. Existing rows are
	 * removed first, so repeated replies do not stack.
	 */
	public void adapterPublicInfo(AccountsCenterBean accountsCenterBean) {
		priceInfo.setVisibility(View.VISIBLE);
		priceInfo.removeAllViews();
		priceInfo.setBackgroundResource(R.anim.account_center_product_list_bg_top_bottom);

		View priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		TextView txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		TextView txtValue = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey.setText("商品金额总计：");
		txtValue.setText("￥" + accountsCenterBean.price + "元");
		priceInfo.addView(priceView);

		priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		txtValue = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey.setText("运费：");
		txtValue.setText("￥" + accountsCenterBean.freight + "元");
		priceInfo.addView(priceView);

		priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		txtValue = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey.setText("礼品卡冲抵：");
		txtValue.setText("￥" + accountsCenterBean.giftcartAmount + "元");
		priceInfo.addView(priceView);

		priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		txtValue = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey.setText("账户余额冲抵：");
		txtValue.setText("￥" + accountsCenterBean.balanceAmount + "元");
		priceInfo.addView(priceView);

		priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		txtValue = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey.setText("您总共需要为订单支付：");
		txtValue.setText("￥" + accountsCenterBean.payPrice + "元");
		txtValue.setTypeface(Typeface.DEFAULT_BOLD);
		priceInfo.addView(priceView);

		txtTotalPrice.setText("￥" + accountsCenterBean.payPrice);
	}

	/**
	 * 把不同配送时间的订单生成格式Item
	 */
	private void adapterSamePaymentOrder() {
		// 为每种配送方式生成Item
		int orderSize = 0;
		// One row per order, numbered from 1 in server order. Each order's items are also
		// collected into normalListForSplit for later sku strings.
		AccountsCenterOrderBean sccountsCenterOrderBean = null;

		orderSize = this.accountsCenterOrderList.size();
		orderListInfo.removeAllViews();

		normalListForSplit = new ArrayList<ShopcarLocalBean>();
		for (int i = 0; i < orderSize; i++) {
			sccountsCenterOrderBean = this.accountsCenterOrderList.get(i);
			// resetNormalList gives fresh copies with the server amounts, so the intent's cart
			// list keeps its original counts.
			normalListForSplit.addAll(this.resetNormalList(sccountsCenterOrderBean.skuList));// 收集

			// =================================生成Item===============================
			final AccountsCenterOrderBean accountsCenterOrderBean = sccountsCenterOrderBean;
			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item,
					null);
			TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId);
			txtOrderId.setText("订单" + (i + 1) + "：");
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);

			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			// Delivery text: with minDay "2" and maxDay "5" it reads as a 2-5 day range. When
			// minDay is "0" or equals maxDay, only maxDay is shown.
			if (!yUtils.getEmptyString(sccountsCenterOrderBean.minDay).equals(sccountsCenterOrderBean.maxDay)
					&& !"0".equals(sccountsCenterOrderBean.minDay)) {
				txtOrderContent.setText(sccountsCenterOrderBean.storeHouse + "发货后" + sccountsCenterOrderBean.minDay + "-"
						+ sccountsCenterOrderBean.maxDay + "天内送达");
			} else {
				txtOrderContent.setText(sccountsCenterOrderBean.storeHouse + "发货后" + sccountsCenterOrderBean.maxDay + "天内送达");
			}
			TextView txtOrderPrice = (TextView) orderListItemView.findViewById(R.id.txtOrderPrice);
			txtOrderPrice.setText("¥" + sccountsCenterOrderBean.totalPrice);
			// The final copy pins this iteration's order. The click rebuilds that order's item
			// list and opens the order detail page with the order bean.
			itemBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(accountsCenterOrderBean.skuList);
					Intent intent = new Intent();
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", (Serializable) accountsCenterOrderBean);
					startActivity(intent, "SplitOrderActivity", true);
				}
			});
			orderListInfo.addView(orderListItemView);
		}
	}

	/**
	 * 把不同配送支付时间的订单生成格式Item 针对高级组合支付
	 */
	private void adapterDifferentPaymentOrder() {
		AccountsCenterOrderBean accountsCenterOrderBean = null;
		// The cash-side and online lists are built separately so the online checkbox can drop or
		// restore online items without a new layout pass.
		normalListForSplitPayMoney = new ArrayList<ShopcarLocalBean>();// 货到付款,POS刷卡
		normalListForSplitPayOnline = new ArrayList<ShopcarLocalBean>();// 线上订单
		normalListForSplit = new ArrayList<ShopcarLocalBean>();
		int orderPaymentMoneySize = orderPaymentMoney.size();
		int orderPaymentOnlineSize = orderPaymentOnline.size();

		linOrderPayMoney.removeAllViews();
		linOrderPayOnline.removeAllViews();

		// Cash-side orders are numbered 1 to m, with the same row layout and click behaviour as
		// adapterSamePaymentOrder.
		for (int i = 0; i < orderPaymentMoneySize; i++) {
			accountsCenterOrderBean = orderPaymentMoney.get(i);
			normalListForSplitPayMoney.addAll(resetNormalList(accountsCenterOrderBean.skuList));// 收集
			// =================================生成Item===============================
			final AccountsCenterOrderBean accountsCenterOrderBeanTemp = accountsCenterOrderBean;
			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item,
					null);
			TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId);
			txtOrderId.setText("订单" + (i + 1) + "：");
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);

			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			if (!yUtils.getEmptyString(accountsCenterOrderBean.minDay).equals(accountsCenterOrderBean.maxDay)
					&& !"0".equals(accountsCenterOrderBean.minDay)) {
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.minDay + "-"
						+ accountsCenterOrderBean.maxDay + "天内送达");
			} else {
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.maxDay + "天内送达");
			}
			TextView txtOrderPrice = (TextView) orderListItemView.findViewById(R.id.txtOrderPrice);
			txtOrderPrice.setText("¥" + accountsCenterOrderBean.totalPrice);
			itemBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(accountsCenterOrderBeanTemp.skuList);
					Intent intent = new Intent();
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", (Serializable) accountsCenterOrderBeanTemp);
					startActivity(intent, "SplitOrderActivity", true);
				}
			});
			linOrderPayMoney.addView(orderListItemView);
		}

		for (int i = 0; i < orderPaymentOnlineSize; i++) {
			accountsCenterOrderBean = orderPaymentOnline.get(i);
			normalListForSplitPayOnline.addAll(resetNormalList(accountsCenterOrderBean.skuList));// 收集

			// =================================生成Item===============================
			final AccountsCenterOrderBean accountsCenterOrderBeanTemp = accountsCenterOrderBean;
			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item,
					null);
			TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId);
			// Online orders continue the numbering after the cash-side ones. Example: with 2
			// cash-side orders, the first online order is labelled 3.
			txtOrderId.setText("订单" + (orderPaymentMoneySize + i + 1) + "：");
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);

			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			if (!yUtils.getEmptyString(accountsCenterOrderBean.minDay).equals(accountsCenterOrderBean.maxDay)
					&& !"0".equals(accountsCenterOrderBean.minDay)) {
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.minDay + "-"
						+ accountsCenterOrderBean.maxDay + "天内送达");
			} else {
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.maxDay + "天内送达");
			}
			TextView txtOrderPrice = (TextView) orderListItemView.findViewById(R.id.txtOrderPrice);
			txtOrderPrice.setText("¥" + accountsCenterOrderBean.totalPrice);
			itemBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(accountsCenterOrderBeanTemp.skuList);
					Intent intent = new Intent();
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", (Serializable) accountsCenterOrderBeanTemp);
					startActivity(intent, "SplitOrderActivity", true);
				}
			});
			linOrderPayOnline.addView(orderListItemView);
		}

		// The full sku list starts as cash-side items followed by online items; the online
		// checkbox later reorders or trims it.
		normalListForSplit.addAll(normalListForSplitPayMoney);// 收集
		normalListForSplit.addAll(normalListForSplitPayOnline);// 收集

		/** 初始化 接收 / 处理 ： 针对不同支付时间分单的 支付 控制 */
		this.initPaynodWhenSpit();
		/** 注册事件：线上支付订单的勾选与展开按钮控制 */
		this.handlePaymentTypeOnline();

	}

	/**
	 * 初始化 接收 / 处理 ：针对选分单的 支付 控制
	 */
	private void initPaynodWhenSpit() {
		// With no payment chosen yet, the first pay node's value becomes the default. This reads
		// paynodeList before the null check below.
		if (submit_cashtype == null || submit_cashtype.length() == 0) {
			submit_cashtype = paynodeList.get(0).value;
		}

		// Each button only sets its code and repaints. No request is sent, so the totals on screen
		// do not change with the choice.
		txtPayMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit_cashtype = "1";
				refreshPayNode();
			}
		});

		txtPayPOS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit_cashtype = "2";
				refreshPayNode();
			}
		});

		txtPayOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit_cashtype = "5";
				refreshPayNode();
			}
		});

		int paynodeSize = 0;
		PaynodeBean paynodeBean = null;
		// Buttons are made visible only for the codes the server offers; codes other than 1, 2 and
		// 5 get no button.
		if (paynodeList != null) {
			paynodeSize = paynodeList.size();
			for (int i = 0; i < paynodeSize; i++) {
				paynodeBean = paynodeList.get(i);
				if (paynodeBean.value.equals("1")) {
					txtPayMoney.setVisibility(View.VISIBLE);
				} else if (paynodeBean.value.equals("2")) {
					txtPayPOS.setVisibility(View.VISIBLE);
				} else if (paynodeBean.value.equals("5")) {
					txtPayOnline.setVisibility(View.VISIBLE);
				}
			}

			refreshPayNode();
		}
	}

	/**
	 * 在UI都已经封装好的的时候 根据ID 刷新 默认UI
	 */
	private void refreshPayNode() {
		// Exactly one of the three buttons is painted green with white text, and the other two get
		// the grey 0x777777 text. A code outside 1, 2 and 5 leaves the colours as they were.
		if (submit_cashtype.equals("1")) {// 货到付现
			txtPayMoney.setBackgroundResource(R.drawable.button_green);
			txtPayPOS.setBackgroundResource(R.drawable.choose_button);
			txtPayOnline.setBackgroundResource(R.drawable.choose_button);
			txtPayMoney.setTextColor(Color.WHITE);
			txtPayPOS.setTextColor(Color.rgb(0x77, 0x77, 0x77));
			txtPayOnline.setTextColor(Color.rgb(0x77, 0x77, 0x77));
		} else if (submit_cashtype.equals("2")) {// 刷卡
			txtPayPOS.setBackgroundResource(R.drawable.button_green);
			txtPayMoney.setBackgroundResource(R.drawable.choose_button);
			txtPayOnline.setBackgroundResource(R.drawable.choose_button);
			txtPayPOS.setTextColor(Color.WHITE);
			txtPayMoney.setTextColor(Color.rgb(0x77, 0x77, 0x77));
			txtPayOnline.setTextColor(Color.rgb(0x77, 0x77, 0x77));
		} else if (submit_cashtype.equals("5")) {// 在线支付
			txtPayOnline.setBackgroundResource(R.drawable.button_green);
			txtPayPOS.setBackgroundResource(R.drawable.choose_button);
			txtPayMoney.setBackgroundResource(R.drawable.choose_button);
			txtPayOnline.setTextColor(Color.WHITE);
			txtPayPOS.setTextColor(Color.rgb(0x77, 0x77, 0x77));
			txtPayMoney.setTextColor(Color.rgb(0x77, 0x77, 0x77));
		}
	}

	/**
	 * 注册事件：线上支付订单的勾选与展开按钮控制
	 */
	private void handlePaymentTypeOnline() {
		// Toggles whether online orders are included. Unchecking rebuilds normalListForSplit from
		// the cash-side items only and re-checks the cart. Rechecking restores both groups and
		// re-checks again.
		balanceSwitchLayoutPayOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Unchecking also collapses the online rows and shows the expand arrow, so the
				// user can still look at them.
				if (isCheckedPayOnline) {
					// 取消勾选：只保留非线上支付的订单
					isCheckedPayOnline = false;
					isExpandPayOnline = false;
					linOrderPayOnline.setVisibility(View.GONE);
					balancePayCheckPayOnline.setVisibility(View.GONE);
					txtPayOnline2.setVisibility(View.GONE);
					img_expand_payonline.setVisibility(View.VISIBLE);
					img_expand_payonline.setBackgroundResource(R.drawable.category_group_arrow_down);
					// normalListForSplit is cleared and refilled in place because submit, balance
					// and gift card actions all read it for the sku string.
					normalListForSplit.clear();
					normalListForSplit.addAll(normalListForSplitPayMoney);
					processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
				} else {
					// 重新勾选：包含全部订单
					isCheckedPayOnline = true;
					isExpandPayOnline = true;
					linOrderPayOnline.setVisibility(View.VISIBLE);
					balancePayCheckPayOnline.setVisibility(View.VISIBLE);
					txtPayOnline2.setVisibility(View.VISIBLE);
					img_expand_payonline.setVisibility(View.GONE);
					normalListForSplit.clear();
					normalListForSplit.addAll(normalListForSplitPayMoney);
					normalListForSplit.addAll(normalListForSplitPayOnline);
					processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
				}
			}
		});
		
		
		// Only shows or hides the online rows and flips the arrow. The checkbox state and the sku
		// list stay as they are.
		img_expand_payonline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isExpandPayOnline) {
					isExpandPayOnline = false;
					linOrderPayOnline.setVisibility(View.GONE);
					img_expand_payonline.setBackgroundResource(R.drawable.category_group_arrow_down);

				} else {
					isExpandPayOnline = true;
					linOrderPayOnline.setVisibility(View.VISIBLE);
					img_expand_payonline.setBackgroundResource(R.drawable.category_group_arrow_up);
				}
			}
		});
	}

	/**
	 * Called when the reply has no orders; the dialog offers the home page or going back.
	 */
	private void processAllStockout() {
		stockoutTip.setVisibility(View.VISIBLE);
		this.showStockOutDialog();
	}

	/**
	 * Hides the address card and stockout tip, shows the no-address label, and asks the user to
	 * add an address.
	 */
	private void processNoAddress() {
		addressLayout.setVisibility(View.GONE);
		noAddressLabel.setVisibility(View.VISIBLE);
		stockoutTip.setVisibility(View.GONE);
		this.showAddAddressDialog();
	}

	/**
	 * // 只有一个订单的布局
	 */
	private void processNoSplit() {
		// Single-order layout: the item list is shown, and both multi-order panels are hidden.
		shopCarListView.setVisibility(View.VISIBLE);
		orderListInfo.setVisibility(View.GONE);
		linDeffentPay.setVisibility(View.GONE);

		if (this.accountsCenterOrderList == null || this.accountsCenterOrderList.size() == 0) {
			return;
		}

		// The list built here is both the adapter's data and the sku source for later requests
		// while one order exists.
		this.normalList = this.resetNormalList(this.accountsCenterOrderList.get(0).skuList);
		this.accountsCenterAdapter = new AccountsCenterAdapter(this, this.normalList);
		this.shopCarListView.setAdapter(this.accountsCenterAdapter);
		// The list's height is set from its children, so all items show inside the page's
		// scrolling layout.
		MeasureViewHeightUtils.setListViewHeightBasedOnChildren(shopCarListView);
	}

	private ArrayList<ShopcarLocalBean> resetStockoutList() {
		// Works like resetNormalList but copies fewer fields (no ref or promotion data) and stores
		// its result in stockoutList. Every matching cart line takes the server's amount.
		this.stockoutList = new ArrayList<ShopcarLocalBean>();
		ShopcarLocalBean shoppingItemBean = null;
		ShopcarLocalBean shopcarLocalBeanPrev = null;
		int lengthShopCar = this.shopCarListFromPrevList.size();
		ArrayList<ShopcarLocalBean> stockoutShopping = new ArrayList<ShopcarLocalBean>();
		for (int i = 0; i < lengthShopCar; i++) {
			shoppingItemBean = new ShopcarLocalBean();
			shopcarLocalBeanPrev = this.shopCarListFromPrevList.get(i);

			shoppingItemBean.buyCount = shopcarLocalBeanPrev.buyCount;
			shoppingItemBean.sku = shopcarLocalBeanPrev.sku;
			shoppingItemBean.size = shopcarLocalBeanPrev.size;
			shoppingItemBean.productId = shopcarLocalBeanPrev.productId;
			shoppingItemBean.productName = shopcarLocalBeanPrev.productName;

			shoppingItemBean.price = shopcarLocalBeanPrev.price;
			shoppingItemBean.imagePath = shopcarLocalBeanPrev.imagePath;
			shoppingItemBean.imageName = shopcarLocalBeanPrev.imageName;
			shoppingItemBean.colorName = shopcarLocalBeanPrev.colorName;

			stockoutShopping.add(shoppingItemBean);
		}

		// Nested loops match skus; a cart sku listed twice in the cart is added twice. Each call
		// creates fresh copies, so repeat calls never change the intent's list.
		int lengthStockout = stockoutSkuList.size();
		for (int i = 0; i < lengthStockout; i++) {
			for (int j = 0; j < lengthShopCar; j++) {
				if (stockoutSkuList.get(i).sku.equals(stockoutShopping.get(j).sku)) {
					stockoutShopping.get(j).buyCount = stockoutSkuList.get(i).amount;
					stockoutList.add(stockoutShopping.get(j));
				}
			}
		}

		return stockoutList;
	}

	/**
	 * Turns the server's sku/amount pairs into full cart items, copying details from the intent's
	 * cart. An empty server list gives an empty result.
	 */
	private ArrayList<ShopcarLocalBean> resetNormalList(ArrayList<SkuAmountBean> normalSkuAmountList) {
		ArrayList<ShopcarLocalBean> dataList = new ArrayList<ShopcarLocalBean>();

		ShopcarLocalBean shoppingItemBean = null, shopcarLocalBeanPrev = null;
		int lengthShopCar = this.shopCarListFromPrevList.size();
		ArrayList<ShopcarLocalBean> normalShopping = new ArrayList<ShopcarLocalBean>();
		// Each cart line is copied into a new bean, so setting buyCount below never changes
		// shopCarListFromPrevList.
		for (int i = 0; i < lengthShopCar; i++) {
			shoppingItemBean = new ShopcarLocalBean();
			shopcarLocalBeanPrev = this.shopCarListFromPrevList.get(i);

			shoppingItemBean.buyCount = shopcarLocalBeanPrev.buyCount;
			shoppingItemBean.sku = shopcarLocalBeanPrev.sku;
			shoppingItemBean.ref = shopcarLocalBeanPrev.ref;
			shoppingItemBean.size = shopcarLocalBeanPrev.size;
			shoppingItemBean.productId = shopcarLocalBeanPrev.productId;
			shoppingItemBean.productName = shopcarLocalBeanPrev.productName;

			shoppingItemBean.price = shopcarLocalBeanPrev.price;
			shoppingItemBean.imagePath = shopcarLocalBeanPrev.imagePath;
			shoppingItemBean.imageName = shopcarLocalBeanPrev.imageName;
			shoppingItemBean.colorName = shopcarLocalBeanPrev.colorName;

			shoppingItemBean.product_type = shopcarLocalBeanPrev.product_type;
			shoppingItemBean.present_type = shopcarLocalBeanPrev.present_type;
			shoppingItemBean.promotee_id = shopcarLocalBeanPrev.promotee_id;
			shoppingItemBean.promotee_idx = shopcarLocalBeanPrev.promotee_idx;

			shoppingItemBean.product_type = shopcarLocalBeanPrev.product_type;
			shoppingItemBean.present_type = shopcarLocalBeanPrev.present_type;

			normalShopping.add(shoppingItemBean);
		}

		// The result follows the server list's order, and skus missing from the cart are dropped.
		// Example: cart [A x3, B x1] with server [B 1, A 2] gives [B x1, A x2].
		int lengthOrder = normalSkuAmountList.size();
		for (int i = 0; i < lengthOrder; i++) {
			for (int j = 0; j < lengthShopCar; j++) {
				if (normalSkuAmountList.get(i).sku.equals(normalShopping.get(j).sku)) {
					normalShopping.get(j).buyCount = normalSkuAmountList.get(i).amount;
					dataList.add(normalShopping.get(j));
				}
			}
		}
		return dataList;
	}

	@Override
	public void refresh(Object... param) {
		// Only the single-order adapter is refreshed; before it exists the call does nothing.
		if (this.accountsCenterAdapter != null) {
			this.accountsCenterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		invoiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The invoice page opens only when the first reply gave both invoice titles and
				// customer types. Its result comes back as code 101 in onResume.
				if (invoice_titles == null || invoice_titles.length() == 0 || invoice_customers == null
						|| invoice_customers.length() == 0) {
					Toast.makeText(SecondkillAccountsCenterActivity.this, "发票内容为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("submit_invoicetitle", yUtils.getEmptyString(submit_invoicetitle));
				intent.putExtra("submit_comment", yUtils.getEmptyString(submit_comment));
				intent.putExtra("submit_isinvoice", yUtils.getEmptyString(submit_isinvoice));
				intent.putExtra("submit_invoicetype", yUtils.getEmptyString(submit_invoicetype));
				intent.putExtra("submit_invoicecustomer", yUtils.getEmptyString(submit_invoicecustomer));
				intent.putExtra("submit_invoicetaxno", yUtils.getEmptyString(submit_invoicetaxno));
				intent.putExtra("invoice_titles", invoice_titles);
				intent.putExtra("notice", notice);
				intent.putExtra("invoice_customers", invoice_customers);
				SecondkillAccountsCenterActivity.this.startActivity(intent, "InvoiceActivity", true);
			}
		});

		remarkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("submit_comment", yUtils.getEmptyString(submit_comment));
				SecondkillAccountsCenterActivity.this.startActivity(intent, "RemarkActivity", true);
			}
		});

		balancePayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the balance off: status "1" opens the password page with the current order
				// inputs, and any other status opens the security web page. With the balance on,
				// it is switched off and the cart is re-checked.
				if ("0".equals(submit_isusebalance)) {
					if (balancePaymentStatus.equals("1")) {
						submit_isusebalance = "1";
						String sku = "";

						// The sku list follows the order count, as with every other request from
						// this screen.
						if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
							sku = setNetrSkuStr(normalList);
						} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
							sku = setNetrSkuStr(normalListForSplit);
						}

						Intent intent = new Intent();
						intent.putExtra("submit_addressid", submit_addressid);
						intent.putExtra("submit_cashtype", submit_cashtype);
						intent.putExtra("submit_deliverytime", submit_deliverytime);
						intent.putExtra("submit_isusebalance", submit_isusebalance);
						intent.putExtra("submit_splittype", submit_splittype);

						intent.putExtra("submit_isusegiftcard", submit_isusegiftcard);
						intent.putExtra("submit_giftcardid", submit_giftcardid);
						intent.putExtra("submit_giftcardpwd", submit_giftcardpwd);
						intent.putExtra("onlyCod", onlyCod);

						intent.putExtra("balance", balance);
						intent.putExtra("forgotpassword", forgot_payment_pwd_url);
						intent.putExtra("sku", sku);
						intent.putExtra("fromPage", "AccountsCenterActivity");

						// The password page returns result code 104 with a password and a reply,
						// which onResume applies directly without a new request.
						SecondkillAccountsCenterActivity.this.startActivity(intent, "BalancePayPasswordActivity", true);
					} else {
						// Marks that the user went to set up a payment password, so code 104 with
						// no password still triggers a re-check on return.
						isbalanceUpdata = true;
						Intent intent = new Intent();
						intent.putExtra("url", userSecurityUrl);
						intent.putExtra("isBalancePassword", true);
						startActivity(intent, "WebViewActivity", true);
					}
				} else {
					// Switching the balance off clears the stored password and the shown amount
					// before the re-check, so the request no longer carries either.
					submit_isusebalance = "0";
					balancePassword = "";
					txtBalanceContent.setText("");

					if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
						processShopCarUpdate(setNetrSkuStr(normalList), 0);
					} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
						processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
					}
				}
			}
		});

		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SecondkillAccountsCenterActivity.this, "Click_AccountCenter_SubMitOrder");
				// When the last reply asked for confirmation, the dialog submits. Otherwise the
				// sku list matching the order count goes straight to submitOrder; with no orders,
				// nothing happens.
				if (isconfirm == 1) {
					displayConfirmDialog();
				} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
					submitOrder(setNetrSkuStr(normalList));
				} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
					submitOrder(setNetrSkuStr(normalListForSplit));
				}
			}
		});

		// Opens the stockout page with stockoutList, which is null when the last reply reported no
		// stockout.
		stockoutTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("orderListItemData", stockoutList);
				startActivity(intent, "ShopCarStockoutActivity", true);
			}
		});

		// The address row opens address management, and the address card opens the address list
		// with the current address. Both return through result code 100.
		addressItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				SecondkillAccountsCenterActivity.this.startActivity(intent, "AddressManagerActivity", true);
			}
		});

		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("currentAddress", currentAddress);
				intent.putExtra("fromPage", "AccountsCenterActivity");
				SecondkillAccountsCenterActivity.this.startActivity(intent, "AddressListActivity", true);
			}
		});

		payTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPayTypeDialog();
			}
		});

		sendTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSendTimeDialog();
			}
		});

		// Passes the current sku string, address and balance flag, so the gift card page can check
		// against this checkout. Its result comes back as code 102.
		giftCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromeAccountsCenter", true);
				if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
					intent.putExtra("sku", setNetrSkuStr(normalList));
				} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
					intent.putExtra("sku", setNetrSkuStr(normalListForSplit));
				}

				intent.putExtra("addressid", submit_addressid);
				intent.putExtra("isusebalance", submit_isusebalance);
				intent.putExtra("giftNumber", submit_giftcardid);

				SecondkillAccountsCenterActivity.this.startActivity(intent, "GiftCardActivity", true);
			}
		});
	}

	/**
	 * Builds the cart string. Each item is "sku|count|ref|", and items are joined with "$".
	 * Example: [A x2 ref r1, B x1 ref r2] gives "A|2|r1|$B|1|r2|". A null list gives an empty
	 * string.
	 */
	private String setNetrSkuStr(ArrayList<ShopcarLocalBean> shopcarList) {
		StringBuffer skuStr = new StringBuffer("");
		if (shopcarList == null) {
			return skuStr.toString();
		}
		int length = shopcarList.size();
		int separatorNum = length - 1;
		ShopcarLocalBean shoppingItemBean = null;
		boolean isAddDao = true;
		for (int i = 0; i < length; i++) {
			isAddDao = true;
			shoppingItemBean = shopcarList.get(i);
			// Product type "3" is written only with present_type "1", adding the type and
			// promotion id and index, as in "G|1|r3|3|p7|0|". Other type-3 items are skipped.
			if ("3".equals(shoppingItemBean.product_type)) {
				if ("1".equals(shoppingItemBean.present_type)) {
					skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").append(
							shoppingItemBean.ref).append("|").append("3").append("|").append(
							shoppingItemBean.promotee_id).append("|").append(shoppingItemBean.promotee_idx).append("|");
				} else {
					isAddDao = false;
				}
			} else {
				skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").append(
						shoppingItemBean.ref).append("|");
			}
			// The "$" goes after every written item except the last index. A skipped item adds no
			// separator of its own, but the one written after the item before it stays.
			if (i != separatorNum) {
				if (isAddDao) {
					skuStr.append("$");
				}
			}
		}

		return skuStr.toString();
	}

	private void submitOrder(String skuString) {
		// Delivery time is checked before payment, so the delivery prompt wins when both are
		// missing.
		if (this.submit_deliverytime.length() == 0) {
			Toast.makeText(this, "请选择送货时间", Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.submit_cashtype.length() == 0) {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			return;
		}

		// Keys are disabled along with the progress dialog, so the order cannot be sent twice
		// while the request runs.
		super.showProgressDialogAndDisableKey();

		// The createorder arguments are positional: product and kill ids, user, sku string,
		// address, delivery time, payment code, balance flag, split type, comment, invoice type
		// and title, gift card id and password, delivery type id, onlyCod, invoice customer, tax
		// number and balance password.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_createorder,
				yUtils.getEmptyString(preProductId), yUtils.getEmptyString(preKillId),
				ShareFileUtils.getString("userId", ""), skuString, this.submit_addressid,
				yUtils.getEmptyString(this.submit_deliverytime),

				yUtils.getEmptyString(this.submit_cashtype),
				yUtils.getEmptyString(this.submit_isusebalance),
				yUtils.getEmptyString(this.submit_splittype),

				yUtils.getEmptyString(this.submit_comment),
				yUtils.getEmptyString(this.submit_invoicetype),
				yUtils.getEmptyString(this.submit_invoicetitle),
				yUtils.getEmptyString(this.submit_giftcardid),

				yUtils.getEmptyString(this.submit_giftcardpwd),
				yUtils.getEmptyString(this.submit_deliverytypeid), this.onlyCod,
				yUtils.getEmptyString(this.submit_invoicecustomer),
				yUtils.getEmptyString(this.submit_invoicetaxno), this.balancePassword);
		requestBean.pageName = "SecondkillAccountsCenterActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				// The result page gets the delivery name (empty without a delivery way), the
				// payment code and the created orders.
				Intent intent = new Intent();
				if (delivery != null) {
					intent.putExtra("delivery", delivery.name);
				} else {
					intent.putExtra("delivery", "");
				}

				// The reply is the created order list; its size gives the number of conversion log
				// entries below.
				ArrayList<OrderBean> orderList = (ArrayList<OrderBean>) params[0];
				intent.putExtra("cashtype", yUtils.getEmptyString(submit_cashtype));
				intent.putExtra("orderList", orderList);

				int tempLength = orderList.size();
				// One log entry per created order, using the page pair that matches how the
				// checkout was entered.
				if ("panic".equals(pageName)) {
					for (int i = 0; i < tempLength; i++) {
						ActionLogUtils.finishChangeRate(R.string.panicbuyaccountscenterpage, R.string.submitorderokpage,
								orderList.get(i).id);
					}
				} else if ("second".equals(pageName)) {
					for (int i = 0; i < tempLength; i++) {
						ActionLogUtils.finishChangeRate(R.string.secondkillaccountscenterpage,
								R.string.submitorderokpage, orderList.get(i).id);
					}
				}

				ActionLogUtils.clearConnectedREF();

				intent.putExtra("frompage", "AccountsCenterOkActivity");
				SecondkillAccountsCenterActivity.this.startActivity(intent, "AccountsCenterOkActivity", true);

				// Finishing removes the checkout from the back stack, so going back cannot reach a
				// submitted checkout.
				SecondkillAccountsCenterActivity.this.finish();
			}

		});
	}

	/**
	 * Confirm opens address management, whose result comes back as code 100. Cancel leaves the
	 * checkout via backPage.
	 */
	private void showAddAddressDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText("请添加收货地址");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				SecondkillAccountsCenterActivity.this.startActivity(intent, "AddressManagerActivity", true);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				SecondkillAccountsCenterActivity.this.backPage();
			}
		});

	}

	/**
	 * All items are out of stock: confirm opens the home page, and cancel leaves the checkout.
	 */
	private void showStockOutDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText("您购买的商品全部缺货,请购买其它商品！");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				startActivity(intent, "HomeActivity", false);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				SecondkillAccountsCenterActivity.this.backPage();
			}
		});

	}

	/**
	 * Lists the server's pay nodes with a check on the current code, and the last row hides its
	 * divider line. The dialog root's tag holds the shown check image, so a click can hide the old
	 * one before showing the new one.
	 */
	private void initPayTypeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);

		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("支付方式");

		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if (paynodeList != null) {
			final int paynodeSize = paynodeList.size();
			for (int i = 0; i < paynodeSize; i++) {
				final PaynodeBean paynodeBean = paynodeList.get(i);
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				if (paynodeSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}

				txtPayTypeValue.setText(paynodeList.get(i).name);
				if (submit_cashtype != null && paynodeList.get(i).value.equals(submit_cashtype)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);
				}

				// Selecting a row updates the label and submit_cashtype only; no re-check is sent,
				// so the totals stay as they were.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						Object object = view.getTag();
						if (object != null) {
							View currentView = (View) object;
							currentView.setVisibility(View.GONE);
						}

						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtPayType.setText(paynodeBean.name);
						submit_cashtype = paynodeBean.value;
					}
				});

				payTypeList.addView(itemView);
			}
		}

	}

	/**
	 * Same row pattern as the pay-type dialog, built from the first load's send times. The check
	 * mark is matched by id against submit_deliverytime.
	 */
	private void initSendTimeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);

		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("送货时间");

		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if (sendTimeList != null) {
			final int sendTimeSize = sendTimeList.size();
			for (int i = 0; i < sendTimeSize; i++) {
				final SendTimeBean sendTimeBean = sendTimeList.get(i);
				View itemView = flater.inflate(R.layout.send_time, null);
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(sendTimeList.get(i).description);

				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				if (sendTimeSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}

				if (submit_deliverytime != null && sendTimeList.get(i).id.equals(submit_deliverytime)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);
				}

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object object = view.getTag();
						if (object != null) {
							View currentView = (View) object;
							currentView.setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);

						// The chosen id is what submitOrder requires to be non-empty before it
						// sends.
						txtSendTime.setText(sendTimeBean.description);
						submit_deliverytime = sendTimeBean.id;
						dialog.cancel();
					}
				});

				payTypeList.addView(itemView);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "Display_AccountCenter");
		// Reads the static bridge that sub-screens fill. Code 100 is an address, 101 invoice data,
		// 102 a gift card, 104 a balance password and 105 a remark. This runs on every resume,
		// including the first one after onCreate.
		if (AccountCenterDataBridge.resultCode == 100) {
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);

			// Fields are copied into a new bean, so the address on screen does not depend on the
			// bridge's bean after it is cleared.
			currentAddress = new AddressBean();
			currentAddress.id = AccountCenterDataBridge.addressBean.id;
			currentAddress.name = AccountCenterDataBridge.addressBean.name;
			currentAddress.mobile = AccountCenterDataBridge.addressBean.mobile;
			currentAddress.province = AccountCenterDataBridge.addressBean.province;
			currentAddress.city = AccountCenterDataBridge.addressBean.city;
			currentAddress.area = AccountCenterDataBridge.addressBean.area;
			currentAddress.detail = AccountCenterDataBridge.addressBean.detail;
			currentAddress.zip = AccountCenterDataBridge.addressBean.zip;

			txtUserName.setText("收货人：" + currentAddress.name);
			txtUserTel.setText(currentAddress.mobile);
			txtAddress.setText(AccountCenterDataBridge.addressBean.province
					+ AccountCenterDataBridge.addressBean.city + AccountCenterDataBridge.addressBean.area
					+ AccountCenterDataBridge.addressBean.detail);

			this.submit_addressid = currentAddress.id;

			// A one-entry list stands in for the addresses, because update replies never refresh
			// addressList. This keeps proccessInit out of the no-address branch. The id is also
			// saved as the preference.
			addressList = new ArrayList<AddressBean>();
			this.addressList.add(currentAddress);
			ShareFileUtils.setString("useraddress_id", submit_addressid);

			// Re-checks with the sku list matching the order count. With no orders yet, the whole
			// original cart is sent.
			if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
				processShopCarUpdate(setNetrSkuStr(normalList), 0);
			} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
				processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
			} else {
				processShopCarUpdate(setNetrSkuStr(shopCarListFromPrevList), 0);
			}

		} else if (AccountCenterDataBridge.resultCode == 101) {
			// Invoice and comment fields are stored for createorder, and only the title is shown
			// on screen.
			submit_invoicetitle = AccountCenterDataBridge.submit_invoicetitle;
			submit_comment = AccountCenterDataBridge.submit_comment;
			submit_invoicetype = AccountCenterDataBridge.submit_invoicetype;
			submit_isinvoice = AccountCenterDataBridge.submit_isinvoice;
			submit_invoicecustomer = AccountCenterDataBridge.submit_cstmtype;
			submit_invoicetaxno = AccountCenterDataBridge.submit_taxid;

			txtInvoice.setText(submit_invoicetitle);

		} else if (AccountCenterDataBridge.resultCode == 102) {
			submit_giftcardid = AccountCenterDataBridge.submit_giftcardid;
			submit_giftcardpwd = AccountCenterDataBridge.submit_giftcardpwd;
			// A missing id or password turns the gift card off with a toast. Either way the cart
			// is re-checked, so totals reflect the gift card state.
			if (submit_giftcardid == null || "".equals(submit_giftcardid) || submit_giftcardpwd == null
					|| "".equals(submit_giftcardpwd)) {
				submit_isusegiftcard = "0";
				Toast.makeText(this, "礼品卡不能使用", Toast.LENGTH_SHORT).show();
			} else {
				submit_isusegiftcard = "1";
				txtGiftContent.setText(AccountCenterDataBridge.giftCardBalance + "元");
			}

			if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
				processShopCarUpdate(setNetrSkuStr(normalList), 1);
			} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
				processShopCarUpdate(setNetrSkuStr(normalListForSplit), 1);
			}

		} else if (AccountCenterDataBridge.resultCode == 104) {

			// With a password, the balance is applied and the bridge's reply is rendered directly
			// as an update, with no new request. If the balance parses to zero, the flag is set
			// back to "0" here.
			if (!(AccountCenterDataBridge.balancePayPassword == null || AccountCenterDataBridge.balancePayPassword
					.length() <= 0)) {
				balancePassword = AccountCenterDataBridge.balancePayPassword;
				submit_isusebalance = "1";

				if (balance != null && Float.parseFloat(balance) != 0) {
					txtBalanceContent.setText(balance + "元");
				} else {
					submit_isusebalance = "0";
				}

				isUpdata = true;
				proccessInit(AccountCenterDataBridge.accountsCenterBean);

			} else {
				// Without a password the balance stays off. A re-check runs only when the user
				// came back from the security web page, and that flag is then cleared.
				submit_isusebalance = "0";
				if (isbalanceUpdata) {
					if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
						processShopCarUpdate(setNetrSkuStr(normalList), 1);
					} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
						processShopCarUpdate(setNetrSkuStr(normalListForSplit), 1);
					}
					isbalanceUpdata = false;

				}
			}

		} else if (AccountCenterDataBridge.resultCode == 105) {
			submit_comment = AccountCenterDataBridge.submit_comment;
			txtRemark.setText(submit_comment);

		}
		// Runs after whichever branch handled the result, so the bridge data is handled on this
		// resume only.
		AccountCenterDataBridge.clearCacheData();
	}

	/**
	 * Resets all gift card state and the shown amount; it sends no request itself.
	 */
	public void initGiftInfo() {
		submit_giftcardid = "";
		submit_giftcardpwd = "";
		submit_isusegiftcard = "0";
		txtGiftContent.setText("");
	}

	/**
	 * Shows the full original cart for the user to confirm. Confirm submits with the sku list
	 * matching the order count and then closes, while cancel only closes.
	 */
	private void displayConfirmDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.account_center_buyconfrim_dialog, null);
		dialog.setContentView(view);

		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		ListView listview = (ListView) view.findViewById(R.id.listview);

		// The dialog's list uses the intent's cart with its original counts, not the server
		// amounts used in normalList.
		AccountsCenterAdapter accountsCenterAdapter = new AccountsCenterAdapter(this, shopCarListFromPrevList);
		listview.setAdapter(accountsCenterAdapter);
		MeasureViewHeightUtils.setListViewHeightBasedOnChildren(shopCarListView);
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
					submitOrder(setNetrSkuStr(normalList));
				} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
					submitOrder(setNetrSkuStr(normalListForSplit));
				}
				dialog.cancel();
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

}
