/*
 * Supplies a horizontal list whose length follows the given strings. Rows are inflated from
 * qing_dao_custom_home_horizontal_item, and filling them is left to each holder's setData, which
 * is an override of the project's BaseAdapter.BaseViewHolder.
 */
package com.alrinor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrinor.activity.R;

import java.util.ArrayList;

public class QingDaoCustomHomeHorizontalRecyclerAdapter extends BaseAdapter<QingDaoCustomHomeHorizontalRecyclerAdapter.QingDaoCustomHomeHorizontalViewHolder> {
    /**
     * Only the size of this list is read here; it sets the item count, and the strings themselves
     * are never used.
     */
    private ArrayList<String> data;

    public QingDaoCustomHomeHorizontalRecyclerAdapter(ArrayList<String> data) {
        super();
        this.data = data;
    }

    @Override
    public QingDaoCustomHomeHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 获取list项的布局引用对象，返回一个ViewHolder对象
        QingDaoCustomHomeHorizontalViewHolder myViewHolder = new QingDaoCustomHomeHorizontalViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.qing_dao_custom_home_horizontal_item, parent, false));

        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the product ImageView once per inflated row.
     */
    public class QingDaoCustomHomeHorizontalViewHolder extends BaseAdapter.BaseViewHolder {
        ImageView ivProduct;

        public QingDaoCustomHomeHorizontalViewHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.iv_product);
        }

        /**
         * Sets the same drawable background on every row, whatever its position.
         */
        @Override
        public void setData() {
            ivProduct.setBackgroundResource(R.drawable.test);
        }
    }

}
