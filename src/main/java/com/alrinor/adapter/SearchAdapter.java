/*
 * Shows hot search keywords, one row per HotKeyWordsBean, with each keyword's name in a TextView
 * set to 14sp.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.HotKeyWordsBean;

import java.util.ArrayList;

public class SearchAdapter extends android.widget.BaseAdapter {

	private ArrayList<HotKeyWordsBean> keyWordList;
	private Activity context;

	public SearchAdapter(Context context,
			ArrayList<HotKeyWordsBean> keyWordList) {

		// The cast requires an Activity; any other Context throws ClassCastException here.
		this.context = (Activity) context;
		this.keyWordList = keyWordList;
	}

	@Override
	public int getCount() {

		return keyWordList.size();
	}

	@Override
	public Object getItem(int position) {
		return keyWordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not used, so every call inflates a new search_item row instead of reusing
		// a recycled one.
		RelativeLayout item = (RelativeLayout) context.getLayoutInflater()
				.inflate(R.layout.search_item, parent, false);
		TextView txtKeyWord = (TextView) item.findViewById(R.id.txtKeyWord);
		txtKeyWord.setText(keyWordList.get(position).name);
		// setTextSize with a bare float uses scaled pixels, overriding whatever size the layout
		// declares.
		txtKeyWord.setTextSize(14f);
		return item;
	}

}
