/*
 * Binds a list of grid entries to cells that show an icon resource, a title and, for some entries,
 * an extra line of text. The list is handed in at construction and read directly on every getView.
 * A HodlerView stored in each cell's tag avoids repeated view lookups when cells are recycled.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.AlrinorCenterNineGrideBean;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLogicProcess;

import java.util.ArrayList;

/**
 * 凡斯会员中心-九宫格Adapter
 */
public class AlrinorCenterNineGridAdapter extends android.widget.BaseAdapter {

	private ArrayList<AlrinorCenterNineGrideBean> list;
	private Context mContext;
	private LayoutInflater mInflater;
	private yLogicProcess logicProcess;

	public AlrinorCenterNineGridAdapter(ArrayList<AlrinorCenterNineGrideBean> list,
			Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
		// This sets a static limit on yImageCache, so it applies to every user of that cache in
		// the process, not just this grid.
		yImageCache.MAX_BMP_NUM = 20;
	}

	@Override
	public int getCount() {
		return list.size();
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
		HodlerView hodlerView = null;
		if (convertView == null) {
			hodlerView = new HodlerView();
			// Passing the parent with attach set to false lets the cell take the parent's layout
			// params without being added to it here.
			convertView = mInflater.inflate(R.layout.vanclcenter_ninegride_item,
					parent, false);
			hodlerView.imgPic = (ImageView) convertView
					.findViewById(R.id.img_pic);
			hodlerView.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			hodlerView.tvChongzhi = (TextView) convertView
					.findViewById(R.id.tv_chongzhi);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}
		hodlerView.imgPic.setImageResource(list.get(position).img);
		hodlerView.tvTitle.setText(list.get(position).title);
		// Only a num equal to 1 shows the chongzhifanxian text. Every other value hides the view,
		// which also clears whatever a recycled cell showed before.
		if (1 != list.get(position).num) {

			hodlerView.tvChongzhi.setVisibility(View.GONE);
		} else {

			hodlerView.tvChongzhi.setVisibility(View.VISIBLE);
			hodlerView.tvChongzhi.setText(list.get(position).chongzhifanxian);
		}
		return convertView;
	}

	class HodlerView {

		public ImageView imgPic;
		public TextView tvTitle;
		public TextView tvChongzhi;
	}
}
