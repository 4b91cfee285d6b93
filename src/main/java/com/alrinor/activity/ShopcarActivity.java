/*
 * Shows the shopping cart and keeps it in step with the local table_shopcar store and the server.
 * onCreate inflates the layout, looks up the views and then attaches listeners, so the views must
 * exist before setListener runs. Each onResume runs processBiz, which shows the locally stored
 * items first and then, for a signed-in user or a non-empty cart, requests the server cart. The
 * server answer replaces the item lists, decides which panels show and updates the cart badge
 * saved under "shopcarnum". A long press opens a dialog to view an item, change its quantity or
 * delete it, and each change is saved or sent before the cart is reloaded.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.ShopcarAdapter;
import com.alrinor.bean.ShopcarInfoBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.custom.CustomListView;
import com.alrinor.db.DbAdapter;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ShopcarActivity extends BaseActivity {

	private CustomListView shopCarListView;
	private ShopcarAdapter shopcarAdapter;
	/**
	 * Starts as the rows read from table_shopcar and is replaced by the server's on-sale list
	 * after each sync; it backs both the adapter and the request strings.
	 */
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	/**
	 * Items the server reported as off sale; they are shown only through stockoutTip and are
	 * cleared once that tip is tapped.
	 */
	private ArrayList<ShopcarLocalBean> offSellItemsList;
	private DbAdapter dbHelper;
	private TextView txtTotalNum;
	private TextView txtIntegral;
	private TextView txtTotalPrice;
	/**
	 * Copied from the server response in processNetData and shown in the summary texts.
	 */
	public String totalPrice, amount, point;
	public ArrayList<String> discountsList;
	private LinearLayout discountsInfo;
	private ImageView btnSubmitOrder;
	private RelativeLayout stockoutTip;
	private ShopcarInfoBean shopcarInfoBean;
	private LinearLayout shopcarContent, shopcarNo;
	private EditText shopCarNumEditView;
	/**
	 * The row that was long-pressed; the action dialogs read and change it after the long-press
	 * handler has returned.
	 */
	private ShopcarLocalBean editShopcarLocalBean;
	private View shopCarNumView;
	private Button btnFavorite, btnRecentBrowse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void findViewById() {
		shopCarListView = (CustomListView) findViewById(R.id.shopcarListView);
		txtTotalNum = (TextView) findViewById(R.id.txtTotalNum);
		txtIntegral = (TextView) findViewById(R.id.txtIntegral);
		txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
		btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
		stockoutTip = (RelativeLayout) findViewById(R.id.stockoutTip);
		discountsInfo = (LinearLayout) findViewById(R.id.discountsInfo);
		shopcarContent = (LinearLayout) findViewById(R.id.shopcarContent);
		shopcarNo = (LinearLayout) findViewById(R.id.shopcarNo);
		btnFavorite = (Button) findViewById(R.id.btnFavorite);
		btnRecentBrowse = (Button) findViewById(R.id.btnRecentBrowse);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.shopcar);
	}

	@Override
	protected void setListener() {
		btnFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// No stored userId means the user is signed out, so login opens first with
				// FavoriteActivity as the page to open afterwards.
				if(ShareFileUtils.getString("userId", "").length() == 0){
					// If a login screen is already on top of ActivityStack, it is popped before a
					// new one is opened.
					if(ActivityStack.activityStack.peek().contains("LoginActivity")){
						ActivityStack.popStack();
					}
					intent.putExtra(Constant.P_TARGET_PAGE, "FavoriteActivity");
					startActivity(intent, "LoginActivity", true);
				} else{
					startActivity(intent, "FavoriteActivity", true);
				}
			}
		});
		
		btnRecentBrowse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				startActivity(intent, "RecentBrowseActivity", true);
			}
		});
		shopCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Guards against a tap before any list is loaded; the position indexes
				// shoppingItemList directly because the adapter was built from that same list.
				if(shoppingItemList == null || shoppingItemList.size() <= 0){
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("productId", shoppingItemList.get(arg2)
						.productId);
				intent.putExtra("productName",
						shoppingItemList.get(arg2).productName);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
		
		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String userId = ShareFileUtils.getString("userId", "");
				// A signed-out user goes to login with the cart attached and ShopcarActivity as
				// the page to return to.
				if("".equals(userId)){
					Intent intent = new Intent();
					intent.putExtra("shoppingItemList", shoppingItemList);
					intent.putExtra(Constant.P_TARGET_PAGE, "ShopcarActivity");
					startActivity(intent, "LoginActivity", true);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("shoppingItemList", shoppingItemList);
				intent.putExtra("pageName", "shopcar");
				startActivity(intent, "AccountsCenterActivity", true);
			}
		});
		
		stockoutTip.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Asks the server to drop the off-sale items and ignores the reply, then copies
				// them so the next screen still gets them after the shared list is cleared.
				deleteStockoutData(setNetrSkuStr(offSellItemsList));
				ArrayList<ShopcarLocalBean> tempOffSellItemsList = new ArrayList<ShopcarLocalBean>();
				int offSellItemsListSize = offSellItemsList.size();
				for(int i=0; i<offSellItemsListSize; i++){
					tempOffSellItemsList.add(offSellItemsList.get(i));
				}
				offSellItemsList.clear();
				Intent intent = new Intent();
				intent.putExtra("orderListItemData", tempOffSellItemsList);
				startActivity(intent, "ShopCarStockoutActivity", true);
			}
		});
		
		shopCarListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Stores the chosen row before the dialog opens, because the dialog handlers run
				// later and read it from the field.
				editShopcarLocalBean = shoppingItemList.get(arg2);
				initProductDealWithDialog();
				return true;
			}
		});
	}

	/**
	 * Runs on every resume: local data is shown first so the screen is filled before the network
	 * answer arrives.
	 */
	@Override
	protected void processBiz() {
		loadLocalData();
		if(shoppingItemList != null){
			int shoppingItemListSize = shoppingItemList.size();
			// The badge here counts rows, not quantities; two rows with quantities 3 and 1 give 2,
			// while processNetData later shows 4 for the same cart.
			ShareFileUtils.setInt("shopcarnum", shoppingItemListSize);
			GuidPageActivityGroup.context.drawShopNum(shoppingItemListSize);
		}
		// Syncs for a signed-in user even with an empty local cart, since the server may hold
		// items; a signed-out user with nothing stored makes no request.
		if(ShareFileUtils.getString("userId", "").length() > 0 || (shoppingItemList != null && shoppingItemList.size() > 0)){
			loadNetData(setNetrSkuStr(shoppingItemList), 1);
		}
	}

	/**
	 * Sends the off-sale items with request type "2", the same type the delete confirmation uses;
	 * no loading dialog is kept and the callback does nothing.
	 */
	private void deleteStockoutData(String requestData) {
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.shopping_getcart, requestData,
				ShareFileUtils.getString("userId", ""), "2");
		requestBean.pageName = "ShopcarActivity";
		requestBean.isNoExtendsBaseActivity = true;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
					}
				});
	}

	/**
	 * Sends the sku string with the given type (1 for a full sync, 2 for deleting one item) and
	 * rebuilds the screen from the returned ShopcarInfoBean.
	 */
	public void loadNetData(String requestData, final int type) {
		super.showLoadingAndStay();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.shopping_getcart, requestData,
				ShareFileUtils.getString("userId", ""), type + "");
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "ShopcarActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						// The first callback argument is cast to ShopcarInfoBean; the content
						// panel is shown here and processNetData may hide it again.
						shopcarInfoBean = (ShopcarInfoBean) params[0];
						shopcarContent.setVisibility(View.VISIBLE);
						shopcarNo.setVisibility(View.GONE);
						processNetData(type);
					}
				});
	}
	
	private void processNetData(final int type){
			shoppingItemList = shopcarInfoBean.shoppingItemList;
			offSellItemsList = shopcarInfoBean.offSellItemsList;
			// The server cart is empty, so the local table is wiped and the badge reset to 0.
			if(shoppingItemList.size() == 0 && offSellItemsList.size() == 0){
				shopcarContent.setVisibility(View.GONE);
				shopcarNo.setVisibility(View.VISIBLE);
				dbHelper = DbAdapter.getInstance(this);
				dbHelper.deleteAllShopcarInfo();
				ShareFileUtils.setInt("shopcarnum", 0);
				GuidPageActivityGroup.context.drawShopNum(0);
			} else{
				// For a signed-in user the server holds the cart, so the local copy is cleared.
				if(ShareFileUtils.getString("userId", "").length() > 0){
					dbHelper = DbAdapter.getInstance(this);
					dbHelper.deleteAllShopcarInfo();
				}
				// The badge sums quantities over both lists; on-sale items of 2 and 1 plus one
				// off-sale item of 1 give 4.
				int shopCarSize = calculateShopCarNum(shoppingItemList) + calculateShopCarNum(offSellItemsList);
				ShareFileUtils.setInt("shopcarnum", shopCarSize);
				GuidPageActivityGroup.context.drawShopNum(shopCarSize);
				// Three layouts: only off-sale items shows just the tip; only on-sale items shows
				// just the list; both shows tip and list.
				if(shoppingItemList.size() == 0 && offSellItemsList.size() > 0){
					stockoutTip.setVisibility(View.VISIBLE);
					shopcarContent.setVisibility(View.GONE);
					shopcarNo.setVisibility(View.GONE);
				} else{
					if(shoppingItemList.size() > 0 && offSellItemsList.size() == 0){
						stockoutTip.setVisibility(View.GONE);
						shopcarContent.setVisibility(View.VISIBLE);
						shopcarNo.setVisibility(View.GONE);
					} else{
						stockoutTip.setVisibility(View.VISIBLE);
						shopcarContent.setVisibility(View.VISIBLE);
						shopcarNo.setVisibility(View.GONE);
					}
					// Totals, adapter and discount rows are refreshed only when there is at least
					// one on-sale item.
					totalPrice = shopcarInfoBean.totalPrice;
					amount = shopcarInfoBean.amount;
					point = shopcarInfoBean.point;
					discountsList = shopcarInfoBean.discountsList;
					shopcarAdapter = new ShopcarAdapter(ShopcarActivity.this,
							shoppingItemList,true,false);
					// Gives the list a fixed size of 100 density-scaled pixels per row; 3 rows at
					// density 2.0 give 600.
					shopCarListView.height = (int) (shoppingItemList.size()
							* displayMetrics.density * 100);
					shopCarListView.width = displayMetrics.widthPixels;
					shopCarListView.setAdapter(shopcarAdapter);
					txtTotalNum.setText(amount + "件");
					txtIntegral.setText(point + "分");
					txtTotalPrice.setText("￥" + totalPrice);
					if(discountsList != null){
						// Old discount rows are removed first so repeated syncs do not stack
						// duplicates.
						discountsInfo.removeAllViews();
						int discountsListSize = discountsList.size();
						if(discountsListSize != 0){
							discountsInfo.setVisibility(View.VISIBLE);
						}
						for(int i=0; i<discountsListSize; i++){
							View itemView = LayoutInflater.from(this).inflate(
									R.layout.shopcar_discounts_item, null);
							TextView txtValue = (TextView) itemView
									.findViewById(R.id.txtValue);
							txtValue.setText(discountsList.get(i));
							discountsInfo.addView(itemView);
						}
					}
				}
			}
	}

	/**
	 * Local rows carry no off-sale data, so the stockout tip is hidden until a server reply shows
	 * it.
	 */
	private void loadLocalData() {
		stockoutTip.setVisibility(View.GONE);
		dbHelper = DbAdapter.getInstance(this);
		shoppingItemList = (ArrayList<ShopcarLocalBean>) dbHelper
				.selectAllRecord("table_shopcar");
		shopcarAdapter = new ShopcarAdapter(ShopcarActivity.this,
				shoppingItemList,true,false);
		shopCarListView.height = (int) (shoppingItemList.size()
				* displayMetrics.density * 100);
		shopCarListView.width = displayMetrics.widthPixels;
		shopCarListView.setAdapter(shopcarAdapter);
		if(shoppingItemList != null && shoppingItemList.size() > 0){
			shopcarContent.setVisibility(View.VISIBLE);
			shopcarNo.setVisibility(View.GONE);
		} else{
			shopcarContent.setVisibility(View.GONE);
			shopcarNo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only redraws the existing rows; nothing happens before an adapter has been built.
	 */
	@Override
	public void refresh(Object... param) {
		if(shopcarAdapter != null)
			shopcarAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds "sku|count|" per item joined by "$"; items A×2 and B×1 give "A|2|$B|1|". A null or
	 * empty list gives an empty string.
	 */
	private String setNetrSkuStr(ArrayList<ShopcarLocalBean> shopcarList){
		StringBuffer skuStr = new StringBuffer("");
		if(shopcarList != null){
			int length = shopcarList.size();
			int separatorNum = length - 1;
			for (int i = 0; i < length; i++) {
				ShopcarLocalBean shoppingItemBean = shopcarList.get(i);
				skuStr.append(shoppingItemBean.sku).append("|")
						.append(shoppingItemBean.buyCount).append("|");
				if (i != separatorNum) {
					skuStr.append("$");
				}
			}
		}
		return skuStr.toString();
	}
	
	/**
	 * The dialog is shown before its content view is set, and each action cancels it before going
	 * on.
	 */
	private void initProductDealWithDialog() {
		
		final CustomDialog dialog = new CustomDialog(ShopcarActivity.this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(ShopcarActivity.this).inflate(
				R.layout.shopcar_dealwith_dialog, null);
		dialog.setContentView(view);
		TextView txtUpdateNum = (TextView) view
				.findViewById(R.id.txtUpdateNum);
		TextView txtDelProduct = (TextView) view
				.findViewById(R.id.txtDelProduct);
		
		CustomLineView customLineView = (CustomLineView)view
				.findViewById(R.id.customLineView);
		customLineView.setVisibility(View.VISIBLE);
		TextView txtLookProduct = (TextView) view
				.findViewById(R.id.txtLookProduct);
		txtLookProduct.setVisibility(View.VISIBLE);
		txtLookProduct.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("productId", editShopcarLocalBean.productId);
				intent.putExtra("productName", editShopcarLocalBean.productName);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
		
		txtUpdateNum.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.cancel();
				initProductNumUpdateDialog();
			}
		});
		
		txtDelProduct.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog();
			}
		});
	}
	
	
	/**
	 * Opens a quantity editor prefilled with the chosen row's buyCount.
	 */
	private void initProductNumUpdateDialog() {
	
		final CustomDialog dialog = new CustomDialog(ShopcarActivity.this,R.style.dialog);
		LayoutInflater flater = LayoutInflater.from(this);
		dialog.show();
		
		shopCarNumView = flater.inflate(R.layout.shopcar_numupdate_dialog,null);
		dialog.setContentView(shopCarNumView);
		shopCarNumEditView = (EditText) shopCarNumView.findViewById(R.id.edtNum);
		shopCarNumEditView.setText(editShopcarLocalBean.buyCount);
		ImageView btnSure = (ImageView) shopCarNumView.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) shopCarNumView.findViewById(R.id.btnCancel);
		btnSure.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// An empty or non-numeric value is not saved, because calculateShopCarNum parses
				// it as an integer.
				String buyCount = shopCarNumEditView.getText().toString();
				try{
					Integer.parseInt(buyCount);
				} catch(NumberFormatException e){
					return;
				}
				// Changes the row inside shoppingItemList itself, saves the whole list to
				// table_shopcar, then resyncs with type 1 so totals come from the server.
				editShopcarLocalBean.buyCount = buyCount;
				ShopcarInfoBean shopcarInfoBean = new ShopcarInfoBean();
				shopcarInfoBean.shoppingItemList = shoppingItemList;
				dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
				dbHelper.saveDataToTable("table_shopcar", shopcarInfoBean);
				dialog.cancel();
				loadNetData(setNetrSkuStr(shoppingItemList), 1);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		shopCarNumEditView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Forces the soft keyboard open as the dialog appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
		// Shift the dialog content up so the input field stays above the soft keyboard
		if(shopCarNumView.getScrollY() == 0){
			// Scrolls only if the view has not moved yet, by 50 density-scaled pixels; at density
			// 2.0 that is 100.
			shopCarNumView.scrollBy(shopCarNumView.getScrollX(), shopCarNumView.getScrollY() 
					+ (int)(50 * displayMetrics.density));
		}
	}
	
	/**
	 * Confirms deletion of the long-pressed row.
	 */
	private void initSureCancelDialog() {
		final CustomDialog dialog = new CustomDialog(ShopcarActivity.this,R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(ShopcarActivity.this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtMsg.setText("确定删除商品？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// A single "sku|count|" entry, the same format setNetrSkuStr uses for one item.
				String requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").toString();
				// Signed in: the server deletes the item with type 2 and its reply rebuilds the
				// screen. Signed out: the row is removed locally and the rest is saved.
				if(ShareFileUtils.getString("userId", "").length() > 0){
					loadNetData(requestData, 2);
				} else{
					shoppingItemList.remove(editShopcarLocalBean);
					ShopcarInfoBean tempShopcarInfoBean = new ShopcarInfoBean();
					tempShopcarInfoBean.shoppingItemList = shoppingItemList;
					tempShopcarInfoBean.offSellItemsList = new ArrayList<ShopcarLocalBean>();
					// Items remain: the list and badge are redrawn, and the badge is read back
					// from the database.
					if(shoppingItemList.size() > 0){
						dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
						dbHelper.saveDataToTable("table_shopcar", tempShopcarInfoBean);
						dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
						int shopCarNum = dbHelper.getBuyCount();
						ShareFileUtils.setInt("shopcarnum", shopCarNum);
						GuidPageActivityGroup.context.drawShopNum(shopCarNum);
						shopcarAdapter = new ShopcarAdapter(ShopcarActivity.this,
								shoppingItemList,true,false);
						shopCarListView.height = (int) (shoppingItemList.size()
								* displayMetrics.density * 100);
						shopCarListView.width = displayMetrics.widthPixels;
						shopCarListView.setAdapter(shopcarAdapter);
					} else{
						// The last item was removed: an empty list is saved, the empty panel shown
						// and the badge set to 0.
						shopcarContent.setVisibility(View.GONE);
						shopcarNo.setVisibility(View.VISIBLE);
						dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
						dbHelper.saveDataToTable("table_shopcar", tempShopcarInfoBean);
						ShareFileUtils.setInt("shopcarnum", 0);
						GuidPageActivityGroup.context.drawShopNum(0);
					}
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Sums the parsed buyCount of every item; quantities 2 and 3 give 5, and a null list gives 0.
	 */
	private int calculateShopCarNum(ArrayList<ShopcarLocalBean> tempShopCarList){
		int allCount = 0;
		if(tempShopCarList != null){
			int tempShopCarListSize = tempShopCarList.size();
			for(int i=0; i<tempShopCarListSize; i++){
				ShopcarLocalBean shopcarLocalBean = tempShopCarList.get(i);
				allCount += Integer.parseInt(shopcarLocalBean.buyCount);
			}
			return allCount;
		} 
		return allCount;
	}
	
	/**
	 * Resuming after any other screen, such as login or product detail, reloads the cart.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		processBiz();
	}

}
