/*
 * Shows help entries page by page, ten per request. Each reply's groups are flattened into
 * helpDetailList, and a tap opens HelpDetailActivity with that entry's title and content. Page 1
 * is requested on create; scrolling to the bottom fetches the next page while isRefresh is true.
 * Each reply updates the footer and the flag, appends its entries, and then creates or notifies
 * the adapter. The support email and phone shown at the top come from static fields on
 * HomeActivity.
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

import com.alrinor.activity.R;
import com.alrinor.adapter.HelpAdapter;
import com.alrinor.bean.HelpBean;
import com.alrinor.bean.HelpDetailBean;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 帮助列表页面
 */
public class HelpListActivity extends BaseActivity {

    private ListView listHelpListInfo;
    private TextView tvHelpEmail;
    private TextView tvHelpPhoneNum;
    private HelpAdapter helpAdapter;
    private View loadView;
    /**
     * Page number kept as a string for the request; incremented before each next-page request.
     */
    private String current = "1";
    /**
     * True while the server reports more pages; cleared before each next-page request so only one
     * request runs per bottom reach.
     */
    private boolean isRefresh = false;
    private HelpBean helpBean;
    /**
     * Accumulates the entries of every loaded page; the adapter is built over this same list, so
     * appends appear after a notify.
     */
    private ArrayList<HelpDetailBean> helpDetailList = new ArrayList<HelpDetailBean>();
    private RelativeLayout linCallOne;
    private RelativeLayout linCallTwo;
    private String LOG = HelpListActivity.class.getSimpleName();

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
        listHelpListInfo = (ListView) findViewById(R.id.listHelpListInfo);
        loadView = getLayoutInflater().inflate(R.layout.loading, null);
        tvHelpEmail = (TextView) findViewById(R.id.tv_help_email);
        tvHelpEmail.setText(HomeActivity.email_kefu);
        tvHelpPhoneNum = (TextView) findViewById(R.id.tv_help_phonenum);
        tvHelpPhoneNum.setText(HomeActivity.tel_kefu);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.help_list);
    }

    @Override
    protected void processBiz() {
        getHelpListData(current);
    }

    @Override
    public void refresh(Object... param) {
        listHelpListInfo.requestFocus();
    }

    @Override
    protected void setListener() {
        listHelpListInfo.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row, footer included, is the last row of the list.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (isRefresh) {
                        isRefresh = false;
                        current = String.valueOf(Integer.parseInt(current) + 1);
                        getHelpListData(current);
                    }
                }
            }
        });
        listHelpListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Skips taps on the loading footer, whose position lies past helpDetailList.
                if (view != loadView) {
                    Intent intent = new Intent();
                    intent.putExtra("title", helpDetailList.get(position).title);
                    intent.putExtra("detail",
                            helpDetailList.get(position).content);
                    startActivity(intent, "HelpDetailActivity", true);
                    LogAlrinorUtil.e("title=" + helpDetailList.get(position).title);
                    LogAlrinorUtil.e("detail="
                            + helpDetailList.get(position).content);
                }
            }
        });
    }

    private void getHelpListData(String pageindex) {
        // Arguments are the page index and a fixed page size of 10.
        requestBean = RequestMethodUtils.getRequestBean(this,
                R.string.crm_basecrm_helplist, pageindex, "10");

        // 如果是第1页则弹出colorPrecessDialog
        if (current.equals("1")) {
             super.showProgressDialog();
        } else {
            requestBean.dialogProcessType = 2;
        }

        requestBean.pageName = "HelpListActivity";

        requestExecuteUtils.getDataFromServer(requestBean,
                new RequestExecuteUtils.DataCallback() {

                    @Override
                    public void processData(Object... params) {

                        // The reply is cast to HelpBean without a check. The flag is set before
                        // the list is filled so that setHelpListData can decide whether to drop
                        // the footer.
                        helpBean = (HelpBean) params[0];
                        updateRefreshFlag(helpBean);
                        setHelpListData(helpBean);
                    }
                });
    }

    private void setHelpListData(HelpBean helpBean2) {
        // Appends first, so the new adapter on page 1 already holds that page's entries.
        combingHelpData(helpBean2);
        if (current.equals("1")) {
            helpAdapter = new HelpAdapter(helpDetailList, this);
            listHelpListInfo.setAdapter(helpAdapter);
        } else {
            helpAdapter.notifyDataSetChanged();
        }

        // 没有更多数据时移除底部加载视图
        if (!isRefresh && listHelpListInfo.getFooterViewsCount() != 0)
            listHelpListInfo.removeFooterView(loadView);
        // 显示listview
        listHelpListInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the footer whenever none is attached. currentPage and toatlPages are compared as
     * strings: "3" vs "3" stops paging.
     */
    private void updateRefreshFlag(HelpBean helpBean2) {
        // 设置刷新标志
        if (listHelpListInfo.getFooterViewsCount() == 0)
            listHelpListInfo.addFooterView(loadView);
        if (helpBean2.currentPage.equals(helpBean2.toatlPages)) {
            isRefresh = false;
        } else {
            isRefresh = true;
        }
    }

    /**
     * Flattens every group of the reply, in order, onto helpDetailList, then refreshes any
     * existing adapter.
     */
    private void combingHelpData(HelpBean helpBean2) {
        int length = helpBean2.helpItemList.size();
        for (int i = 0; i < length; i++) {

            helpDetailList.addAll(helpBean2.helpItemList.get(i).helpDetailList);
        }
        if (helpAdapter != null) {
            helpAdapter.notifyDataSetChanged();
        }
    }

}
