package com.alrinor.alrinor.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alrinor.activity.R;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.PrecontractBean;
import com.alrinor.bean.PrecontractBean.Embroidery;
import com.alrinor.bean.PrivateDesignPMBpopBean;
import com.alrinor.custom.MyScrollView;
import com.alrinor.custom.MyWebView;
import com.alrinor.custom.PagerContainer;
import com.alrinor.dialog.PopPrivateDesignForBredeSecond;
import com.alrinor.dialog.PopPrivateDesignForIntroduce;
import com.alrinor.dialog.PopPrivateDesignForMaterial;
import com.alrinor.dialog.PopPrivateDesignForMaterial.ReloadDataListener;
import com.alrinor.dialog.PopPrivateDesignForPart;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import java.util.ArrayList;

/**
 * 
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements OnClickListener {
	/** 商品规格，尺码 属性的容器 */
	private LinearLayout chooseColorAndSize;
	/** 详情滚动控件 */
	private MyScrollView scrollRoot;
	/** tab按钮 */
	private Button tab0, tab1, tab2, tab3, tab4, tab5, tab6, tab7;
	/** tab选项卡容器及其可切换的两个父容器 */
	private LinearLayout linTabs, linTab01, linTab02;
	/** 商品信息栏，购物车按钮容器 */
	private RelativeLayout rel_shop;
	/** 购物车按钮 */
	private ImageView img_shoppingcart_button;
	/** 商品详情里面商品图片画廊 */
	private PagerContainer pagerContainer;
	/** 图片指示点 */
	private ImageView img_points;
	/** 存放图片的集合 */
	private ArrayList<ImageBean> imageList;
	/** 代充值栏控件 */
	private TextView tv_recharge_title, tv_recharge_content;

	/** 韩国购活动类别，默认值为"0" */
	private String shoppingKorea = "0";

	private LinearLayout relShare;
	/** 背景黑色 淡色 */
	private View viewBalack50pre;
	/** 活动说明入口 */
	private LinearLayout lyBack50;
	private LinearLayout linFavorite;
	/** 提问提问内容 */
	private EditText qcon;
	/** 发送提问按钮 */
	private Button send;
	/** 提问的字数 */
	private TextView textWordCount;
	/** 提问界面的提交按钮 */
	private Button btnQuestionsCommit;
	/** 添加购物车按钮及立即购买按钮 */
	private Button btnAddCar, btnJustBuy;
	private Button btnMyQuestion;
	private Button btnTryComments;
	private Button btnTryQuestion;
	private TextView textCommentCommit;
	private int buyType = 3;
	/** 个性化定制介绍入口 */
	private LinearLayout lyIntroduce;

	private RelativeLayout linHead;

	/** 商品id */
	private String productId;
	/** 商品类型 */
	private int productType;
	private String fromStoreId;
	private String fromPage;
	/** tab按钮数量 */
	private int tabsNum;
	/** 当前选中的tab */
	private int currTabNum;

	private String userId = "";

	/** 商品详情网页 */
	private MyWebView detailWebView;
	private LinearLayout linProductDetailInfo;
	private int layoutBottom;
	private boolean isWebviewScroll;
	private boolean isAtBottom;

	/** 个性化定制的部位、面料、绣字入口 */
	private TextView tvPart;
	private TextView tvMaterial;
	private TextView tvBrede;
	private String clothingid;
	private String embroideryContent;

	/**
	 * 预约定制信息
	 */
	public static PrecontractBean precontractBean;
	/**
	 * 个性化定制 详细信息 公用的bean实体类
	 */
	private PrivateDesignPMBpopBean privateDesignPMBpopBean;

	@Override
	protected void setListener() {
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		tab6.setOnClickListener(this);
		tab7.setOnClickListener(this);
		chooseColorAndSize.setOnClickListener(this);
		if (rel_shop != null) {
			rel_shop.setOnClickListener(this);
		}
		img_shoppingcart_button.setOnClickListener(this);
		btnAddCar.setOnClickListener(this);
		btnJustBuy.setOnClickListener(this);
		btnMyQuestion.setOnClickListener(this);
		relShare.setOnClickListener(this);
		textCommentCommit.setOnClickListener(this);

		btnQuestionsCommit.setOnClickListener(this);
		linFavorite.setOnClickListener(this);
		btnTryQuestion.setOnClickListener(this);
		btnTryComments.setOnClickListener(this);
		
		scrollRoot.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// Past layoutBottom the tab bar moves from linTab02 into linTab01, so it stays
				// pinned while the detail web view takes over scrolling. The parent check stops it
				// being re-added on every further scroll event, and a view added to a second
				// parent while still attached to the first throws.
				if (scrollY >= layoutBottom && linTabs.getParent() != linTab01) {
					isWebviewScroll = true;
					linTab02.removeView(linTabs);
					linTab01.addView(linTabs);
					linProductDetailInfo.setVisibility(View.GONE);
					
					// Once the info block is GONE, the outer scroll and the web view both go back
					// to the top, so the page starts at its first line under the pinned tabs.
					scrollRoot.smoothScrollTo(0, 0);
					detailWebView.scrollTo(0, 0);
				} else if (linTabs.getParent() == linTab01 && scrollRoot.isAtTop() && scrollRoot.moveDistance() && scrollRoot.directionDown()) {
					isWebviewScroll = false;
					linTab01.removeView(linTabs);
					linTab02.addView(linTabs);
					linProductDetailInfo.setVisibility(View.VISIBLE);
					
					detailWebView.requestDisallowInterceptTouchEvent(false);
				}
			}
		});

		detailWebView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // A web view scrolled to 0 counts as at the bottom as well, so a short page that
                // cannot scroll still lets an upward swipe move to the next tab.
                if (detailWebView.getScrollY() == 0) {
                   	isAtBottom = true;
                }
				
				// While the web view owns the scroll, it asks the parents not to intercept the
				// gesture from its first touch, so the outer scroll view does not steal it.
				if (linTabs.getParent() == linTab01 && event.getAction() == MotionEvent.ACTION_DOWN && isWebviewScroll) {
					detailWebView.requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && detailWebView.isAtTop() && detailWebView.downMoveDistance() && detailWebView.directionDown()) {
					isWebviewScroll = false;
					// The bar is removed from both containers before being added to linTab02,
					// since it may sit in either; removing a view that is not a child does
					// nothing.
					linTab01.removeView(linTabs);
					linTab02.removeView(linTabs);
					linTab02.addView(linTabs);
					linProductDetailInfo.setVisibility(View.VISIBLE);
					
					detailWebView.requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_UP && isAtBottom && detailWebView.upMoveDistance() && detailWebView.directionUp()) {
					// 滑到底部后上拉，切换到下一个tab
					if (currTabNum < tabsNum - 1) {
						int nextToNum = currTabNum + 1;
						// This check can never fail, since nextToNum is always currTabNum + 1. The
						// range check above stops at the last tab: with tabsNum 8 and currTabNum 7
						// nothing changes.
						if (nextToNum != currTabNum) {
					    	setClickedTabColor(nextToNum);
					    	changeTab(nextToNum);
				        }
					}
				}
				// Returning false lets the web view still handle every event itself, so scrolling
				// and links keep working; this listener only watches.
				return false;
			}
		});
		
		detailWebView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
                // The content height is in CSS pixels, so it is multiplied by the scale to compare
                // with on-screen pixels. With content 1000, scale 1.5, height 800 and scrollY 697,
                // 1497 - 1500 = -3, which is at least -5, so it counts as the bottom. The 5 pixel
                // slack absorbs rounding.
                float webViewContentHeight = detailWebView.getContentHeight() * detailWebView.getScale();
				float webViewCurrentHeight = (detailWebView.getHeight() + detailWebView.getScrollY());
				if ((webViewCurrentHeight - webViewContentHeight) >= -5) {
                   	isAtBottom = true;
                } else {
                	isAtBottom = false;
                }
			}
		});
		
		send.setOnClickListener(new OnClickListener() {// 提问发送

					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// A user id of "0" means not logged in. The login page gets a target page
						// and an action so the question can be sent after login.
						userId = getUserId_2();
						if ("0".equals(userId)) {
							Intent intent = new Intent();
							intent.putExtra("targetPage", "ProductDetailActivity");
							intent.putExtra("handleAction", "send_question");
							startActivity(intent, "LoginActivity", true);
						} else {
							if (isContentIsValid()) {
								sendProductQuestion();
							}
						}
					}
				});
		// 活动说明：韩国购规则或代充值返现活动
		lyBack50.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 韩国购活动规则
				if ("3".equals(shoppingKorea)) {
					Intent intent = new Intent();
					intent.putExtra("url", "http://appapi.shop.example/page_action/view_rule_overseas");
					intent.putExtra("zhuanti_title", "韩国购");
					startActivity(intent, "WebViewZhuantiActivity", true);
				} else if ("1".equals(is_promote)) {//代充值返现活动
					Intent intent = new Intent();
					// The recharge page needs the stored user id in its query; with none stored,
					// login opens instead.
					if (!StringUtile.isNullOrEmpty(ShareFileUtils.getString("userId", ""))) {
						intent.putExtra("url", Constant.serverSecondIP + "page_action/recharge?userid=" + ShareFileUtils.getString("userId", ""));
						startActivity(intent, "WebViewZhuantiActivity", true);
					} else {
						startActivity(intent, "LoginActivity", true);
					}
				} else {
					alrinorToast.show("亲，暂时没有活动哦");
				}
			}
		});
		pagerContainer.setInnerPagerChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The indicator bitmap is redrawn on each page change, one dot per image and the
				// selected one red; spacing is 10dp turned into pixels by the screen density.
				Bitmap bitmap = yUtils.drawPoint(imageList.size(), position, ProductDetailActivity.this, R.drawable.gray_point, R.drawable.red_point,
						(int) (10 * FrameBaseActivity.displayMetrics.density));
				img_points.setImageBitmap(bitmap);
			}
		});

		

		detailWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				closeProgressDialog();
				// A page that loads while the tab bar is pinned starts at the top, matching the
				// scroll reset done when pinning.
				if (linTabs.getParent() == linTab01) {
					detailWebView.scrollTo(0, 0);
				}
				super.onPageFinished(view, url);
			};
		});
		
		linHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header always puts the tab bar back under the product info when it
				// is pinned. Unlike the scroll path, the info block's visibility is left as it is.
				if (linTabs.getParent() == linTab01) {
					linTab01.removeView(linTabs);
					linTab02.addView(linTabs);
				}					
			}
		});
		qcon.addTextChangedListener(new TextWatcher() {

			private int editStart;
			private int editEnd;
			private int num;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// num is the net change in length, positive for typing and negative for deleting.
				// The over-60 warning only shows while text grows, so deleting from a long entry
				// shows no dialog.
				num = count - before;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				editStart = qcon.getSelectionStart();
				editEnd = qcon.getSelectionEnd();
				// The counter shows the current length out of 60. The text is not cut, so lengths
				// above 60 are shown as they are.
				textWordCount.setText(s.length() + "/60");
				if (s.length() > 60) {
					if (num > 0) {
						showDialog("输入字数大于60个字！");
					}
				}

			}

		});

		lyIntroduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PopPrivateDesignForIntroduce popPrivateDesignForIntroduce = new PopPrivateDesignForIntroduce(ProductDetailActivity.this, tvPart,
						viewBalack50pre) {
					@Override
					public void doDissmisPop() {
					}
				};
				popPrivateDesignForIntroduce.rlGoPretract.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						popPrivateDesignForIntroduce.dissMisPop();
					}
				});
			}
		});
		tvPart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popups need the design data, which is null until it has loaded; until then
				// only a wait message shows.
				if (privateDesignPMBpopBean == null) {
					alrinorToast.show("请稍等");
				} else {
					new PopPrivateDesignForPart(ProductDetailActivity.this, tvPart, viewBalack50pre, privateDesignPMBpopBean.data.part.part) {
						@Override
						public void doDissmisPop() {
						}
					};
				}
			}
		});
		tvMaterial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (privateDesignPMBpopBean == null) {
					alrinorToast.show("请稍等");
				} else {
					PopPrivateDesignForMaterial popPrivateDesignForPart = new PopPrivateDesignForMaterial(ProductDetailActivity.this, tvPart,
							viewBalack50pre, privateDesignPMBpopBean.data.fabric.fabric) {
						@Override
						public void doDissmisPop() {
						}
					};
					popPrivateDesignForPart.setReloadDataListener(new ReloadDataListener() {
						@Override
						public void doReloadData(String code) {
							// Choosing a fabric whose code differs from the current product
							// reloads the detail for that code, and productId is updated first so
							// picking the same code twice does not reload. productId must be
							// non-null here.
							if (!productId.equals(code)) {
								productId = code;
								getProductDetailData(code);
							}
						}
					});
				}
			}
		});

		tvBrede.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (privateDesignPMBpopBean == null) {
					alrinorToast.show("请稍等");
				} else {
					// Earlier embroidery entries are cleared before the popup opens, and again on
					// dismiss, so precontractBean holds at most one entry after a choice.
					if (precontractBean.embroidery != null)
						precontractBean.embroidery.clear();
					new PopPrivateDesignForBredeSecond(ProductDetailActivity.this, tvPart, viewBalack50pre) {
						@Override
						public void doDissmisPop(String content) {
							precontractBean.embroidery.clear();
							LogAlrinorUtil.e("====吐水===");
							Embroidery embroidery = precontractBean.new Embroidery();
							// Each attribute takes the first entry flagged "1". If none is
							// flagged, that field is left unset. isChoose must be non-null on
							// every entry scanned.
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.fontSizeArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.fontSizeArr.get(i).isChoose.equals("1")) {
									embroidery.fontsize = privateDesignPMBpopBean.data.embroidery.fontSizeArr.get(i).baseid;
									break;
								}
							}
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.positionArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.positionArr.get(i).isChoose.equals("1")) {
									embroidery.position = privateDesignPMBpopBean.data.embroidery.positionArr.get(i).baseid;
									break;
								}
							}
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.fontStyleArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.fontStyleArr.get(i).isChoose.equals("1")) {
									embroidery.font = privateDesignPMBpopBean.data.embroidery.fontStyleArr.get(i).baseid;
									break;
								}
							}
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.colorArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.colorArr.get(i).isChoose.equals("1")) {
									embroidery.color = privateDesignPMBpopBean.data.embroidery.colorArr.get(i).name;
									break;
								}
							}
							// The entry is added before content and clothingid are filled in.
							// Because the list holds the same object, the later fields still
							// appear in the bean.
							precontractBean.embroidery.add(embroidery);
							embroidery.content=content;
							embroideryContent=content;
							embroidery.clothingid=clothingid;
							LogAlrinorUtil.e("jsjsjjsjs===" + JsonUtil.parseBeanToJson(precontractBean));
						}
					};
				}
			}

		});

	}


	String is_promote;
	
	@Override
	protected void processBiz() {
		/**
		 * 代充值返现活动
		 */
		if ("1".equals(is_promote)) {
			tv_recharge_title.setText(ShareFileUtils.getString("title", ""));
			tv_recharge_content.setText(ShareFileUtils.getString("content", ""));
		} else {
			tv_recharge_title.setText("亲，暂时没有充值返现活动哦");
			tv_recharge_content.setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		// Without a productType extra the page is treated as type 1. buyType is 3 for type 1 and 8
		// for type 2; types 3 and 4 keep the previous value, 3 by default, and any other type runs
		// no business logic.
		productType = intent.getIntExtra("productType", 1);
		fromStoreId = intent.getStringExtra("fromStoreId");
		fromPage = intent.getStringExtra("fromPage");
		productId = intent.getStringExtra("productId");
		switch (productType) {
		case 1:
			buyType = 3;
			processNormalBiz();
			break;
		case 2:
			buyType = 8;
			processZengBiz();
			break;
		case 3:
			processTuanBiz();
			break;
		case 4:
			processSecondKillBiz();
			break;
		}
	}
	
}
