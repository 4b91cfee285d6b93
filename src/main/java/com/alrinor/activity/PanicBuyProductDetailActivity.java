/*
 * Shows the detail screen for one flash-sale (秒杀) product. onCreate inflates the layout, binds the
 * views, starts the detail request keyed by the intent's killId and productCode, and then attaches
 * listeners. When the detail arrives, processInit fills in prices, stock, images, attributes and
 * promotions, and processState compares the server's sysTime with startTime and endTime to set the
 * buy button and start a CountDownTimer. Comment and question lists are fetched the first time
 * their tab is opened and then cached. A size picked on the separate size page comes back through
 * ChoiceSizeDetailDataBridge in onResume and can go straight on to checkout.
 */
package com.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.GroupBuyDetailGlleryAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.SecondKillDetailBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 秒杀商品详细信息页面
 */

public class PanicBuyProductDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Image gallery. Selecting an item records its position in Constant.oldPosition and redraws
	 * the dot indicator.
	 */
	private Gallery galleryDetail;

	/**
	 * Stays null until the detail request returns a record. refresh, loadCommentNetData,
	 * loadQuesNetData, processForClickSize and goSizeChoicePage check it for null first; the click
	 * paths for buying, sharing and the "more" links read it directly.
	 */
	private SecondKillDetailBean secondKillDetailBean;

	private GroupBuyDetailGlleryAdapter galleryAdapter;

	/**
	 * Static, so it is shared by every instance of this screen. processBiz sets it from
	 * displayMetrics.scaledDensity and it is passed to the gallery adapter.
	 */
	private static float length;

	private TextView textName;
	private TextView textBrief;
	private TextView textAttributes;
	private TextView textComments;
	private TextView textQuestions;
	private TextView textPanicPrice;
	private TextView textNormalPrice;
	private TextView textTimeLeft;
	private TextView textStorage;
	private TextView textChooseColor;
	private TextView textChooseSize;
	private TextView textCommit;
	private TextView textDescription;// 长描述

	private LinearLayout lin;
	private LinearLayout linAttrDetail;

	private TextView tabLine1;
	private TextView tabLine2;
	private TextView tabLine3;

	/**
	 * Selected middle tab: 0 brief, 1 attributes, 2 comments, 3 questions. The comment and
	 * question callbacks read it to decide whether to reveal their list, because the user may have
	 * switched tabs while the request was running.
	 */
	private int currTabNum = 0;
	/**
	 * Set to true only when the server confirms the add in joinToFavourite. processBiz resets it
	 * to false, so each opening starts as not favourited.
	 */
	private boolean isFavourite = false;
	/**
	 * True when the only size is a one-size (均码) entry, or after onResume receives a size from the
	 * size page. setOrderData uses it to choose between buying now and asking for a size.
	 */
	private boolean isSizeSelected = false;

	private LinearLayout linForCommentList;
	private LinearLayout linForQuestionList;
	private TextView textCommentCommit;// 点击更多 跳转到评论页面
	private TextView textQuestionsCommit;// 点击更多 跳转到问题页面
	/**
	 * Cached after the first successful comment request. While it is null, opening the comments
	 * tab requests again.
	 */
	private CommentListBean commentListBean;
	/**
	 * Cached after the first successful question request, like commentListBean.
	 */
	private QuestionListBean questionListBean;
	private RatingBar ratingStar;
	private TextView totalCount;

	/**
	 * Loading spinner for the comments tab. quanquan2 is the spinner for the questions tab, and
	 * both share rotateAnimation.
	 */
	private ImageView quanquan1;
	private ImageView quanquan2;
	private Animation rotateAnimation;

	private RelativeLayout relLogo;

	private TextView textTitle;
	private ImageView imgFavorite;
	private RelativeLayout relFavorite;
	private RelativeLayout relShare;

	private FavoriteDBHelper favoriteDBHelper;
	private ArrayList<ShopcarLocalBean> shoppingItemList;

	private yLogicProcess logicProcess;

	/**
	 * Number of gallery images. It is the dot count for the indicator and the divisor in
	 * changeCicle.
	 */
	private int cicleLength;
	private ImageView imgPoint;

	private String killId;
	private String productCode;

	/**
	 * Page size sent with page "1" for both the comment and the question list requests.
	 */
	private final int REQUEST_NUM = 5;
	// 用户选择的尺寸位置
	private int sizeNum;

	private LinearLayout linBrief;
	private LinearLayout linAttr;
	private LinearLayout linComments;
	private LinearLayout linQuestions;

	private LinearLayout linNoData;
	private TextView textIsNoData;

	// 抢购价文字
	private TextView textPanicPriceWords;

	private LinearLayout linBackGround;

	/** 商品活动信息 */
	private ImageView imageMessage;
	private LinearLayout linMessage;
	private LinearLayout lineMessage;

	private CustomDialog dialog;
	/**
	 * Parses the server's time strings. Every parse in processState and processStartTimeLeft
	 * catches ParseException; on failure timeLeft keeps its previous value.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 倒计时的时间长度 **/
	private long timeLeft;
	/**
	 * The most recently started timer. processStartTimeLeft replaces it with the chained end
	 * timer, so onDestroy cancels whichever timer is current.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the content view must be set before findViewById can bind views. The
		// detail request starts in processBiz before the listeners are attached, and processInit
		// runs later from its callback.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		lineMessage = (LinearLayout) findViewById(R.id.lineMessage);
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

		imageMessage = (ImageView) findViewById(R.id.imageMessage);
		linMessage = (LinearLayout) findViewById(R.id.linMessage);

		galleryDetail = (Gallery) findViewById(R.id.galleryDetail);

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
		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
		textQuestionsCommit = (TextView) findViewById(R.id.textQuestionsCommit);

		quanquan1 = (ImageView) findViewById(R.id.quanquan1);
		quanquan2 = (ImageView) findViewById(R.id.quanquan2);

		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		lin = (LinearLayout) findViewById(R.id.lin);

		// One rotate animation is loaded here and shared by both spinners. The linear interpolator
		// keeps the spin speed constant.
		rotateAnimation = AnimationUtils.loadAnimation(PanicBuyProductDetailActivity.this, R.anim.quanquan);
		// This local variable named lin hides the LinearLayout field lin inside this method only;
		// the field was already assigned above.
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);

		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);
		relShare = (RelativeLayout) findViewById(R.id.relShare);

		textTitle = (TextView) findViewById(R.id.textTitle);
		imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
		textPanicPriceWords = (TextView) findViewById(R.id.textPanicPriceWords);

		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		textIsNoData = (TextView) findViewById(R.id.textIsNoData);

		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);

		imgPoint = (ImageView) findViewById(R.id.imgPoint);
		// Resets the shared Constant.sizePosition to -1 each time this screen binds its views.
		Constant.sizePosition = -1;
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.panic_detail);
	}

	@Override
	protected void processBiz() {
		
		/**
		 * 打开秒杀详细页面时，需要把此状态变为可刷新为状态，返回秒杀列表时，判断是否需要刷数据
		 */
		Constant.isRefreshSecondKillList = true;
		// displayMetrics is inherited from BaseActivity.
		length = displayMetrics.scaledDensity;

		isFavourite = false;
		// isFavourite is reset here as well as at its declaration, so the favourite state is
		// always false when loading begins.
		logicProcess = yLogicProcess.getInstanceofLogic();

		Intent intent = getIntent();
		killId = intent.getStringExtra("killId");
		productCode = intent.getStringExtra("productCode");

		// 向服务发送请求
		loadNetData();

	}

	@Override
	protected void setListener() {
		textAttributes.setOnClickListener(this);
		textBrief.setOnClickListener(this);
		textComments.setOnClickListener(this);
		textQuestions.setOnClickListener(this);

		textCommentCommit.setOnClickListener(this);
		textQuestionsCommit.setOnClickListener(this);

		textCommit.setOnClickListener(this);
		textChooseSize.setOnClickListener(this);

		relFavorite.setOnClickListener(this);
		relShare.setOnClickListener(this);

		galleryDetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Constant.oldPosition is read by the click listener below and by the share and
				// save-to-SD handlers to pick the image in imgs.
				Constant.oldPosition = arg2;
				changeCicle(arg2);
				galleryAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		galleryDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Only a click on the image that is already selected opens the big-picture page; a
				// click at any other position does nothing here.
				if (Constant.oldPosition == arg2) {
					Intent intent = new Intent();
					intent.putExtra("productName", secondKillDetailBean.productName);
					intent.putExtra("productId", secondKillDetailBean.productId);
					// Requires colors to have at least one entry; the first colour is the one
					// passed on, as in processInit and processPanicBuy.
					intent.putExtra("colorName", secondKillDetailBean.colors.get(0).colorName);
					intent.putExtra("price", secondKillDetailBean.killPrice);
					intent.putExtra("colorList", secondKillDetailBean.colors);
					intent.putExtra("imageList", secondKillDetailBean.imgs);

					// 打开秒杀大图
					PanicBuyProductDetailActivity.this.startActivity(intent, "ProductBigPicActivity", true);
				}
			}

		});

		// 点击屏幕消除新手导向
		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the tap that hides the guide overlay is
				// not delivered to the views under it.
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});

	}

	@Override
	public void refresh(Object... param) {
		// 加载促销信息图片
		if (secondKillDetailBean != null) {
			// Guarded because refresh can be called before the detail has loaded. It reloads the
			// promotion image and redraws the gallery.
			logicProcess.setImageView(this, imageMessage, secondKillDetailBean.discountImgURL, 0, "320x38");
			imageMessage.setVisibility(View.VISIBLE);
		}

		if (galleryAdapter != null) {
			galleryAdapter.notifyDataSetChanged();
		}
	}

	// 请求接口
	private void loadNetData() {
		super.showProgressDialog();
		// requestBean and requestExecuteUtils are inherited fields. Every request in this class
		// overwrites the same requestBean before sending it.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.activity_seckill_detail, productCode, killId);
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "PanicBuyProductDetailActivity";

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// params[0] is the parsed detail, or null. params[1] is a source tag. Only a null
				// result tagged "net" pops the current ActivityStack entry and opens the error
				// page with no=1; any other null result leaves the loading logo in place.
				secondKillDetailBean = (SecondKillDetailBean) params[0];
				if (secondKillDetailBean != null) {
					processInit((SecondKillDetailBean) params[0]);
				}
				// 请求失败的时候，跳转到业务错误页面
				if (secondKillDetailBean == null && "net".equals((String) params[1])) {
					Intent intent = new Intent();
					intent.putExtra("no", 1);
					ActivityStack.popStack();
					PanicBuyProductDetailActivity.this.startActivity(intent, "PanicBuyListBizErrorActivity", true);
				}
			}
		});
	}

	private void processInit(SecondKillDetailBean secondKillDetailBean) {
		// Publishes the product id in the shared Constant.procode.
		Constant.procode = secondKillDetailBean.productId;
		// A cached promotion bitmap is used directly. Otherwise logicProcess loads the image from
		// discountImgURL.
		Bitmap dicountBitmap = BusinessUtils.getDiscountImage(secondKillDetailBean.discountImgURL, "320x38", this);
		if (dicountBitmap == null) {
			// 加载促销信息图片
			logicProcess.setImageView(this, imageMessage, secondKillDetailBean.discountImgURL, 0, "320x38");
		} else {
			Drawable drawable = new BitmapDrawable(dicountBitmap);
			imageMessage.setBackgroundDrawable(drawable);
		}

		textPanicPriceWords.setText("抢购价:");
		textPanicPrice.setText(secondKillDetailBean.killPrice);
		// 价格添加中划线
		SpannableString ssPriceNormal = new SpannableString("原价:￥" + secondKillDetailBean.normalPrice);
		StrikethroughSpan ssp = new StrikethroughSpan();
		// The strike-through spans the whole string, including the "原价:￥" prefix.
		ssPriceNormal.setSpan(ssp, 0, ssPriceNormal.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		textNormalPrice.setText(ssPriceNormal);

		textStorage.setText("剩余库存:" + secondKillDetailBean.storage + "件");

		// Names longer than 13 characters are cut to their first 12 plus "...". For example, a
		// 15-character name shows 12 characters and "...", while a 13-character name is shown
		// whole.
		if (secondKillDetailBean.productName.length() > 13) {
			textName.setText(secondKillDetailBean.productName.substring(0, 12) + "...");
		} else {
			textName.setText(secondKillDetailBean.productName);
		}

		textChooseColor.setText(secondKillDetailBean.colors.get(0).colorName);

		// 判断是否需要选择尺寸
		if ((secondKillDetailBean.sizes != null) && (secondKillDetailBean.sizes.size() == 1)
				&& (secondKillDetailBean.sizes.get(0).size.contains("均码"))) {
			textChooseSize.setText(secondKillDetailBean.sizes.get(0).size);
			isSizeSelected = true;
			textChooseSize.setClickable(false);
		}

		// 如果数量为0 把商品的点击状态设置为不可点击
		if ((secondKillDetailBean.sizes != null) && (secondKillDetailBean.sizes.size() == 0)) {
			textStorage.setText("剩余库存:0件");
			textChooseSize.setText("已售完");
			textChooseSize.setClickable(false);
			secondKillDetailBean.storage = "0";
		}

		// Images are 2 px apart and slide with a 1000 ms animation.
		galleryAdapter = new GroupBuyDetailGlleryAdapter(this, secondKillDetailBean.imgs, length);
		galleryDetail.setAdapter(galleryAdapter);
		galleryDetail.setSpacing(2);
		galleryDetail.setAnimationDuration(1000);

		// changeCicle divides by this count. The first dot drawn marks index 0.
		cicleLength = secondKillDetailBean.imgs.size();

		if (cicleLength != 0) {
			Bitmap bitmap = yUtils.drawPoint(cicleLength, 0, this, R.drawable.gray_point, R.drawable.red_point, (int) (10 * displayMetrics.density));
			imgPoint.setImageBitmap(bitmap);
		}

		// 长描述
		textDescription.setText(yUtils.getStringByDeletingXML(secondKillDetailBean.description));
		// 属性
		new DetailAttrAdapterNew(PanicBuyProductDetailActivity.this, linAttrDetail, secondKillDetailBean.attributes);
		// 促销信息
		processMessage(secondKillDetailBean.discounts);
		// 设置按钮状态
		processState(secondKillDetailBean);

		// customerScore is a string. Float.valueOf throws NumberFormatException if it is not
		// numeric.
		ratingStar.setRating(Float.valueOf(secondKillDetailBean.customerScore));

		// 显示UI
		relLogo.setVisibility(View.GONE);
		lin.setVisibility(View.VISIBLE);
		// 引导页面
		guidePaincDetail();
	}

	/** 处理促销信息 **/
	private void processMessage(ArrayList<DiscountsBean> discountsList) {
		// Adds one centred TextView per promotion to linMessage. When the list is empty, the whole
		// message row is hidden instead.
		int lengthMsg = discountsList.size();
		for (int i = 0; i < lengthMsg; i++) {
			TextView tv = new TextView(this);
			tv.setText(discountsList.get(i).discountsInfo);
			tv.setTextSize(14);
			tv.setTextColor(0xffd61229);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			linMessage.addView(tv);
		}
		if (lengthMsg == 0) {
			lineMessage.setVisibility(View.GONE);
		}
	}

	/******************************* 处理活动与按钮状态 *********************************/
	/** 添加结束时间倒计时器 **/
	private void processEndTimeLeft() {
		// Ticks once a second. When it finishes, the buy button is greyed and made non-clickable.
		// The timer is kept in a field and cancelled in onDestroy.
		countDownTimer = new CountDownTimer(timeLeft, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// If timeLeft is zero or negative, CountDownTimer.start calls onFinish right away,
				// so the button goes grey without any tick.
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
		};
		countDownTimer.start();
	}

	/** 添加开始时间倒计时器 **/
	private void processStartTimeLeft() {
		// 这个定时器用来等待活动开始
		CountDownTimer countDownTimerStart = new CountDownTimer(timeLeft, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				String time = yUtils.createTimeString(millisUntilFinished);
				textTimeLeft.setText("还有" + time + "开始");
			}

			@Override
			public void onFinish() {
				// When the start countdown ends, the button becomes clickable and shows "立即抢购",
				// and a second timer for the sale period is chained.
				textCommit.setBackgroundResource(R.anim.red_green_button);
				textCommit.setClickable(true);
				textCommit.setText("立即抢购");

				// 重新计算timeLeft是多少
				try {
					// The end countdown is measured from startTime, not sysTime, because the start
					// timer has just reached startTime. For example, start 10:00:00 and end
					// 10:30:00 give 1,800,000 ms.
					timeLeft = simpleDateFormat.parse(secondKillDetailBean.endTime).getTime()
							- simpleDateFormat.parse(secondKillDetailBean.startTime).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				CountDownTimer countDownTimerEnd = new CountDownTimer(timeLeft, 1000) {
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
				};
				// Storing the chained timer in the field lets onDestroy cancel it rather than the
				// start timer that has already finished.
				countDownTimer = countDownTimerEnd;
				countDownTimerEnd.start();

			}
		};
		// The start timer is kept in the field so that onDestroy can cancel it while it is still
		// waiting.
		countDownTimer = countDownTimerStart;
		countDownTimerStart.start();
	}

	/** 处理时间，跟抢购按钮的状态 **/
	private void processState(SecondKillDetailBean secondKillDetailBean) {
		// 首先计算到底按钮应该是什么状态
		// 然后计算开始,结束时间的date长是多少
		// 最后给到timeLeft
		if (!yUtils.isBetweenTime(secondKillDetailBean.sysTime, secondKillDetailBean.startTime, secondKillDetailBean.endTime)
				&& !(secondKillDetailBean.sysTime.equals(secondKillDetailBean.startTime))) {
			// 判断后台传来的系统时间是不是，晚于结束时间
			if (yUtils.isAfterTime(secondKillDetailBean.sysTime, secondKillDetailBean.endTime) || secondKillDetailBean.sysTime.equals(secondKillDetailBean.endTime)) {
				// 活动结束了
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setText("活动已结束");
				textTimeLeft.setText("活动已结束");
			} else {
				// 活动还在准备的状态,告诉部添加一个开始的按钮
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setClickable(false);
				textCommit.setText("即将开始");

				try {
					// Wait until the start. For example, startTime 10:00:00 and sysTime 09:58:30
					// on the same day give 90,000 ms.
					timeLeft = simpleDateFormat.parse(secondKillDetailBean.startTime).getTime() - simpleDateFormat.parse(secondKillDetailBean.sysTime).getTime();
					processStartTimeLeft();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		} else {
			// 计算是否是没货的状态
			if ("0".equals(secondKillDetailBean.storage) || secondKillDetailBean.storage.length() == 0) {
				// 如果没货
				textCommit.setClickable(false);
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setText("已售完");
			} else {
				// 有货的情况
				textCommit.setClickable(true);
				textCommit.setBackgroundResource(R.anim.red_green_button);
				textCommit.setText("立即抢购");
			}
			// 活动进行中
			try {
				// Time remaining until the end, measured from the server clock at the moment of
				// the response.
				timeLeft = simpleDateFormat.parse(secondKillDetailBean.endTime).getTime() - simpleDateFormat.parse(secondKillDetailBean.sysTime).getTime();
				yLog.d("devuser", "end time:" + timeLeft);
				processEndTimeLeft();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/******************************* 处理活动与按钮状态 *********************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textCommentCommit:
			// 进入评论详细页
			goDetailComment();

			break;
		case R.id.textQuestionsCommit:
			// 进入问题详细页
			goDetailQuestion();
			break;
		case R.id.textCommit:
			// 点击进入收银台
			setOrderData();

			break;
		case R.id.relFavorite: // 收藏
			processUserFavorite();
			break;
		case R.id.relShare:
			processForClickShare();
			break;

		case R.id.textBrief:

			// Clicking the tab that is already selected does nothing.
			if (PanicBuyProductDetailActivity.this.currTabNum == 0) {
				return;
			}
			PanicBuyProductDetailActivity.this.currTabNum = 0;
			textBrief.setBackgroundResource(R.drawable.detail_tab_on);
			textAttributes.setBackgroundColor(0x00000000);
			textComments.setBackgroundColor(0x00000000);
			textQuestions.setBackgroundColor(0x00000000);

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

			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);

			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);

			break;
		case R.id.textAttributes:
			if (PanicBuyProductDetailActivity.this.currTabNum == 1) {
				return;
			}
			PanicBuyProductDetailActivity.this.currTabNum = 1;

			textBrief.setBackgroundColor(0x00000000);
			textAttributes.setBackgroundResource(R.drawable.detail_tab_on);
			textComments.setBackgroundColor(0x00000000);
			textQuestions.setBackgroundColor(0x00000000);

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

			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);

			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);

			break;
		case R.id.textComments:
			if (PanicBuyProductDetailActivity.this.currTabNum == 2) {
				return;
			}
			PanicBuyProductDetailActivity.this.currTabNum = 2;
			linBrief.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			textIsNoData.setVisibility(View.GONE);
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);

			// 判断是否需要网络上请求数据，若不需要，直接显示评论列表，若需要，5个中间栏目里正在加圈并显示
			if (commentListBean == null) {
				loadCommentNetData();
			} else {
				initCommentList(commentListBean);

			}

			// 中间栏目切换
			textBrief.setBackgroundColor(0x00000000);
			textAttributes.setBackgroundColor(0x00000000);
			textComments.setBackgroundResource(R.drawable.detail_tab_on);
			textQuestions.setBackgroundColor(0x00000000);

			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);

			textBrief.setTextColor(0xff666666);
			textAttributes.setTextColor(0xff666666);
			textComments.setTextColor(0xff333333);
			textQuestions.setTextColor(0xff666666);

			linNoData.setVisibility(View.GONE);

			break;
		case R.id.textQuestions:
			if (PanicBuyProductDetailActivity.this.currTabNum == 3) {
				return;
			}
			PanicBuyProductDetailActivity.this.currTabNum = 3;
			linBrief.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);
			textIsNoData.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);

			// 判断是否需要网络上请求数据，若不需要，直接显示问题列表，若需要，5个中间栏目里正在加圈并显示
			if (questionListBean == null) {
				loadQuesNetData();
			} else {
				initQuesList(questionListBean);
			}

			// 中间栏目切换
			textBrief.setBackgroundColor(0x00000000);
			textAttributes.setBackgroundColor(0x00000000);
			textComments.setBackgroundColor(0x00000000);
			textQuestions.setBackgroundResource(R.drawable.detail_tab_on);

			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);

			textBrief.setTextColor(0xff666666);
			textAttributes.setTextColor(0xff666666);
			textComments.setTextColor(0xff666666);
			textQuestions.setTextColor(0xff333333);

			linNoData.setVisibility(View.GONE);

			break;
		case R.id.textChooseSize:
			processForClickSize();
			break;
		}
	}

	private void processUserFavorite() {

		// Being logged in means a non-empty userId in ShareFileUtils. Three outcomes: logged in
		// and not yet favourite, which writes a local record with price "0.0" and then asks the
		// server; not logged in, which opens the login page with its target set to
		// "ProductDetailActivity"; or already favourite, which shows a toast.
		if (!isFavourite && !ShareFileUtils.getString("userId", "").equals("")) {
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = secondKillDetailBean.productId;
			favoriteItemBean.price = "0.0";
			favoriteDBHelper = new FavoriteDBHelper(this);
			favoriteDBHelper.insertFavorite(favoriteItemBean);

			joinToFavourite();
		} else if (ShareFileUtils.getString("userId", "").equals("")) {
			Intent intent = new Intent();
			intent.putExtra(Constant.P_TARGET_PAGE, "ProductDetailActivity");
			this.startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {
			Toast.makeText(this, "此商品已收藏", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 评论数据请求，通过回调返回数据后初始化评论列表
	 */

	private void loadCommentNetData() {
		// Requests page 1 with REQUEST_NUM items for the product's styleId. The spinner starts
		// only if the comments tab is still the current one. A null result leaves commentListBean
		// null, so the next tab visit tries again.
		if (secondKillDetailBean != null) {
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_commentlist, secondKillDetailBean.styleId, "1", String.valueOf(REQUEST_NUM));
			requestBean.isSaveDataToSD = false;
			requestBean.pageName = "PanicBuyProductDetailActivity";
			requestBean.dialogProcessType = 2;
			// 启动动画
			if (2 == PanicBuyProductDetailActivity.this.currTabNum) {
				quanquan1.setVisibility(View.VISIBLE);
				quanquan1.startAnimation(rotateAnimation);
			}
			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

				@Override
				public void processData(Object... params) {
					commentListBean = (CommentListBean) params[0];
					if (commentListBean != null) {
						initCommentList(commentListBean);
					}
				}
			});
		}
	}

	// 初始化，发出评论内容
	private void initCommentList(CommentListBean commentList) {

		// Shows the server's total count, which can be larger than the number of comments
		// received.
		totalCount.setText("" + (commentList.totalCount));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int tempLength = commentList.comments.size();

		// Clearing the list first lets this method run again from the cache without duplicating
		// rows.
		linForCommentList.removeAllViews();

		for (int i = 0; i < (tempLength); i++) {

			CommentBean tempBean = commentList.comments.get(i);
			LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.comment_list_item, null);
			TextView tv1 = (TextView) tempLin.findViewById(R.id.textTitle);
			TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			TextView tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
			TextView tv4 = (TextView) tempLin.findViewById(R.id.textDate);

			tv1.setText(tempBean.commentTitle);
			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);
			linForCommentList.addView(tempLin);
		}

		// The "more" link is hidden when there are 5 or fewer comments in total.
		if (commentList.totalCount <= 5) {
			textCommentCommit.setVisibility(View.GONE);
		}

		// 取消动画
		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);
		if (2 == PanicBuyProductDetailActivity.this.currTabNum) {
			linComments.setVisibility(View.VISIBLE);
		}

		// With no comments, the empty-state panel replaces the list.
		if (tempLength== 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		}

	}

	/**
	 * 初始化问题列表
	 */

	private void initQuesList(QuestionListBean questionListBean) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int tempLength = questionListBean.questionItemBeans.size();

		linForQuestionList.removeAllViews();
		// textTitle is the activity's own title view; it shows the question total.
		textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");

		for (int i = 0; i < (tempLength); i++) {
			QuestionItemBean ques = questionListBean.questionItemBeans.get(i);

			LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.question_list_item, null);
			TextView tv1 = (TextView) tempLin.findViewById(R.id.textNameAndTitle);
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
		}

		// The "more" link is hidden when there are 5 or fewer questions in total.
		if (questionListBean.total_count <= 5) {
			textQuestionsCommit.setVisibility(View.GONE);
		}
		// 取消动画
		quanquan2.clearAnimation();
		quanquan2.setVisibility(View.GONE);
		if (3 == PanicBuyProductDetailActivity.this.currTabNum) {
			linQuestions.setVisibility(View.VISIBLE);
		}
		
		// With no questions, the empty-state panel replaces the list.
		if (tempLength== 0) {
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		}
		
	}

	private void processForClickSize() {
		// 飘出尺寸选择列表
		if ((secondKillDetailBean != null) && (secondKillDetailBean.sizes != null) && (secondKillDetailBean.sizes.size() != 0)) {
			if (!yUtils.isAfterTime(secondKillDetailBean.sysTime, secondKillDetailBean.endTime) && !secondKillDetailBean.sysTime.equals(secondKillDetailBean.endTime)) {
				Intent intent = new Intent();
				intent.putExtra("SizeList", secondKillDetailBean.sizes);
				intent.putExtra("SizeDetail", secondKillDetailBean.sizeDetail);
				this.startActivity(intent, "GroupProductSizeChoiceActivity", true);
			} else {
				Toast.makeText(this, "活动已结束", 1).show();
			}
		} else {
			Toast.makeText(this, "已售完", 1).show();
		}

	}

	/**
	 * Reuses the exception_dialog layout with its confirm area hidden, so only the close button
	 * remains. Closing it stores isShowChoiceSizeInfo = true, so later buys skip this dialog, and
	 * then opens the size page with buyType 4.
	 */
	private void showSelectSizeDialog(ArrayList<SizeBean> sizes) {

		dialog = new CustomDialog(PanicBuyProductDetailActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(PanicBuyProductDetailActivity.this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		RelativeLayout sureLayout = (RelativeLayout) view.findViewById(R.id.sureLayout);

		sureLayout.setVisibility(View.GONE);
		txtCancel.setText("知道了");
		txtMsg.setText("请先选择尺码");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				ShareFileUtils.setBoolean("isShowChoiceSizeInfo", true);
				// 手动打开尺码选择界面
				goSizeChoicePage(4);
			}
		});
	}

	private void joinToFavourite() {
		super.showProgressDialog();
		// The add-favourite request is keyed by the stored userId and the intent's productCode.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_add, ShareFileUtils.getString("userId", ""), productCode);
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "PanicBuyProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				AddFavouriteDataBackBean bean = (AddFavouriteDataBackBean) params[0];
				// Only a result of exactly "true" marks the product as favourite and sets
				// Constant.isRefreshMyAlrinor; any other result or a null bean shows the failure
				// toast.
				if (bean != null && "true".equals(bean.result)) {
					imgFavorite.setBackgroundResource(R.drawable.product_detail_collect);
					Constant.isRefreshMyAlrinor = true;
					Toast.makeText(PanicBuyProductDetailActivity.this, "已成功收藏", Toast.LENGTH_SHORT).show();
					isFavourite = true;
				} else {
					Toast.makeText(PanicBuyProductDetailActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void loadQuesNetData() {
		if (secondKillDetailBean != null) {
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_questionlist, secondKillDetailBean.styleId, "1", String.valueOf(REQUEST_NUM));
			requestBean.isSaveDataToSD = false;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestBean.dialogProcessType = 2;
			// 启动动画
			if (3 == PanicBuyProductDetailActivity.this.currTabNum) {
				quanquan2.setVisibility(View.VISIBLE);
				quanquan2.startAnimation(rotateAnimation);
			}
			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

				@Override
				public void processData(Object... params) {
					questionListBean = (QuestionListBean) params[0];
					if (questionListBean != null) {
						initQuesList(questionListBean);
					}
				}
			});
		}
	}

	/**********************************
	 * 分享到新浪微博、邮件、保存到SD卡 *****************************
	 */
	private ImageView btnCancel;
	private Button btnSendSinaTwitter;
	private Button btnEmail;
	private Button btnSaveSD;

	// 保存图片后，通过handler提示保存结果
	private Handler myHandler = new Handler() {
		// Reports the outcome of userSaveBitmap: 0 save failed, 1 saved, 2 no SD card, 3 image not
		// loaded yet. Each case closes the progress dialog opened by the save button.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(PanicBuyProductDetailActivity.this, "保存失败!");
				break;
			case 1:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(PanicBuyProductDetailActivity.this, "保存成功!");
				break;
			case 2:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(PanicBuyProductDetailActivity.this, "你的手机没有sd卡,无法保存!");
				break;
			case 3:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(PanicBuyProductDetailActivity.this, "图片还未加载出来,请稍后!");
				break;

			}
		}
	};

	/**
	 * Builds the share dialog. Every action uses the image at Constant.oldPosition, the currently
	 * selected gallery image.
	 */
	private void processForClickShare() {
		dialog = new CustomDialog(PanicBuyProductDetailActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(PanicBuyProductDetailActivity.this).inflate(R.layout.share, null);
		dialog.setContentView(view);

		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
		btnEmail = (Button) view.findViewById(R.id.btnEmail);
		btnSaveSD = (Button) view.findViewById(R.id.btnSaveSD);

		// 分享到新浪微博
		btnSendSinaTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath", secondKillDetailBean.imgs.get(Constant.oldPosition).imagePath);
				intent.putExtra("sinaImageName", secondKillDetailBean.imgs.get(Constant.oldPosition).imageName);
				// The weibo_source string is appended as a source query parameter to the product's
				// WAP address.
				intent.putExtra("alrinorWapUrl", secondKillDetailBean.wapURL + "?source=" + getString(R.string.weibo_source));
				intent.putExtra("productName", secondKillDetailBean.productName);
				PanicBuyProductDetailActivity.this.startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
			}
		});

		// 邮件分享
		btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				BusinessUtils.sendEmail(PanicBuyProductDetailActivity.this, secondKillDetailBean.productName, secondKillDetailBean.wapURL);

				dialog.cancel();
			}
		});

		// 保存到SD卡
		btnSaveSD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.cancel();
				// The progress dialog is opened before the save. The save runs inside this click,
				// and myHandler closes the dialog when its message is handled.
				showProgressDialog("保存中");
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

	/** 用户点击“保存至SD卡”—将图片保存到SD卡 */
	private void userSaveBitmap() {
		// Writes only when external storage is mounted. The bitmap size is 146 dp converted to
		// pixels; for example, density 2.0 gives 292 and the size string "292/q80/".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 取当前手机的屏幕密度
			int bmpSize = (int) (146 * displayMetrics.density);

			String image_path = secondKillDetailBean.imgs.get(Constant.oldPosition).imagePath;
			String image_name = secondKillDetailBean.imgs.get(Constant.oldPosition).imageName;
			Bitmap userSaveBitmap = BusinessUtils.getUserSaveBitmap(image_path, image_name, bmpSize + "/q80/", PanicBuyProductDetailActivity.this);
			// A null bitmap means the image is not available yet, which is reported as code 3.
			if (userSaveBitmap != null) {
				// 返回是否保存成功
				boolean isWriteSDCard = BusinessUtils.saveImageToSDCard(PanicBuyProductDetailActivity.this, userSaveBitmap, image_name);
				if (isWriteSDCard) {
					// 保存成功—用过handler通知父类
					myHandler.sendEmptyMessage(1);
				} else {
					// 保存失败通知父类
					myHandler.sendEmptyMessage(0);
				}
			} else {
				// 此时图片还没加载出来，给用户提示消息
				myHandler.sendEmptyMessage(3);
			}
		} else {
			myHandler.sendEmptyMessage(2);
		}
	}

	// 检测数据,是否允许购买
	private void setOrderData() {

		// Checks run in order: no stock, then sale ended by server time, then size chosen. Toast
		// duration 0 is Toast.LENGTH_SHORT.
		if ((secondKillDetailBean.storage == null) || "0".equals(secondKillDetailBean.storage)) {
			Toast.makeText(PanicBuyProductDetailActivity.this, "对不起，已售完!", 0).show();
			return;
		}

		if (yUtils.isAfterTime(secondKillDetailBean.sysTime, secondKillDetailBean.endTime) || secondKillDetailBean.sysTime.equals(secondKillDetailBean.endTime)) {
			Toast.makeText(this, "活动已结束", Toast.LENGTH_LONG).show();
			return;
		}

		if (isSizeSelected) {
			processPanicBuy();
		} else {
			isShowDialog();
		}
	}

	/**
	 * Builds a one-item cart with buyCount "1" from the detail and the chosen sizes entry at
	 * sizeNum. Logged-in users go to checkout; others go to login with checkout as the target
	 * page.
	 */
	private void processPanicBuy() {
		Intent intent = new Intent();
		shoppingItemList = new ArrayList<ShopcarLocalBean>();
		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();

		shopcarLocalBean.productId = secondKillDetailBean.productId;
		shopcarLocalBean.productName = secondKillDetailBean.productName;
		shopcarLocalBean.imagePath = secondKillDetailBean.imgPath;
		shopcarLocalBean.imageName = secondKillDetailBean.imgName;
		shopcarLocalBean.price = secondKillDetailBean.killPrice;
		// sizeNum indexes sizes. It is 0 unless onResume stored a choice.
		shopcarLocalBean.size = secondKillDetailBean.sizes.get(sizeNum).size;
		shopcarLocalBean.sku = secondKillDetailBean.sizes.get(sizeNum).sku;
		shopcarLocalBean.colorName = secondKillDetailBean.colors.get(0).colorName;
		shopcarLocalBean.buyCount = "1";
		shoppingItemList.add(shopcarLocalBean);

		intent.putExtra("BuyConut", 1);
		intent.putExtra("killId", killId);
		intent.putExtra("productId", secondKillDetailBean.productId);
		intent.putExtra("storage", secondKillDetailBean.storage);
		intent.putExtra("killPrice", secondKillDetailBean.killPrice);
		intent.putExtra("sku", secondKillDetailBean.sizes.get(sizeNum).sku);
		intent.putExtra("shoppingItemList", shoppingItemList);
		intent.putExtra("pageName", "panic");

		String userId = ShareFileUtils.getString("userId", "");

		if (userId.length() > 0) {
			startActivity(intent, "AccountsCenterSecondKillActivity", true);
		} else {
			intent.putExtra(Constant.P_TARGET_PAGE, "AccountsCenterSecondKillActivity");
			startActivity(intent, "LoginActivity", true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sends Constant.prePage and this page's resource id to ActionLogUtils.changeRate on every
		// resume.
		ActionLogUtils.changeRate(Constant.prePage, R.string.panicbuydetailpage);

		// 判断尺寸详细信息
		if ((ChoiceSizeDetailDataBridge.resultCode == 1) && (secondKillDetailBean != null) && ChoiceSizeDetailDataBridge.isDetail) {
			String sizeString = secondKillDetailBean.sizes.get(ChoiceSizeDetailDataBridge.userChoiceSize).size;
			// Labels longer than 4 characters are shortened to their first 4 plus "...". For
			// example, "XXXL加大" shows as "XXXL...".
			if (sizeString.length() > 4) {
				sizeString = sizeString.substring(0, 4) + "...";
			}
			textChooseSize.setText(sizeString);
			isSizeSelected = true;
			sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
			// 自动进入收银台
			if (ChoiceSizeDetailDataBridge.buyType == 4) {
				// buyType 4 is passed only by goSizeChoicePage(4). The checkout is posted to
				// handler, so processPanicBuy runs after onResume returns.
				handler.sendEmptyMessage(0);
			}
			// Clearing the bridge stops the same choice from being applied again on a later
			// resume.
			ChoiceSizeDetailDataBridge.clearCacheData();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that its ticks do not keep updating this screen's views after it
		// is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Any message runs processPanicBuy. In this class it is sent only from onResume.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processPanicBuy();
		}
	};

	/** 进入尺码选择界面—传递相关数据 */
	private void goSizeChoicePage(int type) {
		if (secondKillDetailBean != null) {
			Intent intent = new Intent();
			// buyType travels to the size page and comes back as
			// ChoiceSizeDetailDataBridge.buyType.
			intent.putExtra("buyType", type);
			intent.putExtra("SizeList", secondKillDetailBean.sizes);
			intent.putExtra("SizeDetail", secondKillDetailBean.sizeDetail);
			this.startActivity(intent, "GroupProductSizeChoiceActivity", true);
		}
	}

	/** 进入问题详细信息界面 */
	private void goDetailQuestion() {
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		this.startActivity(intent, "DetailQuestionActivity", true);
	}

	/** 进入评论详细信息界面 */
	private void goDetailComment() {
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		this.startActivity(intent, "DetailCommentActivity", true);
	}

	/** 判断尺码选择的路由 */
	private void isShowDialog() {
		// 判断是否选择过尺码
		if (!ShareFileUtils.getBoolean("isShowChoiceSizeInfo", false)) {
			// 显示提醒选择尺码商品
			showSelectSizeDialog(secondKillDetailBean.sizes);
		} else {
			// 显示尺码选择相信信息页面
			goSizeChoicePage(4);
		}
	}

	/** 判断引导页显示问题 */
	private void guidePaincDetail() {
		// The "Detail" flag defaults to true and is set to false on first use, so the guide
		// overlay is shown once.
		if (ShareFileUtils.getBoolean("Detail", true)) {
			ShareFileUtils.setBoolean("Detail", false);
			linBackGround.setVisibility(View.VISIBLE);
		}
	}

	private void changeCicle(int arg2) {
		// The highlighted dot is the position modulo the image count; for example, 5 images and
		// position 7 give dot 2.
		Bitmap bitmap = yUtils.drawPoint(cicleLength, arg2 % cicleLength, this, R.drawable.gray_point, R.drawable.red_point, (int) (10 * displayMetrics.density));
		imgPoint.setImageBitmap(bitmap);
	}

}
