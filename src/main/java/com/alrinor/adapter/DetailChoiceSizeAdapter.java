/*
 * Supplies size choice cells for a CustomAdapter host, one per SizeBean, showing the selected size
 * in red and a placeholder in gray. When the list is empty, the constructor adds a single
 * placeholder entry whose size is "暂无". That entry goes into the caller's own list. For the
 * highlight, ChoiceSizeDetailDataBridge.userChoiceSize is checked first and the adapter's
 * mSizePosition second.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.alrinor.activity.R;
import com.alrinor.bean.SizeBean;
import com.alrinor.info.ChoiceSizeDetailDataBridge;

import java.util.ArrayList;

public class DetailChoiceSizeAdapter extends CustomAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<SizeBean> sizeList;
	private int mSizePosition;

	public DetailChoiceSizeAdapter(Context mContext,
			ArrayList<SizeBean> sizeList, int sizePosition) {
		this.sizeList = sizeList;
		this.mContext = mContext;
		this.mSizePosition = sizePosition;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The placeholder keeps getCount at 1 or more, so the host always shows one cell.
		if (sizeList.size() == 0) {
			SizeBean s = new SizeBean();
			s.size = "暂无";
			this.sizeList.add(s);
		}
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
		TextView textSizeChoice;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.product_color_size_item,
					parent, false);
			textSizeChoice = (TextView) convertView
					.findViewById(R.id.colorSizeItem);
			// The TextView itself serves as the tag, so no holder class is needed.
			convertView.setTag(textSizeChoice);

		} else {
			textSizeChoice = (TextView) convertView.getTag();

		}
		// A cell is red when its position matches either userChoiceSize or mSizePosition, and gray
		// otherwise.
		if(ChoiceSizeDetailDataBridge.userChoiceSize == (position))
		{
			textSizeChoice
			.setBackgroundResource(R.drawable.product_color_size_bg_red);
	textSizeChoice.setTextColor(mContext.getResources().getColor(
			R.color.color_txt_red));
		}else{
			if (mSizePosition == position) {
				textSizeChoice
						.setBackgroundResource(R.drawable.product_color_size_bg_red);
				textSizeChoice.setTextColor(mContext.getResources().getColor(
						R.color.color_txt_red));
			} else {
				textSizeChoice
						.setBackgroundResource(R.drawable.product_color_size_bg_gray);
				textSizeChoice.setTextColor(mContext.getResources().getColor(
						R.color.biaoti_color_txt));
			}
		}
		// Checked after the selection styling, so the placeholder stays gray even when its
		// position is selected.
		if("暂无".equals(sizeList.get(position).size)){
			textSizeChoice
			.setBackgroundResource(R.drawable.product_color_size_bg_ccc);
			textSizeChoice.setTextColor(mContext.getResources().getColor(
					R.color.gray_ccc));
		}
		textSizeChoice.setText(sizeList.get(position).size);
		return convertView;
	}

	public void setSizePositon(int position) {
		mSizePosition = position;
	}
	
	/**
	 * Replaces the list without the constructor's empty-list check, so an empty list here gives
	 * zero cells and no placeholder.
	 */
	public void setSizeListData(ArrayList<SizeBean> sizeList){
		this.sizeList = sizeList;
	}
}
