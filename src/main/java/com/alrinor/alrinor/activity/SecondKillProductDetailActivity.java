/*
 * Shows one flash-sale product and lets the user favorite, share and buy it. processBiz reads
 * killId and productCode from the intent and requests the detail; the callback runs processInit,
 * which fills the views and hands the server times to processState, which sets the buy button's
 * state and starts the CountDownTimer chain. The four tabs switch panel visibility in onClick;
 * comments and questions are fetched when their tab first opens, cached, and on failure the open
 * tab's retry panel appears. Buying needs a size: without one the size page opens, its answer
 * comes back through the static ChoiceSizeDetailDataBridge read in onResume, and handler then runs
 * processPanicBuy to build a one-item order and open checkout or login.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.activity.share.AlrinorWeixinShare;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailGalleryAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Registers itself as the click listener for every view in setListener, so all taps land in the
 * single onClick switch keyed on view id. requestBean, requestExecuteUtils, displayMetrics,
 * showProgressDialog and the startActivity(intent, name, flag) overload are used throughout but
 * not declared here; they are inherited.
 */
public class SecondKillProductDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Turns the server's startTime, endTime and sysTime strings into epoch milliseconds for the
	 * countdowns; a string in any other layout throws ParseException, which the callers catch, and
	 * in processState that means no countdown is started for that phase.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private LinearLayout linBrief;
	private LinearLayout linAttr;
	private LinearLayout linComments;
	private LinearLayout linQuestions;
	private LinearLayout linUserQuestion;
	private LinearLayout linAttrDetail;
	private LinearLayout linForCommentList;
	private LinearLayout linForQuestionList; // 疑难提问列表

	private LinearLayout linMessage; // 中部提示
	private LinearLayout lineMessage; // 中部分割线

	private LinearLayout linNoData; // 无效数据
	private LinearLayout linNoDataTry; // 疑难问答无效数据
	private LinearLayout linNoDataTryComments; // 评论无数据
	private LinearLayout lin; // 内容层
	private LinearLayout linBackGround; // 第一次进页面引导层

	private DetailGalleryAdapter detailGalleryAdapter; // gallery适配器
	private ProductDetailBean secondKillDetailBean;

	private ImageView imgFavorite;
	private Gallery galleryProductImage;

	private TextView textBrief; // 商品简介
	private TextView textAttributes; // 商品属性
	private TextView textComments; // 商品评论
	private TextView textQuestions; // 疑难解答

	private TextView tabLine1;
	private TextView tabLine2;
	private TextView tabLine3;

	private TextView textAttrProductName;
	private TextView textProductId;
	private TextView textName; // 商品名
	private TextView textDescription; // 商品详细描述
	private TextView textPanicPrice; // 秒杀价格
	private TextView textNormalPrice; // 正常价格
	private TextView textTimeLeft; // 距离开始时间
	private TextView textStorage; // 库存数量
	private TextView textChooseColor; // 商品颜色
	private TextView textChooseSize; // 尺码选择
	private TextView textCommit; // 提交按钮
	private TextView textTitle;
	private TextView textPanicPriceWords; // "秒杀价"文字
	private TextView textIsNoData;
	private TextView textUserCanChangeSize; // 可选尺码

	private TextView textCommentCommit; // 商品评论跳转
	private Button btnQuestionsCommit; // 疑难也提问按钮
	private Button btnTryQuestion; // 再试一次
	private Button btnTryComments; // 评论再试
	private RatingBar ratingStar; // 商品评价星级
	private TextView totalCount; // 商品评论总数

	private Button btnMyQuestion; // 我要提问

	/**
	 * Duration in milliseconds for the next CountDownTimer; processState sets it before starting
	 * one, and the start-phase timer's onFinish overwrites it with the sale length before chaining
	 * the end-phase timer.
	 */
	private long timeLeft;
	/**
	 * Holds only the latest timer, started by processState or by the start-phase chain, and that
	 * is the one onDestroy cancels.
	 */
	private CountDownTimer countDownTimer; // 当前运行的倒计时
	private String productCode; // 商品code
	/**
	 * productCode and killId arrive as intent extras; both go into the detail request, killId is
	 * forwarded to checkout, and productCode is the id sent when adding a favorite.
	 */
	private String killId;
	private ImageView quanquan1; // comment加载完成前的圆圈效果
	private ImageView quanquan2; // 提问加载完成前的圆圈效果
	/**
	 * Cached first-page results; null means not loaded yet, which is what tab switching and the
	 * retry buttons test before issuing a new request.
	 */
	private CommentListBean commentListBean;
	private QuestionListBean questionListBean;
	private RelativeLayout relLogo;
	private Animation rotateAnimation;
	private RelativeLayout relFavorite;
	private RelativeLayout relShare;

	// 分享
	private Button btnSendSinaTwitter;
	private Button btnRenRen; // 人人
	private Button btnQQweibo; // 腾讯
	private Button btn_weixi; // 微信
	private CustomDialog dialog;

	// 标记当前显示的是哪个页面，默认为0，即 "商品简介。"
	// 1：商品属性 2：商品评论 3： 疑难解答
	private int currTabNum = 0;

	/**
	 * Set true only when the server confirms the add, so a tap after a successful add shows the
	 * already-favorited toast instead of adding again.
	 */
	private boolean isFavourite = false;
	private FavoriteDBHelper favoriteDBHelper; // 本地收藏夹
	/**
	 * Index into sizeList of the chosen size, -1 until one is chosen; processPanicBuy indexes
	 * sizeList with it, so it must hold a valid index whenever isSizeSelected is true.
	 */
	private int sizeNum = -1;
	/**
	 * Set for one-size products in processInit or on return from the size page in onResume, and
	 * cleared at the end of every processPanicBuy, so the next buy tap goes through size selection
	 * again.
	 */
	private boolean isSizeSelected = false; // 尺码是否选中

	private ArrayList<ShopcarLocalBean> shoppingItemList; // 本地购物车列表
	/**
	 * buyType sent to the size page; onResume compares the bridge's buyType with the literal 5 to
	 * tell that the user came from the buy button and should go straight on to checkout.
	 */
	private final int REQUEST_NUM = 5;

	private Handler mHandler;
	/**
	 * Index of the gallery image currently selected; the click listener compares against it, and
	 * sharing and the zoom page use it to pick the image.
	 */
	private int oldPosition = 0;
	/**
	 * Gate for the "no size detail" toast; isShow sets it and a two-second timer clears it, so
	 * rapid taps produce one toast.
	 */
	private Boolean isShow = false; // 尺码弹出框

	// 判断是从尺码详情页返回or XX尺码返回标识
	private int sizeOldPosition = -1;

	/**
	 * loadLayout's setContentView must run before the view lookups, and mHandler must exist before
	 * any gallery click posts to it; processBiz starts the detail request, whose callback fills
	 * the views found just before.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler();

		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	/**
	 * Every later method uses these fields without null checks, so each id has to exist in the
	 * panic_detail layout.
	 */
	@Override
	protected void findViewById() {
		lineMessage = (LinearLayout) findViewById(R.id.lineMessage);
		linUserQuestion = (LinearLayout) findViewById(R.id.linUserQuestion);
		textName = (TextView) findViewById(R.id.textName);
		textBrief = (TextView) findViewById(R.id.textBrief);
		textAttributes = (TextView) findViewById(R.id.textAttributes);

		textComments = (TextView) findViewById(R.id.textComments);
		textQuestions = (TextView) findViewById(R.id.textQuestions);

		textPanicPrice = (TextView) findViewById(R.id.textPanicPrice);
		textNormalPrice = (TextView) findViewById(R.id.textNormalPrice);
		textTimeLeft = (TextView) findViewById(R.id.textTimeLeft);
		textStorage = (TextView) findViewById(R.id.textStorage);

		textChooseColor = (TextView) findViewById(R.id.textChooseColor);
		textChooseSize = (TextView) findViewById(R.id.textChooseSize);
		textCommit = (TextView) findViewById(R.id.textCommit);

		textProductId = (TextView) findViewById(R.id.textProductId);

		linMessage = (LinearLayout) findViewById(R.id.linMessage);
		linBrief = (LinearLayout) findViewById(R.id.linBrief);
		linAttr = (LinearLayout) findViewById(R.id.linAttr);
		linComments = (LinearLayout) findViewById(R.id.linComments);
		linQuestions = (LinearLayout) findViewById(R.id.linQuestions);
		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);

		textDescription = (TextView) findViewById(R.id.textDescription);

		tabLine1 = (TextView) findViewById(R.id.tabLine1);
		tabLine2 = (TextView) findViewById(R.id.tabLine2);
		tabLine3 = (TextView) findViewById(R.id.tabLine3);
		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		totalCount = (TextView) findViewById(R.id.textTotalCount);

		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);

		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit); // 评论跳转
		btnQuestionsCommit = (Button) findViewById(R.id.btnQuestionsCommit); // 提问跳转

		btnMyQuestion = (Button) findViewById(R.id.btnMyQuestion);

		// 圆圈初始化以及动画设置
		quanquan1 = (ImageView) findViewById(R.id.quanquan1);
		quanquan2 = (ImageView) findViewById(R.id.quanquan2);
		textAttrProductName = (TextView) findViewById(R.id.textAttrProductName);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		lin = (LinearLayout) findViewById(R.id.lin);

		// One rotate animation is shared by both spinner images, quanquan1 for comments and
		// quanquan2 for questions; the linear interpolator keeps the spin at a constant speed.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);

		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite); // 收藏
		relShare = (RelativeLayout) findViewById(R.id.relShare);

		textTitle = (TextView) findViewById(R.id.textTitle);
		imgFavorite = (ImageView) findViewById(R.id.imgFavorite);

		textPanicPriceWords = (TextView) findViewById(R.id.textPanicPriceWords);

		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		textIsNoData = (TextView) findViewById(R.id.textIsNoData);

		galleryProductImage = (Gallery) findViewById(R.id.galleryProductImage);

		textUserCanChangeSize = (TextView) findViewById(R.id.textUserCanChangeSize);

		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);

		linNoDataTry = (LinearLayout) findViewById(R.id.linNoDataTry);
		btnTryQuestion = (Button) findViewById(R.id.btnTryQuestion);

		linNoDataTryComments = (LinearLayout) findViewById(R.id.linNoDataTryComments);
		btnTryComments = (Button) findViewById(R.id.btnTryComments);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.panic_detail);
	}

	@Override
	protected void processBiz() {
		// Raises the shared static flag in Constant on every open of this page, before any data
		// has arrived.
		Constant.isRefreshSecondKillList = true;
		isFavourite = false;

		Intent intent = getIntent();
		killId = intent.getStringExtra("killId");
		productCode = intent.getStringExtra("productCode");
		// The analytics event is sent only when a non-empty killId was passed.
		if (!TextUtils.isEmpty(killId)) {
			MobclickAgent.onEvent(this, "Display_DetailPage", "productId:"
					+ killId);
		}

		loadNetData();
	}

	/**
	 * Every view listed here is dispatched to onClick, including both retry buttons; the gallery
	 * and the guide overlay get their own listeners below.
	 */
	@Override
	protected void setListener() {
		textAttributes.setOnClickListener(this);
		textBrief.setOnClickListener(this);
		textComments.setOnClickListener(this);
		textQuestions.setOnClickListener(this);
		textCommentCommit.setOnClickListener(this);
		btnQuestionsCommit.setOnClickListener(this);
		textCommit.setOnClickListener(this);
		textChooseSize.setOnClickListener(this);
		relFavorite.setOnClickListener(this);
		relShare.setOnClickListener(this);
		btnMyQuestion.setOnClickListener(this);

		btnTryQuestion.setOnClickListener(this);
		btnTryComments.setOnClickListener(this);

		// Records which image is centered; together with the check in the click listener, only a
		// tap on the already-selected image opens the zoom page, and a tap on any other image does
		// nothing here.
		galleryProductImage
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						oldPosition = arg2;

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		galleryProductImage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (oldPosition == arg2) {
					// The gallery only has items after processInit has set its adapter, so
					// secondKillDetailBean is non-null when this runs. The zoom page gets the
					// product name, id, first color, sale price, the full color and image lists,
					// the current image index and sizeOldPosition.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.putExtra("productName",
									secondKillDetailBean.productName);
							intent.putExtra("productId",
									secondKillDetailBean.productId);
							intent.putExtra("colorName",
									secondKillDetailBean.colorList.get(0).colorName);
							intent.putExtra("price",
									secondKillDetailBean.killPrice);
							intent.putExtra("colorList",
									secondKillDetailBean.colorList);
							intent.putExtra("imageList",
									secondKillDetailBean.imageList);
							intent.putExtra("sizePosition", sizeOldPosition);
							intent.putExtra("position", oldPosition);
							startActivity(intent, "ProductZoomPicActivity",
									true);

						}
					});
				}
			}
		});

		// Returning true consumes the touch, so the first touch anywhere on the guide overlay only
		// hides it and does not reach the content underneath.
		linBackGround.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/**
	 * Before the detail has loaded there is no adapter, so a refresh does nothing.
	 */
	@Override
	public void refresh(Object... param) {
		if (detailGalleryAdapter != null) {
			detailGalleryAdapter.notifyDataSetChanged();
		}
	}

	// 加载商品详细数据
	private void loadNetData() {
		// Shows the progress dialog, then builds the request from productCode and killId with
		// saving to storage turned off.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.activity_seckill_detail, productCode, killId);
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "PanicBuyProductDetailActivity";

		requestExecuteUtils.getDataFromServer(requestBean,
				new DataCallback() {
					@Override
					public void processData(Object... params) {
						// params[0] is the detail bean, possibly null, and params[1] a source tag.
						// A null bean opens the error page only when the tag is "net"; with any
						// other tag the page stays on its loading logo, since only processInit
						// swaps in the content.
						secondKillDetailBean = (ProductDetailBean) params[0];
						if (secondKillDetailBean != null) {
							processInit((ProductDetailBean) params[0]);
						}

						if (secondKillDetailBean == null
								&& "net".equals((String) params[1])) {
							// 数据为空时跳转提示页面
							Intent intent = new Intent();
							intent.putExtra("no", 0);
							startActivity(intent,
									"PanicBuyListBizErrorActivity", true);
						}
					}
				});
	}

	// 将数据set到UI
	private void processInit(ProductDetailBean secondKillDetailBean) {
		// The parameter shadows the field but is the same object, because loadNetData casts
		// params[0] for both. The product id is also stored in the shared static Constant.procode.
		Constant.procode = secondKillDetailBean.productId;

		textPanicPriceWords.setText("秒杀价:");
		textPanicPrice.setText(secondKillDetailBean.killPrice);

		// 正常价格
		SpannableString ssPriceNormal = new SpannableString("原价:￥"
				+ secondKillDetailBean.price);
		// The strikethrough spans 0 to length, so the whole "原价:￥<price>" string is struck: price
		// "199" gives seven characters, all struck.
		ssPriceNormal.setSpan(new StrikethroughSpan(), 0,
				ssPriceNormal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textNormalPrice.setText(ssPriceNormal);

		textStorage.setText("剩余库存:" + secondKillDetailBean.storage + "件");
		textName.setText(secondKillDetailBean.productName);
		// 添加默认颜色
		textChooseColor.setText(secondKillDetailBean.colorList.get(0).colorName);

		// 当商品为均码商品的时候
		if (secondKillDetailBean.sizeList != null
				&& secondKillDetailBean.sizeList.size() == 1
				&& secondKillDetailBean.sizeList.get(0).size.contains("均码")) {
			// A one-size product is a sizeList of exactly one entry whose label contains "均码";
			// index 0 is preselected so the buy button skips the size page, and the size row stops
			// responding. A list of two sizes still needs a choice even if one of them is "均码".
			isSizeSelected = true;
			sizeNum = 0;
			textChooseSize.setClickable(false);
		}

		// Runs after the one-size check so the sold-out label wins; forcing storage to "0" makes
		// every later isSellOff call return true through the storage test, even when the sell-off
		// came from the color flag or an empty size list.
		if (isSellOff(secondKillDetailBean)) {
			textStorage.setText("剩余库存:0件");
			textChooseSize.setText("已售完");
			textChooseSize.setClickable(false);
			secondKillDetailBean.storage = "0";
		}

		detailGalleryAdapter = new DetailGalleryAdapter(this,
				secondKillDetailBean.imageList);
		galleryProductImage.setAdapter(detailGalleryAdapter);

		textDescription.setText(yUtils
				.getStringByDeletingXML(secondKillDetailBean.styleDescription));

		textProductId.setText("商品编号：" + secondKillDetailBean.productId);

		textAttrProductName.setText(secondKillDetailBean.productName);
		// The adapter instance is not kept; it is built with the linAttrDetail container and the
		// attribute list.
		new DetailAttrAdapterNew(this, linAttrDetail,
				secondKillDetailBean.attributesList);

		processMessage(secondKillDetailBean.discountsList);

		// 当细节设置完成后再设置倒计时相关内容
		processState(secondKillDetailBean);

		// The rating falls back to 5 stars when customerScore does not parse: "4.5" gives 4.5,
		// while "abc" throws NumberFormatException and leaves 5.
		Float count = 5f;
		try {
			count = Float.valueOf(secondKillDetailBean.customerScore);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		ratingStar.setRating(count);

		// The loading logo is swapped for the content only after the fields above are filled.
		relLogo.setVisibility(View.GONE);
		lin.setVisibility(View.VISIBLE);

		// 设置商品尺码
		setProductSize(secondKillDetailBean.sizeList);

		// 第一次启动引导相关
		guideSecondDetail();
	}

	// 设置商品尺码大小
	private void setProductSize(ArrayList<SizeBean> sizeList) {
		// Each size is followed by two spaces, so sizes S and M give "尺码:S  M  " with trailing
		// spaces; a null or empty list hides the row instead.
		StringBuffer size = new StringBuffer();
		int length = sizeList == null ? 0 : sizeList.size();
		for (int i = 0; i < length; i++) {
			String sizeString = sizeList.get(i).size;
			size.append(sizeString).append("  ");
		}
		if (length != 0) {
			textUserCanChangeSize.setText("尺码:" + size);
		} else {
			textUserCanChangeSize.setVisibility(View.GONE);
		}
	}

	private void processMessage(ArrayList<DiscountsBean> discountsList) {
		// discountsList must not be null, because size() is called on it. Each discount adds one
		// red line to linMessage and the divider is hidden when there are none; lines are appended
		// without clearing linMessage, so each call adds more.
		int lengthMsg = discountsList.size();
		for (int i = 0; i < lengthMsg; i++) {
			TextView tv = new TextView(this);
			tv.setText(discountsList.get(i).discountsInfo);
			tv.setTextSize(14);
			tv.setTextColor(Color.rgb(214, 18, 41));
			tv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			tv.setGravity(0x11);
			linMessage.addView(tv);
		}
		if (lengthMsg == 0)
			lineMessage.setVisibility(View.GONE);
	}

	// 当前活动已开始后 在活动结束前 此方法一直用来处理倒计时
	private void processEndTimeLeft() {
		// Counts down from timeLeft in one-second steps, showing "还有<time>结束" on each tick, and on
		// reaching zero greys out and disables the buy button; timeLeft must already hold the
		// remaining sale time.
		countDownTimer = new CountDownTimer(timeLeft, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				String time = yUtils.createTimeString(millisUntilFinished);
				textTimeLeft.setText("还有" + time + "结束");
			}

			@Override
			public void onFinish() {
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setClickable(false);
				textCommit.setText("活动已结束");
				textTimeLeft.setText("活动已结束");
			}
		}.start();
	}

	// 当前活动未开始前 此方法一直用来处理倒计时
	private void processStartTimeLeft() {
		// Counts down to the start; when it is reached the button becomes clickable with "立即秒杀"
		// and a second timer is chained for the length of the sale.
		countDownTimer = new CountDownTimer(timeLeft, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				String time = yUtils.createTimeString(millisUntilFinished);
				textTimeLeft.setText("还有" + time + "开始");
			}

			@Override
			public void onFinish() {
				textCommit.setBackgroundResource(R.anim.red_green_button);
				textCommit.setClickable(true);
				textCommit.setText("立即秒杀");

				// The end-phase length is endTime minus startTime, not minus sysTime, because the
				// start moment has just been reached: start 10:00:00 and end 10:30:00 on the same
				// day give 1,800,000 ms.
				try {
					timeLeft = simpleDateFormat.parse(
							secondKillDetailBean.endTime).getTime()
							- simpleDateFormat.parse(
									secondKillDetailBean.startTime).getTime();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				// The chained timer replaces countDownTimer, so onDestroy cancels the one still
				// running.
				countDownTimer = new CountDownTimer(timeLeft, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						String time = yUtils
								.createTimeString(millisUntilFinished);
						textTimeLeft.setText("还有" + time + "结束");
					}

					@Override
					public void onFinish() {
						textCommit.setBackgroundResource(R.drawable.button_grey);
						textCommit.setClickable(false);
						textCommit.setText("活动已结束");
						textTimeLeft.setText("活动已结束");
					}
				}.start();

			}
		}.start();
	}

	// 四种状态对文案的改变
	private void processState(ProductDetailBean secondKillDetailBean) {
		// Active phase: sysTime inside the window, or equal to startTime as a string. The button
		// follows stock, and the end countdown runs for endTime minus sysTime: sys 10:10:00 and
		// end 10:30:00 on the same day give 1,200,000 ms.
		if (yUtils.isBetweenTime(secondKillDetailBean.sysTime,
				secondKillDetailBean.startTime, secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime
						.equals(secondKillDetailBean.startTime)) {

			if (isSellOff(secondKillDetailBean)) {
				textCommit.setClickable(false);
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setText("已售完");
			} else {
				textCommit.setClickable(true);
				textCommit.setBackgroundResource(R.anim.red_green_button);
				textCommit.setText("立即秒杀");
			}

			try {
				timeLeft = simpleDateFormat.parse(secondKillDetailBean.endTime)
						.getTime()
						- simpleDateFormat.parse(secondKillDetailBean.sysTime)
								.getTime();

				yLog.d("seckill", "end time:" + timeLeft);
				processEndTimeLeft();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (yUtils.isAfterTime(secondKillDetailBean.sysTime,
				secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime
						.equals(secondKillDetailBean.endTime)) {
			// Ended phase, with sysTime at or after endTime: only the texts and the background
			// change, and no timer starts.
			textCommit.setBackgroundResource(R.drawable.button_grey);
			textCommit.setText("活动已结束");
			textTimeLeft.setText("活动已结束");
		} else {
			// Not-started phase: the button is greyed and disabled, and the start countdown runs
			// for startTime minus sysTime, so 09:55:00 to 10:00:00 gives 300,000 ms.
			textCommit.setBackgroundResource(R.drawable.button_grey);
			textCommit.setClickable(false);
			textCommit.setText("即将开始");

			try {
				timeLeft = simpleDateFormat.parse(secondKillDetailBean.startTime)
						.getTime()
						- simpleDateFormat.parse(secondKillDetailBean.sysTime)
								.getTime();
				processStartTimeLeft();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for every view registered in setListener, switched on view id.
		switch (v.getId()) {
		case R.id.relShare: // 分享
			processForClickShare();
			break;

		case R.id.textCommentCommit: // 评论
			goDetailComment();
			break;

		case R.id.btnTryComments: // 评论
			// Retry restarts the comment spinner and hides the retry panel; a new request is made
			// only if no comments are cached.
			quanquan1.startAnimation(rotateAnimation);
			quanquan1.setVisibility(View.VISIBLE);
			linNoDataTryComments.setVisibility(View.GONE);
			if (commentListBean == null) {
				loadCommentNetData();
			}
			break;

		case R.id.btnQuestionsCommit: // 商品问答
			goDetailQuestion();
			break;

		case R.id.btnTryQuestion: // 商品问答
			quanquan2.startAnimation(rotateAnimation);
			quanquan2.setVisibility(View.VISIBLE);
			linNoDataTry.setVisibility(View.GONE);
			if (questionListBean == null) {
				loadQuesNetData();
			}
			break;

		case R.id.btnMyQuestion:

			// The extras are filled before the login check, so either target receives the style
			// id, title and dimension type; without a stored userId the login page opens with
			// targetPage naming the answer screen.
			Intent i = new Intent();
			i.putExtra("style_id", secondKillDetailBean.styleId); // 款式id
			i.putExtra("title", secondKillDetailBean.productName);
			i.putExtra("dimensionType", AlrinorAnswerActivity.DIMENSION_TYPE_PRODUCT_QUESTION);
			if (ShareFileUtils.getString("userId", "").length() == 0) {
				i.putExtra("targetPage", "AlrinorAnswerActivity");
				startActivity(i, "LoginActivity", true);
			} else {
				startActivity(i, "AlrinorAnswerActivity", true);
			}
			break;

		case R.id.textCommit: // 立即秒杀提交按钮
			setOrderData();
			break;

		case R.id.relFavorite: // 收藏
			processUserFavorite();
			MobclickAgent.onEvent(this, "Click_DetailPage_Favorite");
			break;

		case R.id.textBrief: // 商品简介
			// Each tab case is guarded by currTabNum, so tapping the current tab does nothing;
			// otherwise the tab gets the detail_tab_on background and dark 0xff333333 text, the
			// others go transparent with 0xff666666, and the other panels are hidden.
			if (currTabNum != 0) {
				currTabNum = 0;
				textBrief.setBackgroundResource(R.drawable.detail_tab_on);
				textAttributes.setBackgroundColor(Color.TRANSPARENT);
				textComments.setBackgroundColor(Color.TRANSPARENT);
				textQuestions.setBackgroundColor(Color.TRANSPARENT);

				// Each tab hides the lines next to it: tab 0 hides tabLine1, tab 1 hides tabLine1
				// and tabLine2, tab 2 hides tabLine2 and tabLine3, and tab 3 hides tabLine3.
				tabLine1.setVisibility(View.INVISIBLE);
				tabLine2.setVisibility(View.VISIBLE);
				tabLine3.setVisibility(View.VISIBLE);
				textBrief.setTextColor(0xff333333);
				textAttributes.setTextColor(0xff666666);
				textComments.setTextColor(0xff666666);
				textQuestions.setTextColor(0xff666666);

				linBrief.setVisibility(View.VISIBLE);
				linAttr.setVisibility(View.GONE);
				linComments.setVisibility(View.GONE);
				linQuestions.setVisibility(View.GONE);
				linNoData.setVisibility(View.GONE);
				linUserQuestion.setVisibility(View.GONE);
				linNoDataTry.setVisibility(View.GONE);
				linNoDataTryComments.setVisibility(View.GONE);

				quanquan2.clearAnimation();
				quanquan2.setVisibility(View.GONE);

				quanquan1.clearAnimation();
				quanquan1.setVisibility(View.GONE);

			}
			break;

		case R.id.textAttributes: // 商品属性
			if (currTabNum != 1) {
				currTabNum = 1;
				textBrief.setBackgroundColor(Color.TRANSPARENT);
				textAttributes.setBackgroundResource(R.drawable.detail_tab_on);
				textComments.setBackgroundColor(Color.TRANSPARENT);
				textQuestions.setBackgroundColor(Color.TRANSPARENT);

				tabLine1.setVisibility(View.INVISIBLE);
				tabLine2.setVisibility(View.INVISIBLE);
				tabLine3.setVisibility(View.VISIBLE);
				textBrief.setTextColor(0xff666666);
				textAttributes.setTextColor(0xff333333);
				textComments.setTextColor(0xff666666);
				textQuestions.setTextColor(0xff666666);

				linBrief.setVisibility(View.GONE);
				linAttr.setVisibility(View.VISIBLE);
				linComments.setVisibility(View.GONE);
				linQuestions.setVisibility(View.GONE);
				linNoData.setVisibility(View.GONE);
				linUserQuestion.setVisibility(View.GONE);
				linNoDataTry.setVisibility(View.GONE);
				linNoDataTryComments.setVisibility(View.GONE);

				quanquan2.clearAnimation();
				quanquan2.setVisibility(View.GONE);

				quanquan1.clearAnimation();
				quanquan1.setVisibility(View.GONE);

			}
			break;

		case R.id.textComments: // 商品评论
			if (currTabNum != 2) {
				currTabNum = 2;
				// linComments is not made visible here; initCommentList shows it when data is
				// ready, right away from the cache or after the request returns, and only if this
				// tab is still current. The question spinner is stopped, but the comment spinner
				// is left to the loader.
				linBrief.setVisibility(View.GONE);
				linAttr.setVisibility(View.GONE);
				linQuestions.setVisibility(View.GONE);
				linNoData.setVisibility(View.GONE);
				linUserQuestion.setVisibility(View.GONE);
				linNoDataTry.setVisibility(View.GONE);
				linNoDataTryComments.setVisibility(View.GONE);

				quanquan2.clearAnimation();
				quanquan2.setVisibility(View.GONE);

				if (commentListBean == null) {
					loadCommentNetData(); // 加载评论数据
				} else {
					initCommentList(commentListBean);
				}

				textBrief.setBackgroundColor(Color.TRANSPARENT);
				textAttributes.setBackgroundColor(Color.TRANSPARENT);
				textComments.setBackgroundResource(R.drawable.detail_tab_on);
				textQuestions.setBackgroundColor(Color.TRANSPARENT);

				tabLine1.setVisibility(View.VISIBLE);
				tabLine2.setVisibility(View.INVISIBLE);
				tabLine3.setVisibility(View.INVISIBLE);
				textBrief.setTextColor(0xff666666);
				textAttributes.setTextColor(0xff666666);
				textComments.setTextColor(0xff333333);
				textQuestions.setTextColor(0xff666666);

			}
			break;

		case R.id.textQuestions: // 疑难解答
			if (currTabNum != 3) {
				currTabNum = 3;

				// Same pattern as comments: linQuestions is shown by initQuesList, and only the
				// comment spinner is stopped here.
				linBrief.setVisibility(View.GONE);
				linAttr.setVisibility(View.GONE);
				linComments.setVisibility(View.GONE);
				linNoData.setVisibility(View.GONE);
				linUserQuestion.setVisibility(View.GONE);
				linNoDataTry.setVisibility(View.GONE);
				linNoDataTryComments.setVisibility(View.GONE);

				quanquan1.clearAnimation();
				quanquan1.setVisibility(View.GONE);

				if (questionListBean == null) {
					loadQuesNetData();
				} else {
					initQuesList(questionListBean);
				}

				textBrief.setBackgroundColor(Color.TRANSPARENT);
				textAttributes.setBackgroundColor(Color.TRANSPARENT);
				textComments.setBackgroundColor(Color.TRANSPARENT);
				textQuestions.setBackgroundResource(R.drawable.detail_tab_on);

				tabLine1.setVisibility(View.VISIBLE);
				tabLine2.setVisibility(View.VISIBLE);
				tabLine3.setVisibility(View.INVISIBLE);
				textBrief.setTextColor(0xff666666);
				textAttributes.setTextColor(0xff666666);
				textComments.setTextColor(0xff666666);
				textQuestions.setTextColor(0xff333333);

			}
			break;

		case R.id.textChooseSize: // 查看尺码详情
			// With no detail loaded or an empty sizeDetail, only the throttled toast appears;
			// otherwise the sizeDetail string is handed to the web view page as "data".
			if (secondKillDetailBean == null
					|| secondKillDetailBean.sizeDetail.equals("")) {
				isShow();
				break;
			}
			Intent sizeData = new Intent();
			sizeData.putExtra("data", secondKillDetailBean.sizeDetail);
			startActivity(sizeData, "WebViewDataAactivity", true);
			break;
		}
	}

	// 收藏功能
	private void processUserFavorite() {

		// 未曾收藏过
		if (!isFavourite && !ShareFileUtils.getString("userId", "").equals("")) {
			// 加入至本地收藏夹
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			// Three cases: a logged-in user who has not favorited yet gets a local row with price
			// "0.0" and then a server request; no stored userId opens login; an earlier success
			// shows a toast. The local row is written before the server answers and stays whatever
			// the answer is.
			favoriteItemBean.id = secondKillDetailBean.productId;
			favoriteItemBean.price = "0.0";

			favoriteDBHelper = new FavoriteDBHelper(this);
			favoriteDBHelper.insertFavorite(favoriteItemBean);
			// 加入至服务器端收藏夹
			joinToFavourite();
		} else if (ShareFileUtils.getString("userId", "").equals("")) {
			// 跳转至登陆界面
			Intent intent = new Intent();
			intent.putExtra("targetPage", "ProductDetailActivity");
			startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {
			Toast.makeText(this, "此商品已收藏", Toast.LENGTH_SHORT).show();
		}

	}

	// 加载网络评论数据
	private void loadCommentNetData() {
		if (secondKillDetailBean != null) {
			// Sends the style id followed by "1" and "5"; the spinner shows only when the comments
			// tab (currTabNum 2) is open, and nothing is requested before the detail has loaded.
			// Each request overwrites the inherited requestBean.
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_commentlist, secondKillDetailBean.styleId,
					"1", "5");
			requestBean.isSaveDataToSD = false;
			requestBean.isProcessException = false;
			requestBean.pageName = "PanicBuyProductDetailActivity";
			requestBean.dialogProcessType = 2;

			if (2 == currTabNum) {
				yLog.d("seckill", "show comment quanquan");
				quanquan1.setVisibility(View.VISIBLE);
				quanquan1.startAnimation(rotateAnimation);
			}

			requestExecuteUtils.getDataFromServer(requestBean,
					new DataCallback() {
						@Override
						public void processData(Object... params) {
							// params[0] goes straight into initCommentList, which dereferences it,
							// so the callback expects a non-null list.
							commentListBean = (CommentListBean) params[0];
							initCommentList(commentListBean);
						}
					});
		}
	}

	// 将获取到的评论数据data to UI
	private void initCommentList(CommentListBean commentList) {
		// Rows are rebuilt from scratch on each call, so reopening the tab from the cache does not
		// duplicate them. The see-all link is hidden when totalCount is 5 or less, so with 12
		// comments the rows show and the link stays. An empty list swaps linComments for the
		// shared linNoData panel with its empty message.
		totalCount.setText("" + commentList.totalCount);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CommentBean tempBean;
		LinearLayout tempLin;
		TextView tv1, tv2, tv3, tv4;
		int tempLength = commentList.comments.size();

		linForCommentList.removeAllViews();
		for (int i = 0; i < tempLength; i++) {
			tempBean = commentList.comments.get(i);
			tempLin = (LinearLayout) inflater.inflate(
					R.layout.comment_list_item, null);

			tv1 = (TextView) tempLin.findViewById(R.id.textTitle);
			tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
			tv4 = (TextView) tempLin.findViewById(R.id.textDate);

			tv1.setText(tempBean.commentTitle);
			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);

			linForCommentList.addView(tempLin);
		}
		if (commentList.totalCount <= 5) {
			textCommentCommit.setVisibility(View.GONE);
		}

		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);

		if (2 == currTabNum) {
			linComments.setVisibility(View.VISIBLE);
		}

		if (tempLength == 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		}

	}

	// 初始化疑难问答列表
	private void initQuesList(QuestionListBean questionListBean) {
		// Mirrors initCommentList for questions: the rows are rebuilt, the header shows
		// total_count, the see-all button is hidden at five or fewer, and an empty list shows
		// linNoData and also hides that button.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		QuestionItemBean ques;
		LinearLayout tempLin;
		TextView tv1, tv2, tv3, tv4, tv5;
		int tempLength = questionListBean.questionItemBeans.size();

		linForQuestionList.removeAllViews();
		textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");
		for (int i = 0; i < tempLength; i++) {
			ques = questionListBean.questionItemBeans.get(i);
			tempLin = (LinearLayout) inflater.inflate(
					R.layout.question_list_item, null);

			tv1 = (TextView) tempLin.findViewById(R.id.textNameAndTitle);
			tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			tv3 = (TextView) tempLin.findViewById(R.id.textTime);
			tv4 = (TextView) tempLin.findViewById(R.id.textAdminName);
			tv5 = (TextView) tempLin.findViewById(R.id.textAnswer);

			tv1.setText(ques.customerName + " 问:" + ques.title);
			tv2.setText(ques.questionContent);
			tv3.setText(ques.questionTime);
			tv4.setText("管理员" + ques.adminName + " 回答:");
			tv5.setText(ques.answer);

			linForQuestionList.addView(tempLin);
		}
		if (questionListBean.total_count <= 5) {
			btnQuestionsCommit.setVisibility(View.GONE);
		}

		quanquan2.clearAnimation();
		quanquan2.setVisibility(View.GONE);

		linUserQuestion.setVisibility(View.VISIBLE);
		if (3 == currTabNum) {
			linQuestions.setVisibility(View.VISIBLE);
		}
		if (tempLength == 0) {
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			btnQuestionsCommit.setVisibility(View.GONE);
			textIsNoData.setText("暂无疑难问题");
		}

	}

	// 添加至服务器端收藏夹
	private void joinToFavourite() {
		// Sends the stored userId and productCode; only a result of exactly "true" counts as
		// success, which switches the icon, raises Constant.isRefreshMyAlrinor and sets
		// isFavourite.
		super.showProgressDialog();

		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.user_favorites_add, ShareFileUtils.getString("userId",
						""), productCode);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "PanicBuyProductDetailActivity";

		requestExecuteUtils.getDataFromServer(requestBean,
				new DataCallback() {
					@Override
					public void processData(Object... params) {
						if ("true".equals(((AddFavouriteDataBackBean) params[0]).result)) {
							// 收藏成功
							imgFavorite
									.setBackgroundResource(R.drawable.product_detail_collect);
							Constant.isRefreshMyAlrinor = true;
							Toast.makeText(SecondKillProductDetailActivity.this,
									"已成功收藏", Toast.LENGTH_SHORT).show();
							isFavourite = true;
						} else {
							// 收藏失败
							Toast.makeText(SecondKillProductDetailActivity.this,
									"收藏失败", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	// 加载网络疑难问答数据
	private void loadQuesNetData() {
		if (secondKillDetailBean != null) {
			// Uses the same arguments as the comment request, keyed by style id; the question
			// spinner shows only when the questions tab (currTabNum 3) is open, and params[0] is
			// passed to initQuesList without a null check.
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_questionlist, secondKillDetailBean.styleId,
					"1", "5");
			requestBean.isSaveDataToSD = false;
			requestBean.isProcessException = false;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestBean.dialogProcessType = 2;

			if (3 == currTabNum) {
				quanquan2.setVisibility(View.VISIBLE);
				quanquan2.startAnimation(rotateAnimation);
			}

			requestExecuteUtils.getDataFromServer(requestBean,
					new DataCallback() {
						@Override
						public void processData(Object... params) {
							questionListBean = (QuestionListBean) params[0];
							initQuesList(questionListBean);
						}
					});
		}

	}

	// 设置分享弹出窗口
	private void processForClickShare() {
		// A new dialog is built and shown on every tap, and the share_platform view is set as its
		// content after show(); the buttons are looked up from that view.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_platform, null);

		dialog.setContentView(view);
		btnSendSinaTwitter = (Button) view
				.findViewById(R.id.btnSendSinaTwitter); // sina
		btn_weixi = (Button) view.findViewById(R.id.btn_weixi); // wechat

		btn_weixi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent
						.onEvent(SecondKillProductDetailActivity.this,
								"Click_DetailPageSecKill_WeixinShare",
								"productId:"
										+ secondKillDetailBean.productId);

				// Shares only when checkPacks reports the given package installed, and otherwise
				// shows a toast; the dialog is cancelled in both cases.
				if (AlrinorWeixinShare.checkPacks(
						SecondKillProductDetailActivity.this, "com.tencent.mm")) {

					// Uses the image at oldPosition, the one centered in the gallery when the
					// share was tapped.
					String imagePath = secondKillDetailBean.imageList.get(
							oldPosition).imagePath;
					String imageName = secondKillDetailBean.imageList.get(
							oldPosition).imageName;
					// Converts 220 dp to pixels: at density 2.0 this is 440, giving the segment
					// "440/q80/" passed to getUserSaveBitmapPath.
					int bmpSize = (int) (220 * displayMetrics.density);
					String filePath = BusinessUtils.getUserSaveBitmapPath(
							imagePath, imageName, bmpSize + "/q80/",
							SecondKillProductDetailActivity.this);
					String description = getString(R.string.share_weixin_content, secondKillDetailBean.productName);
					AlrinorWeixinShare
							.shareWechat(SecondKillProductDetailActivity.this,
									filePath, secondKillDetailBean.wapUrl, secondKillDetailBean.productName, description);

				} else {
					Toast.makeText(SecondKillProductDetailActivity.this,
							R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG)
							.show(); // 安装微信客户端的提示
				}

				dialog.cancel();
			}

		});

		// 新浪微博分享
		btnSendSinaTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent
						.onEvent(SecondKillProductDetailActivity.this,
								"Click_DetailPageSecKill_SinaShare",
								"productId:"
										+ secondKillDetailBean.productId);

				ActionLogUtils.areaClickEvent(
						"secondkilldetailpage_sinashare",
						"SecondKillProductDetailActivity"); // 分享区域点击日志

				// The release page gets the current image's path and name, the wap url with
				// "?source=" and the weibo_source string appended, the product name, and
				// "isAboutLogo" set to "false".
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath",
						secondKillDetailBean.imageList.get(oldPosition).imagePath);
				intent.putExtra("sinaImageName",
						secondKillDetailBean.imageList.get(oldPosition).imageName);

				String wapString = secondKillDetailBean.wapUrl;
				intent.putExtra("alrinorWapUrl", wapString + "?source="
						+ getString(R.string.weibo_source));
				intent.putExtra("productName",
						secondKillDetailBean.productName);
				intent.putExtra("isAboutLogo", "false");
				startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
			}

		});
		// 人人网
		if (btnRenRen != null) {
			btnRenRen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					MobclickAgent.onEvent(
							SecondKillProductDetailActivity.this,
							"Click_DetailPageSecKill_RenrenShare",
							"productId:"
									+ secondKillDetailBean.productId);

					ActionLogUtils.areaClickEvent(
							"secondkilldetailpage_renrenshare",
							"SecondKillProductDetailActivity"); // 分享区域点击日志

					dialog.cancel();
					Intent intent = new Intent();
					intent.putExtra("sinaImagePath",
							secondKillDetailBean.imageList.get(oldPosition).imagePath);
					intent.putExtra("sinaImageName",
							secondKillDetailBean.imageList.get(oldPosition).imageName);

					String wapString = secondKillDetailBean.wapUrl;
					intent.putExtra("alrinorWapUrl", wapString + "?source="
							+ getString(R.string.weibo_source));
					intent.putExtra("productName",
							secondKillDetailBean.productName);
					startActivity(intent, "RenRenReleaseActivity", true);
				}
			});
		}
		// 腾讯微博
		if (btnQQweibo != null) {
			btnQQweibo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					MobclickAgent.onEvent(
							SecondKillProductDetailActivity.this,
							"Click_DetailPageSecKill_QQShare",
							"productId:"
									+ secondKillDetailBean.productId);

					ActionLogUtils.areaClickEvent(
							"secondkilldetailpage_qqshare",
							"SecondKillProductDetailActivity"); // 分享区域点击日志

					dialog.cancel();
					Intent intent = new Intent();
					intent.putExtra("sinaImagePath",
							secondKillDetailBean.imageList.get(oldPosition).imagePath);
					intent.putExtra("sinaImageName",
							secondKillDetailBean.imageList.get(oldPosition).imageName);

					String wapString = secondKillDetailBean.wapUrl;
					intent.putExtra("alrinorWapUrl", wapString);
					intent.putExtra("productName",
							secondKillDetailBean.productName);
					startActivity(intent, "QQReleaseActivity", true);
				}
			});
		}
	}

	// 设置订单数据
	private void setOrderData() {

		// Checks run in this order: sold out, then ended, then size. The end check repeats
		// processState's test because the ended branch there changes only the text and background.
		// There is no before-start check; in that phase processState has made the button
		// non-clickable.
		if (isSellOff(secondKillDetailBean)) {
			Toast.makeText(SecondKillProductDetailActivity.this, "对不起，已售完!", 0).show();
		} else if (yUtils.isAfterTime(secondKillDetailBean.sysTime,
				secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime
						.equals(secondKillDetailBean.endTime)) {

			Toast.makeText(SecondKillProductDetailActivity.this, "活动已结束", 1).show();
		} else {

			if (isSizeSelected) {
				processPanicBuy();
			} else {
				// 去尺码选择页面
				goSizeChoicePage(REQUEST_NUM);
			}

		}
	}

	// 立即抢购的处理
	private void processPanicBuy() {
		// Builds a one-item cart entry at the sale price, with buyCount "1" and the first color,
		// and sends it to checkout alongside killId, storage and the chosen sku.
		Intent intent = new Intent();
		shoppingItemList = new ArrayList<ShopcarLocalBean>();

		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();

		shopcarLocalBean.productId = secondKillDetailBean.productId;
		shopcarLocalBean.productName = secondKillDetailBean.productName;
		shopcarLocalBean.imagePath = secondKillDetailBean.imagePath;
		shopcarLocalBean.imageName = secondKillDetailBean.imageName;
		shopcarLocalBean.price = secondKillDetailBean.killPrice;
		// sizeNum must index an entry of sizeList; it is 0 for one-size products or the size
		// page's answer read in onResume.
		shopcarLocalBean.size = secondKillDetailBean.sizeList.get(sizeNum).size;
		shopcarLocalBean.sku = secondKillDetailBean.sizeList.get(sizeNum).sku;
		shopcarLocalBean.colorName = secondKillDetailBean.colorList.get(0).colorName;

		shopcarLocalBean.buyCount = "1";

		shoppingItemList.add(shopcarLocalBean);

		intent.putExtra("BuyConut", 1);
		intent.putExtra("killId", killId);
		intent.putExtra("productId", secondKillDetailBean.productId);
		intent.putExtra("storage", secondKillDetailBean.storage);
		intent.putExtra("killPrice", secondKillDetailBean.killPrice);
		intent.putExtra("sku", secondKillDetailBean.sizeList.get(sizeNum).sku);
		intent.putExtra("shoppingItemList", shoppingItemList);
		intent.putExtra("pageName", "second");

		// Logged-in users go straight to checkout and trigger the analytics event; everyone else
		// goes to login with targetPage naming checkout and the same extras.
		String userId = ShareFileUtils.getString("userId", "");

		if (userId.length() > 0) {
			MobclickAgent.onEvent(SecondKillProductDetailActivity.this,
					"Click_Seckill_Submit", "productId:"
							+ yUtils.getEmptyString(secondKillDetailBean.productId));
			startActivity(intent, "SecondkillAccountsCenterActivity", true);

		} else {
			intent.putExtra("targetPage",
					"SecondkillAccountsCenterActivity");
			startActivity(intent, "LoginActivity", true);
		}
		isSizeSelected = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActionLogUtils.changeRate(Constant.prePage,
				R.string.secondkilldetailpage);

		// Reads the static bridge written by the size page. resultCode 1 with isDetail records the
		// chosen index, and when the page was opened from the buy button (buyType 5) the purchase
		// is posted to handler and runs after onResume returns; choosing index 2 gives sizeNum 2
		// and checkout with sizeList.get(2).
		if (ChoiceSizeDetailDataBridge.resultCode == 1) { // 从尺码选择页返回
			if (secondKillDetailBean != null
					&& ChoiceSizeDetailDataBridge.isDetail) {
				isSizeSelected = true;
				sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
				if (ChoiceSizeDetailDataBridge.buyType == 5) {
					handler.sendEmptyMessage(0);
				}

			}
		}

		// resultCode 1001 only remembers the position for later "sizePosition" extras; it does not
		// mark a size as chosen.
		if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
			sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
		}

		// Clearing on every resume means each bridge result is acted on only once.
		ChoiceSizeDetailDataBridge.clearCacheData();
	}

	@Override
	protected void onDestroy() {
		// Cancels the running countdown so its ticks stop updating this page's views once it is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Every message runs processPanicBuy, whatever its content. The handler is created while the
	 * activity is constructed on the main thread, so it runs on the main looper after the current
	 * callback finishes.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processPanicBuy();

		};
	};

	// 跳转至尺码选择页面
	private void goSizeChoicePage(int type) {

		// Passes the buy type, the full size list and sizeOldPosition; nothing happens before the
		// detail has loaded.
		if (secondKillDetailBean != null) {
			Intent intent = new Intent();
			intent.putExtra("buyType", type);
			intent.putExtra("SizeList", secondKillDetailBean.sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		}
	}

	// 跳转至疑难问答页面
	private void goDetailQuestion() {
		// Opens the full question list keyed by styleId, so secondKillDetailBean must already be
		// loaded.
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		startActivity(intent, "DetailQuestionActivity", true);
	}

	// 跳转至评论页面
	private void goDetailComment() {
		// Opens the full comment list keyed by styleId, with the same need for a loaded detail.
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		startActivity(intent, "DetailCommentActivity", true);
	}

	// 第一次进入SecondKillDetailActivity 提示其使用引导
	private void guideSecondDetail() {
		// The "Detail" preference defaults to true and is written false before the overlay is
		// shown, so later loads of the page skip the guide.
		if (ShareFileUtils.getBoolean("Detail", true)) { // 提示SecondDetail
			ShareFileUtils.setBoolean("Detail", false);
			linBackGround.setVisibility(View.VISIBLE); // 设置为出现背景提示层
		}
	}

	// 判断商品是否已售完
	private boolean isSellOff(ProductDetailBean secondKillDetailBean) {

		// size为空、size长度为0、库存为0、颜色已售完时
		return (secondKillDetailBean == null
				|| secondKillDetailBean.sizeList == null
				|| secondKillDetailBean.sizeList.size() == 0
				|| "0".equals(secondKillDetailBean.storage) || "1"
				.equals(secondKillDetailBean.colorList.get(0).sellOff));

	}

	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, DataCallback dataCallback) {
		// The retry panel is chosen from the open tab: on tab 2 the comment spinner stops and its
		// retry panel appears, on tab 3 the question ones do, and on tabs 0 and 1 nothing changes
		// here. The base class then handles the error in every case.
		switch (currTabNum) {
		case 2:
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.VISIBLE);
			break;
		case 3:
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.VISIBLE);
			break;
		}
		super.requestExceptionProcessBiz(exMsg, exType, requestBean,
				dataCallback);
	}

	// 当没有尺码大图详情时，当其点击时出现的提示
	private void isShow() {
		// The toast appears only while the flag is clear, and every call starts a fresh two-second
		// timer that clears it. Taps at 0 s and 1 s give one toast; the first timer clears the
		// flag at 2 s, so a tap at 2.5 s shows it again.
		if (!isShow) {
			isShow = true;
			Toast.makeText(SecondKillProductDetailActivity.this, "暂无尺码详情",
					Toast.LENGTH_SHORT).show();
		}

		new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				isShow = false;
			}
		}.start();

	}
}
