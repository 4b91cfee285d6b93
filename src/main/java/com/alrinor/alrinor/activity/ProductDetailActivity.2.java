package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.custom.vg.list.CustomListView;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrinor.activity.R;
import com.alrinor.custom.BeastViewPager;
import com.alrinor.custom.MyScrollView;
import com.alrinor.custom.MyWebView;
import com.alrinor.custom.PagerContainer;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.StringUtile;

//查看商详页面
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// ScrollView 底层
	private MyScrollView scrollRoot;
	// 立即购买
	private Button btnJustBuy;
	// 商品图片容器
	private PagerContainer pagerContainer;
	private yLogicProcess logicProcess;
	private ImageView img_points;
	// 加入购物车
	private Button btnAddCar;
	// 购物车按钮
	private RelativeLayout rel_shopcart;
	private RelativeLayout rel_shop;
	private TextView txtTeHuiPrice, textCurrentPrice, textDescription,
			textProductId, tvProductPrice, textProductTitle, textWordCount,
			textAttrProductName, textCommentCommit, textIsNoData, txtPriceTitle;
	// 收藏图标与确定按钮
	private ImageView imgFavoite, btnSure;
	// 收藏按钮
	private LinearLayout linFavorite;
	// 分享按钮
	private LinearLayout relShare;
	// 收藏数据库操作类
	private FavoriteDBHelper favoriteDBHelper;
	// 产品轮番图片ViewPage
	private BeastViewPager pagerProductImage;
	// 按钮框大布局
	private LinearLayout linTabs;
	// 滚动式Tab容器
	private LinearLayout linTab01, linTab02;
	// Tab按钮
	private Button tab0, tab1, tab2, tab3, tab4, tab5, tab6, tab7;
	// 商品详细信息主容器
	private LinearLayout linProductDetailInfo, linAttrDetail;
	private RelativeLayout relBottomPrivate;
	// 没有信息提示
	private TextView textNoData, textTuanTime;
	// 立即购买
	private Button btnJustBuyPop;
	// 促销标识
	String is_promote;
	// 当前商品单品颜色/尺寸选择框
	private TextView choiceColorAndSize;
	private TextView tvMianshui;

	// 选择颜色和尺寸的布局
	private LinearLayout chooseColorAndSize;
	// 颜色选择LisView
	private CustomListView colorLayout;
	// 尺寸选择LisView
	private CustomListView sizeLayout;
	// 编辑框
	private EditText editBuyNum;
	// 加减符号
	private RelativeLayout btnSubNum, btnAddNum;
	// 推荐商品GridView
	private GridView gridRecommend;
	// 推荐商品Title
	private TextView txtRecommendTitle;

	private EditText qcon;
	private Button send;
	private Button btnQuestionsCommit;
	private TextView textTotalCount;
	// 评论布局
	private LinearLayout linComments;
	// 没留言时的布局
	private LinearLayout linNoData;
	private LinearLayout linNoDataTry;

	// 尝试发表评论按钮
	private Button btnTryComments;
	private LinearLayout linNoDataTryComments;
	// 商详页面尝试发表提问按钮
	private Button btnTryQuestion;

	// 我要提问按钮
	private Button btnMyQuestion;
	// 提问布局
	private LinearLayout linQuestions, linForCommentList, linForQuestionList;
	// 没有提问的时候显示的布局
	private LinearLayout linDetailMessage, linUserQuestion;
	// 新浪微博分享
	private Button btnSendSinaTwitter;
	// 分享LOGO
	private RelativeLayout relLogo;
	// 旋转动画
	private Animation rotateAnimation;
	// 星级评分框
	private RatingBar ratingStar;
	/**
	 * 底部操作栏
	 */
	private LinearLayout lin_product_bottom;
	// 弹出框中的商品图片
	private ImageView ivProductImage;
	// 没有数据
	private TextView txetNoQues, txt_storage;
	// 详细Web
	private MyWebView detailWebView;
	// 详细画面友情提示
	private TextView tv_recharge_title, tv_recharge_content;

	private View viewBalack50pre;
	private TextView tvPrecellOriginPrice;
	private TextView tvPrecellData;
	private LinearLayout lyKoreaShopping, lyKoreaShoppingExplain;
	// 50元优惠券
	private LinearLayout lyBack50;
	private LinearLayout lyPrivatePMB;
	private TextView tvCanotBalance;
	View popupView;
	private TextView tvPopCanotBalance;
	private LinearLayout lyPopBody, lyIntroduce;
	private RelativeLayout popupParentRl;
	private ImageView imgDissPop;
	private TextView tvToastPop;
	private TextView tvProductName;
	private LinearLayout linFavoritePop;
	private ImageView imgFavoitePop;
	private ImageView img_shoppingcart_button, img_shoppingcart_buttonPop;
	private TextView txt_shopcart_num, txt_preMoney, txt_shopcart_numPop,
			txt_productname, txt_whatprice, txt_productname_active;
	private LinearLayout lyChongzhi;
	private RelativeLayout rel_shopcartPop;
	private Button btnAddCarPop;

	private LinearLayout lin_detail;
	private RelativeLayout linHead;

	private TextView tvPart;
	private TextView tvMaterial;
	private TextView tvBrede;
	private int webviewHeight;

	private int activityRegionFontSize;
	private int priceRegionFontSize;
	private int linePriceRegionFontSize;

	@Override
	@SuppressLint("NewApi")
	protected void findViewById() {

		tvCanotBalance = (TextView) findViewById(R.id.tv_canot_balance);
		tvPrecellOriginPrice = (TextView) findViewById(R.id.tv_precell_originprice);
		tvPrecellData = (TextView) findViewById(R.id.tv_precell_data);
		lyKoreaShopping = (LinearLayout) findViewById(R.id.ly_korea_shopping);
		lyKoreaShoppingExplain = (LinearLayout) findViewById(R.id.ly_korea_shopping_explain);

		tvMianshui = (TextView) findViewById(R.id.tv_mianshui);

		// The three font sizes come from HomeActivity as strings; when a string is null or empty
		// the field keeps its default 0, which is then passed to setTextSize. A non-numeric string
		// makes parseInt throw and aborts view binding.
		if (!StringUtile.isNullOrEmpty(HomeActivity.activityRegionFontSizeStr)) {
			activityRegionFontSize = Integer
					.parseInt(HomeActivity.activityRegionFontSizeStr);
		}
		if (!StringUtile.isNullOrEmpty(HomeActivity.priceRegionFontSizeStr)) {
			priceRegionFontSize = Integer
					.parseInt(HomeActivity.priceRegionFontSizeStr);
		}
		if (!StringUtile.isNullOrEmpty(HomeActivity.linePriceRegionFontSizeStr)) {
			linePriceRegionFontSize = Integer
					.parseInt(HomeActivity.linePriceRegionFontSizeStr);
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		viewBalack50pre = findViewById(R.id.view_black50pre);
		// Starts the dimming overlay fully transparent with no animation (duration 0), so it is
		// invisible until a later animation raises its alpha.
		ViewPropertyAnimator.animate(viewBalack50pre).alpha(0).setDuration(0)
				.start();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// The web view height is the screen height minus 140 dp converted to pixels; for example a
		// 1920 px screen at density 3.0 gives 1920 - 420 = 1500 px.
		webviewHeight = screenHeight
				- yUtils.dip2px(140, yUtils.getDisplayMetrics(this).density);

		lin_product_bottom = (LinearLayout) findViewById(R.id.lin_product_bottom);

		// The bottom action bar stays hidden until it is shown again elsewhere.
		lin_product_bottom.setVisibility(View.GONE);

		chooseColorAndSize = (LinearLayout) findViewById(R.id.llColorAndSizeChoose);

		txtRecommendTitle = (TextView) findViewById(R.id.txtRecommendTitle);

		gridRecommend = (GridView) findViewById(R.id.gridRecommend);

		txt_whatprice = (TextView) findViewById(R.id.txt_whatprice);

		rel_shop = (RelativeLayout) findViewById(R.id.rel_shop);
		txt_shopcart_num = (TextView) findViewById(R.id.txt_shopcart_num);
		txt_preMoney = (TextView) findViewById(R.id.txt_preMoney);
		txt_productname = (TextView) findViewById(R.id.txt_productname);

		lyChongzhi = (LinearLayout) findViewById(R.id.ly_chongzhi);
		lyPrivatePMB = (LinearLayout) findViewById(R.id.ly_private_pmb);
		tvPart = (TextView) findViewById(R.id.tv_part);
		tvMaterial = (TextView) findViewById(R.id.tv_material);
		tvBrede = (TextView) findViewById(R.id.tv_brede);

		lyIntroduce = (LinearLayout) findViewById(R.id.ly__introduce);
		relBottomPrivate = (RelativeLayout) findViewById(R.id.relBottom_private);
		relBottomPrivate.setVisibility(View.GONE);

		// 没有提问
		txetNoQues = (TextView) findViewById(R.id.txetNoQues);

		img_points = (ImageView) findViewById(R.id.img_points);
		img_shoppingcart_button = (ImageView) findViewById(R.id.img_shoppingcart_button);

		scrollRoot = (MyScrollView) findViewById(R.id.scrollRoot);
		// INVISIBLE rather than GONE keeps the scroll content laid out while it is hidden, so
		// sizes are already known when it is revealed.
		scrollRoot.setVisibility(View.INVISIBLE);

		textProductTitle = (TextView) findViewById(R.id.textProductTitle);
		// 特惠价格
		txtTeHuiPrice = (TextView) findViewById(R.id.txtTeHuiPrice);

		linFavorite = (LinearLayout) findViewById(R.id.linFavorite);

		relShare = (LinearLayout) findViewById(R.id.relShare);

		// --产品图片展示区域
		pagerProductImage = (BeastViewPager) findViewById(R.id.view_pager);
		// Lets neighbouring pages draw outside the pager bounds so the previous and next images
		// can show at the sides of the container.
		pagerProductImage.setClipChildren(false);
		// Keeps up to three pages on each side of the current one alive, so swiping does not
		// reload nearby images.
		pagerProductImage.setOffscreenPageLimit(3);

		/* Tab滚动条主界面 */
		linTabs = (LinearLayout) findViewById(R.id.linTabs);

		linTab01 = (LinearLayout) findViewById(R.id.linTab01);
		linTab02 = (LinearLayout) findViewById(R.id.linTab02);
		tab0 = (Button) findViewById(R.id.tab0);
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		tab3 = (Button) findViewById(R.id.tab3);
		tab4 = (Button) findViewById(R.id.tab4);
		tab5 = (Button) findViewById(R.id.tab5);
		tab6 = (Button) findViewById(R.id.tab6);
		tab7 = (Button) findViewById(R.id.tab7);

		linProductDetailInfo = (LinearLayout) findViewById(R.id.linProductDetailInfo);

		textNoData = (TextView) findViewById(R.id.textNoData);
		textCurrentPrice = (TextView) findViewById(R.id.textCurrentPrice);

		choiceColorAndSize = (TextView) findViewById(R.id.choiceColorAndSize);
		btnAddCar = (Button) findViewById(R.id.btnAddCar);
		btnJustBuy = (Button) findViewById(R.id.btnJustBuy);

		pagerContainer = (PagerContainer) findViewById(R.id.pagerContainer);

		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);

		textDescription = (TextView) findViewById(R.id.textDescription);
		textProductId = (TextView) findViewById(R.id.textProductId);

		textAttrProductName = (TextView) findViewById(R.id.textAttrProductName);

		linComments = (LinearLayout) findViewById(R.id.linComments);

		btnTryComments = (Button) findViewById(R.id.btnTryComments);
		linNoDataTryComments = (LinearLayout) findViewById(R.id.linNoDataTryComments);
		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		textTotalCount = (TextView) findViewById(R.id.textTotalCount);

		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		linNoDataTry = (LinearLayout) findViewById(R.id.linNoDataTry);

		btnTryQuestion = (Button) findViewById(R.id.btnTryQuestion);
		// 商详问答

		linQuestions = (LinearLayout) findViewById(R.id.linQuestions);

		btnMyQuestion = (Button) findViewById(R.id.btnMyQuestion);

		// The rotation animation uses a linear interpolator so the spin runs at constant speed
		// instead of easing in and out each cycle.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);

		btnSendSinaTwitter = (Button) findViewById(R.id.btnSendSinaTwitter);
		btnSure = (ImageView) findViewById(R.id.btnSure);
		imgFavoite = (ImageView) findViewById(R.id.imgFavoite);
		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
		textIsNoData = (TextView) findViewById(R.id.textIsNoData);

		linDetailMessage = (LinearLayout) findViewById(R.id.linDetailMessage);
		linUserQuestion = (LinearLayout) findViewById(R.id.linUserQuestion);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);

		favoriteDBHelper = new FavoriteDBHelper(this);

		textWordCount = (TextView) findViewById(R.id.textWordCount);

		// 详细画面
		tv_recharge_title = (TextView) findViewById(R.id.tv_recharge_title);
		tv_recharge_content = (TextView) findViewById(R.id.tv_recharge_content);
		// 商详WEB
		detailWebView = (MyWebView) findViewById(R.id.detailWebView);
		// 不走缓存
		detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 是否支持java脚本
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setSupportZoom(true);
		detailWebView.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		detailWebView.getSettings().setDisplayZoomControls(false);
		detailWebView.getSettings().setUseWideViewPort(true);
		// Wide viewport together with overview mode makes the page fit the screen width when it
		// first loads.
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		WebChromeClient webChromeClient = new WebChromeClient();
		detailWebView.setWebChromeClient(webChromeClient);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, webviewHeight);
		
		// These LinearLayout params assume the web view's parent is a LinearLayout; the height is
		// fixed to the value computed above rather than wrapping content.
		detailWebView.setLayoutParams(lp);
		// 团购倒计时
		textTuanTime = (TextView) findViewById(R.id.textTuanTime);
		// 拿到logic对象
		logicProcess = yLogicProcess.getInstanceofLogic();
		lin_detail = (LinearLayout) findViewById(R.id.lin_detail);
		linHead = (RelativeLayout) findViewById(R.id.linHead);
		rel_shopcart = (RelativeLayout) findViewById(R.id.rel_shopcart);
		txtPriceTitle = (TextView) findViewById(R.id.txtPriceTitle);
		txt_productname_active = (TextView) findViewById(R.id.txt_productname_active);
		// Uses the size parsed above; if the HomeActivity string was empty this sets the text size
		// to 0.
		txt_productname_active.setTextSize(activityRegionFontSize);
		// The color string is stored without a leading "#", so one is prepended before
		// Color.parseColor. A null activityRegionFontColor makes toString throw, and an invalid
		// hex string makes parseColor throw IllegalArgumentException.
		String ReginFrontColor = "#"
				+ HomeActivity.activityRegionFontColor.toString();
		LogAlrinorUtil.e("ReginFrontColor=" + ReginFrontColor);
		txt_productname_active.setTextColor(Color.parseColor(ReginFrontColor));

		txtPriceTitle.setTextSize(priceRegionFontSize);
		String PriceRegionFontColor = "#"
				+ HomeActivity.priceRegionFontColor;
		LogAlrinorUtil.e("PriceRegionFontColor=" + PriceRegionFontColor);
		txtPriceTitle.setTextColor(Color.parseColor(PriceRegionFontColor));

		String linePriceRegionFontColor = "#"
				+ HomeActivity.linePriceRegionFontColor;
		txtTeHuiPrice.setTextSize(linePriceRegionFontSize);
		txtTeHuiPrice.setTextColor(Color.parseColor(linePriceRegionFontColor));

		txt_storage = (TextView) findViewById(R.id.txt_storage);

		// The popup layout is inflated with no parent, so its views are separate from the
		// activity's. Several ids (btnJustBuy, linFavorite, imgFavoite, rel_shopcart, btnAddCar)
		// repeat ids in the main layout, so they must be looked up on popupView to reach the popup
		// copies.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_color_size_choice, null);
		popupParentRl = (RelativeLayout) popupView
				.findViewById(R.id.popupParentRl);
		tvPopCanotBalance = (TextView) popupView
				.findViewById(R.id.tv_pop_canot_balance);
		btnJustBuyPop = (Button) popupView.findViewById(R.id.btnJustBuy);
		lyPopBody = (LinearLayout) popupView.findViewById(R.id.ly_popbody);
		imgDissPop = (ImageView) popupView.findViewById(R.id.img_dissmiss);
		tvToastPop = (TextView) popupView.findViewById(R.id.tv_pop_toast);
		linFavoritePop = (LinearLayout) popupView
				.findViewById(R.id.linFavorite);
		imgFavoitePop = (ImageView) popupView.findViewById(R.id.imgFavoite);
		tvProductName = (TextView) popupView.findViewById(R.id.tvProductName);
		tvProductPrice = (TextView) popupView.findViewById(R.id.tvProductPrice);
		ivProductImage = (ImageView) popupView
				.findViewById(R.id.ivProductImage);
		colorLayout = (CustomListView) popupView
				.findViewById(R.id.colorLayout);
		sizeLayout = (CustomListView) popupView.findViewById(R.id.sizeLayout);
		editBuyNum = (EditText) popupView.findViewById(R.id.editNum);
		btnSubNum = (RelativeLayout) popupView.findViewById(R.id.btnSubNum);
		btnAddNum = (RelativeLayout) popupView.findViewById(R.id.btnAddNum);
		rel_shopcartPop = (RelativeLayout) popupView
				.findViewById(R.id.rel_shopcart);
		img_shoppingcart_buttonPop = (ImageView) popupView
				.findViewById(R.id.img_shoppingcart_button);
		txt_shopcart_numPop = (TextView) popupView
				.findViewById(R.id.txt_shopcart_num);
		btnAddCarPop = (Button) popupView.findViewById(R.id.btnAddCar);
		// These question-input views are looked up in the activity layout, not in the popup.
		qcon = (EditText) findViewById(R.id.qcon);
		send = (Button) findViewById(R.id.send);
		btnQuestionsCommit = (Button) findViewById(R.id.btnQuestionsCommit);

		lyBack50 = (LinearLayout) findViewById(R.id.ly_back50);
		// is_promote is read here during binding, so it must already hold its value before this
		// method runs; when it is null or anything other than "1" the coupon row is hidden.
		if ("1".equals(is_promote)) {
			lyBack50.setVisibility(View.VISIBLE);
		} else {
			lyBack50.setVisibility(View.GONE);
		}
		int screenWidth = wm.getDefaultDisplay().getWidth();
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) pagerProductImage
				.getLayoutParams();
		flp.width = LayoutParams.MATCH_PARENT;
		// Setting the pager height to the screen width makes the image area square; for example a
		// 1080 px wide screen gives a 1080 × 1080 image area. The cast assumes the pager's parent
		// is a FrameLayout.
		flp.height = screenWidth;
		pagerProductImage.setLayoutParams(flp);

	}

}
