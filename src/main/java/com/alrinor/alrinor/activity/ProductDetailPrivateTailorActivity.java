/*
 * Shows a made-to-order product page with a square image pager and dot strip, a detail / comments
 * / questions tab strip, and option popups for part, fabric and embroidery. processBiz starts two
 * independent requests. The first is the product detail, which fills the gallery and loads the
 * first attribute tab's images into the WebView as HTML; the second is parsed into the bean the
 * option popups read. The tab strip sits in linTab02 inside the scroll view and moves into
 * linTab01 at the top once the page scrolls past the info block, after which the WebView scrolls
 * by itself; a downward pull at the WebView's top moves the strip back. Comment and question lists
 * are fetched on the first visit to their tab, cached in fields, and rebuilt as inflated rows;
 * changeTab must set currTabNum before those rebuilds run, because they check it to decide what to
 * show.
 */
package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrinor.info.Constant;
import com.alrinor.activity.R;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailPagerAdapter;
import com.alrinor.bean.AddQuestionBean;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.HomeXianshiBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.PrivateDesignPMBpopBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.custom.BeastViewPager;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyScrollView;
import com.alrinor.custom.MyWebView;
import com.alrinor.custom.PagerContainer;
import com.alrinor.dialog.PopPrivateDesignForBrede;
import com.alrinor.dialog.PopPrivateDesignForIntroduce;
import com.alrinor.dialog.PopPrivateDesignForMaterial;
import com.alrinor.dialog.PopPrivateDesignForPart;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.DensityUtils;
import com.alrinor.utils.HtmlSplicedUtils;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.zhifubao.ZhifubaoAuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class ProductDetailPrivateTailorActivity extends BaseActivity {
	/**
	 * Starts as an empty bean so code that reads it still has an object when the detail response
	 * is an empty string; getProductDetailData replaces it with the server result.
	 */
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private DetailPagerAdapter detailGalleryAdapter;
	private DetailAttrAdapterNew detailAttrAdapterNew;
	
	private BeastViewPager pagerProductImage;//产品图片
	private PagerContainer pagerContainer;
	private MyScrollView scrollRoot;
	private LinearLayout linTabs;//详情评论问答的模块
	private LinearLayout linTab01;//详情评论问答的线性布局1
	private LinearLayout linTab02;//详情评论问答的线性布局2
	private LinearLayout linProductDetailInfo;//产品详情的线性布局
	private LinearLayout lin_detail;//产品系列和特性和WebView的布局
	private LinearLayout linAttrDetail;//产品系列和特性的布局

	private Button tab5;//详情
	private Button tab6;//评论
	private Button tab7;//问答
	
	
	private TextView textDescription;//产品特征
	
	private MyWebView detailWebView;//产品详情网页   详情tab
	private HomeXianshiBean detailWebBean;
	
	private LinearLayout linComments;//评论的表格
	private LinearLayout linForCommentList;//评论的表格的循环展示
	private LinearLayout linNoData;//没有评论数据
	private Button btnTryComments;//评论试一试
	private RatingBar ratingStar;//评论星级
	private TextView textTotalCount;//总共多少人评论
	private TextView textCommentCommit;//提交发表评论
	
	private LinearLayout linQuestions;//问答表格的线性布局
	private Button btnTryQuestion;
	private LinearLayout linForQuestionList;//问答的循环线性布局
	private TextView textIsNoData;//没有评论是否显示数据
	
	
	/**
	 * Read by setTabSelected to size the underline, where 0 is treated as a three-tab strip, and
	 * by the WebView touch listener.
	 */
	private int tabsNum;
	/**
	 * Starts at 0 so the first click on any of the three tabs passes the not-already-selected
	 * check; changeTab sets it to 5, 6 or 7, and the list builders compare against those values.
	 */
	private int currTabNum = 0;//5：详情 6：评论 7：问答
	/**
	 * Cached comment result; once set, returning to the comments tab rebuilds from it instead of
	 * asking the server again.
	 */
	private CommentListBean commentListBean;
	private AddQuestionBean questionBean;
	
	private ArrayList<String> tabImageList;
	private TextView tvDiaoPaiPrice;
	/**
	 * Cached question result, reused in the same way as commentListBean.
	 */
	private QuestionListBean questionListBean;
	
	
	private View viewBlack50pre;
	private ImageView img_points;
	private LinearLayout lyIntroduce;
	
	PrivateDesignPMBpopBean privateDesignPMBpopBean;
	private RelativeLayout ryPrecontract;
    
	//详情
	private Button btnMyQuestion;//我的提问
	private LinearLayout linUserQuestion;//我的提问布局
	private LinearLayout linNoDataTry;
	private LinearLayout linNoDataTryComments;
	/**
	 * True only while the tab strip is pinned at the top by the scroll listener; it lets an
	 * ACTION_DOWN on the WebView stop the ScrollView from intercepting the WebView's touches.
	 */
	private boolean isWebviewScroll = false;	//详情webview是否滚动
	/**
	 * Updated by the WebView scroll callback and forced true whenever the WebView's scroll
	 * position is 0.
	 */
	private boolean isAtBottom = true;			//WEBVIEW是否滑倒底部
	/**
	 * Page size sent with comment and question requests; the list builders treat a total above
	 * this as more items than are listed here.
	 */
	private final int REQUEST_NUM = 5;			//商品评论和商品问答情求件数
	
	private ArrayList<ImageBean> imageList;	//商品展示图片、
	private TextView tvPart;				//部位
	private TextView tvMaterial;			//面料
	private TextView tvBrede;				//刺绣
	private EditText qcon;					//提问的编辑框
	private Button send;				//提问的发送按钮
	private int webviewHeight;
	private TextView textWordCount;		//字数
	private Button btnQuestionsCommit;	//问答提交按钮
	private TextView txetNoQues;//没有问题提示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	//创建商品详情页面
		// The steps run in this order because the listeners need the views found first, and the
		// callbacks started in processBiz write into those views.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
		initAlrinorToast(this);
		
	}
	
	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.product_detail_private_tailor);
	}
	
	@Override
	protected void findViewById() {		//找控件
		ryPrecontract=(RelativeLayout) findViewById(R.id.relBottom);
		lyIntroduce=(LinearLayout) findViewById(R.id.ly__introduce);
		img_points = (ImageView) findViewById(R.id.img_points);
		//产品图片ViewPager相关控件
		pagerProductImage = (BeastViewPager) findViewById(R.id.view_pager);
		pagerProductImage.setClipChildren(false);
		// Keeps neighbouring pages alive; clipping is off, so they are drawn beside the current
		// image and must already be laid out.
		pagerProductImage.setOffscreenPageLimit(3);
		pagerContainer = (PagerContainer) findViewById(R.id.pagerContainer);
		
		// 设定图片宽高与屏幕宽度一致
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The pager height is set to the screen width, giving a square image area; e.g. a 1080 px
		// wide display gives 1080 by 1080 px.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) pagerProductImage.getLayoutParams(); 
		flp.width  = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		flp.height = screenWidth; // 长宽相同
		pagerProductImage.setLayoutParams(flp);
		
		tvDiaoPaiPrice = (TextView) findViewById(R.id.tv_diaopaiprice);
		// Draws the tag price with a strike-through.
		tvDiaoPaiPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		//详情
		detailWebView = (MyWebView) findViewById(R.id.detailWebView);
		// Pages are loaded without cache, with JavaScript and pinch zoom on but the zoom buttons
		// hidden, and wide content is fitted to the view width.
		detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setSupportZoom(true);          //设置可以支持缩放   
		detailWebView.getSettings().setBuiltInZoomControls(true);  //设置显出缩放工具  
		detailWebView.getSettings().setDisplayZoomControls(false);
		detailWebView.getSettings().setUseWideViewPort(true);      //图片自适应  
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		WebChromeClient webChromeClient=new WebChromeClient();
		detailWebView.setWebChromeClient(webChromeClient);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// Fixes the WebView height to the screen height less 140 dp; e.g. a 1920 px tall screen at
		// density 3 gives 1920 - 420 = 1500 px.
		webviewHeight = screenHeight - yUtils.dip2px(140, yUtils.getDisplayMetrics(this).density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, webviewHeight);
		detailWebView.setLayoutParams(lp);
		
		//布局
		scrollRoot = (MyScrollView) findViewById(R.id.scrollRoot);
		tab5 = (Button) findViewById(R.id.tab5);
		tab6 = (Button) findViewById(R.id.tab6);
		tab7 = (Button) findViewById(R.id.tab7);
		linTabs = (LinearLayout) findViewById(R.id.linTabs);	//详情评论问答的模块
		linTab01 = (LinearLayout) findViewById(R.id.linTab01);
		linTab02 = (LinearLayout) findViewById(R.id.linTab02);
		linProductDetailInfo = (LinearLayout) findViewById(R.id.linProductDetailInfo);
		tvPart = (TextView) findViewById(R.id.tv_part);
		tvMaterial = (TextView) findViewById(R.id.tv_material);
		tvBrede=(TextView) findViewById(R.id.tv_brede);
		viewBlack50pre = (View) findViewById(R.id.view_black50pre);
		// Makes the dim overlay fully transparent at once; the same view is handed to every option
		// popup.
		ViewPropertyAnimator.animate(viewBlack50pre).alpha(0f).setDuration(0).start();
		
		lin_detail=(LinearLayout) this.findViewById(R.id.lin_detail);
		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);
		textDescription = (TextView) findViewById(R.id.textDescription);
		
		//评论事件
		linComments = (LinearLayout) findViewById(R.id.linComments);
		btnTryComments = (Button) findViewById(R.id.btnTryComments);
		linNoDataTryComments = (LinearLayout) findViewById(R.id.linNoDataTryComments);
		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		textTotalCount = (TextView) findViewById(R.id.textTotalCount);
		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		linNoDataTry = (LinearLayout) findViewById(R.id.linNoDataTry);
		
		//问答
		btnTryQuestion = (Button) findViewById(R.id.btnTryQuestion);
		linQuestions = (LinearLayout) findViewById(R.id.linQuestions);
		btnMyQuestion = (Button) findViewById(R.id.btnMyQuestion);
		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);
		linUserQuestion=(LinearLayout)findViewById(R.id.linUserQuestion);
		qcon = (EditText) findViewById(R.id.qcon);
		send = (Button) findViewById(R.id.send);
		textWordCount=(TextView) findViewById(R.id.textWordCount);
		textCommentCommit=(TextView) findViewById(R.id.textCommentCommit);
		textIsNoData=(TextView) findViewById(R.id.textIsNoData);
		btnQuestionsCommit=(Button) findViewById(R.id.btnQuestionsCommit);
		txetNoQues=(TextView) findViewById(R.id.txetNoQues);
	}

	@Override
	protected void setListener() {		//设置监听
		//购买信息
		ryPrecontract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens PrecontractActivity with no extras.
				Intent intent=new Intent(ProductDetailPrivateTailorActivity.this,PrecontractActivity.class);
				startActivity(intent);
			}
		});
		
		//详情事件
		tab5.setOnClickListener(new View.OnClickListener() {	//详情
			@Override
			public void onClick(View v) {
				// Clicking the tab that is already current does nothing.
				if(5!= currTabNum){
					setClickedTabColor(5);
					changeTab(5);
				}
			}
		});

		//评论事件
		tab6.setOnClickListener(new View.OnClickListener() {	//评论
			@Override
			public void onClick(View v) {
				if(6!= currTabNum){
					setClickedTabColor(6);
					// changeTab must run before the list is built, because initCommentList shows
					// the comment block only when currTabNum is already 6.
					changeTab(6);
					// Uses the cached comments if present; otherwise it fetches them, and the
					// request callback builds the list.
					if(commentListBean != null){
						initCommentList();
					}else{
						setProductComments();
					}
				}
			}
		});
		
		//问答事件
		tab7.setOnClickListener(new View.OnClickListener() {	//问答
			@Override
			public void onClick(View v) {
				if(7!= currTabNum){
					
					setClickedTabColor(7);
					// As with comments, currTabNum must be 7 before initQuesList runs so it shows
					// the question block.
					changeTab(7);
					if(questionListBean != null){
						initQuesList();
					}else{
						setProductQuestions();
					}
				}
			}
		});
		// Keeps a counter beside the question box; text beyond 60 characters is not blocked, only
		// reported.
		qcon.addTextChangedListener(new TextWatcher() {
			private int num;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Positive when characters were added and negative when they were removed; e.g.
				// typing one letter gives 1 - 0 = 1.
				num = count-before;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				editStart = qcon.getSelectionStart();
				editEnd = qcon.getSelectionEnd();
				
				textWordCount.setText(s.length()+"/"+60);
				// The warning appears only when the text is over 60 and the last edit added
				// characters: typing the 61st character gives num 1 and shows it, while deleting
				// from 65 to 64 gives num -1 and shows nothing.
				if (s.length() > 60) {
					if(num>0)
						showDialog("输入字数大于60个字！");
				}
			}
		}); 
		
		btnQuestionsCommit.setOnClickListener(new View.OnClickListener() {//跳转到详情的问答
			@Override
			public void onClick(View v) {
				goDetailCommentOrQuestion("DetailQuestionActivity");
			}
		});
		
		//发送事件
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the soft keyboard before either the login screen or the request.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘

				// Stored in the shared static field because sendProductQuestion reads the user id
				// from there; "0" is what getUserId_2 returns when no id is stored or the stored
				// id is blank.
				ZhifubaoAuthInfo.userId=getUserId_2();
				if("0".equals(ZhifubaoAuthInfo.userId)){
					Intent intent = new Intent();
					// These extras tell the login screen which page to return to and which action
					// to resume.
					intent.putExtra("targetPage", "ProductDetailActivity");
					intent.putExtra("handleAction", "send_question");
					startActivity(intent, "LoginActivity", true);
				} else {
					if(isContentIsValid()){
						sendProductQuestion();
					}
				}
			}
		});
		
		lyIntroduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is only constructed here, with tvPart as anchor and the dim overlay;
				// nothing keeps the reference.
				PopPrivateDesignForIntroduce popPrivateDesignForE=new PopPrivateDesignForIntroduce(ProductDetailPrivateTailorActivity.this, tvPart, viewBlack50pre) {
					@Override
					public void doDissmisPop() {
					}
				};
			
			}
		});
		
		tvPart.setOnClickListener(new View.OnClickListener() {
		    
			@Override
			public void onClick(View v) {
				// Clicks are ignored until getPopData's response has been parsed into
				// privateDesignPMBpopBean.
				if(privateDesignPMBpopBean == null) return;
				PopPrivateDesignForPart popPrivateDesignForPart=new PopPrivateDesignForPart(ProductDetailPrivateTailorActivity.this, tvPart, viewBlack50pre,privateDesignPMBpopBean.data.part.part) {
					@Override
					public void doDissmisPop() {
					}
				};
			}
		});
		tvMaterial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(privateDesignPMBpopBean == null) return;
				// Passes the fabric list from the popup data, anchored on tvPart like the other
				// popups.
				PopPrivateDesignForMaterial popPrivateDesignForMaterial=new PopPrivateDesignForMaterial(ProductDetailPrivateTailorActivity.this, tvPart, viewBlack50pre,privateDesignPMBpopBean.data.fabric.fabric) {
					@Override
					public void doDissmisPop() {
						LogAlrinorUtil.e("====吐水===");
					}
				};
			}
		});
		tvBrede.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(privateDesignPMBpopBean == null) return;
				// The embroidery popup receives four lists from the popup data: font sizes,
				// positions, font styles and colours.
				PopPrivateDesignForBrede popPrivateDesignForBrede=new PopPrivateDesignForBrede(ProductDetailPrivateTailorActivity.this, tvPart, viewBlack50pre,privateDesignPMBpopBean.data.embroidery.fontSizeArr,privateDesignPMBpopBean.data.embroidery.positionArr,privateDesignPMBpopBean.data.embroidery.fontStyleArr,privateDesignPMBpopBean.data.embroidery.colorArr) {
					@Override
					public void doDissmisPop(String content) {
					}
				};
				
			}
		});
		//PagerContainer监听，设置点显示
		pagerContainer.setInnerPagerChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
					// Redraws the dot strip with one dot per image and the selected index in red,
					// each dot sized from 10 dp scaled by the screen density.
					Bitmap bitmap = yUtils.drawPoint(
							imageList.size(), position,  
							ProductDetailPrivateTailorActivity.this, R.drawable.gray_point,
							R.drawable.red_point, (int)(10 *displayMetrics.density));
					img_points.setImageBitmap(bitmap);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		scrollRoot.setOnScrollListener(new MyScrollView.OnScrollListener() {	//scrollView滑动监听事件
			@Override
			public void onScroll(int scrollY) {
				// Pins the strip when scrollY reaches layoutBottom, the bottom of the info block;
				// the parent check keeps the move from repeating on every later scroll event.
				if (scrollY >= layoutBottom && linTabs.getParent() != linTab01 ) {	//tab显示在TOP
					isWebviewScroll = true;
					// The strip must leave linTab02 before addView, because a view that still has
					// a parent cannot be added to another.
					linTab02.removeView(linTabs);
					linTab01.addView(linTabs);
					linProductDetailInfo.setVisibility(View.GONE);
					// Resets both scroll positions so that, with the info block hidden, the
					// WebView content starts from its top.
					scrollRoot.smoothScrollTo(0, 0);
					detailWebView.scrollTo(0, 0);
				} else if(linTabs.getParent() ==linTab01 
						&&scrollRoot.isAtTop() && scrollRoot.moveDistance() && scrollRoot.directionDown()) {	//tab显示在ScrollView里buttom~top之间
					isWebviewScroll = false;
					linTab01.removeView(linTabs);
					linTab02.addView(linTabs);
					linProductDetailInfo.setVisibility(View.VISIBLE);
					// Gives touch interception back to the ScrollView.
					detailWebView.requestDisallowInterceptTouchEvent(false);
				}
			}
		});

		detailWebView.setOnTouchListener(new View.OnTouchListener() {			//WebView手势监听事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ctn;
				// A WebView at scroll position 0 also counts as at bottom, so isAtBottom is true
				// both at the very top and after reaching the end.
				if(detailWebView.getScrollY() == 0) {	//getScrollY 指的是当前屏幕的左上角的 Y 坐标值
					isAtBottom = true;
				}
				if(linTabs.getParent() == linTab01 && event.getAction() == MotionEvent.ACTION_DOWN && isWebviewScroll) {	//点击web有滚动事件 且 当前滚动在底部，禁止父控件ScrollView可以拦截子控件的触摸事件
					detailWebView.requestDisallowInterceptTouchEvent(true);
				} else if(event.getAction() == MotionEvent.ACTION_MOVE && detailWebView.isAtTop() && detailWebView.downMoveDistance() && detailWebView.directionDown()) {				//处于top的过程中向下滑动到一定距离，切换到bottom
					isWebviewScroll = false;
					linTab01.removeView(linTabs);
					// Removing from both containers detaches the strip whichever one holds it, so
					// the following addView does not fail.
					linTab02.removeView(linTabs);
					linTab02.addView(linTabs);
					linProductDetailInfo.setVisibility(View.VISIBLE);
					detailWebView.requestDisallowInterceptTouchEvent(false);
				} else if(event.getAction() == MotionEvent.ACTION_UP && isAtBottom && detailWebView.upMoveDistance() && detailWebView.directionUp() && currTabNum < tabsNum-1 ) {
					ctn = currTabNum + 1;
					if(ctn == currTabNum) {
						return false;
					}
				} else {
					return false;
				}
				// Every path returns false, so the WebView still receives each touch; the listener
				// only moves the strip and changes interception.
				return false;
			}
		});
		
		detailWebView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {		//WebView滚动事件监听
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Content height is in CSS pixels, so it is multiplied by the zoom scale before
				// being compared with view pixels.
				float webViewContentHeight = detailWebView.getContentHeight() * detailWebView.getScale();
				float webViewCurrentHeight = (detailWebView.getHeight() + detailWebView.getScrollY());

				// Allows a 5 px tolerance; e.g. content 2000 at scale 1.5 is 3000, and a 1000 px
				// view scrolled to 1996 gives 2996 - 3000 = -4, so isAtBottom becomes true.
				if((webViewCurrentHeight - webViewContentHeight) >= -5.0f){		//WebView滑到底
					isAtBottom = true;
				} else {
					isAtBottom = false;
				}
			}
		});
		
		detailWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the progress dialog, which also covers the page load that follows the
				// detail response.
				closeProgressDialog();
				// When the strip is pinned, a newly loaded page starts at its top.
				if(linTabs.getParent() == linTab01) {
					detailWebView.scrollTo(0, 0);
				}
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	protected void processBiz() {
		// Requests the fixed product id; the two requests run independently and may complete in
		// either order.
		getProductDetailData("6375703");
		getPopData();
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * Bottom edge of linProductDetailInfo in pixels, which the scroll listener uses as its pin
	 * threshold; it stays 0 until the window first gains focus.
	 */
	private int layoutBottom;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			// Read when the window gains focus because the views have been laid out by then.
			layoutBottom = linProductDetailInfo.getBottom();
		}
	}
	
	//获取产品详情数据
	private void getProductDetailData(String productId){
		super.showProgressDialog();
		String accept="{\"default_product\":{\"is_suit\":\"1\",\"belonged_type\":\"1\"}}";
		String vcode="";
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_detail, productId, accept,vcode);
		requestBean.pageName = "ProductDetailActivity";
		// Automatic closing is off, so the dialog stays open after the response and is closed in
		// the callback.
		requestBean.isAutoCloseDialog=false;
		requestBean.dialogProcessType=1;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {	//获取商品的详情数据
				// An empty string in params[0] means no bean came back, so the previous bean, at
				// first the empty default, is kept and bound.
				if(!"".equals(params[0])){
					productDetailBean = (ProductDetailBean)params[0];
				}
				
				closeProgressDialog();
				setProductDetailData(productDetailBean);
				// Loads the first entry of proAttTabsBeanList into the WebView.
				LoadWebViewData(0);
				
			}
		});
	}
	
	//绑定商品相册头像
		private void setGalleyData(ProductDetailBean productDetailBean){
			// The adapter receives the image list and belonged_type from the detail bean.
			detailGalleryAdapter = new DetailPagerAdapter(this, productDetailBean.imageList,productDetailBean.belonged_type);
			pagerProductImage.setAdapter(detailGalleryAdapter);
			// Kept in a field because the page listener needs the image count to redraw the dots.
			imageList = productDetailBean.imageList;
				// Initial dot strip with dot 0 selected.
				Bitmap bitmap = yUtils.drawPoint(imageList.size(), 0,
						this, R.drawable.gray_point, R.drawable.red_point, (int)(10 *displayMetrics.density));
				img_points.setImageBitmap(bitmap);
		}
		
		//绑定产品的基本信息
		private void setProductDetailData(ProductDetailBean productDetailBean){
			setGalleyData(productDetailBean);
		}
		
		//详情
		@SuppressLint("NewApi")
		private void LoadWebViewData(int tabNum){
			detailWebView.setVisibility(View.VISIBLE);

			detailWebView.setFocusable(false);
			
			// tabNum indexes proAttTabsBeanList; that entry's image list is spliced into one HTML
			// string by HtmlSplicedUtils.
			tabImageList = productDetailBean.proAttTabsBeanList.get(tabNum).tabImagesList;
			HtmlSplicedUtils htmlSplicedUtils = new HtmlSplicedUtils();
			String strHtml = htmlSplicedUtils.spliceHtml(tabImageList);
			// Loads the HTML string as UTF-8 text with no base URL and no history URL.
			detailWebView.loadDataWithBaseURL(null,strHtml, "text/html", "utf-8", null);
	}
	
	private void setClickedTabColor(int currTabNum){
		// Every child is reset to grey first so only one tab stays red; the child whose index
		// equals the argument is then coloured.
		int tabSum = linTabs.getChildCount();
		//每次点击按钮之前，先恢复所有的字体颜色为默认的灰色
		for(int i = 0; i < tabSum; i++){
			((Button)linTabs.getChildAt(i)).setTextColor(Color.parseColor("#666666"));
		}
		//点击哪一个tab按钮，设置它的字体颜色为红色
		((Button)(linTabs.getChildAt(currTabNum))).setTextColor(Color.parseColor("#b52221"));
	}
	
	//改变中间tabs的显示
	private void changeTab(int who){
		// Each branch hides the blocks of the other two tabs; the comment and question blocks
		// themselves are made visible later by initCommentList and initQuesList, not here.
		if(who == 5){	//详情
			currTabNum = 5;
			//设置tab下面的指示器(下划线)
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
		} else if(who == 6){	//评论
			currTabNum = 6;
			setTabSelected(tab6);
			detailWebView.setVisibility(View.GONE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		}else if(who == 7){
			currTabNum = 7;
			setTabSelected(tab7);
			detailWebView.setVisibility(View.GONE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		}
	}

	//设置所有按钮项下划线状态
		private void setTabSelected(Button btnSelected){
			// 用代码设定底边图片
			Drawable selectedDrawable = getResources().getDrawable(R.drawable.shape_indicator);
			// 获取屏幕宽度
			int[] size = DensityUtils.getScreenSize(this);
			// 指示图宽度
			int tabCount;
			// The divisor is 3 when tabsNum is 0 and tabsNum + 2 otherwise; e.g. on a 1080 px
			// screen, tabsNum 0 gives a 360 px underline and tabsNum 2 gives 270 px.
			if(0 == tabsNum){
				tabCount = 3;
			}else{
				tabCount = tabsNum + 2;//多加两个Button
			}
			int indicatorWidth = size[0] / tabCount;
			// The underline is the shape drawable, given bounds of the computed width by 1.5 dp.
			selectedDrawable.setBounds(0, 0, indicatorWidth, DensityUtils.dipTopx(this, (float)1.5));
			int count = linTabs.getChildCount();

			for(int i = 0; i < count; i++){
				// Compared by view id; every other child loses its selected state and all compound
				// drawables.
				if(btnSelected.getId() != (linTabs.getChildAt(i)).getId()){
					(linTabs.getChildAt(i)).setSelected(false);
					((Button)linTabs.getChildAt(i)).setCompoundDrawables(null, null, null, null);
				}
			}

			btnSelected.setSelected(true);
			// Places the underline drawable in the button's bottom position.
			btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
		}
	
/*********************************************** 评论************************************************************/
	//设置评论列表
	private void initCommentList(){
		// The total shown is the server's count, which can exceed the number of rows listed below.
		textTotalCount.setText(commentListBean.totalCount+"");	//总评论数

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	//这样子也可以  inflater = getLayoutInflater() ;
		
		int tempLength = commentListBean.comments.size();
		
		// Clearing first keeps rows from piling up when the list is rebuilt on a later visit.
		linForCommentList.removeAllViews();
		
		CommentBean tempBean;
		for(int i = 0; i < tempLength; i++){
			tempBean = commentListBean.comments.get(i);
			
			// Inflated without a parent, so the row's root layout attributes from XML are not
			// applied and addView supplies defaults.
			LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.comment_list_item, null);
			
			TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			TextView tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
			TextView tv4 = (TextView) tempLin.findViewById(R.id.textDate);
			
			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);
			
			linForCommentList.addView(tempLin);
		}
		// With 5 requested per page, a total of 5 or less means every comment is already listed,
		// so the post link is hidden and the list gets a 500 px bottom margin; a total of 8 leaves
		// 3 unlisted and shows the link on the comments tab.
		if(commentListBean.totalCount<=5){
			textCommentCommit.setVisibility(View.GONE);
			// Copies width and height from the info block's params and keeps its left and right
			// margins, replacing only the top and bottom.
			ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(linProductDetailInfo.getLayoutParams());
			margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 500);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);  
			linForCommentList.setLayoutParams(layoutParams);
		}else if (6== currTabNum){
			if(commentListBean.totalCount>5){
				textCommentCommit.setVisibility(View.VISIBLE);	//发表评论
			}
		}
		//星级
				Float count = 5.0f;
				try {   
					// The rating defaults to 5.0 when customerScore does not parse as a number;
					// e.g. "4.5" gives four and a half stars.
					count  = Float.valueOf(productDetailBean.customerScore).floatValue();  
				} catch (NumberFormatException e) {   
					e.printStackTrace();   
				}  
				ratingStar.setRating(count);
		
		if(6== currTabNum){
			linComments.setVisibility(View.VISIBLE);
		}
		// With no comments while on this tab, the block is swapped for the no-data text, placed
		// with 600 px margins above and below.
		if(6== currTabNum &&tempLength==0){
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
			ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(linProductDetailInfo.getLayoutParams());
			margin.setMargins(margin.leftMargin, 600, margin.rightMargin, 600);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);  
			textIsNoData.setLayoutParams(layoutParams);
		}else{
			linNoData.setVisibility(View.GONE);
		}
	}
	
	//初始化问题列表
	private void initQuesList(){

		LayoutInflater inflater = (LayoutInflater) ProductDetailPrivateTailorActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int tempLength = questionListBean.questionItemBeans.size();
		
		linForQuestionList.removeAllViews();
		
		QuestionItemBean ques;
		if(questionListBean != null){
			for(int i = 0; i < tempLength; i++){
				ques = questionListBean.questionItemBeans.get(i);
				
				LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.question_list_item, null);
				
				TextView tv1 = (TextView) tempLin.findViewById(R.id.textNameAndTitle);
				TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
				TextView tv3 = (TextView) tempLin.findViewById(R.id.textTime);
				TextView tv4 = (TextView) tempLin.findViewById(R.id.textAdminName);
				TextView tv5 = (TextView) tempLin.findViewById(R.id.textAnswer);
				
				// Each row shows the question, the customer name, the time, and the admin name
				// with the answer.
				tv1.setText("问:"+ques.questionContent);
				tv2.setText(ques.customerName);
				tv3.setText(ques.questionTime);
				tv4.setText("管理员"+ques.adminName+" 回答:");
				tv5.setText(ques.answer);

				linForQuestionList.addView(tempLin);
			}
		}
		
		// The user's question box is shown whenever the list is built, whatever the current tab.
		linUserQuestion.setVisibility(View.VISIBLE);
		if(7== currTabNum){
			linQuestions.setVisibility(View.VISIBLE);
		}
		
		// An empty list while on this tab hides the commit button and shows the no-question hint
		// with an 800 px bottom margin.
		if(7== currTabNum &&tempLength==0){
			btnQuestionsCommit.setVisibility(View.GONE);
			txetNoQues.setVisibility(View.VISIBLE);
			
			ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(linProductDetailInfo.getLayoutParams());
			margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 800);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);  
			txetNoQues.setLayoutParams(layoutParams);
		}else if(7== currTabNum &&tempLength!=0){
			txetNoQues.setVisibility(View.GONE);
			// Same threshold as for comments: a total of 5 or less hides the button to the full
			// question list, and linQuestions receives RelativeLayout params with a 500 px bottom
			// margin.
			if(questionListBean.total_count<=5){
				btnQuestionsCommit.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(linProductDetailInfo.getLayoutParams());
				margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 500);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);  
				linQuestions.setLayoutParams(layoutParams);
			}else{
				btnQuestionsCommit.setVisibility(View.VISIBLE);	//发表评论
			}
		}
		
	}
	//实时评论列表-------------------- 详情页面评论列表放到这儿   --------------------
	private void setProductComments() {
		if (productDetailBean != null) {
			showProgressDialogAndClick();
			// Arguments after styleId are the page number "1" and the page size REQUEST_NUM.
			requestBean = RequestMethodUtils.getRequestBean(this,R.string.product_commentlist, productDetailBean.styleId,"1", ""+REQUEST_NUM);
			requestBean.dialogProcessType = 2;
			// Exception handling is turned off for this request, and the callback casts params[0]
			// directly.
			requestBean.isProcessException = false;
			requestBean.pageName = "ProductDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
				@Override
				public void processData(Object... params) {
					closeProgressDialog();
					commentListBean = (CommentListBean) params[0];
					initCommentList();
				}
			});
		}
	}
	
	//实时问题列表 详情页面问题列表放到这儿
	private void setProductQuestions() {
		if (productDetailBean != null) {
			// Unlike the comment request, no progress dialog is shown for this request.
			requestBean = RequestMethodUtils.getRequestBean(this,R.string.product_questionlist, productDetailBean.styleId,"1", ""+REQUEST_NUM);
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "ProductDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
				@Override
				public void processData(Object... params) {
					questionListBean = (QuestionListBean) params[0];
					initQuesList();
				}
			});
		}
	}
	
	private String getUserId_2() {
		SharedPreferences sp=this.getApplicationContext().getSharedPreferences("alrinor1.8.0",0);
		// Reads the stored id from the app-wide preferences, falling back to "0" when the key is
		// missing.
		String userId = sp.getString("userId", "0");
		
		// Blank or whitespace-only ids are also turned into "0", so callers need only one
		// not-logged-in check.
		if (userId.trim().length() == 0) {
			userId = "0";
		}
		return userId;
	}
	
	/**
	 * 判断提问内容是否有效
	 * @return
	 */
	
	private boolean isContentIsValid(){
		boolean isValid = true;
		// Trimmed only for this check, so spaces-only input is rejected, while sendProductQuestion
		// sends the untrimmed text.
		String con = qcon.getText().toString().trim();

		if (con.length() == 0) {
			alrinorToast.show("请输入内容");
			isValid = false;
		}

		return isValid;
	}
	/**
	 * 商品问题
	 */
	private void sendProductQuestion() {
		// Arguments are the user id set by the send click, the product styleId, and the raw editor
		// text.
		requestBean = RequestMethodUtils.getRequestBean(
				this,
				R.string.question_add, 
				ZhifubaoAuthInfo.userId,
				productDetailBean.styleId, 
				qcon.getText().toString());

		requestBean.pageName = "ProductDetailActivity";
		showProgressDialog();
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						if (params[0] != null) {
							questionBean = (AddQuestionBean) params[0];
							// Succeeds only when result, trimmed and lowercased, equals "true";
							// e.g. " True " passes, the box is cleared and the server msg is
							// shown, while any other result leaves the text in place with no
							// message.
							if ("true".equals(questionBean.result.trim()
									.toLowerCase())) {
								
								qcon.setText("");
								alrinorToast.show(questionBean.msg);
							}
						}
					}
				});
	}
	
	//评论、问答试一试、发表评论按钮
		private void goDetailCommentOrQuestion(String activityName) {
			Intent intent = new Intent();
			// The target activity receives the product styleId and is started through the base
			// class helper by name.
			intent.putExtra("styleId", productDetailBean.styleId);
			startActivity(intent,activityName, true);
		}
	
	private void showDialog(String text){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		// The dialog is shown before its content view is set, and the views are looked up in the
		// inflated layout afterwards.
		dialog.show();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		
		TextView txtTitle=(TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		View btnCancel = view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		
		RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
		// Hides the cancel area so only the confirm button remains.
		cancelLayout.setVisibility(View.GONE);
		
		
		txtTitle.setText("温馨提示");
		txtSure.setText("知道了");
		txtMsg.setGravity(Gravity.LEFT);
		txtMsg.setText(text);
		
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// For these four key codes the dialog is cancelled; returning false lets the key
				// event continue to default handling.
				if ((keyCode == 4) || (keyCode == 3)
						|| (keyCode == 84) || (keyCode == 82)) {
					dialog.cancel();
				}
				return false;
			}
		});
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		}); 
	}
	private void getPopData(){
		// The request is posted with an empty parameter map.
		Map<String, String> map=new HashMap();
		new HttpClientUtils(){

			@Override
			protected void doOver(String body) {
				// The new bean is replaced at once by the parse result; the popups check this
				// field at click time, so they work only after this runs.
				privateDesignPMBpopBean =new  PrivateDesignPMBpopBean();
				privateDesignPMBpopBean = JsonUtil.parseJsonToBean(body, PrivateDesignPMBpopBean.class);
			}
			
		}.post(Constant.serverSecondIP + "privatedesign_action/privatedetail", map, this);
	}
}
