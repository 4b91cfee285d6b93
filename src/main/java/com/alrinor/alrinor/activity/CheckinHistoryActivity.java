/*
 * Shows the user's check-in history as a paged list. Each page of 20 records is requested for the
 * stored user id, turned into "time  status" strings and appended to historyList, which backs a
 * single adapter. Scrolling to the bottom asks for the next page only while canRefresh is true,
 * the total record count is not yet reached and pageindex is within totalPage.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.CheckinHistoryAdapter;
import com.alrinor.bean.CheckinHistoryBean;
import com.alrinor.bean.CheckinHistoryDetailBean;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 签到历史
 * 
 */
public class CheckinHistoryActivity extends BaseActivity {

	private CheckinHistoryAdapter adapter;
	private ListView detailListView;
	private CheckinHistoryBean checkinHistoryBean;
	private int pageindex = 1;					//从1开始查询页
	private String pagesize = "20";				//每页20条
	private String totalPage = "1";
	/**
	 * One list backs the adapter for the whole life of the screen, so pages are appended to it and
	 * never replaced.
	 */
	private ArrayList<String> historyList = new ArrayList<String>();
	private boolean canRefresh = false;
	private RelativeLayout relLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.checkin_history);
	}

	@Override
	protected void findViewById() {
		detailListView = (ListView) findViewById(R.id.lvCheckinHistory);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
	}

	@Override
	protected void processBiz() {
		getCheckinHistory();
	}
	
	/**
	 * canRefresh is false while a page is in flight and set true again once the reply is handled, so
	 * scrolling cannot start overlapping requests.
	 */
	private void getCheckinHistory(){
		 super.showProgressDialog();	
		 canRefresh = false;
		 String userId = ShareFileUtils.getString("userId", "");
		 requestBean = RequestMethodUtils.getRequestBean(
         		 this, R.string.checkinHistory, userId, pageindex+"", pagesize);
         //是否缓存到SD
         requestBean.isSaveDataToSD = true;
         requestBean.pageName="CheckinHistoryActivity";
         // 不自动关闭加载框，手动关闭
         requestBean.isAutoCloseDialog=false;
         // 请求结束是否关闭&&是否显示皮卡丘
         requestBean.dialogProcessType = 2;
         requestExecuteUtils.getDataFromServer(requestBean, 
        		 new RequestExecuteUtils.DataCallback(){
         public void processData(Object... params){
     		 // A reply is acted on only when its second parameter is "net".
     		 if("net".equals(params[1].toString())){
         		CheckinHistoryBean bean = (CheckinHistoryBean) params[0];
         		if(bean != null){
         			checkinHistoryBean = bean;
         			//更新数据
         			totalPage = checkinHistoryBean.totalPages;
         			ArrayList<CheckinHistoryDetailBean> detailList = checkinHistoryBean.checkinHistoryDetail;
         			ArrayList<String> refinedDetailList = refineList(detailList);
         			// New rows are appended, and the adapter is then created or notified in
         			// setHistoryListView.
         			historyList.addAll(refinedDetailList);
    	            setHistoryListView();
         			canRefresh = true;
         			relLogo.setVisibility(View.GONE);
         			closeProgressDialog();
         		}
         		else{
         			closeProgressDialog();
         			// On a failed page, pageindex goes back one so the next scroll asks for the
         			// same page again. Page 1 is never lowered.
         			if(pageindex > 1){
         				pageindex -= 1;
         			}
         			canRefresh = true;
         			Toast.makeText(CheckinHistoryActivity.this, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
         		}
	         }
         }	
        });
	}
	
	protected ArrayList<String> refineList(
			ArrayList<CheckinHistoryDetailBean> detailList) {
		ArrayList<String> rList = new ArrayList<String>();
		String signinName;
		for(CheckinHistoryDetailBean cb : detailList){
			// Only an exact match with the success name counts as checked in. For example, time T
			// with that name becomes "T  签到", and any other name becomes "T  未签到".
			if("签到成功".equals(cb.signinName)){
				signinName = "签到";
			}else{
				signinName = "未签到";
			}
			rList.add(cb.signinTime+"  "+signinName);
		}
		return rList;
	}

	private void setHistoryListView() {
		// The adapter is created with the first page and only notified after that.
		if(historyList != null){
			if(adapter != null){
				//更新适配器
				adapter.notifyDataSetChanged();
			}
			else{
				//设置ListView
	            adapter = new CheckinHistoryAdapter(this, historyList);   
	            detailListView.setAdapter(adapter); 
			}  
		}
	}

	@Override
	public void refresh(Object... param) {
		// Intentionally empty: this screen has nothing to refresh.
		;
	}

	@Override
	protected void setListener() {
		detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				boolean needToRefresh = checkIfNeedToRefresh(firstVisibleItem,
						visibleItemCount, totalItemCount);
				if (needToRefresh && canRefresh) {
					pageindex += 1;
					getCheckinHistory();
				}
			}

			private boolean checkIfNeedToRefresh(int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Asks for a page only at the bottom of the list, after at least one page has
				// loaded, while fewer rows than totalCount are shown and pageindex is within
				// totalPage. For example, with totalCount "45", 40 rows after two pages leads to
				// page 3, and 45 rows stops paging.
				return firstVisibleItem + visibleItemCount == totalItemCount 
						&& checkinHistoryBean != null
						&& totalItemCount != Integer.valueOf(checkinHistoryBean.totalCount) 
						&& pageindex <= Integer.valueOf(totalPage);
			}
		});
		
	}
	
	/**
	 * 测试代码
	 * @param page
	 * @return
	 */
	protected ArrayList<String> generateTestList(int page) {
		ArrayList<String> testlist = new ArrayList<String>();
		// Sets totalPage to "5" as a side effect. While pageindex is at most 5 it returns 20
		// labelled strings, and otherwise an empty list.
		totalPage = "5";
		if(pageindex <= Integer.valueOf(totalPage)){
			for(int i=0; i<20; i++){
				testlist.add(page+"test签到:"+i);
			}
		}
		return testlist;
	}
}
