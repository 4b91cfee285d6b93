/*
 * Lists hot messages with a title and creation time. It marks each row read or unread by asking
 * HotDBHelper.isExistHot about the message id. Read rows get the read icon and a fixed grey title.
 * Unread rows get the unread icon and the title colours the layout first had. Those colours are
 * captured once per inflated row into the holder, so a recycled row can get them back.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.db.HotDBHelper;

import java.util.ArrayList;

public class PopListAdapter extends android.widget.BaseAdapter {

	/**
	 * The empty list set here is replaced by the constructor argument.
	 */
	private ArrayList<HomeAlrinorHotBean> pops = new ArrayList<HomeAlrinorHotBean>();
	private LayoutInflater inflater;
	private Context context;


	public PopListAdapter(Context context, ArrayList<HomeAlrinorHotBean> pops) {
		super();
		this.context = context;
		this.pops = pops;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return pops.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // The holder is a shared field reset on each call; only the value set below in this call
		 // is used.
		 holder = null;
		// With an empty list the method returns null instead of a row.
		if(pops.size()==0){
			return null;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pop_list_item, parent, false);
			holder.title = (TextView)convertView.findViewById(R.id.textTitle);
			// Saves the title's colours before any change, so unread rows can get the layout's
			// colours back after a grey read state.
			holder.titleColors = holder.title.getTextColors();
			holder.createTime =(TextView)convertView.findViewById(R.id.textTime);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		int listSize = pops.size();
		if (listSize > 0) {
			// Both views are looked up again on every bind instead of being read from the holder.
			ImageView iv = (ImageView) convertView.findViewById(R.id.hotImg);
			TextView textTitle = (TextView)convertView.findViewById(R.id.textTitle);
			// The grey colour is reset to the layout's title colour for unread rows, since views are recycled.
			if (HotDBHelper.isExistHot(pops.get(position).id)) {
				iv.setImageResource(R.drawable.message_info_read);
				textTitle.setTextColor(Color.parseColor("#B7B7B7"));
			} else {
				iv.setImageResource(R.drawable.message_info_no_read);
				textTitle.setTextColor(holder.titleColors);
			}
		}
		// The title and creation time are set on every bind, so recycled rows never show old text.
		String title = pops.get(position).title;
		holder.title.setText(title);
		holder.createTime.setText(pops.get(position).create_time);

		return convertView;
	}


	ViewHolder holder;
	private class ViewHolder{
		TextView title;
		ColorStateList titleColors;
		TextView createTime;
	}
}
