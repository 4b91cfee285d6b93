/*
 * Lists promotions as groups of an expandable list and loads each group's promoted products from
 * the server on demand; it lets the user open a product's detail page or add a promoted item to
 * the cart. processBiz reads the "sku" extra and requests the promotion list, and the first
 * group's products are then fetched. groupPos and currentPromotion mark the one open group and are
 * shared by the click listeners and the request callbacks. Adding to the cart goes from onTouch to
 * initSizeDialog or straight to addShopCar, then either to a server request or to a local database
 * row, and the page then finishes. onResume closes the page when the detail page left resultCode 1
 * and a product in PromotionDataBirdge.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.PromotionAdapter;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.PromotionBean;
import com.alrinor.bean.PromotionInfoBean;
import com.alrinor.bean.ShopcarAddBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.info.PromotionDataBirdge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 
 * promotion活动展示页面
 * 
 */
public class PromotionActivity extends BaseActivity implements
		View.OnTouchListener {

	private ExpandableListView expandableListView;

	/**
	 * Index of the group that is open or being loaded; onGroupExpand collapses every other group,
	 * and the product-list callback expands this one.
	 */
	private int groupPos = 0;
	/**
	 * Promotion whose products the next getPromotionProductList response is stored into.
	 */
	private PromotionBean currentPromotion;
	/**
	 * Value of the "sku" intent extra, sent with both list requests.
	 */
	private String allsku = "";

	// 该商品支持促销属性
	private final String SUPPORT_BELONGED_TYPE = "1";
	// 购物车数据列表
	private ArrayList<PromotionBean> promotionList;
	private PromotionAdapter promotionAdapter;
	/**
	 * Cart count read from the "shopcarnum" preference on each resume; incremented here only for
	 * adds made without a login.
	 */
	private int shopcartNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shopcartNum = ShareFileUtils.getInt("shopcarnum", 0);
		/**
		 * 从ProductDetailActivity返回时，清空促销活动列表并退出Promotion页面
		 */
		if (PromotionDataBirdge.resultCode == 1
				&& PromotionDataBirdge.productDetailBean != null) {
			promotionList.clear();
			refresh();
			backPage();
		}

		PromotionDataBirdge.clearCacheData();
		// Records this page's start time and id in shared Constant fields; onPause logs the page
		// event and stores the same id as prePage.
		Constant.pageStartTime = System.currentTimeMillis();
		Constant.currPage = R.string.freebieproductlistpage;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActionLogUtils.pageEvent();
		Constant.prePage = R.string.freebieproductlistpage;
	}

	@Override
	protected void findViewById() {
		expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandListView);
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.promotion);
	}

	@Override
	protected void processBiz() {
		allsku = this.getIntent().getStringExtra("sku");

		getPromotionList();
	}

	@Override
	public void refresh(Object... param) {
		if (promotionAdapter != null) {
			promotionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		/**
		 * 点击一个父项的时候，另一个父项要收缩起来
		 */
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int position) {
						// groupPos is already updated by onGroupClick before the default expand
						// fires, so only the newly chosen group stays open.
						int promotionListSize = promotionList.size();
						for (int i = 0; i < promotionListSize; i++) {
							if (groupPos != i) {
								expandableListView.collapseGroup(i);
							}
						}
					}
				});

		/**
		 * 父条目点击事件监听器
		 */
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Clicking the group already at groupPos returns collapseGroup's result.
						// If it was open, that is true and the click is consumed. If it was
						// closed, that is false and the list expands it, so repeated taps toggle
						// the group.
						currentPromotion = promotionList.get(groupPosition);
						// For a different group, groupPos moves to it. Products are fetched when
						// it has none yet, and the callback then expands it. Otherwise the list
						// scrolls to it and the false return lets the list expand it.
						if (groupPosition != groupPos) {
							groupPos = groupPosition;
							// 如果childList为空，则重新获取数据
							if (currentPromotion.childList == null
									|| currentPromotion.childList.size() == 0) {
								String promotionid = currentPromotion.id;
								getPromotionProductList(promotionid, true);
							} else {
								expandableListView.setSelectedGroup(groupPos);
							}
						} else {
							return expandableListView.collapseGroup(groupPosition);
						}

						return false;
					}
				});
		/**
		 * 点击子条目进入商品详情
		 */
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Opens the product detail page for the tapped product, passing its
						// promotee id and index, promotion flag "1", the product bean and
						// productType 2.
						currentPromotion = promotionList.get(groupPosition);
						MobclickAgent.onEvent(PromotionActivity.this,
								"Click_Promotion_PromotionInfo");
						ActionLogUtils.processRef(
								"AnMaizeng_" + currentPromotion.name,
								"PromotionActivity");
						Intent intent = new Intent();
						intent.putExtra("promotionid",
								currentPromotion.childList.get(childPosition).promotee_id);// 促销商品ID
						intent.putExtra("promotionindex",
								currentPromotion.childList
										.get(childPosition).promotee_idx);// 促销商品索引
						intent.putExtra("promotionflag", "1");
						intent.putExtra("productbean",
								currentPromotion.childList.get(childPosition));
						intent.putExtra("productType", 2);
						startActivity(intent, "ProductDetailActivity", true);

						return false;
					}
				});
	}

	/**
	 * 获取促销信息列表
	 */
	public void getPromotionList() {

		// The request carries the stored userId (empty when not logged in), allsku and type "1".
		// isAutoCloseDialog is false, so the callback or the follow-up product request closes the
		// dialog.
		super.showProgressDialog();

		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.promotion_list,
				ShareFileUtils.getString("userId", ""), allsku,
				SUPPORT_BELONGED_TYPE);
		requestBean.dialogProcessType = 1;
		requestBean.pageName = "PromotionActivity";
		requestBean.isAutoCloseDialog = false;

		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void processData(Object... params) {

						// Each response replaces the list and builds a new adapter over it.
						promotionList = (ArrayList<PromotionBean>) params[0];
						promotionAdapter = new PromotionAdapter(
								PromotionActivity.this, promotionList);
						expandableListView.setAdapter(promotionAdapter);

						// With results, group 0 becomes current and its products are fetched if
						// missing, and the progress dialog stays up through that second request.
						// With no promotions, the page closes.
						if (promotionList.size() > 0) {
							groupPos = 0;
							currentPromotion = promotionList.get(groupPos);
							if (currentPromotion.childList == null
									|| currentPromotion.childList.size() == 0) {
								String promotionid = currentPromotion.id;
								getPromotionProductList(promotionid, true);
							} else {
								// 关闭进度条
								closeProgressDialog();
							}
						} else {
							// 关闭进度条
							closeProgressDialog();
							backPage();
						}

					}
				});
	}

	/**
	 * 获取促销商品列表
	 */
	public void getPromotionProductList(String promotionid, boolean isShowDialog) {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.promotion_productlist,
				ShareFileUtils.getString("userId", ""), promotionid,
				allsku, SUPPORT_BELONGED_TYPE);
		requestBean.dialogProcessType = 1;
		requestBean.pageName = "PromotionActivity";
		requestBean.isAutoCloseDialog = false;

		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void processData(Object... params) {
						// The dialog is closed first. Results are stored only when
						// currentPromotion has a non-null childList, and that list is filled in
						// place.
						ArrayList<ProductDetailBean> childList = (ArrayList<ProductDetailBean>) params[0];

						closeProgressDialog();
						if (currentPromotion != null
								&& currentPromotion.childList != null) {
							// When products come back, the group's children are replaced, the list
							// redraws, and the group is expanded and scrolled to.
							if (childList.size() > 0) {
								currentPromotion.childList.clear();
								currentPromotion.childList.addAll(childList);
								refresh();
								expandableListView.expandGroup(groupPos);
								expandableListView.setSelectedGroup(groupPos);
							} else {
								// A promotion that returns no products is dropped, and the next
								// group 0 is loaded, which can chain. Example: for groups [A, B,
								// C] where A and B come back empty, A is removed, then B is
								// fetched and removed, then C is fetched and expanded. When no
								// groups are left, the page closes.
								promotionList.remove(currentPromotion);

								if (promotionList.size() == 0) {
									backPage();
								} else {
									refresh();
									groupPos = 0;
									currentPromotion = promotionList
											.get(groupPos);
									if (currentPromotion.childList == null
											|| currentPromotion.childList
													.size() == 0) {
										String promotionid = currentPromotion.id;
										getPromotionProductList(promotionid,
												true);
									} else {
										groupPos = 0;
										expandableListView.expandGroup(groupPos);
										expandableListView
												.setSelectedGroup(groupPos);
									}
								}
							}
						}
					}
				});
	}

	/**
	 * 选择尺码dlg
	 * 
	 * @param promotionInfoBean
	 */
	private void initSizeDialog(final PromotionInfoBean promotionInfoBean) {
		// Builds a size picker from the pay-type dialog layout with one row per size. If sizeList
		// is null, the dialog shows no rows.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("选择尺码");
		LinearLayout sizeViewList = (LinearLayout) view
				.findViewById(R.id.payTypeList);
		final ArrayList<SizeBean> sizeList = promotionInfoBean.productDetailBean.sizeList;
		if (sizeList != null) {
			View itemView;
			int sizeListSize = sizeList.size();
			for (int i = 0; i < sizeListSize; i++) {
				final SizeBean sizeBean = sizeList.get(i);
				itemView = flater.inflate(R.layout.send_time, null);
				TextView txtSizeLabel = (TextView) itemView
						.findViewById(R.id.txtPayTypeValue);
				ImageView imgSelected = (ImageView) itemView
						.findViewById(R.id.imgSelected);
				imgSelected.setVisibility(View.GONE);
				txtSizeLabel.setText(sizeBean.size);
				CustomLineView customLineView = (CustomLineView) itemView
						.findViewById(R.id.customLineView);
				// Only the last row hides its divider: with 3 sizes, rows 0 and 1 show it and row
				// 2 does not.
				if (sizeListSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a row closes the dialog and adds that size's sku with promotion
						// flag "1".
						dialog.cancel();
						String promotionflag = "1";
						addShopCar(promotionInfoBean, sizeBean.size,
								sizeBean.sku, promotionflag);
					}
				});
				sizeViewList.addView(itemView);
			}
		}
	}

	/**
	 * 加入购物车
	 */
	private void addShopCar(PromotionInfoBean promotionInfoBean,
			String sizeValue, String skuValue, String promotionFlag) {
		MobclickAgent.onEvent(PromotionActivity.this,
				"Click_Promotion_IntoShopCar");
		ActionLogUtils.areaClickEvent("freebiepage_addfreebieproduct",
				"PromotionActivity");
		ActionLogUtils.processRef("AnMaizeng_"
				+ promotionInfoBean.promotionBean.name, "PromotionActivity");
		String imagePath = promotionInfoBean.productDetailBean.imagePath;
		String imageName = promotionInfoBean.productDetailBean.imageName;
		String size = sizeValue;
		String sku = skuValue;
		String colorName = "";
		String buyCount = "1";
		String connectedRef = ActionLogUtils.getConnectedREF();
		yLog.d("mylog", "connectedRef is: " + connectedRef);

		// A non-empty stored userId counts as logged in. The item is then sent to the server as a
		// pipe-delimited string sku|count|ref|3|promotee_id|promotee_idx|. For example, sku "A1",
		// ref "R", id "9" and index "2" give "A1|1|R|3|9|2|".
		if (ShareFileUtils.getString("userId", "").length() > 0) {// 登录出进入从接口加数据
			StringBuffer skuStr = new StringBuffer("");
			skuStr.append(sku).append("|")
					.append(buyCount).append("|")
					.append(connectedRef).append("|")
					.append("3")
					.append("|")
					.append(promotionInfoBean.productDetailBean.promotee_id)
					.append("|")
					.append(promotionInfoBean.productDetailBean.promotee_idx)
					.append("|");
			addShopcartToRemote(skuStr.toString());
		} else {// 未登录进入从本地添加数据
			// Without a login, the item is written to the local table_shopcar row with the same
			// count, type "3" and promotee fields, and the locally held cart count is incremented
			// and saved.
			DbAdapter dbAdapter = DbAdapter.getInstance(this);
			dbAdapter.saveDataToTable("table_shopcar",
					promotionInfoBean.productDetailBean.productId,
					promotionInfoBean.productDetailBean.productName,
					imagePath, imageName,
					promotionInfoBean.productDetailBean.price, size, sku,
					colorName, buyCount, connectedRef, "3", "1",
					promotionInfoBean.productDetailBean.promotee_id,
					promotionInfoBean.productDetailBean.promotee_idx);
			// 添加购物车成功刷新购物车数目
			shopcartNum++;
			ShareFileUtils.setInt("shopcarnum", shopcartNum);
		}
		// These steps run right after the remote request is started, not after its response, so
		// the page starts finishing while that request is still pending.
		Constant.isRefreshShopCar = true;
		Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
		// 加入购物车成功返回
		finish();
	}

	/**
	 * 加入购物车，提交到接口
	 */
	private void addShopcartToRemote(String skuStr) {
		// Request type 2 is used and exceptions are not processed by the request helper. The
		// server's returned amount overwrites "shopcarnum" instead of adding to it.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.shopping_addcart, skuStr.toString(),
				ShareFileUtils.getString("userId", ""), "1");
		requestBean.dialogProcessType = 2;
		requestBean.isProcessException = false;
		requestBean.pageName = "ProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						closeProgressDialog();
						ShopcarAddBean shopcarInfoBean = (ShopcarAddBean) params[0];
						int amount = shopcarInfoBean.amount;
						// 添加购物车成功刷新购物车数目
						ShareFileUtils.setInt("shopcarnum",
								amount);
					}
				});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only btnAddShopcar is handled. A press swaps in the pressed red background, and a
		// release or cancel restores it. Every event on any view returns true, so all touches are
		// consumed.
		int viewId = v.getId();
		int action = event.getAction();
		switch (viewId) {
		case R.id.btnAddShopcar:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_red_on);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_red);
				PromotionInfoBean promotionInfoBean = (PromotionInfoBean) v
						.getTag();
				// When the button's tag has no product or no sizes, the user gets a sold-out
				// toast. Two or more sizes open the picker, and exactly one size is added directly
				// with flag "1".
				if (promotionInfoBean == null
						|| promotionInfoBean.productDetailBean == null
						|| promotionInfoBean.productDetailBean.sizeList == null
						|| promotionInfoBean.productDetailBean.sizeList.size() <= 0) {
					Toast.makeText(PromotionActivity.this, "已售完",
							Toast.LENGTH_SHORT).show();
				} else {
					if (promotionInfoBean.productDetailBean.sizeList.size() > 1) {
						// 有多个尺码显示尺码dlg
						initSizeDialog(promotionInfoBean);
					} else {
						// 一个尺码，点击直接添加购物车
						addShopCar(
								promotionInfoBean,
								promotionInfoBean.productDetailBean.sizeList
										.get(0).size,
								promotionInfoBean.productDetailBean.sizeList
										.get(0).sku, "1");
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_red);
				break;
			default:
				break;
			}
			break;
		}
		return true;
	}
}
