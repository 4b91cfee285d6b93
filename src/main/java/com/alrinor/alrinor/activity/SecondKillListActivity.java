/*
 * Shows a list of flash-sale items, each with a live countdown. loadNetData requests the list, and
 * its callback stores the bean and data type, then calls processInit, which calls processKill.
 * processKill flattens the grouped response into secondKillItemList, computes each item's
 * remaining day/hour/minute/second through getSecondKillTime, builds matching title flags,
 * attaches the adapter and starts runTime. runTime ticks once a second on timeDownHandler: it
 * decrements live items, drops finished ones, and posts message 2 to redraw or message 1 to show
 * the logo once none remain. The adapter holds the same list objects, which are changed in place,
 * so it sees every change.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.SecondKillListAdapter;
import com.alrinor.bean.SecondKillBean;
import com.alrinor.bean.SecondKillItemBean;
import com.alrinor.bean.SecondKillListBean;
import com.alrinor.bean.SecondKillTitleBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SecondKillListActivity extends BaseActivity {

    private ListView listPanicList;
    private TextView textTitle;
    private RelativeLayout relLogo;
    private RelativeLayout btnRule;

    /**
     * Taken from the callback's second parameter; only the value "net" closes the progress dialog
     * and can lead to the empty-list screen in processInit.
     */
    private String dataType = "";
    private Handler mHandler;
    private SecondKillBean secondKillBean;
    /**
     * One entry per product across all groups. The adapter and the item-click handler both hold
     * this same instance, so it is cleared and refilled rather than replaced, and a ListView
     * position indexes straight into it.
     */
    private ArrayList<SecondKillItemBean> secondKillItemList = new ArrayList<SecondKillItemBean>();
    private SecondKillListAdapter secondKillListAdapter;
    /**
     * Holds one title bean for each entry of secondKillItemList, at the same index; runTime
     * refills it in place after a removal so both lists keep the same length.
     */
    private ArrayList<SecondKillTitleBean> displayTitleList;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Server time minus device time in milliseconds, set in processKill and handed to the adapter;
     * it is positive when the server clock is ahead of the device.
     */
    public static long diffTime;
    private CustomDialog ruleDialog;

    /**
     * Created by the activity on the main thread, so these messages and runTime, which is posted
     * here, all run there; message 1 swaps the list for the logo, and message 2 redraws the rows.
     */
    private Handler timeDownHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    listPanicList.setVisibility(View.GONE);
                    relLogo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    secondKillListAdapter.notifyDataSetChanged();
                    break;

            }

        }
    };
    /**
     * Number of items still counting down, set by processKill once the list is built; runTime uses
     * it as its loop bound and lowers it by one for each item it removes.
     */
    private Integer length;

    private Runnable runTime = new Runnable() {

        public void run() {

            // Each pass is one second of elapsed time: live items lose one second, and items
            // already at zero are taken out.
            for (int i = 0; i < length; i++) {
                SecondKillItemBean secondKillItemBean = secondKillItemList.get(i);
                if (!isOver(secondKillItemBean)) {
                    countDown(secondKillItemBean);
                } else {
                    // Removing an item shifts the ones after it, and the header flags depend on
                    // each neighbour's time window, so the title list is rebuilt from the shorter
                    // list.
                    secondKillItemList.remove(secondKillItemBean);
                    displayTitleList.clear();
                    displayTitleList.addAll(getDisplayTitleLists(secondKillItemList));
                    synchronized (length) {//注意线程安全的问题
                        length = length - 1;
                        // Message 1 is sent only when the last remaining item has been removed.
                        if (length == 0) {
                            timeDownHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
            // A single redraw per tick, sent after all items have been updated.
            timeDownHandler.sendEmptyMessage(2);
            // Reposts itself every 1000 ms; resetKillData and onDestroy remove it, so the
            // loop keeps going until a reload or the screen is destroyed.
            timeDownHandler.postDelayed(runTime, 1000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }

    @Override
    protected void findViewById() {
        listPanicList = (ListView) findViewById(R.id.listPanicList);
        textTitle = (TextView) findViewById(R.id.textTitle);
        relLogo = (RelativeLayout) findViewById(R.id.relLogo);
        btnRule = (RelativeLayout) findViewById(R.id.btnRule);

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.second_kill_list);

    }

    @Override
    protected void processBiz() {
        String title = getIntent().getStringExtra("title");
        if (title != null && !"".equals(title)) {
            textTitle.setText(title);
        }

        loadNetData();

    }

    public void loadNetData() {
        // Cleared here so onResume reloads only if something sets the flag again after this
        // request.
        Constant.isRefreshSecondKillList = false;
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.activity_seckill_list);
        // Auto-close is turned off, so processInit closes the dialog itself, and only for a "net"
        // result.
        requestBean.isAutoCloseDialog = false;
        requestBean.isSaveDataToSD = false;
        requestBean.pageName = "SecondKillListActivity";
        this.requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                // The callback passes the bean at index 0 and the data type string at index 1.
                dataType = (String) params[1];
                secondKillBean = (SecondKillBean) params[0];
                processInit();
                yLog.i("测试秒杀:=", String.valueOf(params[0]));
            }
        });
    }

    @Override
    protected void setListener() {
        btnRule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                displayRuleDialog();
            }
        });
        listPanicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Posting defers the work to the main-thread handler created in onCreate; position
                // indexes secondKillItemList, the list the adapter was built on.
                mHandler.post(new Runnable() {
                    public void run() {

                        Intent intent = new Intent();
                        // killId comes from the item's parent group id, and productCode comes from
                        // the item's own id (see resetKillData).
                        intent.putExtra("killId", secondKillItemList.get(position).killId);
                        intent.putExtra("productCode", secondKillItemList.get(position).id);
                        intent.putExtra("productType", 4);

                        HashMap<String, String> paraMap = new HashMap<String, String>();
                        paraMap.put("killId", yUtils.getEmptyString(secondKillItemList.get(position).killId));
                        paraMap.put("productId", yUtils.getEmptyString(secondKillItemList.get(position).id));
                        MobclickAgent.onEvent(SecondKillListActivity.this, "Click_SeckillList_SecondKill", paraMap);

                        startActivity(intent, "ProductDetailActivity", true);
                    }
                });
            }
        });

    }


    @Override
    public void refresh(Object... param) {
        // Before the first successful load there is no adapter, so the call does nothing.
        if (secondKillListAdapter != null) {
            secondKillListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * processKill runs only for a non-null bean; the empty-list check treats a null bean as
     * empty when dataType is "net".
     */
    private void processInit() {
        if (secondKillBean != null) {
            processKill();
        }
        if (dataType.equals("net")) {
            super.closeProgressDialog();
        }
        if (dataType.equals("net") && (secondKillBean == null || secondKillBean.secondKillList == null || secondKillBean.secondKillList.size() == 0)) {
            Intent intent = new Intent();
            intent.putExtra("no", 0);
            startActivity(intent, "PanicBuyListBizErrorActivity", true);
        }
    }

    private void processKill() {

        // With an empty sysTime or a parse failure nothing is rebuilt, and the list, adapter and
        // timer stay as they were.
        if (secondKillBean.sysTime != null && secondKillBean.sysTime.length() > 0) {

            try {
                // Example: the server reports a time that is 3 seconds ahead of the device clock,
                // which gives 3000.
                diffTime = (simpleDateFormat.parse(secondKillBean.sysTime)).getTime() - new Date().getTime();

                // resetKillData first removes any pending runTime, so a reload never leaves two
                // tick loops running.
                resetKillData(secondKillBean.secondKillList);

                displayTitleList = getDisplayTitleLists(secondKillItemList);

                secondKillListAdapter = new SecondKillListAdapter(this, secondKillItemList, displayTitleList, diffTime);
                listPanicList.setAdapter(secondKillListAdapter);

                // Set only after the list is rebuilt, because runTime's loop bound must match the
                // new size.
                length = secondKillItemList.size();

                // A delay of 0 makes the first tick run as soon as the main thread is free;
                // runTime reposts itself after that.
                timeDownHandler.postDelayed(runTime, 0);

                relLogo.setVisibility(View.GONE);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds one title bean per item, at the same index. isTitleDisplayed is true only when an
     * item's start/end pair differs from the item before it, so each run of items sharing a time
     * window shows one header.
     */
    private ArrayList<SecondKillTitleBean> getDisplayTitleLists(ArrayList<SecondKillItemBean> secondKillList) {
        String tmpStartTime = "";
        String tmpEndTime = "";
        ArrayList<SecondKillTitleBean> displayTitleList = new ArrayList<SecondKillTitleBean>();
        int size = secondKillList.size();
        for (int i = 0; i < size; i++) {
            SecondKillTitleBean titleBean;
            Boolean blnInStartTime = false;
            Boolean blnOutEndTime = false;
            SecondKillItemBean tempBean = secondKillList.get(i);
            String startTime = tempBean.startTime;
            String endTime = tempBean.endTime;
            titleBean = new SecondKillTitleBean();
            titleBean.isStarted = yUtils.isBetweenTime(tempBean.sysTime, tempBean.startTime, tempBean.endTime);//判断是否开始
            // Example: the windows A, A, B, A give the flags true, false, true, true, because only
            // the item directly before is compared.
            if (!startTime.equals(tmpStartTime) || !endTime.equals(tmpEndTime)) {
                titleBean.isTitleDisplayed = true;
                tmpStartTime = startTime;
                tmpEndTime = endTime;
            }
            displayTitleList.add(titleBean);
        }
        return displayTitleList;
    }

    /**
     * Flattens each group into one item per product. Every item copies its group's start, end and
     * system times and takes the group id as killId, while product fields come from the child.
     */
    private void resetKillData(ArrayList<SecondKillListBean> secondKillListItemList) {
        // 删除handler
        timeDownHandler.removeCallbacks(runTime);
        // 清空ListView信息
        secondKillItemList.clear();

        // A null group list is treated as empty, which leaves secondKillItemList empty.
        int lengthGroup = secondKillListItemList == null ? 0 : secondKillListItemList.size();
        for (int i = 0; i < lengthGroup; i++) {
            SecondKillListBean tempSecondKillListBean = secondKillListItemList.get(i);
            int lengthChild = tempSecondKillListBean.secondKillItemList.size();
            for (int j = 0; j < lengthChild; j++) {
                SecondKillItemBean tempSecondKillItemBean = tempSecondKillListBean.secondKillItemList.get(j);
                SecondKillItemBean secondKillItemBean = new SecondKillItemBean();

                secondKillItemBean.startTime = tempSecondKillListBean.startTime;
                secondKillItemBean.endTime = tempSecondKillListBean.endTime;
                secondKillItemBean.sysTime = tempSecondKillListBean.sysTime;
                secondKillItemBean.killId = tempSecondKillListBean.id;

                secondKillItemBean.id = tempSecondKillItemBean.id;
                secondKillItemBean.name = tempSecondKillItemBean.name;
                secondKillItemBean.storage = tempSecondKillItemBean.storage;
                secondKillItemBean.killPrice = tempSecondKillItemBean.killPrice;
                secondKillItemBean.price = tempSecondKillItemBean.price;
                secondKillItemBean.imagePath = tempSecondKillItemBean.imagePath;
                secondKillItemBean.imageName = tempSecondKillItemBean.imageName;

                // The remaining time is worked out once here from the server time; after that,
                // countDown decrements it locally each second.
                SecondKillTime secondKillTime = getSecondKillTime(secondKillItemBean.sysTime, secondKillItemBean.startTime, secondKillItemBean.endTime);

                secondKillItemBean.day = secondKillTime.Day;
                secondKillItemBean.minute = secondKillTime.Minutes;
                secondKillItemBean.hour = secondKillTime.Hours;
                secondKillItemBean.second = secondKillTime.Seconds;
                secondKillItemBean.timeType = secondKillTime.timeType;
                secondKillItemList.add(secondKillItemBean);
            }
        }
    }

    /**
     * 需要刷新时重新加载列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.isRefreshSecondKillList) {
            loadNetData();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the once-a-second repost, so no further ticks run after the screen is destroyed.
        timeDownHandler.removeCallbacks(runTime);
        super.onDestroy();
    }

    private void displayRuleDialog() {
        if (secondKillBean == null || secondKillBean.rule == null) {
            return;
        }
        // The dialog is built and filled only on the first call; later calls show the same
        // instance again.
        if (ruleDialog == null) {
            ruleDialog = new CustomDialog(this, R.style.dialog);
            View view = getLayoutInflater().inflate(R.layout.second_kill_rule_dialog, null);

            TextView txtCloseDialog = (TextView) view.findViewById(R.id.txtCloseDialog);
            txtCloseDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ruleDialog.cancel();

                }
            });

            ruleDialog.setContentView(view);

            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTitle.setText("秒杀规则");

            TextView txtRule = (TextView) view.findViewById(R.id.txtRule);
            // Carriage returns are removed, so text using CRLF line breaks shows only the line
            // feeds.
            txtRule.setText(secondKillBean.rule.replaceAll("\r", ""));

        }
        ruleDialog.show();
    }

    /**
     * Splits the time from now until the end time into days, hours, minutes and seconds, and sets
     * timeType by where the time falls against the start and end times.
     */
    private SecondKillTime getSecondKillTime(String time, String beginTime, String endTime) {
        SecondKillTime beginSecondKillTime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A 14-digit compact time is split 4-2-2-2-2-2 into the "yyyy-MM-dd HH:mm:ss" form, so it
        // parses with the same format as the start and end times.
        if (time.length() == 14) {
            time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
                    + time.substring(6, 8) + " " + time.substring(8, 10) + ":"
                    + time.substring(10, 12) + ":" + time.substring(12, time.length());
        }

        Date sysTime = null;
        Date secondStart = null;
        Date secondEnd = null;
        try {
            sysTime = simpleDateFormat.parse(time);
            secondStart = simpleDateFormat.parse(beginTime);
            secondEnd = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        beginSecondKillTime = new SecondKillTime();

        // Both the running case and the not-started case count down to the end time. Example: with
        // a time of 10:00:00 and an end of 11:30:05 on the same day, between = 5405 s, which gives
        // 0 days, 1 hour, 30 minutes and 5 seconds.
        if (sysTime.before(secondEnd) && sysTime.after(secondStart) || sysTime.before(secondStart)) {
            // Example of the split that follows: 90061 s gives day 1, hour 1, minute 1, second 1.
            long between = (secondEnd.getTime() - sysTime.getTime()) / 1000;//除以1000是为了转换成秒

            long day = between / (24 * 3600);
            long hour = between % (24 * 3600) / 3600;
            long minute = between % 3600 / 60;
            long second = between % 60;

            beginSecondKillTime.Day = day;
            beginSecondKillTime.Hours = hour;
            beginSecondKillTime.Minutes = minute;
            beginSecondKillTime.Seconds = second;

            if (sysTime.before(secondEnd) && sysTime.after(secondStart)) {
                //正在进行
                beginSecondKillTime.timeType = 1;

            } else if (sysTime.before(secondStart)) {
                //还没开始
                beginSecondKillTime.timeType = 0;
            }

        } else if (sysTime.after(secondEnd)) {
            //已结束
            beginSecondKillTime.timeType = 3;

        }

        return beginSecondKillTime;
    }

    /**
     * True only when all four remaining-time fields are zero.
     */
    private Boolean isOver(SecondKillItemBean secondKillItemBean) {
        if (secondKillItemBean.day == 0 && secondKillItemBean.hour == 0 && secondKillItemBean.minute == 0 && secondKillItemBean.second == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes one second off with borrowing. Example: 0 d 1 h 0 m 0 s becomes 0 d 0 h 59 m 59 s, and
     * 1 d 0 h 0 m 0 s becomes 0 d 23 h 59 m 59 s.
     */
    private void countDown(SecondKillItemBean secondKillItemBean) {
        if (!isOver(secondKillItemBean)) {
            if (secondKillItemBean.second != 0) {
                secondKillItemBean.second -= 1;
            } else if (secondKillItemBean.second == 0 && secondKillItemBean.minute != 0) {
                secondKillItemBean.second = 59;
                secondKillItemBean.minute -= 1;
            } else if (secondKillItemBean.second == 0 && secondKillItemBean.minute == 0 && secondKillItemBean.hour != 0) {
                secondKillItemBean.second = 59;
                secondKillItemBean.minute = 59;
                secondKillItemBean.hour -= 1;
            } else if (secondKillItemBean.second == 0 && secondKillItemBean.minute == 0 && secondKillItemBean.hour == 0 && secondKillItemBean.day != 0) {
                secondKillItemBean.second = 59;
                secondKillItemBean.minute = 59;
                secondKillItemBean.hour = 23;
                secondKillItemBean.day -= 1;
            }
        }
    }

    /**
     * Carries the result of getSecondKillTime into resetKillData, which copies it onto each item.
     */
    public static class SecondKillTime {
        long Day;
        long Hours;
        long Minutes;
        long Seconds;
        int timeType;//0:还没开始，1：进行中，3:已结束
    }
}
