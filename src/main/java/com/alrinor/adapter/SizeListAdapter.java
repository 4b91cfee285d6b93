/*
 * Lists a product's available sizes and marks the chosen one, which is the row whose position
 * equals the static Constant.sizePosition. Callers change that shared value and then need the list
 * redrawn, because getView recomputes the mark for each row it binds.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.SizeBean;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;

import java.util.ArrayList;

/**
 * 产品尺码选择适配器 
 */

public class SizeListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private String LOG = SizeListAdapter.class.getSimpleName();
	private ArrayList<SizeBean> sizeList ;

	public SizeListAdapter(ArrayList<SizeBean> sizeList,Context context) {
		this.sizeList = sizeList;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return sizeList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return sizeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodleView hodle = null;
		if (convertView == null) {
			hodle = new HodleView();
			convertView = mInflater.inflate(R.layout.list_size_choice_item, parent, false);
			hodle.textSize = (TextView)convertView.findViewById(R.id.textSize);
			hodle.textChoice = (TextView)convertView.findViewById(R.id.textChoice);
			convertView.setTag(hodle);
		}else {
			hodle = (HodleView)convertView.getTag();
		}
		// Both branches are needed because recycled rows keep their old visibility; with
		// sizePosition 2, row 2 shows textChoice and every other row hides it.
		if (position == Constant.sizePosition) {
			hodle.textChoice.setVisibility(View.VISIBLE);
		}else {
			hodle.textChoice.setVisibility(View.GONE);
		}	
		hodle.textSize.setText(sizeList.get(position).size);
		
		// Logs the size text each time a row is bound.
		yLog.i(LOG,sizeList.get(position).size) ;
		return convertView;
		
	}

	class HodleView {
		/** 尺码  */
		public TextView textSize;
		/** 选中时显示  */
		public TextView textChoice;
	}

}
