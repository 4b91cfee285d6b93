/*
 * Shows a filter page for a product list. On creation it reads the category id, keyword, category
 * name and an existing filter query from the launching Intent, then requests search results for
 * the last entry in ProductListActivity.catesAbove with that query. The returned FilterBean fills
 * an expandable list through FilterListAdapter, which is handed this activity's filterquery
 * buffer. Picking an attribute stores the new cateid, requests the page again and replaces the
 * buffer's contents. The commit button copies cateid, keyword and the buffer into
 * ProductListFilterBridge and leaves the page.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.FilterListAdapter;
import com.alrinor.bean.FilterBean;
import com.alrinor.databridge.ProductListFilterBridge;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

/**
 * class:FilterActivity
 * 功能：筛选页
 */

public class FilterActivity  extends BaseActivity{
	
	private ExpandableListView filterList;
	private TextView textCommit;
	private TextView productNum;
	private FilterBean filterBean;
	private FilterListAdapter filterListAdapter;
	
	/**
	 * Both start as empty strings, but processDataFromPrevious overwrites them with Intent extras,
	 * which are null when an extra is absent.
	 */
	private String cateid = "";
	private String keyword = "";
	
	private RelativeLayout relLogo;
	
	private String categoryName = "";
	
	/**
	 * The same StringBuffer object is given to FilterListAdapter, and the attribute listener
	 * clears and refills it in place instead of assigning a new buffer.
	 */
	private StringBuffer filterquery = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before views are bound, and processBiz needs the views because
		// its response handler writes to productNum and filterList.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.filter);
	}
	
	@Override
	protected void findViewById() {
		filterList = (ExpandableListView)findViewById(R.id.listFilter);
		textCommit = (TextView)findViewById(R.id.textCommit);
		productNum = (TextView)findViewById(R.id.productNum);
		relLogo = (RelativeLayout)findViewById(R.id.relLogo);
	}
	@Override
	protected void setListener() {
		filterList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so the headers of groups 0 and 2 never
				// collapse or expand on tap; other groups use the default toggle.
				if(groupPosition == 0 || groupPosition == 2){
					return true;
				}
				return false;
			}
		});
		
		textCommit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				yLog.d("d", "key1:"+keyword);
				// The bridge is filled before backPage so the previous screen can read the chosen
				// cateid, keyword and query after this one closes.
				ProductListFilterBridge.resultCode = 100;
				ProductListFilterBridge.cateid = cateid;
				ProductListFilterBridge.keyword = keyword;
				ProductListFilterBridge.filterquery = filterquery.toString();
				yLog.d("d", "click   commit  ----filterquery:"+filterquery.toString());
				backPage();
			}
		});
	}
	
	@Override
	protected void processBiz() {
		processDataFromPrevious();
		// The first request uses the id of the last entry in ProductListActivity.catesAbove, not
		// the Intent's cateid; the list must be non-empty, or get(size-1) throws.
		loadNetData(ProductListActivity.catesAbove.get(ProductListActivity.catesAbove.size()-1).id, filterquery.toString());
	}
	
	public void refresh(Object... param) {
		if(filterListAdapter != null){
			filterListAdapter.notifyDataSetChanged();
		}
	}

	private void loadNetData(String cateid, String filterquery){ //初始化数据时为所有分类快速参数为空、点击时候传入特定的分类和属性值来请求此页数据
		super.showProgressDialog();
		// The category and query pass through yUtils.getEmptyString, while keyword is passed as it
		// is.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.search_result, keyword, yUtils.getEmptyString(cateid), yUtils.getEmptyString(filterquery), "0");
		requestBean.pageName = "FilterActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				filterBean = (FilterBean)params[0];
				// A null result leaves the previous list and the loading logo as they were.
				if (filterBean != null) {
					initFilter(filterBean);						
				}
			}
		});
	}
	
	private void initFilter(FilterBean filterBean) {
		yLog.d("d", "init filter   filter size:"+(filterBean.cateAttrs == null ? 0 : filterBean.cateAttrs.size()));
		// An empty totalCount shows as zero, e.g. "" gives 共0件商品.
		String sum = (filterBean.totalCount.length() > 0) ? filterBean.totalCount : "0";
		productNum.setText("共"+ sum +"件商品");
		// A new adapter is built on every response, so each attribute click rebuilds the whole
		// list and its expansion state.
		filterListAdapter = new FilterListAdapter(this, filterBean, categoryName, filterquery);
		filterList.setAdapter(filterListAdapter);
		//初始化展开方式 
		if(filterBean.cateAttrs == null || filterBean.cateAttrs.size() == 0){
			// Group 1 is expanded only when the response has no category attributes.
			filterList.expandGroup(1);
		}
		filterListAdapter.setOnAttrsItemClickListener(new FilterListAdapter.OnAttrsItemClickListener() {
			public void onAttrsItemClick(String cateid, String filterquery) {
				FilterActivity.this.cateid = cateid;
				// The request is sent first; the shared buffer is then overwritten synchronously,
				// so a commit sees the new query even before the response arrives.
				loadNetData(cateid, filterquery);
				
				FilterActivity.this.filterquery.delete(0, FilterActivity.this.filterquery.length());//清空
				FilterActivity.this.filterquery.append(filterquery);//重新添加
			}
		});
		// The loading logo is hidden only after data has been shown.
		relLogo.setVisibility(View.GONE);
	}
	
	private void processDataFromPrevious() {
		Intent intent = getIntent();
		cateid = intent.getStringExtra("cateid");
		keyword = intent.getStringExtra("keyword");
		categoryName = intent.getStringExtra("categoryName");
		String tempfilter = intent.getStringExtra("filterquery");
		// For example, "a:1" is stored as "a:1," while "a:1," is kept as it is; a null or empty
		// extra leaves the buffer empty.
		if(null != tempfilter && tempfilter.length()>0){
			//以逗号结尾则原样带入，否则补一个逗号
			filterquery.append(tempfilter.lastIndexOf(",") == (tempfilter.length()-1) ? tempfilter : tempfilter+","  );
		}
		
		//如果categoryname为空则以keyword显示
		if(categoryName==null || categoryName.length() == 0){
			if(keyword != null && keyword.length() > 0){
				categoryName = keyword;
			}else{
				categoryName = "全部";
			}
		}
		yLog.d("tracer", "init  " +
				"   catdid:"+cateid
				+"   keyword:"+keyword +
				"filterquery:"+filterquery.toString());
	}
}
