/*
 * Requests the user's gift card data once on creation and shows it: a non-empty title from the
 * response replaces the header text, and the card list fills the ListView through CouponAdapter.
 * Each card row shows its title and its content, with every "&#&"-separated part on its own line.
 * A missing response leaves the screen unchanged.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.MyCouponCardBean;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.StringUtile;

import java.util.ArrayList;

/**
 * 礼品卡
 */
public class CouponCardActivity extends BaseActivity implements View.OnClickListener
{
    private TextView top_title;// 标题
    private ListView listCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }

    @Override
    protected void loadLayout()
    {
        setContentView(R.layout.coupon_card);
    }

    @Override
    protected void findViewById()
    {
        // 礼品卡列表
        listCoupon = (ListView) findViewById(R.id.listCoupon);
        // 标题
        top_title = (TextView) findViewById(R.id.top_title);
    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void processBiz()
    {
        // 礼品卡数据
        getGiftCardData();
    }

    @Override
    public void refresh(Object... param)
    {

    }

    /** 请求礼品卡数据 **/
    private void getGiftCardData()
    {
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.personal_action_mycoupon);
        requestBean.pageName = "GiftCardActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
        {
            @Override
            public void processData(Object... params)
            {
                // Falls back to null when the callback brings no arguments, and setGiftCardData
                // then skips all updates.
                MyCouponCardBean myCouponCardBean = (params != null && params.length > 0) ? (MyCouponCardBean) params[0] : null;
                setGiftCardData(myCouponCardBean);// 初始化获取数据
            }
        });
    }

    /**
     * 数据接收
     */
    private void setGiftCardData(MyCouponCardBean myCouponCardBean)
    {
        if (myCouponCardBean != null)
        {
            // 标题
            if (!StringUtile.isNullOrEmpty(myCouponCardBean.success_response.myCouponTitle))
            {
                top_title.setText(myCouponCardBean.success_response.myCouponTitle);
            }
            // 礼品卡list
            if (myCouponCardBean.success_response.myCouponList != null)
            {
                ArrayList<MyCouponCardBean.CouponCardMode> myCouponList = myCouponCardBean.success_response.myCouponList;
                // A new adapter is built on every call, wrapping the response's card list.
                listCoupon.setAdapter(new CouponAdapter(myCouponList));
            }
        }
    }

    /**
     * id 缓存
     */
    class ViewHolder
    {
        // 标题
        TextView textCouponTitle;
        // 内容
        TextView textCouponContent;
    }

    // 适配器
    class CouponAdapter extends BaseAdapter
    {

        private ArrayList<MyCouponCardBean.CouponCardMode> myCouponList;
        /**
         * Holder of the row being bound, reassigned on each getView call.
         */
        private ViewHolder viewHolder;

        public CouponAdapter(ArrayList<MyCouponCardBean.CouponCardMode> myCouponList)
        {
            this.myCouponList = myCouponList;
        }

        @Override
        public int getCount()
        {
            return myCouponList.size();
        }

        @Override
        public MyCouponCardBean.CouponCardMode getItem(int position)
        {
            return myCouponList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows reuse the holder stored in their tag instead of looking up the text
            // views again.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.coupon_card_item,
                        null);
                // 标题
                viewHolder.textCouponTitle = (TextView) convertView
                        .findViewById(R.id.textCouponTitle);
                // 内容
                viewHolder.textCouponContent = (TextView) convertView
                        .findViewById(R.id.textCouponContent);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textCouponTitle.setText(getItem(position).title);

            // This calls the adapter's own getString, which turns the separated content into
            // lines.
            viewHolder.textCouponContent.setText(getString(getItem(position).content));

            return convertView;
        }

        // 将 "&#&" 分隔的内容转成逐行显示
        public String getString(String content)
        {
            // For example "a&#&b" becomes "a\r\nb\r\n"; every part, the last included, ends with a
            // line break.
            String[] split = content.split("&#&");
            String cString = "";
            for (String string : split)
            {
                cString += string + "\r\n";
            }
            return cString;
        }

    }

}
