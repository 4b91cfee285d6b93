/*
 * Lists recently browsed products, read from the local database table "table_recentBrowse" when
 * the screen is created. Tapping a row opens product detail for that item.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrinor.adapter.RecentListAdapter;
import com.alrinor.bean.RecentBrowseBean;
import com.alrinor.db.DbAdapter;
import com.alrinor.utils.ActivityStack;

import java.util.ArrayList;

public class RecentBrowseActivity extends BaseActivity{

	/** 最近浏览数据库 */
	private DbAdapter recentBrowse;
	
	private ListView list;
	
	/** 最近浏览数据 */
	private ArrayList<RecentBrowseBean> recentBrowseList;
	
	private RecentListAdapter recentListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		list = (ListView) findViewById(R.id.list);
		
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.recent_browse);
	}

	@Override
	protected void processBiz() {
		initData();
	}

	@Override
	public void refresh(Object... param) {
		if(recentListAdapter != null) {
			recentListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				Intent intent = new Intent();
				intent.putExtra("productId", recentBrowseList.get(index).productId);
				intent.putExtra("productName", recentBrowseList.get(index).productName);
				// ActivityStack.popStack is called before the detail activity is started.
				ActivityStack.popStack();
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
	}
	
	private void initData() {
		recentBrowse = DbAdapter.getInstance(this);
		// The records are queried only here, in onCreate. refresh just notifies the adapter, so
		// records added later appear only in a new instance.
		recentBrowseList = (ArrayList<RecentBrowseBean>) recentBrowse.selectAllRecord("table_recentBrowse");
		recentListAdapter = new RecentListAdapter(this, recentBrowseList);
		list.setAdapter(recentListAdapter);
		
	}
}
