/*
 * Lists the user's coupons page by page, ten per page with coupon type 1, and opens a usage rule
 * dialog from the rule button. processBiz reads the saved user id and requests page 1; each
 * response then passes through updateRefreshFlag, addNewInfoToList and setCouponInfo in that
 * order. The scroll listener asks for the next page when the end of the list is on screen and
 * refresh is true, clearing refresh first so no further page is requested until a response sets it
 * again. Page 1 replaces the data and builds a new adapter, while later pages append and notify
 * it.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.CouponListAdapter;
import com.alrinor.bean.CouponBean;
import com.alrinor.bean.CouponListBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity
{
    private RelativeLayout btnRule;
    private TextView textNoCoupon;
    private ListView listCoupon;

    /**
     * Footer row shown at the bottom of the list while more pages may load; inflated once and
     * reused.
     */
    private View loadView;
    // 数据
    private CouponListBean couponListBean = new CouponListBean();
    private ArrayList<CouponBean> couponList = new ArrayList<CouponBean>();
    private CouponListAdapter couponListAdapter;
    private String userId = "";
    private RelativeLayout relLogo;
    /**
     * True while more pages remain and no page request is pending.
     */
    private boolean refresh = false;
    /**
     * Page number last requested, as text; "1" selects the replace and new-adapter branches.
     */
    private String pageIndex = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.loadLayout();
        this.findViewById();
        // Listeners are attached before the first page request starts.
        this.setListener();
        this.processBiz();
    }

    @Override
    protected void loadLayout()
    {
        this.setContentView(R.layout.coupon);
    }

    @Override
    protected void findViewById()
    {
        btnRule = (RelativeLayout) findViewById(R.id.btnRule);
        textNoCoupon = (TextView) findViewById(R.id.textNoCoupon);
        listCoupon = (ListView) findViewById(R.id.listCoupon);
        loadView = this.getLayoutInflater().inflate(R.layout.loading, null);
        relLogo = (RelativeLayout) findViewById(R.id.relLogo);
    }

    /**
     * 显示规则Dialog
     */
    private void displayRuleDialog()
    {
        final CustomDialog ruleDialog = new CustomDialog(this, R.style.dialog);

        View view = this.getLayoutInflater().inflate(R.layout.second_kill_rule_dialog, null);
        TextView txtCloseDialog = (TextView) view.findViewById(R.id.txtCloseDialog);
        ruleDialog.setContentView(view);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText("优惠券使用规则说明");

        TextView txtRule = (TextView) view.findViewById(R.id.txtRule);
        String strRule = "";
        strRule += "(1)各合作商户的优惠券使用规则不同，请使用前详细阅读该优惠券使用说明；\n\n";
        strRule += "(2)各合作商户提供的优惠券类型不同，部分优惠券无需密码即可使用；\n\n";
        strRule += "(3)优惠券不可在VANCL网站使用；\n\n";
        strRule += "非VANCL优惠券如遇使用问题建议您直接与优惠券官方网站的服务中心联系，他们会及时核实解决。\n";
        txtRule.setText(strRule);
        // Adds 3 extra pixels between lines with the line height multiplier left at 1.
        txtRule.setLineSpacing(3f, 1.0f);

        txtCloseDialog.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ruleDialog.cancel();
            }
        });

        ruleDialog.show();
    }

    @Override
    protected void setListener()
    {
        btnRule.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 规则
                displayRuleDialog();
            }
        });

        listCoupon.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
                // 滚动到底部且还有下一页时加载下一页
                if (firstVisibleItem + visibleItemCount == totalItemCount && refresh)
                {
                    refresh = false;
                    // The next page follows the server's current page, so currentPage "2" requests
                    // page "3".
                    pageIndex = String.valueOf(Integer.parseInt(couponListBean.currentPage) + 1);
                    getCouponListInfo(pageIndex, "10", "1");
                }
            }
        });
    }

    /**
     * 更新是否显示加载更多
     * 
     * @param couponListBean
     */
    private void updateRefreshFlag(CouponListBean couponListBean)
    {
        // The footer is added only when the list has none, so repeated responses never stack
        // footers.
        if (listCoupon.getFooterViewsCount() == 0)
        {
            listCoupon.addFooterView(loadView);
        }

        // Pages are compared as strings; equal current and total page means the last page, so
        // scrolling stops loading.
        if (couponListBean.currentPage.equals(couponListBean.totalPages))
        {
            refresh = false;
        }
        else
        {
            refresh = true;
        }
    }

    /**
     * 增加新的数据
     */
    private void addNewInfoToList()
    {
        int length = couponListBean.couponsList.size();
        // Page 1 takes the response's list in place of the old data; later pages append, and an
        // empty page adds nothing.
        if ("1".equals(pageIndex))
        {
            couponList = couponListBean.couponsList;
        }
        else
        {
            if (length != 0)
            {
                couponList.addAll(couponListBean.couponsList);
            }

        }
    }

    /**
     * 显示数据
     */
    private void setCouponInfo()
    {
        int couponListSize = couponList.size();
        if (couponListSize > 0)
        {
            relLogo.setVisibility(View.GONE);
            listCoupon.setVisibility(View.VISIBLE);

            if ("1".equals(pageIndex))
            {
                // Page 1 builds a fresh adapter on this response's list; later pages only notify
                // it after addNewInfoToList has appended.
                couponListAdapter = new CouponListAdapter(this);
                couponListAdapter.setList(couponListBean.couponsList);
                listCoupon.setAdapter(couponListAdapter);
            }
            else
            {
                couponListAdapter.notifyDataSetChanged();
            }

            // Once no more pages remain, the loading footer is removed.
            if (!refresh)
            {
                if (listCoupon.getFooterViewsCount() != 0)
                {
                    listCoupon.removeFooterView(loadView);
                }
            }
        }
        else
        {
            // An empty first result hides the list and shows the no-coupon text instead.
            relLogo.setVisibility(View.GONE);
            textNoCoupon.setVisibility(View.VISIBLE);
            listCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * 获取优惠券数据
     * 
     * @param pageIndex
     * @param pageSize
     * @param couponType
     */
    private void getCouponListInfo(String pageIndex, String pageSize, String couponType)
    {
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.public_couponlist, userId,
                pageIndex, pageSize, couponType);
        requestBean.isSaveDataToSD = false;
        // Only page 1 shows the progress dialog; later pages use dialog mode 2 while the footer
        // indicates loading.
        if ("1".equals(pageIndex))
        {
            showProgressDialog();
        }
        else
        {
            requestBean.dialogProcessType = 2;
        }
        requestBean.pageName = this.getClass().getSimpleName();

        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
        {

            @Override
            public void processData(Object... params)
            {
                // A callback with null params changes nothing, and refresh stays false.
                if (params != null)
                {
                    couponListBean = (CouponListBean) params[0];
                    updateRefreshFlag(couponListBean);
                    addNewInfoToList();
                    setCouponInfo();
                }
            }
        });
    }

    @Override
    protected void processBiz()
    {
        // The user id saved in shared preferences is sent with every page request, empty if none
        // is stored.
        userId = ShareFileUtils.getString("userId", "");
        String pageSize = "10";
        String couponType = "1";

        getCouponListInfo(pageIndex, pageSize, couponType);
    }

    @Override
    public void refresh(Object... param)
    {

    }
}
