package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.util.LogUtils;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.DetailChoiceColorAdapter;
import com.alrinor.adapter.DetailChoiceSizeAdapter;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.dialog.PutNumberDialog;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.StringUtile;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Product detail screen; the color/size popup here collects color, size and quantity before adding
 * to cart, buying now, group-buy checkout or a second reservation.
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static String choiceColorName = "选择的颜色";
	/**
	 * 商品名前缀标记 1:预售 3:韩国购
	 */
	private String shoppingKorea = "0";

	/**
	 * 弹出窗体
	 */
	private PopupWindow window;
	/**
	 * 布局
	 */
	View popupView;

	private boolean isOverLoadData = false;

	private String selectedProductSizeName;
	private String selectedProductColorName;
	/** 商品id */
	private String productId;
	private int productType;

	private DetailChoiceColorAdapter detailChoiceColorAdapter;
	private DetailChoiceSizeAdapter detailChoiceSizeAdapter;

	private ProductDetailBean productDetailBean = new ProductDetailBean();
	// 定义popwindow
	private LinearLayout lyPopBody;
	private LinearLayout linFavoritePop;
	private RelativeLayout popupParentRl;
	private ImageView imgDissPop;
	private TextView tvProductPrice;
	private TextView tvProductName;
	private CustomListView colorLayout;
	private CustomListView sizeLayout;
	private LinearLayout lin_product_bottom;
	// 是否显示颜色尺码弹框
	private boolean showPopClolorPop;
	private ArrayList<ImageBean> imageList;

	private ImageView ivProductImage;

	private String productPrice;
	private String productName;

	private ArrayList<ColorBean> colorList;
	private ArrayList<SizeBean> sizeList;
	private int sizeNum = 0;

	private ImageView img_shoppingcart_buttonPop;
	private Button btnJustBuyPop;
	private Button btnAddCarPop;

	private RelativeLayout btnSubNum;
	private RelativeLayout btnAddNum;
	private EditText editBuyNum;
	private String userBuyCountString;
	private int userBuyCountInt;
	private int userBuyCountIntPopNum;

	private View viewBalack50pre;

	private RelativeLayout linHead;

	/** 弹框内的提示文字 */
	private TextView tvToastPop;
	
	private int buyType = 3;
	/** 当前的尺码号 */
	private int sizeSelectedPositon;
	/** 选择的颜色号 */
	private int colorSelectedPosition;

	/** 显示颜色弹出框类型 */
	private int showColorPopwindowType;

	private CustomDialog dialog;
	/**
	 * 弹出选择颜色尺码框
	 */
	private void showColorAndSizeChoicePopupwindow() {

		if (showPopClolorPop) {
			tvToastPop.setVisibility(View.GONE);
			
			ViewPropertyAnimator.animate(viewBalack50pre)
					.alpha(1).setDuration(500).start();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screanHeight = dm.heightPixels;
			int linHeadHeight = linHead.getHeight();
			// The popup covers the screen below the header, e.g. a 1920 px screen with a 144 px
			// header gives a 1776 px popup.
			int Height = screanHeight - linHeadHeight;
			window = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
					Height);
			window.setFocusable(true);
			// A background drawable is set so that the focusable popup can be dismissed by
			// touching outside it or by pressing back.
			ColorDrawable dw = new ColorDrawable(0);
			window.setBackgroundDrawable(dw);
			// Shows only when popupView has no parent; popupView is shared by every window created
			// here, so it cannot be shown in a second window while still attached.
			if (popupView.getParent() == null) {
				window.showAtLocation(lin_product_bottom, Gravity.BOTTOM, 0, 0);
			}
			ivProductImage.setOnClickListener(this);
			btnSubNum.setOnClickListener(this);
			btnAddNum.setOnClickListener(this);
			editBuyNum.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					final PutNumberDialog putNumberDialog = new PutNumberDialog();
					Timer timer = new Timer();
					// Throws NumberFormatException if the field is empty or not an integer.
					userBuyCountIntPopNum = Integer.parseInt(editBuyNum.getText()
							.toString());
					// Asks again for the soft keyboard 100 ms later, from the timer thread, in
					// case the dialog was not ready to take input during the call below.
					timer.schedule(new TimerTask(){
						@Override
						public void run() {
							InputMethodManager inputManager =
							        (InputMethodManager)putNumberDialog.editBuyNum.getContext().
							        getSystemService(Context.INPUT_METHOD_SERVICE);   
							    inputManager.showSoftInput(putNumberDialog.editBuyNum, 1);
						}
					}, 100);
					putNumberDialog.showDialog(editBuyNum.getText().toString(), ProductDetailActivity.this);
					InputMethodManager inputManager =
					        (InputMethodManager)putNumberDialog.editBuyNum.getContext().
					        getSystemService(Context.INPUT_METHOD_SERVICE);   
					    inputManager.showSoftInput(putNumberDialog.editBuyNum, 1);
					
					putNumberDialog.btnSubNum.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// The dialog's minus and plus buttons keep the count within 1 to 99.
							if (userBuyCountIntPopNum > 1) {
								userBuyCountIntPopNum--;
							}
							putNumberDialog.editBuyNum
									.setText(userBuyCountIntPopNum + "");
						}
					});
					putNumberDialog.btnAddNum.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							if (userBuyCountIntPopNum < 99) {
								userBuyCountIntPopNum++;
							}
							putNumberDialog.editBuyNum
									.setText(userBuyCountIntPopNum + "");
						}
					});
					// Copies the dialog's value back to the page only when it is not empty; with
					// an empty field, userBuyCountInt keeps its old value.
					putNumberDialog.tvsSure.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							String num = putNumberDialog.editBuyNum.getText().toString();
							if(!StringUtile.isNullOrEmpty(num)){
								editBuyNum.setText(num);
								userBuyCountInt = Integer.parseInt(num);
							}

							// At 99 or more the plus button gets the pressed image, and at 1 or
							// less the minus button does.
							if (userBuyCountInt >= 99) {
								btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down);
							} else {
								btnAddNum.setBackgroundResource(R.anim.add_num_button);
							}
							if (userBuyCountInt <= 1) {
								btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
							} else {
								btnSubNum.setBackgroundResource(R.anim.sub_num_button);
							}
							closeInputImm(putNumberDialog.editBuyNum);
							putNumberDialog.dialog.dismiss();
						}
					});
					
					putNumberDialog.editBuyNum.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1,
								int arg2, int arg3) {
						}
						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1,
								int arg2, int arg3) {
						}
						@Override
						public void afterTextChanged(Editable arg0) {
							// 得到文本框的内容 判断 修改btnAddNum《=》btnSubNum状态
							String editTextContent = putNumberDialog.editBuyNum.getText().toString();
							// Keeps the cursor at the end after every edit, including the edits
							// this watcher makes itself.
							putNumberDialog.editBuyNum.setSelection(editTextContent.length());
							
							// Values below 1 are reset to "1" and values above 99 to "99". setText
							// runs this watcher again with the new text, so the button states end
							// up matching the clamped value.
							if (!(editTextContent.equals("")) && 
									(Integer.parseInt(editTextContent) < 1)) {
								alrinorToast.show("购买数量不能小于1件");
								putNumberDialog.editBuyNum.setText("1");
								putNumberDialog.btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
							}
							if (!(editTextContent.equals("")) && 
									(Integer.parseInt(editTextContent) > 99)) {
								putNumberDialog.editBuyNum.setText("99");
								userBuyCountIntPopNum = 99;
								alrinorToast.show("最多99件");
							}
							// The count is read again here, so after a reset the outer setText
							// call has already set userBuyCountIntPopNum and the buttons.
							if (!StringUtile.isNullOrEmpty(editTextContent)) {
								userBuyCountIntPopNum = Integer.parseInt(editTextContent);
								if (userBuyCountIntPopNum >= 99) {
									btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down);
									putNumberDialog.btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down);
								} else {
									btnAddNum.setBackgroundResource(R.anim.add_num_button);
									putNumberDialog.btnAddNum.setBackgroundResource(R.anim.add_num_button);
								}
								if (userBuyCountIntPopNum <= 1) {
									btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
									putNumberDialog.btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
								} else {
									btnSubNum.setBackgroundResource(R.anim.sub_num_button);
									putNumberDialog.btnSubNum.setBackgroundResource(R.anim.sub_num_button);
								}
							}
						}
					});
				}
			});
			editBuyNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 得到文本框的内容 判断
					// 修改btnAddNum《=》btnSubNum
					// 状态
					String editTextContent = editBuyNum.getText()
							.toString();
					editBuyNum.setSelection(editTextContent.length());
					// userBuyCountInt is not read from the text here; the button states below use
					// whatever value it last had, and only the clamp to 99 sets it.
					userBuyCountString = editTextContent;
					if (!(editTextContent.equals(""))
							&& (Integer.parseInt(editTextContent) < 1)) {
						alrinorToast.show("购买数量不能小于1件");
						editBuyNum.setText("1");
					}
					if (!(editTextContent.equals(""))
							&& (Integer.parseInt(editTextContent) > 99)) {
						editBuyNum.setText("99");
						userBuyCountInt = 99;
						alrinorToast.show("最多99件");
					}
					// Exact comparisons: the buttons change state only when the stored count is
					// exactly 99 or 1.
					if (userBuyCountInt == 99) {
						btnAddNum
								.setBackgroundResource(R.drawable.shoppingcart_right_down);
					} else {
						btnAddNum
								.setBackgroundResource(R.anim.add_num_button);
					}
					if (userBuyCountInt == 1) {
						btnSubNum
								.setBackgroundResource(R.drawable.shoppingcart_left_down);
					} else {
						btnSubNum
								.setBackgroundResource(R.anim.sub_num_button);
					}
				}
			});

			btnAddCarPop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LogUtils.e("productType=="+productType);
					// Checks run in order: sold out (empty size list), then a missing color, then
					// a missing size.
					if(sizeList.size() == 0){
						showPopToast("售罄了");
					}else if(selectedProductColorName == null){
						showPopToast("请选择颜色");
					}else if(selectedProductSizeName == null){
						showPopToast("请选择尺码");
					}else{
						// showColorPopwindowType is set to 1 before the action for this
						// productType is chosen.
						showColorPopwindowType = 1;
						// 1 adds to cart, 2 adds a gift item, 3 goes to group-buy checkout, 4
						// makes a second reservation; any other productType does nothing.
						switch (productType) {
						case 1:
							MobclickAgent.onEvent(ProductDetailActivity.this, "Click_DetailPage_SendToShopCar");
							//添加购物车
							ActionLogUtils.changeRate(R.string.productdetailpage,
									R.string.productdetailpage_addbuycard);
							buyType = 1;
							processAddCarClick(1);
							break;
						case 2:
							// 添加赠品
							ActionLogUtils.changeRate(R.string.productdetailpage,
									R.string.productdetailpage_addbuycard);
							processZengAddCarClick();
							break;

						case 3:
							// 团购结算
							goAccountsCenterGroupBuy();
							break;
						case 4:
							// 二次预约
							setSecondOrderData();
							break;
						}
					}
				}
			});

			img_shoppingcart_buttonPop
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intentshopcar = new Intent();
							// Opens ShopcarActivity when SHOPCAR_SWITCH is "0" and
							// NewShopcarActivity otherwise, both with ref "12", then closes this
							// screen.
							if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
								intentshopcar.putExtra(
										"ref", "12");
								startActivity(intentshopcar,
										"ShopcarActivity", false);
								finish();
							} else {
								intentshopcar.putExtra(
										"ref", "12");
								startActivity(
										intentshopcar,
										"NewShopcarActivity",
										false);
								finish();
							}
						}
					});
			// 弹出收藏
			linFavoritePop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Favorite does nothing until loading has finished and only runs when at least
					// one image exists.
					if (isOverLoadData) {
						if (productDetailBean == null
								|| imageList.size() == 0) {
						} else {
							processUserFavorite();
							MobclickAgent.onEvent(ProductDetailActivity.this,
								"Click_DetailPage_Favorite");
						}
					}
				}
			});
			// 取消
			popupParentRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					window.dismiss();
				}
			});
			// Takes clicks on the popup body so they do not reach popupParentRl, which closes the
			// window.
			lyPopBody.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					return;
				}
			});
			imgDissPop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					window.dismiss();
				}
			});
			btnJustBuyPop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ProductDetailActivity.this,
							"Click_DetailPage_BuyNow");
					// Clears the show flag, so later calls to this method do nothing until the
					// flag is set again.
					showPopClolorPop = false;
					buyType = 2;
					// Buy now checks only the color; unlike add to cart, it does not require a
					// size.
					if(selectedProductColorName == null){
						showPopToast("请选择颜色");
					}else{
						processAddCarClick(2);
					}
						
				}
			});

			window.setOnDismissListener(new poponDismissListener());

			// 颜色
			detailChoiceColorAdapter = new DetailChoiceColorAdapter(
					ProductDetailActivity.this, colorList,colorSelectedPosition);
			colorLayout.setDividerHeight(10);
			colorLayout.setDividerWidth(10);
			colorLayout.setAdapter(detailChoiceColorAdapter);
			colorLayout.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					colorSelectedPosition = position;
					detailChoiceColorAdapter.setColorPositon(colorSelectedPosition);
					detailChoiceColorAdapter.notifyDataSetChanged();
					// Choosing a different color clears the size and loads data for that color's
					// productId; choosing the same color again does not reload.
					if(!colorList.get(colorSelectedPosition).colorName.equals(selectedProductColorName)){
						selectedProductColorName = colorList.get(colorSelectedPosition).colorName;
						selectedProductSizeName = null;
						//设置请求参数
						productId = productDetailBean.colorList.get(colorSelectedPosition).productId;
						choiceColorName = productDetailBean.colorList.get(colorSelectedPosition).colorName;
						getProductDetailColorData(
								productId);
					}
				}
			});
			// 尺码
			detailChoiceSizeAdapter = new DetailChoiceSizeAdapter(
					ProductDetailActivity.this, sizeList,sizeSelectedPositon);
			sizeLayout.setDividerHeight(10);
			sizeLayout.setDividerWidth(10);
			sizeLayout.setAdapter(detailChoiceSizeAdapter);
			sizeLayout.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sizeSelectedPositon = position;
					// sizeNum follows the selected size position.
					sizeNum = position;
					selectedProductSizeName= sizeList.get(position).size;
					detailChoiceSizeAdapter.setSizePositon(sizeSelectedPositon);
					detailChoiceSizeAdapter.notifyDataSetChanged();
				}
			});

			// "1" puts a presale tag before the name and "3" a Korea-purchase tag, both shown in
			// red HTML; any other value shows the name as plain text.
			if (shoppingKorea.equals("1")) {
				tvProductName.setText(Html
						.fromHtml("<font color='#b81c22'>【预售】</font>"
								+ productName));
			} else if (shoppingKorea.equals("3")) {
				tvProductName.setText(Html
						.fromHtml("<font color='#b81c22'>【韩国购】</font>"
								+ productName));
			}else{
				tvProductName.setText(productName);
			}
			tvProductPrice.setText(this.getString(R.string.rmb) + productPrice);
		}
	}
	

	/**
	 * 选择不同颜色，取第一张图
	 * @param productId
	 */
	private void setPopupWindowProductSmallImage(String productId) {
		// When more than one color has the same productId, the last match sets choiceColorName;
		// when none matches, the old value stays.
		int length = productDetailBean.colorList.size();
		for (int i = 0; i < length; i++) {
			String colorListProductId = productDetailBean.colorList.get(i).productId;
			if (productId.equals(colorListProductId)) {
				String colorName = productDetailBean.colorList.get(i).colorName;
				choiceColorName = colorName;
			}
		}
		// Both branches show the first image of the product, so imageList must not be empty.
		if (-1 == colorSelectedPosition) {
			ImageLoader.getInstance().displayImage(
					productDetailBean.imageList.get(0).imagePath
							+ productDetailBean.imageList.get(0).imageName,
							ivProductImage, ImageLoaderOptions.list_options_scale);
		} else {
			ImageLoader.getInstance().displayImage(
					productDetailBean.imageList.get(0).imagePath
							+ productDetailBean.imageList.get(0).imageName,
							ivProductImage, ImageLoaderOptions.list_options_scale);

		}
	}
}
