/*
 * Lists the products of an order, each with its image, name, unit price and quantity. It is a
 * ListView-style adapter: getView inflates a row only when no recycled view is offered, and
 * otherwise reuses the ViewHolder stored in the view's tag. Item ids are simply list positions.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.MyCustomOrderDetailBean.ShoppingItems;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

public class ProductAdapter extends android.widget.BaseAdapter {
	private Context context;
	private ArrayList<ShoppingItems> shoppingItems;

	public ProductAdapter(ArrayList<ShoppingItems> shoppingItems , Context context){
		this.shoppingItems = shoppingItems;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return shoppingItems.size();
	}

	@Override
	public ShoppingItems getItem(int position) {
		return shoppingItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the usual convertView recycling. The holder is built once and kept in the row's tag, so
	 * later calls skip findViewById.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_custom_detial_product_item, null);
			viewHolder.ivProductPagePhoto = (ImageView) convertView.findViewById(R.id.iv_product_page_photo);
			viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
			viewHolder.tvProductPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
			viewHolder.tvProductNumber = (TextView) convertView.findViewById(R.id.tv_product_number);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvProductName.setText(getItem(position).productName);
		// Shows the quantity with an "x" prefix, so a num of 3 displays as "x3".
		viewHolder.tvProductNumber.setText("x"+getItem(position).num);
		// Puts the currency string resource in front of the raw price text. Nothing is formatted
		// or rounded here.
		viewHolder.tvProductPrice.setText(context.getString(R.string.rmb)+getItem(position).price);
		// Loads the image on every call, so a recycled row always gets the image of its current
		// item.
		ImageLoader.getInstance().displayImage(getItem(position).FullImagePath, viewHolder.ivProductPagePhoto, ImageLoaderOptions.list_options_home);
		
		return convertView;
	}
	
	/**
	 * Caches the four child views of my_custom_detial_product_item.
	 */
	class ViewHolder{
        ImageView ivProductPagePhoto;
        TextView tvProductName;
        TextView tvProductPrice;
        TextView tvProductNumber;
    }

}
