/*
 * Feeds a list of ElecInvoiceInfoBean records into a list view, with one row per electronic
 * invoice. getView inflates item_elecinvoice only when no row is recycled and caches its three
 * TextViews in a HoldView tag. It then writes a numbered label, the invoice code with a fixed
 * prefix, and the invoice URL text.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ElecInvoiceInfoBean;

import java.util.ArrayList;

public class ElecInvoiceAdapter extends BaseAdapter {
    private ArrayList<ElecInvoiceInfoBean> elecInvoiceList;
    private LayoutInflater mInflater;
    private Context mContext;

    public ElecInvoiceAdapter(ArrayList<ElecInvoiceInfoBean> elecInvoiceList, Context mContext) {
        this.elecInvoiceList = elecInvoiceList;
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return elecInvoiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return elecInvoiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HoldView hodlerView;
        // Inflate and cache the views only for a new row; a recycled row supplies its holder
        // through the tag.
        if (convertView == null) {
            hodlerView = new HoldView();
            convertView = mInflater.inflate(R.layout.item_elecinvoice, parent, false);

            hodlerView.invoiceNum = (TextView) convertView.findViewById(R.id.invoiceNumTV);
            hodlerView.invoiceCode = (TextView) convertView.findViewById(R.id.invoiceCodeTV);
            hodlerView.invoiceUrl = (TextView) convertView.findViewById(R.id.invoiceUrlTV);

            convertView.setTag(hodlerView);
        } else {
            hodlerView = (HoldView) convertView.getTag();
        }
        // The label is 1-based; position 0 shows "订单发票1" and position 2 shows "订单发票3".
        hodlerView.invoiceNum.setText("订单发票" + (position + 1));
        // The code is prefixed with a fixed label; the URL is shown as plain text with nothing
        // added.
        hodlerView.invoiceCode.setText("发票代码：" + elecInvoiceList.get(position).invoiceCode);
        hodlerView.invoiceUrl.setText(elecInvoiceList.get(position).invoiceUrl);


        return convertView;
    }

    /**
     * Cached TextViews of one invoice row, stored as the row's tag.
     */
    class HoldView {
        TextView invoiceNum;
        TextView invoiceCode;
        TextView invoiceUrl;
    }
}
