/*
 * Binds each CategoryRankBean to a row from category_rank_list_item that shows only the bean's
 * value text, reusing convertView whenever the list passes one in.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.CategoryRankBean;

import java.util.ArrayList;

public class CategoryRankListAdapter extends android.widget.BaseAdapter {
	private Context context;
	private ArrayList<CategoryRankBean> categoryRankList;
	/**
	 * Scratch fields overwritten on every getView call; they hold only the most recently bound
	 * row's text view and bean.
	 */
	private TextView textCategoryItemName;
	private CategoryRankBean categoryBean;

	public CategoryRankListAdapter(Context context,ArrayList<CategoryRankBean> categoryRankList) {
		this.context=context;
		this.categoryRankList=categoryRankList;
	}

	@Override
	public int getCount() {
		return categoryRankList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryRankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Recycled rows skip inflation, and the text is set on every call, so a reused row
			// never shows a previous entry's value.
			convertView = LayoutInflater.from(context).inflate(R.layout.category_rank_list_item, null);
		}
		textCategoryItemName = (TextView)convertView.findViewById(R.id.textCategoryItemName);
		categoryBean = categoryRankList.get(position);
		textCategoryItemName.setText(categoryBean.value);
		return convertView;
	}
}
