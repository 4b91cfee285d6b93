/*
 * Shows one tab of the user's custom-tailoring orders in a pull-to-refresh expandable list, loads
 * them from the server ten per page, and lets each order be cancelled with a chosen reason or paid
 * online. The HttpClientUtils callbacks do not touch views: they store the parsed bean in a field
 * and post a code to mhandler, whose switch updates the list, the status view or a toast. Payment
 * runs in chained steps. onClickPay sets cashtype, payOnline picks a pay type, and getMyAllOrder
 * fetches the related orders into paymentLogBean. A trade-number request then either starts Alipay
 * on a worker thread, with the result returned through mHandler, or builds a WeChat PayReq. The
 * fields cashtype, orderId, userId, paymentLogBean and tradeNo carry state between these
 * asynchronous steps, so each step depends on the earlier ones having set them.
 */
package com.alrinor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alrinor.activity.R;
import com.alrinor.adapter.CancleCustomOrderReasonAdapter;
import com.alrinor.adapter.MyCustomOrderAdapter;
import com.alrinor.adapter.MyCustomOrderAdapter.OnOrderItemclickListener;
import com.alrinor.base.BaseFragment;
import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.CancelCustomOderReasonBean;
import com.alrinor.bean.CancelCustomOrderBean;
import com.alrinor.bean.MyPersonalCustomBean;
import com.alrinor.bean.MyPersonalCustomBean.MyPersonalCustomOederData;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.unionpay.BizCoreProcess;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.Result;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.alrinor.activity.MyCustomOrderDetailActivity;
import com.alrinor.alrinor.activity.MyPersonalCustomizedActivity;
import com.alrinor.ysonwsliding.CustomExpandableListView;
import com.alrinor.zhifubao.JijianZhifu;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports pay, cancel and row clicks through OnOrderItemclickListener. Each callback
 * receives the group position, which indexes orderData.
 */
public class MyPersonalCustomizedFragment extends BaseFragment implements OnOrderItemclickListener {

	private ImageView imgFlag; // 标记
	private PullToRefreshScrollView pullToRefreshScrollView;
	private CustomExpandableListView elvOrderList;
	private MyCustomOrderAdapter myCustomOrderAdapter;

	private View loadViewForParentList;
	private RelativeLayout rlLoading;
	private MyPersonalCustomizedActivity parentActivity;
	/**
	 * The adapter is given this list, and it is changed in place rather than reassigned. Handler
	 * case 1 appends each page, and a pull-to-refresh clears the list before page 1 is reloaded.
	 */
	private ArrayList<MyPersonalCustomOederData> orderData = new ArrayList<MyPersonalCustomBean.MyPersonalCustomOederData>();

	/**
	 * True only after a full page of 10 came back, which suggests more rows exist. Both initView
	 * and handler case 1 use it to show or hide the footer.
	 */
	private boolean isShowLoadMoreView = false;// 显示"点击显示更多"的缺省View
	private MyPersonalCustomBean mMyPersonalCustomBean; // 我的定制实体
	/**
	 * The 1-based page to request next. It advances only after a full page. For example, page 1
	 * returns 10 rows, so pageNum becomes 2; page 2 returns 4, so it stays 2 and the footer hides.
	 * A pull-to-refresh resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * The tab index taken from the arguments. It is sent to the server as orderType and used as
	 * the key in parentActivity.alreadyLoadFragment.
	 */
	private int position;
	private CustomDialog dialog; // 取消订单对话框
	private ListView listChoiceCancle; // 取消订单选中原因
	private CancelCustomOderReasonBean cancelCustomOderReasonBean; // 取消订单原因列表
	private CancleCustomOrderReasonAdapter cancelCustomOrderReasonAdapter; // 取消订单原因Adapter
	private String reasonId; // 申请退单原因代码
	private String reasonDescription; // 申请退单原因代码英文描述
	private CancelCustomOrderBean cancelCustomOrderBean; // 取消成功与否实体
	/**
	 * Holds the orderidAppointment of the order being cancelled. onClickCancel sets it, and
	 * cancelMyOrder reads it after a reason is picked.
	 */
	private String ordernumber;

	private CustomDialog dialog_pay; // 支付方式dialog 按钮容器
	private Button btnZHIFUBAO; // 支付宝支付
	private Button btnYINLIAN; // 银联支付
	private Button btnWeiXin; // 微信支付

	private String orderId;
	private String userId;
	/**
	 * The payment route. payOnline reads it to choose the pay type, and the getMyAllOrder callback
	 * reads it again to choose the trade-number request. It must therefore stay unchanged between
	 * those two steps.
	 */
	private String cashtype = "0";

	/*************** 支付宝相关参数 ************/
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Both are message codes for mHandler, not mhandler. The pay thread posts SDK_PAY_FLAG with
	 * the raw result string from the SDK.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Filled by getMyAllOrder's callback. Both the Alipay success branch and
	 * startPayPageDoneByWeiXin read its orderList, so they only work after that callback has run.
	 * The local PaymentLogBean variables in the trade callbacks shadow this name.
	 */
	public AllOrderBean paymentLogBean;
	/*************** 银联支付相关参数 ************/
	public String tradeNo;
	/*********** 微信支付 ***********/
	public IWXAPI api;

	/**
	 * initView dereferences all three of these views, so they must be bound before it runs.
	 */
	protected void findViewById(View view) {
		pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollViewfirstview);
		elvOrderList = (CustomExpandableListView) view.findViewById(R.id.elv_order_list);
		rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
	}

	protected int getLayoutId() {
		return R.layout.head_refresh_layout;
	}

	protected void initView() {
		// Bundle.getInt returns 0 when the key is missing, so a fragment created without
		// "position" behaves as the first tab.
		position = getArguments().getInt("position");
		LogAlrinorUtil.e("position=" + position);

		statusView.showContent();
		parentActivity = (MyPersonalCustomizedActivity) getActivity();
		myCustomOrderAdapter = new MyCustomOrderAdapter(orderData, parentActivity);

		myCustomOrderAdapter.setOnOrderItemclickListener(this);
		elvOrderList.setAdapter(myCustomOrderAdapter);
		loadViewForParentList = LayoutInflater.from(getActivity()).inflate(R.layout.loading_list_footer, null);
		// The guard stops a second footer being added to the same list when initView runs again.
		if (elvOrderList.getFooterViewsCount() == 0) {
			elvOrderList.addFooterView(loadViewForParentList);
		}
		if (isShowLoadMoreView) {
			loadViewForParentList.setVisibility(View.VISIBLE);
		} else {
			loadViewForParentList.setVisibility(View.GONE);
		}
		loadViewForParentList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadNetMoreData();
			}

		});

		// A pull clears the rows and resets pageNum before loading, so page 1 replaces the list
		// instead of being appended to it.
		pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (orderData != null)
					orderData.clear();
				myCustomOrderAdapter.notifyDataSetChanged();
				pageNum = 1;
				rlLoading.setVisibility(View.VISIBLE);
				loadDataNet();
			}

		});
		// Only tab 0 loads on its own, and only if the activity has not recorded it as loaded.
		// Other tabs load when resetLoadData is called.
		if (position == 0 && !parentActivity.alreadyLoadFragment.contains(position)) {
			resetLoadData();
		}

	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the fragment.
	 * Each message first hides the loading overlay, shows content and ends the refresh animation.
	 * The codes mean: 0 reasons loaded, 1 a page of orders, 2 server error status, 3 unparseable
	 * response, 4 empty page, 5 cancel succeeded, 6 cancel refused.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			rlLoading.setVisibility(View.GONE);
			statusView.showContent();
			pullToRefreshScrollView.onRefreshComplete();

			switch (msg.what) {
			case 0:
				choiceReason();
				break;
			case 1:
				// 给源数据源添加数据数据: on the UI thread, as the list reads it while laying out
				orderData.addAll((ArrayList<MyPersonalCustomOederData>) msg.obj);
				pullToRefreshScrollView.isAutoRefresh = false;
				if (isShowLoadMoreView) {
					loadViewForParentList.setVisibility(View.VISIBLE);
				} else {
					loadViewForParentList.setVisibility(View.GONE);
				}
				// Expands every group, including those from earlier pages, so each order's items
				// show without a tap.
				if (orderData != null && orderData.size() > 0) {
					for (int i = 0; i < orderData.size(); i++) {
						elvOrderList.expandGroup(i);
					}
				}
				myCustomOrderAdapter.notifyDataSetChanged();
				break;

			case 2:
				parentActivity.alrinorToast.show("" + mMyPersonalCustomBean.message);
				break;
			case 3:
				statusView.showEmpty();
				break;
			case 4:
				// If a later page comes back empty, the rows already shown stay on screen. The
				// empty view appears only when nothing has loaded at all.
				if (orderData == null || orderData.size() == 0) { // 请求数据为空了
					statusView.showEmpty();
				}
				break;
			case 5: // 取消订单成功
				// Starting a manual refresh runs the onRefresh listener, which clears the list and
				// reloads page 1. That way the cancelled order's new state is shown.
				pullToRefreshScrollView.setState(PullToRefreshBase.State.MANUAL_REFRESHING, true);
				parentActivity.alrinorToast.show("取消订单成功");
				break;

			case 6:
				parentActivity.alrinorToast.show("" + cancelCustomOrderBean.message);
				break;
			}
		}
	};

	/**
	 * 加載更多
	 */
	private void loadNetMoreData() {
		// Uses the current pageNum, which was already advanced after the last full page, so the
		// next page is appended.
		rlLoading.setVisibility(View.VISIBLE);
		loadDataNet();// 加載數據
	}

	@Override
	public void resetLoadData() {
		// Shows the full status-view loading state, not the small overlay. The list and pageNum
		// are not reset here.
		statusView.showLoading();
		loadDataNet();
	}

	/**
	 * 获取我的订单数据
	 */
	public void loadDataNet() {
		// 创建一个Map对象，用于存放提交到httpclient的数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", "4");
		// 获取用户ID并存入集合中
		map.put("userid", ShareFileUtils.getString("userId", ""));
		// 获取用户登陆token并存入集合中
		map.put("usertoken", ShareFileUtils.getString("usertoken", ""));

		// The pageSize of 10 must match the size check in doOver. If one is changed without the
		// other, the load-more detection breaks.
		map.put("orderType", "" + position);
		map.put("pageNum", "" + pageNum);
		map.put("pageSize", "10");

		// The map is serialized to JSON and posted as the single parameter jsonRequestData.
		String jsonRequestData = JsonUtil.parseMapToJson(map);

		// 用于方法中的中的post方法
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("jsonRequestData", jsonRequestData);

		new HttpClientUtils() {
			@Override
			protected void doOver(String body) {
				mMyPersonalCustomBean = null;
				mMyPersonalCustomBean = JsonUtil.parseJsonToBean(body, MyPersonalCustomBean.class);
				if (null != mMyPersonalCustomBean) {
					if (mMyPersonalCustomBean.status.equals("200")) {
						// 根据不同的status 错误时显示不同的错误提示界面
						if (null != mMyPersonalCustomBean.data && mMyPersonalCustomBean.data.size() != 0) {

							// A short page means this was the last one. For example, 7 rows give
							// no footer and pageNum stays as it is, while 10 rows show the footer
							// and move to the next page.
							if (mMyPersonalCustomBean.data.size() < 10) {
								isShowLoadMoreView = false;
							} else {
								isShowLoadMoreView = true;
								pageNum++;
							}
							// The tab is recorded as loaded only on a non-empty success, so an
							// empty or failed first load is tried again by initView.
							parentActivity.alreadyLoadFragment.add(position);
							// The page list travels as msg.obj and is appended on the handler's
							// thread, not in this callback.
							mhandler.obtainMessage(1, mMyPersonalCustomBean.data).sendToTarget();

						} else {// 请求数据为空了
							mhandler.sendEmptyMessage(4);
						}
					} else {
						mhandler.sendEmptyMessage(2);
					}
				} else {
					mhandler.sendEmptyMessage(3);
				}

			}
		}.post(Constant.serverSecondIP + "orderCustom_action/orderList", requestData, getActivity());
	}

	/**
	 * @des 根据我的定制订单的列表项进入的订单类型
	 * @param groupPosition
	 */
	@Override
	public void onClickPay(int groupPosition) {
		// Payment uses orderidAlrinor. getMyAllOrder later reads it from this field.
		orderId = orderData.get(groupPosition).orderidAlrinor; // 获取定制订单的orderId
		LogAlrinorUtil.e("orderData.get(groupPosition).paymentTypeID＝" + orderData.get(groupPosition).paymentTypeID);
		LogAlrinorUtil.e("orderData.get(groupPosition).orderidAlrinor＝" + orderData.get(groupPosition).orderidAlrinor);

		// Only these two paymentTypeID values pick a route: "29" sets cashtype "3" and "47" sets
		// "6". Any other value resets cashtype to "0",
		// which payOnline answers with a toast.
		if ("29".equals(orderData.get(groupPosition).paymentTypeID)) {
			cashtype = "3";
		} else if ("47".equals(orderData.get(groupPosition).paymentTypeID)) {
			cashtype = "6";
		} else {
			cashtype = "0";
		}
		payOnline(); // 请求接口，获取orderId
	}

	@Override
	public void onClickCancel(int groupPosition) {
		// The cancel call uses orderidAppointment, while payment uses orderidAlrinor; the two ids
		// are not interchangeable.
		ordernumber = orderData.get(groupPosition).orderidAppointment; // 获取定制订单的取消参数
		// Once a reason response has been parsed, it is reused for later cancels without another
		// network call.
		if (cancelCustomOderReasonBean != null) {
			choiceReason();
		} else {
			getReasonData();
		}
	}

	@Override
	public void onClickJumpActivity(int groupPosition) {
		Intent intent = new Intent(parentActivity, MyCustomOrderDetailActivity.class);
		// The detail screen receives orderidAppointment under the extra key "orderid".
		intent.putExtra("orderid", orderData.get(groupPosition).orderidAppointment);
		startActivity(intent);
	}

	/*************************
	 * 以下是我的定制订单详情取消定制订单相关
	 **********************************/

	// 获取取消订单选择原因的服务器数据
	private void getReasonData() {
		// The overlay is hidden again by whichever handler message the response produces: 0, 2 or
		// 3.
		rlLoading.setVisibility(View.VISIBLE);
		new HttpClientUtils() {
			@Override
			protected void doOver(String body) {
				cancelCustomOderReasonBean = JsonUtil.parseJsonToBean(body, CancelCustomOderReasonBean.class);
				if (cancelCustomOderReasonBean != null) {
					if (cancelCustomOderReasonBean.status.equals("200")) {
						mhandler.sendEmptyMessage(0);
					} else {
						mhandler.sendEmptyMessage(2);
					}

				} else {
					mhandler.sendEmptyMessage(3);
				}
			}
		}.post(Constant.serverSecondIP + "orderCustom_action/cancel_order_reasons", new HashMap<String, String>(),
				parentActivity);

	}

	/**
	 * Builds a fresh dialog each time it is called. It is reached from handler case 0 after a
	 * fetch, or straight from onClickCancel when reasons are cached. The content view is set after
	 * show().
	 */
	private void choiceReason() {
		dialog = new CustomDialog(parentActivity, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.detail_size_dialog, null);
		TextView outletsName = (TextView) view.findViewById(R.id.textTitle);
		outletsName.setText("订单取消原因");
		listChoiceCancle = (ListView) view.findViewById(R.id.listSize);
		dialog.setContentView(view);
		cancelCustomOrderReasonAdapter = new CancleCustomOrderReasonAdapter(cancelCustomOderReasonBean.data,
				parentActivity);
		listChoiceCancle.setAdapter(cancelCustomOrderReasonAdapter);

		listChoiceCancle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.cancel();
				reasonId = cancelCustomOderReasonBean.data.get(position).StatusId;
				reasonDescription = cancelCustomOderReasonBean.data.get(position).StatusName;
				// Expects the tapped row's tag to hold an ImageView mark, which is made visible.
				// The cancel request goes out immediately, with no confirmation step.
				imgFlag = (ImageView) view.getTag();
				imgFlag.setVisibility(View.VISIBLE);
				cancelMyOrder();

			}
		});

	}

	/**
	 * Relies on ordernumber, reasonId and reasonDescription having been set by onClickCancel and
	 * the reason tap. The result arrives as handler code 5, 6 or 3.
	 */
	private void cancelMyOrder() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", "4");
		// 获取用户ID并存入集合中
		map.put("userid", ShareFileUtils.getString("userId", ""));
		// 获取用户登陆token并存入集合中
		map.put("usertoken", ShareFileUtils.getString("usertoken", ""));
		map.put("orderidAppointment", ordernumber);
		map.put("reasonId", reasonId);
		map.put("reasonDescription", reasonDescription);

		String jsonRequestData = JsonUtil.parseMapToJson(map);

		// 用于方法中的中的post方法
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("jsonRequestData", jsonRequestData);

		new HttpClientUtils() {
			@Override
			protected void doOver(String body) {
				cancelCustomOrderBean = JsonUtil.parseJsonToBean(body, CancelCustomOrderBean.class);
				if (cancelCustomOrderBean != null) {
					if (cancelCustomOrderBean.status.equals("200")) {
						mhandler.sendEmptyMessage(5);
					} else {
						mhandler.sendEmptyMessage(6);
					}

				} else {
					mhandler.sendEmptyMessage(3);
				}
			}
		}.post(Constant.serverSecondIP + "orderCustom_action/cancel_order", requestData, parentActivity);
	}

	/*************************
	 * 以下是我的定制订单详情支付定制订单相关
	 **********************************/
	private void payOnline() {
		// Maps cashtype to the argument given to getMyAllOrder. For example, paymentTypeID "47"
		// gives cashtype "6", which calls getMyAllOrder("3") and later leads to the WeChat trade
		// request.
		if ("3".equals(cashtype)) { // 支付宝支付
			getMyAllOrder("1");
		} else if ("4".equals(cashtype)) { // 银联支付
			getMyAllOrder("2");
		} else if ("5".equals(cashtype)) { // 支付宝支付
			// Rewrites cashtype to "3" first. If the saved flag is true, Alipay runs at once;
			// otherwise a chooser dialog opens, and each of its buttons sets cashtype again.
			cashtype = "3";
			boolean isZhiFuBaoLogin = ShareFileUtils.getBoolean("zhifubaologin", false);// 表示是否登陆过支付宝
			// 未登录过支付宝就弹出选择支付方式对话框，登陆过就这次就直接用支付宝支付
			if (isZhiFuBaoLogin == true) {
				getMyAllOrder("1");
			} else {
				processForClickPay();
			}
		} else if ("6".equals(cashtype)) { // 微信支付
			getMyAllOrder("3");
		} else {
			parentActivity.alrinorToast.show("请找量体师选择支付方式！！！");
		}
	}

	/**
	 * 立即支付获取订单号
	 */
	private void getMyAllOrder(final String payType) {
		// Kept in a field because both trade-number requests read userId later.
		userId = ShareFileUtils.getString("userId", "");
		// The progress dialog stays up across the chained requests because isAutoCloseDialog is
		// false. It is closed when no orders come back or by the Alipay trade callback.
		parentActivity.showProgressDialogAndDisableKey();
		((MyPersonalCustomizedActivity) parentActivity).requestBean = RequestMethodUtils.getRequestBean(parentActivity,
				R.string.appordergetrelationorderlist, orderId, userId);
		((MyPersonalCustomizedActivity) parentActivity).requestBean.pageName = "MyCustomOrderDetailActivity";
		((MyPersonalCustomizedActivity) parentActivity).requestBean.isAutoCloseDialog = false;
		// The request is built into the activity's shared requestBean. Each trade-number step
		// replaces it with its own request before calling getDataFromServer.
		RequestExecuteUtils.requestExecuteUtils.getDataFromServer(
				((MyPersonalCustomizedActivity) parentActivity).requestBean, new DataCallback() {

					@Override
					public void processData(Object... params) {
						paymentLogBean = (AllOrderBean) params[0];
						// Only the first order's id is sent, together with totalUnPaidPrice from
						// the whole response. With two related orders, the trade is created under
						// the first id for the combined unpaid total.
						if (paymentLogBean.orderList.size() > 0) {
							if ("3".equals(cashtype)) {// 主动选择支付宝支付
								getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id,
										paymentLogBean.totalUnPaidPrice);
							} else if ("4".equals(cashtype)) {// 银联
							} else if ("6".equals(cashtype)) {// 微信
								getMyAllOrderTradeNumberByWeiXin(paymentLogBean.orderList.get(0).id,
										paymentLogBean.totalUnPaidPrice);
							}
						} else {
							parentActivity.closeProgressDialog();
						}
					}
				});
	}

	/**
	 * @describe 选择支付方式
	 */
	private void processForClickPay() {
		// Each button sets cashtype before calling getMyAllOrder, because that method's callback
		// branches on cashtype rather than on the payType it was given.
		dialog_pay = new CustomDialog(getActivity(), R.style.dialog);
		dialog_pay.show();
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.account_center_payonline_choise, null);
		dialog_pay.setContentView(view);
		btnZHIFUBAO = (Button) view.findViewById(R.id.btnZHIFUBAO);
		btnYINLIAN = (Button) view.findViewById(R.id.btnYINLIAN);
		btnWeiXin = (Button) view.findViewById(R.id.btnWeiXin);
		btnZHIFUBAO.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cashtype = "3";
				dialog_pay.cancel();
				getMyAllOrder("1");
			}
		});
		btnYINLIAN.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cashtype = "4";
				dialog_pay.cancel();
				getMyAllOrder("2");
			}
		});
		btnWeiXin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cashtype = "6";
				dialog_pay.cancel();
				getMyAllOrder("3");
			}
		});
	}

	/*********************************** 支付宝支付 *********************************************/
	/**
	 * 支付宝支付获取交易号
	 * 
	 * @param orderId
	 * @param totalPrice
	 */
	private void getMyAllOrderTradeNumber(String orderId, String totalPrice) {
		((MyPersonalCustomizedActivity) parentActivity).requestBean = RequestMethodUtils.getRequestBean(parentActivity,
				R.string.payment_createbyalipay, orderId, userId, totalPrice);
		((MyPersonalCustomizedActivity) parentActivity).requestBean.pageName = "MyOrderListActivity";
		RequestExecuteUtils.requestExecuteUtils.getDataFromServer(
				((MyPersonalCustomizedActivity) parentActivity).requestBean, new DataCallback() {

					@Override
					public void processData(Object... params) {
						// Closes the progress dialog before checking the response. An empty-string
						// params[0] means no payment bean came back, and then nothing else
						// happens.
						parentActivity.closeProgressDialog();
						if (!"".equals(params[0])) {
							PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
							tradeNo = paymentLogBean.tradeNo;
							JijianZhifu jijian = new JijianZhifu();
							final String payInfo = jijian.getPayInfo(paymentLogBean); // 订单信息

							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(parentActivity);
									// 调用支付接口，获取支付结果
									String result = alipay.pay(payInfo);

									// The result is posted to mHandler so it is handled on that
									// handler's thread and not on the worker thread.
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};

							// 必须异步调用
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					}
				});

	}

	/**
	 * 支付宝支付返回
	 */
	private Handler mHandler = new Handler() {
		// Parses the SDK result string with Result. On success it stamps tradeNo into each order
		// in the paymentLogBean field, the AllOrderBean list, and opens the success screen with
		// that list.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					if (null != paymentLogBean.orderList && 0 != paymentLogBean.orderList.size()) {
						for (OrderBean orderBean : paymentLogBean.orderList) {
							orderBean.tradeNo = tradeNo;
						}
					}

					Intent intent = new Intent();

					intent.putExtra("orderList", paymentLogBean.orderList);
					intent.putExtra("success", "支付成功");

					showMessage("支付成功");
					parentActivity.startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
					parentActivity.alrinorToast.show("支付成功");

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// Any code other than the success and pending ones counts as a failure,
						// and only a toast is shown.
						parentActivity.alrinorToast.show("支付结果确认中");
					} else {
						parentActivity.alrinorToast.show("支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				parentActivity.alrinorToast.show("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;

			}
		}

	};

	/********************************** 微信支付 **********************************/
	/**
	 * 微信支付获取交易号
	 * 
	 * @param orderId
	 * @param totalPrice
	 */
	private void getMyAllOrderTradeNumberByWeiXin(final String orderId, final String totalPrice) {
		((MyPersonalCustomizedActivity) parentActivity).requestBean = RequestMethodUtils.getRequestBean(parentActivity,
				R.string.payment_createbyweixin, orderId, userId, totalPrice);
		((MyPersonalCustomizedActivity) parentActivity).requestBean.pageName = "MyOrderListActivity";
		RequestExecuteUtils.requestExecuteUtils.getDataFromServer(
				((MyPersonalCustomizedActivity) parentActivity).requestBean, new DataCallback() {

					@Override
					public void processData(Object... params) {
						// Before the client launches, the total, the order id and the decoded body
						// are saved through ShareFileUtils.
						if (!"".equals(params[0])) {
							PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
							tradeNo = paymentLogBean.tradeNo;
							String body = paymentLogBean.body;
							BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
							ShareFileUtils.setString("totalFee", totalPrice);
							ShareFileUtils.setString("orderId", orderId);
							// The one-argument URLDecoder.decode uses the platform default
							// charset. The decoded text is the JSON that startPayPageDoneByWeiXin
							// parses.
							String rBody = URLDecoder.decode(paymentLogBean.body); // 微信支付需要的参数
							yLog.i("tStr", rBody);
							byte yyy[] = rBody.getBytes();
							ShareFileUtils.setString("yxml", rBody);

							startPayPageDoneByWeiXin(rBody, parentActivity);
						}
					}
				});

	}

	/*****************************************************************************
	 * 微信支付
	 ******************************************************************************/
	public void startPayPageDoneByWeiXin(String xml, Activity context) {
		// getString throws on the first missing key. That key and every later one keep their empty
		// defaults, and the request is still built and sent.
		String appid = "", noncestr = "", packageStr = "", partnerid = "", timestamp = "", prepayid = "";
		try {

			JSONObject jsonobject = new JSONObject(xml);
			appid = jsonobject.getString("appid");
			noncestr = jsonobject.getString("noncestr");
			// The value under "sign" is held in packageStr and becomes req.sign. req.packageValue
			// is the fixed string "Sign=WXPay".
			packageStr = jsonobject.getString("sign");
			partnerid = jsonobject.getString("partnerid");
			timestamp = jsonobject.getString("timestamp");
			prepayid = jsonobject.getString("prepayid");

		} catch (JSONException e) {
		}

		BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
		// Gives the core process the orders from the paymentLogBean field, so getMyAllOrder must
		// have filled it.
		bizCoreProcess.setOrderBeans(paymentLogBean.orderList);

		api = WXAPIFactory.createWXAPI(parentActivity, appid);
		// The appid is also kept in the static Constant.weixin_appid, where other code can read
		// it.
		Constant.weixin_appid = appid;

		// The app is registered with its appid before sendReq hands the request to the client.
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = "Sign=WXPay";
		req.sign = packageStr;
		api.sendReq(req); // 发送微信请求代码
	}

	/**
	 * Shows memo through the parent activity's toast.
	 */
	private void showMessage(String memo) {
		parentActivity.alrinorToast.show(memo);
	}

}
