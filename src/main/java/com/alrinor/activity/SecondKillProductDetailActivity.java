/*
 * Shows one flash-sale product and lets the user buy it. onCreate binds the views, reads killId
 * and productCode from the intent and requests the detail. The callback stores the result in
 * secondKillDetailBean and fills prices, stock, name, colour, sizes, gallery, description,
 * attributes, discounts and rating. It then picks one of three sale states by comparing the
 * server's sysTime with the start and end times, and runs countdown timers. Comments and questions
 * are fetched the first time their tab opens and cached in fields. Size choice happens in another
 * screen; its result comes back through the static ChoiceSizeDetailDataBridge, which onResume
 * reads and which can carry on into the purchase.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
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
 * 
 * 功能描述 : 秒杀详情页
 */
public class SecondKillProductDetailActivity extends BaseActivity implements
		OnClickListener {
	
	/**
	 * Header of the question tab, filled by initQuesList with the total question count.
	 */
	private TextView textTitle; // 疑问总条数标题
	private ImageView btnCancel, imgFavorite, imageMessage, imgPoint;//分享页面的取消按钮,收藏图标,头图片ImageView
	private Button btnSendSinaTwitter, btnEmail, btnSaveSD;

	private LinearLayout lineMessage, linMessage, linBrief, linAttr,//lineMessage折扣信息布局
			linComments, linQuestions, linAttrDetail, linForCommentList,
			linForQuestionList, linNoData, linBackGround;

	private RelativeLayout relLogo, relShare, relFavorite;//Logo区域、收藏区域和分享区域

	private TextView totalCount;//评论总条数
	private TextView textName, textBrief, textAttributes, textComments,
			textQuestions,// 商品名称、商品概述、商品详情、商品评论、商品疑问
			textPanicPrice, textNormalPrice, textTimeLeft,// 秒杀价、原价、倒计时
			textStorage, textChooseColor, textChooseSize, textCommit, // 库存、颜色、尺码、确认抢购
			textDescription;//商品介绍

	private TextView tabLine1, tabLine2, tabLine3;//四个TextView不可见布局下边框
	private Gallery galleryDetail;
	private RatingBar ratingStar;
	private TextView textCommentCommit, textQuestionsCommit,textIsNoData;
	private ImageView quanquan1, quanquan2;//评论与疑问加载界面里面的动画
	private TextView textPanicPriceWords;//秒杀价两个字
	private Animation rotateAnimation;//动画
    
	/**
	 * Stays null until the detail request returns a non-null result. Most click handlers read it
	 * without a null check, so they depend on the detail having loaded.
	 */
	private SecondKillDetailBean secondKillDetailBean;
	/**
	 * Cached first page of questions; null means not fetched yet, and the questions tab fetches
	 * only in that case.
	 */
	private QuestionListBean questionListBean;
	/**
	 * Cached first page of comments; null means not fetched yet, and the comments tab fetches only
	 * in that case.
	 */
	private CommentListBean commentListBean;//评论列表

	private String killId,productCode;
	/**
	 * Index of the visible tab: 0 brief, 1 attributes, 2 comments, 3 questions. The async list
	 * callbacks check it to decide whether their panel should be shown.
	 */
	private int currTabNum = 0;
	private boolean isFavourite = false;
	/**
	 * Gates the purchase in setOrderData. It is set when the product has a single one-size entry,
	 * or in onResume once a size comes back from the size screen.
	 */
	private boolean isSizeSelected = false;
	private GroupBuyDetailGlleryAdapter galleryAdapter;
	private yLogicProcess logicProcess;
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	private CustomDialog dialog;
	
	/**
	 * Parses the server's start, end and system time strings. A ParseException is caught where it
	 * is used, leaving timeLeft unchanged.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Milliseconds for the next countdown timer, always computed from server times rather than the
     * device clock.
     */
    private long timeLeft;//剩余时间
    /**
     * Holds the timer currently running so that onDestroy can cancel it; processStartTimeLeft
     * replaces it when it switches from the start countdown to the end countdown.
     */
    private CountDownTimer countDownTimer;
	/**
	 * Index into secondKillDetailBean.sizes used when building the order. It stays 0 unless
	 * onResume sets it, which matches the auto-selected case of a single one-size entry at index
	 * 0.
	 */
	private int sizeNum;
	/**
	 * Scaled density of the screen, set in processBiz and passed to the gallery adapter.
	 */
	private static float length;
	private FavoriteDBHelper favoriteDBHelper;
	/**
	 * buyType passed to the size screen when the purchase must continue afterwards; onResume
	 * starts the purchase only when the bridge returns this same value.
	 */
	private final int REQUEST_NUM = 5;
	/**
	 * Number of gallery images, used to draw the position dots and to keep the highlighted dot in
	 * range.
	 */
	private int cicleLength;
	private LinearLayout lin;
	
	/**
	 * The order matters: the layout must exist before views are looked up, and the views must be
	 * bound before processBiz starts the request whose callback writes into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载布局
		this.loadLayout();
		// 组件初始化
		this.findViewById();
		// 业务初始化
		this.processBiz();
		// 设置监听
		this.setListener();
	}

	@Override
	protected void findViewById() {
		lineMessage = (LinearLayout) findViewById(R.id.lineMessage);
		textName = (TextView) findViewById(R.id.textName);
		textBrief = (TextView) findViewById(R.id.textBrief);
		textAttributes =  (TextView) findViewById(R.id.textAttributes);
		textComments = (TextView) findViewById(R.id.textComments);
		textQuestions = (TextView) findViewById(R.id.textQuestions);
		textPanicPrice = (TextView) findViewById(R.id.textPanicPrice);
		textNormalPrice = (TextView) findViewById(R.id.textNormalPrice);
		textTimeLeft =  (TextView) findViewById(R.id.textTimeLeft);
		textStorage = (TextView) findViewById(R.id.textStorage);
		textChooseColor =  (TextView) findViewById(R.id.textChooseColor);
		textChooseSize = (TextView) findViewById(R.id.textChooseSize);
		textCommit =  (TextView) findViewById(R.id.textCommit);
		imageMessage =  (ImageView) findViewById(R.id.imageMessage);
		linMessage =  (LinearLayout) findViewById(R.id.linMessage);
		galleryDetail = (Gallery) findViewById(R.id.galleryDetail);
		linBrief = (LinearLayout) findViewById(R.id.linBrief);
		linAttr =  (LinearLayout) findViewById(R.id.linAttr);
		linComments =  (LinearLayout) findViewById(R.id.linComments);
		linQuestions =  (LinearLayout) findViewById(R.id.linQuestions);
		linAttrDetail =  (LinearLayout) findViewById(R.id.linAttrDetail);
		textDescription =  (TextView) findViewById(R.id.textDescription);
		tabLine1 = (TextView) findViewById(R.id.tabLine1);
		tabLine2 =  (TextView) findViewById(R.id.tabLine2);
		tabLine3 =  (TextView) findViewById(R.id.tabLine3);
		ratingStar =  (RatingBar) findViewById(R.id.ratingStar);
		totalCount = (TextView) findViewById(R.id.textTotalCount);
		linForCommentList =  (LinearLayout) findViewById(R.id.linForCommentList);
		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);
        textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
        textQuestionsCommit = (TextView) findViewById(R.id.textQuestionsCommit);
        quanquan1 =  (ImageView) findViewById(R.id.quanquan1);
        quanquan2 = (ImageView) findViewById(R.id.quanquan2);
        relLogo =  (RelativeLayout) findViewById(R.id.relLogo);
        lin=(LinearLayout) findViewById(R.id.lin);
        // One rotating animation is shared by both list spinners. The linear interpolator makes it
        // turn at a constant speed.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);
		relShare =  (RelativeLayout) findViewById(R.id.relShare);
		textTitle=(TextView) findViewById(R.id.textTitle);
		imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
		textPanicPriceWords=(TextView) findViewById(R.id.textPanicPriceWords);
		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		textIsNoData = (TextView) findViewById(R.id.textIsNoData);
		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
		imgPoint = (ImageView) findViewById(R.id.imgPoint);
		// Resets the shared static size position to -1 each time this screen binds its views.
		Constant.sizePosition = -1;
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.panic_detail);
	}

	@Override
	protected void processBiz() {
		// Shared static flag, set on every open of this screen.
		Constant.isRefreshSecondKillList=true;
		// Captured here because processInit passes it to the gallery adapter.
		length = displayMetrics.scaledDensity;
		isFavourite = false;
		logicProcess = yLogicProcess.getInstanceofLogic();
		Intent intent = this.getIntent();
		// Both ids are sent with the detail request; productCode is also the id used when adding a
		// favourite.
		killId = intent.getStringExtra("killId");
		productCode = intent.getStringExtra("productCode");
		this.loadNetData();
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
		
		// Records the selected position in the shared Constant.oldPosition, which the share and
		// save-image actions use as an index into imgs, then redraws the dots and refreshes the
		// adapter.
		galleryDetail.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Constant.oldPosition=arg2;
				changeCicle(arg2);
				galleryAdapter.notifyDataSetChanged();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		galleryDetail.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a click on the item already recorded as selected opens the large-picture
				// screen; clicks on other items do nothing here. The first colour's name is sent
				// as the current colour.
				if(Constant.oldPosition==position){
					Intent intent=new Intent();
					intent.putExtra("productName",secondKillDetailBean.productName);
					intent.putExtra("productId",secondKillDetailBean.productId);
					intent.putExtra("colorName",secondKillDetailBean.colors.get(0).colorName);
					intent.putExtra("price",secondKillDetailBean.killPrice);
					intent.putExtra("colorList",secondKillDetailBean.colors);
					intent.putExtra("imageList",secondKillDetailBean.imgs);
					startActivity(intent, "ProductBigPicActivity", true);
				}
			}	
		});
		
		// Any touch hides the guide overlay, and returning true consumes the touch so it does not
		// reach the views underneath.
		linBackGround.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
	}
	
	/**
	 * Every message starts the purchase. onResume posts here instead of calling processPanicBuy
	 * itself, so the purchase runs from the main looper after onResume has returned.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processPanicBuy();
		}
	};

	/**
	 * Reloads the discount banner and refreshes the gallery. Each part is skipped when its data or
	 * adapter does not exist yet.
	 */
	@Override
	public void refresh(Object... param) {
		if (secondKillDetailBean != null) {
			logicProcess.setImageView(this, imageMessage, secondKillDetailBean.discountImgURL, 0,"320x38");
			imageMessage.setVisibility(View.VISIBLE);
		}
		if (null != galleryAdapter) {
			galleryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the progress dialog and requests the detail for productCode and killId without saving
	 * it to storage.
	 */
	private void loadNetData() {
		super.showProgressDialog();
		// 网络请求
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.activity_seckill_detail , productCode, killId);
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "PanicBuyProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						// The bean is stored before processInit runs because processInit and later
						// click handlers read the field. processInit and the log line run only
						// for a non-null bean, so a null result reaches the check on the next
						// lines.
						secondKillDetailBean = (SecondKillDetailBean) params[0];
						if (secondKillDetailBean != null) {
							processInit(secondKillDetailBean);
							yLog.i("测试秒杀:=", params[0].toString());
						}
						// A null result from the network source removes this screen from the stack
						// and opens the error screen with no=0. A null result from any other
						// source leaves this screen as it is.
						if (secondKillDetailBean == null
								&& "net".equals((String) params[1])) {
							Intent intent = new Intent();
							intent.putExtra("no", 0);
							ActivityStack.popStack();
							startActivity(intent, "PanicBuyListBizErrorActivity",
									true);
						}
					}
				});
	}

	/**
	 * 界面初始化
	 * 
	 * @param secondKillDetailBean
	 */
	private void processInit(SecondKillDetailBean secondKillDetailBean) {
		// Publishes the product id to the shared Constant for other screens.
		Constant.procode = secondKillDetailBean.productId;
		// A cached discount bitmap is drawn at once; otherwise the image is loaded from the URL at
		// size 320x38.
		Bitmap dicountBitmap = BusinessUtils.getDiscountImage(secondKillDetailBean.discountImgURL,"320x38", SecondKillProductDetailActivity.this);
		if (dicountBitmap == null) {
			logicProcess.setImageView(this, imageMessage, secondKillDetailBean.discountImgURL,0, "320x38");
		} else {
			Drawable drawable = new BitmapDrawable(dicountBitmap);
			imageMessage.setBackgroundDrawable(drawable);
		}
		textPanicPriceWords.setText("秒杀价:");
		textPanicPrice.setText(secondKillDetailBean.killPrice);
		// The strike-through covers the whole string, label included.
		SpannableString ssPriceNormal = new SpannableString("原价:￥" + secondKillDetailBean.normalPrice);
		ssPriceNormal.setSpan(new StrikethroughSpan(), 0, ssPriceNormal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textNormalPrice.setText(ssPriceNormal);
		textStorage.setText("剩余库存:" + secondKillDetailBean.storage+"件");
		// Names longer than 13 characters are cut to their first 12 plus "..."; for example, a
		// 14-character name shows as 12 characters and "...", while a 13-character name shows in
		// full.
		if (secondKillDetailBean.productName.length() > 13) {
			textName.setText(secondKillDetailBean.productName.substring(0, 12)+ "...");
		} else {
			textName.setText(secondKillDetailBean.productName);
		}
		// Assumes the colour list has at least one entry; index 0 is used as the only colour here
		// and in the order.
		textChooseColor.setText(secondKillDetailBean.colors.get(0).colorName);
		// A single one-size entry needs no choice, so it is shown, marked selected and the size
		// button is disabled; sizeNum is still 0 and points at that entry.
		if (secondKillDetailBean.sizes != null && secondKillDetailBean.sizes.size() == 1
				&& secondKillDetailBean.sizes.get(0).size.contains("均码")) {
				textChooseSize.setText(secondKillDetailBean.sizes.get(0).size);
				isSizeSelected = true;
				textChooseSize.setClickable(false);
		}
		// An empty size list means sold out. Setting storage to "0" here, before processState
		// runs, makes processState show the sold-out button and makes setOrderData reject the
		// order. A null list skips both this check and the one above.
		if(secondKillDetailBean.sizes!=null&& secondKillDetailBean.sizes.size()==0){
			textStorage.setText("剩余库存:0件");
			textChooseSize.setText("已售完");
			textChooseSize.setClickable(false);
			secondKillDetailBean.storage="0";
		}
		
		galleryAdapter = new GroupBuyDetailGlleryAdapter(this, secondKillDetailBean.imgs, length);
		galleryDetail.setAdapter(galleryAdapter);
		galleryDetail.setSpacing(2);
		galleryDetail.setAnimationDuration(1000);
		// Dots are drawn only when there is at least one image, with the first one highlighted.
		// The dot size is 10 dp in pixels, for example 15 px at density 1.5.
		cicleLength=secondKillDetailBean.imgs.size();
		if(cicleLength!=0){
            Bitmap bitmap=yUtils.drawPoint(cicleLength, 0, this, R.drawable.gray_point, R.drawable.red_point, (int)(10* BaseActivity.displayMetrics.density));
            imgPoint.setImageBitmap(bitmap);
		}
		textDescription.setText(yUtils.getStringByDeletingXML(secondKillDetailBean.description));
		// The adapter is built only for its effect of filling linAttrDetail; the reference is not
		// kept.
		new DetailAttrAdapterNew(this, linAttrDetail, secondKillDetailBean.attributes);
		processMessage(secondKillDetailBean.discounts);
		processState(secondKillDetailBean);
		// customerScore is parsed with Float.valueOf, which throws NumberFormatException on text
		// that is not a number.
		ratingStar.setRating(Float.valueOf(secondKillDetailBean.customerScore));// 得到用户对这个产品的平均评分
		// Hides the loading logo area and shows the filled content.
		relLogo.setVisibility(View.GONE);
		lin.setVisibility(View.VISIBLE);
		guideSecondDetail();
	}
    
	/**
	 * 处理折扣信息
	 * @param discountsList
	 */
	private void processMessage(ArrayList<DiscountsBean> discountsList) {
		// Adds one centred red line per discount entry; with no entries the whole discount block
		// is hidden.
		int lengthMsg = discountsList.size();
		TextView tv;
		for (int i = 0; i < lengthMsg; i++) {
			tv = new TextView(this);
			tv.setText(discountsList.get(i).discountsInfo);
			tv.setTextSize(14);
			tv.setTextColor(0xffd61229);
			tv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			linMessage.addView(tv);
		}
		if (lengthMsg == 0) {
     		lineMessage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Counts down to the end of the sale in one-second ticks, starting from timeLeft. When it
	 * finishes, the buy button is greyed and disabled and both texts show that the sale has ended.
	 */
	private void processEndTimeLeft() {
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            public void onTick(long millisUntilFinished) {
             String time=yUtils.createTimeString(millisUntilFinished);
             textTimeLeft.setText("还有"+time+"结束");
            }
            public void onFinish() {
            	textCommit.setBackgroundResource(R.drawable.button_grey);
            	textCommit.setClickable(false);
            	textCommit.setText("活动已结束");
            	textTimeLeft.setText("活动已结束");
            }
        }.start();
    }
	 
	/**
	 * Counts down to the start. When that timer finishes, the button becomes active and a second
	 * timer counts down the full sale length, endTime minus startTime; for example, a start of
	 * 10:00:00 and an end of 10:30:00 give 1,800,000 ms. The second timer replaces the field, so
	 * onDestroy cancels whichever timer is running.
	 */
	private void processStartTimeLeft() {
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            public void onTick(long millisUntilFinished) {
            	String time=yUtils.createTimeString(millisUntilFinished);
            	 textTimeLeft.setText("还有"+time+"开始");
            }
            public void onFinish() {
            	textCommit.setBackgroundResource(R.anim.red_green_button);
            	textCommit.setClickable(true);
            	textCommit.setText("立即秒杀");
            	try {
					timeLeft = simpleDateFormat.parse(secondKillDetailBean.endTime).getTime()- simpleDateFormat.parse(secondKillDetailBean.startTime).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
            	countDownTimer = new CountDownTimer(timeLeft, 1000) {
                    public void onTick(long millisUntilFinished) {
                     String time=yUtils.createTimeString(millisUntilFinished);
                     textTimeLeft.setText("还有"+time+"结束");
                    }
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
	
	/**
	 * 秒杀商品活动状态
	 * @param secondKillDetailBean
	 */
	private void processState(SecondKillDetailBean secondKillDetailBean) {
		// system time是否在后台返回的开始时间和结束时间中间
		boolean isBetweenStartAndEnd = yUtils.isBetweenTime(
				secondKillDetailBean.sysTime, secondKillDetailBean.startTime,
				secondKillDetailBean.endTime);
		// Being exactly at the start time counts as active; the between check alone would not
		// cover it.
		boolean isEqualsStart = secondKillDetailBean.sysTime
				.equals(secondKillDetailBean.startTime);
		// Active sale. Storage of "0" or empty shows a disabled sold-out button, anything else an
		// active buy button. Either way, the end countdown starts from endTime minus sysTime; for
		// example, sysTime 12:00:00 and endTime 12:00:30 give 30000 ms, which is 30 ticks.
		if (isBetweenStartAndEnd || isEqualsStart) {
			// 活动开始
			if("0".equals(secondKillDetailBean.storage)||secondKillDetailBean.storage.length()==0){
				textCommit.setClickable(false);
				textCommit.setBackgroundResource(R.drawable.button_grey);
				textCommit.setText("已售完");
			}else{
				textCommit.setClickable(true);
				textCommit.setBackgroundResource(R.anim.red_green_button);
				textCommit.setText("立即秒杀");
			}
			try {
			    timeLeft = simpleDateFormat.parse(secondKillDetailBean.endTime).getTime()-simpleDateFormat.parse(secondKillDetailBean.sysTime).getTime();
				yLog.d("detail", "end time:"+timeLeft);
				processEndTimeLeft();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(yUtils.isAfterTime(secondKillDetailBean.sysTime, secondKillDetailBean.endTime)||secondKillDetailBean.sysTime.equals(secondKillDetailBean.endTime)){
		// 活动结束
		   textCommit.setBackgroundResource(R.drawable.button_grey);
		   textCommit.setText("活动已结束");
		   textTimeLeft.setText("活动已结束");
		}else {
			textCommit.setBackgroundResource(R.drawable.button_grey);
			textCommit.setClickable(false);
			textCommit.setText("即将开始");
			try {
				timeLeft = simpleDateFormat.parse(secondKillDetailBean.startTime).getTime()- simpleDateFormat.parse(secondKillDetailBean.sysTime).getTime();
				processStartTimeLeft();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * The tab cases do nothing when their tab is already current. Each tab case sets the highlight
	 * background and text colour, hides the divider lines next to the current tab, shows one panel
	 * and hides the others and the no-data panel.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textCommentCommit:
			goDetailComment();
			break;
		case R.id.textQuestionsCommit:
			goDetailQuestion();
			break;
		case R.id.textCommit:
			setOrderData();
			break;
		case R.id.relFavorite:
			processUserFavorite();
			break;
		case R.id.relShare:
			this.processForClickShare();
			break;
		case R.id.textBrief:
			if (currTabNum != 0) {
				currTabNum = 0;
				textBrief.setBackgroundResource(R.drawable.detail_tab_on);
				textAttributes.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textComments.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textQuestions.setBackgroundColor(android.graphics.Color.TRANSPARENT);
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
				// Leaving a list tab stops both spinners so none keeps turning behind the brief or
				// attributes panel.
				quanquan2.clearAnimation();
				quanquan2.setVisibility(View.GONE);
				quanquan1.clearAnimation();
				quanquan1.setVisibility(View.GONE);
			}
			break;
		case R.id.textAttributes:
			if (currTabNum != 1) {
				currTabNum = 1;
				textBrief.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textAttributes.setBackgroundResource(R.drawable.detail_tab_on);
				textComments.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textQuestions.setBackgroundColor(android.graphics.Color.TRANSPARENT);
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
			}
			break;
		case R.id.textComments:
			// currTabNum is set before loading, so loadCommentNetData shows the spinner and
			// initCommentList shows the panel. A cached list is rebuilt from the field without a
			// new request.
			if (currTabNum != 2) {
				currTabNum = 2;
				linBrief.setVisibility(View.GONE);
				linAttr.setVisibility(View.GONE);
				linQuestions.setVisibility(View.GONE);
				textIsNoData.setVisibility(View.GONE);
				quanquan2.clearAnimation();
				quanquan2.setVisibility(View.GONE);
				if (commentListBean == null) {
					loadCommentNetData();
				}else{
					initCommentList(commentListBean);
				}
				textBrief.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textAttributes.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textComments.setBackgroundResource(R.drawable.detail_tab_on);
				textQuestions.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				tabLine1.setVisibility(View.VISIBLE);
				tabLine2.setVisibility(View.INVISIBLE);
				tabLine3.setVisibility(View.INVISIBLE);
				textBrief.setTextColor(0xff666666);
				textAttributes.setTextColor(0xff666666);
				textComments.setTextColor(0xff333333);
				textQuestions.setTextColor(0xff666666);
                linNoData.setVisibility(View.GONE);
			}
			break;
		case R.id.textQuestions:
			// Same flow as the comments tab, using the questions cache, spinner and panel.
			if (currTabNum != 3) {
				currTabNum = 3;
				linBrief.setVisibility(View.GONE);
				linAttr.setVisibility(View.GONE);
				linComments.setVisibility(View.GONE);
				textIsNoData.setVisibility(View.GONE);
				quanquan1.clearAnimation();
				quanquan1.setVisibility(View.GONE);
				if (questionListBean == null) {
					loadQuesNetData();
				}else{
					initQuesList(questionListBean);
				}
				textBrief.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textAttributes.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textComments.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				textQuestions.setBackgroundResource(R.drawable.detail_tab_on);
				tabLine1.setVisibility(View.VISIBLE);
                tabLine2.setVisibility(View.VISIBLE);
                tabLine3.setVisibility(View.INVISIBLE);
				textBrief.setTextColor(0xff666666);
				textAttributes.setTextColor(0xff666666);
				textComments.setTextColor(0xff666666);
				textQuestions.setTextColor(0xff333333);
				linNoData.setVisibility(View.GONE);
			}
			break;
		case R.id.textChooseSize:
			this.processForClickSize();
			break;
		}
	}
    
	// 收藏某个商品
	private void processUserFavorite() {
		// Three cases, in this order: logged in and not yet a favourite saves locally with price
		// "0.0" and then on the server; no stored userId opens login with a target page; already a
		// favourite shows a toast. isFavourite starts false on every open, so it only reflects
		// favourites added on this screen.
		if (!isFavourite && !ShareFileUtils.getString("userId", "").equals("")) {
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = secondKillDetailBean.productId;
			favoriteItemBean.price = "0.0";
			favoriteDBHelper = new FavoriteDBHelper(this);
			favoriteDBHelper.insertFavorite(favoriteItemBean);

			joinToFavourite();
		} else if (ShareFileUtils.getString("userId", "").equals("")) {// 用户未登录
			Intent intent = new Intent();
			intent.putExtra(Constant.P_TARGET_PAGE, "ProductDetailActivity");
			this.startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {// 用户已经收藏
			Toast.makeText(SecondKillProductDetailActivity.this, "此商品已收藏",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 网络获取商品评论列表,只显示第一页的
	 */
	private void loadCommentNetData() {
		// Requests page 1 with 5 items for the product's styleId. Nothing happens before the
		// detail has loaded.
		if(secondKillDetailBean!=null){
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_commentlist, secondKillDetailBean.styleId,"1","5");
			requestBean.isSaveDataToSD = false;
			requestBean.pageName = "PanicBuyProductDetailActivity";
			requestBean.dialogProcessType = 2;
			// The spinner is shown only while the comments tab is still current.
			if(2 == currTabNum){
				yLog.d("detail", "show comment quanquan");
				quanquan1.setVisibility(View.VISIBLE);
				quanquan1.startAnimation(rotateAnimation);
			}
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
	
						public void processData(Object... params) {
							commentListBean = (CommentListBean) params[0];
							initCommentList(commentListBean);
							
						}
					});
			
		}
	}

	/**
	 * 初始化评论列表
	 * @param commentList
	 */
	private void initCommentList(CommentListBean commentList) {
		// Rebuilds the list from scratch; removeAllViews keeps repeated calls, such as reopening
		// the tab, from adding duplicate rows.
		totalCount.setText(commentList.totalCount+"");
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int tempLength=commentList.comments.size();
		linForCommentList.removeAllViews();
		for(int i=0;i<tempLength;i++){
			CommentBean tempBean = commentList.comments.get(i);
			LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.comment_list_item, null);
			TextView  tv1,tv2,tv3,tv4;
			tv1 =(TextView)tempLin.findViewById(R.id.textTitle);
			tv2=(TextView)tempLin.findViewById(R.id.textContent);
			tv3=(TextView)tempLin.findViewById(R.id.textUsrName);
			tv4=(TextView)tempLin.findViewById(R.id.textDate);
			
			tv1.setText(tempBean.commentTitle);
			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);
			linForCommentList.addView(tempLin);
		}
		// A total of 5 or fewer fits on the single page shown, so the "more" entry is hidden.
		if(commentList.totalCount<=5){
			textCommentCommit.setVisibility(View.GONE);
		}
		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);
		// The response may come back after the user has changed tabs, so the panel is shown only
		// if the comments tab is still current.
		if(2 == currTabNum){
			linComments.setVisibility(View.VISIBLE);
		}
		// An empty page replaces the list panel with the no-data panel.
		if(tempLength==0){
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		}
	}
	
	/**
	 * 初始化商品疑问列表
	 * @param questionListBean
	 */
	private void initQuesList(QuestionListBean questionListBean) {
		// Works like initCommentList for questions: it rebuilds the rows, hides "more" for totals
		// of 5 or fewer, shows the panel only if tab 3 is current and switches to the no-data
		// panel when the page is empty.
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		int tempLength=questionListBean.questionItemBeans.size();
		linForQuestionList.removeAllViews();
		textTitle.setText("共:"+questionListBean.total_count+"条疑难提问");
		for(int i=0;i<tempLength;i++){
			QuestionItemBean ques = questionListBean.questionItemBeans.get(i);
			LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.question_list_item, null);
			TextView  tv1,tv2,tv3,tv4,tv5;
			tv1 =(TextView)tempLin.findViewById(R.id.textNameAndTitle);
			tv2=(TextView)tempLin.findViewById(R.id.textContent);
			tv3=(TextView)tempLin.findViewById(R.id.textTime);
			tv4=(TextView)tempLin.findViewById(R.id.textAdminName);
			tv5=(TextView)tempLin.findViewById(R.id.textAnswer);
			// Each row shows the asker and title on one line and the admin's name before the
			// answer.
			tv1.setText(ques.customerName+" 问:"+ques.title);
			tv2.setText(ques.questionContent);
			tv3.setText(ques.questionTime);
			tv4.setText("管理员"+ques.adminName+" 回答:");
			tv5.setText(ques.answer);
			linForQuestionList.addView(tempLin);
		}
		if(questionListBean.total_count<=5){
			textQuestionsCommit.setVisibility(View.GONE);
		}
		quanquan2.clearAnimation();
		quanquan2.setVisibility(View.GONE);
		if(3 == currTabNum){
			linQuestions.setVisibility(View.VISIBLE);
		}
		if(tempLength==0){
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		}
	}

	/**
	 * 选择尺码
	 */
	private void processForClickSize() {
		// A missing detail or a null or empty size list counts as sold out and only shows a toast.
		if(secondKillDetailBean==null||secondKillDetailBean.sizes==null||secondKillDetailBean.sizes.size()==0){
			Toast.makeText(SecondKillProductDetailActivity.this, "已售完",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (yUtils.isAfterTime(secondKillDetailBean.sysTime,
				secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime
						.equals(secondKillDetailBean.endTime)) {
			Toast.makeText(SecondKillProductDetailActivity.this, "活动已结束",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The size screen is opened without a buyType extra, so after a choice onResume only
		// records the size and does not start the purchase.
		Intent intent = new Intent();
		intent.putExtra("SizeList", secondKillDetailBean.sizes);
		intent.putExtra("SizeDetail", secondKillDetailBean.sizeDetail);
		
		this.startActivity(intent, "GroupProductSizeChoiceActivity", true);
	}


	/**
	 * One-time hint that a size must be chosen. Its confirm area is hidden, so the cancel icon is
	 * the only button. That button stores the flag so isShowDialog skips the hint afterwards, then
	 * opens the size screen with REQUEST_NUM so the purchase continues once a size is returned.
	 */
	private void showSelectSizeDialog(ArrayList<SizeBean> sizes) {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.exception_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		RelativeLayout rlayout = (RelativeLayout) view
				.findViewById(R.id.sureLayout);

		rlayout.setVisibility(View.GONE);
		txtCancel.setText("知道了");
		txtMsg.setText("请先选择尺码");

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
				ShareFileUtils.setBoolean("isShowChoiceSizeInfo",
						true);
				goSizeChoicePage(REQUEST_NUM);
			}
		});
	}


	// 把某个商品加入到收藏
	private void joinToFavourite() {
		// Adds productCode to the server favourites of the stored userId.
		super.showProgressDialog();
		// 网络请求
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.user_favorites_add, ShareFileUtils.getString(
						"userId", ""), productCode);
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "PanicBuyProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						// Only the result string "true" counts as success; success switches the
						// icon, marks the product as a favourite and sets the shared refresh flag.
						if ("true".equals(((AddFavouriteDataBackBean) params[0]).result)) {
							imgFavorite.setBackgroundResource(R.drawable.product_detail_collect);
							Constant.isRefreshMyAlrinor=true;
							Toast.makeText(SecondKillProductDetailActivity.this, "已成功收藏",Toast.LENGTH_SHORT).show();
							isFavourite = true;
						} else {
							Toast.makeText(SecondKillProductDetailActivity.this,"收藏失败", Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	
	/**
	 * 网络获取商品疑问列表,只显示第一页的
	 */
	private void loadQuesNetData() {
		// Requests page 1 with 5 questions for the styleId. The spinner is shown only while the
		// questions tab is current.
		if(secondKillDetailBean!=null){
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_questionlist, secondKillDetailBean.styleId,"1","5");
			requestBean.isSaveDataToSD = false;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestBean.dialogProcessType = 2;
			if(3 == currTabNum){
				quanquan2.setVisibility(View.VISIBLE);
				quanquan2.startAnimation(rotateAnimation);
			}
			requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						questionListBean = (QuestionListBean) params[0];
						initQuesList(questionListBean);
					}
				});
		}
	}
  
	// 点击分享按钮的处理动作
	private void processForClickShare() {
		// Builds the share dialog; each action closes it.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.share, null);
		dialog.setContentView(view);

		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
		btnEmail = (Button) view.findViewById(R.id.btnEmail);
		btnSaveSD = (Button) view.findViewById(R.id.btnSaveSD);

		btnSendSinaTwitter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// The shared image is the one at the gallery position last stored in
				// Constant.oldPosition, and the link gets a source query parameter.
				intent.putExtra("sinaImagePath", secondKillDetailBean.imgs.get(Constant.oldPosition).imagePath);
				intent.putExtra("sinaImageName", secondKillDetailBean.imgs.get(Constant.oldPosition).imageName);
				intent.putExtra("alrinorWapUrl",secondKillDetailBean.wapURL + "?source=" + getString(R.string.weibo_source));
				intent.putExtra("productName", secondKillDetailBean.productName);
				startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
			}
		});
		btnEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				BusinessUtils.sendEmail(SecondKillProductDetailActivity.this, secondKillDetailBean.productName,secondKillDetailBean.wapURL);
				dialog.cancel();
			}
		});
		btnSaveSD.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is closed and a progress dialog is shown before saving;
				// userSaveBitmap reports back through myHandler, which closes the progress dialog.
				dialog.cancel();
				showProgressDialog("保存中");
				userSaveBitmap();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 保存当前图片
	 */
	private void userSaveBitmap() {

		// Reports by message code: 2 when external storage is not mounted, 3 when the bitmap is
		// not available, 1 when saving succeeds and 0 when it fails.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			myHandler.sendEmptyMessage(2);
		} else {
			// The requested image size is 146 dp in pixels, for example 292 at density 2, which
			// gives the segment "292/q80/".
			int bmpSize = (int) (BaseActivity.displayMetrics.density * 146);
			String image_path = secondKillDetailBean.imgs.get(Constant.oldPosition).imagePath;
			String image_name = secondKillDetailBean.imgs.get(Constant.oldPosition).imageName;
			Bitmap userSaveBitmap = BusinessUtils.getUserSaveBitmap(image_path,image_name, bmpSize + "/q80/",SecondKillProductDetailActivity.this);
			if (userSaveBitmap != null) {
				if (BusinessUtils.saveImageToSDCard(
						SecondKillProductDetailActivity.this, userSaveBitmap,
						image_name)) {
					myHandler.sendEmptyMessage(1);
				} else {
					myHandler.sendEmptyMessage(0);
				}
			} else {
				myHandler.sendEmptyMessage(3);
			}
		}
	}

    /**
     * 设置订单
     */
	private void setOrderData() {		
		// The checks run in order: stock, then time, then size. A duration of 0 is
		// Toast.LENGTH_SHORT.
		if (secondKillDetailBean.storage == null
				|| "0".equals(secondKillDetailBean.storage)) {			
			Toast.makeText(SecondKillProductDetailActivity.this, "对不起，已售完!", 0)
					.show();
			return;
		}
		if (yUtils.isAfterTime(secondKillDetailBean.sysTime,
				secondKillDetailBean.endTime)
				|| secondKillDetailBean.sysTime
						.equals(secondKillDetailBean.endTime)) {
			Toast.makeText(SecondKillProductDetailActivity.this, "活动已结束",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Without a selected size, the purchase goes through the hint dialog or the size screen,
		// and onResume resumes it.
		if (isSizeSelected) {
			processPanicBuy();
		} else {
			isShowDialog();
		}
	}
		
	/**
	 * Builds a one-item cart with quantity 1 from the chosen size entry at sizeNum and the first
	 * colour. With a stored userId it opens the order screen; otherwise it opens login with the
	 * order screen as the target.
	 */
	private void processPanicBuy() {
		Intent intent = new Intent();
		shoppingItemList=new ArrayList<ShopcarLocalBean>();
		ShopcarLocalBean shopcarLocalBean=new ShopcarLocalBean();
		shopcarLocalBean.productId=secondKillDetailBean.productId;
		shopcarLocalBean.productName=secondKillDetailBean.productName;
		shopcarLocalBean.imagePath=secondKillDetailBean.imgPath;
		shopcarLocalBean.imageName=secondKillDetailBean.imgName;
		shopcarLocalBean.price=secondKillDetailBean.killPrice;
		shopcarLocalBean.size=secondKillDetailBean.sizes.get(sizeNum).size;
		shopcarLocalBean.sku=secondKillDetailBean.sizes.get(sizeNum).sku;
		shopcarLocalBean.colorName=secondKillDetailBean.colors.get(0).colorName;
		shopcarLocalBean.buyCount=1+"";
		shoppingItemList.add(shopcarLocalBean);
		intent.putExtra("BuyConut", 1);
		intent.putExtra("killId", killId);
		intent.putExtra("productId",secondKillDetailBean.productId);
		intent.putExtra("storage",secondKillDetailBean.storage);
	    intent.putExtra("killPrice",secondKillDetailBean.killPrice);
	    intent.putExtra("sku", secondKillDetailBean.sizes.get(sizeNum).sku);
	    intent.putExtra("shoppingItemList",shoppingItemList);
	    intent.putExtra("pageName","second");
		String userId = ShareFileUtils.getString("userId", "");
		if (userId.length() > 0) {// 有用户登陆过
			this.startActivity(intent, "AccountsCenterSecondKillActivity", true);
		} else {
			intent.putExtra(Constant.P_TARGET_PAGE,
					"AccountsCenterSecondKillActivity");
			this.startActivity(intent, "LoginActivity", true);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the running timer so its ticks do not write to views after this screen is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActionLogUtils.changeRate(Constant.prePage, R.string.secondkilldetailpage);
		// Reads the size result left in the shared bridge. It applies only when the result code is
		// 1, the detail has loaded and isDetail is set.
		if(ChoiceSizeDetailDataBridge.resultCode == 1 && secondKillDetailBean != null 
				&& ChoiceSizeDetailDataBridge.isDetail){
			String sizeString=secondKillDetailBean.sizes.get(ChoiceSizeDetailDataBridge.userChoiceSize).size;
			// Sizes longer than 4 characters are cut to 4 plus "...", for example "XXL/180"
			// becomes "XXL/...".
			if(sizeString.length()>4){
				sizeString=sizeString.substring(0, 4)+"...";
			}
			textChooseSize.setText(sizeString);
			isSizeSelected = true;
			sizeNum=ChoiceSizeDetailDataBridge.userChoiceSize;
			// A buyType of REQUEST_NUM means the user was on the way to buying, so the purchase is
			// posted to handler.
			if(ChoiceSizeDetailDataBridge.buyType == REQUEST_NUM) {
				handler.sendEmptyMessage(0);
			} 
			// Clearing the bridge keeps the same result from being applied again on a later
			// resume.
			ChoiceSizeDetailDataBridge.clearCacheData();
		}
	}
	
	// 跳转到选择尺码页面
	private void goSizeChoicePage(int type) {
		// Does nothing before the detail has loaded; the type is sent as buyType and returns
		// through the bridge.
		if(secondKillDetailBean!=null){
			Intent intent = new Intent();
            intent.putExtra("buyType", type);
            intent.putExtra("SizeList", secondKillDetailBean.sizes);
            intent.putExtra("SizeDetail", secondKillDetailBean.sizeDetail);
			this.startActivity(intent, "GroupProductSizeChoiceActivity", true);
		}
	}
	
	/**
	 * Opens the full question list for this styleId.
	 */
	private void goDetailQuestion() {
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		this.startActivity(intent, "DetailQuestionActivity", true);
	}

	/**
	 * Opens the full comment list for this styleId.
	 */
	private void goDetailComment() {		
		Intent intent = new Intent();
		intent.putExtra("styleId", secondKillDetailBean.styleId);
		this.startActivity(intent, "DetailCommentActivity", true);
	}

	/**
	 * Receives the codes sent by userSaveBitmap; every code closes the progress dialog and shows a
	 * message.
	 */
	private Handler myHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(SecondKillProductDetailActivity.this,"保存失败!");
				break;
			case 1:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(SecondKillProductDetailActivity.this,"保存成功!");
				break;
			case 2:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(SecondKillProductDetailActivity.this,"你的手机没有sd卡,无法保存!");
				break;
			case 3:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(SecondKillProductDetailActivity.this,"图片还未加载出来,请稍后!");
				break;
			}
		}
	};

	private void isShowDialog() {
		// The stored flag defaults to false, so the hint dialog appears until its button has been
		// pressed once; after that the size screen opens directly.
		if (!ShareFileUtils.getBoolean("isShowChoiceSizeInfo",
				false)) {
			showSelectSizeDialog(secondKillDetailBean.sizes);
		} else {
			goSizeChoicePage(REQUEST_NUM);
		}
	}
	
	private void guideSecondDetail() {
		// The flag defaults to true, so the guide overlay appears on the first detail ever shown;
		// storing false keeps it from appearing again.
		if(ShareFileUtils.getBoolean("Detail", true)){
			ShareFileUtils.setBoolean("Detail", false);
			linBackGround.setVisibility(View.VISIBLE);
		}
	}
	
	private void changeCicle( int position) {
		// The modulo keeps the highlighted dot inside the image count; for example, with 5 images,
		// position 7 highlights dot 2.
		Bitmap bitmap=yUtils.drawPoint(cicleLength, position%cicleLength, this, R.drawable.gray_point, R.drawable.red_point, (int)(10* BaseActivity.displayMetrics.density));
		imgPoint.setImageBitmap(bitmap);	
	}
}
