/*
 * Feeds the second-level filter grid from one of two lists, chosen at construction by flag. Flag 0
 * makes the list count as FilterCateBean categories; any other value makes it count as
 * AttrsItemBean attributes. getCount uses the same choice, and each cell is a newly inflated
 * TextView showing either the category name or the attribute item name.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.AttrsItemBean;
import com.alrinor.bean.FilterCateBean;

import java.util.ArrayList;

/**
 *筛选二级界面，GridView的数据适配器
 */
public class FilterChildGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Chooses the list: 0 means cates and any other value means attrItems; fixed once constructed.
	 */
	private int flag;
	private ArrayList<AttrsItemBean> attrItems = new ArrayList<AttrsItemBean>();
	private ArrayList<FilterCateBean> cates = new ArrayList<FilterCateBean>();

	private LayoutInflater inflater;

	/**
	 * The raw list is assigned without a type check, so its elements must match the flag or the
	 * casts in getView fail.
	 */
	public FilterChildGridAdapter(Context context, ArrayList list, int flag) {
		this.context = context;
		this.flag = flag;
		
		if (flag == 0) {
			cates = list;
		} else {
			attrItems = list;
		}

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return flag == 0 ? cates.size() : attrItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a TextView; a cell is inflated on every call and convertView
		// is not reused.
		TextView tv = (TextView) inflater.inflate(R.layout.filter_child_grid_item, parent, false);
		
		// Flag 1 shows itemName from attrItems; any other flag shows categoryName from cates.
		if (1 == flag) {
			tv.setText(attrItems.get(position).itemName);
		} else {
			tv.setText(cates.get(position).categoryName);
		}
		return tv;
	}
}
