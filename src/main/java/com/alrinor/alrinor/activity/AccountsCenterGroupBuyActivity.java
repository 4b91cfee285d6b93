/*
 * Shows a group-buy order confirmation page for a single product and submits the order. onCreate
 * inflates the layout, binds views, attaches listeners and then calls processBiz. processBiz reads
 * the product details from the launching Intent and asks the server for cart data. The server
 * callback fills the discounts, address, product card and price rows. The pay-type and send-time
 * dialogs store their choices in submit_cashtype and submit_deliverytime, and submitOrder refuses
 * to send the order until both are set. onResume takes an address chosen on another screen from
 * AccountCenterDataBridge, requests the cart data again and clears the bridge.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.AccountsCenterBean;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.DeliveryBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.GroupBuyOrderOkBean;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.bean.SendTimeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

public class AccountsCenterGroupBuyActivity extends  BaseActivity {
	private LinearLayout productInfo;
	private LinearLayout addressLayout;
	private TextView txtUserName;
	private TextView txtUserTel;
	private RelativeLayout payTypeLayout;
	private RelativeLayout sendTimeLayout;
	private ImageView btnSubmitOrder; 
	private TextView noAddressLabel;
	private TextView txtAddress;
	private TextView txtPayType;
	private TextView txtSendTime;
	private LinearLayout priceInfo;
	private LinearLayout addressItemLayout; 
	private AddressBean currentAddress;
	/**
	 * Starts empty so submitOrder's length check blocks submission; only a row click in the
	 * pay-type dialog sets it, to a PaynodeBean value.
	 */
	private String submit_cashtype = "";
	/**
	 * Set from currentAddress in proccessInit or onResume and sent unchanged in the create-order
	 * request.
	 */
	private String submit_addressid;
	/**
	 * Starts empty and is set only by a row click in the send-time dialog, to a SendTimeBean id;
	 * submitOrder checks it before the pay type.
	 */
	private String submit_deliverytime = "";
	private ArrayList<AddressBean> addressList;
	private ArrayList<SendTimeBean> sendTimeList;
	/**
	 * Stays null until the first server response arrives; initPayTypeDialog then shows a titled
	 * dialog with no rows.
	 */
	private ArrayList<PaynodeBean> paynodeList = null;
	private TextView txtTotalPrice;
	private String freight;
	private String totalPrice;
	/**
	 * Defaults to 0 when the Intent has no "BuyConut" extra. It forms the second segment of the
	 * sku string, so sku "A12" with count 2 gives "A12|2".
	 */
	private int preBuyConut = 0;
	/**
	 * Only its name is used, and only when forwarding to the success page; a null value forwards
	 * an empty string instead.
	 */
	private DeliveryBean delivery = null;
	private String preGroupType = "";
	private String preGroupId = "";
	private String preSku = "";
	private LinearLayout discountsInfo;
	public ArrayList<DiscountsBean> discountsList; 
	private String preProductName = "";
	private String preTime = "";
	private String preProductId = "";
	private String preTuanPrice = "";

	private String colorName = "";
	private String preSize = "";
	private String preImagePath = "";
	private String preImageName = "";
	//isconfirm  	1 拉选框  0 页面直接加载  
	private int isConfirm;
	 
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		// The order matters: views can only be found after loadLayout sets the content view,
		// setListener needs the bound views, and processBiz starts the request whose callback
		// writes into those views.
		super.onCreate(savedInstanceState);

		// 加载布局
		loadLayout();

		// 绑定控件
		findViewById();

		// 绑定监听器
		setListener();

		// 加载完成之后直接处理业务
		processBiz();
		// alrinorToast is used only in click handlers and request callbacks, so setting it up
		// after processBiz still comes before any of its uses.
		initAlrinorToast(this);
	}

	/**
	 * 绑定控件
	 */
	protected void findViewById() {
		// Every lookup targets the accounts_center_group layout, so an id missing from that layout
		// leaves a null field that fails when setListener or proccessInit uses it.
		productInfo = (LinearLayout) findViewById(R.id.productInfo);
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		this.txtUserName = (TextView) findViewById(R.id.txtUserName);
		this.txtUserTel = (TextView) findViewById(R.id.txtUserTel);
		payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeLayout);
		sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);
		btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
		noAddressLabel = (TextView) findViewById(R.id.noAddressLabel);
		txtAddress = (TextView) findViewById(R.id.txtAddress);  
		this.txtPayType = (TextView) findViewById(R.id.txtPayType);
		this.txtSendTime = (TextView) findViewById(R.id.txtSendTime); 
		this.priceInfo = (LinearLayout) findViewById(R.id.priceInfo); 
		this.addressItemLayout= (LinearLayout) findViewById(R.id.addressItemLayout); 
		this.txtTotalPrice = (TextView)findViewById(R.id.txtTotalPrice);
		this.discountsInfo = (LinearLayout)findViewById(R.id.discountsInfo);
	}

	/**
	 * 加载布局
	 */
	protected void loadLayout() {
		// 设置界面显示
		setContentView(R.layout.accounts_center_group);

	}
	
	/**
	 * 处理业务 
	 */
	protected void processBiz() {
		// Must run before the sku string is built, because the string uses preSku and preBuyConut
		// read here.
		getDataFromDetail();
		String skuString = preSku+"|"+preBuyConut;
		processGroupBuyProduct(skuString); 
	}

	private void getDataFromDetail(){
		// Each value is read as a String extra except BuyConut, which is an int read with a
		// default of 0.
		Intent getIntent=getIntent();
		colorName =getIntent.getStringExtra("colorName");
		preBuyConut=getIntent.getIntExtra("BuyConut", 0);
		preGroupType=getIntent.getStringExtra("groupType");
		preGroupId=getIntent.getStringExtra("groupId");
		preProductId=getIntent.getStringExtra("productId");
		preTuanPrice=getIntent.getStringExtra("tuanPrice"); 
		preSku=getIntent.getStringExtra("sku");
		preProductName=getIntent.getStringExtra("productName");
		preTime=getIntent.getStringExtra("time");
		colorName =getIntent.getStringExtra("colorName");
		preSize =getIntent.getStringExtra("size");
		preImagePath =getIntent.getStringExtra("imagePath");
		preImageName =getIntent.getStringExtra("imageName"); 
	}
	//团购获取商品
	private void processGroupBuyProduct(String skuString){
		// Sends the product id, the sku string, the stored user id, the group id and the stored
		// address id, plus a trailing "0". The callback casts the first result to
		// AccountsCenterBean and hands it to proccessInit.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.groupbuy_shopping_dealcart,
				yUtils.getEmptyString(preProductId), skuString,
						 ShareFileUtils.getString("userId",""), yUtils.getEmptyString(preGroupId)  ,  
						ShareFileUtils.getString("useraddress_id",""),"0");
		requestBean.pageName = "AccountsCenterGroupBuyActivity";
		requestBean.dialogProcessType = 1;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... param) {
				proccessInit((AccountsCenterBean) param[0]);
			}

		});
	}

	/**
	 * Runs once after onCreate and again each time onResume applies a new address, so every view
	 * group it fills is cleared first to avoid duplicate rows.
	 */
	private void proccessInit(AccountsCenterBean accountsCenterBean) { 
		sendTimeList = accountsCenterBean.sendTimeList;  
		freight = accountsCenterBean.freight;
		totalPrice = accountsCenterBean.price;
		discountsList = accountsCenterBean.discountsList;
		isConfirm = accountsCenterBean.isconfirm;//isconfirm  	1 拉选框  0 页面直接加载  
		// A null discounts list leaves discountsInfo as it was. An empty list hides it, and any
		// other list shows one inflated row per entry.
		if(discountsList !=null ){
			discountsInfo.removeAllViews();
			int length =discountsList.size();
			if(length!=0){
				discountsInfo.setVisibility(View.VISIBLE); 
			}else{
				discountsInfo.setVisibility(View.GONE); 
			}
			for(int i = 0; i< length;i++){
				View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null); 
				TextView txtValue = (TextView)itemView.findViewById(R.id.txtValue);
				txtValue.setText(discountsList.get(i).discountsInfo);
				discountsInfo.addView(itemView);
			}
		}
		paynodeList = accountsCenterBean.payWays;
		delivery = accountsCenterBean.deliverWay;
		addressList = accountsCenterBean.addressList;
		// When there are no addresses, only the no-address prompt is shown. The product card and
		// price rows are not built in this case.
		if (addressList == null || addressList.size() == 0) {
			processNoAddress();
		} else {
			// The stored address id defaults to "0". The first entry whose id matches it wins. If
			// none matches, a currentAddress kept from an earlier call stays; only when it is
			// still null does the first entry get picked and saved back to the preferences.
			String preAddressId = ShareFileUtils.getString("useraddress_id","0");
			for (int i = 0; i < addressList.size(); i++) {
				if (preAddressId.equals(addressList.get(i).id)) {
					currentAddress = addressList.get(i);
					break;
				}
			}
			if(currentAddress == null || "".equals(currentAddress)){
				currentAddress = addressList.get(0); 
				ShareFileUtils.setString("useraddress_id", currentAddress.id);
			}

			submit_addressid = currentAddress.id;
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			txtAddress.setVisibility(View.VISIBLE);
			// The parts are joined with no separators, so the text reads province, city, area and
			// detail run together.
			txtAddress.setText(currentAddress.province + currentAddress.city + currentAddress.area + currentAddress.detail);
			txtUserName.setText("收货人："+currentAddress.name);
			txtUserTel.setText(currentAddress.mobile);
			addProductView(productInfo);
			adapterPublicInfo();
		}
	}
	
	/**
	 * Takes the target container as a parameter, so the page's productInfo and the confirmation
	 * dialog's container both get the same card built from the Intent data.
	 */
	public  void addProductView(ViewGroup productInfo){
		productInfo.removeAllViews();
		View productItemView = LayoutInflater.from(this).inflate(R.layout.accountscenter_product_list_item, null);   
		ImageView imgRankProductIcon = (ImageView) productItemView.findViewById(R.id.imgRankProductIcon);
		TextView txtGoodsName = (TextView) productItemView.findViewById(R.id.txtGoodsName); 
		TextView txtColor = (TextView) productItemView.findViewById(R.id.txtColor); 
		TextView txtNum = (TextView) productItemView.findViewById(R.id.txtNum);
		TextView txtPrice = (TextView) productItemView.findViewById(R.id.txtPrice);
		TextView txtSize = (TextView) productItemView.findViewById(R.id.txtSize); 
		imgRankProductIcon.setImageResource(R.drawable.icon);
		txtGoodsName.setText(preProductName);
		txtColor.setText("颜色:"+colorName);
		txtNum.setText("x"+preBuyConut);
		txtPrice.setText("￥"+preTuanPrice);
		txtSize.setText("尺码:"+preSize);
		int image_width = 52;
		// Converts 52 dp to pixels. At a density of 2.0 this gives 104, and the size suffix
		// becomes "104/q80/".
		int image_w = (int) (image_width*displayMetrics.density);
		yLogicProcess	logic = yLogicProcess.getInstanceofLogic(); 
		logic.setImageView(AccountsCenterGroupBuyActivity.this , imgRankProductIcon, preImagePath, preImageName, R.drawable.default_70x70, ""+image_w+ "/q80/");
		productItemView.setBackgroundResource(R.anim.shopcar_product_list_selector_all);
		productInfo.addView(productItemView); 
	}
	
	/**
	 * Builds three rows from one item layout: the group price from the Intent, and the freight and
	 * total from the server. The total is also copied into the bottom bar.
	 */
	public  void adapterPublicInfo(){
		priceInfo.setVisibility(View.VISIBLE);
		priceInfo.removeAllViews();
		priceInfo.setBackgroundResource(R.anim.account_center_product_list_bg_top_bottom);
		View priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);   
		TextView txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		TextView txtValue = (TextView) priceView.findViewById(R.id.txtValue); 
		txtKey.setText("团购价：");
		txtValue.setText("￥"+preTuanPrice);
		priceInfo.addView(priceView);
		View freightView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);   
		TextView txtKey1 = (TextView) freightView.findViewById(R.id.txtKey);
		TextView txtValue1 = (TextView) freightView.findViewById(R.id.txtValue); 
		txtKey1.setText("运费：");
		txtValue1.setText("￥"+freight);
		priceInfo.addView(freightView);
		View allPriceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);   
		TextView txtKey2 = (TextView) allPriceView.findViewById(R.id.txtKey);
		TextView txtValue2 = (TextView) allPriceView.findViewById(R.id.txtValue); 
		txtKey2.setText("总计：");
		txtValue2.setText("￥"+totalPrice);
		txtValue2.setTypeface(Typeface.DEFAULT_BOLD);   
		priceInfo.addView(allPriceView);  
		txtTotalPrice.setText("￥"+totalPrice);
	}
	
	/**
	 * Hides the address block, shows the label and asks the user to add an address.
	 */
	private void processNoAddress() {
		addressLayout.setVisibility(View.GONE);
		noAddressLabel.setVisibility(View.VISIBLE);
		showAddAddressDialog();
	}
	

	/**
	 * 刷新数据
	 */
	public void refresh(Object... param) {

	}
	/**
	 * 绑定监听器
	 */
	protected void setListener() {
		// Both submit paths build the same string. When ActionLogUtils has a non-empty connected
		// ref, it is appended as a third segment, for example "A12|2|ref"; otherwise the string
		// stays "A12|2".
		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isConfirm == 1 ){//isconfirm  	1 拉选框  0 页面直接加载  
					displayConfirmDialog();
				}else{
					 	String skuString = preSku+"|"+preBuyConut;
						String connectedREF  = ActionLogUtils.getConnectedREF();
						if(connectedREF.length() > 0){
							skuString += "|"+connectedREF;
						}
					submitOrder(skuString);
				} 
			}
		});
		
		// Opens the address manager with fromPage "accountsCenter", the same target used by the
		// add-address dialog.
		addressItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
				 
			}
		});
		
		// Passes the current address to the address list screen. onResume then looks in
		// AccountCenterDataBridge for a chosen address.
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("currentAddress", currentAddress);
				intent.putExtra("fromPage", "AccountsCenterActivity");
				startActivity(intent, "AddressListActivity", true);
				 
			}
		});
		payTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPayTypeDialog();
			}
		});
		sendTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSendTimeDialog();
			}
		});
	}
	
 
	/**
	 * Checks the delivery time before the pay type, so a single tap shows at most one toast. The
	 * request is sent only when both are non-empty.
	 */
	private void submitOrder(String skuString) {   
		if (submit_deliverytime.length() == 0) {
			alrinorToast.show("请选择送货时间", 2000);
		} else if (submit_cashtype.length() == 0) {
			alrinorToast.show("请选择支付方式", 2000);
		} else {
			super.showProgressDialogAndDisableKey(); 
			// Sends the user id, the stored name, the constant "2", the group id, the product id,
			// the sku string, the address id, the delivery time, the pay type and a trailing "0",
			// in that order.
			requestBean = RequestMethodUtils.getRequestBean(AccountsCenterGroupBuyActivity.this, R.string.groupbuy_shopping_createorder, 
					ShareFileUtils.getString("userId",""), 
					ShareFileUtils.getString("name",""), 
						"2",
						yUtils.getEmptyString(preGroupId),  
						yUtils.getEmptyString(preProductId), 
						skuString, 
						submit_addressid,
						yUtils.getEmptyString(submit_deliverytime),
						yUtils.getEmptyString(submit_cashtype),"0");
			requestBean.pageName = "AccountsCenterGroupBuyActivity";
			requestBean.dialogProcessType = 1;
			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
				public void processData(Object... param) {
					GroupBuyOrderOkBean orderOkBean = (GroupBuyOrderOkBean) param[0];
					String result = orderOkBean.result;
					String msg =orderOkBean.msg;
					// Only a result equal to "false" counts as failure and shows the server
					// message. A null or any other result takes the success path.
					if(result != null && "false".equals(result)){
						alrinorToast.show(msg,  2000);
					}else{
						// On success, the connected ref is cleared so it is not appended to a
						// later order. The order details are forwarded to
						// AccountsCenterOkActivity, and this page finishes so Back does not return
						// to a submitted order.
						ActionLogUtils.clearConnectedREF(); 
						Intent intent = new Intent();
						intent.putExtra("msg", msg);
						if(delivery != null){
							intent.putExtra("delivery", delivery.name);
						}else{
							intent.putExtra("delivery", "");
						}
						intent.putExtra("groupType", preGroupType);
						intent.putExtra("cashtype", yUtils.getEmptyString(submit_cashtype));
						intent.putExtra("addressName", currentAddress != null ? currentAddress.name : "");  
						intent.putExtra("preBuyConut", preBuyConut+"");
					 	intent.putExtra("productName",preProductName);
						intent.putExtra("time",preTime+"");
						intent.putExtra("orderList", orderOkBean.orderList);
						ActionLogUtils.finishChangeRate(R.string.groupbuyaccountscenterpage, R.string.submitorderokpage, "1"); 
						startActivity(intent, "AccountsCenterOkActivity", true);
						finish();
					}
					 
				}
			});
		}
	}
	
	/**
	 * Shows a confirm/cancel prompt. Confirming opens the address manager, while cancelling closes
	 * the dialog and leaves the page through backPage.
	 */
	private void showAddAddressDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);

		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtMsg.setText("请添加收货地址");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			 
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				backPage();
			}
		});
	}
 
	
	/**
	 * Builds a fresh dialog on every open, with one row per payment node. The dialog root's tag
	 * holds the check mark currently shown, so a click can hide the previous mark before showing
	 * its own.
	 */
	private void initPayTypeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("支付方式");
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if(paynodeList != null){ 
			final  int paynodeSize = paynodeList.size();
			for (int i = 0; i < paynodeSize; i++) {
				final PaynodeBean paynodeBean = paynodeList.get(i);
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				CustomLineView customLineView  = (CustomLineView) itemView.findViewById(R.id.customLineView);
				
				 // Hides the separator only under the last row. With three nodes, rows 0 and 1
				 // show it and row 2 does not.
				 if(paynodeSize-1 == i){
					 customLineView.setVisibility(View.GONE); 
				 }else{
					 customLineView.setVisibility(View.VISIBLE); 
				 }

				txtPayTypeValue.setText(paynodeList.get(i).name);
				// On reopening, the check mark is restored from submit_cashtype, because the
				// earlier dialog's views are not reused.
				if (submit_cashtype != null && paynodeList.get(i).value.equals(submit_cashtype)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);
				}

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the dialog, then updates the label and submit_cashtype. Those two
						// fields are all that later steps use.
						dialog.cancel();

						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtPayType.setText(paynodeBean.name);
						submit_cashtype = paynodeBean.value;

					}
				});
				payTypeList.addView(itemView);
			}
		} 
	}
	
	/**
	 * Works like the pay-type dialog, reusing its dialog layout but with send_time rows. Rows show
	 * each description and match the selection on id against submit_deliverytime.
	 */
	private void initSendTimeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("送货时间");
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if(sendTimeList != null){ 
			final int sendTimeSize= sendTimeList.size();
			for (int i = 0; i < sendTimeSize; i++) {
				final SendTimeBean sendTimeBean = sendTimeList.get(i);
				View itemView = flater.inflate(R.layout.send_time, null);
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(sendTimeList.get(i).description);  
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				if(sendTimeSize-1 == i){
					 customLineView.setVisibility(View.GONE); 
				 }else{
					 customLineView.setVisibility(View.VISIBLE); 
				 }
				if (submit_deliverytime != null && sendTimeList.get(i).id.equals(submit_deliverytime)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the chosen id in submit_deliverytime, which submitOrder checks
						// first.
						dialog.cancel();
						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtSendTime.setText(sendTimeBean.description);
						submit_deliverytime = sendTimeBean.id; 
					}
				}); 
				payTypeList.addView(itemView);
			}
		} 
		
	}
	
	
	/**
	 * Runs after onCreate and on every return to this page.
	 */
	protected  void onResume(){
	     super.onResume(); 
	     ActionLogUtils.changeRate(R.string.groupbuydetailpage_imbuybt, R.string.groupbuyaccountscenterpage);
		 // When the bridge reports 100, its address fields are copied into a new AddressBean. That
		 // address replaces addressList as its only entry, and its id is saved to the preferences.
		 // The cart is then requested again, so proccessInit finds this id and redraws the freight
		 // and total for it.
		 if(AccountCenterDataBridge.resultCode == 100){
			  addressLayout.setVisibility(View.VISIBLE);
			  noAddressLabel.setVisibility(View.GONE);
			  currentAddress = new AddressBean();
			  currentAddress.id = AccountCenterDataBridge.addressBean.id; 
			  currentAddress.name = AccountCenterDataBridge.addressBean.name; 
			  currentAddress.mobile = AccountCenterDataBridge.addressBean.mobile; 
			  currentAddress.province = AccountCenterDataBridge.addressBean.province; 
			  currentAddress.city = AccountCenterDataBridge.addressBean.city; 
			  currentAddress.area = AccountCenterDataBridge.addressBean.area; 
			  currentAddress.detail = AccountCenterDataBridge.addressBean.detail; 
			  currentAddress.zip = AccountCenterDataBridge.addressBean.zip; 
			  txtAddress.setText(currentAddress.province + currentAddress.city + currentAddress.area + currentAddress.detail);
			  txtUserName.setText("收货人："+currentAddress.name);
			  txtUserTel.setText(currentAddress.mobile);
			  submit_addressid = currentAddress.id;
			  addressList = new ArrayList<AddressBean>();
			  addressList.add(currentAddress);   
			  ShareFileUtils.setString("useraddress_id",submit_addressid); 
			  String skuString = preSku+"|"+preBuyConut;
			  processGroupBuyProduct(skuString); 
		 }
		 
		 // The bridge is cleared on every resume, whether or not an address was taken from it.
		 AccountCenterDataBridge.clearCacheData();
		 
	 }
	
	/**
	 * Shows the product card in a dialog before submitting. Confirming builds the same sku string
	 * as the direct path and closes the dialog even when submitOrder stops with a missing-time or
	 * missing-pay-type toast.
	 */
	private void displayConfirmDialog(){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.account_center_group_buyconfrim_dialog, null);
		dialog.setContentView(view);

		TextView txtSure = (TextView)  view.findViewById(R.id.txtSure); 
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		LinearLayout lin_confirm_product = (LinearLayout) view.findViewById(R.id.lin_confirm_product);
		addProductView(lin_confirm_product);
 
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  
				String skuString = preSku+"|"+preBuyConut;
				String connectedREF  = ActionLogUtils.getConnectedREF();
				if(connectedREF.length() > 0){
					skuString += "|"+connectedREF;
				}
				submitOrder(skuString);
				dialog.cancel();
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			} 
		});
	}
	
}
