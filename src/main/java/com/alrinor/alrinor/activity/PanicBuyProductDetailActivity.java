/*
 * Shows one flash-sale product, fetched with the kill id and product code from the launching
 * intent, and runs its countdown, size choice, favourites, sharing and purchase hand-off. onCreate
 * calls loadLayout, findViewById, processBiz and setListener in that order. processBiz starts the
 * detail request, and its callback feeds processInit, which fills the views and calls processState
 * to set the button and start a countdown. Comments and questions are fetched the first time their
 * tab opens and are then cached. A size chosen on the picker page comes back through static fields
 * of ChoiceSizeDetailDataBridge, which onResume reads and which can trigger processPanicBuy
 * through the handler.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.ProductDetailBean;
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
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 互动抢购列表-商品详情页
 */

public class PanicBuyProductDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnMyQuestion;
	/**
	 * Posts the gallery tap work; it is created in onCreate before setListener runs, so the
	 * item-click listener always finds it set.
	 */
	private Handler mHandler;
	private Button btnTryQuestion;
	private LinearLayout linUserQuestion;
	private LinearLayout linNoDataTry;
	private LinearLayout linNoDataTryComments;
	private Button btnTryComments;
	private TextView textPanicPriceWords;
	private TextView textTitle;
	private ImageView imgFavorite;
	private RelativeLayout relFavorite;
	private RelativeLayout relShare;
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
	private TextView textUserCanChangeSize;
	private TextView textChooseSize;
	private TextView textProductId;
	private LinearLayout linMessage;
	private LinearLayout lineMessage;
	private LinearLayout linBrief;
	private LinearLayout linAttr;
	private LinearLayout linComments;
	private LinearLayout linQuestions;
	private LinearLayout linAttrDetail;
	private TextView textDescription;
	private TextView tabLine1;
	private TextView tabLine2;
	private TextView tabLine3;
	private TextView textAttrProductName;
	private RatingBar ratingStar;
	private TextView totalCount;
	private TextView textCommentCommit;
	private LinearLayout linForCommentList;
	private LinearLayout linForQuestionList;
	private Button btnQuestionsCommit;

	private TextView textCommit;

	private ImageView quanquan1;
	private ImageView quanquan2;
	private RelativeLayout relLogo;
	private LinearLayout lin;
	private Animation rotateAnimation;
	private LinearLayout linBackGround;

	private com.alrinor.adapter.DetailGalleryAdapter detailGalleryAdapter;

	/**
	 * Cached comment and question results; null means not loaded yet, so tab switches and retry
	 * taps send a request only while these stay null.
	 */
	private CommentListBean commentListBean;
	private QuestionListBean questionListBean;

	/**
	 * Detail returned by the server; it stays null until the first successful callback, and most
	 * click handlers read it directly, so they assume loading has finished.
	 */
	private ProductDetailBean secondKillDetailBean;

	/**
	 * One pattern is used to parse sysTime, startTime and endTime; the countdowns subtract the
	 * parsed millisecond values, so all three strings must match it.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Milliseconds handed to the next CountDownTimer; processState or the start timer's onFinish
	 * sets it just before a timer is created.
	 */
	private long timeLeft;
	/**
	 * Holds the timer that is currently running and is replaced whenever a new one starts, so
	 * onDestroy cancels the active one.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Selected tab: 0 brief, 1 attributes, 2 comments, 3 questions; the load and failure paths
	 * compare against it to decide which views to show.
	 */
	private int currTabNum = 0;

	private boolean isFavourite = false;
	private LinearLayout linNoData;
	private TextView textIsNoData;
	private Gallery galleryProductImage;

	private String killId;

	private String productCode;
	private FavoriteDBHelper favoriteDBHelper;
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	/**
	 * Index into sizeList of the chosen size; it is -1 until processInit preselects a one-size
	 * item or onResume copies the user's choice.
	 */
	private int sizeNum = -1;
	/**
	 * Purchase gate: true lets setOrderData buy at once, false sends the user to the size picker
	 * first.
	 */
	private boolean isSizeSelected = false;

	private final int REQUEST_NUM = 5;
    /**
     * Gallery position currently selected; it decides whether a tap opens the zoom page and which
     * image the share buttons send.
     */
    private int oldPosition=0;
	
	/**
	 * Debounce flag for the "no size detail" toast in isShow.
	 */
	private Boolean isShow=false;
	private CustomDialog dialog ;
	private Button btnSendSinaTwitter;
	private Button btnRenRen;
	private Button btnQQweibo;
	private Button btn_weixi;
	
	/**
	 * Size position last reported back with result code 1001; it is passed to the zoom and size
	 * pages, and -1 means none.
	 */
	private int sizeOldPosition=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		// The layout must be set before findViewById binds views; processBiz then starts the
		// network load, and listeners are attached last.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		this.lineMessage = (LinearLayout) findViewById(R.id.lineMessage);
		this.linUserQuestion = (LinearLayout) findViewById(R.id.linUserQuestion);
		this.textName = (TextView) findViewById(R.id.textName);
		this.textBrief = (TextView) findViewById(R.id.textBrief);
		this.textAttributes = (TextView) findViewById(R.id.textAttributes);
		this.textComments = (TextView) findViewById(R.id.textComments);
		this.textQuestions = (TextView) findViewById(R.id.textQuestions);
		this.textPanicPrice = (TextView) findViewById(R.id.textPanicPrice);
		this.textNormalPrice = (TextView) findViewById(R.id.textNormalPrice);
		this.textTimeLeft = (TextView) findViewById(R.id.textTimeLeft);
		this.textStorage = (TextView) findViewById(R.id.textStorage);
		this.textChooseColor = (TextView) findViewById(R.id.textChooseColor);
		this.textChooseSize = (TextView) findViewById(R.id.textChooseSize);
		this.textCommit = (TextView) findViewById(R.id.textCommit);
		this.textProductId = (TextView) findViewById(R.id.textProductId);
		this.linMessage = (LinearLayout) findViewById(R.id.linMessage);
		this.linBrief = (LinearLayout) findViewById(R.id.linBrief);
		this.linAttr = (LinearLayout) findViewById(R.id.linAttr);
		this.linComments = (LinearLayout) findViewById(R.id.linComments);
		this.linQuestions = (LinearLayout) findViewById(R.id.linQuestions);
		this.linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);
		this.textDescription = (TextView) findViewById(R.id.textDescription);
		this.tabLine1 = (TextView) findViewById(R.id.tabLine1);
		this.tabLine2 = (TextView) findViewById(R.id.tabLine2);
		this.tabLine3 = (TextView) findViewById(R.id.tabLine3);
		this.ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		this.totalCount = (TextView) findViewById(R.id.textTotalCount);
		this.linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		this.linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);
		this.textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);

		this.btnQuestionsCommit = (Button) findViewById(R.id.btnQuestionsCommit);
		this.btnMyQuestion = (Button) findViewById(R.id.btnMyQuestion);
		this.textAttrProductName = (TextView) findViewById(R.id.textAttrProductName);
		this.quanquan1 = (ImageView) findViewById(R.id.quanquan1);
		this.quanquan2 = (ImageView) findViewById(R.id.quanquan2);
		this.relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		this.lin = (LinearLayout) findViewById(R.id.lin);
		// One rotation animation is shared by both spinners, quanquan1 for comments and quanquan2
		// for questions; the linear interpolator keeps the spin at a constant speed.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		this.relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);
		this.relShare = (RelativeLayout) findViewById(R.id.relShare);
		this.textTitle = (TextView) findViewById(R.id.textTitle);
		this.imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
		this.textPanicPriceWords = (TextView) findViewById(R.id.textPanicPriceWords);
		this.linNoData = (LinearLayout) findViewById(R.id.linNoData);
		this.textIsNoData = (TextView) findViewById(R.id.textIsNoData);
		this.galleryProductImage = (Gallery) findViewById(R.id.galleryProductImage);
		this.textUserCanChangeSize = (TextView) findViewById(R.id.textUserCanChangeSize);
		this.linNoDataTry = (LinearLayout) findViewById(R.id.linNoDataTry);
		this.btnTryQuestion = (Button) findViewById(R.id.btnTryQuestion);
		this.linNoDataTryComments = (LinearLayout) findViewById(R.id.linNoDataTryComments);
		this.btnTryComments = (Button) findViewById(R.id.btnTryComments);
		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.panic_detail);
	}

	@Override
	protected void processBiz() {
		// Sets the static refresh flag in Constant each time the page is created, before any data
		// arrives.
		Constant.isRefreshSecondKillList = true;
		isFavourite = false;
		Intent intent = getIntent();
		killId = intent.getStringExtra("killId");
		productCode = intent.getStringExtra("productCode");
		// The analytics event is sent only when the intent carried a kill id, and it is tagged
		// with that id.
		if(!TextUtils.isEmpty(killId)){
			MobclickAgent.onEvent(this, "Display_DetailPage", "productId:" + killId);
		}
		loadNetData();
	}

	@Override
	protected void setListener() {
		this.textAttributes.setOnClickListener(this);
		this.textBrief.setOnClickListener(this);
		this.textComments.setOnClickListener(this);
		this.textQuestions.setOnClickListener(this);
		this.textCommentCommit.setOnClickListener(this);
		this.btnQuestionsCommit.setOnClickListener(this);

		this.textCommit.setOnClickListener(this);
		this.textChooseSize.setOnClickListener(this);
		this.relFavorite.setOnClickListener(this);
		this.relShare.setOnClickListener(this);
		this.btnMyQuestion.setOnClickListener(this);
		this.btnTryQuestion.setOnClickListener(this);
		this.btnTryComments.setOnClickListener(this);
		// Records the selected gallery position so the click listener below can tell a tap on the
		// selected image from a tap on a neighbour.
		this.galleryProductImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						oldPosition = arg2;
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
		/**
		 * 商品图片点击事件
		 */
		galleryProductImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
            // A tap on an image other than the selected one does nothing here; a tap on the
            // selected one opens the zoom page with the first colour's name and the current size
            // position, posted so it runs after the current touch handling returns.
            if(oldPosition == arg2){
            	mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("productName", secondKillDetailBean.productName);
						intent.putExtra("productId", secondKillDetailBean.productId);
						intent.putExtra("colorName", secondKillDetailBean.colorList.get(0).colorName);
						intent.putExtra("price", secondKillDetailBean.killPrice);
						intent.putExtra("colorList", secondKillDetailBean.colorList);
						intent.putExtra("imageList", secondKillDetailBean.imageList);
						intent.putExtra("sizePosition", sizeOldPosition);
						intent.putExtra("position", oldPosition);
						startActivity(intent, "ProductZoomPicActivity", true);
					}
				}); 
            }
			}
		});
		// The first-run guide overlay hides on any touch and returns true to consume it, so the
		// touch does not reach the views underneath.
		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/**
	 * 网络请求调用
	 */
	public void refresh(Object... param) {
		// Before processInit has built the gallery adapter there is nothing to refresh, so the
		// call does nothing.
		if (detailGalleryAdapter != null) {
			detailGalleryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求详情
	 */
	private void loadNetData() {
		super.showProgressDialog();
		// The request is built from the detail string resource with productCode and then killId as
		// its arguments.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.activity_seckill_detail, productCode, killId);
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "PanicBuyProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						secondKillDetailBean = (ProductDetailBean) params[0];
						// A non-null bean is rendered. When the bean is null and the second
						// parameter is "net", the error page opens with no=1; any other null
						// result is ignored here.
						if (secondKillDetailBean != null) {
							processInit((ProductDetailBean) params[0]);
						} else if ("net".equals((String) params[1])) {
							Intent intent = new Intent();
							intent.putExtra("no", 1);
							PanicBuyProductDetailActivity.this.startActivity(
									intent,
									"PanicBuyListBizErrorActivity", true);
						}
					}

				});
	}

	/**
	 * 初始化商品内容
	 * 
	 * @param secondKillDetailBean
	 */
	private void processInit(ProductDetailBean secondKillDetailBean) {
		// Stores the product id in the static Constant.procode before any view is filled.
		Constant.procode = secondKillDetailBean.productId;
		textPanicPriceWords.setText("抢购价:");
		textPanicPrice.setText(secondKillDetailBean.killPrice);
		// The normal price is struck through from first to last character; for example, a price of
		// 199 becomes "原价:￥199" with every character crossed out.
		SpannableString ssPriceNormal = new SpannableString("原价:￥"
				+ secondKillDetailBean.price);
		ssPriceNormal.setSpan(new StrikethroughSpan(), 0,
				ssPriceNormal.length(),
				android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textNormalPrice.setText(ssPriceNormal);
		textStorage.setText("剩余库存:" + secondKillDetailBean.storage + "件");
		textName.setText(secondKillDetailBean.productName);
		// colorList.get(0) requires at least one colour; only the first colour is shown and later
		// bought.
		textChooseColor.setText(secondKillDetailBean.colorList.get(0).colorName);
		// A single size whose label contains "均码" needs no choice, so index 0 is preselected and
		// the size picker is disabled.
		if(secondKillDetailBean.sizeList != null && secondKillDetailBean.sizeList.size() == 1 && secondKillDetailBean.sizeList.get(0).size.contains("均码")){
			isSizeSelected = true;
			sizeNum = 0;
			this.textChooseSize.setClickable(false);
		}
		// When sold out, the storage text and size label are overridden and storage is forced to
		// "0", so later isSellOff checks and the storage extra sent to checkout agree.
		if(isSellOff(secondKillDetailBean)){
			this.textStorage.setText("剩余库存:0件");
			this.textChooseSize.setText("已售完");
			this.textChooseSize.setClickable(false);
			secondKillDetailBean.storage = "0";
		}

		detailGalleryAdapter = new DetailGalleryAdapter(this,
				secondKillDetailBean.imageList);
		galleryProductImage.setAdapter(detailGalleryAdapter);
		this.textDescription
				.setText(yUtils
						.getStringByDeletingXML(secondKillDetailBean.styleDescription));
		this.textProductId.setText("商品编号：" + secondKillDetailBean.productId);
		this.textAttrProductName.setText(secondKillDetailBean.productName);
		// The attribute adapter receives linAttrDetail and the attribute list and is not kept in a
		// field.
		DetailAttrAdapterNew detailAttrAdapterNew = new DetailAttrAdapterNew(this,
				this.linAttrDetail, secondKillDetailBean.attributesList);
		this.processMessage(secondKillDetailBean.discountsList);
		this.processState(secondKillDetailBean);
		// customerScore falls back to 5.0 when it cannot be parsed; for example, "4.5" shows 4.5
		// stars, while "abc" prints a stack trace and shows 5.
		Float count = (float) 5.0;
		try {
			count = Float.valueOf(secondKillDetailBean.customerScore);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		ratingStar.setRating(count);
		// Swaps the loading logo for the content layout once the fields are filled; the guide
		// overlay is checked last.
		relLogo.setVisibility(View.GONE);
		lin.setVisibility(View.VISIBLE);
		setProductSize(secondKillDetailBean.sizeList);
		guidePaincDetail();
	}

	/**
	 * 设置商品尺码信息
	 * @param sizeList
	 */
	private void setProductSize(ArrayList<SizeBean> sizeList) {
		// Each size label is followed by two spaces, so S and M become "尺码:S  M  "; an empty list
		// hides the view instead. sizeList must not be null here.
		StringBuffer size=new StringBuffer();
		int length = sizeList.size();
		for(int i = 0;i<length;i++){
			String sizeString = sizeList.get(i).size;
			size.append(sizeString).append("  ");
		}
		if(length != 0){
			textUserCanChangeSize.setText("尺码:"+size);
		}else {
			this.textUserCanChangeSize.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 处理活动信息
	 * 
	 * @param discountsList
	 */
	private void processMessage(ArrayList<DiscountsBean> discountsList) {
		// Appends one centred red TextView per discount, in list order, to linMessage; with no
		// discounts the whole message row is hidden.
		int lengthMsg = discountsList.size();
		for (int i = 0; i < lengthMsg; i++) {
			TextView tv = new TextView(this);
			tv.setText(discountsList.get(i).discountsInfo);
			tv.setTextSize(14f);
			tv.setTextColor(0xFFD61229);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			this.linMessage.addView(tv);
		}
		if (lengthMsg == 0) {
			this.lineMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取已经开始的 活动时间
	 */
	private void processEndTimeLeft() {
		// Counts timeLeft down in one-second ticks, formatting the text with
		// yUtils.createTimeString; at zero the buy button is greyed and made unclickable, and both
		// labels say the sale has ended.
		CountDownTimer timer = new CountDownTimer(timeLeft, 1000) {
			public void onTick(long millisUntilFinished) {
				String time = yUtils.createTimeString(millisUntilFinished);
				PanicBuyProductDetailActivity.this.textTimeLeft
						.setText("还有" + time + "结束");
			}

			public void onFinish() {
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setClickable(false);
				textCommit.setText("活动已结束");
				PanicBuyProductDetailActivity.this.textTimeLeft.setText("活动已结束");
			}
		};
		countDownTimer = timer;
		timer.start();
	}

	/**
	 * 未开始的活动 抢购剩余时间
	 */
	private void processStartTimeLeft() {
		// Pre-start countdown; at zero it enables the buy button and chains into an end countdown,
		// so only one timer runs at a time.
		CountDownTimer timer = new CountDownTimer(timeLeft, 1000) {
			public void onTick(long millisUntilFinished) {
				String time = yUtils.createTimeString(millisUntilFinished);
				PanicBuyProductDetailActivity.this.textTimeLeft
						.setText("还有" + time + "开始");
			}

			public void onFinish() {
				textCommit.setBackgroundResource(R.anim.red_green_button);
				textCommit.setClickable(true);
				textCommit.setText("立即抢购");
				// The second leg lasts endTime minus startTime, not minus sysTime, because it
				// begins when the start is reached; for example, 10:00:00 to 12:00:00 gives
				// 7,200,000 ms. On a parse error, timeLeft keeps its previous value, the pre-start
				// duration.
				try {
					timeLeft = simpleDateFormat.parse(
							secondKillDetailBean.endTime).getTime()
							- simpleDateFormat.parse(
									secondKillDetailBean.startTime).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				CountDownTimer timer = new CountDownTimer(timeLeft, 1000) {
					public void onTick(long millisUntilFinished) {
						String time = yUtils
								.createTimeString(millisUntilFinished);
						PanicBuyProductDetailActivity.this.textTimeLeft
								.setText("还有" + time + "结束");
					}

					public void onFinish() {
						textCommit.setBackgroundResource(R.drawable.button_grey);
						textCommit.setClickable(false);
						textCommit.setText("活动已结束");
						PanicBuyProductDetailActivity.this.textTimeLeft
								.setText("活动已结束");
					}
				};
				// Replacing countDownTimer lets onDestroy cancel the end countdown instead of the
				// start one that has already finished.
				countDownTimer = timer;
				timer.start();
			}
		};
		countDownTimer = timer;
		timer.start();
	}

	/**
	 * 根据下载过来的secondKillDetailBean 处理状态
	 * 
	 * @param secondKillDetailBean
	 */
	private void processState(ProductDetailBean secondKillDetailBean) {
		// Three cases set the button: running (between start and end, or exactly at start), ended
		// (after end, or exactly at end), and not started, which covers everything else.
		if (yUtils
				.isBetweenTime(secondKillDetailBean.sysTime,
						secondKillDetailBean.startTime,
						secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime
						.equals(secondKillDetailBean.startTime)) {
			// During the sale a sold-out product still gets the end countdown, but its button
			// stays grey and unclickable.
			if(isSellOff(secondKillDetailBean)){
				textCommit.setClickable(false);
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setText("已售完");
			}else {
				textCommit.setClickable(true);
				textCommit.setBackgroundResource(R.anim.red_green_button);
				textCommit.setText("立即抢购");
			}
			try {
				// Time left is measured from the server's sysTime, not the device clock; for
				// example, sysTime 10:00:00 and endTime 12:30:00 give 9,000,000 ms. On a parse
				// error no timer starts.
				timeLeft = simpleDateFormat.parse(secondKillDetailBean.endTime)
						.getTime()
						- simpleDateFormat
								.parse(secondKillDetailBean.sysTime).getTime();
				yLog.d("devlog", "end time:" + timeLeft);
				processEndTimeLeft();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (yUtils.isAfterTime(secondKillDetailBean.sysTime,
				secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime
						.equals(secondKillDetailBean.endTime)) {
			// The ended case changes only the colours and text; no timer is started.
			textCommit.setBackgroundResource(R.drawable.button_grey);
			textCommit.setText("活动已结束");
			textTimeLeft.setText("活动已结束");

		} else {
			textCommit.setBackgroundResource(R.drawable.button_grey);
			textCommit.setClickable(false);
			textCommit.setText("即将开始");
			try {
				// Delay until the start; for example, sysTime 09:00:00 and startTime 10:00:00 give
				// 3,600,000 ms before processStartTimeLeft enables buying.
				timeLeft = simpleDateFormat.parse(
						secondKillDetailBean.startTime).getTime()
						- simpleDateFormat.parse(secondKillDetailBean.sysTime)
								.getTime();
				processStartTimeLeft();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relShare:
			processForClickShare();
			break;
		case R.id.textCommentCommit:
			goDetailComment();
			break;
		case R.id.btnTryComments:
			// Retry for comments restarts the spinner and hides the retry panel; a request is sent
			// only when no comment list is cached.
			quanquan1.startAnimation(rotateAnimation);
			quanquan1.setVisibility(View.VISIBLE);
			linNoDataTryComments.setVisibility(View.GONE);
			if (commentListBean == null) {
				loadCommentNetData();
			}
			break;
		case R.id.btnQuestionsCommit:
			goDetailQuestion();
			break;
		case R.id.btnTryQuestion:
			quanquan2.startAnimation(rotateAnimation);
			quanquan2.setVisibility(View.VISIBLE);
			linNoDataTry.setVisibility(View.GONE);
			if (questionListBean == null) {
				loadQuesNetData();
			}
			break;
		case R.id.btnMyQuestion:
			Intent intent = new Intent();
			// styleId is parsed to a long and sent back as a string, so a non-numeric id is sent
			// as "0"; without a stored userId the login page opens with the answer page as its
			// target.
			Long style_id=0L;
			try {
				style_id = Long.parseLong(secondKillDetailBean.styleId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			intent.putExtra("style_id", String.valueOf(style_id));
			if(ShareFileUtils.getString("userId", "").length() == 0){
				intent.putExtra("targetPage", "AlrinorAnswerActivity");
				startActivity(intent, "LoginActivity", true);
			}else {
				startActivity(intent, "AlrinorAnswerActivity", true);
			}
			break;
		case R.id.textCommit:
			setOrderData();
			break;
		case R.id.relFavorite:
			processUserFavorite();
			MobclickAgent.onEvent(PanicBuyProductDetailActivity.this,
					"Click_DetailPage_Favorite");
			break;
		case R.id.textBrief:
			// Each tab case runs only when switching to a different tab. It sets the tab
			// backgrounds and text colours and shows that tab's panel; brief hides tabLine1,
			// attributes hide tabLine1 and tabLine2, comments hide tabLine2 and tabLine3, and
			// questions hide tabLine3.
			if (currTabNum != 0) {
				currTabNum = 0;
				textBrief.setBackgroundResource(R.drawable.detail_tab_on);
				textAttributes.setBackgroundColor(Color.TRANSPARENT);
				textComments.setBackgroundColor(Color.TRANSPARENT);
				textQuestions.setBackgroundColor(Color.TRANSPARENT);
				tabLine1.setVisibility(View.INVISIBLE);
				tabLine2.setVisibility(View.VISIBLE);
				tabLine3.setVisibility(View.VISIBLE);
				textBrief.setTextColor(0xFF333333);
				textAttributes.setTextColor(0xFF666666);
				textComments.setTextColor(0xFF666666);
				textQuestions.setTextColor(0xFF666666);
				this.linBrief.setVisibility(View.VISIBLE);
				this.linAttr.setVisibility(View.GONE);
				this.linComments.setVisibility(View.GONE);
				this.linQuestions.setVisibility(View.GONE);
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
		case R.id.textAttributes:
			if (currTabNum != 1) {
				currTabNum = 1;
				textBrief.setBackgroundColor(Color.TRANSPARENT);
				textAttributes.setBackgroundResource(R.drawable.detail_tab_on);
				textComments.setBackgroundColor(Color.TRANSPARENT);
				textQuestions.setBackgroundColor(Color.TRANSPARENT);
				tabLine1.setVisibility(View.INVISIBLE);
				tabLine2.setVisibility(View.INVISIBLE);
				tabLine3.setVisibility(View.VISIBLE);
				textBrief.setTextColor(0xFF666666);
				textAttributes.setTextColor(0xFF333333);
				textComments.setTextColor(0xFF666666);
				textQuestions.setTextColor(0xFF666666);
				this.linBrief.setVisibility(View.GONE);
				this.linAttr.setVisibility(View.VISIBLE);
				this.linComments.setVisibility(View.GONE);
				this.linQuestions.setVisibility(View.GONE);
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

		case R.id.textComments:
			if (currTabNum != 2) {
				currTabNum = 2;
				this.linBrief.setVisibility(View.GONE);
				this.linAttr.setVisibility(View.GONE);
				this.linQuestions.setVisibility(View.GONE);
				linNoData.setVisibility(View.GONE);
				linUserQuestion.setVisibility(View.GONE);
				linNoDataTry.setVisibility(View.GONE);
				linNoDataTryComments.setVisibility(View.GONE);
				quanquan2.clearAnimation();
				quanquan2.setVisibility(View.GONE);
				// The question spinner is stopped above; here the cached comments are redrawn or
				// fetched, and initCommentList decides whether the panel becomes visible.
				if (commentListBean == null) {
					loadCommentNetData();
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
				textBrief.setTextColor(0xFF666666);
				textAttributes.setTextColor(0xFF666666);
				textComments.setTextColor(0xFF333333);
				textQuestions.setTextColor(0xFF666666);
			}
			break;

		case R.id.textQuestions:
			if (currTabNum != 3) {
				currTabNum = 3;
				this.linBrief.setVisibility(View.GONE);
				this.linAttr.setVisibility(View.GONE);
				this.linComments.setVisibility(View.GONE);
				linUserQuestion.setVisibility(View.GONE);
				linNoData.setVisibility(View.GONE);
				linNoDataTry.setVisibility(View.GONE);
				linNoDataTryComments.setVisibility(View.GONE);
				quanquan1.clearAnimation();
				quanquan1.setVisibility(View.GONE);
				// Mirrors the comment tab, using quanquan2 and questionListBean.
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
				textBrief.setTextColor(0xFF666666);
				textAttributes.setTextColor(0xFF666666);
				textComments.setTextColor(0xFF666666);
				textQuestions.setTextColor(0xFF333333);

			}
			break;

		case R.id.textChooseSize:
			// A non-empty sizeDetail opens in the web view page; otherwise isShow reports that
			// there is no size detail. Once the bean is loaded, sizeDetail must not be null.
			if(secondKillDetailBean != null && !secondKillDetailBean.sizeDetail.equals("")){
				Intent intent1 = new Intent();
				intent1.putExtra("data", secondKillDetailBean.sizeDetail);
				startActivity(intent1, "WebViewDataAactivity", true);
			}else {
				isShow();
			}
			break;
		}
	}

	/**
	 * 收藏功能处理
	 * 
	 */
	private void processUserFavorite() {
		// Branch order matters. A logged-in user without a favourite gets a local database row
		// with price "0.0" and then the server request; with no stored userId the login page
		// opens; only a user whose favourite already succeeded sees the already-saved toast. The
		// local row is written before the server replies, whatever the reply turns out to be.
		if (!isFavourite && !ShareFileUtils.getString("userId", "").equals("")) {
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = secondKillDetailBean.productId;
			favoriteItemBean.price = "0.0";
			favoriteDBHelper = new FavoriteDBHelper(this);
			favoriteDBHelper.insertFavorite(favoriteItemBean);
			joinToFavourite();
		} else if (ShareFileUtils.getString("userId", "").equals("")) {
			Intent intent = new Intent();
			intent.putExtra("targetPage", "ProductDetailActivity");
			this.startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {
			Toast.makeText(PanicBuyProductDetailActivity.this, "此商品已收藏",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 评论网络请求调用
	 */
	private void loadCommentNetData() {
		// Nothing is requested before the detail arrives, because styleId comes from it; the
		// spinner starts only if the comment tab is current at send time.
		if (secondKillDetailBean != null) {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_commentlist, secondKillDetailBean.styleId,
					"1", "5");
			requestBean.isSaveDataToSD = false;
			requestBean.isProcessException = false;
			requestBean.pageName = "PanicBuyProductDetailActivity";
			requestBean.dialogProcessType = 2;
			if (2 == currTabNum) {
				quanquan1.setVisibility(View.VISIBLE);
				quanquan1.startAnimation(rotateAnimation);
			}
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {

						@Override
						public void processData(Object... params) {
							// Each successful callback replaces the cache and redraws the list.
							commentListBean = (CommentListBean) params[0];
							initCommentList(commentListBean);
						}
					});
		}

	}

	/**
	 * 初始化评论
	 * 
	 * @param commentList
	 */
	private void initCommentList(CommentListBean commentList) {
		this.totalCount.setText("" + commentList.totalCount);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int tempLength = commentList.comments.size();
		// Clearing first keeps a redraw, for example on re-entering the tab, from duplicating
		// rows.
		linForCommentList.removeAllViews();
		for (int i = 0; i < tempLength; i++) {
			CommentBean tempBean = commentList.comments.get(i);
			LinearLayout tempLin = (LinearLayout) inflater.inflate(
					R.layout.comment_list_item, null);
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
		// The link to more comments is hidden when totalCount is at most 5, the same value sent as
		// the request's last argument; with 7 comments it stays visible.
		if (commentList.totalCount <= 5) {
			textCommentCommit.setVisibility(View.GONE);
		}
		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);
		if (2 == currTabNum) {
			linComments.setVisibility(View.VISIBLE);
		}
		// An empty result overrides the earlier visibility: the panel is hidden and the shared
		// no-data view shows the comment message.
		if (tempLength == 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		}
	}

	/**
	 * 初始化问题
	 * 
	 * @param questionListBean
	 */
	private void initQuesList(QuestionListBean questionListBean) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int tempLength = questionListBean.questionItemBeans.size();
		linForQuestionList.removeAllViews();
		if (tempLength > 0) {
			// The question count title is written only when at least one question arrived.
			textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");
			for (int i = 0; i < tempLength; i++) {
				QuestionItemBean ques = questionListBean.questionItemBeans
						.get(i);
				LinearLayout tempLin = (LinearLayout) inflater.inflate(
						R.layout.question_list_item, null);
				TextView tv1 = (TextView) tempLin
						.findViewById(R.id.textNameAndTitle);
				TextView tv2 = (TextView) tempLin
						.findViewById(R.id.textContent);
				TextView tv3 = (TextView) tempLin.findViewById(R.id.textTime);
				TextView tv4 = (TextView) tempLin
						.findViewById(R.id.textAdminName);
				TextView tv5 = (TextView) tempLin
						.findViewById(R.id.textAnswer);
				tv1.setText(ques.customerName + " 问:" + ques.title);
				tv2.setText(ques.questionContent);
				tv3.setText(ques.questionTime);
				tv4.setText("管理员" + ques.adminName + " 回答:");
				tv5.setText(ques.answer);
				linForQuestionList.addView(tempLin);
			}
		}
		// The same threshold of 5 hides the more-questions button; with no questions it is hidden
		// in any case.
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

	/**
	 * 加入收藏夹的请求
	 */
	private void joinToFavourite() {
		// Sends the stored userId with productCode from the intent, not productId. The icon, the
		// Constant refresh flag and isFavourite change only when the reply's result is the string
		// "true".
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_add,
				ShareFileUtils.getString("userId", ""), productCode);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "PanicBuyProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						if ("true"
								.equals(((AddFavouriteDataBackBean) params[0]).result)) {
							imgFavorite
									.setBackgroundResource(R.drawable.product_detail_collect);
							Constant.isRefreshMyAlrinor = true;
							Toast.makeText(PanicBuyProductDetailActivity.this,
									"已成功收藏", Toast.LENGTH_SHORT).show();
							isFavourite = true;
						} else {
							Toast.makeText(PanicBuyProductDetailActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * 疑难问题网络请求调用
	 */
	private void loadQuesNetData() {
		if (secondKillDetailBean != null) {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_questionlist, secondKillDetailBean.styleId,
					"1", "5");
			requestBean.isSaveDataToSD = false;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestBean.isProcessException = false;
			requestBean.dialogProcessType = 2;
			if (3 == currTabNum) {
				quanquan2.setVisibility(View.VISIBLE);
				quanquan2.startAnimation(rotateAnimation);
			}
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {

						@Override
						public void processData(Object... params) {
							questionListBean = (QuestionListBean) params[0];
							initQuesList(questionListBean);
						}
					});
		}
	}

	/**
	 * 分享功能
	 */
	private void processForClickShare() {
		// A new dialog is built on every tap and stored in dialog, which each share handler
		// cancels.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.share_platform, null);
		dialog.setContentView(view);
		this.btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
		this.btn_weixi = (Button) view.findViewById(R.id.btn_weixi);
		btn_weixi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shares only if that package is installed. The image comes from the current
				// gallery position, and its size is 200 scaled by screen density; for example,
				// density 2.0 gives 400 and the path segment "400/q80/".
				if(AlrinorWeixinShare.checkPacks(PanicBuyProductDetailActivity.this,"com.tencent.mm")){
					String imagePath = secondKillDetailBean.imageList.get(oldPosition).imagePath;
					String imageName = secondKillDetailBean.imageList.get(oldPosition).imageName;
					int bmpSize = (int) (200 * BaseActivity.displayMetrics.density);
					String filePath = BusinessUtils.getUserSaveBitmapPath(imagePath, imageName, bmpSize+"/q80/",PanicBuyProductDetailActivity.this);
					String description = PanicBuyProductDetailActivity.this.getString(R.string.share_weixin_content, secondKillDetailBean.productName);
					AlrinorWeixinShare.shareWechat(PanicBuyProductDetailActivity.this, filePath, secondKillDetailBean.wapUrl, secondKillDetailBean.productName,description );
				}else {
					Toast.makeText(PanicBuyProductDetailActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
				}
				dialog.cancel();
			}
		});
		this.btnSendSinaTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This path appends "?source=" plus the weibo_source string to the wap URL; the QQ
				// path below passes the URL unchanged.
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath",
						secondKillDetailBean.imageList.get(oldPosition).imagePath);
				intent.putExtra("sinaImageName",
						secondKillDetailBean.imageList.get(oldPosition).imageName);
				intent.putExtra("alrinorWapUrl",
						secondKillDetailBean.wapUrl+"?source="+getString(R.string.weibo_source));
				intent.putExtra("productName", secondKillDetailBean.productName);
				intent.putExtra("isAboutLogo", "false");
				startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
			}

		});
		// These listeners are attached only when the fields hold a button.
		if (btnRenRen != null) {
		btnRenRen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath",
						secondKillDetailBean.imageList.get(oldPosition).imagePath);
				intent.putExtra("sinaImageName",
						secondKillDetailBean.imageList.get(oldPosition).imageName);
				intent.putExtra("alrinorWapUrl",
						secondKillDetailBean.wapUrl+"?source="+getString(R.string.weibo_source));
				intent.putExtra("productName", secondKillDetailBean.productName);
				startActivity(intent, "RenRenReleaseActivity", true);
			}

		});
		}
		if (btnQQweibo != null) {
		btnQQweibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath",
						secondKillDetailBean.imageList.get(oldPosition).imagePath);
				intent.putExtra("sinaImageName",
						secondKillDetailBean.imageList.get(oldPosition).imageName);
				intent.putExtra("alrinorWapUrl",
						secondKillDetailBean.wapUrl);
				intent.putExtra("productName", secondKillDetailBean.productName);
				startActivity(intent, "QQReleaseActivity", true);
			}
		});
		}
	}

	/**
	 * 订单处理
	 */
	private void setOrderData() {
		// Checks run in order: sold out, then ended by server time. Only after both pass does the
		// size gate choose between buying now and opening the picker with buy type 4, which
		// onResume recognises to resume the purchase. Toast durations 0 and 1 are LENGTH_SHORT and
		// LENGTH_LONG.
		if (this.isSellOff(secondKillDetailBean)) {
			Toast.makeText(PanicBuyProductDetailActivity.this, "对不起，已售完!", 0).show();
		} else if (yUtils.isAfterTime(secondKillDetailBean.sysTime,
				secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime.equals(secondKillDetailBean.endTime)) {
			Toast.makeText(PanicBuyProductDetailActivity.this, "活动已结束", 1).show();
		} else {
			if(isSizeSelected){
				processPanicBuy();
			}else {
				goSizeChoicePage(4);
			}
		}
	}
	
	/**
	 * 抢购
	 */
	private void processPanicBuy() {
		// Builds a one-item cart with quantity 1 from the chosen size; sizeNum must be a valid
		// index, set by processInit or onResume. Without a stored userId the same intent goes to
		// login with the checkout page as its target.
		Intent intent = new Intent();
		shoppingItemList = new ArrayList<ShopcarLocalBean>();
		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
		shopcarLocalBean.productId = secondKillDetailBean.productId;
        shopcarLocalBean.productName = secondKillDetailBean.productName;
        shopcarLocalBean.imagePath = secondKillDetailBean.imagePath;
        shopcarLocalBean.imageName = secondKillDetailBean.imageName;
        shopcarLocalBean.price = secondKillDetailBean.killPrice;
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
		intent.putExtra("pageName", "panic");
		String userId = ShareFileUtils.getString("userId", "");
		if(userId.length() > 0){
			startActivity(intent, "SecondkillAccountsCenterActivity", true);
		}else {
			intent.putExtra("targetPage", "SecondkillAccountsCenterActivity");
			super.startActivity(intent, "LoginActivity", true);
		}
		// Reset after each attempt, so the next tap opens the size picker again, even for a
		// preselected one-size product.
		isSizeSelected = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActionLogUtils.changeRate(Constant.prePage,R.string.panicbuydetailpage);
		// Result code 1 from the detail picker, with the bean loaded, marks the size as chosen.
		// Buy type 4, set by setOrderData, continues the purchase through handler, so
		// processPanicBuy runs after onResume returns.
		if(ChoiceSizeDetailDataBridge.resultCode == 1 && secondKillDetailBean != null && ChoiceSizeDetailDataBridge.isDetail){
			isSizeSelected = true;
			sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
			if(ChoiceSizeDetailDataBridge.buyType == 4){
				handler.sendEmptyMessage(0);
			}
		}
		// Code 1001 only records the position used for preselection.
		if(ChoiceSizeDetailDataBridge.resultCode == 1001){
			sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
		}
		// Clearing the bridge stops the same result from being applied again on a later resume.
		ChoiceSizeDetailDataBridge.clearCacheData();
	}

	@Override
	protected void onDestroy() {
		// Cancels whichever countdown is current, so its callbacks stop updating the views after
		// destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 尺寸选择界面
	 */
	private void goSizeChoicePage(int type) {
		// Needs the loaded bean; it passes the size list and the last reported position.
		if (secondKillDetailBean != null) {
			Intent intent = new Intent();
			intent.putExtra("buyType", type);
			intent.putExtra("SizeList", secondKillDetailBean.sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);
			this.startActivity(intent, "DetailChoiceSizeActivity", true);
		}
	}

	/**
	 * 问题提交界面
	 */
	private void goDetailQuestion() {
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		this.startActivity(intent, "DetailQuestionActivity", true);
	}

	/**
	 * 评论提交界面
	 */
	private void goDetailComment() {
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		this.startActivity(intent, "DetailCommentActivity", true);
	}
	
	/**
	 * 详情引导页
	 */
	private void guidePaincDetail(){
		// "Detail" defaults to true, so the overlay appears on the first loaded detail and the
		// flag is cleared at once.
		if(ShareFileUtils.getBoolean("Detail", true)){
			ShareFileUtils.setBoolean("Detail", false);
			this.linBackGround.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 是否售完
	 * @param secondKillDetailBean
	 * @return
	 */
	private boolean isSellOff(ProductDetailBean secondKillDetailBean){
		// Sold out when there is no bean, no sizes, storage "0", or a first colour whose sellOff
		// is "1". The earlier checks short-circuit, so colorList is read only for a loaded bean
		// with sizes.
		return (secondKillDetailBean == null || secondKillDetailBean.sizeList == null || secondKillDetailBean.sizeList.size() == 0 || "0".equals(secondKillDetailBean.storage) || "1".equals(secondKillDetailBean.colorList.get(0).sellOff));
	}
	
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,RequestBean requestBean, RequestExecuteUtils.DataCallback callback) {
		// A failed request on the comment or question tab stops that tab's spinner and shows its
		// retry panel; the base handling runs for every tab.
		switch (currTabNum) {
		case 2:
			this.quanquan1.clearAnimation();
			this.quanquan1.setVisibility(View.GONE);
			this.linNoDataTryComments.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.quanquan2.clearAnimation();
			this.quanquan2.setVisibility(View.GONE);
			this.linNoDataTry.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		super.requestExceptionProcessBiz(exMsg, exType, requestBean, callback);
	}
	
	/**
	 * Any message posted here runs processPanicBuy on the main thread; onResume sends message 0.
	 */
	final Handler handler=new Handler(){
		public void handleMessage(Message message){
			processPanicBuy();
		}
	};

	private void isShow(){
		// The toast appears only while the flag is clear. Each call starts its own two-second
		// timer that clears it, so taps at 0 s and 1 s give one toast and a tap at 2.1 s gives
		// another.
		if(!isShow){
			isShow = true;
			Toast.makeText(PanicBuyProductDetailActivity.this, "暂无尺码详情", 0).show();
		}
		new CountDownTimer(2000, 1000) {
			
			public void onTick(long millisUntilFinished) {
			}
			
			public void onFinish() {
				isShow = false;
			}
		}.start();
	}
	
}
