/*
 * Base list adapter that shows one name per row for the province, city and area lists. Subclasses
 * supply only getName, and getView fills a reused single-text row with that name.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;

import java.util.ArrayList;

/**
 * 省、市、区列表共用：每行显示一个名称
 */
public abstract class AddressNameAdapter<T> extends android.widget.BaseAdapter {

	private ArrayList<T> list;
	private LayoutInflater inflater;

	public AddressNameAdapter(ArrayList<T> list, Context context) {
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected abstract String getName(T item);

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the text is set on every
			// call because a recycled row still shows its old name.
			convertView = inflater.inflate(R.layout.help_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textHelpInfo)).setText(getName(list.get(position)));
		return convertView;
	}
}
