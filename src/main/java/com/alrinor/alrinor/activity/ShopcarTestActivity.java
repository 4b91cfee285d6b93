/*
 * Runs the shopping cart screen. It first groups the local cart table by store, then posts the
 * cart to the server's getcart request and redraws the lists, totals, badge and banners from the
 * ShopcarInfoBean that comes back. Selection state is shared across handlers: the adapter's static
 * selection map, tempList of chosen items, the running totalPrices, and the skuStrs buffer of
 * comma-separated SKUs. The select-all box, item checkbox touches and the conflict dialog change
 * these together before each loadNetDataCheck. Edit mode swaps in an adapter with quantity
 * editors; leaving it copies tempBuyCount into buyCount and resubmits the cart. After every reply,
 * guests' carts are written back to the local table and logged-in users' local rows are deleted.
 */
package com.alrinor.alrinor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.ShopCarNewTestAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.ShopcarInfoBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Cart activity that also receives focus, touch and click callbacks for views the adapter builds.
 * The adapter is given this activity, so its quantity fields, delete buttons, item checkboxes and
 * plus/minus buttons report here.
 */
public class ShopcarTestActivity extends BaseActivity implements View.OnFocusChangeListener,View.OnTouchListener,View.OnClickListener{
	
	/**
	 * 购物车控件
	 */
	private ExpandableListView shopCarListView;
	/**
	 * 购物车Adapter
	 */
	private ShopCarNewTestAdapter shopcarAdapter; 
	/**
	 * 总金额
	 */
	private TextView txtTotalPrice;
	/**
	 * 结算
	 */
	private ImageView btnSubmitOrder;
	
	/**
	 * Banner shown whenever the server returns out-of-stock items; tapping it removes them locally
	 * and on the server.
	 */
	private RelativeLayout stockoutTip;
	
	/**
	 * Container that gets one inflated row per discount string, rebuilt on every reply and hidden
	 * in edit mode.
	 */
	private LinearLayout discountsInfo; 
	
	/**
	 * Holds a single inflated row with the server's presell notice text when presell goods are in
	 * the cart.
	 */
	private LinearLayout presellNotice; 
	
	/**
	 * Bottom bar with the total and checkout; hidden when the cart has no buyable items.
	 */
	private LinearLayout linSubmitLayout;
	
	/**
	 * Empty-cart view, shown when both the buyable and out-of-stock lists come back empty.
	 */
	private LinearLayout shopcarNo;
	
	private Button btnFavorite;
	
	private Button btnRecentBrowse;
	
	/**
	 * Promotion entry, visible only outside edit mode and only when the reply has a non-empty
	 * promotionList.
	 */
	private RelativeLayout promotionLayout;
	
	/**
	 * 编辑
	 */
	private TextView editShopCarBtn;
	/**
	 * 是否为选择编辑状态
	 */
	private boolean isEditState = false;
	/**
	 * 商品
	 */
	private ShopcarInfoBean shopcarInfoBean;
	/**
	 * Checkout area that setStateByEditType and processEditStateToUnEditState both make visible.
	 */
	private RelativeLayout  submitOrderLayout;
	/**
	 * Bound to the guidPromotion view; a tap only hides it.
	 */
	private ImageView guidShopcar;
	/*无货商品*/
	private ArrayList<ShopcarLocalBean> offSellItemsList;
	
	/**
	 * Placeholder that every server reply hides.
	 */
	private RelativeLayout  relDefaultLogo;
	/*购物车中的对象*/
	private ArrayList<ShopcarLocalBean> shoppingAllList;
	/**
	 * Select-all box; its checked state is set from code after replies, while taps are handled
	 * through isAllChecked.
	 */
	private CheckBox checkBox2;//增加全选键
	/**
	 * Shows "结算(n)" with the selected count outside edit mode and "全部删除" inside it.
	 */
	private TextView textSubmitOrder;
	/**
	 * Group index read from the delete button's tag; a guest delete removes the item from this
	 * group.
	 */
	private int editShopcarGroupPosition;
	/**
	 * Bottom navigation buttons; button5 is the cart tab and is styled as current in findViewById.
	 */
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	/**
	 * Badge with the cart count; values above 99 show "...", and zero hides it.
	 */
	private TextView shopCarNum;
	private DbAdapter dbHelper;
	/**
	 * Discount lines from the latest reply; edit-mode exit uses its size to decide whether to show
	 * discountsInfo.
	 */
	public ArrayList<String> discountsList;
	/**
	 * Server-formatted total string, shown after the currency prefix.
	 */
	public String totalPrice;
	/**
	 * Item the next dialog or request acts on. It is set by a delete-button touch, by a quantity
	 * field gaining focus, or by the first entry of tempList in edit-mode submit.
	 */
	private ShopcarLocalBean editShopcarLocalBean;
	/**
	 * Local running sum of price times buyCount over selected items. Checkout only proceeds when
	 * it is non-zero, and it is passed to login for guests.
	 */
	private float totalPrices = 0f;
	/**
	 * Items currently chosen for checkout, or for deletion in edit mode; it is passed as the order
	 * list.
	 */
	private ArrayList<ShopcarLocalBean> tempList = new ArrayList<ShopcarLocalBean>();
	/**
	 * Scratch values overwritten by each itemPriceOfBean or itemPriceByCheck call.
	 */
	private String itemPriceStr = "";
	private float itemPrice = 0f;
	private int buyCount = 0;
	/**
	 * Select-all flag that the checkbox handler reads to decide between selecting and clearing
	 * everything.
	 */
	private boolean isAllChecked = false;
	/**
	 * Set to true in processNetDataCheck when any returned item isPreSell; it gates the presell
	 * notice.
	 */
	private boolean hasPresellGoods = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must exist before views are looked up, and views before
		// listeners are attached.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById(); 
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badge is filled from the stored "shopcarnum" before any request, so it shows the last
		// known value at once. For example, 120 shows "...", 5 shows "5", and 0 hides the badge.
		int num=ShareFileUtils.getInt("shopcarnum", 0);
		String numText = "";
		if(num > 99){
			numText = "..." ;
		}else{
			numText = String.valueOf(num);
		}
		shopCarNum.setText(""+numText);
		if(num == 0){
			shopCarNum.setVisibility(View.GONE);
		}else{
			shopCarNum.setVisibility(View.VISIBLE);
		}
		
		MobclickAgent.onEvent(this, "Display_ShopCar");
		// Every return to the screen drops edit mode, resets the button label, and then reloads
		// local data and the server cart.
		isEditState = false;
		setStateByEditType();
		    processBiz();
	} 

	@Override
	protected void findViewById() {
		shopCarListView = (ExpandableListView)findViewById(R.id.shopcarListView);
		// Added as a non-selectable footer, so list taps on it are not delivered as item clicks.
		View bottomView = LayoutInflater.from(this).inflate(R.layout.shopcar_bottom,null);
		shopCarListView.addFooterView(bottomView, null, false);
		txtTotalPrice = (TextView)findViewById(R.id.txtTotalPrice);
		btnSubmitOrder = (ImageView)findViewById(R.id.btnSubmitOrder);
		stockoutTip = (RelativeLayout)findViewById(R.id.stockoutTip);
		discountsInfo=(LinearLayout)findViewById(R.id.discountsInfo);
		presellNotice=(LinearLayout)findViewById(R.id.presellNotice);
		linSubmitLayout = (LinearLayout)findViewById(R.id.linSubmitLayout);
		shopcarNo = (LinearLayout)findViewById(R.id.shopcarNo);
		btnFavorite = (Button)findViewById(R.id.btnFavorite);
		btnRecentBrowse = (Button)findViewById(R.id.btnRecentBrowse);
		promotionLayout = (RelativeLayout)findViewById(R.id.promotionLayout);
		editShopCarBtn = (TextView)findViewById(R.id.editShopCarBtn);
		submitOrderLayout = (RelativeLayout)findViewById(R.id.submitOrderLayout);
		guidShopcar = (ImageView)findViewById(R.id.guidPromotion);
		relDefaultLogo = (RelativeLayout)findViewById(R.id.relDefaultLogo);
		checkBox2=(CheckBox) findViewById(R.id.checkBox2);
		textSubmitOrder=(TextView) findViewById(R.id.textSubmitOrder);
		button1=(Button) findViewById(R.id.button1);
		button3=(Button) findViewById(R.id.button3);
		button5=(Button) findViewById(R.id.button5);
		button2=(Button) findViewById(R.id.button2);
		button4=(Button) findViewById(R.id.button4);
		shopCarNum = (TextView)findViewById(R.id.shopCarNum);
		 // Cart tab is tinted and given its highlighted icon to mark it as the current page.
		 button5.setTextColor(Color.parseColor("#b61b1f"));
		 Drawable drawable2 = this.getResources().getDrawable(R.drawable.buycar01);
		button5.setCompoundDrawablesWithIntrinsicBounds(null , drawable2, null, null);
		 
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.shopcar_new_test);
	}

	@Override
	protected void setListener() {
		/*底部导航*/
		Intent intent=new Intent();
		this.button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent, "HomeActivity", false);
			}
		});
		this.button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent, "AlrinorCenterActivity", false);
			}
		});
		this.button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent, "CategorysMainActivity", false);
			}
		});
		this.button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent, "ActivityForHomeActivity", false);
			}
		});
		this.button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent, "ShopcarTestActivity", false);
			}
		});
		// Toggles on isAllChecked rather than the box's own state. Selecting resets the totals and
		// adds every item's price, entry and SKU. Clearing subtracts every price and removes each
		// item. For example, items "10.5"×2 and "3"×1 give totalPrices 24.
		checkBox2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*全选的时候*/
				String skuArray="";
				tempList.clear();
				if(!isAllChecked){
					isAllChecked=true;
					totalPrices = 0f;
					itemPrice = 0f;
					for (int i = 0; i < shoppingAllList.size(); i++) {
						for(int j=0;j<shoppingAllList.get(i).shoppingCarChildList.size();j++){
							// Adapter selection map is keyed by child index j only, so the same
							// key is written once per group.
							ShopCarNewTestAdapter.getIsSelected().put(j, true);
							totalPrices += itemPriceOfBean(shoppingAllList.get(i).shoppingCarChildList.get(j));
							tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
							skuArray =setSkuByCheck(shoppingAllList.get(i).shoppingCarChildList.get(j).sku,true);
						}
					}	
				}else{
					isAllChecked=false;
					for (int i = 0; i < shoppingAllList.size(); i++) {
						for(int j=0;j<shoppingAllList.get(i).shoppingCarChildList.size();j++){
							ShopCarNewTestAdapter.getIsSelected().put(j, false);
							totalPrices -=itemPriceOfBean(shoppingAllList.get(i).shoppingCarChildList.get(j));
							tempList.remove(shoppingAllList.get(i).shoppingCarChildList.get(j));
							skuArray =setSkuByCheck(shoppingAllList.get(i).shoppingCarChildList.get(j).sku,false);
						}
					}	
				}
				dataChanged();
				// Full cart goes with type 1, plus the SKU buffer as it stands after the last
				// setSkuByCheck call; for an empty cart it is "".
				loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1,skuArray);//此时的getCart是处于全选或者全等反选的时候
			}
		}); 
		
		
		
		guidShopcar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only hides the guide image; skuNum is computed from the selected-entry count
				// plus the summed out-of-stock quantities.
				guidShopcar.setVisibility(View.GONE);
				int skuNum= calculateShopCarNumByStore(shoppingAllList)+calculateShopCarNum(offSellItemsList);
			}
		});
		
		
		editShopCarBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing for an empty or not-yet-loaded cart.
				if(shoppingAllList!=null&&shoppingAllList.size()>0){
					if(isEditState){
						checkBox2.setVisibility(View.VISIBLE);
						// Leaving edit mode: the checkout label gets the number of entries marked
						// IsSelected "1", then processEditStateToUnEditState commits any quantity
						// edits.
						textSubmitOrder.setText("\u7ed3\u7b97("	+ calculateShopCarNumByStore(shoppingAllList) + ")");
						MobclickAgent.onEvent(ShopcarTestActivity.this, "Click_ShopCar_EditCount");
						ActionLogUtils.areaClickEvent("Shopcarpage_edit", "ShopcarTestActivity");
						processEditStateToUnEditState(true);
					}else{
						isEditState = true;
						checkBox2.setVisibility(View.GONE);
						editShopCarBtn.setText("完成");
						textSubmitOrder.setText("全部删除");
						promotionLayout.setVisibility(View.GONE);
						discountsInfo.setVisibility(View.GONE);
						// Entering edit mode rebuilds the adapter with isEditState true, so rows
						// show editors. The last argument is the login flag, true when a userId is
						// stored.
						shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()<=0?false:true);
						shopCarListView.setAdapter(shopcarAdapter);
						// New adapter starts with groups collapsed, so every store group is
						// expanded again.
						for(int i=0;i<shoppingAllList.size();i++){
							shopCarListView.expandGroup(i);
						}
					}
				}
			}
		});
		promotionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ShopcarTestActivity.this, "Click_ShopCar_Promotion");
				ActionLogUtils.areaClickEvent("Shopcarpage_freebie", "ShopcarTestActivity");
				Intent intent = new Intent();
				// Promotion page receives the whole cart in the same pipe-and-dollar SKU format
				// sent to the server.
				intent.putExtra("sku", setNetrSkuStrByStore(shoppingAllList));
				startActivity(intent, "PromotionActivity", true);
			}
		});
		btnFavorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Guests are sent to login with FavoriteActivity as the page to open afterwards.
				if(ShareFileUtils.getString("userId", "").length() == 0){
					intent.putExtra("targetPage", "FavoriteActivity");
				    startActivity(intent, "LoginActivity", true);
				}else{
					startActivity(intent, "FavoriteActivity", true);
				}
			}
		});
		
		btnRecentBrowse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "RecentBrowseActivity", true);
			}
		});
		
		
		
		/**
		 * 单个商品点击事件
		 */
		shopCarListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if(shoppingAllList!=null&&shoppingAllList.size()>0){
					Intent intent = new Intent();
					// Item is found by group and child position, which map directly into
					// shoppingAllList.
					intent.putExtra("productId", shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition).productId);
					intent.putExtra("productName", shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition).productName);
					startActivity(intent, "ProductDetailActivity", true);
				}
				return false;
			}
		});
		
		/**
		 * 组点击事件
		 */
		shopCarListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				// Returning true consumes group taps, so store headers cannot be collapsed.
				return true;
			}
		});
		
		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Outside edit mode, checkout requires a non-zero local total. A guest goes to
				// login carrying the selection and total. A logged-in user with a non-empty
				// tempList goes to the accounts page, and tempList is then cleared.
				if(!isEditState){/*非编辑模式*/
					if(totalPrices!=0){
						isAllChecked=false;//点结算就恢复全选按钮
				    	String userId = ShareFileUtils.getString("userId","");
				    	if("".equals(userId)){
				    		Intent intent = new Intent();
							intent.putExtra("shoppingItemList", tempList);
							intent.putExtra("targetPage", "ShopcarTestActivity");
							intent.putExtra("totalPricesIntent", totalPrices);
							startActivity(intent, "LoginActivity", true);
				    	}else{
							if(tempList.size() == 0){
								Toast.makeText(ShopcarTestActivity.this, "请选择购买的商品！", Toast.LENGTH_LONG).show();
								return;
							}
							MobclickAgent.onEvent(ShopcarTestActivity.this, "Click_ShopCar_GoToPay");
							Intent intent = new Intent();
							intent.putExtra("shoppingItemList", tempList);
							intent.putExtra("pageName", "shopcar");
							startActivity(intent, "AccountsCenterActivity", true);
							tempList.clear();
				    	}
					}
					// After either path the selection state is reset: tempList emptied,
					// totalPrices zero, and skuArray back to "none".
					if(tempList.size()==0){
						Toast.makeText(ShopcarTestActivity.this, "请选择购买的商品！", Toast.LENGTH_LONG).show();
						}
				  
					tempList.clear();
					totalPrices=0f;
					skuArray = "none";
				}else{/*编辑模式*/
					// In edit mode with nothing chosen, every item is gathered. The first entry
					// then supplies the request built by deleteShopcarDialog.
					if(tempList.size() == 0){
						for(int i=0;i<shoppingAllList.size();i++){
							for(int j=0;j<shoppingAllList.get(i).shoppingCarChildList.size();j++){
								tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
							}
						}
					}
					editShopcarLocalBean = tempList.get(0);
					deleteShopcarDialog();
				}
			}
		});
		stockoutTip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*第一步删除本地数据库中的无货商品*/
				dbHelper = DbAdapter.getInstance(ShopcarTestActivity.this);
                dbHelper.deleteShopCarDataBySku(offSellItemsList);
				/*第二步提交服务器*/
				deleteStockoutData(setNetrSkuStr(offSellItemsList));
                /*第三步本地删除*/
				ArrayList<ShopcarLocalBean> tempOffSellItemsList = new ArrayList<ShopcarLocalBean>();
				// A copy is passed because offSellItemsList is cleared before startActivity; an
				// extra holding the original list would refer to the emptied list.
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
	}
	
	private void dataChanged(){
		// Needs shopcarAdapter already set by loadLocalData or a reply.
		shopcarAdapter.notifyDataSetChanged();
	}

	@Override
	protected void processBiz() {
	
		// Local rows are loaded first so shoppingAllList exists before it is counted and
		// serialised. The badge value stored is the number of entries marked selected.
		loadLocalData();
		int shoppingItemListSize = calculateShopCarNumByStore(shoppingAllList);
		ShareFileUtils.setInt("shopcarnum", shoppingItemListSize);
		/*登录了或本地有商品时请求服务器*/
		if(ShareFileUtils.getString("userId","").length() > 0 || shoppingAllList != null && shoppingAllList.size()>0){
			
			// Clearing the SKU buffer first means the reply handlers and later checks rebuild
			// selection from scratch.
			skuStrs.setLength(0);
		    loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1,skuArray);
		}
	}
	
	/**
	 * 根据编辑类型设置显示
	 */
	private void setStateByEditType(){
		if(!isEditState){
			editShopCarBtn.setText("编辑");
		}
		else{
			editShopCarBtn.setText("完成");
		}	
		// Checkout area is shown in both states.
		submitOrderLayout.setVisibility(View.VISIBLE);
	}
	private void deleteStockoutData(String requestData) {
		// Removal of out-of-stock items goes through the RequestExecuteUtilsForMore instance with
		// type "2". The callback is empty, so the reply is not used and the screen is not
		// refreshed from it.
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
		requestBean = RequestMethodUtils.getRequestBean(ShopcarTestActivity.this, R.string.shopping_getcart,requestData,ShareFileUtils.getString("userId", ""),"2");
		requestBean.pageName ="ShopcarTestActivity";
		requestExecuteUtilsForMore.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore() {
			
			@Override
			public void processData(Object... params) {		
			}
		});
	}
	
	/**
	 * 初始化
	 * 与服务器交互得到商品列表
	 */
	public void loadNetData(String requestData,int type){
		// Used by the quantity dialog (type 1), delete-all (type 4) and favourite removal (type
		// 2). On reply, processNetData redraws the screen and setCheckboxAll then marks every item
		// selected.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(ShopcarTestActivity.this, R.string.shopping_getcart,requestData,ShareFileUtils.getString("userId", ""),type+"");
		requestBean.dialogProcessType = 2;
		requestBean.pageName ="ShopcarTestActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {	
				shopcarInfoBean = (ShopcarInfoBean)params[0];
				processNetData();	
				setCheckboxAll();//全选
			}
		});
	}
	//与服务器交互得到商品列表后
	private void processNetData(){
		// Server lists replace the local ones wholesale; the adapter and all counts below are
		// rebuilt from them.
		shoppingAllList = shopcarInfoBean.shoppingAllList;
		offSellItemsList = shopcarInfoBean.offSellItemsList;
		
		int shoppingItemListSize = calculateShopCarNumByStore(shoppingAllList);
		ShareFileUtils.setInt("shopcarnum", shoppingItemListSize);
		// Guest carts persist locally by saving the reply; logged-in carts live on the server, so
		// the local table is emptied.
		if(ShareFileUtils.getString("userId","").length() == 0){
			dbHelper = DbAdapter.getInstance(ShopcarTestActivity.this);
			dbHelper.saveDataToTable("table_shopcar",shopcarInfoBean);
		}else{
			dbHelper = DbAdapter.getInstance(ShopcarTestActivity.this);
			dbHelper.deleteAllShopcarInfo();
		}
		relDefaultLogo.setVisibility(View.GONE);
		//按钮处理
		setStateByEditType();
		
		/*优惠栏显示*/
		if(shopcarInfoBean.promotionList != null  && shopcarInfoBean.promotionList.size()>0 && !isEditState){
			promotionLayout.setVisibility(View.VISIBLE);
		}else{
			promotionLayout.setVisibility(View.GONE);
		}
		
		// Four cases: nothing at all shows the empty view; only out-of-stock shows the banner
		// without the checkout bar; only buyable hides the banner; both show banner and bar.
		if(shoppingAllList.size()==0&&offSellItemsList.size()==0){
			/*购物车全没有时候*/
			linSubmitLayout.setVisibility(View.GONE);
			shopCarListView.setVisibility(View.GONE);
			shopcarNo.setVisibility(View.VISIBLE);
			editShopCarBtn.setVisibility(View.GONE);
		}else{
			if(shoppingAllList.size()==0&&offSellItemsList.size()>0){
				/*全是无货的*/
				stockoutTip.setVisibility(View.VISIBLE);
				linSubmitLayout.setVisibility(View.GONE);
				shopCarListView.setVisibility(View.VISIBLE);
				shopcarNo.setVisibility(View.GONE);
				editShopCarBtn.setVisibility(View.GONE);
				// For the all-out-of-stock case the current adapter is refreshed, but the shared
				// code after the cases builds a new adapter anyway.
				if(shopcarAdapter==null){
					shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()>0);
					shopCarListView.setAdapter(shopcarAdapter);
				}else{
					shopcarAdapter.notifyDataSetChanged();
				}
			}else if(shoppingAllList.size()>0&&offSellItemsList.size()==0){
				/*都是购买*/
				stockoutTip.setVisibility(View.GONE);
				linSubmitLayout.setVisibility(View.VISIBLE);
				shopCarListView.setVisibility(View.VISIBLE);
				shopcarNo.setVisibility(View.GONE);
				editShopCarBtn.setVisibility(View.VISIBLE);
			}else{
				/*有购买，有无货*/
				stockoutTip.setVisibility(View.VISIBLE);
				linSubmitLayout.setVisibility(View.VISIBLE);
				shopCarListView.setVisibility(View.VISIBLE);
				shopcarNo.setVisibility(View.GONE);
				editShopCarBtn.setVisibility(View.VISIBLE);
			}
			//显示总金额
			totalPrice = shopcarInfoBean.totalPrice;
			//优惠信息
			discountsList=shopcarInfoBean.discountsList;
			/*初始化Layout*/
			shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()>0);
			shopCarListView.setAdapter(shopcarAdapter);
			// SKU buffer is emptied so setCheckboxAll, which runs right after this method, can
			// refill it with every SKU.
			skuStrs.setLength(0);
			for(int i=0;i<shoppingAllList.size();i++){
				shopCarListView.expandGroup(i);
				
			}	
			// Total shown is the server's string, not the locally summed totalPrices.
			txtTotalPrice.setText(getString(R.string.rmb)+totalPrice);
			
			if(discountsList != null ){
				// Rows are rebuilt from scratch each time, but the container is only made visible
				// when there are discounts and edit mode is off.
				discountsInfo.removeAllViews();
				int discountsListSize = discountsList.size();
				if(discountsListSize != 0 && !isEditState){
					discountsInfo.setVisibility(View.VISIBLE);
					for(int i=0; i<discountsListSize; i++){
						View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
						TextView txtValue = (TextView)itemView.findViewById(R.id.txtValue);
						txtValue.setText(discountsList.get(i));
						discountsInfo.addView(itemView);
					}
				}
			}
			
			// Notice depends on hasPresellGoods, which only processNetDataCheck sets.
			if( !isEditState &&  hasPresellGoods ){
					presellNotice.setVisibility(View.VISIBLE);
					presellNotice.removeAllViews();
					View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
					TextView txtValue = (TextView)itemView.findViewById(R.id.tx_preSellNotice);
					txtValue.setText(shopcarInfoBean.presellNotice);
					presellNotice.addView(itemView);
			}
			else{
				presellNotice.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * 获取本地数据
	 */
	private void loadLocalData(){
		// Banner is hidden until a server reply says there are out-of-stock items.
		stockoutTip.setVisibility(View.GONE);
		dbHelper = DbAdapter.getInstance(this);
		// Flat rows from the local table are grouped into per-store headers with child lists,
		// which the adapter expects.
		ArrayList<ShopcarLocalBean> shoppingItemList = (ArrayList<ShopcarLocalBean>) dbHelper.selectAllRecord("table_shopcar");
		shoppingAllList = oneListConvertTwoList(shoppingItemList);
		/*初始化Layout*/
		shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()>0);
		shopCarListView.setAdapter(shopcarAdapter);
		
		for(int i=0;i<shoppingAllList.size();i++){
			shopCarListView.expandGroup(i);
		}
		
		// Both branches hide the list and checkout bar, so local data is never shown directly; the
		// screen is drawn once the server reply arrives. The empty view appears here only for
		// guests with no local rows.
		if(shoppingItemList != null && shoppingItemList.size()>0){
			editShopCarBtn.setVisibility(View.GONE);
			linSubmitLayout.setVisibility(View.GONE);
			shopCarListView.setVisibility(View.GONE);
			shopcarNo.setVisibility(View.GONE);
		}else{
			linSubmitLayout.setVisibility(View.GONE);
			shopCarListView.setVisibility(View.GONE);
			/*是否登录了*/
			String userId = ShareFileUtils.getString("userId", "");
			if("".equals(userId)){
				shopcarNo.setVisibility(View.VISIBLE);
			}else{
				shopcarNo.setVisibility(View.GONE);
			}
			editShopCarBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 一维列表转换成二维列表(相同的store_id放在一起)
	 * @param oneList
	 * @return
	 */
	private ArrayList<ShopcarLocalBean> oneListConvertTwoList(ArrayList<ShopcarLocalBean> oneList){
		// Groups rows by store_id, keeping the order in which stores are first seen. For example,
		// rows A(s1), B(s2), C(s1) become [s1:{A,C}, s2:{B}], each header holding store_id and
		// store_name. A null input gives an empty list.
		ArrayList<ShopcarLocalBean> twoList = new ArrayList<ShopcarLocalBean>();
		if(oneList != null){
			HashMap<String,ShopcarLocalBean> shopingHashMap = new HashMap<String,ShopcarLocalBean>();
			int oneListSize = oneList.size();
			for(int i=0; i<oneListSize; i++){
				ShopcarLocalBean tShopCarBean = oneList.get(i);
				ShopcarLocalBean tShopcarLocalBean;
				if(shopingHashMap.containsKey(tShopCarBean.store_id)){
					tShopcarLocalBean = shopingHashMap.get(tShopCarBean.store_id);
				}else{
					ArrayList<ShopcarLocalBean> tShopCarList = new ArrayList<ShopcarLocalBean>();
					tShopcarLocalBean = new ShopcarLocalBean();
					shopingHashMap.put(tShopCarBean.store_id, tShopcarLocalBean);
					tShopcarLocalBean.shoppingCarChildList = tShopCarList;
					tShopcarLocalBean.store_id = tShopCarBean.store_id; 
					tShopcarLocalBean.store_name = tShopCarBean.store_name;
					twoList.add(tShopcarLocalBean);
				}
				tShopcarLocalBean.shoppingCarChildList.add(tShopCarBean);
			}
			shopingHashMap.clear();
			return twoList;
		}
		return twoList;
	}
	
	/**
	 * 二维列表转换成一维列表
	 * @param twoList
	 * @return
	 */
	private ArrayList<ShopcarLocalBean> twoListConvertOneList(ArrayList<ShopcarLocalBean> twoList){
		// Flattens group child lists back into one list in group order; a null input gives an
		// empty list.
		ArrayList<ShopcarLocalBean> oneList = new ArrayList<ShopcarLocalBean>();
		if(twoList != null){
			int twoListSize = twoList.size();
			for(int i=0; i<twoListSize; i++){
				oneList.addAll(twoList.get(i).shoppingCarChildList);
			}
			return oneList;
		}
		return oneList;
	}

	@Override
	public void refresh(Object... param) {
		// Called back to refresh the list. It drops the checkout selection and redraws the current
		// adapter; the computed count is not stored.
		tempList.clear();
   		calculateShopCarNumByStore(shoppingAllList);
   		if(shopcarAdapter != null){
   			shopcarAdapter.notifyDataSetChanged();
   		}
	}
	
	private String setNetrSkuStr(ArrayList<ShopcarLocalBean> shopcarList){
		// Serialises a flat list for the server. Each entry is "sku|buyCount|ref|", and
		// product_type "3" entries add "3|promotee_id|promotee_idx|". Entries are joined by "$"
		// with none after the last, so two plain items give "a|1|r|$b|2|r|". Null gives "".
		StringBuffer skuStr = new StringBuffer("");
		if(shopcarList != null){
			int length = shopcarList.size();
			int separatorNum = length - 1;
			boolean isAddDao = true; 
			for(int i=0; i<length; i++){
				isAddDao = true;
				ShopcarLocalBean shoppingItemBean = shopcarList.get(i);
				if("3".equals(shoppingItemBean.product_type)){
					skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|");
					skuStr.append(shoppingItemBean.ref).append("|").append("3").append("|").append(shoppingItemBean.promotee_id);
					skuStr.append("|").append(shoppingItemBean.promotee_idx).append("|");
				}else{
					skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").append(shoppingItemBean.ref).append("|");
				}
				if(i != separatorNum && isAddDao){
					skuStr.append("$");
				}
			}
		}
		return skuStr.toString();
	}
	
	private String  setNetrSkuStrByStore(ArrayList<ShopcarLocalBean> shopcarList){
		// Serialises the grouped cart. Plain entries are "sku|buyCount|ref|fcode|". Type "3"
		// entries are written as "sku|buyCount|ref|3|promotee_id|promotee_idx|" only when
		// present_type is "1", and otherwise skipped.
		StringBuffer skuStr = new StringBuffer("");
		if(shopcarList != null ){
			int length = shopcarList.size();
			int separatorNum = length - 1;
			boolean isAddDao = true; 
			for(int i=0; i<length; i++){
				ShopcarLocalBean  tShopcarLocalBean = shopcarList.get(i);
				ArrayList<ShopcarLocalBean> tShopcarList = tShopcarLocalBean.shoppingCarChildList;
				if(tShopcarList != null){
					int tSize = tShopcarList.size();
					for(int j=0; j<tSize; j++){
						isAddDao = true;
						ShopcarLocalBean shoppingItemBean = tShopcarList.get(j);
						if("3".equals(shoppingItemBean.product_type)){
							if("1".equals(shoppingItemBean.present_type)){
								skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|");
								skuStr.append(shoppingItemBean.ref).append("|").append("3").append("|").append(shoppingItemBean.promotee_id);
								skuStr.append("|").append(shoppingItemBean.promotee_idx).append("|");
							}else{
								isAddDao = false;
							}
						}else{
							skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").append(shoppingItemBean.ref).append("|");
							skuStr.append(shoppingItemBean.fcode).append("|");
						}
						// A "$" follows every written entry except the last child of the last
						// group. For example, groups {x×2 ref r fcode f} and {y×1 ref r2 fcode f2}
						// give "x|2|r|f|$y|1|r2|f2|".
						if((i != separatorNum || j != tSize-1) && isAddDao ){
							skuStr.append("$");
						}
					}
				}
			}
		}
		return skuStr.toString();
	}
	
	/**
	 * 初始化商品处理对话框
	 */
	private void initProductDealWithDialog(){
		// Action sheet for editShopcarLocalBean, which must be set before this is called. Each
		// action cancels the sheet first, then opens product detail, the quantity dialog or the
		// delete confirmation.
		final CustomDialog dialog = new CustomDialog(ShopcarTestActivity.this,R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.shopcar_dealwith_dialog, null);
		dialog.setContentView(view);
		TextView txtUpdateNum = (TextView)view.findViewById(R.id.txtUpdateNum);
		TextView txtDelProduct = (TextView)view.findViewById(R.id.txtDelProduct);
		CustomLineView customLineView = (CustomLineView)view.findViewById(R.id.customLineView);
		customLineView.setVisibility(View.VISIBLE);
		TextView txtLookProduct = (TextView)view.findViewById(R.id.txtLookProduct);
		txtLookProduct.setVisibility(View.VISIBLE);
		txtLookProduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("productId", editShopcarLocalBean.productId);
				intent.putExtra("productName", editShopcarLocalBean.productName);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
		/**
		 * 更新数量事件
		 */
		txtUpdateNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				initProductNumUpdateDialog();
			}
		});
		
		/**
		 * 删除事件
		 */
		txtDelProduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog();
			}
		});
	}
	
	/**
	 * 商品数量处理对话框
	 */
	
	private EditText shopCarNumEditView;
	private View shopCarNumView;
	private void initProductNumUpdateDialog(){
		// Shows a quantity editor for editShopcarLocalBean, pre-filled with its buyCount string.
		// The plus and minus buttons edit only the text field; nothing changes on the bean until
		// confirm.
		final CustomDialog dialog = new CustomDialog(ShopcarTestActivity.this,R.style.dialog);
		LayoutInflater flater = LayoutInflater.from(this);
		dialog.show();
		shopCarNumView = flater.inflate(R.layout.shopcar_numupdate_dialog, null);
		dialog.setContentView(shopCarNumView);
		shopCarNumEditView = (EditText)shopCarNumView.findViewById(R.id.editNum);
		shopCarNumEditView.setText(editShopcarLocalBean.buyCount);
		ImageView btnAddNum = (ImageView)shopCarNumView.findViewById(R.id.btnAddNum);
		ImageView btnSubNum = (ImageView)shopCarNumView.findViewById(R.id.btnSubNum);
		ImageView btnSure= (ImageView)shopCarNumView.findViewById(R.id.btnSure);
		ImageView btnCancel= (ImageView)shopCarNumView.findViewById(R.id.btnCancel);
		btnAddNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numStr = shopCarNumEditView.getText().toString().trim();
				if(numStr.length() > 0){
			    	// Integer.parseInt throws on non-numeric text, and an empty field resets to 1.
			    	Integer numInt = Integer.parseInt(numStr);
			    	numInt = numInt+1;
			    	shopCarNumEditView.setText(""+numInt);
				}else{
					shopCarNumEditView.setText("1");
				}
			}
		});
		
		btnSubNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numStr = shopCarNumEditView.getText().toString().trim();
				if(numStr.length() > 0){
			    	Integer numInt = Integer.parseInt(numStr);
			    	numInt = numInt - 1;
			    	// Floors the quantity at 1: "1" minus one gives 0, which is shown as "1".
			    	if(numInt <= 0){
			    		shopCarNumEditView.setText("1");	
			    	}else{
			    		shopCarNumEditView.setText(""+numInt);
			    	}
				}else{
					shopCarNumEditView.setText("1");
				}
			}
		});
		
		/**
		 * 确定事件
		 */
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				String dBuyCount = shopCarNumEditView.getText().toString();
				// An empty field or a value parsing to 0 (such as "0" or "00") goes to the delete
				// confirmation. Otherwise the bean's buyCount is overwritten and the whole cart is
				// resent with type 1, which reselects everything on reply.
				if(dBuyCount.length() > 0){
					if(Integer.parseInt(dBuyCount) == 0){
						initSureCancelDialog();//确认放弃对话框
					}else{
						editShopcarLocalBean.buyCount = shopCarNumEditView.getText().toString();
						loadNetData(setNetrSkuStrByStore(shoppingAllList),1);
					}
				}else{
					initSureCancelDialog();//确认放弃对话框
				}
			}
		});
		
		/**
		 * 取消事件
		 */
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		shopCarNumEditView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Shifts the dialog content up by 50 dp on first show, which is 100 px at density 2.0; the
		// check keeps it from shifting again.
		if(shopCarNumView.getScrollY() == 0){
			shopCarNumView.scrollBy(shopCarNumView.getScrollX(), shopCarNumView.getScrollY()+(int)(50*displayMetrics.density));
		}
	}
	
	/**
	 * 确认放弃对话框
	 */
	private void initSureCancelDialog(){
		// Confirms deleting editShopcarLocalBean, which is set beforehand by the delete-button
		// touch or the action sheet.
		final CustomDialog dialog = new CustomDialog(ShopcarTestActivity.this,R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView)view.findViewById(R.id.txtMsg);
		ImageView btnSure=(ImageView)view.findViewById(R.id.btnSure);
		ImageView btnCancel=(ImageView)view.findViewById(R.id.btnCancel);
		txtMsg.setText("确定删除商品？");
		
		/**
		 * 确定事件执行
		 */
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ShopcarTestActivity.this, "Click_ShopCar_Del");
				ActionLogUtils.areaClickEvent("Shopcarpage_delete", "ShopcarTestActivity");
				dialog.cancel();
				// Selection is cleared before the request so the reply rebuilds checkbox state
				// from the server's IsSelected flags.
				tempList.clear();
				/*清除单选*/
				skuStrs.setLength(0);
				skuArray ="none";
				String requestData = "";
				// A logged-in user sends only the deleted entry with type 2, using the gift format
				// when product_type is "3" and present_type is "1". A null ref is passed through
				// yUtils.getEmptyString.
				if(ShareFileUtils.getString("userId", "").length() > 0){
					if("3".equals(editShopcarLocalBean.product_type)&& "1".equals(editShopcarLocalBean.present_type)){
						requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").
						   append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").append("3").append("|").
						   append(editShopcarLocalBean.promotee_id).append("|").append(editShopcarLocalBean.promotee_idx).append("|").toString();
					}else{
						requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").
						   append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").toString();
					}
					
					loadNetDataCheck(requestData,2,skuArray);
				}else{
					// A guest delete removes the bean from the group at editShopcarGroupPosition,
					// saves the remaining cart with an empty out-of-stock list, and resends the
					// remainder with type 1.
					shoppingAllList.get(editShopcarGroupPosition).shoppingCarChildList.remove(editShopcarLocalBean);
					/*写入数据库*/
					ShopcarInfoBean tempShopcarInfoBean = new ShopcarInfoBean();
					tempShopcarInfoBean.shoppingAllList = shoppingAllList;
					tempShopcarInfoBean.offSellItemsList = new ArrayList<ShopcarLocalBean>();
					dbHelper = DbAdapter.getInstance(ShopcarTestActivity.this);
					dbHelper.saveDataToTable("table_shopcar",tempShopcarInfoBean);
					requestData = setNetrSkuStrByStore(shoppingAllList);
					loadNetDataCheck(requestData,1,skuArray);
				}
			}
		});
		/**
		 * 取消事件
		 */
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/*计算总数据*/
	private int calculateShopCarNum(ArrayList<ShopcarLocalBean> tempShopCarList) {
		// Sums buyCount over a flat list, so "2" and "3" give 5. A non-numeric count throws
		// NumberFormatException, and null gives 0.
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
	   private int calculateShopCarNumByStore(ArrayList<ShopcarLocalBean> tempShopCarList){
		   // Counts entries whose IsSelected is "1", not their quantities: two selected items with
		   // counts 2 and 3 give 2. A null IsSelected is treated as unselected.
		   int SelectedNum = 0;
		   if(tempShopCarList != null){
			   int storeSize = tempShopCarList.size();
			   for(int i=0; i<storeSize; i++){
				   ShopcarLocalBean tShopcarLocalBean = tempShopCarList.get(i);
				   ArrayList<ShopcarLocalBean> list=tShopcarLocalBean.shoppingCarChildList;
				   if(list!=null){
					   int listSize = list.size();
					   for(int k=0; k<listSize; k++){
					    if(list.get(k).IsSelected!=null&&(list.get(k).IsSelected.equals("1"))){
					    	SelectedNum++;
					    }
					 }   
				   }
			   }
			   return SelectedNum;
		   }
		return SelectedNum;
	}
	
	
	private void deleteShopcarDialog(){
		// Confirms clearing the cart; both branches send type 4 through loadNetData.
		final CustomDialog dialog = new CustomDialog(ShopcarTestActivity.this,R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView)view.findViewById(R.id.txtMsg);
		ImageView btnSure=(ImageView)view.findViewById(R.id.btnSure);
		ImageView btnCancel=(ImageView)view.findViewById(R.id.btnCancel);
		txtMsg.setText("确定全部删除商品？");
		
		/**
		 * 确定事件执行
		 */
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ShopcarTestActivity.this, "delete_ShopCar_Del");
				ActionLogUtils.areaClickEvent("Shopcarpage_delete", "ShopcarTestActivity");
				dialog.cancel();
				String requestData = "";
				if(ShareFileUtils.getString("userId", "").length() > 0){
					// Logged-in request is built from editShopcarLocalBean, which the edit-mode
					// submit set to the first item of tempList.
					if("3".equals(editShopcarLocalBean.product_type)&& "1".equals(editShopcarLocalBean.present_type)){
						requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").
						   append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").append("3").append("|").
						   append(editShopcarLocalBean.promotee_id).append("|").append(editShopcarLocalBean.promotee_idx).append("|").toString();
					}else{
						requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").
						   append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").toString();
					}
					loadNetData(requestData,4);
				}else{
					requestData = "15762278|2||";
					loadNetData(requestData,4);
				}
				// Badge is hidden at once instead of waiting for the reply.
				shopCarNum.setVisibility(View.GONE);
			}
		});
		/**
		 * 取消事件
		 */
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * Only one quantity field is watched at a time; these remember which field and watcher to
	 * detach.
	 */
	private EditText watchedNumView;
	private TextWatcher numWatcher;
	//记录新的buyCount
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Fired by the adapter's quantity fields, whose tag carries the row's bean; that bean
		// becomes editShopcarLocalBean.
		final EditText editView = (EditText)v;
		editShopcarLocalBean = (ShopcarLocalBean)v.getTag();
		final ShopcarLocalBean watchedBean = editShopcarLocalBean;
		// Previous watcher is removed first on every focus change, so a field that lost focus
		// stops writing into its bean.
		if(numWatcher != null && watchedNumView != null){
			watchedNumView.removeTextChangedListener(numWatcher);
		}
		numWatcher = null;
		watchedNumView = null;
		if(!hasFocus){
			return;
		}
		watchedNumView = editView;
		// Watcher writes into the captured watchedBean, so edits keep going to this row even if
		// editShopcarLocalBean changes later.
		editView.addTextChangedListener(numWatcher = new TextWatcher() {
				    	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
			}
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
						
			}
					
			@Override
			public void afterTextChanged(Editable s) {
						
			   // Empty text or exactly "0" stores "1" as the pending count; any other text is
			   // stored trimmed and unchecked, to be applied on leaving edit mode.
			   if(s == null || s.toString().length() == 0 || "0".equals(s.toString())){
				  watchedBean.tempBuyCount = "1";
			   }else{
				  watchedBean.tempBuyCount = editView.getText().toString().trim();
			   }
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		    // Delete button acts on ACTION_UP. Its default tag holds the bean and its
		    // btnDelShopcar-keyed tag holds the group index.
		    case R.id.btnDelShopcar:
		    	switch(event.getAction()){
		    		case MotionEvent.ACTION_UP:
		    			editShopcarLocalBean = (ShopcarLocalBean)v.getTag();
		    			editShopcarGroupPosition = (Integer)v.getTag(R.id.btnDelShopcar);
		    			initSureCancelDialog();
		    			break;
		    	}
		    	break;
			case R.id.item_cb: 
				switch(event.getAction()){
	    		case MotionEvent.ACTION_UP:
	    			  ShopCarNewTestAdapter.ChildHoldView holder = (ShopCarNewTestAdapter.ChildHoldView)v.getTag();
	    			  Integer childPosition = (Integer)	v.getTag(R.id.item_cb);  
					  // Returning true below consumes the touch, so the CheckBox does not toggle
					  // itself. isChecked() still shows the state before the tap, and "not
					  // checked" means the item is being selected now.
					  ShopCarNewTestAdapter.getIsSelected().put(childPosition, !holder.cb.isChecked());
					  // Group is derived from the checkbox's flat list position, because the tag
					  // only carries the child index.
					  int groupPosition = ExpandableListView.getPackedPositionGroup(shopCarListView.getExpandableListPosition(shopCarListView.getPositionForView(v)));
					  ShopcarLocalBean checkedBean = shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition);
					  String skuArray="";
					  if (!holder.cb.isChecked()) {
							// Adds price times quantity for a newly selected item, for example
							// "5.00"×"3" adds 15. Deselecting subtracts the same amount and also
							// clears the select-all box.
							totalPrices += itemPriceOfBean(checkedBean);
							// Selected items are looked up in their own group by child position.
							addTempList(checkedBean);
							skuArray =setSkuByCheck(checkedBean.sku,true);
					  }else{
							totalPrices -=itemPriceOfBean(checkedBean);
							checkBox2.setChecked(false);
							isAllChecked=false;
							removeTempList(checkedBean);
							skuArray =setSkuByCheck(checkedBean.sku,false);
					  }
					// Sends the full cart with the updated SKU buffer, and the reply redraws the
					// selection.
					loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1, skuArray);
					itemPrice=0.0f;
	    			break;
				}
	    		break;
		}
		// Every touch delivered here is consumed, including down and move events on both views.
		return true;
	}
	public void  removeTempList(ShopcarLocalBean position){
		// Matches by sku rather than by object, so every entry sharing that SKU is removed.
		// Entries with a null sku throw.
		Iterator<ShopcarLocalBean> itr = tempList.iterator( );
		ShopcarLocalBean strElement = new ShopcarLocalBean();
		while (itr.hasNext( )) {
	         strElement = itr.next( );
	         if (strElement.sku.equals(position.sku)) {
	            itr.remove( );
	         }
	      }
		ArrayList<ShopcarLocalBean> tempList=new ArrayList<ShopcarLocalBean>();
		tempList=this.tempList;
	}
	
	public void  dealListByZengPing(ShopcarLocalBean shopcarLocalBean){
		// Adds the bean to tempList unless an entry with the same sku is already there. Replies
		// use it so that present_type "1" items are always in the checkout list.
		boolean isContain = false;
		Iterator<ShopcarLocalBean> itr = tempList.iterator();
		ShopcarLocalBean strElement = new ShopcarLocalBean();
		while(itr.hasNext()){
			strElement = itr.next();
			if(strElement.sku.equals(shopcarLocalBean.sku)){
				isContain = true;
			}
		}
		if(!isContain){
			tempList.add(shopcarLocalBean);
		}
	}
	public float itemPriceByCheck(int i){
		// Reads only from the first store group, at child index i, and returns price times
		// quantity.
		itemPriceStr = shoppingAllList.get(0).shoppingCarChildList.get(i).price;
		buyCount = Integer.parseInt(shoppingAllList.get(0).shoppingCarChildList.get(i).buyCount);
		itemPrice = Float.parseFloat(itemPriceStr) * buyCount;
		return itemPrice;
	}
	
	private float itemPriceOfBean(ShopcarLocalBean bean){
		// Parses price as float and buyCount as int, so "12.5"×"2" gives 25.0. Unparsable values
		// throw, and the scratch fields keep the last item's values.
		itemPriceStr = bean.price;
		buyCount = Integer.parseInt(bean.buyCount);
		itemPrice = Float.parseFloat(itemPriceStr) * buyCount;
		return itemPrice;
	}
	
	
	
	/**
	 * Last selection string handed to requests; "none" after a reset and "" once
	 * processNetDataCheck sees every item selected.
	 */
	private String skuArray="none";
	/**
	 * Comma-terminated SKU list of the current selection, such as "a1,b2,".
	 */
	StringBuffer skuStrs = new StringBuffer("");
	
	
	private String setSkuByCheck(String skuId,boolean b){
		//检查Sku
    	String skuTemp = skuStrs.toString();
		 if(b){
			 // Adds only when the SKU is not already a whole entry in the buffer, so checking the
			 // same item twice does not duplicate it.
			 if(("," + skuTemp).indexOf("," + skuId + ",") == -1)
	    		 skuStrs.append(skuId).append(",");
			}else{
		 		// Removal deletes the first match plus its trailing comma. For example, in
		 		// "a1,b2," removing "b2" finds index 3 and deletes 3..6, leaving "a1,".
		 		if(skuTemp.indexOf(skuId) != -1){
		 			skuStrs.delete(skuTemp.indexOf(skuId), skuTemp.indexOf(skuId)+skuId.length()+1);
		 		}
		 	}
		 	skuStrs.toString();
		 	return skuStrs.toString();
	}
	public void addTempList(ShopcarLocalBean position){
		// Appends without a duplicate check.
		tempList.add(position);
	}
	public void loadNetDataCheck(String requestData,int type,String skuArray){
		super.showProgressDialog();
		// Same getcart request as loadNetData but with the SKU selection as an extra argument. Its
		// reply goes to processNetDataCheck, which keeps the server's selection instead of
		// reselecting everything.
		requestBean = RequestMethodUtils.getRequestBean(ShopcarTestActivity.this, R.string.shopping_getcart,requestData,ShareFileUtils.getString("userId", ""),""+type,skuArray);
		requestBean.dialogProcessType = 2;
		requestBean.pageName ="ShopcarTestActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {	
		    shopcarInfoBean = (ShopcarInfoBean)params[0];
				processNetDataCheck();
			}
		});
		if(skuArray!=null){
			int istr = skuArray.length();
			String str1 = skuArray.replaceAll("[,]", "");	
			int istr1 = str1.length();
			int i1=istr-istr1;	
		}
	}
	
	public void setCheckboxAll(){
		// Selects every item: ticks the box, sums all prices into totalPrices, refills tempList,
		// and appends every SKU to skuStrs without a duplicate check.
		checkBox2.setChecked(true);
		isAllChecked=true;
		totalPrices=0;
		itemPrice=0f;
		tempList.clear();
		ShopcarLocalBean s1=new ShopcarLocalBean();
		for (int i = 0; i < shoppingAllList.size(); i++) {
			for(int j=0;j<shoppingAllList.get(i).shoppingCarChildList.size();j++){
				ShopCarNewTestAdapter.getIsSelected().put(j, true);
				totalPrices +=itemPriceOfBean(shoppingAllList.get(i).shoppingCarChildList.get(j));
				ShopcarLocalBean slb=shoppingAllList.get(i).shoppingCarChildList.get(j);
						skuStrs.append(slb.sku).append(",");
				tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
				}
			}
		// The ".00" pattern formats zero as ".00", so the label is only overwritten with "0.00"
		// for a zero total; a total such as 24 formats as "24.00" and leaves the server total in
		// place.
		DecimalFormat decimalFormat=new DecimalFormat(".00");
		String p = decimalFormat.format(totalPrices);
		if(p.equals(".00")){
			txtTotalPrice.setText(getString(R.string.rmb)+"0.00");	
		}
	}
	
	private void processNetDataCheck(){
		// From the reply it tallies nums (summed quantity of IsSelected "1" items), tot (count of
		// those items) and goodsNum (summed quantity of all items). IsSelected and present_type
		// must be non-null here.
		shoppingAllList = shopcarInfoBean.shoppingAllList;
		offSellItemsList = shopcarInfoBean.offSellItemsList;
		//正常购物车商品个数
		int nums=0;
		// Select-all is decided by comparing tot with the stored "totalNum" value.
		int totalNum=ShareFileUtils.getInt("totalNum", 0);
		int  tot=0;
		int goodsNum = 0;
		for (int i = 0; i < shoppingAllList.size(); i++) {
			for(int j=0;j<shoppingAllList.get(i).shoppingCarChildList.size();j++){
			ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(i).shoppingCarChildList.get(j);
			if(shopcarLocalBean.isPreSell){				
				hasPresellGoods = true;
			}
		
			if((shoppingAllList.get(i).shoppingCarChildList.get(j).IsSelected).equals("1")){	
			String tempCount = shoppingAllList.get(i).shoppingCarChildList.get(j).buyCount;
			nums+=Integer.parseInt(tempCount);
			tot++;
			}
			if(shopcarLocalBean.present_type.equals("1")){
				dealListByZengPing(shopcarLocalBean);
			}
			   goodsNum = goodsNum + Integer.parseInt(shopcarLocalBean.buyCount);
			}
		}
		// Here the badge value stored is total quantity; processBiz stores the selected-entry
		// count instead.
		ShareFileUtils.setInt("shopcarnum", goodsNum);
		if(goodsNum==0){
			shopCarNum.setVisibility(View.GONE);
		}else if(goodsNum>0&&goodsNum<=99){
			shopCarNum.setVisibility(View.VISIBLE);
			shopCarNum.setText(new StringBuilder().append(goodsNum).toString());
		}else if(goodsNum>99){
			shopCarNum.setText("...");
		}	
//全选
		if((tot== totalNum&&tot!=0)){
			checkBox2.setChecked(true);
			isAllChecked=true;
			skuArray="";
		}else{
			checkBox2.setChecked(false);
			isAllChecked=false;
		}
		if(!isEditState){
		// In edit mode the label keeps "全部删除".
		textSubmitOrder.setText(new StringBuilder("结算(").append(nums).append(")"));	
		}
		if(ShareFileUtils.getString("userId","").length() == 0){
			dbHelper = DbAdapter.getInstance(ShopcarTestActivity.this);
			dbHelper.saveDataToTable("table_shopcar",shopcarInfoBean);
		}else{
			dbHelper = DbAdapter.getInstance(ShopcarTestActivity.this);
			dbHelper.deleteAllShopcarInfo();
		}	
		relDefaultLogo.setVisibility(View.GONE);
		
		setStateByEditType();
		
		if(shopcarInfoBean.promotionList != null  && shopcarInfoBean.promotionList.size()>0 && !isEditState){
			promotionLayout.setVisibility(View.VISIBLE);
		}else{
			promotionLayout.setVisibility(View.GONE);
		}	
		
		if(shoppingAllList.size()==0&&offSellItemsList.size()==0){
			/*购物车全没有商品回来时候*/
			linSubmitLayout.setVisibility(View.GONE);
			shopCarListView.setVisibility(View.GONE);
			shopcarNo.setVisibility(View.VISIBLE);
			editShopCarBtn.setVisibility(View.GONE);
		}else{
			
			/*有无货情况*/
			if(shoppingAllList.size()==0&&offSellItemsList.size()>0){
				
				stockoutTip.setVisibility(View.VISIBLE);
				linSubmitLayout.setVisibility(View.GONE);
				shopCarListView.setVisibility(View.VISIBLE);
				shopcarNo.setVisibility(View.GONE);
				editShopCarBtn.setVisibility(View.GONE);
				if(shopcarAdapter==null){
					shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()>0);
					shopCarListView.setAdapter(shopcarAdapter);
				}else{
					shopcarAdapter.notifyDataSetChanged();
				}
			}else if(shoppingAllList.size()>0&&offSellItemsList.size()==0){
				
				/*都是购买*/
				stockoutTip.setVisibility(View.GONE);
				linSubmitLayout.setVisibility(View.VISIBLE);
				shopCarListView.setVisibility(View.VISIBLE);
				shopcarNo.setVisibility(View.GONE);
				editShopCarBtn.setVisibility(View.VISIBLE);
			}else{	
				/*有购买有无货的情况*/
				stockoutTip.setVisibility(View.VISIBLE);
				linSubmitLayout.setVisibility(View.VISIBLE);
				shopCarListView.setVisibility(View.VISIBLE);
				shopcarNo.setVisibility(View.GONE);
				editShopCarBtn.setVisibility(View.VISIBLE);
			}
			/*显示总金额*/
			totalPrice = shopcarInfoBean.totalPrice;
			/*优惠信息*/
			discountsList=shopcarInfoBean.discountsList;
			/*初始化Layout*/
			shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()>0);
			shopCarListView.setAdapter(shopcarAdapter);
			ShopcarLocalBean s=new ShopcarLocalBean();
			for(int i=0;i<shoppingAllList.size();i++){
			shopCarListView.expandGroup(i);			
			}	
		}
		// Runs outside the empty-cart check, so the server total is shown even when the cart is
		// empty.
		txtTotalPrice.setText(getString(R.string.rmb)+totalPrice);
		if(discountsList != null ){
			discountsInfo.removeAllViews();
			int discountsListSize = discountsList.size();
			if(discountsListSize == 0 || isEditState){
				discountsInfo.setVisibility(View.GONE);
			}
			else{
				discountsInfo.setVisibility(View.VISIBLE);
				for(int i=0; i<discountsListSize; i++){
					View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
					TextView txtValue = (TextView)itemView.findViewById(R.id.txtValue);
					txtValue.setText(discountsList.get(i));
					discountsInfo.addView(itemView);
				}
			}
		}
		/*hasPresellGoods 结算时注意对比是不是同一类型的商品 */
		if(!isEditState && hasPresellGoods && shopcarInfoBean.presellNotice != null && !shopcarInfoBean.presellNotice.equals("") ){
				presellNotice.setVisibility(View.VISIBLE);
				presellNotice.removeAllViews();
				View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
				TextView txtValue = (TextView)itemView.findViewById(R.id.tx_preSellNotice);
				txtValue.setText(shopcarInfoBean.presellNotice);
				presellNotice.addView(itemView);
		}
		else{
			presellNotice.setVisibility(View.GONE);
		}
		
		// When the server flags a presell conflict, the user must choose one kind of goods in the
		// dialog, which then resubmits the selection.
		if(!isEditState && shopcarInfoBean.IsConflictForPre){
				 showConflicDialog(shopcarInfoBean.presellNotice);
			}
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	private void processEditStateToUnEditState(boolean isUpdate){
		
		/*隐藏输入法*/
		View focusView = ShopcarTestActivity.this.getCurrentFocus();
		if(focusView != null){
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(ShopcarTestActivity.this.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		
	
		isEditState = false;
		editShopCarBtn.setText("编辑");
		/*优惠栏显示*/
		if(shopcarInfoBean != null && shopcarInfoBean.promotionList  != null  && shopcarInfoBean.promotionList.size()>0){
			promotionLayout.setVisibility(View.VISIBLE);
		}else{
			promotionLayout.setVisibility(View.GONE);
		}
		/*优惠信息*/
		if(discountsList == null || discountsList.size()==0){
			discountsInfo.setVisibility(View.GONE);
		}
		else{
			discountsInfo.setVisibility(View.VISIBLE);
		}
		submitOrderLayout.setVisibility(View.VISIBLE);
		if(isUpdate){
			/*把修改过的数量提交到服务器*/
			boolean isChange = false;
			for(int i=0; i<shoppingAllList.size(); i++){
				ShopcarLocalBean tShopcarLocalBean = shoppingAllList.get(i);
				ArrayList<ShopcarLocalBean> tList = tShopcarLocalBean.shoppingCarChildList;
				int listSize = tList.size();
				for(int j=0; j<listSize; j++){
					ShopcarLocalBean bean = tList.get(j);
					// Pending counts from the editors replace buyCount only when non-empty and
					// different; for example, buyCount "2" with tempBuyCount "5" becomes "5" and
					// sets isChange. buyCount must be non-null.
					if(!bean.buyCount.equals(bean.tempBuyCount) && bean.tempBuyCount != null && bean.tempBuyCount.length()>0){
						bean.buyCount = bean.tempBuyCount;
						isChange = true;
					}
				}
			}
			/*还原Adapter显示*/
			shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()>0);
			shopCarListView.setAdapter(shopcarAdapter);
			for(int i=0;i<shoppingAllList.size();i++){
				shopCarListView.expandGroup(i);
			}	
			// Only a real change clears the selection and resends the whole cart with "none", so
			// the server recomputes prices.
			if(isChange){
				tempList.clear();
				/*清除单选*/
				skuStrs.setLength(0);
				loadNetDataCheck(setNetrSkuStrByStore(shoppingAllList), 1,"none");
			}
		}else{
			/*还原Adapter显示*/
			shopcarAdapter = new ShopCarNewTestAdapter(ShopcarTestActivity.this,shopcarInfoBean,shoppingAllList,isEditState,ShareFileUtils.getString("userId","").length()>0);
			shopCarListView.setAdapter(shopcarAdapter);
			for(int i=0;i<shoppingAllList.size();i++){
				shopCarListView.expandGroup(i);
			}	
		}
	}
	@Override
	public void onClick(View v) {
		// Plus and minus buttons from the adapter's edit rows. Each carries its EditText and bean
		// under tag keys: btnAdd and btnRegister for plus, btnSubNum and btnLogin for minus. If
		// either tag is missing, the tap is ignored.
		if(v.getId() == R.id.btnAddNum){
			if( v.getTag(R.id.btnAdd)== null || v.getTag(R.id.btnRegister) == null){
				return;
			}else{
				EditText editNum = (EditText)v.getTag(R.id.btnAdd);
				ShopcarLocalBean bean = (ShopcarLocalBean)v.getTag(R.id.btnRegister);
				String numStr = editNum.getText().toString().trim();
				if(numStr.length() > 0){
			    	Integer numInt = Integer.parseInt(numStr);
			    	numInt = numInt+1;
			    	editNum.setText(""+numInt);
			    	// Field and pending count move together; a non-numeric field throws on
			    	// parseInt.
			    	bean.tempBuyCount = ""+numInt;
				}else{
					editNum.setText("1");
					bean.tempBuyCount = "1";
				}
			}
		}else if(v.getId() == R.id.btnSubNum){
			if(v.getTag(R.id.btnSubNum)== null || v.getTag(R.id.btnLogin) == null){
				return;
			}else{
				EditText editNum = (EditText)v.getTag(R.id.btnSubNum);
				ShopcarLocalBean bean = (ShopcarLocalBean)v.getTag(R.id.btnLogin);
				String numStr = editNum.getText().toString().trim();
				if(numStr.length() > 0){
					Integer numInt = Integer.parseInt(numStr);
					numInt = numInt - 1;
					// Minus floors at 1, so "1" stays "1".
					if(numInt <= 0){
						editNum.setText("1");
						bean.tempBuyCount = "1";
					}else{
						editNum.setText(""+numInt);
						bean.tempBuyCount = ""+numInt;
					}
				}else{
					editNum.setText("1");
					bean.tempBuyCount = "1";
				}
			}
		}
	}
	
	private void joinToFavourite(String productId){
		super.showProgressDialog();
		// Sends the userId and productId to the favourites service and ignores its SD save flag.
		requestBean = RequestMethodUtils.getRequestBean(ShopcarTestActivity.this, R.string.user_favorites_add,ShareFileUtils.getString("userId", ""),productId);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.pageName ="ShopcarTestActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				AddFavouriteDataBackBean addFavouriteDataBackBean = (AddFavouriteDataBackBean)params[0];
				// On a "true" result, the favourites page is flagged for refresh and
				// editShopcarLocalBean is removed from the cart with a type 2 request; any other
				// result shows a toast.
				if("true".equals(addFavouriteDataBackBean.result)){
					Constant.isRefreshMyAlrinor = true;
					String requestData = "";
					if("3".equals(editShopcarLocalBean.product_type)&& "1".equals(editShopcarLocalBean.present_type)){
						requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").
						   append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").append("3").append("|").
						   append(editShopcarLocalBean.promotee_id).append("|").append(editShopcarLocalBean.promotee_idx).append("|").toString();
					}else{
						requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").
						   append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").toString();
					}
					loadNetData(requestData,2); 
				}else{
					Toast.makeText(ShopcarTestActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * 普通商品与预售商品冲突提示框
	 */
	private CustomDialog alertBuilder;
	public void showConflicDialog(String content){
		// A dialog already showing is cancelled first, so only one conflict prompt is on screen.
		if (alertBuilder != null && alertBuilder.isShowing()) {
			alertBuilder.cancel();
		}
		alertBuilder = new CustomDialog(ShopcarTestActivity.this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
		alertBuilder.setContentView(view);
		if (alertBuilder != null) {
			TextView title = (TextView)view.findViewById(R.id.txtTitle);
			title.setText("温馨提示");
			TextView txtMsg = (TextView)view.findViewById(R.id.txtMsg);
			txtMsg.setText(content);
			ImageView btnSure=(ImageView)view.findViewById(R.id.btnSure);
			ImageView btnCancel=(ImageView)view.findViewById(R.id.btnCancel);
			TextView txtSure=(TextView)view.findViewById(R.id.txtSure);
			TextView txtCancel=(TextView)view.findViewById(R.id.txtCancel);
			alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back and search keys close the dialog; returning false still lets the dialog
					// handle them too.
					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
						alertBuilder.cancel();
					}
					return false;					
				}
			});
			// Confirm keeps only normal goods selected (setSelected(0)) and cancel keeps only
			// presell goods (setSelected(1)).
			txtSure.setText("购买普通商品");
			txtCancel.setText("购买预售商品");
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertBuilder.cancel();
					setSelected(0);
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertBuilder.cancel();
					setSelected(1);
				}
			});
			alertBuilder.show();
		}
	}
	
	private void setSelected(int goodsType){
		int normalGoods=0;
		int presellGoods=0;
		// Selection is fully reset first, so the SKU buffer and tempList end up holding only the
		// chosen kind.
		tempList.clear();
		String skuArray="";
		skuStrs.setLength(0);
		isAllChecked=false;
		totalPrices = 0f;
		itemPrice = 0f;
		//购买普通货物
		switch (goodsType) {
		case 0:
			for (int i = 0; i < shoppingAllList.size(); i++) {
				for(int j=0;j<shoppingAllList.get(i).shoppingCarChildList.size();j++){
					ShopcarLocalBean scb=shoppingAllList.get(i).shoppingCarChildList.get(j);
					// Non-presell items are selected and presell items unselected in the adapter
					// map; case 1 does the reverse. Each selected item adds its price and SKU.
					if(!scb.isPreSell){
						totalPrices +=itemPriceOfBean(scb);
						ShopCarNewTestAdapter.getIsSelected().put(j, true);	
						tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
					skuArray =setSkuByCheck(scb.sku,true);
					normalGoods++;
					}else{
						ShopCarNewTestAdapter.getIsSelected().put(j, false);					
					}
				}
			}
			
			break;
		case 1:
			
		    //购买预售商品
			for (int i = 0; i < shoppingAllList.size(); i++) {
				for(int j=0;j<shoppingAllList.get(i).shoppingCarChildList.size();j++){
					ShopcarLocalBean scb=shoppingAllList.get(i).shoppingCarChildList.get(j);
					if(scb.isPreSell){
						totalPrices +=itemPriceOfBean(scb);
						ShopCarNewTestAdapter.getIsSelected().put(j, true);
						tempList.add(shoppingAllList.get(i).shoppingCarChildList.get(j));
					skuArray =setSkuByCheck(scb.sku,true);	
					presellGoods++;
					}else{
						ShopCarNewTestAdapter.getIsSelected().put(j, false);						
					}
				}
			}
			break;
		default:
			break;
		}		
		// Sends the whole cart with the chosen SKUs; if no item matched, skuArray stays "".
		loadNetDataCheck(setNetrSkuStrByStore(this.shoppingAllList), 1,skuArray);
	}
}
