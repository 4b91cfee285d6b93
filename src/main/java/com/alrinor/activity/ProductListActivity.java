/*
 * Shows a paged grid of products found by keyword or category, with four sort tabs and a button
 * that opens a filter screen. processBiz reads the search parameters from the launching intent,
 * fills the static catesAbove list and loads page 1. The scroll listener, the sort tabs and
 * onResume call loadNetData again after setting currentPage, sorttype, isReloadData and canfresh.
 * The server callback uses isReloadData to decide between replacing resultlist with a new adapter
 * and appending to it. New filter criteria come back through the static fields of
 * ProductListFilterBridge, which onResume reads.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.SearchResultAdapter;
import com.alrinor.bean.CateAbove;
import com.alrinor.bean.SearchResultBean;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.databridge.ProductListFilterBridge;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * description: 搜索结果列表页
 *
 */
public class ProductListActivity extends BaseActivity {

	private RelativeLayout newGoods;// 新品
	private RelativeLayout salesVolume;// 销售量
	private RelativeLayout price;// 价格
	private RelativeLayout praise;// 好评
	private RelativeLayout relFilterIcon;

	private TextView newProductLabel;
	private TextView salesVolumeLabel;
	private TextView priceLabel;
	private TextView praiseLabel;
	private ImageView newProductImg;
	private ImageView salesVolumeImg;
	private ImageView priceImg;
	private ImageView praiseImg;

	// 分类层级
	public static ArrayList<CateAbove> catesAbove = new ArrayList<CateAbove>();

	/*** 页面类型 */
	private String pageName = "";

	/** 分类Id */
	private String cateid;

	private String keyword;

	/** 过滤条件 */
	private String filterquery;

	private TextView txtKeyWord;// 关键词

	/** 排序类型 */
	private String sorttype = "1";

	/**
	 * Page number starting at 1. It is reset to 1 when the sort or filter changes, increased by
	 * scroll loading, and decreased again when a load-more returns nothing.
	 */
	private int currentPage = 1;

	private GridView gridSmall;

	/**
	 * Parsed from the server's total_pages and 0 until the first response, so onScroll cannot load
	 * more before then.
	 */
	private int totalPages;

	/** 商品结果集 */
	private ArrayList<SearchResultItemBean> resultlist;

	private SearchResultAdapter searchResultAdapter;

	private TextView productNum;

	private String categoryName;

	/**
	 * Blocks duplicate load-more requests: it is cleared before a scroll load and set back to true
	 * when that response arrives, whether or not it has data.
	 */
	private boolean canfresh = true;// 是否允许滚动加载更多

	private RelativeLayout relLoading; // 加载更多

	private LinearLayout linBackGround; // 手绘图

	private RelativeLayout relLogo;

	/**
	 * When true the next response is appended to resultlist; when false it replaces the list.
	 */
	private boolean isReloadData = false; // 是否重新\刷新加载数据

	private SearchResultBean searchResultBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	/**
	 * 获取界面上的控件
	 *
	 */
	@Override
	protected void findViewById() {

		newGoods = (RelativeLayout) findViewById(R.id.newGoods);
		salesVolume = (RelativeLayout) findViewById(R.id.salesVolume);
		price = (RelativeLayout) findViewById(R.id.price);
		praise = (RelativeLayout) findViewById(R.id.praise);
		relFilterIcon = (RelativeLayout) findViewById(R.id.relFilterIcon);

		newProductLabel = (TextView) findViewById(R.id.newProductLabel);
		salesVolumeLabel = (TextView) findViewById(R.id.salesVolumeLabel);
		priceLabel = (TextView) findViewById(R.id.priceLabel);
		praiseLabel = (TextView) findViewById(R.id.praiseLabel);

		newProductImg = (ImageView) findViewById(R.id.newProductImg);
		salesVolumeImg = (ImageView) findViewById(R.id.salesVolumeImg);
		priceImg = (ImageView) findViewById(R.id.priceImg);
		praiseImg = (ImageView) findViewById(R.id.praiseImg);

		txtKeyWord = (TextView) findViewById(R.id.txtKeyWord);
		gridSmall = (GridView) findViewById(R.id.gridSmall);
		productNum = (TextView) findViewById(R.id.productNum);
		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);

		relLoading = (RelativeLayout) findViewById(R.id.relLoading);

	}

	/**
	 * 加载界面
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.search_result_list);
	}

	/**
	 * 业务逻辑处理
	 */
	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		cateid = intent.getStringExtra("cateid");
		keyword = intent.getStringExtra("keyword");
		pageName = intent.getStringExtra("pageName");
		categoryName = intent.getStringExtra("categoryName");
		filterquery = intent.getStringExtra("filterquery");

		// The list is static and may still hold an entry from an earlier instance.
		catesAbove.clear();
		CateAbove cate = new CateAbove();
		// The entry's name falls back from categoryName to keyword, then to "全部" when both are
		// null or empty.
		if (categoryName != null && categoryName.length() > 0) {
			cate.categoryName = categoryName;
		} else if (keyword != null && keyword.length() > 0) {

			cate.categoryName = keyword;
		} else {
			cate.categoryName = "全部";
		}
		cate.id = cateid;
		catesAbove.add(cate);
		yLog.d("d", "product   list----filterquery:" + filterquery);
		yLog.i("devlog", "pageName:" + pageName);
		// The title shows the keyword on the search page and the category name otherwise.
		if ("search".equals(pageName)) {
			txtKeyWord.setText(keyword);
		} else {
			txtKeyWord.setText(categoryName);
		}

		isReloadData = false;
		loadNetData();

	}

	/**
	 * 界面监听
	 */
	@Override
	protected void setListener() {
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The clicked position is used directly as an index into resultlist.
				intent.putExtra("productId",
						resultlist.get(position).product_id);
				intent.putExtra("productName",
						resultlist.get(position).product_name);
				startActivity(intent, "ProductDetailActivity", true);

			}
		});
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动更新数据
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& currentPage < totalPages && canfresh) {
					// The page is advanced before the request; the callback's null branch steps it
					// back.
					currentPage++;

					canfresh = false;
					yLog.i("search", resultlist.size() + "正在滑动");
					isReloadData = true;
					relLoading.setVisibility(View.VISIBLE);
					loadNetData();

				}
			}
		});

		newGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active does nothing. Otherwise the tab is
				// highlighted, the list restarts at page 1 and is replaced.
				if (!"1".equals(sorttype)) {
					initTopTapOn(1);
					sorttype = "1";
					currentPage = 1;
					isReloadData = false;
					canfresh = true;
					loadNetData();

				}

			}
		});

		linBackGround.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch hides the overlay. Returning false leaves the event unconsumed.
				linBackGround.setVisibility(View.GONE);
				return false;
			}
		});

		salesVolume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"2".equals(sorttype)) {
					initTopTapOn(2);
					sorttype = "2";
					currentPage = 1;
					isReloadData = false;
					canfresh = true;
					loadNetData();

				}

			}
		});

		price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first tap from another tab picks "3"; later taps alternate 3→4→3.
				if ("3".equals(sorttype) || "4".equals(sorttype)) {
					if ("3".equals(sorttype)) {
						sorttype = "4";
					} else {
						sorttype = "3";
					}

				} else {
					sorttype = "3";
				}
				// This call must come after sorttype is updated, because case 3 reads sorttype to
				// choose the arrow direction.
				initTopTapOn(3);
				currentPage = 1;
				isReloadData = false;
				canfresh = true;
				loadNetData();

			}
		});

		praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"5".equals(sorttype)) {
					// Tab index 4 corresponds to sort code "5".
					initTopTapOn(4);
					sorttype = "5";
					currentPage = 1;
					isReloadData = false;
					canfresh = true;
					loadNetData();

				}

			}
		});

		relFilterIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				linBackGround.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.putExtra("cateid", cateid);
				intent.putExtra("keyword", keyword);
				intent.putExtra("filterquery", filterquery);
				intent.putExtra("categoryName", categoryName);
				// The filter screen receives the current search parameters. Its choices come back
				// through ProductListFilterBridge in onResume.
				startActivity(intent, "FilterActivity", true);
			}
		});

	}

	/**
	 * Resets all four tabs to no background, a white label and a gray arrow, then highlights tab
	 * index 1–4 (new, sales, price, praise). Any other index leaves every tab unhighlighted.
	 */
	private void initTopTapOn(int index) {
		newGoods.setBackgroundResource(0);
		salesVolume.setBackgroundResource(0);
		price.setBackgroundResource(0);
		praise.setBackgroundResource(0);

		newProductLabel.setTextColor(Color.WHITE);
		salesVolumeLabel.setTextColor(Color.WHITE);
		priceLabel.setTextColor(Color.WHITE);
		praiseLabel.setTextColor(Color.WHITE);

		newProductImg.setImageResource(R.drawable.arrow_gray_dowm);
		salesVolumeImg.setImageResource(R.drawable.arrow_gray_dowm);
		priceImg.setImageResource(R.drawable.arrow_gray_up);
		praiseImg.setImageResource(R.drawable.arrow_gray_dowm);
		switch (index) {
		case 1:
			newProductLabel.setTextColor(0xFF333333);
			newProductImg.setImageResource(R.drawable.arrow_red_dowm);
			newGoods.setBackgroundResource(R.drawable.tap_on);
			break;

		case 2:
			salesVolumeLabel.setTextColor(0xFF333333);
			salesVolumeImg.setImageResource(R.drawable.arrow_red_dowm);
			salesVolume.setBackgroundResource(R.drawable.tap_on);
			break;

		case 3:
			priceLabel.setTextColor(0xFF333333);

			// The price arrow points up for sort "3" and down for "4".
			if ("3".equals(sorttype)) {
				priceImg.setImageResource(R.drawable.arrow_red_up);
			} else {
				priceImg.setImageResource(R.drawable.arrow_red_dowm);
			}

			price.setBackgroundResource(R.drawable.tap_on);
			break;

		case 4:
			praiseLabel.setTextColor(0xFF333333);
			praiseImg.setImageResource(R.drawable.arrow_red_dowm);
			praise.setBackgroundResource(R.drawable.tap_on);
			break;

		default:
			break;
		}

	}

	/**
	 * 加载网络数据
	 */
	public void loadNetData() {
		// The page size is 10 items, or 20 when on Wi-Fi.
		String loadNum = "10";

		if (yUtils.isWifiNet(ProductListActivity.this)) {
			loadNum = "20";
		}
		requestBean = RequestMethodUtils.getRequestBean(
				ProductListActivity.this, R.string.search_result,
				yUtils.getEmptyString(keyword), yUtils.getEmptyString(cateid),
				yUtils.getEmptyString(currentPage + ""), loadNum,
				yUtils.getEmptyString(sorttype),
				yUtils.getEmptyString(filterquery), "1");

		requestBean.pageName="ProductListActivity";

		// Page 1 shows the blocking progress dialog. Later pages set dialogProcessType to 2 and
		// rely on the relLoading footer instead.
		if (currentPage == 1) {
			super.showProgressDialog();
		} else {
			requestBean.dialogProcessType = 2;
		}
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... param) {

						searchResultBean = (SearchResultBean) param[0];

						if (searchResultBean != null) {

							productNum.setText("共"
									+ searchResultBean.total_count + "件商品");
							// Integer.parseInt throws NumberFormatException if total_pages is not
							// a number.
							totalPages = Integer
									.parseInt(searchResultBean.total_pages);

							// Load-more path: clear the flags, append the new items, then refresh
							// notifies the adapter and hides the footer.
							if (isReloadData) {
								isReloadData = false;
								canfresh = true;
								resultlist.addAll(searchResultBean.resultlist);
								yLog.i("search", resultlist.size() + "@@@@@");
								ProductListActivity.this.refresh();
							} else {
								// 结果集
								resultlist = searchResultBean.resultlist;
								setNineGridAdapter();
							}

							relLogo.setVisibility(View.GONE);

							// The guide overlay is shown once, on the first successful load; the
							// stored flag is then set to false.
							if (ShareFileUtils.getBoolean(
									"ProductListActivity", true)) {
								ShareFileUtils.setBoolean("ProductListActivity",
										false);
								linBackGround.setVisibility(View.VISIBLE);
							}

						} else if (isReloadData) {
							isReloadData = false;
							canfresh = true;
							currentPage--;
							relLoading.setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * Builds a new adapter on every full reload. The footer is hidden only when the last page has
	 * been reached.
	 */
	private void setNineGridAdapter() {
		searchResultAdapter = new SearchResultAdapter(resultlist,
				ProductListActivity.this);
		gridSmall.setAdapter(searchResultAdapter);
		gridSmall.setHorizontalSpacing(10);
		gridSmall.setVerticalSpacing(22);
		setLoadingGone();
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void refresh(Object... param) {

		if (searchResultAdapter != null) {
			searchResultAdapter.notifyDataSetChanged();
		}
		relLoading.setVisibility(View.GONE);

	}

	private void setLoadingGone() {

		// For example, with totalPages 1 the footer is hidden after the first load; otherwise its
		// visibility is not changed here.
		if (currentPage == totalPages) {
			relLoading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A result code of 100 means the filter screen left new criteria. They are copied here,
		// page 1 is reloaded, and the bridge is cleared so the criteria apply only once.
		if (100 == ProductListFilterBridge.resultCode) {

			cateid = ProductListFilterBridge.cateid;
			keyword = ProductListFilterBridge.keyword;
			filterquery = ProductListFilterBridge.filterquery;
			yLog.d("d", "product   list----filterquery:"+filterquery);

			currentPage = 1;
			isReloadData = false;
			loadNetData();
			ProductListFilterBridge.clearCacheData();
		}
		
		
		// Records when the page started and which page is current. onPause logs the page event and
		// stores it as the previous page.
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
		ActionLogUtils.pageEvent();
		if ("search".equals(pageName)) {
			Constant.prePage = R.string.searchresultpage;
		} else {
			Constant.prePage = R.string.categoylistpage;
		}
	}
	
	
}
