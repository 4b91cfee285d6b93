/*
 * Shows one ordinary product's detail page. The product id comes from the launching Intent; the
 * detail response fills the image gallery, prices, discounts, colour and size state, and a
 * recent-browse strip, and the product is recorded as recently browsed. The four tabs are summary,
 * attributes, comments and questions; comments and questions are fetched on first open and kept
 * until another product is loaded. Add-to-cart and buy-now need a colour and a size. The size is
 * picked on another screen and handed back through static fields of ChoiceSizeDetailDataBridge,
 * which onResume reads before posting to a Handler to finish the purchase. A colour change, made
 * from the dialog or from the big-picture screen, fetches that colour's product and replaces the
 * gallery, prices, sizes and discounts but keeps productDetailBean, while static fields of
 * Constant carry the gallery position and selections to other screens.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.R;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailChoiceColorAdapter;
import com.alrinor.adapter.GroupBuyDetailGlleryAdapter;
import com.alrinor.adapter.ProductRecentAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.RecentBrowseBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyAdapterView;
import com.alrinor.custom.MyGallery;
import com.alrinor.db.DbAdapter;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 普通商品的详情页面
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in processBiz from the screen's scaledDensity and passed to every
	 * GroupBuyDetailGlleryAdapter built here, so it must be assigned before the first gallery
	 * adapter is created.
	 */
	public static float length; // dialog的长宽
	/**
	 * Singleton fetched in processBiz; used to load the discount image from its name when
	 * BusinessUtils has no bitmap for it, both on first fill and in refresh.
	 */
	private yLogicProcess logicProcess; // 业务处理

	private RelativeLayout relProductDetailHead; // 头部背景
	private TextView textProductTitle; // 产品标题
	private RelativeLayout relFavorite; // 收藏
	private RelativeLayout relShare; // 分享
	private Gallery galleryProductImage; // 商品图片allery
	private TextView textProductSummary; // 商品摘要
	private LinearLayout linProductDetailInfo; // 商品详细信息
	private TextView textCurrentPrice; // 当前价格
	private TextView textShopPrice; // 商城价格
	private TextView textVipPrice; // vip价格
	private TextView textSvipPrice; // svip价格
	private TextView textColorName; // 选择颜色
	private TextView textChoiceSize; // 选择尺码
	private Button btnAddCar; // 添加购物车
	private Button btnJustBuy; // 直接购买
	private TextView textMessageOne; // 优惠信息
	private TextView textMessageTwo; // 优惠信息
    private TextView textMessageThree; // 优惠信息
	/**
	 * Shows a strip of dots, one per gallery image with the current one highlighted; redrawn by
	 * drawGalleryPoint after each load and by changeCicle on every gallery selection.
	 */
	private ImageView imgPoint; // 点
	private LinearLayout linAttr; // 商品属性
	private TextView textProductAtt; // 商品属性
	private LinearLayout linAttrDetail; // 商品属性详细信息
	private TextView textDescription; // 描述
	private LinearLayout linComments; // 评论
	private TextView textProductComments; // 评论
	private RatingBar ratingStar; // 星级
	private TextView textTotalCount; // 评论个数
	private LinearLayout linForCommentList; // 显示循环预览列表的view

	private LinearLayout linQuestions; // 疑难
	private TextView textProductQuestions; // 疑难
	private LinearLayout linForQuestionList; // 疑难循环列表

	/**
	 * quanquan1 spins while the comment list loads and quanquan2 while the question list loads;
	 * both play the same rotateAnimation, so each path first clears and hides the other one.
	 */
	private ImageView quanquan1; // 加载动画圆圈
	private ImageView quanquan2; // 加载动画圆圈
	private Animation rotateAnimation;// 动画

	private MyGallery productMyGallery; // 最近浏览图片
	private ImageView imgDiscount; // 优惠图片

	/**
	 * Separators between the four tabs; changeTab hides the ones touching the selected tab, e.g.
	 * tab 2 hides tabLine1 and tabLine2 and keeps tabLine3, which places tabLine1 between tabs 1
	 * and 2.
	 */
	private TextView tabLine1; // 判断当前所在的是第几个条目
	private TextView tabLine2; // 判断当前所在的是第几个条目
	private TextView tabLine3; // 判断当前所在的是第几个条目

	private ImageView btnSure; // 确定
	private ImageView btnCancel; // 取消

	private Button btnSendSinaTwitter; // 分享到新浪微博
	private Button btnEmail; // 发送带商品地址的内容到邮箱
	private Button btnSaveSD; // 保存到SD卡
	private CustomDialog dialog; // 自定义dialog
	private ImageView imgFavoite; // 是否已经收藏

	private FavoriteDBHelper favoriteDBHelper; // 数据库

	private LinearLayout linDetailMessage; // 优惠信息
	/**
	 * Assigned in the instance initializer below, so it exists before onCreate; userSaveBitmap
	 * reports its outcome to it as codes 0 to 3.
	 */
	private Handler myHandler;
	/**
	 * Re-read from shared preferences on every favourite click and then used by the add-favourite
	 * request, so it always reflects the current login.
	 */
	private String userId = "";
	private TextView textCommentCommit; // 商品评论提交
	private TextView textQuestionsCommit; // 商品疑问提交

	private RelativeLayout relLogo;
	/**
	 * Starts false for each page and is set true only when the server confirms an add-favourite;
	 * while true, a favourite click only shows a toast.
	 */
	private boolean isFavourite = false; // 是否已经收藏
	/**
	 * Becomes true at the end of setProductDetailData; the favourite and share clicks are ignored
	 * until then, because they read the image list and product bean.
	 */
	private boolean isOverLoadData = false; // 数据是否已经加载完毕

	/**
	 * Set by setNoSize (true when the size list is empty) and by the colour dialog; while true,
	 * the size page, add-to-cart and buy-now show the sold-out message instead.
	 */
	private boolean isSellOver = false; // 是否售罄
	private TextView textTitle;
	/**
	 * Passed to the size page so the size page can say which action the pick should finish;
	 * onResume reads it back from ChoiceSizeDetailDataBridge.buyType and acts on 1 and 2 only. The
	 * starting value 3 matches none of them.
	 */
	private int buyType = 3; // 添加成功的shop行为标识0是选择尺码，1是加入购物车,2立即购买
	private TextView textIsNoData; // 无数据
	/**
	 * Id of the product whose colour is currently shown; replaced when a colour response arrives
	 * and used for the cart row and the buy-now item.
	 */
	private String productId;
	/**
	 * Set at once when a colour is chosen, before that colour's response arrives, and sent to the
	 * big-picture screen as its productId.
	 */
	private String bigProductId;
	private String buyProductName;
	private String productName;
	/**
	 * Number of gallery images for the product or colour shown; used as the modulus in
	 * changeCicle, and a value of 0 makes drawGalleryPoint skip drawing.
	 */
	private int cicleLength;
	private String productPrice;
	/**
	 * Starts as an empty bean and is replaced only by the main detail response; colour responses
	 * go to productDetailColorBean and leave this bean, including its colorList, as it was.
	 */
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private ArrayList<ImageBean> imageList;
	private String LOG = "ProductDetailActivity";
	private DetailAttrAdapterNew detailAttrAdapterNew;
	private LinearLayout linNoData;
	private CommentListBean commentListBean;
	private QuestionListBean questionListBean;
	/**
	 * Index into sizeList of the chosen size: -1 means none chosen, 0 is set for a single one-size
	 * entry, and onResume stores the index picked on the size page. Add-to-cart and buy-now read
	 * sizeList.get(sizeNum).
	 */
	private int sizeNum = -1;
	private DetailChoiceColorAdapter detailSizeList;
	private GroupBuyDetailGlleryAdapter groupBuyDetailGlleryAdapter;
	private ProductDetailColorBean productDetailColorBean;
	/**
	 * Full, untruncated colour name; the colour label may be cut to four characters, but this
	 * value goes into the cart row, the buy-now item and the big-picture Intent.
	 */
	private String choiceColorName = "";
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	private DbAdapter recentBrowse; // 最近浏览的数据库
	private ArrayList<RecentBrowseBean> recentBrowseList;
	private ProductRecentAdapter productRecentAdaptr; // 最近浏览adapter
	/**
	 * Tab shown now, 1 to 4; clicks on the current tab are ignored, and the list callbacks show
	 * their panel only if this still names their tab.
	 */
	private int currTabNum = 1;
	/**
	 * The colour dialog is shrunk to a fixed width and wrap-content height only when colorList has
	 * at most REQUEST_NUM + 1 entries, i.e. 6; longer lists keep the layout's own size.
	 */
	private final int REQUEST_NUM = 5;
	private ListView listChoice; // 尺码/颜色选择
	/**
	 * Taken from whichever response was applied last, main or colour, so sizeNum and the size
	 * page's returned index always refer to this list.
	 */
	private ArrayList<SizeBean> sizeList;
	/**
	 * Full name of the size picked on the size page, before truncation; sent to the big-picture
	 * screen.
	 */
	private String userChoiceSize = "";
	/**
	 * Snapshot of the colour label taken on an add-to-cart click; processAddCarClick compares it
	 * with the placeholder text 颜色名称 to decide whether a colour is set.
	 */
	private String userChoiceColor = "";
	/**
	 * Guide overlay shown on the first load (see guideProductDetail); any touch on it hides it.
	 */
	private LinearLayout linBackGround; // 教育界面的背景

	/**
	 * The order matters: views must be found before processBiz, because the detail response writes
	 * into them, and listeners are attached after the request has been sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout(); // 加载布局
		findViewById(); // 查找view
		processBiz(); // 业务处理
		setListener(); // 设置监听

	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.product_detail);
	}

	@Override
	protected void findViewById() {
		// Besides binding views, resets the static colour and size positions and creates the
		// favourites database helper, so nothing from a previously shown product carries over.
		relProductDetailHead = (RelativeLayout) findViewById(R.id.relProductDetailHead);
		textProductTitle = (TextView) findViewById(R.id.textProductTitle);
		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);
		relShare = (RelativeLayout) findViewById(R.id.relShare);
		galleryProductImage = (Gallery) findViewById(R.id.galleryProductImage);
		textProductSummary = (TextView) findViewById(R.id.textProductSummary);
		linProductDetailInfo = (LinearLayout) findViewById(R.id.linProductDetailInfo);
		textCurrentPrice = (TextView) findViewById(R.id.textCurrentPrice);
		textShopPrice = (TextView) findViewById(R.id.textShopPrice);
		textVipPrice = (TextView) findViewById(R.id.textVipPrice);
		textSvipPrice = (TextView) findViewById(R.id.textSvipPrice);
		textColorName = (TextView) findViewById(R.id.textColorName);
		textChoiceSize = (TextView) findViewById(R.id.textChoiceSize);
		btnAddCar = (Button) findViewById(R.id.btnAddCar);
		btnJustBuy = (Button) findViewById(R.id.btnJustBuy);
		textMessageOne = (TextView) findViewById(R.id.textMessageOne);
		textMessageTwo = (TextView) findViewById(R.id.textMessageTwo);
		textMessageThree = (TextView) findViewById(R.id.textMessageThree);
		imgPoint = (ImageView) findViewById(R.id.imgPoint);
		linAttr = (LinearLayout) findViewById(R.id.linAttr);
		textProductAtt = (TextView) findViewById(R.id.textProductAtt);
		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);
		textDescription = (TextView) findViewById(R.id.textDescription);
		linComments = (LinearLayout) findViewById(R.id.linComments);
		textProductComments = (TextView) findViewById(R.id.textProductComments);
		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		textTotalCount = (TextView) findViewById(R.id.textTotalCount);
		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		linNoData = (LinearLayout) findViewById(R.id.linNoData);

		linQuestions = (LinearLayout) findViewById(R.id.linQuestions);
		textProductQuestions = (TextView) findViewById(R.id.textProductQuestions);
		quanquan1 = (ImageView) findViewById(R.id.quanquan1);
		quanquan2 = (ImageView) findViewById(R.id.quanquan2);
		// Loaded once and shared by both spinners; the LinearInterpolator keeps the rotation speed
		// even instead of easing at each turn.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);

		textTitle = (TextView) findViewById(R.id.textTitle);
		btnSendSinaTwitter = (Button) findViewById(R.id.btnSendSinaTwitter);
		btnEmail = (Button) findViewById(R.id.btnEmail);
		btnSaveSD = (Button) findViewById(R.id.btnSaveSD);

		productMyGallery = (MyGallery) findViewById(R.id.productMyGallery);
		imgDiscount = (ImageView) findViewById(R.id.imgDiscount);

		tabLine1 = (TextView) findViewById(R.id.tabLine1);
		tabLine2 = (TextView) findViewById(R.id.tabLine2);
		tabLine3 = (TextView) findViewById(R.id.tabLine3);

		btnSure = (ImageView) findViewById(R.id.btnSure);
		imgFavoite = (ImageView) findViewById(R.id.imgFavoite);
		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
		textQuestionsCommit = (TextView) findViewById(R.id.textQuestionsCommit);
		textIsNoData = (TextView) findViewById(R.id.textIsNoData);

		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
		linDetailMessage = (LinearLayout) findViewById(R.id.linDetailMessage);

		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		// These Constant fields are static and read by other screens, so -1 must be set here to
		// mean that nothing has been chosen on this page yet.
		Constant.sizePosition = -1;//说明还没有选择尺码
		Constant.colorPositioin = -1;//说明还没有选择颜色
		favoriteDBHelper = new FavoriteDBHelper(this);
	}

	@Override
	protected void setListener() {
		// Every tab, purchase, share and favourite view shares the one onClick below, which
		// dispatches on the view id; the galleries and the guide overlay get their own listeners.
		btnAddCar.setOnClickListener(this);
		btnJustBuy.setOnClickListener(this);
		textColorName.setOnClickListener(this);
		textChoiceSize.setOnClickListener(this);
		textProductSummary.setOnClickListener(this);
		textProductAtt.setOnClickListener(this);
		textProductComments.setOnClickListener(this);
		textProductQuestions.setOnClickListener(this);
		relShare.setOnClickListener(this);
		textCommentCommit.setOnClickListener(this);
		textQuestionsCommit.setOnClickListener(this);
		relFavorite.setOnClickListener(this);
		productMyGallery.setOnItemClickListener(itemClick);
		// Every selection change, including those made during a fling, stores the position in
		// Constant.oldPosition, which share, save, refresh and the tap check read, then redraws
		// the dots and rebinds the gallery's views.
		galleryProductImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Constant.oldPosition = arg2; // 但前图片位置改变
				changeCicle(arg2);// 改变位置

				groupBuyDetailGlleryAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		galleryProductImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only a tap on the image that is already selected opens the big picture; taps on
				// any other position do nothing here.
				if (Constant.oldPosition == arg2) {
					goBigPicActivity();
				}
			}
		});

		// Returning true consumes the touch so it does not reach the views beneath the overlay;
		// the first touch anywhere dismisses the guide.
		linBackGround.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
	}

	@Override
	protected void processBiz() {
		// The scale factor must be set before setGalleyData builds its adapter. An empty productId
		// extra skips the request, so the page stays unfilled.
		length = BaseActivity.displayMetrics.scaledDensity;
		logicProcess = yLogicProcess.getInstanceofLogic();
		Intent intent = getIntent();// 上一个页面传递过来的数据
		String productUrl = intent.getStringExtra("productId");// 商品id
		if (!"".equals(productUrl)) {
			getProductDetailData(productUrl);
		}
	}

	// 改变条目选择
	private void changeCicle(int arg2) {
		// The modulus keeps the highlighted dot in range for any gallery position: with 4 images,
		// position 6 highlights dot 2. Dot size is 10 dp in pixels, e.g. 15 at density 1.5.
		Bitmap bitmap = yUtils.drawPoint(cicleLength, arg2 % cicleLength,
				ProductDetailActivity.this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		imgPoint.setImageBitmap(bitmap);
	}

	// 加载普通商品详情页面数据
	private void getProductDetailData(String productId) {
		// isAutoCloseDialog is false, so the progress dialog stays up until the callback has
		// filled the page and closes it itself.
		super.showProgressDialog();
		// The callback casts the result to ProductDetailBean and passes it to
		// setProductDetailData; an empty-string result leaves the page as it was, and the dialog
		// is closed either way.
		yLog.i(LOG, "请求普通商品详情页面数据=");
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.product_detail, productId);
		requestBean.pageName = "ProductDetailActivity";
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						yLog.i(LOG, "" + params[0].toString());
						if (!"".equals(params[0])) {
							productDetailBean = (ProductDetailBean) params[0];
							setProductDetailData(productDetailBean);
						}
						closeProgressDialog();
					}
				});

	}

	// 加载所选颜色的商品数据
	private void getProductDetailColorData(String productId) {
		// Loads only the colour-specific data (images, prices, sizes, discounts) for the chosen
		// colour's product id, using the staying loading indicator and dialogProcessType 2 rather
		// than the progress dialog used for the full page.
		super.showLoadingAndStay();
		yLog.i(LOG, "请求普通商品详情页面数据=");

		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.product_productinfo, productId);
		requestBean.pageName = "ProductDetailActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						yLog.i(LOG, "" + params[0].toString());
						if (!"".equals(params[0])) {
							productDetailColorBean = (ProductDetailColorBean) params[0];
							setProductDetailColorData(productDetailColorBean);
						}

					}
				});

	}

	// 填充数据
	private void setProductDetailData(ProductDetailBean productDetailBean) {
		// productId and bigProductId both start as the main product's id; a later colour choice
		// moves them to that colour's product. Constant.procode makes the id visible to other
		// screens.
		bigProductId = productDetailBean.productId;
		productId = productDetailBean.productId;
		buyProductName = productDetailBean.productName;
		Constant.procode = productDetailBean.productId; // 把商品id的赋值给全局变量

		// Swaps the logo placeholder for the header once real data is present.
		relLogo.setVisibility(View.GONE);
		relProductDetailHead.setVisibility(View.VISIBLE);
		// 设置优惠图片
        Bitmap dicountBitmap = BusinessUtils.getDiscountImage(productDetailBean.discountImage, "320x38", this);
		if (dicountBitmap==null) {
			logicProcess.setImageView(ProductDetailActivity.this, imgDiscount,
					productDetailBean.discountImage, 0, "320x38");
        } else {
        	Drawable drawable = new BitmapDrawable(dicountBitmap);
        	imgDiscount.setBackgroundDrawable(drawable);
        }

		// The gallery adapter is built before cicleLength is updated; drawGalleryPoint at the end
		// of this method relies on cicleLength being current.
		setGalleyData(productDetailBean); // 设置轮播数据

		cicleLength = productDetailBean.imageList.size();
		textProductTitle.setText(productDetailBean.productName);

		productName = productDetailBean.productName;

		// The order of the following calls matters: saveDataToDB must run before
		// setRecentBrowseData so the product just opened appears in the recent strip.
		setDiscount(productDetailBean.discountsList); // 设置优惠信息

		setNormalData(productDetailBean); // 设置显示信息
		// 设置尺码
		 setNoSize(productDetailBean.sizeList);
		sizeList = productDetailBean.sizeList;
		// 保存到数据库
		saveDataToDB();

		// 设置最近浏览数据
		setRecentBrowseData();

		// 打印优惠图片地址
		yLog.i(LOG, "优惠图片地址=" + productDetailBean.discountImage);

		// 画轮播点
		drawGalleryPoint();
		// Only after every part is filled does the page accept favourite and share clicks and, on
		// the first visit, show the guide.
		isOverLoadData = true;
		guideProductDetail();
	}

	// 画轮播点
	private void drawGalleryPoint() {
		// With no images there is nothing to draw, and changeCicle's modulus would have no range;
		// after a load, dot 0 is highlighted.
		if (cicleLength != 0) {
			// 画点

			Bitmap bitmap = yUtils.drawPoint(cicleLength, 0,
					ProductDetailActivity.this, R.drawable.gray_point,
					R.drawable.red_point, (int) (10 * displayMetrics.density));
			imgPoint.setImageBitmap(bitmap);
		}

	}

	
	// 设置没有尺码的显示
		private void setNoSize(ArrayList<SizeBean> sizeList) {
			// Three cases: one entry with the one-size label 均码 fixes sizeNum at 0 and makes the
			// size label unclickable, so no pick is needed; several entries reset sizeNum to -1
			// and force a pick; an empty list marks the product sold out.
			if (sizeList.size() != 0) { // 如果有尺码
				if (sizeList.size() == 1 && sizeList.get(0).size.equals("均码")) { // 只有一个均码
					textChoiceSize.setText("均码");
					sizeNum = 0;
					textChoiceSize.setClickable(false);
				} else {
					textChoiceSize.setText("选择尺码");
					isSellOver = false;
					sizeNum = -1;
				}

			} else {
				isSellOver = true;
				textChoiceSize.setText("已售完");
			}
		}

	// 填充普通商品的基本信息
	private void setNormalData(ProductDetailBean productDetailBean) {
		// Finds the colour whose productId equals the shown product, keeps its full name and its
		// index in Constant.colorPositioin, and shows a label cut to four characters, e.g.
		// Burgundy becomes Burg... .
		productPrice = productDetailBean.price;

		// 设置图片颜色
		int length = productDetailBean.colorList.size();
		for (int i = 0; i < length; i++) {
			String colorListProductId = productDetailBean.colorList.get(i).productId;
			if (productDetailBean.productId.equals(colorListProductId)) {
				String colorName = productDetailBean.colorList.get(i).colorName;
				this.choiceColorName = colorName;
				if (colorName.length() > 4) {
					colorName = colorName.substring(0, 4) + "...";
				}

				textColorName.setText(colorName);
				Constant.colorPositioin = i;
			}

		}
		// 设置价格
		SpannableString ss = new SpannableString("市场价:￥"
				+ productDetailBean.marketPrice);
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textCurrentPrice.setText(productDetailBean.price);
		textShopPrice.setText(ss);
		// A VIP or SVIP price equal to the exact string "0" means none exists and hides that line;
		// any other text, such as "0.00", is shown.
		if ("0".equals(productDetailBean.vipPrice)) {
			textVipPrice.setVisibility(View.GONE);
		} else {
			textVipPrice.setText("VIP价:￥" + productDetailBean.vipPrice);
			textVipPrice.setVisibility(View.VISIBLE);
		}
		if ("0".equals(productDetailBean.svipPrice)) {
			textSvipPrice.setVisibility(View.GONE);
		} else {
			textSvipPrice.setText("SVIP价:￥" + productDetailBean.svipPrice);
			textSvipPrice.setVisibility(View.VISIBLE);
		}
	}

	// 设置图片数据
	private void setGalleyData(ProductDetailBean productDetailBean) {
		// setCallbackDuringFling(true) makes onItemSelected fire while the gallery is still
		// moving, so the dots and Constant.oldPosition follow a fling; the shared scale factor
		// sizes the adapter's images.
		groupBuyDetailGlleryAdapter = new GroupBuyDetailGlleryAdapter(this,
				productDetailBean.imageList, length);
		galleryProductImage.setAdapter(groupBuyDetailGlleryAdapter);
		galleryProductImage.setSpacing(2);
		galleryProductImage.setCallbackDuringFling(true);
		galleryProductImage.setAnimationDuration(1000);
		imageList = productDetailBean.imageList;
	}

	// 从颜色dialog里面选择的数据
	private void setProductDetailColorData(
			ProductDetailColorBean productDetailColorBean) {
		// Mirrors the main fill for the chosen colour only: gallery, ids, title, prices, sizes and
		// discounts are replaced, while productDetailBean, its colour list, the description and
		// the discount image stay as they were.
		groupBuyDetailGlleryAdapter = new GroupBuyDetailGlleryAdapter(this,
				productDetailColorBean.imageList, length);
		galleryProductImage.setAdapter(groupBuyDetailGlleryAdapter);
		galleryProductImage.setSpacing(2);
		galleryProductImage.setAnimationDuration(1000);
		imageList = productDetailColorBean.imageList;
		cicleLength = productDetailColorBean.imageList.size();
		productId = productDetailColorBean.productId;
		buyProductName = productDetailColorBean.productName;
		textProductTitle.setText(productDetailColorBean.productName);
		productName = productDetailColorBean.productName;
		SpannableString ss = new SpannableString("市场价:￥"
				+ productDetailColorBean.marketPrice);
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textCurrentPrice.setText(productDetailColorBean.price);
		textShopPrice.setText(ss);
		if ("0".equals(productDetailColorBean.vipPrice)) {
			textVipPrice.setVisibility(View.GONE);
		} else {
			textVipPrice.setText("VIP价:￥" + productDetailColorBean.vipPrice);
			textVipPrice.setVisibility(View.VISIBLE);
		}
		if ("0".equals(productDetailColorBean.svipPrice)) {
			textSvipPrice.setVisibility(View.GONE);
		} else {
			textSvipPrice.setText("SVIP价:￥" + productDetailColorBean.svipPrice);
			textSvipPrice.setVisibility(View.VISIBLE);
		}
		productPrice = productDetailColorBean.price;
		// setNoSize must run before sizeList is replaced; it resets sizeNum for the new colour, so
		// a size picked for the old colour is never used with the new list, except when the list
		// is empty, where only the sold-out flag changes.
		setNoSize(productDetailColorBean.sizeList);
		setDiscount(productDetailColorBean.discountsList);
		sizeList = productDetailColorBean.sizeList;
		drawGalleryPoint(); // 画小点位置
	}

	// 接收消息，并更新UI
	@Override
	public void refresh(Object... param) {
		// Redraws what may have been waiting on images: the discount image, the gallery at the
		// stored position, the recent strip and the colour list. Each adapter is null-checked
		// because this can run before the page's data has loaded.
		if (productDetailBean != null) {
			logicProcess.setImageView(ProductDetailActivity.this, imgDiscount,
					productDetailBean.discountImage, 0, "320x38");
			imgDiscount.setVisibility(View.VISIBLE);
		}
		if (groupBuyDetailGlleryAdapter != null) {
			galleryProductImage.setSelection(Constant.oldPosition);
			groupBuyDetailGlleryAdapter.notifyDataSetChanged();
		}

		if (productRecentAdaptr != null) {
			productRecentAdaptr.notifyDataSetChanged();
		}

		if (detailSizeList != null) {
			detailSizeList.notifyDataSetChanged();
		}
	}

	// 按钮的点击事件
	@Override
	public void onClick(View v) {
		// Favourite and share act only after loading has finished and when there is at least one
		// image, since both read the image list. Tab clicks are ignored for the tab already shown.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.textColorName: // 颜色
			if (productDetailBean != null) {
				choiceColor();
			}

			break;
		case R.id.textCommentCommit: // 评论
			goDetailCommentOrQuestion("DetailCommentActivity");
			break;

		case R.id.textQuestionsCommit: // 疑问
			goDetailCommentOrQuestion("DetailQuestionActivity");
			break;

		case R.id.relFavorite: // 收藏
			if (isOverLoadData) {
				if (productDetailBean != null) {
					if (imageList.size() != 0) {
						processUserFavorite();
					}
				}
			}
			break;

		case R.id.relShare: // 分享
			if (isOverLoadData) {
				if (productDetailBean != null) {
					if (imageList.size() != 0) {
						processForClickShare();
					}
				}
			}

			break;
		case R.id.textProductSummary: // 摘要
			if (1 != currTabNum) {
				changeTab(1);
			}
			break;

		case R.id.textProductAtt: // 属性
			if (2 != currTabNum) {
				changeTab(2);
				setProductAttData();
			}
			break;

		case R.id.textProductComments: // 评论
			if (3 != currTabNum) {
				changeTab(3);
				// A cached comment or question list is redrawn without a new request; the cache is
				// cleared only when another product is opened from the recent strip.
				if (commentListBean != null) {
					initCommentList();
				} else {
					setProductComments();
				}
			}
			break;

		case R.id.textProductQuestions: // 疑难
			if (4 != currTabNum) {
				changeTab(4);
				if (questionListBean != null) {
					initQuesList();
				} else {
					setProductQuestions();
				}
			}
			break;

		case R.id.textChoiceSize: // 选择尺码
			// Tapping the size label records buyType 0, so after a size is picked onResume only
			// updates the label and starts no purchase.
			buyType = 0;
			goSizeChoicePage();
			break;

		case R.id.btnAddCar: // 添加购物车
			ActionLogUtils.changeRate(R.string.productdetailpage,
					R.string.productdetailpage_addbuycard);
			// The colour label is read here because processAddCarClick tests it against the
			// placeholder before allowing the add.
			userChoiceColor = textColorName.getText().toString();
			buyType = 1;
			processAddCarClick(buyType);
			break;
		case R.id.btnJustBuy: // 立即购买
			buyType = 2;
			processAddCarClick(buyType);

			break;
		}
	}

	// 立即购买
	private void processBuyNow() {
		// Builds a one-item order with quantity "1" from the current colour's product and the
		// chosen size; sizeNum must already index sizeList, which both callers ensure. A user who
		// is not logged in goes to login with AccountsCenterActivity as the target page and the
		// item carried along.
		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
		shopcarLocalBean.productId = productId;
		shopcarLocalBean.productName = buyProductName;
		shopcarLocalBean.imageName = productDetailBean.imageName;
		shopcarLocalBean.imagePath = productDetailBean.imagePath;
		shopcarLocalBean.price = productPrice;
		shopcarLocalBean.size = sizeList.get(sizeNum).size;
		shopcarLocalBean.sku = sizeList.get(sizeNum).sku;
		shopcarLocalBean.colorName = choiceColorName;
		shopcarLocalBean.buyCount = "1";

		shoppingItemList = new ArrayList<ShopcarLocalBean>();
		shoppingItemList.add(shopcarLocalBean);
		String userId = ShareFileUtils.getString("userId", "");
		if ("".equals(userId)) {
			Intent intent = new Intent();
			intent.putExtra("shoppingItemList", shoppingItemList);
			intent.putExtra(Constant.P_TARGET_PAGE, "AccountsCenterActivity");
			super.startActivity(intent, "LoginActivity", true);
		} else {
			Intent intent = new Intent();
			intent.putExtra("shoppingItemList", shoppingItemList);
			intent.putExtra("pageName", "detail");
			super.startActivity(intent, "AccountsCenterActivity", true);
		}
	}
	
	

	// ===============product detail 处理=======================
	// 去选择尺码页面
	private void goSizeChoicePage() {
		// Sends the action type, the current size list and its size details to the size page,
		// whose choice comes back through ChoiceSizeDetailDataBridge in onResume. When the product
		// is sold out it only shows the sold-out toast, at most once.
		if ((productDetailBean != null) && !isSellOver) {
			Intent intent = new Intent();
			intent.putExtra("buyType", buyType);
			intent.putExtra("SizeList", sizeList);
			intent.putExtra("SizeDetail", productDetailBean.sizeDetail);
			super.startActivity(intent, "GroupProductSizeChoiceActivity", true);
		} else {
			if (isSellOver) {
				if (isShowToast) {
					Toast.makeText(this, "已售完", Toast.LENGTH_SHORT).show();
				}
				isShowToast = false;
			}
		}
	}
	/**
	 * Shared by goSizeChoicePage and processAddCarClick; once it becomes false nothing shown here
	 * sets it back, so those two paths show the sold-out toast at most once per page, while
	 * choiceSize shows its own toast each time.
	 */
	private boolean isShowToast = true;

	// 处理加入购物车事件
	// type有1表示加入购物车，2表示直接购买
	private void processAddCarClick(int type) {
		// With a colour set and a size chosen, the action runs at once. Otherwise the first time
		// shows the please-choose-a-size hint, whose dismissal sets the preference, and every
		// later time goes straight to the size page; onResume then finishes the action from the
		// returned buyType.
		if ((productDetailBean != null) && !isSellOver) {
			if (!userChoiceColor.equals("颜色名称") && sizeNum != -1) {
				buyType(type);
			} else {
				
				if(!ShareFileUtils.getBoolean("isShowChoiceSizeInfo", false)){
					choiceSize();
				}else{
					goSizeChoicePage();
				}
				
			}
		} else {
			if (isShowToast) {
				Toast.makeText(this, "已售完", Toast.LENGTH_SHORT).show();
			}
			isShowToast = false;
		}
	}

	// buytype 1添加到购物车，2.直接购买
	private void buyType(int type) {
		// 添加到购物车
		if (type == 1) {
			// An empty or missing price silently skips the add; a missing id or name shows the
			// data-error toast instead of writing a cart row.
			if ((productPrice != null) && !"".equals(productPrice)) {
				if ((productId != null) && (productName != null) && (productPrice != null)) {
					addShopCar();
				} else {
					Toast.makeText(ProductDetailActivity.this,"数据异常请返回上级页面", Toast.LENGTH_SHORT).show();
				}
			}
		}// 直接购买
		else if (type == 2) {
			processBuyNow();
		}
	}

	// 评论的点击事件
	private void goDetailCommentOrQuestion(String activityName) {
		// Comments and questions are keyed by styleId, not productId, so every colour of one style
		// shares them.
		Intent intent = new Intent();
		intent.putExtra("styleId", productDetailBean.styleId);
		super.startActivity(intent, activityName, true);
	}

	// 用户收藏事件处理---------------
	private void processUserFavorite() {
		// Three outcomes: logged in and not yet a favourite records the item in the local table
		// and sends the add request; not logged in opens login with this page as its target;
		// already a favourite shows a toast. The local record is written before the server
		// answers.
		userId = ShareFileUtils.getString("userId", "");
		if (!isFavourite && !"".equals(userId) && productDetailBean != null) { // 没有收藏且用户已经登陆
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = productDetailBean.productId;
			favoriteItemBean.price = productDetailBean.price;
			favoriteDBHelper.insertFavorite(favoriteItemBean);
			// 加入收藏
			joinToFavourite();
		} else if ("".equals(userId)) { // 如果用户还未登陆
			Intent intent = new Intent();
			intent.putExtra(Constant.P_TARGET_PAGE,
					"ProductDetailActivity");
			super.startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {
			Toast.makeText(ProductDetailActivity.this, "此商品已收藏",
					Toast.LENGTH_SHORT).show();
		}

	}

	// =============product detail 处理================
	// 颜色选择
	private void choiceColor() {
		// Reuses the size dialog layout with a new title and the cancel row hidden. For lists of
		// up to six colours the dialog width is 300 scaled pixels, e.g. 600 at scaledDensity 2.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this)
				.inflate(R.layout.detail_size_dialog, null);

		dialog.setContentView(view);
		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		textTitle.setText("选择颜色");
		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		listChoice = (ListView) view.findViewById(R.id.listSize);
		LinearLayout linCanclRoot = (LinearLayout) view
				.findViewById(R.id.linCanclRoot);
		LinearLayout linDialogRoot = (LinearLayout) view
				.findViewById(R.id.linDialogRoot);
		LinearLayout.LayoutParams linDialogRootLayoutParams = (LinearLayout.LayoutParams) linDialogRoot
				.getLayoutParams();
		if (productDetailBean.colorList.size() <= REQUEST_NUM + 1) {
			linDialogRootLayoutParams.width = (int) (300 * displayMetrics.scaledDensity);
			linDialogRootLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
		}
		linCanclRoot.setVisibility(View.GONE);

		yLog.i(LOG, productDetailBean.colorList.toString());
		detailSizeList = new DetailChoiceColorAdapter(this,
				productDetailBean.colorList);
		listChoice.setAdapter(detailSizeList);

		listChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog closes on any tap, but only a colour whose sellOff is "0" is applied:
				// the static positions are updated, the size position is cleared, and that
				// colour's data is requested.
				dialog.cancel();
				if (productDetailBean.colorList.get(position).sellOff
						.equals("0")) {
					Constant.colorPositioin = position;
					Constant.sizePosition = -1;
					String choice = productDetailBean.colorList.get(position).colorName;
					choiceColorName = choice;
					String productCode = productDetailBean.colorList
							.get(position).productId;
					// Set at once so the big-picture screen gets the new colour's id even before
					// its response arrives.
					bigProductId = productCode;

					getProductDetailColorData(productCode);
					if (productDetailBean.colorList.get(position).sellOff
							.equals("1")) {
						choice = "已售完";
						isSellOver = true;
					} else {
						isSellOver = false;
					}
					// Same four-character label rule as setNormalData; choiceColorName keeps the
					// full name for the cart.
					if (choice.length() > 4) {
						choice = choice.substring(0, 4) + "...";
					}
					textColorName.setText(choice);
				}
			}

		});

		// Cancelling keeps the current colour and sends no request.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});

	}

	// 尺码对话框
	private void choiceSize() {
		// 当尺码不为0的时候才能弹出
		if (!isSellOver) {
			dialog = new CustomDialog(this, R.style.dialog);
			dialog.show();
			View view = LayoutInflater.from(this).inflate(
					R.layout.exception_dialog, null);

			dialog.setContentView(view);
			TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
			ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
			TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
			RelativeLayout btnSure = (RelativeLayout) view
					.findViewById(R.id.sureLayout);
			btnSure.setVisibility(View.GONE);
			txtCancel.setText("知道了");
			txtMsg.setText("请先选择尺码");
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					ShareFileUtils.setBoolean("isShowChoiceSizeInfo", true);
					goSizeChoicePage();
				}
			});
		} else {
			Toast.makeText(ProductDetailActivity.this, "已售完", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// 加入购物车了
	private void addShopCar() {
		// Writes one cart row with quantity "1" for the current colour's product and the chosen
		// size, then stores the table's new buy count in the shopcarnum preference and raises
		// Constant.isRefreshShopCar for the cart screen.
		DbAdapter dbAdapter = DbAdapter.getInstance(ProductDetailActivity.this);
		String productName = buyProductName;
		String image_path = productDetailBean.imagePath;
		String image_name = productDetailBean.imageName;
		String price = productPrice;
		String size = sizeList.get(sizeNum).size;
		String sku = sizeList.get(sizeNum).sku;
		// The colour saved to the cart is the full name of the chosen colour, not the label,
		// which may be truncated with "...".
		String colorName = choiceColorName;

		String buyCount = "1";
		dbAdapter.saveDataToTable("table_shopcar", productId, productName,
				image_path, image_name, price, size, sku, colorName,
				buyCount);
		ShareFileUtils.setInt("shopcarnum", DbAdapter.getInstance(
				ProductDetailActivity.this).getBuyCount());

		Constant.isRefreshShopCar = true;
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.detail_add_shopcar_dialog, null);

		dialog.setContentView(view);
		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		btnSure = (ImageView) view.findViewById(R.id.btnSure);

		

		// Confirm switches the bottom toolbar to item 2 through GuidPageActivityGroup.context and
		// opens the cart; cancel leaves the user on this page.
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				GuidPageActivityGroup.context.initToolBar(2); // 设置底部导航栏
																// 选择购物车
				Intent intent = new Intent();
				startActivity(intent, "ShopcarActivity", false);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});

	}

	// 切换标签
	private void changeTab(int who) {
		// Each branch records the tab, gives the chosen tab the highlighted background and #333333
		// text while the others get transparent backgrounds and #666666, and hides the no-data
		// panel.
		if (who == 1) { // 摘要
			currTabNum = 1;
			textProductSummary.setBackgroundResource(R.drawable.detail_tab_on);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);
			textProductSummary.setTextColor(Color.parseColor("#333333"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductComments.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));
			// Tabs 1 and 2 show their panel at once and stop both spinners.
			linProductDetailInfo.setVisibility(View.VISIBLE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.VISIBLE);
			linNoData.setVisibility(View.GONE);
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);

		} else if (who == 2) { // 属性
			currTabNum = 2;
			textProductAtt.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setTextColor(Color.parseColor("#333333"));
			textProductSummary.setTextColor(Color.parseColor("#666666"));
			textProductComments.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));
			linProductDetailInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.VISIBLE);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.VISIBLE);
			linNoData.setVisibility(View.GONE);
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);

		} else if (who == 3) { // 评论
			currTabNum = 3;
			textProductComments.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setTextColor(Color.parseColor("#333333"));
			textProductSummary.setTextColor(Color.parseColor("#666666"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));
			// Tabs 3 and 4 do not show their own panel here; initCommentList and initQuesList show
			// it once their data is drawn, so the spinner shows on its own until then.
			linProductDetailInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
			linNoData.setVisibility(View.GONE);
			quanquan2.setVisibility(View.GONE);

		} else if (who == 4) { // 疑难
			currTabNum = 4;
			textProductQuestions
					.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setTextColor(Color.parseColor("#333333"));
			textProductComments.setTextColor(Color.parseColor("#666666"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductSummary.setTextColor(Color.parseColor("#666666"));
			linProductDetailInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);
			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
			linNoData.setVisibility(View.GONE);
			quanquan1.setVisibility(View.GONE);
		}

	}

	// 显示属性
	private void setProductAttData() {
		// The description has its XML stripped before display. The attribute adapter is created
		// once per product and given linAttrDetail to fill; it is set back to null when another
		// product is opened from the recent strip.
		if (productDetailBean != null) {

			textDescription.setText(yUtils
					.getStringByDeletingXML(productDetailBean.styleDescription));
			if (null == detailAttrAdapterNew) {
				detailAttrAdapterNew = new DetailAttrAdapterNew(this,
						linAttrDetail, productDetailBean.attributesList);
			}
		}
	}

	// 请求评论数据
	private void setProductComments() {
		// 显示动画
		if (productDetailBean != null) {
			// Starts the comment spinner and requests the list by styleId with fixed arguments "1"
			// and "5"; an empty-string result only stops the spinner, leaving the tab empty and
			// nothing cached.
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.setVisibility(View.VISIBLE);
			quanquan1.startAnimation(rotateAnimation);
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_commentlist,
					productDetailBean.styleId, "1", "5");
			// 异步方式，显示dialog
			requestBean.dialogProcessType = 2;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {

						@Override
						public void processData(Object... params) {

							if ("".equals(params[0])) {
								quanquan1.clearAnimation();
								quanquan1.setVisibility(View.GONE);
								return;
							}
							commentListBean = (CommentListBean) params[0];
							initCommentList();

							yLog.i(LOG, "疑难数据：=" + commentListBean.toString());
						}
					});
		}
	}

	// 请求疑难数据
	private void setProductQuestions() {
		// Same flow as the comment request but for questions, with quanquan2 as the spinner.
		if (productDetailBean != null) {

			// 显示动画
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
			quanquan2.setVisibility(View.VISIBLE);
			quanquan2.startAnimation(rotateAnimation);
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_questionlist,
					productDetailBean.styleId, "1", "5");
			// 异步方式，显示dialog
			requestBean.dialogProcessType = 2;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {

						@Override
						public void processData(Object... params) {

							if ("".equals(params[0])) {
								quanquan2.clearAnimation();
								quanquan2.setVisibility(View.GONE);
								return;
							}
							questionListBean = (QuestionListBean) params[0];
							initQuesList();
							yLog.i(LOG, "疑难数据：=" + questionListBean.toString());
						}
					});
		}
	}

	// 填充评论列表
	private void initCommentList() {
		// Removes old rows before inflating one per comment, so redrawing from the cache never
		// duplicates rows.
		textTotalCount.setText("" + commentListBean.totalCount);
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		int tempLength = commentListBean.comments.size();
		linForCommentList.removeAllViews();

		for (int i = 0; i < tempLength; i++) {
			CommentBean tempBean = commentListBean.comments.get(i);
			LinearLayout tempLin = (LinearLayout) inflater.inflate(
					R.layout.comment_list_item, null);
			TextView tv1 = (TextView) tempLin.findViewById(R.id.textTitle);
			TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			TextView tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
			TextView tv4 = (TextView) tempLin.findViewById(R.id.textDate);
			tv1.setText("标题:" + tempBean.commentTitle);
			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);
			linForCommentList.addView(tempLin);
		}// end for

		// 如果评论总数不多于5个,不显示提交评论
		if (commentListBean.totalCount <= 5) {
			textCommentCommit.setVisibility(View.GONE);
		}
		// customerScore is a string parsed with Float.valueOf to set the star rating.
		ratingStar.setRating(Float.valueOf(productDetailBean.customerScore));
		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);
		// The response may arrive after the user has moved to another tab; the panel and the
		// no-data message are then left alone, and the cached list is shown when the tab is opened
		// again.
		if (3 == currTabNum) {// 如果不是当前页面,都属于后台返回的情况
			linComments.setVisibility(View.VISIBLE);
		}
		if ((3 == currTabNum) && (tempLength == 0)) { // 如果当前为评论
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		} else {
			linNoData.setVisibility(View.GONE);
		}
	}

	// 填充疑难列表
	private void initQuesList() {
		// Rebuilds the question rows the same way as the comment list, removing old rows first;
		// the header shows the server's total count, not just the rows drawn.
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		int tempLength = questionListBean.questionItemBeans.size();
		linForQuestionList.removeAllViews();
		if (questionListBean != null) {
			textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");
			for (int i = 0; i < tempLength; i++) {
				QuestionItemBean ques = questionListBean.questionItemBeans
						.get(i);
				LinearLayout tempLin = (LinearLayout) inflater.inflate(
						R.layout.question_list_item, null);
				TextView tv1 = (TextView) tempLin
						.findViewById(R.id.textNameAndTitle);
				TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
				TextView tv3 = (TextView) tempLin.findViewById(R.id.textTime);
				TextView tv4 = (TextView) tempLin.findViewById(R.id.textAdminName);
				TextView tv5 = (TextView) tempLin.findViewById(R.id.textAnswer);
				tv1.setText(ques.customerName + " 问:" + ques.title);
				tv2.setText(ques.questionContent);
				tv3.setText(ques.questionTime);
				tv4.setText("管理员" + ques.adminName + " 回答:");
				tv5.setText(ques.answer);
				linForQuestionList.addView(tempLin);
			}// end for
		}

		// Same at-most-five rule as comments for hiding the link to the full question page.
		if (questionListBean.total_count <= 5) {
			textQuestionsCommit.setVisibility(View.GONE);
		}
		quanquan2.clearAnimation();
		quanquan2.setVisibility(View.GONE);
		// As with comments, the panel and the empty message are applied only if the question tab
		// is still the one shown.
		if (4 == currTabNum) {// 如果不是当前页面,都属于后台返回的情况
			linQuestions.setVisibility(View.VISIBLE);
		}
		if ((4 == currTabNum) && (tempLength == 0)) {
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无疑难问题");
		} else {
			linNoData.setVisibility(View.GONE);
		}
	}

	// 通知用户分享---------------
	private void processForClickShare() {
		// The share dialog's buttons are found again in the dialog view each time it opens, so the
		// fields always point at the dialog currently shown.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.share, null);

		dialog.setContentView(view);
		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
		btnEmail = (Button) view.findViewById(R.id.btnEmail);
		btnSaveSD = (Button) view.findViewById(R.id.btnSaveSD);

		btnSendSinaTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Shares the image at Constant.oldPosition, the one currently selected in the
				// gallery, and the product's wap URL with the weibo_source string resource added
				// as its source parameter.
				intent.putExtra("sinaImagePath",
						imageList.get(Constant.oldPosition).imagePath);
				intent.putExtra("sinaImageName",
						imageList.get(Constant.oldPosition).imageName);
				intent.putExtra("alrinorWapUrl", productDetailBean.wapUrl+"?source="+getString(R.string.weibo_source));
				intent.putExtra("productName", buyProductName);
				
				startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
			}
		});

		btnEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Email sharing uses the main product's name and wap URL, even after a colour
				// change.
				BusinessUtils.sendEmail(ProductDetailActivity.this,
						productDetailBean.productName,
						productDetailBean.wapUrl);
				dialog.cancel();
			}
		});

		btnSaveSD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share dialog is closed and a progress dialog shown before saving; every
				// result path in myHandler closes that progress dialog.
				dialog.cancel();
				showProgressDialog("保存中....");
			
				userSaveBitmap();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});

	}

	// 保存用户的图片
	private void userSaveBitmap() {
		// Reports through myHandler: 2 when external storage is not mounted, 3 when no bitmap
		// could be had for the selected image, 1 when saved, 0 when writing failed.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			myHandler.sendEmptyMessage(2);
		} else {
			String image_path=imageList.get(Constant.oldPosition).imagePath;
			String image_name=imageList.get(Constant.oldPosition).imageName;
			// The requested size is 146 dp in pixels followed by the "/q80/" suffix, e.g.
			// "292/q80/" at density 2.
			int bmpSize=(int)(146*displayMetrics.density);
			Bitmap userSaveBitmap = BusinessUtils.getUserSaveBitmap(image_path,image_name, ""+bmpSize+"/q80/", this);
			if (userSaveBitmap != null) {
				if (BusinessUtils.saveImageToSDCard(
						this,userSaveBitmap, image_name)) {
					myHandler.sendEmptyMessage(1);
				} else {
					myHandler.sendEmptyMessage(0);
				}
			} else {
				myHandler.sendEmptyMessage(3);
			}
		}
	}

	{
		// Runs as part of construction, before onCreate; the no-argument Handler attaches to the
		// looper of the thread that builds the activity. Every save result closes the progress
		// dialog before showing its message.
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 0:
					// 保存失败
					closeProgressDialog();
					BusinessUtils.showSaveMessage(ProductDetailActivity.this,
							"保存失败!");
					break;
				case 1:
					// 保存成功
					closeProgressDialog();
					BusinessUtils.showSaveMessage(ProductDetailActivity.this,
							"保存成功!");
					break;
				case 2:
					// 你的手机没有sd卡,无法保存
					closeProgressDialog();
					BusinessUtils.showSaveMessage(ProductDetailActivity.this,
							"你的手机没有sd卡,无法保存!");
					break;
				case 3:
					// 图片还未加载出来,请稍后
					closeProgressDialog();
					BusinessUtils.showSaveMessage(ProductDetailActivity.this,
							"图片还未加载出来,请稍后!");
					break;
				}
			}

		};
	}

	// 处理优惠信息
	private void setDiscount(ArrayList<DiscountsBean> discountsList) {
		// Up to three discount lines are shown. With more than three, the first two get their own
		// lines and the rest are joined with no separator in the third, e.g. A, B, C, D, E shows
		// A, B and CDE. An empty list hides the whole block.
		int length = discountsList.size();
		linDetailMessage.setVisibility(View.VISIBLE);
		if (length == 0) {
			linDetailMessage.setVisibility(View.GONE);
		} else if (length == 1) {
			DiscountsBean discountsBeanOne = new DiscountsBean();
			discountsBeanOne = discountsList.get(0);
			textMessageOne.setText(discountsBeanOne.discountsInfo + "");
			textMessageOne.setVisibility(View.VISIBLE);
			textMessageTwo.setVisibility(View.GONE);
			textMessageThree.setVisibility(View.GONE);
		} else if (length == 2) {
			DiscountsBean discountsBeanOne = new DiscountsBean();
			DiscountsBean discountsBeanTwo = new DiscountsBean();

			discountsBeanOne = discountsList.get(0);
			discountsBeanTwo = discountsList.get(1);
			textMessageOne.setText(discountsBeanOne.discountsInfo + "");
			textMessageTwo.setText(discountsBeanTwo.discountsInfo + "");
			textMessageOne.setVisibility(View.VISIBLE);
			textMessageTwo.setVisibility(View.VISIBLE);
            textMessageThree.setVisibility(View.GONE);
		} else if (length == 3) {
            DiscountsBean discountsBeanOne = new DiscountsBean();
            DiscountsBean discountsBeanTwo = new DiscountsBean();
            DiscountsBean discountsBeanThree = new DiscountsBean();

            discountsBeanOne = discountsList.get(0);
            discountsBeanTwo = discountsList.get(1);
            discountsBeanThree = discountsList.get(2);
            textMessageOne.setVisibility(View.VISIBLE);
            textMessageTwo.setVisibility(View.VISIBLE);
            textMessageThree.setVisibility(View.VISIBLE);
            textMessageOne.setText(discountsBeanOne.discountsInfo + "");
            textMessageTwo.setText(discountsBeanTwo.discountsInfo + "");
            textMessageThree.setText(discountsBeanThree.discountsInfo + "");
        } else { // 三行以上
            DiscountsBean discountsBeanOne = new DiscountsBean();
            DiscountsBean discountsBeanTwo = new DiscountsBean();
            DiscountsBean discountsBeanThree;

            discountsBeanOne = discountsList.get(0);
            discountsBeanTwo = discountsList.get(1);
            textMessageOne.setVisibility(View.VISIBLE);
            textMessageTwo.setVisibility(View.VISIBLE);
            textMessageThree.setVisibility(View.VISIBLE);
			textMessageOne.setText(discountsBeanOne.discountsInfo + "");
			textMessageTwo.setText(discountsBeanTwo.discountsInfo + "");
			StringBuffer messageBuffer = new StringBuffer();
			for (int i = 2; i < length; i ++) {
				discountsBeanThree = discountsList.get(i);
				messageBuffer.append(discountsBeanThree.discountsInfo);
			}
			textMessageThree.setText(messageBuffer + "");
		}
	}

	// 保存到数据库
	private void saveDataToDB() {
		// Records the shown product, with its prices, main image and colour count as a string, in
		// the recent-browse table keyed by its productId.
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		RecentBrowseBean recentBrowseBean = new RecentBrowseBean();
		recentBrowseBean.productId = productDetailBean.productId;
		recentBrowseBean.productName = productDetailBean.productName;
		recentBrowseBean.price = productDetailBean.price;
		recentBrowseBean.vipPrice = productDetailBean.vipPrice;
		recentBrowseBean.svipPrice = productDetailBean.svipPrice;
		recentBrowseBean.imagePath = productDetailBean.imagePath;
		recentBrowseBean.imageName = productDetailBean.imageName;
		recentBrowseBean.colorCount = String
				.valueOf(productDetailBean.colorList.size());
		dbAdapter.editRecentBrowseInfo(productDetailBean.productId,
				recentBrowseBean);
	}

	// 设置最近浏览的数据
	private void setRecentBrowseData() {
		// Reads every recent-browse row into a new list and adapter on each load; the click
		// listener below indexes this list.
		recentBrowse = DbAdapter.getInstance(this);
		recentBrowseList = (ArrayList<RecentBrowseBean>) recentBrowse
				.selectAllRecord("table_recentBrowse");
		productRecentAdaptr = new ProductRecentAdapter(this, recentBrowseList);
		productMyGallery.setAdapter(productRecentAdaptr);
	}

	// 点击最近浏览的商品，加载其详情
	MyAdapterView.OnItemClickListener itemClick = new MyAdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(MyAdapterView<?> parent, View view,
				int position, long id) {
			String productId = recentBrowseList.get(position).productId;
			commentListBean = null;
			questionListBean = null;
			detailAttrAdapterNew = null;
			linAttrDetail.removeAllViews();
			changeTab(1);
			getProductDetailData(productId);
		}
	};

	// 加入到收藏
	private void joinToFavourite() {
		// Sends the add-favourite request for the logged-in user and the main product.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.user_favorites_add, userId,
				productDetailBean.productId);
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "ProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// Success is the result string "true": the icon changes,
						// Constant.isRefreshMyAlrinor is raised for another screen, and
						// isFavourite stops further adds; any other result shows the failure
						// toast.
						AddFavouriteDataBackBean backBean = (AddFavouriteDataBackBean) params[0];
						if("true".equals(backBean.result)){
							imgFavoite.setBackgroundResource(R.drawable.product_detail_collect);
							Constant.isRefreshMyAlrinor = true;
							Toast.makeText(ProductDetailActivity.this, "已成功收藏", Toast.LENGTH_SHORT).show();
							isFavourite = true;
						} else {
							Toast.makeText(ProductDetailActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
						}
					}
				});

	}

	// 进入大图开始页面
	private void goBigPicActivity() {
		// Opening the big picture goes through message 3 of handler, so the Intent is built on a
		// later pass of the message loop rather than inside the gallery's click callback.
		handler.sendEmptyMessage(3);
	}

	/**
	 * Messages 1 and 2 come from onResume after a size pick and finish the add-to-cart or buy-now.
	 * Message 3 opens the big-picture screen with the current colour's id, the chosen size and
	 * colour, and the full product bean.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				addShopCar(); // 添加到购物车
				break;

			case 2:
				processBuyNow(); // 直接购买
				break;
			case 3:
				Intent intent = new Intent();
				intent.putExtra("userChoiceSize", userChoiceSize);
				intent.putExtra("productId", bigProductId);
				intent.putExtra("productName", productName);
				intent.putExtra("price", productPrice);
				intent.putExtra("colorList", productDetailBean.colorList);
				intent.putExtra("imageList", imageList);
				intent.putExtra("productDetailBean", productDetailBean);
				intent.putExtra("colorName", choiceColorName);
				intent.putExtra("sizeNum", sizeNum);
				intent.putExtra("isFromNormalDetail", true);
				startActivity(intent, "ProductBigPicActivity", true);
				break;

			}
		}

	};

	@Override
	protected void onResume() {
		// Logs the page visit against Constant.prePage, then applies any result left in the static
		// bridges by the size page or the big-picture page.
		super.onResume();
		ActionLogUtils.changeRate(Constant.prePage, R.string.productdetailpage);
		// A size result (resultCode 1 and isDetail) indexes the current sizeList. The label is cut
		// to four characters, e.g. XXXL(185) shows XXXL..., and buyType 1 or 2 then finishes the
		// purchase. The bridge is cleared so the result is not applied again on the next resume.
		if (ChoiceSizeDetailDataBridge.resultCode == 1) {
			if ((productDetailBean != null)
					&& ChoiceSizeDetailDataBridge.isDetail) {
				String sizeString = sizeList.get(
						ChoiceSizeDetailDataBridge.userChoiceSize).size;
				userChoiceSize = sizeString;
				if (sizeString.length() > 4) {
					sizeString = sizeString.substring(0, 4) + "...";
				}

				textChoiceSize.setText(sizeString);
				sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
				if (ChoiceSizeDetailDataBridge.buyType == 1) {
					handler.sendEmptyMessage(1);
				} else if (ChoiceSizeDetailDataBridge.buyType == 2) {
					handler.sendEmptyMessage(2);
				}

				ChoiceSizeDetailDataBridge.clearCacheData();
			}
		}
		yLog.i("backPage", "" + ProductBigPicDataBridge.resultCode + "@"
				+ ProductBigPicDataBridge.productId + "@"
				+ ProductBigPicDataBridge.colorName);
		// Code 101 from the big-picture page carries a colour choice; both the product id and the
		// colour name must be non-empty. The label gets the full name, the colour's data is
		// requested, and the bridge is cleared.
		if (ProductBigPicDataBridge.resultCode == 101) { // 颜色的选择
			if (!"".equals(ProductBigPicDataBridge.productId) && !"".equals(ProductBigPicDataBridge.colorName)) {
				choiceColorName = ProductBigPicDataBridge.colorName;
				textColorName.setText(choiceColorName);
				getProductDetailColorData(ProductBigPicDataBridge.productId);
				bigProductId = ProductBigPicDataBridge.productId;
				ProductBigPicDataBridge.clearCacheData();
			}

		}
	}

	// 引导页面
	private void guideProductDetail() {
		// The Detail preference defaults to true, so the guide overlay shows on the first detail
		// load only; the preference is turned off before the overlay is shown.
		if (ShareFileUtils.getBoolean("Detail", true)) {
			ShareFileUtils.setBoolean("Detail", false);
			linBackGround.setVisibility(View.VISIBLE);
		}
	}
}
