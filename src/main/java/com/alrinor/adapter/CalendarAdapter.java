/*
 * Gallery adapter over a list of month views built elsewhere. Views can be added at either end,
 * and getView ignores recycling and returns the stored view for that position.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到日历画廊的适配器，每一项是已经生成好的月份View
 */
public class CalendarAdapter extends android.widget.BaseAdapter {

	private List<View> views = new ArrayList<View>();

	public CalendarAdapter(Context context) {
	}

	public void addView(View view) {
		// Each view gets full-size Gallery layout params before it is stored, so it fills its
		// gallery cell.
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		views.add(view);
	}

	public void addViewAtLeft(View view) {
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		// Inserting at index 0 shifts every existing view's position up by one.
		views.add(0, view);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views.get(position);
	}
}
