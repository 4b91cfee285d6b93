/*
 * Lists sizes as rows for a standard AdapterView. Each row shows the size name and a choice
 * marker, which is visible only on the row at mSizePositioin. A divider line sits under every row
 * except the last. setSizePositon moves the marker, and rows pick up the change the next time
 * getView runs.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomLineView;

import java.util.ArrayList;

public class DetailChoiceSizeNewAdapter extends android.widget.BaseAdapter{

private LayoutInflater mInflater;
private Context mContext;
private ArrayList<SizeBean> sizeList;
private int mSizePositioin;

public DetailChoiceSizeNewAdapter(Context mContext,final ArrayList<SizeBean> sizeList, int position) {
	this.mContext = mContext;
	// Keeps the given list, not a copy, so getCount reads its current size.
	this.sizeList = sizeList;
	this.mSizePositioin = position;
	// Cache the LayoutInflate to avoid asking for a new one each time.
	mInflater = (LayoutInflater) this.mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

public int getCount() {
	return sizeList.size();
}

public Object getItem(int position) {
	return sizeList.get(position);
}

public long getItemId(int position) {
	return position;
}

public View getView(int position, View convertView, ViewGroup parent) {
	HodlerView hodlerView;
	if (convertView == null) {
		hodlerView = new HodlerView();
		convertView = mInflater.inflate(R.layout.detail_size_choice_item,
				parent, false);
		hodlerView.textItem = (TextView) convertView.findViewById(R.id.textItem);
		hodlerView.textChoice = (TextView) convertView.findViewById(R.id.textChoice);
		hodlerView.imgColor = (ImageView) convertView.findViewById(R.id.imgColor);
		hodlerView.customLineView = (CustomLineView)convertView.findViewById(R.id.customLineView);
		convertView.setTag(hodlerView);
	} else {
		hodlerView = (HodlerView) convertView.getTag();
	}

	String sizeName = sizeList.get(position).size;
	hodlerView.textItem.setText(sizeName);
	// Visibility is set in both branches because a recycled row may still carry the marker from
	// the position it showed before.
	if (position == mSizePositioin) {
		hodlerView.textChoice.setVisibility(View.VISIBLE);
	}else{
		hodlerView.textChoice.setVisibility(View.GONE);
	}
	
	// With 4 sizes only position 3 hides its line, so no divider is drawn under the final row.
	if(position == getCount()-1){
		hodlerView.customLineView.setVisibility(View.GONE);
	}else{
		hodlerView.customLineView.setVisibility(View.VISIBLE);
	}
	
	return convertView;
}

public void setSizePositon(int position) {
	mSizePositioin = position;
}


class HodlerView {
	TextView textItem;
	TextView textChoice;
	CustomLineView customLineView;
	ImageView imgColor;
}
}
