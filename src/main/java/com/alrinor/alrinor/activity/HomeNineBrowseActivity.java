/*
 * Shows a paged list of products for one label in one of three layouts, all on a single GridView,
 * with a popup for switching layout. processBiz restores the saved layout, reads the label and
 * title from the intent and requests page 1. The response callback either replaces the held bean
 * and builds the adapter for the current mode through setBrowseMode, or appends the new page to
 * its list through setCombineData. Scrolling to the last item asks for the next page while
 * isRefresh is true; updateFlag sets isRefresh from each response's page counters. Picking a
 * layout in the popup stores it under "showType", restyles the choices in changeTag and rebuilds
 * the adapter over the list already loaded.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.HomeNineGridBrowseAdapter;
import com.alrinor.adapter.NineGridBrowseModeOneAdapter;
import com.alrinor.adapter.NineGridBrowseModeThreeAdapter;
import com.alrinor.bean.HomeNinelGridBrowseBean;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

public class HomeNineBrowseActivity extends BaseActivity implements View.OnClickListener {

	private GridView gridSmall;
	private RelativeLayout relLogo;
	private RelativeLayout relLoading;
	private HomeNineGridBrowseAdapter nineAdapter;
	private TextView textClass;
	private RelativeLayout relNineSingle;
	private ImageView imageNineSingle;
	private NineGridBrowseModeOneAdapter nineGridBrowseModeOneAdapter;
	private NineGridBrowseModeThreeAdapter nineGridBrowseModeThreeAdapter;

	/**
	 * 排序区分1，表示单独一列，2表示九宫格,3表示小尺寸，默认为九宫格
	 */
	private int browseMode = 2;
	/**
	 * Popup holding the three layout choices; it is built once in findViewById, toggled by the
	 * header button and dismissed on scroll or pause.
	 */
	private PopupWindow mPopupWindow;
	private LinearLayout linModeOne;
	private LinearLayout linModeTwo;
	private LinearLayout linModeThree;
	private ImageView ImgModeOne;
	private TextView textModeOne;
	private ImageView ImgModeTwo;
	private TextView textModeTwo;
	private ImageView ImgModeThree;
	private TextView textModeThree;
	/** 是否刷新，默认第一次不刷新 **/
	private boolean isRefresh = false;
	/** 默认当前页面为1**/
	private String currentPage = "1";
	/** 默认label为4,为新产品标签**/
	private String mLabel = "4";
	/**
	 * Holds every product loaded so far: it is replaced whole when page 1 arrives and grows in
	 * place with later pages, and item clicks index its rankList by grid position.
	 */
	private HomeNinelGridBrowseBean homeNinelGridBrowseBean = new HomeNinelGridBrowseBean();
	private String LOG = "HomeNineBrowseActivity";
	private String mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.home_nine_grid_browse);
	}

	@Override
	protected void findViewById() {
		gridSmall = (GridView) findViewById(R.id.gridSmall);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		relLoading = (RelativeLayout) findViewById(R.id.relLoading);
		textClass = (TextView) findViewById(R.id.textClass);
		relNineSingle = (RelativeLayout) findViewById(R.id.relNineSingle);
		imageNineSingle = (ImageView) findViewById(R.id.imageNineSingle);
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.choice_mode, null);
		// Popup width is 106 dp converted to pixels, e.g. 212 px at density 2.0; the height wraps
		// its content.
		mPopupWindow = new PopupWindow(popunwindwow,(int) (106 * displayMetrics.density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linModeOne = (LinearLayout) popunwindwow.findViewById(R.id.linModeOne);
		linModeTwo = (LinearLayout) popunwindwow.findViewById(R.id.linModeTwo);
		linModeThree = (LinearLayout) popunwindwow.findViewById(R.id.linModeThree);
		ImgModeOne = (ImageView) popunwindwow.findViewById(R.id.ImgModeOne);
		textModeOne = (TextView) popunwindwow.findViewById(R.id.textModeOne);
		ImgModeTwo = (ImageView) popunwindwow.findViewById(R.id.ImgModeTwo);
		textModeTwo = (TextView) popunwindwow.findViewById(R.id.textModeTwo);
		ImgModeThree = (ImageView) popunwindwow.findViewById(R.id.ImgModeThree);
		textModeThree = (TextView) popunwindwow.findViewById(R.id.textModeThree);
	}

	@Override
	protected void setListener() {
		relNineSingle.setOnClickListener(this);
		linModeOne.setOnClickListener(this);
		linModeTwo.setOnClickListener(this);
		linModeThree.setOnClickListener(this);
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle (0), whether a touch scroll or a fling, closes the
				// popup.
				if (scrollState != 0){
					if (mPopupWindow != null && mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// True whenever the last item is on screen, so this check runs on every scroll
				// callback while the bottom stays visible.
				if(firstVisibleItem + visibleItemCount == totalItemCount) {
					if (isRefresh) {
						relLoading.setVisibility(View.VISIBLE);
						// Cleared before the request so that repeated onScroll calls at the bottom
						// don't ask for the same page again; updateFlag sets it again when the
						// response arrives.
						isRefresh = false;
						// The page number is kept as a string, so "1" is parsed, incremented and
						// stored back as "2".
						currentPage = String.valueOf(Integer.parseInt(currentPage) + 1);
						getHomeNineBrowseActivity(currentPage,mLabel);
					}
				}
			}
		});
		
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position is used directly as an index into rankList, so the grid's items must
				// stay in the same order as that list.
				intent.putExtra("productId", homeNinelGridBrowseBean.rankList.get(position).product_id);
				yLog.i(LOG,"产品id="+homeNinelGridBrowseBean.rankList.get(position).product_id);
				MobclickAgent.onEvent(HomeNineBrowseActivity.this, "Click_DynamicPage_Product", "productid:"+homeNinelGridBrowseBean.rankList.get(position).product_id);
				// Opens the product page by activity name through the BaseActivity helper; the
				// same product id also goes to analytics and to the action log.
				startActivity(intent, "ProductDetailActivity", true);
				ActionLogUtils.pageEvent(getString(R.string.newproductPromotion), 
						getString(R.string.productdetailpage), homeNinelGridBrowseBean.rankList.get(position).product_id);
			}
		});
	}

	@Override
	protected void processBiz() {
		// The layout chosen last time is read back from the "showType" setting that onClick
		// writes; 2 is used when nothing is stored.
		browseMode = ShareFileUtils.getInt("showType", 2);
		mTitle = getIntent().getStringExtra("title");
		mLabel = getIntent().getStringExtra("label");
		// A missing or empty label falls back to "4"; page 1 is requested in both cases.
		if (mLabel != null && !"".equals(mLabel)){
			getHomeNineBrowseActivity("1",mLabel);
		} else {
			mLabel = "4";
			getHomeNineBrowseActivity("1",mLabel);
		}
		if (mTitle != null && !"".equals(mTitle)){
			textClass.setText(mTitle);
		}
	}

	@Override
	public void refresh(Object... param) {
		// Notifies every adapter created so far, including adapters from layouts that are no
		// longer on screen.
		if (nineAdapter != null){
			nineAdapter.notifyDataSetChanged();
		}
		if (nineGridBrowseModeOneAdapter != null){
			nineGridBrowseModeOneAdapter.notifyDataSetChanged();
		}
		if (nineGridBrowseModeThreeAdapter != null){
			nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * 获取产品将数据
	 * @param currentPage 当前页面
	 * @param lable 标签
	 */
	private void getHomeNineBrowseActivity(String currentPage,String lable) {
		// Page size depends on the network: 10 items normally, 20 on Wi‑Fi.
		String loadNum = "10";
		if (yUtils.isWifiNet(HomeNineBrowseActivity.this)) {
			loadNum = "20";
		}
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.salesvolume_rankingproductlist, "2", lable, "1",loadNum, currentPage);
		// Only the first page shows the blocking progress dialog; later pages set
		// dialogProcessType to 2 and use the relLoading footer that onScroll shows.
		if (currentPage.equals("1")){
			super.showProgressDialog();
		}else {
			requestBean.dialogProcessType = 2;
		}
		requestBean.pageName="HomeNineBrowseActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// A result equal to the empty string is skipped entirely, so neither
						// updateFlag nor the list update runs for it.
						if (!"".equals(params[0])) {
							HomeNinelGridBrowseBean data = (HomeNinelGridBrowseBean) params[0];
							yLog.i(LOG, "首页新品推荐=" + data.toString());
							updateFlag(data);
							// currentPage here is this method's parameter, not the field, so it
							// names the page that was actually requested.
							if (currentPage.equals("1")){//获取第一页数据时,不需要合并
								// Page 1 replaces the held bean, dropping any earlier list, and
								// rebuilds the adapter for the current mode.
								homeNinelGridBrowseBean = data;
								setBrowseMode(homeNinelGridBrowseBean.rankList);
							}else {//获取下一页数据
								setCombineData(data);
							}
						}
					}
				});
	}

	/**
	 * 设置标识符
	 * @param homeNinelGridBrowseBean
	 */
	private void updateFlag(HomeNinelGridBrowseBean homeNinelGridBrowseBean) {
		// The page counters are compared as strings: currentPage "3" against totalPages "3" stops
		// paging and hides the footer, while "2" of "3" allows the next page.
		if (homeNinelGridBrowseBean.currentPage.equals(homeNinelGridBrowseBean.totalPages)){
			relLoading.setVisibility(View.GONE);
			isRefresh = false;
		}else {
			isRefresh = true;
		}
	}

	/**
	 * 
	 * @param newData 合并新的数据
	 */
	private void setCombineData(HomeNinelGridBrowseBean newData) {
		// Appends to the same list object that setBrowseMode passed to the current adapter, then
		// notifies only the adapter for the active mode.
		homeNinelGridBrowseBean.rankList.addAll(newData.rankList);
		if (browseMode == 1 && nineGridBrowseModeOneAdapter != null){
			nineGridBrowseModeOneAdapter.notifyDataSetChanged();
		} else if (browseMode == 2 && nineAdapter != null){
			nineAdapter.notifyDataSetChanged();
		} else if (nineGridBrowseModeThreeAdapter != null){
			nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
		}
		// The footer is hidden after every appended page; onScroll shows it again when the next
		// page is requested.
		relLoading.setVisibility(View.GONE);
	}

	/**
	 * 设置浏览模式
	 * @param rankList
	 */
	private void setBrowseMode(ArrayList<RankListDetailBean> rankList){
		// Every call builds a new adapter for the mode: mode 1 is one column with no row gap, and
		// mode 2 is two columns with gaps of 10 and 22 px.
		if(browseMode == 1){
			gridSmall.setNumColumns(1);
			nineGridBrowseModeOneAdapter = new NineGridBrowseModeOneAdapter(rankList,this,true);
			gridSmall.setAdapter(nineGridBrowseModeOneAdapter);
			gridSmall.setVerticalSpacing(0);
		}else if(browseMode == 2){
			nineAdapter = new HomeNineGridBrowseAdapter(rankList,this);
			gridSmall.setNumColumns(2);
			gridSmall.setAdapter(nineAdapter);
			gridSmall.setHorizontalSpacing(10);
			gridSmall.setVerticalSpacing(22);
		}else if (browseMode == 3){
			// Mode 3 sets no spacing, so it keeps whatever spacing the grid had from an earlier
			// mode.
			gridSmall.setNumColumns(1);
			nineGridBrowseModeThreeAdapter = new NineGridBrowseModeThreeAdapter(rankList,this,true);
			gridSmall.setAdapter(nineGridBrowseModeThreeAdapter);
		}
		// Hidden as soon as the first page is shown, whatever the mode.
		relLogo.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int vieId = v.getId();
		switch (vieId) {
		// Each layout choice closes the popup, saves the mode under "showType" for the next
		// launch, restyles the choices and rebuilds the adapter over the loaded list without a new
		// request.
		case R.id.linModeOne://单独一列
			mPopupWindow.dismiss();
			browseMode = 1;
			ShareFileUtils.setInt("showType",1);
			changeTag();
			setBrowseMode(homeNinelGridBrowseBean.rankList);
			break;
		case R.id.linModeTwo://九宫格
			mPopupWindow.dismiss();
			browseMode = 2;
			ShareFileUtils.setInt("showType",2);
			changeTag();
			setBrowseMode(homeNinelGridBrowseBean.rankList);
			break;
		case R.id.linModeThree://小尺寸
			mPopupWindow.dismiss();
			browseMode = 3;
			ShareFileUtils.setInt("showType",3);
			changeTag();
			setBrowseMode(homeNinelGridBrowseBean.rankList);
			break;
		case R.id.relNineSingle:
			// The header button toggles the popup; changeTag runs before it is shown so the
			// highlight matches the current mode.
			if (mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else {
				changeTag();
				// Anchored to the top right of relMain, offset 12 px across and 66 dp down, e.g.
				// 198 px down at density 3.0.
				mPopupWindow.showAtLocation((View) findViewById(R.id.relMain), Gravity.TOP | Gravity.RIGHT, 12, (int) (66 * displayMetrics.density));
			}
			break;
		}
	}
	
	/**
	 * 标签处理
	 */
	private void changeTag() {
		
		// The selected mode gets its up icon and white text, the other two get their down icon and
		// grey text, and the header icon switches to match; values outside 1 to 3 change nothing.
		switch (browseMode) {
		case 1:
			ImgModeOne.setImageResource(R.drawable.mode_one_up);
			ImgModeTwo.setImageResource(R.drawable.mode_two_down);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#ffffff"));
			textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.browse_mode_one);
			break;
		case 2:
			ImgModeOne.setImageResource(R.drawable.mode_one_down);
			ImgModeTwo.setImageResource(R.drawable.mode_two_up);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
			textModeTwo.setTextColor(Color.parseColor("#ffffff"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.nine_grid_browse);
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
		}
		
	}

}
