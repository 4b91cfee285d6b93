/*
 * Loads the category sales ranking list from the server and shows it, or shows a prompt text when
 * the list is empty. The request leaves the progress dialog open, and the callback closes it after
 * updating the views. Tapping a row opens RankListDetailActivity with that row's title and the
 * categorys value of its first ranking category.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.CategoryRankListAdapter;
import com.alrinor.bean.CategoryRankBean;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

/***
 * 分类销售排行榜列表
 */
public class CategoryRankListActivity extends BaseActivity {
	private ListView listCategory;
	private CategoryRankListAdapter categoryRankListAdapter;
	private TextView textPromty;
	private RelativeLayout relLogo;
	/**
	 * Set by the request callback; the item listener indexes it by row position, matching the
	 * adapter built from the same list.
	 */
	private ArrayList<CategoryRankBean> categoryRankBeanList;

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
		listCategory = (ListView) findViewById(R.id.listCategory);
		textPromty = (TextView) findViewById(R.id.textPromty);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.category_rank_list);
	}

	@Override
	protected void processBiz() {
		String platformtype = getResources().getString(R.string.client_platform);
		loadNetData(platformtype);
	}

	@Override
	public void refresh(Object... param) {
		if(categoryRankListAdapter != null){
			categoryRankListAdapter.notifyDataSetChanged();
		}
	}

	public void loadNetData (String platformtype){
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.salesvolume_rankinglist, "2","3");//分类销售排行榜列表数据
		requestBean.pageName = "CategoryRankListActivity";
		requestBean.isSaveDataToSD = true;
		// Automatic closing is off, so the closeProgressDialog call in the callback is what
		// dismisses the dialog in both branches.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				categoryRankBeanList = (ArrayList<CategoryRankBean>) params[0];
				// An empty list hides the list and shows the prompt text; the logo is hidden in
				// either case.
				if(categoryRankBeanList.size()>0){
					relLogo.setVisibility(View.GONE);
					listCategory.setVisibility(View.VISIBLE);
					textPromty.setVisibility(View.GONE);
					setCategoryRankListAdater(categoryRankBeanList);
				}else{
					listCategory.setVisibility(View.GONE);
					textPromty.setVisibility(View.VISIBLE);
					relLogo.setVisibility(View.GONE);
				}
				closeProgressDialog();
			}
		});
	}
	
	private void setCategoryRankListAdater(ArrayList<CategoryRankBean> categoryRankList){
		// Each load creates a new adapter that replaces any previous one.
		categoryRankListAdapter = new CategoryRankListAdapter(CategoryRankListActivity.this, categoryRankList);
		listCategory.setAdapter(categoryRankListAdapter);
	}

	@Override
	protected void setListener() {
		listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("title", categoryRankBeanList.get(position).value);
				// Only the first entry of rankingCategorysList is sent, so each row needs at least
				// one ranking category.
				intent.putExtra("categorys", categoryRankBeanList.get(position).rankingCategorysList.get(0).categorys);
				startActivity (intent, "RankListDetailActivity",true);
			}
		});
	}
	
	
}
