/*
 * Shows a paged help list loaded from the server, offers two fixed dial-out rows, and opens a
 * detail screen for a tapped entry. onCreate loads the layout, binds views, requests page "1" and
 * then attaches listeners. Each server response first updates the isRefresh flag and the footer in
 * updateRefreshFlag. It then flattens every category's entries into helpDetailList and binds or
 * refreshes the adapter. Scrolling to the bottom while isRefresh is true clears the flag,
 * increments current and requests the next page, so one response allows at most one further
 * request.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alrinor.adapter.HelpAdapter;
import com.alrinor.bean.HelpBean;
import com.alrinor.bean.HelpDetailBean;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class HelpListActivity extends BaseActivity {

	/* 类变量定义 */
	private ListView listHelpListInfo;
	private HelpAdapter helpAdapter;
	private RelativeLayout linCallOne;
	private RelativeLayout linCallTwo;
	/**
	 * Page number kept as a decimal string; the scroll listener parses and increments it ("2"
	 * becomes "3"), and comparisons with "1" choose first-page or next-page handling.
	 */
	private String current = "1";
	/**
	 * True only after a response whose currentPage differs from toatlPages; the scroll listener
	 * resets it before requesting, so repeated onScroll calls do not send duplicate requests.
	 */
	private boolean isRefresh = false;
	private HelpBean helpBean;
	
	/**
	 * Entries from every loaded page; the adapter wraps this same list, so appending plus
	 * notifyDataSetChanged shows new pages, and item click positions index into it.
	 */
	private ArrayList<HelpDetailBean> helpDetailList = new ArrayList<HelpDetailBean>();
	private View loadView; // 加载更多View
	
	private String LOG = "HelpListActivity";// debug时需要的log

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alrinor.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载布局
		loadLayout();

		// 初始化页面资源
		findViewById();
		
		//请求服务器数据
		processBiz();

		// 添加监听器
		setListener();
	}

	/*
	 * (non-Javadoc)资源初始化
	 * 
	 * @see com.alrinor.activity.BaseActivity#findViewById()
	 */
	@Override
	protected void findViewById() {
		linCallOne = (RelativeLayout) findViewById(R.id.linCallOne);
		linCallTwo = (RelativeLayout) findViewById(R.id.linCallTwo);
		listHelpListInfo = (ListView) findViewById(R.id.listHelpListInfo);
		// Inflated once with no parent so the same view can be added and removed as the list
		// footer.
		loadView=getLayoutInflater().inflate(R.layout.loading, null);
	}

	/*
	 * (non-Javadoc) 加载布局
	 * 
	 * @see com.alrinor.activity.BaseActivity#loadLayout()
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.help_list);
	}

	/*
	 * (non-Javadoc) 数据处理接口
	 * 
	 * @see com.alrinor.activity.BaseActivity#processBiz()
	 */
	@Override
	protected void processBiz() {
		// 获得帮助列表数据
		getHelpListData(current);
	}

	/*
	 * (non-Javadoc) 收到数据更新通知以后重新进行数据显示
	 * @see com.alrinor.activity.BaseActivity#refresh(java.lang.Object[])
	 */
	@Override
	public void refresh(Object... param) {
	}

	/*
	 * (non-Javadoc) 添加监听器
	 * 
	 * @see com.alrinor.activity.BaseActivity#setListener()
	 */
	@Override
	protected void setListener() {

		// 第一个电话
		linCallOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ "5550100001"));
				startActivity(intent);
			}
		});

		// 第二个电话
		linCallTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ "5550100002"));
				startActivity(intent);
			}
		});

		// 翻页事件
		listHelpListInfo.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//开始加载更多
				if (firstVisibleItem + visibleItemCount == totalItemCount && isRefresh) {
					isRefresh = false;
					current=String.valueOf(Integer.parseInt(current)+1);
					getHelpListData(current);
				}
			}
		});

		listHelpListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on the loading footer are ignored; its position lies past the end of
				// helpDetailList.
				if(view!=loadView){
					Intent intent=new Intent();
					intent.putExtra("title", helpDetailList.get(position).title);
					intent.putExtra("detail", helpDetailList.get(position).content);
					startActivity(intent,"HelpDetailActivity", true);
				}
			}
		});
	}

	/**
	 * 获得帮助列表页面的数据
	 * @param pageindex
	 */
	private void getHelpListData(String pageindex){
		// Requests page pageindex with a page size of "10"; both callers pass current, so the
		// check below matches pageindex.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.crm_basecrm_helplist, pageindex,"10");
		// The first page shows the blocking progress dialog, while later pages set
		// dialogProcessType to 2 instead.
		if(current.equals("1")){
			super.showProgressDialog();
		}else{
			requestBean.dialogProcessType=2;
		}
		requestBean.pageName = "HelpListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				// The parsed response arrives as the first callback parameter; the flag must be
				// updated before the data is shown, because setHelpListData reads isRefresh.
				helpBean = (HelpBean) params[0];
				//更新是否需要加载更多	
				updateRefreshFlag(helpBean);
				//设置数据
				setHelpListData(helpBean);
				yLog.i(LOG, helpBean.toString());
			}
		});
	}

	/**
	 * 设置帮助列表的数据
	 * @param helpBean
	 */
	private void setHelpListData(HelpBean helpBean) {
		//整合数据
		combingHelpData(helpBean);
		
		// Page "1" builds an adapter over helpDetailList; later pages only notify the existing
		// one.
		if (current.equals("1")) {
			helpAdapter = new HelpAdapter(helpDetailList, this);
			listHelpListInfo.setAdapter(helpAdapter);
		} else {
			helpAdapter.notifyDataSetChanged();
		}
		// On the last page the footer that updateRefreshFlag added is removed again.
		if (!isRefresh && listHelpListInfo.getFooterViewsCount() != 0)
			listHelpListInfo.removeFooterView(loadView);
		listHelpListInfo.setVisibility(View.VISIBLE);

	}
	/**
	 * 更新列表加载更多的标志
	 * @param specialOfferBean
	 */
	private void updateRefreshFlag(HelpBean specialOfferBean) {
		// Adds the footer on the first response before setHelpListData sets the adapter, and
		// re-adds it if a previous removal left none.
		if(listHelpListInfo.getFooterViewsCount()==0)
			listHelpListInfo.addFooterView(loadView);
		// Plain string equality: currentPage "3" with toatlPages "3" marks the last page, while
		// "2" against "3" keeps loading enabled.
		if(specialOfferBean.currentPage.equals(specialOfferBean.toatlPages)){
		   yLog.i(LOG, "kankn=前"+isRefresh);
		   isRefresh=false;
		   yLog.i(LOG, "kankn=后"+isRefresh);
		}else
			isRefresh=true;
	}
	/**
	 * 将各分类下的帮助条目合并到列表数据中
	 * @param helpItemListBean 当前的业务bean
	 */
	private void combingHelpData(HelpBean helpItemListBean){
		// Appends each category's entries in order, e.g. categories holding 4 and 6 entries add 10
		// rows.
		int length=helpItemListBean.helpItemList.size();
		for(int i=0;i<length;i++)
			helpDetailList.addAll(helpItemListBean.helpItemList.get(i).helpDetailList);
		// Null on the first response; setHelpListData creates the adapter right after.
		if(helpAdapter!=null)
			helpAdapter.notifyDataSetChanged();
	}
}
