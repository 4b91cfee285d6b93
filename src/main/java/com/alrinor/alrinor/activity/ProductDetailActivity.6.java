package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.DetailChoiceColorAdapter;
import com.alrinor.adapter.DetailChoiceSizeAdapter;
import com.alrinor.adapter.DetailPagerAdapter;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.BeastViewPager;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import java.util.ArrayList;

/**
 * Product detail screen: shows the price, images, colors and sizes of a
 * product and routes taps on the buttons and tabs.
 */
public class ProductDetailActivity extends BaseActivity implements
         View.OnClickListener{
	
	/**
	 * 海外购标志
	 */
	private String shoppingKorea = "0";
	private boolean showPopClolorPop;
	// 相片左右滑动的适配器
	private DetailPagerAdapter detailGalleryAdapter;
	private yLogicProcess logicProcess;
	private BeastViewPager pagerProductImage;
	private DetailChoiceSizeAdapter detailChoiceSizeAdapter;
	private DetailChoiceColorAdapter detailChoiceColorAdapter;
	private boolean isOverLoadData = false;
	private Button btnAddCar, btnAddCarPop;
	private ImageView img_points;
	private ArrayList<SizeBean> sizeList;
	private TextView txtPriceTitle;// 标题的字段

	private EditText editBuyNum;
	private TextView textCurrentPrice;
	private int buyType = 3;
	//商品类型 1，普通 2，赠品 3，团购商品 4，秒杀商品
	private int productType;
	public String imageName, imagePath;
	
	// 用户点击提交商品按钮时，真实要购买数量
	private int userBuyCountInt;
	private ImageView ivProductImage;
	private String productId;
	
	private int currTabNum;
	private LinearLayout linNoDataTry, linNoDataTryComments;

	private ArrayList<ImageBean> imageList;
	private TextView txtTeHuiPrice;
	private String productName;
	private String productPrice;
	private String buyProductName;
	private TextView tvProductName;
	private TextView txt_productname, txt_productname_active;
	private boolean isGroupColorRequest;
	private String fromStoreId;
	
	//商品详情响应封装对象
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private CommentListBean commentListBean;
	private QuestionListBean questionListBean;
	//商品详情的尺码对象
	private int sizeNum = 0;
	private int sizeSelectedPositon;
	
	private int showColorPopwindowType = 0;

	/**
	 * Shows the price block for the current product type. The productId parameter is never read;
	 * only productDetailBean is used.
	 */
	private void setPrice(String productId) {

		productPrice = productDetailBean.price;
		SpannableString spannable = null;
		// Type 3 (group buy) and type 4 (flash sale) show the special price as the current price
		// and strike through the regular price. Every other type shows the regular price in the
		// title and strikes through marketPrice.
		if (productType == 3) {
			txtPriceTitle.setText("\u539f\u4ef7\uff1a");
			textCurrentPrice.setText(getString(R.string.rmb) + productDetailBean.tuanPrice);
			spannable = new SpannableString(getString(R.string.rmb) + productDetailBean.price);
		} else if (productType == 4) {
			txtPriceTitle.setText("\u539f\u4ef7\uff1a");
			textCurrentPrice.setText(getString(R.string.rmb) + productDetailBean.killPrice);
			spannable = new SpannableString(getString(R.string.rmb) + productDetailBean.price);
		} else {
			txtPriceTitle.setText(getString(R.string.rmb) + productDetailBean.price);
			spannable = new SpannableString(getString(R.string.rmb) + productDetailBean.marketPrice);
		}
		// Every branch above assigns spannable, so it is never null here. The strikethrough covers
		// the whole text, currency sign included.
		spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// price must be non-null or this throws. The extra struck price is only made visible here,
		// never hidden, so a GONE state must come from elsewhere.
		if (!productDetailBean.price
				.equals(productDetailBean.virtual_price)) {
			SpannableString spannable1 = new SpannableString(
					getString(R.string.rmb) + productDetailBean.virtual_price);
			spannable1.setSpan(new StrikethroughSpan(), 0, spannable1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtTeHuiPrice.setText(spannable1);
			/**
			 * 特惠价格
			 */
			txtTeHuiPrice.setVisibility(View.VISIBLE);
		}
	}

	// 相片左右滑动的适配器
	private void setGalleyData(ProductDetailBean productDetailBean) {
		// 设置第一张图片
		logicProcess.setImageView(ProductDetailActivity.this, ivProductImage,
				productDetailBean.imageList.get(0).imagePath
						+ productDetailBean.imageList.get(0).imageName,
				R.drawable.default_70x70, "70x70");

		// update gallery adapter
		detailGalleryAdapter = new DetailPagerAdapter(
				ProductDetailActivity.this, productDetailBean.imageList,
				productDetailBean.belonged_type);
		pagerProductImage.setAdapter(detailGalleryAdapter);

		imageList = productDetailBean.imageList;
		
		// 绘制小圆点
		Bitmap bitmap = yUtils.drawPoint(imageList.size(), 0,
				ProductDetailActivity.this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		img_points.setImageBitmap(bitmap);

	}
	
	//颜色改变后刷新页面数据
	
	private void setProductDetailColorData(
			ProductDetailColorBean productDetailColorBean) {

		LogAlrinorUtil.e("shoppingKorea=" + shoppingKorea);
		
		// update gallery adapter
		detailGalleryAdapter = new DetailPagerAdapter(
				ProductDetailActivity.this, productDetailColorBean.imageList,
				productDetailColorBean.belonged_type);
		pagerProductImage.setAdapter(detailGalleryAdapter);
		
		imageList = productDetailColorBean.imageList;

		// 设置第一张图片
		logicProcess.setImageView(ProductDetailActivity.this, ivProductImage,
				productDetailColorBean.imageList.get(0).imagePath
						+ productDetailColorBean.imageList.get(0).imageName,
				R.drawable.default_70x70, "70x70");

		// 添加 SizeBean 供询问判读
		sizeList = productDetailColorBean.sizeList;
		Log.e("sizeList", sizeList.size() + "");
		Log.e("productDetailColorBean.sizes",
				productDetailColorBean.sizes + "");
		// With no sizes the cart buttons get the unavailable background. Nothing here restores the
		// normal background when a later color has sizes.
		if (sizeList.size() == 0) {
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		// 在选择其他颜色之后让所有尺码都未选
		sizeSelectedPositon = -1;
		detailChoiceSizeAdapter.setSizePositon(sizeSelectedPositon);
		detailChoiceSizeAdapter.setSizeListData(sizeList);
		detailChoiceSizeAdapter.notifyDataSetChanged();
		
		buyProductName = productDetailColorBean.productName;
		productName = productDetailColorBean.productName;
		productPrice = productDetailColorBean.price;
		
		// shoppingKorea selects the name prefix: "1" and "3" add a red bracketed tag and "0" adds
		// none. Any other value leaves the name views unchanged. A tab in the product name splits
		// it into the main name and the activity line, for example "Shirt\tSale" gives "Shirt" and
		// "Sale". tvProductName always gets the full name, tab included.
		if(shoppingKorea.equals("1")){
			if(productDetailColorBean.productName.indexOf("\t")!=-1){
				int position = productDetailColorBean.productName.indexOf("\t");
				String name1 = productDetailColorBean.productName.substring(0, position);
				String name2 = productDetailColorBean.productName.substring(position+1);
				// name1 is inserted into HTML unescaped, so markup characters in the product name
				// are interpreted by Html.fromHtml.
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ name1));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ productDetailColorBean.productName));
				txt_productname_active.setText(name2);
			}else{
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ productDetailColorBean.productName));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ productDetailColorBean.productName));
			}
			LogAlrinorUtil.e("productName="+productDetailColorBean.productName);
		}
		
		if(shoppingKorea.equals("3")){
			if(productDetailColorBean.productName.indexOf("\t")!=-1){
				int position = productDetailColorBean.productName.indexOf("\t");
				String name1 = productDetailColorBean.productName.substring(0, position);
				String name2 = productDetailColorBean.productName.substring(position+1);
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ name1));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ productDetailColorBean.productName));
				txt_productname_active.setText(name2);
			}else{
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ productDetailColorBean.productName));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ productDetailColorBean.productName));
			}
			LogAlrinorUtil.e("productName="+productDetailColorBean.productName);
		}
		
		if(shoppingKorea.equals("0")){
			if(productDetailColorBean.productName.indexOf("\t")!=-1){
				int position = productDetailColorBean.productName.indexOf("\t");
				String name1 = productDetailColorBean.productName.substring(0, position);
				String name2 = productDetailColorBean.productName.substring(position+1);
				txt_productname
				.setText(name1);
				tvProductName
				.setText(productDetailColorBean.productName);
				txt_productname_active.setText(name2);
				
			}else{
				txt_productname
				.setText(productDetailColorBean.productName);
				tvProductName
				.setText(productDetailColorBean.productName);
			}
		}
		
		// A non-empty promotion_text from the initially loaded product overrides the activity line
		// taken from the name's tab suffix.
		if (!StringUtile.isNullOrEmpty(productDetailBean.promotion_text)) {
			txt_productname_active.setText(productDetailBean.promotion_text);
		}

		imageName = productDetailColorBean.imageName;
		imagePath = productDetailColorBean.imagePath;
		SpannableString ss;
		// belonged_type "2" uses a different label for the struck price. Note that ss is built but
		// never set on any view here.
		if (productDetailColorBean.belonged_type.equals("2")) {

			ss = new SpannableString("\u539f\u4ef7:"+getString(R.string.rmb)
					+ productDetailColorBean.marketPrice);
		} else {
			ss = new SpannableString("\u5e02\u573a\u4ef7:"
					+ getString(R.string.rmb) + productDetailColorBean.marketPrice);
		}

		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		txtPriceTitle.setText(getString(R.string.rmb)
				+ productDetailColorBean.price);

		Log.e("if equals", (productDetailBean.price + "@" + productDetailBean.virtual_price));
		// The comparison uses the color's prices, but the text shown is virtual_price from the
		// initially loaded product, so the two can differ.
		if (!productDetailColorBean.price
				.equals(productDetailColorBean.virtual_price)) {
			SpannableString spannable1 = new SpannableString(
					getString(R.string.rmb)
							+ productDetailBean.virtual_price);
			spannable1.setSpan(new StrikethroughSpan(), 0, spannable1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtTeHuiPrice.setText(spannable1);
			txtTeHuiPrice.setVisibility(View.VISIBLE);
		} else {
			txtTeHuiPrice.setVisibility(View.GONE);
		}
		setBrand();

		// Resets the size counter whenever the color changes.
		sizeNum = 0;

		// 绘制小圆点
		Bitmap bitmap = yUtils.drawPoint(imageList.size(), 0,
				ProductDetailActivity.this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		img_points.setImageBitmap(bitmap);

		// 优惠数据
		setDiscount(productDetailColorBean.discountsList);
	}

	/**
	 * Color change for group-buy products. It also replaces productId, so later requests use the
	 * selected color's product.
	 */
	private void setTuanProductDetailColorData(
			ProductDetailColorBean productDetailColorBean) {

		// Marks that the current data came from a group color request.
		isGroupColorRequest = true;
		productId = productDetailColorBean.productId;
		this.buyProductName = productDetailColorBean.productName;
		// update gallery adapter
		detailGalleryAdapter = new DetailPagerAdapter(
				ProductDetailActivity.this, productDetailColorBean.imageList,
				productDetailColorBean.belonged_type);
		pagerProductImage.setAdapter(detailGalleryAdapter);

		imageList = productDetailColorBean.imageList;
		
		textCurrentPrice.setText(getString(R.string.rmb)
				+ productDetailColorBean.price);

		// 绘制小圆点
		Bitmap bitmap = yUtils.drawPoint(imageList.size(), 0,
				ProductDetailActivity.this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		img_points.setImageBitmap(bitmap);
		
		// 得到当前商品的尺码list
		sizeList = productDetailColorBean.sizeList;
		// 没有尺码时购物车按钮换成不可选的背景
		if (sizeList.size() == 0) {
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		// 获取购买数量限制
		setBuyCounts();
		// 检查是否还有库存
		handleNoStorage();
		// 设置商品名称
		setTitle(productDetailColorBean.productName);

		// Keeps productDetailBean's size list in step with the selected color for later reads of
		// that bean.
		productDetailBean.sizeList = productDetailColorBean.sizeList;
		if (sizeList.size() == 0) {
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		setProductSize(productDetailColorBean.sizeList);
	}

	@Override
	public void refresh(Object... param) {
		if (detailGalleryAdapter != null) {
			detailGalleryAdapter.notifyDataSetChanged();
		}
		if (detailChoiceColorAdapter != null) {
			detailChoiceColorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		// Share and favorite need loaded data and at least one image. imageList must be non-null
		// here when isOverLoadData is true, or size() throws.
		if (viewId == R.id.relShare) {
			if (isOverLoadData && productDetailBean != null
					&& imageList.size() != 0) {
				processForClickShare();
			}
		} else if (viewId == R.id.textCommentCommit) {
			goDetailCommentOrQuestion("DetailCommentActivity");
		} else if (viewId == R.id.btnTryComments) {
			linNoDataTryComments.setVisibility(View.GONE);
			setProductComments();
		} else if (viewId == R.id.btnQuestionsCommit) {
			goDetailCommentOrQuestion("DetailQuestionActivity");
		} else if (viewId == R.id.btnTryQuestion) {
			showProgressDialogAndClick();
			linNoDataTry.setVisibility(View.GONE);
			setProductQuestions();
		} else if (viewId == R.id.btnMyQuestion) {
			Intent intent = new Intent();
			String style_id = productDetailBean.styleId;
			String productName = productDetailBean.productName;
			intent.putExtra("style_id", style_id);
			intent.putExtra("title", productName);
			intent.putExtra("dimensionType",
					AlrinorAnswerActivity.DIMENSION_TYPE_PRODUCT_QUESTION);
			// 判断登录
			String userId = ShareFileUtils.getString("userId", "");
			// An empty stored userId means not logged in. The target page is passed along so login
			// can continue to the question page.
			if (userId.length() == 0) {
				alrinorToast.show("\u767b\u5f55\u540e\u624d\u53ef\u4ee5\u53d1\u63d0\u95ee\u4fe1\u606f\u54e6\uff0c\u8bf7\u60a8\u5148\u767b\u5f55");
				intent.putExtra("targetPage", "AlrinorAnswerActivity");
				startActivity(intent, "LoginActivity", true);
			} else {
				startActivity(intent,"AlrinorAnswerActivity",true);
			}
		} else if (viewId == R.id.rel_shop) {
			// If this screen was opened from the same store, finishing returns to that store
			// instead of stacking another copy.
			if (fromStoreId != null
					&& fromStoreId.equals(productDetailBean.store_id)) {
				finish();
			} else {
				ActionLogUtils.processRef(
						"AnDetailtoStore_" + productDetailBean.store_name,
						"ProductDetailActivity");

				Intent intentShop = new Intent();
				intentShop.putExtra("store_id", productDetailBean.store_id);
				intentShop.putExtra("store_name", productDetailBean.store_name);
				intentShop.putExtra("store_logo", productDetailBean.store_logo);
				
				intentShop.putExtra("filterquery", "storeid:"+productDetailBean.store_id);
				
				startActivity(intentShop, "StoreListActivity", false);
			}

		}else if (viewId == R.id.btnSubNum) {
			// parseInt throws NumberFormatException on empty or non-numeric input in the quantity
			// box. The count is kept between 1 and 99 by the two buttons only; typed values
			// outside that range are not clamped here.
			userBuyCountInt = Integer
					.parseInt(editBuyNum.getText().toString().trim());
			if (userBuyCountInt > 1) {
				userBuyCountInt--;
			}
			editBuyNum.setText(userBuyCountInt + "");
		} else if (viewId == R.id.btnAddNum) {
			userBuyCountInt = Integer
					.parseInt(editBuyNum.getText().toString().trim());
			if (userBuyCountInt < 99) {
				userBuyCountInt++;
			}
			editBuyNum.setText(userBuyCountInt + "");
		} else if (viewId == R.id.ivProductImage) {
			// 图片放大(换页面了)
			Intent intentimg = new Intent(ProductDetailActivity.this,
					ImageScaleActivity.class);
			intentimg.putExtra("imageList", productDetailBean.imageList);
			startActivity(intentimg);
		} else if (viewId == R.id.tab0) {
			// Each tab only reacts when it is not already current, so repeat taps do nothing.
			if (currTabNum != 0) {
				setClickedTabColor(0);
				changeTab(0);
			}
		} else if (viewId == R.id.tab1) {
			if (1 != currTabNum) {
				setClickedTabColor(1);
				changeTab(1);
			}
		} else if (viewId == R.id.tab2) {
			if (2 != currTabNum) {
				setClickedTabColor(2);
				changeTab(2);
			}
		} else if (viewId == R.id.tab3) {
			if (3 != currTabNum) {
				setClickedTabColor(3);
				changeTab(3);
			}
		} else if (viewId == R.id.tab4) {
			if (4 != currTabNum) {
				setClickedTabColor(4);
				changeTab(4);
			}
		} else if (viewId == R.id.tab5) {
			if (5 != currTabNum) {
				setClickedTabColor(5);
				changeTab(5);
			}
		} else if (viewId == R.id.tab6) {
			if (6 != currTabNum) {
				setClickedTabColor(6);
				changeTab(6);
				// Comments and questions reuse the cached bean if one exists and fetch only on the
				// first visit.
				if (commentListBean != null) {
					initCommentList();
				} else {
					setProductComments();
				}
			}
		} else if (viewId == R.id.tab7) {
			if (7 != currTabNum) {
				setClickedTabColor(7);
				changeTab(7);
				if (questionListBean != null) {
					initQuesList();
				} else {
					setProductQuestions();
				}
			}
		} else if (viewId == R.id.linFavorite) {
			if (isOverLoadData && productDetailBean != null
					&& imageList.size() != 0) {
				processUserFavorite();
				MobclickAgent.onEvent(this, "Click_DetailPage_Favorite");
			}
		} else if (viewId == R.id.img_shoppingcart_button) {
			// 跳转购物车
			Intent intentshopcar = new Intent();
			// SHOPCAR_SWITCH "0" opens the old cart and anything else the new one. Both finish
			// this screen.
			if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {//老的购物车
				intentshopcar.putExtra("ref", "12");
				startActivity(intentshopcar, "ShopcarActivity", false);
				finish();
			}else{																//新的购物车
				intentshopcar.putExtra("ref", "12");
				startActivity(intentshopcar, "NewShopcarActivity", false);
				finish();
			}
		} else if (viewId == R.id.btnAddCar) {

			// A value of 0 marks the popup as opened from the add-to-cart button.
			showColorPopwindowType = 0;

			// buyType is set to 1 only for normal products. For types 2 to 4 it keeps its previous
			// value, which is 3 initially.
			switch (productType) {
			case 1:
				MobclickAgent.onEvent(this, "Click_DetailPage_SendToShopCar");
				ActionLogUtils.changeRate(R.string.productdetailpage,
						R.string.productdetailpage_addbuycard);
				buyType = 1;
				processAddCarClick(1);
				break;
			case 2:
				MobclickAgent.onEvent(this, "Click_DetailPage_SendToShopCar");
				ActionLogUtils.changeRate(R.string.productdetailpage,
						R.string.productdetailpage_addbuycard);
				processZengAddCarClick();
				break;
			case 3:
				goAccountsCenterGroupBuy();
				break;
			case 4:
				setSecondOrderData();
				break;

			default:
				break;
			}
		} else if (viewId == R.id.btnJustBuy) {
			MobclickAgent.onEvent(this, "Click_DetailPage_BuyNow");
			showPopClolorPop = true;
			buyType = 2;
			processAddCarClick(buyType);
		} else if (viewId == R.id.llColorAndSizeChoose) {
			showPopClolorPop = true;
			showColorAndSizeChoicePopupwindow();
		} 
   }

}
