/*
 * Lists check-in history strings, one text row per entry, giving every odd position a background
 * tint so the rows alternate.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;

import java.util.List;

/**
 * 签到历史记录列表
 */
public class CheckinHistoryAdapter extends android.widget.BaseAdapter {

	private Context context;
	private List<String> refinedList;
	private LayoutInflater layoutInfalter;

	public CheckinHistoryAdapter(Context context, List<String> refinedList) {
		this.context = context;
		this.refinedList = refinedList;
		this.layoutInfalter = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return refinedList.size();
	}

	@Override
	public Object getItem(int position) {
		return refinedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so no row keeps a tint from earlier use, which is
		// why even rows need no colour reset.
		convertView = layoutInfalter.inflate(R.layout.checkin_history_item,
				parent, false);
		TextView textCheckin = (TextView) convertView.findViewById(R.id.textCheckin);
		// Positions 1, 3, 5 and so on get the tint, while position 0 and the other even positions
		// keep the layout's background.
		if (position % 2 != 0) {
			textCheckin.setBackgroundColor(0xFFE5EDEB);
		}
		String s = refinedList.get(position);
		textCheckin.setText(s);
		return convertView;
	}
}
