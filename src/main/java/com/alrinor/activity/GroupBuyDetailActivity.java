/*
 * Shows one group-buy product, lets the user pick color, size and quantity, and sends them on to
 * the group-buy checkout. processBiz requests the detail by the intent's productcode and groupid,
 * and the callback fills every view through setAdapterData. Whether the buy button may proceed
 * rests on boolean flags for color, size, count, stock and deal end. setIsCanBuy folds these into
 * isCanBuy after each change, and goAccountsCenterGroupBuy reads it. Comments and questions load
 * lazily per tab and stay cached in their beans. Choices made on the size and big-picture screens
 * come back through static bridge fields that onResume applies and then clears.
 */
package com.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailChoiceColorAdapter;
import com.alrinor.adapter.GroupBuyDetailGlleryAdapter;
import com.alrinor.adapter.GroupDetailChoiceListAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.GroupBuyDetailBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Serves as the click listener for every view registered in setListener; onClick routes by view
 * id.
 */
public class GroupBuyDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the screen's scaledDensity, set in processBiz and multiplied into dialog sizes (300
	 * and 260 units) and handed to the gallery adapter; being static, it is shared by all
	 * instances of this screen.
	 */
	private static float length;
	private RelativeLayout relGroupDetailHead;
	private TextView textGroupTitle, textProductSummary, textProductAtt,
			textProductComments, textProductQuestions, textTuanPrice,
			textJoinPeople, textShopPrice, textTuanTime, textBuyConut,
			textHaveConut, textColorName, textChoiceSize, textMessageOne,
			textMessageTwo, textMessageThree, textTuan, textDescription,
			textCommentCommit, textQuestionsCommit, textIsNoData, textTitle,
			textTotalCount;
	private TextView tabLine1, tabLine2, tabLine3;
	private RelativeLayout relLogo, relShare, relFavorite;
	private LinearLayout linBackGround, linGroupProductInfo, linAttr,
			linAttrDetail, linComments, linQuestion, linForCommentList, linForQuestionList, linTuanMessage;
	private LinearLayout linNoData;
	private ImageView imgMessage, imgPoint, imgFavoite, quanquan1, quanquan2;
	private Button btnSendSinaTwitter, btnEmail, btnSaveSD;
	private Gallery galleryProductImage;
	private RatingBar ratingStar;
	private GroupBuyDetailGlleryAdapter groupBuyDetailGlleryAdapter;
	private DetailChoiceColorAdapter detailSizeList;
	private GroupBuyDetailBean groupBuyDetailBean;
	private CustomDialog dialog;
	private ListView listChoice;
	private ArrayList<ImageBean> imageList;
	/**
	 * Milliseconds from the server's sysTime to the deal's endTime, computed once in
	 * setGroupCountDownTime and used as the countdown length.
	 */
	private Long timeLeft;
	private CountDownTimer countDownTimer;
	/** 团购库存，取自详情数据 */
	private String tuanStorage;
	/** 从网络获取到的productId,用于进入大图 */
	private String bigProductId;
	private DetailAttrAdapterNew detailAttrAdapterNew;
	/**
	 * Quantity sent to checkout; setBuyCounts sets it to 1, and the quantity dialog sets it to the
	 * tapped row index plus one.
	 */
	private int BuyConut;
	/**
	 * SKU sent to checkout; it comes from the single one-size entry in setNoSize or from the size
	 * picked on the size screen in onResume.
	 */
	private String SKU;
	/** 从网络获取到的productId */
	private String buyProductId, buyProductName;
	private yLogicProcess logicProcess;
	private boolean isFavourite = false;
	/**
	 * Derived flag, only written by setIsCanBuy and by the countdown's onFinish; it is not
	 * recomputed on read, so each flag change must be followed by setIsCanBuy.
	 */
	private boolean isCanBuy = false;
	private boolean isChoiceBuyCount = false;
	private boolean isChoicedColor = false;
	private boolean isChoicedSize = false;
	private boolean isStorageOver = false;
	private boolean isTuanOver = false;
	private boolean isSellOver = false;
	/**
	 * isShowToast and isShowStorage each let showMessage show one toast, so showMessage shows at
	 * most two toasts per screen instance; goProductSizeChoice also clears isShowToast after its
	 * sold-out toast.
	 */
	private boolean isShowToast = true;
	private boolean isShowStorage = true;
	private Animation rotateAnimation;
	private FavoriteDBHelper favoriteDBHelper;
	private ProductDetailColorBean productDetailColorBean;
	/**
	 * Currently chosen color name, shown in textColorName and sent to the big-picture screen;
	 * setNormalData and choiceColor cut it to four characters plus "..." when longer.
	 */
	private String choice = "";
	/**
	 * Number of images in the gallery, used to draw the page dots and as the divisor in
	 * changeCicle.
	 */
	private int cicleLength;
	/** 1：商品概述 2：商品属性 3：商品评论 4：商品疑难 */
	private int currTabNum = 1;
	/** 每次请求评论、疑难数据的条数 */
	private final int REQUEST_NUM = 5;
	/**
	 * Cached first page of comments; once set, returning to tab 3 rebuilds the list from it
	 * instead of requesting again.
	 */
	private CommentListBean commentListBean;
	private QuestionListBean questionListBean;
	/**
	 * Parses endTime and sysTime from the detail bean; a value in another pattern raises
	 * ParseException, which setAdapterData catches, and then no countdown runs.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private String userId = "";
	private String TAG = "GroupBuyDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yLog.i(TAG, "onCreateonCr创建eateonCreate");
		// Layout must be set before views are looked up, and the views must exist before
		// processBiz starts the request whose callback writes into them; listeners are attached
		// last.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		relGroupDetailHead = (RelativeLayout) findViewById(R.id.relGroupDetailHead);
		textGroupTitle = (TextView) findViewById(R.id.textGroupTitle);
		textProductSummary = (TextView) findViewById(R.id.textProductSummary);
		textProductAtt = (TextView) findViewById(R.id.textProductAtt);
		textProductComments = (TextView) findViewById(R.id.textProductComments);
		textProductQuestions = (TextView) findViewById(R.id.textProductQuestions);
		textTuanPrice = (TextView) findViewById(R.id.textTuanPrice);
		textJoinPeople = (TextView) findViewById(R.id.textJoinPeople);
		textShopPrice = (TextView) findViewById(R.id.textShopPrice);
		textTuanTime = (TextView) findViewById(R.id.textTuanTime);
		textBuyConut = (TextView) findViewById(R.id.textBuyConut);
		textHaveConut = (TextView) findViewById(R.id.textHaveConut);
		textColorName = (TextView) findViewById(R.id.textColorName);
		textChoiceSize = (TextView) findViewById(R.id.textChoiceSize);
		textMessageOne = (TextView) findViewById(R.id.textMessageOne);
		textMessageTwo = (TextView) findViewById(R.id.textMessageTwo);
		textMessageThree = (TextView) findViewById(R.id.textMessageThree);
		imgMessage = (ImageView) findViewById(R.id.imgMessage);
		textTuan = (TextView) findViewById(R.id.textTuan);
		galleryProductImage = (Gallery) findViewById(R.id.galleryProductImage);

		linGroupProductInfo = (LinearLayout) findViewById(R.id.linGroupProductInfo);
		linAttr = (LinearLayout) findViewById(R.id.linAttr);
		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);
		textDescription = (TextView) findViewById(R.id.textDescription);
		linComments = (LinearLayout) findViewById(R.id.linComments);
		linQuestion = (LinearLayout) findViewById(R.id.linQuestions);
		linGroupProductInfo = (LinearLayout) findViewById(R.id.linGroupProductInfo);
		linComments = (LinearLayout) findViewById(R.id.linComments);
		textIsNoData = (TextView) findViewById(R.id.textIsNoData);
		linQuestion = (LinearLayout) findViewById(R.id.linQuestions);
		textQuestionsCommit = (TextView) findViewById(R.id.textQuestionsCommit);
		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);

		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		textTotalCount = (TextView) findViewById(R.id.textTotalCount);
		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
		textTitle = (TextView) findViewById(R.id.textTitle);
		// 加载中的旋转圈
		quanquan1 = (ImageView) findViewById(R.id.quanquan1);
		quanquan2 = (ImageView) findViewById(R.id.quanquan2);
		// One animation instance is shared by both loading spinners; the linear interpolator keeps
		// the rotation speed constant.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);

		tabLine1 = (TextView) findViewById(R.id.tabLine1);
		tabLine2 = (TextView) findViewById(R.id.tabLine2);
		tabLine3 = (TextView) findViewById(R.id.tabLine3);

		relShare = (RelativeLayout) findViewById(R.id.relShare);
		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);
		imgFavoite = (ImageView) findViewById(R.id.imgFavoite);
		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
		imgPoint = (ImageView) findViewById(R.id.imgPoint);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		linTuanMessage = (LinearLayout) findViewById(R.id.linTuanMessage);

		// -1 marks no color or size chosen; the fields are static, so they are reset here to drop
		// a selection left by an earlier screen.
		Constant.sizePosition = -1;
		Constant.colorPositioin = -1;
		favoriteDBHelper = new FavoriteDBHelper(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.group_buy_detail);
	}

	@Override
	protected void processBiz() {
		// Must be read before any dialog or gallery adapter uses length.
		length = BaseActivity.displayMetrics.scaledDensity;
		logicProcess = yLogicProcess.getInstanceofLogic();
		Intent intent = getIntent();
		// The two extras become the productid and groupid arguments of the detail request.
		String productcode = intent.getStringExtra("productcode");
		String groupid = intent.getStringExtra("groupid");
		getGroupBuyProductDetailDate(productcode, groupid);
	}

	@Override
	protected void setListener() {
		relShare.setOnClickListener(this);
		relFavorite.setOnClickListener(this);
		textProductSummary.setOnClickListener(this);
		textProductAtt.setOnClickListener(this);
		textProductComments.setOnClickListener(this);
		textProductQuestions.setOnClickListener(this);
		textBuyConut.setOnClickListener(this);
		textColorName.setOnClickListener(this);
		textChoiceSize.setOnClickListener(this);
		textTuan.setOnClickListener(this);
		textCommentCommit.setOnClickListener(this);
		textQuestionsCommit.setOnClickListener(this);
		galleryProductImage
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						yLog.i(TAG, "位置：" + position);
						// Constant.oldPosition is the current image index that the click handler,
						// Weibo sharing and saving to SD card all read.
						Constant.oldPosition = position;
						// Moves the highlighted page dot to the newly selected image.
						changeCicle(position);
						groupBuyDetailGlleryAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		galleryProductImage
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 当点击事件和onItemSelected的position相同时,才进入大图
						if (Constant.oldPosition.intValue() == position) {
							// Beyond the picture list, the big-picture screen receives the group
							// price as "price" and the current, possibly truncated, color name.
							Constant.onPouseOldPosition = position;
							Intent intent = new Intent();
							intent.putExtra("productName",
									groupBuyDetailBean.productName);
							intent.putExtra("productId", bigProductId);
							intent.putExtra("price",
									groupBuyDetailBean.tuanPrice);
							intent.putExtra("colorName", choice);
							intent.putExtra("colorList",
									groupBuyDetailBean.colorList);
							intent.putExtra("imageList", imageList);
							startActivity(intent, "ProductBigPicActivity", true);
						}
						groupBuyDetailGlleryAdapter.notifyDataSetChanged();
					}
				});

		// The guide overlay shown by guideGroupDetail disappears on the first touch; returning
		// true consumes that touch.
		linBackGround.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		update();
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		// Each tab case acts only when that tab is not already current, so repeated taps do not
		// re-request or rebuild content.
		switch (viewId) {
		/** 收藏 */
		case R.id.relFavorite:
			processUserFavorite();
			break;
		/** 分享 */
		case R.id.relShare:
			processForClickShare();
			break;
		/** 商品概述 */
		case R.id.textProductSummary:
			if (currTabNum != 1) {
				changeTab(1);
			}
			break;
		/** 商品属性 */
		case R.id.textProductAtt:
			if (currTabNum != 2) {
				changeTab(2);
				// Fills the attribute panel lazily the first time tab 2 is opened.
				setProductAttData();
			}
			break;
		/** 商品评论 */
		case R.id.textProductComments:
			if (currTabNum != 3) {
				changeTab(3);
				if(commentListBean != null) {
					initCommentList();
				} else {
					setProductComments();
				}
			}
			break;
		/** 商品疑难 */
		case R.id.textProductQuestions:
			if (currTabNum != 4) {
				changeTab(4);
				// Stops the comment spinner so it does not keep turning while the questions tab is
				// shown.
				quanquan1.clearAnimation();
				quanquan1.setVisibility(View.GONE);
				if(questionListBean != null) {
					initQuesList();
				} else {
					setProductQuestions();
				}
			}
			break;
		/** 选择数量 */
		case R.id.textBuyConut:
			// The quantity dialog opens only once details are loaded, buyLimit is not "1" and
			// stock remains; otherwise showDifferMessage explains why.
			if (groupBuyDetailBean != null
					&& !groupBuyDetailBean.buyLimit.equals("1")
					&& !isStorageOver) {
				choiceConut();
			} else {
				showDifferMessage();
			}
			break;
		/** 选择颜色 */
		case R.id.textColorName:
			if (groupBuyDetailBean != null) {
				choiceColor();
			}

			break;
		/** 选择尺码 */
		case R.id.textChoiceSize:
			if (groupBuyDetailBean != null) {
				goProductSizeChoice();
			}

			break;
		/** 我要团购 */
		case R.id.textTuan:
			goAccountsCenterGroupBuy();
			break;
		case R.id.textCommentCommit:
			goDetailComment();
			break;
		case R.id.textQuestionsCommit:
			goDetailQuestion();
			break;
		}
	}
	
	/**
	 * 进入疑难
	 */
	private void goDetailQuestion() {
		Intent intent = new Intent();
		intent.putExtra("styleId", groupBuyDetailBean.styleId);
		yLog.i(TAG, "我要的styleiD=" + groupBuyDetailBean.styleId);
		startActivity(intent, "DetailQuestionActivity", true);
	}
	/**
	 * 进入评论
	 */
	private void goDetailComment() {
		Intent intent = new Intent();
		intent.putExtra("styleId", groupBuyDetailBean.styleId);
		yLog.i(TAG, "我要的styleiD=" + groupBuyDetailBean.styleId);
		startActivity(intent, "DetailCommentActivity", true);
	}

	/**
	 * Opens the size screen without a buyType extra; once sold out it shows the "已售完" toast a
	 * single time, and clearing isShowToast also uses up one of showMessage's two toasts.
	 */
	private void goProductSizeChoice() {
		if (isSellOver != true) {
			Intent intent = new Intent();
			intent.putExtra("SizeList", groupBuyDetailBean.sizeList);
			intent.putExtra("SizeDetail", groupBuyDetailBean.sizeDetail);
			startActivity(intent, "GroupProductSizeChoiceActivity", true);
		} else {
			if (isShowToast) {
				Toast.makeText(this, "已售完", Toast.LENGTH_SHORT).show();
			}
			isShowToast = false;
		}
	}

	/**
	 * Three outcomes: logged in, not yet a favourite and details loaded leads to a local insert
	 * and then the server call; no userId opens login; already a favourite shows a toast. The
	 * local insert happens before the server replies and does not depend on its result.
	 */
	private void processUserFavorite() {
		userId = ShareFileUtils.getString("userId", "");
		if (isFavourite != true && !"".equals(userId)
				&& groupBuyDetailBean != null) {
			// 插入本地数据库
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = groupBuyDetailBean.productId;
			favoriteItemBean.price = groupBuyDetailBean.price;
			favoriteDBHelper.insertFavorite(favoriteItemBean);
			joinToFavourite();
		} else if ("".equals(userId)) {
			Intent intent = new Intent();
			// 为了登录成功后返回到详情页
			intent.putExtra(Constant.P_TARGET_PAGE, "ProductDetailActivity");
			startActivity(intent, "LoginActivity", true);
		} else if (isFavourite == true) {
			Toast.makeText(this, "此商品已收藏", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * With isCanBuy set, this builds the checkout intent and goes to checkout or, without a
	 * userId, to login; otherwise showTuanMessage reports what is missing. The handler also calls
	 * it after a size is picked with buyType 3.
	 */
	private void goAccountsCenterGroupBuy() {
		if (isCanBuy == true) {
			Intent intent2 = new Intent();
			yLog.i(TAG, "购买数量=" + BuyConut);
			intent2.putExtra("BuyConut", BuyConut);
			intent2.putExtra("groupId", groupBuyDetailBean.tuanId);
			intent2.putExtra("productId", buyProductId);
			intent2.putExtra("storage", groupBuyDetailBean.storage);
			intent2.putExtra("tuanPrice", groupBuyDetailBean.tuanPrice);
			intent2.putExtra("sku", SKU);
			intent2.putExtra("productName", buyProductName);
			// The server time from the detail response is passed on as "time".
			intent2.putExtra("time", groupBuyDetailBean.sysTime);
			String userId = ShareFileUtils.getString("userId", "");
			if (!"".equals(userId)) {
				startActivity(intent2, "AccountsCenterGroupBuyActivity", true);
			} else {
				// 为了登录成功后返回到AccountsCenterGroupBuyActivity
				intent2.putExtra(Constant.P_TARGET_PAGE,
						"AccountsCenterGroupBuyActivity");
				startActivity(intent2, "LoginActivity", true);
			}
		} else {
			showTuanMessage();
		}
	}

	/**
	 * A buyLimit of "1" with stock gives the one-item message, no stock gives "已售完", and any other
	 * state shows nothing.
	 */
	private void showDifferMessage() {
		if (groupBuyDetailBean != null
				&& groupBuyDetailBean.buyLimit.equals("1") && !isStorageOver) {
			showMessage("此团购商品只能购买一件!");
		} else if (isStorageOver) {
			showMessage("已售完");
		}
	}

	/**
	 * Only the first missing choice is reported, checked in the order size, color, count; a
	 * missing size leads to the size hint or page instead of a toast. When the deal has ended but
	 * stock remains, nothing is shown.
	 */
	private void showTuanMessage() {
		if (isCanBuy == false && !isStorageOver && !isTuanOver && !isSellOver) {
			if (isChoicedSize != true) {
				isShowDialog();
			} else {
				if (isChoicedColor != true) {
					showMessage("请选择颜色!");
				} else {
					if (isChoiceBuyCount != true) {
						showMessage("请选择购买数量!");
					}
				}
			}
		} else if (isStorageOver || isSellOver) {
			showMessage("对不起,已售完.");
		}
	}

	/**
	 * While the preference isShowChoiceSizeInfo is false the hint dialog appears; its button sets
	 * the preference, so later calls go straight to the size page with buyType 3, which onResume
	 * uses to resume the purchase.
	 */
	private void isShowDialog() {
		boolean isChoiceSize = ShareFileUtils.getBoolean(
				"isShowChoiceSizeInfo", false);
		if (!isChoiceSize) {
			choiceSize();
		} else {
			// 尺码未选
			goSizeChoicePage(3);
		}
	}

	/**
	 * The first message uses isShowToast and the second uses isShowStorage; after both are false,
	 * later messages are silently dropped.
	 */
	private void showMessage(String message) {
		if (isShowToast) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			isShowToast = false;
		} else if (isShowStorage) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			isShowStorage = false;
		}
	}

	/**
	 * Runs once, when the detail response arrives. The order matters: setGalleyData fills
	 * imageList before cicleLength is read, and setNormalData sets isChoicedColor before setNoSize
	 * and setBuyCounts recompute isCanBuy. setNoSize may also write storage "0", which
	 * setBuyCounts then parses.
	 */
	private void setAdapterData() {
		buyProductId = groupBuyDetailBean.productId;
		buyProductName = groupBuyDetailBean.productName;
		// Keeps the original stock so setNoSize can restore it after an empty size list has
		// overwritten the bean's storage with "0".
		tuanStorage = groupBuyDetailBean.storage;
		Constant.procode = groupBuyDetailBean.productId;
		bigProductId = groupBuyDetailBean.productId;
		relLogo.setVisibility(View.GONE);
		relGroupDetailHead.setVisibility(View.VISIBLE);
		// 先取本地的优惠图片,没有再加载
		Bitmap dicountBitmap = BusinessUtils.getDiscountImage(
				groupBuyDetailBean.discountImage, "320x38",
				GroupBuyDetailActivity.this);
		// A null result from BusinessUtils.getDiscountImage falls back to loading the "320x38"
		// image into imgMessage through logicProcess.
		if (dicountBitmap == null) {
			logicProcess.setImageView(this, imgMessage,
					groupBuyDetailBean.discountImage, 0, "320x38");
		} else {
			Drawable drawable = new BitmapDrawable(dicountBitmap);
			imgMessage.setBackgroundDrawable(drawable);
		}

		setGalleyData();
		// 设置标题
		setTitle(groupBuyDetailBean.productName);
		cicleLength = groupBuyDetailBean.imageList.size();
		// 普通信息设置
		setNormalData();

		setNoSize(groupBuyDetailBean.sizeList);
		setBuyCounts();
		// On a parse failure the stack trace is printed and textTuanTime keeps its layout text,
		// with no countdown.
		try {
			setGroupCountDownTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Bitmap bitmap = null;
		// Dots are drawn only when there is at least one image; index 0 is highlighted, and each
		// dot's size argument is 10 density units.
		if (cicleLength != 0) {
			bitmap = yUtils.drawPoint(cicleLength, 0, this,
					R.drawable.gray_point, R.drawable.red_point,
					(int) (10 * displayMetrics.density));
			imgPoint.setImageBitmap(bitmap);
		}
		// Resets the gallery to the first image so that sharing and saving start from index 0.
		setGalleryPosition();
		guideGroupDetail();
	}

	/**
	 * @param sizeList
	 *            如果没有尺码
	 */
	private void setNoSize(ArrayList<SizeBean> sizeList) {
		// A non-empty list restores storage from tuanStorage; a list holding only "均码" selects
		// that size and its SKU at once and makes the size view unclickable, while any other list
		// leaves the size to be chosen.
		if (sizeList.size() != 0) {
			groupBuyDetailBean.storage = tuanStorage;
			textHaveConut.setText("剩余件数:" + groupBuyDetailBean.storage + "件");
			if (sizeList.size() == 1 && sizeList.get(0).size.equals("均码")) {
				textChoiceSize.setText("均码");
				isChoicedSize = true;
				isSellOver = false;
				SKU = sizeList.get(0).sku;
				setIsCanBuy();
				textChoiceSize.setClickable(false);
			} else {
				textChoiceSize.setText("选择尺码");
				isSellOver = false;
				isChoicedSize = false;
				setIsCanBuy();
			}
		} else {
			// 标记已售完
			groupBuyDetailBean.storage = "0";
			// 已售完
			textHaveConut.setText("剩余件数:0件");
			isSellOver = true;
			setIsCanBuy();
			textChoiceSize.setText("已售完");
		}
	}

	/**
	 * The "Detail" preference defaults to true; the first visit flips it to false and shows the
	 * overlay, so later visits skip it.
	 */
	private void guideGroupDetail() {
		boolean isGuideGroupBuyDetalFirstShow = ShareFileUtils.getBoolean(
				"Detail", true);
		if (isGuideGroupBuyDetalFirstShow) {
			ShareFileUtils.setBoolean("Detail", false);
			linBackGround.setVisibility(View.VISIBLE);
		}
	}

	private void setGalleryPosition() {
		galleryProductImage.setSelection(0);
		Constant.oldPosition = 0;
	}

	private void setNormalData() {
		yLog.i(TAG, "促销信息：=" + groupBuyDetailBean.discountsList.toString());
		// Finds the color entry whose productId matches the product's and marks it chosen; if none
		// matches, isChoicedColor stays false and buying waits for a color, and if several match,
		// the last one wins.
		int clolorLength = groupBuyDetailBean.colorList.size();
		// 设置第一次进入时，颜色
		for (int i = 0; i < clolorLength; i++) {
			String colorListProductId = groupBuyDetailBean.colorList.get(i).productId;
			if (groupBuyDetailBean.productId.equals(colorListProductId)) {
				String colorName = groupBuyDetailBean.colorList.get(i).colorName;
				choice = colorName;
				// For example, a seven-character name becomes its first four characters plus
				// "..."; choice ends up holding this shortened form.
				if (colorName.length() > 4) {
					colorName = colorName.substring(0, 4) + "...";
				}
				textColorName.setText(colorName);
				isChoicedColor = true;
				choice = colorName;
				Constant.colorPositioin = i;
			}
		}
		// carriageFree is compared as the string "true", not parsed as a boolean.
		if (groupBuyDetailBean.carriageFree.equals("true")) {
			textMessageThree.setText(R.string.tuan_free);
			textMessageThree.setVisibility(View.VISIBLE);
		} else {
			textMessageThree.setVisibility(View.GONE);
		}
		// 打折信息
		setDiscountData(groupBuyDetailBean.discountsList);
		textTuanPrice.setText("团购价￥:" + groupBuyDetailBean.tuanPrice);
		textJoinPeople.setText("已参团人数:" + groupBuyDetailBean.joinPersons + "人");
		SpannableString ss = new SpannableString("原价:￥"
				+ groupBuyDetailBean.price);
		// 设置中划线
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textShopPrice.setText(ss);
		textHaveConut.setText("剩余件数:" + groupBuyDetailBean.storage + "件");

	}

	/**
	 * With one discount only its text is shown; with more, entry 0 goes to the first line and
	 * entries from index 1 on are joined into the second line; with none and no free shipping the
	 * whole message block is hidden.
	 */
	private void setDiscountData(ArrayList<DiscountsBean> discountsList) {
		int length = discountsList.size();
		if (length == 1) {
			DiscountsBean discountOne = discountsList.get(0);
			textMessageOne.setText(discountOne.discountsInfo);
			textMessageOne.setVisibility(View.VISIBLE);
		} else if (length > 1) {
			textMessageOne.setText(discountsList.get(0).discountsInfo);
			textMessageOne.setVisibility(View.VISIBLE);
			// Entries from index 1 on are appended with no separator: for discounts A, B, C the
			// first line shows A and the second shows "BC".
			StringBuffer tuan_recommand = new StringBuffer();
			for (int i = 1; i < length; i++) {
				DiscountsBean discountsBean = discountsList.get(i);
				tuan_recommand.append(discountsBean.discountsInfo);
			}
			textMessageTwo.setText(tuan_recommand);
			textMessageTwo.setVisibility(View.VISIBLE);
		} else if (length ==0 && groupBuyDetailBean.carriageFree.equals("false")) {
			linTuanMessage.setVisibility(View.GONE);
		}
	}

	private void setGalleyData() {
		// Passes the density scale to the adapter; with setCallbackDuringFling(true), selection
		// callbacks fire during flings, so the dots and oldPosition follow the scroll.
		groupBuyDetailGlleryAdapter = new GroupBuyDetailGlleryAdapter(this,
				groupBuyDetailBean.imageList, length);
		galleryProductImage.setAdapter(groupBuyDetailGlleryAdapter);
		galleryProductImage.setSpacing(2);// 每个图片间的距离
		galleryProductImage.setAnimationDuration(1000);// 滑动完成的时间
		galleryProductImage.setCallbackDuringFling(true);// 说明是否允许通知
		imageList = groupBuyDetailBean.imageList;
	}

	/**
	 * Parses storage and buyLimit with Integer.valueOf, so a non-numeric value throws
	 * NumberFormatException. isStorageOver is cleared first so a newly chosen color that has stock
	 * drops an earlier sold-out state.
	 */
	private void setBuyCounts() {
		int sizeLength = Integer.valueOf(groupBuyDetailBean.storage);
		int buyLimit = Integer.valueOf(groupBuyDetailBean.buyLimit);
		isStorageOver = false;

		// 已售完或一次只能购1件
		if (sizeLength == 0 || buyLimit == 1) {
			if (sizeLength == 0) {
				// 已售完
				textBuyConut.setText("已售完");
				isStorageOver = true;
				textTuan.setText("已售完");
				textTuan.setBackgroundResource(R.drawable.button_grey);
			} else {
				BuyConut = 1;
				isChoiceBuyCount = true;
			}
		} else {
			BuyConut = 1;
			textBuyConut.setText("1");
			isChoiceBuyCount = true;
		}
		setIsCanBuy();
		yLog.i(TAG, "购买数量=" + BuyConut);

	}

	private void setTitle(String name) {
		textGroupTitle.setText(name);
	}

	private void setProductAttData() {
		if (groupBuyDetailBean != null) {
			// The description text is passed through yUtils.getStringByDeletingXML before display.
			textDescription.setText(yUtils.getStringByDeletingXML(groupBuyDetailBean.styleDescription));
			// The attribute adapter is built once, with linAttrDetail as its container, so later
			// visits to tab 2 reuse it.
			if (detailAttrAdapterNew == null) {
				detailAttrAdapterNew = new DetailAttrAdapterNew(this,
						linAttrDetail, groupBuyDetailBean.attributesList);
			}
		}
	}

	/**
	 * 设置评论
	 */
	private void setProductComments() {
		if (groupBuyDetailBean != null) {
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			// 开始加载旋转动画
			quanquan1.setVisibility(View.VISIBLE);
			quanquan1.startAnimation(rotateAnimation);
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_commentlist, groupBuyDetailBean.styleId,
					"1", REQUEST_NUM + "");
			requestBean.dialogProcessType = 2;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						@Override
						public void processData(Object... params) {
							commentListBean = (CommentListBean) params[0];
							initCommentList();
							yLog.i(TAG, "疑难数据：="
									+ commentListBean.toString());
						}
					});
		}
	}

	/**
	 * 设置疑难
	 */
	private void setProductQuestions() {
		if (groupBuyDetailBean != null) {
			// 停止上面一张图片的旋转
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
			quanquan2.setVisibility(View.VISIBLE);
			quanquan2.startAnimation(rotateAnimation);
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.product_questionlist, groupBuyDetailBean.styleId,
					"1", REQUEST_NUM+"");
			requestBean.dialogProcessType = 2;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						@Override
						public void processData(Object... params) {
							questionListBean = (QuestionListBean) params[0];
							initQuesList();
							yLog.i(TAG, "疑难数据：="
									+ questionListBean.toString());
						}
					});
		}
	}

	/**
	 * Highlights the chosen tab, greys the other three and shows its panel; tabs 1 and 2 also stop
	 * both spinners. Tabs 3 and 4 do not show their own list panel here, since the init methods
	 * show it once data is ready.
	 */
	private void changeTab(int who) {
		if (who == 1) {
			currTabNum = 1;
			textProductSummary
					.setBackgroundResource(R.drawable.detail_tab_on);// detail_tab_on
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);
			textProductSummary.setTextColor(Color.parseColor("#333333"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductComments.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));
			linGroupProductInfo.setVisibility(View.VISIBLE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);
			linQuestion.setVisibility(View.GONE);
			// The separator lines follow a fixed pattern: tabLine1 is hidden for tabs 1 and 2,
			// tabLine2 for tabs 2 and 3, and tabLine3 for tabs 3 and 4.
			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.VISIBLE);
			
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
		} else if (who == 2) {
			currTabNum = 2;
			textProductAtt.setBackgroundResource(R.drawable.detail_tab_on);// detail_tab_on
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setTextColor(Color.parseColor("#333333"));
			textProductSummary.setTextColor(Color.parseColor("#666666"));
			textProductComments.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));
			linGroupProductInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.VISIBLE);
			linComments.setVisibility(View.GONE);
			linQuestion.setVisibility(View.GONE);
			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.VISIBLE);
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
		} else if (who == 3) {
			currTabNum = 3;
			textProductComments
					.setBackgroundResource(R.drawable.detail_tab_on);// detail_tab_on
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setTextColor(Color.parseColor("#333333"));
			textProductSummary.setTextColor(Color.parseColor("#666666"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));
			linGroupProductInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linQuestion.setVisibility(View.GONE);
			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
			textIsNoData.setVisibility(View.GONE);
		} else if (who == 4) {
			currTabNum = 4;
			textProductQuestions
					.setBackgroundResource(R.drawable.detail_tab_on);// detail_tab_on
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setTextColor(Color.parseColor("#333333"));
			textProductComments.setTextColor(Color.parseColor("#666666"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductSummary.setTextColor(Color.parseColor("#666666"));
			linGroupProductInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);
			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
			textIsNoData.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取团购商品详细信息
	 * 
	 * @param productid
	 * @param groupid
	 */
	private void getGroupBuyProductDetailDate(final String productid,
			final String groupid) {
		// Shows the progress dialog and requests the group-buy detail; a response equal to the
		// empty string is skipped, so the page stays on the logo view because only setAdapterData
		// hides relLogo.
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuying_detail, productid, groupid);
		requestBean.pageName = "GroupBuyDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						if (!"".equals(params[0])) {
							groupBuyDetailBean = (GroupBuyDetailBean) params[0];
							setAdapterData();
							yLog.i(TAG, "团购商品详情bean数据：="
									+ groupBuyDetailBean.toString());

						}
					}
				});
	}

	/**
	 * Renders the cached comments: it clears the container first so repeated calls do not add
	 * duplicates, then inflates one comment_list_item per comment.
	 */
	private void initCommentList() {
		textTotalCount.setText(commentListBean.totalCount + "");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		}
		// The "more" link stays visible only when the total exceeds 5, the size of one request
		// page.
		if (commentListBean.totalCount <= 5) {
			textCommentCommit.setVisibility(View.GONE);
		}
		// customerScore is parsed with Float.valueOf, so a non-numeric score throws
		// NumberFormatException.
		ratingStar.setRating(Float.valueOf(groupBuyDetailBean.customerScore));// 分数
		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);
		// The response may arrive after the user has switched tabs, so the panel is shown only if
		// tab 3 is still current.
		if (currTabNum == 3) {
			linComments.setVisibility(View.VISIBLE);
		}
		// An empty page hides the comment panel and shows the no-data text "暂无评论内容".
		if (tempLength == 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		} else {
			textIsNoData.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置团购时间
	 * 
	 * @throws ParseException
	 */
	private void setGroupCountDownTime() throws ParseException {
		// Example: an endTime ten minutes after sysTime gives 600000 ms, with onTick updating the
		// text about once a second; a zero or negative difference makes the timer finish right
		// after start.
		timeLeft = simpleDateFormat.parse(groupBuyDetailBean.endTime).getTime()
				- simpleDateFormat.parse(groupBuyDetailBean.sysTime).getTime();
		countDownTimer = new CountDownTimer(timeLeft, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String time = yUtils.createTimeString(millisUntilFinished);
				textTuanTime.setText("还有" + time + "结束");
			}

			@Override
			public void onFinish() {
				// Ending the deal clears isCanBuy and sets isTuanOver, so every later setIsCanBuy
				// call keeps buying disabled.
				isCanBuy = false;
				isTuanOver = true;
				textTuanTime.setText("团购已经结束");
				textTuan.setText("已售完");
				textTuan.setBackgroundResource(R.drawable.button_grey);
			}
		}.start();
	}

	/**
	 * Rebuilds the question list from the cache the same way as the comments: it clears the
	 * container, writes the total into textTitle and inflates one question_list_item per question.
	 */
	private void initQuesList() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int tempLength = questionListBean.questionItemBeans.size();
		linForQuestionList.removeAllViews();
		textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");
		for (int i = 0; i < tempLength; i++) {
			QuestionItemBean ques = questionListBean.questionItemBeans.get(i);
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
		}
		// As with comments, the "more" link stays visible only when there are more than 5
		// questions.
		if (questionListBean.total_count <= 5) {
			textQuestionsCommit.setVisibility(View.GONE);
		}
		quanquan2.clearAnimation();
		quanquan2.setVisibility(View.GONE);
		// Shows the panel only if the questions tab is still current when the data arrives.
		if (4 == currTabNum) {
			linQuestion.setVisibility(View.VISIBLE);
		}
		// An empty page shows the no-data text "暂无疑难问题".
		if (tempLength == 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无疑难问题");
		} else {
			textIsNoData.setVisibility(View.GONE);
		}
	}

	/**
	 * 可选择的商品数量
	 */
	private int countList;

	/**
	 * The dialog lists buyLimit rows, and row p sets the quantity to p + 1. For example, buyLimit
	 * 8 gives 8 rows; since that is over 6 the dialog gets a fixed height of 260 × length, and
	 * tapping the third row sets BuyConut to 3.
	 */
	private void choiceConut() {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		// 决定dialog的样式
		final View view = LayoutInflater.from(this).inflate(
				R.layout.detail_size_dialog, null);
		dialog.setContentView(view);
		listChoice = (ListView) view.findViewById(R.id.listSize);
		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		LinearLayout linCanclRoot = (LinearLayout) view
				.findViewById(R.id.linCanclRoot);
		countList = Integer.parseInt(groupBuyDetailBean.buyLimit);
		textTitle.setText("选择数量");
		LinearLayout linDialogRoot = (LinearLayout) view
				.findViewById(R.id.linDialogRoot);
		LinearLayout.LayoutParams linDialogRootLayoutParams = (LinearLayout.LayoutParams) linDialogRoot
				.getLayoutParams();
		// Up to six rows fit at wrap-content height; for example, with length 1.5 the dialog is
		// 450 px wide, and 390 px high when there are more rows.
		if (countList <= 6) {
			linDialogRootLayoutParams.width = (int) (300 * length);
			linDialogRootLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
		} else {
			linDialogRootLayoutParams.width = (int) (300 * length);
			linDialogRootLayoutParams.height = (int) (260 * length);
			linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
		}
		linCanclRoot.setVisibility(View.GONE);
		GroupDetailChoiceListAdapter detailSizeList = new GroupDetailChoiceListAdapter(
				this, countList);
		listChoice.setAdapter(detailSizeList);
		listChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				textBuyConut.setText(String.valueOf(position + 1));
				BuyConut = position + 1;
				isChoiceBuyCount = true;
				setIsCanBuy();
				dialog.cancel();
			}
		});
	}

	/**
	 * Uses the same dialog layout and sizing rule as the quantity dialog, with one row per color.
	 */
	private void choiceColor() {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		// 决定dialog的样式
		final View view = LayoutInflater.from(this).inflate(
				R.layout.detail_size_dialog, null);
		dialog.setContentView(view);
		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		textTitle.setText("选择颜色");
		LinearLayout linCanclRoot = (LinearLayout) view
				.findViewById(R.id.linCanclRoot);
		listChoice = (ListView) view.findViewById(R.id.listSize);
		LinearLayout linDialogRoot = (LinearLayout) view
				.findViewById(R.id.linDialogRoot);
		LinearLayout.LayoutParams linDialogRootLayoutParams = (LinearLayout.LayoutParams) linDialogRoot
				.getLayoutParams();
		if (groupBuyDetailBean.colorList.size() <= 6) {
			linDialogRootLayoutParams.width = (int) (300 * length);
			linDialogRootLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
		} else {
			linDialogRootLayoutParams.width = (int) (300 * length);
			linDialogRootLayoutParams.height = (int) (260 * length);
			linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
		}
		linCanclRoot.setVisibility(View.GONE);
		detailSizeList = new DetailChoiceColorAdapter(this,
				groupBuyDetailBean.colorList);
		listChoice.setAdapter(detailSizeList);
		listChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog closes on any tap, but only colors with sellOff "0" are taken;
				// tapping any other row just closes it.
				dialog.cancel();
				if (groupBuyDetailBean.colorList.get(position).sellOff
						.equals("0")) {
					Constant.colorPositioin = position;
					// A new color drops the chosen size, because its sizes come from the product
					// request below; that response's setNoSize can set isChoicedSize back to true
					// for a one-size list.
					Constant.sizePosition = -1;
					choice = groupBuyDetailBean.colorList.get(position).colorName;
					String productId = groupBuyDetailBean.colorList
							.get(position).productId;
					bigProductId = groupBuyDetailBean.colorList.get(position).productId;
					isChoicedColor = true;
					getProductDetailColorData(productId);

					isChoicedSize = false;
					if (choice.length() > 4) {
						choice = choice.substring(0, 4) + "...";
					}
					textColorName.setText(choice);
					setIsCanBuy();
				}
			}
		});
	}

	/** 分享处理 */
	private void processForClickShare() {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		// 决定dialog的样式
		View view = LayoutInflater.from(this).inflate(R.layout.share, null);
		dialog.setContentView(view);
		btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
		btnEmail = (Button) view.findViewById(R.id.btnEmail);
		btnSaveSD = (Button) view.findViewById(R.id.btnSaveSD);
		// Weibo sharing needs at least one image and loaded details; it sends the image at
		// Constant.oldPosition and appends a source query parameter from R.string.weibo_source to
		// the wap URL.
		btnSendSinaTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageList.size() != 0 && groupBuyDetailBean != null) {
					// 执行分享到新浪微博的操作
					Intent intent = new Intent();
					intent.putExtra("sinaImagePath", imageList.get(Constant.oldPosition.intValue()).imagePath);
					intent.putExtra("sinaImageName", imageList.get(Constant.oldPosition.intValue()).imageName);
					intent.putExtra("productName", buyProductName);
					intent.putExtra("alrinorWapUrl", groupBuyDetailBean.wapUrl+"?source="+getString(R.string.weibo_source));
					startActivity(intent, "SinaReleaseActivity", true);
				}
				dialog.cancel();
			}
		});
		btnEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (groupBuyDetailBean != null) {
					BusinessUtils.sendEmail(GroupBuyDetailActivity.this,
							groupBuyDetailBean.productName,
							groupBuyDetailBean.wapUrl);
				}
				dialog.cancel();
			}
		});
		// The share dialog closes before the save starts, and the progress dialog stays up until
		// myHandler reports a result.
		btnSaveSD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// 保存到sd卡
				if (imageList.size() != 0) {
					showProgressDialog("保存 中.....");
					userSaveBitmap();
				}
			}

		});
	}

	// 保存当前大图到sd卡
	private void userSaveBitmap() {
		// 如果没有sd卡,提示无法保存
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			myHandler.sendEmptyMessage(2);
		} else {
			int bmpSize = (int) (146 * displayMetrics.density);
			String image_path = imageList.get(Constant.oldPosition).imagePath;
			String image_name = imageList.get(Constant.oldPosition).imageName;
			Bitmap userSaveBitmap = BusinessUtils.getUserSaveBitmap(image_path,
					image_name, bmpSize + "/q80/", GroupBuyDetailActivity.this);
			if (userSaveBitmap != null) {
				boolean isSaveOk = BusinessUtils.saveImageToSDCard(
						GroupBuyDetailActivity.this, userSaveBitmap, image_name);
				if (isSaveOk) {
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
	 * Turns each save result code into closing the progress dialog plus a message; codes other
	 * than 0 to 3 are ignored.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(
				android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 保存失败
			case 0:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(
						GroupBuyDetailActivity.this, "保存失败!");
				break;
			// 保存成功
			case 1:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(
						GroupBuyDetailActivity.this, "保存成功!");
				break;
			case 2:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(
						GroupBuyDetailActivity.this, "你的手机没有sd卡,无法保存!");
				break;
			case 3:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(
						GroupBuyDetailActivity.this, "图片还未加载出来,请稍后!");
				break;
			}
		}
	};

	/**
	 * Uses the userId field that processUserFavorite has just read. A result of "true" fills the
	 * favourite icon, flags Constant.isRefreshMyAlrinor and sets isFavourite so later taps only
	 * toast; any other result toasts a failure.
	 */
	private void joinToFavourite() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.user_favorites_add, userId, groupBuyDetailBean.productId);
		// Turns off requestBean.isSaveDataToSD for this favourite request.
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "PanicBuyProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						AddFavouriteDataBackBean addFavouriteDataBackBean = (AddFavouriteDataBackBean) params[0];
						String chiliResult = addFavouriteDataBackBean.result;
						if ("true".equals(chiliResult)) {
							imgFavoite
									.setBackgroundResource(R.drawable.product_detail_collect);
							Constant.isRefreshMyAlrinor = true;
							Toast.makeText(GroupBuyDetailActivity.this, "已成功收藏",
									Toast.LENGTH_SHORT).show();
							isFavourite = true;
						} else {
							Toast.makeText(GroupBuyDetailActivity.this, "收藏失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * A one-button hint asking for a size first; its button saves the preference so the hint is
	 * not shown again and opens the size page with buyType 3.
	 */
	private void choiceSize() {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		// 决定dialog的样式
		final View view = LayoutInflater.from(this).inflate(
				R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		RelativeLayout sureLayout = (RelativeLayout) view
				.findViewById(R.id.sureLayout);
		// With sureLayout hidden, the only way out is the cancel image labelled "知道了".
		sureLayout.setVisibility(View.GONE);
		txtCancel.setText("知道了");
		txtMsg.setText("请先选择尺码");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				ShareFileUtils.setBoolean(
						"isShowChoiceSizeInfo", true);
				goSizeChoicePage(3);
			}
		});
	}

	/**
	 * Re-binds the gallery, discount image and color list; each is null-checked because a refresh
	 * can come before the detail data has loaded.
	 */
	private void update() {
		if (groupBuyDetailGlleryAdapter != null)
			groupBuyDetailGlleryAdapter.notifyDataSetChanged();
		if (groupBuyDetailBean != null) {
			logicProcess.setImageView(this, imgMessage,
					groupBuyDetailBean.discountImage, 0, "320x38");
			imgMessage.setVisibility(View.VISIBLE);
		}
		if (detailSizeList != null) {
			detailSizeList.notifyDataSetChanged();
		}

	}

	private void setIsCanBuy() {
		// Buying is allowed only when color, size and count are all chosen, storage is not "0",
		// and the product is neither sold out nor past its end. For example: one-size product,
		// first color, storage "12", count 1 gives true.
		if (isChoicedColor == true && isChoicedSize == true
				&& !groupBuyDetailBean.storage.equals("0")
				&& isChoiceBuyCount == true && !isSellOver && !isTuanOver) {
			isCanBuy = true;
		} else {
			isCanBuy = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to ActionLogUtils together with the previous page in Constant.prePage.
		ActionLogUtils.changeRate(Constant.prePage, R.string.groupbuydetailpage);
		// Applies a size picked on the size screen: userChoiceSize indexes
		// groupBuyDetailBean.sizeList, which after a color change holds that color's sizes. The
		// name is truncated like color names.
		if ((ChoiceSizeDetailDataBridge.resultCode == 1)
				&& (groupBuyDetailBean != null)
				&& (ChoiceSizeDetailDataBridge.isDetail)) {
			// 选择尺码
			String sizeString = groupBuyDetailBean.sizeList
					.get(ChoiceSizeDetailDataBridge.userChoiceSize).size;
			if (sizeString.length() > 4) {
				sizeString = sizeString.substring(0, 4) + "...";
			}
			textChoiceSize.setText(sizeString);
			SKU = groupBuyDetailBean.sizeList
					.get(ChoiceSizeDetailDataBridge.userChoiceSize).sku;
			isChoicedSize = true;
			setIsCanBuy();
			// buyType 3 means the size page was opened from the buy button, so a message is queued
			// to retry checkout after onResume returns.
			if (ChoiceSizeDetailDataBridge.buyType == 3) {
				handler.sendEmptyMessage(0);
			}
			// Clearing the bridge keeps the same result from being applied again on the next
			// resume.
			ChoiceSizeDetailDataBridge.clearCacheData();
		}

		// Applies a color chosen on the big-picture screen when resultCode is 101 and both fields
		// are non-empty; here the name is shown without truncation.
		if (ProductBigPicDataBridge.resultCode == 101
				&& !"".equals(ProductBigPicDataBridge.productId)
				&& !"".equals(ProductBigPicDataBridge.colorName)) {
			choice = ProductBigPicDataBridge.colorName;
			textColorName.setText(choice);
			getProductDetailColorData(ProductBigPicDataBridge.productId);
			bigProductId = ProductBigPicDataBridge.productId;
			ProductBigPicDataBridge.clearCacheData();
		}
	}

	/**
	 * Any message retries the purchase; a queued message runs after the current callback, such as
	 * onResume, has finished.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			goAccountsCenterGroupBuy();
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish no longer write to views after the screen is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Opens the size screen with the buyType that comes back through
	 * ChoiceSizeDetailDataBridge.buyType.
	 */
	private void goSizeChoicePage(int type) {
		if (groupBuyDetailBean != null) {
			Intent intent = new Intent();
			intent.putExtra("buyType", type);
			intent.putExtra("SizeList", groupBuyDetailBean.sizeList);
			intent.putExtra("SizeDetail", groupBuyDetailBean.sizeDetail);
			startActivity(intent, "GroupProductSizeChoiceActivity", true);
		}
	}

	/**
	 * Loads product info for one color's productId; as with the detail request, a response equal
	 * to the empty string is skipped.
	 */
	private void getProductDetailColorData(String productId) {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.product_productinfo, productId);
		requestBean.pageName = "ProductDetailActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						if (!"".equals(params[0])) {
							productDetailColorBean = (ProductDetailColorBean) params[0];
							setProductDetailColorData(productDetailColorBean);
						}
					}
				});
	}

	private void setProductDetailColorData(
			ProductDetailColorBean productDetailColorBean) {
		// Checkout now uses the color's own product id and name, while prices and participant
		// count still come from the group bean.
		buyProductId = productDetailColorBean.productId;
		buyProductName = productDetailColorBean.productName;
		groupBuyDetailGlleryAdapter = new GroupBuyDetailGlleryAdapter(this,
				productDetailColorBean.imageList, length);
		galleryProductImage.setAdapter(groupBuyDetailGlleryAdapter);
		galleryProductImage.setSpacing(2);// 每个图片间的距离
		galleryProductImage.setAnimationDuration(1000);// 滑动完成的时间
		imageList = productDetailColorBean.imageList;
		cicleLength = productDetailColorBean.imageList.size();
		textTuanPrice.setText("团购价￥:" + groupBuyDetailBean.tuanPrice);
		textJoinPeople.setText("已参团人数:" + groupBuyDetailBean.joinPersons + "人");
		SpannableString ss = new SpannableString("原价:￥"
				+ groupBuyDetailBean.price);
		// 设置中划线
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textShopPrice.setText(ss);
		// setNoSize runs on the color's sizes before the list is copied into
		// groupBuyDetailBean.sizeList, and setBuyCounts runs after it because it reads the storage
		// that setNoSize may have set to "0".
		setNoSize(productDetailColorBean.sizeList);
		setBuyCounts();
		setTitle(productDetailColorBean.productName);
		groupBuyDetailBean.sizeList = productDetailColorBean.sizeList;
		Bitmap bitmap = null;
		// Redraws the dots for the new image count, with the first dot highlighted.
		if (cicleLength != 0) {
			bitmap = yUtils.drawPoint(cicleLength, 0, this,
					R.drawable.gray_point, R.drawable.red_point,
					(int) (10 * displayMetrics.density));
			imgPoint.setImageBitmap(bitmap);
		}
	}

	/**
	 * Highlights the dot at position modulo cicleLength; for example, position 7 with 5 images
	 * lights dot 2. cicleLength must be non-zero here, or the modulo throws ArithmeticException.
	 */
	private void changeCicle(int position) {
		Bitmap bitmap = yUtils.drawPoint(cicleLength, position
				% cicleLength, this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		imgPoint.setImageBitmap(bitmap);
	}
}
