/*
 * Shows one store's products in a paged, sortable grid, with a right-hand sliding menu that lists
 * the store's categories. onCreate calls loadLayout, findViewById, processBiz and setListener in
 * that order. processBiz needs the views found earlier, and setListener needs the category list
 * built inside loadLayout. loadNetData sends a search request built from keyword, cateid,
 * currentPage, sorttype and the starting filter query. Its callback either replaces resultlist and
 * builds a new adapter through setBrowseMode, or appends the next page and calls refresh. The
 * canfresh and isReloadData flags keep bottom-of-list scrolling from starting a second page load
 * while one is still pending.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnSecondaryMenuOpenedListener;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.NineGridBrowseModeOneAdapter;
import com.alrinor.adapter.NineGridBrowseModeThreeAdapter;
import com.alrinor.adapter.SearchResultAdapter;
import com.alrinor.adapter.StoreCategoryAdapter;
import com.alrinor.bean.CateAbove;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.SearchResultBean;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.bean.StoreCategoryBean;
import com.alrinor.bean.StoreCategoryListBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yNetDownLoad;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks itself for the browse-mode toggle and the three popup mode items. It also listens
 * for the secondary menu opening so the category list is requested only when first needed.
 */
public class StoreListActivity extends BaseActivity implements OnClickListener,
        OnSecondaryMenuOpenedListener {
    private LinearLayout newGoods; // 最新
    private LinearLayout salesVolume; // 销量
    private LinearLayout price; // 价格
    private LinearLayout praise; // 热度
    private TextView newProductLabel; // 最新
    private TextView salesVolumeLabel; // 销量
    private TextView priceLabel; // 价格
    private TextView praiseLabel; // 热度
    /**
     * Static, so it is shared across instances; processBiz clears it and then adds exactly one
     * entry for the current title and category id.
     */
    public static ArrayList<CateAbove> catesAbove = new ArrayList<CateAbove>();
    private yLogicProcess logicProcess;
    private String keyword;
    private String cateid;
    /**
     * Sort code sent with every search request: "1" newest, "2" sales, "3" and "4" price with the
     * up and down arrow, "5" praise. It is also copied into the request so the callback can drop
     * responses for an older sort.
     */
    private String sorttype = "1";
    private SearchResultAdapter searchResultAdapter; // 每行两个的adapter
    private NineGridBrowseModeOneAdapter nineGridBrowseModeOneAdapter; // 每行一个的adapter
    private NineGridBrowseModeThreeAdapter nineGridBrowseModeThreeAdapter; // 第三种浏览模式的adapter
    /**
     * Item list shown by whichever adapter is attached. Later pages are added to this same list in
     * place, and the adapters are then notified.
     */
    private ArrayList<SearchResultItemBean> resultlist;

    private PopupWindow mPopupWindow;
    private LinearLayout linModeOne;// 大级别集合容器
    private LinearLayout linModeTwo;// 中级别集合容器
    private LinearLayout linModeThree;// 小级别集合容器

    private ImageView ImgModeOne;// 大级别图片
    private TextView textModeOne;// 大级别文字
    private ImageView ImgModeTwo;// 中级别图片
    private TextView textModeTwo;// 中级别文字
    private ImageView ImgModeThree;// 小级别图片
    private TextView textModeThree;// 小级别文字

    private ImageView imageNineSingle;

    private RelativeLayout relNineSingle;
    private LinearLayout lin_search;

    private GridView gridSmall;// 商品列表gridview

    /**
     * Page count parsed from each response; onScroll stops requesting pages once currentPage
     * reaches it.
     */
    private int totalPages;
    private SearchResultBean searchResultBean;
    /**
     * Value 1 is one item per row, 2 is two per row, 3 is the third layout. It is stored under the
     * "showType" key so the choice is kept for the next visit.
     */
    private int browseMode = 2;// 浏览模式标识 1、2、3
    private int currentPage = 1;
    /**
     * False while a next-page request is in flight, so repeated onScroll callbacks at the bottom
     * do not fire duplicate requests.
     */
    private boolean canfresh = true;// 是否能刷新
    /**
     * Tells the search callback to append results instead of replacing the list.
     */
    private boolean isReloadData = false;// 是否是加载下一页

    private String pageName = "";
    /**
     * Rebuilt from firstQuery at the start of every loadNetData call, so category clicks that
     * overwrite it never change this screen's own list.
     */
    private StringBuffer filterQueryBuffer = new StringBuffer();

    private RelativeLayout relFilterIcon;// 分类图标

    private SlidingMenu mSlidingMenu;// 滑动菜单
    private View storecategoryView;// 商品分类菜单
    private ExpandableListView expandlistview;// 商品分类列表view

    private RelativeLayout relLogo;
    private RelativeLayout relLoading;
    private TextView txt_default;//用于商品分类页面，没有分类时的说明
    private ImageView img_storepic;// 店铺头像
    private TextView txt_storetotal;// 店铺商品总数
    private TextView txt_storename;// 店铺名称
    private ImageView img_logo;// logo图标

    private String store_id;// 商铺id
    private String store_name;// 商铺名称
    private String store_logo;// 商铺logo

    private StoreCategoryAdapter storecateadapter;
    /**
     * Group position currently expanded in the category list, or -1 when none is expanded.
     */
    private int preGroupPosition = -1;// 判断伸缩条目,只让展开一个列表,且回收状态
    private String firstCateId;// 第一次进入时带过来的分类id
    private String firstQuery;// 第一次进入时带过来的FilterQuery
    private String categoryName;
    /**
     * Stays empty until the category request returns; onOpened uses this emptiness to decide
     * whether to send the request.
     */
    ArrayList<StoreCategoryListBean> storeCategoryList = new ArrayList<StoreCategoryListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {
        // Shared logic helper, later used to load the store logo image.
        logicProcess = yLogicProcess.getInstanceofLogic();

        newGoods = (LinearLayout) findViewById(R.id.newGoods);
        salesVolume = (LinearLayout) findViewById(R.id.salesVolume);
        price = (LinearLayout) findViewById(R.id.price);
        praise = (LinearLayout) findViewById(R.id.praise);

        relFilterIcon = (RelativeLayout) findViewById(R.id.relFilterIcon);

        newProductLabel = (TextView) findViewById(R.id.newProductLabel);
        salesVolumeLabel = (TextView) findViewById(R.id.salesVolumeLabel);
        priceLabel = (TextView) findViewById(R.id.priceLabel);
        praiseLabel = (TextView) findViewById(R.id.praiseLabel);

        gridSmall = (GridView) findViewById(R.id.gridSmall);

        relLogo = (RelativeLayout) findViewById(R.id.relLogo);
        relLoading = (RelativeLayout) findViewById(R.id.relLoading);

        relNineSingle = (RelativeLayout) findViewById(R.id.relNineSingle);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popunwindwow = layoutInflater.inflate(R.layout.choice_mode, null);

        // Popup width is 106 dp converted to pixels; at density 2.0 that is 212 px, and the height
        // wraps its content.
        mPopupWindow = new PopupWindow(popunwindwow,
                (int) (106 * displayMetrics.density),
                LayoutParams.WRAP_CONTENT);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it on older platform versions.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        linModeOne = (LinearLayout) popunwindwow.findViewById(R.id.linModeOne);
        linModeTwo = (LinearLayout) popunwindwow.findViewById(R.id.linModeTwo);
        linModeThree = (LinearLayout) popunwindwow
                .findViewById(R.id.linModeThree);

        ImgModeOne = (ImageView) popunwindwow.findViewById(R.id.ImgModeOne);
        textModeOne = (TextView) popunwindwow.findViewById(R.id.textModeOne);
        ImgModeTwo = (ImageView) popunwindwow.findViewById(R.id.ImgModeTwo);
        textModeTwo = (TextView) popunwindwow.findViewById(R.id.textModeTwo);
        ImgModeThree = (ImageView) popunwindwow
                .findViewById(R.id.ImgModeThree);
        textModeThree = (TextView) popunwindwow
                .findViewById(R.id.textModeThree);

        imageNineSingle = (ImageView) findViewById(R.id.imageNineSingle);

        // 在攻略页不显示模式切换图标
        if (!"GuidPageForAlrinor".equals(Constant.CURRENT_GROUP_VANLUE)) {
            relNineSingle.setVisibility(View.VISIBLE);
            relFilterIcon.setVisibility(View.VISIBLE);
        } else {
            relNineSingle.setVisibility(View.GONE);
            relFilterIcon.setVisibility(View.GONE);
        }

        img_storepic = (ImageView) this.findViewById(R.id.img_storepic);// 店铺logo
        txt_storetotal = (TextView) this.findViewById(R.id.txt_storetotal);// 店铺商品总数
        txt_storename = (TextView) this.findViewById(R.id.txt_storename);// 店铺名称

        lin_search = (LinearLayout) this.findViewById(R.id.lin_search);
    }

    /**
     * 设置分类菜单
     */
    protected void setUpSlidingMenu() {

        // 静态初始化布局
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // These views live in the sliding menu, not in the main content. setListener and
        // loadStoreCategoryData rely on them being created here before findViewById runs.
        storecategoryView = layoutInflater
                .inflate(R.layout.storecategorylist, null);
        expandlistview = (ExpandableListView) storecategoryView
                .findViewById(R.id.expandlistview);
        img_logo = (ImageView) storecategoryView.findViewById(R.id.img_logo);
        txt_default=(TextView) storecategoryView.findViewById(R.id.txt_default);

        // SlidingMenu的界面布局
        mSlidingMenu = (SlidingMenu) LayoutInflater.from(this).inflate(
                R.layout.slidingmenumain, null);
        // 设置触摸模式
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // 设置菜单展开后主界面保留的宽度
        mSlidingMenu.setBehindOffsetRes(R.dimen.actionbar_home_width);
        // 设置菜单滑动时的视差比例
        mSlidingMenu.setBehindScrollScale(0.25f);
        // 设置SlidingMenu滑动时的渐变
        mSlidingMenu.setFadeEnabled(true);

        // 设置阴影效果的宽度
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        // 设置阴影效果的图片
        mSlidingMenu.setShadowDrawable(R.drawable.shadowright);
        // 关闭绘图缓存
        mSlidingMenu.setDrawingCacheEnabled(false);
        // 设置SlidingMenu右侧面板
        mSlidingMenu.setMode(SlidingMenu.RIGHT);
        // 设置SlidingMenu面板的布局，传入一个View对象，即我们静态初始化的布局
        mSlidingMenu.setSecondaryMenu(storecategoryView);

        // 设置面板展现时的事件处理
        mSlidingMenu.setOnSecondaryMenuOpenedListener(StoreListActivity.this);
        // 设置实际展示内容的xml文件
        mSlidingMenu.setContent(R.layout.storelist_activity);
    }

    /**
     * Must run before findViewById. The sliding menu inflates storelist_activity as its content,
     * and the activity's view lookups only resolve after setContentView.
     */
    @Override
    protected void loadLayout() {
        setUpSlidingMenu();

        setContentView(mSlidingMenu);
    }

    /**
     * Reads the saved browse mode and the intent extras, fills the title entry, shows the store
     * header and sends the first page request.
     */
    @Override
    protected void processBiz() {

        // 从配置文件中取出浏览模式(默认每行放两个)
        browseMode = ShareFileUtils.getInt("showType", 2);
        changeTag(browseMode);// 改变界面样式

        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        store_name=intent.getStringExtra("store_name");
        store_logo=intent.getStringExtra("store_logo");
        
        cateid = intent.getStringExtra("cateid");
        keyword = intent.getStringExtra("keyword");
        pageName = intent.getStringExtra("pageName");
        categoryName = intent.getStringExtra("categoryName");
        String filterquery = intent.getStringExtra("filterquery");

        // 保存第一次进来时的分类id和FilterQuery
        filterquery = null == filterquery ? "" : filterquery;
        
        // The starting filter and category are kept apart from the working buffer so every later
        // request starts from the same base.
        firstQuery = filterquery;
        firstCateId = cateid;
        filterQueryBuffer = new StringBuffer(filterquery);

        // Title entry priority: categoryName if it is non-empty, otherwise the keyword cut to six
        // characters, otherwise "全部". For example, with no category and keyword "abcdefgh" the
        // title is "abcdef".
        catesAbove.clear();
        CateAbove cate = new CateAbove();
        keyword = null == keyword ? "" : keyword;
        String tempKeyword = keyword;
        if (categoryName != null && categoryName.length() > 0) {
            cate.categoryName = categoryName;
        } else if (tempKeyword != null && tempKeyword.length() > 6) {
            tempKeyword = tempKeyword.substring(0, 6);
            cate.categoryName = tempKeyword;
        } else if (tempKeyword != null && tempKeyword.length() > 0) {
            cate.categoryName = tempKeyword;
        } else {
            cate.categoryName = "全部";
        }
        cate.id = cateid;
        catesAbove.add(cate);

        if ("search".equals(pageName)) {
            if (keyword != null && keyword.length() > 6) {
                keyword.substring(0, 6);
            }
        } else {
            if (categoryName != null && categoryName.length() > 0) {
                categoryName = categoryName;
            }
        }

        // A first-page load shows the relLogo placeholder and hides the grid; the search callback
        // reverses both.
        isReloadData = false;
        relLogo.setVisibility(View.VISIBLE);
        gridSmall.setVisibility(View.GONE);

        txt_storename.setText(store_name);
        // Loads the store logo at size "104x104", with store_default used as the fallback
        // drawable.
        logicProcess.setImageView(this, img_storepic,
                store_logo,
                R.drawable.store_default, "104x104");

        loadNetData();

    }

    /**
     * Wires the search bar, category menu, grid items, scroll paging, sort tabs, browse-mode
     * controls and menu icon.
     */
    @Override
    protected void setListener() {
        lin_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 跳转到搜索页面
                Intent intent = new Intent();
                // Search resets the working filter to the starting query and passes it on,
                // together with the name of this page as the source.
                filterQueryBuffer = new StringBuffer(firstQuery);
                intent.putExtra("filterquery", filterQueryBuffer.toString());
                intent.putExtra("frompage", "StoreListActivity");
                startActivity(intent, "SearchActivity", true);
            }
        });

        // 当展开别的时候,收回上一次点击的
        expandlistview
                .setOnGroupExpandListener(new OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // 获取上次展开的groupPosition,并收回
                        if (preGroupPosition != -1) {
                            expandlistview.collapseGroup(preGroupPosition);
                        }
                        // 记录最新打开的item的groupPosition
                        preGroupPosition = groupPosition;
                    }
                });

        // 当托进去的时候重置参数
        expandlistview
                .setOnGroupCollapseListener(new OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        preGroupPosition = -1;

                    }
                });

        // 当父布局点击的时间，判断如果此父布局没有子布局，直接查询
        expandlistview.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // 判断此父布局没有子布局

                StoreCategoryListBean groupBean = storeCategoryList
                        .get(groupPosition);

                // A group with no children opens the product list directly with filter
                // "shopancestorsids:" plus its id, for example id 12 gives "shopancestorsids:12".
                // Returning false still lets the list handle the click as usual.
                int subsize = groupBean.subCategoryList.size();
                if (subsize == 0) {
                    filterQueryBuffer = new StringBuffer();
                    filterQueryBuffer.append("shopancestorsids:"
                            + groupBean.id);
                    Intent intent = new Intent();
                    intent.putExtra("filterquery",
                            filterQueryBuffer.toString());
                    intent.putExtra("store_name", store_name);
                    startActivity(intent, "ProductListActivity", true);

                }
                return false;
            }

        });

        // 点击跳转到子分类的产品集合页面
        expandlistview
                .setOnChildClickListener(new OnChildClickListener() {

                    @Override
                    public boolean onChildClick(
                            ExpandableListView parent, View v,
                            int groupPosition, int childPosition,
                            long id) {
                        // Child taps build the same kind of filter from the child's id and open
                        // the product list with the store name.
                        StoreCategoryListBean groupBean = storeCategoryList
                                .get(groupPosition);
                        StoreCategoryBean childBean = groupBean.subCategoryList
                                .get(childPosition);

                        if (childBean != null) {
                            filterQueryBuffer = new StringBuffer();
                            filterQueryBuffer.append("shopancestorsids:"
                                    + childBean.id);
                            Intent intent = new Intent();
                            intent.putExtra("filterquery",
                                    filterQueryBuffer.toString());
                            intent.putExtra("store_name", store_name);
                            startActivity(intent, "ProductListActivity", true);
                        }
                        return false;
                    }
                });

        relNineSingle.setOnClickListener(this);
        linModeOne.setOnClickListener(this);
        linModeTwo.setOnClickListener(this);
        linModeThree.setOnClickListener(this);

        // Attaches the gestureListener that this class inherits, so touch gestures on the grid are
        // handled there.
        gridSmall.setOnTouchListener(gestureListener);

        gridSmall.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Records an analytics event with the tapped product's id and name before the
                // detail screen opens.
                HashMap<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("productId",
                        yUtils.getEmptyString(resultlist.get(position).product_id));
                paraMap.put("productName",
                        yUtils.getEmptyString(resultlist.get(position).product_name));
                MobclickAgent.onEvent(StoreListActivity.this,
                        "Click_SearchList_Product", paraMap);

                // The detail screen gets the product id and name plus the store id, so it knows
                // which store it was opened from.
                Intent intent = new Intent();

                intent.putExtra("productId",
                        resultlist.get(position).product_id);
                intent.putExtra("productName",
                        resultlist.get(position).product_name);
                intent.putExtra("productName",
                        resultlist.get(position).product_name);
                intent.putExtra("fromStoreId", store_id);
                startActivity(intent, "ProductDetailActivity", true);
            }

        });

        gridSmall.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll movement closes the browse-mode popup. Image downloads are paused
                // only during a fling and resumed in every other scroll state.
                if (scrollState != OnScrollListener.SCROLL_STATE_IDLE
                        && mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }

                if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                    yNetDownLoad.imageDownLoad.setPauseWork(true);
                } else {
                    yNetDownLoad.imageDownLoad.setPauseWork(false);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The bottom is reached when the first visible item plus the visible count equals
                // the total. For example, 8 + 12 = 20 of 20 items, with page 1 of 3, requests page
                // 2. canfresh stays false until that response arrives.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && currentPage < totalPages && canfresh) {
                    currentPage += 1;
                    canfresh = false;
                    isReloadData = true;
                    relLoading.setVisibility(View.VISIBLE);
                    loadNetData();

                }
            }

        });

        newGoods.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the tab that is already active does nothing. Otherwise the list goes
                // back to page 1, and loadNetData then resets the paging flags and shows the
                // progress dialog.
                if (!"1".equals(sorttype)) {
                    MobclickAgent.onEvent(StoreListActivity.this,
                            "Click_SearchList_NewGoods");
                    initTopTapOn(1);
                    sorttype = "1";
                    currentPage = 1;
                    relLogo.setVisibility(View.VISIBLE);
                    gridSmall.setVisibility(View.GONE);
                    loadNetData();
                }
            }
        });

        salesVolume.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!"2".equals(sorttype)) {
                    MobclickAgent.onEvent(StoreListActivity.this,
                            "Click_SearchList_Sales");
                    initTopTapOn(2);
                    sorttype = "2";
                    currentPage = 1;
                    relLogo.setVisibility(View.VISIBLE);
                    gridSmall.setVisibility(View.GONE);
                    loadNetData();
                }
            }
        });

        price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Price toggles between its two codes: from any other sort it becomes "3", then
                // "3" becomes "4" and "4" becomes "3". Unlike the other tabs, it reloads on every
                // tap.
                if (!"3".equals(sorttype)
                        && !"4".equals(sorttype)) {
                    sorttype = "3";
                } else {
                    if ("3".equals(sorttype)) {
                        sorttype = "4";
                    } else {
                        sorttype = "3";
                    }
                }
                // Called after sorttype changes, because initTopTapOn picks the price arrow from
                // the new value.
                initTopTapOn(3);

                currentPage = 1;
                relLogo.setVisibility(View.VISIBLE);
                gridSmall.setVisibility(View.GONE);
                loadNetData();
                MobclickAgent.onEvent(StoreListActivity.this,
                        "Click_SearchList_Price");
            }

        });

        praise.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (!"5".equals(sorttype)) {
                    MobclickAgent.onEvent(StoreListActivity.this,
                            "Click_SearchList_Praise");
                    initTopTapOn(4);
                    sorttype = "5";
                    currentPage = 1;
                    relLogo.setVisibility(View.VISIBLE);
                    gridSmall.setVisibility(View.GONE);
                    loadNetData();
                }

            }
        });

        // Opens the right-side category menu, which fires onOpened.
        relFilterIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSlidingMenu.showSecondaryMenu();

            }
        });

    }

    /**
     * 商品分类接口请求数据
     */
    private void loadStoreCategoryData(String store_id) {
        // Requests the store's categories by store id. The callback expects params[0] to be the
        // category list and attaches a new adapter to it.
        requestBean = RequestMethodUtils.getRequestBean(this,
                R.string.store_categorylist, store_id);
        requestBean.pageName = "StoreListActivity";
        requestExecuteUtils.getDataFromServer(requestBean,
                new DataCallback() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void processData(Object... params) {
                        storeCategoryList = (ArrayList<StoreCategoryListBean>) params[0];
                        storecateadapter = new StoreCategoryAdapter(
                                StoreListActivity.this, storeCategoryList);
                        expandlistview.setAdapter(storecateadapter);
                        // An empty result shows the placeholder logo and text. Because the list
                        // stays empty, the next menu opening requests it again.
                        if (storeCategoryList.size() == 0) {
                            img_logo.setVisibility(View.VISIBLE);
                            txt_default.setVisibility(View.VISIBLE);
                        } else {
                            img_logo.setVisibility(View.GONE);
                            txt_default.setVisibility(View.GONE);
                        }

                    }
                });

    }

    /**
     * The which argument is a tab index 1 to 4, not a sort code. Every tab background is cleared
     * and the price arrow reset to down first, then only the chosen tab is highlighted; tabs other
     * than price remove the arrow.
     */
    private void initTopTapOn(int which) {
        newGoods.setBackgroundResource(0);
        salesVolume.setBackgroundResource(0);
        price.setBackgroundResource(0);
        praise.setBackgroundResource(0);
        priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.arrow_red_dowm, 0);

        switch (which) {
            case 1:
                newGoods.setBackgroundResource(R.drawable.productlist_tab_down);
                priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
                salesVolume.setBackgroundResource(R.drawable.productlist_tab_down);
                priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 3:
                // Price arrow points up for sort "3" and down for "4".
                if ("3".equals(sorttype)) {
                    priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.arrow_red_up, 0);
                } else {
                    priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.arrow_red_dowm, 0);
                }
                price.setBackgroundResource(R.drawable.productlist_tab_down);
                break;
            case 4:
                praise.setBackgroundResource(R.drawable.productlist_tab_down);
                priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    /**
     * Sends one search request for currentPage and routes the response into either a full list
     * replacement or an append, depending on isReloadData.
     */
    public void loadNetData() {

        // Page size is 20 items on Wi-Fi and 10 on other networks.
        String loadNum = "10";
        if (yUtils.isWifiNet(this)) {
            loadNum = "20";
        }

        filterQueryBuffer = new StringBuffer(firstQuery);

        requestBean = RequestMethodUtils.getRequestBean(this,
                R.string.search_result, yUtils.getEmptyString(keyword),
                yUtils.getEmptyString(cateid),
                yUtils.getEmptyString(currentPage + ""), loadNum,
                yUtils.getEmptyString(sorttype),
                yUtils.getEmptyString(filterQueryBuffer.toString()), "1");
        // The current sort code travels with the request so the callback can compare it with the
        // live sorttype.
        requestBean.pageName = "ProductListActivity";
        requestBean.mSorttype = sorttype;
        // Page 1 clears the paging flags and shows the progress dialog. Later pages set
        // dialogProcessType to 2 instead, since the relLoading footer was already shown by
        // onScroll.
        if (currentPage == 1) {
            isReloadData = false;
            canfresh = true;
            super.showProgressDialog();
        } else {
            requestBean.dialogProcessType = 2;
        }

        // 发送请求，传入RequestBean对象
        requestExecuteUtils.getDataFromServer(requestBean,
                new DataCallback() {

                    @Override
                    public void processData(Object... params) {
                        boolean isShowData = true;
                        // When the callback receives three values, the third is the request, and a
                        // response whose sort code differs from the current one is not shown. For
                        // example, if Sales is tapped while a Newest request is pending, sorttype
                        // is "2", the response carries "1", and it is skipped.
                        if (params.length == 3) {
                            if (!sorttype
                                    .equals(((RequestBean) params[2]).mSorttype)) {
                                isShowData = false;
                            }
                        }

                        searchResultBean = (SearchResultBean) params[0];
                        if (searchResultBean != null && isShowData) {

                            txt_storetotal.setText(searchResultBean.total_count
                                    + "件商品");
                            // total_count and total_pages must be decimal integer strings, because
                            // Integer.parseInt throws NumberFormatException otherwise.
                            int totalCount = Integer
                                    .parseInt(searchResultBean.total_count);
                            if (totalCount == 0) {
                                Toast.makeText(StoreListActivity.this, "抱歉, 没有找到相关商品", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            totalPages = Integer
                                    .parseInt(searchResultBean.total_pages);
                            // Next-page results are appended and the existing adapters notified. A
                            // first page replaces the list and gets a new adapter from
                            // setBrowseMode.
                            if (isReloadData) {
                                isReloadData = false;
                                canfresh = true;
                                resultlist.addAll(searchResultBean.resultlist);
                                refresh();
                            } else {
                                resultlist = searchResultBean.resultlist;
                                setBrowseMode(resultlist);
                            }
                            gridSmall.setVisibility(View.VISIBLE);

                        } else if (searchResultBean == null && isReloadData) {
                            isReloadData = false;
                            canfresh = true;
                            currentPage -= 1;
                            relLoading.setVisibility(View.GONE);
                        }
                        // The placeholder is hidden and the grid shown after every response,
                        // including skipped or empty ones.
                        relLogo.setVisibility(View.GONE);
                        gridSmall.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Hides the loading footer and notifies each adapter created so far, since any one of the
     * three may be attached to the grid.
     */
    @Override
    public void refresh(Object... param) {
        relLoading.setVisibility(View.GONE);
        if (nineGridBrowseModeOneAdapter != null) {
            nineGridBrowseModeOneAdapter.notifyDataSetChanged();
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.notifyDataSetChanged();
        }
        if (nineGridBrowseModeThreeAdapter != null) {
            nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
        }
        if (gridSmall != null) {
            gridSmall.requestFocus();
        }
    }

    /**
     * 预览模式切换成功时将加载去除，或者在加载完毕时去除加载效果
     */
    private void setLoadingGone() {
        // 最后一页时隐藏加载提示
        if (currentPage == totalPages) {
            // The footer is hidden here only on the last page. For example, with totalPages 1, the
            // first load hides it.
            relLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the page start time and current page id, chosen by whether this screen was opened
        // from search.
        Constant.pageStartTime = System.currentTimeMillis();

        if ("search".equals(pageName)) {
            Constant.currPage = R.string.searchresultpage;
        } else {
            Constant.currPage = R.string.categoylistpage;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the page event and records this page as the previous one. Any open popup is closed
        // so it is not left showing over the paused screen.
        ActionLogUtils.pageEvent();
        if ("search".equals(pageName)) {
            Constant.prePage = R.string.searchresultpage;
        } else {
            Constant.prePage = R.string.categoylistpage;
        }

        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vieId = v.getId();
        switch (vieId) {
            // Each mode item closes the popup, saves the mode under "showType", updates the icons
            // and rebuilds the adapter from the current resultlist.
            case R.id.linModeOne:
                mPopupWindow.dismiss();
                browseMode = 1;
                ShareFileUtils.setInt("showType", 1);
                changeTag(1);

                setBrowseMode(resultlist);
                break;
            case R.id.linModeTwo:
                mPopupWindow.dismiss();
                browseMode = 2;
                ShareFileUtils.setInt("showType", 2);
                changeTag(2);

                setBrowseMode(resultlist);
                break;
            case R.id.linModeThree:
                mPopupWindow.dismiss();
                browseMode = 3;
                ShareFileUtils.setInt("showType", 3);
                changeTag(3);

                setBrowseMode(resultlist);
                break;

            // The toggle closes an open popup; otherwise it refreshes the icons and shows the
            // popup at the top right of relMain. The x offset is 12 px and the y offset is 66 dp,
            // for example 198 px at density 3.
            case R.id.relNineSingle:// 点击切换按钮
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    changeTag(browseMode);
                    mPopupWindow.showAtLocation((View) findViewById(R.id.relMain),
                            Gravity.TOP | Gravity.RIGHT, 12,
                            (int) (66 * displayMetrics.density));
                }

        }

    }

    /**
     * 设置浏览方式
     *
     * @param resultlist
     */
    private void setBrowseMode(ArrayList<SearchResultItemBean> resultlist) {
        // Every call creates a new adapter over the given list, so scroll position and adapter
        // state start over. Modes 1 and 3 use one column; mode 2 uses two columns with 10 px
        // horizontal and 22 px vertical spacing.
        if (browseMode == 1) { // 每行放一个
            gridSmall.setNumColumns(1);
            gridSmall.setVerticalSpacing(0);
            nineGridBrowseModeOneAdapter = new NineGridBrowseModeOneAdapter(
                    resultlist, this, 1);
            gridSmall.setAdapter(nineGridBrowseModeOneAdapter);
        } else if (browseMode == 2) { // 每行放两个
            gridSmall.setNumColumns(2);
            searchResultAdapter = new SearchResultAdapter(resultlist, this);
            gridSmall.setAdapter(searchResultAdapter);
            gridSmall.setHorizontalSpacing(10);
            gridSmall.setVerticalSpacing(22);
        } else if (browseMode == 3) {
            gridSmall.setNumColumns(1);
            nineGridBrowseModeThreeAdapter = new NineGridBrowseModeThreeAdapter(
                    resultlist, this, 1);
            gridSmall.setAdapter(nineGridBrowseModeThreeAdapter);
        }

        // 隐藏加载提示
        setLoadingGone();
    }

    /**
     * 选种浏览模式后更改图片和字体的颜色
     *
     * @param mode
     *            浏览模式 1、2、3
     */
    private void changeTag(int mode) {
        // The selected mode gets its "up" icon and white text, the other two get "down" icons and
        // grey text, and the toolbar toggle icon changes to match.
        switch (mode) {
            case 1:
                ImgModeOne.setImageResource(R.drawable.mode_one_up);
                ImgModeTwo.setImageResource(R.drawable.mode_two_down);
                ImgModeThree.setImageResource(R.drawable.mode_three_down);

                textModeOne.setTextColor(Color.parseColor("#ffffff"));
                textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
                textModeThree.setTextColor(Color.parseColor("#c0c2c8"));

                imageNineSingle.setImageResource(R.drawable.browse_mode_one);
                break;
            case 2:
                ImgModeOne.setImageResource(R.drawable.mode_one_down);
                ImgModeTwo.setImageResource(R.drawable.mode_two_up);
                ImgModeThree.setImageResource(R.drawable.mode_three_down);

                textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
                textModeTwo.setTextColor(Color.parseColor("#ffffff"));
                textModeThree.setTextColor(Color.parseColor("#c0c2c8"));

                imageNineSingle.setImageResource(R.drawable.nine_grid_browse);

                break;
            case 3:
                ImgModeOne.setImageResource(R.drawable.mode_one_down);
                ImgModeTwo.setImageResource(R.drawable.mode_two_down);
                ImgModeThree.setImageResource(R.drawable.mode_three_up);

                textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
                textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
                textModeThree.setTextColor(Color.parseColor("#ffffff"));

                imageNineSingle.setImageResource(R.drawable.nine_grid_small_title);
                break;

        }
    }

    // 当侧边栏打开的时候，触发事件
    @Override
    public void onOpened() {
        // 如果没数据才再次请求,有数据就不在请求
        if (storeCategoryList.size() == 0) {
            // Categories are requested only while the list is empty, so after a non-empty result,
            // later openings reuse the loaded list.
            loadStoreCategoryData(store_id);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the sliding menu is showing, any key press closes it and returns false instead of
        // reaching the default handling; otherwise the superclass handles the key.
        boolean result = true;
        if (mSlidingMenu.isMenuShowing()) {

            // 菜单显示时按键先关闭菜单
            mSlidingMenu.toggle();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
