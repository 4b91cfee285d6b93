/*
 * Lists the tracking steps of an order, each row showing an OrderTackingInfo time and description.
 * getView recycles rows through a HodlerView tag. It also picks a rounded-corner background by the
 * row's place in the list, so the rows together look like one grouped block.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.OrderTackingInfo;

import java.util.ArrayList;

/**
 * 类描述：物流信息列表的适配器
 */
public class LogisticsInfoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Overwritten with the current entry on every getView before it is read, so the initial empty
	 * object is never displayed.
	 */
	private OrderTackingInfo logisticsBean = new OrderTackingInfo();
	private ArrayList<OrderTackingInfo> orderTackingInfoLists;

	public LogisticsInfoAdapter(Context context, ArrayList<OrderTackingInfo> items) {
		this.mContext = context;
		this.orderTackingInfoLists = items;
		mInflater = (LayoutInflater) mContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderTackingInfoLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the OrderTackingInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HodlerView hodlerView;
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.logistics_item, parent,
					false);
			hodlerView.textContent = (TextView) convertView
					.findViewById(R.id.textContent);
			hodlerView.textDate = (TextView) convertView
					.findViewById(R.id.textDate);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}
		
		// A field holds the bean between calls, so it always reflects the most recently bound row.
		logisticsBean = orderTackingInfoLists.get(position);
		
		String tempTime = logisticsBean.time;
		String tempInfo = logisticsBean.information;
		
		hodlerView.textDate.setText(tempTime);
		hodlerView.textContent.setText(tempInfo);
		
		// 设置列表背景
		int listSize = orderTackingInfoLists.size();
		// The background is set on every bind, not only when the row is inflated, so a recycled
		// row gets the corners that suit its new position.
		if (listSize == 1) {
			// 只有一个item的情况下,设置为四周圆角
			convertView
					.setBackgroundResource(R.anim.listitem_all_corner_selector);
		} else {
			// For example, with 3 entries, row 0 is up, row 1 is mid and row 2 is bottom.
			if (position == 0) {
				convertView.setBackgroundResource(R.anim.listitem_up_selector);
			} else if (position == listSize - 1) {
				convertView
						.setBackgroundResource(R.anim.listitem_bottom_selector);
			} else {
				convertView.setBackgroundResource(R.anim.listitem_mid_selector);
			}
		}

		return convertView;
	}

	/**
	 * Caches the two text views of a row so a recycled row skips findViewById.
	 */
	class HodlerView {
		TextView textContent;
		TextView textDate;
	}

}
