/*
 * Shows a paged list of group-buy products, each with a live countdown to its end time. onCreate
 * builds the views, wires the listeners and requests page 1. Each server reply sets the paging
 * flag, then either replaces groupBuyBean (page 1) or is appended to it. Every product's begin and
 * end times are turned into day, hour, minute and second fields measured against the server time,
 * and the list is shown. A runnable posted on mHandler ticks once a second: it decrements each
 * countdown, drops products that reach zero and redraws the rows. It is cancelled before each
 * reload and in onDestroy. Scrolling to the bottom loads the next page while isRefresh is true.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.GroupBuyAdapter;
import com.alrinor.bean.GroupBuyBean;
import com.alrinor.bean.GroupBuyProductBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yNetDownLoad;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 团购列表页面
 */
public class GroupBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created only when page 1 is shown, over groupBuyBean.groupBuyProductList; later pages append
     * to that same list and only notify this adapter.
     */
    private GroupBuyAdapter groupBuyAdapter;
    private ListView listGroupBuy;
    private TextView textNoInfo;
    private TextView textTitle;
    private RelativeLayout relLogo = null;
    /**
     * Main-thread handler that also carries the runTime ticks. Message 1 means the countdown
     * removed the last product, so the list is swapped for the empty-state text; message 2 redraws
     * the rows after a tick.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                listGroupBuy.setVisibility(View.GONE);
                textNoInfo.setVisibility(View.VISIBLE);
                // 当团购数据没有了的时候，不应该显示团购单品数据的加载项
                hasTuanData = false;
                break;
            case 2:
                groupBuyAdapter.notifyDataSetChanged();
                break;
            }
        }
    };
    /**
     * Holds the page-1 reply; later pages are merged into its two lists. Click handling and the
     * countdown index both lists by the same position, so they must stay aligned.
     */
    public GroupBuyBean groupBuyBean;
    private CustomDialog ruleDialog;
    private View loadView;
    /**
     * True while the server reports more pages; it is cleared before a next-page request so
     * repeated onScroll calls at the bottom start only one request.
     */
    private Boolean isRefresh = false;
    /**
     * Kept as a string because it is passed straight into the request; incremented before each
     * next-page request.
     */
    private String currentPage = "1";
    private GroupTime time;
    private String TAG = "GroupBuyActivity";
    /**
     * Number of products the countdown loop visits; set to the list size after each load and
     * lowered as expired products are removed.
     */
    private Integer length;
    /**
     * Used to run the navigation to the detail screen after the item-click callback has returned.
     */
    private Handler myhHandler;
    private RelativeLayout btnRule;
    /**
     * Set false once no products remain; the list tab in onClick then keeps showing the empty
     * text.
     */
    private boolean hasTuanData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setListener, because the item-click listener posts through it.
        myhHandler = new Handler();
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }

    @Override
    protected void onDestroy() {
        // Stops the once-a-second countdown so it no longer runs after the screen is gone.
        mHandler.removeCallbacks(runTime);
        super.onDestroy();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.group_buy);
    }

    @Override
    protected void findViewById() {
        textTitle = (TextView) findViewById(R.id.textTitle);
        listGroupBuy = (ListView) findViewById(R.id.listGroupBuy);
        textNoInfo = (TextView) findViewById(R.id.textNoInfo);
        relLogo = (RelativeLayout) findViewById(R.id.relLogo);
        // Footer row for "loading more", inflated without a parent; it is attached only once a
        // reply contains products.
        loadView = getLayoutInflater().inflate(R.layout.loading, null);
        btnRule = (RelativeLayout) findViewById(R.id.btnRule);
    }

    @Override
    protected void setListener() {
        btnRule.setOnClickListener(this);
        listGroupBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    final int position, long id) {
                // The footer row is clickable too; its position lies past the data lists, so it is
                // skipped.
                if (view != loadView) {
                    // 向umeng提交统计数据
                    final String productId = (String) view
                            .getTag(R.id.relGroupItem);

                    HashMap<String, String> paraMap = new HashMap<String, String>();
                    // The analytics event records the group id found at the clicked position, plus
                    // the product id read from the row's tag under the key relGroupItem.
                    paraMap.put("groupId", yUtils
                            .getEmptyString(groupBuyBean.groupBuyList
                                    .get(position).tuanId));
                    paraMap.put("productId", yUtils.getEmptyString(productId));
                    MobclickAgent.onEvent(GroupBuyActivity.this,
                            "Click_GroupBuyList_GroupBuy", paraMap);

                    myhHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 向购物详情界面跳转
                            Intent intent = new Intent();
                            // Reads groupBuyProductList and groupBuyList at the same position,
                            // relying on the two lists being index-aligned.
                            intent.putExtra("productcode", groupBuyBean.groupBuyProductList
                                    .get(position).productId);
                            intent.putExtra("groupid",
                                    groupBuyBean.groupBuyList.get(position).tuanId);
                            intent.putExtra("productType", 3);
                            startActivity(intent, "ProductDetailActivity", true);
                            yLog.i(TAG, "产品id：=" + productId);
                        }
                    });
                }
            }
        });

        listGroupBuy.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动阻止下载，停止则启动下载
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    yNetDownLoad.imageDownLoad.setPauseWork(true);
                } else {
                    yNetDownLoad.imageDownLoad.setPauseWork(false);
                }

                if (scrollState == SCROLL_STATE_FLING) {
                    yNetDownLoad.imageDownLoad.setPauseWork(true);
                } else {
                    yNetDownLoad.imageDownLoad.setPauseWork(false);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the last row, footer included; for example,
                // first 5 + visible 6 == total 11.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (isRefresh) {
                        // Cleared before the request, so later onScroll calls do nothing until the
                        // reply sets the flag again in updateRefreshFlag.
                        isRefresh = false;
                        currentPage = String.valueOf(Integer
                                .parseInt(currentPage) + 1);
                        getBroupBuyDate(currentPage);
                    }
                }
            }
        });
    }

    @Override
    protected void processBiz() {
        // An optional title extra replaces the layout's default title only when it is non-empty.
        String title = getIntent().getStringExtra("title");
        if (title != null && !"".equals(title)) {
            textTitle.setText(title);
        }
        getBroupBuyDate(currentPage);
    }

    @Override
    public void refresh(Object... param) {
        if (groupBuyAdapter != null) {
            groupBuyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page: 20 items on Wi-Fi, otherwise 10. Page 1 shows the blocking progress
     * dialog; later pages set dialogProcessType 2 instead. A reply equal to the empty string is
     * ignored.
     */
    private void getBroupBuyDate(final String two) {
        String loadNum = "10";
        if (yUtils.isWifiNet(this)) {
            loadNum = "20";
        }
        requestBean = RequestMethodUtils.getRequestBean(this,
                R.string.groupbuying_list, loadNum, two);
        if (currentPage.equals("1")) {
            super.showProgressDialog();
        } else {
            requestBean.dialogProcessType = 2;
        }
        requestBean.pageName = "GroupBuyActivity";

        requestExecuteUtils.getDataFromServer(requestBean,
                new RequestExecuteUtils.DataCallback() {

                    @Override
                    public void processData(Object... params) {
                        if (!"".equals(params[0])) {
                            GroupBuyBean data = (GroupBuyBean) params[0];
                            // 每次作为结果返回后，都判断能否让listview继续刷新
                            updateRefreshFlag(data);

                            // Only the reply for page 1 replaces groupBuyBean; later pages are
                            // appended in resetGroupDate through combineList.
                            if (two.equals("1")) {
                                groupBuyBean = data;
                            }
                            yLog.i(TAG,
                                    "团购列表数据：=" + params[0].toString());
                            resetGroupDate(data);
                        }
                    }
                });
    }

    /**
     * Attaches the footer only once, and only when the reply has products. The page strings are
     * compared as text: "2" vs "5" keeps loading, and "5" vs "5" stops it.
     */
    private void updateRefreshFlag(final GroupBuyBean groupBuyBean) {
        // 设置刷新标志,注意防重复添加底层加载视图的问题
        if (listGroupBuy.getFooterViewsCount() == 0
                && groupBuyBean.groupBuyProductList.size() != 0) {
            listGroupBuy.addFooterView(loadView);
        }
        if (groupBuyBean.currentPage.equals(groupBuyBean.totalPages)) {
            isRefresh = false;
        } else {
            isRefresh = true;
        }
    }

    private void resetGroupDate(GroupBuyBean data) {
        // Cancels the running tick before the lists change; setGroupBuyDate restarts it, so only
        // one tick chain runs at a time.
        mHandler.removeCallbacks(runTime);
        if (data.currentPage.equals("1")) {
            setItemTime(data.sysTime);
        } else {
            // Later pages are appended first. setItemTime then recomputes every product, older
            // pages included, from this reply's sysTime.
            combineList(data);
            setItemTime(data.sysTime);
        }
        setGroupBuyDate();
    }

    /**
     * Fills the countdown fields of every product in the merged list. Products not inside their
     * time window get all zeros and timeType 0, and the next tick removes them as expired.
     */
    private void setItemTime(final String sysTime) {
        int count = groupBuyBean.groupBuyProductList.size();

        for (int i = 0; i < count; i++) {
            String currentTime = sysTime;
            String beginGroup = groupBuyBean.groupBuyProductList
                    .get(i).beginTime;
            String endGroup = groupBuyBean.groupBuyProductList.get(i).endTime;
            time = getGroupTime(currentTime, beginGroup, endGroup);
            yLog.i(TAG, "重组时间：=" + time.Hours);
            GroupBuyProductBean groupBuyProductBean = groupBuyBean.groupBuyProductList
                    .get(i);
            groupBuyProductBean.day = time.Day;
            groupBuyProductBean.hour = time.Hours;
            groupBuyProductBean.minute = time.Minutes;
            groupBuyProductBean.second = time.Seconds;
            groupBuyProductBean.timeType = time.timeType;
        }
    }

    private void combineList(GroupBuyBean data) {
        groupBuyBean.groupBuyList.addAll(data.groupBuyList);
        groupBuyBean.groupBuyProductList.addAll(data.groupBuyProductList);
    }

    /**
     * Hides the logo. An empty product list shows the empty text. Otherwise the adapter is built
     * on page 1 or notified on later pages, the footer is removed when no pages remain, and the
     * tick is restarted one second later.
     */
    private void setGroupBuyDate() {
        relLogo.setVisibility(View.GONE);
        if (groupBuyBean.groupBuyProductList.size() == 0) {
            listGroupBuy.setVisibility(View.GONE);
            textNoInfo.setVisibility(View.VISIBLE);
            // 当团购数据没有了的时候，不应该显示团购单品数据的加载项
            hasTuanData = false;
        } else {
            if (currentPage.equals("1")) {
                groupBuyAdapter = new GroupBuyAdapter(
                        groupBuyBean.groupBuyProductList, this);
                listGroupBuy.setAdapter(groupBuyAdapter);
            } else {
                groupBuyAdapter.notifyDataSetChanged();
            }
            if (!isRefresh && listGroupBuy.getFooterViewsCount() != 0)
                listGroupBuy.removeFooterView(loadView);
            // Snapshot of the list size that runTime uses as its loop bound.
            length = groupBuyBean.groupBuyProductList.size();
            mHandler.postDelayed(runTime, 1000);
        }
    }

    // 遍历GroupBuyList每次循环把Item在秒单位上减一并刷新界面
    private Runnable runTime = new Runnable() {

        @Override
        public void run() {
            // Each pass removes expired products from both lists at the same index i. The pass
            // then posts a redraw and reschedules itself, so it keeps running until
            // removeCallbacks is called.
            for (int i = 0; i < length; i++) {
                GroupBuyProductBean groupBuyProductBean = groupBuyBean.groupBuyProductList
                        .get(i);
                if (!isOver(groupBuyProductBean)) {
                    CountDown(groupBuyProductBean);
                } else {
                    groupBuyBean.groupBuyProductList
                            .remove(groupBuyProductBean);
                    groupBuyBean.groupBuyList.remove(i);

                    synchronized (length) {
                        length = length - 1;

                        if (length == 0) {
                            // No products are left, so the handler switches to the empty-state
                            // view and clears hasTuanData.
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
            mHandler.sendEmptyMessage(2);
            mHandler.postDelayed(runTime, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        // The list tab shows the list, or the empty text once hasTuanData is false. The rule tab
        // hides both, and btnRule opens the rules dialog.
        int viewId = v.getId();
        switch (viewId) {

        case R.id.linTuanList:
            if (!hasTuanData) {
                listGroupBuy.setVisibility(View.GONE);
                textNoInfo.setVisibility(View.VISIBLE);
            } else {
                listGroupBuy.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.linTuanRule:
            listGroupBuy.setVisibility(View.GONE);
            textNoInfo.setVisibility(View.GONE);
            break;
        case R.id.btnRule:
            displayRuleDialog();
            break;
        default:
            break;
        }
    }

    /**
     * A countdown split into units; timeType is 1 only when the current time is strictly inside
     * the product's window, and 0 otherwise.
     */
    public static class GroupTime {
        int timeType;
        long Day;
        long Hours;
        long Minutes;
        long Seconds;
    }

    /**
     * Converts the remaining time until the end into units. If any of the three strings fails to
     * parse, all zeros are returned. Worked example: 90061 seconds left gives 1 day, 1 hour, 1
     * minute and 1 second.
     */
    private GroupTime getGroupTime(String time, String beginTime,
            String endTime) {// time：系统当前时间，beginTime:开始时间，endTime:结束时间
        GroupTime defaultGroupTime = new GroupTime();
        defaultGroupTime.Day = 0;
        defaultGroupTime.Hours = 0;
        defaultGroupTime.Minutes = 0;
        defaultGroupTime.Seconds = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");// 注意月份是MM
        // A compact 14-digit server time (yyyyMMddHHmmss) is reshaped into the dashed pattern;
        // beginTime and endTime must already use the dashed form.
        if (time.length() == 14) {
            time = time.substring(0, 4)
                    + "-"
                    + time.substring(4, 6)
                    + "-"
                    + time.substring(6, 8)
                    + " "
                    + time.substring(8, 10)
                    + ":"
                    + time.substring(10, 12)
                    + ":"
                    + time.substring(12,
                            time.length());
        }

        Date sysTime = null, groupStart = null, groupEnd = null;
        try {
            sysTime = simpleDateFormat.parse(time);
            groupStart = simpleDateFormat.parse(beginTime);
            groupEnd = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return defaultGroupTime;
        }
        // Both comparisons are strict, so a time exactly at the start or end, before the start, or
        // after the end keeps the all-zero default.
        if (sysTime.before(groupEnd) && sysTime.after(groupStart)) {
            long between = (groupEnd.getTime() - sysTime.getTime()) / 1000;// 除以1000是为了转换成秒
            GroupTime beginGroupTime = new GroupTime();
            long day = between / (24 * 3600);
            long hour = between % (24 * 3600) / 3600;
            long minute = between % 3600 / 60;
            long second = between % 60;
            beginGroupTime.Day = day;
            beginGroupTime.Hours = hour;
            beginGroupTime.Minutes = minute;
            beginGroupTime.Seconds = second;
            beginGroupTime.timeType = 1;
            defaultGroupTime = beginGroupTime;
        } else if (sysTime.after(groupEnd)) {

        }
        return defaultGroupTime;
    }

    /**
     * Removes one second, borrowing from larger units: 0d 1h 0m 0s becomes 0h 59m 59s, and 1d 0h
     * 0m 0s becomes 0d 23h 59m 59s.
     */
    private void CountDown(GroupBuyProductBean groupBuyProductBean) {
        if (isOver(groupBuyProductBean)) {
            groupBuyBean.groupBuyProductList.remove(groupBuyProductBean);
            return;
        }
        if (groupBuyProductBean.second != 0) {
            groupBuyProductBean.second = groupBuyProductBean.second - 1;
        } else if (groupBuyProductBean.second == 0
                && groupBuyProductBean.minute != 0) {
            groupBuyProductBean.second = 59;
            groupBuyProductBean.minute = groupBuyProductBean.minute - 1;
        } else if (groupBuyProductBean.second == 0
                && groupBuyProductBean.minute == 0
                && groupBuyProductBean.hour != 0) {
            groupBuyProductBean.second = 59;
            groupBuyProductBean.minute = 59;
            groupBuyProductBean.hour = groupBuyProductBean.hour - 1;
        } else if (groupBuyProductBean.second == 0
                && groupBuyProductBean.minute == 0
                && groupBuyProductBean.hour == 0
                && groupBuyProductBean.day != 0) {
            groupBuyProductBean.second = 59;
            groupBuyProductBean.minute = 59;
            groupBuyProductBean.hour = 23;
            groupBuyProductBean.day = groupBuyProductBean.day - 1;

        }
    }

    /**
     * True only when all four units are zero.
     */
    private Boolean isOver(GroupBuyProductBean groupBuyProductBean) {
        if (groupBuyProductBean.day == 0 && groupBuyProductBean.hour == 0
                && groupBuyProductBean.minute == 0
                && groupBuyProductBean.second == 0)
            return true;
        else
            return false;
    }

    /**
     * Does nothing until page 1 has arrived. The dialog is built once and reused, so its rules
     * text comes from groupBuyBean at the first opening, with carriage returns stripped.
     */
    private void displayRuleDialog() {
        if (groupBuyBean == null) {
            return;
        }
        if (ruleDialog == null) {
            ruleDialog = new CustomDialog(this, R.style.dialog);
            View view = getLayoutInflater().inflate(
                    R.layout.group_buy_rule_dialog, null);
            TextView txtCloseDialog = (TextView) view
                    .findViewById(R.id.txtCloseDialog);
            txtCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.cancel();
                }
            });

            ruleDialog.setContentView(view);
            // 设置对话框标题
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTitle.setText("团购规则");
            TextView txtRule = (TextView) view.findViewById(R.id.txtRule);
            txtRule.setText(groupBuyBean.tuanRule.replace("\r", ""));
        }
        ruleDialog.show();
    }

}
