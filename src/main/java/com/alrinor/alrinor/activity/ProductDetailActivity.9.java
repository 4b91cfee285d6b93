package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.MyScrollView;
import com.alrinor.custom.MyWebView;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.HtmlSplicedUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView textDescription;
	private TextView textProductId;
	private TextView textTotalCount;
	private TextView textAttrProductName;
	private MyWebView detailWebView;
	private DetailAttrAdapterNew detailAttrAdapterNew;
	private CommentListBean commentListBean;
	private RatingBar ratingStar;
	private TextView textCommentCommit;
	private Button btnQuestionsCommit;
	private LinearLayout linAttrDetail;
	private LinearLayout linForCommentList;
	private LinearLayout linNoData;
	private LinearLayout linNoDataTry;
	private LinearLayout linNoDataTryComments;
	private LinearLayout linQuestions;
	private LinearLayout linComments;
	private LinearLayout linTabs;
	private LinearLayout linTab01;
	private LinearLayout lin_detail;
	private LinearLayout linProductDetailInfo;
	private LinearLayout linUserQuestion;
	private ArrayList<String> tabImageList;
	private MyScrollView scrollRoot;
	private TextView textIsNoData;
	private Button tab0;
	private Button tab1;
	private Button tab2;
	private Button tab3;
	private Button tab4;
	private Button tab5;
	private Button tab6;
	private Button tab7;
	private QuestionListBean questionListBean;
	private String buyProductName;
	private boolean isSellOver = false;

	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private String LOG = "ProductDetailActivity";
	private int sizeNum = 0;
	private int sizeOldPosition = -1;
	private static String choiceColorName = "选择的颜色";
	private String userId = "";
	private String userBuyCountString;
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	private boolean isCanBuy;// 是否能购买
	private boolean isStorageOver;// 库存是否完了
	private boolean isTuanOver;// 团购是否结束
	private ArrayList<SizeBean> sizeList;
	private boolean isChoicedSize;// 是否在详情页中选择了尺码
	private String productId;
	String killId;
	private int currTabNum;

	/**
	 * 秒杀下单：检查是否售完及活动是否结束
	 */
	private void setSecondOrderData() {
		// Checked before the time window, so a sold-out item reports sold-out even after the sale
		// has ended.
		if (isSellOver) {
			alrinorToast.show("对不起，已售完!");
			return;
		}
		// Buying is allowed only while sysTime is strictly before endTime; when the two strings
		// are equal the sale counts as over, which is why the equality test is added to the
		// isAfterTime check.
		if (!yUtils.isAfterTime(productDetailBean.sysTime,
				productDetailBean.endTime)
				&& !productDetailBean.sysTime
						.equals(productDetailBean.endTime)) {
			processPanicBuy();
		} else {
			alrinorToast.show("活动已结束");
		}
	}

	/**
	 * 处理秒杀(第二种生命周期)
	 */
	private void processPanicBuy() {
		Intent intent = new Intent();
		shoppingItemList = new ArrayList<ShopcarLocalBean>();
		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
		shopcarLocalBean.productId = productDetailBean.productId;
		shopcarLocalBean.productName = productDetailBean.productName;
		shopcarLocalBean.imagePath = productDetailBean.imagePath;
		shopcarLocalBean.imageName = productDetailBean.imageName;
		shopcarLocalBean.price = productDetailBean.killPrice;
		// sizeNum indexes sizeList, so it must be a valid index here; an empty sizeList throws
		// IndexOutOfBoundsException before any navigation happens.
		shopcarLocalBean.size = productDetailBean.sizeList.get(sizeNum).size;
		shopcarLocalBean.sku = productDetailBean.sizeList.get(sizeNum).sku;
		// Always takes the first colour, so colorList must hold at least one entry.
		shopcarLocalBean.colorName = productDetailBean.colorList.get(0).colorName;
		// The seckill order is always for exactly one item, matching the BuyConut extra of 1
		// below.
		shopcarLocalBean.buyCount = "1";
		shopcarLocalBean.ref = ActionLogUtils.getConnectedREF();
		shoppingItemList.add(shopcarLocalBean);
		// 商品直接购买
		intent.putExtra("BuyConut", 1);
		intent.putExtra("killId", killId);
		intent.putExtra("productId", productDetailBean.productId);
		intent.putExtra("storage", productDetailBean.storage);
		intent.putExtra("killPrice", productDetailBean.killPrice);
		intent.putExtra("sku", productDetailBean.sizeList.get(sizeNum).sku);
		intent.putExtra("shoppingItemList", shoppingItemList);
		intent.putExtra("pageName", "second");
		// 根据是否已经登录进行登录和秒杀的跳转
		String userId = ShareFileUtils.getString("userId", "");
		// An empty stored userId means not logged in; in that case LoginActivity receives
		// targetPage so it can continue to the seckill account page after login.
		if (userId.length() > 0) {// userId is not null 已经登录
			// 友盟点击商品
			MobclickAgent.onEvent(ProductDetailActivity.this,
					"Click_Seckill_Submit",
					"productId:"
							+ yUtils.getEmptyString(productDetailBean.productId));
			startActivity(intent, "SecondkillAccountsCenterActivity", true);
		} else {
			intent.putExtra("targetPage",
					"SecondkillAccountsCenterActivity");
			startActivity(intent, "LoginActivity", true);
		}

		// Reset after every attempt, so the next purchase needs a fresh size choice on this page.
		isChoicedSize = false;
	}

	/**
	 * 去账户中心团购
	 */
	private void goAccountsCenterGroupBuy() {
		// isCanBuy is recomputed from current state before deciding, rather than trusting a value
		// left over from an earlier check.
		setIsCanBuy();
		if (isCanBuy) {
			Intent intent = new Intent();
			// An empty count string becomes 0; any other non-numeric text makes Integer.valueOf
			// throw NumberFormatException, and a null string fails on equals.
			intent.putExtra("BuyConut", userBuyCountString.equals("") ? 0
					: Integer.valueOf(userBuyCountString));
			intent.putExtra("groupType", productDetailBean.tuanType);
			intent.putExtra("groupId", productDetailBean.tuanId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", productDetailBean.storage);
			intent.putExtra("tuanPrice", productDetailBean.tuanPrice);
			// Uses the sizeList field, not productDetailBean.sizeList as the seckill path does, so
			// that field must be filled and sizeNum must fall inside it.
			intent.putExtra("sku", sizeList.get(sizeNum).sku);
			intent.putExtra("productName", buyProductName);
			intent.putExtra("time", productDetailBean.sysTime);
			intent.putExtra("size", sizeList.get(sizeNum).size);
			intent.putExtra("colorName", choiceColorName);
			intent.putExtra("imagePath", productDetailBean.imagePath);
			intent.putExtra("imageName", productDetailBean.imageName);
			// 根据是否已经登录进行登录和团购的跳转
			String userId = ShareFileUtils.getString("userId", "");
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("groupId",
					yUtils.getEmptyString(productDetailBean.tuanId));
			paraMap.put("productId", yUtils.getEmptyString(productId));
			MobclickAgent.onEvent(this, "Click_GroupBuy_Submit", paraMap);

			// Same login rule as the seckill path: an empty userId sends the user to LoginActivity
			// with AccountsCenterGroupBuyActivity as the page to open afterwards.
			if (userId.length() > 0) {// userId is not null 已经登录
				startActivity(intent, "AccountsCenterGroupBuyActivity", true);
			} else {
				intent.putExtra("targetPage", "AccountsCenterGroupBuyActivity");
				startActivity(intent, "LoginActivity", true);
			}
			// Recomputed after navigation so the flags reflect state once the intent has been
			// sent.
			setIsCanBuy();
		} else {
			showTuanMessage();
		}
	}

	/**
	 * 显示团购状态错误信息
	 */
	private void showTuanMessage() {
		// Only the case where none of the four flags is set leads anywhere; the sold-out, storage
		// and group-buy-over branches show nothing.
		if (isCanBuy || isStorageOver || isTuanOver || isSellOver) {
			if (isStorageOver || isSellOver) {
			} else {
				if (isTuanOver) {
				}
			}
		} else {
			// 没有选择尺寸
			if (!isChoicedSize) {
				// Type 3 is the buy type passed through to the size choice page for this group-buy
				// path.
				goSizeChoicePage(3);
			}
		}
	}

	/**
	 * 跳转页面
	 */
	private void goSizeChoicePage(int type) {
		if (productDetailBean != null) {
			Intent intent = new Intent();
			intent.putExtra("buyType", type);
			// sizeOldPosition starts at -1, meaning no size has been chosen yet.
			intent.putExtra("sizePosition", sizeOldPosition);
			intent.putExtra("SizeList", productDetailBean.sizeList);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		}
	}

	private void changeTab(int who) {
		// Only when the tab bar sits inside linTab01 are the scroll positions reset to the top
		// before the content switches.
		if (linTabs.getParent() == linTab01) {
			scrollRoot.smoothScrollTo(0, 0);
			linComments.scrollTo(0, 0);
			linQuestions.scrollTo(0, 0);
		}
		if (who == 0) {
			currTabNum = 0;
			setTabSelected(tab0);
			detailWebView.setVisibility(View.VISIBLE);
			// Only tab 0 clears the web view cache; tabs 1 to 5 keep it.
			detailWebView.clearCache(true);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 1) {
			currTabNum = 1;
			setTabSelected(tab1);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 2) {
			currTabNum = 2;
			setTabSelected(tab2);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 3) {
			currTabNum = 3;
			setTabSelected(tab3);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 4) {
			currTabNum = 4;
			setTabSelected(tab4);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 5) {
			currTabNum = 5;
			setTabSelected(tab5);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);

			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			textCommentCommit.setVisibility(View.GONE);
			lin_detail.setVisibility(View.VISIBLE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 6) {
			currTabNum = 6;
			setTabSelected(tab6);
			// Tabs 6 and 7 hide the web view and show list content. Tab 6 leaves linComments
			// untouched, and initCommentList shows it when the data arrives.
			detailWebView.setVisibility(View.GONE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linQuestions.setVisibility(View.GONE);// 疑问列表
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);// 没有点击地方
			btnQuestionsCommit.setVisibility(View.GONE);// 提问
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 7) {
			currTabNum = 7;
			setTabSelected(tab7);
			// Tab 7 leaves linQuestions and btnQuestionsCommit untouched; their visibility is left
			// to the question list code.
			detailWebView.setVisibility(View.GONE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);// 评论不可见了
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	private void LoadWebViewData(int tabNum) {
		detailWebView.setFocusable(false);
		// tabNum indexes proAttTabsBeanList, so it must be below that list's size or get throws.
		tabImageList = productDetailBean.proAttTabsBeanList.get(tabNum).tabImagesList;
		HtmlSplicedUtils htmlSplicedUtils = new HtmlSplicedUtils();
		String strHtml = htmlSplicedUtils.spliceHtml(tabImageList);
		// A null base URL means the generated HTML is loaded with no origin, so any image paths in
		// it must be absolute.
		detailWebView.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8",
				null);
	}

	/**
	 * 设置商品描述
	 */
	private void setProductAttData() {
		if (productDetailBean != null) {
			textDescription.setText(yUtils
					.getStringByDeletingXML(productDetailBean.styleDescription));
			textProductId.setText("商品编号：" + productId);

			textAttrProductName.setText(buyProductName);
			if (detailAttrAdapterNew == null) {
				detailAttrAdapterNew = new DetailAttrAdapterNew(ProductDetailActivity.this,
						linAttrDetail, productDetailBean.attributesList);
			}
		}
	}

	/**
	 * 设置商品评论
	 */
	private void setProductComments() {
		if (productDetailBean != null) {
			// 显示对话 ，用于在数据未返回前对用户的操作进行屏蔽
			showProgressDialogAndClick();
			requestBean = RequestMethodUtils.getRequestBean(
					ProductDetailActivity.this, R.string.product_commentlist,
					productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "ProductDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						@Override
						public void processData(Object... params) {
							// 数据返回后关闭对话框
							closeProgressDialog();
							// The callback assumes params[0] is a non-null CommentListBean; a null
							// value fails in initCommentList.
							commentListBean = (CommentListBean) params[0];
							initCommentList();
							yLog.i(LOG,
									"疑难数据：="
											+ commentListBean.toString());
						}
					});
		}
	}

	/**
	 * 设置商品疑问
	 */
	private void setProductQuestions() {
		if (productDetailBean != null) {
			requestBean = RequestMethodUtils.getRequestBean(
					ProductDetailActivity.this,
					R.string.product_questionlist,
					productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "ProductDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						@Override
						public void processData(Object... params) {
							// Unlike the comment request, no progress dialog is opened here, so
							// none is closed.
							questionListBean = (QuestionListBean) params[0];
							initQuesList();
							yLog.i(LOG,
									"疑难数据：="
											+ questionListBean.toString());
						}
					});
		}
	}

	/**
	 * 初始化评论列表
	 */
	private void initCommentList() {
		textTotalCount.setText("" + commentListBean.totalCount);

		// 初始化每个评论
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// comments must not be null; an empty list still clears old rows and reaches the no-data
		// branch below.
		int tempLength = commentListBean.comments.size();
		LinearLayout tempLin;
		CommentBean tempBean;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		// Clearing first keeps rows from a previous load from piling up when the list is
		// refreshed.
		linForCommentList.removeAllViews(); // 复用前将其清空
		for (int i = 0; i < tempLength; i++) {
			tempBean = commentListBean.comments.get(i);
			tempLin = (LinearLayout) inflater.inflate(
					R.layout.comment_list_item, null);
			tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
			tv4 = (TextView) tempLin.findViewById(R.id.textDate);

			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);

			linForCommentList.addView(tempLin);
		}
		// 显示评论
		if (commentListBean.totalCount <= 5) {
			textCommentCommit.setVisibility(View.GONE);
			// 调整位置
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					linProductDetailInfo.getLayoutParams());
			margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 500);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					margin);
			linForCommentList.setLayoutParams(layoutParams);
		} else {
			// The more link is shown only while the comments tab (6) is active; if the response
			// arrives on another tab it stays as it was.
			if (6 == currTabNum) {
				if (commentListBean.totalCount > 5) {
					textCommentCommit.setVisibility(View.VISIBLE);
				}
			}
		}
		// 显示星级
		Float count = 5.0f;
		try {
			count = Float.valueOf(productDetailBean.customerScore);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		ratingStar.setRating(count);

		if (6 == currTabNum) {
			linComments.setVisibility(View.VISIBLE);
		}

		// An empty list on the comments tab swaps the list for the no-data text, with 600 px
		// margins above and below it.
		if (6 == currTabNum && tempLength == 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					linProductDetailInfo.getLayoutParams());
			margin.setMargins(margin.leftMargin, 600, margin.rightMargin, 600);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					margin);
			textIsNoData.setLayoutParams(layoutParams);
		} else {
			linNoData.setVisibility(View.GONE);
		}
	}

}
