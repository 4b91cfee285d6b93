/*
 * Produces countList numbered rows, labeled 1 through countList, for a choice dialog, reusing each
 * row's views through a HodlerView kept in its tag. The item for each row is simply its position.
 * Only the row number and the visibility of the divider line change per row.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.custom.CustomLineView;

public class GroupDetailChoiceListAdapter extends android.widget.BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private int countList;
	
	public GroupDetailChoiceListAdapter(Context mContext,int countList) {
		super();
		this.mContext = mContext;
		this.countList = countList;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return countList;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView;
		if(convertView == null){
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.detail_size_item_dialog, parent, false);
			hodlerView.textItem = (TextView) convertView.findViewById(R.id.textItem);
			hodlerView.textChoice = (TextView) convertView.findViewById(R.id.textChoice);
			hodlerView.customLineView = (CustomLineView) convertView.findViewById(R.id.customLineView);
			convertView.setTag(hodlerView);
		}else{
			hodlerView = (HodlerView) convertView.getTag();
		}
		// Positions start at 0, so the displayed number is one higher. For example, position 0
		// shows "1".
		hodlerView.textItem.setText(String.valueOf(position+1));
		// Hides the divider under the last row. Because recycled views keep their state, the other
		// branch has to turn the divider back on for every other row.
		if(position == getCount()-1){
			hodlerView.customLineView.setVisibility(View.GONE);
		}else{
			hodlerView.customLineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class HodlerView {
		TextView textItem;
		TextView textChoice;
		CustomLineView customLineView;
	}

}
