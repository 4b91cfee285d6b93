/*
 * Lists notifications and opens the detail screen for a tapped one. The list comes from the
 * "vanclhot" intent extra, or, when that extra is absent, from a server request whose callback
 * fills the same field. Both paths end in initData, which binds a PopListAdapter. The item click
 * handler reads that shared field by position and forwards title, content and create time to
 * AlrinorPopDetailActivity.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrinor.adapter.PopListAdapter;
import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * pop首页 - 更多香品通知 list
 */
public class AlrinorPopListActivity extends BaseActivity{
	private ListView listPopList;
	private ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;
	private final String TAG="";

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
		listPopList = (ListView) findViewById(R.id.listPopList);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.pop_list);
	}

	@Override
	protected void processBiz() {
		// A caller that already holds the list passes it here, and the network request is skipped.
		Serializable object = getIntent().getSerializableExtra("vanclhot");
		if(object==null){
			loadNetData();			
		}else {
			homeAlrinorHotList=(ArrayList<HomeAlrinorHotBean>) object;
			initData(homeAlrinorHotList);
		}
	}
	
	@Override
	protected void setListener() {
		listPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// homeAlrinorHotList stays null until either the intent extra or the network
				// callback supplies it, so clicks before then are ignored.
				if(homeAlrinorHotList!=null){
					HomeAlrinorHotBean pop=homeAlrinorHotList.get(position);
					Intent intent=new Intent();
					intent.putExtra("title", pop.title);
					intent.putExtra("content", pop.content);
					intent.putExtra("createTime", pop.create_time);
					// The keys title, content and createTime are the ones AlrinorPopDetailActivity
					// reads.
					startActivity(intent, "AlrinorPopDetailActivity", true);
				}
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * 访问网络获取pop最新消息
	 */
	private void loadNetData(){
		// requestBean and requestExecuteUtils are not declared in this class, so they come from
		// BaseActivity; the progress dialog is shown before the request starts.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(
				this, R.string.crm_basecrm_tiplist, "4");
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "AlrinorPopListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... paramVarArgs) {
						// The callback's first argument is taken as the parsed list; it replaces
						// the field, so later clicks index into the same data the adapter shows.
						homeAlrinorHotList=(ArrayList<HomeAlrinorHotBean>) paramVarArgs[0];
						initData(homeAlrinorHotList);
					}
				}
		);
	}
	
	/**
	 * 更新界面
	 */
	private void initData(ArrayList<HomeAlrinorHotBean> homeAlrinorHotList){
		// Each call sets a new adapter rather than updating the old one.
		listPopList.setAdapter(new PopListAdapter(this,homeAlrinorHotList));
	}

}
