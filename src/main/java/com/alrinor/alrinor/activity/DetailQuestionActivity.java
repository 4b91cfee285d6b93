/*
 * Lists the questions asked about one product style, paging through the server ten at a time.
 * processBiz requests page 1 with a progress dialog, and each later page is requested when the
 * list is scrolled to its end. refresh is true only while more pages remain and no request is
 * pending: the scroll listener clears it before each request, and updateRefreshFlag sets it from
 * current_page and total_pages. A loading footer is attached on the first response and removed
 * once the last page has arrived.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alrinor.activity.R;
import com.alrinor.adapter.DetailQuestionAdapter;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class DetailQuestionActivity extends BaseActivity {
    private QuestionListBean questionListBean;//疑难数据
    private ArrayList<QuestionItemBean> questionItemBeans  = new ArrayList<QuestionItemBean>();//疑难数据列表
    private ListView listProductQuestions;
    private DetailQuestionAdapter detailQuestionAdapter;
    	    
    /**
     * The page last requested; setProductQuestion and addQuestionToList compare it with "1" to
     * choose between replacing and appending.
     */
    private String page = "1";
    private String productStyleId;
    private boolean refresh = false;	    
    private View loadView;
    private RelativeLayout relLogo;
    private String TAG = "DetailQuestionActivity";
     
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
		setContentView(R.layout.question);
	}

	@Override
	protected void findViewById() {
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		listProductQuestions = (ListView) findViewById(R.id.listProductQuestions);
		loadView = getLayoutInflater().inflate(R.layout.loading,null);
	}

	@Override
	protected void setListener() {
		listProductQuestions.setOnScrollListener(new AbsListView.OnScrollListener(){
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) { }
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			if(firstVisibleItem+visibleItemCount==totalItemCount&&refresh){
			    refresh = false;
			    // Example: with current_page 1, the next request asks for page "2".
			    page = String.valueOf(questionListBean.current_page+1);
			    //加载页面加载次数
			    yLog.i(TAG, "分页加载次数");
			    getProductQuestions(productStyleId,page);
			}
		    }
		});
	}

	@Override
	protected void processBiz() {
		productStyleId = getIntent().getStringExtra("styleId");
		// No request is made when the style id is the empty string.
		if (!"".equals(productStyleId)) {
			getProductQuestions(productStyleId,page);
	  	}
	}


	@Override
	public void refresh(Object... param) {
		
	}
	

	private void getProductQuestions(String productStyleId,final String page) {
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_questionlist, productStyleId, page, "10");
		requestBean.isSaveDataToSD = false;
		if(page.equals("1")){
		    showProgressDialog();
		}else{
		    // Later pages use dialogProcessType 2 instead of the progress dialog shown for page 1.
		    requestBean.dialogProcessType = 2;
		}
		requestBean.pageName = "DetailQuestionActivity";
		
		requestExecuteUtils.getDataFromServer(requestBean,	new RequestExecuteUtils.DataCallback() {
		    @Override
		    public void processData(Object... param) {
			// As with comments, an empty-string response means there are no questions to show.
			if ("".equals(param[0])) {
			    return;
			}
			questionListBean = (QuestionListBean) param[0];
			// updateRefreshFlag must run before setProductQuestion, which removes the footer when
			// refresh ends up false.
			updateRefreshFlag(questionListBean);
			addQuestionToList();
			setProductQuestion();
			yLog.i(TAG, "疑难数据："+"="+questionListBean.toString());
		    }
		});
	}
	
	private void updateRefreshFlag(QuestionListBean questionListBean){
	    // The footer is added only once, on the first response that arrives.
	    if(listProductQuestions.getFooterViewsCount()==0){
		listProductQuestions.addFooterView(loadView);
	    }
	    if(questionListBean.current_page==questionListBean.total_pages){
		refresh = false;
	    }else{
		refresh = true;
	    }
	}
	
	private void setProductQuestion(){
	    relLogo.setVisibility(View.GONE);
	    listProductQuestions.setVisibility(View.VISIBLE);
	    if(page.equals("1")){
		detailQuestionAdapter = new DetailQuestionAdapter(questionItemBeans, this);
		listProductQuestions.setAdapter(detailQuestionAdapter);
	    }else{
		detailQuestionAdapter.notifyDataSetChanged();
	    }
	    if(!refresh){
		if(listProductQuestions.getFooterViewsCount()!=0){
		    listProductQuestions.removeFooterView(loadView);
		}
	    }
	}
	
	
	private void addQuestionToList(){
	    if(page.equals("1")){
		// The list reference is swapped for the response's own list, which is why page 1 also
		// builds a new adapter around it.
		questionItemBeans = questionListBean.questionItemBeans;
	    }else{
		// Later pages are appended to that same list, so notifyDataSetChanged in
		// setProductQuestion is enough to show them.
		questionItemBeans.addAll(questionListBean.questionItemBeans);
	    }
	}
 }
