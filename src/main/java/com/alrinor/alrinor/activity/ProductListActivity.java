/*
 * Shows a product list for a search keyword, a category or a store, with sort tabs, three browse
 * layouts and a filter panel that slides in from the right. onCreate runs loadLayout,
 * findViewById, processBiz and setListener in that order; the sliding menu must exist before its
 * content views can be looked up, and those views must exist before processBiz fills them. The
 * fields sorttype, currentPage, totalPages, canfresh, isReloadData, cateid and filterQuery
 * together describe the next request. loadNetData builds that request, and its callback either
 * replaces resultlist and rebuilds the grid adapter or appends a page to it. The filter panel has
 * its own request (loadFilterNetData), whose reply is shown by initFilter; the product list only
 * reloads when the OK button is pressed.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnSecondaryMenuOpenedListener;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.FilterListAdapter;
import com.alrinor.adapter.FilterListAdapter.OnAttrsItemClickListener;
import com.alrinor.adapter.NineGridBrowseModeOneAdapter;
import com.alrinor.adapter.NineGridBrowseModeThreeAdapter;
import com.alrinor.adapter.SearchResultAdapter;
import com.alrinor.bean.CateAbove;
import com.alrinor.bean.FilterBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.SearchResultBean;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.bean.SendCriteoBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yNetDownLoad;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SendCriteoUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/***
 * 产品列表
 */
public class ProductListActivity extends BaseActivity implements
		OnClickListener, OnSecondaryMenuOpenedListener {
	/***
	 * 综合
	 */
	private LinearLayout newGoods;
	/** * 点击展示3种样式 */
	private LinearLayout linModeOne, linModeTwo, linModeThree;
	/*** 点击展示3种样式 图片 */
	private ImageView ImgModeOne, ImgModeTwo, ImgModeThree;
	/*** 标题关键字及3种样式 文字 */
	private TextView txtKeyWord, textModeOne, textModeTwo, textModeThree;
	/***
	 * 综合标签的帅选
	 */
	private TextView newProductLabel;
	/***
	 * 销量
	 */
	private LinearLayout salesVolume;
	/***
	 * 销量标签的帅选
	 */
	private TextView salesVolumeLabel;
	/***
	 * 价格
	 */
	private LinearLayout price;
	/***
	 * 价格标签的帅选
	 */
	private TextView priceLabel;
	/***
	 * 评分
	 */
	private LinearLayout praise;
	/***
	 * 评分标签的帅选
	 */
	private TextView praiseLabel;
	/** * 商品数量 */
	private TextView productNum;
	/** gridview - 商品列表数据 */
	private GridView gridSmall;
	/***
	 * 通过排序显示的内容
	 */
	private SearchResultAdapter searchResultAdapter;
	/***
	 * 排序的类型，如 1: 综合 2:销量由高到低 3：价格由低到高 4：价格由高到低 5：评分由高到低
	 */
	private String sorttype = "1";
	/***
	 * 私人定制商品ID，逗号分隔
	 */
	private String[] personalTailorPID;
	/** 浏览模式 */
	private int browseMode = 1;

	/** 打开本页面的来源页面名 */
	private String pageName = "";

	/** 筛选按钮 */
	private RelativeLayout relFilterIcon;
	/** 筛选界面 */
	private View filterView;
	/** list头部view */
	private View filterHeader;
	/** listview */
	private ExpandableListView filterList;
	/** 加载中气泡 */
	private RelativeLayout relLoading;
	/** logo */
	private RelativeLayout relLogo;
	/** 切换浏览模式的按钮 */
	private RelativeLayout relNineSingle;
	/** 筛选平台 RadioGroup */
	private RadioGroup filterRadioGroup;
	/** 所有 */
	private RadioButton allRadio;
	/** vancl自营 */
	private RadioButton alrinorRadio;
	/** 限时抢购 */
	private RadioButton xianshiRadio;

	/** 筛选完成按钮 */
	private ImageView filterBtnOk;
	/** 筛选重置按钮 */
	private ImageView filterBtnDelete;
	/** 显示 九宫格大图,九宫格小图,单个样式 的按钮 */
	private ImageView imageNineSingle;
	/** 筛选查询参数 */
	private HashMap<String, String> filterQuery = new HashMap<String, String>();
	/** 筛选 的平台类型 */
	private String filterQueryDataType = "";

	/** 加载更多 */
	private boolean canfresh = true;
	/** 判断是否加载更多 */
	private boolean isReloadData = false;
	/** 当前页 */
	private int currentPage = 1;
	/** 总页数 */
	private int totalPages;

	/** 查询结果 */
	private SearchResultBean searchResultBean;
	/** 查询结果列表 */
	private ArrayList<SearchResultItemBean> resultlist;

	/** 筛选数据 */
	private FilterBean filterBean;
	/** 关键字 */
	private String keyword;
	/** 分类ID */
	private String cateid;
	/** 分类名称 */
	private String categoryName;
	/** 筛选列表 adapter */
	private FilterListAdapter filterListAdapter;
	/**
	 * Root view of the activity: its content is search_result_list and its right-hand secondary
	 * menu is filterView.
	 */
	private SlidingMenu mSlidingMenu;
	/** 九宫格，样式一 */
	private NineGridBrowseModeOneAdapter nineGridBrowseModeOneAdapter;
	/** 九宫格，样式三 */
	private NineGridBrowseModeThreeAdapter nineGridBrowseModeThreeAdapter;

	// 用于第一次加载产品列表
	private String firstCateId;
	/**
	 * Filter string taken from the intent, or "" when absent; kept with firstCateId so the reset
	 * button can rebuild the starting filter.
	 */
	private String firstQuery;
	/**
	 * Static, so it is shared by every instance of this activity: processBiz clears it and adds
	 * one title entry, and the filter reset button clears it.
	 */
	public static ArrayList<CateAbove> catesAbove = new ArrayList<CateAbove>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty ID string becomes "0", so the split below always yields at least one element.
		if (StringUtile.isNullOrEmpty(HomeActivity.personal_tailorPID)) {
			HomeActivity.personal_tailorPID = "0";
		}
		// For example "12,34" gives {"12","34"}; the grid item click compares each product id
		// against these to decide whether to open a web page.
		personalTailorPID = HomeActivity.personal_tailorPID.split(",");
		LogAlrinorUtil.e("HomeActivity.personal_tailorPID="
				+ HomeActivity.personal_tailorPID);
		for (int i = 0; i < personalTailorPID.length; i++) {
			LogAlrinorUtil.e("personalTailorPID=" + personalTailorPID[i]);
		}
		// loadLayout sets the sliding menu as content view; only after that can findViewById find
		// the list, tab and label views.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		newGoods = (LinearLayout) findViewById(R.id.newGoods);
		salesVolume = (LinearLayout) findViewById(R.id.salesVolume);
		price = (LinearLayout) findViewById(R.id.price);
		praise = (LinearLayout) findViewById(R.id.praise);

		relFilterIcon = (RelativeLayout) findViewById(R.id.relFilterIcon);
		newProductLabel = (TextView) findViewById(R.id.newProductLabel);
		salesVolumeLabel = (TextView) findViewById(R.id.salesVolumeLabel);
		priceLabel = (TextView) findViewById(R.id.priceLabel);
		praiseLabel = (TextView) findViewById(R.id.praiseLabel);
		txtKeyWord = (TextView) findViewById(R.id.txtKeyWord);
		gridSmall = (GridView) findViewById(R.id.gridSmall);
		productNum = (TextView) findViewById(R.id.productNum);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		relLoading = (RelativeLayout) findViewById(R.id.relLoading);

		relNineSingle = (RelativeLayout) findViewById(R.id.relNineSingle);
		// The browse mode choices come from a separately inflated choice_mode layout, so their
		// views are looked up on that inflated view rather than on the activity.
		LayoutInflater popinflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = popinflater
				.inflate(R.layout.choice_mode, null);
		linModeOne = (LinearLayout) popunwindwow.findViewById(R.id.linModeOne);
		linModeTwo = (LinearLayout) popunwindwow.findViewById(R.id.linModeTwo);
		linModeThree = (LinearLayout) popunwindwow
				.findViewById(R.id.linModeThree);
		ImgModeOne = (ImageView) popunwindwow.findViewById(R.id.ImgModeOne);
		textModeOne = (TextView) popunwindwow.findViewById(R.id.textModeOne);
		ImgModeTwo = (ImageView) popunwindwow.findViewById(R.id.ImgModeTwo);
		textModeTwo = (TextView) popunwindwow.findViewById(R.id.textModeTwo);
		ImgModeThree = (ImageView) popunwindwow.findViewById(R.id.ImgModeThree);
		textModeThree = (TextView) popunwindwow.findViewById(R.id.textModeThree);
		imageNineSingle = (ImageView) findViewById(R.id.imageNineSingle);
		// When Constant.CURRENT_GROUP_VANLUE equals "GuidPageForAlrinor", both the mode switch and
		// the filter button are hidden; otherwise both are shown.
		if (!"GuidPageForAlrinor".equals(Constant.CURRENT_GROUP_VANLUE)) {
			relNineSingle.setVisibility(View.VISIBLE);
			relFilterIcon.setVisibility(View.VISIBLE);
		} else {
			relNineSingle.setVisibility(View.GONE);
			relFilterIcon.setVisibility(View.GONE);
		}
		filterBtnOk = (ImageView) findViewById(R.id.filterBtnOk);
		filterBtnDelete = (ImageView) findViewById(R.id.filterBtnDelete);
	}

	/**
	 * 设置sildingmenu
	 */
	protected void setUpSlidingMenu() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filterView = mLayoutInflater.inflate(R.layout.filter, null);
		filterList = (ExpandableListView) filterView
				.findViewById(R.id.listFilter);
		filterHeader = mLayoutInflater.inflate(R.layout.filter_header, null);
		// The header holding the platform radio buttons is added before any adapter is set, which
		// older ListView versions require.
		filterList.addHeaderView(filterHeader);
		filterRadioGroup = (RadioGroup) filterHeader
				.findViewById(R.id.filterRadioGroup);

		allRadio = (RadioButton) filterHeader.findViewById(R.id.allRadio);
		alrinorRadio = (RadioButton) filterHeader.findViewById(R.id.alrinorRadio);
		xianshiRadio = (RadioButton) filterHeader.findViewById(R.id.xianshiRadio);
		
		mSlidingMenu = (SlidingMenu) LayoutInflater.from(this).inflate(
				R.layout.slidingmenumain, null);
		// TOUCHMODE_NONE stops swipes from opening the menu, so the filter panel only opens
		// through relFilterIcon.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		mSlidingMenu.setBehindOffsetRes(R.dimen.actionbar_home_width);
		mSlidingMenu.setBehindScrollScale(0.25f);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadowright);
		mSlidingMenu.setDrawingCacheEnabled(false);
		mSlidingMenu.setMode(SlidingMenu.RIGHT);
		mSlidingMenu.setSecondaryMenu(filterView);
		// onOpened is called each time the filter panel finishes opening and loads or rebuilds its
		// contents.
		mSlidingMenu.setOnSecondaryMenuOpenedListener(this);
		// The list, tabs and labels found later in findViewById live in this content layout.
		mSlidingMenu.setContent(R.layout.search_result_list);
	}

	@Override
	protected void loadLayout() {
		setUpSlidingMenu();
		// The sliding menu itself is the content view, wrapping both the result list and the
		// filter panel.
		setContentView(mSlidingMenu);
	}

	@Override
	protected void processBiz() {
		// Restores the last chosen browse mode stored under "showType"; 2, the two-column grid, is
		// used when nothing is stored.
		browseMode = ShareFileUtils.getInt("showType", 2);
		changeTag(browseMode);
		Intent it = getIntent();
		String storeName = it.getStringExtra("store_name");
		cateid = it.getStringExtra("cateid");
		keyword = it.getStringExtra("keyword");
		pageName = it.getStringExtra("pageName");
		categoryName = it.getStringExtra("categoryName");
		
		String filterquery = it.getStringExtra("filterquery");
		if(filterquery == null) {
			filterquery = "";
		}
		// firstQuery and firstCateId keep the starting filter and category, so a later category
		// change in the panel can be undone by reset.
		firstQuery = filterquery;
		firstCateId = cateid;
		//初始化筛选条件
		initFilterQueryHashMap(filterquery);
		//初始化顶部标题
		catesAbove.clear();
		CateAbove cate = new CateAbove();
		if(keyword == null) {
			keyword = "";
		}
		String keywordShow = keyword;
		// Title entry: the category name wins; otherwise a keyword longer than 8 chars is cut to 8
		// ("abcdefghij" gives "abcdefgh"); otherwise the keyword itself; and "全部" when both are
		// empty.
		if(categoryName != null && categoryName.length() > 0) {
			cate.categoryName = categoryName;
		} else if(keywordShow != null && keywordShow.length() > 8) {
			keywordShow = keywordShow.substring(0, 8);
			cate.categoryName = keywordShow;
		} else if(keywordShow != null && keywordShow.length() > 0) {
			cate.categoryName = keywordShow;
		} else {
			cate.categoryName = "全部";
		}
		cate.id = cateid;
		catesAbove.add(cate);
		
		// On search pages keywordShow may already be cut to 8 chars; it is cut to 12 only when the
		// keyword is longer than 12. A 10-char keyword with no category name thus shows 8 chars,
		// and a 15-char one shows 12.
		if ("search".equals(pageName)) {
			if (keyword != null && keyword.length() > 12) {
				keywordShow = keyword.substring(0, 12);
			}
			txtKeyWord.setText(keywordShow);
		} else {
			// Other pages show the category name first, then the store name, and then keywordShow.
			if(categoryName != null && categoryName.length() > 0) {
				keywordShow = categoryName;
				txtKeyWord.setText(keywordShow);
			} else {
				if (storeName != null && storeName.length() > 0) {
					txtKeyWord.setText(storeName);
				} else {
					txtKeyWord.setText(keywordShow);
				}
			}
		}
		// Brand category pages hide the Alrinor-only platform option.
		if ("categoybrand".equals(pageName)) {
			alrinorRadio.setVisibility(View.GONE);
		}
		// isReloadData false makes the first reply replace the list; the logo stays visible and
		// the grid hidden until the reply arrives.
		isReloadData = false;
		relLogo.setVisibility(View.VISIBLE);
		gridSmall.setVisibility(View.GONE);
		loadNetData();
	}

	/**
	 * Parses "key:value" pairs separated by commas into filterQuery, e.g. "a:1,,b:2," gives {a=1,
	 * b=2}. Empty segments are skipped, a repeated key keeps its last value, and each non-empty
	 * segment must contain a colon.
	 */
	private void initFilterQueryHashMap(String filterquery) {
		filterQuery.clear();
		if(filterquery != null && !filterquery.equals("")) {
			String[] split = filterquery.split(",");
			for(int i = 0 ; i< split.length ; i ++) {
				String str = split[i];
				if(!str.equals("")) {
					String[] split2 = str.split(":");
					filterQuery.put(split2[0], split2[1]);
				}
			}
		}
	}
	

	/**
	 * 点击等功能事件
	 */
	@Override
	protected void setListener() {
		relNineSingle.setOnClickListener(this);
		linModeOne.setOnClickListener(this);
		linModeTwo.setOnClickListener(this);
		linModeThree.setOnClickListener(this);
		// 触摸滑动方法控制
		gridSmall.setOnTouchListener(gestureListener);
		gridSmall.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 友盟统计
				HashMap<String, String> paraMap = new HashMap<String, String>();
				// position indexes resultlist directly, because every grid adapter is built from
				// resultlist.
				paraMap.put("productId",
						yUtils.getEmptyString(resultlist.get(position).product_id));
				paraMap.put("productName", yUtils
						.getEmptyString(resultlist.get(position).product_name));
				MobclickAgent.onEvent(ProductListActivity.this,
						"Click_SearchList_Product", paraMap);

				// 私人定制商品跳转到网页
				for (int i = 0; i < personalTailorPID.length; i++) {
					if (resultlist.get(position).product_id
							.equals(personalTailorPID[i])) {
						LogAlrinorUtil.e("personalTailorPID="
								+ personalTailorPID[i]);
						Intent intent = new Intent();
						intent.putExtra("url",
								HomeActivity.personal_tailorDetailPreURL
										+ resultlist.get(position).product_id);
						startActivity(intent, "WebViewZhuantiActivity", true);
						return;
					}
				}
				// Items with redundancy6 "4" go to PrecontractActivity. Without a stored userId
				// the user is sent to LoginActivity first, with targetPage naming
				// PrecontractActivity.
				if("4".equals(resultlist.get(position).redundancy6)) {
					Intent showTelphoneMsgForward = new Intent();
					showTelphoneMsgForward.putExtra("productCode", resultlist.get(position).product_id);
					if(StringUtile.isNullOrEmpty(ShareFileUtils.getString("userId",""))){
						showTelphoneMsgForward.putExtra("targetPage","PrecontractActivity");
						startActivity(showTelphoneMsgForward, "LoginActivity", true);
					}else {
						startActivity(showTelphoneMsgForward, "PrecontractActivity", true);
					}
				} else {
					// Any other item opens its product detail page.
					Intent it = new Intent();
					it.putExtra("productId", resultlist.get(position).product_id);
					it.putExtra("productName", resultlist.get(position).product_name);
					startActivity(it, "ProductDetailActivity", true);
				}
			}
		});
		// 滑动到底部加载更多产品
		gridSmall.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image downloads pause during a fling and resume for both idle and touch
				// scrolling.
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					yNetDownLoad.imageDownLoad.setPauseWork(true);
				} else {
					yNetDownLoad.imageDownLoad.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page only when the last item is visible, more pages remain and no
				// page request is in flight. canfresh is cleared here and set again when the reply
				// arrives.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& currentPage < totalPages
						&& canfresh) {
					// For example, with currentPage 1 and totalPages 3 this requests page 2;
					// isReloadData true makes the reply append to resultlist rather than replace
					// it.
					currentPage = currentPage + 1;
					canfresh = false;
					yLog.i("search", resultlist.size() + "正在滑动");
					isReloadData = true;
					relLoading.setVisibility(View.VISIBLE);
					loadNetData();
				}
			}
		});

		newGoods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active does nothing. Any other tab resets to
				// page 1; loadNetData then clears isReloadData, so the reply replaces the list.
				if (!"1".equals(sorttype)) {
					MobclickAgent.onEvent(ProductListActivity.this,
							"Click_SearchList_NewGoods");
					initTopTapOn(1);
					priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_no_red, 0);
					sorttype = "1";
					currentPage = 1;
					relLogo.setVisibility(View.VISIBLE);
					gridSmall.setVisibility(View.GONE);
					loadNetData();
				}
			}
		});

		salesVolume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"2".equals(sorttype)) {
					MobclickAgent.onEvent(ProductListActivity.this,
							"Click_SearchList_Sales");
					initTopTapOn(2);
					priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_no_red, 0);
					sorttype = "2";
					currentPage = 1;
					relLogo.setVisibility(View.VISIBLE);
					gridSmall.setVisibility(View.GONE);
					loadNetData();
				}
			}
		});
		price.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Price toggles between ascending "3" and descending "4"; from any other sort it
				// starts at "3". For example "1" gives "3", then "4", then "3". Unlike the other
				// tabs, it reloads on every tap.
				if ("3".equals(sorttype) || "4".equals(sorttype)) {
					if ("3".equals(sorttype)) {
						// 降序
						sorttype = "4";
					} else {
						// 升序
						sorttype = "3";
					}
				} else {
					sorttype = "3";
				}
				// initTopTapOn reads sorttype to pick the up or down arrow, so sorttype must
				// already hold its new value.
				initTopTapOn(3);
				currentPage = 1;
				relLogo.setVisibility(View.VISIBLE);
				gridSmall.setVisibility(View.GONE);
				loadNetData();
				MobclickAgent.onEvent(ProductListActivity.this,
						"Click_SearchList_Price");
			}
		});
		praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"5".equals(sorttype)) {
					MobclickAgent.onEvent(ProductListActivity.this,
							"Click_SearchList_Praise");
					initTopTapOn(4);
					priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_no_red, 0);
					sorttype = "5";
					currentPage = 1;
					relLogo.setVisibility(View.VISIBLE);
					gridSmall.setVisibility(View.GONE);
					loadNetData();
				}
			}
		});
		relFilterIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This is the only way to open the filter panel, because touch opening is
				// disabled.
				mSlidingMenu.showSecondaryMenu();
			}
		});
		filterRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// All three checkmarks are cleared first, so only the newly checked option
						// shows one.
						allRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								0, 0);
						alrinorRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								0, 0);
						xianshiRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								0, 0);
						switch (checkedId) {
						case R.id.allRadio:
							filterQueryDataType = "";
							allRadio.setCompoundDrawablesWithIntrinsicBounds(0,
									0, R.drawable.xuanzhong, 0);
							break;
						case R.id.alrinorRadio:
							filterQueryDataType = "0";
							alrinorRadio.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.xuanzhong, 0);
							break;
						case R.id.xianshiRadio:
							filterQueryDataType = "2";
							xianshiRadio.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.xuanzhong, 0);
							break;

						default:
							break;
						}
						// The platform choice is written under the "datatype" key. "" means all,
						// "0" means Alrinor's own goods and "2" means flash sale. It takes effect on
						// the next loadNetData.
						filterQuery.put("datatype", filterQueryDataType);
					}
				});
		
		filterBtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the panel and reloads page 1 using the current cateid and filterQuery,
				// which the panel may have changed.
				mSlidingMenu.toggle();
				currentPage = 1;
				isReloadData = false;
				loadNetData();
			}
		});
		

		filterBtnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the starting category and filter, then refreshes only the panel
				// contents; the product list reloads only when OK is pressed.
				if(catesAbove != null) {
					catesAbove.clear();
				}
				// If this check fires the listener, the "datatype" entry it writes is cleared
				// again when initFilterQueryHashMap rebuilds the map from firstQuery.
				filterRadioGroup.check(R.id.allRadio);
				cateid = firstCateId;
				initFilterQueryHashMap(firstQuery);
				loadFilterNetData(cateid, filterQuery);
			}
		});
	}

	/**
	 * 初始化filter界面
	 * 
	 * @param filterBean
	 */
	private void initFilter(FilterBean filterBean) {
		// Fills the filter panel from a filter reply. An empty totalCount is shown as "0"
		// products.
		yLog.d("d", "init filter   filter size:" + filterBean.cateAttrs.size());
		String totalProductCount = "0";
		if (filterBean.totalCount.length() > 0) {
			totalProductCount = filterBean.totalCount;
		}
		productNum.setText("共" + totalProductCount + "件商品");
		// The adapter receives the live filterQuery map; its clicks hand back a filter map that
		// drives the next panel request.
		filterListAdapter = new FilterListAdapter(ProductListActivity.this,
				filterBean, categoryName, filterQuery);
		filterList.setAdapter(filterListAdapter);
		filterListAdapter
				.setOnAttrsItemClickListener(new OnAttrsItemClickListener() {

					@Override
					public void onAttrsItemClick(String attrCateId,
							HashMap<String, String> filterquery) {
						// An attribute click keeps the current category and only refreshes the
						// panel with the new filter.
						loadFilterNetData(cateid, filterquery);
					}

					@Override
					public void onCateItemClick(String categoryId,
							HashMap<String, String> filterquery) {
						// A category click also replaces the cateid field, so the next loadNetData
						// searches that category.
						cateid = categoryId;
						loadFilterNetData(cateid, filterquery);
					}
				});
	}

	/**
	 * Inverse of initFilterQueryHashMap: {a=1, b=2} gives "a:1,b:2," with a trailing comma and
	 * HashMap iteration order. An empty map gives "".
	 */
	private String makeQuery(HashMap<String, String> filterquery) {
		StringBuilder sb = new StringBuilder();
		Iterator<String> iterator = filterquery.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			sb.append(key);
			sb.append(":");
			sb.append(filterquery.get(key));
			sb.append(",");
		}
		return sb.toString();
	}

	/**
	 * 加载筛选数据
	 */
	private void loadFilterNetData(String cateid,
			HashMap<String, String> filterquery) {
		// Requests the panel data for the given category and filter; the cateid parameter shadows
		// the field. The last argument is "0" here, whereas product list requests pass "1".
		String filterData = makeQuery(filterquery);
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.search_result, keyword,
				yUtils.getEmptyString(cateid),
				yUtils.getEmptyString(filterData), "0");
		requestBean.pageName = "ProductListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new DataCallback() {

					@Override
					public void processData(Object... params) {
						// Every reply overwrites filterBean, which onOpened reuses instead of
						// fetching again.
						filterBean = (FilterBean) params[0];
						if (filterBean != null) {
							initFilter(filterBean);
						}
					}
				});
	}

	/**
	 * 选中的顶部tab加背景，其他tab清除背景
	 * 
	 * @param whicn
	 */
	private void initTopTapOn(int whicn) {
		// Clears every tab background and resets the price arrow to neutral, then highlights one
		// tab. The arrow is hidden for tabs 1, 2 and 4, points up for sort "3" and down otherwise;
		// any other value keeps the neutral arrow.
		newGoods.setBackgroundResource(0);
		salesVolume.setBackgroundResource(0);
		price.setBackgroundResource(0);
		praise.setBackgroundResource(0);
		priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_no_red, 0);
		switch (whicn) {
		case 1:
			newGoods.setBackgroundResource(R.drawable.productlist_tab_down);
			priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case 2:
			salesVolume.setBackgroundResource(R.drawable.productlist_tab_down);
			priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case 3:
			if ("3".equals(sorttype)) {
				priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_red_up, 0);
			} else {
				priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_red_dowm, 0);
			}
			price.setBackgroundResource(R.drawable.productlist_tab_down);
			break;
		case 4:
			praise.setBackgroundResource(R.drawable.productlist_tab_down);
			priceLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * 加载查询结果
	 */
	public void loadNetData() {
		// Page size is 10 items, or 20 on Wi-Fi.
		String loadNum = "10";
		if (yUtils.isWifiNet(this)) {
			loadNum = "20";
		}
		String filterData = makeQuery(filterQuery);
		
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.search_result, yUtils.getEmptyString(keyword),
				yUtils.getEmptyString(cateid),
				yUtils.getEmptyString(currentPage + ""), loadNum,
				yUtils.getEmptyString(sorttype),
				yUtils.getEmptyString(filterData),
				"1");
		yLog.d("productlistactivity", "cateid is: " + cateid);
		requestBean.pageName = "ProductListActivity";
		// The sort type is stored on the request so the callback can tell whether the reply still
		// matches the current tab.
		requestBean.mSorttype = sorttype;
		// Page 1 shows the progress dialog and forces the reply to replace the list; later pages
		// mark the request with dialogProcessType 2 instead.
		if (currentPage == 1) {
			isReloadData = false;
			super.showProgressDialog();
		} else {
			requestBean.dialogProcessType = 2;
		}
		requestExecuteUtils.getDataFromServer(requestBean,
				new DataCallback() {

					@Override
					public void processData(Object... params) {
						boolean isShowData = true;
						// 如果请求排序方式和最后一次点击排序方式不同则不显示数据
						if(params.length == 3) {
							if (!sorttype.equals(((RequestBean) params[2]).mSorttype)) {
								isShowData = false;
							} else {
								isShowData = true;
							}
						}
						searchResultBean = (SearchResultBean) params[0];
						if (searchResultBean != null && isShowData) {
							productNum.setText("共" + searchResultBean.total_count
									+ "件商品");
							// total_count and total_pages must be decimal strings; otherwise
							// parseInt throws NumberFormatException.
							int total = Integer
									.parseInt(searchResultBean.total_count);
							if (total == 0) {
								Toast.makeText(ProductListActivity.this,
										"抱歉, 没有找到相关商品", Toast.LENGTH_SHORT)
										.show();
							}
							totalPages = Integer
									.parseInt(searchResultBean.total_pages);
							// A paging reply appends to resultlist and notifies the adapters. A
							// first-page reply replaces the list and rebuilds the adapter for the
							// current browse mode.
							if (isReloadData) {
								isReloadData = false;
								canfresh = true;
								resultlist.addAll(searchResultBean.resultlist);
								
								yLog.i("search", resultlist.size() + "@@@@@");
								refresh();
							} else {
								resultlist = searchResultBean.resultlist;
								// A missing result list becomes an empty one, so later appends and
								// item clicks have a list to work on.
								if (resultlist == null) {
									resultlist = new ArrayList<SearchResultItemBean>();
								}
								setBrowseMode(resultlist);
							}
							relLogo.setVisibility(View.GONE);
							gridSmall.setVisibility(View.VISIBLE);
						}

						// 发送Criteo浏览列表事件
						sendHomeCriteo();

						relLogo.setVisibility(View.GONE);
						gridSmall.setVisibility(View.VISIBLE);
						// Paging is unlocked after every reply, including dropped or empty ones,
						// so the scroll listener can request again.
						canfresh = true;

					}
				});
	}

	/**
	 * 刷新列表数据
	 */
	@Override
	public void refresh(Object... param) {
		// Hides the loading bubble and notifies each adapter created so far, including adapters
		// from earlier browse modes.
		relLoading.setVisibility(View.GONE);
		if (nineGridBrowseModeOneAdapter != null) {
			nineGridBrowseModeOneAdapter.notifyDataSetChanged();
		}
		if (searchResultAdapter != null) {
			searchResultAdapter.notifyDataSetChanged();
		}
		if (nineGridBrowseModeThreeAdapter != null) {
			nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
		}
		if (gridSmall != null) {
			gridSmall.requestFocus();
		}
	}

	private void setLoadingGone() {
		// The loading bubble is hidden here only on the last page, e.g. page 3 of 3; otherwise
		// refresh hides it after the next append.
		if (currentPage == totalPages) {
			relLoading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records when the page became visible and whether it counts as the search result page or
		// the category list page, based on pageName.
		Constant.pageStartTime = System.currentTimeMillis();
		if ("search".equals(pageName)) {
			Constant.currPage = R.string.searchresultpage;
		} else {
			Constant.currPage = R.string.categoylistpage;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Logs the page event and records this page as the previous page, chosen by the same
		// pageName rule as onResume.
		ActionLogUtils.pageEvent();
		if ("search".equals(pageName)) {
			Constant.prePage = R.string.searchresultpage;
		} else {
			Constant.prePage = R.string.categoylistpage;
		}
	}

	/**
	 * 进行点某个按钮时，该执行的动作
	 */
	@Override
	public void onClick(View v) {
		// Each mode choice sets browseMode, stores it as "showType" for the next launch, updates
		// the icons and rebuilds the grid adapter over the current resultlist.
		int vieId = v.getId();
		switch (vieId) {
		case R.id.linModeOne:
			browseMode = 1;
			ShareFileUtils.setInt("showType", 1);
			changeTag(browseMode);
			setBrowseMode(resultlist);
			break;
		case R.id.linModeTwo:
			browseMode = 2;
			ShareFileUtils.setInt("showType", 2);
			changeTag(browseMode);
			setBrowseMode(resultlist);
			break;
		case R.id.linModeThree:
			browseMode = 3;
			ShareFileUtils.setInt("showType", 3);
			changeTag(browseMode);
			setBrowseMode(resultlist);
			break;
		case R.id.relNineSingle: {
			// The single switch button flips between modes 2 and 1; from mode 3 it goes to 2.
			if (browseMode == 2) {
				browseMode = 1;
				ShareFileUtils.setInt("showType", 1);
				changeTag(browseMode);
				setBrowseMode(resultlist);
			}else {
				browseMode = 2;
				ShareFileUtils.setInt("showType", 2);
				changeTag(browseMode);
				setBrowseMode(resultlist);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Mode 1 shows one column with no spacing, mode 2 two columns with spacing 10, and mode 3 one
	 * column. Each call creates a new adapter, and any other mode value leaves the grid unchanged.
	 */
	private void setBrowseMode(ArrayList<SearchResultItemBean> resultlist) {
		if (browseMode == 1) {
			gridSmall.setNumColumns(1);
			gridSmall.setVerticalSpacing(0);
			nineGridBrowseModeOneAdapter = new NineGridBrowseModeOneAdapter(
					resultlist, ProductListActivity.this, 1);
			gridSmall.setAdapter(nineGridBrowseModeOneAdapter);
		} else if (browseMode == 2) {
			gridSmall.setNumColumns(2);
			searchResultAdapter = new SearchResultAdapter(resultlist,
					ProductListActivity.this);
			gridSmall.setAdapter(searchResultAdapter);
			gridSmall.setVerticalSpacing(10);
		} else if (browseMode == 3) {
			gridSmall.setNumColumns(1);
			nineGridBrowseModeThreeAdapter = new NineGridBrowseModeThreeAdapter(
					resultlist, ProductListActivity.this, 1);
			gridSmall.setAdapter(nineGridBrowseModeThreeAdapter);
		}
		setLoadingGone();
	}

	/**
	 * 切换浏览模式按钮的样式
	 */
	private void changeTag(int mode) {
		// Highlights the chosen mode's icon and text in white, greys out the other two, and sets
		// the switch button icon; unknown modes change nothing.
		switch (mode) {
		case 1:
			ImgModeOne.setImageResource(R.drawable.mode_one_up);
			ImgModeTwo.setImageResource(R.drawable.mode_two_down);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#ffffff"));
			textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.nine_grid_browse);
			break;
		case 2:
			ImgModeOne.setImageResource(R.drawable.mode_one_down);
			ImgModeTwo.setImageResource(R.drawable.mode_two_up);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
			textModeTwo.setTextColor(Color.parseColor("#ffffff"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.browse_mode_one);
			break;
		case 3:
			ImgModeOne.setImageResource(R.drawable.mode_one_down);
			ImgModeTwo.setImageResource(R.drawable.mode_two_down);
			ImgModeThree.setImageResource(R.drawable.mode_three_up);
			textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
			textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
			textModeThree.setTextColor(Color.parseColor("#ffffff"));
			imageNineSingle.setImageResource(R.drawable.nine_grid_small_title);
			break;
		default:
			break;
		}
	}

	/**
	 * 菜单打开后的操作
	 */
	@Override
	public void onOpened() {
		// Reuses the last filter reply when there is one; otherwise fetches it for the current
		// category and filter.
		if(filterBean != null) {
			initFilter(filterBean);
		} else {
			loadFilterNetData(cateid, filterQuery);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key pressed while the menu is showing only closes it and is reported as not handled.
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.toggle();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 发送Criteo浏览列表事件，最多带前3个商品
	 */
	private void sendHomeCriteo() {
		SendCriteoBean sendCriteoBean = new SendCriteoBean();
		SendCriteoBean.MyEvent myEvent = sendCriteoBean.new MyEvent();
		myEvent.event = "viewListing";
		// Takes at most the first three product ids: two results give two ids, and a null list
		// gives none, yet the event is still sent.
		for(int i = 0 ; resultlist != null && i< resultlist.size() && i < 3; i ++) {
			myEvent.product.add(resultlist.get(i).product_id);
		}
		sendCriteoBean.events.add(myEvent);
		
		// The bean is serialized to JSON and passed to SendCriteoUtil as a single message.
		String messageList = JsonUtil.parseBeanToJson(sendCriteoBean);
		LogAlrinorUtil.e("messageList==" + messageList);
		SendCriteoUtil.sendCreteo(messageList);
	}

}
