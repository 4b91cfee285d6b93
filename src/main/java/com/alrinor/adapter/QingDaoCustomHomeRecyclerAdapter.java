/*
 * Feeds a RecyclerView with one header row followed by one item row per entry of dataImageView. At
 * position 0, onCreateViewHolder inflates a BeastViewPager, gives it a QingDaoCustomAdapter built
 * from dataView and keeps it in the viewPager field. Every other position inflates a vertical
 * item. Its holder binds the image at position minus one and a horizontal RecyclerView over the
 * shared data list. getItemCount, getItemViewType and setData all depend on this one-row header
 * offset.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrinor.activity.R;
import com.alrinor.custom.BeastViewPager;

import java.util.ArrayList;

public class QingDaoCustomHomeRecyclerAdapter extends BaseAdapter<QingDaoCustomHomeRecyclerAdapter.QingDaoCustomHomeViewHolder> {
    public static final int VIEW_ITEM = 0;
    public static final int VIEW_HEADER = 1;
    /**
     * Strings handed to the nested horizontal adapter of every item row; each row gets the same
     * list.
     */
    private ArrayList<String> data;
    /**
     * Drawable resource ids, one per item row; its size fixes how many item rows follow the
     * header.
     */
    private ArrayList<Integer> dataImageView;
    /**
     * Views passed to the header pager's adapter.
     */
    private ArrayList<View> dataView;
    private Context context;
    /**
     * Holds the most recently inflated header pager; it is reassigned each time a header holder is
     * created.
     */
    private BeastViewPager viewPager;

    public QingDaoCustomHomeRecyclerAdapter(Context context, ArrayList<String> data, ArrayList<View> dataView, ArrayList<Integer> dataImageView) {
        this.context = context;
        this.data = data;
        this.dataView = dataView;
        this.dataImageView = dataImageView;
    }


    @Override
    public QingDaoCustomHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QingDaoCustomHomeViewHolder holder = null;
        if (viewType == VIEW_HEADER) {
            // Inflated with attachToRoot false so that the RecyclerView attaches the view itself.
            viewPager = (BeastViewPager) LayoutInflater.from(parent.getContext()).inflate(R.layout.head_viewpager, parent, false);
            viewPager.setAdapter(new QingDaoCustomAdapter(dataView, parent.getContext()));
            holder = new QingDaoCustomHomeViewHolder(viewPager, viewType);
        } else {
            holder = new QingDaoCustomHomeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.qing_dao_custom_home_vertical_item, parent, false), viewType);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header: three image ids give four rows, the header at 0 and items
        // at 1 to 3, and an empty list still shows the header.
        return dataImageView.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEADER;
        } else {
            return VIEW_ITEM;
        }
    }

    public class QingDaoCustomHomeViewHolder extends BaseViewHolder {
        ImageView ivSceneProduct;
        RecyclerView hrecyclerview;

        public QingDaoCustomHomeViewHolder(View itemView, int viewType) {
            super(itemView);
            // Header holders wrap the pager directly, so the item views are looked up only for
            // item rows and stay null in a header holder.
            if (viewType != VIEW_HEADER) {
                ivSceneProduct = ((ImageView) itemView.findViewById(R.id.iv_scene_product));
                hrecyclerview = ((RecyclerView) itemView.findViewById(R.id.hrecyclerview));
            }

        }


        @Override
        public void setData() {
            // Position 0 is the header and has no item views to bind; for position 2 the image
            // comes from dataImageView index 1.
            if (getAdapterPosition() != 0) {
                ivSceneProduct.setBackgroundResource(dataImageView.get(getAdapterPosition() - 1));
                // A new layout manager and nested adapter are created on every bind, replacing
                // whatever a recycled row carried.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hrecyclerview.setLayoutManager(linearLayoutManager);
                hrecyclerview.setAdapter(new QingDaoCustomHomeHorizontalRecyclerAdapter(data));
            }
        }
    }
}
