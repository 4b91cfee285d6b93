/*
 * Shows the user's favorited products in a list, with name, price, favorited time and a thumbnail
 * for each. It also shows a lower-price notice when the price at favoriting time is above the
 * current price. getView reuses rows through a ViewHolder tag, loads thumbnails through the shared
 * yLogicProcess, and picks a rounded-corner background from the row's place in the list. The list
 * given to the constructor is passed to ArrayAdapter and kept as a field; count and items are read
 * from the field.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class FavoriteAdapter extends ArrayAdapter<FavoriteItemBean> {
    /**
     * The constructor casts the given Context to Activity, so a non-Activity context throws
     * ClassCastException; the inflater and the image loader both rely on it.
     */
    private Activity context;
    private ArrayList<FavoriteItemBean> favoriteItemList;
    private yLogicProcess logicProcess;

    class ViewHolder {
        ImageView imgProductIcon;
        TextView txtProductName;
        TextView txtProductPrice;
        TextView txtLowerPrice;
        TextView txtTime;
    }

    public FavoriteAdapter(Context context, ArrayList<FavoriteItemBean> favoriteItemList) {
        // The same list goes to ArrayAdapter, but getCount and getItem below read the field
        // directly.
        super(context, R.layout.favorite_item, favoriteItemList);
        this.context = (Activity) context;
        this.favoriteItemList = favoriteItemList;

        logicProcess = yLogicProcess.getInstanceofLogic();
    }

    @Override
    public int getCount() {
        return favoriteItemList.size();
    }

    @Override
    public FavoriteItemBean getItem(int position) {
        return favoriteItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.favorite_item, parent, false);
            // Setting the tag before filling the holder works because the tag holds the same
            // object that is filled next.
            convertView.setTag(viewHolder);

            viewHolder.imgProductIcon = (ImageView) convertView.findViewById(R.id.imgProductIcon);
            viewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
            viewHolder.txtProductPrice = (TextView) convertView.findViewById(R.id.txtProductPrice);
            viewHolder.txtLowerPrice = (TextView) convertView.findViewById(R.id.txtLowerPrice);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FavoriteItemBean favoriteItemBean = favoriteItemList.get(position);
        // The icon drawable is set first, then replaced when the image load through setImageView
        // below applies.
        viewHolder.imgProductIcon.setImageResource(R.drawable.icon);
        viewHolder.txtProductName.setText(favoriteItemBean.name);
        viewHolder.txtProductPrice.setText("售价:￥" + favoriteItemBean.price);

        // prices are strings, compared as doubles
        favoriteItemBean.isShowLowerInform =
                Double.parseDouble(favoriteItemBean.thenPrice) > Double.parseDouble(favoriteItemBean.price);
        // The result is written back into the bean, e.g. thenPrice "99.0" and price "79.5" gives
        // true and shows the notice. A non-numeric price throws NumberFormatException, and a null
        // one throws NullPointerException.
        if (favoriteItemBean.isShowLowerInform) {
            viewHolder.txtLowerPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtLowerPrice.setVisibility(View.GONE);
        }

        viewHolder.txtTime.setText("收藏时间：" + favoriteItemBean.createTime);

        // 设置图片
        int iWidth = (int) (70 * BaseActivity.displayMetrics.density);
        // The context must also be a BaseActivity; at density 2.0 the width text becomes
        // "140/q80/".
        logicProcess.setImageView((BaseActivity) context, viewHolder.imgProductIcon, favoriteItemBean.imagePath,
                favoriteItemBean.imageName, R.drawable.default_70x70, iWidth + "/q80/", true);

        // Get size of list
        int listSize = favoriteItemList.size();
        // The background depends on where the row sits. A single row gets all corners rounded.
        // With 3 rows, position 0 gets the up selector, position 1 the mid selector, and position
        // 2 the bottom selector.
        if (listSize == 1) {
            convertView.setBackgroundResource(R.anim.listitem_all_corner_selector);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.anim.listitem_up_selector);
        } else if (position == listSize - 1) {
            convertView.setBackgroundResource(R.anim.listitem_bottom_selector);
        } else {
            convertView.setBackgroundResource(R.anim.listitem_mid_selector);
        }

        return convertView;
    }
}
