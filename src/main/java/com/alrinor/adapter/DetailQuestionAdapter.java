/*
 * Feeds a list of QuestionItemBean entries into a list view, with each row showing a customer's
 * question and the admin's answer. getView inflates question_list_item only when no row is
 * recycled and keeps its five TextViews in a HodlerView tag. Every call then rewrites all five
 * fields from the item at the given position, so reused rows never keep stale text.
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
import com.alrinor.bean.QuestionItemBean;

import java.util.ArrayList;

public class DetailQuestionAdapter extends BaseAdapter {
	/**
	 * Holds the looked-up TextViews of one row; it is stored as the row's tag and read back when
	 * the row is recycled.
	 */
	class HodlerView {
		private TextView textContent, textAnswer, textTime, textNameAndTitle, textAdminName;
	}

	private ArrayList<QuestionItemBean> questionItemBeans;
	private LayoutInflater mInflater;
	private Context mContext;

	public DetailQuestionAdapter(ArrayList<QuestionItemBean> questionItemBeans, Context mContext) {
		this.questionItemBeans = questionItemBeans;
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return questionItemBeans.size();
	}

	public Object getItem(int position) {
		return questionItemBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HodlerView hodlerView;
		// No recycled row means inflate a new one and look up each view once; otherwise take the
		// cached holder.
		if (convertView == null) {

			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.question_list_item, parent, false);

			hodlerView.textAdminName = (TextView) convertView.findViewById(R.id.textAdminName);
			hodlerView.textContent = (TextView) convertView.findViewById(R.id.textContent);
			hodlerView.textTime = (TextView) convertView.findViewById(R.id.textTime);
			hodlerView.textNameAndTitle = (TextView) convertView.findViewById(R.id.textNameAndTitle);
			hodlerView.textAnswer = (TextView) convertView.findViewById(R.id.textAnswer);

			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// Logs each bound position at error level on every bind, including while scrolling.
		Log.e("position=", "position=" + position);
		// customerName goes into the view with the id textNameAndTitle; no title is added to it.
		hodlerView.textNameAndTitle.setText(questionItemBeans.get(position).customerName);
		hodlerView.textContent.setText(questionItemBeans.get(position).questionContent);
		hodlerView.textTime.setText(questionItemBeans.get(position).questionTime);
		hodlerView.textAdminName.setText(questionItemBeans.get(position).adminName);
		hodlerView.textAnswer.setText(questionItemBeans.get(position).answer);
		return convertView;
	}
}
