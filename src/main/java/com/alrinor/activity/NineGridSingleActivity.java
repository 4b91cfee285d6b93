/*
 * Shows a topic's products from the "NineGrid" Intent extra as a vertical list of large pictures
 * under the "topName" title, or a prompt text in place of the list when no list was passed. The
 * list and title are read once, in processBiz. onResume rebuilds the adapter from them on every
 * resume except the one right after onCreate, guarded by isExecuteOncreate. Tapping a row opens
 * the product detail page with that row's id and name, and the up icon leaves through backPage.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.adapter.BigPicGalleryVerticalAdapter;
import com.alrinor.bean.NineGridBean;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 九宫图依点击查看大图界面
 */
public class NineGridSingleActivity extends BaseActivity{
	private ListView listSingle;
	private BigPicGalleryVerticalAdapter bigPicAdapter;
	private TextView textSingleTitle;//标题
	private RelativeLayout relNineBrowseIcon;//向上的图标
	private TextView textPromty;
	private ArrayList<NineGridBean> nineGridBrowseList;
	private String title;//主题名称，供首页页面传入参数用	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isExecuteOncreate = true;
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		listSingle = (ListView)findViewById(R.id.listSingle);
		textSingleTitle = (TextView)findViewById(R.id.textSingleTitle);
		relNineBrowseIcon = (RelativeLayout)findViewById(R.id.relNineBrowseIcon);
		textPromty = (TextView)findViewById(R.id.textPromty);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.nine_grid_single);
	}

	@Override
	protected void processBiz() {
		getDataFromIntent();
		// A null list, for example when the browse grid had not yet received its data, hides the
		// list and shows the prompt instead.
		if(nineGridBrowseList==null){
			listSingle.setVisibility(View.GONE);
			textPromty.setVisibility(View.VISIBLE);
		}else {
			textSingleTitle.setText(title);
			bigPicAdapter = new BigPicGalleryVerticalAdapter(this, nineGridBrowseList);
			listSingle.setAdapter(bigPicAdapter);
		}
		if(ShareFileUtils.getBoolean("NineGridSingleActivity", true)){
			ShareFileUtils.setBoolean("NineGridSingleActivity", false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate, which already set the adapter; each later one repeats
		// the same null check and builds a fresh adapter.
		if(isExecuteOncreate){
			isExecuteOncreate = false;
		}else {
			if(nineGridBrowseList==null){
				listSingle.setVisibility(View.GONE);
				textPromty.setVisibility(View.VISIBLE);
			}else {
				textSingleTitle.setText(title);
				bigPicAdapter = new BigPicGalleryVerticalAdapter(this, nineGridBrowseList);
				listSingle.setAdapter(bigPicAdapter);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause; the page gets a new adapter in onResume when it returns.
		recycleCurrentDestroyBmp(false);
	}

	@Override
	protected void setListener() {
		relNineBrowseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPage();
			}
		});
		listSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				// Row positions index the same list the adapter was built from, so the id and name
				// belong to the tapped picture.
				intent.putExtra("productId", nineGridBrowseList.get(position).productId);
				intent.putExtra("productName", nineGridBrowseList.get(position).productName);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
	}
	/** 获取Intent中传递的九宫图数据列表和主题名称 **/
	private void getDataFromIntent(){
		Intent intent = getIntent();
		// Unchecked cast; the caller must put the extra as an ArrayList of NineGridBean.
		nineGridBrowseList = (ArrayList<NineGridBean>)intent.getSerializableExtra("NineGrid");
		title = intent.getStringExtra("topName");
	}

	@Override
	public void refresh(Object... param) {
		// Null until a list was received, so a refresh on the prompt-only screen does nothing.
		if(bigPicAdapter!=null){
			bigPicAdapter.notifyDataSetChanged();
		}
	}
}
