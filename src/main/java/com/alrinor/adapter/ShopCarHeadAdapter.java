/*
 * Supplies a fixed run of five cart header rows, each inflated from item_shopcar_head and given
 * the same fixed tab and body text; the string list passed in is read only by getItem.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;

import java.util.ArrayList;

/**
 * 购物车广告信息内容
 */
public class ShopCarHeadAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> list;

	public ShopCarHeadAdapter(ArrayList<String> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The row count does not depend on the list, while getItem indexes the list directly, so
		// the list needs at least five entries to serve every row.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hodlerView;
		if (convertView == null) {
			hodlerView = new HolderView();
			// Inflating with a null parent means the list does not apply the root layout
			// parameters from the XML to the row.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_shopcar_head, null);
			hodlerView.tvTab = (TextView) convertView.findViewById(R.id.tv_tab);
			hodlerView.tvTanContxt = (TextView) convertView
					.findViewById(R.id.tv_contxt);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HolderView) convertView.getTag();
		}
		hodlerView.tvTab.setText("满减");
		hodlerView.tvTanContxt.setText("方法就撒旦飞洒");
		return convertView;
	}

	class HolderView {
		TextView tvTab;
		TextView tvTanContxt;
	}

}
