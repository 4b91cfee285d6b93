/*
 * Expandable list adapter for store categories. Each top-level StoreCategoryListBean is a group
 * showing its name, and the entries of its subCategoryList are the children. All counts, items and
 * row texts are read straight from the list by position, so list changes appear whenever the view
 * refreshes.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.StoreCategoryListBean;

import java.util.ArrayList;

/**
 * 店铺分类：一级分类为组，二级分类为子项
 */
public class StoreCategoryAdapter extends BaseExpandableListAdapter {

	private ArrayList<StoreCategoryListBean> list;
	private LayoutInflater inflater;

	public StoreCategoryAdapter(Context context, ArrayList<StoreCategoryListBean> list) {
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group needs a non-null subCategoryList; an empty one gives a group with no
		// children.
		return list.get(groupPosition).subCategoryList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).subCategoryList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (the first child of every group is 0), and hasStableIds
		// reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The group row is inflated only when no recycled view is passed; its text is reset on
			// every call.
			convertView = inflater.inflate(R.layout.store_category_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtGroupName)).setText(list.get(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Child rows use their own layout, are inflated only when no recycled view is passed,
			// and have their text reset each time.
			convertView = inflater.inflate(R.layout.store_category_child_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtChildName)).setText(list.get(groupPosition).subCategoryList.get(childPosition).name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver clicks on child rows.
		return true;
	}
}
