/*
 * Shows a promotional product handed in by the caller, loads its full detail from the server, and
 * lets the user add it to the local cart table under the caller's promotion id and index.
 * processBiz reads the intent bean, publishes it on PromotionDataBirdge and starts the detail
 * request. The request's callback runs setProductDetailData, which fills the gallery, title,
 * discount, colour and size views; price and sizes come from the passed bean, not the fetched one.
 * The buy button goes through processAddCarClick, which either adds the item at once or opens the
 * size page; onResume then reads the chosen size back from ChoiceSizeDetailDataBridge and posts
 * message 1 to the handler to finish the add. The fields isSellOver, sizeNum, currTabNum and the
 * two toast flags carry state between these steps.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailGalleryAdapter;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.info.PromotionDataBirdge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 临时赞品
 */
public class ProductDetailZengActivity extends BaseActivity implements View.OnClickListener
{

	/*产品当前价格布局*/
	private TextView textCurrentPrice;
	/*产品原价布局*/
	private TextView textShopPrice;
	/*产品灰色标签 优惠 售罄...*/
	private TextView textDicountFlag;
	/*产品颜色*/
	private TextView textColorName;
	/*产品尺码*/
	private TextView textChoiceSize;
	//商品标题
	private TextView textProductTitle;
	/*商品gallery图片容器*/
	private Gallery galleryProductImage;
	//商品简介
	private TextView textProductSummary;
	//商品属性
	private TextView textProductAtt;
	//商品评论
	private TextView textProductComments;
	//商品问答
	private TextView textProductQuestions;
	/*商品titlebar logo*/
	private RelativeLayout relLogo;
	/*商品detail info title区域*/
	private RelativeLayout relProductDetailHead;
	//商品详细描述
	private LinearLayout linProductDetailInfo;
	/**商品优惠信息*/
	private LinearLayout linDetailMessage;
	/*商品属性容器*/
	private LinearLayout linAttr;
	//购买
	private Button btnAddCar;
	/*滚动视图*/
	private ScrollView scrollRoot;
	/*购买类型*/
	private int buyType = 8;
	//显示可修改尺码
	private TextView textUserCanChangeSize;
	//简介
	private TextView textDescription;
	/**
	 * Shows "商品编号：" plus productId on the attributes tab.
	 */
	private TextView textProductId;
	private TextView textAttrProductName;
	private LinearLayout linAttrDetail;
	//商品comment
	private LinearLayout linComments;
	//试试手气
	private Button btnTryComments;
	/**
	 * Retry panel for comments; hidden when the user taps btnTryComments and on every tab change.
	 */
	private LinearLayout linNoDataTryComments;
	//商品评论star
	private RatingBar ratingStar;
	//商品总评论数
	private TextView textTotalCount;
	//组装评论的布局
	private LinearLayout linForCommentList;
	/**
	 * Empty-state panel shared by the comments and questions tabs. It is shown only when the
	 * current tab is 3 or 4 and the loaded list is empty.
	 */
	private LinearLayout linNoData;
	private LinearLayout linNoDataTry;
	//试试手气
	private Button btnTryQuestion;
	private LinearLayout linQuestions;
	private TextView textIsNoData;
	//我要问
	private Button btnMyQuestion;
	//动画
	private ImageView quanquan1;
	/**
	 * quanquan1 spins while comments load and quanquan2 while questions load. Both use the single
	 * rotateAnimation, so each loader clears the other view's animation before starting its own.
	 */
	private ImageView quanquan2;
	private Animation rotateAnimation;
	//组装提问的布局
	private LinearLayout linForQuestionList;
	//代表问答一共有多少条
	private TextView textTitle;
	//商品detail info下面的红线
	private TextView tabLine1;
	/**
	 * changeTab hides the lines on either side of the selected tab. Selecting tab 2, for example,
	 * hides tabLine1 and tabLine2 and keeps tabLine3.
	 */
	private TextView tabLine2;
	private TextView tabLine3;
	//评论的查看详情
	private TextView textCommentCommit;
	private Button btnQuestionsCommit;
	private LinearLayout linUserQuestion;
	//SizeList
	private ArrayList<SizeBean> sizeList;
	//productId 用于购物车
	private String productId;
	//BigProductId 用于传递给大图
	private String bigProductId;
	//buyProductName
	private String buyProductName;
	//productName
	private String productName;
	//ProductPrice
	private String productPrice;
	//当前Tab所在的id
	private int currTabNum = 1;
	//是否已经售完 默认为false 不以商品返回的是否售完为准
	private boolean isSellOver = false;
	//是否显示toast
	private boolean isShowToast = true;
	//所有的图片集合
	private ArrayList<ImageBean> imageList;
	/**
	 * Bean passed in the "productbean" extra. It supplies the price, market price and sizeList,
	 * and is also published on PromotionDataBirdge for the handler's message 1 check.
	 */
	private ProductDetailBean promotionzeng;
	/*商品图片gallery的适配器*/
	private DetailGalleryAdapter detailGalleryAdapter;
	/**
	 * Built lazily on the first visit to the attributes tab and never rebuilt after that.
	 */
	private DetailAttrAdapterNew detailAttrAdapterNew;
	/**
	 * Null until the first successful comment load. The comments tab then re-renders this cached
	 * result instead of requesting again.
	 */
	private CommentListBean commentListBean;
	/**
	 * Null until the first successful question load; cached the same way as commentListBean.
	 */
	private QuestionListBean questionListBean;
	//存放整个商品详细全部数据的bean
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	//用户选择的颜色
	private String userChoiceColor = "";
	//用户当前选择购买的商品数
	private String userBuyCount = "1";
	//Galley上一次停留的位置
	private int oldPosition = 0;
	//颜色名称
	private String choiceColorName = "";
	/*尺码SizeNum*/
	private int sizeNum = -1;
	/*尺码SizeNum 选择尺码用的*/
	private int sizeOldPosition = -1;
	//批销赞品判断的标志
	private String promotionid;
	/**
	 * promotionid and this index come from the intent unchanged and are written as the last two
	 * values of the cart row.
	 */
	private String promotionindex;
	private final int REQUEST_NUM = 5;
	/**
	 * Gate for the isShow toast. It is true for two seconds after a toast is shown.
	 */
	private Boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Views must be bound before processBiz, because its request callback writes to them.
		// setListener runs only after the detail request has been issued.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		/*业务处理*/
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.product_zeng_root);
	}

	@Override
	protected void findViewById()
	{
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		scrollRoot = (ScrollView) findViewById(R.id.scrollA);
		
		relProductDetailHead = (RelativeLayout) findViewById(R.id.relProductDetailHead);
		textProductTitle = (TextView) findViewById(R.id.textProductTitle);
		galleryProductImage = (Gallery) findViewById(R.id.galleryProductImage);

		// Bound to R.id.textProductSummary1, which is also the id onClick matches, so the layout
		// id and the switch case must stay in step.
		textProductSummary = (TextView) findViewById(R.id.textProductSummary1);

		linProductDetailInfo = (LinearLayout) findViewById(R.id.linProductDetailInfo);
		textCurrentPrice = (TextView) findViewById(R.id.textCurrentPrice);
		textShopPrice = (TextView) findViewById(R.id.textShopPrice);
		textColorName = (TextView) findViewById(R.id.textColorName);

		textChoiceSize = (TextView) findViewById(R.id.textChoiceSize);
		btnAddCar = (Button) findViewById(R.id.btnAddCar);
		textUserCanChangeSize = (TextView) findViewById(R.id.textUserCanChangeSize);

		textDicountFlag = (TextView) findViewById(R.id.textDicountFlag);

		linAttr = (LinearLayout) findViewById(R.id.linAttr);
		linDetailMessage = (LinearLayout) findViewById(R.id.linDetailMessage);

		textProductAtt = (TextView) findViewById(R.id.textProductAtt);
		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);
		textDescription = (TextView) findViewById(R.id.textDescription);
		textProductId = (TextView) findViewById(R.id.textProductId);
		textAttrProductName = (TextView) findViewById(R.id.textAttrProductName);

		linComments = (LinearLayout) findViewById(R.id.linComments);
		btnTryComments = (Button) findViewById(R.id.btnTryComments);
		linNoDataTryComments = (LinearLayout) findViewById(R.id.linNoDataTryComments);

		textProductComments = (TextView) findViewById(R.id.textProductComments);
		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		textTotalCount = (TextView) findViewById(R.id.textTotalCount);
		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		linNoDataTry = (LinearLayout) findViewById(R.id.linNoDataTry);
		btnTryQuestion = (Button) findViewById(R.id.btnTryQuestion);
		linQuestions = (LinearLayout) findViewById(R.id.linQuestions);

		textProductQuestions = (TextView) findViewById(R.id.textProductQuestions);
		btnMyQuestion = (Button) findViewById(R.id.btnMyQuestion);
		quanquan1 = (ImageView) findViewById(R.id.quanquan1);
		quanquan2 = (ImageView) findViewById(R.id.quanquan2);

		// A single animation instance with a linear interpolator, so the rotation runs at constant
		// speed. quanquan1 and quanquan2 share it.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);

		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);

		textTitle = (TextView) findViewById(R.id.textTitle);
		tabLine1 = (TextView) findViewById(R.id.tabLine1);
		tabLine2 = (TextView) findViewById(R.id.tabLine2);
		tabLine3 = (TextView) findViewById(R.id.tabLine3);

		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
		btnQuestionsCommit = (Button) findViewById(R.id.btnQuestionsCommit);

		textIsNoData = (TextView) findViewById(R.id.textIsNoData);
		linUserQuestion = (LinearLayout) findViewById(R.id.linUserQuestion);
	}

	@Override
	protected void setListener()
	{
		btnAddCar.setOnClickListener(this);
		textColorName.setOnClickListener(this);
		textChoiceSize.setOnClickListener(this);
		//detail info 区域的标题
		textProductSummary.setOnClickListener(this);
		textProductAtt.setOnClickListener(this);
		textProductComments.setOnClickListener(this);
		textProductQuestions.setOnClickListener(this);
		btnMyQuestion.setOnClickListener(this);
		textCommentCommit.setOnClickListener(this);
		btnQuestionsCommit.setOnClickListener(this);
		btnTryQuestion.setOnClickListener(this);
		btnTryComments.setOnClickListener(this);
		
		galleryProductImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			//滑动获取上一个位置
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Remembers the currently selected (centred) image so a later click can be
				// compared against it.
				oldPosition = arg2;
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		
		galleryProductImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Only a click on the already-selected image opens the big-picture page; a click
				// on any other item does not open it.
				if(oldPosition == arg2){
					goBigPicActivity();
				}
			}
		});
	}

	/*进入大图*/
	private void goBigPicActivity()
	{
		// The zoom intent is built in handleMessage case 3 rather than here.
		handler.sendEmptyMessage(3);
	}

	@Override
	protected void processBiz()
	{
		Intent intent = getIntent();
		// The extra is a precondition: its productId is read on the next line without a null
		// check.
		promotionzeng =(ProductDetailBean) intent.getSerializableExtra("productbean");
		promotionid = intent.getStringExtra("promotionid");
		promotionindex = intent.getStringExtra("promotionindex");
		// Publishing the bean lets handler case 1 test that promotion data is still present before
		// adding to the cart.
		PromotionDataBirdge.productDetailBean = promotionzeng;
		productId = promotionzeng.productId;
		// With an empty productId, no detail request and no analytics event are sent, and the page
		// stays as laid out.
		if (!TextUtils.isEmpty(productId))
		{
			MobclickAgent.onEvent(ProductDetailZengActivity.this, "Display_DetailPage", "productId:" + productId);
			getProductDetailData(productId);
		}
	}

	/*获取商品详细*/
	private void getProductDetailData(String productId)
	{
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_detail, productId, "", "");
		requestBean.pageName = "ProductDetailActivity";
		// The dialog opened on the previous lines is not auto-closed, so the callback below closes
		// it after the views are filled.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
		{
			@Override
			public void processData(Object... params)
			{
				// An empty string in params[0] means no data. productDetailBean then keeps its
				// earlier value, initially a fresh empty bean, and no views are filled.
				if (!"".equals(params[0]))
				{
					productDetailBean = (ProductDetailBean) params[0];
					setProductDetailData(productDetailBean);
				}
				//关闭精致的旋转圈
				closeProgressDialog();
			}
		});
	}

	/*设置商品数据*/
	private void setProductDetailData(ProductDetailBean productDetailBean)
	{
		relLogo.setVisibility(View.GONE);
		// Hides the title logo and jumps back to the top before the new data is shown.
		scrollRoot.smoothScrollTo(0, 0);
		
		bigProductId = productDetailBean.productId;
		// The productId from the intent is replaced by the fetched one. That value is used for the
		// cart row and the zoom page, and is also stored in Constant.procode.
		productId = productDetailBean.productId;
		buyProductName = productDetailBean.productName;
		Constant.procode = productDetailBean.productId;
		relProductDetailHead.setVisibility(View.VISIBLE);
		/*设置gallery数据源*/
		setGalleyData(productDetailBean);
		textProductTitle.setText(productDetailBean.productName);
		productName = productDetailBean.productName;

		//设置优惠信息
		setDiscount(productDetailBean.discountsList);
		// Prices come from promotionzeng; the product id argument is not read by setNormalData.
		setNormalData(productDetailBean.productId);

		//显示购物车中给定的颜色
		prodcutColorChoice(productDetailBean.productId);

		setNoSize(promotionzeng.sizeList);
		//设置商品的尺码
		setProductSize(promotionzeng.sizeList);
		// Runs last, so the label reflects the final isSellOver; the passed flag is not read.
		setSpecialFlag(productDetailBean.is_special_offer);
		// addShopCar indexes this list with sizeNum, so it must hold promotionzeng's sizes, not
		// the fetched ones.
		sizeList = promotionzeng.sizeList;
	}

	//是否显示标签
	private void setSpecialFlag(String flag)
	{
		// Shows the "售完" label only when an earlier step marked the item sold out; otherwise the
		// label is hidden.
		if (isSellOver)
		{
			textDicountFlag.setText("售完");
			textDicountFlag.setVisibility(View.VISIBLE);
		} else
		{
			textDicountFlag.setVisibility(View.GONE);
		}
	}

	//显示购物车里传递过来的颜色
	/*如果用户当前点击的颜色是对的*/
	private void prodcutColorChoice(String productId)
	{
		// Scans colorList for the entry whose productId equals the argument. With no match, the
		// colour label and choiceColorName keep their previous text. With several matches, the
		// last one wins, and each sold-out match ("1") shows its own toast.
		int length = productDetailBean.colorList.size();
		//先处理颜色
		/*循环ColorList的productId，若加入购物车的产品id可以找到*/
		for (int i = 0; i < length; i++)
		{
			String colorListProductId = productDetailBean.colorList.get(i).productId;
			/*如果在可选的颜色里面可以找到当前所添加进购物车的productId 说明颜色是没有问题的*/
			if (productId.equals(colorListProductId))
			{
				String colorName= productDetailBean.colorList.get(i).colorName;
				this.choiceColorName = colorName;
				textColorName.setText(colorName);

				/*判断是否为售完*/
				if (productDetailBean.colorList.get(i).sellOff.equals("1"))
				{
					Toast.makeText(this, "颜色已售完", Toast.LENGTH_SHORT).show();
					isSellOver = true;
				}

			}
		}
	}

	/*组装GalleyBean是需要的数据*/
	private void setGalleyData(ProductDetailBean productDetailBean)
	{
		// imageList is also kept in a field so the zoom page can receive the same images.
		detailGalleryAdapter = new DetailGalleryAdapter(ProductDetailZengActivity.this, productDetailBean.imageList);
		galleryProductImage.setAdapter(detailGalleryAdapter);
		imageList = productDetailBean.imageList;
	}

	/*设置优惠信息*/
	private void setDiscount(ArrayList<DiscountsBean> discountsList)
	{
		// Clears old rows first so a reload does not duplicate them. An empty list hides the
		// container; a non-empty list leaves its visibility unchanged.
		linDetailMessage.removeAllViews();
		int length = discountsList.size();
		if (length == 0){
			linDetailMessage.setVisibility(View.GONE);
		}
		for (int i = 0; i < length; i++)
		{
			/*临时的TextView*/
			TextView discountMessage = new TextView(this);
			discountMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			discountMessage.setTextColor(Color.parseColor("#d61229"));
			discountMessage.setTextSize(14f);
			DiscountsBean item = discountsList.get(i);
			// Null entries are skipped, so the row count can be lower than the list size.
			if (item != null)
			{
				discountMessage.setText("" + item.discountsInfo);
				/*添加到linDetailMessage 的LinearLayout 下面*/
				linDetailMessage.addView(discountMessage);
			}
		}

	}

	/*设置真正Price*/
	private void setNormalData(String productId)
	{
		// productPrice is reused as the cart price and as the "price" extra for the zoom page.
		productPrice = promotionzeng.price;
		SpannableString ss = new SpannableString("原价:￥" + promotionzeng.marketPrice);
		// The strikethrough covers the whole string including the label, e.g. "原价:￥199" when
		// marketPrice is "199".
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textCurrentPrice.setText(promotionzeng.price);
		textShopPrice.setText(ss);
	}

	/*设置是否有尺码的数据*/
	private void setNoSize(ArrayList<SizeBean> sizeList)
	{
		// Three cases. A single "均码" entry preselects index 0 and locks the size label. Several
		// sizes clear sizeNum to -1, so the user must pick one. An empty list marks the item sold
		// out and leaves sizeNum unchanged.
		if (sizeList.size() != 0)
		{
			//如果是均码
			if (sizeList.size() == 1 && sizeList.get(0).size.equals("均码"))
			{
				textChoiceSize.setText("均码");
				// With sizeNum at 0, the buy button adds straight to the cart without opening the
				// size page.
				sizeNum = 0;
				textChoiceSize.setClickable(false);//均码不能点击
				isSellOver = false;//能购物
			} else
			{
				textChoiceSize.setText("尺码详情");
				sizeNum = -1;
			}
		} else
		{
			isSellOver = true;
			textChoiceSize.setText("尺码详情");
		}
	}

	private void setProductSize(ArrayList<SizeBean> sizeList)
	{
		StringBuffer size = new StringBuffer();
		int length = sizeList.size();
		for (int i = 0; i < length; i++)
		{
			String sizeString = sizeList.get(i).size;
			// Joins sizes with two spaces, e.g. ["S","M"] gives "尺码:S  M  " including the trailing
			// gap.
			size.append(sizeString).append("  ");
		}

		if (length != 0)
		{
			textUserCanChangeSize.setText("尺码:" + size);
			textUserCanChangeSize.setVisibility(View.VISIBLE);
		} else
		{
			// An empty size list counts as sold out here as well as in setNoSize.
			isSellOver = true;
			textUserCanChangeSize.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh(Object... param)
	{
		// Before the detail response arrives the adapter is null, so this does nothing.
		if (detailGalleryAdapter != null)
		{
			detailGalleryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v)
	{

		int veiwId = v.getId();
		switch (veiwId)
		{
		case R.id.textCommentCommit:
			goDetailCommentOrQuestion("DetailCommentActivity");
			break;
		// Retry for comments: shows the spinner, hides the retry panel and requests the comments
		// again.
		case R.id.btnTryComments:
			//用户点击我要试试
			quanquan1.startAnimation(rotateAnimation);
			quanquan1.setVisibility(View.VISIBLE);
			linNoDataTryComments.setVisibility(View.GONE);
			setProductComments();
			break;
		case R.id.btnQuestionsCommit:
			goDetailCommentOrQuestion("DetailQuestionActivity");
			break;
		// Retry for questions, the same as the comments retry but with quanquan2 and linNoDataTry.
		case R.id.btnTryQuestion:
			//用户点击我要试试
			quanquan2.startAnimation(rotateAnimation);
			quanquan2.setVisibility(View.VISIBLE);
			linNoDataTry.setVisibility(View.GONE);
			setProductQuestions();
			break;
		case R.id.btnMyQuestion:
			Intent intent = new Intent();
			//跳转到我要问页面
			Long style_id;
			try
			{
				// Long.parseLong throws NumberFormatException for both null and non-numeric input,
				// so either case falls back to 0.
				style_id = Long.parseLong(productDetailBean.styleId);
			} catch (NumberFormatException e)
			{
				style_id = 0l;
				e.printStackTrace();
			}
			intent.putExtra("style_id", style_id);

			String strName = ShareFileUtils.getString("userId", "");
			// An empty stored userId sends the user to the login page first. The targetPage extra
			// names the answer page to open after login.
			if (strName.length() == 0)
			{
				intent.putExtra("targetPage", "AlrinorAnswerActivity");
				startActivity(intent, "LoginActivity", true);
			} else
			{
				startActivity(intent, "AlrinorAnswerActivity", true);
			}
			break;
		case R.id.textProductSummary1:
			/*如果再点击简介 就不再跳*/
			if (1 != currTabNum)
			{
				changeTab(1);
			}
			break;
		case R.id.textProductAtt:
			/*如果再点击属性 就不再跳*/
			if (2 != currTabNum)
			{
				changeTab(2);
				// Attribute text is refreshed on each switch to tab 2, but the attribute adapter
				// is created only once.
				setProductAttData();
			}
			break;
		case R.id.textProductComments:
			/*如果再点击评论 就不再跳*/
			if (3 != currTabNum)
			{
				changeTab(3);
				//如果没有数据再初始化一次
				if (commentListBean != null)
				{
					initCommentList();
				} else
				{
					setProductComments();
				}
			}
			break;
		case R.id.textProductQuestions:
			/*如果再点击问答 就不再跳*/
			if (4 != currTabNum)
			{
				changeTab(4);
				//如果没有数据再初始化一次
				if (questionListBean != null)
				{
					initQuesList();
				} else
				{
					setProductQuestions();
				}
			}
			break;
		case R.id.textChoiceSize:
			// A non-empty sizeDetail is opened in a web page. Otherwise a toast appears, throttled
			// by isShow to once per two seconds.
			if (productDetailBean != null && !productDetailBean.sizeDetail.equals(""))
			{
				Intent sizeData = new Intent();
				sizeData.putExtra("data", productDetailBean.sizeDetail);
				startActivity(sizeData, "WebViewDataAactivity", true);
			} else
			{
				isShow("暂无尺码详情");
			}
			break;
		case R.id.btnAddCar:
			MobclickAgent.onEvent(ProductDetailZengActivity.this, "Click_DetailPage_SendToShopCar");
			ActionLogUtils.changeRate(R.string.productdetailpage, R.string.productdetailpage_addbuycard);
			/*得到当前点击加入购物车时所选的颜色*/
			userChoiceColor = textColorName.getText().toString();
			//购物车加入售完逻辑不一样 单独判断
			processAddCarClick();
			break;

		default:
			break;
		}
	}

	/*点击加入购物车按钮要做的相关操作*/
	private void processAddCarClick()
	{
		//必须要满足选到售卖的颜色，并且还没售完的情况
		if (productDetailBean != null && !isSellOver)
		{
			//用户已经选择了相关尺码
			if (sizeNum != -1)
			{
				//数据完整才加入购物车
				if (productId != null && productName != null && productPrice != null)
				{
					addShopCar();
				} else
				{
					Toast.makeText(this, "数据异常请返回上级页面", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				//去选择尺码页面
				goSizeChoicePage();
			}
		} else
		{
			//得到用户点击时间 如果频繁点击 只显示一次toast
			if (isShowToast)
			{
				Toast.makeText(this, "已售完", Toast.LENGTH_SHORT).show();
			}
			//启动计时器 启动时 isShowToast = false
			ShowTimer();
		}
	}

	/*加入购物车*/
	private void addShopCar()
	{
		//写入购物车表
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		// Reached with a valid sizeNum, either from processAddCarClick or from handler case 1
		// after onResume copied the chosen size, so sizeList.get(sizeNum) is in range.
		String imagePath = productDetailBean.imagePath;
		String imageName = productDetailBean.imageName;
		String size = sizeList.get(sizeNum).size;
		String sku = sizeList.get(sizeNum).sku;
		String colorName = userChoiceColor;
		String buyCount = userBuyCount;
		//得到当前连接
		String connectedRef = ActionLogUtils.getConnectedREF();
		yLog.d("mylog", "connectedRef is: " + connectedRef);

		// The row carries the constant values "3" and "1" before the promotion id and index, which
		// tie the entry to the caller's promotion.
		dbAdapter.saveDataToTable("table_shopcar", productId, buyProductName, imagePath, imageName, productPrice, size, sku, colorName,
				buyCount, connectedRef, "3", "1", promotionid, promotionindex);
		/*刷新购物车数量*/
		ShareFileUtils.setInt("shopcarnum", DbAdapter.getInstance(this).getBuyCount());
		/*设置购物车列表刷新*/
		Constant.isRefreshShopCar = true;
		Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
		// Tells the caller through PromotionDataBirdge that the add succeeded, then leaves the
		// page.
		PromotionDataBirdge.resultCode = 1;
		backPage();
	}

	//准备去选择尺码的页面
	private void goSizeChoicePage()
	{
		if (productDetailBean != null && !isSellOver)
		{
			Intent intent = new Intent();
			// buyType 8 is echoed back through ChoiceSizeDetailDataBridge. onResume checks for it
			// before posting the add-to-cart message.
			intent.putExtra("buyType", buyType);
			intent.putExtra("userBuyCount", userBuyCount);
			intent.putExtra("SizeList", sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);

			startActivity(intent, "DetailChoiceSizeActivity", true);
		} else
		{
			if (isSellOver)
			{
				//得到用户点击时间 如果频繁点击 只显示一次toast
				if (isShowToast)
				{
					Toast.makeText(this, "已售完", Toast.LENGTH_SHORT).show();
				}
				isShowToast = false;
			}
		}
	}

	//检测isShowToast 相当于一个开关 只有用户点击到了无效按钮时 才启动一个timer 
	private void ShowTimer()
	{
		// The toast flag stays false for the 2000 ms countdown and is set back to true in
		// onFinish. Each call starts a new timer, so after clicks at 0 s and 1.5 s the first timer
		// re-enables the toast at 2 s.
		isShowToast = false;
		@SuppressWarnings("unused")
		CountDownTimer timer = new CountDownTimer(2000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{

			}

			@Override
			public void onFinish()
			{
				isShowToast = true;
			}
		}.start();
	}

	/*进入评论和问答详情页*/
	private void goDetailCommentOrQuestion(String activityName)
	{
		Intent intent = new Intent();
		// Both detail pages receive only the style id under "styleId".
		intent.putExtra("styleId", productDetailBean.styleId);
		startActivity(intent, activityName, true);
	}

	/*设置详细属性信息*/
	private void setProductAttData()
	{
		if (productDetailBean != null)
		{
			// The style description is passed through getStringByDeletingXML before display.
			textDescription.setText(yUtils.getStringByDeletingXML(productDetailBean.styleDescription));
			textProductId.setText("商品编号：" + productId);
			/*跟随Detail  Head部分 一起显示*/
			textAttrProductName.setText(buyProductName);

			if (detailAttrAdapterNew == null)
			{
				// The adapter is given the container linAttrDetail and the attribute list. Because
				// it is built only once, later detail data does not reach it.
				detailAttrAdapterNew = new DetailAttrAdapterNew(this, linAttrDetail, productDetailBean.attributesList);
			}
		}
	}

	/*设置产品评论*/
	private void setProductComments()
	{
		if (productDetailBean != null)
		{
			// Swaps spinners: quanquan2 is stopped and hidden so that only the comments spinner
			// runs.
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.setVisibility(View.VISIBLE);
			quanquan1.startAnimation(rotateAnimation);

			// Requests comments by styleId with the arguments "1" and "5". initCommentList hides
			// the more-link when the total is at most 5.
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_commentlist, productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "GroupBuyDetailActivity";

			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
			{
				@Override
				public void processData(Object... params)
				{
					// An empty response leaves commentListBean and the comment views as they were.
					if (!"".equals(params[0]))
					{
						commentListBean = (CommentListBean) params[0];
						initCommentList();
					}
				}
			});

		}
	}

	/*设置产品的问答*/
	private void setProductQuestions()
	{
		if (productDetailBean != null)
		{

			// Mirror of setProductComments: stops the comments spinner and starts quanquan2.
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
			quanquan2.setVisibility(View.VISIBLE);
			quanquan2.startAnimation(rotateAnimation);

			requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_questionlist, productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "GroupBuyDetailActivity";

			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
			{
				@Override
				public void processData(Object... params)
				{
					if (!"".equals(params[0]))
					{
						// The result is cached before rendering so a later switch back to the
						// questions tab can reuse it.
						questionListBean = (QuestionListBean) params[0];
						initQuesList();
					}

				}
			});

		}
	}

	/*初始化CommentList数据*/
	private void initCommentList()
	{
		/*设置评论全部的个数*/
		textTotalCount.setText(commentListBean.totalCount + "");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		int tempLength = commentListBean.comments.size();
		linForCommentList.removeAllViews();
		for (int i = 0; i < tempLength; i++)
		{
			CommentBean tempBean = commentListBean.comments.get(i);
			LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.comment_list_item, null);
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

		// The more-link is hidden when the total is 5 or less; nothing in this method shows it
		// again.
		if (commentListBean.totalCount <= 5)
		{
			textCommentCommit.setVisibility(View.GONE);
		}
		/*设置评分*/
		Float count = 5.0f;
		try
		{
			// A non-numeric customerScore leaves the default rating of 5.0.
			count = Float.valueOf(productDetailBean.customerScore);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		ratingStar.setRating(count);

		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);
		// The response may arrive after the user has left the comments tab, so the panel is shown
		// only if tab 3 is still current.
		if (3 == currTabNum)
		{
			linComments.setVisibility(View.VISIBLE);
		}
		/*如果当前为空*/
		if (3 == currTabNum && tempLength == 0)
		{
			linComments.setVisibility(View.GONE);
			/*展示尝试页面*/
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		} else
		{
			linNoData.setVisibility(View.GONE);
		}
	}

	/*初始化问答列表*/
	private void initQuesList()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Both callers only reach here with questionListBean set, which is why it is read before
		// the null check below.
		int tempLength = questionListBean.questionItemBeans.size();
		linForQuestionList.removeAllViews();
		if (questionListBean != null)
		{
			// Shows the server's total count, e.g. "共:12条疑难提问" for a total of 12.
			textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");
			for (int i = 0; i < tempLength; i++)
			{
				QuestionItemBean ques = questionListBean.questionItemBeans.get(i);
				LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.question_list_item, null);
				TextView tv1 = (TextView) tempLin.findViewById(R.id.textNameAndTitle);
				TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
				TextView tv3 = (TextView) tempLin.findViewById(R.id.textTime);

				/*回复*/
				TextView tv4 = (TextView) tempLin.findViewById(R.id.textAdminName);
				TextView tv5 = (TextView) tempLin.findViewById(R.id.textAnswer);

				tv1.setText(ques.customerName + " 问:" + ques.title);
				tv2.setText(ques.questionContent);
				tv3.setText(ques.questionTime);

				// The admin answer line is filled for every item from adminName and answer as
				// given.
				tv4.setText("管理员" + ques.adminName + " 回答:");
				tv5.setText(ques.answer);

				linForQuestionList.addView(tempLin);
			}
		}

		quanquan2.clearAnimation();
		quanquan2.setVisibility(View.GONE);
		// The ask-a-question area is made visible whatever the current tab is.
		linUserQuestion.setVisibility(View.VISIBLE);
		if (4 == currTabNum)
		{
			linQuestions.setVisibility(View.VISIBLE);
		}
		/*如果当前为空*/
		if (4 == currTabNum && tempLength == 0)
		{
			linQuestions.setVisibility(View.GONE);
			/*展示尝试页面*/
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无疑难问题");
			btnQuestionsCommit.setVisibility(View.GONE);
		} else
		{
			linNoData.setVisibility(View.GONE);
			// The see-all button appears only when the total exceeds 5, e.g. a total of 6 shows it
			// and 5 hides it.
			if (questionListBean.total_count <= 5)
			{
				btnQuestionsCommit.setVisibility(View.GONE);
			} else
			{
				btnQuestionsCommit.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// prePage is set on leaving so the next page's onResume can log the transition from this
		// page.
		ActionLogUtils.pageEvent();
		//记轨迹
		Constant.prePage = R.string.freebieproductdetailpage;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		/*记轨迹*/
		ActionLogUtils.changeRate(Constant.prePage, R.string.productdetailpage);

		/*覆盖改变的尺码  返回之后尺码已经改变 这里改变尺码号*/
		if (ChoiceSizeDetailDataBridge.resultCode == 1)
		{
			if (productDetailBean != null)
			{
				//该页面肯定是通过直接购买进入到尺码页面的
				if (ChoiceSizeDetailDataBridge.isDetail)
				{
					sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
					userBuyCount = ChoiceSizeDetailDataBridge.buyCount + "";
					if (ChoiceSizeDetailDataBridge.buyType == 8)
					{
						handler.sendEmptyMessage(1);
					}
				}
			}
		}

		/*记录上一次尺码*/
		if (ChoiceSizeDetailDataBridge.resultCode == 1001)
		{
			//记录上一次的尺码位置 以便回到页面时 设置  刚才那一次选择了什么尺码规格
			sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
		}
		// Clears the bridge so the next resume does not replay the same result.
		ChoiceSizeDetailDataBridge.clearCacheData();
		//记轨迹
		Constant.pageStartTime = System.currentTimeMillis();
		Constant.currPage = R.string.freebieproductdetailpage;
	}

	private void isShow(String content)
	{
		// Shows the toast only if none was shown in the last two seconds.
		if (!isShow)
		{
			isShow = true;
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}

		// A timer is started on every call, even when the toast was suppressed, and each one
		// resets the flag when it finishes.
		CountDownTimer timer = new CountDownTimer(2000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{

			}

			@Override
			public void onFinish()
			{
				isShow = false;
			}
		}.start();

	}

	/*更改Tab的样式 点击哪个就把哪个靠前显示*/
	private void changeTab(int who)
	{
		// Each branch highlights one tab, greys the other three and shows that tab's panel.
		// Branches 3 and 4 leave their own list panel and spinner to initCommentList, initQuesList
		// or the loaders.
		if (who == 1)
		{
			currTabNum = 1;
			textProductSummary.setBackgroundResource(R.drawable.detail_tab_on);
			textProductAtt.setBackgroundColor(0);
			textProductComments.setBackgroundColor(0);
			textProductQuestions.setBackgroundColor(0);

			textProductSummary.setTextColor(Color.parseColor("#333333"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductComments.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));

			linProductDetailInfo.setVisibility(View.VISIBLE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);

			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.VISIBLE);

			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);

			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);

			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);

		} else if (who == 2)
		{
			currTabNum = 2;
			textProductAtt.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(0);
			textProductComments.setBackgroundColor(0);
			textProductQuestions.setBackgroundColor(0);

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
			linUserQuestion.setVisibility(View.GONE);

			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);

			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);

		} else if (who == 3)
		{
			currTabNum = 3;
			textProductComments.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(0);
			textProductAtt.setBackgroundColor(0);
			textProductQuestions.setBackgroundColor(0);

			textProductComments.setTextColor(Color.parseColor("#333333"));
			textProductSummary.setTextColor(Color.parseColor("#666666"));
			textProductAtt.setTextColor(Color.parseColor("#666666"));
			textProductQuestions.setTextColor(Color.parseColor("#666666"));

			linProductDetailInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);

			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);

			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			// quanquan1 is left alone here because the comments loader may be about to start it.
			quanquan2.setVisibility(View.GONE);

			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);

		} else if (who == 4)
		{
			currTabNum = 4;
			textProductQuestions.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(0);
			textProductComments.setBackgroundColor(0);
			textProductAtt.setBackgroundColor(0);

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
			linUserQuestion.setVisibility(View.GONE);
			// quanquan2 is left alone here because the questions loader may be about to start it.
			quanquan1.setVisibility(View.GONE);

			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
		}
	}

	/**
	 * Message 1 finishes an add to the cart after the size page; message 3 opens the zoom page.
	 */
	final Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			//点击去购物按钮的时候
			case 1:
				// Without the bridge bean, the caller gets resultCode 3, the page closes and an
				// error toast is shown.
				if(PromotionDataBirdge.productDetailBean != null){
					addShopCar();
				}else{
					PromotionDataBirdge.resultCode = 3;
					backPage();
					isShow("不好意思出错了");
				}
				break;
			//进入大图
			case 3:
				Intent intent = new Intent();
				intent.putExtra("productId", bigProductId);
				intent.putExtra("productName", productName);
				intent.putExtra("price", productPrice);
				intent.putExtra("colorList", productDetailBean.colorList);
				intent.putExtra("imageList", imageList);
				intent.putExtra("productDetailBean", productDetailBean);
				//多传递一个颜色过去
				intent.putExtra("colorName", choiceColorName);
				// The current size, last size position and buy count go along so the zoom page
				// starts from the same selection.
				intent.putExtra("sizeNum", sizeNum);
				intent.putExtra("sizePosition", sizeOldPosition);
				intent.putExtra("userBuyCount", userBuyCount);
				intent.putExtra("isFromNormalDetail", false);
				// The zoom page opens at the image last selected in the gallery.
				intent.putExtra("position", oldPosition);
				startActivity(intent, "ProductZoomPicActivity", true);
				break;

			default:
				break;
			}
		}

	};


}
