/*
 * Shows a ranked product list for the categories passed in the intent. processBiz reads title and
 * categorys and requests data only when categorys is present. The callback either fills the list
 * or shows an empty-state prompt, and tapping a row opens product detail for that item.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.RankListDetailAdapter;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 榜单详细列表
 *
 */
public class RankListDetailActivity extends BaseActivity {

	private ListView listRankDetail;

	private RelativeLayout relLogo;

	private RankListDetailAdapter rankListDetailAdapter;

	private String title;
	
	private String categorys;
	
	private TextView textRankTitle;
	
	private TextView textPromty;
	
	private ArrayList<RankListDetailBean> rankDetailList;
	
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
		listRankDetail = (ListView) findViewById(R.id.listRankDetail);
		textRankTitle = (TextView) findViewById(R.id.textRankTitle);
		textPromty = (TextView) findViewById(R.id.textPromty);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.rank_list_detail);
	}

	@Override
	protected void processBiz() {
		getDataFromIntent();
		if(categorys != null) {
			loadNetData();
		}
		
		if(title != null) {
			textRankTitle.setText(title);
		}
		
	}

	/** 从上个界面获取传递过来的数据 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		categorys = intent.getStringExtra("categorys");
	}
	/**
	 * 加载网络数据
	 */
	public void loadNetData() {
		super.showProgressDialog();

		// pageName includes categorys, which gives each category set its own name. With
		// isSaveDataToSD on, the callback's second parameter tells where the data came from.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.salesvolume_rankingproductlist, yUtils
				.getEmptyString(categorys),"2");
		requestBean.pageName = "RankListDetailActivity"
				+ yUtils.getEmptyString(categorys);

		requestBean.isSaveDataToSD = true;
		// Auto-close is off, so processData decides when to close the progress dialog.
		requestBean.isAutoCloseDialog=false;
		requestExecuteUtils.getDataFromServer(requestBean,  new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... param) {
				rankDetailList = (ArrayList<RankListDetailBean>) param[0];

				// An empty list hides the ListView and shows textPromty instead. The logo is
				// hidden in both cases.
				if (rankDetailList.size() > 0) {
					relLogo.setVisibility(View.GONE);
					setRankListDetailAdapter(rankDetailList);
				}else{
					listRankDetail.setVisibility(View.GONE);
					textPromty.setVisibility(View.VISIBLE);
					relLogo.setVisibility(View.GONE);
				}
				String dataType=(String) param[1];
				// The dialog is closed only when the data type is "net"; for any other type it
				// stays open.
				if("net".equals(dataType)){
					RankListDetailActivity.this.closeProgressDialog();
				}
				
			}
		});
	}

	public void setRankListDetailAdapter(ArrayList<RankListDetailBean> listresult) {
		rankListDetailAdapter  = new RankListDetailAdapter(this, listresult);
		listRankDetail.setAdapter(rankListDetailAdapter);
	}

	@Override
	protected void setListener() {

		listRankDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(RankListDetailActivity.this,
						ProductDetailActivity.class);

				intent.putExtra("productId",
						rankDetailList.get(position).product_id);
				intent.putExtra("productName",
						rankDetailList.get(position).product_name);

				startActivity(intent, "ProductDetailActivity", true);

			}
		});
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void refresh(Object... param) {

		if(rankListDetailAdapter != null) {
			rankListDetailAdapter.notifyDataSetChanged();
		}
	}

}
