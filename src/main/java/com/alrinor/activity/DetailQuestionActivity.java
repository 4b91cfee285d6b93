/*
 * Shows a paged list of questions for the product style passed in the launching intent. processBiz
 * requests page 1, and the response callback works out whether more pages remain, merges the items
 * into questionItemBeans, and binds or refreshes the adapter. The scroll listener asks for the
 * next page when the list reaches its end. The shared refresh flag stops another next-page request
 * from starting until a response turns it back on. A footer loading view stays while pages remain
 * and is removed after the last page.
 */
package com.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alrinor.adapter.DetailQuestionAdapter;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 疑问页面
 */
public class DetailQuestionActivity extends BaseActivity{
	/** 疑问列表 */
	private QuestionListBean questionListBean;
	//疑问商品列表adapter
	private DetailQuestionAdapter detailQuestionAdapter;
	/** 商品疑问list集合 */
	private ArrayList<QuestionItemBean> questionItemBeans = new ArrayList<QuestionItemBean>();
	/** 列表控件布局 */
	private ListView listProductQuestions;
	/**底部加载布局 */
	private View loadView;
	/** 商品styleId*/
	private String productStyleId;
	/** logo布局 */
	private RelativeLayout relLogo;
	/** 获取的页数 */
	private String page = "1";
	/**是否重新加载数据flag*/
	private boolean refresh = false;
	/** TAG */
	private String TAG = "DetailQuestionActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//载入布局
		loadLayout();
		//发现控件
		findViewById();
		//设置监听器
		setListener();
		//处理业务
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.question);
	}

	@Override
	protected void findViewById() {
		relLogo  = (RelativeLayout) findViewById(R.id.relLogo);
		listProductQuestions = (ListView)findViewById(R.id.listProductQuestions);
		loadView = getLayoutInflater().inflate(R.layout.loading,null);
	}

	@Override
	protected void setListener() {
		listProductQuestions.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// 滑动到列表底部时
				if(firstVisibleItem+visibleItemCount == totalItemCount){
					//如果有refresh为true,则重新加载数据
					if(refresh){
						//加载下页数据时flag设为false，防止加载的中间重复加载下页数据
						refresh= false;
						//获得当前页数+1
						page = String.valueOf(questionListBean.current_page + 1);
						yLog.i(TAG, "分页加载次数");
						//请求商品问题列表
						getProductQuestions(productStyleId, page);
					}
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		productStyleId = getIntent().getStringExtra("styleId");
		// Only an exact empty string skips loading.
		if(!"".equals(productStyleId)){
			//请求商品问题列表
			getProductQuestions(productStyleId, page);
		}
		
	}

	@Override
	public void refresh(Object... param) {
	}
	//************************************************自定义方法区域*********************************************//
	/**
	 * 获取商品疑问列表<br>
	 * @param styleId	疑问对应的商品styleId<br>
	 * @param page	页码<br>
	 */
	private void getProductQuestions(String styleId,String page){
		//根据接口和疑问产品的id以及加载页码获取疑问请求bean
		requestBean = RequestMethodUtils.getRequestBean(DetailQuestionActivity.this,R.string.product_questionlist,styleId,page,10+"");
		//不保存到本地sd卡
		requestBean.isSaveDataToSD = false;
		//如果是第一次加载，则显示加载框
		if(page.equals("1")){
			showProgressDialog();
		}else{
			// Later pages skip the progress dialog; the request's dialogProcessType is set to 2
			// instead.
			requestBean.dialogProcessType = 2;
		}
		//设置请求数据的pageName（成功失败的统计log）
		requestBean.pageName = "DetailQuestionActivity";
		//请求服务器数据
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			//处理服务器返回数据
			@Override
			public void processData(Object... params) {
				// An empty-string result leaves the list, footer and flags as they were; refresh
				// also stays false, so scrolling will not trigger another page load.
				if ("".equals(params[0])) {
					return;
				}
				questionListBean = (QuestionListBean)params[0];
				// Order matters: the flag must be set before setProductQuestion, which removes the
				// footer when no pages remain, and the items must be merged before the adapter is
				// built or notified.
				updateRefreshFlag(questionListBean);
				addQuestionToList();
				setProductQuestion();
				yLog.i(TAG,"疑难数据：="+questionListBean.toString());
			}

		});
		
	}
	/**
	 * 更新是否重新加载数据标志
	 * @param questionListBean
	 */
	private void updateRefreshFlag(QuestionListBean questionListBean) {
		// The footer is added only once, on the first response that carries data.
		if (listProductQuestions.getFooterViewsCount() == 0) {
			listProductQuestions.addFooterView(loadView);
		}

		// 判断当前页和总页是否相等，如果不相等可以去加载更多
		if (questionListBean.current_page == questionListBean.total_pages) {
			refresh = false;
		} else {
			refresh = true;
		}
	}
	
	/**
	 * 设置问题列表内容
	 */
	private void setProductQuestion(){
		//隐藏logo动画
		relLogo.setVisibility(View.GONE);
		//显示疑问内容
		listProductQuestions.setVisibility(View.VISIBLE);
		
		//若果是第一次加载设置问题列表内容
		if(page.equals("1")){
			// Page 1 replaced questionItemBeans with the response's own list object, so the
			// adapter is rebuilt around that new reference; later pages append to the same list
			// and only need a notify.
			detailQuestionAdapter = new DetailQuestionAdapter(questionItemBeans,DetailQuestionActivity.this);
			listProductQuestions.setAdapter(detailQuestionAdapter);
		}else{
			detailQuestionAdapter.notifyDataSetChanged();
		}
		// 判断是否加载完毕，如果加载完毕去除底部加载条
		if (!refresh && listProductQuestions.getFooterViewsCount() != 0) {
			listProductQuestions.removeFooterView(loadView);
		}
	}
	/**
	 * 将从服务器获得问题内容添加到questionItemBeans中
	 */
	private void addQuestionToList(){
		// The branch keys on the page field, which is set before each request is sent.
		if(page.equals("1")){//若为第一页，直接给questionItemBeans赋值
			questionItemBeans = questionListBean.questionItemBeans;
		}else{//若不是第一页，则将服务器获得数据添加到questionItemBeans集合中
			questionItemBeans.addAll(questionListBean.questionItemBeans);
		}
	}

}
