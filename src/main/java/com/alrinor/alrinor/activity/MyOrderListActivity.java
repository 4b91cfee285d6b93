/*
 * Shows the signed-in user's orders under four tabs as a paged, expandable list, and handles
 * cancelling, tracking and paying for them. Each page request goes from getParentOrderData to
 * adapterData. adapterData turns every parent order into three display rows and either builds the
 * adapter or appends to it. CURRENT_TYPE_ORDER and current_page_parent are shared state: tab
 * switches, pull-to-refresh, the footer and post-cancel reloads each reset or advance them. To
 * pay, setOrderId first picks cashtype, then getMyAllOrder loads the related orders into
 * paymentLogBean and starts the Alipay, UnionPay, WeChat or signed web flow; results come back
 * through mHandler or onActivityResult.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.alrinor.activity.R;
import com.alrinor.adapter.CancleOrderReasonAdapter;
import com.alrinor.adapter.MyOrderExpandAdapter;
import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.CancelOderReasonBean;
import com.alrinor.bean.CancelOrderBean;
import com.alrinor.bean.MyOrderBean;
import com.alrinor.bean.MyOrderChangeBean;
import com.alrinor.bean.MyOrderChildBean;
import com.alrinor.bean.MyOrderChildListBean;
import com.alrinor.bean.MyOrderDetailBean;
import com.alrinor.bean.MyOrderParentBean;
import com.alrinor.bean.MyOrderParentDisplayBean;
import com.alrinor.bean.MyOrderParentListBean;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.pullinfo.info.Constants;
import com.alrinor.unionpay.BizCoreProcess;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.Result;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.ysonwsliding.CustomExpandableListView;
import com.alrinor.zhifubao.JijianZhifu;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Read only by setOrderId() and getReFundUrl(), which pick an order out of myOrderItemLists by
	 * the position field when a touch handler fires.
	 */
	private MyOrderBean allOrder;
	private MyOrderBean noSendOrder;
	private MyOrderBean oneMounthOrder;
	/**
	 * WeChat API handle, created in startPayPageDoneByWeiXin with the appid taken from the
	 * server's payment body.
	 */
	public IWXAPI api;
	/**
	 * 未发货
	 */
	private String NO_SEND_ORDER = "0";
	/**
	 * Not sent by any tab method here; the tab flows use NO_SEND_ORDER and the GOING_* values
	 * below.
	 */
	private String ONE_MOUNTH_ORDER = "6";

	/**
	 * 全部订单
	 */
	private String ALL_ORDER = "8";
	/**
	 * 待收货订单
	 */
	private String WAIT_REICEIVE = "9";

	/**
	 * Order type of the visible tab. Every page request sends it as orderType. findViewById
	 * replaces it with the intent's orderTypeValue extra when present, and the four tab methods
	 * replace it on each switch.
	 */
	private String CURRENT_TYPE_ORDER = "0";
	/**
	 * GOING_ON, GOING_OVER and GOING_NOT_UESFUL are the types sent by the textAchieveOrder,
	 * textInvalidOrder and textWaitReceiveOrder tabs; changTab matches the same values to pick the
	 * tab to highlight.
	 */
	private String GOING_ON = "3";
	private String GOING_OVER = "4";
	private String GOING_NOT_UESFUL = "5";

	/**
	 * Cancel reasons are cached after the first fetch, so later cancel taps open the dialog
	 * straight away without another request.
	 */
	private CancelOderReasonBean cancelOderReasonBean;
	private LinearLayout linListEmptyView;
	private RelativeLayout relLogo;
	private TextView textNoSendOrder;
	private TextView textAchieveOrder;
	private TextView textInvalidOrder;
	private TextView textWaitReceiveOrder;
	/**
	 * Row index read from a tapped view's tag in onTouch; setOrderId() and getReFundUrl() use it
	 * to index the list of the current type.
	 */
	private int position;
	/**
	 * Order being cancelled, paid or tracked. One of the setOrderId variants sets it before any
	 * request that sends it.
	 */
	private String orderId;
	private String reasonId;
	private String userId;
	private CancelOrderBean cancelOrderBean;
	private String explain;
	private RelativeLayout relTitle;
	private CustomDialog dialog;
	private CustomDialog dialog_pay;
	private ListView listChoiceCancle;
	private ImageView imgFlag;
	private CancleOrderReasonAdapter cancelOrderReasonAdapter;
	private View loadViewForParentList;
	/**
	 * Total page count reported by the last page response; adapterData compares it with
	 * current_page_parent to decide whether the load-more footer stays.
	 */
	private int total_pages_parent;

	private String orderTypeValue;
	/**
	 * 1-based page number. The footer advances it, every reset sets it back to 1, and each
	 * response overwrites it with the server's current_page.
	 */
	private int current_page_parent=1;
	private CustomExpandableListView parentExpandListView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private Button btnZHIFUBAO;
	private Button btnYINLIAN;
	private Button btnWeiXin;
	/**
	 * Related orders returned by getMyAllOrder for the order being paid. The success paths in
	 * mHandler, onActivityResult, intentSuccessActivityByYinLianNew and getSign read its
	 * orderList.
	 */
	private AllOrderBean paymentLogBean;
	/**
	 * Payment route code. getMyAllOrder sends "3" to Alipay, "4" to UnionPay, "6" to WeChat and
	 * "7" to the signed web flow; payOnline treats "5" as "let the user choose". The default "0"
	 * matches no route.
	 */
	private String cashtype = "0";
	/**
	 * Trade number from the latest payment creation; it is copied onto every order before the
	 * success screen opens.
	 */
	private String tradeNo;



	/**
	 * getReasonData's callback posts here, so the reason dialog is built on the thread that
	 * created this Handler, which is the one that constructed the activity.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			choiceReason();
		}
	};

	/**
	 * Message codes for mHandler: 1 carries the Alipay result string, 2 a check result shown
	 * as-is.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private Button btn_list_empty_view;
	/**
	 * A null list means the next page response creates a new adapter and list. A non-null list
	 * means the response is appended and the adapter notified.
	 */
	private ArrayList<MyOrderParentDisplayBean> parentDisplayList;
	private MyOrderExpandAdapter		parentExpandAdapter;
	
	/**
	 * Receives the result that the Alipay worker thread in getMyAllOrderTradeNumber posts.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Stamps the trade number onto every related order so that the success screen
					// gets the orders with their trade number.
					if (paymentLogBean.orderList != null
							&& paymentLogBean.orderList.size() != 0) {
						for(OrderBean orderBean :paymentLogBean.orderList){
							orderBean.tradeNo = tradeNo;
						}
					}
					Intent intent = new Intent();
					intent.putExtra("orderList", paymentLogBean.orderList);
					intent.putExtra("success", "支付成功");
					showMessage("支付成功");
					// The third argument of this startActivity overload is false here, unlike the
					// true passed in onActivityResult for the same screen.
					startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
					alrinorToast.show("支付成功");
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						alrinorToast.show("支付结果确认中");

					} else {
						// 其他值判断为支付失败
						alrinorToast.show("支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				alrinorToast.show("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	
	
	/**
	 * The adapter reports row-button taps here. msg.obj is the tapped View, its tag is the row's
	 * display bean, and its id selects the action.
	 */
	Handler orderHandler = new Handler() {
		public void handleMessage(Message msg) {
			View v=(View) msg.obj;
			MyOrderParentDisplayBean bean=(MyOrderParentDisplayBean) v.getTag();
			switch (v.getId()) {
			case R.id.btn_change_order:
				// setOrderId(bean) also records cashtype from the bean's allow_pay_type as a side
				// effect.
				String changeOrderId = setOrderId(bean);
				MyOrderChangeBean	myOrderChangeBean=new MyOrderChangeBean();
				myOrderChangeBean.label=bean.refund_or_barter_label;
				myOrderChangeBean.status=bean.refund_or_barter_status;
				myOrderChangeBean.target_url=bean.refund_or_barter_target_url;
				if (changeOrderId != null && !"".equals(changeOrderId) && myOrderChangeBean != null && !"".equals(myOrderChangeBean)) {
					Intent intent = new Intent();
					intent.putExtra("myOrderList", true);
					intent.putExtra("myOrderChangeBean", myOrderChangeBean);
					startActivity(intent, "WebViewActivity", true);
				}
				break;
			case R.id.btn_pay_online:
				// The pay-click event is posted before either branch, so it is sent for presell
				// and normal orders alike.
				phpClickPay(bean.id,bean.total_price_online);//点击付款某订单前post
				// Presell orders go to PaymentMethodActivity with the order id and specialFlag.
				// The rest go through payOnline's cashtype routing.
				if (bean.is_presell) {
					Intent intent=new Intent(MyOrderListActivity.this,PaymentMethodActivity.class);
					intent.putExtra("orderid", bean.id);
					intent.putExtra("specialFlag", bean.specialFlag);
					startActivity(intent);
				}else {
					payOnline(bean);
				}
				break;
			case R.id.btn_cancel_order:
				// Remembers the order first, because choiceReason's item handler cancels whatever
				// orderId holds when a reason is picked.
				orderId = setOrderId(bean);
				if (cancelOderReasonBean != null) {
					choiceReason();
				} else {
					getReasonData();
				}
				break;
			}
		};
	};
	/**
	 * Last signed payload from getSign, as a JSON string passed on to CmbcPayWebActivity.
	 */
	private String data="";


	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById looks up views, and the views must exist
		// before setListener attaches to them.
		loadLayout();
		findViewById();
		setListener();
		initAlrinorToast(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-highlights the tab and reloads page 1 each time the screen returns, so order states
		// changed elsewhere, for example by a payment, show up.
		changTab(CURRENT_TYPE_ORDER);
		processBiz();
	}
	
	
	

	@Override
	protected void loadLayout() {
		setContentView(R.layout.my_order_list);
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag=false;
		// Back always finishes the screen and reports the key as not handled; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else {
			returnFlag=super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}

	@Override
	protected void findViewById() {

		relTitle = (RelativeLayout) findViewById(R.id.relTitle);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);

		textNoSendOrder = (TextView) findViewById(R.id.textNoSendOrder);
		textAchieveOrder = (TextView) findViewById(R.id.textAchieveOrder);
		textInvalidOrder = (TextView) findViewById(R.id.textInvalidOrder);
		textWaitReceiveOrder = (TextView) findViewById(R.id.textWaitReceiveOrder);

		btn_list_empty_view = (Button) findViewById(R.id.listViewEmptyView);
		linListEmptyView = (LinearLayout) findViewById(R.id.linListEmptyView);

		loadViewForParentList=getLayoutInflater().inflate(R.layout.loading_list_footer, null);
		parentExpandListView = (CustomExpandableListView) findViewById(R.id.listMyOrderParent);
		mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.scrollViewfirstview);

		// An orderTypeValue extra picks the starting tab. Without it the screen starts on type
		// "0".
		orderTypeValue = getIntent().getStringExtra("orderTypeValue");
		if (orderTypeValue != null) {
			CURRENT_TYPE_ORDER = orderTypeValue;
		} 


	}

	@Override
	protected void processBiz() {
		// Resets to page 1 and empties the rows before the fetch, so a resume never appends to a
		// stale list.
		current_page_parent=1;
		if (parentDisplayList !=null) {
			parentDisplayList.clear();
			if (parentExpandAdapter !=null) {
				parentExpandAdapter.notifyDataSetChanged();
			}
		}
		relLogo.setVisibility(View.VISIBLE);
		linListEmptyView.setVisibility(View.GONE);
		
		// The load-more footer is added only once; adapterData later toggles its visibility.
		if (parentExpandListView.getFooterViewsCount()==0) {
			parentExpandListView.addFooterView(loadViewForParentList);
		}

		getParentOrderData(CURRENT_TYPE_ORDER);
	}

	

	@Override
	protected void setListener() {
		// Pull-to-refresh starts again from page 1. The cleared list is redrawn when adapterData
		// appends the new page and notifies the adapter.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (parentDisplayList !=null) {
					parentDisplayList.clear();
				}
				current_page_parent=1;
				getParentOrderData(CURRENT_TYPE_ORDER);
			}
		});
		// Tapping the title scrolls the list back to its first row.
		relTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parentExpandListView.setSelection(0);
			}
		});
		textNoSendOrder.setOnClickListener(this);
		textAchieveOrder.setOnClickListener(this);
		textInvalidOrder.setOnClickListener(this);
		textWaitReceiveOrder.setOnClickListener(this);
		btn_list_empty_view.setOnClickListener(this);

		// A child row opens the detail screen for the child order at childPosition in the group's
		// childOrderBeans. Returning true stops the list's own handling.
		parentExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				MyOrderParentDisplayBean currentOrder=null;
				MyOrderParentDisplayBean b= parentDisplayList.get(groupPosition);
				if (b !=null) {
					currentOrder = b.childOrderBeans.get(childPosition);
				}
				if (currentOrder != null) {
					String orderid = currentOrder.id;
					Intent intent=new Intent();
					intent.putExtra("orderid", orderid);
					startActivity(intent,"MyOrderDetailActivity",true);
				}
				return true;
			}
		  });
		
		// Only type 1 rows (the product row of each order) react. A parent with children that has
		// not been expanded loads its children. Otherwise the order's detail screen opens. A row
		// with hasChild, not expanded, but with isChildVisible already true does nothing.
		parentExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					final int groupPosition, long id) {

					// parentDisplayList is not null here, because groups exist only after
					// adapterData has built the adapter from it.
					MyOrderParentDisplayBean b= parentDisplayList.get(groupPosition);
					int type=-1;
					if (b !=null) {
						type=b.type;
					}
					if (type==1) {
						if (b.hasChild&&!b.isExpand) {
							if (!b.isChildVisible&&b.hasChild) {
								getThisChildOrders(b,groupPosition);
							}
						}else {
							String orderid = b.id;
							Intent intent=new Intent();
							intent.putExtra("orderid", orderid);
							startActivity(intent,"MyOrderDetailActivity",true);
						}
					}
				return true;
			}
		});
		
		// The footer loads the next page, for example page 2 becomes 3, and adapterData appends
		// it.
		loadViewForParentList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				current_page_parent++;
				getParentOrderData(CURRENT_TYPE_ORDER);
			}
		});
	}

	private void getParentOrderData(String orderType) {
		showProgressDialog();
		userId = ShareFileUtils.getString("userId", "");
	
		// Both branches send the same request. The notification branch uses the alternate executor
		// and closes the dialog itself; the other lets the executor auto-close it and also ends
		// the pull-to-refresh animation.
		if (Constants.isFromNotification) {
			RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
			RequestBean	requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.user_order_parentlist, 
					userId,orderType,current_page_parent+"","10");
			requestExecuteUtilsForMore.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore() {
				
				@Override
				public void processData(Object... params) {
					closeProgressDialog();
					adapterData(params);
				}

			});
		}else {
			requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.user_order_parentlist, 
					userId,orderType,current_page_parent+"","10");
			showProgressDialogAndClick();
			requestBean.isAutoCloseDialog=true;
			requestBean.pageName = "MyOrderListActivity";
			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
				@Override
				public void processData(Object... params) {	
					
					mPullRefreshScrollView.onRefreshComplete();
					adapterData(params);
				}
			});
		}
	}

	private void adapterData(Object... params) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only results tagged "net" in params[1] are rendered; any other tag leaves the list
		// untouched.
		if ("net".equals(params[1].toString())) {
			MyOrderParentListBean o = (MyOrderParentListBean)params[0];
			// The server's own page numbers replace the local ones, so the footer check below uses
			// what the server actually returned.
			current_page_parent=o.current_page;
			total_pages_parent=o.total_pages;
			ArrayList<MyOrderParentBean> parentList= o.myOrderParentBeanLists;
			// A missing list is treated as empty, so the loop and size checks below work on an
			// empty result.
			if (parentList == null) {
				parentList = new ArrayList<MyOrderParentBean>();
			}
			ArrayList<MyOrderParentDisplayBean> displayBeanList=new ArrayList<MyOrderParentDisplayBean>();
			// An empty page shows the empty view and the logo; the list itself keeps its current
			// visibility.
			if (parentList !=null&&parentList.size()!=0) {
				relLogo.setVisibility(View.GONE);
				parentExpandListView.setVisibility(View.VISIBLE);
			}else {
				linListEmptyView.setVisibility(View.VISIBLE);
				relLogo.setVisibility(View.VISIBLE);
			}
			// Each parent order becomes three consecutive display rows: type 0 with the date and
			// prices, type 1 with the product, type 2 with the action flags. For example, 4 orders
			// give 12 rows, and only type 1 rows respond to group clicks.
			for(MyOrderParentBean pb : parentList){
				MyOrderParentDisplayBean pdb = new MyOrderParentDisplayBean();
				pdb.type=0;
				pdb.hasChild=pb.has_child;
				pdb.imagePath=pb.shoppingItem.productBean.image_path;
				pdb.imageName=pb.shoppingItem.productBean.image_name;
				pdb.price=pb.total_price;
				Date date = null;
				// A created_time that does not match "yyyy-MM-dd HH:mm:ss" leaves date null, so
				// the row keeps no time. Otherwise the time is cut to "yyyy-MM-dd".
				try {
					date = parser.parse(pb.created_time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date!=null) {
					pdb.time=formatter.format(date);
				}
				pdb.id = pb.order_id;
				pdb.specialFlag = pb.specialFlag;
				pdb.paymentMethodType = pb.payment_method_type;
				pdb.sourceType = pb.source_type;

				pdb.belongedType=pb.shoppingItem.belonged_type;
				pdb.content=pb.shoppingItem.productBean.product_name;
				pdb.is_presell=pb.shoppingItem.productBean.is_presell;//预售
				pdb.redundancy6=pb.shoppingItem.productBean.redundancy6;
				pdb.earnest_money=pb.shoppingItem.productBean.earnest_money;
				pdb.total_price_online=pb.total_price_online;
				pdb.online_need_pay_price=pb.online_need_pay_price;
				pdb.price=pb.total_price;
				pdb.allow_cancel=pb.allow_cancel;
				pdb.primary_order_id=pb.primary_order_id;
				displayBeanList.add(pdb);
				MyOrderParentDisplayBean pdb1 = new MyOrderParentDisplayBean();
				pdb1.specialFlag = pb.specialFlag;
				pdb1.type=1;
				pdb1.hasChild=pb.has_child;
				pdb1.imagePath=pb.shoppingItem.productBean.image_path;
				pdb1.imageName=pb.shoppingItem.productBean.image_name;
				pdb1.content=pb.shoppingItem.productBean.product_name;
				pdb1.is_presell=pb.shoppingItem.productBean.is_presell;//预售
				pdb1.price=pb.total_price;
				// Unlike the type 0 row, the product row keeps the raw created_time string.
				pdb1.time=pb.created_time;
				pdb1.id = pb.order_id;
				pdb1.paymentMethodType = pb.payment_method_type;
				pdb1.sourceType = pb.source_type;
				pdb1.belongedType=pb.shoppingItem.belonged_type;
				pdb1.primary_order_id=pb.primary_order_id;
				displayBeanList.add(pdb1);
				MyOrderParentDisplayBean pdb2 = new MyOrderParentDisplayBean();
				pdb2.specialFlag = pb.specialFlag;
				// This row carries what the adapter's pay, cancel, change and delivery buttons
				// need, so the bean in a button's tag has these fields filled.
				pdb2.type=2;
				pdb2.total_price_online=pb.total_price_online;
				pdb2.online_need_pay_price=pb.online_need_pay_price;
				pdb2.total_price_cod=pb.total_price_cod;
				pdb2.allow_cancel=pb.allow_cancel;
				pdb2.status=pb.status;
				pdb2.deliver_status=pb.deliver_status;
				pdb2.id = pb.order_id;
				pdb2.allow_pay=pb.allow_pay;
				pdb2.allow_pay_type=pb.allow_pay_type;
				pdb2.hasChild=pb.has_child;
				pdb2.refund_or_barter_status=pb.refund_or_barter_status;
				pdb2.refund_or_barter_label=pb.refund_or_barter_label;
				pdb2.refund_or_barter_target_url=pb.refund_or_barter_target_url;
				pdb2.is_presell=pb.shoppingItem.productBean.is_presell;//预售
				pdb2.redundancy6=pb.shoppingItem.productBean.redundancy6;
				pdb2.price=pb.total_price;
				pdb2.primary_order_id=pb.primary_order_id;
				displayBeanList.add(pdb2);
			}

			   // The first response after a reset builds the adapter over this list and hands it
			   // orderHandler. Later pages append and notify.
			   if (parentDisplayList == null) {
					parentDisplayList=displayBeanList;
					parentExpandAdapter=new MyOrderExpandAdapter(
							this, parentDisplayList,orderHandler);
					parentExpandListView.setAdapter(parentExpandAdapter);
			   }else {
				   parentDisplayList.addAll(displayBeanList);
				   if (parentExpandAdapter!=null) {
					   parentExpandAdapter.notifyDataSetChanged();
				   }
			   }
				
			// The footer is hidden once the last page is reached, for example current 3 of 3. With
			// current 2 of 3 it stays visible.
			if (	current_page_parent==total_pages_parent
					&&parentExpandListView!=null
					&&parentExpandListView.getFooterViewsCount()!=0) {
				loadViewForParentList.setVisibility(View.GONE);
			}else {
				loadViewForParentList.setVisibility(View.VISIBLE);
			}

			LogAlrinorUtil.e("current_page_parent()="+current_page_parent);
			LogAlrinorUtil.e("parentList.size()="+parentList.size());
			// A first page with fewer than 10 orders also hides the footer, whatever total_pages
			// says. For example, 7 orders on page 1 means no footer.
			if(1==current_page_parent
					&&parentList.size() < 10
					){
				loadViewForParentList.setVisibility(View.GONE);
			}
			if (1==current_page_parent&&parentList.size()!=0) {
				linListEmptyView.setVisibility(View.GONE);
			}
		
	}
	
	}


	/**
	 * Loads the child orders of one parent row and expands that group. The callback fills b, so
	 * the shared adapter list sees the children once the group is expanded.
	 */
	protected void getThisChildOrders(final MyOrderParentDisplayBean b,final int position) {
		showProgressDialog();
		userId = ShareFileUtils.getString("userId", "");
		String parentId= b.id;
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.user_order_childlist, 
				userId,"3","1","10",parentId);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				// The progress dialog is closed only for a "net" result.
				if ("net".equals(params[1].toString())) {
					closeProgressDialog();
					b.isChildVisible=true;
					MyOrderChildListBean o = (MyOrderChildListBean)params[0];
					ArrayList<MyOrderChildBean> childList=o.myOrderChildBeanLists;
					ArrayList<MyOrderParentDisplayBean> childOrderBeans=new ArrayList<MyOrderParentDisplayBean>();
					MyOrderParentDisplayBean pb;
					for(MyOrderChildBean myOrderChildBean :childList){
						// The child list can include the parent's own order id, which is skipped
						// so that order is not listed under itself.
						if (!myOrderChildBean.order_id.equals(b.id)) {
							pb = new MyOrderParentDisplayBean();
							pb.type=1;
							pb.fatherId=b.id;
							pb.isVisible=true;
							pb.content=myOrderChildBean.shoppingItem.productBean.product_name;
							// Child rows show the parent's formatted time, since the child
							// response fields copied here carry no time of their own.
							pb.time=b.time;
							pb.belongedType=myOrderChildBean.shoppingItem.belonged_type;
							pb.payType="0";
							pb.price=myOrderChildBean.total_price;
							pb.id=myOrderChildBean.order_id;
							pb.imagePath=myOrderChildBean.shoppingItem.productBean.image_path;
							pb.imageName=myOrderChildBean.shoppingItem.productBean.image_name;
							pb.paymentMethodType = myOrderChildBean.payment_method_type;
							pb.deliver_status = myOrderChildBean.deliver_status;
							pb.sourceType = myOrderChildBean.source_type;
							childOrderBeans.add(pb);
						}
					}
					// Children and isExpand are set before expandGroup so the adapter can draw
					// them. Because isExpand is now true, the next click on this group opens the
					// detail screen instead of reloading.
					b.childOrderBeans=childOrderBeans;
					b.isExpand=true;
					parentExpandListView.expandGroup(position);
				}
			}
		});
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Each tab reloads only when CURRENT_TYPE_ORDER is not already the value tested in its
		// case, so tapping the active tab does nothing.
		switch (viewId) {
		case R.id.listViewEmptyView:
			// The empty-list button sets AlrinorMainPage.isToggle before opening the home screen.
			AlrinorMainPage.isToggle = true;
			Intent intent = new Intent();
			startActivity(intent, "HomeActivity", false);//从我的订单列表去首页
			break;
		case R.id.textNoSendOrder:
			if (!CURRENT_TYPE_ORDER.equals("0")) {
				noSendOrder();
			}
			break;
		case R.id.textAchieveOrder:
			if (!CURRENT_TYPE_ORDER.equals("6")) {
				oneMounthOrder();
			}
			break;
		case R.id.textInvalidOrder:
			if (!CURRENT_TYPE_ORDER.equals("8")) {
				allOrder();
			}
			break;
		case R.id.textWaitReceiveOrder:
			if (!CURRENT_TYPE_ORDER.equals("9")) {
				waitReceive();
			}
			break;
		}
	}
	/**
	 * Maps allow_pay_type to cashtype: "1"→"3", "2"→"4", "3"→"5", "4"→"6", "6"→"7". For example,
	 * "4" selects route "6" (WeChat). Any other value leaves cashtype as it was. It also stores
	 * the order id.
	 */
	private String setOrderId(MyOrderParentDisplayBean bean) {
		if ("1".equals(bean.allow_pay_type)) {
			cashtype="3";
		}else if ("2".equals(bean.allow_pay_type)) {
			cashtype="4";
		}else if ("3".equals(bean.allow_pay_type)) {
			cashtype="5";
		}
		else if ("4".equals(bean.allow_pay_type)) {
			cashtype="6";
		}else if ("6".equals(bean.allow_pay_type)) {
			cashtype="7";
		}
		orderId = bean.id;
		return bean.id;
	}
	/**
	 * Picks the order id by type and the position field. Types "4" and "5" read it from the
	 * matching list, and any type outside "3", "4", "5" leaves orderId unchanged.
	 */
	private String setOrderId() {
		if (CURRENT_TYPE_ORDER.equals("3")) {
			orderId = position+ "";
		} else if (CURRENT_TYPE_ORDER.equals("4")) {
			orderId = oneMounthOrder.myOrderItemLists.get(position).order_id;
		} else if (CURRENT_TYPE_ORDER.equals("5")) {
			orderId = allOrder.myOrderItemLists.get(position).order_id;
		}

		return orderId;
	}

	/**
	 * Returns the change or refund data of the row at position for types "3" to "5", and null
	 * otherwise. The caller checks for null.
	 */
	private MyOrderChangeBean getReFundUrl() {
		MyOrderChangeBean reFundUrl = null;
		if (CURRENT_TYPE_ORDER.equals("3")) {
			reFundUrl = noSendOrder.myOrderItemLists.get(position).myOrderChangeBean;
		} else if (CURRENT_TYPE_ORDER.equals("4")) {
			reFundUrl = oneMounthOrder.myOrderItemLists.get(position).myOrderChangeBean;
		} else if (CURRENT_TYPE_ORDER.equals("5")) {
			reFundUrl = allOrder.myOrderItemLists.get(position).myOrderChangeBean;
		}

		return reFundUrl;

	}

	/**
	 * 未发货
	 */
	private void noSendOrder() {
		// Each tab method follows the same order: highlight the tab, show the logo and hide the
		// list and empty view, drop the rows, switch the type, then fetch. Dropping the rows first
		// makes the response build a fresh adapter.
		changTab(NO_SEND_ORDER);
		relLogo.setVisibility(View.VISIBLE);
		linListEmptyView.setVisibility(View.GONE);
		parentExpandListView.setVisibility(View.GONE);
		clearArrayList();
		CURRENT_TYPE_ORDER = NO_SEND_ORDER;
		getParentOrderData(NO_SEND_ORDER);
	}

	private void oneMounthOrder() {
		changTab(GOING_ON);
		relLogo.setVisibility(View.VISIBLE);
		linListEmptyView.setVisibility(View.GONE);
		parentExpandListView.setVisibility(View.GONE);
		clearArrayList();
		CURRENT_TYPE_ORDER = GOING_ON;
		getParentOrderData(GOING_ON);
	}

	/**
	 * 全部订单
	 */
	private void allOrder() {
		changTab(GOING_OVER);
		relLogo.setVisibility(View.VISIBLE);
		linListEmptyView.setVisibility(View.GONE);
		parentExpandListView.setVisibility(View.GONE);
		clearArrayList();
		CURRENT_TYPE_ORDER = GOING_OVER;
		getParentOrderData(GOING_OVER);
	}

	/**
	 * 待收货订单
	 */
	private void waitReceive() {

		changTab(GOING_NOT_UESFUL);
		relLogo.setVisibility(View.VISIBLE);
		linListEmptyView.setVisibility(View.GONE);
		parentExpandListView.setVisibility(View.GONE);
		clearArrayList();
		CURRENT_TYPE_ORDER = GOING_NOT_UESFUL;
		getParentOrderData(GOING_NOT_UESFUL);
	}

	/**
	 * Gives the chosen tab the pressed drawable and makes the other three fully transparent (ARGB
	 * #00000000). A value that matches no tab changes nothing.
	 */
	private void changTab(String who) {
		if (who.equals(NO_SEND_ORDER)) {
			textNoSendOrder.setBackgroundResource(R.drawable.productlist_tab_down);
			textAchieveOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textInvalidOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textWaitReceiveOrder.setBackgroundColor(Color.parseColor("#00000000"));
		} else if (who.equals(GOING_ON)) {
			textAchieveOrder.setBackgroundResource(R.drawable.productlist_tab_down);
			textNoSendOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textInvalidOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textWaitReceiveOrder.setBackgroundColor(Color.parseColor("#00000000"));
		} else if (who.equals(GOING_OVER)) {
			textInvalidOrder.setBackgroundResource(R.drawable.productlist_tab_down);
			textNoSendOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textAchieveOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textWaitReceiveOrder.setBackgroundColor(Color.parseColor("#00000000"));
		} else if (who.equals(GOING_NOT_UESFUL)) {
			textWaitReceiveOrder.setBackgroundResource(R.drawable.productlist_tab_down);
			textNoSendOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textAchieveOrder.setBackgroundColor(Color.parseColor("#00000000"));
			textInvalidOrder.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	/**
	 * A new dialog and adapter are built on each call from the cached reasons. The reasons must
	 * already be loaded, which is why callers fetch them first when the cache is empty.
	 */
	private void choiceReason() {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate( R.layout.detail_size_dialog, null);
		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		textTitle.setText("订单取消原因");
		listChoiceCancle = (ListView) view.findViewById(R.id.listSize);
		dialog.setContentView(view);
		cancelOrderReasonAdapter = new CancleOrderReasonAdapter(cancelOderReasonBean, this);
		listChoiceCancle.setAdapter(cancelOrderReasonAdapter);
		listChoiceCancle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.cancel();
				// position here is the tapped list index and shadows the field. The reason id and
				// explain text come from the same index of the cached list.
				reasonId = cancelOderReasonBean.cancelOderReasonBeans.get(position).id;
				explain = cancelOderReasonBean.cancelOderReasonBeans.get(position).explain;
				// Each reason row's view keeps its check-mark image in its tag; it is made visible
				// to mark the choice.
				imgFlag = (ImageView) view.getTag();
				imgFlag.setVisibility(View.VISIBLE);
				// Both calls use the orderId set when the cancel button was tapped.
				cancelMyOrder();
				senPhpPost(orderId);			
			}
		});
	}

	/**
	 * Reports a cancel event to the second server. The response body is ignored.
	 */
	private void senPhpPost( String order_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", ShareFileUtils.getString("userId",""));
		map.put("device_id",AlrinorApplication.ANDROID_ID);
		map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		map.put("source_val", "12");
		map.put("product_code",ProductBigPicDataBridge.productId);
		map.put("type_client",AlrinorApplication.type_client);
		map.put("ref", "10");
		map.put("attach", "32");
		map.put("version", AlrinorApplication.appVersion);
		map.put("order_id", order_id);
		map.put("channel", AlrinorApplication.Channel);
		// type_criteo is "10" when the app was not started with isStartByCriteo set, that is when
		// the flag is "0", and "11" otherwise.
		if (AlrinorApplication.isStartByCriteo.equals("0")) {
			map.put("type_criteo", "10");
		}else {
			map.put("type_criteo", "11");
		}
		new HttpClientUtils() {
			protected void doOver(String body) {			
			};
		}.post(Constant.serverSecondIP + "order_action/event_cancel_order", map);
	}

	private void getReasonData() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.apporder_getcancelreasonlist);
		requestBean.pageName = "CancleOrderReasonActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// An empty string in params[0] is how the request helper reports no data; here it
				// ends the flow without showing the dialog.
				if ("".equals(params[0])) {
					return;
				}
				cancelOderReasonBean = (CancelOderReasonBean) params[0];
				// 通知handler显示取消原因
				handler.sendEmptyMessage(0);
			}
		});
	}

	private void cancelMyOrder() {
		showProgressDialogAndDisableKey();// 监听以约束不能关闭
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.apporder_cancel, orderId,
				reasonId, explain, userId);
		// With auto-close off, the dialog is not closed by the executor after this request; the
		// reload below opens its own progress dialog.
		requestBean.isAutoCloseDialog=false;
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {

				// An empty result leaves the list as it was. A real result clears it, resets to
				// page 1 and reloads the current tab so the cancelled order's new state appears.
				if (!params[0].equals("")) {
					cancelOrderBean = (CancelOrderBean) params[0];
					parentDisplayList.clear();
					if (parentExpandAdapter!=null) {
						parentExpandAdapter.notifyDataSetChanged();
					}
					
					current_page_parent=1;
					getParentOrderData(CURRENT_TYPE_ORDER);
					showMessage();	
				}
			}
		});
	}

	private void showMessage() {
		alrinorToast.show(cancelOrderBean.Description);
	}

	/**
	 * Resets paging and drops the list reference instead of clearing it, so the next adapterData
	 * call creates and sets a new adapter.
	 */
	private void clearArrayList() {
		current_page_parent = 1;
		parentDisplayList=null;
	}

	/**
	 * Loads all orders related to orderId, then starts the route chosen by cashtype. The card
	 * routes pay using the first related order's id and totalUnPaidPrice. An empty result or empty
	 * orderList closes the dialog and stops.
	 */
	private void getMyAllOrder(String payType) {
		showProgressDialogAndDisableKey();
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.apporder_getrelationorderlist, orderId);
		requestBean.pageName = "MyOrderListActivity";
		requestBean.isAutoCloseDialog=false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				if ("".equals(params[0])) {
					closeProgressDialog();
					return;
				}
				paymentLogBean = (AllOrderBean) params[0];
				if (paymentLogBean.orderList.size() > 0) {

					if ("3".equals(cashtype)) {
						getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
					} else if ("4".equals(cashtype)) {
						getMyAllOrderTradeNumberByUnion(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
					} 
					else if ("6".equals(cashtype)) {
						getMyAllOrderTradeNumberByWeiXin(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
					} 
					
					else if ("7".equals(cashtype)) {
						// Route "7" uses orderId directly, not the first related order.
						getSign();
					}
				
					
				} else {
					closeProgressDialog();
				}
			}

		});
	}
	//************************************微信支付开始******************************************
	private void getMyAllOrderTradeNumberByWeiXin(final String orderId, final String totalPrice) {

		// Creates a WeChat payment. The callback stores totalFee, orderId and the decoded body in
		// shared preferences before opening the WeChat pay request.
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.payment_createbyweixin, orderId, userId, totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				if (!"".equals(params[0])) {
					PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
					tradeNo = paymentLogBean.tradeNo;

					String bodyString = paymentLogBean.body;
					
					BizCoreProcess.createCoreProcess();
					ShareFileUtils.setString("totalFee", totalPrice);
					ShareFileUtils.setString("orderId", orderId);
					String tStr = paymentLogBean.body;
					// The body arrives percent-encoded; decoding it yields the JSON read by
					// startPayPageDoneByWeiXin.
					String rBody = URLDecoder.decode(tStr);
					yLog.i("tStr", rBody);
					rBody.getBytes();
					
					ShareFileUtils.setString("yxml", rBody);
					
					startPayPageDoneByWeiXin(rBody,  MyOrderListActivity.this);

				}
			}
		});
	}

	//微信支付引导预支付单
	 public  void startPayPageDoneByWeiXin(String rBody,Activity context){
		  // Builds and sends a WeChat PayReq from the decoded JSON. Fields stay empty strings
		  // unless parsing reaches them.
		  String appid = "";
		  String noncestr = "";
		  String packagestr = "";
          String partnerid = "";
          String timestamp = "";
          String prepayid = "";
          try 
          {
                  JSONObject jsonobject = new JSONObject(rBody);
                  appid = jsonobject.getString("appid");
                  noncestr = jsonobject.getString("noncestr");
                  packagestr = jsonobject.getString("sign");
                  partnerid = jsonobject.getString("partnerid");
                  timestamp = jsonobject.getString("timestamp");
                  prepayid= jsonobject.getString("prepayid");
          } catch (JSONException e) {
          }

          
		  BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
		  // Hands the related orders from paymentLogBean to the BizCoreProcess instance before the
		  // pay request is sent.
		  bizCoreProcess.setOrderBeans(paymentLogBean.orderList);

          api = WXAPIFactory.createWXAPI(this, appid);
          // The appid is also kept in Constant.weixin_appid, and the app is registered under it
          // before sendReq.
          Constant.weixin_appid = appid;
          api.registerApp(appid);
		  PayReq req = new PayReq();
		  req.appId = appid;
		  req.partnerId = partnerid;
		  req.prepayId = prepayid; 
		  req.nonceStr = noncestr;
		  req.timeStamp = timestamp;
		  // packageValue is the fixed "Sign=WXPay"; the signature itself comes from the JSON
		  // "sign" field.
		  req.packageValue = "Sign=WXPay";
		  req.sign = packagestr; 
		  api.sendReq(req);

		   }

	//************************************微信支付结束******************************************

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			// The UnionPay flow reports "success", "fail" or "cancel" in pay_result, compared
			// case-insensitively. Success stamps the trade number and opens the success screen.
			String str=data.getExtras().getString("pay_result", "");
			if(str.equalsIgnoreCase("success"))
			{
				if (paymentLogBean.orderList != null
						&& paymentLogBean.orderList.size() != 0) {
					for(OrderBean orderBean :paymentLogBean.orderList){
						orderBean.tradeNo = tradeNo;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("orderList", paymentLogBean.orderList);
				intent.putExtra("success", "支付成功");
				showMessage("支付成功");
				startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
			}
			else if(str.equalsIgnoreCase("fail"))
			{
				showMessage(" 支付失败！ ");
			}
			else if(str.equalsIgnoreCase("cancel"))
			{
				showMessage( " 你已取消了本次订单的支付！ ");
			}
			// -1 is Activity.RESULT_OK. Only request code 888 is then handled, passing its
			// resultStatus extra to intentSuccessActivity.
			if (resultCode == -1) {
				switch (requestCode) {
				case 888:
					if (data != null) {
						String action = data.getAction();
						String resultStatus = data.getStringExtra("resultStatus");
						String memo = data.getStringExtra("memo");
						String result = data.getStringExtra("result");
						intentSuccessActivity(resultStatus);
						yLog.d("mylog", "action = [" + action + "], resultStatus = " + resultStatus + ", memo = ["
								+ memo + "], result = [" + result + "]");
					}
					break;

				default:
					break;
				}
			}
		}
	}

	private void getMyAllOrderTradeNumber(String orderId, String totalPrice) {

		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.payment_createbyalipay, orderId, userId, totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The dialog closes before the result check, so an empty response also ends the
				// wait.
				closeProgressDialog();
				if (!"".equals(params[0])) {
					PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
					tradeNo = paymentLogBean.tradeNo;

					String orderInfo=null;
					JijianZhifu jijian = new JijianZhifu();
					// JijianZhifu turns the created payment into the order-info string that
					// PayTask.pay expects.
					String payInfoStr = jijian.getPayInfo(paymentLogBean);
					orderInfo = payInfoStr;
					
					final String payInfo = orderInfo;
					// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread.
					// The result comes back to mHandler as SDK_PAY_FLAG so the UI is
					// updated on the main thread.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(MyOrderListActivity.this);
							// 调用支付接口
							String result = alipay.pay(payInfo);

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			}
		});
	}

	/**
	 * Creates a UnionPay payment, takes the transaction number out of the decoded body and starts
	 * the UnionPay activity with it.
	 */
	private void getMyAllOrderTradeNumberByUnion(String orderId, String totalPrice) {
		
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.payment_createbyunionpay, orderId, userId, totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				if (!"".equals(params[0])) {
					closeProgressDialog();
					PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
					tradeNo = paymentLogBean.tradeNo;
					String bodyString = paymentLogBean.body;
					BizCoreProcess.createCoreProcess();
					ShareFileUtils.setString("totalFee", totalPrice);
					ShareFileUtils.setString("orderId", orderId);
					String tStr = paymentLogBean.body;
					yLog.i("tStr", "@@@@" + paymentLogBean.body);

					String rBody = URLDecoder.decode(tStr);
					int k = rBody.indexOf("tn=");
					int m = rBody.indexOf("&txnSubType");
					// The value sits between "tn=" and "&txnSubType". For example, in
					// "...tn=ABC&txnSubType=..." k points at "tn=", so the substring from k+3 to m
					// is "ABC". If either marker is missing the value is empty and a toast is
					// shown instead.
					String tnValue = (k >= 0 && m >= k+3) ? rBody.substring(k+3, m) : "";
					yLog.i("tStr", "@@@@" + rBody);
					rBody.getBytes();
					ShareFileUtils.setString("yxml", rBody);
					ShareFileUtils.setString("tnValue", tnValue);
					
					//启动银联支付SDK
					if (!tnValue.equals("")) {
						startUnionPayByJAR(tnValue);
					} else {
						alrinorToast.show("支付错误，请重新支付 ！");
					}

				}
			}
		});
	}
	public void startUnionPayByJAR(String tnValue){   
		
		// Launches the UnionPay PayActivity with the transaction number and the mode string "00";
		// its result arrives in onActivityResult.
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,tnValue, "00");
	}

	
	
	public void intentSuccessActivityByYinLianNew(String respCode){
		// "0000" opens the success screen with the related orders. Any other code shows a
		// cancelled toast.
		if (respCode.equals("0000")) {
			Intent intent = new Intent();
			intent.putExtra("orderList", paymentLogBean.orderList);
			intent.putExtra("success", "支付成功");
			showMessage("支付成功");
			startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
		} else {
			Toast.makeText(this, "操作已经取消", Toast.LENGTH_LONG).show();
		}
	}
	private void showMessage(String memo) {
		alrinorToast.show(memo);
	}

	
	
	public void intentSuccessActivity(String resultState){
		// "9000" reloads the current tab from page 1. "6000" and "6001" show the service-upgrading
		// and cancelled messages. Other codes show nothing.
		if (resultState.equals("9000")) {
			showMessage("成功支付");
			clearArrayList();
			getParentOrderData(CURRENT_TYPE_ORDER);
		} else if (resultState.equals("6000")) {
			showMessage("支付服务正在进行升级操作");
		} else if (resultState.equals("6001")) {
			showMessage("操作已经取消");
		}
	}
	/**
	 * Gives touched buttons the pressed drawable on ACTION_DOWN and restores it on ACTION_UP or
	 * ACTION_CANCEL. The action runs on ACTION_UP. It returns true for every view, so the event
	 * never reaches a click listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int viewId = v.getId();
		int action = event.getAction();
		switch (viewId) {
		case R.id.btn_change_order:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_red_on);
				break;
			case MotionEvent.ACTION_UP:
				MyOrderParentDisplayBean bean=(MyOrderParentDisplayBean) v.getTag();
				v.setBackgroundResource(R.drawable.button_red);
				String changeOrderId = setOrderId(bean);
				MyOrderChangeBean	myOrderChangeBean=new MyOrderChangeBean();
				myOrderChangeBean.label=bean.refund_or_barter_label;
				myOrderChangeBean.status=bean.refund_or_barter_status;
				myOrderChangeBean.target_url=bean.refund_or_barter_target_url;
				if (changeOrderId != null && !"".equals(changeOrderId) && myOrderChangeBean != null && !"".equals(myOrderChangeBean)) {
					Intent intent = new Intent();
					intent.putExtra("myOrderList", true);
					intent.putExtra("myOrderChangeBean", myOrderChangeBean);
					startActivity(intent, "WebViewActivity", true);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_red);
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
				// Rows of this kind keep their Integer position in the button's tag. setOrderId()
				// and getReFundUrl() then index the current type's list with it.
				position = (Integer) v.findViewById(R.id.textChangeOrder).getTag();
				String changeOrderId = setOrderId();
				MyOrderChangeBean	myOrderChangeBean = getReFundUrl();
				
				// Also requires a non-empty target_url before the web view opens.
				if (changeOrderId != null && !"".equals(changeOrderId) && myOrderChangeBean != null && !"".equals(myOrderChangeBean)&&!"".equals(myOrderChangeBean.target_url)) {
					Intent intent = new Intent();
					intent.putExtra("myOrderList", true);
					intent.putExtra("myOrderChangeBean", myOrderChangeBean);
					startActivity(intent, "WebViewActivity", true);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_red);
				break;
			}
			break;
		case R.id.textCancelOrder:
			switch (action) {
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_red);
				position = (Integer) v.findViewById(R.id.textCancelOrder).getTag();
				setOrderId();
				if (cancelOderReasonBean != null) {
					choiceReason();
				} else {
					getReasonData();
				}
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
				position = (Integer) v.findViewById(R.id.textZhiFuBao).getTag();
				setOrderId();
				// Reuses the cashtype that is already set. Only "3", "4" and "6" start a payment
				// here.
				if ("3".equals(cashtype)) {
					getMyAllOrder("1");
				} else if ("4".equals(cashtype)) {
					getMyAllOrder("2");
				}
				else if ("6".equals(cashtype)) {
					getMyAllOrder("3");
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_green);
				break;
			}
			break;
		case R.id.tv_deliver_status:
			 switch (action) {
			case MotionEvent.ACTION_UP:
				// Tracking uses the bean in the button's tag. setOrderId(bean) supplies the order
				// id for the detail request.
				MyOrderParentDisplayBean bean=(MyOrderParentDisplayBean) v.getTag();
				setOrderId(bean);
				getOrderDetailData();
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	 
	private void getOrderDetailData() {
		super.showProgressDialog();
		// userId holds the value most recently read from preferences by another request method.
		requestBean = RequestMethodUtils.getRequestBean(MyOrderListActivity.this, R.string.user_order_detail, 
				userId,orderId);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {

				if (!"".equals(params[0])) {
					closeProgressDialog();
					MyOrderDetailBean myOrderDetailBean = (MyOrderDetailBean) params[0];
					if (myOrderDetailBean != null) {
						Intent intent=new Intent();
						// Only the tracking entries of the detail response are passed to
						// LogisticsInfoActivity.
						intent.putExtra("OrderTackingInfo",myOrderDetailBean.orderTackingInfoLists);
						startActivity(intent,"LogisticsInfoActivity",true);
					}
				}
			}
		});

	}

	/**
	 * Chooser dialog for orders allowed several routes. Each button sets cashtype before
	 * getMyAllOrder, because getMyAllOrder dispatches on cashtype.
	 */
	private void processForClickPay(){
		dialog_pay = new CustomDialog(this, R.style.dialog);
		dialog_pay.show();
		View view = LayoutInflater.from(this).inflate(R.layout.account_center_payonline_choise, null);
		dialog_pay.setContentView(view);
		btnZHIFUBAO = (Button) view.findViewById(R.id.btnZHIFUBAO);
		btnYINLIAN = (Button) view.findViewById(R.id.btnYINLIAN);
		btnWeiXin = (Button) view.findViewById(R.id.btnWeiXin);
		btnZHIFUBAO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cashtype = "3";
				dialog_pay.cancel();
				getMyAllOrder("1");
			}
		});
		btnYINLIAN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cashtype = "4";
				dialog_pay.cancel();
				getMyAllOrder("2");
			}
		});
		btnWeiXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cashtype = "6";
				dialog_pay.cancel();
				getMyAllOrder("3");

			}
		});
	}

	private void payOnline(MyOrderParentDisplayBean bean) {
		// cashtype comes from setOrderId(bean), and the branches below route on it.
		setOrderId(bean);//这里设定cashtype
		if ("3".equals(cashtype)) {
			getMyAllOrder("1");
		} else if ("4".equals(cashtype)) {
			getMyAllOrder("2");
		}
		else if ("5".equals(cashtype)) {
			// Route "5" leaves the choice to the user. A stored "zhifubaologin" flag goes straight
			// to Alipay; otherwise the chooser dialog opens. cashtype is set to "3" first so the
			// direct path dispatches to Alipay.
			cashtype="3";
			if (ShareFileUtils.getBoolean("zhifubaologin", false)) {
				getMyAllOrder("1");
			}else {
				processForClickPay();
			}
		}
		else if ("6".equals(cashtype)) {
			getMyAllOrder("3");
		}else if ("7".equals(cashtype)) {							

			getMyAllOrder("7");
		}
	}
	/**
	 * Asks the second server for a signed payload for orderId and, on status 200 with data, opens
	 * CmbcPayWebActivity with it and the related orders. Other outcomes close the progress dialog
	 * and show a toast through runOnUiThread.
	 */
	private void getSign() {
		String  urlPhpPay = Constant.serverSecondIP+"cmbc_action/getHash";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", ShareFileUtils.getString("userId",""));
		map.put("orderId", orderId);

		new HttpClientUtils() {

			protected void doOver(String body) {
				LogAlrinorUtil.e("sign="+ body);

				JSONObject jsonObject = null;
				String status="";
				try {
					jsonObject = new JSONObject(body);
					// A body that is not JSON leaves status empty, which sends control to the else
					// branch. There a null jsonObject falls back to the default failure text.
					status = jsonObject.getInt("status")+"";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("200".equals(status)) {
					try {
						jsonObject = jsonObject.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The "data" object is passed on as its JSON text. If getJSONObject fails, the
					// whole response object is passed instead.
					data = jsonObject.toString();
					if (!StringUtile.isNullOrEmpty(data)) {
						Intent intent =new Intent();
						intent.putExtra("orderList", paymentLogBean.orderList);
						intent.setClass(MyOrderListActivity.this , CmbcPayWebActivity.class);
						intent.putExtra("data", data);
						startActivity(intent);
					}else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								closeProgressDialog();
								alrinorToast.show("获取签名失败");
							}
						});
					}
				}
				else {
					try {
						final String message = jsonObject == null ? "获取签名失败" : jsonObject.getString("message");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								closeProgressDialog();
								alrinorToast.show(message+"");
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}.post(urlPhpPay, map,this);

	}
	/**
	 * Reports the pay-button click, with the order id and online total, to the second server. The
	 * response is ignored.
	 */
	private void phpClickPay(String order_id, String totalfee) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		String user_id = ShareFileUtils.getString("userId","");
		
		map.put("user_id", user_id);
		map.put("device_id",AlrinorApplication.ANDROID_ID);
		map.put("totalfee", totalfee);
		map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		new HttpClientUtils() {
			protected void doOver(String body) {


			};
		}.post(Constant.serverSecondIP + "order_action/event_click_button_pay", map, this);
	}

}
