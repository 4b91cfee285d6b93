/*
 * Builds one row per CommentItemBean for a comment-rating editor. Each row shows the item's name
 * and the label of its default value, taken from the last entry of the item's value list. A
 * CommentItemSubmitBean with the item's id, location and default value is set as the row's tag, so
 * code holding the row can read what to submit.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.CommentItemBean;
import com.alrinor.bean.CommentItemSubmitBean;
import com.alrinor.bean.CommentItemValueBean;

import java.util.ArrayList;
import java.util.List;

public class EditCommentItemsAdapter extends BaseAdapter {

	private LayoutInflater layoutInfalter;
	private List<CommentItemBean> itemsList;
	private Context context;

	public EditCommentItemsAdapter(Context context, List<CommentItemBean> itemsList) {
		super();
		this.context = context;
		this.itemsList = itemsList;
		layoutInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so each row gets its own
		// fresh tag bean.
		View v = layoutInfalter.inflate(R.layout.comment_items_layout, parent, false);
		TextView textItemName = (TextView) v.findViewById(R.id.textItemName);
		TextView textvalue = (TextView) v.findViewById(R.id.textvalue);

		CommentItemBean tempb = itemsList.get(position);
		textItemName.setText(tempb.name);

		// The row starts on the default rate and shows that value's itemName.
		CommentItemValueBean tempv = getDefaultRate(tempb);

		textvalue.setText(tempv.itemName);

		// Submission data stays on the view itself: id and location come from the item, and the
		// value from the default rate.
		CommentItemSubmitBean tagbean = new CommentItemSubmitBean();
		tagbean.submitId = tempb.id;

		tagbean.submitLocation = tempb.location;
		tagbean.submitValue = tempv.itemValue;

		v.setTag(tagbean);

		return v;
	}

	/**
	 * Returns the last element of the item's value list; with 5 values that is index 4. An empty
	 * list gives index -1 and get throws IndexOutOfBoundsException.
	 */
	private CommentItemValueBean getDefaultRate(CommentItemBean tempb) {

		ArrayList<CommentItemValueBean> values = tempb.itemValuebeanList;
		CommentItemValueBean vbean = values.get(values.size() - 1);

		return vbean;
	}
}
