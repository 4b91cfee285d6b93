package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alrinor.activity.R;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.HomeXianshiBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ShopcarAddBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyWebView;
import com.alrinor.db.DbAdapter;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.dialog.SpecialProductNoticDialog;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.info.PromotionDataBirdge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	private String fromPage;

	private boolean isFavourite = false;// 是否已收藏

	private boolean isSellOver = false;// 是否售罄
	private int buyType = 3;
	private HomeXianshiBean detailWebBean;// 详情的web界面数据
	public String imagePath;
	public String imageName;
	private ProductDetailBean productDetailBean = new ProductDetailBean();// 商品详情数据
	private String productId;

	private int sizeNum = 0;// 顾客所选尺码的索引
	private int sizeOldPosition = -1;// 原来所选择的尺码位置
	private ArrayList<SizeBean> sizeList;// 尺码存储集合

	private LinearLayout linTabs;

	private String presellEndDate;// 预售结束时间

	private ArrayList<ShopcarLocalBean> shoppingItemList;// 传递到结算页面的list集合

	private int isconfirm;

	private boolean isCanBuy;

	private int shopcartNum;

	private CustomDialog dialog;

	private String shoppingKorea = "0";// 韩国通关
	private String userId = "";

	private int userBuyCountInt;// 用户买的数量的int型值
	private String userBuyCountString;// 用户买的数量的string型值
	private int productType;// 3为团购商品
	private String productPrice;// 商品实际价格
	private String productName;// 商品实际名字
	private String buyProductName;
	private boolean isPresell;

	private String specialFlag;

	private int showColorPopwindowType;// 显示颜色尺码选择popwindow的方式

	private String selectedProductColorName;// 记录选择的颜色名称

	private String selectedProductSizeName;// 记录选择的尺码

	private boolean showPopClolorPop;

	private ImageView btnCancel;

	private ListView listChoice;

	private MyWebView detailWebView;

	private boolean isPhotoDetailsRequest;
	/** 促销赠品相关数据 : 活动ID、标识 */
	private String promotionid;
	private String promotionindex;
	private String vcode;

	private static String choiceColorName = "选择的颜色";

	private TextView tvProductName;

	private EditText editBuyNum;

	private FavoriteDBHelper favoriteDBHelper;

	private TextView txt_shopcart_num;

	private TextView txt_shopcart_numPop;

	private PopupWindow window;

	private void setClickedTabColor(int currTabNum) {
		int tabSum = linTabs.getChildCount();
		// Every tab is reset to grey first, so only the current tab stays red; currTabNum must be
		// a valid child index.
		for (int i = 0; i < tabSum; i++) {
			((Button) linTabs.getChildAt(i)).setTextColor(Color
					.parseColor("#666666"));
		}
		((Button) linTabs.getChildAt(currTabNum)).setTextColor(Color
				.parseColor("#b52221"));
	}

	private void initDetailWeb() {
		isPhotoDetailsRequest = true;
		detailWebView.setVisibility(View.VISIBLE);
		detailWebView.setFocusable(false);

		// Group-buy products (type 3) request page type "16" and also send the group price; all
		// others request type "8".
		if (productType == 3) {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.appclient_webpage, "2", "16", productId, "",
					productDetailBean.tuanPrice);
		} else {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.appclient_webpage, "2", "8", productId, "");
		}
		requestBean.dialogProcessType = 2;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "ProductDetailActivity";

		// The dialog is not closed automatically; the web page finishes loading after the data
		// arrives.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						detailWebBean = (HomeXianshiBean) params[0];
						// Both the RAM cache and the disk cache are cleared, so an earlier
						// product's HTML is never shown.
						detailWebView.clearCache(true);
						detailWebView.clearCache(false);
						if (detailWebBean != null) {
							detailWebView.loadDataWithBaseURL(null,
									detailWebBean.content, "text/html", "utf-8",
									null);
							yLog.d("mylog", "detailWebBean.content "
									+ detailWebBean.content);
						}
					}
				});

	}

	/**
	 * 处理立即购买逻辑
	 */
	private void processBuyNow() {
		// Which picker to show depends on which of colour and size is still unset; only when both
		// are set does the purchase go ahead.
		if (selectedProductColorName == null && selectedProductSizeName == null) {
			if (showColorPopwindowType == 0) {
				showColorAndSizeChoicePopupwindow();
			}
		} else if (selectedProductColorName == null
				&& selectedProductSizeName != null) {

			alrinorToast.show("请选择颜色");
			showColorAndSizeChoicePopupwindow();
		} else if (selectedProductColorName != null
				&& selectedProductSizeName == null) {
			alrinorToast.show("请选择尺码");
			showColorAndSizeChoicePopupwindow();
		} else {
			// 立即购买跳转
			ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
			shopcarLocalBean.productId = productId;
			if (buyProductName != null) {
				// Only the text before the first tab is kept as the cart name; a name with no tab
				// is kept whole.
				shopcarLocalBean.productName = buyProductName.split("\t")[0];
			} else {
				shopcarLocalBean.productName = tvProductName.getText()
						.toString();
			}
			LogAlrinorUtil.e("productName==" + buyProductName);
			// The thumbnail URL embeds the pixel size; at density 2.0 this gives 104, so the path
			// reads imagePath + "104/q80/" + imageName.
			int bmpSize = (int) (52 * displayMetrics.density);
			shopcarLocalBean.imagePath = imagePath + bmpSize + "/q80/"
					+ imageName;
			shopcarLocalBean.isPreSell = isPresell;
			shopcarLocalBean.price = productPrice;
			// sizeNum indexes sizeList directly, so it must be a valid position here; an empty
			// list or an index of -1 throws.
			shopcarLocalBean.size = sizeList.get(sizeNum).size;
			shopcarLocalBean.sku = sizeList.get(sizeNum).sku;
			shopcarLocalBean.colorName = choiceColorName;
			shopcarLocalBean.presellEndDate = presellEndDate;
			shopcarLocalBean.isconfirm = isconfirm;
			LogAlrinorUtil.e("colorName==" + choiceColorName);

			// Throws NumberFormatException if the quantity field is empty or not an integer, so
			// the field must hold digits before buying.
			userBuyCountInt = Integer
					.parseInt(editBuyNum.getText().toString().trim());
			shopcarLocalBean.buyCount = "" + userBuyCountInt;
			String connectedRef = ActionLogUtils.getConnectedREF();
			yLog.d("mylog", "connectedRef is: " + connectedRef);
			shopcarLocalBean.ref = connectedRef;
			LogAlrinorUtil.e("connectedRef==" + connectedRef);

			shoppingItemList = new ArrayList<ShopcarLocalBean>();
			shoppingItemList.add(shopcarLocalBean);
			// This local userId shadows the field; an empty string means not logged in.
			String userId = ShareFileUtils.getString("userId", "");

			/**
			 * 未登录跳转至登录页面，已登录直接跳转结算页面
			 */
			if ("".equals(userId)) {
				Intent intent = new Intent();
				intent.putExtra("shoppingItemList", shoppingItemList);
				intent.putExtra("ref", "12");
				intent.putExtra("targetPage", "AccountsCenterActivity");
				intent.putExtra("redundancy6", shoppingKorea);
				// specialFlag must be non-null here; any value other than "1" is sent as "0".
				if (specialFlag.equals("1")) {
					intent.putExtra("specialFlag", specialFlag);
				} else {
					intent.putExtra("specialFlag", "0");
				}
				startActivity(intent, "LoginActivity", true);
			} else {
				Intent intent = new Intent();
				intent.putExtra("shoppingItemList", shoppingItemList);
				intent.putExtra("ref", "12");
				intent.putExtra("pageName", "detail");
				if (specialFlag.equals("1")) {
					intent.putExtra("specialFlag", specialFlag);
				} else {
					intent.putExtra("specialFlag", "0");
				}
				// 此标志是韩国通的flag
				intent.putExtra("redundancy6", shoppingKorea);
				startActivity(intent, "AccountsCenterActivity", true);
			}

			// 重置购买数量和用户的选择
			resetUserBuyCount();
			initUserChoice();
		}
	}

	/**
	 * 查询该商品是否是特殊商品,并作相关处理。
	 */
	private void checkspecialFlagBuyNow() {
		// Special products need the user to accept a notice first; processBuyNow runs only from
		// the dialog's buy button, so dismissing the dialog any other way cancels the purchase.
		if (specialFlag.equals("1")) {
			SpecialProductNoticDialog specialProductNoticDialog = new SpecialProductNoticDialog();
			specialProductNoticDialog.showDialog(ProductDetailActivity.this);
			specialProductNoticDialog.tvNotice
					.setText("当前商品不能使用:余额,优惠券,礼品卡和积分");
			specialProductNoticDialog.tvsSure.setText("购买");
			specialProductNoticDialog.tvsSure.setTextColor(getResources()
					.getColor(R.color.color_txt_red));
			specialProductNoticDialog.tvsSure
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							specialProductNoticDialog.dialog.dismiss();
							processBuyNow();
						}
					});
		} else {
			processBuyNow();
		}
	}

	/**
	 * 前往尺码选择页面通用跳转逻辑方法
	 */
	private void goSizeChoicePage() {
		if (productDetailBean != null && !isSellOver) {
			Intent intent = new Intent();
			intent.putExtra("buyType", buyType);
			intent.putExtra("userBuyCountString", userBuyCountString);
			intent.putExtra("SizeList", sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		} else if (isSellOver) {
			alrinorToast.show("已售完");
		}
	}

	/** 同上 */
	private void goZengSizeChoicePage() {
		if (productDetailBean != null && !isSellOver) {
			Intent intent = new Intent();
			intent.putExtra("buyType", buyType);
			intent.putExtra("userBuyCountString", userBuyCountString);
			intent.putExtra("SizeList", sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		} else if (isSellOver) {
			alrinorToast.show("已售完");
		}
	}

	/** 处理普通商品加入购物车 */
	private void processAddCarClick(int type) {
		if (productDetailBean != null && !isSellOver) {
			buyType(type);
		} else {
			alrinorToast.show("已售完");
		}
	}

	/** 促销赠品加入购物车 */
	private void processZengAddCarClick() {
		// 促销赠品加入购物车
		if (productDetailBean != null && !isSellOver) {
			// A gift needs id, name and price; if any is missing, the user is sent back rather
			// than adding a partial item.
			if (productId != null && productName != null
					&& productPrice != null) {
				addZengShopCar();
			} else {
				alrinorToast.show("数据异常请返回上级页面");
			}
		} else {
			alrinorToast.show("已售完");
		}
	}

	private void buyType(int type) {
		if (type == 1) {
			// Add-to-cart needs a non-empty price; without one the click does nothing and shows no
			// message.
			if (productPrice != null && !"".equals(productPrice)) {
				if (productId != null && productName != null
						&& productPrice != null) {
					addShopCar();
				}
			}

		} else if (type == 2) {
			processBuyNow();
		}
	}

	private void goDetailCommentOrQuestion(String activityName) {
		Intent intent = new Intent();
		intent.putExtra("styleId", productDetailBean.styleId);
		startActivity(intent, activityName, true);
	}

	/**
	 * 处理收藏商品
	 */
	private void processUserFavorite() {
		userId = ShareFileUtils.getString("userId", "");
		// Adding a favourite needs a login; when the user is not logged in, the login page returns
		// here with handleAction "favorite_click".
		if (!isFavourite && !"".equals(userId) && productDetailBean != null) {
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = productDetailBean.productId;
			favoriteItemBean.price = productDetailBean.price;
			favoriteDBHelper.insertFavorite(favoriteItemBean);
			joinToFavourite();
		} else if ("".equals(userId)) {
			Intent intent = new Intent();
			// 这里跳转的是目标页面名称
			intent.putExtra("targetPage", "ProductDetailActivity");
			// 这里跳转的是自定义意图值
			intent.putExtra("handleAction", "favorite_click");
			startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {
			alrinorToast.show("此商品已收藏");
		}
	}

	private void dialogChoiceSize() {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.detail_size_dialog, null);
		dialog.setContentView(view);

		TextView nameTitle = (TextView) view.findViewById(R.id.textTitle);
		nameTitle.setText("选择尺码");

		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		listChoice = (ListView) view.findViewById(R.id.listSize);
		LinearLayout linCanclRoot = (LinearLayout) view
				.findViewById(R.id.linCanclRoot);
		LinearLayout linDialogRoot = (LinearLayout) view
				.findViewById(R.id.linDialogRoot);
		linDialogRoot.getLayoutParams();
		linCanclRoot.setVisibility(View.GONE);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void addShopcartToRemote(String skuStr) {
		yLog.d("mylog", "addShopCar clicked addShopcartToRemote");
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.shopping_addcart, skuStr.toString(),
				ShareFileUtils.getString("userId", ""), "1");
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "ProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						// The request leaves the progress dialog open, so it is closed here before
						// the UI updates.
						closeProgressDialog();
						ShopcarAddBean shopcarInfoBean = (ShopcarAddBean) params[0];
						int amount = shopcarInfoBean.amount;
						ShareFileUtils.setInt("shopcarnum", amount);
						String numText;
						// Counts above 99 do not fit the badge, so "..." is shown; the server
						// amount replaces the local count instead of adding to it.
						if (amount > 99) {
							numText = "...";
						} else {
							numText = String.valueOf(amount);
						}
						txt_shopcart_num.setText(numText);
						txt_shopcart_numPop.setText(numText);
						txt_shopcart_num.setVisibility(View.VISIBLE);
						txt_shopcart_numPop.setVisibility(View.VISIBLE);
						displayDialogGoonOrShopcart();
					}
				});
	}

	/**
	 * 加入购物车
	 */
	private void addShopCar() {
		// An empty size list is treated as sold out; it also guards the sizeList.get calls below.
		if (sizeList.size() == 0) {
			alrinorToast.show("售罄了");
		} else {
			// 加入购物车
			String imagePath = this.imagePath;
			String imageName = this.imageName;
			String size = sizeList.get(sizeNum).size;
			String sku = sizeList.get(sizeNum).sku;
			String colorName = choiceColorName;
			String buyCount = userBuyCountString;
			String connectedRef = ActionLogUtils.getConnectedREF();
			if (selectedProductColorName == null
					&& selectedProductSizeName == null) {
				if (showColorPopwindowType == 0) {
					// 初次进入
					showPopClolorPop = true;
					showColorAndSizeChoicePopupwindow();
				}
			} else if (selectedProductColorName == null
					&& selectedProductSizeName != null) {

				alrinorToast.show("请选择颜色");
				showPopClolorPop = true;
				showColorAndSizeChoicePopupwindow();
			} else if (selectedProductColorName != null
					&& selectedProductSizeName == null) {
				alrinorToast.show("请选择尺码");
				showPopClolorPop = true;
				showColorAndSizeChoicePopupwindow();
			} else {
				// Logged-in users add to the server cart; the pipe-separated string is
				// sku|count|ref|vcode| and its field order matters to the request.
				if (ShareFileUtils.getString("userId", "").length() > 0) {
					StringBuffer skuStr = new StringBuffer("");
					skuStr.append(sku).append("|").append(buyCount).append("|")
							.append(connectedRef).append("|").append(vcode)
							.append("|");
					addShopcartToRemote(skuStr.toString());
				} else {
					// Items entered from FCodeActivity cannot be stored in the local cart, so
					// login is forced and the add is resumed through handleAction.
					if (fromPage != null
							&& fromPage.equals("FCodeActivity")) {
						// 此标识由认领状态进入
						// 不能使用本地数据库保存购物车信息 走登陆逻辑
						Intent intent = new Intent();
						// 这里跳转的是目标页面名称
						intent.putExtra("targetPage", "ProductDetailActivity");
						// 这里跳转的是自定义意图值
						intent.putExtra("handleAction", "addshopcar_click");
						startActivity(intent, "LoginActivity", true);
					} else {
						DbAdapter dbAdapter = DbAdapter.getInstance(this);
						// 判断商品数量
						int skuNum = (int) dbAdapter.getAllSkuNum();
						LogAlrinorUtil.e("skuNum==" + skuNum);
						// The local cart accepts at most 99 distinct SKUs; reaching the limit
						// returns without saving or updating the badge.
						if (skuNum >= 99) {
							alrinorToast.show("最多99种商品");
							return;
						} else {
							dbAdapter.saveDataToTable("table_shopcar",
									productId, buyProductName, imagePath,
									imageName, productPrice, size, sku,
									colorName, buyCount, connectedRef,
									productDetailBean.belonged_type,
									productDetailBean.store_id,
									productDetailBean.store_name);
						}
						// buyCount comes from userBuyCountString and must parse as an integer,
						// otherwise this throws after the row was already saved.
						int buyCountInt = Integer.parseInt(buyCount);
						// The badge count is the stored count plus this quantity and is read back
						// from storage, so the field and storage stay equal: 98 + 3 = 101, shown
						// as "...".
						ShareFileUtils.setInt("shopcarnum", shopcartNum
								+ buyCountInt);
						shopcartNum = ShareFileUtils.getInt("shopcarnum", 0);
						String numText;
						if (shopcartNum > 99) {
							numText = "...";
						} else {
							numText = String.valueOf(shopcartNum);
						}
						txt_shopcart_num.setText(numText);
						txt_shopcart_num.setVisibility(View.VISIBLE);
						txt_shopcart_numPop.setText(numText);
						txt_shopcart_numPop.setVisibility(View.VISIBLE);
						displayDialogGoonOrShopcart();
					}
				}
				// This flag is set on every branch where both colour and size are chosen,
				// including the login redirect, where nothing has been added yet.
				Constant.isRefreshShopCar = true;
			}
		}
	}

	private void displayDialogGoonOrShopcart() {
		// window must already exist; when the popup is showing, the message goes on the popup,
		// because a plain toast would appear behind it.
		if (window.isShowing()) {
			// 在有popwindow时，用popwindow上的提示
			showPopToast("已加入购物车");
		} else {
			alrinorToast.show("已加入购物车");
		}
	}

	/** 促销赠品加入购物车 */
	private void addZengShopCar() {
		String imagePath = this.productDetailBean.imagePath;
		String imageName = this.productDetailBean.imageName;
		// 这里的颜色尺码获取方式为用户选中的
		String size = sizeList.get(sizeNum).size;
		String sku = sizeList.get(sizeNum).sku;
		String colorName = choiceColorName;
		String buyCount = userBuyCountString;
		String connectedRef = ActionLogUtils.getConnectedREF();
		yLog.d("mylog", "connectedRef is: " + connectedRef);

		if (ShareFileUtils.getString("userId", "").length() > 0) {
			StringBuffer skuStr = new StringBuffer("");
			// Gift items send a longer record, sku|count|ref|3|promotionid|promotionindex|, where
			// the fixed "3" marks the promotional type.
			skuStr.append(sku).append("|").append(buyCount).append("|")
					.append(connectedRef).append("|").append("3").append("|")
					.append(promotionid).append("|").append(promotionindex)
					.append("|");
			addShopcartToRemote(skuStr.toString());
		} else {
			DbAdapter dbAdapter = DbAdapter.getInstance(this);
			// Gift rows always store belonged_type "3" and "1" together with the promotion IDs,
			// not the product's own store fields.
			dbAdapter.saveDataToTable("table_shopcar", productId,
					buyProductName, imagePath, imageName, productPrice, size,
					sku, colorName, buyCount, connectedRef, "3", "1",
					promotionid, promotionindex);
			int buyCountInt = Integer.parseInt(buyCount);
			ShareFileUtils.setInt("shopcarnum", shopcartNum + buyCountInt);
			shopcartNum = ShareFileUtils.getInt("shopcarnum", 0);
			String numText;
			if (shopcartNum > 99) {
				numText = "...";
			} else {
				numText = String.valueOf(shopcartNum);
			}
			txt_shopcart_num.setText(numText);
			txt_shopcart_num.setVisibility(View.VISIBLE);
			txt_shopcart_numPop.setText(numText);
			txt_shopcart_numPop.setVisibility(View.VISIBLE);
		}
		Constant.isRefreshShopCar = true;
		alrinorToast.show("加入购物车成功");
		// The result code tells the promotion page that a gift was added; the page then closes
		// whether the add was local or remote.
		PromotionDataBirdge.resultCode = 1;
		backPage();
	}

	/** 判断是否可以购买 */
	private void setIsCanBuy() {
		// A colour still set to the placeholder text, sizeNum of -1, storage "0" or sold out each
		// block buying; storage must be non-null.
		if (choiceColorName.equals("选择的颜色") || sizeNum == -1
				|| productDetailBean.storage.equals("0") || isSellOver) {
			isCanBuy = false;
		} else {
			isCanBuy = true;
		}
	}
}
