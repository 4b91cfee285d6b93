/*
 * Lists the user's published reviews. Each row shows the product image and name, the review title,
 * text and date, and a star rating parsed from the score string. getView inflates a row once and
 * keeps its child views in a ViewHolder stored as the view's tag. It rebinds every field on each
 * call, so recycled rows never keep another review's values.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.MyCommentBean;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * 我的评价：已发表的评价
 */
public class MyCommentAlreadyAdapter extends android.widget.BaseAdapter {

	private ArrayList<MyCommentBean> list;
	private LayoutInflater inflater;

	public MyCommentAlreadyAdapter(Context context, ArrayList<MyCommentBean> list) {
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
		// A fresh row has its views looked up once; a recycled row reuses the holder saved in its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_comment_already_item, parent, false);
			holder = new ViewHolder();
			holder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
			holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
			holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
			holder.textContent = (TextView) convertView.findViewById(R.id.textContent);
			holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
			holder.ratingScore = (RatingBar) convertView.findViewById(R.id.ratingScore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCommentBean bean = list.get(position);
		holder.txtProductName.setText(bean.productName);
		holder.textTitle.setText(bean.title);
		holder.textContent.setText(bean.content);
		holder.textDate.setText(bean.dateTime);
		try {
			// sumScore is a string: "4.5" becomes 4.5 stars, while null or non-numeric text falls
			// back to zero instead of keeping the recycled row's rating.
			holder.ratingScore.setRating(Float.parseFloat(bean.sumScore));
		} catch (Exception e) {
			holder.ratingScore.setRating(0);
		}
		// The image address is path and name joined directly, and the loader fills the view
		// asynchronously.
		ImageLoader.getInstance().displayImage(bean.imagePath + bean.imageName, holder.imgProduct, ImageLoaderOptions.list_options);
		return convertView;
	}

	/**
	 * Holds the looked-up child views, so scrolling does not repeat findViewById.
	 */
	class ViewHolder {
		ImageView imgProduct;
		TextView txtProductName;
		TextView textTitle;
		TextView textContent;
		TextView textDate;
		RatingBar ratingScore;
	}
}
