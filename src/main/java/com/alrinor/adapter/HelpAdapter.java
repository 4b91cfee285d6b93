/*
 * Shows help-and-service entries as a list of single text rows, one per HelpDetailBean title. The
 * constructor keeps the caller's list and logs every title. getView binds each row's title, and
 * getItem returns the title string rather than the bean.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.HelpDetailBean;

import java.util.ArrayList;

/**
 * 类描述：帮助与服务，适配器
 */
public class HelpAdapter extends BaseAdapter {

	/**
	 * Used only in the constructor to look up the LayoutInflater.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Same list object the caller passed in, so changes the caller makes show up the next time the
	 * list asks for rows.
	 */
	private ArrayList<HelpDetailBean> helpDetailList;

	public HelpAdapter(ArrayList<HelpDetailBean> helpItemList, Context context) {
		this.helpDetailList = helpItemList;
		for (int i = 0; i < helpItemList.size(); i++) {
			// Logs each title with its index at error level, once per construction.
			Log.e("第" + i + "个title", helpItemList.get(i).title + "标题");
		}
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return helpDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("getItem", helpDetailList.get(position).title + "标题");
		// Returns the title String, not the HelpDetailBean, so callers of getItem must cast to
		// String.
		return helpDetailList.get(position).title;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textHelpInfo;

		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters of help_list_item are not
			// applied against the ListView.
			convertView = mInflater.inflate(R.layout.help_list_item, null);
			textHelpInfo = (TextView) convertView.findViewById(R.id.textHelpInfo);
			// The row's tag holds the TextView itself, with no holder class, so a recycled row
			// skips findViewById.
			convertView.setTag(textHelpInfo);
		} else {
			textHelpInfo = (TextView) convertView.getTag();
		}

		textHelpInfo.setText(helpDetailList.get(position).title);


		return convertView;
	}

}
