/*
 * Shows a paged product ranking as a grid with endless scrolling, a button that opens a
 * single-item view of everything loaded, and taps that open product details. onCreate sets
 * isExecuteOncreate, loads the layout, binds views, attaches listeners and requests page "1". Each
 * response runs updateFlag to set isRefresh and hide the loader on the last page. It then either
 * replaces homeNinelGridBrowseBean and rebuilds the adapter (page "1") or appends to its rankList,
 * and finally converts that page's items into nineGridBrowseBeanList. onResume rebuilds the
 * adapter on every resume except the first, and onPause calls recycleCurrentPauseBmp.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alrinor.adapter.HomeNineGridBrowseAdapter;
import com.alrinor.bean.HomeNinelGridBrowseBean;
import com.alrinor.bean.NineGridBean;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 首页的 新品推荐
 * @Title HomeNineBrowseActivity.java
 * @Package com.alrinor.activity 
 * @Description  首页 的 新品推荐。 九宫格形式显示
 */
public class HomeNineBrowseActivity extends BaseActivity{
	/*类变量定义*/
	private GridView gridSmall;
	private RelativeLayout relLogo;
	private RelativeLayout relNineSingle;
	private RelativeLayout relLoading;						//加载更多的控件 
	private HomeNineGridBrowseAdapter nineAdapter;
	private boolean isRefresh = false;						//是否需要加载更多的界面
	private String currentPage = "1";						//当前请求的页面
	/**
	 * Starts empty; page "1" replaces it and later pages append into its rankList, which the grid
	 * adapter and item clicks both read.
	 */
	private HomeNinelGridBrowseBean homeNinelGridBrowseBean = new HomeNinelGridBrowseBean();	//缓存请求回来的数据
	/**
	 * Every loaded item converted to NineGridBean, passed whole to the single-item screen.
	 */
	private ArrayList<NineGridBean> nineGridBrowseBeanList = new ArrayList<NineGridBean>();	//缓存九宫格的数据
	/*临时变量*/
	private String LOG = "HomeNineBrowseActivity";
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the first onResume skip rebuilding the adapter, since the page "1" callback builds
		// it.
		isExecuteOncreate=true;
		//加载布局
		loadLayout();
		//初始化资源
		findViewById();
		//设置监听器
		setListener();
		//数据处理
		processBiz();
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#loadLayout()
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.home_nine_grid_browse);
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#findViewById()
	 */
	@Override
	protected void findViewById() {
		gridSmall = (GridView)findViewById(R.id.gridSmall);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		relNineSingle=(RelativeLayout)findViewById(R.id.relNineSingle);
		relLoading = (RelativeLayout)findViewById(R.id.relLoading);
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#setListener()
	 */
	@Override
	protected void setListener() {
		//gridview 滚动事件
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//开始加载更多
				if (firstVisibleItem + visibleItemCount == totalItemCount && isRefresh) {
					relLoading.setVisibility(View.VISIBLE);
					// Cleared before requesting so further onScroll calls during the request send
					// nothing; updateFlag sets it again.
					isRefresh = false;
					currentPage=String.valueOf(Integer.parseInt(currentPage)+1);
					getHomeNineBrowseActivity(currentPage);
				}
			}
		});
		//九宫格转到手册
		relNineSingle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("topName", "新品推荐");
				// Passes the converted items from every page loaded so far, not only the visible
				// rankList.
				intent.putExtra("NineGrid", nineGridBrowseBeanList);
				startActivity(intent,"NineGridSingleActivity", true);
			}
		});
		//手册gridview的点击事件
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// position indexes rankList, the same list the adapter displays.
				intent.putExtra("productId", homeNinelGridBrowseBean.rankList.get(position).product_id);
				yLog.i(LOG, "产品id="+homeNinelGridBrowseBean.rankList.get(position).product_id);
				startActivity(intent, "ProductDetailActivity", true);
				// Records a page event with source and destination page names and the product id.
				ActionLogUtils.pageEvent(HomeNineBrowseActivity.this.getString(R.string.newproductPromotion), HomeNineBrowseActivity.this.getString(R.string.productdetailpage), homeNinelGridBrowseBean.rankList.get(position).product_id);
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#processBiz()
	 */
	@Override
	protected void processBiz() {
		getHomeNineBrowseActivity("1");
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.ViewRefreshInterface#refresh(java.lang.Object[])
	 */
	@Override
	public void refresh(Object... param) {
		if(nineAdapter!=null)
			nineAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isExecuteOncreate) {
			isExecuteOncreate = false;
		} else {
			// On later resumes a fresh adapter is set on the current data so the grid rebuilds its
			// rows after onPause called recycleCurrentPauseBmp.
			setRankListDetailAdapter();
		}
	}
	/*暂停时回收当前页面的图片*/
	@Override
	protected void onPause() {
		super.onPause();
		recycleCurrentPauseBmp();	
	}
	
	/**
	 * 获得九宫格新品推荐的数据
	 * 1.请求参数依次为：2, 4, 1, 每页条数（wifi下20，否则10）, 页码
	 */
	private void getHomeNineBrowseActivity(String page){
		// Page size is 10, or 20 when yUtils.isWifiNet reports Wi-Fi.
		String loadNum = "10";
		if(yUtils.isWifiNet(this))
			loadNum="20";
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.salesvolume_rankingproductlist, "2","4","1",loadNum,page);
		// Page "1" shows the blocking progress dialog; later pages use dialogProcessType 2.
		if(page.equals("1"))
			super.showProgressDialog();
		else
			requestBean.dialogProcessType=2;
		requestBean.pageName = "HomeNineBrowseActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// An empty-string result skips all handling, leaving isRefresh false so scrolling
				// requests nothing more.
				if(!"".equals(params[0])){
					HomeNinelGridBrowseBean homeNinelGridBrowseBeanTwo = (HomeNinelGridBrowseBean) params[0];
					yLog.i(LOG, "首页新品推荐="+homeNinelGridBrowseBeanTwo.toString());
					updateFlag(homeNinelGridBrowseBeanTwo);
					// Page "1" replaces the cached bean; any other page is merged into it.
					if(page.equals("1")){
						homeNinelGridBrowseBean = homeNinelGridBrowseBeanTwo;
						setRankListDetailAdapter();
					}else
						setCombineData(homeNinelGridBrowseBeanTwo);
					// Converts only this response's rankList, so each page's items are added once
					// even though earlier pages sit in the merged list.
					resetData(homeNinelGridBrowseBeanTwo);
				}
			}
		});
	}
	/**
	 * 设置页面的数据
	 */
	public void setRankListDetailAdapter(){
		// Builds a new adapter over the cached rankList; later pages append to that same list and
		// only need notifyDataSetChanged.
		nineAdapter = new HomeNineGridBrowseAdapter(
				homeNinelGridBrowseBean.rankList, this);
		gridSmall.setAdapter(nineAdapter);
		// Spacing values are in pixels.
		gridSmall.setHorizontalSpacing(10);
		gridSmall.setVerticalSpacing(22);
		relLogo.setVisibility(View.GONE);
	}
	/**
	 * 更新列表加载更多的标志
	 * @param homeNinelGridBrowseBean
	 */
	private void updateFlag(HomeNinelGridBrowseBean homeNinelGridBrowseBean) {
		// String equality: currentPage "2" against totalPages "5" keeps loading on, while equal
		// values hide the loader and stop it.
		if(homeNinelGridBrowseBean.currentPage.equals(homeNinelGridBrowseBean.totalPages)){
		   relLoading.setVisibility(View.GONE);
		   isRefresh=false;
		}else
			isRefresh=true;
	}
	/**
	 * 
	 * @param two
	 * 合并 更多的数据
	 */
	private void setCombineData(HomeNinelGridBrowseBean two){
		// Appends into the list the current adapter wraps, then hides the loading row shown by the
		// scroll listener.
		homeNinelGridBrowseBean.rankList.addAll(two.rankList);
		if(nineAdapter!=null)
			nineAdapter.notifyDataSetChanged();
		relLoading.setVisibility(View.GONE);
	}
	/**
	 * 
	 * @param homeNinelGridBrowseBean
	 * 整理 数据
	 */
	private void resetData(HomeNinelGridBrowseBean homeNinelGridBrowseBean){
		// Copies the fields the single-item screen uses and sets all four promotion flags to the
		// string "false".
		int length = homeNinelGridBrowseBean.rankList.size();
		for(int i=0;i<length;i++){
			RankListDetailBean rankListDetailBean = homeNinelGridBrowseBean.rankList.get(i);
			NineGridBean nineGridBean = new NineGridBean();
			nineGridBean.productId = rankListDetailBean.product_id;
			nineGridBean.productName = rankListDetailBean.product_name;
			nineGridBean.imagePath = rankListDetailBean.imagePath;
			nineGridBean.imageName = rankListDetailBean.image_name;
			nineGridBean.alrinorPrice = rankListDetailBean.price;
			nineGridBean.marketPrice = rankListDetailBean.marketPrice;
			nineGridBean.isNewProduct="false";
			nineGridBean.isSpecialOffer="false";
			nineGridBean.isBargain="false";
			nineGridBean.isPointsTradeUp="false";
			nineGridBrowseBeanList.add(nineGridBean);
		}
	}
}
