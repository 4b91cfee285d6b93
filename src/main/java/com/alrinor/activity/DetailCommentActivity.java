/*
 * Shows a product style's comments in a list, loading them ten per page from the product comment
 * list request. Page 1 is requested on start and creates the adapter. Each later page is requested
 * when the list is scrolled to its last row, appended to the comments list, and the adapter is
 * notified. The refresh flag gates those requests: cleared when one starts, and set again by
 * updateRefreshFlag only while currPage differs from totalPages. The loading footer is removed
 * once it stays false.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alrinor.adapter.DetailCommentAdapter;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 产品详情---评论列表
 */
public class DetailCommentActivity extends BaseActivity {

	private RelativeLayout relLogo;
	private ListView listProductComments;
	private DetailCommentAdapter detailCommentAdapter;
	private CommentListBean commentListBean;
	private ArrayList<CommentBean> comments=new ArrayList<CommentBean>();
	private View loadView;
	private String productStyleId;
	/**
	 * addCommentToList and setProductComments read this field to tell the first page from later
	 * ones, so it is updated before each fetch.
	 */
	private String page="1";
	private boolean refresh=false;
	private String LOG="DetailCommentActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.comment);
	}

	@Override
	protected void findViewById() {
		relLogo=(RelativeLayout)findViewById(R.id.relLogo);
		listProductComments=(ListView)findViewById(R.id.listProductComments);
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
	}
	
	@Override
	protected void setListener() {
		listProductComments.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// refresh is cleared before the request so further onScroll calls during loading
				// cannot queue a duplicate page. Example: with currPage 2 the next request asks
				// for page "3". The footer view counts in totalItemCount.
				if((firstVisibleItem+visibleItemCount)==totalItemCount&&refresh){
					refresh=false;
					page=String.valueOf(commentListBean.currPage+1);
					getProductComments(productStyleId,page);
				}
			}
		});
		
	}
	
	@Override
	protected void processBiz() {
		Intent intent=getIntent();
		productStyleId=intent.getStringExtra("styleId");
		yLog.i(LOG, "商品styleId="+productStyleId);
		if(!"".equals(productStyleId)){
			getProductComments(productStyleId,page);
		}
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * 获取产品详情的评论
	 */
	private void getProductComments(String productStyleId,String page) {
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_commentlist, productStyleId,page,"10");
		requestBean.isSaveDataToSD=false;
		if(page.equals("1")){
			showProgressDialog();
		}else{
			requestBean.dialogProcessType = 2;
		}
		requestBean.pageName="DetailCommentActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The order matters: the flag must be updated before setProductComments, which
				// removes the footer when no more pages remain.
				if(!"".equals(params[0])){
					commentListBean=(CommentListBean)params[0];
					updateRefreshFlag(commentListBean);
					addCommentToList();
					setProductComments();
					yLog.i(LOG, "商品评论：="+commentListBean.toString());
				}
			}
		});
	}
	
	
	private void updateRefreshFlag(CommentListBean commentListBean) {
		// The footer is added once, on the first response, before setProductComments sets the page
		// 1 adapter.
		if(listProductComments.getFooterViewsCount() == 0){
			listProductComments.addFooterView(loadView);
		}
		// Example: currPage 3 of totalPages 3 stops further loads.
		if(commentListBean.currPage==commentListBean.totalPages){
			refresh=false;
		}else{
			refresh=true;
		}
	}

	/**
	 * 设置产品评论
	 */
	private void setProductComments() {
		relLogo.setVisibility(View.GONE);
		listProductComments.setVisibility(View.VISIBLE);
		if(page.equals("1")){
			detailCommentAdapter=new DetailCommentAdapter(comments,this);
			listProductComments.setAdapter(detailCommentAdapter);
		}else{
			detailCommentAdapter.notifyDataSetChanged();
		}
		if(!refresh){
			if(listProductComments.getFooterViewsCount() != 0){
				listProductComments.removeFooterView(loadView);
			}
		}
	}
	
	private void addCommentToList() {
		int size=commentListBean.comments.size();
		// Page 1 replaces the list with the response's list; later pages append only when the page
		// brought comments.
		if(page.equals("1")){
			comments=commentListBean.comments;
		}else if(size!=0){
			comments.addAll(commentListBean.comments);
		}
	}

}
