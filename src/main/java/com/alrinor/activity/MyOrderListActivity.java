/*
 * Shows the orders of the user whose id is stored under userId in three tabs: not yet delivered,
 * within one month, and all. Orders load ten per page from the server, and further pages are
 * appended as the list is scrolled to its end. Each tab keeps its own MyOrderBean and page
 * counters, while CURRENT_TYPE_ORDER selects which set every lookup, callback and refresh works
 * on. Buttons inside the rows report touches here: one cancels an order after a reason is picked
 * from a dialog, one starts an Alipay payment through ZhiFuBaoProcess whose result returns to
 * mHandler, and one opens a return or exchange page. A successful cancel or payment clears the
 * current tab and reloads its first page.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.adapter.CancleOrderReasonAdapter;
import com.alrinor.adapter.MyOrderListAdapter;
import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.CancelOderReasonBean;
import com.alrinor.bean.CancelOrderBean;
import com.alrinor.bean.MyOrderBean;
import com.alrinor.bean.MyOrderChangeBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.zhifubao.ZhiFuBaoHelp;
import com.alrinor.zhifubao.ZhiFuBaoProcess;
import com.alrinor.zhifubao.ZhiFuBaoResultCheck;

/**
 * Touch events from the row buttons land in onTouch, and the same instance is also given to
 * MyOrderListAdapter.
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private ListView listMyOrder;
	private ListView listChoiceCancle;
	private MyOrderListAdapter myOrderListAdapter;
	/**
	 * Each tab's bean holds that tab's accumulated list: it is replaced when page 1 arrives and
	 * extended when later pages arrive.
	 */
	private MyOrderBean allOrder;
	private MyOrderBean noSendOrder;
	private MyOrderBean oneMounthOrder;
	private CancleOrderReasonAdapter cancelOrderReasonAdapter;
	private CancelOderReasonBean cancelOderReasonBean;
	private CancelOrderBean cancelOrderBean;
	/**
	 * The current page of each tab starts at 1 and is raised just before the next page is
	 * requested; clearArrayList resets it to 1. The total for each tab starts at 0.
	 */
	private int noSendOrderCurrentPage = 1;
	private int noSendOrderTotalPage = 0;
	private int oneMounthOrderCurrentPage = 1;
	private int oneMounthOrderTotalPage = 0;
	private int allOrderCurrentPage = 1;
	private int allOrderTotalPage = 0;
	private TextView textNoSendOrder;
	private TextView textOneMonthOrder;
	private TextView textAllOrder;
	
	/**
	 * These type codes are sent as the request's type argument and compared with
	 * CURRENT_TYPE_ORDER. CURRENT_TYPE_ORDER starts at "1" to match the not-delivered tab that
	 * processBiz loads.
	 */
	private String NO_SEND_ORDER = "1";
	private String ONE_MOUNTH_ORDER = "2";
	private String ALL_ORDER = "0";
	private String CURRENT_TYPE_ORDER = "1";
	
	/**
	 * True only while the current tab's last loaded page is not its final one. onScroll sets it
	 * false before requesting, so only one page request is in flight until updateRefreshFlag sets
	 * it again.
	 */
	private boolean shouldRefresh = false;
	private String userId;
	private	View loadView;
	/**
	 * position and orderId are set by onTouch from the tapped row and read later by the cancel and
	 * payment requests, so they always describe the last row tapped.
	 */
	private int position;
	private String orderId;
	private String reasonId;
	private String explain;
	private RelativeLayout relLogo;
	private TextView textNoOrderMessage;
	private CustomDialog dialog;
	private ImageView imgFlag;
	private AllOrderBean paymentLogBean;
	private ZhiFuBaoProcess zhiFuBaoProcess;
	/**
	 * Passed as the final argument of every order-list request.
	 */
	private String accept = "{\"orders\":[{\"refund_or_barter\":{\"status\":1}}]}";
	private String LOG = "MyOrderListActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must be found before listeners attach, and the first request in
		// processBiz needs the list and the footer view.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.my_order_list);
	}

	@Override
	protected void findViewById() {
		relLogo = (RelativeLayout)findViewById(R.id.relLogo);
		textNoSendOrder = (TextView)findViewById(R.id.textNoSendOrder);
		textOneMonthOrder = (TextView)findViewById(R.id.textOneMonthOrder);
		textAllOrder = (TextView)findViewById(R.id.textAllOrder);
		listMyOrder = (ListView)findViewById(R.id.listMyOrder);
		textNoOrderMessage = (TextView)findViewById(R.id.textNoOrderMessage);
		// Inflated once and reused as the list footer shown while a next page loads; the item
		// click also compares against it to ignore the footer row.
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
	}

	@Override
	protected void setListener() {
		textNoSendOrder.setOnClickListener(this);	
		textOneMonthOrder.setOnClickListener(this);
		textAllOrder.setOnClickListener(this);
		listMyOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//显示加载更多
				if((firstVisibleItem+visibleItemCount)==totalItemCount)
				{
					if(shouldRefresh)
					{
						// Each branch asks for more only when the tab's current page differs from
						// its total. The counter is raised first so the request carries the next
						// page number; for example, page 1 becomes 2.
						if(CURRENT_TYPE_ORDER.equals("1")&&(noSendOrderCurrentPage != noSendOrderTotalPage))
						{
							yLog.i(LOG, "***********未送达订单**********="+noSendOrderCurrentPage);
							shouldRefresh=false;
							noSendOrderCurrentPage++;
							getMyOrderData(NO_SEND_ORDER,String.valueOf(noSendOrderCurrentPage));
						}
						else if(CURRENT_TYPE_ORDER.equals("2")&&(oneMounthOrderCurrentPage != oneMounthOrderTotalPage))
						{
							yLog.i(LOG, "***********一个月内订单**********="+oneMounthOrderCurrentPage);
							shouldRefresh=false;
							oneMounthOrderCurrentPage++;
							getMyOrderData(ONE_MOUNTH_ORDER,String.valueOf(oneMounthOrderCurrentPage));
						}else if(CURRENT_TYPE_ORDER.equals("0")&&(allOrderCurrentPage != allOrderTotalPage))
						{
							yLog.i(LOG, "***********全部订单**********="+allOrderCurrentPage);
							shouldRefresh=false;
							allOrderCurrentPage++;
							getMyOrderData(ALL_ORDER,String.valueOf(allOrderCurrentPage));
						}

					}
				}
			}
		});
		//设置listview每一行点击事件
		listMyOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Taps on the loading footer are ignored; any other position indexes into the current
			// tab's list.
			if(view!=loadView)
			{
				String orderid = getOrderId(position);
				// 启动Activity到MyOrderDetailActivity
				Intent intent = new Intent();
				intent.putExtra("orderid", orderid);
				// Uses BaseActivity's startActivity overload, which takes the target screen's name
				// as a string.
				startActivity(intent,"MyOrderDetailActivity",true);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		//获取默认未送达订单数据
		getMyOrderData(NO_SEND_ORDER,String.valueOf(noSendOrderCurrentPage));
	}

	@Override
	public void refresh(Object... param) {
		
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
//		手机端未送达订单
		if(viewId==R.id.textNoSendOrder)
		{
			// Tapping the tab that is already selected does nothing, so its data is not reloaded.
			if(!CURRENT_TYPE_ORDER.equals("1"))
			{
				noSendOrder();
			}
		}
		else if(viewId==R.id.textOneMonthOrder)
		{
//			手机端一个月内的订单
			if(!CURRENT_TYPE_ORDER.equals("2"))
			{
				oneMounthOrder();
			}
			
		}
		else if(viewId==R.id.textAllOrder)
		{
//			手机端全部订单
			if(!CURRENT_TYPE_ORDER.equals("0"))
			{
				allOrder();
			}
		}
	}
	
	/**
	 * 获取指定订单的订单ID
	 * @return
	 */
	private String setOrderId()
	{
		// Reads the order id at position from the current tab's list and stores it in orderId,
		// which cancelMyOrder and getMyAllOrder send later. If no tab code matches, the previous
		// orderId is returned unchanged.
		if(CURRENT_TYPE_ORDER.equals("1"))
		{
			orderId=noSendOrder.myOrderItemLists.get(position).order_id;
		}else if(CURRENT_TYPE_ORDER.equals("2"))
		{
			orderId=oneMounthOrder.myOrderItemLists.get(position).order_id;
		}else if(CURRENT_TYPE_ORDER.equals("0"))
		{
			orderId=allOrder.myOrderItemLists.get(position).order_id;
		}
		return orderId;
	}
	private MyOrderChangeBean getReFundUrl()
	{
		// Returns the current row's change bean, or null when CURRENT_TYPE_ORDER matches no tab.
		MyOrderChangeBean reFundUrl = null;
		if(CURRENT_TYPE_ORDER.equals("1"))
		{
			reFundUrl=noSendOrder.myOrderItemLists.get(position).myOrderChangeBean;
		}else if(CURRENT_TYPE_ORDER.equals("2"))
		{
			reFundUrl=oneMounthOrder.myOrderItemLists.get(position).myOrderChangeBean;
		}else if(CURRENT_TYPE_ORDER.equals("0"))
		{
			reFundUrl=allOrder.myOrderItemLists.get(position).myOrderChangeBean;
		}
		return reFundUrl;
	}
	/**
	 * 手机端未送达订单
	 */
	private void noSendOrder()
	{
		// A tab switch highlights the tab and sets the current type before the request, so that
		// tab's response is not dropped. It shows the logo while hiding the list and the empty
		// text, then clears only the newly selected tab's cached list before loading page 1.
		changTab(NO_SEND_ORDER);
		CURRENT_TYPE_ORDER="1";
		listMyOrder.setVisibility(View.GONE);
		relLogo.setVisibility(View.VISIBLE);
		textNoOrderMessage.setVisibility(View.GONE);
		clearArrayList();
		getMyOrderData(NO_SEND_ORDER,"1");
	}
	
	/**
	 * 手机端一个月内的订单
	 */
	private void oneMounthOrder()
	{
		changTab(ONE_MOUNTH_ORDER);
		CURRENT_TYPE_ORDER="2";
		listMyOrder.setVisibility(View.GONE);
		relLogo.setVisibility(View.VISIBLE);
		textNoOrderMessage.setVisibility(View.GONE);
		clearArrayList();
		getMyOrderData(ONE_MOUNTH_ORDER,"1");
	}
	/**
	 *手机端全部订单
	 */
	private void allOrder()
	{
		changTab(ALL_ORDER);
		CURRENT_TYPE_ORDER="0";
		listMyOrder.setVisibility(View.GONE);
		relLogo.setVisibility(View.VISIBLE);
		textNoOrderMessage.setVisibility(View.GONE);
		clearArrayList();
		getMyOrderData(ALL_ORDER,"1");
	}
	
	/**
	 * 获取订单数据
	 */
	private void getMyOrderData(final String type,final String pageindex) {
		
		// userId falls back to "" when none is stored.
		userId = ShareFileUtils.getString("userId", "");
		// Requests ten orders per page for the given type and page index.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_order_list,userId,type,pageindex,"10",accept);
		// Only the first page shows the blocking progress dialog; later pages use
		// dialogProcessType 2, which the inline comment marks as load.
		if(pageindex.equals("1"))
		{
			showProgressDialog();
		}else
		{
			requestBean.dialogProcessType = 2; //load
		}
		requestBean.isAutoCloseDialog = true;
		requestBean.pageName =MyOrderListActivity.class.getSimpleName();
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params)
					{
						// Empty-string results are skipped. So are responses for a tab that is no
						// longer selected, for example a page of type "2" arriving after the user
						// switched to "0".
						if(!params[0].equals("") && type.equals(CURRENT_TYPE_ORDER))
						{
							
							MyOrderBean myOrderBean = (MyOrderBean)params[0];
							// The flag is updated before setOrderType so that setMyOrderData can
							// decide whether the footer stays.
							updateRefreshFlag(myOrderBean,pageindex);
							setOrderType(type,myOrderBean);
							yLog.i(LOG, "我的订单数据="+myOrderBean.toString());
						}
					}
		});
	}
	private void updateRefreshFlag(MyOrderBean myOrderBean,String pageindex)
	{
		// The footer is added on the first response, before setMyOrderData sets any adapter.
		if(listMyOrder.getFooterViewsCount()==0)
		{
			listMyOrder.addFooterView(loadView);
		}
		// For example, current_page 3 of total_pages 3 stops further loading, while page 2 of 3
		// allows it.
		if((myOrderBean.current_page)==myOrderBean.total_pages)
		{
			shouldRefresh=false;
		}
		else
		{
			shouldRefresh=true;
		}
	}
	private void setOrderType(String type,MyOrderBean myOrderBean)
	{
		if(type.equals(NO_SEND_ORDER))
		{
			// A page other than 1 is appended to the tab's existing list, which needs the earlier
			// page-1 bean to be in place. Page 1 replaces the bean outright, so its current_page
			// and total_pages become the stored ones.
			if(myOrderBean.current_page!=1)
			{
				noSendOrder.myOrderItemLists.addAll(myOrderBean.myOrderItemLists);
			}else
			{
				noSendOrder = myOrderBean;
			}
			setMyOrderData(noSendOrder);
		}else if(type.equals(ONE_MOUNTH_ORDER))
		{
			if(myOrderBean.current_page!=1)
			{
				oneMounthOrder.myOrderItemLists.addAll(myOrderBean.myOrderItemLists);
			}else
			{
				oneMounthOrder = myOrderBean;
			}
			setMyOrderData(oneMounthOrder);
		}else if(type.equals(ALL_ORDER))
		{
			if(myOrderBean.current_page!=1)
			{
				allOrder.myOrderItemLists.addAll(myOrderBean.myOrderItemLists);
			}else
			{
				allOrder = myOrderBean;
			}
			setMyOrderData(allOrder);
		}
	}
	private void setMyOrderData(MyOrderBean myOrderBean)
	{
		// An empty list hides the list and the logo and shows the no-order text for whichever tab
		// is current.
		if(myOrderBean.myOrderItemLists.size()==0)
		{
			listMyOrder.setVisibility(View.GONE);
			if(CURRENT_TYPE_ORDER.equals("1")&&myOrderBean.myOrderItemLists.size()==0)
			{
				textNoOrderMessage.setVisibility(View.VISIBLE);
				textNoOrderMessage.setText("暂无订单");
				relLogo.setVisibility(View.GONE);
			}else if(CURRENT_TYPE_ORDER.equals("2")&&myOrderBean.myOrderItemLists.size()==0)
			{
				textNoOrderMessage.setText("暂无订单");
				relLogo.setVisibility(View.GONE);
				textNoOrderMessage.setVisibility(View.VISIBLE);
				
			}else if(CURRENT_TYPE_ORDER.equals("0")&&myOrderBean.myOrderItemLists.size()==0)
			{
				textNoOrderMessage.setText("暂无订单");
				relLogo.setVisibility(View.GONE);
				textNoOrderMessage.setVisibility(View.VISIBLE);
			}
		}else
		{
			relLogo.setVisibility(View.GONE);
			listMyOrder.setVisibility(View.VISIBLE);
			textNoOrderMessage.setVisibility(View.GONE);
			textNoOrderMessage.setVisibility(View.GONE);
			// On the tab's first page a new adapter is bound, which starts the list at the top. On
			// later pages the existing adapter is told to refresh, so the scroll position is kept.
			if(stayPosition())
			{
				myOrderListAdapter = new MyOrderListAdapter(myOrderBean,this);
				listMyOrder.setAdapter(myOrderListAdapter);
			}else
			{
				myOrderListAdapter.notifyDataSetChanged();
			}
			// Once no further page exists, the loading footer is removed.
			if(!shouldRefresh&&(listMyOrder.getFooterViewsCount()!=0))
			{
				listMyOrder.removeFooterView(loadView);
			}
		}
		
	}
	private boolean stayPosition()
	{
		// True when the current tab's page counter is 1; false when the type matches no tab.
		return((CURRENT_TYPE_ORDER.equals("1")&&noSendOrderCurrentPage==1)?true
				:(CURRENT_TYPE_ORDER.equals("2")&&oneMounthOrderCurrentPage==1)?true
						:(CURRENT_TYPE_ORDER.equals("0")&&allOrderCurrentPage==1)?true:false);
	}
	/**
	 * 改变tab栏
	 * @param who
	 */
	private void changTab(String who)
	{
		// The chosen tab gets the tap_on background and dark text; the other two become
		// transparent with white text.
		if(who.equals(NO_SEND_ORDER))
		{
			textNoSendOrder.setBackgroundResource(R.drawable.tap_on);
			textNoSendOrder.setTextColor(Color.parseColor("#333333"));
			textOneMonthOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textAllOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textOneMonthOrder.setTextColor(Color.parseColor("#ffffff"));
			textAllOrder.setTextColor(Color.parseColor("#ffffff"));
		}
		else if(who.equals(ONE_MOUNTH_ORDER))
		{
			textOneMonthOrder.setBackgroundResource(R.drawable.tap_on);
			textOneMonthOrder.setTextColor(Color.parseColor("#333333"));
			textNoSendOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textAllOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textNoSendOrder.setTextColor(Color.parseColor("#ffffff"));
			textAllOrder.setTextColor(Color.parseColor("#ffffff"));
		}else if(who.equals(ALL_ORDER))
		{
			textAllOrder.setBackgroundResource(R.drawable.tap_on);
			textAllOrder.setTextColor(Color.parseColor("#333333"));
			textNoSendOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textOneMonthOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textOneMonthOrder.setTextColor(Color.parseColor("#ffffff"));
			textNoSendOrder.setTextColor(Color.parseColor("#ffffff"));
		}
		
	}
	/**
	 * 获取某一行订单号
	 * @param position
	 * @return
	 */
	private String getOrderId(int position)
	{
		// Same lookup as setOrderId, but it leaves the stored orderId unchanged, so a plain row
		// tap does not disturb the state used by cancel or payment.
		String orderid = null;
		if(CURRENT_TYPE_ORDER.equals("1"))
		{
			orderid = noSendOrder.myOrderItemLists.get(position).order_id;
		}else if(CURRENT_TYPE_ORDER.equals("2"))
		{
			orderid = oneMounthOrder.myOrderItemLists.get(position).order_id;
		}else if(CURRENT_TYPE_ORDER.equals("0"))
		{
			orderid = allOrder.myOrderItemLists.get(position).order_id;
		}
		return orderid;
	}
	/**
	 * Created on the activity's main thread, so handleMessage runs there. getReasonData posts to
	 * it to open the reason dialog once the reasons arrive.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			choiceReason();
		}
	};
	private void choiceReason()
	{
		// Builds a dialog listing the cancellation reasons from cancelOderReasonBean. Picking one
		// closes the dialog, records its id and explanation, and sends the cancel request.
		dialog = new CustomDialog(this,R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.detail_size_dialog, null);
		TextView textTitle = (TextView)view.findViewById(R.id.textTitle);
		textTitle.setText("订单取消原因");
		listChoiceCancle = (ListView)view.findViewById(R.id.listSize);
		dialog.setContentView(view); 
		cancelOrderReasonAdapter = new CancleOrderReasonAdapter(cancelOderReasonBean,this);
		listChoiceCancle.setAdapter(cancelOrderReasonAdapter);
		listChoiceCancle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.cancel();
				reasonId = cancelOderReasonBean.cancelOderReasonBeans.get(position).id;
				explain = cancelOderReasonBean.cancelOderReasonBeans.get(position).explain;
				// The tapped row's tag is cast to an ImageView and made visible to mark the chosen
				// reason.
				imgFlag = (ImageView)view.getTag();
				imgFlag.setVisibility(View.VISIBLE);
				cancelMyOrder();
			}
		});
	}
	private void getReasonData()
	{
		// Reasons are fetched only when none are cached in cancelOderReasonBean; onTouch reuses
		// them afterwards.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.apporder_getcancelreasonlist);
		// Here pageName is set to CancleOrderReasonActivity's simple name, unlike the other
		// requests.
		requestBean.pageName = CancleOrderReasonActivity.class.getSimpleName();
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						if(!params[0].equals(""))
						{
							cancelOderReasonBean = (CancelOderReasonBean)params[0];
							handler.sendEmptyMessage(0);
						}
					}
		});
	}
	/**
	 * 取消我的订单
	 */
	private void cancelMyOrder()
	{
		// Sends orderId from the last tapped row with the chosen reasonId and explain. The dialog
		// is not auto-closed; on success the current tab is cleared and page 1 reloaded, then the
		// server's Description is toasted.
		showProgressDialogAndDisableKey("正在取消");
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.apporder_cancel,orderId,reasonId,explain,userId);
		requestBean.isAutoCloseDialog = false;
		requestBean.pageName = MyOrderListActivity.class.getSimpleName();
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						if(!params[0].equals(""))
						{
							cancelOrderBean = (CancelOrderBean)params[0];
							clearArrayList();
							getMyOrderData(CURRENT_TYPE_ORDER,"1");
							showMessage();
						}
					}
		});
	}
	/**
	 * 显示接口描述信息
	 */
	private void showMessage()
	{
		Toast.makeText(this, cancelOrderBean.Description, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 清除ArrayList<Object>数据
	 */
	private void clearArrayList()
	{
		// Compares against CURRENT_TYPE_ORDER, so only the selected tab is cleared. A null bean,
		// meaning the tab was never loaded, leaves both the list and the counter as they are.
		if(CURRENT_TYPE_ORDER.equals(NO_SEND_ORDER) && (noSendOrder!=null))
		{
			noSendOrder.myOrderItemLists.clear();
			noSendOrderCurrentPage=1;
		}else if(CURRENT_TYPE_ORDER.equals(ONE_MOUNTH_ORDER) && (oneMounthOrder!=null))
		{
			oneMounthOrderCurrentPage=1;
			oneMounthOrder.myOrderItemLists.clear();
		}else if(CURRENT_TYPE_ORDER.equals(ALL_ORDER) && (allOrder!=null))
		{
			allOrderCurrentPage=1;
			allOrder.myOrderItemLists.clear();
		}
	}
	/**
	 * 支付宝支付,获取某一订单下的其它订单信息
	 */
	private void getMyAllOrder()
	{
		// Asks for the orders related to orderId. More than one opens the multi-order payment
		// screen with the whole list; exactly one goes straight to an Alipay trade number for its
		// unpaid price; none just closes the dialog. On the single-order path the dialog stays
		// open until mHandler closes it.
		showProgressDialogAndDisableKey("请稍后");
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.apporder_getrelationorderlist,orderId);
		requestBean.pageName = MyOrderListActivity.class.getSimpleName();
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						if(params[0].equals(""))
						{
							closeProgressDialog();
							return;
						}
						paymentLogBean = (AllOrderBean)params[0];
						if(paymentLogBean.orderList.size()>1)
						{
							Intent intent = new Intent();
							intent.putExtra("MyOrderList",true);
							intent.putExtra("paymentLogBean", paymentLogBean);
							startActivity(intent,"ZhiFuBaoMultiOrderPay",true);
							closeProgressDialog();
						}else if(paymentLogBean.orderList.size()==1)
						{
							String willPayMoney = paymentLogBean.orderList.get(0).unPaidPrice;
							getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id,willPayMoney);
						}else
						{
							closeProgressDialog();
						}
					}
		});
	}
	/**
	 * 支付宝支付，根据某一订单id获取交易单号
	 */
	private void getMyAllOrderTradeNumber(String orderId,String totalPrice)
	{
		// Creates the Alipay payment record for one order and amount, then starts the Alipay flow,
		// which reports back through mHandler.
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.payment_createbyalipay,orderId,userId,totalPrice);
		requestBean.pageName = MyOrderListActivity.class.getSimpleName();
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						if(params[0].equals(""))
						{
							closeProgressDialog();
							return;
						}
						PaymentLogBean paymentLogBean = (PaymentLogBean)params[0];
						//调用支付宝进行支付
						zhiFuBaoProcess = new ZhiFuBaoProcess(GuidPageActivityGroup.context, mHandler, paymentLogBean);
						zhiFuBaoProcess.onZhiFuBaoClick();
					}
		});
	}
	private void showMessage(String memo)
	{
		Toast.makeText(this, memo, Toast.LENGTH_LONG).show();
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try
			{
				// Every message closes the progress dialog; only a message with what equal to 1 is
				// parsed as a payment result.
				String strRet = (String)msg.obj;
				closeProgressDialog();
				switch (msg.what) {
				case 1:
					try {
						String resultState="resultStatus=";
						// Extracts the code between the braces after resultStatus. For
						// "resultStatus={9000};memo={}", the start is 0 plus 13, which points at
						// the opening brace; the +1 skips it, and the end is 18, so the substring
						// is "9000".
						int resultStateStart = strRet.indexOf("resultStatus={");
						resultStateStart += resultState.length();
						int resultStateEnd = strRet.indexOf("};memo=");
						resultState=strRet.substring(resultStateStart + 1, resultStateEnd);
						//根据交易号进行签名校验
						ZhiFuBaoResultCheck resultChecker = new ZhiFuBaoResultCheck(strRet);
						// A checkSign result of 1 shows the sign-check-failed dialog; any other
						// value passes the parsed code on.
						if (resultChecker.checkSign()==1) {
							ZhiFuBaoHelp.showDialog(
									MyOrderListActivity.this,
									"提示",
									getResources().getString(R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						} else {
							intentSuccessActivity(resultState);
						}
					} catch (Exception e) {
						// Parse or check errors are only printed, and no message is shown to the
						// user.
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	public void intentSuccessActivity(String resultState)
	{
		// 9000 toasts success and reloads page 1 of the current tab; 6000 and 6001 only show a
		// toast; any other code shows nothing.
		if(resultState.equals("9000"))
		{
			showMessage("成功支付");
			clearArrayList();
			getMyOrderData(CURRENT_TYPE_ORDER,"1");
		}else if(resultState.equals("6000"))
		{
			showMessage("支付服务正在进行升级操作");
		}else if(resultState.equals("6001"))
		{
			showMessage("操作已经取消");
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Dispatches on view id. Each button shows a pressed background on down and restores it on
		// up or cancel, and its action runs only on up. The tag read on up must hold the row index
		// as an Integer.
		int id = v.getId();
		int action = event.getAction();
		switch (id) {
		case R.id.textCancelOrder:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_red_on);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_red);
				
				//获取点击行的位置
				position = (Integer)v.findViewById(R.id.textCancelOrder).getTag();
				setOrderId();
				// Uses the cached reasons when present; otherwise it loads them, and the dialog
				// then opens through handler.
				if(cancelOderReasonBean!=null)
				{
					choiceReason();
				}else
				{
					getReasonData();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_red);
				break;
			}
			break;
		case R.id.textZhiFuBao:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_green_on);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_green);
				//获取orderid
				position = (Integer)v.findViewById(R.id.textZhiFuBao).getTag();
				setOrderId();
				// setOrderId must run first so that getMyAllOrder sends this row's id.
				getMyAllOrder();
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_green);
				break;
			}
			break;
		case R.id.textChangeOrder:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_red_on);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_red);
				position = (Integer)v.findViewById(R.id.textChangeOrder).getTag();
				String changeOrderId = setOrderId();
				MyOrderChangeBean myOrderChangeBean = getReFundUrl();
				// Opens the return or exchange page only when the row has a non-empty order id and
				// a change bean with a non-empty target_url. The bean is passed to the screen
				// named ForgotPasswordActivity.
				if(changeOrderId!=null&& !"".equals(changeOrderId))
				{
					if(myOrderChangeBean!=null&&(!"".equals(myOrderChangeBean)))
					{
						if(!"".equals(myOrderChangeBean.target_url))
						{
							//启动退换货页面
							Intent intent = new Intent();
							intent.putExtra("myOrderList",true);
							intent.putExtra("myOrderChangeBean", myOrderChangeBean);
							startActivity(intent, "ForgotPasswordActivity", true);
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_red);
			    break;
		     }
		    break;
		}
		// Returning true consumes every touch, including touches on ids not listed above.
		return true;
	}
}
