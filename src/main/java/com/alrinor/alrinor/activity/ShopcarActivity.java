/*
 * Shows the shopping cart grouped by store and handles selecting, editing, deleting and checking
 * out items, plus a bottom tab bar. On resume it renders rows from a local table, then posts the
 * whole cart to the cart endpoint as a "$"-joined string of "sku|count|ref|..." entries. Each
 * response replaces shoppingAllList and offSellItemsList and rebuilds the adapter. It then either
 * saves the cart locally (no stored user id) or clears the local table. Selection lives in three
 * fields changed together: tempList of selected beans, the running totalPrices, and the comma list
 * skuStrs sent with the next request.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.ShopCarNewTestAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.ShopcarInfoBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 购物车页面
 */
public class ShopcarActivity extends BaseActivity implements OnFocusChangeListener, OnTouchListener, OnClickListener {

    private Button btnFavorite, btnRecentBrowse;//收藏、最近浏览
    private LinearLayout discountsInfo;//优惠信息
    private RelativeLayout promotionLayout;//赠品
    private TextView txtTotalPrice;//总金额
    private TextView editShopCarBtn;//编辑按钮
    private RelativeLayout submitOrderLayout;//提交订单布局
    private ImageView btnSubmitOrder;//提交订单
    private RelativeLayout relDefaultLogo;//默认Logo信息
    private ImageView guidShopcar;//购物车引导图
    /**
     * Last cart response. processNetData and processNetDataCheck read lists, totals, discounts and
     * notices from it, and every adapter built here receives it. It is null until the first
     * response arrives, so the adapter built from local rows on the first resume gets null.
     */
    private ShopcarInfoBean shopcarInfoBean;//购物车数据
    /**
     * True while the list shows the edit layout. onResume always resets it to false. The response
     * handlers check it before showing promotions, discounts and the presell notice, which stay
     * hidden in edit mode.
     */
    private boolean isEditState = false;//是否为编辑状态
    /**
     * 购物车没有商品View
     */
    private LinearLayout shopcarNo;

    private ExpandableListView shopCarListView;//购物车列表
    private LinearLayout linSubmitLayout;

    private DbAdapter dbHelper;
    private yLogicProcess logicProcess;
    private ShopCarNewTestAdapter shopcarAdapter;

    /**
     * Off-sale items from the last response. They drive the stockout tip and are passed to the
     * stockout page when that tip is tapped. Selection and price sums loop over shoppingAllList,
     * not this list.
     */
    private ArrayList<ShopcarLocalBean> offSellItemsList;//下架商品
    /**
     * Two-level cart: each element is a store header holding store_id, store_name and that store's
     * items in shoppingCarChildList. Positions here are (group, child) pairs, and flatPosition
     * maps them to an index in the concatenated item list.
     */
    private ArrayList<ShopcarLocalBean> shoppingAllList;//上架商品

    private String urlButton4;
    /**
     * Item and group targeted by the delete, quantity and detail dialogs. The bean is set by the
     * delete-button touch, by focus on a quantity field and by the submit button in edit mode.
     * Only the delete touch also sets editShopcarGroupPosition, which the local delete path relies
     * on.
     */
    private ShopcarLocalBean editShopcarLocalBean;//当前需要编辑的购物车Bean
    private int editShopcarGroupPosition;//当前需要编辑的购物车的位置
    private CheckBox checkBox2;//全选
    private TextView textSubmitOrder;//提交订单
    private String productNotice = "";//商品描述

    private Button button1, button2, button3, button4, button5;

    private ImageView imgButton4;
    private TextView tvButton4;
    /**
     * Sum of price × buyCount for the selected items. It is kept in step with tempList by the
     * select-all box, the item checkboxes, setCheckboxAll and setSelected. Checkout only proceeds
     * when it is non-zero, and outside edit mode the submit handler resets it to 0 after each tap.
     */
    private float totalPrices = 0.0f;//全选累计金额
    /**
     * Beans currently selected. They are passed as the item list to checkout and login, read for
     * their redundancy6 values by the conflict dialog, and used in edit mode as the list to delete
     * from.
     */
    private ArrayList<ShopcarLocalBean> tempList = new ArrayList<ShopcarLocalBean>();
    // 声明每一次点击一个checkbox所得的一个商品的单品价格
    private String itemPriceStr = "";
    /**
     * Scratch values overwritten by each itemPriceByCheck call; itemPrice holds the last item's
     * price × count.
     */
    private float itemPrice = 0;
    private int buyCount = 0;
    /**
     * Whether the select-all box counts as checked. The box's click handler toggles on this flag
     * rather than on the box's own state.
     */
    private boolean isAllChecked = false; // 是否都已勾选的标识
    private boolean hasPresellGoods = false; // 是否包含预售商品
    private EditText shopCarNumEditView;
    private View shopCarNumView;//修改数量Dialog的View
    /**
     * Kept in a field so showConflicDialog can cancel an open conflict dialog before building
     * another one.
     */
    private CustomDialog alertBuilder;
    private TextView shopCarNum;
    private RelativeLayout stockoutTip;
    private boolean isHasDifferentProduct = false;

    /**
     * SKU list sent with the request from processBiz. It starts as "none" and is reset to "none"
     * after checkout taps and single deletes. It becomes an empty string when a response shows
     * every item selected.
     */
    private String skuArray = "none";

    /**
     * Comma-terminated list of selected SKUs, maintained by setSkuByCheck and setCheckboxAll. It
     * is cleared before processBiz's request, after single deletes, after buffered quantity
     * changes and when setSelected rebuilds the selection.
     */
    StringBuffer skuStrs = new StringBuffer("");
    private LinearLayout presellNotice;
    public ArrayList<String> discountsList;
    public String totalPrice;

    /**
     * The order matters: the layout must be set before views are looked up, and views must exist
     * before setListener attaches handlers. Cart data is not loaded here; onResume loads it each
     * time the page comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logicProcess = yLogicProcess.getInstanceofLogic();
        loadLayout();
        findViewById();
        setListener();
        initAlrinorToast(this);
    }

    @Override
    protected void onResume() {
        presellNotice.setVisibility(View.GONE);
        super.onResume();
        //更新购物车商品数
        int num = ShareFileUtils.getInt("shopcarnum", 0);
        String numText = "";
        // Badge text: counts above 99 show "..." instead, so 120 becomes "..." while 7 stays "7".
        // A count of 0 hides the badge.
        if (num > 99) {
            numText = "...";
        } else {
            numText = String.valueOf(num);
        }
        shopCarNum.setText(String.valueOf("" + numText));
        if (num == 0) {
            shopCarNum.setVisibility(View.GONE);
        } else {
            shopCarNum.setVisibility(View.VISIBLE);
        }
        //友盟自定义分析
        MobclickAgent.onEvent(this, "Display_ShopCar");
        // Returning to the page drops edit mode, so the reload below starts from the normal
        // checkout layout.
        isEditState = false;//初始化编辑状态
        // 更新数据
        setStateByEditType();//初始化编辑状态下的底部按钮
        processBiz();

    }

    @Override
    protected void findViewById() {
        // The fourth tab's icon and label come from static values in HomeActivity, and the icon is
        // loaded asynchronously through ImageLoader.
        imgButton4 = (ImageView) findViewById(R.id.img_button4);
        tvButton4 = (TextView) findViewById(R.id.tv_button4);
        ImageLoader.getInstance().displayImage(HomeActivity.icon_bottomCN, imgButton4, ImageLoaderOptions.list_options);
        tvButton4.setText(HomeActivity.icon_bottomCName);
        shopCarListView = (ExpandableListView) findViewById(R.id.shopcarListView);
        // Header and footer are added before any adapter is set, as ListView requires on older
        // Android releases. The footer is added as not selectable.
        View bottomView = LayoutInflater.from(this).inflate(R.layout.shopcar_bottom, null);
        View headView = LayoutInflater.from(this).inflate(R.layout.shopcar_head, null);
        shopCarListView.addFooterView(bottomView, null, false);
        shopCarListView.addHeaderView(headView);

        txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
        btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
        stockoutTip = (RelativeLayout) findViewById(R.id.stockoutTip);
        discountsInfo = (LinearLayout) findViewById(R.id.discountsInfo);
        presellNotice = (LinearLayout) findViewById(R.id.presellNotice);
        linSubmitLayout = (LinearLayout) findViewById(R.id.linSubmitLayout);
        shopcarNo = (LinearLayout) findViewById(R.id.shopcarNo);
        btnFavorite = (Button) findViewById(R.id.btnFavorite);

        btnRecentBrowse = (Button) findViewById(R.id.btnRecentBrowse);
        promotionLayout = (RelativeLayout) findViewById(R.id.promotionLayout);
        editShopCarBtn = (TextView) findViewById(R.id.editShopCarBtn);
        submitOrderLayout = (RelativeLayout) findViewById(R.id.submitOrderLayout);
        guidShopcar = (ImageView) findViewById(R.id.guidPromotion);
        relDefaultLogo = (RelativeLayout) findViewById(R.id.relDefaultLogo);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        textSubmitOrder = (TextView) findViewById(R.id.textSubmitOrder);
        button1 = (Button) findViewById(R.id.button1);
        button3 = (Button) findViewById(R.id.button3);
        button5 = (Button) findViewById(R.id.button5);
        button2 = (Button) findViewById(R.id.button2);
        button4 = (Button) findViewById(R.id.button4);
        shopCarNum = (TextView) findViewById(R.id.shopCarNum);

        // The fifth tab is tinted and given its highlighted icon, since its handler reopens a cart
        // page.
        button5.setTextColor(Color.parseColor("#b61b1f"));
        Drawable drawableTop = getResources().getDrawable(R.drawable.buycar01);
        button5.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.shopcar_new_test);
    }

    @Override
    protected void setListener() {
        // A single Intent carrying ref "21" is shared by the fourth-tab image and all five tab
        // buttons. Extras added by one handler therefore stay in it for later taps.
        final Intent intent = new Intent();
        intent.putExtra("ref", "21");
        imgButton4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Because the intent is reused, this urlButton4 extra is still present when
                // another tab is tapped afterwards.
                intent.putExtra("urlButton4", urlButton4);
                startActivity(intent, "ActivityForHomeActivity", false);
            }
        });
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "HomeActivity", false);
            }
        });
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "AlrinorCenterActivity", false);
            }
        });
        button3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "CategorysMainActivity", false);
            }
        });
        button4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "ActivityForHomeActivity", false);
            }
        });
        button5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A global switch picks which cart page this tab opens: "0" opens this activity
                // again, and any other value opens NewShopcarActivity.
                if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
                    startActivity(intent, "ShopcarActivity", false);
                } else {
                    startActivity(intent, "NewShopcarActivity", false);
                }
            }
        });
        checkBox2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all starts from zero and adds each item's price × count, bean and SKU.
                // The last setSkuByCheck result, which is the whole of skuStrs, becomes the
                // skuArray sent with the request. With an empty cart this local skuArray stays an
                // empty string.
                String skuArray = "";
                tempList.clear();
                if (!isAllChecked) {
                    isAllChecked = true;
                    totalPrices = 0;
                    itemPrice = 0;

                    // Each amount comes from itemPriceByCheck at the item's flat index. For
                    // example, stores with 2 and 3 items give indexes 0–1, then 2–4.
                    for (int i = 0; i < shoppingAllList.size(); i++) {
                        for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                            ShopCarNewTestAdapter.getIsSelected().put(j, true);
                            // 求出商品单价*数量并累加起来赋值给总金额
                            totalPrices += itemPriceByCheck(flatPosition(i, j));
                            tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
                            skuArray = setSkuByCheck(shoppingAllList.get(i).shoppingCarChildList.get(j).sku, true);
                        }
                    }
                } else {
                    // Deselecting subtracts each item's amount from totalPrices and removes every
                    // SKU from skuStrs. tempList was already emptied at the top of this handler.
                    isAllChecked = false;
                    for (int i = 0; i < shoppingAllList.size(); i++) {
                        for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                            ShopCarNewTestAdapter.getIsSelected().put(j, false);
                            // 从总金额中减去商品单价*数量
                            totalPrices -= itemPriceByCheck(flatPosition(i, j));
                            tempList.remove(shoppingAllList.get(i).shoppingCarChildList.get(j));
                            skuArray = setSkuByCheck(shoppingAllList.get(i).shoppingCarChildList.get(j).sku, false);
                        }
                    }
                }
                // The adapter is redrawn at once for the new checkbox states. Then the full cart
                // and the SKU list are posted, and processNetDataCheck replaces the displayed
                // total with the totalPrice the response returns.
                dataChanged();
                loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1, skuArray);
            }
        });

        guidShopcar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                guidShopcar.setVisibility(View.GONE);

                int i = calculateShopCarNumByStore(shoppingAllList) + calculateShopCarNum(offSellItemsList);
            }
        });
        editShopCarBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when the cart has no store groups. Leaving edit mode restores the
                // checkout label with the selected-item count and applies buffered quantities.
                // Entering edit mode hides selection, promotions and discounts and sets a new
                // adapter in edit mode, then re-expands every group.
                if (shoppingAllList == null || shoppingAllList.size() <= 0) {
                    return;
                }
                if (isEditState) {
                    checkBox2.setVisibility(View.VISIBLE);

                    textSubmitOrder.setText("结算(" + calculateShopCarNumByStore(shoppingAllList) + ")");
                    //友盟自定义分析：编辑数量
                    MobclickAgent.onEvent(ShopcarActivity.this, "Click_ShopCar_EditCount");
                    ActionLogUtils.areaClickEvent("Shopcarpage_edit", "ShopcarActivity");
                    processEditStateToUnEditState(true);

                } else {
                    isEditState = true;
                    checkBox2.setVisibility(View.GONE);
                    editShopCarBtn.setText("完成");
                    textSubmitOrder.setText("全部删除");
                    promotionLayout.setVisibility(View.GONE);
                    discountsInfo.setVisibility(View.GONE);

                    shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);
                    shopCarListView.setAdapter(shopcarAdapter);
                    for (int i = 0; i < shoppingAllList.size(); i++) {
                        shopCarListView.expandGroup(i);
                    }
                }
            }
        });
        promotionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟自定义分析：赠品活动点击
                MobclickAgent.onEvent(ShopcarActivity.this, "Click_ShopCar_Promotion");
                ActionLogUtils.areaClickEvent("Shopcarpage_freebie", "ShopcarActivity");
                Intent intent = new Intent();
                // Passes the current request-format cart string to the promotion page as the "sku"
                // extra.
                intent.putExtra("sku", setNetrSkuStrByStore(shoppingAllList));
                startActivity(intent, "PromotionActivity", true);
            }


        });
        btnFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Without a stored user id, the login page opens with targetPage set to
                // FavoriteActivity instead of opening the favorites page directly.
                if (ShareFileUtils.getString("userId", "").length() == 0) {
                    intent.putExtra("targetPage", "FavoriteActivity");
                    startActivity(intent, "LoginActivity", true);
                } else {
                    startActivity(intent, "FavoriteActivity", true);
                }
            }
        });

        btnRecentBrowse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                startActivity(intent, "RecentBrowseActivity", true);
            }
        });

        shopCarListView.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The guard avoids indexing into an absent or empty cart. A tap opens the detail
                // page for that child, and returning false leaves the list's default handling in
                // place.
                if (shoppingAllList == null || shoppingAllList.size() <= 0) {
                    return false;
                }
                Intent intent = new Intent();
                intent.putExtra("productId", shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition).productId);
                intent.putExtra("productName", shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition).productName);
                startActivity(intent, "ProductDetailActivity", true);
                return false;
            }
        });
        shopCarListView.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks every group click as handled, so a tap never collapses or
                // expands a group. Groups stay open through the expandGroup calls made after each
                // adapter is set.
                return true;
            }
        });
        /**
         * 提交订单
         */
        btnSubmitOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isEditState) {//非编辑状态
                    // Checkout only starts when the running total is non-zero. Without a stored
                    // user id, the selection and total go to the login page with ShopcarActivity
                    // as the target. With one, at least one selected item is required before the
                    // checkout page opens.
                    if (totalPrices != 0) {
                        isAllChecked = false; // 是否都已全部
                        String userId = ShareFileUtils.getString("userId", "");
                        if ("".equals(userId)) {
                            Intent intent = new Intent();
                            intent.putExtra("shoppingItemList", tempList);
                            intent.putExtra("targetPage", "ShopcarActivity");
                            intent.putExtra("totalPricesIntent", totalPrices);
                            startActivity(intent, "LoginActivity", true);
                        } else {
                            if (tempList.size() == 0) {//购买商品必须选择商品
                                displayConfirmTimeOrCashtypeDialog("请选择购买的商品！");
                                return;
                            }
                            /**
                             * 判断商品类型，选中商品中有韩国购商品(redundancy6为3)时传递该类型
                             */
                            String redundancy6 = "";
                            // If any selected item has redundancy6 "3", that value is passed on;
                            // otherwise the extra is an empty string. For example, selected items
                            // of "0" and "3" send "3".
                            for (ShopcarLocalBean shopcarLocalBean : tempList) {
                                if (!StringUtile.isNullOrEmpty(shopcarLocalBean.redundancy6) && "3".equals(shopcarLocalBean.redundancy6)) {
                                    redundancy6 = shopcarLocalBean.redundancy6;
                                }
                            }
                            //友盟自定义分析：购物车提交订单
                            MobclickAgent.onEvent(ShopcarActivity.this, "Click_ShopCar_GoToPay");
                            Intent intent = new Intent();
                            intent.putExtra("shoppingItemList", tempList);
                            intent.putExtra("pageName", "shopcar");
                            // 购买类型标识
                            intent.putExtra("redundancy6", redundancy6);
                            intent.putExtra("ref", "21");
                            startActivity(intent, "AccountsCenterActivity", true);
                        }

                    }
                    // This runs after the checkout branch whether or not it navigated. An empty
                    // selection gets both a toast and a dialog. The selection, total and skuArray
                    // are then reset, so nothing counts as selected until the next response
                    // arrives.
                    if (tempList.size() == 0) {
                        Toast.makeText(ShopcarActivity.this, "请选择购买的商品！", Toast.LENGTH_LONG).show();
                        displayConfirmTimeOrCashtypeDialog("请选择购买的商品！");
                    }
                    tempList.clear();
                    totalPrices = 0;
                    skuArray = "none";
                } else {//编辑状态
                    // In edit mode an empty selection means delete everything: every item is
                    // copied into tempList. The first item then becomes editShopcarLocalBean for
                    // deleteShopcarDialog.
                    if (tempList.size() == 0) {//默认全部删除
                        for (int i = 0; i < shoppingAllList.size(); i++) {
                            for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                                tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
                            }
                        }
                    }
                    editShopcarLocalBean = tempList.get(0);
                    deleteShopcarDialog();
                }
            }
        });

        stockoutTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
                // Off-sale rows are removed from the local table, and the server is asked to drop
                // them with type "2" before the stockout page opens. The request string is built
                // before the list is cleared below.
                dbHelper.deleteShopCarDataBySku(offSellItemsList);
                deleteStockoutData(setNetrSkuStr(offSellItemsList));
                // The list is copied because the intent holds a reference to what it is given, and
                // clear() runs before startActivity. Without the copy, the stockout page would
                // receive an empty list.
                ArrayList<ShopcarLocalBean> tempOffSellItemsList = new ArrayList<ShopcarLocalBean>();
                int offSellItemsListSize = offSellItemsList.size();
                for (int i = 0; i < offSellItemsListSize; i++) {
                    tempOffSellItemsList.add(offSellItemsList.get(i));
                }
                offSellItemsList.clear();
                Intent intent = new Intent();
                intent.putExtra("orderListItemData", tempOffSellItemsList);
                startActivity(intent, "ShopCarStockoutActivity", true);
            }
        });
    }

    /**
     * Shows a one-button message dialog. The shared layout's list and cancel button are hidden,
     * and confirm only dismisses the dialog. The dialog is shown before its content view is set.
     */
    private void displayConfirmTimeOrCashtypeDialog(String message) {
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);

        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.account_center_buyconfrim_order_dialog, null);
        dialog.setContentView(view);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.display_confirm_time_item);
        TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setVisibility(View.GONE);
        txtMsg.setText(message);
        txtSure.setText("确认");
        txtSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        txtCancel.setVisibility(View.GONE);
    }

    /**
     * Redraws rows from the adapter's current data without building a new adapter.
     */
    private void dataChanged() {
        shopcarAdapter.notifyDataSetChanged();
    }


    @Override
    protected void processBiz() {
        //加载本地数据
        loadLocalData();
        //判断登录和本地是否有数据，有进行网络请求
        int shoppingItemListSize = calculateShopCarNumByStore(shoppingAllList);
        // Local rows render first, and the badge count saved here is the number of items flagged
        // IsSelected "1", not their quantities. For example, two selected items with counts 3 and
        // 1 store 2.
        ShareFileUtils.setInt("shopcarnum", shoppingItemListSize);
        // A request is sent only when a user id is stored or local rows exist; otherwise
        // loadLocalData's empty-cart view stays. skuStrs is emptied so the response starts from a
        // fresh SKU list, while the skuArray field is sent unchanged.
        if (ShareFileUtils.getString("userId", "").length() > 0 || (shoppingAllList != null && shoppingAllList.size() > 0)) {
            skuStrs.setLength(0);
            loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1, skuArray);
        }
    }

    /**
     * 根据编辑按钮的状态改变底部状态(编辑状态下的底部按钮状态有变化)
     */
    private void setStateByEditType() {
        // Only the edit button's label and the submit bar's visibility change here. The select-all
        // box and checkout label are handled by the edit button's handler.
        if (!isEditState) {
            editShopCarBtn.setText("编辑");
        } else {
            editShopCarBtn.setText("完成");
        }
        submitOrderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 删除下架商品数据
     */
    private void deleteStockoutData(String strRef) {
        // Sends the list as request type "2" through the secondary executor with an empty
        // callback, so nothing on the page is refreshed from this response.
        RequestExecuteUtilsForMore executeUtils = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_getcart, strRef, ShareFileUtils.getString("userId", ""), "2");
        requestBean.pageName = "ShopcarActivity";
        executeUtils.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore() {

            @Override
            public void processData(Object... params) {
            }
        });
    }


    /**
     * Posts the cart with the given type and no SKU list. The response goes through processNetData
     * and then setCheckboxAll, in that order, because setCheckboxAll iterates the shoppingAllList
     * that processNetData has just replaced. Callers use type 1 after a quantity change, 2 after
     * adding to favourites and 4 for delete-all.
     */
    public void loadNetData(final String strRef, int type) {

        super.showProgressDialog();//显示加载的图标
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_getcart, strRef, ShareFileUtils.getString("userId", ""), "" + type);
        requestBean.dialogProcessType = 2;
        requestBean.pageName = "ShopcarActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... params) {
                shopcarInfoBean = (ShopcarInfoBean) params[0];
                processNetData();
                setCheckboxAll();
            }
        });
    }

    private void processNetData() {
        // 取购物车商品列表
        shoppingAllList = shopcarInfoBean.shoppingAllList;
        offSellItemsList = shopcarInfoBean.offSellItemsList;
        // The badge count saved here is the number of selected items, as in processBiz. The
        // presell notice below depends only on the response's notice text.
        int shoppingItemListSize = calculateShopCarNumByStore(shoppingAllList);
        ShareFileUtils.setInt("shopcarnum", shoppingItemListSize);
        // With no stored user id, the response is written to the local table so the next resume
        // can render it first. With a user id, the local table is emptied.
        if (ShareFileUtils.getString("userId", "").length() == 0) {
            dbHelper = DbAdapter.getInstance(this);
            dbHelper.saveDataToTable("table_shopcar", shopcarInfoBean);
        } else {
            dbHelper = DbAdapter.getInstance(this);
            dbHelper.deleteAllShopcarInfo();
        }
        relDefaultLogo.setVisibility(View.GONE);
        setStateByEditType();//默认模式下底部状态
        if (shopcarInfoBean.promotionList != null && shopcarInfoBean.promotionList.size() > 0 && !isEditState) {
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
        // Four layouts. No items at all shows the empty view. Only off-sale items shows the
        // stockout tip without the submit bar or edit button. Only on-sale items hides the tip.
        // Both kinds show the tip, the submit bar and the edit button.
        if (shoppingAllList.size() == 0 && offSellItemsList.size() == 0) {
            linSubmitLayout.setVisibility(View.GONE);
            shopCarListView.setVisibility(View.GONE);
            shopcarNo.setVisibility(View.VISIBLE);
            editShopCarBtn.setVisibility(View.GONE);
        } else {
            if (shoppingAllList.size() == 0 && offSellItemsList.size() > 0) {
                stockoutTip.setVisibility(View.VISIBLE);
                linSubmitLayout.setVisibility(View.GONE);
                shopCarListView.setVisibility(View.VISIBLE);
                shopcarNo.setVisibility(View.GONE);
                editShopCarBtn.setVisibility(View.GONE);
                // In the off-sale-only case the adapter is created or refreshed here, but it is
                // replaced a few lines below along with the other non-empty cases.
                if (shopcarAdapter == null) {
                    shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);
                    shopCarListView.setAdapter(shopcarAdapter);
                } else {
                    shopcarAdapter.notifyDataSetChanged();
                }
            } else if (shoppingAllList.size() > 0 && offSellItemsList.size() == 0) {
                stockoutTip.setVisibility(View.GONE);
                linSubmitLayout.setVisibility(View.VISIBLE);
                shopCarListView.setVisibility(View.VISIBLE);
                shopcarNo.setVisibility(View.GONE);
                editShopCarBtn.setVisibility(View.VISIBLE);
            } else {
                stockoutTip.setVisibility(View.VISIBLE);
                linSubmitLayout.setVisibility(View.VISIBLE);
                shopCarListView.setVisibility(View.VISIBLE);
                shopcarNo.setVisibility(View.GONE);
                editShopCarBtn.setVisibility(View.VISIBLE);
            }
            //设置总计
            totalPrice = shopcarInfoBean.totalPrice;
            discountsList = shopcarInfoBean.discountsList;
            // A new adapter is set for every non-empty response, so every group is expanded again
            // afterwards.
            shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);
            shopCarListView.setAdapter(shopcarAdapter);
            skuStrs.setLength(0);
            // 展开所有group
            for (int i = 0; i < shoppingAllList.size(); i++) {
                shopCarListView.expandGroup(i);
            }
            txtTotalPrice.setText(getString(R.string.rmb) + totalPrice);
            // 设置优惠信息内容
            if (discountsList != null) {
                // Old discount rows are removed before one row per discount string is added, so
                // repeated responses do not pile up rows.
                discountsInfo.removeAllViews();
                int discountsListSize = discountsList.size();
                if (discountsListSize != 0 && !isEditState) {
                    discountsInfo.setVisibility(View.VISIBLE);
                    for (int i = 0; i < discountsListSize; i++) {
                        View itemView = LayoutInflater.from(ShopcarActivity.this).inflate(R.layout.shopcar_discounts_item, null);
                        TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);
                        txtValue.setText(discountsList.get(i));
                        discountsInfo.addView(itemView);
                    }
                }
            }

            // Updates productNotice for the current mix of item types; the presell check below
            // does not consult it.
            isHasDifferentProduct();
            if (!isEditState && !StringUtile.isNullOrEmpty(shopcarInfoBean.presellNotice)) {
                presellNotice.setVisibility(View.VISIBLE);
                presellNotice.removeAllViews();
                View itemView = LayoutInflater.from(ShopcarActivity.this).inflate(R.layout.shopcar_discounts_item, null);
                TextView txtValue = (TextView) itemView.findViewById(R.id.tx_preSellNotice);
                txtValue.setText(shopcarInfoBean.presellNotice);
                presellNotice.addView(itemView);
            } else {
                presellNotice.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 加载本地数据
     */
    private void loadLocalData() {
        // The stockout tip stays hidden until a response reports off-sale items.
        stockoutTip.setVisibility(View.GONE);
        dbHelper = DbAdapter.getInstance(this);
        // Rows are stored flat and regrouped by store here.
        ArrayList<ShopcarLocalBean> shoppingItemList = (ArrayList<ShopcarLocalBean>) dbHelper.selectAllRecord("table_shopcar");
        shoppingAllList = oneListConvertTwoList(shoppingItemList);
        shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);
        shopCarListView.setAdapter(shopcarAdapter);
        for (int i = 0; i < shoppingAllList.size(); i++) {
            shopCarListView.expandGroup(i);
        }
        // When local rows exist the list stays hidden, because processBiz always sends a request
        // in that case and its response decides what to show. With no rows, the empty view appears
        // only without a stored user id, since a stored user id also triggers a request.
        if (shoppingItemList != null && shoppingItemList.size() > 0) {
            editShopCarBtn.setVisibility(View.GONE);
            linSubmitLayout.setVisibility(View.GONE);
            shopCarListView.setVisibility(View.GONE);
            shopcarNo.setVisibility(View.GONE);
        } else {
            linSubmitLayout.setVisibility(View.GONE);
            shopCarListView.setVisibility(View.GONE);
            String userId = ShareFileUtils.getString("userId", "");
            if ("".equals(userId)) {
                shopcarNo.setVisibility(View.VISIBLE);
            } else {
                shopcarNo.setVisibility(View.GONE);
            }
            editShopCarBtn.setVisibility(View.GONE);
        }
    }

    /**
     * oneList转换为twoList
     *
     * @return
     */
    private ArrayList<ShopcarLocalBean> oneListConvertTwoList(ArrayList<ShopcarLocalBean> oneList) {
        // Groups flat rows by store_id, keeping the order in which stores first appear. For
        // example, rows A(s1), B(s2), C(s1) give [s1: A, C] and [s2: B]. Header beans are new
        // objects holding only store_id, store_name and the child list. Null input yields an empty
        // list, and rows with a null store_id share one group because HashMap accepts a null key.
        ArrayList<ShopcarLocalBean> twoList = new ArrayList<ShopcarLocalBean>();
        HashMap<String, ShopcarLocalBean> shopingHashMap = null;
        ShopcarLocalBean tShopcarLocalBean = null;
        if (oneList != null) {
            shopingHashMap = new HashMap<String, ShopcarLocalBean>();
            int oneListSize = oneList.size();
            for (int i = 0; i < oneListSize; i++) {
                ShopcarLocalBean tShopCarBean = oneList.get(i);
                if (shopingHashMap.containsKey(tShopCarBean.store_id)) {
                    tShopcarLocalBean = shopingHashMap.get(tShopCarBean.store_id);
                } else {
                    ArrayList<ShopcarLocalBean> tShopCarList = new ArrayList<ShopcarLocalBean>();
                    tShopcarLocalBean = new ShopcarLocalBean();
                    shopingHashMap.put(tShopCarBean.store_id, tShopcarLocalBean);
                    tShopcarLocalBean.shoppingCarChildList = tShopCarList;
                    tShopcarLocalBean.store_id = tShopCarBean.store_id;
                    tShopcarLocalBean.store_name = tShopCarBean.store_name;
                    twoList.add(tShopcarLocalBean);
                }
                tShopcarLocalBean.shoppingCarChildList.add(tShopCarBean);
            }
            shopingHashMap.clear();
            shopingHashMap = null;
        }
        return twoList;
    }

    /**
     * twoList转换为oneList
     *
     * @return
     */
    private ArrayList<ShopcarLocalBean> twoListConvertOneList(ArrayList<ShopcarLocalBean> twoList) {
        // Concatenates children in group order, which is the order flatPosition indexes into. For
        // example, groups [A, B] and [C] give A, B, C, so (1, 0) maps to index 2.
        ArrayList<ShopcarLocalBean> oneList = new ArrayList<ShopcarLocalBean>();
        if (twoList != null) {
            int twoListSize = twoList.size();
            for (int i = 0; i < twoListSize; i++) {
                oneList.addAll(twoList.get(i).shoppingCarChildList);
            }
        }
        return oneList;
    }

    /**
     * 购物车cookie改变时调用
     */
    @Override
    public void refresh(Object... param) {
        // Clears the selection list but leaves totalPrices and skuStrs as they are, then redraws
        // rows from the adapter's data.
        tempList.clear();
        int i = calculateShopCarNumByStore(shoppingAllList);

        if (shopcarAdapter != null) {
            shopcarAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the request string for a flat list. Each item becomes "sku|count|ref|", or for
     * product_type "3" "sku|count|ref|3|promotee_id|promotee_idx|". Items are joined by "$" with
     * none after the last. For example, A (count 1, ref r) and B (count 2, ref r) give
     * "A|1|r|$B|2|r|". Null fields are appended as the text "null".
     */
    private String setNetrSkuStr(ArrayList<ShopcarLocalBean> shopcarList) {
        StringBuffer skuStr = new StringBuffer("");
        if (shopcarList != null) {
            int length = shopcarList.size();
            int separatorNum = length - 1;
            ShopcarLocalBean tShopcarLocalBean = null;
            for (int i = 0; i < length; i++) {
                boolean isAddDao = true;
                tShopcarLocalBean = shopcarList.get(i);
                //赠品
                if ("3".equals(tShopcarLocalBean.product_type)) {
                    skuStr.append(tShopcarLocalBean.sku).append("|")
                            .append(tShopcarLocalBean.buyCount).append("|")
                            .append(tShopcarLocalBean.ref).append("|")
                            .append("3").append("|")
                            .append(tShopcarLocalBean.promotee_id).append("|")
                            .append(tShopcarLocalBean.promotee_idx)
                            .append("|");
                } else {
                    skuStr.append(tShopcarLocalBean.sku).append("|")
                            .append(tShopcarLocalBean.buyCount).append("|")
                            .append(tShopcarLocalBean.ref)
                            .append("|");
                }
                if (i != separatorNum) {
                    if (isAddDao) {
                        skuStr.append("$");
                    }
                }
            }
        }
        return skuStr.toString();
    }

    /**
     * 组装成网络请求的格式——根据店铺家单品
     */
    private String setNetrSkuStrByStore(ArrayList<ShopcarLocalBean> shopcarList) {
        // Same format over the grouped list, with two differences. Normal items also carry fcode
        // as a fourth field. Items of product_type "3" are written only when present_type is "1";
        // others are skipped together with their "$".
        StringBuffer skuStr = new StringBuffer("");
        if (shopcarList != null) {
            int length = shopcarList.size();
            int separatorNum = length - 1;
            ShopcarLocalBean tShopcarLocalBean = null;
            for (int i = 0; i < length; i++) {
                tShopcarLocalBean = shopcarList.get(i);
                ArrayList<ShopcarLocalBean> tShopcarList = tShopcarLocalBean.shoppingCarChildList;
                if (tShopcarList != null) {
                    int tSize = tShopcarList.size();
                    for (int j = 0; j < tSize; j++) {
                        boolean isAddDao = true;
                        ShopcarLocalBean shoppingItemBean = tShopcarList.get(j);
                        if ("3".equals(shoppingItemBean.product_type)) {
                            if ("1".equals(shoppingItemBean.present_type)) {//经过改变赠品被选中后，转变成赠品
                                skuStr.append(shoppingItemBean.sku).append("|")
                                        .append(shoppingItemBean.buyCount)
                                        .append("|").append(shoppingItemBean.ref).append("|").append("3").append("|").append(shoppingItemBean.promotee_id)
                                        .append("|").append(shoppingItemBean.promotee_idx).append("|");
                            } else {
                                isAddDao = false;
                            }
                        } else {
                            skuStr.append(shoppingItemBean.sku).append("|")
                                    .append(shoppingItemBean.buyCount)
                                    .append("|").append(shoppingItemBean.ref).append("|").append(shoppingItemBean.fcode).append("|");
                        }
                        // A "$" follows every written item except the last child of the last
                        // group. For example, groups [A, gift G with present_type "0"] and [B]
                        // give "A|1|r|f|$B|2|r|f|". If G were the last item overall, the output
                        // would end in "A|1|r|f|$".
                        if (i != separatorNum || j != tSize - 1) {
                            if (isAddDao) {
                                skuStr.append("$");
                            }
                        }
                    }
                }
            }
        }
        return skuStr.toString();
    }


    /**
     * Action dialog for editShopcarLocalBean: view details, change quantity or delete. Each option
     * cancels this dialog before opening the next page or dialog.
     */
    private void initProductDealWithDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.shopcar_dealwith_dialog, null);
        dialog.setContentView(view);
        TextView txtUpdateNum = (TextView) view.findViewById(R.id.txtUpdateNum);
        TextView txtDelProduct = (TextView) view.findViewById(R.id.txtDelProduct);
        CustomLineView customLineView = (CustomLineView) view.findViewById(R.id.customLineView);
        customLineView.setVisibility(View.VISIBLE);
        TextView txtLookProduct = (TextView) view.findViewById(R.id.txtLookProduct);
        txtLookProduct.setVisibility(View.VISIBLE);
        txtLookProduct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("productId", editShopcarLocalBean.productId);
                intent.putExtra("productName", editShopcarLocalBean.productName);
                startActivity(intent, "ProductDetailActivity", true);
            }
        });
        txtUpdateNum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                initProductNumUpdateDialog();
            }
        });
        txtDelProduct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                initSureCancelDialog();
            }
        });
    }

    /**
     * Quantity editor for editShopcarLocalBean. Plus and minus change only the text field; the
     * bean changes only when confirm is pressed.
     */
    private void initProductNumUpdateDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        LayoutInflater flater = LayoutInflater.from(this);
        dialog.show();
        shopCarNumView = flater.inflate(R.layout.shopcar_numupdate_dialog, null);
        dialog.setContentView(shopCarNumView);
        shopCarNumEditView = (EditText) shopCarNumView.findViewById(R.id.editNum);
        shopCarNumEditView.setText(editShopcarLocalBean.buyCount);
        ImageView btnAddNum = (ImageView) shopCarNumView.findViewById(R.id.btnAddNum);
        ImageView btnSubNum = (ImageView) shopCarNumView.findViewById(R.id.btnSubNum);
        ImageView btnSure = (ImageView) shopCarNumView.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) shopCarNumView.findViewById(R.id.btnCancel);
        btnAddNum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String numStr = shopCarNumEditView.getText().toString().trim();
                // An empty field becomes 1 on either button, and minus never goes below 1: "1"
                // minus stays "1", while "3" minus gives "2".
                if (numStr.length() > 0) {
                    Integer numInt = Integer.parseInt(numStr);
                    numInt += 1;
                    shopCarNumEditView.setText("" + numInt);
                } else {
                    shopCarNumEditView.setText("1");
                }
            }
        });

        btnSubNum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String numStr = shopCarNumEditView.getText().toString().trim();
                if (numStr.length() > 0) {
                    Integer numInt = Integer.parseInt(numStr);
                    numInt -= 1;
                    if (numInt <= 0) {
                        shopCarNumEditView.setText("1");
                    } else {
                        shopCarNumEditView.setText("" + numInt);
                    }
                } else {
                    shopCarNumEditView.setText("1");
                }
            }
        });

        btnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                String dBuyCount = shopCarNumEditView.getText().toString();
                // The length check runs first, so parseInt is never given an empty string. An
                // empty field or 0 opens the delete confirmation. Any other value becomes
                // buyCount, and the whole cart is resent with type 1.
                if (dBuyCount.length() > 0 && Integer.parseInt(dBuyCount) != 0) {
                    editShopcarLocalBean.buyCount = shopCarNumEditView.getText().toString();
                    loadNetData(setNetrSkuStrByStore(shoppingAllList), 1);
                } else {
                    initSureCancelDialog();
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        shopCarNumEditView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // When the content is at vertical offset 0, it is scrolled by 50 dp converted with the
        // screen density; density 2.0 gives 100 px.
        if (shopCarNumView.getScrollY() == 0) {
            shopCarNumView.scrollBy(shopCarNumView.getScrollX(), shopCarNumView.getScrollY() + (int) (50 * displayMetrics.density));
        }
    }

    /**
     * 删除购物车商品按钮对话框方法
     */
    private void initSureCancelDialog() {
        // Deletes editShopcarLocalBean after confirmation. Selection state is reset first, since
        // the response describes a changed cart.
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
        dialog.setContentView(view);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        txtMsg.setText("确定删除商品？");
        btnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //友盟自定义分析：删除购物车商品数据
                MobclickAgent.onEvent(ShopcarActivity.this, "Click_ShopCar_Del");
                ActionLogUtils.areaClickEvent("Shopcarpage_delete", "ShopcarActivity");
                dialog.cancel();
                tempList.clear();
                skuStrs.setLength(0);
                skuArray = "none";
                String strRef = "";
                // 未登陆时从本地数据库删除购物车商品数据
                if (ShareFileUtils.getString("userId", "").length() == 0) {//本地删除
                    // 删除购物车商品信息
                    shoppingAllList.get(editShopcarGroupPosition).shoppingCarChildList.remove(editShopcarLocalBean);
                    // The in-memory removal above uses editShopcarGroupPosition, so that value
                    // must already match the bean's group. The remaining cart is then saved
                    // locally with an empty off-sale list and posted in full with type 1.
                    ShopcarInfoBean tempShopcarInfoBean = new ShopcarInfoBean();
                    tempShopcarInfoBean.shoppingAllList = shoppingAllList;
                    tempShopcarInfoBean.offSellItemsList = new ArrayList<ShopcarLocalBean>();
                    dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
                    dbHelper.saveDataToTable("table_shopcar", tempShopcarInfoBean);
                    strRef = setNetrSkuStrByStore(shoppingAllList);
                    loadNetDataCheck(strRef, 1, skuArray);
                } else {// 已登陆从网络数据中删除对应数据
                    // 只删除购物车中的单品
                    if ("3".equals(editShopcarLocalBean.product_type) && "1".equals(editShopcarLocalBean.present_type)) {
                        // With a user id, only this one entry is sent, with type 2. Gift fields
                        // are added only for product_type "3" with present_type "1", as in
                        // setNetrSkuStrByStore. For example, sku S with count 2 and ref r gives
                        // "S|2|r|".
                        strRef = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|")
                                .append("3").append("|").append(editShopcarLocalBean.promotee_id).append("|").append(editShopcarLocalBean.promotee_idx)
                                .append("|").toString();
                    } else {
                        strRef = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|")
                                .toString();
                    }
                    loadNetDataCheck(strRef, 2, skuArray);
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
    }

    /**
     * 计算购物车商品数量
     */
    private int calculateShopCarNum(ArrayList<ShopcarLocalBean> tempShopCarList) {
        // Sums buyCount over a flat list, so counts "2" and "3" give 5. Each buyCount must parse
        // as an int, or parseInt throws NumberFormatException.
        int allCount = 0;
        if (tempShopCarList != null) {
            int tempShopCarListSize = tempShopCarList.size();
            for (int i = 0; i < tempShopCarListSize; i++) {
                ShopcarLocalBean shopcarLocalBean = tempShopCarList.get(i);
                allCount += Integer.parseInt(shopcarLocalBean.buyCount);
            }
        }
        return allCount;
    }

    /**
     * 计算购物车选中商品数量根据店铺
     */
    private int calculateShopCarNumByStore(ArrayList<ShopcarLocalBean> tempShopCarList) {
        // Counts items flagged IsSelected "1", one per item whatever its quantity: selected items
        // with counts 3 and 1 give 2. A null flag counts as not selected.
        int SelectedNum = 0;
        if (tempShopCarList != null) {
            int storeSize = tempShopCarList.size();
            for (int i = 0; i < storeSize; i++) {
                ShopcarLocalBean tShopcarLocalBean = tempShopCarList.get(i);
                ArrayList<ShopcarLocalBean> list = tShopcarLocalBean.shoppingCarChildList;
                if (list != null) {
                    int listSize = list.size();
                    for (int j = 0; j < listSize; j++) {
                        if (list.get(j).IsSelected != null && list.get(j).IsSelected.equals("1")) {
                            SelectedNum += 1;
                        }
                    }
                }
            }
        }
        return SelectedNum;
    }

    /**
     * 全部删除对话框方法
     */
    private void deleteShopcarDialog() {
        // Delete-all confirmation opened from edit mode. The request is built from
        // editShopcarLocalBean alone, which the submit handler sets to the first bean in tempList,
        // and it is sent with type 4 through loadNetData. The cart badge is hidden at once.
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
        dialog.setContentView(view);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        txtMsg.setText("确定全部删除商品？");
        btnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //友盟自定义分析删除购物车非选中商品数据
                MobclickAgent.onEvent(ShopcarActivity.this, "delete_ShopCar_Del");
                ActionLogUtils.areaClickEvent("Shopcarpage_delete", "ShopcarActivity");
                dialog.cancel();
                String strRef = "";
                // The entry is built from the bean only when a user id is stored; otherwise a
                // fixed literal string is sent with the same type.
                if (ShareFileUtils.getString("userId", "").length() > 0) {
                    if ("3".equals(editShopcarLocalBean.product_type) && "1".equals(editShopcarLocalBean.present_type)) {
                        strRef = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|")
                                .append("3").append("|").append(editShopcarLocalBean.promotee_id).append("|").append(editShopcarLocalBean.promotee_idx)
                                .append("|").toString();
                    } else {
                        strRef = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|")
                                .toString();
                    }
                    loadNetData(strRef, 4);
                } else {
                    strRef = "15762278|2||";
                    loadNetData(strRef, 4);
                }
                shopCarNum.setVisibility(View.GONE);
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * The quantity field that currently has the text watcher, and that watcher. They are kept so
     * the watcher can be detached when focus moves, leaving at most one field writing to a bean.
     */
    private EditText watchedNumView;
    private TextWatcher numWatcher;

    /**
     * 监听编辑框改变
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Expects an EditText whose tag is its ShopcarLocalBean; the casts throw for any other
        // view. Every focus change, gained or lost, first detaches the previous watcher, and only
        // gaining focus attaches a new one.
        final EditText editView = (EditText) v;
        editShopcarLocalBean = (ShopcarLocalBean) v.getTag();
        // The bean is held in a final local so the watcher keeps writing to this field's bean even
        // after editShopcarLocalBean is reassigned.
        final ShopcarLocalBean watchedBean = editShopcarLocalBean;
        if (numWatcher != null && watchedNumView != null) {
            watchedNumView.removeTextChangedListener(numWatcher);
        }
        numWatcher = null;
        watchedNumView = null;
        if (!hasFocus) {
            return;
        }
        watchedNumView = editView;
        editView.addTextChangedListener(numWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed quantities go to tempBuyCount, not buyCount, and are applied when edit
                // mode ends. Empty text or exactly "0" stores "1", while text such as "05" is
                // stored as typed.
                if (s == null || s.toString().length() == 0 || "0".equals(s.toString())) {
                    watchedBean.tempBuyCount = "1";
                } else {
                    watchedBean.tempBuyCount = editView.getText().toString().trim();
                }
            }
        });
    }

    /**
     * Returns true for every view and action, which consumes the touch so the touched view's own
     * touch handling does not run. Work is done only on ACTION_UP of the delete button or an item
     * checkbox.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();
        int action = event.getAction();

        switch (viewId) {
            case R.id.btnDelShopcar: {
                switch (action) {
                    case MotionEvent.ACTION_UP: {
                        // The delete button's default tag holds its bean, and the tag keyed by
                        // btnDelShopcar holds the group position.
                        editShopcarLocalBean = (ShopcarLocalBean) v.getTag();
                        editShopcarGroupPosition = (Integer) v.getTag(R.id.btnDelShopcar);
                        // 单品删除
                        initSureCancelDialog();
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            /**
             * 单个item点击
             */
            case R.id.item_cb: {
                switch (action) {
                    case MotionEvent.ACTION_UP: {
                        // The checkbox tags carry the row holder and, under the item_cb key, the
                        // child position. The group comes from the list position of the touched
                        // view.
                        ShopCarNewTestAdapter.ChildHoldView holder = (ShopCarNewTestAdapter.ChildHoldView) v.getTag();
                        Integer childPosition = (Integer) v.getTag(R.id.item_cb);
                        int groupPosition = ExpandableListView.getPackedPositionGroup(shopCarListView.getExpandableListPosition(shopCarListView.getPositionForView(v)));
                        ShopCarNewTestAdapter.getIsSelected().put(childPosition, holder.cb.isChecked());
                        String skuArray = "";
                        // isChecked() is read before anything here changes the box. An unchecked
                        // box takes the select path, adding price, bean and SKU. A checked box
                        // takes the deselect path, which also unticks select-all and removes every
                        // tempList entry with that SKU.
                        if (!holder.cb.isChecked()) {
                            // 求出商品单价*数量并累加起来赋值给总金额
                            totalPrices += itemPriceByCheck(flatPosition(groupPosition, childPosition));
                            addTempList(shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition));
                            //在接口中传递不选中的sku之前拼接所有的sku，后期取消对应的sku
                            skuArray = setSkuByCheck(shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition).sku, true);
                        } else {
                            // 从总金额中减去商品单价*数量
                            totalPrices -= itemPriceByCheck(flatPosition(groupPosition, childPosition));
                            checkBox2.setChecked(false);
                            isAllChecked = false;
                            removeTempList(shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition));
                            skuArray = setSkuByCheck(shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition).sku, false);
                        }
                        //此处网络请求
                        loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1, skuArray);
                        itemPrice = 0;
                        return true;
                    }
                    default:
                        return true;
                }
            }
            default:
                return true;
        }
        return true;
    }

    /**
     * Keeps skuStrs as a comma-terminated list of SKUs, e.g. "A1,B2,". Adding appends "sku," only
     * when the SKU is not already a whole entry. Removing deletes the first match plus its trailing
     * comma, so "A1,B2," minus "A1" gives "B2,". The removal match is a plain substring search, so
     * a SKU that is contained in another SKU matches that other entry.
     */
    private String setSkuByCheck(String skuId, boolean isAdd) {
        String skuTemp = skuStrs.toString();
        if (isAdd) {
            // Wrapping both sides in commas matches whole entries only. With skuStrs "A1,B2,",
            // adding "A1" finds ",A1," and appends nothing, while adding "A" appends "A,".
            if (("," + skuTemp).indexOf("," + skuId + ",") == -1) {
                skuStrs.append(skuId).append(",");
            }
        } else {
            if (skuTemp.indexOf(skuId) != -1) {
                skuStrs.delete(skuTemp.indexOf(skuId), skuTemp.indexOf(skuId) + skuId.length() + 1);
            }
        }
        skuStrs.toString();
        return skuStrs.toString();

    }

    /**
     * 添加tempList所准备的方法
     */
    public void addTempList(ShopcarLocalBean position) {
        // Appends without checking for an existing entry, so the same bean can be added twice.
        tempList.add(position);
    }

    /**
     * 删除tempList所准备的方法
     */
    public void removeTempList(ShopcarLocalBean position) {
        // Removes every entry whose sku equals the given bean's sku, matching by SKU rather than
        // by object, so one call drops all copies. Removing through the iterator is what allows
        // deletion during the loop.
        Iterator<ShopcarLocalBean> itr = tempList.iterator();
        ShopcarLocalBean element = new ShopcarLocalBean();
        while (itr.hasNext()) {
            element = itr.next();
            if (element.sku.equals(position.sku)) {//表示已经包含了上个商品
                itr.remove();
            }
        }
        ArrayList<ShopcarLocalBean> cartList = new ArrayList<ShopcarLocalBean>();
        cartList = tempList;
    }

    /**
     * Adds the bean to tempList only when no entry with the same sku is present.
     * processNetDataCheck calls it for items whose present_type is "1".
     */
    public void dealListByZengPing(ShopcarLocalBean shopcarLocalBean) {
        boolean isContain = false;
        Iterator<ShopcarLocalBean> itr = tempList.iterator();
        ShopcarLocalBean element = new ShopcarLocalBean();
        while (itr.hasNext()) {
            element = itr.next();
            if (element.sku.equals(shopcarLocalBean.sku)) {//表示已经包含了上个商品
                isContain = true;
            }
        }
        if (!isContain) {
            tempList.add(shopcarLocalBean);
        }

    }

    /**
     * 计算选中商品的价格
     */
    public float itemPriceByCheck(int i) {
        // 求出商品单价*数量（i为全部店铺商品中的顺序位置）
        ShopcarLocalBean bean = twoListConvertOneList(shoppingAllList).get(i);
        // i is an index into the concatenated item list, as produced by flatPosition, and the list
        // is rebuilt on every call. The price is parsed as a float and multiplied by the integer
        // count: price "19.90" with count "3" gives about 59.7. A non-numeric price or count makes
        // the parse throw.
        itemPriceStr = bean.price;
        buyCount = Integer.parseInt(bean.buyCount);
        itemPrice = Float.parseFloat(itemPriceStr) * buyCount;
        return itemPrice;
    }

    /**
     * 店铺位置和店铺内位置转换为全部商品中的顺序位置
     */
    private int flatPosition(int groupPosition, int childPosition) {
        // Adds the sizes of all earlier groups to the child index: with groups of 2, 3 and 4
        // items, (2, 1) gives 2 + 3 + 1 = 6.
        int position = childPosition;
        for (int g = 0; g < groupPosition; g++) {
            position += shoppingAllList.get(g).shoppingCarChildList.size();
        }
        return position;
    }

    /**
     * Posts the cart string with a request type and the comma list of selected SKUs, and passes
     * the response to processNetDataCheck. Callers use type 1 for reloads and selection changes
     * and type 2 to delete one item for a stored user.
     */
    public void loadNetDataCheck(final String strRef, int type, String skuArray) {

        super.showProgressDialog();//显示加载的图标
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_getcart, strRef, ShareFileUtils.getString("userId", ""), "" + type, skuArray);
        requestBean.dialogProcessType = 2;
        requestBean.pageName = "ShopcarActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... params) {
                shopcarInfoBean = (ShopcarInfoBean) params[0];
                processNetDataCheck();
            }
        });
        if (skuArray != null) {
            int skuLength = skuArray.length();
            String skuWithoutCommas = skuArray.replaceAll("[,]", "");
            int skuWithoutCommasLength = skuWithoutCommas.length();
            int commaCount = skuLength - skuWithoutCommasLength;
        }

    }

    /**
     * Marks every item selected after loadNetData's response. It ticks select-all and rebuilds
     * tempList and totalPrices from zero. Each SKU is appended to skuStrs directly, without
     * setSkuByCheck's duplicate check.
     */
    public void setCheckboxAll() {
        checkBox2.setChecked(true);
        isAllChecked = true;
        totalPrices = 0;
        itemPrice = 0;
        tempList.clear();
        ShopcarLocalBean slb = new ShopcarLocalBean();
        for (int i = 0; i < shoppingAllList.size(); i++) {
            for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                ShopCarNewTestAdapter.getIsSelected().put(j, true);
                // 求出商品单价*数量并累加起来赋值给总金额
                totalPrices += itemPriceByCheck(flatPosition(i, j));
                slb = shoppingAllList.get(i).shoppingCarChildList.get(j);
                skuStrs.append(slb.sku).append(",");
                tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
            }
        }
        //总量为0.00时执行此段代码
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        // The ".00" pattern needs no integer digit, so zero formats as ".00" rather than "0.00",
        // and that case writes "0.00" to the total label. A non-zero total such as 12.5 formats as
        // "12.50" and leaves the label as processNetData set it.
        if (decimalFormat.format(totalPrices).equals(".00")) {
            txtTotalPrice.setText(getString(R.string.rmb) + "0.00");
        }
    }

    /**
     * Handles responses to loadNetDataCheck. It derives the badge and checkout counts from the
     * response, then applies the same layout cases as processNetData, and can open the conflict
     * dialog.
     */
    private void processNetDataCheck() {
        // 取购物车商品列表
        shoppingAllList = shopcarInfoBean.shoppingAllList;
        offSellItemsList = shopcarInfoBean.offSellItemsList;
        int nums = 0;
        //默认选中商品的数量
        int totalNum = ShareFileUtils.getInt("totalNum", 0);
        //选中商品的数量
        int selectedNum = 0;
        /**
         * 商品总量
         */
        int goodsNum = 0;
        // One pass over all items. nums sums the quantities of selected items, selectedNum counts
        // them, and goodsNum sums every quantity; items with present_type "1" join tempList.
        // Selected counts 2 and 1 plus an unselected 4 give nums 3, selectedNum 2 and goodsNum 7.
        // IsSelected and present_type are dereferenced, so each item needs both.
        for (int i = 0; i < shoppingAllList.size(); i++) {
            for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(i).shoppingCarChildList.get(j);
                if (shopcarLocalBean.isPreSell) {
                    hasPresellGoods = true;
                }
                if (shopcarLocalBean.IsSelected.equals("1")) {
                    String tempCount = shoppingAllList.get(i).shoppingCarChildList.get(j).buyCount;
                    nums += Integer.parseInt(tempCount);
                    selectedNum += 1;
                }
                if (shopcarLocalBean.present_type.equals("1")) {
                    dealListByZengPing(shopcarLocalBean);
                }
                goodsNum += Integer.parseInt(shopcarLocalBean.buyCount);
            }
        }
        // Here the saved badge count is the total quantity, unlike processBiz. Above 99 the badge
        // text becomes "..." and its visibility is left as it was.
        ShareFileUtils.setInt("shopcarnum", goodsNum);
        if (goodsNum == 0) {
            shopCarNum.setVisibility(View.GONE);
        } else if (goodsNum > 0 && goodsNum <= 99) {
            shopCarNum.setVisibility(View.VISIBLE);
            shopCarNum.setText(String.valueOf("" + goodsNum));
        } else if (goodsNum > 99) {
            shopCarNum.setText("...");
        }
        //如果全选中，父View的checkbox处于选中状态
        if (selectedNum == totalNum && selectedNum != 0) {
            // Select-all is ticked only when the selected count equals the stored "totalNum" value
            // and is not zero. The skuArray field is then emptied for the next processBiz request.
            checkBox2.setChecked(true);
            isAllChecked = true;
            skuArray = "";
        } else {
            checkBox2.setChecked(false);
            isAllChecked = false;
        }
        // In edit mode the button keeps its delete-all label.
        if (!isEditState) { //只有非编辑状态设置文字为结算
            textSubmitOrder.setText("结算(" + nums + ")");
        }
        if (ShareFileUtils.getString("userId", "").length() == 0) {
            dbHelper = DbAdapter.getInstance(this);
            dbHelper.saveDataToTable("table_shopcar", shopcarInfoBean);
        } else {
            dbHelper = DbAdapter.getInstance(this);
            dbHelper.deleteAllShopcarInfo();
        }
        relDefaultLogo.setVisibility(View.GONE);
        setStateByEditType();
        if (shopcarInfoBean.promotionList != null && shopcarInfoBean.promotionList.size() > 0 && !isEditState) {
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        // Same four layout cases as processNetData: empty, off-sale only, on-sale only, or both.
        if (shoppingAllList.size() == 0 && offSellItemsList.size() == 0) {
            linSubmitLayout.setVisibility(View.GONE);
            shopCarListView.setVisibility(View.GONE);
            shopcarNo.setVisibility(View.VISIBLE);
            editShopCarBtn.setVisibility(View.GONE);
        } else {
            if (shoppingAllList.size() == 0 && offSellItemsList.size() > 0) {
                stockoutTip.setVisibility(View.VISIBLE);
                linSubmitLayout.setVisibility(View.GONE);
                shopCarListView.setVisibility(View.VISIBLE);
                shopcarNo.setVisibility(View.GONE);
                editShopCarBtn.setVisibility(View.GONE);
                if (shopcarAdapter == null) {
                    shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);
                    shopCarListView.setAdapter(shopcarAdapter);
                } else {
                    shopcarAdapter.notifyDataSetChanged();
                }
            } else if (shoppingAllList.size() > 0 && offSellItemsList.size() == 0) {
                stockoutTip.setVisibility(View.GONE);
                linSubmitLayout.setVisibility(View.VISIBLE);
                shopCarListView.setVisibility(View.VISIBLE);
                shopcarNo.setVisibility(View.GONE);
                editShopCarBtn.setVisibility(View.VISIBLE);
            } else {
                stockoutTip.setVisibility(View.VISIBLE);
                linSubmitLayout.setVisibility(View.VISIBLE);
                shopCarListView.setVisibility(View.VISIBLE);
                shopcarNo.setVisibility(View.GONE);
                editShopCarBtn.setVisibility(View.VISIBLE);
            }
            //设置总计
            totalPrice = shopcarInfoBean.totalPrice;
            discountsList = shopcarInfoBean.discountsList;//取购物车优惠信息列表
            shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);
            shopCarListView.setAdapter(shopcarAdapter);
            ShopcarLocalBean slb = new ShopcarLocalBean();
            // 展开所有group
            for (int i = 0; i < shoppingAllList.size(); i++) {
                shopCarListView.expandGroup(i);
            }
        }
        LogAlrinorUtil.e("shoppingAllList.size=" + shoppingAllList.size());
        txtTotalPrice.setText(getString(R.string.rmb) + totalPrice);

        // 设置优惠信息内容
        if (discountsList != null) {
            discountsInfo.removeAllViews();
            int discountsListSize = discountsList.size();
            if (discountsListSize != 0 && !isEditState) {
                discountsInfo.setVisibility(View.VISIBLE);
                for (int i = 0; i < discountsListSize; i++) {
                    View itemView = LayoutInflater.from(ShopcarActivity.this).inflate(R.layout.shopcar_discounts_item, null);
                    TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);
                    txtValue.setText(discountsList.get(i));
                    discountsInfo.addView(itemView);
                }
            } else {
                discountsInfo.setVisibility(View.GONE);
            }
        }
        isHasDifferentProduct();
        // The presell notice shows only outside edit mode, when the response has notice text and
        // productNotice is non-empty. productNotice is never reset to empty, so once set it stays
        // set for later responses.
        if (!isEditState && !StringUtile.isNullOrEmpty(shopcarInfoBean.presellNotice) && !"".equals(productNotice)) {
            presellNotice.setVisibility(View.VISIBLE);
            presellNotice.removeAllViews();
            View itemView = LayoutInflater.from(ShopcarActivity.this).inflate(R.layout.shopcar_discounts_item, null);
            TextView txtValue = (TextView) itemView.findViewById(R.id.tx_preSellNotice);
            txtValue.setText(shopcarInfoBean.presellNotice);
            presellNotice.addView(itemView);
        } else {
            presellNotice.setVisibility(View.GONE);
        }
        // When the response flags a pre-sell conflict, a dialog asks which type of goods to buy,
        // using the response's presell notice as its message.
        if (!isEditState && shopcarInfoBean.IsConflictForPre) {
            LogAlrinorUtil.e("tempList" + tempList.toString());
            showConflicDialog(shopcarInfoBean.presellNotice);
        }
    }

    // 将每个店铺中的预售商品排在普通商品前面
    private ShopcarInfoBean initDatashopcarInfo(ShopcarInfoBean shopcarInfoBean) {
        // Returns the same bean it was given, with the child lists changed in place. Null input is
        // passed through unchanged.
        ArrayList<ShopcarLocalBean> newPreShoppingCarChildList = new ArrayList<ShopcarLocalBean>();
        ArrayList<ShopcarLocalBean> newOrdinaryShoppingCarChildList = new ArrayList<ShopcarLocalBean>();

        if (shopcarInfoBean != null) {
            ArrayList<ShopcarLocalBean> shoppingAllList = shopcarInfoBean.shoppingAllList;
            if (shoppingAllList != null) {
                for (ShopcarLocalBean shopcarLocalBean : shoppingAllList) {
                    ArrayList<ShopcarLocalBean> shoppingCarChildList = shopcarLocalBean.shoppingCarChildList;
                    if (shoppingCarChildList != null) {
                        for (ShopcarLocalBean localBeaninfo : shoppingCarChildList) {
                            boolean isPreSell = localBeaninfo.isPreSell;
                            if (isPreSell) {
                                newPreShoppingCarChildList.add(localBeaninfo);
                            } else {
                                newOrdinaryShoppingCarChildList.add(localBeaninfo);
                            }
                        }
                        shoppingCarChildList.clear();
                        if (newPreShoppingCarChildList != null) {
                            shoppingCarChildList.addAll(newPreShoppingCarChildList);
                        }
                        if (newOrdinaryShoppingCarChildList != null) {
                            shoppingCarChildList.addAll(newOrdinaryShoppingCarChildList);
                        }
                    }
                }
            }
        }
        return shopcarInfoBean;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves edit mode. The soft keyboard is hidden for the focused view first. Then the labels,
     * promotions, discounts and submit bar return to their normal state.
     */
    private void processEditStateToUnEditState(boolean isUpdate) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        isEditState = false;
        editShopCarBtn.setText("编辑");
        if (shopcarInfoBean != null && shopcarInfoBean.promotionList != null && shopcarInfoBean.promotionList.size() > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
        if (discountsList != null && discountsList.size() != 0) {
            discountsInfo.setVisibility(View.VISIBLE);
        } else {
            discountsInfo.setVisibility(View.GONE);
        }
        submitOrderLayout.setVisibility(View.VISIBLE);
        if (isUpdate) {
            int i, j, listSize;
            boolean isChange = false;
            for (i = 0; i < shoppingAllList.size(); i++) {
                ShopcarLocalBean tShopcarLocalBean = shoppingAllList.get(i);
                ArrayList<ShopcarLocalBean> tList = tShopcarLocalBean.shoppingCarChildList;
                listSize = tList.size();
                for (j = 0; j < listSize; j++) {
                    ShopcarLocalBean bean = tList.get(j);
                    // A buffered tempBuyCount replaces buyCount when it is non-empty and differs,
                    // so buyCount "2" with tempBuyCount "5" becomes "5". The equals call runs
                    // first, so buyCount must be non-null.
                    if (!bean.buyCount.equals(bean.tempBuyCount) && bean.tempBuyCount != null && bean.tempBuyCount.length() > 0) {
                        bean.buyCount = bean.tempBuyCount;
                        isChange = true;
                    }
                }
            }
            shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);

            shopCarListView.setAdapter(shopcarAdapter);
            for (i = 0; i < shoppingAllList.size(); i++) {
                shopCarListView.expandGroup(i);
            }
            // A reload is sent only when at least one quantity changed. It resets the selection
            // and sends "none" as the SKU list.
            if (isChange) {
                tempList.clear();
                skuStrs.setLength(0);
                loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1, "none");
            }
        } else {
            shopcarAdapter = new ShopCarNewTestAdapter(ShopcarActivity.this, shopcarInfoBean, shoppingAllList, isEditState, ShareFileUtils.getString("userId", "").length() > 0 ? true : false);
            shopCarListView.setAdapter(shopcarAdapter);
            // 展开所有group
            for (int i = 0; i < shoppingAllList.size(); i++) {
                shopCarListView.expandGroup(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles row plus and minus buttons. Each button carries its quantity field and bean as
        // tags under fixed resource-id keys: btnAdd/btnRegister for plus and btnSubNum/btnLogin
        // for minus. Without both tags the tap is ignored. Only tempBuyCount changes, and it is
        // applied when edit mode ends.
        if (v.getId() == R.id.btnAddNum) { // 加加按钮
            if (v.getTag(R.id.btnAdd) != null && v.getTag(R.id.btnRegister) != null) {
                EditText editNum = (EditText) v.getTag(R.id.btnAdd);
                ShopcarLocalBean bean = (ShopcarLocalBean) v.getTag(R.id.btnRegister);
                String numStr = editNum.getText().toString().trim();
                if (numStr.length() > 0) {
                    Integer numInt = Integer.parseInt(numStr);
                    numInt += 1;
                    editNum.setText("" + numInt);
                    bean.tempBuyCount = "" + numInt;
                } else {
                    editNum.setText("1");
                    bean.tempBuyCount = "1";
                }
            }
        } else if (v.getId() == R.id.btnSubNum) {
            // Minus never goes below 1: "1" stays "1" and "4" becomes "3". An empty field becomes
            // "1" on either button.
            if (v.getTag(R.id.btnSubNum) != null && v.getTag(R.id.btnLogin) != null) {
                // 减减按钮
                EditText editNum = (EditText) v.getTag(R.id.btnSubNum);
                ShopcarLocalBean bean = (ShopcarLocalBean) v.getTag(R.id.btnLogin);
                String numStr = editNum.getText().toString().trim();
                if (numStr.length() > 0) {
                    Integer numInt = Integer.parseInt(numStr);
                    numInt -= 1;
                    if (numInt <= 0) {
                        editNum.setText("1");
                        bean.tempBuyCount = "1";
                    } else {
                        editNum.setText("" + numInt);
                        bean.tempBuyCount = "" + numInt;
                    }
                } else {
                    editNum.setText("1");
                    bean.tempBuyCount = "1";
                }
            }
        }
    }

    /**
     * Adds productId to the stored user's favourites. On a "true" result it sets
     * Constant.isRefreshMyAlrinor and removes editShopcarLocalBean from the cart with a type-2
     * request; otherwise a toast reports failure.
     */
    private void joinToFavourite(String productId) {
        super.showProgressDialog();//显示加载的图标
        requestBean = RequestMethodUtils.getRequestBean(ShopcarActivity.this, R.string.user_favorites_add, ShareFileUtils.getString("userId", ""), productId);
        requestBean.isSaveDataToSD = false;
        requestBean.dialogProcessType = 2;
        requestBean.pageName = "ShopcarActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                AddFavouriteDataBackBean backBean = (AddFavouriteDataBackBean) params[0];
                if ("true".equals(backBean.result)) {
                    //更新自己的信息
                    Constant.isRefreshMyAlrinor = true;
                    String strRef = "";
                    //只删除购物车中的单品
                    if ("3".equals(editShopcarLocalBean.product_type) && "1".equals(editShopcarLocalBean.present_type)) {
                        strRef = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|")
                                .append("3").append("|").append(editShopcarLocalBean.promotee_id).append("|").append(editShopcarLocalBean.promotee_idx)
                                .append("|").toString();
                    } else {
                        strRef = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|")
                                .toString();
                    }
                    loadNetData(strRef, 2);
                } else {
                    Toast.makeText(ShopcarActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void showConflicDialog(String content) {
        // Closes any conflict dialog still showing before building a new one.
        if (alertBuilder != null && alertBuilder.isShowing()) {
            alertBuilder.cancel();
        }

        /**
         * 0表示普通商品，1表示预售，2表示下架，3表示韩购
         HashSet不允许添加重复的对象,set中没有重复对象
         */
        HashSet<String> productSet = new HashSet<String>();
        // The set of redundancy6 values in the selection decides which buttons appear: "0" shows
        // the first, "1" the second and "3" the third. A selection of types "0" and "3" shows the
        // first and third.
        for (ShopcarLocalBean shopcarLocalBean : tempList) {
            productSet.add(shopcarLocalBean.redundancy6);
        }

        alertBuilder = new CustomDialog(this, R.style.dialog);
        LayoutInflater flater = LayoutInflater.from(this);
        View view = flater.inflate(R.layout.different_type_product_dialog, null);
        alertBuilder.setContentView(view);
        if (alertBuilder != null) {
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);//提示标题
            txtTitle.setText("温馨提示");
            TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
            txtMsg.setText(content);
            ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
            ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
            ImageView btnSpecial = (ImageView) view.findViewById(R.id.btnSpecial);
            //按钮文字
            TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
            TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
            TextView txtSpecial = (TextView) view.findViewById(R.id.tv_Special);
            RelativeLayout sureLayout = (RelativeLayout) view.findViewById(R.id.sureLayout);
            RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
            RelativeLayout specialLayout = (RelativeLayout) view.findViewById(R.id.specialLayout);
            specialLayout.setVisibility(View.VISIBLE);
            alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });

            txtSure.setText("购买在售商品");
            txtCancel.setText("购买预售商品");
            txtSpecial.setText("购买韩国购商品");

            /**
             * 0表示普通商品，1表示预售，2表示下架，3表示韩购
             */
            if (productSet.contains("0")) {
                sureLayout.setVisibility(View.VISIBLE);
            } else {
                sureLayout.setVisibility(View.GONE);
            }
            if (productSet.contains("1")) {
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLayout.setVisibility(View.GONE);
            }
            if (productSet.contains("3")) {
                specialLayout.setVisibility(View.VISIBLE);
            } else {
                specialLayout.setVisibility(View.GONE);
            }
            // The buttons map to setSelected codes 0, 1 and 2, and code 2 selects the items whose
            // redundancy6 is "3".
            btnSure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertBuilder.cancel();
                    setSelected(0);
                }
            });
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertBuilder.cancel();
                    setSelected(1);
                }
            });
            btnSpecial.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertBuilder.cancel();
                    setSelected(2);
                }
            });
            // The key listener returns false and passes keys on, while setCancelable(false) stops
            // back presses and outside taps from dismissing the dialog, so one of the buttons has
            // to be used.
            alertBuilder.setCancelable(false);
            alertBuilder.show();
        }
    }

    //按商品类型重新选中商品
    private void setSelected(int goodsType) {
        // Rebuilds the selection so it holds one type only: code 0 selects redundancy6 "0", 1
        // selects "1", and 2 selects "3". All selection state is cleared first, and each matching
        // item's price, bean and SKU are added. A toast appears when nothing matches, and then the
        // cart is posted with the new SKU list.
        tempList.clear();
        String skuArray = "";
        skuStrs.setLength(0);
        isAllChecked = false;
        totalPrices = 0;
        itemPrice = 0;
        switch (goodsType) {
            /**
             * 选中普通
             */
            case 0: {
                int normalGoods = 0;
                for (int i = 0; i < shoppingAllList.size(); i++) {
                    for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                        ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(i).shoppingCarChildList.get(j);
                        if ("0".equals(shopcarLocalBean.redundancy6)) {
                            totalPrices += itemPriceByCheck(flatPosition(i, j));
                            ShopCarNewTestAdapter.getIsSelected().put(j, true);
                            tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
                            skuArray = setSkuByCheck(shopcarLocalBean.sku, true);
                            normalGoods++;
                        } else {
                            ShopCarNewTestAdapter.getIsSelected().put(j, false);
                        }
                    }
                }
                if (normalGoods <= 0) {
                    alrinorToast.show("您没有普通商品");
                }
                break;
            }
            /**
             * 选中预售
             */
            case 1: {
                int presellGoods = 0;
                for (int i = 0; i < shoppingAllList.size(); i++) {
                    for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                        ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(i).shoppingCarChildList.get(j);
                        if ("1".equals(shopcarLocalBean.redundancy6)) {
                            totalPrices += itemPriceByCheck(flatPosition(i, j));
                            ShopCarNewTestAdapter.getIsSelected().put(j, true);
                            tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
                            skuArray = setSkuByCheck(shopcarLocalBean.sku, true);
                            presellGoods++;
                        } else {
                            ShopCarNewTestAdapter.getIsSelected().put(j, false);
                        }
                    }
                }
                if (presellGoods <= 0) {
                    alrinorToast.show("您没有预售商品");
                }
                break;
            }
            /**
             * 韩购
             */
            case 2: {
                int koreaGoods = 0;
                for (int i = 0; i < shoppingAllList.size(); i++) {
                    for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                        ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(i).shoppingCarChildList.get(j);
                        if ("3".equals(shopcarLocalBean.redundancy6)) {
                            totalPrices += itemPriceByCheck(flatPosition(i, j));
                            ShopCarNewTestAdapter.getIsSelected().put(j, true);
                            tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
                            skuArray = setSkuByCheck(shopcarLocalBean.sku, true);
                            koreaGoods++;
                        } else {
                            ShopCarNewTestAdapter.getIsSelected().put(j, false);
                        }
                    }
                }
                if (koreaGoods <= 0) {
                    alrinorToast.show("您没有韩国购商品");
                }
                break;
            }
            default:
                break;
        }
        // If nothing matched, skuArray is still the empty string set at the top of this method.
        loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1, skuArray);
    }

    /**
     * 一结算提示描述
     * 根据一结算的商品种类提示
     */
    private void isHasDifferentProduct() {
        // Collects the redundancy6 values of all items, leaving out null and "2". It picks a
        // checkout notice for the mixes "1"+"3", "0"+"3", "0"+"1" or all three. With a single
        // type, or any other mix, productNotice keeps its previous value.
        HashSet<String> set = new HashSet<String>();
        /**
         * 0表示普通商品，1表示预售，2表示下架，3表示韩购
         */
        if (shoppingAllList.size() > 0 && shoppingAllList != null) {
            for (int i = 0; i < shoppingAllList.size(); i++) {
                for (int j = 0; j < shoppingAllList.get(i).shoppingCarChildList.size(); j++) {
                    ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(i).shoppingCarChildList.get(j);
                    if (shopcarLocalBean.redundancy6 != null && !"2".equals(shopcarLocalBean.redundancy6)) {
                        set.add(shopcarLocalBean.redundancy6);
                    }
                }
            }
            if (set.size() == 2 && set.contains("1") && set.contains("3")) {
                productNotice = "韩国购和预售商品不能同时结算，预售商品请在预售期内支付定金及尾款";
            } else if (set.size() == 2 && set.contains("0") && set.contains("3")) {
                productNotice = "韩国购和在售商品不能同时结算";
            } else if (set.size() == 2 && set.contains("0") && set.contains("1")) {
                productNotice = "预售和在售商品不能同时结算，预售商品请在预售期内支付定金及尾款";
            } else if (set.size() == 3) {
                productNotice = "韩国购，预售和在售商品不能同时结算，预售商品请在预售期内支付定金及尾款";
            }
            // The flag is only set to true here and is never cleared.
            if (set.size() > 1) {
                isHasDifferentProduct = true;
            }
        }
    }
}
