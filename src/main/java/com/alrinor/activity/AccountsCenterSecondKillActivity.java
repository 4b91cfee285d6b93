/*
 * Runs the checkout screen for one discounted item bought through a kill or product id, from
 * pricing through to order creation. processBiz reads the ids and the cart list from the launching
 * Intent, encodes the cart as a sku string and asks the server for prices, pay ways, delivery
 * times, addresses and the order split. proccessInit turns each server response into the screen
 * and into the submit_* fields, which hold the buyer's current choices. Toggling balance or gift
 * card, picking a split type, or returning with a new address sends a re-check request that feeds
 * proccessInit again. Other screens pass results back through the static AccountCenterDataBridge,
 * which onResume reads by result code and then clears. The submit button sends every stored choice
 * to create the order and opens the result page.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.adapter.ShopcarAdapter;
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
import com.alrinor.bean.SplitTypeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.custom.CustomListView;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The views found in findViewById, the response lists and the submit_* strings are shared by all
 * handlers on the main thread. Each server response replaces the lists, while the submit_* choices
 * carry over between requests.
 */
public class AccountsCenterSecondKillActivity extends BaseActivity {

	/**
	 * Bound once in findViewById. Most rows are shown or hidden together with their two divider
	 * lines, e.g. splitLayout with spiltLine1 and spiltLine2.
	 */
	private LinearLayout addressLayout;
	private RelativeLayout payTypeLayout;
	private RelativeLayout sendTimeLayout;
	private RelativeLayout otherLayout;
	private RelativeLayout giftCardLayout;
	private RelativeLayout splitLayout;
	private CustomListView shopCarListView;
	private ImageView btnSubmitOrder;
	private TextView totalPrice;
	private RelativeLayout stockoutTip;
	private TextView noAddressLabel;
	private TextView txtAddress;
	private RelativeLayout balancePayLayout;
	private LinearLayout spiltLine2;
	private LinearLayout spiltLine1;
	private LinearLayout balanceLine2;
	private LinearLayout balanceLine1;
	private LinearLayout shopcarListLine2;
	private LinearLayout shopcarListLine1;
	private LinearLayout productInfoLabelLine2;
	private LinearLayout productInfoLabelLine1;
	private LinearLayout orderListInfo;
	private TextView txtProductInfoLabel;
	private TextView txtPayType;
	private TextView txtSendTime;
	private TextView txtBalancePay;
	private RelativeLayout productInfoLabelLayout;
	private ImageView imgArrow;
	private TextView txtSplit;
	private LinearLayout priceInfo;
	private TextView txtOther;
	private TextView txtGiftCard;
	private RelativeLayout balanceSwitchLayout;
	private ImageView balanceNoPay;
	private ImageView balancePay;
	private ImageView balancePayBg;
	private LinearLayout discountsInfo;
	private RelativeLayout addressItemLayout;

	/**
	 * Buyer choices sent with the requests. Flags are the strings "0" and "1". Only submitOrder
	 * sends every one of them.
	 */
	private String submit_addressid;
	private String submit_deliverytypeid;
	private String submit_cashtype;
	/**
	 * Starts at "1", so the balance is used by default. proccessInit forces it to "0" when the
	 * response reports no balance.
	 */
	private String submit_isusebalance = "1";
	private String submit_deliverytime;
	private String submit_splittype;
	private String submit_comment;
	private String submit_invoicetype;
	private String submit_isinvoice = "0";
	private String submit_invoicetitle;
	private String submit_isusegiftcard = "0";

	private ImageView giftCarIcon;

	/**
	 * Sent as the last argument of every request. It is never reassigned here, so it stays "0".
	 */
	private String onlyCod = "0";

	private ShopcarAdapter shopcarAdapter;

	/**
	 * Parsed with Float.parseFloat in proccessInit, so a value that is not a number would throw
	 * there.
	 */
	private String balance = "0";

	private ArrayList<AddressBean> addressList;
	/**
	 * The number of orders the server split the cart into drives the layout. One order shows the
	 * flat product list, more than one shows per-order rows, and none or null means everything is
	 * out of stock.
	 */
	private ArrayList<AccountsCenterOrderBean> accountsCenterOrderList = null;
	public ArrayList<SkuAmountBean> stockoutSkuList = null;
	private DeliveryBean delivery = null;

	private ArrayList<PaynodeBean> paynodeList = null;
	/**
	 * The cart taken from the Intent. It is the source of every re-check sku string and of the
	 * item details copied by resetNormalList and resetStockoutList. Its buy counts are never
	 * changed, because those methods work on copies.
	 */
	private ArrayList<ShopcarLocalBean> shopCarListFromPrevList;

	/**
	 * Copies built from the server's orders: normalList for the single-order case,
	 * normalListForSplit for all orders together. Submit and the gift card screen take their sku
	 * string from whichever matches the current order count.
	 */
	private ArrayList<ShopcarLocalBean> normalList = null;
	private ArrayList<ShopcarLocalBean> normalListForSplit = null;
	private ArrayList<ShopcarLocalBean> stockoutList = null;

	private boolean isExpandProductList = false;
	/**
	 * Set before each request so proccessInit knows whether the response is the first load (false)
	 * or a re-check (true).
	 */
	private boolean isUpdata = false;

	private AddressBean currentAddress;
	private ArrayList<SendTimeBean> sendTimeList;
	private String invoice_titles;
	public ArrayList<DiscountsBean> discountsList;
	private ArrayList<SplitTypeBean> splitTypeList;

	/**
	 * Values from the launching Intent. All five except pageName must be non-empty before anything
	 * is requested. pageName only chooses which analytics page ids are logged.
	 */
	private String preKillId = "";
	private String preProductId = "";
	private String preStorage = "";
	private String preKillPrice = "";
	private String preSku = "";
	private String pageName = "";
	public String showSplitType;
	private String submit_giftcardid;
	private String submit_giftcardpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must be set before findViewById can bind views, and listeners need those
		// views. processBiz goes last because its request response writes into them.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeLayout);
		sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);
		otherLayout = (RelativeLayout) findViewById(R.id.otherLayout);
		giftCardLayout = (RelativeLayout) findViewById(R.id.giftCardLayout);
		splitLayout = (RelativeLayout) findViewById(R.id.splitLayout);
		shopCarListView = (CustomListView) findViewById(R.id.shopcarListView);
		btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		stockoutTip = (RelativeLayout) findViewById(R.id.stockoutTip);
		noAddressLabel = (TextView) findViewById(R.id.noAddressLabel);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		balancePayLayout = (RelativeLayout) findViewById(R.id.balancePayLayout);
		spiltLine2 = (LinearLayout) findViewById(R.id.spiltLine2);
		spiltLine1 = (LinearLayout) findViewById(R.id.spiltLine1);
		balanceLine1 = (LinearLayout) findViewById(R.id.balanceLine1);
		balanceLine2 = (LinearLayout) findViewById(R.id.balanceLine2);
		shopcarListLine1 = (LinearLayout) findViewById(R.id.shopcarListLine1);
		shopcarListLine2 = (LinearLayout) findViewById(R.id.shopcarListLine2);
		productInfoLabelLine1 = (LinearLayout) findViewById(R.id.productInfoLabelLine1);
		productInfoLabelLine2 = (LinearLayout) findViewById(R.id.productInfoLabelLine2);
		orderListInfo = (LinearLayout) findViewById(R.id.orderListInfo);
		txtProductInfoLabel = (TextView) findViewById(R.id.txtProductInfoLabel);
		txtPayType = (TextView) findViewById(R.id.txtPayType);
		txtSendTime = (TextView) findViewById(R.id.txtSendTime);
		txtBalancePay = (TextView) findViewById(R.id.txtBalancePay);
		productInfoLabelLayout = (RelativeLayout) findViewById(R.id.productInfoLabelLayout);
		imgArrow = (ImageView) findViewById(R.id.imgArrow);
		txtSplit = (TextView) findViewById(R.id.txtSplit);
		priceInfo = (LinearLayout) findViewById(R.id.priceInfo);
		txtOther = (TextView) findViewById(R.id.txtOther);
		txtGiftCard = (TextView) findViewById(R.id.txtGiftCard);
		balanceSwitchLayout = (RelativeLayout) findViewById(R.id.balanceSwitchLayout);
		balanceNoPay = (ImageView) findViewById(R.id.balanceNoPay);
		balancePay = (ImageView) findViewById(R.id.balancePay);
		balancePayBg = (ImageView) findViewById(R.id.balancePayBg);
		discountsInfo = (LinearLayout) findViewById(R.id.discountsInfo);
		addressItemLayout = (RelativeLayout) findViewById(R.id.addressItemLayout);
		giftCarIcon = (ImageView) findViewById(R.id.giftCarIcon);
		// The gift card row starts hidden and nothing here shows it again. Gift cards are picked
		// and cleared through giftCarIcon.
		giftCardLayout.setVisibility(View.GONE);

	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_skill);

	}

	@Override
	protected void processBiz() {
		// A missing extra comes back as null. The check below treats null and "" alike.
		preKillId = getIntent().getStringExtra("killId");
		preProductId = getIntent().getStringExtra("productId");
		preStorage = getIntent().getStringExtra("storage");
		preKillPrice = getIntent().getStringExtra("killPrice");
		preSku = getIntent().getStringExtra("sku");
		pageName = getIntent().getStringExtra("pageName");
		yLog.d("orderlog", "pageName:" + pageName);
		// If any of the five values is null or empty, no request is made and the screen keeps its
		// empty layout.
		if (!(preSku == null || "".equals(preSku)) && !(preKillPrice == null || "".equals(preKillPrice))
				&& !(preStorage == null || "".equals(preStorage)) && !(preProductId == null || "".equals(preProductId))
				&& !(preKillId == null || "".equals(preKillId))) {
			// The extra is cast unchecked to a list of ShopcarLocalBean. If it is absent, the
			// screen is never loaded.
			Serializable objPrevPage = getIntent().getSerializableExtra("shoppingItemList");
			if (objPrevPage != null) {
				shopCarListFromPrevList = (ArrayList<ShopcarLocalBean>) objPrevPage;

				// For example, a cart of A×2 and B×1 becomes "A|2|$B|1|" and goes out with the
				// first-load request.
				String skuString = resetData(shopCarListFromPrevList);
				processShopCar(skuString);
			}
		}
	}

	

	/**
	 * First-load request. Because isUpdata is false, proccessInit also stores the balance, send
	 * times, addresses and invoice titles from the response. The address sent is the id saved in
	 * ShareFileUtils, defaulting to "".
	 */
	private void processShopCar(String skuString) {
		super.showProgressDialog();
		isUpdata = false;
		// Argument order for this request: product id, kill id, user id, sku string, saved address
		// id, onlyCod.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_dealcart,
				yUtils.getEmptyString(preProductId), yUtils.getEmptyString(preKillId),
				ShareFileUtils.getString("userId", ""),
				skuString, ShareFileUtils.getString("useraddress_id",
						""), onlyCod);
		requestBean.pageName = "AccountsCenterSecondKillActivity";
		
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				 proccessInit((AccountsCenterBean) params[0]);
			}
		});

	}

	/**
	 * Re-check request after a choice changes. Because isUpdata is true, proccessInit keeps the
	 * balance, send times, addresses and invoice titles from the first load. Of the submit_*
	 * choices, only the address id, cash type and balance flag go with this request, and the
	 * address id may still be null.
	 */
	private void processShopCarUpdate(String skuString) {
		super.showLoadingAndStay();
		isUpdata = true;
		// Argument order differs from the first load: user id, sku string, kill id, product id,
		// address id, cash type, balance flag, onlyCod.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_checkcart,
				ShareFileUtils.getString("userId", ""),
				skuString,yUtils.getEmptyString(preKillId),yUtils.getEmptyString(preProductId), submit_addressid,
				yUtils.getEmptyString(submit_cashtype),yUtils.getEmptyString(submit_isusebalance),onlyCod);
		requestBean.pageName = "AccountsCenterSecondKillActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				proccessInit((AccountsCenterBean) params[0]);
			}

		});

	}

	/**
	 * Applies one server response to both the screen and the submit_* fields. A null response
	 * changes nothing. Each block below either always takes the new value or keeps an earlier
	 * choice when it is still valid.
	 */
	private void proccessInit(AccountsCenterBean accountsCenterBean) {
		if (accountsCenterBean != null) {
			// These four stay as first loaded. Only onResume can later replace addressList, after
			// the buyer picks an address.
			if (!isUpdata) {
				balance = accountsCenterBean.balance;
				sendTimeList = accountsCenterBean.sendTimeList;
				addressList = accountsCenterBean.addressList;
				invoice_titles = accountsCenterBean.invoice_titles;
			}
			
			// Split visibility and pay ways are replaced on every response. An empty or null pay
			// way list leaves the current cash type and its label as they were.
			showSplitType = accountsCenterBean.showSplitType;
			paynodeList = accountsCenterBean.payWays;

			if (!(accountsCenterBean.payWays == null || accountsCenterBean.payWays.size() == 0)) {
				paynodeList = accountsCenterBean.payWays;
				// Keeps the earlier payment choice if the new list still offers it, otherwise
				// falls back to the first entry. For example, with "2" chosen and offered values
				// "1" and "3", nothing matches, so "1" and its name are used.
				if (!(submit_cashtype == null || "".equals(submit_cashtype))) {
					int paynodeListSize = paynodeList.size();
					boolean isChangeCashType = false;
					for (int i = 0; i < paynodeListSize; i++) {
						PaynodeBean paynodeBean = paynodeList.get(i);
						if (submit_cashtype.equals(paynodeBean.value)) {
							submit_cashtype = paynodeBean.value;
							txtPayType.setText(paynodeBean.name);
							isChangeCashType = true;
							break;
						}
					}
					if (!isChangeCashType) {
						submit_cashtype = paynodeList.get(0).value;
						txtPayType.setText(paynodeList.get(0).name);
					}
				} else {
					submit_cashtype = paynodeList.get(0).value;
					txtPayType.setText(paynodeList.get(0).name);
				}
			}

			discountsList = accountsCenterBean.discountsList;
			splitTypeList = accountsCenterBean.splitTypeList;
			accountsCenterOrderList = accountsCenterBean.accoutsCenterOrderList;
			// The delivery type id is only refreshed when the response has a delivery way.
			// Otherwise the previous id is still sent at submit.
			delivery = accountsCenterBean.deliverWay;
			if (delivery != null) {
				submit_deliverytypeid = delivery.value;
			}
			stockoutSkuList = accountsCenterBean.stockoutList;
			// The footer total and the price rows below both show the server's payPrice, so they
			// always match.
			totalPrice.setText("您总共需要支付" + accountsCenterBean.payPrice + "元");

			adapterPublicInfo(accountsCenterBean);

			// A default delivery time, the first entry, is chosen only when none is stored yet. A
			// time picked in the dialog survives later re-checks.
			if (sendTimeList != null && sendTimeList.size() > 0
					&& (submit_deliverytime == null || submit_deliverytime.equals(""))) {
				txtSendTime.setText(sendTimeList.get(0).description);
				submit_deliverytime = sendTimeList.get(0).id;
			}
			
			// No balance (null, or a value such as "0.00" that parses to 0) forces the flag to "0"
			// and hides the row and its dividers. Otherwise the switch graphic is redrawn from
			// submit_isusebalance, so a toggle persists after the re-check.
			if (balance == null || Float.parseFloat(balance) == 0) {
				submit_isusebalance = "0";
				balancePayLayout.setVisibility(View.GONE);
				balanceLine1.setVisibility(View.GONE);
				balanceLine2.setVisibility(View.GONE);
			} else  {
				balancePayLayout.setVisibility(View.VISIBLE);
				balanceLine1.setVisibility(View.VISIBLE);
				balanceLine2.setVisibility(View.VISIBLE);
				txtBalancePay.setText("使用" + balance + "元余额支付");
				if ("0".equals(submit_isusebalance)) {
					balanceNoPay.setVisibility(View.VISIBLE);
					balancePay.setVisibility(View.GONE);
					balancePayBg.setImageResource(R.drawable.balance_pay_no_bg);
				} else {
					balanceNoPay.setVisibility(View.GONE);
					balancePay.setVisibility(View.VISIBLE);
					balancePayBg.setImageResource(R.drawable.balance_pay_yes_bg);
				}
			}
			// With no addresses, only the add-address prompt is shown. The order list, stock-out
			// tip and discounts are then not drawn for this response.
			if (addressList == null || addressList.size() == 0) {
				processNoAddress();
			} else {
				// An address is picked only if none is chosen yet. The saved id (default "0") is
				// matched against the list, and the first address is the fallback, whose id is
				// saved back. After onResume has set an address, submit_addressid is filled and
				// this block is skipped.
				if (submit_addressid == null || submit_addressid.equals("")) {
					String preAddressId = ShareFileUtils.getString("useraddress_id", "0");
					int addressListSize = addressList.size();
					for (int i = 0; i < addressListSize; i++) {
						AddressBean addressBeanTemp = addressList.get(i);
						if (preAddressId.equals(addressBeanTemp.id)) {
							currentAddress = addressBeanTemp;
							break;
						}
					}
					if (currentAddress == null || "".equals(currentAddress)) {
						currentAddress = addressList.get(0);
						ShareFileUtils.setString("useraddress_id", currentAddress.id);
					}
					submit_addressid = currentAddress.id;
					addressLayout.setVisibility(View.VISIBLE);
					noAddressLabel.setVisibility(View.GONE);
					txtAddress.setVisibility(View.VISIBLE);
					txtAddress.setText(currentAddress.province + currentAddress.city + currentAddress.area
							+ currentAddress.detail);
				}
				// An empty order list means nothing can ship, so the all-out-of-stock dialog is
				// shown instead of the product lists.
				if (accountsCenterOrderList == null || accountsCenterOrderList.size() == 0) {
					processAllStockout();
				} else {
					// Partial stock-out rebuilds stockoutList and shows the tip. Otherwise the
					// list is cleared and the tip hidden.
					if (stockoutSkuList != null && stockoutSkuList.size() > 0) {
						resetStockoutList();
						stockoutTip.setVisibility(View.VISIBLE);
					} else {
						stockoutList = null;
						stockoutTip.setVisibility(View.GONE);
					}
					// Rows are cleared before re-adding so re-checks do not duplicate them. The
					// container is only made visible here, never hidden again.
					if (discountsList != null) {
						discountsInfo.removeAllViews();
						int discountsListSize = discountsList.size();
						if (!(discountsListSize == 0)) {
							discountsInfo.setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < discountsListSize; i++) {
							View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
							TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);
							txtValue.setText(discountsList.get(i).discountsInfo);
							discountsInfo.addView(itemView);
						}
					}
					// One order uses the flat product list, more than one uses per-order rows that
					// also fill normalListForSplit.
					if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
						processNoSplit();
					} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
						processSplit();
					}
				}
			}
		}
	}

	/**
	 * The split-type row appears only when the server sends the string "true". After building the
	 * per-order rows, the method leaves the section collapsed, with the arrow reset. The rows only
	 * appear once the header is tapped.
	 */
	private void processSplit() {
		if ("true".equals(showSplitType)) {
			splitLayout.setVisibility(View.VISIBLE);
			spiltLine1.setVisibility(View.VISIBLE);
			spiltLine2.setVisibility(View.VISIBLE);
		} else {
			splitLayout.setVisibility(View.GONE);
			spiltLine1.setVisibility(View.GONE);
			spiltLine2.setVisibility(View.GONE);
		}
		txtProductInfoLabel.setText("订单明细");
		shopCarListView.setVisibility(View.GONE);
		shopcarListLine1.setVisibility(View.GONE);
		shopcarListLine2.setVisibility(View.GONE);
		orderListInfo.setVisibility(View.VISIBLE);
		adapterOrder();

		isExpandProductList = false;
		productInfoLabelLine1.setVisibility(View.VISIBLE);
		productInfoLabelLine2.setVisibility(View.VISIBLE);
		orderListInfo.setVisibility(View.GONE);
		imgArrow.setImageResource(R.drawable.home_arrows);
	}

	/**
	 * Rebuilds five label/value rows from the response: goods total, freight, gift card offset,
	 * balance offset and amount to pay. removeAllViews first keeps re-checks from stacking copies.
	 * Each value is written as ￥ plus the server string plus 元, with no number formatting.
	 */
	public void adapterPublicInfo(AccountsCenterBean accountsCenterBean) {
		priceInfo.removeAllViews();

		View priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		TextView txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		TextView txtValue = (TextView) priceView.findViewById(R.id.txtValue);

		txtKey.setText("商品金额总计：");
		txtValue.setText("￥" + accountsCenterBean.price + "元");
		priceInfo.addView(priceView);

		View freightView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		TextView txtKey1 = (TextView) freightView.findViewById(R.id.txtKey);
		TextView txtValue1 = (TextView) freightView.findViewById(R.id.txtValue);

		txtKey1.setText("运费：");
		txtValue1.setText("￥" + accountsCenterBean.freight + "元");
		priceInfo.addView(freightView);

		View giftcartView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		TextView txtKey2 = (TextView) giftcartView.findViewById(R.id.txtKey);
		TextView txtValue2 = (TextView) giftcartView.findViewById(R.id.txtValue);

		txtKey2.setText("礼品卡冲抵：");
		txtValue2.setText("￥" + accountsCenterBean.giftcartAmount + "元");
		priceInfo.addView(giftcartView);

		View balanceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		TextView txtKey3 = (TextView) balanceView.findViewById(R.id.txtKey);
		TextView txtValue3 = (TextView) balanceView.findViewById(R.id.txtValue);

		txtKey3.setText("账户余额冲抵：");
		txtValue3.setText("￥" + accountsCenterBean.balanceAmount + "元");
		priceInfo.addView(balanceView);

		View payPriceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		TextView txtKey4 = (TextView) payPriceView.findViewById(R.id.txtKey);
		TextView txtValue4 = (TextView) payPriceView.findViewById(R.id.txtValue);

		txtKey4.setText("您总共需要为订单支付：");
		txtValue4.setText("￥" + accountsCenterBean.payPrice + "元");
		priceInfo.addView(payPriceView);
	}

	/**
	 * Draws one row per server order, numbered from 1. At the same time it rebuilds
	 * normalListForSplit as the copies of every order's items, which is what submit and the gift
	 * card screen send in the split case.
	 */
	private void adapterOrder() {
		int orderSize = accountsCenterOrderList.size();
		orderListInfo.removeAllViews();
		normalListForSplit = new ArrayList<ShopcarLocalBean>();
		for (int i = 0; i < orderSize; i++) {
			final AccountsCenterOrderBean accountsCenterOrderBean = accountsCenterOrderList.get(i);
			// resetNormalList returns fresh copies with the server's amounts, so the combined list
			// never changes the cart's own counts.
			normalListForSplit.addAll(resetNormalList(accountsCenterOrderBean.orderList));
			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item, null);
			TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId);
			int tempPostion = i + 1;
			txtOrderId.setText("订单" + tempPostion + "：");
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);
			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			txtOrderContent.setText(accountsCenterOrderList.get(i).storeHouse + "发货后"
					+ accountsCenterOrderList.get(i).minDay + "-" + accountsCenterOrderList.get(i).maxDay + "天内送达");

			// Each row captures its own order bean. On tap it rebuilds that order's items and
			// opens SplitOrderActivity with the items and the order.
			itemBg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(accountsCenterOrderBean.orderList);
					Intent intent = new Intent();
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", accountsCenterOrderBean);
					startActivity(intent, "SplitOrderActivity", true);

				}
			});

			orderListInfo.addView(orderListItemView);
		}

	}

	/**
	 * Shows the stock-out tip and a dialog that either goes home or leaves the page.
	 */
	private void processAllStockout() {
		stockoutTip.setVisibility(View.VISIBLE);
		showStockOutDialog();
	}

	/**
	 * Hides the address, split and stock-out rows before prompting, since none of them apply
	 * without a delivery address.
	 */
	private void processNoAddress() {
		addressLayout.setVisibility(View.GONE);
		noAddressLabel.setVisibility(View.VISIBLE);
		splitLayout.setVisibility(View.GONE);
		spiltLine1.setVisibility(View.GONE);
		spiltLine2.setVisibility(View.GONE);
		stockoutTip.setVisibility(View.GONE);
		showAddAddressDialog();
	}

	/**
	 * Fills the flat product list from the first order. It then collapses the section like
	 * processSplit, so the list only shows after the header is tapped.
	 */
	private void processNoSplit() {
		txtProductInfoLabel.setText("商品明细");
		shopCarListView.setVisibility(View.VISIBLE);
		shopcarListLine1.setVisibility(View.VISIBLE);
		shopcarListLine2.setVisibility(View.VISIBLE);
		orderListInfo.setVisibility(View.GONE);
		
		if (accountsCenterOrderList != null && accountsCenterOrderList.size() != 0) {

			normalList = resetNormalList(accountsCenterOrderList.get(0).orderList);
			shopcarAdapter = new ShopcarAdapter(this, normalList, false, false);

			// The list is given a fixed size: full screen width, and a height of 100 dp per item
			// converted with the screen density. For example, 3 items at density 2.0 give 3 × 100
			// × 2.0 = 600 px.
			shopCarListView.width = displayMetrics.widthPixels;
			shopCarListView.height = (int) (normalList.size() * 100 
					* displayMetrics.density);
			shopCarListView.setAdapter(shopcarAdapter);
		}

		isExpandProductList = false;
		productInfoLabelLine1.setVisibility(View.VISIBLE);
		productInfoLabelLine2.setVisibility(View.VISIBLE);
		shopCarListView.setVisibility(View.GONE);
		shopcarListLine1.setVisibility(View.GONE);
		shopcarListLine2.setVisibility(View.GONE);
		imgArrow.setImageResource(R.drawable.home_arrows);
	}

	/**
	 * Copies every cart item, then for each stock-out sku adds the matching copy with its buyCount
	 * replaced by the server's amount. Stock-out skus with no cart match are skipped. A sku listed
	 * twice in the cart yields two entries. The result is also stored in stockoutList.
	 */
	private ArrayList<ShopcarLocalBean> resetStockoutList() {
		int lengthShopCar = shopCarListFromPrevList.size();
		ArrayList<ShopcarLocalBean> stockoutShopping = new ArrayList<ShopcarLocalBean>();
		for (int i = 0; i < lengthShopCar; i++) {
			ShopcarLocalBean shopcarLocalBean = shopCarListFromPrevList.get(i);
			ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
			shoppingItemBean.buyCount = shopcarLocalBean.buyCount;
			shoppingItemBean.sku = shopcarLocalBean.sku;
			shoppingItemBean.size = shopcarLocalBean.size;
			shoppingItemBean.productId = shopcarLocalBean.productId;
			shoppingItemBean.productName = shopcarLocalBean.productName;
			shoppingItemBean.price = shopcarLocalBean.price;
			shoppingItemBean.imagePath = shopcarLocalBean.imagePath;
			shoppingItemBean.imageName = shopcarLocalBean.imageName;
			shoppingItemBean.colorName = shopcarLocalBean.colorName;

			stockoutShopping.add(shoppingItemBean);
		}

		stockoutList = new ArrayList<ShopcarLocalBean>();
		// Assumes stockoutSkuList is non-null and non-empty, which proccessInit checks before
		// calling.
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
	 * Maps a server order's sku/amount pairs back to cart item details. Each call copies the whole
	 * cart first, so results never share beans with the cart or with other calls. Output follows
	 * the server's order. For example, cart A×3 with order entry A amount 2 returns one A with
	 * buyCount 2, while the cart keeps 3.
	 */
	private ArrayList<ShopcarLocalBean> resetNormalList(ArrayList<SkuAmountBean> normalSkuAmountList) {
		ArrayList<ShopcarLocalBean> dataList = new ArrayList<ShopcarLocalBean>();

		int lengthShopCar = shopCarListFromPrevList.size();
		ArrayList<ShopcarLocalBean> normalShopping = new ArrayList<ShopcarLocalBean>();
		for (int i = 0; i < lengthShopCar; i++) {
			ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
			ShopcarLocalBean shopcarLocalBean = shopCarListFromPrevList.get(i);
			shoppingItemBean.buyCount = shopcarLocalBean.buyCount;
			shoppingItemBean.sku = shopcarLocalBean.sku;
			shoppingItemBean.size = shopcarLocalBean.size;
			shoppingItemBean.productId = shopcarLocalBean.productId;
			shoppingItemBean.productName = shopcarLocalBean.productName;
			shoppingItemBean.price = shopcarLocalBean.price;
			shoppingItemBean.imagePath = shopcarLocalBean.imagePath;
			shoppingItemBean.imageName = shopcarLocalBean.imageName;
			shoppingItemBean.colorName = shopcarLocalBean.colorName;
			normalShopping.add(shoppingItemBean);
		}
		int lengthOrder = normalSkuAmountList.size();
		for (int i = 0; i < lengthOrder; i++) {
			for (int j = 0; j < lengthShopCar; j++) {
				// A string match on sku. Server entries whose sku is not in the cart add nothing.
				if (normalSkuAmountList.get(i).sku.equals(normalShopping.get(j).sku)) {
					normalShopping.get(j).buyCount = normalSkuAmountList.get(i).amount;
					dataList.add(normalShopping.get(j));
				}
			}
		}
		return dataList;
	}

	/**
	 * Only the single-order case creates an adapter, so this does nothing while the split layout
	 * is in use.
	 */
	public void refresh(Object... param) {
		if (shopcarAdapter != null) {
			shopcarAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		giftCarIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon toggles. When a gift card is active, tapping clears its id and password
				// and re-checks prices. Otherwise it opens GiftCardActivity with the current
				// items' sku string, whose result onResume applies under code 102. With no orders,
				// no sku extra is added.
				if (submit_isusegiftcard.equals("1")) {
					submit_giftcardid = "";
					submit_giftcardpwd = "";
					submit_isusegiftcard = "0";
					txtGiftCard.setText("点击选择或者输入礼品卡");
					giftCarIcon.setImageResource(R.drawable.home_arrows);
					processShopCarUpdate(resetData(shopCarListFromPrevList));
				} else {
					Intent intent = new Intent();
					intent.putExtra("fromeAccountsCenter", true);
					if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
						intent.putExtra("sku", resetData(normalList));
					} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
						intent.putExtra("sku", resetData(normalListForSplit));
					}
					intent.putExtra("addressid", submit_addressid);
					intent.putExtra("isusebalance", submit_isusebalance);
					intent.putExtra("giftNumber", submit_giftcardid);
					startActivity(intent, "GiftCardActivity", true);
				}
			}
		});
		balanceSwitchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag and its graphic, then re-checks. proccessInit then redraws the
				// switch from the same flag and updates the price rows.
				if ("0".equals(submit_isusebalance)) {
					submit_isusebalance = "1";
					balanceNoPay.setVisibility(View.GONE);
					balancePay.setVisibility(View.VISIBLE);
					balancePayBg.setImageResource(R.drawable.balance_pay_yes_bg);
				} else {
					submit_isusebalance = "0";
					balanceNoPay.setVisibility(View.VISIBLE);
					balancePay.setVisibility(View.GONE);
					balancePayBg.setImageResource(R.drawable.balance_pay_no_bg);
				}
				processShopCarUpdate(resetData(shopCarListFromPrevList));

			}
		});
		productInfoLabelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the product section. When expanding, one order shows the flat list and
				// more than one shows the order rows. With no order list, nothing expands, but the
				// arrow still flips.
				if (isExpandProductList) {
					isExpandProductList = false;
					productInfoLabelLine1.setVisibility(View.VISIBLE);
					productInfoLabelLine2.setVisibility(View.VISIBLE);
					shopCarListView.setVisibility(View.GONE);
					shopcarListLine1.setVisibility(View.GONE);
					shopcarListLine2.setVisibility(View.GONE);
					orderListInfo.setVisibility(View.GONE);
					imgArrow.setImageResource(R.drawable.home_arrows);
				} else {
					isExpandProductList = true;
					productInfoLabelLine1.setVisibility(View.GONE);
					productInfoLabelLine2.setVisibility(View.GONE);
					if (accountsCenterOrderList != null) {
						if (accountsCenterOrderList.size() == 1) {
							shopCarListView.setVisibility(View.VISIBLE);
							shopcarListLine1.setVisibility(View.VISIBLE);
							shopcarListLine2.setVisibility(View.VISIBLE);
						} else {
							orderListInfo.setVisibility(View.VISIBLE);
						}
					}
					
					imgArrow.setImageResource(R.drawable.category_group_arrow_down);
				}

			}
		});
		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submits the server's per-order amounts, not the original cart counts. With no
				// orders (everything out of stock), the tap does nothing.
				if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {
					submitOrder(resetData(normalList));
				} else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {
					submitOrder(resetData(normalListForSplit));
				}
			}
		});

		stockoutTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Both address rows open another screen. The chosen address comes back through the bridge
		// with code 100 in onResume.
		addressItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			}
		});

		addressLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("currentAddress", currentAddress);
				intent.putExtra("fromPage", "AccountsCenterActivity");
				startActivity(intent, "AddressListActivity", true);
			}
		});

		// The dialog only sets the cash type and label locally. The server sees the new value on
		// the next re-check or at submit.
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

		// The invoice screen opens only when the first load returned invoice titles. Its result
		// comes back under code 101.
		otherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (invoice_titles != null && !"".equals(invoice_titles)) {
					Intent intent = new Intent();
					intent.putExtra("submit_invoicetitle", yUtils.getEmptyString(submit_invoicetitle));
					intent.putExtra("submit_comment", yUtils.getEmptyString(submit_comment));
					intent.putExtra("submit_isinvoice", yUtils.getEmptyString(submit_isinvoice));
					intent.putExtra("submit_invoicetype", yUtils.getEmptyString(submit_invoicetype));
					intent.putExtra("invoice_titles", invoice_titles);
					startActivity(intent, "InvoiceActivity", true);
				} else {
					Toast.makeText(AccountsCenterSecondKillActivity.this, "发票内容为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// This row is hidden from findViewById on, so its listener stays idle unless the row is
		// shown again.
		giftCardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromeAccountsCenter", true);
				intent.putExtra("giftNumber", submit_giftcardid);
				startActivity(intent, "GiftCardActivity", true);
			}
		});

		// A choice made in the split dialog triggers a re-check.
		splitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initSpiltOrderTypeDialog();
			}
		});
	}

	// Joins items as "sku|count|$sku|count|" for the request
	private String resetData(ArrayList<ShopcarLocalBean> shoppingItemList) {

		// Worked example: A×2 and B×1 give "A|2|$B|1|", only the last item lacks the "$". An empty
		// list gives "".
		StringBuilder stringBuilder = new StringBuilder();
		int length = shoppingItemList.size();
		for (int i = 0; i < length; i++) {
			stringBuilder.append(shoppingItemList.get(i).sku).append("|").append(shoppingItemList.get(i).buyCount);
			if (i == length - 1) {
				stringBuilder.append("|");
			} else {
				stringBuilder.append("|$");
			}
		}

		return stringBuilder.toString();
	}

	/**
	 * Sends every stored choice to create the order. Null strings pass through
	 * yUtils.getEmptyString first, as in the other requests.
	 */
	private void submitOrder(String skuString) {
		super.showProgressDialogAndDisableKey();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_createorder,
				yUtils.getEmptyString(preProductId),
				yUtils.getEmptyString(preKillId),
				ShareFileUtils.getString("userId", ""),
				skuString,
				submit_addressid,
				yUtils.getEmptyString(submit_deliverytime),
				yUtils.getEmptyString(submit_cashtype),
				yUtils.getEmptyString(submit_isusebalance),
				yUtils.getEmptyString(submit_splittype),
				yUtils.getEmptyString(submit_comment),
				yUtils.getEmptyString(submit_invoicetype),
				yUtils.getEmptyString(submit_invoicetitle),
				yUtils.getEmptyString(submit_giftcardid),
				yUtils.getEmptyString(submit_giftcardpwd),
				yUtils.getEmptyString(submit_deliverytypeid),
				onlyCod);
		requestBean.pageName = "AccountsCenterSecondKillActivity";
		requestBean.dialogProcessType = 2;
		// On success it calls ActivityStack.popStack and opens the result page with the delivery
		// name ("" if none), the cash type and the returned orders. For "panic" or "second" page
		// names, it logs one conversion per returned order id. Any other pageName logs nothing.
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				ActivityStack.popStack();
				Intent intent = new Intent();
				if (delivery != null) {
					intent.putExtra("delivery", delivery.name);
				} else {
					intent.putExtra("delivery", "");
				}
				ArrayList<OrderBean> orderList = (ArrayList<OrderBean>) params[0];
				intent.putExtra("cashtype", yUtils.getEmptyString(submit_cashtype));
				intent.putExtra("orderList", orderList);
				int tempLength = orderList.size();
				yLog.d("orderlog", "order size:" + tempLength);
				if("panic".equals(pageName)){
					for (int i = 0; i < tempLength; i++) {
						
						yLog.d("orderlog", "finish change rate   panic");
						ActionLogUtils.finishChangeRate(R.string.panicbuyaccountscenterpage,
														R.string.submitorderokpage,
														orderList.get(i).id);
					}
				}else if ("second".equals(pageName)) {
					for (int i = 0; i < tempLength; i++) {
						ActionLogUtils.finishChangeRate(R.string.secondkillaccountscenterpage,
														R.string.submitorderokpage,
														orderList.get(i).id);
					}
				}
				
				startActivity(intent, "AccountsCenterOkActivity", true);
				
			}
		});
	}

	/**
	 * Shown when the buyer has no addresses. Confirm opens the address manager, whose result
	 * returns under code 100. Cancel leaves the page, since an order cannot go ahead without an
	 * address.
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
				GuidPageActivityGroup.isBackTwo = true;
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				backPage();
			}
		});
	}

	/**
	 * Confirm opens HomeActivity and cancel leaves the page. Both close the dialog first.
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
				backPage();
			}
		});
	}

	/**
	 * Lists the pay ways from the last response. The dialog root's tag holds the check mark that
	 * is currently shown, so a tap hides the old mark before showing the new one. The last row
	 * drops its divider. Nothing is listed when paynodeList is null.
	 */
	private void initPayTypeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("付款方式");
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if (!(paynodeList == null)) {
			int paynodeSize = paynodeList.size();
			for (int i = 0; i < paynodeSize; i++) {
				final PaynodeBean paynodeBean = paynodeList.get(i);
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				final TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				if (paynodeSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}
				txtPayTypeValue.setText(paynodeList.get(i).name);
				// The row matching the current cash type starts checked and becomes the tag. If
				// none match, the tag stays null and the first tap just checks its own row.
				if (!(submit_cashtype == null) && paynodeList.get(i).value.equals(submit_cashtype)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);

				}
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtPayType.setText(paynodeBean.name);
						submit_cashtype = paynodeBean.value;
						dialog.cancel();
					}
				});
				payTypeList.addView(itemView);
			}
		}
	}

	/**
	 * Same pattern as the pay type dialog, but over the send times kept from the first load, and
	 * it sets submit_deliverytime. No re-check follows.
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
		if (!(sendTimeList == null)) {
			int sendTimeSize = sendTimeList.size();
			for (int i = 0; i < sendTimeSize; i++) {
				final SendTimeBean sendTimeBean = sendTimeList.get(i);
				View itemView = flater.inflate(R.layout.send_time, null);
				final TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(sendTimeList.get(i).description);
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				if (sendTimeSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}
				if (!(submit_deliverytime == null) && sendTimeList.get(i).id.equals(submit_deliverytime)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);

				}
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtSendTime.setText(sendTimeBean.description);
						submit_deliverytime = sendTimeBean.id;
						dialog.cancel();
					}
				});
				payTypeList.addView(itemView);
			}
		}
	}

	/**
	 * Same tag-based check marks as the other dialogs, over the split types from the last
	 * response. Unlike those dialogs, a choice here re-checks prices with the full cart.
	 */
	private void initSpiltOrderTypeDialog() {

		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("拆单方式");
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if (!(splitTypeList == null)) {
			int splitTypeListSize = splitTypeList.size();
			for (int i = 0; i < splitTypeListSize; i++) {
				// The loop index is copied into a final local so each click reads its own entry
				// when it runs.
				final int postion = i;
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				final TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(splitTypeList.get(i).name);
				if (!(submit_splittype == null) && splitTypeList.get(i).value.equals(submit_splittype)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);

				}
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtSplit.setText(splitTypeList.get(postion).name);
						submit_splittype = splitTypeList.get(postion).value;
						dialog.cancel();
						processShopCarUpdate(resetData(shopCarListFromPrevList));
					}
				});
				payTypeList.addView(itemView);
			}
		}
	}

	/**
	 * Records the page start and conversion step for the analytics ids chosen by pageName. It then
	 * applies whatever another screen left in AccountCenterDataBridge: 100 for an address, 101 for
	 * invoice and comment, 102 for a gift card.
	 */
	protected void onResume() {
		super.onResume();
		if ("second".equals(pageName)) {
			Constant.pageStartTime = System.currentTimeMillis();
			Constant.currPage = R.string.secondkillaccountscenterpage;
			ActionLogUtils.changeRate(R.string.secondkilldetailpage_imbuybt,
									  R.string.secondkillaccountscenterpage);
		}else if ("panic".equals(pageName)) {
			Constant.pageStartTime = System.currentTimeMillis();
			Constant.currPage = R.string.panicbuyaccountscenterpage;
			ActionLogUtils.changeRate(R.string.panicbuydetailpage_imbuybt,
					  R.string.secondkillaccountscenterpage);
		}
		
		// The picked address is copied into a new bean, and addressList becomes that single
		// address. Re-checks never replace addressList, so proccessInit keeps this choice and
		// skips its own address selection because submit_addressid is now set.
		if (AccountCenterDataBridge.resultCode == 100) {
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			txtAddress.setText(AccountCenterDataBridge.addressBean.province + AccountCenterDataBridge.addressBean.city
					+ AccountCenterDataBridge.addressBean.area + AccountCenterDataBridge.addressBean.detail);

			currentAddress = new AddressBean();
			currentAddress.id = AccountCenterDataBridge.addressBean.id;
			currentAddress.name = AccountCenterDataBridge.addressBean.name;
			currentAddress.mobile = AccountCenterDataBridge.addressBean.mobile;
			currentAddress.province = AccountCenterDataBridge.addressBean.province;
			currentAddress.city = AccountCenterDataBridge.addressBean.city;
			currentAddress.area = AccountCenterDataBridge.addressBean.area;
			currentAddress.detail = AccountCenterDataBridge.addressBean.detail;
			currentAddress.zip = AccountCenterDataBridge.addressBean.zip;
			submit_addressid = currentAddress.id;
			addressList = new ArrayList<AddressBean>();
			addressList.add(currentAddress);

			ShareFileUtils.setString("useraddress_id", submit_addressid);
			processShopCarUpdate(resetData(shopCarListFromPrevList));
		} else if (AccountCenterDataBridge.resultCode == 101) {
			// Invoice and comment choices only update the label. They are sent at submit, so no
			// re-check is made.
			submit_invoicetitle = AccountCenterDataBridge.submit_invoicetitle;
			submit_comment = AccountCenterDataBridge.submit_comment;
			submit_invoicetype = AccountCenterDataBridge.submit_invoicetype;
			submit_isinvoice = AccountCenterDataBridge.submit_isinvoice;
			txtOther.setText("发票抬头："+submit_invoicetitle+"  留言内容："+submit_comment);
		} else if (AccountCenterDataBridge.resultCode == 102) {
			submit_giftcardid = AccountCenterDataBridge.submit_giftcardid;
			submit_giftcardpwd = AccountCenterDataBridge.submit_giftcardpwd;
			txtGiftCard.setText("礼品卡余额：" + AccountCenterDataBridge.giftCardBalance + "元");
			// The card counts as used only when both the id and the password are non-empty. The
			// icon switch marks that the next tap clears the card.
			if(!(submit_giftcardid == null || "".equals(submit_giftcardid)) 
					&& !(submit_giftcardpwd == null || "".equals(submit_giftcardpwd))){
				submit_isusegiftcard = "1";
				giftCarIcon.setImageResource(R.drawable.gift_close);
			} else{
				submit_isusegiftcard = "0";
			} 
			processShopCarUpdate(resetData(shopCarListFromPrevList));
		}
		// Clearing after every resume keeps a result from being applied again when the page
		// resumes later.
		AccountCenterDataBridge.clearCacheData();
	}

	/**
	 * For the two known page names, logs the page event and records this page as the previous one
	 * for analytics.
	 */
	protected void onPause() {
		super.onPause();

		if ("second".equals(pageName)) {
			ActionLogUtils.pageEvent();
			Constant.prePage = R.string.secondkillaccountscenterpage;
		}else if ("panic".equals(pageName)) {
			ActionLogUtils.pageEvent();
			Constant.prePage = R.string.panicbuyaccountscenterpage;
		}

	}

}
