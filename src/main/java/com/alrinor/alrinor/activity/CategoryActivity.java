/*
 * Runs a two-tab category screen: one tab shows every category as rows of paired cells with
 * expandable sub-categories, the other shows a brand list with a recommended-brand grid header and
 * a letter side bar. Server callbacks deliver the data. Categories are flattened into
 * tempCategories with running positions, rebuilt into a tree of OneClassInfoBean and
 * TwoClassInfoBean in ones, then paired two per row into wholeBeanList for CategoryNewListAdapter.
 * Cell clicks move the expanded state between beans through preSubBean. Brand and category clicks
 * build an Intent and open a product list, store or web page by activity name. tabPosition picks
 * the visible tab and the page constants recorded in onResume and onPause.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.BrandHeadViewGridAdapter;
import com.alrinor.adapter.BrandListAdapter;
import com.alrinor.adapter.CategoryNewListAdapter;
import com.alrinor.bean.BrandBean;
import com.alrinor.bean.BrandFatherBean;
import com.alrinor.bean.BrandListBean;
import com.alrinor.bean.BrandRecommendBean;
import com.alrinor.bean.CategoryBean;
import com.alrinor.bean.OneClassInfoBean;
import com.alrinor.bean.TwoClassInfoBean;
import com.alrinor.bean.WholeBean;
import com.alrinor.custom.BrandGridView;
import com.alrinor.custom.SideBar;
import com.alrinor.custom.TitledListView;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Raw category tree from the server; it is replaced in the loadAllNetData callback.
     */
    private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
    public static final int HOT_WORDS_SIZE = 100;
    private RelativeLayout btnSearch;
    private RelativeLayout relDefaultLogo;
    /** 全部 */
    private ListView listView_category;
    private TextView textAll;
    private TextView textBand;
    private TitledListView listview_brand;
    private LinearLayout rel_brand;
    private LinearLayout lin_brand_headview;
    private BrandGridView gridview;
    private SideBar sideBar;


    /** 品牌 */
    private BrandHeadViewGridAdapter brandGridAdapter;
    private BrandListAdapter brandAdapter;
    private CategoryNewListAdapter categoryNewAdapter;


    public OneClassInfoBean one;
    public TwoClassInfoBean two;
    public OneClassInfoBean preSubBean;
    public static int preGroupPosition = -1;


    public ArrayList<OneClassInfoBean> ones = new ArrayList<OneClassInfoBean>();
    public ArrayList<WholeBean> wholeBeanList = new ArrayList<WholeBean>();


    public static String CATE_PATH = "";
    /** 品牌列表 */
    private ArrayList<BrandBean> brandList = new ArrayList<BrandBean>();


    private BrandListBean brandListBean;


    private ArrayList<BrandRecommendBean> recommendList = new ArrayList<BrandRecommendBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        setListener();

    }

    /**
     * 0 means the all-categories tab and any other value the brand tab; changeTab, onResume,
     * onPause and onClick all branch on it.
     */
    private int tabPosition = 0;

    /**
     * Pairs a category with its index in a flattened order where each parent is followed at once
     * by its own sub-categories.
     */
    private class TempCategoryBean {
        CategoryBean category;
        int position;
    }

    /**
     * Filled by initTempCategory and read back in the same order by initClassBeans.
     */
    private ArrayList<TempCategoryBean> tempCategories = new ArrayList<CategoryActivity.TempCategoryBean>();

    @Override
    protected void findViewById() {
        btnSearch = (RelativeLayout) findViewById(R.id.btnSearch);
        relDefaultLogo = (RelativeLayout) findViewById(R.id.relDefaultLogo);

        //品牌
        rel_brand = (LinearLayout) findViewById(R.id.rel_brand);

        listview_brand = (TitledListView) findViewById(R.id.listview_brand);
        // A transparent selector removes the default highlight on pressed brand rows.
        listview_brand.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sideBar = (SideBar) findViewById(R.id.sideBar);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and then added to the brand list, so it takes
        // list position 0 and every brand row sits one position later.
        View headView = layoutInflater.inflate(R.layout.brand_headview, null, false);
        gridview = (BrandGridView) headView.findViewById(R.id.gridview);
        lin_brand_headview = (LinearLayout) headView.findViewById(R.id.lin_brand_headview);
        listview_brand.addHeaderView(headView);

        listView_category = (ListView) findViewById(R.id.listView_category);

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.category);
    }



    @Override
    protected void processBiz() {
    }


    @Override
    public void refresh(Object... param) {
        if (categoryNewAdapter != null) categoryNewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the search page through BaseActivity's name-based startActivity, with an
                // empty intent.
                startActivity(intent, "SearchActivity", true);
            }
        });

        listview_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list position n maps to brandList index n-1; for
                // example, position 3 opens brandList.get(2).
                if (position > 0) goToProductListOrShopPage(brandList.get(position-1));
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(recommendList != null && recommendList.size()>0){
                    // Grid positions map straight to recommendList because the grid has no header.
                    goToProductListOrShopPage(recommendList.get(position));
                }
            }

        });
    }


    public void loadAllNetData() {
        // The default logo stays visible until initCategories hides it, so it remains if no
        // categories arrive.
        relDefaultLogo.setVisibility(View.VISIBLE);
        this.showProgressDialogAndClick();
        // The request arguments are passed as they are to RequestMethodUtils, and the same page
        // name is then set on the bean; the response is saved to storage.
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.category_list_1, "2", "54_54",
                "CategoryActivityAll", "1");
        requestBean.pageName = "CategoryActivityAll";
        requestBean.isSaveDataToSD = true;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                closeProgressDialog();
                // The first parameter holds the category list. When it is null, nothing is built
                // and the default logo stays.
                categories = (ArrayList<CategoryBean>) params[0];
                if (categories != null)
                    initCategories(categories);
                // A second parameter tags where the data came from. Data tagged "local" starts the
                // progress bar through handlerT, and data tagged "net" stops it. With only one
                // parameter, neither happens.
                if (params.length >= 2 && "local".equals(params[1])) {
                    handlerT.sendEmptyMessage(0);
                }
                if (params.length >= 2 && "net".equals(params[1])) {
                    stopProgressBar();
                }
            }
        });
    }

    /**
     * 加载品牌数据
     */
    private void loadBrandNetData() {
        this.showProgressDialogAndClick();
        relDefaultLogo.setVisibility(View.VISIBLE);
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.brand_list);
        requestBean.pageName = "CategoryActivityBrand";
        requestBean.isSaveDataToSD = true;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                relDefaultLogo.setVisibility(View.GONE);
                closeProgressDialog();
                // The response bean supplies both lists, and each replaces the field that the
                // click listeners and onScroll index into.
                brandListBean = (BrandListBean) params[0];
                brandList = brandListBean.brandList;
                recommendList = brandListBean.brandRecommendList;
                brandAdapter = new BrandListAdapter(CategoryActivity.this, brandList);
                // Without recommended brands, the grid stays empty and its header container is
                // hidden.
                if(recommendList != null && recommendList.size()>0){
                    brandGridAdapter = new BrandHeadViewGridAdapter(CategoryActivity.this, recommendList);
                    gridview.setAdapter(brandGridAdapter);
                }else{
                    lin_brand_headview.setVisibility(View.GONE);
                }
                listview_brand.setAdapter(brandAdapter);

                // The scroll listener is attached only after the adapter is set; onScroll may still
                // run against an empty brandList.
                listview_brand.setOnScrollListener(CategoryActivity.this);

                // The side bar gets the list to scroll and is shown only once brand data has
                // arrived.
                sideBar.setListView(listview_brand);
                sideBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This activity runs inside the AlrinorMainPage host, which handles back navigation. Calling
        // this outside that parent fails the cast.
        AlrinorMainPage parent = (AlrinorMainPage) getParent();
        parent.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Each cell carries its OneClassInfoBean under its own id as tag key and its row position
        // under the matching image id. Both cells follow the same expand rules.
        switch (v.getId()) {
            case R.id.fra_left:
                OneClassInfoBean currentBeanA = (OneClassInfoBean) v.findViewById(R.id.fra_left).getTag(R.id.fra_left);
                int position = (Integer) v.findViewById(R.id.fra_left).getTag(R.id.img_left);
                // Tapping the bean that was tapped last flips its isExpand between 0 and 1.
                // Tapping another bean collapses the previous one and expands the new one. The
                // first tap just expands. For example: tap A (A open), tap B (A closed, B open),
                // tap B again (B closed).
                if (preSubBean != null) {
                    if (preSubBean.equals(currentBeanA)) {
                        if (preSubBean.isExpand == 0) {
                            currentBeanA.isExpand = 1;
                        } else {
                            currentBeanA.isExpand = 0;
                        }
                    } else {
                        preSubBean.isExpand = 0;
                        currentBeanA.isExpand = 1;
                    }
                } else {
                    currentBeanA.isExpand = 1;
                }
                categoryNewAdapter.notifyDataSetChanged();
                // Scrolls the tapped row to the top so its opened sub-categories come into view.
                listView_category.setSelection(position);
                // Remembered so the next tap can collapse this bean or flip it.
                preSubBean = currentBeanA;
                break;

            case R.id.fra_right:
                OneClassInfoBean currentBeanB = (OneClassInfoBean) v.findViewById(R.id.fra_right).getTag(R.id.fra_right);
                int position1 = (Integer) v.findViewById(R.id.fra_right).getTag(R.id.img_right);
                if (preSubBean != null) {
                    if (preSubBean.equals(currentBeanB)) {
                        if (preSubBean.isExpand == 0) {
                            currentBeanB.isExpand = 1;
                        } else {
                            currentBeanB.isExpand = 0;
                        }
                    } else {
                        preSubBean.isExpand = 0;
                        currentBeanB.isExpand = 1;
                    }
                } else {
                    currentBeanB.isExpand = 1;
                }
                categoryNewAdapter.notifyDataSetChanged();
                listView_category.setSelection(position1);
                preSubBean = currentBeanB;
                break;
            case R.id.textAll:
                MobclickAgent.onEvent(this, "Display_Category");
                // Acts only when switching from the other tab. Categories load only when no rows
                // have been built yet. Then the page change is logged and the page timer is
                // restarted.
                if (tabPosition != 0) {
                    tabPosition = 0;
                    changeTab();
                    if (wholeBeanList.size() == 0) {
                        loadAllNetData();
                    }
                    ActionLogUtils.pageEvent();
                    Constant.prePage = R.string.hotcategorypage;
                    Constant.currPage = R.string.allcategorypage;
                    Constant.pageStartTime = System.currentTimeMillis();
                }
                break;
        }
    }

    /**
     * Swaps which container is visible and the tab backgrounds. The inactive tab's text is opaque
     * light gray and the active tab's text is white.
     */
    private void changeTab() {
        if (tabPosition == 0) {
            listView_category.setVisibility(View.VISIBLE);
            rel_brand.setVisibility(View.GONE);
            textAll.setBackgroundResource(R.drawable.cate_left_on);
            textBand.setBackgroundResource(R.drawable.cate_right_off);
            textAll.setTextColor(Color.WHITE);
            textBand.setTextColor(0xFFD3D3D3);
        } else {
            listView_category.setVisibility(View.GONE);
            rel_brand.setVisibility(View.VISIBLE);
            textBand.setBackgroundResource(R.drawable.cate_right_on);
            textAll.setBackgroundResource(R.drawable.cate_left_off);
            textAll.setTextColor(0xFFD3D3D3);
            textBand.setTextColor(Color.WHITE);
        }
    }

    /**
     * Order matters: initClassBeans reads tempCategories by index, so initTempCategory must fill
     * it first, and getWholeList pairs the ones that initClassBeans builds.
     */
    private void initCategories(ArrayList<CategoryBean> categories) {
        initTempCategory(categories);
        initClassBeans(tempCategories, categories);
        getWholeList();
        categoryNewAdapter = new CategoryNewListAdapter(CategoryActivity.this, wholeBeanList);
        listView_category.setAdapter(categoryNewAdapter);
        relDefaultLogo.setVisibility(View.GONE);
    }

    /**
     * Packs top-level categories two per row. With 5 entries, ceil(5 / 2.0) = 3 rows: (0,1), (2,3)
     * and (4, no right bean).
     */
    private void getWholeList() {
        wholeBeanList.clear();
        int onesListsize = ones.size();
        // Floating-point division makes an odd count round up rather than drop the last category.
        int wholeListsize = (int) Math.ceil(onesListsize / 2.0f);
        for (int i = 0; i < wholeListsize; i++) {
            WholeBean wholeBean = new WholeBean();
            wholeBean.leftBean = ones.get(i * 2);
            if (onesListsize > i * 2 + 1) {
                wholeBean.rightBean = ones.get(i * 2 + 1);
            }
            wholeBeanList.add(wholeBean);
        }
    }

    /**
     * Walks the top-level categories while counter steps through tempCategories, once per parent
     * and once per sub-category, matching the flattened order. It also writes classno "1" or "2"
     * into the shared CategoryBean objects, which goToProductList later logs.
     */
    private void initClassBeans(ArrayList<TempCategoryBean> tempCategories,
                                ArrayList<CategoryBean> categories) {
        ones.clear();
        CategoryBean categoryBean;
        TempCategoryBean categoryTemp;
        int counter = 0;
        int tempLength = categories.size();
        for (int i = 0; i < tempLength; i++) {
            categoryTemp = tempCategories.get(counter);
            categoryTemp.category.classno = "1";
            one = new OneClassInfoBean();
            one.name = categoryTemp.category.name;
            one.subName = categoryTemp.category.subName;
            one.positionInCategories = categoryTemp.position;
            one.id = categoryTemp.category.id;
            one.iconUrl = categoryTemp.category.iconUrl;
            one.logo_url = categoryTemp.category.logo_url;
            if (categoryTemp.category.url != null && categoryTemp.category.url.length() > 0) {
                if (categoryTemp.category.url.contains("webview://")) {
                    one.canExpand = false;
                }
            }
            ones.add(one);
            counter++;
            int subLength = 0;
            if (categoryTemp.category.subCategorys != null) {
                subLength = categoryTemp.category.subCategorys.size();
            }
            for (int j = 0; j < subLength; j++) {
                categoryTemp = tempCategories.get(counter);
                categoryTemp.category.classno = "2";
                two = new TwoClassInfoBean();
                two.name = categoryTemp.category.name;
                two.positionInCategories = categoryTemp.position;
                two.id = categoryTemp.category.id;
                two.fatherName = one.name;
                two.innerBean = categoryTemp.category;
                categoryBean = categoryTemp.category;
                String tCategoryId = categoryBean.id;
                String tKeyword = categoryBean.keywords;
                String tAttribute = categoryBean.filterQuery;
                // A sub-category with a webview url cannot be expanded. Otherwise checkAll is set
                // when it has a non-empty id other than "0", a keyword or a filter query. keywords
                // and filterQuery are read with length(), so they must not be null.
                if (categoryBean.url != null && categoryBean.url.length() > 0
                        && categoryBean.url.contains("webview://")) {
                    two.canExpanded = false;
                } else if ((!tCategoryId.equals("0") && tCategoryId.length() > 0)
                        || tKeyword.length() > 0 || tAttribute.length() > 0) {
                    two.checkAll = true;
                }
                // Sub-categories attach to the most recent top-level bean, whose name was copied
                // into fatherName.
                one.twos.add(two);
                counter++;
            }
        }
    }

    /**
     * The parameter shadows the field; this.tempCategories is the list being filled. For example,
     * parent A with subs a1 and a2, then parent B, gives positions A=0, a1=1, a2=2, B=3.
     */
    private void initTempCategory(ArrayList<CategoryBean> tempCategories) {

        this.tempCategories.clear();
        TempCategoryBean nBean;
        CategoryBean categoryBean;
        CategoryBean categoryBean1;
        int tempLength = tempCategories.size();
        int counter = 0;
        for (int i = 0; i < tempLength; i++) {
            categoryBean = tempCategories.get(i);
            nBean = new TempCategoryBean();
            nBean.category = categoryBean;
            nBean.position = counter;
            this.tempCategories.add(nBean);
            counter++;
            int subLength = 0;
            if (categoryBean.subCategorys != null) {
                subLength = categoryBean.subCategorys.size();
            }
            for (int j = 0; j < subLength; j++) {
                categoryBean1 = categoryBean.subCategorys.get(j);
                nBean = new TempCategoryBean();
                nBean.category = categoryBean1;
                nBean.position = counter;
                this.tempCategories.add(nBean);
                counter++;
            }
        }
    }

    /**
     * Built during activity construction, so its messages run on that thread's looper. It starts
     * the progress bar after local data arrives.
     */
    final Handler handlerT = new Handler() {
        public void handleMessage(Message msg) {
            startProgressBar();
        }
    };


    public static void goToProductList(BaseActivity context, CategoryBean category, String catepath) {
        //分类页用户行为日志
        ActionLogUtils.categoryTrackEvent(category.classno, catepath);
        Intent intent = new Intent();
        String targetPage;
        if (category.url != null && category.url.contains("webview://")) {
            targetPage = "WebViewActivity";
            intent.putExtra("url", category.url.replace("webview://", "http://"));
            intent.putExtra("cateTitle", category.name);
            ActionLogUtils.processRef("Ancata_" + catepath, category.url);
        } else {
            targetPage = "ProductListActivity";
            intent.putExtra("keyword", category.keywords);
            intent.putExtra("cateid", category.id);
            intent.putExtra("filterquery", category.filterQuery);
            intent.putExtra("categoryName", category.name);
            ActionLogUtils.processRef("Ancata_" + catepath, "categoylistpage");
        }
        context.startActivity(intent, targetPage, true);
    }


    /**
     * A BrandBean with a non-empty store_id opens StoreListActivity filtered by "storeid:" plus
     * that id. Any other brand opens ProductListActivity filtered by "brandid:" plus the brand id.
     */
    public void goToProductListOrShopPage(BrandFatherBean brandBean) {

        ActionLogUtils.processRef("Ancata_品牌_" + brandBean.name, "categoybrandpage");
        Intent intent = new Intent();
        String targetActivity;
        intent.putExtra("categoryName", brandBean.name);
        intent.putExtra("pageName", "categoybrand");
        if (brandBean instanceof BrandBean) {
            String store_id = ((BrandBean) brandBean).store_id;
            String store_name = ((BrandBean) brandBean).store_name;
            String store_logo = ((BrandBean) brandBean).store_logo;
            // store_id is read with length(), so for a BrandBean it must not be null.
            if (store_id.length() > 0) {
                intent.putExtra("store_id", store_id);
                intent.putExtra("store_name", store_name);
                intent.putExtra("store_logo", store_logo);
                intent.putExtra("filterquery", "storeid:" + store_id);
                targetActivity = "StoreListActivity";
            } else {
                intent.putExtra("filterquery", "brandid:" + brandBean.id);
                targetActivity = "ProductListActivity";
            }
        } else {
            intent.putExtra("filterquery", "brandid:" + brandBean.id);
            targetActivity = "ProductListActivity";
        }
        startActivity(intent, targetActivity, true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the page timer and records the current page by tab. onPause records the same
        // page as the previous one after logging the page event.
        Constant.pageStartTime = System.currentTimeMillis();
        if (tabPosition == 0) {
            Constant.currPage = R.string.allcategorypage;
        } else {
            Constant.currPage = R.string.brandlistpage;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionLogUtils.pageEvent();
        if (tabPosition == 0) {
            Constant.prePage = R.string.allcategorypage;
        } else {
            Constant.prePage = R.string.brandlistpage;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // When firstVisibleItem is above 1, the letters of brandList entries firstVisibleItem-1
        // and firstVisibleItem are compared. If they match, the title shows that letter; otherwise
        // the title is moved. For example, entries 2 and 3 both "B" with firstVisibleItem 3 gives
        // updateTitle("B"). Smaller values show the letter at firstVisibleItem when it lies inside
        // brandList.
        if (firstVisibleItem - 1 > 0) {
            if (brandList.get(firstVisibleItem - 1).first_letter.equals(brandList.get(
                    firstVisibleItem).first_letter)) {
                ((TitledListView) view).updateTitle(brandList.get(
                        firstVisibleItem).first_letter);
            } else {
                ((TitledListView) view).moveTitle();
            }
        } else if (brandList.size() > firstVisibleItem) {
            ((TitledListView) view).updateTitle(brandList.get(
                    firstVisibleItem).first_letter);
        }
    }
}
