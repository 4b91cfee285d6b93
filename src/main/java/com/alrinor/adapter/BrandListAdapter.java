/*
 * Alphabetical brand list adapter that shows a letter header above the first brand of each letter
 * group and lets a side index jump to a letter. Headers assume brandList is ordered by
 * first_letter, because each row only compares its letter with the row before it.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.BrandBean;

import java.util.ArrayList;

/**
 * 
* 类名称：BrandListAdapter </br>   
* 
 */
public class BrandListAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater mInflater;

	private ArrayList<BrandBean> brandList;

	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param brandList
	 */
	public BrandListAdapter(Context context, ArrayList<BrandBean> brandList) {
		this.brandList = brandList;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return brandList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HoldView holdView = null;

		if (convertView == null) {
			holdView = new HoldView();
			convertView = mInflater.inflate(R.layout.brand_listitem, parent, false);
			holdView.txt_section = (TextView) convertView.findViewById(R.id.txt_section);
			holdView.txt_brandname = (TextView) convertView.findViewById(R.id.txt_brandname);
			holdView.list_divider = (LinearLayout) convertView.findViewById(R.id.list_divider);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		String label = brandList.get(position).name;

		String firstLetter = brandList.get(position).first_letter;
		// The first row always shows its header; later rows show it only when first_letter differs
		// from the previous row's, so A, A, B shows headers on rows 0 and 2. Both branches set
		// visibility because rows are recycled.
		if (position == 0) {
			holdView.txt_section.setVisibility(View.VISIBLE);
			holdView.list_divider.setVisibility(View.VISIBLE);
			holdView.txt_section.setText(firstLetter);
		} else {
			String preLetter = brandList.get(position - 1).first_letter;
			if (!firstLetter.equals(preLetter)) {
				holdView.txt_section.setVisibility(View.VISIBLE);
				holdView.list_divider.setVisibility(View.VISIBLE);
				holdView.txt_section.setText(firstLetter);
			} else {
				holdView.txt_section.setVisibility(View.GONE);
				holdView.list_divider.setVisibility(View.GONE);
			}
		}

		holdView.txt_brandname.setText(label);

		return convertView;
	}

	class HoldView {
		TextView txt_section;
		TextView txt_brandname;
		LinearLayout list_divider;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' maps to the top of the list
		if (section == 35) {
			return 0;
		}
		// Scans from the top and returns the first brand whose uppercased first letter equals the
		// section char code; for example, section 66 ('B') matches "b" or "B". -1 means no brand
		// has that letter. first_letter must be non-empty, or charAt throws.
		for (int i = 0; i < brandList.size(); i++) {
			String l = brandList.get(i).first_letter;
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Always returns 0, so positions are never mapped back to sections; getSections likewise
	 * returns null.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}
