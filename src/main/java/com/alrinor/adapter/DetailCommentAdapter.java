/*
 * Feeds a list of CommentBean records into a list view, one row per comment, showing its content,
 * user name and date. getView inflates comment_list_item only when no recycled row is passed in,
 * caches the row's TextViews in a HodlerView stored as the row's tag, and refills those views from
 * the comment at the requested position.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.CommentBean;

import java.util.ArrayList;

public class DetailCommentAdapter extends BaseAdapter {
	/**
	 * Row cache kept in the row's tag, so lookups by id happen once per inflated row rather than
	 * on every bind.
	 */
	class HodlerView {
		private TextView textContent, textTitle, textUsrName, textDate;
	}

	private LayoutInflater mInflater;
	private ArrayList<CommentBean> comments;
	private Context mContext;

	public DetailCommentAdapter(ArrayList<CommentBean> comments, Context mContext) {
		this.comments = comments;
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HodlerView hodlerView;
		// A null convertView means the list has no spare row to reuse, so a new one is inflated
		// and its holder is built.
		if (convertView == null) {

			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.comment_list_item, parent, false);

			hodlerView.textContent = (TextView) convertView.findViewById(R.id.textContent);
			hodlerView.textUsrName = (TextView) convertView.findViewById(R.id.textUsrName);
			hodlerView.textDate = (TextView) convertView.findViewById(R.id.textDate);

			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// Recycled rows still show the previous comment, so every bound field is overwritten here.
		hodlerView.textContent.setText(comments.get(position).commentContent);
		hodlerView.textUsrName.setText(comments.get(position).commentUsrName);
		hodlerView.textDate.setText(comments.get(position).commentDate);

		return convertView;
	}
}
