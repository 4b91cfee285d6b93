package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrinor.activity.R;
import com.alrinor.adapter.NineGridRecommendBrowseAdapter;
import com.alrinor.bean.PrecontractBean;
import com.alrinor.bean.PrivateDesignPMBpopBean;
import com.alrinor.bean.PrivateDesinProductDetailMeterialBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.SendCriteoBean;
import com.alrinor.custom.MyScrollView;
import com.alrinor.handler.ProductDetailHandler;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.DensityUtils;
import com.alrinor.utils.GetAndroidVersionUtil;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.MyRunnable;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ScrollViewContainerNew;
import com.alrinor.utils.SendCriteoUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	private MyScrollView scrollRoot;
	private LinearLayout linProductDetailInfo, linTabs;
	private TextView tvMianshui;
	private LinearLayout lyKoreaShopping, lyKoreaShoppingExplain, lyPrivatePMB, linNoDataTry,
			lyChongzhi,linNoDataTryComments;
	private RelativeLayout relBottomPrivate;
	private LinearLayout lin_product_bottom;
	private ProductRecommendBean productRecommendBean;
	private String shoppingKorea = "0";
	private String productId;
	private LinearLayout chooseColorAndSize;
	private TextView choiceColorAndSize,txtRecommendTitle;// 已选:颜色/尺码/数量
	private View viewBalack50pre;
	private String clothingid ;
	private boolean pmbDataOver;
	private PrivateDesignPMBpopBean privateDesignPMBpopBean;
	private String ref;

	Handler myHandler;
	final Handler handler;

	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		// Tab 1 only shows the no-data text and leaves the progress dialog alone; tab 6 (comments)
		// and every other tab close the dialog and show their own retry layout.
		if (currTabNum == 1) {
			textNoData.setVisibility(View.VISIBLE);
		} else if(currTabNum == 6){
			closeProgressDialog();
			linNoDataTryComments.setVisibility(View.VISIBLE);
		}else {
			closeProgressDialog();
			linNoDataTry.setVisibility(View.VISIBLE);
		}
		// Runs after the tab-specific views are updated, so the base handling sees the retry
		// layout already visible.
		super.requestExceptionProcessBiz(exMsg, exType, requestBean, dataCallback);
	}
	
	private void getProductRecommendData() {
		showProgressDialog();
		String recommend_count = ShareFileUtils
				.getString("product_recommend_count", "2");
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.product_recommendlist, "2", productId,
				"10", recommend_count);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.isProcessException = false;
		requestBean.pageName = "ProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... paramVarArgs) {
						closeProgressDialog();
						productRecommendBean = (ProductRecommendBean) paramVarArgs[0];
						if (productRecommendBean != null) {
							txtRecommendTitle.setText(productRecommendBean.caption);
							NineGridRecommendBrowseAdapter nineAdapter = new NineGridRecommendBrowseAdapter(productRecommendBean.productRecommendBeans, ProductDetailActivity.this);
							gridRecommend.setAdapter(nineAdapter);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {		
		// Sets the shared static flag before finishing, so the next screen using
		// ScrollViewContainerNew starts in the up position.
		ScrollViewContainerNew.isUp=true;
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getBottom is only reliable once the window has focus and layout has finished, so the
		// bottom position is recorded here rather than at creation.
		if (hasFocus) {
			// 记录详情信息区域的底部位置
			layoutBottom = linProductDetailInfo.getBottom();
		}
	}

	/**
	 * 重新setTab的样式
	 * 
	 * @param btnSelected
	 */
	private void setTabSelected(Button btnSelected) {
		Drawable draw_selected = getResources().getDrawable(
				R.drawable.shape_indicator);// 下划线drawable
		int screenWidth = DensityUtils.getScreenSize(this)[0];
		// With no extra tabs the underline is a third of the screen width; otherwise it is split
		// over tabsNum + 2 tabs. For example, on a 1080 px screen with tabsNum 2 it is 1080 / 4 =
		// 270 px wide.
		int tabNumTemp = tabsNum == 0 ? 3 : tabsNum + 2;
		draw_selected.setBounds(0, 0, screenWidth / tabNumTemp, DensityUtils.dipTopx(this, 1.5f));// 设置drawable的边界值

		// Every tab except the selected one loses its selected state and underline, so at most one
		// tab shows the indicator.
		for (int i = 0; i < linTabs.getChildCount(); i++) {
			if (btnSelected.getId() != linTabs.getChildAt(i).getId()) {
				linTabs.getChildAt(i).setSelected(false);
				((Button) linTabs.getChildAt(i)).setCompoundDrawables(null, null, null, null);
			}
		}

		btnSelected.setSelected(true);
		btnSelected.setCompoundDrawables(null, null, null, draw_selected);

	}

	/**
	 * Puts the choice back to the "not touched by the user" state: size 0, previous position -1.
	 */
	private void initUserChoice() {
		sizeNum = 0;
		sizeOldPosition = -1;
	}

	/**
	 * Dims or restores the whole window. 1.0 is fully opaque, and smaller values let the content
	 * behind show through.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 关闭键盘IMM
	 * 
	 * @param views
	 */
	private void closeInputImm(View views) {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard using the token of the view that was passed in. The decor view is
			// only checked to confirm the window already has a view hierarchy.
			imm.hideSoftInputFromWindow(views.getWindowToken(), 0);
		}
	}

	private void parzPersional(String json) throws JSONException {
		ProductDetailHandler productDetailHandler = new ProductDetailHandler();
		productDetailBean = (ProductDetailBean) productDetailHandler.parseJSON(json);
		// Message 0 tells myHandler that productDetailBean has just been replaced with the parsed
		// result.
		myHandler.sendEmptyMessage(0);
	}

	private void sendHomeCriteo(){
		SendCriteoBean sendCriteoBean = new SendCriteoBean();
		SendCriteoBean.MyEvent eventProduct = sendCriteoBean.new MyEvent();
		eventProduct.event="viewProduct";
		eventProduct.product.add(productId);
		sendCriteoBean.events.add(eventProduct);
		String messageProduct = JsonUtil.parseBeanToJson(sendCriteoBean);
		LogAlrinorUtil.e("messageProduct=="+messageProduct);
		SendCriteoUtil.sendCreteo(messageProduct);
	}

	private Handler mHandler;
	private AlphaAnimation mFadeOutAnimation, mFadeInAnimation;
	private TextView tvToastPop;

	private void showPopToast(String msg) {
		 // The pop toast is only shown while the popup window is open; otherwise the message is
		 // dropped.
		 if(window.isShowing()){
			 LogAlrinorUtil.e("showPopToast");
		        boolean hasNotify =GetAndroidVersionUtil.isNotificationEnabled(this);
		        // The in-popup text is used only when system notifications are disabled and no pop
		        // toast is already showing. Otherwise the message falls back to alrinorToast, so
		        // messages never stack in the same view.
		        if (!hasNotify && tvToastPop.getVisibility() == View.GONE) {
		            tvToastPop.setText(msg);
		            tvToastPop.setVisibility(View.VISIBLE);
		            // 创建并设置动画
		            mFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		            mFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		            mFadeOutAnimation.setDuration(2000L);
		            mFadeOutAnimation
		                    .setAnimationListener(new android.view.animation.Animation.AnimationListener() {

		                        @Override
		                        public void onAnimationStart(Animation animation) {

		                        }

		                        @Override
		                        public void onAnimationRepeat(Animation animation) {

		                        }

		                        @Override
		                        public void onAnimationEnd(Animation animation) {
		                            tvToastPop.setVisibility(View.GONE);
		                        }
		                    });
		            mFadeInAnimation.setDuration(600L);

		            // 启动动画
		            tvToastPop.startAnimation(mFadeInAnimation);
		            // The 2000 ms delay lets the text stay on screen after the 600 ms fade-in
		            // before mHideRunnable runs.
		            mHandler.postDelayed(mHideRunnable, 2000L);
		        } else {
		            alrinorToast.show(msg);
		        }
	     }
	} 

	private final Runnable mHideRunnable;

	private void senPhpPost() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", ShareFileUtils.getString("userId", ""));// 用户编号
		params.put("device_id", AlrinorApplication.ANDROID_ID);// 设备序号
		params.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		params.put("source_val", "12");
		params.put("version", AlrinorApplication.appVersion);// 版本号
		params.put("product_code", productId);// 编码
		params.put("type_client", AlrinorApplication.type_client);
		params.put("ref", ref);
		// Any isStartByCriteo value other than "0" is reported as Criteo traffic ("11").
		if (AlrinorApplication.isStartByCriteo.equals("0")) {
			params.put("type_criteo", "10");
		} else {
			params.put("type_criteo", "11");// 来源 10正常流量 11criteo来源的流量
		}
		// 新建HttpClientUtils工具类，并复写doOver方法
		HttpClientUtils clientUtils = new HttpClientUtils() {
			@Override
			protected void doOver(String paramString) {
			}
		};
		clientUtils.post("http://10.22.122.7:8071/page_action/event_page_ready",
				params);

	}
	
	private void setKoreaShopping(){
		// "3" shows the Korea shopping block and the duty-free label; every other value hides them
		// before the "4" check below.
		if (shoppingKorea.equals("3")) {
			lyKoreaShopping.setVisibility(View.VISIBLE);
			lyKoreaShoppingExplain.setVisibility(View.GONE);
			tvMianshui.setVisibility(View.VISIBLE);
		} else {
			lyKoreaShopping.setVisibility(View.GONE);
			lyKoreaShoppingExplain.setVisibility(View.GONE);
			tvMianshui.setVisibility(View.GONE);
		}

		if (!StringUtile.isNullOrEmpty(shoppingKorea)
				&& shoppingKorea.equals("4")) {
			// The custom-design data is fetched only once; later calls reuse
			// privateDesignPMBpopBean.
			if (privateDesignPMBpopBean == null) {
				getPopData();
			}
			lyKoreaShopping.setVisibility(View.GONE);
			lyKoreaShoppingExplain.setVisibility(View.GONE);
			tvMianshui.setVisibility(View.GONE);
			chooseColorAndSize.setVisibility(View.GONE);
			lyPrivatePMB.setVisibility(View.VISIBLE);
			lyChongzhi.setVisibility(View.GONE);
			linDetailMessage.setVisibility(View.GONE);
			relBottomPrivate.setVisibility(View.VISIBLE);
			lin_product_bottom.setVisibility(View.GONE);
			relBottomPrivate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty userId means the user is not logged in, so the login screen opens
					// with this page as the return target.
					if ("".equals(ShareFileUtils.getString("userId", ""))) {
						Intent intent = new Intent();
						intent.putExtra("targetPage", "ProductDetailActivity");
						startActivity(intent, "LoginActivity", true);
					} else {
						if (privateDesignPMBpopBean != null) {
							//定制商品编号
							precontractBean.productCode=productId;
							PrivateDesinProductDetailMeterialBean materaialArr=new PrivateDesinProductDetailMeterialBean();
							materaialArr.fabric=privateDesignPMBpopBean.data.fabric.fabric;
							// Only the first fabric marked isChoose "1" is copied into
							// precontractBean. If none is marked, fabric and sku keep their
							// earlier values.
							for (int i=0;i<materaialArr.fabric.size();i++) {
								if (materaialArr.fabric.get(i).isChoose
										.equals("1")) {
									precontractBean.fabric = materaialArr.fabric
											.get(i).fabricCode;
									precontractBean.clothingid=clothingid;
									precontractBean.sku=materaialArr
											.fabric.get(i).sku;
									
									break;
								}
							}
							LogAlrinorUtil.e("precontractBean=="+JsonUtil.parseBeanToJson(precontractBean));
							Intent intent=new Intent(ProductDetailActivity.this,PrecontractActivity.class);
							intent.putExtra("PrecontractBean", precontractBean);
							startActivity(intent);
						} else {
							// Shown while getPopData has not yet filled privateDesignPMBpopBean.
							alrinorToast.show("请稍等");
						}
					}
				}
			});

		} else {
			lin_product_bottom.setVisibility(View.VISIBLE);
			lyChongzhi.setVisibility(View.VISIBLE);
		}
		// The scroll root is only made visible after the bottom bar and the blocks for each
		// shopping type have been set, so a half-configured layout is never shown.
		scrollRoot.setVisibility(View.VISIBLE);
	}

	/** 从服务器获取定制数据 */
	private void getPopData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("productCode", productId);
		params.put("debugParms", "1");// 测试

		// 新建HttpClientUtils工具类，并复写doOver方法
		HttpClientUtils clientUtils = new HttpClientUtils() {
			@Override
			protected void doOver(String paramString) {
				privateDesignPMBpopBean = new PrivateDesignPMBpopBean();
				// The parse result replaces the instance created on the line before.
				privateDesignPMBpopBean = JsonUtil.parseJsonToBean(paramString,
						PrivateDesignPMBpopBean.class);
				if (200 == privateDesignPMBpopBean.status) {
					// precontractBean is static, so it is created here if onDestroy of an earlier
					// page, or nothing else, has left it null.
					if (precontractBean == null) {
						precontractBean = new PrecontractBean();
					}
					precontractBean.clothingid = privateDesignPMBpopBean.data.clothingid;
					clothingid = privateDesignPMBpopBean.data.clothingid;
					precontractBean.sku = privateDesignPMBpopBean.data.sku;
					LogAlrinorUtil.e("sku==="+precontractBean.sku);
					pmbDataOver = true;
				} else {
					// doOver is not assumed to run on the UI thread, so the toast is posted to it.
					runOnUiThread(new MyRunnable() {
						@Override
						public void doRun() {
							alrinorToast.show("订制数据获取异常");
						}
					});

				}
			}
		};
		clientUtils.post(Constant.serverSecondIP
				+ "ware_action/privatedetail", params,
				ProductDetailActivity.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the saved precontract data and the static bean together, so the next detail page
		// does not start with this product's order.
		ShareFileUtils.setString("precontract_info", "");
		precontractBean=null;
	}

	private String userBuyCountString;
	private String selectedProductColorName;
	private String selectedProductSizeName;

	private PopupWindow window;

	private int tabsNum;
	private LinearLayout linDetailMessage;
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private GridView gridRecommend;
	private TextView textNoData;
	/** 当前选择的色号或尺码，如果用户没有手动操作，值为0 */
	private int sizeNum = 0;
	/** 上次尺码，如果用户没有手动操作，值为-1 */
	private int sizeOldPosition = -1;
	/** 当前tab */
	private int currTabNum;
	private int layoutBottom;

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Builds the summary from whichever of colour and size is set. Each missing one is
			// shown as not chosen, and the generic prompt appears only when neither is set.
			if (selectedProductSizeName == null
					&& selectedProductColorName != null) {
				Log.e("====window====", "1");
				choiceColorAndSize.setText("已选:" + selectedProductColorName
						+ "/未选择尺码/" + userBuyCountString + "件");
			} else if (selectedProductColorName == null
					&& selectedProductSizeName != null) {
				Log.e("====window====", "2");
				choiceColorAndSize.setText("已选:未选择颜色/"
						+ selectedProductSizeName + "/" + userBuyCountString
						+ "件");
			} else if (selectedProductColorName != null
					&& selectedProductSizeName != null) {
				Log.e("====window====", "3");
				choiceColorAndSize.setText("已选:" + selectedProductColorName
						+ "/" + selectedProductSizeName + "/"
						+ userBuyCountString + "件");
			} else {
				Log.e("====window====", "4");
				choiceColorAndSize.setText("请选择:颜色/尺码/数量 +");
			}
			// Fades out the 50% black overlay over 200 ms when the picker closes.
			ViewPropertyAnimator.animate(viewBalack50pre).alpha(0)
					.setDuration(200).start();
		}
	}

	/** 从尺码选择界面返回时同步用户的选择 */
	private void onZengResume() {
		ActionLogUtils.changeRate(Constant.prePage, R.string.productdetailpage);
		// The picker's choice is taken only when it returned resultCode 1 for a detail page;
		// buyType 8 also sends message 1 to handler.
		if (ChoiceSizeDetailDataBridge.resultCode == 1 && productDetailBean != null
				&& ChoiceSizeDetailDataBridge.isDetail) {
			sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
			userBuyCountString = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
			if (ChoiceSizeDetailDataBridge.buyType == 8) {
				handler.sendEmptyMessage(1);
			}
		}

		// resultCode 1001 only updates the previous size position, not the current selection.
		if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
			sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
		}
		// The bridge is static, so it is cleared after reading to keep a later resume from
		// applying the same result again.
		ChoiceSizeDetailDataBridge.clearCacheData();
		Constant.pageStartTime=System.currentTimeMillis();
		Constant.currPage=R.string.freebieproductdetailpage;

	}


	/**
	 * Static, so it is shared by every instance of this activity and survives until onDestroy sets
	 * it to null.
	 */
	public static PrecontractBean precontractBean;

	private void resetUserBuyCount(){
		userBuyCountString = "1";
	}
}
