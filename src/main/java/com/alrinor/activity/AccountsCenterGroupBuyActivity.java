/*
 * Runs the checkout screen for a single group-buy purchase. processBiz reads the product, group,
 * price, SKU and count from the launching Intent, builds a local price summary, and then asks the
 * server for cart data. The reply preselects a delivery time, a payment method and an address. Two
 * dialogs let the user change the payment method and delivery time, and the submit button sends
 * the chosen values with "sku|count" to create the order. The fields submit_cashtype,
 * submit_deliverytime and submit_addressid are shared by the server callback, the dialogs,
 * onResume and submitOrder. onResume picks up an address handed back through
 * AccountCenterDataBridge and reloads the cart with it.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.AccountsCenterBean;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.DeliveryBean;
import com.alrinor.bean.GroupBuyOrderOkBean;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.bean.SendTimeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 团购确认页（结账中心）（团购）
 */
public class AccountsCenterGroupBuyActivity extends BaseActivity
{
	private LinearLayout addressLayout;
	private RelativeLayout payTypeLayout;
	private RelativeLayout sendTimeLayout;
	private ImageView btnSubmitOrder; // 提交订单

	/**
	 * Filled only by proccessInit, so it is null until the server replies, and the payment dialog
	 * shows no rows before then.
	 */
	private ArrayList<PaynodeBean> paynodeList = null; // 支付方式
	private ArrayList<SendTimeBean> sendTimeList; // *** 送货时间
	private ArrayList<AddressBean> addressList; // 收货地址

	private DeliveryBean delivery = null;

	private TextView noAddressLabel; // 无收货地址的提示标签（返回的）
	private TextView txtAddress; // 收货人地址
	private RelativeLayout productInfoLabelLayout; // 商品信息标签布局
	private TextView txtPayType; // 付款方式
	private TextView txtSendTime; // *** 送货时间
	private ImageView imgArrow;
	/**
	 * Starts false; adapterPublicInfo calls processProductDetail once at its end, so the price
	 * summary opens expanded.
	 */
	private boolean isExpandProductList = false;// 是否扩展商品列表
	private LinearLayout priceInfo;
	private RelativeLayout addressItemLayout;
	/**
	 * Set from a matching server address, from the first server address, or by onResume from the
	 * bridge. It stays null when the server returns no addresses, which is why the success intent
	 * falls back to an empty receiver name.
	 */
	private AddressBean currentAddress;// 当前选中的地址
	/**
	 * The three submit_* values are what submitOrder sends, and each stays null until a default or
	 * a user choice sets it.
	 */
	private String submit_cashtype; // 支付的类型
	private String submit_deliverytime; // *** 送货时间
	private String submit_addressid; // 地址id

	// 父界面传过来的东西
	private int preBuyConut = 0;// 购买的数量
	/**
	 * Overwritten in processBiz; getStringExtra returns null for a missing key, so these can end
	 * up null despite the "" initialisers.
	 */
	private String preGroupId = ""; // 组的id
	private String preProductId = ""; // 父商品id
	private String preTuanPrice = ""; // 团购价
	private String preSku = ""; // sku
	private String preProductName = ""; // 商品名称
	private String preTime = ""; // 当前结束时间

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The order matters: layout before view lookup, lookup before listeners, and processBiz
		// last because it writes into the views.
		loadLayout();
		findViewById();
		setListener();
		processBiz();

	}

	@Override
	protected void findViewById()
	{
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeLayout);
		sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);

		btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder); // 提交订单

		// 概述
		noAddressLabel = (TextView) findViewById(R.id.noAddressLabel);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		productInfoLabelLayout = (RelativeLayout) findViewById(R.id.productInfoLabelLayout);
		txtPayType = (TextView) findViewById(R.id.txtPayType);
		txtSendTime = (TextView) findViewById(R.id.txtSendTime);
		imgArrow = (ImageView) findViewById(R.id.imgArrow);
		priceInfo = (LinearLayout) findViewById(R.id.priceInfo);

		addressItemLayout = (RelativeLayout) findViewById(R.id.addressItemLayout);

	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.accounts_center_group);

	}

	@Override
	protected void processBiz()
	{
		// A missing "BuyConut" extra leaves the count at 0, which makes the total 0 as well.
		preBuyConut = getIntent().getIntExtra("BuyConut", 0);
		preGroupId = getIntent().getStringExtra("groupId"); // 组的id
		preProductId = getIntent().getStringExtra("productId"); // 父商品id
		preTuanPrice = getIntent().getStringExtra("tuanPrice"); // 团购价
		preSku = getIntent().getStringExtra("sku"); // sku
		preProductName = getIntent().getStringExtra("productName"); // 商品名字
		preTime = getIntent().getStringExtra("time"); // 当前结束时间

		// The summary is built from Intent data alone, before any server reply.
		adapterPublicInfo();// 适配

		// For example, preSku "A1" with a count of 3 gives "A1|3"; submitOrder and onResume build
		// the same format.
		String skuString = preSku + "|" + preBuyConut;
		processGroupBuyProduct(skuString);

	}

	/**
	 * 处理团购 加入购物车逻辑
	 *
	 */
	private void processGroupBuyProduct(String skuString)
	{
		super.showProgressDialog();
		// Arguments are positional for the groupbuy_shopping_dealcart template: product id, SKU
		// string, saved userId, group id and saved useraddress_id, with the saved values
		// defaulting to "".
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuy_shopping_dealcart, yUtils
						.getEmptyString(preProductId), skuString, ShareFileUtils
						.getString("userId", ""), yUtils
						.getEmptyString(preGroupId), ShareFileUtils.getString(
						"useraddress_id", ""));
		requestBean.pageName = "AccountsCenterGroupBuyActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback()
				{
					@Override
					public void processData(Object... params)
					{
						// The first callback parameter is cast to AccountsCenterBean, and
						// proccessInit derives every default from it.
						proccessInit((AccountsCenterBean) params[0]);

					}

				});

	}

	/**
	 * 初始化
	 *
	 */
	private void proccessInit(AccountsCenterBean accountsCenterBean)
	{
		// *** 初始化送货时间
		sendTimeList = accountsCenterBean.sendTimeList;
		// Only the first delivery time is preselected; with an empty or null list,
		// submit_deliverytime stays null and the label keeps its layout text.
		if (sendTimeList != null && sendTimeList.size() > 0)
		{
			txtSendTime.setText(sendTimeList.get(0).description); // *** 送货时间
			submit_deliverytime = sendTimeList.get(0).id; // 默认选中
		}

		// 获取付款列表
		paynodeList = accountsCenterBean.payWays;
		// As with delivery time, the first payment method becomes the default value that will be
		// submitted.
		if (paynodeList != null && paynodeList.size() != 0)
		{
			submit_cashtype = paynodeList.get(0).value; // 默认选中
			txtPayType.setText(paynodeList.get(0).name); // 获取付款方式名称
		}

		// 获取配送方式
		delivery = accountsCenterBean.deliverWay;

		// 填充地址列表
		addressList = accountsCenterBean.addressList;
		if (addressList != null && addressList.size() != 0)
		{
			// "0" is used when no address id is saved; the loop selects the first address whose id
			// equals the saved one.
			String preAddressId = ShareFileUtils.getString("useraddress_id",
					"0"); // 获取sharefile的默认地址
			for (int i = 0; i < addressList.size(); i++)
			{
				// 遍历，如果有相同的，默认选中
				if (preAddressId.equals(addressList.get(i).id))
				{
					currentAddress = addressList.get(i);
					break;
				}

			}

			// 如果都没有相同的，取第一个
			if (currentAddress == null || "".equals(currentAddress))
			{
				currentAddress = addressList.get(0);
				ShareFileUtils.setString("useraddress_id", currentAddress.id);// 保存在shareFile中
			}

			// The chosen address id is what submitOrder sends.
			submit_addressid = currentAddress.id; // 收货地址id

			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			txtAddress.setVisibility(View.VISIBLE);
			// 填充默认地址

			txtAddress.setText(currentAddress.province + currentAddress.city
					+ currentAddress.area + currentAddress.detail);

		}
		else
		// 如果没有地址列表，提示去加地址
		{
			// Reached when the list is null or empty; it hides the address block and asks the user
			// to add an address.
			processNoAddress();
		}
	}

	/**
	 *
	 * 添加公用信息
	 *
	 */
	public void adapterPublicInfo()
	{
		// Clearing first keeps the four rows from being duplicated if this method runs again.
		priceInfo.removeAllViews();

		View storageView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey = (TextView) storageView.findViewById(R.id.txtKey);
		TextView txtValue = (TextView) storageView.findViewById(R.id.txtValue);
		txtKey.setText("商品名称：");
		String productName = preProductName;
		try
		{
			// If truncation to 16 throws, the exception is printed and the full name is shown.
			productName = yUtils.subString(preProductName, 16);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		txtValue.setText(productName);
		priceInfo.addView(storageView);

		// 购买的数量
		View buyCountView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey1 = (TextView) buyCountView.findViewById(R.id.txtKey);
		TextView txtValue2 = (TextView) buyCountView
				.findViewById(R.id.txtValue);
		txtKey1.setText("购买数量：");
		// For example, a count of 3 is shown as "3件".
		txtValue2.setText(preBuyConut + "件");
		priceInfo.addView(buyCountView);

		// 团购价
		View priceView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey2 = (TextView) priceView.findViewById(R.id.txtKey);
		TextView txtValue3 = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey2.setText("团购价：");
		txtValue3.setText("￥" + preTuanPrice + "元");
		priceInfo.addView(priceView);

		// 购买的总计
		View allPriceView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey3 = (TextView) allPriceView.findViewById(R.id.txtKey);
		TextView txtValue4 = (TextView) allPriceView.findViewById(R.id.txtValue);
		txtKey3.setText("总计：");
		float allPriceInt = 0;
		// A null or empty price leaves the total at 0. For example, "20" × 3 gives 60.0, shown as
		// "￥60.0元".
		if (preTuanPrice != null && !"".equals(preTuanPrice))
		{
			allPriceInt = Float.parseFloat(preTuanPrice) * preBuyConut; // 总计金额
		}
		txtValue4.setText("￥" + allPriceInt + "元");
		priceInfo.addView(allPriceView);

		// Because isExpandProductList starts false, this first toggle expands the summary and
		// points the arrow down.
		processProductDetail();

	}

	/**
	 *
	 * 无地址的效果
	 *
	 */
	private void processNoAddress()
	{
		addressLayout.setVisibility(View.GONE);
		noAddressLabel.setVisibility(View.VISIBLE);
		// The dialog either goes to address management or leaves the page.
		showAddAddressDialog(); // 提示添加收货地址
	}

	@Override
	public void refresh(Object... param)
	{

	}

	@Override
	protected void setListener()
	{
		btnSubmitOrder.setOnClickListener(new View.OnClickListener() // 提交订单
				{
					@Override
					public void onClick(View v)
					{
						// The SKU string is rebuilt at click time from the Intent-derived fields.
						String skuString = preSku + "|" + preBuyConut;
						submitOrder(skuString);
					}
				});
		addressItemLayout.setOnClickListener(new View.OnClickListener() // 查看所有地址
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						// The "accountsCenter" source marks this as a visit from checkout, as in
						// the add-address dialog.
						intent.putExtra("fromPage", "accountsCenter"); // 来源
																		// 结账中心
						startActivity(intent, "AddressManagerActivity", true); // 管理地址

					}
				});
		addressLayout.setOnClickListener(new View.OnClickListener()  // 地址布局按钮
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						// The current selection, possibly null, is passed so the list screen can
						// show it.
						intent.putExtra("currentAddress", currentAddress); // 当前被选择的地址
						intent.putExtra("fromPage", "AccountsCenterActivity"); // 通知地址列表界面不要跳转到完善用户信息界面
						startActivity(intent, "AddressListActivity", true); // 查看地址列表界面
					}
				});
		payTypeLayout.setOnClickListener(new View.OnClickListener()  // 来匹配付款方式
				{

					@Override
					public void onClick(View v)
					{
						initPayTypeDialog(); // 付款方式初始化

					}
				});
		sendTimeLayout.setOnClickListener(new View.OnClickListener() // 送货时间
				{

					@Override
					public void onClick(View v)
					{
						initSendTimeDialog(); // 送货时间初始化
					}
				});
		productInfoLabelLayout.setOnClickListener(new View.OnClickListener()  // 查看商品单品的按钮
				{

					@Override
					public void onClick(View v)
					{
						// Each tap flips the summary between shown and hidden.
						processProductDetail();
					}
				});
	}

	/**
	 * 提交团购订单
	 */
	private void submitOrder(String skuString)
	{

		super.showProgressDialogAndDisableKey();
		
		// Positional arguments: user id, saved "name", the literal "2", group id, product id, SKU
		// string, address id, delivery time and payment value. Only the last two go through
		// getEmptyString.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuy_shopping_createorder, ShareFileUtils
						.getString("userId", ""), ShareFileUtils.getString(
						"name", ""), "2", yUtils.getEmptyString(preGroupId),
				yUtils.getEmptyString(preProductId), skuString,
				submit_addressid, yUtils.getEmptyString(submit_deliverytime),
				yUtils.getEmptyString(submit_cashtype));
		requestBean.pageName = "AccountsCenterGroupBuyActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback()
				{
					@Override
					public void processData(Object... params)
					{
						GroupBuyOrderOkBean order = (GroupBuyOrderOkBean) params[0];
						String result = order.result;
						String msg = order.msg;
						// Only the exact string "false" counts as failure and shows the server
						// message; a null or any other result takes the success path.
						if (result != null && ("false".equals(result)))
						{
							Toast.makeText(AccountsCenterGroupBuyActivity.this,msg,Toast.LENGTH_SHORT).show();
						}
						else
						{
							//下单成功，这个页面要销毁
							ActivityStack.popStack();
							Intent intent = new Intent();
							intent.putExtra("msg", msg); // 订单谢谢
							if (delivery != null)
							{
								intent.putExtra("delivery", delivery.name);// 配送方式
							}
							else
							{
								intent.putExtra("delivery", "");
							}
							// Without a selected address, an empty receiver name is passed.
							intent.putExtra("addressName", currentAddress != null ? currentAddress.name : ""); // 收货人
							// Count and time are sent as Strings, so the receiving screen must
							// read them as string extras.
							intent.putExtra("preBuyConut", preBuyConut + "");
							intent.putExtra("productName",preProductName);
							intent.putExtra("time", preTime + "");

							// 结束动作，分化
							ActionLogUtils.finishChangeRate(
									R.string.groupbuyaccountscenterpage,
									R.string.submitorderokpage, "1"); // 提交订单结束

							startActivity(intent,
									"AccountsCenterGroupBuyOkActivity", true); // 下单成功
						}

					}

				});

	}

	/**
	 *
	 * 提示添加收货地址
	 *
	 */
	private void showAddAddressDialog()
	{
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		// The dialog is shown before its content view is set; both buttons close it.
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText("请添加收货地址");

		btnSure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
				// The static flag is raised before opening address management.
				GuidPageActivityGroup.isBackTwo = true; // 多返回一次
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter"); // 来源 结账中心
				startActivity(intent, "AddressManagerActivity", true); // 管理地址
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
				// Cancelling without an address leaves the checkout page through backPage.
				backPage();
			}
		});
	}

	/**
	 * 初始化付款方式
	 */
	private void initPayTypeDialog()
	{
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		// The tag of this dialog view holds the ImageView of the currently checked row, so a click
		// can hide the previous checkmark. A new view is inflated on each open, so the tag never
		// carries over between dialogs.
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("付款方式"); // 标题

		LinearLayout payTypeList = (LinearLayout) view// 付款方式列表
		.findViewById(R.id.payTypeList);

		// A null list, before the server reply, gives an empty dialog.
		if (paynodeList != null)
		{
			int paynodeSize = paynodeList.size();
			for (int i = 0; i < paynodeSize; i++)
			{
				final PaynodeBean paynodeBean = paynodeList.get(i);

				View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView) itemView
						.findViewById(R.id.txtPayTypeValue); // 付款方式名称
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected); // 是否被选中
				CustomLineView customLineView = (CustomLineView) itemView
						.findViewById(R.id.customLineView); // 分隔虚线

				// 最后一个不显示下面虚线
				if (paynodeSize - 1 == i)
				{
					customLineView.setVisibility(View.GONE);
				}
				else
				{
					customLineView.setVisibility(View.VISIBLE);
				}

				txtPayTypeValue.setText(paynodeList.get(i).name);// 填充数据

				// 遍历，匹配
				if (submit_cashtype != null
						&& paynodeList.get(i).value.equals(submit_cashtype))
				{
					imgSelected.setVisibility(View.VISIBLE); // 标记被选择
					view.setTag(imgSelected);
				}
				else
				{
					imgSelected.setVisibility(View.GONE); // 没有被选择设置成隐藏
				}

				// 选中当前项目
				itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The dialog closes first; the selection updates below still run on its
						// views.
						dialog.cancel();

						// 使上次点击的隐藏
						Object currentView = view.getTag(); // 获得上一次被直接选中的控件
						if (currentView != null)
						{
							((View) currentView).setVisibility(View.GONE);
						}

						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected); // 记录当前点击的控件
						txtPayType.setText(paynodeBean.name); // 页面填充付款方式
						// This value replaces the default and is what submitOrder sends.
						submit_cashtype = paynodeBean.value;
					}
				});

				payTypeList.addView(itemView); // **** 填充方式
			}
		}
	}

	/**
	 * 送货时间
	 */
	private void initSendTimeDialog()
	{
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		// Reuses the payment dialog layout with the title changed, while each row comes from
		// send_time.
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("送货时间"); // 标题

		LinearLayout payTypeList = (LinearLayout) view// 送货时间列表
		.findViewById(R.id.payTypeList);

		if (sendTimeList != null)
		{
			int sendTimeSize = sendTimeList.size();
			for (int i = 0; i < sendTimeSize; i++)
			{
				final SendTimeBean sendTimeBean = sendTimeList.get(i);

				View itemView = flater.inflate(R.layout.send_time, null);
				TextView txtPayTypeValue = (TextView) itemView
						.findViewById(R.id.txtPayTypeValue); // 送货时间描述
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected); // 是否被选中
				txtPayTypeValue.setText(sendTimeList.get(i).description);

				CustomLineView customLineView = (CustomLineView) itemView
						.findViewById(R.id.customLineView); // 分隔虚线

				// 最后一个不显示下面虚线
				if (sendTimeSize - 1 == i)
				{
					customLineView.setVisibility(View.GONE);
				}
				else
				{
					customLineView.setVisibility(View.VISIBLE);
				}

				// 遍历，匹配
				if (submit_deliverytime != null
						&& sendTimeList.get(i).id.equals(submit_deliverytime))
				{
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected); // 记录当前选中的控件
				}
				else
				{
					imgSelected.setVisibility(View.GONE);
				}

				itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();

						Object currentView = view.getTag(); // 获得上一次被直接选中的控件
						if (currentView != null)
						{
							((View) currentView).setVisibility(View.GONE);
						}

						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected); // 记录当前点击的控件
						txtSendTime.setText(sendTimeBean.description); // 页面填充送货时间
						// This id is what submitOrder sends as the delivery time.
						submit_deliverytime = sendTimeBean.id; // 配送的时间
					}
				});

				payTypeList.addView(itemView);
			}
		}
	}

	/**
	 * 显示／隐藏商品列表信息
	 */
	private void processProductDetail()
	{
		// The flag tracks visibility, so each call flips the summary and the arrow icon together.
		if (isExpandProductList)
		{
			isExpandProductList = false;
			imgArrow.setImageResource(R.drawable.home_arrows); // 隐藏商品列表，箭头为右
			priceInfo.setVisibility(View.GONE);
		}
		else
		{
			isExpandProductList = true;
			priceInfo.setVisibility(View.VISIBLE);
			imgArrow.setImageResource(R.drawable.category_group_arrow_down); // 箭头朝下
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// 记录团购详细 -> 团购下单的动作
		ActionLogUtils.changeRate(R.string.groupbuydetailpage_imbuybt,
				R.string.groupbuyaccountscenterpage);

		// When the bridge reports 100, its address replaces the selection. The fields are copied
		// one by one into a new AddressBean, and the list is reset to hold only that address.
		if (AccountCenterDataBridge.resultCode == 100) // 增加地址后处理
		{
			addressLayout.setVisibility(View.VISIBLE); // 显示地址
			noAddressLabel.setVisibility(View.GONE); // 不显示无地址提示标签

			// 页面显示地址信息
			txtAddress.setText(AccountCenterDataBridge.addressBean.province
					+ AccountCenterDataBridge.addressBean.city
					+ AccountCenterDataBridge.addressBean.area
					+ AccountCenterDataBridge.addressBean.detail);

			currentAddress = new AddressBean(); // 填充当前地址信息
			currentAddress.id = AccountCenterDataBridge.addressBean.id;
			currentAddress.name = AccountCenterDataBridge.addressBean.name;
			currentAddress.mobile = AccountCenterDataBridge.addressBean.mobile;
			currentAddress.province = AccountCenterDataBridge.addressBean.province;
			currentAddress.city = AccountCenterDataBridge.addressBean.city;
			currentAddress.area = AccountCenterDataBridge.addressBean.area;
			currentAddress.detail = AccountCenterDataBridge.addressBean.detail;
			currentAddress.zip = AccountCenterDataBridge.addressBean.zip;

			submit_addressid = currentAddress.id; // 地址id

			addressList = new ArrayList<AddressBean>();
			addressList.add(currentAddress); // 填充当前地址到地址列表
			// 保存到本地sharefile中
			ShareFileUtils.setString("useraddress_id", submit_addressid);

			String skuString = preSku + "|" + preBuyConut;
			processGroupBuyProduct(skuString);

		}

		// Runs on every resume, whether or not the address branch ran.
		AccountCenterDataBridge.clearCacheData(); // *** 释放传递的数据

	}

}
