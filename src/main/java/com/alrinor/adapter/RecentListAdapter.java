/*
 * Backs a list of recently browsed products from RecentBrowseBean entries. getView recycles rows
 * through a ViewHolder kept in the tag, then fills in the name, the price and the colour count. It
 * loads the icon through the yLogicProcess singleton. It also picks one of four background
 * resources from the row's place in the list: the only row, the first, the last or a middle one.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.RecentBrowseBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class RecentListAdapter extends android.widget.BaseAdapter {

	private ArrayList<RecentBrowseBean> recentBrowseList;
	private LayoutInflater mInflater;
	private Context mContext;
	private yLogicProcess logicProcess;
	/**
	 * A single field shared by all calls; getView reassigns it before every use.
	 */
	private ViewHolder holder;

	public RecentListAdapter(Context context,
			ArrayList<RecentBrowseBean> browseList) {
		recentBrowseList = browseList;
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return recentBrowseList.size();

	}

	@Override
	public Object getItem(int position) {
		return recentBrowseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// A recycled view without a tag is handled like no view at all and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recent_list_item, parent,
					false);
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon);
			holder.textName = (TextView) convertView
					.findViewById(R.id.textName);
			holder.textPrice = (TextView) convertView
					.findViewById(R.id.textPrice);
			holder.textColor = (TextView) convertView
					.findViewById(R.id.textColor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecentBrowseBean temp = recentBrowseList.get(position);
		holder.textName.setText(temp.productName);
		holder.textPrice.setText("售价:￥" + temp.price+"元");
		holder.textColor.setText("颜色:" + temp.colorCount+"种");
		// Logs the image path with a fixed 70/ segment, while the loader below receives a
		// density-scaled size.
		yLog.d("d", temp.imagePath + "70/" + temp.imageName);
		// At density 2 this is 140 pixels, so the size argument becomes "140/q80/".
		int imgSize = (int) (70 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView(((BaseActivity) mContext), holder.imageIcon,
				temp.imagePath, temp.imageName, R.drawable.default_70x70,
				imgSize + "/q80/", true);

		// The background depends on list size and position: a single row gets the all-corner
		// selector, while with four rows position 0 gets the top one, 3 the bottom one, and 1 and
		// 2 the middle one. It is set on every bind because a recycled row keeps the background of
		// its previous position.
		int listSize = recentBrowseList.size();
		if (listSize == 1) {
			convertView.setBackgroundResource(R.anim.listitem_all_corner_selector);
		} else {
			if (position == 0) {
				convertView.setBackgroundResource(R.anim.listitem_up_selector);
			} else if (position == listSize - 1) {
				convertView.setBackgroundResource(R.anim.listitem_bottom_selector);
			} else {
				convertView.setBackgroundResource(R.anim.listitem_mid_selector);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageIcon;
		TextView textName;
		TextView textPrice;
		TextView textColor;
	}

}
