/*
 * Lists bought products that still await a review. Rows show the product image, the name and a
 * purchase-date line. getView inflates each row once and keeps its child views in a ViewHolder
 * stored as the tag. It refills every field on each call, so recycled rows show the current
 * product.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.BoughtProductInfoBean;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * 我的评价：未评价的已购商品
 */
public class MyCommentNotAdapter extends android.widget.BaseAdapter {

	private ArrayList<BoughtProductInfoBean> list;
	private LayoutInflater inflater;

	public MyCommentNotAdapter(Context context, ArrayList<BoughtProductInfoBean> list) {
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for new rows; recycled rows take the holder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_comment_not_item, parent, false);
			holder = new ViewHolder();
			holder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
			holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
			holder.txtBuyDate = (TextView) convertView.findViewById(R.id.txtBuyDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BoughtProductInfoBean bean = list.get(position);
		holder.txtProductName.setText(bean.productName);
		// The date string follows a fixed label unchanged; a null buyDate would display as the
		// text null.
		holder.txtBuyDate.setText("购买日期：" + bean.buyDate);
		// The image address is imagePath and imageName concatenated as they are.
		ImageLoader.getInstance().displayImage(bean.imagePath + bean.imageName, holder.imgProduct, ImageLoaderOptions.list_options);
		return convertView;
	}

	class ViewHolder {
		ImageView imgProduct;
		TextView txtProductName;
		TextView txtBuyDate;
	}
}
