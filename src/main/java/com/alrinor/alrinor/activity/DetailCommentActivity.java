/*
 * Shows the comments for one product style as a list loaded ten per page from the server. Page 1
 * is fetched under a progress dialog, and the next page is fetched when the list is scrolled to
 * its end. The refresh flag means both that more pages remain and that no request is pending: the
 * scroll listener clears it before asking for a page, and only a response that is not the last
 * page sets it again. Each response goes through updateRefreshFlag, addCommentToList and
 * setProductComments in that order.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alrinor.activity.R;
import com.alrinor.adapter.DetailCommentAdapter;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class DetailCommentActivity extends BaseActivity {
    private CommentListBean commentListBean;//评论
    private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();//评论列表
    private ListView listProductComments;
    private DetailCommentAdapter detailCommentAdapter;
    	
    /**
     * The page last requested, kept as a string; the callbacks compare it with "1" to tell the
     * first page from later ones.
     */
    private String page = "1";
    private String productStyleId;
    private boolean refresh = false;	    
    private View loadView;
    private RelativeLayout relLogo;
    private String LOG = "DetailCommentActivity";
     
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
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		listProductComments = (ListView) findViewById(R.id.listProductComments);
		loadView = getLayoutInflater().inflate(R.layout.loading,null);
	}

	@Override
	protected void setListener() {
		listProductComments.setOnScrollListener(new AbsListView.OnScrollListener(){
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) { }
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			if(firstVisibleItem+visibleItemCount==totalItemCount&&refresh){
			    refresh = false;
			    // Example: after page 2 of 5 arrives, the next request asks for page "3".
			    page = String.valueOf(commentListBean.currPage+1);
			    getProductComments(productStyleId,page);
			}
		    }
		});
	}

	@Override
	protected void processBiz() {
		String styleId =getIntent().getStringExtra("styleId");
		productStyleId = styleId;
		yLog.i(LOG, "商品styleId="+productStyleId);
		// The first request is skipped only when the style id is the empty string.
		if (!"".equals(productStyleId)) {
			getProductComments(productStyleId,page);
	  	}
	}

	@Override
	public void refresh(Object... param) {}
	// 获取商品评论
	private void getProductComments(String productStyleId,final String page) {
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_commentlist, productStyleId, page, "10");
		requestBean.isSaveDataToSD = false;
		if(page.equals("1")){
		    showProgressDialog();
		}else{
		    requestBean.dialogProcessType = 2;
		}
		requestBean.pageName = "DetailCommentActivity";
		requestExecuteUtils.getDataFromServer(requestBean,	new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... param) {
				// An empty-string response is ignored and leaves refresh false, so no further page
				// is loaded.
				if (!"".equals(param[0])) {
					commentListBean = (CommentListBean) param[0];
					updateRefreshFlag(commentListBean);
					addCommentToList();
					setProductComments();
					yLog.i(LOG, "商品评论："+"="+commentListBean.toString());
				}
			}
		});
	}
	
	private void updateRefreshFlag(CommentListBean commentListBean){
	    if(listProductComments.getFooterViewsCount()==0){
		listProductComments.addFooterView(loadView);
	    }
	    // Reaching totalPages ends paging; any other page keeps it open.
	    if(commentListBean.currPage==commentListBean.totalPages){
		refresh = false;
	    }else{
		refresh = true;
	    }
	}
	
	private void setProductComments(){
	    relLogo.setVisibility(View.GONE);
	    listProductComments.setVisibility(View.VISIBLE);
	    // Page 1 has just replaced the comments reference with the response's own list, so a new
	    // adapter is built around it. Later pages append into that same list, so a notify is
	    // enough.
	    if(page.equals("1")){
		detailCommentAdapter = new DetailCommentAdapter(comments, this);
		listProductComments.setAdapter(detailCommentAdapter);
	    }else{
		detailCommentAdapter.notifyDataSetChanged();
	    }
	   // Once the last page has arrived, the loading footer is removed.
	   if(!refresh){
	       if(listProductComments.getFooterViewsCount()!=0){
		    listProductComments.removeFooterView(loadView);
		}
	    }
	}
	
	private void addCommentToList(){
	    int length = commentListBean.comments.size();
	    if(page.equals("1")){
		comments = commentListBean.comments;
	    }else{
		if(length!=0){
		    comments.addAll(commentListBean.comments);
		}
	    }
	}
 }
