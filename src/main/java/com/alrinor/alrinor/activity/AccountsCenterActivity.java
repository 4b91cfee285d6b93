/*
 * Runs the checkout screen. It takes the cart lines passed in the "shoppingItemList" extra and
 * encodes them as a sku|count string with resetData. It then asks the server for checkout data,
 * and proccessInit draws that data as price rows, payment way, delivery time, balance switch,
 * address, and either a product list or a per-order breakdown. Each later choice the user makes is
 * kept in the submit_* fields and sent again through processShopCarUpdate, which feeds the same
 * proccessInit with isUpdata set. Choices made on other screens come back in onResume through the
 * static AccountCenterDataBridge fields, picked by resultCode and cleared after use. Submitting
 * sends those fields with the sku string of the orderable lines and, on success, closes this page
 * and opens the confirmation page.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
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
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 结算中心Activity .
 * 
 */
public class AccountsCenterActivity extends BaseActivity {
    private LinearLayout addressLayout;
    /**
     * Addresses from the first load, or, after onResume gets resultCode 100, a one-item list
     * holding the address the user just picked.
     */
    private ArrayList<AddressBean> addressList;
    /**
     * Address shown in the address row; addressLayout's click handler passes it to the address
     * list page.
     */
    private AddressBean currentAddress;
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
    private LinearLayout balanceLine1;
    private LinearLayout balanceLine2;
    private LinearLayout shopcarListLine1;
    private LinearLayout shopcarListLine2;
    private LinearLayout productInfoLabelLine1;
    private LinearLayout productInfoLabelLine2;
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
    private LinearLayout discountsInfo;
    private ImageView balancePayBg;
    private String pageName;
    /**
     * 从购物车第一个页面传递过来的商品列表
     */
    private ArrayList<ShopcarLocalBean> shopCarListFromPrevList;
    /**
     * The submit_* strings hold the user's current checkout choices and are sent as request
     * parameters by processShopCarUpdate and submitOrder; null ones go through
     * yUtils.getEmptyString first, except submit_addressid.
     */
    private String submit_addressid;
    private String submit_deliverytime;
    private String submit_cashtype;
    /**
     * Balance use starts switched on ("1"); proccessInit forces it to "0" whenever the returned
     * balance is zero, so later requests stop asking for it.
     */
    private String submit_isusebalance = "1";
    private String submit_comment;
    private String submit_isinvoice = "0";
    private String submit_invoicetype;
    private String submit_invoicetitle;
    /**
     * "1" only after onResume gets a gift card whose id and password are both non-empty;
     * initGiftInfo puts it back to "0".
     */
    private String submit_isusegiftcard = "0";
    private String submit_giftcardid = "";
    private String submit_giftcardpwd;
    private String submit_splittype;
    /**
     * Taken from the response's delivery way and sent only with the final order.
     */
    private String submit_deliverytypeid;
    private LinearLayout addressItemLayout;
    private ImageView giftCarIcon;
    // 是否仅货到付款
    private String onlyCod = "0";
    /**
     * Balance as a numeric string, set only on the first load; proccessInit parses it with
     * Float.parseFloat to decide whether the balance row is shown.
     */
    private String balance = "0";
    /**
     * When null or empty, the "other" row shows a toast instead of opening the invoice page.
     */
    private String invoice_titles;
    private String notice;
    /**
     * Only the exact string "true" shows the split-type row.
     */
    public String showSplitType;
    private ArrayList<PaynodeBean> paynodeList;
    private ArrayList<SendTimeBean> sendTimeList;
    private ArrayList<SplitTypeBean> splitTypeList;
    public ArrayList<DiscountsBean> discountsList;
    /**
     * 拆单后的订单列表
     */
    private ArrayList<AccountsCenterOrderBean> accountsCenterOrderList = null;
    /**
     * 缺货的商品列表
     */
    public ArrayList<SkuAmountBean> stockoutSkuList = null;
    /**
     * 配送方式
     */
    private DeliveryBean delivery = null;
    /**
     * 商品列表的Adapter
     */
    private ShopcarAdapter shopcarAdapter;
    /**
     * 如果订单列表Size为1时的商品列表(从传递过来的从购物车第一个页面传递过来的商品列表排序过滤得来)
     */
    private ArrayList<ShopcarLocalBean> normalList = null;
    /**
     * 如果拆单时的商品列表(从传递过来的从购物车第一个页面传递过来的商品列表排序过滤剔除缺货商品得来)
     */
    private ArrayList<ShopcarLocalBean> normalListForSplit = null;
    /**
     * 缺货的商品列表：从传递过来的商品列表过滤得来
     */
    private ArrayList<ShopcarLocalBean> stockoutList = null;
    /**
     * Tracks whether the product or order section is expanded; both processSplit and
     * processNoSplit reset it to collapsed after each response.
     */
    private boolean isExpandProductList = false;
    /**
     * False for the first load and true for updates, so proccessInit keeps the first-load balance,
     * send times, addresses, invoice titles and notice across updates.
     */
    private boolean isUpdata = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before views are looked up, views before
        // listeners are attached, and processBiz runs last because its request callback writes
        // into those views.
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
        addressItemLayout = (LinearLayout) findViewById(R.id.addressItemLayout);
        giftCarIcon = (ImageView) findViewById(R.id.giftCarIcon);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.accounts_center);
    }

    @Override
    protected void processBiz() {
        // Reads the source page for rate logging, then starts the first load. If the cart extra is
        // missing, no request is made and the page stays unfilled.
        Intent intent = getIntent();
        pageName = intent.getStringExtra("pageName");
        if ("detail".equals(pageName)) {// 统计
            // Logs the path from the product detail buy button to this page; "shopcar" logs the
            // path from the cart page, and any other pageName logs nothing.
            ActionLogUtils.changeRate(R.string.productdetailpage_imbuybt, R.string.accountscenterpage);
        } else if ("shopcar".equals(pageName)) {// 统计
            ActionLogUtils.changeRate(R.string.shopcarpage, R.string.accountscenterpage);
        }
        Serializable objPrevPage = intent.getSerializableExtra("shoppingItemList");
        if (objPrevPage != null) {
            // Later handlers pass this list to resetData and to the reset*List methods, so they
            // rely on it being set here.
            shopCarListFromPrevList = (ArrayList<ShopcarLocalBean>) objPrevPage;
            String skuString = resetData(shopCarListFromPrevList);
            processShopCar(skuString);
        }
    }

    private void processShopCar(String skuString) {
        // First load: sends the user id, the cart sku string, the balance flag and the saved
        // address id. The response goes to proccessInit with isUpdata false.
        super.showProgressDialog();
        isUpdata = false;
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_dealcart,// 结算中心-读取结算中心初始化数据
                ShareFileUtils.getString("userId", ""), skuString, submit_isusebalance,
                ShareFileUtils.getString("useraddress_id", ""), onlyCod);
        requestBean.pageName = "AccountsCenterActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                proccessInit((AccountsCenterBean) params[0]);
            }
        });
    }

    private void processShopCarUpdate(String skuString, int businessType) {
        super.showProgressDialog();
        // Marks the response as an update before the request goes out, so proccessInit keeps the
        // data from the first load. Callers pass businessType 1 after gift-card changes and 0
        // otherwise.
        isUpdata = true;
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_checkcart,// 结算中心-更新结算中心初始数据
                ShareFileUtils.getString("userId", ""), skuString,
                submit_addressid, yUtils.getEmptyString(submit_deliverytime),
                yUtils.getEmptyString(submit_cashtype), yUtils.getEmptyString(submit_isusebalance),
                yUtils.getEmptyString(submit_splittype), yUtils
                        .getEmptyString(submit_isusegiftcard), yUtils
                        .getEmptyString(submit_giftcardid), yUtils
                        .getEmptyString(submit_giftcardpwd), onlyCod, "");
        requestBean.pageName = "AccountsCenterActivity";
        requestBean.dialogProcessType = 2;
        requestBean.businessType = businessType;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                proccessInit((AccountsCenterBean) params[0]);
            }
        });
    }

    private void proccessInit(AccountsCenterBean accountsCenterBean) {
        // A null response changes nothing on screen. Otherwise the steps run in order: payment,
        // orders and stockout, totals, send time, balance row, then address and the order
        // breakdown.
        if (accountsCenterBean != null) {
            // Only the first load takes these values; updates reuse the stored ones.
            if (!isUpdata) {
                balance = accountsCenterBean.balance;
                sendTimeList = accountsCenterBean.sendTimeList;
                addressList = accountsCenterBean.addressList;
                invoice_titles = accountsCenterBean.invoice_titles;
                notice = accountsCenterBean.notice;
            }
            showSplitType = accountsCenterBean.showSplitType;
            // With no payment ways returned, the previous list and selection stay as they were.
            if (accountsCenterBean.payWays != null && accountsCenterBean.payWays.size() != 0) {
                paynodeList = accountsCenterBean.payWays;
                if (submit_cashtype == null || "".equals(submit_cashtype)) {
                    submit_cashtype = paynodeList.get(0).value;
                    txtPayType.setText(paynodeList.get(0).name);
                } else {
                    // Keeps the earlier payment way if the new list still offers it; otherwise it
                    // falls back to the first one. For example, with "2" chosen and the new values
                    // "1","2", "2" stays; with values "1","3", "1" is chosen.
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
                }
            }
            discountsList = accountsCenterBean.discountsList;
            splitTypeList = accountsCenterBean.splitTypeList;
            accountsCenterOrderList = accountsCenterBean.accoutsCenterOrderList;
            delivery = accountsCenterBean.deliverWay;
            // With no delivery way, the last delivery type id is kept.
            if (delivery != null) {
                submit_deliverytypeid = delivery.value;
            }
            // 缺货信息
            stockoutSkuList = accountsCenterBean.stockoutList;
            totalPrice.setText("您总共需要支付" + accountsCenterBean.payPrice + "元");
            // Rebuilds the five price rows from this response.
            adapterPublicInfo(accountsCenterBean);
            // Defaults to the first send time only when the user has not picked one, so an update
            // never replaces a choice the user made.
            if (sendTimeList != null && sendTimeList.size() > 0
                    && (submit_deliverytime == null || "".equals(submit_deliverytime))) {
                txtSendTime.setText(sendTimeList.get(0).description);
                submit_deliverytime = sendTimeList.get(0).id;
            }
            // A non-zero balance shows the balance row, with the switch drawn to match
            // submit_isusebalance; a zero balance hides it and turns balance use off.
            if (balance != null && Float.parseFloat(balance) != 0) {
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
            } else {
                submit_isusebalance = "0";
                balancePayLayout.setVisibility(View.GONE);
                balanceLine1.setVisibility(View.GONE);
                balanceLine2.setVisibility(View.GONE);
            }
            // With no address, the order breakdown, discounts and stockout handling below are all
            // skipped, and the add-address prompt opens.
            if (addressList == null || addressList.size() == 0) {// 用户没有地址信息
                processNoAddress();
            } else {// 如果用户有地址,根据拆单的订单信息进行处理,如果用户没有选择地址则选取默认地址
                // An address is picked only when none is selected yet. The id saved under
                // "useraddress_id" is tried first.
                if (submit_addressid == null || "".equals(submit_addressid)) {
                    String preAddressId = ShareFileUtils.getString("useraddress_id", "");
                    for (int i = 0; i < addressList.size(); i++) {
                        if (preAddressId.equals(addressList.get(i).id)) {
                            currentAddress = addressList.get(i);
                            break;
                        }
                    }
                    if (currentAddress == null || currentAddress.equals("")) {
                        // When the saved id matched no address, the first address becomes current
                        // and its id is saved, so the next load picks it directly.
                        currentAddress = addressList.get(0);
                        ShareFileUtils.setString("useraddress_id", currentAddress.id);
                    }
                    submit_addressid = currentAddress.id;
                    addressLayout.setVisibility(View.VISIBLE);
                    noAddressLabel.setVisibility(View.GONE);
                    txtAddress.setVisibility(View.VISIBLE);
                    // Shown as province, city, area and detail joined with no separators.
                    txtAddress.setText(currentAddress.province + currentAddress.city
                            + currentAddress.area + currentAddress.detail);
                }
                // An empty order list means nothing can be shipped, so the all-stockout dialog
                // opens instead of a breakdown.
                if (accountsCenterOrderList == null || accountsCenterOrderList.size() == 0) {
                    processAllStockout();
                } else {
                    // Some lines are out of stock: stockoutList is rebuilt for the stockout page
                    // that the tip row opens.
                    if (stockoutSkuList != null && stockoutSkuList.size() > 0) {// 部分缺货
                        resetStockoutList();
                        stockoutTip.setVisibility(View.VISIBLE);
                    } else {// 全部有货
                        stockoutList = null;
                        stockoutTip.setVisibility(View.GONE);
                    }
                    if (discountsList != null) {// 加载优惠信息
                        // Cleared first, so repeated updates do not stack discount rows. The
                        // container is only made visible here, when at least one discount is
                        // returned.
                        discountsInfo.removeAllViews();
                        View itemView;
                        int length = discountsList.size();
                        if (length != 0) {
                            discountsInfo.setVisibility(View.VISIBLE);
                        }
                        TextView txtValue;
                        for (int i = 0; i < length; i++) {
                            itemView = LayoutInflater.from(this).inflate(
                                    R.layout.shopcar_discounts_item, null);
                            txtValue = (TextView) itemView.findViewById(R.id.txtValue);
                            txtValue.setText(discountsList.get(i).discountsInfo);
                            discountsInfo.addView(itemView);
                        }
                    }
                    // One order shows a flat product list; two or more orders show a row per
                    // order.
                    if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {// 拆单后,订单个数为1
                        processNoSplit();
                    } else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {// 正常拆单
                        processSplit();
                    }
                }
            }
        }
    }

    private void processSplit() {
        // 拆单
        if ("true".equals(showSplitType)) {
            splitLayout.setVisibility(View.VISIBLE);
            spiltLine1.setVisibility(View.VISIBLE);
            spiltLine2.setVisibility(View.VISIBLE);
        } else {
            splitLayout.setVisibility(View.GONE);
            spiltLine1.setVisibility(View.GONE);
            spiltLine2.setVisibility(View.GONE);
        }
        // Sets the section label to the order-details text used for several orders.
        txtProductInfoLabel.setText("订单明细");
        shopCarListView.setVisibility(View.GONE);
        shopcarListLine1.setVisibility(View.GONE);
        shopcarListLine2.setVisibility(View.GONE);
        orderListInfo.setVisibility(View.VISIBLE);
        // 填充订单数据
        adapterOrder();
        isExpandProductList = false;
        // Ends in the collapsed state, with the divider lines under the label shown and the arrow
        // pointing right.
        productInfoLabelLine1.setVisibility(View.VISIBLE);
        productInfoLabelLine2.setVisibility(View.VISIBLE);
        orderListInfo.setVisibility(View.GONE);
        imgArrow.setImageResource(R.drawable.home_arrows);
    }

    public void adapterPublicInfo(AccountsCenterBean accountsCenterBean) {
        // Removes the old rows and adds five key/value rows: goods total, freight, gift card
        // offset, balance offset and amount to pay. Each value is the server string wrapped in the
        // currency sign and unit.
        priceInfo.removeAllViews();
        View itemView;
        // 商品金额总计
        itemView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
        TextView txtKey = (TextView) itemView.findViewById(R.id.txtKey);
        TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);
        txtKey.setText("商品金额总计：");
        txtValue.setText("￥" + accountsCenterBean.price + "元");
        priceInfo.addView(itemView);
        // 运费
        itemView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
        TextView txtKey1 = (TextView) itemView.findViewById(R.id.txtKey);
        TextView txtValue1 = (TextView) itemView.findViewById(R.id.txtValue);
        txtKey1.setText("运费：");
        txtValue1.setText("￥" + accountsCenterBean.freight + "元");
        priceInfo.addView(itemView);
        // 礼品卡冲抵
        itemView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
        TextView txtKey2 = (TextView) itemView.findViewById(R.id.txtKey);
        TextView txtValue2 = (TextView) itemView.findViewById(R.id.txtValue);
        txtKey2.setText("礼品卡冲抵：");
        txtValue2.setText("￥" + accountsCenterBean.giftcartAmount + "元");
        priceInfo.addView(itemView);
        // 账户余额冲抵
        itemView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
        TextView txtKey3 = (TextView) itemView.findViewById(R.id.txtKey);
        TextView txtValue3 = (TextView) itemView.findViewById(R.id.txtValue);
        txtKey3.setText("账户余额冲抵：");
        txtValue3.setText("￥" + accountsCenterBean.balanceAmount + "元");
        priceInfo.addView(itemView);
        // 您总共需要为订单支付
        itemView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
        TextView txtKey4 = (TextView) itemView.findViewById(R.id.txtKey);
        TextView txtValue4 = (TextView) itemView.findViewById(R.id.txtValue);
        txtKey4.setText("您总共需要为订单支付：");
        txtValue4.setText("￥" + accountsCenterBean.payPrice + "元");
        priceInfo.addView(itemView);
    }

    /**
     * Builds one clickable row per order. It also rebuilds normalListForSplit by adding each
     * order's lines in order, and that list is what submit and the gift card page use when there
     * are several orders.
     */
    private void adapterOrder() {
        int orderSize = accountsCenterOrderList.size();
        orderListInfo.removeAllViews();
        normalListForSplit = new ArrayList<ShopcarLocalBean>();
        for (int i = 0; i < orderSize; i++) {
            final AccountsCenterOrderBean sccountsCenterOrderBean = accountsCenterOrderList.get(i);
            normalListForSplit.addAll(resetNormalList(sccountsCenterOrderBean.skuList));
            View orderListItemView = LayoutInflater.from(this).inflate(
                    R.layout.acountcenter_order_list_item, null);
            TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId);
            // Labels start at 1, so the first order reads "订单1：".
            int tempPostion = i + 1;// 订单从第1个开始,而适配器从0开始索引
            txtOrderId.setText("订单" + tempPostion + "：");
            RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);
            TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
            // Shows a day range when minDay differs from maxDay and minDay is not "0". For
            // example, minDay "2" and maxDay "5" give "…发货后2-5天内送达", while minDay "0" or "5" with
            // maxDay "5" give "…发货后5天内送达".
            if (!yUtils.getEmptyString(sccountsCenterOrderBean.minDay).equals(
                    sccountsCenterOrderBean.maxDay)
                    && !"0".equals(sccountsCenterOrderBean.minDay)) {
                txtOrderContent.setText(sccountsCenterOrderBean.storeHouse + "发货后"
                        + sccountsCenterOrderBean.minDay + "-" + sccountsCenterOrderBean.maxDay
                        + "天内送达");
            } else {
                txtOrderContent.setText(sccountsCenterOrderBean.storeHouse + "发货后"
                        + sccountsCenterOrderBean.maxDay + "天内送达");
            }
            // The final local lets each click rebuild the line list of its own order and pass it,
            // with the order bean, to the split order page.
            itemBg.setOnClickListener(new View.OnClickListener() {// 进入到明细页面观看详情
                @Override
                public void onClick(View v) {
                    ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(sccountsCenterOrderBean.skuList);
                    Intent intent = new Intent();
                    intent.putExtra("orderListItemData", orderListItemData);
                    intent.putExtra("accountsCenterOrderBean", sccountsCenterOrderBean);
                    startActivity(intent, "SplitOrderActivity", true);
                }
            });
            orderListInfo.addView(orderListItemView);
        }
    }

    private void processAllStockout() {
        // Shows the stockout tip and asks the user to shop for other goods or leave.
        stockoutTip.setVisibility(View.VISIBLE);
        showStockOutDialog();
    }

    private void processNoAddress() {
        // Hides the address, split and stockout rows, shows the no-address label, and prompts the
        // user to add an address.
        addressLayout.setVisibility(View.GONE);
        noAddressLabel.setVisibility(View.VISIBLE);
        splitLayout.setVisibility(View.GONE);
        spiltLine1.setVisibility(View.GONE);
        spiltLine2.setVisibility(View.GONE);
        stockoutTip.setVisibility(View.GONE);
        showAddAddressDialog();
    }

    private void processNoSplit() {
        // Shows the split-type row only when showSplitType is "true", even with a single order.
        if ("true".equals(showSplitType)) {
            splitLayout.setVisibility(View.VISIBLE);
            spiltLine1.setVisibility(View.VISIBLE);
            spiltLine2.setVisibility(View.VISIBLE);
        } else {
            splitLayout.setVisibility(View.GONE);
            spiltLine1.setVisibility(View.GONE);
            spiltLine2.setVisibility(View.GONE);
        }
        txtProductInfoLabel.setText("商品明细");
        shopCarListView.setVisibility(View.VISIBLE);
        shopcarListLine1.setVisibility(View.VISIBLE);
        shopcarListLine2.setVisibility(View.VISIBLE);
        orderListInfo.setVisibility(View.GONE);
        // normalList keeps only the lines of the single order, with counts from the server. Submit
        // and the gift card page use it in this case.
        if (accountsCenterOrderList != null && accountsCenterOrderList.size() != 0) {
            normalList = resetNormalList(accountsCenterOrderList.get(0).skuList);
            shopcarAdapter = new ShopcarAdapter(this, normalList, false, false);
            shopCarListView.width = displayMetrics.widthPixels;
            // CustomListView gets an explicit size of 100 dp per line. For example, 3 lines at
            // density 2.0 give 3 × 100 × 2.0 = 600 px.
            shopCarListView.height = (int) (normalList.size() * 100 * displayMetrics.density);
            shopCarListView.setAdapter(shopcarAdapter);
        }
        // Leaves the list collapsed, like processSplit; the product label click expands it.
        isExpandProductList = false;
        productInfoLabelLine1.setVisibility(View.VISIBLE);
        productInfoLabelLine2.setVisibility(View.VISIBLE);
        shopCarListView.setVisibility(View.GONE);
        shopcarListLine1.setVisibility(View.GONE);
        shopcarListLine2.setVisibility(View.GONE);
        imgArrow.setImageResource(R.drawable.home_arrows);
    }

    /**
     * Builds stockoutList, stores it in the field and also returns it. Each cart line is first
     * copied, so writing the stockout amount into buyCount leaves shopCarListFromPrevList
     * untouched.
     */
    private ArrayList<ShopcarLocalBean> resetStockoutList() {
        stockoutList = new ArrayList<ShopcarLocalBean>();// 缺货的商品
        ShopcarLocalBean shoppingItemBean;
        ShopcarLocalBean shopcarLocalBeanPrev;
        int lengthShopCar = shopCarListFromPrevList.size();
        ArrayList<ShopcarLocalBean> stockoutShopping = new ArrayList<ShopcarLocalBean>();
        int i;
        for (i = 0; i < lengthShopCar; i++) {
            shoppingItemBean = new ShopcarLocalBean();
            shopcarLocalBeanPrev = shopCarListFromPrevList.get(i);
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
        int lengthStockout = stockoutSkuList.size();
        // Output order follows stockoutSkuList. A sku that appears twice in the cart adds both
        // copies, each given the same stockout amount.
        for (i = 0; i < lengthStockout; i++) {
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
     * Turns a server sku/amount list into display beans copied from the cart lines. For example, a
     * cart of A×2 and B×1 with an order listing A amount 1 gives [A×1]. A sku not in the cart is
     * dropped, and the input and fields are left unchanged.
     */
    private ArrayList<ShopcarLocalBean> resetNormalList(
            ArrayList<SkuAmountBean> normalSkuAmountList) {
        ArrayList<ShopcarLocalBean> dataList = new ArrayList<ShopcarLocalBean>();
        ShopcarLocalBean shoppingItemBean;
        ShopcarLocalBean shopcarLocalBeanPrev;
        int lengthShopCar = shopCarListFromPrevList.size();
        ArrayList<ShopcarLocalBean> normalShopping = new ArrayList<ShopcarLocalBean>();
        int i;
        // Fresh copies on every call keep the counts of one order from leaking into another order
        // or into the cart list.
        for (i = 0; i < lengthShopCar; i++) {
            shoppingItemBean = new ShopcarLocalBean();
            shopcarLocalBeanPrev = shopCarListFromPrevList.get(i);
            shoppingItemBean.buyCount = shopcarLocalBeanPrev.buyCount;
            shoppingItemBean.sku = shopcarLocalBeanPrev.sku;
            shoppingItemBean.size = shopcarLocalBeanPrev.size;
            shoppingItemBean.productId = shopcarLocalBeanPrev.productId;
            shoppingItemBean.productName = shopcarLocalBeanPrev.productName;
            shoppingItemBean.price = shopcarLocalBeanPrev.price;
            shoppingItemBean.imagePath = shopcarLocalBeanPrev.imagePath;
            shoppingItemBean.imageName = shopcarLocalBeanPrev.imageName;
            shoppingItemBean.colorName = shopcarLocalBeanPrev.colorName;
            normalShopping.add(shoppingItemBean);
        }
        int lengthOrder = normalSkuAmountList.size();
        for (i = 0; i < lengthOrder; i++) {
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
        // Only redraws the single-order list; the shopcarAdapter exists only after processNoSplit
        // has run.
        if (shopcarAdapter != null) {
            shopcarAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        giftCarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a gift card is in use, this icon removes it: gift fields are reset and the
                // cart is repriced with businessType 1. Otherwise it opens the gift card page the
                // same way giftCardLayout does.
                if (submit_isusegiftcard.equals("1")) {
                    initGiftInfo();
                    processShopCarUpdate(resetData(shopCarListFromPrevList), 1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("fromeAccountsCenter", true);
                    // The sku extra holds only the orderable lines, picked by order count; with no
                    // orders it is left out.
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
        balanceSwitchLayout.setOnClickListener(new View.OnClickListener() {// 切换是否使用余额支付
            @Override
            public void onClick(View v) {
                // Flips the balance flag and the switch images first, then reprices the full cart
                // with the new flag.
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
                processShopCarUpdate(resetData(shopCarListFromPrevList), 0);
            }
        });
        productInfoLabelLayout.setOnClickListener(new View.OnClickListener() {// 展开或收起商品明细
            @Override
            public void onClick(View v) {
                // Collapsing hides both containers. Expanding shows the flat list for one order or
                // the order rows for several, and nothing when the order list is null.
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
                        if (accountsCenterOrderList.size() == 1) {// 拆单后订单数==1
                            shopCarListView.setVisibility(View.VISIBLE);
                            shopcarListLine1.setVisibility(View.VISIBLE);
                            shopcarListLine2.setVisibility(View.VISIBLE);
                        } else {// 拆单后订单数>1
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
                // Nothing is submitted while the order list is null or empty. Otherwise only the
                // orderable lines are sent, not the full cart.
                if (accountsCenterOrderList != null && accountsCenterOrderList.size() == 1) {// 拆单后订单数==1
                    submitOrder(resetData(normalList));
                } else if (accountsCenterOrderList != null && accountsCenterOrderList.size() > 1) {// 拆单后订单数>1
                    submitOrder(resetData(normalListForSplit));
                }
            }
        });
        stockoutTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the out-of-stock copies built by resetStockoutList, with the stockout
                // amounts as counts.
                intent.putExtra("orderListItemData", stockoutList);
                startActivity(intent, "ShopCarStockoutActivity", true);
            }
        });
        // Opens the address manager, the same target as the add-address prompt.
        addressItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fromPage", "accountsCenter");
                startActivity(intent, "AddressManagerActivity", true);
            }
        });
        // Opens the address list with the current address; a pick returns through
        // AccountCenterDataBridge with resultCode 100.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("currentAddress", currentAddress);
                intent.putExtra("fromPage", "AccountsCenterActivity");
                startActivity(intent, "AddressListActivity", true);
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
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the invoice page with the current invoice and comment values; the results
                // come back in onResume under resultCode 101.
                if (invoice_titles != null && !"".equals(invoice_titles)) {
                    Intent intent = new Intent();
                    intent.putExtra("submit_invoicetitle",
                            yUtils.getEmptyString(submit_invoicetitle));
                    intent.putExtra("submit_comment", yUtils.getEmptyString(submit_comment));
                    intent.putExtra("submit_isinvoice", yUtils.getEmptyString(submit_isinvoice));
                    intent.putExtra("submit_invoicetype", yUtils.getEmptyString(submit_invoicetype));
                    intent.putExtra("invoice_titles", invoice_titles);
                    intent.putExtra("notice", notice);
                    startActivity(intent, "InvoiceActivity", true);
                } else {
                    Toast.makeText(AccountsCenterActivity.this, "发票内容为空！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        giftCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the gift card icon path; the chosen card comes back in onResume
                // under resultCode 102.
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
        });
        // The split-type dialog reprices the cart as soon as a type is picked.
        splitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSpiltOrderTypeDialog();
            }
        });
    }

    /**
     * Encodes the lines as "sku|count|" joined by "$". For example, A×2 and B×1 give "A|2|$B|1|",
     * and an empty list gives "".
     */
    private String resetData(ArrayList<ShopcarLocalBean> shoppingItemList) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = shoppingItemList.size();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(shoppingItemList.get(i).sku).append("|")
                    .append(shoppingItemList.get(i).buyCount);
            if (i == length - 1) {// 最后一个
                stringBuilder.append("|");
            } else {
                stringBuilder.append("|$");
            }
        }
        return stringBuilder.toString();
    }

    private void submitOrder(String skuString) {
        // Shows the progress dialog with keys disabled, then sends every current choice, including
        // the invoice fields, comment and delivery type, that only this request carries.
        super.showProgressDialogAndDisableKey();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_createorder,// 结算中心-提交结算中心
                ShareFileUtils.getString("userId", ""), skuString,
                submit_addressid, yUtils.getEmptyString(submit_deliverytime),
                yUtils.getEmptyString(submit_cashtype), yUtils.getEmptyString(submit_isusebalance),
                yUtils.getEmptyString(submit_splittype), yUtils.getEmptyString(submit_comment),
                yUtils.getEmptyString(submit_isinvoice), yUtils.getEmptyString(submit_invoicetype),
                yUtils.getEmptyString(submit_invoicetitle), yUtils
                        .getEmptyString(submit_isusegiftcard), yUtils
                        .getEmptyString(submit_giftcardid), yUtils
                        .getEmptyString(submit_giftcardpwd), yUtils
                        .getEmptyString(submit_deliverytypeid), onlyCod, "", "", "", "");
        requestBean.pageName = "AccountsCenterActivity";
        requestBean.dialogProcessType = 2;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                // The server returns the created orders, since a split checkout can create more
                // than one.
                ArrayList<OrderBean> orderList = (ArrayList<OrderBean>) params[0];
                // Closes this page before opening the success page, which gets the delivery name,
                // payment way, orders and pageName "detail".
                finish();
                Intent intent = new Intent();
                if (delivery != null) {
                    intent.putExtra("delivery", delivery.name);
                } else {
                    intent.putExtra("delivery", "");
                }
                intent.putExtra("cashtype", yUtils.getEmptyString(submit_cashtype));
                intent.putExtra("orderList", orderList);
                intent.putExtra("pageName", "detail");
                int tempLength = orderList.size();
                // Logs a finished conversion once per created order id, using the same source page
                // read in processBiz.
                if ("detail".equals(pageName)) {
                    for (int i = 0; i < tempLength; i++) {// 统计
                        ActionLogUtils.finishChangeRate(R.string.productdetailpage_imbuybt,
                                R.string.submitorderokpage, orderList.get(i).id);
                    }
                } else if ("shopcar".equals(pageName)) {
                    for (int i = 0; i < tempLength; i++) {// 统计
                        ActionLogUtils.finishChangeRate(R.string.accountscenterpage,
                                R.string.submitorderokpage, orderList.get(i).id);
                    }
                }
                startActivity(intent, "AccountsCenterOkActivity", true);
            }
        });
    }

    /**
     * Confirming opens the address manager.
     * Cancelling leaves this page.
     */
    private void showAddAddressDialog() {
        // The dialog is shown before its content view is set, and each button cancels it before
        // acting.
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
     * Confirming goes to the home page; cancelling leaves this page.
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
     * Lists the payment ways, with a tick on the current one and no divider after the last row.
     * The root view's tag holds the tick that is showing, so a click can hide the old tick before
     * showing the new one.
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
        if (paynodeList != null) {
            View itemView;
            int paynodeSize = paynodeList.size();
            for (int i = 0; i < paynodeSize; i++) {
                final PaynodeBean paynodeBean = paynodeList.get(i);
                itemView = flater.inflate(R.layout.pay_type_item, null);
                TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
                final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
                CustomLineView customLineView = (CustomLineView) itemView
                        .findViewById(R.id.customLineView);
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
                // Picking a way only updates the label and submit_cashtype; no reprice request is
                // sent.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Object currentView = view.getTag();
                        if (currentView != null) {
                            ((View) currentView).setVisibility(View.GONE);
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
     * Same row pattern as the payment dialog, over the send times. Picking one updates the label
     * and submit_deliverytime without a server request.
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
            int sendTimeSize = sendTimeList.size();
            View itemView;
            for (int i = 0; i < sendTimeSize; i++) {
                final SendTimeBean sendTimeBean = sendTimeList.get(i);
                itemView = flater.inflate(R.layout.send_time, null);
                TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
                final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
                txtPayTypeValue.setText(sendTimeList.get(i).description);
                CustomLineView customLineView = (CustomLineView) itemView
                        .findViewById(R.id.customLineView);
                if (sendTimeSize - 1 == i) {
                    customLineView.setVisibility(View.GONE);
                } else {
                    customLineView.setVisibility(View.VISIBLE);
                }
                if (submit_deliverytime != null
                        && sendTimeList.get(i).id.equals(submit_deliverytime)) {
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
     * Same row pattern over the split types, without divider handling. Unlike the other two
     * dialogs, a pick reprices the full cart, so the order breakdown follows the new split.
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
        if (splitTypeList != null) {
            int splitTypeSize = splitTypeList.size();
            View itemView;
            for (int i = 0; i < splitTypeSize; i++) {
                final SplitTypeBean splitTypeBean = splitTypeList.get(i);
                itemView = flater.inflate(R.layout.pay_type_item, null);
                TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
                final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
                txtPayTypeValue.setText(splitTypeList.get(i).name);
                if (submit_splittype != null && splitTypeList.get(i).value.equals(submit_splittype)) {
                    imgSelected.setVisibility(View.VISIBLE);
                    view.setTag(imgSelected);
                } else {
                    imgSelected.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Object currentView = view.getTag();
                        if (currentView != null) {
                            ((View) currentView).setVisibility(View.GONE);
                        }
                        imgSelected.setVisibility(View.VISIBLE);
                        view.setTag(imgSelected);
                        txtSplit.setText(splitTypeBean.name);
                        submit_splittype = splitTypeBean.value;
                        processShopCarUpdate(resetData(shopCarListFromPrevList), 0);
                    }
                });
                payTypeList.addView(itemView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies at most one result from another screen: 100 is an address, 101 is invoice and
        // comment, 102 is a gift card. The data is cleared afterwards, so each result is handled
        // once.
        if (AccountCenterDataBridge.resultCode == 100) {
            addressLayout.setVisibility(View.VISIBLE);
            noAddressLabel.setVisibility(View.GONE);
            txtAddress.setText(AccountCenterDataBridge.addressBean.province
                    + AccountCenterDataBridge.addressBean.city
                    + AccountCenterDataBridge.addressBean.area
                    + AccountCenterDataBridge.addressBean.detail);
            // The picked address is copied field by field into a new bean. It becomes the only
            // entry in addressList, its id is saved for later loads, and the cart is repriced for
            // it.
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
            processShopCarUpdate(resetData(shopCarListFromPrevList), 0);
        } else if (AccountCenterDataBridge.resultCode == 101) {
            submit_invoicetitle = AccountCenterDataBridge.submit_invoicetitle;
            submit_comment = AccountCenterDataBridge.submit_comment;
            submit_invoicetype = AccountCenterDataBridge.submit_invoicetype;
            submit_isinvoice = AccountCenterDataBridge.submit_isinvoice;
            // Invoice and comment only change fields sent with the final order, so no reprice is
            // needed.
            txtOther.setText("发票抬头：" + submit_invoicetitle + "  留言内容：" + submit_comment);
        } else if (AccountCenterDataBridge.resultCode == 102) {
            submit_giftcardid = AccountCenterDataBridge.submit_giftcardid;
            submit_giftcardpwd = AccountCenterDataBridge.submit_giftcardpwd;
            txtGiftCard.setText("礼品卡余额：" + AccountCenterDataBridge.giftCardBalance + "元");
            // The card counts as used only when both id and password are non-empty. The icon then
            // switches to the close image, so its click path removes the card.
            if (submit_giftcardid == null || "".equals(submit_giftcardid)
                    || submit_giftcardpwd == null || "".equals(submit_giftcardpwd)) {
                submit_isusegiftcard = "0";
            } else {
                submit_isusegiftcard = "1";
                giftCarIcon.setImageResource(R.drawable.gift_close);
            }
            // Reprices with businessType 1 whether or not a card was applied.
            processShopCarUpdate(resetData(shopCarListFromPrevList), 1);
        }
        AccountCenterDataBridge.clearCacheData();
    }

    public void initGiftInfo() {
        // Puts the gift card fields, label and icon back to their defaults; the caller then sends
        // the reprice request.
        submit_giftcardid = "";
        submit_giftcardpwd = "";
        submit_isusegiftcard = "0";
        txtGiftCard.setText("点击选择或者输入礼品卡");
        giftCarIcon.setImageResource(R.drawable.home_arrows);
    }
}
