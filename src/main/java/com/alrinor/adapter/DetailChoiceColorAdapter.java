/*
 * Supplies color choice cells for a CustomAdapter host, one per ColorBean. Each cell is styled one
 * of three ways: gray for a sold-out color, red for the selected available color, and dark text on
 * gray otherwise. The selected index comes from the constructor and can be moved with
 * setColorPositon; -1 selects none.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.alrinor.activity.R;
import com.alrinor.bean.ColorBean;

import java.util.ArrayList;

public class DetailChoiceColorAdapter extends CustomAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<ColorBean> colorList;
	private int mColorPositioin = -1;

	public DetailChoiceColorAdapter(Context mContext,
			ArrayList<ColorBean> colorList, int position) {
		this.mContext = mContext;
		this.colorList = colorList;
		this.mColorPositioin = position;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return colorList.size();
	}

	public Object getItem(int position) {
		return colorList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView;
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.product_color_size_item,
					parent, false);
			hodlerView.textColorChoice = (TextView) convertView
					.findViewById(R.id.colorSizeItem);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		String colorName = colorList.get(position).colorName;
		String sellOff = colorList.get(position).sellOff;
		// sellOff is dereferenced first, so a null sellOff throws even when is_off is 1. Sold-out
		// names longer than 6 characters are cut to their first 5: a 7-character name shows 5
		// characters, while a 6-character name stays whole.
		if (sellOff.equals("1") || colorList.get(position).is_off==1) {
			String productState = "";
			if (colorName.length() > 6) {
				colorName = colorName.substring(0, 5);
			}
			hodlerView.textColorChoice.setTextColor(mContext.getResources()
					.getColor(R.color.gray_ccc));
			hodlerView.textColorChoice
					.setBackgroundResource(R.drawable.product_color_size_bg_ccc);
			hodlerView.textColorChoice.setText(colorName + productState);
			// Both branches set clickable, text color and background, so a recycled cell carries
			// over nothing from the other branch.
			hodlerView.textColorChoice.setClickable(true);
		} else {
			hodlerView.textColorChoice.setText(colorName);
			hodlerView.textColorChoice.setClickable(false);
			// Selection shows only on available colors; a sold-out color at mColorPositioin still
			// renders gray.
			if (position == mColorPositioin) {
				hodlerView.textColorChoice
						.setBackgroundResource(R.drawable.product_color_size_bg_red);
				hodlerView.textColorChoice.setTextColor(mContext.getResources()
						.getColor(R.color.color_txt_red));
			} else {
				hodlerView.textColorChoice
						.setBackgroundResource(R.drawable.product_color_size_bg_gray);
				hodlerView.textColorChoice
						.setTextColor(mContext.getResources().getColor(
								R.color.biaoti_color_txt_171717));
			}
		}

		return convertView;
	}

	/**
	 * Only stores the index; cells change the next time getView runs for them.
	 */
	public void setColorPositon(int position) {
		mColorPositioin = position;
	}

	class HodlerView {
		TextView textColorChoice;
	}
}
