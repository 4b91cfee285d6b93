/*
 * Shows the shopping cart, lets the user change quantities, select or delete items, and starts
 * checkout for one product type at a time. Each visit loads the cart from the server, sending any
 * locally stored guest items with the request, then groups the items by product type and by
 * promotion into productArr, which backs the list adapter. Every later change is posted to the
 * server, and the reply is merged back into productArr by SKU. Every request ends by messaging
 * mhandler, which closes the progress dialog and redraws the list, totals and free-freight footer.
 * Checkout goes through goAccount, either directly or from a popup listing the product types that
 * have items.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.ShopCarPayPopAdapter;
import com.alrinor.adapter.TestBaseAdapter;
import com.alrinor.bean.NewShoppingCarBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.DbAdapter;
import com.alrinor.dialog.PutNumberDialog;
import com.alrinor.dialog.SpecialProductNoticDialog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.info.Constant;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.ysonwsliding.MeasureListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * BaseActivity's hooks run in the order shown in onCreate: the layout is set before views are
 * looked up, and views are looked up before listeners are attached. The cart itself is loaded in
 * onResume, so it is reloaded every time the screen comes back to the front.
 */
public class NewShopcarActivity extends BaseActivity {

    /**
     * Sticky headers can be collapsed and expanded by tapping them (see setListener); the footer
     * view holds the free-freight banner.
     */
    private ExpandableStickyListHeadersListView mListView;
    private LinearLayout linSubmitLayout;
    private Button button1, button2, button3, button4, button5, button6, btnFavorite, btnRecentBrowse;
    private ImageView imgButton4;
    private TextView tvButton4;
    private TextView shopCarNum;
    private String urlButton4;
    private TextView tvSubmitOrder;//去结算
    private yLogicProcess logicProcess;
    private RelativeLayout rlSubmitOrder;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout llFreeFreight;
    private TextView tvNotChoose, tvYesChoose;
    private RelativeLayout ryNotChoose, ryYesChoose;
    /**
     * Replaced by a fresh instance in mhandler whenever productArr has fewer than 6 items, so any
     * listener must be set again through addMadapterListener after a replacement.
     */
    TestBaseAdapter mTestBaseAdapter;
    private LinearLayout llShopcarNo;
    private RelativeLayout popupParentRl, rlTopBg;
    /**
     * Set by isShowYunfei: false once the cart total reaches the free-freight threshold, true
     * otherwise. The two footer taps only navigate while it is true.
     */
    private boolean goShopping;//是否可以去逛逛
    private ShopCarPayPopAdapter shopCarPayPopAdapter;//结算adapter

    private TextView tvPayPrice, tvOriginallyPrice, tvPreferentialPrice;//实际支付价，原价，优惠价
    private LinearLayout lyPreferentialPrice;//原价，优惠价ll
    private TextView tvEmptyYunfeiSelectProduct;

    View popupView;//分类结算弹框布局
    private MeasureListView measureListViewPayPop;//显示分类结算的listview
    private PopupWindow window;//分类结算弹出菜单
    private RelativeLayout rlFoodLayout;//底部主布局

    //蒙版
    private View viewBalack50pre;
    //放入map中存储所有ProductType
    public static Map<String, Object> productTypeMap = new HashMap<>();
    //放入map中存储所有promotion
    public static Map<String, Object> promotionMap = new HashMap<>();

    /**
     * The last get_cart_data reply, kept in a field because the failure branch reads it later
     * inside a UI runnable.
     */
    private NewShoppingCarBean newShoppingCarBean;
    //存储数据库中的数据
    private ArrayList<NewShoppingCarBean.ProductItembean> dbListShop = new ArrayList<NewShoppingCarBean.ProductItembean>();
    /**
     * The selected items of a single product type, rebuilt by goAccount and passed as the
     * "shoppingItemList" extra to checkout or login.
     */
    private ArrayList<ShopcarLocalBean> tempList = new ArrayList<ShopcarLocalBean>();
    /**
     * Assigned by loadLocalData, deleteLocalData and clearDbShopCar; the guest branch of
     * loadNetUpdataData uses it without fetching it again, so a cart load must have happened
     * first.
     */
    private DbAdapter dbHelper;
    /**
     * Footer inflated once in findViewById; its free-freight rows are reconfigured on every redraw
     * by isShowYunfei.
     */
    private View viewFreight;//运费布局
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

    String actualOnSaleSprice, actualPreSellSprice;

    //存储预售组合数据
    private ArrayList<NewShoppingCarBean.ProductItembean> presellArr = new ArrayList<>();
    //存储在售组合数据
    private ArrayList<NewShoppingCarBean.ProductItembean> onSaleArr = new ArrayList<>();

    /**
     * The adapter's backing list. Positions passed by adapter callbacks are indices into it, and
     * it is ordered by product type and then by promotion, so items sharing a promotion and type
     * sit next to each other.
     */
    private ArrayList<NewShoppingCarBean.ProductItembean> productArr = new ArrayList<>();
    private ArrayList<NewShoppingCarBean.ProductType> shopCarPayPopArr = new ArrayList<NewShoppingCarBean.ProductType>();
    private String skusPresell = "", skusOnsale = "", skusEarth = "";

    //实际支付金额,商品总价格,优惠价,运费
    private String financeAmountActual, financeAmountTotal, financeAmountDiscount, financeAmountFreight;
    //个体化推荐
    private String ref;

    //所有商品类型
    private ArrayList<NewShoppingCarBean.ProductType> listProductType = new ArrayList<>();

    //显示的数据
    private ArrayList<NewShoppingCarBean.ProductType> listProductTypeShow = new ArrayList<>();

    //是否选择了该类型全部商品
    private boolean isSelectTypeAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "ref" from the caller is only forwarded in the page-ready event; when it is absent or
        // empty, "10" is sent.
        ref = getIntent().getStringExtra("ref");
        if (StringUtile.isNullOrEmpty(ref)) {
            ref = "10";
        }
        logicProcess = yLogicProcess.getInstanceofLogic();
        loadLayout();
        findViewById();
        setListener();
        initAlrinorToast(this);
        // Sends the page-ready tracking event once per creation, not on every resume.
        senPhpPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached item count is shown as is up to 99; larger values show "..." and zero hides
        // the badge. For example, 120 displays "...".
        int num = ShareFileUtils.getInt("shopcarnum", 0);
        String numText = num > 99 ? "..." : num + "";
        shopCarNum.setText("" + numText);
        if (num == 0) {
            shopCarNum.setVisibility(View.GONE);
        } else {
            shopCarNum.setVisibility(View.VISIBLE);
        }
        //购物车页面统计
        MobclickAgent.onEvent(this, "Display_ShopCar");
        // showCartData appends the server's product types to listProductType with addAll, so both
        // lists are emptied before the reload to avoid duplicated types after each resume.
        listProductTypeShow.clear();
        listProductType.clear();
        processBiz();
    }

    @Override
    protected void findViewById() {
        imgButton4 = (ImageView) findViewById(R.id.img_button4);
        tvButton4 = (TextView) findViewById(R.id.tv_button4);
        // The fourth bottom tab takes its icon and label from static fields on HomeActivity, so it
        // mirrors whatever the home screen loaded.
        ImageLoader.getInstance().displayImage(HomeActivity.icon_bottomCN,
                imgButton4, ImageLoaderOptions.list_options);
        tvButton4.setText(HomeActivity.icon_bottomCName);
        button1 = (Button) findViewById(R.id.button1);
        button3 = (Button) findViewById(R.id.button3);
        button5 = (Button) findViewById(R.id.button5);
        button2 = (Button) findViewById(R.id.button2);
        button4 = (Button) findViewById(R.id.button4);
        button6 = (Button) findViewById(R.id.button6);
        btnFavorite = (Button) findViewById(R.id.btnFavorite);
        btnRecentBrowse = (Button) findViewById(R.id.btnRecentBrowse);
        shopCarNum = (TextView) findViewById(R.id.shopCarNum);
        tvSubmitOrder = (TextView) findViewById(R.id.textSubmitOrder);
        // The cart tab is drawn with the highlight colour and its selected icon because this
        // screen is that tab.
        button5.setTextColor(Color.parseColor("#b61b1f"));

        Drawable drawableTop = getResources().getDrawable(
                R.drawable.buycar01);
        button5.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null,
                null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        mListView = (ExpandableStickyListHeadersListView) findViewById(R.id.eslhlv_product);
        // The adapter is given the productArr instance itself, not a copy, so in-place changes to
        // productArr are what the list shows after the handler redraws.
        mTestBaseAdapter = new TestBaseAdapter(NewShopcarActivity.this, productArr);

        // Inflated without a parent; its child views are looked up here once and kept in fields
        // for isShowYunfei.
        viewFreight = getLayoutInflater().inflate(R.layout.shopping_car_list_footer, null);
        llFreeFreight = (LinearLayout) viewFreight.findViewById(R.id.ll_free_freight);
        ryNotChoose = (RelativeLayout) viewFreight.findViewById(R.id.ry_not_choose);
        ryYesChoose = (RelativeLayout) viewFreight.findViewById(R.id.ry_yes_choose);
        tvNotChoose = (TextView) viewFreight.findViewById(R.id.tv_not_choose);
        tvYesChoose = (TextView) viewFreight.findViewById(R.id.tv_yes_choose);
        tvEmptyYunfeiSelectProduct = (TextView) viewFreight.findViewById(R.id.tv_empty_yunfei_select_product);
        // The footer is added before the adapter is set, so it stays at the end of the list below
        // every product group.
        mListView.addFooterView(viewFreight);
        mListView.setAdapter(mTestBaseAdapter);

        rlSubmitOrder = (RelativeLayout) findViewById(R.id.rl_submit_order);
        rlTopBg = (RelativeLayout) findViewById(R.id.rl_top_bg);
        rlFoodLayout = (RelativeLayout) findViewById(R.id.RelativeLayout03);
        viewBalack50pre = (View) findViewById(R.id.view_black50pre);
        //隐藏蒙版
        ViewPropertyAnimator.animate(viewBalack50pre).alpha(0f).setDuration(0).start();

        // The popup content is inflated once and reused by every PopupWindow that
        // showSortsPopupwindow creates.
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_classified_settlement, null);

        popupParentRl = (RelativeLayout) popupView.findViewById(R.id.popupParentRl);
        llShopcarNo = (LinearLayout) findViewById(R.id.ll_shopcar_no);
        linSubmitLayout = (LinearLayout) findViewById(R.id.linSubmitLayout);
        measureListViewPayPop = (MeasureListView) popupView.findViewById(R.id.lv_shopcar_pay_pop);
        // Backed by listProductTypeShow, which the checkout click refills with the types whose
        // buyNum is non-zero before notifying this adapter.
        shopCarPayPopAdapter = new ShopCarPayPopAdapter(listProductTypeShow, NewShopcarActivity.this);
        measureListViewPayPop.setAdapter(shopCarPayPopAdapter);
        //点击购物车弹框结算的回调函数
        shopCarPayPopAdapter.setClickGoToPayListener(new ShopCarPayPopAdapter.ClickGoToPayListener() {
            @Override
            public void goToPay(String ProductTypeID) {
                //到结算
                goAccount(ProductTypeID);
            }
        });
        tvPayPrice = (TextView) findViewById(R.id.tv_actual_payment_sprice);
        tvOriginallyPrice = (TextView) findViewById(R.id.tv_originally_price);
        tvPreferentialPrice = (TextView) findViewById(R.id.tv_preferential_price);
        lyPreferentialPrice = (LinearLayout) findViewById(R.id.ly_preferential_price);

        // The item callbacks belong to the adapter object, so they are attached here after it is
        // created and again in mhandler whenever the adapter is replaced.
        addMadapterListener();
    }

    /**
     * 跳转到结算页面逻辑
     *
     * @param ProductTypeID
     */
    private void goAccount(String ProductTypeID) {
        // Collects the selected items of the given product type into tempList, then routes the
        // user. Guests go to login, an empty selection shows a prompt, and a mix of special and
        // ordinary items shows a notice. Otherwise it opens checkout with the matching special
        // flag.
        LogAlrinorUtil.e("ProductTypeID==" + ProductTypeID);
        // Emptied first so items from an earlier checkout attempt or another product type are
        // never carried over.
        tempList.clear();
        //是否包含特殊商品和普通商品
        String productNameSpecialFlag = "";
        // Each flag holds at most one product name and is only tested for emptiness. With selected
        // items A (specialFlag "1"), B ("0") and C ("1"), the special flag ends as "A" and the
        // other as "B".
        String productNameNotSpecialFlag = "";
        for (int i = 0; i < productArr.size(); i++) {
            // Only selected items (issettle) of the requested type are copied; unselected items
            // and items of other types are skipped.
            if (ProductTypeID.equals(productArr.get(i).ProductTypeID)) {
                if (productArr.get(i).issettle) {
                    ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
                    // Appending "" turns every field into a String; a null field becomes the text
                    // "null".
                    shopcarLocalBean.productId = productArr.get(i).ProductCode + "";
                    shopcarLocalBean.productName = productArr.get(i).ProductName + "";
                    shopcarLocalBean.imagePath = productArr.get(i).FullPhotoPath + "";
                    shopcarLocalBean.price = productArr.get(i).Price + "";
                    shopcarLocalBean.size = productArr.get(i).Size + "";
                    shopcarLocalBean.sku = productArr.get(i).SkuId + "";
                    shopcarLocalBean.colorName = productArr.get(i).Color + "";
                    shopcarLocalBean.buyCount = productArr.get(i).Qty + "";
                    LogAlrinorUtil.e("shopcarLocalBean.buyCount=" + productArr.get(i).Qty);
                    shopcarLocalBean.redundancy6 = productArr.get(i).redundancy6 + "";
                    shopcarLocalBean.presellEndDate = productArr.get(i).PreSaleEndTime + "";
                    // Type "1" is marked as presale, which matches getToAccountCentsActivity
                    // sending redundancy6 "1" for the same type.
                    if ("1".equals(ProductTypeID)) {
                        shopcarLocalBean.isPreSell = true;
                    } else {
                        shopcarLocalBean.isPreSell = false;
                    }
                    if (StringUtile.isNullOrEmpty(productNameSpecialFlag) && "1".equals(productArr.get(i).specialFlag)) {
                        productNameSpecialFlag = productNameSpecialFlag + productArr.get(i).ProductName;
                    }
                    if (StringUtile.isNullOrEmpty(productNameNotSpecialFlag) && "0".equals(productArr.get(i).specialFlag)) {
                        productNameNotSpecialFlag = productNameNotSpecialFlag + productArr.get(i).ProductName;
                    }
                    tempList.add(shopcarLocalBean);
                }
            }
        }
        //在跳转到AccountsCenterActivity结算之前，需要判断是否登陆，
        // 如果用户已经登陆，直接跳转到AccountsCenterActivity结算
        //否则跳转到LoginActivity登陆
        String userId = ShareFileUtils.getString("userId", "");
        // An empty stored userId means a guest, who must log in first; "targetPage" tells the
        // login screen where to return.
        if ("".equals(userId)) {
            Intent intent = new Intent();
            //接收登陆调回的targetPage
            intent.putExtra("targetPage", "NewShopcarActivity");
            startActivity(intent, "LoginActivity", true);
        } else {
            // If nothing of this type is selected, a prompt dialog is shown and no navigation
            // happens.
            if (tempList.size() == 0) {
                displayConfirmTimeOrCashtypeDialog("请选择购买的商品！");
            } else {
                // When checkout starts from the popup, it is closed first; its dismiss listener
                // fades the mask back out.
                if (window != null) {
                    window.dismiss();
                }
                LogAlrinorUtil.e("productNameSpecialFlag=" + productNameSpecialFlag);
                LogAlrinorUtil.e("productNameNotSpecialFlag=" + productNameNotSpecialFlag);
                //特殊商品和普通商品不能一起结算
                if (!StringUtile.isNullOrEmpty(productNameSpecialFlag) && !StringUtile.isNullOrEmpty(productNameNotSpecialFlag)) {
                    SpecialProductNoticDialog specialProductNoticDialog = new SpecialProductNoticDialog();
                    specialProductNoticDialog.showDialog(this);
                    specialProductNoticDialog.tvNotice.setText("抱歉，不可使用余额和可使用余额商品均只能单独下单，请重新选择");
                    specialProductNoticDialog.tvDiss.setVisibility(View.GONE);
                    specialProductNoticDialog.tvsSure.setText("重新选择");
                    specialProductNoticDialog.tvScrContent.setText("提示");
                    specialProductNoticDialog.tvsSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            specialProductNoticDialog.dialog.dismiss();
                        }
                    });
                } else {
                    // The special flag is checked first. If no selected item has specialFlag "0"
                    // or "1", neither branch runs and nothing happens.
                    if (!StringUtile.isNullOrEmpty(productNameSpecialFlag)) {
                        getToAccountCentsActivity(ProductTypeID, "1");
                    } else if (!StringUtile.isNullOrEmpty(productNameNotSpecialFlag)) {
                        getToAccountCentsActivity(ProductTypeID, "0");
                    }
                }
            }
        }
    }

    /**
     * 适配器监听事件
     */
    private void addMadapterListener() {
        // Every position handed to these callbacks is an index into productArr, and each one is
        // range-checked against its size before use.
        mTestBaseAdapter.setOnClickItemListener(new TestBaseAdapter.ClickItemListener() {
            /**
             * 点击加号接口
             *
             * @param position
             */
            @Override
            public void doAddClickListener(int position) {
                // The plus button sends Qty + 1 and applies no upper limit here; only the edit
                // dialog caps the count at 99. Items whose Qty is 0 are ignored.
                if (position < productArr.size() && productArr.get(position).SkuId != null && productArr.get(position).Qty != 0) {
                    //点击加号
                    loadNetUpdataData(productArr.get(position).SkuId, productArr.get(position).Qty + 1, position);
                }
            }

            /**
             * 点击减号接口
             *
             * @param position
             */
            @Override
            public void doSumClickListener(int position) {
                // The minus button only acts above 1, so this path never sends a quantity below 1.
                // For example, Qty 1 does nothing and Qty 3 sends 2.
                if (position < productArr.size() && productArr.get(position).SkuId != null && productArr.get(position).Qty > 1) {
                    loadNetUpdataData(productArr.get(position).SkuId, productArr.get(position).Qty - 1, position);
                }
            }

            /**
             * 点击编辑数量接口
             *
             * @param position
             */
            @Override
            public void doEditTextClickListener(int position) {
                //点击编辑数量
                showEdittextDialog(position);
            }

            /**
             * 删除该区间内选中的商品
             *
             * @param posStart
             * @param posEnd
             */
            @Override
            public void doDeleteItems(int posStart, int posEnd) {
                // The range is inclusive and covers one group of rows. Only selected rows are
                // deleted. With rows 2 to 4 where 2 and 4 are selected with SKUs "a" and "c",
                // deleteSkus ends as "a,c" and poses is [2, 4].
                LogAlrinorUtil.e("posStart=" + posStart + "***posEnd=" + posEnd);
                ArrayList<Integer> poses = new ArrayList<>();
                String deleteSkus = "";
                ArrayList<String> deleteSkusArr = new ArrayList<>();
                for (int i = posStart; i <= posEnd; i++) {
                    //如果被选择了
                    if (productArr.get(i).issettle) {
                        deleteSkus += productArr.get(i).SkuId + ",";
                        deleteSkusArr.add(productArr.get(i).SkuId);
                        poses.add(i);
                    }
                }
                LogAlrinorUtil.e("deleteSkus=" + deleteSkus);
                if (StringUtile.isNullOrEmpty(deleteSkus)) {
                    alrinorToast.show("请选择删除的商品");
                } else {
                    // Strips the trailing comma left by the loop.
                    deleteSkus = deleteSkus.substring(0, deleteSkus.length() - 1);
                    // Guests keep their cart in the local database, so those rows are deleted
                    // locally and the cart is reloaded. Logged-in users delete on the server.
                    if (StringUtile.isNullOrEmpty(ShareFileUtils.getString("userId", ""))) {
                        deleteLocalData(deleteSkusArr);
                        doRefresh();
                    } else {
                        doDeleteItem(deleteSkus, poses);
                    }
                }
            }

            /**
             * 点击选择商品接口
             *
             * @param position
             */
            @Override
            public void doSelectClickListener(int position) {
                if (position < productArr.size()) {
                    //点击选择商品网络接口
                    loadNetUpdataSelectData(position);
                }
            }

            @Override
            public void doSelectAllClickListener(int startIndex, int endIndex) {
                // An index of -1, or a start after the end, means there is no valid range, so the
                // tap is ignored.
                if (startIndex == -1 || endIndex == -1 || startIndex > endIndex) {
                    return;
                } else {
                    //点击选择商品网络接口  选择全部状态
                    loadNetUpdataSelectAllData(startIndex, endIndex);
                }
            }

            @Override
            public void doStartActivityClickListener() {
                //去逛逛
                Intent intent = new Intent();
                startActivity(intent, "HomeActivity", false);
            }
        });
        //侧滑删除单个item
        mTestBaseAdapter.setClickOnLongClickItemDeleteListener(new TestBaseAdapter.ClickOnLongClickItemDeleteListener() {
            //点击侧滑删除某个商品接口
            @Override
            public void doDelete(int pos) {
                // A swipe deletes one row. Guests lose it from the local database followed by a
                // full reload; logged-in users go through the same server delete as multi-delete,
                // with a single position.
                String userId = ShareFileUtils.getString("userId", "");
                if (StringUtile.isNullOrEmpty(userId)) {
                    //未登录，删除本地数据
                    ArrayList<String> deleArr = new ArrayList<>();
                    deleArr.add(productArr.get(pos).SkuId);
                    deleteLocalData(deleArr);
                    doRefresh();
                } else {
                    //点击侧滑删除某个商品
                    ArrayList<Integer> poses = new ArrayList<>();
                    poses.add(pos);
                    doDeleteItem(productArr.get(pos).SkuId, poses);
                }
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.new_shoppingcar);
    }

    @Override
    protected void setListener() {
        // One Intent is shared by all of these navigation clicks, so an extra such as
        // "urlButton4", once put, stays on it for later clicks.
        final Intent intent = new Intent();
        imgButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("urlButton4", NewShopcarActivity.this.urlButton4);
                startActivity(intent, "ActivityForHomeActivity", false);
            }
        });
        tvButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("urlButton4", NewShopcarActivity.this.urlButton4);
                startActivity(intent, "ActivityForHomeActivity", false);
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "HomeActivity", false);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "AlrinorCenterActivity", false);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "CategorysMainActivity", false);
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "CustomHomeActivity", false);
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cart tab starts a new instance of this screen rather than reusing
                // the current one.
                Intent intent = new Intent(NewShopcarActivity.this, NewShopcarActivity.class);
                startActivity(intent);
            }
        });

        mListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                // Header taps toggle the group between collapsed and expanded using the header id
                // the adapter supplies.
                if (mListView.isHeaderCollapsed(headerId)) {
                    mListView.expand(headerId);
                } else {
                    mListView.collapse(headerId);
                }
            }
        });
        rlSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login with whatever tempList currently holds; for logged-in
                // users the popup data is rebuilt before checking the selection.
                String userId = ShareFileUtils.getString("userId", "");
                if (userId.length() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("shoppingItemList", tempList);
                    intent.putExtra("targetPage", "NewShopcarActivity");
                    startActivity(intent, "LoginActivity", true);
                } else {
                    // Rebuilt on every click from the latest listProductType, so only types with a
                    // non-zero buyNum appear in the popup.
                    listProductTypeShow.clear();
                    for (int i = 0; i < listProductType.size(); i++) {
                        LogAlrinorUtil.e("size=" + listProductType.size());
                        LogAlrinorUtil.e("buyNum=" + listProductType.get(i).buyNum);
                        //如果数量不为0，就添加到要显示类型的数据中
                        if (listProductType.get(i).buyNum != 0) {
                            listProductTypeShow.add(listProductType.get(i));
                        }
                    }
                    shopCarPayPopAdapter.notifyDataSetChanged();
                    if (productArr != null) {
                        //判断用户是否选择了商品
                        boolean isHasSelect = false;
                        // Only tests whether any row is selected; a single selected row anywhere
                        // is enough to continue.
                        for (NewShoppingCarBean.ProductItembean productItembean : productArr) {
                            if (productItembean.issettle) {
                                isHasSelect = true;
                            }
                        }
                        if (isHasSelect) {
                            // With exactly one product type to pay for, the popup is skipped and
                            // checkout starts for that type; with several, the user picks one in
                            // the popup.
                            if (listProductTypeShow.size() == 1) {
                                String ProductTypeID = listProductTypeShow.get(0).ProductTypeID;
                                //跳转到显示类型页面
                                goAccount(ProductTypeID);

                            } else {
                                //展开所有商品
                                showSortsPopupwindow();
                            }
                        } else {
                            displayConfirmTimeOrCashtypeDialog("请选择购买的商品！");
                        }
                    }
                }
            }
        });
        // Pull-to-refresh empties the local lists and reloads the whole cart.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String userId = ShareFileUtils.getString("userId", "");
                if (userId.length() == 0) {
                    intent.putExtra("targetPage", "FavoriteActivity");
                    startActivity(intent, "LoginActivity", true);
                } else {
                    startActivity(intent, "FavoriteActivity", true);
                }

            }
        });
        btnRecentBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                startActivity(intent, "RecentBrowseActivity", true);
            }
        });
        // While free freight has not been reached (goShopping true), a tap on the footer leaves
        // for the home screen and closes this one.
        ryNotChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goShopping) {
                    startActivity(intent, "HomeActivity", false);
                    finish();
                }
            }
        });
        ryYesChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goShopping) {
                    startActivity(intent, "HomeActivity", false);
                    finish();
                }
            }
        });
    }

    /**
     * Only loads the cart; it is called from onResume and doRefresh.
     */
    @Override
    protected void processBiz() {
        //加载购物车数据
        loadNetShoppingCarData();
    }

    @Override
    public void refresh(Object... param) {
    }

    /**
     * 点击结算展示的动画
     */
    private void showSortsPopupwindow() {
        //蒙版变暗
        ViewPropertyAnimator.animate(viewBalack50pre).alpha(1.0f).setDuration(500).start();
        // The popup fills the screen below the top bar. For example, a 1920 px screen with a 150
        // px top bar gives a 1770 px popup anchored to the bottom. The top bar must already be
        // laid out, which holds once the user can tap the checkout button.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screanHeight = dm.heightPixels;
        int linHeadHeight = rlTopBg.getHeight();
        int Height = screanHeight - linHeadHeight;
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                Height );
        // Focusable so the popup receives key and touch input. The transparent background drawable
        // lets back presses and outside touches close it on older platform versions.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(rlFoodLayout, Gravity.BOTTOM, 0, 0);
        // Each newly created window gets its own listener, so the mask always fades out however
        // the popup is closed.
        window.setOnDismissListener(new poponDismissListener());
        // The outer area of the popup layout around the list acts as a close area.
        popupParentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }

    // POPUPWINDOWS消失,触发消失和动画
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Mirrors the 500 ms fade-in in showSortsPopupwindow, returning the mask to fully
            // transparent.
            ViewPropertyAnimator.animate(viewBalack50pre).alpha(0f).setDuration(500).start();
        }
    }

    /**
     * The working quantity of the open edit dialog, shared by its minus and plus buttons, its text
     * watcher and its confirm button. It is seeded from the row's Qty each time the dialog opens.
     */
    private int productNum;

    /**
     * 点击购物车输入购买数量的dialog
     *
     * @param position
     */
    private void showEdittextDialog(final int position) {
        final PutNumberDialog putNumberDialog = new PutNumberDialog();
        if (position < productArr.size()) {
            // Positions past the end of productArr open no dialog.
            productNum = productArr.get(position).Qty;
            // The keyboard is requested right after the dialog is shown and again 100 ms later
            // from a Timer thread, because the input field may not yet have focus at the first
            // request.
            int delayTime = 100;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) putNumberDialog.editBuyNum.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(putNumberDialog.editBuyNum, 1);
                }
            }, delayTime);

            putNumberDialog.showDialog(productNum + "", NewShopcarActivity.this);
            InputMethodManager inputManager =
                    (InputMethodManager) putNumberDialog.editBuyNum.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(putNumberDialog.editBuyNum, 1);

            //监听点击减号事件
            putNumberDialog.btnSubNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("productNum", "productNum=" + productNum);
                    // Decrementing stops at 1. Setting the text also runs the text watcher below,
                    // which re-parses the value and updates the button images.
                    if (productNum > 1) {
                        productNum--;
                    }
                    putNumberDialog.editBuyNum.setText(productNum + "");
                }
            });
            //监听点击加号事件
            putNumberDialog.btnAddNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("productNum", "productNum=" + productNum);
                    // Incrementing stops at 99, the same cap the text watcher applies to typed
                    // input.
                    if (productNum < 99) {
                        productNum++;
                    }
                    putNumberDialog.editBuyNum.setText(productNum + "");
                }
            });

            putNumberDialog.tvsSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The quantity sent is productNum, which the watcher keeps equal to the parsed
                    // text. An empty field sends nothing, and the dialog still closes.
                    String num = putNumberDialog.editBuyNum.getText().toString();
                    if (!StringUtile.isNullOrEmpty(num)) {
                        Log.e("productNum", "productNum=" + productNum);
                        loadNetUpdataData(productArr.get(position).SkuId, productNum, position);
                    }
                    putNumberDialog.dialog.dismiss();
                }
            });


            //监听EditText事件
            putNumberDialog.editBuyNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the cursor at the end and clamps typed values to between 1 and 99. The
                    // setText calls here re-enter this watcher once with the clamped text. Typing
                    // "150" becomes "99", sets productNum to 99 and shows a toast; typing "0"
                    // becomes "1".
                    String editTextContent = putNumberDialog.editBuyNum.getText()
                            .toString();
                    Log.e("editTextContent", "editTextContent=" + editTextContent);
                    putNumberDialog.editBuyNum.setSelection(editTextContent.length());
                    if (!editTextContent.equals("")) {
                        if (Integer.parseInt(editTextContent) < 1) {
                            alrinorToast.show("购买数量不能小于1件");
                            putNumberDialog.editBuyNum.setText("1");
                            editTextContent = "1";
                            putNumberDialog.btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
                        }
                    }

                    if (!editTextContent.equals("")) {
                        if (Integer.parseInt(editTextContent) > 99) {

                            putNumberDialog.editBuyNum.setText("99");
                            editTextContent = "99";
                            productNum = 99;
                            Log.e("editTextContent", "editTextContent=" + editTextContent);
                            alrinorToast.show("最多99件");
                        }
                    }

                    // After clamping, productNum follows the text, and the button images show when
                    // a limit is reached: at 99 the plus button gets its limit image, and at 1 or
                    // below the minus button does.
                    if (!StringUtile.isNullOrEmpty(editTextContent)) {
                        productNum = Integer.parseInt(editTextContent);
                        if (productNum >= 99) {
                            putNumberDialog.btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down);
                        } else {
                            putNumberDialog.btnAddNum.setBackgroundResource(R.anim.add_num_button);
                        }

                        if (productNum <= 1) {
                            putNumberDialog.btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
                        } else {
                            putNumberDialog.btnSubNum.setBackgroundResource(R.anim.sub_num_button);
                        }
                    }
                }
            });
        }

    }

    /**
     * 点击选择商品接口
     *
     * @param position
     */
    private void loadNetUpdataSelectData(final int position) {

        // Toggles one row's selection on the server and changes the local flag only after the
        // server accepts it.
        super.showProgressDialog();

        // A guest sends an empty userInfo; a logged-in user sends userId, level id and the source
        // value joined with "|".
        HashMap<String, String> map = new HashMap<>();
        String userid = ShareFileUtils.getString("userId", "");
        if (StringUtile.isNullOrEmpty(userid)) {
            map.put("userInfo", "");
        } else {
            map.put("userInfo", ShareFileUtils.getString("userId", "") + "|" + ShareFileUtils.getString("sUserLevelID", "") + "|"
                    + Constant.I_SOURCE_VALUE);
        }
        map.put("sku", productArr.get(position).SkuId);
        // The flag is flipped only while selectSkuInfo is built, so the request lists the
        // selection as it would be after the tap, and is then flipped back. For example, an
        // unselected row sends isSelect "1" and is included in selectSkuInfo.
        String isSelect = !productArr.get(position).issettle ? "1" : "0";
        productArr.get(position).issettle = !productArr.get(position).issettle;
        map.put("isSelect", isSelect);
        map.put("selectSkuInfo", getSelectSkuInfo());
        productArr.get(position).issettle = !productArr.get(position).issettle;
        new HttpClientUtils() {
            @Override
            protected void doOver(final String body) {
                // The parsing and list updates run on the UI thread because productArr is the
                // adapter's data.
                runOnUiThread(new Runnable() {
                    public void run() {
                NewShoppingCarBean shoppingCarBaseBeans = JsonUtil.parseJsonToBean(body, NewShoppingCarBean.class);
                if (shoppingCarBaseBeans != null) {
                    if (shoppingCarBaseBeans.status.equals("200")) {
                        if (productArr != null) {
                            // On status "200" the row's flag is flipped for real. upDataProducArr
                            // then copies issettle, prices and counts from the reply for every SKU
                            // the reply contains.
                            productArr.get(position).issettle = !productArr.get(position).issettle;
                            upDataProducArr(shoppingCarBaseBeans);
                            getPrice(productArr);
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alrinorToast.show(shoppingCarBaseBeans.message);
                            }
                        });
                    }
                }
                // The handler is messaged in every case, including a failed parse or a rejected
                // request, so the progress dialog always closes.
                mhandler.sendEmptyMessage(0);
                    }
                });
            }
        }.post(Constant.serverSecondIP + "cart_action/modify_item_selected_status", map, this);
    }

    /**
     * 点击删除某个商品接口
     *
     * @param skus
     * @param pos
     */
    private void doDeleteItem(String skus, final ArrayList<Integer> pos) {

        // Deletes one or more SKUs on the server; pos holds their indices in productArr, in
        // ascending order as both callers build it.
        super.showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        String userid = ShareFileUtils.getString("userId", "");
        if (StringUtile.isNullOrEmpty(userid)) {
            map.put("userInfo", "");
        } else {
            map.put("userInfo", ShareFileUtils.getString("userId", "") + "|" + ShareFileUtils.getString("sUserLevelID", "") + "|"
                    + Constant.I_SOURCE_VALUE);
        }
        map.put("sku", skus);
        // The rows being deleted are left out of the selection sent with the request.
        map.put("selectSkuInfo", getSelectSkuInfo(pos));
        new HttpClientUtils() {
            @Override
            protected void doOver(final String body) {
                runOnUiThread(new Runnable() {
                    public void run() {
                NewShoppingCarBean shoppingCarBaseBeans = JsonUtil.parseJsonToBean(body, NewShoppingCarBean.class);
                if (shoppingCarBaseBeans != null) {
                    if ("200".equals(shoppingCarBaseBeans.status)) {
                        // Rows are removed from the highest index down so each removal leaves the
                        // remaining indices valid. For pos [2, 4], index 4 goes first, then 2.
                        for (int i = pos.size() - 1; i >= 0; i--) {
                            LogAlrinorUtil.e("posDelete=" + pos.get(i));
                            productArr.remove((int) pos.get(i));
                        }
                        // Runs after the removal, so only surviving rows are matched against the
                        // reply; the badge count is then recomputed from them.
                        upDataProducArr(shoppingCarBaseBeans);
                        getPrice(productArr);
                        LogAlrinorUtil.e("productArr.size()="+productArr.size());
                        upDataProducCount(productArr);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alrinorToast.show(shoppingCarBaseBeans.message);
                            }
                        });
                    }
                }
                mhandler.sendEmptyMessage(0);
                    }
                });
            }
        }.post(Constant.serverSecondIP +"cart_action/delete_item", map, this);
    }

    /**
     * 修改商品数量接口
     *
     * @param sku
     * @param qty
     * @param position
     */
    private void loadNetUpdataData(String sku, int qty, final int position) {

        // Sends a new quantity for one SKU; on success the cached total count, the row and the
        // totals are updated.
        super.showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        String userid = ShareFileUtils.getString("userId", "");
        if (StringUtile.isNullOrEmpty(userid)) {
            map.put("userInfo", "");
        } else {
            map.put("userInfo", ShareFileUtils.getString("userId", "") + "|" + ShareFileUtils.getString("sUserLevelID", "") + "|"
                    + Constant.I_SOURCE_VALUE);
        }
        map.put("sku", sku);
        map.put("qty", qty + "");

        //当前商品设为选中，并临时替换数量以生成选中SKU信息
        productArr.get(position).issettle = true;
        // The row is marked selected before the request, and that stays even if the request fails.
        // Only Qty is swapped to the new value while selectSkuInfo is built and then restored.
        int qtuTemporary = productArr.get(position).Qty;
        productArr.get(position).Qty = qty;
        map.put("selectSkuInfo", getSelectSkuInfo(position, qty));
        productArr.get(position).Qty = qtuTemporary;
        // Final copies let the callback use the requested SKU and quantity after this method
        // returns.
        final String finalSku = sku;
        final int finalQty = qty;
        new HttpClientUtils() {
            @Override
            protected void doOver(final String body) {
                runOnUiThread(new Runnable() {
                    public void run() {
                final NewShoppingCarBean shoppingCarBaseBeans = JsonUtil.parseJsonToBean(body, NewShoppingCarBean.class);
                if (shoppingCarBaseBeans != null) {
                    if (shoppingCarBaseBeans.status.equals("200")) {
                        //未登录时保存到本地数据库
                        String userId = ShareFileUtils.getString("userId", "");
                        // A guest's new quantity is also written to the local cart table. When the
                        // local table already counts 99 or more SKUs, the method stops after a
                        // toast and the list is not redrawn.
                        if (StringUtile.isNullOrEmpty(userId)) {
                            DbAdapter dbAdapter = DbAdapter.getInstance(NewShopcarActivity.this);
                            int skuNum = (int) dbAdapter.getAllSkuNum();
                            LogAlrinorUtil.e("skuNum==" + skuNum);
                            if (skuNum >= 99) {
                                alrinorToast.show("最多99种商品");
                                NewShopcarActivity.super.closeProgressDialog();
                                return;
                            }
                            ShopcarLocalBean tempShopcarInfoBean = new ShopcarLocalBean();
                            tempShopcarInfoBean.buyCount = "" + finalQty;
                            tempShopcarInfoBean.productId = "" + productArr.get(position).ProductCode;
                            tempShopcarInfoBean.sku = finalSku;
                            ArrayList<ShopcarLocalBean> ListData = new ArrayList<>();
                            ListData.add(tempShopcarInfoBean);
                            // Relies on dbHelper having been set by an earlier cart load in this
                            // screen.
                            dbHelper.saveListDataToTable(ListData);
                            LogAlrinorUtil.e("qty===" + finalQty);
                        }
                        for (int i = 0; i < shoppingCarBaseBeans.data.productArr.size(); i++) {
                            String promotionId = "";
                            if (shoppingCarBaseBeans.data.productArr.get(i).PromotionID.size() > 0) {
                                promotionId = shoppingCarBaseBeans.data.productArr.get(i).PromotionID.get(0);
                            }
                            LogAlrinorUtil.e("SKU=" + shoppingCarBaseBeans.data.productArr.get(i).SkuId + "//PromotionId=" + promotionId);
                        }
                        LogAlrinorUtil.e("productArr.size=" + shoppingCarBaseBeans.data.productArr.size());
                        if (productArr != null) {
                            // The cached total changes by the difference, so this must run before
                            // Qty is overwritten. For example, a cached 10 with the row going from
                            // 2 to 3 becomes 11.
                            int num = ShareFileUtils.getInt("shopcarnum", 0);
                            num = num + finalQty - productArr.get(position).Qty;
                            ShareFileUtils.setInt("shopcarnum", num);
                            productArr.get(position).Qty = finalQty;
                            //把该条数据设置为选中状态
                            productArr.get(position).issettle = true;
                            upDataProducArr(shoppingCarBaseBeans);
                            getPrice(productArr);
                            LogAlrinorUtil.e(productArr.toString());
                            // Already on the UI thread here, so runOnUiThread runs the badge
                            // update at once. Above 99 the text becomes "..." without changing
                            // visibility.
                            NewShopcarActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int goodsNum = ShareFileUtils.getInt("shopcarnum", 0);
                                    if (goodsNum == 0) {
                                        shopCarNum.setVisibility(View.GONE);
                                    } else if (goodsNum > 0 && goodsNum <= 99) {
                                        shopCarNum.setVisibility(View.VISIBLE);
                                        shopCarNum.setText(goodsNum + "");
                                    } else if (goodsNum > 99) {
                                        shopCarNum.setText("...");
                                    }
                                    // Redraws the list and closes the progress dialog, but only on
                                    // this success path; the failure paths close the dialog
                                    // themselves.
                                    mhandler.sendEmptyMessage(0);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alrinorToast.show(shoppingCarBaseBeans.message);
                                    NewShopcarActivity.super.closeProgressDialog();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alrinorToast.show(shoppingCarBaseBeans.message);
                                NewShopcarActivity.super.closeProgressDialog();
                            }
                        });
                    }
                } else {
                    NewShopcarActivity.super.closeProgressDialog();
                }
                    }
                });
            }
        }.post(Constant.serverSecondIP + "cart_action/modify_item_count", map, this);
    }

    /**
     * 点击选择商品接口  选择全部状态
     *
     * @param startIndex
     * @param endIndex
     */
    private void loadNetUpdataSelectAllData(int startIndex, int endIndex) {
        // Selects or deselects every row from startIndex to endIndex, both inclusive, in one
        // request.
        super.showProgressDialog();
        String skuIdAll = "";
        // SKUs are joined with commas and no trailing comma; indices 0 to 2 with SKUs a, b, c give
        // "a,b,c".
        for (int i = startIndex; i <= endIndex; i++) {
            if (i == endIndex) {
                skuIdAll += productArr.get(i).SkuId;
            } else {
                skuIdAll += productArr.get(i).SkuId + ",";
            }
        }
        HashMap<String, String> map = new HashMap<>();
        String userid = ShareFileUtils.getString("userId", "");
        if (StringUtile.isNullOrEmpty(userid)) {
            map.put("userInfo", "");
        } else {
            map.put("userInfo", ShareFileUtils.getString("userId", "") + "|" + ShareFileUtils.getString("sUserLevelID", "") + "|"
                    + Constant.I_SOURCE_VALUE);
        }
        map.put("sku", skuIdAll);
        // If every row in the range is already selected, the request deselects them all ("0");
        // otherwise it selects them all ("1"). The result is kept in a field so the callback can
        // apply the same choice.
        isSelectTypeAll = getIsSelectTypeAll(startIndex, endIndex);
        //全部选择为1
        String isSelect = !isSelectTypeAll ? "1" : "0";
        map.put("isSelect", isSelect);
        // The selection sent reflects the state after the change; see the range overload of
        // getSelectSkuInfo.
        map.put("selectSkuInfo", getSelectSkuInfo(startIndex, endIndex, isSelect));

        new HttpClientUtils() {
            @Override
            protected void doOver(final String body) {
                runOnUiThread(new Runnable() {
                    public void run() {
                NewShoppingCarBean shoppingCarBaseBeans = JsonUtil.parseJsonToBean(body, NewShoppingCarBean.class);
                if (shoppingCarBaseBeans != null) {
                    if (shoppingCarBaseBeans.status.equals("200")) {
                        if (productArr != null) {
                            // The local flags follow the chosen action only after the server
                            // returns "200".
                            if (!isSelectTypeAll) {
                                for (int i = startIndex; i <= endIndex; i++) {
                                    productArr.get(i).issettle = true;
                                }
                            } else {
                                for (int i = startIndex; i <= endIndex; i++) {
                                    productArr.get(i).issettle = false;
                                }
                            }
                            upDataProducArr(shoppingCarBaseBeans);
                            getPrice(productArr);
                            mhandler.sendEmptyMessage(0);
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alrinorToast.show(shoppingCarBaseBeans.message);
                                NewShopcarActivity.super.closeProgressDialog();
                            }
                        });
                    }
                } else {
                    NewShopcarActivity.super.closeProgressDialog();
                }
                    }
                });
            }
        }.post(Constant.serverSecondIP + "cart_action/modify_item_selected_status", map, this);
    }

    /**
     * True only when every row in the range is selected; once a row is unselected the flag stays
     * false. Rows [selected, unselected, selected] give false. An empty range returns true, but
     * the only caller rejects such ranges first.
     */
    private boolean getIsSelectTypeAll(int startIndex, int endIndex) {
        boolean isSelect = true;
        for (int i = startIndex; i <= endIndex; i++) {
            if (isSelect) {
                if (productArr.get(i).issettle) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }
            }
        }
        return isSelect;
    }

    /**
     * 显示提示信息的dialog
     *
     * @param str
     */
    private void displayConfirmTimeOrCashtypeDialog(String str) {
        // A message dialog with a single confirm button: the list and the cancel button in the
        // shared layout are hidden, and confirming only closes it.
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.account_center_buyconfrim_order_dialog, null);
        // The dialog is shown before its content is set, and the views are then looked up in the
        // inflated layout.
        dialog.setContentView(view);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.display_confirm_time_item);
        TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setVisibility(View.GONE);

        txtMsg.setText(str);
        txtSure.setText("确认");
        txtSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        txtCancel.setVisibility(View.GONE);
    }

    /**
     * 加载购物车数据
     */
    private void loadNetShoppingCarData() {
        // Fetches the full cart. Local guest rows are read first so they go with the request and
        // the server can price them.
        super.showProgressDialog();
        loadLocalData();
        String sku = "";
        if (dbListShop.size() > 0) {
            for (int i = 0; i < dbListShop.size(); i++) {
                // Each local row is encoded as sku|qty|isSelected|source followed by "||$", and
                // the last three characters are cut. Two rows (a, 2, "1") and (b, 1, "0") give
                // "a|2|1|S||$b|1|0|S", where S is the source value.
                sku += dbListShop.get(i).SkuId + "|" + dbListShop.get(i).Qty + "|" + dbListShop.get(i).isSelected + "|" + Constant
                        .I_SOURCE_VALUE + "||$";
            }
            sku = sku.substring(0, sku.length() - 3);
        }
        LogAlrinorUtil.e("sku==" + sku);
        HashMap<String, String> map = new HashMap<>();
        // Guests send an empty userid, so the server only sees the SKUs in the "sku" parameter.
        map.put("userid", ShareFileUtils.getString("userId", ""));
        map.put("sku", sku);
        map.put("userLevelID", ShareFileUtils.getString("sUserLevelID", ""));
        new HttpClientUtils() {
            @Override
            protected void doOver(final String body) {
                // the cart lists are the list adapter's data: they change on the UI thread, between layouts
                runOnUiThread(new Runnable() {
                    public void run() {
                        showCartData(body);
                    }
                });
            }

            // Rebuilds productArr from a successful reply, updates the static lookup maps, the
            // totals and the badge count, then messages the handler.
            void showCartData(String body) {
                if (body != null) {
                    newShoppingCarBean = JsonUtil.parseJsonToBean(body, NewShoppingCarBean.class);
                    if (newShoppingCarBean != null) {
                        // Success needs status "200" and a product list. A logged-in user's local
                        // cart rows are then deleted, since the server's cart replaces them.
                        if (newShoppingCarBean.status.equals("200") && newShoppingCarBean.data.productArr != null) {
                            //如果为登录状态
                            if (!StringUtile.isNullOrEmpty(ShareFileUtils.getString("userId", ""))) {
                                //清空本地数据库
                                clearDbShopCar();
                            }
                            // Both static maps are cleared and refilled: product type id to type
                            // name, and promotion id to promotion. getRelistProductArr uses the
                            // promotion keys to order items.
                            productTypeMap.clear();
                            promotionMap.clear();
                            for (int i = 0; i < newShoppingCarBean.data.productTypeArr.size(); i++) {
                                productTypeMap.put(newShoppingCarBean.data.productTypeArr.get(i).ProductTypeID, newShoppingCarBean.data
                                        .productTypeArr.get(i).ProductTypeName);
                            }
                            if (newShoppingCarBean.data.promotionArr != null) {
                                for (int i = 0; i < newShoppingCarBean.data.promotionArr.size(); i++) {
                                    promotionMap.put(newShoppingCarBean.data.promotionArr.get(i).PromotionID, newShoppingCarBean.data.promotionArr.get
                                            (i));
                                }
                            }
                            // Appends without clearing, which relies on onResume or doRefresh
                            // having emptied listProductType beforehand.
                            listProductType.addAll(newShoppingCarBean.data.productTypeArr);
                            ArrayList<NewShoppingCarBean.ProductItembean> productArrList = newShoppingCarBean.data.productArr;
                            LogAlrinorUtil.e("productArrList.size=" + productArrList.toString());
                            // The badge count is the sum of Qty over items that have a
                            // ProductTypeID; items without one are neither counted nor shown.
                            int goodsNum = 0;
                            if (productArrList != null) {
                                // Collects the distinct type ids in first-seen order, then appends
                                // each type's items, reordered by promotion, to productArr. A
                                // reply [A(t1), B(t2), C(t1)] gives the types [t1, t2] and
                                // productArr [A, C, B].
                                ArrayList<String> productTypeNameListName = new ArrayList<>();
                                ArrayList<Integer> productTypeNameListIndex = new ArrayList<>();
                                for (NewShoppingCarBean.ProductItembean productItembean : productArrList) {
                                    String productTypeName = productItembean.ProductTypeID;
                                    if (productTypeName != null) {
                                        goodsNum = goodsNum + productItembean.Qty;
                                        if (!productTypeNameListName.contains(productTypeName)) {
                                            productTypeNameListName.add(productTypeName);
                                        }
                                    }
                                }
                                // Cleared just before the rebuild so the adapter's list holds only
                                // this reply's items.
                                productArr.clear();
                                ArrayList<NewShoppingCarBean.ProductItembean> productArrType;
                                int productTypeItemIndex = 0;
                                //遍历类型
                                for (String productTypeName : productTypeNameListName) {
                                    productArrType = new ArrayList<>();
                                    productTypeNameListIndex.add(productTypeItemIndex);
                                    //遍历集合
                                    for (NewShoppingCarBean.ProductItembean productItembean : productArrList) {
                                        //如果类型和集合类型相同
                                        if (productTypeName.equals(productItembean.ProductTypeID)) {
                                            productArrType.add(productItembean);
                                        }
                                    }
                                    LogAlrinorUtil.e("productArrType=" + productArrType.toString());
                                    // Tracks the start index of each group, [0, 2] in the example
                                    // above; these indices are only logged.
                                    productTypeItemIndex = productTypeItemIndex + productArrType.size();
                                    productArrType = getRelistProductArr(productArrType);
                                    //将productItembean类型加入到productArr中
                                    productArr.addAll(productArrType);
                                }
                                LogAlrinorUtil.e("productArr.size()=" + productArr.size());
                                for (int i = 0; i < productArr.size(); i++) {
                                    String promotionId = "";
                                    if (productArr.get(i).PromotionID.size() > 0) {
                                        promotionId = productArr.get(i).PromotionID.get(0);
                                    }
                                    LogAlrinorUtil.e("SKU=" + productArr.get(i).SkuId + "//PromotionId=" + promotionId + "//PromotionPrice=" +
                                            productArr.get(i).PromotionPrice + "//" +
                                            "Price=" + productArr.get(i).Price + "//PromotionPrice=" + productArr.get(i).SPrice);
                                }
                                Log.e("productArr", "productArr=" + productArr.toString());
                                for (NewShoppingCarBean.ProductItembean productItembean : productArr) {
                                    LogAlrinorUtil.e("productItembean分别打印=" + productItembean);
                                }

                                Log.e("productTypeNameListName", "productTypeNameListName=" + productTypeNameListName.toString());
                                Log.e("productTypeNameListInde", "productTypeNameListIndex=" + productTypeNameListIndex.toString());
                                // Sets the promotion subtotal and group-marker fields on the newly
                                // ordered rows.
                                getPrice(productArr);
                            }
                            // The stored count is what onResume and the other screens use for the
                            // cart badge.
                            ShareFileUtils.setInt("shopcarnum", goodsNum);

                            // Kept as strings and shown as is by setPrice; isShowYunfei parses the
                            // total and freight values as numbers.
                            financeAmountTotal = newShoppingCarBean.data.financeAmountTotal;
                            financeAmountFreight = newShoppingCarBean.data.financeAmountFreight;
                            financeAmountActual = newShoppingCarBean.data.financeAmountActual;
                            financeAmountDiscount = newShoppingCarBean.data.financeAmountDiscount;
                            LogAlrinorUtil.e("阈值====" + financeAmountFreight + "//总价==" + financeAmountTotal+"productArr.size()=="+productArr.size());
                            // Already on the UI thread, so this runs at once: it stops the refresh
                            // spinner, shows the freight footer and updates the badge.
                            NewShopcarActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                    llFreeFreight.setVisibility(View.VISIBLE);
                                    //刷新购物车右上角的商品数量
                                    int goodsNumCopy = ShareFileUtils.getInt("shopcarnum", 0);
                                    if (goodsNumCopy == 0) {
                                        shopCarNum.setVisibility(View.GONE);
                                    } else if (goodsNumCopy > 0 && goodsNumCopy <= 99) {
                                        shopCarNum.setVisibility(View.VISIBLE);
                                        shopCarNum.setText(goodsNumCopy + "");
                                    } else if (goodsNumCopy > 99) {
                                        shopCarNum.setText("...");
                                    }
                                    mhandler.sendEmptyMessage(0);
                                }
                            });
                        } else {
                            // A rejected reply that still carries a product list only shows the
                            // server's message. Without one, the cart is treated as empty: the
                            // badge is hidden and the stored count is reset to 0.
                            NewShopcarActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (newShoppingCarBean.data != null && newShoppingCarBean.data.productArr != null) {
                                        refreshLayout.setRefreshing(false);
                                        alrinorToast.show(newShoppingCarBean.message);
                                        mhandler.sendEmptyMessage(0);
                                    } else {
                                        //刷新购物车右上角的商品数量
                                        shopCarNum.setVisibility(View.GONE);
                                        //清空购物车数据
                                        ShareFileUtils.setInt("shopcarnum", 0);
                                    }
                                }
                            });
                        }
                    } else {
                        LogAlrinorUtil.e("newShoppingCarBean==null");
                    }
                }
                // Sent on every path, including a null body, so on success the handler receives
                // two messages, and each one closes the dialog and redraws.
                mhandler.sendEmptyMessage(0);
            }
        }.post(Constant.serverSecondIP + "cart_action/get_cart_data", map, this);
    }

    /**
     * 刷新适配器handler
     */
    Handler mhandler = new Handler() {
        // Created on the main thread, so messages from the network callbacks are handled there. It
        // redraws the whole screen from productArr and the finance fields.
        public void handleMessage(Message msg) {
            NewShopcarActivity.super.closeProgressDialog();
            // Small carts get a fresh adapter over productArr, and the listeners are attached
            // again because they belong to the adapter object.
            if (productArr.size() < 6) {
                mTestBaseAdapter = new TestBaseAdapter(NewShopcarActivity.this, productArr);
                mListView.setAdapter(mTestBaseAdapter);
                addMadapterListener();
            }

            showSelectAllProductCounr();
            // An empty cart hides the list and the checkout bar, disables pull-to-refresh and
            // shows the empty-cart view.
            if (productArr == null || productArr.size() == 0) {
                refreshLayout.setEnabled(false);
                linSubmitLayout.setVisibility(View.GONE);
                llShopcarNo.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                refreshLayout.setEnabled(true);
                llShopcarNo.setVisibility(View.GONE);
                linSubmitLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                // The adapter is handed productArr again, and the price texts are updated only
                // when there is something to show.
                mTestBaseAdapter.restore(productArr);
                //刷新View中文本显示
                setPrice();
                LogAlrinorUtil.e("notifyDataSetChanged,notifyDataSetChanged,notifyDataSetChanged");
            }
            // Runs in both branches; empty totals are treated as "0.00", so an empty cart shows
            // the threshold message.
            isShowYunfei();
        }


    };

    /**
     * 设置价格的界面显示
     */
    private void setPrice() {
        // The amounts are shown exactly as the server sent them, with a currency sign in front.
        tvPayPrice.setText("¥" + financeAmountActual);
        tvOriginallyPrice.setText("¥" + financeAmountTotal);
        tvPreferentialPrice.setText("¥" + financeAmountDiscount);
        LogAlrinorUtil.e("financeAmountDiscount=" + financeAmountDiscount);
        // The discount row hides only when the text is exactly "0.00"; another zero format such as
        // "0" would still show it.
        if (financeAmountDiscount.equals("0.00")) {
            lyPreferentialPrice.setVisibility(View.GONE);
        } else {
            lyPreferentialPrice.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 访问本地数据库
     */
    private void loadLocalData() {
        // Turns each local cart row into a ProductItembean holding only the SKU, product code,
        // selection flag and quantity, which is all the get_cart_data request encodes.
        dbListShop.clear();
        dbHelper = DbAdapter.getInstance(this);
        ArrayList<ShopcarLocalBean> shopingItemList = (ArrayList<ShopcarLocalBean>) dbHelper.selectAllRecord("table_shopcar");
        for (int i = 0; i < shopingItemList.size(); i++) {
            LogAlrinorUtil.e("tempBuyCount=" + shopingItemList.get(i).buyCount);
            // ProductItembean is an inner class, so an outer NewShoppingCarBean instance is needed
            // to create one.
            NewShoppingCarBean newShoppingCarBean = new NewShoppingCarBean();
            NewShoppingCarBean.ProductItembean productItembean = newShoppingCarBean.new ProductItembean();
            productItembean.SkuId = shopingItemList.get(i).sku;
            // Only a stored "0" stays unselected; any other value, including empty, counts as
            // selected.
            if ("0".equals(shopingItemList.get(i).IsSelected)) {
                productItembean.isSelected = "0";
            } else {
                productItembean.isSelected = "1";
            }
            productItembean.ProductCode = shopingItemList.get(i).productId;
            LogAlrinorUtil.e("tempBuyCount=" + shopingItemList.get(i).buyCount);
            // A missing quantity defaults to 1; a value that is not a number makes parseInt throw.
            if (!StringUtile.isNullOrEmpty(shopingItemList.get(i).buyCount)) {
                productItembean.Qty = Integer.parseInt(shopingItemList.get(i).buyCount);
            } else {
                productItembean.Qty = 1;
            }
            dbListShop.add(productItembean);
        }
    }

    /**
     * 删除数据库数据
     */
    private void deleteLocalData(ArrayList<String> deleArr) {
        // Removes the given SKUs from the local table; callers then reload the cart to redraw.
        dbHelper = DbAdapter.getInstance(this);
        dbHelper.deleteShopCarDataBySkus(deleArr);
    }

    /**
     * 清空购物车数据信息
     */
    private void clearDbShopCar() {
        // Deletes every local cart row and empties the in-memory copy; it runs after a successful
        // load for a logged-in user.
        dbListShop.clear();
        dbHelper = DbAdapter.getInstance(this);
        dbHelper.deleteAllShopcarInfo();
    }

    /**
     * 更新数据
     *
     * @param newShoppingCarBean
     */
    private void upDataProducArr(NewShoppingCarBean newShoppingCarBean) {
        // Merges a change reply into productArr without reordering it. Rows are matched by SkuId.
        // Reply items that are not in productArr are ignored, and rows missing from the reply keep
        // their old values. The static maps are only added to here, never cleared.
        if (newShoppingCarBean.data.productArr != null) {
            listProductType.clear();
            listProductType.addAll(newShoppingCarBean.data.productTypeArr);
            financeAmountTotal = newShoppingCarBean.data.financeAmountTotal;
            financeAmountFreight = newShoppingCarBean.data.financeAmountFreight;
            financeAmountActual = newShoppingCarBean.data.financeAmountActual;
            financeAmountDiscount = newShoppingCarBean.data.financeAmountDiscount;
            for (int i = 0; i < newShoppingCarBean.data.productTypeArr.size(); i++) {
                productTypeMap.put(newShoppingCarBean.data.productTypeArr.get(i).ProductTypeID, newShoppingCarBean.data
                        .productTypeArr.get(i).ProductTypeName);
            }
            if (newShoppingCarBean.data.promotionArr != null) {
                for (int i = 0; i < newShoppingCarBean.data.promotionArr.size(); i++) {
                    promotionMap.put(newShoppingCarBean.data.promotionArr.get(i).PromotionID, newShoppingCarBean.data.promotionArr.get
                            (i));
                }
            }
            if (newShoppingCarBean.data.productArr != null) {
                // Nested loops compare every reply item with every row, so one reply item updates
                // each row with an equal SkuId.
                for (int i = 0; i < newShoppingCarBean.data.productArr.size(); i++) {
                    for (int j = 0; j < productArr.size(); j++) {
                        if (newShoppingCarBean.data.productArr.get(i).SkuId.equals(productArr.get(j).SkuId)) {
                            productArr.get(j).issettle = newShoppingCarBean.data.productArr.get(i).issettle;
                            productArr.get(j).Price = newShoppingCarBean.data.productArr.get(i).Price;
                            productArr.get(j).SPrice = newShoppingCarBean.data.productArr.get(i).SPrice;
                            productArr.get(j).IsOff = newShoppingCarBean.data.productArr.get(i).IsOff;
                            productArr.get(j).IsDuanMa = newShoppingCarBean.data.productArr.get(i).IsDuanMa;
                            productArr.get(j).SalesFlag = newShoppingCarBean.data.productArr.get(i).SalesFlag;
                            productArr.get(j).IsSpe = newShoppingCarBean.data.productArr.get(i).IsSpe;
                            productArr.get(j).PromotionPrice = newShoppingCarBean.data.productArr.get(i).PromotionPrice;
                            productArr.get(j).PromotionID = newShoppingCarBean.data.productArr.get(i).PromotionID;
                            productArr.get(j).Qty = newShoppingCarBean.data.productArr.get(i).Qty;
                            productArr.get(j).Type = newShoppingCarBean.data.productArr.get(i).Type;
                            productArr.get(j).Stock = newShoppingCarBean.data.productArr.get(i).Stock;
                            productArr.get(j).ProductTypeID = newShoppingCarBean.data.productArr.get(i).ProductTypeID;
                            productArr.get(j).specialFlag = newShoppingCarBean.data.productArr.get(i).specialFlag;
                        }
                    }

                }
            }
        }
    }

    /**
     * 获取选择的SKU
     *
     * @return
     */
    private String getSelectSkuInfo() {
        // Builds "sku|qty|Product" for each selected row, joined with "#%#"; the final three
        // characters drop the trailing separator. Selected rows (a, 2) and (c, 1) give
        // "a|2|Product#%#c|1|Product"; with no selection the result is empty.
        String selectSkuInfo = "";
        for (int i = 0; i < productArr.size(); i++) {
            if (productArr.get(i).issettle) {
                selectSkuInfo += productArr.get(i).SkuId + "|" + productArr.get(i).Qty + "|Product#%#";
            }
        }
        if (!StringUtile.isNullOrEmpty(selectSkuInfo)) {
            selectSkuInfo = selectSkuInfo.substring(0, selectSkuInfo.length() - 3);
        }
        return selectSkuInfo;
    }

    /**
     * 获取选择的SKU，排除传过来位置的数据
     *
     * @param pos
     * @return
     */
    private String getSelectSkuInfo(ArrayList<Integer> pos) {
        // Same format, but rows whose index is in pos are left out, so a delete request lists the
        // selection as it will be afterwards.
        String selectSkuInfo = "";
        for (int i = 0; i < productArr.size(); i++) {
            if (productArr.get(i).issettle) {
                if (!pos.contains(i)) {
                    selectSkuInfo += productArr.get(i).SkuId + "|" + productArr.get(i).Qty + "|Product#%#";
                }
            }
        }
        if (!StringUtile.isNullOrEmpty(selectSkuInfo)) {
            selectSkuInfo = selectSkuInfo.substring(0, selectSkuInfo.length() - 3);
        }
        return selectSkuInfo;
    }

    /**
     * Same format, but the row at positon reports qty instead of its stored Qty; it is only listed
     * if that row is selected, which loadNetUpdataData ensures first.
     */
    private String getSelectSkuInfo(int positon, int qty) {
        String selectSkuInfo = "";
        for (int i = 0; i < productArr.size(); i++) {
            if (productArr.get(i).issettle) {
                if (i == positon) {
                    //点击加减号时，选中状态就是选择了，数量是请求接口的数量
                    selectSkuInfo += productArr.get(i).SkuId + "|" + qty + "|Product#%#";
                } else {
                    selectSkuInfo += productArr.get(i).SkuId + "|" + productArr.get(i).Qty + "|Product#%#";
                }
            }
        }
        if (!StringUtile.isNullOrEmpty(selectSkuInfo)) {
            selectSkuInfo = selectSkuInfo.substring(0, selectSkuInfo.length() - 3);
        }
        return selectSkuInfo;
    }

    /**
     * For "0" (deselect range) only selected rows outside the range are listed; for "1" (select
     * range) every row in the range is listed plus selected rows outside it. Rows 0 to 3 with only
     * row 3 selected and the range 0 to 1 give rows 0, 1 and 3 for "1", and only row 3 for "0".
     */
    private String getSelectSkuInfo(int startIndex, int endIndex, String isSelect) {
        String selectSkuInfo = "";
        if ("0".equals(isSelect)) {
            for (int i = 0; i < productArr.size(); i++) {
                if ((i < startIndex || i > endIndex) && productArr.get(i).issettle) {
                    selectSkuInfo += productArr.get(i).SkuId + "|" + productArr.get(i).Qty + "|Product#%#";
                }
            }
        } else if ("1".equals(isSelect)) {
            for (int i = 0; i < productArr.size(); i++) {
                if (i >= startIndex && i <= endIndex) {
                    selectSkuInfo += productArr.get(i).SkuId + "|" + productArr.get(i).Qty + "|Product#%#";
                } else if (productArr.get(i).issettle) {
                    selectSkuInfo += productArr.get(i).SkuId + "|" + productArr.get(i).Qty + "|Product#%#";
                }
            }
        }
        if (!StringUtile.isNullOrEmpty(selectSkuInfo)) {
            selectSkuInfo = selectSkuInfo.substring(0, selectSkuInfo.length() - 3);
        }
        return selectSkuInfo;
    }

    /**
     * 按照优惠活动的分组重新排列productItem的顺序
     *
     * @return
     */
    private ArrayList<NewShoppingCarBean.ProductItembean> getRelistProductArr(ArrayList<NewShoppingCarBean.ProductItembean> arr) {
        // Orders one type's items into promotion groups: for each key of promotionMap, items whose
        // first PromotionID matches are taken in their original order, and items with no matching
        // promotion follow at the end. The group order follows the HashMap's key order, not the
        // server's order.
        LogAlrinorUtil.e("arr.size=" + arr.size());
        ArrayList<NewShoppingCarBean.ProductItembean> relistProductArr = new ArrayList<>();
        ArrayList<NewShoppingCarBean.ProductItembean> productNaviArr = new ArrayList<>();
        productNaviArr.addAll(arr);
        //迭代promotionMap中的key
        List<String> mapKeyList = new ArrayList<>(promotionMap.keySet());
        for (int i = 0; i < mapKeyList.size(); i++) {
            ListIterator<NewShoppingCarBean.ProductItembean> productItembeanListIterator = arr.listIterator();
            while (productItembeanListIterator.hasNext()) {
                NewShoppingCarBean.ProductItembean next = productItembeanListIterator.next();
                // Only the first PromotionID of an item is considered; an item listed under
                // several promotions joins the group of its first one.
                if (next.PromotionID.size() > 0 && mapKeyList.get(i).equals(next.PromotionID.get(0))) {
                    relistProductArr.add(next);
                    productNaviArr.remove(next);
                }
            }
        }
        relistProductArr.addAll(productNaviArr);
        for (int i = 0; i < relistProductArr.size(); i++) {
            LogAlrinorUtil.e("relistProductArr.promoid=" + relistProductArr.get(i).PromotionID);
        }
        return relistProductArr;
    }

    //优惠活动商品价格
    public static HashMap<String, Double> priceMap = new HashMap<>();
    //优惠活动商品数量
    public static HashMap<String, Integer> promotionProductCountMap = new HashMap<>();

    /**
     * 获取当前商品在该优惠活动中的数量和价钱
     */
    private void getPrice(ArrayList<NewShoppingCarBean.ProductItembean> arr) {
        // For every promotion and type key ("promotionId_typeId") it sums SPrice × Qty and Qty
        // over selected rows only. Each group's first row is then marked "1" and its last row "2",
        // and a lone row is marked "3", each carrying the group's totals. Rows in between keep
        // empty markers. Groups are contiguous because of the ordering built by
        // getRelistProductArr.
        priceMap.clear();
        promotionProductCountMap.clear();
        double price = 0;
        int count = 0;
        if (arr.size() > 0) {
            ArrayList<Integer> integers;
            HashSet<String> strings = new HashSet<>();
            for (int i = 0; i < arr.size(); i++) {
                // The display fields are reset on every row first, so rows no longer in a group
                // show no stale totals.
                arr.get(i).isShowPayCuXiaoPrice = "";
                arr.get(i).isShowPayPromotionCount = "";
                arr.get(i).isShowTopAndDown = "";
                if (arr.get(i).PromotionID != null && arr.get(i).PromotionID.size() > 0) {
                    //只取第一个promotionId
                    //存入不包含的HashSet集合
                    strings.add(arr.get(i).PromotionID.get(0) + "_" + arr.get(i).ProductTypeID);
                }
                if (arr.get(i).issettle) {
                    // keySet is a live view of priceMap, so it also sees keys added by earlier
                    // rows in this loop.
                    Set<String> promotionIDAndProductTypeID = priceMap.keySet();
                    if (arr.get(i).PromotionID != null && arr.get(i).PromotionID.size() > 0) {
                        //如果存在这样的promotionID  和 ProductTypeID    promotionID_ProductTypeID
                        String key = arr.get(i).PromotionID.get(0) + "_" + arr.get(i).ProductTypeID;
                        if (promotionIDAndProductTypeID.contains(key)) {
                            //重新存入累计值
                            priceMap.put(key,getPromotionPrice(priceMap.get(key), arr.get(i)));
                            promotionProductCountMap.put(key,getPromotionCount(promotionProductCountMap.get(key), arr.get(i)));
                        } else {
                            //不存在重新存入key值
                            priceMap.put(key,getPromotionPrice(0.0, arr.get(i)));
                            promotionProductCountMap.put(key, getPromotionCount(0, arr.get(i)));
                        }
                    }
                }
            }
            for (String string : strings) {
                integers = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i).PromotionID != null && arr.get(i).PromotionID.size() > 0 && string.equals(arr.get(i).PromotionID.get(0) + "_" + arr.get(i).ProductTypeID)) {
                        integers.add(i);
                    }
                }
                // A group with one row shows its totals on that row. Example: key "P1_0" with rows
                // 3, 4 and 5, where rows 3 (SPrice "10.5", Qty 2) and 5 (SPrice "4", Qty 1) are
                // selected, gives price 25.0 and count 3. Row 3 is marked "1", row 5 "2", and row
                // 4 stays empty.
                if (integers.size() == 1) {
                    int position = integers.get(0);
                    NewShoppingCarBean.ProductItembean productItembean = arr.get(position);

                    if (priceMap.containsKey(productItembean.PromotionID.get(0) + "_" + productItembean.ProductTypeID)) {
                        price = priceMap.get(productItembean.PromotionID.get(0) + "_" + productItembean.ProductTypeID);
                        count = promotionProductCountMap.get(productItembean.PromotionID.get(0) + "_" + productItembean.ProductTypeID);
                    } else {
                        price = 0;
                        count = 0;
                    }
                    productItembean.isShowPayCuXiaoPrice = price + "";
                    productItembean.isShowPayPromotionCount = count + "";
                    productItembean.isShowTopAndDown = "3";
                    LogAlrinorUtil.e("productItembean=" + productItembean.toString());
                } else if (integers.size() > 1) {
                    int positionStart = integers.get(0);
                    int positionEnd = integers.get(integers.size() - 1);
                    NewShoppingCarBean.ProductItembean productItembeanStart = arr.get(positionStart);
                    NewShoppingCarBean.ProductItembean productItembean1End = arr.get(positionEnd);
                    if (priceMap.containsKey(productItembeanStart.PromotionID.get(0) + "_" + productItembeanStart.ProductTypeID)) {
                        price = priceMap.get(productItembeanStart.PromotionID.get(0) + "_" + productItembeanStart.ProductTypeID);
                        count = promotionProductCountMap.get(productItembeanStart.PromotionID.get(0) + "_" + productItembeanStart.ProductTypeID);
                    } else {
                        price = 0;
                        count = 0;
                    }
                    productItembeanStart.isShowPayCuXiaoPrice = price + "";
                    productItembeanStart.isShowPayPromotionCount = count + "";
                    productItembeanStart.isShowTopAndDown = "1";

                    productItembean1End.isShowPayCuXiaoPrice = price + "";
                    productItembean1End.isShowPayPromotionCount = count + "";
                    productItembean1End.isShowTopAndDown = "2";
                }
            }
            LogAlrinorUtil.e("promotionProductCountMap=" + promotionProductCountMap.toString());
        }
    }

    /**
     * SPrice is parsed on every call; a null or non-numeric SPrice throws and stops the whole
     * price pass.
     */
    private Double getPromotionPrice(Double price, NewShoppingCarBean.ProductItembean productItembean) {
        return price + Double.parseDouble(productItembean.SPrice) * productItembean.Qty;
    }

    private int getPromotionCount(int count, NewShoppingCarBean.ProductItembean productItembean) {
        return count + productItembean.Qty;
    }

    /**
     * 活动阈值，与总金额相比较
     */
    private void isShowYunfei() {
        // financeAmountFreight is compared with the total as the free-freight threshold. The
        // shortfall is rounded up: a threshold of 99 with a total of 80.5 gives ceil(18.5) = 19,
        // shown as 19 more to go. A total of 0 shows the threshold message instead.
        goShopping = true;
        if(StringUtile.isNullOrEmpty(financeAmountFreight)){
            financeAmountFreight="0.00";
        }
        if(StringUtile.isNullOrEmpty(financeAmountTotal)){
            financeAmountTotal="0.00";
        }
        LogAlrinorUtil.e("阈值=="+financeAmountFreight+"//总价=="+financeAmountTotal);
        Double fazhi = Double.parseDouble(financeAmountFreight);
        Double zongjia = Double.parseDouble(financeAmountTotal);
        //阈值-总金额
        int discrepancy = (int) Math.ceil(fazhi - zongjia);
        if (zongjia == 0) {
            ryYesChoose.setVisibility(View.GONE);
            ryNotChoose.setVisibility(View.VISIBLE);
            // The cast truncates, so a threshold of 99.9 is shown as 99.
            int fazhiInt = (int) (fazhi-0.00);
            tvYesChoose.setTextColor(Color.RED);
            tvNotChoose.setText("满" + fazhiInt + "元免运费");
        } else {
            ryYesChoose.setVisibility(View.VISIBLE);
            ryNotChoose.setVisibility(View.GONE);
            //差值不大于0，表示免运费
            if (discrepancy <= 0) {
                ryYesChoose.setBackgroundResource(R.color.color_product_yunfei_back);
                tvEmptyYunfeiSelectProduct.setVisibility(View.GONE);
                tvYesChoose.setTextColor(getResources().getColor(R.color.color_product_yunfei_text));
                tvYesChoose.setText("已免运费");
                goShopping = false;
            } else {
                tvYesChoose.setTextColor(Color.WHITE);
                ryYesChoose.setBackgroundResource(R.color.color_product_yunfei_text);
                tvEmptyYunfeiSelectProduct.setVisibility(View.VISIBLE);
                tvYesChoose.setText("还差" + discrepancy + "元免运费");
            }
        }
    }

    /**
     * 更新购物车商品数量
     */
    private void upDataProducCount(final ArrayList<NewShoppingCarBean.ProductItembean> productArr) {
        // The parameter shadows the productArr field. The count sums Qty over all rows, selected
        // or not, is stored for the badge and then shown. Above 99 the text becomes "..." without
        // changing visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int goodsNum = 0;
                for (NewShoppingCarBean.ProductItembean productItembean : productArr) {
                    goodsNum = goodsNum + productItembean.Qty;
                }
                ShareFileUtils.setInt("shopcarnum", goodsNum);
                //刷新购物车右上角的商品数量
                int goodsNumCopy = ShareFileUtils.getInt("shopcarnum", 0);
                if (goodsNumCopy == 0) {
                    shopCarNum.setVisibility(View.GONE);
                } else if (goodsNumCopy > 0 && goodsNumCopy <= 99) {
                    shopCarNum.setVisibility(View.VISIBLE);
                    shopCarNum.setText(goodsNumCopy + "");
                } else if (goodsNumCopy > 99) {
                    shopCarNum.setText("...");
                }
            }
        });
    }

    /**
     * 从新请求网络数据
     */
    private void doRefresh() {
        // Empties every cart list first so the reload rebuilds them from the server reply alone;
        // the local database is left untouched.
        listProductTypeShow.clear();
        listProductType.clear();
        productArr.clear();
        dbListShop.clear();
        processBiz();
    }

    /**
     * 显示购物车结算所选择商品个数
     */
    private void showSelectAllProductCounr() {
        // Counts units, not rows: selected rows with Qty 2 and 3 put 5 on the checkout button.
        int selectProductCounr = 0;
        if (productArr != null && productArr.size() > 0) {
            for (NewShoppingCarBean.ProductItembean productItembean : productArr) {
                if (productItembean.issettle) {
                    selectProductCounr = selectProductCounr + productItembean.Qty;
                }
            }
        }
        tvSubmitOrder.setText("去结算(" + selectProductCounr + ")");
    }

    /**
     * 用户点返回键，返回HomePage首页
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of closing this one, and returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            startActivity(intent, "HomeActivity", false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built when the activity instance is created, from the server address held in Constant at
     * that moment.
     */
    private String NET_LAI = Constant.serverSecondIP + "page_action/event_page_ready";

    /**
     * Sends the page-ready tracking event and ignores the response. type_criteo is "10" when
     * AlrinorApplication.isStartByCriteo is "0" and "11" otherwise; ref is the value set in
     * onCreate.
     */
    private void senPhpPost() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", ShareFileUtils.getString("userId", ""));
        map.put("device_id", AlrinorApplication.ANDROID_ID);
        map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
        map.put("source_val", "21");
        map.put("product_code", "");
        map.put("type_client", AlrinorApplication.type_client);
        map.put("ref", ref);
        map.put("version", AlrinorApplication.appVersion);
        if (AlrinorApplication.isStartByCriteo.equals("0")) {
            map.put("type_criteo", "10");
        } else {
            map.put("type_criteo", "11");
        }
        new HttpClientUtils() {
            @Override
            protected void doOver(String body) {
            }
        }.post(NET_LAI, map, NewShopcarActivity.this);
    }

    /**
     * Records the checkout analytics event, then opens checkout with tempList, which goAccount has
     * just filled. Type "2" sends redundancy6 "3", type "1" sends "1", and other types send none.
     * The special flag says which kind of items were chosen.
     */
    private void getToAccountCentsActivity(String ProductTypeID, String isSpecialFlag) {
        //点击结算按钮统计
        MobclickAgent.onEvent(this, "Click_ShopCar_GoToPay");

        Intent intent = new Intent();
        intent.putExtra("shoppingItemList", tempList);
        LogAlrinorUtil.e("----tempList----  =  " + tempList.toString());
        intent.putExtra("pageName", "shopcar");
        if ("2".equals(ProductTypeID)) {
            intent.putExtra("redundancy6", "3");
        } else if ("1".equals(ProductTypeID)) {
            intent.putExtra("redundancy6", "1");
        }
        intent.putExtra("ref", "21");
        intent.putExtra("specialFlag", isSpecialFlag);
        startActivity(intent, "AccountsCenterActivity", true);
    }
}
