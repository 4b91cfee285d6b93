/*
 * Shows the user's group-buy orders in two tabs, in progress and ended, each a paged ListView
 * filled from server replies. loadNetData asks for one page of the current type, and its callback
 * hands the page to setStartListAdapter or setEndListAdapter. Each of these keeps one bean per tab
 * that later pages are appended to, and rebuilds that tab's adapter on every page. Scroll
 * listeners ask for the next page when the last row comes into view, and a refresh flag stops a
 * second request until the reply re-arms it. A row's cancel button reaches onTouch, which records
 * the row, asks for confirmation in showDialog and then calls cancelGroupBuy.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.MyGroupBuyAdapter;
import com.alrinor.adapter.MyGroupBuyEndAdapter;
import com.alrinor.bean.ChangePasswordBean;
import com.alrinor.bean.MyGroupBean;
import com.alrinor.bean.MyGroupItemBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * Acts as the OnTouchListener for the rows' cancel buttons; onTouch reads the row index from the
 * touched button's tag.
 */
public class MyGroupBuyActivity extends BaseActivity implements View.OnTouchListener{
	private LinearLayout linTuanList;
	private LinearLayout linTuanRule;
	private RelativeLayout relTunPrompt;
	private RelativeLayout relLogo;
	private TextView textGroupBuyBegin;
	private TextView textGroupBuyEnd;
	private ListView listMyGroupBuy;
	private ListView listEndGroupBuy;
	private Button btnJoin;
	private MyGroupBean myGroupBean;
	private MyGroupBean myGroupStartBean;
	private MyGroupBean myGroupEndBean;
	/**
	 * Tab that the next loadNetData call is for; only the tab click handlers change it, and the
	 * ended tab sets "0" only after the first in-progress reply has arrived.
	 */
	private String type = "1";
	/**
	 * Next page to request for each tab; the value 1 also selects the first-page branch in the
	 * adapter setters.
	 */
	private int pageNum = 1;
	private int pageEndNum = 1;
	/**
	 * Kept as a string because it is passed straight into the request parameters.
	 */
	private String pageSize = "10";
	private View loadView;
	private View loadEndView;
	private boolean isSuccesses = true;// 已结束团购列表是否仍需请求
	/**
	 * Arms a scroll listener to fetch the next page; cleared when a request goes out and set again
	 * by the adapter setter while pages remain.
	 */
	private boolean isRefresh = false;
	private boolean isEndRefresh = false;
	/**
	 * Set once the last page has arrived; the next onScroll call then removes that list's loading
	 * footer.
	 */
	private boolean isEndHashNext = false;
	private boolean isHasNext = false;
	/**
	 * Make only the first page's bean the one that later pages are appended to.
	 */
	private boolean isStartFirst = true;
	private boolean isEdnFirst = true;
	/**
	 * False when the ended tab was clicked before the first in-progress reply, so that reply does
	 * not show the empty prompt over the other tab.
	 */
	private boolean isClick = true;
	/**
	 * First visible row recorded on each scroll, restored after a new page rebuilds the adapter.
	 */
	private int startLocation = 0;
	private int endLcation = 0;
	// 取消团购接口返回信息bean
	private ChangePasswordBean changePassword;
	// 进行团购tab列表单个item数据集合
	private ArrayList<MyGroupItemBean> groupItemList;
	private MyGroupBuyAdapter myGrouBuyAdapter;
	private MyGroupBuyEndAdapter myGroupEndAdapter;
	// item内弹出确定对话框的位置
	private int postion;
	@Override
	protected void findViewById() {
		this.linTuanList = (LinearLayout) this.findViewById(R.id.linTuanList);
		this.linTuanRule = (LinearLayout) this.findViewById(R.id.linTuanRule);
		this.relTunPrompt = (RelativeLayout) this.findViewById(R.id.relTunPrompt);
		this.relLogo = (RelativeLayout) this.findViewById(R.id.relLogo);
		this.textGroupBuyBegin = (TextView) this.findViewById(R.id.textGroupBuyBegin);
		this.textGroupBuyEnd = (TextView) this.findViewById(R.id.textGroupBuyEnd);
		this.listMyGroupBuy = (ListView) this.findViewById(R.id.listMyGroupBuy);
		this.listEndGroupBuy = (ListView) this.findViewById(R.id.listEndGroupBuy);
		this.btnJoin = (Button) this.findViewById(R.id.btnJoin);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: listeners need the views already found, and processBiz sends the
		// first request only after the listeners are attached.
		this.loadLayout();
        this.findViewById();
        this.setListener();
        this.processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.my_group_buy);
	}

	@Override
	protected void processBiz() {
		// The footer views must exist before the first response, because each list may add its
		// own as a footer.
		loadView = this.getLayoutInflater().inflate(R.layout.loading, null);
		loadEndView = this.getLayoutInflater().inflate(R.layout.loading, null);
		// 请求数据
		loadNetData(pageNum,pageSize);
	}

	/**
	 * Redraws whichever adapters already exist; either may still be null before its tab's first
	 * reply.
	 */
	@Override
	public void refresh(Object... param) {
		//如果适配器不为空刷新
		if(null != myGrouBuyAdapter){
			myGrouBuyAdapter.notifyDataSetChanged();
		}
		//如果适配器不为空刷新
		if(null != myGroupEndAdapter){
			myGroupEndAdapter.notifyDataSetChanged();
		}
	}
	// 网络数据加载
	public void loadNetData(int pageNum,String pageSize) {
		//判断如果页数为第一页
		if(pageNum == 1){
			// Only a first-page load shows the progress dialog; later pages rely on the list's
			// loading footer.
			super.showProgressDialog();
		}
		// 获取请求的Bean
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.groupbuying_getgrouplist, type,ShareFileUtils.getString("userId", ""), 
				String.valueOf(pageNum), pageSize);
		requestBean.pageName = "MyGroupBuyActivity";
		// The dialog is left open so the callback can close it after the views are updated.
		requestBean.isAutoCloseDialog = false;
		final String reqType = type;
		requestExecuteUtils.getDataFromServer(requestBean,					
                new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						myGroupBean = (MyGroupBean) params[0];
						// The callback checks the type captured when the request was made, so
						// a tab switch between request and reply keeps the data in the list it
						// was requested for. "1" means in progress and "0" means ended.
						if("1".equals(reqType)){
							// When isEmpty is true the page has rows and the list is filled; when
							// false, relTunPrompt is shown in place of the list.
							if(myGroupBean.isEmpty){
								relLogo.setVisibility(View.GONE);
								setStartListAdapter(myGroupBean);
								// Later pages do not replace this bean; setStartListAdapter's
								// merge branch appends them to it.
								if(isStartFirst){
									myGroupStartBean = myGroupBean;
									isStartFirst = false;
								}
							}else{
								myGroupStartBean = myGroupBean;
								listMyGroupBuy.setVisibility(View.GONE);
								// Shows the prompt only while the in-progress tab is still the one
								// selected.
								if(isClick){
									relTunPrompt.setVisibility(View.VISIBLE);
								}
								relLogo.setVisibility(View.GONE);
							}
						}else{
							if(myGroupBean.isEmpty){
								relLogo.setVisibility(View.GONE);
								setEndListAdapter(myGroupBean);
								if(isEdnFirst){
									myGroupEndBean = myGroupBean;
									isEdnFirst = false;
								}
								listEndGroupBuy.setVisibility(View.VISIBLE);
								relTunPrompt.setVisibility(View.GONE);
							}else{
								myGroupEndBean = myGroupBean;
								// With no ended rows, later ended-tab clicks only show the prompt
								// and send no new request.
								isSuccesses = false;
								listEndGroupBuy.setVisibility(View.GONE);
								relTunPrompt.setVisibility(View.VISIBLE);
								relLogo.setVisibility(View.GONE);
							}	
						}
						closeProgressDialog();
					}
				});
	}
	// 进行中团购适配器加载
	private void setStartListAdapter(MyGroupBean myGroupBean){
		// First-page branch. For example, totalPages "3" adds the footer and arms isRefresh, while
		// totalPages "1" leaves the list without a footer.
		if (listMyGroupBuy.getFooterViewsCount() == 0 && pageNum == 1) {
			if (Integer.parseInt(myGroupBean.totalPages) >= 2) {
				isRefresh = true;
				listMyGroupBuy.addFooterView(loadView);
			} else {
				isRefresh = false;
			}
			 myGrouBuyAdapter = new MyGroupBuyAdapter(MyGroupBuyActivity.this,myGroupBean.myGroupItem);
			listMyGroupBuy.setAdapter(myGrouBuyAdapter);
		}else{
			// Merge branch: paging fields and rows go into myGroupStartBean, so the adapter is
			// rebuilt over every page loaded so far.
			myGroupStartBean.totalCount = myGroupBean.totalCount;
			myGroupStartBean.current_page = myGroupBean.current_page;
			myGroupStartBean.totalPages = myGroupBean.totalPages;
			myGroupStartBean.myGroupItem.addAll(myGroupBean.myGroupItem);
			myGrouBuyAdapter = new MyGroupBuyAdapter(MyGroupBuyActivity.this,myGroupStartBean.myGroupItem);
			listMyGroupBuy.setAdapter(myGrouBuyAdapter);
			// Restores the scroll position, because setAdapter shows the list from the top.
			if (startLocation != 0) {
				listMyGroupBuy.setSelection(startLocation);
			}
			// Page numbers are compared as strings. With totalPages "3", pages "2" and "3" arrive
			// here; only "3" ends paging and leads to the footer's removal.
			if (myGroupStartBean.current_page.equals(myGroupStartBean.totalPages)) {
				isHasNext = true;
				isRefresh = false;
			} else {
				isRefresh = true;	
			}
		}
	}
	// 取消进行中的团购
	public void cancelGroupBuy(final int postion){
		// postion is the index in myGroupStartBean's rows, taken from the cancel button's tag in
		// onTouch.
		groupItemList = myGroupStartBean.myGroupItem;
		String groupOrderId = groupItemList.get(postion).tuanOrderId;
		super.showProgressDialogAndDisableKey();
		// 获取请求的Bean
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.groupbuying_cancel,
				ShareFileUtils.getString("userId", ""),groupOrderId);
		requestBean.pageName = "MyGroupBuyActivity";
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,					
                new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						changePassword = (ChangePasswordBean) params[0];
						// The server's success flag is the string "true".
						if("true".equals(changePassword.isSuccess)){
							Constant.isRefreshMyAlrinor = true;
							// Duration 0 is Toast.LENGTH_SHORT.
							Toast.makeText(MyGroupBuyActivity.this, changePassword.msg, 0).show();
							// The row is removed locally on success instead of reloading the list.
							groupItemList.remove(postion);
							myGrouBuyAdapter.notifyDataSetChanged();
							if(groupItemList.size() == 0){
								listMyGroupBuy.setVisibility(View.GONE);
								relTunPrompt.setVisibility(View.VISIBLE);
								// Setting isEmpty to false makes later clicks on the in-progress
								// tab show the prompt instead of the emptied list.
								myGroupStartBean.isEmpty = false;
							}
						}else{
							Toast.makeText(MyGroupBuyActivity.this, changePassword.msg, 0).show();
						}
						closeProgressDialog();
					}
				});
	}
	// 结束的团购适配器加载
	private void setEndListAdapter(MyGroupBean myGroupBean){
		// First-page branch for ended orders, mirroring setStartListAdapter with its own footer,
		// flags and saved position.
		if (listEndGroupBuy.getFooterViewsCount() == 0 && pageEndNum == 1) {
			if (Integer.parseInt(myGroupBean.totalPages) >= 2) {
				isEndRefresh = true;
				listEndGroupBuy.addFooterView(loadEndView);
			} else {
				isEndRefresh = false;
			}
			myGroupEndAdapter = new MyGroupBuyEndAdapter(MyGroupBuyActivity.this,myGroupBean.myGroupItem);
			listEndGroupBuy.setAdapter(myGroupEndAdapter);
		}else{
			myGroupEndBean.totalCount = myGroupBean.totalCount;
			myGroupEndBean.totalPages = myGroupBean.totalPages;
			myGroupEndBean.current_page = myGroupBean.current_page;
			myGroupEndBean.myGroupItem.addAll(myGroupBean.myGroupItem);
			myGroupEndAdapter = new MyGroupBuyEndAdapter(MyGroupBuyActivity.this,myGroupEndBean.myGroupItem);
			listEndGroupBuy.setAdapter(myGroupEndAdapter);
			if (endLcation != 0) {
				listEndGroupBuy.setSelection(endLcation);
			}
			if (myGroupEndBean.current_page.equals(myGroupEndBean.totalPages)) {
				isEndHashNext = true;
				isEndRefresh = false;
			} else {
				isEndRefresh = true;	
			}
		}
		// Runs for every ended page, so ended-tab clicks stop requesting once any ended page has
		// been shown.
		isSuccesses = false;				
	}
	@Override
	protected void setListener() {
		// 正在进行中的团购点击监听
		linTuanList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				linTuanList.setBackgroundResource(R.drawable.productlist_tab_down);
				linTuanRule.setBackgroundColor(Color.parseColor("#00000000"));
				textGroupBuyBegin.setTextColor(Color.parseColor("#333333"));
				textGroupBuyEnd.setTextColor(Color.parseColor("#ffffff"));
				// Lets the in-progress reply show its empty prompt again.
				isClick = true;
				relLogo.setVisibility(View.GONE);
				listEndGroupBuy.setVisibility(View.GONE);
				// Before the first reply arrives, only the tab styling changes.
				if(null != myGroupStartBean){
					if(myGroupStartBean.isEmpty){
						listMyGroupBuy.setVisibility(View.VISIBLE);
						relTunPrompt.setVisibility(View.GONE);
					}else{
						relTunPrompt.setVisibility(View.VISIBLE);
						listMyGroupBuy.setVisibility(View.GONE);
					}
				}
				type = "1";
			}
		});
		// 已结束的团购点击监听
		linTuanRule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				linTuanRule.setBackgroundResource(R.drawable.productlist_tab_down);
				linTuanList.setBackgroundColor(Color.parseColor("#00000000"));
				textGroupBuyBegin.setTextColor(Color.parseColor("#ffffff"));
				textGroupBuyEnd.setTextColor(Color.parseColor("#333333"));
				relLogo.setVisibility(View.GONE);
				listMyGroupBuy.setVisibility(View.GONE);
				// Until the first in-progress reply arrives, the ended tab neither switches type
				// nor loads.
				if(null == myGroupStartBean){
					isClick = false;
					relTunPrompt.setVisibility(View.GONE);
				}else{
					type= "0";
					// On the first visit this sends the request. isSuccesses is still true at the
					// next check, so the reply's callback sets the visibility. On later visits
					// only the visibility is toggled.
					if(isSuccesses){
						loadNetData(pageEndNum,pageSize);
					}
					if(!isSuccesses){
						if(myGroupEndBean.isEmpty){
						listEndGroupBuy.setVisibility(View.VISIBLE);
						relTunPrompt.setVisibility(View.GONE);
						}else{
							relTunPrompt.setVisibility(View.VISIBLE);
							listEndGroupBuy.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// 加入团购监听
		btnJoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				MyGroupBuyActivity.this.startActivity(intent, "GroupBuyActivity",
						true);
			}
		});
		// 为进行中团购列表点击事件监听
		listMyGroupBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> prent, View view,
					int position, long arg3) {
				// Clicks on the loading footer are ignored; it has no data row.
				if (view != loadView) {
					Intent intent = new Intent();
					// position indexes the rows directly because neither list has header views.
					intent.putExtra("productcode", myGroupStartBean.myGroupItem.get(position).productId);
					intent.putExtra("groupid", myGroupStartBean.myGroupItem.get(position).tuanId);
					intent.putExtra("productType", 3);
					MyGroupBuyActivity.this.startActivity(intent,
							"ProductDetailActivity", true);
				}
			}
		});
		// 为已结束的团购列表点击事件监听
		listEndGroupBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				if (view != loadEndView) {
					Intent intent = new Intent();
					// Ended rows pass the product id and name, where in-progress rows pass product
					// code, group id and product type 3.
					String productNo = myGroupEndBean.myGroupItem.get(position).productId;
					String protuctName = myGroupEndBean.myGroupItem.get(position).productName;

					intent.putExtra(
							"productId",
							productNo);
					intent.putExtra(
							"productName",
							protuctName);
					MyGroupBuyActivity.this.startActivity(intent,
							"ProductDetailActivity", true);
				}
			}
		});
		//监听换页，刷新listview
		listEndGroupBuy.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Checked on every scroll event, so the footer goes away at the first scroll after
				// the last page arrives.
				if (isEndHashNext) {
					listEndGroupBuy.removeFooterView(loadEndView);
				}
				endLcation = firstVisibleItem;
				// True when the last item is visible. totalItemCount includes the footer: 10 rows
				// plus the footer give 11, and rows 6 to 10 visible from index 6 give 6 + 5 = 11.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (isEndRefresh) {
						// Cleared first because onScroll fires repeatedly at the bottom; only the
						// reply re-arms it.
						isEndRefresh = false;
						if(null != myGroupEndBean){
							// 页数+1
							pageEndNum = Integer.parseInt(myGroupEndBean.current_page) + 1;
							loadNetData(pageEndNum,pageSize);
						}
					}
				}
			}
		});
		//监听换页，刷新listview
		listMyGroupBuy.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isHasNext) {
					listMyGroupBuy.removeFooterView(loadView);
				}
				startLocation = firstVisibleItem;
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (isRefresh) {
						isRefresh = false;
						if(null != myGroupBean){
							// 页数+1
							pageNum = Integer.parseInt(myGroupStartBean.current_page) + 1;
							loadNetData(pageNum,pageSize);
						}
					}
				}
			}
		});	
	}
	// 弹出是否取消对话框
	public void showDialog() {
		final CustomDialog dialog = new CustomDialog(MyGroupBuyActivity.this,
				R.style.dialog);
		// The dialog is shown first and its content view is set afterwards.
		dialog.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		txtTitle.setText("提示");
		txtSure.setText("确定");
		txtCancel.setText("取消");
		txtMsg.setText("您真的要取消该团购吗");
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				// postion was stored by onTouch just before this dialog opened.
				cancelGroupBuy(postion);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	// 取消团购按钮的按下效果及弹出确认对话框
	public boolean onTouch(View v, MotionEvent event) {
		// Every event returns true and is consumed, so the button's press look is handled here and
		// no click listener is needed.
		int id = v.getId();
		int action = event.getAction();
		switch (id) {
		case R.id.btnCancelGroup:
			if (action == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.item_button_on);
				return true;
			}
			if (action == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.item_button);
				// The button's tag must hold an Integer row index, or this cast throws.
				postion = (Integer) v.findViewById(R.id.btnCancelGroup).getTag();
				showDialog();
				return true;
			}
			// A cancelled gesture restores the background without opening the dialog.
			if (action == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(R.drawable.item_button);
				return true;
			}
		}
		return true;
	}
}
