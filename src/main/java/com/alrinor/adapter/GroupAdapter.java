/*
 * Adapter for the first-level category list: each row shows a group name, and the row at
 * selectedPosition gets a white background while all others get light grey. setSelectedPosition
 * only stores the index, so the colours change the next time getView runs.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;

/**
 * 分类左侧的一级列表，选中行为白色背景，其余为灰色
 */
public class GroupAdapter extends android.widget.BaseAdapter {

	private String[] groupNames;
	private LayoutInflater inflater;
	/**
	 * Defaults to 0, so the first row is highlighted until a caller picks another.
	 */
	private int selectedPosition;

	public GroupAdapter(Context context, String[] groupNames) {
		this.groupNames = groupNames;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return groupNames.length;
	}

	@Override
	public Object getItem(int position) {
		return groupNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.group_textView)).setText(groupNames[position]);
		// The background is set on every bind, not only on inflation, because a recycled row may
		// have been the highlighted one.
		convertView.setBackgroundColor(Color.parseColor(position == selectedPosition ? "#FFFFFF" : "#F0F0F0"));
		return convertView;
	}
}
