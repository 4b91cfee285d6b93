/*
 * Lets the user choose a payment method from the paynodeList passed in the Intent, then returns
 * that choice to the caller. setListener reads the extras, and processBiz builds one row per
 * entry, so onCreate must run them in that order. Each row goes into one of two groups and is
 * marked if its value equals the incoming submit_cashtype. Clicking a row moves the check mark,
 * then returns the value and name through setResult(RESULT_OK) and finishes. The tag on mGridview
 * holds the check image currently shown, for rows in both groups.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.custom.CustomLineView;
import com.alrinor.utils.LogAlrinorUtil;

import java.util.ArrayList;

/**
 * 选择付款方式页面
 */
public class SelectOnPayActivity extends BaseActivity {
    private LinearLayout mHuoDaoGridview;
    private LinearLayout mGridview;
    private ArrayList<PaynodeBean> paynodeList = null;
    /**
     * The current selection's value. It starts as the incoming extra and is replaced by the
     * clicked row's value before it is returned.
     */
    private String submit_cashtype = "";
    private String submit_cashtype_name = "";
    private Button btnSure;
    private LinearLayout llSelectOnpayView;
    private LinearLayout llSelectHuodaoPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        loadLayout();

        // 控件获取
        findViewById();

        setListener();

        processBiz();

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.select_onpay_layout);

    }

    @Override
    protected void findViewById() {
        mGridview = (LinearLayout) findViewById(R.id.select_onpay_view);
        mHuoDaoGridview = (LinearLayout) findViewById(R.id.select_huodao_pay_view);
        llSelectOnpayView = (LinearLayout) findViewById(R.id.ll_select_onpay_view);
        llSelectHuodaoPayView = (LinearLayout) findViewById(R.id.ll_select_huodao_pay_view);
        btnSure = (Button) findViewById(R.id.bt_sure);
    }

    @Override
    protected void setListener() {
        Intent intent = getIntent();
        // The extras are read here rather than in processBiz, and processBiz relies on paynodeList
        // being set by this time.
        paynodeList = (ArrayList) intent
                .getSerializableExtra("paynodeList");
        submit_cashtype = intent.getStringExtra("submit_cashtype");
        LogAlrinorUtil.e("paynodeList==" + paynodeList.toString());

    }

    @Override
    protected void processBiz() {


        // A null or empty list adds no rows, and the screen offers nothing to pick.
        if (paynodeList != null && paynodeList.size() > 0) {
            int paynodeSize = paynodeList.size();
            for (int i = 0; i < paynodeSize; i++) {
                final PaynodeBean paynodeBean = paynodeList.get(i);
                View itemView = View.inflate(
                        this,
                        R.layout.pay_type_item, null);
                final TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
                final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
                final CustomLineView customLineView = (CustomLineView) itemView
                        .findViewById(R.id.customLineView);
                ImageView ivOnpayTypeIcon = (ImageView) itemView
                        .findViewById(R.id.iv_onpay_type_icon);

                // Only the values "6", "3" and "7" get an icon and go into the first group. Any
                // other value is placed in the second group without an icon, and each group is
                // shown only once it gets a row.
                if (paynodeBean.value.equals("6")) {
                    ivOnpayTypeIcon.setBackgroundResource(R.drawable.weixin_icon);
                    ivOnpayTypeIcon.setVisibility(View.VISIBLE);
                    llSelectOnpayView.setVisibility(View.VISIBLE);
                    mGridview.addView(itemView);

                } else if (paynodeBean.value.equals("3")) {
                    ivOnpayTypeIcon.setBackgroundResource(R.drawable.alipay_icon);
                    ivOnpayTypeIcon.setVisibility(View.VISIBLE);
                    llSelectOnpayView.setVisibility(View.VISIBLE);
                    mGridview.addView(itemView);
                } else if (paynodeBean.value.equals("7")) {
                    ivOnpayTypeIcon.setBackgroundResource(R.drawable.yiwangtong_icon);
                    ivOnpayTypeIcon.setVisibility(View.VISIBLE);
                    llSelectOnpayView.setVisibility(View.VISIBLE);
                    mGridview.addView(itemView);
                } else {

                    llSelectHuodaoPayView.setVisibility(View.VISIBLE);
                    ivOnpayTypeIcon.setVisibility(View.GONE);
                    mHuoDaoGridview.addView(itemView);
                }


                // The divider is hidden only for the last entry of the whole list, whichever group
                // that entry lands in.
                if ((paynodeSize - 1) == i) {
                    customLineView.setVisibility(View.GONE);
                } else {
                    customLineView.setVisibility(View.VISIBLE);
                }
                txtPayTypeValue.setText(paynodeList.get(i).name);

                // With no incoming cashtype, no row starts marked and the tag stays unset until
                // the first click.
                if (submit_cashtype != null && paynodeList.get(i).value.equals(submit_cashtype)) {
                    imgSelected.setVisibility(View.VISIBLE);
                    mGridview.setTag(imgSelected);
                } else {
                    imgSelected.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag is shared by both groups, so the earlier mark is cleared even
                        // when it sits in the other group.
                        Object currentView = mGridview.getTag();
                        if (currentView != null) {
                            ((View) currentView).setVisibility(View.GONE);
                        }
                        imgSelected.setVisibility(View.VISIBLE);
                        mGridview.setTag(imgSelected);


                        submit_cashtype = paynodeBean.value;
                        submit_cashtype_name = paynodeBean.name;

                        Intent intent = new Intent();
                        intent.putExtra("submit_cashtype_name", submit_cashtype_name);
                        intent.putExtra("submit_cashtype", submit_cashtype);
                        // Both the value and its display name go back to the caller, and the
                        // screen closes at once.
                        setResult(RESULT_OK,intent);
                        finish();

                    }
                });
            }


        }

    }

    @Override
    public void refresh(Object... param) {

    }
}
