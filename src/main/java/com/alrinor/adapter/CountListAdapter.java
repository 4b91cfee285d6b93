/*
 * Shows the numbers 1 to countList, one per row, with the count fixed at construction.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;

public class CountListAdapter extends android.widget.BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private int countList;

	public CountListAdapter(int countList,Context mContext) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.countList=countList;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return countList;
	}

	/**
	 * Every position returns the same row count rather than a per-row item; each row's label is
	 * built from its position in getView.
	 */
	public Object getItem(int position) {
		return countList;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = mInflater.inflate(R.layout.color_list_item, parent,
					false);
			holdView.textColorName = (TextView) convertView
					.findViewById(R.id.textColorName);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// Rows are numbered from 1, so position 0 shows "1" and the last of 5 rows shows "5".
		holdView.textColorName.setText(String.valueOf(position+1));
		return convertView;
	}

	class HoldView {
		TextView textColorName;
	}

}
