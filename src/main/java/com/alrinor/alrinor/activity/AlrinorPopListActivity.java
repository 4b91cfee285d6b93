/*
 * Lists notice items that arrive either as a serializable Intent extra or, when none is given,
 * from a server request. Both routes end in initData, which sorts the items newest first by
 * create_time and sets the adapter. HotDBHelper is given the application context up front, so the
 * item click handler can record a tapped item's id and then grey that row and show the read icon.
 */
package com.alrinor.alrinor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.PopListAdapter;
import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.db.HotDBHelper;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AlrinorPopListActivity extends BaseActivity {

	private ListView listPopList;
	private ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before any loading because the click listener's HotDBHelper lookups and inserts need
		// a context.
		HotDBHelper.setmContext(getApplicationContext());
		
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		listPopList=(ListView) findViewById(R.id.listPopList);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.pop_list);
	}

	@Override
	protected void processBiz() {

		Serializable serializble=getIntent().getSerializableExtra("vanclhot");
		if (serializble==null) {
			loadNetData();
		}else {
			homeAlrinorHotList=(ArrayList<HomeAlrinorHotBean>) serializble;
			initData(homeAlrinorHotList);
		}
	}

	@Override
	protected void setListener() {
		listPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The list stays null until data arrives from either source, so taps before then
				// do nothing; the position indexes the same sorted list the adapter was built
				// from.
				if (homeAlrinorHotList != null) {
					HomeAlrinorHotBean pop = homeAlrinorHotList.get(arg2);
					// Each id is inserted once; a repeat tap only restyles the row again.
					if (!HotDBHelper.isExistHot(pop.id)) {

						HotDBHelper.insertHot(pop.id);
					}
					ImageView hotImg = (ImageView) arg1.findViewById(R.id.hotImg);
					TextView textTitle = (TextView) arg1.findViewById(R.id.textTitle);
					textTitle.setTextColor(Color.parseColor("#B7B7B7"));
					hotImg.setImageResource(R.drawable.message_info_read);
				}
			
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		listPopList.requestFocus();

	}
	
	/**
	 * 获取网络数据
	 */
	private void loadNetData(){
		
		super.showProgressDialog();
		requestBean=RequestMethodUtils.getRequestBean(this, R.string.crm_basecrm_tiplist,"4");
		requestBean.isSaveDataToSD=true;
		requestBean.pageName="AlrinorPopListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				
				homeAlrinorHotList=(ArrayList<HomeAlrinorHotBean>) params[0];
				initData(homeAlrinorHotList);
			}
		});
	}
	/**
	 * 将数据进行排序处理
	 * @param homeAlrinorHotList
	 */
	private void initData(ArrayList<HomeAlrinorHotBean> homeAlrinorHotList) {
		// 按创建时间降序排序
		for (int i = 0; i < homeAlrinorHotList.size(); i++) {
			HomeAlrinorHotBean indexVanclhotBean=new HomeAlrinorHotBean();
			// Exchange sort: position i is compared with every j from i on and swapped whenever
			// its create_time is lexically smaller, so position i ends with the largest remaining
			// value. Example: "2","3","1" become "3","2","1" in the first pass. Strings compare
			// character by character, so this matches date order only for fixed-width formats.
			for (int j = i; j < homeAlrinorHotList.size(); j++) {
				
				String str1 = homeAlrinorHotList.get(i).create_time;
				String str2 = homeAlrinorHotList.get(j).create_time;
				if (str1.compareTo(str2)<0) {
					
					indexVanclhotBean=homeAlrinorHotList.get(i);
					homeAlrinorHotList.set(i,homeAlrinorHotList.get(j));
					homeAlrinorHotList.set(j,indexVanclhotBean);
				}	
			}
			
		}

		listPopList.setAdapter(new PopListAdapter(this, homeAlrinorHotList));
	}

}
