/*
 * Shows one sales ranking as a paged product list. processBiz reads title and categorys from the
 * intent and, when categorys is present, requests page 1. The scroll listener asks for each later
 * page when the last row comes into view and shouldRefresh is true. Page 1 builds a new adapter
 * over rankListBean's list, and later pages are appended to it, with a loading footer while more
 * pages remain. Tapping a product row opens ProductDetailActivity for it.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.RankListDetailAdapter;
import com.alrinor.bean.RankListBean;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

public class RankListDetailActivity extends BaseActivity {

    private ListView listRankDetail;
    private TextView textPromty;
    private TextView textRankTitle;
    private RelativeLayout relLogo;
    private String categorys;
    private String title;
    /**
     * Gate for the next page request: true only while current_page differs from total_pages. The
     * scroll listener clears it before requesting, so repeated onScroll calls send one request per
     * page.
     */
    private boolean shouldRefresh = false;
    private RankListDetailAdapter rankListDetailAdapter;
    /**
     * Number of the last page requested; it is advanced before loadNetData, and an empty result on
     * page 1 shows the no-data prompt.
     */
    private int currentPage = 1;
    /**
     * Holds the page-1 result; later pages are appended into its RankListDetailList, which the
     * adapter shows, so row positions index it directly.
     */
    private RankListBean rankListBean;
    /**
     * Loading footer, inflated once and reused; onItemClick compares against it to ignore taps on
     * it.
     */
    private View loadView;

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
        listRankDetail = (ListView) findViewById(R.id.listRankDetail);
        textRankTitle = (TextView)findViewById(R.id.textRankTitle);
        textPromty = (TextView)findViewById(R.id.textPromty);
        relLogo = (RelativeLayout)findViewById(R.id.relLogo);
        loadView = getLayoutInflater().inflate(R.layout.loading, null);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.rank_list_detail);
    }

    @Override
    protected void processBiz() {

        getDataFromIntent();

        // Without categorys no request is made and the list stays empty; the title is set either
        // way.
        if(categorys!=null){
            loadNetData("1");
        }
        if(title!=null){
            textRankTitle.setText(title);
        }

    }

    private void getDataFromIntent() {
        Intent intent=getIntent();
        title =intent.getStringExtra("title");
        categorys=intent.getStringExtra("categorys");
    }

    /**
     * 请求榜单详细信息
     * */
    public void loadNetData(final String page) {


        // Only categorys, passed through getEmptyString, and page vary between calls; the other
        // two arguments are fixed.
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.salesvolume_rankingproductlist, yUtils.getEmptyString(categorys),"2","20", page);


        // The category is part of the page name, so different rankings get distinct names.
        requestBean.pageName = "RankListDetailActivity"+yUtils.getEmptyString(categorys);
        // Only page 1 shows the progress dialog; later pages set dialogProcessType to 2 instead.
        if (page.equals("1")) {
            showProgressDialog();
        } else {
            requestBean.dialogProcessType = 2;
        }

        requestBean.isSaveDataToSD = false;
        // Closing is left to processData, which closes the dialog only when params[1] is "net".
        requestBean.isAutoCloseDialog = false;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... params) {
                RankListBean temp = (RankListBean) params[0];
                // A non-empty page first updates the footer and the paging flag, then replaces the
                // list (page 1) or appends to it.
                if (temp.RankListDetailList.size() > 0) {
                    updateRefreshFlag(temp);
                    relLogo.setVisibility(View.GONE);

                    if (page.equals("1")) {
                        rankListBean = temp;
                        setRankListDetailAdapter();
                    } else {
                        updateAdapter(temp);
                    }
                } else {
                    // 返回了空数据，则显示无数据提示信息
                    if (currentPage == 1) {
                        listRankDetail.setVisibility(View.GONE);
                        textPromty.setVisibility(View.VISIBLE);
                        relLogo.setVisibility(View.GONE);
                    }
                }
                String dataType = (String) params[1];
                if ("net".equals(dataType)) {
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     * 更新刷新标志
     * */
    private void updateRefreshFlag(RankListBean rankListBean) {

            // The footer is added once, when a page that is not the last arrives: current_page 1
            // of total_pages 3 adds it, 3 of 3 does not; equals needs current_page to be non-null.
            if (listRankDetail.getFooterViewsCount() == 0 && !rankListBean.current_page.equals(rankListBean.total_pages)) {
                listRankDetail.addFooterView(loadView);
            }

            // Equal values mark the last page; any difference allows the next scroll-triggered
            // request.
            if (rankListBean.current_page.equals(rankListBean.total_pages)) {
                shouldRefresh = false;
            } else {
                shouldRefresh = true;
            }

    }


    private void updateAdapter(RankListBean temp) {
        // Appends into the list the adapter already holds, so notifyDataSetChanged is enough; if
        // page 1 never arrived, rankListBean is null and these rows are not added.
        if (rankListBean != null) {
            rankListBean.RankListDetailList.addAll(temp.RankListDetailList);
            if (rankListDetailAdapter != null) {
                rankListDetailAdapter.notifyDataSetChanged();
            } else {
                rankListDetailAdapter = new RankListDetailAdapter(this, rankListBean.RankListDetailList);
                listRankDetail.setAdapter(rankListDetailAdapter);
            }
        }
        // The footer is removed once the last page has been appended.
        if (!shouldRefresh) {
            if (listRankDetail.getFooterViewsCount() != 0) {
                listRankDetail.removeFooterView(loadView);
            }
        }
        }

    public void setRankListDetailAdapter() {

        // A new adapter over page-1 data replaces whatever the list showed before.
        rankListDetailAdapter = new RankListDetailAdapter(this,rankListBean.RankListDetailList);
        listRankDetail.setAdapter(rankListDetailAdapter);


    }


    @Override
    protected void setListener() {
        listRankDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last item, footer included, e.g. first 10
                // + visible 10 == total 20.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (shouldRefresh) {
                        // Cleared before the request so that further scroll events cannot ask for
                        // the same page again.
                        shouldRefresh = false;
                        currentPage++;
                        loadNetData(String.valueOf(currentPage));
                    }
                }
            }
        });
        listRankDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer taps are ignored; no header is added, so position maps straight into
                // RankListDetailList.
                if (view != loadView) {

                    MobclickAgent.onEvent(RankListDetailActivity.this,"Click_DynamicPage_Product", "productid:" + rankListBean.RankListDetailList.get(position).product_id);

                    Intent intent = new Intent(RankListDetailActivity.this, ProductDetailActivity.class);
                    intent.putExtra("productId", rankListBean.RankListDetailList.get(position).product_id);
                    intent.putExtra("productName", rankListBean.RankListDetailList.get(position).product_name);
                    startActivity(intent, "ProductDetailActivity", true);
                }
            }
        });
    }

    @Override
    public void refresh(Object... param) {
        // Only redraws the current rows; nothing is fetched.
        if(rankListDetailAdapter!=null){
            rankListDetailAdapter.notifyDataSetChanged();
        }
    }
}
